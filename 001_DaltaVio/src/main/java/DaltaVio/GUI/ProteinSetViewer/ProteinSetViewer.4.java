package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;
import DaltaVio.GUI.Test.Controller;

import com.aone.face.uiForm.ProteoIQGUI;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JOptionPane;

public class ProteinSetViewer extends DaltaVioFrame_Int
{
  private int midMinWidth;

	/* GUI REFERENCES */

	private LeftPane leftPane;
  private LinkBar toolPanel;

	/* VIEW STATE VARIABLES */

	private boolean bPSetsChanged;
	private boolean bProteomeValidated;

	private int bscMinWidth, advMinWidth;


	/* DALTAVIO TIE-IN VARIABLES */

	private DaltaVioProteome piq;

	/* NON-STATIC VARIABLES */

	private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;
	private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;
    private Dimension defaultProteinViewerSize;
        private int defaultProteinViewerDividerLoc1 = -1;
        private int defaultProteinViewerDividerLoc2 = -1;
	DecimalFormat decimalFormat;
    public ArrayList<MS1SpectralViewerGUI> alMS1SpectralChartGUI;
    private ChartStruct chartInstances;
        

  public void openMS1QuantPeptideInfoViewer(String _sSourceFile, MS1QuantNRPepsByTheoMr _quantPep, int _iPSetInx)
	{
		QuantPeptideInfo qpi = piq.getQuantPeptideInfoForViewer(_quantPep, _sSourceFile, _iPSetInx);
		QuantPeptideInfoViewer qpiv = new QuantPeptideInfoViewer(this, false);
		qpiv.initialize(qpi);
		qpiv.setVisible(true);
	}
        
          /**
           * In label-free mode, the series name maps to a species that is also used as the source
           * file, so the scan lookup and the chart read that file. In isotopic mode, the original
           * file is kept and only the first matching species is used. The species can stay null
           * when none matches.
           */
          public void openMS1SpectralViewerForSpecies(String _sSourceFile, NRPepsByTheoMr _quantPep, double _dRetentionTime, String _sSeriesName, boolean _bAligned)
	{
		MS1SpectralViewerGUI newChart;
		String sSourceFile = _sSourceFile;
                double dRTOffset = 0;
                
                if (_sSeriesName != null){
                    MS1QuantNRPepsByTheoMrSpecies species  = null;
                     if(!piq.getUseIsotopicMS1Quant()){
                        sSourceFile = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                        species = ((LabelFreeQuantNRPepsByTheoMr)_quantPep).getSpecies(sSourceFile);
                    }else{
                        String sSpeciesName = piq.getSpeciesNameFromSeriesName(_sSeriesName);
                        ArrayList<IsotopicQuantNRPepsByTheoMrSpecies> alSpecies = ((IsotopicQuantNRPepsByTheoMr)_quantPep).getSpecies(_sSourceFile, sSpeciesName);
                        if (alSpecies != null) species = alSpecies.get(0);
                   
                    }
                   // The retention-time offset is applied only for aligned views that name a
                   // series. Otherwise the scan nearest the raw retention time is used.
                   if (_bAligned)
                    dRTOffset = piq.getAlignedRetentionTimeOffset(species, sSourceFile, this.getCurRunIndex());
                }
                // look up the MS1 quant header of the source file to find the scan
		int iScanNum = piq.getMsHeaderObj(sSourceFile).getMS1QuantHeader().getClosestScanNumberFromRetentionTime(_dRetentionTime+dRTOffset);
                newChart = new MS1SpectralViewerGUI(this, sSourceFile, _quantPep, iScanNum, _dRetentionTime, false, this.piq.getCurrentMS1QuantSettingsObj().isCentroided(), this.piq.getCurrentMS1QuantSettingsObj().getIPCOptions() != null ? true : false);
			
		// The chart list is created on first use.
		if (alMS1SpectralChartGUI==null)
		{
			alMS1SpectralChartGUI = new ArrayList<MS1SpectralViewerGUI>();
		}
                
                // Once a spectral viewer has been set up, new charts copy its display settings.
                // Before that, they open with fixed defaults, such as a 90.0 intensity percentile
                // and auto zoom on.
                if (chartInstances.ms1SpectralViewerGUI != null){
                    chartInstances.cloneMS1SpectralViewerGUISettings(newChart);
                                   
                    loadMS1SpectralViewer(newChart, newChart.getMinIntPercentile(), newChart.getLabelMz(), newChart.getLabelPrecursors(), newChart.getLabelPrecursorsRegardless(), newChart.getLabelAllPrecursors(), newChart.getAutoZoom(), _quantPep, newChart.getShowTheoreticalDistribution());
                }
                else
                {
                    loadMS1SpectralViewer(newChart, 90.0, false, true, true, false, true, _quantPep, false);
                }
		
		//If there are any current spectral viewers check if in sync then add new chart in the same sync state 
		if (alMS1SpectralChartGUI.size()>0)
		{
			final MS1SpectralViewerGUI lastChart = alMS1SpectralChartGUI.get(alMS1SpectralChartGUI.size()-1);
			newChart.setSynchronized(lastChart.getSynchronizeCharts());
		}
                
                
		alMS1SpectralChartGUI.add(newChart);
	}

