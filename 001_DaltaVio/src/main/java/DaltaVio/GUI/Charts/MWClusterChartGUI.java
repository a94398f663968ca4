package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

/**
 * The proteins' values against their molecular weight. Data (getMWClusterChartDataset): one sheet
 * per chosen group, x the molecular weight (kDa), y series 0 the value.
 */
public class MWClusterChartGUI extends ChartGUIBase
{

	public MWClusterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Molecular Weight Cluster Chart");
		addGroupOptions("Groups", false, true, false);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		setChart(xyChart("Molecular Weight Cluster Chart", "Molecular Weight (kDa)", (String) jComboDataType.getSelectedItem(), toXY(parent.getMWClusterChartDataset(sGroups, getDataType()), sGroups), false));
	}
}
