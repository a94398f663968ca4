/*
 * Renders one column's header as this check box. Each render records the model index of the column
 * being drawn, and the first render for a given header attaches a mouse listener to it. A click on
 * that column flips the box and repaints the header.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A column header drawn as a check box. A click on that header toggles it and tells the item
 * listener, which ticks or clears the column's rows.
 */
public class CheckBoxHeader extends JCheckBox implements TableCellRenderer
{
    /**
     * Stays -1 until the first render, so no click can match a column before then.
     */
    private int iColumn = -1;
    private JTableHeader itsHeader;

    public CheckBoxHeader(ItemListener _itemListener)
    {
        addItemListener(_itemListener);
        setHorizontalAlignment(CENTER);
        setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _bSelected, boolean _bFocus, int _iRow, int _iColumn)
    {
        // Comparing with the stored header attaches the listener only once per header.
        if (_table != null && _table.getTableHeader() != itsHeader)
        {
            itsHeader = _table.getTableHeader();
            itsHeader.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent _e)
                {
                    JTableHeader header = (JTableHeader) _e.getSource();
                    int iViewColumn = header.getColumnModel().getColumnIndexAtX(_e.getX());
                    // getColumnIndexAtX gives -1 outside the columns. Converting the view index to
                    // a model index keeps the match right after columns are dragged into a new
                    // order.
                    if (iViewColumn >= 0 && header.getTable().convertColumnIndexToModel(iViewColumn) == iColumn)
                    {
                        setSelected(!isSelected());
                        header.repaint();
                    }
                }
            });
            // Copies the header's colours and font, so this cell looks like the other header
            // cells.
            setForeground(itsHeader.getForeground());
            setBackground(itsHeader.getBackground());
            setFont(itsHeader.getFont());
        }
        // The model index is refreshed on every render.
        if (_table != null) iColumn = _table.convertColumnIndexToModel(_iColumn);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
