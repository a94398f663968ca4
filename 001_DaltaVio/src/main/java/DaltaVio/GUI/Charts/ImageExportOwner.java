package DaltaVio.GUI.Charts;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A window whose chart ImageExportUtility saves: the spectrum viewer and the chart windows. It
 * writes its chart as PNG and keeps the folder and file name chosen as its defaults.
 */
public interface ImageExportOwner
{
	void writePngFile(OutputStream out) throws IOException;

	void setExportPath(String _strPath, String _strFileName);
}
