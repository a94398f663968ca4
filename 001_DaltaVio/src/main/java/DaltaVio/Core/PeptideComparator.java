/*
 * Orders PeptideDetails records by one of the integer column codes 1 to 27, with a second code
 * that breaks ties and one flag that reverses the order. compare switches on the primary code,
 * reads the matching field from both records and compares the pair with the Double, Integer, Long
 * or the field's own compareTo. When that result is 0 and the second code differs from the first,
 * compareThenby runs the same switch on the second code. The rank column passes through
 * getPeptideRankAsInt first, and the quantification flag becomes 1 or 2 before it is compared. The
 * constructor sets all three settings, and nothing in the class changes them afterwards.
 */
package DaltaVio.Core;

import java.util.Comparator;

/**
 * An instance can be handed to a sort, for example Collections.sort(list, new PeptideComparator(7,
 * 2, true)), which orders by score with the highest first and breaks equal scores by observed
 * mass, also highest first.
 */
public class PeptideComparator implements Comparator<PeptideDetails> {

	/**
	 * Primary column code. A value outside 1 to 27 matches no case, so every pair compares as 0 at
	 * this level and only the then-by column decides the order.
	 */
	private int itsSortByParam;
	/**
	 * Tie-break column code. It is consulted only when the primary comparison returns 0 and this
	 * code differs from itsSortByParam, so passing the same code twice turns the tie-break off.
	 */
	private int itsThenbyParam;
	/**
	 * One flag governs both the primary and the then-by comparison. There is no way to sort one
	 * column ascending and the other descending. The false initializer is always overwritten by
	 * the constructor.
	 */
	private boolean itsIsDecendingOrder = false;
	
	/**
	 * Column codes that the constructor's sort and then-by arguments are matched against. Every
	 * value from 1 to 27 has a case.
	 */
	private static final int PEPTIDE_RANK =  1;
	/**
	 * Codes 2 through 10 compare their fields through Double.valueOf, so Double.compareTo decides
	 * the order. It places NaN above every other value and -0.0 below 0.0, which a plain < test
	 * would not.
	 */
	private static final int PEPTIDE_OBSERVD_MASS = 2;
	private static final int PEPTIDE_EXPECTED_MASS = 3;
	private static final int PEPTIDE_CALC_MASS =  4;
	private static final int PEPTIDE_MASS_ERROR = 5;
	private static final int PEPTIDE_CHARGE = 6;
	private static final int PEPTIDE_SCORE =  7;
	private static final int PEPTIDE_SCORE_DELTA =  8;
	private static final int PEPTIDE_F_VALUE =  9;
	private static final int PEPTIDE_PROBABILITY =  10;
	private static final int  PEPTIDE_SEQUENCE =  11;
	private static final int  PEPTIDE_MODIFICATIONS =  12;
	private static final int  PEPTIDE_NUM_ENZYMATIC_TERMINI =  13;
	private static final int  PEPTIDE_TOTAL_SPECTRAL_COUNT =  14;
	private static final int  PEPTIDE_SPECTRA_INTENSITY =  15;
	private static final int  PEPTIDE_TOTAL_INTENSITY =  16;
	private static final int  PEPTIDE_USED_FOR_QUANT =  17;
	private static final int PEPTIDE_QUERY =  18;
	private static final int PEPTIDE_QUANT_PEP_ID =  19;
	private static final int PEPTIDE_QUANT_PEP_RANK =  20;
	private static final int PEPTIDE_QUANT_SCORE =  21;
	private static final int PEPTIDE_NUM_QUANT_SPECIES =  22;
	private static final int PEPTIDE_PARENT_SCAN_NUM =   23;
	/**
	 * Code 24 sorts on the biological group text.
	 */
	private static final int  PEPTIDE_GROUP =  24;
	private static final int  PEPTIDE_REPLICATE = 25;
	private static final int  PEPTIDE_SOURCE_FILE =  26;
	private static final int  PEPTIDE_RESULT_FILE =  27;

	
	
	
	/**
	 * Stores the three settings as given. No range check is made, so an unknown code shows up only
	 * as ties in compare and not as an exception.
	 */
	public PeptideComparator(int theSortByParam, int theThenbyParam, boolean theIsDecendingOrder){
	
		itsSortByParam = theSortByParam;
		itsThenbyParam = theThenbyParam;
		itsIsDecendingOrder = theIsDecendingOrder;
	}
	
	
	
