/*
 * Lists a reporter-ion project's properties: five rows of reporter settings read from the proteome
 * the user settings hold, then the reporter-ion table from those settings, shown once all are
 * added.
 */
package DaltaVio.GUI.ItraqProperties;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.GUI.OpenProject.OpenProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

/** A reporter-ion (iTRAQ, TMT) project's properties, with its reporter quantitation settings and reporter ions. */
public class ItraqPropertiesWizard extends OpenProjectWizard
{
	public ItraqPropertiesWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, "Reporter Quantitation Project Properties");
		// The settings must already hold a proteome; a null one fails on the first row.
		DaltaVioProteome piq = _pUserSettings.getDaltaVioProteome();
		addRow("Reporter ions", piq.getNumReporterIons());
		addRow("Reporter mass tolerance", piq.getReporterMassTolerance());
		addRow("Closest peak chosen", piq.getReporterQuantChooseClosestPeak());
		addRow("Corrected intensities", piq.getUseReporterQuantCorrectedIntensities());
		addRow("Incomplete peptides used", piq.getUseReporterQuantIncompletePeptides());
		addTableRows(_pUserSettings.getItraqColumnHeader(), _pUserSettings.getItraqTableData());
		showProperties();
	}
}
