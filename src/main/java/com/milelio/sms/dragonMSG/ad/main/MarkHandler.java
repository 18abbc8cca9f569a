/*
 * Handler for NoteMark: each message redraws through showMarked in mark mode and through
 * showUnmarked otherwise.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.os.Handler;
import android.os.Message;

final class MarkHandler extends Handler {
	private NoteMark mark;
	
	MarkHandler(NoteMark n)
	{
		mark = n;
	}

	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mark.marked) {
        	NoteMark.showMarked(mark);
        } else {
        	NoteMark.showUnmarked(mark);
        }
    }
}
