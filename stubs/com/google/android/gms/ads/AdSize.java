/*
 * Stand-in for the mobile ad service, which is not rebuilt and which no registry here serves. No
 * network:  a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The full width, with a height of about a sixth of it, between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        // Ignores context; the library also weighs the device's screen height.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }

}
