/*
 * Checks MainActivity's tabs and the exit flow shared by the tab screens. It covers the four tab
 * labels and which background each tab view gets after a tab change, the toast an offline start
 * shows, the exit dialog Back brings up, where only the positive button ends the process, and the
 * about screen going back in its page history before it asks to exit.
 */
package com.milelio.sms.dragonMSG.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.milelio.sms.dragonMSG.ad.main.Aboutus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void fourLabelledTabsAndATabChangeRepaintsThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An online start shows no toast, the counterpart of offlineWarns.
		assertNull(ShadowToast.getLatestToast());
		int[] labels = { R.string.tab_note, R.string.tab_collect, R.string.tab_upload, R.string.tab_call };
		for (int i = 0; i < 4; i++) {
			// Adds one child view per tab, so getChildAt(i) below finds a view for every tab to
			// repaint.
			main.tabWidget.addView(new View(main));
			assertEquals(main.getString(labels[i]), shadowOf(shadowOf(main.tabHost).getSpecByTag("tab" + (i + 1))).getIndicatorLabel());
		}
		// Switching to index 2 (tab3) must give that child round_ and the other three background_;
		// getCreatedFromResId tells which drawable resource each background came from.
		main.tabHost.setCurrentTab(2);
		for (int i = 0; i < 4; i++) {
			int painted = shadowOf(main.tabWidget.getChildAt(i).getBackground()).getCreatedFromResId();
			assertEquals(i == 2 ? R.drawable.round_ : R.drawable.background_, painted);
		}
	}

	@Test
	public void offlineWarns() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network set, the device looks offline before the activity is created.
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	/** Back in screen; returns the exit dialog it shows, if any. */
	private static AlertDialog back(Activity screen) {
		// onKeyDown must report the key as handled; the latest alert dialog is returned, and null
		// means no dialog has been shown in this test yet.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backInATabAsksToExitAndOnlyOkEndsTheProcess() throws Exception {
		Activity note = Phone.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "tab1");
		AlertDialog dialog = back(note);
		assertEquals(note.getString(R.string.quit_ok), shadowOf(dialog).getMessage());
		// Negative only dismisses; waiting lets the dismissal run on the main looper before the
		// process is checked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Phone.waitFor(() -> !dialog.isShowing()));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// A second Back shows a new dialog; its positive button ends the process, which
		// ShadowProcess records rather than stopping the JVM.
		back(note).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.waitFor(() -> ShadowProcess.wasKilled(Process.myPid())));
	}

	@Test
	public void aboutGoesBackInItsPageBeforeItAsksToExit() {
		Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
		assertEquals("file:///android_asset/docroot/aboutindex.html", shadowOf(Phone.web(about)).getLastLoadedUrl());
		// With history available, Back goes back once in the page and shows no dialog; once there
		// is no history left, Back asks to exit.
		shadowOf(Phone.web(about)).setCanGoBack(true);
		assertNull(back(about));
		assertEquals(1, shadowOf(Phone.web(about)).getGoBackInvocations());
		shadowOf(Phone.web(about)).setCanGoBack(false);
		assertEquals(about.getString(R.string.quit_ok), shadowOf(back(about)).getMessage());
	}
}
