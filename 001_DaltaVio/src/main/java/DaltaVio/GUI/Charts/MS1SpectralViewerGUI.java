/*
 * Keeps one scan's state (file, peptide, scan number, retention time, spectrum and theoretical
 * sheets) and rebuilds the chart from it whenever the parent reloads the window. reInit only
 * stores data. createScatterChart builds a new chart, and setLabels annotates that chart, so it
 * must come after a build. drawChart puts the built chart on screen and starts tracking zoom on
 * its m/z axis. Stepping asks the parent for the neighbouring valid scan, then hands the current
 * options back to the parent through loadMS1SpectralViewer.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 * One MS1 scan of a source file (m/z against intensity: sticks when centroided, a profile
 * otherwise), with the theoretical isotope distributions of the peptide's species as points when
 * asked for, and the peak labels the viewer computes (peak index in m/z order -> text, the species
 * among them). The viewer loads it (loadMS1SpectralViewer: reInit, createScatterChart, setLabels,
 * showChart) and steps it through the scans; a zoom made with the mouse stays for the next scans.
 * Synchronized windows step and zoom together.
 */
public class MS1SpectralViewerGUI extends ChartGUIBase
{
	private String sSourceFile;
	private NRPepsByTheoMr quantPep;
	private SpreadsheetData sheet;
	private SpreadsheetData[] theoSheets;
	private int iScanNum;
	private double dRetentionTime;
	private boolean bCentroided;
	/**
	 * True while the m/z axis is off auto range after a zoom; only then does createScatterChart()
	 * carry the current m/z range over to the next chart.
	 */
	private boolean bZoomSet;
	/**
	 * The last chart built. A built chart is not visible until drawChart passes it to setChart.
	 */
	private JFreeChart chart;
	private JTextField jTFMinIntPercentile;
	private JCheckBox jCBLabelMz;
	private JCheckBox jCBLabelPrecursors;
	private JCheckBox jCBLabelRegardless;
	private JCheckBox jCBLabelAll;
	private JCheckBox jCBAutoZoom;
	private JCheckBox jCBShowTheo;
	private JCheckBox jCBSynchronize;

