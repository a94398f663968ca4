/*
 * Holds the settings for building a report as plain mutable state: a long run of boolean flags,
 * two strings, four int sort keys, a TreeSet and an MSMSSpectraParams object. Each field has its
 * own getter and setter, and each setter assigns its argument to the field with no validation,
 * copying or side effect, so calls may come in any order and the last setter call wins. A fresh
 * instance starts with every flag false except those given a true initialiser, with null strings
 * and objects, and with zero sort keys. toString writes the field values out as one bracketed
 * name=value line for logging or inspection.
 */
package DaltaVio.Core;

import java.util.TreeSet;

/**
 * No constructor is declared, so the implicit no-argument one is used and each field starts from
 * its declared initialiser or the Java default for its type.
 */
public class GenerateReportParams {
	
	/**
	 * In this block, from isProteinGroupNo through isAvgSpectralCountDeviaPerc, seven flags start
	 * true: length, coverage percentage, log2 relative expression, protein probability, weight,
	 * p-value and sequence ID. The other thirteen start false until a setter changes them.
	 */
	private boolean isProteinGroupNo;
	private boolean isProteinLength = true; 
	private boolean isNoOfPeptides;
	private boolean isProteinScore;
	private boolean isProteinIsoelectricPoint;
	private boolean isSeqCoveragePerc = true;
	private boolean isProteinGrpProbability;
	private boolean isLog2RelativeExp = true;
	private boolean isLog2RelativeExpStdDev;
	private boolean isProteinProbability = true;
	private boolean isProteinWeight = true;
	private boolean isFStats;
	private boolean isPValue = true;
	/**
	 * This field is separate from isPeptideTotalSpectraCount further down. isTotalSpectraCount and
	 * setTotalSpectraCount touch only this field, so changing one total-spectra flag never changes
	 * the other.
	 */
	private boolean isTotalSpectraCount;
	private boolean isIsoformClassification;
	private boolean isSequenceID = true;
	private boolean isSeqName;
	private boolean isAvgSpectralCount;
	private boolean isAvgSpectralCountDeviation;
	private boolean isAvgSpectralCountDeviaPerc;
	
	/**
	 * Seven of these peptide flags start true: modifications, sequence, parent scan number, total
	 * spectra count, enzymatic termini, bio group and biological replicate. Several are reached
	 * through accessors that drop the Peptide prefix, so search by accessor name as well as by
	 * field name when tracing one.
	 */
	private boolean isPeptideRank;
	private boolean isSpectraQuery;
	private boolean isPeptideModifications = true;
	private boolean isPeptideQuantPepID;
	private boolean isPepSeq = true;
	private boolean isPeptideParentScanNo = true;
	private boolean isPeptideChargeState;
	private boolean isPeptideNumQuantifiedSpecies;
	private boolean isPeptideTotalSpectraCount = true;
	private boolean isPeptideNumEnzymaticTermini = true; 
	private boolean isPeptideBioGroup = true;
	private boolean isPeptideQuantPepRank;
	private boolean isPeptideBiologicalReplicate = true;
	private boolean isPeptideSpectraFile;
	private boolean isPepUsedForProteinQuant;
	private boolean isPeptideSpectraIntensity;
	private boolean isPeptideScoreDelta;
			
	/**
	 * These four flags are read and written like the rest. Nothing in this class links
	 * isPeptideReport or isProteinReport to the column flags above, so any combination can be
	 * stored.
	 */
	private boolean isMSMSSpectra;
	private boolean isPeptideReport;
	private boolean isProteinReport;
	private boolean isPeptideDBSearchResultFile;
	
	/**
	 * Of these three, only isPeptideObsrvdMass starts true; the F-value and probability flags
	 * start false.
	 */
	private boolean isPeptideFValue;
	private boolean isPeptideObsrvdMass = true;
	private boolean isPepProbability;
	
	/**
	 * In this group of eight, isPeptideQuantScore and isPeptideQuantSpeciesIonIntensity start true
	 * and the other six start false.
	 */
	private boolean isPeptideExpectedMR;
	private boolean isPeptideCalculatedMR;
	private boolean isPeptideTotalIntensity;
	private boolean isPeptideMassError;
	private boolean isPeptideQuantScore = true;
	private boolean isPepScore;
	private boolean isPeptideQuantSpecLog2RelExprsn;
	private boolean isPeptideQuantSpeciesIonIntensity = true;
	
	/**
	 * Both sort-direction flags start false. The peptide flag is spelled isDescendinPeptide, and
	 * its getter and setter use that same spelling.
	 */
	private boolean isDescendinPeptide;
	private boolean isDescendingProtein;
	
	/**
	 * These two flags have plain accessors and start false.
	 */
	private boolean isPeptideOptions;
	private boolean isProteinOptions;
	
