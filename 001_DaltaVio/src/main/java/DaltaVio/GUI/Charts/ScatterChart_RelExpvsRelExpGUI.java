package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.Arrays;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative expression against relative expression. Data (getRelExpvsRelExpScatterPlotSpreadsheet):
 * x the relative expression of the first compared group, one y series per other compared group.
 */
public class ScatterChart_RelExpvsRelExpGUI extends ChartGUIBase
{

	public ScatterChart_RelExpvsRelExpGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. Relative Expression");
		addGroupOptions("Compared groups", true, true, true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		if (sGroups.length == 0) return;
		setChart(xyChart("Relative Expression vs. Relative Expression", "log2 Relative Expression (" + sGroups[0] + ")", "log2 Relative Expression",
			addXY(new XYSeriesCollection(), parent.getRelExpvsRelExpScatterPlotSpreadsheet(getSelected(jListRefGroups, true), sGroups, getDataType(), jCBOnlyAllGroups.isSelected()), Arrays.copyOfRange(sGroups, 1, sGroups.length)), false));
	}
}
