// Stand-in for the AMoAd SDK's density helper (not served here): the display density.
package com.amoad.common;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
