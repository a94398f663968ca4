package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * The proteins' values in the compared groups against those in the reference groups. Data
 * (getScatterPlotSpreadsheet): x the value in the reference groups, one y series per compared
 * group. Without a viewer the window opens empty.
 */
public class ScatterChartGUI extends ChartGUIBase
{

	public ScatterChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Scatter Plot");
		addGroupOptions("Compared groups", true, true, false);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		String sType = (String) jComboDataType.getSelectedItem();
		setChart(xyChart("Scatter Plot", sType + " (reference)", sType, addXY(new XYSeriesCollection(), parent.getScatterPlotSpreadsheet(getSelected(jListRefGroups, true), sGroups, getDataType()), sGroups), false));
	}
}
