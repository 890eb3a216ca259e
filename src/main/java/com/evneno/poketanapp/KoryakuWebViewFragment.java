/*
 * Shows a web page inside a pager fragment with a Crosswalk XWalkView and sends one kind of link
 * to the map screen. onCreateView inflates the layout, adds the app's version code to the user
 * agent, installs ResourceClient, loads the url_koryaku page and reports a screen view to the
 * application's analytics tracker. ResourceClient shows the progress bar while a page loads and
 * hides it once loading finishes. onDestroyView uses the web view that onCreateView stored, so it
 * relies on that call having run first.
 */
package com.evneno.poketanapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class KoryakuWebViewFragment extends Fragment {

    private XWalkView webView;
    private ProgressBar progressBar;

    /**
     * The position goes into the fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static KoryakuWebViewFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        KoryakuWebViewFragment fragment = new KoryakuWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        args.getInt("position", 0);

        View view = inflater.inflate(R.layout.fragment_koryaku, container, false);

        webView = (XWalkView) view.findViewById(R.id.koryaku_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.koryaku_progressBar);

        // Stays 1 if the package lookup throws, so the user agent still ends in a number.
        int versionNo = 1;
        try {
            PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
            versionNo = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a space, poketan-and/ and the version code to the engine's default string; with
        // version code 7 the tail is " poketan-and/7".
        webView.getSettings().setUserAgentString(userAgent + " poketan-and/" + String.valueOf(versionNo));
        // Set before load() below, so the first page's start and finish events already reach the
        // progress bar.
        webView.setResourceClient(new ResourceClient(webView));
        Log.d("userAgent", userAgent + " poketan-and/" + String.valueOf(versionNo));

        Tracker t = ((PoketanApplication)getActivity().getApplication()).getTracker();

        webView.load(getString(R.string.url_koryaku), null);

        t.setScreenName("攻略サイト");
        // The hit carries the screen name set on the tracker just above.
        t.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    /**
     * A non-static inner class, so its callbacks can reach the fragment's progressBar,
     * getActivity() and startActivity().
     */
    class ResourceClient extends XWalkResourceClient {
        public ResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
            progressBar.setVisibility(View.VISIBLE);
            Log.d("Load Started:", url);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            progressBar.setVisibility(View.GONE);
            Log.d("Load Finished:", url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
            Log.d("Loading Progress:", String.valueOf(progressInPercent));
        }


        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            if (url.startsWith("poketan://map")) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            return false;
        }
    }

    /** The pager destroys the view of a page it leaves, and the web view goes with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.onDestroy();
    }
}
