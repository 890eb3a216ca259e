// Stand-in for Google Mobile Ads' AdSize (not served here): a banner size in dp, where
// FULL_WIDTH and AUTO_HEIGHT stand for the screen's width and a height fitted to it.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return (width == FULL_WIDTH ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (height == AUTO_HEIGHT ? "AUTO" : String.valueOf(height));
    }
}
