/*
 * Presents a panel where the user picks one quantitation method for a proteome, stores the choice
 * in a shared ProteomeUserSettings object, and on OK opens the matching project wizard before
 * disposing the frame that hosts the panel. The constructor builds the widgets, copies stored
 * settings onto the radio buttons through applyUserSettings, enables only the methods the caller
 * allows, then preselects Label Free. update turns the selected button back into the settings'
 * method flags. The OK handler calls update first so its branch tests read fresh flags.
 * isInputValid and getMessage check and describe the no-method case from those same flags.
 */
package DaltaVio.GUI.ItraqProject;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.LabelPanel;
import DaltaVio.GUI.NewProject.NewProjectWizard;
import DaltaVio.GUI.SilacProject.SilacProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SelectQuantitationMethod extends LabelPanel {
    /**
     * Frame hosting this panel; the constructor recolors it and locks its size, and the OK handler
     * disposes it once a wizard is created, so it must be non-null.
     */
    JFrame parentFrame;
    /**
     * Shared settings read by applyUserSettings and isInputValid and written by update; the same
     * instance is passed to whichever wizard opens, so flags set here carry into it.
     */
    private ProteomeUserSettings proteomeUserSettings;
    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    /**
     * Hidden by the constructor, yet its state still round-trips: applyUserSettings loads it and
     * update writes it back as the batch-mode flag.
     */
    private JCheckBox jCheckBoxBatchMode;
    private JLabel jLabel2;
    private JRadioButton jRadioButton_LabelFree;
    private JRadioButton jRadioButton_MetabolicLabelingQuan;
    private JRadioButton jRadioButton_ReporterQuan;
    private JRadioButton aAUCQuantitationRadioButton;
    private JSeparator jSeparator1;
    
    // End of variables declaration

    /** Creates new form SelectQuantitationMethod */
    public SelectQuantitationMethod(ProteomeUserSettings _pUserSettings,
            JFrame _parentFrame, boolean _bReporterQuant, boolean _bIsotopicQuant, boolean theAUCQuantitation) {
        parentFrame = _parentFrame;

        initComponents();
        parentFrame.getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);

        // Must be assigned before applyUserSettings, which reads these settings to preselect
        // buttons.
        proteomeUserSettings = _pUserSettings;
        applyUserSettings();

        parentFrame.setResizable(false);

        // Disabling a button only stops the user from choosing it; it does not clear a selection
        // applyUserSettings already made.
        jRadioButton_ReporterQuan.setEnabled(_bReporterQuant);
        jRadioButton_MetabolicLabelingQuan.setEnabled(_bIsotopicQuant);
        aAUCQuantitationRadioButton.setEnabled(theAUCQuantitation);

        // Runs after applyUserSettings, so whatever that method selected is replaced: through
        // buttonGroup1, selecting Label Free deselects the other three, and the panel opens with
        // Label Free chosen. Label Free is never disabled, so this default is always selectable.
        jRadioButton_LabelFree.setSelected(true);
        // The checkbox keeps its place in the layout but is invisible.
        jCheckBoxBatchMode.setVisible(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // All four method buttons join this group, which keeps at most one selected; the group
        // ignores setSelected(false) on its selected member, so only the setSelected(true) calls
        // in the handlers below change the choice.
        buttonGroup1 = new ButtonGroup();
        jLabel2 = new JLabel();
        jRadioButton_LabelFree = new JRadioButton();
        jRadioButton_ReporterQuan = new JRadioButton();
        jButton1 = new JButton();
        jRadioButton_MetabolicLabelingQuan = new JRadioButton();
        jCheckBoxBatchMode = new JCheckBox();
        jSeparator1 = new JSeparator();
        aAUCQuantitationRadioButton = new JRadioButton();

        // Style 1 is Font.BOLD; the radio buttons below use 0, Font.PLAIN.
        jLabel2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel2.setText("Please choose the quantitation method for this proteome:");
        buttonGroup1.add(jRadioButton_LabelFree);
        jRadioButton_LabelFree.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_LabelFree.setText("Label Free Spectral Counting");
        // Zero border and margin plus setOpaque(false) let the text align with the layout's indent
        // and show the panel background through the button.
        jRadioButton_LabelFree.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_LabelFree.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_LabelFree.setOpaque(false);
        // mouseClicked arrives after press and release, by which point the click has already
        // applied its selection through the group.
        jRadioButton_LabelFree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jRadioButton_LabelFreeMouseClicked(evt);
            }
        });

        buttonGroup1.add(jRadioButton_ReporterQuan);
        jRadioButton_ReporterQuan.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_ReporterQuan.setText("Reporter Quantitation (iTRAQ, TMT)");
        jRadioButton_ReporterQuan.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_ReporterQuan.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_ReporterQuan.setOpaque(false);
        jRadioButton_ReporterQuan.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jRadioButton_ReporterQuanMouseClicked(evt);
            }
        });

        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton_MetabolicLabelingQuan);
        jRadioButton_MetabolicLabelingQuan.setFont(new java.awt.Font("Arial", 0, 12));
        jRadioButton_MetabolicLabelingQuan.setText("Isotopic Labeling Quantitation (SILAC, ICAT, N15)");
        jRadioButton_MetabolicLabelingQuan.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton_MetabolicLabelingQuan.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton_MetabolicLabelingQuan.setOpaque(false);
        jRadioButton_MetabolicLabelingQuan.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jRadioButton_MetabolicLabelingQuanMouseClicked(evt);
            }
        });

        buttonGroup1.add(aAUCQuantitationRadioButton);
        aAUCQuantitationRadioButton.setFont(new java.awt.Font("Arial", 0, 12));
        aAUCQuantitationRadioButton.setText("Label Free MS1 based Quantitation/ AUC Quantitation");
        aAUCQuantitationRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        aAUCQuantitationRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        aAUCQuantitationRadioButton.setOpaque(false);
        aAUCQuantitationRadioButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Acts only when the click left AUC selected, and then reasserts AUC; with the
                // shared group the setSelected(true) call is the one that takes effect.
                if(aAUCQuantitationRadioButton.isSelected()){
                jRadioButton_LabelFree.setSelected(false);
            jRadioButton_ReporterQuan.setSelected(false);
        jRadioButton_MetabolicLabelingQuan.setSelected(false);
        aAUCQuantitationRadioButton.setSelected(true);
            
                }
            }
        });

        jCheckBoxBatchMode.setText("Create project for batch mode.");
        jCheckBoxBatchMode.setOpaque(false);

        // GroupLayout from the swing-layout library, laying out this panel itself rather than the
        // parent frame's content pane.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the label and the radio buttons, indented 28 px under it, form one column
        // above a separator that stretches from 414 px. The bottom row holds the checkbox, which
        // stretches from 273 px, a 22 px gap and a fixed 123 px OK button.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.LEADING)
                .add(
                layout
                        .createSequentialGroup()
                        .add(
                        layout
                                .createParallelGroup(GroupLayout.LEADING)
                                .add(
                                GroupLayout.TRAILING,
                                layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .add(jCheckBoxBatchMode, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                                        .add(22, 22, 22).add(jButton1,
                                        GroupLayout.PREFERRED_SIZE, 123,
                                        GroupLayout.PREFERRED_SIZE))
                                .add(
                                layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .add(
                                        layout
                                                .createParallelGroup(
                                                GroupLayout.LEADING)
                                                .add(
                                                jLabel2,
                                                GroupLayout.PREFERRED_SIZE,
                                                343, GroupLayout.PREFERRED_SIZE)
                                                .add(
                                                layout
                                                        .createSequentialGroup()
                                                        .add(28, 28, 28)
                                                        .add(
                                                        layout
                                                                .createParallelGroup(
                                                                GroupLayout.LEADING,
                                                                false)
                                                                .add(
                                                                jRadioButton_ReporterQuan,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                238,
                                                                GroupLayout.PREFERRED_SIZE)
                                                                .add(
                                                                        jRadioButton_MetabolicLabelingQuan)
                                                                .add(aAUCQuantitationRadioButton)
                                                                .add(
                                                                jRadioButton_LabelFree,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                352,
                                                                GroupLayout.PREFERRED_SIZE)))))
                        .add(
                        layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .add(
                                jSeparator1,
                                GroupLayout.DEFAULT_SIZE,
                                414, Short.MAX_VALUE)))
                        .addContainerGap()));
        // Vertically the rows stack with 18 px gaps after the label and the first two buttons, 23
        // px around the AUC button, then a 10 px separator and a final row where the 32 px OK
        // button and the checkbox share a baseline. The top gap starts at 20 px and can grow,
        // pushing content down in a taller container.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(
                        GroupLayout.TRAILING,
                        layout
                                .createSequentialGroup()
                                .addContainerGap(20, Short.MAX_VALUE)
                                .add(jLabel2)
                                .add(18, 18, 18)
                                .add(jRadioButton_LabelFree)
                        .add(18, 18, 18)
                        .add(jRadioButton_ReporterQuan)
                        .add(18, 18, 18)
                        .add(jRadioButton_MetabolicLabelingQuan)
                                .add(23, 23, 23)
                                .add(aAUCQuantitationRadioButton)
                                .add(23, 23, 23)
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE,
                                10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(
                                layout.createParallelGroup(
                                GroupLayout.BASELINE).add(jButton1,
                                GroupLayout.PREFERRED_SIZE, 32,
                                GroupLayout.PREFERRED_SIZE).add(jCheckBoxBatchMode))
                                .addContainerGap()));
    }//GEN-END:initComponents

    /**
     * Acts only if Label Free is still selected when Reporter is clicked, and then keeps Label
     * Free as the choice; if the click already moved the selection to Reporter, nothing changes.
     */
    private void jRadioButton_ReporterQuanMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jRadioButton_ReporterQuanMouseClicked
        if (jRadioButton_LabelFree.isSelected()) {
            jRadioButton_LabelFree.setSelected(true);
            jRadioButton_ReporterQuan.setSelected(false);
            jRadioButton_MetabolicLabelingQuan.setSelected(false);
            aAUCQuantitationRadioButton.setSelected(false);
        }
    }//GEN-LAST:event_jRadioButton_ReporterQuanMouseClicked

    /**
     * Mirror of the Reporter handler: only when Reporter is still selected after a click on Label
     * Free does it keep Reporter selected.
     */
    private void jRadioButton_LabelFreeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jRadioButton_LabelFreeMouseClicked
        if (jRadioButton_ReporterQuan.isSelected()) {
            jRadioButton_LabelFree.setSelected(false);
            jRadioButton_ReporterQuan.setSelected(true);
            jRadioButton_MetabolicLabelingQuan.setSelected(false);
            aAUCQuantitationRadioButton.setSelected(false);
        }
    }//GEN-LAST:event_jRadioButton_LabelFreeMouseClicked

    /**
     * Reasserts Metabolic Labeling after a click that left it selected, the same pattern as the
     * AUC listener.
     */
    private void jRadioButton_MetabolicLabelingQuanMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jRadioButton_MetabolicLabelingQuanMouseClicked
        if (jRadioButton_MetabolicLabelingQuan.isSelected()) {
            jRadioButton_LabelFree.setSelected(false);
            jRadioButton_ReporterQuan.setSelected(false);
            jRadioButton_MetabolicLabelingQuan.setSelected(true);
            aAUCQuantitationRadioButton.setSelected(false);
        }
    }//GEN-LAST:event_jRadioButton_MetabolicLabelingQuanMouseClicked

    /**
     * update runs first so the flag tests below reflect the current radio selection rather than
     * the stored settings. Reporter is tested before Label Free, and update saves AUC with both
     * useLabelFree and useAUCQuantitation true, so choosing AUC opens NewProjectWizard. If no
     * branch matches, no wizard opens and the frame stays visible.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        update();

        if (proteomeUserSettings.getUseReporterQuan()) {
            // Both labeled paths set the same parse option and build their column headers and
            // table data before constructing their wizard with these settings.
            proteomeUserSettings.setParseMSIonsOption(3);
            proteomeUserSettings.initItraqColumnHeader();
            proteomeUserSettings.initItraqTableData();

            new ItraqProjectWizard(proteomeUserSettings);
            // Disposal follows the wizard constructor, so an exception thrown while building the
            // wizard leaves this frame open.
            parentFrame.dispose();
        } else if (proteomeUserSettings.getUseLabelFree()) {
            new NewProjectWizard(proteomeUserSettings);
            parentFrame.dispose();
        } else if (proteomeUserSettings.getUseMetabolicLabelingQuan()) {
            proteomeUserSettings.setParseMSIonsOption(3);
            proteomeUserSettings.initSilacColumnHeader();
            proteomeUserSettings.initSilacTableData();

            new SilacProjectWizard(proteomeUserSettings);
            parentFrame.dispose();
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Converts the selected button into method flags, setting every one of the five flags in each
     * branch so a previous choice cannot leak through. Example: with AUC selected, useLabelFree
     * and useAUCQuantitation become true and the other three false. If no button is selected, all
     * five keep their previous values.
     */
    @Override
    public void update() {

        if (jRadioButton_LabelFree.isSelected()) {
            proteomeUserSettings.setUseLabelFree(true);
            proteomeUserSettings.setUseReporterQuan(false);
            proteomeUserSettings.setUseMetabolicLabelingQuan(false);
            proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
            proteomeUserSettings.setUseAUCQuantitation(false);
        } else if (jRadioButton_ReporterQuan.isSelected()) {
            proteomeUserSettings.setUseLabelFree(false);
            proteomeUserSettings.setUseReporterQuan(true);
            proteomeUserSettings.setUseMetabolicLabelingQuan(false);
            proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
            proteomeUserSettings.setUseAUCQuantitation(false);
        } else if (jRadioButton_MetabolicLabelingQuan.isSelected()) {
            proteomeUserSettings.setUseLabelFree(false);
            proteomeUserSettings.setUseReporterQuan(false);
            proteomeUserSettings.setUseMetabolicLabelingQuan(true);
            // Metabolic labeling is the only choice that turns on label-free instrument intensity;
            // every other branch sets it false.
            proteomeUserSettings.setUseLabelFreeInstrumentIntensity(true);
            proteomeUserSettings.setUseAUCQuantitation(false);
        } else if (aAUCQuantitationRadioButton.isSelected()) {
            proteomeUserSettings.setUseLabelFree(true);
            proteomeUserSettings.setUseReporterQuan(false);
            proteomeUserSettings.setUseMetabolicLabelingQuan(false);
            proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
            proteomeUserSettings.setUseAUCQuantitation(true);
        }

        // Written on every call even though the checkbox is hidden, so the batch flag keeps the
        // value applyUserSettings loaded unless the checkbox state is changed in code.
        proteomeUserSettings.setIsWizardInBatchMode(jCheckBoxBatchMode.isSelected());
        // Logs at INFO through the shared FileLogger each time the flags are written.
        FileLogger.getLogger().log(Level.INFO, "update invoted");
    }

    /**
     * Maps stored flags onto the buttons, the inverse of update. The label-free test comes first
     * and checks AUC inside it because update saves an AUC choice with useLabelFree also true. If
     * no method flag is set, no button is selected here. In the constructor, this selection is
     * then replaced by the Label Free default.
     */
    @Override
    public void applyUserSettings() {
        //default option for the methods
        if (proteomeUserSettings.getUseLabelFree()) {
            if (proteomeUserSettings.isAUCQuantitation()) {
                aAUCQuantitationRadioButton.setSelected(true);
            } else {
                jRadioButton_LabelFree.setSelected(true);
            }

        } else if (proteomeUserSettings.getUseReporterQuan()) {
            jRadioButton_ReporterQuan.setSelected(true);
        } else if (proteomeUserSettings.getUseMetabolicLabelingQuan()) {
            jRadioButton_MetabolicLabelingQuan.setSelected(true);
        }


        // The batch flag is copied regardless of which method branch ran.
        jCheckBoxBatchMode.setSelected(proteomeUserSettings.isWizardInBatchMode());
    }

    /**
     * Returns false only when all four method flags are false. It reads the settings, not the
     * buttons, so it reflects the current radio choice only after update has copied it in.
     */
    @Override
    public boolean isInputValid() {
        if ((proteomeUserSettings.getUseLabelFree() == false)
                && (proteomeUserSettings.getUseReporterQuan() == false)
                && (proteomeUserSettings.getUseMetabolicLabelingQuan() == false)
                && (proteomeUserSettings.isAUCQuantitation() == false)) {
            return false;
        }

        return true;
    }

    /**
     * Fixed text for the case isInputValid rejects, where no method flag is set.
     */
    @Override
    public String getMessage() {
        return "Error: no option selected.\nPlease select an option.";
    }

    /**
     * Overrides Component.getName with a fixed identifier, so calling setName on this panel does
     * not change what getName returns.
     */
    @Override
    public String getName() {
        return "SelectQuantitationMethod";
    }
}
