/*
 * Static helpers for arrays, lists and tables: bounded slicing, membership and index search,
 * concatenation, string joining, de-duplication, bounds-checked access and emptiness or length
 * tests. Many methods accept null input and answer with null, false, NOT_FOUND, -1 or an empty
 * array instead of throwing, and several log through Logger when they do. slice, uniq and the
 * merging branch of concat build new arrays, while concat hands back one of its own inputs
 * unchanged when the other is null.
 */
package jp.co.cyberagent.adtech;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;

/**
 * 配列に使うユーティリティクラス
 */
public class ArrayUtil {
    // 見つからなかった場合
    public static final int NOT_FOUND = -1;

    //
    // 配列スライス
    //
    /**
     * 配列のスライス
     * @param origin
     * @param offset
     * @return
     */
    public static byte[] slice(byte[] origin, int offset) {
        // A length of -1 means "through the end of the array".
        return ArrayUtil.slice(origin, offset, -1);
    }
    public static byte[] slice(byte[] origin, int offset, int length) {
        byte[] ret;
        // Null input or a zero length gives null here, unlike the other slice overloads, which
        // return an empty array.
        if (origin == null || length == 0) {
            ret = null;
        } else {
            // 切り取り配列数を求める
            if (length < 0) {
                // Length is derived from what remains, so for a 10-byte array at offset 2, a
                // length of -1 becomes 8.
                length = origin.length - offset;
            } else {
                // A request running past the end is cut short: 5 bytes, offset 3 and length 4
                // would need 7, so length becomes 2 and the result holds indexes 3 and 4.
                if (origin.length < (offset + length)) {
                    length = origin.length - offset;
                } else {
                    // そのままライト
                }
            }
            // An offset at or past the end makes the derived length zero or negative, so it is
            // clamped to 0 and an empty array is returned.
            if (length < 0) {
                length = 0;
            }

            // 値のセット
            ret = new byte[length];

            for (int i=offset; i<(offset+length); i++) {
                ret[i - offset] = origin[i];
            }
        }

        return ret;
    }

    /**
     * 配列のスライス
     * @param origin
     * @param offset
     * @return
     */
    public static File[] slice(File[] origin, int offset) {
        return ArrayUtil.slice(origin, offset, -1);
    }
    public static File[] slice(File[] origin, int offset, int length) {
        File[] ret;
        // Same length rules as the byte overload, but null input or a zero length yields an empty
        // array rather than null.
        if (origin == null || length == 0) {
            ret = new File[0];
        } else {
            // 切り取り配列数を求める
            if (length < 0) {
                length = origin.length - offset;
            } else {
                if (origin.length < (offset + length)) {
                    length = origin.length - offset;
                } else {
                    // そのままライト
                }
            }
            if (length < 0) {
                length = 0;
            }

            // 値のセット
            ret = new File[length];

            for (int i=offset; i<(offset+length); i++) {
                // Only references are copied, so the File objects are shared with origin.
                ret[i - offset] = origin[i];
            }
        }
        return ret;
    }

    /**
     * 配列のスライス
     * @param origin
     * @param offset
     * @return
     */
    public static HashMapEX[] slice(HashMapEX[] origin, int offset) {
        return ArrayUtil.slice(origin, offset, -1);
    }
    public static HashMapEX[] slice(HashMapEX[] origin, int offset, int length) {
        HashMapEX[] ret;
        if (origin == null || length == 0) {
            ret = new HashMapEX[0];
        } else {
            // Logs the arguments as received, before length is adjusted.
            Logger.trace(ArrayUtil.class,"slice","array length is '%d', offset is '%d', length is '%d'.",origin.length,offset,length);
            // 切り取り配列数を求める
            if (length < 0) {
                length = origin.length - offset;
            } else {
                if (origin.length < (offset + length)) {
                    length = origin.length - offset;
                } else {
                    // そのままライト
                }
            }
            if (length < 0) {
                length = 0;
            }
            // 値のセット
            ret = new HashMapEX[length];
            for (int i=offset; i<(offset+length); i++) {
                // The result shares its HashMapEX objects with origin.
                ret[i - offset] = origin[i];
            }
        }
        return ret;
    }

