package DaltaVio.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

 /**
 * PeptideIndex is a hashtable structure with three levels, used to index peptide sequences for quick search.
 * The peptideIndex is constructed based on:
 *
 * first KEY_SIZE characters     -----> firstLevelHashtable
 * first 2*KEY_SIZE characters   -----> secondLevelHashtable
 * Actual peptide sequence ------->  thirdLevelHashtable
 *
 * KEY_SIZE is 3 as default.
 *
 */
public class PeptideIndex {

    /** Hashtable key size, default 3 */
    private int KEY_SIZE = 3;


    /** the first level Hashtable */
    private Hashtable htFirstLevel = new Hashtable();

    /** need to keep the enumeration for sequential access */
    private transient Enumeration eFirstLevel = null;

    /** the key returned */
    private String sFirstLevelKey = null;

    /** the second level Hashtable */
    private Hashtable htSecondLevel = null;;

    /** need to keep the enumeration for sequential access */
    private transient Enumeration eSecondLevel = null;

    /** the second key returned */
    private String sSecondLevelKey = null;

    /** the third level Hashtable */
    private Hashtable htThirdLevel = null;;

    /** need to keep the enumeration for sequential access */
    private transient Enumeration eThirdLevel = null;

    /** the third key returned */
    private String sThirdLevelKey = null;

    /**
     * Counts a sequence only when it is first added; removePeptide decreases it.
     */
    private int numPeptides = 0;






    /**
     *  Creates an empty index.
     *
     */
    public PeptideIndex() {

    }

    /**
     *
     * @return  the number of distinct peptide sequences stored
     */
    public int getNumPeptides() {
        return this.numPeptides;
    }


    /**
     * add in the peptide sequence.  Will first search for the first and second hashtables, construct such
     * hashtables if they do not exist.  Add the (peptide sequence, "seen") pair into the third hashtable.
     *
     * @param _sPepSeq  peptide sequence
     */
    public void addPeptide(String _sPepSeq){
        // With KEY_SIZE 3, "PEPTIDER" is filed under "PEP", then "PEPTID". A sequence shorter than
        // a prefix is used whole at that level. This reassigns the shared htSecondLevel and
        // htThirdLevel that nextElement and the size methods read.
        String sKey = getKey(0, KEY_SIZE, _sPepSeq);

        if(htFirstLevel.containsKey(sKey)){
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
        }
        else{
            htSecondLevel = new Hashtable();
            htFirstLevel.put(sKey, htSecondLevel);
        }

        sKey = getKey(0, KEY_SIZE+KEY_SIZE, _sPepSeq);

        if(htSecondLevel.containsKey(sKey)){
            htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
        }
        else{
            htThirdLevel = new Hashtable();
            htSecondLevel.put(sKey, htThirdLevel);
        }

        if(!htThirdLevel.containsKey(_sPepSeq)){
            // Only the keys matter. The value is a placeholder because Hashtable rejects null
            // values.
            htThirdLevel.put(_sPepSeq, "1");    // 1 indicates the peptide is seen
            this.numPeptides += 1;

        }
    }





    /**
     * remove the peptide.  Will first search for the first and second hashtables, then
     * remove the peptide sequence in the third hashtable.  If the second and first hashtables become empty
     * upon the removal, they should be removed.
     *
     * @param _sPepSeq
     */
    public void removePeptide(String _sPepSeq){
        String sKey1 = getKey(0, KEY_SIZE, _sPepSeq);
        // Absent sequences return without any change; numPeptides falls only when one is removed.
        if (!htFirstLevel.containsKey(sKey1)) {
            return;
        }
        htSecondLevel = (Hashtable)htFirstLevel.get(sKey1);
        String sKey2 = getKey(0, KEY_SIZE+KEY_SIZE, _sPepSeq);
        if(!htSecondLevel.containsKey(sKey2)){
            return;
        }
        htThirdLevel = (Hashtable)htSecondLevel.get(sKey2);
        if(!htThirdLevel.containsKey(_sPepSeq)){
            return;
        }

        // ok, we have reached here, the key-obj mapping exists, it must be in the thirdLevel Hashtable.
        htThirdLevel.remove(_sPepSeq);
        this.numPeptides -= 1;

        // if the thirdLevel htbale becomes empty, remove it
        if (htThirdLevel.isEmpty()) {
            // Pruning empty tables keeps every stored table non-empty, which lets nextElement
            // return a sequence as soon as it opens a third-level table.
            htSecondLevel.remove(sKey2);
            // if the secondLevel is empty, remove it
            if (htSecondLevel.isEmpty()) {
                htFirstLevel.remove(sKey1);
            }// end of if for deleting secondLevel htable
        }// end of if for deleting thirdLevel htable

    }



