/*
 * Shows one peptide's fragment spectrum as a chart above a fragment table, with a left column of
 * options for ion series, fragment charge states, mass tolerance, minimum intensity percentile,
 * peak labelling and neutral losses. Clicking View Chart checks the two numeric fields and passes
 * every option, the selected neutral-loss rows and this frame to the ProteinSetViewer parent's
 * loadSpectralViewer. The chart and table are filled through createScatterChart, setLabels,
 * showChart and showTable; createScatterChart must come before showChart or setLabels because both
 * use the chart model it builds. Query id, source and result files, peptide, observed mass and
 * spreadsheet live in fields set by the constructor, reInit or the setters, and are read when the
 * chart is built and when export file names are formed. Prev, Next and Toggle delegate to the
 * parent with the stored peptide row and caller, and File exports the chart as PNG or the fragment
 * table as tab-separated text.
 */
package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.Masses;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Helper.DynamicTable;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.aone.face.uiForm.ProteoIQGUI;
import com.aone.face.uiForm.utilClass.UtilMain;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.help.AboutBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;

/**
 * Also a JFreeChart mouse listener (a click on a chart item opens the protein viewer) and the
 * owner passed to ImageExportUtility when a plot is exported.
 */
public class SpectralViewerGUI extends javax.swing.JFrame implements ChartMouseListener, ImageExportOwner
{
    /**
     * May be null in the constructor and reInit, which guard their export-path reads; the button
     * handlers, View Chart, setExportPath and chart clicks call it without a check, so those need
     * a non-null parent.
     */
    private ProteinSetViewer parent;
    /**
     * Export directory: copied from the parent, replaced by setExportPath, by the spreadsheet
     * chooser, or by the working directory when it no longer exists at plot export.
     */
    private String defaultDir;
    /**
     * An empty value tells Export Plot to derive the name from the source file and query id the
     * next time it runs.
     */
    private String defaultImageName;

    /**
     * Null until createScatterChart runs; showChart and setLabels dereference it.
     */
    private SpectralViewerChart svChart;
    
    /**
     * Forms part of both export file names and is passed to the parent for navigation and
     * toggling.
     */
    private String sSourceFile;
    private String sResultFile;
    /**
     * Second part of the export file names, between the source file name and the extension.
     */
    private String sQueryId;
    /**
     * Peptide and observed mass are passed unchanged to SpectralViewerChart in createScatterChart.
     */
    private String sPeptide;
    private String sObservedMass;
    /**
     * Spectrum data handed to the chart model; replacing it has no effect until createScatterChart
     * runs again.
     */
    private SpreadsheetData sheet;
    /**
     * Lets the anonymous View Chart listener hand this frame to the parent. It is assigned after
     * initComponents2 registers that listener, which is fine because the listener only reads it on
     * a click.
     */
    private final SpectralViewerGUI myself;
    /**
     * One inner list per table row, each holding one Color per column; ColorRenderer indexes it by
     * row and column, so it must match the table built in showTable.
     */
    private ArrayList alTableColors;
    /**
     * Used only by exportTable: no grouping separators and at most four fraction digits, so
     * 1234.56789 is written as 1234.5679.
     */
    private DecimalFormat decimalFormat;

    /**
     * Null until showTable; the resize handler checks for that before fitting column widths.
     */
    private DynamicTable dTable;

    /**
     * The peptide's row in the parent, sent back on Prev, Next and Toggle so the parent can pick
     * the neighbouring peptide.
     */
    private int peptideRowNum;
    /**
     * Opaque object stored only to be handed back to the parent on Prev and Next.
     */
    private Object caller;
    
    public SpectralViewerGUI(ProteinSetViewer _parent, String _sQueryId, String _sSourceFile, String _sResultFile, SpreadsheetData _sheet, String _sPeptide, String _sObsMass, boolean _bVertLabels, int _iPeptideRowNum, Object _caller)
    {
        // Both init methods must run first: they create the table and check boxes that the lines
        // below configure, and initComponents2 registers the View Chart listener.
        initComponents();
        initComponents2();
        parent = _parent;
        // With a null parent defaultDir stays null.
        if (parent != null) defaultDir = parent.getExportPath();
        defaultImageName = "";
        sSourceFile = _sSourceFile;
        sResultFile = _sResultFile;
        sQueryId = _sQueryId;
        sPeptide = _sPeptide;
        sObservedMass = _sObsMass;
        sheet = _sheet;
        myself = this;
        // Replaces the placeholder model from initComponents with the preset losses at
        // monoisotopic masses; any edits made to the old model are discarded.
        initTableModel(0); // monoisotopic
        decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(4);
        // The vertical-label choice is given by the caller rather than left at the unchecked
        // default.
        jCBVertLabels.setSelected(_bVertLabels);
        peptideRowNum = _iPeptideRowNum;
        caller = _caller;
    }

    /**
     * Points an existing frame at another peptide. Unlike the constructor it leaves the loss
     * table, option boxes, caller and current chart untouched, and it clears defaultImageName so
     * the next plot export derives a fresh name.
     */
    public void reInit(String _sQueryId, String _sSourceFile, String _sResultFile, SpreadsheetData _sheet, String _sPeptide, String _sObsMass, int _iPeptideRowNum )
    {
        if (parent != null) defaultDir = parent.getExportPath();
        defaultImageName = "";
        sSourceFile = _sSourceFile;
        sResultFile = _sResultFile;
        sQueryId = _sQueryId;
        sPeptide = _sPeptide;
        sObservedMass = _sObsMass;
        sheet = _sheet;
        peptideRowNum = _iPeptideRowNum;
    }
    
    /**
     * This setter and the four after it only replace the stored field; the chart shown does not
     * change until createScatterChart and showChart run again.
     */
    public void setQueryId(String _sQueryId)
    {
        sQueryId = _sQueryId;
    }

    public void setSourceFile(String _sSourceFile)
    {
        sSourceFile = _sSourceFile;
    }

    public void setResultFile(String _sResultFile)
    {
        sResultFile = _sResultFile;
    }

    public void setPeptide(String _sPeptide)
    {
        sPeptide = _sPeptide;
    }

