package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (see InterstitialAd).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
