/*
 * Carries a byte result from NoteListCallback.onBytes to the UI thread, where run hands it to the
 * owning list's saveListBytes.
 */
package com.milelio.sms.dragonMSG.ad.main;

final class BytesCallbackRunnable implements Runnable {
	private NoteListCallback owner;
	private final byte[] bytes;

	BytesCallbackRunnable(NoteListCallback owner, byte[] bytes) {
		this.owner = owner;
		this.bytes = bytes;
	}

	public final void run() {
		// This runs on the UI thread.
		this.owner.list.saveListBytes(bytes);
	}
}
