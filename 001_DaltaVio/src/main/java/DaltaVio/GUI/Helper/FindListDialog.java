/*
 * A dialog that picks a list file and a list type and hands the reading and matching to the owning
 * window. Find checks that the file exists, disables itself, enables Cancel and reads the list
 * through getFindTextList on a SwingWorker. finished then reports either a failure or the count
 * from processFindList. Cancel's enabled state doubles as the "search still running" flag:
 * cancelSearch clears it, so finished keeps the cancel message instead of writing its own. The
 * column, header-line, match-case and whole-word settings apply only to the generic list type.
 */
package DaltaVio.GUI.Helper;

import DaltaVio.App.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Find from list dialog: a tab-separated list file whose entries are selected in the current
 * protein set. A protein list or a peptide list (exported by DaltaVio) finds its columns from its
 * header line; another list gives the 1-based column and the number of header lines and is
 * matched as text in the visible table. The file is read in the background and
 * Cancel stops the reading.
 */
public class FindListDialog extends javax.swing.JDialog {

    private DaltaVioFrame_Int parentFrame = null;
    private Color dialogColor;
    /**
     * Written by the worker in construct and read in finished. Null means the owner returned no
     * list, and it is reset before each run so an earlier result is never reported again.
     */
    private ArrayList<String> alFoundText;

    private JTextField jTextFieldFile;
    private JButton browseButton;
    private JRadioButton jRadioButtonProtein;
    private JRadioButton jRadioButtonPeptide;
    private JRadioButton jRadioButtonGeneric;
    private JSpinner jSpinnerColumn;
    private JSpinner jSpinnerHeaderLines;
    private JCheckBox jCheckBoxMatchCase;
    private JCheckBox jCheckBoxWholeWords;
    private JLabel jLabelStatus;
    private JButton findButton;
    private JButton cancelButton;
    private JButton closeButton;

    /**
     * Built hidden; the caller chooses modality and supplies the background colour.
     */
    public FindListDialog(DaltaVioFrame_Int parent, boolean modal, Color color) {
        super(parent, modal);
        parentFrame = parent;
        dialogColor = color;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        setVisible(false);
    }

