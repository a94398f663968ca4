/*
 * Holds three filter levels as cards in a CardLayout, each card a filter pane stacked above its
 * button pane, with a row of radio buttons on top. The radio buttons don't switch cards
 * themselves; they call back to the viewer. The setFilterPane methods do the switching: each swaps
 * the card, selects the matching radio button and records the current panes, which
 * getCurrentFilterPane and getCurrentButtonPane then return. Project data (saved set names, group
 * names) and the enabling switches are sent to all panes at once.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.ButtonPane;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.FilterPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The viewer's left pane: the basic, intermediate and advanced filter panes, each over its
 * button pane that makes a new protein set with it. The intermediate and advanced panes can also
 * filter a previous protein set. The viewer switches the panes (showBasicFilterPane ...).
 */
public class LeftPane extends JPanel
{
	/**
	 * Each name is three things at once: the CardLayout key, the radio button label and the prefix
	 * of a filter pane title.
	 */
	private static final String BASIC = "Basic", INTERMEDIATE = "Intermediate", ADVANCED = "Advanced";
	/**
	 * The current pane starts at basic. This matches jrbBasic being selected and CardLayout
	 * showing the first card added.
	 */
	private FilterPane basicFilterPane = new FilterPane(BASIC + " Filters"), intermediateFilterPane = new FilterPane(INTERMEDIATE + " Filters"),
		advancedFilterPane = new FilterPane(ADVANCED + " Filters"), currentFilterPane = basicFilterPane;
	private ButtonPane basicButtonPane, intermediateButtonPane, advancedButtonPane, currentButtonPane;
	private CardLayout itsCards = new CardLayout();
	private JPanel jpCards = new JPanel(itsCards);
	private JRadioButton jrbBasic = new JRadioButton(BASIC, true), jrbIntermediate = new JRadioButton(INTERMEDIATE), jrbAdvanced = new JRadioButton(ADVANCED);

	public LeftPane(ProteinSetViewer _viewer)
	{
		super(new BorderLayout());
		// Only the basic button pane is built with false; the intermediate and advanced ones get
		// true.
		basicButtonPane = currentButtonPane = new ButtonPane(_viewer, false);
		intermediateButtonPane = new ButtonPane(_viewer, true);
		advancedButtonPane = new ButtonPane(_viewer, true);
		jpCards.setOpaque(false);
		addCard(BASIC, basicFilterPane, basicButtonPane);
		addCard(INTERMEDIATE, intermediateFilterPane, intermediateButtonPane);
		addCard(ADVANCED, advancedFilterPane, advancedButtonPane);
		// Clicks go through the viewer, which decides whether and how to switch levels.
		jrbBasic.addActionListener(e -> _viewer.showBasicFilterPane());
		jrbIntermediate.addActionListener(e -> _viewer.showIntermediateFilterPane());
		jrbAdvanced.addActionListener(e -> _viewer.showAdvancedFilterPane());
		// The group keeps exactly one level selected.
		ButtonGroup bg = new ButtonGroup();
		JPanel jpLevels = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jpLevels.setOpaque(false);
		for (JRadioButton jrb : new JRadioButton[] {jrbBasic, jrbIntermediate, jrbAdvanced})
		{
			jrb.setOpaque(false);
			bg.add(jrb);
			jpLevels.add(jrb);
		}
		add(jpLevels, BorderLayout.NORTH);
		add(jpCards, BorderLayout.CENTER);
	}

	private void addCard(String _sName, FilterPane _filterPane, ButtonPane _buttonPane)
	{
		JPanel jpCard = new JPanel();
		jpCard.setOpaque(false);
		jpCard.setLayout(new BoxLayout(jpCard, BoxLayout.Y_AXIS));
		jpCard.add(_filterPane);
		jpCard.add(_buttonPane);
		JPanel jpTop = new JPanel(new BorderLayout());
		jpTop.setOpaque(false);
		// Putting the card at NORTH keeps it at its preferred height instead of stretching it over
		// the whole card area.
		jpTop.add(jpCard, BorderLayout.NORTH);
		jpCards.add(jpTop, _sName);
	}

	/**
	 * The current pane fields change before the card is shown. The radio button is set here so
	 * switches made in code keep the row in step; setSelected fires no ActionEvent, so this
	 * doesn't call back to the viewer.
	 */
	private void show(String _sName, FilterPane _filterPane, ButtonPane _buttonPane, JRadioButton _jrb)
	{
		currentFilterPane = _filterPane;
		currentButtonPane = _buttonPane;
		_jrb.setSelected(true);
		itsCards.show(jpCards, _sName);
	}

	public void setFilterPaneBasic() { show(BASIC, basicFilterPane, basicButtonPane, jrbBasic); }
	public void setFilterPaneIntermediate() { show(INTERMEDIATE, intermediateFilterPane, intermediateButtonPane, jrbIntermediate); }
	public void setFilterPaneAdvanced() { show(ADVANCED, advancedFilterPane, advancedButtonPane, jrbAdvanced); }

	public FilterPane getBasicFilterPane() { return basicFilterPane; }
	public FilterPane getIntermediateFilterPane() { return intermediateFilterPane; }
	public FilterPane getAdvancedFilterPane() { return advancedFilterPane; }
	public FilterPane getCurrentFilterPane() { return currentFilterPane; }
	public ButtonPane getIntermediateButtonPane() { return intermediateButtonPane; }
	public ButtonPane getAdvancedButtonPane() { return advancedButtonPane; }
	public ButtonPane getCurrentButtonPane() { return currentButtonPane; }

	/** The previous sets offered for filtering: the project's saved protein sets; the project's sample groups. */
	public void initComboBoxes(DaltaVioProteome _piq)
	{
		ArrayList<String> alNames = new ArrayList<String>();
		for (int i = 0; i < _piq.getNumOfProteinSets(); i++)
			if (_piq.getNormalProteins(i) != null) alNames.add(_piq.getNormalProteins(i).getProteinSetName());
		// Only the intermediate and advanced button panes get the names; each gets its own array.
		intermediateButtonPane.setProteinSetNames(alNames.toArray(new String[0]));
		advancedButtonPane.setProteinSetNames(alNames.toArray(new String[0]));
		// All three filter panes get the project's sample group names.
		for (FilterPane fp : getFilterPanes()) fp.setGroupNames(_piq.getSchemaGroupNames().toArray(new String[0]));
	}

	/**
	 * Returns a new array each call, ordered basic, intermediate, advanced.
	 */
	private FilterPane[] getFilterPanes() { return new FilterPane[] {basicFilterPane, intermediateFilterPane, advancedFilterPane}; }

	/** The peptide score filter: single result type only. */
	public void setPepScoreEnabled(boolean _bVal) { for (FilterPane fp : getFilterPanes()) fp.setPepScoreEnabled(_bVal); }
	/**
	 * Like the other switches here, this is applied to all three filter panes.
	 */
	public void setNotInEnabled(boolean _bVal) { for (FilterPane fp : getFilterPanes()) fp.setNotInEnabled(_bVal); }

	/** In a labelled project the labels are the quant groups: the groups table holds its samples. */
	public void setGroupLabelForReporterQuant() { for (FilterPane fp : getFilterPanes()) fp.setGroupLabel("Sample:"); }
}
