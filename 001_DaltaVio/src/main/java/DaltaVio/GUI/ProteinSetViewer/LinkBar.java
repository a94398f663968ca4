package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The bar over the viewer's tables: the protein sets as links, and the set functions on the
 * checked sets (a new set by union, intersection or difference, or remove or rename them) with
 * the new set's name, typed or automatic.
 */
public class LinkBar extends ContainerExplorer
{
	private JComboBox jcbFunction = new JComboBox(new String[] {"Union", "Intersection", "Difference", "Remove", "Rename"});
	private JTextField jtfName = new JTextField(12);
	private JCheckBox jcbAutoName = new JCheckBox("Automatic name", true);
	private boolean bReversePSetIndices;

	public LinkBar(ProteinSetViewer _viewer)
	{
		super(_viewer);
		setLayout(new BorderLayout());
		setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		JScrollPane jspLinks = new JScrollPane(getLinksPanel(), JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jspLinks.setOpaque(false);
		jspLinks.getViewport().setOpaque(false);
		jspLinks.setBorder(null);
		add(jspLinks, BorderLayout.CENTER);

		jtfName.setEnabled(false);
		jcbAutoName.setOpaque(false);
		jcbAutoName.addActionListener(e -> jtfName.setEnabled(!jcbAutoName.isSelected()));
		JButton jbGo = new JButton("Go");
		jbGo.addActionListener(e -> { if (isEnabled()) itsViewer.processProteinSetFunctionEvent(); });
		JPanel jpFunction = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
		jpFunction.setOpaque(false);
		jpFunction.add(new JLabel("On Checked Sets:"));
		jpFunction.add(jcbFunction);
		jpFunction.add(new JLabel("New Name:"));
		jpFunction.add(jtfName);
		jpFunction.add(jcbAutoName);
		jpFunction.add(jbGo);
		add(jpFunction, BorderLayout.EAST);
	}

	/** "Union", "Intersection", "Difference", "Remove" or "Rename". */
	public String getSelectedFunction() { return (String) jcbFunction.getSelectedItem(); }

	public String getProteinSetName() { return jtfName.getText().trim(); }
	public boolean isNamingAutomatically() { return jcbAutoName.isSelected() || getProteinSetName().isEmpty(); }

	/** The checked sets, reversed for the second pass of a difference (B minus A after A minus B). */
	public int[] getPSetsForFunction()
	{
		ArrayList<Integer> alInx = getCheckedIndices();
		if (bReversePSetIndices) Collections.reverse(alInx);
		return alInx.stream().mapToInt(Integer::intValue).toArray();
	}

	public boolean getReversePSetIndices() { return bReversePSetIndices; }
	public void setReversePSetIndices(boolean _bVal) { bReversePSetIndices = _bVal; }
}
