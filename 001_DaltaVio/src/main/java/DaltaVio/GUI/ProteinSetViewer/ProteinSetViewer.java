package DaltaVio.GUI.ProteinSetViewer;

import LicenseClient.LicenseJComponent;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Helper.BioAnnotation.BioAnnotationViewEditor;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.FindDialog;
import DaltaVio.GUI.Helper.FindListDialog;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.LogAndParametersPanel;
import DaltaVio.GUI.ProteinViewer.ProteinViewer;
import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * User interface for viewing, creating, exporting data, and modifying protein sets. Entry point for any analysis.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int
{
   private boolean bCancelFind;

   private String defaultExportPath;

   private boolean bPSetsChanged;

   //MS1
   /* This flag is to keep track of whether the user has modified the Spectrum Filtering values in the MS1 Quant Settings Dialog.
    */
   private boolean bMS1QuantUserModified;

   //flag to determine if the proteome has been validated; set to false initially
   private boolean bProteomeValidated;

   //Basic Tab
   private int bscMinWidth;
   //Medium Tab
   private int midMinWidth;

   //Advanced Tab
   private int advMinWidth;

   private JSplitPane mainSplitPane;
   private JSplitPane rightUpperSplitPane;
   private JSplitPane rightSplitPane;

   /**
    * ContainerExplorer (Link Bar)
    */
   private ContainerExplorer linkTool;

   /**
    * This is an ArrayList which holds the BodyPane Panels.
    */
   private ArrayList alBodyPanels;

   private ArrayList alLogAndParametersPanels;

   /**
    * SheetPanel for upper right panel
    */
   private JPanel rightUpperSheetPanel;

   /**
    * LogAndParametersPanel for showing protein inference and quantification parameters
    */
   private LogAndParametersPanel logAndParametersPanel;

   /**
    * The pane that holds the Proteome Set Selection and Select Protein Panels
    */
   private LeftPane leftPane;

   /**
    * booleans to flag which filter pane is currently being display (Basic or Intermediate) 
    */
   boolean blnIsBasicFilterPane, blnIsIntermediateFilterPane;

   /**
    * the pane that spans the tops of the main content and gives application feedback to user
    */
   private LinkBar toolPanel;

   /**
    * image icon for creating new protein sets 
    */
   private JLabel lblCreateNew;

   /**
    * image icon for accessing protein viewer
    */
   private JLabel lblProteins;

   /**
    * application height
    */
   private Integer height;

   /**
    * application width
    */
   private Integer width;

   /**
    * The parent Proteome
    */
   private DaltaVioProteome piq;

   private int lastRunIndex;

   /**
    * the menu bar that holds start up options, help, and advanced options
    */
   private MenuBar menuBar;

   private int curRunIndex;

   private java.io.PrintStream systemOut;


   /**
    * find dialog
    */
   private final FindDialog findDialog;

   /**
    * find list dialog
    */
   private final FindListDialog findListDialog;

   /**
    * Export protein sets dialog
    */
   private final ExportDialog exportDialog;

   /**
    * ColSelect patterned class for populating the proteinheaders
    */
   private final ProteinColumnSelect proColSelect;

   /**
    * ColSelect patterned class for populating the peptideheaders
    */
   private final PeptideColumnSelect pepColSelect;

   /**
    * ColSelect patterned class for populating the proteinheaders in protein viewer
    */
   private final DaltaVio.GUI.ProteinViewer.ProteinColumnSelect proColSelectPV;

   /**
    * ColSelect patterned class for populating the peptideheaders in protein viewer
    */
   private final DaltaVio.GUI.ProteinViewer.PeptideColumnSelect pepColSelectPV;

   /**
    * Dialog to intiate Normalization
    */
   private final NormalizationDialog scNormDialog;

   /**
    * Dialog to intiate MS1 Quant
    */
   private MS1QuantSettingsDialog ms1QuantSettingsDialog;

   /**
    * Dialog to intiate Reporter Quant Dialog
    */
   private final ReporterQuantSettingsDialog repQuantDialog;

   /**
    * Dialog to intiate Label-free quantification
    */
   private final LabelFreeQuantSettingsDialog labelFreeQuantDialog;

   /**
    * Bio analysis descriptions editor module
    */
   private final BioAnnotationViewEditor bioAnnotationViewEditor;

   /**
    * Functional and pathway annotation dialog
    */
   private final UpdateFunctionalAnnotationsDialog updateFunctionalAnnotationsDialog;

   /**
    * This is created by a field initializer, so it already exists when the constructor body
    * starts.
    */
   private LicenseJComponent licenseJComponent = new LicenseJComponent();

   private GenerateReportDialog itsGenerateReportDialog;

   private int iCurHeight;
   private int iCurWidth;

   // dimension for tablepane
   private static Dimension tablesize = null;

   private Dimension defaultProteinViewerSize;
   private int defaultProteinViewerDividerLoc1 = -1;
   private int defaultProteinViewerDividerLoc2 = -1;

   /**
    * ArrayList of BodyPanels that need to resize
    */
   private ArrayList alBodyPanelsNeedResize;

   /**
    * the pane that includes all data views
    */
   private BottomPane bottomPane;

   /**
    * DecimalFormat to display intensities in custom format
    */
   DecimalFormat decimalFormat;

   /*
    * ArrayList that holds stored MS1 Spectral chart UIs for the protein set viewer.
    */
   public ArrayList<MS1SpectralViewerGUI> alMS1SpectralChartGUI;

   /**
    * Helper class to store instances of single time use charts.
    */
   private ChartStruct chartInstances;

   /**
    * TopView Warning dialog
    */
   private TopViewWarning topViewWarning;

   /**
    * This stays true only while report generation is running.
    */
   private boolean isGenerateReportInProgress = false;

   private boolean itsIsReportGeneratatedSuccessfully = false;

   /**
    * constructor method
    */
   public ProteinSetViewer()
   {
      this(null);
   }

   public ProteinSetViewer(DaltaVioProteome _piq)
   {
      piq = _piq;

      // leftPane and menuBar are used below but are not assigned in this constructor, so init()
      // has to run before any of the later steps.
      init();
      findDialog = new FindDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
      findListDialog = new FindListDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);

      exportDialog = new ExportDialog(this, false, DaltaVioConstants.DALTAVIO_BASE_COLOR);
      // Reporter quant export is offered only when the project does not use the label-free quant
      // method.
      exportDialog.setEnableReporterQuant(!piq.getUseLabelFreeQuantMethod());

      leftPane.initComboBoxes(piq);

      // The peptide score control is enabled only when the proteome has a single result type.
      leftPane.setPepScoreEnabled(!piq.hasMultipleResultTypes());
      // The "not in" control needs at least two schema groups, so with 0 or 1 group it is
      // disabled.
      leftPane.setNotInEnabled(_piq.getSchemaGroupNames().size() > 1);

      if (!piq.getUseLabelFreeQuantMethod())
      {
         leftPane.setGroupLabelForReporterQuant();
      }

      // The fourth argument is true when there is more than one replicate or spectral counting is
      // not used. For example, label-free SC with 1 replicate gives false, while label-free SC
      // with 3 replicates gives true.
      proColSelect =
         new ProteinColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
            piq.getNumReplicates() > 1 || !piq.getUseLabelFreeSC(), piq.hasMultipleResultTypes(),
            piq.getUseLabelFreeQuantMethod());

      // The protein viewer's selector is built with a null parent, unlike the one for this frame.
      proColSelectPV =
         new DaltaVio.GUI.ProteinViewer.ProteinColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
            getProteome().getNumReplicates() > 1 || !getProteome().getUseLabelFreeSC(),
            getProteome().hasMultipleResultTypes(), piq.getUseLabelFreeQuantMethod());

      // Search engine flags are set only when there are multiple result types. With a single
      // result type the selectors keep their own defaults.
      if (piq.hasMultipleResultTypes())
      {
         proColSelect.setHasMascot(piq.hasMascotSearchEngine());
         proColSelect.setHasSequest(piq.hasSequestSearchEngine());
         proColSelect.setHasXTandem(piq.hasXTandemSearchEngine());

         proColSelectPV.setHasMascot(getProteome().hasMascotSearchEngine());
         proColSelectPV.setHasSequest(getProteome().hasSequestSearchEngine());
         proColSelectPV.setHasXTandem(getProteome().hasXTandemSearchEngine());
      }

      // Only the first matching quant flag picks the column selectors, so if several flags are
      // set, label-free SC wins, then reporter, isotopic MS1, label-free MS1, and finally the
      // group-count default. The last count argument changes with the branch: 0 for spectral
      // counting, the reporter ion count, the isotopic group count, or the schema group count.
      if (piq.getUseLabelFreeSC())
      {
         pepColSelect =
            new PeptideColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.hasMultipleResultTypes(),
               piq.getQuantType(), 0);

         pepColSelectPV =
            new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
               piq.hasMultipleResultTypes(), piq.getQuantType(), 0, null);
      }
      else if (piq.getUseReporterQuant())
      {
         pepColSelect =
            new PeptideColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.hasMultipleResultTypes(),
               piq.getQuantType(), piq.getNumReporterIons());

         pepColSelectPV =
            new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
               piq.hasMultipleResultTypes(), piq.getQuantType(), piq.getNumReporterIons(), null);
      }
      else if (piq.getUseIsotopicMS1Quant())
      {
         // the number of isotopic quant groups is passed in place of the number of groups
         pepColSelect =
            new PeptideColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.hasMultipleResultTypes(),
               piq.getQuantType(), piq.getNumIsotopicQuantGroups());

         pepColSelectPV =
            new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
               piq.hasMultipleResultTypes(), piq.getQuantType(), piq.getNumIsotopicQuantGroups(),
               null);
      }
      else if (piq.getUseLabelFreeMS1Quant())
      {
         pepColSelect =
            new PeptideColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.hasMultipleResultTypes(),
               piq.getQuantType(), piq.getSchemaGroupNames().size());

         // Only the label-free MS1 branch passes replicates per group to the protein viewer
         // selector. The other branches pass null.
         pepColSelectPV =
            new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
               piq.hasMultipleResultTypes(), piq.getQuantType(), piq.getSchemaGroupNames().size(),
               piq.getNumRepsPerGroup());
      }
      else
      {
         pepColSelect =
            new PeptideColumnSelect(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.hasMultipleResultTypes(),
               piq.getQuantType(), piq.getSchemaGroupNames().size());
         pepColSelectPV =
            new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(null, true, DaltaVioConstants.DALTAVIO_BASE_COLOR,
               piq.hasMultipleResultTypes(), piq.getQuantType(), piq.getSchemaGroupNames().size(),
               null);
      }

      if (piq.hasMultipleResultTypes())
      {
         pepColSelect.setHasMascot(piq.hasMascotSearchEngine());
         pepColSelect.setHasSequest(piq.hasSequestSearchEngine());
         pepColSelect.setHasXTandem(piq.hasXTandemSearchEngine());

         pepColSelectPV.setHasMascot(piq.hasMascotSearchEngine());
         pepColSelectPV.setHasSequest(piq.hasSequestSearchEngine());
         pepColSelectPV.setHasXTandem(piq.hasXTandemSearchEngine());
      }

      scNormDialog = new NormalizationDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
      // Normalization options depend on the quant method. The labeling type applies to isotopic
      // MS1 or reporter quant. NSAF and shared-peptide apportioning apply only to spectral
      // counting or precursor intensity. Weighting relative expression by intensities is enabled
      // in exactly the opposite case.
      scNormDialog.setLabelingNormalizationType(piq.getUseIsotopicMS1Quant()
         || piq.getUseReporterQuant());
      scNormDialog.setUseNSAFNormalizationEnabled(piq.getUseLabelFreeSC()
         || piq.getUsePrecursorIntensityQuant());
      scNormDialog.setUseApportionSharedPeptidesNormalizationEnabled(piq.getUseLabelFreeSC()
         || piq.getUsePrecursorIntensityQuant());
      scNormDialog.setWeightRelExpByIntensitiesEnabled(!piq.getUseLabelFreeSC()
         && !piq.getUsePrecursorIntensityQuant());

      ms1QuantSettingsDialog =
         new MS1QuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR, piq.getUseIsotopicMS1Quant());
      // Peptide settings in the MS1 dialog start out disabled.
      ms1QuantSettingsDialog.setChangePeptideSettingsEnabled(false);

      repQuantDialog = new ReporterQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
      labelFreeQuantDialog = new LabelFreeQuantSettingsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);
      labelFreeQuantDialog.setUseIntensitiesForRelExpEnabled(piq.getUseLabelFreeMS1Quant()
         || piq.getUsePrecursorIntensityQuant());

      bioAnnotationViewEditor = new BioAnnotationViewEditor(this);

      updateFunctionalAnnotationsDialog =
         new UpdateFunctionalAnnotationsDialog(this, true, DaltaVioConstants.DALTAVIO_BASE_COLOR);

      // The null check comes first so that size() is never called on a null list. Bio analyses are
      // passed only to this frame's protein selector, not to the protein viewer's.
      if ((piq.getProjectBioAnalysisHeaders() != null) && (piq.getProjectBioAnalysisHeaders().size() > 0))
      {
         menuBar.setFuncAnnot(true);

         // set the bio analyses for the protein columns
         proColSelect.setBioAnalyses(piq.getBioAnalyses());
      }
      else
      {
         menuBar.setFuncAnnot(false);
      }

      menuBar.setMS1Quant(piq.getUseIsotopicMS1Quant() || piq.getUseLabelFreeMS1Quant());

      // The basic filter pane is shown only after all dialogs and selectors have been built.
      showBasicFilterPane();

      // If the sequence database file fails to open, the error is logged and construction carries
      // on. FileNotFoundException is caught first because it is a subclass of IOException.
      try
      {
         piq.getNormalSeqDB().openSeqDBFile();
      }
      catch (java.io.FileNotFoundException e)
      {
         FileLogger.getLogger().log(Level.SEVERE, e.getMessage());
      }
      catch (java.io.IOException e)
      {
         FileLogger.getLogger().log(Level.SEVERE, e.getMessage());
      }

      // Change, user-modified and validated flags all start false for a freshly opened proteome.
      bPSetsChanged = false;
      bMS1QuantUserModified = false;
      bProteomeValidated = false;
      // Exports default to the proteome's output path.
      defaultExportPath = piq.getOutputPath();

      // Intensities are shown without grouping separators and with at most 4 fraction digits. For
      // example, 12345.678912 is shown as "12345.6789", and 2.5 stays "2.5".
      decimalFormat = new DecimalFormat();
      decimalFormat.setGroupingUsed(false);
      decimalFormat.setMaximumFractionDigits(4);

      defaultProteinViewerSize = null;

      chartInstances = new ChartStruct();

      // These run last because loadLicenseComponents reaches into menuBar, exportDialog and all
      // four column selectors, which must already exist. The project's license details are set on
      // licenseJComponent before they are applied.
      initLicenseComponents();
      loadLicenseComponents();
   }


   private void initLicenseComponents()
   {
      licenseJComponent.setProteoIQGUI(piq.getProteomeUserSettings().getDaltaVio());
      licenseJComponent.setProjectCreatedWithLicense(piq.getProteomeUserSettings()
         .getProjectCreatedWithLicense());
      licenseJComponent.setProjectCreatedWithLicenseType(piq.getProteomeUserSettings()
         .getProjectCreatedWithLicenseType());
   }

   /**
    * This is called at construction and again after an unlock, so it must tolerate being run more
    * than once on the same components.
    */
   private void loadLicenseComponents()
   {
      licenseJComponent.showUnlockOption(menuBar.menuItemUnlock);
      licenseJComponent.enableJComponent(menuBar.menuItemMS1Quant);
      licenseJComponent.enableJComponent(menuBar.menuItemNormalization);
      licenseJComponent.enableJComponent(menuBar.menuItemVennDiagram);
      licenseJComponent.enableJComponent(menuBar.menuItemSCPlot);
      licenseJComponent.enableJComponent(menuBar.menuItemRepValidationChart);
      licenseJComponent.enableJComponent(menuBar.menuItemRepValidationAvgDiffChart);
      licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsSCScatterPlotChart);
      licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsRelExpChart);
      licenseJComponent.enableJComponent(menuBar.menuItemRelExpvsProteinChart);
      licenseJComponent.enableJComponent(menuBar.menuItemClusterPlot);
      licenseJComponent.enableJComponent(menuBar.menuMS1QuantSubMenu);
      licenseJComponent.enableJComponent(menuBar.menuItemReporterQuant);
      licenseJComponent.enableJComponent(menuBar.menuItemLabelFreeQuant);

      licenseJComponent.enableJComponent(exportDialog.getJCheckBoxPSVViews(), true);
      licenseJComponent.enableJComponent(pepColSelect.getJCBIntensity(), false);
      licenseJComponent.enableJComponent(pepColSelect.getJCBTotalIntensity(), false);
      licenseJComponent.enableJComponent(pepColSelect.getJCBTotalSCCount(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBSC(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBFStatistic(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBPValue(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBAvgSC(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBAvgSCStdDev(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBAvgSCPerStdDev(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBRelExp(), false);
      licenseJComponent.enableJComponent(proColSelect.getJCBRelExpStdDev(), false);

      licenseJComponent.enableJComponent(pepColSelectPV.getJCBIntensity(), false);
      licenseJComponent.enableJComponent(pepColSelectPV.getJCBTotalIntensity(), false);
      licenseJComponent.enableJComponent(pepColSelectPV.getJCBTotalSCCount(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBSC(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSC(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSCStdDev(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBAvgSCPerStdDev(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBRelExp(), false);
      licenseJComponent.enableJComponent(proColSelectPV.getJCBRelExpStdDev(), false);
   }

   /**
    * The new license type is looked up in PRODUCT_TYPE_SYMBOL_LIST by the current license's
    * package code index. It is stored in the project settings and copied into licenseJComponent
    * before loadLicenseComponents re-applies the enabling. The project is saved only after the
    * user has been told about the unlock.
    */
   public void unlockProject()
   {
      if (licenseJComponent.canUnlock())
      {
         piq.getProteomeUserSettings().setProjectCreatedWithLicenseType(
            DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST[piq.getProteomeUserSettings().getDaltaVio()
               .getDaltaVioLicense().getPackageCodeIndex()]);
         licenseJComponent.setProjectCreatedWithLicenseType(piq.getProteomeUserSettings()
            .getProjectCreatedWithLicenseType());

         loadLicenseComponents();

         JOptionPane.showMessageDialog(this,
            "This project has been unlocked. \n"
               + "Project may require re-opening to enable all features.", "Project Unlocked",
            JOptionPane.INFORMATION_MESSAGE);

         processSaveUnlock();
      }
      else
      {
         JOptionPane.showMessageDialog(this, "This project cannot be unlocked.", "Alert",
            JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * to check the quant method from proteome
    */
   public boolean getUseLabelFreeSC()
   {
      return getProteome().getUseLabelFreeSC();
   }

   public boolean getUseLabelFreeQuantMethod()
   {
      return getProteome().getUseLabelFreeQuantMethod();
   }

   public boolean getUseReporterQuant()
   {
      return getProteome().getUseReporterQuant();
   }

   public boolean getUseMS1QuantMethod()
   {
      return (getProteome().getUseIsotopicMS1Quant() || getProteome().getUseLabelFreeMS1Quant()) ? true : false;
   }

   public boolean getUseIntensitiesForLabelFreeRelExp()
   {
      // The result depends on the current run index, so it can change when the selected run
      // changes.
      return getProteome().getNormalProteins(getCurRunIndex()).getUseIntensitiesForLabelFreeRelExp();
   }

   /**
    * gets the parent proteome
    */
   public DaltaVioProteome getProteome()
   {
      return piq;
   }

   /**
    * Kill flags are stored on the proteome, not on this frame, so any code that holds the same
    * proteome sees the same value.
    */
   public void setKillCreateNewProteinSet(boolean _bVal)
   {
      piq.setKillCreateNewProteinSet(_bVal);
   }

   @Override
   public void setKillExport(boolean _bVal)
   {
      piq.setKillExport(_bVal);
   }

   @Override
   public boolean getKillExport()
   {
      return piq.getKillExport();
   }
}
