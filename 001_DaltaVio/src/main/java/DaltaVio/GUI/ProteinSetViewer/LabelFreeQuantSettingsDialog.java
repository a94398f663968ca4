/*
 * Shows a multi-select list of sample groups and one check box, and hands the result to the parent
 * viewer. Callers fill it with setGroups and the two check-box setters, and read it back with
 * getRefGroups and useIntensitiesForRelExp. OK calls the viewer's
 * processApplyLabelFreeQuantChanges while the dialog still holds the user's choices, and only then
 * hides it. Cancel just hides the dialog and resets nothing, so edited widgets keep their state
 * until the setters run again.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Label-free quant settings: the reference sample group(s) relative expression is calculated
 * against, and whether precursor intensities rather than spectral counts give the relative
 * expression. OK hands the choices to the viewer.
 */
public class LabelFreeQuantSettingsDialog extends javax.swing.JDialog {

    /**
     * The viewer that OK notifies; it is set once, in the constructor.
     */
    private ProteinSetViewer parentFrame = null;
    private Color dialogColor;

    private JList<String> jListGroups;
    private JCheckBox jCheckBoxUseIntensities;
    private JButton okButton;
    private JButton cancelButton;

    public LabelFreeQuantSettingsDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        // dialogColor must be assigned before initComponents, which paints the content pane with
        // it.
        dialogColor = color;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        // The dialog is built, packed and centred, but stays hidden until a caller shows it.
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Label-free Quant Settings");
        jListGroups = new JList<String>();
        // Multiple intervals are allowed, so several reference groups can be picked at once.
        jListGroups.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jCheckBoxUseIntensities = new JCheckBox("Use precursor intensities for relative expression");
        jCheckBoxUseIntensities.setOpaque(false);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        JScrollPane jScrollPane = new JScrollPane(jListGroups);
        jScrollPane.setPreferredSize(new Dimension(300, 150));
        JPanel jPanelGroups = new JPanel(new BorderLayout());
        jPanelGroups.setOpaque(false);
        jPanelGroups.setBorder(BorderFactory.createTitledBorder("Reference Group(s)"));
        jPanelGroups.add(jScrollPane, BorderLayout.CENTER);

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(okButton);
        jPanelButtons.add(cancelButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The viewer is called before the dialog hides, so it runs while the selection is
                // still on screen.
                parentFrame.processApplyLabelFreeQuantChanges();
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelGroups, BorderLayout.NORTH);
        getContentPane().add(jCheckBoxUseIntensities, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    /** The sample groups, with the current reference groups selected. */
    public void setGroups(ArrayList<String> _alGroups, ArrayList _alRefGroups) {
        // A null group list gives an empty list instead of failing.
        jListGroups.setListData(_alGroups == null ? new String[0] : _alGroups.toArray(new String[0]));
        // Clearing first means no earlier reference selection survives a new group list.
        jListGroups.clearSelection();
        if (_alGroups != null && _alRefGroups != null) {
            for (Object oRef : _alRefGroups) {
                // References are matched by their text against the group names; unknown ones are
                // skipped. For example, groups [A, B, C] with references [C, X] select only index
                // 2.
                int iInx = _alGroups.indexOf(String.valueOf(oRef));
                if (iInx >= 0) {
                    jListGroups.addSelectionInterval(iInx, iInx);
                }
            }
        }
    }

    /** The selected reference groups; empty when none is selected. */
    public ArrayList getRefGroups() {
        // Gives a new list in list order, for example [A, C] for indices 0 and 2, so callers can
        // change it freely.
        return new ArrayList<String>(jListGroups.getSelectedValuesList());
    }

    public void setUseIntensitiesForRelExp(boolean _bVal) {
        jCheckBoxUseIntensities.setSelected(_bVal);
    }

    public void setUseIntensitiesForRelExpEnabled(boolean _bVal) {
        jCheckBoxUseIntensities.setEnabled(_bVal);
    }

    public boolean useIntensitiesForRelExp() {
        // A disabled box reads as false even when ticked, so disabling the option turns it off
        // without losing the tick.
        return jCheckBoxUseIntensities.isSelected() && jCheckBoxUseIntensities.isEnabled();
    }
}
