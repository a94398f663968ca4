package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

/**
 * The proteins' profiles over the chosen groups, clustered by molecular weight (clusters in
 * ascending weight). Data (getMWClusterChartDataset): as the cluster chart's.
 */
public class MWClusterChartGUI extends ClusterChartGUI
{
	public MWClusterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Molecular Weight Cluster Chart", false);
	}

	protected SpreadsheetData[] getClusters(String[] _sGroups)
	{
		return parent.getMWClusterChartDataset(_sGroups, getDataType());
	}
}
