package com.evneno.poketanapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amoad.AMoAdError;
import com.amoad.AMoAdView;
import com.amoad.AdLoadListener;
import com.amoad.AdResult;
import com.amoad.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import jp.co.privonia.gnadsdk.banner.GNAdSize;
import jp.co.privonia.gnadsdk.banner.GNAdView;
import jp.co.privonia.gnadsdk.banner.GNTouchType;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MapActivity extends ActionBarActivity {

	private XWalkView mapView;
	private ProgressBar progressBar;

	private ActionBar actionBar;
    private Menu favorite;
    private RelativeLayout layout;

    /**
     * Set once Back is pressed; while true, onPause skips the application's transition timer.
     */
    private boolean keyBack = false;
    /**
     * Measured layout size, filled on the first focus change where both are still zero and reused
     * after that.
     */
    int layoutWidth = 0;
    int layoutHeight = 0;
	private String prefecture;
    private String name;
    private String url;
	private double latitude;
	private double longitude;
    private String log_rare_url;
    private int id;
	/**
	 * Both colours are set from the favourite state in onCreateOptionsMenu; changeColor then flips
	 * on each toggle and so tracks whether the area is registered.
	 */
	private String defaultColor;
    private String changeColor;
    private Drawable drawable;
	/**
	 * Guard so the user agent suffix and the settings fetch run at most once per activity
	 * instance.
	 */
	private boolean userAgentFlag = false;
	private boolean mapLoaded = false;

    private RelativeLayout adLayout;
    /**
     * Extra keys that a launching intent uses; onCreate and onWindowFocusChanged read them back
     * under the same names.
     */
    public static final String MAP_ID = "id";
    public static final String MAP_PREFECTURE = "prefecture";
    public static final String MAP_NAME = "name";
    public static final String MAP_URL = "url";
    public static final String MAP_LOG_RARE_URL = "log_rare_url";
    public static final String MAP_LATITUDE = "latitude";
    public static final String MAP_LONGITUDE = "longtitude";

    //アドオン
    private AMoAdView aMoAdView;
    private GNAdView gnAdView;
    private NendAdView nendAdView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_map);

		progressBar = (ProgressBar) findViewById(R.id.map_progressbar);

        adLayout = (RelativeLayout) findViewById(R.id.ad_banner);

        ////////////////GoogleAnalytics
        Tracker t = ((PoketanApplication) getApplication()).getTracker();
        t.setScreenName("マップ表示中");
        t.send(new HitBuilders.AppViewBuilder().build());
        ////////////////

		Intent intent = getIntent();
        id = intent.getIntExtra(MAP_ID, -1);
		prefecture = intent.getStringExtra(MAP_PREFECTURE);
		name = intent.getStringExtra(MAP_NAME);
		url = intent.getStringExtra(MAP_URL);
        log_rare_url = intent.getStringExtra(MAP_LOG_RARE_URL);
		latitude = intent.getDoubleExtra(MapActivity.MAP_LATITUDE, 0.0);
		longitude = intent.getDoubleExtra(MapActivity.MAP_LONGITUDE, 0.0);

        if(prefecture!=null && name!=null) {
            actionBar.setTitle(prefecture + " " + name);
        } else {
            actionBar.setTitle(R.string.app_name);
        }


        //////////////nend
        //インタースティシャル広告を読み込む
        NendAdInterstitial.loadAd(getApplicationContext(), this.getString(R.string.nend_inste_apiKey), Integer.parseInt(this.getString(R.string.nend_inste_spotId)));
        //////////////nend

        // detect a Deep Link launch
        String action = intent.getAction();
        // A deep-link launch skips this check, because its area is looked up later from the link
        // itself.
        if (!Intent.ACTION_VIEW.equals(action)){
            if( id==-1 && (url==null || !url.startsWith("poketan://map")) ) {
                //表示するエリアが無い場合はメイン画面を開く
                Intent startIntent = new Intent(this, MainActivity.class);
                startActivity(startIntent);
                finish();
            }
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

        layout = (RelativeLayout) findViewById(R.id.map_layout);
		// Views have no size until layout, so measuring waits for window focus rather than
		// onCreate; getViewSize would return 0,0 before that.
		if( layoutWidth == 0 && layoutHeight == 0 ) {
			Point layoutSize = getViewSize(layout);
			layoutWidth = layoutSize.x;
			layoutHeight = layoutSize.y;
		}

		Log.d("layoutHeight",String.valueOf(layoutHeight));
        // One ninth of the height is kept for the ad banner, e.g. a 900 px layout gives adHeight
        // 100 and a map 801 px tall.
        int adHeight = layoutHeight/9;
		mapView = (XWalkView) findViewById(R.id.map_view);
        // The resource client drives the progress bar for every page load in this view.
        mapView.setResourceClient(new ResourceClient(mapView));
		mapView.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, layoutHeight-adHeight+1));

		// アプリのバージョンをUserAgentに付加する
		if( !userAgentFlag ) {
			// The request is asynchronous; its success handler stores the settings and only then
			// places the inline banner, which needs layout and adLayout already set.
			getSettingJSON(); // 設定値を取得
            // Falls back to 1 if the package lookup fails, so the suffix is always present.
            int versionCode = 1;
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
            String userAgent = mapView.getSettings().getUserAgentString();
			mapView.getSettings().setUserAgentString(userAgent + " poketan-and/" + String.valueOf(versionCode));
			Log.d("userAgent", userAgent + " poketan-and/" + String.valueOf(versionCode));
			userAgentFlag = true;
		}

        // The map is loaded on the first focus only, so a later focus keeps the page as it is.
        if( mapLoaded ) {
            return;
        }
        mapLoaded = true;

        // detect a Deep Link launch
        Intent deepIntent = getIntent();
        String action = deepIntent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            String uriString = deepIntent.getData().toString();
            String id = uriString.replace("poketan://map/","");
            getDeeplinkArea(id);
        } else if( url!=null && url.startsWith("poketan://map") ) {
            String id = url.replace("poketan://map/","");
            getDeeplinkArea(id);
        } else {
        /*Intentから値を取得しマップを読み込む*/
            id = deepIntent.getIntExtra(MAP_ID, -1);
            prefecture = deepIntent.getStringExtra(MAP_PREFECTURE);
            name = deepIntent.getStringExtra(MAP_NAME);
            url = deepIntent.getStringExtra(MAP_URL);
            mapView.load(url, null);
        }


	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
		  keyBack = true;
        }
        // The key is still passed on, so the normal Back handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
		super.onResume();

        PoketanApplication application = (PoketanApplication) this.getApplication();
        // When the application reports a return from background, an interstitial may be shown,
        // subject to the stored display rate.
        if (application.wasInBackground) {
            randomInterstitialAdDisplay(); //バックグラウンドから復帰した時に呼ばれる
        }
        application.stopActivityTransitionTimer();
		// mapView is only assigned on the first focus change, so it can still be null on the first
		// resume.
		if( mapView != null ) {
			mapView.resumeTimers();
            mapView.onShow();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

        // Leaving through Back does not start the timer, so it is not taken as going to the
        // background.
        if (!keyBack) {
            PoketanApplication application = (PoketanApplication) this.getApplication();
            application.startActivityTransitionTimer();
        }
		if( mapView != null ) {
			mapView.pauseTimers();
            mapView.onHide();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both are released only if they were created; gnAdView exists only when the inline draw
		// picked that ad.
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (gnAdView != null) {
			gnAdView.stopAdLoop();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_map, menu);
        SharedPreferences pref = getSharedPreferences("favoriteAreaList", MODE_PRIVATE);
        // The favourite lookup key is prefecture and name joined with no separator; an empty
        // result means the area is not registered.
        String exRegister = pref.getString(prefecture+name, "");
        MenuItem favorite = menu.findItem(R.id.action_favorite);
        // The toggle is hidden for the current-location entry, which has no positive area id.
        if( id <= 0 && "現在地からさがす".equals(prefecture) ) {
            favorite.setVisible(false);
        }
		// Tints the favourite drawable to match the stored state and starts both colour fields
		// from it.
		this.drawable = getResources().getDrawable(R.drawable.favorite);
		if( exRegister != "" ) {
			this.drawable.setColorFilter(Color.parseColor(getString(R.string.reg_favorite_color)), PorterDuff.Mode.SRC_IN);
			defaultColor = getString(R.string.reg_favorite_color);
			changeColor = getString(R.string.reg_favorite_color);
		} else {
			this.drawable.setColorFilter(Color.parseColor(getString(R.string.un_reg_favorite_color)), PorterDuff.Mode.SRC_IN);
			defaultColor = getString(R.string.un_reg_favorite_color);
			changeColor = getString(R.string.un_reg_favorite_color);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_favorite) {

			// お気に入りエリア登録・除名
			registerFavoriteArea();
			// registerFavoriteArea has already flipped the stored entry, so the icon and toast
			// follow changeColor, which still holds the state before the tap.
			if( changeColor.equals(getString(R.string.reg_favorite_color)) ) {
				this.drawable.setColorFilter(Color.parseColor(getString(R.string.un_reg_favorite_color)), PorterDuff.Mode.SRC_IN);
				Toast.makeText(this, "お気に入りエリアから解除しました", Toast.LENGTH_SHORT).show();
				changeColor = getString(R.string.un_reg_favorite_color);
			} else {
				this.drawable.setColorFilter(Color.parseColor(getString(R.string.reg_favorite_color)), PorterDuff.Mode.SRC_IN);
				Toast.makeText(this, "お気に入りエリアに登録しました", Toast.LENGTH_SHORT).show();
				changeColor = getString(R.string.reg_favorite_color);
			}
			return true;
		} else if ( id == android.R.id.home ) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishing on key release of Back ends the activity; the event is still passed to the
		// superclass afterwards.
		if( event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
			this.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reports the view's current pixel size; both values are zero before the view is laid out.
	 */
	public static Point getViewSize(View view) {
		Point point = new Point(0, 0);
		point.set(view.getWidth(), view.getHeight());
		return point;
	}

	/**
	 * お気に入りエリアを登録・除名
	 */
	private void registerFavoriteArea() {
		// Entries are stored under three kinds of key: "count", a numbered record, and
		// prefecture+name pointing to that number.
		SharedPreferences pref = getSharedPreferences("favoriteAreaList", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		String exRegister = pref.getString(prefecture+name, "");

		int registerNum = pref.getInt("count", 0);
		// For an unregistered area with count 0, record "1" gets
		// "id,prefecture,name,url,log_rare_url,lat,lon", key prefecture+name gets "1", and count
		// becomes 1.
		if (exRegister.equals("")) { // 未登録の場合
			StringBuffer region =  new StringBuffer();
			region.append(String.valueOf(id)+",");
			region.append(prefecture+",");
			region.append(name+",");
			region.append(url+",");
			region.append(log_rare_url+",");
            region.append(String.valueOf(latitude)+",");
            region.append(String.valueOf(longitude));
			editor.putString(String.valueOf((registerNum+1)), region.toString()); // 地方データを登録
			editor.putString(prefecture+name, String.valueOf((registerNum+1))); // 地方キーを登録
			editor.putInt("count", registerNum+1); // 登録番号をインクリメント
		} else {
			editor.remove(prefecture+name);
			editor.remove(exRegister);
			editor.putInt("count", registerNum);
		}
		// commit writes synchronously, so the state is stored before the menu handler recolours
		// the icon.
		editor.commit();
	}

    /**
     * DeepLinkからエリア情報を取得する
     */
    private void getDeeplinkArea(final String id) {
        // Downloads the whole area list and scans its "locations" array for the entry whose
        // numeric id equals the link's id.
        String url = getString(R.string.arealist_json);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray arr;
                    arr = response.getJSONArray("locations");
                    for(int i=0;i<arr.length();i++){
                        JSONObject obj = arr.getJSONObject(i);
                        // On a match the title, prefecture and name are updated and the map loads
                        // that entry's url; the return stops the scan at the first match.
                        if( obj.getInt("id") == Integer.parseInt(id) ) {
                            actionBar.setTitle(obj.getString("prefecture") + " " + obj.getString("name"));
                            prefecture = obj.getString("prefecture");
                            name = obj.getString("name");
                            mapView.load(obj.getString("url"), null);
                            return;
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // An id that is not a number matches no area.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // A failed request is ignored, leaving the map empty.
                return;
            }
        });
    }

    /**
     * Inlineアドオン表示
     */
    private void randomInlineAdDisplay() {
        //広告表示の比率を取得
        SharedPreferences settingsPref = getSharedPreferences("settings", MODE_PRIVATE);
        // Missing rates default to "0"; stored values are parsed as integers.
        String and_amoad_inline_rate = settingsPref.getString("and_amoad_inline_rate","0");
        String and_nend_inline_rate = settingsPref.getString("and_nend_inline_rate","0");
        String and_privonia_inline_rate = settingsPref.getString("and_privonia_inline_rate","0");
        int amoad_inline_display_rate = Integer.parseInt(and_amoad_inline_rate);
        int nend_inline_display_rate = Integer.parseInt(and_nend_inline_rate);
        int privonia_inline_display_rate = Integer.parseInt(and_privonia_inline_rate);
        // Each network's rate is its weight in one draw, so the odds are each rate over the total.
        int totalRate = amoad_inline_display_rate+nend_inline_display_rate+privonia_inline_display_rate;
        //比率が設定されていなければ表示しない
        if (totalRate <= 0) {
            return;
        }
        //ランダム
        Random rnd = new Random();
        // Picks 1..totalRate and walks the weights in turn: rates 2, 3 and 5 give 1-2 for the
        // AMoAdView, 3-5 for the NendAdView and 6-10 for the GNAdView.
        int randomAd = rnd.nextInt(totalRate)+1;
        //ランダムに広告配信
        if (randomAd <= amoad_inline_display_rate) {
            aMoAdView = new AMoAdView(this);
            aMoAdView.setSid(getString(R.string.amoad_inline_sid));
            aMoAdView.setRotateTransition(AMoAdView.RotateTransition.ALPHA);
            aMoAdView.setClickTransition(AMoAdView.ClickTransition.JUMP);
            aMoAdView.setResponsiveStyle(true);
            adLayout.addView(aMoAdView);
        } else if (randomAd - amoad_inline_display_rate <= nend_inline_display_rate) {
            nendAdView = new NendAdView(this, Integer.parseInt(getString(R.string.nend_inline_spotId)), getString(R.string.nend_inline_apiKey), true);
            // layout is set in onWindowFocusChanged, which runs before the settings callback that
            // leads here.
            layout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            adLayout.addView(nendAdView);
            nendAdView.loadAd();
        } else if (randomAd - amoad_inline_display_rate - nend_inline_display_rate <= privonia_inline_display_rate) {
            gnAdView = new GNAdView(this, GNAdSize.W320H50, GNTouchType.TAP_AND_FLICK);
            gnAdView.setAppId(getString(R.string.privonia_app_id));
            adLayout.addView(gnAdView);
            // Starts the rotating banner, which onDestroy stops.
            gnAdView.startAdLoop();
        }
    }

    /**
     * Interstitalアドオン表示
     */
    private void randomInterstitialAdDisplay() {
        //広告表示の比率を取得
        SharedPreferences settingsPref = getSharedPreferences("settings", MODE_PRIVATE);
        String and_interstitial_ad_display_rate = settingsPref.getString("and_interstitial_ad_display_rate","0");
        // The first draw is a percentage: a rate of 30 shows an interstitial when 1..100 lands on
        // 30 or below, about three times in ten.
        int inste_ad_display_rate = Integer.parseInt(and_interstitial_ad_display_rate);
        //広告を表示させるかランダム
        Random rnd = new Random();
        int randomAd = rnd.nextInt(100) + 1;
        if (randomAd <= inste_ad_display_rate) {
            String and_amoad_interstitial_rate = settingsPref.getString("and_amoad_interstitial_rate","0");
            String and_nend_interstitial_rate = settingsPref.getString("and_nend_interstitial_rate","0");
            int amoad_inste_display_rate = Integer.parseInt(and_amoad_interstitial_rate);
            int nend_inste_display_rate = Integer.parseInt(and_nend_interstitial_rate);
            // The second draw weights the two networks the same way as the inline banner; a total
            // of zero or less shows nothing.
            int totalRate = amoad_inste_display_rate + nend_inste_display_rate;
            //比率が設定されていなければ表示しない
            if (totalRate <= 0) {
                return;
            }
            Random randomInste = new Random();
            int choiceInste = randomInste.nextInt(totalRate) + 1;
            //どの広告を表示させるかランダム
            if (choiceInste <= amoad_inste_display_rate) {
                //Amoadの広告表示
                InterstitialAd.register(getString(R.string.amoad_inste_sid));
                InterstitialAd.setCloseButton(getString(R.string.amoad_inste_sid), R.drawable.amoad_close_btn, R.drawable.amoad_close_btn_h);
                InterstitialAd.setLinkButton(getString(R.string.amoad_inste_sid), R.drawable.amoad_link_btn, R.drawable.amoad_link_btn_h);
                InterstitialAd.setPortraitPanel(getString(R.string.amoad_inste_sid), R.drawable.amoad_panel);
                InterstitialAd.setLandscapePanel(getString(R.string.amoad_inste_sid), R.drawable.amoad_panel_l);
                InterstitialAd.load(this, getString(R.string.amoad_inste_sid), new AdLoadListener() {
                    @Override
                    public void onLoaded(String sid, AdResult adResult, AMoAdError error) {
                        amoadShowIfLoaded();
                    }
                });
            } else if((choiceInste - amoad_inste_display_rate) <= nend_inste_display_rate) {
                //nendの広告表示
                NendAdInterstitial.showAd(this, Integer.parseInt(this.getString(R.string.nend_inste_spotId)));
            }
        }
    }

    void amoadShowIfLoaded() {

        // Showing is skipped when the ad did not load, so a failed load shows nothing.
        if (InterstitialAd.isLoaded(getString(R.string.amoad_inste_sid))) {
            InterstitialAd.show(
                    getString(R.string.amoad_inste_sid),
                    new InterstitialAd.OnCloseListener() {
                        @Override
                        public void onClose(InterstitialAd.Result result) {
                            // Every close result falls through to the default case, so closing
                            // needs no further action.
                            switch (result) {
                                default:
                                    break;
                            }
                        }
                    }
            );
        }
    }

    /**
     * 設定値を取得
     */
    private void getSettingJSON() {
        String url = getString(R.string.setting_json);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONArray arr;
                try {
                    // Each entry must have "key", "value" and "text"; a missing field throws, and
                    // then nothing is committed and no inline banner is placed.
                    arr = response.getJSONArray("settings");
                    SharedPreferences pref = getSharedPreferences("settings", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    for(int i=0;i<arr.length();i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String key = obj.getString("key");
                        String value = obj.getString("value");
                        obj.getString("text");
                        // Only keys with the "and_" prefix are kept, which are the names the ad
                        // draws read.
                        if( key.startsWith("and_") ) {
                            editor.putString(key, value);
                        }
                    }
                    editor.commit();
                    // Runs after commit so the draw reads the values just stored.
                    randomInlineAdDisplay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Shows the progress bar from the start to the end of each page load and logs progress.
	 */
	class ResourceClient extends XWalkResourceClient {
		public ResourceClient(XWalkView xwalkView) {
			super(xwalkView);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			super.onLoadStarted(view, url);
			// Runs for every load, including the deep-link page loaded after the area lookup.
			progressBar.setVisibility(View.VISIBLE);
			Log.d("Load Started:",url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);
			// Hidden on finish so the map page is no longer covered.
			progressBar.setVisibility(View.GONE);
			Log.d("Load Finished:",url);
		}

		@Override
		public void onProgressChanged(XWalkView view, int progressInPercent) {
			super.onProgressChanged(view, progressInPercent);
			Log.d("Loading Progress:",String.valueOf(progressInPercent));
		}
	}
}
