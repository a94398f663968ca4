package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.chart.ChartFactory;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Pie chart of the proteins' shares of the spectral counts (label-free projects) or of the reporter
 * intensities in the chosen groups. Data (getPieChartDataset): x the protein's index, y series 0
 * its value summed over the groups.
 */
public class PieChartGUI extends ChartGUIBase
{
	private boolean bLabelFree;

	public PieChartGUI(ProteinSetViewer _parent, boolean _bLabelFree)
	{
		super(_parent, "Pie Chart");
		bLabelFree = _bLabelFree;
		addGroupOptions("Groups", false, false, false);
		addDataTypeCombo(_bLabelFree);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		SpreadsheetData sheet = parent.getPieChartDataset(sGroups, getDataType());
		DefaultPieDataset data = new DefaultPieDataset();
		for (int i = 0; sheet != null && i < sheet.getXNumPoints(); i++) data.setValue("Protein " + label(null, sheet.getXData(i)), sheet.getYData(0, i));
		setChart(ChartFactory.createPieChart((bLabelFree ? "Spectral Counts" : "Reporter Ion Intensities") + " by Protein", data, true, true, false));
	}
}
