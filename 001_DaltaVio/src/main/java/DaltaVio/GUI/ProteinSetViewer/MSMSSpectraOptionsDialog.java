/*
 * A modal dialog that shows MS/MS spectrum display options: fragment charge states, ion series,
 * peak-label switches, a minimum intensity percentile, a fragment mass tolerance and a table of
 * neutral losses. The constructor builds a fresh MSMSSpectraParams, seeds every widget from its
 * getters in initComponents, and then arranges the widgets in setLayout. Pressing OK in actions
 * checks that both number fields are non-empty, then calls setValues to copy every widget back
 * into that same params object and hides the dialog. Callers read the result through
 * getMsmsSpectraOptionsParams. The params object is the only state shared between loading, saving
 * and the caller.
 */
package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.MSMSSpectraParams;
import DaltaVio.Core.Masses;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * MS/MS Spectra Options dialog
 */
public class MSMSSpectraOptionsDialog extends PAbstractDlg {
    /** Reference to the DaltaVioFrame - parent frame.*/
    private DaltaVioFrame_Int itsParentFrame = null;

    /**
     * Each check box maps to one boolean in MSMSSpectraParams: it is read in initComponents and
     * written back in setValues.
     */
    private JCheckBox itsJCBLabelReporterIons;
    private JCheckBox itsJCBShowMz;
    private JCheckBox itsJCBVertLabels;
    private JCheckBox itsJCB_AIons;
    private JCheckBox itsJCB_BIons;
    private JCheckBox itsJCB_CIons;
    private JCheckBox itsJCB_LabelAllNLs;
    private JCheckBox itsJCB_Plus1;
    private JCheckBox itsJCB_Plus2;
    private JCheckBox itsJCB_Plus3;
    /**
     * The box labelled "> +3" is tied to the GTThree flag of the params, not to a +4 flag.
     */
    private JCheckBox itsJCB_Plus4;
    private JCheckBox itsJCB_XIons;
    private JCheckBox itsJCB_YIons;
    private JCheckBox itsJCB_ZIons;
    private JLabel itsJLabelFOrFragChargeState;
    private JLabel itsJLabelForIonSeries;
    private JLabel itsJLabelForMinIntensity;
	private JLabel itsJLabelForFragMassTol;
    private JLabel itsJLabelForNeutralLoss;
    private JLabel itsJLabelForTable;
    private JScrollPane itsJScrollPane1;
    /**
     * The two FloatFields are built inside a try block in initComponents, so they stay null if
     * their constructor throws.
     */
    private FloatField itsJTF_FragTolerance;
    private FloatField itsJTF_MinIntPercentile;
    /**
     * A 15-row table with the columns "Mod" and "Loss (+1)". The selected rows are what setValues
     * passes on as neutral losses.
     */
    private JTable itsTableForNeutralLosses;

    /** Fragmentation params */
    private MSMSSpectraParams itsMSMSSpectraOptionsParams;

