package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import javax.swing.JList;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * MS1 quant validation: the quantified peptides' relative expression against their XIC score, in
 * the chosen source files. Data (getRelExpvsXICScoreSpreadsheet): x the XIC score, one y series per
 * quant group (its log2 ratio to the reference groups). Each chart drawn becomes the viewer's
 * model for the next one.
 */
public class ScatterChart_RelExpvsXICScoreGUI extends ChartGUIBase
{
	private JList jListSourceFiles;

	public ScatterChart_RelExpvsXICScoreGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Relative Expression vs. XIC Score");
		jListSourceFiles = addOption("Source files", new JList());
		addShowButton();
	}

	/** The source files to choose from, all chosen at first; then draws. */
	public void setSourceFiles(Object[] _sourceFiles)
	{
		jListSourceFiles.setListData(_sourceFiles);
		jListSourceFiles.setSelectionInterval(0, _sourceFiles.length - 1);
		showChart();
	}

	protected void drawChart()
	{
		setChart(xyChart("Relative Expression vs. XIC Score", "XIC Score", "log2 Relative Expression",
			addXY(new XYSeriesCollection(), parent.getRelExpvsXICScoreSpreadsheet(getSelected(jListSourceFiles, true)), parent.getProteome().getQuantGroupNames().toArray(new String[0])), false));
		parent.updateChartStruct(this);
	}
}
