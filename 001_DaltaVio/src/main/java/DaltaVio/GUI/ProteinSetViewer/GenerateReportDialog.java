/*
 * Swing dialog that collects the settings for a peptide or protein report and returns them as a
 * GenerateReportParams object. The constructor builds every widget and the protein-set table in
 * initializeComponents and arranges them in setLayout. It then calls
 * enableDisableProteinPeptideOptions, which uses the quantification type and result-type flags to
 * disable or untick options and to drop them from the sort combo boxes. The actions method tells
 * events apart by their source: it ticks or clears groups of check boxes, turns the sort controls
 * on or off, and opens the folder chooser or the MS/MS options dialog. Ticks in the table, whether
 * made by mouse, space key or the header check box, are mirrored into itsSelectedProteinTreeSet.
 * On OK the input is validated, setValues makes a new numbered Report_N folder and copies every
 * control into itsGenerateReportParam, itsOption becomes OK_OPTION, the dialog closes, and the
 * caller then reads getGenerateReportParams.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Core.GenerateReportParams;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.ProteinSet;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.PAbstractDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The report options live only in the Swing controls until OK is pressed; setValues then copies
 * them into itsGenerateReportParam, so the object the getter returns reflects the controls only
 * after a successful OK.
 */
public class GenerateReportDialog extends PAbstractDlg
{
    /**
     * Assigned near the end of the constructor and used later as the owner frame of the MS/MS
     * spectrum options dialog opened from actions.
     */
    private DaltaVioFrame_Int itsParentFrame = null;
    private Color itsDialogColor;

    private static final String CANCEL = "Cancel";
    private static final String OK = "Ok";
    private static final String BROWSE = "Browse" ;
    private static final String SELECT_ALL = "Select All";
    private static final String CLEAR_ALL = "Clear All";

    private JButton itsSelectAllPeptideButton;
    private JButton itsClearAllPeptideButton;
    private JButton itsBrowseButton;
    private JButton itsMSMSSpectraButton;
    private JButton itsSelectAllProteinButton;
    private JButton itsClearAllProteinButton;

    private JLabel itsFileChooserLabel;
    private JLabel itsFileTypeLabel, itsOutputFormatLabel;
    private JLabel itsPeptideSortByLabel,itsPeptideThenByLabel, itsPeptideOrderLabel;
    private JLabel itsProteinSortByLabel,itsProteinThenByLabel, itsProteinOrderLabel;

    private JRadioButton itsProteinReportRBtn, itsPeptideReportRBtn;
    private JRadioButton itsXLSXRBtn,itsHTMLRBtn;
    
    private JComboBox itsPeptideSortByComboBox,itsPeptideThenByComboBox,itsPeptideOrderComboBox;
    private JComboBox itsProteinSortByComboBox,itsProteinThenByComboBox,itsProteinOrderComboBox;
    private JTextField itsFileChooserTextField;
    
    private JCheckBox itsJCBCharge;
    private JCheckBox itsJCBDelta;
    private JCheckBox itsJCBEnzymaticTermini;
    private JCheckBox itsJCBFValue;
    private JCheckBox itsJCBGroup;
    private JCheckBox itsJCBIntensity;
    private JCheckBox itsJCBIsTop;
    private JCheckBox itsJCBMrCalc;
    private JCheckBox itsJCBMrExpt;
    private JCheckBox itsJCBNumQuantSpecies;
    private JCheckBox itsJCBObsMass;
    private JCheckBox itsJCBPepMods;
    private JCheckBox itsJCBProteinReplicateData;
    private JCheckBox itsJCBProteinTotalData;
    private JCheckBox itsJCBPepProb;
    private JCheckBox itsJCBPepScore;
    private JCheckBox itsJCBPepSeq;
    private JCheckBox itsJCBQuantPeptideUsed;
    private JCheckBox itsJCBQuantSpeciesScore;
    private JCheckBox itsJCBQuery;
    private JCheckBox itsJCBRep;
    private JCheckBox itsJCBReporterIntensity;
    private JCheckBox itsJCBReporterLogRelExp;
    private JCheckBox itsJCBResultFile;
    private JCheckBox itsJCBSourceFile;
    private JCheckBox itsJCBProteinSortOptions, itsJCBPeptideSortOptions;
    private JCheckBox itsJCBProteinAvgSCStdDev;
    private JCheckBox itsJCBProteinSampleData;
    private JCheckBox itsJCBTotalIntensity;
    private JCheckBox itsJCBTotalSCCount;
    private JCheckBox itsJCB_MassDelta;
    private JCheckBox itsJCB_ParentScan;
    private JCheckBox itsJCB_QuantPepID;
    private JCheckBox itsJCB_QuantPepRank;
    private JCheckBox itsJCBMSMSSpectra;
                           
    private JCheckBox itsJCBProteinScore;
    private JCheckBox itsJCBProteinRelExpStdDev;
    private JCheckBox itsJCBProteinIsoformClassification;
    private JCheckBox itsJCBProteinSeqId;
    private JCheckBox itsJCBProteinSeqName;
    private JCheckBox itsJCBProteinRelExp;
    private JCheckBox itsJCBProteinProb;
    private JCheckBox itsJCBProteinNumPeps;
    private JCheckBox itsJCBProteinSeqCov;
    private JCheckBox itsJCBProteinGroupProb;
    private JCheckBox itsJCBProteinSC;
    private JCheckBox itsJCBProteinLength;
    private JCheckBox itsJCBProteinWeight;
    private JCheckBox itsJCBProteinPValue;
    private JCheckBox itsJCBProteinFStatistics;
    private JCheckBox itsJCBProteinIsoElectric;
    private JCheckBox itsJCBProteinGroupNo;
    private JCheckBox itsJCBProteinAvgSCPerStdDev;
    private JCheckBox itsJCBProteinAvgSC;
    
    private JTable itsTable;
    private DefaultTableModel itsTableModel;
    /**
     * Header texts for the four model columns: serial number, set name, the check box column
     * (empty header text, since a check box renderer draws it) and the hidden set-index column.
     */
    private Vector itsColumnNameVector;

    /**
     * One Vector per non-null protein set, holding serial number, set name, a Boolean tick and the
     * set's index, in that order; the column constants below index into these rows.
     */
    private Vector itsDataVector;

    /**
     * Set from the constructor arguments only after the widgets exist;
     * enableDisableProteinPeptideOptions reads these flags to decide which options stay available.
     */
    private boolean itsHasMultipleResultTypes = false;
    private boolean itsUseLabelFreeQuantMethod = false;
    private boolean itsUseReplicate = false;
    /**
     * Compared with the DaltaVioProteome QUANT_* constants: QUANT_NONE disables all quantification
     * options, the two label-free types keep some, and any other value enables the quant peptide
     * options.
     */
    private int itsQuantType;
    private ArrayList itsProteinSetList;
    /**
     * Created in the constructor before initializeComponents, because the initial tick of every
     * option check box is read from this object's defaults; setValues later writes the user's
     * choices back into it.
     */
    private GenerateReportParams itsGenerateReportParam;
    /**
     * Export folder taken from the parent frame plus a trailing separator; it seeds the read-only
     * folder field and the folder chooser.
     */
    private String itsDefaultPath = "";

    /**
     * View and model index of the tick column; it is the only editable column, and the mouse, key
     * and header listeners all key on it.
     */
    private static final int CHECKBOX_COLUMN_NO = 2;
    /**
     * Model index of the protein set index; the column is removed from the view, so it is read
     * only through itsTableModel, never through itsTable.
     */
    private static final int HIDDEN_COLUMN_NO = 3;
    
    private MSMSSpectraOptionsDialog itsMSMpectraOptionsDialog;
    /**
     * Stays null until the MS/MS options dialog is accepted; setValues substitutes a default
     * MSMSSpectraParams when MS/MS spectra are ticked but no options were chosen.
     */
    private MSMSSpectraParams itsMSMSpectraParams;
    /**
     * Sorted set of the protein set indexes (from the hidden column) whose rows are ticked; an
     * empty set blocks OK, and setValues passes it on to the report parameters.
     */
    private TreeSet itsSelectedProteinTreeSet;
    /**
     * Tab 0 holds the peptide options and tab 1 the protein options; the OK validation switches to
     * whichever tab has no ticked option.
     */
    private JTabbedPane itsPeptideProteinOptionsTabbedPane;

