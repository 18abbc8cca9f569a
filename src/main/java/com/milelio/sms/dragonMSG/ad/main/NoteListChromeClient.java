/*
 * Starts the list load once the WebView reports full progress, so later script calls reach a
 * loaded page.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoteListChromeClient extends WebChromeClient {
	private NoteList list;

	NoteListChromeClient(NoteList list) {
		super();
		this.list = list;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			this.list.loadList();
		}
	}
}