	/**
	 * Both strings start null. The setters accept any value, null included, and toString prints a
	 * null one as the text null.
	 */
	private String itsFileType;
	private String itsSelectedPath;
	
	/**
	 * All four sort keys start at 0. The setters store any int with no range check, so the meaning
	 * of each number is set by the code that reads it, not here.
	 */
	private int itsPeptideSortByValue;
	private int itsPeptideThenByValue;
	private int itsProteinSortByValue;
	private int itsProteinThenByValue;
	
	/**
	 * This is a raw TreeSet, so the compiler does not check what element type goes in or comes
	 * out. The field name is spelled Seleted, while its accessors use Selected.
	 */
	private TreeSet itsSeletedProteinIndexTreeSet;
	
	/**
	 * This field stays null until setMSMSSpectraParams is called. Nothing in this class checks it
	 * against the isMSMSSpectra flag.
	 */
	private MSMSSpectraParams itsMSMSSpectraParams;

	/**
	 * @return isPeptideRank boolean
	 */
	public boolean isPeptideRank() {
		return isPeptideRank;
	}
	/**
	 * @param thePeptideRank
	 */
	public void setPeptideRank(boolean thePeptideRank) {
		this.isPeptideRank = thePeptideRank;
	}

	
	/**
	 * @return isSpectraQuery boolean
	 */
	public boolean isSpectraQuery() {
		return isSpectraQuery;
	}
	/**
	 * @param theSpectraQuery
	 */
	public void setSpectraQuery(boolean theSpectraQuery) {
		this.isSpectraQuery = theSpectraQuery;
	}

	
	/**
	 * @return isPeptideModifications
	 */
	public boolean isModifications() {
		// Returns isPeptideModifications. Its getter and setter are named Modifications without
		// the Peptide prefix, so a search for the field name alone will not find callers.
		return isPeptideModifications;
	}
	/**
	 * @param thePeptideModifications
	 */
	public void setModifications(boolean thePeptideModifications) {
		this.isPeptideModifications = thePeptideModifications;
	}

	
	/**
	 * @return isPeptideQuantPepID
	 */
	public boolean isQuantPepID() {
		return isPeptideQuantPepID;
	}
	/**
	 * @param thePeptideQuantPepID
	 */
	public void setQuantPepID(boolean thePeptideQuantPepID) {
		this.isPeptideQuantPepID = thePeptideQuantPepID;
	}

	/**
	 * @return isPepSeq
	 */
	public boolean isPepSeq() {
		return isPepSeq;
	}
	/**
	 * @param thePepSeq
	 */
	public void setPepSeq(boolean thePepSeq) {
		this.isPepSeq = thePepSeq;
	}
	
	/**
	 * @return isPepUsedForProteinQuant
	 */
	public boolean isPepUsedForProteinQuant() {
		// This pair keeps the full field name, unlike most of the peptide accessors around it.
		return isPepUsedForProteinQuant;
	}
	/**
	 * @param thePepUsedForProteinQuant
	 */
	public void setPepUsedForProteinQuant(boolean thePepUsedForProteinQuant) {
		this.isPepUsedForProteinQuant = thePepUsedForProteinQuant;
	}

	
	/**
	 * @return isPeptideBioGroup
	 */
	public boolean isBioGroup() {
		return isPeptideBioGroup;
	}
	/**
	 * @param thePeptideBioGroup
	 */
	public void setBioGroup(boolean thePeptideBioGroup) {
		this.isPeptideBioGroup = thePeptideBioGroup;
	}

	
	/**
	 * @return isPeptideQuantPepRank
	 */
	public boolean isQuantPepRank() {
		return isPeptideQuantPepRank;
	}
	/**
	 * @param thePeptideQuantPepRank
	 */
	public void setQuantPepRank(boolean thePeptideQuantPepRank) {
		this.isPeptideQuantPepRank = thePeptideQuantPepRank;
	}

	
	/**
	 * @return isPeptideBiologicalReplicate
	 */
	public boolean isBiologicalReplicate() {
		return isPeptideBiologicalReplicate;
	}
	/**
	 * @param thePeptideBiologicalReplicate
	 */
	public void setBiologicalReplicate(boolean thePeptideBiologicalReplicate) {
		this.isPeptideBiologicalReplicate = thePeptideBiologicalReplicate;
	}

	
	/**
	 * @return isPeptideSpectraFile
	 */
	public boolean isSpectraFile() {
		return isPeptideSpectraFile;
	}
	/**
	 * @param thePeptideSpectraFile
	 */
	public void setSpectraFile(boolean thePeptideSpectraFile) {
		this.isPeptideSpectraFile = thePeptideSpectraFile;
	}
	
