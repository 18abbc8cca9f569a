package com.milelio.sms.dragonMSG.ad.main;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadWebClient extends WebViewClient {

	private Upload upload;
	
	UploadWebClient(Upload u)
	{
		upload = u;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String  url) {
		Log.d("shouldOverrideUrlLoading", "url:" + url);
		url = url.substring("http://web.app.example/".length());
		Log.e("+++", " ---- " + url.replaceAll("%22", "\""));
		
			
			JSONObject json;
			try {
				json = new JSONObject(url.replaceAll("%22", "\""));
				
				// Both keys must be present. Each value's %XX escapes, which the WebView adds to the
				// tapped address, are undone. A title or body that is blank after trimming sends no
				// request.
				if (json.has("title") && json.has("body")) {
					upload.title = Uri.decode(json.getString("title"));
					upload.body = Uri.decode(json.getString("body"));
					
					if (!upload.title.trim().equals("") && !upload.body.trim().equals("")) {
						String request = "http://api.app.example/jokeApi.php?action=Post&title="
								+ URLEncoder.encode(upload.title, "UTF-8")
								+ "&body=" + URLEncoder.encode(upload.body, "UTF-8") + "&type=1";
						
						upload.submit(request);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// True is returned even when parsing fails, so the WebView never navigates to the
			// intercepted URL.
			return true;  
	}
}
