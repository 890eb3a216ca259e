package jp.co.cyberagent.adtech;

/**
 * 設定値ユーティリティ
 */
public class PreferenceUtil extends PreferenceUtilHashMapSupport {

}
