/*
 * Builds and shows the app's dialogs from static methods. Each method takes the calling activity
 * as the dialog's context and reads every label from string resources. Button listeners dismiss
 * the dialog and then act on that activity. The rating prompt records the choice in UserSettings
 * and finishes the activity. The premium dialog hands off to the billing tasks, the URL dialog
 * stores an action for one of two waves and refreshes the settings screen, and the device-admin
 * dialog starts the system activation screen for a result. No state is kept between calls, and
 * each call builds a new dialog.
 */
package com.zentetec.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.actions.ActionType;
import com.zentetec.app.app.AirGestAdminReceiver;
import com.zentetec.app.billing.BillingConfig;
import com.zentetec.app.billing.BillingPremiumPurchaseTask;
import com.zentetec.app.billing.BillingPremiumRecoverTask;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

/**
 * Holds only static helpers and no fields, so a call depends only on its arguments and the saved
 * settings.
 */
public class DialogsBuilder {

	/*
	 * Uninstall
	 */
	public static void showUninstallDialog(final Activity context){
		// Only informs the user: the OK button just dismisses, and nothing here starts an
		// uninstall.
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);

		String dlgTitle = context.getResources().getString(R.string.dlg_uninstall_title);
		dlgAlert.setTitle(dlgTitle);

		String dlgText  = context.getResources().getString(R.string.dlg_uninstall_text);
		dlgAlert.setMessage(dlgText);

		String btnOk    =  context.getResources().getString(R.string.btn_ok);

		dlgAlert.setPositiveButton(btnOk,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		// Cancelable, so back or a tap outside closes it the same way OK does.
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}



	/*
	 * Rate this app
	 */
	public static void showRateDialog(final Activity context){
		// Once the app is marked rated, by either Rate or Never below, the prompt is skipped and
		// the activity finishes at once. This branch and each of the three buttons end by
		// finishing the activity.
		if (UserSettings.getAppRated(context)){
			context.finish();
		} else {
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);

			String dlgTitle = context.getResources().getString(R.string.rate_dlg_title);
			dlgAlert.setTitle(dlgTitle);

			// A relative layout holding one left-aligned image replaces a text message as the
			// dialog body. The 5-unit margins are raw pixels, not dp.
			RelativeLayout contentView = new RelativeLayout(context);

			RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageLp.setMargins(5, 0, 5, 0);

			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.rate_dlg);
			image.setScaleType(ScaleType.CENTER_INSIDE);

			contentView.addView(image, imageLp);

			dlgAlert.setView(contentView);

