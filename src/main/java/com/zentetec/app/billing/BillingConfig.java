package com.zentetec.app.billing;

/**
 * The in-app products that the app sells.
 */
public class BillingConfig {

    private static final String PREMIUM_PRODUCT_SKU = "premium_version";

    private BillingConfig() {
    }

    public static String getPremiumProductSku() {
        return PREMIUM_PRODUCT_SKU;
    }
}
