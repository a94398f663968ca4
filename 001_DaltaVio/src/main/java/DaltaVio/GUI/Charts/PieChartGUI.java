package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Pie chart of the proteins' shares of the spectral counts (label-free projects) or of the reporter
 * intensities in the chosen groups. Data (getPieChartDataset): x the protein's index, y series 0
 * its value summed over the groups, the point labelled with the protein's accession.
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
		for (int i = 0; sheet != null && i < sheet.getXNumPoints(); i++) data.setValue(sheet.getLabel(i), sheet.getYData(0, i));
		setChart(ChartFactory.createPieChart((bLabelFree ? "Spectral Counts" : "Reporter Ion Intensities") + " by Protein", data, true, true, false));
	}

	protected void pieSectionClicked(int _iPie, int _iSection)
	{
		parent.showProteinHighlight(((PiePlot) chartPanel.getChart().getPlot()).getDataset().getKey(_iSection).toString());
	}
}
