/*
 * Stores HashMapEX values in the shared preferences as text and reads them back. An array is
 * folded into one map keyed by element position, and a single map is saved in its getJSON() form.
 * A map of pairs can also be spread into separate string entries. Reading either rebuilds a
 * HashMapEX from stored text or copies every typed entry of the store into a new map, through the
 * same PreferenceUtil state that the other typed helpers use.
 */
package jp.co.cyberagent.adtech;

/**
 * 設定値ユーティリティ(HashMapEX)
 */
public class PreferenceUtilHashMapSupport extends PreferenceUtilBooleanSupport {

  /**
   * set(String, HashMapEX[])
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, HashMapEX[] val) {

    // A null array is saved as an empty map rather than being rejected.
    val = val == null ? new HashMapEX[0] : val;

    HashMapEX data = new HashMapEX();

    for (int i = 0; i < val.length; i++) {
      // Element i goes under key i, so an array of two maps becomes one map with keys 0 and 1.
      data.set(i, val[i]);
    }

    return PreferenceUtil.set(key, data);
  }

  /**
   * set(String, HashMapEX)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, HashMapEX val) {
    if (null == val) {
      val = new HashMapEX();
    }
    return PreferenceUtil.set(key, val.getJSON());
  }

  /**
   * set(HashMapEX)
   *
   * @param params
   * @return
   */
  public static boolean set(HashMapEX params) {

    boolean result = false;

    if (null == params) {
      Logger.error(PreferenceUtil.class, "set", "params is null.");
    } else {

      for (String key : params.getKeys()) {
        // Each value is written in its string form and the per-key results are ignored, so true
        // only means that params was not null.
        PreferenceUtil.set(key, params.getString(key));
      }

      result = true;
    }

    return result;
  }

  /**
   * getHashMapEX()
   *
   * @return
   */
  public static HashMapEX getHashMapEX() {

    PreferenceUtil.initialize();

    HashMapEX params = null;

    if (!PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "HashtableEX", "context is null.");
    } else {
      params = new HashMapEX();
      // Each key is tried as string, int, long and boolean in that order and copied with the first
      // type whose probe succeeds. Entries of any other type are logged and left out.
      for (String key : PreferenceUtil.sharedPreferences.getAll().keySet()) {

        if (PreferenceUtil.isString(key)) {
          params.set(key, PreferenceUtil.getString(key));
        } else if (PreferenceUtil.isInt(key)) {
          params.set(key, PreferenceUtil.getInt(key));
        } else if (PreferenceUtil.isLong(key)) {
          params.set(key, PreferenceUtil.getLong(key));
        } else if (PreferenceUtil.isBoolean(key)) {
          params.set(key, PreferenceUtil.getBoolean(key));
        } else {
          Logger.warn(PreferenceUtil.class, "getHashtableEX", "key '%s' failed.", key);
        }
      }
    }

    return params;
  }

  /**
   * getHashMapEX(String)
   *
   * @param key
   * @return
   */
  public static HashMapEX getHashMapEX(String key) {
    return PreferenceUtil.getHashMapEX(key, null);
  }

  /**
   * getHashMapEX(String, HashMapEX)
   *
   * @param key
   * @param defaultVal
   * @return
   */
  public static HashMapEX getHashMapEX(String key, HashMapEX defaultVal) {

    String text = PreferenceUtil.getString(key, null);
    if (!StringUtil.empty(text)) {
      // An empty or missing stored text keeps the caller's default, which is null for the
      // one-argument form.
      defaultVal = new HashMapEX(text);
    }

    return defaultVal;
  }

}
