package DaltaVio.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DaltaVio.GUI.Charts.SpectralViewerChart;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.jfree.chart.ChartUtilities;
import org.junit.Test;

/** Fragment ions of SAMPLEK with an oxidised M, hand-computed from the residue masses. */
public class FragmentIonsTest
{
	private static final String SEQ = "SAMPLEK";
	private static final double[] SHIFTS = FragmentIons.getModShifts(SEQ, "Oxidation(3)", null, true);
	// columns: #, b+, b++, Seq, y+, y++, #
	private static final ArrayList<ArrayList<Object>> TABLE = FragmentIons.getFragmentationTable(SEQ, SHIFTS, true,
		new boolean[] {false, true, false, false, true, false}, new boolean[] {true, true, false, false});
	private static final Object[][] LOSSES = {{"H3PO4", "97.976896"}};
	// y1, b2, a weaker peak beside b2, b3-H3PO4, b2-H3PO4, y2 below the percentile, noise
	private static final SpreadsheetData SHEET = FragmentIons.toSpreadsheet(new MSIonData[] {new MSIonData(147.10, 80),
		new MSIonData(159.08, 100), new MSIonData(159.5, 40), new MSIonData(208.14, 60), new MSIonData(61.10, 70),
		new MSIonData(276.16, 1), new MSIonData(500.0, 90)});

	@Test
	public void fragmentIonsHaveTheirMz()
	{
		assertEquals(Arrays.asList("#", "b+", "b++", "Seq", "y+", "y++", "#"), TABLE.get(0));
		assertEquals(159.0764, (Double) TABLE.get(2).get(1), 1e-4);	// b2: S + A + H+
		assertEquals(306.1118, (Double) TABLE.get(3).get(1), 1e-4);	// b3 with M+15.9949
		assertEquals(147.1128, (Double) TABLE.get(7).get(4), 1e-4);	// y1: K + H2O + H+
		assertEquals(276.1554, (Double) TABLE.get(6).get(4), 1e-4);	// y2
		assertEquals(138.5813, (Double) TABLE.get(6).get(5), 1e-4);	// y2++
		assertEquals(633.3276, (Double) TABLE.get(3).get(4), 1e-4);	// y5 with the oxidised M
		assertEquals("", TABLE.get(7).get(1));	// no b7
	}

	@Test
	public void peaksAreLabelledWithinToleranceAbovePercentile()
	{
		Hashtable<Integer, String> htLabels = FragmentIons.getPeakLabels(SHEET, TABLE, SHIFTS, 0.5, 30, LOSSES, false, false, null, false);
		// peaks in m/z order: 61.10, 147.10, 159.08, 159.5, 208.14, 276.16, 500.0; a loss only from a modified fragment
		assertEquals(Map.of(1, "y1", 2, "b2", 4, "b3-H3PO4"), htLabels);
		assertEquals("b2-H3PO4", FragmentIons.getPeakLabels(SHEET, TABLE, SHIFTS, 0.5, 30, LOSSES, false, true, null, false).get(0));
		ArrayList<ArrayList<Color>> alColors = FragmentIons.getPeptideFragTableColors(htLabels, TABLE);
		assertEquals(Arrays.asList(Color.white, Color.white, Color.white, Color.white, Color.white, Color.white, Color.white), alColors.get(0));
		assertTrue(!alColors.get(1).get(1).equals(Color.white) && !alColors.get(2).get(1).equals(Color.white));	// b2, b3
		assertTrue(!alColors.get(6).get(4).equals(Color.white) && alColors.get(5).get(4).equals(Color.white));	// y1, not y2
	}

	@Test
	public void spectrumChartDrawsHeadless() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		SpectralViewerChart chart = new SpectralViewerChart(SHEET, SEQ, "400.1234", true);
		chart.setPeakLabels(FragmentIons.getPeakLabels(SHEET, TABLE, SHIFTS, 0.5, 30, LOSSES, true, false, null, false));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChartUtilities.writeChartAsPNG(out, chart.createChart(), 800, 600);
		assertEquals("PNG", new String(out.toByteArray(), 1, 3, "ISO-8859-1"));
	}
}
