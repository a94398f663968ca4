/*
 * Builds the viewer's menu bar in the constructor. Each plain item runs one viewer handler through
 * item(), and each view option is a radio item made by radio(), which groups options by the order
 * of the calls through the shared itsGroup field. Menus appear on the bar in the order addMenu is
 * called. Once the bar is built, the viewer reads the chosen row views through the show getters
 * and switches menus on or off through the set methods. The constructor also calls two viewer
 * getters, so the viewer must be able to answer them before the bar is made.
 */
package DaltaVio.GUI.ProteinSetViewer;

import java.awt.Color;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The protein set viewer's menus. Each item calls the viewer's handler; the View menu holds the
 * row views the viewer reads (all or top proteins, all or top peptides, all, unique or used
 * quant peptides). The licensed items are public so that the viewer's licence component can
 * gate them.
 */
public class MenuBar extends JMenuBar
{
	/**
	 * Each itsViewer::handler reference reads this field when the reference is created, so it has
	 * to be set before the first item is built; a null viewer would throw at that point.
	 */
	private ProteinSetViewer itsViewer;
	/**
	 * The constructor assigns every one of these items, so none is null once it returns, and code
	 * outside this class can switch them on or off at any time after that.
	 */
	public JMenuItem menuItemUnlock, menuItemVennDiagram, menuItemSCPlot, menuItemClusterPlot, menuItemRepValidationChart,
		menuItemRepValidationAvgDiffChart, menuItemRelExpvsSCScatterPlotChart, menuItemRelExpvsRelExpChart, menuItemRelExpvsProteinChart,
		menuItemNormalization, menuItemReporterQuant, menuItemLabelFreeQuant, menuItemMS1Quant;
	/**
	 * Public like the items above, and also switched on or off together with the quant peptide
	 * views by setMS1Quant.
	 */
	public JMenu menuMS1QuantSubMenu;
	/**
	 * Kept only so that setProteinFDR and setPeptideFDR can reach them.
	 */
	private JMenuItem menuItemProteinFDR, menuItemPeptideFDR;
	private JMenu menuFuncAnnot;
	private JMenu menuQuantPeptides;
	/**
	 * The second option of the protein group and of the peptide score group is not kept. Its state
	 * follows from the other two: for example, "top protein" is chosen exactly when
	 * showAllProteins and showCoTopProteins both return false.
	 */
	private JRadioButtonMenuItem jrbAllProteins, jrbCoTopProteins, jrbAllPeptides, jrbTopPeptidesByCharge, jrbAllQuantPeptides,
		jrbUniqueQuantPeptides, jrbUsedQuantPeptides;
	/**
	 * The group that radio() is filling. A call with _bNewGroup true replaces it, and every later
	 * call joins that group until the next new group starts.
	 */
	private ButtonGroup itsGroup;

