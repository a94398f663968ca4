/*
 * Lists the project's modifications in a table with a tick column. initDaltaVioItems fills the
 * table, and getSelectedModifications reads it back. alMods holds the modifications in the same
 * order as the model's rows, so model row i stands for alMods entry i; both are rebuilt together
 * on every init.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.Core.Modifications;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The project's modifications, each ticked when its elemental formula is to enter the theoretical
 * isotope distributions of the peptides carrying it (see ElementsAndResolutionsPanel).
 */
public class ModificationsPanel extends JPanel {

    private JLabel jLabelInfo;
    private JTable jTableMods;
    /**
     * Parallel to the table model's rows; filled only by initDaltaVioItems.
     */
    private ArrayList<Modifications> alMods = new ArrayList<Modifications>();
    /**
     * Kept in a field because the model's isCellEditable reads it on every edit attempt, not just
     * once.
     */
    private boolean bReadOnly;

    public ModificationsPanel() {
        super(new BorderLayout());
        jLabelInfo = new JLabel(" ");
        jTableMods = new JTable();
        add(jLabelInfo, BorderLayout.NORTH);
        add(new JScrollPane(jTableMods), BorderLayout.CENTER);
    }

    /**
     * _bLabelQuant: labeling quantitation, whose label modifications are listed too; _bSelected:
     * the modifications start ticked; _bReadOnly: the ticks cannot be changed.
     */
    public void initDaltaVioItems(boolean _bLabelQuant, boolean _bSelected, Hashtable<String, Modifications> _htMods, boolean _bReadOnly) {
        bReadOnly = _bReadOnly;
        jLabelInfo.setText(_bLabelQuant ? "Modifications, label modifications included, in the isotope distributions:"
            : "Modifications in the isotope distributions:");
        // Column classes make the renderer show column 0 as a check box and column 4 as a number.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Use", "Modification", "Residues", "Formula", "Mono Mass"}, 0) {
            public Class<?> getColumnClass(int _iCol) {
                return _iCol == 0 ? Boolean.class : _iCol == 4 ? Double.class : String.class;
            }

            public boolean isCellEditable(int _iRow, int _iCol) {
                return _iCol == 0 && !bReadOnly;
            }
        };
        // Cleared so that a second init replaces the rows instead of adding to them, which keeps
        // the list and the new model the same length.
        alMods.clear();
        // Copying into a TreeMap sorts the rows by the hashtable's keys, giving a fixed order that
        // Hashtable iteration does not promise.
        for (Modifications mod : new TreeMap<String, Modifications>(_htMods).values()) {
            alMods.add(mod);
            model.addRow(new Object[] {_bSelected, mod.getName(), mod.getResidues(), mod.getFormula(), mod.getMonoMass()});
        }
        jTableMods.setModel(model);
    }

    /** The ticked modifications. */
    public ArrayList<Modifications> getSelectedModifications() {
        ArrayList<Modifications> alSelected = new ArrayList<Modifications>();
        for (int i = 0; i < alMods.size(); i++) {
            // Reads the model, whose indexes match alMods. Boolean.TRUE.equals treats a null or
            // non-Boolean cell as unticked.
            if (Boolean.TRUE.equals(jTableMods.getModel().getValueAt(i, 0))) {
                alSelected.add(alMods.get(i));
            }
        }
        return alSelected;
    }
}
