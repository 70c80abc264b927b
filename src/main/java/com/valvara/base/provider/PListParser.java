package com.valvara.base.provider;

import android.util.Xml;

import com.valvara.base.util.ValvaraException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an Apple property list in XML form. An array becomes an {@link ArrayList}, a dict a
 * {@link HashMap} keyed by its key strings, a string a String, true and false a Boolean, an
 * integer an Integer and a real a Double. The document type declaration is skipped, so the
 * Apple DTD is never fetched.
 */
public class PListParser {

	/**
	 * The value directly inside the plist element, or null when the plist is empty.
	 */
	public Object root;

	/**
	 * Parses the whole stream at once. The stream is left open for the caller to close.
	 * 
	 * @param inputStream : plist file contents
	 * @throws ValvaraException : when the stream cannot be read or is not a valid plist
	 */
	public PListParser(InputStream inputStream) throws ValvaraException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, null);
			// next(), which nextTag uses, does not report the XML declaration or the DOCTYPE, so
			// the first tag reached must be plist.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "plist");
			// An empty plist puts the parser on the plist end tag, and root stays null.
			if (parser.nextTag() == XmlPullParser.START_TAG) {
				root = parseValue(parser);
			}
		} catch (XmlPullParserException e) {
			throw new ValvaraException("Error while parsing plist ", e);
		} catch (IOException e) {
			throw new ValvaraException("Error while reading plist ", e);
		}
	}

	/**
	 * Reads the value whose start tag the parser is on and leaves the parser on its end tag.
	 */
	private Object parseValue(XmlPullParser parser) throws XmlPullParserException, IOException {
		String name = parser.getName();
		if (name.equals("array")) {
			ArrayList<Object> list = new ArrayList<Object>();
			// END_TAG here is the array's own closing tag; an empty array gives an empty list.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				list.add(parseValue(parser));
			}
			return list;
		} else if (name.equals("dict")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				// Every dict entry must start with a key element, or require throws.
				parser.require(XmlPullParser.START_TAG, null, "key");
				String key = parser.nextText();
				// Moves from the key's end tag to the start tag of its value.
				parser.nextTag();
				// A repeated key keeps the last value.
				map.put(key, parseValue(parser));
			}
			return map;
		} else if (name.equals("string")) {
			// nextText leaves the parser on the end tag of string, as parseValue requires.
			return parser.nextText();
		} else if (name.equals("true") || name.equals("false")) {
			// true and false are empty elements; this moves onto their end tag.
			parser.nextTag();
			return Boolean.valueOf(name.equals("true"));
		} else if (name.equals("integer")) {
			// Only values in the int range parse; for example 3000000000 throws
			// NumberFormatException.
			return Integer.valueOf(parser.nextText().trim());
		} else if (name.equals("real")) {
			return Double.valueOf(parser.nextText().trim());
		}
		// Elements such as date or data stop the parsing; the constructor turns this into a
		// ValvaraException.
		throw new XmlPullParserException("Unsupported plist element " + name, parser, null);
	}
}
