/*
 * Lists the user's saved messages in a WebView, rebuilding a JSON string from the rows loadAll
 * returns on each resume. loadMarks joins each row's stored content into a {"list":[...]} string
 * in the static datas and signals a handler. showMarked and showUnmarked push that string into the
 * page's delfavorites or favorites script. showItem finds the row for an id and opens MarkList at
 * that index, and selectItem asks the user for confirmation through a dialog.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.storage.SaveDatabase;
import com.milelio.sms.dragonMSG.ad.storage.SavedItem;

import java.util.ArrayList;
import java.util.List;

public class NoteMark extends MainAct {
	public static String datas;
	/**
	 * Rows from the most recent database load, replaced each time loadMarks or showItem runs.
	 */
	public static List<SavedItem> ResultList = new ArrayList<SavedItem>();
	SaveDatabase db;
	int markIndex;
	boolean marked;
	boolean paused;
	Button setMarkButton;
	WebView webView;
	AlertDialog.Builder dialogBuilder;
	Handler handler;

	public NoteMark() {
		this.db = new SaveDatabase(this);
		// A markIndex of -1 means no saved row has been matched yet.
		this.markIndex = -1;
		this.marked = false;
		this.paused = false;
		this.dialogBuilder = null;
	}

	final void loadMarks() {
		this.handler = new MarkHandler(this);
		try {
			this.db.open();
			NoteMark.ResultList = this.db.loadAll();
			this.db.close();
			// With no rows, datas becomes a single placeholder entry with id 0, giving
			// {"list":[{"id":"0",...}]} once the closing brackets are added. With rows A and B it
			// becomes {"list":[A,B]}. The marked flag is cleared only in the empty case.
			if (NoteMark.ResultList.size() == 0) {
				NoteMark.datas = "{\"list\":[{\"id\":\"0\",\"title\":\"暂无收藏\"}";
				this.marked = false;
			} else {
				NoteMark.datas = "{\"list\":[";
				for (int i = 0; i < NoteMark.ResultList.size(); ++i) {
					if (NoteMark.datas.equals("{\"list\":[")) {
						NoteMark.datas += NoteMark.ResultList.get(i).getContent();
					} else {
						NoteMark.datas += ","
								+ NoteMark.ResultList.get(i).getContent();
					}
				}
			}
			NoteMark.datas += "]}";
			// An empty message signals the handler. Any exception is swallowed, and then no
			// message is sent.
			this.handler.sendMessage(this.handler.obtainMessage());
		} catch (Exception e) {
		}
	}

	// Shows the confirmation dialog once for the given item.
	static void selectItem(NoteMark mark, String itemId) {
		// The dialog is built only while dialogBuilder is null. Once it is set, later calls do
		// nothing, so the confirm listener keeps the itemId from the first call.
		if (mark.dialogBuilder == null) {
			mark.dialogBuilder = new AlertDialog.Builder(mark);
			mark.dialogBuilder.setTitle(R.string.str_title)
					.setMessage(R.string.str_message)
					.setPositiveButton(R.string.btn_ok,
							new MarkConfirmClickListener(mark, itemId))
					.setNegativeButton(R.string.btn_esc,
							new MarkCancelClickListener(mark));
			mark.dialogBuilder.show();
		}
	}

	// Opens the saved item whose content mentions the given id.
	static void showItem(NoteMark mark, String itemId) {
		mark.db.open();
		ResultList = mark.db.loadAll();
		mark.db.close();
		for (int i = 0; i < ResultList.size(); i++) {
			// The match is the first row whose content contains the id in double quotes; id 42
			// matches "42". If no row matches, markIndex keeps its previous value.
			if (ResultList.get(i).getContent().contains(
					"\"" + itemId + "\"")) {
				mark.markIndex = i;
				break;
			}
		}
		Intent intent = new Intent(mark, MarkList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("index", mark.markIndex);
		// MarkList is opened only when at least one saved row exists.
		if (ResultList.size() != 0) {
			mark.startActivity(intent);
		}
	}

	static void showMarked(NoteMark mark) {
		String script = "javascript:delfavorites('1','" + toJsLiteral(datas)
				+ "','1');";
		mark.webView.loadUrl(script);
	}

	static void showUnmarked(NoteMark mark) {
		String script = "javascript:favorites('1','" + toJsLiteral(datas)
				+ "','1');";
		mark.webView.loadUrl(script);
	}

	private static String toJsLiteral(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')
					|| (c > 0x7f && c != '\u2028' && c != '\u2029')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		this.setMarkButton = (Button) this.findViewById(R.id.set_setmark);
		this.setMarkButton.setOnClickListener(new MarkToggleClickListener(this));
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		this.webView.setWebViewClient(new MarkWebClient(this));
		this.webView.loadUrl("file:///android_asset/docroot/favorites.html");
	}

	@Override
	protected void onPause() {
		this.paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.paused = false;
		this.setMarkButton.setVisibility(View.VISIBLE);
		// The button image follows the marked flag, and the list is then reloaded on every resume.
		if (this.marked) {
			this.setMarkButton.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.set_enter));
		} else {
			this.setMarkButton.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.set_sett));
		}
		this.loadMarks();
		super.onResume();
	}
}
