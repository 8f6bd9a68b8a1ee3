/*
 * Stand-in for AdMob's ad listener (see InterstitialAd).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
