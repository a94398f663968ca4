package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A protein set's log (how it was made) beside its parameters (filters, quantitation and
 * normalization), each a read-only text area. The viewer appends whole lines without line
 * breaks, the model with them: either way every append ends its line.
 */
public class LogAndParametersPanel extends JPanel
{
	private JTextArea jtaLog = new LineTextArea();
	private JTextArea jtaParameters = new LineTextArea();

	public LogAndParametersPanel()
	{
		super(new GridLayout(1, 2));
		add(newScrollPane(jtaLog, "Log"));
		add(newScrollPane(jtaParameters, "Parameters"));
	}

	private static JScrollPane newScrollPane(JTextArea _jta, String _sTitle)
	{
		_jta.setEditable(false);
		JScrollPane jsp = new JScrollPane(_jta);
		jsp.setBorder(BorderFactory.createTitledBorder(_sTitle));
		return jsp;
	}

	public JTextArea getLogPanel() { return jtaLog; }
	public JTextArea getParametersPanel() { return jtaParameters; }

	private static class LineTextArea extends JTextArea
	{
		@Override
		public void append(String _sText)
		{
			super.append(_sText.endsWith("\n") ? _sText : _sText + "\n");
		}
	}
}
