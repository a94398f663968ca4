/*
 * Turns a search-engine result file into its search parameters and peptide-spectrum matches. read
 * resets the header state, picks the engine from the result type and hands the file to readSqt,
 * readDat or readXml. With no proteome (parseHeader) each reader stops once the parameters are
 * read. With one (parse) each top-ranked match goes through newMatch and addMatch into
 * DaltaVioProteome.addMatch. Every modification is resolved in addMod against the Modifications
 * list, which fills the fixed, variable and unknown lists the getters return. parse sets the
 * sample fields and the termini enzyme before read, because newMatch and countTermini read them.
 */
package DaltaVio.Core;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.Enzymes.AnyEnzyme;

import com.braderen.product.data.IAppParameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads search-engine result files: Sequest .sqt (H/S/M/L lines), Mascot .dat (MIME sections) and
 * X!Tandem .xml (model groups). parseHeader reads a file's search parameters (engine, enzyme,
 * modifications, database); parse reads its top-ranked peptide-spectrum matches into a
 * DaltaVioProteome. Modifications are written "Name(pos)" (0 = N-term) with fixed ones included,
 * under the known name where one matches, else under the file's name.
 */
public class ResultFileParser
{
	/**
	 * Window in Da for matching a file's mass shift to a known one by mass: a shift 0.15 away from
	 * a known shift still matches it.
	 */
	private static final double MOD_TOL = 0.2;
	/**
	 * Header line of a Mascot MIME section; readDat takes the section name from after this prefix
	 * up to the line's closing quote.
	 */
	private static final String MASCOT_SECTION = "Content-Type: application/x-Mascot; name=\"";
	/**
	 * Scan number from either "scans=N" (group 1) or a dotted title such as "run.1234.1234.2"
	 * (group 2, here 1234).
	 */
	private static final Pattern SCAN = Pattern.compile("scans?=(\\d+)|\\.(\\d+)\\.\\d+\\.\\d+");
	/**
	 * Each quoted accession followed by a colon in the protein part of a Mascot hit.
	 */
	private static final Pattern ACCESSION = Pattern.compile("\"([^\"]+)\":");
	/**
	 * X!Tandem cleavage site: groups 1 and 3 are the bracket kinds, groups 2 and 4 the residues on
	 * each side of the bar.
	 */
	private static final Pattern SITE = Pattern.compile("([\\[{])(\\w*)[\\]}]\\|([\\[{])(\\w*)[\\]}]");
	/**
	 * Rules after a Sequest enzyme name: for Trypsin(KR/P), group 1 is the cleaving residues KR
	 * and group 2 the blocking P, which may be empty.
	 */
	private static final Pattern RULES = Pattern.compile("\\((\\w+)/(\\w*)\\)");

	// header of the last file read
	private String itsSearchEngine;
	private String itsDatabaseName;
	private AnyEnzyme itsEnzyme;
	private ArrayList<Modifications> alFixedMods = new ArrayList<Modifications>();
	private ArrayList<Modifications> alVariableMods = new ArrayList<Modifications>();
	/**
	 * Unknown modifications by the label the file uses; putIfAbsent keeps the first one seen, and
	 * the map keeps insertion order for getUnknownModifications.
	 */
	private LinkedHashMap<String, Modifications> lhmUnknownMods = new LinkedHashMap<String, Modifications>();

	// what parse files the matches with
	private DaltaVioProteome itsProteome;
	/**
	 * Only parse sets this, so a header-only read leaves whatever an earlier parse set.
	 */
	private AnyEnzyme itsTerminiEnzyme;
	/**
	 * newMatch copies these onto every match.
	 */
	private String itsSource, itsSample, itsReplicate, itsResultFile;

	/** "Mascot", "Sequest" or "XTandem!". */
	public String getSearchEngine() { return itsSearchEngine; }
	/** The enzyme the file names, or null. */
	public AnyEnzyme getEnzyme() { return itsEnzyme; }
	public String getEnzymeName() { return itsEnzyme == null ? null : itsEnzyme.getEnzymeName(); }
	public ArrayList<Modifications> getFixedModifications() { return alFixedMods; }
	public ArrayList<Modifications> getVariableModifications() { return alVariableMods; }
	/** The file's names of the modifications no known one matches. */
	public ArrayList<String> getUnknownModifications() { return new ArrayList<String>(lhmUnknownMods.keySet()); }
	/** One of those: named as its matches name it, with the mass shift the file gives. */
	public Modifications getUnknownModification(String _sLabel) { return lhmUnknownMods.get(_sLabel); }
	public String getDatabaseName() { return itsDatabaseName; }

