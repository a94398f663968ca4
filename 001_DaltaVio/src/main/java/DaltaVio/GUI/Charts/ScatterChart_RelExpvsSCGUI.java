package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative expression against spectral count. Data (getRelExpvsSCScatterPlotSpreadsheet): x log2
 * of the protein's spectral count, one y series per group (its log2 relative expression).
 */
public class ScatterChart_RelExpvsSCGUI extends ChartGUIBase
{

	public ScatterChart_RelExpvsSCGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. Spectral Count");
		addGroupOptions("Groups", false, true, true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		setChart(xyChart("Relative Expression vs. Spectral Count", "log2 Spectral Count", "log2 Relative Expression",
			addXY(new XYSeriesCollection(), parent.getRelExpvsSCScatterPlotSpreadsheet(sGroups, getDataType(), jCBOnlyAllGroups.isSelected()), sGroups), false));
	}
}
