package DaltaVio.Core.IntensityQuant;

import java.io.Serializable;

/**
 * The MS1 (XIC) quantitation settings of a protein set. A peptide species' elution is traced in
 * the MS1 scans within the maximum retention-time shift (seconds) of its MS/MS scan, at its
 * isotope m/z values within the ppm tolerance; the peak runs from the apex while the signal stays
 * above the percent of peak height, at most the peak width (scans) either side; it counts when
 * the apex is the minimum signal-to-noise above the window's median and, with the iso score on,
 * the isotope pattern matches the theoretical one at least by the minimum score (cosine).
 */
public class MS1QuantPSSettings implements Serializable
{
	private int iCurrentNumScans = 3, iCurrentPeakWidth = 20, iMaxPeakWidth = 60, iNumTopPrecursors = 3;
	private double dMassTolerancePPM = 10, dMaxRTShift = 60, dMinSignal2Noise = 2, dPercentPeakHeight = 5, dMinIsoScore = 0.8, dLabelingEfficiency = 0.95;
	private boolean bQuantifyTopPeaksInElution, bSubtractBackground = true, bUserDefinedWindow, bRequirePSM = true, bUseMinIsoScore;
	private boolean bUseSameScansForAllSpecies = true, bUseSmoothCurve, bUseTopPrecursors, bCentroided = true;
	private boolean bCorrectIncompleteLabeling, bDeconvoluteSpecies;
	private IPCOptions itsIPCOptions = new IPCOptions();

	public IPCOptions getIPCOptions() { return itsIPCOptions; }
	/** Points of the moving average that smooths the XIC. */
	public int getMS1CurrentNumScans() { return iCurrentNumScans; }
	public void setMS1CurrentNumScans(int _iVal) { iCurrentNumScans = _iVal; }
	public int getMS1CurrentPeakWidth() { return iCurrentPeakWidth; }
	public void setMS1CurrentPeakWidth(int _iVal) { iCurrentPeakWidth = _iVal; }
	public int getMS1MaxPeakWidth() { return iMaxPeakWidth; }
	public double getMS1MassTolerancePPM() { return dMassTolerancePPM; }
	public void setMS1MassTolerancePPM(double _dVal) { dMassTolerancePPM = _dVal; }
	public double getMS1MaxRTShift() { return dMaxRTShift; }
	public void setMS1MaxRTShift(double _dVal) { dMaxRTShift = _dVal; }
	public double getMS1MinSignal2Noise() { return dMinSignal2Noise; }
	public void setMS1MinSignal2Noise(double _dVal) { dMinSignal2Noise = _dVal; }
	public double getMS1PercentPeakHeight() { return dPercentPeakHeight; }
	public void setMS1PercentPeakHeight(double _dVal) { dPercentPeakHeight = _dVal; }
	/** Quantifies the highest peak of the elution window instead of the one at the MS/MS scan. */
	public boolean getMS1QuantifyTopPeaksInElution() { return bQuantifyTopPeaksInElution; }
	public void setMS1QuantifyTopPeaksInElution(boolean _bVal) { bQuantifyTopPeaksInElution = _bVal; }
	public boolean getMS1SubtractBackground() { return bSubtractBackground; }
	public void setMS1SubtractBackground(boolean _bVal) { bSubtractBackground = _bVal; }
	/** The whole window within the RT shift is the peak (no apex search). */
	public boolean getMS1UserDefinedWindow() { return bUserDefinedWindow; }
	public void setMS1UserDefinedWindow(boolean _bVal) { bUserDefinedWindow = _bVal; }
	public double getMinIsoScore() { return dMinIsoScore; }
	public void setMinIsoScore(double _dVal) { dMinIsoScore = _dVal; }
	/** With top precursors, a label-free protein sums the areas of only this many of its peptides, the most intense. */
	public int getNumTopPrecursors() { return iNumTopPrecursors; }
	public void setNumTopPrecursors(int _iVal) { iNumTopPrecursors = _iVal; }
	/** Only sources where the peptide was identified (a PSM) are traced; tracing in sources without one is not done here. */
	public boolean getRequirePSM() { return bRequirePSM; }
	public void setRequirePSM(boolean _bVal) { bRequirePSM = _bVal; }
	public boolean getUseMinIsoScore() { return bUseMinIsoScore; }
	public void setUseMinIsoScore(boolean _bVal) { bUseMinIsoScore = _bVal; }
	/** The species of a peptide are integrated over the scans of its first species' peak. */
	public boolean getUseSameScansForAllSpecies() { return bUseSameScansForAllSpecies; }
	public void setUseSameScansForAllSpecies(boolean _bVal) { bUseSameScansForAllSpecies = _bVal; }
	public boolean getUseSmoothCurve() { return bUseSmoothCurve; }
	public void setUseSmoothCurve(boolean _bVal) { bUseSmoothCurve = _bVal; }
	public boolean getUseTopPrecursors() { return bUseTopPrecursors; }
	public void setUseTopPrecursors(boolean _bVal) { bUseTopPrecursors = _bVal; }
	public boolean isCentroided() { return bCentroided; }
	/** Isotopic quant: the labelled species' areas are corrected for the labelling efficiency (MS1Quant.correctIncompleteLabeling). */
	public boolean getCorrectIncompleteLabeling() { return bCorrectIncompleteLabeling; }
	public void setCorrectIncompleteLabeling(boolean _bVal) { bCorrectIncompleteLabeling = _bVal; }
	/** The fraction of a labelled sample's peptides that carry their label. */
	public double getLabelingEfficiency() { return dLabelingEfficiency; }
	public void setLabelingEfficiency(double _dVal) { dLabelingEfficiency = _dVal; }
	/** The areas of a peptide's species whose isotope peaks overlap are shared out (MS1Quant.deconvolute). */
	public boolean getDeconvoluteSpecies() { return bDeconvoluteSpecies; }
	public void setDeconvoluteSpecies(boolean _bVal) { bDeconvoluteSpecies = _bVal; }

	public static final long serialVersionUID = 1L;
}
