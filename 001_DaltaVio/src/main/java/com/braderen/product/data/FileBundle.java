/*
 * Maps fixed keys to folder and file names: the static field asks getBundle for this class's own
 * base name, and getValue reads keys from that bundle, which gets its entries from the table
 * returned by getContents.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class FileBundle extends ListResourceBundle
{
    private static ResourceBundle itsResourceBundle =  ResourceBundle.getBundle("com.braderen.product.data.FileBundle");
    public static ResourceBundle getRBInstance() { return itsResourceBundle;}
    /**
     * Throws MissingResourceException for a key not in the table; for example,
     * getValue("DATA_FILES_FOLDER") returns "Data".
     */
    public static String getValue(String theKey){ return itsResourceBundle.getString(theKey);}
    public Object[][] getContents() { return itsGenralContents; }
    
	static final Object[][] itsGenralContents =
    {
        {"DATA_FILES_FOLDER"   			, "Data"          },
        {"DEFAULT_PROJECT" 				, "DefaultProject"},
        {"DEMO_PROJECT"  			    , "DemoProject"  },
        {"OUT_FILES_FOLDER"             , "Output"},
        {"ACTIVATION_INFO_FILE"			, "DaltaVio.dat"},
        {"MSMS_SPECTRA_IMAGES_FOLDER"   , "SpectraImages"     }
    };

}
