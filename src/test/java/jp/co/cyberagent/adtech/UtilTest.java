/*
 * Pins edge cases of StringUtil, ArrayUtil, DateUtil, FileUtil and Hash with small fixed inputs.
 * Only dateRules changes shared state, the default time zone, and it sets it back at the end.
 * fileRules works in its own temporary directory and deletes it afterward.
 */
package jp.co.cyberagent.adtech;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void stringRules() {
		// A negative start counts from the end, so -2 on "hello" gives "lo". A length past the end
		// is clamped, and a start past the end gives "".
		assertEquals("lo", StringUtil.substr("hello", -2));
		assertEquals("lo", StringUtil.substr("hello", 3, 10));
		assertEquals("", StringUtil.substr("hello", 6, 1));
		assertEquals(2, StringUtil.substr_count("abab", "ab"));
		// A null string gives -1 rather than 0.
		assertEquals(-1, StringUtil.substr_count(null, "ab"));
		assertEquals("user_id", StringUtil.toUnderScore("userID"));
		// strimwidth keeps 3 characters from index 0 and appends the marker. "ab" already fits, so
		// it comes back without the marker.
		assertEquals("abc\u2026", StringUtil.strimwidth("abcdef", 0, 3, "\u2026"));
		assertEquals("ab", StringUtil.strimwidth("ab", 1, 3, "\u2026"));
		// Every & is escaped, so an existing entity is escaped again.
		assertEquals("&amp;lt;&lt;", StringUtil.sanitize("&lt;<"));
		assertEquals(2, StringUtil.indexOf("xxab".getBytes(), "ab".getBytes()));
		assertEquals(-1, StringUtil.indexOf("ab".getBytes(), "abc".getBytes()));
		assertEquals("Ab", StringUtil.ucfirst("ab"));
		assertEquals("a b&", StringUtil.urldecode(StringUtil.urlencode("a b&")));
		// When the argument does not match the pattern, the pattern comes back unchanged instead
		// of an exception.
		assertEquals("%d", StringUtil.format("%d", "x"));
		assertTrue(StringUtil.emptyOR("a", new String[0]));
		// A single space does not count as empty, and an index at the length gives "".
		assertFalse(StringUtil.empty(" "));
		assertEquals("", StringUtil.stringAt("abc", 3));
	}

	@Test
	public void arrayRules() {
		// slice(from, to) leaves out the end index, so 3..5 of {1,2,3,4,5} gives {4,5}. The
		// one-argument form runs to the end.
		assertArrayEquals(new byte[] {4, 5}, ArrayUtil.slice(new byte[] {1, 2, 3, 4, 5}, 3, 5));
		assertArrayEquals(new byte[] {2, 3, 4, 5}, ArrayUtil.slice(new byte[] {1, 2, 3, 4, 5}, 1));
		// A zero-length range gives null, while a start past the end gives an empty array.
		assertNull(ArrayUtil.slice(new byte[] {1}, 0, 0));
		assertEquals(0, ArrayUtil.slice(new byte[] {1}, 3, 1).length);
		assertEquals("a,b", ArrayUtil.join(",", new String[] {"a", "b"}));
		assertEquals("ab", ArrayUtil.join(null, new String[] {"a", "b"}));
		// uniq keeps the first occurrence of each value, in order.
		assertArrayEquals(new String[] {"b", "a"}, ArrayUtil.uniq(new String[] {"b", "a", "b"}));
		byte[] one = {1};
		// With a null first argument, concat returns the other array itself.
		assertSame(one, ArrayUtil.concat(null, one));
		assertArrayEquals(new byte[] {1, 2, 3}, ArrayUtil.concat(one, new byte[] {2}, new byte[] {3}));
		assertTrue(ArrayUtil.has(new String[] {"a"}, 0));
		assertFalse(ArrayUtil.has(new String[] {"a"}, 1));
		assertNull(ArrayUtil.objectAt(new String[] {"a"}, -1));
	}

	@Test
	public void dateRules() {
		TimeZone zone = TimeZone.getDefault();
		// Parsing uses the default time zone, so the zone is fixed here to make the epoch value
		// exact.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		// The same local time written with slashes, with dashes, and as bare digits gives one
		// epoch second. Text that cannot be parsed gives -1.
		long t = DateUtil.strtotime("2017/03/04 05:06:07");
		assertEquals(1488571567L, t);
		assertEquals(t, DateUtil.strtotime("2017-03-04 05:06:07"));
		assertEquals(t, DateUtil.strtotime("20170304050607"));
		assertEquals(-1, DateUtil.strtotime("yesterday"));
		// getDateMillis takes milliseconds and drops the 999 ms remainder, so it prints the same
		// second.
		assertEquals("2017/03/04 05:06:07", DateUtil.getDateMillis(t * 1000 + 999));
		assertEquals(3, DateUtil.getMonth(t));
		assertEquals(5, DateUtil.getHour(t));
		// A second in the past has timed out, and a minute ahead in milliseconds has not.
		assertTrue(DateUtil.isTimeout(DateUtil.unixtime() - 1));
		assertFalse(DateUtil.isTimeoutMillis(DateUtil.unixtimeMillis() + 60000));
		TimeZone.setDefault(zone);
	}

	@Test
	public void fileRules() throws Exception {
		File dir = Files.createTempDirectory("adtech").toFile();
		File empty = new File(dir, "empty.txt");
		File full = new File(dir, "full.log");
		empty.createNewFile();
		Files.write(full.toPath(), "x".getBytes());
		assertTrue(FileUtil.isDir(dir) && !FileUtil.isDir((String)null));
		assertTrue(FileUtil.isFile(full) && !FileUtil.isFile(dir));
		// A missing file counts as empty, just like a zero-byte file.
		assertTrue(FileUtil.isEmpty(empty) && FileUtil.isEmpty(new File(dir, "none")));
		assertFalse(FileUtil.isEmpty(full));
		assertEquals(-1, FileUtil.getLastModified((File)null));
		File[] logs = FileUtil.listFiles(dir, f -> f.getName().endsWith(".log"));
		assertArrayEquals(new File[] {full}, logs);
		// listFiles on a regular file gives null. empty() is true for a null array but false for a
		// zero-length one.
		assertNull(FileUtil.listFiles(full, null));
		assertTrue(FileUtil.empty((File[])null) && !FileUtil.empty(new File[0]));
		full.delete();
		empty.delete();
		dir.delete();
	}

	@Test
	public void hashRules() {
		// md5String gives lowercase hex, and an int is hashed as its decimal text.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hash.md5String("abc"));
		assertEquals(Hash.md5String("7"), Hash.md5String(7));
		assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
			Hash.toString(Hash.HmacSHA1("The quick brown fox jumps over the lazy dog", "key")));
		// Each byte is padded to two lowercase hex digits: 0 gives 00, 10 gives 0a, 255 gives ff.
		assertEquals("000aff", Hash.toString(new byte[] {0, 10, (byte)255}));
		// An empty string gives null, but an empty byte array throws IllegalArgumentException.
		assertNull(Hash.md5(""));
		assertNull(Hash.md5String(""));
		try {
			Hash.md5(new byte[0]);
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
