/*
 * A mutable, serializable value holder: it keeps a set of text, int, long, double and Double-list
 * attributes, each read and written through its own getter and setter, and renders them all as
 * labelled text in toString. Nothing is computed from the stored values, and no setter checks or
 * changes what it is given. Fields can be set in any order. The two lists are shared by reference
 * with callers, so changes made through a returned list show up in this object.
 */
package DaltaVio.Core;

import java.util.ArrayList;
import java.util.List;

/**
 * No field is transient, so serialization writes every field listed below. The default ArrayList
 * and Double values are serializable, but a list passed to a list setter is written in whatever
 * form it has.
 */
public class PeptideDetails implements java.io.Serializable
{

	/**
	 * Text fields start as empty strings rather than null, so an unset field prints as nothing
	 * after its label in toString. A setter stores whatever it is given, including null, which
	 * StringBuilder then prints as "null".
	 */
	private String itsPeptideRank ="";
	private String itsSpectraQuery ="";
	private String itsModifications ="";		
	private String itsPepSeq ="";
	private String itsPepUsedForProteinQuant ="";
	private String itsBioGroup = "";
	private String itsQuantPepRank = "";
	private String itsBiologicalReplicate = "";
	private String itsSpectraFile = "";
	/**
	 * This field has no "its" prefix, unlike its neighbours. Its accessors are
	 * getDBSearchResultFile and setDBSearchResultFile, and toString labels it DBSearchResultFile.
	 */
	private String DBSearchResultFile = "";
	
	/**
	 * Int fields start at 0, so a stored 0 cannot be told apart from a field that was never set.
	 */
	private int itsParentScanNo = 0;
	private int itsChargeState = 0;	
	private int itsNumQuantifiedSpecies = 0;
	private int itsTotalSpectraCount = 0;	
	private int itsNumEnzymaticTermini = 0;
	
	/**
	 * Double fields start at 0 and print as "0.0" in toString until they are set.
	 */
	private double itsFValue = 0;
	private double itsObsrvdMass = 0;
	private double itsPepProbability = 0;
	private double itsExpectedMR = 0;
	private double itsCalculatedMR = 0;
	private double itsTotalIntensity = 0;	
	private double itsMassError = 0;
	private double itsQuantScore = 0;
	private double itsPepScore = 0;
	private double itsSpectraIntensity = 0;
	private double itsScoreDelta = 0;
	/**
	 * Three parallel groups of score, Fval and Prob follow, each with its own accessors. None of
	 * them feeds itsFValue, itsPepProbability or itsPepScore, or is fed by them.
	 */
	private double itsMascotIonsScore = 0;
	private double itsMascotFval = 0;
	private double itsMascotProb = 0;
	private double itsSequestXcorr = 0;
	private double itsSequestFval = 0;
	private double itsSequestProb = 0;
	private double itsXTandemHyperscore = 0;
	private double itsXTandemFval = 0;
	private double itsXTandemProb = 0;	
	
	/**
	 * Both lists start empty and non-null. itsNumQuantifiedSpecies is stored separately and is
	 * never checked against their sizes.
	 */
	private List<Double> itsQuantSpecLog2RelExprsnList = new ArrayList<Double>();
	private List<Double> itsQuantSpeciesIonIntensityList = new ArrayList<Double>();
	
	/**
	 * Unlike the other numeric fields, this ID starts at -1, so toString prints -1 until
	 * setQuantPepID is called.
	 */
	private long itsQuantPepID = -1;
	
	public String getPeptideRank() {
	
		return itsPeptideRank;
	
	}
	
	public void setPeptideRank(String thePeptideRank) {
		
		this.itsPeptideRank = thePeptideRank;
	
	}

	public String getSpectraQuery() {
	
		return itsSpectraQuery;
	
	}
	
	public void setSpectraQuery(String theSpectraQuery) {
		
		this.itsSpectraQuery = theSpectraQuery;
	
	}

	public String getModifications() {
	
		return itsModifications;
	
	}
	
	public void setModifications(String theModifications) {
		
		this.itsModifications = theModifications;
	
	}
	
    public long getQuantPepID() {
	
		return itsQuantPepID;
	
	}
	
	public void setQuantPepID(long theQuantPepID) {
		
		this.itsQuantPepID = theQuantPepID;
	
	}

    public String getPepSeq() {
	
		return itsPepSeq;
	
	}
	
	public void setPepSeq(String thePepSeq) {
		
		this.itsPepSeq = thePepSeq;
	
	}

	public String getPepUsedForProteinQuant() {
		
		return itsPepUsedForProteinQuant;
	
	}
	
