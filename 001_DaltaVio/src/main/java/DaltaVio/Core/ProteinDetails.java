/*
 * A mutable record of one protein's results: scores, probabilities overall and per search engine,
 * identifiers, and lists of spectral counts and log2 expression values. Each field starts at zero,
 * an empty string or its own new empty ArrayList, and has a getter and setter that store or return
 * the value with no checks or conversion. toString renders every field on its own line for
 * inspection. Nothing here computes one value from another; callers fill each field themselves.
 */
package DaltaVio.Core;

import java.util.ArrayList;
import java.util.List;

/**
 * No equals or hashCode is defined, so two instances holding identical values are still distinct
 * in sets and as map keys.
 */
public class ProteinDetails {
	
	/**
	 * Zero stands for both "not set" and a real zero; nothing records whether a setter was called.
	 */
	private int itsProteinGroupNo = 0;
	private int itsProteinLength = 0;
	private int itsNoOfPeptides = 0;
	
	/**
	 * Doubles follow the same rule as the counters: 0.0 until a setter stores something else.
	 */
	private double itsProteinScore = 0.0;
	private double itsProteinIsoelectricPoint = 0.0;
	private double itsSeqCoveragePerc = 0.0;
	private double itsProteinGrpProbability = 0.0;
	private double itsProteinProbability = 0.0;
	private double itsProteinWeight = 0.0;
	private double itsFStats = 0.0;
	private double itsPValue = 0.0;
	/**
	 * Kept as a double, so a fractional total such as 12.5 is stored as given, and a whole total
	 * prints with a decimal point, e.g. 12.0.
	 */
	private double itsTotalSpectraCount = 0.0;
	
	// MASCOT search engine specific score.
	private double itsMascotGroupProb = 0.0;
	/**
	 * Each engine-specific pair is independent of itsProteinProbability and
	 * itsProteinGrpProbability; no setter updates the others.
	 */
	private double itsMascotProb = 0.0;
	
	// Sequest search engine specific score.
	private double itsSequestGroupProb = 0.0;
	private double itsSequestProb = 0.0;
	
	// XTandem search engine specific score.
	private double itsXTandemGroupProb = 0.0;
	private double itsXTandemProb = 0.0;
	
	/**
	 * Strings start empty rather than null, but setters accept null, after which getters return
	 * null and toString prints "null".
	 */
	private String itsIsoformClassification = "";
	private String itsSequenceID = "";
	private String itsSeqName = "";

	
	// The number offset corresponds to number of samples.	
	// Average spectral count per condition.
	private List<Double> itsAvgSpectralCountList = new ArrayList<Double>();
	/**
	 * Each list is created per instance, so two objects share a list only if a setter hands the
	 * same list to both.
	 */
	private List<Double> itsAvgSpectralCountDeviationList = new ArrayList<Double>();
	private List<Double> itsAvgSpectralCountDeviaPercList = new ArrayList<Double>();
	
	
	// The number offset corresponds to number of samples.
	// The below are Relative expressions of quantitative ratios in Log2 format.
	private List<Double> itsLog2RelativeExpList = new ArrayList<Double>();
	/**
	 * Nothing checks that this list has the same length as itsLog2RelativeExpList or the
	 * spectral-count lists; callers keep them aligned by index.
	 */
	private List<Double> itsLog2RelativeExpStdDevList = new ArrayList<Double>();
	
	

	public int getProteinGroupNo() {
		return itsProteinGroupNo;
	}

	public void setProteinGroupNo(int theProteinGroupNo) {
		this.itsProteinGroupNo = theProteinGroupNo;
	}

	public int getProteinLength() {
		return itsProteinLength;
	}

	public void setProteinLength(int theProteinLength) {
		this.itsProteinLength = theProteinLength;
	}

	public int getNoOfPeptides() {
		return itsNoOfPeptides;
	}

	public void setNoOfPeptides(int theNoOfPeptides) {
		this.itsNoOfPeptides = theNoOfPeptides;
	}
	
	
	public double getTotalSpectraCount() {
		return itsTotalSpectraCount;
	}

	public void setTotalSpectraCount(double theTotalSpectraCount) {
		this.itsTotalSpectraCount = theTotalSpectraCount;
	}

	public double getProteinScore() {
		return itsProteinScore;
	}

	public void setProteinScore(double theProteinScore) {
		this.itsProteinScore = theProteinScore;
	}