    /**
     *  get the substring from _iStart to _iEnd
     */
    private String getKey(int _iStart, int _iEnd, String _sPepSeq){
        String sKey = _sPepSeq;
        // Start is always 0, so this test is length >= _iEnd, and shorter sequences are returned
        // whole.
        if(_sPepSeq.length() >= _iEnd-_iStart){
                sKey = _sPepSeq.substring(_iStart, _iEnd);
        }
        return sKey;
    }


    public int sizeFirstLevel(){
        return htFirstLevel.size();
    }


    public int sizeSecondLevel(){
        // Reads the table last reached by any add, remove or nextElement, and throws
        // NullPointerException before one exists.
        return htSecondLevel.size();
    }


    public int sizeThirdLevel(){
        return htThirdLevel.size();
    }



    /**
     * search for the next peptide.  Returns the mapped key if it is found. This function will call itself recursively to
     * retrieve the peptide sequences whose index keys occur in the input string.
     *
     * @param _strSequence
     * @return  the peptide sequence if next sequence is found, null if no more sequence is found.
     */
    public String nextElement(String _strSequence){

        // Each call resumes from the kept enumerations. Prefix keys match when they occur anywhere
        // in _strSequence. Third-level sequences are returned unchecked, so results are candidates
        // only. initEnumeration resets only the first level. Returns null when nothing is left or
        // no enumeration has been started.
        if(eThirdLevel != null && eThirdLevel.hasMoreElements()){
            sThirdLevelKey = (String)eThirdLevel.nextElement();
            return sThirdLevelKey;
        }
        else{   // check for third level htable

            if(eSecondLevel != null && eSecondLevel.hasMoreElements()){
                String sKey = null;
                boolean bFound = false;
                while(eSecondLevel.hasMoreElements() && !bFound){
                    sKey = (String)eSecondLevel.nextElement();
                    if(_strSequence.contains(sKey)){
                        bFound = true;
                        sSecondLevelKey = sKey;
                    }
                }// end of while

                if(bFound){
                    htThirdLevel = (Hashtable)htSecondLevel.get(sSecondLevelKey);
                    eThirdLevel = htThirdLevel.keys();
                    return nextElement(_strSequence);
                }
            }// end of if checking secondLevel htable

        }// end of else checking for secondLevel htable

        // no more elements for 2nd and 3rd level htable, check the 1st level htable
        if(eFirstLevel != null && eFirstLevel.hasMoreElements()){
            String sKey = null;
            boolean bFound = false;
            while(eFirstLevel.hasMoreElements() && !bFound){
                sKey = (String)eFirstLevel.nextElement();
                if(_strSequence.contains(sKey)){
                    bFound = true;
                    sFirstLevelKey = sKey;
                }
            }// end of while

            if(bFound){
                htSecondLevel = (Hashtable)htFirstLevel.get(sFirstLevelKey);
                eSecondLevel = htSecondLevel.keys();

                // When no second-level key matches, this falls through to the next first-level
                // key, so recursion depth grows with the number of matching prefixes.
                return nextElement(_strSequence);

            }// end of if double-checking if such a sequence exists
            else{
                return null;
            }// end of else for bFound
        }// end of if for 1st level htable
        else{
            return null;
        }

    }// end of method nextElement()



    /**
     * convenience method for user to call initEnumeration and nextElement to do sequential search..
     *
     * @return  true if there are more elements, false if not.
     */
    public boolean hasMoreElements(){

            // True does not promise that nextElement will return a non-null sequence.
            if(eThirdLevel != null && eThirdLevel.hasMoreElements()){
                return true;
            }
            else if(eSecondLevel != null && eSecondLevel.hasMoreElements()){
                return true;
            }
            else if (eFirstLevel != null && eFirstLevel.hasMoreElements()){
                return true;
            }
            else{
                return false;
            }
    }



     /**
      * initiate the sequential search procedure.  Get mappedKey from string source through the method
      * nextElement(_strSource).  This method only for resetting the enumeration parameter.
      *
      */
    public void initEnumeration(){
        // set enumeration on firstLevel htable
        eFirstLevel = htFirstLevel.keys();
    }


}// end of class
