/*
 * Builds a three-tab dialog: settings, modifications and elemental formulas. The settings tab has
 * three titled panels of two-column rows: project peptides, ion chromatograms and isotopic
 * quantitation. Callers load values with the setters and read them back with the getters; the
 * number getters turn unreadable text into 0. OK calls the viewer's processApplyMS1QuantChanges
 * only after isInputValid passes. Check boxes enable their number fields through change listeners,
 * and three methods enable whole groups of controls: setChangePeptideSettingsEnabled,
 * setIsotopicQuantOptionsEnabled and setTheoreticalIsotopeDataEnabled.
 * updateTheoreticalIsotopeData writes the chosen modifications into the proteome's current MS1
 * settings.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Modifications;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * MS1 (XIC) quant settings of the next protein sets: elution peak width and retention time
 * tolerance, top scans or total area, smoothing, signal to noise, background subtraction, top
 * precursors, isotope score, PSM requirement; for isotopic quantitation the reference group,
 * same scans for all species, deconvolution and incomplete-labeling correction; and the
 * modifications and their elemental formulas the theoretical isotope distributions are made from.
 * The peptide settings of the project (mass tolerance, centroided data, fractions, limit of quant
 * peptides, maximum peak width) are shown, and can be changed only where enabled.
 */
public class MS1QuantSettingsDialog extends javax.swing.JDialog {

    /**
     * The viewer that a valid OK notifies; it is set once, in the constructor.
     */
    private ProteinSetViewer parentFrame = null;
    private Color dialogColor;

    private JTextField jTFMassTolerance;
    private JCheckBox jCBCentroided;
    private JCheckBox jCBIsFractionated;
    private JTextField jTFFracRegEx;
    private JCheckBox jCBLimitQuantPeptides;
    private JTextField jTFMaxNumQuantPeptides;
    private JTextField jTFMaxPeakWidth;
    /**
     * This is the peak width used for the chromatograms. The project's maximum peak width is the
     * separate jTFMaxPeakWidth in the peptides panel.
     */
    private JTextField jTFCurPeakWidth;
    private JTextField jTFRT_Tolerance;
    private JCheckBox jCBQuantifyTopPeaks;
    private JTextField jTFCurNumTopScans;
    private JCheckBox jCBUserDefinedElutionWindow;
    private JCheckBox jCBUseSmoothCurve;
    private JTextField jTFPercentPeakHeight;
    private JCheckBox jCBUseMinSigToNoise;
    private JTextField jTFMinSigToNoise;
    private JCheckBox jCBPerfBackgroundSubtraction;
    private JCheckBox jCBUseTopPrecursors;
    private JTextField jTFNumTopPrecursors;
    private JCheckBox jCBUseMinIsoScore;
    private JTextField jTFMinIsoScore;
    private JCheckBox jCBRequirePSM;
    /**
     * The reference group for isotopic quantitation. When it holds nothing, getSelectedGroup
     * returns "".
     */
    private JComboBox<String> jComboBoxRefGroup;
    private JCheckBox jCBUseSameScans;
    private JCheckBox jCBDeconvoluteSpecies;
    private JCheckBox jCBCorrectIntensities;
    private ModificationsPanel modificationsPanel;
    private ElementsAndResolutionsPanel elementsAndResolutionsPanel;
    /**
     * Tabs 1 and 2 (modifications and formulas) are switched by index in
     * setTheoreticalIsotopeDataEnabled, so the addTab order must not change.
     */
    private JTabbedPane jTabbedPane1;
    private JPanel jPanelPeptides;

