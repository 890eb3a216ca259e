/*
 * Static helpers that turn common Android and Java values into readable text and log it through
 * Logger.vardump, one overload per argument type. Each typed overload checks for null where it
 * can, builds a string or format pattern, and hands it to Logger; the two String overloads at the
 * top pass straight to Logger.execute with the fixed arguments 5 and "vardump". No state is kept
 * between calls, so the overloads can be called in any order.
 */
package jp.co.cyberagent.adtech;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerDumpSupport extends LoggerBase {

    public static void vardump(
        String format
    ) {
        Logger.execute(5, "vardump", format);
    }

    public static void vardump(
        String format,
        Object... args
    ) {
        Logger.execute(5, "vardump", format, args);
    }

    public static void vardump(
        Point var
    ) {
        if (var == null) {
            Logger.vardump("Point is null.");
        }
        else {
            // Integer coordinates use %d, while the PointF overload below rounds to two decimals
            // with %.2f.
            Logger.vardump("( %d, %d )", var.x, var.y);
        }
    }

    public static void vardump(
        PointF var
    ) {
        if (var == null) {
            Logger.vardump("Point is null.");
        }
        else {
            Logger.vardump("( %.2f, %.2f )", var.x, var.y);
        }
    }

    public static void vardump(
        Location var
    ) {
        if (var == null) {
            Logger.vardump("Location is null.");
        }
        else {
            // The numbers are turned into strings before formatting, so the full double precision
            // and the raw time value appear unchanged.
            Logger.vardump(
                String.format(
                    "latitude is '%s', longitude is '%s', time is '%s'.",
                    String.valueOf(var.getLatitude()),
                    String.valueOf(var.getLongitude()),
                    String.valueOf(var.getTime())
                )
            );
        }
    }

    public static void vardump(
        int var
    ) {
        // The int is boxed to Integer for %d; the long overload works the same way with Long.
        Logger.vardump("%d", var);
    }

    public static void vardump(
        long var
    ) {
        Logger.vardump("%d", var);
    }

    public static void vardump(
        InputStream var
    ) {
        // Only one read is made, so at most 65535 bytes are shown and the stream is left open for
        // the caller.
        byte[] buffer = new byte[65535];

        try {
            // At end of stream read returns -1, so new String throws and the catch logs the
            // failure message; a null stream takes the same path.
            int result = var.read(buffer);
            Logger.vardump(new String(buffer, 0, result));
        }
        catch (Exception e) {
            Logger.vardump("failed to read from InputStream.");
        }
    }

    public static void vardump(
        HashMap<?, ?> var
    ) {
        if (var == null) {
            Logger.vardump("Hashtable is null.");
        }
        else {
            // Each entry is logged on its own line as 'key'=>'value'; HashMap gives no fixed
            // order, and an empty map logs nothing.
            Iterator<?> hash = var.entrySet().iterator();
            while (hash.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>)hash.next();
                Logger.vardump("'%s'=>'%s'", entry.getKey(), entry.getValue());
            }
        }
    }

    public static void vardump(
        HashMap<?, ?>[] vars
    ) {
        // A null array logs nothing, unlike most overloads, which print a null message.
        if (vars != null) {
            for (int index = 0; index < vars.length; index++) {
                Logger.vardump(vars[index]);
            }
        }
    }

    public static void vardump(
        MotionEvent var
    ) {
        String action = "";

        // The whole action value is compared, so any other action, such as ACTION_CANCEL, leaves
        // action empty and logs ''. The event must not be null, since nothing here catches that.
        if (var.getAction() == MotionEvent.ACTION_DOWN) {
            action = "ACTION_DOWN";
        }
        else if (var.getAction() == MotionEvent.ACTION_UP) {
            action = "ACTION_UP";
        }
        else if (var.getAction() == MotionEvent.ACTION_MOVE) {
            action = "ACTION_MOVE";
        }

        Logger.vardump("getAction = '%s'", action);
        Logger.vardump("( getX(), getY() ) = ( %.2f, %.2f )", var.getX(), var.getY());
    }

    public static void vardump(
        List<?> vars
    ) {
        if (vars == null) {
            Logger.vardump("List is null.");
        }
        else {
            for (int index = 0; index < vars.size(); index++) {
                // Elements are dispatched by runtime type: String, Point and Camera.Size are
                // formatted inline, and anything else goes to Logger.vardump as an Object,
                // including null elements.
                if (vars.get(index) instanceof String) {
                    Logger.vardump((String)vars.get(index));
                }
                else if (vars.get(index) instanceof Point) {
                    Logger.vardump("( %d, %d )", ((Point)vars.get(index)).x, ((Point)vars.get(index)).y);
                }
                else if (vars.get(index) instanceof Camera.Size) {
                    Logger.vardump("width is '%d', height is '%d'.", ((Camera.Size)vars.get(index)).width, ((Camera.Size)vars.get(index)).height);
                }
                else {
                    Logger.vardump(vars.get(index));
                }
            }
        }
    }

    public static void vardump(
        Rect var
    ) {
        if (var == null) {
            Logger.vardump("Rect is null.");
        }
        else {
            Logger.vardump("( %d, %d, %d, %d )", var.left, var.top, var.right, var.bottom);
        }
    }

    public static void vardump(
        RectF var
    ) {
        if (var == null) {
            Logger.vardump("Rect is null.");
        }
        else {
            // Plain %f prints six decimals, for example 1.5 becomes 1.500000, unlike the two
            // decimals used for PointF.
            Logger.vardump("( %f, %f, %f, %f )", var.left, var.top, var.right, var.bottom);
        }
    }

    public static void vardump(
        Uri var
    ) {
        if (var == null) {
            Logger.vardump("Uri is null.");
        }
        else {
            // Two lines are logged: the decoded path first, then the full Uri text.
            Logger.vardump("getPath() is '%s'.", var.getPath());
            Logger.vardump("toString() is '%s'.", var.toString());
        }
    }

    public static void vardump(
        JSONObject var
    ) {
        try {
            // toString(2) indents nested members by two spaces; a JSONException or a null object
            // ends in the failure message instead.
            Logger.vardump(var.toString(2));
        }
        catch (Exception e) {
            Logger.vardump("json toString failed.");
        }
    }

    public static void vardump(
        JSONArray var
    ) {
        try {
            Logger.vardump(var.toString(2));
        }
        catch (Exception e) {
            Logger.vardump("json toString failed.");
        }
    }

    public static void vardump(
        View var
    ) {
        if (var == null) {
            Logger.vardump("View is null.");
        }
        else {
            Logger.vardump("view is '%s', tag is '%s'.", var.toString(), var.getTag());
        }
    }

    public static void vardump(
        StackTraceElement[] var
    ) {
        if (var == null) {
            Logger.vardump("StackTraceElement[] is null.");
        }
        else {
            for (StackTraceElement trace : var) {
                // Only the class name of each frame is logged, so the method names and line
                // numbers are dropped.
                Logger.vardump("%s", trace.getClassName());
            }
        }
    }

    public static void vardump(
        String vars[]
    ) {
        if (vars == null) {
            Logger.vardump("String[] is null.");
        }
        else {
            for (int index = 0; index < vars.length; index++) {
                // Each element becomes one line with its index, for example {"a","b"} gives '0' =>
                // 'a' and '1' => 'b'.
                Logger.vardump(
                    String.format("'%d' => '%s'",index,vars[index])
                );
            }
        }
    }

    public static void vardump(
        Object object
    ) {
        if (object == null) {
            Logger.vardump("Object is null.");
        }
        else {
            Logger.vardump(object.toString());
        }
    }

    public static void vardump(
        Matrix matrix
    ) {
        if (matrix == null) {
            Logger.vardump("Matrix is null.");
        }
        else {
            // toShortString prints the nine matrix values in one compact line.
            Logger.vardump(matrix.toShortString());
        }
    }
}