	/** _bHasTheoData: the project holds theoretical isotope distributions to show. */
	public MS1SpectralViewerGUI(ProteinSetViewer _parent, String _sSourceFile, NRPepsByTheoMr _quantPep, int _iScanNum, double _dRetentionTime, boolean _bSynchronize,
		boolean _bCentroided, boolean _bHasTheoData)
	{
		super(_parent, "MS1 Spectra Viewer");
		bDrawOnSetGroups = false;
		sSourceFile = _sSourceFile;
		quantPep = _quantPep;
		iScanNum = _iScanNum;
		dRetentionTime = _dRetentionTime;
		bCentroided = _bCentroided;
		jTFMinIntPercentile = addField("Min. intensity percentile", "90.0");
		jCBLabelMz = addCheckBox("Label m/z", false);
		jCBLabelPrecursors = addCheckBox("Label precursors", true);
		jCBLabelRegardless = addCheckBox("Label precursors regardless of intensity", true);
		jCBLabelAll = addCheckBox("Label all species in the scan", false);
		jCBAutoZoom = addCheckBox("Zoom to the species", true);
		jCBShowTheo = addCheckBox("Show theoretical distribution", false);
		// Without theoretical data the box is disabled, and getShowTheoreticalDistribution then
		// returns false even if the box is ticked.
		jCBShowTheo.setEnabled(_bHasTheoData);
		addButton("View Chart", e -> load());
		// When synchronized, the parent steps every synchronized window; otherwise only this one
		// moves.
		addButton("< Previous Scan", e -> { if (getSynchronizeCharts()) parent.synchronizedMS1SpectralViewerBack(); else goBack(); });
		addButton("Next Scan >", e -> { if (getSynchronizeCharts()) parent.synchronizedMS1SpectralViewerNext(); else goNext(); });
		jCBSynchronize = addCheckBox("Synchronize viewers", _bSynchronize);
		jCBSynchronize.addActionListener(e -> parent.synchronizedMS1SpectralViewers(jCBSynchronize.isSelected()));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Deregisters the window so that synchronized stepping no longer reaches it.
				parent.removeMS1SpectralViewer(MS1SpectralViewerGUI.this);
			}
		});
	}

	/**
	 * Stores data only and draws nothing; a createScatterChart call and drawChart must follow
	 * before the new scan appears.
	 */
	public void reInit(String _sSourceFile, NRPepsByTheoMr _quantPep, SpreadsheetData _sheet, SpreadsheetData[] _theoSheets, int _iScanNum, double _dRetentionTime)
	{
		sSourceFile = _sSourceFile;
		quantPep = _quantPep;
		sheet = _sheet;
		theoSheets = _theoSheets;
		iScanNum = _iScanNum;
		dRetentionTime = _dRetentionTime;
	}

	/** The scan's chart, keeping a zoom the user made. */
	public void createScatterChart()
	{
		// The range is read before buildChart replaces the chart. For example, a zoom to 500–600
		// m/z is reapplied to the next scan's chart, which would otherwise auto-range.
		Range x = bZoomSet && chart != null ? chart.getXYPlot().getDomainAxis().getRange() : null;
		buildChart();
		if (x != null) chart.getXYPlot().getDomainAxis().setRange(x);
	}

	/** The scan's chart over the intensities _dMinY to _dMaxY, keeping the current m/z range. */
	public void createScatterChart(double _dMinY, double _dMaxY)
	{
		createScatterChart();
		// The intensity range is set after the m/z zoom has been restored, so both limits apply.
		chart.getXYPlot().getRangeAxis().setRange(_dMinY, _dMaxY);
	}

	public void createScatterChart(double _dMinX, double _dMaxX, double _dMinY, double _dMaxY)
	{
		buildChart();
		chart.getXYPlot().getDomainAxis().setRange(_dMinX, _dMaxX);
		chart.getXYPlot().getRangeAxis().setRange(_dMinY, _dMaxY);
	}

	private void buildChart()
	{
		XYSeriesCollection data = addXY(new XYSeriesCollection(), sheet, new String[] {"Intensity"});
		// An interval width of 0 makes the bar renderer draw zero-width sticks at the exact m/z
		// values.
		data.setIntervalWidth(0);
		chart = xyChart("Scan " + iScanNum + " (RT " + new DecimalFormat("0.00").format(dRetentionTime) + ")", "m/z", "Intensity", data, true);
		chart.addSubtitle(new TextTitle(sSourceFile));
		XYPlot plot = chart.getXYPlot();
		// Centroided peaks become bars; profile data keeps the renderer that xyChart created.
		if (bCentroided)
		{
			XYBarRenderer renderer = new XYBarRenderer();
			renderer.setBarPainter(new StandardXYBarPainter());
			renderer.setShadowVisible(false);
			renderer.setSeriesPaint(0, Color.darkGray);
			plot.setRenderer(renderer);
		}
		else plot.getRenderer().setSeriesPaint(0, Color.darkGray);
		if (getShowTheoreticalDistribution() && theoSheets != null)
		{
			// Theoretical distributions go in as dataset 1 and are drawn as shapes without lines,
			// over the measured spectrum.
			plot.setDataset(1, toXY(theoSheets, null));
			plot.setRenderer(1, new XYLineAndShapeRenderer(false, true));
		}
		// The 15% headroom above the tallest peak leaves room for labels anchored at their bottom
		// centre on the peak tops.
		plot.getRangeAxis().setUpperMargin(0.15);
	}

	/** Peak labels: index of the peak in m/z order -> text. */
	public void setLabels(Hashtable _htLabels)
	{
		// Each key indexes a point of sheet, placing its label at that point's m/z and its series
		// 0 intensity; chart must already be built.
		if (_htLabels == null || sheet == null) return;
		for (Object key : _htLabels.keySet())
		{
			int i = (Integer) key;
			XYTextAnnotation label = new XYTextAnnotation("" + _htLabels.get(key), sheet.getXData(i), sheet.getYData(0, i));
			label.setFont(new Font("SansSerif", Font.PLAIN, 10));
			label.setPaint(Color.red);
			label.setTextAnchor(TextAnchor.BOTTOM_CENTER);
			chart.getXYPlot().addAnnotation(label);
		}
	}

	protected void drawChart()
	{
		// Nothing is shown until a chart has been built.
		if (chart == null) return;
		setChart(chart);
		setTitle("DaltaVio - MS1 Spectra Viewer - " + sSourceFile + " - scan " + iScanNum);
		final ValueAxis axis = chart.getXYPlot().getDomainAxis();
		// The zoom flag survives only if the new axis is not on auto range, as after
		// createScatterChart() has restored a range, because setRange turns auto range off.
		bZoomSet = bZoomSet && !axis.isAutoRange();
		// Each axis change updates the flag: a mouse zoom sets it to true, and restoring auto
		// bounds sets it to false.
		axis.addChangeListener(e -> bZoomSet = !axis.isAutoRange());
	}

	public boolean zoomSet()
	{
		return bZoomSet;
	}

	public void goBack()
	{
		step(parent.getPrevValidMS1ScanNumber(iScanNum, sSourceFile));
	}

	public void goNext()
	{
		step(parent.getNextValidMS1ScanNumber(iScanNum, sSourceFile));
	}

	private void step(int _iScanNum)
	{
		// A negative number means there is no valid scan in that direction, so the window stays on
		// the current scan.
		if (_iScanNum < 0) return;
		iScanNum = _iScanNum;
		load();
	}

	private void load()
	{
		parent.loadMS1SpectralViewer(this, getMinIntPercentile(), getLabelMz(), getLabelPrecursors(), getLabelPrecursorsRegardless(), getLabelAllPrecursors(), getAutoZoom(), quantPep, getShowTheoreticalDistribution());
	}

	public double getRangeStart()
	{
		// Before any chart exists, the bounds come from the sheet's first and last x points; sheet
		// must then be non-null.
		return chart != null ? chart.getXYPlot().getDomainAxis().getLowerBound() : sheet.getXData(0);
	}

	public double getRangeEnd()
	{
		return chart != null ? chart.getXYPlot().getDomainAxis().getUpperBound() : sheet.getXData(sheet.getXNumPoints() - 1);
	}

	/** Shows the m/z range _dStart to _dEnd (a zoom that stays). */
	public void setRange(double _dStart, double _dEnd)
	{
		// Ignores empty or inverted ranges. Because setRange turns auto range off, the listener
		// records the new range as a zoom.
		if (chart != null && _dStart < _dEnd) chart.getXYPlot().getDomainAxis().setRange(_dStart, _dEnd);
	}

	public void setSynchronized(boolean _bVal)
	{
		jCBSynchronize.setSelected(_bVal);
	}

	public boolean getSynchronizeCharts()
	{
		return jCBSynchronize.isSelected();
	}

	public int getScanNum()
	{
		return iScanNum;
	}

	public String getSourceFile()
	{
		return sSourceFile;
	}

	public double getMinIntPercentile()
	{
		// 90.0 is the fallback passed to parseField, the same as the field's initial text.
		return parseField(jTFMinIntPercentile, 90.0);
	}

	public boolean getLabelMz()
	{
		return jCBLabelMz.isSelected();
	}

	public boolean getLabelPrecursors()
	{
		return jCBLabelPrecursors.isSelected();
	}

	public boolean getLabelPrecursorsRegardless()
	{
		return jCBLabelRegardless.isSelected();
	}

	public boolean getLabelAllPrecursors()
	{
		return jCBLabelAll.isSelected();
	}

	public boolean getAutoZoom()
	{
		return jCBAutoZoom.isSelected();
	}

	public boolean getShowTheoreticalDistribution()
	{
		return jCBShowTheo.isEnabled() && jCBShowTheo.isSelected();
	}
}