	/**
	 * @return isPeptideDBSearchResultFile
	 */
	public boolean isDBSearchResultFile() {
		// The field is declared with the report-level flags, but its accessors sit among the
		// peptide ones and drop the Peptide prefix.
		return isPeptideDBSearchResultFile;
	}
	/**
	 * @param thePeptideDBSearchResultFile
	 */
	public void setDBSearchResultFile(boolean thePeptideDBSearchResultFile) {
		this.isPeptideDBSearchResultFile = thePeptideDBSearchResultFile;
	}


	
	/**
	 * @return isPeptideParentScanNo
	 */
	public boolean isaParentScanNo() {
		// The getter is named isaParentScanNo while its setter is setParentScanNo. Look for both
		// names when tracing this flag, because tools that pair accessors by name treat them as
		// two properties.
		return isPeptideParentScanNo;
	}
	/**
	 * @param theAParentScanNo
	 */
	public void setParentScanNo(boolean theAParentScanNo) {
		// Writes the same field that isaParentScanNo reads, despite the different accessor names.
		this.isPeptideParentScanNo = theAParentScanNo;
	}

	
	/**
	 * @return isPeptideChargeState
	 */
	public boolean isChargeState() {
		return isPeptideChargeState;
	}
	/**
	 * @param theAChargeState
	 */
	public void setChargeState(boolean theAChargeState) {
		this.isPeptideChargeState = theAChargeState;
	}

	/**
	 * @return isPeptideNumQuantifiedSpecies
	 */
	public boolean isNumQuantifiedSpecies() {
		return isPeptideNumQuantifiedSpecies;
	}
	/**
	 * @param thePeptideNumQuantifiedSpecies
	 */
	public void setNumQuantifiedSpecies(boolean thePeptideNumQuantifiedSpecies) {
		this.isPeptideNumQuantifiedSpecies = thePeptideNumQuantifiedSpecies;
	}
	
	
	/**
	 * @return isPeptideTotalSpectraCount
	 */
	public boolean isPeptideTotalSpectraCount() {
		// This reads the peptide total-spectra flag. isTotalSpectraCount reads the separate
		// unprefixed field.
		return isPeptideTotalSpectraCount;
	}
	/**
	 * @param thePeptideTotalSpectraCount
	 */
	public void setPeptideTotalSpectraCount(boolean thePeptideTotalSpectraCount) {
		this.isPeptideTotalSpectraCount = thePeptideTotalSpectraCount;
	}
	
	/**
	 * @return isPeptideFValue
	 */
	public boolean isFValue() {
		return isPeptideFValue;
	}
	/**
	 * @param thePeptideFValue
	 */
	public void setFValue(boolean thePeptideFValue) {
		this.isPeptideFValue = thePeptideFValue;
	}
	
	/**
	 * @return isPeptideObsrvdMass
	 */
	public boolean isObsrvdMass() {
		return isPeptideObsrvdMass;
	}
	/**
	 * @param thePeptideObsrvdMass
	 */
	public void setObsrvdMass(boolean thePeptideObsrvdMass) {
		this.isPeptideObsrvdMass = thePeptideObsrvdMass;
	}
	
	/**
	 * @return isPepProbability
	 */
	public boolean isPepProbability() {
		return isPepProbability;
	}
	/**
	 * @param thePepProbability
	 */
	public void setPepProbability(boolean thePepProbability) {
		this.isPepProbability = thePepProbability;
	}

	/**
	 * @return isPeptideExpectedMR
	 */
	public boolean isExpectedMR() {
		return isPeptideExpectedMR;
	}
	/**
	 * @param thePeptideExpectedMR
	 */
	public void setExpectedMR(boolean thePeptideExpectedMR) {
		this.isPeptideExpectedMR = thePeptideExpectedMR;
	}

	/**
	 * @return isPeptideCalculatedMR
	 */
	public boolean isCalculatedMR() {
		return isPeptideCalculatedMR;
	}
	/**
	 * @param thePeptideCalculatedMR
	 */
	public void setCalculatedMR(boolean thePeptideCalculatedMR) {
		this.isPeptideCalculatedMR = thePeptideCalculatedMR;
	}
	
	
	/**
	 * @return isPeptideTotalIntensity
	 */
	public boolean isTotalIntensity() {
		return isPeptideTotalIntensity;
	}
	/**
	 * @param thePeptideTotalIntensity
	 */
	public void setTotalIntensity(boolean thePeptideTotalIntensity) {
		this.isPeptideTotalIntensity = thePeptideTotalIntensity;
	}

	
	/**
	 * @return isPeptideMassError
	 */
	public boolean isMassError() {
		return isPeptideMassError;
	}
	/**
	 * @param thePeptideMassError
	 */
	public void setMassError(boolean thePeptideMassError) {
		this.isPeptideMassError = thePeptideMassError;
	}

	
	/**
	 * @return isPeptideQuantScore
	 */
	public boolean isQuantScore() {
		return isPeptideQuantScore;
	}
	/**
	 * @param thePeptideQuantScore
	 */
	public void setQuantScore(boolean thePeptideQuantScore) {
		this.isPeptideQuantScore = thePeptideQuantScore;
	}
	
	
	/**
	 * @return isPepScore
	 */
	public boolean isPepScore() {
		return isPepScore;
	}
	/**
	 * @param thePepScore
	 */
	public void setPepScore(boolean thePepScore) {
		this.isPepScore = thePepScore;
	}
	
	
	
