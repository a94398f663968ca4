package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.Masses;
import DaltaVio.GUI.Helper.PopUpDialog;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

public class ExportDialog extends javax.swing.JDialog {

    //gui constants
    private String CMD_CANCEL = "cmd.cancel";
    /**
     * Like CMD_CANCEL above, these command strings are passed straight to windowAction as plain
     * strings. They are never set as action commands on any button, so windowAction reads them
     * through toString rather than from an ActionEvent.
     */
    private String CMD_CLOSE = "cmd.close";
    private String CMD_EXPORT = "cmd.export";
    /**
     * Assigned in both constructors after initOther has attached the listeners that use it. Those
     * listeners dereference it only when they fire, which is after construction. Every export step
     * goes through it: the saved export path, the kill flag and processExport.
     */
    private DaltaVioFrame_Int parentFrame = null;
    /**
     * Set only by the colour constructor, and before initOther so that initOther's setBackground
     * call receives it. The other constructor leaves it null.
     */
    private Color dialogColor;
    
    //protein set list items
    private String [] sListItems;
    
    /**
     * True while the protein-set popup is taken to be open. The label and the arrow button decide
     * from it whether a click opens or closes the popup. update and formMouseClicked reset it to
     * false.
     */
    private boolean blnDropDownPressed;
    /**
     * Gates the Label Reporter Ions box. setEnabledSpecExport enables that box only when this flag
     * and its own argument are both true. The flag starts false in both constructors.
     */
    private boolean bShowReporterQuant;
    PopUpDialog popUpDialog;
    DefaultComboBoxModel popUpModel;
    /**
     * Used in two places: as the label text when the popup has no top selection, and as the entry
     * setProteinSets inserts at index 0 of the popup list. PopUpListListener treats that index as
     * exclusive of every other entry.
     */
    final String defaultComboBoxValue = "All Protein Sets";
    
    
	/**
	 * These two texts double as state for the close button. Its listener compares the current text
	 * with CLOSE to decide between closing the dialog and cancelling a running export, and
	 * doExport switches the text between them.
	 */
	private static final String CLOSE = "Close";
    private static final String CANCEL = "Cancel";
	private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton jButton1;
    private javax.swing.JCheckBox jCBLabelReporterIons;
    private javax.swing.JCheckBox jCBShowMz;
    private javax.swing.JCheckBox jCBVertLabels;
    private javax.swing.JCheckBox jCB_AIons;
    private javax.swing.JCheckBox jCB_BIons;
    private javax.swing.JCheckBox jCB_CIons;
    private javax.swing.JCheckBox jCB_ExportReps;
    private javax.swing.JCheckBox jCB_LabelAllNLs;
    private javax.swing.JCheckBox jCB_Plus1;
    private javax.swing.JCheckBox jCB_Plus2;
    private javax.swing.JCheckBox jCB_Plus3;
    private javax.swing.JCheckBox jCB_Plus4;
    private javax.swing.JCheckBox jCB_XIons;
    private javax.swing.JCheckBox jCB_YIons;
    private javax.swing.JCheckBox jCB_ZIons;
    private javax.swing.JCheckBox jCheckBoxAllPepCSV;
    private javax.swing.JCheckBox jCheckBoxPSVViews;
    private javax.swing.JCheckBox jCheckBoxPepCSV;
    private javax.swing.JCheckBox jCheckBoxProCSV;
    private javax.swing.JCheckBox jCheckBoxProFasta;
    private javax.swing.JCheckBox jCheckBoxProHTML;
    private javax.swing.JCheckBox jCheckBoxProIndvHTML;
    private javax.swing.JCheckBox jCheckBoxProSetAllPeptides;
    private javax.swing.JCheckBox jCheckBoxProSetPeptides;
    private javax.swing.JCheckBox jCheckBoxSpecImagesHTML;
    private javax.swing.JCheckBox jCheckBoxSpecImagesPNG;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelComboBox;
    private javax.swing.JLabel jLabelSpec1;
    private javax.swing.JLabel jLabelSpec2;
    private javax.swing.JLabel jLabelSpec3;
    private javax.swing.JLabel jLabelSpec4;
    private javax.swing.JLabel jLabelSpec5;
    private javax.swing.JLabel jLabelSpec6;
    private javax.swing.JLabel jLabelSpec7;
    private javax.swing.JLabel jLabelSpec8;
    private javax.swing.JLabel jLabelSpec9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelComponentHolder;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JRadioButton jRadioButtonAll;
    private javax.swing.JRadioButton jRadioButtonSingle;
    private javax.swing.JRadioButton jRadioButtonTop;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTF_FragTolerance;
    private javax.swing.JTextField jTF_MinIntPercentile;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField jTextFieldSigDigits;
   
