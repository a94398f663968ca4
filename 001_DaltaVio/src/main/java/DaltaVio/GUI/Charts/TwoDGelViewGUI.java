package DaltaVio.GUI.Charts;

import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;

/**
 * Virtual 2-D gel: the proteins of each chosen group by isoelectric point and molecular weight
 * (log scale). Data (getTwoDGelViewDataset): one sheet per group, x the pI, y series 0 the
 * molecular weight (kDa). getTwoDGelChart gives the same chart as a panel for the viewer's body.
 */
public class TwoDGelViewGUI extends ChartGUIBase
{
	public TwoDGelViewGUI(ProteinSetViewer _parent)
	{
		super(_parent, "2-D Gel View");
		addGroupOptions("Groups", false, true, false);
		addShowButton();
	}

	/** The chart of all the given groups as a panel, for the viewer to place. */
	public JPanel getTwoDGelChart(ArrayList<String> _alGroups)
	{
		return new ChartPanel(createChart(_alGroups.toArray(new String[0]), 0));
	}

	protected void drawChart()
	{
		setChart(createChart(getSelected(jListGroups, true), getDataType()));
	}

	private JFreeChart createChart(String[] _sGroups, int _iDataType)
	{
		JFreeChart chart = xyChart("2-D Gel View", "pI", "Molecular Weight (kDa)", toXY(parent.getTwoDGelViewDataset(_sGroups, _iDataType), _sGroups), false);
		chart.getXYPlot().setRangeAxis(new LogAxis("Molecular Weight (kDa)"));
		return chart;
	}
}