	/**
	 * @return isPeptideSpectraIntensity
	 */
	public boolean isSpectraIntensity() {
		return isPeptideSpectraIntensity;
	}
	/**
	 * @param thePeptideSpectraIntensity
	 */
	public void setSpectraIntensity(boolean thePeptideSpectraIntensity) {
		this.isPeptideSpectraIntensity = thePeptideSpectraIntensity;
	}
	
	
	/**
	 * @return isPeptideScoreDelta
	 */
	public boolean isScoreDelta() {
		return isPeptideScoreDelta;
	}
	/**
	 * @param thePeptideScoreDelta
	 */
	public void setScoreDelta(boolean thePeptideScoreDelta) {
		this.isPeptideScoreDelta = thePeptideScoreDelta;
	}
	
	
	/**
	 * @return isPeptideQuantSpecLog2RelExprsn
	 */
	public boolean isQuantSpecLog2RelExprsn() {
		return isPeptideQuantSpecLog2RelExprsn;
	}
	/**
	 * @param thePeptideQuantSpecLog2RelExprsn
	 */
	public void setQuantSpecLog2RelExprsn(boolean thePeptideQuantSpecLog2RelExprsn) {
		this.isPeptideQuantSpecLog2RelExprsn = thePeptideQuantSpecLog2RelExprsn;
	}
	
	
	/**
	 * @return isPeptideQuantSpeciesIonIntensity
	 */
	public boolean isQuantSpeciesIonIntensity() {
		return isPeptideQuantSpeciesIonIntensity;
	}
	/**
	 * @param thePeptideQuantSpeciesIonIntensity
	 */
	public void setQuantSpeciesIonIntensity(boolean thePeptideQuantSpeciesIonIntensity) {
		this.isPeptideQuantSpeciesIonIntensity = thePeptideQuantSpeciesIonIntensity;
	}
	
	
	
	/**
	 * @return isPeptideNumEnzymaticTermini
	 */
	public boolean isNumEnzymaticTermini() {
		return isPeptideNumEnzymaticTermini;
	}
	/**
	 * @param thePeptideNumEnzymaticTermini
	 */
	public void setNumEnzymaticTermini(boolean thePeptideNumEnzymaticTermini) {
		this.isPeptideNumEnzymaticTermini = thePeptideNumEnzymaticTermini;
	}
	
	
	/**
	 * @return isProteinGroupNo
	 */
	public boolean isProteinGroupNo() {
		return isProteinGroupNo;
	}
	/**
	 * @param theProteinGroupNo
	 */
	public void setProteinGroupNo(boolean theProteinGroupNo) {
		this.isProteinGroupNo = theProteinGroupNo;
	}


	/**
	 * @return isProteinLength
	 */
	public boolean isProteinLength() {
		return isProteinLength;
	}
	/**
	 * @param theProteinLength
	 */
	public void setProteinLength(boolean theProteinLength) {
		this.isProteinLength = theProteinLength;
	}


	/**
	 * @return isNoOfPeptides
	 */
	public boolean isNoOfPeptides() {
		return isNoOfPeptides;
	}
	/**
	 * @param theNoOfPeptides
	 */
	public void setNoOfPeptides(boolean theNoOfPeptides) {
		this.isNoOfPeptides = theNoOfPeptides;
	}


	/**
	 * @return isTotalSpectraCount
	 */
	public boolean isTotalSpectraCount() {
		// This reads the unprefixed total-spectra field, not isPeptideTotalSpectraCount.
		return isTotalSpectraCount;
	}
	/**
	 *  @param theTotalSpectraCount
	 */
	public void setTotalSpectraCount(boolean theTotalSpectraCount) {
		this.isTotalSpectraCount = theTotalSpectraCount;
	}
	
	/**
	 * @return isProteinScore
	 */
	public boolean isProteinScore() {
		return isProteinScore;
	}
	/**
	 * @param theProteinScore
	 */
	public void setProteinScore(boolean theProteinScore) {
		this.isProteinScore = theProteinScore;
	}


	/**
	 * @return isProteinIsoelectricPoint
	 */
	public boolean isProteinIsoelectricPoint() {
		return isProteinIsoelectricPoint;
	}
	/**
	 * @param theProteinIsoelectricPoint
	 */
	public void setProteinIsoelectricPoint(boolean theProteinIsoelectricPoint) {
		this.isProteinIsoelectricPoint = theProteinIsoelectricPoint;
	}


