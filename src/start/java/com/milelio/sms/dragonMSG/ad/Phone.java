/*
 * Helpers shared by the start run and the tests to drive the app under Robolectric without a
 * device. install() resets the data folder and sets its free space, startServer() brings up the
 * message server, and waitFor() keeps running the main looper so work that request threads post
 * there gets done. Screens come from the intents the app starts, through started() with open() or
 * through tab(); loaded(), tap() and popup() then act in place of the page and the user, and
 * call() waits for the page function the app invoked, which readable() makes legible.
 */
package com.milelio.sms.dragonMSG.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.milelio.sms.dragonMSG.ad.util.AppConfig;
import com.milelio.sms.dragonMSG.ad.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import messageserver.MessageServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the phone's part around the app under Robolectric, for the start and the tests: the
 * installer's app folder, the data partition's free space, the framework starting the activities
 * that intents and tab specs name, and the pages' part in each WebView.
 */
public final class Phone {

	/** The bundled archive as the build puts it among the assets. */
	public static final String ARCHIVE = "target/assets/" + AppConfig.pathParts[5];

	/** Makes the app's data folder anew, as the installer does, with availableBlocks of 4 KB free. */
	public static void install(int availableBlocks) {
		// The whole tree is removed first so files from an earlier test, such as an unpacked
		// category file, never carry over into the next one.
		delete(new File(AppConfig.rootPath));
		new File(AppConfig.rootPath).mkdirs();
		// Registers the same count for total, free and available blocks; install(256) gives 256 ×
		// 4 KB = 1 MB, which LoadingTest expects to be too little, while 100000 blocks is about
		// 400 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), availableBlocks, availableBlocks, availableBlocks);
	}

	/** A new app folder that holds what the first run unpacks from the bundled archive. */
	public static void installUnpacked() {
		install(100000);
		// Unpacks into files/ just as the first run would, so tests start with categories and
		// lists present without running Loading.
		ZipUtils.unzip(ARCHIVE, AppConfig.rootPath + AppConfig.pathParts[0]);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles() returns null for a plain file or a missing path, which ends the recursion;
		// children go first because a folder that still holds files cannot be deleted.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Starts the message server stand-in, unless one listens already. */
	public static void startServer() throws IOException {
		try {
			// A BindException means the port is already taken, which is read as a server already
			// running; any other IOException still reaches the caller.
			MessageServer.start("stubs/messages");
		} catch (BindException e) {
			// one runs on its own
		}
	}

	/** Runs what the main thread has been handed until done() or 20 s have passed. */
	public static boolean waitFor(BooleanSupplier done) {
		// The deadline is checked only after one idle and one check, so done is always tested at
		// least once.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling the main looper runs what request threads posted there, such as runOnUiThread
			// callbacks; without it those would stay queued and done might never turn true.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Sleeps 20 ms between polls so background request threads get time to work; an
				// interrupt ends the wait with false.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity the app started, waiting for it; null when none came. */
	public static Intent started() {
		final Intent[] next = new Intent[1];
		// The lambda keeps the result in a one-element array because it cannot assign a local;
		// getNextStartedActivity() takes the intent off the queue, so each call returns a new one.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes the activity that intent names, as the framework does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name from the intent's component, so the intent must be explicit;
		// the unchecked cast fails only where the caller assigns the result.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the activity ends up in
		// the state it would have on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity of the tab whose tag is given, as the tab host starts it. */
	public static <T extends Activity> T tab(MainActivity main, String tag) throws ClassNotFoundException {
		// Reads the content intent registered on the tab spec with that tag and opens it like any
		// other started activity.
		return open(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** The WebView of a list or detail screen. */
	public static WebView web(Activity activity) {
		WebView view = activity.findViewById(R.id.webview);
		// Screens differ in the id of their WebView: webview is tried first, then wView, and null
		// comes back when neither exists.
		return view != null ? view : (WebView) activity.findViewById(R.id.wView);
	}

	/** The page has loaded. */
	public static void loaded(Activity activity) {
		WebView view = web(activity);
		// Screens without a WebChromeClient are left as they are; for the others, progress 100 is
		// what the chrome client gets when a page has finished.
		if (shadowOf(view).getWebChromeClient() != null) {
			shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		}
	}

	/** A tap in the page that opens http://web.app.example/ with json. */
	public static void tap(Activity activity, String json) {
		WebView view = web(activity);
		// Double quotes are sent as %22, as they would appear in a URL, so {"id":"102"} reaches
		// the client as {%22id%22:%22102%22} after the page's origin.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://web.app.example/" + json.replace("\"", "%22"));
	}

	/** Opens the screen's popup with a touch on its save button, taps button in it, and returns the popup. */
	public static PopupWindow popup(Activity activity, int button) {
		// A touch ending in ACTION_UP is dispatched on the save view because that is what opens
		// the popup; a click alone is not used. The popup is then taken from the application's
		// latest one.
		activity.findViewById(R.id.save).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The button is looked up in the popup's content view, so its id must belong to the popup
		// layout.
		popup.getContentView().findViewById(button).performClick();
		return popup;
	}

	/** A tap in from's page that opens json, then the screen the app starts for it, its page loaded. */
	public static <T extends Activity> T follow(Activity from, String json) throws ClassNotFoundException {
		tap(from, json);
		// started() gives null when no activity came within 20 s, and open() then fails on the
		// null intent.
		T next = open(started());
		loaded(next);
		return next;
	}

	/** The page's last call, waiting until it is a call of function. */
	public static String call(Activity activity, String function) {
		// String.valueOf turns a missing URL into "null" instead of throwing; if the page keeps
		// getting other calls, the wait runs the full 20 s and whatever was loaded last is
		// returned.
		waitFor(() -> String.valueOf(shadowOf(web(activity)).getLastLoadedUrl()).startsWith("javascript:" + function));
		return readable(shadowOf(web(activity)).getLastLoadedUrl());
	}

	/** The page's last call with its \\uXXXX escapes written out. */
	public static String readable(String script) {
		Matcher escape = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(String.valueOf(script));
		StringBuffer out = new StringBuffer();
		while (escape.find()) {
			// quoteReplacement keeps a decoded $ or backslash from being read as a group reference
			// in the replacement.
			escape.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
		}
		// appendTail adds everything after the last escape, so a script without escapes comes back
		// whole.
		return escape.appendTail(out).toString();
	}
}
