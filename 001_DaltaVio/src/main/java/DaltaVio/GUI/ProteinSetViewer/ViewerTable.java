package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.Helper.FindListDialog;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Base of the body panel's protein and peptide tables: a check box column, then the columns a
 * column selector chose, over rows of the protein set (ProteinDetails or PeptideDetails) of
 * which a row view shows some. A list value (one per quantitation group) fills as many columns
 * as the set has groups. Checks stay with the rows when the view changes; the check box header
 * checks or clears all rows shown.
 */
public abstract class ViewerTable extends JTable
{
	/** Numbers by value, other cells as text ignoring case; the protein viewer's peptide table sorts so too. */
	public static final Comparator<Object> CELL_ORDER = (a, b) -> a instanceof Number && b instanceof Number
		? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) : String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	private static final DecimalFormat DECIMALS = new DecimalFormat("0.####");
	protected ProteinSetViewer itsViewer;
	protected int iRunIndex;
	protected List<Object> alRows;
	private List<Object> alShown = new ArrayList<Object>();
	private Set<Object> hsChecked = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private ArrayList<String> alColNames = new ArrayList<String>();
	private ArrayList<Integer> alColItems = new ArrayList<Integer>();
	private List<String> alItemNames = new ArrayList<String>();
	protected boolean bSelecting;
	private CheckBoxHeader itsCheckHeader = new CheckBoxHeader(e -> {
		for (Object oRow : alShown)
			if (e.getStateChange() == ItemEvent.SELECTED) hsChecked.add(oRow);
			else hsChecked.remove(oRow);
		fireRowsChanged();
	});
	private AbstractTableModel itsModel = new AbstractTableModel()
	{
		public int getRowCount() { return alShown.size(); }
		public int getColumnCount() { return alColNames.size() + 1; }
		public String getColumnName(int _iCol)
		{
			return _iCol == 0 ? "" : alColNames.get(_iCol - 1) + (alColItems.get(_iCol - 1) < 0 ? "" : " " + alItemNames.get(alColItems.get(_iCol - 1)));
		}
		public Class getColumnClass(int _iCol) { return _iCol == 0 ? Boolean.class : Object.class; }
		public boolean isCellEditable(int _iRow, int _iCol) { return _iCol == 0; }
		public Object getValueAt(int _iRow, int _iCol)
		{
			Object oRow = alShown.get(_iRow);
			return _iCol == 0 ? hsChecked.contains(oRow) : getCell(oRow, _iCol - 1);
		}
		public void setValueAt(Object _oVal, int _iRow, int _iCol)
		{
			if (Boolean.TRUE.equals(_oVal)) hsChecked.add(alShown.get(_iRow));
			else hsChecked.remove(alShown.get(_iRow));
			fireTableCellUpdated(_iRow, 0);
		}
	};

	protected ViewerTable(ProteinSetViewer _viewer, int _iRunIndex, List _alRows)
	{
		itsViewer = _viewer;
		iRunIndex = _iRunIndex;
		alRows = _alRows == null ? new ArrayList<Object>() : _alRows;
		setModel(itsModel);
		setAutoCreateRowSorter(true);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			protected void setValue(Object _oVal) { setText(format(_oVal)); }
		});
		showRows(alRows);
	}

	/** The value of column _sCol of a row (a peptide's "Proteins" are those getProteins names). */
	protected Object getValue(Object _oRow, String _sCol)
	{
		return itsViewer.getProteome().getTableValue(_oRow, getProteins(_oRow), _sCol);
	}

	protected String getProteins(Object _oRow) { return null; }

	private Object getCell(Object _oRow, int _iCol)
	{
		Object oVal = getValue(_oRow, alColNames.get(_iCol));
		if (!(oVal instanceof List)) return oVal;
		List<?> al = (List<?>) oVal;
		int iItem = alColItems.get(_iCol);
		return iItem >= 0 ? (iItem < al.size() ? al.get(iItem) : "") : al.stream().map(String::valueOf).collect(Collectors.joining(";"));
	}

	/** Shows columns _saNames, a list column as a column for each of _alItems ("<column> <item>"; none: one, its values joined). */
	protected void setColumns(String[] _saNames, List<String> _alItems)
	{
		alItemNames = _alItems;
		int iNumItems = _alItems.size();
		alColNames.clear();
		alColItems.clear();
		Object oFirst = alRows.isEmpty() ? null : alRows.get(0);
		for (String sName : _saNames)
		{
			boolean bList = oFirst != null && iNumItems > 0 && getValue(oFirst, sName) instanceof List;
			for (int i = bList ? 0 : -1; i < (bList ? iNumItems : 0); i++)
			{
				alColNames.add(sName);
				alColItems.add(i);
			}
		}
		itsModel.fireTableStructureChanged();
		TableRowSorter sorter = (TableRowSorter) getRowSorter();
		sorter.setSortable(0, false);
		for (int i = 1; i < getColumnCount(); i++) sorter.setComparator(i, CELL_ORDER);
		getColumnModel().getColumn(0).setHeaderRenderer(itsCheckHeader);
		getColumnModel().getColumn(0).setMaxWidth(30);
		for (int i = 1; i < getColumnCount(); i++) getColumnModel().getColumn(i).setPreferredWidth(110);
	}

	/** Shows rows _alShow (of alRows), keeping the selected ones selected. */
	protected void showRows(List<Object> _alShow)
	{
		List<Object> alSelected = getSelectedRowObjects();
		alShown = new ArrayList<Object>(_alShow);
		bSelecting = true;
		itsModel.fireTableDataChanged();
		selectRowObjects(alSelected, 0);
		bSelecting = false;
	}

	protected Object getRowObject(int _iViewRow) { return alShown.get(convertRowIndexToModel(_iViewRow)); }

	protected List<Object> getSelectedRowObjects()
	{
		List<Object> al = new ArrayList<Object>();
		for (int iRow : getSelectedRows()) al.add(getRowObject(iRow));
		return al;
	}

	/** Selects the shown rows of _rows and scrolls the first into view (at the top of a viewport _iViewportHeight high); their number. */
	protected int selectRowObjects(Collection<Object> _rows, int _iViewportHeight)
	{
		Set<Object> setRows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		setRows.addAll(_rows);
		boolean bWasSelecting = bSelecting;
		bSelecting = true;
		// one selection event for the whole change, not one a row (the protein table's listener recomputes the peptide rows)
		getSelectionModel().setValueIsAdjusting(true);
		clearSelection();
		int iFirst = -1, iNum = 0;
		for (int i = 0; i < getRowCount(); i++)
			if (setRows.contains(getRowObject(i)))
			{
				addRowSelectionInterval(i, i);
				iNum++;
				if (iFirst < 0) iFirst = i;
			}
		getSelectionModel().setValueIsAdjusting(false);
		bSelecting = bWasSelecting;
		if (iFirst >= 0) scrollToRow(iFirst, _iViewportHeight);
		return iNum;
	}

	protected void scrollToRow(int _iViewRow, int _iViewportHeight)
	{
		Rectangle rect = getCellRect(_iViewRow, 0, true);
		rect.height = Math.max(rect.height, _iViewportHeight);
		scrollRectToVisible(rect);
	}

	/** Selects the shown rows with a cell holding _sText (as a whole word, with _bWholeWords). */
	public void selectRows(String _sText, boolean _bMatchCase, boolean _bWholeWords, int _iViewportHeight)
	{
		selectRows(new ArrayList<String>(Collections.singletonList(_sText)), _bMatchCase, _bWholeWords, _iViewportHeight, null);
	}

	/** Selects the shown rows with a cell holding any of _alTexts; their number. */
	public int selectRows(ArrayList<String> _alTexts, boolean _bMatchCase, boolean _bWholeWords, int _iViewportHeight, FindListDialog _dialog)
	{
		ArrayList<Pattern> alPatterns = new ArrayList<Pattern>();
		for (String sText : _alTexts)
			alPatterns.add(Pattern.compile((_bWholeWords ? "(?<!\\w)" : "") + Pattern.quote(sText) + (_bWholeWords ? "(?!\\w)" : ""),
				_bMatchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
		ArrayList<Object> alFound = new ArrayList<Object>();
		for (Object oRow : alShown)
		{
			boolean bFound = false;
			for (int c = 0; c < alColNames.size() && !bFound; c++)
			{
				String sCell = String.valueOf(getCell(oRow, c));
				for (Pattern p : alPatterns) bFound |= p.matcher(sCell).find();
			}
			if (bFound) alFound.add(oRow);
		}
		return selectRowObjects(alFound, _iViewportHeight);
	}

	/** Selects the shown rows one of whose keys (getKeys) is in _alKeys; their number. */
	protected int selectRowsByKeys(Collection<?> _alKeys, int _iViewportHeight)
	{
		Set<String> setKeys = _alKeys.stream().map(o -> String.valueOf(o).trim()).collect(Collectors.toSet());
		ArrayList<Object> alFound = new ArrayList<Object>();
		for (Object oRow : alShown) if (getKeys(oRow).stream().anyMatch(setKeys::contains)) alFound.add(oRow);
		return selectRowObjects(alFound, _iViewportHeight);
	}

	protected List<String> getKeys(Object _oRow) { return Collections.emptyList(); }

	/** Checks the selected rows. */
	public void checkSelected()
	{
		hsChecked.addAll(getSelectedRowObjects());
		fireRowsChanged();
	}

	/** Checks the unchecked rows shown and clears the checked ones. */
	public void invertChecked()
	{
		for (Object oRow : alShown) if (!hsChecked.remove(oRow)) hsChecked.add(oRow);
		fireRowsChanged();
	}

	protected boolean isChecked(Object _oRow) { return hsChecked.contains(_oRow); }
	protected void setChecked(Object _oRow, boolean _bVal)
	{
		if (_bVal) hsChecked.add(_oRow);
		else hsChecked.remove(_oRow);
		fireRowsChanged();
	}

	/** Redraws the rows (their check boxes), keeping the selection. */
	private void fireRowsChanged()
	{
		if (!alShown.isEmpty()) itsModel.fireTableRowsUpdated(0, alShown.size() - 1);
	}

	/** The checked rows (of all, in row order) or the selected ones. */
	protected List<Object> getCheckedOrSelected(boolean _bChecked)
	{
		return _bChecked ? alRows.stream().filter(hsChecked::contains).collect(Collectors.toList()) : getSelectedRowObjects();
	}

	/** Copies the selected rows' cells (not the check boxes) to the clipboard, a line a row, tab separated. */
	public void copySelected()
	{
		StringBuilder sb = new StringBuilder();
		for (int iRow : getSelectedRows())
		{
			for (int c = 1; c < getColumnCount(); c++) sb.append(c > 1 ? "\t" : "").append(format(getValueAt(iRow, c)));
			sb.append('\n');
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
	}

	private static String format(Object _oVal) { return _oVal instanceof Double ? DECIMALS.format(_oVal) : String.valueOf(_oVal); }
}
