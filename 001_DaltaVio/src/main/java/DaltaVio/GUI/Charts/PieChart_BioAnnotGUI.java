package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.util.TableOrder;

/**
 * One pie per group of its proteins by annotation term. Data (reInitializeBioAnnotPieChart ->
 * showChart): x the term, one y series per group (its number of proteins of the term); the
 * proteins by [group][term]. Clicking a slice selects them.
 */
public class PieChart_BioAnnotGUI extends BioAnnotChartGUI
{
	public PieChart_BioAnnotGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Functional Annotation Pie Chart", false);
	}

	protected void drawChart()
	{
		loadTerms();
		parent.reInitializeBioAnnotPieChart(this, getSelected(jListGroups, true), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), getDataType(), jCBPSTerms.isSelected());
	}

	public void showChart(SpreadsheetData _sheet, ArrayList[][] _alProteins)
	{
		alProteins = _alProteins;
		String[] sGroups = getSelected(jListGroups, true);
		DefaultCategoryDataset data = new DefaultCategoryDataset();
		for (int g = 0, n = numSeries(_sheet); g < n; g++)
			for (int i = 0; i < _sheet.getXNumPoints(); i++) data.addValue(_sheet.getYData(g, i), seriesName(sGroups, g), label(sTerms, _sheet.getXData(i)));
		setChart(ChartFactory.createMultiplePieChart("Functional Annotation: " + jComboAnalysis.getSelectedItem(), data, TableOrder.BY_ROW, true, true, false));
	}

	protected void pieSectionClicked(int _iPie, int _iSection)
	{
		if (_iPie < alProteins.length && _iSection < alProteins[_iPie].length) selectProteins(alProteins[_iPie][_iSection]);
	}
}
