package DaltaVio.GUI.ItraqProject;

import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.GUI.NewProject.ProjectWizard;

import com.aone.face.uiForm.ProteomeUserSettings;

/** The new-project wizard of a reporter-ion (iTRAQ, TMT) project, with the reporter ions SelectQuantitationMethod set up. */
public class ItraqProjectWizard extends ProjectWizard
{
	public ItraqProjectWizard(ProteomeUserSettings _pUserSettings)
	{
		super(_pUserSettings, ProjectType.REPORTER_QUANT, "New Reporter Quantitation Project");
		addPage(new TablePage("Reporter ions", _pUserSettings.getItraqColumnHeader(), _pUserSettings.getItraqTableData(), _pUserSettings::setItraqTableData));
		start();
	}
}
