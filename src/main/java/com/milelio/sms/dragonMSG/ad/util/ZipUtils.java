package com.milelio.sms.dragonMSG.ad.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
	
    /**
     * Extracts every entry of srcPath into dstPath, overwriting existing files; an entry whose
     * name leads out of dstPath is skipped. Errors are only logged, so a partial extract looks
     * like a full one.
     */
    public static void unzip(String srcPath, String dstPath) {
		int BUFF_SIZE = 1024 * 10;
		// Entry names are appended as they are, so the destination needs a trailing slash.
		if (!dstPath.endsWith("/"))
		    dstPath += "/";
		byte[] buffer = new byte[BUFF_SIZE];
		try (ZipFile zipFile = new ZipFile(new File(srcPath))) {
		    String dstFolder = new File(dstPath).getCanonicalPath() + File.separator;
		    Enumeration<?> e = zipFile.entries();
		    while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				File unzipFile = new File(dstPath + zipEntry.getName());
				if (!unzipFile.getCanonicalPath().startsWith(dstFolder)) {
				    continue;
				}
				if (zipEntry.isDirectory()) {
				    unzipFile.mkdirs();
				} else {
				    // 如果指定文件的目录不存在,则创建之.
				    if (!unzipFile.getParentFile().exists()) {
				    	unzipFile.getParentFile().mkdirs();
				    }
				    try (FileOutputStream fos = new FileOutputStream(unzipFile);
				    	InputStream in = zipFile.getInputStream(zipEntry)) {
					    int readByte = 0;
					    while ((readByte = in.read(buffer)) > 0) {
							fos.write(buffer, 0, readByte);
					    }
				    }
				}
		    }
		    Log.v("========================", " File decompression success ");
		} catch (IOException e) {
		    e.printStackTrace();
		}
    }
}
