/*
 * Builds the example project once with the batch runner under a temporary home, opens it in one
 * shared viewer, and drives that viewer's menus, link bar, filter panes and dialogs from the test
 * thread. A timer on the event thread answers every showing JOptionPane and records its text, and
 * the @After check turns any recorded error into a failure. Helpers trigger an action, then poll
 * with waitFor until its result shows: a new set index, a window, a file or a recorded message.
 * Sets made by one test stay in the shared viewer for later ones, so new indexes are read from
 * getLastRunIndex rather than fixed.
 */
package DaltaVio.GUI;

import static DaltaVio.GUI.GUITestUtils.*;
import static org.junit.Assert.*;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Controller.Runners.BatchRunner;
import DaltaVio.Batch.Controller.Runners.BatchRunnerTest;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Helper.FindDialog;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.ProteinSetViewer.BodyPanel;
import DaltaVio.GUI.ProteinSetViewer.ExportDialog;
import DaltaVio.GUI.ProteinSetViewer.GenerateReportDialog;
import DaltaVio.GUI.ProteinSetViewer.LeftPane;
import DaltaVio.GUI.ProteinSetViewer.LinkBar;
import DaltaVio.GUI.ProteinSetViewer.MenuBar;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;
import DaltaVio.GUI.ProteinSetViewer.ProteinViewerTable;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;

import com.aone.face.uiForm.ProteoIQGUI;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The protein set viewer's jobs on the example project (example.yml run by the batch runner, then
 * opened as the main window opens a saved project). Message boxes are answered Yes / OK and
 * recorded; an error message fails the test that showed it.
 */
public class ProteinSetViewerTest
{
	/**
	 * Being a class rule, the folder exists before openExampleProject runs and is deleted after
	 * closeAll; it serves as the home, the project's location and the target of exports and
	 * reports.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Synchronized because the timer appends on the event thread while the test thread reads,
	 * removes and clears.
	 */
	private static final List<String> alMessages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The real home, put back in closeAll.
	 */
	private static String sHome;
	private static Timer itsTimer;
	private static File fProject;
	private static ProteoIQGUI gui;
	/**
	 * Shared by all tests; only saveSaveAsAndSaveValidatedReopenWithWhatWasSaved opens a second
	 * viewer of its own.
	 */
	private static ProteinSetViewer viewer;

