package DaltaVio.Core.IntensityQuant;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The quantitation settings of a project, saved with its user settings (.piq): normalization,
 * reference groups, reporter-ion extraction and the MS1 settings of the next protein set. The
 * viewer's dialogs change them through DaltaVioProteome; the batch runners keep the defaults.
 */
public class QuantSettings implements Serializable
{
	// normalization: per replicate factors from total spectral counts (or the control proteins'),
	// NSAF (counts over protein length, as a fraction of the replicate's total), shared peptides
	// apportioned by the proteins' unique counts, a previous protein set (index, -1 none) as the base
	public boolean bUseSCNormalization = true, bUseTotalSCForNormalization = true, bUseNSAF, bApportionShared = true;
	public boolean bWeightRelExpByIntensities;
	public ArrayList<String> alControlProteins;
	public int iProteinSetInxForNormalization = -1;

	// label-free: reference groups (empty: the first group) and intensities instead of counts
	public ArrayList<String> alLabelFreeRefGroups = new ArrayList<String>();
	public boolean bUseIntensitiesForLabelFreeRelExp;

	// reporter ions: m/z tolerance, the closest (else the most intense) peak, peptides missing a
	// reporter kept, isotope-impurity corrected intensities; the reference of labelled groups
	public double dReporterTolerance = 0.05;
	public boolean bClosestPeak, bIncompletePeptides, bCorrectedIntensities = true;
	public String sLabelRefGroup;
	// labelled channels' normalization factors (null: none) and whether the reporter ions were read
	public double[] dLabelFactors;
	public boolean bReporterQuantDone;

	// the MS1 settings the next protein set is quantified with
	public MS1QuantPSSettings itsMS1Settings = new MS1QuantPSSettings();

	public static final long serialVersionUID = 1L;
}
