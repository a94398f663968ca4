/*
 * Shows one quantified peptide in a dialog that is built empty once and then filled by initialize.
 * Call initialize before the dialog is shown, because the four labels and the species table stay
 * blank until then. initialize can be called again to show another peptide, since each call
 * replaces the table model. Close and the title-bar close both dispose the dialog.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.QuantPeptideInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The quantitation of one MS1-quantified peptide in one source file: the peptide, its quant id,
 * charge, and per species the m/z, XIC area, signal to noise and isotope score.
 */
public class QuantPeptideInfoViewer extends javax.swing.JDialog {

    private JLabel jLabelPeptide;
    private JLabel jLabelSource;
    private JLabel jLabelQuantPepID;
    private JLabel jLabelCharge;
    private JTable jTableSpecies;

    public QuantPeptideInfoViewer(ProteinSetViewer parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setTitle("Quant Peptide Info");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jLabelPeptide = new JLabel();
        jLabelSource = new JLabel();
        jLabelQuantPepID = new JLabel();
        jLabelCharge = new JLabel();
        jTableSpecies = new JTable();
        // Removing the default editor for Object makes every cell read-only, because
        // DefaultTableModel reports Object as the class of each column.
        jTableSpecies.setDefaultEditor(Object.class, null);
        JButton closeButton = new JButton("Close");

        // Zero rows with one column puts each label on its own line, and the grid grows to fit
        // however many labels are added.
        JPanel jPanelLabels = new JPanel(new GridLayout(0, 1));
        jPanelLabels.setOpaque(false);
        jPanelLabels.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
        for (JLabel jl : new JLabel[] {jLabelPeptide, jLabelSource, jLabelQuantPepID, jLabelCharge}) {
            jPanelLabels.add(jl);
        }
        JScrollPane jScrollPane1 = new JScrollPane(jTableSpecies);
        // pack uses this preferred size to set the space given to the species table.
        jScrollPane1.setPreferredSize(new Dimension(550, 120));
        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(closeButton);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        getContentPane().add(jPanelLabels, BorderLayout.NORTH);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    public void initialize(QuantPeptideInfo _qpi) {
        jLabelPeptide.setText("Peptide: " + _qpi.getPeptide());
        jLabelSource.setText("Source file: " + _qpi.getSource());
        jLabelQuantPepID.setText("Quant peptide ID: " + _qpi.getQuantPepID());
        jLabelCharge.setText("Charge: " + _qpi.getCharge());
        // The model starts with no rows and these five headers, and each species array fills the
        // columns in this order.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Species", "m/z", "XIC Area", "Signal to Noise", "Isotope Score"}, 0);
        for (Object[] oaSpecies : _qpi.getSpecies()) {
            model.addRow(oaSpecies);
        }
        // A new model drops the previous peptide's rows rather than adding to them.
        jTableSpecies.setModel(model);
        // Packing here resizes the dialog to fit the new label texts.
        pack();
    }
}
