package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;

/**
 * 設定値ユーティリティ(Boolean, Float)
 */
public class PreferenceUtilBooleanSupport extends PreferenceUtilIntegerSupport {

  /**
   * isBoolean(String)
   *
   * @param key
   * @return
   */
  public static boolean isBoolean(String key) {

    // Every method here first calls initialize, so it reads the default preferences of the current
    // Resource context.
    boolean result = false;

    PreferenceUtil.initialize();

    // A null key or missing preferences logs an error and gives false.
    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "isBoolean", "context or key is null.");
    } else {
      try {
        // Only a type mismatch throws, so a missing key still counts as boolean.
        PreferenceUtil.sharedPreferences.getBoolean(key, false);
        result = true;
      } catch (Exception e) {
        // 型が違う
      }
    }

    return result;
  }

  /**
   * set(String, boolean)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, boolean val) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "set", "context or key is null.");
    } else {
      SharedPreferences.Editor editor = PreferenceUtil.sharedPreferences.edit();
      editor.putBoolean(key, val);
      // commit() writes synchronously; the result says whether the write succeeded.
      result = editor.commit();
    }

    return result;
  }

  /**
   * getBoolean(String)
   *
   * @param key
   * @return
   */
  public static boolean getBoolean(String key) {

    // A missing key gives false. A value stored as another type is converted below.
    boolean val = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "getBoolean", "context or key is null.");
    } else {
      try {
        // Throws only when the key holds another type, which sends it to the conversions.
        val = PreferenceUtil.sharedPreferences.getBoolean(key, val);
      } catch (Exception e) {

        // "true" in any case is true for a string, any non-zero value for a number.
        if (PreferenceUtil.isString(key)) {
          // Any text other than "true" in some case, such as "yes", gives false.
          val = Boolean.parseBoolean(PreferenceUtil.getString(key));
        } else if (PreferenceUtil.isInt(key)) {
          // e.g. a stored 2 gives true and 0 gives false.
          val = 0 != PreferenceUtil.getInt(key);
        } else if (PreferenceUtil.isLong(key)) {
          val = 0L != PreferenceUtil.getLong(key);
        } else if (PreferenceUtil.isFloat(key)) {
          val = 0.0f != PreferenceUtil.getFloat(key);
        }
      }
    }

    return val;
  }

  /**
   * isFloat(String)
   *
   * @param key
   * @return
   */
  public static boolean isFloat(String key) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "isFloat", "context or key is null.");
    } else {
      try {
        // Only a type mismatch throws, so a missing key still counts as float.
        PreferenceUtil.sharedPreferences.getFloat(key, 0.0f);
        result = true;
      } catch (Exception e) {
        // 型が違う
      }
    }

    return result;
  }

  /**
   * set(String, float)
   *
   * @param key
   * @param val
   * @return
   */
  public static boolean set(String key, float val) {

    boolean result = false;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "set", "context or key is null.");
    } else {
      SharedPreferences.Editor editor = PreferenceUtil.sharedPreferences.edit();
      editor.putFloat(key, val);
      // Stores a float under the key, replacing a value of any other type.
      result = editor.commit();
    }

    return result;
  }

  /**
   * getFloat(String)
   *
   * @param key
   * @return
   */
  public static float getFloat(String key) {

    // A missing key, a null key or missing preferences gives 0.0.
    float val = 0.0f;

    PreferenceUtil.initialize();

    if ((null == key) || !PreferenceUtil.isReady()) {
      Logger.error(PreferenceUtil.class, "getFloat", "context or key is null.");
    } else {
      try {
        val = PreferenceUtil.sharedPreferences.getFloat(key, val);
      } catch (Exception e) {

        if (PreferenceUtil.isString(key)) {
          // A string that is not a number leaves the default.
          try {
            val = Float.valueOf(PreferenceUtil.getString(key));
          } catch (NumberFormatException ignored) {
          }
        } else if (PreferenceUtil.isInt(key)) {
          // Large whole numbers can lose precision as float, e.g. 16777217 becomes 16777216.
          val = PreferenceUtil.getInt(key);
        } else if (PreferenceUtil.isLong(key)) {
          val = PreferenceUtil.getLong(key);
        } else if (PreferenceUtil.isBoolean(key)) {
          // The conversions cannot loop: getBoolean reaches getFloat only for a stored float,
          // which getFloat reads directly.
          val = PreferenceUtil.getBoolean(key) ? 1.0f : 0.0f;
        }
      }
    }

    return val;
  }

}
