/*
 * Holds a text result and its owning NoteListCallback, so that NoteListCallback.onString can post
 * it to the UI thread.
 */
package com.milelio.sms.dragonMSG.ad.main;

final class TextCallbackRunnable implements Runnable {
	private NoteListCallback owner;
	private final String text;

	TextCallbackRunnable(NoteListCallback owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public final void run() {
		// This runs on the UI thread.

	}
}
