package DaltaVio.GUI.Test;

import java.util.ArrayList;

/**
 * The data the protein set viewer's protein viewer shows when the viewer has no project:
 * quantitation rows, peptide rows and the formatted sequence (HTML).
 */
public class Controller
{
	public static ArrayList arQuantitationData = new ArrayList();
	public static ArrayList arPeptideData = new ArrayList();
	public static String seqView = "";
}
