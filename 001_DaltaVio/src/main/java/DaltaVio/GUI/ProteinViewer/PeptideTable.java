package DaltaVio.GUI.ProteinViewer;

import DaltaVio.GUI.Helper.ColumnSelect;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The peptides of the protein viewer. Double-clicking a row opens its MS/MS spectrum; the popup
 * menu opens it in a new window and, for MS1 quantitation, the XIC, the MS1 scan and the quant
 * information of the peptide. The spectrum and XIC windows step through the rows with the
 * showNext / showPrev members. The rows carry the columns "Spectra Query", "Spectra Source File"
 * and "DB Search Result File" that identify a match, shown or not as the peptide columns say.
 */
public class PeptideTable extends JTable {

    public static final String QUERY_COLUMN = "Spectra Query";
    public static final String SOURCE_FILE_COLUMN = "Spectra Source File";
    public static final String RESULT_FILE_COLUMN = "DB Search Result File";

    private ProteinSetViewer parentFrame = null;
    private int iPSetInx;
    // whether this table has opened a spectrum window yet
    private boolean bSpectrumShown;

    public PeptideTable(ProteinSetViewer _parent, int _iPSetInx, boolean _bMS1Quant) {
        parentFrame = _parent;
        iPSetInx = _iPSetInx;
        setAutoCreateRowSorter(true);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        final JPopupMenu jPopupMenu1 = new JPopupMenu();
        addMenuItem(jPopupMenu1, "Show MS/MS Spectrum", 0);
        addMenuItem(jPopupMenu1, "Show MS/MS Spectrum in New Window", 1);
        if (_bMS1Quant) {
            addMenuItem(jPopupMenu1, "Show XIC", 2);
            addMenuItem(jPopupMenu1, "Show MS1 Scan", 3);
            addMenuItem(jPopupMenu1, "Show Quant Peptide Info", 4);
        }
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2 && rowAtPoint(evt.getPoint()) >= 0) {
                    processPeptideEvent(0, rowAtPoint(evt.getPoint()));
                }
            }

            public void mousePressed(MouseEvent evt) {
                showPopup(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }

            private void showPopup(MouseEvent evt) {
                int iRow = rowAtPoint(evt.getPoint());
                if (evt.isPopupTrigger() && iRow >= 0) {
                    if (!isRowSelected(iRow)) {
                        setRowSelectionInterval(iRow, iRow);
                    }
                    jPopupMenu1.show(PeptideTable.this, evt.getX(), evt.getY());
                }
            }
        });
    }

    private void addMenuItem(JPopupMenu _menu, String _sText, final int _iEvent) {
        JMenuItem jMenuItem = new JMenuItem(_sText);
        jMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (getSelectedRow() >= 0) {
                    processPeptideEvent(_iEvent, getSelectedRow());
                }
            }
        });
        _menu.add(jMenuItem);
    }

    /**
     * Hands the match of view row _iRow to the viewer: 0 MS/MS spectrum in the open spectrum
     * window, 1 in a new one, 2 XIC, 3 MS1 scan, 4 quant peptide info; 5 XIC in the open window.
     */
    private void processPeptideEvent(int _iEvent, int _iRow) {
        Object oQuery = getMatchValue(_iRow, QUERY_COLUMN);
        Object oSource = getMatchValue(_iRow, SOURCE_FILE_COLUMN);
        Object oResult = getMatchValue(_iRow, RESULT_FILE_COLUMN);
        if (oQuery == null || oSource == null || oResult == null) {
            return;
        }
        setRowSelectionInterval(_iRow, _iRow);
        scrollRectToVisible(getCellRect(_iRow, 0, true));
        switch (_iEvent) {
            case 0:
            case 1:
                // the first spectrum always gets a window of its own
                parentFrame.processPeptideViewerEvent(iPSetInx, oQuery, oSource, oResult, _iEvent == 1 || !bSpectrumShown, _iRow, this);
                bSpectrumShown = true;
                break;
            case 2:
            case 5:
                parentFrame.processPeptideViewerEventForMS1QuantXICViewer(iPSetInx, oQuery, oSource, oResult, _iRow, _iEvent == 2, this);
                break;
            case 3:
                parentFrame.processPeptideViewerEventForMS1QuantScanViewer(iPSetInx, oQuery, oSource, oResult);
                break;
            default:
                parentFrame.processPeptideViewerEventForMS1QuantPeptideInfoViewer(iPSetInx, oQuery, oSource, oResult);
        }
    }

    /** The value of the named column in view row _iRow; null without such a column. */
    public Object getMatchValue(int _iRow, String _sColumn) {
        int iCol = ((DefaultTableModel) getModel()).findColumn(_sColumn);
        return iCol < 0 || _iRow < 0 || _iRow >= getRowCount() ? null : getModel().getValueAt(convertRowIndexToModel(_iRow), iCol);
    }

    public void setData(ArrayList _alData) {
        setModel(createTableModel(_alData));
    }

    public void showNextMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
        if (_iCurRow + 1 < getRowCount()) {
            processPeptideEvent(0, _iCurRow + 1);
        }
    }

    public void showPrevMS2SpectralViewer(int _iCurRow, String _sSourceFile) {
        if (_iCurRow > 0) {
            processPeptideEvent(0, _iCurRow - 1);
        }
    }

    public void showNextMZSpectralViewer(int _iQuantPepId, int _iCurRow, String _sSourceFile) {
        if (_iCurRow + 1 < getRowCount()) {
            processPeptideEvent(5, _iCurRow + 1);
        }
    }

    public void showPrevMZSpectralViewer(int _iQuantPepId, int _iCurRow, String _sSourceFile) {
        if (_iCurRow > 0) {
            processPeptideEvent(5, _iCurRow - 1);
        }
    }

    /**
     * A read-only table model of rows given as Object[] or Collection; the first row holds the
     * column names. Columns sort by the class of their first value.
     */
    public static DefaultTableModel createTableModel(ArrayList _alData) {
        DefaultTableModel model = new DefaultTableModel() {
            public boolean isCellEditable(int _iRow, int _iCol) {
                return false;
            }

            public Class<?> getColumnClass(int _iCol) {
                Object oValue = getRowCount() > 0 ? getValueAt(0, _iCol) : null;
                return oValue == null ? Object.class : oValue.getClass();
            }
        };
        if (_alData != null && !_alData.isEmpty()) {
            model.setColumnIdentifiers(toArray(_alData.get(0)));
            for (int i = 1; i < _alData.size(); i++) {
                model.addRow(toArray(_alData.get(i)));
            }
        }
        return model;
    }

    private static Object[] toArray(Object _oRow) {
        if (_oRow instanceof Object[]) {
            return (Object[]) _oRow;
        }
        return _oRow instanceof Collection ? ((Collection) _oRow).toArray() : new Object[] {_oRow};
    }

    /** Shows the columns of _table's model that _colSelect does not hide, in model order. */
    public static void showColumns(JTable _table, ColumnSelect _colSelect) {
        TableColumnModel tcm = _table.getColumnModel();
        while (tcm.getColumnCount() > 0) {
            tcm.removeColumn(tcm.getColumn(0));
        }
        for (int i = 0; i < _table.getModel().getColumnCount(); i++) {
            if (!_colSelect.isColumnHidden(_table.getModel().getColumnName(i))) {
                TableColumn column = new TableColumn(i, 110);
                _table.addColumn(column);
            }
        }
    }
}
