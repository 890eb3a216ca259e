package com.evneno.poketanapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest extends AppTestSupport {

    @Test
    public void webTabsLoadPagesOpenMapLinksAndStepBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        int[] views = {R.id.search_webview, R.id.qanda_webview, R.id.bbs_webview, R.id.koryaku_webview};
        int[] urls = {R.string.url_search, R.string.url_qanda_bbs, R.string.url_news, R.string.url_koryaku};
        // Page 1 is selected first so its view exists and can be held before the loop goes on to
        // page 4 and the pager drops it.
        pager.setCurrentItem(1);
        XWalkView search = (XWalkView) activity.findViewById(R.id.search_webview);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i + 1);
            XWalkView view = (XWalkView) activity.findViewById(views[i]);
            assertEquals(activity.getString(urls[i]), shadowOf(view).getLastLoadedUrl());
            assertTrue(view.getSettings().getUserAgentString().endsWith(" poketan-and/12"));
        }
        // The search page's view went when the pager left it.
        assertTrue(shadowOf(search).wasDestroyCalled());

        XWalkView news = (XWalkView) activity.findViewById(R.id.bbs_webview);
        // The client claims the link by returning true, and the started MapActivity receives the
        // raw link as its url extra.
        assertTrue(shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "poketan://map/3"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("poketan://map/3", intent.getStringExtra("url"));

        // Back on the news page steps back there, not in the Q&A page beside it.
        pager.setCurrentItem(3);
        ShadowWebView board = shadowOf((XWalkView) activity.findViewById(R.id.qanda_webview));
        // Both neighbouring views get two history entries, so a back handled by the wrong view
        // would appear as a goBack call on the Q&A view.
        board.pushEntryToHistory("http://localhost:18080/qanda");
        board.pushEntryToHistory("http://localhost:18080/qanda/2");
        ShadowWebView history = shadowOf(news);
        history.pushEntryToHistory("http://localhost:18080/news");
        history.pushEntryToHistory("http://localhost:18080/news/2");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("http://localhost:18080/news", news.getUrl());
        assertEquals(1, history.getGoBackInvocations());
        assertEquals(0, board.getGoBackInvocations());
    }
}
