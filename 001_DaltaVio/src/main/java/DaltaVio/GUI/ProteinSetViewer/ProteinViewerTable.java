package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.Core.ProteinDetails;
import DaltaVio.GUI.Helper.FindListDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The body panel's protein table: a protein (ProteinDetails) a row. Selecting proteins shows
 * their peptides in the peptide table; a double click opens the protein viewer. The row view
 * shows all proteins, or the top protein of each protein group (with its co-top proteins).
 */
public class ProteinViewerTable extends ViewerTable
{
	/** Top of a protein group: most probable, then most peptides, then most spectra. */
	private static final Comparator<ProteinDetails> TOP = Comparator.comparingDouble(ProteinDetails::getProteinProbability)
		.thenComparingInt(ProteinDetails::getNoOfPeptides).thenComparingDouble(ProteinDetails::getTotalSpectraCount).reversed();
	private ProteinColumnSelect proColSelect;

	public ProteinViewerTable(ProteinSetViewer _viewer, int _iRunIndex, List _alProteins, BodyPanel _body)
	{
		super(_viewer, _iRunIndex, _alProteins);
		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) _body.showPeptidesOf(getSelectedGeneIds(false));
		});
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent _e)
			{
				int iRow = rowAtPoint(_e.getPoint());
				if (_e.getClickCount() == 2 && iRow >= 0) itsViewer.processProteinViewerEvent(iRunIndex, getGeneId(getRowObject(iRow)));
			}
		});
	}

	private static String getGeneId(Object _oRow) { return ((ProteinDetails) _oRow).getSequenceID(); }

	public void setProteinColumnSelect(ProteinColumnSelect _proColSelect) { proColSelect = _proColSelect; }

	/**
	 * Shows the selected protein columns, a per-group column once for each of _iNumQuantGroups
	 * groups (label-free: sample groups, else reporter groups; headed by the project's quant group
	 * names) and of the annotation columns the first _iNumBioColumns.
	 */
	public void processProteinColumnChange(int _iNumQuantGroups, boolean _bLabelFree, int _iNumBioColumns)
	{
		List<String> alGroups = itsViewer.getProteome().getQuantGroupNames(iRunIndex);
		if (alGroups == null || alGroups.size() != _iNumQuantGroups)
			alGroups = IntStream.rangeClosed(1, _iNumQuantGroups).mapToObj(String::valueOf).collect(Collectors.toList());
		List<?> alBio = itsViewer.getProteome().getBioAnalyses();
		List<String> alCols = new ArrayList<String>(Arrays.asList(proColSelect.getSelectedColumnNames()));
		List<String> alBioCols = alCols.stream().filter(alBio::contains).collect(Collectors.toList());
		alCols.removeAll(alBioCols.subList(Math.min(_iNumBioColumns, alBioCols.size()), alBioCols.size()));
		setColumns(alCols.toArray(new String[0]), alGroups);
	}

	/** All proteins, or of each protein group the top protein (_bCoTop: with those as probable and with as many peptides). */
	public void processProteinRowChange(boolean _bShowAll, boolean _bCoTop)
	{
		if (_bShowAll) { showRows(alRows); return; }
		LinkedHashMap<Integer, List<ProteinDetails>> lhmGroups = new LinkedHashMap<Integer, List<ProteinDetails>>();
		for (Object o : alRows) lhmGroups.computeIfAbsent(((ProteinDetails) o).getProteinGroupNo(), k -> new ArrayList<ProteinDetails>()).add((ProteinDetails) o);
		List<Object> alTop = new ArrayList<Object>();
		for (List<ProteinDetails> alGroup : lhmGroups.values())
		{
			ProteinDetails top = alGroup.stream().min(TOP).get();
			for (ProteinDetails pd : alGroup)
				if (pd == top || _bCoTop && pd.getProteinProbability() == top.getProteinProbability() && pd.getNoOfPeptides() == top.getNoOfPeptides())
					alTop.add(pd);
		}
		showRows(alTop);
	}

	/** Selects the shown proteins of accessions _alGeneIds; their number. */
	public int selectRowsByGeneIds(ArrayList<String> _alGeneIds, int _iViewportHeight, FindListDialog _dialog)
	{
		return selectRowsByKeys(_alGeneIds, _iViewportHeight);
	}

	protected List<String> getKeys(Object _oRow) { return Arrays.asList(getGeneId(_oRow)); }

	/** The accessions of the checked (or selected) proteins. */
	public ArrayList getSelectedGeneIds(boolean _bChecked)
	{
		return getCheckedOrSelected(_bChecked).stream().map(ProteinViewerTable::getGeneId).collect(Collectors.toCollection(ArrayList::new));
	}
}
