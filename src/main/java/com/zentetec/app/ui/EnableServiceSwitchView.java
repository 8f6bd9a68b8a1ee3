/*
 * Shows a white panel with a power toggle image above a caption, sized from
 * UiUtils.enableServiceViewHeight. The toggle starts as on only when both the saved setting and
 * SensorListenerService's static isEnabled flag are true. Each tap flips the toggle, saves the new
 * state to UserSettings, and starts or stops the service. Turning on can first be diverted to a
 * usage-stats dialog. Each successful switch-on also runs AdsController's primary check and loads
 * an interstitial ad that is shown as soon as it loads.
 */
package com.zentetec.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.ads.AdsController;
import com.zentetec.app.ads.UsageStatsUtils;
import com.zentetec.app.app.SensorListenerService;
import com.zentetec.app.utils.UserSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EnableServiceSwitchView extends RelativeLayout {
	private AirGestSettingsActivity context;
	private InterstitialAd interstitial;
	
	public EnableServiceSwitchView(final AirGestSettingsActivity context){
		super(context);		
		this.context = context;
		this.setBackgroundColor(Color.WHITE);

		// Splits the view height 70/30 between the button and the caption, and uses 10% of it as
		// the text size. For example, a 200 px height gives a 140 px square button, a 60 px
		// caption row and 20 px text.
		int imgSize  = (int) (UiUtils.enableServiceViewHeight(context)*0.7);

		int txtHeight = (int) (UiUtils.enableServiceViewHeight(context)*0.3);

		int textSize = (int) (UiUtils.enableServiceViewHeight(context)*0.1);

		final EnableServiceButton enableButton;
		boolean enabled = UserSettings.getServiceEnabled(context) && SensorListenerService.isEnabled;
		enableButton = new EnableServiceButton(context, enabled);
		// Fixed ids let the caption be placed BELOW the button within this RelativeLayout.
		enableButton.setId(11);

		enableButton.setMaxHeight(imgSize);
		enableButton.setMaxWidth(imgSize);
		enableButton.setMinimumHeight(imgSize);
		enableButton.setMinimumWidth(imgSize);

		LayoutParams btnLp = new LayoutParams(imgSize, imgSize);
		btnLp.setMargins(0, 0, 0, 0);
		btnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(enableButton, btnLp);


		TextView btnText = new TextView(context);
		btnText.setId(12);
		btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		btnText.setText(context.getResources().getString(R.string.btn_service_on_off));
		btnText.setTextColor(Color.rgb(172, 172, 172));
		btnText.setTypeface(Typeface.SANS_SERIF);
		btnText.setGravity(Gravity.CENTER_HORIZONTAL);

		// The caption row spans the full screen width and is centered under the button.
		LayoutParams txtLp = new LayoutParams(UiUtils.screenWidth(context), txtHeight);
		txtLp.setMargins(0, 0, 0, 0);
		txtLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtLp.addRule(RelativeLayout.BELOW, enableButton.getId());
		this.addView(btnText, txtLp);


	}

	private class EnableServiceButton extends ImageView implements View.OnTouchListener {
		/**
		 * Holds the on/off state, not a transient touch state.
		 */
		protected boolean isPressed = false;

		public EnableServiceButton(Context context, boolean enabled) { 
			super(context);

			this.setOnTouchListener(this);
			this.setScaleType(ScaleType.CENTER_INSIDE);			
			isPressed = enabled;
			if (isPressed) this.setBackgroundResource(R.drawable.power_on);
			else this.setBackgroundResource(R.drawable.power_off);
		}

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				// Only switching on can be blocked. When usage-stats access is required, the
				// dialog opens and the state and service are left unchanged; switching off always
				// goes through.
				if (!isPressed && UsageStatsUtils.UsageStatsRequired(context)){
					UsageStatsUtils.usageStatsDialog(context);				
				} else {
					isPressed = !isPressed;
					UserSettings.setServiceEnabled(context, isPressed);
					this.doAction();
				}
			} 
			// Every touch event is consumed but only ACTION_DOWN acts, so one tap toggles exactly
			// once.
			return true;
		}

		public void doAction() {
			if (isPressed) {
				this.setBackgroundResource(R.drawable.power_on);
				context.startService(new Intent(context, SensorListenerService.class));	
				
				// Show primary InterstitialAd
				AdsController.getInstance().primaryCheck(context);
				// Each switch-on builds a new interstitial, replaces the field, and shows that ad
				// as soon as it loads.
				final InterstitialAd ad = interstitial = new InterstitialAd(context);
				interstitial.setAdUnitId(AdsController.getInstance().getAdMobId(context));
				interstitial.setAdListener(new AdListener() {
				    public void onAdLoaded() {
				    	ad.show();
				    }
				});
				
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			} else {
				// Switching off only swaps the image and stops the service; no ad is requested.
				this.setBackgroundResource(R.drawable.power_off);
				context.stopService(new Intent(context, SensorListenerService.class));

			}
		}
	}
}
