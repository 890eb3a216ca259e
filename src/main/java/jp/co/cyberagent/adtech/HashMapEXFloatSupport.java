/*
 * Stores floats as their String.valueOf text and reads them back. getFloat returns a default when
 * the key is missing, holds null, or its value fails MathUtil.Parse.isFloat.
 */
package jp.co.cyberagent.adtech;

public class HashMapEXFloatSupport extends HashMapEXIntegerSupport
{
	private static final long serialVersionUID = 1L;

	public String set(long key, float val) {
		return	set(String.format("%d", key), val);
	}

	public String set(String key, float val) {
		// valueOf keeps every digit and a '.' in any locale, so getFloat reads the value back.
		return	put(key, String.valueOf(val));
	}

	public float getFloat(int key) {
		return	getFloat(String.format("%d", key));
	}

	public float getFloat(String key) {
		return getFloat(key, 0.0f);
	}

	public float getFloat(String key, float defaultVal) {
		// The checks run in this order so that parseFloat only ever sees text that isFloat
		// accepted.
		if( !containsKey(key)                             ){ return defaultVal; }
		if( get(key) == null                              ){ return defaultVal; }
		if( !MathUtil.Parse.isFloat( get(key) )          ){ return defaultVal; }
		return MathUtil.Parse.parseFloat( get(key) );
	}

	public String set(int key, float val) {
		return	set(String.format("%d", key), val);
	}
}
