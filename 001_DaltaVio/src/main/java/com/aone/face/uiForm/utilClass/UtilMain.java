package com.aone.face.uiForm.utilClass;

import javax.swing.ImageIcon;

/** Loads the windows' images from the program's resources. */
public class UtilMain
{
	/** _sPath is a class-path path, such as "/com/aone/face/uiForm/utilClass/images/Q_transparent.gif". */
	public static ImageIcon createImageIcon(String _sPath)
	{
		return new ImageIcon(UtilMain.class.getResource(_sPath));
	}
}
