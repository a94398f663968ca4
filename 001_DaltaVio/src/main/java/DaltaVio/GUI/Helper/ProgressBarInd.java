package DaltaVio.GUI.Helper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;

/**
 * A small window with a running (indeterminate) bar while a task works. setString() names the
 * current step; updateProgress() says the task is done and closes the window. The window does
 * not close by hand unless the caller lets it; with a proteome set, closing it stops the report
 * being generated.
 */
public class ProgressBarInd extends JFrame
{
    private JProgressBar itsProgressBar = new JProgressBar();
    private DaltaVioProteome itsProteome;

    public ProgressBarInd(String _sTitle)
    {
        super(_sTitle);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        itsProgressBar.setIndeterminate(true);
        itsProgressBar.setStringPainted(true);
        itsProgressBar.setString("");
        itsProgressBar.setPreferredSize(new Dimension(360, 24));
        JPanel jpContent = new JPanel(new BorderLayout());
        jpContent.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        jpContent.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jpContent.add(itsProgressBar, BorderLayout.CENTER);
        setContentPane(jpContent);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent _e)
            {
                if (itsProteome != null)
                    itsProteome.setGenerateReportStopped(true);
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    public void setProteome(DaltaVioProteome _piq)
    {
        itsProteome = _piq;
    }

    public void setString(String _sText)
    {
        itsProgressBar.setString(_sText);
    }

    public void updateProgress()
    {
        dispose();
    }
}
