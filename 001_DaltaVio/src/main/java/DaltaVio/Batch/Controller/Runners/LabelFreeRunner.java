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
}
