package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.data.xy.DefaultXYZDataset;

/**
 * Virtual 2-D gel: the proteins of each chosen group (no groups: all) as spots by isoelectric
 * point and molecular weight (log scale), larger for more spectra when asked for. Data
 * (getTwoDGelViewDataset): one sheet per group, x the pI, y series 0 the weight (kDa), y series 1
 * the spot's value. getTwoDGelChart gives the chart as a panel for the viewer's body.
 */
public class TwoDGelViewGUI extends ChartGUIBase
{
	public TwoDGelViewGUI(ProteinSetViewer _parent)
	{
		super(_parent, "2-D Gel View");
		addGroupOptions("Groups", false, false, false);
		addGelDataCombo();
		addShowButton();
	}

	/** The chart of all the given groups as a panel, for the viewer to place. */
	public JPanel getTwoDGelChart(ArrayList<String> _alGroups)
	{
		return new ChartPanel(createChart(_alGroups.toArray(new String[0]), 0));
	}

	protected void drawChart()
	{
		setChart(createChart(getSelected(jListGroups, true), getDataType()));
	}

	private JFreeChart createChart(String[] _sGroups, int _iDataType)
	{
		SpreadsheetData[] sheets = parent.getTwoDGelViewDataset(_sGroups, _iDataType);
		double dMax = 1;
		for (SpreadsheetData sheet : sheets) for (int i = 0; i < sheet.getXNumPoints(); i++) dMax = Math.max(dMax, sheet.getYData(1, i));
		DefaultXYZDataset data = new DefaultXYZDataset();
		for (int g = 0; g < sheets.length; g++)
		{
			double[][] dXYZ = new double[3][sheets[g].getXNumPoints()];
			for (int i = 0; i < dXYZ[0].length; i++)
			{
				dXYZ[0][i] = sheets[g].getXData(i);
				dXYZ[1][i] = sheets[g].getYData(0, i);
				dXYZ[2][i] = 0.1 * Math.sqrt(sheets[g].getYData(1, i) / dMax);
			}
			data.addSeries(_sGroups.length == 0 ? "All" : seriesName(_sGroups, g), dXYZ);
		}
		JFreeChart chart = ChartFactory.createBubbleChart("2-D Gel View", "pI", "Molecular Weight (kDa)", data, PlotOrientation.VERTICAL, true, true, false);
		XYBubbleRenderer renderer = new XYBubbleRenderer(XYBubbleRenderer.SCALE_ON_DOMAIN_AXIS);
		renderer.setBaseToolTipGenerator(new StandardXYZToolTipGenerator());
		chart.getXYPlot().setRenderer(renderer);
		LogAxis axis = new LogAxis("Molecular Weight (kDa)");
		axis.setStandardTickUnits(LogAxis.createLogTickUnits(Locale.getDefault()));
		axis.setNumberFormatOverride(new DecimalFormat("0.#"));
		chart.getXYPlot().setRangeAxis(axis);
		return chart;
	}
}
