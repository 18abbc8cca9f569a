/*
 * Builds a four-tab main screen, each tab hosting its own activity, and highlights the selected
 * tab. Tabs are added in order tab1 to tab4. Then each tab view gets round_ if it is current, or
 * background_ otherwise. TabChangeListener repeats that pass on every change, reading the tabHost
 * and tabWidget fields set here.
 */
package com.milelio.sms.dragonMSG.ad;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.Toast;

import com.milelio.sms.dragonMSG.ad.main.Aboutus;
import com.milelio.sms.dragonMSG.ad.main.Note;
import com.milelio.sms.dragonMSG.ad.main.NoteMark;
import com.milelio.sms.dragonMSG.ad.main.Upload;

public class MainActivity extends TabActivity {
	
	TabHost tabHost;
	TabWidget tabWidget;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mtab);
		// Only a warning: the tabs are built even with no network.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
		}
		tabHost = getTabHost();
		// Trims 4 px from the bottom padding.
		tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(), tabHost.getPaddingRight(), tabHost.getPaddingBottom()-4);
		TabSpec dytabSpec = tabHost.newTabSpec("tab1")
				.setIndicator(getString(R.string.tab_note), getResources().getDrawable(R.drawable.bookshelf))
				.setContent(new Intent(this, Note.class));
		tabHost.addTab(dytabSpec);
		
		TabSpec mytabSpec = tabHost.newTabSpec("tab2")
				.setIndicator(getString(R.string.tab_collect), getResources().getDrawable(R.drawable.favorites))
				.setContent(new Intent(this, NoteMark.class));
		tabHost.addTab(mytabSpec);
		
		TabSpec sytabSpec = tabHost.newTabSpec("tab3")
				.setIndicator(getString(R.string.tab_upload), getResources().getDrawable(R.drawable.bookmark))
				.setContent(new Intent(this, Upload.class));
		tabHost.addTab(sytabSpec);
		
		TabSpec systabSpec = tabHost.newTabSpec("tab4")
				.setIndicator(getString(R.string.tab_call), getResources().getDrawable(R.drawable.about))
				.setContent(new Intent(this, Aboutus.class));
		tabHost.addTab(systabSpec);
		
		tabWidget = tabHost.getTabWidget();
		// Initial pass; the first tab added becomes current, so index 0 gets round_.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View v = tabWidget.getChildAt(i);
			if(tabHost.getCurrentTab() == i){
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_));
			}else{
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_));
			}
		}
		
		// Registered last, after tabWidget is assigned, because the listener reads that field.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
	}
}
