package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The proteins' values in the compared groups against those in the reference groups. Data
 * (getScatterPlotSpreadsheet): x the value in the reference groups, one y series per compared
 * group, the points labelled with the proteins' accessions. Without a viewer the window opens empty.
 */
public class ScatterChartGUI extends ChartGUIBase
{
	private SpreadsheetData sheet;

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
		sheet = parent.getScatterPlotSpreadsheet(getSelected(jListRefGroups, true), sGroups, getDataType());
		JFreeChart chart = xyChart("Scatter Plot", sType + " (reference)", sType, addXY(new XYSeriesCollection(), sheet, sGroups), false);
		chart.getXYPlot().getRenderer().setBaseToolTipGenerator((d, s, i) -> sheet.getLabel(i));
		setChart(chart);
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		parent.showProteinHighlight(sheet.getLabel(_iItem));
	}
}
