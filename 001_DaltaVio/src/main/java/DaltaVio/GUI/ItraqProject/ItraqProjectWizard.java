package DaltaVio.GUI.ItraqProject;

import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.NewProject.ProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

/** The new-project wizard of a reporter-ion (iTRAQ, TMT) project. */
public class ItraqProjectWizard extends ProjectWizard
{
	public ItraqProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, ProjectType.REPORTER_QUANT, "New Reporter Quantitation Project");
		start();
	}
}
