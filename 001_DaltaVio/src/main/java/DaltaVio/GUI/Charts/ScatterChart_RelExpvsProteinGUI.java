package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JComboBox;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative expression protein by protein. Data (getRelExpvsProteinScatterPlotSpreadsheet): x the
 * protein's place in the chosen order (0 by accession, 1 by the first group's relative
 * expression), one y series per compared group.
 */
public class ScatterChart_RelExpvsProteinGUI extends ChartGUIBase
{
	private JComboBox jComboOrderBy;

	public ScatterChart_RelExpvsProteinGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. Protein");
		bDrawOnSetGroups = false;
		addGroupOptions("Compared groups", true, true, true);
		jComboOrderBy = addOption("Order proteins by", new JComboBox(new String[] {"Accession", "Relative Expression"}));
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		setChart(xyChart("Relative Expression vs. Protein", "Protein (by " + jComboOrderBy.getSelectedItem() + ")", "log2 Relative Expression",
			addXY(new XYSeriesCollection(), parent.getRelExpvsProteinScatterPlotSpreadsheet(getSelected(jListRefGroups, true), sGroups, getDataType(), jComboOrderBy.getSelectedIndex(), jCBOnlyAllGroups.isSelected()), sGroups), false));
	}
}
