package DaltaVio.GUI.ProteinSetViewer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A row of links, one per container (protein set) at its index: a check box that marks it for a
 * set function and its name, which shows it. A deleted container keeps its index as an empty
 * slot, so the indices stay those of the proteome's protein sets. Links act only while the
 * explorer is enabled.
 */
public class ContainerExplorer extends JPanel
{
	protected ProteinSetViewer itsViewer;
	private ArrayList<JCheckBox> alChecks = new ArrayList<JCheckBox>();
	private ArrayList<JButton> alLinks = new ArrayList<JButton>();
	private JPanel jpLinks = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));

	protected ContainerExplorer(ProteinSetViewer _viewer)
	{
		itsViewer = _viewer;
		jpLinks.setOpaque(false);
	}

	protected JPanel getLinksPanel() { return jpLinks; }

	/** Adds the link of set _iInx (a null name: an empty slot). */
	public void addLink(String _sName, int _iInx)
	{
		while (alLinks.size() < _iInx) addSlot(null);
		if (alLinks.size() == _iInx) addSlot(_sName);
		else renameLink(_sName, _iInx);
		layoutLinks();
	}

	private void addSlot(String _sName)
	{
		alChecks.add(_sName == null ? null : newCheck());
		alLinks.add(_sName == null ? null : newLink(_sName));
	}

	private JCheckBox newCheck()
	{
		JCheckBox jcb = new JCheckBox();
		jcb.setOpaque(false);
		return jcb;
	}

	private JButton newLink(String _sName)
	{
		JButton jb = new JButton(_sName);
		jb.setBorderPainted(false);
		jb.setContentAreaFilled(false);
		jb.setForeground(Color.BLUE);
		jb.addActionListener(e -> {
			int iInx = alLinks.indexOf(jb);
			if (!isEnabled() || iInx < 0) return;
			itsViewer.renderProteinSet(iInx);
			itsViewer.renderLogPanel(iInx);
		});
		return jb;
	}

	/** Takes out the link of a set that was never made (the last index). */
	public void deleteLink(int _iInx)
	{
		if (_iInx >= alLinks.size()) return;
		alChecks.remove(_iInx);
		alLinks.remove(_iInx);
		layoutLinks();
	}

	/** Empties the slot of a removed set, so later sets keep their indices. */
	public void removeLink(int _iInx)
	{
		alChecks.set(_iInx, null);
		alLinks.set(_iInx, null);
		layoutLinks();
	}

	public void renameLink(String _sName, int _iInx)
	{
		if (_sName == null) { removeLink(_iInx); return; }
		if (alLinks.get(_iInx) == null)
		{
			alChecks.set(_iInx, newCheck());
			alLinks.set(_iInx, newLink(_sName));
		}
		else alLinks.get(_iInx).setText(_sName);
		layoutLinks();
	}

	/** Marks the link of the shown set (none for a negative index). */
	public void updateLinks(int _iCurInx)
	{
		for (int i = 0; i < alLinks.size(); i++)
			if (alLinks.get(i) != null)
			{
				alLinks.get(i).setFont(alLinks.get(i).getFont().deriveFont(i == _iCurInx ? Font.BOLD : Font.PLAIN));
				alLinks.get(i).setForeground(i == _iCurInx ? Color.BLACK : Color.BLUE);
			}
	}

	private void layoutLinks()
	{
		jpLinks.removeAll();
		for (int i = 0; i < alLinks.size(); i++)
			if (alLinks.get(i) != null)
			{
				jpLinks.add(alChecks.get(i));
				jpLinks.add(alLinks.get(i));
			}
		jpLinks.revalidate();
		jpLinks.repaint();
	}

	/** The set names in index order, without the empty slots. */
	public String[] getProteinSetNames()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		for (JButton jb : alLinks) if (jb != null) alNames.add(jb.getText());
		return alNames.toArray(new String[0]);
	}

	/** The index of the set named so, or -1. */
	public int getPSetInxFromName(String _sName)
	{
		for (int i = 0; i < alLinks.size(); i++)
			if (alLinks.get(i) != null && alLinks.get(i).getText().equals(_sName)) return i;
		return -1;
	}

	/** The indices of the checked sets, in index order. */
	protected ArrayList<Integer> getCheckedIndices()
	{
		ArrayList<Integer> alInx = new ArrayList<Integer>();
		for (int i = 0; i < alChecks.size(); i++) if (alChecks.get(i) != null && alChecks.get(i).isSelected()) alInx.add(i);
		return alInx;
	}

	public int numChecked() { return getCheckedIndices().size(); }
	public boolean someChecked() { return numChecked() > 0; }

	/** Unchecks every set. */
	public void deSelect()
	{
		for (JCheckBox jcb : alChecks) if (jcb != null) jcb.setSelected(false);
	}
}
