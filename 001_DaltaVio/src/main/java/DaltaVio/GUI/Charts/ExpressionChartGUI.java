package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JCheckBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Expression profiles of the proteins over the chosen groups. Data (getExpressionChartSpreadsheet):
 * x the group's index, one y series per protein, labelled with its accession (log2 values when asked for).
 */
public class ExpressionChartGUI extends ChartGUIBase
{
	private JCheckBox jCBLogScale;

	public ExpressionChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Expression Chart");
		addGroupOptions("Groups", false, true, false);
		jCBLogScale = addCheckBox("Log scale", true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		boolean bLog = jCBLogScale.isSelected();
		SpreadsheetData sheet = parent.getExpressionChartSpreadsheet(sGroups, getDataType(), bLog);
		JFreeChart chart = xyChart("Expression Chart", "Group", (bLog ? "log2 " : "") + jComboDataType.getSelectedItem(), addXY(new XYSeriesCollection(), sheet, seriesLabels(sheet)), true);
		chart.removeLegend();
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Group", sGroups));
		setChart(chart);
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		parent.showProteinHighlight(seriesKey(_iSeries));
	}
}
