/*
 * Keeps one change listener attached to the shared preferences and can replay every stored key to
 * it. The static field holds the current listener so that it stays referenced and can be
 * unregistered when replaced.
 */
package jp.co.cyberagent.adtech;

import android.content.SharedPreferences;

/**
 * 設定値ユーティリティ(リスナー)
 */
public class PreferenceUtilListenerSupport extends PreferenceUtilContextSupport {

  /**
   * 内部リスナ
   */
  protected static SharedPreferences.OnSharedPreferenceChangeListener listener = null;

  /**
   * notifyListener()
   */
  public static void notifyListener() {
    if (null == PreferenceUtil.listener) {
      Logger.trace(PreferenceUtil.class, "notifyListener", "listenr is not defined.");
    } else {
      // Each key now in the store is reported as changed, one callback per key, even though
      // nothing was modified.
      for (String key : PreferenceUtil.sharedPreferences.getAll().keySet()) {
        PreferenceUtil.listener.onSharedPreferenceChanged(PreferenceUtil.sharedPreferences, key);
      }
    }
  }

  /**
   * 設定値変更リスナーを登録
   *
   * @param listener
   */
  public static void setListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    // A listener set before is unregistered, so only the newest one is told of changes.
    if (null != PreferenceUtil.listener) {
      PreferenceUtil.sharedPreferences.unregisterOnSharedPreferenceChangeListener(PreferenceUtil.listener);
    }
    PreferenceUtil.listener = listener;
    PreferenceUtil.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
  }


}
