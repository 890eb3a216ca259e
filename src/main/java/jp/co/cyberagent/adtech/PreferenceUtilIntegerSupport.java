/*
 * Reads and writes int preferences, and tests whether a key holds an int by calling the typed
 * getter and catching the exception thrown when the stored type differs. A read that meets another
 * type falls back to converting a string, float or boolean value. Each call first runs
 * PreferenceUtil.initialize() and logs and gives up when the key is null or the store is not
 * ready.
 */
package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;

/**
 * 設定値ユーティリティ(Integer)
 */
public class PreferenceUtilIntegerSupport extends PreferenceUtilLongSupport {

  /**
   * isInt(String)
   *
   * @param key
   * @return
   */
  public static boolean isInt(String key) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "isInt", "context or key is null.");
    } else {
      try {
        // The value is discarded and only whether getInt throws matters, so a missing key also
        // counts as an int because its default comes back.
        PreferenceUtil.sharedPreferences.getInt(key, 0);
        result = true;
      } catch (Exception e) {
        // TODO 例外処理
      }
    }

    return result;
  }

  /**
   * set(int, int)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(int key, int val) {
    // Int keys become their decimal text, so key 7 is stored under "7".
    return PreferenceUtil.set(String.format("%d", key), val);
  }

  /**
   * set(String, int)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, int val) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "set", "context or key is null.");
    } else {
      SharedPreferences.Editor editor = PreferenceUtil.sharedPreferences.edit();
      editor.putInt(key, val);
      // commit() writes synchronously, and its boolean becomes the result.
      result = editor.commit();
    }

    return result;
  }

  /**
   * getInt(String)
   *
   * @param key
   * @return
   */
  public static int getInt(String key) {
    return PreferenceUtil.getInt(key, 0);
  }

  /**
   * getInt(String, int)
   *
   * @param key
   * @param val
   * @return
   */
  public static int getInt(String key, int val) {

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "getInt", "context or key is null.");
    } else {
      try {
        val = PreferenceUtil.sharedPreferences.getInt(key, val);
      } catch (Exception e) {

        // The fallbacks turn a stored "42" into 42, 3.9f into 3 by truncation, and true into 1.
        if (PreferenceUtil.isString(key)) {
          // A string that is not a number leaves the caller's default.
          try {
            val = Integer.valueOf(PreferenceUtil.getString(key));
          } catch (NumberFormatException ignored) {
          }
        } else if (PreferenceUtil.isFloat(key)) {
          val = (int) PreferenceUtil.getFloat(key);
        } else if (PreferenceUtil.isBoolean(key)) {
          val = PreferenceUtil.getBoolean(key) ? 1 : 0;
        }
      }
    }

    return val;
  }

}
