/*
 * The viewer fills the dialog with the project's database name, the offered annotation databases,
 * and the first database's analyses. Picking another database asks the viewer for that database's
 * analyses and lists them for reading only. OK asks the viewer to apply the update and hides the
 * dialog only if that succeeds, so the user can retry with another database. Cancel also only
 * hides the dialog, so it is reused on each opening.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Update functional annotations: choose one of the annotation databases the program offers (the
 * analyses it holds are listed) and map its terms onto the project's proteins. The project's own
 * sequence database is named so that the user picks the matching one.
 */
public class UpdateFunctionalAnnotationsDialog extends javax.swing.JDialog {

    /**
     * The viewer that supplies each database's analyses and carries out the update.
     */
    private ProteinSetViewer parentFrame = null;
    private Color dialogColor;

    private JLabel jLabelDatabaseName;
    private JComboBox<String> jComboBoxDatabases;
    private JList<String> jListAnalyses;
    private JButton okButton;
    private JButton cancelButton;

    public UpdateFunctionalAnnotationsDialog(ProteinSetViewer parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Update Functional Annotations");
        jLabelDatabaseName = new JLabel(" ");
        jComboBoxDatabases = new JComboBox<String>();
        jListAnalyses = new JList<String>();
        // The list is disabled because it only shows the analyses; nothing in it is chosen.
        jListAnalyses.setEnabled(false);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        JPanel jPanelTop = new JPanel(new BorderLayout());
        JPanel jPanelDB = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelDB.add(new JLabel("Annotation database:"));
        jPanelDB.add(jComboBoxDatabases);
        jPanelTop.add(jLabelDatabaseName, BorderLayout.NORTH);
        jPanelTop.add(jPanelDB, BorderLayout.SOUTH);
        jPanelTop.setBorder(BorderFactory.createEmptyBorder(5, 8, 0, 8));

        JScrollPane jScrollPane = new JScrollPane(jListAnalyses);
        // Fixes the list area's size before pack, however many analyses there are.
        jScrollPane.setPreferredSize(new Dimension(350, 120));
        JPanel jPanelAnalyses = new JPanel(new BorderLayout());
        jPanelAnalyses.setBorder(BorderFactory.createTitledBorder("Analyses in this database"));
        jPanelAnalyses.add(jScrollPane, BorderLayout.CENTER);

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.add(okButton);
        jPanelButtons.add(cancelButton);
        for (JPanel jp : new JPanel[] {jPanelTop, jPanelDB, jPanelAnalyses, jPanelButtons}) {
            jp.setOpaque(false);
        }

        jComboBoxDatabases.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The null check skips the case where the model has no entries.
                if (jComboBoxDatabases.getSelectedItem() != null) {
                    setAnalyses(parentFrame.getAnalysesForAvailableProgramFunctionalAnalyses(getSelectedDatabase()));
                }
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The update runs on the event thread within this listener, so the wait cursor is
                // set before it and restored once it returns.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                boolean bMapped = parentFrame.processApplyUpdateFunctionalAnnotations();
                setCursor(Cursor.getDefaultCursor());
                // With nothing mapped the viewer has said so; the user may choose another database.
                if (bMapped) {
                    setVisible(false);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel keeps the chosen database for the next opening.
                setVisible(false);
            }
        });

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelTop, BorderLayout.NORTH);
        getContentPane().add(jPanelAnalyses, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    /** The project's sequence database. */
    public void setDatabaseName(String _sName) {
        jLabelDatabaseName.setText("Project sequence database: " + _sName);
    }

    /** A new model fires no action, so the annotation file is not read here: the viewer shows the first database's analyses. */
    public void setDatabases(ArrayList<String> _alDatabases) {
        // A DefaultComboBoxModel built from a non-empty array selects its first entry, so
        // getSelectedDatabase returns that entry before the user chooses. An empty list selects
        // nothing.
        jComboBoxDatabases.setModel(new DefaultComboBoxModel<String>(_alDatabases.toArray(new String[0])));
        // With no database on offer, OK is disabled.
        okButton.setEnabled(!_alDatabases.isEmpty());
    }

    public void setAnalyses(ArrayList<String> _alAnalyses) {
        // A null list clears the analyses shown.
        jListAnalyses.setListData(_alAnalyses == null ? new String[0] : _alAnalyses.toArray(new String[0]));
    }

    public String getSelectedDatabase() {
        // Returns "" when no database is selected, as with an empty list.
        return jComboBoxDatabases.getSelectedItem() == null ? "" : jComboBoxDatabases.getSelectedItem().toString();
    }
}
