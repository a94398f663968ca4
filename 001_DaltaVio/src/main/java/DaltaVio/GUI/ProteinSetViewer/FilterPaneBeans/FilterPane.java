package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The filters a new protein set is made with: minimum protein group probability, minimum
 * peptide probability and, for decoy or concatenated searches, the use of decoys with a maximum
 * protein FDR (the "provalt" part); a minimum peptide score (single result type only) and a sample
 * group the matches are "in" or "not in" (none: all groups).
 */
public class FilterPane extends JPanel
{
	private JTextField jtfMinProGroupProb = new JTextField("0.0", 4);
	private JTextField jtfMinPepProb = new JTextField("0.0", 4);
	private JCheckBox jcbUseDecoys = new JCheckBox("Use decoys");
	private JTextField jtfMaxProFDR = new JTextField("0.0", 4);
	private JLabel jlMaxProFDR = new JLabel("Max protein FDR:");
	private static final String NONE = "(all)", IN = "in", NOT_IN = "not in";
	private JTextField jtfMinPepScore = new JTextField("0.0", 4);
	private JLabel jlGroup = new JLabel("Sample group:");
	private JComboBox jcbInOrNotIn = new JComboBox(new String[] {IN, NOT_IN});
	private JComboBox jcbGroup = new JComboBox(new String[] {NONE});
	private int iRows;

	public FilterPane(String _sTitle)
	{
		super(new GridBagLayout());
		setOpaque(false);
		setBorder(BorderFactory.createTitledBorder(_sTitle));
		jcbUseDecoys.setOpaque(false);
		jcbUseDecoys.addActionListener(e -> setFDREnabled());
		addRow(new JLabel("Min protein group probability:"), jtfMinProGroupProb);
		addRow(new JLabel("Min peptide probability:"), jtfMinPepProb);
		addRow(jcbUseDecoys, null);
		addRow(jlMaxProFDR, jtfMaxProFDR);
		addRow(new JLabel("Min peptide score:"), jtfMinPepScore);
		addRow(jlGroup, jcbInOrNotIn);
		addRow(new JLabel(), jcbGroup);
		setProvaltPaneEnabled(false);
		setNotInEnabled(false);
	}

	private void addRow(JComponent _label, JComponent _field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = iRows++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		add(_label, gbc);
		if (_field == null) return;
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_field, gbc);
	}

	public void setMinProGroupProb(double _dVal) { jtfMinProGroupProb.setText(String.valueOf(_dVal)); }
	public void setMinPepProb(double _dVal) { jtfMinPepProb.setText(String.valueOf(_dVal)); }
	public void setMaxProFDR(double _dVal) { jtfMaxProFDR.setText(String.valueOf(_dVal)); }

	/** The decoy choice and FDR can be set only when the search had decoys. */
	public void setProvaltPaneEnabled(boolean _bVal)
	{
		jcbUseDecoys.setEnabled(_bVal);
		setFDREnabled();
	}

	private void setFDREnabled()
	{
		boolean bVal = jcbUseDecoys.isEnabled() && jcbUseDecoys.isSelected();
		jlMaxProFDR.setEnabled(bVal);
		jtfMaxProFDR.setEnabled(bVal);
	}

	/** No decoys and no FDR cut. */
	public void resetProvaltPane()
	{
		jcbUseDecoys.setSelected(false);
		jtfMaxProFDR.setText("0.0");
		setFDREnabled();
	}

	public void setPepScoreEnabled(boolean _bVal) { jtfMinPepScore.setEnabled(_bVal); }

	/** "not in" needs two groups or more. */
	public void setNotInEnabled(boolean _bVal)
	{
		if (!_bVal) jcbInOrNotIn.setSelectedItem(IN);
		jcbInOrNotIn.setEnabled(_bVal);
	}

	public void setGroupLabel(String _sLabel) { jlGroup.setText(_sLabel); }

	/** The groups offered, keeping the chosen one where it still exists. */
	public void setGroupNames(String[] _saNames)
	{
		Object oSelected = jcbGroup.getSelectedItem();
		DefaultComboBoxModel model = new DefaultComboBoxModel(_saNames);
		model.insertElementAt(NONE, 0);
		jcbGroup.setModel(model);
		jcbGroup.setSelectedItem(oSelected);
	}

	/**
	 * The settings of set _iRunIndex of _piq from this pane; a probability that is not a number
	 * from 0 to 1, or a score that is not a number of 0 or more, throws, with a message naming it.
	 */
	public ProteomeSettings getProteomeSettings(int _iRunIndex, DaltaVioProteome _piq)
	{
		boolean bUseDecoys = jcbUseDecoys.isEnabled() && jcbUseDecoys.isSelected();
		String sGroup = NONE.equals(jcbGroup.getSelectedItem()) ? null : (String) jcbGroup.getSelectedItem();
		return new ProteomeSettings(parse(jtfMinProGroupProb, "minimum protein group probability", 1),
			parse(jtfMinPepProb, "minimum peptide probability", 1), bUseDecoys ? parse(jtfMaxProFDR, "maximum protein FDR", 1) : 0, bUseDecoys,
			jtfMinPepScore.isEnabled() ? parse(jtfMinPepScore, "minimum peptide score", Double.MAX_VALUE) : 0, sGroup, NOT_IN.equals(jcbInOrNotIn.getSelectedItem()));
	}

	private static double parse(JTextField _jtf, String _sName, double _dMax)
	{
		try
		{
			double dVal = Double.parseDouble(_jtf.getText().trim());
			if (dVal >= 0 && dVal <= _dMax) return dVal;
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		throw new IllegalArgumentException("The " + _sName + (_dMax == 1 ? " must be a number from 0 to 1." : " must be a number of 0 or more."));
	}
}