    /**
     * Constructor
     * @param _itsParentFrame
     */
    public MSMSSpectraOptionsDialog (DaltaVioFrame_Int _itsParentFrame){
        // The title given here is also the title of the dialog window.
        super(_itsParentFrame,"MS/MS Spectrum Options");
        itsParentFrame = _itsParentFrame;

        // A new params object is used here, so the widgets first show its default values, not the
        // values of an earlier dialog.
        itsMSMSSpectraOptionsParams = new MSMSSpectraParams();

        // initComponents must run before setLayout, because setLayout adds the fields that
        // initComponents creates and sets their sizes.
        initComponents();
        setLayout();
        // The dialog is hidden and made modal before it is shown, so a later setVisible(true)
        // blocks the caller until OK hides the dialog or Cancel disposes of it.
        setVisible(false);
        setModal(true);

        //Set base color
        getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        // pack sizes the window to the preferred sizes that setLayout gives, including the per-OS
        // field and scroll pane widths.
        pack();

    }//end constructor


    
     /**
     * Initialize the components
     *
     */
    private void initComponents (){
        // The superclass sets up itsOkBtn and itsCancelBtn, which setLayout and actions use later.
        super.initializeComponents();

        itsJLabelForIonSeries = new JLabel ("Ion Series:");
        itsJCB_Plus3 = new JCheckBox ();
        itsJCB_Plus1 = new JCheckBox ();
        itsJCB_Plus4 = new JCheckBox ();
        itsJCB_Plus2 = new JCheckBox ();
        itsJLabelFOrFragChargeState = new JLabel ("Fragment Charge States:");
        itsJCB_AIons = new JCheckBox ();
        itsJCB_XIons = new JCheckBox ();
        itsJCB_YIons = new JCheckBox ();
        itsJCB_BIons = new JCheckBox ();
        itsJCB_CIons = new JCheckBox ();
        itsJCB_ZIons = new JCheckBox ();
        itsJLabelForTable = new JLabel ();



        itsJLabelForMinIntensity = new JLabel ("Minimum Intensity Percentile:");

        // Both fields start with the param defaults, cast from double to float. If the constructor
        // rejects a value as out of range, the stack trace is printed and construction goes on.
        try{
            itsJTF_MinIntPercentile = new FloatField (
                            (float)itsMSMSSpectraOptionsParams.getMinIntensityPer());

            itsJTF_FragTolerance = new FloatField ((float)itsMSMSSpectraOptionsParams.getFragMassToll());
        }catch (TKOutOfRangeException theTkOutOfRangeException){
            theTkOutOfRangeException.printStackTrace();
        }

        itsJLabelForFragMassTol = new JLabel ("Fragment Mass Tolerance:");
        itsJCBShowMz = new JCheckBox ();
        itsJCBVertLabels = new JCheckBox ();
        itsJCBLabelReporterIons = new JCheckBox ();
        itsJLabelForNeutralLoss = new JLabel ("Select Neutral Losses");

        itsJScrollPane1 = new JScrollPane ();
        itsTableForNeutralLosses = new JTable ();

        itsJCB_LabelAllNLs = new JCheckBox ();

        //Load params
        itsJCB_Plus1.setSelected(itsMSMSSpectraOptionsParams.isPlusOneChecked());
        // This block copies each param getter into its check box. It must run after the boxes are
        // created above and before setValues can write them back.
        itsJCB_YIons.setSelected(itsMSMSSpectraOptionsParams.isYChecked());
        itsJCB_BIons.setSelected(itsMSMSSpectraOptionsParams.isBChecked());
        itsJCBShowMz.setSelected(itsMSMSSpectraOptionsParams.isLabelPeakWithMZ());
        itsJCBVertLabels.setSelected(itsMSMSSpectraOptionsParams.isVerticalPeakLabels());
        itsJCBLabelReporterIons.setSelected(itsMSMSSpectraOptionsParams.isLabelReporterIon());
        itsJCB_LabelAllNLs.setSelected(itsMSMSSpectraOptionsParams.isLabelForIntensity());
        itsJCB_AIons.setSelected(itsMSMSSpectraOptionsParams.isAChecked());
        itsJCB_XIons.setSelected(itsMSMSSpectraOptionsParams.isXChecked());
        itsJCB_CIons.setSelected(itsMSMSSpectraOptionsParams.isCChecked());
        itsJCB_ZIons.setSelected(itsMSMSSpectraOptionsParams.isZChecked());
        itsJCB_Plus3.setSelected(itsMSMSSpectraOptionsParams.isPlusThreeChecked());
        itsJCB_Plus4.setSelected(itsMSMSSpectraOptionsParams.isGTThreeChecked());
        itsJCB_Plus2.setSelected(itsMSMSSpectraOptionsParams.isPlusTwoChecked());



        // Every check box is made non-opaque so that it takes the background of the panel that
        // holds it.
        itsJCB_LabelAllNLs.setText("Label regardless of intensity");
        itsJCB_LabelAllNLs.setOpaque(false);

        itsJCB_Plus3.setText("+3");
        itsJCB_Plus3.setOpaque(false);

        itsJCB_Plus1.setText("+1");
        itsJCB_Plus1.setOpaque(false);

        itsJCB_Plus4.setText("> +3");
        itsJCB_Plus4.setOpaque(false);

        itsJCB_Plus2.setText("+2");
       itsJCB_Plus2.setOpaque(false);

        itsJCB_AIons.setText("A");
        itsJCB_AIons.setOpaque(false);

        itsJCB_XIons.setText("X");
        itsJCB_XIons.setOpaque(false);

        itsJCB_YIons.setText("Y");
        itsJCB_YIons.setOpaque(false);

        itsJCB_BIons.setText("B");
        itsJCB_BIons.setOpaque(false);

        itsJCB_CIons.setText("C");
        itsJCB_CIons.setOpaque(false);

        itsJCB_ZIons.setText("Z");
        itsJCB_ZIons.setOpaque(false);

        itsJCBShowMz.setText("Label peaks with m/z");
        itsJCBShowMz.setOpaque(false);

        itsJCBVertLabels.setText("Vertical peak labels");
        itsJCBVertLabels.setOpaque(false);

        itsJCBLabelReporterIons.setText("Label Reporter Ions");
        itsJCBLabelReporterIons.setOpaque(false);

        itsJLabelForFragMassTol.setHorizontalAlignment(SwingConstants.LEFT);

        itsJLabelForMinIntensity.setHorizontalAlignment(SwingConstants.LEFT);

        // The note explains the "*" that initTableModel appends to the glycan loss masses.
        itsJLabelForTable.setText("* by mass means search for multiple losses");

        // This placeholder model has the same shape as the real one, 4 preset rows plus 11 blank
        // rows, and is replaced at once below.
        itsTableForNeutralLosses.setModel(new DefaultTableModel(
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

      //0 selects monoisotopic masses; the model is replaced before the columns are sized, since
      //setModel makes the columns anew
      initTableModel(0);

        // The first column is capped at 60 pixels, so the loss column takes the rest of the scroll
        // pane width.
        itsTableForNeutralLosses.getColumnModel().getColumn(0).setPreferredWidth(60);
        itsTableForNeutralLosses.getColumnModel().getColumn(0).setMaxWidth(60);

        // A white grid colour on the default white cells mostly hides the cell lines.
        itsTableForNeutralLosses.setGridColor(new Color(255, 255, 255));
        itsTableForNeutralLosses.getTableHeader().setReorderingAllowed(false);
        itsJScrollPane1.setViewportView(itsTableForNeutralLosses);

    }//end initComponents


    /**
     * Set values
     *
     */
    private void setValues (){
        // Each flag is written back from its check box, the reverse of the loading done in
        // initComponents.
        itsMSMSSpectraOptionsParams.setAChecked(itsJCB_AIons.isSelected());
        itsMSMSSpectraOptionsParams.setBChecked(itsJCB_BIons.isSelected());
        itsMSMSSpectraOptionsParams.setCChecked(itsJCB_CIons.isSelected());
        itsMSMSSpectraOptionsParams.setPlusOneChecked(itsJCB_Plus1.isSelected());
        itsMSMSSpectraOptionsParams.setPlusTwoChecked (itsJCB_Plus2.isSelected());
        itsMSMSSpectraOptionsParams.setPlusThreeChecked(itsJCB_Plus3.isSelected());
        itsMSMSSpectraOptionsParams.setGTThreeChecked(itsJCB_Plus4.isSelected());
        itsMSMSSpectraOptionsParams.setXChecked(itsJCB_XIons.isSelected());
        itsMSMSSpectraOptionsParams.setYChecked(itsJCB_YIons.isSelected());
        itsMSMSSpectraOptionsParams.setZChecked(itsJCB_ZIons.isSelected());

        // The "Label regardless of intensity" box is stored as the LabelForIntensity flag.
        itsMSMSSpectraOptionsParams.setLabelForIntensity(itsJCB_LabelAllNLs.isSelected());
        itsMSMSSpectraOptionsParams.setLabelPeakWithMZ(itsJCBShowMz.isSelected());
        itsMSMSSpectraOptionsParams.setLabelReporterIon(itsJCBLabelReporterIons.isSelected());
        itsMSMSSpectraOptionsParams.setVerticalPeakLabels(itsJCBVertLabels.isSelected());

        //Intensity per
        itsMSMSSpectraOptionsParams.setMinIntensityPer(
                                            Double.parseDouble(itsJTF_MinIntPercentile.getText().trim()));

        //Fragment mass tol
        itsMSMSSpectraOptionsParams.setFragMassToll(
                                            Double.parseDouble(itsJTF_FragTolerance.getText().trim()));



        //if we have values in the neutral loss mass/mod table
        Object[][] aNeutralLossArray = new Object[itsTableForNeutralLosses.getSelectedRowCount()][2];

        //process table
        if (itsTableForNeutralLosses.getSelectedRowCount()>0){

            // getSelectedRows gives ascending view indexes, so array slot i holds the i-th
            // selected row. For example, if rows 1 and 5 are selected and row 5 is blank, slot 0
            // gets row 1's mod and loss strings and slot 1 stays {null, null}. The array length
            // always equals the selection count.
            for (int i=0; i<itsTableForNeutralLosses.getSelectedRowCount(); i++){

                // Only a row whose mod and loss cells are both non-null is copied. A row with
                // either cell empty leaves its slot as nulls instead of being dropped.
                if (itsTableForNeutralLosses.getValueAt(itsTableForNeutralLosses.getSelectedRows()[i],0)!=null
                                && itsTableForNeutralLosses.getValueAt(itsTableForNeutralLosses.getSelectedRows()[i],1)!=null){
                    //Modification
                    aNeutralLossArray [i][0] = itsTableForNeutralLosses.getValueAt(itsTableForNeutralLosses.getSelectedRows()[i],0);

                    //Loss mass
                    aNeutralLossArray [i][1] = itsTableForNeutralLosses.getValueAt(itsTableForNeutralLosses.getSelectedRows()[i],1);
                }
            }//end for
            // The loss cells are passed on as the strings shown in the table, so glycan entries
            // still carry their trailing "*".
            itsMSMSSpectraOptionsParams.setSelectedNeutralLosses(aNeutralLossArray);

        }else{
            // With no selection the params hold no neutral losses, as the export dialog gives none.
            itsMSMSSpectraOptionsParams.setSelectedNeutralLosses(null);
        }

    }//end method setValues


    /**
     * Set layout.
     */
    protected void setLayout (){

        // aMainPanel first holds the intensity and tolerance rows. Further down it is nested in
        // aTempPanel2 and then the variable is pointed at a new outer panel, so the order of these
        // steps matters.
        JPanel aMainPanel = new JPanel (new BorderLayout());
        JPanel aJPanelForNeutralLoss = new JPanel (new BorderLayout());
        JPanel aJPanelComponentHolder = new JPanel (new BorderLayout());

        // A 2x2 grid: the charge-state label and its boxes, then the ion-series label and its
        // boxes.
        JPanel aSubPanel = new JPanel (new GridLayout (2,2));
        // The charge states are laid out as +1, +2 and a blank on the first row, and +3, > +3 and
        // a blank on the second row. The blanks keep the columns aligned with the 2x3 ion grid.
        JPanel aChargeStatePanel = new JPanel (new GridLayout (2,3));
        JPanel aIonPanel = new JPanel (new GridLayout (2,3));
        JPanel aButtonJPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));
        JPanel aTempPanel = new JPanel (new GridLayout (2,1));


        aJPanelForNeutralLoss.setOpaque (false);

        //Set border for MS/MS spectrum options
        aJPanelComponentHolder.setBorder (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                            "MS/MS Spectrum Options"));



