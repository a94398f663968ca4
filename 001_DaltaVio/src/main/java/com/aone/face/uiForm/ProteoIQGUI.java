package com.aone.face.uiForm;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.ItraqProject.SelectQuantitationMethod;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import LicenseClient.DaltaVioLicense;
import LicenseClient.LicenseJComponent;

import com.aone.face.uiForm.utilClass.UtilMain;
import com.braderen.product.app.PApplication;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.help.AboutBox;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program's main window: File starts a new project (the quantitation method, then the wizard of
 * its type) or opens a saved one in the protein set viewer; Help shows the help set, saves a licence
 * key and shows the about box. It holds what the viewers share: the help brokers, the performance
 * chart and the licence.
 */
public class ProteoIQGUI extends JFrame
{
	public static PerformanceChart perfChart = new PerformanceChart();
	/** Brokers of the program's help set (resources help/DaltaVio.hs): the main window's and the viewers'. */
	public static HelpBroker hb, hb_PSV;

	private final DaltaVioLicense itsLicense = new DaltaVioLicense();
	private final LicenseJComponent itsLicenseJComponent = new LicenseJComponent();

	public ProteoIQGUI()
	{
		super(PApplication.APP_TITLE);
		// the About box shows the name that loading PApplication gives the toolkit; its title, a constant, loads it not
		Application.PROD_INFO_HASHMAP.put("appName", PApplication.APP_TITLE);
		setIconImage(UtilMain.createImageIcon("/com/aone/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		loadHelp();
		itsLicenseJComponent.setProteoIQGUI(this);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu("File"), menuHelp = new JMenu("Help");
		addMenuItem(menuFile, "New Project...", e -> newProject());
		addMenuItem(menuFile, "Open Project...", e -> openProject());
		menuFile.addSeparator();
		addMenuItem(menuFile, "Exit", e -> System.exit(0));
		// as in the spectral viewer, the item stays inactive when the help set could not be read
		addMenuItem(menuHelp, "Help Contents", hb == null ? null : new CSH.DisplayHelpFromSource(hb));
		addMenuItem(menuHelp, "License...", e -> enterLicense());
		menuHelp.addSeparator();
		addMenuItem(menuHelp, "About", e -> new AboutBox(this, "About " + PApplication.APP_TITLE));
		menuBar.add(menuFile);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(640, 420);
		setLocationRelativeTo(null);
	}

	private static void addMenuItem(JMenu _menu, String _sText, ActionListener _listener)
	{
		JMenuItem item = new JMenuItem(_sText);
		if (_listener != null) item.addActionListener(_listener);
		_menu.add(item);
	}

	/** Both brokers show the one help set; the viewers' opens at the viewer's page. */
	private static void loadHelp()
	{
		try
		{
			ClassLoader cl = ProteoIQGUI.class.getClassLoader();
			HelpSet hs = new HelpSet(cl, HelpSet.findHelpSet(cl, "help/DaltaVio.hs"));
			hb = hs.createHelpBroker();
			hb_PSV = hs.createHelpBroker();
			hb_PSV.setCurrentID("viewer");
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Help set error: " + e.getMessage(), e);
		}
	}

	/** The licence the viewers unlock projects with. */
	public DaltaVioLicense getDaltaVioLicense()
	{
		return itsLicense;
	}

	/**
	 * Asks for the quantitation method; its OK opens the wizard of the project type. The methods
	 * that the licence does not enable are offered disabled.
	 */
	public void newProject()
	{
		JFrame frame = new JFrame("New Project");
		frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		SelectQuantitationMethod selectQuantitationMethod = new SelectQuantitationMethod(new ProteomeUserSettings(this), frame,
			isLicensed("Reporter Quantitation"), isLicensed("Isotopic Labeling Quantitation"), isLicensed("MS1 Quantitation"));
		selectQuantitationMethod.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		frame.getContentPane().add(selectQuantitationMethod);
		frame.pack();
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
	}

	/** Whether the licence enables a quantitation: its component gates it as the viewer's quantitation menu items. */
	private boolean isLicensed(String _sName)
	{
		JMenuItem item = new JMenuItem(_sName);
		itsLicenseJComponent.enableJComponent(item);
		return item.isEnabled();
	}

	/** Opens the saved project (.piq) the user chooses in a protein set viewer. */
	public void openProject()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Open Project");
		fc.setFileFilter(new FileNameExtensionFilter("DaltaVio projects (*.piq)", "piq"));
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		final File file = fc.getSelectedFile();
		openInViewer("Opening project, please wait...", () -> {
			DaltaVioProteome piq = DaltaVioProteome.openProject(file);
			piq.getProteomeUserSettings().setDaltaVio(this);
			return piq;
		});
	}

	/**
	 * Runs _task on a worker thread behind a progress window, then opens the project it returns in
	 * a protein set viewer; a task that fails is reported.
	 */
	public static void openInViewer(final String _sMessage, final Callable<DaltaVioProteome> _task)
	{
		final ProgressBarInd progressBar = new ProgressBarInd(_sMessage);
		progressBar.setVisible(true);
		new SwingWorker()
		{
			private DaltaVioProteome itsProteome;
			private Exception itsError;

			@Override
			public Object construct()
			{
				try
				{
					itsProteome = _task.call();
				}
				catch (Exception e)
				{
					itsError = e;
					FileLogger.getLogger().log(Level.SEVERE, _sMessage, e);
				}
				return itsProteome;
			}

			@Override
			public void finished()
			{
				progressBar.updateProgress();
				if (itsProteome == null)
					JOptionPane.showMessageDialog(null, "The project could not be opened: " + itsError, "Error", JOptionPane.ERROR_MESSAGE);
				else
				{
					ProteinSetViewer psv = new ProteinSetViewer(itsProteome);
					psv.setVisible(true);
					psv.processLoadProteinSets();
				}
			}
		}.start();
	}

	/** Asks for a licence key and product code and saves them, as the command line's -L and -P do. */
	public void enterLicense()
	{
		JTextField tfKey = new JTextField(32), tfCode = new JTextField(32);
		if (JOptionPane.showConfirmDialog(this, new Object[] {"License key:", tfKey, "Product code:", tfCode}, "License",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		if (saveLicense(tfKey.getText().trim(), tfCode.getText().trim()))
			JOptionPane.showMessageDialog(this, "Saving license information", "License", JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(this, "Invalid license key format and/or product code. Please use "
				+ "X-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX and the correct product code.", "License", JOptionPane.ERROR_MESSAGE);
	}

	/** Writes the key and product code through the licence when both are well-formed; true when written. */
	public boolean saveLicense(String _sKey, String _sCode)
	{
		if (!itsLicense.isValidKeyFormat(_sKey) || itsLicense.isValidProduct(_sCode) <= 0) return false;
		itsLicense.writeLicenseToFile(_sKey, itsLicense.isValidProduct(_sCode));
		return true;
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> new ProteoIQGUI().setVisible(true));
	}
}
