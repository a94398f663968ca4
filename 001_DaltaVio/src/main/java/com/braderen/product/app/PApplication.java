package com.braderen.product.app;

import com.braderen.product.data.IAppParameters;
import com.braderen.toolkit300.activation.Application;

/**
 * The application's title and the platform it runs on (IAppParameters WIN_OS, MAC_OS or
 * LINUX_OS), which the windows read to size themselves. Loading it also gives the toolkit the
 * product's name, which its About box shows.
 */
public class PApplication
{
	public static final String APP_TITLE = "DaltaVio";

	public static int itsOS = osCode(System.getProperty("os.name", "").toLowerCase());

	static
	{
		Application.PROD_INFO_HASHMAP.put("appName", APP_TITLE);
	}

	private static int osCode(String _sOsName)
	{
		if (_sOsName.startsWith("windows")) return IAppParameters.WIN_OS;
		if (_sOsName.startsWith("mac")) return IAppParameters.MAC_OS;
		return IAppParameters.LINUX_OS;
	}
}
