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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Protein set viewer frame. It holds the proteome, the report dialog whose params drive the
 * export, and the flag recording whether the last report was written.
 */
public class ProteinSetViewer
extends DaltaVioFrame_Int
{
	private DaltaVioProteome piq;
	private GenerateReportDialog itsGenerateReportDialog;
	private boolean itsIsReportGeneratatedSuccessfully=false;

	/**
	 * Writes one sheet per selected protein set to the chosen XLSX path. Each protein forms a
	 * block: a protein header, a protein row, a peptide header and the peptide rows. The columns
	 * written depend on the report options and the result types present, and they must line up
	 * with the header lists built from the same params.
	 */
	public void generateProteinsPrioriryXLSXReport(ProgressBarInd theProgressBarInd)
	{
		try
		{
			int aIndex=getCurRunIndex();
			int aProteinCount=0;
			int aProteinSetCount=0;
			int aTotalProteins=0;
			GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();

			boolean aHasMultipleResultTypes=  piq.hasMultipleResultTypes();
			boolean aUseLabelFreeSC=  piq.getUseLabelFreeSC();
			boolean aUseIsotopicMS1Quant=  piq.getUseIsotopicMS1Quant();
			boolean aUseLabelFreeMS1Quant=  piq.getUseLabelFreeMS1Quant();

			//Which search engines produced the results
			boolean aIsXTandemFileType=  piq.hasXTandemSearchEngine();
			boolean aIsSequestFileType=  piq.hasSequestSearchEngine();
			boolean aIsMascotFileType=  piq.hasMascotSearchEngine();

			boolean isProteinGroupNo=aGenerateReportParam.isProteinGroupNo();
			boolean isProteinLength=aGenerateReportParam.isProteinLength();
			boolean isNoOfPeptides=aGenerateReportParam.isNoOfPeptides();
			boolean isProteinScore=aGenerateReportParam.isProteinScore();
			boolean isProteinIsoelectricPoint=aGenerateReportParam.isProteinIsoelectricPoint();
			boolean isSeqCoveragePerc=aGenerateReportParam.isSeqCoveragePerc();
			boolean isProteinGrpProbability=aGenerateReportParam.isProteinGrpProbability();

			boolean isLog2RelativeExp=aGenerateReportParam.isLog2RelativeExp();
			boolean isLog2RelativeExpStdDev=aGenerateReportParam.isLog2RelativeExpStdDev();

			boolean isProteinProbability=aGenerateReportParam.isProteinProbability();

			boolean isProteinWeight=aGenerateReportParam.isProteinWeight();
			boolean isFStats=aGenerateReportParam.isFStats();
			boolean isPValue=aGenerateReportParam.isPValue();
			boolean isTotalSpectraCount=aGenerateReportParam.isTotalSpectraCount();
			boolean isIsoformClassification=aGenerateReportParam.isIsoformClassification();
			boolean isSequenceID=aGenerateReportParam.isSequenceID();
			boolean isSeqName=aGenerateReportParam.isSeqName();

			boolean isAvgSpectralCount=aGenerateReportParam.isAvgSpectralCount();
			boolean isAvgSpectralCountDeviation=aGenerateReportParam.isAvgSpectralCountDeviation();
			boolean isAvgSpectralCountDeviaPerc=aGenerateReportParam.isAvgSpectralCountDeviaPerc();


			boolean isPeptideRank=aGenerateReportParam.isPeptideRank();
			boolean isSpectraQuery=aGenerateReportParam.isSpectraQuery();
			boolean isPeptideModifications=aGenerateReportParam.isModifications();
			boolean isPeptideQuantPepID=aGenerateReportParam.isQuantPepID();
			boolean isPepSeq=aGenerateReportParam.isPepSeq();
			boolean isPeptideParentScanNo=aGenerateReportParam.isaParentScanNo();
			boolean isPeptideChargeState=aGenerateReportParam.isChargeState();
			boolean isPeptideNumQuantifiedSpecies=aGenerateReportParam.isNumQuantifiedSpecies();
			boolean isPeptideTotalSpectraCount=aGenerateReportParam.isPeptideTotalSpectraCount();
			boolean isPeptideNumEnzymaticTermini=aGenerateReportParam.isNumEnzymaticTermini();
			boolean isPeptideBioGroup=aGenerateReportParam.isBioGroup();
			boolean isPeptideQuantPepRank=aGenerateReportParam.isQuantPepRank();
			boolean isPeptideBiologicalReplicate=aGenerateReportParam.isBiologicalReplicate();
			boolean isPeptideSpectraFile=aGenerateReportParam.isSpectraFile();
			boolean isPepUsedForProteinQuant=aGenerateReportParam.isPepUsedForProteinQuant();
			boolean isPeptideSpectraIntensity=aGenerateReportParam.isSpectraIntensity();
			boolean isPeptideScoreDelta=aGenerateReportParam.isScoreDelta();
			boolean isPeptideDBSearchResultFile=aGenerateReportParam.isDBSearchResultFile();
			boolean isPeptideFValue=aGenerateReportParam.isFValue();
			boolean isPeptideObsrvdMass=aGenerateReportParam.isObsrvdMass();
			boolean isPepProbability=aGenerateReportParam.isPepProbability();

			boolean isPeptideExpectedMR=aGenerateReportParam.isExpectedMR();
			boolean isPeptideCalculatedMR=aGenerateReportParam.isCalculatedMR();
			boolean isPeptideTotalIntensity=aGenerateReportParam.isTotalIntensity();
			boolean isPeptideMassError=aGenerateReportParam.isMassError();
			boolean isPeptideQuantScore=aGenerateReportParam.isQuantScore();
			boolean isPepScore=aGenerateReportParam.isPepScore();
			boolean isPeptideQuantSpecLog2RelExprsn=aGenerateReportParam.isQuantSpecLog2RelExprsn();
			boolean isPeptideQuantSpeciesIonIntensity=aGenerateReportParam.isQuantSpeciesIonIntensity();

			boolean isDecendingProtein=aGenerateReportParam.isDescendingProtein();

			boolean isPeptideOptions=aGenerateReportParam.isPeptideOptions();
			boolean isProteinOptions=aGenerateReportParam.isProteinOptions();


			boolean isMSMSSpectra=aGenerateReportParam.isMSMSSpectra();


			Iterator aIt=null;
			Map aGeneIDsGeneDataMap=null;
			ArrayList aProteinList=new ArrayList();
			ArrayList aProteinHeaderList=new ArrayList();
			XSSFWorkbook aWorkbook = new XSSFWorkbook();

			int aRowNumber=0;
			int aRowCount=0;
			int aCellnum=0;

			int aProteinSortByValue=aGenerateReportParam.getProteinSortByValue();
			int aProteinThenByValue=aGenerateReportParam.getProteinThenByValue();
			List<PeptideDetails> aPeptideRowList=null;
			ArrayList aPeptideHeaderList=null;

			PeptideComparator aPeptideComparator=null;
			ProteinComparator aProtComparator=null;
			TreeMap aProteinMap=null;

			XSSFFont aHeaderFont = aWorkbook.createFont();
			aHeaderFont.setBold(true);
			CellStyle aHeaderStyle = aWorkbook.createCellStyle();
			aHeaderStyle.setFont(aHeaderFont);// set header font
			aHeaderStyle.setAlignment((short) 1);

			File aMSMSSpectraImgFile=null;
			XSSFHyperlink aLink=null;
			String aImgFileStr="";
			String aExportPath=aGenerateReportParam.getSelectedPath();

			String aDotPNG=MenuBundle.getValue("DOT_PNG");
			String aMSMSSpectrumLabelStr=MenuBundle.getValue("MS_MS_SPECTRUM");

			String aSpectraImagesFolderName=FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER");

			if (isPeptideOptions)
			{
				aPeptideComparator=new PeptideComparator(aGenerateReportParam.getPeptideSortByValue(), aGenerateReportParam.getPeptideThenByValue(), aGenerateReportParam.isDescendinPeptide());
			}

			MSMSSpectraParams aMSMSSpectraParams=aGenerateReportParam.getMSMSSpectraParams();
			// Used only for the progress title; sets are processed in the iteration order of the
			// selected index set.
			int aTotalProteinSetCount=aGenerateReportParam.getSelectedProteinIndexTreeSet().size();

			for(Iterator bIt=aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();bIt.hasNext();)
			{
				// Replaces the value taken from getCurRunIndex, which is never used before this
				// point.
				aIndex=(Integer)bIt.next();

				theProgressBarInd.setTitle("Protein Set "+ ++aProteinSetCount+" out of "+aTotalProteinSetCount);

				theProgressBarInd.setString("Preparing data...");

				aGeneIDsGeneDataMap=piq.getNormalProteins(aIndex).getProteinIDProteinDetailsMap();

				// A stop request ends the set loop. The check after the loop then returns without
				// writing anything.
				if (piq.isGenerateReportStopped())
				{
					break;
				}
				else
				{
					// Sheet names come from the protein set names. POI rejects a duplicate or
					// invalid sheet name with an exception. The outer catch only prints that
					// exception, and no file is written.
					XSSFSheet aSheet = aWorkbook.createSheet(piq.getNormalProteins(aIndex).getProteinSetName());

					// A set with no proteins still gets its own sheet, holding a single "No
					// results" cell.
					if (aGeneIDsGeneDataMap.isEmpty())
					{
						 XSSFRow aRow = aSheet.createRow(0);
						 XSSFCell aCell = aRow.createCell(0);
						 aCell.setCellValue("No results");
						 aSheet.autoSizeColumn(0,true);
					}
					else
					{
						// The row and column counters restart for every sheet; rows are numbered
						// from 0 within each sheet.
						aRowNumber=0;
						aCellnum=0;

						aProteinHeaderList=piq.getNormalProteins(aIndex).getProteinHeaderListForReport( aGenerateReportParam);
						aPeptideHeaderList=piq.getNormalProteins(aIndex).getPeptideHeaderListForReport( aGenerateReportParam);

						if (isProteinOptions)
						{
							aProtComparator=new ProteinComparator( aGeneIDsGeneDataMap, aProteinSortByValue, aProteinThenByValue, isDecendingProtein);
							// The TreeMap keeps only one key among any that the comparator ranks
							// equal. The comparator must never return 0 for two distinct IDs, or
							// proteins silently drop out of the report and aTotalProteins shrinks
							// with them.
							aProteinMap = new TreeMap(aProtComparator);
							aProteinMap.putAll(aGeneIDsGeneDataMap);
							aIt=aProteinMap.keySet().iterator();
							aTotalProteins=aProteinMap.keySet().size();
							// Only the map variable is cleared. The key iterator still refers to
							// the sorted map, so the map lives until the while loop ends.
							aProteinMap=null;
						}
						else
						{
							aIt=aGeneIDsGeneDataMap.keySet().iterator();
							aTotalProteins=aGeneIDsGeneDataMap.keySet().size();
						}
						aRowCount=0;
						aProteinCount=0;

						while(aIt.hasNext())
						{
							theProgressBarInd.setString(
									"Protein "+ ++aProteinCount+" out of "+aTotalProteins);

							String aGeneID=(String) aIt.next();
							XSSFRow aRow = null;
							++aRowNumber;

							aRow = aSheet.createRow(aRowCount++);
							aCellnum=0;

							// aRowNumber counts proteins within the current sheet, so header
							// columns are auto-sized only for the first protein block. Sizing
							// every block would repeat costly work for the same columns.
							if ( aRowNumber==1)
							{
		 						for (Object aCellValue : aProteinHeaderList)
	   				    		{
		 							XSSFCell aCell = aRow.createCell(aCellnum++);
		 							aCell.setCellValue(aCellValue.toString());
		 							aSheet.autoSizeColumn((aCellnum-1),true);
	   						    }
							}
							else
							{
								for (Object aCellValue : aProteinHeaderList)
	   				    		{
		 							XSSFCell aCell = aRow.createCell(aCellnum++);
		 							aCell.setCellValue(aCellValue.toString());
	   						    }
							}
							// apply header style to row

							aRow.setRowStyle(aHeaderStyle);

							ProteinDetails aProteinDetails=(ProteinDetails)aGeneIDsGeneDataMap.get(aGeneID);

							aRow = aSheet.createRow(aRowCount++);
							aCellnum=0;

							// Cells are appended in a fixed order. That order must match the
							// column order of getProteinHeaderListForReport for the same params,
							// or values fall under the wrong headers.
							if (isProteinGroupNo)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinGroupNo());
							}

							if (isIsoformClassification)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getIsoformClassification());
							}

							if (isSequenceID)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getSequenceID());
							}

							if (isSeqName)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getSeqName());
							}

							if (isProteinLength)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinLength());
							}

							if (isProteinWeight)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinWeight());
							}

							if (isProteinIsoelectricPoint)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinIsoelectricPoint());
							}

							// With several result types, each engine gets its own group and
							// probability columns, always in the order Mascot, Sequest, X!Tandem.
							// The combined columns follow them. The plain protein score is written
							// only when there is a single result type.
							if (aHasMultipleResultTypes)
							{
								if (aIsMascotFileType)
								{
									if (isProteinGrpProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getMascotGroupProb());
									}
									if (isProteinProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getMascotProb());
									}
								}
								if (aIsSequestFileType)
								{
									if (isProteinGrpProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getSequestGroupProb());
									}

									if (isProteinProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getSequestProb());
									}
								}
								if (aIsXTandemFileType)
								{
									if (isProteinGrpProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getXTandemGroupProb());
									}

									if (isProteinProbability)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aProteinDetails.getXTandemProb());
									}
								}
							}

							if (isProteinGrpProbability)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinGrpProbability());
							}

							if (isProteinProbability)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getProteinProbability());
							}

							if (!aHasMultipleResultTypes)
							{
								if (isProteinScore)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(aProteinDetails.getProteinScore());
								}
							}

							if (isNoOfPeptides)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getNoOfPeptides());
							}

							if (isSeqCoveragePerc)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getSeqCoveragePerc());
							}

							if (isTotalSpectraCount)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getTotalSpectraCount());
							}

							if (isFStats)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getFStats());
							}

							if (isPValue)
							{
								 XSSFCell aCell = aRow.createCell(aCellnum++);
								 aCell.setCellValue(aProteinDetails.getPValue());
							}

							// The index l runs over the average spectral count list. Every other
							// per-sample list read here must hold at least as many entries.
							// Columns interleave per sample; with two samples and only the average
							// and log2 options set, the row reads avg0, log2_0, avg1, log2_1.
							for ( int l = 0; l < aProteinDetails.getAvgSpectralCountList().size(); l++ )
							{
								if (isAvgSpectralCount)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(((Double)aProteinDetails.getAvgSpectralCountList().get(l)).doubleValue());
								}
								if (isAvgSpectralCountDeviation)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(((Double)aProteinDetails.getAvgSpectralCountDeviationList().get(l)).doubleValue());
								}
								if (isAvgSpectralCountDeviaPerc)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(((Double)aProteinDetails.getAvgSpectralCountDeviaPercList().get(l)).doubleValue());
								}

								if (isLog2RelativeExp)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(((Double)aProteinDetails.getLog2RelativeExpList().get(l)).doubleValue());
								}

								if (isLog2RelativeExpStdDev)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(((Double)aProteinDetails.getLog2RelativeExpStdDevList().get(l)).doubleValue());
								}
							}

							// Skips one row, leaving a blank line between the protein row and the
							// peptide header. For a protein with 3 peptides starting at row 0, the
							// rows are: protein header 0, protein data 1, blank 2, peptide header
							// 3, peptides 4-6, blanks 7-8. The next protein's header lands on row
							// 9.
							++aRowCount;

							aRow = aSheet.createRow(aRowCount++);
							aCellnum=0;

							if ( aRowNumber==1)
							{
		 						for (Object aCellValue : aPeptideHeaderList)
	   				    		{
		 							XSSFCell aCell = aRow.createCell(aCellnum++);
		 							aCell.setCellValue(aCellValue.toString());
		 							aSheet.autoSizeColumn((aCellnum-1),true);
	   						    }
							}
							else
							{
								for (Object aCellValue : aPeptideHeaderList)
	   				    		{
		 							XSSFCell aCell = aRow.createCell(aCellnum++);
		 							aCell.setCellValue(aCellValue.toString());
	   						    }
							}
							// The peptide header is written even when the protein has no peptides.
							aRow.setRowStyle(aHeaderStyle);

							aPeptideRowList=piq.getNormalProteins(aIndex).getPeptidesListFromGeneID(aGeneID,isMSMSSpectra,aExportPath,aMSMSSpectraParams);

							// This check runs right after the peptide lookup, which can take time
							// when spectra images are requested. Returning here skips the file
							// write, so a stopped report leaves no output file and the success
							// flag stays false.
							if (piq.isGenerateReportStopped())
							{
								return;
							}
							else
							{
								if (isPeptideOptions)
								{
									// This sorts the returned list in place. A single comparator,
									// built before the loop from the peptide sort options, serves
									// every set.
									Collections.sort(aPeptideRowList, aPeptideComparator);
								}

								for(Object aObj:aPeptideRowList)
								{
									PeptideDetails aPeptideDetails= (PeptideDetails) aObj;

									aRow = aSheet.createRow(aRowCount++);
									aCellnum=0;

									if (isPeptideRank)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getPeptideRank());
									}

									if (isPeptideObsrvdMass)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getObsrvdMass());
									}

									if (isPeptideExpectedMR)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getExpectedMR());
									}

									if (isPeptideCalculatedMR)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getCalculatedMR());
									}

									if (isPeptideMassError)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getMassError());
									}

									if (isPeptideChargeState)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getChargeState());
									}

									// The peptide score, F value and probability columns are split
									// per engine in the same Mascot, Sequest, X!Tandem order as
									// the protein columns. Score delta is written only for a
									// single result type.
									if (aHasMultipleResultTypes)
									{
										if (aIsMascotFileType)
										{
											if (isPepScore)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getMascotIonsScore());
											}
											if (isPeptideFValue)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getMascotFval());
											}
											if (isPepProbability)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getMascotProb());
											}
										}
										if (aIsSequestFileType)
										{
											if (isPepScore)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getSequestXcorr());
											}
											if (isPeptideFValue)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getSequestFval());
											}
											if (isPepProbability)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getSequestProb());
											}
										}
										if (aIsXTandemFileType)
										{
											if (isPepScore)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getXTandemHyperscore());
											}
											if (isPeptideFValue)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getXTandemFval());
											}
											if (isPepProbability)
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 aCell.setCellValue(aPeptideDetails.getXTandemProb());
											}
										}
									}
									else
									{
										if (isPepScore)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getPepScore());
										}
										if (isPeptideScoreDelta)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getScoreDelta());
										}
										if (isPeptideFValue)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getFValue());
										}
										if (isPepProbability)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getPepProbability());
										}
									}

									if (isPepSeq)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getPepSeq());
									}

									if (isPeptideModifications)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getModifications());
									}

									if (isPeptideNumEnzymaticTermini)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getNumEnzymaticTermini());
									}

									if (isPeptideTotalSpectraCount)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getTotalSpectraCount());
									}

									if (isPeptideSpectraIntensity)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getSpectraIntensity());
									}

									if (isPeptideTotalIntensity)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getTotalIntensity());
									}

									// The same interleaving as the protein samples applies here.
									// The log2 list must be at least as long as the ion intensity
									// list.
									for (int k=0; k < aPeptideDetails.getQuantSpeciesIonIntensityList().size(); k++ )
									{
										if (isPeptideQuantSpeciesIonIntensity)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(((Double)aPeptideDetails.getQuantSpeciesIonIntensityList().get(k)).doubleValue());
										}

										if (isPeptideQuantSpecLog2RelExprsn)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(((Double)aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k)).doubleValue());
										}
									}

									if (isSpectraQuery)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getSpectraQuery());
									}

									// This column is written only when label-free spectral
									// counting is off. The header list must skip it under the same
									// condition.
									if ( !aUseLabelFreeSC && isPepUsedForProteinQuant)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getPepUsedForProteinQuant());
									}

									// The quantitation columns exist only when MS1 quantitation,
									// isotopic or label-free, is in use.
									if ( aUseIsotopicMS1Quant || aUseLabelFreeMS1Quant)
									{
										if (isPeptideQuantPepID)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getQuantPepID());
										}

										if (isPeptideQuantPepRank)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getQuantPepRank());
										}

										if (isPeptideQuantScore)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getQuantScore());
										}

										if (isPeptideNumQuantifiedSpecies)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getNumQuantifiedSpecies());
										}

										if (isPeptideParentScanNo)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getaParentScanNo());
										}
									}

									if (isPeptideBioGroup)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getBioGroup());
									}

									if (isPeptideBiologicalReplicate)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getBiologicalReplicate());
									}

									if (isPeptideSpectraFile)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getSpectraFile());
									}

									if (isPeptideDBSearchResultFile)
									{
										 XSSFCell aCell = aRow.createCell(aCellnum++);
										 aCell.setCellValue(aPeptideDetails.getDBSearchResultFile());
									}

									// The link cell is the last cell of the row and is created
									// only when the image file exists on disk. A missing image
									// leaves that cell out without shifting any other column.
									if (isMSMSSpectra)
									{
										aImgFileStr=aSpectraImagesFolderName+File.separator+aIndex+File.separator+
												aPeptideDetails.getSpectraFile()+File.separator+aPeptideDetails.getSpectraQuery()+
												aDotPNG;

										// The existence check resolves the image path against the
										// folder that holds the chosen output file.
										aMSMSSpectraImgFile=new File(new File(aGenerateReportParam.getSelectedPath()).getParent()
												+File.separator+aImgFileStr);

										if (aMSMSSpectraImgFile.exists())
										{
											try
											{
												 XSSFCell aCell = aRow.createCell(aCellnum++);
												 // The stored link uses "/" separators and a relative
												 // path. It therefore resolves from the workbook's
												 // own location, so the spectra folder has to stay
												 // beside the saved file.
												 aImgFileStr=aSpectraImagesFolderName+"/"+aIndex+"/"+
														 aPeptideDetails.getSpectraFile()+"/"+aPeptideDetails.getSpectraQuery()+
														 aDotPNG;

												 aCell.setCellValue(aMSMSSpectrumLabelStr);
												 aLink=aWorkbook.getCreationHelper().createHyperlink(4);
											     aLink.setAddress(aImgFileStr);
											     aCell.setHyperlink(aLink);
											}
											catch(Exception theE)
											{
												theE.printStackTrace();
											}
										}
									}
								}
							}
							// Two blank rows separate one protein block from the next.
							aRowCount=aRowCount+2;
						}
					}
				}
			}
			if (piq.isGenerateReportStopped())
			{
				return;
			}
			else
			{
				// The output path is the same selected path that the image links are resolved
				// against.
				FileOutputStream aOut = new FileOutputStream(new File(aGenerateReportParam.getSelectedPath()));
				try
				{
					aWorkbook.write(aOut);
				}
				finally
				{
					aOut.close();
				}
				// This is set only after the workbook has been written and the stream closed. Any
				// exception leaves it false.
				itsIsReportGeneratatedSuccessfully=true;
			}
		}
		catch(Exception theE)
		{
			theE.printStackTrace();
		}
	}
}