	/**
	 * @return isSeqCoveragePerc
	 */
	public boolean isSeqCoveragePerc() {
		return isSeqCoveragePerc;
	}
	/**
	 * @param theSeqCoveragePerc
	 */
	public void setSeqCoveragePerc(boolean theSeqCoveragePerc) {
		this.isSeqCoveragePerc = theSeqCoveragePerc;
	}


	/**
	 * @return isProteinGrpProbability
	 */
	public boolean isProteinGrpProbability() {
		return isProteinGrpProbability;
	}
	/**
	 * @param theProteinGrpProbability
	 */
	public void setProteinGrpProbability(boolean theProteinGrpProbability) {
		this.isProteinGrpProbability = theProteinGrpProbability;
	}


	/**
	 * @return isProteinProbability
	 */
	public boolean isProteinProbability() {
		return isProteinProbability;
	}
	/**
	 * @param theProteinProbability
	 */
	public void setProteinProbability(boolean theProteinProbability) {
		this.isProteinProbability = theProteinProbability;
	}


	/**
	 * @return isProteinWeight
	 */
	public boolean isProteinWeight() {
		return isProteinWeight;
	}
	/**
	 * @param theProteinWeight
	 */
	public void setProteinWeight(boolean theProteinWeight) {
		this.isProteinWeight = theProteinWeight;
	}

	
	/**
	 * @return isFStats
	 */
	public boolean isFStats() {
		return isFStats;
	}
	/**
	 * @param theFStats
	 */
	public void setFStats(boolean theFStats) {
		this.isFStats = theFStats;
	}


	/**
	 * @return isPValue
	 */
	public boolean isPValue() {
		return isPValue;
	}
	/**
	 * @param thePValue
	 */
	public void setPValue(boolean thePValue) {
		this.isPValue = thePValue;
	}


	/**
	 * @return isIsoformClassification
	 */
	public boolean isIsoformClassification() {
		return isIsoformClassification;
	}
	/**
	 * @param theIsoformClassification
	 */
	public void setIsoformClassification(boolean theIsoformClassification) {
		this.isIsoformClassification = theIsoformClassification;
	}


	/**
	 * @return isSequenceID
	 */
	public boolean isSequenceID() {
		return isSequenceID;
	}
	/**
	 * @param theSequenceID
	 */
	public void setSequenceID(boolean theSequenceID) {
		this.isSequenceID = theSequenceID;
	}


	/**
	 * @return isSeqName
	 */
	public boolean isSeqName() {
		return isSeqName;
	}
	/**
	 * @param theSeqName
	 */
	public void setSeqName(boolean theSeqName) {
		this.isSeqName = theSeqName;
	}


	/**
	 * @return isAvgSpectralCount
	 */
	public boolean isAvgSpectralCount() {
		return isAvgSpectralCount;
	}
	/**
	 * @param theAvgSpectralCount
	 */
	public void setAvgSpectralCount(boolean theAvgSpectralCount) {
		this.isAvgSpectralCount = theAvgSpectralCount;
	}


	/**
	 * @return isAvgSpectralCountDeviation
	 */
	public boolean isAvgSpectralCountDeviation() {
		return isAvgSpectralCountDeviation;
	}
	/**
	 * @param theAvgSpectralCountDeviation
	 */
	public void setAvgSpectralCountDeviation(boolean theAvgSpectralCountDeviation) {
		this.isAvgSpectralCountDeviation = theAvgSpectralCountDeviation;
	}


	/**
	 * @return isAvgSpectralCountDeviaPerc
	 */
	public boolean isAvgSpectralCountDeviaPerc() {
		return isAvgSpectralCountDeviaPerc;
	}
	/**
	 * @param theAvgSpectralCountDeviaPerc
	 */
	public void setAvgSpectralCountDeviaPerc(boolean theAvgSpectralCountDeviaPerc) {
		this.isAvgSpectralCountDeviaPerc = theAvgSpectralCountDeviaPerc;
	}


	/**
	 * @return isLog2RelativeExp
	 */
	public boolean isLog2RelativeExp() {
		return isLog2RelativeExp;
	}
	/**
	 * @param theLog2RelativeExp
	 */
	public void setLog2RelativeExp(boolean theLog2RelativeExp) {
		this.isLog2RelativeExp = theLog2RelativeExp;
	}