        itsJLabelFOrFragChargeState.setVerticalAlignment(SwingConstants.TOP);
        itsJLabelForIonSeries.setVerticalAlignment(SwingConstants.TOP);
        itsJLabelForNeutralLoss.setVerticalAlignment (SwingConstants.TOP);

        //Set preffered sizes for float fiels
        Dimension aJTFDimension;

        // MAC_OS gets wider float fields (55 vs 35 pixels); the same test widens the spacer
        // label and the table scroll pane below.
        if (PApplication.itsOS==IAppParameters.MAC_OS){
            aJTFDimension = new Dimension (55,20);
        }else{
            aJTFDimension = new Dimension (35,20);
        }
        // Both number fields get the same preferred size, so the two rows line up.
        itsJTF_FragTolerance.setPreferredSize(aJTFDimension);
        itsJTF_MinIntPercentile.setPreferredSize(aJTFDimension);

        //Add to respective panel to improve spacing
        //Charge state
        aChargeStatePanel.add(itsJCB_Plus1);
        aChargeStatePanel.add(itsJCB_Plus2);
        aChargeStatePanel.add(new JLabel (""));
        aChargeStatePanel.add(itsJCB_Plus3);
        aChargeStatePanel.add(itsJCB_Plus4);
        aChargeStatePanel.add(new JLabel (""));

