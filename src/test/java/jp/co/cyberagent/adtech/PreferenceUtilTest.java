/*
 * Checks how PreferenceUtil stores values and converts them between types, and how Config defaults
 * keep a first value, using the Robolectric application's preferences. Before each test,
 * Resource.initialize is given the application.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;

import jp.co.cyberagent.adtech.net.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

	@Before
	public void setUp() {
		Resource.initialize(RuntimeEnvironment.getApplication());
	}

	@Test
	public void storesAndConvertsTypes() {
		// Each value is read back under other types. The int 5 reads as the text "5", the text
		// "42" as 42, and the float 2^35 as the long 34359738368. -2.9 truncates toward zero to
		// -2, and true reads as 1.
		assertTrue(PreferenceUtil.set("int", 5));
		assertTrue(PreferenceUtil.set("text", "42"));
		assertTrue(PreferenceUtil.set("long", 1L << 40));
		assertTrue(PreferenceUtil.set("big", (float)(1L << 35)));
		assertTrue(PreferenceUtil.set("frac", -2.9f));
		assertTrue(PreferenceUtil.set("flag", true));
		// A null string is not stored, and set returns false for it.
		assertFalse(PreferenceUtil.set("none", (String)null));
		assertEquals("5", PreferenceUtil.getString("int"));
		assertEquals(42, PreferenceUtil.getInt("text"));
		assertEquals(42L, PreferenceUtil.getLong("text"));
		assertEquals(1L << 35, PreferenceUtil.getLong("big"));
		assertEquals(-2, PreferenceUtil.getInt("frac"));
		assertEquals(1, PreferenceUtil.getInt("flag"));
		assertEquals(1L, PreferenceUtil.getLong("flag"));
		// 1L << 40 is written as the decimal text 1099511627776.
		assertEquals("1099511627776", PreferenceUtil.getString("long"));
		assertEquals("true", PreferenceUtil.getString("flag"));
		assertEquals(7, PreferenceUtil.getInt("missing", 7));
		assertNull(PreferenceUtil.getString("missing"));
		// isString reports the type that was stored, not whether the value can be read as text.
		assertTrue(PreferenceUtil.isString("text") && !PreferenceUtil.isString("int"));
		// Text that is not a number gives the default.
		PreferenceUtil.set("word", "abc");
		assertEquals(7, PreferenceUtil.getInt("word", 7));
		assertEquals(8L, PreferenceUtil.getLong("word", 8L));
		assertEquals(0f, PreferenceUtil.getFloat("word"), 0f);
	}

	@Test
	public void hashMapAndConfig() {
		HashMapEX data = new HashMapEX("a", "1");
		data.set("n", new HashMapEX("k", "v"));
		// A map with a nested map is stored under one key and reads back equal.
		assertTrue(PreferenceUtil.set("map", data));
		assertEquals(data, PreferenceUtil.getHashMapEX("map"));
		HashMapEX fallback = new HashMapEX();
		// For a missing key, the very fallback object is returned, not a copy.
		assertSame(fallback, PreferenceUtil.getHashMapEX("missing", fallback));
		// An array of maps reads back as one map keyed by index, so "1" is the second element.
		PreferenceUtil.set("list", new HashMapEX[] {new HashMapEX("x", "1"), new HashMapEX("y", "2")});
		assertEquals("2", PreferenceUtil.getHashMapEX("list").getHashMapEX("1").getString("y"));
		// The keyless set stores "typed" under its own key, and the keyless getHashMapEX returns
		// that entry along with "count".
		PreferenceUtil.set(new HashMapEX("typed", 3));
		PreferenceUtil.set("count", 9);
		HashMapEX all = PreferenceUtil.getHashMapEX();
		assertEquals("3", all.getString("typed"));
		assertEquals(9, all.getInteger("count"));

		// setDefault returns true even when a value already exists, but the first value stays: 10
		// over 20, and false over true.
		assertTrue(Config.setDefault("gps", 10));
		assertTrue(Config.setDefault("gps", 20));
		assertEquals(10, Config.getInt("gps"));
		assertTrue(Config.setDefault("on", false));
		assertTrue(Config.setDefault("on", true));
		assertFalse(Config.getBoolean("on"));
		Config.setDefault("rate", 1.5f);
		assertEquals(1.5f, Config.getFloat("rate"), 0f);
		// The float default 1.5 reads back as the long 1. An absent key gives the default passed
		// in.
		assertEquals(1L, Config.getLong("rate"));
		assertEquals(100L, Config.getLong("absent", 100));
	}
}