    /** _bIsotopic: isotopic (labeling) MS1 quantitation, else label-free. */
    public MS1QuantSettingsDialog(ProteinSetViewer parent, boolean modal, Color color, boolean _bIsotopic) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        // This must run after initComponents, which creates the widgets, and before pack.
        setIsotopicQuantOptionsEnabled(_bIsotopic);
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("MS1 Quant Settings");
        jTFMassTolerance = new JTextField(6);
        jCBCentroided = new JCheckBox("Centroided MS1 data");
        jCBIsFractionated = new JCheckBox("Fractionated samples; fraction from file name:");
        jTFFracRegEx = new JTextField(10);
        jCBLimitQuantPeptides = new JCheckBox("Limit quantified peptides per protein to:");
        jTFMaxNumQuantPeptides = new JTextField(6);
        jTFMaxPeakWidth = new JTextField(6);
        jTFCurPeakWidth = new JTextField(6);
        jTFRT_Tolerance = new JTextField(6);
        jCBQuantifyTopPeaks = new JCheckBox("Quantify the top scans of the elution (else total area):");
        jTFCurNumTopScans = new JTextField(6);
        jCBUserDefinedElutionWindow = new JCheckBox("User-defined elution window");
        jCBUseSmoothCurve = new JCheckBox("Smooth the XIC");
        jTFPercentPeakHeight = new JTextField(6);
        jCBUseMinSigToNoise = new JCheckBox("Minimum signal to noise:");
        jTFMinSigToNoise = new JTextField(6);
        jCBPerfBackgroundSubtraction = new JCheckBox("Subtract background");
        jCBUseTopPrecursors = new JCheckBox("Quantify only the top precursors, number:");
        jTFNumTopPrecursors = new JTextField(6);
        jCBUseMinIsoScore = new JCheckBox("Minimum isotope score:");
        jTFMinIsoScore = new JTextField(6);
        jCBRequirePSM = new JCheckBox("Require a peptide-spectrum match in each file");
        jComboBoxRefGroup = new JComboBox<String>();
        jCBUseSameScans = new JCheckBox("Use the same scans for all species");
        jCBDeconvoluteSpecies = new JCheckBox("Deconvolute overlapping species");
        jCBCorrectIntensities = new JCheckBox("Correct intensities for incomplete labeling");
        modificationsPanel = new ModificationsPanel();
        elementsAndResolutionsPanel = new ElementsAndResolutionsPanel();

        // Each panel is a two-column grid, so every addRow fills exactly one row. A blank JLabel
        // pads a row that has a single control, and adding a lone component would shift every
        // later row.
        jPanelPeptides = createPanel("Project Peptides");
        addRow(jPanelPeptides, new JLabel("MS1 mass tolerance (ppm):"), jTFMassTolerance);
        addRow(jPanelPeptides, jCBCentroided, new JLabel());
        addRow(jPanelPeptides, jCBIsFractionated, jTFFracRegEx);
        addRow(jPanelPeptides, jCBLimitQuantPeptides, jTFMaxNumQuantPeptides);
        addRow(jPanelPeptides, new JLabel("Maximum peak width (scans):"), jTFMaxPeakWidth);

        JPanel jPanelXIC = createPanel("Ion Chromatograms");
        addRow(jPanelXIC, new JLabel("Peak width (scans):"), jTFCurPeakWidth);
        addRow(jPanelXIC, new JLabel("Retention time tolerance (min):"), jTFRT_Tolerance);
        addRow(jPanelXIC, jCBQuantifyTopPeaks, jTFCurNumTopScans);
        addRow(jPanelXIC, new JLabel("Peak bounds at % of peak height:"), jTFPercentPeakHeight);
        addRow(jPanelXIC, jCBUseMinSigToNoise, jTFMinSigToNoise);
        addRow(jPanelXIC, jCBUseTopPrecursors, jTFNumTopPrecursors);
        addRow(jPanelXIC, jCBUseMinIsoScore, jTFMinIsoScore);
        // Option boxes without a number field share a row two by two.
        addRow(jPanelXIC, jCBUserDefinedElutionWindow, jCBUseSmoothCurve);
        addRow(jPanelXIC, jCBPerfBackgroundSubtraction, jCBRequirePSM);

        JPanel jPanelIsotopic = createPanel("Isotopic Quantitation");
        addRow(jPanelIsotopic, new JLabel("Reference group:"), jComboBoxRefGroup);
        addRow(jPanelIsotopic, jCBUseSameScans, jCBDeconvoluteSpecies);
        addRow(jPanelIsotopic, jCBCorrectIntensities, new JLabel());

