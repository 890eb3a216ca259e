package jp.co.cyberagent.adtech;

public class HashMapEXDoubleSupport extends HashMapEXFloatSupport
{
	private static final long serialVersionUID = 1L;

	public String set(long key, double val) {
		return	set(String.format("%d", key), val);
	}
	public String set(int key, double val) {
		return	set(String.format("%d", key), val);
	}
	public String set(String key, double val) {
		// valueOf keeps every digit and a '.' in any locale, e.g. 1.5 becomes "1.5".
		return	put(key, String.valueOf(val));
	}

	public double getDouble(String key)
	{
		return getDouble(key, 0.0f);
	}

	/**
	 * The default value is a float, so a caller narrows a double default to a float.
	 */
	public double getDouble(String key, float defaultVal) {
		if( !containsKey(key)                             ){ return defaultVal; }
		// This null check never triggers, because put stores null values as "".
		if( get(key) == null                              ){ return defaultVal; }
		if( !MathUtil.Parse.isDouble( get(key) )          ){ return defaultVal; }
		return MathUtil.Parse.parseDouble( get(key) );
	}
}