    /**
     * 配列のスライス
     * @param origin
     * @param offset
     * @return
     */
    public static Rect[] slice(Rect[] origin, int offset) {
        return ArrayUtil.slice(origin, offset, -1);
    }
    public static Rect[] slice(Rect[] origin, int offset, int length) {
        Rect[] ret;
        // Same rules and trace logging as the HashMapEX overload; Rect objects are shared with
        // origin, not copied.
        if (origin == null || length == 0) {
            ret = new Rect[0];
        } else {
            Logger.trace(ArrayUtil.class,"slice","array length is '%d', offset is '%d', length is '%d'.",origin.length,offset,length);
            // 切り取り配列数を求める
            if (length < 0) {
                length = origin.length - offset;
            } else {
                if (origin.length < (offset + length)) {
                    length = origin.length - offset;
                } else {
                    // そのままライト
                }
            }
            if (length < 0) {
                length = 0;
            }
            // 値のセット
            ret = new Rect[length];
            for (int i=offset; i<(offset+length); i++) {
                ret[i - offset] = origin[i];
            }
        }
        return ret;
    }

    /**
     * 配列のスライス
     * @param origin
     * @param offset
     * @return
     */
    public static String[] slice(String[] origin, int offset) {
        return ArrayUtil.slice(origin, offset, -1);
    }
    public static String[] slice(String[] origin, int offset, int length) {
        String[] ret;
        // Same rules as the other object overloads, returning an empty array for null input or a
        // zero length.
        if (origin == null || length == 0) {
            ret = new String[0];
        } else {
            Logger.trace(ArrayUtil.class,"slice","array length is '%d', offset is '%d', length is '%d'.",origin.length,offset,length);
            // 切り取り配列数を求める
            if (length < 0) {
                length = origin.length - offset;
            } else {
                if (origin.length < (offset + length)) {
                    length = origin.length - offset;
                } else {
                    // そのままライト
                }
            }
            if (length < 0) {
                length = 0;
            }
            // 値のセット
            ret = new String[length];
            for (int i=offset; i<(offset+length); i++) {
                ret[i - offset] = origin[i];
            }
        }
        return ret;
    }