	public double getProteinIsoelectricPoint() {
		return itsProteinIsoelectricPoint;
	}

	public void setProteinIsoelectricPoint(double theProteinIsoelectricPoint) {
		this.itsProteinIsoelectricPoint = theProteinIsoelectricPoint;
	}

	public double getSeqCoveragePerc() {
		return itsSeqCoveragePerc;
	}

	public void setSeqCoveragePerc(double theSeqCoveragePerc) {
		this.itsSeqCoveragePerc = theSeqCoveragePerc;
	}

	public double getProteinGrpProbability() {
		return itsProteinGrpProbability;
	}

	public void setProteinGrpProbability(double theProteinGrpProbability) {
		this.itsProteinGrpProbability = theProteinGrpProbability;
	}

	public double getProteinProbability() {
		return itsProteinProbability;
	}

	public void setProteinProbability(double theProteinProbability) {
		this.itsProteinProbability = theProteinProbability;
	}

	public double getProteinWeight() {
		return itsProteinWeight;
	}

	public void setProteinWeight(double theProteinWeight) {
		this.itsProteinWeight = theProteinWeight;
	}
	
	public double getFStats() {
		return itsFStats;
	}

	public void setFStats(double theFStats) {
		this.itsFStats = theFStats;
	}

	public double getPValue() {
		return itsPValue;
	}

	public void setPValue(double thePValue) {
		this.itsPValue = thePValue;
	}

	public String getIsoformClassification() {
		return itsIsoformClassification;
	}

	public void setIsoformClassification(String theIsoformClassification) {
		itsIsoformClassification = theIsoformClassification;
	}

	public String getSequenceID() {
		return itsSequenceID;
	}

	public void setSequenceID(String theSequenceID) {
		this.itsSequenceID = theSequenceID;
	}


	public String getSeqName() {
		return itsSeqName;
	}

	public void setSeqName(String theSeqName) {
		this.itsSeqName = theSeqName;
	}

	/**
	 * Returns the live list, not a copy, so a caller's add or set changes this object and what
	 * toString prints.
	 */
	public List<Double> getAvgSpectralCountList() {
		return itsAvgSpectralCountList;
	}

	public void setAvgSpectralCountList(
			List<Double> theAvgSpectralCountList) {
		// Stores the reference as given, so later changes made through the caller's list show up
		// here; null is accepted.
		this.itsAvgSpectralCountList = theAvgSpectralCountList;
	}

	public List<Double> getAvgSpectralCountDeviationList() {
		return itsAvgSpectralCountDeviationList;
	}

	public void setAvgSpectralCountDeviationList(
			List<Double> theAvgSpectralCountDeviationList) {
		this.itsAvgSpectralCountDeviationList = theAvgSpectralCountDeviationList;
	}

	public List<Double> getAvgSpectralCountDeviaPercList() {
		return itsAvgSpectralCountDeviaPercList;
	}

	public void setAvgSpectralCountDeviaPercList(
			List<Double> theAvgSpectralCountDeviaPercList) {
		this.itsAvgSpectralCountDeviaPercList = theAvgSpectralCountDeviaPercList;
	}

	/**
	 * Same live-list behaviour as getAvgSpectralCountList: changes to the returned list are
	 * changes to this object.
	 */
	public List<Double> getLog2RelativeExpList() {
		return itsLog2RelativeExpList;
	}

	public void setLog2RelativeExpList(List<Double> theLog2RelativeExpList) {
		this.itsLog2RelativeExpList = theLog2RelativeExpList;
	}

	public List<Double> getLog2RelativeExpStdDevList() {
		return itsLog2RelativeExpStdDevList;
	}

	public void setLog2RelativeExpStdDevList(
			List<Double> theLog2RelativeExpStdDevList) {
		this.itsLog2RelativeExpStdDevList = theLog2RelativeExpStdDevList;
	}
	
	

	

	
	public double getMascotGroupProb() {
		return itsMascotGroupProb;
	}

	public void setMascotGroupProb(double theMascotGroupProb) {
		this.itsMascotGroupProb = theMascotGroupProb;
	}

	public double getMascotProb() {
		return itsMascotProb;
	}

	public void setMascotProb(double theMascotProb) {
		this.itsMascotProb = theMascotProb;
	}

	public double getSequestGroupProb() {
		return itsSequestGroupProb;
	}

