/*
 * Sorts string keys by properties of the ProteinDetails objects that a caller-supplied map holds
 * under those keys. compare looks up both keys and switches on the primary field code to compare
 * one property. It calls compareThenByParam only when that result is 0 and the two codes differ,
 * and a remaining tie goes to plain String order of the keys. Both switches read the same
 * direction flag, and descending order comes from swapping the operands. The map is kept by
 * reference, and every key being sorted needs an entry, since a known field code dereferences the
 * looked-up details.
 */
package DaltaVio.Core;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders protein keys by one field looked up in a shared map, breaking ties with a second field.
 * Both fields use the same direction. Two distinct keys whose proteins match on both fields
 * are ordered by the key itself, so a TreeMap or TreeSet built with this comparator keeps both.
 */
public class ProteinComparator implements Comparator<String>{
    
    /**
     * Raw map whose values compare casts to ProteinDetails; a value of any other type makes
     * compare throw ClassCastException.
     */
    Map itsProteinMap = null;
    /**
     * Primary field code, matched against the constants below; a value matching none of them makes
     * the primary comparison a tie.
     */
    private int itsSortByParam;
    /**
     * Secondary field code, consulted only on a primary tie and only when it differs from
     * itsSortByParam.
     */
    private int itsThenbyParam;
    
    /**
     * When true, each comparison in both switches is made with the second protein as the receiver,
     * reversing the sign without negating a value.
     */
    private boolean itsIsDecendingOrder = false;
    
    /**
     * Fifteen distinct codes covering 1 through 15, used only as switch labels. Their numeric
     * order has no effect on sorting, and because they are private, callers pass the raw ints.
     */
    private final static int PROTEIN_ID = 3;
    private final static int ISOFORM_CLASSIFICATION = 2;
    private final static int PROTEIN_LEN = 5;
    private final static int PROTEIN_GROUP = 1;
    private final static int PROTEIN_PROBABILITY = 9;
    private final static int PROTEIN_NAME = 4;            
    private final static int PROTEIN_WEIGHT = 6;
    private final static int PROTEIN_ISOELECTRIC = 7;
    private final static int PROTEIN_GROUP_PROBABILITY = 8;
    private final static int PROTEIN_TOTAL_SCORE = 10;
    private final static int PROTEIN_NUM_OF_PEPTIDES = 11;
    private final static int PROTEIN_TOTAL_PERC_SEQ_COVERAGE = 12;
    private final static int PROTEIN_TOTAL_SPECTRA = 13;
    private final static int PROTEIN_F_STATS = 14;
    private final static int PROTEIN_P_VALUE = 15;

    
    
