/*
 * Tests where the categories tab gets its data: the unpacked category file when the server has no
 * update, a downloaded and unpacked update when it has one, and the file or what a paused Note
 * stored when the server fails, the network is down or the update's length is unknown.
 * Note.news_Max is set per test to choose whether the server's answer counts as an update, and
 * each test checks the cats call the page receives and the toast shown.
 */
package com.milelio.sms.dragonMSG.ad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.milelio.sms.dragonMSG.ad.Phone;
import com.milelio.sms.dragonMSG.ad.R;
import com.milelio.sms.dragonMSG.ad.util.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import messageserver.MessageServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

	@Before
	public void setUp() throws Exception {
		// datas is static, so it is cleared to keep categories from a previous test out of this
		// one.
		Note.datas = "";
		Phone.installUnpacked();
		Phone.startServer();
	}

	private static String categoriesShown() {
		Note note = Robolectric.buildActivity(Note.class).setup().get();
		Phone.loaded(note);
		return Phone.call(note, "cats");
	}

	@Test
	public void bundledCategoriesReachThePageWhenTheServerHasNoUpdate() {
		// With news_Max 4 no update comes: the page shows the three bundled categories, slashes in
		// the image path written as \/ by the JSON, and news_Max ends as 3.
		Note.news_Max = "4";
		String cats = categoriesShown();
		assertTrue(cats, cats.contains("\"name\":\"新年祝福\",\"per\":\"1\",\"img\":\"" + AppConfig.rootPath.replace("/", "\\/") + "files\\/sms\\/img1.png\",\"news\":12,\"hot\":120}"));
		assertTrue(cats.contains("爱情短信") && cats.endsWith("],\"totle\":3}');"));
		assertEquals("3", Note.news_Max);
	}

	@Test
	public void aNewerServerTotleIsDownloadedUnpackedAndShown() {
		// With news_Max 3 the update is fetched: it adds a fourth category and list4.txt, and the
		// downloaded update.zip is removed after unpacking.
		Note.news_Max = "3";
		String cats = categoriesShown();
		assertTrue(cats, cats.contains("生日祝福") && cats.endsWith("],\"totle\":4}');"));
		assertTrue(new File(AppConfig.rootPath + "files/sms/list4.txt").exists());
		assertFalse(new File(AppConfig.rootPath + AppConfig.pathParts[7]).exists());
	}

	@Test
	public void anUpdateOfUntoldSizeIsNotDownloadedAndTheCategoriesAtHandShow() throws Exception {
		// The local server uses a free port and answers with length 0, which HttpServer sends as a
		// chunked body of untold length; the body is only two bytes.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[] { 'P', 'K' });
			exchange.close();
		});
		chunked.start();
		Note note = Robolectric.buildActivity(Note.class).setup().get();
		// handleResponse gets the server's JSON directly, with path pointing at this local server.
		note.handleResponse("{\"path\":\"http://127.0.0.1:" + chunked.getAddress().getPort() + "/update.zip\"}");
		String cats = Phone.call(note, "cats");
		// The server is stopped only after the page call, so it still answers while the app
		// requests from it.
		chunked.stop(0);
		assertTrue(cats.contains("爱情短信"));
	}

	@Test
	public void offlineWarnsAndShowsWhatPauseStored() {
		Note.news_Max = "4";
		// The first Note is paused after its categories are shown; then the static data and the
		// category file are removed and the network is cleared, so only what the pause stored can
		// fill the second page.
		ActivityController<Note> first = Robolectric.buildActivity(Note.class).setup();
		Phone.loaded(first.get());
		String cats = Phone.call(first.get(), "cats");
		first.pause();
		Note.datas = "";
		new File(AppConfig.rootPath + "files/sms/cat_cr.txt").delete();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);

		assertEquals(cats, categoriesShown());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorToastsThenFallsBackToTheCategoryFile() {
		// With the server stopped no update can come, so the three bundled categories show along
		// with the socket_timeout toast.
		MessageServer.stop();
		Note.news_Max = "3";
		String cats = categoriesShown();
		assertTrue(cats.contains("爱情短信") && !cats.contains("生日祝福"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.socket_timeout), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProtocolErrorToastsThenFallsBackToTheCategoryFile() {
		Note note = Robolectric.buildActivity(Note.class).setup().get();
		// A URL with an empty host gives the servers_dataerr toast, and the categories still come
		// from the category file.
		note.requester.getString("http:///messageApi.php?action=getJokezip&type=cr&max=0");
		assertTrue(Phone.call(note, "cats").contains("爱情短信"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.servers_dataerr), ShadowToast.getTextOfLatestToast());
	}
}
