/*
 * Handler for NoteDetail; each message, such as the one NoteDetailLoader posts, calls
 * NoteDetail.showDetail.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.os.Handler;
import android.os.Message;

final class NoteDetailHandler extends Handler {

	private NoteDetail detail;
	
	NoteDetailHandler(NoteDetail n)
	{
		detail = n;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        NoteDetail.showDetail(detail);       
    }
}