    /**
     * Stores the arguments without checking them, so an unknown code or a null map only shows up
     * when compare runs. Passing the same code for both parameters disables the secondary
     * comparison.
     */
    public ProteinComparator(Map theProteinMap, int theSortByParam, int theThenByParam, boolean theIsDecendingOrderFlag)
    {
        itsProteinMap = theProteinMap;
        itsSortByParam = theSortByParam;
        itsThenbyParam = theThenByParam;
        itsIsDecendingOrder = theIsDecendingOrderFlag;
    }
    @Override
    public int compare(String theKey1, String theKey2)
    {
        // Keys missing from the map give null here; that null is only dereferenced when a known
        // field code is selected.
        ProteinDetails aProteinDetails1 = (ProteinDetails)itsProteinMap.get(theKey1);
        ProteinDetails aProteinDetails2 = (ProteinDetails)itsProteinMap.get(theKey2);
        int aCompareValue = 0;
        
        // Each case computes one property comparison; descending cases swap the two operands.
        // Example: ascending by length with lengths 120 and 300 gives a negative value, so key1
        // sorts first; descending gives a positive value.
        switch(itsSortByParam)
        {
            // String.compareTo orders by UTF-16 code units, so it is case-sensitive and uppercase
            // letters sort before lowercase ones.
            case PROTEIN_ID:                
                if(itsIsDecendingOrder == true)
                    aCompareValue = aProteinDetails2.getSequenceID().compareTo(aProteinDetails1.getSequenceID());
                else
                    aCompareValue = aProteinDetails1.getSequenceID().compareTo(aProteinDetails2.getSequenceID());
                break;
            // Classifications are turned into ranks before comparing. Example: ascending with
            // "Co-Top" (1), any other text (2) and "Top" (3) puts Co-Top first and Top last;
            // descending reverses that.
            case ISOFORM_CLASSIFICATION:
                    Integer aProteinClass1 = getIsoformClassificationAsInteger(aProteinDetails1.getIsoformClassification());
                    Integer aProteinClass2 = getIsoformClassificationAsInteger(aProteinDetails2.getIsoformClassification());
                    if(itsIsDecendingOrder == true)
                        aCompareValue = aProteinClass2.compareTo(aProteinClass1);
                    else
                        aCompareValue = aProteinClass1.compareTo(aProteinClass2);
                break;
            // Integer.compareTo returns the sign without subtracting, so extreme lengths cannot
            // overflow into the wrong sign.
            case PROTEIN_LEN:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(aProteinDetails2.getProteinLength()).compareTo(Integer.valueOf(aProteinDetails1.getProteinLength()));
                else
                    aCompareValue = Integer.valueOf(aProteinDetails1.getProteinLength()).compareTo(Integer.valueOf(aProteinDetails2.getProteinLength()));
                break;
            case PROTEIN_GROUP:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(aProteinDetails2.getProteinGroupNo()).compareTo(Integer.valueOf(aProteinDetails1.getProteinGroupNo()));
                else             
                    aCompareValue = Integer.valueOf(aProteinDetails1.getProteinGroupNo()).compareTo(Integer.valueOf(aProteinDetails2.getProteinGroupNo()));
                break;
            // Double.compareTo treats NaN as larger than every other value and -0.0 as smaller
            // than 0.0, so a NaN probability sorts last in ascending order and first in
            // descending.
            case PROTEIN_PROBABILITY:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getProteinProbability()).compareTo(Double.valueOf(aProteinDetails1.getProteinProbability()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getProteinProbability()).compareTo(Double.valueOf(aProteinDetails2.getProteinProbability()));
                break;
            // Names use the same case-sensitive String order as sequence IDs.
            case PROTEIN_NAME:
                if(itsIsDecendingOrder == true)
                    aCompareValue = aProteinDetails2.getSeqName().compareTo(aProteinDetails1.getSeqName());
                else
                    aCompareValue = aProteinDetails1.getSeqName().compareTo(aProteinDetails2.getSeqName());
                break;                
            case PROTEIN_WEIGHT:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getProteinWeight()).compareTo(Double.valueOf(aProteinDetails1.getProteinWeight()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getProteinWeight()).compareTo(Double.valueOf(aProteinDetails2.getProteinWeight()));
                break;
            case PROTEIN_ISOELECTRIC:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getProteinIsoelectricPoint()).compareTo(Double.valueOf(aProteinDetails1.getProteinIsoelectricPoint()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getProteinIsoelectricPoint()).compareTo(Double.valueOf(aProteinDetails2.getProteinIsoelectricPoint()));
                break; 
            case PROTEIN_GROUP_PROBABILITY:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getProteinGrpProbability()).compareTo(Double.valueOf(aProteinDetails1.getProteinGrpProbability()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getProteinGrpProbability()).compareTo(Double.valueOf(aProteinDetails2.getProteinGrpProbability()));
                break;
            case PROTEIN_TOTAL_SCORE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getProteinScore()).compareTo(Double.valueOf(aProteinDetails1.getProteinScore()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getProteinScore()).compareTo(Double.valueOf(aProteinDetails2.getProteinScore()));
                break;
            case PROTEIN_NUM_OF_PEPTIDES:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(aProteinDetails2.getNoOfPeptides()).compareTo(Integer.valueOf(aProteinDetails1.getNoOfPeptides()));
                else
                    aCompareValue = Integer.valueOf(aProteinDetails1.getNoOfPeptides()).compareTo(Integer.valueOf(aProteinDetails2.getNoOfPeptides()));
                break;
            case PROTEIN_TOTAL_PERC_SEQ_COVERAGE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getSeqCoveragePerc()).compareTo(Double.valueOf(aProteinDetails1.getSeqCoveragePerc()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getSeqCoveragePerc()).compareTo(Double.valueOf(aProteinDetails2.getSeqCoveragePerc()));
                break;
            case PROTEIN_TOTAL_SPECTRA:
                // The spectra count is boxed as a Double, so it gets the same NaN and signed-zero
                // ordering as the other Double fields.
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getTotalSpectraCount()).compareTo(Double.valueOf(aProteinDetails1.getTotalSpectraCount()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getTotalSpectraCount()).compareTo(Double.valueOf(aProteinDetails2.getTotalSpectraCount()));
                break;
            case PROTEIN_F_STATS:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getFStats()).compareTo(Double.valueOf(aProteinDetails1.getFStats()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getFStats()).compareTo(Double.valueOf(aProteinDetails2.getFStats()));
                break;
            case PROTEIN_P_VALUE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(aProteinDetails2.getPValue()).compareTo(Double.valueOf(aProteinDetails1.getPValue()));
                else
                    aCompareValue = Double.valueOf(aProteinDetails1.getPValue()).compareTo(Double.valueOf(aProteinDetails2.getPValue()));
                break;
            // An unknown primary code yields 0 for every pair, so the order comes entirely from
            // the then-by field and then from the keys.
            default:
                aCompareValue = 0;
        }
        // Skipping the call when both codes are equal avoids repeating a comparison that already
        // returned 0. The key fallback below ignores itsIsDecendingOrder, so proteins tied on both
        // fields stay in ascending key order in either direction.
        if(aCompareValue == 0 && itsSortByParam != itsThenbyParam)
            aCompareValue = compareThenByParam(aProteinDetails1, aProteinDetails2);
                
        // A tie on both fields falls back to the key, so distinct proteins never compare as 0.
        return aCompareValue != 0 ? aCompareValue : theKey1.compareTo(theKey2);
    }
    
    
    /**
     * Uses itsThenbyParam with the same field codes and direction as compare. It returns 0 for an
     * unknown code, which leaves the tie to the key order in compare.
     */
    public int compareThenByParam(ProteinDetails theProteinDetails1, ProteinDetails theProteinDetails2)
    {
        // Stays 0 when the code is unknown or the properties are equal.
        int aCompareValue = 0;
        // Mirrors the switch in compare field for field, so a change to one case must be made in
        // both places to keep primary and secondary orders in agreement.
        switch(itsThenbyParam)
        {
            case PROTEIN_ID:                
                if(itsIsDecendingOrder == true)
                    aCompareValue = theProteinDetails2.getSequenceID().compareTo(theProteinDetails1.getSequenceID());
                else
                    aCompareValue = theProteinDetails1.getSequenceID().compareTo(theProteinDetails2.getSequenceID());
                break;
            // Uses the same rank mapping as the primary switch, so ties on rank, such as two
            // different unrecognised classifications that both map to 2, stay tied here.
            case ISOFORM_CLASSIFICATION:
                    Integer aProteinClass1 = getIsoformClassificationAsInteger(theProteinDetails1.getIsoformClassification());
                    Integer aProteinClass2 = getIsoformClassificationAsInteger(theProteinDetails2.getIsoformClassification());
                    if(itsIsDecendingOrder == true)
                        aCompareValue = aProteinClass2.compareTo(aProteinClass1);
                    else
                        aCompareValue = aProteinClass1.compareTo(aProteinClass2);
                break;
            // Compares lengths as ints without subtraction, so the sign is correct for any pair of
            // values.
            case PROTEIN_LEN:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(theProteinDetails2.getProteinLength()).compareTo(Integer.valueOf(theProteinDetails1.getProteinLength()));
                else
                    aCompareValue = Integer.valueOf(theProteinDetails1.getProteinLength()).compareTo(Integer.valueOf(theProteinDetails2.getProteinLength()));
                break;
            case PROTEIN_GROUP:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(theProteinDetails2.getProteinGroupNo()).compareTo(Integer.valueOf(theProteinDetails1.getProteinGroupNo()));
                else                
                    aCompareValue = Integer.valueOf(theProteinDetails1.getProteinGroupNo()).compareTo(Integer.valueOf(theProteinDetails2.getProteinGroupNo()));
                break;
            // Uses the same Double ordering as the primary switch, so NaN behaves the same in the
            // secondary sort.
            case PROTEIN_PROBABILITY:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getProteinProbability()).compareTo(Double.valueOf(theProteinDetails1.getProteinProbability()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getProteinProbability()).compareTo(Double.valueOf(theProteinDetails2.getProteinProbability()));
                break;
            case PROTEIN_NAME:
                if(itsIsDecendingOrder == true)
                    aCompareValue = theProteinDetails2.getSeqName().compareTo(theProteinDetails1.getSeqName());
                else
                    aCompareValue = theProteinDetails1.getSeqName().compareTo(theProteinDetails2.getSeqName());
                break;                
            case PROTEIN_WEIGHT:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getProteinWeight()).compareTo(Double.valueOf(theProteinDetails1.getProteinWeight()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getProteinWeight()).compareTo(Double.valueOf(theProteinDetails2.getProteinWeight()));
                break;
            case PROTEIN_ISOELECTRIC:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getProteinIsoelectricPoint()).compareTo(Double.valueOf(theProteinDetails1.getProteinIsoelectricPoint()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getProteinIsoelectricPoint()).compareTo(Double.valueOf(theProteinDetails2.getProteinIsoelectricPoint()));
                break; 
            case PROTEIN_GROUP_PROBABILITY:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getProteinGrpProbability()).compareTo(Double.valueOf(theProteinDetails1.getProteinGrpProbability()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getProteinGrpProbability()).compareTo(Double.valueOf(theProteinDetails2.getProteinGrpProbability()));
                break;
            case PROTEIN_TOTAL_SCORE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getProteinScore()).compareTo(Double.valueOf(theProteinDetails1.getProteinScore()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getProteinScore()).compareTo(Double.valueOf(theProteinDetails2.getProteinScore()));
                break;
            case PROTEIN_NUM_OF_PEPTIDES:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Integer.valueOf(theProteinDetails2.getNoOfPeptides()).compareTo(Integer.valueOf(theProteinDetails1.getNoOfPeptides()));
                else
                    aCompareValue = Integer.valueOf(theProteinDetails1.getNoOfPeptides()).compareTo(Integer.valueOf(theProteinDetails2.getNoOfPeptides()));
                break;
            case PROTEIN_TOTAL_PERC_SEQ_COVERAGE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getSeqCoveragePerc()).compareTo(Double.valueOf(theProteinDetails1.getSeqCoveragePerc()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getSeqCoveragePerc()).compareTo(Double.valueOf(theProteinDetails2.getSeqCoveragePerc()));
                break;
            case PROTEIN_TOTAL_SPECTRA:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getTotalSpectraCount()).compareTo(Double.valueOf(theProteinDetails1.getTotalSpectraCount()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getTotalSpectraCount()).compareTo(Double.valueOf(theProteinDetails2.getTotalSpectraCount()));
                break;
            case PROTEIN_F_STATS:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getFStats()).compareTo(Double.valueOf(theProteinDetails1.getFStats()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getFStats()).compareTo(Double.valueOf(theProteinDetails2.getFStats()));
                break;
            case PROTEIN_P_VALUE:
                if(itsIsDecendingOrder == true)
                    aCompareValue = Double.valueOf(theProteinDetails2.getPValue()).compareTo(Double.valueOf(theProteinDetails1.getPValue()));
                else
                    aCompareValue = Double.valueOf(theProteinDetails1.getPValue()).compareTo(Double.valueOf(theProteinDetails2.getPValue()));
                break;
            // An unknown secondary code leaves the result at 0 and defers to the key comparison.
            default:
                aCompareValue = 0;
        }
        return aCompareValue;
    }
    /**
     * Maps a classification string to a sort rank with exact, case-sensitive matching. For
     * example, "top" does not equal "Top" and gets rank 2. A null argument throws
     * NullPointerException, because equals is called on it.
     */
    private Integer getIsoformClassificationAsInteger(String theIsoFormClassification)
    {
        // The initial 0 is replaced on every branch, so the method returns only 1, 2 or 3.
        Integer aClass = 0;
        if(theIsoFormClassification.equals("Top"))
            aClass = 3;
        else  if(theIsoFormClassification.equals("Co-Top"))
            aClass = 1;
        else
            aClass = 2;
        
        // Returned as an Integer so callers can use Integer.compareTo directly on the ranks.
        return aClass;
    }
}
