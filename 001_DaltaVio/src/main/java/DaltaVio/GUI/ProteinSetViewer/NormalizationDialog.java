/*
 * Dialog for the viewer's normalization options: the viewer fills it through setters, reads it
 * back through getters, and is called back by the method radios, OK and Cancel. The NSAF,
 * apportioning and intensity-weighting getters return true only when the box is both ticked and
 * enabled, so switching an option off turns it off without clearing its tick. The protein-set
 * filter keeps four arrays parallel to its combo box, given by setProteinSetNames, and these name
 * the normalizations each set was made with. Cancel clears the control proteins and hides the
 * dialog; OK leaves the applying to the viewer.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Normalization settings: normalize by the totals (spectral counts, or intensities for labeling
 * quant) or by control proteins, NSAF, apportioning shared peptides, weighting relative expression
 * by intensities, and filtering by a previous protein set. The table shows the normalization data
 * of the chosen method, per group and replicate its total and normalization factor; switching the
 * method asks the viewer for the other method's data.
 */
public class NormalizationDialog extends javax.swing.JDialog {

    private ProteinSetViewer parentFrame = null;
    private Color dialogColor;
    /**
     * The chosen control proteins, or null when none are chosen; setGeneIds shows their count.
     */
    private ArrayList alGeneIds;
    /**
     * Read by setTableData for the total column's header, so setLabelingNormalizationType must be
     * called before setTableData for the header to match.
     */
    private boolean bLabeling;
    /**
     * Parallel to the combo box items; a null entry means that set was not made with that
     * normalization. Only saShPepNorm is checked for null, so when it is set the other three must
     * be arrays at least as long as the item list.
     */
    private String[] saShPepNorm, saContProtNorm, saNSAFNorm, saIntensityNorm;

    private JCheckBox jCBUseNormalization;
    private JRadioButton jRadioButtonTotals;
    private JRadioButton jRadioButtonControlProteins;
    private JLabel jLabelControlProteins;
    private JCheckBox jCBUseNSAF;
    private JCheckBox jCBApportionSharedPeptides;
    private JCheckBox jCBWeightByIntensities;
    private JCheckBox jCBFilterPrevious;
    private JComboBox<String> jComboBoxProteinSets;
    private JLabel jLabelProteinSetNorm;
    private JTable jTable1;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Builds and sizes the dialog, then centres it on the viewer and leaves it hidden until the
     * viewer shows it.
     */
    public NormalizationDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Normalization");
        jCBUseNormalization = new JCheckBox("Normalize");
        // Totals is the method selected at start; the label changes with
        // setLabelingNormalizationType.
        jRadioButtonTotals = new JRadioButton("Total spectral counts", true);
        jRadioButtonControlProteins = new JRadioButton("Control proteins");
        // Makes the two methods exclusive, so getTotalSCMethod and getControlProteinsMethod never
        // both return true.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonTotals);
        buttonGroup.add(jRadioButtonControlProteins);
        jLabelControlProteins = new JLabel(" ");
        jCBUseNSAF = new JCheckBox("Normalized spectral abundance factors (NSAF)");
        jCBApportionSharedPeptides = new JCheckBox("Apportion shared peptides by unique peptide counts");
        jCBWeightByIntensities = new JCheckBox("Weight relative expression by intensities");
        jCBFilterPrevious = new JCheckBox("Filter with protein set:");
        jComboBoxProteinSets = new JComboBox<String>();
        jLabelProteinSetNorm = new JLabel(" ");
        jTable1 = new JTable();
        // Display only; the user cannot select or edit the normalization data.
        jTable1.setEnabled(false);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        // A single column with one component per row, sized to the widest of them.
        JPanel jPanelMethod = new JPanel(new GridLayout(0, 1));
        jPanelMethod.setBorder(BorderFactory.createTitledBorder("Method"));
        jPanelMethod.add(jCBUseNormalization);
        jPanelMethod.add(jRadioButtonTotals);
        jPanelMethod.add(jRadioButtonControlProteins);
        jPanelMethod.add(jLabelControlProteins);
        jPanelMethod.add(jCBUseNSAF);
        jPanelMethod.add(jCBApportionSharedPeptides);
        jPanelMethod.add(jCBWeightByIntensities);
        JPanel jPanelFilter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelFilter.add(jCBFilterPrevious);
        jPanelFilter.add(jComboBoxProteinSets);
        jPanelMethod.add(jPanelFilter);
        jPanelMethod.add(jLabelProteinSetNorm);

