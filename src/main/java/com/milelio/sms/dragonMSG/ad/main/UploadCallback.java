/*
 * Receives the upload request's results off the UI thread and, for any non-empty text answer,
 * hands itself to runOnUiThread so that run() calls Upload.posted() there; byte results are
 * ignored.
 */
package com.milelio.sms.dragonMSG.ad.main;

import com.milelio.sms.dragonMSG.ad.net.AbstractHttpCallback;

final class UploadCallback extends AbstractHttpCallback implements Runnable {
	private final Upload upload;

	UploadCallback(Upload upload) {
		this.upload = upload;
	}

	/**
	 * The server's answer arrives on the request thread; the "" sent after an error, whose toast
	 * is already shown, does nothing more.
	 */
	public final void onString(String result) {
		if (!result.equals("")) {
			upload.runOnUiThread(this);
		}
	}

	public final void onBytes(byte[] bytes) {
	}

	public final void run() {
		upload.posted();
	}
}
