package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Replicate validation by average and difference: per protein, the difference between the
 * group's replicates against their average. Data (getRepValidationAvgDiffSpreadsheet): x the
 * average, y series the differences.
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
		String sType = (String) jComboDataType.getSelectedItem();
		setChart(xyChart("Replicate Validation: " + sGroup[0], "Average " + sType, "Difference", addXY(new XYSeriesCollection(), parent.getRepValidationAvgDiffSpreadsheet(sGroup[0], getDataType()), new String[] {"Difference"}), false));
	}
}
