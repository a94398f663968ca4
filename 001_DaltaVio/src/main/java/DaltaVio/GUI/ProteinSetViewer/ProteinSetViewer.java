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
import DaltaVio.App.ProteomeSettings;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.BioAnalysisHeader;
import DaltaVio.Core.BioAnalysisTerms;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.LabelFreeQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.MS1QuantPSSettings;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.PeptideComparator;
import DaltaVio.Core.PeptideDetails;
import DaltaVio.Core.ProteinComparator;
import DaltaVio.Core.ProteinDetails;
import DaltaVio.Core.ProteinSet;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.BarChartGUI;
import DaltaVio.GUI.Charts.ClusterChartGUI;
import DaltaVio.GUI.Charts.ClusterChart_BioAnnotGUI;
import DaltaVio.GUI.Charts.ExpressionChartGUI;
import DaltaVio.GUI.Charts.FDRChartGUI;
import DaltaVio.GUI.Charts.MWClusterChartGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.OneDGelViewGUI;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Charts.PieChartGUI;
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
import DaltaVio.GUI.Charts.SeqCovClusterChartGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Charts.TPPChartGUI;
import DaltaVio.GUI.Charts.TwoDGelViewGUI;
import DaltaVio.GUI.Charts.VennDiagramGUI;
import DaltaVio.GUI.Helper.LookAndFeel;
import DaltaVio.GUI.Helper.ProgressBarInd;
import DaltaVio.GUI.Helper.QuantPeptideInfo;
import DaltaVio.GUI.ItraqProperties.ItraqPropertiesWizard;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;
import DaltaVio.GUI.ProteinViewer.PeptideTable;
import DaltaVio.GUI.SilacProperties.SilacPropertiesWizard;
import DaltaVio.GUI.Test.Controller;
import DaltaVio.Utils.ArrayUtils;
import com.aone.face.uiForm.ProteoIQGUI;
import com.aone.face.uiForm.ProteomeUserSettings;
import com.aone.face.uiForm.utilClass.UtilMain;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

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
      this(new ProteomeUserSettings(null).getDaltaVioProteome());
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
        // or at the previous resize, with or without body panels; only slots with a non-null flag
        // are marked.
        if (getWidth() != iCurWidth || getHeight() != iCurHeight) {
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


    /**
     * set an peak centers associated with the specified series
     *
     * @param _quantPep
     * @param _dMinRT  the minimum retention time of region to set peak centers for
     * @param _dMaxRT  the maximum retention time of region to set peak centers for
     * @param _alSeries the series to set peak centers for
     */
    public void setPeakCentersForVisSeries( MS1QuantNRPepsByTheoMr _quantPep,
            double _dMinRT, double _dMaxRT, ArrayList<String> _alSeries, String _sSourceFile,
            boolean _bIsAligned )
    {
        getProteome().setPeakCentersForVisSeries(
                _quantPep, _dMinRT, _dMaxRT, _alSeries, _sSourceFile, _bIsAligned,
                getCurRunIndex() );

        // Peak centers were changed by hand, so the MS1 quant is flagged as user modified.
        setMS1QuantUserModified( true );
    }

    /**
     * this is called by a PeptideTable when a checkbox in that
     * PeptideTable is checked ( or unchecked )
     *
     * see if any other PeptideTable show the same row as the passed in _iCurRow
     * if so, sync their checkboxes
     *
     * @param _iCurRow the row that the client's checkbox just checked
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void toggleSelectedRow( int _iCurRow, String _sSourceFile )
    {
        getBodyPanel(getCurRunIndex()).getPeptideViewerTable().toggleSelectedRow(
                _iCurRow, _sSourceFile );
    }
    public void toggleSelectedQuantPeptide(MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile )
    {
        getBodyPanel(getCurRunIndex()).getPeptideViewerTable().toggleSelectedQuantPeptide(
        		_quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the next MS1QuantXIC viewer for the currently selected rows
     *
     * this is added to facilitate stepping through a list and seeing XICs for specified
     * peptides
     *
     * @param _quantPep
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void showNextMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
    {
        // Any caller that is not a PeptideTable is cast to PeptideViewerTable. Another type throws
        // ClassCastException.
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showNextMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showNextMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the previous MS1QuantXIC viewer for the currently selected rows
     *
     * this is added to facilitate stepping through a list and seeing XICs for specified
     * peptides
     *
     * @param _quantPep
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void showPrevMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
    {
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showPrevMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showPrevMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the next MS2Spectral viewer
     *
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     * @param _caller the table requesting the next MS2 Spectral Viewer - either a PeptideViewerTable
     *      or a PeptideTable
     */
    public void showNextMS2Spectra( int _iCurRow, String _sSourceFile, Object _caller )
    {
        // Same dispatch rule as for the MS1 XIC viewers: PeptideTable, otherwise
        // PeptideViewerTable.
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showNextMS2SpectralViewer( _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showNextMS2SpectralViewer( _iCurRow, _sSourceFile );
    }

    /**
     * show the previous MS2Spectral viewer
     *
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     * @param _caller the table requesting the previous MS2 Spectral Viewer - either a PeptideViewerTable
     *      or a PeptideTable
     */
    public void showPrevMS2Spectra( int _iCurRow, String _sSourceFile, Object _caller )
    {
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showPrevMS2SpectralViewer( _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showPrevMS2SpectralViewer( _iCurRow, _sSourceFile );
    }

    /**
     * Display the MS1QuantPeptideInfoViewer for the selected target peptide.
     */
    public void processPeptideViewerEventForMS1QuantPeptideInfoViewer( int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile )
    {
        piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString() );
        MS1QuantNRPepsByTheoMr quantPep = (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery(
                _objSourceFile.toString(), _objQuery.toString());

        openMS1QuantPeptideInfoViewer( _objSourceFile.toString(), quantPep, _iInx );
    }



    public void processPeptideViewerEventForMS1QuantScanViewer(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile )
    {
        piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(),
            _objResultFile.toString() );

        // The scan number of the MS1 detail is turned into a retention time for the viewer.
        MS1QuantDetail ms1Spectra= piq.getMS1QuantDetail(_objQuery.toString(), _objSourceFile.toString());
        double dRT = piq.getMsHeaderObj(_objSourceFile.toString()).getMS1QuantHeader().
           getRetentionTimeFromScan(ms1Spectra.getScanNumber() );
        NRPepsByTheoMr quantPep = piq.getNRPepsByTheoMrByQuery( _objSourceFile.toString(), _objQuery.toString());
        // Passing false opens the viewer on unaligned retention times.
        this.openMS1SpectralViewerForSpecies(_objSourceFile.toString(),quantPep, dRT, null, false); // do not show aligned times
    }

    /**
     * return the state of the alignShifted checkbox in the current NRPepsByTheoMrChartGUI, if
     * actually showing
     *
     * @return the current state of the alignRT shifted state of the NRPepsByTheoMrChartGUI when it exists, otherwise false
     */
    public boolean getAlignShiftedForCurrentMS1QuantXICViewer( )
    {
        // False when no XIC chart has been opened.
        if ( chartInstances.nrPepsByTheoMrChartGUI != null )
            return chartInstances.nrPepsByTheoMrChartGUI.getAlignShifted( );
        return false;
    }

    public void processPeptideViewerEventForMS1QuantXICViewer(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile, int _iRowNum, boolean _bNewWindow, Object _caller )
    {
        String sPeptide = piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString() );

		/*
		 * one spreadsheet for each species
		 * could have multiple species
         */
        SpreadsheetData[] svSheet = piq.getMS1QuantNRExptByTheoMrDataset(
            _objQuery.toString(), _objSourceFile.toString(), _iInx );
        if ( svSheet == null )
            return;

		/*
		 * map m/z to species so that you know what species the spreadsheets correspond to
		 */
        MS1QuantNRPepsByTheoMr quantPep =  (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery(
                _objSourceFile.toString(), _objQuery.toString());
        boolean bUserMod = false;
        Hashtable<Double,String> htMzToSpecies = null;
        if (quantPep != null)
        {
        	htMzToSpecies = piq.getMS1QuantSpeciesMZRange(
            		quantPep, _objSourceFile.toString(), false);
        	// Isotopic quant keeps the user-modified flag per source file. Other quant types look
        	// it up without a file.
        	if (quantPep instanceof IsotopicQuantNRPepsByTheoMr)
        		bUserMod = piq.getMS1QuantSpeciesUserModified( 
        				quantPep,  _objSourceFile.toString(), _iInx );
        	else
        		bUserMod = piq.getMS1QuantSpeciesUserModified( 
        				quantPep,  null, _iInx );
        }
        // Also reached when quantPep is null, so no chart is opened without a species map.
        if (htMzToSpecies == null )
        	return;
        ArrayList<Double> orderedSpeces = new ArrayList<Double>();

        Object[] masses= htMzToSpecies.keySet().toArray();
        for (int i =0; i < masses.length; i++){
        	// Each m/z key is rounded to decimalFormat's precision and parsed back, so the species
        	// list holds display-precision values.
        	orderedSpeces.add(Double.parseDouble(decimalFormat.format(masses[i])));

        }
        // Species are passed to the chart in ascending m/z order.
        Collections.sort(orderedSpeces);
        NRPepsByTheoMrChartGUI newChart;
        
        if ( _bNewWindow )
        {
            newChart = new NRPepsByTheoMrChartGUI(
                this, quantPep, _objSourceFile.toString(),
                svSheet, sPeptide, orderedSpeces, _iRowNum, bUserMod, 
                piq.getUseIsotopicMS1Quant(), _caller );

            // Settings are copied from the viewer currently registered before the new one replaces
            // it below.
            if ( chartInstances.nrPepsByTheoMrChartGUI != null )
                // The viewer is already present, so copy the settings over.
                chartInstances.cloneNRPepsByTheoMrChartGUISettings( newChart );
        }
        else
        {
            // Reusing the window needs a viewer already registered in chartInstances.
            newChart = chartInstances.nrPepsByTheoMrChartGUI;
            newChart.reInitialize(
                quantPep, _objSourceFile.toString(), svSheet,
                sPeptide, orderedSpeces, _iRowNum, bUserMod );
        }

        newChart.showChart( );

        // The chart is registered after showChart, so later events in the same window reuse this
        // instance.
        chartInstances.setNRPepsByTheoMrChartGUI( newChart );
        newChart.setVisible( true );
    }


    public void processPeptideViewerEvent(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile, boolean _bNewWindow, int _iRowNum, Object _caller )
    {
        String sObsMass = decimalFormat.format( piq.getObservedMass( _objQuery.toString(),
                _objSourceFile.toString() ) );
        String sPeptide = piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(),
            _objResultFile.toString() );

        SpreadsheetData svSheet = piq.getMsIonsDataSpreadsheet(_objQuery.toString(), _objSourceFile.toString() );
        if ( svSheet == null )
            return;

        SpectralViewerGUI spectralChartGUI = null;
        if ( _bNewWindow )
        {
            spectralChartGUI = new SpectralViewerGUI(
                    this, _objQuery.toString(), _objSourceFile.toString(),
                _objResultFile.toString(), svSheet, sPeptide, sObsMass, false, _iRowNum, _caller );

            // copy over the various settings from any previous instances of the SpectralViewerGUI
            chartInstances.cloneMS2SpectralViewerGUISettings( spectralChartGUI );

            // now update the chartInstances MS2SpectralViewerGUI
            chartInstances.setMS2SpectralViewerGUISettings( spectralChartGUI );

            // enable/disable the reporter quant options
            spectralChartGUI.setEnableReporterQuant( ! piq.getUseLabelFreeQuantMethod());

        }
        else
        {
            spectralChartGUI = chartInstances.ms2SpectralViewerGUI;
            spectralChartGUI.reInit(
              _objQuery.toString(), _objSourceFile.toString(),
              _objResultFile.toString(), svSheet, sPeptide, sObsMass, _iRowNum );
        }

        // load the spectral viewer with the data from the spreadsheet
            double dFragTolerance = 0.0d;
            double dMinIntPercentile = 0.0d;

            // If the tolerance or percentile cannot be read from the viewer, nothing is loaded or
            // shown.
            try
            {
                dFragTolerance = spectralChartGUI.getFragTolerance();
                dMinIntPercentile = spectralChartGUI.getMinIntPercentile();
            }
            catch( Exception e )
            {
                return;
            }

        this.loadSpectralViewer(
            spectralChartGUI, // SpectralViewerGUI _chartGUI,
            spectralChartGUI.getAIons(), // boolean _bAIons,
            spectralChartGUI.getBIons(), // boolean _bBIons,
            spectralChartGUI.getCIons(), // boolean _bCIons,
            spectralChartGUI.getXIons(), // boolean _bXIons,
            spectralChartGUI.getYIons(), // boolean _bYIons,
            spectralChartGUI.getZIons(), // boolean _bZIons,
            spectralChartGUI.getPlus1(), // boolean _bPlus1,
            spectralChartGUI.getPlus2(), // boolean _bPlus2,
            spectralChartGUI.getPlus3(), // boolean _bPlus3,
            spectralChartGUI.getPlus4(), // boolean _bPlus4,
            spectralChartGUI.getSelectedNeutralLosses(),
            dFragTolerance,
            dMinIntPercentile,
            spectralChartGUI.getLabelMz(), // boolean _bShowMz,
            spectralChartGUI.getLabelAllNeutralLosses(),
            spectralChartGUI.getLabelReporterIons(),
            spectralChartGUI.getLabelRegionOnly()
            );

        // show the spectral frame
        spectralChartGUI.setVisible( true );
    }


    public void loadSpectralViewer(
        SpectralViewerGUI _chartGUI,
        boolean _bAIons,
        boolean _bBIons,
        boolean _bCIons,
        boolean _bXIons,
        boolean _bYIons,
        boolean _bZIons,
        boolean _bPlus1,
        boolean _bPlus2,
        boolean _bPlus3,
        boolean _bPlus4,
        Object[][] _objNeutralLosses,
        double _dFragTolerance,
        double _dMinIntensityPercentile,
        boolean _bShowMz,
        boolean _bShowAllNLs,
        boolean _bLabelReporterIons,
        boolean _bLabelRegionOnly )
    {
        // load and display spectral data
        ArrayList alFragData = piq.getPeptideFragmentationData(
            _chartGUI.getQueryId(), _chartGUI.getSourceFile(),
            _chartGUI.getResultFile(), _bAIons, _bBIons, _bCIons, _bXIons, _bYIons,
            _bZIons, _bPlus1, _bPlus2, _bPlus3, _bPlus4 );
        Hashtable htLabels = piq.getPeakLabels(
            _chartGUI.getQueryId(), _chartGUI.getSourceFile(),
            _chartGUI.getResultFile(), _chartGUI.getSpreadsheet(), alFragData,
            _dFragTolerance, _dMinIntensityPercentile, _objNeutralLosses, _bShowMz,
                _bShowAllNLs, _bLabelReporterIons, _bLabelRegionOnly  );
        ArrayList alFragTableColors = piq.getPeptideFragTableColors(
            htLabels, alFragData );

        // The divider position is read before the chart and table are rebuilt and restored after,
        // so the user's split survives a reload.
        int iLoc = _chartGUI.getDividerLocation( );

        _chartGUI.createScatterChart();
        _chartGUI.setLabels( htLabels );
        _chartGUI.showChart();
        _chartGUI.showTable( alFragData, alFragTableColors );

        _chartGUI.setDividerLocation( iLoc );
    }

	public int getNextValidMS1ScanNumber(
		int _iScanNumber, String _sSourceFile )
	{
		return piq.getNextMS1ScanNumber( _iScanNumber, _sSourceFile );
	}

	public int getPrevValidMS1ScanNumber(
		int _iScanNumber, String _sSourceFile )
	{
		return piq.getPrevMS1ScanNumber( _iScanNumber, _sSourceFile );
	}

	/**
	 * return the min and max regions based on the m/z species requested
	 * and the max intensity in these regions
	 *
	 * @param _htMzToSpecies the hashtable with the list of m/z to species mapping
	 * @param _svSheet the spreadsheet with the m/z X intensity data
	 * @return 1D double array containing minX, maxX, minY, maxY
	 */
	private double[] getMS1AutoRangeBounds( Hashtable<Double,String> _htMzToSpecies, SpreadsheetData _svSheet )
	{
		// dMin and dMax start at extremes so the first species m/z replaces both. With no species,
		// both are reset to 0.0 below and the window is built around m/z 0.
		double dMin = java.lang.Double.MAX_VALUE;
		double dMax = java.lang.Double.MIN_VALUE;

		double dMaxIntensity = java.lang.Double.MIN_VALUE;
		double[] dRanges = new double[ 4 ];
		// All four bounds stay -1.0 when there is no species table. loadMS1SpectralViewer tests
		// dRanges[0] against -1.0 to skip auto zoom.
		dRanges[ 0 ] = -1.0d;
		dRanges[ 1 ] = -1.0d;
		dRanges[ 2 ] = -1.0d;
		dRanges[ 3 ] = -1.0d;

		if ( _htMzToSpecies == null )
		{
			return dRanges;
		}

		Object[] dMz = _htMzToSpecies.keySet().toArray();
		for( int i = 0; i < dMz.length; i++ )
		{
			double dMass = ((Double) dMz[ i ]).doubleValue();
			if ( dMass < dMin )
				dMin = dMass;
			if ( dMass > dMax )
				dMax = dMass;
		}

		if ( java.lang.Double.compare( dMin, java.lang.Double.MAX_VALUE ) == 0 )
			dMin = 0.0d;
		if ( java.lang.Double.compare( dMax, java.lang.Double.MIN_VALUE ) == 0 )
			dMax = 0.0d;

		// extend the range by 3 m/z below the min and above the max
		if ( dMin <= dMax )
		{
			double dValue = 0.0;
			int iMinInx = _svSheet.getInOrderIndex( dMin );
			// The forward walk starts from the min index rather than from the index of dMax, so it
			// also passes every point between the two species and the Y maximum covers the whole
			// window.
			int iMaxInx = iMinInx;

			// look at the count before the minInx back to minInx
			if ( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() &&
				_svSheet.getXData( iMinInx ) > dMin - 3.0d )
			{
				// Steps back until a point falls at or below dMin - 3. The loop exits one index
				// past the last point inside the window, so the increment afterwards moves back
				// onto it.
				while( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() &&
					_svSheet.getXData( iMinInx ) > dMin - 3.0d )
				{
					// Series 0 is the only Y series read.
					dValue = _svSheet.getYData( 0, iMinInx );
					if ( dValue > dMaxIntensity )
						dMaxIntensity = dValue;

					iMinInx--;
				}
				iMinInx++;
			}

			// now look at the counts after the maxInx moving forward
			if ( iMaxInx < _svSheet.getXNumPoints() - 1 &&
				_svSheet.getXData( iMaxInx ) < dMax + 3.0d )
			{
				// The bound of getXNumPoints() - 1 keeps getXData in range. The decrement
				// afterwards moves back from the first point at or beyond dMax + 3.
				while( iMaxInx < _svSheet.getXNumPoints() - 1 &&
					_svSheet.getXData( iMaxInx ) < dMax + 3.0d )
				{
					// see if the current data value is > the dMaxIntensity
					dValue = _svSheet.getYData( 0, iMaxInx );
					if ( dValue > dMaxIntensity )
						dMaxIntensity = dValue;

					iMaxInx++;
				}
				iMaxInx--;
			}

			if ( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() )
				dRanges[ 0 ] = _svSheet.getXData( iMinInx );
			if ( iMaxInx >= 0 && iMaxInx < _svSheet.getXNumPoints() )
				dRanges[ 1 ] = _svSheet.getXData( iMaxInx );
			dRanges[ 2 ] = 0.0d;
			// 25% headroom above the tallest peak, so a maximum of 8000 gives a top of 10000.
			dRanges[ 3 ] = 1.25d * dMaxIntensity;
		}

		return dRanges;
	}

	/**
	 * set whether the MS1SpectralViewers remain synchronized in range display when
	 * user interacts with one of them
	 */
	public void synchronizedMS1SpectralViewers( boolean _bVal )
	{
		// Applies the flag to every MS1 viewer currently registered in the list.
		Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
		while( itr.hasNext() )
		{
			itr.next().setSynchronized( _bVal );
		}
	}

	private double[] getMaxRange()
	{
		// The range is the union over all viewers: smallest start and largest end. With no viewers
		// registered the array keeps Double.MAX_VALUE and Double.MIN_VALUE.
		double dMinRangeStart = java.lang.Double.MAX_VALUE;
		double dMaxRangeEnd = java.lang.Double.MIN_VALUE;
		double[] dRange = new double[2];

		// determine the max range across all viewers
		Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
		while( itr.hasNext() )
		{
			MS1SpectralViewerGUI chart = itr.next();
			if ( dMinRangeStart > chart.getRangeStart() )
				dMinRangeStart = chart.getRangeStart();

			if ( dMaxRangeEnd < chart.getRangeEnd() )
				dMaxRangeEnd = chart.getRangeEnd();
		}

		dRange[ 0 ] = dMinRangeStart;
		dRange[ 1 ] = dMaxRangeEnd;
		return dRange;
	}

	public void synchronizedMS1SpectralViewerNext(  )
	{
		try
		{
			// this runs in a SwingWorker thread
			SwingWorker worker = new SwingWorker()
			{
				// All viewers step first and the range is taken afterwards, so every viewer ends
				// on the same union range after the step.
				public Object construct()
				{
					// goNext all registered MS1SpectralChartGUI
					Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.goNext( );
					}

					// determine the max range across all viewers
					double[] dRange = getMaxRange();

					// setRange on all registered MS1SpectralChartGUI
					itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.setRange( dRange[ 0 ], dRange[ 1 ] );
					}
					return "done";
				}
			};
			// The steps run on the SwingWorker thread. The catch below covers only building and
			// starting the worker.
			worker.start();
		}
		catch( Exception e )
		{
			FileLogger.getLogger().log( Level.SEVERE, "Error synchronizing MS1SpectralViewerNext: " + e.getMessage() );
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error synchronizing MS1SpectralViewerNext.\n" + e.getMessage(),
			"Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void synchronizedMS1SpectralViewerBack(  )
	{
		try
		{
			// this runs in a SwingWorker thread
			SwingWorker worker = new SwingWorker()
			{
				// Same order as stepping forward: step all, take the union range, then apply it to
				// each viewer.
				public Object construct()
				{
					// goBack all registered MS1SpectralChartGUI
					Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();

					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.goBack( );
					}

					// determine the max range across all viewers
					double[] dRange = getMaxRange();

					// setRange on all registered MS1SpectralChartGUI
					itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.setRange( dRange[ 0 ], dRange[ 1 ] );
					}
					return "done";
				}
			};
			worker.start();
		}
		catch( Exception e )
		{
			FileLogger.getLogger().log( Level.SEVERE, "Error synchronizing MS1SpectralViewerBack: " + e.getMessage() );
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error synchronizing MS1SpectralViewerBack.\n" + e.getMessage(),
			"Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * display the MS1 spectral viewer window
	 *
	 * @param _chartGUI the MS1SpectralViewerGUI for a specific scan
	 */
	public void loadMS1SpectralViewer(
		MS1SpectralViewerGUI _chartGUI,
		double _dMinIntensityPercentile,
		boolean _bShowMz,
		boolean _bLabelPrecursors,
		boolean _bLabelRegardless,
		boolean _bLabelAllSpecies,
		boolean _bAutoZoom,
		NRPepsByTheoMr _quantPep,
		boolean _bLabelTheo )
	{

		// load and display the spectral data
		SpreadsheetData svSheet = piq.getMs1IonsDataSpreadsheet( _chartGUI.getScanNum(), _chartGUI.getSourceFile() );

		// get the RT for the given scan associated with the spectral viewer
		double dRT = piq.getMsHeaderObj(
			_chartGUI.getSourceFile() ).getMS1QuantHeader().getRetentionTimeFromScan( _chartGUI.getScanNum() );

		// Get the Species Information specifically from the selected target peptide
		Hashtable<Double,String> htMzToSpecies = null;
        if (_quantPep != null)
        {
        	htMzToSpecies = piq.getMS1QuantSpeciesMZRange(
            	_quantPep, _chartGUI.getSourceFile(), false);
        }
        
		// Bounds must come from the target peptide's species before htMzToSpecies is swapped for
		// all species in the scan or cleared for labelling below.
		double[] dRanges = this.getMS1AutoRangeBounds( htMzToSpecies, svSheet );

		if ( _bLabelAllSpecies )  // label all the species in the scan
		{
			htMzToSpecies = piq.getMS1QuantSpeciesForScan(
				_chartGUI.getSourceFile(), _chartGUI.getScanNum(), this.getCurRunIndex() );
		}
		else if ( ! _bLabelPrecursors )
			htMzToSpecies = null;

		// if labelTheoIsoDistribution, build a reference to the appropriate
		// theoretical Isotopic distribution and create a
		// SpreadsheetData structure for it,then pass
		// in that data and a reference to the _chartGUI
		SpreadsheetData[] theoSheet = null;
		// Labelling the theoretical distribution casts _quantPep to MS1QuantNRPepsByTheoMr, so it
		// needs that type here.
		if ( _bLabelTheo )
		{
			Hashtable<MS1QuantNRPepsByTheoMrSpecies,MSIonData[]> htSpeciesData =
				piq.getMS1SpeciesForTheoIsoDistribution(
					_chartGUI.getScanNum(), _chartGUI.getSourceFile(), (MS1QuantNRPepsByTheoMr) _quantPep );
			theoSheet = piq.getMS1QuantTheoreticalIonsDataSpreadsheet(
				htSpeciesData, _chartGUI.getSourceFile() );
		}


		// the same _chartGUI will be reused each time
		// so re initialize with the new dataset
		_chartGUI.reInit(
			_chartGUI.getSourceFile(),
			_quantPep,
			svSheet, theoSheet, _chartGUI.getScanNum(), dRT );

		// Assessing the autoZoom. If the autoZoom is true this overrides any zoom that is there
		if ( _bAutoZoom && dRanges[ 0 ] != -1.0d ) // autozoom
		{
			// check to see if there is currently a sticky zoom
			if ( ! _chartGUI.zoomSet() )
			{
				_chartGUI.createScatterChart( dRanges[ 0 ], dRanges[ 1 ], dRanges[ 2 ], dRanges[ 3 ] );
			}
			else // not calling set zoom
			{
				_chartGUI.createScatterChart( dRanges[ 2 ], dRanges[ 3 ] ); // use the current x range
			}
		}
		else
			_chartGUI.createScatterChart();

		// calculate the labels and figure out where they should go
		Hashtable htLabels = piq.getMS1PeakLabels(
			_chartGUI.getScanNum(),	_chartGUI.getSourceFile(), svSheet,
			_dMinIntensityPercentile, _bShowMz,	_bLabelRegardless, htMzToSpecies, piq.getNormalProteins( getCurRunIndex() ).getMS1QuantPSSettings().getMS1MassTolerancePPM() );

		// put the labels in also, so they can be displayed in the spreadsheets if so desired
		if ( htLabels != null && ! htLabels.isEmpty() )
			piq.updateMS1SpreadsheetWithLabels( svSheet, htLabels );

		_chartGUI.setLabels( htLabels );

		// show the current synchronized MS1SpectrumGUI
		_chartGUI.showChart();

		// display the chartGUI
		_chartGUI.setVisible( true );

		// update the MS1SpectralViewer settings
		chartInstances.setMS1SpectralViewerGUISettings( _chartGUI );
	}

	/**
	 * The viewer list may be null, and removal is skipped in that case.
	 */
	public void removeMS1SpectralViewer( MS1SpectralViewerGUI _chart )
	{
		if ( alMS1SpectralChartGUI != null )
			alMS1SpectralChartGUI.remove( _chart );
	}

        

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

		SeqDBDetail seqDBDetail = piq.getNormalSeqDB().getSeqDBDetailObj(_objValue.toString());

		pv.setLabels(	_objValue.toString(),
						seqDBDetail.getGeneName(),
						Integer.toString(seqDBDetail.getSeqLength()),
						decimalFormat.format(seqDBDetail.getMonoIsotopicMass() / 1000.0));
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
		String sProteinSetName;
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
				final Matcher m = p.matcher(sProteinSetName);
				if (m.find())
				{
					int iLastInx = Integer.parseInt(m.group(2));
					iLastInx++;
					sProteinSetName = m.group(1) + "_" + iLastInx;
				}
				else
				{
					sProteinSetName = sProteinSetName +"_1";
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
						PerformanceChart.start();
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
						PerformanceChart.stop();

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

    public void processNewProteinSetEvent() {
        // The logged index is the slot the new set will take; it advances only if the run
        // succeeds.
        FileLogger.getLogger().log(Level.INFO, "Proteome Index = " + getLastRunIndex());



        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    // With no proteome nothing is changed, and finished skips the matching restore
                    // steps.
                    if (piq == null) {
                        return "nothing done";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    // Here the button is switched by changeProteinSetButtonToCancel and later
                    // switched back by restoreProteinSetButton in finished. The other operations
                    // use disableProteinSetButton and enableProteinSetButton instead.
                    leftPane.getCurrentButtonPane()
                            .changeProteinSetButtonToCancel();

                    toolPanel.disable();


                    // finished reads only bSuccess; it never reads the returned string.
                    bSuccess = doProteinSet();
                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";

                }

                @Override
                public void finished() {

                    // When piq is null, construct returned before touching the chart, progress
                    // bar, button or toolbar, so only the cursor needs resetting here.
                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    // The kill flag overrides bSuccess, so a cancelled run is rolled back even
                    // when doProteinSet returned true. The run index advances only when the run
                    // succeeded and was not cancelled.
                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {
                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        setLastRunIndex(getLastRunIndex() + 1);
                    } else {
                        // A failed or cancelled run is undone at getLastRunIndex(), the slot it
                        // was filling. The toolbar link, the log/parameters panel and the
                        // proteome's set share that index, so all three must be removed at the
                        // same index or later runs line up against the wrong entries. For example,
                        // after two successful runs the index is 2; a failing third run removes
                        // entry 2 from all three lists, and the index stays 2 for the next
                        // attempt.
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        // Rendering comes after the removals, so both panels are drawn from lists
                        // that no longer hold the rolled-back run.
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        // Only cancellation is logged; a plain failure is rolled back without a
                        // log entry here.
                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    // Both the success and the rollback path end here, so the progress bar,
                    // button, toolbar and cursor are restored after every run that had a proteome.
                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane()
                            .restoreProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            // This catches what is thrown on this thread while the worker is built or started.
            // getMessage() may be null, which string concatenation writes as "null".
            FileLogger.getLogger().log(Level.SEVERE,
                    "Create new protein set error: " + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while creating the new protein set.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }


    }


    /**
     * Runs the toolbar's selected function on the sets the toolbar marks. For Difference, finished
     * calls this method again for a second pass.
     */
    private void doProteinSetFunction() {
        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    leftPane.getCurrentButtonPane()
                            .disableProteinSetButton();

                    toolPanel.disable();

                    // The toolbar's marked sets, selected function and reverse flag are read fresh
                    // on every call, including the second Difference pass started from finished.
                    bSuccess = doProteinSetFunction(
                            toolPanel.getPSetsForFunction(),
                            toolPanel.getSelectedFunction());

                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";
                }

                @Override
                public void finished() {

                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    // As in processNewProteinSetEvent, cancellation overrides a successful result.
                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {

                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());

                        // Remove and Rename leave the run index where it is. Every other function
                        // advances it by one, as creating a new set does.
                        if (!(toolPanel.getSelectedFunction()
                                .equals("Remove") || toolPanel
                                .getSelectedFunction().equals("Rename"))) {
                            setLastRunIndex(getLastRunIndex() + 1);
                        }

                        // Difference is run a second time with the set order reversed
                        if (toolPanel.getSelectedFunction().equals(
                                "Difference")
                                && !toolPanel.getReversePSetIndices()) {
                            // The reverse flag is set before the re-run, so the second pass takes
                            // the deSelect branch instead of recursing again. This limits
                            // Difference to two passes. The first pass has already advanced the
                            // run index, so if the second pass fails, only the second pass's entry
                            // is rolled back.
                            toolPanel.setReversePSetIndices(true);
                            doProteinSetFunction();
                        } else {
                            toolPanel.deSelect();
                        }
                    } else {
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane().enableProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(Level.SEVERE,
                    "doProteinSetFunction error: " + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while doing protein set function.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Calls doProteinSetByPeptideList(false). processCreateSubsetProteinListFromPeptidesChecked is
     * identical except that it passes true.
     */
    public void processCreateSubsetProteinListFromPeptides() {
        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    leftPane.getCurrentButtonPane()
                            .disableProteinSetButton();

                    toolPanel.disable();


                    bSuccess = doProteinSetByPeptideList(false);

                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";
                }

                @Override
                public void finished() {

                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {
                        setLastRunIndex(getLastRunIndex() + 1);

                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                    } else {
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane().enableProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(
                    Level.SEVERE,
                    "Create subset protein list error: "
                            + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while creating subset protein list.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Identical to processCreateSubsetProteinListFromPeptides except that it passes true.
     */
    public void processCreateSubsetProteinListFromPeptidesChecked() {
        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    leftPane.getCurrentButtonPane()
                            .disableProteinSetButton();

                    toolPanel.disable();


                    bSuccess = doProteinSetByPeptideList(true);

                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";

                }

                @Override
                public void finished() {

                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {
                        setLastRunIndex(getLastRunIndex() + 1);

                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                    } else {
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane().enableProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(
                    Level.SEVERE,
                    "Create subset protein list error: "
                            + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while creating subset protein list.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Calls doProteinSetByGeneList(false). processCreateSubsetProteinListChecked is identical
     * except that it passes true.
     */
    public void processCreateSubsetProteinList() {
        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    leftPane.getCurrentButtonPane()
                            .disableProteinSetButton();

                    toolPanel.disable();


                    bSuccess = doProteinSetByGeneList(false);
                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";

                }

                @Override
                public void finished() {

                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {
                        setLastRunIndex(getLastRunIndex() + 1);

                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                    } else {
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane().enableProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(
                    Level.SEVERE,
                    "Create subset protein list error: "
                            + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while creating subset protein list.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Identical to processCreateSubsetProteinList except that it passes true.
     */
    public void processCreateSubsetProteinListChecked() {
        try {

            SwingWorker worker = new SwingWorker() {
                private boolean bSuccess = false;

                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    PerformanceChart.start();

                    leftPane.getCurrentButtonPane().startProgressBar();
                    leftPane.getCurrentButtonPane()
                            .disableProteinSetButton();

                    toolPanel.disable();


                    bSuccess = doProteinSetByGeneList(true);
                    if (bSuccess)
                        return "done creating Protein Set";
                    else
                        return "An error occurred processing the protein set.";

                }

                @Override
                public void finished() {

                    if (piq == null) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    PerformanceChart.stop();

                    if (bSuccess && !piq.getKillCreateNewProteinSet()) {
                        setLastRunIndex(getLastRunIndex() + 1);

                        leftPane.getAdvancedButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                        leftPane.getIntermediateButtonPane()
                                .setProteinSetNames(
                                        toolPanel.getProteinSetNames());
                    } else {
                        toolPanel.deleteLink(getLastRunIndex());
                        alLogAndParametersPanels
                                .remove(getLastRunIndex());


                        piq.deleteProteinset(getLastRunIndex());
                        renderLogPanel(-1);
                        renderProteinSet(-1);

                        if (piq.getKillCreateNewProteinSet()) {
                            FileLogger
                                    .getLogger()
                                    .log(Level.INFO,
                                            "Creating new protein set is cancelled.");
                        }
                    }

                    leftPane.getCurrentButtonPane().stopProgressBar();
                    leftPane.getCurrentButtonPane().enableProteinSetButton();

                    toolPanel.enable();

                    setCursor(Cursor.getDefaultCursor());
                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(
                    Level.SEVERE,
                    "Create subset protein list error: "
                            + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while creating subset protein list.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Unlike the set-creating operations, this touches no run index, cursor, progress bar or
     * toolbar. Nothing needs undoing, so finished is empty.
     */
    public void processInvertCheckedProteinTable() {
        try {

            SwingWorker worker = new SwingWorker() {


                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    // Errors from doInvertChecked are caught inside construct and only logged, and
                    // no dialog is shown for them.
                    try {

                        doInvertChecked(true);
                        return "done inverting selected";

                    } catch(Exception e) {
                        FileLogger.getLogger().log(Level.SEVERE, "Error in doInvertSelected in ProteinSetView: " +e);
                        return "An error occurred processing the protein set.";
                    }


                }

                @Override
                public void finished() {

                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(Level.SEVERE,
                    "Invert selected error: " + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while inverting selected.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

     /**
      * Identical to processInvertCheckedProteinTable except that it passes false to
      * doInvertChecked.
      */
     public void processInvertCheckedPeptideTable() {
        try {

            SwingWorker worker = new SwingWorker() {


                @Override
                public Object construct() {

                    if (piq == null) {
                        return "nothing to do";
                    }

                    try {

                        doInvertChecked(false);
                        return "done inverting selected";

                    } catch(Exception e) {
                        FileLogger.getLogger().log(Level.SEVERE, "Error in doInvertSelected in ProteinSetView: " +e);
                        return "An error occurred processing the protein set.";
                    }


                }

                @Override
                public void finished() {

                }
            };
            worker.start();

        } catch (Exception e) {

            FileLogger.getLogger().log(Level.SEVERE,
                    "Invert selected error: " + e.getMessage());
            JOptionPane mainOP = new JOptionPane();
            JOptionPane.showMessageDialog(null,
                    "Error occured while inverting selected.\n"
                            + e.getMessage(), "Alert",
                    JOptionPane.ERROR_MESSAGE);
        }
    }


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
        // chart is selected before namespaces are refreshed, and the chart's namespaces selected.
        bioAnnotationViewEditor.setBioAnnotations(piq.getBioAnalyses());
        bioAnnotationViewEditor.setBioAnnotationSelectedIndex(_iBioDataSourceIndex);
        bioAnnotationViewEditor.updateBioAnnotationNamespaces();
        bioAnnotationViewEditor.setSelectedNamespaces(_iNameSpaces);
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
        this.chartInstances.trackChartForDisposal(chartGUI);
        
        //restore default cursor
        setCursor(Cursor.getDefaultCursor()); 
    }
    
    public SpreadsheetData[] getTPPSpreadsheets (String _sSearchEngine) {
        return piq.getTPPSpreadsheets(_sSearchEngine);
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
                            in.close();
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
        getBodyPanel(getCurRunIndex() ).processSelectAll();
    }
    public void processCopySelected()
    {
        getBodyPanel(getCurRunIndex() ).processCopySelected();
    }
    public void processClearSelected()
    {
        getBodyPanel(getCurRunIndex() ).processClearSelected();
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
        scNormDialog.setTableData(piq.getNormalizationDataForControlProteins(getCurRunIndex(),_alGeneIds));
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
	
	//**********************************************************************
	//
	//		Callback functions
	//
	//**********************************************************************

	/*
	 *	Copies the settings from the MS1 quant dialog into a new
	 *	MS1 quant settings object of the proteome and hides the dialog.
	*/
	public boolean processApplyMS1QuantChanges()
	{
		// The new settings object must be created before getCurrentMS1QuantSettingsObj is read, so
		// that every value below is written to the new object.
		piq.createNewMS1QuantPSSettingsObj ( );
		// An empty selection leaves the current reporter quant reference group unchanged.
		if ( !ms1QuantSettingsDialog.getSelectedGroup ( ).equals ( "" ) )
			piq.setReporterQuantReferenceGroup ( ms1QuantSettingsDialog.getSelectedGroup ( ) );

		MS1QuantPSSettings	newSettings = piq.getCurrentMS1QuantSettingsObj ( );

		newSettings.setMS1CurrentPeakWidth ( ms1QuantSettingsDialog.getCurPeakWidth ( ) );
		newSettings.setMS1CurrentNumScans ( ms1QuantSettingsDialog.getCurNumTopScans ( ) );
		newSettings.setMS1MaxRTShift ( ms1QuantSettingsDialog.getRT_Tolerance ( ) );
		newSettings.setMS1QuantifyTopPeaksInElution ( ms1QuantSettingsDialog.getQuantifyTopPeaks ( ) );
		newSettings.setUseSmoothCurve ( ms1QuantSettingsDialog.getUseSmoothCurve ( ) );
		newSettings.setMS1UserDefinedWindow ( ms1QuantSettingsDialog.getUserDefinedElutionWindow ( ) );
		newSettings.setMS1MinSignal2Noise ( ms1QuantSettingsDialog.getSignal2Noise ( ) );
		newSettings.setMS1SubtractBackground ( ms1QuantSettingsDialog.getPerfBackgroundSubtraction ( ) );
		newSettings.setUseSameScansForAllSpecies ( ms1QuantSettingsDialog.getUseSameScans ( ) );
		newSettings.setMS1PercentPeakHeight ( ms1QuantSettingsDialog.getPercentPeakHeight ( ) );
		newSettings.setUseTopPrecursors ( ms1QuantSettingsDialog.useTopPrecursors ( ) );
		newSettings.setNumTopPrecursors ( ms1QuantSettingsDialog.getNumTopPrecursors ( ) );
		newSettings.setUseMinIsoScore ( ms1QuantSettingsDialog.useMinIsoScore ( ) );
		newSettings.setMinIsoScore ( ms1QuantSettingsDialog.getMinIsoScore ( ) );
		// Deconvolution and incomplete-labeling correction are only copied when theoretical
		// isotopic distribution data exists. Without that data, the new object keeps its own
		// values for them.
		if ( piq.getProteomeUserSettings ( ).hasTheoreticalIsotopicDistributionData ( ) == true )
		{
			newSettings.setDeconvoluteSpecies ( ms1QuantSettingsDialog.getDeconvoluteSpecies ( ) );
			newSettings.setCorrectIncompleteLabeling ( ms1QuantSettingsDialog.getCorrectIntensities ( ) );

			ms1QuantSettingsDialog.updateTheoreticalIsotopeData ( getProteome ( ) );
		}

		newSettings.setRequirePSM ( ms1QuantSettingsDialog.getRequirePSM ( ) );

		ms1QuantSettingsDialog.setVisible ( false );

		// Always returns true. The dialog is hidden whatever was entered.
		return ( true );
	}
	
	public void updateIsotopicQuantDialog ( int _iPercent )
	{
	}
	
	
	
	public void processShowLabelFreeQuantDialog ( )
	{
		labelFreeQuantDialog.setGroups ( piq.getSchemaGroupNames ( ), piq.getLabelFreeQuantReferenceGroups ( ) );
		labelFreeQuantDialog.setUseIntensitiesForRelExp ( piq.getUseIntensitiesForLabelFreeRelExp ( ) );
		labelFreeQuantDialog.setVisible ( true );
	}
	
	public void processApplyLabelFreeQuantChanges ( )
	{
		// An empty reference group list keeps the existing groups. The intensity setting on the
		// next line is applied either way.
		if ( labelFreeQuantDialog.getRefGroups ( ).size ( ) > 0 )
			piq.setLabelFreeQuantReferenceGroups ( labelFreeQuantDialog.getRefGroups ( ) );
		piq.setUseIntensitiesForLabelFreeRelExp ( labelFreeQuantDialog.useIntensitiesForRelExp ( ) );
	}
	
	public void processUpdateNormalizationView ( )
	{
		// The control-protein method uses the current run and the gene ids chosen in the dialog.
		// Otherwise the normalization data comes from totals.
		if ( scNormDialog.getControlProteinsMethod ( ) == true )
		{
			scNormDialog.setTableData( piq.getNormalizationDataForControlProteins ( getCurRunIndex ( ), scNormDialog.getGeneIds ( ) ) );
		}
		else
		{
			scNormDialog.setTableData( piq.getNormalizationDataForTotals ( ) );
		}		
	}
	
	
	public boolean getAvailableProgramFunctionalAnalyses ( )
	{		
		return ( piq.hasAvailableProgramFunctionalAnalyses ( ) );
	}
	

	public boolean processApplyUpdateFunctionalAnnotations ( )
	{
		int		iNumMapped = 0;
				
		iNumMapped = piq.setProjectBioAnalysesForNewProject ( updateFunctionalAnnotationsDialog.getSelectedDatabase ( ) );				
		// The menu is only enabled when at least one protein was mapped and the project has
		// non-empty bio-analysis headers. Otherwise the message is shown and the menu is disabled.
		if ( iNumMapped > 0 && piq.getProjectBioAnalysisHeaders ( ) != null && piq.getProjectBioAnalysisHeaders ( ).size ( ) > 0 )
		{
			menuBar.setFuncAnnot ( true );
			proColSelect.setBioAnalyses ( piq.getBioAnalyses ( ) );
			piq.upateProjectBioAnalysesAfterManualConfiguration ( );		
		}
		else
		{
			JOptionPane pane = new JOptionPane();
	            JOptionPane.showMessageDialog(null, "<html>Sorry, DaltaVio did not find any terms from database \"" + updateFunctionalAnnotationsDialog.getSelectedDatabase ( ) + "\" matching to proteins in your proteome." + 
	                        "<br><br><center>Verify that the Sequence IDs in your proteome match those in the selected database.</center></html>",
	                    "Information", JOptionPane.INFORMATION_MESSAGE);
			
			menuBar.setFuncAnnot ( false );
		}
		
		// The return value depends only on the mapped count. It can be true even though the menu
		// was just disabled because the headers were missing.
		if ( iNumMapped > 0 )
			return ( true );
		else
			return ( false );
	}
	
	public ArrayList<String>	getAnalysesForAvailableProgramFunctionalAnalyses ( String _sDBName )
	{
		return ( piq.getAnalysesForAvailableProgramFunctionalAnalyses ( _sDBName ) );
	}
	
	public void processShowUpdateFunctionalAnnotations ( )
	{
		ArrayList<String> alDatabases = piq.getDatabasesForAvailableProgramFunctionalAnalyses ( );
		updateFunctionalAnnotationsDialog.setDatabaseName ( piq.getCurTargetDbName ( ) );
		updateFunctionalAnnotationsDialog.setDatabases ( alDatabases );			
		// Requires at least one database. The analyses shown at first are those of the first
		// database in the list.
		updateFunctionalAnnotationsDialog.setAnalyses ( piq.getAnalysesForAvailableProgramFunctionalAnalyses ( alDatabases.get ( 0 ) ) );
		updateFunctionalAnnotationsDialog.setVisible ( true );		
	}
	
	public Hashtable<String, Integer> getTermsToNumSequences ( int _iBioDataSourceIndex )
	{
		return ( piq.getTermsToNumSequences ( getCurRunIndex ( ), _iBioDataSourceIndex ) );
	}
	
	/**
	 * Appends a description of the active quantitation mode to the parameters panel of the last
	 * run. If no quant mode flag is set, nothing is written.
	 */
	private void setProteinSetLogParamsQuantOutput ( )
	{
		String		sPeaks, sSource, sWindow;

		// Branch order matters, because only the first matching quant mode is logged. Label-free
		// MS1 quant without intensities for relative expression is logged as spectral counting,
		// and reporter quant is logged only when no earlier mode is on.
		if ( piq.getUseLabelFreeSC ( ) == true || ( piq.getUseLabelFreeMS1Quant ( ) == true && piq.getUseIntensitiesForLabelFreeRelExp ( ) == false ) )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by Spectral Counting." );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
		}
		else if ( piq.getUsePrecursorIntensityQuant ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by Precursor Intensities." );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
			if ( piq.getUseIntensitiesForLabelFreeRelExp ( ) )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Using precursor intensities for relative expression calculations" );
		}
		else if ( piq.getUseIsotopicMS1Quant ( ) == true || piq.getUseLabelFreeMS1Quant ( ) == true )
		{
			if ( piq.getUseIsotopicMS1Quant ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Isotopic Quantitation by MS1 Ion Chromatogram." );
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantitation reference group: " + piq.getLabelQuantReferenceGroup ( ) );				
			}
			else
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Label-free Quantitation by MS1 Ion Chromatogram." );
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantitation reference group(s): " + piq.getLabelFreeQuantReferenceGroupsToString ( ) );
			}
				
			sPeaks = "Top " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1CurrentNumScans ( ) + " Scans in XIC";
			// Anything other than top-peaks quantification is logged as total area, and the scan
			// count is not shown.
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1QuantifyTopPeaksInElution ( ) == false )
				sPeaks = "Total Area";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Quantify using: " + sPeaks );

			sSource = "Raw Intensities";
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseSmoothCurve ( ) == true )
				sSource = "Smoothed Intensities";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Data source: " + sSource );

			// The peak-width limit is only reported for a user-defined window. Otherwise the
			// automatic wording replaces it.
			sWindow = "Maximum of " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1CurrentPeakWidth ( ) + " scans beyond id'd peptides";

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1UserDefinedWindow ( ) == false )
				sWindow = "Automatically determined by DaltaVio";

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Elution window determined by: " + sWindow );

			// A signal-to-noise threshold of zero or less is treated as unset and is not logged.
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1MinSignal2Noise ( ) > 0.0 )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Minimum signal-to-noise: " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1MinSignal2Noise ( ) );
			}

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseTopPrecursors ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Relative expression by top " + piq.getCurrentMS1QuantSettingsObj ( ).getNumTopPrecursors ( ) + " most intense precursors" );				
			}

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getMS1SubtractBackground ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Background subtraction performed" );				
			}
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Retention time tolerance: " + piq.getCurrentMS1QuantSettingsObj ( ).getMS1MaxRTShift ( ) );
			if ( piq.getCurrentMS1QuantSettingsObj ( ).getRequirePSM ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Requiring peptide identification in each appropriate run" );

			if ( piq.getCurrentMS1QuantSettingsObj ( ).getUseMinIsoScore ( ) == true )
			{
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "    Minimum species Quant Score for quantitation: " + piq.getCurrentMS1QuantSettingsObj ( ).getMinIsoScore ( ) );				
			}

		}
		else if ( piq.getUseReporterQuant ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation by MS/MS Reporter Ions." );			
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Reporter ion mass tolerance:IsoScore " + piq.getReporterMassTolerance ( ) );
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantitation reference group: " + piq.getLabelQuantReferenceGroup ( ) );

			String		sMethod = "Reporter quant peak detection method: ";
			if ( piq.getReporterQuantChooseClosestPeak ( ) == true )
				sMethod += "Closest peak";
			else
				sMethod += "Calculate peak area";
			
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( sMethod );
			if ( piq.getUseReporterQuantCorrectedIntensities ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Reagent correction factors applied to reporter intensities" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Raw reporter intensities used (no reagent correction factors)" );
			
			if ( piq.getUseReporterQuantIncompletePeptides ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantifying using all reporter peptides" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Quantifying using only completely labeled reporter peptides" );						
		}
	}
	
	private void setProteinSetLogParamsNormOutput ( )
	{
		String			sPSet;
		int				iNormCnt;
		
		//	Set up Normalization Log and Parameters Output
		if ( piq.getUseApportionSharedPeptidesForSC ( ) == true || piq.getUseSCNormalization ( ) == true || piq.getUseNSAFForNormalization ( ) == true || piq.getWeightRelExpByIntensities ( ) == true )
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "Normalization method(s): " );
			// The default wording is used unless the factors come from an earlier protein set.
			sPSet = "New Protein Set";
			if ( piq.hasPreviousProteinSetForNormalization ( ) == true )
				sPSet =  piq.getNormalProteins ( piq.getProteinSetInxForNormalization ( ) ).getProteinSetName ( );

			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  Factors calculated from " +  sPSet );
		}
		else
		{
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "No normalization method(s) used." );
		}

		// Numbering starts at 1 and counts only the methods actually used. For example, with
		// apportioning off and sampling normalization on, sampling normalization is listed as
		// "1)".
		iNormCnt = 1;
		if ( piq.getUseApportionSharedPeptidesForSC ( ) == true )
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") Apportion shared peptides" );
		if ( piq.getUseSCNormalization ( ) == true )
		{
			if ( piq.getUseLabelFreeQuantMethod ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Sampling normalization (spectral counts or peptide intensities)" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Labeling normalization (peptide intensities by species)" );
			
			if ( piq.getUseLabelFreeQuantMethod ( ) )
			{
				if ( piq.getUseIntensitiesForLabelFreeRelExp ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Intensities used for relative expression calculations" );
				else if ( !piq.getUseLabelFreeSC ( ) )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Spectral counts used for relative expression calculations" );
			}

			if ( piq.getUseTotalSCForNormalization ( ) == false )
			{
				if ( piq.getUseLabelFreeQuantMethod ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Sampling in biological groups and replicates in selected control proteins" );
				else
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Labeling of each species in selected control proteins" );

				// Builds a comma-separated list of the control proteins. An empty set produces an
				// empty list after the label.
				Iterator<String> i = piq.getControlProteinsForNormalization ( ).iterator ( );
				String				sList = "", sw = "";
				while ( i.hasNext ( ) == true )
				{
					sList += sw + i.next ( );
					sw = ", ";
				}
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "           Control proteins used: " + sList );
			}
			else
			{
				if ( piq.getUseLabelFreeQuantMethod ( ) == true )
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Total sampling in biological groups and replicates" );
				else
					getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "        Total labeling of each species" );
			}
		}
		if ( piq.getUseNSAFForNormalization ( ) == true )
			getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Normalized Spectral Abundance Factors (NSAF)" );
		if ( piq.getWeightRelExpByIntensities ( ) == true )
			if ( piq.getUseLabelFreeQuantMethod ( ) == true )
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Weight relative expression by precursor intensity" );
			else
				getLogAndParametersPanel ( getLastRunIndex ( ) ).getParametersPanel ( ).append ( "  " + iNormCnt++ + ") " + "Weight relative expression by species intensity" );		
	}

	/**
	 * This method is responsible for generating report and also display the UI to collect the data for generating report
	 * 
	 */
	public void generateReport()
	{
		// A report needs at least one non-null protein set. The list returned by getNormalProteins
		// may hold null slots, so a non-empty list alone is not enough.
		boolean			aHasProteinSet = false;
		
		//	Make sure we have some Protein Set Data
		for ( Object aSet:piq.getNormalProteins() )
		{
			if ( aSet != null )
			{
				aHasProteinSet = true;
				break;
			}
		}
		if ( !aHasProteinSet )
		{
			JOptionPane.showMessageDialog (null, MSGBundle.getValue("PROTEINSET_NOT_AVAILABLE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The stop flag and the success flag are reset before the dialog opens, so state left over
		// from a previous report cannot cut this run short or report it as done.
		piq.setGenerateReportStopped(false);
		itsIsReportGeneratatedSuccessfully = false;
		// The fifth argument is true when there is more than one replicate, or when spectral-count
		// label-free quant is off.
		itsGenerateReportDialog = new GenerateReportDialog(this,piq.hasMultipleResultTypes(),piq.getQuantType(),piq.getUseLabelFreeQuantMethod(),piq.getNumReplicates() > 1 || piq.getUseLabelFreeSC() == false,piq.getNormalProteins() );

		// Cancelling returns before the progress bar is created, so nothing needs to be disposed.
		if ( itsGenerateReportDialog.showDlg() != JOptionPane.OK_OPTION )
			return ;
		
		// Declared final so the anonymous worker below can read it.
		final GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();
		
		ProgressBarInd progressBar = new ProgressBarInd("Generating report, please wait...");
		progressBar.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		progressBar.setProteome(piq);
		progressBar.setVisible(true);
		progressBar.setString("generating report...");
		
		try {
			SwingWorker worker = new SwingWorker()
			{
				public Object construct()
				{
					// Set when construct starts and cleared in finished.
					isGenerateReportInProgress=true;
					//*******************************************************
					if ( aGenerateReportParam.isProteinReport() )	//	Protein priority report
					{
						// Only an exact, case-sensitive "html" produces an HTML report. Any other
						// file type, including "HTML", falls through to the XLSX generator.
						if ( aGenerateReportParam.getFileType().equals( "html" ) == true )
						{
							generateProteinsPrioriryHTMLReport(progressBar);
						}
						else
						{
							generateProteinsPrioriryXLSXReport(progressBar);
						}
					}
					else	//	Peptide level report
					{
						if ( aGenerateReportParam.getFileType().equals( "html" ) == true )
						{
							generatePeptidesPrioriryHTMLReport(progressBar);
						}
						else
						{
							generatePeptidesPrioriryXLSXReport(progressBar);
						}

					}

					//*******************************************************
					return "Done Report Generation";
				}
				public void finished()
				{
					isGenerateReportInProgress=false;
					// A stopped report returns before the progress update and the success message.
					// The in-progress flag is cleared first, so it is still reset on this path.
					if (piq.isGenerateReportStopped())
						return;
					progressBar.updateProgress();
					// This flag is reset to false before each run, so a success from an earlier
					// report cannot trigger the message or open a folder for this one. Without it
					// the report failed.
					if (!itsIsReportGeneratatedSuccessfully)
					{
						JOptionPane.showMessageDialog(null, MSGBundle.getValue("ERROR_IN_GENERATING_REPORT"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					JOptionPane.showMessageDialog(null, MSGBundle.getValue("REPORT_GENERATED_SUCCESSFULLY"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					try {
						// The folder that holds the selected report file is opened. If the path
						// has no parent, getParentFile gives null, and the catch below only prints
						// the stack trace.
						String aReportFolderPath = new File(aGenerateReportParam.getSelectedPath()).getParentFile().getAbsolutePath();
						if ( PApplication.itsOS == IAppParameters.WIN_OS )	//	Windows
						{
							Runtime.getRuntime().exec(new String[]{"explorer.exe",aReportFolderPath});
						}
						else	//	non-Windows
						{
							Runtime.getRuntime().exec(new String[]{"/usr/bin/open",aReportFolderPath});
						}
					}
					catch(Exception theException)
					{
						theException.printStackTrace();
					}
				}
			};
			worker.start();
		}
		catch (Exception theException)
		{
			FileLogger.getLogger().log(Level.SEVERE,"Save protein set error: " +  theException.getMessage() );
			JOptionPane.showMessageDialog(null, MSGBundle.getValue("ERROR_IN_GENERATING_REPORT") + "\n" + theException.getMessage(),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}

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
			aHeaderStyle.setAlignment(HorizontalAlignment.LEFT);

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
				piq.fillProteinQuant(aIndex, aGeneIDsGeneDataMap);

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
							// apply header style to row and to its cells, made before it

							aRow.setRowStyle(aHeaderStyle);
							aRow.forEach(aHeaderCell -> aHeaderCell.setCellStyle(aHeaderStyle));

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
									 aCell.setCellValue(aProteinDetails.getAvgSpectralCountList().get(l).doubleValue());
								}
								if (isAvgSpectralCountDeviation)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(aProteinDetails.getAvgSpectralCountDeviationList().get(l).doubleValue());
								}
								if (isAvgSpectralCountDeviaPerc)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(aProteinDetails.getAvgSpectralCountDeviaPercList().get(l).doubleValue());
								}

								if (isLog2RelativeExp)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(aProteinDetails.getLog2RelativeExpList().get(l).doubleValue());
								}

								if (isLog2RelativeExpStdDev)
								{
									 XSSFCell aCell = aRow.createCell(aCellnum++);
									 aCell.setCellValue(aProteinDetails.getLog2RelativeExpStdDevList().get(l).doubleValue());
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
							aRow.forEach(aHeaderCell -> aHeaderCell.setCellStyle(aHeaderStyle));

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

								for(PeptideDetails aPeptideDetails:aPeptideRowList)
								{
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
											 aCell.setCellValue(aPeptideDetails.getQuantSpeciesIonIntensityList().get(k).doubleValue());
										}

										if (isPeptideQuantSpecLog2RelExprsn)
										{
											 XSSFCell aCell = aRow.createCell(aCellnum++);
											 aCell.setCellValue(aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k).doubleValue());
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
												 aLink=aWorkbook.getCreationHelper().createHyperlink(HyperlinkType.FILE);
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

    /**
     * Writes an HTML index page and one HTML page per selected, non-empty
     * protein set, listing proteins and their peptides with the columns
     * chosen in the report parameters.
     */
    public void generateProteinsPrioriryHTMLReport(ProgressBarInd theProgressBarInd) {
        // Pages are numbered 1..N over non-empty sets. Empty sets appear in the index without a
        // link. Stop requests are polled between sets and between proteins.
        BufferedWriter aBufferedWriter = null, aProteinSetWirter = null;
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
            aBufferedWriter = new BufferedWriter(new FileWriter(aIndexFile));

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
                piq.fillProteinQuant(aIndex, aGeneIDsGeneDataMap);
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
                        "</B>&nbsp;&nbsp;&nbsp;(<a href = \"").append(aIndexFile.getName()).append("\">Index Page</a>)")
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

            aBufferedWriter.write("</table>");
            aBufferedWriter.write("</div>");
            aBufferedWriter.write("</body>");
            aBufferedWriter.write("</html>");

            aBufferedWriter.flush();

            // Set only after every selected set has been processed without a stop request or an
            // exception, and after the index page is flushed.
            this.itsIsReportGeneratatedSuccessfully = true;

            aBufferedWriter.close();
        } catch (Exception theE) {
            theE.printStackTrace();
        } finally {
            closeReportWriters(aBufferedWriter, aProteinSetWirter);
        }
    }

    /** Closes the report's writers, also after a failure; closing one twice does nothing. */
    private static void closeReportWriters(BufferedWriter... _writers) {
        for (BufferedWriter aWriter : _writers) {
            try {
                if (aWriter != null) aWriter.close();
            } catch (IOException theE) {
                theE.printStackTrace();
            }
        }
    }
	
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
			 aHeaderStyle.setAlignment(HorizontalAlignment.LEFT);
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
				 piq.fillProteinQuant(aIndex, aGeneIDsGeneDataMap);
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
					  aRow.forEach(aHeaderCell -> aHeaderCell.setCellStyle(aHeaderStyle));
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
							  aCell.setCellValue(aPeptideDetails.getQuantSpeciesIonIntensityList().get(k));
						  }
						  if(isPeptideQuantSpecLog2RelExprsn){
							  aCell = aRow.createCell(aCellnum++);
							  aCell.setCellValue(aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k));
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
									 aLink = aWorkbook.getCreationHelper().createHyperlink(HyperlinkType.FILE);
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
					    aRow.forEach(aHeaderCell -> aHeaderCell.setCellStyle(aHeaderStyle));
					    
					    // Iterates the sorted key set when protein options are on, otherwise the
					    // accession order of the subset map.
					    for (String aGeneID : aGeneIDSet) {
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
				      				aCell.setCellValue(aProteinDetails.getAvgSpectralCountList().get(l));
				      			}
				      			if(isAvgSpectralCountDeviation){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue(aProteinDetails.getAvgSpectralCountDeviationList().get(l));
				      			}
				      			if(isAvgSpectralCountDeviaPerc){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue(aProteinDetails.getAvgSpectralCountDeviaPercList().get(l));
				      			}
				      			if(isLog2RelativeExp){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue(aProteinDetails.getLog2RelativeExpList().get(l));
				      			}
				      			if(isLog2RelativeExpStdDev){
				      				aCell = aRow.createCell(aCellnum++);
				      				aCell.setCellValue(aProteinDetails.getLog2RelativeExpStdDevList().get(l));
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
			 try {
				 aWorkbook.write(aOut);
			 }
			 finally {
				 aOut.close();
			 }
			 // Set only after the workbook has been written. Any exception above leaves it false.
			 itsIsReportGeneratatedSuccessfully = true;
		 }
		 catch (Exception theE) {
			 theE.printStackTrace();
		 }
						
	} // generatePeptidesPrioriryXLSXReport
	
	/**
	 * This method writes an index page at the selected export path and one numbered page per
	 * selected protein set that has results. Each page lists, for every peptide, the peptide's
	 * selected values and then the selected values of each protein containing it. Any exception is
	 * only printed, which leaves the success flag false.
	 */
	public void generatePeptidesPrioriryHTMLReport(ProgressBarInd theProgressBarInd){
		BufferedWriter aBufferedWriter = null, aProteinSetWirter = null;
		try{
			// This starting value is always replaced by each selected index before it is used.
			int aIndex = this.getCurRunIndex();
			int aProteinSetCount = 0;
			int aAllProteinSetCount = 0;
			
			
			GenerateReportParams aGenerateReportParam = itsGenerateReportDialog.getGenerateReportParams();
			
			boolean aHasMultipleResultTypes = piq.hasMultipleResultTypes();
			
			boolean aUseLabelFreeSC         = piq.getUseLabelFreeSC(); 
			boolean aUseIsotopicMS1Quant    = piq.getUseIsotopicMS1Quant();
			boolean aUseLabelFreeMS1Quant   = piq.getUseLabelFreeMS1Quant();
			
			boolean aIsXTandemFileType      = piq.hasXTandemSearchEngine();
			boolean aIsSequestFileType      = piq.hasSequestSearchEngine();
			boolean aIsMascotFileType       = piq.hasMascotSearchEngine();
			
			boolean isProteinGroupNo             = aGenerateReportParam.isProteinGroupNo();
			
			boolean isProteinLength              = aGenerateReportParam.isProteinLength();
			
			boolean isNoOfPeptides               = aGenerateReportParam.isNoOfPeptides();
			
			boolean isProteinScore               = aGenerateReportParam.isProteinScore();
			
			boolean isProteinIsoelectricPoint    = aGenerateReportParam.isProteinIsoelectricPoint();
			
			boolean isSeqCoveragePerc            = aGenerateReportParam.isSeqCoveragePerc();
			
			boolean isProteinGrpProbability      = aGenerateReportParam.isProteinGrpProbability();
			
			boolean isLog2RelativeExp      = aGenerateReportParam.isLog2RelativeExp();
			
			boolean isLog2RelativeExpStdDev      = aGenerateReportParam.isLog2RelativeExpStdDev();
			
			boolean isProteinProbability          = aGenerateReportParam.isProteinProbability();
			
			boolean isProteinWeight              = aGenerateReportParam.isProteinWeight();
			
			boolean isFStats              = aGenerateReportParam.isFStats();
			
			boolean isPValue              = aGenerateReportParam.isPValue();
			
			boolean isTotalSpectraCount      = aGenerateReportParam.isTotalSpectraCount();
			
			boolean isIsoformClassification      = aGenerateReportParam.isIsoformClassification();
			
			boolean isSequenceID              = aGenerateReportParam.isSequenceID();
			boolean isSeqName                 = aGenerateReportParam.isSeqName();
			
			boolean isAvgSpectralCount        = aGenerateReportParam.isAvgSpectralCount();
			
			boolean isAvgSpectralCountDeviation        = aGenerateReportParam.isAvgSpectralCountDeviation();
			
			boolean isAvgSpectralCountDeviaPerc        = aGenerateReportParam.isAvgSpectralCountDeviaPerc();
			
			
					boolean isPeptideRank                       = aGenerateReportParam.isPeptideRank();
					boolean isSpectraQuery                      = aGenerateReportParam.isSpectraQuery();
					boolean isPeptideModifications              = aGenerateReportParam.isModifications();
					boolean isPeptideQuantPepID                 = aGenerateReportParam.isQuantPepID();
					
					boolean isPepSeq                    = aGenerateReportParam.isPepSeq();
					boolean isPeptideParentScanNo       = aGenerateReportParam.isaParentScanNo();
					boolean isPeptideChargeState        = aGenerateReportParam.isChargeState();
					boolean isPeptideNumQuantifiedSpecies = aGenerateReportParam.isNumQuantifiedSpecies();
					boolean isPeptideTotalSpectraCount = aGenerateReportParam.isPeptideTotalSpectraCount();
					boolean isPeptideNumEnzymaticTermini    = aGenerateReportParam.isNumEnzymaticTermini();
					boolean isPeptideBioGroup  = aGenerateReportParam.isBioGroup();
					boolean isPeptideQuantPepRank = aGenerateReportParam.isQuantPepRank();
					boolean isPeptideBiologicalReplicate = aGenerateReportParam.isBiologicalReplicate();
					boolean isPeptideSpectraFile = aGenerateReportParam.isSpectraFile();
					boolean isPepUsedForProteinQuant = aGenerateReportParam.isPepUsedForProteinQuant();
					
					boolean isPeptideSpectraIntensity =  aGenerateReportParam.isSpectraIntensity();
					boolean isPeptideScoreDelta =  aGenerateReportParam.isScoreDelta();
					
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


					
			
			boolean isDecendingProtein              = aGenerateReportParam.isDescendingProtein();
			boolean isPeptideOptions              = aGenerateReportParam.isPeptideOptions();
			boolean isProteinOptions              = aGenerateReportParam.isProteinOptions();
			boolean isMSMSSpectra              = aGenerateReportParam.isMSMSSpectra();
			
			String aFileSeparator   = System.getProperty("file.separator");
			String aExportPath      = aGenerateReportParam.getSelectedPath();
			
			String aImgFileStr = "";
			String aDotPNG 							= MenuBundle.getValue("DOT_PNG");
			
			String aMSMSSpectrumLabelStr 	= MenuBundle.getValue("MS_MS_SPECTRUM");
			
			String aSpectraImagesFolderName			= FileBundle.getValue("MSMS_SPECTRA_IMAGES_FOLDER");
			
			
			Map aGeneIDsGeneDataMap = null;
			Map aGeneIDsGeneDataSubsetMap = null;
			
			TreeMap<String, ProteinDetails> aGeneIDGeneDataSubTreeMap = null;
			
			List aProteinReportList = new ArrayList();
			List aProteinHeaderList = new ArrayList();
			
			int aSortbyProtein = aGenerateReportParam.getProteinSortByValue();
			int aThenbyProtein = aGenerateReportParam.getProteinThenByValue();
			
			List aPeptidesListforReport  = null;
			List aPeptideHeaders = null;
			
			ProteinComparator aProtComparator = null;
			Set<String> aGeneIDSet = null;
			PeptideComparator aPeptideComparator = null;
			
			if(isPeptideOptions){		
				aPeptideComparator = new PeptideComparator(aGenerateReportParam.getPeptideSortByValue(), 
				aGenerateReportParam.getPeptideThenByValue(), aGenerateReportParam.isDescendinPeptide());
			}

			File aIndexFile = null;
			aIndexFile = new File(aExportPath);
			
			File aProteinSetFile = null;
			File aMSMSSpectraImgFile = null;
			
			MSMSSpectraParams aMSMSSpectraParams = aGenerateReportParam.getMSMSSpectraParams();
			
			// The index file is created before any set is processed, so even an early stop or
			// failure leaves a partial index behind.
			aBufferedWriter      = new BufferedWriter(new FileWriter(aIndexFile));
				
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
			aBufferedWriter.write("<table frame=box rules=all width=\"50.0%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
			aBufferedWriter.write("<tr>");
			aBufferedWriter.write("<th border=\"0.5\"> <div>Page No</div> </th>");
			aBufferedWriter.write("<th border=\"0.5\"> <div>Protein Set Name</div> </th>");
			aBufferedWriter.write("</tr>");
			
						
				// Two counters run side by side. aAllProteinSetCount counts every selected set and
				// feeds only the progress text. aProteinSetCount counts only sets with results and
				// becomes the page number. For example, if sets A, B and C are selected and B is
				// empty, the progress text reaches "3 out of 3", but only 1.html (A) and 2.html
				// (C) are written.
				int aTotalProteinSetCount = aGenerateReportParam.getSelectedProteinIndexTreeSet().size();				
				
				Iterator aIterator = aGenerateReportParam.getSelectedProteinIndexTreeSet().iterator();
				while(aIterator.hasNext()){
						
					aIndex = ((Integer)aIterator.next()).intValue();
					
					// The pre-increment happens before the text is built, so the first set shows
					// as 1.
					theProgressBarInd.setString("Protein Set "+ ++aAllProteinSetCount +" out of " + aTotalProteinSetCount);
								
					ProteinSet aProteinSet = piq.getNormalProteins(aIndex);
					
					aGeneIDsGeneDataMap = aProteinSet.getProteinIDProteinDetailsMap();
					piq.fillProteinQuant(aIndex, aGeneIDsGeneDataMap);
					aProteinHeaderList = aProteinSet.getProteinHeaderListForReport(aGenerateReportParam);
					
					aPeptidesListforReport  = aProteinSet.getAllPeptidesListForProteinSet(isMSMSSpectra, aExportPath, aMSMSSpectraParams);	
					
					// The stop request is checked only once per protein set, after that set's data
					// and peptide list have been fetched, so a stop takes effect at the next set
					// rather than mid-page. Both writers are closed as they stand, without closing
					// tags, and the success flag stays false.
					if(piq.isGenerateReportStopped()){
						if(aBufferedWriter!=null){								
							aBufferedWriter.close();
						}
						if(aProteinSetWirter!=null){								
							aProteinSetWirter.close();
						}
						return;
					}
										
					
					aBufferedWriter.write("<tr>");
					aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
					aBufferedWriter.write("<div>");
				// An empty set still gets an index row with its name, but no link and no page of
				// its own.
				if(aGeneIDsGeneDataMap.isEmpty()){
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
				}	else{
					// Page numbers are consecutive over non-empty sets only, so a set's page
					// number is not its position in the selection.
					aProteinSetCount ++;
					aBufferedWriter.write("<a href=" + aProteinSetCount + ".html" + ">" + aProteinSetCount + "</a>");
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("<td border=\"0.5\" align=\"Center\">");
					aBufferedWriter.write("<div>");
					aBufferedWriter.write(aProteinSet.getProteinSetName());					
					aBufferedWriter.write("</div>");
					aBufferedWriter.write("</td>");
					aBufferedWriter.write("</tr>");
					// The page name is relative, so it is joined to the index file's parent
					// directory. This lets the bare "N.html" link in the index and the bare
					// index-file link on the page resolve to each other. The export path therefore
					// has to contain a directory part.
					aProteinSetFile = new File(aProteinSetCount + ".html");
					aProteinSetWirter = new BufferedWriter(new FileWriter(aIndexFile.getParent() + aFileSeparator + aProteinSetFile));					
				}
				
				// This is the same set as aProteinSet, fetched again by index.
				aPeptideHeaders = piq.getNormalProteins(aIndex).getPeptideHeaderListForReport(aGenerateReportParam);				
				
				// Without peptide options, peptides stay in the order
				// getAllPeptidesListForProteinSet returned them.
				if(isPeptideOptions){
					Collections.sort(aPeptidesListforReport, aPeptideComparator);
				}
					
				Iterator aIt = aPeptidesListforReport.iterator();
				aProteinSetWirter.write("<html>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<head><title>");
				aProteinSetWirter.write(aProteinSet.getProteinSetName());
				aProteinSetWirter.write("</title>");
				aProteinSetWirter.write("</head>");
				aProteinSetWirter.write("<body>");
				// The back link uses only the index file's name, which relies on each page sitting
				// beside the index.
				aProteinSetWirter.write("<BR><div align=\"Center\"><B>Page No.:- " + aProteinSetCount + "</B>&nbsp;&nbsp;&nbsp;(<a href = \"" + aIndexFile.getName() + "\">Index Page</a>)</td>");
				aProteinSetWirter.write("<br>");					
				aProteinSetWirter.write("<BR><div align=\"Center\"><B> " + aProteinSet.getProteinSetName() + "</B>" + "</div>");
				aProteinSetWirter.write("<br>");
				aProteinSetWirter.write("<br>");
				
				aProteinSetWirter.write("<div>");
				
				while(aIt.hasNext()){
					
					
					PeptideDetails aPeptideDetails = (PeptideDetails)aIt.next();
					
					// The LinkedHashSet drops duplicate gene IDs and keeps their first-seen order.
					// Every ID returned must be a key in the set's protein map, because the
					// protein row below reads fields from the mapped value.
					aGeneIDSet =new LinkedHashSet(piq.getGeneListFromPeptide(aIndex, aPeptideDetails.getPepSeq(), aPeptideDetails.getModifications()));
					
					aGeneIDsGeneDataSubsetMap = new LinkedHashMap();
					Iterator iterator = aGeneIDSet.iterator();
					String aGeneIDStr;
					while(iterator.hasNext()) {
						aGeneIDStr = iterator.next().toString();
						aGeneIDsGeneDataSubsetMap.put(aGeneIDStr, aGeneIDsGeneDataMap.get(aGeneIDStr));
					}
					
					if(isProteinOptions){
						// Sorting goes through a TreeMap keyed by the comparator. Any two gene IDs
						// the comparator calls equal collapse into one row. Without protein
						// options, rows keep the order returned by getGeneListFromPeptide.
						aProtComparator = new ProteinComparator(aGeneIDsGeneDataSubsetMap,aSortbyProtein, aThenbyProtein, isDecendingProtein);
						aGeneIDGeneDataSubTreeMap = new TreeMap<String, ProteinDetails>(aProtComparator);
						aGeneIDGeneDataSubTreeMap.putAll(aGeneIDsGeneDataSubsetMap);
						aGeneIDSet = aGeneIDGeneDataSubTreeMap.keySet();
						// aGeneIDSet is a key-set view backed by the tree map, so dropping this
						// reference does not empty it.
						aGeneIDGeneDataSubTreeMap = null;
					}				
					// Each peptide gets its own one-row table with a repeated header, followed by
					// a table of the proteins that share that peptide.
					aProteinSetWirter.write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
					aProteinSetWirter.write("<tr>");
					
					Iterator aItr = aPeptideHeaders.iterator();						
				    String peptideCellValue;					
					while(aItr.hasNext()){						
						peptideCellValue = aItr.next().toString();						
						aProteinSetWirter.write("<th border=\"0.5\"> <div>" + peptideCellValue + "</div> </th>");										
					}
					aProteinSetWirter.write("</tr>");		
					
					aProteinSetWirter.write("<tr>");
										
					// Cells are written in a fixed order that has to match the header order from
					// getPeptideHeaderListForReport. Adding or moving a column on only one side
					// shifts every later cell under the wrong heading.
					if(isPeptideRank){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPeptideRank() + "</td>");					
					}
					
					if(isPeptideObsrvdMass){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getObsrvdMass() + "</td>");					
					}
					
					if(isPeptideExpectedMR){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getExpectedMR() + "</td>");						
					}
					
					if(isPeptideCalculatedMR){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getCalculatedMR() + "</td>");						
					}
					
					if(isPeptideMassError){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMassError() + "</td>");						
					}
					

					if(isPeptideChargeState){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getChargeState() + "</td>");						
					}				
					

					// With several result types, each engine present writes its own score, F value
					// and probability cells, so one selected option can produce up to three cells.
					// Score delta is written only when there is a single result type.
					if(aHasMultipleResultTypes){
							
						if(aIsMascotFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotIonsScore() + "</td>");						
							}
							
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getMascotProb() + "</td>");						
							}
						}
						if(aIsSequestFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestXcorr() + "</td>");						
							}
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSequestProb() + "</td>");						
							}
						}
						if(aIsXTandemFileType){
							
							if(isPepScore){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemHyperscore() + "</td>");						
							}
							if(isPeptideFValue){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemFval() + "</td>");						
							}
							if(isPepProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getXTandemProb() + "</td>");						
							}
						}
					}else{
					if(isPepScore){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepScore() + "</td>");						
					}
					
					if(isPeptideScoreDelta){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getScoreDelta() + "</td>");						
					}
					if(isPeptideFValue){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getFValue() + "</td>");						
					}
					if(isPepProbability){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepProbability() + "</td>");						
					}
					}
									
					if(isPepSeq){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepSeq() + "</td>");					
					}
					
					if(isPeptideModifications){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getModifications() + "</td>");					
					}
					
					if(isPeptideNumEnzymaticTermini){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getNumEnzymaticTermini() + "</td>");					
					}
					
					if(isPeptideTotalSpectraCount){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getTotalSpectraCount() + "</td>");					
					}
					if(isPeptideSpectraIntensity){
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraIntensity() + "</td>");						
					}
					
					if(isPeptideTotalIntensity){					
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getTotalIntensity() + "</td>");					
					}
				// The loop length comes from the ion intensity list alone, and the log2 list is
				// read with the same index, so it must be at least as long. The cells alternate
				// per species: with two species and both options on, the order is intensity 1,
				// log2 1, intensity 2, log2 2. With both options off, the loop runs but writes
				// nothing.
				for(int k = 0; k < aPeptideDetails.getQuantSpeciesIonIntensityList().size(); k++){
					
					if(isPeptideQuantSpeciesIonIntensity){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantSpeciesIonIntensityList().get(k) + "</td>");						
					}
					
					if(isPeptideQuantSpecLog2RelExprsn){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantSpecLog2RelExprsnList().get(k) + "</td>");						
					}					
				}
					
					if(isSpectraQuery){
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraQuery() + "</td>");
					}
					
				
				// The used-for-protein-quant column appears only when label-free spectral counting
				// is off, even if the option is selected.
				if(!aUseLabelFreeSC){
						if(isPepUsedForProteinQuant){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getPepUsedForProteinQuant() + "</td>");						
						}						
					}					
					// These quantitation columns appear only in either MS1 quantitation mode. In
					// any other mode the options are ignored.
					if(aUseIsotopicMS1Quant || aUseLabelFreeMS1Quant){					
						if(isPeptideQuantPepID){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantPepID() + "</td>");						
						}
					
						if(isPeptideQuantPepRank){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantPepRank() + "</td>");						
						}
						if(isPeptideQuantScore){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getQuantScore() + "</td>");						
						}
						if(isPeptideNumQuantifiedSpecies){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getNumQuantifiedSpecies() + "</td>");						
						}
						if(isPeptideParentScanNo){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getaParentScanNo() + "</td>");						
						}
					}

					if(isPeptideBioGroup){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getBioGroup() + "</td>");						
					}
					if(isPeptideBiologicalReplicate){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getBiologicalReplicate() + "</td>");						
					}
					if(isPeptideSpectraFile){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getSpectraFile() + "</td>");						
					}
					
					if(isPeptideDBSearchResultFile){						
						aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aPeptideDetails.getDBSearchResultFile() + "</td>");						
					}
					if(isMSMSSpectra){
						
						// This is a filesystem path relative to the export file's parent: images
						// folder, set index, spectra file, then the query plus the PNG extension.
						// For set index 4, spectra file "a" and query "17", it is
						// <folder>/4/a/17<ext>.
						aImgFileStr = aSpectraImagesFolderName + File.separator + aIndex + File.separator + aPeptideDetails.getSpectraFile() + File.separator
						+ aPeptideDetails.getSpectraQuery() + aDotPNG;
						
						aMSMSSpectraImgFile = new File(new File(aGenerateReportParam.getSelectedPath()).getParent() + File.separator + aImgFileStr);
						
						if(aMSMSSpectraImgFile.exists()){
							
							try{
								// The link inside the HTML page always uses forward slashes
								aImgFileStr = aSpectraImagesFolderName + "/" + aIndex + "/" +aPeptideDetails.getSpectraFile() + "/" + aPeptideDetails.getSpectraQuery() + aDotPNG;
								
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\"><a href=\"" + 
										aImgFileStr + "\" target=\"_blank\">" + 
										aMSMSSpectrumLabelStr  + "</a></td>");

							}catch(Exception theE){
								theE.printStackTrace();
							}
						
						}else{
							// An empty cell keeps the row's column count in line with the headers
							// when no image exists.
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">&nbsp;</td>");
						}
						
					}
					
					aProteinSetWirter.write("</tr>");
					aProteinSetWirter.write("</table>");
					aProteinSetWirter.write("<br>");
					
					aProteinSetWirter.write("<table frame=box rules=all width=\"100%\" align=\"Center\" cellpadding=\"0.0\" cellspacing=\"0.0\" border=\"1.0\">");
					aProteinSetWirter.write("<tr>");
					
					aItr = aProteinHeaderList.iterator();						
				    String cellValue;					
					while(aItr.hasNext()){						
						cellValue = aItr.next().toString();						
						aProteinSetWirter.write("<th border=\"0.5\"> <div>" + cellValue + "</div> </th>");										
					}
					aProteinSetWirter.write("</tr>");		
				
					Iterator aGeneIDIterator = aGeneIDSet.iterator();
					
					while(aGeneIDIterator.hasNext()){
						
						aProteinSetWirter.write("<tr>");
						String aGeneID = (String)aGeneIDIterator.next();
						
						ProteinDetails aProteinDetails = (ProteinDetails)aGeneIDsGeneDataSubsetMap.get(aGeneID);
						
						
						if(isProteinGroupNo){
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinGroupNo() + "</td>");
						}
						
						if(isIsoformClassification){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getIsoformClassification() + "</td>");						
						}
						
						if(isSequenceID){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequenceID() + "</td>");						
						}
						if(isSeqName){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSeqName() + "</td>");						
						}
						
						if(isProteinLength){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinLength() + "</td>");						
						}
						
						if(isProteinWeight){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinWeight() + "</td>");						
						}
						
						if(isProteinIsoelectricPoint){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinIsoelectricPoint() + "</td>");						
						}                        
						
						// The per-engine group and protein probabilities are written in addition
						// to the generic ones below, which appear whether or not there are
						// multiple result types. Protein score appears only when there is a single
						// result type.
						if(aHasMultipleResultTypes){
							
							if(aIsMascotFileType){
							
								if(isProteinGrpProbability){						
									aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getMascotGroupProb()+ "</td>");						
								}
							
							if (isProteinProbability){						
									aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getMascotProb() + "</td>");						
							}
						}
						if(aIsSequestFileType){
							
							if(isProteinGrpProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequestGroupProb() + "</td>");						
							}
							
							if (isProteinProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSequestProb() + "</td>");						
							}
						}
						if(aIsXTandemFileType){
							
							if(isProteinGrpProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getXTandemGroupProb()+ "</td>");						
							}
							
							if (isProteinProbability){						
								aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getXTandemProb() + "</td>");						
							}
						}
					}
						
						if (isProteinGrpProbability){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinGrpProbability() + "</td>");						
						}
						
						if (isProteinProbability){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinProbability()+ "</td>");						
						}
						
						if((!aHasMultipleResultTypes) && isProteinScore){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getProteinScore() + "</td>");						
						}
						if (isNoOfPeptides){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getNoOfPeptides() + "</td>");						
						}						
						if(isSeqCoveragePerc){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getSeqCoveragePerc() + "</td>");						
						}
						
						if(isTotalSpectraCount){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getTotalSpectraCount() + "</td>");						
						}
						
						if(isFStats){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getFStats() + "</td>");						
						}
						
						if(isPValue){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getPValue() + "</td>");						
						}
						
						
					// The loop length comes from the average spectral count list, and the other
					// four lists are read with the same k, so each must be at least that long. The
					// selected values for one group are written together before moving to the next
					// k.
					for (int k = 0; k < aProteinDetails.getAvgSpectralCountList().size(); k++){						
						if(isAvgSpectralCount){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountList().get(k) + "</td>");						
						}
						if(isAvgSpectralCountDeviation){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountDeviationList().get(k) + "</td>");						
						}						
						if(isAvgSpectralCountDeviaPerc){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getAvgSpectralCountDeviaPercList().get(k) + "</td>");						
						}						
						if(isLog2RelativeExp){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getLog2RelativeExpList().get(k) + "</td>");						
						}						
						if(isLog2RelativeExpStdDev){						
							aProteinSetWirter.write("<td border=\"0.5\" align=\"Center\">" + aProteinDetails.getLog2RelativeExpStdDevList().get(k) + "</td>");						
						}
					}
					aProteinSetWirter.write("</tr>");
					}
					aProteinSetWirter.write("</table>");
					aProteinSetWirter.write("<br>");
					aProteinSetWirter.write("<br>");					
				}
								
				aProteinSetWirter.write("</div>");
				aProteinSetWirter.write("<BR><div align=\"Center\"><B>Page No.:- " + aProteinSetCount + "</B></td>");				
				aProteinSetWirter.write("</body>");
				aProteinSetWirter.write("</html>");
				aProteinSetWirter.flush();						
				aProteinSetWirter.close();
			}			
				// The success flag is set only after every page is closed and the index is
				// flushed. A stop or an exception anywhere earlier leaves it false.
				aBufferedWriter.write("</table>");
				aBufferedWriter.write("</div>");
				aBufferedWriter.write("</body>");
				aBufferedWriter.write("</html>");
				aBufferedWriter.flush();				
				itsIsReportGeneratatedSuccessfully = true;
				aBufferedWriter.close();							
			}catch(Exception theE){
				theE.printStackTrace();
			}finally{
				closeReportWriters(aBufferedWriter, aProteinSetWirter);
			}
		}
	
	public boolean isGenerateReportInProgress(){
		return this.isGenerateReportInProgress;
	}
}
