package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JComboBox;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The proteins' profiles over the chosen groups, cluster by cluster. Data (getClusterChartDataset:
 * the proteins clustered by their regulation pattern against the reference groups): one sheet per
 * cluster, x the group's index, one y series per protein of the cluster, labelled with its accession.
 * Clicking a protein's profile shows its replicate values (getClusterChartReplicateData) in the
 * subtitle.
 */
public class ClusterChartGUI extends ChartGUIBase
{
	private JComboBox jComboCluster = new JComboBox();
	private SpreadsheetData[] sheets;
	private String[] sGroups;

	public ClusterChartGUI(ProteinSetViewer _parent)
	{
		this(_parent, "Relative Expression Cluster Chart", true);
		bDrawOnSetGroups = false;
	}

	protected ClusterChartGUI(ProteinSetViewer _parent, String _sTitle, boolean _bRefGroups)
	{
		super(_parent, _sTitle);
		addGroupOptions("Groups", _bRefGroups, true, _bRefGroups);
		addShowButton();
		addOption("Cluster", jComboCluster);
		jComboCluster.addActionListener(e -> showCluster());
	}

	/** The clusters of the options chosen, for groups _sGroups. */
	protected SpreadsheetData[] getClusters(String[] _sGroups)
	{
		return parent.getClusterChartDataset(_sGroups, getSelected(jListRefGroups, true), getDataType(), jCBOnlyAllGroups.isSelected());
	}

	protected void drawChart()
	{
		sGroups = getSelected(jListGroups, true);
		sheets = getClusters(sGroups);
		jComboCluster.removeAllItems();
		for (int i = 0; sheets != null && i < sheets.length; i++) jComboCluster.addItem("Cluster " + (i + 1) + " (" + numSeries(sheets[i]) + " proteins)");
		showCluster();
	}

	private void showCluster()
	{
		int i = jComboCluster.getSelectedIndex();
		if (sheets == null || i < 0) return;
		JFreeChart chart = xyChart(getTitle().replace("DaltaVio - ", "") + ": Cluster " + (i + 1), "Group", (String) jComboDataType.getSelectedItem(),
			addXY(new XYSeriesCollection(), sheets[i], seriesLabels(sheets[i])), true);
		chart.removeLegend();
		chart.getXYPlot().setDomainAxis(new SymbolAxis("Group", sGroups));
		setChart(chart);
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		String sAccession = seriesKey(_iSeries);
		ArrayList al = parent.getClusterChartReplicateData(sGroups, jListRefGroups == null ? null : getSelected(jListRefGroups, true), getDataType(), sAccession);
		DecimalFormat df = new DecimalFormat("0.##");
		StringBuilder sb = new StringBuilder(sAccession + " replicates:");
		for (int g = 0; g < al.size(); g++)
			sb.append(g == 0 ? " " : "; ").append(sGroups[g] + " ").append(Arrays.stream((double[]) al.get(g)).mapToObj(df::format).collect(Collectors.joining(", ")));
		chartPanel.getChart().clearSubtitles();
		chartPanel.getChart().addSubtitle(new TextTitle(sb.toString()));
		parent.showProteinHighlight(sAccession);
	}
}
