/*
 * HTTP callback for NoteList. It wraps a string result in TextCallbackRunnable and a byte result
 * in BytesCallbackRunnable, and runs each on the UI thread.
 */
package com.milelio.sms.dragonMSG.ad.main;

import com.milelio.sms.dragonMSG.ad.net.AbstractHttpCallback;

final class NoteListCallback extends AbstractHttpCallback {
	final NoteList list;

	NoteListCallback(NoteList list)
	{
		this.list = list;
	}
	public final void onString(String result) {
		list.runOnUiThread(new TextCallbackRunnable(this, result));
	}

	public final void onBytes(byte[] bytes) {
		list.runOnUiThread(new BytesCallbackRunnable(this, bytes));
	}
}
