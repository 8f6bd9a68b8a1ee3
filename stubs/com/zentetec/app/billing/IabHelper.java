/*
 * Stand-in for the in-app billing helper. No billing service can be reached here, so it answers
 * unpaid: set-up works, the user owns nothing and a purchase does not go through.
 */
package com.zentetec.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    public interface OnSetupFinishedListener {
        void onSetupFinished(int response);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(int response);
    }

    public interface OnQueryFinishedListener {
        void onQueryFinished(int response, List<String> ownedSkus);
    }

    public IabHelper(Context context) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(RESULT_OK);
    }

    /**
     * The purchase screen belongs to the billing service, which is not here: the purchase fails.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(RESULT_ERROR);
    }

    public void queryPurchases(OnQueryFinishedListener listener) {
        listener.onQueryFinished(RESULT_OK, new ArrayList<String>());
    }

    /**
     * No purchase screen was started, so no result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
