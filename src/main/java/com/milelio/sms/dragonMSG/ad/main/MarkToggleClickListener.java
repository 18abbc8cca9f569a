/*
 * Toggles NoteMark between browsing and mark mode and swaps the button background to match. It
 * then posts to mark.handler so MarkHandler redraws.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.view.View;

import com.milelio.sms.dragonMSG.ad.R;

final class MarkToggleClickListener implements View.OnClickListener {

	private NoteMark mark;
	
	MarkToggleClickListener(NoteMark n)
	{	
		mark = n;
	}
	
	@Override
	public final void onClick(View v) {
		if (mark.marked) {
			mark.marked = false;
			mark.setMarkButton.setBackgroundDrawable(mark.getResources().getDrawable(R.drawable.set_sett));
		} else {
			// marked turns true only when ResultList has entries; the set_enter background is
			// applied in both cases.
			if (NoteMark.ResultList.size() != 0) {
				mark.marked = true;
			}
			mark.setMarkButton.setBackgroundDrawable(mark.getResources().getDrawable(R.drawable.set_enter));
		}
		mark.handler.sendMessage(mark.handler.obtainMessage());
	}

}
