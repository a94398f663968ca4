package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Relative expression by annotation term. Data (reInitializeBioAnnotScatterPlotChart ->
 * showChart): x the term, one y series per group (the relative expression of the term's
 * proteins). Clicking a point selects the term's proteins of that group.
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
		parent.reInitializeBioAnnotScatterPlotChart(this, getSelected(jListGroups, true), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), getDataType(),
			jCBLogScale.isSelected(), jCBOnlyAllGroups.isSelected(), jCBPSTerms.isSelected());
	}

	public void showChart(SpreadsheetData _sheet, ArrayList[][] _alProteins)
	{
		alProteins = _alProteins;
		sheet = _sheet;
		setChart(xyChart("Relative Expression: " + jComboAnalysis.getSelectedItem(), "Term", (jCBLogScale.isSelected() ? "log " : "") + "Relative Expression",
			addXY(new XYSeriesCollection(), _sheet, getSelected(jListGroups, true)), false));
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		selectProteins((int) Math.round(sheet.getXData(_iItem)), _iSeries);
	}
}
