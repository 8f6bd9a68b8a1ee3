/*
 * Stand-in for the app's ads controller, whose ads come from ad services that are not here: it
 * keeps no ads configuration and serves no ad.
 */
package com.zentetec.app.ads;

import android.content.Context;

public class AdsController {

    private static AdsController instance;

    public static synchronized AdsController getInstance() {
        if (instance == null) {
            instance = new AdsController();
        }
        return instance;
    }

    public void updateAdsConfig(Context context) {
    }

    public void primaryCheck(Context context) {
    }

    public String getAdMobId(Context context) {
        return "";
    }
}
