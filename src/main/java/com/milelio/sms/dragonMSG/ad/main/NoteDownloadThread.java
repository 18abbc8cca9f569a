/*
 * Runs in the background to copy the note's input stream into a file in 10 KB chunks, unzip that
 * file into the app's data folder, delete the temporary path and ask the note to start loading. An
 * IOException or SQLException is logged and skips the remaining steps, and the finally block then
 * closes the file and the note's stream.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.database.SQLException;

import com.milelio.sms.dragonMSG.ad.util.AppConfig;
import com.milelio.sms.dragonMSG.ad.util.ZipUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class NoteDownloadThread extends Thread {
	private Note note;

	NoteDownloadThread(Note note) {
		super();
		this.note = note;
	}

	@Override
	public final void run() {
		int bytes = 0;
		final int bufferSize = 10 * 1024;
		byte[] buffer;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(AppConfig.rootPath + AppConfig.pathParts[7] + "/");
			buffer = new byte[bufferSize];
			while (true) {
				bytes = this.note.inputStream.read(buffer);
				// A read returning zero or -1 ends the copy.
				if (bytes > 0) {
					fos.write(buffer, 0, bytes);
					continue;
				}
				break;
			}
			ZipUtils.unzip(AppConfig.rootPath + AppConfig.pathParts[7] + "/",
					AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1]);
			Note.removeFile(AppConfig.rootPath + AppConfig.pathParts[7]);
			this.note.startLoad();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				this.note.inputStream.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
	}
}
