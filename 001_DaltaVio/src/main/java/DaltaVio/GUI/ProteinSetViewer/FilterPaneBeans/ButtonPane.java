package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * Makes a new protein set from the filter pane above it: its name (typed or automatic),
 * optionally from a previous set instead of all data, and the create button, which turns into a
 * cancel button while the set is made.
 */
public class ButtonPane extends JPanel
{
	private static final String CREATE = "Create New Protein Set", CANCEL = "Cancel", FINISHING = "Finishing...";
	private ProteinSetViewer itsViewer;
	private JTextField jtfName = new JTextField(12);
	private JCheckBox jcbAutoName = new JCheckBox("Automatic name", true);
	private JCheckBox jcbFilterPrevious = new JCheckBox("Filter previous protein set:");
	private JComboBox jcbPrevious = new JComboBox();
	private JButton jbCreate = new JButton(CREATE);
	private JProgressBar jpbProgress = new JProgressBar();

	/** _bWithPrevious: offers filtering a previous set (intermediate and advanced panes). */
	public ButtonPane(ProteinSetViewer _viewer, boolean _bWithPrevious)
	{
		super(new GridLayout(0, 1, 4, 4));
		itsViewer = _viewer;
		setOpaque(false);
		setBorder(BorderFactory.createTitledBorder("New Protein Set"));
		jtfName.setEnabled(false);
		jcbAutoName.setOpaque(false);
		jcbAutoName.addActionListener(e -> jtfName.setEnabled(!jcbAutoName.isSelected()));
		add(jcbAutoName);
		add(jtfName);
		if (_bWithPrevious)
		{
			jcbFilterPrevious.setOpaque(false);
			jcbFilterPrevious.addActionListener(e -> jcbPrevious.setEnabled(jcbFilterPrevious.isSelected()));
			jcbPrevious.setEnabled(false);
			add(jcbFilterPrevious);
			add(jcbPrevious);
		}
		jbCreate.addActionListener(e -> {
			if (CANCEL.equals(jbCreate.getText())) itsViewer.setKillCreateNewProteinSet(true);
			else if (filterPrevious() && getFilterProteinSetName() == null) JOptionPane.showMessageDialog(this, "Please choose the protein set to filter.");
			else itsViewer.processNewProteinSetEvent();
		});
		add(jbCreate);
		jpbProgress.setVisible(false);
		add(jpbProgress);
	}

	public String getProteinSetName() { return jtfName.getText().trim(); }
	public boolean isNamingAutomatically() { return jcbAutoName.isSelected() || getProteinSetName().isEmpty(); }

	/** Proposes a name: automatic naming is turned off. */
	public void setProteinSetName(String _sName)
	{
		jtfName.setText(_sName);
		jcbAutoName.setSelected(false);
		jtfName.setEnabled(true);
	}

	public boolean filterPrevious() { return jcbFilterPrevious.isSelected(); }
	public String getFilterProteinSetName() { return (String) jcbPrevious.getSelectedItem(); }

	/** The sets that can be filtered, keeping the chosen one where it still exists. */
	public void setProteinSetNames(String[] _saNames)
	{
		Object oSelected = jcbPrevious.getSelectedItem();
		jcbPrevious.setModel(new DefaultComboBoxModel(_saNames));
		if (oSelected != null) jcbPrevious.setSelectedItem(oSelected);
	}

	public void changeProteinSetButtonToCancel() { jbCreate.setText(CANCEL); }
	public void changeProteinSetButtonToFinishing() { jbCreate.setText(FINISHING); }

	public void restoreProteinSetButton()
	{
		jbCreate.setText(CREATE);
		jbCreate.setEnabled(true);
	}

	public void disableProteinSetButton() { jbCreate.setEnabled(false); }
	public void enableProteinSetButton() { jbCreate.setEnabled(true); }

	public void startProgressBar()
	{
		jpbProgress.setIndeterminate(true);
		jpbProgress.setVisible(true);
	}

	public void stopProgressBar()
	{
		jpbProgress.setIndeterminate(false);
		jpbProgress.setVisible(false);
	}
}
