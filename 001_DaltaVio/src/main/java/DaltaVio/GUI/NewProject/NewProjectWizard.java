package DaltaVio.GUI.NewProject;

import DaltaVio.Batch.Model.Project.ProjectType;

import com.aone.face.uiForm.ProteomeUserSettings;

/**
 * The new-project wizard of a label-free project: spectral counting, or MS1 (AUC) quantitation
 * when SelectQuantitationMethod chose it.
 */
public class NewProjectWizard extends ProjectWizard
{
	public NewProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, _pUserSettings.isAUCQuantitation() ? ProjectType.LABEL_FREE_MS1 : ProjectType.LABEL_FREE_SC, "New Label Free Project");
		start();
	}
}
