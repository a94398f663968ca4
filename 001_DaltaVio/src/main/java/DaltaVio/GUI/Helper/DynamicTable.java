package DaltaVio.GUI.Helper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A table over a list of rows (each an ArrayList of cells) whose first row is the column header,
 * such as a fragmentation table. Its cells are editable only when asked for.
 */
public class DynamicTable extends JTable
{
    private final boolean bEditable;

    public DynamicTable(ArrayList _alRows, boolean _bEditable)
    {
        bEditable = _bEditable;
        Vector vData = new Vector();
        for (int i = 1; i < _alRows.size(); i++) vData.add(new Vector((ArrayList) _alRows.get(i)));
        setModel(new DefaultTableModel(vData, new Vector((ArrayList) _alRows.get(0))));
    }

    public boolean isCellEditable(int _iRow, int _iColumn)
    {
        return bEditable;
    }

    /** Centres every column's cells. */
    public void centerColumns()
    {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.CENTER);
        for (int i = 0; i < getColumnCount(); i++) getColumnModel().getColumn(i).setCellRenderer(renderer);
    }

    /** Redraws the table after its rows or cells changed. */
    public void updateTable()
    {
        ((DefaultTableModel) getModel()).fireTableDataChanged();
        revalidate();
        repaint();
    }

    /**
     * Gives each column the width of its widest header or cell, and shares out what is left of the
     * scroll pane's width, so the table fills it or scrolls sideways.
     */
    public void setColumnWidth(JScrollPane _jsp)
    {
        int[] iWidths = new int[getColumnCount()];
        int iTotal = 0;
        for (int c = 0; c < iWidths.length; c++)
        {
            TableColumn column = getColumnModel().getColumn(c);
            Component comp = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c);
            iWidths[c] = comp.getPreferredSize().width;
            for (int r = 0; r < getRowCount(); r++)
                iWidths[c] = Math.max(iWidths[c], prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
            iWidths[c] += 2 * getIntercellSpacing().width + 4;
            iTotal += iWidths[c];
        }
        int iExtra = iWidths.length == 0 ? 0 : Math.max(0, _jsp.getViewport().getWidth() - iTotal) / iWidths.length;
        for (int c = 0; c < iWidths.length; c++) getColumnModel().getColumn(c).setPreferredWidth(iWidths[c] + iExtra);
    }
}
