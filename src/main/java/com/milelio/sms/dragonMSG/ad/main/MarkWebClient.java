/*
 * Catches taps in the marks WebView and reads the URL tail after the fixed prefix as JSON, with
 * %22 turned back into quotes, e.g. {"id":"42"}. In mark mode the id is selected; otherwise it is
 * shown unless the screen is paused. Returning true keeps the WebView from following the link.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class MarkWebClient extends WebViewClient {

	private NoteMark mark;
	
	MarkWebClient(NoteMark n)
	{
		mark = n;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		url = url.substring("http://web.app.example/".length());
		
			JSONObject json;
			try {
				json = new JSONObject(url.replaceAll("%22", "\""));
				if (!json.isNull("id")) {
					if (mark.marked) {
						NoteMark.selectItem(mark, json.getString("id"));
					} else if(!mark.paused) {
						NoteMark.showItem(mark, json.getString("id"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
	}
}
