/*
 * Extends a map whose values are all strings with nested maps, JSON import and export, and query
 * strings. A nested map is stored as its JSON text. setJSON parses text and passes an object or
 * array to the matching set overload. That overload hands each member to setJSONValue, which wraps
 * nested objects and arrays in a new HashMapEX and stores scalars as text.
 */
package jp.co.cyberagent.adtech;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HashMapEXHashMapSupport extends HashMapEXBooleanSupport
{
	private static final long serialVersionUID = 1L;

	public String set(String key, HashMapEX val) {
		// A nested map is kept as its JSON text, and getHashMapEX parses it back.
		return	put(key, val == null ? null : val.getJSON());
	}

	public String set(int key, HashMapEX val) {
		return	set(String.format("%d", key), val);
	}

	/**
	 * Anything that does not parse as a JSON object answers false, including a JSON array's text
	 * such as "[1]".
	 */
	public boolean isHashMapEX(String key) {
		try{
			new JSONObject(get(key));
			return	true;
		}catch( Exception e ){
			return	false;
		}
	}

	public HashMapEX getHashMapEX(String key) {
		return	isHashMapEX(key) ? new HashMapEX(getString(key)) : null;
	}

	/**
	 * Scalars are written as JSON strings, so a number imported as 5 is written back as "5".
	 */
	public String getJSON() {
		JSONObject	json	= new JSONObject();
		try{
			for( String key : getKeys() ){
				// Nested maps become JSON objects, every other value stays a string.
				json.put(key, isHashMapEX(key) ? new JSONObject(get(key)) : get(key));
			}
		}catch( Exception e ){
			Logger.error(this, "getJSON", "failed to build json.");
		}
		return	json.toString();
	}

	public boolean setJSON(String text) {
		try{
			// nextValue accepts any JSON value, so a top-level number, string or literal falls
			// through to the error and returns false.
			Object	json	= new JSONTokener(text).nextValue();
			if( json instanceof JSONObject ){
				return	set((JSONObject)json);
			}else if( json instanceof JSONArray ){
				return	set((JSONArray)json);
			}
		}catch( Exception e ){
			;
		}
		Logger.error(this, "setJSON", "text is not json.");
		return	false;
	}

	public boolean set(JSONObject json) {
		if( json == null ){
			return	false;
		}
		JSONArray	names	= json.names();
		// names() is null for an empty object; the loop condition covers that case, and the result
		// is still true.
		for( int i = 0; names != null && i < names.length(); i ++ ){
			String	key	= names.optString(i);
			setJSONValue(key, json.opt(key));
		}
		return	true;
	}

	public boolean set(JSONArray json) {
		if( json == null ){
			return	false;
		}
		// Elements are keyed by their indices "0", "1", … like the String[] constructor does.
		for( int i = 0; i < json.length(); i ++ ){
			setJSONValue(String.format("%d", i), json.opt(i));
		}
		return	true;
	}

	private void setJSONValue(String key, Object val) {
		if( val instanceof JSONObject ){
			set(key, new HashMapEX((JSONObject)val));
		}else if( val instanceof JSONArray ){
			set(key, new HashMapEX((JSONArray)val));
		}else{
			// Scalars keep only their text form, so true becomes "true" and a JSON null becomes
			// "null".
			put(key, String.valueOf(val));
		}
	}

	/**
	 * Pairs are joined in getKeys order, for example "a=1&b=x"; with urlencode false, an "&" or
	 * "=" inside a key or value goes in unchanged.
	 */
	public String getQuery(boolean urlencode) {
		StringBuilder	query	= new StringBuilder();
		for( String key : getKeys() ){
			if( query.length() != 0 ){
				query.append("&");
			}
			query.append(urlencode ? StringUtil.urlencode(key)		: key		);
			query.append("=");
			query.append(urlencode ? StringUtil.urlencode(get(key))	: get(key)	);
		}
		return	query.toString();
	}
}
