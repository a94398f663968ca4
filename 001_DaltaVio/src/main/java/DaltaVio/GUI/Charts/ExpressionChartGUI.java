package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JCheckBox;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Expression profile of the proteins in the chosen groups. Data (getExpressionChartSpreadsheet):
 * x the protein's rank, one y series per chosen group (log values when asked for).
 */
public class ExpressionChartGUI extends ChartGUIBase
{
	private JCheckBox jCBLogScale;

	public ExpressionChartGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Expression Chart");
		addGroupOptions("Groups", false, true, false);
		jCBLogScale = addCheckBox("Log scale", true);
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroups = getSelected(jListGroups, true);
		boolean bLog = jCBLogScale.isSelected();
		setChart(xyChart("Expression Chart", "Protein", (bLog ? "log " : "") + jComboDataType.getSelectedItem(),
			addXY(new XYSeriesCollection(), parent.getExpressionChartSpreadsheet(sGroups, getDataType(), bLog), sGroups), true));
	}
}
