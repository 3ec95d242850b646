/*
 * Sizes an AdView to the screen's width in density-independent pixels and lets
 * AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize choose the height for the current
 * orientation. It then places the view in the given frame and starts a load. With
 * Configs.SHOW_BANNER off, the frame is left untouched.
 */
package com.ZallaLix.messironaldoneymarcalling.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.ZallaLix.messironaldoneymarcalling.Config.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner as wide as the screen, with the height that the ad service picks for that width.
 */
public class AdaptiveBannerAds {

    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Pixels divided by density gives dp, cut to a whole number: 1080 px at density 2.625
            // gives 411.
            int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            adView.setAdUnitId(Configs.BANNER_ID);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, adWidth));
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
