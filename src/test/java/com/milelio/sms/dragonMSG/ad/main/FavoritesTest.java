/*
 * Tests saving items as favorites from the detail popup, the favorites tab with its delete mode,
 * and the MarkList screen that steps through and deletes favorites. Each test starts from the
 * unpacked archive with no server started, since category 1's list is already there. save() opens
 * item 103 of category 1 and saves it, then steps down to 102 and 101, saving each, so favorites
 * are stored in the order saved. The helpers reuse NoteListTest's openers and walk(), and Phone's
 * popup() and tap(), to drive the screens as a user would.
 */
package com.milelio.sms.dragonMSG.ad.main;

import static com.milelio.sms.dragonMSG.ad.main.NoteListTest.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.PopupWindow;

import com.milelio.sms.dragonMSG.ad.Phone;
import com.milelio.sms.dragonMSG.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Item 102 as stored and sent to the page; its body holds HTML entities for quotes, which
	 * sharing turns into plain double quotes.
	 */
	private static final String ITEM_102 = "{\"id\":\"102\",\"title\":\"祝你新的一年\",\"body\":\"祝你新的一年身体健康，&ldquo;龙&rdquo;马精神！\"}";

	@Before
	public void setUp() throws Exception {
		// news_Max is static, so it is reset here to keep values set by other tests out.
		Note.news_Max = "0";
		Phone.installUnpacked();
	}

	/** Saves the first count of items 103, 102 and 101 from their detail's popup; returns the detail. */
	private static NoteDetail save(int count) throws Exception {
		// Item 103 is on the list's first page (112 down to 103), so it can be tapped without
		// paging.
		NoteDetail detail = NoteListTest.openItem(NoteListTest.openCategory("1"), "103");
		Phone.call(detail, "detail");
		for (int i = 0; i < count; i++) {
			// The first item is saved where the detail opened; each later one is reached with the
			// down button, so i=1 shows 102 and i=2 shows 101.
			if (i > 0) {
				walk(detail, R.id.down, 0, String.valueOf(103 - i));
			}
			Phone.popup(detail, R.id.save_btn);
		}
		return detail;
	}

	private static NoteMark favorites() {
		NoteMark marks = Robolectric.buildActivity(NoteMark.class).setup().get();
		Phone.call(marks, "favorites");
		return marks;
	}

	/** The favorite with that id, opened by a tap in the favorites page. */
	private static MarkList openFavorite(String id) throws Exception {
		MarkList mark = Phone.follow(favorites(), "{\"id\":\"" + id + "\"}");
		Phone.call(mark, "detail");
		return mark;
	}

	@Test
	public void saveStoresTheItemOnce() throws Exception {
		NoteDetail detail = save(0);
		walk(detail, R.id.down, 0, "102");
		// A successful save closes the popup and toasts str_save; saving the same item again
		// toasts str_not_save and stores nothing, so the list holds one entry.
		assertFalse(Phone.popup(detail, R.id.save_btn).isShowing());
		assertEquals(detail.getString(R.string.str_save), ShadowToast.getTextOfLatestToast());
		Phone.popup(detail, R.id.save_btn);
		assertEquals(detail.getString(R.string.str_not_save), ShadowToast.getTextOfLatestToast());
		// As on the list page, the arguments are the page number, the JSON list and the number of
		// pages.
		assertEquals("javascript:favorites('1','{\"list\":[" + ITEM_102 + "]}','1');", Phone.call(favorites(), "favorites"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void mailAndSmsShareTheItemWithPlainQuotesFromBothDetailScreens() throws Exception {
		// The test runs under xhdpi, the density at which shares() compares the popup's text size
		// with the plain inflated layout.
		NoteDetail detail = save(2);
		shares(detail);
		// The same sharing checks must hold on MarkList, reached through the favorites tab.
		shares(openFavorite("102"));
	}

	private static void shares(Activity screen) {
		Phone.popup(screen, R.id.mail_btn);
		// Mail goes through a chooser wrapping an ACTION_SEND intent whose subject is the title
		// and whose text has the entity quotes turned into plain ones.
		Intent chooser = Phone.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("祝你新的一年", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("祝你新的一年身体健康，\"龙\"马精神！", mail.getStringExtra(Intent.EXTRA_TEXT));

		Phone.popup(screen, R.id.sms_btn);
		Intent sms = Phone.started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS uses ACTION_SENDTO with an empty smsto: recipient and the body in the sms_body
		// extra.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("祝你新的一年身体健康，\"龙\"马精神！", sms.getStringExtra("sms_body"));

		// exit_btn only closes the popup and starts nothing, which the empty queue of started
		// activities confirms.
		PopupWindow popup = Phone.popup(screen, R.id.exit_btn);
		assertFalse(popup.isShowing());
		Button inflated = LayoutInflater.from(screen).inflate(R.layout.popup, null).findViewById(R.id.mail_btn);
		// The popup's mail button must be 0.2 larger than the same button inflated from the
		// layout, within 0.01.
		assertEquals(inflated.getTextSize() + 0.2f, ((Button) popup.getContentView().findViewById(R.id.mail_btn)).getTextSize(), 0.01f);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theFavoritesTabListsSavedItemsAndOpensTheTappedOne() throws Exception {
		NoteMark empty = favorites();
		// With nothing saved, the page gets one placeholder entry with id 0, and tapping it opens
		// no screen.
		assertEquals("javascript:favorites('1','{\"list\":[{\"id\":\"0\",\"title\":\"暂无收藏\"}]}','1');", Phone.call(empty, "favorites"));
		Phone.tap(empty, "{\"id\":\"0\"}");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		save(2);
		MarkList mark = openFavorite("102");
		// 102 was saved second, so it sits at index 1 among the stored favorites and MarkList is
		// started with that index.
		assertEquals(1, mark.getIntent().getIntExtra("index", -1));
		assertEquals("javascript:detail('" + ITEM_102 + "');", Phone.call(mark, "detail"));
	}

	@Test
	public void deleteModeAsksBeforeItDeletes() throws Exception {
		NoteMark empty = favorites();
		// Delete mode on an empty list still shows the favorites call with the placeholder rather
		// than delfavorites.
		empty.findViewById(R.id.set_setmark).performClick();
		assertTrue(Phone.call(empty, "favorites").contains("暂无收藏"));

		save(2);
		NoteMark marks = favorites();
		marks.findViewById(R.id.set_setmark).performClick();
		// In delete mode the page gets delfavorites in place of favorites.
		assertTrue(Phone.call(marks, "delfavorites").contains("\"id\":\"102\""));
		confirm(marks, DialogInterface.BUTTON_NEGATIVE);
		// The negative answer leaves both favorites in NoteMark.ResultList.
		assertEquals(2, NoteMark.ResultList.size());
		confirm(marks, DialogInterface.BUTTON_POSITIVE);
		// Deletion completes through posted work, so the test waits until 102 leaves the page; 103
		// is then the only entry.
		Phone.waitFor(() -> !Phone.call(marks, "delfavorites").contains("\"id\":\"102\""));
		assertEquals("javascript:delfavorites('1','{\"list\":[{\"id\":\"103\",\"title\":\"辞旧迎新，好\",\"body\":\"辞旧迎新，好运连连。\"}]}','1');", Phone.call(marks, "delfavorites"));

		// A second click leaves delete mode and the page goes back to a favorites call.
		marks.findViewById(R.id.set_setmark).performClick();
		assertTrue(Phone.call(marks, "favorites").contains("\"id\":\"103\""));
	}

	/** Taps item 102 in delete mode and answers the dialog with button. */
	private static void confirm(NoteMark marks, int button) {
		// A tap in delete mode asks with str_message before anything is deleted.
		Phone.tap(marks, "{\"id\":\"102\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(marks.getString(R.string.str_message), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		Phone.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void markListWalksAndDeletesTheFavorites() throws Exception {
		save(3);
		MarkList mark = openFavorite("102");
		// Opened on 102 at index 1, up shows 103; another up toasts first and stays on 103, so 103
		// is the first favorite.
		walk(mark, R.id.up, 0, "103");
		walk(mark, R.id.up, R.string.first, "103");
		walk(mark, R.id.down, 0, "102");
		// In MarkList the popup's save button reads del and deletes the shown favorite instead of
		// saving it.
		assertEquals(mark.getString(R.string.del), ((android.widget.Button) Phone.popup(mark, R.id.exit_btn).getContentView().findViewById(R.id.save_btn)).getText());

		// Deleting 102 shows 101; down from there toasts last. Deleting 101 then shows 103, and
		// deleting the only favorite left closes the screen.
		delete(mark, "101");
		walk(mark, R.id.down, R.string.last, "101");
		delete(mark, "103");
		delete(mark, null);
	}

	/** Deletes the shown favorite from the popup; then item next is shown, or with null the screen closes. */
	private static void delete(MarkList mark, String next) {
		Phone.popup(mark, R.id.save_btn);
		// The wait lets the posted deletion run; the assert follows because waitFor only returns
		// false on timeout and throws nothing.
		Phone.waitFor(() -> next == null ? mark.isFinishing() : Phone.call(mark, "detail").contains("\"id\":\"" + next + "\""));
		assertTrue(next == null ? mark.isFinishing() : Phone.call(mark, "detail").contains("\"id\":\"" + next + "\""));
	}
}
