/*
 * Catches taps in the list WebView and reads the URL tail after the fixed prefix as JSON, with %22
 * turned back into quotes. An "id" opens that item; a "page" sets how many pages the loader may
 * fill and starts a fetch. Returning true keeps the WebView on its page.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NoteListWebClient extends WebViewClient {

	private NoteList list;
	
	NoteListWebClient(NoteList l)
	{
		list = l;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			url = url.substring("http://web.app.example/".length());
		
			try {
				JSONObject json = new JSONObject(url.replaceAll("%22", "\""));
				// While paused, a message with an id falls through to the page check, so an id
				// alone does nothing.
				if (!list.paused && json.has("id")) {
					NoteList.openItem(list, json.getString("id"));
				} else if (!json.isNull("page")) {
					// For {"page":"3"}, shownPages becomes 3, letting NoteListLoader reach 30
					// items in total.
					list.shownPages = Integer.valueOf(json.getString("page"));
					list.startFetch();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return true;
	}
}
