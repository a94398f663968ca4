package DaltaVio.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

 /**
 * HashIndex is a hashtable structure with three levels.  The HashIndex is constructed based on:
 *
 * first KEY_SIZE characters     -----> firstLevelHashtable
 * first 2*KEY_SIZE characters   -----> secondLevelHashtable
 * Actual key  -------> thirdLevelHashtable
 *
 * KEY_SIZE is 3 as default.
 *
 */
public class HashIndex_orig {

    /** Hashtable key size.  default is 3 */
    private int KEY_SIZE = 3;


    /** the first level Hashtable */
    private Hashtable htFirstLevel = new Hashtable();

    /** need to keep the enumeration for sequential access */
    private Enumeration eFirstLevel = null;

    /** the key returned */
    private String sFirstLevelKey = null;

    /** the second level Hashtable */
    private Hashtable htSecondLevel = null;;

    /** need to keep the enumeration for sequential access */
    private Enumeration eSecondLevel = null;

    /** the second key returned */
    private String sSecondLevelKey = null;

    /** the third level Hashtable */
    private Hashtable htThirdLevel = null;;

    /** need to keep the enumeration for sequential access */
    private Enumeration eThirdLevel = null;

    /** the third key returned */
    private String sThirdLevelKey = null;


    /**
     *  Creates an empty index.
     *
     */
    public HashIndex_orig() {

    }


    /**
     * get a mapped object according to the actual key.  It will first find two hashtables first, they are first
     * and second Hashtable for origKey.  Then it does a search in the bottom Hashtable.
     *
     * @param _sOrigKey  actual key as is.
     * @return  the object that is mapped to the actual key.
     */
    public Object get(String _sOrigKey){
        // Levels are keyed by the first KEY_SIZE and first 2*KEY_SIZE characters. With KEY_SIZE 3,
        // "PEPTIDER" is filed under "PEP", then "PEPTID", then "PEPTIDER". A key shorter than a
        // prefix is used whole at that level. A null key throws NullPointerException in getKey.
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);

        if(htFirstLevel.containsKey(sKey)){
            // This reassigns the shared htSecondLevel and htThirdLevel fields, as containsKey, add
            // and remove also do. Calling any of them between find calls changes the table that
            // find and the size methods read.
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
            sKey = getKey(0, KEY_SIZE+KEY_SIZE, _sOrigKey);

            if(htSecondLevel.containsKey(sKey)){
                htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
                return htThirdLevel.get(_sOrigKey);
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }

    }


    /**
     * convenience method, find out whether the hashtables contain the actual key as is.
     *
     * @param _sOrigKey
     * @return  true if contains this key, false if doesn't contain.
     */
    public boolean containsKey(String _sOrigKey){
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);

        if(htFirstLevel.containsKey(sKey)){
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
            sKey = getKey(0, KEY_SIZE+KEY_SIZE, _sOrigKey);

            if(htSecondLevel.containsKey(sKey)){
                htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
                return htThirdLevel.containsKey(_sOrigKey);
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }



    /**
     * add in the original key and object.  Will first search for the first and second hashtables, construct such
     * hashtables if they do not exist.  Add the (actual key, object) pair into the third hashtable.
     *
     * @param _sOrigKey  actual key
     * @param _obj   object to be mapped to the actual key
     */
    public void add(String _sOrigKey, Object _obj){
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);

        if(htFirstLevel.containsKey(sKey)){
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
        }
        else{
            htSecondLevel = new Hashtable();
            htFirstLevel.put(sKey, htSecondLevel);
        }

        sKey = getKey(0, KEY_SIZE+KEY_SIZE, _sOrigKey);

        if(htSecondLevel.containsKey(sKey)){
            htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
        }
        else{
            htThirdLevel = new Hashtable();
            htSecondLevel.put(sKey, htThirdLevel);
        }

        // An existing mapping is kept, so adding a key twice leaves the first object in place.
        // Hashtable rejects null values, so a null object throws NullPointerException here.
        if(!htThirdLevel.containsKey(_sOrigKey)){
            htThirdLevel.put(_sOrigKey, _obj);
        }
    }


