package com.zentetec.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetec.app.ui.AirGestSettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Works the settings screen as a user does: taps, rows of dialog lists, and what the analytics
 * stand-ins were sent.
 */
public final class UiDriver {

    private UiDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity that the manifest names as launcher.
     */
    public static AirGestSettingsActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(AirGestSettingsActivity.class, intent).setup().get();
    }

    public static String text(int resId) {
        return app().getString(resId);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger down on views that act on touch rather than on click.
     */
    public static void touch(View view) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so this reaches views that react to the
        // press itself but does not complete a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    public static View waveRow(AirGestSettingsActivity activity, int wave) {
        // Any wave number other than 1 selects the second row's id, and the lookup is scoped to
        // the view found by id 3.
        return activity.findViewById(3).findViewById(wave == 1 ? 11 : 51);
    }

    public static String waveText(AirGestSettingsActivity activity, int wave) {
        return ((TextView) activity.findViewById(3).findViewById(wave == 1 ? 33 : 54)).getText().toString();
    }

    public static View serviceSwitch(AirGestSettingsActivity activity) {
        return activity.findViewById(2).findViewById(11);
    }

    public static View menuButton(AirGestSettingsActivity activity) {
        // Index 1 is the second child of view 1.
        return ((ViewGroup) activity.findViewById(1)).getChildAt(1);
    }

    /**
     * Taps the wave's row and returns the action type dialog that it opens.
     */
    public static Dialog openWave(AirGestSettingsActivity activity, int wave) {
        waveRow(activity, wave).performClick();
        idle();
        // Gives the latest dialog shown so far, which is an earlier dialog or null if the tap
        // opened none.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search: the view itself wins, then children are searched in index
     * order; null if nothing in the tree matches.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view in the dialog that shows the text.
     */
    public static TextView withText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the search string, ignoring case. With
        // no match, get(0) throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) views.get(0);
    }

    /**
     * Taps the dialog's button that shows the text.
     */
    public static void press(Dialog dialog, int textId) {
        withText(dialog, text(textId)).performClick();
        idle();
    }

    public static ListView list(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), ListView.class);
    }

    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row rather than return the row on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static List<String> labels(Dialog dialog) {
        ListView list = list(dialog);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each label is the first TextView found depth-first in its row.
            labels.add(find(row(list, i), TextView.class).getText().toString());
        }
        return labels;
    }

    /**
     * Taps the row of the dialog's list that shows the label.
     */
    public static void pick(Dialog dialog, String label) {
        ListView list = list(dialog);
        // A label that is not listed gives -1 here.
        int position = labels(dialog).indexOf(label);
        // The row's position is also passed as its id.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    public static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.startsWith(event + " "));
    }
}
