package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.data.xy.DefaultXYZDataset;

/**
 * Virtual 1-D gel: one lane per chosen group, the proteins binned by molecular weight into bands,
 * darker for more (no groups: one lane of all). Data: getOneDGelViewProteins gives the proteins of
 * each [lane][band]; getOneDGelViewDataset gives x the band index, one y series per lane (the
 * band's number of proteins or spectral count).
 * Clicking a band selects its proteins in the viewer.
 */
public class OneDGelViewGUI extends ChartGUIBase
{
	private JTextField jTFNumBands;
	private JTextField jTFStartWeight;
	private JTextField jTFWeightRange;
	private ArrayList[][] alProteins;
	/** Lane and band of each block drawn, in item order. */
	private ArrayList<int[]> alBlocks = new ArrayList<int[]>();

	public OneDGelViewGUI(ProteinSetViewer _parent)
	{
		super(_parent, "1-D Gel View");
		addGroupOptions("Lanes (groups)", false, false, false);
		addGelDataCombo();
		jTFNumBands = addField("Number of bands", "20");
		jTFStartWeight = addField("Lowest weight (kDa)", "10");
		jTFWeightRange = addField("Weight range (kDa)", "190");
		addShowButton();
	}

	protected void drawChart()
	{
		String[] sLanes = getSelected(jListGroups, true);
		int iNumBands = Math.max(1, (int) parseField(jTFNumBands, 20));
		double dStart = parseField(jTFStartWeight, 10), dRange = parseField(jTFWeightRange, 190);
		alProteins = parent.getOneDGelViewProteins(sLanes, iNumBands, dStart, dRange);
		SpreadsheetData sheet = parent.getOneDGelViewDataset(sLanes, iNumBands, alProteins, getDataType());
		int iLanes = numSeries(sheet), n = sheet.getXNumPoints();
		double[][] dXYZ = new double[3][iLanes * n];
		double dMax = 0;
		alBlocks.clear();
		for (int l = 0; l < iLanes; l++)
			for (int i = 0; i < n; i++)
			{
				int k = l * n + i, iBand = (int) Math.round(sheet.getXData(i));
				dXYZ[0][k] = l;
				dXYZ[1][k] = dStart + (iBand + 0.5) * dRange / iNumBands;
				dXYZ[2][k] = sheet.getYData(l, i);
				dMax = Math.max(dMax, dXYZ[2][k]);
				alBlocks.add(new int[] {l, iBand});
			}
		DefaultXYZDataset data = new DefaultXYZDataset();
		data.addSeries("Bands", dXYZ);
		final double dTop = dMax > 0 ? dMax : 1;
		XYBlockRenderer renderer = new XYBlockRenderer();
		renderer.setBlockWidth(0.8);
		renderer.setBlockHeight(dRange / iNumBands * 0.8);
		renderer.setPaintScale(new PaintScale()
		{
			public double getLowerBound() { return 0; }
			public double getUpperBound() { return dTop; }
			public Paint getPaint(double _dValue)
			{
				int g = 255 - (int) (255 * Math.min(1, Math.max(0, _dValue / dTop)));
				return new Color(g, g, g);
			}
		});
		XYPlot plot = new XYPlot(data, new SymbolAxis("Lane", sLanes.length == 0 ? new String[] {"All"} : sLanes), new NumberAxis("Molecular Weight (kDa)"), renderer);
		plot.getRangeAxis().setRange(dStart, dStart + dRange);
		plot.setBackgroundPaint(Color.white);
		JFreeChart chart = new JFreeChart("1-D Gel View", plot);
		chart.removeLegend();
		setChart(chart);
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		int[] iBlock = alBlocks.get(_iItem);
		if (alProteins != null && iBlock[0] < alProteins.length && iBlock[1] >= 0 && iBlock[1] < alProteins[iBlock[0]].length && alProteins[iBlock[0]][iBlock[1]] != null)
			parent.processSelectProteinsFromOneDGelBand(alProteins[iBlock[0]][iBlock[1]]);
	}
}
