package DaltaVio.GUI.NewProject;

import javax.swing.JFrame;

/**
 * The new-project wizard's window that shows the progress of parsing the result files. A batch
 * run parses without one and passes null.
 */
public class ParseFile extends JFrame
{
}
