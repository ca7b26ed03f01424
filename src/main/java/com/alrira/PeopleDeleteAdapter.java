/*
 * Shows the people held in the shared list PeopleAdapter2.mFinalSelPeople as a checkable list so
 * the user can mark some for removal. The inner adapter keeps the marked person ids in selIds, and
 * tapping a row or its checkbox toggles that row's id. On Done, each marked id is looked up in the
 * shared list and removed from it, then MessageSend is started and this screen finishes. Cancel,
 * the home button and back all discard the marks and leave the shared list unchanged.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

public class PeopleDeleteAdapter extends BaseActivityForNoMenu {
	private ImageView backbutton;
	private ListView lv;
	private Button submitbutton;
	private ImageLoader imageLoader; 
	/**
	 * Person ids marked for deletion; addOrRemovePerson adds an id only when it is absent, so
	 * there are no duplicates.
	 */
	private ArrayList<String> selIds = new ArrayList<String>();
	
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.selecttodeletepeople);

			((TextView) findViewById(R.id.jujamatitle)).setText("Delete People");
			backbutton = (ImageView) findViewById(R.id.homeButton);
			backbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setSmoothScrollbarEnabled(true);
			lv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.divider_height), 0,getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// The adapter reads the shared list directly, so that list must be filled before this
			// screen opens.
			Viewadapter adapter = new Viewadapter(PeopleDeleteAdapter.this);
			lv.setAdapter(adapter);

			findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			submitbutton = (Button) findViewById(R.id.done);
			submitbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// With nothing marked, only an alert is shown and the shared list stays as it
					// was.
					if (selIds.size() > 0) {

						for (int i = 0; i < selIds.size(); i++) {
							// The index is looked up again for every id because each removal
							// shifts the entries after it; removing index 1 from three people
							// moves the former index 2 down to 1.
							int index = indexOfPersonId(selIds.get(i));
							if (index >= 0) {
								PeopleAdapter2.mFinalSelPeople.remove(index);
							}
						}

						Intent intent = new Intent(getApplicationContext(),
								MessageSend.class);
						startActivity(intent);
						finish();
						
					} else {
						Utils.showAlertDialog(PeopleDeleteAdapter.this,
								"Please select at least one person.");
					}

				}
			});
			
			CustomFont customFont=new CustomFont();
			customFont.overrideFonts(findViewById(android.R.id.content));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear, case-insensitive search on the person id; returns the first match or -1 when the id
	 * is not in the shared list.
	 */
	int indexOfPersonId(String personId) {

		for (int i = 0; i < PeopleAdapter2.mFinalSelPeople.size(); i++) {
			if (PeopleAdapter2.mFinalSelPeople.get(i).getpKPersonId()
					.equalsIgnoreCase(personId)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// Dropping the marks before finishing means leaving by back never removes anyone.
		selIds.clear();
		finish();
	}

	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(PeopleDeleteAdapter.this);
			// Creating the adapter also creates the activity's image loader and empties its cache,
			// so photos are fetched again for this screen.
			imageLoader = new ImageLoader(PeopleDeleteAdapter.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return PeopleAdapter2.mFinalSelPeople.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the person; callers must index the shared list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A holder is built only when a row is inflated; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrowwithcheckbox,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.companyname = (TextView) convertView.findViewById(R.id.companyName);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.checkBox.setButtonDrawable(R.drawable.checkbox_redcross);
				
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.companyname.setTypeface(StaticData.typeface_regular);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(PeopleAdapter2.mFinalSelPeople.get(position).getPersonName());
			holder.companyname.setText(PeopleAdapter2.mFinalSelPeople.get(position).getCompanyName());
			imageLoader.DisplayImage(PeopleAdapter2.mFinalSelPeople.get(position).getPhotoGuid(),PeopleDeleteAdapter.this, holder.icon);

			// Listeners are set again on every bind because a recycled row would otherwise toggle
			// the person at its previous position.
			holder.checkBox.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					((CheckBox) v.findViewById(R.id.check)).setChecked(addOrRemovePerson(position));
				}
			});
			// The checked state comes from selIds because a recycled checkbox still shows the
			// state of the row it last displayed.
			if (selIds.indexOf(PeopleAdapter2.mFinalSelPeople.get(position).getpKPersonId()) >= 0)
				((CheckBox) convertView.findViewById(R.id.check)).setChecked(true);
			else
				((CheckBox) convertView.findViewById(R.id.check)).setChecked(false);

			convertView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((CheckBox) v.findViewById(R.id.check)).setChecked(addOrRemovePerson(position));
				}
			});
			return convertView;
		}

		// Toggles the person's selection; returns true if the person is now selected.
		boolean addOrRemovePerson(int position) {
			boolean isAdded;
			
			// With selIds empty, the first tap adds the id and returns true; a second tap finds it
			// at index 0, removes it and returns false.
			int pos = selIds.indexOf(PeopleAdapter2.mFinalSelPeople.get(position).getpKPersonId());
			if ( pos < 0) {
				isAdded = true;
				selIds.add(PeopleAdapter2.mFinalSelPeople.get(position).getpKPersonId());
			} else {
				isAdded = false;
				selIds.remove(pos);
			}
			return isAdded;
		}

		class ViewHolder {
			TextView text;
			CheckBox checkBox;
			TextView companyname;
			ImageView icon;
		}
	}

}
