/*
 * Buys a product in two asynchronous steps. setUp creates a new IabHelper, stores it in the
 * settings activity's static field and starts set-up. When set-up answers RESULT_OK, it runs the
 * given runnable, which here launches the purchase flow for the SKU. The purchase listener turns
 * the response code into a saved pro flag, a tracked event and a toast through finish.
 * BillingPremiumRecoverTask also uses setUp and finish. A failed set-up goes straight to finish
 * and never runs the next step.
 */
package com.zentetec.app.billing;

import android.app.Activity;
import android.widget.Toast;

import com.zentetec.app.R;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

/**
 * Buys a product through the billing helper. The helper is kept in AirGestSettingsActivity.mHelper,
 * which hands it the purchase screen's result under PURCHASE_REQUEST.
 */
public class BillingPremiumPurchaseTask {

    public static final int PURCHASE_REQUEST = 12759;

    private final Activity context;
    private final String sku;

    public BillingPremiumPurchaseTask(Activity context, String sku) {
        this.context = context;
        this.sku = sku;
    }

    public void execute() {
        setUp(context, new Runnable() {
            public void run() {
                // Reads the static field rather than a local, so it uses the helper that setUp has
                // just stored.
                AirGestSettingsActivity.mHelper.launchPurchaseFlow(context, sku, PURCHASE_REQUEST, new IabHelper.OnPurchaseFinishedListener() {
                    public void onPurchaseFinished(int response) {
                        if (response == IabHelper.RESULT_OK) {
                            UserSettings.setProVersion(context, true);
                            Tracker.trackPremiumPurchase(context);
                            finish(context, null, R.string.msg_premium_purchase);
                        } else if (response == IabHelper.RESULT_ITEM_ALREADY_OWNED) {
                            // A product that is already owned also unlocks premium, but it is
                            // tracked as a recovery rather than a purchase.
                            UserSettings.setProVersion(context, true);
                            Tracker.trackProRecover(context);
                            finish(context, null, R.string.msg_has_premium);
                        } else if (response == IabHelper.RESULT_USER_CANCELED) {
                            // A cancel shows the billing error message, but it is tracked as a
                            // cancel and passes no error text.
                            Tracker.trackBillingCanceled(context);
                            finish(context, null, R.string.msg_error_billing);
                        } else {
                            // Any other code is tracked as an error text such as PURCHASE 6.
                            finish(context, "PURCHASE " + response, R.string.msg_error_billing);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets up a billing helper, keeps it in AirGestSettingsActivity.mHelper and runs the next step
     * once the set-up has worked.
     */
    static void setUp(final Activity context, final Runnable next) {
        // Each call creates a new helper and replaces the one kept from any earlier call.
        IabHelper helper = new IabHelper(context);
        AirGestSettingsActivity.mHelper = helper;
        helper.startSetup(new IabHelper.OnSetupFinishedListener() {
            public void onSetupFinished(int response) {
                // A failed set-up is tracked as SETUP followed by the code, and next never runs.
                if (response != IabHelper.RESULT_OK) {
                    finish(context, "SETUP " + response, R.string.msg_error_billing);
                    return;
                }
                Tracker.trackBillingInitialized(context);
                next.run();
            }
        });
    }

    /**
     * Tracks the error, where there is one, and shows the outcome's message.
     */
    static void finish(Activity context, String error, int messageId) {
        // A null error stands for an expected outcome, so only the toast is shown.
        if (error != null) {
            Tracker.trackBillingError(context, error);
        }
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
