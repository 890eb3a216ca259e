/*
 * Schedules a one-shot wake-up broadcast to a receiver's class at an absolute wall-clock time and
 * keeps static tables so the alarm can be checked and cancelled later. execute builds the intent,
 * registers it with the system AlarmManager and records context to receiver and receiver to
 * PendingIntent; has reads those tables, and cancel removes the alarm and both entries.
 */
package jp.co.cyberagent.adtech;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * AlarmManagerライブラリ
 */
public class AlarmManagerEX {
    /**
     * Holds one receiver per Context, so a later execute with the same context replaces the entry;
     * Hashtable rejects null keys and values.
     */
    protected static Hashtable<Context,         BroadcastReceiver> receivers = new Hashtable<Context, BroadcastReceiver>();
    protected static Hashtable<BroadcastReceiver, PendingIntent>   intents   = new Hashtable<BroadcastReceiver, PendingIntent>();

    /**
     * アラーム処理
     * @param context
     * @param receiver
     * @param time
     * @return true ... 成功
     */
    public static boolean execute(Context context, BroadcastReceiver receiver, Calendar time) {
        // The Calendar overloads and the overloads without arguments all funnel into the long
        // overload, with an empty HashMapEX as arguments when none is given.
        return AlarmManagerEX.execute(context, receiver, time.getTimeInMillis(), new HashMapEX());
    }
    public static boolean execute(Context context, BroadcastReceiver receiver, Calendar time, HashMapEX args ) {
        return AlarmManagerEX.execute(context, receiver, time.getTimeInMillis(), args);
    }

    public static boolean execute(Context context, BroadcastReceiver receiver, long time) {
        return AlarmManagerEX.execute(context, receiver, time, new HashMapEX());
    }

    public static boolean execute(Context context, BroadcastReceiver receiver, long time, HashMapEX args ) {
        boolean ret = false;
        
        // Times before DateUtil.unixtimeMillis() are refused with false, and nothing is scheduled
        // or recorded.
        if (time < DateUtil.unixtimeMillis()) {
            Logger.error(AlarmManagerEX.class,"execute","triggerAtTime is old.");
        } else {
            // インテントの作成
            Intent intent = new Intent(context, receiver.getClass());
            intent = IntentUtil.Request.get(intent, args);
            // Request code 0 and FLAG_UPDATE_CURRENT mean a second execute for the same receiver
            // class reuses the matching PendingIntent with updated extras, and AlarmManager.set
            // then replaces the earlier alarm instead of adding a second one.
            PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // アラームマネージャーにセットする
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes epoch milliseconds and wakes the device when the alarm fires.
            am.set(AlarmManager.RTC_WAKEUP, time, pintent);

            Logger.trace(AlarmManagerEX.class, "execute", "scheduled date is '%s'.", DateUtil.getDateMillis( time ));
            
            receivers.put(context, receiver);
            intents.put(receiver,  pintent);

            ret = true;
        }

        return ret;
    }

    public static boolean has(Context context) {
        return receivers.containsKey(context);
    }
    public static boolean has(BroadcastReceiver receiver) {
        return intents.containsKey(receiver);
    }

    public static boolean cancel(Context context, BroadcastReceiver receiver) {
        boolean ret = false;
        
        if (context == null) {
            Logger.error(AlarmManagerEX.class,"cancel","context is null.");
        } else if (receiver == null) {
            Logger.error(AlarmManagerEX.class,"cancel","broadcastReceiver is null.");
        } else {
            // A missing receiver is only logged, with no alarm to cancel; the call still returns
            // true.
            if (!AlarmManagerEX.has(receiver)) {
                Logger.warn(AlarmManagerEX.class,"cancel","receiver '%s' is not exist.", receiver.toString());
            } else {
                AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(intents.get(receiver));
            }
            // Both tables are cleared even when no alarm was found, so has returns false
            // afterwards either way.
            receivers.remove(context);
            intents.remove(receiver);

            Logger.trace(AlarmManagerEX.class,"cancel","reciever '%s' is cancelled.", receiver.toString());
            
            ret = true;
        }
        
        return ret;
    }
    
    public static void dump() {
        Logger.trace(AlarmManagerEX.class,"dump","receiver count is '%d'.",receivers.size());
        Logger.trace(AlarmManagerEX.class,"dump","intent count is '%d'.",intents.size());
    }
}
