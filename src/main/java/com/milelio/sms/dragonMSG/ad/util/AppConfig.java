/*
 * Constants only: callers build paths by plain string concatenation, so each folder part ends in a
 * slash and the parts must be joined in the documented order.
 */
package com.milelio.sms.dragonMSG.ad.util;

import android.os.Environment;

/**
 * Where the app keeps its data: the app's data folder and the parts of the paths under it.
 * pathParts[0] + pathParts[1] is the folder of the lists, images and category file; pathParts[2]
 * + pathParts[3] + pathParts[6] the category file in it; pathParts[5] the bundled archive's asset
 * name; pathParts[7] the name the downloaded update is saved under.
 */
public final class AppConfig {

	/**
	 * getDataDirectory() has no trailing slash, hence the leading one here; the root ends in a
	 * slash so parts append directly.
	 */
	public static final String rootPath = Environment.getDataDirectory() + "/data/com.milelio.sms.dragonMSG.ad/";

	public static final String[] pathParts = { "files/", "sms/", "cat", "_cr", "list", "sms.zip", ".txt", "update.zip" };
}
