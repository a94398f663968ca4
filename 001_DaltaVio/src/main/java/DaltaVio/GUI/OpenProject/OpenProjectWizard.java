/*
 * Shows an open project's settings, read from ProteomeUserSettings, as a two-column table of
 * setting and value strings in a window with a Close button. The protected constructor adds the
 * rows in a fixed order and builds the layout, but does not show the window. The public
 * constructor then calls showProperties. A subclass calls the protected constructor with its own
 * title, adds its rows through addRow or addTableRows, and calls showProperties itself once those
 * rows are in.
 */
package DaltaVio.GUI.OpenProject;

import DaltaVio.App.DaltaVioConstants;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An open project's properties, as its new-project wizard set them: the project, its databases and
 * quantitation, modifications, parsing options, groups and result files, shown read-only. The
 * properties of the reporter and isotopic projects add the settings of their quantitation.
 */
public class OpenProjectWizard extends JFrame
{
	/**
	 * isCellEditable returns false for every cell, so the table shows the rows but never lets them
	 * be edited.
	 */
	private final DefaultTableModel itsModel = new DefaultTableModel(new Object[] { "Setting", "Value" }, 0)
	{
		@Override
		public boolean isCellEditable(int _iRow, int _iCol)
		{
			return false;
		}
	};

	public OpenProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		this(_pUserSettings, "Project Properties");
		showProperties();
	}

	protected OpenProjectWizard(ProteomeUserSettings _pUserSettings, String _sTitle)
	{
		super(_sTitle);
		ProteomeUserSettings pus = _pUserSettings;
		addRow("Project name", pus.getProjectName());
		addRow("Description", pus.getProjectDescription());
		addRow("User name", pus.getUserName());
		addRow("Project type", pus.getProjectType());
		addRow("Project folder", pus.getProjectPath());
		addRow("Result folder", pus.getResultFilePath());
		addRow("Proteome name", pus.getProteomeName());
		addRow("Instrument", pus.getInstrumentDescription());
		// The checks run in order, so reporter ions win over isotopic labeling, and that wins over
		// AUC; for example, if both the reporter and metabolic flags are set, the row reads
		// "Reporter ions".
		addRow("Quantitation", pus.getUseReporterQuan() ? "Reporter ions" : pus.getUseMetabolicLabelingQuan() ? "Isotopic labeling"
			: pus.isAUCQuantitation() ? "Label free MS1 (AUC)" : "Label free");
		// Any nonzero parse option shows as true.
		addRow("MS/MS spectra read", pus.getParseMSIonsOption() != 0);
		addRow(pus.getUseConcatenatedDB() ? "Concatenated target + decoy database" : "Target database", pus.getSelectedTargetDbName());
		// The decoy row appears only when a separate decoy database is used.
		if (pus.getUseDecoyDB()) addRow("Decoy database", pus.getSelectedDecoyDbName());
		// The TreeSet sorts the modification names and drops duplicates, so the keys {"Oxidation",
		// "Acetyl"} give "Acetyl, Oxidation".
		addRow("Modifications", String.join(", ", new TreeSet<String>(pus.getDaltaVioProteome().getModHash().keySet())));
		addRow("Minimum ion score / XCorr", pus.getMinIonScore() + " / " + pus.getMinXCorr());
		addRow("Minimum score differential", pus.getMinScoreDifferential());
		addRow("Minimum peptide length", pus.getMinPeptideLength());
		addRow("Enzyme", pus.getEnzyme() == null ? "as the result files name it" : pus.getEnzyme());
		// Each group row takes its name from element 0 and its replicate count from element 1.
		for (Object[] oGroup : pus.getTableData()) addRow("Group " + oGroup[0], oGroup[1] + " replicate(s)");
		for (int i = 0; i < pus.getTargetFileNumber(); i++)
			addRow("Target results, " + pus.getTargetSampleNameList(i) + " " + pus.getTargetReplicateNumber(i), pus.getTargetFile(i));
		for (int i = 0; i < pus.getDecoyFileNumber(); i++)
			addRow("Decoy results, " + pus.getDecoySampleNameList(i) + " " + pus.getDecoyReplicateNumber(i), pus.getDecoyFile(i));
		for (int i = 0; i < pus.getNonTargetFileNumber(); i++)
			addRow("Non-target results, " + pus.getNonTargetSampleNameList(i) + " " + pus.getNonTargetReplicateNumber(i), pus.getNonTargetFile(i));

		// The table shares itsModel, so rows a subclass adds after this point still appear in it.
		JScrollPane jScrollPane = new JScrollPane(new JTable(itsModel));
		jScrollPane.setPreferredSize(new Dimension(700, 400));
		JButton jButtonClose = new JButton("Close");
		jButtonClose.addActionListener(e -> dispose());
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.setOpaque(false);
		jPanelButtons.add(jButtonClose);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected void addRow(String _sSetting, Object _oValue)
	{
		// String.valueOf turns a null value into "null" and a boolean into "true" or "false".
		itsModel.addRow(new Object[] { _sSetting, String.valueOf(_oValue) });
	}

	/** A row for each row of a quantitation table: its first column names it, the others are listed as header: value. */
	protected void addTableRows(String[] _sHeader, Object[][] _oData)
	{
		for (Object[] oRow : _oData)
		{
			StringBuilder sb = new StringBuilder();
			// Columns from 1 onward are joined as "header: value"; the header needs at least as
			// many entries as each row. For example, header {"Channel","Mass","Label"} and row {1,
			// 126.1, "A"} give the setting "Channel 1" with the value "Mass: 126.1, Label: A".
			for (int i = 1; i < oRow.length; i++) sb.append(i > 1 ? ", " : "").append(_sHeader[i]).append(": ").append(oRow[i]);
			addRow(_sHeader[0] + " " + oRow[0], sb);
		}
	}

	protected void showProperties()
	{
		// pack sizes the window before setLocationRelativeTo(null) centres it on the screen.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
