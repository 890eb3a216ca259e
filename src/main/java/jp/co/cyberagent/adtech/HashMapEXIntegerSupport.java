package jp.co.cyberagent.adtech;

public class HashMapEXIntegerSupport extends HashMapEXBase
{
	private static final long serialVersionUID = 1L;

	public String getString(String key) {
		return	getString(key, null);
	}

	public String getString(String key, String defaultVal) {
		// A missing key gives the default; a present key always has a non-null value.
		return	containsKey(key) ? get(key) : defaultVal;
	}

	public String set(String key, String val) {
		return	put(key, val);
	}

	public String set(int key, String val) {
		return	put(key, val);
	}

	public String set(String key, int val) {
		// Numbers are stored as decimal text, e.g. 42 as "42", which getInteger parses back.
		return	put(key, String.format("%d", val));
	}

	public String set(String key, long val) {
		return	put(key, String.format("%d", val));
	}

	/**
	 * Values outside int range, such as a large long stored by set(String, long), also give 0.
	 */
	public int getInteger(String key) {
		// A missing key or text that is not a whole number, such as "1.5" or "true", gives 0.
		try{
			return	Integer.parseInt(get(key));
		}catch( Exception e ){
			return	0;
		}
	}
}
