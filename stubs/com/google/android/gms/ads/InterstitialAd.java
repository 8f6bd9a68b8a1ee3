/*
 * Stand-in for the AdMob interstitial. There is no ad service here: a request is logged and no ad
 * ever loads, so the listener is never called and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId);
    }

    public void show() {
    }
}
