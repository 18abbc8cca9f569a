/*
 * Re-colours the tab bar on each tab change: the current tab gets round_, every other tab
 * background_. It reads MainActivity's fields directly, so they must be set before it is
 * registered.
 */
package com.milelio.sms.dragonMSG.ad;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	
	private MainActivity activity;
	
	TabChangeListener(MainActivity activity){
		this.activity = activity;
	}

	public final void onTabChanged(String tabId) {
		for (int i = 0; i < activity.tabWidget.getChildCount(); i++) {
			View v = activity.tabWidget.getChildAt(i);
			if(activity.tabHost.getCurrentTab() == i){
				v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_));
			}else{
				v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_));
			}
		}
	}

	
}
