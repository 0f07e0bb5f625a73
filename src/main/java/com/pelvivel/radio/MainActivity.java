package com.pelvivel.radio;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.pelvivel.radio.common.SharedHelp;
import com.pelvivel.radio.http.MoreAppsHttp;
import com.pelvivel.radio.notification.NotificationExtend;
import com.pelvivel.radio.parser.ParserXmlData;

/**
 * The launcher: sets up the now-playing notification and, off the main thread, syncs the station
 * directory after an app update and the more-apps list once a day.
 */
public class MainActivity extends Activity {
	Thread sync;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new NotificationExtend(this);
		final SharedHelp sharedHelp = new SharedHelp(this);
		sync = new Thread(() -> {
			int versionCode;
			try {
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				return;
			}
			if (sharedHelp.isUpdateDatabase(versionCode)) {
				// The old directory goes first, so the walk doesn't add its rows a second time.
				deleteDatabase("radio");
				new ParserXmlData(this).parserAllXml();
				sharedHelp.setAppVersionCode(versionCode);
			}
			if (sharedHelp.isUpdateMoreApps()) {
				new MoreAppsHttp(this).getMoreAppsDateFromServer();
				sharedHelp.setUpdateMoreAppsTime();
			}
		});
		sync.start();
	}
}
