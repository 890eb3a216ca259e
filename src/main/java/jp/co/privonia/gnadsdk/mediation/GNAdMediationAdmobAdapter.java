/*
 * Adapts an AdMob banner to the GNAd custom-event banner interface. requestBannerAd validates the
 * service parameters and requested size, builds an AdView for the first comma-separated parameter
 * field, registers this object as its AdListener and starts an asynchronous load. AdMob's
 * callbacks then arrive on the AdListener overrides, which forward them to the GNAd listener
 * stored during the request. A clickReported flag, shared between onAdLeftApplication and
 * onAdClosed, keeps each opening from reporting more than one click. The host's onPause, onResume
 * and onDestroy calls are passed through to the AdView.
 */
package jp.co.privonia.gnadsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.co.privonia.gnadsdk.banner.GNAdSize;

public class GNAdMediationAdmobAdapter extends AdListener implements GNAdCustomEventBanner
{
    /**
     * Only gates the Info logs; error logs are always written. When extras are given, a missing
     * "DebugMode" key reads as false.
     */
    private	boolean						debugMode = false;
    private String						testDevice = null;
    private AdView						adView = null;
    private	GNAdCustomEventBannerListener	listener = null;
    /**
     * Set by onAdLeftApplication and cleared by onAdClosed, so it spans one open-to-close cycle.
     */
    private	boolean						clickReported = false;

    @Override
    public void requestBannerAd(	Context					context,
                                    GNAdCustomEventBannerListener	listener,
                                    String					serviceName,
                                    String					serviceParameters,
                                    GNAdSize					size,
                                    Bundle					customEventExtras)
    {
        if(customEventExtras != null){
            debugMode = customEventExtras.getBoolean("DebugMode");
        }
        if(customEventExtras != null){
            testDevice = customEventExtras.getString("AdmobTestDevice");
        }

        // Stored before validation so the AdMob callbacks registered below can reach it.
        this.listener	= listener;

        if(	(serviceParameters == null)
                ||	(serviceParameters.length() == 0)	)
        {
            Log.e("GNAdSDK", "[GNAdMediationAdmobAdapter] requestBannerAd : " + serviceName + " Mediation Parameter AppId is empty.");
            listener.onAdFailedToLoad(1);
            return;
        }

        // Only the first field is used, so "abc,xyz" gives "abc". Input "," splits into an empty
        // array, because trailing empty strings are dropped, so the unit ID stays "".
        String[]	words		= serviceParameters.split(",");
        String		adUnitID	= "";
        if( words.length > 0 )
        {
            adUnitID = words[0];
        }

        // Negative sizes are only accepted as full width / auto height
        if(	(size.w >= 0 || size.w == AdSize.FULL_WIDTH)
                &&	(size.h >= 0 || size.h == AdSize.AUTO_HEIGHT)	)
        {
            AdSize adMobSize	= new AdSize(size.w, size.h);

            if(debugMode && adMobSize != null){
                Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] requestBannerAd : " + serviceName + " AdSize=" + adMobSize.toString() + " adUnitID=" + adUnitID + " start.");
            }

            // The application context is used, so the view does not hold the caller's context.
            adView	= new AdView(context.getApplicationContext());

            if( adView != null )
            {
                adView.setAdUnitId(adUnitID);
                adView.setAdSize(adMobSize);

                adView.setAdListener(this);

                AdRequest adRequest;

                // Test devices are added only when the extras supply "AdmobTestDevice", and the
                // emulator is then added alongside it.
                if (testDevice!=null) {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice(testDevice)
                            .build();
                }
                else {
                    adRequest = new AdRequest.Builder()
                            .build();
                }

                // The result comes back asynchronously through onAdLoaded or onAdFailedToLoad
                // below, not from this call.
                adView.loadAd(adRequest);
            }
        }
        else
        {
            Log.e(	"GNAdSDK", "[GNAdMediationAdmobAdapter] requestBannerAd : "
                    + serviceName + " Invalid GNAdSize:" + size.w + "x" + size.h);
            // Reports the same code 1 as the empty-parameter path.
            listener.onAdFailedToLoad(1);
        }
    }

    @Override
    public void onAdLoaded()
    {
        if(debugMode){
            Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] onAdLoaded");
        }
        // Hands the loaded AdView to the listener, which takes charge of showing it.
        listener.onAdLoaded(adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        if(debugMode){
            Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] onAdFailedToLoad");
        }
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed()
    {
        if(debugMode){
            Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] onAdClosed");
        }
        // Closing an opened ad implies a click happened, so the click is reported before the
        // close, unless onAdLeftApplication has already reported it for this opening.
        if(!clickReported){
            listener.onAdClicked();
        }
        clickReported = false;
        listener.onAdClosed();
    }

    @Override
    public void onAdLeftApplication()
    {
        if(debugMode){
            Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] onAdLeftApplication");
        }
        // Set before the click is reported, so the later onAdClosed of this opening does not
        // report a second click.
        clickReported = true;
        listener.onAdClicked();
        listener.onAdLeftApplication();
    }

    @Override
    public void onAdOpened()
    {
        if(debugMode){
            Log.i("GNAdSDK", "[GNAdMediationAdmobAdapter] onAdOpened");
        }
        listener.onAdOpened();
    }

    @Override
    public void onDestroy()
    {
        // When no AdView exists, this does nothing. That happens after a rejected request or an
        // earlier destroy, and onPause and onResume behave the same way.
        if( adView != null )
        {
            adView.destroy();
            adView		=  null;
            listener	=  null;
        }
    }

    @Override
    public void onPause()
    {
        if( adView != null )
        {
            adView.pause();
        }
    }

    @Override
    public void onResume()
    {
        if( adView != null )
        {
            adView.resume();
        }
    }
}
