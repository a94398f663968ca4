/*
 * Holds the message texts for fixed keys, such as prompts about missing raw spectra, confirmations
 * before changing modifications, and errors for empty input; getValue fetches a text through a
 * bundle that getBundle builds from this class's own table.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class MSGBundle extends ListResourceBundle
{
    private static ResourceBundle itsResourceBundle =  ResourceBundle.getBundle("com.braderen.product.data.MSGBundle");
    public static ResourceBundle getRBInstance() { return itsResourceBundle;}
    /**
     * Throws MissingResourceException for an unknown key; for example,
     * getValue("PROTEINSET_NOT_AVAILABLE") returns "No data is available.".
     */
    public static String getValue(String theKey){ return itsResourceBundle.getString(theKey);}
    public Object[][] getContents() { return itsGeneralContents; }

    /**
     * Embedded \n breaks split the longer texts into lines; in the two SQT prompts a blank line
     * comes before the closing question. Those two prompts share their last two lines and differ
     * only in what the first line says the files are needed for.
     */
    static final Object[][] itsGeneralContents =
    {
        {"SQT_DONOT_CONTAIN_MSIONINFO_QUANTITATION_MSG"         , "SQT files do not contain MS/MS spectra. In order to perform quantitation,\n"+
        															"you will need to supply the \"raw\" instrument files in mzXML or mzML format.\n\n"+
        															"Do you want to supply mzXML/ mzML files?"},
        {"SQT_DONOT_CONTAIN_MSIONINFO_SPECTRA_MSG"              , "SQT files do not contain MS/MS spectra. If you would like to view MS/MS spectra,\n"+
																	"you will need to supply the \"raw\" instrument files in mzXML or mzML format.\n\n"+
																	"Do you want to supply mzXML/ mzML files?"},
	    {"DELETE_MODIFICATIONS"              					, "Peptides with the selected modifications will be treated as unmodified.\n"+
     																	"Are you sure you want to continue?"},
	    {"REMOVE_PEPTIDES"              						, "Peptides modified with the selected modifications will be removed.\n"+
     																	"Are you sure you want to continue?"},
        {"SELECT_ONE_PROTEIN_SET"              					, "Please select at least one Protein Set."},
        {"FILE_ALREADY_EXIST"              						, "File already exist, want to overwrite?"},
	    {"REPORT_GENERATED_SUCCESSFULLY"              			, "Report generated successfully."},
	    {"ERROR_IN_GENERATING_REPORT"              				, "Error occured while generating report."},
	    {"SELECT_ONE_PEPTIDE_OPTION_SELECTED"              		, "Please select at least one Peptide Options."},
	    {"SELECT_ONE_PROTEIN_OPTION_SELECTED"              		, "Please select at least one Protein Options."},
	    {"INVALID_MIN_INTENSITY_PERCENTILE"              			, "Please enter the Minimum Intensity Percentile."},
	    {"INVALID_FRAGMENT_MASS_TOLERANCE"              		, "Please enter the Fragment Mass Tolerance."},
	    {"PROTEINSET_NOT_AVAILABLE"              				, "No data is available."},
	    {"FILE_LOCATION_NOT_AVAILABLE"                          , "The specified folder does not exists."}
	};

}
