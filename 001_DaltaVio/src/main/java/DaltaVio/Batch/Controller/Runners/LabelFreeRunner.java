package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.ProjectType;

/**
 * Runner of label-free projects: spectral counting (LABEL_FREE_SC) or precursor intensity
 * (LABEL_FREE_PINT, label-free with the instrument intensity flag).
 */
public class LabelFreeRunner extends BatchRunner {

  public LabelFreeRunner(BatchProject project) {
    initBatchRunnerSettings(project);
    // the label-free flags of SelectQuantitationMethod.update
    proteomeUserSettings.setUseLabelFree(true);
    proteomeUserSettings.setUseReporterQuan(false);
    proteomeUserSettings.setUseMetabolicLabelingQuan(false);
    proteomeUserSettings.setUseLabelFreeInstrumentIntensity(projectSettings.getProject_type() == ProjectType.LABEL_FREE_PINT);
    proteomeUserSettings.setUseAUCQuantitation(false);
  }

  /** Precursor intensities from the MS1 scans of the instrument files, before the normalization factors. */
  @Override
  protected void doBeforeFinish() {
    if (projectSettings.getProject_type() == ProjectType.LABEL_FREE_PINT) {
      LabelFreeMS1QuantRunner.readInstrumentFiles(proteomeUserSettings, fileMapping);
      proteomeUserSettings.getDaltaVioProteome().calculatePrecursorIntensities();
    }
    super.doBeforeFinish();
  }
}