	/** Reads the search parameters of a result file of type _sResultType (INPUT_RESULT_FILE_TYPES). */
	public void parseHeader(File _file, String _sResultType)
	{
		// The null proteome makes each reader stop after the search parameters and add no matches.
		read(_file, _sResultType, null);
	}

	/**
	 * Reads every top-ranked match of a result file into _proteome (its current parse step);
	 * _enzyme judges the number of enzymatic termini.
	 */
	public void parse(File _file, String _sResultType, String _sSource, String _sSample, String _sReplicate,
		AnyEnzyme _enzyme, DaltaVioProteome _proteome)
	{
		itsSource = _sSource;
		itsSample = _sSample;
		itsReplicate = _sReplicate;
		itsTerminiEnzyme = _enzyme;
		read(_file, _sResultType, _proteome);
		// This runs after read, so itsSearchEngine already names this file's engine.
		_proteome.addSearchEngine(itsSearchEngine, _sResultType);
	}

	private void read(File _file, String _sResultType, DaltaVioProteome _proteome)
	{
		// Clearing the header state first keeps one file's enzyme, database and modifications out
		// of the next read.
		itsProteome = _proteome;
		itsResultFile = _file.getName();
		itsEnzyme = null;
		itsDatabaseName = null;
		alFixedMods.clear();
		alVariableMods.clear();
		lhmUnknownMods.clear();
		// Only the exact Sequest description selects Sequest and any type starting with "Mascot"
		// selects Mascot; every other type is read as X!Tandem XML.
		itsSearchEngine = _sResultType.equals(IAppParameters.SEQUEST_SQT_FILE_DESC) ? "Sequest"
			: _sResultType.startsWith("Mascot") ? "Mascot" : "XTandem!";
		try
		{
			if (itsSearchEngine.equals("Sequest")) readSqt(_file);
			else if (itsSearchEngine.equals("Mascot")) readDat(_file);
			else readXml(_file);
		}
		catch (Exception e)
		{
			// Any parse or I/O failure comes out unchecked, with the file named and the cause
			// kept.
			throw new IllegalStateException("Cannot read " + _file, e);
		}
	}

	// ---- Sequest .sqt

	private void readSqt(File _file) throws Exception
	{
		// Residue to resolved name: hmStatic is keyed by each modified residue, hmDiff by the
		// symbol that sequences write after a residue.
		HashMap<Character, String> hmStatic = new HashMap<Character, String>(), hmDiff = new HashMap<Character, String>();
		ArrayList<String[]> alSpectrum = new ArrayList<String[]>();	// an S line and its M and L lines
		try (BufferedReader br = new BufferedReader(new FileReader(_file)))
		{
			for (String sLine; (sLine = br.readLine()) != null;)
			{
				// Fields are tab-separated, and spaces around each tab are dropped.
				String[] s = sLine.trim().split("\\s*\t\\s*");
				// H lines with fewer than three fields carry no parameter and are skipped.
				if (s[0].equals("H") && s.length > 2)
				{
					boolean bStatic = s[1].equals("StaticMod");
					if (s[1].equals("Database")) itsDatabaseName = new File(s[2]).getName();
					else if (s[1].equals("EnzymeSpec")) itsEnzyme = findEnzyme(s[2]);
					else if (bStatic || s[1].equals("DiffMod"))
						for (String sMod : s[2].split("\\s+"))
						{
							// static: residues=new residue mass; diff: residues, symbol=shift
							int i = sMod.indexOf('=');
							double dMass = Double.parseDouble(sMod.substring(i + 1));
							// A static entry names every residue before '='. A diff entry also
							// drops the symbol just before '=', so "STY*=79.96633" gives S, T and
							// Y.
							for (char c : sMod.substring(0, bStatic ? i : i - 1).toCharArray())
							{
								// A static value is a full residue mass, so the shift is that mass
								// minus the residue's: C=160.03065 gives 160.03065 - 103.00919 =
								// 57.02146.
								String sName = addMod(sMod, sMod, bStatic ? dMass - Modifications.getResidueMass(c, true) : dMass, c,
									bStatic ? alFixedMods : alVariableMods);
								if (bStatic) hmStatic.put(c, sName);
								else hmDiff.put(sMod.charAt(i - 1), sName);
							}
						}
				}
				else if (s[0].equals("S"))
				{
					// Without a proteome only the H lines matter, so reading ends at the first S
					// line.
					if (itsProteome == null) return;
					// Each S line closes the previous spectrum; at the first S line the list is
					// still empty and addSqtSpectrum returns at once.
					addSqtSpectrum(alSpectrum, hmStatic, hmDiff);
					alSpectrum.clear();
					alSpectrum.add(s);
				}
				else if (s[0].equals("M") || s[0].equals("L")) alSpectrum.add(s);
			}
		}
		// The last spectrum has no S line after it, so it is filed here.
		if (itsProteome != null) addSqtSpectrum(alSpectrum, hmStatic, hmDiff);
	}

