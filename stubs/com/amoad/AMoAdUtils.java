// Stand-in for the AMoAd SDK's utilities (not served here): only the in-view rate the bundled
// AMoAdInViewRateMonitor asks for.
package com.amoad;

import android.graphics.Rect;
import android.view.View;

final class AMoAdUtils {
    private AMoAdUtils() {
    }

    /** The share of the view's area that is visible on screen, from 0 to 1. */
    static float calcInViewRate(View view) {
        int area = view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (float) (visible.width() * visible.height()) / area;
    }
}
