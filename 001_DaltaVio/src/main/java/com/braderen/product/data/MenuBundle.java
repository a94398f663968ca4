/*
 * Supplies two strings by key, the spectrum label and the ".png" suffix; getValue looks the key up
 * in a bundle that getBundle builds from this class's own table.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class MenuBundle extends ListResourceBundle
{
    private static ResourceBundle itsResourceBundle =  ResourceBundle.getBundle("com.braderen.product.data.MenuBundle");
    public static ResourceBundle getRBInstance() { return itsResourceBundle;}
    public static String getValue(String theKey){ return itsResourceBundle.getString(theKey);}
    public Object[][] getContents() { return itsGeneralContents; }

    static final Object[][] itsGeneralContents =
    {
	    {"MS_MS_SPECTRUM"              , "MS/MS Spectrum"},
	    {"DOT_PNG"              		, ".png"}
	};

}
