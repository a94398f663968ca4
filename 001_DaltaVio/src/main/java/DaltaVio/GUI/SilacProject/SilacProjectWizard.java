package DaltaVio.GUI.SilacProject;

import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.NewProject.ProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

/** The new-project wizard of an isotopic labeling (SILAC, ICAT, N15) project, with the isotopic groups SelectQuantitationMethod set up. */
public class SilacProjectWizard extends ProjectWizard
{
	public SilacProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, ProjectType.ISOTOPIC_QUANT, "New Isotopic Labeling Quantitation Project");
		addPage(new TablePage("Isotopic groups", _pUserSettings.getSilacColumnHeader(), _pUserSettings.getSilacTableData(), _pUserSettings::setSilacTableData));
		start();
	}
}
