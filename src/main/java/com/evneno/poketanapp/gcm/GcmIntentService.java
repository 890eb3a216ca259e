/*
 * Handles push messages delivered through Google Cloud Messaging: send-error and deleted types are
 * only logged, and a data message may raise a notification that opens MapActivity. For a data
 * message the "custom" extra is parsed as JSON for an icon URL and a location, and a notification
 * is shown only when the user's "notification" preferences have the switch set to 1, the number
 * taken from the icon file name is among the saved pokemons and the location id is among the saved
 * areas. The same preferences keep the date and a comma-separated list of message texts already
 * shown that day, so the same text is not shown twice in one day. The handler ends by passing the
 * intent to GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.evneno.poketanapp.gcm;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evneno.poketanapp.MapActivity;
import com.evneno.poketanapp.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentService(String name) {
        super(name);
    }

    /**
     * The system creates an IntentService through its public no-argument constructor, which names
     * the worker thread.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An intent without extras skips every branch and goes straight to completion.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.d("LOG", "messageType(error): " + messageType + ","
                        + "body:" + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.d("LOG", "messageType(deleted): " + messageType + ","
                        + "body:" + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.d("LOG", "messageType(message): " + messageType + ","
                        + "body:" + extras.toString());
                // Only plain data messages reach the notification logic.
                sendNotification(extras);
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // The message text is both the notification body and the key checked against today's list
        // of shown messages.
        String message = extras.getString("message");
        String custom = extras.getString("custom");
        Log.d("メッセージ",String.valueOf(message));

        try{
            JSONObject custom_json = new JSONObject(custom);
            String icon_url = custom_json.getString("icon_url");
            JSONObject location = custom_json.getJSONObject("location");
            String prefecture = location.getString("prefecture");
            String name = location.getString("name");
            String url = location.getString("url");
            int id = location.getInt("id");

            SharedPreferences notification = getSharedPreferences("notification", Activity.MODE_PRIVATE);
            // An unset switch defaults to 0, so nothing is shown until the value 1 has been saved.
            int iswatch = notification.getInt("notification",0);

            if (iswatch == 1){
                // The number is read from the last seven characters of the icon URL: "025.png"
                // gives 25, "/25.png" gives 25 and "2/5.png" gives 5; a URL shorter than seven
                // characters or a non-numeric part throws and is caught below.
                String poke_img = icon_url.substring(icon_url.length() - 7);//ファイル名を特定
                int poke_integer;
                if(poke_img.startsWith("2/")) {//2で始まるのは例外処理
                    poke_integer = Integer.parseInt(poke_img.substring(2, 3));
                }else if(poke_img.startsWith("/")){
                    poke_integer = Integer.parseInt(poke_img.substring(1, 3));
                }  else{
                    poke_integer = Integer.parseInt(poke_img.substring(0, 3));
                }

                String main_areas = notification.getString("areas", "");
                String main_pokemons = notification.getString("pokemons", "");
                SharedPreferences.Editor editor = notification.edit();

                // Both saved lists must be non-empty; otherwise nothing is shown.
                if(!main_areas.equals("") && !main_pokemons.equals("")) {//どっちも選択されているかどうか

                    // Split with limit 0 drops trailing empty strings, and each remaining entry is
                    // parsed as an int during the scan.
                    String areas_result[] = main_areas.split(",", 0);
                    String poke_result[] = main_pokemons.split(",", 0);
                    boolean notified = false;

                    for (int i = 0; i < poke_result.length; i++) {
                        Log.d("poke_integer", poke_result[i]);
                        // The outer loop looks for the icon's number among the saved pokemons, and
                        // the inner loop then looks for the location id among the saved areas.
                        if (poke_integer == Integer.parseInt(poke_result[i])) {

                            for (int j = 0; j < areas_result.length; j++) {
                                if (id == Integer.parseInt(areas_result[j])) {

                                    // The default "00000000" never equals a real yyyyMMdd date, so
                                    // the first notification ever takes the new-day branch.
                                    String day = notification.getString("day", "00000000");
                                    String list = notification.getString("list", "");
                                    Date date = new Date();
                                    // The date uses the device's default time zone, so "today" is
                                    // the local calendar day.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                    Log.d("date", format.format(date));
                                    if (day.equals(format.format(date))) {
                                           String list_result[] = list.split(",",0);

                                        for(int k = 0; k < list_result.length; k++){

                                            // A text already in the list ends only the k loop
                                            // without notifying; the area loop then carries on.
                                            if(list_result[k].equals(message)){
                                                break;
                                            }else if(k == list_result.length-1) {

                                                Intent intent = new Intent(this, MapActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("prefecture", prefecture);
                                                intent.putExtra("name", name);
                                                intent.putExtra("url", url);
                                                Log.d("mapURL", url);
                                                // With request code 0 and FLAG_UPDATE_CURRENT the
                                                // same pending intent is reused and its extras
                                                // replaced, so tapping opens the map for the latest
                                                // location.
                                                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                android.support.v4.app.NotificationCompat.Builder mBuilder =
                                                        new android.support.v4.app.NotificationCompat.Builder(this);
                                                mBuilder.setContentTitle(getString(R.string.app_name));
                                                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                                                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                                                mBuilder.setContentText(message);
                                                mBuilder.setWhen(System.currentTimeMillis());
                                                mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                                                Log.d("LOG", "message send");
                                                mBuilder.setAutoCancel(true);
                                                mBuilder.setContentIntent(contentIntent);
                                                // A fixed id means each new notification replaces
                                                // the one shown before.
                                                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                                                // The text is appended with the comma that the split
                                                // above expects, and commit writes it synchronously
                                                // so the next message sees it.
                                                list = list + "," + message;
                                                editor.putString("list", list);
                                                editor.commit();
                                                notified = true;
                                                break;
                                            }

                                        }
                                    } else {
                                        // The stored date is not today, so the message is shown
                                        // without checking the list.
                                        Intent intent = new Intent(this, MapActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("prefecture", prefecture);
                                        intent.putExtra("name", name);
                                        intent.putExtra("url", url);
                                        Log.d("mapURL", url);
                                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        android.support.v4.app.NotificationCompat.Builder mBuilder =
                                                new android.support.v4.app.NotificationCompat.Builder(this);
                                        mBuilder.setContentTitle(getString(R.string.app_name));
                                        mBuilder.setSmallIcon(R.drawable.ic_launcher);
                                        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                                        mBuilder.setContentText(message);
                                        mBuilder.setWhen(System.currentTimeMillis());
                                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                                        Log.d("LOG", "message send");
                                        mBuilder.setAutoCancel(true);
                                        mBuilder.setContentIntent(contentIntent);
                                        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                                        // The list is reset to this single message and the date
                                        // moved to today, so the list only ever holds the current
                                        // day's texts.
                                        list = message;
                                        editor.putString("list", list);
                                        editor.putString("day",format.format(date));
                                        editor.commit();
                                        notified = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops scanning the remaining pokemons once a notification has been shown
                        // for this message.
                        if(notified){
                            break;
                        }
                    }
                }
            }
            return;

        } catch (JSONException | RuntimeException e) {
            // An icon name or a saved id that is not a number shows nothing either.
            e.printStackTrace();
            return;
        }
    }
}