	private void addSqtSpectrum(ArrayList<String[]> _alLines, HashMap<Character, String> _hmStatic, HashMap<Character, String> _hmDiff)
	{
		if (_alLines.isEmpty()) return;
		String[] sS = _alLines.get(0);
		// S fields used: 1 and 2 are the scans, 3 the charge and 6 the observed MH+.
		int iCharge = Integer.parseInt(sS[3]);
		// Converts MH+ to m/z: charge 2 and MH+ 1000.5 give (1000.5 + 1.00728) / 2 = 500.75364.
		double dMZ = (Double.parseDouble(sS[6]) + (iCharge - 1) * Modifications.PROTON) / iCharge;
		for (int i = 1; i < _alLines.size(); i++)
		{
			String[] sM = _alLines.get(i);
			// Only rank-1 M lines become matches; the L lines are read only as proteins of the M
			// line above them.
			if (!sM[0].equals("M") || !sM[1].equals("1")) continue;
			// delta: (XCorr - next lower XCorr) / XCorr, else the line's own deltCn
			double dXCorr = Double.parseDouble(sM[5]), dDelta = Double.parseDouble(sM[4]);
			ArrayList<String> alProteins = new ArrayList<String>();
			// The proteins are the L lines that directly follow this M line, up to the next non-L
			// line.
			for (int j = i + 1; j < _alLines.size() && _alLines.get(j)[0].equals("L"); j++) alProteins.add(_alLines.get(j)[1]);
			// The first later M line with a lower XCorr gives the delta, so tied ranks are
			// skipped: XCorr 3.0 and then 2.4 give (3.0 - 2.4) / 3.0 = 0.2.
			for (int j = i + 1; j < _alLines.size(); j++)
				if (_alLines.get(j)[0].equals("M") && Double.parseDouble(_alLines.get(j)[5]) < dXCorr)
				{
					dDelta = (dXCorr - Double.parseDouble(_alLines.get(j)[5])) / dXCorr;
					break;
				}
			// K.PEPT*IDE.R: flanking residues, diff-mod symbols after their residue
			String sSeq = sM[9];
			// Zero flanks mean the file gave none; -1 is then passed so that addMatch counts
			// termini on the protein sequences.
			char cPre = 0, cPost = 0;
			// Needs at least one residue between the dots: K.PEPTIDE.R becomes PEPTIDE with flanks
			// K and R.
			if (sSeq.length() > 4 && sSeq.charAt(1) == '.' && sSeq.charAt(sSeq.length() - 2) == '.')
			{
				cPre = sSeq.charAt(0);
				cPost = sSeq.charAt(sSeq.length() - 1);
				sSeq = sSeq.substring(2, sSeq.length() - 2);
			}
			StringBuilder sbSeq = new StringBuilder();
			TreeMap<Integer, String> tmMods = new TreeMap<Integer, String>();
			// Letters build the bare sequence, and a static mod sits at the residue's 1-based
			// position. A diff symbol attaches to the residue just appended, so PEPT*IDE puts it
			// at position 4.
			for (char c : sSeq.toCharArray())
				if (Character.isLetter(c))
				{
					sbSeq.append(c);
					if (_hmStatic.containsKey(c)) putMod(tmMods, sbSeq.length(), _hmStatic.get(c));
				}
				else if (_hmDiff.containsKey(c)) putMod(tmMods, sbSeq.length(), _hmDiff.get(c));
			// Calculated Mr is the M line's MH+ minus one proton. The query is low scan, high scan
			// and charge joined by dots, and the low scan is the scan number.
			addMatch(newMatch(sbSeq.toString(), tmMods, iCharge, dMZ, Double.parseDouble(sM[3]) - Modifications.PROTON, dXCorr,
				dDelta, sS[1] + "." + sS[2] + "." + sS[3], Integer.parseInt(sS[1])), alProteins,
				cPre == 0 ? -1 : countTermini(sbSeq.toString(), cPre, cPost), null);
		}
	}

	// ---- Mascot .dat

