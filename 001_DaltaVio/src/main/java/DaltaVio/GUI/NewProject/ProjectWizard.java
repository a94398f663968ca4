/*
 * Builds a project page by page in a card-layout wizard and then runs it as a batch project. On
 * Next, each page checks its input and then writes it into the one BatchProject all pages share.
 * FilesPage reads back the decoy choice that DatabasePage wrote, so the page order matters. The
 * card names are the page indices, which keeps iCurPage, alPages and the shown card in step.
 * Finish hands the filled project to a BatchRunner and closes the wizard.
 */
package DaltaVio.GUI.NewProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Batch.Controller.Runners.BatchRunner;
import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;
import DaltaVio.Batch.Model.Project.Modification;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.Enzymes.AnyEnzyme;

import com.aone.face.uiForm.ProteoIQGUI;
import com.aone.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

/**
 * The pages the new-project wizards share. They take what a config.yml holds for a project (see
 * README): the project, its sequence databases, the modifications searched, the groups and
 * replicates with their result files and the spectra files, and the parsing options with the
 * first protein set. Finish runs the project as BatchRunner runs a config file, on the wizard's
 * settings and behind a progress window, and opens the saved project in the protein set viewer.
 * A wizard of a project type passes its type, may add pages, and calls start().
 */
public class ProjectWizard extends JFrame
{
	/**
	 * The index of a kind is its code: 0 target, 1 decoy, 2 non-target results, and 3 and 4
	 * spectra files, which FilesPage tests with >= 3.
	 */
	private static final String[] FILE_KINDS = { "Target results", "Decoy results", "Non-target results", "MS/MS spectra", "MS spectra" };

	private final ProteomeUserSettings itsUserSettings;
	/**
	 * This is the project every page fills in and finish() hands to the runner.
	 */
	private final BatchProject itsProject = new BatchProject();
	/**
	 * The pages in order; a page's index is also its card name in jPanelPages.
	 */
	private final ArrayList<LabelPanel> alPages = new ArrayList<LabelPanel>();
	private final CardLayout itsCardLayout = new CardLayout();
	private final JPanel jPanelPages = new JPanel(itsCardLayout);
	private final JButton jButtonBack = new JButton("< Back"), jButtonNext = new JButton("Next >");
	/**
	 * The index of the shown page, from which Back and Next step.
	 */
	private int iCurPage;