    //
    // inArray
    //
    /**
     * inArray
     * @param value
     * @param values
     * @return
     */
    public static boolean inArray(String value, String[] values) {
        boolean ret = false;
        // A null value or null array counts as absent; the empty branch leaves ret false.
        if (value == null || values == null) {
        } else {
            for (int i=0; i<values.length; i++) {
                // Uses equals, so any equal string matches; null elements never match because the
                // call is made on value.
                if (value.equals(values[i])) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * inArray
     * @param value
     * @param values
     * @return
     */
    public static boolean inArray(View value, View[] values) {
        boolean ret = false;
        if (value == null || values == null) {
        } else {
            for (int i=0; i<values.length; i++) {
                // View matching goes through View.equals.
                if (value.equals(values[i])) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * inArray
     * @param value
     * @param array
     * @return
     */
    public static boolean inArray(Context value, Context[] array) {
        boolean ret = false;
        if (value == null || array == null) {
        } else {
            for (int i=0; i<array.length; i++) {
                // Context matching is by identity, not equals, so only the very same instance
                // counts.
                if (array[i] == value) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * inArray
     * @param value
     * @param array
     * @return
     */
    public static boolean inArray(int value, int[] array) {
        boolean ret = false;
        // Only the array can be null here; an empty array also yields false.
        if (array == null) {
        } else {
            for (int i=0; i<array.length; i++) {
                if (value == array[i]) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    //
    // find
    //
    /**
     * 配列内のIndex
     * @param value
     * @param values
     * @return
     */
    public static int find(Context value, List<Context> values) {
        int ret = NOT_FOUND;
        if (value == null || values == null) {
            // Null arguments are logged as errors and give NOT_FOUND.
            Logger.error(ArrayUtil.class,"find","var is null.");
        } else {
            for (int i=0; i<values.size(); i++) {
                // Returns the index of the first equal element, so later duplicates are never
                // reported.
                if (value.equals(values.get(i))) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * 配列内のIndex
     * @param value
     * @param array
     * @return
     */
    public static int find(String value, String[] array) {
        int ret = NOT_FOUND;
        if (value == null || array == null) {
            Logger.error(ArrayUtil.class,"find","var is null.");
        } else {
            // Same first-match rule as the Context overload: in {"a","b","a"}, "a" gives 0.
            for (int i=0; i<array.length; i++) {
                if (value.equals(array[i])) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * 配列内のIndex
     * @param value
     * @param array
     * @return
     */
    public static int find(View value, ArrayList<View> array) {
        int ret = NOT_FOUND;
        // Unlike the other find overloads, null input returns NOT_FOUND without logging, and
        // matching below is by identity.
        if (value == null || array == null) {
        } else {
            for (int i=0; i<array.size(); i++) {
                if (value == array.get(i)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    //
    // concat
    //
    /**
     * array merge
     * @param array1
     * @param array2
     * @return
     */
    public static HashMapEX[] concat(HashMapEX[] array1, HashMapEX[] array2) {
        // When array1 is null the result is array2 itself, which may also be null; when array2 is
        // null it is array1 itself, and only the both-present branch allocates.
        HashMapEX[] ret = array2;
        if (array1 == null) {
        } else if (array2 == null) {
            ret = array1;
        } else {
            // Lengths 2 and 3 give a 5-slot array with array1 in slots 0 to 1 and array2 in slots
            // 2 to 4.
            ret = new HashMapEX[array1.length + array2.length];
            for (int i=0; i<array1.length; i++) {
                ret[i] = array1[i];
            }
            for (int i=0; i<array2.length; i++) {
                ret[array1.length + i] = array2[i];
            }
        }
        return ret;
    }
    /**
     * array merge
     * @param array1
     * @param array2
     * @return
     */
    public static Hashtable<String, String> merge(Hashtable<String, String> array1, Hashtable<String, String> array2) {
        // Always returns a new table, even for two nulls; entries from array2 are written last, so
        // on a duplicate key its value wins.
        Hashtable<String, String> ret = new Hashtable<String, String>();
        if (array1 != null) {
            for (String key : array1.keySet()) {
                ret.put(key, array1.get(key));
            }
        }
        if (array2 != null) {
            for (String key : array2.keySet()) {
                ret.put(key, array2.get(key));
            }
        }
        return ret;
    }
    /**
     * array merge
     * @param array1
     * @param array2
     * @param array3
     * @return
     */
    public static byte[] concat(byte[] array1,byte[] array2,byte[] array3){
        // Nulls fold through the two-argument rules, so a single non-null input comes back as that
        // same array instance.
        return  concat(concat(array1, array2), array3);
    }
    /**
     * array merge
     * @param array1
     * @param array2
     * @return
     */
    public static byte[] concat(byte[] array1, byte[] array2) {
        byte[] ret = array2;
        if (array1 == null) {
        } else if (array2 == null) {
            ret = array1;
        } else {
            ret = new byte[array1.length + array2.length];
            System.arraycopy(array1, 0, ret, 0, array1.length);
            System.arraycopy(array2, 0, ret, array1.length, array2.length);
        }
        return ret;
    }

    /**
     * array merge
     * @param array1
     * @param array2
     * @return
     */
    public static Calendar[] concat(Calendar[] array1, Calendar[] array2) {
        Calendar[] ret = array2;
        if (array1 == null) {
        } else if (array2 == null) {
            ret = array1;
        } else {
            // Built through a list, with the same ordering as the other concat overloads.
            ArrayList<Calendar> array = new ArrayList<Calendar>();
            for (Calendar val : array1) {
                array.add(val);
            }
            for (Calendar val : array2) {
                array.add(val);
            }
            ret = array.toArray(new Calendar[0]);
        }
        return ret;
    }

    //
    // join
    //
    /**
     * join
     * @param array
     * @return
     */
    public static String join(ArrayList<String> array) {
        // Converts to an array and joins with no separator.
        return array == null ? null : join(array.toArray(new String[0]));
    }
    /**
     * join
     * @param array
     * @return
     */
    public static String join(String[] array) {
        String ret;
        if (array == null) {
            ret = null;
        } else if (array.length == 0) {
            ret = "";
        } else {
            String joined = "";
            // Concatenates with no glue, so {"a","b","c"} gives "abc"; a one-element array skips
            // the loop and returns that element.
            for (int i=0; i<(array.length-1); i++) {
                joined = joined.concat(array[i]);
            }
            ret = joined.concat(array[array.length-1]);
        }
        return ret;
    }
    /**
     * join
     * @param glue
     * @param array
     * @return
     */
    public static String join(String glue, ArrayList<String> array) {
        // A null list gives null and an empty one gives "" before the array overload is reached.
        return array == null ? null : (array.size() == 0 ? "" : join(glue, array.toArray(new String[0])));
    }
    public static String join(String glue, Queue<String> array) {
        return array == null ? null : (array.size() == 0 ? "" : join(glue, array.toArray(new String[0])));
    }
    /**
     * join
     * @param glue
     * @param array
     * @return
     */
    public static String join(String glue, String[] array) {
        // A null glue is treated as empty, which makes this behave like join(String[]).
        if (glue == null) {
            glue = "";
        }
        String ret;
        if (array == null) {
            ret = null;
        } else if (array.length == 0) {
            ret = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // Glue goes between elements only, so "," with {"a","b","c"} gives "a,b,c" with no
            // trailing comma.
            for (int i=0; i<(array.length - 1); i++) {
                sb.append(array[i]);
                sb.append(glue);
            }
            sb.append(array[array.length-1]);
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * uniq
     * @param array
     * @return
     */
    public static String[] uniq(String[] array) {
        List<String> ret = new ArrayList<String>();
        // Keeps the first occurrence of each string in its original order, so {"a","b","a"} gives
        // {"a","b"}; the contains check makes this quadratic in the array size.
        for (String val : array) {
            if (!ret.contains(val)) {
                ret.add(val);
            }
        }
        return ret.toArray(new String[0]);
    }
    public static List<String> uniq(List<String> array) {
        List<String> ret;
        // A null list gives null; otherwise a new list with the same first-occurrence ordering as
        // the array overload.
        if (array == null) {
            ret = null;
        } else {
            ret = new ArrayList<String>();
            for (String val : array) {
                if (!ret.contains(val)) {
                    ret.add(val);
                }
            }
        }
        return ret;
    }

    //
    // has
    //
    /**
     * has
     * @param array
     * @param index
     * @return
     */
    public static boolean has(String[] array, int index) {
        // True only for a non-empty array and an index from 0 to length-1, with emptiness decided
        // by StringUtil.empty.
        return !StringUtil.empty(array) && index >= 0 && index <= (array.length - 1);
    }
    /**
     * has
     * @param array
     * @param index
     * @return
     */
    public static boolean has(HashMapEX[] array, int index) {
        // Same bounds rule as the String overload, with emptiness decided by HashMapEX.empty.
        return !HashMapEX.empty(array) && index >= 0 && index <= (array.length - 1);
    }

    //
    // objectAt
    //
    /**
     * objectAt
     * @param array
     * @param index
     * @return
     */
    public static HashMapEX objectAt(HashMapEX[] array, int index) {
        HashMapEX ret = null;
        // Errors are logged and null returned; a null result can also mean the slot itself holds
        // null.
        if (array == null) {
            Logger.error(ArrayUtil.class,"objectAt","values is null.");
        } else if (index < 0 || index > (array.length - 1)) {
            Logger.error(ArrayUtil.class,"objectAt","invalid index.");
        } else {
            ret = array[index];
        }
        return ret;
    }
    /**
     * objectAt
     * @param array
     * @param index
     * @return
     */
    public static String objectAt(ArrayList<String> array, int index) {
        String ret = null;
        if (array == null) {
            // A null list or an index outside 0 to size-1 is logged and gives null instead of an
            // IndexOutOfBoundsException.
            Logger.error(ArrayUtil.class,"objectAt","values is null.");
        } else if (index < 0 || index > (array.size() - 1)) {
            Logger.error(ArrayUtil.class,"objectAt","invalid index.");
        } else {
            ret = array.get(index);
        }
        return ret;
    }
    /**
     * objectAt
     * @param array
     * @param index
     * @return
     */
    public static String objectAt(String[] array, int index) {
        String ret = null;
        if (array == null) {
            Logger.error(ArrayUtil.class,"objectAt","values is null.");
        } else if (index < 0 || index > (array.length - 1)) {
            Logger.error(ArrayUtil.class,"objectAt","invalid index.");
        } else {
            ret = array[index];
        }
        return ret;
    }

    //
    // empty
    //
    /**
     * empty
     * @param items
     * @return
     */
    public static boolean empty(ArrayList<String> items) {
        return items == null || items.size() == 0;
    }
    /**
     * empty
     * @param items
     * @return
     */
    public static boolean empty(String[] items) {
        return items == null || items.length == 0;
    }
    /**
     * empty
     * @param vals
     * @return
     */
    public static boolean empty(byte[] vals) {
        return vals == null || vals.length == 0;
    }

    /**
     * getLength
     * @param vals
     * @return
     */
    public static int getLength(byte[] vals) {
        // Null and empty both give -1, so a result of 0 never occurs.
        return empty(vals) ? -1 : vals.length;
    }
    /**
     * getLength
     * @param vals
     * @return
     */
    public static int getLength(String[] vals) {
        return StringUtil.empty(vals) ? -1 : vals.length;
    }

    /**
     * size
     * @param vars
     * @return
     */
    public static int size(Object[] vars) {
        // Null gives 0 here, unlike getLength, which gives -1.
        return vars == null ? 0 : vars.length;
    }

    /**
     * length
     * @param data
     * @return
     */
    public static int length(byte[] data) {
        // Only null gives -1; an empty array gives 0.
        return data == null ? -1 : data.length;
    }

    /**
     * emptyOR
     * @param buf1
     * @param buf2
     * @return
     */
    public static boolean emptyOR(byte[] buf1, byte[] buf2) {
        // True if either buffer is null or empty.
        return empty(buf1) || empty(buf2);
    }

    /**
     * emptyAND
     * @param buf1
     * @param buf2
     * @return
     */
    public static boolean emptyAND(byte[] buf1, byte[] buf2) {
        // True only when both buffers are null or empty.
        return empty(buf1) && empty(buf2);
    }
}
