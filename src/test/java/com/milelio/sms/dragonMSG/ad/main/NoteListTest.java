/*
 * Tests the category list screen and the item detail screen on a freshly unpacked folder with the
 * message server started. It checks that a fetched list is saved in files/sms/listN.txt and shown
 * ten at a time with the highest id first, that a saved list needs no server, that a list not
 * saved yet only toasts while the server is down, and how the detail steps through the items.
 * openCategory, openItem and walk are package helpers that FavoritesTest reuses.
 */
package com.milelio.sms.dragonMSG.ad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.milelio.sms.dragonMSG.ad.Phone;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.util.AppConfig;

import java.io.File;
import java.nio.file.Files;

import messageserver.MessageServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	@Before
	public void setUp() throws Exception {
		Note.news_Max = "0";
		Phone.installUnpacked();
		Phone.startServer();
	}

	/** The list screen of category per, opened by a tap in the categories page. */
	static NoteList openCategory(String per) throws Exception {
		// Taps the category's per in a fresh categories page, in the JSON form the page sends.
		return Phone.follow(Robolectric.buildActivity(Note.class).setup().get(), "{\"per\":\"" + per + "\"}");
	}

	/** The detail screen of item id, opened by a tap in the list page. */
	static NoteDetail openItem(NoteList list, String id) throws Exception {
		// Waits for the list call first, so the items are on the page before the tap.
		Phone.call(list, "list");
		return Phone.follow(list, "{\"id\":\"" + id + "\"}");
	}

	private static String ids(String script) {
		// Shrinks each {"id":"N",...} object to N so a whole list compares as a short id sequence,
		// e.g. {"id":"412","title":...} becomes 412; [^}]* assumes no } inside an item.
		return script.replaceAll("\\{\"id\":\"(\\d+)\"[^}]*\\}", "$1");
	}

	@Test
	public void aFetchedListIsSavedAndShownTenAtATimeHighestIdFirst() throws Exception {
		NoteList list = openCategory("4");
		// Category 4 has 12 items: page 1 shows 412 down to 403 and the last argument gives 2
		// pages.
		assertEquals("javascript:list('1','{\"list\":[412,411,410,409,408,407,406,405,404,403]}','2');", ids(Phone.call(list, "list")));
		File saved = new File(AppConfig.rootPath + "files/sms/list4.txt");
		// The whole fetched list is saved, including 401 from the second page, keyed by its id.
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("\"401\":{\"id\":\"401\""));

		Phone.tap(list, "{\"page\":\"2\"}");
		// Page 2 holds the remaining 402 and 401; waiting on the list('2' prefix skips the earlier
		// call for page 1.
		assertEquals("javascript:list('2','{\"list\":[402,401]}','2');", ids(Phone.call(list, "list('2'")));
	}

	@Test
	public void aCachedListIsReadWithoutTheServer() throws Exception {
		// Category 1's list is already in the unpacked folder, so it loads with the server
		// stopped.
		MessageServer.stop();
		assertEquals("javascript:list('1','{\"list\":[112,111,110,109,108,107,106,105,104,103]}','2');", ids(Phone.call(openCategory("1"), "list")));
	}

	@Test
	public void anUncachedListWithTheServerDownOnlyWarns() throws Exception {
		// Category 4 has no saved list, so with the server stopped only the socket_timeout toast
		// appears.
		MessageServer.stop();
		openCategory("4");
		Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.socket_timeout), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDetailShowsTheTappedItemAndWalksTheList() throws Exception {
		NoteDetail detail = openItem(openCategory("2"), "203");
		assertEquals("javascript:detail('{\"id\":\"203\",\"title\":\"我不是胖，只\",\"body\":\"我不是胖，只是对地球的爱太沉重。\"}');", Phone.call(detail, "detail"));
		// 203 is the first item of category 2's list, so up toasts first and stays; down walks to
		// 202 and 201, and one more down toasts last and stays on 201.
		walk(detail, R.id.up, R.string.first, "203");
		walk(detail, R.id.down, 0, "202");
		walk(detail, R.id.down, 0, "201");
		walk(detail, R.id.down, R.string.last, "201");
	}

	/** Taps button, then expects item id on the page, and the toast when given. */
	static void walk(Activity detail, int button, int toast, String id) {
		// Toasts are reset so one from an earlier step is not taken for this one; a toast argument
		// of 0 means none is expected.
		ShadowToast.reset();
		detail.findViewById(button).performClick();
		Phone.waitFor(() -> Phone.call(detail, "detail").contains("\"id\":\"" + id + "\""));
		assertTrue(Phone.call(detail, "detail").contains("\"id\":\"" + id + "\""));
		assertEquals(toast == 0 ? null : detail.getString(toast), ShadowToast.getTextOfLatestToast());
	}
}
