package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinSet;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Helper.FindListDialog;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The body panel's peptide table: a peptide match (PeptideDetails) a row, of the proteins
 * selected in the protein table (of all when none is). Selecting a row shows its MS/MS
 * spectrum, in the spectrum window opened before (a double click opens another); the
 * spectrum windows step through the rows and check them here. For MS1 quantitation a row's
 * popup opens its XIC, MS1 scan and quantitation details. The row view shows all matches, the
 * top match of each peptide (or of each charge state), or by quantitation rank all, the top
 * one of each quantified peptide, or those used for protein quantitation.
 */
public class PeptideViewerTable extends ViewerTable
{
	private static final Comparator<PeptideDetails> TOP = Comparator.comparingDouble(PeptideDetails::getPepProbability)
		.thenComparingDouble(PeptideDetails::getPepScore).reversed();
	private PeptideColumnSelect pepColSelect;
	private IdentityHashMap<Object, String> ihmProteins = new IdentityHashMap<Object, String>();
	private LinkedHashMap<String, List<Object>> lhmProteinRows = new LinkedHashMap<String, List<Object>>();
	private List<Object> alProteinRows;
	private Function<List<Object>, List<Object>> itsRowView = al -> al;
	private boolean bSpectrumShown;
	private JMenuItem jmiQuantInfo = new JMenuItem("Quantitation Details");

