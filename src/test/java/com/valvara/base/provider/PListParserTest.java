/*
 * Checks that PListParser turns the body of a plist document into Java values. Arrays become
 * ArrayList, dicts become HashMap keyed by the key text, and string, true, false, integer and real
 * become String, Boolean, Integer and Double. A plist with no body gives a null root, and
 * unsupported or malformed content throws ValvaraException. Every test goes through parse, which
 * wraps a body in the XML declaration, DOCTYPE and plist element and returns the parser's root.
 */
package com.valvara.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valvara.base.util.ValvaraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PListParserTest {

	/**
	 * The bytes are encoded as UTF-8 to agree with the declaration. root is read straight after
	 * construction, so the whole document is parsed by the constructor.
	 */
	private static Object parse(String body) throws ValvaraException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\">" + body + "</plist>";
		return new PListParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).root;
	}

	@Test
	public void readsEveryTypeNestedInArraysAndDicts() throws Exception {
		// This body covers entity decoding (&amp; gives "&"), an empty string giving "" rather
		// than null, the padded integer " 3 " trimmed to 3, and an empty array that still yields a
		// list.
		Object root = parse("<array>\n"
				+ "  <dict>\n"
				+ "    <key>Title</key> <string>Nouns &amp; Verbs</string>\n"
				+ "    <key>Empty</key> <string></string>\n"
				+ "    <key>HasNotes</key> <true/>\n"
				+ "    <key>HasLessons</key> <false/>\n"
				+ "    <key>Level</key> <integer> 3 </integer>\n"
				+ "    <key>Zoom</key> <real>1.5</real>\n"
				+ "    <key>Questions</key> <array><string>1</string><string>2</string></array>\n"
				+ "    <key>None</key> <array/>\n"
				+ "  </dict>\n"
				+ "  <string>last</string>\n"
				+ "</array>");
		ArrayList<?> list = (ArrayList<?>) root;
		assertEquals(2, list.size());
		HashMap<?, ?> dict = (HashMap<?, ?>) list.get(0);
		// There are eight keys, so every key/value pair became one entry and the whitespace
		// between elements added none.
		assertEquals(8, dict.size());
		assertEquals("Nouns & Verbs", dict.get("Title"));
		assertEquals("", dict.get("Empty"));
		assertEquals(Boolean.TRUE, dict.get("HasNotes"));
		assertEquals(Boolean.FALSE, dict.get("HasLessons"));
		assertEquals(Integer.valueOf(3), dict.get("Level"));
		assertEquals(Double.valueOf(1.5), dict.get("Zoom"));
		assertEquals(Arrays.asList("1", "2"), dict.get("Questions"));
		assertEquals(new ArrayList<Object>(), dict.get("None"));
		assertEquals("last", list.get(1));

		assertNull(parse(""));
	}

	@Test
	public void malformedOrUnknownContentThrowsValvaraException() {
		// The three bodies are a date element, a dict value with no key before it, and a string
		// element left unclosed.
		for (String body : new String[] { "<date>2020-01-01T00:00:00Z</date>", "<dict><string>no key</string></dict>",
				"<array><string>open</array>" }) {
			try {
				parse(body);
				// fail throws an AssertionError, which is not a ValvaraException, so it escapes
				// the catch and the test fails.
				fail("parsed " + body);
			} catch (ValvaraException expected) {
			}
		}
	}
}
