/*
 * Checks the two jobs of ParserXmlData. The first is reading the more-apps list from the files dir
 * into one map per app element, in document order. The second is walking the served station
 * directory into the database: each folder row is inserted and its own XML is walked at once,
 * before the next sibling.
 */
package com.pelvivel.radio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.pelvivel.radio.database.RadioSQL;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class ParserXmlDataTest {
	@Test
	public void moreAppsListIsReadFromTheFilesDirInOrder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ParserXmlData parser = new ParserXmlData(context);
		// With no list file present the result is empty, not null.
		assertTrue(parser.getMoreAppsList().isEmpty());

		FileWriter writer = new FileWriter(new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE));
		// Each <app> becomes one map keyed by its child element names, name and icon.
		writer.write("<apps><app><name>One</name><icon>1.png</icon></app>"
				+ "<app><name>Two</name><icon>2.png</icon></app></apps>");
		writer.close();
		ArrayList<HashMap<String, String>> list = parser.getMoreAppsList();
		assertEquals(2, list.size());
		assertEquals("One", list.get(0).get("name"));
		assertEquals("2.png", list.get(1).get("icon"));
	}

	@Test
	public void directoryIsWalkedIntoTheDatabase() throws Exception {
		RadioServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// The walk starts at Root.xml and follows each folder's XML file.
		new ParserXmlData(context).parserAllXml();

		// Devotional.xml is not on the server: its folder row stays, with no rows of its own.
		RadioSQL radioSQL = new RadioSQL(context, "radio");
		// Ordering by _id gives insertion order, which shows the order of the walk.
		Cursor cursor = radioSQL.getReadableDatabase().rawQuery(
				"SELECT name, type, belongurl FROM radio ORDER BY _id", null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0)).append(',').append(cursor.getString(1)).append(',')
					.append(cursor.getString(2)).append(';');
		}
		cursor.close();
		radioSQL.close();
		// Depth-first trace: Root lists Film, so Film.xml is read next and lists Classics, whose
		// Classics.xml yields Purani Jeans. Only then does Film.xml's next entry, Filmy FM,
		// follow, before Root's Devotional and Vividh Bharati. belongurl is the file each row was
		// listed in.
		assertEquals("Film,0,Root.xml;Classics,0,Film.xml;Purani Jeans,1,Classics.xml;"
				+ "Filmy FM,1,Film.xml;Devotional,0,Root.xml;Vividh Bharati,1,Root.xml;", rows.toString());
	}
}