    /**
     * The dialog title is fixed; theProteinSetList may hold nulls or be null, both of which are
     * handled when the table rows are built.
     */
    public GenerateReportDialog(DaltaVioFrame_Int parent, boolean theIsMultipleResultTypes, 
                                int theQuantType, boolean theUseLabelFreeQuantMethod, boolean theUseReplicate, ArrayList theProteinSetList)
    {
        super(parent, "Generate Report");
        itsProteinSetList = theProteinSetList;
        // getExportPath is followed by a separator so the chooser and the folder field start
        // inside that folder; the folder is created in initializeComponents if missing.
        itsDefaultPath = parent.getExportPath() + File.separator;
        itsGenerateReportParam = new GenerateReportParams();
        // initializeComponents must run before setLayout, which places the components it creates,
        // and after itsProteinSetList, itsDefaultPath and itsGenerateReportParam are set, since it
        // reads all three.
        initializeComponents();
        setLayout();
        // These flags are stored only after the widgets exist and before
        // enableDisableProteinPeptideOptions, which is the only place in this class that reads
        // them.
        itsHasMultipleResultTypes = theIsMultipleResultTypes;
        itsQuantType = theQuantType;
        itsUseLabelFreeQuantMethod = theUseLabelFreeQuantMethod;
        itsUseReplicate = theUseReplicate;
        itsDialogColor = DaltaVioConstants.DALTAVIO_BASE_COLOR;
        // pack sizes the dialog before enableDisableProteinPeptideOptions fills the sort combo
        // boxes and copies the protein combo sizes onto the peptide combos.
        pack();
        itsParentFrame = parent;
        // Runs last so the availability rules override the initial ticks read from the default
        // GenerateReportParams, for example unticking Score Delta when there are multiple result
        // types.
        enableDisableProteinPeptideOptions();
        getContentPane().setBackground( itsDialogColor );
    }
    /**
     * Creates the folder, the protein set table with its listeners, and every button, label, combo
     * box and check box; each check box's starting tick is taken from itsGenerateReportParam.
     */
    protected void initializeComponents()
    {
        // Runs before any use of the inherited itsOkBtn, itsCancelBtn and itsBtnListener further
        // down.
        super.initializeComponents();
        
        // The default export folder is created up front so the folder chooser can open in it; the
        // result of mkdirs is not checked here, and the OK handler checks the folder again.
        if (!(new File(itsDefaultPath).exists()) )
        {
            new File(itsDefaultPath).mkdirs();
        }
        
        //Create the columns names
        itsColumnNameVector = new Vector();
        // Four columns; the last is later removed from the view, leaving three visible, so view
        // indexes 0 to 2 match model indexes 0 to 2.
        itsColumnNameVector.add("#");
        itsColumnNameVector.add("Protein Set Name");
        itsColumnNameVector.add("");
        itsColumnNameVector.add("");
        
        itsDataVector = new Vector();
        Vector aRowVector = new Vector();
        // Counts only non-null sets, so serial numbers stay consecutive: a list [A, null, B]
        // yields rows numbered 1 and 2.
        int aSNo = 0;
        
        if(itsProteinSetList != null)
        {
            for(int i=0;i<itsProteinSetList.size();i++)
            {
                // Null entries are skipped, so a row's position need not equal the set's position
                // in the list; the hidden column carries the set's own index instead.
                if(itsProteinSetList.get(i) != null)
                {
                    aRowVector = new Vector();
                    aSNo++;
                    aRowVector.add(aSNo);
                    aRowVector.add(((ProteinSet)itsProteinSetList.get(i)).getProteinSetName());
                    // A Boolean value makes the custom getCellRenderer and getCellEditor pick the
                    // check box renderer and editor for this column.
                    aRowVector.add(new Boolean(false));
                    // getProteinSetInx is stored in the hidden column and is what goes into
                    // itsSelectedProteinTreeSet, not the row number.
                    aRowVector.add(((ProteinSet)itsProteinSetList.get(i)).getProteinSetInx());
                    itsDataVector.add(aRowVector);
                }
            }
        }

        // The model keeps the hidden index column even after it is removed from the view, which is
        // why listeners read it through itsTableModel.
        itsTableModel = new DefaultTableModel(itsDataVector,itsColumnNameVector);
        itsTable = new JTable(itsTableModel)
        {
            // Rows are striped: even rows keep the table background and odd rows use
            // DALTAVIO_TABLE_GRAY_COLOR. Both colours are set on every call because the renderer
            // component is reused across cells.
            public Component prepareRenderer(TableCellRenderer theRenderer, int theRow, int theColumn)
            {
                Component aComponent = super.prepareRenderer(theRenderer, theRow, theColumn);

                aComponent.setBackground(theRow % 2 == 0 ? getBackground()
                        : DaltaVioConstants.DALTAVIO_TABLE_GRAY_COLOR);

                aComponent.setForeground(getForeground());

                return aComponent;
            }

            // DefaultTableModel reports Object for every column, so when no renderer is set on the
            // column the renderer is chosen from the value's runtime class: the Boolean ticks draw
            // as check boxes and the Integer serial numbers as numbers.
            public TableCellRenderer getCellRenderer(int theRow, int theColumn)
            {
                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

                TableCellRenderer aRenderer = aTableColumn.getCellRenderer();

                if (aRenderer == null)
                {
                    Class aClass = getColumnClass(theColumn);

                    // A null cell leaves the class as Object, which falls back to the default
                    // Object renderer instead of failing on getClass.
                    if (aClass.equals(Object.class))
                    {
                        Object aObject = getValueAt(theRow, theColumn);

                        if (aObject != null)
                        {
                            aClass = getValueAt(theRow, theColumn).getClass();
                        }
                    }

                    aRenderer = getDefaultRenderer(aClass);
                }

                return aRenderer;
            }

            // As with rendering, the editor comes from the cell value's runtime class through
            // getDefaultEditor, so the Boolean tick cells are edited with a check box.
            public TableCellEditor getCellEditor(int theRow, int theColumn)
            {
                TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

                TableCellEditor aEditor = aTableColumn.getCellEditor();

                Class aClass = getColumnClass(theColumn);

                if (aClass.equals(Object.class))
                {
                    Object aObject = getValueAt(theRow, theColumn);

                    if (aObject != null)
                    {
                        aClass = getValueAt(theRow, theColumn).getClass();
                    }
                }

                aEditor = getDefaultEditor(aClass);

                return aEditor;
            }
            
            // Only the tick column can be edited; the serial number and the name stay read only.
            // CHECKBOX_COLUMN_NO is compared with the view column, which equals the model column
            // here.
            public boolean isCellEditable(int theRow, int theColumn)
            {
                if(theColumn == CHECKBOX_COLUMN_NO)
                {
                    return true;
                }

                return false;
            }
        };
        
        // On mouse release the click has already toggled the cell, so the new Boolean value
        // decides whether the row's set index is added to or removed from
        // itsSelectedProteinTreeSet.
        itsTable.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent theMouseEvent)
            {
                if(itsTable.getSelectedColumn() == CHECKBOX_COLUMN_NO)
                {
                    int aSelectedRowNumber = itsTable.getSelectedRow();

                    // getSelectedRow is used as the clicked row; single selection mode, set below,
                    // keeps this to one row.
                    if( ((Boolean)itsTable.getValueAt(aSelectedRowNumber, CHECKBOX_COLUMN_NO)) )
                    {
                        itsSelectedProteinTreeSet.add((Integer)itsTableModel.getValueAt(aSelectedRowNumber,HIDDEN_COLUMN_NO));
                    }
                    else
                    {
                        itsSelectedProteinTreeSet.remove((Integer)itsTableModel.getValueAt(aSelectedRowNumber,HIDDEN_COLUMN_NO));
                    }
                }
            }
        });
        
        // The space key toggles the check box after this event, so the current value is inverted
        itsTable.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent theKeyEvent)
            {
                if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    if(itsTable.getSelectedColumn() == CHECKBOX_COLUMN_NO)
                    {
                        int aSelectedRowNumber = itsTable.getSelectedRow();

                        if( !((Boolean)itsTable.getValueAt(aSelectedRowNumber, CHECKBOX_COLUMN_NO)) )
                        {
                            itsSelectedProteinTreeSet.add((Integer)itsTableModel.getValueAt(aSelectedRowNumber,HIDDEN_COLUMN_NO));
                        }
                        else
                        {
                            itsSelectedProteinTreeSet.remove((Integer)itsTableModel.getValueAt(aSelectedRowNumber,HIDDEN_COLUMN_NO));
                        }
                    }
                }
            }
        });
        
        // Single selection keeps getSelectedRow unambiguous for the mouse and key listeners.
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is disabled so the tick column stays at view index CHECKBOX_COLUMN_NO,
        // which every listener and isCellEditable rely on.
        itsTable.getTableHeader().setReorderingAllowed(false);

        // Resetting the identifiers makes JTable rebuild its view columns from the model, so the
        // header renderer, widths and column removal below must come after this call.
        itsTableModel.setColumnIdentifiers(itsColumnNameVector);

        //Check box header  
        HeaderCheckBoxItemListener  aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
        // The tick column gets CheckBoxHeader as its header renderer, built with
        // HeaderCheckBoxItemListener, whose handler ticks or clears every row and updates the
        // selection set to match.
        TableColumn aColumn = itsTable.getColumnModel().getColumn(CHECKBOX_COLUMN_NO);
        CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader( aHeaderCheckBoxItemListener );
        
        // When itsOS is MAC_OS, the default header renderer is kept for columns 0 and 1. Column 2
        // always gets CheckBoxHeader below.
        if(PApplication.itsOS != IAppParameters.MAC_OS)
        {
            itsTable.getTableHeader().setDefaultRenderer(new ProteinSelectTableHeaderRender());
        }
        
        aColumn.setHeaderRenderer( aCheckBoxHeader );

        // Created after the listeners that use it are registered; no event can reach them before
        // the dialog is shown.
        itsSelectedProteinTreeSet = new TreeSet();

        // The serial and tick columns are capped at 30 pixels so the set name column takes the
        // remaining width of the table.
        itsTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        itsTable.getColumnModel().getColumn(0).setMaxWidth(30);
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(125);

        // The widths are set while the hidden column is still in the column model; the column is
        // then removed from the view only, so its values remain available through itsTableModel.
        itsTable.getColumnModel().getColumn(CHECKBOX_COLUMN_NO).setPreferredWidth(30);
        itsTable.getColumnModel().getColumn(CHECKBOX_COLUMN_NO).setMaxWidth(30);
        
        //Hiding the Column
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(HIDDEN_COLUMN_NO));

        // The inherited OK and Cancel buttons are restyled to match the other buttons, which use
        // the same bold Tahoma 12 font and are not opaque.
        itsCancelBtn.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsCancelBtn.setOpaque(false);

        itsOkBtn.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsOkBtn.setOpaque(false);

        // The peptide and protein Select All buttons share the same text, so actions tells them
        // apart by event source, never by label; the same holds for the two Clear All buttons.
        itsSelectAllPeptideButton = new JButton();
        itsSelectAllPeptideButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsSelectAllPeptideButton.setText(SELECT_ALL);
        itsSelectAllPeptideButton.setOpaque(false);
        itsSelectAllPeptideButton.addActionListener(itsBtnListener);

        itsClearAllPeptideButton = new JButton();
        itsClearAllPeptideButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsClearAllPeptideButton.setText(CLEAR_ALL);
        itsClearAllPeptideButton.setOpaque(false);
        itsClearAllPeptideButton.addActionListener(itsBtnListener);

        itsSelectAllProteinButton = new JButton();
        itsSelectAllProteinButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsSelectAllProteinButton.setText(SELECT_ALL);
        itsSelectAllProteinButton.setOpaque(false);
        itsSelectAllProteinButton.addActionListener(itsBtnListener);

        itsClearAllProteinButton = new JButton();
        itsClearAllProteinButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsClearAllProteinButton.setText(CLEAR_ALL);
        itsClearAllProteinButton.setOpaque(false);
        itsClearAllProteinButton.addActionListener(itsBtnListener);
        
        itsMSMSSpectraButton = new JButton();
        itsMSMSSpectraButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsMSMSSpectraButton.setText("MS/MS Spectrum Options");
        itsMSMSSpectraButton.setOpaque(false);
        // Starts disabled; it is enabled when the MS/MS Spectrum check box is ticked or Select All
        // is pressed on the peptide tab, and disabled when that box is cleared.
        itsMSMSSpectraButton.setEnabled(false);
        itsMSMSSpectraButton.addActionListener(itsBtnListener);
        
        itsBrowseButton = new JButton();
        itsBrowseButton.setFont(new java.awt.Font("Tahoma", 1, 12));
        itsBrowseButton.setText(BROWSE);
        itsBrowseButton.setOpaque(false);
        itsBrowseButton.addActionListener(itsBtnListener);

        itsFileChooserLabel = new JLabel("Export to Folder:");
        itsFileTypeLabel = new JLabel("File Type: ");
        itsOutputFormatLabel = new JLabel("Output Format:");
        
        itsPeptideSortByLabel = new JLabel("    Sort By:                ");
        itsProteinSortByLabel = new JLabel("    Sort By:                ");
        
        itsPeptideThenByLabel = new JLabel("    Then By:                ");
        itsProteinThenByLabel = new JLabel("    Then By:                ");
        
        itsPeptideOrderLabel = new JLabel("      Order:                ");
        itsProteinOrderLabel = new JLabel("      Order:                ");
        
        // The folder field is not editable, so the Browse chooser is the only way to change the
        // export folder.
        itsFileChooserTextField = new JTextField();
        itsFileChooserTextField.setOpaque(false);
        itsFileChooserTextField.setText(itsDefaultPath);
        itsFileChooserTextField.setEditable(false);
        
        itsXLSXRBtn = new JRadioButton("XLSX");
        itsHTMLRBtn = new JRadioButton("HTML");
        
        // XLSX and Peptide Report are the starting choices; each pair sits in its own ButtonGroup
        // below, so exactly one of each pair stays selected.
        itsXLSXRBtn.setSelected(true);
        
        itsProteinReportRBtn = new JRadioButton("Protein Report");
        itsPeptideReportRBtn = new JRadioButton("Peptide Report");
        itsPeptideReportRBtn.setSelected(true);
        
        ButtonGroup aRadioButtonGroup = new ButtonGroup();
        ButtonGroup aFileTypeBtnGroup = new ButtonGroup();
        
        aRadioButtonGroup.add(itsPeptideReportRBtn);
        aRadioButtonGroup.add(itsProteinReportRBtn);
        
        aFileTypeBtnGroup.add(itsHTMLRBtn);
        aFileTypeBtnGroup.add(itsXLSXRBtn);
        
        // Both sort check boxes go through itsBtnListener so actions can enable or disable the
        // matching Sort By, Then By and Order controls when they are ticked or cleared.
        itsJCBProteinSortOptions = new JCheckBox();
        itsJCBProteinSortOptions.setText("Protein:");
        itsJCBProteinSortOptions.setOpaque(false);
        itsJCBProteinSortOptions.addActionListener(itsBtnListener);
        
        itsJCBPeptideSortOptions = new JCheckBox();
        itsJCBPeptideSortOptions.setText("Peptide:");
        itsJCBPeptideSortOptions.setOpaque(false);
        itsJCBPeptideSortOptions.addActionListener(itsBtnListener);
        
        // The Order combos offer exactly these two strings, and setValues treats anything other
        // than "Descending" as ascending.
        String[] aSortOrderArray = 
        {
            "Ascending",
            "Descending"
        };
        
        // The Sort By and Then By combos start empty; their items are filled later by
        // enableDisableProteinPeptideOptions from the labels still allowed.
        itsPeptideOrderComboBox = new JComboBox(aSortOrderArray);
        
        itsPeptideSortByComboBox = new JComboBox();
        itsPeptideThenByComboBox = new JComboBox();
        
        itsProteinOrderComboBox = new JComboBox(aSortOrderArray);
        itsProteinSortByComboBox= new JComboBox();
        itsProteinThenByComboBox= new JComboBox();
        
        // All sort controls start disabled to match the unticked sort check boxes, and only
        // actions turns them on.
        itsPeptideOrderComboBox.setEnabled(false);
        itsPeptideSortByComboBox.setEnabled(false);
        itsPeptideThenByComboBox.setEnabled(false);
        
        itsProteinOrderComboBox.setEnabled(false);
        itsProteinSortByComboBox.setEnabled(false);
        itsProteinThenByComboBox.setEnabled(false);
        
        itsPeptideOrderLabel.setEnabled(false);
        itsPeptideSortByLabel.setEnabled(false);
        itsPeptideThenByLabel.setEnabled(false);
        itsProteinOrderLabel.setEnabled(false);
        itsProteinSortByLabel.setEnabled(false);
        itsProteinThenByLabel.setEnabled(false);
        
        // The check box texts double as sort labels: enableDisableProteinPeptideOptions removes
        // sort entries by a box's getText, so text and sort label must stay identical.
        itsJCBFValue = new JCheckBox();
        itsJCBFValue.setText("Discriminant Score (F-Value)");
        itsJCBFValue.setOpaque(false);
        
        itsJCBMrCalc = new JCheckBox();
        itsJCBMrCalc.setText("Mr(calc)");
        itsJCBMrCalc.setOpaque(false);
        
        itsJCBGroup = new JCheckBox();
        itsJCBGroup.setText("Biological Group");
        itsJCBGroup.setOpaque(false);
        
        itsJCBDelta = new JCheckBox();
        itsJCBDelta.setText("Score Delta");
        itsJCBDelta.setOpaque(false);
        
        itsJCBSourceFile = new JCheckBox();
        itsJCBSourceFile.setText("Spectra Source File");
        itsJCBSourceFile.setOpaque(false);
        
        itsJCBObsMass = new JCheckBox();
        itsJCBObsMass.setText("Observed Mass");
        itsJCBObsMass.setOpaque(false);
        
        itsJCBResultFile = new JCheckBox();
        itsJCBResultFile.setText("DB Search Result File");
        itsJCBResultFile.setOpaque(false);
        
        itsJCBMrExpt = new JCheckBox();
        itsJCBMrExpt.setText("Mr(expt)");
        itsJCBMrExpt.setOpaque(false);
        
        itsJCBRep = new JCheckBox();
        itsJCBRep.setText("Biological Replicate");
        itsJCBRep.setOpaque(false);
        
        itsJCBPepMods = new JCheckBox();
        itsJCBPepMods.setText("Modifications");
        itsJCBPepMods.setOpaque(false);
        
        itsJCBPepSeq = new JCheckBox();
        itsJCBPepSeq.setText("Peptide Sequence");
        itsJCBPepSeq.setOpaque(false);
        
        itsJCBPepProb = new JCheckBox();
        itsJCBPepProb.setText("Peptide Probability");
        itsJCBPepProb.setOpaque(false);
        
        itsJCBIsTop = new JCheckBox();
        itsJCBIsTop.setText("Peptide Rank");
        itsJCBIsTop.setOpaque(false);
        
        // The true set here is replaced by the GenerateReportParams default further down, which
        // decides the actual starting tick.
        itsJCBTotalSCCount = new JCheckBox();
        itsJCBTotalSCCount.setSelected(true);
        itsJCBTotalSCCount.setText("Total Spectral Count");
        itsJCBTotalSCCount.setOpaque(false);
        
        itsJCBIntensity = new JCheckBox();
        itsJCBIntensity.setText("Spectra Intensity");
        itsJCBIntensity.setOpaque(false);
        
        itsJCBTotalIntensity = new JCheckBox();
        itsJCBTotalIntensity.setText("Total Intensity");
        itsJCBTotalIntensity.setOpaque(false);
        
        itsJCBReporterLogRelExp = new JCheckBox();
        itsJCBReporterLogRelExp.setText("Quant Species Log2 Rel Expression");
        itsJCBReporterLogRelExp.setOpaque(false);
        
        itsJCB_ParentScan = new JCheckBox();
        itsJCB_ParentScan.setText("Parent Scan Number");
        itsJCB_ParentScan.setOpaque(false);
        
        itsJCB_MassDelta = new JCheckBox();
        itsJCB_MassDelta.setText("Mass Erorr (ppm)");
        itsJCB_MassDelta.setOpaque(false);

        itsJCBCharge = new JCheckBox();
        itsJCBCharge.setText("Charge State");
        itsJCBCharge.setOpaque(false);
        
        itsJCBQuantSpeciesScore = new JCheckBox();
        itsJCBQuantSpeciesScore.setText("Quant Score");
        itsJCBQuantSpeciesScore.setOpaque(false);
                
        itsJCBPepScore = new JCheckBox();
        itsJCBPepScore.setText("Peptide Score");
        itsJCBPepScore.setOpaque(false);
                
        itsJCB_QuantPepID = new JCheckBox();
        itsJCB_QuantPepID.setText("Quant Peptide ID");
        itsJCB_QuantPepID.setOpaque(false);
        
        itsJCBEnzymaticTermini = new JCheckBox();
        itsJCBEnzymaticTermini.setText("Num Enzymatic Termini");
        itsJCBEnzymaticTermini.setOpaque(false);

        itsJCBReporterIntensity = new JCheckBox();
        itsJCBReporterIntensity.setText("Quant Species Ion Intensity");
        itsJCBReporterIntensity.setOpaque(false);

        itsJCBQuery = new JCheckBox();
        itsJCBQuery.setText("Spectra Query");
        itsJCBQuery.setOpaque(false);
        
        itsJCB_QuantPepRank = new JCheckBox();
        itsJCB_QuantPepRank.setText("Quant Peptide Rank");
        itsJCB_QuantPepRank.setOpaque(false);
        
        itsJCBNumQuantSpecies = new JCheckBox();
        itsJCBNumQuantSpecies.setText("Num Quantified Species");
        itsJCBNumQuantSpecies.setOpaque(false);
        
        itsJCBQuantPeptideUsed = new JCheckBox();
        itsJCBQuantPeptideUsed.setText("Peptide Used for Protein Quant?");
        itsJCBQuantPeptideUsed.setOpaque(false);
        
        // Only this peptide option check box notifies itsBtnListener, because its state drives
        // whether the MS/MS Spectrum Options button is enabled.
        itsJCBMSMSSpectra = new JCheckBox();
        itsJCBMSMSSpectra.setText("MS/MS Spectrum");
        itsJCBMSMSSpectra.setOpaque(false);
        itsJCBMSMSSpectra.addActionListener(itsBtnListener);
        
        //Protein Options
        itsJCBProteinIsoformClassification = new JCheckBox();
        itsJCBProteinIsoformClassification.setText("Isoform Classification");
        itsJCBProteinIsoformClassification.setOpaque(false);
        
        itsJCBProteinGroupNo = new JCheckBox();
        itsJCBProteinGroupNo.setText("Protein Group Number");
        itsJCBProteinGroupNo.setOpaque(false);
        
        itsJCBProteinSeqName = new JCheckBox();
        itsJCBProteinSeqName.setText("Sequence Name");
        itsJCBProteinSeqName.setOpaque(false);
        
        itsJCBProteinSeqId = new JCheckBox();
        itsJCBProteinSeqId.setText("Sequence Id");
        itsJCBProteinSeqId.setOpaque(false);
        
        itsJCBProteinLength = new JCheckBox();
        itsJCBProteinLength.setText("Protein Length");
        itsJCBProteinLength.setOpaque(false);
        
        itsJCBProteinWeight = new JCheckBox();
        itsJCBProteinWeight.setText("Protein Weight");
        itsJCBProteinWeight.setOpaque(false);
        
        itsJCBProteinFStatistics = new JCheckBox();
        itsJCBProteinFStatistics.setText("F Statistics");
        itsJCBProteinFStatistics.setOpaque(false);
        
        itsJCBProteinPValue = new JCheckBox();
        itsJCBProteinPValue.setText("P Value");
        itsJCBProteinPValue.setOpaque(false);
        
        itsJCBProteinIsoElectric = new JCheckBox();
        itsJCBProteinIsoElectric.setText("Protein Isoelectric Point(pI)");
        itsJCBProteinIsoElectric.setOpaque(false);
        
        itsJCBProteinScore = new JCheckBox();
        itsJCBProteinScore.setText("Protein Score");
        itsJCBProteinScore.setOpaque(false);
        
        itsJCBProteinProb = new JCheckBox();
        itsJCBProteinProb.setText("Protein Probability");
        itsJCBProteinProb.setOpaque(false);
                               
        itsJCBProteinGroupProb = new JCheckBox();
        itsJCBProteinGroupProb.setText("Protein Group Probability");
        itsJCBProteinGroupProb.setOpaque(false);
                               
        itsJCBProteinNumPeps = new JCheckBox();
        itsJCBProteinNumPeps.setText("Number of Peptides");
        itsJCBProteinNumPeps.setOpaque(false);
                               
        itsJCBProteinSeqCov = new JCheckBox();
        itsJCBProteinSeqCov.setText("% Sequence Coverage");
        itsJCBProteinSeqCov.setOpaque(false);
                               
        itsJCBProteinSC = new JCheckBox();
        itsJCBProteinSC.setText("Total Spectral Count");
        itsJCBProteinSC.setOpaque(false);
                                                                
        itsJCBProteinRelExp = new JCheckBox();
        itsJCBProteinRelExp.setText("Log2 Relative Expression");
        itsJCBProteinRelExp.setOpaque(false);
                                                               
        itsJCBProteinAvgSCStdDev = new JCheckBox();
        itsJCBProteinAvgSCStdDev.setText("Average Spectral Count Std Deviation");
        itsJCBProteinAvgSCStdDev.setOpaque(false);
                                                               
        itsJCBProteinAvgSCPerStdDev = new JCheckBox();
        itsJCBProteinAvgSCPerStdDev.setText("Average Spectral Count % Std Deviation");
        itsJCBProteinAvgSCPerStdDev.setOpaque(false);
                                                               
        itsJCBProteinAvgSC = new JCheckBox();
        itsJCBProteinAvgSC.setText("Average Spectral Count");
        itsJCBProteinAvgSC.setOpaque(false);
                                
        itsJCBProteinRelExpStdDev = new JCheckBox();
        itsJCBProteinRelExpStdDev.setText("Log2 Relative Expression Std Deviation");
        itsJCBProteinRelExpStdDev.setOpaque(false);
                                                  
        // Every option's starting tick comes from a freshly built GenerateReportParams, so the
        // dialog opens with that class's defaults and not with the choices made in an earlier
        // report.
        itsJCBFValue.setSelected(itsGenerateReportParam.isFValue());
        itsJCBMrCalc.setSelected(itsGenerateReportParam.isCalculatedMR());
        itsJCBGroup.setSelected(itsGenerateReportParam.isBioGroup());
        itsJCBDelta.setSelected(itsGenerateReportParam.isScoreDelta());
        itsJCBSourceFile.setSelected(itsGenerateReportParam.isSpectraFile());
        itsJCBObsMass.setSelected(itsGenerateReportParam.isObsrvdMass());
        itsJCBResultFile.setSelected(itsGenerateReportParam.isDBSearchResultFile());
        itsJCBMrExpt.setSelected(itsGenerateReportParam.isExpectedMR());
        itsJCBRep.setSelected(itsGenerateReportParam.isBiologicalReplicate());
        itsJCBPepMods.setSelected(itsGenerateReportParam.isModifications());
        itsJCBPepSeq.setSelected(itsGenerateReportParam.isPepSeq());
        itsJCBPepProb.setSelected(itsGenerateReportParam.isPepProbability());
        itsJCBIsTop.setSelected(itsGenerateReportParam.isPeptideRank());
        itsJCBTotalSCCount.setSelected(itsGenerateReportParam.isPeptideTotalSpectraCount());
        itsJCBIntensity.setSelected(itsGenerateReportParam.isSpectraIntensity());
        itsJCBTotalIntensity.setSelected(itsGenerateReportParam.isTotalIntensity());
        itsJCBReporterLogRelExp.setSelected(itsGenerateReportParam.isQuantSpecLog2RelExprsn());
        itsJCB_ParentScan.setSelected(itsGenerateReportParam.isaParentScanNo());
        itsJCB_MassDelta.setSelected(itsGenerateReportParam.isMassError());
        itsJCBCharge.setSelected(itsGenerateReportParam.isChargeState());
        itsJCBQuantSpeciesScore.setSelected(itsGenerateReportParam.isQuantScore());
        itsJCBPepScore.setSelected(itsGenerateReportParam.isPepScore());
        itsJCB_QuantPepID.setSelected(itsGenerateReportParam.isQuantPepID());
        itsJCBEnzymaticTermini.setSelected(itsGenerateReportParam.isNumEnzymaticTermini());
        itsJCBReporterIntensity.setSelected(itsGenerateReportParam.isQuantSpeciesIonIntensity());
        itsJCBQuery.setSelected(itsGenerateReportParam.isSpectraQuery());
        itsJCB_QuantPepRank.setSelected(itsGenerateReportParam.isQuantPepRank());
        itsJCBNumQuantSpecies.setSelected(itsGenerateReportParam.isNumQuantifiedSpecies());
        itsJCBQuantPeptideUsed.setSelected(itsGenerateReportParam.isPepUsedForProteinQuant());
        itsJCBMSMSSpectra.setSelected(itsGenerateReportParam.isMSMSSpectra());

        itsJCBProteinIsoformClassification.setSelected(itsGenerateReportParam.isIsoformClassification());
        itsJCBProteinGroupNo.setSelected(itsGenerateReportParam.isProteinGroupNo());
        itsJCBProteinSeqName.setSelected(itsGenerateReportParam.isSeqName());
        itsJCBProteinSeqId.setSelected(itsGenerateReportParam.isSequenceID());
        itsJCBProteinLength.setSelected(itsGenerateReportParam.isProteinLength());
        itsJCBProteinWeight.setSelected(itsGenerateReportParam.isProteinWeight());
        itsJCBProteinFStatistics.setSelected(itsGenerateReportParam.isFStats());
        itsJCBProteinPValue.setSelected(itsGenerateReportParam.isPValue());
        itsJCBProteinIsoElectric.setSelected(itsGenerateReportParam.isProteinIsoelectricPoint());
        itsJCBProteinScore.setSelected(itsGenerateReportParam.isProteinScore());
        itsJCBProteinProb.setSelected(itsGenerateReportParam.isProteinProbability());
        itsJCBProteinGroupProb.setSelected(itsGenerateReportParam.isProteinGrpProbability());
        itsJCBProteinNumPeps.setSelected(itsGenerateReportParam.isNoOfPeptides());
        itsJCBProteinSeqCov.setSelected(itsGenerateReportParam.isSeqCoveragePerc());
        itsJCBProteinSC.setSelected(itsGenerateReportParam.isTotalSpectraCount());
        itsJCBProteinRelExp.setSelected(itsGenerateReportParam.isLog2RelativeExp());                                             
        itsJCBProteinAvgSCStdDev.setSelected(itsGenerateReportParam.isAvgSpectralCountDeviation());
        itsJCBProteinAvgSCPerStdDev.setSelected(itsGenerateReportParam.isAvgSpectralCountDeviaPerc());
        itsJCBProteinAvgSC.setSelected(itsGenerateReportParam.isAvgSpectralCount());             
        itsJCBProteinRelExpStdDev.setSelected(itsGenerateReportParam.isLog2RelativeExpStdDev());
    }
    /**
     * Builds the content pane from top to bottom: the protein set table, the Peptide and Protein
     * Options tabs, then a block holding the sort options, the output options and the OK/Cancel
     * row.
     */
    protected void setLayout()
    {
        JPanel aFileChooserTextPanel = new JPanel(new BorderLayout());
        
        // With a nonzero row count, GridLayout derives the columns: 30 peptide boxes in 7 rows
        // gives (30+6)/7 = 5 columns, filled row by row, so the visual order follows the order of
        // the add calls.
        JPanel aPeptideInfoPanel = new JPanel(new GridLayout(7,5));
        // The 20 protein boxes in 6 rows give (20+5)/6 = 4 columns; the boxes fill five full rows
        // and the sixth stays empty.
        JPanel aProteinInfoPanel = new JPanel(new GridLayout(6,4));
        
        JPanel aSelectUnselecPanelPnl = new JPanel();
        
        JPanel aMainPeptideInformationPanel = new JPanel(new BorderLayout());
        JPanel aMainProteinInformationPanel = new JPanel(new BorderLayout());
        
        JPanel aMainPanel = new JPanel(new BorderLayout());
        JPanel aTempPanel = new JPanel(new BorderLayout());
        JPanel aExportMainPanel = new JPanel(new BorderLayout());
        JPanel aFileFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        aFileFormatPanel.add(itsXLSXRBtn);
        aFileFormatPanel.add(new JLabel("                        "));
        aFileFormatPanel.add(itsHTMLRBtn);
        
        aFileChooserTextPanel.add(new JLabel("         "),BorderLayout.WEST);
        aFileChooserTextPanel.add(itsFileChooserTextField,BorderLayout.CENTER);

        // The label acts as the mnemonic for the Browse button, so the platform mnemonic key with
        // F moves focus to Browse.
        itsFileChooserLabel.setDisplayedMnemonic(KeyEvent.VK_F);
        itsFileChooserLabel.setLabelFor(itsBrowseButton);
        aFileChooserTextPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 4));
        
        // The two captions are stacked in a two-row grid on the west side so they line up with the
        // radio-button row and the folder field row in the centre panel.
        JPanel aExportFirstPanel = new JPanel(new GridLayout(2,1));

        JPanel aOutputOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel aSortOptionsPanel = new JPanel(new BorderLayout());
        
        JPanel aPeptideOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel aProteinOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        // aTempPanel and aOutputOptionPanel are reused as scratch references; each reassignment
        // starts a new panel while the earlier one stays inside the panel it was added to.
        aTempPanel = new JPanel(new GridLayout(1,2));

        aExportFirstPanel.add(itsOutputFormatLabel);
        aExportFirstPanel.add(itsFileChooserLabel);
        
        aOutputOptionPanel.add(new JLabel("       "));
        aOutputOptionPanel.add(itsPeptideReportRBtn);
        aOutputOptionPanel.add(new JLabel("                   "));
        aOutputOptionPanel.add(itsProteinReportRBtn);
        
        aTempPanel.add(aOutputOptionPanel);
        
        // The second half of the one-by-two grid holds the file type caption and the XLSX/HTML
        // radio buttons beside the report type choice.
        aOutputOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        aOutputOptionPanel.add(new JLabel("              "));
        aOutputOptionPanel.add(itsFileTypeLabel);
        aOutputOptionPanel.add(new JLabel("       "));
        aOutputOptionPanel.add(aFileFormatPanel);
        
        aTempPanel.add(aOutputOptionPanel);
        
        JPanel aExportSecondPanel = new JPanel(new BorderLayout());
        
        aExportSecondPanel.add(aTempPanel, BorderLayout.NORTH);
        aExportSecondPanel.add(aFileChooserTextPanel, BorderLayout.SOUTH);
        
        aTempPanel = new JPanel(new BorderLayout());
        JPanel aExportThirdPanel = new JPanel(new BorderLayout());
        
        aExportThirdPanel.setBorder(BorderFactory.createEmptyBorder(7, 6, 8, 2));
        aExportThirdPanel.add(new JLabel(""),BorderLayout.NORTH);
        aExportThirdPanel.add(itsBrowseButton,BorderLayout.SOUTH);
        
        // The export block puts the captions on the west, the report options and folder field in
        // the centre and the Browse button on the east, pushed to the bottom by an empty label
        // above it.
        aExportMainPanel.setBorder(new TitledBorder("Output Options"));
        aExportMainPanel.add(aExportFirstPanel,BorderLayout.WEST); 
        aExportMainPanel.add(aExportSecondPanel,BorderLayout.CENTER);
        aExportMainPanel.add(aExportThirdPanel,BorderLayout.EAST);
        
        // The two sort check boxes share a two-row grid so each lines up with its row of combo
        // boxes in the two-by-three grid on the east.
        aExportThirdPanel = new JPanel(new GridLayout(2,1));
        
        aExportThirdPanel.add(itsJCBPeptideSortOptions);
        aExportThirdPanel.add(itsJCBProteinSortOptions);
        
        aSortOptionsPanel.add(aExportThirdPanel, BorderLayout.WEST);
        
        // Row one of this grid holds the peptide Sort By, Then By and Order controls and row two
        // the protein ones, in the order they are added.
        aExportThirdPanel = new JPanel(new GridLayout(2,3));
        
        aPeptideOptionsPanel.add(itsPeptideSortByLabel);
        aPeptideOptionsPanel.add(itsPeptideSortByComboBox);
        
        aExportThirdPanel.add(aPeptideOptionsPanel);
        
        aPeptideOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        aPeptideOptionsPanel.add(itsPeptideThenByLabel);
        aPeptideOptionsPanel.add(itsPeptideThenByComboBox);
        
        aExportThirdPanel.add(aPeptideOptionsPanel);
        
        aPeptideOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        aPeptideOptionsPanel.add(itsPeptideOrderLabel);
        aPeptideOptionsPanel.add(itsPeptideOrderComboBox);
        
        aExportThirdPanel.add(aPeptideOptionsPanel);
        
        aProteinOptionsPanel.add(itsProteinSortByLabel);
        aProteinOptionsPanel.add(itsProteinSortByComboBox);
        
        aExportThirdPanel.add(aProteinOptionsPanel);
        
        aProteinOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProteinOptionsPanel.add(itsProteinThenByLabel);
        aProteinOptionsPanel.add(itsProteinThenByComboBox);
        
        aExportThirdPanel.add(aProteinOptionsPanel);
        
        aProteinOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProteinOptionsPanel.add(itsProteinOrderLabel);
        aProteinOptionsPanel.add(itsProteinOrderComboBox);

        aExportThirdPanel.add(aProteinOptionsPanel);
        
        aSortOptionsPanel.setBorder(new TitledBorder("Sort Options"));
        aSortOptionsPanel.add(aExportThirdPanel, BorderLayout.EAST);
        
        // The sort options, the output options and the OK/Cancel row stack into one panel placed
        // under the tabs.
        aTempPanel.add(aSortOptionsPanel, BorderLayout.NORTH);
        aTempPanel.add(aExportMainPanel, BorderLayout.CENTER);
        aTempPanel.add(createButtonPanel(),BorderLayout.SOUTH);
        
        // Peptide Information For Report Generation
        aPeptideInfoPanel.add(itsJCBIsTop); 
        aPeptideInfoPanel.add(itsJCBFValue);  
        aPeptideInfoPanel.add(itsJCBQuery); 

        aPeptideInfoPanel.add(itsJCB_ParentScan); 
        aPeptideInfoPanel.add(itsJCBObsMass); 
        aPeptideInfoPanel.add(itsJCBPepProb); 

        aPeptideInfoPanel.add(itsJCBReporterLogRelExp); 
        aPeptideInfoPanel.add(itsJCBReporterIntensity);  
        aPeptideInfoPanel.add(itsJCBMrExpt);  

        aPeptideInfoPanel.add(itsJCBPepSeq);  
        aPeptideInfoPanel.add(itsJCBQuantPeptideUsed); 
        aPeptideInfoPanel.add(itsJCBTotalIntensity);  

        aPeptideInfoPanel.add(itsJCBMrCalc); 
        aPeptideInfoPanel.add(itsJCBPepMods); 
        aPeptideInfoPanel.add(itsJCB_QuantPepID);  
    
        aPeptideInfoPanel.add(itsJCBGroup); 
        aPeptideInfoPanel.add(itsJCB_MassDelta);  
        aPeptideInfoPanel.add(itsJCBEnzymaticTermini);  

        aPeptideInfoPanel.add(itsJCB_QuantPepRank); 
        aPeptideInfoPanel.add(itsJCBRep); 
        aPeptideInfoPanel.add(itsJCBCharge); 

        aPeptideInfoPanel.add(itsJCBTotalSCCount); 
        aPeptideInfoPanel.add(itsJCBQuantSpeciesScore); 
        aPeptideInfoPanel.add(itsJCBSourceFile);  

        aPeptideInfoPanel.add(itsJCBPepScore); 
        aPeptideInfoPanel.add(itsJCBIntensity); 
        aPeptideInfoPanel.add(itsJCBNumQuantSpecies);  

        aPeptideInfoPanel.add(itsJCBResultFile); 
        aPeptideInfoPanel.add(itsJCBDelta);        
        aPeptideInfoPanel.add(itsJCBMSMSSpectra); 

        //For Selecting and clearing all the protein and peptide information        
        aSelectUnselecPanelPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        
        JPanel aSelectUnselecPanelPnl2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        
        aSelectUnselecPanelPnl.add(itsSelectAllPeptideButton);
        aSelectUnselecPanelPnl.add(itsClearAllPeptideButton);
        aSelectUnselecPanelPnl.add(itsMSMSSpectraButton);
        
        aSelectUnselecPanelPnl2.add(itsSelectAllProteinButton);
        aSelectUnselecPanelPnl2.add(itsClearAllProteinButton);

        aMainPeptideInformationPanel.add(aPeptideInfoPanel, BorderLayout.NORTH);
        aMainPeptideInformationPanel.add(aSelectUnselecPanelPnl, BorderLayout.SOUTH);

        // Protein Information For Report Generation 
        aProteinInfoPanel.add(itsJCBProteinGroupNo); 
        aProteinInfoPanel.add(itsJCBProteinScore);  
        aProteinInfoPanel.add(itsJCBProteinIsoElectric); 
        aProteinInfoPanel.add(itsJCBProteinSeqCov);  
        
        aProteinInfoPanel.add(itsJCBProteinIsoformClassification);  
        aProteinInfoPanel.add(itsJCBProteinGroupProb); 
        aProteinInfoPanel.add(itsJCBProteinLength);  
        
        aProteinInfoPanel.add(itsJCBProteinAvgSC); 
        aProteinInfoPanel.add(itsJCBProteinSeqId); 
        aProteinInfoPanel.add(itsJCBProteinProb);  
        
        aProteinInfoPanel.add(itsJCBProteinWeight); 
        aProteinInfoPanel.add(itsJCBProteinAvgSCStdDev); 
        aProteinInfoPanel.add(itsJCBProteinSeqName); 
    
        aProteinInfoPanel.add(itsJCBProteinNumPeps);  
        aProteinInfoPanel.add(itsJCBProteinSC);  
        aProteinInfoPanel.add(itsJCBProteinAvgSCPerStdDev);  
        
        aProteinInfoPanel.add(itsJCBProteinRelExp); 
        aProteinInfoPanel.add(itsJCBProteinRelExpStdDev); 
        aProteinInfoPanel.add(itsJCBProteinFStatistics); 
    
        aProteinInfoPanel.add(itsJCBProteinPValue);  
    
        aMainProteinInformationPanel.add(aProteinInfoPanel, BorderLayout.NORTH);
        aMainProteinInformationPanel.add(aSelectUnselecPanelPnl2, BorderLayout.SOUTH);
        
        // The table sits in a scroll pane with a preferred height of 120 pixels, so a long protein
        // set list scrolls instead of growing the dialog.
        JScrollPane aScrollPane = new JScrollPane(itsTable);
        aScrollPane.setPreferredSize(new Dimension(aMainProteinInformationPanel.getWidth()-70, 120));
        
        JPanel aSelectProteinPanel = new JPanel(new BorderLayout());
        
        aSelectProteinPanel.setBorder(BorderFactory.createTitledBorder("Select Protein Sets"));
        aSelectProteinPanel.add(aScrollPane,BorderLayout.CENTER);
        
        // The tab order fixes the indexes used by the OK validation: 0 for peptide options and 1
        // for protein options.
        itsPeptideProteinOptionsTabbedPane = new JTabbedPane();
        itsPeptideProteinOptionsTabbedPane.addTab("Peptide Options",aMainPeptideInformationPanel);
        itsPeptideProteinOptionsTabbedPane.addTab("Protein Options",aMainProteinInformationPanel);
        
        aMainPanel.add(aSelectProteinPanel, BorderLayout.NORTH);
        aMainPanel.add(itsPeptideProteinOptionsTabbedPane, BorderLayout.CENTER);
        aMainPanel.add(aTempPanel,BorderLayout.SOUTH);
        
        Container aContentPane = getContentPane();
        
        aContentPane.setLayout(new BorderLayout());
        aContentPane.add(aMainPanel);
    }
    /**
     * Returns the OK/Cancel row aligned to the right: a one-row GridLayout with three components
     * gets three equal cells, an empty label, OK and Cancel, with 5 pixel gaps.
     */
    private JPanel createButtonPanel()
    {
        JPanel aButtonPanel = new JPanel
        (
            new GridLayout
            (
                1, 6, 5, 5
            )
        );
        
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5,3));
        aButtonPanel.add(new JLabel(""));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        
        JPanel aBtnPanel = new JPanel(new BorderLayout());
        
        aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
        
        return aBtnPanel;
    }
    /**
     * Clears every protein option, including the ones enableDisableProteinPeptideOptions disabled,
     * which are already unticked.
     */
    private void uncheckAllProteinOptions()
    {
        itsJCBProteinGroupNo.setSelected(false);
        itsJCBProteinScore.setSelected(false);
        itsJCBProteinIsoElectric.setSelected(false); 
        itsJCBProteinSeqCov.setSelected(false);  

        itsJCBProteinIsoformClassification.setSelected(false);  
        itsJCBProteinGroupProb.setSelected(false);
        itsJCBProteinLength.setSelected(false);  

        itsJCBProteinAvgSC.setSelected(false);
        itsJCBProteinSeqId.setSelected(false); 
        itsJCBProteinProb.setSelected(false);  

        itsJCBProteinWeight.setSelected(false); 
        itsJCBProteinAvgSCStdDev.setSelected(false);  
        itsJCBProteinSeqName.setSelected(false);

        itsJCBProteinNumPeps.setSelected(false);  
        itsJCBProteinSC.setSelected(false);  
        itsJCBProteinAvgSCPerStdDev.setSelected(false);  

        itsJCBProteinRelExp.setSelected(false); 
        itsJCBProteinRelExpStdDev.setSelected(false); 
        itsJCBProteinFStatistics.setSelected(false);

        itsJCBProteinPValue.setSelected(false);  
    }
    /**
     * Clears every peptide option; the MS/MS Spectrum Options button is disabled along with its
     * check box, matching the check box handler in actions.
     */
    private void uncheckAllPeptideOptions()
    {
        itsJCBIsTop.setSelected(false); 
        itsJCBFValue.setSelected(false);
        itsJCBQuery.setSelected(false);
        
        itsJCB_ParentScan.setSelected(false);
        itsJCBObsMass.setSelected(false);
        itsJCBPepProb.setSelected(false);
        
        itsJCBReporterLogRelExp.setSelected(false);
        itsJCBReporterIntensity.setSelected(false);
        itsJCBMrExpt.setSelected(false);
        
        itsJCBPepSeq.setSelected(false);
        itsJCBQuantPeptideUsed.setSelected(false);
        itsJCBTotalIntensity.setSelected(false);
        
        itsJCBMrCalc.setSelected(false);
        itsJCBPepMods.setSelected(false);
        itsJCB_QuantPepID.setSelected(false);
    
        itsJCBGroup.setSelected(false);
        itsJCB_MassDelta.setSelected(false);
        itsJCBEnzymaticTermini.setSelected(false);
        
        itsJCB_QuantPepRank.setSelected(false);
        itsJCBRep.setSelected(false);
        itsJCBCharge.setSelected(false);
        
        itsJCBTotalSCCount.setSelected(false);
        itsJCBQuantSpeciesScore.setSelected(false);
        itsJCBSourceFile.setSelected(false);
        
        itsJCBPepScore.setSelected(false);
        itsJCBIntensity.setSelected(false);
        itsJCBNumQuantSpecies.setSelected(false);
        
        itsJCBResultFile.setSelected(false);
        itsJCBDelta.setSelected(false); 
        itsJCBMSMSSpectra.setSelected(false);
        itsMSMSSpectraButton.setEnabled(false);
    }
    /**
     * Ticks every peptide option, but a box that enableDisableProteinPeptideOptions may disable is
     * ticked only while enabled, so Select All cannot tick an option unavailable for this data.
     */
    private void checkAllPeptideOptions()
    {
        itsJCBIsTop.setSelected(true); 
        itsJCBFValue.setSelected(true);
        itsJCBQuery.setSelected(true);
        
        // Parent Scan Number is enabled only when the quantification type is neither none nor one
        // of the label-free types.
        if(itsJCB_ParentScan.isEnabled())
        {
            itsJCB_ParentScan.setSelected(true);
        }
        
        itsJCBObsMass.setSelected(true);
        itsJCBPepProb.setSelected(true);
        
        if(itsJCBReporterLogRelExp.isEnabled())
        {
            itsJCBReporterLogRelExp.setSelected(true);
        }
        if(itsJCBReporterIntensity.isEnabled())
        {
            itsJCBReporterIntensity.setSelected(true);
        }
        
        itsJCBMrExpt.setSelected(true);
        
        itsJCBPepSeq.setSelected(true);
        
        if(itsJCBQuantPeptideUsed.isEnabled())
        {
            itsJCBQuantPeptideUsed.setSelected(true);
        }
        
        itsJCBTotalIntensity.setSelected(true);
        
        itsJCBMrCalc.setSelected(true);
        itsJCBPepMods.setSelected(true);
        
        if(itsJCB_QuantPepID.isEnabled())
        {
            itsJCB_QuantPepID.setSelected(true);
        }
        
        itsJCBGroup.setSelected(true);
        itsJCB_MassDelta.setSelected(true);
        itsJCBEnzymaticTermini.setSelected(true);
        
        if(itsJCB_QuantPepRank.isEnabled())
        {
            itsJCB_QuantPepRank.setSelected(true);
        }
        
        itsJCBRep.setSelected(true);
        itsJCBCharge.setSelected(true);
       
        itsJCBTotalSCCount.setSelected(true);
        
        if(itsJCBQuantSpeciesScore.isEnabled())
        {
            itsJCBQuantSpeciesScore.setSelected(true);
        }
        
        itsJCBSourceFile.setSelected(true);
        itsJCBPepScore.setSelected(true);
        itsJCBIntensity.setSelected(true);

        if(itsJCBNumQuantSpecies.isEnabled())
        {
            itsJCBNumQuantSpecies.setSelected(true);
        }
        
        itsJCBResultFile.setSelected(true);
        
        // Score Delta is disabled when the results come from multiple result types, so it stays
        // unticked in that case.
        if(itsJCBDelta.isEnabled())
        {
            itsJCBDelta.setSelected(true);
        }
        
        // The MS/MS Spectrum box has no availability rule, so it is always ticked here and its
        // options button enabled with it.
        itsJCBMSMSSpectra.setSelected(true);
        itsMSMSSpectraButton.setEnabled(true);
    }
    /**
     * Ticks every protein option; Protein Score and the standard deviation, F statistics and P
     * value options are ticked only when enabled, since enableDisableProteinPeptideOptions can
     * turn them off.
     */
    private void checkAllProteinOptions()
    {
        itsJCBProteinGroupNo.setSelected(true);
        
        if(itsJCBProteinScore.isEnabled())
        {
            itsJCBProteinScore.setSelected(true);
        }
        
        itsJCBProteinIsoElectric.setSelected(true); 
        itsJCBProteinSeqCov.setSelected(true);
        
        itsJCBProteinIsoformClassification.setSelected(true);
        itsJCBProteinGroupProb.setSelected(true);
        itsJCBProteinLength.setSelected(true);
        
        itsJCBProteinAvgSC.setSelected(true);
        itsJCBProteinSeqId.setSelected(true);
        itsJCBProteinProb.setSelected(true);
        
        itsJCBProteinWeight.setSelected(true);
        
        if(itsJCBProteinAvgSCStdDev.isEnabled())
        {
            itsJCBProteinAvgSCStdDev.setSelected(true);
        }
        
        itsJCBProteinSeqName.setSelected(true);
        itsJCBProteinNumPeps.setSelected(true);
        itsJCBProteinSC.setSelected(true);
        
        if(itsJCBProteinAvgSCPerStdDev.isEnabled())
        {
            itsJCBProteinAvgSCPerStdDev.setSelected(true);
        }  
        
        itsJCBProteinRelExp.setSelected(true);
        
        if(itsJCBProteinRelExpStdDev.isEnabled())
        {
            itsJCBProteinRelExpStdDev.setSelected(true);
        }
        
        if(itsJCBProteinFStatistics.isEnabled())
        {
            itsJCBProteinFStatistics.setSelected(true);
        }
        
        if(itsJCBProteinPValue.isEnabled())
        {
            itsJCBProteinPValue.setSelected(true);
        }
    }
    /**
     * Lets the user pick one export folder; only directories can be chosen and only an approved
     * choice changes the folder field.
     */
    private void browseFile()
    {
        // JFileChooser given null opens at the user's default directory; itsDefaultPath keeps its
        // value for the next press.
        JFileChooser aJFileChooser = new JFileChooser(new File(itsDefaultPath).exists() ? itsDefaultPath : null);
        aJFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        aJFileChooser.setMultiSelectionEnabled(false);
        
        // The save-style dialog is used only for its folder picker; a cancelled chooser leaves the
        // field and itsDefaultPath unchanged.
        if (aJFileChooser.showSaveDialog(GenerateReportDialog.this)==JFileChooser.APPROVE_OPTION)
        {
            itsFileChooserTextField.setText(aJFileChooser.getSelectedFile().getAbsolutePath());
        }
    }
    /**
     * Copies the whole dialog state into itsGenerateReportParam and creates the report's own
     * subfolder; actions calls it only after all checks pass.
     */
    private void setValues()
    {
        String aTempPath = "";
        int aReportCount = 1;
        File aTempFile = null;
        String aTempExtStr;
        
        // The file type string is both stored in the parameters and used as the output file's
        // extension below.
        if(itsHTMLRBtn.isSelected())
        {
            aTempExtStr = "html";
        }
        else
        {
            aTempExtStr = "xlsx";
        }
        
        itsGenerateReportParam.setFileType(aTempExtStr);
        
        // Takes the first Report_N under the chosen folder that is not an existing directory: if
        // Report_1 and Report_2 exist as folders, Report_3 is chosen, so earlier reports are not
        // overwritten.
        while(true)
        {
            aTempPath = itsFileChooserTextField.getText()+File.separator+"Report_"+aReportCount;
            
            aTempFile = new File(aTempPath);
            
            if(!aTempFile.exists() || !aTempFile.isDirectory() )
            {
                break;
            }
            
            aReportCount++;
        }
        
        // The chosen Report_N folder is created before the path is stored, so the report writer
        // receives a folder that exists.
        aTempFile.mkdirs();
        
        //Set The HTML file name as "Index.html"
        if(itsHTMLRBtn.isSelected())
        {
            itsGenerateReportParam.setSelectedPath(aTempPath+File.separator+"Index."+aTempExtStr);
        }
        else
        {
            // XLSX output goes to Output.xlsx inside the new Report_N folder, next to where HTML
            // output would put Index.html.
            itsGenerateReportParam.setSelectedPath(aTempPath+File.separator+"Output."+aTempExtStr);
        }
        itsGenerateReportParam.setPeptideReport(itsPeptideReportRBtn.isSelected());
        itsGenerateReportParam.setProteinReport(itsProteinReportRBtn.isSelected());
        // The set of ticked protein set indexes is handed over as it stands at OK time.
        itsGenerateReportParam.setSelectedProteinIndexTreeSet(itsSelectedProteinTreeSet);
        
        //Setting the values in generatereportparams
        if(itsJCBProteinSortOptions.isSelected())
        {
            // The protein sort values are written only while protein sorting is ticked; otherwise
            // the parameters keep the defaults from their constructor.
            itsGenerateReportParam.setDescendingProtein(((String)itsProteinOrderComboBox.getSelectedItem()).equals("Descending"));
            itsGenerateReportParam.setProteinSortByValue(getValueForProteinOption((String)itsProteinSortByComboBox.getSelectedItem()));
            itsGenerateReportParam.setProteinThenByValue(getValueForProteinOption((String)itsProteinThenByComboBox.getSelectedItem()));
        }
        
        // Same rule for peptides: unticked sorting leaves the peptide sort fields at their
        // defaults.
        if(itsJCBPeptideSortOptions.isSelected())
        {
            itsGenerateReportParam.setPeptideSortByValue(getValueForPeptideOption((String)itsPeptideSortByComboBox.getSelectedItem()));
            itsGenerateReportParam.setPeptideThenByValue(getValueForPeptideOption((String)itsPeptideThenByComboBox.getSelectedItem()));
            itsGenerateReportParam.setDescendinPeptide(((String)itsPeptideOrderComboBox.getSelectedItem()).equals("Descending"));
        }
        
        // Each peptide option's tick is stored whether or not the box is enabled; disabled boxes
        // were unticked in enableDisableProteinPeptideOptions, so they store false.
        itsGenerateReportParam.setPeptideRank(itsJCBIsTop.isSelected());
        itsGenerateReportParam.setFValue(itsJCBFValue.isSelected());
        itsGenerateReportParam.setSpectraQuery(itsJCBQuery.isSelected());
        
        itsGenerateReportParam.setParentScanNo(itsJCB_ParentScan.isSelected());
        itsGenerateReportParam.setObsrvdMass(itsJCBObsMass.isSelected());
        itsGenerateReportParam.setPepProbability(itsJCBPepProb.isSelected());
        
        itsGenerateReportParam.setQuantSpecLog2RelExprsn(itsJCBReporterLogRelExp.isSelected()); 
        itsGenerateReportParam.setQuantSpeciesIonIntensity(itsJCBReporterIntensity.isSelected()); 
        itsGenerateReportParam.setExpectedMR(itsJCBMrExpt.isSelected());
        
        itsGenerateReportParam.setPepSeq(itsJCBPepSeq.isSelected());
        itsGenerateReportParam.setPepUsedForProteinQuant(itsJCBQuantPeptideUsed.isSelected());
    
        itsGenerateReportParam.setTotalIntensity(itsJCBTotalIntensity.isSelected());
        itsGenerateReportParam.setCalculatedMR(itsJCBMrCalc.isSelected());
        itsGenerateReportParam.setModifications(itsJCBPepMods.isSelected());
        
        itsGenerateReportParam.setQuantPepID(itsJCB_QuantPepID.isSelected());
        itsGenerateReportParam.setBioGroup(itsJCBGroup.isSelected());
        itsGenerateReportParam.setMassError(itsJCB_MassDelta.isSelected());
        itsGenerateReportParam.setNumEnzymaticTermini(itsJCBEnzymaticTermini.isSelected());
        
        itsGenerateReportParam.setQuantPepRank(itsJCB_QuantPepRank.isSelected());
        itsGenerateReportParam.setBiologicalReplicate(itsJCBRep.isSelected());
        itsGenerateReportParam.setChargeState(itsJCBCharge.isSelected());
        
        itsGenerateReportParam.setPeptideTotalSpectraCount(itsJCBTotalSCCount.isSelected());
        itsGenerateReportParam.setQuantScore(itsJCBQuantSpeciesScore.isSelected());
        itsGenerateReportParam.setSpectraFile(itsJCBSourceFile.isSelected());
        
        itsGenerateReportParam.setPepScore(itsJCBPepScore.isSelected());
        itsGenerateReportParam.setSpectraIntensity(itsJCBIntensity.isSelected());
        itsGenerateReportParam.setNumQuantifiedSpecies(itsJCBNumQuantSpecies.isSelected());
        
        itsGenerateReportParam.setDBSearchResultFile(itsJCBResultFile.isSelected());
        itsGenerateReportParam.setScoreDelta(itsJCBDelta.isSelected());  
        itsGenerateReportParam.setMSMSSpectra(itsJCBMSMSSpectra.isSelected()); 
        
        //Protein Options
        itsGenerateReportParam.setPeptideOptions(itsJCBPeptideSortOptions.isSelected());
        itsGenerateReportParam.setProteinOptions(itsJCBProteinSortOptions.isSelected());
        
        itsGenerateReportParam.setProteinGroupNo(itsJCBProteinGroupNo.isSelected());
        itsGenerateReportParam.setProteinScore(itsJCBProteinScore.isSelected());
        itsGenerateReportParam.setProteinIsoelectricPoint(itsJCBProteinIsoElectric.isSelected()); 
        itsGenerateReportParam.setSeqCoveragePerc(itsJCBProteinSeqCov.isSelected());
        
        itsGenerateReportParam.setIsoformClassification(itsJCBProteinIsoformClassification.isSelected());
        itsGenerateReportParam.setProteinGrpProbability(itsJCBProteinGroupProb.isSelected());
        itsGenerateReportParam.setProteinLength(itsJCBProteinLength.isSelected());
                                                          
        itsGenerateReportParam.setAvgSpectralCount(itsJCBProteinAvgSC.isSelected());
        itsGenerateReportParam.setSequenceID(itsJCBProteinSeqId.isSelected());
        itsGenerateReportParam.setProteinProbability(itsJCBProteinProb.isSelected());
                                                          
        itsGenerateReportParam.setProteinWeight(itsJCBProteinWeight.isSelected());
        itsGenerateReportParam.setAvgSpectralCountDeviation(itsJCBProteinAvgSCStdDev.isSelected());
        itsGenerateReportParam.setSeqName(itsJCBProteinSeqName.isSelected());
                                                          
        itsGenerateReportParam.setNoOfPeptides(itsJCBProteinNumPeps.isSelected());
        itsGenerateReportParam.setAvgSpectralCountDeviaPerc(itsJCBProteinAvgSCPerStdDev.isSelected());
        itsGenerateReportParam.setLog2RelativeExp(itsJCBProteinRelExp.isSelected());
                                                          
        itsGenerateReportParam.setLog2RelativeExpStdDev(itsJCBProteinRelExpStdDev.isSelected());
        itsGenerateReportParam.setFStats(itsJCBProteinFStatistics.isSelected());
        itsGenerateReportParam.setPValue(itsJCBProteinPValue.isSelected());
        itsGenerateReportParam.setTotalSpectraCount(itsJCBProteinSC.isSelected());  
        
        // When MS/MS spectra are wanted but the options dialog was never accepted, a default
        // MSMSSpectraParams is created and kept in the field for later use.
        if(itsJCBMSMSSpectra.isSelected())
        {
            if(itsMSMSpectraParams == null)
            {
                itsMSMSpectraParams = new MSMSSpectraParams();
            }
            
            itsGenerateReportParam.setMSMSSpectraParams(itsMSMSpectraParams);
        }
    }
    /**
     * Maps a protein sort label from the combo box to the IAppParameters column constant used for
     * sorting, e.g. "P Value" gives PROTEIN_P_VALUE. Matching is by exact string; every label in
     * the protein sort list has a branch, and any other text returns 0.
     */
    private int getValueForProteinOption(String theProteinFileterString)
    {
        int aColNo = 0;
        
        if(theProteinFileterString.equals("Protein Group Number"))
        {
            aColNo = IAppParameters.PROTEIN_GROUP;
        }
        else if(theProteinFileterString.equals("Sequence ID"))
        {
            aColNo = IAppParameters.PROTEIN_ID;
        }
        else if(theProteinFileterString.equals("F Statistics"))
        {
            aColNo = IAppParameters.PROTEIN_F_STATS;
        }
        else  if(theProteinFileterString.equals("P Value"))
        {
            aColNo = IAppParameters.PROTEIN_P_VALUE;
        }
        else if(theProteinFileterString.equals("Total Spectral Count"))
        {
            aColNo = IAppParameters.PROTEIN_TOTAL_SPECTRA;
        }
        else if(theProteinFileterString.equals("% Sequence Coverage"))
        {
            aColNo = IAppParameters.PROTEIN_TOTAL_PERC_SEQ_COVERAGE;
        }
        else if(theProteinFileterString.equals("Number of Peptides"))
        {
            aColNo = IAppParameters.PROTEIN_NUM_OF_PEPTIDES;
        }
        else if(theProteinFileterString.equals("Protein Weight"))
        {
            aColNo = IAppParameters.PROTEIN_WEIGHT;
        }
        else if(theProteinFileterString.equals("Protein Isoelectric Point(pI)"))
        {
            aColNo = IAppParameters.PROTEIN_ISOELECTRIC_POINT;
        }
        else if(theProteinFileterString.equals("Protein Length"))
        {
            aColNo = IAppParameters.PROTEIN_LEN;
        }
        else if(theProteinFileterString.equals("Protein Probability"))
        {
            aColNo = IAppParameters.PROTEIN_PROBABILITY;
        }
        else if(theProteinFileterString.equals("Protein Group Probability"))
        {
            aColNo = IAppParameters.PROTEIN_GROUP_PROBABILITY;
        }
        else if(theProteinFileterString.equals("Protein Score"))
        {
            aColNo = IAppParameters.PROTEIN_TOTAL_SCORE;
        }
        else if(theProteinFileterString.equals("Isoform Classification"))
        {
            aColNo = IAppParameters.PROTEIN_ISOFORM_CLASSIFICATION;
        }
        else if(theProteinFileterString.equals("Sequence Name"))
        {
            aColNo = IAppParameters.PROTEIN_NAME;
        }
        
        // A label without a branch leaves aColNo at 0, so a new sort label added to the list needs
        // a matching branch here.
        return aColNo;
    }
    /**
     * Maps a peptide sort label to its IAppParameters column constant, e.g. "Charge State" gives
     * PEPTIDE_CHARGE. All 27 labels of the peptide sort list have a branch; unmatched text returns
     * 0.
     */
    private int getValueForPeptideOption(String thePepetideFileterString)
    {
        int aColNo = 0;
        
        if(thePepetideFileterString.equals("Peptide Rank"))
        {
            aColNo = IAppParameters.PEPTIDE_RANK;
        }
        else if(thePepetideFileterString.equals("Observed Mass"))
        {
            aColNo = IAppParameters.PEPTIDE_OBSERVD_MASS;
        }
        else if(thePepetideFileterString.equals("Mr(calc)"))
        {
            aColNo = IAppParameters.PEPTIDE_CALC_MASS;
        }
        else if(thePepetideFileterString.equals("Mr(expt)"))
        {
            aColNo = IAppParameters.PEPTIDE_EXPECTED_MASS;
        }
        else if(thePepetideFileterString.equals("Mass Erorr (ppm)"))
        {
            aColNo = IAppParameters.PEPTIDE_MASS_ERROR;
        }
        else if(thePepetideFileterString.equals("Parent Scan Number"))
        {
            aColNo = IAppParameters.PEPTIDE_PARENT_SCAN_NUM;
        }    
        else if(thePepetideFileterString.equals("Charge State"))
        {
            aColNo = IAppParameters.PEPTIDE_CHARGE;
        }
        else if(thePepetideFileterString.equals("Peptide Sequence"))
        {
            aColNo = IAppParameters.PEPTIDE_SEQUENCE;
        }
        else if(thePepetideFileterString.equals("Peptide Probability"))
        {
            aColNo = IAppParameters.PEPTIDE_PROBABILITY;
        }
        else if(thePepetideFileterString.equals("Peptide Score"))
        {
            aColNo = IAppParameters.PEPTIDE_SCORE;
        }        
        else if(thePepetideFileterString.equals("Quant Score"))
        {
            aColNo = IAppParameters.PEPTIDE_QUANT_SCORE;
        }
        else if(thePepetideFileterString.equals("Modifications"))
        {
            aColNo = IAppParameters.PEPTIDE_MODIFICATIONS;
        }              
        else if(thePepetideFileterString.equals("Total Spectral Count"))
        {
            aColNo = IAppParameters.PEPTIDE_TOTAL_SPECTRAL_COUNT;
        }
        else if(thePepetideFileterString.equals("Quant Peptide ID"))
        {
            aColNo = IAppParameters.PEPTIDE_QUANT_PEP_ID;
        }
        else if(thePepetideFileterString.equals("Quant Peptide Rank"))
        {
            aColNo = IAppParameters.PEPTIDE_QUANT_PEP_RANK;
        }
        else if(thePepetideFileterString.equals("Num Enzymatic Termini"))
        {
            aColNo = IAppParameters.PEPTIDE_NUM_ENZYMATIC_TERMINI;
        }
        else if(thePepetideFileterString.equals("Spectra Query"))
        {
            aColNo = IAppParameters.PEPTIDE_QUERY;
        }
        else if(thePepetideFileterString.equals("Biological Group"))
        {
            aColNo = IAppParameters.PEPTIDE_GROUP;
        }
        else if(thePepetideFileterString.equals("Biological Replicate"))
        {
            aColNo = IAppParameters.PEPTIDE_REPLICATE;
        }
        else if(thePepetideFileterString.equals("Score Delta"))
        {
            aColNo = IAppParameters.PEPTIDE_SCORE_DELTA;
        }
        else if(thePepetideFileterString.equals("Spectra Intensity"))
        {
            aColNo = IAppParameters.PEPTIDE_SPECTRA_INTENSITY;
        }
        else if(thePepetideFileterString.equals("Total Intensity"))
        {
            aColNo = IAppParameters.PEPTIDE_TOTAL_INTENSITY;
        }
        else if(thePepetideFileterString.equals("Discriminant Score (F-Value)"))
        {
            aColNo = IAppParameters.PEPTIDE_F_VALUE;
        }
        else if(thePepetideFileterString.equals("Peptide Used for Protein Quant?"))
        {
            aColNo = IAppParameters.PEPTIDE_USED_FOR_QUANT;
        }
        else if(thePepetideFileterString.equals("Num Quantified Species"))
        {
            aColNo = IAppParameters.PEPTIDE_NUM_QUANT_SPECIES;
        }
        else if(thePepetideFileterString.equals("Spectra Source File"))
        {
            aColNo = IAppParameters.PEPTIDE_SOURCE_FILE;
        }
        else if(thePepetideFileterString.equals("DB Search Result File"))
        {
            aColNo = IAppParameters.PEPTIDE_RESULT_FILE;
        }
        
        return aColNo;
    }
    /**
     * Applies the availability rules to the option check boxes and fills the four Sort By and Then
     * By combos with the sort labels left after removing unavailable options.
     */
    private void enableDisableProteinPeptideOptions()
    {
        String [] aPeptideSortByArray = 
        {
            "Peptide Rank",
            "Observed Mass",
            "Mr(expt)",
            "Mr(calc)",
            "Mass Erorr (ppm)",
            "Charge State",   
            "Peptide Score",
            "Score Delta",    
            "Discriminant Score (F-Value)",
            "Peptide Probability", 
            "Peptide Sequence",   
            "Modifications",    
            "Num Enzymatic Termini",    
            "Total Spectral Count",   
            "Spectra Intensity",      
            "Total Intensity",       
            "Spectra Query",      
            "Peptide Used for Protein Quant?",
            "Quant Peptide ID",  
            "Quant Peptide Rank", 
            "Quant Score",  
            "Num Quantified Species", 
            "Parent Scan Number", 
            "Biological Group", 
            "Biological Replicate",   
            "Spectra Source File",    
            "DB Search Result File" 
        };
        
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed size
        // and its remove calls below would throw UnsupportedOperationException.
        List aPeptideSortByList = new ArrayList(Arrays.asList(aPeptideSortByArray));

        String [] aProteinSortByArray = 
        {
            "Sequence ID",
            "Protein Group Number",
            "Isoform Classification",    
            "Sequence Name",
            "Protein Length",
            "Protein Weight",   
            "Protein Isoelectric Point(pI)",  
            "Protein Group Probability",  
            "Protein Probability",
            "Protein Score", 
            "Number of Peptides",   
            "% Sequence Coverage",    
            "Total Spectral Count",   
            "F Statistics",       
            "P Value"       
        };
    
        List aProteinSortByList = new ArrayList(Arrays.asList(aProteinSortByArray));
        
        
        // The five quant peptide options start disabled and unticked for every quantification
        // type; only the final else branch below enables them again.
        itsJCB_ParentScan.setEnabled(false);
        itsJCB_ParentScan.setSelected(false);
        
        itsJCBQuantSpeciesScore.setEnabled(false); 
        itsJCBQuantSpeciesScore.setSelected(false);
        
        itsJCB_QuantPepID.setEnabled(false); 
        itsJCB_QuantPepID.setSelected(false);
        
        itsJCB_QuantPepRank.setEnabled(false); 
        itsJCB_QuantPepRank.setSelected(false);
        
        itsJCBNumQuantSpecies.setEnabled(false);
        itsJCBNumQuantSpecies.setSelected(false);

        // With multiple result types, Score Delta and Protein Score are unticked, disabled and
        // dropped from the sort lists; List.remove drops the first entry equal to the box text.
        if(itsHasMultipleResultTypes)
        {
            itsJCBDelta.setSelected(false);
            itsJCBDelta.setEnabled(false);
            
            // The removal works only because the check box text "Score Delta" equals the sort
            // label; List.remove returns false and changes nothing when no entry matches.
            aPeptideSortByList.remove(itsJCBDelta.getText());
            
            itsJCBProteinScore.setSelected(false);
            itsJCBProteinScore.setEnabled(false);
            
            aProteinSortByList.remove(itsJCBProteinScore.getText());
        }
        
        //No Quantification is done
        if(itsQuantType == DaltaVioProteome.QUANT_NONE)
        {
            // With no quantification the reporter intensity, log2 expression and peptide-used
            // boxes are disabled too; the reporter options are not sort labels, so only the quant
            // labels are removed from the sort list.
            itsJCBReporterIntensity.setSelected(false);
            itsJCBReporterIntensity.setEnabled(false);
             
            itsJCBReporterLogRelExp.setSelected(false);
            itsJCBReporterLogRelExp.setEnabled(false); 

            itsJCBQuantSpeciesScore.setSelected(false);
            itsJCBQuantSpeciesScore.setEnabled(false); 
            
            itsJCBNumQuantSpecies.setSelected(false);
            itsJCBNumQuantSpecies.setEnabled(false);    
                        
            itsJCB_QuantPepID.setSelected(false);
            itsJCB_QuantPepID.setEnabled(false); 

            itsJCB_QuantPepRank.setSelected(false);
            itsJCB_QuantPepRank.setEnabled(false); 
            
            itsJCBQuantPeptideUsed.setSelected(false);
            itsJCBQuantPeptideUsed.setEnabled(false); 
            
            // Parent Scan Number is removed here as well, so none of the quant-related peptide
            // sort labels are offered when no quantification was done.
            aPeptideSortByList.remove(itsJCB_ParentScan.getText());
            aPeptideSortByList.remove(itsJCBQuantSpeciesScore.getText());
            aPeptideSortByList.remove(itsJCB_QuantPepID.getText());
            aPeptideSortByList.remove(itsJCB_QuantPepRank.getText());
            aPeptideSortByList.remove(itsJCBNumQuantSpecies.getText());
            aPeptideSortByList.remove(itsJCBQuantPeptideUsed.getText());
        }
        else if(itsQuantType == DaltaVioProteome.QUANT_LABEL_FREE_SC || itsQuantType == DaltaVioProteome.QUANT_LABEL_FREE_MS1)
        {
            // For both label-free types the five quant peptide options stay disabled from the
            // start of this method and are removed from sorting, while the peptide-used and
            // reporter options stay available.
            aPeptideSortByList.remove(itsJCB_ParentScan.getText());
            aPeptideSortByList.remove(itsJCBQuantSpeciesScore.getText());
            aPeptideSortByList.remove(itsJCB_QuantPepID.getText());
            aPeptideSortByList.remove(itsJCB_QuantPepRank.getText());
            aPeptideSortByList.remove(itsJCBNumQuantSpecies.getText());
        }
        else
        {
            // For any other quantification type the quant options are enabled; Parent Scan Number
            // and Quant Score also become ticked, while the others stay unticked until chosen.
            itsJCB_QuantPepID.setEnabled(true); 
            itsJCB_QuantPepRank.setEnabled(true); 
            itsJCB_ParentScan.setEnabled(true);
            itsJCB_ParentScan.setSelected(true);
            itsJCBQuantSpeciesScore.setEnabled(true);
            itsJCBQuantSpeciesScore.setSelected(true);
            itsJCBNumQuantSpecies.setEnabled(true);
        }
        
        // Without the label-free method only the captions of the three averaged spectral count
        // boxes change; these texts are not sort labels, so the sort lists are unaffected.
        if(!itsUseLabelFreeQuantMethod)
        {
            itsJCBProteinAvgSC.setText("Pseudo Spectral Count");
            itsJCBProteinAvgSCStdDev.setText("Pseudo-SC Std Deviation");
            itsJCBProteinAvgSCPerStdDev.setText("Pseudo-SC %Std Deviation");
        }
        
        // Label-free quantification without replicates disables the standard deviation, F
        // statistics and P value options and removes F Statistics and P Value from protein
        // sorting.
        if(itsUseLabelFreeQuantMethod && !itsUseReplicate)
        {
            itsJCBProteinAvgSCStdDev.setSelected(false);
            itsJCBProteinAvgSCStdDev.setEnabled(false);
            
            itsJCBProteinAvgSCPerStdDev.setSelected(false);
            itsJCBProteinAvgSCPerStdDev.setEnabled(false);
            
            itsJCBProteinRelExpStdDev.setSelected(false);
            itsJCBProteinRelExpStdDev.setEnabled(false);
            
            itsJCBProteinFStatistics.setSelected(false);
            itsJCBProteinFStatistics.setEnabled(false);
            
            itsJCBProteinPValue.setSelected(false);
            itsJCBProteinPValue.setEnabled(false);
            
            aProteinSortByList.remove(itsJCBProteinFStatistics.getText());
            aProteinSortByList.remove(itsJCBProteinPValue.getText());
        }
        
        // Each combo gets its own model built from the same list, so Sort By and Then By choose
        // independently.
        itsPeptideSortByComboBox.setModel(new DefaultComboBoxModel(aPeptideSortByList.toArray()));
        itsPeptideThenByComboBox.setModel(new DefaultComboBoxModel(aPeptideSortByList.toArray()));
        
        itsProteinSortByComboBox.setModel(new DefaultComboBoxModel(aProteinSortByList.toArray()));
        itsProteinThenByComboBox.setModel(new DefaultComboBoxModel(aProteinSortByList.toArray()));
        
        // The peptide combos take the protein combos' sizes so the two rows of sort controls line
        // up in the grid.
        itsPeptideSortByComboBox.setPreferredSize(itsProteinSortByComboBox.getPreferredSize());
        itsPeptideSortByComboBox.setMinimumSize(itsProteinSortByComboBox.getMinimumSize());
        itsPeptideSortByComboBox.setMaximumSize(itsProteinSortByComboBox.getMaximumSize());
        
        itsPeptideThenByComboBox.setPreferredSize(itsProteinThenByComboBox.getPreferredSize());
        itsPeptideThenByComboBox.setMinimumSize(itsProteinThenByComboBox.getMinimumSize());
        itsPeptideThenByComboBox.setMaximumSize(itsProteinThenByComboBox.getMaximumSize());
        
        // Then By starts on the second label so it differs from Sort By by default: "Observed
        // Mass" after "Peptide Rank" for peptides, and "Protein Group Number" after "Sequence ID"
        // for proteins. The lists keep at least 20 entries, so index 1 exists.
        itsPeptideThenByComboBox.setSelectedIndex(1);
        itsProteinThenByComboBox.setSelectedIndex(1);
    }
    /**
     * Each event is matched against every known source with separate if blocks; the OK branch can
     * return early after showing an error, leaving the dialog open.
     */
    protected void actions(ActionEvent theActionEvent)
    {
        if (theActionEvent.getSource().equals(itsSelectAllPeptideButton))
        {
            checkAllPeptideOptions();
        }

        if (theActionEvent.getSource().equals(itsClearAllPeptideButton))
        {
            uncheckAllPeptideOptions();
        }

        if (theActionEvent.getSource().equals(itsCancelBtn))
        {
            dispose();
        }

        if (theActionEvent.getSource().equals(itsOkBtn))
        {            
            // At least one protein set must be ticked; the error is shown and the dialog stays
            // open so the user can tick a row.
            if(itsSelectedProteinTreeSet != null && itsSelectedProteinTreeSet.size() <= 0 )
            {
                JOptionPane.showMessageDialog(null, MSGBundle.getValue("SELECT_ONE_PROTEIN_SET"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                return;
            }
            
            // All 30 peptide option boxes are tested whichever report type is chosen; when none is
            // ticked, the error is shown and the Peptide Options tab is brought forward.
            if(!itsJCBFValue.isSelected() && !itsJCBMrCalc.isSelected() && !itsJCBGroup.isSelected() && !itsJCBDelta.isSelected()
                   && !itsJCBSourceFile.isSelected() && !itsJCBObsMass.isSelected() && !itsJCBResultFile.isSelected() 
                   && !itsJCBPepMods.isSelected() && !itsJCBMrExpt.isSelected() && !itsJCBPepProb.isSelected() 
                   && !itsJCBIsTop.isSelected() && !itsJCBTotalSCCount.isSelected() && !itsJCBIntensity.isSelected() 
                   && !itsJCBTotalIntensity.isSelected() && !itsJCBReporterLogRelExp.isSelected() && !itsJCB_ParentScan.isSelected()
                   && !itsJCB_MassDelta.isSelected() && !itsJCBCharge.isSelected() && !itsJCBQuantSpeciesScore.isSelected()
                   && !itsJCBPepScore.isSelected() && !itsJCB_QuantPepID.isSelected() && !itsJCBEnzymaticTermini.isSelected()
                   && !itsJCBPepSeq.isSelected() && !itsJCBReporterIntensity.isSelected() 
                   && !itsJCBQuery.isSelected() && !itsJCB_QuantPepRank.isSelected() && !itsJCBNumQuantSpecies.isSelected()
                   && !itsJCBQuantPeptideUsed.isSelected() && !itsJCBMSMSSpectra.isSelected() && !itsJCBRep.isSelected() 
               )
            {
                JOptionPane.showMessageDialog(null, MSGBundle.getValue("SELECT_ONE_PEPTIDE_OPTION_SELECTED"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                itsPeptideProteinOptionsTabbedPane.setSelectedIndex(0);
                return;
            }
            
            // All 20 protein option boxes are tested in the same way, bringing the Protein Options
            // tab forward when none is ticked.
            if(!itsJCBProteinIsoformClassification.isSelected() &&
               !itsJCBProteinGroupNo.isSelected() &&
               !itsJCBProteinSeqName.isSelected() &&
               !itsJCBProteinSeqId.isSelected() &&
               !itsJCBProteinNumPeps.isSelected() &&
               !itsJCBProteinRelExp.isSelected() &&
               !itsJCBProteinAvgSCStdDev.isSelected() &&
               !itsJCBProteinLength.isSelected() &&
               !itsJCBProteinWeight.isSelected() &&
               !itsJCBProteinFStatistics.isSelected() &&
               !itsJCBProteinPValue.isSelected() &&
               !itsJCBProteinSeqCov.isSelected() &&
               !itsJCBProteinAvgSCPerStdDev.isSelected() &&
               !itsJCBProteinAvgSC.isSelected() &&
               !itsJCBProteinIsoElectric.isSelected() &&
               !itsJCBProteinScore.isSelected() &&
               !itsJCBProteinProb.isSelected() &&
               !itsJCBProteinGroupProb.isSelected() &&
               !itsJCBProteinSC.isSelected() &&
               !itsJCBProteinRelExpStdDev.isSelected() &&
               true
              )
            {
                JOptionPane.showMessageDialog(null, MSGBundle.getValue("SELECT_ONE_PROTEIN_OPTION_SELECTED"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                itsPeptideProteinOptionsTabbedPane.setSelectedIndex(1);
                return;
            }           

            // The folder is created when missing or not a directory, and the second check stops
            // only when nothing exists at that path afterwards.
            File aReportLocationFile = new File(itsFileChooserTextField.getText());
            
            if(!aReportLocationFile.exists() || !aReportLocationFile.isDirectory() )
            {
                aReportLocationFile.mkdirs();
            }
            
            if(!aReportLocationFile.exists())
            {
                JOptionPane.showMessageDialog(null, MSGBundle.getValue("FILE_LOCATION_NOT_AVAILABLE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                return;
            }
            
            // setValues runs only after every check has passed, since it creates the Report_N
            // folder on disk.
            setValues();
            
            // itsOption tells the caller that OK was pressed; it is set only on this path, so
            // Cancel and failed checks leave it unchanged.
            itsOption = JOptionPane.OK_OPTION;
            dispose();
        }
        if (theActionEvent.getSource().equals(itsSelectAllProteinButton))
        {
            checkAllProteinOptions();
        }

        if (theActionEvent.getSource().equals(itsClearAllProteinButton))
        {
            uncheckAllProteinOptions();
        }

        if (theActionEvent.getSource().equals(itsBrowseButton))
        {
            browseFile();
        }
        
        // The three protein sort controls and their labels follow the tick of the protein sort
        // box, and setValues reads them only while it is ticked.
        if(theActionEvent.getSource().equals(itsJCBProteinSortOptions))
        {
            if(itsJCBProteinSortOptions.isSelected())
            {       
                itsProteinOrderComboBox.setEnabled(true);
                itsProteinSortByComboBox.setEnabled(true);
                itsProteinThenByComboBox.setEnabled(true);
                
                itsProteinOrderLabel.setEnabled(true);
                itsProteinSortByLabel.setEnabled(true);
                itsProteinThenByLabel.setEnabled(true);
            }
            else
            {
                itsProteinOrderComboBox.setEnabled(false);
                itsProteinSortByComboBox.setEnabled(false);
                itsProteinThenByComboBox.setEnabled(false);

                itsProteinOrderLabel.setEnabled(false);
                itsProteinSortByLabel.setEnabled(false);
                itsProteinThenByLabel.setEnabled(false);
            }
        }
        
        if(theActionEvent.getSource().equals(itsJCBPeptideSortOptions))
        {
            if(itsJCBPeptideSortOptions.isSelected())
            {
                itsPeptideOrderComboBox.setEnabled(true);
                itsPeptideSortByComboBox.setEnabled(true);
                itsPeptideThenByComboBox.setEnabled(true);                
                
                itsPeptideOrderLabel.setEnabled(true);
                itsPeptideSortByLabel.setEnabled(true);
                itsPeptideThenByLabel.setEnabled(true);
            }
            else
            {
                itsPeptideOrderLabel.setEnabled(false);
                itsPeptideSortByLabel.setEnabled(false);
                itsPeptideThenByLabel.setEnabled(false);                
                
                itsPeptideOrderComboBox.setEnabled(false);
                itsPeptideSortByComboBox.setEnabled(false);
                itsPeptideThenByComboBox.setEnabled(false);
            }
        }
        
        // The MS/MS Spectrum Options button is usable only while MS/MS spectra are requested.
        if(theActionEvent.getSource().equals(itsJCBMSMSSpectra))
        {
            if(itsJCBMSMSSpectra.isSelected())
            {
                itsMSMSSpectraButton.setEnabled(true);
            }
            else
            {
                itsMSMSSpectraButton.setEnabled(false);
            }
        }
        
        // A new options dialog is built on each press, owned by the parent frame.
        if(theActionEvent.getSource().equals(itsMSMSSpectraButton))
        {
            itsMSMpectraOptionsDialog = new MSMSSpectraOptionsDialog(itsParentFrame);
            
            // Only an accepted options dialog replaces itsMSMSpectraParams; cancelling keeps the
            // earlier choice or the null that setValues replaces with defaults.
            if(itsMSMpectraOptionsDialog.showDlg() == JOptionPane.OK_OPTION)
            {
                itsMSMSpectraParams = itsMSMpectraOptionsDialog.getMsmsSpectraOptionsParams();
                
                itsMSMpectraOptionsDialog.dispose();
            }
        }
    }
    /**
     * Ticks or clears every row and adds or removes every set index to match, keeping the
     * selection set in step with column 2 (CHECKBOX_COLUMN_NO).
     */
    private class HeaderCheckBoxItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent theItemEvent)
        {
            // The header's new state is applied to every row, so ticking the header selects every
            // protein set and clearing it empties the selection set.
            boolean aIsChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;

            for (int x = 0; x < itsTable.getRowCount(); x++)
            {
                // Rows are updated through the model, with the hidden index read from the model
                // column; TreeSet add and remove make repeated ticks or clears harmless.
                itsTable.setEditingRow(x);

                if( aIsChecked )
                {
                    itsTableModel.setValueAt(new Boolean(true), x, CHECKBOX_COLUMN_NO);
                    itsSelectedProteinTreeSet.add((Integer)itsTableModel.getValueAt(x,HIDDEN_COLUMN_NO));
                }
                else
                {
                    itsTableModel.setValueAt(new Boolean(false), x, CHECKBOX_COLUMN_NO);
                    itsSelectedProteinTreeSet.remove((Integer)itsTableModel.getValueAt(x,HIDDEN_COLUMN_NO));
                }
            }
        }
    }
    /**
     * Header renderer used on non Mac systems for the columns without their own renderer; it
     * centres the header text and copies the table header's colours, font and cell border.
     */
    private class ProteinSelectTableHeaderRender extends JLabel implements TableCellRenderer
    {
        protected ProteinSelectTableHeaderRender itsRendererComponent;

        public ProteinSelectTableHeaderRender()
        {
            // A single label serves every header cell; each call resets its text, colours and
            // border before it is painted.
            itsRendererComponent = this;
        }
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int theColumn)
        {
            if(table != null)
            {
               JTableHeader header = table.getTableHeader();

               if(header != null)
               {
                  itsRendererComponent.setForeground(header.getForeground());
                  itsRendererComponent.setBackground(header.getBackground());
                  itsRendererComponent.setFont(header.getFont());
                  setHorizontalAlignment(JLabel.CENTER);
                  setVerticalTextPosition(JLabel.TOP);
                  setHorizontalTextPosition(JLabel.CENTER);
               }
            }

            // A null header value is shown as empty text, which is the case for the blank
            // identifiers of the tick column.
            itsRendererComponent.setText((value ==null) ? "" : value.toString());

            super.setOpaque(true);

            // The border comes from the look and feel's "TableHeader.cellBorder" so these headers
            // match the default ones beside them.
            super.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            return itsRendererComponent;
        }
    }
    /**
     * Returns the parameter object filled by setValues; its values reflect the dialog's choices
     * only when itsOption is OK_OPTION, otherwise they are the defaults set at construction.
     */
    public GenerateReportParams getGenerateReportParams()
    {
        return itsGenerateReportParam;
    }
}
