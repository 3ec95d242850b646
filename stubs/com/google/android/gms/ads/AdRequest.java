/*
 * Stand-in for the mobile ad service, which is not rebuilt and which no registry here serves. No
 * network:  an ad request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Empty here; the real request carries targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
