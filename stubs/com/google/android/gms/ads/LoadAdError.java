/*
 * Stand-in for the mobile ad service, which is not rebuilt and which no registry here serves. No
 * network:  why an ad failed to load.
 */
package com.google.android.gms.ads;

/**
 * No getResponseInfo here, unlike the library.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