	/**
	 * @return isLog2RelativeExpStdDev
	 */
	public boolean isLog2RelativeExpStdDev() {
		return isLog2RelativeExpStdDev;
	}
	/**
	 * @param theLog2RelativeExpStdDev
	 */
	public void setLog2RelativeExpStdDev(boolean theLog2RelativeExpStdDev) {
		this.isLog2RelativeExpStdDev = theLog2RelativeExpStdDev;
	}
	
	
	/**
	 * @return isMSMSSpectra
	 */
	public boolean isMSMSSpectra() {
		return isMSMSSpectra;
	}
	/**
	 * @param theMSMSSpectra
	 */
	public void setMSMSSpectra(boolean theMSMSSpectra) {
		this.isMSMSSpectra = theMSMSSpectra;
	}
	
	
	/**
	 * @return isPeptideReport
	 */
	public boolean isPeptideReport() {
		return isPeptideReport;
	}
	/**
	 * @param thePeptideReport
	 */
	public void setPeptideReport(boolean thePeptideReport) {
		this.isPeptideReport = thePeptideReport;
	}
	
	
	/**
	 * @return isProteinReport
	 */
	public boolean isProteinReport() {
		return isProteinReport;
	}
	/**
	 * @param theProteinReport
	 */
	public void setProteinReport(boolean theProteinReport) {
		this.isProteinReport = theProteinReport;
	}
	
	
	
	/**
	 * @return itsFileType
	 */
	public String getFileType() {
		// Returns null until setFileType has been called.
		return itsFileType;
	}
	/**
	 * @param theFileType
	 */
	public void setFileType(String theFileType) {
		// Stores the given string as is, with no check against a set of known types.
		this.itsFileType = theFileType;
	}
	
	
	
	/**
	 * @return itsSelectedPath
	 */
	public String getSelectedPath() {
		return itsSelectedPath;
	}
	/**
	 * @param theSelectedPath
	 */
	public void setSelectedPath(String theSelectedPath) {
		// Stores the path text unchanged; nothing here checks that it exists or is well-formed.
		this.itsSelectedPath = theSelectedPath;
	}


	/**
	 * @return isDescendinPeptide
	 */
	public boolean isDescendinPeptide() {
		return isDescendinPeptide;
	}
	/**
	 * @param isDescendinPeptide
	 */
	public void setDescendinPeptide(boolean isDescendinPeptide) {
		// The parameter has the same name as the field, so the this. prefix is what makes the
		// assignment reach the field. Without it, the parameter would only be assigned to itself
		// and the flag would stay unchanged.
		this.isDescendinPeptide = isDescendinPeptide;
	}


	/**
	 * @return isDescendingProtein
	 */
	public boolean isDescendingProtein() {
		return isDescendingProtein;
	}
	/**
	 * @param isDescendingProtein
	 */
	public void setDescendingProtein(boolean isDescendingProtein) {
		// The parameter shadows the field of the same name, so this. is needed here for the same
		// reason as in setDescendinPeptide.
		this.isDescendingProtein = isDescendingProtein;
	}


	/**
	 * @return itsPeptideSortByValue
	 */
	public int getPeptideSortByValue() {
		// Returns 0 if no sort key has been set, which is also a value a caller could set on
		// purpose.
		return itsPeptideSortByValue;
	}
	/**
	 * @param thePeptideSortByValue
	 */
	public void setPeptideSortByValue(int thePeptideSortByValue) {
		this.itsPeptideSortByValue = thePeptideSortByValue;
	}


	/**
	 * @return itsPeptideThenByValue
	 */
	public int getPeptideThenByValue() {
		return itsPeptideThenByValue;
	}
	/**
	 * @param thePeptideThenByValue
	 */
	public void setPeptideThenByValue(int thePeptideThenByValue) {
		this.itsPeptideThenByValue = thePeptideThenByValue;
	}


	/**
	 * @return itsProteinSortByValue
	 */
	public int getProteinSortByValue() {
		return itsProteinSortByValue;
	}
	/**
	 * @param theProteinSortByValue
	 */
	public void setProteinSortByValue(int theProteinSortByValue) {
		this.itsProteinSortByValue = theProteinSortByValue;
	}

	
	/**
	 * @return itsProteinThenByValue
	 */
	public int getProteinThenByValue() {
		return itsProteinThenByValue;
	}
	/**
	 * @param theProteinThenByValue
	 */
	public void setProteinThenByValue(int theProteinThenByValue) {
		this.itsProteinThenByValue = theProteinThenByValue;
	}

	
	/**
	 * @return isPeptideOptions
	 */
	public boolean isPeptideOptions() {
		return isPeptideOptions;
	}
	/**
	 * @param thePeptideOptions
	 */
	public void setPeptideOptions(boolean thePeptideOptions) {
		this.isPeptideOptions = thePeptideOptions;
	}
	
	
	/**
	 * @return isProteinOptions
	 */
	public boolean isProteinOptions() {
		return isProteinOptions;
	}
	/**
	 * @param theProteinOptions
	 */
	public void setProteinOptions(boolean theProteinOptions) {
		this.isProteinOptions = theProteinOptions;
	}
	
	
	/**
	 * @return itsSeletedProteinIndexTreeSet
	 */
	public TreeSet getSelectedProteinIndexTreeSet() {
		// Returns the stored reference itself, not a copy. A caller that adds to or removes from
		// the returned set changes what this object holds.
		return itsSeletedProteinIndexTreeSet;
	}
	/**
	 * @param theSelectedProteinIndexTreeSet
	 */
	public void setSelectedProteinIndexTreeSet(TreeSet theSelectedProteinIndexTreeSet) {
		// Keeps the caller's set rather than a copy, so later changes the caller makes to that set
		// also show up here. Null is accepted and simply clears the field.
		this.itsSeletedProteinIndexTreeSet = theSelectedProteinIndexTreeSet;
	}
	

