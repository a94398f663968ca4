/*
 * Builds a window for a single protein of a protein set and fills it through setters that the
 * protein set viewer calls: labels, sequence HTML, peptide links, quant rows, peptide matches and
 * annotation terms. The sequence pane is rebuilt by asking the parent viewer for a newly marked-up
 * sequence whenever the peptide selection or the coverage choice changes. Quant and peptide
 * columns follow two column selectors that the caller passes in. Listeners on those selectors are
 * added in the constructor and removed in dispose. setLabels should run before any coverage is
 * shown, since the protein id it stores is what the parent is asked about.
 */
package DaltaVio.GUI.ProteinViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * One protein of a protein set: its labels, its formatted sequence (coverage of all peptides or of
 * one quant group; the selected peptides when some are selected) with links to its peptides by
 * position, its quantitation per group (the quant columns the protein columns choose), its
 * peptides (the peptide columns) and its functional annotation terms, linked to their web pages.
 * The column selectors are shared by all protein viewers; their OK updates every open one.
 * Closing the window keeps its size and dividers for the next protein viewer.
 */
public class ProteinViewer extends JFrame {

    /**
     * First item of the coverage combo and selected by default, so the combo never starts empty;
     * it is handed to the parent as the group name like any sample group.
     */
    private static final String TOTAL = "TOTAL";

    private ProteinSetViewer parentFrame = null;
    private int iPSetInx;
    /**
     * Stays empty until setLabels runs; showCoverage and the spreadsheet export both pass it to
     * the parent as the protein id.
     */
    private String sProtein = "";
    /**
     * Null until setQuantitationData runs; processProteinViewChange then builds a table with
     * column headers but no rows.
     */
    private ArrayList alQuant;
    private ProteinColumnSelect proColSelect;
    private PeptideColumnSelect pepColSelect;
    /**
     * These listeners are kept as fields so dispose can remove these exact instances from the
     * shared selectors.
     */
    private ActionListener proColListener;
    private ActionListener pepColListener;

    private JLabel jLabelProtein;
    private JLabel jLabelGene;
    private JLabel jLabelLength;
    private JLabel jLabelMass;
    private JEditorPane jEditorPaneLinks;
    private JComboBox<String> jComboBoxCoverage;
    private JEditorPane jEditorPaneSequence;
    private JTable jTableQuant;
    private PeptideTable peptideTable;
    private JEditorPane jEditorPaneBioTerms;
    private JTabbedPane jTabbedPane1;
    private JScrollPane jScrollPaneBioTerms;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;

