package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

/**
 * The proteins' profiles over the chosen groups, clustered by sequence coverage (clusters in
 * ascending coverage). Data (getSeqCovClusterChartDataset): as the cluster chart's.
 */
public class SeqCovClusterChartGUI extends ClusterChartGUI
{
	public SeqCovClusterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Sequence Coverage Cluster Chart", false);
	}

	protected SpreadsheetData[] getClusters(String[] _sGroups)
	{
		return parent.getSeqCovClusterChartDataset(_sGroups, getDataType());
	}
}
