package jp.co.cyberagent.adtech.net;

import jp.co.cyberagent.adtech.HashMapEX;

/**
 * NetUtilRequestSupport
 * @access public
 * @extends NetUtilPropertySupport
 */
public class NetUtilRequestSupport extends NetUtilPropertySupport {

	/**
	 * filenames, mimes and params are keyed by parameter name; a key present in mimes is excluded
	 * from GET queries.
	 */
	protected HashMapEX filenames = new HashMapEX();
	protected HashMapEX mimes = new HashMapEX();
	protected HashMapEX params = new HashMapEX();

	/**
	 * setMime
	 * @param name
	 * @param mime
	 */
	public void setMime(String name, String mime) {
		this.mimes.set(name, mime);
	}
	/**
	 * setParam
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean setParam(String name, int value) {
		this.params.set(name, value);

		return true;
	}
	/**
	 * setParam
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean setParam(String name, long value) {
		this.params.set(name, value);

		return true;
	}
	/**
	 * setParam
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean setParam(String name, String value) {
		// Setting an existing name replaces its value.
		this.params.set(name, value);

		return true;
	}
	/**
	 * setParam
	 * @param params
	 * @return
	 */
	public boolean setParam(HashMapEX params) {
		// Result comes from merge; the scalar setters always return true.
		return this.params.merge(params);
	}

}
