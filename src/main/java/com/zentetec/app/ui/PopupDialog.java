/*
 * Shows a dialog with no title, pinned near the top of the screen at a y offset from UiUtils,
 * holding a list of menu actions. The adapter fills parallel lists of labels and icons: rate,
 * share and uninstall always, plus a premium entry only when neither the pro nor the promo setting
 * is set. Tapping a row runs the action for its position: open the store page, send a share
 * chooser, or show DialogsBuilder's uninstall or premium dialog. The popup is then dismissed.
 */
package com.zentetec.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

import java.util.ArrayList;

public class PopupDialog extends Dialog {


	private ItemsAdapter itemsAdapter;
	private Activity context;

	public PopupDialog(Activity context){
		super(context);

		//Dialog init
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Edits the window's attribute object in place. Gravity TOP makes lp.y a downward offset
		// from the top edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		lp.y = UiUtils.popupDialogY(context);

		this.context = context;
		setCancelable(true);
		DialogActionsView dialogView = new DialogActionsView(context);
		this.setContentView(dialogView);
	}

	/********************************************************
	 * 
	 *    ItemsAdapter Class 
	 *
	 ********************************************************/
	private class ItemsAdapter extends BaseAdapter {
		/**
		 * Index i of imageIds pairs with index i of actions, and a row's position also selects its
		 * action in the click handler. Both lists must therefore be appended in the same order.
		 */
		private ArrayList<Integer> imageIds = new ArrayList<Integer>();
		private ArrayList<String> actions = new ArrayList<String>();

		public  ItemsAdapter(Context context){

			imageIds.clear();
			actions.clear();
			
			actions.add(context.getResources().getString(R.string.menu_item_rate));
			actions.add(context.getResources().getString(R.string.menu_item_share));
			actions.add(context.getResources().getString(R.string.menu_uninstall));
			
			imageIds.add(R.drawable.menu_rate);
			imageIds.add(R.drawable.menu_share);
			imageIds.add(R.drawable.menu_uninstall);

			// Premium is appended last so it lands at position 3, the index the click handler maps
			// to the purchase dialog. When it is hidden, the list has three rows and position 3
			// never occurs.
			if (!UserSettings.getProVersion(context) && !(UserSettings.getPromoVersion(context))){
				actions.add(context.getResources().getString(R.string.menu_item_premium));
				imageIds.add(R.drawable.menu_pro);
			}

		}

		@Override
		public int getCount() {
			return actions.size();
		}

		@Override
		public Object getItem(int position) {
			return actions.get(position);
		}

		@Override
		public long getItemId(int position) {		
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// A recycled row is reused when one is passed in. Its label and icon are both reset
			// below, so no old content shows.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.popup_list_row, null);
			}
			view.setBackgroundColor(Color.WHITE);
			ImageView actionImage = (ImageView) view.findViewById(R.id.imgLeft);
			TextView actionText = (TextView) view.findViewById(R.id.txtLabel);
			actionText.setText(actions.get(position));
			actionImage.setBackgroundResource(imageIds.get(position));

			return view;
		}

	}

	/********************************************************
	 * 
	 *    DialogActionsView Class 
	 *
	 ********************************************************/
	private class DialogActionsView extends ListView {

		public DialogActionsView(Activity context) {
			super(context);
			Drawable lineDrawable = getResources().getDrawable(R.drawable.divider);
			this.setDivider(lineDrawable);
			this.setDividerHeight(1);
			this.setDrawingCacheEnabled(true);
			this.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// Assigns the outer dialog's itemsAdapter field from inside the list view's
			// constructor.
			itemsAdapter = new ItemsAdapter(context);
			this.setAdapter(itemsAdapter);
			itemsAdapter.notifyDataSetChanged();
			
			

			this.setOnItemClickListener(new OnItemClickListener() {		
				public void onItemClick(AdapterView<?> listView, View view,
						int position, long id) {
				    	
					if (position==0){
						//Action 1:  Rate
						Tracker.trackMenuRate(context);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName()));
						// If no app can open the store URI, the exception is ignored and the popup
						// still closes below.
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e){}
					} else if (position==1){
						//Action 2: Share
						Tracker.trackMenuShare(context);
						String chooserTitle = context.getResources().getString(R.string.menu_item_share);
				    	Intent intent = new Intent (Intent.ACTION_SEND);
				    	intent.setType("text/plain");
				    	intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+context.getPackageName());
				    	// The chooser lets the user pick any app that accepts plain text, which
				    	// receives the store page address for this package.
				    	context.startActivity(Intent.createChooser(intent, chooserTitle));	
					} else if (position==2){
						//Action 3: Uninstall app
						Tracker.trackMenuUninstall(context);
						DialogsBuilder.showUninstallDialog(context);
					} else if (position==3){
						//Action 4: Pro Version
						DialogsBuilder.purchasePremiumDialog(context, context.getResources().getString(R.string.msg_premium));
					}
					// Runs after every row. Dialogs opened above are separate dialogs and are not
					// closed by this.
					PopupDialog.this.dismiss();
				}
			});

		}

	}

}
