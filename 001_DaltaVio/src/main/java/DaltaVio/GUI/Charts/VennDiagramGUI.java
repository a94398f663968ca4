/*
 * Draws a two- or three-set Venn diagram as circle and text annotations on an empty XY plot. The
 * region counts come from the parent's dataset and are placed at fixed label positions. drawChart
 * stores the circle centres, the per-region item lists and the item kind in fields.
 * chartMouseClicked later reads those fields, works out which circles contain the clicked point
 * and turns that membership into a region index. setGroups chooses the starting A, B and C
 * selections and then draws.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Venn diagram of the proteins or peptides of two or three sets of groups (C may stay empty).
 * Data: getVannDiagramDataset gives x the region, y series 0 its count; getVannDiagramProteins /
 * Peptides the items of each region. Regions: 0 A only, 1 B only, 2 C only, 3 A and B, 4 A and C,
 * 5 B and C, 6 all three. Clicking a region selects its proteins or peptides in the viewer.
 */
public class VennDiagramGUI extends ChartGUIBase
{
	/** Region index by membership bits (A 1, B 2, C 4). */
	private static final int[] REGION_OF_MASK = {-1, 0, 1, 3, 2, 4, 5, 6};
	/**
	 * Count positions for the three-circle layout, indexed by region number 0 to 6. Region 6 (all
	 * three) sits at (0, 0.1), close to the centroid (0, 0.067) of the three circle centres.
	 */
	private static final double[][] LABELS_3 = {{-1.0, 0.6}, {1.0, 0.6}, {0, -1.05}, {0, 0.75}, {-0.55, -0.25}, {0.55, -0.25}, {0, 0.1}};
	/**
	 * Null entries mark the regions that involve C, so drawChart skips their counts when only two
	 * circles are drawn.
	 */
	private static final double[][] LABELS_2 = {{-0.9, 0}, {0.9, 0}, null, {0, 0}, null, null, null};

	private JList jListA;
	private JList jListB;
	private JList jListC;
	private JComboBox jComboItems;
	private JCheckBox jCBTraditional;
	/**
	 * Circle centres, two or three rows, each circle with radius 1 in plot units. drawChart fills
	 * this and chartMouseClicked reads it; until the first draw it is null and clicks are ignored.
	 */
	private double[][] dCircles;
	/**
	 * Item lists indexed by region number, as returned by the parent for the current selection and
	 * mode.
	 */
	private ArrayList[] alRegionItems;
	/**
	 * Records the kind of item that was drawn, so a click uses the matching select call even if
	 * the combo box has changed since.
	 */
	private boolean bPeptidesShown;

	public VennDiagramGUI(ProteinSetViewer _parent)
	{
		super(_parent, "Venn Diagram");
		bDrawOnSetGroups = false;
		jListA = addGroupList("Set A groups", false, true);
		jListB = addGroupList("Set B groups", false, true);
		jListC = addGroupList("Set C groups (optional)", false, true);
		// Index 0 is proteins and index 1 is peptides; drawChart passes this index straight to the
		// dataset call.
		jComboItems = addOption("Count", new JComboBox(new String[] {"Proteins", "Peptides"}));
		jCBTraditional = addCheckBox("Traditional Venn diagram", true);
		addShowButton();
	}

	/** A starts on the first group, B on the second, C on none; then draws. */
	public void setGroups(ArrayList<String> _alGroups)
	{
		super.setGroups(_alGroups);
		// B moves to the second group only when there are at least two groups; with a single group
		// B's selection is left as it was.
		if (alGroups.size() > 1) jListB.setSelectedIndex(1);
		jListC.clearSelection();
		showChart();
	}

