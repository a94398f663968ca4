package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

/**
 * Sensitivity and error of the probabilities (TPP) of one search engine, chosen in the window.
 * Data (getTPPSpreadsheets): x the minimum probability, [0] the sensitivity, [1] the error.
 */
public class TPPChartGUI extends FDRChartGUI
{
	public TPPChartGUI(ProteinSetViewer _parent, ArrayList _alSearchEngines)
	{
		super(_parent, _alSearchEngines, "TPP Chart");
	}

	public void createTPPChart(SpreadsheetData[] _sheets, String _sSearchEngine)
	{
		selectSearchEngine(_sSearchEngine);
		setChart(xyChart("Sensitivity and Error: " + _sSearchEngine, "Minimum Probability", "Sensitivity / Error", toXY(_sheets, new String[] {"Sensitivity", "Error"}), true));
	}

	protected void drawChart()
	{
		String sEngine = getSearchEngine();
		createTPPChart(parent.getTPPSpreadsheets(sEngine), sEngine);
	}
}
