/*
 * Shows one message in a WebView and lets the user page through the sibling item ids passed in by
 * the list screen. onCreate finds the current id's index in items, builds a popup with save, mail,
 * SMS and exit buttons, loads the local detail page and starts a loader for that index. The static
 * detailJson holds the shown item's JSON: showDetail pushes it into the page, and the save, mail
 * and SMS actions all read it. Up and down move position within items and start a new load each
 * time.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.storage.SaveDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetail extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Index of the item last saved from the popup; being static, it outlives this activity
	 * instance.
	 */
	static private int savedPosition = -1;
	/**
	 * Ordered item ids supplied by the list screen; position indexes into this array.
	 */
	String[] items;
	private List pending = new ArrayList();
	private String currentUrl;
	private String storyListSrc = "";
	private int position = 0;
	JSONObject listJson;
	private Button upButton;
	private Button downButton;
	private Button backButton;
	private PopupWindow popupWindow;
	WebView webView;
	private Button saveButton;
	static String detailJson = "";

	private Button saveBtn;
	private Button mailBtn;
	private Button exitBtn;
	private Button smsBtn;
	Handler handler;

	private void loadItem(int index) {
		// A new handler is installed before each loader thread starts, so every load gets its own
		// handler instance.
		handler = new NoteDetailHandler(this);
		NoteDetailLoader loader = new NoteDetailLoader(this, index);
		loader.start();
	}

	// Hands the current item's JSON to the page script.
	static void showDetail(NoteDetail detail) {
		// The JSON is escaped to sit inside a single-quoted JavaScript string, so a quote inside a
		// title cannot end the literal early.
		String script = "javascript:detail('" + toJsLiteral(detailJson) + "');";
		detail.webView.loadUrl(script);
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

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail);
		Bundle extras = this.getIntent().getExtras();
		// The list screen supplies the strings, url and story_list_src extras, and the rest of
		// onCreate relies on all three.
		this.items = extras.getStringArray("strings");
		this.currentUrl = extras.getString("url");
		this.storyListSrc = extras.getString("story_list_src");
		this.upButton = (Button) findViewById(R.id.up);
		this.downButton = (Button) findViewById(R.id.down);
		this.backButton = (Button) findViewById(R.id.back);
		this.saveButton = (Button) findViewById(R.id.save);

		this.backButton.setOnClickListener(this);
		this.saveButton.setOnTouchListener(this);
		this.upButton.setOnClickListener(this);
		this.downButton.setOnClickListener(this);
		// Linear search for the current id. With items {a, b, c} and url b, position ends at 1; if
		// the id is absent, position ends at items.length, past the last valid index.
		while (this.position < this.items.length
				&& !this.items[this.position].equals(this.currentUrl)) {
			this.position++;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup, null);
		this.saveBtn = (Button) view.findViewById(R.id.save_btn);
		this.mailBtn = (Button) view.findViewById(R.id.mail_btn);
		this.exitBtn = (Button) view.findViewById(R.id.exit_btn);
		this.smsBtn = (Button) view.findViewById(R.id.sms_btn);
		this.saveBtn.setOnClickListener(this);
		this.mailBtn.setOnClickListener(this);
		this.exitBtn.setOnClickListener(this);
		this.smsBtn.setOnClickListener(this);
		// Each popup button's text is made 0.2 pixels larger than its current size.
		this.saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.saveBtn.getTextSize() + 0.2f);
		this.mailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mailBtn.getTextSize() + 0.2f);
		this.exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.exitBtn.getTextSize() + 0.2f);
		this.smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.smsBtn.getTextSize() + 0.2f);
		// The popup spans the full width and wraps its content's height; onTouch shows it centred
		// over the detail layout.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		webView = (WebView) findViewById(R.id.wView);
		webView.loadUrl("file:///android_asset/docroot/detail.html");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		JSONObject json;
		try {
			// storyListSrc is JSON whose list field is itself a JSON string, so it is parsed a
			// second time. On a parse failure listJson stays null and the item load still runs.
			json = new JSONObject(this.storyListSrc);
			this.listJson = new JSONObject(json.getString("list"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		loadItem(this.position);
	}

	@Override
	protected void onResume() {
		AdView ad = (AdView) this.findViewById(R.id.adView);
		// A new ad request is made on every resume.
		ad.loadAd(new AdRequest());
		super.onResume();
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.save:
			// The popup opens on release. Returning false lets the button still handle the
			// touch itself.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.popupWindow.setFocusable(true);
				this.popupWindow.showAtLocation((View) findViewById(R.id.detail),
						Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn: {
			// The position is recorded before any database work, so it is set even when the save
			// fails.
			NoteDetail.savedPosition = this.position;
			try {
				SaveDatabase database = new SaveDatabase(this);
				database.open();
				// Content already stored is not saved again, and a toast reports it. Otherwise the
				// raw JSON goes into the content column of _table.
				if (database.containsContent(detailJson)) {
					this.showToast(this.getResources().getText(
							R.string.str_not_save).toString());
				} else {
					SQLiteDatabase db = database.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("content", detailJson);
					db.insert("_table", null, values);
					this.showToast(this.getResources().getText(
							R.string.str_save).toString());
				}
				database.close();
			} catch (SQLException e4) {
				// A database error is only logged, and the popup is still dismissed below.
				e4.printStackTrace();
			}
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			break;
		}
		case R.id.mail_btn: {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The body becomes the shared text and the title the subject. createChooser lets
				// the user pick the sending app, and a JSON parse failure skips sending but still
				// closes the popup.
				JSONObject json2 = new JSONObject(detailJson);
				// Curly-quote and &quot; entities become plain ASCII quotes for plain-text
				// sharing. Example: &ldquo;Hi&rdquo; becomes "Hi".
				String mbody = json2.getString("body").replace("&ldquo;", "\"")
						.replace("&rdquo;", "\"").replace("&quot;", "\"");
				intent.putExtra(Intent.EXTRA_TEXT, mbody);
				intent.putExtra(Intent.EXTRA_SUBJECT, new JSONObject(
						detailJson).getString("title").replace("&ldquo;", "\"")
						.replace("&rdquo;", "\"").replace("&quot;", "\""));
				intent.setType("text/plain");
				this.startActivity(Intent
						.createChooser(intent, this.getResources().getText(
								R.string.Client).toString()));
			} catch (JSONException e5) {
				e5.printStackTrace();
			}
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			break;
		}
		case R.id.exit_btn: {
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			break;
		}
		case R.id.back:
			this.finish();
			break;
		case R.id.up:
			// Paging up stops at index 0 with a toast instead of loading.
			if (this.position != 0) {
				loadItem(--this.position);
			} else {
				this.showToast(this.getResources().getText(R.string.first)
						.toString());
			}
			break;
		case R.id.down:
			// Paging down stops at the last index. With 5 items, down loads a new item only while
			// position is 3 or less.
			if (this.position < this.items.length - 1) {
				loadItem(++this.position);
			} else {
				this.showToast(this.getResources().getText(R.string.last)
						.toString());
			}
			break;
		case R.id.sms_btn: {
			try {
				// An smsto: URI with no number opens the message composer with only the body
				// filled in.
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra(
						"sms_body",
						new JSONObject(detailJson).getString("body")
								.replace("&ldquo;", "\"")
								.replace("&rdquo;", "\"")
								.replace("&quot;", "\""));
				this.startActivity(it);
			} catch (JSONException e4) {
				e4.printStackTrace();
			}
			if (this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
			}
			break;
		}
		}
	}
}