        //Ion series
        aIonPanel.add(itsJCB_AIons);
        // The ion grid puts A, B and C on the first row and X, Y and Z on the second.
        aIonPanel.add(itsJCB_BIons);
        aIonPanel.add(itsJCB_CIons);
        aIonPanel.add(itsJCB_XIons);
        aIonPanel.add(itsJCB_YIons);
        aIonPanel.add(itsJCB_ZIons);

        ////////////////////////////////////////////////////////
        //Adjustments
        //Subpanel
        aSubPanel.add(itsJLabelFOrFragChargeState);
        aSubPanel.add(aChargeStatePanel);
        aSubPanel.add(itsJLabelForIonSeries);
        aSubPanel.add (aIonPanel);

        //intensity labels/TF
        aTempPanel = new JPanel (new BorderLayout());
        // The labels are placed north and south and the fields are placed the same way on the east
        // side, so each label sits across from its field.
        aTempPanel.add(itsJLabelForMinIntensity, BorderLayout.NORTH);
        aTempPanel.add(itsJLabelForFragMassTol, BorderLayout.SOUTH);
        aMainPanel.add (aTempPanel, BorderLayout.WEST);

        aTempPanel = new JPanel (new BorderLayout());
        aTempPanel.add (itsJTF_MinIntPercentile, BorderLayout.NORTH);
        aTempPanel.add(itsJTF_FragTolerance, BorderLayout.SOUTH);

