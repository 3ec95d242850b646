package com.ZallaLix.messironaldoneymarcalling.Config;

public class Configs {

    public static final String BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String APP_OPEN_ID = "YOUR_ADMOB_APP_OPEN_ID";
    public static final String APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ONESIGNAL_APP_ID = "";
    /**
     * These flags are mutable Boolean objects, so they can be switched at runtime. A null value
     * would throw when unboxed in an if check.
     */
    public static Boolean SHOW_BANNER = true; // Use Boolean to enable or disable showing
    public static Boolean SHOW_INTERSTITIAL = true; // Use Boolean to enable or disable showing
    public static Boolean SHOW_OPEN_APP = true;
    /**
     * A value of 2 gives one interstitial every third call to ShowInterstitialWithInterval.
     */
    public static final int ADS_EXIT_INTERVAL = 2; // Show ads interval quantity
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=SampleStudio";

    public static final String CONTACT_MAIL = "contact@mail.example";

    public static final String POLICY = "https://policy.example/";
}
