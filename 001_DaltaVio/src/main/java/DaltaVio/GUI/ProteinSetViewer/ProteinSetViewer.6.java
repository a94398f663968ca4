package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.ClusterChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ExpressionChartGUI;
import DaltaVio.GUI.Charts.PieChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ScatterChartGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsBioAnnotGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsIntensityGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsLogPValueGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsProteinGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsRelExpGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsSCGUI;
import DaltaVio.GUI.Charts.ScatterChart_RelExpvsXICScoreGUI;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationAvgDiffGUI;
import DaltaVio.GUI.Charts.ScatterChart_RepValidationGUI;
import DaltaVio.GUI.Charts.VennDiagramGUI;
import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.Utils.ArrayUtils;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * Protein set viewer frame. Holds the loaded DaltaVioProteome and a run index, forwards every
 * chart data request to the proteome for that run, and records the chart windows it opens in
 * chartInstances.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int {

    private LinkBar toolPanel;
    private DaltaVioProteome piq;
    private int curRunIndex;
    private final BioAnnotationViewEditor bioAnnotationViewEditor;
    private ChartStruct chartInstances;


    public void processCheckHighlightedProteinTable() {

        try {
            //do the lifting
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    // With no proteome loaded the worker does nothing.
                    if (piq != null) {
                        try {
                            doCheckHighlighted(true);
                            return "done inverting selected"; //return value not used
                        } catch (Exception e) {
                            FileLogger.getLogger().log(Level.SEVERE, "Error in doInvertSelected in ProteinSetView: " + e);
                            return "An error occurred processing the protein set.";
                        }
                    } else {
                        return "nothing to do";
                    }

                }

                @Override
                public void finished() {
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Invert selected error: " + e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while inverting selected.\n"
                    + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }


    }

    public void processCheckHighlightedPeptideTable() {

        try {
            //do the lifting
            SwingWorker worker = new SwingWorker() {

                @Override
                public Object construct() {
                    if (piq != null) {
                        try {
                            doCheckHighlighted(false);
                            return "done inverting selected"; //return value not used
                        } catch (Exception e) {
                            FileLogger.getLogger().log(Level.SEVERE, "Error in doInvertSelected in ProteinSetView: " + e);
                            return "An error occurred processing the protein set.";
                        }
                    } else {
                        return "nothing to do";
                    }

                }

                @Override
                public void finished() {
                }
            };
            worker.start();
        } catch (Exception e) {
            FileLogger.getLogger().log(Level.SEVERE, "Invert selected error: " + e.getMessage());
            new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while inverting selected.\n"
                    + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void processProteinSetFunctionEvent() {
        // Nothing happens unless at least one protein set is checked in the link bar.
        if (!toolPanel.someChecked()) {
            return;
        }
        // Reversed indices are switched off before every run, so this event never inherits a
        // reversed state left by an earlier action.
        this.toolPanel.setReversePSetIndices(false);
        this.doProteinSetFunction();
    }



    /**
     * ************************************************
     */
    /*       INTERFACE TO RENDER QUANT CHARTS         */
    /**
     * ************************************************
     */
      public SpreadsheetData
            getRepValidationAvgDiffSpreadsheet (String _sCompGroup, int iDataType){
            // Every data getter below forwards curRunIndex, so chart windows only pass their own
            // group and data type choices and always read the run this viewer holds.
            return piq.getRepValidationAvgDiffSpreadsheet(curRunIndex, _sCompGroup, iDataType);
      }

      public void showRepValidationAvgDiffChart() {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        //-------------------------------
        /**
         * *********************************************************************
         * Launch Repl. Validation Chart
         * ********************************************************************
         */
        ScatterChart_RepValidationAvgDiffGUI chartGUI = new ScatterChart_RepValidationAvgDiffGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
        chartGUI.setVisible(true);
        // Each new chart window is registered with chartInstances so it can be disposed of later.
        this.chartInstances.trackChartForDisposal(chartGUI);

        this.setCursor(Cursor.getDefaultCursor());
    }

      public SpreadsheetData
                          getRepValidationSpreadsheet (String _sCompGroup, int iDataType){
                          return piq.getRepValidationSpreadsheet(curRunIndex, _sCompGroup, iDataType);
                      }

  public void showRepValidationChart() {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        //-------------------------------
        /**
         * *********************************************************************
         * Launch Repl. Validation Chart
         * ********************************************************************
         */
        ScatterChart_RepValidationGUI chartGUI = new ScatterChart_RepValidationGUI (this);
        chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
        chartGUI.setVisible(true);
       this.chartInstances.trackChartForDisposal(chartGUI);

        this.setCursor(Cursor.getDefaultCursor());
    }

    public SpreadsheetData
            getScatterPlotSpreadsheet(String[] sRefGroups, String[] _sCompGroups, int iDataType){
                return piq.getScatterPlotSpreadsheet(curRunIndex, sRefGroups, _sCompGroups, iDataType);
            }

  public void showScatterPlotChart() {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    /**
             * *********************************************************************
             * Launch Scatter Plot Chart
             * ********************************************************************
             */
            ScatterChartGUI chartGUI = new ScatterChartGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
            chartGUI.setVisible(true);
            this.chartInstances.trackChartForDisposal(chartGUI);
            this.setCursor(Cursor.getDefaultCursor());
        }


         public SpreadsheetData
           getRelExpvsIntensitySpreadsheet(String[] sSourceFiles, String[] sRefGroups) {
          return piq.getRelExpvsIntensitySpreadsheet(this.curRunIndex, sSourceFiles, sRefGroups);
        }

    /**
     * Stores the chart so the next showRelExpvsIntensityScatterPlotChart call clones its settings;
     * replaces any chart stored before.
     */
    public void updateChartStruct(ScatterChart_RelExpvsIntensityGUI _chart){
        this.chartInstances.relExpvsIntensityGUI = _chart;
    }

     /**
      * Stores the chart so the next showRelExpvsXICScoreScatterPlotChart call clones its settings;
      * replaces any chart stored before.
      */
     public void updateChartStruct(ScatterChart_RelExpvsXICScoreGUI _chart){
        this.chartInstances.relExpvsXICScoreGUI = _chart;
    }

    public SpreadsheetData
            getRelExpvsXICScoreSpreadsheet(String[] sSourceFiles) {
            return piq.getRelExpvsXICScoreSpreadsheet(this.curRunIndex, sSourceFiles);
        }

    public SpreadsheetData
            getRelExpvsProteinScatterPlotSpreadsheet(String[] sRefGroups, String[] _sCompGroups,
                                                     int iDataType, int _iOrderBy, boolean _bShowOnlyAllGroups ){
        return piq.getRelExpvsProteinScatterPlotSpreadsheet (this.curRunIndex,
                                                             sRefGroups,
                                                              _sCompGroups, iDataType, _iOrderBy, _bShowOnlyAllGroups);
    }

    public void showRelExpvsProteinScatterPlotChart(){
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ScatterChart_RelExpvsProteinGUI chartGUI = new ScatterChart_RelExpvsProteinGUI (this);
        chartGUI.setGroups(piq.getQuantGroupNames(curRunIndex));

        /*
          Set chart settings
         */
        chartInstances.cloneRelativeExpressionVsProteinGUISettings(chartGUI);
        chartInstances.setRelativeExpressionVsProteinGUISettings(chartGUI);
        // showChart runs only after both settings calls, so the first render already uses the
        // stored settings; this is the only launcher here that calls showChart before setVisible.
        chartGUI.showChart();
        chartGUI.setVisible(true);
        this.setCursor(Cursor.getDefaultCursor());
    }

    public SpreadsheetData
            getRelExpvsRelExpScatterPlotSpreadsheet(String[] sRefGroups, String[] _sCompGroups,
                                                     int iDataType, boolean _bShowOnlyAllGroups ){
        return piq.getRelExpvsRelExpScatterPlotSpreadsheet(curRunIndex, sRefGroups, _sCompGroups, iDataType, _bShowOnlyAllGroups);
    }

    public void showRelExpvsRelExpScatterPlotChart(){
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ScatterChart_RelExpvsRelExpGUI chartGUI = new ScatterChart_RelExpvsRelExpGUI (this);
        chartGUI.setGroups(piq.getQuantGroupNames(curRunIndex));
        chartGUI.setVisible(true);
        this.chartInstances.trackChartForDisposal(chartGUI);
        this.setCursor(Cursor.getDefaultCursor());
    }

       public void showBioAnnotDynamicTableDataForCharts(int _iBioDataSourceIndex, int[] _iNameSpaces){
        // Analyses are reloaded from the proteome on each call, then the analysis chosen in the
        // chart is selected before namespaces are refreshed.
        bioAnnotationViewEditor.setBioAnnotations(piq.getBioAnalyses());
        bioAnnotationViewEditor.setBioAnnotationSelectedIndex(_iBioDataSourceIndex);
        bioAnnotationViewEditor.updateBioAnnotationNamespaces();
        bioAnnotationViewEditor.setVisible(true);
    }


    @Override
    public void showBioAnnotDynamicTableDataForPSV(){
        bioAnnotationViewEditor.setBioAnnotations(piq.getBioAnalyses());
        bioAnnotationViewEditor.setBioAnnotationSelectedIndex(0);
        bioAnnotationViewEditor.setAllNamespacesSelected();

        bioAnnotationViewEditor.updateTable(0);
        bioAnnotationViewEditor.setVisible(true);
    }

    public void reInitializeBioAnnotScatterPlotChart( ScatterChart_RelExpvsBioAnnotGUI _chartGUI,
                                        String [] _sCompGroups,
                                        int _iBioDataSourceIndex,  int [] _iNamespaceIndices, int iDataSourceIndex,
                                         boolean _bUseLogScale, boolean _bShowOnlyAllGroups ,
                                         boolean _bShowPSTerms){

            // The sequence-to-term map is built once and passed to both the spreadsheet and the
            // protein lists, so plotted points and their hyperlinks rest on the same visible
            // terms.
            Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = piq.getSequencesToVisibleTerms(this.curRunIndex, _iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);
            SpreadsheetData sheet = piq.getRelExpvsBioAnnotScatterPlotSpreadsheet(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex , _bUseLogScale , _bShowOnlyAllGroups, _bShowPSTerms);
            //prepare bio annot hyperlinks
            ArrayList [][] alProteins =  piq.getRelExpvsBioAnnotProteins(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex, _bShowOnlyAllGroups, _bShowPSTerms);
            _chartGUI.showChart(sheet, alProteins);
        }


          public void reInitializeBioAnnotPieChart( PieChart_BioAnnotGUI _chartGUI,
                                        String [] _sCompGroups,
                                        int _iBioDataSourceIndex,  int [] _iNamespaceIndices, int iDataSourceIndex,
                                        boolean _bShowPSTerms){
            // As with the scatter chart, one term map is shared by the sheet and the hyperlink
            // protein lists.
            Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = piq.getSequencesToVisibleTerms(this.curRunIndex, _iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);
            SpreadsheetData sheet =  piq.getBioAnnotPieChartSpreadsheet(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex, _bShowPSTerms);
            //prepare bio annot hyperlinks
            ArrayList [][] alProteins =  piq.getBioAnnotPieChartProteins(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex, _bShowPSTerms);
            _chartGUI.showChart(sheet, alProteins);
        }



    public void reInitializeBioAnnotClusterChart( ClusterChart_BioAnnotGUI _chartGUI,
                                                  String [] _sCompGroups,
                                                  int _iBioDataSourceIndex,  int [] _iNamespaceIndices,
                                                  int iDataSourceIndex, boolean _bUseLogScale, boolean _bShowPSTerms){

            // One term map again feeds both calls; here the sheet is a two-dimensional array, and
            // the hyperlink lists come from the pie chart protein query with the same arguments.
            Hashtable<SeqDBDetail, boolean[]> htSeqsToMappedTerms = piq.getSequencesToVisibleTerms(this.curRunIndex, _iBioDataSourceIndex, _iNamespaceIndices, _bShowPSTerms);
            SpreadsheetData [][] sheet =  piq.getRelExpvsBioAnnotScatterPlotByProteinSpreadsheet(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex, _bUseLogScale, _bShowPSTerms);

            //prepare bio annot hyperlinks
            ArrayList [][] alProteins =  piq.getBioAnnotPieChartProteins(this.curRunIndex, htSeqsToMappedTerms, _sCompGroups, _iBioDataSourceIndex, _iNamespaceIndices, iDataSourceIndex, _bShowPSTerms);
            _chartGUI.showChart(sheet, alProteins);
        }



       public Object[]  getNamespacesForAnalysis(int _iAnalysisIndex){
        // Looks up the header by its position among the project's bio analysis headers and returns
        // its namespaces as an array; _iAnalysisIndex must be a valid position in that list.
        return ((BioAnalysisHeader) piq.getProjectBioAnalysisHeaders().get(_iAnalysisIndex)).getNameSpaces().toArray();
    }


         public void showRelExpvsIntensityScatterPlotChart() {
             /**
             * ********************************************************************
             * Launch Rel. Expression vs. Intensity Scatter Plot Chart
             * ********************************************************************
             */
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The second argument is true only when the proteome has no theoretical isotopic
            // distribution data.
            ScatterChart_RelExpvsIntensityGUI chartGUI = new ScatterChart_RelExpvsIntensityGUI (this, !this.getProteome().hasTheoreticalIsotopicDistributionData());

            // If a chart of this kind was stored earlier through updateChartStruct, its settings
            // are cloned into this new one and the new chart is not passed to
            // trackChartForDisposal here; only when none is stored is the new chart tracked
            // directly.
            if(this.chartInstances.relExpvsIntensityGUI != null){
                this.chartInstances.cloneRelExpvsIntensityGUI(chartGUI);
            }else{
                this.chartInstances.trackChartForDisposal(chartGUI);}

            chartGUI.setSourceData (this.getProteome().getChartSourceDataForMS1QuantValidationCharts());
            // Unlike the other launchers, group names and reference groups come from the
            // proteome's current state, not from curRunIndex.
            chartGUI.setReferenceGroups(ArrayUtils.toStringArray(this.getProteome().getQuantGroupNames()), this.getProteome().getCurrentReferenceGroups());
            chartGUI.setVisible(true);

            this.setCursor(Cursor.getDefaultCursor());
        }

        public void showRelExpvsXICScoreScatterPlotChart() {
            /**
             * ********************************************************************
             * Launch Rel. Expression vs. XIC Score Scatter Plot Chart
             * ********************************************************************
             */
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ScatterChart_RelExpvsXICScoreGUI chartGUI = new ScatterChart_RelExpvsXICScoreGUI (this);

            // Same rule as the intensity chart: clone settings from the chart stored by
            // updateChartStruct, otherwise track the new chart for disposal.
            if(this.chartInstances.relExpvsXICScoreGUI != null){
                this.chartInstances.cloneRelExpvsXICScoreGUI(chartGUI);
            }else{
                this.chartInstances.trackChartForDisposal(chartGUI);}

            // Source files are the keys of the proteome's MS hash, in whatever order its key set
            // yields them.
            chartGUI.setSourceFiles(this.getProteome().getMsHash().keySet().toArray());
            chartGUI.setVisible(true);

            this.setCursor(Cursor.getDefaultCursor());
        }


        public void showRelExpvsBioAnnotScatterPlotChart() {
            /**
             * ********************************************************************
             * Launch Scatter Plot Chart
             * ********************************************************************
             */
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ScatterChart_RelExpvsBioAnnotGUI chartGUI = new ScatterChart_RelExpvsBioAnnotGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
            chartGUI.setBioAnalyses(piq.getBioAnalyses());
            chartGUI.setVisible(true);
            this.chartInstances.trackChartForDisposal(chartGUI);
            this.setCursor(Cursor.getDefaultCursor());
        }

         public void showBioAnnotPieChart() {
             this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PieChart_BioAnnotGUI chartGUI = new PieChart_BioAnnotGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
             chartGUI.setBioAnalyses(piq.getBioAnalyses());
             chartGUI.setVisible(true);
              this.chartInstances.trackChartForDisposal(chartGUI);
             this.setCursor(Cursor.getDefaultCursor());
         }


         public void showBioAnnotClusterChart() {
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            ClusterChart_BioAnnotGUI chartGUI = new ClusterChart_BioAnnotGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
             chartGUI.setBioAnalyses(piq.getBioAnalyses());
             chartGUI.setVisible(true);
             this.chartInstances.trackChartForDisposal(chartGUI);
             this.setCursor(Cursor.getDefaultCursor());
         }

    public SpreadsheetData
    getRelExpvsSCScatterPlotSpreadsheet(String[] _sCompGroups,
                                               int iDataType, boolean _bShowOnlyAllGroups ){
        return piq.getRelExpvsSCScatterPlotSpreadsheet(curRunIndex, _sCompGroups, iDataType, _bShowOnlyAllGroups);
    }

    public void showRelExpvsSCScatterPlotChart(){
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ScatterChart_RelExpvsSCGUI chartGUI = new ScatterChart_RelExpvsSCGUI (this);
        chartGUI.setGroups(piq.getQuantGroupNames(curRunIndex));
        chartGUI.setVisible(true);
        this.chartInstances.trackChartForDisposal(chartGUI);
        this.setCursor(Cursor.getDefaultCursor());
    }

         public void showVennDiagram() {
             this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            VennDiagramGUI chartGUI = new VennDiagramGUI (this);
            // Uses getGroupNames rather than the getQuantGroupNames call the other chart launchers
            // make.
            chartGUI.setGroups(piq.getGroupNames(this.curRunIndex));
            chartGUI.setVisible(true);
             this.chartInstances.trackChartForDisposal(chartGUI);
             this.setCursor(Cursor.getDefaultCursor());
        }
        public ArrayList [] getVannDiagramPeptides(String [] _sCompGroupsA,
                                                                String [] _sCompGroupsB,
                                                                String [] _sCompGroupsC,
                                                                 boolean _blnIsTradition){
                return piq.getVannDiagramPeptides(curRunIndex, _sCompGroupsA, _sCompGroupsB, _sCompGroupsC, _blnIsTradition);
        }


         public ArrayList [] getVannDiagramProteins(String [] _sCompGroupsA,
                                                                String [] _sCompGroupsB,
                                                                String [] _sCompGroupsC,
                                                                 boolean _blnIsTradition){
                return  piq.getVannDiagramProteins(curRunIndex, _sCompGroupsA, _sCompGroupsB, _sCompGroupsC, _blnIsTradition);
        }

         public SpreadsheetData getVannDiagramDataset(String [] _sCompGroupsA,
                                                                String [] _sCompGroupsB,
                                                                String [] _sCompGroupsC,
                                                              int _iDataType,
                                                              boolean _blnIsTradition){
           return  piq.getVennDiagramDataset(curRunIndex, _sCompGroupsA, _sCompGroupsB, _sCompGroupsC,  _iDataType, _blnIsTradition);
        }

         public SpreadsheetData [] getBarChartDataset(String [] _sCompGroups, int _iDataType, boolean _bShowSTD){
           return  piq.getBarChartDataset (curRunIndex, _sCompGroups, _iDataType, _bShowSTD);
        }

        public SpreadsheetData getPieChartDataset(String [] _sCompGroups, int _iDataType){
           return  piq.getPieChartDataset (curRunIndex, _sCompGroups, _iDataType);
        }

        public SpreadsheetData [] getTwoDGelViewDataset( String [] _sCompGroups, int _iDataType){
            return piq.getTwoDGelViewDataset(curRunIndex, _sCompGroups, _iDataType);
        }

        public ArrayList [][] getOneDGelViewProteins (String [] _sCompGroups, int _iNumBands, double _dStartWeight, double _dWeightRange){
           return  piq.getOneDGelViewProteins (curRunIndex, _sCompGroups, _iNumBands, _dStartWeight, _dWeightRange);
       }

    public SpreadsheetData getOneDGelViewDataset   ( String [] _sCompGroups, int _iNumBands, ArrayList [][] alProteins, int _iDataType){
           return  piq.getOneDGelViewDataset (curRunIndex, _sCompGroups, _iNumBands, alProteins, _iDataType);
       }

        public SpreadsheetData []   getRelExpvsLogPValueSpreadsheets (String [] _sCompGroups,
                                                                                                         String [] _sRefGroups,
                                                                                                         boolean _bShowOnlyAllGroups){
              return  piq.getRelExpvsLogPValueSpreadsheets(curRunIndex, _sCompGroups, _sRefGroups, _bShowOnlyAllGroups);
        }
           /**
            * Replaces any relative expression vs. log p-value chart stored before.
            */
           public void updateChartStruct(ScatterChart_RelExpvsLogPValueGUI _chart){
                this.chartInstances.relExpvsLogPValueGUI = _chart;
            }
        public SpreadsheetData [] getClusterChartDataset (String [] _sCompGroups, String [] _sRefGroups, int _iDataType, boolean _bShowOnlyAllGroups){
            return piq.getClusterChartDataset (curRunIndex, _sCompGroups, _sRefGroups,  _iDataType, _bShowOnlyAllGroups);
        }

           public ArrayList getClusterChartReplicateData    (String [] _sCompGroups, String [] _sRefGroups, int _iDataType,
                                                                       String _sGeneId){
            return piq.getClusterChartReplicateData(curRunIndex, _sCompGroups, _sRefGroups,  _iDataType, _sGeneId );
        }
           public SpreadsheetData [] getMWClusterChartDataset     (String [] _sCompGroups, int _iDataType){
            return piq.getMWClusterChartDataset  (curRunIndex, _sCompGroups, _iDataType);
        }

           public SpreadsheetData [] getSeqCovClusterChartDataset(String [] _sCompGroups, int _iDataType){
            return piq.getSeqCovClusterChartDataset (curRunIndex, _sCompGroups, _iDataType);
        }

    public SpreadsheetData getExpressionChartSpreadsheet(String[] _sCompGroups, int _iDataType, boolean _bLogScale){
        return piq.getExpressionChartSpreadsheet (curRunIndex, _sCompGroups, _iDataType, _bLogScale);
    }

         public void showExpressionChart() {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            //-------------------------------
            /**
             * *********************************************************************
             * Launch Expression Chart
             * ********************************************************************
             */
            ExpressionChartGUI chartGUI = new ExpressionChartGUI (this);
            chartGUI.setGroups(piq.getQuantGroupNames(this.curRunIndex));
            chartGUI.setVisible(true);
            this.chartInstances.trackChartForDisposal(chartGUI);
            this.setCursor(Cursor.getDefaultCursor());

        }

         public SpreadsheetData [] getProteinFDRDataset(String _sSearchEngine){
            return piq.getProteinFDRSpreadsheets(this.getCurRunIndex(), _sSearchEngine);
        }

}
