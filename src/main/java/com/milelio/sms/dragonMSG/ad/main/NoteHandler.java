/*
 * Handler for Note; each message, such as the one CategoryLoader posts, calls Note.showCategories.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.os.Handler;
import android.os.Message;

final class NoteHandler extends Handler {
	private Note note;

	NoteHandler(Note n)
	{
		note = n;
	}

	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Note.showCategories(note);
    }
}