	public void setPepUsedForProteinQuant(String thePepUsedForProteinQuant) {
		
		this.itsPepUsedForProteinQuant = thePepUsedForProteinQuant;
	
	}

	public String getBioGroup() {
		
		return itsBioGroup;
	
	}
	
	public void setBioGroup(String theBioGroup) {
		
		this.itsBioGroup = theBioGroup;
	
	}
	
	public String getQuantPepRank() {
		
		return itsQuantPepRank;
	
	}
	
	public void setQuantPepRank(String theQuantPepRank) {
		
		this.itsQuantPepRank = theQuantPepRank;
	
	}
	
	public String getBiologicalReplicate() {
		
		return itsBiologicalReplicate;
	
	}
	
	public void setBiologicalReplicate(String theBiologicalReplicate) {
		
		this.itsBiologicalReplicate = theBiologicalReplicate;
	
	}
	
	public String getSpectraFile() {
		
		return itsSpectraFile;
	
	}

	public void setSpectraFile(String theSpectraFile) {
		
		this.itsSpectraFile = theSpectraFile;
	
	}
	
	public String getDBSearchResultFile() {
		
		return DBSearchResultFile;
	
	}
	
	public void setDBSearchResultFile(String theDBSearchResultFile) {
		
		this.DBSearchResultFile = theDBSearchResultFile;
	
	}
		
	/**
	 * The getter is named getaParentScanNo while the setter is setParentScanNo, so callers and any
	 * property-name lookup must use these exact, differing names.
	 */
	public int getaParentScanNo() {
		
		return itsParentScanNo;
	
	}

	public void setParentScanNo(int theAParentScanNo) {
		
		this.itsParentScanNo = theAParentScanNo;
	
	}
	
	public int getChargeState() {
		
		return itsChargeState;
	
	}
	
	public void setChargeState(int theAChargeState) {
		
		this.itsChargeState = theAChargeState;
	
	}
	
	/**
	 * This count is stored as given and never checked against the sizes of the two Double lists.
	 */
	public int getNumQuantifiedSpecies() {
		
		return itsNumQuantifiedSpecies;
	
	}
	
	public void setNumQuantifiedSpecies(int theNumQuantifiedSpecies) {
		
		this.itsNumQuantifiedSpecies = theNumQuantifiedSpecies;
	
	}

	/**
	 * This is a plain stored value; nothing here counts spectra to produce it.
	 */
	public int getTotalSpectraCount() {
		
		return itsTotalSpectraCount;
	
	}
	
	public void setTotalSpectraCount(int theTotalSpectraCount) {
		
		this.itsTotalSpectraCount = theTotalSpectraCount;
	
	}
	
	public double getFValue() {
		
		return itsFValue;
	
	}
	
	public void setFValue(double theFValue) {
		
		this.itsFValue = theFValue;
	
	}

	public double getObsrvdMass() {
		
		return itsObsrvdMass;
	
	}
	
	public void setObsrvdMass(double theObsrvdMass) {
		
		this.itsObsrvdMass = theObsrvdMass;
	
	}

	public double getPepProbability() {
		
		return itsPepProbability;
	
	}
	
	public void setPepProbability(double thePepProbability) {
		
		this.itsPepProbability = thePepProbability;
	
	}
		
	public double getExpectedMR() {
		
		return itsExpectedMR;
	
	}
	
	public void setExpectedMR(double theExpectedMR) {
		
		this.itsExpectedMR = theExpectedMR;
	
	}	
	
	public double getCalculatedMR() {
		
		return itsCalculatedMR;
	
	}
	
	public void setCalculatedMR(double theCalculatedMR) {
		
		this.itsCalculatedMR = theCalculatedMR;
	
	}	
		
	public double getTotalIntensity() {
		
		return itsTotalIntensity;
	
	}
	
	public void setTotalIntensity(double theTotalIntensity) {
		
		this.itsTotalIntensity = theTotalIntensity;
	
	}

	/**
	 * The mass error is stored as given. It is not derived from itsObsrvdMass, itsExpectedMR or
	 * itsCalculatedMR, so keeping them consistent is the caller's job.
	 */
	public double getMassError() {
		
		return itsMassError;
	
	}
	
	public void setMassError(double theMassError) {
		
		this.itsMassError = theMassError;
	
	}

	public double getQuantScore() {
		
		return itsQuantScore;
	
	}
	
	public void setQuantScore(double theQuantScore) {
		
		this.itsQuantScore = theQuantScore;
	
	}
	
	public double getPepScore() {
		
		return itsPepScore;
	
	}
	
