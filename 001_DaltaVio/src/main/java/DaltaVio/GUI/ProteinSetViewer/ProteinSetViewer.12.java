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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Frame that generates the protein-set HTML report from the options in its report dialog.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int {
    private DaltaVioProteome piq;
    private GenerateReportDialog itsGenerateReportDialog;
    private boolean itsIsReportGeneratatedSuccessfully = false;

    /**
     * Writes an HTML index page and one HTML page per selected, non-empty
     * protein set, listing proteins and their peptides with the columns
     * chosen in the report parameters.
     */
    public void generateProteinsPrioriryHTMLReport(ProgressBarInd theProgressBarInd) {
        // Pages are numbered 1..N over non-empty sets. Empty sets appear in the index without a
        // link. Stop requests are polled between sets and between proteins.
        try {
            int aIndex = this.getCurRunIndex();
            int aProteinSetCount = 0;
            int aAllProteinSetCount = 0;
            int aCount = 0;
            int aTotalProteins = 0;
            // All report options are read once from the dialog before any file is written.
            GenerateReportParams aGenerateReportParam = this.itsGenerateReportDialog.getGenerateReportParams();

            // Project-wide flags are read once. They decide which engine-specific and quantitation
            // columns appear for every protein and peptide.
            boolean aHasMultipleResultTypes = piq.hasMultipleResultTypes();
            boolean aUseLabelFreeSC = piq.getUseLabelFreeSC();
            boolean aUseIsotopicMS1Quant = piq.getUseIsotopicMS1Quant();
            boolean aUseLabelFreeMS1Quant = piq.getUseLabelFreeMS1Quant();
            boolean aIsXTandemFileType = piq.hasXTandemSearchEngine();
            boolean aIsSequestFileType = piq.hasSequestSearchEngine();
            boolean aIsMascotFileType = piq.hasMascotSearchEngine();

            // Protein
            // section.
            boolean isProteinGroupNo = aGenerateReportParam.isProteinGroupNo();
            boolean isProteinLength = aGenerateReportParam.isProteinLength();
            boolean isNoOfPeptides = aGenerateReportParam.isNoOfPeptides();
            boolean isProteinScore = aGenerateReportParam.isProteinScore();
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

            // Protein SC quant
            boolean isAvgSpectralCount = aGenerateReportParam.isAvgSpectralCount();
            boolean isAvgSpectralCountDeviation = aGenerateReportParam.isAvgSpectralCountDeviation();
            boolean isAvgSpectralCountDeviaPerc = aGenerateReportParam.isAvgSpectralCountDeviaPerc();

            // Peptides
            // section.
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

            // These three flags decide whether proteins and peptides are sorted and in which
            // direction for proteins.
            boolean isDecendingProtein = aGenerateReportParam.isDescendingProtein();
            boolean isPeptideOptions = aGenerateReportParam.isPeptideOptions();
            boolean isProteinOptions = aGenerateReportParam.isProteinOptions();

            // option to show MS/MS spectra images
            boolean isMSMSSpectra = aGenerateReportParam.isMSMSSpectra();

            // The same value as File.separator. It is used to join the index directory and the
            // page file name.
            String aFileSeparator = System.getProperty("file.separator");
            String aExportPath = aGenerateReportParam.getSelectedPath();

            // settings for linking the MS/MS spectra images

            String aImgFileStr = "";
            // Bundle lookups are done once and reused for every peptide row.
            String aSpectraImagesFolderName = FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER");
            String aDotPNG = MenuBundle.getValue("DOT_PNG");
            String aMSMSSpectrumLabelStr = MenuBundle.getValue("MS_MS_SPECTRUM");
            File aMSMSSpectraImgFile = null;

            Map aGeneIDsGeneDataMap = null;
            ArrayList aProteinHeaderList = new ArrayList();
            int aProteinSortByValue = aGenerateReportParam.getProteinSortByValue();
            int aProteinThenByValue = aGenerateReportParam.getProteinThenByValue();
            List<PeptideDetails> aPeptideRowList = null;
            TreeMap aProteinMap = null;
            PeptideComparator aPeptideComparator = null;
            ArrayList aPeptideHeaderList = null;

            // Built once and reused for every protein. It stays null and is never used when
            // peptide options are off.
            if (isPeptideOptions) {
                aPeptideComparator = new PeptideComparator(aGenerateReportParam.getPeptideSortByValue(),
                        aGenerateReportParam.getPeptideThenByValue(), aGenerateReportParam.isDescendinPeptide());
            }

            ProteinComparator aProtComparator = null;

            File aIndexFile = new File(aExportPath);
            File aProteinSetFile = null;

            MSMSSpectraParams aMSMSSpectraParams = aGenerateReportParam.getMSMSSpectraParams();

            // FileWriter without append truncates any existing file at the export path. The index
            // page is written as the sets are processed.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aIndexFile));
            BufferedWriter aProteinSetWirter = null;

            aBufferedWriter.write("<html>");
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
            aBufferedWriter
                    .write("<table frame=box rules=all width=\"50.0%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");

            aBufferedWriter.write("<tr>");
            aBufferedWriter.write("<th border=\"0.5\"> <div>Page No</div> </th>");
            aBufferedWriter.write("<th border=\"0.5\"> <div>Protein Set Name</div> </th>");
            aBufferedWriter.write("</tr>");

            // Selected set indices come from a TreeSet, so sets are processed, and pages numbered,
            // in the set's sort order.
            int aTotalProteinSetCount = aGenerateReportParam.getSelectedProteinIndexTreeSet().size();

            Iterator aIterator = aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();
            while (aIterator.hasNext()) {
                // A stop request before a set closes the index writer and returns, leaving the
                // index page without its closing tags and the success flag false. The set writer
                // from the previous iteration is already closed, and closing it again has no
                // effect.
                if (piq.isGenerateReportStopped()) {
                    if (aBufferedWriter != null) {
                        aBufferedWriter.close();
                    }

                    if (aProteinSetWirter != null) {
                        aProteinSetWirter.close();
                    }

                    return;
                }

                // aIndex starts as the current run index but is replaced here before any use, so
                // each set's data and image folder use the selected index.
                aIndex = (Integer) aIterator.next();
                // The title counts every selected set, empty ones included: for example "Protein
                // Set 2 out of 5".
                theProgressBarInd.setTitle(new StringBuilder().append("Protein Set ").append(++aAllProteinSetCount)
                        .append(" out of ").append(aTotalProteinSetCount).toString());

                theProgressBarInd.setString("Preparing data...");
                ProteinSet aProteinSet = piq.getNormalProteins(aIndex);

                aGeneIDsGeneDataMap = aProteinSet.getProteinIDProteinDetailsMap();
                // Checked again after the set's data has been fetched, so a stop request made
                // meanwhile skips writing this set.
                if (piq.isGenerateReportStopped()) {
                    if (aBufferedWriter != null) {
                        aBufferedWriter.close();
                    }

                    if (aProteinSetWirter != null) {
                        aProteinSetWirter.close();
                    }

                    return;
                }

                aBufferedWriter.write("<tr>");
                aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
                aBufferedWriter.write("<div>");
                // An empty set gets an index row reading "- (No results)" and no page, and the
                // page counter is not advanced. Page numbers therefore count only non-empty sets.
                // With selected sets A (empty), B and C, B becomes 1.html and C becomes 2.html.
                if (aGeneIDsGeneDataMap.isEmpty()) {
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
                }

                aProteinSetCount++;

                // Link text and target both use the page number, matching the file name created
                // below.
                aBufferedWriter.write(new StringBuilder().append("<a href=").append(aProteinSetCount).append(".html")
                        .append(">").append(aProteinSetCount).append("</a>").toString());

                aBufferedWriter.write("</div>");
                aBufferedWriter.write("</td>");

                aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
                aBufferedWriter.write("<div>");
                aBufferedWriter.write(aProteinSet.getProteinSetName());
                aBufferedWriter.write("</div>");
                aBufferedWriter.write("</td>");

                aBufferedWriter.write("</tr>");

                // The page is named by its page number and written into the index file's
                // directory. The index links "N.html" and each page links back by the index's bare
                // file name, so both resolve relative to that directory.
                aProteinSetFile = new File(new StringBuilder().append(String.valueOf(aProteinSetCount)).append(".html")
                        .toString());
                aProteinSetWirter = new BufferedWriter(new FileWriter(new StringBuilder().append(
                        aIndexFile.getParent()).append(aFileSeparator).append(aProteinSetFile).toString()));
                // No cell below carries its own label, so the protein and peptide cells must be
                // written in the same order and under the same conditions as these header lists.
                // Otherwise the values shift under the wrong headings.
                aProteinHeaderList = piq.getNormalProteins(aIndex).getProteinHeaderListForReport(aGenerateReportParam);
                aPeptideHeaderList = piq.getNormalProteins(aIndex).getPeptideHeaderListForReport(aGenerateReportParam);

                Iterator aIt = null;
                // Sorting applies only when protein options are on. Otherwise proteins follow the
                // iteration order of the set's own key set.
                if (isProteinOptions) {
                    aProtComparator = new ProteinComparator(aGeneIDsGeneDataMap, aProteinSortByValue,
                            aProteinThenByValue, isDecendingProtein);
                    // A TreeMap treats keys its comparator returns 0 for as one key. The
                    // comparator must therefore break ties for every protein in the set to appear.
                    // It looks up each key's details in the map it was given.
                    aProteinMap = new TreeMap(aProtComparator);
                    aProteinMap.putAll(aGeneIDsGeneDataMap);
                    aIt = aProteinMap.keySet().iterator();
                    // The protein total is used only in the progress text.
                    aTotalProteins = aProteinMap.keySet().size();

                    // Only the iterator is used from here on. It still refers to the sorted map,
                    // so the map stays reachable until the proteins have been written.
                    aProteinMap = null;
                } else {
                    aIt = aGeneIDsGeneDataMap.keySet().iterator();
                    aTotalProteins = aGeneIDsGeneDataMap.keySet().size();
                }

                aProteinSetWirter.write("<html>");
                aProteinSetWirter.write("<br>");
                aProteinSetWirter.write("<br>");
                aProteinSetWirter.write("<br>");

                aProteinSetWirter.write("<head><title>");
                aProteinSetWirter.write(aProteinSet.getProteinSetName());
                aProteinSetWirter.write("</title>");
                aProteinSetWirter.write("</head>");
                aProteinSetWirter.write("<body>");

                // Link back to the index page by file name only, relative to this page's
                // directory.
                aProteinSetWirter.write(new StringBuilder().append(
                        "<BR><div align=\"Center\"><B>Page No.:- ").append(aProteinSetCount).append(
                        "</B>&nbsp;&nbsp;&nbsp;(<a href = ").append(aIndexFile.getName()).append(">Index Page</a>)")
                        .append("</td>").toString());

                aProteinSetWirter.write("<br>");

                aProteinSetWirter.write(new StringBuilder().append(
                        "<BR><div align=\"Center\"><B> ").append(aProteinSet.getProteinSetName()).append("</B>")
                        .append("</div>").toString());
                aProteinSetWirter.write("<br>");
                aProteinSetWirter.write("<br>");
                aProteinSetWirter.write("<div>");

                // Reset per set so the progress text reads "Protein k out of n" within the current
                // set.
                aCount = 0;

                while (aIt.hasNext()) {
                    theProgressBarInd.setString(new StringBuilder().append("Protein ").append(++aCount).append(
                            " out of ").append(aTotalProteins).toString());

                    String aGeneID = (String) aIt.next();

                    // Each protein gets its own one-row table with a repeated header, followed by
                    // a separate peptide table.
                    aProteinSetWirter
                            .write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");

                    aProteinSetWirter.write("<tr>");

                    for (Object aCellValue : aProteinHeaderList) {
                        aProteinSetWirter.write(new StringBuilder().append("<th border=\"0.5\"> <div>").append(
                                aCellValue.toString()).append("</div> </th>").toString());
                    }

                    aProteinSetWirter.write("</tr>");

                    aProteinSetWirter.write("<tr>");

                    // Details are always read from the set's own map, both when keys come from the
                    // sorted TreeMap and when they come from the original key set.
                    ProteinDetails aProteinDetails = (ProteinDetails) aGeneIDsGeneDataMap.get(aGeneID);

                    if (isProteinGroupNo) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getProteinGroupNo())
                                .append("</td>").toString());
                    }

                    if (isIsoformClassification) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getIsoformClassification())
                                .append("</td>").toString());
                    }

                    if (isSequenceID) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getSequenceID()).append(
                                "</td>").toString());
                    }

                    if (isSeqName) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getSeqName()).append(
                                "</td>").toString());
                    }

                    if (isProteinLength) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getProteinLength())
                                .append("</td>").toString());
                    }

                    if (isProteinWeight) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getProteinWeight())
                                .append("</td>").toString());
                    }

                    if (isProteinIsoelectricPoint) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(
                                aProteinDetails.getProteinIsoelectricPoint()).append("</td>").toString());
                    }

                    // With several result types, the per-engine group and protein probability
                    // columns come first, in the fixed order Mascot, Sequest, X!Tandem, and only
                    // for engines present. The combined probability columns follow in every case.
                    if (aHasMultipleResultTypes) {
                        if (aIsMascotFileType) {
                            if (isProteinGrpProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getMascotGroupProb()).append("</td>").toString());
                            }
                            if (isProteinProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getMascotProb())
                                        .append("</td>").toString());
                            }
                        }
                        if (aIsSequestFileType) {
                            if (isProteinGrpProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getSequestGroupProb()).append("</td>").toString());
                            }
                            if (isProteinProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getSequestProb())
                                        .append("</td>").toString());
                            }
                        }
                        if (aIsXTandemFileType) {
                            if (isProteinGrpProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getXTandemGroupProb()).append("</td>").toString());
                            }
                            if (isProteinProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getXTandemProb())
                                        .append("</td>").toString());
                            }
                        }
                    }
                    if (isProteinGrpProbability) {
                        aProteinSetWirter
                                .write(new StringBuilder().append("<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getProteinGrpProbability()).append("</td>").toString());
                    }

                    if (isProteinProbability) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getProteinProbability())
                                .append("</td>").toString());
                    }

                    // The single protein score column is written only for a single result type.
                    // With several types the per-engine columns above take its place.
                    if (!aHasMultipleResultTypes) {
                        if (isProteinScore) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getProteinScore())
                                    .append("</td>").toString());
                        }
                    }

                    if (isNoOfPeptides) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getNoOfPeptides())
                                .append("</td>").toString());
                    }

                    if (isSeqCoveragePerc) {
                        aProteinSetWirter
                                .write(new StringBuilder().append("<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getSeqCoveragePerc()).append("</td>").toString());
                    }

                    if (isTotalSpectraCount) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getTotalSpectraCount())
                                .append("</td>").toString());
                    }

                    if (isFStats) {
                        aProteinSetWirter.write(new StringBuilder().append(
                                "<td border=\"0.5\" align=\"Center\">").append(aProteinDetails.getFStats())
                                .append("</td>").toString());
                    }

                    if (isPValue) {
                        aProteinSetWirter
                                .write(new StringBuilder().append("<td border=\"0.5\" align=\"Center\">").append(
                                        aProteinDetails.getPValue()).append("</td>").toString());
                    }

                    // The five spectral-count quant lists are read at the same index l, so the
                    // deviation, percent, log2 and std-dev lists must be at least as long as the
                    // average list whenever their flag is on. The loop runs over that list's
                    // length even with every flag off. Cells interleave per entry: with 3 entries
                    // and all five flags on, 15 cells are written as count, deviation, percent,
                    // log2, std-dev for entry 0, then for entry 1, then for entry 2. An empty
                    // average list writes no quant cells at all.
                    for (int l = 0; l < aProteinDetails.getAvgSpectralCountList().size(); l++) {
                        if (isAvgSpectralCount) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aProteinDetails.getAvgSpectralCountList().get(l)).append("</td>").toString());
                        }

                        if (isAvgSpectralCountDeviation) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aProteinDetails.getAvgSpectralCountDeviationList().get(l)).append("</td>")
                                    .toString());
                        }

                        if (isAvgSpectralCountDeviaPerc) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aProteinDetails.getAvgSpectralCountDeviaPercList().get(l)).append("</td>")
                                    .toString());
                        }

                        if (isLog2RelativeExp) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aProteinDetails.getLog2RelativeExpList().get(l)).append("</td>").toString());
                        }

                        if (isLog2RelativeExpStdDev) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aProteinDetails.getLog2RelativeExpStdDevList().get(l)).append("</td>").toString());
                        }
                    }

                    aProteinSetWirter.write("</tr>");

                    aProteinSetWirter.write("</table>");
                    aProteinSetWirter.write("<br>");

                    aProteinSetWirter
                            .write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");

                    aProteinSetWirter.write("<tr>");

                    // The peptide header is repeated above every protein's peptide table, even
                    // when that protein has no peptide rows.
                    for (Object aCellValue : aPeptideHeaderList) {
                        aProteinSetWirter.write(new StringBuilder().append("<th border=\"0.5\"> <div>").append(
                                aCellValue.toString()).append("</div> </th>").toString());
                    }
                    aProteinSetWirter.write("</tr>");

                    // Fetched per protein, passing the spectra flag, export path and spectra
                    // parameters along with the protein's key.
                    aPeptideRowList = piq.getNormalProteins(aIndex).getPeptidesListFromGeneID(aGeneID, isMSMSSpectra,
                            aExportPath, aMSMSSpectraParams);

                    // Checked after each protein's peptides are fetched, so stopping takes effect
                    // between proteins rather than at the end of the set. The set writer is always
                    // open here, so it is closed without a null test.
                    if (piq.isGenerateReportStopped()) {
                        if (aBufferedWriter != null) {
                            aBufferedWriter.close();
                        }

                        aProteinSetWirter.close();

                        return;
                    }

                    // Sorts the returned peptide list in place. It is left in the order received
                    // when peptide options are off.
                    if (isPeptideOptions) {
                        Collections.sort(aPeptideRowList, aPeptideComparator);
                    }

                    for (Object aObj : aPeptideRowList) {
                        aProteinSetWirter.write("<tr>");

                        PeptideDetails aPeptideDetails = (PeptideDetails) aObj;

                        if (isPeptideRank) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getPeptideRank())
                                    .append("</td>").toString());
                        }

                        if (isPeptideObsrvdMass) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getObsrvdMass())
                                    .append("</td>").toString());
                        }

                        if (isPeptideExpectedMR) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getExpectedMR())
                                    .append("</td>").toString());
                        }

                        if (isPeptideCalculatedMR) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getCalculatedMR())
                                    .append("</td>").toString());
                        }

                        if (isPeptideMassError) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getMassError())
                                    .append("</td>").toString());
                        }

                        if (isPeptideChargeState) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getChargeState())
                                    .append("</td>").toString());
                        }

                        // With several result types, each present engine contributes its own
                        // score, F value and probability columns in the fixed order Mascot,
                        // Sequest, X!Tandem. Score delta appears only in the single-type branch.
                        if (aHasMultipleResultTypes) {
                            if (aIsMascotFileType) {
                                if (isPepScore) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getMascotIonsScore()).append("</td>").toString());
                                }
                                if (isPeptideFValue) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getMascotFval()).append("</td>").toString());
                                }
                                if (isPepProbability) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getMascotProb()).append("</td>").toString());
                                }
                            }
                            if (aIsSequestFileType) {
                                if (isPepScore) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getSequestXcorr()).append("</td>").toString());
                                }
                                if (isPeptideFValue) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getSequestFval()).append("</td>").toString());
                                }
                                if (isPepProbability) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getSequestProb()).append("</td>").toString());
                                }
                            }
                            if (aIsXTandemFileType) {
                                if (isPepScore) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getXTandemHyperscore()).append("</td>").toString());
                                }
                                if (isPeptideFValue) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getXTandemFval()).append("</td>").toString());
                                }
                                if (isPepProbability) {
                                    aProteinSetWirter.write(new StringBuilder().append(
                                            "<td border=\"0.5\" align=\"Center\">").append(
                                            aPeptideDetails.getXTandemProb()).append("</td>").toString());
                                }
                            }
                        } else {
                            if (isPepScore) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getPepScore()).append("</td>").toString());
                            }
                            if (isPeptideScoreDelta) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getScoreDelta()).append("</td>").toString());
                            }
                            if (isPeptideFValue) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getFValue())
                                        .append("</td>").toString());
                            }
                            if (isPepProbability) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getPepProbability()).append("</td>").toString());
                            }
                        }
                        if (isPepSeq) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getPepSeq())
                                    .append("</td>").toString());
                        }
                        if (isPeptideModifications) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getModifications())
                                    .append("</td>").toString());
                        }
                        if (isPeptideNumEnzymaticTermini) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getNumEnzymaticTermini()).append("</td>").toString());
                        }
                        if (isPeptideTotalSpectraCount) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getTotalSpectraCount()).append("</td>").toString());
                        }
                        if (isPeptideSpectraIntensity) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getSpectraIntensity()).append("</td>").toString());
                        }
                        if (isPeptideTotalIntensity) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getTotalIntensity()).append("</td>").toString());
                        }

                        // The ion intensity and log2 relative expression lists are read at the
                        // same index k. The log2 list must be at least as long as the ion
                        // intensity list whenever its flag is on. Cells interleave per quant
                        // species.
                        for (int k = 0; k < aPeptideDetails.getQuantSpeciesIonIntensityList().size(); k++) {
                            if (isPeptideQuantSpeciesIonIntensity) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getQuantSpeciesIonIntensityList().get(k)).append("</td>")
                                        .toString());
                            }
                            if (isPeptideQuantSpecLog2RelExprsn) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k)).append("</td>")
                                        .toString());
                            }
                        }
                        if (isSpectraQuery) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getSpectraQuery())
                                    .append("</td>").toString());
                        }
                        // The peptide-used-for-protein-quant column is written only when
                        // label-free spectral counting is off.
                        if (!aUseLabelFreeSC) {
                            if (isPepUsedForProteinQuant) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getPepUsedForProteinQuant()).append("</td>").toString());
                            }
                        }
                        // The quant peptide ID, rank, score, species count and parent scan columns
                        // appear only when isotopic or label-free MS1 quantitation is on.
                        if (aUseIsotopicMS1Quant || aUseLabelFreeMS1Quant) {
                            if (isPeptideQuantPepID) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getQuantPepID())
                                        .append("</td>").toString());
                            }
                            if (isPeptideQuantPepRank) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getQuantPepRank()).append("</td>").toString());
                            }
                            if (isPeptideQuantScore) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getQuantScore())
                                        .append("</td>").toString());
                            }
                            if (isPeptideNumQuantifiedSpecies) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getNumQuantifiedSpecies()).append("</td>").toString());
                            }
                            if (isPeptideParentScanNo) {
                                aProteinSetWirter.write(new StringBuilder().append(
                                        "<td border=\"0.5\" align=\"Center\">").append(
                                        aPeptideDetails.getaParentScanNo()).append("</td>").toString());
                            }
                        }
                        if (isPeptideBioGroup) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getBioGroup())
                                    .append("</td>").toString());
                        }
                        if (isPeptideBiologicalReplicate) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getBiologicalReplicate()).append("</td>").toString());
                        }
                        if (isPeptideSpectraFile) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(aPeptideDetails.getSpectraFile())
                                    .append("</td>").toString());
                        }
                        if (isPeptideDBSearchResultFile) {
                            aProteinSetWirter.write(new StringBuilder().append(
                                    "<td border=\"0.5\" align=\"Center\">").append(
                                    aPeptideDetails.getDBSearchResultFile()).append("</td>").toString());
                        }
                        // The image path is <images folder>/<set index>/<spectra file>/<spectra
                        // query> plus the PNG suffix, using aIndex (the set index, not the page
                        // number). For set index 3, spectra file "run1" and query "42" it is
                        // <folder>/3/run1/42 followed by the suffix. This first form uses the
                        // platform separator and sits next to the export file, so existence can be
                        // checked on disk.
                        if (isMSMSSpectra) {
                            aImgFileStr = new StringBuilder().append(aSpectraImagesFolderName).append(File.separator)
                                    .append(aIndex).append(File.separator).append(aPeptideDetails.getSpectraFile())
                                    .append(File.separator).append(aPeptideDetails.getSpectraQuery()).append(aDotPNG)
                                    .toString();
                            // The same directory as the index file, since both come from the
                            // selected path.
                            aMSMSSpectraImgFile = new File(new StringBuilder().append(
                                    new File(aGenerateReportParam.getSelectedPath()).getParent()).append(File.separator)
                                    .append(aImgFileStr).toString());

                            if (aMSMSSpectraImgFile.exists()) {
                                // The second form always uses "/" for the relative link,
                                // independent of the platform separator used for the disk check.
                                try {
                                    // relative link for the HTML page, always with forward slashes
                                    aImgFileStr = new StringBuilder().append(aSpectraImagesFolderName).append("/")
                                            .append(aIndex).append("/").append(aPeptideDetails.getSpectraFile()).append(
                                                    "/").append(aPeptideDetails.getSpectraQuery()).append(aDotPNG)
                                            .toString();

                                    aProteinSetWirter
                                            .write(new StringBuilder().append(
                                                    "<td border=\"0.5\" align=\"Center\"><a href=\"").append(
                                                    aImgFileStr).append("\" target=\"_blank\">").append(
                                                    aMSMSSpectrumLabelStr).append("</a></td>").toString());
                                } catch (Exception theE) {
                                    theE.printStackTrace();
                                }
                            } else {
                                // A missing image still gets an empty cell, so this row keeps the
                                // same number of cells as rows that have a link.
                                aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">&nbsp;</td>");
                            }
                        }

                        aProteinSetWirter.write("</tr>");
                    }

                    aProteinSetWirter.write("</table>");

                    aProteinSetWirter.write("<br>");
                    aProteinSetWirter.write("<br>");
                }

                // The page footer repeats the page number.
                aProteinSetWirter.write("</div>");
                aProteinSetWirter.write(new StringBuilder().append("<BR><div align=\"Center\"><B>Page No.:- ").append(
                        aProteinSetCount).append("</B></td>").toString());

                aProteinSetWirter.write("</body>");
                aProteinSetWirter.write("</html>");
                aProteinSetWirter.flush();
                aProteinSetWirter.close();
            }

            aBufferedWriter.write("</div>");
            aBufferedWriter.write("</table>");
            aBufferedWriter.write("</body>");
            aBufferedWriter.write("</html>");

            aBufferedWriter.flush();

            // Set only after every selected set has been processed without a stop request or an
            // exception, and after the index page is flushed.
            this.itsIsReportGeneratatedSuccessfully = true;

            aBufferedWriter.close();
        } catch (Exception theE) {
            theE.printStackTrace();
        }
    }

}
