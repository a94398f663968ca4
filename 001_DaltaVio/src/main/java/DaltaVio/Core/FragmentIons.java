package DaltaVio.Core;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * MS/MS spectrum annotation: the theoretical fragment ions a, b, c, x, y and z (charges +1 to +4)
 * of a modified peptide as the fragmentation table the spectrum viewer shows, the labels of the
 * observed peaks they match, and the table colours of the matched ions.
 *
 * Modification shifts go by position: [0] N-term, [1..n] the residues, [n+1] C-term. The table
 * is a list of rows: row 0 the column names ("#", "a+", "b++", ..., "Seq", ..., "y+", "#"), then
 * one row per residue with its number, the ion m/z (Double, "" where the ion does not exist),
 * the residue and its number from the C-term. Peak labels: peak index in x order -> text.
 */
public class FragmentIons
{
	public static final double NH3 = 17.026549, CO = 27.994915, H = 1.00782503;
	private static final double NH3_AVG = 17.0305, CO_AVG = 28.0101, H_AVG = 1.00794;
	private static final String TYPES = "abcxyz";
	private static final Color N_TERM_COLOR = new Color(255, 190, 190), C_TERM_COLOR = new Color(190, 205, 255);

	/** Shifts by position from the canonical text "Name(pos); ..."; names are looked up in _htMods, then among the known modifications. */
	public static double[] getModShifts(String _sSeq, String _sMods, Map<String, Modifications> _htMods, boolean _bMono)
	{
		double[] dShifts = new double[_sSeq.length() + 2];
		if (_sMods == null || _sMods.isEmpty()) return dShifts;
		for (String s : _sMods.split(";"))
		{
			int i = s.lastIndexOf('(');
			String sName = s.substring(0, i).trim();
			Modifications m = _htMods == null ? null : _htMods.get(sName);
			if (m == null) m = Modifications.findKnown(sName, null);
			if (m == null) throw new IllegalArgumentException("Unknown modification: " + sName);
			dShifts[Integer.parseInt(s.substring(i + 1, s.lastIndexOf(')')).trim())] += _bMono ? m.getMonoMass() : m.getAvgMass();
		}
		return dShifts;
	}

	/** The peaks as a one-series SpreadsheetData (m/z, intensity). */
	public static SpreadsheetData toSpreadsheet(MSIonData[] _peaks)
	{
		double[] dX = new double[_peaks.length], dY = new double[_peaks.length];
		for (int i = 0; i < _peaks.length; i++)
		{
			dX[i] = _peaks[i].getMZ();
			dY[i] = _peaks[i].getIntensity();
		}
		return new SpreadsheetData(dX, new double[][] {dY});
	}

	/** Fragmentation table of the chosen ion types (_bTypes: a, b, c, x, y, z) and charges (_bCharges: +1 to +4). */
	public static ArrayList<ArrayList<Object>> getFragmentationTable(String _sSeq, double[] _dShifts, boolean _bMono, boolean[] _bTypes, boolean[] _bCharges)
	{
		int n = _sSeq.length();
		ArrayList<ArrayList<Object>> alTable = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> alHead = new ArrayList<Object>();
		alHead.add("#");
		for (int t = 0; t < 6; t++)
		{
			if (t == 3) alHead.add("Seq");
			for (int c = 1; c <= 4; c++)
				if (_bTypes[t] && _bCharges[c - 1]) alHead.add(TYPES.charAt(t) + "++++".substring(0, c));
		}
		alHead.add("#");
		alTable.add(alHead);
		for (int r = 1; r <= n; r++)
		{
			ArrayList<Object> alRow = new ArrayList<Object>();
			alRow.add(r);
			for (int k = 1; k < alHead.size() - 1; k++)
			{
				String sHead = alHead.get(k).toString();
				char cType = sHead.charAt(0);
				int iNum = cType <= 'c' ? r : n - r + 1;
				if (sHead.equals("Seq")) alRow.add(String.valueOf(_sSeq.charAt(r - 1)));
				else alRow.add(iNum < n ? getIonMz(_sSeq, _dShifts, _bMono, cType, iNum, sHead.length() - 1) : "");
			}
			alRow.add(n - r + 1);
			alTable.add(alRow);
		}
		return alTable;
	}

	/** m/z of ion _cType holding _iNum residues from its terminus, at charge _iCharge. */
	private static double getIonMz(String _sSeq, double[] _dShifts, boolean _bMono, char _cType, int _iNum, int _iCharge)
	{
		int n = _sSeq.length();
		boolean bNTerm = _cType <= 'c';
		double dMass = bNTerm ? _dShifts[0] : _dShifts[n + 1] + (_bMono ? Modifications.WATER_MONO : Modifications.WATER_AVG);
		for (int i = 0; i < _iNum; i++)
		{
			int iPos = bNTerm ? i + 1 : n - i;
			dMass += Modifications.getResidueMass(_sSeq.charAt(iPos - 1), _bMono) + _dShifts[iPos];
		}
		double dCO = _bMono ? CO : CO_AVG, dNH3 = _bMono ? NH3 : NH3_AVG;
		if (_cType == 'a') dMass -= dCO;
		else if (_cType == 'c') dMass += dNH3;
		else if (_cType == 'x') dMass += dCO - 2 * (_bMono ? H : H_AVG);
		else if (_cType == 'z') dMass -= dNH3;
		return (dMass + _iCharge * Modifications.PROTON) / _iCharge;
	}

