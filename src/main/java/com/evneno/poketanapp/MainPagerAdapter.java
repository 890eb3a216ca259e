/*
 * Supplies the five pages of the main ViewPager. Each position maps to its own fragment type,
 * created through that fragment's newInstance with the position, and the title array sets both the
 * page count and the tab labels. MainActivity depends on this order for its tab icons, action bar
 * titles and back-key handling.
 */
package com.evneno.poketanapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] pageTitle = new String[]{"マップ", "検索","Q&A掲示板","ニュース","攻略"};

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    //position毎にフラグメントクラスを変えることで画面遷移する
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..4 return null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = SelectAreaFragment.newInstance(position);
                break;
            case 1:
                fragment = SearchWebViewFragment.newInstance(position);
                break;
            case 2:
                fragment = QandAWebViewFragment.newInstance(position);
                break;
            case 3:
                fragment = BbsWebViewFragment.newInstance(position);
                break;
            case 4:
                fragment = KoryakuWebViewFragment.newInstance(position);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle[position];
    }

    @Override
    public int getCount() {
        return pageTitle.length;
    }
}
