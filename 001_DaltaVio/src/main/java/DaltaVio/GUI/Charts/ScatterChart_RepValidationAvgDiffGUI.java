package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Replicate validation by average and difference: per protein, the differences of the group's
 * further replicates to the first against their average. Data (getRepValidationAvgDiffSpreadsheet):
 * x the average, one y series per further replicate.
 */
public class ScatterChart_RepValidationAvgDiffGUI extends ScatterChart_RepValidationGUI
{
	public ScatterChart_RepValidationAvgDiffGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Replicate Validation (Average / Difference)");
	}

	protected void drawChart()
	{
		String[] sGroup = getSelected(jListGroup, true);
		if (sGroup.length == 0) return;
		SpreadsheetData sheet = parent.getRepValidationAvgDiffSpreadsheet(sGroup[0], getDataType());
		String[] sNames = new String[numSeries(sheet)];
		for (int i = 0; i < sNames.length; i++) sNames[i] = "Replicate " + (i + 2) + " - Replicate 1";
		setChart(xyChart("Replicate Validation: " + sGroup[0], "Average " + jComboDataType.getSelectedItem(), "Difference", addXY(new XYSeriesCollection(), sheet, sNames), false));
	}
}
