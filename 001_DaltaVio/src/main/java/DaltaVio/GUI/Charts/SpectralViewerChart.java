package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 * Chart of one MS/MS spectrum: the peaks as sticks, the labelled ones (peak index in x order ->
 * text, as DaltaVioProteome.getPeakLabels gives them) in red with their label above, upright
 * when vertical labels are asked for. Title: the peptide and the observed m/z. Draws headless too.
 */
public class SpectralViewerChart
{
	private SpreadsheetData itsSheet;
	private String sPeptide;
	private String sObsMass;
	private boolean bVertLabels;
	private Hashtable htLabels = new Hashtable();

	public SpectralViewerChart(SpreadsheetData _sheet, String _sPeptide, String _sObsMass, boolean _bVertLabels)
	{
		itsSheet = _sheet;
		sPeptide = _sPeptide;
		sObsMass = _sObsMass;
		bVertLabels = _bVertLabels;
	}

	public void setPeakLabels(Hashtable _htLabels)
	{
		htLabels = _htLabels;
	}

	public JFreeChart createChart()
	{
		XYSeries series = new XYSeries("Intensity", false, true);
		for (int i = 0; i < itsSheet.getXNumPoints(); i++) series.add(itsSheet.getXData(i), itsSheet.getYData(0, i));
		XYSeriesCollection dataset = new XYSeriesCollection(series);
		dataset.setIntervalWidth(0); // sticks: the renderer draws them one pixel wide
		JFreeChart chart = ChartFactory.createXYBarChart(sPeptide, "m/z", false, "Intensity", dataset, PlotOrientation.VERTICAL, false, false, false);
		chart.addSubtitle(new TextTitle("Observed m/z: " + sObsMass));
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		XYBarRenderer renderer = new XYBarRenderer()
		{
			@Override
			public Paint getItemPaint(int _iSeries, int _iItem)
			{
				return htLabels.containsKey(_iItem) ? Color.red : Color.darkGray;
			}
		};
		renderer.setBarPainter(new StandardXYBarPainter());
		renderer.setShadowVisible(false);
		plot.setRenderer(renderer);
		// room above the tallest peak for its label
		plot.getRangeAxis().setUpperMargin(bVertLabels ? 0.35 : 0.12);
		for (Object key : htLabels.keySet())
		{
			int i = (Integer) key;
			XYTextAnnotation label = new XYTextAnnotation(" " + htLabels.get(key) + " ", itsSheet.getXData(i), itsSheet.getYData(0, i));
			label.setFont(new Font("SansSerif", Font.PLAIN, 10));
			label.setPaint(Color.red);
			if (bVertLabels)
			{
				label.setTextAnchor(TextAnchor.CENTER_LEFT);
				label.setRotationAnchor(TextAnchor.CENTER_LEFT);
				label.setRotationAngle(-Math.PI / 2);
			}
			else label.setTextAnchor(TextAnchor.BOTTOM_CENTER);
			plot.addAnnotation(label);
		}
		return chart;
	}
}
