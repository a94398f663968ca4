/*
 * Draws a bar chart of the proteins' values in the chosen groups, and a click on a bar highlights
 * its protein in the viewer. drawChart turns each y series of the viewer's first sheet into one
 * group's bars, keyed by the point labels, and takes error bars from the second sheet.
 */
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
 * Bar chart of the proteins' values in the chosen groups. Data (getBarChartDataset): [0] x the
 * protein's index, one y series per group; [1], when asked for, their standard deviations, drawn
 * as error bars. The proteins are labelled with their accessions.
 */
public class BarChartGUI extends ChartGUIBase
{
	private JCheckBox jCBShowSTD;

	public BarChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Bar Chart");
		// Offers only the group list, all selected, and the data type combo.
		addGroupOptions("Groups", false, true, false);
		jCBShowSTD = addCheckBox("Show standard deviation", true);
		addShowButton();
	}

	protected void drawChart()
	{
		// With nothing selected every group is used, so series g matches sGroups[g].
		String[] sGroups = getSelected(jListGroups, true);
		boolean bSTD = jCBShowSTD.isSelected();
		SpreadsheetData[] sheets = parent.getBarChartDataset(sGroups, getDataType(), bSTD);
		DefaultStatisticalCategoryDataset data = new DefaultStatisticalCategoryDataset();
		// Deviation is 0 when unchecked or with a single sheet; series beyond sGroups become
		// "Series n".
		for (int g = 0, n = numSeries(sheets[0]); g < n; g++)
			for (int i = 0; i < sheets[0].getXNumPoints(); i++)
				data.add(sheets[0].getYData(g, i), bSTD && sheets.length > 1 ? sheets[1].getYData(g, i) : 0, seriesName(sGroups, g), sheets[0].getLabel(i));
		JFreeChart chart = ChartFactory.createBarChart("Bar Chart", "Protein", (String) jComboDataType.getSelectedItem(), data, PlotOrientation.VERTICAL, true, true, false);
		chart.getCategoryPlot().setBackgroundPaint(Color.white);
		// The default bar renderer draws no error bars; this one draws the stored deviations.
		if (bSTD)
		{
			StatisticalBarRenderer renderer = new StatisticalBarRenderer();
			renderer.setErrorIndicatorPaint(Color.black);
			chart.getCategoryPlot().setRenderer(renderer);
		}
		setChart(chart);
	}

	protected void categoryItemClicked(Comparable _row, Comparable _column)
	{
		// The column key is the point's label, the protein's accession.
		parent.showProteinHighlight(_column.toString());
	}
}
