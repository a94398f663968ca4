package DaltaVio.GUI.Helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the column selectors: one check box per table/export column, in column order. A column
 * is shown and exported when its box is ticked and enabled; a disabled box is a column the project
 * does not have. The dialog is built only when first shown, so a selector also works headless
 * (batch exports read the default columns).
 */
public class ColumnSelect
{
	private Frame itsParent;
	private boolean bModal;
	private Color itsColor;
	private String sTitle;
	private JDialog itsDialog;
	protected ArrayList<JCheckBox> alColumns = new ArrayList<JCheckBox>();
	private ArrayList<ActionListener> alApplyListeners = new ArrayList<ActionListener>();

	protected ColumnSelect(Frame _parent, boolean _bModal, Color _color, String _sTitle)
	{
		itsParent = _parent;
		bModal = _bModal;
		itsColor = _color;
		sTitle = _sTitle;
	}

	protected JCheckBox addColumn(String _sName, boolean _bSelected)
	{
		JCheckBox jcb = new JCheckBox(_sName, _bSelected);
		jcb.setOpaque(false);
		alColumns.add(jcb);
		return jcb;
	}

	/** Clears and disables a column the project does not have. */
	protected static void disable(JCheckBox _jcb)
	{
		_jcb.setSelected(false);
		_jcb.setEnabled(false);
	}

	/** The search-engine columns (named "Mascot ...", "Sequest ...", "X!Tandem ...") start disabled; these enable them. */
	public void setHasMascot(boolean _bHas) { enableColumns("Mascot ", _bHas); }
	public void setHasSequest(boolean _bHas) { enableColumns("Sequest ", _bHas); }
	public void setHasXTandem(boolean _bHas) { enableColumns("X!Tandem ", _bHas); }

	private void enableColumns(String _sPrefix, boolean _bEnabled)
	{
		for (JCheckBox jcb : alColumns)
			if (jcb.getText().startsWith(_sPrefix)) jcb.setEnabled(_bEnabled);
	}

	/** Header names of the selected (ticked and enabled) columns, in column order. */
	public String[] getSelectedColumnNames()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		for (JCheckBox jcb : alColumns)
			if (jcb.isSelected() && jcb.isEnabled()) alNames.add(jcb.getText());
		return alNames.toArray(new String[0]);
	}

	/** Whether _sName is a column here that is not selected; names this selector lacks are not hidden. */
	public boolean isColumnHidden(String _sName)
	{
		for (JCheckBox jcb : alColumns)
			if (jcb.getText().equals(_sName)) return !(jcb.isSelected() && jcb.isEnabled());
		return false;
	}

	/** Listeners told when OK applies the chosen columns, the views showing them. */
	public void addActionListener(ActionListener _al) { alApplyListeners.add(_al); }
	public void removeActionListener(ActionListener _al) { alApplyListeners.remove(_al); }

	/** Drops a built dialog so the next show lays out the current columns. */
	protected void resetDialog()
	{
		if (itsDialog != null) itsDialog.dispose();
		itsDialog = null;
	}

	public void setVisible(boolean _bVisible)
	{
		if (itsDialog == null)
		{
			if (!_bVisible) return;
			itsDialog = new JDialog(itsParent, sTitle, bModal);
			JPanel jpColumns = new JPanel(new GridLayout(0, 2));
			jpColumns.setOpaque(false);
			for (JCheckBox jcb : alColumns) jpColumns.add(jcb);
			JButton jbOk = new JButton("OK");
			jbOk.addActionListener(e -> {
				itsDialog.setVisible(false);
				for (ActionListener al : new ArrayList<ActionListener>(alApplyListeners)) al.actionPerformed(e);
			});
			JPanel jpButtons = new JPanel();
			jpButtons.setOpaque(false);
			jpButtons.add(jbOk);
			itsDialog.getContentPane().setBackground(itsColor);
			itsDialog.getContentPane().add(jpColumns, BorderLayout.CENTER);
			itsDialog.getContentPane().add(jpButtons, BorderLayout.SOUTH);
			itsDialog.pack();
			itsDialog.setLocationRelativeTo(itsParent);
		}
		itsDialog.setVisible(_bVisible);
	}
}
