/*
 * Reports the screen's width and its height less a task-bar allowance picked by operating system.
 */
package DaltaVio.GUI.Helper;

import java.awt.Toolkit;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;

/** The screen's size, less the task bar, for sizing the windows. */
public class LookAndFeel
{
    public static int getWidth()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().width;
    }

    public static double getheight()
    {
        // Windows and Mac subtract their own task-bar size; any other system subtracts nothing.
        int iTaskBar = PApplication.itsOS == IAppParameters.WIN_OS ? IAppParameters.TASKBAR_SIZE_WIN
                : PApplication.itsOS == IAppParameters.MAC_OS ? IAppParameters.TASKBAR_SIZE_MAC : 0;
        return Toolkit.getDefaultToolkit().getScreenSize().getHeight() - iTaskBar;
    }
}
