/*
 * The viewer fills the dialog through its setters. setFragTolerance and
 * setReporterQuantChooseClosestPeak also record the values the present quantitation used, and
 * needsReCalc compares the current entries against those recorded values. Apply calls
 * processApplyReporterQuantChanges on a background worker and disables both buttons while it runs.
 * On success it records the entered tolerance and peak choice as the new calculated values and
 * clears the force box; on failure it shows a message instead. Progress from the running
 * calculation reaches the bar through updateReporterQuantDialog, which passes each update to the
 * event thread. Close only hides the dialog, so its entries are kept for the next opening.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Reporter ion quant settings: reference group, fragment (reporter ion) mass tolerance, closest
 * peak, corrected intensities and incomplete peptides. A changed tolerance or peak choice (or the
 * force box) makes Apply recalculate the reporter quantitation in the background; the progress
 * bar follows updateReporterQuantDialog and the peptide count is refreshed by the viewer.
 */
public class ReporterQuantSettingsDialog extends javax.swing.JDialog {

    /**
     * The viewer that carries out Apply and owns the quantitation.
     */
    private ProteinSetViewer parentFrame = null;
    private Color dialogColor;
    // the values the present quantitation was calculated with
    private double dCalcFragTolerance;
    /**
     * Set by setReporterQuantChooseClosestPeak and by each successful Apply.
     */
    private boolean bCalcChooseClosestPeak;

    private JComboBox<String> jComboBoxRefGroup;
    private JTextField jTF_FragTolerance;
    private JCheckBox jCBChooseClosestPeak;
    private JCheckBox jCBUseCorrectedIntensities;
    private JCheckBox jCBUseIncompletePeptides;
    private JCheckBox jCBForceRecalc;
    private JLabel jLabelNumPeptides;
    private JProgressBar jProgressBar1;
    private JButton applyButton;
    private JButton closeButton;

    public ReporterQuantSettingsDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        // The dialog is packed and positioned once, then stays hidden until the viewer shows it.
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Reporter Ion Quant Settings");
        jComboBoxRefGroup = new JComboBox<String>();
        jTF_FragTolerance = new JTextField(8);
        jCBChooseClosestPeak = new JCheckBox("Choose the peak closest to the reporter ion mass (else the most intense)");
        jCBUseCorrectedIntensities = new JCheckBox("Use isotope-corrected intensities");
        jCBUseIncompletePeptides = new JCheckBox("Use peptides missing some reporter ions");
        jCBForceRecalc = new JCheckBox("Force re-calculation of reporter quantitation");
        // A single space gives the label a line height, so pack leaves room for it before
        // setNumPeptideLabels sets the count.
        jLabelNumPeptides = new JLabel(" ");
        // The range 0 to 100 matches the percentages passed to updateReporterQuantDialog, and the
        // bar paints its percentage text.
        jProgressBar1 = new JProgressBar(0, 100);
        jProgressBar1.setStringPainted(true);
        applyButton = new JButton("Apply");
        closeButton = new JButton("Close");

