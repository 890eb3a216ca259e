// Stand-in for the Privonia ad SDK's GNAdView (the SDK is not served here): shows the first banner
// its pager holds, or the first one GNAdLoader loads for its app id, in a web view. No rotation,
// no mediation; when the load fails the view stays empty.
package jp.co.privonia.gnadsdk.banner;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.co.privonia.gnadsdk.common.GNAdLogger;

public class GNAdView extends FrameLayout {

	private static final String TAG = "GNAdView";

	static class Pager {
		final ArrayList<GNBanner> banners = new ArrayList<GNBanner>();

		void addBanner(GNBanner banner) {
			banners.add(banner);
		}
	}

	final Pager pager = new Pager();
	GNAdViewRequest adRequest;

	private final GNAdLogger log = new GNAdLogger("GNAdSDK", Integer.MAX_VALUE);
	private final GNAdSize size;
	private String appId;

	public GNAdView(Context context, GNAdSize size, GNTouchType touchType) {
		super(context);
		this.size = size;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setLogPriority(int priority) {
		log.setPriority(priority);
	}

	public void startAdLoop() {
		if (!pager.banners.isEmpty()) {
			show(pager.banners.get(0));
			return;
		}
		GNAdLoader loader = new GNAdLoader(log, getContext());
		loader.setAppId(appId);
		loader.setAdTagRequestURL();
		loader.loadAd(new GNAdLoadEventListener() {
			@Override
			public void loadFinished(ArrayList<GNBanner> banners) {
				for (GNBanner b : banners) {
					pager.addBanner(b);
				}
				show(banners.get(0));
			}

			@Override
			public void loadFailed() {
				log.w(TAG, "広告を取得できませんでした");
			}
		});
	}

	/** The stand-in rotates no banners, so there is no loop to stop. */
	public void stopAdLoop() {
	}

	private void show(GNBanner banner) {
		float density = getResources().getDisplayMetrics().density;
		WebView web = new WebView(getContext());
		web.getSettings().setJavaScriptEnabled(true);
		web.loadDataWithBaseURL(null, banner.tag, "text/html", "UTF-8", null);
		removeAllViews();
		addView(web, new LayoutParams((int) (size.w * density), (int) (size.h * density), Gravity.CENTER));
	}
}
