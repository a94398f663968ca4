package DaltaVio.Core;

/**
 * Neutral losses offered for spectrum labelling: phosphate (H3PO4, HPO3) and the glycans Hex and
 * HexNAc, with their monoisotopic and average masses in Da.
 */
public class Masses {
	public static final String PHOSPHATE1_LABEL = "H3PO4";
	public static final String PHOSPHATE2_LABEL = "HPO3";
	public static final String GLYCO1_LABEL = "Hex";
	public static final String GLYCO2_LABEL = "HexNAc";

	public static final double PHOSPHATE1_MONO_MASS = 97.976896;
	public static final double PHOSPHATE1_AVG_MASS = 97.9952;
	public static final double PHOSPHATE2_MONO_MASS = 79.966331;
	public static final double PHOSPHATE2_AVG_MASS = 79.9799;
	public static final double GLYCO1_MONO_MASS = 162.052824;		// C6H10O5
	public static final double GLYCO1_AVG_MASS = 162.1406;
	public static final double GLYCO2_MONO_MASS = 203.079373;		// C8H13NO5
	public static final double GLYCO2_AVG_MASS = 203.1925;
}
