package jp.co.cyberagent.adtech;

import android.util.Log;

/**
 * ログ出力の基底クラス。level 1 から 5 は error, warn, notice, trace, vardump の順。
 */
public class LoggerBase {

    protected static final String TAG = "adtech";

    /**
     * Log priority for each level, index 0 unused.
     */
    private static final int[] PRIORITIES = {
        Log.ERROR, Log.ERROR, Log.WARN, Log.INFO, Log.VERBOSE, Log.DEBUG
    };

    public static void execute(
        int level,
        String method,
        String format,
        Object... args
    ) {
        String text = format;
        // Without arguments the text is written as it is, so a "%" in it needs no escaping.
        if (args != null && args.length != 0) {
            try {
                text = String.format(format, args);
            }
            catch (Exception e) {
                // A format that does not fit its arguments logs this line instead of throwing out
                // of the logger.
                text = String.format("format '%s' failed.", format);
            }
        }
        // e.g. "[HTTPUtil::connect] failed to open …".
        Log.println(PRIORITIES[level], TAG, method == null ? text : String.format("[%s] %s", method, text));
    }
}
