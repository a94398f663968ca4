package DaltaVio.GUI.SilacProperties;

import DaltaVio.GUI.OpenProject.OpenProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

/** An isotopic labeling (SILAC, ICAT, N15) project's properties, with its isotopic quantitation settings and groups. */
public class SilacPropertiesWizard extends OpenProjectWizard
{
	public SilacPropertiesWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, "Isotopic Labeling Quantitation Project Properties");
		addRow("Isotopic quantitation groups", _pUserSettings.getDaltaVioProteome().getNumIsotopicQuantGroups());
		addRow("Theoretical isotopic distributions", _pUserSettings.hasTheoreticalIsotopicDistributionData());
		addTableRows(_pUserSettings.getSilacColumnHeader(), _pUserSettings.getSilacTableData());
		showProperties();
	}
}
