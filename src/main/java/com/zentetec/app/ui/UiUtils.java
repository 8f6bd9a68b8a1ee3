package com.zentetec.app.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the settings screen's parts, taken from the display: the title bar on top, the service
 * switch strip at the bottom and the action list filling what is between them.
 */
public class UiUtils {

    /**
     * Dark blue behind the title bar's white text.
     */
    public static final int TITLE_BAR_COLOR = 0xFF1A3A5C;

    private UiUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * A tenth of the screen height.
     */
    public static int menuBarHeight(Context context) {
        return metrics(context).heightPixels / 10;
    }

    /**
     * A quarter of the screen height.
     */
    public static int enableServiceViewHeight(Context context) {
        return metrics(context).heightPixels / 4;
    }

    public static int actionsListViewHeight(Context context) {
        return metrics(context).heightPixels - menuBarHeight(context) - enableServiceViewHeight(context);
    }

    /**
     * Top-anchored dialogs open just below the title bar.
     */
    public static int popupDialogY(Context context) {
        return menuBarHeight(context);
    }
}