	public String getUpdatedProteinSequence(int _iInx, String _sPro, String _sGrp)
	{
		// The display label for the non-redundant total maps to the "TOTAL" group key.
		if (_sGrp.equals("Total (Non-Redundant)"))
		{
			return piq.getUpdatedProteinSequence(_iInx, _sPro, "TOTAL");
		}
		else
		{
			return piq.getUpdatedProteinSequence(_iInx, _sPro, _sGrp);
		}
	}

	public String getUpdatedProteinSequence(int _iInx, String _sNRPro, ArrayList _alPepSeqs)
	{
		// The wait cursor covers the sequence rebuild and is restored only after it returns
		// normally.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		String sSeqString = piq.getUpdatedProteinSequence(_iInx, _sNRPro, _alPepSeqs);

		this.setCursor(Cursor.getDefaultCursor());

		return sSeqString;
	}
        
        public void setDefaultProteinViewerDividerLoc1(int _iDividerLoc1){
            defaultProteinViewerDividerLoc1 = _iDividerLoc1;
        }
        
        public void setDefaultProteinViewerDividerLoc2(int _iDividerLoc2){
            defaultProteinViewerDividerLoc2 = _iDividerLoc2;
        }
        
        public void setDefaultProteinViewerSize(Dimension _d){
            defaultProteinViewerSize = _d;
        }

  public void processProteinViewerEvent(int _iInx, Object _objValue)
	{
		String strProtHtml;
		ArrayList alQuant, alPeptides, alHlinks = null;
                 ArrayList<ArrayList<ArrayList<BioAnalysisTerms>>> alIndexLevelBioTerms = null;
		if (piq != null)
		{
			alQuant = piq.getProteinQuantData(_iInx, _objValue.toString());
			strProtHtml = piq.getProteinFormattedSequence(_iInx, _objValue.toString(), "TOTAL");
			alPeptides = piq.getProteinPeptideList(_iInx, _objValue.toString());
			alHlinks = piq.getProteinHyperlinkInfo(_iInx, _objValue.toString());
                        alIndexLevelBioTerms = piq.getProteinBioAnnotationLinkInfo(_objValue.toString());
		}
		else
		{
			alQuant = Controller.arQuantitationData;
			strProtHtml = Controller.seqView;
			alPeptides = Controller.arPeptideData;
		}

		ProteinViewer pv = null;

		// The viewer type follows the quant mode. Label-free uses no quant groups. Reporter mode
		// passes the reporter ion count with the reporter flag set. Isotopic mode passes the
		// number of isotopic groups.
		if (piq.getUseLabelFreeQuantMethod())
		{
                    pv = new ProteinViewer(this, _iInx, true, 0, false, proColSelectPV, pepColSelectPV);
		}
		else if (piq.getUseReporterQuant())
		{
            pv = new ProteinViewer(this, _iInx, false, piq.getNumReporterIons(), true, proColSelectPV, pepColSelectPV);
		}
		else
		{
            pv = new ProteinViewer(this, _iInx, false, piq.getNumIsotopicQuantGroups(), false, proColSelectPV, pepColSelectPV);
		}

		// The viewer stays hidden while its data and labels are filled in.
		pv.setVisible(false);
		pv.setQuantitationData(alQuant);
		pv.setPeptideData(alPeptides);
		pv.setSequenceView(strProtHtml);
		pv.setHyperlinks(alHlinks);
                pv.setBioAnalysisTermList(alIndexLevelBioTerms);

		SeqDBDetail _seqDBDetail = piq.getNormalSeqDB().getSeqDBDetailObj(_objValue.toString());

		pv.setLabels(	_objValue.toString(),
						_seqDBDetail.getGeneName(),
						Integer.toString(_seqDBDetail.getSeqLength()),
						decimalFormat.format(_seqDBDetail.getMonoIsotopicMass() / 1000.0));
		pv.setVisible(true);
                
     // A stored default size is applied before pack(), so the preferred size set here decides the
     // packed size.
     if (defaultProteinViewerSize != null){
       pv.setSize(defaultProteinViewerSize);
       pv.setPreferredSize(defaultProteinViewerSize);
       pv.validate();
     }  
      pv.pack();     
      pv.processProteinViewChange();
      pv.processPeptideColViewChange();
      // A value of -1 means no divider position has been stored, so the viewer keeps its own
      // layout.
      if (defaultProteinViewerDividerLoc1 != -1){
         pv.setDividerLoc1(defaultProteinViewerDividerLoc1);
      }
      if (defaultProteinViewerDividerLoc2 != -1){
         pv.setDividerLoc2(defaultProteinViewerDividerLoc2);
      }
                // The viewer is registered so it can be disposed together with the other charts.
                chartInstances.trackChartForDisposal(pv);
	}

