package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ItraqProperties.ItraqPropertiesWizard;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;
import DaltaVio.GUI.SilacProperties.SilacPropertiesWizard;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JOptionPane;

public class ProteinSetViewer extends DaltaVioFrame_Int {

    private String 		        defaultExportPath;
    private boolean 		    bPSetsChanged;

    private boolean 		    bMS1QuantUserModified;
    private boolean             bProteomeValidated;

    private LinkBar			    toolPanel;

    private DaltaVioProteome   piq;
    private final NormalizationDialog          scNormDialog;
    private MS1QuantSettingsDialog          ms1QuantSettingsDialog;
    private final ReporterQuantSettingsDialog  repQuantDialog;


    /*****************************
    * saveTargetPeptides - target peptide level saving
    * only : _progressBar    - progress info object
    *****************************/
    private void saveTargetPeptides(ProgressBarInd _progressBar)
    {
        setProteinSetLogAndParametersInfo();
        // 1. save Project File (*.piq)
        _progressBar.setString("saving project file...");
        // These are the same all_ file names that saveAll writes, so in the same result path this
        // save and saveAll replace each other's settings, header and target peptide files.
        piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_" + piq.getProjectName() + ".piq");

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_msHeader.obj");

        _progressBar.setString("saving peptides to file...");
        piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_targetPeptide.obj");

    }
    /**
     * Validated save: files carry a validated_ prefix, no decoy peptides are written and only the
     * normal FASTA sequences are exported.
     */
    private void saveValidated(ProgressBarInd _progressBar)
    {
        setProteinSetLogAndParametersInfo();
        // 1. save Project File (*.piq)
        _progressBar.setString("saving project file...");
        piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "validated_" + piq.getProjectName() + ".piq");

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "validated_msHeader.obj");

        // 2. save Peptides (vector<TargetPeptide>)
        _progressBar.setString("saving peptides to file...");
        piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "validated_targetPeptide.obj");

        // 3. save proteins
        _progressBar.setString("saving proteins to file...");
        piq.writePepToGeneSerialObject(piq.getResultFilePath(), "validated_pepToGene.obj");

        // 4. save other proteome data and my Protein Sets
        _progressBar.setString("saving other proteome data to file...");
        piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "validated_otherproteome.obj");

        _progressBar.setString("saving protein sets to file...");
        piq.writeProteinSetSerialObject(piq.getResultFilePath(), "validated_proteinSet.obj");

        _progressBar.setString("saving used sequences to FASTA file...");
        piq.getProteomeUserSettings().writeValidatedNormalUsedFastaDB(piq.getResultFilePath());

        _progressBar.setString("saving MS ions data to file...");
        // The second argument is true only while the proteome is not marked validated; saveAll
        // always passes false.
        piq.copyMSIonsDataToFolder(piq.getResultFilePath(), !this.getBProteomeValidated());

    }
    private void saveAll(ProgressBarInd _progressBar)
    {

        // Full save: files carry an all_ prefix and include decoy peptides as well as targets.
        setProteinSetLogAndParametersInfo();
        // 1. save Project File (*.piq)
        _progressBar.setString("saving project file...");
        piq.writeUsrSettingSerialObject(piq.getResultFilePath(), "all_" + piq.getProjectName() + ".piq");

        piq.writeMSHeaderSerialObject(piq.getResultFilePath(), "all_msHeader.obj");

        // 2. save Peptides (vector<TargetPeptide> and vector<decoyPeptide>
        _progressBar.setString("saving peptides to file...");
        piq.writeTargetPeptideSerialObject(piq.getResultFilePath(), "all_targetPeptide.obj");
        piq.writeDecoyPeptideSerialObject(piq.getResultFilePath(), "all_decoyPeptide.obj");

        // 3. save proteins
        _progressBar.setString("saving proteins to file...");
        piq.writePepToGeneSerialObject(piq.getResultFilePath(), "all_pepToGene.obj");

        // 4. save other proteome data and my Protein Sets
        _progressBar.setString("saving other proteome data to file...");
        piq.writeOtherProteomeDataSerialObject(piq.getResultFilePath(), "all_otherproteome.obj");

        _progressBar.setString("saving protein sets to file...");
        piq.writeProteinSetSerialObject(piq.getResultFilePath(), "all_proteinSet.obj");

        _progressBar.setString("saving used sequences to FASTA file...");
        piq.getProteomeUserSettings().writeAllNormalUsedFastaDB(piq.getResultFilePath());
        // Random sequences are written only when decoy or concatenated searching is in use.
        if (piq.getUseDecoy() || piq.getUseConcatenated())
        {
            piq.getProteomeUserSettings().writeAllRandomUsedFastaDB(piq.getResultFilePath());
        }

        _progressBar.setString("saving MS ions data to file...");
        piq.copyMSIonsDataToFolder(piq.getResultFilePath(), false);
    }
    /**
     * Only one wizard is built. Metabolic labeling takes precedence over reporter quant, and the
     * generic project wizard is used when neither is set.
     */
    private void showProjectProperties()
    {
        ItraqPropertiesWizard                   itraqPropertiesWizard = null;
        SilacPropertiesWizard          silacPropertiesWizard = null;
        OpenProjectWizard                       openProject = null;

        if (piq.getProteomeUserSettings().getUseMetabolicLabelingQuan())
        {
            silacPropertiesWizard = new SilacPropertiesWizard(piq.getProteomeUserSettings());
        } else if (piq.getProteomeUserSettings().getUseReporterQuan())
        {
            itraqPropertiesWizard = new ItraqPropertiesWizard(piq.getProteomeUserSettings());
        } else
        {
            openProject = new OpenProjectWizard(piq.getProteomeUserSettings());
        }
    }
    /**
     * Runs showProjectProperties from a SwingWorker's construct; finished does nothing.
     */
    public void showProperties()
    {
        try
        {
            SwingWorker worker = new SwingWorker()
            {

                @Override
                public Object construct()
                {
                    showProjectProperties();
                    return "done open project properties";
                }

                @Override
                public void finished()
                {

                }
            };
            worker.start();
        } catch (Exception e)
        {
            FileLogger.getLogger().log(Level.SEVERE, "Show project properites error: " + e.getMessage());
            JOptionPane ajif = new JOptionPane();
            JOptionPane.showMessageDialog(null, "Error occured while showing project properties.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
        }

    }
    /**
     * Acts on the body panel of the current run.
     */
    public void processSelectAll()
    {
        BodyPanel   pBodyPanel;
        pBodyPanel = getBodyPanel(getCurRunIndex() );
        pBodyPanel.processSelectAll();
    }
    public void processCopySelected()
    {
        BodyPanel   pBodyPanel;
        pBodyPanel = getBodyPanel(getCurRunIndex() );
        pBodyPanel.processCopySelected();
    }
    public void processClearSelected()
    {
        BodyPanel   pBodyPanel;
        pBodyPanel = getBodyPanel(getCurRunIndex() );
        pBodyPanel.processClearSelected();
    }
    public void setBProteomeValidated(boolean   _bln)
    {
        bProteomeValidated = _bln;
    }
    public void setBPSetsChanged(boolean _bln)
    {
        bPSetsChanged = _bln;
    }
    public boolean getBProteomeValidated()
    {
        return bProteomeValidated;
    }
    public boolean getBPSetsChanged()
    {
        return bPSetsChanged;
    }
    public void setMS1QuantUserModified(boolean bMS1QuantUserModified)
    {
        this.bMS1QuantUserModified = bMS1QuantUserModified;
    }
    private boolean getMS1QuantUserModified()
    {
        return bMS1QuantUserModified;
    }
    @Override
    public String getExportPath()
    {
        return defaultExportPath;
    }

    @Override
    public void setExportPath(String _strExportPath)
    {
        defaultExportPath = _strExportPath;
    }
    /**
     * The gene ids are put into the dialog before it is shown. Because getGeneIds is then
     * non-null, processShowNormalizationDialog takes the control-protein branch and rebuilds the
     * table from those ids.
     */
    public void processSetProteinsForNormalization(ArrayList _alGeneIds)
    {
        ArrayList   alTableData;

        alTableData = piq.getNormalizationDataForControlProteins(getCurRunIndex(),_alGeneIds);
        scNormDialog.setTableData(alTableData);
        scNormDialog.setGeneIds(_alGeneIds);
        scNormDialog.setControlProteinsMethod();
        processShowNormalizationDialog();
    }
    /**
     * Fills and shows the normalization dialog. Total spectral count data is used only when the
     * dialog holds no gene ids and the project uses total counts; otherwise data for the control
     * proteins is used.
     */
    public void processShowNormalizationDialog()
    {
        ArrayList               alTable;
        String[]                sAllProteinSets;

        alTable = null;
        // want to do total spectral count normalization and we were not told which proteins to use
        if (scNormDialog.getGeneIds() == null   &&  piq.getUseTotalSCForNormalization())
        {
            alTable         = piq.getNormalizationDataForTotals();
            // With no table the dialog is never shown. A message appears only in reporter or
            // isotopic MS1 quant mode; in any other mode the method returns silently.
            if (alTable == null)
            {
                // check if reporter quant or not
                if (getProteome().getUseReporterQuant())
                {
                    JOptionPane ajif = new JOptionPane();
                    JOptionPane.showMessageDialog(null, 
                        "<html><center>Sorry, this project was created with an earlier version of DaltaVio.<br><br>Please open the Reporter Quant Settings dialog and <br>force re-calculation of reporter quantitation.</center></html>", 
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                else if (getProteome().getUseIsotopicMS1Quant())
                {
                    JOptionPane ajif = new JOptionPane();
                    JOptionPane.showMessageDialog(null, "Intensities are not available for peptides identified in replicates", 
                            "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                return;
            }
            scNormDialog.setTableData(alTable);
            // Stored control proteins are offered as an option even when total counts are the
            // chosen method; without them that option is disabled.
            if (piq.getControlProteinsForNormalization() != null)
            {
                scNormDialog.setGeneIds(piq.getControlProteinsForNormalization());
                scNormDialog.setGeneOptionEnabled(true);
            }
            else
            {
                scNormDialog.setGeneIds(null);
                scNormDialog.setGeneOptionEnabled(false);
            }
            scNormDialog.setTotalSCMethod();
            
        }
        else
        {
            // When the dialog has no ids yet, it falls back to the project's stored control
            // proteins, which may also be null.
            if (scNormDialog.getGeneIds() == null)
            {
                scNormDialog.setGeneIds(piq.getControlProteinsForNormalization());
            }
            alTable = piq.getNormalizationDataForControlProteins(getCurRunIndex(),scNormDialog.getGeneIds());
            if (alTable == null)
            {
                if (getProteome().getUseReporterQuant())
                {
                    JOptionPane ajif = new JOptionPane();
                    JOptionPane.showMessageDialog(null, 
                        "<html><center>Sorry, this project was created with an earlier version of DaltaVio.<br><br>Please open the Reporter Quant Settings dialog and <br>force re-calculation of reporter quantitation.</center></html>", 
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                else if (getProteome().getUseIsotopicMS1Quant())
                {
                    JOptionPane ajif = new JOptionPane();
                    JOptionPane.showMessageDialog(null, "Intensities are not available for peptides identified in replicates", 
                            "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                return;
            }
            scNormDialog.setTableData(alTable);
            scNormDialog.setGeneOptionEnabled(true);
            scNormDialog.setControlProteinsMethod();
        }
        sAllProteinSets         = toolPanel.getProteinSetNames();

        String[]                saPSetShPepNorm;
        String[]                saPSetContProtNorm;
        String[]                saPSetNSAFNorm;
        String[]                saPSetIntensityNorm;

        // These arrays run parallel to sAllProteinSets by index. An entry stays null when that
        // protein set has no normalization of the given kind.
        saPSetShPepNorm         = new String[sAllProteinSets.length];
        saPSetContProtNorm      = new String[sAllProteinSets.length];
        saPSetNSAFNorm          = new String[sAllProteinSets.length];
        saPSetIntensityNorm     = new String[sAllProteinSets.length];


        for (int i = 0; i < sAllProteinSets.length; i++)
        {
            int iPsetInx = getPSetInxFromName(sAllProteinSets[i]);
            if (getProteome().hasSharedPeptideNormalizationForPreviousProteinSet(iPsetInx))
            {
                saPSetShPepNorm[i]      =   sAllProteinSets[i];
            }
            if (getProteome().hasControlProteinNormalizationForPreviousProteinSet(iPsetInx))
            {
                saPSetContProtNorm[i]    =   sAllProteinSets[i];
            }

            if (getProteome().hasNSAFNormalizationForPreviousProteinSet(iPsetInx))
            {
                saPSetNSAFNorm[i] = sAllProteinSets[i];
            }
            
            if (getProteome().hasIntensityWeightingFactorForPreviousProteinSet(iPsetInx))
            {
                saPSetIntensityNorm[i] = sAllProteinSets[i];
            }
        }
        scNormDialog.setProteinSetNames(    sAllProteinSets, 
                                            saPSetShPepNorm, 
                                            saPSetContProtNorm,
                                            saPSetNSAFNorm,
                                            saPSetIntensityNorm);
        
        // A negative index means no protein set is chosen for filtering;
        // processApplyNormalizationChanges stores -1 in that case.
        if (piq.getProteinSetInxForNormalization() >=0)
        {
            String pSetName = piq.getNormalProteins(piq.getProteinSetInxForNormalization()).getProteinSetName();
            scNormDialog.setSelectedProteinSet(pSetName);
        }
        scNormDialog.setChooseProteinSetEnabled();
        scNormDialog.setUseApportionSharedPeptidesNormalization(piq.getUseApportionSharedPeptidesForSC());
        scNormDialog.setUseNormalization(piq.getUseSCNormalization());
        scNormDialog.setUseNSAFNormlization(piq.getUseNSAFForNormalization());
        scNormDialog.setWeightRelExpByIntensities(piq.getWeightRelExpByIntensities());

        scNormDialog.setVisible(true);

    }
    /**
     * Copies the dialog's choices into the project. With normalization off, the stored control
     * proteins and total-count flag keep their earlier values.
     */
    @Override
    public void processApplyNormalizationChanges()
    {
        if (scNormDialog.useNormalization() )
        {
            piq.setUseSCNormalization(true);
            if(scNormDialog.getControlProteinsMethod())
            {
                piq.setControlProteinsForNormalization(scNormDialog.getGeneIds());
            }
            else
            {
                // Any method other than control proteins clears the stored list, so a later reopen
                // does not treat old ids as active.
                piq.setControlProteinsForNormalization(null);

            }
            piq.setUseTotalSCForNormalization(scNormDialog.getTotalSCMethod());
        }
        else
        {
            piq.setUseSCNormalization(false);
        }
        // can be filtering even if not using normalization
        if (scNormDialog.filterPrevious())
        {
            piq.setProteinSetInxForNormalization(getPSetInxFromName(scNormDialog.getFilterProteinSetName()));
        }
        else
        {
            piq.setProteinSetInxForNormalization(-1);
        }
        piq.setUseNSAFForNormalization(scNormDialog.useNSAFNormalization());
        piq.setUseApportionSharedPeptidesForSC(scNormDialog.getUseApportionSharedPeptidesNormalization());
        piq.setWeightRelExpByIntensities(scNormDialog.getWeightRelExpByIntensities());
        
        
        
        // Gene ids are cleared after applying, so the next processShowNormalizationDialog picks
        // its branch from the project's stored settings rather than from ids left over from this
        // session.
        scNormDialog.setGeneIds(null);
        scNormDialog.setVisible(false);
    }

    public boolean reporterQuantSettingsShowable()
    {
        return getProteome().reporterQuantSettingsShowable();
    }
    /**
     * Loads the reporter quant dialog from the project's current settings and peptide counts
     * before showing it.
     */
    public void processShowReporterQuantDialog()
    {
        repQuantDialog.setGroups(piq.getQuantGroupNames(),piq.getLabelQuantReferenceGroup());
        repQuantDialog.setFragTolerance(piq.getReporterMassTolerance());
        repQuantDialog.setNumPeptideLabels(piq.getNumReporterPeptides(),piq.getNumTotalTargetPeptideNum());
        repQuantDialog.setReporterQuantChooseClosestPeak(piq.getReporterQuantChooseClosestPeak());
        repQuantDialog.setUseCorrectedIntensities(piq.getUseReporterQuantCorrectedIntensities());
        repQuantDialog.setUseIncompletePeptides(piq.getUseReporterQuantIncompletePeptides());
        repQuantDialog.setVisible(true);
    }
    @Override
    public boolean processApplyReporterQuantChanges()
    {
        // With an invalid tolerance nothing is applied and false is returned, so the caller can
        // keep the dialog open.
        if ( piq.isValidReporterIonMassTolerance( repQuantDialog.getFragTolerance() ) )
        {
            
            piq.setReporterMassTolerance(repQuantDialog.getFragTolerance());
            // An empty selection leaves the existing reference group unchanged.
            if (!repQuantDialog.getSelectedGroup().equals(""))
            {
                piq.setReporterQuantReferenceGroup(repQuantDialog.getSelectedGroup());
            }
            // there are no changes here to the used peptides
            piq.setUseReporterQuantCorrectedIntensities(repQuantDialog.getUseCorrectedIntensities());
            piq.setUseReporterIncompletePeptides(repQuantDialog.getUseIncompletePeptides());
            // Closest-peak and force flags are stored only when recalculating. Without a
            // recalculation, progress is set straight to 100.
            if (repQuantDialog.needsReCalc() || repQuantDialog.getForceReporterQuantRecalc())
            {
                piq.setReporterQuantChooseClosestPeak(repQuantDialog.getReporterQuantChooseClosestPeak());
                piq.setForceReporterQuantRecalc(repQuantDialog.getForceReporterQuantRecalc());
                piq.performInitialReporterQuantitation();
                piq.calculateLabelingNormalizationFactors();
            }
            else
            {
                updateReporterQuantDialog(100);
            }
            // The peptide total here comes from the parsed normal peptides, while
            // processShowReporterQuantDialog uses getNumTotalTargetPeptideNum.
            repQuantDialog.setNumPeptideLabels(piq.getNumReporterPeptides(),piq.getNormalPeptides().getNumTotalParsedPeptides());
            return true;
        }
        return false;
    }
    public void updateReporterQuantDialog(int _iPercent)
    {
        repQuantDialog.updateReporterQuantDialog(_iPercent);
    }

    
    /**
     * Creates a new MS1 quant settings dialog on every call and loads it from the current MS1
     * settings and the project's user settings.
     */
    public void processShowMS1QuantDialog()
    {
        Hashtable<String,Modifications> aHashMods = new Hashtable<String,Modifications>();
        ArrayList aModList = null;
        
        // The modification map is copied into a new Hashtable, so removing the user's removed
        // modifications below changes only this copy and not the map held by the peptides.
        aHashMods.putAll( piq.getNormalPeptides().getModHash() );
        aModList = piq.getProteomeUserSettings().getRemovedModificationList();
        if ( aModList != null ) 
        {
            String aMod = "";
            Iterator aIt = aModList.iterator( );
            while ( aIt.hasNext( ) )   
            {
              aMod = ( String ) aIt.next( );
              if ( aHashMods.containsKey( aMod ) ) 
              {
                  aHashMods.remove(aMod);
              }
            }
            
        }
        
        // Peptide settings cannot be changed from this dialog.
        ms1QuantSettingsDialog = new MS1QuantSettingsDialog( this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.getUseIsotopicMS1Quant() );
        ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);
        ms1QuantSettingsDialog.setMaxPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1MaxPeakWidth());
        ms1QuantSettingsDialog.setRT_Tolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MaxRTShift());
        ms1QuantSettingsDialog.setMassTolerance(piq.getCurrentMS1QuantSettingsObj().getMS1MassTolerancePPM());
        ms1QuantSettingsDialog.setCentroided( piq.getCurrentMS1QuantSettingsObj().isCentroided() );
        
        ms1QuantSettingsDialog.setIsFractionated( piq.getProteomeUserSettings().getLFMS1QuantFractions() );
        // The fraction regex is passed only for fractionated projects; otherwise it is reset to an
        // empty string.
        if ( piq.getProteomeUserSettings().getLFMS1QuantFractions() ) 
            ms1QuantSettingsDialog.setFracRegEx(piq.getProteomeUserSettings().getLFMS1QuantRegEx());
        else ms1QuantSettingsDialog.setFracRegEx("");
            
        // A maximum of zero or less means no limit, and then no count is passed to the dialog. For
        // example, 5 turns the limit on with 5 peptides, while 0 turns it off.
        ms1QuantSettingsDialog.setLimitQuantPeptides( piq.getProteomeUserSettings().getMaxNumQuantPeptides() > 0 );
        if ( piq.getProteomeUserSettings().getMaxNumQuantPeptides() > 0 ) 
            ms1QuantSettingsDialog.setMaxNumQuantPeptides( piq.getProteomeUserSettings().getMaxNumQuantPeptides() );
        
        ms1QuantSettingsDialog.setCurNumTopScans(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentNumScans());
        ms1QuantSettingsDialog.setQuantifyTopPeaks(piq.getCurrentMS1QuantSettingsObj().getMS1QuantifyTopPeaksInElution());
        ms1QuantSettingsDialog.setUseUserDefinedElutionWindow(piq.getCurrentMS1QuantSettingsObj().getMS1UserDefinedWindow());
        ms1QuantSettingsDialog.setCurPeakWidth(piq.getCurrentMS1QuantSettingsObj().getMS1CurrentPeakWidth());
        // A minimum signal-to-noise of zero or less means the filter is off, and no value is
        // passed.
        if (piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise() > 0)
        {
            ms1QuantSettingsDialog.setUseMinSigToNoise(true);
            ms1QuantSettingsDialog.setMinSigToNoise(piq.getCurrentMS1QuantSettingsObj().getMS1MinSignal2Noise());
        }
        else ms1QuantSettingsDialog.setUseMinSigToNoise(false);
        
        ms1QuantSettingsDialog.setPerfBackgroundSubtraction(piq.getCurrentMS1QuantSettingsObj().getMS1SubtractBackground());
        // Quant groups exist only for isotopic MS1 quant. Otherwise no groups are given and the
        // isotopic options are disabled.
        if (piq.getUseIsotopicMS1Quant())
        {
            ms1QuantSettingsDialog.setGroups(piq.getQuantGroupNames(),piq.getLabelQuantReferenceGroup());
        }
        else
        {
            ms1QuantSettingsDialog.setGroups(null,"");
            ms1QuantSettingsDialog.setIsotopicQuantOptionsEnabled(false);
        }
        ms1QuantSettingsDialog.setUseSameScans(piq.getCurrentMS1QuantSettingsObj().getUseSameScansForAllSpecies());
        ms1QuantSettingsDialog.setPercentPeakHeight(piq.getCurrentMS1QuantSettingsObj().getMS1PercentPeakHeight());
        
        // Deconvolution, intensity correction and modification options need theoretical isotopic
        // distribution data; without it that part of the dialog is disabled.
        if (piq.getProteomeUserSettings().hasTheoreticalIsotopicDistributionData())
        {
            ms1QuantSettingsDialog.setDeconvoluteSpecies(piq.getCurrentMS1QuantSettingsObj().getDeconvoluteSpecies());
            ms1QuantSettingsDialog.setCorrectIntensities(piq.getCurrentMS1QuantSettingsObj().getCorrectIncompleteLabeling());
            // check if we did have a custom list loaded already.
            if ( (piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable() == null) ||  piq.getCurrentMS1QuantSettingsObj().getIPCOptions().getModificationTable().isEmpty() )
            {
                piq.getCurrentMS1QuantSettingsObj().getIPCOptions().setModificationTable( aHashMods );
            }
            ms1QuantSettingsDialog.getElementsAndResolutionsPanel().initDaltaVioItems(piq.getCurrentMS1QuantSettingsObj().getIPCOptions());
            ms1QuantSettingsDialog.getModificationsPanel().initDaltaVioItems(piq.getUseIsotopicMS1Quant()||piq.getUseReporterQuant(),true,aHashMods,false);
            
        }
        else
        {
            ms1QuantSettingsDialog.setTheoreticalIsotopeDataEnabled(false);
        }
        ms1QuantSettingsDialog.setUseTopPrecursors( piq.getCurrentMS1QuantSettingsObj().getUseTopPrecursors() );
        ms1QuantSettingsDialog.setNumTopPrecursors( piq.getCurrentMS1QuantSettingsObj().getNumTopPrecursors() );
        ms1QuantSettingsDialog.setUseMinIsoScore( piq.getCurrentMS1QuantSettingsObj().getUseMinIsoScore() );
        ms1QuantSettingsDialog.setMinIsoScore( piq.getCurrentMS1QuantSettingsObj().getMinIsoScore() );
        ms1QuantSettingsDialog.setUseSmoothCurve( piq.getCurrentMS1QuantSettingsObj().getUseSmoothCurve() );
        ms1QuantSettingsDialog.setRequirePSM(piq.getCurrentMS1QuantSettingsObj().getRequirePSM());
        ms1QuantSettingsDialog.setVisible(true);
    }



    
}
