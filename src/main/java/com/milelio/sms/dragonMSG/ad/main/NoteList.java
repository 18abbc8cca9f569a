/*
 * Shows a paged list of messages for one list id in a WebView. Once the page finishes loading,
 * loadList either reads the cached list file or requests fresh data, creating an empty cache file
 * when no usable cache exists. saveListBytes writes downloaded bytes into the cache through
 * writeFile, which then calls readCachedList to parse the file before startFetch launches a loader
 * thread with a new handler. showList pushes the static datas string into the page's list script
 * and dismisses the progress dialog shown since onCreate. openItem hands the item ids and the raw
 * cache text to the detail screen.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.util.AppConfig;
import com.milelio.sms.dragonMSG.ad.net.HttpCallback;
import com.milelio.sms.dragonMSG.ad.net.HttpRequester;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteList extends Activity {
	/**
	 * Static list text that showList escapes and passes to the page.
	 */
	public static String datas = "";
	private HttpRequester loader;

	public int firstOffset = 0;
	public int lastOffset = 0;
	/**
	 * Item count used for the page total, which is itemCount / 10 + 1.
	 */
	int itemCount = 0;
	/**
	 * Raw text of the cache file, forwarded to the detail screen.
	 */
	String fileContent = "";

	boolean loading = false;
	int shownPages = 1;

	/**
	 * Timestamp sent with the refresh request for the news_Max list. It stays "0" when
	 * max_time.txt cannot be read.
	 */
	private String maxTimestamp = "0";
	/**
	 * List id taken from the url extra. It names the cache file list<id>.txt and fills the per
	 * query parameter.
	 */
	private String listId;
	private Button backButton;
	WebView webView;

	ProgressDialog progressDialog = null;

	boolean paused = false;
	Iterator<String> iterator;
	String[] itemIds;
	JSONObject listJson;
	Handler handler;
	private HttpCallback callback = new NoteListCallback(this);

	/**
	 * Performs a blocking GET and returns the body only on status 200. Any other status or any
	 * exception returns an empty string.
	 */
	public static String GetBookMenu(String BookMenuUrl) {
		HttpGet httpRequest = new HttpGet(BookMenuUrl);
		String strResult = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return strResult;
	}

	// Opens the detail screen for the given item.
	static void openItem(NoteList list, String url) {
		Intent intent = new Intent(list, NoteDetail.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		// The detail screen pages through itemIds and parses fileContent's "list" itself.
		intent.putExtra("strings", list.itemIds);
		intent.putExtra("story_list_src", list.fileContent);
		list.startActivity(intent);
	}

	/**
	 * Copies the bytes into targetFile in 10 KB chunks, then re-reads the cache even if the write
	 * failed, so the list is rebuilt from whatever the file holds.
	 */
	private void writeFile(byte[] data, String targetFile) {
		FileOutputStream output = null;
		InputStream input = null;
		try {
			input = new ByteArrayInputStream(data);
			output = new FileOutputStream(targetFile);
			byte[] buffer = new byte[10240];
			while (true) {
				int count;
				if ((count = input.read(buffer)) == -1) {
					input.close();
					break;
				}
				output.write(buffer, 0, count);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		readCachedList();
	}

	/**
	 * Only exact name matches count, and every name scanned is printed to standard output.
	 */
	private static boolean fileExists(final String baseDir, final String fileName) {
		File[] cacheFiles = new File(baseDir).listFiles();
		// 遍历所有文件，寻找需要查找的文件 ，存在返回true，不存在返回false
		for (File f : cacheFiles) {
			System.out.println("*" + f.getName());
			if (f.getName().equals(fileName))
				return true;
		}
		return false;
	}

	/**
	 * Lines are joined without separators into fileContent, cleared first. startFetch runs whether
	 * or not parsing succeeded.
	 */
	private void readCachedList() {
		// The loading flag is cleared before the read, whether or not the read succeeds.
		loading = false;
		fileContent = "";
		try {
			File file = new File(AppConfig.rootPath + AppConfig.pathParts[0]
					+ AppConfig.pathParts[1] + "list" + listId + ".txt");
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			line = br.readLine();
			while (line != null) {
				fileContent += line;
				line = br.readLine();
			}
			br.close();
			fr.close();
			JSONObject json = new JSONObject(fileContent);
			// The list field is itself a JSON string, so it is parsed a second time. On a failure,
			// listJson keeps its previous value.
			listJson = new JSONObject(json.getString("list"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		startFetch();
	}

	final void startFetch() {
		handler = new NoteListHandler(this);
		NoteListLoader listLoader = new NoteListLoader(this);
		listLoader.start();
	}

	// Pushes the list data to the page script and hides the progress dialog.
	static void showList(NoteList list) {
		// With shownPages 1 and itemCount 25, this builds javascript:list('1','<escaped
		// datas>','3'). An itemCount of 20 also gives 3 pages.
		String script = "javascript:list('" + list.shownPages + "','"
				+ toJsLiteral(datas) + "','" + (list.itemCount / 10 + 1)
				+ "');";
		list.webView.loadUrl(script);
		if (list.progressDialog != null) {
			list.progressDialog.dismiss();
		}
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

	public final void loadList() {
		String url;
		try {
			// The cache counts as usable only if it exists and holds at least 10 bytes. An empty
			// file created by an earlier run fails this test, so a download is requested again.
			if (NoteList.fileExists(
					AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1],
					"list" + listId + ".txt")
					&& (new File(AppConfig.rootPath + AppConfig.pathParts[0]
							+ AppConfig.pathParts[1], "list" + listId + ".txt")
							.length() >= 10)) {
				// Only the news_Max list refreshes from the server when cached, passing the last
				// saved timestamp. Other lists are read straight from the cache.
				if (listId.equals(Note.news_Max)) {
					Properties p = new Properties();
					try {
						p.load(this.openFileInput("max_time.txt"));
						this.maxTimestamp = String.valueOf(p.get("timestamp"));
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
					url = "http://sms-api.example/messageApi.php?action=getJokeList&type=cr&per="
							+ listId + "&timestamp=" + this.maxTimestamp;
					this.loader.getBytes(url);
				} else {
					this.readCachedList();
				}
			} else {
				// An empty cache file is created, then the full list is requested with timestamp
				// 0.
				new File(AppConfig.rootPath + AppConfig.pathParts[0]
						+ AppConfig.pathParts[1] + "list" + listId + ".txt")
						.createNewFile();
				url = "http://sms-api.example/messageApi.php?action=getJokeList&type=cr&per="
						+ listId + "&timestamp=" + 0;
				this.loader.getBytes(url);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes downloaded list bytes to this list's cache file. writeFile then re-parses the file
	 * and starts the fetch.
	 */
	public final void saveListBytes(byte[] bytes) {
		writeFile(bytes, AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1]
				+ "list" + listId + ".txt");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinner is shown before the layout is set and stays up until showList dismisses it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(this.getText(R.string.connecting));
		this.progressDialog.show();
		this.setContentView(R.layout.main);
		this.loader = new HttpRequester(this, this.callback);
		Bundle extras = this.getIntent().getExtras();
		listId = extras.getString("url");
		this.backButton = (Button) this.findViewById(R.id.back);
		this.backButton.setOnClickListener(new CloseClickListener(this));
		this.webView = (WebView) this.findViewById(R.id.webview);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.loadUrl("file:///android_asset/docroot/list.html");
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// The chrome client calls loadList once the page reports full progress.
		this.webView.setWebViewClient(new NoteListWebClient(this));
		this.webView.setWebChromeClient(new NoteListChromeClient(this));
	}

	@Override
	protected void onPause() {
		// The paused flag tracks whether the activity is in the foreground.
		this.paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.paused = false;
		this.backButton.setVisibility(View.VISIBLE);
		AdView ad = (AdView) this.findViewById(R.id.adView);
		ad.loadAd(new AdRequest());
		super.onResume();
	}
}
