/*
 * Catches taps in the category WebView and reads the URL tail after the fixed prefix as JSON, with
 * %22 turned back into quotes. It then opens the note list for the tapped "per" value. Returning
 * true keeps the WebView on its page.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NoteWebClient extends WebViewClient {

	private Note note;
	
	NoteWebClient(Note n)
	{
		note = n;
	}
	 
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		url = url.substring("http://web.app.example/".length());
		
		JSONObject json;
		try {
			json = new JSONObject(url.replaceAll("%22", "\""));
			// taps are ignored while a category is still loading
			if (!note.loading && json.has("per")) {
				Note.openNoteList(this.note, json.getString("per"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	
}
