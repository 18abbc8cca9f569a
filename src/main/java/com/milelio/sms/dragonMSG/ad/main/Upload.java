/*
 * Shows the bundled upload page in a WebView with JavaScript enabled and gives both of the
 * WebView's clients this activity. submit() passes a request to an HttpRequester whose
 * UploadCallback reports back from the request thread. When the server answers with text, posted()
 * runs on the UI thread, shows the success toast and calls the page's post() function.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.net.HttpRequester;

/**
 * Upload screen: the page's form sends a title and a body to the message server.
 */
public class Upload extends MainAct {
	WebView webView;
	String title = "";
	String body = "";
	private HttpRequester requester;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The requester is created before the WebView gets its clients and loads the page, so it
		// is already set when the page causes submit() to run.
		requester = new HttpRequester(this, new UploadCallback(this));

		this.webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new UploadWebClient(this));
		webView.setWebChromeClient(new UploadChromeClient(this));
		webView.loadUrl("file:///android_asset/docroot/upload.html");
	}

	final void submit(String request) {
		requester.getString(request);
	}

	// The server kept the message: tells the user and clears the form.
	final void posted() {
		Toast.makeText(this, getString(R.string.upload_ok), Toast.LENGTH_LONG).show();
		title = "";
		body = "";
		// Runs the page's post() function through a javascript: URL; what the page does in it is
		// up to the page's own script.
		webView.loadUrl("javascript:post();");
	}
}