	public void setPepScore(double thePepScore) {
		
		this.itsPepScore = thePepScore;
	
	}

	public double getSpectraIntensity() {
		
		return itsSpectraIntensity;
	
	}
	
	public void setSpectraIntensity(double theSpectraIntensity) {
		
		this.itsSpectraIntensity = theSpectraIntensity;
	
	}

	public double getScoreDelta() {
		
		return itsScoreDelta;
	
	}
	
	public void setScoreDelta(double theScoreDelta) {
		
		this.itsScoreDelta = theScoreDelta;
	
	}

	/**
	 * Returns the live list, not a copy, so a caller's add or clear changes this object's state
	 * and its toString output.
	 */
	public List<Double> getQuantSpecLog2RelExprsnList() {
		
		return itsQuantSpecLog2RelExprsnList;
	
	}

	/**
	 * Stores the caller's reference without copying, so later edits the caller makes to that list
	 * are seen here. Passing null makes the getter return null and toString print "null".
	 */
	public void setQuantSpecLog2RelExprsnList(List<Double> theQuantSpecLog2RelExprsnList) {
		
		this.itsQuantSpecLog2RelExprsnList = theQuantSpecLog2RelExprsnList;
	
	}
	
	public List<Double> getQuantSpeciesIonIntensityList() {
		
		return itsQuantSpeciesIonIntensityList;
	
	}

	/**
	 * Keeps the reference as given, the same as the other list setter. This list and the log2 list
	 * are not held to the same length.
	 */
	public void setQuantSpeciesIonIntensityList(List<Double> theQuantSpeciesIonIntensityList) {
		
		this.itsQuantSpeciesIonIntensityList = theQuantSpeciesIonIntensityList;
	
	}

	/**
	 * Defaults to 0 like the other int fields, so it cannot tell a value of zero from one that was
	 * never set.
	 */
	public int getNumEnzymaticTermini() {
		return itsNumEnzymaticTermini;
	}

	public void setNumEnzymaticTermini(int theNumEnzymaticTermini) {
		this.itsNumEnzymaticTermini = theNumEnzymaticTermini;
	}

	/**
	 * The accessors from here to the end of the class follow the same plain get and set pattern,
	 * with no validation or range checks on scores or probabilities.
	 */
	public double getMascotIonsScore() {
		return itsMascotIonsScore;
	}

	public void setMascotIonsScore(double theMascotIonsScore) {
		this.itsMascotIonsScore = theMascotIonsScore;
	}

	public double getMascotFval() {
		return itsMascotFval;
	}

	public void setMascotFval(double theMascotFval) {
		this.itsMascotFval = theMascotFval;
	}

	public double getMascotProb() {
		return itsMascotProb;
	}

	public void setMascotProb(double theMascotProb) {
		this.itsMascotProb = theMascotProb;
	}

	public double getSequestXcorr() {
		return itsSequestXcorr;
	}

	public void setSequestXcorr(double theSequestXcorr) {
		this.itsSequestXcorr = theSequestXcorr;
	}

	public double getSequestFval() {
		return itsSequestFval;
	}

	public void setSequestFval(double theSequestFval) {
		this.itsSequestFval = theSequestFval;
	}

	public double getSequestProb() {
		return itsSequestProb;
	}

	public void setSequestProb(double theSequestProb) {
		this.itsSequestProb = theSequestProb;
	}

	/**
	 * The last group of three mirrors the two groups above it, and toString prints all three
	 * groups in declaration order.
	 */
	public double getXTandemHyperscore() {
		return itsXTandemHyperscore;
	}

	public void setXTandemHyperscore(double theXTandemHyperscore) {
		this.itsXTandemHyperscore = theXTandemHyperscore;
	}

	public double getXTandemFval() {
		return itsXTandemFval;
	}

	public void setXTandemFval(double theXTandemFval) {
		this.itsXTandemFval = theXTandemFval;
	}

	public double getXTandemProb() {
		return itsXTandemProb;
	}

	public void setXTandemProb(double theXTandemProb) {
		this.itsXTandemProb = theXTandemProb;
	}

		
	
