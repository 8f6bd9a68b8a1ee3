/*
 * Loads contacts that have a phone number or an email address into a shared static list, sorted by
 * name, and shows them in a dialog with a search box above a list. Each edit in the box calls
 * filter, which builds a narrowed list and hands it to the adapter. Tapping a row writes that
 * row's data into the first or second wave slot as a phone-call action, records the choice,
 * dismisses the dialog and asks the settings activity to refresh. initContactsList must run before
 * a dialog is built, because the list view's adapter starts from the static list. The adapter is
 * created inside the list view's constructor, so filter depends on DialogView having been built
 * first.
 */
package com.zentetec.app.actions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetec.app.R;
import com.zentetec.app.ui.AirGestSettingsActivity;
import com.zentetec.app.utils.Tracker;
import com.zentetec.app.utils.UserSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ContactChooserDialog extends Dialog {
	public enum ContactDataType{
		PHONE_NUMBER,
		EMAIL
	}
	/**
	 * Filled by initContactsList and shared by all dialog instances; the adapter shows it until
	 * the first filter call.
	 */
	private static ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Holds the result of the latest filter call; each call replaces it.
	 */
	private static ArrayList<ContactInfo> filterContacts = new ArrayList<ContactInfo>();
	private AirGestSettingsActivity context;
	private ContactListAdapter contactsAdapter;
	
	private int waves;
	/**
	 * True when the last load found no entry with usable data.
	 */
	public static boolean isEmpty(){
		return contacts == null || contacts.size() == 0;
	}
	
	/**
	 * Clears the list, then refills it for one data type. Any other dataType, including null,
	 * leaves the list empty. Duplicates are skipped with contains, so how two entries match
	 * depends on ContactInfo's equals.
	 */
	public static void initContactsList(ContactDataType dataType, Context context){
		contacts.clear();
		if(dataType == ContactDataType.PHONE_NUMBER){
			ContentResolver cr = context.getContentResolver();
			// Each Phone row is one number, so a contact with two numbers produces two entries.
			Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null,null); 
	        while (phones.moveToNext())
	        {
	          String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	          String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	          ContactInfo info = new ContactInfo(contactName, phoneNumber);
	          // Null or empty numbers are dropped.
	          if(phoneNumber != null && !"".equals(phoneNumber)){
	            if(!contacts.contains(info))
	            	contacts.add(info);
	          }  
	        }
	        phones.close();
		}
		else if(dataType == ContactDataType.EMAIL){
			ContentResolver cr = context.getContentResolver();
			// Reads every contact, then runs one email query per contact, so N contacts cost N + 1
			// queries.
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			while (cur.moveToNext()) {
			       String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			       String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				   // A second query fetches the email rows for the _ID of each contact.
				   Cursor emailCur = cr.query( 
				               ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
				               null, 
				               ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
				               new String[]{id}, null); 
				   while (emailCur.moveToNext()) {
				       String email = emailCur.getString( 
				                       emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)); 
				       ContactInfo info = new ContactInfo(name, email);
				       // Only values containing "@" are kept; a value such as "unknown" is
				       // dropped.
				       if(email != null && email.indexOf("@") != -1){
				                       if(!contacts.contains(info))
				                    	   	contacts.add(info);
				       }   
				   }
				   emailCur.close();
			}
			
		}
		// Sorts by display name with case-sensitive compareTo, so uppercase initials come before
		// lowercase ones.
		Collections.sort(contacts, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo info1, ContactInfo info2) {
				 String name1 = info1.getName();
				 String name2 = info2.getName();
				 return name1.compareTo(name2);
			}
		});
	}
	public ContactChooserDialog(AirGestSettingsActivity context, int waves) {
        super(context);
        this.waves = waves;
        
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().gravity = Gravity.TOP;
        this.context = context;
		this.setCancelable(true);
		// Building DialogView creates the list view, which assigns contactsAdapter; filter can
		// only be called after this line.
		DialogView view = new DialogView(context);
		this.setContentView(view);
	}
	
	/**
	 * A null or empty key shows the full list. Otherwise a contact matches when its name or its
	 * data contains the key, ignoring case under the default locale. For example, key "AN" matches
	 * both "Anna" and "Dan".
	 */
	public void filter(String key){
		filterContacts = new ArrayList<ContactInfo>();
		if(key == null || "".equals(key))
			filterContacts = contacts;
		else{
			Iterator<ContactInfo> it = contacts.iterator();
			while(it.hasNext()){
				ContactInfo info = it.next();
				String name = info.getName();
				String data = info.getData();
				if(name.toLowerCase().contains(key.toLowerCase()) || data.toLowerCase().contains(key.toLowerCase()))
					filterContacts.add(info);
			}
		}
		
		// The adapter takes the list reference itself, not a copy, and notifyDataSetChanged
		// redraws the rows.
		this.contactsAdapter.setData(filterContacts);
		this.contactsAdapter.notifyDataSetChanged();
	}
		
	private class ContactListAdapter extends BaseAdapter {
		/**
		 * Starts empty, so getCount returns 0 until setData is called.
		 */
		private ArrayList<ContactInfo> data = new ArrayList<ContactInfo>();

		public void setData(ArrayList<ContactInfo> list){
			data = list;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(ContactChooserDialog.this.context);
				convertView = inflater.inflate(R.layout.dialog_list_row, null);
			}

			convertView.setBackgroundColor(Color.WHITE);
			ImageView contactImage = (ImageView) convertView.findViewById(R.id.imgLeft);
			TextView txtContact = (TextView) convertView.findViewById(R.id.txtFileName);
			// Turns off single-line mode so the name and the data can sit on two lines.
			txtContact.setSingleLine(false);
			ContactInfo info = data.get(position);
			contactImage.setImageResource(R.drawable.contact);
			txtContact.setTypeface(Typeface.DEFAULT);
			txtContact.setText(info.getName() + "\n" + info.getData());
			return convertView;
		}
	}

	private class ContactListView extends ListView {
		public ContactListView(AirGestSettingsActivity context) {
			super(context);
			
			Drawable lineDrawable = getResources().getDrawable(R.drawable.divider);
			setDivider(lineDrawable);
			setDividerHeight(1);
			setDrawingCacheEnabled(true);
			setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
			
			// The adapter is assigned to the dialog's field here, which is why filter works only
			// once this view exists.
			contactsAdapter = new ContactListAdapter();
			contactsAdapter.setData(ContactChooserDialog.contacts);
			setAdapter(contactsAdapter);
			contactsAdapter.notifyDataSetChanged();
			
			setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the adapter's current list, which may be the filtered one
					// and not the full contact list.
					Object objContact = contactsAdapter.getItem(position);
					if (objContact != null) {
						ContactInfo info = (ContactInfo)objContact;
						String selectedValue = info.getData(); 
						// The row's data is stored as a phone-call action. A waves value of 1
						// picks the first slot, and any other value picks the second.
						if(ContactChooserDialog.this.waves == 1){
							UserSettings.setWave1Type(context, ActionType.PHONE_CALL.getTypeId());
							UserSettings.setWave1Value(context, selectedValue);
							
							Tracker.trackActionSet(context, 1, ActionType.PHONE_CALL);
						}
						else{
							UserSettings.setWave2Type(context, ActionType.PHONE_CALL.getTypeId());
							UserSettings.setWave2Value(context, selectedValue);
							
							Tracker.trackActionSet(context, 2, ActionType.PHONE_CALL);
						}	
					}
					// The dialog closes and the activity refreshes whether or not a row was
					// resolved.
					ContactChooserDialog.this.dismiss();
					context.refreshActions();
				}
			});
		}
	}
	
	private class DialogView extends RelativeLayout {
		public DialogView(AirGestSettingsActivity context) {
			super(context);
			setBackgroundColor(Color.rgb(235, 240, 245));
			// Density turns dp into pixels. At a density of 2.0, the 42 dp icon becomes 84 px, the
			// 34 dp box 68 px, the 16 dp text 32 px and the 4 dp margin 8 px.
			final float scale = context.getResources().getDisplayMetrics().density;
			int searchSize = (int) (42 * scale);
			int searchItemHeight = (int) (34 * scale);
			int fontSize = (int) (16 * scale);
			int dashedWidth = (int)(4 * scale); 
			
			ImageView imgSearch = new ImageView(context);
			// A fixed id lets the search box and the list be placed relative to the icon through
			// RIGHT_OF and BELOW.
			imgSearch.setId(11);
			imgSearch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgSearch.setBackgroundResource(R.drawable.search);
			imgSearch.setMinimumHeight(searchSize);
			imgSearch.setMinimumWidth(searchSize);
			imgSearch.setMaxHeight(searchSize);
			imgSearch.setMaxWidth(searchSize);
			LayoutParams imgSearchLP = new LayoutParams(searchSize, searchSize);
			imgSearchLP.addRule(ALIGN_PARENT_TOP);
			imgSearchLP.addRule(ALIGN_PARENT_LEFT);
			addView(imgSearch, imgSearchLP);
			
			EditText textSearch = new EditText(context);
			textSearch.setSingleLine(true);
			textSearch.setBackgroundResource(R.drawable.rectborder);
			textSearch.setTextColor(Color.rgb(178, 178, 178));
			// The size is given in pixels because fontSize has already been scaled by density.
			textSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			textSearch.setGravity(Gravity.CENTER_VERTICAL);
			// Indents the text by twice the margin, for example 16 px at a density of 2.0.
			textSearch.setPadding(dashedWidth * 2, 0, 0, 0);
			
			LayoutParams textSearchLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchItemHeight);
			textSearchLP.addRule(ALIGN_PARENT_TOP);
			textSearchLP.addRule(RIGHT_OF, imgSearch.getId());
			textSearchLP.setMargins(dashedWidth, dashedWidth, dashedWidth, dashedWidth);
			
			textSearch.addTextChangedListener(new TextWatcher() {
				
				public void afterTextChanged(Editable s) { }
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every edit re-scans the whole contact list, so the visible rows always
					// follow the current text.
					ContactChooserDialog.this.filter(String.valueOf(s));
				}
			});
			addView(textSearch, textSearchLP);
			
			
			ContactListView listView = new ContactListView(context);
			LayoutParams listViewLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listViewLP.addRule(ALIGN_PARENT_BOTTOM);
			// The list fills the space under the search row and reaches the bottom of the dialog.
			listViewLP.addRule(BELOW, imgSearch.getId());
			addView(listView, listViewLP);
		}
	}
}
