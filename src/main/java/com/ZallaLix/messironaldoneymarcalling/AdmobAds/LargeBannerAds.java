/*
 * Puts an AdView of the fixed AdSize.LARGE_BANNER size into the given frame and requests an ad,
 * only while Configs.SHOW_BANNER is on.
 */
package com.ZallaLix.messironaldoneymarcalling.AdmobAds;

import android.widget.FrameLayout;

import com.ZallaLix.messironaldoneymarcalling.Config.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner of the fixed large size.
 */
public class LargeBannerAds {

    public static void LargeBanner(AdView adView, FrameLayout frameLayout) {
        if (Configs.SHOW_BANNER) {
            // The unit id and size are set before loadAd, because the request is made with both.
            adView.setAdUnitId(Configs.BANNER_ID);
            adView.setAdSize(AdSize.LARGE_BANNER);
            frameLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
