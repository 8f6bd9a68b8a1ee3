/*
 * Presents the supported action types as a popup list and applies the user's pick to one of two
 * action slots. The constructor filters ActionType.values() by isSupported into a list that both
 * the adapter and the click listener index by position. A tap either offers premium, requests the
 * type's permission, stores a value-less type at once, or hands off to an app, contact or URL
 * chooser for the same slot. The dialog then dismisses itself in every case.
 */
package com.zentetec.app.actions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.ui.DialogsBuilder;
import com.zentetec.app.ui.UiUtils;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

import java.util.ArrayList;

public class ActionTypeDialog extends Dialog {
    /**
     * Held as the settings activity so refreshActions can be called after a selection.
     */
    private AirGestSettingsActivity context;
    private TypeListView listView;
    private TypeListAdapter typesAdapter;
    /**
     * Filled once in the constructor; row positions index straight into it.
     */
    private ArrayList<ActionType> types = new ArrayList<>();
    /**
     * Slot selector: 1 writes the first slot, and any other value writes the second.
     */
    private int waves = 0;

    public ActionTypeDialog(AirGestSettingsActivity context, int waves) {
        super(context);
        this.waves = waves;
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // lp.y is then an offset from the top of the screen.
        lp.gravity = Gravity.TOP;
        lp.y = UiUtils.popupDialogY(context);
        // Declaration order is kept. On a device without telephony, PHONE_CALL is dropped and the
        // later types shift up one position, which stays consistent because getView and
        // onItemClick read the same list.
        for (ActionType type : ActionType.values()) {
            if (type.isSupported(context)) {
                this.types.add(type);
            }
        }
        this.context = context;
        setCancelable(true);
        this.listView = new TypeListView(context);
        setContentView(this.listView);
        this.typesAdapter = new TypeListAdapter(context);
        this.listView.setAdapter(this.typesAdapter);
        this.typesAdapter.notifyDataSetChanged();
    }

    private class TypeListView extends ListView {
        public TypeListView(final AirGestSettingsActivity context) {
            super(context);
            Drawable lineDrawable = getResources().getDrawable(R.drawable.divider);
            setDivider(lineDrawable);
            setDividerHeight(1);
            setDrawingCacheEnabled(true);
            setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ActionType type = ActionTypeDialog.this.types.get(position);
                    // Access check first: pro or promo unlocks everything; otherwise OPEN_URL, the
                    // only non-free type, leads to the purchase dialog and nothing is stored.
                    if (!UserSettings.getProVersion(context) && !UserSettings.getPromoVersion(context) && !type.availableInFreeVersion()) {
                        String msg = context.getResources().getString(R.string.msg_premium3);
                        DialogsBuilder.purchasePremiumDialog(context, msg);
                    } else if (!type.hasPermission(context)) {
                        type.requestPermission(context);
                    } else if (type == ActionType.NOT_SET || type == ActionType.LOCK_SCREEN || type == ActionType.LIGHT_ON_OFF || type == ActionType.WIFI_ON_OFF) {
                        if (ActionTypeDialog.this.waves == 1) {
                            UserSettings.setWave1Type(context, type.getTypeId());
                            UserSettings.setWave1Value(context, "");
                            Tracker.trackActionSet(context, 1, type);
                        } else {
                            UserSettings.setWave2Type(context, type.getTypeId());
                            UserSettings.setWave2Value(context, "");
                            Tracker.trackActionSet(context, 2, type);
                        }
                        context.refreshActions();
                    } else if (type == ActionType.OPEN_APP) {
                        // The static app list is prepared before the chooser is built, and the
                        // chooser receives the same slot number.
                        AppChooserDialog.initAppsList(context);
                        AppChooserDialog dlg = new AppChooserDialog(context, ActionTypeDialog.this.waves);
                        dlg.show();
                    } else if (type == ActionType.PHONE_CALL) {
                        // Contacts are loaded as phone numbers, matching PHONE_CALL's use of value
                        // as the number to dial.
                        ContactChooserDialog.initContactsList(ContactChooserDialog.ContactDataType.PHONE_NUMBER, context);
                        ContactChooserDialog dlg = new ContactChooserDialog(context, ActionTypeDialog.this.waves);
                        dlg.show();
                    } else if (type == ActionType.OPEN_URL) {
                        DialogsBuilder.enterUrlDialog(context, ActionTypeDialog.this.waves);
                    }
                    // Runs after every branch, including the purchase and permission prompts.
                    ActionTypeDialog.this.dismiss();
                }
            });
        }
    }

    private class TypeListAdapter extends BaseAdapter {
        public TypeListAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return ActionTypeDialog.this.types.size();
        }

        @Override
        public Object getItem(int position) {
            return ActionTypeDialog.this.types.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the list has no other stable key.
            return position;
        }

        @Override
        @SuppressLint({"InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(ActionTypeDialog.this.context);
                // Inflated without a parent, so the row root's layout params are not applied; the
                // SuppressLint annotation above silences that lint warning.
                convertView = inflater.inflate(R.layout.dialog_list_row, null);
            }
            ActionType type = ActionTypeDialog.this.types.get(position);
            // Same unlock rule as the click handler, so the highlighted rows are exactly those
            // that open the purchase dialog when tapped.
            if (UserSettings.getProVersion(ActionTypeDialog.this.context) || UserSettings.getPromoVersion(ActionTypeDialog.this.context) || type.availableInFreeVersion()) {
                // The background and text colors are set on every bind because recycled rows would
                // otherwise keep the previous row's highlight.
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                // Highlight premium-only actions for free users
                convertView.setBackgroundColor(Color.rgb(255, 255, 204));
            }
            ImageView typeImage = (ImageView) convertView.findViewById(R.id.imgLeft);
            TextView typeName = (TextView) convertView.findViewById(R.id.txtFileName);
            typeImage.setImageResource(type.getIconResourceId());
            // Typeface and color are reset on each bind so that a recycled row keeps no earlier
            // style.
            typeName.setTypeface(Typeface.DEFAULT);
            typeName.setTextColor(Color.BLACK);
            typeName.setText(ActionTypeDialog.this.context.getResources().getString(type.getDisplayNameResourceId()));
            return convertView;
        }
    }
}
