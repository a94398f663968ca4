package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.GUI.Charts.PerformanceChart;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * This frame runs protein-set operations through SwingWorker instances. It keeps the toolbar
 * links, the log/parameters panels and the proteome's protein sets aligned by run index.
 */
public class ProteinSetViewer extends DaltaVioFrame_Int {

    private LeftPane leftPane;

    // Data
    private DaltaVioProteome piq;

    // LinkBar toolbar
    private LinkBar toolPanel;

    /**
     * This raw list holds one log/parameters panel per run, at that run's index. A rollback
     * removes the entry at the same index as the toolbar link and the proteome's set.
     */
    private ArrayList alLogAndParametersPanels;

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

}
