/*
 * Stand-in for the Google Mobile Ads request and its builder, which no registry here serves. It
 * carries nothing: the stand-in AdView shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Unlike the real builder, this one has no setters, so every request built is alike.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