	public void showBasicFilterPane()
	{
		// The pane flags are set before switching panes, so code that reads isBasicFilterPane()
		// and isIntermediateFilterPane() sees the new pane. The split pane is then resized to that
		// pane's minimum width.
		setIsBasicFilterPane(true);
		setIsIntermediateFilterPane(false);
		leftPane.setFilterPaneBasic();
		splitPaneResize(bscMinWidth);
	}

  public void showIntermediateFilterPane()
	{
		setIsBasicFilterPane(false);
		setIsIntermediateFilterPane(true);

		leftPane.setFilterPaneIntermediate();
		splitPaneResize(midMinWidth);
	}

	public void showAdvancedFilterPane()
	{
		setIsBasicFilterPane(false);
		setIsIntermediateFilterPane(false);

		leftPane.setFilterPaneAdvanced();
		splitPaneResize(advMinWidth);
	}

	private String getNewProteinSetNameFromFilterPane()
	{
		// Splits a trailing "_<digits>" suffix from the name, so that "Set_3" gives "Set" and 3.
		final Pattern p = Pattern.compile("(.*)\\_(\\d+)$");
		String sProteinSetName, sHoldName;
		if (leftPane.getCurrentButtonPane().isNamingAutomatically())
		{
			sProteinSetName = "Protein Set " + (getLastRunIndex() + 1);
		}
		else
		{
			sProteinSetName = leftPane.getCurrentButtonPane().getProteinSetName();
		}

		// When the name is taken, the numeric suffix is bumped once ("Set_3" becomes "Set_4"), or
		// "_1" is added ("Set" becomes "Set_1"). The bumped name is not checked again here.
		if (getPSetInxFromName(sProteinSetName) >= 0)     // Protein set name exists
		{
			try
			{
				sHoldName = sProteinSetName;

				final Matcher m = p.matcher(sHoldName);
				if (m.find())
				{
					int iLastInx = Integer.parseInt(m.group(2));
					iLastInx++;
					sProteinSetName = m.group(1) + "_" + iLastInx;
				}
				else
				{
					sProteinSetName = sHoldName +"_1";
				}

			}
			catch (Exception e)
			{
				// Fall back to appending suffixes until the name is unique.
				int i = 1;
				// Suffixes accumulate rather than replace: if "A" and "A_1" both exist, the result
				// is "A_1_2". This branch is reached when the digits overflow an int, as in
				// "Set_99999999999".
				while (getPSetInxFromName(sProteinSetName) >= 0)
					sProteinSetName += "_" + Integer.toString(i++);
				return sProteinSetName;
			}
		}
		return sProteinSetName;
	}

	private String getNewProteinSetNameFromFunctionPane()
	{
		String sProteinSetName;
		if (toolPanel.isNamingAutomatically())
		{
			sProteinSetName = "Protein Set " + (getLastRunIndex() + 1);
		}
		else
		{
			sProteinSetName = toolPanel.getProteinSetName();
		}

		// Suffixes accumulate as in the filter-pane naming, so the names tried are "A_1", then
		// "A_1_2", and so on, until one is unused.
		if (getPSetInxFromName(sProteinSetName) >= 0)     // Protein set name exists
		{
			int i = 1;
			while (getPSetInxFromName(sProteinSetName) >= 0)
			{
				sProteinSetName += "_" + Integer.toString(i++);
			}
			return sProteinSetName;
		}
		return sProteinSetName;
	}

	public int getPSetInxFromName(String sProteinSetName)
	{
		return toolPanel.getPSetInxFromName(sProteinSetName);
	}