	/**
	 * _color is only the bar's background colour; the menus themselves keep their own look.
	 */
	public MenuBar(ProteinSetViewer _viewer, Color _color)
	{
		itsViewer = _viewer;
		setBackground(_color);

		JMenu menu = addMenu("File");
		item(menu, "Save", itsViewer::processSave);
		item(menu, "Save As...", itsViewer::processSaveAs);
		item(menu, "Validate and Save", itsViewer::validateAndSave);
		item(menu, "Validate and Save As...", itsViewer::processDiscardPeptides);
		menu.addSeparator();
		item(menu, "Export...", itsViewer::showExportDialog);
		item(menu, "Generate Report...", itsViewer::generateReport);
		menu.addSeparator();
		item(menu, "Project Properties...", itsViewer::showProperties);
		menuItemUnlock = item(menu, "Unlock Project", itsViewer::unlockProject);
		menu.addSeparator();
		// Sends WINDOW_CLOSING instead of hiding or disposing the frame, so Close goes through the
		// viewer's window listeners and default close operation, just as closing the frame
		// directly would.
		item(menu, "Close", () -> itsViewer.dispatchEvent(new WindowEvent(itsViewer, WindowEvent.WINDOW_CLOSING)));

		menu = addMenu("Edit");
		item(menu, "Find...", itsViewer::showFindDialog);
		item(menu, "Find From List...", itsViewer::showFindListDialog);
		menu.addSeparator();
		item(menu, "Select All", itsViewer::processSelectAll);
		item(menu, "Copy Selected", itsViewer::processCopySelected);
		item(menu, "Clear Selection", itsViewer::processClearSelected);

		menu = addMenu("View");
		item(menu, "Protein Columns...", itsViewer::showProteinColumnSelect);
		item(menu, "Peptide Columns...", itsViewer::showPeptideColumnSelect);
		menu.addSeparator();
		// The first option of each group passes true twice: once to start a new ButtonGroup and
		// once to be selected at start. All options of a group share one handler, so the viewer
		// tells the choice apart by calling the getters.
		jrbAllProteins = radio(menu, true, "Show All Proteins", true, itsViewer::processProteinRowViewChange);
		// Not stored; see the note on the radio fields.
		radio(menu, false, "Show Top Protein of Each Group", false, itsViewer::processProteinRowViewChange);
		jrbCoTopProteins = radio(menu, false, "Show Top and Co-Top Proteins of Each Group", false, itsViewer::processProteinRowViewChange);
		menu.addSeparator();
		jrbAllPeptides = radio(menu, true, "Show All Peptides", true, itsViewer::processPeptideRowViewChangeByScore);
		radio(menu, false, "Show Top Peptide by Score", false, itsViewer::processPeptideRowViewChangeByScore);
		jrbTopPeptidesByCharge = radio(menu, false, "Show Top Peptide of Each Charge State", false, itsViewer::processPeptideRowViewChangeByScore);
		// The quant peptide views go in their own submenu so setMS1Quant can switch all three off
		// at once.
		menuQuantPeptides = new JMenu("Quant Peptides");
		menu.add(menuQuantPeptides);
		// Starts a new group so this choice does not clear the peptide score option above it; the
		// two row views are set independently.
		jrbAllQuantPeptides = radio(menuQuantPeptides, true, "Show All Quant Peptides", true, itsViewer::processPeptideRowViewChangeByQuantRank);
		jrbUniqueQuantPeptides = radio(menuQuantPeptides, false, "Show Top Unique Quant Peptides", false, itsViewer::processPeptideRowViewChangeByQuantRank);
		jrbUsedQuantPeptides = radio(menuQuantPeptides, false, "Show Quant Peptides Used for Protein Quantitation", false, itsViewer::processPeptideRowViewChangeByQuantRank);

		menu = addMenu("Protein Sets");
		item(menu, "New Set from Selected Proteins", itsViewer::processCreateSubsetProteinList);
		item(menu, "New Set from Checked Proteins", itsViewer::processCreateSubsetProteinListChecked);
		item(menu, "New Set from Selected Peptides", itsViewer::processCreateSubsetProteinListFromPeptides);
		item(menu, "New Set from Checked Peptides", itsViewer::processCreateSubsetProteinListFromPeptidesChecked);
		menu.addSeparator();
		item(menu, "Check Selected Proteins", itsViewer::processCheckHighlightedProteinTable);
		item(menu, "Check Selected Peptides", itsViewer::processCheckHighlightedPeptideTable);
		item(menu, "Invert Checked Proteins", itsViewer::processInvertCheckedProteinTable);
		item(menu, "Invert Checked Peptides", itsViewer::processInvertCheckedPeptideTable);

		menu = addMenu("Charts");
		menuItemProteinFDR = item(menu, "Protein FDR", itsViewer::showProteinFDRChart);
		menuItemPeptideFDR = item(menu, "Peptide FDR", itsViewer::showPeptideFDRChart);
		item(menu, "Peptide Probabilities (TPP)", itsViewer::showTPPChart);
		menuItemVennDiagram = item(menu, "Venn Diagram", itsViewer::showVennDiagram);
		item(menu, "1-D Gel View", itsViewer::showOneDGelView);
		item(menu, "2-D Gel View", itsViewer::showTwoDGelView);
		menu.addSeparator();
		item(menu, "Bar Chart", itsViewer::showBarChart);
		item(menu, "Pie Chart", itsViewer::showPieChart);
		item(menu, "Expression Chart", itsViewer::showExpressionChart);
		menuItemClusterPlot = item(menu, "Relative Expression Cluster", itsViewer::showClusterChart);
		item(menu, "Molecular Weight Cluster", itsViewer::showMWClusterChart);
		item(menu, "Sequence Coverage Cluster", itsViewer::showSeqCovClusterChart);
		menuItemSCPlot = item(menu, "Spectral Count Scatter Plot", itsViewer::showScatterPlotChart);
		menuItemRelExpvsSCScatterPlotChart = item(menu, "Relative Expression vs Spectral Count", itsViewer::showRelExpvsSCScatterPlotChart);
		menuItemRelExpvsRelExpChart = item(menu, "Relative Expression vs Relative Expression", itsViewer::showRelExpvsRelExpScatterPlotChart);
		menuItemRelExpvsProteinChart = item(menu, "Relative Expression vs Protein", itsViewer::showRelExpvsProteinScatterPlotChart);
		item(menu, "Relative Expression vs p-Value (Volcano)", itsViewer::showRelExpvsLogPValueVolcanoChart);
		menuItemRepValidationChart = item(menu, "Replicate Validation", itsViewer::showRepValidationChart);
		menuItemRepValidationAvgDiffChart = item(menu, "Replicate Validation (Average Difference)", itsViewer::showRepValidationAvgDiffChart);

		menu = addMenu("Quantitation");
		menuItemNormalization = item(menu, "Normalization...", itsViewer::processShowNormalizationDialog);
		menuItemReporterQuant = item(menu, "Reporter Ion Quantitation Settings...", itsViewer::processShowReporterQuantDialog);
		menuItemLabelFreeQuant = item(menu, "Label-Free Quantitation Settings...", itsViewer::processShowLabelFreeQuantDialog);
		menuMS1QuantSubMenu = new JMenu("MS1 Quantitation");
		menu.add(menuMS1QuantSubMenu);
		menuItemMS1Quant = item(menuMS1QuantSubMenu, "MS1 Quantitation Settings...", itsViewer::processShowMS1QuantDialog);
		item(menuMS1QuantSubMenu, "Relative Expression vs Intensity", itsViewer::showRelExpvsIntensityScatterPlotChart);
		item(menuMS1QuantSubMenu, "Relative Expression vs XIC Score", itsViewer::showRelExpvsXICScoreScatterPlotChart);
		// These read the project's quant settings once, at construction. Later changes reach the
		// items only if the viewer sets them through the public fields.
		menuItemReporterQuant.setEnabled(itsViewer.getUseReporterQuant());
		menuItemLabelFreeQuant.setEnabled(itsViewer.getUseLabelFreeQuantMethod());

		menu = addMenu("Functional Annotation");
		item(menu, "Update Functional Annotations...", itsViewer::processShowUpdateFunctionalAnnotations);
		menuFuncAnnot = new JMenu("Annotations");
		menu.add(menuFuncAnnot);
		item(menuFuncAnnot, "View and Edit Annotations...", itsViewer::showBioAnnotDynamicTableDataForPSV);
		item(menuFuncAnnot, "Pie Chart by Annotation", itsViewer::showBioAnnotPieChart);
		item(menuFuncAnnot, "Cluster Chart by Annotation", itsViewer::showBioAnnotClusterChart);
		item(menuFuncAnnot, "Relative Expression vs Annotation", itsViewer::showRelExpvsBioAnnotScatterPlotChart);
	}