	/**
	 * Labels the peaks of _sheet (series 0: intensity) at or above the _dMinPct intensity
	 * percentile with the ions of _alTable: each ion goes to the most intense such peak within
	 * _dTol, and so does each neutral loss {label, mass} of _objLosses from it, tried on fragments
	 * that hold a modified position (on all fragments when _bAllLosses); a mass ending in "*"
	 * allows as many losses as the fragment has modified positions. _htReporters (m/z -> name, or
	 * null) labels reporter ions at any intensity; with _bReporterOnly only they are labelled.
	 * With _bShowMz every peak above the percentile also shows its m/z.
	 */
	public static Hashtable<Integer, String> getPeakLabels(SpreadsheetData _sheet, ArrayList _alTable, double[] _dShifts, double _dTol, double _dMinPct,
		Object[][] _objLosses, boolean _bShowMz, boolean _bAllLosses, Map<Double, String> _htReporters, boolean _bReporterOnly)
	{
		Hashtable<Integer, String> htLabels = new Hashtable<Integer, String>();
		int iPeaks = _sheet.getXNumPoints();
		double[] dSorted = new double[iPeaks];
		for (int i = 0; i < iPeaks; i++) dSorted[i] = _sheet.getYData(0, i);
		Arrays.sort(dSorted);
		double dMinInt = iPeaks == 0 ? 0 : dSorted[(int) Math.floor(_dMinPct / 100 * (iPeaks - 1))];
		if (_htReporters != null)
			for (Map.Entry<Double, String> e : _htReporters.entrySet()) addLabel(htLabels, _sheet, e.getKey(), _dTol, 0, e.getValue());
		if (_bReporterOnly) return htLabels;
		ArrayList alHead = (ArrayList) _alTable.get(0);
		int n = _alTable.size() - 1;
		for (int r = 1; r <= n; r++)
		{
			for (int k = 1; k < alHead.size() - 1; k++)
			{
				Object obj = ((ArrayList) _alTable.get(r)).get(k);
				if (!(obj instanceof Double)) continue;
				String sHead = alHead.get(k).toString();
				boolean bNTerm = sHead.charAt(0) <= 'c';
				int iNum = bNTerm ? r : n - r + 1, iCharge = sHead.length() - 1;
				String sIon = sHead.charAt(0) + "" + iNum + (iCharge > 1 ? sHead.substring(1) : "");
				double dMz = (Double) obj;
				addLabel(htLabels, _sheet, dMz, _dTol, dMinInt, sIon);
				if (_objLosses == null) continue;
				// modified positions of the fragment, its terminus included
				int iMods = 0;
				for (int p = bNTerm ? 0 : n + 1 - iNum; p <= (bNTerm ? iNum : n + 1); p++) if (_dShifts[p] != 0) iMods++;
				for (Object[] loss : _objLosses)
				{
					String sMass = loss[1].toString();
					boolean bMulti = sMass.endsWith("*");
					double dLoss = Double.parseDouble(bMulti ? sMass.substring(0, sMass.length() - 1) : sMass);
					int iMax = Math.max(_bAllLosses ? 1 : 0, bMulti ? iMods : Math.min(iMods, 1));
					for (int i = 1; i <= iMax; i++)
						addLabel(htLabels, _sheet, dMz - i * dLoss / iCharge, _dTol, dMinInt, sIon + "-" + (i > 1 ? i : "") + loss[0]);
				}
			}
		}
		if (_bShowMz)
			for (int i = 0; i < iPeaks; i++)
				if (_sheet.getYData(0, i) >= dMinInt)
				{
					String sMz = String.format(Locale.ROOT, "%.2f", _sheet.getXData(i));
					htLabels.put(i, htLabels.containsKey(i) ? htLabels.get(i) + " (" + sMz + ")" : sMz);
				}
		return htLabels;
	}

	/** Adds _sText to the label of the most intense peak of at least _dMinInt within _dTol of _dMz. */
	private static void addLabel(Hashtable<Integer, String> _htLabels, SpreadsheetData _sheet, double _dMz, double _dTol, double _dMinInt, String _sText)
	{
		int iBest = -1;
		for (int i = _sheet.getInOrderIndex(_dMz - _dTol); i < _sheet.getXNumPoints() && _sheet.getXData(i) <= _dMz + _dTol; i++)
			if (_sheet.getYData(0, i) >= _dMinInt && (iBest < 0 || _sheet.getYData(0, i) > _sheet.getYData(0, iBest))) iBest = i;
		if (iBest >= 0) _htLabels.merge(iBest, _sText, (a, b) -> a + ", " + b);
	}

	/** One list of cell colours per residue row of _alTable: ions named in _htLabels red (N-terminal) or blue (C-terminal), the rest white. */
	public static ArrayList<ArrayList<Color>> getPeptideFragTableColors(Hashtable _htLabels, ArrayList _alTable)
	{
		HashSet<String> hsIons = new HashSet<String>();
		for (Object o : _htLabels.values())
			for (String s : o.toString().split(",? ")) hsIons.add(s.split("-")[0]);
		ArrayList alHead = (ArrayList) _alTable.get(0);
		int n = _alTable.size() - 1;
		ArrayList<ArrayList<Color>> alColors = new ArrayList<ArrayList<Color>>();
		for (int r = 1; r <= n; r++)
		{
			ArrayList<Color> alRow = new ArrayList<Color>();
			for (int k = 0; k < alHead.size(); k++)
			{
				String sHead = alHead.get(k).toString();
				char cType = sHead.charAt(0);
				boolean bIon = TYPES.indexOf(cType) >= 0
					&& hsIons.contains(cType + "" + (cType <= 'c' ? r : n - r + 1) + (sHead.length() > 2 ? sHead.substring(1) : ""));
				alRow.add(!bIon ? Color.white : cType <= 'c' ? N_TERM_COLOR : C_TERM_COLOR);
			}
			alColors.add(alRow);
		}
		return alColors;
	}
}
