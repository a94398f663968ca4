/*
 * An abstract window that declares the callbacks its helper dialogs make on their owner.
 * FindDialog and FindListDialog hold a reference of this type and call find, find-from-list and
 * cancel through it. Implementations do the actual searching, exporting and column changes.
 */
package DaltaVio.GUI.Helper;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * A window that its dialogs call back: find and find-from-list, export, the column selectors,
 * normalization and reporter-ion settings, and the bio-annotation table.
 */
public abstract class DaltaVioFrame_Int extends JFrame
{
    public abstract void showFindDialog();

    public abstract void processFind();

    public abstract void cancelFind();

    public abstract void showFindListDialog();

    /**
     * FindListDialog calls this off the event thread and reports a null result as an unreadable
     * file or an unrecognised header line.
     */
    public abstract ArrayList<String> getFindTextList(File _file);

    /**
     * The returned number of matched entries is shown as "N of M list entries found."
     */
    public abstract int processFindList(ArrayList<String> _alFindText);

    public abstract void showExportDialog();

    public abstract void processExport(String _sExportPath);

    public abstract String getExportPath();

    public abstract void setExportPath(String _sExportPath);

    public abstract boolean getKillExport();

    public abstract void setKillExport(boolean _bKill);

    public abstract void showProteinColumnSelect();

    public abstract void processProteinColViewChange();

    public abstract void showPeptideColumnSelect();

    public abstract void processPeptideColViewChange();

    public abstract void processApplyNormalizationChanges();

    public abstract boolean processApplyReporterQuantChanges();

    public abstract void showBioAnnotDynamicTableDataForPSV();
}
