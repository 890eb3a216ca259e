/*
 * Reads and writes string preferences and probes whether a key holds a string. Reads that meet
 * another stored type convert it to text. The probe-by-exception pattern used here is what the
 * int, long and map helpers rely on through isString. Every call first runs
 * PreferenceUtil.initialize(), and a null key or an unready store only logs, leaving the default
 * or false.
 */
package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;

/**
 * 設定値ユーティリティ(String)
 */
public class PreferenceUtilStringSupport extends PreferenceUtilListenerSupport {

  /**
   * getString(String)
   *
   * @param key
   * @return
   */
  public static String getString(String key) {
    // A missing key gives null.
    return PreferenceUtil.getString(key, null);
  }

  /**
   * getString(String, String)
   *
   * @param key
   * @param val
   * @return
   */
  public static String getString(String key, String val) {

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "getString", "context or key is null.");
    } else {
      try {
        // When the key holds another type, getString throws and the catch converts the value: int
        // 5 gives "5", 1.5f gives "1.5", and true gives "true".
        val = PreferenceUtil.sharedPreferences.getString(key, val);
      } catch (Exception e) {

        if (PreferenceUtil.isInt(key)) {
          val = String.valueOf(PreferenceUtil.getInt(key));
        } else if (PreferenceUtil.isLong(key)) {
          val = String.valueOf(PreferenceUtil.getLong(key));
        } else if (PreferenceUtil.isFloat(key)) {
          val = String.valueOf(PreferenceUtil.getFloat(key));
        } else if (PreferenceUtil.isString(key)) {
          val = String.valueOf(PreferenceUtil.getString(key));
        } else if (PreferenceUtil.isBoolean(key)) {
          val = String.valueOf(PreferenceUtil.getBoolean(key));
        }
      }
    }

    return val;
  }

  /**
   * set(String, String)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, String val) {

    boolean result = false;

    PreferenceUtil.initialize();

    // A null value is refused like a null key, so nothing is written and false is returned. The
    // CharSequence overload reaches this branch when it is given null.
    if ((null == key) || (null == val) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "set", "context or key is null.");
    } else {
      SharedPreferences.Editor editor = PreferenceUtil.sharedPreferences.edit();
      editor.putString(key, val);
      result = editor.commit();
    }

    return result;
  }

  /**
   * isString(String)
   *
   * @param key
   * @return
   */
  public static boolean isString(String key) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "isString", "context or key is null.");
    } else {
      try {
        // The result is discarded, and a missing key counts as a string because the null default
        // comes back without an exception.
        PreferenceUtil.sharedPreferences.getString(key, null);
        result = true;
      } catch (Exception e) {
        // TODO 例外処理
      }
    }

    return result;
  }

  /**
   * set(int, String)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(int key, String val) {
    // Int keys become their decimal text, so key 12 is stored under "12".
    return PreferenceUtil.set(String.format("%d", key), val);
  }

  /**
   * set(String, CharSequence)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, CharSequence val) {
    // Any CharSequence is stored through its toString() text, and null stays null so that the
    // String overload rejects it.
    return PreferenceUtil.set(key, (null == val) ? null : val.toString());
  }

}
