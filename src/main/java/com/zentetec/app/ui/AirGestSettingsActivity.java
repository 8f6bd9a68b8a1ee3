/*
 * Settings screen built in code: SettingsView puts the title bar at the top, the enable-service
 * switch at the bottom and the actions list between them. onCreate records the first start time
 * once and sets up analytics and the ads configuration. A static flag tracks whether the activity
 * is resumed, so the back key can show the rate dialog. Results for ACTIVATION_REQUEST and request
 * code 12759 are forwarded to the shared IabHelper. refreshActions re-reads the stored wave
 * actions into the list and needs onCreate to have built it.
 */
package com.zentetec.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.zentetec.app.ads.AdsController;
import com.zentetec.app.billing.IabHelper;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AirGestSettingsActivity extends Activity {

	public static final int ACTIVATION_REQUEST = 1727;
	private class SettingsView extends RelativeLayout {
		public SettingsView(Activity context) {
			super(context);
			this.setBackgroundColor(Color.WHITE);
			
			titleBar = new TitleBar(context);
			{
				titleBar.setId(0x01);
				LayoutParams lp = new LayoutParams(titleBar.getPreferedWidth(), titleBar.getPreferedHeight());
				lp.setMargins(0, 0, 0, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				addView(titleBar, lp);
			}
			
			enableServiceSwitchView = new EnableServiceSwitchView(AirGestSettingsActivity.this);
			{
				enableServiceSwitchView.setId(0x02);
				LayoutParams lp = new LayoutParams(UiUtils.screenWidth(context), UiUtils.enableServiceViewHeight(context));
				lp.setMargins(0, 0, 0, 0);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				addView(enableServiceSwitchView, lp);
			}
			
			actionsListView = new ActionsListView(AirGestSettingsActivity.this);
			{
				actionsListView.setId(0x03);
				LayoutParams lp = new LayoutParams(UiUtils.screenWidth(context), UiUtils.actionsListViewHeight(context));
				lp.setMargins(0, 0, 0, 0);
				// The list sits between the bar and the switch through ids 0x01 and 0x02, so those
				// ids must stay distinct.
				lp.addRule(RelativeLayout.BELOW, titleBar.getId());
				lp.addRule(RelativeLayout.ABOVE, enableServiceSwitchView.getId());
				addView(actionsListView, lp);
			}
					
		}
	}
		
	public static IabHelper mHelper;
	
	private TitleBar titleBar;
	private EnableServiceSwitchView enableServiceSwitchView;
	private ActionsListView actionsListView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SettingsView(this));
		// A value of -1 marks a missing first start date, so the time is stored only on the first
		// launch.
		if(UserSettings.getFirstStartDate(this) == -1)
			UserSettings.setFirstStartDate(this, System.currentTimeMillis());
	    FirebaseAnalytics.getInstance(this);
        AdsController.getInstance().updateAdsConfig(this);
		
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Tracker.trackScreenView(this, "AirGestMainActivity");
	}
			
	@Override
	public void onPause(){
		super.onPause();
		activityOnTop = false;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		activityOnTop = true;
	}
	
	/**
	 * Static, so the value is shared by every instance of this activity; it is set to true in
	 * onResume and to false in onPause.
	 */
	private static boolean activityOnTop = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if((keyCode == KeyEvent.KEYCODE_BACK)&&(activityOnTop)) {
	    	DialogsBuilder.showRateDialog(this);
	    }
	    // The default back handling still runs after the rate dialog is shown.
	    return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVATION_REQUEST:
			// A non-OK activation result is tracked, then the case falls through so the helper
			// also receives this result.
			if (resultCode != RESULT_OK) {
				Tracker.trackAdminRejected(this);
			}
			// falls through
		case 12759:
			// mHelper may be null; results are forwarded only when it is set.
			if(mHelper != null)
				mHelper.handleActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void refreshActions() {
		this.actionsListView.refreshActionValues(AirGestSettingsActivity.this);
	}	
}
