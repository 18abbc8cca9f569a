/*
 * Handler for MarkList; each message, such as the one MarkLoadThread posts, calls
 * MarkList.showDetail.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.os.Handler;
import android.os.Message;

final class MarkListHandler extends Handler {

	private MarkList mark;
	
	MarkListHandler(MarkList m)
	{
		mark = m;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        MarkList.showDetail(mark);       
    }
}