	private void readDat(File _file) throws Exception
	{
		// key=value lines of the sections used, as "<section>.<key>"
		HashMap<String, String> hm = new HashMap<String, String>();
		// Lines before the first section header match no kept section, so they are dropped.
		String sSection = "";
		try (BufferedReader br = new BufferedReader(new FileReader(_file)))
		{
			for (String sLine; (sLine = br.readLine()) != null;)
			{
				int i = sLine.indexOf('=');
				if (sLine.startsWith(MASCOT_SECTION))
				{
					sSection = sLine.substring(MASCOT_SECTION.length(), sLine.length() - 1);
					// A header read needs only the parameters and masses sections, so it stops at
					// the summary header.
					if (itsProteome == null && sSection.equals("summary")) break;
				}
				else if (i > 0 && sSection.matches("parameters|masses|summary|peptides|query\\d+"))
					hm.put(sSection + "." + sLine.substring(0, i), sLine.substring(i + 1));
			}
		}
		if (hm.containsKey("parameters.CLE")) itsEnzyme = findEnzyme(hm.get("parameters.CLE"));
		itsDatabaseName = hm.get("parameters.DB");
		// Maps each variable-mod index to its resolved name; a hit's varmods digits refer to these
		// indices.
		HashMap<Integer, String> hmVar = new HashMap<Integer, String>();
		// delta1, delta2 and so on are read until the first missing index. Each value is
		// "mass,Name (residues)", and the text inside the last parentheses is passed on as the
		// residues.
		for (int i = 1; hm.containsKey("masses.delta" + i); i++)
		{
			String[] s = hm.get("masses.delta" + i).split(",", 2);
			hmVar.put(i, addMascotMod(s[1], Double.parseDouble(s[0]), s[1].replaceAll(".*\\((.*)\\)$", "$1"), alVariableMods));
		}
		// Fixed mods give their residues in a separate key. Each pair keeps those residues with
		// the resolved name so every matching residue can be marked.
		ArrayList<String[]> alFixed = new ArrayList<String[]>();	// residues, name
		for (int i = 1; hm.containsKey("masses.FixedMod" + i); i++)
		{
			String[] s = hm.get("masses.FixedMod" + i).split(",", 2);
			String sResidues = hm.get("masses.FixedModResidues" + i);
			alFixed.add(new String[] {sResidues, addMascotMod(s[1], Double.parseDouble(s[0]), sResidues, alFixedMods)});
		}
		// A header read ends here, before any query is read.
		if (itsProteome == null) return;

		for (int q = 1; hm.containsKey("summary.qexp" + q); q++)
		{
			String sHit = hm.get("peptides.q" + q + "_p1"), sQuery = "query" + q + ".";
			// A missing hit or "-1" means no peptide matched this query.
			if (sHit == null || sHit.equals("-1")) continue;
			String[] sExp = hm.get("summary.qexp" + q).split(",");
			// qexp is "m/z,charge" with a sign on the charge, such as "2+".
			int iCharge = Integer.parseInt(sExp[1].replace("+", ""));
			// hits come by falling score: those with the top score, then the next score for the delta
			double dTop = Double.parseDouble(sHit.split(",")[7]), dNext = 0;
			int iTop = 1;
			for (String s; (s = hm.get("peptides.q" + q + "_p" + (iTop + 1))) != null && !s.equals("-1"); iTop++)
				if ((dNext = Double.parseDouble(s.split(",")[7])) < dTop) break;
			if (dNext == dTop) dNext = 0;
			MSIonData[] peaks = null;
			if (hm.containsKey(sQuery + "Ions1"))
			{
				// Ions1 holds "mz:intensity" pairs separated by commas.
				String[] sIons = hm.get(sQuery + "Ions1").split(",");
				peaks = new MSIonData[sIons.length];
				for (int i = 0; i < sIons.length; i++)
				{
					String[] s = sIons[i].split(":");
					peaks[i] = new MSIonData(Double.parseDouble(s[0]), Double.parseDouble(s[1]));
				}
			}
			// The scans field wins. Otherwise the URL-decoded title is searched, and with neither
			// the scan is 0.
			String sScan = hm.containsKey(sQuery + "scans") ? "scans=" + hm.get(sQuery + "scans")
				: URLDecoder.decode(hm.getOrDefault(sQuery + "title", ""), "UTF-8");
			Matcher mScan = SCAN.matcher(sScan);
			int iScan = mScan.find() ? Integer.parseInt(mScan.group(1) != null ? mScan.group(1) : mScan.group(2)) : 0;

			for (int p = 1; p <= iTop; p++)
			{
				// missed,calcMr,delta,ions,seq,peaks,varmods,score,...;"accession":frame:start:end:multiplicity,...
				sHit = hm.get("peptides.q" + q + "_p" + p);
				// Only the text before ';' holds peptide fields; the proteins follow it.
				String[] s = sHit.substring(0, sHit.indexOf(';')).split(",");
				String sSeq = s[4];
				TreeMap<Integer, String> tmMods = new TreeMap<Integer, String>();
				// varmods has one digit per position: index 0 is the N-term, and the last index is
				// clamped to the sequence length. A digit is a deltaN index read in base 36, and
				// '0' means unmodified.
				for (int i = 0; i < s[6].length(); i++)
					if (s[6].charAt(i) != '0') putMod(tmMods, Math.min(i, sSeq.length()), hmVar.get(Character.digit(s[6].charAt(i), 36)));
				// Each fixed mod marks every listed residue at its 1-based position, or position 0
				// when its residues start with N_term.
				for (String[] sFixed : alFixed)
					for (int i = 0; i < sSeq.length(); i++)
						if (sFixed[0].startsWith("N_term") ? i == 0 : sFixed[0].indexOf(sSeq.charAt(i)) >= 0)
							putMod(tmMods, sFixed[0].startsWith("N_term") ? 0 : i + 1, sFixed[1]);
				ArrayList<String> alProteins = new ArrayList<String>();
				for (Matcher m = ACCESSION.matcher(sHit.substring(sHit.indexOf(';'))); m.find();) alProteins.add(m.group(1));
				// _terms holds the flanks as "pre,post", read at characters 0 and 2.
				String sTerms = hm.get("peptides.q" + q + "_p" + p + "_terms");
				// Every tied hit gets the same top-minus-next delta, and the query number as its
				// spectra query.
				addMatch(newMatch(sSeq, tmMods, iCharge, Double.parseDouble(sExp[0]), Double.parseDouble(s[1]), Double.parseDouble(s[7]),
					dTop - dNext, String.valueOf(q), iScan), alProteins,
					sTerms == null ? -1 : countTermini(sSeq, sTerms.charAt(0), sTerms.charAt(2)), peaks);
			}
		}
	}

