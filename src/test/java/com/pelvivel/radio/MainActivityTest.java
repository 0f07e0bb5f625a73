/*
 * Launches MainActivity under Robolectric and checks what its background sync leaves on disk and
 * in preferences, and how the now-playing notification is built. RadioServer serves the directory
 * and more-apps files locally, and each launch waits for the sync thread to finish, so the
 * assertions see finished work.
 */
package com.pelvivel.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.pelvivel.radio.common.SharedHelp;
import com.pelvivel.radio.database.RadioSQL;
import com.pelvivel.radio.notification.NotificationExtend;
import com.pelvivel.radio.parser.ParserXmlData;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// start returns at once if the server is already up, and it points the JVM's HTTP proxy at
		// itself so the app's fixed URLs reach it.
		RadioServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	private void launch() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits at most 20 seconds; the next assert fails the test if the sync is still running.
		activity.sync.join(20000);
		assertFalse(activity.sync.isAlive());
	}

	@Test
	public void startSyncsOnceForTheVersionAndOncePerDay() throws Exception {
		launch();
		File moreApps = new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE);
		assertTrue(moreApps.isFile());
		RadioSQL radioSQL = new RadioSQL(context, "radio");
		// Six rows is what the walk of the served directory inserts, one row per folder or
		// station.
		assertEquals(6, DatabaseUtils.queryNumEntries(radioSQL.getReadableDatabase(), RadioSQL.TABLE));
		radioSQL.close();
		// False here means the version code this build reports, 1, was stored after the rebuild.
		assertFalse(new SharedHelp(context).isUpdateDatabase(1));

		// With the same version and less than a day since the last fetch, a second launch must
		// rebuild nothing, so neither deleted file may come back.
		context.deleteDatabase("radio");
		moreApps.delete();
		launch();
		assertFalse(context.getDatabasePath("radio").exists());
		assertFalse(moreApps.exists());
	}

	@Test
	public void nowPlayingNotificationOpensTheLauncher() throws Exception {
		launch();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// instance is used here only after launch, because onCreate is what constructs
		// NotificationExtend.
		NotificationExtend.instance.showNotification("Vividh Bharati");

		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Now playing: Vividh Bharati", notification.tickerText.toString());
		assertEquals("Now playing: Vividh Bharati", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Hindi Radio", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		// Masking the flags checks just the ongoing and no-clear bits and ignores any others set.
		assertEquals(flags, notification.flags & flags);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("is", false));

		NotificationExtend.instance.cancelNotification();
		assertEquals(0, shadowOf(manager).size());
	}
}
