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

public class SearchWebViewFragment extends Fragment {

    private ProgressBar progressBar;
    private XWalkView webView;

    /**
     * The position goes into the arguments bundle, which survives when Android recreates the
     * fragment.
     */
    public static SearchWebViewFragment newInstance(int position) {
        SearchWebViewFragment fragment = new SearchWebViewFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * An inner class, so its callbacks reach the outer progressBar field and the fragment's
     * startActivity; progressBar must be assigned before the first load.
     */
    class ResourceClient extends XWalkResourceClient{
        public ResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
            // Every load start, including pages reached by links, makes the bar visible again.
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            // The progress bar is hidden only when loading finishes.
            progressBar.setVisibility(ProgressBar.GONE);
            Log.d("Load Finished:", url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
            Log.d("Loading Progress:" , String.valueOf(progressInPercent));
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            // The full link goes to MapActivity in the "url" extra. Returning true keeps the web
            // view from loading it, while false lets other links load normally.
            if(url.startsWith("poketan://map")){
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int position = getArguments().getInt("position",0);
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.search_progressBar);
        webView = (XWalkView) v.findViewById(R.id.search_webview);

        // Defaults to 1, so the user agent still ends in a number when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The default user agent gains " poketan-and/<versionCode>"; for example, version 7 yields
        // "<default> poketan-and/7".
        String userAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgentString + " poketan-and/" + String.valueOf(versionCode));
        // Setting both the user agent and the client before load means the first request is tagged
        // and its start already shows the bar.
        webView.setResourceClient(new ResourceClient(webView));
        Log.d("userAgent", userAgentString + " poketan-and/" + String.valueOf(versionCode));

        // Requires the activity's Application to be PoketanApplication, or the cast throws.
        Tracker mTracker = ((PoketanApplication) getActivity().getApplication()).getTracker();

        webView.load(getString(R.string.url_search), null);
        // The name is set before the hit is sent, so the view is counted under the search screen.
        mTracker.setScreenName("ポケモン検索");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        return v;
    }

    /** The pager destroys the view of a page it leaves, and the web view goes with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.onDestroy();
    }
}