    private void initComponents() {
        setTitle("Find From List");
        jTextFieldFile = new JTextField(30);
        browseButton = new JButton("Browse...");
        jRadioButtonProtein = new JRadioButton("Protein list (columns named in its header line)", true);
        jRadioButtonPeptide = new JRadioButton("Peptide list (columns named in its header line)");
        jRadioButtonGeneric = new JRadioButton("Other list (text in the visible table)");
        ButtonGroup buttonGroup = new ButtonGroup();
        // Column numbers start at 1 and header lines at 0, both capped at 1000.
        jSpinnerColumn = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
        jSpinnerHeaderLines = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));
        jCheckBoxMatchCase = new JCheckBox("Match case");
        jCheckBoxWholeWords = new JCheckBox("Whole words");
        jLabelStatus = new JLabel(" ");
        findButton = new JButton("Find");
        cancelButton = new JButton("Cancel");
        closeButton = new JButton("Close");
        // Cancel stays off until a read starts; finished and cancelSearch read and clear this
        // state.
        cancelButton.setEnabled(false);

        JPanel jPanelFile = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelFile.add(new JLabel("List file:"));
        jPanelFile.add(jTextFieldFile);
        jPanelFile.add(browseButton);

        JPanel jPanelType = new JPanel(new GridLayout(0, 1));
        jPanelType.setBorder(BorderFactory.createTitledBorder("List Type"));
        JPanel jPanelGeneric = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanelGeneric.add(new JLabel("      Column:"));
        jPanelGeneric.add(jSpinnerColumn);
        jPanelGeneric.add(new JLabel("Header lines:"));
        jPanelGeneric.add(jSpinnerHeaderLines);
        jPanelGeneric.add(jCheckBoxMatchCase);
        jPanelGeneric.add(jCheckBoxWholeWords);
        for (JRadioButton jrb : new JRadioButton[] {jRadioButtonProtein, jRadioButtonPeptide, jRadioButtonGeneric}) {
            buttonGroup.add(jrb);
            jPanelType.add(jrb);
            jrb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setGenericOptionsEnabled();
                }
            });
        }
        jPanelType.add(jPanelGeneric);

        JPanel jPanelButtons = new JPanel(new BorderLayout());
        JPanel jPanelButtons2 = new JPanel();
        jPanelButtons2.add(findButton);
        jPanelButtons2.add(cancelButton);
        jPanelButtons2.add(closeButton);
        jPanelButtons.add(jLabelStatus, BorderLayout.NORTH);
        jPanelButtons.add(jPanelButtons2, BorderLayout.SOUTH);
        jLabelStatus.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

        // Non-opaque panels and buttons let the dialog's background colour show through.
        for (JPanel jp : new JPanel[] {jPanelFile, jPanelType, jPanelGeneric, jPanelButtons, jPanelButtons2}) {
            jp.setOpaque(false);
        }
        for (javax.swing.AbstractButton ab : new javax.swing.AbstractButton[] {jRadioButtonProtein, jRadioButtonPeptide, jRadioButtonGeneric,
            jCheckBoxMatchCase, jCheckBoxWholeWords}) {
            ab.setOpaque(false);
        }
        // Syncs the generic options with the default Protein choice, so they start disabled.
        setGenericOptionsEnabled();

        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The chooser opens at the typed path; for a file path it uses the file's parent
                // folder.
                JFileChooser chooser = new JFileChooser(jTextFieldFile.getText());
                if (chooser.showOpenDialog(FindListDialog.this) == JFileChooser.APPROVE_OPTION) {
                    jTextFieldFile.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doFind();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only asks the owner to stop; Cancel and the status text are changed later
                // through cancelSearch.
                parentFrame.cancelFind();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Stops any running read before the dialog hides.
                parentFrame.cancelFind();
                setVisible(false);
            }
        });

        getContentPane().setBackground(dialogColor);
        getContentPane().add(jPanelFile, BorderLayout.NORTH);
        getContentPane().add(jPanelType, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    private void setGenericOptionsEnabled() {
        // Only the generic list type uses these four settings.
        boolean bGeneric = jRadioButtonGeneric.isSelected();
        jSpinnerColumn.setEnabled(bGeneric);
        jSpinnerHeaderLines.setEnabled(bGeneric);
        jCheckBoxMatchCase.setEnabled(bGeneric);
        jCheckBoxWholeWords.setEnabled(bGeneric);
    }

    /**
     * The file is read off the event thread; the rows are selected on it once the list is in.
     */
    private void doFind() {
        final File listFile = new File(jTextFieldFile.getText().trim());
        // Fails for a missing path and for a directory, and no read is started.
        if (!listFile.isFile()) {
            jLabelStatus.setText("Please choose an existing list file.");
            return;
        }
        // Disabling Find prevents a second read from starting while one is running.
        findButton.setEnabled(false);
        cancelButton.setEnabled(true);
        jLabelStatus.setText("Searching...");
        // Cleared so a failed run cannot report the previous run's list.
        alFoundText = null;
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // Runs off the event thread, so the owner's file reading does not freeze the
                // dialog.
                alFoundText = parentFrame.getFindTextList(listFile);
                return "Done";
            }

            public void finished() {
                findButton.setEnabled(true);
                // A canceled read has already said so through cancelSearch.
                if (cancelButton.isEnabled()) {
                    cancelButton.setEnabled(false);
                    if (alFoundText == null) {
                        // The failure message depends on the list type: the generic type only
                        // reads the file, while the protein and peptide types also need their
                        // header line to be recognised.
                        jLabelStatus.setText(isGenericList() ? "The list file could not be read."
                            : "The list file's header line does not name the columns of a " + (isProteinList() ? "protein" : "peptide") + " list.");
                    } else {
                        // Rows are selected here, on the event thread, and the count is reported,
                        // for example "12 of 15 list entries found."
                        jLabelStatus.setText(parentFrame.processFindList(alFoundText) + " of " + alFoundText.size() + " list entries found.");
                    }
                }
            }
        };
        worker.start();
    }

    /** Ends a search with the message given; called while the list is read, so queued to the event thread ahead of finished(). */
    public void cancelSearch(final String _sMessage) {
        // Queuing places this update ahead of finished. Disabling Cancel then makes finished keep
        // this message instead of writing its own.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cancelButton.setEnabled(false);
                jLabelStatus.setText(_sMessage);
            }
        });
    }

    public int getColumnNum() {
        // The cast holds because a SpinnerNumberModel built from int arguments stores Integer
        // values.
        return ((Integer) jSpinnerColumn.getValue()).intValue();
    }

    public int getNumHeaderLines() {
        return ((Integer) jSpinnerHeaderLines.getValue()).intValue();
    }

    public boolean getMatchCase() {
        return jCheckBoxMatchCase.isSelected();
    }

    public boolean getWholeWords() {
        return jCheckBoxWholeWords.isSelected();
    }

    public boolean isProteinList() {
        return jRadioButtonProtein.isSelected();
    }

    public boolean isPeptideList() {
        return jRadioButtonPeptide.isSelected();
    }

    public boolean isGenericList() {
        return jRadioButtonGeneric.isSelected();
    }
}
