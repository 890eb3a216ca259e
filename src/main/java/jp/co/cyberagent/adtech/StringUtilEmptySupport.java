package jp.co.cyberagent.adtech;

/**
 * 文字列ユーティリティ(空判定)
 *
 */
public class StringUtilEmptySupport {

    /**
     * 空チェック
     *
     * @param text
     * @return
     */
    public static boolean empty(byte[] text) {
        // A null array is treated the same as a zero-length array.
        return ((null == text) || (0 == text.length));
    }

    /**
     * empty(String[])
     *
     * @param strings
     * @return
     */
    public static boolean empty(String[] strings) {
        return ((null == strings) || (0 == strings.length));
    }

    /**
     * empty(String)
     *
     * @param text
     * @return
     */
    public static boolean empty(String text) {
        // Only null and "" count as empty; whitespace such as " " does not.
        return ((null == text) || text.equals(""));
    }

    /**
     * 空チェック(AND)
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean emptyAND(String text1, String text2) {
        // True only when every argument is null or "".
        return (StringUtil.empty(text1) && StringUtil.empty(text2));
    }

    /**
     * 空チェック(AND)
     *
     * @param text1
     * @param text2
     * @param text3
     * @return
     */
    public static boolean emptyAND(String text1, String text2, String text3) {
        return (StringUtil.empty(text1) && StringUtil.empty(text2) && StringUtil.empty(text3));
    }

    /**
     * 空チェック(AND)
     *
     * @param text1
     * @param text2
     * @param text3
     * @param text4
     * @return
     */
    public static boolean emptyAND(String text1, String text2, String text3, String text4) {
        return (StringUtil.empty(text1) && StringUtil.empty(text2) && StringUtil.empty(text3) && StringUtil.empty(text4));
    }

    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean emptyOR(String text1, String text2) {
        // True as soon as any argument is null or "", so a non-empty result means every argument
        // has content.
        return (StringUtil.empty(text1) || StringUtil.empty(text2));
    }

    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @param text3
     * @return
     */
    public static boolean emptyOR(String text1, String text2, String text3) {
        return (StringUtil.empty(text1) || StringUtil.empty(text2) || StringUtil.empty(text3));
    }

    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @param text3
     * @param text4
     * @return
     */
    public static boolean emptyOR(String text1, String text2, String text3, String text4) {
        return (StringUtil.empty(text1) || StringUtil.empty(text2) || StringUtil.empty(text3) || StringUtil.empty(text4));
    }

    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean emptyOR(String text1, String[] text2) {
        // The String argument counts as empty when it is null or "", and the array argument when
        // it is null or has no elements.
        return (StringUtil.empty(text1) || StringUtil.empty(text2));
    }


    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean emptyOR(String[] text1, String text2) {
        return (StringUtil.empty(text1) || StringUtil.empty(text2));
    }

    /**
     * 空チェック(OR)
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean emptyOR(String[] text1, String[] text2) {
        // An array that holds only empty strings is still counted as non-empty.
        return (StringUtil.empty(text1) || StringUtil.empty(text2));
    }

}