	public void setInitialProteinSetParameters()
	{
		// Initial filter values are copied from the proteome only for the first protein set. Max
		// FDR is copied only for decoy or concatenated searches.
		if (getLastRunIndex() == 0)     // If this is the first protein set, then record the initial params
		{
			leftPane.getCurrentFilterPane().setMinProGroupProb(piq.getMinProProb());
			leftPane.getCurrentFilterPane().setMinPepProb(piq.getMinPepProb());

			if (piq.getUseDecoy() || piq.getUseConcatenated()) 	leftPane.getCurrentFilterPane().setMaxProFDR(piq.getMaxProFDR());

			if (!piq.getProteinSetName().isEmpty())	leftPane.getCurrentButtonPane().setProteinSetName(piq.getProteinSetName());
		}
	}

	public void setCurrentProvaltPaneVisible(boolean _bVal)
	{
		// The provalt pane can be enabled only for decoy or concatenated searches.
		leftPane.getCurrentFilterPane().setProvaltPaneEnabled((piq.getUseDecoy() || piq.getUseConcatenated()) && _bVal);
	}

	public void setAllProvaltPaneVisible()
	{
		leftPane.getBasicFilterPane().setProvaltPaneEnabled((piq.getUseDecoy() || piq.getUseConcatenated()));
		leftPane.getIntermediateFilterPane().setProvaltPaneEnabled((piq.getUseDecoy() || piq.getUseConcatenated()));
		leftPane.getAdvancedFilterPane().setProvaltPaneEnabled((piq.getUseDecoy() || piq.getUseConcatenated()));
	}

	public void setAllProvaltPaneDisable()
	{
		// Each pane is reset before it is disabled, so no stale provalt values remain.
		leftPane.getBasicFilterPane().resetProvaltPane();
		leftPane.getIntermediateFilterPane().resetProvaltPane();
		leftPane.getAdvancedFilterPane().resetProvaltPane();

		leftPane.getBasicFilterPane().setProvaltPaneEnabled(false);
		leftPane.getIntermediateFilterPane().setProvaltPaneEnabled(false);
		leftPane.getAdvancedFilterPane().setProvaltPaneEnabled(false);
	}

