/*
 * Builds a shared list of installed apps that have a launch intent, sorted by label, and shows it
 * in a title-less dialog pinned to the top of the screen. Tapping a row stores that app's package
 * name as the open-app action for the first or second wave slot, records the choice, closes the
 * dialog and asks the settings activity to refresh. initAppsList must run before a dialog is
 * built, because the adapter reads the static list directly and keeps no copy of its own. Every
 * dialog instance shares that list.
 */
package com.zentetec.app.actions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppChooserDialog extends Dialog {
	/**
	 * Static, so initAppsList fills it and every dialog reads it; the adapter's count and rows
	 * come straight from this list in its sorted order.
	 */
	private static ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
	private AirGestSettingsActivity context;
	private AppsListView listView;
	private AppListAdapter appsAdapter;
	/**
	 * Picks the slot a selection is written to: 1 selects the first wave slot, and any other value
	 * selects the second.
	 */
	private int waves;
	
	/**
	 * Clears and refills the shared list. Only packages for which getLaunchIntentForPackage
	 * returns an intent are kept, so apps with no launcher entry never appear.
	 */
	public static void initAppsList(final AirGestSettingsActivity context){
		apps.clear();
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_META_DATA);		
		for (ApplicationInfo info : appList) {
			Intent i = pm.getLaunchIntentForPackage(info.packageName);
			if (i == null) continue;
			apps.add(info);
		}
		// Orders by the label the user sees, using String.compareTo, which is case-sensitive:
		// "Zoom" sorts before "android" because 'Z' (90) is below 'a' (97).
		Collections.sort(apps, new Comparator<ApplicationInfo>() {
			@Override
			public int compare(ApplicationInfo info1, ApplicationInfo info2) {
				 PackageManager pm = context.getPackageManager();
				 String name1 = (String) pm.getApplicationLabel(info1);
				 String name2 = (String) pm.getApplicationLabel(info2);
				 return name1.compareTo(name2);
			}
		});
	}
	public AppChooserDialog(AirGestSettingsActivity context, int waves) {
        super(context);
        this.waves = waves;
        
        // requestFeature has to come before setContentView further down, because Android throws if
        // a window feature is requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().gravity = Gravity.TOP;
        this.context = context;
		this.setCancelable(true);
		listView = new AppsListView(context);
		this.setContentView(listView);
		appsAdapter = new AppListAdapter(context);
		listView.setAdapter(appsAdapter);
		appsAdapter.notifyDataSetChanged();
	}
		
	private class AppListAdapter extends BaseAdapter {
		private PackageManager pm;
		public AppListAdapter(Context context){
			// The PackageManager comes from the enclosing dialog's activity and not from the
			// constructor argument; getView uses it for every icon and label.
			pm = AppChooserDialog.this.context.getPackageManager();
		}
		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int index) {
			return apps.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated only when convertView is null, and every
			// field is set afterwards so that a reused row shows the data for its new position.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(AppChooserDialog.this.context);
				convertView = inflater.inflate(R.layout.dialog_list_row, null);
			}

			convertView.setBackgroundColor(Color.WHITE);
			ImageView appImage = (ImageView) convertView.findViewById(R.id.imgLeft);
			TextView txtAppName = (TextView) convertView.findViewById(R.id.txtFileName);
			appImage.setImageDrawable(pm.getApplicationIcon(apps.get(position)));
			txtAppName.setTypeface(Typeface.DEFAULT);
			txtAppName.setText(pm.getApplicationLabel(apps.get(position)));
			txtAppName.setTextColor(Color.BLACK);
			return convertView;
		}
	}

	private class AppsListView extends ListView {
		public AppsListView(AirGestSettingsActivity context) {
			super(context);
			
			Drawable lineDrawable = getResources().getDrawable(R.drawable.divider);
			setDivider(lineDrawable);
			setDividerHeight(1);
			setDrawingCacheEnabled(true);
			setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
			
			setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the shared static list, which is in the same order as the
					// rows on screen.
					ApplicationInfo selectedApp = (ApplicationInfo)appsAdapter.getItem(position);
					if (selectedApp != null) {
						if(AppChooserDialog.this.waves == 1){
							UserSettings.setWave1Type(context, ActionType.OPEN_APP.getTypeId());
							UserSettings.setWave1Value(context, selectedApp.packageName);
							
							Tracker.trackActionSet(context, 1, ActionType.OPEN_APP);
						}
						else{
							UserSettings.setWave2Type(context, ActionType.OPEN_APP.getTypeId());
							UserSettings.setWave2Value(context, selectedApp.packageName);
							
							Tracker.trackActionSet(context, 2, ActionType.OPEN_APP);
						}	
					}
					// The dialog closes and the activity refreshes even when no app was resolved,
					// so its action list is redrawn from the stored settings.
					AppChooserDialog.this.dismiss();
					context.refreshActions();
				}
			});
		}
	}
}
