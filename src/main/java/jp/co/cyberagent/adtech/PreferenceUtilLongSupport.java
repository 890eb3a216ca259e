/*
 * Reads and writes long preferences and probes whether a key holds a long, in the same way as the
 * int helpers. Each call runs PreferenceUtil.initialize() first, and a null key or an unready
 * store only logs. The caller's default or false comes back in that case.
 */
package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;

/**
 * 設定値ユーティリティ(Long)
 */
public class PreferenceUtilLongSupport extends PreferenceUtilStringSupport {

  /**
   * getLong(String)
   *
   * @param key
   * @return
   */
  public static long getLong(String key) {
    // A missing or unreadable key yields 0, which cannot be told apart from a stored zero.
    return PreferenceUtil.getLong(key, 0L);
  }

  /**
   * getLong(String, long)
   *
   * @param key
   * @param val
   * @return
   */
  public static long getLong(String key, long val) {

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "getLong", "context or key is null.");
    } else {
      try {
        // Android's getter casts the stored object, so a value stored as an int also throws here
        // and ends up in the fallbacks.
        val = PreferenceUtil.sharedPreferences.getLong(key, val);
      } catch (Exception e) {

        // The fallbacks turn a stored "9000000000" into 9000000000, 2.7f into 2 by truncation, and
        // false into 0.
        if (PreferenceUtil.isString(key)) {
          // Text that is not a valid long leaves the caller's default.
          try {
            val = Long.parseLong(PreferenceUtil.getString(key));
          } catch (NumberFormatException ignored) {
          }
        } else if (PreferenceUtil.isFloat(key)) {
          val = (long) PreferenceUtil.getFloat(key);
        } else if (PreferenceUtil.isBoolean(key)) {
          val = PreferenceUtil.getBoolean(key) ? 1L : 0L;
        }
      }
    }

    return val;
  }

  /**
   * isLong(String)
   *
   * @param key
   * @return
   */
  public static boolean isLong(String key) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "isInt", "context or key is null.");
    } else {
      try {
        // Only whether the call throws is used, so a missing key also counts as a long.
        PreferenceUtil.sharedPreferences.getLong(key, 0L);
        result = true;
      } catch (Exception e) {
        // TODO 例外処理
      }
    }

    return result;
  }

  /**
   * set(int, long)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(int key, long val) {
    // Int keys become their decimal text, so key 3 is stored under "3".
    return PreferenceUtil.set(String.format("%d", key), val);
  }

  /**
   * set(String, long)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, long val) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "set", "context or key is null.");
    } else {
      SharedPreferences.Editor editor = PreferenceUtil.sharedPreferences.edit();
      editor.putLong(key, val);
      // commit() writes synchronously, and its success flag is what the caller gets.
      result = editor.commit();
    }

    return result;
  }

}