	public void setSequestGroupProb(double theSequestGroupProb) {
		this.itsSequestGroupProb = theSequestGroupProb;
	}

	public double getSequestProb() {
		return itsSequestProb;
	}

	public void setSequestProb(double theSequestProb) {
		this.itsSequestProb = theSequestProb;
	}

	public double getXTandemGroupProb() {
		return itsXTandemGroupProb;
	}

	public void setXTandemGroupProb(double theXTandemGroupProb) {
		this.itsXTandemGroupProb = theXTandemGroupProb;
	}

	public double getXTandemProb() {
		return itsXTandemProb;
	}

	public void setXTandemProb(double theXTandemProb) {
		this.itsXTandemProb = theXTandemProb;
	}

	@Override
	public String toString() {
		// Starts with "ProteinDetails [" and puts each name=value pair on its own line; lists
		// print through their own toString, e.g. [1.5, 2.0], and an empty list prints as [].
		final StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("ProteinDetails [\n");
		aBuilder.append("itsProteinGroupNo=");
		aBuilder.append(itsProteinGroupNo);
		aBuilder.append(",\n itsProteinLength=");
		aBuilder.append(itsProteinLength);
		aBuilder.append(",\n itsAvgSpectralCount=");
		// The spectral-count list appears here, between length and peptide count, while its
		// deviation lists come later after the protein weight.
		aBuilder.append(itsAvgSpectralCountList);
		aBuilder.append(",\n itsNoOfPeptides=");
		aBuilder.append(itsNoOfPeptides);
		aBuilder.append(",\n itsTotalSpectraCount=");
		aBuilder.append(itsTotalSpectraCount);
		aBuilder.append(",\n itsProteinScore=");
		aBuilder.append(itsProteinScore);
		aBuilder.append(",\n itsProteinIsoelectricPoint=");
		aBuilder.append(itsProteinIsoelectricPoint);
		aBuilder.append(",\n itsSeqCoveragePerc=");
		aBuilder.append(itsSeqCoveragePerc);
		aBuilder.append(",\n itsProteinGrpProbability=");
		aBuilder.append(itsProteinGrpProbability);
		aBuilder.append(",\n itsProteinProbability=");
		aBuilder.append(itsProteinProbability);
		aBuilder.append(",\n itsProteinWeight=");
		aBuilder.append(itsProteinWeight);
		aBuilder.append(",\n itsAvgSpectralCountDeviation=");
		aBuilder.append(itsAvgSpectralCountDeviationList);
		aBuilder.append(",\n itsAvgSpectralCountDeviaPerc=");
		aBuilder.append(itsAvgSpectralCountDeviaPercList);
		aBuilder.append(",\n itsLog2RelativeExp=");
		aBuilder.append(itsLog2RelativeExpList);
		aBuilder.append(",\n itsLog2RelativeExpStdDev=");
		aBuilder.append(itsLog2RelativeExpStdDevList);
		aBuilder.append(",\n itsFStats=");
		aBuilder.append(itsFStats);
		aBuilder.append(",\n itsPValue=");
		aBuilder.append(itsPValue);
		aBuilder.append(",\n itsIsoformClassification=");
		aBuilder.append(itsIsoformClassification);
		aBuilder.append(",\n itsSequenceID=");
		aBuilder.append(itsSequenceID);
		aBuilder.append(",\n itsSeqName=");
		aBuilder.append(itsSeqName);
		aBuilder.append(",\n itsSeqName=");
		aBuilder.append(itsSeqName);
		aBuilder.append(",\n itsMascotGroupProb=");
		aBuilder.append(itsMascotGroupProb);
		aBuilder.append(",\n itsMascotProb=");
		aBuilder.append(itsMascotProb);
		aBuilder.append(",\n itsSequestGroupProb=");
		aBuilder.append(itsSequestGroupProb);
		aBuilder.append(",\n itsSequestProb=");
		aBuilder.append(itsSequestProb);
		aBuilder.append(",\n itsXTandemGroupProb=");
		aBuilder.append(itsXTandemGroupProb);
		aBuilder.append(",\n itsXTandemProb=");
		aBuilder.append(itsXTandemProb);
		// The closing bracket sits on its own line, so the text always ends with a newline
		// followed by "]".
		aBuilder.append("\n]");
		return aBuilder.toString();
	}
	

}
