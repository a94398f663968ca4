/*
 * Resolves an enzyme name, and optionally a set of digestion rules, into a new AnyEnzyme subclass
 * instance, then answers questions about the stored rules. The name-only getEnzyme looks for an
 * exact name and otherwise falls back to UnknownEnzyme. The rule-based getEnzyme also accepts a
 * class whose compareRules accepts the given rules, and otherwise falls back to CustomEnzyme.
 * Callers then read cut residues, blocking residues, cut side and offset through the getters,
 * which decode the integer codes held in the fields.
 */
package DaltaVio.Core.Enzymes;

import java.util.Arrays;

/**
 * Digestion rules are held as residues that cut, residues that block a cut, the cut side and an
 * offset code. The fields are protected; subclasses set them through the constructor, and only
 * setOffset changes one afterwards.
 */
public abstract class AnyEnzyme
{
	/**
	 * Side code: getCleavesAtNterm is true only for 0 and getCleavesAtCterm only for 1, so any
	 * other value makes both false.
	 */
	protected int iCleavesAt;
	/**
	 * Offset code decoded by the getOffset methods: 1 both, 2 either, 3 N-term, 4 C-term, 5 none;
	 * any other value makes every one of them return false.
	 */
	protected int iOffset;
	protected String sEnzymeName;
	/**
	 * Both residue arrays are stored as passed in, not copied, and the array getters return these
	 * same references, so a caller writing into them changes this enzyme's rules.
	 */
	protected char[] cResiduesCleave;
	protected char[] cResiduesNoCleave;

	/** Subclasses give their name and rules here. */
	protected AnyEnzyme ( String _sName, char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset )
	{
		sEnzymeName = _sName;
		cResiduesCleave = _cCleave;
		cResiduesNoCleave = _cNoCleave;
		iCleavesAt = _iCleavesAt;
		iOffset = _iOffset;
	}

	
	/**
	 * Compares _sEnzyme exactly and case-sensitively against fixed names in order, so "trypsin"
	 * matches nothing and yields UnknownEnzyme("trypsin"). A null name throws NullPointerException
	 * at the first equals call.
	 */
	public static AnyEnzyme getEnzyme ( String _sEnzyme )
	{
		if ( _sEnzyme.equals("GluC") )
			return new GluC ();
		
		if ( _sEnzyme.equals("LysC+GluC") )
			return new LysC_GluC ();
		
		if ( _sEnzyme.equals ("Trypsin") )
			return new Trypsin ();
		
		if ( _sEnzyme.equals ("Arg-C") )
			return new Arg_C ();

		if ( _sEnzyme.equals ("Asp-N") )
			return new Asp_N ();	

		if ( _sEnzyme.equals ("Asp-N_ambic") )
			return new Asp_N_ambic ();	

		if ( _sEnzyme.equals ("Chymotrypsin") )
			return new Chymotrypsin ();

		if ( _sEnzyme.equals ("CNBr") )
			return new CNBr ();

		if ( _sEnzyme.equals ("Formic_acid") )
			return new Formic_acid ();	

		if ( _sEnzyme.equals ("Lys-C") )
			return new Lys_C ();	

		if ( _sEnzyme.equals ("Lys-C/P") )
			return new Lys_C_P ();	

		if ( _sEnzyme.equals ("PepsinA") )
			return new PepsinA ();

		if ( _sEnzyme.equals ("TrypChymo") )
			return new TrypChymo ();

		if ( _sEnzyme.equals ("Tryp-CNBr") )
			return new TrypCNBr ();	

		if ( _sEnzyme.equals ("Trypsin/P") )
			return new Trypsin_P ();	

		if ( _sEnzyme.equals ("V8-DE") )
			return new V8_DE ();	

		if ( _sEnzyme.equals ("V8-E") )
			return new V8_E ();	
		
		if ( _sEnzyme.equals ("CNBr+Trypsin") )
			return new CNBr_plus_Trypsin();	
		
		if ( _sEnzyme.equals ("semiTrypsin") )
			return new SemiTrypsin();	
		
		if ( _sEnzyme.equals ("Non-specific Trypsin") )
			return new NonSpecificTrypsin();

		if ( _sEnzyme.equals ("No_Enzyme") )
			return new No_Enzyme();
		
		// enzyme on the fly
		return new UnknownEnzyme(_sEnzyme);

	}
	/**
	 * A new array is built on each call, so callers may change it. Every name listed is one that
	 * getEnzyme(String) maps to a named class rather than to UnknownEnzyme.
	 */
	public static String[] getPotentialEnzymeNames() {
		String[] zNames = {"Trypsin","Arg-C","Asp-N","Asp-N_ambic",
						   "CNBr","CNBr+Trypsin","Chymotrypsin","Formic_acid","GluC",
						   "Lys-C","Lys-C/P","LysC+GluC","PepsinA","semiTrypsin","Non-specific Trypsin",
						   "Tryp-CNBr","TrypChymo","Trypsin/P", "No_Enzyme" };
		return zNames;
	}	

