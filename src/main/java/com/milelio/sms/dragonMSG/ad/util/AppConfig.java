package com.milelio.sms.dragonMSG.ad.util;

import android.os.Environment;

/**
 * Where the app keeps its data: the app's data folder and the parts of the paths under it.
 * names[0] + names[1] is the folder of the lists, images and category file; names[2] + names[3]
 * + names[6] the category file in it; names[5] the bundled archive's asset name; names[7] the name
 * the downloaded update is saved under.
 */
public final class AppConfig {

	public static final String dir = Environment.getDataDirectory() + "/data/com.milelio.sms.dragonMSG.ad/";

	public static final String[] names = { "files/", "sms/", "cat", "_cr", "list", "sms.zip", ".txt", "update.zip" };

	// The same folder and parts, under the names other classes use.
	public static final String root = dir, rootPath = dir;
	public static final String[] dirs = names, pathParts = names;
}
