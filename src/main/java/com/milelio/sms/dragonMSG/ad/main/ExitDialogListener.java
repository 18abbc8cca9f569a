/*
 * Dialog button listener that dismisses the dialog and then kills the app's own process at once.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
