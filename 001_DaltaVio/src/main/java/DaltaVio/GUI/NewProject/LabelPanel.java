package DaltaVio.GUI.NewProject;

import javax.swing.JPanel;

/**
 * One page of a project wizard. applyUserSettings() shows the settings on the page, update()
 * writes the page back into them, and isInputValid() / getMessage() tell whether the page may be
 * left and, if not, why.
 */
public abstract class LabelPanel extends JPanel
{
    public abstract void update();

    public abstract void applyUserSettings();

    public abstract boolean isInputValid();

    public abstract String getMessage();
}
