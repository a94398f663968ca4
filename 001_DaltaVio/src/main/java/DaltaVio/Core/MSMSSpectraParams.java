/*
 * Holds mutable settings for MS/MS spectra: charge-state and ion-series flags, peak-labeling
 * flags, a minimum intensity percentage, a fragment mass tolerance and a table of selected neutral
 * losses. Every value has a plain getter and setter with no validation. toString renders them all
 * on one line between blank lines.
 */
package DaltaVio.Core;

import java.util.Arrays;

public class MSMSSpectraParams {
	/**
	 * Charge-state selections for +1, +2, +3 and above +3; only +1 is on by default.
	 */
	private boolean isPlusOneChecked;
	private boolean isPlustwoChecked;
	private boolean isPlusThreeChecked;
	private boolean isGTThreeChecked;

	/**
	 * Ion-series selections; the constructor turns on b and y and leaves a, c, x and z off.
	 */
	private boolean isAChecked;
	private boolean isBChecked;
	private boolean isCChecked;

	private boolean isXChecked;
	private boolean isYChecked;
	private boolean isZChecked;
	/**
	 * The labeling flags are not set in the constructor, so they start false.
	 */
	private boolean isLabelPeakWithMZ;
	private boolean isLabelReporterIon;
	private boolean isVerticalPeakLabels;
	private boolean isLabelForIntensity;

	/**
	 * Defaults to 90.0; the setter accepts any double, with no range check.
	 */
	private double itsMinIntensityPer;
	/**
	 * Defaults to 0.5 and, like the other numbers, is stored exactly as given.
	 */
	private double itsFragMassToll;

	/**
	 * Stays null until setSelectedNeutralLosses is called; the getter and setter share the array
	 * reference with callers rather than copying it, so edits from either side are seen by both.
	 */
	private Object[][] itsSelectedNeutralLosses;

	// Constructor
	public MSMSSpectraParams() {
		isPlusOneChecked = true;
		isPlustwoChecked = false;
		isPlusThreeChecked = false;
		isGTThreeChecked = false;
		isAChecked = false;
		isBChecked = true;
		isCChecked = false;
		isXChecked = false;
		isYChecked = true;
		isZChecked = false;
		 itsMinIntensityPer=90.0;
		itsFragMassToll=0.5;
	}

	public boolean isPlusOneChecked() {
		return isPlusOneChecked;
	}

	public void setPlusOneChecked(boolean thePlusOneChecked) {
		isPlusOneChecked = thePlusOneChecked;
	}

	/**
	 * Reads the field spelled isPlustwoChecked, whose capitalization differs from this accessor's.
	 */
	public boolean isPlusTwoChecked() {
		return isPlustwoChecked;
	}

	public void setPlusTwoChecked(boolean thePlustwoChecked) {
		this.isPlustwoChecked = thePlustwoChecked;
	}

	public boolean isPlusThreeChecked() {
		return isPlusThreeChecked;
	}

	public void setPlusThreeChecked(boolean thePlusThreeChecked) {
		isPlusThreeChecked = thePlusThreeChecked;
	}

	public boolean isGTThreeChecked() {
		return isGTThreeChecked;
	}

	public void setGTThreeChecked(boolean theGTThreeChecked) {
		isGTThreeChecked = theGTThreeChecked;
	}

	public boolean isAChecked() {
		return isAChecked;
	}

	public void setAChecked(boolean theAChecked) {
		isAChecked = theAChecked;
	}

	public boolean isBChecked() {
		return isBChecked;
	}

	public void setBChecked(boolean theBChecked) {
		isBChecked = theBChecked;
	}

	public boolean isCChecked() {
		return isCChecked;
	}

	public void setCChecked(boolean theCChecked) {
		isCChecked = theCChecked;
	}

	public boolean isXChecked() {
		return isXChecked;
	}

	public void setXChecked(boolean theXChecked) {
		isXChecked = theXChecked;
	}

	public boolean isYChecked() {
		return isYChecked;
	}

	public void setYChecked(boolean theYChecked) {
		isYChecked = theYChecked;
	}

	public boolean isZChecked() {
		return isZChecked;
	}

	public void setZChecked(boolean theZChecked) {
		isZChecked = theZChecked;
	}

	public boolean isLabelPeakWithMZ() {
		return isLabelPeakWithMZ;
	}

	public void setLabelPeakWithMZ(boolean theLabelPeakWithMZ) {
		isLabelPeakWithMZ = theLabelPeakWithMZ;
	}

	public boolean isLabelReporterIon() {
		return isLabelReporterIon;
	}

	public void setLabelReporterIon(boolean theLabelReporterIon) {
		isLabelReporterIon = theLabelReporterIon;
	}

	public boolean isVerticalPeakLabels() {
		return isVerticalPeakLabels;
	}

	public void setVerticalPeakLabels(boolean theVerticalPeakLabels) {
		isVerticalPeakLabels = theVerticalPeakLabels;
	}

	public boolean isLabelForIntensity() {
		return isLabelForIntensity;
	}

	public void setLabelForIntensity(boolean theLabelForIntensity) {
		isLabelForIntensity = theLabelForIntensity;
	}

	public double getMinIntensityPer() {
		return itsMinIntensityPer;
	}

	public void setMinIntensityPer(double theMinIntensityPer) {
		itsMinIntensityPer = theMinIntensityPer;
	}

	public double getFragMassToll() {
		return itsFragMassToll;
	}

	public void setFragMassToll(double theFragMassToll) {
		itsFragMassToll = theFragMassToll;
	}

	public Object[][] getSelectedNeutralLosses() {
		return itsSelectedNeutralLosses;
	}

	public void setSelectedNeutralLosses(Object[][] theSelectedNeutralLosses) {
		itsSelectedNeutralLosses = theSelectedNeutralLosses;
	}
	
	
	@Override
	public String toString() {
		// Arrays.toString prints each inner row with Object.toString, showing its type and hash
		// rather than its entries, and prints "null" when no losses have been set.
		return 	"\n\n" +
				"MSMSSpectrOptionsParams [isPlusOneChecked=" + isPlusOneChecked + 
				", isPlustwoChecked=" + isPlustwoChecked + 
				", isPlusThreeChecked="	+ isPlusThreeChecked+ 
				", isGTThreeChecked=" + isGTThreeChecked+ 
				", isAChecked=" + isAChecked+ 
				", isBChecked=" + isBChecked+ 
				", isCChecked=" + isCChecked+ 
				", isxChecked=" + isXChecked+ 
				", isYChecked=" + isYChecked+ 
				", isZChecked=" + isZChecked+ 
				", isLabelPeakWithMZ=" + isLabelPeakWithMZ+ 
				", isLabelReporterIon=" + isLabelReporterIon+ 
				", isVerticalPeakLabels=" + isVerticalPeakLabels+
				", isLabelForIntensity=" + isLabelForIntensity+ 
				", itsMinIntensityPer=" + itsMinIntensityPer+ 
				", itsFragMassToll=" + itsFragMassToll+ 
				", itsSelectedNeutralLosses=" + Arrays.toString(itsSelectedNeutralLosses) +
				"]\n\n" ;
	}
	

}
