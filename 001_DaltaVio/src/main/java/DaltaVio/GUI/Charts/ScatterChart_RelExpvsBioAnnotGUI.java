package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative expression by annotation term. Data (reInitializeBioAnnotScatterPlotChart -> showChart):
 * a point per term and protein, x the term, one y series per group after the first (its relative
 * expression against the first); the proteins by [series][term]. Clicking a point selects its
 * term's proteins.
 */
public class ScatterChart_RelExpvsBioAnnotGUI extends BioAnnotChartGUI
{
	private SpreadsheetData sheet;

	public ScatterChart_RelExpvsBioAnnotGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. Functional Annotation", true);
		jCBOnlyAllGroups = addCheckBox("Only proteins in all groups", false);
	}

	protected void drawChart()
	{
		loadTerms();
		parent.reInitializeBioAnnotScatterPlotChart(this, getSelected(jListGroups, true), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), getDataType(),
			jCBLogScale.isSelected(), jCBOnlyAllGroups.isSelected(), jCBPSTerms.isSelected());
	}

	public void showChart(SpreadsheetData _sheet, ArrayList[][] _alProteins)
	{
		alProteins = _alProteins;
		sheet = _sheet;
		String[] sGroups = getSelected(jListGroups, true);
		JFreeChart chart = xyChart("Relative Expression: " + jComboAnalysis.getSelectedItem(), "Term", (jCBLogScale.isSelected() ? "log2 " : "") + "Relative Expression to " + (sGroups.length > 0 ? sGroups[0] : ""),
			addXY(new XYSeriesCollection(), _sheet, sGroups.length > 1 ? Arrays.copyOfRange(sGroups, 1, sGroups.length) : null), false);
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Term", sTerms));
		setChart(chart);
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		int iTerm = (int) Math.round(sheet.getXData(_iItem));
		if (_iSeries < alProteins.length && iTerm < alProteins[_iSeries].length) selectProteins(alProteins[_iSeries][iTerm]);
	}
}
