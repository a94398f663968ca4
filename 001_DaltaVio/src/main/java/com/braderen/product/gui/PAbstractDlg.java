package com.braderen.product.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Base of the modal OK/Cancel dialogs. A subclass builds its components with
 * initializeComponents() (which makes OK and Cancel), places them in setLayout() and handles
 * every button wired to itsBtnListener in actions(). showDlg() blocks until the dialog is hidden
 * or disposed and answers JOptionPane.OK_OPTION only when the subclass set itsOption on OK.
 */
public abstract class PAbstractDlg extends JDialog
{
	protected JButton itsOkBtn;
	protected JButton itsCancelBtn;
	protected int itsOption = JOptionPane.CANCEL_OPTION;
	protected ActionListener itsBtnListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent _e)
		{
			actions(_e);
		}
	};

	protected PAbstractDlg(Frame _owner, String _sTitle)
	{
		super(_owner, _sTitle, true);
	}

	protected void initializeComponents()
	{
		itsOkBtn = new JButton("OK");
		itsCancelBtn = new JButton("Cancel");
		itsOkBtn.addActionListener(itsBtnListener);
		itsCancelBtn.addActionListener(itsBtnListener);
	}

	protected abstract void setLayout();

	protected abstract void actions(ActionEvent _e);

	public int showDlg()
	{
		itsOption = JOptionPane.CANCEL_OPTION;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return itsOption;
	}
}
