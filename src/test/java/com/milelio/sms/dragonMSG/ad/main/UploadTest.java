/*
 * Drives the upload screen against the local message server and checks both what the user sees and
 * what the server later lists. setUp starts the server, opens the screen and confirms that loading
 * the page ends by calling post(). It then points the web view at about:blank, so a later
 * "javascript:post();" proves the form was reset and an unchanged about:blank proves it was not.
 * listAfterPost taps a message, waits for the success toast and reads category 1's list back.
 */
package com.milelio.sms.dragonMSG.ad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milelio.sms.dragonMSG.ad.Phone;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.util.AppConfig;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private Upload upload;

	@Before
	public void setUp() throws Exception {
		Note.news_Max = "0";
		Phone.installUnpacked();
		Phone.startServer();
		upload = Robolectric.buildActivity(Upload.class).setup().get();
		Phone.loaded(upload);
		// The page load must end with post() before the URL is swapped, or the reset checks below
		// would see the setup's own call.
		assertEquals("javascript:post();", shadowOf(Phone.web(upload)).getLastLoadedUrl());
		Phone.web(upload).loadUrl("about:blank");
	}

	@Test
	public void aPostReachesTheServerAndALaterListHoldsIt() throws Exception {
		String list = listAfterPost("{\"title\":\"祝福 up\",\"body\":\"hello & world\"}");
		assertTrue(list, list.contains("\"title\":\"祝福 up\",\"body\":\"hello & world\""));
	}

	@Test
	public void aPostTheWebViewEscapedReachesTheServerAsTyped() throws Exception {
		// The tapped text arrives percent-encoded: %20 must come out as a space while the literal
		// "+" in "tour+1" must stay a plus.
		String list = listAfterPost("{%22title%22:%22%E5%86%AC%E8%87%B3%22,"
				+ "%22body%22:%22%E5%90%83%E9%A5%BA%E5%AD%90%20tour+1%22}");
		assertTrue(list, list.contains("\"title\":\"冬至\",\"body\":\"吃饺子 tour+1\""));
	}

	/** Taps a post, checks that the user is told and the form is reset, and returns category 1's list. */
	private String listAfterPost(String tapped) throws Exception {
		Phone.tap(upload, tapped);
		assertTrue(Phone.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals(upload.getString(R.string.upload_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:post();", shadowOf(Phone.web(upload)).getLastLoadedUrl());

		// Category 1's stored list is removed before the category is opened.
		new File(AppConfig.rootPath + "files/sms/list1.txt").delete();
		return Phone.call(NoteListTest.openCategory("1"), "list");
	}

	@Test
	public void aBlankTitleOrBodySendsNothing() throws Exception {
		// A title of a single space counts as blank, just as an empty body does.
		Phone.tap(upload, "{\"title\":\" \",\"body\":\"hello\"}");
		Phone.tap(upload, "{\"title\":\"hello\",\"body\":\"\"}");
		// The pause and the looper idle let any background send post its toast before the count is
		// checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("about:blank", shadowOf(Phone.web(upload)).getLastLoadedUrl());
	}
}
