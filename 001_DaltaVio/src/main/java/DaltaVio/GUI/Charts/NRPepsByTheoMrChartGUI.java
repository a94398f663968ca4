package DaltaVio.GUI.Charts;

import DaltaVio.Core.SpreadsheetData;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JList;

import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The extracted-ion chromatograms (XIC) of one quantified peptide's species in one source file.
 * Data: one sheet per species (in the order of the species' m/z list), x the retention time, y
 * series 0 the intensity (further y series drawn beside it). Each series is named
 * "<species> (<m/z>)", the species' name looked up by its m/z, as the model reads series names
 * back. Clicking a point opens the MS1 scan of that species at that time; Set Peak Centers hands
 * the visible time range and the chosen species to the viewer; Previous / Next step through the
 * peptide table the window came from.
 */
public class NRPepsByTheoMrChartGUI extends ChartGUIBase
{
	private MS1QuantNRPepsByTheoMr quantPep;
	private String sSourceFile;
	private SpreadsheetData[] sheets;
	private String sPeptide;
	/** "<species> (<m/z>)" of each sheet. */
	private String[] sSeries;
	private String[] sSpeciesNames;
	private int iRowNum;
	private boolean bUserModified;
	private boolean bIsotopic;
	private Object caller;
	private JList jListSpecies = new JList();
	private JCheckBox jCBAlignShifted;

	public NRPepsByTheoMrChartGUI(ProteinSetViewer _parent, MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, SpreadsheetData[] _sheets, String _sPeptide,
		ArrayList<Double> _alSpecies, int _iRowNum, boolean _bUserModified, boolean _bIsotopic, Object _caller)
	{
		super(_parent, "XIC Viewer");
		bIsotopic = _bIsotopic;
		caller = _caller;
		addOption("Species", jListSpecies);
		jListSpecies.addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) showChart(); });
		jCBAlignShifted = addCheckBox("Align shifted retention times", false);
		addButton("Set Peak Centers", e -> setPeakCenters());
		addButton("< Previous", e -> parent.showPrevMS1QuantXIC(quantPep, iRowNum, sSourceFile, caller));
		addButton("Next >", e -> parent.showNextMS1QuantXIC(quantPep, iRowNum, sSourceFile, caller));
		addButton("Toggle Checked", e -> parent.toggleSelectedQuantPeptide(quantPep, iRowNum, sSourceFile));
		addButton("Select in Table", e -> parent.processSelectQuantPeptidesByID(String.valueOf(quantPep.getId())));
		addButton("Peptide Info", e -> parent.openMS1QuantPeptideInfoViewer(sSourceFile, quantPep, parent.getCurRunIndex()));
		reInitialize(_quantPep, _sSourceFile, _sheets, _sPeptide, _alSpecies, _iRowNum, _bUserModified);
	}

	/** Shows another peptide (or file) in this window; showChart draws it. */
	public void reInitialize(MS1QuantNRPepsByTheoMr _quantPep, String _sSourceFile, SpreadsheetData[] _sheets, String _sPeptide, ArrayList<Double> _alSpecies, int _iRowNum, boolean _bUserModified)
	{
		quantPep = _quantPep;
		sSourceFile = _sSourceFile;
		sPeptide = _sPeptide;
		iRowNum = _iRowNum;
		bUserModified = _bUserModified;
		Hashtable<Double, String> htNames = parent.getProteome().getMS1QuantSpeciesMZRange(_quantPep, _sSourceFile, false);
		sSeries = new String[_alSpecies.size()];
		sSpeciesNames = new String[_alSpecies.size()];
		for (int k = 0; k < sSeries.length; k++)
		{
			double dMz = _alSpecies.get(k), dBest = Double.MAX_VALUE;
			sSpeciesNames[k] = "" + dMz;
			for (Map.Entry<Double, String> e : htNames.entrySet())
				if (Math.abs(e.getKey() - dMz) < dBest)
				{
					dBest = Math.abs(e.getKey() - dMz);
					sSpeciesNames[k] = e.getValue();
				}
			sSeries[k] = sSpeciesNames[k] + " (" + dMz + ")";
		}
		sheets = null; // no drawing while the species list is refilled
		jListSpecies.setListData(sSeries);
		jListSpecies.setSelectionInterval(0, _alSpecies.size() - 1);
		sheets = _sheets;
	}

	public boolean getAlignShifted()
	{
		return jCBAlignShifted.isSelected();
	}

	protected void drawChart()
	{
		if (sheets == null) return;
		XYSeriesCollection data = new XYSeriesCollection();
		for (int k = 0; k < sheets.length; k++)
		{
			if (sheets[k] == null || !jListSpecies.isSelectedIndex(k)) continue;
			String sName = k < sSeries.length ? sSeries[k] : "Species " + (k + 1);
			for (int s = 0, n = numSeries(sheets[k]); s < n; s++)
			{
				XYSeries series = new XYSeries(s == 0 ? sName : sName + " (" + (s + 1) + ")", false, true);
				for (int i = 0; i < sheets[k].getXNumPoints(); i++) series.add(sheets[k].getXData(i), sheets[k].getYData(s, i));
				data.addSeries(series);
			}
		}
		setChart(xyChart((bIsotopic ? "Isotopic " : "") + "XIC: " + sPeptide + " (" + sSourceFile + ")" + (bUserModified ? " - peak centers set by the user" : ""),
			"Retention Time", "Intensity", data, true));
	}

	/** Opens the MS1 scan of the clicked species at the clicked retention time. */
	protected void xyItemClicked(int _iSeries, int _iItem)
	{
		XYSeries series = ((XYSeriesCollection) chartPanel.getChart().getXYPlot().getDataset()).getSeries(_iSeries);
		parent.openMS1SpectralViewerForSpecies(sSourceFile, quantPep, series.getX(_iItem).doubleValue(), (String) series.getKey(), getAlignShifted());
	}

	private void setPeakCenters()
	{
		if (chartPanel == null) return;
		Range range = chartPanel.getChart().getXYPlot().getDomainAxis().getRange();
		ArrayList<String> alSeries = new ArrayList<String>();
		for (int k : jListSpecies.getSelectedIndices()) alSeries.add(sSpeciesNames[k]);
		parent.setPeakCentersForVisSeries(quantPep, range.getLowerBound(), range.getUpperBound(), alSeries, sSourceFile, getAlignShifted());
		bUserModified = true;
		showChart();
	}
}