	/** _alGeneIds: the set's proteins, whose matches (ProteinSet.getPeptidesListFromGeneID) give each row its proteins. */
	public PeptideViewerTable(ProteinSetViewer _viewer, int _iRunIndex, List _alPeptides, List<String> _alGeneIds)
	{
		super(_viewer, _iRunIndex, _alPeptides);
		alProteinRows = alRows;
		ProteinSet ps = itsViewer.getProteome().getNumOfProteinSets() > _iRunIndex ? itsViewer.getProteome().getNormalProteins(_iRunIndex) : null;
		if (ps != null)
			for (String sAcc : _alGeneIds)
			{
				List<Object> al = new ArrayList<Object>(ps.getPeptidesListFromGeneID(sAcc, false, null, null));
				lhmProteinRows.put(sAcc, al);
				for (Object o : al) ihmProteins.merge(o, sAcc, (a, b) -> a + ";" + b);
			}
		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !bSelecting && getSelectedRowCount() == 1) showSpectrum(getSelectedRow(), !bSpectrumShown);
		});
		JPopupMenu popup = new JPopupMenu();
		addPopupItem(popup, new JMenuItem("MS/MS Spectrum in New Window"), r -> showSpectrum(r, true));
		if (itsViewer.getUseMS1QuantMethod())
		{
			addPopupItem(popup, new JMenuItem("Ion Chromatogram (XIC)"), r -> { PeptideDetails pd = getPeptide(r);
				itsViewer.processPeptideViewerEventForMS1QuantXICViewer(iRunIndex, pd.getSpectraQuery(), pd.getSpectraFile(), pd.getDBSearchResultFile(), r, true, this); });
			addPopupItem(popup, new JMenuItem("MS1 Scan"), r -> { PeptideDetails pd = getPeptide(r);
				itsViewer.processPeptideViewerEventForMS1QuantScanViewer(iRunIndex, pd.getSpectraQuery(), pd.getSpectraFile(), pd.getDBSearchResultFile()); });
			addPopupItem(popup, jmiQuantInfo, r -> { PeptideDetails pd = getPeptide(r);
				itsViewer.processPeptideViewerEventForMS1QuantPeptideInfoViewer(iRunIndex, pd.getSpectraQuery(), pd.getSpectraFile(), pd.getDBSearchResultFile()); });
		}
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent _e)
			{
				int iRow = rowAtPoint(_e.getPoint());
				if (_e.getClickCount() == 2 && iRow >= 0 && _e.getButton() == MouseEvent.BUTTON1) showSpectrum(iRow, true);
			}
			public void mousePressed(MouseEvent _e) { showPopup(_e); }
			public void mouseReleased(MouseEvent _e) { showPopup(_e); }
			private void showPopup(MouseEvent _e)
			{
				int iRow = rowAtPoint(_e.getPoint());
				if (!_e.isPopupTrigger() || iRow < 0) return;
				popup.putClientProperty("row", iRow);
				popup.show(PeptideViewerTable.this, _e.getX(), _e.getY());
			}
		});
	}

	private void addPopupItem(JPopupMenu _popup, JMenuItem _jmi, IntConsumer _action)
	{
		_jmi.addActionListener(e -> _action.accept((Integer) _popup.getClientProperty("row")));
		_popup.add(_jmi);
	}

	private PeptideDetails getPeptide(int _iViewRow) { return (PeptideDetails) getRowObject(_iViewRow); }

	protected String getProteins(Object _oRow) { return ihmProteins.getOrDefault(_oRow, ""); }

	/** Shows the MS/MS spectrum of row _iViewRow, in a new window or in the one shown before. */
	private void showSpectrum(int _iViewRow, boolean _bNewWindow)
	{
		PeptideDetails pd = getPeptide(_iViewRow);
		long lWindows = countSpectrumWindows();
		itsViewer.processPeptideViewerEvent(iRunIndex, pd.getSpectraQuery(), pd.getSpectraFile(), pd.getDBSearchResultFile(), _bNewWindow, _iViewRow, this);
		// the viewer reuses its last spectrum window only once one was opened (a spectrum without peaks opens none)
		bSpectrumShown |= countSpectrumWindows() > lWindows;
	}

	/** The MS/MS spectrum windows open; the protein viewer's peptide table asks too. */
	public static long countSpectrumWindows()
	{
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof SpectralViewerGUI && w.isDisplayable()).count();
	}

	/** Selects the row after (_iStep 1) or before (-1) _iCurRow, wrapping round; -1 for none. */
	private int step(int _iCurRow, int _iStep)
	{
		if (getRowCount() == 0) return -1;
		int iRow = Math.floorMod(_iCurRow + _iStep, getRowCount());
		bSelecting = true;
		setRowSelectionInterval(iRow, iRow);
		bSelecting = false;
		scrollToRow(iRow, 0);
		return iRow;
	}

	public void showNextMS2SpectralViewer(int _iCurRow, String _sSourceFile) { showStepSpectrum(_iCurRow, 1); }
	public void showPrevMS2SpectralViewer(int _iCurRow, String _sSourceFile) { showStepSpectrum(_iCurRow, -1); }

	private void showStepSpectrum(int _iCurRow, int _iStep)
	{
		int iRow = step(_iCurRow, _iStep);
		if (iRow >= 0) showSpectrum(iRow, false);
	}

	public void showNextMZSpectralViewer(long _lQuantPepId, int _iCurRow, String _sSourceFile) { showStepXIC(_iCurRow, 1); }
	public void showPrevMZSpectralViewer(long _lQuantPepId, int _iCurRow, String _sSourceFile) { showStepXIC(_iCurRow, -1); }

	private void showStepXIC(int _iCurRow, int _iStep)
	{
		int iRow = step(_iCurRow, _iStep);
		if (iRow < 0) return;
		PeptideDetails pd = getPeptide(iRow);
		itsViewer.processPeptideViewerEventForMS1QuantXICViewer(iRunIndex, pd.getSpectraQuery(), pd.getSpectraFile(), pd.getDBSearchResultFile(), iRow, false, this);
	}

	/** Checks or clears row _iCurRow, the spectrum window's peptide from _sSourceFile. */
	public void toggleSelectedRow(int _iCurRow, String _sSourceFile)
	{
		if (_iCurRow >= 0 && _iCurRow < getRowCount() && getPeptide(_iCurRow).getSpectraFile().equals(_sSourceFile))
			setChecked(getRowObject(_iCurRow), !isChecked(getRowObject(_iCurRow)));
	}

	/** Checks or clears the rows of quantified peptide _lQuantPepId (from _sSourceFile) as row _iCurRow. */
	public void toggleSelectedQuantPeptide(long _lQuantPepId, int _iCurRow, String _sSourceFile)
	{
		if (_iCurRow < 0 || _iCurRow >= getRowCount()) return;
		boolean bCheck = !isChecked(getRowObject(_iCurRow));
		for (Object o : alRows)
			if (((PeptideDetails) o).getQuantPepID() == _lQuantPepId && ((PeptideDetails) o).getSpectraFile().equals(_sSourceFile)) setChecked(o, bCheck);
	}

	public void setPeptideColumnSelect(PeptideColumnSelect _pepColSelect) { pepColSelect = _pepColSelect; }
	public void processPeptideColumnChange() { setColumns(pepColSelect.getSelectedColumnNames(), new ArrayList<String>()); }

	/** The quantitation details need the theoretical isotopic distributions. */
	public void setQuantInfoEnabled(boolean _bVal) { jmiQuantInfo.setEnabled(_bVal); }

	/** Shows the matches of proteins _alGeneIds (all matches for none). */
	public void showPeptidesOf(List<String> _alGeneIds)
	{
		if (_alGeneIds.isEmpty() || lhmProteinRows.isEmpty()) alProteinRows = alRows;
		else
		{
			IdentityHashMap<Object, Boolean> ihm = new IdentityHashMap<Object, Boolean>();
			for (String sAcc : _alGeneIds) for (Object o : lhmProteinRows.getOrDefault(sAcc, new ArrayList<Object>())) ihm.put(o, true);
			alProteinRows = new ArrayList<Object>();
			for (Object o : alRows) if (ihm.containsKey(o)) alProteinRows.add(o);
		}
		showRows(itsRowView.apply(alProteinRows));
	}

	/** All matches, or the top match of each peptide (_bTopByCharge: of each peptide and charge state). */
	public void processPeptideRowChangeByScoreRank(boolean _bShowAll, boolean _bTopByCharge)
	{
		setRowView(_bShowAll ? al -> al : al -> getBest(al, TOP, pd -> pd.getPepSeq() + "\t" + pd.getModifications()
			+ (_bTopByCharge ? "\t" + pd.getChargeState() : "")));
	}

	/** All quantified matches, or the top one of each quantified peptide (_bUnique), or those used for protein quantitation (_bUsed). */
	public void processPeptideRowChangeByQuantRank(boolean _bShowAll, boolean _bUnique, boolean _bUsed)
	{
		if (_bShowAll) setRowView(al -> al);
		else if (_bUsed) setRowView(al -> al.stream().filter(o -> "Yes".equals(((PeptideDetails) o).getPepUsedForProteinQuant())).collect(Collectors.toList()));
		else if (_bUnique) setRowView(al -> getBest(al, Comparator.comparingDouble(PeptideDetails::getQuantScore).reversed(), pd -> pd.getQuantPepID()));
	}

	private void setRowView(Function<List<Object>, List<Object>> _view)
	{
		itsRowView = _view;
		showRows(itsRowView.apply(alProteinRows));
	}

	/** The best match (first by _order) of each key, in row order. */
	private static List<Object> getBest(List<Object> _al, Comparator<PeptideDetails> _order, Function<PeptideDetails, Object> _key)
	{
		LinkedHashMap<Object, PeptideDetails> lhm = new LinkedHashMap<Object, PeptideDetails>();
		for (Object o : _al) lhm.merge(_key.apply((PeptideDetails) o), (PeptideDetails) o, (a, b) -> _order.compare(b, a) < 0 ? b : a);
		return new ArrayList<Object>(lhm.values());
	}

	/** The keys a row is found by: "<sequence>\t<modifications>", "<sequence> <modifications>" (a list file's two columns), the sequence alone, "<source> <query>" and the quantified peptide with its sequence or source. */
	protected List<String> getKeys(Object _oRow)
	{
		PeptideDetails pd = (PeptideDetails) _oRow;
		String sQuantId = String.valueOf(pd.getQuantPepID());
		return Arrays.asList(pd.getPepSeq() + "\t" + pd.getModifications(), (pd.getPepSeq() + " " + pd.getModifications()).trim(), pd.getPepSeq(),
			pd.getSpectraFile() + " " + pd.getSpectraQuery(), sQuantId, pd.getPepSeq() + "\t" + sQuantId, pd.getSpectraFile() + "\t" + sQuantId);
	}

	public void selectRowsByPepSeqAndMods(ArrayList _alPeptides, int _iViewportHeight) { selectRowsByKeys(_alPeptides, _iViewportHeight); }
	public void selectRowsBySeqAndQuantPeptideID(ArrayList<String> _alIds, int _iViewportHeight) { selectRowsByKeys(_alIds, _iViewportHeight); }
	public void selectRowsBySourceFileAndQuantPeptideID(ArrayList<String> _alIds, int _iViewportHeight) { selectRowsByKeys(_alIds, _iViewportHeight); }

	/** Selects the rows of a peptide list file's entries; their number. */
	public int selectRowsBySourceFileAndQuery(ArrayList<String> _alEntries, int _iViewportHeight, FindListDialog _dialog)
	{
		return selectRowsByKeys(_alEntries, _iViewportHeight);
	}

	/** The checked (or selected) peptides, each once, as "<sequence>\t<modifications>". */
	public ArrayList getSelectedPeptides(boolean _bChecked)
	{
		return getCheckedOrSelected(_bChecked).stream().map(o -> ((PeptideDetails) o).getPepSeq() + "\t" + ((PeptideDetails) o).getModifications())
			.distinct().collect(Collectors.toCollection(ArrayList::new));
	}
}
