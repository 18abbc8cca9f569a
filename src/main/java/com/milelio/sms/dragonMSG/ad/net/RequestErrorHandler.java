package com.milelio.sms.dragonMSG.ad.net;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.milelio.sms.dragonMSG.ad.R;

/**
 * Used by getString: shows a centred toast for codes 1 to 6 from the request thread (a protocol
 * error as a server data error), then calls onString with "" so the caller still gets an answer.
 */
final class RequestErrorHandler extends Handler {

	private HttpRequester requester;

	RequestErrorHandler(HttpRequester requester) {
		super();
		this.requester = requester;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			requester.toast = Toast.makeText(requester.context, requester.context.getText(R.string.socket_timeout), Toast.LENGTH_LONG);
			break;
		case 2:
			requester.toast = Toast.makeText(requester.context, requester.context.getText(R.string.servers_timeout), Toast.LENGTH_LONG);
			break;
		case 3:
			requester.toast = Toast.makeText(requester.context, requester.context.getText(R.string.servers_err), Toast.LENGTH_LONG);
			break;
		case 4:
		case 6:
			requester.toast = Toast.makeText(requester.context, requester.context.getText(R.string.servers_dataerr), Toast.LENGTH_LONG);
			break;
		case 5:
			requester.toast = Toast.makeText(requester.context, requester.context.getText(R.string.io_ex), Toast.LENGTH_LONG);
			break;
		}
		// 100 px below the centre.
		requester.toast.setGravity(Gravity.CENTER, 0, 100);
		requester.toast.show();
		requester.callback.onString("");
	}
}