	private boolean doProteinSet()
	{
		try
		{
			// The name is chosen before any new panel is created, so the uniqueness check sees
			// only the existing sets.
			final String sProteinSetName = getNewProteinSetNameFromFilterPane();

			this.renderProteinSet(-1);
			this.createNewLogPanel(sProteinSetName, getLastRunIndex());
			this.renderLogPanel(getLastRunIndex());

			setProteinSetLogParamsQuantOutput();
			setProteinSetLogParamsNormOutput();

			ProteomeSettings pSettings = leftPane.getCurrentFilterPane().getProteomeSettings(getLastRunIndex(), piq);

			pSettings.logProteomeSettings(this.getLogAndParametersPanel(getLastRunIndex()).getParametersPanel(), piq.getNormalPeptides());

			// A random setting made in the pane is ignored unless the search used decoy or
			// concatenated databases.
			pSettings.setUseRandom(pSettings.getUseRandom() && (piq.getUseDecoy() || piq.getUseConcatenated()));		// Only use random when doing decoy or concatenated searches

			boolean blnExcludePepsToMultiPG = false;
			int iMaxPepsToProteins = 10000;

			this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("Creating new protein set.....");

                        if(isBasicFilterPane()) {
                            this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  Using Basic filter pane");
                            piq.doProteinSet_newer(getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel());
                        } else if(isIntermediateFilterPane()) {
                            this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  Using Intermediate filter pane");
                            // When filtering a previous set, that set is located by name.
                            // Otherwise a new set is built from all data.
                            if(leftPane.getIntermediateButtonPane().filterPrevious())
							{
								this.getLogAndParametersPanel(getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getIntermediateButtonPane().getFilterProteinSetName());
								piq.doProteinSetFilterPrevious(getLastRunIndex(), getPSetInxFromName(leftPane.getIntermediateButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
							}
							else
							{
                                piq.doProteinSet_newer(getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel());
							}
                        } else {
                            this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  Using Advanced filter pane");
                            if(leftPane.getAdvancedButtonPane().filterPrevious())
							{
								this.getLogAndParametersPanel(getLastRunIndex()).getParametersPanel().append("Filtering previous protein set: " + leftPane.getAdvancedButtonPane().getFilterProteinSetName());
								piq.doProteinSetFilterPrevious(getLastRunIndex(), getPSetInxFromName(leftPane.getAdvancedButtonPane().getFilterProteinSetName()), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins);
							}
							else
							{
                                piq.doProteinSet_newer(getLastRunIndex(), sProteinSetName, pSettings, blnExcludePepsToMultiPG, iMaxPepsToProteins, this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel());
							}
                        }
                        
			// If creation was cancelled, the button is not switched to finishing and the set is
			// not rendered or marked as changed, but the method still returns true.
			if (!piq.getKillCreateNewProteinSet())
			{
				leftPane.getCurrentButtonPane().changeProteinSetButtonToFinishing();
				leftPane.getCurrentButtonPane().disableProteinSetButton();

				this.getLogAndParametersPanel(getLastRunIndex()).getLogPanel().append("  DONE!");

				this.renderProteinSet(getLastRunIndex());

				bPSetsChanged = true;
				setBProteomeValidated(false);
			}

			return true;
		}
		catch (Exception e)
		{
			// Returns false only after an exception has been logged and shown to the user.
			FileLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);

			JOptionPane.showMessageDialog(null, "An error occurred creating new protein set.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}


	/**
	 * Loads saved protein sets one at a time. Each pass handles the set at getLastRunIndex(), and
	 * finished() increments the index and calls this method again. The recursion ends when the
	 * index reaches piq.getNumOfProteinSets().
	 */
	public void processLoadProteinSets()
	{

		if (getLastRunIndex() >= piq.getNumOfProteinSets())
		{
			// A completed load counts as unchanged. The project is marked validated only when its
			// settings say so. With zero sets and an unvalidated project, bProteomeValidated keeps
			// its current value.
			bPSetsChanged = false;
			if (piq.getProteomeUserSettings().getIsValidatedProject())
			{
				bProteomeValidated = true;
			}
			else if (piq.getNumOfProteinSets()>0)
			{
				bProteomeValidated=false;
			}
			return;
		}

		try
		{
			final SwingWorker worker = new SwingWorker()
			{
				@Override
				public Object construct()
				{
					if (piq != null)
					{
						PerformanceChart perfChart = ProteoIQGUI.perfChart;
						perfChart.start();
						leftPane.getCurrentButtonPane().startProgressBar();
						leftPane.getCurrentButtonPane().disableProteinSetButton();

						toolPanel.disable();

						if (piq.getNormalProteins(getLastRunIndex()) != null)
						{
							setCursor(new Cursor(Cursor.WAIT_CURSOR));
							renderProteinSet(-1);
							{
								createNewLogPanel(piq.getNormalProteins(getLastRunIndex()).getProteinSetName(), getLastRunIndex());
								renderLogPanel(getLastRunIndex());
								renderProteinSet(getLastRunIndex());

								if (!piq.getNormalProteins(getLastRunIndex()).getLogText().isEmpty()) getLogAndParametersPanel(getLastRunIndex()).getLogPanel().setText(piq.getNormalProteins(getLastRunIndex()).getLogText());
								if (!piq.getNormalProteins(getLastRunIndex()).getParametersText().isEmpty()) getLogAndParametersPanel(getLastRunIndex()).getParametersPanel().setText(piq.getNormalProteins(getLastRunIndex()).getParametersText());
							}
						}
						else
						{
							// With no proteins at this index, null entries are still added, so the
							// log panels, body panels and links each gain one entry for this
							// index.
							addLogAndParametersPanel(null);
							addBodyPanel(null);
							toolPanel.addLink(null, getLastRunIndex());
						}
					}

					return "nothing to do";
				}

				@Override
				public void finished()
				{
					if (piq != null)
					{
						PerformanceChart perfChart = ProteoIQGUI.perfChart;
						perfChart.stop();

						// Both button panes are refreshed with the new names so their "filter
						// previous" choices include the set just loaded.
						leftPane.getAdvancedButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
                                                leftPane.getIntermediateButtonPane().setProteinSetNames(toolPanel.getProteinSetNames());
						// The index must advance before the recursive call below, or the same set
						// would load again without end.
						setLastRunIndex(getLastRunIndex() + 1);
						leftPane.getCurrentButtonPane().stopProgressBar();
						leftPane.getCurrentButtonPane().enableProteinSetButton();

						toolPanel.enable();

						setCursor(Cursor.getDefaultCursor());
						processLoadProteinSets();
					}
				}
			};

			// Only failures while building or starting the worker reach the catch below. Errors in
			// construct() occur after this call returns.
			worker.start();
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Load protein set error: " + e.getMessage());
			new JOptionPane();
			JOptionPane.showMessageDialog(null, "Error occured while loading the protein set.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
		}
	}
}
