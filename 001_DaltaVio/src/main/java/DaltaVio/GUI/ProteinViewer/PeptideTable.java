package DaltaVio.GUI.ProteinViewer;

import DaltaVio.Core.PeptideDetails;
import DaltaVio.GUI.ProteinSetViewer.PeptideViewerTable;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.GUI.ProteinSetViewer.ViewerTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * The peptides of the protein viewer: its matches (PeptideDetails), in the columns the peptide
 * column selector chooses. Double-clicking a row opens its MS/MS spectrum; the popup menu opens it
 * in a new window and, for MS1 quantitation, the XIC, the MS1 scan and the quant information of
 * the peptide. The spectrum and XIC windows step through the rows with the showNext / showPrev
 * members.
 */
public class PeptideTable extends JTable {

    private ProteinSetViewer parentFrame = null;
    private int iPSetInx;
    private List alRows = new ArrayList();
    private String[] saColumns = new String[0];
    private AbstractTableModel itsModel = new AbstractTableModel() {
        public int getRowCount() {
            return alRows.size();
        }

        public int getColumnCount() {
            return saColumns.length;
        }

        public String getColumnName(int _iCol) {
            return saColumns[_iCol];
        }

        /** A list (one value per quant species or group) shows its values joined; "Proteins" are the set's proteins of the match's peptide. */
        public Object getValueAt(int _iRow, int _iCol) {
            PeptideDetails pd = (PeptideDetails) alRows.get(_iRow);
            Object oValue = parentFrame.getProteome().getTableValue(pd,
                String.join(";", parentFrame.getProteome().getGeneListFromPeptide(iPSetInx, pd.getPepSeq(), pd.getModifications())), saColumns[_iCol]);
            return oValue instanceof List ? ((List<?>) oValue).stream().map(String::valueOf).collect(Collectors.joining(";")) : oValue;
        }
    };

    public PeptideTable(ProteinSetViewer _parent, int _iPSetInx, boolean _bMS1Quant) {
        parentFrame = _parent;
        iPSetInx = _iPSetInx;
        setModel(itsModel);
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
        PeptideDetails pd = getPeptide(_iRow);
        String sQuery = pd.getSpectraQuery(), sSource = pd.getSpectraFile(), sResult = pd.getDBSearchResultFile();
        setRowSelectionInterval(_iRow, _iRow);
        scrollRectToVisible(getCellRect(_iRow, 0, true));
        switch (_iEvent) {
            case 0:
            case 1:
                // the viewer reuses its spectrum window only while one is open (a spectrum without peaks opens none)
                boolean bOpen = PeptideViewerTable.countSpectrumWindows() > 0;
                parentFrame.processPeptideViewerEvent(iPSetInx, sQuery, sSource, sResult, _iEvent == 1 || !bOpen, _iRow, this);
                break;
            case 2:
            case 5:
                parentFrame.processPeptideViewerEventForMS1QuantXICViewer(iPSetInx, sQuery, sSource, sResult, _iRow, _iEvent == 2, this);
                break;
            case 3:
                parentFrame.processPeptideViewerEventForMS1QuantScanViewer(iPSetInx, sQuery, sSource, sResult);
                break;
            default:
                parentFrame.processPeptideViewerEventForMS1QuantPeptideInfoViewer(iPSetInx, sQuery, sSource, sResult);
        }
    }

    /** The match of view row _iRow. */
    public PeptideDetails getPeptide(int _iRow) {
        return (PeptideDetails) alRows.get(convertRowIndexToModel(_iRow));
    }

    public void setData(ArrayList _alPeptides) {
        alRows = _alPeptides == null ? new ArrayList() : _alPeptides;
        itsModel.fireTableDataChanged();
    }

    /** Shows columns _saNames (PeptideColumnSelect's names), numbers sorting by value. */
    public void setColumns(String[] _saNames) {
        saColumns = _saNames;
        itsModel.fireTableStructureChanged();
        for (int i = 0; i < saColumns.length; i++) {
            ((TableRowSorter) getRowSorter()).setComparator(i, ViewerTable.CELL_ORDER);
            getColumnModel().getColumn(i).setPreferredWidth(110);
        }
    }

    /** Selects the matches of peptide sequence _sSeq. */
    public void selectPeptides(String _sSeq) {
        clearSelection();
        for (int i = 0; i < getRowCount(); i++) {
            if (getPeptide(i).getPepSeq().equals(_sSeq)) {
                addRowSelectionInterval(i, i);
            }
        }
        if (getSelectedRow() >= 0) {
            scrollRectToVisible(getCellRect(getSelectedRow(), 0, true));
        }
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
}
