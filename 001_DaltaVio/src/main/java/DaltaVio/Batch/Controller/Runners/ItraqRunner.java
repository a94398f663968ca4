package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;

/**
 * Runner of reporter-ion projects (REPORTER_QUANT: iTRAQ, TMT).
 */
public class ItraqRunner extends BatchRunner {

  public ItraqRunner(BatchProject project) {
    initBatchRunnerSettings(project);
    // the reporter flags of SelectQuantitationMethod.update, and the ion data option its OK sets
    proteomeUserSettings.setUseLabelFree(false);
    proteomeUserSettings.setUseReporterQuan(true);
    proteomeUserSettings.setUseMetabolicLabelingQuan(false);
    proteomeUserSettings.setUseLabelFreeInstrumentIntensity(false);
    proteomeUserSettings.setUseAUCQuantitation(false);
    proteomeUserSettings.setParseMSIonsOption(3);
    proteomeUserSettings.initItraqColumnHeader();
    proteomeUserSettings.initItraqTableData();
  }

  /** The reporter intensities of the MS/MS peaks and the channels' normalization factors, with the default settings. */
  @Override
  protected void doBeforeFinish() {
    proteomeUserSettings.getDaltaVioProteome().performInitialReporterQuantitation();
    proteomeUserSettings.getDaltaVioProteome().calculateLabelingNormalizationFactors();
    super.doBeforeFinish();
  }
}
