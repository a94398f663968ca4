package DaltaVio.GUI.ProteinSetViewer;

import DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans.LogAndParametersPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The viewer's bottom pane: the shown protein set's log and parameters on the left, the
 * performance chart on the right.
 */
public class BottomPane extends JPanel
{
	private JSplitPane jspBottom = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	public BottomPane()
	{
		super(new BorderLayout());
		jspBottom.setOneTouchExpandable(true);
		jspBottom.setResizeWeight(1.0);
		add(jspBottom, BorderLayout.CENTER);
	}

	public void setDividerLocation(int _iLoc) { jspBottom.setDividerLocation(_iLoc); }

	/** Shows another log panel, keeping the divider where it is. */
	public void setLogPanelContentPane(LogAndParametersPanel _panel)
	{
		int iLoc = jspBottom.getDividerLocation();
		jspBottom.setLeftComponent(_panel);
		if (iLoc > 0) jspBottom.setDividerLocation(iLoc);
		jspBottom.validate();
	}

	public void setPerfChartContentPane(JPanel _chart) { jspBottom.setRightComponent(_chart); }
}