    public void setObservedMass(String _sObsMass)
    {
        sObservedMass = _sObsMass;
    }
    
    public void setSpreadsheet(SpreadsheetData _sheet)
    {
        sheet = _sheet;
    }

    /**
     * Builds a 15-row, two-column model: four preset losses with labels and masses from Masses,
     * then eleven empty rows for losses typed in or added by addNeutralLoss. A mass type of 0
     * picks monoisotopic masses and any other value picks average masses. The two glyco rows get a
     * trailing asterisk, which matches the legend in jLabel6; masses are stored as strings, not
     * numbers.
     */
    private void initTableModel(int _iMassType)
    {
        // Setting a new model also drops any current row selection.
        jTable1.setModel(new DefaultTableModel( new Object[][] 
            {
                {Masses.PHOSPHATE1_LABEL, _iMassType == 0 ? Double.toString(Masses.PHOSPHATE1_MONO_MASS) : Double.toString(Masses.PHOSPHATE1_AVG_MASS)},
                {Masses.PHOSPHATE2_LABEL, _iMassType == 0 ? Double.toString(Masses.PHOSPHATE2_MONO_MASS) : Double.toString(Masses.PHOSPHATE2_AVG_MASS)},
                {Masses.GLYCO1_LABEL, _iMassType == 0 ? Double.toString(Masses.GLYCO1_MONO_MASS) + "*" : Double.toString(Masses.GLYCO1_AVG_MASS) + "*"},
                {Masses.GLYCO2_LABEL, _iMassType == 0 ? Double.toString(Masses.GLYCO2_MONO_MASS) + "*" : Double.toString(Masses.GLYCO2_AVG_MASS) + "*"},
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2],
                new Object[2]
            },
            new String []
            {
                "Mod", "Loss (+1)"
            }
        ));            
    }

    /**
     * Writes a loss into the first row whose Mod cell is null; a row holding an empty string
     * counts as used. With the four presets and nothing else, the first call fills row 4.
     */
    public void addNeutralLoss(String _sLabel, double _dMass)
    {
        DefaultTableModel model = (DefaultTableModel)jTable1.getModel();
        int iInx = 0;
        // If the scan runs past the last row (all 15 filled), a new row is inserted at the end, so
        // the table grows rather than overwriting an entry.
        while ( (iInx < model.getRowCount()) && (model.getValueAt(iInx, 0) != null) )
        {
            iInx++;
        }
        // If model is full, add extra row, otherwise enter values
        if (iInx == model.getRowCount()) model.insertRow(iInx, new Object[] {_sLabel, Double.toString(_dMass)});
        else
        {
            model.setValueAt(_sLabel, iInx, 0);
            // The mass is kept as text from Double.toString, matching how initTableModel stores
            // the preset masses.
            model.setValueAt(Double.toString(_dMass), iInx, 1);
        }
    }
    
    /**
     * Returns one [label, mass] pair for each selected row whose two cells are both non-null and
     * non-empty, in selection order. It counts in a first pass so the array is sized exactly; with
     * rows 0 and 5 selected and row 5 blank, the result has one row.
     */
    public Object[][] getSelectedNeutralLosses()
    {
        Object[][] objArray;
        int iSelCount = 0;
        // Count number of selected modifications (need check because of possibility of null values)
        for (int i=0; i<jTable1.getSelectedRowCount(); i++)
        {
            // Both cells must hold something, so a label without a mass or a mass without a label
            // is skipped.
            if ( (jTable1.getValueAt(jTable1.getSelectedRows()[i], 0) != null) && (!jTable1.getValueAt(jTable1.getSelectedRows()[i], 0).equals("")) )
            {
                if ( (jTable1.getValueAt(jTable1.getSelectedRows()[i], 1) != null) && (!jTable1.getValueAt(jTable1.getSelectedRows()[i], 1).equals("")) )
                {
                    iSelCount++;
                }
            }
        }
        // Callers get null, not an empty array, when nothing usable is selected; View Chart passes
        // that null on to the parent.
        if (iSelCount == 0) return null;
        // Gather info
        objArray = new Object[iSelCount][2];
        // Second pass repeats the same test, so iCnt ends equal to iSelCount and every array row
        // is filled.
        int iCnt = 0;
        for (int i=0; i<jTable1.getSelectedRowCount(); i++)
        {
            if ( (jTable1.getValueAt(jTable1.getSelectedRows()[i], 0) != null) && (!jTable1.getValueAt(jTable1.getSelectedRows()[i], 0).equals(""))
                    && (jTable1.getValueAt(jTable1.getSelectedRows()[i], 1) != null) && (!jTable1.getValueAt(jTable1.getSelectedRows()[i], 1).equals("")) )
            {
                objArray[iCnt][0] = jTable1.getValueAt(jTable1.getSelectedRows()[i], 0);
                objArray[iCnt][1] = jTable1.getValueAt(jTable1.getSelectedRows()[i], 1);
                iCnt++;
            }
        }
        return objArray;
    }
     
    /**
     * Copies every row, empty ones included as nulls, so the result always has as many rows as the
     * model.
     */
    public Object[][] getAllNeutralLosses()
    {
        Object[][] objArray = new Object[jTable1.getModel().getRowCount()][2];
        // Copy all losses
        for (int i=0; i<jTable1.getModel().getRowCount(); i++)
        {
            objArray[i][0] = jTable1.getValueAt(i, 0);
            objArray[i][1] = jTable1.getValueAt(i, 1);
        }
        return objArray;        
    }  
    
    /**
     * Collects selected row numbers in ascending order; the array length equals the number of
     * selected rows, so every slot is filled.
     */
    public int[] getSelectedNeutralLossIndices()
    {
        int[] indices = new int[jTable1.getSelectedRows().length];
        int iCnt = 0;
        for (int i=0; i < jTable1.getModel().getRowCount(); i++)
        {
            if (jTable1.getSelectionModel().isSelectedIndex(i)) indices[iCnt++] = i;                    
        }
        return indices;
    }
    
    /**
     * Accepts the shapes returned by getAllNeutralLosses and getSelectedNeutralLossIndices. values
     * must not have more rows than the model, since writing past the last row throws, and the
     * given indices are added to the current selection rather than replacing it.
     */
    public void setAllNeutralLosses(Object[][] values, int[] selectedIndices)
    {
        for (int i=0; i<values.length; i++)
        {
            for (int j=0; j<values[i].length; j++)
            {
                jTable1.getModel().setValueAt(values[i][j], i, j);
            }
        }
        for (int i=0; i<selectedIndices.length; i++)
        {
            jTable1.getSelectionModel().addSelectionInterval(selectedIndices[i], selectedIndices[i]);
        }
    }

    public void resetBottomPaneDividor()
    {
        // A negative value is not a pixel position: JSplitPane treats values below zero as a reset
        // toward the preferred size of the top component, here the fragment table.
        jSplitPane3.setDividerLocation(-120);
    }
    
    public int getDividerLocation()
    {
        // Divider between the chart and the table area below it.
        return jSplitPane2.getDividerLocation();
    }
    
    public void setDividerLocation(int iLoc)
    {
        jSplitPane2.setDividerLocation(iLoc);
    }
    
    public Dimension getDimension()
    {
        return this.getSize();
    }
    
    public void setDimension(Dimension _d)
    {
        // Setting the preferred size as well means a later pack keeps this size instead of
        // shrinking the frame.
        this.setPreferredSize(_d);
        this.setSize(_d);
    }
    
    @Override
    public Point getLocation()
    {
        return super.getLocation();
    }
    
    @Override
    public void setLocation(Point _p)
    {
        super.setLocation(_p);
    }
    
    public String getQueryId()
    {
        return sQueryId;
    }
    
    public String getResultFile()
    {
        return sResultFile;
    }
    
    public String getSourceFile()
    {
        return sSourceFile;
    }

    public SpreadsheetData getSpreadsheet()
    {
        return sheet;
    }

    public boolean getLabelMz()
    {
        return jCBShowMz.isSelected();
    }

    public void setLabelMz(boolean _bVal)
    {
        jCBShowMz.setSelected(_bVal);
    }

    /**
     * Builds the whole component tree: jSplitPane1 holds the options column on the left and
     * jSplitPane2 on the right; jSplitPane2 puts the chart over jSplitPane3, which stacks the
     * fragment table over a fixed button bar. It also creates the File and Help menus.
     */
    private void initComponents()
    {                          
        buttonGroup1 = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanelComponentHolder = new JPanel();
        jLabel3 = new JLabel();
        jTF_MinIntPercentile = new JTextField();
        jLabel5 = new JLabel();
        jTF_FragTolerance = new JTextField();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jButtonViewChart = new JButton();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jCBShowMz = new JCheckBox();
        jCB_LabelAllNLs = new JCheckBox();
        jCBVertLabels = new JCheckBox();
        jCBLabelReporterIons = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jCB_Plus1 = new JCheckBox();
        jCB_Plus2 = new JCheckBox();
        jCB_Plus3 = new JCheckBox();
        jCB_Plus4 = new JCheckBox();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jCB_AIons = new JCheckBox();
        jCB_XIons = new JCheckBox();
        jCB_BIons = new JCheckBox();
        jCB_YIons = new JCheckBox();
        jCB_CIons = new JCheckBox();
        jCB_ZIons = new JCheckBox();
        jCBLabelReporterRegionOnly = new JCheckBox();
        jSplitPane2 = new JSplitPane();
        chartPanel = new JPanel();
        jLabel4 = new JLabel();
        jSplitPane3 = new JSplitPane();
        jScrollPaneFragTable = new JScrollPane();
        jPanel4 = new JPanel();
        jButtonPrevScan = new JButton();
        jButtonNextScan = new JButton();
        jButtonToggleChecked = new JButton();
        jMenuBar2 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemExportPlot = new JMenuItem();
        jMenuItemExportSpreadsheet = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem5 = new JMenuItem();

        // Overridden at the end of initComponents2 by DISPOSE_ON_CLOSE, so closing this frame does
        // not end the application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // After each resize the fragment table's columns are refitted to the scroll pane.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jSplitPane1.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Options column width in pixels on systems other than MAC_OS.
        jSplitPane1.setDividerLocation(180);
        // On MAC_OS the options column starts wider, at 215 instead of 180.
        if (PApplication.itsOS == IAppParameters.MAC_OS) 
        {
            jSplitPane1.setDividerLocation(215);
            jSplitPane1.setAutoscrolls(true);
        }
        
        jPanel2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Keeps the options column from collapsing below 100 by 100 pixels.
        jPanel2.setMinimumSize(new Dimension(100, 100));

        jPanelComponentHolder.setOpaque(false);

        jLabel3.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel3.setHorizontalAlignment(JLabel.LEFT);
        jLabel3.setText("<html>Minimum Intensity <br>         Percentile:</html>");

        // Starts at 75, but getMinIntPercentile resets invalid input to 90, not to this value.
        jTF_MinIntPercentile.setText("75");

        jLabel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(JLabel.LEFT);
        jLabel5.setText("<html>Fragment Mass<br>Tolerance:</html>");

        // Same value that getFragTolerance restores after invalid input.
        jTF_FragTolerance.setText("0.5");

        // Placeholder model; the constructor replaces it right away with initTableModel(0), so
        // changes here never reach the user.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {"H(3) O(4) P", ""},
                {"H O(3) P", null},
                {"Hex", null},
                {"HexNAc", null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Mod", "Loss (+1)"
            }
        ));
        jTable1.setGridColor(new Color(255, 255, 255));
        // Fixed column order keeps column 0 as Mod and column 1 as Loss, which every neutral-loss
        // method reads by index.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);

        jButtonViewChart.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        // Its click handler is attached in initComponents2 as a mouse listener.
        jButtonViewChart.setText("View Chart");

        jLabel6.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        jLabel6.setText("<html><i><font size=\"4\"><b>*</b></font> by mass means search<br>for multiple losses</i></html>");

        jLabel7.setFont(new Font("Tahoma", 1, 13)); // NOI18N
        jLabel7.setText("Selected Neutral Losses");

        jCBShowMz.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jCBShowMz.setText("Label peaks with m/z");
        jCBShowMz.setOpaque(false);

        jCB_LabelAllNLs.setText("Label regardless of intensity");
        jCB_LabelAllNLs.setOpaque(false);

        jCBVertLabels.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jCBVertLabels.setText("Vertical peak labels");
        jCBVertLabels.setOpaque(false);

        jCBLabelReporterIons.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jCBLabelReporterIons.setText("Label Reporter Ions");
        jCBLabelReporterIons.setOpaque(false);
        // Keeps the Label Region Only box enabled exactly while this box is checked.
        jCBLabelReporterIons.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCBLabelReporterIonsActionPerformed(evt);
            }
        });

        jPanel1.setOpaque(false);

        jLabel1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("Fragment Charge States:");

        // Only +1 fragments are chosen by default.
        jCB_Plus1.setSelected(true);
        jCB_Plus1.setText("+1");
        jCB_Plus1.setOpaque(false);

        jCB_Plus2.setText("+2");
        jCB_Plus2.setOpaque(false);

        jCB_Plus3.setText("+3");
        jCB_Plus3.setOpaque(false);

        // The fourth box covers every fragment charge above 3.
        jCB_Plus4.setText("> +3");
        jCB_Plus4.setOpaque(false);

        // Lays out the charge boxes in two columns, +1 over +3 and +2 over +4, under their
        // heading.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCB_Plus1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCB_Plus3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCB_Plus2)
                            .addComponent(jCB_Plus4)))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCB_Plus2)
                        .addComponent(jCB_Plus1))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jCB_Plus4)
                            .addComponent(jCB_Plus3))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel3.setOpaque(false);

        jLabel2.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText("Ion Series:");

       
        // A, C, X and Z start unchecked; B and Y start checked.
        jCB_AIons.setText("A");
        jCB_AIons.setOpaque(false);
        jCB_XIons.setText("X");
        jCB_XIons.setOpaque(false);
        jCB_BIons.setSelected(true);
        jCB_BIons.setText("B");
        jCB_BIons.setOpaque(false);
        jCB_YIons.setSelected(true);
        jCB_YIons.setText("Y");
        jCB_YIons.setOpaque(false);
        jCB_CIons.setText("C");
        jCB_CIons.setOpaque(false);
        jCB_ZIons.setText("Z");
        jCB_ZIons.setOpaque(false);
        
        // Three columns pair A with X, B with Y and C with Z, so the top row reads A B C and the
        // bottom row X Y Z.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCB_XIons, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCB_AIons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jCB_YIons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCB_BIons, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                		.addComponent(jCB_ZIons)
                		.addComponent(jCB_CIons))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                	.addComponent(jCB_CIons)
                    .addComponent(jCB_BIons)
                    .addComponent(jCB_AIons))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                	.addComponent(jCB_ZIons)
                    .addComponent(jCB_YIons)
                    .addComponent(jCB_XIons))
                .addContainerGap())
        );

        // Starts checked but disabled; it becomes usable only once Label Reporter Ions is checked
        // or setEnableReporterQuant enables it.
        jCBLabelReporterRegionOnly.setSelected(true);
        jCBLabelReporterRegionOnly.setText("Label Region Only");
        jCBLabelReporterRegionOnly.setEnabled(false);
        jCBLabelReporterRegionOnly.setOpaque(false);

        // From top to bottom the options column holds the charge panel, ion panel, percentile
        // field, tolerance field, three labelling boxes with the region box indented, the
        // neutral-loss heading, the label-all box, a 105-pixel loss table, the asterisk legend and
        // the View Chart button.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jCBShowMz)
            .addComponent(jCBVertLabels)
            .addComponent(jCBLabelReporterIons)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jCBLabelReporterRegionOnly))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTF_FragTolerance)
                    .addComponent(jTF_MinIntPercentile, GroupLayout.DEFAULT_SIZE, 34, Short.MAX_VALUE)))
            .addComponent(jLabel7)
            .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCB_LabelAllNLs, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(27, Short.MAX_VALUE))
        );
        jPanelComponentHolderLayout.setVerticalGroup(
        	jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelComponentHolderLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGap(17, 17, 17)
                .addGroup(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTF_FragTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jCBShowMz)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCBVertLabels)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCBLabelReporterIons)
                .addGap(0, 0, 0)
                .addComponent(jCBLabelReporterRegionOnly)
                .addGap(11, 11, 11)
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCB_LabelAllNLs, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonViewChart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // Wraps the options column in standard container gaps on all sides.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelComponentHolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel2);

        // Starts the chart 450 pixels tall; a resize weight of 0.75 gives the chart three quarters
        // of any height change, so growing the frame by 100 pixels adds 75 to the chart and 25
        // below.
        jSplitPane2.setDividerLocation(450);
        jSplitPane2.setDividerSize(7);
        jSplitPane2.setOrientation( JSplitPane.VERTICAL_SPLIT );
        jSplitPane2.setResizeWeight(0.75);
        jSplitPane2.setOneTouchExpandable(true);

        // Placeholder holding only an instruction label; showChart replaces it with a JFreeChart
        // ChartPanel.
        chartPanel.setOpaque(false);

        jLabel4.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel4.setText("Select Options on the left and then click \"View Chart\"");

        GroupLayout chartPanelLayout = new GroupLayout(chartPanel);
        chartPanel.setLayout(chartPanelLayout);
        chartPanelLayout.setHorizontalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartPanelLayout.createSequentialGroup()
                .addContainerGap(134, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addGap(108, 108, 108))
        );
        chartPanelLayout.setVerticalGroup(
            chartPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(chartPanelLayout.createSequentialGroup()
                .addGap(143, 143, 143)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(163, Short.MAX_VALUE))
        );

        jSplitPane2.setTopComponent(chartPanel);

        // A zero-width, disabled divider cannot be dragged, and a resize weight of 1.0 gives all
        // extra height to the fragment table so the button bar keeps its height.
        jSplitPane3.setDividerLocation(120);
        jSplitPane3.setDividerSize(0);
        jSplitPane3.setOrientation( JSplitPane.VERTICAL_SPLIT );
        jSplitPane3.setResizeWeight(1.0);
        jSplitPane3.setEnabled(false);
        jSplitPane3.setTopComponent(jScrollPaneFragTable);

        // Pins the button bar at 50 pixels high whatever the width.
        jPanel4.setMaximumSize(new Dimension(32767, 50));
        jPanel4.setMinimumSize(new Dimension(0, 50));
        jPanel4.setPreferredSize(new Dimension(725, 50));

        jButtonPrevScan.setText("Prev Peptide");
        jButtonPrevScan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrevScanActionPerformed(evt);
            }
        });

        jButtonNextScan.setText("Next Peptide");
        jButtonNextScan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextScanActionPerformed(evt);
            }
        });

        // Toggle sits on the left; Prev and Next are pushed to the right by a stretchable gap.
        jButtonToggleChecked.setText("Toggle Peptide Checked");
        jButtonToggleChecked.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonToggleCheckedActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonToggleChecked)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 353, Short.MAX_VALUE)
                .addComponent(jButtonPrevScan)
                .addGap(18, 18, 18)
                .addComponent(jButtonNextScan)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonNextScan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonPrevScan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonToggleChecked, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jSplitPane3.setBottomComponent(jPanel4);

        jSplitPane2.setRightComponent(jSplitPane3);

        jSplitPane1.setRightComponent(jSplitPane2);

        jMenuBar2.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        jMenuFile.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuFile.setText("File");

        jMenuItemExportPlot.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportPlot.setText("Export Plot");
        // Both export items stay disabled until showChart has built a chart to export.
        jMenuItemExportPlot.setEnabled(false);
        jMenuItemExportPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportPlotActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportPlot);

        jMenuItemExportSpreadsheet.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItemExportSpreadsheet.setText("Export Spreadsheet");
        jMenuItemExportSpreadsheet.setEnabled(false);
        jMenuItemExportSpreadsheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemExportSpreadsheetActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExportSpreadsheet);

        jMenuBar2.add(jMenuFile);
        jMenuHelp.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuHelp.setText("Help");

        jMenuItem3.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem3.setText("Help Contents");
        // The listener is attached only when hb_PSV is non-null; otherwise Help Contents does
        // nothing when clicked.
        if (ProteoIQGUI.hb_PSV != null) jMenuItem3.addActionListener(new CSH.DisplayHelpFromSource(ProteoIQGUI.hb));
        jMenuHelp.add(jMenuItem3);

        jMenuItem5.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jMenuItem5.setText("About");
        jMenuItem5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the about box over a new frame with a title built from the "About"
                // resource string and the application name.
                new AboutBox(new JFrame(), Application.RES_LABEL.getString("About") + " " + (String)Application.PROD_INFO_HASHMAP.get("appName"));
            }
        });
        jMenuHelp.add(jMenuItem5);

        jMenuBar2.add(jMenuHelp);

        setJMenuBar(jMenuBar2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The outer split pane fills the content pane, starting at 911 by 631 pixels.
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 631, Short.MAX_VALUE)
        );

        // Only on WIN_OS is the frame packed here. Otherwise its size comes from setBounds
        // in initComponents2.
        if (PApplication.itsOS == IAppParameters.WIN_OS) 
        {
            this.pack();
        }        
    }                     

    /**
     * Renders the chart at twice the panel's on-screen size, so a 700 by 450 panel gives a 1400 by
     * 900 PNG; if the panel has not been laid out yet it falls back to 800 by 600. It needs
     * showChart to have run, since before that chartPanel is a plain JPanel and the cast fails.
     */
    public void writePngFile(OutputStream out) throws IOException
    {
        if ( (chartPanel.getWidth() > 0) && (chartPanel.getHeight() > 0) ) 
                ChartUtilities.writeChartAsPNG(out, ((ChartPanel)chartPanel).getChart(), chartPanel.getWidth() * 2, chartPanel.getHeight() * 2);
        else ChartUtilities.writeChartAsPNG(out, ((ChartPanel)chartPanel).getChart(), 800, 600);
    }

    /**
     * Opens the image export dialog with a proposed file in the export directory and the current
     * chart. Any exception thrown while setting it up is shown in a message dialog instead of
     * propagating.
     */
    private void jMenuItemExportPlotActionPerformed(ActionEvent evt)                                                    
    {                                                        
        // A directory that no longer exists is replaced by the working directory, and that
        // replacement is kept for later exports.
        if (!new File(defaultDir).exists()) defaultDir = System.getProperty("user.dir");
        try
        {
            // A derived name joins source file, query id and extension, so "run1.raw" and "123"
            // give "run1.raw.123.png".
            if (defaultImageName.equals("")) defaultImageName = sSourceFile + "." + sQueryId + ".png";
            File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
            new ImageExportUtility(this, outFile, ((ChartPanel)chartPanel).getChart(), defaultImageName).setVisible(true);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "The plot could not be exported.\n" + e.getMessage());
        }
    }                                                                                       

    /**
     * Writes a header line of column names, then one line per row, with cells separated by tabs
     * and each line ended by a bare newline. The separator starts empty and becomes a tab after
     * the first cell, so lines never begin with a tab.
     */
    private void exportTable(OutputStreamWriter _out) throws IOException
    {
        String sw;
        // The table is taken from the viewport, where showTable installs dTable.
        DynamicTable dTable1 = ((DynamicTable)jScrollPaneFragTable.getViewport().getView());
        sw = "";
        for (int j=0; j<dTable1.getColumnCount(); j++)
        {
            _out.write(sw + dTable1.getModel().getColumnName(j));
            sw = "\t";
        }
        _out.write("\n");
        for (int i=0; i<dTable1.getRowCount(); i++)
        {
            sw = "";
            for (int j=0; j<dTable1.getColumnCount(); j++)
            {
                if (dTable1.getValueAt(i,j) instanceof Double)
                {
                    // Doubles get the four-digit export format; other values are concatenated
                    // as-is, so a null cell is written as the text "null".
                    _out.write(sw + decimalFormat.format(dTable1.getValueAt(i,j)));
                }
                else
                {
                    _out.write(sw + dTable1.getValueAt(i,j));                    
                }
                sw = "\t";
            }
            _out.write("\n");
        }
    }

    /**
     * Lets the user choose a directory, not a file; the spreadsheet is written there as source
     * file, query id and ".txt", replacing any file of that name.
     */
    private void jMenuItemExportSpreadsheetActionPerformed(ActionEvent evt)
    {
        // A missing directory makes JFileChooser open in the user's default directory; defaultDir
        // keeps its value for the next export.
        JFileChooser chooser = new JFileChooser(new File(defaultDir).exists() ? defaultDir : null);
        // Directory-only mode means the chosen file is the target folder itself.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // The chosen folder becomes the default for later plot and spreadsheet exports in this
            // frame, but unlike setExportPath it is not passed to the parent.
            defaultDir = chooser.getSelectedFile().getAbsolutePath();
            try
            {
                File outFile = new File(defaultDir + File.separatorChar + sSourceFile + "." + sQueryId + ".txt");
                OutputStream fout = new FileOutputStream (outFile);
                OutputStream bout = new BufferedOutputStream (fout);
                // "8859_1" is Java's name for ISO-8859-1, so characters outside Latin-1 are
                // written as question marks.
                OutputStreamWriter out = new OutputStreamWriter(bout, "8859_1");
                try
                {
                    exportTable(out);
                    out.flush();
                }
                finally
                {
                    // Closing the writer closes the buffered and file streams beneath it, and the
                    // finally block runs even when a write fails.
                    out.close();
                }
            }
            catch (IOException e)
            {
                // Failures to open or write the file are reported in a dialog; no partial-file
                // cleanup is done.
                JOptionPane.showMessageDialog(this, "The spreadsheet could not be exported.\n" + e.getMessage());
            }
        }
    }                                      

    private void jCBLabelReporterIonsActionPerformed(ActionEvent evt)                                                     
    {                                                         
        // Region-only labelling only makes sense while reporter ions are labelled, so its box
        // follows this one.
        jCBLabelReporterRegionOnly.setEnabled(jCBLabelReporterIons.isSelected());
    }                                                    

    private void formComponentResized(ComponentEvent evt)
    {                                     
        // Columns can only be refitted once showTable has created the table.
        if (dTable != null)
        {
            dTable.setColumnWidth(jScrollPaneFragTable);
        }
    }                                    

    private void jButtonPrevScanActionPerformed(ActionEvent evt)                                                
    {                                                    
        goBack();
    }                                               

    private void jButtonNextScanActionPerformed(ActionEvent evt)                                                
    {                                                    
        goNext();
    }                                               

    private void jButtonToggleCheckedActionPerformed(ActionEvent evt)                                                     
    {                                                         
        // The parent flips the checked state of this frame's peptide row in its own table.
        parent.toggleSelectedRow(peptideRowNum, sSourceFile);
    }                                                    

    public void goBack()
    {
        // The parent decides which peptide comes before this row and source file, and receives
        // caller back unchanged.
        parent.showPrevMS2Spectra(peptideRowNum, sSourceFile, caller);
    }

    public void goNext()
    {
        parent.showNextMS2Spectra(peptideRowNum, sSourceFile, caller);
    }
    
    /**
     * Finishes setup after initComponents: locks the options column width, sets title, icon and a
     * centered window size, switches closing to dispose, and wires View Chart. It must run before
     * the constructor assigns fields, which it does not read.
     */
    public void initComponents2()
    {
        // Disabling the outer split pane stops the user from dragging the options column divider.
        jSplitPane1.setEnabled(false);
        // Minimum and maximum are pinned to the holder's current size so the column keeps its
        // width.
        jSplitPane1.getLeftComponent().setMinimumSize(jPanelComponentHolder.getSize());
        jSplitPane1.getLeftComponent().setMaximumSize(jPanelComponentHolder.getSize());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("DaltaVio - Spectra Viewer");
        setAlwaysOnTop(false);
        setName("DaltaVio Charts"); // NOI18N
        setIconImage(UtilMain.createImageIcon("/com/aone/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 910 by 673 window: on a 1920 by 1080 screen it sits at x = 505 and y = 203.
        setBounds((screenSize.width-910)/2, (screenSize.height-673)/2, 910, 673);
        if (PApplication.itsOS == IAppParameters.MAC_OS)
        {
            // On MAC_OS the size becomes the preferred width plus 35 and the preferred
            // height, replacing 910x673 but keeping the centered position.
            setSize(new Dimension(getPreferredSize().width+35, getPreferredSize().height));
        }        
        // Final close operation, overriding the two EXIT_ON_CLOSE settings made earlier.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // A mouse listener rather than an action listener, so only a real mouse click triggers the
        // chart; pressing Space on the focused button does not.
        jButtonViewChart.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                double dMinIntPercentile = 0;
                double dFragTolerance = 0;
                try
                {
                    // Each getter shows its own dialog and returns -1 on bad input; both run
                    // before the check, so two bad fields give two dialogs before the click is
                    // dropped.
                    dMinIntPercentile = getMinIntPercentile();
                    dFragTolerance = getFragTolerance();
                    if ( (dMinIntPercentile == -1) || (dFragTolerance == -1) ) return;
                }
                catch (Exception e)
                {
                    // Any other exception from the getters also drops the click without a message.
                    return;
                }
                // Sends every option to the parent; the neutral-loss argument is null when no
                // complete loss row is selected.
                parent.loadSpectralViewer(myself, jCB_AIons.isSelected(), jCB_BIons.isSelected(), jCB_CIons.isSelected(), jCB_XIons.isSelected(), jCB_YIons.isSelected(), jCB_ZIons.isSelected(),
                        jCB_Plus1.isSelected(), jCB_Plus2.isSelected(), jCB_Plus3.isSelected(), jCB_Plus4.isSelected(), getSelectedNeutralLosses(), dFragTolerance, dMinIntPercentile, getLabelMz(), getLabelAllNeutralLosses(), getLabelReporterIons(), getLabelRegionOnly());
            }
        });
    }
    
    /**
     * Stores the directory and file name chosen in the image export dialog and passes the
     * directory to the parent too; the kept name is proposed again on the next plot export instead
     * of a derived one.
     */
    public void setExportPath(String _strPath, String _strFileName)
    {
        defaultDir = _strPath;
        parent.setExportPath(_strPath);
        defaultImageName = _strFileName;
    }

    public boolean getVerticalLabels()
    {
        return jCBVertLabels.isSelected();
    }

    public void setVerticalLabels(boolean _bVal)
    {
        jCBVertLabels.setSelected(_bVal);
    }

    /**
     * Builds a fresh chart model from the current spreadsheet, peptide, observed mass and
     * vertical-label box; nothing is drawn until showChart.
     */
    public void createScatterChart()
    {
        svChart = new SpectralViewerChart(sheet, sPeptide, sObservedMass, jCBVertLabels.isSelected());
    }

    /**
     * Accepts any parsable value of zero or more. A negative or unparsable entry resets the field
     * to 0.5, shows a message and returns -1, so "-0.2" and "abc" both give -1 while "0" is
     * accepted.
     */
    public double getFragTolerance() throws NumberFormatException
    {
        try
        {
            double dVal = Double.parseDouble(jTF_FragTolerance.getText().toString());
            // Negative values reuse the parse-failure path by throwing the same exception type.
            if (dVal < 0) throw new NumberFormatException();
            return dVal;
        }
        catch (NumberFormatException e)
        {
            jTF_FragTolerance.setText("0.5");
            JOptionPane.showMessageDialog(this, "You must enter a postive value for fragment mass tolerance");
            return -1;
        }
    }

    public void setFragTolerance(double _dVal)
    {
        // Written via string concatenation, so 0.5 shows as "0.5" and 1 as "1.0".
        jTF_FragTolerance.setText(_dVal + "");
    }
    
    /**
     * Accepts values from 0 to 100 inclusive; anything else or unparsable text resets the field to
     * 90, shows a message and returns -1, so "100" is accepted and "100.5" is rejected.
     */
    public double getMinIntPercentile() throws NumberFormatException
    {
        try
        {
            double dVal = Double.parseDouble(jTF_MinIntPercentile.getText().toString());
            if ((dVal < 0) || (dVal > 100)) throw new NumberFormatException();
            return dVal;
        }
        catch (NumberFormatException e)
        {
            jTF_MinIntPercentile.setText("90");
            JOptionPane.showMessageDialog(this, "You must enter a value between 0 and 100 for min intensity percentile");
            return -1;
        }
    }
    
    public void setMinIntPercentile(double _dVal)
    {
        // Shown with a decimal point, so 75 appears as "75.0".
        jTF_MinIntPercentile.setText(_dVal + "");
    }
    
    /**
     * These ion-series accessors only read or set their check boxes; the chart reflects a change
     * the next time View Chart sends the options to the parent.
     */
    public boolean getAIons()
    {
        return jCB_AIons.isSelected();
    }
    
    public void setAIons(boolean _bVal)
    {
        jCB_AIons.setSelected(_bVal);
    }
    
    public boolean getBIons()
    {
        return jCB_BIons.isSelected();
    }
    
    public void setBIons(boolean _bVal)
    {
        jCB_BIons.setSelected(_bVal);
    }

    public boolean getCIons()
    {
        return jCB_CIons.isSelected();
    }
    
    public void setCIons(boolean _bVal)
    {
        jCB_CIons.setSelected(_bVal);
    }

    public boolean getXIons()
    {
        return jCB_XIons.isSelected();
    }
    
    public void setXIons(boolean _bVal)
    {
        jCB_XIons.setSelected(_bVal);
    }
        
    public boolean getYIons()
    {
        return jCB_YIons.isSelected();
    }
    
    public void setYIons(boolean _bVal)
    {
        jCB_YIons.setSelected(_bVal);
    }    
    
    public boolean getZIons()
    {
        return jCB_ZIons.isSelected();
    }
    
    public void setZIons(boolean _bVal)
    {
        jCB_ZIons.setSelected(_bVal);
    }    
    
    /**
     * Charge-state accessors; the Plus4 box stands for every charge above +3, not only +4.
     */
    public boolean getPlus1()
    {
        return jCB_Plus1.isSelected();
    }
    
    public void setPlus1(boolean _bVal)
    {
        jCB_Plus1.setSelected(_bVal);
    }
    
    public boolean getPlus2()
    {
        return jCB_Plus2.isSelected();
    }
    
    public void setPlus2(boolean _bVal)
    {
        jCB_Plus2.setSelected(_bVal);
    }
    
    public boolean getPlus3()
    {
        return jCB_Plus3.isSelected();
    }
    
    public void setPlus3(boolean _bVal)
    {
        jCB_Plus3.setSelected(_bVal);
    }
    
    public boolean getPlus4()
    {
        return jCB_Plus4.isSelected();
    }
    
    public void setPlus4(boolean _bVal)
    {
        jCB_Plus4.setSelected(_bVal);
    }
    
    /**
     * When checked, neutral-loss peaks are labelled regardless of intensity, per the box's text.
     */
    public boolean getLabelAllNeutralLosses()
    {
        return jCB_LabelAllNLs.isSelected();
    }
    
    public void setLabelAllNeutralLosses(boolean _bVal)
    {
        jCB_LabelAllNLs.setSelected(_bVal);
    }    
    
    public boolean getLabelReporterIons()
    {
        return jCBLabelReporterIons.isSelected();
    }
    
    public void setLabelReporterIons(boolean _bVal)
    {
        jCBLabelReporterIons.setSelected(_bVal);
    }

    public boolean getLabelRegionOnly()
    {
        return jCBLabelReporterRegionOnly.isSelected();
    }

    /**
     * Sets the box even while it is disabled, so the value is kept for when it becomes enabled.
     */
    public void setLabelRegionOnly(boolean _bVal)
    {
        jCBLabelReporterRegionOnly.setSelected(_bVal);
    }

    /**
     * Turning reporter quantitation off disables both boxes. Turning it on enables the reporter
     * box and enables the region box only if the reporter box is already checked, matching the
     * rule in its action handler.
     */
    public void setEnableReporterQuant(boolean _bVal)
    {
        jCBLabelReporterIons.setEnabled(_bVal);
        jCBLabelReporterRegionOnly.setEnabled(_bVal && jCBLabelReporterIons.isSelected());
    }

    /**
     * Needs createScatterChart first. It builds the JFreeChart, wraps it in a ChartPanel with this
     * frame as click listener, stores that panel in the chartPanel field used by the exports,
     * shows it in place of the old top component and enables both export items.
     */
    public void showChart()
    {
        // A wait cursor covers chart creation, which happens on the calling thread.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JFreeChart chart = svChart.createChart();
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.addChartMouseListener(this);
        // The local panel shadows the field; this call is what makes later exports see the new
        // chart.
        setChartPanel(chartPanel);
        jSplitPane2.setTopComponent(chartPanel);
        jMenuItemExportPlot.setEnabled(true);
        jMenuItemExportSpreadsheet.setEnabled(true);
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Replaces the fragment table with a new DynamicTable built from the given rows and keeps the
     * matching color grid for ColorRenderer. Auto-resize is off so setColumnWidth can size columns
     * to the scroll pane, and every column gets the coloring renderer.
     */
    public void showTable(ArrayList _alFragData, ArrayList _alTableColors )
    {
        dTable = new DynamicTable(_alFragData, false);
        alTableColors = _alTableColors;
        dTable.centerColumns();
        dTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPaneFragTable.setViewportView(dTable);
        dTable.updateTable();
        dTable.setColumnWidth(jScrollPaneFragTable);
        // A single renderer instance serves all columns because it reconfigures itself on each
        // call and returns itself.
        TableCellRenderer colorRenderer = new ColorRenderer();
        for (int i=0; i<dTable.getColumnModel().getColumnCount(); i++)
        {
            dTable.getColumnModel().getColumn(i).setCellRenderer(colorRenderer);
        }
    }
    
    /**
     * Paints fragment table cells with the default renderer's selection colors, border and font,
     * then overrides text and, where the color grid says so, the background.
     */
    public class ColorRenderer extends JLabel implements TableCellRenderer
    {
        private final DefaultTableCellRenderer dtr;
        private final NumberFormat nf;        
        
        public ColorRenderer()
        {
            setOpaque(true);
            dtr = new DefaultTableCellRenderer();
            nf = NumberFormat.getInstance();
        }    
        
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Running the default renderer first picks up selection and focus styling that this
            // label then copies.
            dtr.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            setForeground(dtr.getForeground());
            setBackground(dtr.getBackground());
            setBorder(dtr.getBorder());
            setFont(dtr.getFont());
            setText(dtr.getText());
            // A null cell keeps the text set by the default renderer.
            if (obj != null)
            {
                // Doubles use the default-locale number format, which groups digits and keeps
                // three decimals, so 1234.56789 shows as 1,234.568 in an English locale;
                // exportTable writes the same cell as 1234.5679.
                if (obj instanceof Double) this.setText(nf.format(obj));
                else this.setText(obj.toString());
            }
            // The color comes from the grid passed to showTable, by row then column.
            Color color = (Color)((ArrayList)alTableColors.get(row)).get(column);
            // White means no highlight, so the default background, including the selection color,
            // stays.
            if (!color.equals(Color.white)) this.setBackground(color);
            return this;
        }
    }
    
    /**
     * Passes peak labels to the chart model; svChart must already exist.
     */
    public void setLabels(Hashtable htPeakLabels)
    {
        svChart.setPeakLabels(htPeakLabels);
    }
    
    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    /**
     * Starts as the instruction placeholder built in initComponents; showChart replaces it with a
     * ChartPanel, which the export code casts to.
     */
    private JPanel chartPanel;
    private JButton jButtonNextScan;
    private JButton jButtonPrevScan;
    private JButton jButtonToggleChecked;
    private JButton jButtonViewChart;
    private JCheckBox jCBLabelReporterIons;
    private JCheckBox jCBLabelReporterRegionOnly;
    private JCheckBox jCBShowMz;
    private JCheckBox jCBVertLabels;
    private JCheckBox jCB_AIons;
    private JCheckBox jCB_BIons;
    private JCheckBox jCB_CIons;
    private JCheckBox jCB_LabelAllNLs;
    private JCheckBox jCB_Plus1;
    private JCheckBox jCB_Plus2;
    private JCheckBox jCB_Plus3;
    private JCheckBox jCB_Plus4;
    private JCheckBox jCB_XIons;
    private JCheckBox jCB_YIons;
    private JCheckBox jCB_ZIons;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JMenuBar jMenuBar2;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItemExportPlot;
    private JMenuItem jMenuItemExportSpreadsheet;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanelComponentHolder;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPaneFragTable;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JSplitPane jSplitPane3;
    private JTextField jTF_FragTolerance;
    private JTextField jTF_MinIntPercentile;
    private JTable jTable1; // End of variables declaration
    


    private JPanel getChartPanel()
    {
        return chartPanel;
    }

    /**
     * Replaces only the field; showChart puts the panel into the split pane itself.
     */
    private void setChartPanel(JPanel chartPanel)
    {
        this.chartPanel = chartPanel;
    }

    /**
     * A click on a chart item passes that item's tooltip text to the parent's protein viewer; a
     * click on empty chart space only prints a line.
     */
    public void chartMouseClicked(ChartMouseEvent event)
    {
        ChartEntity entity = event.getEntity();
        if (entity != null) 
        {
            System.out.println("Mouse clicked: " + entity.toString());
            System.out.println("Item? " + event.getEntity().getToolTipText());
            parent.showProteinViewer(event.getEntity().getToolTipText());
        }
        else
        {
            System.out.println("Mouse clicked: null entity.");            
        }
    }
    
    /**
     * Mouse movement over the chart triggers nothing.
     */
    public void chartMouseMoved(ChartMouseEvent event)
    {
    }
    
    /**
     * Starts a ScatterChartGUI with a null argument on the event dispatch thread, not a frame of
     * this class.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new ScatterChartGUI(null).setVisible(true);
            }
        });
    }
}
