/*
 * Stores NRPeptides objects under string keys in three nested Hashtables: first by the key's first
 * three characters, then by the next three, then by the full key. Lookups, inserts and removals
 * all walk that path, and removal prunes tables it leaves empty. One shared cursor drives both
 * nextElement, which visits every value, and find, which visits only keys whose chunks occur in a
 * text; that cursor is three stored enumerators plus the current second- and third-level tables.
 * Either method must follow initEnumeration, and get, containsKey, add and remove also overwrite
 * the current-table fields.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class HashIndex implements Serializable {
	/**
	 * Chunk length for the first two levels: key "PEPTIDEK" is filed under "PEP", then "TID", then
	 * "PEPTIDEK".
	 */
	private int KEY_SIZE=3;
	private Hashtable htFirstLevel=new Hashtable();
	private transient Enumeration eFirstLevel=null;
	private transient String sFirstLevelKey=null;
	
	private Hashtable htSecondLevel=null;
	private transient Enumeration eSecondLevel=null;
	private transient String sSecondLevelKey;
	
	private Hashtable htThirdLevel=null;
	private transient Enumeration eThirdLevel=null;
	private transient String sThirdLevelKey;
	
	/**
	 * Counts keys added minus keys removed; being transient, it reads 0 after deserialization
	 * whatever the tables hold.
	 */
	private transient int numPeptides=0;


	public int getNumPeptides(){
		return numPeptides;
	}

	
	// Keys are peptide sequences, indexed by their first and second KEY_SIZE-long chunks
	public NRPeptides get(String _sOrigKey){
		// Sets htSecondLevel and htThirdLevel as a side effect, so calling this mid-enumeration
		// changes what nextElement reads next.
		String sKey=getKey(0,KEY_SIZE,_sOrigKey);
		if (htFirstLevel.containsKey(sKey)){
			htSecondLevel=(Hashtable)htFirstLevel.get(sKey);
			sKey=getKey(KEY_SIZE,KEY_SIZE+KEY_SIZE,_sOrigKey);
			if (htSecondLevel.containsKey(sKey)){
				htThirdLevel=(Hashtable)htSecondLevel.get(sKey);
				return (NRPeptides)htThirdLevel.get(_sOrigKey);
			}else return null;
		}else return null;
	}

	public boolean containsKey(String _sOrigKey){
		String sKey=getKey(0,KEY_SIZE,_sOrigKey);
		if (htFirstLevel.containsKey(sKey)){
			htSecondLevel=(Hashtable)htFirstLevel.get(sKey);
			sKey=getKey(KEY_SIZE,KEY_SIZE+KEY_SIZE,_sOrigKey);
			if (htSecondLevel.containsKey(sKey)){
				htThirdLevel=(Hashtable)htSecondLevel.get(sKey);
				return htThirdLevel.containsKey(_sOrigKey);
			}else return false;
		}else return false;
	}
	
	/**
	 * Creates missing first- and second-level tables on the way down; a key already present keeps
	 * its first object and the new one is dropped.
	 */
	public void add(String _sOrigKey,NRPeptides _obj){
		String sKey=getKey(0,KEY_SIZE,_sOrigKey);
		if (htFirstLevel.containsKey(sKey))
			htSecondLevel=(Hashtable)htFirstLevel.get(sKey);
		else{
			htSecondLevel=new Hashtable();
			htFirstLevel.put(sKey,htSecondLevel);
		}
		sKey=getKey(KEY_SIZE,KEY_SIZE+KEY_SIZE,_sOrigKey);
		if (htSecondLevel.containsKey(sKey))
			htThirdLevel=(Hashtable)htSecondLevel.get(sKey);
		else{
			htThirdLevel=new Hashtable();
			htSecondLevel.put(sKey,htThirdLevel);
		}

		if (!htThirdLevel.containsKey(_sOrigKey)){
			htThirdLevel.put(_sOrigKey,_obj);
			numPeptides++;
		}
	}

	public void remove(String _sOrigKey){
		String sKey1=getKey(0,KEY_SIZE,_sOrigKey);
		if (htFirstLevel.containsKey(sKey1)){
			htSecondLevel=(Hashtable)htFirstLevel.get(sKey1);
			String sKey2=getKey(KEY_SIZE,KEY_SIZE+KEY_SIZE,_sOrigKey);
			if (htSecondLevel.containsKey(sKey2)){
				htThirdLevel=(Hashtable)htSecondLevel.get(sKey2);
				if (htThirdLevel.containsKey(_sOrigKey)){
					htThirdLevel.remove(_sOrigKey);
					numPeptides--;
					// Check if have to remove others
					if (htThirdLevel.isEmpty()){
						// Drops the emptied third-level table and, if that empties the second
						// level too, its first-level entry, so enumeration never meets an empty
						// table.
						htSecondLevel.remove(sKey2);
						if (htSecondLevel.isEmpty())
							htFirstLevel.remove(sKey1);
					}
				}
			}else return;
		}else return;
	}

	private String getKey(int _iStart,int _iEnd,String _sOrigKey){
		// When fewer characters remain than the window needs, the tail is used: for "PEPTI" the
		// second-level chunk is "TI".
		if (_sOrigKey.length()-_iStart<_iEnd-_iStart)
			return _sOrigKey.substring(_iStart);
		else
			return _sOrigKey.substring(_iStart,_iEnd);
	}