        // One column with any number of rows gives every setting row the same height.
        JPanel jPanelSettings = new JPanel(new GridLayout(0, 1));
        JPanel jPanelGroup = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelGroup.add(new JLabel("Reference group:"));
        jPanelGroup.add(jComboBoxRefGroup);
        JPanel jPanelTol = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelTol.add(new JLabel("Reporter ion mass tolerance (Da):"));
        jPanelTol.add(jTF_FragTolerance);
        jPanelSettings.add(jPanelGroup);
        jPanelSettings.add(jPanelTol);
        for (JCheckBox jcb : new JCheckBox[] {jCBChooseClosestPeak, jCBUseCorrectedIntensities, jCBUseIncompletePeptides, jCBForceRecalc}) {
            jcb.setOpaque(false);
            jPanelSettings.add(jcb);
        }
        jPanelSettings.add(jLabelNumPeptides);
        jPanelSettings.add(jProgressBar1);
        jPanelSettings.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.add(applyButton);
        jPanelButtons.add(closeButton);
        for (JPanel jp : new JPanel[] {jPanelSettings, jPanelGroup, jPanelTol, jPanelButtons}) {
            jp.setOpaque(false);
        }

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doApply();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Hiding rather than disposing keeps the entered values and the recorded
                // calculated values for the next opening.
                setVisible(false);
            }
        });

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelSettings, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    /** The viewer applies the settings off the event thread, as a recalculation takes a while. */
    private void doApply() {
        // A one-element array lets the anonymous worker carry the viewer's result from construct
        // to finished.
        final boolean[] bApplied = new boolean[1];
        // Disabling both buttons stops a second Apply, or closing the dialog, while the viewer is
        // still applying.
        applyButton.setEnabled(false);
        closeButton.setEnabled(false);
        jProgressBar1.setValue(0);
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                bApplied[0] = parentFrame.processApplyReporterQuantChanges();
                return "Done";
            }

            public void finished() {
                applyButton.setEnabled(true);
                closeButton.setEnabled(true);
                if (bApplied[0]) {
                    // Recording the entries makes needsReCalc false until the user edits them
                    // again. For example, if the quantitation used 0.01 and 0.02 is applied, the
                    // calculated value becomes 0.02.
                    dCalcFragTolerance = getFragTolerance();
                    bCalcChooseClosestPeak = getReporterQuantChooseClosestPeak();
                    // Clearing the force box means the next Apply recalculates only if the
                    // settings changed or the box is checked again.
                    jCBForceRecalc.setSelected(false);
                    jProgressBar1.setValue(100);
                } else {
                    JOptionPane.showMessageDialog(ReporterQuantSettingsDialog.this, "Please enter a valid reporter ion mass tolerance.",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        worker.start();
    }

    public void updateReporterQuantDialog(final int _iPercent) {
        // The percentage may come from the worker thread, so the bar is updated on the event
        // thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jProgressBar1.setValue(_iPercent);
            }
        });
    }

    public void setGroups(ArrayList<String> _alGroups, String _sRefGroup) {
        // A null list leaves the box empty, so getSelectedGroup returns "". A name that is not
        // among the groups leaves the first group selected.
        jComboBoxRefGroup.removeAllItems();
        if (_alGroups != null) {
            for (String sGroup : _alGroups) {
                jComboBoxRefGroup.addItem(sGroup);
            }
        }
        jComboBoxRefGroup.setSelectedItem(_sRefGroup);
    }

    /** The chosen reference group, "" when there is none. */
    public String getSelectedGroup() {
        return jComboBoxRefGroup.getSelectedItem() == null ? "" : jComboBoxRefGroup.getSelectedItem().toString();
    }

    public void setFragTolerance(double _dTol) {
        // Pass the tolerance the present quantitation used, because it is also recorded as the
        // calculated value. Double.toString(0.5) gives "0.5", which parses back to the same value,
        // so needsReCalc stays false.
        dCalcFragTolerance = _dTol;
        jTF_FragTolerance.setText(Double.toString(_dTol));
    }

    /** The tolerance entered; -1 when it is not a number. */
    public double getFragTolerance() {
        try {
            // Trimming lets " 0.05 " parse as 0.05, while "abc" returns -1. Because -1 differs
            // from the recorded tolerance, needsReCalc is true for text that is not a number.
            return Double.parseDouble(jTF_FragTolerance.getText().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setNumPeptideLabels(int _iNumReporterPeptides, int _iNumPeptides) {
        // For example, 120 and 150 give "120 of 150 peptides have reporter ions."
        jLabelNumPeptides.setText(_iNumReporterPeptides + " of " + _iNumPeptides + " peptides have reporter ions.");
    }

    public void setReporterQuantChooseClosestPeak(boolean _bVal) {
        bCalcChooseClosestPeak = _bVal;
        jCBChooseClosestPeak.setSelected(_bVal);
    }

    public boolean getReporterQuantChooseClosestPeak() {
        return jCBChooseClosestPeak.isSelected();
    }

    public void setUseCorrectedIntensities(boolean _bVal) {
        // The corrected-intensities and incomplete-peptides boxes have no recorded calculated
        // value, so changing only them never makes needsReCalc true.
        jCBUseCorrectedIntensities.setSelected(_bVal);
    }

    public boolean getUseCorrectedIntensities() {
        return jCBUseCorrectedIntensities.isSelected();
    }

    public void setUseIncompletePeptides(boolean _bVal) {
        jCBUseIncompletePeptides.setSelected(_bVal);
    }

    public boolean getUseIncompletePeptides() {
        return jCBUseIncompletePeptides.isSelected();
    }

    public boolean getForceReporterQuantRecalc() {
        return jCBForceRecalc.isSelected();
    }

    /** True when the tolerance or the peak choice differs from the one the quantitation was made with. */
    public boolean needsReCalc() {
        // This is an exact comparison of doubles. If the calculated value is 0.02, an entry of
        // "0.020" parses equal and gives false, while "0.03" gives true.
        return getFragTolerance() != dCalcFragTolerance || getReporterQuantChooseClosestPeak() != bCalcChooseClosestPeak;
    }
}
