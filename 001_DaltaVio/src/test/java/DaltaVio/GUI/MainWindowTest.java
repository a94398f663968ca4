package DaltaVio.GUI;

import static DaltaVio.GUI.GUITestUtils.*;
import static org.junit.Assert.*;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.NewProject.ProjectWizard;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.aone.face.uiForm.ProteoIQGUI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window under a temp home: its help, About and licence item, new projects of each kind
 * through the wizards over the test data (the files of example.yml), a saved project opened and
 * the projects' properties. Modal dialogs are answered in turn by the handlers queued with answer().
 */
public class MainWindowTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static final String DATA = "src/test/resources/data/";
	private static final ConcurrentLinkedQueue<Consumer<JDialog>> qAnswers = new ConcurrentLinkedQueue<Consumer<JDialog>>();
	private static final List<String> alUnexpected = new ArrayList<String>();
	private static String sHome, sAbout;
	private static Timer itsTimer;
	private static ProteoIQGUI gui;
	/** The label-free project the wizard made, open in its viewer. */
	private static ProteinSetViewer viewer;

	@BeforeClass
	public static void startAndCreateLabelFreeProject() throws Exception
	{
		sHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		// the modal dialogs showing: the next queued handler answers one, one not expected is closed
		itsTimer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
				{
					Consumer<JDialog> answer = qAnswers.poll();
					if (answer != null) answer.accept((JDialog) w);
					else
					{
						alUnexpected.add(message((JDialog) w));
						w.dispose();
					}
					return;
				}
		});
		itsTimer.start();
		ProteoIQGUI.main(new String[0]);
		gui = waitFor(() -> window(ProteoIQGUI.class, w -> true));
		// the About box as the window first shows it, before a project loads more of the program
		answer(d -> {
			sAbout = d.getTitle() + ": " + find(d.getContentPane(), JLabel.class).get(0).getText();
			button(d, "OK").doClick();
		});
		onEdt(() -> menuItem("About").doClick());
		viewer = newProject("Label Free Spectral Counting", "LabelFree", "Trypsin", null);
	}

	@AfterClass
	public static void closeAll()
	{
		itsTimer.stop();
		for (Window w : Window.getWindows()) w.dispose();
		System.setProperty("user.home", sHome);
	}

	private static <T> T waitFor(Supplier<T> _s) throws Exception
	{
		return GUITestUtils.waitFor(_s, () -> "dialogs closed: " + alUnexpected);
	}

	private static JMenuItem menuItem(String _sText)
	{
		return menuItem(gui, _sText);
	}

	private static JMenuItem menuItem(JFrame _frame, String _sText)
	{
		for (int i = 0; i < _frame.getJMenuBar().getMenuCount(); i++)
			for (Component c : _frame.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && _sText.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		throw new AssertionError("no menu item " + _sText);
	}

	/** The message of a JOptionPane's dialog, else its title. */
	private static String message(JDialog _d)
	{
		List<JOptionPane> al = find(_d.getContentPane(), JOptionPane.class);
		return al.isEmpty() ? _d.getTitle() : String.valueOf(al.get(0).getMessage());
	}

	private static void answer(Consumer<JDialog> _answer)
	{
		qAnswers.add(_answer);
	}

	/** Queues the file chooser's answer: _files chosen. */
	private static void choose(File... _files)
	{
		answer(d -> {
			JFileChooser fc = find(d.getContentPane(), JFileChooser.class).get(0);
			fc.setSelectedFiles(_files);
			fc.approveSelection();
		});
	}

	/** Queues the answer to a message: its text goes into _sMessage[0]. */
	private static void read(String[] _sMessage)
	{
		answer(d -> {
			_sMessage[0] = message(d);
			button(d, "OK").doClick();
		});
	}

	/** The values of a properties window's table, setting and value a row each, as text. */
	private static String properties(OpenProjectWizard _w)
	{
		JTable table = find(_w.getContentPane(), JTable.class).get(0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < table.getRowCount(); i++) sb.append(table.getValueAt(i, 0)).append('=').append(table.getValueAt(i, 1)).append('\n');
		return sb.toString();
	}

	/**
	 * New Project with the quantitation method _sMethod (selected also where the licence disables
	 * it, as the handler behind the gate) through its wizard over the test data, named _sName, with
	 * _msFiles as MS spectra; the viewer the finished project opens in. Without _sEnzyme the user
	 * picks Trypsin when asked for the enzyme of the file naming none, sample.sqt. _quantPage edits
	 * the quant wizards' last page.
	 */
	private static ProteinSetViewer newProject(String _sMethod, String _sName, String _sEnzyme, Consumer<ProjectWizard> _quantPage, File... _msFiles)
		throws Exception
	{
		onEdt(() -> menuItem("New Project...").doClick());
		JFrame select = waitFor(() -> window(JFrame.class, w -> "New Project".equals(w.getTitle())));
		onEdt(() -> {
			button(select, _sMethod).setSelected(true);
			button(select, "OK").doClick();
		});
		ProjectWizard wizard = waitFor(() -> window(ProjectWizard.class, w -> true));
		onEdt(() -> {
			List<JTextField> alFields = find(wizard.getContentPane(), JTextField.class);
			alFields.get(0).setText(_sName);
			alFields.get(3).setText(tmp.getRoot().getPath());
			button(wizard, "Next >").doClick();
			find(wizard.getContentPane(), JTextField.class).get(0).setText(DATA + "tiny.fasta");
			button(wizard, "The target database holds the decoy entries too (concatenated)").setSelected(true);
			button(wizard, "Next >").doClick();
			JList<?> jList = find(wizard.getContentPane(), JList.class).get(0);
			List<Integer> alMods = new ArrayList<Integer>();
			for (int i = 0; i < jList.getModel().getSize(); i++)
				if (((DaltaVio.Core.Modifications) jList.getModel().getElementAt(i)).getName().matches("Oxidation|Carbamidomethyl"))
					alMods.add(i);
			jList.setSelectedIndices(alMods.stream().mapToInt(i -> i).toArray());
			button(wizard, "Next >").doClick();
		});
		// the files page's Add Files takes the chosen files of the kind selected
		choose(new File(DATA + "sample.sqt"), new File(DATA + "sample.dat"), new File(DATA + "sample.xml"));
		onEdt(() -> button(wizard, "Add Files...").doClick());
		choose(new File(DATA + "sample.mzXML"));
		onEdt(() -> {
			find(wizard.getContentPane(), JComboBox.class).get(0).setSelectedItem("MS/MS spectra");
			button(wizard, "Add Files...").doClick();
		});
		for (File f : _msFiles)
		{
			choose(f);
			onEdt(() -> {
				find(wizard.getContentPane(), JComboBox.class).get(0).setSelectedItem("MS spectra");
				button(wizard, "Add Files...").doClick();
			});
		}
		onEdt(() -> {
			button(wizard, "Next >").doClick();
			find(wizard.getContentPane(), JComboBox.class).get(0).setSelectedItem(_sEnzyme);
			if (_sEnzyme == null) answer(d -> {
				assertEquals("Enzyme Selection", d.getTitle());
				find(d.getContentPane(), JComboBox.class).get(0).setSelectedItem("Trypsin");
				button(d, "OK").doClick();
			});
			button(wizard, _quantPage == null ? "Finish" : "Next >").doClick();
			if (_quantPage == null) return;
			_quantPage.accept(wizard);
			button(wizard, "Finish").doClick();
		});
		return waitFor(() -> window(ProteinSetViewer.class, w -> _sName.equals(w.getProteome().getProjectName())));
	}

	/** Closes what a test left open but the main window and the first viewer; no dialog was to come unasked. */
	@After
	public void closeTheTestsWindows() throws Exception
	{
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w != gui && w != viewer) w.dispose();
		});
		String s = alUnexpected.toString();
		alUnexpected.clear();
		qAnswers.clear();
		assertEquals("[]", s);
	}

	@Test
	public void mainWindowStartsAndShowsItsHelpAndAbout() throws Exception
	{
		onEdt(() -> menuItem("Help Contents").doClick());
		waitFor(() -> window(Window.class, w -> w instanceof Frame && "DaltaVio Help".equals(((Frame) w).getTitle())));
		assertEquals("About DaltaVio: DaltaVio", sAbout);
	}

	/** The licence item with key _sKey and a product code: the message it answers. */
	private static String enterLicence(String _sKey) throws Exception
	{
		answer(d -> {
			List<JTextField> alFields = find(d.getContentPane(), JTextField.class);
			alFields.get(0).setText(_sKey);
			alFields.get(1).setText("PROFESSIONAL");
			button(d, "OK").doClick();
		});
		String[] sMessage = new String[1];
		read(sMessage);
		onEdt(() -> menuItem("License...").doClick());
		return sMessage[0];
	}

	@Test
	public void licenceItemSavesTheKeyAndTheCheckStillFails() throws Exception
	{
		File fActivation = new File(tmp.getRoot(), "DaltaVio/DaltaVio.dat");
		String sMessage = enterLicence("1-ABCDE");
		assertTrue(sMessage, sMessage.startsWith("Invalid license key format") && !fActivation.exists());
		assertEquals("Saving license information", enterLicence("A-BCDEF-GHIJK-LMNOP-QRSTU-VWXYZ"));
		assertEquals(List.of("A-BCDEF-GHIJK-LMNOP-QRSTU-VWXYZ", "PROFESSIONAL"),
			Files.readAllLines(fActivation.toPath()));
		assertFalse(gui.getDaltaVioLicense().checkLicense());
		// New Project still offers label-free only
		onEdt(() -> menuItem("New Project...").doClick());
		JFrame select = waitFor(() -> window(JFrame.class, w -> "New Project".equals(w.getTitle())));
		assertFalse(button(select, "Reporter Quantitation (iTRAQ, TMT)").isEnabled());
		assertTrue(button(select, "Label Free Spectral Counting").isEnabled());
	}

	@Test
	public void newLabelFreeProjectIsSavedAndOpensInTheViewer() throws Exception
	{
		assertTrue(new File(tmp.getRoot(), "LabelFree/WholeProject/all_LabelFree.piq").isFile());
		assertNull(window(ProgressBarInd.class, w -> true));
		DaltaVioProteome p = viewer.getProteome();
		assertEquals(1, p.getNumOfProteinSets());
		assertEquals("[PROT_A, PROT_B, PROT_C, PROT_D]", p.getNormalProteins(0).getProteinAccessions().toString());
		assertTrue(p.hasMascotSearchEngine() && p.hasSequestSearchEngine() && p.hasXTandemSearchEngine());
	}

	/** The properties window of _viewer's project, of type _type (built off the event thread), as text read on it; disposed. */
	private static String showProperties(ProteinSetViewer _viewer, Class<? extends OpenProjectWizard> _type) throws Exception
	{
		onEdt(() -> menuItem(_viewer, "Project Properties...").doClick());
		OpenProjectWizard w = waitFor(() -> window(_type, x -> x.getClass() == _type && x.getRootPane() != null));
		String[] s = new String[1];
		onEdt(() -> { s[0] = properties(w); w.dispose(); });
		return s[0];
	}

	@Test
	public void savedProjectOpensWithItsProteinSetsAndShowsItsProperties() throws Exception
	{
		choose(new File(tmp.getRoot(), "LabelFree/WholeProject/all_LabelFree.piq"));
		onEdt(() -> menuItem("Open Project...").doClick());
		ProteinSetViewer opened = waitFor(() -> window(ProteinSetViewer.class, w -> w != viewer));
		assertEquals("LabelFree", opened.getProteome().getProjectName());
		// the viewer shows its saved set
		waitFor(() -> opened.getLastRunIndex() == 1 ? opened : null);
		assertEquals(viewer.getProteome().getNormalProteins(0).getProteinAccessions(), opened.getProteome().getNormalProteins(0).getProteinAccessions());
		assertFalse(opened.getProteome().getNormalProteins(0).getProteinAccessions().isEmpty());
		String s = showProperties(opened, OpenProjectWizard.class);
		assertTrue(s, s.contains("Project name=LabelFree\n") && s.contains("Quantitation=Label free\n")
			&& s.contains("Modifications=Carbamidomethyl, Oxidation\n") && s.contains("Target results, sample rep1=") && s.contains("sample.sqt\n"));
	}

	@Test
	public void reporterIonProjectBehindTheLicenceGateIsSavedWithItsReporterIons() throws Exception
	{
		ProteinSetViewer v = newProject("Reporter Quantitation (iTRAQ, TMT)", "Reporter", null, w -> {
			// the user drops reporter 117
			find(w.getContentPane(), JTable.class).get(0).setRowSelectionInterval(3, 3);
			button(w, "Remove Row").doClick();
		});
		assertTrue(new File(tmp.getRoot(), "Reporter/WholeProject/all_Reporter.piq").isFile());
		assertTrue(v.getProteome().getUseReporterQuant());
		// the enzyme asked for the Sequest results: their peptides as in the label-free project
		assertTrue(qAnswers.isEmpty());
		assertEquals(viewer.getProteome().getNormalProteins(0).getProteinAccessions(), v.getProteome().getNormalProteins(0).getProteinAccessions());
		String s = showProperties(v, DaltaVio.GUI.ItraqProperties.ItraqPropertiesWizard.class);
		assertTrue(s, s.contains("Quantitation=Reporter ions\n") && s.contains("Reporter ions=3\n") && s.contains("Reporter Ion 116=m/z: 116.1116")
			&& !s.contains("Reporter Ion 117"));
	}

	@Test
	public void isotopicProjectBehindTheLicenceGateIsSavedWithItsGroups() throws Exception
	{
		ProteinSetViewer v = newProject("Isotopic Labeling Quantitation (SILAC, ICAT, N15)", "Isotopic", "Trypsin", w -> {}, new File(DATA + "ms1/sample.mzXML"));
		assertTrue(new File(tmp.getRoot(), "Isotopic/WholeProject/all_Isotopic.piq").isFile());
		// quantified from the MS spectra: each heavy form at half its light until the channels are evened out
		v.getProteome().setUseSCNormalization(false);
		assertEquals(-1, (Double) ((Object[]) v.getProteome().getProteinQuantData(0, "PROT_A").get(1))[4], 1e-3);
		String s = showProperties(v, DaltaVio.GUI.SilacProperties.SilacPropertiesWizard.class);
		assertTrue(s, s.contains("Quantitation=Isotopic labeling\n") && s.contains("Isotopic quantitation groups=2\n"));
	}

	@Test
	public void ms1LabelFreeProjectBehindTheLicenceGateQuantifiesFromTheMSSpectra() throws Exception
	{
		ProteinSetViewer v = newProject("Label Free MS1 based Quantitation/ AUC Quantitation", "MS1", "Trypsin", null, new File(DATA + "ms1/sample.mzXML"));
		assertTrue(new File(tmp.getRoot(), "MS1/WholeProject/all_MS1.piq").isFile());
		assertEquals(DaltaVioProteome.QUANT_LABEL_FREE_MS1, v.getProteome().getQuantType());
		// PROT_A's peak area in group sample
		assertTrue((Double) ((Object[]) v.getProteome().getProteinQuantData(0, "PROT_A").get(0))[1] > 0);
	}

	@Test
	public void wizardKeepsAPageWithInvalidInput() throws Exception
	{
		onEdt(() -> menuItem("New Project...").doClick());
		JFrame select = waitFor(() -> window(JFrame.class, w -> "New Project".equals(w.getTitle())));
		onEdt(() -> button(select, "OK").doClick());
		ProjectWizard wizard = waitFor(() -> window(ProjectWizard.class, w -> true));
		String[] sMessage = new String[1];
		read(sMessage);
		onEdt(() -> {
			find(wizard.getContentPane(), JTextField.class).get(0).setText("a/b");
			button(wizard, "Next >").doClick();
		});
		assertEquals("Please enter a project name that can name a folder.", sMessage[0]);
		read(sMessage);
		onEdt(() -> {
			find(wizard.getContentPane(), JTextField.class).get(0).setText("Project");
			button(wizard, "Next >").doClick();
			find(wizard.getContentPane(), JTextField.class).get(0).setText(DATA + "none.fasta");
			button(wizard, "Next >").doClick();
		});
		assertEquals("Please choose a readable target database.", sMessage[0]);
		assertTrue(find(wizard.getContentPane(), javax.swing.JCheckBox.class).get(0).getText().contains("concatenated"));
		onEdt(() -> button(wizard, "Cancel").doClick());
		assertFalse(wizard.isShowing());
	}

	@Test
	public void fileThatIsNoProjectIsReportedAndOpensNoViewer() throws Exception
	{
		String[] sMessage = new String[1];
		choose(tmp.newFile("broken.piq"));
		read(sMessage);
		onEdt(() -> menuItem("Open Project...").doClick());
		waitFor(() -> sMessage[0]);
		assertTrue(sMessage[0], sMessage[0].startsWith("The project could not be opened"));
		assertNull(window(ProteinSetViewer.class, w -> w != viewer));
	}
}
