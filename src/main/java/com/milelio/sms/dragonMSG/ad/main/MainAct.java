/*
 * Base activity that loads a banner ad into the layout's adView on every resume and logs each ad
 * event. It also turns the Back key into a confirm-to-quit dialog. Subclasses must call
 * setContentView with a layout containing R.id.adView before onResume runs.
 */
package com.milelio.sms.dragonMSG.ad.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.sms.dragonMSG.ad.R;

public class MainAct extends Activity implements AdListener {
	private AdView adView;

	/**
	 * Static, so any activity can show the same dialog; what OK and cancel do is left to
	 * ExitDialogListener and DismissDialogListener.
	 */
	public static void backDialog(Activity mInstance) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mInstance)
				.setTitle(R.string.str_title).setMessage(R.string.quit_ok);
		builder.setPositiveButton(R.string.btn_ok, new ExitDialogListener());
		builder.setNegativeButton(R.string.btn_esc, new DismissDialogListener());
		builder.create().show();
	}

	protected void onResume() {
		// The view is looked up on each resume, after the subclass has set its layout. A fresh
		// request is sent every time, so returning to the screen reloads the ad.
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(this);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		super.onResume();
	}

	/**
	 * The ad callbacks only log, and being final they cannot be overridden by subclasses.
	 */
	public final void onDismissScreen(Ad ad) {
		Log.e("onDismissScreen",
				"--" + "全屏onPresentScreen提出的活动已被驳回，控制返回到您的应用程序" + "--" + ad);
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.e("onFailedToReceiveAd", "--" + "当loadAd已经失败" + "--" + ad + "---"
				+ error);
	}

	public final void onLeaveApplication(Ad ad) {
		Log.e("onLeaveApplication", "--" + "所谓广告触摸时将推出一个新的应用程序" + "-" + ad);
	}

	public final void onPresentScreen(Ad ad) {
		Log.e("onPresentScreen", "--" + "当一个活动中创建您的应用程序前，一个全屏幕的广告UI呈现在他们感人的广告用户调用" + "--"
				+ ad);
	}

	public final void onReceiveAd(Ad ad) {
		Log.e("onReceiveAd", "--" + "当AdView.loadAd已成功发送。" + "--" + ad);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		// Back is always consumed here, so the key itself never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			backDialog(this);

		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}
}
