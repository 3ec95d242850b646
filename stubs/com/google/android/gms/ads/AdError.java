/*
 * Stand-in for the mobile ad service, which is not rebuilt and which no registry here serves. No
 * network:  why an ad failed.
 */
package com.google.android.gms.ads;

/**
 * No getCode or domain here, unlike the real AdError.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