	/**
	 * Appends to this bar, so menus run left to right in call order.
	 */
	private JMenu addMenu(String _sName)
	{
		JMenu menu = new JMenu(_sName);
		add(menu);
		return menu;
	}

	/**
	 * The handler ignores the event. The item is returned so the caller can keep it for later
	 * enabling.
	 */
	private static JMenuItem item(JMenu _menu, String _sName, Runnable _handler)
	{
		JMenuItem jmi = new JMenuItem(_sName);
		jmi.addActionListener(e -> _handler.run());
		_menu.add(jmi);
		return jmi;
	}

	/** A view option, the first of its group (_bNewGroup) or of the group of the option before. */
	private JRadioButtonMenuItem radio(JMenu _menu, boolean _bNewGroup, String _sName, boolean _bSelected, Runnable _handler)
	{
		// itsGroup starts null, so the first call to radio() must pass _bNewGroup true.
		if (_bNewGroup) itsGroup = new ButtonGroup();
		JRadioButtonMenuItem jrb = new JRadioButtonMenuItem(_sName, _bSelected);
		// Inside the ButtonGroup, selecting one option deselects the others of the same group
		// only.
		itsGroup.add(jrb);
		// Fires on every click, even when the user picks the option that is already selected, so
		// the handler may run without the view changing.
		jrb.addActionListener(e -> _handler.run());
		_menu.add(jrb);
		return jrb;
	}

	/** The annotation views and charts need the project's functional annotations. */
	public void setFuncAnnot(boolean _bVal) { menuFuncAnnot.setEnabled(_bVal); }
	/** The MS1 quantitation menu and quant peptide views are for MS1 quantitation projects. */
	public void setMS1Quant(boolean _bVal)
	{
		// Switching a JMenu off blocks access to all the items under it without changing any of
		// their own enabled states.
		menuMS1QuantSubMenu.setEnabled(_bVal);
		menuQuantPeptides.setEnabled(_bVal);
	}
	/** Protein FDR needs a set made with decoys, peptide FDR a decoy or concatenated search. */
	public void setProteinFDR(boolean _bVal) { menuItemProteinFDR.setEnabled(_bVal); }
	public void setPeptideFDR(boolean _bVal) { menuItemPeptideFDR.setEnabled(_bVal); }

	/**
	 * These read the live selection state and store nothing, so they always reflect the user's
	 * last choice.
	 */
	public boolean showAllProteins() { return jrbAllProteins.isSelected(); }
	public boolean showCoTopProteins() { return jrbCoTopProteins.isSelected(); }
	/**
	 * As with proteins, false here together with false from showTopPeptidesByCharge means "top
	 * peptide by score".
	 */
	public boolean showAllPeptides() { return jrbAllPeptides.isSelected(); }
	public boolean showTopPeptidesByCharge() { return jrbTopPeptidesByCharge.isSelected(); }
	public boolean showAllQuantPeptides() { return jrbAllQuantPeptides.isSelected(); }
	public boolean showUniqueQuantPeptides() { return jrbUniqueQuantPeptides.isSelected(); }
	public boolean showUsedQuantPeptides() { return jrbUsedQuantPeptides.isSelected(); }
}
