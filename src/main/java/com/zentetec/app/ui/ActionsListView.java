/*
 * Shows the two configured gesture actions as two stacked, tappable rows. Each row has an icon, an
 * upper-case title and a value line that describes the stored action. The constructor sizes both
 * rows from UiUtils.actionsListViewHeight and the screen width, then fills the value lines through
 * refreshActionValues. That method reads each wave's stored type and value from UserSettings and
 * turns them into text. The settings activity also calls refreshActionValues through its
 * refreshActions method, and tapping a row opens an ActionTypeDialog for that wave.
 */
package com.zentetec.app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.actions.ActionType;
import com.zentetec.app.actions.ActionTypeDialog;
import com.zentetec.app.utils.UserSettings;

public class ActionsListView extends RelativeLayout {

	/**
	 * Row containers for wave 1 and wave 2; wave2View is placed under wave1View through
	 * wave1View's id.
	 */
	private RelativeLayout wave1View;
	private RelativeLayout wave2View;
	/**
	 * Value lines rewritten by refreshActionValues; they must exist before it runs, which is why
	 * the constructor calls it as its last step.
	 */
	private TextView value1Text;
	private TextView value2Text;
	
	/**
	 * Call this method to refresh current actions displaying. 
	 */
	public void refreshActionValues(Context context) {
		// Wave 1 action
		
		int wave1Type = UserSettings.getWave1Type(context);
		String wave1Value = UserSettings.getWave1Value(context);
		// A stored type of -1 means no action was chosen for this wave, so the row shows the
		// not-set label instead of looking the type up.
		if (wave1Type == -1) {
			value1Text.setText(context.getResources().getString(
					R.string.lbl_not_set));
		} else {
			// Every listed type shows its display name. The types that carry a parameter append a
			// colon, a newline and a readable form of the stored value, so the parameter lands on
			// the second line. Any other type leaves the text as it was.
			ActionType type = ActionType.getById(wave1Type);
			switch (type) {
			case LOCK_SCREEN:
				value1Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case WIFI_ON_OFF:
				value1Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case LIGHT_ON_OFF:
				value1Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case OPEN_URL: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				str += ":\n" + wave1Value;
				value1Text.setText(str);
			}
				break;
			case PHONE_CALL: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				// For a phone call the stored value is a number, shown as the matching contact
				// name; with no match the part after the colon is empty.
				str += ":\n" + getDisplayNameByNumber(context, wave1Value);
				value1Text.setText(str);
			}
				break;
			case OPEN_APP: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				// For an app the stored value is a package name, shown as its app label, or as the
				// package name itself when the lookup fails.
				str += ":\n" + getAppNameByPackage(context, wave1Value);
				value1Text.setText(str);
			}
				break;
			default:
				break;
			}
		}

		// Wave 2 repeats the same mapping for value2Text, so a change to one branch has to be made
		// in the other as well.
		int wave2Type = UserSettings.getWave2Type(context);
		String wave2Value = UserSettings.getWave2Value(context);
		if (wave2Type == -1) {
			value2Text.setText(context.getResources().getString(
					R.string.lbl_not_set));
		} else {
			ActionType type = ActionType.getById(wave2Type);
			switch (type) {
			case LOCK_SCREEN:
				value2Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case WIFI_ON_OFF:
				value2Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case LIGHT_ON_OFF:
				value2Text.setText(context.getResources().getString(
						type.getDisplayNameResourceId()));
				break;
			case OPEN_URL: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				str += ":\n" + wave2Value;
				value2Text.setText(str);
			}
				break;
			case PHONE_CALL: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				str += ":\n" + getDisplayNameByNumber(context, wave2Value);
				value2Text.setText(str);
			}
				break;
			case OPEN_APP: {
				String str = context.getResources().getString(
						type.getDisplayNameResourceId());
				str += ":\n" + getAppNameByPackage(context, wave2Value);
				value2Text.setText(str);
			}
				break;
			default:
				break;
			}
		}
		// Asks for a redraw of this view after both texts have been set.
		invalidate();
	}
	
	/**
	 * The activity parameter is also handed to ActionTypeDialog from each row's click handler.
	 */
	public ActionsListView(final AirGestSettingsActivity context) {
		super(context);
		this.setBackgroundColor(Color.WHITE);

		// Each row is a quarter of the list height, so the two rows fill its top half; for a list
		// 800 px tall, itemHeight is 200 and each icon is 200 by 200.
		int itemHeight = UiUtils.actionsListViewHeight(context)/4;

		// Configure wave 1 view and subviews
		wave1View = new RelativeLayout(context);

		wave1View.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is this row's wave number; the wave 2 row passes 2.
				ActionTypeDialog dlg = new ActionTypeDialog(context, 1);
				dlg.show();
			}
		});
		
        // RelativeLayout rules below refer to children by these ids, so the ids inside one row
        // must stay distinct, and the second row is positioned under this one through id 11.
        wave1View.setId(11);

        {
            ImageView action1img = new ImageView(context);
            {
                action1img.setId(21);
        		action1img.setBackgroundResource(R.drawable.swype_one);
                action1img.setScaleType(ScaleType.CENTER_INSIDE);
                // Max and minimum sizes are both itemHeight, holding the icon at a square the
                // height of the row.
                action1img.setMaxHeight(itemHeight);
                action1img.setMaxWidth(itemHeight);
                action1img.setMinimumHeight(itemHeight);
                action1img.setMinimumWidth(itemHeight);
        		LayoutParams lp = new LayoutParams(itemHeight, itemHeight);
        		lp.setMargins(0, 0, 0, 0);
        		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		wave1View.addView(action1img, lp);
            }
            
            TextView swype1Text = new TextView(context);
            {
            	swype1Text.setId(22);
            	// The title may be half as tall as its slot, which is 40% of the row, and the text
            	// area is the screen width minus 110% of itemHeight. With itemHeight 200 and a
            	// 1080 px screen, that gives a height cap of 40 px and a width of 860 px.
            	float textSize = measureTextSize(context, (int)((int)(itemHeight*0.4)*0.5), (int)(UiUtils.screenWidth(context) - itemHeight*1.1));
            	swype1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                swype1Text.setTextColor(Color.rgb(122, 122, 122));
                swype1Text.setText(context.getResources().getString(R.string.lbl_wave_1_action).toUpperCase());
                swype1Text.setGravity(Gravity.BOTTOM);
                swype1Text.setSingleLine(true);
        		// The text column starts right of the square icon and is 1.1 times itemHeight
        		// narrower than the screen, leaving a tenth of itemHeight spare; the title takes
        		// the top 40% of the row.
        		LayoutParams lp = new LayoutParams((int)(UiUtils.screenWidth(context) - itemHeight*1.1), (int)(itemHeight*0.4));
        		lp.setMargins(0, 0, 0, 0);
        		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        		lp.addRule(RelativeLayout.RIGHT_OF, action1img.getId());
        		wave1View.addView(swype1Text, lp);
            }
            
            value1Text = new TextView(context);
            {
            	value1Text.setId(33);
            	// The value text is capped at 40% of its slot instead of 50%, so with itemHeight
            	// 200 its height limit is 32 px, smaller than the title's.
            	float textSize = measureTextSize(context, (int)((int)(itemHeight*0.4)*0.4), (int)(UiUtils.screenWidth(context) - itemHeight*1.1));
            	value1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            	value1Text.setTextColor(Color.rgb(172, 172, 172));
            	value1Text.setText("");
            	value1Text.setGravity(Gravity.TOP);
            	// Multi-line so the label, colon and newline text from refreshActionValues shows
            	// on two lines inside a slot only 40% of itemHeight tall.
            	value1Text.setSingleLine(false);
            	LayoutParams lp = new LayoutParams((int)(UiUtils.screenWidth(context) - itemHeight*1.1), (int)(itemHeight*0.4));
            	lp.setMargins(0, 0, 0, 0);
            	// Placed directly under the title, so title and value together take 80% of the row
            	// height.
            	lp.addRule(RelativeLayout.BELOW, swype1Text.getId());
            	lp.addRule(RelativeLayout.RIGHT_OF, action1img.getId());
            	wave1View.addView(value1Text, lp);
            }            
    		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
    		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		addView(wave1View, lp);
        }
        
		// Configure wave 2 view and subviews
		wave2View = new RelativeLayout(context);
		wave2View.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionTypeDialog dlg = new ActionTypeDialog(context, 2);
				dlg.show();
			}
		});
        // Ids 51 to 54 belong to the second row; each row's rules only refer to ids of its own
        // children.
        wave2View.setId(51);
        {
	        ImageView action2img = new ImageView(context);
	        {
	            action2img.setId(52);
	    		action2img.setBackgroundResource(R.drawable.swype_two);
	    		action2img.setScaleType(ScaleType.CENTER_INSIDE);
	            action2img.setMaxHeight(itemHeight);
	            action2img.setMaxWidth(itemHeight);
	            action2img.setMinimumHeight(itemHeight);
	            action2img.setMinimumWidth(itemHeight);
	    		LayoutParams lp = new LayoutParams(itemHeight, itemHeight);
	    		lp.setMargins(0, 0, 0, 0);
	    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    		wave2View.addView(action2img, lp);
	        }
	
			TextView swype2Text = new TextView(context);
			{
				swype2Text.setId(53);
	        	float textSize = measureTextSize(context, (int)((int)(itemHeight*0.4)*0.5), (int)(UiUtils.screenWidth(context) - itemHeight*1.1));
				swype2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	            swype2Text.setTextColor(Color.rgb(122, 122, 122));
	            swype2Text.setText(context.getResources().getString(R.string.lbl_wave_2_action).toUpperCase());
	            swype2Text.setGravity(Gravity.BOTTOM);
	            swype2Text.setSingleLine(true);

	    		LayoutParams lp = new LayoutParams((int)(UiUtils.screenWidth(context) - itemHeight*1.1), (int)(itemHeight*0.4));
	    		lp.setMargins(0, 0, 0, 0);
	    		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    		lp.addRule(RelativeLayout.RIGHT_OF, action2img.getId());
	    		wave2View.addView(swype2Text, lp);
			}
			
			value2Text = new TextView(context);
			{
				value2Text.setId(54);
	        	float textSize = measureTextSize(context, (int)((int)(itemHeight*0.4)*0.4), (int)(UiUtils.screenWidth(context) - itemHeight*1.1));
				value2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	            value2Text.setTextColor(Color.rgb(172, 172, 172));
	            value2Text.setText("");
	            value2Text.setGravity(Gravity.TOP);
	            value2Text.setSingleLine(false);

	    		LayoutParams lp = new LayoutParams((int)(UiUtils.screenWidth(context) - itemHeight*1.1), (int)(itemHeight*0.4));
	    		lp.setMargins(0, 0, 0, 0);
	    		lp.addRule(RelativeLayout.BELOW, swype2Text.getId());
	    		lp.addRule(RelativeLayout.RIGHT_OF, action2img.getId());
	    		wave2View.addView(value2Text, lp);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
			// Stacks the second row under the first by referring to wave1View's id.
			lp.addRule(RelativeLayout.BELOW, wave1View.getId());
			addView(wave2View, lp);
        }		
		
		// Runs only after value1Text and value2Text exist, since it writes to both of them.
		this.refreshActionValues(context);
	}
	
    /**
     * Grows a pixel size in 0.1 steps from 1. It stops once the wave 1 title reaches 80% of
     * maxTextWidth or its line height reaches maxTextHeight, and returns the last size below
     * both. Every caller measures that same string, so both rows get matching sizes. If size 1
     * already fails a check, 1 is returned.
     */
    private float measureTextSize(Context context, int maxTextHeight, int maxTextWidth) {
    	String text = context.getResources().getString(R.string.lbl_wave_1_action);
    	Paint textPaint = new Paint();
    	textPaint.setTypeface(Typeface.DEFAULT);
    	float fontSize = 1;
    	textPaint.setTextSize(fontSize);
    	textPaint.setAntiAlias(true);
    	while(
    			textPaint.measureText(text) < maxTextWidth*0.8
    			&& textPaint.descent() - textPaint.ascent() < maxTextHeight){
    		// The next check measures the size set here, so once it fails, the last size that fit
    		// is one step below.
    		fontSize += 0.1;
    		textPaint.setTextSize(fontSize);
    	}
    	
    	return Math.max(1, fontSize - 0.1f);
    }

    private String getDisplayNameByNumber(Context context, String number) {
        // Queries the contacts phone lookup for the URI-encoded number, asking only for the id and
        // display name columns.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[] {
                BaseColumns._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
        
        // The index is read only when the query returned a cursor; the -1 fallback is never used,
        // because the read below also needs a non-null cursor.
        int indexName = contactLookup != null ? contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME) : -1;

        try {
            // Only the first matching contact's name is used; with no match, name stays empty.
            if (contactLookup != null && contactLookup.moveToNext()) {
                name = contactLookup.getString(indexName);
            }
        } finally {
            // The cursor is closed on every path, including when reading the name throws.
            if (contactLookup != null) {
                contactLookup.close();
            }
        }
        return name;
    }
	private String getAppNameByPackage(Context context, String pkg) {
		String appname = pkg;
		try {
		    final PackageManager pm = context.getPackageManager();
		    // Flag 0 asks for no extra metadata; if the package is not installed, the thrown
		    // exception leaves appname at the package name.
		    ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
		    appname = (String) pm.getApplicationLabel(ai);
		} catch (Exception e) {
		    // fall back to the package name
		}
		return appname;
	}
}
