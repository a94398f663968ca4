/*
 * A non-modal dialog showing the project's annotation analyses in a combo box, the chosen
 * analysis's namespaces in a list and a sortable, read-only table of terms. Choosing an analysis
 * reloads the namespace list with every entry selected. The list's selection listener then
 * rebuilds the table from the parent's term counts, filtered to the terms of the selected
 * namespaces. bLoading stops the combo box listener from reacting while items are filled or
 * selected by code. All data is fetched from the parent viewer by combo box index.
 */
package DaltaVio.GUI.Helper.BioAnnotation;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Functional annotation view: the project's annotation analyses, the namespaces of the chosen one
 * and its terms in the current protein set with the number of sequences each maps to (sortable).
 */
public class BioAnnotationViewEditor extends javax.swing.JDialog {

    /**
     * Supplies the namespaces, the term counts and the project analysis headers; the combo box
     * index is passed straight to each of these calls.
     */
    private ProteinSetViewer parentFrame = null;
    // set while the analyses are loaded, so that the combo box does not redraw for each
    private boolean bLoading;

    private JComboBox<Object> jComboBoxAnalyses;
    private JList<Object> jListNamespaces;
    private JTable jTableTerms;
    private JButton closeButton;

    /**
     * Non-modal, and built hidden until the parent shows it.
     */
    public BioAnnotationViewEditor(ProteinSetViewer parent) {
        super(parent, false);
        parentFrame = parent;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Functional Annotations");
        jComboBoxAnalyses = new JComboBox<Object>();
        jListNamespaces = new JList<Object>();
        jTableTerms = new JTable();
        // Clicking a header sorts the rows; because the count column reports Integer, counts sort
        // as numbers rather than as text.
        jTableTerms.setAutoCreateRowSorter(true);
        // Removing the default editor for Object leaves every cell read-only.
        jTableTerms.setDefaultEditor(Object.class, null);
        closeButton = new JButton("Close");

        JPanel jPanelAnalysis = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelAnalysis.setOpaque(false);
        jPanelAnalysis.add(new JLabel("Analysis:"));
        jPanelAnalysis.add(jComboBoxAnalyses);

        JScrollPane jScrollPaneNamespaces = new JScrollPane(jListNamespaces);
        jScrollPaneNamespaces.setBorder(BorderFactory.createTitledBorder("Namespaces"));
        JScrollPane jScrollPaneTerms = new JScrollPane(jTableTerms);
        jScrollPaneTerms.setBorder(BorderFactory.createTitledBorder("Terms in the protein set"));
        JSplitPane jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jScrollPaneNamespaces, jScrollPaneTerms);
        jSplitPane.setDividerLocation(180);
        jSplitPane.setPreferredSize(new Dimension(650, 400));

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(closeButton);

        jComboBoxAnalyses.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The combo box fires this for items added, removed or selected by code too; the
                // flag suppresses those events, and index -1 (empty combo) is ignored.
                if (!bLoading && jComboBoxAnalyses.getSelectedIndex() >= 0) {
                    setAllNamespacesSelected();
                }
            }
        });
        jListNamespaces.addListSelectionListener(e -> {
            // Waits for the final selection event so a drag across the list rebuilds the table
            // only once.
            if (!e.getValueIsAdjusting() && jComboBoxAnalyses.getSelectedIndex() >= 0) {
                updateTable(jComboBoxAnalyses.getSelectedIndex());
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        getContentPane().add(jPanelAnalysis, BorderLayout.NORTH);
        getContentPane().add(jSplitPane, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    public void setBioAnnotations(ArrayList _alAnalyses) {
        // Adding the first item to an empty combo box selects it and fires an action event. The
        // flag keeps that from reloading namespaces, so loading alone leaves the namespace list
        // and table unchanged.
        bLoading = true;
        jComboBoxAnalyses.removeAllItems();
        if (_alAnalyses != null) {
            for (Object oAnalysis : _alAnalyses) {
                jComboBoxAnalyses.addItem(oAnalysis);
            }
        }
        bLoading = false;
    }

    public void setBioAnnotationSelectedIndex(int _iInx) {
        bLoading = true;
        // An index at or beyond the item count is ignored. Because bLoading is set, a valid
        // selection does not refresh the namespaces.
        if (_iInx < jComboBoxAnalyses.getItemCount()) {
            jComboBoxAnalyses.setSelectedIndex(_iInx);
        }
        bLoading = false;
    }

    /** Lists the namespaces of the chosen analysis, all selected: the selection listener then shows their terms. */
    public void updateBioAnnotationNamespaces() {
        int iInx = jComboBoxAnalyses.getSelectedIndex();
        // With no analysis selected the list is emptied.
        jListNamespaces.setListData(iInx < 0 ? new Object[0] : parentFrame.getNamespacesForAnalysis(iInx));
        // Selects every row, for example 0..2 for three namespaces.
        jListNamespaces.setSelectionInterval(0, jListNamespaces.getModel().getSize() - 1);
    }

    public void setAllNamespacesSelected() {
        updateBioAnnotationNamespaces();
    }

    /** Selects the namespaces at _iInx only: the selection listener then shows their terms. */
    public void setSelectedNamespaces(int[] _iInx) {
        jListNamespaces.setSelectedIndices(_iInx);
    }

    /** The terms of the analysis in the current protein set and the selected namespaces, with their numbers of sequences. */
    public void updateTable(int _iAnalysisInx) {
        // A fresh model is built on each call and replaces the old one. The count column reports
        // Integer so that it sorts as numbers.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Term", "Number of Sequences"}, 0) {
            public Class<?> getColumnClass(int _iCol) {
                return _iCol == 1 ? Integer.class : String.class;
            }
        };
        // Counts cover the whole analysis; they are narrowed to the selected namespaces below.
        Hashtable<String, Integer> htTerms = parentFrame.getTermsToNumSequences(_iAnalysisInx);
        BioAnalysisHeader header = (BioAnalysisHeader) parentFrame.getProteome().getProjectBioAnalysisHeaders().get(_iAnalysisInx);
        HashSet<String> hsSelected = new HashSet<String>();
        // Term names are collected with toString and matched by name against the count keys. When
        // no namespace is selected the set is empty and so is the table.
        for (int iNameSpace : jListNamespaces.getSelectedIndices()) {
            for (BioAnalysisTerms t : header.getTerms(iNameSpace)) hsSelected.add(t.toString());
        }
        // Null counts leave a table with headers and no rows.
        if (htTerms != null) {
            // Hashtable iteration order is unspecified, so rows appear unordered until a header is
            // clicked.
            for (Map.Entry<String, Integer> e : htTerms.entrySet()) {
                if (hsSelected.contains(e.getKey())) model.addRow(new Object[] {e.getKey(), e.getValue()});
            }
        }
        // Because the table auto-creates its row sorter, setting a new model also replaces the
        // sorter, so any earlier sort order is dropped.
        jTableTerms.setModel(model);
    }
}
