/*
 * Hosts a five-page tabbed screen and, around it, rotates ad banners and registers the device for
 * push messages. onCreate wires the ViewPager and tabs, then fetches a remote settings JSON whose
 * "and_" entries are saved in the "settings" preferences. Those saved rates decide which inline
 * banner is drawn after the fetch and on each page change, and whether an interstitial is rolled
 * on resume when the application's wasInBackground flag is set. GCM registration runs in a
 * background task that caches the token with the app version code and posts it to a server, saving
 * the uuid the server returns. Back key releases step back through the current page's web view
 * instead of leaving the activity.
 */
package com.evneno.poketanapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.amoad.AMoAdError;
import com.amoad.AMoAdView;
import com.amoad.AdLoadListener;
import com.amoad.AdResult;
import com.amoad.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.airtrack.AirTrack;
import jp.co.privonia.gnadsdk.banner.GNAdSize;
import jp.co.privonia.gnadsdk.banner.GNAdView;
import jp.co.privonia.gnadsdk.banner.GNTouchType;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkView;

/**
 * Listens to page changes so each tab switch can retitle the action bar and redraw the banner.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {


    /**
     * Each of these three fields keeps the last banner created for its network; onPageSelected
     * removes whichever are non-null before a new pick.
     */
    private AMoAdView aMoAdView;
    private NendAdView nendAdView;
    private GNAdView gnAdView;
    private FragmentManager manager;
    private MainPagerAdapter adapter;
    /**
     * Container the chosen banner view is added to; looked up after setContentView.
     */
    private RelativeLayout adLayout;
    private ActionBar actionBar;

    //GCM
    // 定数(プロパティファイル読み込み用)
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Stored beside the registration id so that a cached id is dropped once the app's version code
     * changes.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    // (8) Google Play Services の APK がデバイスにインストールされているかどうかを確認
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    // (11) AsyncTask にて使用する変数
    private GoogleCloudMessaging gcm;
    /**
     * Static so the static getAppVersion can reach the package manager; it is set in gcmRegister,
     * so getAppVersion must not run before that.
     */
    private static Context context;
    /**
     * Empty means there is no usable id, which makes gcmRegister start a new registration; the
     * background task overwrites it.
     */
    private String registrationId = "";

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Non-null while a registration task exists; onDestroy cancels it and onPostExecute clears it.
     */
    private AsyncTask<Void, Void, String> registerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        // Same title that onPageSelected sets for page 0, the first page shown.
        actionBar.setTitle(R.string.activity_select);

        setContentView(R.layout.activity_main);
        adLayout = (RelativeLayout) findViewById(R.id.ad);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        manager = getSupportFragmentManager();
        adapter = new MainPagerAdapter(manager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the icons are set
        // afterwards; getTabAt(0) through getTabAt(4) rely on the adapter reporting five pages.
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.tab_map_selector);
        tabLayout.getTabAt(1).setIcon(R.drawable.tab_search_selector);
        tabLayout.getTabAt(2).setIcon(R.drawable.tab_qanda_selector);
        tabLayout.getTabAt(3).setIcon(R.drawable.tab_bbs_selector);
        tabLayout.getTabAt(4).setIcon(R.drawable.tab_koryaku_selector);

        // No banner is drawn here directly; the fetch's success callback draws one once the fresh
        // rates are saved.
        getSettingJSON();

        //gcm
        gcmRegister();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final Drawable icon = getResources().getDrawable(R.drawable.ring);
        icon.setColorFilter(
                Color.parseColor(getString(R.string.un_reg_favorite_color)), PorterDuff.Mode.SRC_IN);



        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Opens the notification list; the item is still passed on to the superclass afterwards.
        if (id == R.id.action_notification) {
            Intent i = new Intent(this, NotificationActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onPause starts the application's transition timer and this stops it; the wasInBackground
        // check comes first, so an interstitial is rolled only when the application reports a
        // return from background.
        PoketanApplication app = (PoketanApplication) getApplication();
        if(app.wasInBackground) {
            randomInterstitialAdDisplay();
        }
        app.stopActivityTransitionTimer();

        //AirTrack　同梱SDKはGooglePlayServicesが必要な為チェックしてからstart
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Two Play Services checks run on every resume: this one only gates AirTrack, while
        // checkPlayServices after it may show a dialog or finish the activity.
        int resultCode = availability.isGooglePlayServicesAvailable(this);

        if ( resultCode == ConnectionResult.SUCCESS) {
            Log.d("AirTrack", "start");
            AirTrack.start(this);
        }

        //GooglePlayServiceチェック
        checkPlayServices();
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate or later code started; each of the three objects is null until
        // created, hence the checks.
        if(registerTask != null) {
            registerTask.cancel(true);
        }
        if(gcm != null) {
            gcm.close();
        }
        if(gnAdView != null) {
            gnAdView.stopAdLoop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Paired with stopActivityTransitionTimer in onResume.
        super.onPause();
        ((PoketanApplication)getApplication()).startActivityTransitionTimer();
    }

    /**
     * dispatchKeyEvent never passes back-key releases to the superclass, and this empty override
     * keeps any other back request from closing the activity.
     */
    @Override
    public void onBackPressed() {
        //親クラスをコールしない事でバックボタンは何もしない
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // true marks the event as consumed; only the back-key release stays true without reaching
        // the superclass.
        boolean ret = true;

        // findViewById returns null for a page whose fragment view is not attached, which the null
        // checks below guard against.
        XWalkView searchWebview = (XWalkView) findViewById(R.id.search_webview);
        XWalkView qandaWebview = (XWalkView) findViewById(R.id.qanda_webview);
        XWalkView bbsWebview = (XWalkView) findViewById(R.id.bbs_webview);
        XWalkView koryakuWebview = (XWalkView) findViewById(R.id.koryaku_webview);
        // The pages beside the one on screen keep their views, so only the current page steps back.
        int page = ((ViewPager) findViewById(R.id.viewPager)).getCurrentItem();

        // KEYDOWNとKEYUPがペアでdispatchKeyEventに食われてくるので、KEYUPだけを対象にする
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                // On page 0, which has no web view, or when the current view has no history, the
                // release is swallowed and nothing happens. Example: on page 2 with history, the
                // Q&A view steps back one entry.
                case KeyEvent.KEYCODE_BACK://バックキー
                    /* 巻き戻し処理 */
                    if(page == 1 && searchWebview != null && searchWebview.getNavigationHistory().canGoBack()) {
                        searchWebview.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    } else if(page == 2 && qandaWebview != null && qandaWebview.getNavigationHistory().canGoBack()) {
                        qandaWebview.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    } else if(page == 3 && bbsWebview != null && bbsWebview.getNavigationHistory().canGoBack()){
                        bbsWebview.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    } else if(page == 4 && koryakuWebview != null && koryakuWebview.getNavigationHistory().canGoBack()) {
                        koryakuWebview.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    }

                    break;
                default:
                    // Other keys are released through the normal dispatch.
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        }
        else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //Page変更毎にタイトルを変更
        switch (position) {
            // Indices match the fragment order in MainPagerAdapter.
            case 0:
                actionBar.setTitle(R.string.activity_select);
                break;
            case 1:
                actionBar.setTitle(R.string.activity_search);
                break;
            case 2:
                actionBar.setTitle(R.string.activity_qanda);
                break;
            case 3:
                actionBar.setTitle(R.string.activity_bbs);
                break;
            case 4:
                actionBar.setTitle(R.string.activity_koryaku);
                break;
            default:
                actionBar.setTitle(R.string.app_name);
                break;
        }

        //表示中の広告を外して出し分けをやり直す
        if(aMoAdView != null) {
            // Removing all three before a new pick keeps banners from stacking in adLayout.
            adLayout.removeView(aMoAdView);
        }
        if(nendAdView != null) {
            adLayout.removeView(nendAdView);
        }
        if(gnAdView != null) {
            // The Privonia loop is stopped before removal so the detached view stops rotating.
            gnAdView.stopAdLoop();
            adLayout.removeView(gnAdView);
        }
        randomInlineAdDisplay();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Picks one inline network with weight proportional to its configured rate. Example: rates 2,
     * 3, 5 give total 10; choice 1-2 is AMoAd, 3-5 nend, 6-10 Privonia.
     */
    private void randomInlineAdDisplay() {
        // Rates are strings written by getSettingJSON, and missing keys default to "0";
        // Integer.parseInt throws NumberFormatException on a non-numeric value.
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        String amoadRate = preferences.getString("and_amoad_inline_rate", "0");
        String nendRate = preferences.getString("and_nend_inline_rate", "0");
        String privoniaRate = preferences.getString("and_privonia_inline_rate", "0");

        int amoad_inline_display_rate = Integer.parseInt(amoadRate);
        int nend_inline_display_rate = Integer.parseInt(nendRate);
        int privonia_inline_display_rate = Integer.parseInt(privoniaRate);

        Random random = new Random();
        int totalRate = amoad_inline_display_rate + nend_inline_display_rate + privonia_inline_display_rate;
        // All zero, as before the first successful fetch, shows no banner and avoids
        // Random.nextInt throwing on a bound that is not positive.
        if (totalRate <= 0) {
            return;
        }
        // choice lies in 1..totalRate.
        int choice = random.nextInt(totalRate) + 1;
        //各広告の割合で出し分けを選択する
        if(choice <= amoad_inline_display_rate){
            //amoadを表示
            aMoAdView = new AMoAdView(this);
            aMoAdView.setSid(getString(R.string.amoad_inline_sid));
            aMoAdView.setRotateTransition(AMoAdView.RotateTransition.ALPHA);
            aMoAdView.setClickTransition(AMoAdView.ClickTransition.JUMP);
            aMoAdView.setResponsiveStyle(true);
            adLayout.addView(aMoAdView);

        } else if (choice - amoad_inline_display_rate <= nend_inline_display_rate){
            //nendを表示
            nendAdView = new NendAdView(this, Integer.parseInt(getString(R.string.nend_inline_spotId)), getString(R.string.nend_inline_apiKey),true);
            adLayout.addView(nendAdView);
            nendAdView.loadAd();
        } else if (choice - amoad_inline_display_rate - nend_inline_display_rate <= privonia_inline_display_rate) {
            //privonia
            gnAdView = new GNAdView(this, GNAdSize.W320H50, GNTouchType.TAP_AND_FLICK);
            gnAdView.setAppId(getString(R.string.privonia_app_id));
            adLayout.addView(gnAdView);
            gnAdView.startAdLoop();
        }
    }


    /**
     * Rolls twice: first whether to show anything, using and_interstitial_ad_display_rate as a
     * percentage, then which network, weighted like the inline banners. Example: with display rate
     * 30, choices 1..30 pass, 30 of 100 outcomes; with network rates 1 and 3, choiceInste 1 picks
     * AMoAd and 2..4 picks nend.
     */
    private void randomInterstitialAdDisplay() {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        String rate = preferences.getString("and_interstitial_ad_display_rate", "0");

        //インタースティシャル広告を表示する確率
        int inste_ad_display_rate = Integer.parseInt(rate);

        Random random = new Random();
        // choice lies in 1..100, so a rate of 0 never passes and 100 or more always passes.
        int choice = random.nextInt(100) + 1;

        //100のうちの指定した割合の数値よりも小さいとインタースティシャルを表示する
        if (choice <= inste_ad_display_rate) {
            String amoadRate = preferences.getString("and_amoad_interstitial_rate","0");
            String nendRate = preferences.getString("and_nend_interstitial_rate", "0");

            int amoad_inste_display_rate = Integer.parseInt(amoadRate);
            int nend_inste_display_rate = Integer.parseInt(nendRate);


            Random randomInste = new Random();
            int totalInsteRate = amoad_inste_display_rate + nend_inste_display_rate;
            // With both network rates at zero nothing is shown, even after the first roll passed.
            if (totalInsteRate <= 0) {
                return;
            }
            int choiceInste = randomInste.nextInt(totalInsteRate) + 1;

            if(choiceInste <= amoad_inste_display_rate) {
                //amoadを表示
                InterstitialAd.register(getString(R.string.amoad_inste_sid));
                InterstitialAd.setCloseButton(getString(R.string.amoad_inste_sid), R.drawable.amoad_close_btn, R.drawable.amoad_close_btn_h);
                InterstitialAd.setLinkButton(getString(R.string.amoad_inste_sid), R.drawable.amoad_link_btn, R.drawable.amoad_link_btn_h);
                InterstitialAd.setPortraitPanel(getString(R.string.amoad_inste_sid), R.drawable.amoad_panel);
                InterstitialAd.setLandscapePanel(getString(R.string.amoad_inste_sid), R.drawable.amoad_panel_l);

                InterstitialAd.load(this, getString(R.string.amoad_inste_sid), new AdLoadListener(){
                    @Override
                    public void onLoaded(String sid, AdResult adResult, AMoAdError aMoAdError) {
                        // The callback ignores adResult and aMoAdError; amoadShowIfLoaded decides
                        // by isLoaded instead.
                        amoadShowIfLoaded();
                    }
                });

            } else if(choiceInste - amoad_inste_display_rate <= nend_inste_display_rate) {
                //nendを表示
                NendAdInterstitial.showAd(this, Integer.parseInt(getString(R.string.nend_inste_spotId)));
            }
        }

    }

    /**
     * Shows the AMoAd interstitial only when its sid reports a loaded ad, otherwise does nothing.
     */
    void amoadShowIfLoaded() {
        if (InterstitialAd.isLoaded(getString(R.string.amoad_inste_sid))) {
            InterstitialAd.show(getString(R.string.amoad_inste_sid), new InterstitialAd.OnCloseListener() {
                @Override
                public void onClose(InterstitialAd.Result result) {
                    //閉じた結果による処理はなし
                }
            });
        }
    }

    /**
     * Fetches the settings JSON asynchronously. It expects an object with a "settings" array of
     * entries holding key, value and text, and saves only keys that start with "and_", all as
     * strings. Example: an entry with key "and_nend_inline_rate" and value "3" stores "3" under
     * that key.
     */
    private void getSettingJSON() {
        String url = getString(R.string.setting_json);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        client.get(url,params, new JsonHttpResponseHandler(){
           // Only a JSONObject body reaches here; on failure nothing is overridden, so the
           // previously stored rates stay and no banner is drawn from this request.
           public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

               try {
                   JSONArray array = response.getJSONArray("settings");

                   SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
                   SharedPreferences.Editor editor = preferences.edit();

                   for(int i = 0; i < array.length(); i++) {
                       JSONObject json = array.getJSONObject(i);

                       // getString throws JSONException when an entry lacks key, value or text;
                       // that aborts the loop before the commit, so none of the batch is saved.
                       String key = json.getString("key");
                       String value = json.getString("value");
                       String text = json.getString("text");

                       //keyが「and_」で始まる行を取得
                       if(key.startsWith("and_")) {
                           editor.putString(key, value);
                       }
                   }

                   // commit() writes synchronously so the following randomInlineAdDisplay() reads
                   // the new rates.
                   editor.commit();

                   randomInlineAdDisplay();

               } catch (JSONException e) {
                   e.printStackTrace();
               }

            }
        });
    }

    /**
     * Posts the token with its type and any stored uuid to the register endpoint; when the reply
     * has success true, its uuid replaces the stored one. SyncHttpClient blocks until the reply,
     * which fits because this runs inside the registration task's doInBackground.
     */
    private void setRegistrationId(String registrationId) {
        String url = getString(R.string.registrer_json);
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();

        Log.d("registrationId", registrationId);
        params.put("type", getString(R.string.register_type));
        params.put("token",registrationId);

        SharedPreferences preferences = getSharedPreferences("uuid", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Empty string when no uuid has been saved yet.
        String uuid = preferences.getString("uuid", "");
        params.put("uuid", uuid);

        if(!uuid.equals("")) {
            params.put("uuid", uuid);
        }

        client.post(url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] header, JSONObject response) {
                try {
                    // A reply without "success" throws JSONException, which is caught below, and
                    // the stored uuid is left unchanged.
                    Boolean success = response.getBoolean("success");

                    if(success) {
                        String uuid = response.getString("uuid");
                        Log.d("uuid", uuid);

                        editor.putString("uuid", uuid);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });



    }


    /**
     * Uses the cached registration id when it is valid for this version; otherwise registers in
     * the background.
     */
    private void gcmRegister() {
        // (1) context
        context = getApplicationContext();

        // (2) Google Play Services が使える場合
        if (checkPlayServices()) {

            // (3) GCM
            gcm = GoogleCloudMessaging.getInstance(context);

            // (4) レジストレーションID
            registrationId = getRegistrationId();

        } else {
            Log.d("MainActivity", "端末にGooglePlayServiceAPKがありません");
        }


        // Also reached when Play Services is unavailable: registrationId is then still empty, and
        // the task creates the GCM instance itself.
        if (registrationId.equals("")) {

            registerTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {

                    if (gcm == null)
                        gcm = GoogleCloudMessaging.getInstance(context);
                    try {
                        // register is a blocking network call, hence doInBackground; an
                        // IOException skips storing and posting the id.
                        registrationId = gcm.register(SENDER_ID);
                        sendRegistrationIdToAppServer();
                        // Saved with the current version code, so getRegistrationId returns it
                        // until the version code changes.
                        storeRegistrationId(registrationId);

                        Log.d("registrationId", registrationId);

                        setRegistrationId(registrationId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String resultPostExecute) {
                    // Clearing the field means onDestroy does not cancel a task that has already
                    // finished.
                    registerTask = null;
                }
            };


            registerTask.execute(null, null, null);
        }
    }

    /**
     * Returns true only for SUCCESS. A user-recoverable error shows the Play Services error dialog
     * with request code PLAY_SERVICES_RESOLUTION_REQUEST, while any other error finishes the
     * activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the cached id only if it was stored under the current version code; a missing id or
     * a changed version gives "", which makes gcmRegister register again. Example: an id stored at
     * versionCode 3 read at versionCode 4 gives "". The raw stored id is also written to the
     * field.
     */
    private String getRegistrationId() {
        final SharedPreferences prefs = getGCMPreferences();
        registrationId = prefs.getString(PROPERTY_REG_ID, "");
        try {
            if (registrationId.equals(""))
                return "";
        } catch (Exception e) {
            return "";
        }

        // Integer.MIN_VALUE as the default keeps an id saved without a version from matching a
        // real version code.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        return registeredVersion == currentVersion ? registrationId : "";
    }

    /**
     * Reads this package's versionCode through the static context; NameNotFoundException is
     * rethrown as RuntimeException.
     */
    private static int getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("パッケージが見つかりません:" + e);
        }
    }

    /**
     * Preferences file named after this class's simple name, separate from the "settings" and
     * "uuid" files.
     */
    private SharedPreferences getGCMPreferences() {
        return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new values at once.
        editor.apply();
    }

    private void sendRegistrationIdToAppServer() {
    }


}