	/** A Mascot modification "Name (residues)": looked up by its name without the residues, else by mass. */
	private String addMascotMod(String _sName, double _dMass, String _sResidues, ArrayList<Modifications> _al)
	{
		// The name loses its trailing " (residues)" for the name lookup; a terminal mod is matched
		// by mass on '[' and any other on its first residue.
		return addMod(_sName, _sName.replaceAll(" \\(.*\\)$", ""), _dMass, _sResidues.contains("term") ? '[' : _sResidues.charAt(0), _al);
	}

	// ---- X!Tandem .xml

	private void readXml(File _file) throws Exception
	{
		String sId = null, sProtein = null, sSeq = null, sPre = null, sPost = null;
		int iCharge = 0, iStart = 0, iDepth = 0, iModelDepth = -1;
		double dMH = 0, dCalcMH = 0, dScore = 0, dNext = 0;
		// Tells whether the next values element holds Xdata (m/z) or Ydata (intensity).
		boolean bXdata = false;
		String[] sX = null, sY = null;
		TreeMap<Integer, String> tmMods = null;
		// Keyed by NRPeptides key, so a peptide found in several domains of one model group is
		// filed once, with all its proteins.
		LinkedHashMap<String, PeptideDetails> lhmMatches = new LinkedHashMap<String, PeptideDetails>();	// by sequence and mods
		HashMap<String, ArrayList<String>> hmProteins = new HashMap<String, ArrayList<String>>();
		try (InputStream in = new FileInputStream(_file))
		{
			XMLStreamReader xr = XMLInputFactory.newInstance().createXMLStreamReader(in);
			for (int iEvent = xr.next(); iEvent != XMLStreamConstants.END_DOCUMENT; iEvent = xr.next())
			{
				String sName = iEvent == XMLStreamConstants.START_ELEMENT || iEvent == XMLStreamConstants.END_ELEMENT ? xr.getLocalName() : "";
				if (iEvent == XMLStreamConstants.START_ELEMENT)
				{
					// iDepth counts open group elements, so the model group's end can be told
					// apart from the ends of nested groups.
					if (sName.equals("group")) iDepth++;
					// A model group is one spectrum, with its id, charge and MH+. Clearing sX and
					// sY keeps the previous group's peaks from being reused.
					if (sName.equals("group") && "model".equals(xr.getAttributeValue(null, "type")))
					{
						sId = xr.getAttributeValue(null, "id");
						iCharge = Integer.parseInt(xr.getAttributeValue(null, "z"));
						dMH = Double.parseDouble(xr.getAttributeValue(null, "mh"));
						iModelDepth = iDepth;
						sX = sY = null;
					}
					else if (sName.equals("protein")) sProtein = xr.getAttributeValue(null, "label").trim().split("\\s+")[0];
					else if (sName.equals("domain"))
					{
						sSeq = xr.getAttributeValue(null, "seq");
						iStart = Integer.parseInt(xr.getAttributeValue(null, "start"));
						dCalcMH = Double.parseDouble(xr.getAttributeValue(null, "mh"));
						dScore = Double.parseDouble(xr.getAttributeValue(null, "hyperscore"));
						dNext = Double.parseDouble(xr.getAttributeValue(null, "nextscore"));
						sPre = xr.getAttributeValue(null, "pre");
						sPost = xr.getAttributeValue(null, "post");
						tmMods = new TreeMap<Integer, String>();
					}
					else if (sName.equals("aa"))
					{
						String sMass = xr.getAttributeValue(null, "modified"), sRes = xr.getAttributeValue(null, "type");
						// at is a protein position, so at 12 with start 10 is peptide position 3.
						// The null list keeps these mods out of the fixed and variable lists.
						putMod(tmMods, Integer.parseInt(xr.getAttributeValue(null, "at")) - iStart + 1,
							addMod(sMass + "@" + sRes, sMass + "@" + sRes, Double.parseDouble(sMass), sRes.charAt(0), null));
					}
					else if (sName.equals("Xdata") || sName.equals("Ydata")) bXdata = sName.equals("Xdata");
					else if (sName.equals("values") && iModelDepth > 0)
					{
						String[] s = xr.getElementText().trim().split("\\s+");
						if (bXdata) sX = s;
						else sY = s;
					}
					else if (sName.equals("note") && "input".equals(xr.getAttributeValue(null, "type")))
						readXTandemParameter(xr.getAttributeValue(null, "label"), xr.getElementText().trim());
				}
				else if (sName.equals("domain") && itsProteome != null)
				{
					// At a domain's end, the mods collected from its aa elements key the match.
					String sKey = NRPeptides.getKey(sSeq, String.join("; ", tmMods.values()));
					PeptideDetails pd = lhmMatches.get(sKey);
					if (pd == null)
					{
						// m/z comes from the model's MH+, calculated Mr from the domain's mh minus
						// a proton, the delta is hyperscore minus nextscore, and the group id is
						// the scan.
						lhmMatches.put(sKey, pd = newMatch(sSeq, tmMods, iCharge, (dMH + (iCharge - 1) * Modifications.PROTON) / iCharge,
							dCalcMH - Modifications.PROTON, dScore, dScore - dNext, sId, Integer.parseInt(sId)));
						hmProteins.put(sKey, new ArrayList<String>());
						// Stays -1 until a domain with flanks raises it; addMatch resolves any
						// count still negative.
						pd.setNumEnzymaticTermini(-1);
					}
					if (!hmProteins.get(sKey).contains(sProtein)) hmProteins.get(sKey).add(sProtein);
					// The best count over the domains is kept. An empty post becomes ']', which
					// isCleavage counts as a cleavage.
					if (sPre != null && !sPre.isEmpty())
						pd.setNumEnzymaticTermini(Math.max(pd.getNumEnzymaticTermini(),
							countTermini(sSeq, sPre.charAt(sPre.length() - 1), sPost.isEmpty() ? ']' : sPost.charAt(0))));
				}
				else if (sName.equals("group") && iDepth-- == iModelDepth)
				{
					MSIonData[] peaks = null;
					if (sX != null && sY != null)
					{
						// Pairs m/z and intensity up to the length of the shorter list.
						peaks = new MSIonData[Math.min(sX.length, sY.length)];
						for (int i = 0; i < peaks.length; i++) peaks[i] = new MSIonData(Double.parseDouble(sX[i]), Double.parseDouble(sY[i]));
					}
					// Every match of the group is filed with this group's peaks.
					if (itsProteome != null)
						for (Map.Entry<String, PeptideDetails> e : lhmMatches.entrySet())
							addMatch(e.getValue(), hmProteins.get(e.getKey()), e.getValue().getNumEnzymaticTermini(), peaks);
					lhmMatches.clear();
					hmProteins.clear();
					iModelDepth = -1;
				}
			}
			xr.close();
		}
	}

