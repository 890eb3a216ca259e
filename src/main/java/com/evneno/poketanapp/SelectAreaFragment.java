/*
 * Lets the user pick an area from two tabs, a full list and saved favorites, each tab an
 * AreaListFragment page. The full list is downloaded as JSON from a URL resource, with the stored
 * uuid added when there is one. Favorites are rebuilt from comma-separated records in the
 * "favoriteAreaList" preferences. Typing a search filters a copy of the first download in memory.
 * Tapping a row opens MapActivity with that area's fields. Each load fills areaItems and the
 * string adapter in the same order, because a tapped row's index is used to look up its AreaItem.
 */
package com.evneno.poketanapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private FragmentPagerAdapter adapter;
    /**
     * Root view inflated in onCreateView.
     */
    private View v;

    public static SelectAreaFragment newInstance(int position){
        SelectAreaFragment fragment = new SelectAreaFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    public SelectAreaFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        final int position = getArguments().getInt("position",0);
        v = inflater.inflate(R.layout.fragment_select_area,container,false);

        TabLayout areaTabLayout = (TabLayout)v.findViewById(R.id.areaTabLayout);
        ViewPager areaViewPager = (ViewPager)v.findViewById(R.id.areaViewPager);

        // Uses the child manager, so the page fragments belong to this fragment rather than to the
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new FragmentPagerAdapter(fragmentManager){
            // The index of each title is the page position: 0 is the full list and 1 is favorites;
            // getCount derives two pages from this array.
            private String[] pageTitle = {"一覧","お気に入り"};

            @Override
            public Fragment getItem(int position) {
                // AreaListFragment treats position 0 as the full list and any other value as
                // favorites.
                return AreaListFragment.newInstance(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitle[position];
            }

            @Override
            public int getCount() {
                return pageTitle.length;
            }
        };
        areaViewPager.setAdapter(adapter);
        areaViewPager.addOnPageChangeListener(this);
        // Called after setAdapter, so the tabs are built from the adapter's page titles.
        areaTabLayout.setupWithViewPager(areaViewPager);

        return v;
    }
    public static class AreaListFragment extends Fragment {
        private ListView areaList;
        /**
         * Rows on screen now, in the same order as the adapter's strings; the click handler
         * indexes into this list.
         */
        private ArrayList<AreaItem> areaItems;
        /**
         * Source list for searchArea; it is never changed after the first download assigns it.
         */
        private ArrayList<AreaItem> allItems = new ArrayList<AreaItem>();
        /**
         * Holds the display text "prefecture name" for each row.
         */
        private ArrayAdapter<String> adapter;
        private int position;
        /**
         * Becomes true after the first successful download, so allItems is set only once and later
         * refreshes do not replace it. Until then allItems is empty and a search finds nothing.
         */
        private boolean allItemsLoaded = false;
        private SwipeRefreshLayout swipeRefreshLayout;
        private EditText searchText;
        private ImageButton deleteButton;
        InputMethodManager inputMethodManager;

        public static AreaListFragment newInstance(int position){
            AreaListFragment fragment = new AreaListFragment();
            Bundle args = new Bundle();
            args.putInt("position",position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
            position = getArguments().getInt("position",0);
            View v = inflater.inflate(R.layout.fragment_arealist, container, false);
            areaList = (ListView) v.findViewById(R.id.arealist);
            adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);

            // Keeps the soft keyboard hidden when the window appears, until the user taps the
            // search box.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            searchText = (EditText)v.findViewById(R.id.area_search);
            searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchText.setSingleLine();
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action runs the filter. Any other editor action still hides
                    // the keyboard and moves focus to the list, and returning false lets the
                    // default handling continue.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        searchArea(String.valueOf(searchText.getText()));
                    }
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    areaList.requestFocus();
                    return false;
                }
            });
            searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The clear button shows only if the box has text when focus changes; in that
                    // moment the field's value decides it.
                    if(searchText.getText().toString().equals("")){
                        deleteButton.setVisibility(View.GONE);
                    }
                    else{
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            deleteButton = (ImageButton)v.findViewById(R.id.search_clear);
            deleteButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("searchText",searchText.getText().toString());
                    // Fires on every touch event, but the first one empties the box, so the later
                    // events of the same touch find it empty and do nothing. A clear reloads the
                    // full list, refocuses the box and forces the keyboard open.
                    if(!searchText.getText().toString().equals("")){
                        searchText.getEditableText().clear();
                        adapter.clear();
                        getAreaJSON();
                        searchText.requestFocus();
                        inputMethodManager.showSoftInput(searchText,InputMethodManager.SHOW_FORCED);
                    }
                    return false;
                }
            });


            swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 更新が通知されたら、SwipeRefreshLayoutを停止させる
                    if(position==1){
                        adapter.clear();
                        getAreaFavorite();
                    }
                    else{
                        adapter.clear();
                        if(searchText.getText().toString().equals("")) getAreaJSON();
                        else searchArea(searchText.getText().toString());
                    }
                    // The spinner is stopped right away, since the reloads above either finish at
                    // once or continue asynchronously.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
            // The cast assumes the Application is PoketanApplication.
            Tracker mTracker = ((PoketanApplication) getActivity().getApplication()).getTracker();
            mTracker.setScreenName("エリア選択");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
            //リストのセットアップ
            if(position == 0){
                // The list tab starts its download. Any other tab hides the search box and clear
                // button and reads favorites at once.
                getAreaJSON();
            }
            else {
                searchText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                getAreaFavorite();
            }

            areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //Bundleオブジェクトの生成
                    Bundle bundle = new Bundle();
                    //パラメータの設定
                    bundle.putInt("id", areaItems.get(position).id);
                    bundle.putString("prefecture",areaItems.get(position).prefecture);
                    bundle.putString("name", areaItems.get(position).name);
                    bundle.putString("url", areaItems.get(position).url);
                    bundle.putString("log_rare_url", areaItems.get(position).log_rare_url);
                    bundle.putDouble("latitude", areaItems.get(position).latitude);
                    // MapActivity must read these exact keys, including "longtitude".
                    bundle.putDouble("longtitude", areaItems.get(position).longitude);
                    inputMethodManager.hideSoftInputFromWindow(areaList.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    areaList.requestFocus();

                    //Intent の生成
                    Intent intent = new Intent(getActivity(),MapActivity.class);
                    intent.putExtras(bundle);
                    //指定画面の起動
                    startActivity(intent);

                    // Must follow startActivity to set the animations for this transition.
                    getActivity().overridePendingTransition(R.anim.activity_detail_in,R.anim.activity_list_out);
                }
            });
            return v;
        }

        /**
         * Sends a GET with "v"=1 and, only if a non-empty uuid is stored, "uuid". The request is
         * asynchronous, so rows appear when onSuccess runs.
         */
        private void getAreaJSON(){

            String url = getString(R.string.arealist_json);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams param = new RequestParams();
            SharedPreferences preferences = getActivity().getSharedPreferences("uuid", Context.MODE_PRIVATE);
            String uuid = preferences.getString("uuid", "");
            Log.d("uuid",uuid);
            if(!uuid.equals("")) param.put("uuid",uuid);
            param.put("v","1");

                // This onSuccess handles a JSON object body; it expects a "locations" array inside
                // it.
                client.get(url,param, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Each response replaces the rows, so downloads that overlap show each area
                    // once.
                    areaItems = new ArrayList<AreaItem>();
                    adapter.clear();
                    try {
                        int id;
                        String prefecture;
                        String name;
                        String url;
                        String log_rare_url;
                        double latitude;
                        double longitude;
                        JSONArray jsonArray = response.getJSONArray("locations");
                        // Each object must have all seven keys. If one is missing, the
                        // JSONException skips the rest of the work, so the cleared adapter stays
                        // empty and allItems is not captured.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            id = json.getInt("id");
                            prefecture = json.getString("prefecture");
                            name = json.getString("name");
                            url = json.getString("url");
                            log_rare_url = json.getString("log_rare_url");
                            latitude = json.getDouble("latitude");
                            longitude = json.getDouble("longitude");
                            AreaItem item = new AreaItem(id, prefecture, name, url, log_rare_url, latitude, longitude);
                            areaItems.add(item);
                        }
                        // The first successful list becomes allItems by reference. Later downloads
                        // build a new areaItems, so that captured list stays as it was.
                        if(!allItemsLoaded){
                            allItems=areaItems;
                            allItemsLoaded = true;
                        }

                        // Row text joins prefecture and name with a space, for example "Tokyo" and
                        // "Shinjuku" become "Tokyo Shinjuku", which is the text searchArea
                        // matches.
                        for (int i = 0; i < areaItems.size(); i++) {
                            adapter.add(areaItems.get(i).prefecture + " " + areaItems.get(i).name);
                        }
                        areaList.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

                }

            });
        }

        /**
         * Reads "count" and then keys "count" down to "1", so the highest-numbered favorite is
         * listed first; for example, count 3 reads "3", "2", "1". Missing or empty keys are
         * skipped. This method only adds rows, so callers clear the adapter first.
         */
        private void getAreaFavorite(){
            SharedPreferences preferences = getActivity().getSharedPreferences("favoriteAreaList",Context.MODE_PRIVATE);
            int registerNum = preferences.getInt("count", 0);
            String area;
            String[] splitArea;
            areaItems = new ArrayList<AreaItem>();
            if(registerNum!=0){
                for(int i=registerNum;i>0;i--){
                    int id;
                    String prefecture;
                    String name;
                    String url;
                    String log_rare_url;
                    double latitude;
                    double longitude;
                    area = preferences.getString(String.valueOf(i),"");
                    if(area.equals("")) continue;
                    // Each record must have seven comma-separated fields in the order id,
                    // prefecture, name, url, log_rare_url, latitude, longitude, with no commas
                    // inside a field. Fewer fields, or a number that does not parse, throws out of
                    // this method.
                    splitArea = area.split(",", 0);
                    id = Integer.parseInt(splitArea[0]);
                    prefecture = splitArea[1];
                    name = splitArea[2];
                    url = splitArea[3];
                    log_rare_url = splitArea[4];
                    latitude = Double.parseDouble(splitArea[5]);
                    longitude = Double.parseDouble(splitArea[6]);
                    AreaItem item = new AreaItem(id, prefecture, name, url, log_rare_url, latitude, longitude);
                    areaItems.add(item);
                }
            }
            // areaItems to adapter
            for (int i = 0; i < areaItems.size(); i++) {
                adapter.add(areaItems.get(i).prefecture + " " + areaItems.get(i).name);
            }
            areaList.setAdapter(adapter);
        }

        /**
         * Filters by substring on "prefecture name", e.g. key "Tokyo" matches any row whose text
         * contains it. It reads allItems, so it finds nothing before the first download.
         */
        private void searchArea(String key){
            // Builds the matching AreaItems and the adapter rows together, so indexes stay
            // aligned.
            ArrayList<AreaItem> tmpItems = new ArrayList<AreaItem>();
            adapter.clear();
            for(int i = 0;i<allItems.size();i++){
                String name = allItems.get(i).prefecture + " " + allItems.get(i).name;
                // The match is case-sensitive, and an empty key matches every row.
                if(name.indexOf(key)!=-1){
                    tmpItems.add(allItems.get(i));
                    adapter.add(name);
                }
            }
            // Replacing areaItems makes taps resolve against the filtered rows.
            areaItems=tmpItems;
            areaList.setAdapter(adapter);
        }
    }

    /**
     * The pager reports page changes here, but none of these callbacks act on them.
     */
    @Override
    public void onPageSelected(int position) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
