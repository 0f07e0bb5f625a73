// Stand-in for the outside qzSXMLParser: hands the parsing to the JDK's SAX parser.
package com.qz.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each child element of the root is an item; its own child elements give name -> text.
 */
public class qzSXMLParser extends DefaultHandler {
	public ArrayList<HashMap<String, String>> itemArray = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> item;
	private final StringBuilder text = new StringBuilder();
	private int depth;

	public void parseXml(InputSource is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory.newInstance().newSAXParser().parse(is, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (++depth == 2) {
			item = new HashMap<String, String>();
			itemArray.add(item);
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (depth-- == 3) {
			item.put(qName, text.toString().trim());
		}
	}
}