	/** One input parameter of an X!Tandem file: enzyme, modifications or sequence database. */
	private void readXTandemParameter(String _sLabel, String _sValue)
	{
		if (_sLabel.equals("protein, cleavage site"))
		{
			// [RK]|{P}: cuts after R or K, not before P; [X]|[D]: cuts before D; [X]|[X]: anywhere
			Matcher m = SITE.matcher(_sValue);
			// A value that is not in bracket form is taken as an enzyme name.
			if (!m.find()) itsEnzyme = AnyEnzyme.getEnzyme(_sValue);
			else
			{
				// It is a C-terminal cutter when the left side lists residues in square brackets,
				// as [RK]; otherwise the right side lists them.
				boolean bCterm = m.group(1).equals("[") && !m.group(2).equals("X");
				String sOther = bCterm ? m.group(3) + m.group(4) : m.group(1) + m.group(2);
				// [X]|[X] or [X]|{...} cuts anywhere, and [X]|[D] cuts before D with no blocking
				// residue.
				if (!bCterm && (m.group(3).equals("{") || m.group(4).equals("X"))) itsEnzyme = AnyEnzyme.getEnzyme("No_Enzyme");
				else itsEnzyme = AnyEnzyme.getEnzyme(_sValue, bCterm ? m.group(2) : m.group(4),
					sOther.startsWith("{") ? sOther.substring(1) : "", bCterm ? 1 : 0, 1);
			}
		}
		else if (_sLabel.equals("list path, sequence source #1")) itsDatabaseName = new File(_sValue).getName();
		else if (_sLabel.startsWith("residue, ") && _sLabel.endsWith("modification mass"))
			for (String sMod : _sValue.split(","))	// mass@residue
				if (sMod.indexOf('@') > 0)
					addMod(sMod, sMod, Double.parseDouble(sMod.substring(0, sMod.indexOf('@'))), sMod.charAt(sMod.indexOf('@') + 1),
						_sLabel.contains("potential") ? alVariableMods : alFixedMods);
	}

