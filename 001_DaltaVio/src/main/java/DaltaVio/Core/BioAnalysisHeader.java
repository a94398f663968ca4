package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * One functional-annotation analysis of a project (its name, e.g. a gene ontology): its namespaces
 * in the order the annotation file names them, their terms, and the terms each of the project's
 * sequences (by accession) maps to.
 */
public class BioAnalysisHeader implements Serializable
{
	private String sName;
	// namespace -> term id -> term
	private LinkedHashMap<String, TreeMap<String, BioAnalysisTerms>> lhmTerms = new LinkedHashMap<String, TreeMap<String, BioAnalysisTerms>>();
	private Hashtable<String, ArrayList<BioAnalysisTerms>> htSequenceTerms = new Hashtable<String, ArrayList<BioAnalysisTerms>>();

	public BioAnalysisHeader(String _sName) { sName = _sName; }

	public String getName() { return sName; }

	/** Maps sequence _sAccession to a term, the first one named so standing for all its lines. */
	public void addTerm(String _sAccession, String _sNameSpace, String _sTermId, String _sTermName, String _sLink)
	{
		TreeMap<String, BioAnalysisTerms> tm = lhmTerms.computeIfAbsent(_sNameSpace, k -> new TreeMap<String, BioAnalysisTerms>());
		BioAnalysisTerms term = tm.computeIfAbsent(_sTermId, k -> new BioAnalysisTerms(_sNameSpace, _sTermId, _sTermName, _sLink));
		ArrayList<BioAnalysisTerms> al = htSequenceTerms.computeIfAbsent(_sAccession, k -> new ArrayList<BioAnalysisTerms>());
		if (!al.contains(term)) al.add(term);
	}

	/** The namespace names (String). */
	public ArrayList getNameSpaces() { return new ArrayList<String>(lhmTerms.keySet()); }

	/** The terms of namespace _iNameSpace (an index of getNameSpaces), by id. */
	public ArrayList<BioAnalysisTerms> getTerms(int _iNameSpace)
	{
		return new ArrayList<BioAnalysisTerms>(lhmTerms.get(getNameSpaces().get(_iNameSpace)).values());
	}

	/** The terms sequence _sAccession maps to; empty for a sequence without any. */
	public ArrayList<BioAnalysisTerms> getSequenceTerms(String _sAccession)
	{
		return htSequenceTerms.getOrDefault(_sAccession, new ArrayList<BioAnalysisTerms>());
	}

	/** The analysis name: its protein-table column and its name in the viewer's lists. */
	@Override
	public String toString() { return sName; }

	public static final long serialVersionUID = 1L;
}
