/*
 * Chrome client for the upload WebView. When the page reports progress 100, it logs the value and
 * runs the page's JavaScript post() function.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UploadChromeClient extends WebChromeClient {

	private Upload upload;
	
	UploadChromeClient(Upload u)
	{
		upload = u;
	}
	
	public final void onProgressChanged(WebView view, int newProgress) {  
		 if(newProgress==100){  
			Log.e("---progress---", "progress: " + newProgress);
			upload.webView.loadUrl("javascript:post();");
		 }
	}
}
