package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.PeptideComparator;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinComparator;
import DaltaVio.Core.ProteinDetails;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ProteinSetViewer extends DaltaVioFrame_Int {
   
	private DaltaVioProteome piq;
	/**
	 * True only after a report has been fully written to the selected path.
	 */
	private boolean itsIsReportGeneratatedSuccessfully = false;
    private GenerateReportDialog itsGenerateReportDialog;
	
 	/**
 	 * Builds one workbook sheet per selected protein set. Each peptide is written as a header row
 	 * and a data row, followed by a header row and one row for each protein containing that
 	 * peptide. The file is written only if the run was not stopped.
 	 */
 	public void generatePeptidesPrioriryXLSXReport(ProgressBarInd theProgressBarInd){
		
		 try {
			 int aIndex = getCurRunIndex(), aProteinSetCount =0, aTotalProteinSetCount=0;
	 	
			 GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();

			 boolean aHasMultipleResultTypes = piq.hasMultipleResultTypes();
			 boolean aUseLabelFreeSC = piq.getUseLabelFreeSC();
			 boolean aUseIsotopicMS1Quant = piq.getUseIsotopicMS1Quant();
			 boolean aUseLabelFreeMS1Quant = piq.getUseLabelFreeMS1Quant();
			 boolean aIsXTandemFileType = piq.hasXTandemSearchEngine();
			 boolean aIsSequestFileType = piq.hasSequestSearchEngine();
			 boolean aIsMascotFileType = piq.hasMascotSearchEngine();
			 
			 boolean isProteinGroupNo = aGenerateReportParam.isProteinGroupNo();
			 boolean isProteinLength = aGenerateReportParam.isProteinLength();
			 boolean isNoOfPeptides =  aGenerateReportParam.isNoOfPeptides();
			 boolean isProteinScore =  aGenerateReportParam.isProteinScore();
			 boolean isProteinIsoelectricPoint = aGenerateReportParam.isProteinIsoelectricPoint();
			 boolean isSeqCoveragePerc = aGenerateReportParam.isSeqCoveragePerc();
			 boolean isProteinGrpProbability = aGenerateReportParam.isProteinGrpProbability();
			 boolean isLog2RelativeExp = aGenerateReportParam.isLog2RelativeExp();
			 boolean isLog2RelativeExpStdDev = aGenerateReportParam.isLog2RelativeExpStdDev();

			 boolean isProteinProbability = aGenerateReportParam.isProteinProbability();
			 boolean isProteinWeight = aGenerateReportParam.isProteinWeight();
			 boolean isFStats = aGenerateReportParam.isFStats();
			 boolean isPValue = aGenerateReportParam.isPValue();
			 boolean isTotalSpectraCount = aGenerateReportParam.isTotalSpectraCount();
			 boolean isIsoformClassification = aGenerateReportParam.isIsoformClassification();
			 boolean isSequenceID = aGenerateReportParam.isSequenceID();
			 boolean isSeqName = aGenerateReportParam.isSeqName();
			 boolean isAvgSpectralCount = aGenerateReportParam.isAvgSpectralCount();
			 boolean isAvgSpectralCountDeviation = aGenerateReportParam.isAvgSpectralCountDeviation();
			 boolean isAvgSpectralCountDeviaPerc = aGenerateReportParam.isAvgSpectralCountDeviaPerc();

			 boolean isPeptideRank = aGenerateReportParam.isPeptideRank();
			 boolean isSpectraQuery = aGenerateReportParam.isSpectraQuery();
			 boolean isPeptideModifications = aGenerateReportParam.isModifications();
			 boolean isPeptideQuantPepID = aGenerateReportParam.isQuantPepID();
			 boolean isPepSeq = aGenerateReportParam.isPepSeq();
			 
			 boolean isPeptideParentScanNo = aGenerateReportParam.isaParentScanNo();
			 boolean isPeptideChargeState = aGenerateReportParam.isChargeState();
			 boolean isPeptideNumQuantifiedSpecies = aGenerateReportParam.isNumQuantifiedSpecies();
			 boolean isPeptideTotalSpectraCount = aGenerateReportParam.isPeptideTotalSpectraCount();
			 boolean isPeptideNumEnzymaticTermini = aGenerateReportParam.isNumEnzymaticTermini();
			 boolean isPeptideBioGroup = aGenerateReportParam.isBioGroup();
			 boolean isPeptideQuantPepRank = aGenerateReportParam.isQuantPepRank();
			 boolean isPeptideBiologicalReplicate = aGenerateReportParam.isBiologicalReplicate();
			 boolean isPeptideSpectraFile = aGenerateReportParam.isSpectraFile();
			 boolean isPepUsedForProteinQuant = aGenerateReportParam.isPepUsedForProteinQuant();
			 boolean isPeptideSpectraIntensity = aGenerateReportParam.isSpectraIntensity();
			 boolean isPeptideScoreDelta = aGenerateReportParam.isScoreDelta();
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
			 boolean isDecendingProtein = aGenerateReportParam.isDescendingProtein();
			 boolean isPeptideOptions = aGenerateReportParam.isPeptideOptions();
			 boolean isProteinOptions = aGenerateReportParam.isProteinOptions();
			 boolean isMSMSSpectra = aGenerateReportParam.isMSMSSpectra();
			 
			 Map aGeneIDsGeneDataMap = null, aGeneIDsGeneDataSubsetMap = null;	
			 TreeMap<String, ProteinDetails> aGeneIDGeneDataSubTreeMap = null;
			 List aPeptidesList = new ArrayList();
			 ArrayList aProteinHeaderList = new ArrayList();
			 XSSFWorkbook aWorkbook = new XSSFWorkbook();
			 int aRowCount = 0, aCellnum = 0;
			 int aSortbyProtein = aGenerateReportParam.getProteinSortByValue();
			 int aThenbyProtein = aGenerateReportParam.getProteinThenByValue();
			 XSSFFont aHeaderFont = aWorkbook.createFont();
				aHeaderFont.setBold(true);
			 XSSFCellStyle aHeaderStyle = aWorkbook.createCellStyle();
			 aHeaderStyle.setFont(aHeaderFont);
			 aHeaderStyle.setAlignment((short) 1);
			 XSSFCell aCell;
			 List aPeptidesListforReport = null;
			 List aPeptideHeaders = null;
			 Iterator aIt;
			 ProteinComparator aProtComparator = null;
			 Set<String> aGeneIDSet = null;
			 PeptideComparator aPeptideComparator = null;
			 XSSFHyperlink aLink = null;
			 File aMSMSpectraImgFile = null;
			 String aExportPath = aGenerateReportParam.getSelectedPath();
			 String aImgFileStr = "";
			 String aDotPNG = MenuBundle.getValue("DOT_PNG");
			 String aMSMSSpectrumLabelStr = MenuBundle.getValue("MS_MS_SPECTRUM");
			 String aSpectraImagesFolderName = FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER");
			 
			 // A single comparator is built once and reused for every protein set.
			 if(isPeptideOptions)
				 aPeptideComparator = new PeptideComparator(aGenerateReportParam.getPeptideSortByValue(),
						 aGenerateReportParam.getPeptideThenByValue(), aGenerateReportParam.isDescendinPeptide());

			 MSMSSpectraParams aMSMSSpectraParams = aGenerateReportParam.getMSMSSpectraParams();
			 
			 // This is the total used only for the progress text. Each selected index becomes one
			 // sheet, in the set's iteration order.
			 aTotalProteinSetCount = aGenerateReportParam.getSelectedProteinIndexTreeSet().size();
		
			 
			 
			 for(Iterator aIterator = aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();aIterator.hasNext();){
				 
				 aIndex = (Integer)aIterator.next();
				 // The pre-increment makes the first message read "Protein Set 1 out of N".
				 theProgressBarInd.setString("Protein Set "+ ++aProteinSetCount +" out of "+ aTotalProteinSetCount);
				 
				 aGeneIDsGeneDataMap = piq.getNormalProteins(aIndex).getProteinIDProteinDetailsMap();
				 aProteinHeaderList = piq.getNormalProteins(aIndex).getProteinHeaderListForReport(aGenerateReportParam);				
				 aPeptidesListforReport = piq.getNormalProteins(aIndex).getAllPeptidesListForProteinSet(isMSMSSpectra, aExportPath, aMSMSSpectraParams) ;    


				 // Stopping returns before this set's sheet is created. Nothing is written to
				 // disk, because the workbook is only saved at the end.
				 if(piq.isGenerateReportStopped())
					 return;

				 // one sheet per protein set
				 XSSFSheet aSheet = aWorkbook.createSheet(piq.getNormalProteins(aIndex).getProteinSetName());
				 
			
				 // A protein set with no peptides still gets its sheet, holding a single "No
				 // results" cell.
				 if(aPeptidesListforReport.isEmpty()){
					 XSSFRow aRow = aSheet.createRow(0);
					 aCell = aRow.createCell(0);
					 aCell.setCellValue("No results");
					 aSheet.autoSizeColumn(0, true);
					 continue;	 
				 }
				 
				aPeptideHeaders = piq.getNormalProteins(aIndex).getPeptideHeaderListForReport(aGenerateReportParam);
				
				 // Peptides are sorted in place before rows are written. Without peptide options
				 // they keep the order returned by getAllPeptidesListForProteinSet.
				 if(isPeptideOptions)
					 Collections.sort(aPeptidesListforReport, aPeptideComparator);
				 aIt = aPeptidesListforReport.iterator();
				 // Row numbering restarts for each sheet, and the first-block checks below rely on
				 // this.
				 aRowCount = 0;

				 while (aIt.hasNext()) {
			
					 PeptideDetails aPeptideDetails = (PeptideDetails)aIt.next();
					 
					 // A fresh set is built for each peptide because the previous one may have
					 // become a TreeMap key view. LinkedHashSet removes repeated accessions and
					 // keeps their first order.
					 aGeneIDSet = new LinkedHashSet<String>(
								piq.getGeneListFromPeptide(aIndex, aPeptideDetails.getPepSeq(), aPeptideDetails.getModifications()));
					 aGeneIDsGeneDataSubsetMap = new LinkedHashMap<String, ProteinDetails>();
					
					 for (Iterator aItr = aGeneIDSet.iterator(); aItr.hasNext();) {

						 Object aGeneIDStr = aItr.next();
						
						 // create the map only containing the information for protein accessions to which a peptide belongs
						 aGeneIDsGeneDataSubsetMap.put(aGeneIDStr.toString(), aGeneIDsGeneDataMap.get(aGeneIDStr.toString()));

					 }// for each of the gene accessions corresponding to a peptide
					
						
							if(isProteinOptions){

								aProtComparator	= new ProteinComparator(aGeneIDsGeneDataSubsetMap, 
													aSortbyProtein, aThenbyProtein, isDecendingProtein);  


								// A TreeMap treats keys that the comparator calls equal as one
								// key. If ProteinComparator ties two accessions, putAll keeps only
								// one, and that protein row is dropped from the block.
								aGeneIDGeneDataSubTreeMap = new TreeMap<String, ProteinDetails>(aProtComparator);
								aGeneIDGeneDataSubTreeMap.putAll(aGeneIDsGeneDataSubsetMap);

								// This replaces the insertion-ordered set with the sorted key set,
								// so the protein rows below follow the sort. When protein options
								// are off, they keep the order returned by getGeneListFromPeptide.
								aGeneIDSet = aGeneIDGeneDataSubTreeMap.keySet();

								aGeneIDGeneDataSubTreeMap=null;
							}// if protein sort
						

						
					 // peptide header row followed by the peptide details row
				      XSSFRow aRow = aSheet.createRow(aRowCount++);
					  aCellnum = 0;

					  // aRowCount is already incremented here, so it equals 1 only for the first
					  // peptide of the sheet. Columns are auto-sized once, from the header text,
					  // rather than for every block.
					  if(aRowCount == 1){
						  for (Object aCellValue : aPeptideHeaders) {
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aCellValue.toString());
							  aSheet.autoSizeColumn(aCellnum-1, true);
						  }
					  }
					  else {
						  for (Object aCellValue : aPeptideHeaders) {
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aCellValue.toString());
						  }				    	
					  }
					  
					  aRow.setRowStyle(aHeaderStyle);
					  aRow = aSheet.createRow(aRowCount++);
					  aCellnum = 0;

					  // Cells are positional. The order and conditions of these blocks decide
					  // which header each value lands under, so any change must match the header
					  // list from getPeptideHeaderListForReport.
					  if(isPeptideRank){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getPeptideRank());
					  }
					  if(isPeptideObsrvdMass){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getObsrvdMass());
					  }
					  if(isPeptideExpectedMR){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getExpectedMR());
					  }
					  if(isPeptideCalculatedMR){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getCalculatedMR());	
					  }
					  if(isPeptideMassError){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getMassError());
					  }
					  if(isPeptideChargeState){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getChargeState());
					  }
					  // With several result types, each engine present gets its own score, F value
					  // and probability columns, in Mascot, Sequest, X!Tandem order. Score delta
					  // is written only in the single-type branch.
					  if(aHasMultipleResultTypes){
						  if(aIsMascotFileType){
							  if(isPepScore){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getMascotIonsScore());
							  }
							  if(isPeptideFValue){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getMascotFval());
							  }
							  if(isPepProbability){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getMascotProb());
							  }
						  }
						  if(aIsSequestFileType){
							  if(isPepScore){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getSequestXcorr());
							  }
							  if(isPeptideFValue){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getSequestFval());
							  }
							  if(isPepProbability){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getSequestProb());
							  }
						  }
						  if(aIsXTandemFileType){
							  if(isPepScore){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getXTandemHyperscore());
							  }
							  if(isPeptideFValue){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getXTandemFval());
							  }
							  if(isPepProbability){
								  aCell = aRow.createCell(aCellnum++);
								  aCell.setCellValue(aPeptideDetails.getXTandemProb());
							  }
						  }
	
					  }
					  else{
						  if(isPepScore){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getPepScore());
						  }
						  if(isPeptideScoreDelta){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getScoreDelta());
						  }
						  if(isPeptideFValue){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getFValue());
						  }
						  if(isPepProbability){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getPepProbability());
						  }

					  }				    

					  if(isPepSeq){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getPepSeq());
					  }
					  if(isPeptideModifications){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getModifications());
					  }
					  if(isPeptideNumEnzymaticTermini){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getNumEnzymaticTermini());
					  }
					  if(isPeptideTotalSpectraCount){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getTotalSpectraCount());
					  }

					  if(isPeptideSpectraIntensity){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getSpectraIntensity());
					  }
					  if(isPeptideTotalIntensity){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getTotalIntensity());
					  }
					  // The loop bound comes from the ion intensity list, but the same index k is
					  // also read from the log2 list. That list needs at least as many entries.
					  // With both flags and 2 species, the cells run I1, L1, I2, L2.
					  for(int k =0;k<aPeptideDetails.getQuantSpeciesIonIntensityList().size();k++){
						  if(isPeptideQuantSpeciesIonIntensity){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue((Double)aPeptideDetails.getQuantSpeciesIonIntensityList().get(k));
						  }
						  if(isPeptideQuantSpecLog2RelExprsn){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue((Double)aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k));
						  }
					  }
					  if(isSpectraQuery){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getSpectraQuery());
					  }
					  // The peptide-used-for-protein-quant column is left out entirely under
					  // label-free spectral counting.
					  if(!aUseLabelFreeSC){
						  if(isPepUsedForProteinQuant){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getPepUsedForProteinQuant());
						  }
					  }

					  // These quantitation columns appear only when MS1 quantitation, isotopic or
					  // label-free, is in use.
					  if(aUseIsotopicMS1Quant || aUseLabelFreeMS1Quant){
						  if(isPeptideQuantPepID){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getQuantPepID());
						  }
						  if(isPeptideQuantPepRank){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getQuantPepRank());
						  }
						  if(isPeptideQuantScore){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getQuantScore());
						  }
						  if(isPeptideNumQuantifiedSpecies){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getNumQuantifiedSpecies());
						  }
						  if(isPeptideParentScanNo){
							  
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getaParentScanNo());
						  }
					  }
					  if(isPeptideBioGroup){
						  
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getBioGroup());
					  }
					  if(isPeptideBiologicalReplicate){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getBiologicalReplicate());
					  }
					  if(isPeptideSpectraFile){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getSpectraFile());
					  }
					  if(isPeptideDBSearchResultFile){
						  aCell = aRow.createCell(aCellnum++);
						  aCell.setCellValue(aPeptideDetails.getDBSearchResultFile());
					  }
					  if(isMSMSSpectra){
						  
						  aImgFileStr = aSpectraImagesFolderName+ File.separator +
								   aIndex+ File.separator +aPeptideDetails.getSpectraFile()+ File.separator+
								   aPeptideDetails.getSpectraQuery()+ aDotPNG;
						
						  // The existence check builds a platform path next to the export file, in
						  // its parent directory.
						  aMSMSpectraImgFile = new File(new File(aGenerateReportParam.getSelectedPath()).getParent()+ File.separator + aImgFileStr);
						 
						  // The link cell is created only when the image exists. Since it is the
						  // last peptide column, a missing image leaves the row one cell shorter
						  // instead of shifting other values.
						  if(aMSMSpectraImgFile.exists()){  
							  try{
									 aCell = aRow.createCell(aCellnum++);
									 // The link address is rebuilt with "/" separators as a path
									 // relative to the workbook. It therefore resolves from
									 // wherever the workbook and the images folder sit together.
									 aImgFileStr = aSpectraImagesFolderName+ "/" +aIndex+ "/" +aPeptideDetails.getSpectraFile()+ "/"+
													aPeptideDetails.getSpectraQuery()+ aDotPNG;
								 	 aCell.setCellValue(aMSMSSpectrumLabelStr);
									 aLink = aWorkbook.getCreationHelper().createHyperlink(XSSFHyperlink.LINK_FILE);
									 aLink.setAddress(aImgFileStr);
									 aCell.setHyperlink(aLink);
							  }// img file exits and can add URL for it
								catch(Exception theE){
									theE.printStackTrace();
								} // img file exits and can't add URL to cell for it
						  }// if img file exist    
					  }
					  	// This skips one row to leave a blank line between the peptide data and
					  	// the protein header.
					  	aRowCount++;
					    aRow = aSheet.createRow(aRowCount++);
					    aCellnum = 0;

					    // Reaching 4 means this is the protein header of the first block: rows 0
					    // to 2 are the peptide header, the peptide data and a blank row, and row 3
					    // is this one. For example, a first peptide with 2 proteins uses rows 0 to
					    // 5, skips 6 and 7, and the next peptide header lands on row 8.
					    if(aRowCount == 4){
					    	for (Object aCellValue : aProteinHeaderList) {
					    		aCell = aRow.createCell(aCellnum++);
					    		aCell.setCellValue(aCellValue.toString());
					    		aSheet.autoSizeColumn(aCellnum-1, true);

					    	}
					    }
					    else {
					    	for (Object aCellValue : aProteinHeaderList) {
					    		aCell = aRow.createCell(aCellnum++);
					    		aCell.setCellValue(aCellValue.toString());
					    	}
					    }
					    
					    aRow.setRowStyle(aHeaderStyle);
					    
					    // Iterates the sorted key set when protein options are on, otherwise the
					    // accession order of the subset map.
					    for (Object aObj : aGeneIDSet) {
					      	String aGeneID = (String) aObj;
							ProteinDetails aProteinDetails = (ProteinDetails)aGeneIDsGeneDataSubsetMap.get(aGeneID);
							aRow = aSheet.createRow(aRowCount++);
							aCellnum = 0;

					      	if(isProteinGroupNo){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinGroupNo());
					      	}
					      	if(isIsoformClassification){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getIsoformClassification());
					      	}
					      	if(isSequenceID){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getSequenceID());
					      	}
					      	if(isSeqName ){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getSeqName());
					      	}
					      	if(isProteinLength){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinLength());
					      	}
					      	if(isProteinWeight){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinWeight());
					      	}
					      	if(isProteinIsoelectricPoint){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinIsoelectricPoint());
					      	}
					      	// With several result types, the per-engine group and protein
					      	// probabilities come first. The general probability columns below
					      	// follow in both cases.
					      	if(aHasMultipleResultTypes){
					      		if(aIsMascotFileType){
					      			
					      			if(isProteinGrpProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getMascotGroupProb());
					      			}
					      			if(isProteinProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getMascotProb());
					      			}
					      				
					      		}// Mascot result query included
					      		if(aIsSequestFileType){
					      			
					      			if(isProteinGrpProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getSequestGroupProb());
					      			}
					      			if(isProteinProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getSequestProb());
					      			}
					      				
					      		}// Sequest result query included
					      		if(aIsXTandemFileType){
					      			if(isProteinGrpProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getXTandemGroupProb());
					      			}
					      			if(isProteinProbability){
					      				aCell = aRow.createCell(aCellnum++);
					      				aCell.setCellValue(aProteinDetails.getXTandemProb());
					      			}		
					      		}// XTandem result query included
					      		
					      	}
					      	if(isProteinGrpProbability){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinGrpProbability());
					      	}
					      	if(isProteinProbability){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getProteinProbability());
					      	}	
					      	// Protein score is written only when there is a single result type.
					      	if(!aHasMultipleResultTypes){
					      		if(isProteinScore){
					      			aCell = aRow.createCell(aCellnum++);
					      			aCell.setCellValue(aProteinDetails.getProteinScore());
					      		}
					      	}		

					      	if(isNoOfPeptides){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getNoOfPeptides());
					      	}
					      	if(isSeqCoveragePerc){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getSeqCoveragePerc());
					      	}
					      	if(isTotalSpectraCount){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getTotalSpectraCount());
					      	}
					      	if(isFStats){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getFStats());
					      	}
					      	if(isPValue){
					      		aCell = aRow.createCell(aCellnum++);
					      		aCell.setCellValue(aProteinDetails.getPValue());
					      	}
				      		// The bound is the average spectral count list. The deviation, percent
				      		// and log2 lists are read at the same index l, so each needs at least
				      		// that many entries. Up to five cells are written per entry, grouped
				      		// by entry rather than by statistic.
				      		for(int l=0;l<aProteinDetails.getAvgSpectralCountList().size();l++){

				      			if(isAvgSpectralCount){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue((Double)aProteinDetails.getAvgSpectralCountList().get(l));
				      			}
				      			if(isAvgSpectralCountDeviation){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue((Double)aProteinDetails.getAvgSpectralCountDeviationList().get(l));
				      			}
				      			if(isAvgSpectralCountDeviaPerc){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue((Double)aProteinDetails.getAvgSpectralCountDeviaPercList().get(l));
				      			}
				      			if(isLog2RelativeExp){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue((Double)aProteinDetails.getLog2RelativeExpList().get(l));
				      			}
				      			if(isLog2RelativeExpStdDev){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue((Double)aProteinDetails.getLog2RelativeExpStdDevList().get(l));
				      			}
				      		}//for l
					      }// for each gene ID of the peptide
					      // leave blank rows before the next peptide block
					      aRowCount=aRowCount+2;
					 
				 }//  while (aIt.hasNext()) {
			 }// for(Iterator aIterator = aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();aIterator.hasNext();){
		
			   
				
			    System.gc();

			 // The stop flag is checked once more after all sheets are built, so a late stop still
			 // produces no file.
			 if(piq.isGenerateReportStopped())
				 return;
			 
			 FileOutputStream aOut = new FileOutputStream(new File(aGenerateReportParam.getSelectedPath()));
			 aWorkbook.write(aOut);
			 // Set only after the workbook has been written. Any exception above leaves it false.
			 itsIsReportGeneratatedSuccessfully = true;
		 }
		 catch (Exception theE) {
			 theE.printStackTrace();
		 }
						
	} // generatePeptidesPrioriryXLSXReport

}