	/**
	 * Returns a negative, zero or positive value with the usual Comparator meaning. Every case
	 * produces descending order by swapping the operands rather than negating an ascending result.
	 * Swapping keeps the sign symmetric, so compare(a, b) and compare(b, a) always disagree in
	 * sign or are both 0.
	 */
	public int compare(PeptideDetails thePeptide1, PeptideDetails thePeptide2) {
			
		// Stays 0 when the primary code matches no case, and that 0 is what lets the then-by step
		// below run.
		int aCompareValue = 0;
			
			// Each case ends in break, so exactly one column is compared here. The default branch
			// sits last and simply leaves the value at 0.
			switch(itsSortByParam){
			
				// Rank is held as text, so both values are mapped through getPeptideRankAsInt
				// first. A plain string comparison would order them alphabetically rather than by
				// rank.
				case(PEPTIDE_RANK) : {
					
					// Example, ascending: "Top Scoring" becomes 3 and "Other" becomes 1.
					// 3.compareTo(1) is positive, so the top-scoring peptide sorts after the other
					// one. With the flag set, the swapped call puts it first.
					if (itsIsDecendingOrder)
						aCompareValue = getPeptideRankAsInt(thePeptide2.getPeptideRank()).compareTo(getPeptideRankAsInt(thePeptide1.getPeptideRank()));
					else
						aCompareValue = getPeptideRankAsInt(thePeptide1.getPeptideRank()).compareTo(getPeptideRankAsInt(thePeptide2.getPeptideRank()));
				
				break; 
				}
							
				case(PEPTIDE_OBSERVD_MASS) : {
									
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getObsrvdMass()).compareTo(Double.valueOf(thePeptide1.getObsrvdMass()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getObsrvdMass()).compareTo(Double.valueOf(thePeptide2.getObsrvdMass()));
										
				break;
				}
				
				case(PEPTIDE_EXPECTED_MASS) : {		
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getExpectedMR()).compareTo(Double.valueOf(thePeptide1.getExpectedMR()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getExpectedMR()).compareTo(Double.valueOf(thePeptide2.getExpectedMR()));
										
				break;
				}
				
				case(PEPTIDE_CALC_MASS) : {		
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getCalculatedMR()).compareTo(Double.valueOf(thePeptide1.getCalculatedMR()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getCalculatedMR()).compareTo(Double.valueOf(thePeptide2.getCalculatedMR()));
					
				break; 
				}
				
				case(PEPTIDE_MASS_ERROR) : {		
										
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getMassError()).compareTo(Double.valueOf(thePeptide1.getMassError()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getMassError()).compareTo(Double.valueOf(thePeptide2.getMassError()));
					
				break; 
				}
				
				// Integer.compareTo reports only the sign relation. Unlike subtracting one charge
				// from the other, it cannot overflow on extreme values.
				case(PEPTIDE_CHARGE) : {
									
					if (itsIsDecendingOrder)
						aCompareValue = Integer.valueOf(thePeptide2.getChargeState()).compareTo(Integer.valueOf(thePeptide1.getChargeState()));
					else
						aCompareValue = Integer.valueOf(thePeptide1.getChargeState()).compareTo(Integer.valueOf(thePeptide2.getChargeState()));
										
				break; 
				}
				
				case(PEPTIDE_SCORE) : {
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getPepScore()).compareTo(Double.valueOf(thePeptide1.getPepScore()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getPepScore()).compareTo(Double.valueOf(thePeptide2.getPepScore()));
										
				break; 
				}
				
				case(PEPTIDE_SCORE_DELTA) : { 
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getScoreDelta()).compareTo(Double.valueOf(thePeptide1.getScoreDelta()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getScoreDelta()).compareTo(Double.valueOf(thePeptide2.getScoreDelta()));
										
				break; 
				}
				
				case(PEPTIDE_F_VALUE) : { 			
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getFValue()).compareTo(Double.valueOf(thePeptide1.getFValue()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getFValue()).compareTo(Double.valueOf(thePeptide2.getFValue()));
										
				break; 
				}	
				
				case(PEPTIDE_PROBABILITY) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getPepProbability()).compareTo(Double.valueOf(thePeptide1.getPepProbability()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getPepProbability()).compareTo(Double.valueOf(thePeptide2.getPepProbability()));
										
				break; 
				}
				
				// Sequence, modifications, query, quant rank, group, replicate and both file
				// columns call compareTo on the getter results. The order is therefore whatever
				// those objects define, and a null from the first operand's getter throws
				// NullPointerException.
				case(PEPTIDE_SEQUENCE) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getPepSeq().compareTo(thePeptide1.getPepSeq());
					else
						aCompareValue = thePeptide1.getPepSeq().compareTo(thePeptide2.getPepSeq());
										
				break; 
				}
				
