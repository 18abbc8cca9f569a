/*
 * Home screen that shows message categories in a WebView page and opens NoteList for a chosen
 * category url. loadData restores the category JSON (datas) and the news_Max marker from a private
 * properties file. When offline it shows the cached data; otherwise it sends an update request
 * through requester, which is built with callback. handleResponse then starts NoteDownloadThread
 * on an update stream, re-shows cached data through handler, or starts CategoryLoader. onPause
 * writes datas and news_Max back to the same file.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milelio.sms.dragonMSG.ad.NetworkUtil;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.net.HttpCallback;
import com.milelio.sms.dragonMSG.ad.net.HttpRequester;
import com.milelio.sms.dragonMSG.ad.storage.CategoryItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note extends MainAct {
	/**
	 * Static category JSON, saved and restored through the a_sms.txt properties file.
	 */
	public static String datas = "";
	List<CategoryItem> items = new ArrayList<CategoryItem>();
	/**
	 * Sent as the max parameter of the update request; stays "0" until it is read back from the
	 * file.
	 */
	public static String news_Max = "0";
	private String max = "0";
	WebView webView;
	String fileContent = "";

	public static LinearLayout bg;
	HttpRequester requester;
	String path, categoryNames[];
	/**
	 * Holds the open update stream from handleResponse; it is stored before NoteDownloadThread is
	 * started.
	 */
	InputStream inputStream;
	Handler handler;
	ProgressDialog progressDialog = null;
	JSONArray categories;
	boolean loading;
	public boolean paused = false;

	// 把分类数据交给页面显示
	static void showCategories(Note note) {
		String script = "javascript:cats('" + toScriptLiteral(datas) + "');";
		note.webView.loadUrl(script);
		if (note.progressDialog != null) {
			note.progressDialog.dismiss();
		}
	}

	private static String toScriptLiteral(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9')) {
				sb.append(ch);
			} else {
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}

	static void openNoteList(Note note, String url) {
		Intent intent = new Intent(note, NoteList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		note.startActivity(intent);
	}

	final void startLoad() {
		new CategoryLoader(this).start();

	}

	// 读取上次保存的数据，有网络时再请求更新
	static void loadData(Note note) {
		Properties prop = new Properties();
		// A missing or unreadable file leaves datas and news_Max unchanged. A file without a key
		// makes String.valueOf give the text "null".
		try (InputStream in = note.openFileInput("a_sms.txt")) {
			prop.load(in);
			datas = String.valueOf(prop.get("datas_"));
			news_Max = String.valueOf(prop.get("news_Max_"));
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		// Offline, a toast is shown and then the cached categories; online, the update request is
		// sent with the current news_Max.
		if (!NetworkUtil.isNetworkAvailable(note)) {
			Toast.makeText(note, note.getString(R.string.net_error),
					Toast.LENGTH_LONG).show();
			note.showCached();
		} else {
			note.requester
					.getString("http://sms-server.example/messageApi.php?action=getJokezip&type=cr&max="
							+ news_Max);
		}
	}

	static void removeFile(String filePath) {
		try {
			new File(filePath).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示出数据
	 */
	protected final void showCached() {

		// Fewer than 6 chars counts as no cached data and starts a fresh load; otherwise an empty
		// message is sent to handler.
		if (datas.equals("") || datas.length() < 6 || datas == null) {
			
			startLoad();

		} else {
			handler.sendMessage(handler.obtainMessage());


		}
	}

	/**
	 * A field initializer runs before onCreate, so requester can be built with this callback
	 * there.
	 */
	private HttpCallback callback = new NoteCallback(this);

	/**
	 * A path of 5 or more chars is an update to fetch. A shorter path falls back to cached data or
	 * a fresh load, and a reply without a path ends here. Bad JSON is only logged.
	 */
	protected final void handleResponse(String response) {
		String path2 = "";

		System.out.println("HttpClientCallBack:" + response);
		try {
			// 加载的请求响应结束
			this.loading = false;

			JSONObject res = new JSONObject(response);

			if (res.has("path")) {
				path2 = res.getString("path");
				// 判断是否是更新
				if (!path2.equals("") && path2.length() >= 5) {

					HttpURLConnection conn = null;
					try {

						URL myURL = new URL(path2);
						System.out.println("myURL:" + myURL);
						conn = (HttpURLConnection) myURL
								.openConnection();

						// 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
						if (conn.getResponseCode() == 200) {

							this.inputStream = conn.getInputStream();

							// The length is checked after the stream is opened; a zero or unknown
							// length throws into the RuntimeException handler below.
							if (conn.getContentLength() <= 0) {
								throw new RuntimeException(
										"Cannot learn file size!");
							}
							if (this.inputStream == null) {
								throw new RuntimeException("stream is null");
							}
							NoteDownloadThread meThread = new NoteDownloadThread(
									this);
							meThread.start();

						} else {
							Toast.makeText(this.getApplicationContext(),
									this.getText(R.string.servers_dataerr),
									Toast.LENGTH_SHORT).show();
							showCached();

						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
						showCached();
					} catch (IOException e1) {
						e1.printStackTrace();
						showCached();
					} catch (RuntimeException e2) {
						// An update whose size is not told is not downloaded: its connection is
						// closed and the categories at hand are shown.
						e2.printStackTrace();
						if (conn != null) {
							conn.disconnect();
						}
						showCached();
					}

				} else {
					// Here 5 chars is enough to count as data, whereas showCached needs 6.
					if (!datas.equals("") && datas.length() >= 5) {
						System.out.println("path not be null");
						handler.sendMessage(handler.obtainMessage());

					} else {
						startLoad();

					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The spinner appears before the layout is set and is dismissed in showCategories.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getText(R.string.connecting));
		progressDialog.show();

		setContentView(R.layout.main);
		bg = (LinearLayout) this.findViewById(R.id.bg);

		// 回调
		requester = new HttpRequester(this, callback);
		// handler must exist before any response comes, since showCached and handleResponse send
		// messages to it.
		handler = new NoteHandler(this);

		// 从assets中读出首页
		webView = (WebView) findViewById(R.id.webview);

		webView.setBackgroundColor(Color.TRANSPARENT);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webView.loadUrl("file:///android_asset/docroot/index.html");

		final WebSettings ws = webView.getSettings();
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);

		webView.setWebViewClient(new NoteWebClient(this));
		webView.setWebChromeClient(new NoteChromeClient(this));

	}

	/**
	 * Saves datas and news_Max on every pause so a later loadData can show them offline; write
	 * failures are ignored.
	 */
	protected void onPause() {
		paused = true;

		Properties prop = new Properties();
		prop.put("datas_", String.valueOf(Note.datas));
		prop.put("news_Max_", String.valueOf(Note.news_Max));

		try (OutputStream out = this.openFileOutput("a_sms.txt",
				Context.MODE_PRIVATE)) {
			prop.store(out, "");

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		super.onPause();

	}

	protected void onResume() {
		paused = false;
		super.onResume();
	}

}
