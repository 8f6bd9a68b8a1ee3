/*
 * Draws a colored bar of menu-bar height with the launcher icon at the left, a menu button at the
 * right, and the app name centered and painted in onDraw. The constructor reads the screen width
 * and bar height from UiUtils before calling measureText. measureText grows the text size until
 * the title reaches 80% of the width or 50% of the height. Pressing the menu button opens a new
 * PopupDialog.
 */
package com.zentetec.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentetec.app.R;

public class TitleBar extends RelativeLayout {

	// Members
	protected Activity context;
	protected ImageView imgLogo;
	protected Paint textPaint;
	protected String titleText;
	
	/**
	 * Pixel sizes are captured once in the constructor. onDraw centers against these values, not
	 * against the view's measured size.
	 */
	protected float textSize;
	protected int bar_width;
	protected int bar_height;


	/**
	 * Returns the bar height from UiUtils; the preferred width is always MATCH_PARENT.
	 */
	public int getPreferedHeight() {
		return bar_height;
	}

	public int getPreferedWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	public TitleBar(Activity context) {
		super (context);
		titleText = context.getResources().getString(R.string.app_name);

		this.setPadding(0, 0, 0, 0);
		bar_width = UiUtils.screenWidth(context);
		bar_height = UiUtils.menuBarHeight(context);

		this.context = context;
		this.setBackgroundColor(UiUtils.TITLE_BAR_COLOR);

		// Must run after bar_width and bar_height are set, because the fit limits come from them.
		measureText();
		
		imgLogo = new ImageView(context);
		imgLogo.setImageResource(R.mipmap.ic_launcher);
		imgLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imgLogo.setMinimumHeight(bar_height);
		imgLogo.setMaxHeight(bar_height);
		imgLogo.setMinimumWidth(bar_height);
		imgLogo.setMaxWidth(bar_height);

		imgLogo.setFocusable(false);
		imgLogo.setFocusableInTouchMode(false);

		LayoutParams imgLp = new LayoutParams(bar_height, bar_height);
		imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.addView(imgLogo, imgLp);
		
		MenuButton btnMenu = new MenuButton(context);
		btnMenu.setMinimumWidth(bar_height);
		btnMenu.setMaxWidth(bar_height);
		btnMenu.setMinimumHeight(bar_height);
		btnMenu.setMaxHeight(bar_height);
		
		LayoutParams menuLp = new LayoutParams(bar_height, bar_height);
		menuLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		this.addView(btnMenu, menuLp);
	}

	private void measureText() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textSize = 1.00f;
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		// With a 1080 px wide, 144 px high bar, for example, the limits are 864 px of title width
		// and 72 px of line height.
		float title_width = bar_width*0.80f;
		float title_height = bar_height*0.50f;

		// The paint's size trails textSize by one step, so the loop stops at the first size that
		// reaches a limit. textSize itself ends 0.1 higher than the paint's size.
		while (textPaint.measureText(titleText) < title_width && (textPaint.descent()-textPaint.ascent()<title_height))
		{
			textPaint.setTextSize(textSize);
			textSize+=0.1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centers horizontally using the title's measured width at the final paint size.
		int xPos = (int) ((bar_width - textPaint.measureText(titleText)) / 2);               
		// Puts the baseline at mid-bar minus half of (ascent + descent), plus a 2% nudge. For
		// example, bar 100, ascent -30 and descent 8 give 50 + 11 + 2 = 63.
		int yPos = (int) ((bar_height*0.5 - (textPaint.ascent() + textPaint.descent()) / 2) + bar_height*0.02) ; 

		canvas.drawText(titleText, xPos, yPos, textPaint); 
	}


	/***************************************************************
	 *   Classes 
	 ***************************************************************/

	private class MenuButton extends ImageView implements OnTouchListener {

		public MenuButton(Context context) { 
			super(context);

			this.setOnTouchListener(this);
			this.setScaleType(ScaleType.CENTER_INSIDE);
			
			this.setBackgroundResource(R.drawable.menu);

		}


		public boolean onTouch(View v, MotionEvent event) {
			// Acts on ACTION_DOWN and consumes every event, so each press opens one popup.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				this.doAction();
			return true;
		}

		protected void doAction() {
			// Builds a new PopupDialog on each press, which rebuilds its adapter and so rechecks
			// the pro and promo settings every time.
			PopupDialog dialog = new PopupDialog(context);
			dialog.show();
		}
	}

}
