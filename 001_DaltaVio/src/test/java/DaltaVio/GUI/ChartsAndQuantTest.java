/*
 * Runs the example project three times through the batch runner, as label-free MS1, reporter-ion
 * and label-free spectral-count projects. Each is reopened and shown in a ProteinSetViewer, and
 * the tests drive the viewers' chart and settings actions as a user would. A shared main window is
 * created first, and user.home points at a class-wide temporary folder until closeAll restores it.
 * Helpers open a window through a viewer action, poll for it, read its chart plot or press a
 * button. apply compares PROT_A's quant value before and after a settings dialog. The three
 * viewers are shared, so a setting changed by one test stays changed for any later one.
 */
package DaltaVio.GUI;

import static DaltaVio.GUI.GUITestUtils.*;
import static org.junit.Assert.*;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Controller.Runners.BatchRunner;
import DaltaVio.Batch.Controller.Runners.BatchRunnerTest;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.GUI.Charts.BarChartGUI;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.FDRChartGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.PieChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsRelExpGUI;
import DaltaVio.GUI.Charts.TPPChartGUI;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Charts.VennDiagramGUI;
import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.ProteinSetViewer.LabelFreeQuantSettingsDialog;
import DaltaVio.GUI.ProteinSetViewer.MS1QuantSettingsDialog;
import DaltaVio.GUI.ProteinSetViewer.NormalizationDialog;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.GUI.ProteinSetViewer.ReporterQuantSettingsDialog;
import DaltaVio.GUI.ProteinSetViewer.UpdateFunctionalAnnotationsDialog;

import com.aone.face.uiForm.ProteoIQGUI;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer's charts and quant settings on projects the batch runner makes of the test data: group "ctrl" the
 * example's results of source "sample" (MS1 scans in data/ms1/sample.mzXML), group "treat" its Sequest results
 * without spectrum 3 (AVLEHFTGSPK, PROT_B) as source "rerun" (the MS/MS scans of sample.mzXML). Label-free
 * spectral counting (mapped to tiny.fasta.annot), label-free MS1 (made before the annotation file is there) and
 * reporter ions (the MS/MS spectra replaced after the run by reporter peaks in varying ratios).
 */
public class ChartsAndQuantTest
{
	/**
	 * Class-wide, so all three projects and the copied annotation file live in one folder for
	 * every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static String sHome;
	/**
	 * The viewers of the spectral-count, MS1 and reporter-ion projects, built once in
	 * openProjects.
	 */
	private static ProteinSetViewer sc, ms1, rep;

	@BeforeClass
	public static void openProjects() throws Exception
	{
		sHome = System.getProperty("user.home");
		// The real home is kept for closeAll; the new home holds the Data folder into which the
		// annotation file is copied below.
		System.setProperty("user.home", tmp.getRoot().getPath());
		SwingUtilities.invokeAndWait(ProteoIQGUI::new); // the main window, which the viewers share a performance chart with
		// Order matters here: the MS1 and reporter projects run before the annotation file is
		// copied, and the spectral-count project runs after it.
		ms1 = viewer(project("LABEL_FREE_MS1"));
		DaltaVioProteome dp = project("REPORTER_QUANT");
		int i = 0;
		// Every MS/MS spectrum is replaced by four peaks before its viewer is built, so a reporter
		// recalculation reads these peaks.
		for (Map.Entry<String, MSIonData[]> e : dp.getMSMSIonsHash().entrySet())
		{
			MSIonData[] peaks = new MSIonData[4];
			// i counts peaks across all spectra, so the multiplier ++i % 3 + 1 cycles through 2, 3
			// and 1; the first spectrum gets 1000×1×2 = 2000, 2000×3 = 6000, 3000×1 = 3000 and
			// 4000×2 = 8000.
			for (int k = 0; k < 4; k++) peaks[k] = new MSIonData(new double[] {114.1112, 115.1083, 116.1116, 117.115}[k], 1000 * (k + 1) * (++i % 3 + 1));
			e.setValue(peaks);
		}
		rep = viewer(dp);
		// Files.copy requires the DaltaVio/Data folder to exist by now, since this method does not
		// create it.
		Files.copy(new File("src/test/resources/data/tiny.fasta.annot").toPath(), new File(tmp.getRoot(), "DaltaVio/Data/tiny.fasta.annot").toPath());
		sc = viewer(project("LABEL_FREE_SC"));
	}