	/**
	 * Turns both residue strings into char arrays and delegates; a null string throws
	 * NullPointerException before any matching.
	 */
	public static AnyEnzyme getEnzyme ( String _sEnzyme, String _sCleavageResidues,
			String _sNoCleavageResidues, int _iCleavesAt, int _iOffset )
	{
		return getEnzyme ( _sEnzyme, _sCleavageResidues.toCharArray(),
				_sNoCleavageResidues.toCharArray(), _iCleavesAt, _iOffset );
	}
	
	/**
	 * Tries each known enzyme in a fixed order, accepting an exact name or rules its compareRules
	 * accepts; the first success wins. For example, name "Trypsin" with rules that
	 * LysC_GluC.compareRules accepts returns LysC_GluC, because that check runs earlier. A
	 * CustomEnzyme from the given name and rules is built only when nothing matches.
	 */
	public static AnyEnzyme getEnzyme ( String _sEnzyme, char[] _cCleavageResidues,
			char[] _cNoCleavageResidues, int _iCleavesAt, int _iOffset )
	{
		// The name test short-circuits, so compareRules runs only when the name differs.
		if ( _sEnzyme.equals("GluC")
			|| GluC.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new GluC ();
		}
		
		if ( _sEnzyme.equals("LysC+GluC")
			|| LysC_GluC.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new LysC_GluC ();
		}
		
		if ( _sEnzyme.equals ("Trypsin")
			|| Trypsin.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Trypsin ();
		}
		
		if ( _sEnzyme.equals ("Arg-C")
			|| Arg_C.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Arg_C ();
		}

		if ( _sEnzyme.equals ("Asp-N")
			|| Asp_N.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{	
			return new Asp_N ();	
		}
		
		if ( _sEnzyme.equals ("Asp-N_ambic")
			|| Asp_N_ambic.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{	
			return new Asp_N_ambic ();	
		}

		if ( _sEnzyme.equals ("CNBr")
			|| CNBr.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new CNBr ();
		}
		
		if ( _sEnzyme.equals ("CNBr+Trypsin")
			|| CNBr_plus_Trypsin.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new CNBr_plus_Trypsin ();
		}

		if ( _sEnzyme.equals ("Chymotrypsin")
			|| Chymotrypsin.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Chymotrypsin ();
		}

		if ( _sEnzyme.equals ("Formic_acid")
			|| Formic_acid.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Formic_acid ();	
		}

		if ( _sEnzyme.equals ("Lys-C")
			|| Lys_C.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Lys_C ();	
		}

		if ( _sEnzyme.equals ("Lys-C/P")
			|| Lys_C_P.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Lys_C_P ();	
		}

		if ( _sEnzyme.equals ("PepsinA")
			|| PepsinA.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new PepsinA ();
		}
		
		if ( _sEnzyme.equals ("semiTrypsin")
				|| SemiTrypsin.compareRules( _cCleavageResidues, _cNoCleavageResidues,
						_iCleavesAt, _iOffset ) )
		{
			return new SemiTrypsin ();
		}
		
		if ( _sEnzyme.equals ("Non-specific Trypsin")
				|| NonSpecificTrypsin.compareRules( _cCleavageResidues, _cNoCleavageResidues,
						_iCleavesAt, _iOffset ) )
		{
			return new NonSpecificTrypsin ();
		}
		if ( _sEnzyme.equals ("Tryp-CNBr")
			|| TrypCNBr.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new TrypCNBr ();	
		}

		if ( _sEnzyme.equals ("TrypChymo")
			|| TrypChymo.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new TrypChymo ();
		}

		if ( _sEnzyme.equals ("Trypsin/P")
			|| Trypsin_P.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new Trypsin_P ();	
		}

		if ( _sEnzyme.equals ("V8-DE")
			|| V8_DE.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new V8_DE ();	
		}

		if ( _sEnzyme.equals ("V8-E")
			|| V8_E.compareRules( _cCleavageResidues, _cNoCleavageResidues,
					_iCleavesAt, _iOffset ) )
		{
			return new V8_E ();	
		}

		if ( _sEnzyme.equals ("No_Enzyme")
				|| No_Enzyme.compareRules( _cCleavageResidues, _cNoCleavageResidues,
						_iCleavesAt, _iOffset ) )
		{
				return new No_Enzyme ();	
		}
		// enzyme on the fly
		return new CustomEnzyme( _sEnzyme, _cCleavageResidues,
				_cNoCleavageResidues, _iCleavesAt, _iOffset );

	}
	
	public String getEnzymeName() {
		return sEnzymeName;
	}
	/**
	 * Throws ArrayIndexOutOfBoundsException when _iInx is negative or not below the array length.
	 */
	public char getCleavageResidue(int _iInx)
	{
		return cResiduesCleave[_iInx];
	}
	
	public char getNoCleavageResidue(int _iInx)
	{
		return cResiduesNoCleave[_iInx];
	}
	
	public char[] getCleavageResidues() {
		return cResiduesCleave;
	}
	
	public char[] getNoCleavageResidues() {
		return cResiduesNoCleave;
	}
	
	public boolean getCleavesAtNterm () {
		if ( iCleavesAt == 0 )
			return true;
		return false;
	}

	public boolean getCleavesAtCterm () {
		if ( iCleavesAt == 1 )
			return true;
		return false;
	}
	public boolean getOffsetBoth() {
		if ( iOffset == 1 )
			return true;
		return false;		
	}
	public boolean getOffsetEither() {
		if ( iOffset == 2 )
			return true;
		return false;		
	}
	public boolean getOffsetCterm() {
		if ( iOffset == 4 )
			return true;
		return false;		
	}
	public boolean getOffsetNterm() {
		if ( iOffset == 3 )
			return true;
		return false;
	}
	public boolean getOffsetNone() {
		if ( iOffset == 5 )
			return true;
		return false;
		}
	
	/**
	 * No range check: a value outside 1 to 5 leaves every getOffset method returning false.
	 */
	public void setOffset(int iOffset) {
		this.iOffset = iOffset;
	}

	/**
	 * Backs each enzyme's compareRules: true when the given rules are the stated ones. Residues are
	 * compared as sets, so their order and repeats do not matter.
	 */
	protected static boolean sameRules ( char[] _cCleave, char[] _cNoCleave, int _iCleavesAt, int _iOffset,
			String _sCleave, String _sNoCleave, int _iSide, int _iOff )
	{
		// Side and offset are tested first and short-circuit the array work. Example: _cCleave
		// {'R','K','R'} and _sCleave "KR" both reduce to codes [75, 82] after distinct and sorted,
		// so they match. An extra 'P' in _cCleave adds a third code and the result is false.
		return _iCleavesAt == _iSide && _iOffset == _iOff
			&& Arrays.equals(new String(_cCleave).chars().distinct().sorted().toArray(),
					_sCleave.chars().distinct().sorted().toArray())
			&& Arrays.equals(new String(_cNoCleave).chars().distinct().sorted().toArray(),
					_sNoCleave.chars().distinct().sorted().toArray());
	}
	

}
