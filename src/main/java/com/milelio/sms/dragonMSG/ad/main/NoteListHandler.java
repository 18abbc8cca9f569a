/*
 * Handler for NoteList; each message, such as the one NoteListLoader posts, calls
 * NoteList.showList.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.os.Handler;
import android.os.Message;

final class NoteListHandler extends Handler {
	private NoteList list;
	
	NoteListHandler(NoteList l)
	{
		list = l;
	}

	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        NoteList.showList(list);
    }
}
