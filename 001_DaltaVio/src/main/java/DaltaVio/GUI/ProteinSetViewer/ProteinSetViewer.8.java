package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Viewer frame for protein sets, holding one body panel and one log and parameters panel per set,
 * indexed by set index, with find, export, save and validate actions.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int {

    /**
     * Set when protein sets change and cleared after each save or validation;
     * processDiscardPeptides offers a save only while it is true.
     */
    private boolean bPSetsChanged;
    private ArrayList alBodyPanels;
    private ArrayList alLogAndParametersPanels;
    private LinkBar toolPanel;
    private DaltaVioProteome piq;
    private MenuBar menuBar;
    private final FindListDialog findListDialog;
    private final ExportDialog exportDialog;
    private final ProteinColumnSelect proColSelect;
    private final PeptideColumnSelect pepColSelect;
    private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
    private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;
    private boolean bCancelFind;

    //Gets a list of proteins or genes or peptides that are listed in the provided file.
    private ArrayList<String> processListFile(File _listFile) {
        ArrayList<String> textList = null;
        BufferedReader in = null;
        String curLine = "";
        int numHeaderLines = findListDialog.getNumHeaderLines();
        int columnNum = findListDialog.getColumnNum();
        int iColumnNum2 = -1;
        boolean isProteinFile = findListDialog.isProteinList();
        boolean isPeptideFile = findListDialog.isPeptideList();
        findListDialog.isGenericList();
        // Cleared before every read so a cancel left over from an earlier search does not end this
        // one; the loop below stops as soon as bCancelFind is true.
        bCancelFind = false;

        if (_listFile != null) {
            try {
                in = new BufferedReader(new FileReader(_listFile));
            } catch (IOException exc) {
                FileLogger.getLogger().log(Level.SEVERE, "Error Opening File: " + _listFile.toString(), exc);
            }

            try {
                if (in != null) {
                    //Read first line of data
                    curLine = in.readLine();
                    // Protein and peptide lists locate their columns from the first line, so that
                    // line is always the single header line, whatever header count the dialog
                    // holds.
                    if (isProteinFile || isPeptideFile) {
                        int[] cols = DaltaVioProteome.findMatchingColumn(curLine, isProteinFile);
                        columnNum = cols[0];
                        iColumnNum2 = cols[1];
                        numHeaderLines = 1;
                        // A peptide list needs both columns found and a protein list needs only
                        // the first; otherwise null is returned, which callers must tell apart
                        // from an empty list.
                        if (isPeptideFile && (columnNum < 0 || iColumnNum2 < 0) || isProteinFile && (columnNum < 0)) {
                            return null;
                        }
                    } else {
                        // The dialog column is 1-based, so 3 becomes index 2; a value of 0 or less
                        // becomes -1, every line then yields empty text, and the list stays empty.
                        columnNum = (columnNum>=1)?(columnNum - 1):(-1);
                    }

                    //Skip over specified header rows
                    for (int lineCount = 0; curLine != null && lineCount < numHeaderLines; lineCount++, curLine = in.readLine()) {
                    }

                    textList = new ArrayList<String>();
                    while (curLine != null && !bCancelFind) {
                        curLine.trim();
                        String[] curLineDataArray = curLine.split("[\t]");
                        // A line with too few tab fields gives empty text for that column instead
                        // of an index error, and String.split drops trailing empty fields, so the
                        // length check is needed.
                        String sText1 = (columnNum >= 0) && (curLineDataArray.length > columnNum) ? curLineDataArray[columnNum].trim() : "";
                        String sText2 = (iColumnNum2 >= 0) && (curLineDataArray.length > iColumnNum2) ? curLineDataArray[iColumnNum2].trim() : "";
                        // Two columns are joined by one space, so "ABCK" and "2" give "ABCK 2". If
                        // only the second column has text, the result starts with a space and is
                        // still kept.
                        String searchText = sText2.equals("") ? sText1 : sText1 + " " + sText2;
                        if (!searchText.equals("")) {
                            // Each entry is kept once, in first-seen order; contains scans the
                            // whole list, so long files cost quadratic time.
                            if (!textList.contains(searchText)) {
                                textList.add(searchText);
                            }
                        }
                        curLine = in.readLine();
                    }
                    in.close();
                }
            } catch (IOException exc) {
                FileLogger.getLogger().log(Level.SEVERE, "IOException Reading the List File: " + _listFile.toString(), exc);
            } catch (Exception e) {
                FileLogger.getLogger().log(Level.SEVERE, "Error Reading the List File: " + _listFile.toString(), e);
            }
        } else {
            FileLogger.getLogger().log(Level.SEVERE, "File is NULL: " + _listFile);
        }

        // A canceled read returns an empty list, not null, and the dialog is told the search was
        // canceled.
        if (bCancelFind) {
            textList.clear();
            findListDialog.cancelSearch("Find canceled...");
        }

        // Null here means no file, a file that could not be opened, header columns not found, or a
        // failure before the list was made; a read error partway returns the entries gathered so
        // far.
        return textList;
    }

    public void processHighlight(ArrayList<String> _alGenes) {
        getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGenes,
                getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }

    public void processHighlight(String _strGeneId) {
        getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(_strGeneId, true, true,
                getBodyPanel(getCurRunIndex()).getViewportHeight());
    }

    /* export a single protein spread sheet */
    public void processExportProteinSpreadsheet(String _strExportPath, String _strGeneId) {
        setExportPath(_strExportPath);
        try {
            piq.writeOneProteinNormalSpreadsheet(_strExportPath,
                    getCurRunIndex(),
                    _strGeneId,
                    exportDialog.getUsePSVViews(),
                    getProteinColumnSelect(),
                    getProteinViewerPeptideColumnSelect(),
                    exportDialog.getNumSignificantDigits());
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error occured while exporting files. " + e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void processExport(String _strExportPath) {
        setExportPath(_strExportPath);
        try {
            // Fixed for every set: the flag stays false and the cap stays Integer.MAX_VALUE; the
            // export dialog does not change either.
            boolean blnExcludePepsToMultiPG = false;
            int iMaxPepsToProteins = Integer.MAX_VALUE;
            Object[] pSets;
            // The all-peptide file and the parser settings are written once per export, before and
            // apart from the per-set loop.
            if (exportDialog.getExportAllPeptideCSV()) {
                piq.writeParserSettings(_strExportPath, piq.getProjectName() + ".parser.param");
                piq.writeNormalPeptides(_strExportPath, exportDialog.getUsePSVViews(), getPeptideColumnSelect(), exportDialog.getNumSignificantDigits());
            }
            if (exportDialog.allProteinSetsSelected()) {
                pSets = toolPanel.getProteinSetNames();
            } else {
                pSets = exportDialog.getProteinSets();
            }

            for (int i = 0; i < pSets.length; i++) {
                int iRunIndex = getPSetInxFromName(pSets[i].toString());
                // Set names that do not resolve to a set index are skipped without a message.
                if (iRunIndex >= 0) {
                    if (exportDialog.getExportProteinPeptideCSV()) {
                        piq.writeNormalMatchedPeptides(_strExportPath, iRunIndex, exportDialog.getUsePSVViews(), getPeptideColumnSelect(), exportDialog.getNumSignificantDigits());
                    }

                    // export protein list
                    if (exportDialog.getExportProteinCSV()) {
                        piq.writeNormalSpreadsheet(_strExportPath, //path
                                iRunIndex,
                                blnExcludePepsToMultiPG, //doWritePeptidesMatchingToMultipleProts,
                                iMaxPepsToProteins, //maxPeptidesToWriteForInd_Spectra,
                                exportDialog.getExportProteinSetPeptides(),
                                exportDialog.getExportProteinSetAllPeptides(),
                                exportDialog.getUsePSVViews(),
                                getProteinColumnSelect(),
                                getPeptideColumnSelect(),
                                exportDialog.getNumSignificantDigits(),
                                exportDialog.getExportReplicates());
                    }
                    if (exportDialog.getExportProteinFasta()) {
                        piq.writeProteinFasta(_strExportPath, iRunIndex);
                    }
                    if (exportDialog.getExportSpecImagesHTML()) {
                        piq.writeNormalHTMLSpectralImages(_strExportPath, //path
                                iRunIndex,
                                exportDialog.getAIons(),
                                exportDialog.getBIons(),
                                exportDialog.getCIons(),
                                exportDialog.getXIons(),
                                exportDialog.getYIons(),
                                exportDialog.getZIons(),
                                exportDialog.getPlus1(),
                                exportDialog.getPlus2(),
                                exportDialog.getPlus3(),
                                exportDialog.getPlus4(),
                                exportDialog.getSelectedNeutralLosses(),
                                exportDialog.getFragTolerance(),
                                exportDialog.getMinIntensityPercentile(),
                                exportDialog.getExportAllPeptides(), // boolean _doExportAllPeptides
                                exportDialog.getExportTopPeptides(), // boolean exportTopPeptides
                                exportDialog.getExportSinglePeptides(), // boolean exportSinglePeptides
                                exportDialog.getLabelMz(), // boolean _doLabelMz
                                exportDialog.getLabelAllNeutralLosses(), // boolean _labelAllNeutralLosses
                                exportDialog.getVerticalLabels(), // boolean _doVerticalLabels
                                "TOP_RESULT", // String _myResultRank
                                exportDialog.getNumSignificantDigits(), // int iNumSignificantDigits
                                exportDialog.getLabelReporterIons()// boolean labelReporterIons
                                );
                    }
                    if (exportDialog.getExportSpecImagesPNG()) {
                        piq.writeNormalPngSpectralImages(_strExportPath, //path
                                iRunIndex,
                                exportDialog.getAIons(),
                                exportDialog.getBIons(),
                                exportDialog.getCIons(),
                                exportDialog.getXIons(),
                                exportDialog.getYIons(),
                                exportDialog.getZIons(),
                                exportDialog.getPlus1(),
                                exportDialog.getPlus2(),
                                exportDialog.getPlus3(),
                                exportDialog.getPlus4(),
                                exportDialog.getSelectedNeutralLosses(),
                                exportDialog.getFragTolerance(),
                                exportDialog.getMinIntensityPercentile(),
                                exportDialog.getExportAllPeptides(), // boolean _doExportAllPeptides
                                exportDialog.getExportTopPeptides(), // boolean exportTopPeptides
                                exportDialog.getExportSinglePeptides(), // boolean exportSinglePeptides
                                exportDialog.getLabelMz(), // boolean _doLabelMz
                                exportDialog.getLabelAllNeutralLosses(), // boolean _labelAllNeutralLosses
                                exportDialog.getVerticalLabels(), // boolean _doVerticalLabels
                                "TOP_RESULT", // String _myResultRank
                                exportDialog.getNumSignificantDigits(), // int iNumSignificantDigits
                                exportDialog.getLabelReporterIons()// boolean labelReporterIons
                                );
                    }
                    // Spectral images for this set are written above, before the HTML pages, and
                    // the same image flag is passed on.
                    if (exportDialog.getExportProteinHTML()) {
                        piq.writeNormalHTML(_strExportPath, //path
                                iRunIndex,
                                blnExcludePepsToMultiPG,
                                iMaxPepsToProteins,
                                exportDialog.getExportProteinIndvHTML(),
                                exportDialog.getExportSpecImagesHTML(),
                                exportDialog.getUsePSVViews(),
                                getProteinColumnSelect(),
                                getPeptideColumnSelect(),
                                getProteinViewerProteinColumnSelect(),
                                getProteinViewerPeptideColumnSelect(),
                                exportDialog.getNumSignificantDigits());
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Error occured while exporting files. " + e.getMessage());
            e.printStackTrace();
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while exporting files, quit exporting.", "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void showExportDialog() {
        // The set list is reloaded each time so the dialog shows the current sets.
        exportDialog.setProteinSets(toolPanel.getProteinSetNames());
        exportDialog.setVisible(true);
    }

    public ProteinColumnSelect getProteinColumnSelect() {
        return proColSelect;
    }

    public PeptideColumnSelect getPeptideColumnSelect() {
        return pepColSelect;
    }

    private DaltaVio.GUI.ProteinViewer.ProteinColumnSelect getProteinViewerProteinColumnSelect() {
        return proColSelectPV;
    }

    private DaltaVio.GUI.ProteinViewer.PeptideColumnSelect getProteinViewerPeptideColumnSelect() {
        return pepColSelectPV;
    }

    @Override
    public void showProteinColumnSelect() {
        proColSelect.setVisible(true);
    }

    @Override
    public void showPeptideColumnSelect() {
        pepColSelect.setVisible(true);
    }

    //This method will update peptide table view: hide or unhide column
    @Override
    public void processPeptideColViewChange() {
        // Null body panels are skipped; the same index is used for every set.
        for (int i = 0; i < alBodyPanels.size(); i++) {
            if (getBodyPanel(i) != null) {
                getBodyPanel(i).getPeptideViewerTable().processPeptideColumnChange();
            }
        }
    }

    //This method will update protein table view: hide or unhide column
    @Override
    public void processProteinColViewChange() {
        for (int i = 0; i < alBodyPanels.size(); i++) {
            if (getBodyPanel(i) != null) {
                // Label-free projects size the quant columns by schema group count, others by
                // reporter quant group count; the boolean tells the table which kind it gets.
                if (piq.getUseLabelFreeQuantMethod()) {
                    getBodyPanel(i).getProteinViewerTable().processProteinColumnChange(
                            piq.getSchemaGroupNames().size(),
                            true,
                            piq.getNumBioAnnotationColumnsVisibleForProteinSet(i));
                } else {
                    getBodyPanel(i).getProteinViewerTable().processProteinColumnChange(
                            piq.getTargetReporterQuantGroupHash().size(),
                            false,
                            piq.getNumBioAnnotationColumnsVisibleForProteinSet(i));
                }
            }
        }
    }

    //This method will update peptide table view by checking corresponding menu items stse: showAllPeptides or showTopPeptidesByCharge
    public void processPeptideRowViewChangeByScore() {
        for (int i = 0; i < alBodyPanels.size(); i++) {
            if (getBodyPanel(i) != null) {
                getBodyPanel(i).getPeptideViewerTable().
                        processPeptideRowChangeByScoreRank(menuBar.showAllPeptides(),
                        menuBar.showTopPeptidesByCharge());
            }
        }
    }

    //This method will update peptide table view by checking corresponding menu items stse: showAllQuantPeptide etc
    public void processPeptideRowViewChangeByQuantRank() {
        for (int i = 0; i < alBodyPanels.size(); i++) {
            if (getBodyPanel(i) != null) {
                getBodyPanel(i).getPeptideViewerTable().
                        processPeptideRowChangeByQuantRank(menuBar.showAllQuantPeptides(),
                        menuBar.showUniqueQuantPeptides(),
                        menuBar.showUsedQuantPeptides());
            }
        }
    }

    //This method will update protein table view by checking corresponding menu items stse: showAllProtein or showCoTopProtein
    public void processProteinRowViewChange() {
        for (int i = 0; i < alBodyPanels.size(); i++) {
            if (getBodyPanel(i) != null) {
                getBodyPanel(i).getProteinViewerTable().
                        processProteinRowChange(menuBar.showAllProteins(), //protein normal row change
                        menuBar.showCoTopProteins());
            }
        }
    }

    /**
     * Panel index i is taken as the protein set index; null panels are skipped.
     */
    private void setProteinSetLogAndParametersInfo() {
        for (int i = 0; i < alLogAndParametersPanels.size(); i++) {
            if (getLogAndParametersPanel(i) != null) {
                piq.getNormalProteins(i).setLogText(getLogAndParametersPanel(i).getLogPanel().getText());
                piq.getNormalProteins(i).setParametersText(getLogAndParametersPanel(i).getParametersPanel().getText());
            }
        }
    }

    //Offers to save pending changes, then validates the proteome and saves it to a new folder
    public void processDiscardPeptides() {
        // The optional save runs on this thread, so it is finished before validation begins.
        new JOptionPane();
        if (this.bPSetsChanged) {
            int value = JOptionPane.showConfirmDialog(null, "Would you like to save the proteinSets before validating proteome?", "Information", JOptionPane.YES_NO_OPTION);
            if (value == JOptionPane.YES_OPTION) {
                // A user change to MS1 quantitation needs the save that also writes target
                // peptides.
                if (getMS1QuantUserModified()) {
                    doMS1QuantSave();
                } else {
                    doSimpleSave();
                }
                this.bPSetsChanged = false;
            }
        }
        JOptionPane.showMessageDialog(null, "Your data will be validated and saved to a folder.\n" +
                "Please create a new folder to save your data.", "Information", JOptionPane.INFORMATION_MESSAGE);
        validateAndSaveAs();
    }

    public void validateAndSaveAs() {
        File saveToDir;
        boolean blnOpenFileChooser = true;
        // The chooser reopens only after a plain file is picked; a folder with an existing project
        // restarts the whole method by recursion instead, so each rejection nests one call.
        while (blnOpenFileChooser) {
            saveToDir = new File(piq.getResultFilePath());
            // The chooser opens in the parent of the current result folder when that parent
            // exists.
            if (saveToDir.getParentFile().exists()) {
                saveToDir = saveToDir.getParentFile();
            }
            JFileChooser fileChooser = new JFileChooser(saveToDir);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setMultiSelectionEnabled(false);
            int result = fileChooser.showSaveDialog(this);
            if (result == JFileChooser.CANCEL_OPTION) {
                return; // user canceled
            } else {
                if (fileChooser.getSelectedFile().isDirectory()) {
                    if (containsExistingPiqProject(fileChooser.getSelectedFile())) {
                        new JOptionPane();
                        JOptionPane.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() +
                                "\ncontains an existing DaltaVio project. Please create a new folder to save the validated project",
                                "Alert", JOptionPane.ERROR_MESSAGE);
                        validateAndSaveAs();
                        return;
                    }
                    // The result path is changed before saving, so the validated project is
                    // written to the new folder and the old one is left as it was.
                    piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());
                    validateAndSave();
                    blnOpenFileChooser = false;
                } else {
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.",
                            "Alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    //Removes non-validated peptides and saves the validated project in the background
    public void validateAndSave() {
        final ProgressBarInd progressBar = new ProgressBarInd("Validating and saving protein sets");
        progressBar.setVisible(true);
        try {
            final SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    // Non-validated peptides are removed from the proteome before saving, so the
                    // saved files hold only validated data; the removal also changes the in-memory
                    // proteome.
                    piq.removeNonValidatedPeptides();
                    ProteinSetViewer.this.saveValidated(progressBar);
                    return "done validate and save";
                }

                @Override
                public void finished() {
                    // Flags are reset and validation panes disabled only in finished, after both
                    // removal and save have returned.
                    ProteinSetViewer.this.setBProteomeValidated(true);
                    ProteinSetViewer.this.setBPSetsChanged(false);
                    ProteinSetViewer.this.setMS1QuantUserModified(false);
                    progressBar.updateProgress();
                    ProteinSetViewer.this.setAllProvaltPaneDisable();
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Validate and save error: " + e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while validating and saving the protein set.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }


    }

    private boolean containsExistingPiqProject(File _dir) {
        File[] fList = _dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // Any file whose name ends in ".piq" counts as a project; the match is
                // case-sensitive.
                return name.endsWith(".piq");
            }
        });
        if (fList.length > 0) {
            return true;
        }
        return false;
    }

    public void processSaveUnlock() {
        final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");
        progressBar.setVisible(true);
        try {
            final SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    // Writes target peptides only and leaves the change flags set.
                    saveTargetPeptides(progressBar);
                    return "done Save";
                }

                @Override
                public void finished() {
                    progressBar.dispose();
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: {0}", e.getMessage());
            JOptionPane.showMessageDialog(this, "Error occured while saving the protein sets.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    //save changed proteinSet to result folder
    public void processSave() {
        final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");
        progressBar.setVisible(true);
        progressBar.setString("saving protein sets...");
        try {
            final SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    // Same choice as in processDiscardPeptides: MS1 changes also need target
                    // peptides written.
                    if (ProteinSetViewer.this.getMS1QuantUserModified()) {
                        doMS1QuantSave();
                    } else {
                        doSimpleSave();
                    }
                    return "done Save";
                }

                @Override
                public void finished() {
                    // Change flags are cleared only after the save has returned.
                    ProteinSetViewer.this.setBPSetsChanged(false);
                    ProteinSetViewer.this.setMS1QuantUserModified(false);
                    progressBar.updateProgress();
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage(),
                    "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    //save changed proteinSet to a different folder
    public void processSaveAs() {
        File saveToDir = new File(piq.getResultFilePath());
        if (saveToDir.getParentFile().exists()) {
            saveToDir = saveToDir.getParentFile();
        }
        JFileChooser fileChooser = new JFileChooser(saveToDir);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setMultiSelectionEnabled(false);
        int result = fileChooser.showSaveDialog(this);
        if (result == JFileChooser.CANCEL_OPTION) {
            return; // user canceled
        } else {
            if (fileChooser.getSelectedFile().isDirectory()) {
                if (containsExistingPiqProject(fileChooser.getSelectedFile())) {
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null, "Folder: " + fileChooser.getSelectedFile().getAbsolutePath() +
                            "\ncontains an existing DaltaVio project. Please create a new folder to save the project",
                            "Alert", JOptionPane.ERROR_MESSAGE);
                    processSaveAs();
                    return;
                }
                // The new path is set before the worker starts, so both save branches write into
                // the chosen folder.
                piq.setResultFilePath(fileChooser.getSelectedFile().getAbsolutePath());
                final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");
                progressBar.setVisible(true);
                try {
                    final SwingWorker worker = new SwingWorker() {

                        @Override
                        public Object construct() {
                            // A validated project keeps its validated-only form when copied; any
                            // other project is saved in full.
                            if (piq.getProteomeUserSettings().getIsValidatedProject()) {
                                saveValidated(progressBar);
                            } else {
                                saveAll(progressBar);
                            }
                            return "done SaveAs";
                        }

                        @Override
                        public void finished() {
                            ProteinSetViewer.this.setBPSetsChanged(false);
                            ProteinSetViewer.this.setMS1QuantUserModified(false);
                            progressBar.updateProgress();
                        }
                    };
                    worker.start();
                } catch (Exception e) {
                    FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());
                    new JOptionPane();
                    JOptionPane.showMessageDialog(null, "Error occured while saving the protein sets.\n" + e.getMessage(),
                            "Alert", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Unlike validateAndSaveAs, picking a file here ends Save As after the message
                // without reopening the chooser.
                new JOptionPane();
                JOptionPane.showMessageDialog(null, "Error: a file was selected. Results can only be saved to a folder.",
                        "Alert", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void doSimpleSave() {
        // Panel log and parameter text is copied into the protein sets first so the serialized
        // sets carry the current text.
        setProteinSetLogAndParametersInfo();
        // The file name prefix follows the project state: validated projects use "validated_", all
        // others "all_".
        if (piq.getProteomeUserSettings().getIsValidatedProject()) {
            piq.writeProteinSetSerialObject(piq.getResultFilePath(), "validated_proteinSet.obj");
        } else {
            piq.writeProteinSetSerialObject(piq.getResultFilePath(), "all_proteinSet.obj");
        }
        piq.saveProjectBioAnalyses();
    }

    private void doMS1QuantSave() {
        setProteinSetLogAndParametersInfo();
        if (piq.getProteomeUserSettings().getIsValidatedProject()) {
            // Target peptides are written before protein sets, under the same prefix rule as
            // doSimpleSave.
            piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_targetPeptide.obj");
            piq.writeProteinSetSerialObject(piq.getResultFilePath(), "validated_proteinSet.obj");
        } else {
            piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_targetPeptide.obj");
            piq.writeProteinSetSerialObject(piq.getResultFilePath(), "all_proteinSet.obj");
        }
        piq.saveProjectBioAnalyses();
    }
}
