/*
 * Shows one saved message at a time from the local save database in a WebView page. Buttons step
 * to the previous or next entry, and a popup deletes, mails or texts the current one. The position
 * comes from the launching intent. loadDetail hands it to MarkLoadThread with a new
 * MarkListHandler, and showDetail pushes the shared static jsonText into the page's detail()
 * function. Every popup action reads jsonText, so each acts on whatever entry was loaded last.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.milelio.sms.dragonMSG.ad.storage.SavedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkList extends Activity implements OnClickListener,
		OnTouchListener
{

	Handler handler;
	WebView webView;
	/**
	 * 当前页面显示的内容的索引值
	 */
	private int index = -1;

	/**
	 * Static, so it is shared by every MarkList instance; it holds the JSON text of the last
	 * loaded entry, whose title and body keys the mail and SMS actions read.
	 */
	static String jsonText = "";
	/**
	 * 上一个
	 */
	private Button upButton;
	/**
	 * 下一个
	 */
	private Button downButton;
	/**
	 * 向左的按钮
	 */
	private Button backButton;

	/**
	 * 标记
	 */
	private Button saveButton;

	/**
	 * 从数据库取回的数据
	 */
	public List<SavedItem> items = new ArrayList<SavedItem>();
	/**
	 * Every use must be wrapped in open() and close(), because its lookups use the handle that
	 * open() sets.
	 */
	SaveDatabase db = new SaveDatabase(this);

	private Button saveBtn;
	private Button mailBtn;
	private Button exitBtn;
	private Button smsBtn;
	private PopupWindow popup;

	protected void onResume()
	{
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		super.onResume();
	}

	/**
	 * Each call replaces handler with a new MarkListHandler before the loader thread is started.
	 */
	private void loadDetail(final int index)
	{

		handler = new MarkListHandler(this);
		MarkLoadThread dt = new MarkLoadThread(this, index);
		dt.start();

	}

	// 在页面中显示当前内容
	static void showDetail(MarkList list)
	{
		// The JSON is escaped first, so quotes, backslashes or line breaks in it cannot end the
		// single-quoted script string early.
		String script = "javascript:detail('" + toScriptLiteral(jsonText) + "');";
		list.webView.loadUrl(script);
	}

	private static String toScriptLiteral(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9'))
			{
				sb.append(ch);
			} else
			{
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}

	private void showToast(String str)
	{
		Toast t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		t.show();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.back:
				// 结束自己
				this.finish();
				break;
			case R.id.up:
				// At the first entry a toast is shown instead; --index runs before the call, so
				// the new position is the one loaded.
				if (index != 0)
					loadDetail(--index);
				else
				{
					String first = this.getResources()
							.getText(R.string.first).toString();

					showToast(first);
				}

				break;
			case R.id.down:
				if (index < (items.size() - 1))
				{

					loadDetail(++index);

				} else
				{
					String last = this.getResources().getText(R.string.last)
							.toString();

					showToast(last);
				}

				break;
			// 删除
			case R.id.save_btn:
				// items is reloaded before the delete, so its size still counts the row being
				// removed.
				db.open();
				items = db.loadAll();

				// The row is found by substring match on the current JSON text; findId gives -1
				// when nothing matches.
				int id = db.findId(jsonText);
				db.deleteById(id);

				db.close();
				
				// Fewer than two rows before the delete means none is left, so the activity is
				// finished.
				if (items.size() < 2) {
					finish();

				}
				
				// If the deleted entry was the last one, the code steps back one; otherwise the
				// same index now points at the entry that followed. For example, with 3 items and
				// index 2, index becomes 1; with index 0 it stays 0.
				if (!(index < (items.size() - 1)))
				{
					loadDetail(--index);

				} else
				{
					loadDetail(index);

				}
				
				if (popup.isShowing())
				{
					popup.dismiss();
				}
				break;
			// Mail
			case R.id.mail_btn:
				try
				{
					// The body and title come from jsonText, with the three HTML quote entities
					// turned into plain double quotes, and a chooser lets the user pick the mail
					// client.
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(
							Intent.EXTRA_TEXT,
							(new JSONObject(jsonText).getString("body"))
									.replace("&ldquo;", "\"")
									.replace("&rdquo;", "\"")
									.replace("&quot;", "\""));
					emailIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							(new JSONObject(jsonText).getString("title"))
									.replace("&ldquo;", "\"")
									.replace("&rdquo;", "\"")
									.replace("&quot;", "\""));
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(
							emailIntent,
							this.getResources().getText(R.string.Client)
									.toString()));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				if (popup.isShowing())
				{
					popup.dismiss();
				}
				break;
			case R.id.sms_btn:
				try
				{
					// An smsto: URI with no number opens messaging with only the body filled in.
					Uri smsuri = Uri.parse("smsto:");
					Intent smsweet = new Intent(Intent.ACTION_SENDTO, smsuri);
					smsweet.putExtra(
							"sms_body",
							(new JSONObject(jsonText).getString("body"))
									.replace("&ldquo;", "\"")
									.replace("&rdquo;", "\"")
									.replace("&quot;", "\""));

					startActivity(smsweet);

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				if (popup.isShowing())
				{
					popup.dismiss();
				}
				break;
			// 退出
			case R.id.exit_btn:
				// Exit only closes the popup; the activity stays open.
				if (popup.isShowing())
				{
					popup.dismiss();
				}
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail);
		Bundle extras = getIntent().getExtras();

		// The launching intent must carry extras; a missing index key reads as 0.
		this.index = extras.getInt("index");
		// 上一个
		this.upButton = (Button) findViewById(R.id.up);
		// 下一个
		this.downButton = (Button) findViewById(R.id.down);

		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);

		this.backButton = (Button) findViewById(R.id.back);
		this.saveButton = (Button) findViewById(R.id.save);

		// 组建事件
		this.backButton.setOnClickListener(this);

		// Save uses a touch listener, so the popup opens when the finger is lifted.
		this.saveButton.setOnTouchListener(this);

		LayoutInflater from = LayoutInflater.from(this);
		View popupView = from.inflate(R.layout.popup, null);
		saveBtn = (Button) popupView.findViewById(R.id.save_btn);
		mailBtn = (Button) popupView.findViewById(R.id.mail_btn);
		exitBtn = (Button) popupView.findViewById(R.id.exit_btn);
		smsBtn = (Button) popupView.findViewById(R.id.sms_btn);

		saveBtn.setOnClickListener(this);
		mailBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		smsBtn.setOnClickListener(this);
		// Each popup button's text grows by 0.2 px over its inflated size; getTextSize returns
		// pixels, hence COMPLEX_UNIT_PX.
		saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, saveBtn.getTextSize() + 0.20f);
		// Here the popup's save button deletes, so it is relabeled with the delete string.
		saveBtn.setText(this.getText(R.string.del));
		mailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mailBtn.getTextSize() + 0.20f);
		exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, exitBtn.getTextSize() + 0.20f);
		smsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, smsBtn.getTextSize() + 0.20f);

		popup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.webView = (WebView) findViewById(R.id.wView);
		webView.loadUrl("file:///android_asset/docroot/detail.html");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		final WebSettings ws = webView.getSettings();
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);

		loadDetail(this.index);

	}

	public boolean onTouch(View v, MotionEvent event)
	{

		switch (v.getId())
		{
			case R.id.save:
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					popup.setFocusable(true);
					popup.showAtLocation((View) findViewById(R.id.detail),
							Gravity.CENTER, 0, 0);

				}
				break;
		}

		// Returning false leaves the touch unconsumed, so the button still gets its normal press
		// handling.
		return false;
	}
}