	@AfterClass
	public static void closeAll()
	{
		// Disposes every window, then restores the real home for whatever runs after this class.
		for (Window w : Window.getWindows()) w.dispose();
		System.setProperty("user.home", sHome);
	}

	/** The example project as type _sType, run, saved and opened again. */
	private static DaltaVioProteome project(String _sType) throws Exception
	{
		// Each type gets its own folder, so the three Example projects don't overwrite each other.
		File dir = tmp.newFolder(_sType), config = BatchRunnerTest.exampleConfig(dir), rerun = new File(dir, "rerun.sqt");
		// DOTALL lets the lazy .*? span lines, so the text from "S\t3\t" up to, but not including,
		// the next "S\t4" is removed.
		Files.writeString(rerun.toPath(), Files.readString(new File("src/test/resources/data/sample.sqt").toPath()).replaceAll("(?s)S\t3\t.*?(?=S\t4)", ""));
		// A copy of the MS/MS scans named after the rerun result file and placed beside it.
		Files.copy(new File("src/test/resources/data/sample.mzXML").toPath(), new File(dir, "rerun.mzXML").toPath());
		// Each replace depends on the literal example text: the group is renamed to ctrl, a treat
		// group with the rerun file is inserted after the line ending in that file type, an MS1
		// file is added, and exporting and zipping are turned off.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("LABEL_FREE_SC", _sType).replace("group_name: sample", "group_name: ctrl")
			.replace("X!Tandem(.xml)}\n", "X!Tandem(.xml)}\n  - group_name: treat\n    replicates:\n    - target_files:\n      - {file: " + rerun + ", file_type: Sequest(.sqt)}\n")
			.replace("  ms_ms_files:\n", "  ms_only_files:\n  - {file: src/test/resources/data/ms1/sample.mzXML, file_type: .mzXML}\n  ms_ms_files:\n")
			.replace("enable_exporting: true", "enable_exporting: false").replace("archive_project_to_zip: true", "archive_project_to_zip: false"));
		// The run reports success as a boolean, and a failed run stops the class setup here.
		assertTrue(BatchRunner.executeSingleBatchFile(config.getPath(), true));
		// Opened from the saved WholeProject folder, so the viewers see what was written to disk.
		return DaltaVioProteome.openProject(new File(dir, "Example/WholeProject"));
	}

	/** A viewer of _dp with its protein sets loaded, showing the first. */
	private static ProteinSetViewer viewer(DaltaVioProteome _dp) throws Exception
	{
		ProteinSetViewer[] v = new ProteinSetViewer[1];
		// The viewer is created and told to load on the event thread; the load is then polled for
		// below.
		SwingUtilities.invokeAndWait(() -> (v[0] = new ProteinSetViewer(_dp)).processLoadProteinSets());
		// Loading counts as done once the last run index reaches the number of protein sets.
		waitFor(() -> v[0].getLastRunIndex() >= _dp.getNumOfProteinSets());
		SwingUtilities.invokeAndWait(() -> v[0].renderProteinSet(0));
		return v[0];
	}

	/** On a time-out the windows showing besides the viewers are named and closed. */
	private static <T> T waitFor(Supplier<T> _s) throws Exception
	{
		return GUITestUtils.waitFor(_s, () -> {
			List<String> alShowing = new ArrayList<String>();
			for (Window w : Window.getWindows()) if (w.isShowing() && !(w instanceof ProteinSetViewer)) alShowing.add(w.toString());
			for (Window w : Window.getWindows()) if (!(w instanceof ProteinSetViewer)) w.dispose();
			return "showing: " + alShowing;
		});
	}

	/** The window of class _c that _show (a handler, which may wait in a modal dialog) shows. */
	private static <T extends Window> T open(Runnable _show, Class<T> _c) throws Exception
	{
		// invokeLater rather than invokeAndWait, because a modal dialog would hold the call until
		// it closed; the window is polled for instead.
		SwingUtilities.invokeLater(_show);
		// Takes the first window of class _c, so an earlier window of that class must already be
		// closed.
		return waitFor(() -> window(_c, w -> true));
	}

	private static void click(Container _c, String _sText) throws Exception
	{
		onEdt(() -> button(_c, _sText).doClick());
	}

	/** The plot of the chart that _show opens in a window of class _c; the window is closed. */
	private static Plot chart(Runnable _show, Class<? extends Window> _c) throws Exception
	{
		Window w = open(_show, _c);
		// The chart panel may be added after the window appears, so it is polled for too.
		ChartPanel cp = waitFor(() -> find(w, ChartPanel.class).isEmpty() ? null : find(w, ChartPanel.class).get(0));
		onEdt(w::dispose);
		// The plot is read from the chart the test still holds after the window is disposed.
		return cp.getChart().getPlot();
	}

	private static boolean hasData(Plot _p)
	{
		// XY and category plots are checked through their own datasets; any other plot is cast to
		// MultiplePiePlot, so a different plot type throws ClassCastException.
		return _p instanceof XYPlot ? !DatasetUtilities.isEmptyOrNull(((XYPlot) _p).getDataset())
			: _p instanceof CategoryPlot ? !DatasetUtilities.isEmptyOrNull(((CategoryPlot) _p).getDataset()) : !DatasetUtilities.isEmptyOrNull(((MultiplePiePlot) _p).getDataset());
	}

	/** Column _iCol of group _iGroup of PROT_A's quant rows {group, mean, sd, % sd, log2 relative expression, sd} in set 0. */
	private static Object quant(ProteinSetViewer _v, int _iGroup, int _iCol)
	{
		return ((Object[]) _v.getProteome().getProteinQuantData(0, "PROT_A").get(_iGroup))[_iCol];
	}

	@Test
	public void idChartsOpenWithData() throws Exception
	{
		assertTrue(hasData(chart(sc::showPeptideFDRChart, FDRChartGUI.class)));
		assertTrue(hasData(chart(sc::showProteinFDRChart, FDRChartGUI.class)));
		assertTrue(hasData(chart(sc::showTPPChart, TPPChartGUI.class)));
		assertTrue(hasData(chart(sc::showOneDGelView, OneDGelViewGUI.class)));
	}

	@Test
	public void groupChartsOpenWithData() throws Exception
	{
		// The bar chart's column keys are protein accessions, and PROT_A must be one of them.
		assertTrue(((CategoryPlot) chart(sc::showBarChart, BarChartGUI.class)).getDataset().getColumnKeys().contains("PROT_A"));
		assertTrue(hasData(chart(sc::showRelExpvsRelExpScatterPlotChart, ScatterChart_RelExpvsRelExpGUI.class)));
		assertTrue(hasData(chart(sc::showBioAnnotPieChart, PieChart_BioAnnotGUI.class)));
		// the Venn diagram draws its regions' counts as text
		long lCounts = ((XYPlot) chart(sc::showVennDiagram, VennDiagramGUI.class)).getAnnotations().stream()
			.filter(a -> a instanceof XYTextAnnotation && ((XYTextAnnotation) a).getText().matches("[1-9][0-9]*")).count();
		assertTrue(lCounts > 0);
	}

	/** The cluster chart names each protein's profile by its accession; clicking PROT_A's shows its replicate value in each group. */
	@Test
	public void clusterChartClickShowsTheProteinsReplicates() throws Exception
	{
		ClusterChartGUI w = open(sc::showClusterChart, ClusterChartGUI.class);
		JComboBox jComboCluster = find(w, JComboBox.class).get(1);
		JFreeChart[] chart = new JFreeChart[1];
		// Steps through the combo's entries until the chart's dataset has a series keyed PROT_A;
		// an index past the list makes setSelectedIndex throw and ends the loop.
		for (int i = 0; chart[0] == null || chart[0].getXYPlot().getDataset().indexOf("PROT_A") < 0; i++)
		{
			int c = i;
			onEdt(() -> { jComboCluster.setSelectedIndex(c); chart[0] = find(w, ChartPanel.class).get(0).getChart(); });
		}
		XYDataset data = chart[0].getXYPlot().getDataset();
		// A made-up click on the first item of PROT_A's series, sent straight to the window's
		// chart listener.
		onEdt(() -> w.chartMouseClicked(new ChartMouseEvent(chart[0], new MouseEvent(w, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false),
			new XYItemEntity(new Rectangle(), data, data.indexOf("PROT_A"), 0, null, null))));
		// At most two decimals, so 2.5 prints as 2.5 and 3.0 as 3, the way the subtitle is
		// expected to show them.
		DecimalFormat df = new DecimalFormat("0.##");
		// The expected subtitle gives the group and mean of group 0, then of group 1, separated by
		// a semicolon.
		assertEquals("PROT_A replicates: " + quant(sc, 0, 0) + " " + df.format(quant(sc, 0, 1)) + "; " + quant(sc, 1, 0) + " " + df.format(quant(sc, 1, 1)),
			((TextTitle) chart[0].getSubtitle(0)).getText());
		onEdt(w::dispose);
	}

	@Test
	public void twoDGelWeightAxisLabelsEachTickOnce() throws Exception
	{
		LogAxis axis = (LogAxis) ((XYPlot) chart(sc::showTwoDGelView, TwoDGelViewGUI.class)).getRangeAxis();
		List<String> alLabels = new ArrayList<String>();
		// Ticks are computed offscreen, with a 1×1 image's graphics, for a 600×400 area on the
		// left edge.
		for (Object t : axis.refreshTicks(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), new AxisState(), new Rectangle(600, 400), RectangleEdge.LEFT))
			if (((ValueTick) t).getTickType() == TickType.MAJOR) alLabels.add(axis.getNumberFormatOverride().format(((ValueTick) t).getValue()));
		assertFalse(alLabels.isEmpty());
		// The set is as large as the list only if no two major ticks print the same label.
		assertEquals(alLabels.size(), new HashSet<String>(alLabels).size());
	}

	@Test
	public void xicOfAQuantifiedPeptideOpensWithData() throws Exception
	{
		List<?> alPeps = ms1.getProteome().getProteinSetPeptideInfo(0);
		// The first peptide marked as used for protein quant, so the XIC has quant data to show.
		PeptideDetails pd = (PeptideDetails) alPeps.stream().filter(o -> "Yes".equals(((PeptideDetails) o).getPepUsedForProteinQuant())).findFirst().get();
		assertTrue(hasData(chart(() -> ms1.processPeptideViewerEventForMS1QuantXICViewer(0, pd.getSpectraQuery(), pd.getSpectraFile(),
			pd.getDBSearchResultFile(), alPeps.indexOf(pd), true, null), NRPepsByTheoMrChartGUI.class)));
	}

	/**
	 * The dialog of class _c that _show opens, after _set has changed it and _sButton is clicked once PROT_A's
	 * column _iCol of group _iGroup has changed.
	 */
	private static <T extends Window> T apply(ProteinSetViewer _v, int _iGroup, int _iCol, Runnable _show, Class<T> _c, Consumer<T> _set, String _sButton)
		throws Exception
	{
		// Recorded before the dialog opens, so the wait below sees any change the button causes.
		Object oBefore = quant(_v, _iGroup, _iCol);
		T dlg = open(_show, _c);
		SwingUtilities.invokeAndWait(() -> _set.accept(dlg));
		click(dlg, _sButton);
		// Polls until the value differs; a change that never comes ends in the helper's time-out.
		waitFor(() -> !oBefore.equals(quant(_v, _iGroup, _iCol)));
		return dlg;
	}

	@Test
	public void labelFreeReferenceGroupChangesTheRelativeExpression() throws Exception
	{
		// If ctrl is already a reference group, treat becomes the only one; otherwise ctrl does,
		// so the reference set changes.
		String sRef = sc.getProteome().getLabelFreeQuantReferenceGroups().contains("ctrl") ? "treat" : "ctrl";
		apply(sc, 1, 4, sc::processShowLabelFreeQuantDialog, LabelFreeQuantSettingsDialog.class,
			d -> d.setGroups(sc.getProteome().getSchemaGroupNames(), new ArrayList<String>(List.of(sRef))), "OK");
	}

	@Test
	public void normalizationChangesTheMeans() throws Exception
	{
		// Flips whatever state an earlier test left, so the mean of group 1 changes either way.
		apply(sc, 1, 1, sc::processShowNormalizationDialog, NormalizationDialog.class, d -> d.setUseNormalization(!d.useNormalization()), "OK");
	}

	@Test
	public void reporterRecalculationReadsTheReporterPeaks() throws Exception
	{
		// Apply leaves the dialog open, so it is then closed with its Close button; the forced
		// recalculation reads the peaks set in openProjects.
		click(apply(rep, 1, 1, rep::processShowReporterQuantDialog, ReporterQuantSettingsDialog.class,
			d -> button(d, "Force re-calculation of reporter quantitation").setSelected(true), "Apply"), "Close");
	}

	@Test
	public void ms1TopPrecursorsChangeTheProteinsIntensity() throws Exception
	{
		// Switches to top-precursor quant with a single precursor, which is expected to change
		// group 0's mean.
		apply(ms1, 0, 1, ms1::processShowMS1QuantDialog, MS1QuantSettingsDialog.class, d -> { d.setUseTopPrecursors(true); d.setNumTopPrecursors(1); }, "OK");
	}

	@Test
	public void functionalAnnotationUpdateMapsTheAnnotationFile() throws Exception
	{
		// The MS1 project ran before the annotation file was copied, so it starts with no
		// analyses.
		assertTrue(ms1.getProteome().getBioAnalyses().isEmpty());
		click(open(ms1::processShowUpdateFunctionalAnnotations, UpdateFunctionalAnnotationsDialog.class), "OK");
		assertEquals(List.of("Gene Ontology", "Pathway"), ms1.getProteome().getBioAnalyses());
		// the view's table keeps the terms of the selected namespace alone (cellular_component)
		BioAnnotationViewEditor ed = open(ms1::showBioAnnotDynamicTableDataForPSV, BioAnnotationViewEditor.class);
		// Selecting the list's second entry limits the table to that namespace.
		onEdt(() -> find(ed, JList.class).get(0).setSelectedIndex(1));
		assertEquals(Set.of("GO:0005634 nucleus", "GO:0005737 cytoplasm"), terms(ed));
		// the table that a chart shows keeps the chart's namespaces
		onEdt(() -> ms1.showBioAnnotDynamicTableDataForCharts(0, new int[] {1}));
		assertEquals(Set.of("GO:0005634 nucleus", "GO:0005737 cytoplasm"), terms(ed));
	}

	private static Set<Object> terms(BioAnnotationViewEditor _ed) throws Exception
	{
		JTable t = find(_ed, JTable.class).get(0);
		HashSet<Object> hsTerms = new HashSet<Object>();
		// The model is read on the event thread, and column 0's terms go into a set so that order
		// and repeats don't matter.
		onEdt(() -> { for (int i = 0; i < t.getModel().getRowCount(); i++) hsTerms.add(t.getModel().getValueAt(i, 0)); });
		return hsTerms;
	}
}
