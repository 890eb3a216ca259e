/*
 * Collects static helpers for byte buffers and strings, and most of them return a fixed value for
 * null instead of throwing. It covers byte searching, regex escaping, substring extraction, case
 * changes and URL coding. Several helpers lean on the empty check, and stringAt and substr call
 * their other overloads, so changes to those core versions affect the wrappers.
 */
package jp.co.cyberagent.adtech;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;

/**
 * 文字列ユーティリティ<br>
 */
public class StringUtil extends StringUtilRegexpSupport {

    /**
     * Reports whether a buffer's last two bytes are a carriage return followed by a line feed. For
     * example, {'a','\r','\n'} gives true, and a null or one-byte buffer gives false.
     */
    public static boolean endsWithCRLF(byte[] buffer) {

        boolean result = false;
        if ((null != buffer) && (buffer.length >= 2)) {
            if ((buffer[buffer.length - 2] == '\r') && (buffer[buffer.length - 1] == '\n')) {
                result = true;
            }
        }

        return result;
    }

    /**
     * escape(String)
     *
     * @param regexp
     * @return
     */
    public static String escape(String regexp) {
        // Only these seven characters gain a backslash, so "a.b*" becomes "a\.b\*". None of the
        // replacements adds a character that a later one matches, so the order does not matter.
        regexp = regexp.replace("*", "\\*");
        regexp = regexp.replace(".", "\\.");
        regexp = regexp.replace("-", "\\-");
        regexp = regexp.replace("[", "\\[");
        regexp = regexp.replace("]", "\\]");
        regexp = regexp.replace("(", "\\(");
        regexp = regexp.replace(")", "\\)");
        return regexp;
    }

    /**
     * format(String, Object)
     *
     * @param format
     * @param args
     * @return
     */
    public static String format(String format, Object... args) {

        String text = format;

        try {
            // On a pattern that fails, the raw pattern is returned, so format("%d", "x") logs and
            // yields "%d".
            text = String.format(format, args);
        } catch (Exception e) {
            Logger.error(StringUtil.class, "format", "String.format error, format is '%s'.", format);
        }

        return text;
    }

    /**
     * 取得
     *
     * @param value
     * @return
     */
    public static String get(byte[] value) {
        // The bytes are decoded with the platform default charset.
        return (null == value) ? null : new String(value);
    }

    /**
     * 取得
     *
     * @param value
     * @return
     */
    public static String get(int value) {
        return String.format("%d", value);
    }

