package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;
import DaltaVio.Core.MSHeader;
import DaltaVio.GUI.Helper.FileLogger;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;

/**
 * Runner of label-free MS1 (AUC) projects (LABEL_FREE_MS1).
 */
public class LabelFreeMS1QuantRunner extends BatchRunner {

  public LabelFreeMS1QuantRunner(BatchProject project) {
    initBatchRunnerSettings(project);
    // the AUC flags of SelectQuantitationMethod.update: label-free plus AUC
    proteomeUserSettings.setUseLabelFree(true);
    proteomeUserSettings.setUseReporterQuan(false);
    proteomeUserSettings.setUseMetabolicLabelingQuan(false);
    proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
    proteomeUserSettings.setUseAUCQuantitation(true);
  }

  /** The MS1 peak areas of the matches, with the default MS1 settings. */
  @Override
  protected void doBeforeFinish() {
    readInstrumentFiles(proteomeUserSettings, fileMapping);
    proteomeUserSettings.getDaltaVioProteome().performMS1Quantitation();
    super.doBeforeFinish();
  }

  /**
   * Reads the scans of the config's ms_only_files, each under its file name without extension as
   * source (replacing the scans read for the MS/MS peaks), then, for each source still without
   * scans, of its ms_ms_files entry or its <source>.mzXML or .mzML beside the result file. An
   * unreadable file is logged and skipped.
   */
  static void readInstrumentFiles(ProteomeUserSettings _us, FileMapping _fm) {
    Hashtable<String, MSHeader> htHeaders = _us.getDaltaVioProteome().getMsHash();
    ArrayList<File> alFiles = new ArrayList<File>();
    for (List<InstrumentFile> al : Arrays.asList(_fm.getMs_only_files(), _fm.getMs_ms_files())) {
      if (al != null) {
        for (InstrumentFile f : al) {
          alFiles.add(f.getFile());
          if (al == _fm.getMs_only_files()) {
            htHeaders.remove(f.getFile().getName().replaceAll("\\.[^.]*$", ""));
          }
        }
      }
    }
    for (int i = 0; i < _us.getTargetFileNumber(); i++) {
      File fDir = _us.getTargetFile(i).getAbsoluteFile().getParentFile();
      alFiles.add(new File(fDir, _us.getTargetSourceName(i) + ".mzXML"));
      alFiles.add(new File(fDir, _us.getTargetSourceName(i) + ".mzML"));
    }
    for (File f : alFiles) {
      String sSource = f.getName().replaceAll("\\.[^.]*$", "");
      if (htHeaders.containsKey(sSource) || !f.isFile()) {
        continue;
      }
      try {
        htHeaders.put(sSource, MSHeader.read(f));
      } catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Reading instrument file error: " + f, e);
      }
    }
  }
}
