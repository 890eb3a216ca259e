/*
 * Adds emptiness checks for the whole map and for a key whose getString value, defaulting to "",
 * passes StringUtil.empty.
 */
package jp.co.cyberagent.adtech;

public class HashMapEXEmptySupport extends HashMapEXIntentSupport
{
	private static final long serialVersionUID = 1L;

	public boolean empty()
	{
		return	size() == 0;
	}

	public boolean empty(int key) {
		return	empty(String.format("%d",  key));
	}

	public boolean empty(String key) {
	    return  StringUtil.empty(getString(key,""));
	}
}
