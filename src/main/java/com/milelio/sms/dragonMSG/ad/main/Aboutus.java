/*
 * Shows a bundled HTML page in a transparent WebView that has JavaScript on and zoom off. The Back
 * key steps back through the page history first, and only then falls through to the base
 * activity's quit dialog.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milelio.sms.dragonMSG.ad.R;

public class Aboutus extends MainAct {
	private WebView webView;	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The main layout must hold both the webview and the adView that MainAct looks up in
		// onResume.
		setContentView(R.layout.main);

		this.webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	 
		webView.loadUrl("file:///android_asset/docroot/aboutindex.html");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;

		// Back leaves the page history only when nothing is left to go back to; MainAct then shows
		// its quit dialog instead of closing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;
	}

	protected void onResume() {
		super.onResume();
	}
}
