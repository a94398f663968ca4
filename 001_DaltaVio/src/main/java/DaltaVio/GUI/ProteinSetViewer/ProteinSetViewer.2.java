package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.LookAndFeel;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.LogAndParametersPanel;

import com.aone.face.uiForm.ProteoIQGUI;
import com.aone.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * Frame that shows protein sets one run at a time. Body panels and log panels are kept in lists
 * indexed by run index and built on first display.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int {
    private boolean bPSetsChanged;
    private boolean bProteomeValidated;
    private int bscMinWidth, midMinWidth, advMinWidth;

    private JSplitPane mainSplitPane;
    private JSplitPane rightSplitPane;
    private ArrayList alBodyPanels;
    private ArrayList alLogAndParametersPanels;
    private JPanel rightUpperSheetPanel;
    private LeftPane leftPane;
    private LinkBar toolPanel;
    private JLabel lblCreateNew;
    private DaltaVioProteome piq;
    private MenuBar menuBar;
    private PrintStream systemOut;

    private final ProteinColumnSelect proColSelect;
    private final PeptideColumnSelect pepColSelect;

    private int iCurHeight, iCurWidth;

    private static Dimension tablesize = null;
    private ArrayList alBodyPanelsNeedResize;
    
    private BottomPane bottomPane;
    private ChartStruct chartInstances;
    
    private TopViewWarning topViewWarning;

    private void init() {
        bscMinWidth   = 290;
        advMinWidth   = 360;
        midMinWidth   = 340;
        
        setLastRunIndex(0);        
        
        this.systemOut = System.out;

        alBodyPanels = new ArrayList();
        alLogAndParametersPanels = new ArrayList();
        alBodyPanelsNeedResize = new ArrayList();

        setTitle("DaltaVio -- ProteinSetViewer -- " + piq.getProjectName());
        // The window listener below decides whether to close; without this the frame would close
        // before the confirm dialog.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        //set frame image
        setIconImage(UtilMain.createImageIcon("/com/aone/face/uiForm/utilClass/images/Q_transparent.gif").getImage());

        //menubar
        lblCreateNew = new JLabel("On Selected Sets: ");
        // The label's background only shows if the label is opaque.
        lblCreateNew.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        menuBar = new MenuBar(this, DaltaVioConstants.DALTAVIO_BASE_COLOR);

        // Peptide FDR is available when either the decoy or the concatenated search is used.
        menuBar.setPeptideFDR(piq.getUseDecoy() || piq.getUseConcatenated());

        setJMenuBar(menuBar);

        //content panel
        boolean flag = false;
        leftPane = new LeftPane(this);
        
        leftPane.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        toolPanel = new LinkBar(this);
        rightUpperSheetPanel = new JPanel();
        rightUpperSheetPanel.setLayout(new BorderLayout());
        rightUpperSheetPanel.add(toolPanel, BorderLayout.NORTH);
        rightUpperSheetPanel.setMinimumSize(new Dimension(50,50));
        // Example: width 1920, height 1080 gives (1920 - 290) * 0.95 = 1548 by 972, and the upper
        // sheet gets 80% of that height, 777.
        Dimension rightHandSide = new Dimension((int)(((LookAndFeel.getWidth() - bscMinWidth) * .95)),(int)(LookAndFeel.getheight()*.9));
        Dimension rUSPDim = new Dimension((int)rightHandSide.getWidth(),(int)(rightHandSide.getHeight()*0.8));
        rightUpperSheetPanel.setPreferredSize(rUSPDim);
        
        bottomPane = new BottomPane();
        // Example: 777 * 0.2 = 155 high, and the chart gets 1548 * 0.18 = 278 wide.
        Dimension bPDim = new Dimension((int)rUSPDim.getWidth(),(int)(rUSPDim.getHeight()*0.2));
        bottomPane.setPreferredSize(bPDim);
        bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
        JPanel chart = ProteoIQGUI.perfChart.getChart();
        Dimension chartDim = new Dimension((int)(bPDim.getWidth()*0.18), (int)bPDim.getHeight());
        chart.setPreferredSize(chartDim);
        bottomPane.setPerfChartContentPane(chart);
        ProteoIQGUI.perfChart.stop();
        

        rightUpperSheetPanel.setVisible(true);
        rightUpperSheetPanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
         rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                 rightUpperSheetPanel, bottomPane);
        rightSplitPane.setOneTouchExpandable(true);
        rightSplitPane.setResizeWeight(0.0);

        leftPane.setMinimumSize(new Dimension(leftPane.getWidth(), leftPane.getHeight()));

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                leftPane, rightSplitPane);
        mainSplitPane.setOneTouchExpandable(true);        

        mainSplitPane.setContinuousLayout(true);        
        mainSplitPane.setDividerSize(10);

        Container contentPane = this.getContentPane();
        contentPane.add(mainSplitPane);

        this.setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize()));

        //eventhandler
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                int value = JOptionPane.showConfirmDialog(null, "Are you sure you want to close ProteinSetViewer?","Information",JOptionPane.YES_NO_OPTION);
                if (value == JOptionPane.YES_OPTION) {
                	closeViewer();
                }
            }
        });

        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                // Rebalances the main split, then flags every body panel so each one resizes when
                // next shown.
                splitPaneResize((int) leftPane.getSize().getWidth());
                setAllBodyPanelsNeedResize();
            }
        });

        rightSplitPane.setDividerLocation((int)rightUpperSheetPanel.getPreferredSize().getHeight());
        // Matches the 0.18 chart width set above, leaving 82% for the log panel.
        bottomPane.setDividerLocation((int)(bottomPane.getPreferredSize().getWidth() * 0.82));
        
        setInitialProteinSetParameters();
        setAllProvaltPaneVisible();
    }
    
    public void closeViewer()
    {
    	// Unsaved sets with an unvalidated proteome can save in the background; unsaved sets alone
    	// save inline; otherwise charts are released and the frame disposed.
    	if(this.bPSetsChanged && !this.bProteomeValidated)
		{
			JOptionPane pane = new JOptionPane();
			int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?","Information",JOptionPane.YES_NO_OPTION);
			if (value == JOptionPane.YES_OPTION)
			{
				// do the save, then close the viewer
				final ProgressBarInd progressBar = new ProgressBarInd("Saving project, please wait...");
				progressBar.setVisible(true);
				progressBar.setString("saving protein sets...");
				try{
					// run the save in a background worker
					SwingWorker worker = new SwingWorker() {
						public Object construct() {
							if( ProteinSetViewer.this.getMS1QuantUserModified() )
							{
								ProteinSetViewer.this.doMS1QuantSave();
							}
							else
							{
								ProteinSetViewer.this.doSimpleSave();
							}
							return "done Save";
						}
						//Runs on the event-dispatching thread.
						public void finished() {
							// save finished, update the progress bar
							ProteinSetViewer.this.setBPSetsChanged(false);
							ProteinSetViewer.this.setMS1QuantUserModified(false);
							progressBar.updateProgress();
							promptToValidate();
						}
					};
					worker.start();
				}catch(Exception e){
					FileLogger.getLogger().log(Level.SEVERE, "Save protein set error: " + e.getMessage());
					JOptionPane.showMessageDialog(null,"Error occured while saving the protein sets.\n" + e.getMessage(),"Alert",JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				promptToValidate();
			}
		}
		else if(this.bPSetsChanged)
		{
			int value = JOptionPane.showConfirmDialog(null, "Would you like to save your protein sets?","Information",JOptionPane.YES_NO_OPTION);
			if (value == JOptionPane.YES_OPTION)
			{
				processSave();
				this.chartInstances.disposeAllCharts();
				dispose();
			}
			else
			{
				this.chartInstances.disposeAllCharts();
				dispose();
			}
		}
		else if(!this.bProteomeValidated)
		{
			promptToValidate();
		}
		else
		{
			this.chartInstances.disposeAllCharts();
			dispose();
		}
    }
    
    /**
     * Releases all charts, then disposes the frame; no dialog is shown here.
     */
    public void promptToValidate()
    {
    	this.chartInstances.disposeAllCharts();
    	dispose();
    }

    /**
     * Records the shown size so the first componentResized has a baseline; tablesize is static and
     * is handed to every BodyPanel built later.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            iCurWidth = getWidth();
            iCurHeight = getHeight();
            tablesize = rightUpperSheetPanel.getSize();
        }
    }

    /**
     * The index must already exist; addBodyPanel appends one flag per body panel so indices line
     * up with alBodyPanels.
     */
    public void setBodyPanelNeedsResize(int _iPSetInx, boolean _blnVal) {
        alBodyPanelsNeedResize.set(_iPSetInx, _blnVal);
    }

    /**
     * An empty list reports false.
     */
    public boolean getBodyPanelNeedsResize(int _iPSetInx) {
        if( alBodyPanelsNeedResize != null && alBodyPanelsNeedResize.size() != 0 && alBodyPanelsNeedResize.get(_iPSetInx) != null)
        {
            return ((Boolean) alBodyPanelsNeedResize.get(_iPSetInx)).booleanValue();
        }
        else{
            return false;
        }
    }

    /**
     * The panel and frame are laid out before the tables are resized; the flag is then cleared so
     * the work happens once per size change.
     */
    private void resizeBodyPanel(int _iPSetInx) {
        if (getBodyPanelNeedsResize(_iPSetInx)) {
            BodyPanel bPanel = getBodyPanel(_iPSetInx);
            if (bPanel != null) {
                bPanel.validate();
                validate();
                bPanel.resizeTables();
                repaint();
                setBodyPanelNeedsResize(_iPSetInx, false);
            }
        }
    }

    public void setAllBodyPanelsNeedResize() {
        // Resize work runs only when the frame size differs from the size recorded at setVisible
        // or at the previous resize; only slots with a non-null flag are marked.
        if (getWidth() != iCurWidth || getHeight() != iCurHeight && alBodyPanelsNeedResize.size() > 0) {
            for (int i = 0; i < alBodyPanelsNeedResize.size(); i++) {
                Boolean blnNeedsResize = (Boolean) alBodyPanelsNeedResize.get(i);
                if (blnNeedsResize != null) {
                    setBodyPanelNeedsResize(i, true);
                }
            }
            iCurWidth = getWidth();
            iCurHeight = getHeight();
            tablesize = rightUpperSheetPanel.getSize();

            //resize the current body panel
            if (getCurRunIndex() >= 0)
                resizeBodyPanel(getCurRunIndex());
            // Keeps the log area at 82% of the bottom pane and the performance chart in the
            // remaining 18%.
            bottomPane.setDividerLocation((int)(bottomPane.getWidth() * 0.82));
            return;
        }
    }

    public void renderProteinSet(ArrayList alProteinData, ArrayList alPeptideData)
    {
        BodyPanel bodypanel = new BodyPanel(this, 0, alProteinData, alPeptideData, null, tablesize);
        rightUpperSheetPanel.add(bodypanel, BorderLayout.CENTER);
        rightUpperSheetPanel.repaint();
        rightUpperSheetPanel.validate();
    }

   
    private void createNewLogPanel(String _sProteinSetName, int _iRunIndex) {
        LogAndParametersPanel logPanel;
        // Log panels are appended, so a link is added only for an index not yet present; indices
        // must arrive in order 0, 1, 2 for index and list position to match.
        if (alLogAndParametersPanels.size() <= _iRunIndex) {
            logPanel = new LogAndParametersPanel();
            toolPanel.addLink(_sProteinSetName, _iRunIndex);
            addLogAndParametersPanel(logPanel);
        } else {
            System.out.println("size of log panel array greater than number of requested protein set!");
        }
    }

    /**
     * A negative index shows a fresh, empty log panel; an index beyond the built panels leaves the
     * current log panel in place.
     */
    public void renderLogPanel(int _runIndex) {
        if (_runIndex < 0) {
            bottomPane.setLogPanelContentPane(new LogAndParametersPanel());
        } else {

            if (alLogAndParametersPanels.size() > _runIndex) {
                bottomPane.setLogPanelContentPane(getLogAndParametersPanel(_runIndex));
            } else {
                System.out.println("size of log panel array is less than number of requested protein set!");
            }
        }
        bottomPane.repaint();
        toolPanel.updateLinks(_runIndex);
        repaint();
        validate();
    }
    
    /**
     * Repaints and revalidates the right-hand panes as well as the frame.
     */
    public void repaint()
    {
        rightUpperSheetPanel.repaint();
        rightUpperSheetPanel.validate();
        rightSplitPane.repaint();
        rightSplitPane.validate();
        mainSplitPane.repaint();
        super.repaint();
    }
    
    private void showTopViewWarning(boolean _bForProteins)
    {
    	// Shown when no warning exists yet or it still wants to show for this kind, and the
    	// matching table is limited to top rows rather than showing all. The dialog is created
    	// once and reused.
    	if((topViewWarning == null || topViewWarning.getShowWarning(_bForProteins)) && ( !_bForProteins  && !this.menuBar.showAllPeptides() || ( _bForProteins  && !this.menuBar.showAllProteins())))
		{
    		if(topViewWarning == null )
    		{
    			topViewWarning = new TopViewWarning(this,true);
    		}
    		topViewWarning.showWarning(_bForProteins);
		}
    }

    public void processSelectProteinsByPeptides(  int _runIndex, ArrayList<String> alPepSeqs, ArrayList<String> alPepMods )
    {
    	showTopViewWarning(true);
    	
    	ArrayList<String> alFinalGeneList = new ArrayList();
    	
    	// alPepSeqs and alPepMods are parallel lists; alPepMods must be at least as long as
    	// alPepSeqs.
    	for(int inx = 0; inx<alPepSeqs.size(); inx++)
    	{
    		String sPepSeq = alPepSeqs.get(inx);
    		String sPepMod = alPepMods.get(inx);
    		//get the gene list for this seq
    		ArrayList alGeneList = this.piq.getGeneListFromPeptide(_runIndex,sPepSeq,sPepMod);
    		//loop the list and add genes to the final collection
    		for(Iterator i = alGeneList.iterator(); i.hasNext(); )
    		{
    			String sGeneId = (String) i.next();
    			// Drops duplicate gene IDs while keeping first-seen order.
    			if(!alFinalGeneList.contains(sGeneId))
    			{
    				alFinalGeneList.add(sGeneId);	
    			}
    		}
    	}
    	
        // Selection is applied to the current run's body panel, which must already be built,
        // whatever _runIndex was.
        getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(alFinalGeneList, this.getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }

    public void processSelectProteinsByPeptide(  int _runIndex, String sPepSeq, String sPepMod )
    {
    	showTopViewWarning(true);
    	ArrayList<String> alFinalGeneList = new ArrayList();
    	
    	//get the gene list for this seq
		ArrayList alGeneList = this.piq.getGeneListFromPeptide(_runIndex,sPepSeq,sPepMod);
		//loop the list and add genes to the final collection
		for(Iterator i = alGeneList.iterator(); i.hasNext(); )
		{
			String sGeneId = (String) i.next();
			if(!alFinalGeneList.contains(sGeneId))
			{
				alFinalGeneList.add(sGeneId);	
			}
		}
		
        getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(alFinalGeneList, this.getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }        
    
    public void processSelectProteinsFromOneDGelBand(ArrayList _alGeneList)
    {
    	showTopViewWarning(true);
    	getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGeneList, this.getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }
    
    public void processSelectProteinsFromBioAnnotationsChart(ArrayList _alGeneList)
    {
    	showTopViewWarning(true);
    	getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGeneList, this.getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }
    
    public void processSelectProteinsFromVennDiagram(ArrayList _alGeneList)
    {
    	showTopViewWarning(true);
    	getBodyPanel(getCurRunIndex()).proteinviewertable.selectRowsByGeneIds(_alGeneList, this.getBodyPanel(getCurRunIndex()).getViewportHeight(), null);
    }
    
    public void processSelectPeptides(ArrayList _alPepList)
    {
    	showTopViewWarning(false);
    	getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsByPepSeqAndMods(_alPepList,this.getBodyPanel(getCurRunIndex()).getViewportHeight() );
    }
    
    /**
     * Wraps a single ID so both cases share one selection path.
     */
    public void processSelectQuantPeptidesByID(String _sQuantPepId)
    {
    	ArrayList<String> alPepList 		= new ArrayList();
		alPepList.add(_sQuantPepId);
		this.processSelectQuantPeptidesByID(alPepList);
    }
    
    public void processSelectQuantPeptidesByID(ArrayList<String> _alPepList)
    {
    	showTopViewWarning(false);
    	// Label-free MS1 quant selects by sequence and quant peptide ID; other quant methods
    	// select by source file and quant peptide ID.
    	if(this.getProteome().getUseLabelFreeMS1Quant() )
    	{
    		getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsBySeqAndQuantPeptideID(_alPepList,this.getBodyPanel(getCurRunIndex()).getViewportHeight() );
    	}
    	else
    	{
    		getBodyPanel(getCurRunIndex()).peptideviewertable.selectRowsBySourceFileAndQuantPeptideID(_alPepList,this.getBodyPanel(getCurRunIndex()).getViewportHeight() );
    	}
    }
    /**
     * Three cases by index: negative clears the body area, an index not yet built creates and
     * caches a panel, a cached index is shown again. A new panel is appended, so _runIndex must
     * equal alBodyPanels.size() for later lookups to find it.
     */
    public void renderProteinSet(int _runIndex) {
        if (_runIndex < 0) {
            // Index 0 holds the link bar added at NORTH, so index 1 is the body panel in CENTER.
            if (rightUpperSheetPanel.getComponents().length > 1) {
                    rightUpperSheetPanel.remove(1);
            }

        } else if (alBodyPanels.size() <= _runIndex) {

            BodyPanel bodyPanel = null;
            ArrayList alPeptides = piq.getProteinSetPeptideInfo(_runIndex);
            ArrayList alProteins = piq.getProteinSetProteinInfo(_runIndex);


            bodyPanel = new BodyPanel(this, _runIndex, alProteins, alPeptides, null, tablesize);

            bodyPanel.getPeptideViewerTable().setPeptideColumnSelect(pepColSelect);
            bodyPanel.getProteinViewerTable().setProteinColumnSelect(proColSelect);

            bodyPanel.getProteinViewerTable().processProteinRowChange(this.menuBar.showAllProteins(), this.menuBar.showCoTopProteins());
            bodyPanel.getPeptideViewerTable().setQuantInfoEnabled(piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData());
            bodyPanel.getPeptideViewerTable().processPeptideColumnChange();


	        if(piq.getUseLabelFreeQuantMethod()){
	        	bodyPanel.getProteinViewerTable().processProteinColumnChange(piq.getSchemaGroupNames().size(), true,piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
	        }
	        else{
	            bodyPanel.getProteinViewerTable().processProteinColumnChange(piq.getTargetReporterQuantGroupHash().size(), false,piq.getNumBioAnnotationColumnsVisibleForProteinSet(_runIndex));
	        }

	        // The summary goes to the log panel of the last run index, not necessarily the panel
	        // for _runIndex.
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("");
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("Summary of results:");
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("   Total number of peptides: " + piq.getNormalProteins(_runIndex).getNumTotalPeptides());
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("   Number of unique peptides: " + piq.getNormalProteins(_runIndex).getNumUniquePeptides());
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("   Number of protein groups: " + piq.getNormalProteins(_runIndex).getNumProteinGroups());
	        getLogAndParametersPanel(this.getLastRunIndex()).getLogPanel().append("   Number of proteins: " + piq.getNormalProteins(_runIndex).getNumProteins());

                //	Update the "Show Decoy Hits" menu check box with the value from the current "proteinSet"
                menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
                if (rightUpperSheetPanel.getComponents().length > 1) {
                    rightUpperSheetPanel.remove(1);
                }

                rightUpperSheetPanel.add(bodyPanel, BorderLayout.CENTER);
                // With the MS1 quant method and the quant filter active, score-rank filtering is
                // skipped; quant-rank filtering then runs only while all peptides are shown.
                if( this.getUseMS1QuantMethod() && !menuBar.showAllQuantPeptides() )
        	{
                    if( this.getUseMS1QuantMethod() && this.menuBar.showAllPeptides() )
                    {
                        bodyPanel.getPeptideViewerTable().processPeptideRowChangeByQuantRank(this.menuBar.showAllQuantPeptides(),this.menuBar.showUniqueQuantPeptides(),this.menuBar.showUsedQuantPeptides() );
                    }
                }
                else{
                        bodyPanel.getPeptideViewerTable().processPeptideRowChangeByScoreRank(this.menuBar.showAllPeptides(), this.menuBar.showTopPeptidesByCharge());
                }

                TwoDGelViewGUI chartGUI = new TwoDGelViewGUI(this);
                // The current run index is set before the chart panel is attached to the new body
                // panel.
                this.setCurRunIndex(_runIndex);
                bodyPanel.setChartPanel(chartGUI.getTwoDGelChart(piq.getQuantGroupNames(_runIndex)));
                bodyPanel.setVisible(true);
                bodyPanel.repaint();

                addBodyPanel(bodyPanel);
        } else if (alBodyPanels.size() > _runIndex) {

                if (rightUpperSheetPanel.getComponents().length > 1) {
                    rightUpperSheetPanel.remove(1);
                }
                rightUpperSheetPanel.add(getBodyPanel(_runIndex), BorderLayout.CENTER);
                // Menu check boxes follow the settings of the protein set being shown.
                menuBar.setProteinFDR(piq.getNormalProteins(_runIndex).getPSettings().getUseRandom());
                menuBar.setFuncAnnot(piq.getNormalProteins(_runIndex).getBioAnnotationsVisible());
                resizeBodyPanel(_runIndex);
                this.setCurRunIndex(_runIndex);

        } else {
            System.out.println("size of panel array is less than number of requested protein set!");

            this.setCurRunIndex(_runIndex);
        }
        validate();
    }
    

    private void addBodyPanel(BodyPanel _bodyPanel) {
        alBodyPanels.add(_bodyPanel);
        // Each new panel starts with no pending resize.
        alBodyPanelsNeedResize.add(Boolean.valueOf(false));
    }

    /**
     * The index must be within the panels built so far.
     */
    private BodyPanel getBodyPanel(int _iInx) {
        return (BodyPanel) alBodyPanels.get(_iInx);
    }

    private void addLogAndParametersPanel(LogAndParametersPanel _panel) {
        alLogAndParametersPanels.add(_panel);
    }

    private LogAndParametersPanel getLogAndParametersPanel(int _iInx) {
        return (LogAndParametersPanel) alLogAndParametersPanels.get(_iInx);
    }
    
    public void showProteinViewer(String _strGeneId) {
        processProteinViewerEvent(this.getCurRunIndex(), _strGeneId);
    }
    
    public void showProteinHighlight(String _strGeneId) {
        processHighlight(_strGeneId);
    }
    
    public void showProteinHighlight(ArrayList<String> _alGeneId) {
        processHighlight(_alGeneId);
    }

}
