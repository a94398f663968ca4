package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ProteinSetViewer extends DaltaVioFrame_Int
{
	private DaltaVioProteome piq;

	private MenuBar				menuBar;

	private final ProteinColumnSelect	proColSelect;
	private final NormalizationDialog	scNormDialog;
	private MS1QuantSettingsDialog		ms1QuantSettingsDialog;
	private final LabelFreeQuantSettingsDialog labelFreeQuantDialog;
	private final UpdateFunctionalAnnotationsDialog	updateFunctionalAnnotationsDialog;

	private GenerateReportDialog itsGenerateReportDialog;
	private boolean isGenerateReportInProgress=false;
	private boolean itsIsReportGeneratatedSuccessfully=false;;
	
	//**********************************************************************
	//
	//		Callback functions
	//
	//**********************************************************************

	/*
	 *	Copies the settings from the MS1 quant dialog into a new
	 *	MS1 quant settings object of the proteome and hides the dialog.
	*/
	public boolean processApplyMS1QuantChanges()
	{
		// The new settings object must be created before getCurrentMS1QuantSettingsObj is read, so
		// that every value below is written to the new object.
		piq.createNewMS1QuantPSSettingsObj ( );
		// An empty selection leaves the current reporter quant reference group unchanged.
		if ( !ms1QuantSettingsDialog.getSelectedGroup ( ).equals ( "" ) )
			piq.setReporterQuantReferenceGroup ( ms1QuantSettingsDialog.getSelectedGroup ( ) );

		MS1QuantPSSettings	newSettings = piq.getCurrentMS1QuantSettingsObj ( );

		newSettings.setMS1CurrentPeakWidth ( ms1QuantSettingsDialog.getCurPeakWidth ( ) );
		newSettings.setMS1CurrentNumScans ( ms1QuantSettingsDialog.getCurNumTopScans ( ) );
		newSettings.setMS1MaxRTShift ( ms1QuantSettingsDialog.getRT_Tolerance ( ) );
		newSettings.setMS1QuantifyTopPeaksInElution ( ms1QuantSettingsDialog.getQuantifyTopPeaks ( ) );
		newSettings.setUseSmoothCurve ( ms1QuantSettingsDialog.getUseSmoothCurve ( ) );
		newSettings.setMS1UserDefinedWindow ( ms1QuantSettingsDialog.getUserDefinedElutionWindow ( ) );
		newSettings.setMS1MinSignal2Noise ( ms1QuantSettingsDialog.getSignal2Noise ( ) );
		newSettings.setMS1SubtractBackground ( ms1QuantSettingsDialog.getPerfBackgroundSubtraction ( ) );
		newSettings.setUseSameScansForAllSpecies ( ms1QuantSettingsDialog.getUseSameScans ( ) );
		newSettings.setMS1PercentPeakHeight ( ms1QuantSettingsDialog.getPercentPeakHeight ( ) );
		newSettings.setUseTopPrecursors ( ms1QuantSettingsDialog.useTopPrecursors ( ) );
		newSettings.setNumTopPrecursors ( ms1QuantSettingsDialog.getNumTopPrecursors ( ) );
		newSettings.setUseMinIsoScore ( ms1QuantSettingsDialog.useMinIsoScore ( ) );
		newSettings.setMinIsoScore ( ms1QuantSettingsDialog.getMinIsoScore ( ) );
		// Deconvolution and incomplete-labeling correction are only copied when theoretical
		// isotopic distribution data exists. Without that data, the new object keeps its own
		// values for them.
		if ( piq.getProteomeUserSettings ( ).hasTheoreticalIsotopicDistributionData ( ) == true )
		{
			newSettings.setDeconvoluteSpecies ( ms1QuantSettingsDialog.getDeconvoluteSpecies ( ) );
			newSettings.setCorrectIncompleteLabeling ( ms1QuantSettingsDialog.getCorrectIntensities ( ) );

			ms1QuantSettingsDialog.updateTheoreticalIsotopeData ( getProteome ( ) );
		}

		newSettings.setRequirePSM ( ms1QuantSettingsDialog.getRequirePSM ( ) );

		ms1QuantSettingsDialog.setVisible ( false );

		// Always returns true. The dialog is hidden whatever was entered.
		return ( true );
	}
	
	public void updateIsotopicQuantDialog ( int _iPercent )
	{
	}
	
	
	
	public void processShowLabelFreeQuantDialog ( )
	{
		labelFreeQuantDialog.setGroups ( piq.getSchemaGroupNames ( ), piq.getLabelFreeQuantReferenceGroups ( ) );
		labelFreeQuantDialog.setUseIntensitiesForRelExp ( piq.getUseIntensitiesForLabelFreeRelExp ( ) );
		labelFreeQuantDialog.setVisible ( true );
	}
	
	public void processApplyLabelFreeQuantChanges ( )
	{
		// An empty reference group list keeps the existing groups. The intensity setting on the
		// next line is applied either way.
		if ( labelFreeQuantDialog.getRefGroups ( ).size ( ) > 0 )
			piq.setLabelFreeQuantReferenceGroups ( labelFreeQuantDialog.getRefGroups ( ) );
		piq.setUseIntensitiesForLabelFreeRelExp ( labelFreeQuantDialog.useIntensitiesForRelExp ( ) );
	}
	
	public void processUpdateNormalizationView ( )
	{
		// The control-protein method uses the current run and the gene ids chosen in the dialog.
		// Otherwise the normalization data comes from totals.
		if ( scNormDialog.getControlProteinsMethod ( ) == true )
		{
			scNormDialog.setTableData( piq.getNormalizationDataForControlProteins ( getCurRunIndex ( ), scNormDialog.getGeneIds ( ) ) );
		}
		else
		{
			scNormDialog.setTableData( piq.getNormalizationDataForTotals ( ) );
		}		
	}
	
	
	public boolean getAvailableProgramFunctionalAnalyses ( )
	{		
		return ( piq.hasAvailableProgramFunctionalAnalyses ( ) );
	}
	

	public boolean processApplyUpdateFunctionalAnnotations ( )
	{
		int		iNumMapped = 0;
				
		iNumMapped = piq.setProjectBioAnalysesForNewProject ( updateFunctionalAnnotationsDialog.getSelectedDatabase ( ) );				
		// The menu is only enabled when at least one protein was mapped and the project has
		// non-empty bio-analysis headers. Otherwise the message is shown and the menu is disabled.
		if ( iNumMapped > 0 && piq.getProjectBioAnalysisHeaders ( ) != null && piq.getProjectBioAnalysisHeaders ( ).size ( ) > 0 )
		{
			menuBar.setFuncAnnot ( true );
			proColSelect.setBioAnalyses ( piq.getBioAnalyses ( ) );
			piq.upateProjectBioAnalysesAfterManualConfiguration ( );		
		}
		else
		{
			JOptionPane pane = new JOptionPane();
	            JOptionPane.showMessageDialog(null, "<html>Sorry, DaltaVio did not find any terms from database \"" + updateFunctionalAnnotationsDialog.getSelectedDatabase ( ) + "\" matching to proteins in your proteome." + 
	                        "<br><br><center>Verify that the Sequence IDs in your proteome match those in the selected database.</center></html>",
	                    "Information", JOptionPane.INFORMATION_MESSAGE);
			
			menuBar.setFuncAnnot ( false );
		}
		
		// The return value depends only on the mapped count. It can be true even though the menu
		// was just disabled because the headers were missing.
		if ( iNumMapped > 0 )
			return ( true );
		else
			return ( false );
	}
	
	public ArrayList<String>	getAnalysesForAvailableProgramFunctionalAnalyses ( String _sDBName )
	{
		return ( piq.getAnalysesForAvailableProgramFunctionalAnalyses ( _sDBName ) );
	}
	
	public void processShowUpdateFunctionalAnnotations ( )
	{
		ArrayList<String> alDatabases = piq.getDatabasesForAvailableProgramFunctionalAnalyses ( );
		updateFunctionalAnnotationsDialog.setDatabaseName ( piq.getCurTargetDbName ( ) );
		updateFunctionalAnnotationsDialog.setDatabases ( alDatabases );			
		// Requires at least one database. The analyses shown at first are those of the first
		// database in the list.
		updateFunctionalAnnotationsDialog.setAnalyses ( piq.getAnalysesForAvailableProgramFunctionalAnalyses ( alDatabases.get ( 0 ) ) );
		updateFunctionalAnnotationsDialog.setVisible ( true );		
	}
	
	public Hashtable<String, Integer> getTermsToNumSequences ( int _iBioDataSourceIndex )
	{
		return ( piq.getTermsToNumSequences ( getCurRunIndex ( ), _iBioDataSourceIndex ) );
	}
	
	/**
	 * Appends a description of the active quantitation mode to the parameters panel of the last
	 * run. If no quant mode flag is set, nothing is written.
	 */
	private void setProteinSetLogParamsQuantOutput ( )
	{
		String		sPeaks, sSource, sWindow;

		// Branch order matters, because only the first matching quant mode is logged. Label-free
		// MS1 quant without intensities for relative expression is logged as spectral counting,
		// and reporter quant is logged only when no earlier mode is on.
		if ( piq.getUseLabelFreeSC ( ) == true || ( piq.getUseLabelFreeMS1Quant ( ) == true && piq.getUseIntensitiesForLabelFreeRelExp ( ) == false ) )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by Spectral Counting." );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
		}
		else if ( piq.getUsePrecursorIntensityQuant ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by Precursor Intensities." );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
			if ( piq.getUseIntensitiesForLabelFreeRelExp ( ) )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Using precursor intensities for relative expression calculations" );
		}
		else if ( piq.getUseIsotopicMS1Quant ( ) == true || piq.getUseLabelFreeMS1Quant ( ) == true )
		{
			if ( piq.getUseIsotopicMS1Quant ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Isotopic Quantitation by MS1 Ion Chromatogram." );
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantitation reference group: " + piq.getLabelQuantReferenceGroup ( ) );				
			}
			else
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by MS1 Ion Chromatogram." );
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
			}
				
			sPeaks = "Top " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1CurrentNumScans ( ) + " Scans in XIC";
			// Anything other than top-peaks quantification is logged as total area, and the scan
			// count is not shown.
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1QuantifyTopPeaksInElution ( ) == false )
				sPeaks = "Total Area";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantify using: " + sPeaks );

			sSource = "Raw Intensities";
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseSmoothCurve ( ) == true )
				sSource = "Smoothed Intensities";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Data source: " + sSource );

			// The peak-width limit is only reported for a user-defined window. Otherwise the
			// automatic wording replaces it.
			sWindow = "Maximum of " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1CurrentPeakWidth ( ) + " scans beyond id'd peptides";

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1UserDefinedWindow ( ) == false )
				sWindow = "Automatically determined by DaltaVio";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Elution window determined by: " + sWindow );

			// A signal-to-noise threshold of zero or less is treated as unset and is not logged.
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1MinSignal2Noise ( ) > 0.0 )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Minimum signal-to-noise: " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1MinSignal2Noise ( ) );
			}

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseTopPrecursors ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Relative expression by top " + piq.getCurrentMS1QuantSettingsObj ( ).getNumTopPrecursors ( ) + " most intense precursors" );				
			}

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1SubtractBackground ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Background subtraction performed" );				
			}
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Retention time tolerance: " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1MaxRTShift ( ) );
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getRequirePSM ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Requiring peptide identification in each appropriate run" );

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseMinIsoScore ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Minimum species Quant Score for quantitation: " + piq.getCurrentMS1QuantSettingsObj ( ).getMinIsoScore ( ) );				
			}

		}
		else if ( piq.getUseReporterQuant ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation by MS/MS Reporter Ions." );			
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Reporter ion mass tolerance:IsoScore " + piq.getReporterMassTolerance ( ) );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group: " + piq.getLabelQuantReferenceGroup ( ) );

			String		sMethod = "Reporter quant peak detection method: ";
			if ( piq.getReporterQuantChooseClosestPeak ( ) == true )
				sMethod += "Closest peak";
			else
				sMethod += "Calculate peak area";
			
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( sMethod );
			if ( piq.getUseReporterQuantCorrectedIntensities ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Reagent correction factors applied to reporter intensities" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Raw reporter intensities used (no reagent correction factors)" );
			
			if ( piq.getUseReporterQuantIncompletePeptides ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantifying using all reporter peptides" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantifying using only completely labeled reporter peptides" );						
		}
	}
	
	private void setProteinSetLogParamsNormOutput ( )
	{
		String			sPSet;
		int				iNormCnt;
		
		//	Set up Normalization Log and Parameters Output
		if ( piq.getUseApportionSharedPeptidesForSC ( ) == true || piq.getUseSCNormalization ( ) == true || piq.getUseNSAFForNormalization ( ) == true || piq.getWeightRelExpByIntensities ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Normalization method(s): " );
			// The default wording is used unless the factors come from an earlier protein set.
			sPSet = "New Protein Set";
			if ( piq.hasPreviousProteinSetForNormalization ( ) == true )
				sPSet =  piq.getNormalProteins ( piq.getProteinSetInxForNormalization ( ) ).getProteinSetName ( );

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  Factors calculated from " +  sPSet );
		}
		else
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "No normalization method(s) used." );
		}

		// Numbering starts at 1 and counts only the methods actually used. For example, with
		// apportioning off and sampling normalization on, sampling normalization is listed as
		// "1)".
		iNormCnt = 1;
		if ( piq.getUseApportionSharedPeptidesForSC ( ) == true )
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") Apportion shared peptides" );
		if ( piq.getUseSCNormalization ( ) == true )
		{
			if ( piq.getUseLabelFreeQuantMethod ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Sampling normalization (spectral counts or peptide intensities)" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Labeling normalization (peptide intensities by species)" );
			
			if ( piq.getUseLabelFreeQuantMethod ( ) )
			{
				if ( piq.getUseIntensitiesForLabelFreeRelExp ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Intensities used for relative expression calculations" );
				else if ( !piq.getUseLabelFreeSC ( ) )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Spectral counts used for relative expression calculations" );
			}

			if ( piq.getUseTotalSCForNormalization ( ) == false )
			{
				if ( piq.getUseLabelFreeQuantMethod ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Sampling in biological groups and replicates in selected control proteins" );
				else
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Labeling of each species in selected control proteins" );

				// Builds a comma-separated list of the control proteins. An empty set produces an
				// empty list after the label.
				Iterator<String> i = piq.getControlProteinsForNormalization ( ).iterator ( );
				String				sList = "", sw = "";
				while ( i.hasNext ( ) == true )
				{
					sList += sw + i.next ( );
					sw = ", ";
				}
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "           Control proteins used: " + sList );
			}
			else
			{
				if ( piq.getUseLabelFreeQuantMethod ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Total sampling in biological groups and replicates" );
				else
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Total labeling of each species" );
			}
		}
		if ( piq.getUseNSAFForNormalization ( ) == true )
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Normalized Spectral Abundance Factors (NSAF)" );
		if ( piq.getWeightRelExpByIntensities ( ) == true )
			if ( piq.getUseLabelFreeQuantMethod ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Weight relative expression by precursor intensity" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Weight relative expression by species intensity" );		
	}

	/**
	 * This method is responsible for generating report and also display the UI to collect the data for generating report
	 * 
	 */
	public void generateReport()
	{
		// A report needs at least one non-null protein set. The list returned by getNormalProteins
		// may hold null slots, so a non-empty list alone is not enough.
		boolean			aHasProteinSet = false;
		
		//	Make sure we have some Protein Set Data
		for ( Object aSet:piq.getNormalProteins() )
		{
			if ( aSet != null )
			{
				aHasProteinSet = true;
				break;
			}
		}
		if ( !aHasProteinSet )
		{
			JOptionPane.showMessageDialog (null, MSGBundle.getValue("PROTEINSET_NOT_AVAILABLE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The stop flag and the success flag are reset before the dialog opens, so state left over
		// from a previous report cannot cut this run short or report it as done.
		piq.setGenerateReportStopped(false);
		itsIsReportGeneratatedSuccessfully = false;
		// The fifth argument is true when there is more than one replicate, or when spectral-count
		// label-free quant is off.
		itsGenerateReportDialog = new GenerateReportDialog(this,piq.hasMultipleResultTypes(),piq.getQuantType(),piq.getUseLabelFreeQuantMethod(),piq.getNumReplicates() > 1 || piq.getUseLabelFreeSC() == false,piq.getNormalProteins() );

		// Cancelling returns before the progress bar is created, so nothing needs to be disposed.
		if ( itsGenerateReportDialog.showDlg() != JOptionPane.OK_OPTION )
			return ;
		
		// Declared final so the anonymous worker below can read it.
		final GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();
		
		ProgressBarInd progressBar = new ProgressBarInd("Generating report, please wait...");
		progressBar.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		progressBar.setProteome(piq);
		progressBar.setVisible(true);
		progressBar.setString("generating report...");
		
		try {
			SwingWorker worker = new SwingWorker()
			{
				public Object construct()
				{
					// Set when construct starts and cleared in finished.
					isGenerateReportInProgress=true;
					//*******************************************************
					if ( aGenerateReportParam.isProteinReport() )	//	Protein priority report
					{
						// Only an exact, case-sensitive "html" produces an HTML report. Any other
						// file type, including "HTML", falls through to the XLSX generator.
						if ( aGenerateReportParam.getFileType().equals( "html" ) == true )
						{
							generateProteinsPrioriryHTMLReport(progressBar);
						}
						else
						{
							generateProteinsPrioriryXLSXReport(progressBar);
						}
					}
					else	//	Peptide level report
					{
						if ( aGenerateReportParam.getFileType().equals( "html" ) == true )
						{
							generatePeptidesPrioriryHTMLReport(progressBar);
						}
						else
						{
							generatePeptidesPrioriryXLSXReport(progressBar);
						}

					}

					//*******************************************************
					return "Done Report Generation";
				}
				public void finished()
				{
					isGenerateReportInProgress=false;
					// A stopped report returns before the progress update and the success message.
					// The in-progress flag is cleared first, so it is still reset on this path.
					if (piq.isGenerateReportStopped())
						return;
					progressBar.updateProgress();
					// This flag is reset to false before each run, so a success from an earlier
					// report cannot trigger the message or open a folder for this one.
					if (!itsIsReportGeneratatedSuccessfully)
						return;
					JOptionPane.showMessageDialog(null, MSGBundle.getValue("REPORT_GENERATED_SUCCESSFULLY"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					try {
						// The folder that holds the selected report file is opened. If the path
						// has no parent, getParentFile gives null, and the catch below only prints
						// the stack trace.
						String aReportFolderPath = new File(aGenerateReportParam.getSelectedPath()).getParentFile().getAbsolutePath();
						if ( PApplication.itsOS == 1 )	//	Windows
						{
							Runtime.getRuntime().exec(new String[]{"explorer.exe",aReportFolderPath});
						}
						else	//	non-Windows
						{
							Runtime.getRuntime().exec(new String[]{"/usr/bin/open",aReportFolderPath});
						}
					}
					catch(Exception theException)
					{
						theException.printStackTrace();
					}
				}
			};
			worker.start();
		}
		catch (Exception theException)
		{
			FileLogger.getLogger().log(Level.SEVERE,"Save protein set error: " +  theException.getMessage() );
			JOptionPane.showMessageDialog(null, MSGBundle.getValue("ERROR_IN_GENERATING_REPORT") + "\n" + theException.getMessage(),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}
}
