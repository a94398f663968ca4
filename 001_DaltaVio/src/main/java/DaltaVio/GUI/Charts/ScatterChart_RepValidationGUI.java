package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JList;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Replicate validation: the proteins' values in the group's first replicate against the others.
 * Data (getRepValidationSpreadsheet): x the value in replicate 1, one y series per other replicate.
 */
public class ScatterChart_RepValidationGUI extends ChartGUIBase
{
	protected JList jListGroup;

	public ScatterChart_RepValidationGUI(ProteinSetViewer _parent)
	{
		this(_parent, "Replicate Validation");
	}

	protected ScatterChart_RepValidationGUI(ProteinSetViewer _parent, String _sTitle)
	{
		super(_parent, _sTitle);
		jListGroup = addGroupList("Group", true, true);
		addDataTypeCombo();
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sGroup = getSelected(jListGroup, true);
		if (sGroup.length == 0) return;
		SpreadsheetData sheet = parent.getRepValidationSpreadsheet(sGroup[0], getDataType());
		String[] sNames = new String[numSeries(sheet)];
		for (int i = 0; i < sNames.length; i++) sNames[i] = "Replicate " + (i + 2);
		String sType = (String) jComboDataType.getSelectedItem();
		setChart(xyChart("Replicate Validation: " + sGroup[0], sType + " (replicate 1)", sType, addXY(new XYSeriesCollection(), sheet, sNames), false));
	}
}