				case(PEPTIDE_MODIFICATIONS) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getModifications().compareTo(thePeptide1.getModifications());
					else
						aCompareValue = thePeptide1.getModifications().compareTo(thePeptide2.getModifications());
										
				break; 
				}
				
				case(PEPTIDE_NUM_ENZYMATIC_TERMINI) : { 
					
					if (itsIsDecendingOrder)
						aCompareValue = Integer.valueOf(thePeptide2.getNumEnzymaticTermini()).compareTo(Integer.valueOf(thePeptide1.getNumEnzymaticTermini()));
					else
						aCompareValue = Integer.valueOf(thePeptide1.getNumEnzymaticTermini()).compareTo(Integer.valueOf(thePeptide2.getNumEnzymaticTermini()));
										
				break; 
				}
				
				case(PEPTIDE_TOTAL_SPECTRAL_COUNT) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = Integer.valueOf(thePeptide2.getTotalSpectraCount()).compareTo(Integer.valueOf(thePeptide1.getTotalSpectraCount()));
					else
						aCompareValue = Integer.valueOf(thePeptide1.getTotalSpectraCount()).compareTo(Integer.valueOf(thePeptide2.getTotalSpectraCount()));
										
				break; 
				}
				
				case(PEPTIDE_SPECTRA_INTENSITY) : { 			
					
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getSpectraIntensity()).compareTo(Double.valueOf(thePeptide1.getSpectraIntensity()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getSpectraIntensity()).compareTo(Double.valueOf(thePeptide2.getSpectraIntensity()));
										
				break; 
				}	
				
				case(PEPTIDE_TOTAL_INTENSITY) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getTotalIntensity()).compareTo(Double.valueOf(thePeptide1.getTotalIntensity()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getTotalIntensity()).compareTo(Double.valueOf(thePeptide2.getTotalIntensity()));
										
				break; 
				}
				
				// Turns the quantification flag into a number: exactly "Yes" becomes 1, and any
				// other text becomes 2, including "yes", "No" or an empty string.
				case(PEPTIDE_USED_FOR_QUANT) : { 
					
					// These initial values are always replaced on the next two lines before they
					// are read.
					Integer aPepUsed1 = 1;
					Integer aPepUsed2 = 1;
					
					// Example: "Yes" against "No" gives 1 against 2. 1.compareTo(2) is negative,
					// so ascending order lists peptides used for quantification first, and
					// descending order lists them last. A null flag throws here because equals is
					// called on it.
					aPepUsed1 = (thePeptide1.getPepUsedForProteinQuant().equals("Yes"))  == true ? 1 : 2;
					aPepUsed2 = (thePeptide2.getPepUsedForProteinQuant().equals("Yes")) == true ? 1 : 2;
					
					if (itsIsDecendingOrder)
						aCompareValue = aPepUsed2.compareTo(aPepUsed1);
					else
						aCompareValue = aPepUsed1.compareTo(aPepUsed2);
										
				break; 
				}
				
				case(PEPTIDE_QUERY) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getSpectraQuery().compareTo(thePeptide1.getSpectraQuery());
					else
						aCompareValue = thePeptide1.getSpectraQuery().compareTo(thePeptide2.getSpectraQuery());
										
				break; 
				}
				
				// The quantified peptide ID is compared as a Long, which keeps the full 64-bit
				// range and orders values numerically.
				case(PEPTIDE_QUANT_PEP_ID) : { 			
					
					if (itsIsDecendingOrder)
						aCompareValue = Long.valueOf(thePeptide2.getQuantPepID()).compareTo(Long.valueOf(thePeptide1.getQuantPepID()));
					else
						aCompareValue = Long.valueOf(thePeptide1.getQuantPepID()).compareTo(Long.valueOf(thePeptide2.getQuantPepID()));
										
				break; 
				}
				
				case(PEPTIDE_QUANT_PEP_RANK) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getQuantPepRank().compareTo(thePeptide1.getQuantPepRank());
					else
						aCompareValue = thePeptide1.getQuantPepRank().compareTo(thePeptide2.getQuantPepRank());
										
				break; 
				}
				
				case(PEPTIDE_QUANT_SCORE) : { 
				
					if (itsIsDecendingOrder)
						aCompareValue = Double.valueOf(thePeptide2.getQuantScore()).compareTo(Double.valueOf(thePeptide1.getQuantScore()));
					else
						aCompareValue = Double.valueOf(thePeptide1.getQuantScore()).compareTo(Double.valueOf(thePeptide2.getQuantScore()));
										
				break; 
				}
				
				case(PEPTIDE_NUM_QUANT_SPECIES) : { 				
					
					if (itsIsDecendingOrder)
						aCompareValue = Integer.valueOf(thePeptide2.getNumQuantifiedSpecies()).compareTo(Integer.valueOf(thePeptide1.getNumQuantifiedSpecies()));
					else
						aCompareValue = Integer.valueOf(thePeptide1.getNumQuantifiedSpecies()).compareTo(Integer.valueOf(thePeptide2.getNumQuantifiedSpecies()));
										
				break; 
				}
				
				case(PEPTIDE_PARENT_SCAN_NUM) : { 
					
					if (itsIsDecendingOrder)
						aCompareValue = Integer.valueOf(thePeptide2.getaParentScanNo()).compareTo(Integer.valueOf(thePeptide1.getaParentScanNo()));
					else
						aCompareValue = Integer.valueOf(thePeptide1.getaParentScanNo()).compareTo(Integer.valueOf(thePeptide2.getaParentScanNo()));
					
				break; 
				}
				
				// The group case follows the same swap pattern as the other object columns.
				case(PEPTIDE_GROUP) : {
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getBioGroup().compareTo(thePeptide1.getBioGroup());
					else
						aCompareValue = thePeptide1.getBioGroup().compareTo(thePeptide2.getBioGroup());
				break;
				}

				case(PEPTIDE_REPLICATE) : { 
						
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getBiologicalReplicate().compareTo(thePeptide1.getBiologicalReplicate());
					else
						aCompareValue = thePeptide1.getBiologicalReplicate().compareTo(thePeptide2.getBiologicalReplicate());
										
				break; 
				}
				
				case(PEPTIDE_SOURCE_FILE) : { 		
					
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getSpectraFile().compareTo(thePeptide1.getSpectraFile());
					else
						aCompareValue = thePeptide1.getSpectraFile().compareTo(thePeptide2.getSpectraFile());
									
				break; 
				}
				
				case(PEPTIDE_RESULT_FILE) : { 
									
					if (itsIsDecendingOrder)
						aCompareValue = thePeptide2.getDBSearchResultFile().compareTo(thePeptide1.getDBSearchResultFile());
					else
						aCompareValue = thePeptide1.getDBSearchResultFile().compareTo(thePeptide2.getDBSearchResultFile());
										
				break; 
				}				
		
		// An unrecognised primary code falls through to here and leaves the result at 0, so
		// compareThenby decides. If the then-by code is also unknown, every pair is equal, and a
		// stable sort keeps the input order.
		default : { aCompareValue = 0; }
		
		}	

		
		
		// Both conditions are needed. Without the 0 test the tie-break would override a real
		// primary difference, and without the inequality test a then-by equal to the primary would
		// only repeat a comparison already known to be 0.
		if ( (aCompareValue == 0) && (itsSortByParam != itsThenbyParam)){ // thenBy
			aCompareValue = compareThenby(thePeptide1, thePeptide2);
		}
		
		
		// The result is either the primary comparison or, on a tie, the then-by comparison. There
		// is no third level, so records equal on both columns compare as 0.
		return aCompareValue;
	
	}
	
	
	
	
