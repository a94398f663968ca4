package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.Core.IntensityQuant.IPCOptions;
import DaltaVio.Core.Modifications;

import java.awt.BorderLayout;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The elemental formulas (C, H, N, O, S, P with their counts, e.g. "C2H2O") the isotope pattern
 * options hold for the modifications; a formula can be corrected here.
 */
public class ElementsAndResolutionsPanel extends JPanel {

    private static final Pattern FORMULA = Pattern.compile("([A-Z][a-z]?-?\\d*)+");
    private JTable jTableFormulas;

    public ElementsAndResolutionsPanel() {
        super(new BorderLayout());
        jTableFormulas = new JTable();
        add(new JLabel("Elemental formulas of the modifications (editable):"), BorderLayout.NORTH);
        add(new JScrollPane(jTableFormulas), BorderLayout.CENTER);
    }

    public void initDaltaVioItems(IPCOptions _options) {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Modification", "Formula"}, 0) {
            public boolean isCellEditable(int _iRow, int _iCol) {
                return _iCol == 1;
            }
        };
        if (_options.getModificationTable() != null) {
            for (Object oMod : new TreeMap<Object, Object>(_options.getModificationTable()).values()) {
                model.addRow(new Object[] {((Modifications) oMod).getName(), ((Modifications) oMod).getFormula()});
            }
        }
        jTableFormulas.setModel(model);
    }

    /** The formula given for the modification; null when it has none here or it is no formula. */
    public String getFormula(String _sModName) {
        if (jTableFormulas.isEditing()) {
            jTableFormulas.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < jTableFormulas.getRowCount(); i++) {
            if (jTableFormulas.getValueAt(i, 0).equals(_sModName)) {
                String sFormula = String.valueOf(jTableFormulas.getValueAt(i, 1)).trim();
                return FORMULA.matcher(sFormula).matches() ? sFormula : null;
            }
        }
        return null;
    }
}
