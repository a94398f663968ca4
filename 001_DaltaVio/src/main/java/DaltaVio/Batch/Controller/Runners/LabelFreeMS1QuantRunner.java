package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;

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
}