	protected void drawChart()
	{
		String[] sA = getSelected(jListA, false), sB = getSelected(jListB, false), sC = getSelected(jListC, false);
		boolean bTrad = jCBTraditional.isSelected();
		bPeptidesShown = jComboItems.getSelectedIndex() == 1;
		SpreadsheetData sheet = parent.getVannDiagramDataset(sA, sB, sC, jComboItems.getSelectedIndex(), bTrad);
		alRegionItems = bPeptidesShown ? parent.getVannDiagramPeptides(sA, sB, sC, bTrad) : parent.getVannDiagramProteins(sA, sB, sC, bTrad);
		// An empty C selection switches to the two-circle layout and label table.
		boolean bThree = sC.length > 0;
		// With radius 1, every pair of centres is less than 2 apart, so all circles overlap. A and
		// B are 1 apart, and A and C are hypot(0.5, 0.85) ≈ 0.99 apart.
		dCircles = bThree ? new double[][] {{-0.5, 0.35}, {0.5, 0.35}, {0, -0.5}} : new double[][] {{-0.5, 0}, {0.5, 0}};
		// The dataset is empty because everything visible is drawn as annotations.
		JFreeChart chart = xyChart("Venn Diagram: " + jComboItems.getSelectedItem(), null, null, new XYSeriesCollection(), false);
		chart.removeLegend();
		XYPlot plot = chart.getXYPlot();
		// Fixing both axes to -2..2 leaves room for circles reaching ±1.5 and names at -1.75 or
		// 1.55. It also keeps the data-to-screen mapping that the click handler inverts.
		plot.getDomainAxis().setRange(-2, 2);
		plot.getRangeAxis().setRange(-2, 2);
		plot.getDomainAxis().setVisible(false);
		plot.getRangeAxis().setVisible(false);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinesVisible(false);
		// Alpha 50 makes the fills translucent, so overlapping regions show blended colours.
		Color[] colors = {new Color(255, 0, 0, 50), new Color(0, 0, 255, 50), new Color(0, 160, 0, 50)};
		String[] sNames = {"A: " + String.join(", ", sA), "B: " + String.join(", ", sB), "C: " + String.join(", ", sC)};
		for (int i = 0; i < dCircles.length; i++)
		{
			// Ellipse2D takes the top-left corner and the size, so the centre minus 1 with width
			// and height 2 gives a circle of radius 1 around the centre. The outline uses a darker
			// shade of the fill.
			plot.addAnnotation(new XYShapeAnnotation(new Ellipse2D.Double(dCircles[i][0] - 1, dCircles[i][1] - 1, 2, 2), new BasicStroke(1.5f), colors[i].darker(), colors[i]));
			// Multiplying the centre x by 2.2 pushes names outward (A at -1.1, B at 1.1, C at 0).
			// C, the only circle centred below zero, gets its name at the bottom (-1.75); the
			// others go at the top (1.55).
			XYTextAnnotation name = new XYTextAnnotation(sNames[i], dCircles[i][0] * 2.2, dCircles[i][1] < 0 ? -1.75 : 1.55);
			name.setFont(new Font("SansSerif", Font.BOLD, 12));
			plot.addAnnotation(name);
		}
		double[][] dLabels = bThree ? LABELS_3 : LABELS_2;
		// A null dataset leaves the circles without counts.
		for (int i = 0; sheet != null && i < sheet.getXNumPoints(); i++)
		{
			// The region number is stored as an x value, so it is rounded back to an int.
			int iRegion = (int) Math.round(sheet.getXData(i));
			// Skips region numbers that have no label position, such as the C regions in the
			// two-circle layout.
			if (iRegion < 0 || iRegion >= dLabels.length || dLabels[iRegion] == null) continue;
			XYTextAnnotation count = new XYTextAnnotation("" + Math.round(sheet.getYData(0, i)), dLabels[iRegion][0], dLabels[iRegion][1]);
			count.setFont(new Font("SansSerif", Font.PLAIN, 14));
			plot.addAnnotation(count);
		}
		setChart(chart);
	}

	/** Selects the proteins (or peptides) of the clicked region in the viewer. */
	public void chartMouseClicked(ChartMouseEvent _event)
	{
		if (dCircles == null || alRegionItems == null) return;
		// Reverses the drawing transform: screen point to Java2D, then through both axes into plot
		// coordinates.
		Point2D p = chartPanel.translateScreenToJava2D(_event.getTrigger().getPoint());
		XYPlot plot = chartPanel.getChart().getXYPlot();
		Rectangle2D area = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
		double dX = plot.getDomainAxis().java2DToValue(p.getX(), area, plot.getDomainAxisEdge());
		double dY = plot.getRangeAxis().java2DToValue(p.getY(), area, plot.getRangeAxisEdge());
		int iMask = 0;
		// Sets bit i when the point lies within radius 1 of circle i. For example, (0, 0.6) with
		// three circles is 0.56 from A and from B but 1.1 from C, so the mask is 3, which is
		// region 3 (A and B).
		for (int i = 0; i < dCircles.length; i++) if (Math.hypot(dX - dCircles[i][0], dY - dCircles[i][1]) <= 1) iMask |= 1 << i;
		// Mask 0 (outside every circle) maps to -1. In the two-circle layout the mask never
		// exceeds 3.
		int iRegion = REGION_OF_MASK[iMask];
		// Ignores regions outside the list or regions with no item list.
		if (iRegion < 0 || iRegion >= alRegionItems.length || alRegionItems[iRegion] == null) return;
		if (bPeptidesShown) parent.processSelectPeptides(alRegionItems[iRegion]);
		else parent.processSelectProteinsFromVennDiagram(alRegionItems[iRegion]);
	}
}
