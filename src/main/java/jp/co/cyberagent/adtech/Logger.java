/*
 * Static front for logging: each level method builds a "Type::method" tag and passes execute a
 * fixed level from 1 for error to 4 for trace.
 */
package jp.co.cyberagent.adtech;

/**
 * ログ出力。The caller may be a class or an object; its simple name goes before the method name.
 */
public class Logger extends LoggerDumpSupport {

    /**
     * Writes the text with no caller tag and no formatting arguments.
     */
    public static void error(
        String text
    ) {
        Logger.execute(1, null, text);
    }

    public static void error(
        Object caller,
        String method,
        String format,
        Object... args
    ) {
        Logger.execute(1, name(caller, method), format, args);
    }

    public static void warn(
        Object caller,
        String method,
        String format,
        Object... args
    ) {
        Logger.execute(2, name(caller, method), format, args);
    }

    public static void notice(
        Object caller,
        String method,
        String format,
        Object... args
    ) {
        Logger.execute(3, name(caller, method), format, args);
    }

    public static void trace(
        Object caller,
        String method,
        String format,
        Object... args
    ) {
        Logger.execute(4, name(caller, method), format, args);
    }

    private static String name(
        Object caller,
        String method
    ) {
        // A Class passed as caller names itself, as the static preference methods do; an HTTPUtil
        // instance with "connect" gives "HTTPUtil::connect".
        Class<?> type = caller instanceof Class ? (Class<?>)caller : caller.getClass();
        return String.format("%s::%s", type.getSimpleName(), method);
    }
}
