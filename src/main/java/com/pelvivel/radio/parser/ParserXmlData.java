/*
 * Builds the radio directory by fetching XML files, decrypting them, parsing them into lists of
 * string maps and inserting each entry into RadioSQL. Also parses the More Apps XML from a string
 * or from the saved local file. parserAllXml starts at "Root.xml", and saveDataToDatabase walks
 * depth-first: a type "0" entry is stored, then its "accessurl" is fetched and walked; a type "1"
 * entry is only stored. The radioSQL field is opened and closed inside parserAllXml, so the walk
 * works only within that call.
 */
package com.pelvivel.radio.parser;

import android.content.Context;
import android.os.Message;

import com.pelvivel.radio.database.RadioSQL;
import com.qz.utils.qzSXMLParser;
import com.qz.utils.qzbf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParserXmlData {
	public static final String MOREAPPS_XML_FILE = "moreapps.xml";
	private Context context;
	private ShareHttpData shareHttpData;
	private RadioSQL radioSQL;
	
	Message message;
	boolean isRootURL;
	
	static
	{
		// Runs once, when the class is first loaded and before any constructor; if the library
		// cannot be loaded, an UnsatisfiedLinkError is thrown at that point.
		System.loadLibrary("QZBF");
	}

	public ParserXmlData(Context context) {
		this.context = context;
	}
	
	public void parserAllXml() {
		radioSQL = new RadioSQL(context, "radio");
		// 从根文件开始
		String Root = "Root.xml";
		try {
			saveDataToDatabase(getListMessages(Root), Root);
		} finally {
			// The finally block closes the database even when the walk throws.
			radioSQL.close();
		}
	}

	private ArrayList<HashMap<String, String>> getListMessages(String contentURL) {
		// Stays empty when contentURL is null or empty.
		ArrayList<HashMap<String, String>> itemArray = new ArrayList<HashMap<String, String>>();

		// 只格式化accessURL所指向的地址，即每个XML里面的accessURL
		if (contentURL != null && !contentURL.equals("")) {
			// A new ShareHttpData replaces the field on each call, recursive calls included.
			shareHttpData = new ShareHttpData(context);
			String key = "KEY_PLACEHOLDER";
			String encryptedXml = shareHttpData.getHttpData(contentURL);
			// 解密获取的数据
			String xml = new qzbf().decEncOP(encryptedXml, key, 1, 0);
			// xml解析类对象
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			qzSXMLParser tmpXMLParse = new qzSXMLParser();

			// parse
			try {
				// Parse errors are only logged, and whatever the parser's itemArray holds is
				// returned as it stands.
				tmpXMLParse.parseXml(is);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			itemArray = tmpXMLParse.itemArray;
		}

		return itemArray;
	}

	// 以文件目录来解析，type为0时继续遍历
	private void saveDataToDatabase(ArrayList<HashMap<String, String>> itemArray, String belongURL) {
		for (int i = 0; i < itemArray.size(); i++) {
			HashMap<String, String> item = itemArray.get(i);
			String type = item.get("type");
			// 初始item.get("type")可能会失败，不用判断，直接break即可
			if (type == null) {
				// A missing type ends the rest of this list, not just this item; for example,
				// items typed "1", null, "1" store only the first.
				break;
			}

			if (type.equals("0")) {// 如果是文件目录，则插入数据库，同时继续遍历accessURL
				// belongURL records the list this entry came from, so each row points to its
				// parent file.
				radioSQL.insert(item, "0", "0", belongURL);
				String accessURL = item.get("accessurl");
				// 递归遍历XML
				saveDataToDatabase(getListMessages(accessURL), accessURL);
			} else if (type.equals("1")) {// 如果是数据文件，则插入到数据库即可
				// Entries with any type other than "0" or "1" are skipped.
				radioSQL.insert(item, "0", "0", belongURL);
			}
		}
	}
	
	// 从网上获取的字符串进行解析
	public ArrayList<HashMap<String, String>> getMoreAppsList(String moreAppsXml) {
		// xml解析类对象
		StringReader sr = new StringReader(moreAppsXml);
		InputSource is = new InputSource(sr);
		qzSXMLParser tmpXMLParse = new qzSXMLParser();

		// parse
		try {
			tmpXMLParse.parseXml(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the parser's list even when parsing failed.
		return tmpXMLParse.itemArray;
	}
	
	// 从本地文件解析More Apps的XML
	public ArrayList<HashMap<String, String>> getMoreAppsList() {
		ArrayList<HashMap<String, String>> moreAppList;
		// 从XML文件解析
		File path = context.getFilesDir();
		String filePath = path + "/" + MOREAPPS_XML_FILE;
		File xmlFile = new File(filePath);
		// 文件不存在
		if (!xmlFile.exists()) {
			moreAppList = new ArrayList<HashMap<String,String>>();
		} else {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(xmlFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// xml解析类对象
			InputSource is = new InputSource(fis);
			qzSXMLParser tmpXMLParse = new qzSXMLParser();

			// parse
			try {
				tmpXMLParse.parseXml(is);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The stream is already closed here, and the parsed items stay in the parser's
			// itemArray.
			moreAppList = tmpXMLParse.itemArray;
		}

		return moreAppList;
	}
}
