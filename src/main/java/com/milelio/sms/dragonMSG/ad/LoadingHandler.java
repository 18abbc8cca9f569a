/*
 * Runs on the thread that built it, which is the main thread since Loading creates it, and applies
 * the worker loop's requests there. Code 1 shows the low-space toast; codes 2 and 3 swap the
 * splash image and set the flag that stops the loop asking again.
 */
package com.milelio.sms.dragonMSG.ad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoadingHandler extends Handler {

	private Loading loading;

	LoadingHandler(Loading loading) {
		super();
		this.loading = loading;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			Toast toast = Toast.makeText(loading, loading.getResources().getText(R.string.str_err_space).toString(), Toast.LENGTH_LONG);
			toast.show();
			break;
		case 2:
			loading.introShown = true;
			loading.imageView.setBackgroundDrawable(loading.getResources().getDrawable(R.drawable.milelio_intro));
			break;	
		case 3:
			loading.loadShown = true;
			loading.imageView.setBackgroundDrawable(loading.getResources().getDrawable(R.drawable.load));
			break;
		}
	}

}
