package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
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
	private JTextField jtfMinProGroupProb = new JTextField("0.0", 6);
	private JTextField jtfMinPepProb = new JTextField("0.0", 6);
	private JCheckBox jcbUseDecoys = new JCheckBox("Use decoys");
	private JTextField jtfMaxProFDR = new JTextField("0.0", 6);
	private JLabel jlMaxProFDR = new JLabel("Max protein FDR:");

	public FilterPane(String _sTitle)
	{
		super(new GridLayout(0, 2, 4, 4));
		setOpaque(false);
		setBorder(BorderFactory.createTitledBorder(_sTitle));
		add(new JLabel("Min protein group probability:"));
		add(jtfMinProGroupProb);
		add(new JLabel("Min peptide probability:"));
		add(jtfMinPepProb);
		jcbUseDecoys.setOpaque(false);
		jcbUseDecoys.addActionListener(e -> setFDREnabled());
		add(jcbUseDecoys);
		add(new JLabel());
		add(jlMaxProFDR);
		add(jtfMaxProFDR);
		setProvaltPaneEnabled(false);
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