        aMainPanel.add(aTempPanel, BorderLayout.EAST);

        // The blank label in the centre is a spacer whose width (8 or 10 spaces) sets the gap
        // between the labels and the fields.
        if (PApplication.itsOS==IAppParameters.MAC_OS){
            aMainPanel.add(new JLabel ("        "), BorderLayout.CENTER);
        }else{
            aMainPanel.add(new JLabel ("          "), BorderLayout.CENTER);
        }

        // The three peak-label check boxes are stacked in a 3x1 grid to the right of the number
        // fields.
        JPanel aTempPanel1 = new JPanel (new GridLayout (3,1));

        //check boxes
        aTempPanel1.add (itsJCBShowMz);
        aTempPanel1.add(itsJCBVertLabels);
        aTempPanel1.add (itsJCBLabelReporterIons);
        JPanel aTempPanel2 = new JPanel (new BorderLayout());
        aTempPanel2.add (aMainPanel, BorderLayout.WEST);
        aTempPanel2.add(new JLabel ("  "), BorderLayout.CENTER);
        aTempPanel2.add (aTempPanel1, BorderLayout.EAST);


        //aTempPanel3 is the one that will be added to aJPanelComponentHolder
        JPanel aTempPanel3 = new JPanel (new BorderLayout());
        aTempPanel3.add (aSubPanel,BorderLayout.NORTH);
        // With no constraint given, this spacer label goes into the BorderLayout centre, between
        // the grids and the lower row.
        aTempPanel3.add(new JLabel (" "));
        aTempPanel3.add (aTempPanel2, BorderLayout.SOUTH);

        // The MAC_OS branch gives a wider table viewport (210 vs 180 pixels) to go with the wider
        // fields set above.
        if (PApplication.itsOS == IAppParameters.MAC_OS){
            itsJScrollPane1.setPreferredSize(new Dimension(210,80));
        }else{
            itsJScrollPane1.setPreferredSize(new Dimension(180,80));
        }

        ///////////////////////////////////
        // Neutral loss panel
        aTempPanel = new JPanel (new GridLayout (2,1));
        // The heading and the "Label regardless of intensity" box sit above the table in a 2x1
        // grid.
        aTempPanel.add (itsJLabelForNeutralLoss);
        aTempPanel.add(itsJCB_LabelAllNLs);
        aJPanelForNeutralLoss.add (aTempPanel,BorderLayout.NORTH);

        aJPanelForNeutralLoss.add(itsJScrollPane1, BorderLayout.WEST);
        aJPanelForNeutralLoss.add(itsJLabelForTable, BorderLayout.SOUTH);


        //Add to component holder
        aJPanelComponentHolder.add (aTempPanel3, BorderLayout.WEST);

        // A four-space label separates the options column on the west from the neutral-loss column
        // on the east.
        aJPanelComponentHolder.add (new JLabel ("    "), BorderLayout.CENTER);
        aJPanelComponentHolder.add (aJPanelForNeutralLoss, BorderLayout.EAST);

        //Add button to button panel
        aButtonJPanel.add (itsOkBtn);
        // OK and Cancel come from the superclass and are right-aligned by the FlowLayout.
        aButtonJPanel.add (itsCancelBtn);

