/*
 * Downloads the More Apps XML list and the icons it names from a fixed server into the app's files
 * directory, and later loads those icons as rounded drawables. getMoreAppsDateFromServer saves the
 * XML first and then reads that saved file through ParserXmlData to learn the icon names. Each
 * download is written to a ".tmp" sibling and renamed over its target only after the stream has
 * ended. Icon names go through getIconFile, which rejects any name that resolves outside the files
 * directory.
 */
package com.pelvivel.radio.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvivel.radio.Hindi.R;
import com.pelvivel.radio.image.ImageUtil;
import com.pelvivel.radio.parser.ParserXmlData;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppsHttp {
	public static final String MOREAPPS_XML_FILE = "moreapps.xml";
	private static final String MOREAPPS_XML_URL = "http://www.radio-apps.example/projects/radios/moreapps.xml";
	private static final String MOREAPPS_ICON_URL = "http://www.radio-apps.example/projects/radios/";
	
	private Context context;
	
	public MoreAppsHttp(Context context) {
		this.context = context;
	}
	
	/**
	 * The order matters, because the icon step reads the file written by the XML step. If that
	 * download fails, the icon step uses an older saved file, or an empty list when there is none.
	 */
	public void getMoreAppsDateFromServer() {
		// 获取XML文件
		getMoreAppsXmlFromServer();
		
		// 获取icon图标
		getIconsFromServer();
	}

	private void getMoreAppsXmlFromServer() {
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedOutputStream bufferedOut = null;
		try {
			url = new URL(MOREAPPS_XML_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.connect();

			// 接收HTTP数据
			is = conn.getInputStream();
			// --------------------------------
			File path = context.getFilesDir();//返回的是/data/data/包名/files/
			String filePath = path + "/" + MOREAPPS_XML_FILE;
			File moreAppsFile = new File(filePath);
			File tmpFile = new File(filePath + ".tmp");
			FileOutputStream out = new FileOutputStream(tmpFile);
			bufferedOut = new BufferedOutputStream(out);
			// 接收数据
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bufferedOut.write(buffer, 0, len);
			}

			// Closing before the rename flushes the buffer, so the renamed file holds every byte
			// that was received.
			bufferedOut.close();
			is.close();			
			// The old copy is replaced only once the whole response is in, so a failed or broken
			// transfer keeps the previous file.
			if (moreAppsFile.exists()) {
				moreAppsFile.delete();
			}
			tmpFile.renameTo(moreAppsFile);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the streams and the connection when an exception skipped the closes above;
			// close() logs any IOException instead of throwing it.
			close(bufferedOut);
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void getIconsFromServer() {
		// 先获取xml数据
		ParserXmlData parserXmlData = new ParserXmlData(context);
    	// Each map's "icon" value is used both as a name relative to the server folder and as a
    	// file name in the files directory.
    	ArrayList<HashMap<String, String>> moreAppsList = parserXmlData.getMoreAppsList();
		
		for (int i = 0; i < moreAppsList.size(); i++) {
			// 获取icon图标URL
			String iconName = moreAppsList.get(i).get("icon");
			// An IOException on one icon is logged inside getIconFromServer, and the loop then
			// moves on to the next name.
			getIconFromServer(iconName);
		}
	}

	public void getIconFromServer(String iconName) {
		// A null result means the name resolved outside the files directory or could not be made
		// canonical, so nothing is fetched or written.
		File iconFile = getIconFile(iconName);
		if (iconFile == null) {
			return;
		}
		URL imageUrl = null;  
        // The name is appended to the base URL exactly as given, without any encoding.
        String iconURL = MOREAPPS_ICON_URL + iconName;
		try {  
            imageUrl = new URL(iconURL);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();
        }
        
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedOutputStream bufferedOut = null;
        try {  
            conn = (HttpURLConnection) imageUrl  
                    .openConnection();  
            conn.connect();  
            
            is = conn.getInputStream();
            // --------------------------------            
			// Written to a temporary file, which replaces the old icon only when complete.
			File tmpFile = new File(iconFile.getPath() + ".tmp");
			FileOutputStream out = new FileOutputStream(tmpFile);
			bufferedOut = new BufferedOutputStream(out);
			// 接收数据
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bufferedOut.write(buffer, 0, len);
			}

			bufferedOut.close();
			is.close();
			// The old icon is deleted only after the new copy is complete on disk.
			if (iconFile.exists()) {
				iconFile.delete();
			}
			tmpFile.renameTo(iconFile);

        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {
			close(bufferedOut);
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
        }
	}
	
	// 从本地文件加载图标
	public ArrayList<Drawable> getAppIconsFromLocal(ArrayList<HashMap<String, String>> moreAppsList) {
		// The result has one drawable per list entry, in the same order, so positions match the
		// list; a null list gives an empty result.
		ArrayList<Drawable> appIcons = new ArrayList<Drawable>();
		
		if (moreAppsList != null) {
			for (int i=0; i<moreAppsList.size(); i++) {
				String iconName = moreAppsList.get(i).get("icon");
				appIcons.add(getAppIconFromLocal(iconName));
			}
		}
		
		return appIcons;
	}
	
	private Drawable getAppIconFromLocal(String iconName) {
		File iconFile = getIconFile(iconName);
		// 从文件中获取图标，进行圆角处理
		if (iconFile != null && iconFile.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(iconFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// Data that does not decode as an image gives a null bitmap, which also leads to the
			// default icon.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			close(is);
			if (bitmap != null) {
				// 圆角处理
				return new BitmapDrawable(ImageUtil.getRoundedCornerBitmap(bitmap, 10f));
			}
		}
		// 其它情况下为默认图标
		return context.getResources().getDrawable(R.drawable.ic_launcher);
	}

	private File getIconFile(String iconName) {
		try {
			// Both paths are made canonical so that ".." segments and symbolic links are resolved
			// before they are compared; for example, "../shared_prefs/x" resolves outside base and
			// gives null.
			File base = context.getFilesDir().getCanonicalFile();
			File iconFile = new File(base.getPath() + "/" + iconName).getCanonicalFile();
			// Adding the separator stops a sibling such as "files2/a" from matching the prefix
			// "files". It also rejects an empty name, which resolves to base itself.
			if (iconFile.getPath().startsWith(base.getPath() + File.separator)) {
				return iconFile;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Accepts null and logs any failure, so it can be called in a finally block after an earlier
	 * close.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
