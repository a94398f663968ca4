package DaltaVio.GUI.Helper;

import java.awt.Dialog;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * An undecorated drop-down list under a dialog's field, for picking several items. The selection
 * listener is registered on the list's selection model, which is the events' source.
 */
public class PopUpDialog extends JDialog
{
    private DefaultListModel itsListModel = new DefaultListModel();
    private JList itsList = new JList(itsListModel);

    public PopUpDialog(Dialog _owner, boolean _bModal)
    {
        super(_owner, _bModal);
        setUndecorated(true);
        itsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getContentPane().add(new JScrollPane(itsList));
    }

    public void setSelectionListener(ListSelectionListener _listener)
    {
        itsList.getSelectionModel().addListSelectionListener(_listener);
    }

    public void setListItems(Object[] _objItems)
    {
        itsListModel.clear();
        for (Object obj : _objItems) itsListModel.addElement(obj);
    }

    public void insertItemAt(Object _obj, int _iIndex)
    {
        itsListModel.add(_iIndex, _obj);
    }

    /** Adds _obj to the selection, if the list holds it. */
    public void setSelected(Object _obj)
    {
        int i = itsListModel.indexOf(_obj);
        if (i >= 0) itsList.addSelectionInterval(i, i);
    }

    public Object[] getSelectedItems()
    {
        return itsList.getSelectedValuesList().toArray();
    }

    /** The first selected item, or null when none is. */
    public Object getTopSelected()
    {
        return itsList.getSelectedValue();
    }

    /** True when the first item is selected. */
    public boolean isTopSelected()
    {
        return itsList.isSelectedIndex(0);
    }
}
