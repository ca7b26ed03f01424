/*
 * Lists the sub-conferences from the stored app settings, reading each row by position from that
 * list. Each row shows the sub-conference logo and its name plus the page title. A tap hands the
 * sub-conference id and title to Sponsers through static fields, and opens it only when the
 * network is up. Back always opens HomeScreen.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import alrira.com.ngon.R;

public class SponsorOptions extends BaseActivity{

	private ListView lv;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profiles);


			// The title uses the tab display name configured for "Sponsors" when there is one. The
			// row labels reuse this title text.
			if(Utils.getTabDPNameByTitle("Sponsors") != null)
				((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Sponsors"));
			else
				((TextView)findViewById(R.id.jujamatitle)).setText("Sponsors");

			@SuppressWarnings("unused")
			TrackDetails trackDet = new TrackDetails(this, "Sponsers");

			ImageView back = (ImageView)findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
			ImageView help_view = (ImageView)findViewById(R.id.homeButton);
			help_view.setVisibility(View.VISIBLE);
			// The home button slot is reused as a help button that opens the help alert.
			help_view.setBackgroundResource(R.drawable.help_icon1);
			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getApplicationContext(),AlriraHelpAlert.class));
				}
			});


			lv = (ListView) findViewById(android.R.id.list);
			lv.setAdapter(new MySubConfAdapter(this));

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished; HomeScreen is started on top with
		// a slide animation.
		startActivity(new Intent(this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

	}

	public class MySubConfAdapter extends BaseAdapter {

		class ViewHolder {
			RelativeLayout rLayout;
			TextView text;
			TextView separator;
			TextView type;
			TextView number;
			ImageView icon;
			ImageView arrow;
		}

		private LayoutInflater mInflater;
		/**
		 * One holder field is shared by all rows and reassigned on every getView. Click listeners
		 * therefore capture position, not the holder.
		 */
		ViewHolder holder;
		String separatorValue = "";

		public MySubConfAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of items in the list is the number of sub conferences
		 * in the app settings.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// The list size comes straight from the settings, so the settings and the
			// sub-conference list must exist before the adapter is set.
			return UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size();

		}

		/**
		 * Returns the position itself as the item.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Rows read their data from the settings by position, so the item is just that index.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row reuses its stored holder, so views are only looked up for newly
			// inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);

				holder.text.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);

			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			try {

				// When there is no logo, the pending Picasso load for this recycled icon is
				// cancelled. Otherwise an earlier row's image could land on it.
				if (UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getLogo().trim().length() > 0) {
					Picasso.with(SponsorOptions.this).load(UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getLogo())
							.placeholder(R.drawable.nologo2)
							.error(R.drawable.nologo2).into(holder.icon);
				}else {
					Picasso.with(SponsorOptions.this).cancelRequest(holder.icon);
					holder.icon.setImageResource(R.drawable.nologo2);
				}

				// A row label looks like "Main Hall Sponsors": the sub-conference name, a space,
				// then the page title.
				holder.text.setText(UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getName()+" "+ ((TextView)findViewById(R.id.jujamatitle)).getText());


				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Network is checked at tap time, and the Sponsers fields are set only
						// when it is available.
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							Sponsers.subConfId=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getSubConfId();
							Sponsers.pageTitle=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getName()+" "+ ((TextView)findViewById(R.id.jujamatitle)).getText();
							startActivity(new Intent(SponsorOptions.this,Sponsers.class));

						}else{
							Utils.showNetworkOfFAlert(SponsorOptions.this);
						}
					}
				});

			}catch (Exception e){
				e.printStackTrace();
			}

			return convertView;
		}

	}

}