    /**
     * remove the object mapped to the actual key.  Will first search for the first and second hashtables, then
     * remove the key and object mapping in the third hashtable.  If the second and first hashtables become empty
     * upon the removal, they should be removed.
     *
     * @param _sOrigKey
     */
    public void remove(String _sOrigKey){
        String sKey1 = getKey(0, KEY_SIZE, _sOrigKey);
        // Each missing level ends the call quietly, so removing an absent key changes nothing.
        if (!htFirstLevel.containsKey(sKey1)) {
            return;
        }
        htSecondLevel = (Hashtable)htFirstLevel.get(sKey1);
        String sKey2 = getKey(0, KEY_SIZE+KEY_SIZE, _sOrigKey);
        if(!htSecondLevel.containsKey(sKey2)){
            return;
        }
        htThirdLevel = (Hashtable)htSecondLevel.get(sKey2);
        if(!htThirdLevel.containsKey(_sOrigKey)){
            return;
        }

        // ok, we have reached here, the key-obj mapping exists, it must be in the thirdLevel Hashtable.
        htThirdLevel.remove(_sOrigKey);

        // if the thirdLevel htbale becomes empty, remove it
        if (htThirdLevel.isEmpty()) {
            // Empty tables are pruned upward so every stored table holds at least one key. Because
            // of this, a freshly opened third-level enumeration in find always yields a key.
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
    private String getKey(int _iStart, int _iEnd, String _sOrigKey){
        // With _iStart 0 this test is length >= _iEnd. "PEPT" gives "PEP" for end 3 but stays
        // "PEPT" for end 6. Hashtable compares keys with equals, so intern does not affect
        // matching.
        if(_sOrigKey.length() >= _iEnd-_iStart){
            return _sOrigKey.substring(_iStart, _iEnd).intern();
        }
        else{
            return _sOrigKey;
        }
    }


    public int sizeFirstLevel(){
        return htFirstLevel.size();
    }


    /**
     * Size of whichever second-level table the last get, containsKey, add, remove or find reached.
     * Throws NullPointerException if none has been reached yet.
     */
    public int sizeSecondLevel(){
        return htSecondLevel.size();
    }


    /**
     * Same rule as sizeSecondLevel, for the third level.
     */
    public int sizeThirdLevel(){
        return htThirdLevel.size();
    }



    /**
     * search for the input string.  Returns the mapped key if it is found.
     *
     * @param _strSource
     * @return  the key if found, null if not found.
     */
    public String find(String _strSource){

        // Returns one key per call, resuming from the enumerations kept in fields. A first- or
        // second-level key matches when it occurs anywhere in _strSource. Third-level keys are
        // returned without being checked against the source. initEnumeration resets only
        // eFirstLevel, so second- and third-level enumerations left from an unfinished run are
        // drained first. Returns null before initEnumeration and once every level is used up.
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
                    if(_strSource.contains(sKey)){
                        bFound = true;
                        sSecondLevelKey = sKey;
                    }
                }// end of while

                if(bFound){
                    htThirdLevel = (Hashtable)htSecondLevel.get(sSecondLevelKey);
                    eThirdLevel = htThirdLevel.keys();
                    // The new third-level table is never empty, so this call returns a key at
                    // once.
                    return find(_strSource);
                }
            }// end of if checking secondLevel htable

        }// end of else checking for secondLevel htable

        // no more elements for 2nd and 3rd level htable, check the 1st level htable
        if(eFirstLevel != null && eFirstLevel.hasMoreElements()){
            String sKey = null;
            boolean bFound = false;
            while(eFirstLevel.hasMoreElements() && !bFound){
                sKey = (String)eFirstLevel.nextElement();
                if(_strSource.contains(sKey)){
                    bFound = true;
                    sFirstLevelKey = sKey;
                }
            }// end of while

            if(bFound){
                htSecondLevel = (Hashtable)htFirstLevel.get(sFirstLevelKey);
                eSecondLevel = htSecondLevel.keys();

                // If no second-level key under this prefix matches, the recursive call falls
                // through to try the next first-level key. Recursion depth can therefore grow with
                // the number of matching first-level keys.
                return find(_strSource);

            }// end of if double-checking if such a sequence exists
            else{
                return null;
            }// end of else for bFound
        }// end of if for 1st level htable
        else{
            return null;
        }

    }// end of method find



    /**
     * convenience method for user to call initEnumeration and find to do sequential search..
     *
     * @return  true if there are more elements, false if not.
     */
    public boolean hasMoreElements(){

            // True means keys remain to examine, not that find will return a non-null match.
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
      * find(_strSource).  This method only for resetting the enumeration parameter.
      *
      */
    public void initEnumeration(){
        // set enumeration on firstLevel htable
        eFirstLevel = htFirstLevel.keys();
    }


}// end of class
