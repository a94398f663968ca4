package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.Color;

import javax.swing.JCheckBox;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StatisticalBarRenderer;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;

/**
 * Bar chart of the compared groups. Data (getBarChartDataset): one sheet per bar series, x the
 * index of the group among the compared ones, y series 0 the value and y series 1 its standard
 * deviation, drawn as an error bar when asked for.
 */
public class BarChartGUI extends ChartGUIBase
{
	private JCheckBox jCBShowSTD;

	public BarChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Bar Chart");
		addGroupOptions("Groups", false, true, false);
		jCBShowSTD = addCheckBox("Show standard deviation", true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		boolean bSTD = jCBShowSTD.isSelected();
		SpreadsheetData[] sheets = parent.getBarChartDataset(sGroups, getDataType(), bSTD);
		DefaultStatisticalCategoryDataset data = new DefaultStatisticalCategoryDataset();
		for (int k = 0; sheets != null && k < sheets.length; k++)
		{
			if (sheets[k] == null) continue;
			boolean bHasSTD = bSTD && numSeries(sheets[k]) > 1;
			String sSeries = sheets.length == 1 ? (String) jComboDataType.getSelectedItem() : "Series " + (k + 1);
			for (int i = 0; i < sheets[k].getXNumPoints(); i++)
				data.add(sheets[k].getYData(0, i), bHasSTD ? sheets[k].getYData(1, i) : 0, sSeries, label(sGroups, sheets[k].getXData(i)));
		}
		JFreeChart chart = ChartFactory.createBarChart("Bar Chart", "Group", (String) jComboDataType.getSelectedItem(), data, PlotOrientation.VERTICAL, data.getRowCount() > 1, true, false);
		chart.getCategoryPlot().setBackgroundPaint(Color.white);
		if (bSTD)
		{
			StatisticalBarRenderer renderer = new StatisticalBarRenderer();
			renderer.setErrorIndicatorPaint(Color.black);
			chart.getCategoryPlot().setRenderer(renderer);
		}
		setChart(chart);
	}
}