	@BeforeClass
	public static void openExampleProject() throws Exception
	{
		sHome = System.getProperty("user.home");
		// Set before the batch run and the GUI start, so whatever they resolve against the user's
		// home lands in the temporary folder.
		System.setProperty("user.home", tmp.getRoot().getPath());
		BatchRunner.executeSingleBatchFile(BatchRunnerTest.exampleConfig(tmp.getRoot()).getPath(), true);
		fProject = new File(tmp.getRoot(), "Example/WholeProject");
		// Every 100 ms, each JOptionPane in a showing window gets its value set, which closes its
		// dialog; YES_OPTION and OK_OPTION are both 0, so the same answer confirms questions and
		// acknowledges messages.
		itsTimer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				for (JOptionPane op : w.isShowing() ? find(w, JOptionPane.class) : new ArrayList<JOptionPane>())
				{
					// Error messages get the "error: " prefix that noErrorShown and the tests'
					// waits look for; other messages are kept unprefixed.
					alMessages.add((op.getMessageType() == JOptionPane.ERROR_MESSAGE ? "error: " : "") + op.getMessage());
					op.setValue(JOptionPane.YES_OPTION);
				}
		});
		// Started before the viewer opens, so a message shown while loading is answered rather
		// than left blocking.
		itsTimer.start();
		// Built on the event thread; open() hands it to each opened proteome's user settings.
		onEdt(() -> gui = new ProteoIQGUI());
		viewer = open(fProject);
	}

	@AfterClass
	public static void closeAll() throws Exception
	{
		itsTimer.stop();
		onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		System.setProperty("user.home", sHome);
	}

	@After
	public void noErrorShown()
	{
		// Copied and cleared before asserting, so a failure here does not carry one test's
		// messages into the next.
		List<String> alErrors = new ArrayList<String>(alMessages);
		alMessages.clear();
		// Only error messages fail the test; informational ones such as the report's success
		// message are allowed.
		alErrors.removeIf(s -> !s.startsWith("error: "));
		assertEquals(List.of(), alErrors);
	}

	/** The saved project in _dir in a new viewer with its protein sets, opened as the main window opens it. */
	private static ProteinSetViewer open(File _dir) throws Exception
	{
		// Windows already open are excluded from the search below, so the shared viewer is never
		// mistaken for the new one.
		List<Window> alOpen = Arrays.asList(Window.getWindows());
		ProteoIQGUI.openInViewer("Opening project, please wait...", () -> {
			DaltaVioProteome piq = DaltaVioProteome.openProject(_dir);
			piq.getProteomeUserSettings().setDaltaVio(gui);
			return piq;
		});
		// A viewer counts as ready once it has run every set: for a project of 2 sets, once
		// getLastRunIndex() returns 2.
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ProteinSetViewer && !alOpen.contains(w) && ((ProteinSetViewer) w).getLastRunIndex() == ((ProteinSetViewer) w).getProteome().getNumOfProteinSets())
					return (ProteinSetViewer) w;
			return null;
		});
	}

	private static <T> T waitFor(Supplier<T> _s) throws Exception
	{
		// On time-out the failure lists the messages recorded so far.
		return GUITestUtils.waitFor(_s, () -> "messages: " + alMessages);
	}

	/** Answers the file chooser that opens with folder _dir, or cancels it (null). */
	private static void choose(File _dir) throws Exception
	{
		// Callers open the chooser with invokeLater, because a modal chooser would block onEdt
		// until closed; so it is polled for in any showing window here.
		JFileChooser fc = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !find(w, JFileChooser.class).isEmpty()) return find(w, JFileChooser.class).get(0);
			return null;
		});
		onEdt(() -> {
			// A null folder cancels, as the spectrum export test needs for its first attempt.
			if (_dir == null) fc.cancelSelection();
			else
			{
				fc.setSelectedFile(_dir);
				fc.approveSelection();
			}
		});
	}

	private static String accessions(ProteinSetViewer _psv, int _iSet)
	{
		// The accessions in list form, e.g. "[PROT_A, PROT_B]", as the tests compare them.
		return _psv.getProteome().getNormalProteins(_iSet).getProteinAccessions().toString();
	}

	private static int setIndex(String _sName)
	{
		// Yields -1 for a name no set has, which is how the Remove test checks that a set is gone.
		return viewer.getPSetInxFromName(_sName);
	}

	/** The shown set's body panel after showing set _sName through its link. */
	private static BodyPanel show(String _sName) throws Exception
	{
		onEdt(() -> button(find(viewer, LinkBar.class).get(0), _sName).doClick());
		// Waits for the body panel, since the link click may rebuild it.
		return waitFor(() -> find(viewer, BodyPanel.class).get(0));
	}

	/** Makes a new set with the shown filter pane's button, named _sName; its index. */
	private static int createFromFilterPane(String _sName) throws Exception
	{
		// The new set takes the index that getLastRunIndex returns beforehand: with 3 sets run it
		// gets index 3, and the wait ends once the count reaches 4.
		int iNew = viewer.getLastRunIndex();
		onEdt(() -> {
			LeftPane lp = find(viewer, LeftPane.class).get(0);
			lp.getCurrentButtonPane().setProteinSetName(_sName);
			button(lp, "Create New Protein Set").doClick();
		});
		waitFor(() -> viewer.getLastRunIndex() == iNew + 1);
		return iNew;
	}

	/** Runs set function _sFunction of the link bar on the sets named _saSets, then waits for _done. */
	private static void linkBarFunction(String _sFunction, Supplier<Boolean> _done, String... _saSets) throws Exception
	{
		// Each set's link sits right after its check box in the same parent, so the box is the
		// component one place before the link.
		onEdt(() -> {
			LinkBar lb = find(viewer, LinkBar.class).get(0);
			for (String sSet : _saSets)
			{
				AbstractButton link = button(lb, sSet);
				Container c = link.getParent();
				((JCheckBox) c.getComponent(Arrays.asList(c.getComponents()).indexOf(link) - 1)).setSelected(true);
			}
			find(lb, JComboBox.class).get(0).setSelectedItem(_sFunction);
			button(lb, "Go").doClick();
		});
		// Also waits for the link bar to be enabled again, so the next action does not meet a bar
		// still busy with this function.
		waitFor(() -> _done.get() && find(viewer, LinkBar.class).get(0).isEnabled());
	}

	/** Makes a new set of the checked proteins _saAccessions of set _sSet; its index. */
	private static int createFromChecked(String _sSet, String... _saAccessions) throws Exception
	{
		BodyPanel body = show(_sSet);
		int iNew = viewer.getLastRunIndex();
		onEdt(() -> {
			ProteinViewerTable table = body.getProteinViewerTable();
			// Column 1 holds the accession and column 0 the check mark; every row is written, so
			// rows not listed are unchecked.
			for (int r = 0; r < table.getRowCount(); r++)
				table.setValueAt(Arrays.asList(_saAccessions).contains(table.getValueAt(r, 1)), r, 0);
			viewer.processCreateSubsetProteinListChecked();
		});
		waitFor(() -> viewer.getLastRunIndex() == iNew + 1);
		return iNew;
	}

	@Test
	public void newSetsFromTheBasicAndTheAdvancedFilterPane() throws Exception
	{
		// protein probabilities: PROT_A 0.9999999998, PROT_C and PROT_D 0.99998, PROT_B 0.99987
		onEdt(() -> {
			viewer.showBasicFilterPane();
			find(viewer, LeftPane.class).get(0).getBasicFilterPane().setMinProGroupProb(0.99995);
		});
		// With a minimum of 0.99995, PROT_C and PROT_D at 0.99998 pass while PROT_B at 0.99987
		// does not.
		int iBasic = createFromFilterPane("Basic");
		assertEquals("Basic", viewer.getProteome().getNormalProteins(iBasic).getProteinSetName());
		assertEquals("[PROT_A, PROT_C, PROT_D]", accessions(viewer, iBasic));

		// of set Confident, the peptides above 0.99999: DLVTQMEAYR of PROT_A
		onEdt(() -> {
			viewer.showAdvancedFilterPane();
			LeftPane lp = find(viewer, LeftPane.class).get(0);
			lp.getAdvancedFilterPane().setMinPepProb(0.99999);
			// Limits the advanced filter to the peptides of an existing set, chosen in the combo
			// box as Confident.
			button(lp.getAdvancedButtonPane(), "Filter previous protein set:").doClick();
			find(lp.getAdvancedButtonPane(), JComboBox.class).get(0).setSelectedItem("Confident");
		});
		int iAdvanced = createFromFilterPane("Advanced");
		// Puts the basic pane back for the tests that follow on the shared viewer.
		onEdt(viewer::showBasicFilterPane);
		assertEquals("[PROT_A]", accessions(viewer, iAdvanced));
		assertEquals(1, viewer.getProteome().getNormalProteins(iAdvanced).getNumTotalPeptides());
	}

	@Test
	public void newSetsFromCheckedProteinsThenUnionDifferenceAndRemoveFromTheLinkBar() throws Exception
	{
		int iAB = createFromChecked("All proteins", "PROT_A", "PROT_B"), iACD = createFromChecked("All proteins", "PROT_A", "PROT_C", "PROT_D");
		// Union is the next set made after iACD, so it takes the index right after it.
		int iUnion = iACD + 1;
		assertEquals("[PROT_A, PROT_B]", accessions(viewer, iAB));
		String sAB = viewer.getProteome().getNormalProteins(iAB).getProteinSetName(), sACD = viewer.getProteome().getNormalProteins(iACD).getProteinSetName();
		linkBarFunction("Union", () -> viewer.getLastRunIndex() == iUnion + 1, sAB, sACD);
		assertEquals("[PROT_A, PROT_B, PROT_C, PROT_D]", accessions(viewer, iUnion));
		// both ways round: the first set minus the second, then the second minus the first
		linkBarFunction("Difference", () -> viewer.getLastRunIndex() == iUnion + 3, sAB, sACD);
		// {PROT_A, PROT_B} minus {PROT_A, PROT_C, PROT_D} leaves PROT_B; the reverse leaves PROT_C
		// and PROT_D.
		assertEquals("[PROT_B]", accessions(viewer, iUnion + 1));
		assertEquals("[PROT_C, PROT_D]", accessions(viewer, iUnion + 2));

		String sUnion = viewer.getProteome().getNormalProteins(iUnion).getProteinSetName();
		// Removing the set leaves its index empty, which is what the wait checks.
		linkBarFunction("Remove", () -> viewer.getProteome().getNormalProteins(iUnion) == null, sUnion);
		assertEquals(-1, setIndex(sUnion));
	}

	@Test
	public void findAndFindFromAListFile() throws Exception
	{
		BodyPanel body = show("All proteins");
		onEdt(() -> {
			viewer.showFindDialog();
			// Looked up in the same event-thread task, so the find dialog is already showing when
			// showFindDialog returns.
			FindDialog fd = window(FindDialog.class, w -> true);
			// Lower case on purpose: the search still selects PROT_B.
			find(fd, JTextField.class).get(0).setText("prot_b");
			button(fd, "Find").doClick();
		});
		assertEquals(List.of("PROT_B"), body.getProteinViewerTable().getSelectedGeneIds(false));

		File fList = tmp.newFile("list.txt");
		// A header line, then three ids of which PROT_X is not in the project, hence 2 of 3 found
		// and PROT_C, PROT_D selected in table order.
		Files.write(fList.toPath(), List.of("Rank\tSequence Id", "1\tPROT_D", "2\tPROT_C", "3\tPROT_X"));
		onEdt(() -> {
			viewer.showFindListDialog();
			FindListDialog fld = window(FindListDialog.class, w -> true);
			find(fld, JTextField.class).get(0).setText(fList.getPath());
			button(fld, "Find").doClick();
		});
		assertEquals("2 of 3 list entries found.", waitFor(() -> {
			for (JLabel l : find(window(FindListDialog.class, w -> true), JLabel.class))
				if (l.getText().endsWith("found.")) return l.getText();
			return null;
		}));
		assertEquals(List.of("PROT_C", "PROT_D"), body.getProteinViewerTable().getSelectedGeneIds(false));
	}

	private static List<String> columns(JTable _table) throws Exception
	{
		List<String> al = new ArrayList<String>();
		// Read on the event thread, where the column model changes.
		onEdt(() -> { for (int c = 0; c < _table.getColumnCount(); c++) al.add(_table.getColumnName(c)); });
		return al;
	}

	@Test
	public void columnSelectorsChangeTheTablesColumns() throws Exception
	{
		BodyPanel body = show("All proteins");
		for (String[] saColumn : new String[][] {{"Protein Columns", "Sequence Name"}, {"Peptide Columns", "Observed Mass"}})
		{
			JTable table = saColumn[0].startsWith("Protein") ? body.getProteinViewerTable() : body.getPeptideViewerTable();
			assertTrue(columns(table).contains(saColumn[1]));
			// invokeLater keeps the test thread free while the column dialog is open.
			SwingUtilities.invokeLater(saColumn[0].startsWith("Protein") ? viewer::showProteinColumnSelect : viewer::showPeptideColumnSelect);
			JDialog dialog = waitFor(() -> window(JDialog.class, d -> saColumn[0].equals(d.getTitle())));
			onEdt(() -> {
				// The column is shown to begin with, so clicking its box unticks it.
				button(dialog, saColumn[1]).doClick();
				button(dialog, "OK").doClick();
			});
			assertFalse(columns(table).contains(saColumn[1]));
			// The table still has its other columns after one is dropped.
			assertTrue(columns(table).size() > 5);
		}
	}

	@Test
	public void exportDialogWritesTheChosenFiles() throws Exception
	{
		File fExport = tmp.newFolder("Export");
		SwingUtilities.invokeLater(viewer::showExportDialog);
		ExportDialog ed = waitFor(() -> window(ExportDialog.class, w -> true));
		onEdt(() -> {
			for (String s : new String[] {"Protein List (tab-delimited .txt)", "Protein Sequences (.fasta)"})
				if (!button(ed, s).isSelected()) button(ed, s).doClick();
			// The digits field is found by its text 4 and cleared.
			for (JTextField tf : find(ed, JTextField.class)) if ("4".equals(tf.getText())) tf.setText("");
		});
		// no number of significant digits: the field's message, the field reset, and nothing exported
		SwingUtilities.invokeLater(() -> button(ed, "Export").doClick());
		choose(fExport);
		// remove returns true once the message has arrived, and taking it out keeps noErrorShown
		// from failing on this expected error.
		waitFor(() -> alMessages.remove("error: Please enter an integer value >= 0"));
		assertEquals(0, fExport.list().length);
		SwingUtilities.invokeLater(() -> button(ed, "Export").doClick());
		choose(fExport);
		// File names join the project name and the set name with spaces as underscores: set "All
		// proteins" of project Example gives Example_All_proteins.fasta.
		waitFor(() -> button(ed, "Export").isEnabled() && new File(fExport, "Example_Confident.fasta").isFile());
		onEdt(ed::dispose);
		assertTrue(new File(fExport, "Example_All_proteins.fasta").isFile());
		assertTrue(Files.readString(new File(fExport, "Example_Confident_proteins.txt").toPath()).contains("PROT_B"));
	}

	/** Generates a report of all sets: the peptide report as HTML with the MS/MS spectra, or the protein report as XLSX; its file. */
	private static File generateReport(boolean _bHtml) throws Exception
	{
		// Reports go under the temporary folder, in numbered subfolders.
		onEdt(() -> viewer.setExportPath(new File(tmp.getRoot(), "Reports").getPath()));
		SwingUtilities.invokeLater(viewer::generateReport);
		GenerateReportDialog grd = waitFor(() -> window(GenerateReportDialog.class, w -> true));
		onEdt(() -> {
			JTable table = find(grd, JTable.class).get(0);
			((JCheckBox) table.getColumnModel().getColumn(2).getHeaderRenderer()).doClick();
			if (_bHtml)
			{
				button(grd, "HTML").doClick();
				// Clicked only when unticked, since doClick toggles.
				if (!button(grd, "MS/MS Spectrum").isSelected()) button(grd, "MS/MS Spectrum").doClick();
			}
			else
			{
				button(grd, "Protein Report").doClick();
				// find() skips invisible components, so the Protein Options tab must be selected
				// before its button can be found.
				for (JTabbedPane tp : find(grd, JTabbedPane.class)) if (tp.indexOfTab("Protein Options") >= 0) tp.setSelectedIndex(tp.indexOfTab("Protein Options"));
				button(grd, "Average Spectral Count").setSelected(true);
			}
			button(grd, "OK").doClick();
		});
		waitFor(() -> alMessages.remove("Report generated successfully."));
		// Report folders are numbered in call order, so the XLSX report must be generated first
		// (Report_1) and the HTML one second (Report_2).
		return new File(tmp.getRoot(), "Reports/Report_" + (_bHtml ? "2/Index.html" : "1/Output.xlsx"));
	}

	@Test
	public void generateReportWritesXlsxAndHtmlWithSpectra() throws Exception
	{
		try (XSSFWorkbook wb = new XSSFWorkbook(generateReport(false)))
		{
			assertTrue(wb.getNumberOfSheets() >= 2);
			String sCells = "";
			Row row = null;
			for (Row r : wb.getSheetAt(0))
			{
				// All cell texts are gathered only to explain a failure.
				for (Object c : r) sCells += c + " ";
				if ("PROT_B".equals(String.valueOf(r.getCell(0)))) row = r;
			}
			assertTrue(sCells, sCells.contains("PROT_B"));
			// PROT_B's row holds its quantitation under the group's headers, as the export does
			List<String> alHead = new ArrayList<String>();
			// The headers sit in the row just above PROT_B's, named by measure and group, as in
			// "Average Spectral Count sample".
			for (Object c : wb.getSheetAt(0).getRow(row.getRowNum() - 1)) alHead.add(c.toString());
			// Index 1 of the quant array is compared with the average spectral count column and
			// index 4 with the log2 relative expression column.
			Object[] oQuant = (Object[]) viewer.getProteome().getProteinQuantData(setIndex("All proteins"), "PROT_B").get(0);
			assertEquals((Double) oQuant[1], row.getCell(alHead.indexOf("Average Spectral Count sample")).getNumericCellValue(), 1e-9);
			assertEquals((Double) oQuant[4], row.getCell(alHead.indexOf("Log2 Relative Expression sample")).getNumericCellValue(), 1e-9);
		}
		File fReport = generateReport(true).getParentFile();
		String sPages = "";
		// Every page of the report is searched; the first linked PNG under SpectraImages must
		// exist and be non-empty.
		for (File f : fReport.listFiles()) if (f.isFile()) sPages += Files.readString(f.toPath());
		Matcher m = Pattern.compile("href=\"(SpectraImages/[^\"]+\\.png)\"").matcher(sPages);
		assertTrue(sPages, m.find());
		assertTrue(new File(fReport, m.group(1)).length() > 0);
	}

	@Test
	public void proteinViewerOpensOnAProtein() throws Exception
	{
		show("All proteins");
		onEdt(() -> viewer.processProteinViewerEvent(setIndex("All proteins"), "PROT_A"));
		ProteinViewer pv = waitFor(() -> window(ProteinViewer.class, w -> true));
		assertEquals("Protein Viewer - PROT_A", pv.getTitle());
		// GLLEPSCK and DLVTQMEAYR marked in the sequence, and listed
		assertTrue(find(pv, JEditorPane.class).stream().anyMatch(ep -> ep.getText().contains("<b>LEPSCKDLVT</b>")));
		// The second table lists one row per peptide of PROT_A.
		assertEquals(2, find(pv, JTable.class).get(1).getRowCount());
		onEdt(pv::dispose);
	}

	@Test
	public void spectrumViewerOpensFromAPeptideRowAndExportsItsSpreadsheet() throws Exception
	{
		BodyPanel body = show("All proteins");
		// Selecting a peptide row opens the spectrum viewer.
		onEdt(() -> body.getPeptideViewerTable().setRowSelectionInterval(0, 0));
		SpectralViewerGUI sv = waitFor(() -> window(SpectralViewerGUI.class, w -> true));
		File fDir = tmp.newFolder("Spectrum");
		Runnable export = () -> {
			// getItem returns null for separators, hence the check before reading the text.
			for (int i = 0; i < sv.getJMenuBar().getMenu(0).getItemCount(); i++)
				if (sv.getJMenuBar().getMenu(0).getItem(i) != null && "Export Spreadsheet".equals(sv.getJMenuBar().getMenu(0).getItem(i).getText()))
					sv.getJMenuBar().getMenu(0).getItem(i).doClick();
		};
		// from a missing export folder, cancelled, then asked again
		onEdt(() -> sv.setExportPath(new File(tmp.getRoot(), "missing").getPath(), ""));
		SwingUtilities.invokeLater(export);
		choose(null);
		SwingUtilities.invokeLater(export);
		choose(fDir);
		File fSheet = waitFor(() -> fDir.listFiles().length > 0 ? fDir.listFiles()[0] : null);
		onEdt(sv::dispose);
		// The sheet is named after the spectrum's source file and query id, joined by dots, with
		// ".txt".
		assertEquals(fSheet.getName(), sv.getSourceFile() + "." + sv.getQueryId() + ".txt");
		assertTrue(Files.readAllLines(fSheet.toPath()).size() > 1);
	}

	@Test
	public void mainShowsAViewerWithoutAProject() throws Exception
	{
		onEdt(() -> ProteinSetViewer.main(new String[0]));
		// waitFor runs first on the test thread to find the empty viewer; only its dispose runs on
		// the event thread.
		onEdt(waitFor(() -> window(ProteinSetViewer.class, w -> w.getProteome().getNumOfProteinSets() == 0))::dispose);
	}

	@Test
	public void saveSaveAsAndSaveValidatedReopenWithWhatWasSaved() throws Exception
	{
		// A second viewer of the same folder, so the shared viewer's sets stay as they were, while
		// saves here do rewrite the project on disk.
		ProteinSetViewer psv = open(fProject);
		try
		{
			onEdt(() -> {
				// Removes the set at index 1, then saves into the project's own folder; the
				// reopened project has no set there.
				psv.doProteinSetFunction(new int[] {1}, "Remove");
				psv.processSave();
			});
			waitFor(() -> !psv.getBPSetsChanged());
			assertNull(DaltaVioProteome.openProject(fProject).getNormalProteins(1));

			File fAs = tmp.newFolder("SavedAs"), fValidated = tmp.newFolder("Validated");
			// Marked changed again so the wait below sees the flag fall back to false when Save As
			// completes.
			onEdt(() -> psv.setBPSetsChanged(true));
			SwingUtilities.invokeLater(psv::processSaveAs);
			choose(fAs);
			waitFor(() -> !psv.getBPSetsChanged());
			DaltaVioProteome dp = DaltaVioProteome.openProject(fAs);
			assertEquals("All proteins", dp.getNormalProteins(0).getProteinSetName());
			assertNull(dp.getNormalProteins(1));

			// Writes the validated project into the chosen folder; the wait ends once the viewer
			// reports it validated.
			SwingUtilities.invokeLater(psv::processDiscardPeptides);
			choose(fValidated);
			waitFor(psv::getBProteomeValidated);
			dp = DaltaVioProteome.openProject(fValidated);
			assertTrue(dp.getProteomeUserSettings().getIsValidatedProject());
			assertEquals(accessions(psv, 0), dp.getNormalProteins(0).getProteinAccessions().toString());
		}
		finally
		{
			// Disposed even when an assertion fails, so no second viewer stays open for later
			// tests.
			onEdt(psv::dispose);
		}
	}

	@Test
	public void unlockRefusesWithoutLicence() throws Exception
	{
		// Without a licence the unlock item is hidden, though the action still answers when called
		// directly.
		assertFalse(((MenuBar) viewer.getJMenuBar()).menuItemUnlock.isVisible());
		SwingUtilities.invokeLater(viewer::unlockProject);
		waitFor(() -> alMessages.contains("error: This project cannot be unlocked."));
		// The expected error is cleared so that noErrorShown passes.
		alMessages.clear();
	}
}
