/*
 * Runs Loading on a freshly installed data folder in three states: enough space, a root folder
 * removed just before start, and too little space. Whatever happens, Loading must still start
 * MainActivity; whether the category file under files/sms/ exists shows whether the bundled
 * archive was unpacked.
 */
package com.milelio.sms.dragonMSG.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milelio.sms.dragonMSG.ad.main.Aboutus;
import com.milelio.sms.dragonMSG.ad.main.Note;
import com.milelio.sms.dragonMSG.ad.main.NoteMark;
import com.milelio.sms.dragonMSG.ad.main.Upload;
import com.milelio.sms.dragonMSG.ad.util.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	/**
	 * Joins root + files/ + sms/ + cat + _cr + .txt, the same path the app reads its categories
	 * from.
	 */
	private final File categories = new File(AppConfig.rootPath + AppConfig.pathParts[0] + AppConfig.pathParts[1] + AppConfig.pathParts[2] + AppConfig.pathParts[3] + AppConfig.pathParts[6]);

	@Test
	public void firstRunUnpacksTheArchiveAndOpensTheTabs() throws Exception {
		Phone.install(100000);
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		Intent next = Phone.started();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The wait runs Loading's posted work until Loading finishes; only after that are both of
		// its flags checked.
		assertTrue(Phone.waitFor(loading::isFinishing) && loading.introShown && loading.loadShown);
		assertTrue(categories.exists());
		// No copy of the archive may be left in the root once the first run is done.
		assertFalse(new File(AppConfig.rootPath + AppConfig.pathParts[5]).exists());

		MainActivity main = Phone.open(next);
		Class<?>[] screens = { Note.class, NoteMark.class, Upload.class, Aboutus.class };
		for (int i = 0; i < 4; i++) {
			// The tabs open Note, NoteMark, Upload and Aboutus, in that order of tags.
			assertEquals(screens[i], Phone.tab(main, "tab" + (i + 1)).getClass());
		}
	}

	@Test
	public void aCopyThatFailsStillOpensTheTabs() throws Exception {
		Phone.install(100000);
		// install() left the root empty, so deleting it succeeds and every write into it fails
		// afterwards.
		new File(AppConfig.rootPath).delete();
		Robolectric.buildActivity(Loading.class).setup();
		Intent next = Phone.started();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(categories.exists());
	}

	@Test
	public void noFreeSpaceWarnsAndUnpacksNothing() throws Exception {
		// 256 blocks of 4 KB give 1 MB free, which this test expects to be too little: a toast and
		// nothing unpacked.
		Phone.install(256);
		Robolectric.buildActivity(Loading.class).setup();
		assertTrue(Phone.started() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_err_space), ShadowToast.getTextOfLatestToast());
		assertFalse(categories.exists());
	}
}
