/*
 * HTTP callback for Note that hands a string result to NoteUpdateRunnable on the UI thread through
 * runOnUiThread.
 */
package com.milelio.sms.dragonMSG.ad.main;

import com.milelio.sms.dragonMSG.ad.net.AbstractHttpCallback;

final class NoteCallback extends AbstractHttpCallback {
	final Note note;

	NoteCallback(Note note)
	{
		this.note = note;
	}
	
	public final void onString(String result) {
		note.runOnUiThread(new NoteUpdateRunnable(this, result));
	}

	public final void onBytes(byte[] bytes) {
	}
}
