package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The relative expression of each protein, clustered by annotation term. Data
 * (reInitializeBioAnnotClusterChart -> showChart): sheets[term][group], y series 0 the relative
 * expression of each of the term's proteins. The groups' points of a term sit side by side;
 * clicking one selects the term's proteins.
 */
public class ClusterChart_BioAnnotGUI extends BioAnnotChartGUI
{
	/** The term of each point, series by series. */
	private ArrayList<ArrayList<Integer>> alPointTerms = new ArrayList<ArrayList<Integer>>();

	public ClusterChart_BioAnnotGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Functional Annotation Cluster Chart", true);
	}

	protected void drawChart()
	{
		parent.reInitializeBioAnnotClusterChart(this, getSelected(jListGroups, true), jComboAnalysis.getSelectedIndex(), jListNamespaces.getSelectedIndices(), getDataType(),
			jCBLogScale.isSelected(), jCBPSTerms.isSelected());
	}

	public void showChart(SpreadsheetData[][] _sheets, ArrayList[][] _alProteins)
	{
		alProteins = _alProteins;
		String[] sGroups = getSelected(jListGroups, true);
		XYSeriesCollection data = new XYSeriesCollection();
		alPointTerms.clear();
		for (int g = 0; g < sGroups.length; g++)
		{
			XYSeries series = new XYSeries(sGroups[g], false, true);
			ArrayList<Integer> alTerms = new ArrayList<Integer>();
			for (int t = 0; t < _sheets.length; t++)
			{
				SpreadsheetData sheet = g < _sheets[t].length ? _sheets[t][g] : null;
				for (int i = 0; sheet != null && i < sheet.getXNumPoints(); i++)
				{
					series.add(t + 0.6 * (g + 1) / (sGroups.length + 1) - 0.3, sheet.getYData(0, i));
					alTerms.add(t);
				}
			}
			data.addSeries(series);
			alPointTerms.add(alTerms);
		}
		setChart(xyChart("Functional Annotation Clusters: " + jComboAnalysis.getSelectedItem(), "Term", (jCBLogScale.isSelected() ? "log " : "") + "Relative Expression", data, false));
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		selectProteins(alPointTerms.get(_iSeries).get(_iItem), _iSeries);
	}
}
