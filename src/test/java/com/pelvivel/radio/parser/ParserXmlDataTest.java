package com.pelvivel.radio.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserXmlDataTest {
	@Test
	public void moreAppsListIsReadFromTheFilesDirInOrder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ParserXmlData parser = new ParserXmlData(context);
		assertTrue(parser.getMoreAppsList().isEmpty());

		FileWriter writer = new FileWriter(new File(context.getFilesDir(), ParserXmlData.MOREAPPS_XML_FILE));
		writer.write("<apps><app><name>One</name><icon>1.png</icon></app>"
				+ "<app><name>Two</name><icon>2.png</icon></app></apps>");
		writer.close();
		ArrayList<HashMap<String, String>> list = parser.getMoreAppsList();
		assertEquals(2, list.size());
		assertEquals("One", list.get(0).get("name"));
		assertEquals("2.png", list.get(1).get("icon"));
	}
}
