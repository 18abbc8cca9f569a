/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