/**
 * Mirrors the primary switch case for case but keys on itsThenbyParam and reads
 * itsIsDecendingOrder again. Adding a column means adding a case to both switches, or that column
 * cannot serve as a tie-break.
 */
private int compareThenby(PeptideDetails thePeptide1, PeptideDetails thePeptide2){
		
	int aCompareValue = 0;
		
		// This method is reached only from compare, so the primary column has already tied when it
		// runs.
		switch(itsThenbyParam){
		
			// Rank ties can happen often, because every label other than the two recognised ones
			// maps to 1. Peptides with such labels tie here and yield 0.
			case(PEPTIDE_RANK) : {
				
				if (itsIsDecendingOrder)
					aCompareValue = getPeptideRankAsInt(thePeptide2.getPeptideRank()).compareTo(getPeptideRankAsInt(thePeptide1.getPeptideRank()));
				else
					aCompareValue = getPeptideRankAsInt(thePeptide1.getPeptideRank()).compareTo(getPeptideRankAsInt(thePeptide2.getPeptideRank()));
			
			break; 
			}
						
			case(PEPTIDE_OBSERVD_MASS) : {
								
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getObsrvdMass()).compareTo(Double.valueOf(thePeptide1.getObsrvdMass()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getObsrvdMass()).compareTo(Double.valueOf(thePeptide2.getObsrvdMass()));
									
			break;
			}
			
			case(PEPTIDE_EXPECTED_MASS) : {		
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getExpectedMR()).compareTo(Double.valueOf(thePeptide1.getExpectedMR()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getExpectedMR()).compareTo(Double.valueOf(thePeptide2.getExpectedMR()));
									
			break;
			}
			
			case(PEPTIDE_CALC_MASS) : {		
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getCalculatedMR()).compareTo(Double.valueOf(thePeptide1.getCalculatedMR()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getCalculatedMR()).compareTo(Double.valueOf(thePeptide2.getCalculatedMR()));
				
			break; 
			}
			
			case(PEPTIDE_MASS_ERROR) : {		
									
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getMassError()).compareTo(Double.valueOf(thePeptide1.getMassError()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getMassError()).compareTo(Double.valueOf(thePeptide2.getMassError()));
				
			break; 
			}
			
			// Example with then-by on charge and ascending order: charges 2 and 3 give Integer
			// 2.compareTo(3), which is negative, so the charge-2 peptide sorts first among
			// peptides tied on the primary column.
			case(PEPTIDE_CHARGE) : {
								
				if (itsIsDecendingOrder)
					aCompareValue = Integer.valueOf(thePeptide2.getChargeState()).compareTo(Integer.valueOf(thePeptide1.getChargeState()));
				else
					aCompareValue = Integer.valueOf(thePeptide1.getChargeState()).compareTo(Integer.valueOf(thePeptide2.getChargeState()));
									
			break; 
			}
			
			case(PEPTIDE_SCORE) : {
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getPepScore()).compareTo(Double.valueOf(thePeptide1.getPepScore()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getPepScore()).compareTo(Double.valueOf(thePeptide2.getPepScore()));
									
			break; 
			}
			
			case(PEPTIDE_SCORE_DELTA) : { 
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getScoreDelta()).compareTo(Double.valueOf(thePeptide1.getScoreDelta()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getScoreDelta()).compareTo(Double.valueOf(thePeptide2.getScoreDelta()));
									
			break; 
			}
			
			case(PEPTIDE_F_VALUE) : { 			
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getFValue()).compareTo(Double.valueOf(thePeptide1.getFValue()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getFValue()).compareTo(Double.valueOf(thePeptide2.getFValue()));
									
			break; 
			}	
			
			case(PEPTIDE_PROBABILITY) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getPepProbability()).compareTo(Double.valueOf(thePeptide1.getPepProbability()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getPepProbability()).compareTo(Double.valueOf(thePeptide2.getPepProbability()));
									
			break; 
			}
			
			case(PEPTIDE_SEQUENCE) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getPepSeq().compareTo(thePeptide1.getPepSeq());
				else
					aCompareValue = thePeptide1.getPepSeq().compareTo(thePeptide2.getPepSeq());
									
			break; 
			}
			
			case(PEPTIDE_MODIFICATIONS) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getModifications().compareTo(thePeptide1.getModifications());
				else
					aCompareValue = thePeptide1.getModifications().compareTo(thePeptide2.getModifications());
									
			break; 
			}
			
			case(PEPTIDE_NUM_ENZYMATIC_TERMINI) : { 
				
				if (itsIsDecendingOrder)
					aCompareValue = Integer.valueOf(thePeptide2.getNumEnzymaticTermini()).compareTo(Integer.valueOf(thePeptide1.getNumEnzymaticTermini()));
				else
					aCompareValue = Integer.valueOf(thePeptide1.getNumEnzymaticTermini()).compareTo(Integer.valueOf(thePeptide2.getNumEnzymaticTermini()));
									
			break; 
			}
			
			case(PEPTIDE_TOTAL_SPECTRAL_COUNT) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = Integer.valueOf(thePeptide2.getTotalSpectraCount()).compareTo(Integer.valueOf(thePeptide1.getTotalSpectraCount()));
				else
					aCompareValue = Integer.valueOf(thePeptide1.getTotalSpectraCount()).compareTo(Integer.valueOf(thePeptide2.getTotalSpectraCount()));
									
			break; 
			}
			
			case(PEPTIDE_SPECTRA_INTENSITY) : { 			
				
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getSpectraIntensity()).compareTo(Double.valueOf(thePeptide1.getSpectraIntensity()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getSpectraIntensity()).compareTo(Double.valueOf(thePeptide2.getSpectraIntensity()));
									
			break; 
			}	
			
			case(PEPTIDE_TOTAL_INTENSITY) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getTotalIntensity()).compareTo(Double.valueOf(thePeptide1.getTotalIntensity()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getTotalIntensity()).compareTo(Double.valueOf(thePeptide2.getTotalIntensity()));
									
			break; 
			}
			
			// Same 1-or-2 mapping as in compare. Only the exact string "Yes" counts as used, so
			// flags tie here whenever neither is exactly "Yes".
			case(PEPTIDE_USED_FOR_QUANT) : { 
				
				Integer aPepUsed1 = 1;
				Integer aPepUsed2 = 1;
				
				// Calling equals on the getter result means a null flag throws
				// NullPointerException during the tie-break as well.
				aPepUsed1 = (thePeptide1.getPepUsedForProteinQuant().equals("Yes"))  == true ? 1 : 2;
				aPepUsed2 = (thePeptide2.getPepUsedForProteinQuant().equals("Yes")) == true ? 1 : 2;
				
				if (itsIsDecendingOrder)
					aCompareValue = aPepUsed2.compareTo(aPepUsed1);
				else
					aCompareValue = aPepUsed1.compareTo(aPepUsed2);
									
			break; 
			}
			
			case(PEPTIDE_QUERY) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getSpectraQuery().compareTo(thePeptide1.getSpectraQuery());
				else
					aCompareValue = thePeptide1.getSpectraQuery().compareTo(thePeptide2.getSpectraQuery());
									
			break; 
			}
			
			// Long comparison, as in the primary switch.
			case(PEPTIDE_QUANT_PEP_ID) : { 			
				
				if (itsIsDecendingOrder)
					aCompareValue = Long.valueOf(thePeptide2.getQuantPepID()).compareTo(Long.valueOf(thePeptide1.getQuantPepID()));
				else
					aCompareValue = Long.valueOf(thePeptide1.getQuantPepID()).compareTo(Long.valueOf(thePeptide2.getQuantPepID()));
									
			break; 
			}
			
			case(PEPTIDE_QUANT_PEP_RANK) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getQuantPepRank().compareTo(thePeptide1.getQuantPepRank());
				else
					aCompareValue = thePeptide1.getQuantPepRank().compareTo(thePeptide2.getQuantPepRank());
									
			break; 
			}
			
			case(PEPTIDE_QUANT_SCORE) : { 
			
				if (itsIsDecendingOrder)
					aCompareValue = Double.valueOf(thePeptide2.getQuantScore()).compareTo(Double.valueOf(thePeptide1.getQuantScore()));
				else
					aCompareValue = Double.valueOf(thePeptide1.getQuantScore()).compareTo(Double.valueOf(thePeptide2.getQuantScore()));
									
			break; 
			}
			
			case(PEPTIDE_NUM_QUANT_SPECIES) : { 				
				
				if (itsIsDecendingOrder)
					aCompareValue = Integer.valueOf(thePeptide2.getNumQuantifiedSpecies()).compareTo(Integer.valueOf(thePeptide1.getNumQuantifiedSpecies()));
				else
					aCompareValue = Integer.valueOf(thePeptide1.getNumQuantifiedSpecies()).compareTo(Integer.valueOf(thePeptide2.getNumQuantifiedSpecies()));
									
			break; 
			}
			
			case(PEPTIDE_PARENT_SCAN_NUM) : { 
				
				if (itsIsDecendingOrder)
					aCompareValue = Integer.valueOf(thePeptide2.getaParentScanNo()).compareTo(Integer.valueOf(thePeptide1.getaParentScanNo()));
				else
					aCompareValue = Integer.valueOf(thePeptide1.getaParentScanNo()).compareTo(Integer.valueOf(thePeptide2.getaParentScanNo()));
				
			break; 
			}
			
			// Sorting on another column with group as the then-by code keeps records of one value
			// together and orders them by group text.
			case(PEPTIDE_GROUP) : {
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getBioGroup().compareTo(thePeptide1.getBioGroup());
				else
					aCompareValue = thePeptide1.getBioGroup().compareTo(thePeptide2.getBioGroup());
			break;
			}

			case(PEPTIDE_REPLICATE) : { 
					
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getBiologicalReplicate().compareTo(thePeptide1.getBiologicalReplicate());
				else
					aCompareValue = thePeptide1.getBiologicalReplicate().compareTo(thePeptide2.getBiologicalReplicate());
									
			break; 
			}
			
			case(PEPTIDE_SOURCE_FILE) : { 		
				
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getSpectraFile().compareTo(thePeptide1.getSpectraFile());
				else
					aCompareValue = thePeptide1.getSpectraFile().compareTo(thePeptide2.getSpectraFile());
								
			break; 
			}
			
			case(PEPTIDE_RESULT_FILE) : { 
								
				if (itsIsDecendingOrder)
					aCompareValue = thePeptide2.getDBSearchResultFile().compareTo(thePeptide1.getDBSearchResultFile());
				else
					aCompareValue = thePeptide1.getDBSearchResultFile().compareTo(thePeptide2.getDBSearchResultFile());
									
			break; 
			}				
	
	// An unknown then-by code ends the comparison at 0, so records tied on the primary column are
	// left as equal.
	default : { aCompareValue = 0; }
	
	}	

	
	// This value is returned directly by compare whenever the primary comparison tied.
	return aCompareValue;

}


	
	/* ---------------------------------------------------------------------------------------------
	 * MISC  ---------------------------------------------------------------------------------------
	 * 		getPeptideRankAsInt
	 */



	
	private Integer getPeptideRankAsInt(String thePeptideRank){
		
		// Maps the rank label to a number that sorts numerically: exactly "Top Scoring" becomes 3,
		// exactly "Top By Charge" becomes 2, and every other label becomes 1. The 0 set here is
		// always replaced before the method returns.
		Integer aRank =0;
		
		// Matching is exact and case-sensitive, so "top scoring" falls to 1. A null label throws
		// NullPointerException here, which surfaces through compare.
		if (thePeptideRank.equals("Top Scoring"))
			aRank = 3;
		else if (thePeptideRank.equals("Top By Charge"))
			aRank = 2;
		else
			aRank = 1;
		
		// Returned as a boxed Integer so the callers can chain compareTo directly on it.
		return aRank;
		
		
	}
}