	@Override
	public String toString() {
		
		// Builds one field per line, with ",\n " between entries. For a fresh instance the output
		// starts "PeptideDetails [\nitsPeptideRank=,\n itsSpectraQuery=," and ends
		// "itsXTandemProb=0.0\n]".
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append("PeptideDetails [\n");
		aBuilder.append("itsPeptideRank=");
		aBuilder.append(itsPeptideRank);
		aBuilder.append(",\n itsSpectraQuery=");
		aBuilder.append(itsSpectraQuery);
		aBuilder.append(",\n itsModifications=");
		aBuilder.append(itsModifications);
		// itsQuantPepID is printed fourth, after itsModifications, even though it is declared near
		// the end of the fields. The printed order therefore does not follow the declaration
		// order.
		aBuilder.append(",\n itsQuantPepID=");
		aBuilder.append(itsQuantPepID);
		aBuilder.append(",\n itsPepSeq=");
		aBuilder.append(itsPepSeq);
		aBuilder.append(",\n itsPepUsedForProteinQuant=");
		aBuilder.append(itsPepUsedForProteinQuant);
		aBuilder.append(",\n itsBioGroup=");
		aBuilder.append(itsBioGroup);
		aBuilder.append(",\n itsQuantPepRank=");
		aBuilder.append(itsQuantPepRank);
		aBuilder.append(",\n itsBiologicalReplicate=");
		aBuilder.append(itsBiologicalReplicate);
		aBuilder.append(",\n itsSpectraFile=");
		aBuilder.append(itsSpectraFile);
		aBuilder.append(",\n DBSearchResultFile=");
		aBuilder.append(DBSearchResultFile);
		// The scan number and charge are labelled aParentScanNo and aChargeState, not by their
		// field names. Anything that parses this text must expect those labels.
		aBuilder.append(",\n aParentScanNo=");
		aBuilder.append(itsParentScanNo);
		aBuilder.append(",\n aChargeState=");
		aBuilder.append(itsChargeState);
		aBuilder.append(",\n itsNumQuantifiedSpecies=");
		aBuilder.append(itsNumQuantifiedSpecies);
		aBuilder.append(",\n itsTotalSpectraCount=");
		aBuilder.append(itsTotalSpectraCount);
		aBuilder.append(",\n itsFValue=");
		aBuilder.append(itsFValue);
		aBuilder.append(",\n itsObsrvdMass=");
		aBuilder.append(itsObsrvdMass);
		aBuilder.append(",\n itsPepProbability=");
		aBuilder.append(itsPepProbability);
		// List labels drop the "List" suffix. Each list prints through its own toString, for
		// example a list holding 1.5 and -0.3 prints as "[1.5, -0.3]", and an empty list prints as
		// "[]".
		aBuilder.append(",\n itsQuantSpecLog2RelExprsn=");
		aBuilder.append(itsQuantSpecLog2RelExprsnList);
		aBuilder.append(",\n itsQuantSpeciesIonIntensity=");
		aBuilder.append(itsQuantSpeciesIonIntensityList);
		aBuilder.append(",\n itsExpectedMR=");
		aBuilder.append(itsExpectedMR);
		aBuilder.append(",\n itsCalculatedMR=");
		aBuilder.append(itsCalculatedMR);		
		aBuilder.append(",\n itsTotalIntensity=");
		aBuilder.append(itsTotalIntensity);
		aBuilder.append(",\n itsMassError=");
		aBuilder.append(itsMassError);
		aBuilder.append(",\n itsQuantScore=");
		aBuilder.append(itsQuantScore);
		aBuilder.append(",\n itsPepScore=");
		aBuilder.append(itsPepScore);
		aBuilder.append(",\n itsSpectraIntensity=");
		aBuilder.append(itsSpectraIntensity);
		aBuilder.append(",\n itsScoreDelta=");
		aBuilder.append(itsScoreDelta);
		aBuilder.append(",\n itsNumEnzymaticTermini=");
		aBuilder.append(itsNumEnzymaticTermini);
		aBuilder.append(",\n itsMascotIonsScore=");
		aBuilder.append(itsMascotIonsScore);
		aBuilder.append(",\n itsMascotFval=");
		aBuilder.append(itsMascotFval);
		aBuilder.append(",\n itsMascotProb=");
		aBuilder.append(itsMascotProb);
		aBuilder.append(",\n itsSequestXcorr=");
		aBuilder.append(itsSequestXcorr);
		aBuilder.append(",\n itsSequestFval=");
		aBuilder.append(itsSequestFval);
		aBuilder.append(",\n itsSequestProb=");
		aBuilder.append(itsSequestProb);
		aBuilder.append(",\n itsXTandemHyperscore=");
		aBuilder.append(itsXTandemHyperscore);
		aBuilder.append(",\n itsXTandemFval=");
		aBuilder.append(itsXTandemFval);
		aBuilder.append(",\n itsXTandemProb=");
		aBuilder.append(itsXTandemProb);
		// The closing bracket goes on its own line, and the last field has no trailing comma.
		aBuilder.append("\n]");
		return aBuilder.toString();
	}
	
}
