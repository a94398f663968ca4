package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The filters a new protein set is made with: minimum protein group probability, minimum
 * peptide probability and, for decoy or concatenated searches, the use of decoys with a maximum
 * protein FDR (the "provalt" part).
 */
public class FilterPane extends JPanel
{
	private JTextField jtfMinProGroupProb = new JTextField("0.0", 4);
	private JTextField jtfMinPepProb = new JTextField("0.0", 4);
	private JCheckBox jcbUseDecoys = new JCheckBox("Use decoys");
	private JTextField jtfMaxProFDR = new JTextField("0.0", 4);
	private JLabel jlMaxProFDR = new JLabel("Max protein FDR:");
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
		setProvaltPaneEnabled(false);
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

	/**
	 * The settings of set _iRunIndex of _piq from this pane; a value that is not a number from 0
	 * to 1 throws, with a message naming it.
	 */
	public ProteomeSettings getProteomeSettings(int _iRunIndex, DaltaVioProteome _piq)
	{
		boolean bUseDecoys = jcbUseDecoys.isEnabled() && jcbUseDecoys.isSelected();
		return new ProteomeSettings(parse(jtfMinProGroupProb, "minimum protein group probability"),
			parse(jtfMinPepProb, "minimum peptide probability"), bUseDecoys ? parse(jtfMaxProFDR, "maximum protein FDR") : 0, bUseDecoys);
	}

	private static double parse(JTextField _jtf, String _sName)
	{
		try
		{
			double dVal = Double.parseDouble(_jtf.getText().trim());
			if (dVal >= 0 && dVal <= 1) return dVal;
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		throw new IllegalArgumentException("The " + _sName + " must be a number from 0 to 1.");
	}
}
