package DaltaVio.GUI.Charts;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * The Export Plot window of a spectrum or chart: a save chooser that starts at the default file and writes
 * the chart as PNG (as the spectrum window draws it) or JPEG, by the chosen filter. The folder and
 * name chosen become the window's defaults.
 */
public class ImageExportUtility extends JDialog
{
	private static final FileNameExtensionFilter PNG = new FileNameExtensionFilter("PNG image (*.png)", "png");
	private static final FileNameExtensionFilter JPEG = new FileNameExtensionFilter("JPEG image (*.jpg)", "jpg", "jpeg");

	public ImageExportUtility(final ImageExportOwner _owner, File _defaultFile, final JFreeChart _chart, String _sDefaultName)
	{
		super((Frame) _owner, "Export Plot", true);
		final JFileChooser chooser = new JFileChooser(_defaultFile.getParentFile());
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(PNG);
		chooser.addChoosableFileFilter(JPEG);
		chooser.setFileFilter(PNG);
		chooser.setSelectedFile(new File(_defaultFile.getParentFile(), _sDefaultName));
		chooser.addActionListener(e -> {
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
			{
				FileNameExtensionFilter filter = (FileNameExtensionFilter) chooser.getFileFilter();
				File file = chooser.getSelectedFile();
				if (!filter.accept(file)) file = new File(file.getPath() + "." + filter.getExtensions()[0]);
				try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file)))
				{
					if (filter == PNG) _owner.writePngFile(out);
					else ChartUtilities.writeChartAsJPEG(out, _chart, 800, 600);
					_owner.setExportPath(file.getParent(), file.getName());
				}
				catch (IOException ex)
				{
					JOptionPane.showMessageDialog(this, "Can not write " + file + ":\n" + ex.getMessage(), "Export Plot", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			dispose();
		});
		getContentPane().add(chooser);
		pack();
		setLocationRelativeTo((Component) _owner);
	}
}
