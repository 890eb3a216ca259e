/*
 * Stores booleans as the text "true" or "false" and reads them back.
 */
package jp.co.cyberagent.adtech;

public class HashMapEXBooleanSupport extends HashMapEXDoubleSupport
{
	private static final long serialVersionUID = 1L;

	public boolean getBoolean(int key) {
	    return getBoolean(String.format("%d", key));
	}

	public boolean getBoolean(String key) {
		return	getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultVal) {

	    // A present key is true for the text "true" or when getInteger gives non-zero. Otherwise
	    // it is false, and a missing key returns defaultVal.
	    if(containsKey(key)){
	        String bool = getString(key);
	        if(bool.equals("true")){
	            return true;
	        }else if(getInteger(key) != 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
	    
	    return defaultVal;
	}

	public String set(long key, boolean val) {
	    return	set(String.format("%d", key), val);
	}
	public String set(String key, boolean val) {
		return	put(key, val ? "true" : "false");
	}

	public String set(int key, boolean val) {
	    return	set(String.format("%d", key), val);
	}
}
