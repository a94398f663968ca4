package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

/**
 * Volcano plot. Data (getRelExpvsLogPValueSpreadsheets): one sheet per compared group, x the
 * proteins' log2 relative expression, y series 0 their -log10 p-value. Each chart drawn becomes the viewer's
 * model for the next one (updateChartStruct).
 */
public class ScatterChart_RelExpvsLogPValueGUI extends ChartGUIBase
{

	public ScatterChart_RelExpvsLogPValueGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. p-Value");
		bDrawOnSetGroups = false;
		addGroupOptions("Compared groups", true, false, true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		setChart(xyChart("Relative Expression vs. p-Value", "log2 Relative Expression", "-log10 p-Value",
			toXY(parent.getRelExpvsLogPValueSpreadsheets(sGroups, getSelected(jListRefGroups, true), jCBOnlyAllGroups.isSelected()), sGroups), false));
		parent.updateChartStruct(this);
	}
}
