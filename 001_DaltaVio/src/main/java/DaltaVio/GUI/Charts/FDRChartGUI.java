package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Protein or peptide FDR curves of one search engine, chosen in the window. Data
 * (getProteinFDRDataset / getPeptideFDRDataset) over x the minimum probability: [0] y series 0
 * the estimated FDR; [1] y series 0 and 1 the numbers of target and of decoy hits at or above it,
 * drawn against a second axis.
 */
public class FDRChartGUI extends ChartGUIBase
{
	private JComboBox jComboSearchEngine = new JComboBox();
	private boolean bProtein;
	private boolean bSelecting;

	public FDRChartGUI(ProteinSetViewer _parent, ArrayList _alSearchEngines, boolean _bProtein)
	{
		this(_parent, _alSearchEngines, (_bProtein ? "Protein" : "Peptide") + " FDR Chart");
		bProtein = _bProtein;
	}

	protected FDRChartGUI(ProteinSetViewer _parent, ArrayList _alSearchEngines, String _sTitle)
	{
		super(_parent, _sTitle);
		if (_alSearchEngines != null) for (Object engine : _alSearchEngines) jComboSearchEngine.addItem(engine);
		addOption("Search engine", jComboSearchEngine);
		jComboSearchEngine.addActionListener(e -> { if (!bSelecting) showChart(); });
	}

	public void createProteinFDRChart(SpreadsheetData[] _sheets, String _sSearchEngine)
	{
		createFDRChart(_sheets, _sSearchEngine);
	}

	public void createPeptideFDRChart(SpreadsheetData[] _sheets, String _sSearchEngine)
	{
		createFDRChart(_sheets, _sSearchEngine);
	}

	protected String getSearchEngine()
	{
		return (String) jComboSearchEngine.getSelectedItem();
	}

	/** Shows the engine of a chart drawn from outside without drawing again. */
	protected void selectSearchEngine(String _sSearchEngine)
	{
		bSelecting = true;
		jComboSearchEngine.setSelectedItem(_sSearchEngine);
		bSelecting = false;
	}

	protected void drawChart()
	{
		String sEngine = getSearchEngine();
		createFDRChart(bProtein ? parent.getProteinFDRDataset(sEngine) : parent.getPeptideFDRDataset(sEngine), sEngine);
	}

	private void createFDRChart(SpreadsheetData[] _sheets, String _sSearchEngine)
	{
		selectSearchEngine(_sSearchEngine);
		boolean bHits = _sheets != null && _sheets.length > 1;
		JFreeChart chart = xyChart((bProtein ? "Protein" : "Peptide") + " FDR: " + _sSearchEngine, "Minimum Probability", "FDR",
			addXY(new XYSeriesCollection(), _sheets != null && _sheets.length > 0 ? _sheets[0] : null, new String[] {"FDR"}), true);
		if (bHits)
		{
			XYPlot plot = chart.getXYPlot();
			plot.setDataset(1, toXY(Arrays.copyOfRange(_sheets, 1, _sheets.length), new String[] {"Target hits", "Decoy hits"}));
			plot.setRangeAxis(1, new NumberAxis("Hits"));
			plot.mapDatasetToRangeAxis(1, 1);
			plot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
		}
		setChart(chart);
	}
}