    /**
     * _bLabelFree: label-free quantitation; else _iNumQuantGroups reporter ions (_bReporterQuant)
     * or isotopic groups.
     */
    public ProteinViewer(ProteinSetViewer _parent, int _iPSetInx, boolean _bLabelFree, int _iNumQuantGroups, boolean _bReporterQuant,
        ProteinColumnSelect _proColSelect, PeptideColumnSelect _pepColSelect) {
        // The fields are set before initComponents because it builds the PeptideTable from
        // parentFrame and iPSetInx.
        parentFrame = _parent;
        iPSetInx = _iPSetInx;
        proColSelect = _proColSelect;
        pepColSelect = _pepColSelect;
        // The MS1 flag is true for label-free or isotopic MS1 quantitation and adds the XIC, MS1
        // scan and quant info entries to the peptide popup; with 4 reporter ions the quant tab is
        // titled "Quantitation (4 reporter ions)".
        initComponents(_parent.getProteome().getUseLabelFreeMS1Quant() || _parent.getProteome().getUseIsotopicMS1Quant(),
            _bLabelFree ? "Label-free Quantitation" : _bReporterQuant ? "Quantitation (" + _iNumQuantGroups + " reporter ions)"
                : "Quantitation (" + _iNumQuantGroups + " isotopic groups)");
        // sample groups hold matches of their own; reporter ions and isotopic species do not
        ArrayList<String> alGroups = _parent.getProteome().getQuantGroupNames(_iPSetInx);
        // Only label-free runs add group names; a null list leaves TOTAL as the only choice.
        if (_bLabelFree && alGroups != null) {
            for (String sGroup : alGroups) {
                jComboBoxCoverage.addItem(sGroup);
            }
        }

        proColListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                processProteinViewChange();
            }
        };
        pepColListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                processPeptideColViewChange();
            }
        };
        // The peptide table has no columns until processPeptideColViewChange runs, and the
        // constructor does not call it; the caller or the selector's OK must.
        proColSelect.addActionListener(proColListener);
        pepColSelect.addActionListener(pepColListener);
    }

    private void initComponents(boolean _bMS1Quant, String _sQuantTitle) {
        setTitle("Protein Viewer");
        // Disposing on close runs the dispose override below, which detaches this window from the
        // shared selectors.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        jLabelProtein = new JLabel();
        jLabelGene = new JLabel();
        jLabelLength = new JLabel();
        jLabelMass = new JLabel();
        jEditorPaneLinks = createHtmlPane();
        jComboBoxCoverage = new JComboBox<String>(new String[] {TOTAL});
        jEditorPaneSequence = createHtmlPane();
        jTableQuant = new JTable();
        // Removing the editor for Object leaves every quant cell without one, so the table cannot
        // be edited.
        jTableQuant.setDefaultEditor(Object.class, null);
        jTableQuant.setAutoCreateRowSorter(true);
        jTableQuant.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        peptideTable = new PeptideTable(parentFrame, iPSetInx, _bMS1Quant);
        jEditorPaneBioTerms = createHtmlPane();

        JPanel jPanelLabels = new JPanel(new GridLayout(0, 1));
        jPanelLabels.setOpaque(false);
        for (JLabel jl : new JLabel[] {jLabelProtein, jLabelGene, jLabelLength, jLabelMass}) {
            jPanelLabels.add(jl);
        }
        JPanel jPanelTop = new JPanel(new BorderLayout());
        jPanelTop.setOpaque(false);
        jPanelTop.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
        jPanelTop.add(jPanelLabels, BorderLayout.WEST);
        jPanelTop.add(new JScrollPane(jEditorPaneLinks), BorderLayout.CENTER);
        // Fixed height for the labels and the peptide link strip above the split panes.
        jPanelTop.setPreferredSize(new Dimension(800, 90));

        JPanel jPanelCoverage = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelCoverage.add(new JLabel("Sequence coverage of:"));
        jPanelCoverage.add(jComboBoxCoverage);
        JPanel jPanelSequence = new JPanel(new BorderLayout());
        jPanelSequence.add(jPanelCoverage, BorderLayout.NORTH);
        jPanelSequence.add(new JScrollPane(jEditorPaneSequence), BorderLayout.CENTER);

        jTabbedPane1 = new JTabbedPane();
        jTabbedPane1.addTab(_sQuantTitle, new JScrollPane(jTableQuant));
        jScrollPaneBioTerms = new JScrollPane(jEditorPaneBioTerms);
        JScrollPane jScrollPanePeptides = new JScrollPane(peptideTable);
        jScrollPanePeptides.setBorder(BorderFactory.createTitledBorder("Peptides"));

        jSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jTabbedPane1, jScrollPanePeptides);
        // These divider positions are only defaults; setDividerLoc1 and setDividerLoc2 can later
        // apply the positions saved when an earlier viewer closed.
        jSplitPane2.setDividerLocation(150);
        jSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jPanelSequence, jSplitPane2);
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setPreferredSize(new Dimension(800, 600));

        jComboBoxCoverage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCoverage();
            }
        });
        // Intermediate events during a drag are skipped, so the sequence is rebuilt once the
        // selection settles.
        peptideTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    showCoverage();
                }
            }
        });
        // The size and divider positions are saved here and not in dispose, so they are stored
        // only when the window is closed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                parentFrame.setDefaultProteinViewerSize(getSize());
                parentFrame.setDefaultProteinViewerDividerLoc1(jSplitPane1.getDividerLocation());
                parentFrame.setDefaultProteinViewerDividerLoc2(jSplitPane2.getDividerLocation());
            }
        });

        setJMenuBar(createMenuBar());
        getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        getContentPane().add(jPanelTop, BorderLayout.NORTH);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    }

    private JMenuBar createMenuBar() {
        JMenuBar jMenuBar1 = new JMenuBar();
        JMenu jMenuFile = new JMenu("File");
        JMenu jMenuView = new JMenu("View");
        JMenuItem jMenuItemExport = new JMenuItem("Export Protein Spreadsheet...");
        JMenuItem jMenuItemClose = new JMenuItem("Close");
        JMenuItem jMenuItemProCols = new JMenuItem("Protein Columns...");
        JMenuItem jMenuItemPepCols = new JMenuItem("Peptide Columns...");
        jMenuFile.add(jMenuItemExport);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuItemClose);
        jMenuView.add(jMenuItemProCols);
        jMenuView.add(jMenuItemPepCols);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuView);

        jMenuItemExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String sDir = parentFrame.getExportPath();
                // Falls back to the chooser's default folder when there is no export path or it no
                // longer exists.
                JFileChooser chooser = new JFileChooser(sDir != null && new File(sDir).exists() ? sDir : null);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showSaveDialog(ProteinViewer.this) == JFileChooser.APPROVE_OPTION) {
                    parentFrame.processExportProteinSpreadsheet(chooser.getSelectedFile().getAbsolutePath(), sProtein);
                }
            }
        });
        jMenuItemClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Sends WINDOW_CLOSING instead of calling dispose, so the size and dividers are
                // saved just as when the window's close button is used.
                dispatchEvent(new WindowEvent(ProteinViewer.this, WindowEvent.WINDOW_CLOSING));
            }
        });
        jMenuItemProCols.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                proColSelect.setVisible(true);
            }
        });
        jMenuItemPepCols.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pepColSelect.setVisible(true);
            }
        });
        return jMenuBar1;
    }

    /** A pane whose links open their web page, or select the peptide they name. */
    private JEditorPane createHtmlPane() {
        JEditorPane jep = new JEditorPane("text/html", "");
        jep.setEditable(false);
        jep.setOpaque(false);
        jep.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                // Hover enter and exit events are ignored; only clicks act.
                if (evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                    return;
                }
                // An href that is not a valid URL, such as the bare peptide sequence written by
                // setHyperlinks, gives a null URL, and the href text arrives as the description.
                if (evt.getURL() == null) {
                    peptideTable.selectPeptides(evt.getDescription());
                    return;
                }
                try {
                    // Failures such as no desktop support or a malformed URI end in the message
                    // below, not in an exception.
                    Desktop.getDesktop().browse(evt.getURL().toURI());
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(ProteinViewer.this, "Cannot open " + evt.getURL(), "Information", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        return jep;
    }

    /** The sequence with the selected peptides marked, or with the coverage of the chosen group. */
    private void showCoverage() {
        // Collects distinct sequences in view order, since one peptide can have several matches
        // selected.
        ArrayList<String> alPepSeqs = new ArrayList<String>();
        for (int iRow : peptideTable.getSelectedRows()) {
            String sSeq = peptideTable.getPeptide(iRow).getPepSeq();
            if (!alPepSeqs.contains(sSeq)) {
                alPepSeqs.add(sSeq);
            }
        }
        // The selected peptides take priority over the coverage combo; clearing the selection goes
        // back to the chosen group's coverage.
        if (!alPepSeqs.isEmpty()) {
            setSequenceView(parentFrame.getUpdatedProteinSequence(iPSetInx, sProtein, alPepSeqs));
        } else if (jComboBoxCoverage.getSelectedItem() != null) {
            setSequenceView(parentFrame.getUpdatedProteinSequence(iPSetInx, sProtein, jComboBoxCoverage.getSelectedItem().toString()));
        }
    }

    public void setLabels(String _sProtein, String _sGeneName, String _sLength, String _sMassKDa) {
        sProtein = _sProtein;
        setTitle("Protein Viewer - " + _sProtein);
        jLabelProtein.setText("Sequence Id: " + _sProtein);
        jLabelGene.setText("Gene Name: " + (_sGeneName == null ? "" : _sGeneName));
        jLabelLength.setText("Length: " + _sLength + " aa");
        jLabelMass.setText("Mass: " + _sMassKDa + " kDa");
    }

    /** The formatted (HTML) sequence; plain text is shown as it is. */
    public void setSequenceView(String _sSequence) {
        String sText = _sSequence == null ? "" : _sSequence;
        // Text whose trimmed start is "<" is taken as HTML; anything else is wrapped in pre so its
        // spacing and line breaks stay as they are.
        jEditorPaneSequence.setText(sText.trim().startsWith("<") ? sText : "<html><pre>" + sText + "</pre></html>");
        // Moving the caret to 0 scrolls the pane back to the top after new text.
        jEditorPaneSequence.setCaretPosition(0);
    }

    /** The protein's peptides by position, {sequence, first residue, last residue}, each linking to its matches. */
    public void setHyperlinks(ArrayList _alLinks) {
        StringBuilder sb = new StringBuilder("<html>Peptides: ");
        if (_alLinks != null) {
            for (Object oLink : _alLinks) {
                // Each link must have at least three elements, as an array or a Collection;
                // {"SEQ", 5, 12} becomes a link with text SEQ, followed by "(5-12)".
                Object[] oaLink = oLink instanceof Object[] ? (Object[]) oLink : ((Collection) oLink).toArray();
                sb.append("<a href=\"").append(oaLink[0]).append("\">").append(oaLink[0]).append("</a> (").append(oaLink[1]).append('-')
                    .append(oaLink[2]).append(") ");
            }
        }
        jEditorPaneLinks.setText(sb.append("</html>").toString());
    }

    /** Rows {group, mean, std deviation, % std deviation, log2 relative expression, its std deviation}. */
    public void setQuantitationData(ArrayList _alQuant) {
        alQuant = _alQuant == null ? new ArrayList() : _alQuant;
        processProteinViewChange();
    }

    public void setPeptideData(ArrayList _alPeptides) {
        peptideTable.setData(_alPeptides);
    }

    /** Per annotation analysis, per namespace, the protein's terms, linked to their web pages. */
    public void setBioAnalysisTermList(ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> _alTerms) {
        // The tab is removed first so repeated calls never add it twice; with no terms it stays
        // removed.
        jTabbedPane1.remove(jScrollPaneBioTerms);
        if (_alTerms == null || _alTerms.isEmpty()) {
            return;
        }
        ArrayList alAnalyses = parentFrame.getProteome().getBioAnalyses();
        StringBuilder sb = new StringBuilder("<html>");
        for (int i = 0; i < _alTerms.size(); i++) {
            // Term lists are paired with analysis names by index; a list with no name at that
            // index gets an empty heading.
            sb.append("<b>").append(i < alAnalyses.size() ? alAnalyses.get(i) : "").append("</b><br>");
            for (ArrayList<BioAnalysisTerms> alNameSpaceTerms : _alTerms.get(i)) {
                for (BioAnalysisTerms term : alNameSpaceTerms) {
                    sb.append("&nbsp;&nbsp;").append(term.getNameSpace()).append(": ");
                    // A term with an empty link is shown as plain text.
                    sb.append(term.getLink().isEmpty() ? term.toString() : "<a href=\"" + term.getLink() + "\">" + term + "</a>").append("<br>");
                }
            }
        }
        jEditorPaneBioTerms.setText(sb.append("</html>").toString());
        jEditorPaneBioTerms.setCaretPosition(0);
        jTabbedPane1.addTab("Functional Annotation", jScrollPaneBioTerms);
    }

    public void setDividerLoc1(int _iLoc) {
        jSplitPane1.setDividerLocation(_iLoc);
    }

    public void setDividerLoc2(int _iLoc) {
        jSplitPane2.setDividerLocation(_iLoc);
    }

    /** Shows the quant group and the quantitation columns the protein columns select. */
    public void processProteinViewChange() {
        // Checkbox index c matches element c of each quant row; slot 0 is the group name, which is
        // always shown, so it needs no checkbox.
        JCheckBox[] jcbColumns = {null, proColSelect.getJCBAvgSC(), proColSelect.getJCBAvgSCStdDev(), proColSelect.getJCBAvgSCPerStdDev(),
            proColSelect.getJCBRelExp(), proColSelect.getJCBRelExpStdDev()};
        DefaultTableModel model = new DefaultTableModel();
        for (int c = 0; c < jcbColumns.length; c++) {
            // A box counts only if it is both checked and enabled; if only relative expression is
            // checked, the table has "Quant Group" plus that column, filled from elements 0 and 4
            // of each row.
            if (c == 0 || jcbColumns[c].isSelected() && jcbColumns[c].isEnabled()) {
                // Each row must be an Object[] with at least six elements, because element c is
                // read for every column shown.
                Object[] oaColumn = new Object[alQuant == null ? 0 : alQuant.size()];
                for (int r = 0; r < oaColumn.length; r++) {
                    oaColumn[r] = ((Object[]) alQuant.get(r))[c];
                }
                model.addColumn(c == 0 ? "Quant Group" : jcbColumns[c].getText(), oaColumn);
            }
        }
        // A new model is built on each change; because the row sorter is created automatically,
        // setting the model also replaces the sorter, so any sort order is lost.
        jTableQuant.setModel(model);
    }

    public void processPeptideColViewChange() {
        // Only the column set changes; the peptide rows stay as setPeptideData left them.
        peptideTable.setColumns(pepColSelect.getSelectedColumnNames());
    }

    /** Also when the viewer's charts are disposed: the shared column selectors let go of this one. */
    public void dispose() {
        // The selectors outlive this window, so without this they would keep calling into a
        // disposed viewer each time OK is pressed.
        proColSelect.removeActionListener(proColListener);
        pepColSelect.removeActionListener(pepColListener);
        super.dispose();
    }
}
