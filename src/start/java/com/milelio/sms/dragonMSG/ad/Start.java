/*
 * One Robolectric test that works as a scripted walk through the app and prints each screen's page
 * call. It installs a fresh data folder, starts the server, runs Loading, opens MainActivity from
 * the intent Loading starts, lists the four tabs and shows the categories page. System properties
 * then pick further branches: a category and an item, saving, the favorites with deleting,
 * posting, about and the exit dialog. show() keeps a running toast count, so each printed toast
 * belongs to the step printed just before it.
 */
package com.milelio.sms.dragonMSG.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost.TabSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, playing the phone's part, and prints what each screen was
 * given. Told with -Dcategory=PER, -Ditem=ID, -Dsave, -Dfavorite=ID, -Ddelete, -Dpost=TITLE|BODY,
 * -Dabout and -Dexit, it also taps through those screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.install(100000);
		Phone.startServer();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// Loading has to start MainActivity; while started() polls for that intent it also runs
		// whatever Loading posted to the main thread.
		Intent next = Phone.started();
		// introShown and loadShown are Loading's own fields, read directly because this class is
		// in the same package.
		show("Loading", "splash milelio_intro " + loading.introShown + ", load " + loading.loadShown);
		MainActivity main = Phone.open(next);
		show("MainActivity", "");
		// The tags tab1 to tab4 are the ones MainActivity registers; each line prints the tab's
		// label and the short class name of the activity it opens.
		for (int i = 1; i <= 4; i++) {
			TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag("tab" + i);
			System.out.println("  tab " + shadowOf(spec).getIndicatorLabel() + ": " + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
		Activity note = Phone.tab(main, "tab1");
		// loaded() reports that the page has finished before the test waits for the app's cats
		// call.
		Phone.loaded(note);
		show("Note", Phone.call(note, "cats"));

		String category = System.getProperty("category");
		if (category != null) {
			// The tap carries the same JSON the page would send; PER is inserted unescaped, so it
			// must not contain a quote.
			Activity list = Phone.follow(note, "{\"per\":\"" + category + "\"}");
			show("NoteList", Phone.call(list, "list"));
			String item = System.getProperty("item");
			if (item != null) {
				Activity detail = Phone.follow(list, "{\"id\":\"" + item + "\"}");
				show("NoteDetail", Phone.call(detail, "detail"));
				if (System.getProperty("save") != null) {
					// save_btn in the popup stores the shown item as a favorite, as FavoritesTest
					// checks.
					Phone.popup(detail, R.id.save_btn);
					show("NoteDetail popup save", "");
				}
			}
		}

		if (System.getProperty("favorite") != null || System.getProperty("delete") != null) {
			Activity marks = Phone.tab(main, "tab2");
			show("NoteMark", Phone.call(marks, "favorites"));
			String favorite = System.getProperty("favorite");
			if (favorite != null) {
				Activity mark = Phone.follow(marks, "{\"id\":\"" + favorite + "\"}");
				show("MarkList", Phone.call(mark, "detail"));
				if (System.getProperty("delete") != null) {
					// The page call is kept before deleting so the wait below can tell when the
					// detail page has changed.
					String shown = shadowOf(Phone.web(mark)).getLastLoadedUrl();
					Phone.popup(mark, R.id.save_btn);
					// Deleting either closes the screen, when no favorite is left, or shows
					// another item; the wait ends on whichever happens.
					Phone.waitFor(() -> mark.isFinishing() || !shown.equals(shadowOf(Phone.web(mark)).getLastLoadedUrl()));
					show("MarkList popup del", mark.isFinishing() ? "closed" : Phone.call(mark, "detail"));
				}
			} else {
				// With no favorite id given, set_setmark switches the favorites tab into delete
				// mode, which the page shows through a delfavorites call.
				marks.findViewById(R.id.set_setmark).performClick();
				show("NoteMark", Phone.call(marks, "delfavorites"));
			}
		}

		String post = System.getProperty("post");
		if (post != null) {
			Activity upload = Phone.tab(main, "tab3");
			Phone.loaded(upload);
			show("Upload", Phone.readable(shadowOf(Phone.web(upload)).getLastLoadedUrl()));
			// The toast count before the tap lets the wait below end on the toast the upload
			// brings, whether success or error.
			int toasts = ShadowToast.shownToastCount();
			// A limit of 2 keeps any further | inside the body; with no | at all the body is
			// empty. For example -Dpost=Hi|a|b gives title Hi and body a|b.
			String[] parts = post.split("\\|", 2);
			// Title and body go into the JSON unescaped, so neither may contain a double quote.
			Phone.tap(upload, "{\"title\":\"" + parts[0] + "\",\"body\":\"" + (parts.length > 1 ? parts[1] : "") + "\"}");
			Phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			show("Upload", "");
		}

		if (System.getProperty("about") != null) {
			Activity about = Phone.tab(main, "tab4");
			// The about tab loads a bundled page rather than calling a page function, so its URL
			// is printed instead.
			show("Aboutus", shadowOf(Phone.web(about)).getLastLoadedUrl());
		}

		if (System.getProperty("exit") != null) {
			// Back goes straight to the note tab's onKeyDown, which brings up the exit dialog read
			// below.
			note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			show("exit dialog", shadowOf(dialog).getMessage() + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
			// The negative button is pressed because, as MainActivityTest shows, the positive one
			// ends the process.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Phone.waitFor(() -> !dialog.isShowing());
			show("exit dialog", "closed: " + !dialog.isShowing());
		}
	}

	/**
	 * Toast count at the last print; static so it carries across every show() call of the run.
	 */
	private static int toastsShown;

	/** Prints what screen was given: its page call, then the last toast when one came since the last print. */
	private static void show(String screen, String call) {
		System.out.println("== " + screen + (call.isEmpty() ? "" : ": " + call));
		// Only a toast that came after the previous print is shown, so the same toast is never
		// printed twice.
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
