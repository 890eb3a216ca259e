package jp.co.cyberagent.adtech;

/**
 * 文字列ユーティリティ(正規表現)
 */
public class StringUtilRegexpSupport extends StringUtilEmptySupport {

}
