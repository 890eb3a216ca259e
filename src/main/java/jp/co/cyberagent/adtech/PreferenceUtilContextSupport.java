package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 設定値ユーティリティ(コンテキスト)
 */
public class PreferenceUtilContextSupport {

  /**
   * 共有設定値
   */
  protected static SharedPreferences sharedPreferences = null;

  /**
   * initialize()
   */
  public static void initialize() {
    // The default preferences of Resource's context are taken on every call, so a new context
    // is followed; without one the earlier preferences stay.
    if (Resource.hasContext()) {
      PreferenceUtil.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Resource.getContext());
    }
  }

  /**
   * isReady()
   *
   * @return
   */
  public static boolean isReady() {
    // Stays true after the context is gone, since initialize keeps the earlier preferences.
    return null != PreferenceUtil.sharedPreferences;
  }

  /**
   * has(String)
   *
   * @param key
   * @return
   */
  public static boolean has(String key) {

    // Refreshed first so the check uses the current context's preferences.
    PreferenceUtil.initialize();

    // A null key or missing preferences gives false instead of throwing.
    return (null != key) && PreferenceUtil.isReady() && PreferenceUtil.sharedPreferences.contains(key);
  }

}