			String btnRateStr = context.getResources().getString(R.string.btn_rate);
			dlgAlert.setPositiveButton(btnRateStr,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The rated flag is saved before the store intent is tried. If no app handles
					// the market URI, the exception is swallowed but the prompt still won't
					// return.
					try {
						UserSettings.setAppRated(context,true);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName()));
						context.startActivity(intent);
					} catch (Exception e){}
					dialog.dismiss();
					context.finish();
				}
			});	

			// Later saves nothing, so the prompt appears again the next time this method is
			// called.
			String btnLaterStr = context.getResources().getString(R.string.btn_later);
			dlgAlert.setNeutralButton(btnLaterStr,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {					
					dialog.dismiss();
					context.finish();
				}
			});	


			String btnNeverStr = context.getResources().getString(R.string.btn_never);
			dlgAlert.setNegativeButton(btnNeverStr,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {						
					// Never sets the same flag as Rate, which suppresses the prompt for good
					// without opening the store.
					UserSettings.setAppRated(context,true);
					dialog.dismiss();
					context.finish();
				}
			});

			// Not cancelable: back can't close it, so the user must press one of the three
			// buttons, and each of them finishes the activity.
			dlgAlert.setCancelable(false);
			dlgAlert.create().show();
		}
	}


	/*
	 * Premium Version
	 */

	public static void purchasePremiumDialog(final Activity context, String message){
		String title = context.getResources().getString(R.string.dlg_premium_title);
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
		dlgAlert.setTitle(title);
		// Not cancelable, so only Cancel or one of the two billing buttons closes it.
		dlgAlert.setCancelable(false);

		LinearLayout contentView = new LinearLayout(context);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentView.setOrientation(LinearLayout.VERTICAL);

		dlgAlert.setView(contentView);

		String btnNo = context.getResources().getString(R.string.btn_cancel);
		dlgAlert.setNegativeButton(btnNo, new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int whichButton) {			
				dialog.dismiss();
			}
		});

		// The dialog is created before the body views are added because the billing buttons'
		// listeners need this final reference to dismiss it. Views added to contentView afterwards
		// still appear, since setView was given that same layout object.
		final Dialog dialog = dlgAlert.create();

		TextView msg = new TextView(context);
		msg.setTextColor(Color.WHITE);
		msg.setTextSize(21);
		msg.setText(message);

		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Converts 15 dp to pixels with the display density, e.g. 30 px at density 2.0. The same
		// value is reused for every margin below.
		int margin = (int) (15 * context.getResources().getDisplayMetrics().density);
		textLp.setMargins(margin, margin, margin, margin);
		contentView.addView(msg, textLp);

		Button btnUltimate = new Button(context);
		btnUltimate.setText(R.string.btn_billing_ultimate);
		btnUltimate.setTextSize(18);
		btnUltimate.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses first, then starts the purchase task for the premium SKU taken from
				// BillingConfig.
				dialog.dismiss();
				BillingPremiumPurchaseTask billingTask = new BillingPremiumPurchaseTask(context, BillingConfig.getPremiumProductSku());
				billingTask.execute();
			}
		});

		LinearLayout.LayoutParams btnUltimateLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnUltimateLp.setMargins(margin, 0, margin, 0);
		contentView.addView(btnUltimate, btnUltimateLp);

		Button btnRecover = new Button(context);
		btnRecover.setText(R.string.btn_billing_recover);
		btnRecover.setTextSize(18);
		btnRecover.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Recovery builds its task from the activity alone, with no SKU argument.
				BillingPremiumRecoverTask recoverTask = new BillingPremiumRecoverTask(context);
				recoverTask.execute();
			}
		});

		LinearLayout.LayoutParams btnRecLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The text has margins on all four sides, Ultimate on its sides only, and Recover on its
		// sides and bottom. The two buttons therefore sit directly one above the other, and the
		// block ends with bottom spacing.
		btnRecLp.setMargins(margin, 0, margin, margin);
		contentView.addView(btnRecover, btnRecLp);
		dialog.show(); 
	}
	
	/*
	 * URL dialog
	 */
	public static void enterUrlDialog(final AirGestSettingsActivity context, final int waves){
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);

		RelativeLayout view = new RelativeLayout(context);
		// Padding values here are raw pixels.
		view.setPadding(15, 10, 15, 10);		

		RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		final EditText textEdit = new EditText(context);
		textEdit.setSingleLine();
		// The field starts prefilled with a scheme prefix, so the user only types the rest.
		// Whatever text remains after trim is saved as is, including the bare prefix.
		textEdit.setText("http://");
		view.addView(textEdit, textLp);
			
		String dlgTitle = context.getResources().getString(R.string.enter_url);	
		String btnOk = context.getResources().getString(R.string.btn_ok);	
		String btnCancel = context.getResources().getString(R.string.btn_cancel);
		dlgAlert.setTitle(dlgTitle);
		dlgAlert.setView(view);			 
		dlgAlert.setPositiveButton(btnOk,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String url = textEdit.getText().toString().trim();
				// Any waves value other than 1 writes to wave 2. For example, 0 or 3 both set wave
				// 2's type and value and track action slot 2.
				if (waves==1){
					UserSettings.setWave1Type(context, ActionType.OPEN_URL.getTypeId());
					UserSettings.setWave1Value(context, url);
					Tracker.trackActionSet(context, 1, ActionType.OPEN_URL);
				} else {
					UserSettings.setWave2Type(context, ActionType.OPEN_URL.getTypeId());
					UserSettings.setWave2Value(context, url);
					Tracker.trackActionSet(context, 2, ActionType.OPEN_URL);
				}
				dialog.dismiss();
				// Refreshes only after both settings are stored, so the settings screen redraws
				// with the new URL action.
				context.refreshActions();
			}
			
			
		});	
		

		dlgAlert.setNegativeButton(btnCancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {						
				dialog.dismiss();
			}
		});

		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}
	
	

	/*
	 * Device Admin Activation Dialog
	 */

	public static void deviceAdminDialog(final Activity context){
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);

		String dlgTitle = context.getResources().getString(R.string.admin_title);
		String message  = context.getResources().getString(R.string.admin_message);
		dlgAlert.setTitle(dlgTitle);
		dlgAlert.setMessage(message);

		String btnOk = context.getResources().getString(R.string.btn_ok);	
		String btnCancel = context.getResources().getString(R.string.btn_cancel);		
		dlgAlert.setPositiveButton(btnOk,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Asks the system to activate AirGestAdminReceiver as a device admin; the system
				// shows its own confirmation screen.
				Intent intent = new Intent(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				ComponentName deviceAdminComponentName = new ComponentName(context, AirGestAdminReceiver.class);
				intent.putExtra(android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdminComponentName);
				// The outcome of the system admin prompt comes back to this activity's
				// onActivityResult under request code ACTIVATION_REQUEST.
				context.startActivityForResult(intent, AirGestSettingsActivity.ACTIVATION_REQUEST);		
				dialog.dismiss();
			}
		});	

		dlgAlert.setNegativeButton(btnCancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {						
				dialog.dismiss();
			}
		});

		// Not cancelable, so the user must choose OK or Cancel.
		dlgAlert.setCancelable(false);
		dlgAlert.create().show();
	}
}