        JPanel jPanelSettings = new JPanel(new BorderLayout());
        jPanelSettings.add(jPanelPeptides, BorderLayout.NORTH);
        jPanelSettings.add(jPanelXIC, BorderLayout.CENTER);
        jPanelSettings.add(jPanelIsotopic, BorderLayout.SOUTH);
        // The tab order fixes the indices that setTheoreticalIsotopeDataEnabled relies on.
        jTabbedPane1 = new JTabbedPane();
        jTabbedPane1.addTab("Settings", jPanelSettings);
        jTabbedPane1.addTab("Modifications", modificationsPanel);
        jTabbedPane1.addTab("Elemental Formulas", elementsAndResolutionsPanel);

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(okButton);
        jPanelButtons.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // When the input is valid the viewer is called but the dialog is not hidden here;
                // when it is invalid nothing is applied and the user is told to fix the fields.
                if (isInputValid()) {
                    parentFrame.processApplyMS1QuantChanges();
                } else {
                    JOptionPane.showMessageDialog(MS1QuantSettingsDialog.this, "Please enter numbers in all enabled fields.",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        // the number fields follow their check boxes
        linkEnabled(jCBQuantifyTopPeaks, jTFCurNumTopScans);
        // The number fields for signal to noise, top precursors and isotope score are all checked
        // by isInputValid when enabled.
        linkEnabled(jCBUseMinSigToNoise, jTFMinSigToNoise);
        linkEnabled(jCBUseTopPrecursors, jTFNumTopPrecursors);
        linkEnabled(jCBUseMinIsoScore, jTFMinIsoScore);
        // The fraction field holds file-name text, not a number, and it is not validated.
        linkEnabled(jCBIsFractionated, jTFFracRegEx);
        linkEnabled(jCBLimitQuantPeptides, jTFMaxNumQuantPeptides);

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    private static JPanel createPanel(String _sTitle) {
        // Zero rows means the grid grows by one row for every two components added.
        JPanel jp = new JPanel(new GridLayout(0, 2));
        jp.setBorder(BorderFactory.createTitledBorder(_sTitle));
        return jp;
    }

    private static void addRow(JPanel _panel, JComponent _c1, JComponent _c2) {
        _panel.add(_c1);
        _panel.add(_c2);
    }

    /**
     * The change listener fires on selection and also on enabled changes of the box. So the field
     * is usable only while its box is both ticked and enabled. The field starts disabled: a box
     * that is already ticked when linked leaves its field off until the box next changes.
     */
    private static void linkEnabled(final JCheckBox _jcb, final JTextField _jtf) {
        _jcb.addChangeListener(e -> _jtf.setEnabled(_jcb.isSelected() && _jcb.isEnabled()));
        _jtf.setEnabled(false);
    }

    /** Every enabled number field holds a number. */
    private boolean isInputValid() {
        // Disabled fields are skipped, so junk text behind an unticked box passes. Peak width,
        // retention time tolerance and percent peak height have no box and are never disabled
        // here, so they are checked on every OK.
        for (JTextField jtf : new JTextField[] {jTFCurPeakWidth, jTFRT_Tolerance, jTFCurNumTopScans, jTFPercentPeakHeight, jTFMinSigToNoise,
            jTFNumTopPrecursors, jTFMinIsoScore}) {
            try {
                if (jtf.isEnabled()) {
                    // The text is trimmed before parsing. Empty text throws and fails validation,
                    // while text such as "1e3" passes.
                    Double.parseDouble(jtf.getText().trim());
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 instead of throwing, so getters called on unvalidated text give 0.
     */
    private static double getDouble(JTextField _jtf) {
        try {
            return Double.parseDouble(_jtf.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int getInt(JTextField _jtf) {
        // Rounds to the nearest whole number, so "2.5" gives 3 and "abc" gives 0.
        return (int) Math.round(getDouble(_jtf));
    }

    public ElementsAndResolutionsPanel getElementsAndResolutionsPanel() {
        return elementsAndResolutionsPanel;
    }

    public ModificationsPanel getModificationsPanel() {
        return modificationsPanel;
    }

    /** The project's peptide settings can be changed only where this enables them. */
    public void setChangePeptideSettingsEnabled(boolean _bVal) {
        // The two dependent text fields are set separately below, because they also need their box
        // ticked.
        for (JComponent jc : new JComponent[] {jTFMassTolerance, jCBCentroided, jCBIsFractionated, jCBLimitQuantPeptides, jTFMaxPeakWidth}) {
            jc.setEnabled(_bVal);
        }
        jTFFracRegEx.setEnabled(_bVal && jCBIsFractionated.isSelected());
        jTFMaxNumQuantPeptides.setEnabled(_bVal && jCBLimitQuantPeptides.isSelected());
    }

    public void setIsotopicQuantOptionsEnabled(boolean _bVal) {
        // jCBCorrectIntensities is also set by setTheoreticalIsotopeDataEnabled, so the last call
        // decides. For example, setIsotopicQuantOptionsEnabled(true) after
        // setTheoreticalIsotopeDataEnabled(false) enables it again.
        jComboBoxRefGroup.setEnabled(_bVal);
        jCBUseSameScans.setEnabled(_bVal);
        jCBCorrectIntensities.setEnabled(_bVal);
    }

    /** Without theoretical isotope distributions there is nothing to deconvolute, correct or compose. */
    public void setTheoreticalIsotopeDataEnabled(boolean _bVal) {
        jCBDeconvoluteSpecies.setEnabled(_bVal);
        // Reading the combo's enabled state means that, when this runs second, correction needs
        // both isotopic options and isotope data.
        jCBCorrectIntensities.setEnabled(_bVal && jComboBoxRefGroup.isEnabled());
        jTabbedPane1.setEnabledAt(1, _bVal);
        jTabbedPane1.setEnabledAt(2, _bVal);
    }

    /** Puts the chosen modifications, with their formulas, into the isotope pattern options of the current MS1 settings. */
    public void updateTheoreticalIsotopeData(DaltaVioProteome _piq) {
        // The table is keyed by modification name, so a second selected modification with the same
        // name replaces the first.
        Hashtable<String, Modifications> htMods = new Hashtable<String, Modifications>();
        for (Modifications mod : modificationsPanel.getSelectedModifications()) {
            String sFormula = elementsAndResolutionsPanel.getFormula(mod.getName());
            // The formula from the elemental formulas panel wins, and the modification's own
            // formula is used when that panel has none. A new Modifications is built each time, so
            // the selected ones are left as they are.
            htMods.put(mod.getName(), new Modifications(mod.getName(), sFormula != null ? sFormula : mod.getFormula(), mod.getMonoMass(),
                mod.getAvgMass(), mod.getResidues()));
        }
        // This replaces the whole table in the current settings' isotope pattern options; earlier
        // entries are not kept.
        _piq.getCurrentMS1QuantSettingsObj().getIPCOptions().setModificationTable(htMods);
    }

    public void setGroups(ArrayList<String> _alGroups, String _sRefGroup) {
        // A null group list leaves the combo empty, so getSelectedGroup then returns "".
        jComboBoxRefGroup.removeAllItems();
        if (_alGroups != null) {
            for (String sGroup : _alGroups) {
                jComboBoxRefGroup.addItem(sGroup);
            }
            // Adding to an empty combo selects the first group, and a name not in the list does
            // not change that. For example, groups [L, H] with reference "M" leave L selected.
            jComboBoxRefGroup.setSelectedItem(_sRefGroup);
        }
    }

    /** The reference group, "" for label-free quantitation. */
    public String getSelectedGroup() {
        return jComboBoxRefGroup.getSelectedItem() == null ? "" : jComboBoxRefGroup.getSelectedItem().toString();
    }

    /**
     * The setters for the project's peptide fields have no getters here; the dialog only shows
     * these values.
     */
    public void setMassTolerance(double _dVal) { jTFMassTolerance.setText(Double.toString(_dVal)); }
    public void setCentroided(boolean _bVal) { jCBCentroided.setSelected(_bVal); }
    public void setIsFractionated(boolean _bVal) { jCBIsFractionated.setSelected(_bVal); }
    public void setFracRegEx(String _sVal) { jTFFracRegEx.setText(_sVal); }
    public void setLimitQuantPeptides(boolean _bVal) { jCBLimitQuantPeptides.setSelected(_bVal); }
    public void setMaxNumQuantPeptides(int _iVal) { jTFMaxNumQuantPeptides.setText(Integer.toString(_iVal)); }
    public void setMaxPeakWidth(int _iVal) { jTFMaxPeakWidth.setText(Integer.toString(_iVal)); }

    public void setCurPeakWidth(int _iVal) { jTFCurPeakWidth.setText(Integer.toString(_iVal)); }
    /**
     * The value is rounded through getInt, for example "5.6" gives 6.
     */
    public int getCurPeakWidth() { return getInt(jTFCurPeakWidth); }
    public void setRT_Tolerance(double _dVal) { jTFRT_Tolerance.setText(Double.toString(_dVal)); }
    public double getRT_Tolerance() { return getDouble(jTFRT_Tolerance); }
    public void setQuantifyTopPeaks(boolean _bVal) { jCBQuantifyTopPeaks.setSelected(_bVal); }
    public boolean getQuantifyTopPeaks() { return jCBQuantifyTopPeaks.isSelected(); }
    public void setCurNumTopScans(int _iVal) { jTFCurNumTopScans.setText(Integer.toString(_iVal)); }
    /**
     * Returns the field's number even when jCBQuantifyTopPeaks is off; the same holds for the
     * top-precursor and isotope-score numbers. Unlike getSignal2Noise, these don't return 0 for an
     * unused option, so callers check the matching boolean.
     */
    public int getCurNumTopScans() { return getInt(jTFCurNumTopScans); }
    public void setUseUserDefinedElutionWindow(boolean _bVal) { jCBUserDefinedElutionWindow.setSelected(_bVal); }
    public boolean getUserDefinedElutionWindow() { return jCBUserDefinedElutionWindow.isSelected(); }
    public void setUseSmoothCurve(boolean _bVal) { jCBUseSmoothCurve.setSelected(_bVal); }
    public boolean getUseSmoothCurve() { return jCBUseSmoothCurve.isSelected(); }
    public void setPercentPeakHeight(double _dVal) { jTFPercentPeakHeight.setText(Double.toString(_dVal)); }
    public double getPercentPeakHeight() { return getDouble(jTFPercentPeakHeight); }
    public void setUseMinSigToNoise(boolean _bVal) { jCBUseMinSigToNoise.setSelected(_bVal); }
    public void setMinSigToNoise(double _dVal) { jTFMinSigToNoise.setText(Double.toString(_dVal)); }

    /** The minimum signal to noise; 0 (no filter) when not used. */
    public double getSignal2Noise() { return jCBUseMinSigToNoise.isSelected() ? getDouble(jTFMinSigToNoise) : 0; }
    public void setPerfBackgroundSubtraction(boolean _bVal) { jCBPerfBackgroundSubtraction.setSelected(_bVal); }
    public boolean getPerfBackgroundSubtraction() { return jCBPerfBackgroundSubtraction.isSelected(); }
    public void setUseTopPrecursors(boolean _bVal) { jCBUseTopPrecursors.setSelected(_bVal); }
    public boolean useTopPrecursors() { return jCBUseTopPrecursors.isSelected(); }
    public void setNumTopPrecursors(int _iVal) { jTFNumTopPrecursors.setText(Integer.toString(_iVal)); }
    public int getNumTopPrecursors() { return getInt(jTFNumTopPrecursors); }
    public void setUseMinIsoScore(boolean _bVal) { jCBUseMinIsoScore.setSelected(_bVal); }
    public boolean useMinIsoScore() { return jCBUseMinIsoScore.isSelected(); }
    public void setMinIsoScore(double _dVal) { jTFMinIsoScore.setText(Double.toString(_dVal)); }
    public double getMinIsoScore() { return getDouble(jTFMinIsoScore); }
    public void setRequirePSM(boolean _bVal) { jCBRequirePSM.setSelected(_bVal); }
    public boolean getRequirePSM() { return jCBRequirePSM.isSelected(); }
    public void setUseSameScans(boolean _bVal) { jCBUseSameScans.setSelected(_bVal); }
    public boolean getUseSameScans() { return jCBUseSameScans.isSelected(); }
    public void setDeconvoluteSpecies(boolean _bVal) { jCBDeconvoluteSpecies.setSelected(_bVal); }
    public boolean getDeconvoluteSpecies() { return jCBDeconvoluteSpecies.isSelected(); }
    public void setCorrectIntensities(boolean _bVal) { jCBCorrectIntensities.setSelected(_bVal); }
    /**
     * Returns the tick even when the box is disabled, unlike options that read false while
     * disabled.
     */
    public boolean getCorrectIntensities() { return jCBCorrectIntensities.isSelected(); }
}
