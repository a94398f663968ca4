package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.BarChartGUI;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.FDRChartGUI;
import DaltaVio.GUI.Charts.MWClusterChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.PieChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.SeqCovClusterChartGUI;
import DaltaVio.GUI.Charts.TPPChartGUI;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.FindDialog;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class ProteinSetViewer extends DaltaVioFrame_Int {
    /**
     * Set by every protein set function, including removal and renaming.
     */
    private boolean bPSetsChanged;
    /**
     * Cleared when protein sets are removed, so the proteome is validated again before the next
     * sub protein set function.
     */
    private boolean bProteomeValidated;
    
    private JSplitPane mainSplitPane;
        
    /**
     * Indexed by protein set index, in step with alBodyPanelsNeedResize; removed sets leave null
     * slots.
     */
    private ArrayList alBodyPanels, alLogAndParametersPanels;
    
    private LeftPane leftPane;
    
    //for determining which side of the left pane the user is on
    boolean blnIsBasicFilterPane = false;
    boolean blnIsIntermediateFilterPane = false;
    
    private LinkBar toolPanel;
    
    private DaltaVioProteome piq;
    
    /**
     * The current index selects the body panel and the run data for charts, finds and new sets;
     * the last index is where a newly created set's log panel goes.
     */
    private int lastRunIndex, curRunIndex;
    
    /**
     *  One instance of the FindDialog shared by all protein set panels
     */
    private final FindDialog findDialog;

    private final FindListDialog findListDialog;
    
    private ArrayList alBodyPanelsNeedResize;
    
    private ChartStruct chartInstances;
    
    private boolean bCancelFind;
           
    public ArrayList getProteinFDRChartSearchEngines () {
        // Returns null when the current run's settings do not use random data.
        if(!piq.getNormalProteins(getCurRunIndex()).getPSettings().getUseRandom()) return null;
                                        
        // Separate FDR spreadsheets are checked for the current run; the peptide version uses a
        // check that takes no run index.
        if (piq.hasMultipleResultTypes() && !piq.hasSeparateFDRSpreadsheets(getCurRunIndex())) {
            //combo box should only contain a "Combined Search" option in this case
            ArrayList alCombo = new ArrayList();
            alCombo.add("Combined Search");
            return alCombo;
        }
        else return piq.getSearchEngines();        
    }
    
    public void showProteinFDRChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                       
                
        FDRChartGUI chartGUI = new FDRChartGUI(this, getProteinFDRChartSearchEngines(), true);
                                      
        String sSearchEngine;
        // The list is built again here and its first entry is the default engine; FDRChartGUI gets
        // a separate copy of the same list.
        sSearchEngine = (String) getProteinFDRChartSearchEngines().get(0); //first in list for default
                                
        SpreadsheetData[] proFDRSpreadsheets = piq.getProteinFDRSpreadsheets(getCurRunIndex(), sSearchEngine);
                
        chartGUI.createProteinFDRChart(proFDRSpreadsheets, sSearchEngine);
        
        chartGUI.setVisible(true);    
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Returns the peptide FDR spreadsheets for the given search engine.
     */
    public SpreadsheetData[] getPeptideFDRDataset (String _sSearchEngine) {
        // Takes no run index, unlike the protein FDR spreadsheets.
        return piq.getPepFDRSpreadsheets(_sSearchEngine);
    }
    
    public ArrayList getPeptideFDRChartSearchEngines () {
        if(piq.hasMultipleResultTypes() && !piq.hasSeparateFDRSpreadsheets()) {
            ArrayList alCombo = new ArrayList();
            alCombo.add("Combined Search");
            return alCombo;
        }
        else return piq.getSearchEngines();        
    }
    
    public void showPeptideFDRChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        FDRChartGUI chartGUI = new FDRChartGUI(this, getPeptideFDRChartSearchEngines(), false);
                              
        String sSearchEngine;
        SpreadsheetData[] pepFDRSpreadsheets;
                
        sSearchEngine = (String) getPeptideFDRChartSearchEngines().get(0); //first in list for default
        
        // The peptide spreadsheets depend only on the search engine, not on the current run.
        pepFDRSpreadsheets = piq.getPepFDRSpreadsheets(sSearchEngine);
                
        chartGUI.createPeptideFDRChart(pepFDRSpreadsheets, sSearchEngine);
        
        chartGUI.setVisible(true); 
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor()); 
    }
    
    public SpreadsheetData[] getTPPSpreadsheets (String _sSearchEngine) {
        SpreadsheetData[] tppSpreadsheets;
        tppSpreadsheets = piq.getTPPSpreadsheets(_sSearchEngine);
        return tppSpreadsheets;
    }
    
    public void showTPPChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        TPPChartGUI chartGUI = new TPPChartGUI(this, piq.getSearchEngines());
                              
        String sSearchEngine;
        SpreadsheetData[] tppSpreadsheets;
                
        // The TPP chart defaults to the first search engine, with no "Combined Search" case.
        sSearchEngine = (String) piq.getSearchEngines().get(0); //first in list for default
        
        tppSpreadsheets = getTPPSpreadsheets(sSearchEngine);
                
        chartGUI.createTPPChart(tppSpreadsheets, sSearchEngine);
        
        chartGUI.setVisible(true);    
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showBarChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        BarChartGUI chartGUI = new BarChartGUI(this);
        
        // Groups are set before the chart is shown, so it opens with the groups of the current
        // run.
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
                
        chartGUI.setVisible(true);  
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showPieChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        // The pie chart uses all group names, while the other quant charts use the quant group
        // names.
        PieChartGUI chartGUI = new PieChartGUI(this, piq.getUseLabelFreeQuantMethod());
        
        chartGUI.setGroups(piq.getGroupNames(this.curRunIndex));
                
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showTwoDGelView () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
                
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showOneDGelView () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        OneDGelViewGUI chartGUI = new OneDGelViewGUI(this);
        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
                
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
                
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showRelExpvsLogPValueVolcanoChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        ScatterChart_RelExpvsLogPValueGUI chartGUI = new ScatterChart_RelExpvsLogPValueGUI(this);
                        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
        
        // cloneRelExpvsLogPValueGUI runs before setRelExpvsLogPValueGUI replaces the stored
        // reference with this chart; keep this order when changing either call.
        chartInstances.cloneRelExpvsLogPValueGUI(chartGUI);
        chartInstances.setRelExpvsLogPValueGUI(chartGUI);
        
        // showChart is called only after the groups and stored settings have been applied.
        chartGUI.showChart();
        
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }

    public void showClusterChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        ClusterChartGUI chartGUI = new ClusterChartGUI(this);
                        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
        
        // The same clone-then-set order as the volcano chart applies to the cluster chart
        // settings.
        chartInstances.cloneRelativeExpressionClusterChartGUISettings(chartGUI);
        chartInstances.setRelativeExpressionClusterChartGUISettings(chartGUI);
        
        chartGUI.showChart();
        
        chartGUI.setVisible(true); 
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showMWClusterChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        MWClusterChartGUI chartGUI = new MWClusterChartGUI(this);
                        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
                        
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void showSeqCovClusterChart () {
        //show wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        SeqCovClusterChartGUI chartGUI = new SeqCovClusterChartGUI(this);
                        
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
                        
        chartGUI.setVisible(true); 
        
        chartInstances.trackChartForDisposal(chartGUI);
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor());
    }        
    
    public int getCurRunIndex () {
        return curRunIndex;
    }
    
    private void setCurRunIndex (int curRunIndex) {
        this.curRunIndex = curRunIndex;
    }
    
    public int getLastRunIndex () {
        return lastRunIndex;
    }
    
    private void setLastRunIndex (int lastRunIndex) {
        this.lastRunIndex = lastRunIndex;
    }
    
    private boolean isBasicFilterPane () {
        return blnIsBasicFilterPane;
    }
    
    private void setIsBasicFilterPane (boolean val) {
        blnIsBasicFilterPane = val;
    }
    
    private boolean isIntermediateFilterPane () {
        return blnIsIntermediateFilterPane;
    }
    
    private void setIsIntermediateFilterPane (boolean val) {
        blnIsIntermediateFilterPane = val;
    }
    
    public static void main(String[] args) {
        ProteinSetViewer psv = new ProteinSetViewer(); // Visible is false!
        // The frame is built hidden, so it has to be made visible here.
        psv.setVisible(true);
    }             
    
    public boolean doProteinSetByPeptideList (boolean _bChecked) {
        try{
            int iPSetInx = getCurRunIndex();
            
            // The selection is read from the set that is current now, before renderProteinSet(-1)
            // clears the panels.
            ArrayList alPeptideList = getBodyPanel(iPSetInx).getPeptideViewerTable().getSelectedPeptides(_bChecked);
                                                
            String sProteinSetName = this.getNewProteinSetNameFromFunctionPane();
            
            // Steps done before an exception, such as the new log panel, are not undone; the
            // method only logs the error, shows a dialog and returns false.
            renderProteinSet(-1);
            
            //create a new log panel for the new protein set
            createNewLogPanel(sProteinSetName, this.getLastRunIndex());                                    
            
            renderLogPanel(this.getLastRunIndex());
            
            String sFuncString = "";
            String sSW = "";
            for(int i = 0; i < alPeptideList.size(); i++){
                sFuncString += sSW + (String) alPeptideList.get(i);
                sSW = ",";
            }
            // The tabs are replaced after joining, so entries "f1\t5" and "f2\t7" are logged as
            // "f1:5,f2:7".
            sFuncString = sFuncString.replace("\t", ":");
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Creating new protein set from peptide list: " + sFuncString);            
                        
            setProteinSetLogParamsQuantOutput();
            setProteinSetLogParamsNormOutput();
            
            piq.doProteinSetByPeptideList(iPSetInx, alPeptideList, sProteinSetName);
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  DONE!");
            
            renderProteinSet(this.getLastRunIndex());
            
            bPSetsChanged = true;           
            
        }catch(Exception e){
            FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(null, "An error occurred creating new protein set from peptide list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    public void doInvertChecked (boolean _bProteinTable) {
        // The wait cursor covers the inversion, which may touch every row of the table.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        int iPSetInx = getCurRunIndex();
        
        // The flag chooses the table: true for the protein table, false for the peptide table.
        if(_bProteinTable) getBodyPanel(iPSetInx).getProteinViewerTable().invertChecked();
        else getBodyPanel(iPSetInx).getPeptideViewerTable().invertChecked();
                
        setCursor(Cursor.getDefaultCursor());
    }
    
    public void doCheckHighlighted (boolean _bProteinTable) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));                                               
        
        int iPSetInx = getCurRunIndex();
        
        // Highlighted rows in the chosen table become checked; the flag chooses the table as in
        // doInvertChecked.
        if(_bProteinTable) getBodyPanel(iPSetInx).getProteinViewerTable().checkSelected();
        else getBodyPanel(iPSetInx).getPeptideViewerTable().checkSelected();
                        
        setCursor(Cursor.getDefaultCursor());
    }
    
    public boolean doProteinSetByGeneList (boolean _bChecked) {
        try{
            int iPSetInx = getCurRunIndex();
            
            // Gene ids are joined with commas for the log, with no tab replacement as in the
            // peptide version.
            ArrayList alGeneList = getBodyPanel(iPSetInx).getProteinViewerTable().getSelectedGeneIds(_bChecked);
                                                
            String sProteinSetName = this.getNewProteinSetNameFromFunctionPane();
            
            renderProteinSet(-1);
            
            //create a new log panel for the new protein set
            createNewLogPanel(sProteinSetName, this.getLastRunIndex());                                    
            
            renderLogPanel(this.getLastRunIndex());
            
            String sFuncString = "";
            String sSW = "";
            for(int i = 0; i < alGeneList.size(); i++){
                sFuncString += sSW + (String) alGeneList.get(i);
                sSW = ",";
            }
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Creating new protein set from protein list: " + sFuncString);                                    
            
            setProteinSetLogParamsQuantOutput();
            setProteinSetLogParamsNormOutput();
            
            piq.doProteinSetByGeneList(iPSetInx, alGeneList, sProteinSetName);
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  DONE!");
            
            renderProteinSet(this.getLastRunIndex());
            
            bPSetsChanged = true;       
            
        }catch(Exception e){
            FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(null, "An error occurred creating new protein set by protein list.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        return true;
    }
    
    /**
     * Every branch counts as a change, so bPSetsChanged is set before the function name is
     * checked; a rejected rename or a later exception still leaves it true.
     */
    public boolean doProteinSetFunction (int[] iPSets, String sFunc) {
        try{
            bPSetsChanged = true;
            if(sFunc.equals("Remove")){
                // Negative entries in iPSets are skipped in every branch, so callers can pass
                // unused slots as -1.
                for(int i = 0; i < iPSets.length; i++){
                    if(iPSets[i] >= 0){
                        toolPanel.removeLink(iPSets[i]);                        
                        // Removed sets leave null slots instead of being taken out of the lists,
                        // so every remaining set keeps its index in alBodyPanels,
                        // alBodyPanelsNeedResize, alLogAndParametersPanels and the link bar.
                        alBodyPanels.set(iPSets[i], null);
                        alBodyPanelsNeedResize.set(iPSets[i], null);
                        alLogAndParametersPanels.set(iPSets[i], null);
                        piq.removeProteinset(iPSets[i]);
                    }
                }
                               
                //clear out the body panels and log and parameters panels, and end with the header panel
                renderLogPanel(-1);
                // Both panels are cleared with -1, because the set that was showing may be one
                // that was just removed.
                renderProteinSet(-1);         
                
                //if one or more protein sets are removed then the proteome needs
                //to be revalidated when the next sub protein set function is performed
                bProteomeValidated = false;
                                
                repaint();
                validate();
                return true;
            }
            if(sFunc.equals("Rename")){
                // Refusing to rename several sets still returns true, so the caller sees no error.
                if(toolPanel.numChecked() > 1){
                    JOptionPane.showMessageDialog(null, "Sorry, but you cannot rename multiple protein sets.\n\nPlease check only one protein set and try again.");
                    return true;
                }
                for(int i = 0; i < iPSets.length; i++){
                    if(iPSets[i] >= 0){
                        // The name is read from the function pane for each checked index; with at
                        // most one checked set, this runs once.
                        String sProteinSetName = this.getNewProteinSetNameFromFunctionPane();
                        
                        toolPanel.renameLink(sProteinSetName, iPSets[i]);
                        piq.getNormalProteins(iPSets[i]).setProteinSetName(sProteinSetName);
                    }
                }
                return true;
            }
            
            String sProteinSetName = this.getNewProteinSetNameFromFunctionPane();
            
            // The log panel for the new set is created and shown before the computation runs, so
            // the log records the request even if the computation throws; "DONE!" is added only
            // after it succeeds.
            renderProteinSet(-1); // clear out panels
                  
            //create a new log panel for the new protein set
            createNewLogPanel(sProteinSetName, this.getLastRunIndex());                                    
            
            renderLogPanel(this.getLastRunIndex());
                                    
            String sFuncString = "";
            String sSW = "";			            
            // For checked sets named A and C, Difference logs "A MINUS C", and any other function
            // F logs "F(A,C)".
            if(sFunc.equals("Difference")) {
                for(int i = 0; i < iPSets.length; i++){
                    if(iPSets[i] >= 0){
                        sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
                        sSW = " MINUS ";
                    }
                }
            } else {
                sFuncString = sFunc + "(";
                for(int i = 0; i < iPSets.length; i++){
                    if(iPSets[i] >= 0){
                        sFuncString += sSW + piq.getNormalProteins(iPSets[i]).getProteinSetName();
                        sSW = ",";
                    }
                }
                sFuncString += ")";
            }
            
            setCursor(new Cursor(Cursor.WAIT_CURSOR));                           
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Creating new protein set by function: " + sFuncString + ".");
            
            setProteinSetLogParamsQuantOutput();
            setProteinSetLogParamsNormOutput();
            
            // The whole iPSets array is passed on, including any -1 entries skipped when building
            // the log text.
            piq.doProteinSetByFunction(iPSets, sProteinSetName, sFunc);
            
            getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("  DONE!");
            
            renderProteinSet(this.getLastRunIndex());          
            
        }catch(Exception e){
            FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(null, "An error occurred performing protein set function.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }       
    
    private void splitPaneResize(int width) {
        leftPane.setMinimumSize(new Dimension(width, 0));
        // The divider goes one pixel past the left pane's minimum width; for example, width 200
        // puts it at 201.
        mainSplitPane.setDividerLocation(width + 1);
    }
    
    @Override
    public void showFindDialog() {        
        findDialog.setVisible(true);
    }
           
    @Override
    public void showFindListDialog() { 
        findListDialog.setVisible(true);
    }

    @Override
    public void processFind() {
        
        // If both tables report visible, only the protein table is searched; if neither does,
        // nothing happens.
        if (getBodyPanel(getCurRunIndex()).getProtTableIsVisible())   {
            // The old selection is cleared first so matches from an earlier search do not add up.
            getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
            getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight());
        }else if (getBodyPanel(getCurRunIndex()).getPepTableIsVisible())   {
            getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
            getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(findDialog.getText(), findDialog.getMatchCase(), findDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight()); 
        }
    }
    
    @Override
    public ArrayList<String> getFindTextList(File _listFile){
        // A null file gives a null list, which processFindList counts as zero matches.
        return _listFile != null ? processListFile(_listFile) : null;
    }

    @Override
    public int processFindList(ArrayList<String> textList) {
        // Null or empty input returns 0 before any selection is cleared.
        if(textList == null || textList.isEmpty()){
            return 0;
        }else if (findListDialog.isPeptideList())
        {
            getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
            if (textList != null && textList.size() > 0)
            {
                return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsBySourceFileAndQuery(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
            }
        }else if (findListDialog.isProteinList())
        {
            getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
            if (textList != null && textList.size() > 0)
            {
                return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(textList, getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
            }
        }else if (getBodyPanel(getCurRunIndex()).getProtTableIsVisible())
        {
            getBodyPanel(getCurRunIndex()).proteinviewertable.clearSelection();
            if (textList != null && textList.size() > 0)
            {
                return getBodyPanel(getCurRunIndex()).proteinviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
            }
        }else if (getBodyPanel(getCurRunIndex()).getPepTableIsVisible())
        {
            getBodyPanel(getCurRunIndex()).peptideviewertable.clearSelection();
            if (textList != null && textList.size() > 0)
            {
                return getBodyPanel(getCurRunIndex()).peptideviewertable.selectRows(textList, findListDialog.getMatchCase(), findListDialog.getWholeWords(), getBodyPanel(getCurRunIndex()).getViewportHeight(), findListDialog);
            } 
        }
        // Also returned when no list type is chosen and no table is visible.
        return 0;
    }

    @Override
    public void cancelFind() {
        // This only sets the flag; the search itself is not stopped here.
        bCancelFind = true;
    }
}
