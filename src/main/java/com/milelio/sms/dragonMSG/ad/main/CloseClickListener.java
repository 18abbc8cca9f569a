/*
 * Click listener that finishes the NoteList it was built with.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private NoteList list;
	
	CloseClickListener(NoteList l)
	{
		list = l;
	}
	
	@Override
	public final void onClick(View v) {
		list.finish();
	}

}