// Management functions
	public int sizeFirstLevel(){
		return htFirstLevel.size();
	}

	/**
	 * Returns the next full key whose first chunk, and first and second chunks joined, both occur
	 * in _strSource, or null when none remain; the full key itself is not tested against the text.
	 * Progress is kept between calls, so one enumeration should pass the same _strSource each
	 * time.
	 */
	public String find(String _strSource){
		//Third level
		if (eThirdLevel!=null && eThirdLevel.hasMoreElements()){
			sThirdLevelKey=(String)eThirdLevel.nextElement();
			return sThirdLevelKey;
		}else{
			//Second level
			if (eSecondLevel!=null && eSecondLevel.hasMoreElements()){
				String sKey="";
				boolean bFound=false;
				while(eSecondLevel.hasMoreElements() && !bFound){
					sKey=(String)eSecondLevel.nextElement();
					if (_strSource.contains(sFirstLevelKey+sKey)){
						bFound=true;
						sSecondLevelKey=sKey;
					}
				}
				if (bFound){
					htThirdLevel=(Hashtable)htSecondLevel.get(sSecondLevelKey);
					eThirdLevel=htThirdLevel.keys();
					return find(_strSource);
				}
			}
			//First level
			if (eFirstLevel!=null && eFirstLevel.hasMoreElements()){
				String sKey="";
				boolean bFound=false;
				while(eFirstLevel.hasMoreElements() && !bFound){
					sKey=(String)eFirstLevel.nextElement();
					if (_strSource.contains(sKey)){
						bFound=true;
						sFirstLevelKey=sKey;
					}
				}
				if (bFound){
					htSecondLevel=(Hashtable)htFirstLevel.get(sFirstLevelKey);
					eSecondLevel=htSecondLevel.keys();
					eThirdLevel=null;
					return find(_strSource);
				}else
					return null;
			}else
				return null;
		}
	}

	/**
	 * Walks every stored value depth first, moving to the next second- or first-level table when
	 * the current one is used up, and returns null after the last.
	 */
	public NRPeptides nextElement(){
		// Third level
		if (eThirdLevel!=null && eThirdLevel.hasMoreElements()){
			String sKey=(String)eThirdLevel.nextElement();
			return (NRPeptides)htThirdLevel.get(sKey);
		}else{
			// Second level
			if (eSecondLevel!=null && eSecondLevel.hasMoreElements()){
				String sKey=(String)eSecondLevel.nextElement();
				htThirdLevel=(Hashtable)htSecondLevel.get(sKey);
				eThirdLevel=htThirdLevel.keys();
				return nextElement();
			}else{
				//First level
				if (eFirstLevel!=null && eFirstLevel.hasMoreElements()){
					String sKey=(String)eFirstLevel.nextElement();
					htSecondLevel=(Hashtable)htFirstLevel.get(sKey);
					eSecondLevel=htSecondLevel.keys();
					eThirdLevel=null;
					return nextElement();
				}else
					return null;
			}
		}
	}

	public boolean hasMoreElements(){
		// Third level
		if (eThirdLevel!=null && eThirdLevel.hasMoreElements())
			return true;
		else{
			// Second level
			if (eSecondLevel!=null && eSecondLevel.hasMoreElements())
				return true;
			else{
				// First level
				if (eFirstLevel!=null && eFirstLevel.hasMoreElements())
					return true;
				else{
					// Clearing the enumerators on exhaustion lets the next initEnumeration start
					// without its warning.
					eFirstLevel=null;
					eSecondLevel=null;
					eThirdLevel=null;
					return false;
				}
			}
		}
	}

	public void closeEnumeration(){
		eThirdLevel=null;
		eSecondLevel=null;
		eFirstLevel=null;
	}

	public void initEnumeration(){
		// An unfinished cursor is reported and discarded; the new enumeration starts again from
		// the first level.
		if (eFirstLevel!=null){
			System.out.println("Synchronization issue. Already initialized key enumerator.");
			closeEnumeration();
		}
		eFirstLevel=htFirstLevel.keys();
		eSecondLevel=null;
		eThirdLevel=null;
	}

	public static final long serialVersionUID = -2939370416523049786L;

	/** The peptide-spectrum matches the stored peptides hold (runs an enumeration). */
	public int getNumTotalParsedPeptides(){
		// Sums getMatches().size() over all values using the shared cursor, so it ends any
		// enumeration a caller had running.
		int iNum=0;
		for (initEnumeration();hasMoreElements();) iNum+=nextElement().getMatches().size();
		return iNum;
	}

	/** The known modifications the stored peptides carry, by name (runs an enumeration). */
	public Hashtable<String,Modifications> getModHash(){
		Hashtable<String,Modifications> ht=new Hashtable<String,Modifications>();
		for (initEnumeration();hasMoreElements();)
			for (String s:nextElement().getModifications().split(";")){
				// Each ';'-separated part containing '(' is cut before its last '(' and trimmed,
				// so "Foo (3)" looks up "Foo"; other parts are skipped, and keying by name
				// collapses repeats.
				Modifications mod=s.contains("(")?Modifications.findKnown(s.substring(0,s.lastIndexOf('(')).trim(),null):null;
				if (mod!=null) ht.put(mod.getName(),mod);
			}
		return ht;
	}
}
