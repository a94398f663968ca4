/*
 * Groups shared constants: a history count, taskbar sizes, operating-system codes, an SQT file
 * description and tag, and two separately numbered sets of protein and peptide field codes.
 */
package com.braderen.product.data;

/**
 * A class that implements this interface can use these constants by their simple names, because
 * interface fields are implicitly public, static and final.
 */
public interface IAppParameters
{
	public static final int HISTORY_ITEMS = 4;

	public static final int TASKBAR_SIZE_WIN = 25;
	public static final int TASKBAR_SIZE_MAC = 0;

	/**
	 * BASE is 0 and the three platform codes take 1 to 3, so no platform code is equal to BASE.
	 */
	public static final int BASE = 0;
	public static final int WIN_OS = 1;
	public static final int MAC_OS = 2;
	public static final int LINUX_OS = 3;

	/**
	 * The description string is the text with its file suffix, while SQT_SEQUEST is the matching
	 * key-style tag.
	 */
	public static final String SEQUEST_SQT_FILE_DESC = "Sequest(.sqt)";
	public static final String SQT_SEQUEST = "SQT_SEQUEST";

	/**
	 * Protein codes run 1 to 15 with no gaps, so a new protein field would need 16 to stay
	 * distinct within this set.
	 */
	public static final int PROTEIN_GROUP							= 1;
	public static final int PROTEIN_ISOFORM_CLASSIFICATION			= 2;
	public static final int PROTEIN_ID								= 3;
	public static final int PROTEIN_NAME							= 4;
	public static final int PROTEIN_LEN								= 5;
	public static final int PROTEIN_WEIGHT							= 6;
	public static final int PROTEIN_ISOELECTRIC_POINT				= 7;
	public static final int PROTEIN_GROUP_PROBABILITY				= 8;
	public static final int PROTEIN_PROBABILITY						= 9;
	public static final int PROTEIN_TOTAL_SCORE						= 10;
	public static final int PROTEIN_NUM_OF_PEPTIDES					= 11;
	public static final int PROTEIN_TOTAL_PERC_SEQ_COVERAGE			= 12;
	public static final int PROTEIN_TOTAL_SPECTRA					= 13;
	public static final int PROTEIN_F_STATS							= 14;
	public static final int PROTEIN_P_VALUE							= 15;

	/**
	 * Peptide codes restart at 1 and overlap the protein codes; PEPTIDE_RANK and PROTEIN_GROUP are
	 * both 1, so the caller must know which set a code belongs to.
	 */
	public static final int    PEPTIDE_RANK							= 1;
	public static final int 	   PEPTIDE_OBSERVD_MASS					= 2;
	public static final int    PEPTIDE_EXPECTED_MASS					= 3;
	public static final int    PEPTIDE_CALC_MASS						= 4;
	public static final int    PEPTIDE_MASS_ERROR						= 5;
	public static final int    PEPTIDE_CHARGE							= 6;
	public static final int    PEPTIDE_SCORE							= 7;
	public static final int    PEPTIDE_SCORE_DELTA					= 8;
	public static final int    PEPTIDE_F_VALUE							= 9;
	public static final int    PEPTIDE_PROBABILITY						= 10;
	public static final int    PEPTIDE_SEQUENCE						= 11;
	public static final int    PEPTIDE_MODIFICATIONS					= 12;
	public static final int    PEPTIDE_NUM_ENZYMATIC_TERMINI			= 13;
	public static final int    PEPTIDE_TOTAL_SPECTRAL_COUNT			= 14;
	public static final int    PEPTIDE_SPECTRA_INTENSITY				= 15;
	public static final int    PEPTIDE_TOTAL_INTENSITY					= 16;
	public static final int    PEPTIDE_USED_FOR_QUANT					= 17;
	public static final int    PEPTIDE_QUERY							= 18;
	public static final int    PEPTIDE_QUANT_PEP_ID					= 19;
	public static final int    PEPTIDE_QUANT_PEP_RANK					= 20;
	public static final int    PEPTIDE_QUANT_SCORE						= 21;
	public static final int    PEPTIDE_NUM_QUANT_SPECIES				= 22;

	/**
	 * Numbering goes on from 22 with no gaps, ending at 27 with PEPTIDE_RESULT_FILE.
	 */
	public static final int    PEPTIDE_PARENT_SCAN_NUM					= 23;

	public static final int    PEPTIDE_GROUP							= 24;
	public static final int    PEPTIDE_REPLICATE						= 25;
	public static final int    PEPTIDE_SOURCE_FILE						= 26;
	public static final int    PEPTIDE_RESULT_FILE						= 27;


}