    /**
     * Builds the controls, wires the listeners and sizes the dialog. It then creates an empty
     * PopUpDialog, so setProteinSets has a previous selection to read on its first call.
     * setModal(modal) reapplies the caller's choice after initComponents has forced modality on.
     */
    public ExportDialog(DaltaVioFrame_Int parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // dialogColor has not been assigned in this constructor, so initOther passes null to
        // setBackground here.
        initOther();
        // When PApplication.itsOS is MAC_OS, the dialog is sized to its preferred size plus 15 px of
        // height instead of being packed.
        if (PApplication.itsOS == IAppParameters.MAC_OS) {
        	this.setSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height + 15));
        } else {
        	this.pack();
        }
        setModal(modal);
        parentFrame = parent;
        this.setVisible(false);
        blnDropDownPressed = false;
        // This placeholder popup has no list items and no selection listener. setProteinSets reads
        // its selection once and then replaces it with a filled popup that has PopUpListListener
        // attached.
        popUpDialog = new PopUpDialog(this,false);
        popUpModel = new DefaultComboBoxModel();
        bShowReporterQuant = false;
        // The background is the DaltaVio base colour. The colour constructor uses the colour
        // passed in instead.
        this.getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
    }
    
    /**
     * Same steps as the other constructor, except that dialogColor is stored before initOther
     * runs, so initOther's setBackground and the content pane both use the given colour. setModal
     * is not called again here, so the setModal(true) inside initComponents keeps this dialog
     * modal whatever value is passed as modal.
     */
    public ExportDialog (DaltaVioFrame_Int parent, boolean modal, Color color) {
    	super(parent,modal);
    	initComponents();
    	dialogColor = color;
    	initOther();
    	if (PApplication.itsOS == IAppParameters.MAC_OS) {
        	this.setSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height + 15));
        } else {
        	this.pack();
        }
        parentFrame = parent;
        this.setVisible(false);
        blnDropDownPressed = false;
        popUpDialog = new PopUpDialog(this,false);
        popUpModel = new DefaultComboBoxModel();
        bShowReporterQuant = false;
        this.getContentPane().setBackground(dialogColor);
    }

    /**
     * Creates every control with its starting state and lays them out with org.jdesktop
     * GroupLayout: export choices in jPanel13 on top, spectral parameters in jPanelComponentHolder
     * below. Callers see these starting values: charge +1, B and Y ions, all spectra, percentile
     * 90, tolerance 0.5 and 4 significant digits. Several sub-options start disabled and are
     * enabled only by the handler of the checkbox they depend on.
     */
    private void initComponents() {
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jPanel12 = new javax.swing.JPanel();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelComponentHolder = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabelSpec2 = new javax.swing.JLabel();
        jCB_Plus3 = new javax.swing.JCheckBox();
        jCB_Plus1 = new javax.swing.JCheckBox();
        jCB_Plus4 = new javax.swing.JCheckBox();
        jCB_Plus2 = new javax.swing.JCheckBox();
        jPanel9 = new javax.swing.JPanel();
        jLabelSpec3 = new javax.swing.JLabel();
        jCB_AIons = new javax.swing.JCheckBox();
        jCB_XIons = new javax.swing.JCheckBox();
        jCB_YIons = new javax.swing.JCheckBox();
        jCB_BIons = new javax.swing.JCheckBox();
        jCB_CIons = new javax.swing.JCheckBox();
        jCB_ZIons = new javax.swing.JCheckBox();
        jPanel10 = new javax.swing.JPanel();
        jLabelSpec4 = new javax.swing.JLabel();
        jTF_MinIntPercentile = new javax.swing.JTextField();
        jTF_FragTolerance = new javax.swing.JTextField();
        jLabelSpec5 = new javax.swing.JLabel();
        jCBShowMz = new javax.swing.JCheckBox();
        jCBVertLabels = new javax.swing.JCheckBox();
        jCBLabelReporterIons = new javax.swing.JCheckBox();
        jPanel11 = new javax.swing.JPanel();
        jLabelSpec6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jLabelSpec7 = new javax.swing.JLabel();
        jLabelSpec8 = new javax.swing.JLabel();
        jCB_LabelAllNLs = new javax.swing.JCheckBox();
        jLabelSpec1 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        jRadioButtonAll = new javax.swing.JRadioButton();
        jRadioButtonTop = new javax.swing.JRadioButton();
        jRadioButtonSingle = new javax.swing.JRadioButton();
        jLabelSpec9 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jCheckBoxPepCSV = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jCheckBoxProCSV = new javax.swing.JCheckBox();
        jCheckBoxProSetPeptides = new javax.swing.JCheckBox();
        jCheckBoxProSetAllPeptides = new javax.swing.JCheckBox();
        jCB_ExportReps = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jCheckBoxSpecImagesHTML = new javax.swing.JCheckBox();
        jCheckBoxProHTML = new javax.swing.JCheckBox();
        jCheckBoxProIndvHTML = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        jCheckBoxProFasta = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        jCheckBoxSpecImagesPNG = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        jCheckBoxAllPepCSV = new javax.swing.JCheckBox();
        jPanel16 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabelComboBox = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        closeButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        jProgressBar1 = new javax.swing.JProgressBar();
        jCheckBoxPSVViews = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldSigDigits = new javax.swing.JTextField();
        
        // The fixed heights of the two main panels are applied at the bottom of this method. They
        // differ when PApplication.itsOS is MAC_OS.
        int aHolderPanelHeight = 257;
        int aFirstPanelHeight = 400;
        if (PApplication.itsOS == IAppParameters.MAC_OS) {
        	aHolderPanelHeight = 300;
        	aFirstPanelHeight = 475;
        }

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        setModal(true);
        setResizable(false);
		// Clicks delivered to the dialog itself close the protein-set popup and refresh the label
		// through formMouseClicked. The exit handler does nothing.
		addMouseListener(new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
            
            public void mouseExited(MouseEvent evt) {
            	formMouseExited(evt);
            }
        });

        jPanelComponentHolder.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanelComponentHolder.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        
        jPanel8.setOpaque(false);

        jLabelSpec2.setText("Fragment Charge States:");

        jCB_Plus3.setText("+3");
        jCB_Plus3.setOpaque(false);

        // +1 is the only fragment charge ticked at start. getPlus1 therefore returns true until
        // the user changes it.
        jCB_Plus1.setSelected(true);
        jCB_Plus1.setText("+1");
        jCB_Plus1.setOpaque(false);

        // The fourth charge box is labelled "> +3", so getPlus4 stands for every charge above +3
        // taken as one choice.
        jCB_Plus4.setText("> +3");
        jCB_Plus4.setOpaque(false);

        jCB_Plus2.setText("+2");
        jCB_Plus2.setOpaque(false);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabelSpec2, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
            .add(jPanel8Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCB_Plus3)
                    .add(jCB_Plus1))
                .add(30, 30, 30)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCB_Plus4)
                    .add(jCB_Plus2)))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabelSpec2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCB_Plus1)
                    .add(jCB_Plus2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCB_Plus3)
                    .add(jCB_Plus4))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel9.setOpaque(false);

        jLabelSpec3.setText("Ion Series:");

        jCB_AIons.setText("A");
        jCB_AIons.setOpaque(false);

        jCB_XIons.setText("X");
        jCB_XIons.setOpaque(false);

        // The B and Y series start ticked. A, C, X and Z start unticked.
        jCB_YIons.setSelected(true);
        jCB_YIons.setText("Y");
        jCB_YIons.setOpaque(false);

        jCB_BIons.setSelected(true);
        jCB_BIons.setText("B");
        jCB_BIons.setOpaque(false);

        jCB_CIons.setText("C");
        jCB_CIons.setOpaque(false);

        jCB_ZIons.setText("Z");
        jCB_ZIons.setOpaque(false);

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jPanel9Layout.createSequentialGroup()
                        .add(41, 41, 41)
                        .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCB_AIons)
                            .add(jCB_CIons)
                            .add(jCB_BIons))
                        .add(30, 30, 30)
                        .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCB_ZIons)
                            .add(jCB_XIons)
                            .add(jCB_YIons)))
                    .add(GroupLayout.LEADING, jLabelSpec3))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabelSpec3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCB_AIons)
                    .add(jCB_XIons))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCB_BIons)
                    .add(jCB_YIons))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCB_CIons)
                    .add(jCB_ZIons)))
        );

        jPanel10.setOpaque(false);

        jLabelSpec4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelSpec4.setText("<html>Minimum Intensity<br>Percentile:</html>");

        // getMinIntensityPercentile and getFragTolerance parse these starting texts. If either
        // field is enabled and fails to parse, doExport stops without exporting.
        jTF_MinIntPercentile.setText("90");
        jTF_MinIntPercentile.setOpaque(false);

        jTF_FragTolerance.setText("0.5");
        jTF_FragTolerance.setOpaque(false);
        
        jLabelSpec5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelSpec5.setText("<html>Fragment Mass<br>Tolerance:</html>");

        jCBShowMz.setText("Label peaks with m/z");
        jCBShowMz.setOpaque(false);
        
        jCBVertLabels.setText("Vertical peak labels");
        jCBVertLabels.setOpaque(false);
        
        jCBLabelReporterIons.setText("Label Reporter Ions");
        jCBLabelReporterIons.setOpaque(false);
        
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jPanel10Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelSpec5)
                    .add(jLabelSpec4, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel10Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTF_FragTolerance)
                    .add(jTF_MinIntPercentile, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                	.add(jCBShowMz)
                	.add(jCBVertLabels, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                	.add(jCBLabelReporterIons))
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel10Layout.createSequentialGroup()
                        .add(jPanel10Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jTF_MinIntPercentile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabelSpec4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                        .add(jPanel10Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabelSpec5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jTF_FragTolerance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel10Layout.createSequentialGroup()
                    	.add(jCBShowMz)
                    	.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    	.add(jCBVertLabels)
                    	.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    	.add(jCBLabelReporterIons)))
                .addContainerGap())
        );
        
        jPanel11.setOpaque(false);

        jLabelSpec6.setText("Select Neutral Losses");

        // This model is temporary. initOther calls initTableModel(0), which keeps the same 15-row,
        // two-column shape but fills the first four rows from the Masses constants.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jTable1.setGridColor(new java.awt.Color(255, 255, 255));
        jTable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTable1);

        // Font style 2 is Font.ITALIC; jLabelSpec1 and the buttons use 1, which is Font.BOLD. This
        // italic note explains the "*" that initTableModel appends to the two glycan mass strings.
        jLabelSpec7.setFont(new java.awt.Font("Tahoma", 2, 11));
        jLabelSpec7.setText("* by mass means search for");

        jLabelSpec8.setFont(new java.awt.Font("Tahoma", 2, 11));
        jLabelSpec8.setText("multiple losses");

        jCB_LabelAllNLs.setText("Label regardless of intensity");
        jCB_LabelAllNLs.setOpaque(false);
        
        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelSpec6)
                .addContainerGap(61, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jCB_LabelAllNLs)
                .addContainerGap())
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelSpec7)
                    .add(jPanel11Layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabelSpec8)))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                    .add(jLabelSpec6)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                    .add(jCB_LabelAllNLs, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jLabelSpec7)
                    .add(0,0,0)
                    .add(jLabelSpec8)
                    .addContainerGap(82, Short.MAX_VALUE))
        );

        jLabelSpec1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelSpec1.setText("Parameters for Creation of Spectral Images:");

        jPanel14.setOpaque(false);

        // The three radio buttons share buttonGroup1 and All starts selected. A ButtonGroup keeps
        // one button selected once any is, so exactly one of getExportAllPeptides,
        // getExportTopPeptides and getExportSinglePeptides returns true.
        buttonGroup1.add(jRadioButtonAll);
        jRadioButtonAll.setSelected(true);
        jRadioButtonAll.setText("All available spectra");
        jRadioButtonAll.setOpaque(false);

        buttonGroup1.add(jRadioButtonTop);
        jRadioButtonTop.setText("Top-scoring peptides");
        jRadioButtonTop.setOpaque(false);

        buttonGroup1.add(jRadioButtonSingle);
        jRadioButtonSingle.setText("Peptides to single-hit proteins");
        jRadioButtonSingle.setOpaque(false);

        jLabelSpec9.setText("Export Spectral Images For:");

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel14Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel14Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel14Layout.createSequentialGroup()
                        .add(jPanel14Layout.createSequentialGroup()
                            .add(jRadioButtonTop)
                            .add(jRadioButtonSingle)
                            .add(jRadioButtonAll)))
                    .add(jLabelSpec9))
                )
            );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel14Layout.createSequentialGroup()
                .add(jLabelSpec9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel14Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jRadioButtonAll)
                    .add(jRadioButtonTop)
                    .add(jRadioButtonSingle))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                )
        );

        
        // Charge states (jPanel8) and ion series (jPanel9) sit side by side. Below them come the
        // tolerance and label options (jPanel10) and the spectra radio buttons (jPanel14). The
        // neutral-loss panel (jPanel11) fills the right-hand column.
        GroupLayout jPanelComponentHolderLayout = new GroupLayout(jPanelComponentHolder);
        jPanelComponentHolder.setLayout(jPanelComponentHolderLayout);
        jPanelComponentHolderLayout.setHorizontalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelComponentHolderLayout.createSequentialGroup()
                .add(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelComponentHolderLayout.createSequentialGroup()
                        .add(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanelComponentHolderLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jPanelComponentHolderLayout.createSequentialGroup()
                                        .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jLabelSpec1))
                .addContainerGap())
        );
        jPanelComponentHolderLayout.setVerticalGroup(
            jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelComponentHolderLayout.createSequentialGroup()
                .add(jLabelSpec1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelComponentHolderLayout.createSequentialGroup()
                        .add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(jPanelComponentHolderLayout.createSequentialGroup()
                        .add(jPanelComponentHolderLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(11, 11, 11))))
        );


        // jPanel13 holds every output choice, the protein-set picker, the significant-digit field,
        // the two buttons and the progress bar.
        jPanel13.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jPanel13.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel2.setText("Data to Export");

        jPanel2.setOpaque(false);

        jCheckBoxPepCSV.setText("Peptides (tab-delimited .txt)");
        jCheckBoxPepCSV.setOpaque(false);
        // Every top-level output checkbox calls checkToEnableExportButton from its handler, so the
        // Export button follows whether any output is chosen.
        jCheckBoxPepCSV.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxPepCSVActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jCheckBoxPepCSV)
                .addContainerGap(234, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jCheckBoxPepCSV, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        jPanel3.setOpaque(false);

        jCheckBoxProCSV.setText("Protein List (tab-delimited .txt)");
        jCheckBoxProCSV.setOpaque(false);
        jCheckBoxProCSV.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxProCSVActionPerformed(evt);
            }
        });

        // The three options that depend on the protein list start disabled.
        // jCheckBoxProCSVActionPerformed enables them only while the protein list box is ticked.
        jCheckBoxProSetPeptides.setText("Include Peptides For Top Proteins");
        jCheckBoxProSetPeptides.setEnabled(false);
        jCheckBoxProSetPeptides.setOpaque(false);

        jCheckBoxProSetAllPeptides.setText("Include Peptides For All Proteins");
        jCheckBoxProSetAllPeptides.setEnabled(false);
        jCheckBoxProSetAllPeptides.setOpaque(false);
        
        jCB_ExportReps.setText("Export Replicate Data");
        jCB_ExportReps.setEnabled(false); // disabled by default
        jCB_ExportReps.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCheckBoxProCSV)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        	.add(jCheckBoxProSetAllPeptides)
                            .add(jCheckBoxProSetPeptides)
                            .add(jCB_ExportReps))))
                .addContainerGap(187, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jCheckBoxProCSV)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jCheckBoxProSetPeptides)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCheckBoxProSetAllPeptides)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jCB_ExportReps))
        );

        jPanel4.setOpaque(false);

        // HTML spectral images sit two levels below the HTML protein list. They are enabled only
        // when individual protein files are ticked, and those are enabled only when the HTML list
        // is ticked.
        jCheckBoxSpecImagesHTML.setText("Generate Spectral Images");
        jCheckBoxSpecImagesHTML.setEnabled(false);
        jCheckBoxSpecImagesHTML.setOpaque(false);
        jCheckBoxSpecImagesHTML.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSpecImagesHTMLActionPerformed(evt);
            }
        });

        jCheckBoxProHTML.setText("Protein List (.html)");
        jCheckBoxProHTML.setOpaque(false);
        jCheckBoxProHTML.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxProHTMLActionPerformed(evt);
            }
        });

        // Individual protein files start disabled until jCheckBoxProHTMLActionPerformed enables
        // them. Their own handler in turn enables or clears the HTML spectral images.
        jCheckBoxProIndvHTML.setText("Generate Individual Protein Files");
        jCheckBoxProIndvHTML.setEnabled(false);
        jCheckBoxProIndvHTML.setOpaque(false);
        jCheckBoxProIndvHTML.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxProIndvHTMLActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCheckBoxProHTML)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel4Layout.createSequentialGroup()
                                .add(21, 21, 21)
                                .add(jCheckBoxSpecImagesHTML, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                            .add(jCheckBoxProIndvHTML, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))))
            )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jCheckBoxProHTML)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCheckBoxProIndvHTML, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jCheckBoxSpecImagesHTML))
        );

        jPanel5.setOpaque(false);

        jCheckBoxProFasta.setText("Protein Sequences (.fasta)");
        jCheckBoxProFasta.setOpaque(false);
        jCheckBoxProFasta.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxProFastaActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jCheckBoxProFasta, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jCheckBoxProFasta, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
        );

        
        jPanel7.setOpaque(false);

        // PNG images do not depend on the HTML boxes. Ticking PNG alone enables the spectral
        // parameter panel and the Export button.
        jCheckBoxSpecImagesPNG.setText("Generate Spectral Images (.png)");
        jCheckBoxSpecImagesPNG.setOpaque(false);
        jCheckBoxSpecImagesPNG.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSpecImagesPNGActionPerformed(evt);
            }
        });

        
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jCheckBoxSpecImagesPNG, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(198, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jCheckBoxSpecImagesPNG, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel6.setOpaque(false);

        jCheckBoxAllPepCSV.setText("All Peptides Parsed from Results Files (tab-delimited .txt)");
        jCheckBoxAllPepCSV.setOpaque(false);
        jCheckBoxAllPepCSV.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAllPepCSVActionPerformed(evt);
            }
        });

        jPanel16.setOpaque(false);

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 515, Short.MAX_VALUE)
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 23, Short.MAX_VALUE)
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jCheckBoxAllPepCSV)
                .addContainerGap(232, Short.MAX_VALUE))
            .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jCheckBoxAllPepCSV)
                .addContainerGap(11, Short.MAX_VALUE))
            .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel6Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jPanel1.setOpaque(false);

        // A plain label set up to look like a combo box field. It is opaque so that the
        // backgrounds chosen by setComboBoxLabelSelected are painted. Clicking it toggles the
        // popup just as the arrow button next to it does.
        jLabelComboBox.setBackground(new java.awt.Color(255, 255, 255));
        jLabelComboBox.setText("All Protein Sets");
        jLabelComboBox.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jLabelComboBox.setMaximumSize(new java.awt.Dimension(161, 17));
        jLabelComboBox.setMinimumSize(new java.awt.Dimension(161, 17));
        jLabelComboBox.setOpaque(true);
        jLabelComboBox.setPreferredSize(new java.awt.Dimension(161, 17));
        jLabelComboBox.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelComboBoxMouseClicked(evt);
            }
        });

        // The arrow button beside the label. Zero margins let it fit the 19-pixel width that
        // jPanel1's layout gives it.
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.setOpaque(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("Protein Sets to Export");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .add(18, 18, 18)
                .add(jLabelComboBox, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                .add(0, 0, 0)
                .add(jButton1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jLabelComboBox, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                    .add(jButton1, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE))
                .add(0, 0, 0))
        );

        // The starting text equals CLOSE, so a press before any export closes the dialog.
        closeButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        closeButton.setText("Close");
        closeButton.setOpaque(false);

        exportButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        exportButton.setText("Export");
        // Export starts disabled because no output box is ticked. checkToEnableExportButton
        // enables it once any top-level output is chosen.
        exportButton.setEnabled(false);
        exportButton.setOpaque(false);

        // This box's handler does nothing. Its state is read only through getUsePSVViews, and
        // getJCheckBoxPSVViews exposes the box itself to callers.
        jCheckBoxPSVViews.setText("Export According to ProteinSetViewer Views");
        jCheckBoxPSVViews.setOpaque(false);
        jCheckBoxPSVViews.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxPSVViewsActionPerformed(evt);
            }
        });
        
        jLabel3.setText("# Significant Digits for Peptide Masses");
        jTextFieldSigDigits.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // 4 is also the value jTextFieldSigDigitsActionPerformed writes back after invalid input.
        // The action listener fires when Enter is pressed in the field.
        jTextFieldSigDigits.setText("4");
        jTextFieldSigDigits.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldSigDigitsActionPerformed(evt);
            }
        });

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel13Layout.createSequentialGroup()
                .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel13Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel13Layout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanel13Layout.createSequentialGroup()
                                .add(55, 55, 55)
                                .add(jLabel2)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(GroupLayout.TRAILING, jPanel13Layout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel13Layout.createSequentialGroup()
                                .add(61, 61, 61)
                                .add(exportButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 212, Short.MAX_VALUE)
                                .add(closeButton)
                                .add(54, 54, 54))
                            .add(GroupLayout.TRAILING, jProgressBar1, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
                            .add(jPanel13Layout.createSequentialGroup()
                            	.add(jCheckBoxPSVViews)
                                .add(27,27,27)
                                .add(jLabel3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 56, Short.MAX_VALUE)
                                .add(jTextFieldSigDigits, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel13Layout.createSequentialGroup()
                                .add(130, 130, 130)
                                .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    .add(GroupLayout.TRAILING, jPanel13Layout.createSequentialGroup()
                        .add(144, 144, 144)
                        .add(jPanel4, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel13Layout.createSequentialGroup()
                .add(jPanel6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel13Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jPanel13Layout.createParallelGroup(GroupLayout.BASELINE)
                	.add(jCheckBoxPSVViews)
                    .add(jLabel3)
                	.add(jTextFieldSigDigits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel13Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(exportButton,GroupLayout.PREFERRED_SIZE,23,GroupLayout.PREFERRED_SIZE)
                    .add(closeButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The content pane stacks jPanel13 above jPanelComponentHolder. Their heights are fixed by
        // the values chosen at the top of this method, and both stretch to the same width.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanelComponentHolder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel13, aFirstPanelHeight, aFirstPanelHeight, aFirstPanelHeight)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanelComponentHolder, aHolderPanelHeight, aHolderPanelHeight, aHolderPanelHeight)
                .addContainerGap())
            );
    }
    
    /**
     * Returns the checkbox itself, so a caller can change its selection or enabled state directly.
     * The value is read back through getUsePSVViews.
     */
    public javax.swing.JCheckBox getJCheckBoxPSVViews()
    {
        return jCheckBoxPSVViews;
    }


    /**
     * Rebuilds the neutral-loss table with four preset rows followed by 11 empty rows for
     * addNeutralLoss to fill. A _iMassType of 0 takes the _MONO_MASS constants; any other value,
     * for example 1, takes the _AVG_MASS constants. Masses are stored as Double.toString strings,
     * and the two glycan rows end in "*". Replacing the model discards any user selection and any
     * rows added earlier.
     */
    private void initTableModel(int _iMassType) {
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {Masses.PHOSPHATE1_LABEL, _iMassType == 0 ? Double.toString(Masses.PHOSPHATE1_MONO_MASS) : Double.toString(Masses.PHOSPHATE1_AVG_MASS)},
                    {Masses.PHOSPHATE2_LABEL, _iMassType == 0 ? Double.toString(Masses.PHOSPHATE2_MONO_MASS) : Double.toString(Masses.PHOSPHATE2_AVG_MASS)},
                    {Masses.GLYCO1_LABEL, _iMassType == 0 ? Double.toString(Masses.GLYCO1_MONO_MASS)+"*" : Double.toString(Masses.GLYCO1_AVG_MASS)+"*"},
                    {Masses.GLYCO2_LABEL, _iMassType == 0 ? Double.toString(Masses.GLYCO2_MONO_MASS)+"*" : Double.toString(Masses.GLYCO2_AVG_MASS)+"*"},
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
                    {null, null},},
                    
                new String[]{
                    "Mod", "Loss (+1)"}));
    }
    
    /**
     * Puts a loss into the first row whose Mod cell is null, scanning from the top, or appends a
     * row when none is free. After initTableModel the first call fills row 4, the eleventh fills
     * row 14, and the twelfth appends row 15. The mass is stored as a Double.toString string like
     * the preset rows. Labels are not compared, so adding the same label twice gives two rows.
     */
    public void addNeutralLoss(String _sLabel, double _dMass) {
        //Obtain tableModel from this.table.
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        
        //Find unused row
        int iInx = 0;
        // Only column 0 is checked, so a row that has a label but no mass counts as used and is
        // never refilled.
        while (iInx < model.getRowCount() && model.getValueAt(iInx, 0) != null) {
            iInx++;
        }
        
        // Inserting at index getRowCount() appends after the last row, so the table grows by one
        // row each time it is full.
        if (iInx == model.getRowCount()) {
            model.insertRow(iInx, new Object[]{_sLabel, Double.toString(_dMass)});
        } else {
            model.setValueAt(_sLabel, iInx, 0);
            model.setValueAt(Double.toString(_dMass), iInx, 1);
        }
    }

    /**
     * Sets the title and background and routes window closing, Export and Close/Cancel presses
     * through windowAction. It also greys out the spectral parameters and installs the preset
     * neutral-loss table. It must run after initComponents, because it attaches listeners to
     * buttons created there and replaces jTable1's model.
     */
    private void initOther() {
        
        this.setBackground(dialogColor);
        this.setTitle("Export");
        // Closing the window sends CMD_CANCEL, the same command as the Cancel button. Closing the
        // window during an export therefore raises the parent's kill flag.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                windowAction(CMD_CANCEL);
            }
        });
        
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                windowAction(CMD_EXPORT);
            }
        });
        
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The button's text tells whether an export is running: doExport sets it to CANCEL
                // and finished sets it back to CLOSE. "Cancel" only raises the kill flag; "Close"
                // hides and disposes the dialog.
                if (closeButton.getText().equals(CLOSE)) {
                    windowAction(CMD_CLOSE);
                } else {
                    windowAction(CMD_CANCEL);
                }
            }
        });
        // Neither spectral image box is ticked at start, so the parameter panel starts disabled.
        // The table starts with the _MONO_MASS values.
        setEnabledSpecExport(false);
        initTableModel(0);
    }
    
    /**
     * Accepts either an ActionEvent, whose action command is used, or any other object, whose
     * toString gives the command. A null argument or an unknown command does nothing. Cancel only
     * sets the parent's kill flag and does not hide the dialog. Close hides and disposes the
     * dialog. Export asks for a directory and passes it to doExport.
     */
    private void windowAction(Object actionCommand) {
        String cmd = null;
        if (actionCommand != null) {
            if (actionCommand instanceof ActionEvent) {
                cmd = ((ActionEvent) actionCommand).getActionCommand();
            } else {
                cmd = actionCommand.toString();
            }
        }
        if (cmd != null) {
            if (cmd.equals(CMD_CANCEL)) {
                parentFrame.setKillExport(true);
            } else if (cmd.equals(CMD_CLOSE)) {
                this.setVisible(false);
                this.dispose();
            } else if (cmd.equals(CMD_EXPORT)) {
                // If the saved export path no longer exists it is replaced with null, and
                // JFileChooser then opens in the user's default directory.
                String defaultDir = parentFrame.getExportPath();
                if (!(new File(defaultDir)).exists()) {
                    defaultDir = null;
                }
                JFileChooser chooser = new JFileChooser(defaultDir);
                // Only a single directory can be chosen, and its absolute path becomes the export
                // target. Dismissing the chooser leaves the dialog unchanged and starts nothing.
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setMultiSelectionEnabled(false);

                if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    doExport(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        }
    }
    
    /**
     * The significant digits are always checked; an invalid value shows the field's message and is
     * reset. The spectral parameter checks run only for fields that are enabled, which means only
     * when a spectral image export is chosen. An unparsable value returns silently without a
     * message, and so does a typed "-1", because -1 is the failure sentinel of both getters.
     */
    private void doExport(final String _strExportPath) {
        /*
         * Checks parameters and auto starts export
         */
        if (!jTextFieldSigDigits.getText().matches("\\d+")) {
            jTextFieldSigDigitsActionPerformed(null);
            return;
        }
        if (jTF_FragTolerance.isEnabled() && getFragTolerance() == -1) {
            return;
        }
        if (jTF_MinIntPercentile.isEnabled() && getMinIntensityPercentile() == -1) {
            return;
        }
        
        // From here the dialog is in its running state. Export is disabled so the button cannot
        // start a second export, and the close button reads Cancel so that a press raises the kill
        // flag instead of closing.
        startProgressBar();
        exportButton.setEnabled(false);
        closeButton.setText(CANCEL);
        // construct performs the export and finished restores the controls. The dialog stays
        // usable in the meantime, so the Cancel button can still be pressed.
        final SwingWorker worker = new SwingWorker() {

            public Object construct() {
                // The kill flag is cleared at the start of each run, so a cancel from an earlier
                // export does not stop this one. stopProgressBar later reads the same flag to
                // choose between "Done!" and "Canceled".
                parentFrame.setKillExport(false);
                parentFrame.processExport(_strExportPath);
                return "Done";
            }

            // Runs once processExport has returned, whether the export completed or was cancelled.
            // Export is re-enabled and the button text goes back to CLOSE in both cases.
            public void finished() {
                stopProgressBar();
                exportButton.setEnabled(true);
                closeButton.setText(CLOSE);
            }
        };
        worker.start();
    }

    /**
     * Indeterminate mode animates the bar without a known total while processExport runs.
     */
    private void startProgressBar() {
        jProgressBar1.setString("Exporting....");
        jProgressBar1.setIndeterminate(true);
    }

    /**
     * Leaves indeterminate mode and reports the outcome from the parent's kill flag. If the flag
     * is still false, the value is set to 100, which fills the bar's default 0–100 range, and the
     * text becomes "Done!". Otherwise only the text changes to "Canceled" and the value stays as
     * it was.
     */
    private void stopProgressBar() {
        jProgressBar1.setIndeterminate(false);
        if (!parentFrame.getKillExport()) {
            jProgressBar1.setValue(100);
            jProgressBar1.setString("Done!");
        } else {
            jProgressBar1.setString("Canceled");
        }

        // String painting is turned on here, which makes the outcome text visible on the bar.
        jProgressBar1.setStringPainted(true);
    }

    private void formMouseExited(MouseEvent evt)
    {
    }
    
    /**
     * Each update call marks the popup as closed and syncs the label with the popup's top
     * selection before painting. popUpDialog is not hidden here, so the next click on the label or
     * the arrow goes through showProteinSets again.
     */
    public void update(Graphics g) {
        blnDropDownPressed = false;
        setComboBoxLabelSelected();
        super.update(g);
    }
    
    /**
     * Toggles the popup according to blnDropDownPressed. When closing, this path does not refresh
     * the label text; the label click handler, formMouseClicked and update do that.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (blnDropDownPressed) {
            this.popUpDialog.setVisible(false);
            blnDropDownPressed = false;
        } else {
            showProteinSets();
            blnDropDownPressed = true;
        }
    }

    /**
     * Unticking the HTML protein list cascades down. The individual-file and HTML-image options
     * are cleared and disabled, so their getters return false. The spectral panel then stays
     * enabled only if PNG images are still ticked.
     */
    private void jCheckBoxProHTMLActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCheckBoxProHTML.isSelected()) {
            jCheckBoxProIndvHTML.setEnabled(true);
        } else {
            jCheckBoxProIndvHTML.setSelected(false);
            jCheckBoxProIndvHTML.setEnabled(false);
            jCheckBoxSpecImagesHTML.setSelected(false);
            jCheckBoxSpecImagesHTML.setEnabled(false);
            setEnabledSpecExport(jCheckBoxSpecImagesPNG.isSelected());
        }
        checkToEnableExportButton();
    }

    /**
     * A click anywhere else on the dialog closes the popup whatever blnDropDownPressed says, and
     * shows the resulting selection on the label.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        blnDropDownPressed = false;
        popUpDialog.setVisible(false);
        setComboBoxLabelSelected();
    }

    /**
     * The same toggle as the arrow button. When closing, it also writes the popup's top selection
     * back to the label, so a choice made in the popup shows at once.
     */
    private void jLabelComboBoxMouseClicked(java.awt.event.MouseEvent evt) {
        if (blnDropDownPressed) {
            this.popUpDialog.setVisible(false);
            blnDropDownPressed = false;
            setComboBoxLabelSelected();
        } else {
            showProteinSets();
            blnDropDownPressed = true;
        }
    }

    /**
     * Ticking the protein list enables both peptide options and replicate export. Unticking clears
     * and disables all three, so their getters return false whenever the protein list is off.
     */
    private void jCheckBoxProCSVActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCheckBoxProCSV.isSelected()) {
            jCheckBoxProSetPeptides.setEnabled(true);
            jCheckBoxProSetAllPeptides.setEnabled(true);
            jCB_ExportReps.setEnabled(true);
        } else {
            jCheckBoxProSetPeptides.setSelected(false);
            jCheckBoxProSetPeptides.setEnabled(false);
            jCheckBoxProSetAllPeptides.setSelected(false);
            jCheckBoxProSetAllPeptides.setEnabled(false);
            jCB_ExportReps.setSelected(false);
            jCB_ExportReps.setEnabled(false);
        }
        checkToEnableExportButton();
    }

    /**
     * These three outputs have no dependent options, so their handlers only re-evaluate the Export
     * button.
     */
    private void jCheckBoxAllPepCSVActionPerformed(java.awt.event.ActionEvent evt) {
        checkToEnableExportButton();
    }

    private void jCheckBoxPepCSVActionPerformed(java.awt.event.ActionEvent evt) {
        checkToEnableExportButton();
    }

    private void jCheckBoxProFastaActionPerformed(java.awt.event.ActionEvent evt) {
        checkToEnableExportButton();
    }

    /**
     * The panel stays enabled while either spectral output, HTML or PNG, is ticked. For example,
     * unticking PNG while HTML images are still ticked leaves the panel enabled.
     */
    private void jCheckBoxSpecImagesPNGActionPerformed(ActionEvent evt) {
    	setEnabledSpecExport(jCheckBoxSpecImagesHTML.isSelected() || jCheckBoxSpecImagesPNG.isSelected());
        checkToEnableExportButton();
    }
    
    /**
     * Same rule as the PNG handler. This box can only be ticked while individual protein files are
     * ticked, because only then is it enabled.
     */
    private void jCheckBoxSpecImagesHTMLActionPerformed(java.awt.event.ActionEvent evt) {
    	setEnabledSpecExport(jCheckBoxSpecImagesHTML.isSelected() || jCheckBoxSpecImagesPNG.isSelected());
        checkToEnableExportButton();
    }

    /**
     * Individual protein files gate the HTML spectral images. Unticking them clears and disables
     * those images and works out the panel state from PNG alone.
     */
    private void jCheckBoxProIndvHTMLActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCheckBoxProIndvHTML.isSelected()) {
            jCheckBoxSpecImagesHTML.setEnabled(true);
        } else {
            jCheckBoxSpecImagesHTML.setSelected(false);
            jCheckBoxSpecImagesHTML.setEnabled(false);
            setEnabledSpecExport(jCheckBoxSpecImagesPNG.isSelected());
        }
        checkToEnableExportButton();
    }

    private void jCheckBoxPSVViewsActionPerformed(java.awt.event.ActionEvent evt)
    {
    	// nothing to do here
    }
    /**
     * Runs when Enter is pressed in the field, and from doExport. Empty text or any non-digit
     * character fails the check: "12" passes, while "", "-1" and "1.5" are reset to 4.
     */
    private void jTextFieldSigDigitsActionPerformed(java.awt.event.ActionEvent evt)
    {
        // [^\\d] finds any non-digit character anywhere in the text. ^$ matches the empty string,
        // which has no character for the first alternative to find. find succeeds if either
        // occurs: "4a" fails through 'a' and "" fails through ^$.
        String sCharRegEx = "([^\\d])|^$";
        Pattern pCharPattern = Pattern.compile(sCharRegEx);
        boolean bInvalid = pCharPattern.matcher(this.jTextFieldSigDigits.getText()).find();
        
        // Is it non-numeric?
        if (bInvalid)
        {
        	// evt is never read, so doExport can call this method with null. After the alert the
        	// field holds 4 again; valid text is left as it is.
        	JOptionPane.showMessageDialog(this, "Please enter an integer value >= 0","Alert!",JOptionPane.ERROR_MESSAGE);
        	this.jTextFieldSigDigits.setText("4");
        }
    }
    
    /**
     * Shows the popup's state on the label. With no top selection it shows the default text in
     * black on white. Otherwise it shows the item's text in white on the look and feel's
     * ComboBox.selectionBackground colour, like a selected combo box.
     */
    private void setComboBoxLabelSelected() {
        Object obj = popUpDialog.getTopSelected();
        if (obj == null) {
            jLabelComboBox.setBackground(Color.WHITE);
            jLabelComboBox.setForeground(Color.BLACK);
            jLabelComboBox.setText(defaultComboBoxValue);
        } else {
            jLabelComboBox.setBackground(javax.swing.UIManager.getDefaults().getColor("ComboBox.selectionBackground"));
            jLabelComboBox.setForeground(Color.WHITE);
            jLabelComboBox.setText(obj.toString());
        }
    }
    
    /**
     * Places the popup over the label row and sizes it to one label height per entry. The entries
     * are the sets in sListItems plus the "All Protein Sets" entry at index 0. sListItems is
     * assigned only by setProteinSets, which must therefore run before the popup is opened.
     */
    private void showProteinSets() {
        popUpDialog.setLocation(getPopupPoint());
        // With 3 sets and a label 161 pixels wide and 17 high, the popup is 162 pixels wide and (3
        // + 1) × 17 = 68 pixels tall.
        popUpDialog.setPreferredSize(new Dimension(jLabelComboBox.getWidth() + 1, (sListItems.length + 1) * jLabelComboBox.getHeight()));
        popUpDialog.pack();
        popUpDialog.setVisible(true);
    }
    
    /**
     * Delegates to the PopUpDialog that setProteinSets installed last. Before any such call, this
     * is the empty placeholder created in the constructor.
     */
    public Object[] getProteinSets() {
        return popUpDialog.getSelectedItems();
    }
    
    /**
     * Converts the label's position to screen coordinates by adding the root pane's on-screen
     * origin and each container's offset. With the root pane at (100, 200), jPanel13 at (12, 11),
     * jPanel1 at (14, 30) and the label at x 150, the point is (276, 241). The label's own y is
     * not added, so the popup starts at the top edge of jPanel1.
     */
    public Point getPopupPoint() {
        int X = this.getRootPane().getLocationOnScreen().x + jPanel13.getX() + jPanel1.getX() + jLabelComboBox.getX();
        int Y = this.getRootPane().getLocationOnScreen().y + jPanel13.getY() + jPanel1.getY();
        return new Point(X, Y);
    }
    
    /**
     * Replaces the popup with a new one built from _sListItems, keeping the previous selection
     * where possible, and refreshes the label. Any open popup is not hidden here, and
     * blnDropDownPressed is left unchanged.
     */
    public void setProteinSets(String _sListItems[]) {
        sListItems = _sListItems;
        Object[] prevSelected = popUpDialog.getSelectedItems();
        
        // Only this new popup gets PopUpListListener. The listener is attached before the items
        // and selections are set.
        popUpDialog = new PopUpDialog(this, false);
        popUpDialog.setSelectionListener(new PopUpListListener());
        popUpDialog.setListItems(sListItems);
        
        // PopUpListListener relies on the default entry being at index 0 when it makes that index
        // exclusive of the individual sets.
        popUpDialog.insertItemAt(defaultComboBoxValue, 0);
        // Earlier selections are set again by value, so sets that keep their names stay selected
        // across a refresh. With nothing selected before, the default entry is selected.
        if (prevSelected.length > 0) {
            for (int i = 0; i < prevSelected.length; i++) {
                popUpDialog.setSelected(prevSelected[i]);
            }
        } else {
            popUpDialog.setSelected(defaultComboBoxValue);
        }
        setComboBoxLabelSelected();
    }
    
    /**
     * Keeps the default entry and individual sets mutually exclusive in the popup list. It handles
     * only events whose value is still adjusting and ignores the final non-adjusting event.
     */
    class PopUpListListener implements javax.swing.event.ListSelectionListener {
        
        /**
         * 0 when the last handled change left only the default entry selected, 1 when it left
         * individual sets. It starts at 0, matching the default entry being selected.
         */
        int iLastClickInx = 0;

        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
            javax.swing.ListSelectionModel lsm =
                    (javax.swing.ListSelectionModel) e.getSource();
            // The "All Protein Sets" entry at index 0 excludes the individual sets
            if (e.getValueIsAdjusting()) {
                // Index 0 newly chosen while individual sets were selected collapses the selection
                // to index 0 alone. Example: with set 2 selected and the state at 1, choosing
                // index 0 leaves only 0 and sets the state back to 0.
                if (lsm.isSelectedIndex(0) && (iLastClickInx != 0)) {
                    lsm.setSelectionInterval(0, 0);
                    iLastClickInx = 0;
                } else{
                    // Otherwise individual sets win. Example: with only index 0 selected and the
                    // state at 0, adding set 2 leaves 0 and 2 selected, and this branch removes 0
                    // and sets the state to 1.
                    iLastClickInx=1;
                    if (lsm.isSelectedIndex(0))
                        lsm.removeSelectionInterval(0, 0);}
            }
        }
        
    }
    
    /**
     * Enables Export when any of the six top-level outputs is ticked and disables it otherwise.
     * Dependent options need not be checked here, because each can only be ticked while a listed
     * parent box is ticked.
     */
    public void checkToEnableExportButton() {
        if (getExportAllPeptideCSV()) {
            exportButton.setEnabled(true);
        } else if (getExportProteinPeptideCSV()) {
            exportButton.setEnabled(true);
        } else if (getExportProteinCSV()) {
            exportButton.setEnabled(true);
        } else if (getExportProteinHTML()) {
            exportButton.setEnabled(true);
        } else if (getExportProteinFasta()) {
            exportButton.setEnabled(true);
        } else if (getExportSpecImagesPNG()) {
            exportButton.setEnabled(true);
        } else {
            exportButton.setEnabled(false);
        }
    }

    /**
     * True only while the HTML list and individual protein files are also ticked, because
     * unticking either of them clears this box.
     */
    public boolean getExportSpecImagesHTML() {
        return jCheckBoxSpecImagesHTML.isSelected();
    }
    
    public boolean getExportSpecImagesPNG() {
        return jCheckBoxSpecImagesPNG.isSelected();
    }
    
    public boolean getExportAllPeptideCSV() {
        return jCheckBoxAllPepCSV.isSelected();
    }

    public boolean getExportProteinPeptideCSV() {
        return jCheckBoxPepCSV.isSelected();
    }

    public boolean getExportProteinCSV() {
        return jCheckBoxProCSV.isSelected();
    }

    public boolean getExportProteinFasta() {
        return jCheckBoxProFasta.isSelected();
    }

    public boolean getExportProteinHTML() {
        return jCheckBoxProHTML.isSelected();
    }

    /**
     * Can only be true while the HTML protein list is ticked, because unticking the list clears
     * it.
     */
    public boolean getExportProteinIndvHTML() {
        return jCheckBoxProIndvHTML.isSelected();
    }

    /**
     * This box and the all-proteins box are independent and can both be true. Both are false
     * whenever the protein list box is unticked.
     */
    public boolean getExportProteinSetPeptides() {
        return jCheckBoxProSetPeptides.isSelected();
    }

    public boolean getExportProteinSetAllPeptides() {
        return jCheckBoxProSetAllPeptides.isSelected();
    }

    /**
     * Delegates to the current popup. With PopUpListListener in place, a true result means no
     * individual set is selected alongside the default entry.
     */
    public boolean allProteinSetsSelected() {
        return popUpDialog.isTopSelected();
    }

    public boolean getLabelMz() {
        return jCBShowMz.isSelected();
    }
    
    /**
     * Only stores the flag. It takes effect the next time setEnabledSpecExport runs, that is, when
     * a spectral image box or one of the boxes above it is toggled.
     */
    public void setEnableReporterQuant(boolean _bVal){
        bShowReporterQuant = _bVal;
    }
    
    /**
     * Enables or disables the whole spectral parameter area together: ion series, charges,
     * neutral-loss table, text fields, labels, radio buttons and label options.
     */
    private void setEnabledSpecExport(boolean _bVal) {
        jCB_AIons.setEnabled(_bVal);
        jCB_BIons.setEnabled(_bVal);
        jCB_CIons.setEnabled(_bVal);
        jCB_XIons.setEnabled(_bVal);
        jCB_YIons.setEnabled(_bVal);
        jCB_ZIons.setEnabled(_bVal);

        jCB_Plus1.setEnabled(_bVal);
        jCB_Plus2.setEnabled(_bVal);
        jCB_Plus3.setEnabled(_bVal);
        jCB_Plus4.setEnabled(_bVal);

        jTable1.setEnabled(_bVal);
        // doExport reads the enabled state of these two fields to decide whether to check them.
        // Disabling them here therefore also skips their checks.
        jTF_FragTolerance.setEnabled(_bVal);
        jTF_MinIntPercentile.setEnabled(_bVal);

        jLabelSpec1.setEnabled(_bVal);
        jLabelSpec2.setEnabled(_bVal);
        jLabelSpec3.setEnabled(_bVal);
        jLabelSpec4.setEnabled(_bVal);
        jLabelSpec5.setEnabled(_bVal);
        jLabelSpec6.setEnabled(_bVal);
        jLabelSpec7.setEnabled(_bVal);
        jLabelSpec8.setEnabled(_bVal);
        // The table's text colour is switched together with setEnabled, so the preset rows look
        // greyed out while the table is disabled.
        if (!_bVal) {
            jTable1.setForeground(Color.lightGray);
        }else{
            jTable1.setForeground(Color.black);
        }
        jLabelSpec9.setEnabled(_bVal);
        jRadioButtonAll.setEnabled(_bVal);
        jRadioButtonTop.setEnabled(_bVal);
        jRadioButtonSingle.setEnabled(_bVal);
        jCB_LabelAllNLs.setEnabled(_bVal);
        // The reporter-ion box needs both this call's value and the flag from
        // setEnableReporterQuant. A disabled box can still report a tick made while it was
        // enabled.
        jCBLabelReporterIons.setEnabled(bShowReporterQuant && _bVal);
        jCBVertLabels.setEnabled(_bVal);
        jCBShowMz.setEnabled(_bVal);
    }

    /**
     * Exactly one of these three radio getters returns true, because the buttons share
     * buttonGroup1.
     */
    public boolean getExportAllPeptides() {
        return jRadioButtonAll.isSelected();
    }

    public boolean getExportTopPeptides() {
        return jRadioButtonTop.isSelected();
    }

    public boolean getExportSinglePeptides() {
        return jRadioButtonSingle.isSelected();
    }

    public boolean getAIons() {
        return jCB_AIons.isSelected();
    }

    public boolean getBIons() {
        return jCB_BIons.isSelected();
    }

    public boolean getCIons() {
        return jCB_CIons.isSelected();
    }

    public boolean getXIons() {
        return jCB_XIons.isSelected();
    }

    public boolean getYIons() {
        return jCB_YIons.isSelected();
    }

    public boolean getZIons() {
        return jCB_ZIons.isSelected();
    }

    /**
     * The charge getters report ticks regardless of whether the spectral panel is currently
     * enabled.
     */
    public boolean getPlus1() {
        return jCB_Plus1.isSelected();
    }

    public boolean getPlus2() {
        return jCB_Plus2.isSelected();
    }

    public boolean getPlus3() {
        return jCB_Plus3.isSelected();
    }

    /**
     * True stands for every charge above +3, as the box label "> +3" says.
     */
    public boolean getPlus4() {
        return jCB_Plus4.isSelected();
    }

    /**
     * Reports the "Label regardless of intensity" box beside the neutral-loss table.
     */
    public boolean getLabelAllNeutralLosses() {
        return jCB_LabelAllNLs.isSelected();
    }
    
    public boolean getLabelReporterIons(){
        return jCBLabelReporterIons.isSelected();
    }

    /**
     * Returns null rather than an empty array when no row is selected. Otherwise the array has one
     * pair per selected row, in the order returned by getSelectedRows. For example, selecting the
     * first preset row and one empty row gives two pairs: the label with its mass string, then
     * {null, null}.
     */
    public Object[][] getSelectedNeutralLosses() {
        if (jTable1.getSelectedRowCount() == 0) {
            return null;
        }

        Object[][] objArray = new Object[jTable1.getSelectedRowCount()][2];
        for (int i = 0; i < jTable1.getSelectedRowCount(); i++) {

            // A pair is filled only when both the label and the mass are present. Rows missing
            // either one, including half-filled rows, stay null in the result.
            if (jTable1.getValueAt(jTable1.getSelectedRows()[i], 0) != null && jTable1.getValueAt(jTable1.getSelectedRows()[i], 1) != null) {
                objArray[i][0] = jTable1.getValueAt(jTable1.getSelectedRows()[i], 0);
                objArray[i][1] = jTable1.getValueAt(jTable1.getSelectedRows()[i], 1);
            }

        }
        return objArray;
    }

    /**
     * Returns -1 when the text cannot be parsed, including empty text. "0.5" gives 0.5 and "abc"
     * gives -1. Surrounding spaces are trimmed by Double.parseDouble. No range is applied, so any
     * other parsable number is returned as it is.
     */
    public double getFragTolerance() {
        try {
            return Double.parseDouble(jTF_FragTolerance.getText());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same sentinel rule as getFragTolerance. "90" gives 90.0 and "" gives -1. No range is applied
     * here, so a value such as 150 is returned unchanged.
     */
    public double getMinIntensityPercentile() {
        try {
            return (Double.parseDouble(jTF_MinIntPercentile.getText()));
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean getVerticalLabels(){
        return jCBVertLabels.isSelected();
    }
    
    /**
     * Reflects the checkbox that getJCheckBoxPSVViews hands out, so a caller that changes the box
     * also changes this result.
     */
    public boolean getUsePSVViews()
    {
        return jCheckBoxPSVViews.isSelected();
    }
  
    /**
     * doExport checks the field before an export reads it.
     */
    public int getNumSignificantDigits()
    {
    	// Integer.parseInt accepts the digit strings that doExport's check lets through, including
    	// leading zeros, so "04" gives 4.
    	return Integer.parseInt(jTextFieldSigDigits.getText());
    }

	/**
	 * Can only be true while the protein list box is ticked, because unticking it clears and
	 * disables this option.
	 */
	public boolean getExportReplicates() {
		return jCB_ExportReps.isSelected();
	}

}
