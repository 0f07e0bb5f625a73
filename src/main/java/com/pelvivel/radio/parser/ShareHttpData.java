/*
 * Downloads one named file from a fixed directory URL and returns its bytes decoded as UTF-8. Any
 * IOException, including one that getInputStream throws for an HTTP error status, is logged and
 * turned into "", so callers can't tell a failed fetch from an empty file.
 */
package com.pelvivel.radio.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the station directory's XML files from the radio server.
 */
public class ShareHttpData {
	private static final String DIRECTORY_URL = "http://www.radio-apps.example/projects/radios/Hindi/";

	private Context context;

	public ShareHttpData(Context context) {
		this.context = context;
	}

	/**
	 * Returns the file as text, or "" when it can't be fetched.
	 */
	public String getHttpData(String name) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(DIRECTORY_URL + name).openConnection();
			// Only connecting is bounded to 5 seconds; no read timeout is set.
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Decoding the whole buffer at once keeps multi-byte characters intact even when
				// they straddle two 1024-byte reads.
				return out.toString("UTF-8");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// conn stays null if building the URL or opening the connection threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
