/*
 * A dialog that holds the search text and two option boxes and performs no search itself. Find, or
 * Enter in the text field, hands control to the owner's processFind, and the text and options are
 * available through the getters. The dialog is built hidden and stays open between searches until
 * Close hides it.
 */
package DaltaVio.GUI.Helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Find dialog: the text to look for in the visible table of the current protein set, with match
 * case and whole words. Find (or Enter) asks the parent to select the matching rows; the dialog
 * stays open for the next search.
 */
public class FindDialog extends javax.swing.JDialog {

    /**
     * The owner that runs the search when Find is used.
     */
    private DaltaVioFrame_Int parentFrame = null;
    private Color dialogColor;

    private JTextField jTextFieldFind;
    private JCheckBox jCheckBoxMatchCase;
    private JCheckBox jCheckBoxWholeWords;
    private JButton findButton;
    private JButton closeButton;

    /**
     * Built hidden; the caller chooses modality and supplies the background colour.
     */
    public FindDialog(DaltaVioFrame_Int parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Find");
        // A width of 25 columns sets the field's preferred size, not a limit on the text length.
        jTextFieldFind = new JTextField(25);
        jCheckBoxMatchCase = new JCheckBox("Match case");
        jCheckBoxWholeWords = new JCheckBox("Whole words");
        findButton = new JButton("Find");
        closeButton = new JButton("Close");
        jCheckBoxMatchCase.setOpaque(false);
        jCheckBoxWholeWords.setOpaque(false);

        JPanel jPanelText = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelText.setOpaque(false);
        jPanelText.add(new JLabel("Find what:"));
        jPanelText.add(jTextFieldFind);

        JPanel jPanelOptions = new JPanel(new GridLayout(0, 1));
        jPanelOptions.setOpaque(false);
        jPanelOptions.setBorder(BorderFactory.createTitledBorder("Options"));
        jPanelOptions.add(jCheckBoxMatchCase);
        jPanelOptions.add(jCheckBoxWholeWords);

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setOpaque(false);
        jPanelButtons.add(findButton);
        jPanelButtons.add(closeButton);

        ActionListener findListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // An empty text would select every row, so nothing is searched.
                if (getText().length() > 0) {
                    parentFrame.processFind();
                }
            }
        };
        findButton.addActionListener(findListener);
        // Enter inside the field runs this listener directly, so the field and the button share a
        // single path into processFind.
        jTextFieldFind.addActionListener(findListener);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        // The default button lets Enter start a search while another control, such as a check box,
        // has focus.
        getRootPane().setDefaultButton(findButton);

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelText, BorderLayout.NORTH);
        getContentPane().add(jPanelOptions, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    public String getText() {
        // Trimming means whitespace-only input counts as empty, so the listener skips it, and "
        // abc " searches for "abc".
        return jTextFieldFind.getText().trim();
    }

    public boolean getMatchCase() {
        return jCheckBoxMatchCase.isSelected();
    }

    public boolean getWholeWords() {
        return jCheckBoxWholeWords.isSelected();
    }
}
