/*
 * Loads and shows AdMob interstitial ads through one static InterstitialAd reference shared by all
 * callers, and spaces out shows with a counter kept in SharedPreferences. AdmobInterstitialRequest
 * starts a load only when Configs.SHOW_INTERSTITIAL is true; a loaded ad is stored and given a
 * callback that clears the reference when shown and requests the next ad once dismissed.
 * ShowInterstitialAds shows the stored ad or, if there is none, starts a load for a later call.
 * ShowInterstitialWithInterval counts its calls through the three preference methods.
 */
package com.ZallaLix.messironaldoneymarcalling.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.ZallaLix.messironaldoneymarcalling.Config.Configs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AwoInterstitialAds {
    public static final String KEY_RATE = "KEY_RATE";
    /**
     * Holds the last counter value written by ShowInterstitialWithInterval; the stored preference
     * is the value that counts.
     */
    public static int interstitialCount;
    public static final String KEY_INT = "KEY_ADMOB";
    /**
     * Null while no ad is loaded or right after one has been shown.
     */
    public static InterstitialAd interstitialAd;
    public static String TAG="Ads interstitial ";


    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd Ad) {
                            interstitialAd = Ad;

                            Log.i(TAG, "onAdLoaded");


                            super.onAdLoaded(interstitialAd);
                            // Attached as soon as the ad arrives, before any show call can use it,
                            // so these callbacks run for every show of this ad.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Loading again after dismissal gives the next show call a
                                    // ready ad.
                                    AdmobInterstitialRequest(activity);
                                    Log.d(TAG, "The ad was closed.");

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(TAG, "The interstitial ad failed to show.");
                                    Log.d(TAG, adError.toString());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    interstitialAd = null;
                                    Toast.makeText(activity,"Now Ad Showing!", Toast.LENGTH_SHORT).show();

                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            // With no ad stored, the next ShowInterstitialAds call starts another
                            // request.
                            interstitialAd = null;

                        }

                    });

        }
    }

    public static void ShowInterstitialAds(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                AdmobInterstitialRequest(activity);
            }
        }
    }



    public static void PutSharedPrefForAdmob(final Activity activity, int interstitial) {
        // The file name is the same in all three preference methods, so they share one counter;
        // commit writes synchronously, so a following read sees the new value.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(KEY_INT, interstitial);
        editor.commit();
    }

    public static int GetSharedPrefForAdmob(final Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, including after ClearSharedPrefForAdmob.
        return sharedPreferences.getInt(KEY_INT, 0);
    }

    public static void ClearSharedPrefForAdmob(final Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this preference file, which resets the counter to 0.
        editor.clear();
        editor.commit();
    }

    public static void ShowInterstitialWithInterval(final Activity activity) {
        // With ADS_EXIT_INTERVAL 2, the first call reads 0 and stores 1, the second reads 1 and
        // stores 2, and the third reads 2, resets the counter and shows a loaded ad. The counter
        // is reset whether or not an ad is loaded.
        if (GetSharedPrefForAdmob(activity) >= Configs.ADS_EXIT_INTERVAL) {
            ClearSharedPrefForAdmob(activity);
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                if (Configs.SHOW_INTERSTITIAL) {
                }
            }

        } else {
            interstitialCount = GetSharedPrefForAdmob(activity);
            interstitialCount++;
            PutSharedPrefForAdmob(activity, interstitialCount);
        }
    }


}