	/**
	 * A subclass passes its project type, which is stored at once in the project settings.
	 */
	protected ProjectWizard(ProteomeUserSettings _pUserSettings, ProjectType _projectType, String _sTitle)
	{
		super(_sTitle);
		itsUserSettings = _pUserSettings;
		// Each section the pages write into is created here, because their update() methods call
		// the getters and set fields on the result.
		itsProject.setProjectSettings(new ProjectSettings());
		itsProject.getProjectSettings().setProject_type(_projectType);
		itsProject.setDatabaseInfo(new DatabaseInfo());
		itsProject.setUserModifications(new UserModifications());
		itsProject.setFileMapping(new FileMapping());
		itsProject.setPeptideParsingOptions(new PeptideParsingOptions());

		// These are the shared pages in wizard order. A subclass's own pages, added after super()
		// returns, come after the parsing page, so the last one added carries Finish.
		addPage(new ProjectPage());
		addPage(new DatabasePage());
		addPage(new ModificationsPage());
		addPage(new FilesPage());
		addPage(new ParsingPage());

		JButton jButtonCancel = new JButton("Cancel");
		// Back needs no bound check because it is disabled on page 0. It leaves the page without
		// update(), so the fields keep their edits but reach the project only on a later Next.
		jButtonBack.addActionListener(e -> showPage(iCurPage - 1));
		jButtonNext.addActionListener(e -> next());
		jButtonCancel.addActionListener(e -> dispose());
		jPanelPages.setOpaque(false);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		getContentPane().add(jPanelPages, BorderLayout.CENTER);
		getContentPane().add(buttonPanel(new FlowLayout(FlowLayout.RIGHT), jButtonBack, jButtonNext, jButtonCancel), BorderLayout.SOUTH);
		// Closing the window drops the wizard and its project without running anything, as Cancel
		// does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected void addPage(LabelPanel _page)
	{
		_page.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// The card name is the page count before adding, which equals the page's index in alPages;
		// showPage() relies on this.
		jPanelPages.add(_page, String.valueOf(alPages.size()));
		alPages.add(_page);
	}

	/** Shows the wizard at its first page. */
	protected void start()
	{
		// The first page is shown before pack(), so Back and the Next label are set. CardLayout's
		// preferred size is that of its largest card, so pack() fits every page.
		showPage(0);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void showPage(int _iPage)
	{
		iCurPage = _iPage;
		itsCardLayout.show(jPanelPages, String.valueOf(_iPage));
		jButtonBack.setEnabled(_iPage > 0);
		// For example, with the five shared pages and one TablePage, index 5 is the last and shows
		// Finish.
		jButtonNext.setText(_iPage == alPages.size() - 1 ? "Finish" : "Next >");
	}

	/** A page's input goes into the project only when valid; the last page's Next is Finish. */
	private void next()
	{
		// Validation runs before update(), so invalid input never reaches the project; the page
		// stays open and shows its reason.
		LabelPanel page = alPages.get(iCurPage);
		if (!page.isInputValid())
		{
			JOptionPane.showMessageDialog(this, page.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Each page writes on being left forward. A page passed a second time writes again and
		// replaces what it wrote before.
		page.update();
		if (iCurPage < alPages.size() - 1) showPage(iCurPage + 1);
		else finish();
	}

	/** Runs the project's steps on the wizard's settings, the steps of a config file; they save it, then the viewer opens it. */
	private void finish()
	{
		// The runner is built from the project the pages filled and is given the user settings
		// before the wizard closes.
		final BatchRunner runner = BatchRunner.getBatchRunner(itsProject);
		runner.setProteomeUserSettings(itsUserSettings);
		dispose();
		// The progress title uses the name ProjectPage stored. Inside the callback, loadProject()
		// comes before executeProject(), and the GUI is switched back on before the proteome is
		// returned.
		ProteoIQGUI.openInViewer("Creating project " + itsProject.getProjectSettings().getProject_name() + ", please wait...", () -> {
			runner.loadProject();
			runner.executeProject();
			// the steps end with the export, which turns the project's GUI off
			itsUserSettings.getDaltaVioProteome().setEnableGUI(true);
			return itsUserSettings.getDaltaVioProteome();
		});
	}

	/** A path field with a Browse button choosing a file, or with _bFolder a folder. */
	private JPanel pathField(final JTextField _tf, final boolean _bFolder)
	{
		// The field fills the centre of the BorderLayout and the button sits to the east, so the
		// field takes the spare width.
		JPanel jPanel = new JPanel(new BorderLayout(4, 0));
		jPanel.setOpaque(false);
		JButton jButtonBrowse = new JButton("Browse...");
		jButtonBrowse.addActionListener(e -> {
			// The chooser starts from the field's current text, so a second Browse opens where the
			// last choice was.
			JFileChooser fc = new JFileChooser(_tf.getText());
			if (_bFolder) fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// A cancelled dialog leaves the field as it was.
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) _tf.setText(fc.getSelectedFile().getAbsolutePath());
		});
		jPanel.add(_tf);
		jPanel.add(jButtonBrowse, BorderLayout.EAST);
		return jPanel;
	}

	private static JPanel buttonPanel(FlowLayout _layout, JButton... _buttons)
	{
		JPanel jPanel = new JPanel(_layout);
		jPanel.setOpaque(false);
		for (JButton jButton : _buttons) jPanel.add(jButton);
		return jPanel;
	}

	/**
	 * Surrounding spaces are trimmed, so " 0.05 " gives 0.05. Text that is not a number throws
	 * NumberFormatException, so callers check with areNumbers() first.
	 */
	private static double number(JTextField _tf)
	{
		return Double.parseDouble(_tf.getText().trim());
	}

	/**
	 * This is true only when every field parses, and the first bad field ends the check; with no
	 * fields it is true.
	 */
	private static boolean areNumbers(JTextField... _tfs)
	{
		try
		{
			for (JTextField tf : _tfs) number(tf);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** The extension spectra files of the type are named with, null for a file that is none. */
	private static String spectraType(File _file)
	{
		// The test is case-sensitive: "run.mzXML" gives ".mzXML", while "run.mzxml" or "run.raw"
		// gives null.
		return _file.getName().endsWith(".mzXML") ? ".mzXML" : _file.getName().endsWith(".mzML") ? ".mzML" : null;
	}

	/** A page of rows, a label and its field each. isInputValid() of a page leaves its message in sMessage. */
	protected abstract class Page extends LabelPanel
	{
		/**
		 * This holds the reason from the last failed check and is read after isInputValid()
		 * returned false.
		 */
		protected String sMessage = "";
		/**
		 * The next free grid row; each addRow() call takes one.
		 */
		private int iRow;

		protected Page(String _sTitle)
		{
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createTitledBorder(_sTitle));
		}

		protected void addRow(String _sLabel, JComponent _component)
		{
			GridBagConstraints c = new GridBagConstraints();
			// The label goes in the first column and the component in column 1 of the same row. A
			// null label leaves the first column empty, as the check boxes and TablePage's rows
			// use it.
			c.gridy = iRow++;
			c.insets = new Insets(4, 6, 4, 6);
			c.anchor = GridBagConstraints.WEST;
			if (_sLabel != null) add(new JLabel(_sLabel), c);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			// Buttons and check boxes are made see-through so the page's base colour shows behind
			// them.
			if (_component instanceof AbstractButton) _component.setOpaque(false);
			add(_component, c);
		}

		/**
		 * Stores the reason and returns false, so a check can end with return fail(...).
		 */
		protected boolean fail(String _sMessage)
		{
			sMessage = _sMessage;
			return false;
		}

		/**
		 * The pages here read nothing back from the settings, so the default does nothing.
		 */
		@Override
		public void applyUserSettings()
		{
		}

		@Override
		public String getMessage()
		{
			return sMessage;
		}
	}

	/** A page editing a table of the quantitation's settings: a row of each column's type, added and removed by the user. */
	protected class TablePage extends Page
	{
		private final DefaultTableModel itsModel;
		private final JTable jTable;
		private final Consumer<Object[][]> itsSetter;

		/** _oData's first row gives the columns' types and the values of an added row; _setter takes the rows. */
		public TablePage(String _sTitle, String[] _sHeader, Object[][] _oData, Consumer<Object[][]> _setter)
		{
			super(_sTitle);
			itsSetter = _setter;
			// A copy of the first row is kept as the template, so _oData needs at least one row or
			// this line throws.
			final Object[] oTemplate = _oData[0].clone();
			itsModel = new DefaultTableModel(_oData, _sHeader)
			{
				@Override
				public Class<?> getColumnClass(int _iCol)
				{
					// Column types come from the template's values, so a Boolean cell shows as a
					// check box; the template must therefore hold no nulls.
					return oTemplate[_iCol].getClass();
				}
			};
			jTable = new JTable(itsModel);
			JButton jButtonAdd = new JButton("Add Row"), jButtonRemove = new JButton("Remove Row");
			// Each added row gets its own copy of the template array.
			jButtonAdd.addActionListener(e -> itsModel.addRow(oTemplate.clone()));
			jButtonRemove.addActionListener(e -> {
				// Does nothing when no row is selected.
				if (jTable.getSelectedRow() >= 0) itsModel.removeRow(jTable.getSelectedRow());
			});
			JScrollPane jScrollPane = new JScrollPane(jTable);
			jScrollPane.setPreferredSize(new Dimension(560, 180));
			addRow(null, buttonPanel(new FlowLayout(FlowLayout.LEFT, 0, 0), jButtonAdd, jButtonRemove));
			addRow(null, jScrollPane);
		}

		@Override
		public boolean isInputValid()
		{
			// A cell still being edited is committed first, so its value is counted here and later
			// read by update().
			if (jTable.isEditing()) jTable.getCellEditor().stopCellEditing();
			// Only an empty table is refused; the cell values are not checked.
			return itsModel.getRowCount() == 0 ? fail("Please keep at least one row.") : true;
		}

		@Override
		public void update()
		{
			// Every cell is copied into a fresh array in row order, so the setter receives the
			// table as it stands, including added rows.
			Object[][] oData = new Object[itsModel.getRowCount()][itsModel.getColumnCount()];
			for (int i = 0; i < oData.length; i++)
				for (int j = 0; j < oData[i].length; j++) oData[i][j] = itsModel.getValueAt(i, j);
			itsSetter.accept(oData);
		}
	}

	private class ProjectPage extends Page
	{
		private final JTextField tfName = new JTextField(30), tfDescription = new JTextField(), tfUser = new JTextField(System.getProperty("user.name"));
		/**
		 * The default folder is a DaltaVio folder in the user's home directory.
		 */
		private final JTextField tfFolder = new JTextField(new File(System.getProperty("user.home"), "DaltaVio").getPath());
		private final JTextField tfProteome = new JTextField(), tfInstrument = new JTextField();
		private final JCheckBox cbExtractIons = new JCheckBox("Read MS/MS spectra (<source>.mzXML or .mzML beside the result files) for Sequest results", true);

		ProjectPage()
		{
			super("Project");
			addRow("Project name:", tfName);
			addRow("Description:", tfDescription);
			addRow("User name:", tfUser);
			addRow("Project folder:", pathField(tfFolder, true));
			addRow("Proteome name:", tfProteome);
			addRow("Instrument:", tfInstrument);
			addRow(null, cbExtractIons);
		}

		@Override
		public boolean isInputValid()
		{
			// After trimming, the name must be non-empty and contain none of / \ : * ? " < > |.
			// For example, "Run 1" passes and "a/b" fails.
			if (!tfName.getText().trim().matches("[^/\\\\:*?\"<>|]+")) return fail("Please enter a project name that can name a folder.");
			// Only emptiness is checked here, not whether the folder exists.
			return tfFolder.getText().trim().isEmpty() ? fail("Please choose the project folder.") : true;
		}

		@Override
		public void update()
		{
			ProjectSettings ps = itsProject.getProjectSettings();
			// The name and folder are stored trimmed, as they were checked; the free-text fields
			// are stored as typed.
			ps.setProject_name(tfName.getText().trim());
			ps.setProject_description(tfDescription.getText());
			ps.setUser_name(tfUser.getText());
			ps.setProject_path(tfFolder.getText().trim());
			ps.setProteome_name(tfProteome.getText());
			ps.setInstrument_description(tfInstrument.getText());
			ps.setExtract_ion_data(cbExtractIons.isSelected());
		}
	}

	private class DatabasePage extends Page
	{
		private final JTextField tfTarget = new JTextField(30), tfDecoy = new JTextField();
		private final JCheckBox cbConcatenated = new JCheckBox("The target database holds the decoy entries too (concatenated)");
		private final JCheckBox cbDecoy = new JCheckBox("Search a separate decoy database");

		DatabasePage()
		{
			super("Sequence databases");
			addRow("Target database (FASTA):", pathField(tfTarget, false));
			addRow(null, cbConcatenated);
			addRow(null, cbDecoy);
			addRow("Decoy database (FASTA):", pathField(tfDecoy, false));
		}

		@Override
		public boolean isInputValid()
		{
			// The target path must name a file that can be read now.
			if (!new File(tfTarget.getText().trim()).canRead()) return fail("Please choose a readable target database.");
			// The decoy path is checked only when a separate decoy database is chosen.
			return cbDecoy.isSelected() && !new File(tfDecoy.getText().trim()).canRead() ? fail("Please choose a readable decoy database.") : true;
		}

		@Override
		public void update()
		{
			DatabaseInfo di = itsProject.getDatabaseInfo();
			di.setUse_concatendated_database(cbConcatenated.isSelected());
			di.setUse_decoy_database(cbDecoy.isSelected());
			di.setTarget_database_name(tfTarget.getText().trim());
			// Without a separate decoy database, the decoy name is stored as null, whatever the
			// field holds.
			di.setDecoy_database_name(cbDecoy.isSelected() ? tfDecoy.getText().trim() : null);
		}
	}

	private class ModificationsPage extends Page
	{
		/**
		 * The list holds every known modification with none preselected, so an empty selection
		 * saves an empty list.
		 */
		private final JList<Modifications> jListMods = new JList<Modifications>(Modifications.getKnownModifications().toArray(new Modifications[0]));

		ModificationsPage()
		{
			super("Modifications");
			JScrollPane jScrollPane = new JScrollPane(jListMods);
			jScrollPane.setPreferredSize(new Dimension(300, 220));
			addRow("Modifications searched:", jScrollPane);
		}

		@Override
		public boolean isInputValid()
		{
			// Any selection is accepted, even none.
			return true;
		}

		@Override
		public void update()
		{
			// Each selected modification becomes a Modification with its name and formula, in list
			// order, and the new list replaces any earlier one.
			List<Modification> alMods = new ArrayList<Modification>();
			for (Modifications mod : jListMods.getSelectedValuesList())
			{
				Modification userMod = new Modification();
				userMod.setModName(mod.getName());
				userMod.setChemFormula(mod.getFormula());
				alMods.add(userMod);
			}
			itsProject.getUserModifications().setModifications(alMods);
		}
	}

	/** The files, a table row each: group, replicate, kind and path; spectra files belong to no group. */
	private class FilesPage extends Page
	{
		/**
		 * Cells can't be edited, so rows change only through Add Files and Remove, and each row
		 * keeps the group, replicate and kind that addFiles() wrote.
		 */
		private final DefaultTableModel itsModel = new DefaultTableModel(new Object[] { "Group", "Replicate", "Kind", "File" }, 0)
		{
			@Override
			public boolean isCellEditable(int _iRow, int _iCol)
			{
				return false;
			}
		};
		private final JTable jTableFiles = new JTable(itsModel);
		private final JTextField tfGroup = new JTextField("sample", 20);
		/**
		 * Replicate numbers run from 1 to 999 and start at 1.
		 */
		private final JSpinner spReplicate = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
		private final JComboBox<String> cbKind = new JComboBox<String>(FILE_KINDS);

		FilesPage()
		{
			super("Groups, replicates and files");
			JButton jButtonAdd = new JButton("Add Files..."), jButtonRemove = new JButton("Remove");
			jButtonAdd.addActionListener(e -> addFiles());
			jButtonRemove.addActionListener(e -> {
				int[] iRows = jTableFiles.getSelectedRows();
				// Rows are removed from the last selected index down, so the lower indices still
				// to remove stay valid. For example, with rows 1 and 3 selected, removing 3 first
				// leaves row 1 where it was.
				for (int i = iRows.length - 1; i >= 0; i--) itsModel.removeRow(iRows[i]);
			});
			JScrollPane jScrollPane = new JScrollPane(jTableFiles);
			jScrollPane.setPreferredSize(new Dimension(640, 200));
			addRow("Group:", tfGroup);
			addRow("Replicate:", spReplicate);
			addRow("Kind:", cbKind);
			addRow(null, buttonPanel(new FlowLayout(FlowLayout.LEFT, 0, 0), jButtonAdd, jButtonRemove));
			addRow(null, jScrollPane);
		}

		private void addFiles()
		{
			// Kinds 3 and 4 are spectra files, which belong to no group.
			boolean bSpectra = cbKind.getSelectedIndex() >= 3;
			// A group is required only for result files, and it is checked before the chooser
			// opens.
			if (!bSpectra && tfGroup.getText().trim().isEmpty())
			{
				JOptionPane.showMessageDialog(ProjectWizard.this, "Please enter the group of the files.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			JFileChooser fc = new JFileChooser();
			fc.setMultiSelectionEnabled(true);
			if (fc.showOpenDialog(ProjectWizard.this) != JFileChooser.APPROVE_OPTION) return;
			ArrayList<String> alLeftOut = new ArrayList<String>();
			for (File file : fc.getSelectedFiles())
			{
				// Spectra files must end in .mzXML or .mzML, and result files must be a type
				// BatchRunner knows. Any other file is collected and reported rather than added.
				if (bSpectra ? spectraType(file) == null : BatchRunner.isResultFileType(file) < 0) alLeftOut.add(file.getName());
				else itsModel.addRow(new Object[] { bSpectra ? "" : tfGroup.getText().trim(), bSpectra ? "" : spReplicate.getValue(),
					cbKind.getSelectedItem(), file.getAbsolutePath() });
			}
			// One warning lists every file left out, under a line naming the chosen kind.
			if (!alLeftOut.isEmpty())
				JOptionPane.showMessageDialog(ProjectWizard.this, "Not " + cbKind.getSelectedItem() + " files, left out:\n" + String.join("\n", alLeftOut),
					"Files", JOptionPane.WARNING_MESSAGE);
		}

		private int kind(int _iRow)
		{
			// The kind code is the index of the row's kind text in FILE_KINDS, so "Decoy results"
			// gives 1.
			return Arrays.asList(FILE_KINDS).indexOf(itsModel.getValueAt(_iRow, 2));
		}

		@Override
		public boolean isInputValid()
		{
			// Scans every row, needing at least one target file and noting any decoy file.
			boolean bTarget = false, bDecoy = false;
			for (int i = 0; i < itsModel.getRowCount(); i++)
			{
				bTarget |= kind(i) == 0;
				bDecoy |= kind(i) == 1;
			}
			if (!bTarget) return fail("Please add at least one target result file.");
			// Decoy result files are refused unless the databases page chose a separate decoy
			// database. That value was written when that page was left, which is why this page
			// must come after it.
			return bDecoy && !itsProject.getDatabaseInfo().isUse_decoy_database()
				? fail("Decoy result files need a separate decoy database: please choose it on the databases page.") : true;
		}

		@Override
		public void update()
		{
			// Groups keep the order in which their first file appears. Within a group, the TreeMap
			// sorts replicates by number, so rows of replicates 2 then 1 give replicates 1, 2.
			LinkedHashMap<String, TreeMap<Integer, Replicate>> lhmGroups = new LinkedHashMap<String, TreeMap<Integer, Replicate>>();
			ArrayList<InstrumentFile> alMSMSFiles = new ArrayList<InstrumentFile>(), alMSFiles = new ArrayList<InstrumentFile>();
			boolean bNonTarget = false;
			for (int i = 0; i < itsModel.getRowCount(); i++)
			{
				File file = new File((String) itsModel.getValueAt(i, 3));
				int iKind = kind(i);
				// Spectra rows go to the MS/MS or MS-only list by kind and join no group.
				if (iKind >= 3)
				{
					(iKind == 3 ? alMSMSFiles : alMSFiles).add(new InstrumentFile(file.getPath(), spectraType(file)));
					continue;
				}
				// Rows with the same group name and replicate number share one Replicate, created
				// on first use.
				Replicate replicate = lhmGroups.computeIfAbsent((String) itsModel.getValueAt(i, 0), s -> new TreeMap<Integer, Replicate>())
					.computeIfAbsent((Integer) itsModel.getValueAt(i, 1), n -> new Replicate());
				// The result type is looked up again from the file name. addFiles() added only
				// files for which the lookup is not negative, so the index is in range.
				ResultFile resultFile = new ResultFile(file.getPath(), DaltaVioConstants.INPUT_RESULT_FILE_TYPES[BatchRunner.isResultFileType(file)]);
				(iKind == 0 ? replicate.getTarget_files() : iKind == 1 ? replicate.getDecoy_files() : replicate.getNontarget_files()).add(resultFile);
				// Any non-target result file turns on the non-target database setting.
				bNonTarget |= iKind == 2;
			}
			FileMapping fm = itsProject.getFileMapping();
			// A new group list replaces the old one, so leaving this page again rebuilds the
			// mapping from the table.
			fm.setGroups(new ArrayList<Group>());
			for (String sGroup : lhmGroups.keySet())
			{
				Group group = new Group();
				group.setGroup_name(sGroup);
				for (Replicate replicate : lhmGroups.get(sGroup).values()) group.addReplicate(replicate);
				fm.addGroup(group);
			}
			fm.setMs_ms_files(alMSMSFiles);
			fm.setMs_only_files(alMSFiles);
			// This is set here rather than on the databases page, because only the file kinds tell
			// whether a non-target database is used.
			itsProject.getDatabaseInfo().setUse_nontarget_database(bNonTarget);
		}
	}

	private class ParsingPage extends Page
	{
		/**
		 * The defaults are a minimum score of 1, a score differential of 0 and a minimum length of
		 * 6.
		 */
		private final JTextField tfMinScore = new JTextField("1", 8), tfMinScoreDiff = new JTextField("0"), tfMinLength = new JTextField("6");
		private final JComboBox<String> cbEnzyme = new JComboBox<String>();
		/**
		 * The protein-set defaults are probabilities of 0 and an FDR of 0, which the label reads
		 * as no FDR limit.
		 */
		private final JTextField tfSetName = new JTextField("All proteins"), tfMinGroupProb = new JTextField("0"), tfMinPepProb = new JTextField("0"),
			tfMaxFDR = new JTextField("0");
		private final JCheckBox cbUseDecoys = new JCheckBox("Use the decoy proteins for the protein FDR", true);

		ParsingPage()
		{
			super("Parsing options and the first protein set");
			// blank: the enzyme each result file names; for a file naming none the user is asked
			cbEnzyme.addItem("");
			// Known enzyme names follow the blank entry, so index 0 is always the blank.
			for (String sEnzyme : AnyEnzyme.getPotentialEnzymeNames()) cbEnzyme.addItem(sEnzyme);
			addRow("Minimum peptide score (Mascot ion score, Sequest XCorr):", tfMinScore);
			addRow("Minimum score differential:", tfMinScoreDiff);
			addRow("Minimum peptide length:", tfMinLength);
			addRow("Enzyme of the files naming none:", cbEnzyme);
			addRow("Protein set name:", tfSetName);
			addRow("Minimum protein group probability:", tfMinGroupProb);
			addRow("Minimum peptide probability:", tfMinPepProb);
			addRow("Maximum protein FDR (0: none):", tfMaxFDR);
			addRow(null, cbUseDecoys);
		}

		@Override
		public boolean isInputValid()
		{
			// Scores, probabilities and the FDR may be any decimal, but the length must be digits
			// only: "6" passes, while "6.0" and "-1" fail.
			if (!areNumbers(tfMinScore, tfMinScoreDiff, tfMinGroupProb, tfMinPepProb, tfMaxFDR) || !tfMinLength.getText().trim().matches("\\d+"))
				return fail("Please enter numbers for the scores, the length, the probabilities and the FDR.");
			return tfSetName.getText().trim().isEmpty() ? fail("Please enter the protein set name.") : true;
		}

		@Override
		public void update()
		{
			// The values are parsed again from text that isInputValid() checked just before, so
			// these parses succeed.
			PeptideParsingOptions ppo = itsProject.getPeptideParsingOptions();
			ppo.setMin_pep_score(number(tfMinScore));
			ppo.setMin_score_differential(number(tfMinScoreDiff));
			ppo.setMin_pep_length(Integer.parseInt(tfMinLength.getText().trim()));
			// Index 0, the blank, stores null, so each file's own enzyme is used.
			ppo.setEnzyme(cbEnzyme.getSelectedIndex() > 0 ? (String) cbEnzyme.getSelectedItem() : null);
			ProteinSetParameters psp = new ProteinSetParameters();
			psp.setProteinset_name(tfSetName.getText().trim());
			psp.setMin_protein_group_probability(number(tfMinGroupProb));
			psp.setMin_peptide_probability(number(tfMinPepProb));
			psp.setMax_protein_fdr(number(tfMaxFDR));
			psp.setUse_decoys(cbUseDecoys.isSelected());
			// The wizard defines the first protein set only, stored as a one-element list that
			// replaces any earlier one.
			itsProject.setProteinSetParameterses(new ArrayList<ProteinSetParameters>(Arrays.asList(psp)));
		}
	}
}