        //Add components to main panel
        aMainPanel = new JPanel (new BorderLayout());
        // Only the outer panel gets the base colour. The inner panels keep their own default
        // backgrounds, apart from the non-opaque neutral-loss panel.
        aMainPanel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        //Add to main panel
        aMainPanel.add (aJPanelComponentHolder,BorderLayout.CENTER);
        aMainPanel.add (aButtonJPanel,BorderLayout.SOUTH);

        //Add to contentpane
        getContentPane().add (aMainPanel);
    }

    /**
     * Initializes the elements in the 1st two columns; sets the loss masses
     * per row based on the mass type (0 = monoisotopic, otherwise average)
     *
     * @param _iMassType
     */
    private void initTableModel (int _iMassType){

        // Four preset rows are filled from Masses and followed by 11 null rows that the user can
        // fill in. Any _iMassType other than 0 picks the average masses. Each mass is stored as a
        // String from Double.toString, and the two glycan rows get a trailing "*".
        itsTableForNeutralLosses.setModel(new DefaultTableModel(
                    new Object [][] {
                        {Masses.PHOSPHATE1_LABEL,
                                    _iMassType==0? Double.toString(Masses.PHOSPHATE1_MONO_MASS)
                                                : Double.toString(Masses.PHOSPHATE1_AVG_MASS)},

                        {Masses.PHOSPHATE2_LABEL,
                                    _iMassType==0? Double.toString(Masses.PHOSPHATE2_MONO_MASS)
                                                : Double.toString(Masses.PHOSPHATE2_AVG_MASS)},

                        {Masses.GLYCO1_LABEL,
                                    _iMassType==0? Double.toString(Masses.GLYCO1_MONO_MASS)+"*"
                                                : Double.toString(Masses.GLYCO1_AVG_MASS)+"*"},

                        {Masses.GLYCO2_LABEL,
                                    _iMassType==0? Double.toString(Masses.GLYCO2_MONO_MASS)+"*"
                                                : Double.toString(Masses.GLYCO2_AVG_MASS)+"*"},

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
    }//end method initTableModel


    /**
     * Get MS/MS spectra options params
     * @return Returns specified value
     */
    public MSMSSpectraParams getMsmsSpectraOptionsParams() {
        // This returns the live params object, not a copy. It holds the widget values only after
        // OK has run setValues; after Cancel it still holds the values from the last OK or the
        // constructor defaults.
        return itsMSMSSpectraOptionsParams;
    }//end method getMsmsSpectraOptionsParams



    /**
     * Handle actions
     * @param theActionEvent
     */
    protected void actions (ActionEvent theActionEvent){

        // On OK the dialog stays open until both fields hold text. Only an empty string is
        // rejected here; any non-empty text goes unchanged to Double.parseDouble in setValues.
        if (theActionEvent.getSource().equals(itsOkBtn)){
            //Check intensity per
            if (itsJTF_MinIntPercentile.getText().equals("")){
                // The message uses a null parent, so it is not tied to this dialog window.
                JOptionPane.showMessageDialog (null,
                                MSGBundle.getValue("INVALID_MIN_INTENSITY_PERCENTILE"),
                                PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                // After the error, focus moves to the field at fault and the method returns, so
                // setValues is not reached.
                itsJTF_MinIntPercentile.requestFocus();
                return;
            }//end if

            //Check fragment tolerance
            if (itsJTF_FragTolerance.getText().equals("")){
                JOptionPane.showMessageDialog (null,
                                MSGBundle.getValue("INVALID_FRAGMENT_MASS_TOLERANCE"),
                                PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                itsJTF_FragTolerance.requestFocus();
                return;
            }//end if

            // The values are saved before the dialog is hidden, so a caller that resumes after the
            // modal dialog closes sees the updated params.
            setValues ();
            // itsOption is set to OK_OPTION only on this path, which lets the caller tell an
            // accepted dialog from a cancelled one.
            itsOption=JOptionPane.OK_OPTION;
            // The dialog is hidden rather than disposed, so the same instance and its widgets can
            // be shown again.
            setVisible(false);
        }//end if

        // Cancel skips setValues, so no widget edits reach the params object.
        if (theActionEvent.getSource().equals(itsCancelBtn)){
           // Dispose releases the window instead of only hiding it, unlike OK.
           dispose();
        }//end if

    }//end method actions

}//end class
