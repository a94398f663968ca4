package DaltaVio.App;

import java.awt.Color;

import com.braderen.product.data.IAppParameters;

/**
 * Program-wide constants: the result file types the parsers read (each entry names its extension,
 * dot included, and is also the type token), the window colours and the licence product symbols.
 */
public class DaltaVioConstants {
	public static final String[] INPUT_RESULT_FILE_TYPES = { IAppParameters.SEQUEST_SQT_FILE_DESC, "Mascot(.dat)",
			"X!Tandem(.xml)" };

	public static final Color DALTAVIO_BASE_COLOR = new Color(226, 232, 242);
	public static final Color DALTAVIO_TABLE_GRAY_COLOR = new Color(238, 238, 238);

	/** Licence product symbols, indexed by the licence's package code; index 0 = no licensed package. */
	public static final String[] PRODUCT_TYPE_SYMBOL_LIST = { "NONE", "STANDARD", "PROFESSIONAL" };
}
