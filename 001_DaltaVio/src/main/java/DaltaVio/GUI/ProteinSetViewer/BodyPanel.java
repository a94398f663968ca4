package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.Core.ProteinDetails;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * One protein set's view: its protein table over the peptide table of the selected proteins,
 * beside the set's chart. Find, select all, copy and clear act on the table last used.
 */
public class BodyPanel extends JPanel
{
	public ProteinViewerTable proteinviewertable;
	public PeptideViewerTable peptideviewertable;
	private ViewerTable itsActiveTable;
	private JScrollPane jspProteins, jspPeptides;
	private JSplitPane jspTables, jspBody;
	private JPanel jpChart = new JPanel(new BorderLayout());

	/** _unused: no caller passes anything; _size: the space the panel fills (null: its own). */
	public BodyPanel(ProteinSetViewer _viewer, int _iRunIndex, ArrayList _alProteins, ArrayList _alPeptides, Object _unused, Dimension _size)
	{
		super(new BorderLayout());
		List<String> alGeneIds = ((List<?>) _alProteins).stream().map(o -> ((ProteinDetails) o).getSequenceID()).collect(Collectors.toList());
		proteinviewertable = new ProteinViewerTable(_viewer, _iRunIndex, _alProteins, this);
		peptideviewertable = new PeptideViewerTable(_viewer, _iRunIndex, _alPeptides, alGeneIds);
		itsActiveTable = proteinviewertable;
		for (ViewerTable table : new ViewerTable[] {proteinviewertable, peptideviewertable})
			table.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent _e) { itsActiveTable = table; }
			});
		jspProteins = new JScrollPane(proteinviewertable);
		jspPeptides = new JScrollPane(peptideviewertable);
		jspTables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jspProteins, jspPeptides);
		jspTables.setOneTouchExpandable(true);
		jspTables.setResizeWeight(0.5);
		jspBody = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jspTables, jpChart);
		jspBody.setOneTouchExpandable(true);
		jspBody.setResizeWeight(0.75);
		add(jspBody, BorderLayout.CENTER);
		if (_size != null) setPreferredSize(_size);
	}

	void showPeptidesOf(List<String> _alGeneIds) { peptideviewertable.showPeptidesOf(_alGeneIds); }

	public ProteinViewerTable getProteinViewerTable() { return proteinviewertable; }
	public PeptideViewerTable getPeptideViewerTable() { return peptideviewertable; }

	/** The protein table is searched unless the peptide table was used last or the protein pane is closed. */
	public boolean getProtTableIsVisible() { return jspProteins.getHeight() > 0 && (itsActiveTable == proteinviewertable || !getPepTableIsVisible()); }
	public boolean getPepTableIsVisible() { return jspPeptides.getHeight() > 0; }

	/** The height of the protein table's viewport, which a found row is scrolled to the top of. */
	public int getViewportHeight() { return jspProteins.getViewport().getHeight(); }

	public void setChartPanel(JPanel _chart)
	{
		jpChart.removeAll();
		if (_chart != null) jpChart.add(_chart, BorderLayout.CENTER);
		jpChart.revalidate();
	}

	/** Lays the tables and chart out again in the panel's new size. */
	public void resizeTables()
	{
		jspBody.setDividerLocation(0.75);
		jspTables.setDividerLocation(0.5);
		revalidate();
	}

	public void processSelectAll() { itsActiveTable.selectAll(); }
	public void processCopySelected() { itsActiveTable.copySelected(); }
	public void processClearSelected() { itsActiveTable.clearSelection(); }
}
