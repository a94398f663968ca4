package DaltaVio.Core;

import java.io.Serializable;

/**
 * One term of a functional-annotation analysis (a gene ontology term, a pathway, ...): its
 * namespace, id, name and the web page it links to ("" when the annotation file gives none).
 */
public class BioAnalysisTerms implements Serializable
{
	private String sNameSpace, sTermId, sTermName, sLink;

	public BioAnalysisTerms(String _sNameSpace, String _sTermId, String _sTermName, String _sLink)
	{
		sNameSpace = _sNameSpace;
		sTermId = _sTermId;
		sTermName = _sTermName;
		sLink = _sLink;
	}

	public String getNameSpace() { return sNameSpace; }
	public String getTermId() { return sTermId; }
	public String getTermName() { return sTermName; }
	public String getLink() { return sLink; }

	/** "<id> <name>", the id alone when the term has no name: the term's label in tables, charts and the term counts. */
	@Override
	public String toString() { return sTermName.isEmpty() ? sTermId : sTermId + " " + sTermName; }

	public static final long serialVersionUID = 1L;
}