	// ---- shared

	/** An enzyme by a Mascot or Sequest name (case ignored; Sequest may add rules, "Trypsin(KR/P)"). */
	private static AnyEnzyme findEnzyme(String _sName)
	{
		// Trypsin(KR/P) gives the name Trypsin, cutting at KR and blocked by P.
		String sName = _sName.replaceAll("\\s*\\(.*", "").trim();
		Matcher m = RULES.matcher(_sName);
		if (m.find()) return AnyEnzyme.getEnzyme(sName, m.group(1), m.group(2), 1, 1);
		// Without rules, the known name of matching case is used; "None" maps to No_Enzyme and
		// other names pass as given.
		for (String s : AnyEnzyme.getPotentialEnzymeNames())
			if (s.equalsIgnoreCase(sName)) return AnyEnzyme.getEnzyme(s);
		return AnyEnzyme.getEnzyme(sName.equalsIgnoreCase("None") ? "No_Enzyme" : sName);
	}

	/**
	 * Matches a modification to a known one, by name, else by mass on the residue, and lists it in
	 * _al (when given) or, by its label, among the unknown ones. Returns the name matches carry.
	 */
	private String addMod(String _sLabel, String _sName, double _dMass, char _cResidue, ArrayList<Modifications> _al)
	{
		Modifications mod = Modifications.findKnown(_sName, null);
		if (mod == null) mod = Modifications.findKnownByMass(_dMass, _cResidue, MOD_TOL);
		// An unknown mod carries the file's shift as both its mono and average mass, with the
		// residue it was found on.
		if (mod == null) lhmUnknownMods.putIfAbsent(_sLabel, new Modifications(_sName, "", _dMass, _dMass, String.valueOf(_cResidue)));
		else if (_al != null && !_al.contains(mod)) _al.add(mod);
		return mod == null ? _sName : mod.getName();
	}

	private static void putMod(TreeMap<Integer, String> _tmMods, int _iPos, String _sName)
	{
		// Mods at one position join into one entry, such as "A(3); B(3)". The TreeMap keeps
		// positions ascending, so joined strings run from the N-term.
		_tmMods.merge(_iPos, _sName + "(" + _iPos + ")", (a, b) -> a + "; " + b);
	}

