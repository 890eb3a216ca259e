package jp.co.cyberagent.adtech.net;

import jp.co.cyberagent.adtech.PreferenceUtil;

/**
 * Config
 * @access public
 * @extends PreferenceUtil
 */
public class Config extends PreferenceUtil {

	/**
	 * setDefault
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean setDefault(final String key, final boolean val) {
		// An existing value is kept and counts as success; only absent keys get the default
		// written.
		return PreferenceUtil.has(key) ? true : PreferenceUtil.set(key, val);
	}
	/**
	 * setDefault
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean setDefault(final String key, final String val) {
		return PreferenceUtil.has(key) ? true : PreferenceUtil.set(key, val);
	}
	/**
	 * setDefault
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean setDefault(final String key, final int val) {
		return PreferenceUtil.has(key) ? true : PreferenceUtil.set(key, val);
	}
	/**
	 * setDefault
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean setDefault(final String key, final float val) {
		return PreferenceUtil.has(key) ? true : PreferenceUtil.set(key, val);
	}

}
