package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Warns, before rows are selected in a table, that the table shows only the top proteins or
 * peptides (menu View), so some rows asked for may not be shown. Each kind can be silenced.
 */
public class TopViewWarning extends JDialog
{
	private boolean bShowForProteins = true, bShowForPeptides = true, bForProteins;
	private JLabel jlMessage = new JLabel();
	private JCheckBox jcbDontShow = new JCheckBox("Do not show this warning again");

	public TopViewWarning(ProteinSetViewer _parent, boolean _bModal)
	{
		super(_parent, "Warning", _bModal);
		JButton jbOk = new JButton("OK");
		jbOk.addActionListener(e -> {
			if (bForProteins) bShowForProteins = !jcbDontShow.isSelected();
			else bShowForPeptides = !jcbDontShow.isSelected();
			setVisible(false);
		});
		jlMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jcbDontShow.setOpaque(false);
		JPanel jpSouth = new JPanel(new FlowLayout());
		jpSouth.setOpaque(false);
		jpSouth.add(jcbDontShow);
		jpSouth.add(jbOk);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		getContentPane().add(jlMessage, BorderLayout.CENTER);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/** True while the warning for proteins (or peptides) is not silenced. */
	public boolean getShowWarning(boolean _bForProteins)
	{
		return _bForProteins ? bShowForProteins : bShowForPeptides;
	}

	public void showWarning(boolean _bForProteins)
	{
		bForProteins = _bForProteins;
		String sKind = _bForProteins ? "proteins" : "peptides";
		jlMessage.setText("<html>The " + (_bForProteins ? "protein" : "peptide") + " table shows only the top " + sKind
			+ ".<br>Some of the " + sKind + " to select may not be shown: choose View &gt; Show All "
			+ (_bForProteins ? "Proteins" : "Peptides") + " to see them all.</html>");
		jcbDontShow.setSelected(false);
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
}
