package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * MS1 quant validation: the quantified peptides' relative expression against their intensity, in
 * the chosen source files. Data (getRelExpvsIntensitySpreadsheet): x the log10 intensity, one y
 * series per quant group (its log2 ratio to the reference groups). Each chart drawn becomes the
 * viewer's model for the next one (updateChartStruct).
 */
public class ScatterChart_RelExpvsIntensityGUI extends ChartGUIBase
{
	private JList jListSourceFiles;
	private String[] sGroups = new String[0];

	/** _bNoTheoData: the project holds no theoretical isotope distributions (said in the title). */
	public ScatterChart_RelExpvsIntensityGUI(ProteinSetViewer _parent, boolean _bNoTheoData)
	{
		super(_parent, "Relative Expression vs. Intensity" + (_bNoTheoData ? " (no theoretical isotope distributions)" : ""));
		jListSourceFiles = addOption("Source files", new JList());
		jListRefGroups = addOption("Reference groups", new JList());
		addShowButton();
	}

	/** The source files to choose from; all are chosen at first. */
	public void setSourceData(ArrayList _alSourceFiles)
	{
		jListSourceFiles.setListData(_alSourceFiles.toArray());
		jListSourceFiles.setSelectionInterval(0, _alSourceFiles.size() - 1);
	}

	/** The groups and the current reference groups, chosen at first; then draws. */
	public void setReferenceGroups(String[] _sGroups, String[] _sRefGroups)
	{
		sGroups = _sGroups;
		jListRefGroups.setListData(_sGroups);
		for (int i = 0; i < _sGroups.length; i++) if (_sRefGroups != null && Arrays.asList(_sRefGroups).contains(_sGroups[i])) jListRefGroups.addSelectionInterval(i, i);
		showChart();
	}

	protected void drawChart()
	{
		setChart(xyChart("Relative Expression vs. Intensity", "log10 Intensity", "log2 Relative Expression",
			addXY(new XYSeriesCollection(), parent.getRelExpvsIntensitySpreadsheet(getSelected(jListSourceFiles, true), getSelected(jListRefGroups, true)), sGroups), false));
		parent.updateChartStruct(this);
	}
}
