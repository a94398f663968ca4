package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.PeptideComparator;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinComparator;
import DaltaVio.Core.ProteinDetails;
import DaltaVio.Core.ProteinSet;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This viewer frame writes protein set reports to HTML.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int{
	
	private DaltaVioProteome piq;
	private GenerateReportDialog itsGenerateReportDialog;
	private boolean isGenerateReportInProgress = false;
	
	
	private boolean itsIsReportGeneratatedSuccessfully = false;
	
	/**
	 * This method writes an index page at the selected export path and one numbered page per
	 * selected protein set that has results. Each page lists, for every peptide, the peptide's
	 * selected values and then the selected values of each protein containing it. Any exception is
	 * only printed, which leaves the success flag false.
	 */
	public void generatePeptidesPrioriryHTMLReport(ProgressBarInd theProgressBarInd){
		try{
			// This starting value is always replaced by each selected index before it is used.
			int aIndex = this.getCurRunIndex();
			int aProteinSetCount = 0;
			int aAllProteinSetCount = 0;
			
			
			GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();
			
			boolean aHasMultipleResultTypes = piq.hasMultipleResultTypes();
			
			boolean aUseLabelFreeSC         = piq.getUseLabelFreeSC(); 
			boolean aUseIsotopicMS1Quant    = piq.getUseIsotopicMS1Quant();
			boolean aUseLabelFreeMS1Quant   = piq.getUseLabelFreeMS1Quant();
			
			boolean aIsXTandemFileType      = piq.hasXTandemSearchEngine();
			boolean aIsSequestFileType      = piq.hasSequestSearchEngine();
			boolean aIsMascotFileType       = piq.hasMascotSearchEngine();
			
			boolean isProteinGroupNo             = aGenerateReportParam.isProteinGroupNo();
			
			boolean isProteinLength              = aGenerateReportParam.isProteinLength();
			
			boolean isNoOfPeptides               = aGenerateReportParam.isNoOfPeptides();
			
			boolean isProteinScore               = aGenerateReportParam.isProteinScore();
			
			boolean isProteinIsoelectricPoint    = aGenerateReportParam.isProteinIsoelectricPoint();
			
			boolean isSeqCoveragePerc            = aGenerateReportParam.isSeqCoveragePerc();
			
			boolean isProteinGrpProbability      = aGenerateReportParam.isProteinGrpProbability();
			
			boolean isLog2RelativeExp      = aGenerateReportParam.isLog2RelativeExp();
			
			boolean isLog2RelativeExpStdDev      = aGenerateReportParam.isLog2RelativeExpStdDev();
			
			boolean isProteinProbability          = aGenerateReportParam.isProteinProbability();
			
			boolean isProteinWeight              = aGenerateReportParam.isProteinWeight();
			
			boolean isFStats              = aGenerateReportParam.isFStats();
			
			boolean isPValue              = aGenerateReportParam.isPValue();
			
			boolean isTotalSpectraCount      = aGenerateReportParam.isTotalSpectraCount();
			
			boolean isIsoformClassification      = aGenerateReportParam.isIsoformClassification();
			
			boolean isSequenceID              = aGenerateReportParam.isSequenceID();
			boolean isSeqName                 = aGenerateReportParam.isSeqName();
			
			boolean isAvgSpectralCount        = aGenerateReportParam.isAvgSpectralCount();
			
			boolean isAvgSpectralCountDeviation        = aGenerateReportParam.isAvgSpectralCountDeviation();
			
			boolean isAvgSpectralCountDeviaPerc        = aGenerateReportParam.isAvgSpectralCountDeviaPerc();
			
			
					boolean isPeptideRank                       = aGenerateReportParam.isPeptideRank();
					boolean isSpectraQuery                      = aGenerateReportParam.isSpectraQuery();
					boolean isPeptideModifications              = aGenerateReportParam.isModifications();
					boolean isPeptideQuantPepID                 = aGenerateReportParam.isQuantPepID();
					
					boolean isPepSeq                    = aGenerateReportParam.isPepSeq();
					boolean isPeptideParentScanNo       = aGenerateReportParam.isaParentScanNo();
					boolean isPeptideChargeState        = aGenerateReportParam.isChargeState();
					boolean isPeptideNumQuantifiedSpecies = aGenerateReportParam.isNumQuantifiedSpecies();
					boolean isPeptideTotalSpectraCount = aGenerateReportParam.isPeptideTotalSpectraCount();
					boolean isPeptideNumEnzymaticTermini    = aGenerateReportParam.isNumEnzymaticTermini();
					boolean isPeptideBioGroup  = aGenerateReportParam.isBioGroup();
					boolean isPeptideQuantPepRank = aGenerateReportParam.isQuantPepRank();
					boolean isPeptideBiologicalReplicate = aGenerateReportParam.isBiologicalReplicate();
					boolean isPeptideSpectraFile = aGenerateReportParam.isSpectraFile();
					boolean isPepUsedForProteinQuant = aGenerateReportParam.isPepUsedForProteinQuant();
					
					boolean isPeptideSpectraIntensity =  aGenerateReportParam.isSpectraIntensity();
					boolean isPeptideScoreDelta =  aGenerateReportParam.isScoreDelta();
					
					boolean isPeptideDBSearchResultFile = aGenerateReportParam.isDBSearchResultFile();
					
					boolean isPeptideFValue = aGenerateReportParam.isFValue();
					
					boolean isPeptideObsrvdMass = aGenerateReportParam.isObsrvdMass();
					boolean isPepProbability = aGenerateReportParam.isPepProbability();
					boolean isPeptideExpectedMR = aGenerateReportParam.isExpectedMR();
					boolean isPeptideCalculatedMR = aGenerateReportParam.isCalculatedMR();
					
					boolean isPeptideTotalIntensity = aGenerateReportParam.isTotalIntensity();
					
					boolean isPeptideMassError = aGenerateReportParam.isMassError();
					
					boolean isPeptideQuantScore = aGenerateReportParam.isQuantScore();
					
					boolean isPepScore = aGenerateReportParam.isPepScore();
					
					boolean isPeptideQuantSpecLog2RelExprsn = aGenerateReportParam.isQuantSpecLog2RelExprsn();
					boolean isPeptideQuantSpeciesIonIntensity = aGenerateReportParam.isQuantSpeciesIonIntensity();


					
			
			boolean isDecendingProtein              = aGenerateReportParam.isDescendingProtein();
			boolean isPeptideOptions              = aGenerateReportParam.isPeptideOptions();
			boolean isProteinOptions              = aGenerateReportParam.isProteinOptions();
			boolean isMSMSSpectra              = aGenerateReportParam.isMSMSSpectra();
			
			String aFileSeparator   = System.getProperty("file.separator");
			String aExportPath      = aGenerateReportParam.getSelectedPath();
			
			String aImgFileStr = "";
			String aDotPNG 							= MenuBundle.getValue("DOT_PNG");
			
			String aMSMSSpectrumLabelStr 	= MenuBundle.getValue("MS_MS_SPECTRUM");
			
			String aSpectraImagesFolderName			= FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER");
			
			
			Map aGeneIDsGeneDataMap = null;
			Map aGeneIDsGeneDataSubsetMap = null;
			
			TreeMap<String, ProteinDetails> aGeneIDGeneDataSubTreeMap = null;
			
			List aProteinReportList = new ArrayList();
			List aProteinHeaderList = new ArrayList();
			
			int aSortbyProtein = aGenerateReportParam.getProteinSortByValue();
			int aThenbyProtein = aGenerateReportParam.getProteinThenByValue();
			
			List aPeptidesListforReport  = null;
			List aPeptideHeaders = null;
			
			ProteinComparator aProtComparator = null;
			Set<String> aGeneIDSet = null;
			PeptideComparator aPeptideComparator = null;
			
			if(isPeptideOptions){		
				aPeptideComparator = new PeptideComparator(aGenerateReportParam.getPeptideSortByValue(), 
				aGenerateReportParam.getPeptideThenByValue(), aGenerateReportParam.isDescendinPeptide());
			}

			File aIndexFile = null;
			aIndexFile = new File(aExportPath);
			
			File aProteinSetFile = null;
			File aMSMSSpectraImgFile = null;
			
			MSMSSpectraParams aMSMSSpectraParams = aGenerateReportParam.getMSMSSpectraParams();
			
			// The index file is created before any set is processed, so even an early stop or
			// failure leaves a partial index behind.
			BufferedWriter aBufferedWriter      = new BufferedWriter(new FileWriter(aIndexFile));
			BufferedWriter aProteinSetWirter = null;
				
			aBufferedWriter.write("<html");
			aBufferedWriter.write("<br>");
			aBufferedWriter.write("<head><title>");
			aBufferedWriter.write("Index Page");
			aBufferedWriter.write("</title>");
			aBufferedWriter.write("</head>");
			aBufferedWriter.write("<body>");
			aBufferedWriter.write("<BR><div align=\"Center\"><U><B> Index Page </B></U></div>");
			aBufferedWriter.write("<br>");
			aBufferedWriter.write("<br>");
			aBufferedWriter.write("<div>");
			aBufferedWriter.write("<table frame=box rules=all width=\"50.0%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
			aBufferedWriter.write("<tr>");
			aBufferedWriter.write("<th border=\"0.5\"> <div>Page No</div> </th>");
			aBufferedWriter.write("<th border=\"0.5\"> <div>Protein Set Name</div> </th>");
			aBufferedWriter.write("</tr>");
			
						
				// Two counters run side by side. aAllProteinSetCount counts every selected set and
				// feeds only the progress text. aProteinSetCount counts only sets with results and
				// becomes the page number. For example, if sets A, B and C are selected and B is
				// empty, the progress text reaches "3 out of 3", but only 1.html (A) and 2.html
				// (C) are written.
				int aTotalProteinSetCount = aGenerateReportParam.getSelectedProteinIndexTreeSet().size();				
				
				Iterator aIterator = aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();
				while(aIterator.hasNext()){
						
					aIndex = ((Integer)aIterator.next()).intValue();
					
					// The pre-increment happens before the text is built, so the first set shows
					// as 1.
					theProgressBarInd.setString("Protein Set "+ ++aAllProteinSetCount +" out of " + aTotalProteinSetCount);
								
					ProteinSet aProteinSet = piq.getNormalProteins(aIndex);
					
					aGeneIDsGeneDataMap = aProteinSet.getProteinIDProteinDetailsMap();
					aProteinHeaderList = aProteinSet.getProteinHeaderListForReport(aGenerateReportParam);
					
					aPeptidesListforReport  = aProteinSet.getAllPeptidesListForProteinSet(isMSMSSpectra, aExportPath, aMSMSSpectraParams);	
					
					// The stop request is checked only once per protein set, after that set's data
					// and peptide list have been fetched, so a stop takes effect at the next set
					// rather than mid-page. Both writers are closed as they stand, without closing
					// tags, and the success flag stays false.
					if(piq.isGenerateReportStopped()){
						if(aBufferedWriter!=null){								
							aBufferedWriter.close();
						}
						if(aProteinSetWirter!=null){								
							aProteinSetWirter.close();
						}
						return;
					}
										
					
					aBufferedWriter.write("<tr>");
					aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
					aBufferedWriter.write("<div>");
				// An empty set still gets an index row with its name, but no link and no page of
				// its own.
				if(aGeneIDsGeneDataMap.isEmpty()){
					aBufferedWriter.write("- (No results)");
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
					aBufferedWriter.write("<div>");
					aBufferedWriter.write(aProteinSet.getProteinSetName());
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("</tr>");
					continue;	
				}	else{
					// Page numbers are consecutive over non-empty sets only, so a set's page
					// number is not its position in the selection.
					aProteinSetCount ++;
					aBufferedWriter.write("<a href=" + aProteinSetCount + ".html" + ">" + aProteinSetCount + "</a>");
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
					aBufferedWriter.write("<div>");
					aBufferedWriter.write(aProteinSet.getProteinSetName());					
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("</tr>");
					// The page name is relative, so it is joined to the index file's parent
					// directory. This lets the bare "N.html" link in the index and the bare
					// index-file link on the page resolve to each other. The export path therefore
					// has to contain a directory part.
					aProteinSetFile = new File(aProteinSetCount + ".html");
					aProteinSetWirter = new BufferedWriter(new FileWriter(aIndexFile.getParent() + aFileSeparator + aProteinSetFile));					
				}
				
				// This is the same set as aProteinSet, fetched again by index.
				aPeptideHeaders = piq.getNormalProteins(aIndex).getPeptideHeaderListForReport(aGenerateReportParam);				
				
				// Without peptide options, peptides stay in the order
				// getAllPeptidesListForProteinSet returned them.
				if(isPeptideOptions){
					Collections.sort(aPeptidesListforReport, aPeptideComparator);
				}
					
				Iterator aIt = aPeptidesListforReport.iterator();
				aProteinSetWirter.write("<html");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<head><title>");
				aProteinSetWirter.write(aProteinSet.getProteinSetName());
				aProteinSetWirter.write("</title>");
				aProteinSetWirter.write("</head>");
				aProteinSetWirter.write("<body>");
				// The back link uses only the index file's name, which relies on each page sitting
				// beside the index.
				aProteinSetWirter.write("<BR><div align=\"Center\"><B>Page No.:- " + aProteinSetCount + "</B>&nbsp;&nbsp;&nbsp;(<a href = " + aIndexFile.getName() + ">Index Page</a>)</td>");
				aProteinSetWirter.write("<br>");					
				aProteinSetWirter.write("<BR><div align=\"Center\"><B> " + aProteinSet.getProteinSetName() + "</B>" + "</div>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				
				aProteinSetWirter.write("<div>");
				
				while(aIt.hasNext()){
					
					
					PeptideDetails aPeptideDetails = (PeptideDetails)aIt.next();
					
					// The LinkedHashSet drops duplicate gene IDs and keeps their first-seen order.
					// Every ID returned must be a key in the set's protein map, because the
					// protein row below reads fields from the mapped value.
					aGeneIDSet =new LinkedHashSet(piq.getGeneListFromPeptide(aIndex, aPeptideDetails.getPepSeq(), aPeptideDetails.getModifications()));
					
					aGeneIDsGeneDataSubsetMap = new LinkedHashMap();
					Iterator iterator = aGeneIDSet.iterator();
					String aGeneIDStr;
					while(iterator.hasNext()) {
						aGeneIDStr = iterator.next().toString();
						aGeneIDsGeneDataSubsetMap.put(aGeneIDStr, aGeneIDsGeneDataMap.get(aGeneIDStr));
					}
					
					if(isProteinOptions){
						// Sorting goes through a TreeMap keyed by the comparator. Any two gene IDs
						// the comparator calls equal collapse into one row. Without protein
						// options, rows keep the order returned by getGeneListFromPeptide.
						aProtComparator = new ProteinComparator(aGeneIDsGeneDataSubsetMap,aSortbyProtein, aThenbyProtein, isDecendingProtein);
						aGeneIDGeneDataSubTreeMap = new TreeMap<String, ProteinDetails>(aProtComparator);
						aGeneIDGeneDataSubTreeMap.putAll(aGeneIDsGeneDataSubsetMap);
						aGeneIDSet = aGeneIDGeneDataSubTreeMap.keySet();
						// aGeneIDSet is a key-set view backed by the tree map, so dropping this
						// reference does not empty it.
						aGeneIDGeneDataSubTreeMap = null;
					}				
					// Each peptide gets its own one-row table with a repeated header, followed by
					// a table of the proteins that share that peptide.
					aProteinSetWirter.write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
					aProteinSetWirter.write("<tr>");
					
					Iterator aItr = aPeptideHeaders.iterator();						
				    String peptideCellValue;					
					while(aItr.hasNext()){						
						peptideCellValue = aItr.next().toString();						
						aProteinSetWirter.write("<th border=\"0.5\"> <div>" + peptideCellValue + "</div> </th>");										
					}
					aProteinSetWirter.write("</tr>");		
					
					aProteinSetWirter.write("<tr>");
										
					// Cells are written in a fixed order that has to match the header order from
					// getPeptideHeaderListForReport. Adding or moving a column on only one side
					// shifts every later cell under the wrong heading.
					if(isPeptideRank){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPeptideRank() + "</td>");					
					}
					
					if(isPeptideObsrvdMass){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getObsrvdMass() + "</td>");					
					}
					
					if(isPeptideExpectedMR){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getExpectedMR() + "</td>");						
					}
					
					if(isPeptideCalculatedMR){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getCalculatedMR() + "</td>");						
					}
					
					if(isPeptideMassError){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMassError() + "</td>");						
					}
					

					if(isPeptideChargeState){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getChargeState() + "</td>");						
					}				
					

					// With several result types, each engine present writes its own score, F value
					// and probability cells, so one selected option can produce up to three cells.
					// Score delta is written only when there is a single result type.
					if(aHasMultipleResultTypes){
							
						if(aIsMascotFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotIonsScore() + "</td>");						
							}
							
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotProb() + "</td>");						
							}
						}
						if(aIsSequestFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestXcorr() + "</td>");						
							}
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestProb() + "</td>");						
							}
						}
						if(aIsXTandemFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemHyperscore() + "</td>");						
							}
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemProb() + "</td>");						
							}
						}
					}else{
					if(isPepScore){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepScore() + "</td>");						
					}
					
					if(isPeptideScoreDelta){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getScoreDelta() + "</td>");						
					}
					if(isPeptideFValue){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getFValue() + "</td>");						
					}
					if(isPepProbability){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepProbability() + "</td>");						
					}
					}
									
					if(isPepSeq){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepSeq() + "</td>");					
					}
					
					if(isPeptideModifications){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getModifications() + "</td>");					
					}
					
					if(isPeptideNumEnzymaticTermini){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getNumEnzymaticTermini() + "</td>");					
					}
					
					if(isPeptideTotalSpectraCount){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getTotalSpectraCount() + "</td>");					
					}
					if(isPeptideSpectraIntensity){
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraIntensity() + "</td>");						
					}
					
					if(isPeptideTotalIntensity){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getTotalIntensity() + "</td>");					
					}
				// The loop length comes from the ion intensity list alone, and the log2 list is
				// read with the same index, so it must be at least as long. The cells alternate
				// per species: with two species and both options on, the order is intensity 1,
				// log2 1, intensity 2, log2 2. With both options off, the loop runs but writes
				// nothing.
				for(int k = 0; k < aPeptideDetails.getQuantSpeciesIonIntensityList().size(); k++){
					
					if(isPeptideQuantSpeciesIonIntensity){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantSpeciesIonIntensityList().get(k) + "</td>");						
					}
					
					if(isPeptideQuantSpecLog2RelExprsn){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k) + "</td>");						
					}					
				}
					
					if(isSpectraQuery){
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraQuery() + "</td>");
					}
					
				
				// The used-for-protein-quant column appears only when label-free spectral counting
				// is off, even if the option is selected.
				if(!aUseLabelFreeSC){
						if(isPepUsedForProteinQuant){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepUsedForProteinQuant() + "</td>");						
						}						
					}					
					// These quantitation columns appear only in either MS1 quantitation mode. In
					// any other mode the options are ignored.
					if(aUseIsotopicMS1Quant || aUseLabelFreeMS1Quant){					
						if(isPeptideQuantPepID){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantPepID() + "</td>");						
						}
					
						if(isPeptideQuantPepRank){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantPepRank() + "</td>");						
						}
						if(isPeptideQuantScore){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantScore() + "</td>");						
						}
						if(isPeptideNumQuantifiedSpecies){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getNumQuantifiedSpecies() + "</td>");						
						}
						if(isPeptideParentScanNo){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getaParentScanNo() + "</td>");						
						}
					}

					if(isPeptideBioGroup){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getBioGroup() + "</td>");						
					}
					if(isPeptideBiologicalReplicate){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getBiologicalReplicate() + "</td>");						
					}
					if(isPeptideSpectraFile){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraFile() + "</td>");						
					}
					
					if(isPeptideDBSearchResultFile){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getDBSearchResultFile() + "</td>");						
					}
					if(isMSMSSpectra){
						
						// This is a filesystem path relative to the export file's parent: images
						// folder, set index, spectra file, then the query plus the PNG extension.
						// For set index 4, spectra file "a" and query "17", it is
						// <folder>/4/a/17<ext>.
						aImgFileStr = aSpectraImagesFolderName + File.separator + aIndex + File.separator + aPeptideDetails.getSpectraFile() + File.separator
						+ aPeptideDetails.getSpectraQuery() + aDotPNG;
						
						aMSMSSpectraImgFile = new File(new File(aGenerateReportParam.getSelectedPath()).getParent() + File.separator + aImgFileStr);
						
						if(aMSMSSpectraImgFile.exists()){
							
							try{
								// The link inside the HTML page always uses forward slashes
								aImgFileStr = aSpectraImagesFolderName + "/" + aIndex + "/" +aPeptideDetails.getSpectraFile() + "/" + aPeptideDetails.getSpectraQuery() + aDotPNG;
								
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\"><a href=\"" + 
										aImgFileStr + "\" target=\"_blank\">" + 
										aMSMSSpectrumLabelStr  + "</a></td>");

							}catch(Exception theE){
								theE.printStackTrace();
							}
						
						}else{
							// An empty cell keeps the row's column count in line with the headers
							// when no image exists.
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">&nbsp;</td>");
						}
						
					}
					
					aProteinSetWirter.write("</tr>");
					aProteinSetWirter.write("</table>");
					aProteinSetWirter.write("<br>");
					
					aProteinSetWirter.write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
					aProteinSetWirter.write("<tr>");
					
					aItr = aProteinHeaderList.iterator();						
				    String cellValue;					
					while(aItr.hasNext()){						
						cellValue = aItr.next().toString();						
						aProteinSetWirter.write("<th border=\"0.5\"> <div>" + cellValue + "</div> </th>");										
					}
					aProteinSetWirter.write("</tr>");		
				
					Iterator aGeneIDIterator = aGeneIDSet.iterator();
					
					while(aGeneIDIterator.hasNext()){
						
						aProteinSetWirter.write("<tr>");
						String aGeneID = (String)aGeneIDIterator.next();
						
						ProteinDetails aProteinDetails = (ProteinDetails)aGeneIDsGeneDataSubsetMap.get(aGeneID);
						
						
						if(isProteinGroupNo){
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinGroupNo() + "</td>");
						}
						
						if(isIsoformClassification){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getIsoformClassification() + "</td>");						
						}
						
						if(isSequenceID){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequenceID() + "</td>");						
						}
						if(isSeqName){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSeqName() + "</td>");						
						}
						
						if(isProteinLength){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinLength() + "</td>");						
						}
						
						if(isProteinWeight){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinWeight() + "</td>");						
						}
						
						if(isProteinIsoelectricPoint){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinIsoelectricPoint() + "</td>");						
						}                        
						
						// The per-engine group and protein probabilities are written in addition
						// to the generic ones below, which appear whether or not there are
						// multiple result types. Protein score appears only when there is a single
						// result type.
						if(aHasMultipleResultTypes){
							
							if(aIsMascotFileType){
							
								if(isProteinGrpProbability){						
									aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getMascotGroupProb()+ "</td>");						
								}
							
							if (isProteinProbability){						
									aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getMascotProb() + "</td>");						
							}
						}
						if(aIsSequestFileType){
							
							if(isProteinGrpProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequestGroupProb() + "</td>");						
							}
							
							if (isProteinProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequestProb() + "</td>");						
							}
						}
						if(aIsXTandemFileType){
							
							if(isProteinGrpProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getXTandemGroupProb()+ "</td>");						
							}
							
							if (isProteinProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getXTandemProb() + "</td>");						
							}
						}
					}
						
						if (isProteinGrpProbability){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinGrpProbability() + "</td>");						
						}
						
						if (isProteinProbability){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinProbability()+ "</td>");						
						}
						
						if((!aHasMultipleResultTypes) && isProteinScore){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinScore() + "</td>");						
						}
						if (isNoOfPeptides){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getNoOfPeptides() + "</td>");						
						}						
						if(isSeqCoveragePerc){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSeqCoveragePerc() + "</td>");						
						}
						
						if(isTotalSpectraCount){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getTotalSpectraCount() + "</td>");						
						}
						
						if(isFStats){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getFStats() + "</td>");						
						}
						
						if(isPValue){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getPValue() + "</td>");						
						}
						
						
					// The loop length comes from the average spectral count list, and the other
					// four lists are read with the same k, so each must be at least that long. The
					// selected values for one group are written together before moving to the next
					// k.
					for (int k = 0; k < aProteinDetails.getAvgSpectralCountList().size(); k++){						
						if(isAvgSpectralCount){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountList().get(k) + "</td>");						
						}
						if(isAvgSpectralCountDeviation){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountDeviationList().get(k) + "</td>");						
						}						
						if(isAvgSpectralCountDeviaPerc){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountDeviaPercList().get(k) + "</td>");						
						}						
						if(isLog2RelativeExp){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getLog2RelativeExpList().get(k) + "</td>");						
						}						
						if(isLog2RelativeExpStdDev){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getLog2RelativeExpStdDevList().get(k) + "</td>");						
						}
					}
					aProteinSetWirter.write("</tr>");
					}
					aProteinSetWirter.write("</table>");
					aProteinSetWirter.write("<br>");
					aProteinSetWirter.write("<br>");					
				}
								
				aProteinSetWirter.write("</div>");
				aProteinSetWirter.write("<BR><div align=\"Center\"><B>Page No.:- " + aProteinSetCount + "</B></td>");				
				aProteinSetWirter.write("</body>");
				aProteinSetWirter.write("</html");
				aProteinSetWirter.flush();						
				aProteinSetWirter.close();
			}			
				// The success flag is set only after every page is closed and the index is
				// flushed. A stop or an exception anywhere earlier leaves it false.
				aBufferedWriter.write("</div>");
				aBufferedWriter.write("</table>");
				aBufferedWriter.write("</body>");
				aBufferedWriter.write("</html");
				aBufferedWriter.flush();				
				itsIsReportGeneratatedSuccessfully = true;
				aBufferedWriter.close();							
			}catch(Exception theE){
				theE.printStackTrace();
			}					
		}
	
	public boolean isGenerateReportInProgress(){
		return this.isGenerateReportInProgress;
	}
	
	}
