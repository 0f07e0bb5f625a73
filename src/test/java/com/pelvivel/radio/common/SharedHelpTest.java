/*
 * Checks the two gates that MainActivity's sync consults. The database is rebuilt whenever the
 * stored version code differs from the current one, higher or lower. The more-apps list is
 * refreshed when no time is stored or the last refresh was more than 24 hours ago.
 */
package com.pelvivel.radio.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedHelp sharedHelp = new SharedHelp(context);

	@Test
	public void databaseUpdatesForAnyOtherVersion() {
		// With nothing stored yet, any version counts as new.
		assertTrue(sharedHelp.isUpdateDatabase(1));
		sharedHelp.setAppVersionCode(3);
		assertFalse(sharedHelp.isUpdateDatabase(3));
		assertTrue(sharedHelp.isUpdateDatabase(4));
		assertTrue(sharedHelp.isUpdateDatabase(2));
	}

	@Test
	public void moreAppsUpdateAfterMoreThanADay() {
		assertTrue(sharedHelp.isUpdateMoreApps());
		sharedHelp.setUpdateMoreAppsTime();
		assertFalse(sharedHelp.isUpdateMoreApps());
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, plus 1,000, puts the stored time 86,401,000 ms ago,
		// one second past the limit.
		long dayAndASecondAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1000;
		// Writes the "mark" preferences directly to backdate the refresh without waiting a day;
		// commit makes the write synchronous, so the next check sees it.
		context.getSharedPreferences("mark", Context.MODE_PRIVATE).edit()
				.putLong("updateMoreAppsTime", dayAndASecondAgo).commit();
		assertTrue(sharedHelp.isUpdateMoreApps());
	}
}