	/**
	 * @return itsMSMSSpectraParams
	 */
	public MSMSSpectraParams getMSMSSpectraParams() {
		// Returns the shared nested object, so changes made through it affect this settings object
		// too.
		return itsMSMSSpectraParams;
	}
	/**
	 * @param theMSMSSpectraParams
	 */
	public void setMSMSSpectraParams(MSMSSpectraParams theMSMSSpectraParams) {
		// Stores the reference as given. Null is accepted and makes toString print null for this
		// entry.
		this.itsMSMSSpectraParams = theMSMSSpectraParams;
	}	
	
	public String toString(){
		// A single StringBuilder collects every label and value, and one String is produced only
		// at the end.
		StringBuilder	aBuilder = new StringBuilder();
		
		// For a freshly built instance the output begins [isProteinGroupNo=false,
		// isProteinLength=true, isNoOfPeptides=false and continues with each field's initial value
		// in turn.
		aBuilder.append("[isProteinGroupNo=");
		aBuilder.append(isProteinGroupNo);
		aBuilder.append(", isProteinLength=");
		aBuilder.append(isProteinLength);
		aBuilder.append(", isNoOfPeptides=");
		aBuilder.append(isNoOfPeptides);
		aBuilder.append(", isProteinScore=");
		aBuilder.append(isProteinScore);
		aBuilder.append(", isProteinIsoelectricPoint=");
		aBuilder.append(isProteinIsoelectricPoint);
		aBuilder.append(", isSeqCoveragePerc=");
		aBuilder.append(isSeqCoveragePerc);
		aBuilder.append(", isProteinGrpProbability=");
		aBuilder.append(isProteinGrpProbability);
		aBuilder.append(", isLog2RelativeExp=");
		aBuilder.append(isLog2RelativeExp);
		aBuilder.append(", isLog2RelativeExpStdDev=");
		aBuilder.append(isLog2RelativeExpStdDev);
		aBuilder.append(", isProteinProbability=");
		aBuilder.append(isProteinProbability);
		aBuilder.append(", isProteinWeight=");
		aBuilder.append(isProteinWeight);
		aBuilder.append(", isFStats=");
		aBuilder.append(isFStats);
		aBuilder.append(", isPValue=");
		aBuilder.append(isPValue);
		aBuilder.append(", isTotalSpectraCount=");
		aBuilder.append(isTotalSpectraCount);
		aBuilder.append(", isIsoformClassification=");
		aBuilder.append(isIsoformClassification);
		aBuilder.append(", isSequenceID=");
		aBuilder.append(isSequenceID);
		aBuilder.append(", isSeqName=");
		aBuilder.append(isSeqName);
		aBuilder.append(", isAvgSpectralCount=");
		aBuilder.append(isAvgSpectralCount);
		aBuilder.append(", isAvgSpectralCountDeviation=");
		aBuilder.append(isAvgSpectralCountDeviation);
		aBuilder.append(", isAvgSpectralCountDeviaPerc=");
		aBuilder.append(isAvgSpectralCountDeviaPerc);
		// The peptide flags follow the unprefixed ones in the same order as their declarations, so
		// a diff of two outputs lines up field by field.
		aBuilder.append(", isPeptideRank=");
		aBuilder.append(isPeptideRank);
		aBuilder.append(", isSpectraQuery=");
		aBuilder.append(isSpectraQuery);
		aBuilder.append(", isPeptideModifications=");
		aBuilder.append(isPeptideModifications);
		aBuilder.append(", isPeptideQuantPepID=");
		aBuilder.append(isPeptideQuantPepID);
		aBuilder.append(", isPepSeq=");
		aBuilder.append(isPepSeq);
		aBuilder.append(", isPeptideParentScanNo=");
		aBuilder.append(isPeptideParentScanNo);
		aBuilder.append(", isPeptideChargeState=");
		aBuilder.append(isPeptideChargeState);
		aBuilder.append(", isPeptideNumQuantifiedSpecies=");
		aBuilder.append(isPeptideNumQuantifiedSpecies);
		aBuilder.append(", isPeptideTotalSpectraCount=");
		aBuilder.append(isPeptideTotalSpectraCount);
		aBuilder.append(", isPeptideNumEnzymaticTermini=");
		aBuilder.append(isPeptideNumEnzymaticTermini);
		aBuilder.append(", isPeptideBioGroup=");
		aBuilder.append(isPeptideBioGroup);
		aBuilder.append(", isPeptideQuantPepRank=");
		aBuilder.append(isPeptideQuantPepRank);
		aBuilder.append(", isPeptideBiologicalReplicate=");
		aBuilder.append(isPeptideBiologicalReplicate);
		aBuilder.append(", isPeptideSpectraFile=");
		aBuilder.append(isPeptideSpectraFile);
		aBuilder.append(", isPepUsedForProteinQuant=");
		aBuilder.append(isPepUsedForProteinQuant);
		aBuilder.append(", isPeptideSpectraIntensity=");
		aBuilder.append(isPeptideSpectraIntensity);
		aBuilder.append(", isPeptideScoreDelta=");
		aBuilder.append(isPeptideScoreDelta);
		// The report-level flags come next. isPeptideDBSearchResultFile is grouped with them here,
		// matching where it is declared.
		aBuilder.append(", isMSMSSpectra=");
		aBuilder.append(isMSMSSpectra);
		aBuilder.append(", isPeptideReport=");
		aBuilder.append(isPeptideReport);
		aBuilder.append(", isProteinReport=");
		aBuilder.append(isProteinReport);
		aBuilder.append(", isPeptideDBSearchResultFile=");
		aBuilder.append(isPeptideDBSearchResultFile);
		aBuilder.append(", isPeptideFValue=");
		aBuilder.append(isPeptideFValue);
		aBuilder.append(", isPeptideObsrvdMass=");
		aBuilder.append(isPeptideObsrvdMass);
		aBuilder.append(", isPepProbability=");
		aBuilder.append(isPepProbability);
		aBuilder.append(", isPeptideExpectedMR=");
		aBuilder.append(isPeptideExpectedMR);
		aBuilder.append(", isPeptideCalculatedMR=");
		aBuilder.append(isPeptideCalculatedMR);
		aBuilder.append(", isPeptideTotalIntensity=");
		aBuilder.append(isPeptideTotalIntensity);
		aBuilder.append(", isPeptideMassError=");
		aBuilder.append(isPeptideMassError);
		aBuilder.append(", isPeptideQuantScore=");
		aBuilder.append(isPeptideQuantScore);
		aBuilder.append(", isPepScore=");
		aBuilder.append(isPepScore);
		aBuilder.append(", isPeptideQuantSpecLog2RelExprsn=");
		aBuilder.append(isPeptideQuantSpecLog2RelExprsn);
		aBuilder.append(", isPeptideQuantSpeciesIonIntensity=");
		aBuilder.append(isPeptideQuantSpeciesIonIntensity);
		aBuilder.append(", isDescendinPeptide=");
		aBuilder.append(isDescendinPeptide);
		aBuilder.append(", isDescendingProtein=");
		aBuilder.append(isDescendingProtein);
		// append(String) writes a null reference as the four characters null, so an unset file
		// type shows as itsFileType=null.
		aBuilder.append(", itsFileType=");
		aBuilder.append(itsFileType);
		aBuilder.append(", itsSelectedPath=");
		aBuilder.append(itsSelectedPath);
		// The int sort keys are appended as decimal numbers; an untouched instance shows
		// itsPeptideSortByValue=0.
		aBuilder.append(", itsPeptideSortByValue=");
		aBuilder.append(itsPeptideSortByValue);
		aBuilder.append(", itsPeptideThenByValue=");
		aBuilder.append(itsPeptideThenByValue);
		aBuilder.append(", itsProteinSortByValue=");
		aBuilder.append(itsProteinSortByValue);
		aBuilder.append(", itsProteinThenByValue=");
		aBuilder.append(itsProteinThenByValue);
		// append(Object) goes through String.valueOf, so a null set prints null. A TreeSet prints
		// its elements in sorted order; for example, a set holding 7, 1 and 3 prints as [1, 3, 7].
		aBuilder.append(", itsSeletedProteinIndexTreeSet=");
		aBuilder.append(itsSeletedProteinIndexTreeSet);
		// Unlike the other labels, this one has a space after the equals sign. The value comes
		// from the nested object's own toString, or is null when none is set.
		aBuilder.append(", itsMSMSSpectraParams= ");
		aBuilder.append(itsMSMSSpectraParams);
		// The closing bracket pairs with the one opened before isProteinGroupNo. No class name
		// comes before the bracket, so the text differs from the default Object.toString format.
		aBuilder.append("]");
		
		return aBuilder.toString();
	}
}