        JScrollPane jScrollPane1 = new JScrollPane(jTable1);
        // Preferred size of 500 by 180 pixels; pack() in the constructor sizes the dialog around
        // it.
        jScrollPane1.setPreferredSize(new Dimension(500, 180));

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.add(okButton);
        jPanelButtons.add(cancelButton);
        // Transparent panels and buttons let the content pane's dialogColor show through.
        for (JPanel jp : new JPanel[] {jPanelMethod, jPanelFilter, jPanelButtons}) {
            jp.setOpaque(false);
        }
        for (javax.swing.AbstractButton ab : new javax.swing.AbstractButton[] {jCBUseNormalization, jRadioButtonTotals,
            jRadioButtonControlProteins, jCBUseNSAF, jCBApportionSharedPeptides, jCBWeightByIntensities, jCBFilterPrevious}) {
            ab.setOpaque(false);
        }

        // One listener serves both method radios. It fires on every click, including a click on
        // the method already selected.
        ActionListener methodListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parentFrame.processUpdateNormalizationView();
            }
        };
        jRadioButtonTotals.addActionListener(methodListener);
        jRadioButtonControlProteins.addActionListener(methodListener);
        // The combo box is usable only while the filter is ticked.
        jCBFilterPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxProteinSets.setEnabled(jCBFilterPrevious.isSelected());
            }
        });
        // Programmatic changes of the selection, such as the first addItem or setSelectedItem,
        // fire this too, so the label follows every change.
        jComboBoxProteinSets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showProteinSetNormalization();
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parentFrame.processApplyNormalizationChanges();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // as after applying: the next showing starts from the project's settings
                setGeneIds(null);
                setVisible(false);
            }
        });

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelMethod, BorderLayout.NORTH);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    /** Names the normalizations the protein set chosen for filtering was made with. */
    private void showProteinSetNormalization() {
        int iInx = jComboBoxProteinSets.getSelectedIndex();
        String sNorm = "";
        if (iInx >= 0 && saShPepNorm != null) {
            String[][] saKinds = {saShPepNorm, saContProtNorm, saNSAFNorm, saIntensityNorm};
            String[] saNames = {"shared peptides apportioned", "control proteins", "NSAF", "intensity weighting"};
            for (int i = 0; i < saKinds.length; i++) {
                if (saKinds[i][iInx] != null) {
                    sNorm += (sNorm.length() > 0 ? ", " : "") + saNames[i];
                }
            }
        }
        // A single space keeps the label's height in the layout when no set is chosen. Example:
        // with index 2 chosen, saShPepNorm[2] and saNSAFNorm[2] non-null and the others null, the
        // text is "Normalization of this set: shared peptides apportioned, NSAF".
        jLabelProteinSetNorm.setText(iInx < 0 ? " " : "Normalization of this set: " + (sNorm.length() > 0 ? sNorm : "none"));
    }

    /** Labeling quant (reporter ions, isotopic) normalizes by total intensities. */
    public void setLabelingNormalizationType(boolean _bLabeling) {
        bLabeling = _bLabeling;
        // Changes only the label; getTotalSCMethod still reports this button whichever kind of
        // total it names.
        jRadioButtonTotals.setText(_bLabeling ? "Total intensities" : "Total spectral counts");
    }

    /** Rows {group, replicate, total, normalization factor}. */
    public void setTableData(ArrayList _alTableData) {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Group", "Replicate",
            bLabeling ? "Total Intensity" : "Total Spectral Count", "Normalization Factor"}, 0);
        for (Object oRow : _alTableData) {
            // Each element must be an Object[] of group, replicate, total and factor; any other
            // type fails the cast.
            model.addRow((Object[]) oRow);
        }
        jTable1.setModel(model);
    }

    public void setGeneIds(ArrayList _alGeneIds) {
        alGeneIds = _alGeneIds;
        // The indent places the count under the control-proteins radio, and null blanks the label.
        jLabelControlProteins.setText(_alGeneIds == null ? " " : "      " + _alGeneIds.size() + " control protein(s)");
    }

    public ArrayList getGeneIds() {
        return alGeneIds;
    }

    public void setGeneOptionEnabled(boolean _bVal) {
        // Only changes whether the radio can be clicked; if it is already selected,
        // getControlProteinsMethod stays true.
        jRadioButtonControlProteins.setEnabled(_bVal);
    }

    public void setControlProteinsMethod() {
        // Selecting one radio deselects the other through their ButtonGroup.
        jRadioButtonControlProteins.setSelected(true);
    }

    public boolean getControlProteinsMethod() {
        return jRadioButtonControlProteins.isSelected();
    }

    public void setTotalSCMethod() {
        jRadioButtonTotals.setSelected(true);
    }

    public boolean getTotalSCMethod() {
        return jRadioButtonTotals.isSelected();
    }

    public void setUseNormalization(boolean _bVal) {
        jCBUseNormalization.setSelected(_bVal);
    }

    public boolean useNormalization() {
        return jCBUseNormalization.isSelected();
    }

    public void setUseNSAFNormlization(boolean _bVal) {
        jCBUseNSAF.setSelected(_bVal);
    }

    public void setUseNSAFNormalizationEnabled(boolean _bVal) {
        jCBUseNSAF.setEnabled(_bVal);
    }

    public boolean useNSAFNormalization() {
        // A disabled box counts as off even if it is ticked.
        return jCBUseNSAF.isSelected() && jCBUseNSAF.isEnabled();
    }

    public void setUseApportionSharedPeptidesNormalization(boolean _bVal) {
        jCBApportionSharedPeptides.setSelected(_bVal);
    }

    public void setUseApportionSharedPeptidesNormalizationEnabled(boolean _bVal) {
        jCBApportionSharedPeptides.setEnabled(_bVal);
    }

    public boolean getUseApportionSharedPeptidesNormalization() {
        return jCBApportionSharedPeptides.isSelected() && jCBApportionSharedPeptides.isEnabled();
    }

    public void setWeightRelExpByIntensities(boolean _bVal) {
        jCBWeightByIntensities.setSelected(_bVal);
    }

    public void setWeightRelExpByIntensitiesEnabled(boolean _bVal) {
        jCBWeightByIntensities.setEnabled(_bVal);
    }

    public boolean getWeightRelExpByIntensities() {
        return jCBWeightByIntensities.isSelected() && jCBWeightByIntensities.isEnabled();
    }

    /**
     * All protein sets, and per kind of normalization the sets made with it (arrays parallel to
     * the first, null where a set has none).
     */
    public void setProteinSetNames(String[] _saAll, String[] _saShPepNorm, String[] _saContProtNorm, String[] _saNSAFNorm,
        String[] _saIntensityNorm) {
        // Stored before the combo box is refilled, because adding items fires its listener, which
        // reads these arrays.
        saShPepNorm = _saShPepNorm;
        saContProtNorm = _saContProtNorm;
        saNSAFNorm = _saNSAFNorm;
        saIntensityNorm = _saIntensityNorm;
        jComboBoxProteinSets.removeAllItems();
        for (String sName : _saAll) {
            jComboBoxProteinSets.addItem(sName);
        }
        // setSelected fires no action event, so the combo box's enabled state changes only when
        // setChooseProteinSetEnabled is called.
        jCBFilterPrevious.setSelected(false);
        // Refreshes the label even when refilling made no selection change, for example when the
        // list is empty.
        showProteinSetNormalization();
    }

    public void setSelectedProteinSet(String _sName) {
        // In an uneditable combo box, a name that is not in the list leaves the selection
        // unchanged, but the filter is still ticked.
        jComboBoxProteinSets.setSelectedItem(_sName);
        jCBFilterPrevious.setSelected(true);
    }

    /** Filtering is offered when there is a protein set to filter with. */
    public void setChooseProteinSetEnabled() {
        // Filtering is offered only when there is at least one set; the tick itself is left as it
        // is.
        jCBFilterPrevious.setEnabled(jComboBoxProteinSets.getItemCount() > 0);
        jComboBoxProteinSets.setEnabled(jCBFilterPrevious.isEnabled() && jCBFilterPrevious.isSelected());
    }

    public boolean filterPrevious() {
        // False for an empty list even when the box is ticked.
        return jCBFilterPrevious.isSelected() && jComboBoxProteinSets.getSelectedItem() != null;
    }

    public String getFilterProteinSetName() {
        // Null when no set is chosen.
        return (String) jComboBoxProteinSets.getSelectedItem();
    }
}
