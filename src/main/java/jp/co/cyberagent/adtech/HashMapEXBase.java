/*
 * Provides the base of the map hierarchy: an insertion-ordered map of strings. Its put turns a
 * null value into the empty string, so values stored through put are never null. Int keys are
 * stored as their decimal text.
 */
package jp.co.cyberagent.adtech;

import java.util.LinkedHashMap;

public class HashMapEXBase extends LinkedHashMap<String, String>
{
	private static final long serialVersionUID = 1L;

	public String[] getKeys(){
		return	keySet().toArray(new String[0]);
	}

	public String[] getValues(){
		return	values().toArray(new String[0]);
	}

	public boolean has(int key){
		return	has(String.format("%d", key));
	}

	public boolean has(String key)
	{
		if( key == null ){
			return	false;
		}
		return	super.containsKey(key);
	}

	public String put(int key, String val) {
		return	put(String.format("%d", key), val);
	}

	@Override
	public String put(String key, String val)
	{
		return	super.put(key,	val == null ? "" : val);
	}

	public String remove(int key) {
		return	super.remove(String.format("%d", key));
	}

	public HashMapEX copy(){
		return	new HashMapEX(this);
	}
}
