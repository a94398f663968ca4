package DaltaVio.Batch.Controller.Runners;

import DaltaVio.Batch.Model.BatchProject;

/**
 * Runner of isotopic labeling projects (ISOTOPIC_QUANT: SILAC, ICAT, N15).
 */
public class SilacRunner extends BatchRunner {

  public SilacRunner(BatchProject project) {
    initBatchRunnerSettings(project);
    // the isotopic flags of SelectQuantitationMethod.update, and the ion data option its OK sets
    proteomeUserSettings.setUseLabelFree(false);
    proteomeUserSettings.setUseReporterQuan(false);
    proteomeUserSettings.setUseMetabolicLabelingQuan(true);
    proteomeUserSettings.setUseLabelFreeInstrumentIntensity(true);
    proteomeUserSettings.setUseAUCQuantitation(false);
    proteomeUserSettings.setParseMSIonsOption(3);
    proteomeUserSettings.initSilacColumnHeader();
    proteomeUserSettings.initSilacTableData();
  }

  /** The light and heavy MS1 peak areas and the groups' normalization factors, with the default settings. */
  @Override
  protected void doBeforeFinish() {
    LabelFreeMS1QuantRunner.readInstrumentFiles(proteomeUserSettings, fileMapping);
    proteomeUserSettings.getDaltaVioProteome().performMS1Quantitation();
    proteomeUserSettings.getDaltaVioProteome().calculateLabelingNormalizationFactors();
    super.doBeforeFinish();
  }
}
