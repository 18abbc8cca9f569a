/*
 * Chrome client for Note's WebView that calls Note.loadData each time the page reports progress
 * 100.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoteChromeClient extends WebChromeClient {

	private Note note;
	
	NoteChromeClient(Note n)
	{	
		note = n;
	}
	 
	public final void onProgressChanged(WebView view, int newProgress) {  
		 if(newProgress==100){  
			Note.loadData(note);  
		 }  
	}
}
