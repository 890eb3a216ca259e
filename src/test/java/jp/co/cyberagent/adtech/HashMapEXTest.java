/*
 * Checks HashMapEX under Robolectric: its typed getters and their fallbacks, conversion to and
 * from JSON, merging, copying to a Bundle and from an Intent, reading an XML pull parser, and
 * building a query string. Each test builds its own maps, so the tests share no state.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Xml;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class HashMapEXTest {

	/**
	 * Values go in through set and come back through the typed getters. The assertions pin the
	 * conversions: a float reads back as the text "1.5", and a boolean read as a float gives 0.
	 * "TRUE" reads as false while "1" reads as true. A missing key gives the default passed in, or
	 * null for bytes.
	 */
	@Test
	public void typedValues() {
		HashMapEX map = new HashMapEX();
		map.set("i", 42);
		map.set("f", 1.5f);
		map.set("d", 2.25);
		map.set("tiny", 1e-7);
		map.set("b", true);
		map.set("bytes", new byte[] {0, 1, (byte)0xff});
		map.set("up", "TRUE");
		map.set("one", "1");
		// put stores a raw null under a present key; empty() treats it like a missing key, and
		// getString turns it into "".
		map.put("nul", null);
		assertEquals(42, map.getInteger("i"));
		assertEquals("1.5", map.getString("f"));
		assertEquals(1.5f, map.getFloat("f"), 0f);
		assertEquals(2.25, map.getDouble("d"), 0.0);
		// The tiny double must come back exactly, with a delta of 0, so any conversion that loses
		// small magnitudes fails here.
		assertEquals(1e-7, map.getDouble("tiny"), 0.0);
		assertEquals(7f, map.getFloat("missing", 7f), 0f);
		assertEquals(0f, map.getFloat("b"), 0f);
		assertTrue(map.getBoolean("b"));
		assertFalse(map.getBoolean("up"));
		assertTrue(map.getBoolean("one"));
		assertTrue(map.getBoolean("missing", true));
		assertArrayEquals(new byte[] {0, 1, (byte)0xff}, map.getByteArray("bytes"));
		assertNull(map.getByteArray("missing"));
		assertTrue(map.empty("nul"));
		assertTrue(map.empty("missing"));
		assertFalse(map.empty("i"));
		assertEquals("", map.getString("nul"));
	}

	/**
	 * getJSON writes the number 1 as the string "1", and the map rebuilt from that JSON still
	 * compares equal to the original. getHashMapEX on a plain value gives null.
	 */
	@Test
	public void jsonRoundTripMergeAndBundle() throws Exception {
		HashMapEX inner = new HashMapEX("k", "v");
		HashMapEX map = new HashMapEX("a", 1);
		map.set("inner", inner);
		HashMapEX back = new HashMapEX(map.getJSON());
		assertEquals(map, back);
		assertEquals("v", back.getHashMapEX("inner").getString("k"));
		assertNull(back.getHashMapEX("a"));
		assertEquals("{\"a\":\"1\",\"inner\":{\"k\":\"v\"}}", map.getJSON());
		// A JSON array becomes a map keyed by each element's index as text, and an object element
		// becomes a nested map.
		HashMapEX array = new HashMapEX(new JSONArray("[\"x\",{\"y\":2}]"));
		assertArrayEquals(new String[] {"0", "1"}, array.getKeys());
		assertEquals(2, array.getHashMapEX("1").getInteger("y"));
		// Text that is not JSON gives an empty map instead of an exception.
		assertTrue(new HashMapEX("not json").isEmpty());

		// merge builds a new map: for the shared key "a" the second map's value wins, and the
		// first map keeps its own "1".
		HashMapEX merged = HashMapEX.merge(map, new HashMapEX("a", "2"));
		assertEquals("2", merged.getString("a"));
		assertEquals("1", map.getString("a"));
		assertArrayEquals(new String[] {"a", "inner"}, merged.getKeys());
		// With null as the first argument, merge gives a map equal to the second.
		assertEquals(merged, HashMapEX.merge(null, merged));
		Bundle bundle = merged.getBundle();
		assertEquals("2", bundle.getString("a"));
		// Intent extras become entries, and the int extra still reads back as an int.
		Intent intent = new Intent().putExtra("n", 3).putExtra("s", "t");
		HashMapEX fromIntent = new HashMapEX(intent);
		assertEquals(3, fromIntent.getInteger("n"));
		assertEquals("t", fromIntent.getString("s"));
	}

	@Test
	public void xmlFromParser() throws Exception {
		// The Android XML parser is wrapped in a dynamic proxy so it can be passed where an
		// XmlResourceParser is required. Each call is forwarded by name and parameter types to the
		// matching XmlPullParser method, so only methods that XmlPullParser declares can be used.
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(
			"<root id=\"r\"><item n=\"1\">a</item><item n=\"2\"/><item n=\"3\"/><one>x</one></root>"));
		XmlResourceParser xml = (XmlResourceParser)Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {XmlResourceParser.class},
			(proxy, method, args) -> XmlPullParser.class
				.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
		// The root element is nested under its tag name. Attributes become keys, and element text
		// is stored under ".".
		HashMapEX root = new HashMapEX(xml).getHashMapEX("root");
		assertEquals("r", root.getString("id"));
		assertEquals("x", root.getHashMapEX("one").getString("."));
		// For the repeated element, plain "item" holds the first one, "item#0" to "item#2" hold
		// each occurrence, and "item.count" holds how many there are, 3. No "item#3" exists.
		assertEquals("a", root.getHashMapEX("item").getString("."));
		assertEquals("1", root.getHashMapEX("item#0").getString("n"));
		assertEquals("2", root.getHashMapEX("item#1").getString("n"));
		assertEquals("3", root.getHashMapEX("item#2").getString("n"));
		assertEquals(3, root.getInteger("item.count"));
		assertFalse(root.has("item#3"));
	}

	@Test
	public void query() {
		HashMapEX map = new HashMapEX("q", "a b&c");
		map.set("n", 5);
		// With true, the value is URL-encoded: the space becomes + and the & becomes %26. With
		// false, it is joined raw, so the & inside the value looks like a separator. An empty map
		// gives "".
		assertEquals("q=a+b%26c&n=5", map.getQuery(true));
		assertEquals("q=a b&c&n=5", map.getQuery(false));
		assertEquals("", new HashMapEX().getQuery(true));
	}
}
