package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

/**
 * The proteins' values against their sequence coverage. Data (getSeqCovClusterChartDataset): one
 * sheet per chosen group, x the sequence coverage (%), y series 0 the value.
 */
public class SeqCovClusterChartGUI extends ChartGUIBase
{

	public SeqCovClusterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Sequence Coverage Cluster Chart");
		addGroupOptions("Groups", false, true, false);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		setChart(xyChart("Sequence Coverage Cluster Chart", "Sequence Coverage (%)", (String) jComboDataType.getSelectedItem(), toXY(parent.getSeqCovClusterChartDataset(sGroups, getDataType()), sGroups), false));
	}
}
