/*
 * Dialog cancel listener that only clears the NoteMark's dialogBuilder; no stored mark is touched
 * and nothing is reloaded.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.content.DialogInterface;

final class MarkCancelClickListener implements DialogInterface.OnClickListener {

	private NoteMark mark;
	
	MarkCancelClickListener(NoteMark n)
	{
		mark = n;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		mark.dialogBuilder = null;
	}

}
