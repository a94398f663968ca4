package DaltaVio.GUI.ProteinSetViewer.ChartInstances;

import DaltaVio.GUI.Charts.ChartGUIBase;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsIntensityGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsProteinGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsXICScoreGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * The protein set viewer's chart windows: the last window of each kind that is reused or whose
 * settings a new window of that kind takes over (its place, size and display options), and
 * every window opened, all disposed with the viewer.
 */
public class ChartStruct
{
	public MS1SpectralViewerGUI ms1SpectralViewerGUI;
	public SpectralViewerGUI ms2SpectralViewerGUI;
	public NRPepsByTheoMrChartGUI nrPepsByTheoMrChartGUI;
	public ScatterChart_RelExpvsIntensityGUI relExpvsIntensityGUI;
	public ScatterChart_RelExpvsLogPValueGUI relExpvsLogPValueGUI;
	public ScatterChart_RelExpvsXICScoreGUI relExpvsXICScoreGUI;
	private ClusterChartGUI relExpClusterChartGUI;
	private ScatterChart_RelExpvsProteinGUI relExpvsProteinGUI;
	private ArrayList<Window> alCharts = new ArrayList<Window>();

	public ChartStruct()
	{
	}

	/** A new window of a kind opens where the last one of that kind is, with its size and settings. */
	private static void cloneChart(ChartGUIBase _old, ChartGUIBase _new)
	{
		if (_old == null) return;
		_new.copySettingsFrom(_old);
		_new.setLocation(_old.getLocation());
	}

	public void cloneMS2SpectralViewerGUISettings(SpectralViewerGUI _chart)
	{
		SpectralViewerGUI old = ms2SpectralViewerGUI;
		if (old == null) return;
		_chart.setBounds(old.getBounds());
		_chart.setAIons(old.getAIons());
		_chart.setBIons(old.getBIons());
		_chart.setCIons(old.getCIons());
		_chart.setXIons(old.getXIons());
		_chart.setYIons(old.getYIons());
		_chart.setZIons(old.getZIons());
		_chart.setPlus1(old.getPlus1());
		_chart.setPlus2(old.getPlus2());
		_chart.setPlus3(old.getPlus3());
		_chart.setPlus4(old.getPlus4());
		_chart.setLabelMz(old.getLabelMz());
		_chart.setLabelAllNeutralLosses(old.getLabelAllNeutralLosses());
		_chart.setLabelReporterIons(old.getLabelReporterIons());
		_chart.setLabelRegionOnly(old.getLabelRegionOnly());
		_chart.setVerticalLabels(old.getVerticalLabels());
		// a new window holds the default neutral losses; ones added to the old window are not carried over
		Object[][] oaLosses = old.getAllNeutralLosses();
		if (oaLosses.length <= _chart.getAllNeutralLosses().length) _chart.setAllNeutralLosses(oaLosses, old.getSelectedNeutralLossIndices());
		try
		{
			_chart.setFragTolerance(old.getFragTolerance());
			_chart.setMinIntPercentile(old.getMinIntPercentile());
		}
		catch (NumberFormatException e)
		{
			// the old window holds no valid number: the new one keeps its defaults
		}
	}

	public void setMS2SpectralViewerGUISettings(SpectralViewerGUI _chart)
	{
		ms2SpectralViewerGUI = _chart;
		trackChartForDisposal(_chart);
	}

	public void cloneMS1SpectralViewerGUISettings(MS1SpectralViewerGUI _chart) { cloneChart(ms1SpectralViewerGUI, _chart); }

	public void setMS1SpectralViewerGUISettings(MS1SpectralViewerGUI _chart)
	{
		ms1SpectralViewerGUI = _chart;
		trackChartForDisposal(_chart);
	}

	public void cloneNRPepsByTheoMrChartGUISettings(NRPepsByTheoMrChartGUI _chart) { cloneChart(nrPepsByTheoMrChartGUI, _chart); }

	public void setNRPepsByTheoMrChartGUI(NRPepsByTheoMrChartGUI _chart)
	{
		nrPepsByTheoMrChartGUI = _chart;
		trackChartForDisposal(_chart);
	}

	public void cloneRelExpvsIntensityGUI(ScatterChart_RelExpvsIntensityGUI _chart)
	{
		cloneChart(relExpvsIntensityGUI, _chart);
		trackChartForDisposal(_chart);
	}

	public void cloneRelExpvsXICScoreGUI(ScatterChart_RelExpvsXICScoreGUI _chart)
	{
		cloneChart(relExpvsXICScoreGUI, _chart);
		trackChartForDisposal(_chart);
	}

	public void cloneRelExpvsLogPValueGUI(ScatterChart_RelExpvsLogPValueGUI _chart) { cloneChart(relExpvsLogPValueGUI, _chart); }

	public void setRelExpvsLogPValueGUI(ScatterChart_RelExpvsLogPValueGUI _chart)
	{
		relExpvsLogPValueGUI = _chart;
		trackChartForDisposal(_chart);
	}

	public void cloneRelativeExpressionClusterChartGUISettings(ClusterChartGUI _chart) { cloneChart(relExpClusterChartGUI, _chart); }

	public void setRelativeExpressionClusterChartGUISettings(ClusterChartGUI _chart)
	{
		relExpClusterChartGUI = _chart;
		trackChartForDisposal(_chart);
	}

	public void cloneRelativeExpressionVsProteinGUISettings(ScatterChart_RelExpvsProteinGUI _chart) { cloneChart(relExpvsProteinGUI, _chart); }

	public void setRelativeExpressionVsProteinGUISettings(ScatterChart_RelExpvsProteinGUI _chart)
	{
		relExpvsProteinGUI = _chart;
		trackChartForDisposal(_chart);
	}

	/** Keeps a window to dispose with the viewer (each once). */
	public void trackChartForDisposal(JFrame _chart)
	{
		if (_chart != null && !alCharts.contains(_chart)) alCharts.add(_chart);
	}

	public void disposeAllCharts()
	{
		for (Window w : alCharts) w.dispose();
		alCharts.clear();
		ms1SpectralViewerGUI = null;
		ms2SpectralViewerGUI = null;
		nrPepsByTheoMrChartGUI = null;
		relExpvsIntensityGUI = null;
		relExpvsLogPValueGUI = null;
		relExpvsXICScoreGUI = null;
		relExpClusterChartGUI = null;
		relExpvsProteinGUI = null;
	}
}
