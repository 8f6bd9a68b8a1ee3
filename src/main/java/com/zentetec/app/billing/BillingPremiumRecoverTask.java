/*
 * Reuses the purchase task's setUp and finish. Once set-up succeeds, it asks the stored helper for
 * the owned SKUs and answers with one of three toasts. A failed query is tracked as an error.
 * Finding the premium SKU saves the pro flag and tracks a recovery. A list without the premium SKU
 * only reports that nothing was restored.
 */
package com.zentetec.app.billing;

import android.app.Activity;

import com.zentetec.app.R;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

import java.util.List;

/**
 * Looks for the premium product among the user's purchases and unlocks premium where it is there.
 */
public class BillingPremiumRecoverTask {

    private final Activity context;

    public BillingPremiumRecoverTask(Activity context) {
        this.context = context;
    }

    public void execute() {
        BillingPremiumPurchaseTask.setUp(context, new Runnable() {
            public void run() {
                AirGestSettingsActivity.mHelper.queryPurchases(new IabHelper.OnQueryFinishedListener() {
                    public void onQueryFinished(int response, List<String> ownedSkus) {
                        if (response != IabHelper.RESULT_OK) {
                            BillingPremiumPurchaseTask.finish(context, "QUERY " + response, R.string.msg_error_billing);
                        } else if (ownedSkus.contains(BillingConfig.getPremiumProductSku())) {
                            UserSettings.setProVersion(context, true);
                            Tracker.trackProRecover(context);
                            BillingPremiumPurchaseTask.finish(context, null, R.string.msg_restore_success);
                        } else {
                            BillingPremiumPurchaseTask.finish(context, null, R.string.msg_restore_noitems);
                        }
                    }
                });
            }
        });
    }
}
