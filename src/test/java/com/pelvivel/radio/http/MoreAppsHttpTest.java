/*
 * Downloads the more-apps list and its icons from the local server, then checks which files land
 * in the app's files dir and what drawables are built from them. Entries whose icon was not saved
 * fall back to the 48 px launcher icon, while a saved one is rounded at its served size.
 */
package com.pelvivel.radio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvivel.radio.parser.ParserXmlData;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsHttpTest {
	private Context context;
	private MoreAppsHttp moreAppsHttp;

	@Before
	public void setUp() throws Exception {
		RadioServer.start();
		context = RuntimeEnvironment.getApplication();
		moreAppsHttp = new MoreAppsHttp(context);
	}

	@Test
	public void listAndIconsAreDownloadedIntoTheFilesDir() {
		File files = context.getFilesDir();
		// A sibling of the files dir, so an icon name with "../radios/" would resolve into it if
		// names weren't confined to the files dir.
		File outside = new File(files.getParentFile(), "radios");
		outside.mkdir();
		moreAppsHttp.getMoreAppsDateFromServer();

		// The saved list is read back through ParserXmlData, which shows it was written under
		// MOREAPPS_XML_FILE in the files dir.
		assertEquals(3, new ParserXmlData(context).getMoreAppsList().size());
		assertTrue(new File(files, "music.png").isFile());
		// An icon named in the list can still end up unsaved; that entry later gets the default
		// icon.
		assertFalse(new File(files, "punjabi.png").exists());
		// "../radios/music.png" is on the server but points outside the files dir.
		assertFalse(new File(outside, "music.png").exists());
	}

	@Test
	public void iconsAreRoundedWhereDownloadedAndDefaultElsewhere() {
		moreAppsHttp.getMoreAppsDateFromServer();

		// Drawables come back in list order, one per entry, so index 0 is the entry whose icon was
		// downloaded.
		ArrayList<Drawable> icons = moreAppsHttp.getAppIconsFromLocal(new ParserXmlData(context).getMoreAppsList());
		assertEquals(3, icons.size());
		// The served icon is 20 px wide, the launcher icon 48.
		assertEquals(20, ((BitmapDrawable) icons.get(0)).getBitmap().getWidth());
		assertEquals(48, ((BitmapDrawable) icons.get(1)).getBitmap().getWidth());
		assertEquals(48, ((BitmapDrawable) icons.get(2)).getBitmap().getWidth());
		// A null list yields an empty result rather than an exception.
		assertTrue(moreAppsHttp.getAppIconsFromLocal(null).isEmpty());
	}
}