    /**
     * inArray(String, String[])
     *
     * @param search
     * @param matches
     * @return
     */
    public static boolean inArray(String search, String[] matches) {

        boolean result = false;

        if ((null != search) && (null != matches)) {
            // Null entries are skipped and the first equal entry stops the scan. A null search or
            // array gives false.
            for (String match : matches) {
                if (null != match) {
                    if (match.equals(search)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * indexOf(byte[], byte[])
     *
     * @param data
     * @param keyword
     * @return
     */
    public static int indexOf(byte[] data, byte[] keyword) {
        return indexOf(data, keyword, 0);
    }

    /**
     * indexOf(byte[], byte[], int)
     *
     * @param data
     * @param keyword
     * @param offset
     * @return
     */
    public static int indexOf(byte[] data, byte[] keyword, int offset) {

        int result = -1;

        if ((null != data) && (data.length != 0) && (null != keyword) && (keyword.length != 0)) {
            if (data.length < keyword.length) {
                result = -1;
            } else {

                // The upper bound keeps i + j inside data. For data of 5 bytes and a keyword of 2
                // bytes, i runs from 0 to 3. An offset at or past that bound skips the loop and
                // gives -1.
                for (int i = offset; i < data.length - keyword.length + 1; i++) {
                    // The first byte is checked cheaply before the inner loop compares the rest.
                    if (data[i] == keyword[0]) {
                        boolean isMatch = true;
                        for (int j = 1; j < keyword.length; j++) {
                            if (data[i + j] != keyword[j]) {
                                isMatch = false;
                                break;
                            }
                        }
                        if (isMatch) {
                            return i;
                        }
                    }
                }

                result = -1;
            }
        }

        return result;
    }

    /**
     * lcfirst(String)
     *
     * @param in
     * @return
     */
    public static String lcfirst(String in) {

        String out = in;

        if ((null == in) || in.isEmpty()) {
            // null や空ならそのまま
        } else if (1 == in.length()) {
            // For "A" this gives "a", and for "Hello" the next branch gives "hello", leaving the
            // rest untouched, as in "ABC" to "aBC".
            out = in.toLowerCase().substring(0, 1);
        } else {
            out = String.format("%s%s", in.toLowerCase().substring(0, 1), in.substring(1));
        }

        return out;
    }

    /**
     * 大きさ取得
     *
     * @param bytes
     * @return
     */
    public static int length(byte[] bytes) {
        return (null == bytes) ? 0 : bytes.length;
    }

    /**
     * 大きさ取得
     *
     * @param text
     * @return
     */
    public static int length(String text) {
        return (null == text) ? 0 : text.length();
    }

    /**
     * numberFormat(long)
     *
     * @param number
     * @return
     */
    public static String numberFormat(long number) {
        // Grouping follows the default locale, so 1234567 prints as "1,234,567" under an English
        // locale.
        return NumberFormat.getInstance().format(number);
    }

    /**
     * サニタイズ
     *
     * @param text
     * @return
     */
    public static String sanitize(String text) {
        // "&" must be replaced first, otherwise the "&" inside "&lt;" and "&gt;" would be escaped
        // again; a null text throws.
        text = text.replaceAll("&", "&amp;");
        text = text.replaceAll("<", "&lt;");
        text = text.replaceAll(">", "&gt;");
        return text;
    }

    /**
     * str_repeat(String, int)
     *
     * @param input
     * @param multiplier
     * @return
     */
    public static String str_repeat(String input, int multiplier) {

        String result = "";

        for (int i = 0; i < multiplier; i++) {
            // A multiplier of zero or less gives "", and ("ab", 3) gives "ababab".
            result += input;
        }

        return result;
    }

    /**
     * strimwidth(String, int, int, String)
     *
     * @param str
     * @param start
     * @param width
     * @param trimmarker
     * @return
     */
    public static String strimwidth(String str, int start, int width, String trimmarker) {

        String result = "";

        if (null == str) {
            // null なら空文字
        } else {
            // When the text fits within start + width it is returned whole, including any
            // characters before start. Otherwise the cut part gets the marker, so ("abcdef", 0, 3,
            // "~") gives "abc~".
            if (str.length() <= (start + width)) {
                result = str;
            } else {
                result = str.substring(start, start + width).concat(trimmarker);
            }
        }

        return result;
    }

    /**
     * 一文字
     *
     * @param value
     * @param index
     * @return
     */
    public static String stringAt(int value, int index) {
        return stringAt(String.format("%d", value), index);
    }

    /**
     * 一文字
     *
     * @param value
     * @param index
     * @return
     */
    public static String stringAt(String value, int index) {
        String result;
        if (null == value) {
            result = "";
        } else if (!((index <= (value.length() - 1)) && (0 <= index))) {
            result = "";
        } else {
            result = value.substring(index, index + 1);
        }

        return result;
    }

    /**
     * strrtolower(String)
     *
     * @param text
     * @return
     */
    public static String strrtolower(String text) {
        // Null and "" are returned unchanged.
        if (!empty(text))
            text = text.toLowerCase();
        return text;
    }

    /**
     * strtoupper(String)
     *
     * @param text
     * @return
     */
    public static String strtoupper(String text) {
        if (!empty(text))
            text = text.toUpperCase();
        return text;
    }

    /**
     * substr(String, int)
     *
     * @param string
     * @param start
     * @return
     */
    public static String substr(String string, int start) {

        String result;

        if (null == string) {
            result = "";
        } else {
            if (0 > start) {
                // A negative start counts from the end, so ("hello", -2) becomes start 3 and gives
                // "lo".
                start += string.length();
            }
            result = substr(string, start, string.length() - start);
        }

        return result;
    }

    /**
     * substr(String, int, int)
     *
     * @param in
     * @param start
     * @param length
     * @return
     */
    public static String substr(String in, int start, int length) {
        // The length is clipped at the end of the text, so ("hello", 3, 10) gives "lo". A start
        // past the end gives "".
        return (null == in) ? "" : (start > in.length()) ? "" : in.substring(start, start + ((start + length) > in.length() ? (in.length() - start) : length));
    }

    /**
     * substr_count(String, String)
     *
     * @param haystack
     * @param needle
     * @return
     */
    public static int substr_count(String haystack, String needle) {

        int result = -1;

        if ((null != haystack) && (null != needle)) {
            if (empty(needle)) {
                result = 0;
            } else {
                // Counts non-overlapping matches by how much text their removal drops, so ("aaaa",
                // "aa") gives (4 - 0) / 2 = 2. A null argument keeps -1, and an empty needle gives
                // 0.
                result = (haystack.length() - haystack.replace(needle, "").length()) / needle.length();
            }
        }

        return result;
    }

    /**
     * toCamel(String)
     *
     * @param underScore
     * @return
     */
    public static String toCamel(String underScore) {
        // TODO ここから実装
        // TODO nul のとき、"" のときの動作定義
        // TODO "DTO" とか、"ID" が連続した場合のふるまい定義

        return null;
    }

    /**
     * toLowerCase(String)
     *
     * @param val
     * @return
     */
    public static String toLowerCase(String val) {
        // Null passes through as null.
        return null == val ? null : val.toLowerCase();
    }

    /**
     * toUnderScore(String)
     *
     * @param camel
     * @return
     */
    public static String toUnderScore(String camel) {
        String snake;
        if (camel == null) {
            snake = null;
        } else {
            snake = "";
            String previous = "";
            for (int i = 0; i < camel.length(); i++) {
                String current = camel.substring(i, i + 1);
                if (0 < i)
                    previous = camel.substring(i - 1, i);
                // An underscore goes before a character that equals its upper-case form when the
                // previous one does not. So "userId" gives "user_id", "userID" gives "user_id",
                // and "a1" gives "a_1". The first character never gets one because previous starts
                // as "".
                if (current.equals(current.toUpperCase()) && !previous.equals(previous.toUpperCase()))
                    snake = String.format("%s_%s", snake, current.toLowerCase());
                else
                    snake = String.format("%s%s", snake, current.toLowerCase());
            }
        }
        return snake;
    }

    /**
     * toUpperCase(String)
     *
     * @param val
     * @return
     */
    public static String toUpperCase(String val) {
        // Null passes through as null.
        return null == val ? null : val.toUpperCase();
    }

    /**
     * ucfirst(String)
     *
     * @param in
     * @return
     */
    public static String ucfirst(String in) {

        String out = in;

        if ((null == in) || in.isEmpty()) {
            // null や空ならそのまま
        } else if (1 == in.length()) {
            out = in.toUpperCase().substring(0, 1);
        } else {
            // Only the first character is upper-cased, so "hello world" gives "Hello world".
            out = String.format("%s%s", in.toUpperCase().substring(0, 1), in.substring(1));
        }

        return out;
    }

    /**
     * URLデコード
     *
     * @param value
     * @return
     */
    public static String urldecode(String value) {
        try {
            // "a+b%21" decodes to "a b!". If decoding fails, the error is logged and the input is
            // returned unchanged.
            value = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            Logger.error(StringUtil.class, "urldecode", "failed to decode.");
        }
        return value;
    }

    /**
     * URLエンコード
     *
     * @param value
     * @return
     */
    public static String urlencode(String value) {
        try {
            // Spaces become "+" and non-ASCII characters become their UTF-8 percent escapes. If
            // encoding fails, the input is returned as it was.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringUtil.class, "urlencode", "failed to encode.");
        }
        return value;
    }

}