	private PeptideDetails newMatch(String _sSeq, TreeMap<Integer, String> _tmMods, int _iCharge, double _dMZ, double _dCalcMR,
		double _dScore, double _dDelta, String _sQuery, int _iScan)
	{
		PeptideDetails pd = new PeptideDetails();
		pd.setPepSeq(_sSeq);
		pd.setModifications(String.join("; ", _tmMods.values()));
		pd.setChargeState(_iCharge);
		pd.setObsrvdMass(_dMZ);
		// Experimental Mr back from m/z: 500.75364 at charge 2 gives (500.75364 - 1.00728) * 2 =
		// 999.49272.
		pd.setExpectedMR((_dMZ - Modifications.PROTON) * _iCharge);
		pd.setCalculatedMR(_dCalcMR);
		// The mass error is experimental minus calculated Mr.
		pd.setMassError(pd.getExpectedMR() - _dCalcMR);
		pd.setPepScore(_dScore);
		// The score is also copied into the field of the file's own engine.
		if (itsSearchEngine.equals("Mascot")) pd.setMascotIonsScore(_dScore);
		else if (itsSearchEngine.equals("Sequest")) pd.setSequestXcorr(_dScore);
		else pd.setXTandemHyperscore(_dScore);
		pd.setScoreDelta(_dDelta);
		// Every match these readers file is rank 1.
		pd.setPeptideRank("1");
		pd.setSpectraQuery(_sQuery);
		pd.setParentScanNo(_iScan);
		pd.setSpectraFile(itsSource);
		pd.setDBSearchResultFile(itsResultFile);
		pd.setBioGroup(itsSample);
		pd.setBiologicalReplicate(itsReplicate);
		return pd;
	}

	/**
	 * Files a match. Without proteins from the file, those of the step's database containing the
	 * peptide are taken; a negative _iNET (no flanking residues in the file) is counted on the
	 * proteins' sequences.
	 */
	private void addMatch(PeptideDetails _pd, ArrayList<String> _alProteins, int _iNET, MSIonData[] _peaks)
	{
		String sSeq = _pd.getPepSeq();
		Hashtable<String, SeqDBDetail> htNormal = itsProteome.getNormalSeqDBHash(), htRandom = itsProteome.getRandomSeqDBHash();
		// With no proteins in the file, each protein in the current step's database (random for
		// RANDOM_STEP, normal otherwise) that contains the peptide is listed by gene name.
		if (_alProteins.isEmpty())
			for (SeqDBDetail sdd : (itsProteome.getParseStep() == DaltaVioProteome.RANDOM_STEP ? htRandom : htNormal).values())
				if (sdd.getSequence().contains(sSeq)) _alProteins.add(sdd.getGeneName());
		// Runs only while the count is negative, so it stops after the first protein where the
		// peptide is found, taking the best count over that protein's occurrences.
		for (int j = 0; _iNET < 0 && j < _alProteins.size(); j++)
		{
			// The normal database is searched first, then the random one; a protein in neither
			// gives an empty sequence and no count.
			SeqDBDetail sdd = htNormal.containsKey(_alProteins.get(j)) ? htNormal.get(_alProteins.get(j)) : htRandom.get(_alProteins.get(j));
			String s = sdd == null ? "" : sdd.getSequence();
			for (int i = s.indexOf(sSeq), e; i >= 0; i = s.indexOf(sSeq, i + 1))
				_iNET = Math.max(_iNET, countTermini(sSeq, i == 0 ? '-' : s.charAt(i - 1), (e = i + sSeq.length()) == s.length() ? '-' : s.charAt(e)));
		}
		// A count still negative means no occurrence was found, and 0 is stored.
		_pd.setNumEnzymaticTermini(Math.max(_iNET, 0));
		itsProteome.addMatch(_pd, _alProteins, _peaks);
	}

	/** Termini of a peptide between these flanking residues that follow the enzyme's rules (0..2). */
	private int countTermini(String _sSeq, char _cPre, char _cPost)
	{
		// Adds one for the N-terminal side and one for the C-terminal side, giving 0 to 2.
		return (isCleavage(_cPre, _sSeq.charAt(0)) ? 1 : 0) + (isCleavage(_sSeq.charAt(_sSeq.length() - 1), _cPost) ? 1 : 0);
	}

	/** Whether the enzyme cuts between residues a and b; a protein terminus (no letter) always counts. */
	private boolean isCleavage(char _cA, char _cB)
	{
		// A non-letter flank, such as '-' or ']', counts as a cut.
		if (!Character.isLetter(_cA) || !Character.isLetter(_cB)) return true;
		// An N-terminal cutter cuts before its residues, so b is checked against them and a
		// against the blocking ones. Otherwise the roles swap, so with rules KR/P, K|A counts and
		// K|P does not.
		boolean bNterm = itsTerminiEnzyme.getCleavesAtNterm();
		return new String(itsTerminiEnzyme.getCleavageResidues()).indexOf(bNterm ? _cB : _cA) >= 0
			&& new String(itsTerminiEnzyme.getNoCleavageResidues()).indexOf(bNterm ? _cA : _cB) < 0;
	}
}
