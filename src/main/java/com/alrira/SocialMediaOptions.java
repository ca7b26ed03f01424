/*
 * Lists the sub-conferences in the logged-in user's app settings so one can be picked for the
 * social media screen. onCreate sets the heading and buttons and binds MySubConfAdapter, which
 * reads the list from UservaluesModel on every call. Each row shows the sub-conference logo,
 * loaded by Picasso, and its name followed by the heading. Tapping a row while the network is up
 * writes SocialMediaActivity.subConfId and pageTitle, then starts that activity, which reads those
 * static fields in its onCreate.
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

public class SocialMediaOptions extends BaseActivity {
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	  {	 
	    super.onCreate(savedInstanceState);
	    // Any exception during setup is printed, and the screen stays as far as it got.
	    try {
	    	 new MenudrawerSupport().intializeMenudrawer(SocialMediaOptions.this, R.layout.profiles);
		// Rows and clicks read this heading back from the view, so they use the same display name.
		if (Utils.getTabDPNameByTitle("Social Media") != null)
			((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Social Media"));
		else
			((TextView) findViewById(R.id.jujamatitle)).setText("Social Media");
		new TrackDetails(this,
				"SocialMedia");
			
			//Back button Click.
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});			
			//help button
			ImageView help_view = (ImageView) findViewById(R.id.homeButton);
			 help_view.setVisibility(View.VISIBLE);
			 help_view.setBackgroundResource(R.drawable.help_icon1);
			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
				}
	    	});		
			lv=(ListView) findViewById(android.R.id.list);			
			lv.setAdapter(new MySubConfAdapter(this));
	    }
		catch (Exception e) {
			e.printStackTrace();
		}
	       
		
	}
	@Override
	public  void onBackPressed() {
		// Back always returns to the home screen, whatever screen led here.
		startActivity(new Intent(this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	  }
	
	private ListView lv;
	
	public class MySubConfAdapter extends BaseAdapter
	{

		String separatorValue = "";
		class ViewHolder {
			ImageView icon;
			TextView text;
			TextView number;
			TextView separator,type;
			ImageView arrow;
			RelativeLayout rLayout;
		}

		ViewHolder holder;
		private LayoutInflater mInflater;

		public MySubConfAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// The count and every row read the same list through UservaluesModel, so they stay in
			// step with the current login values.
			return UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

		
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.listrow, null);

					holder = new ViewHolder();

					holder.text = (TextView) convertView
							.findViewById(R.id.listname);
					
					holder.icon = (ImageView) convertView
							.findViewById(R.id.listicon);

					holder.text.setTypeface(StaticData.typeface_bold);

				

					convertView.setTag(holder);

				}
				else
					holder = (ViewHolder) convertView.getTag();
				
				try {
					
					// A blank logo skips loading, and cancelRequest drops any load still pending
					// for a reused ImageView, so it cannot overwrite the placeholder set next.
					if(UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getLogo().trim().length()>0)
					{
						// nologo2 shows while the logo loads and stays if the load fails.
						Picasso 
						.with(SocialMediaOptions.this)
						.load(UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getLogo())
						.placeholder(R.drawable.nologo2).error(R.drawable.nologo2).into(holder.icon);
						
					}
					else
					{
						Picasso.with(SocialMediaOptions.this).cancelRequest(holder.icon);
						holder.icon.setImageResource(R.drawable.nologo2);
					}
					
					// Row text is the sub-conference name plus the heading, e.g. "Track A" and
					// "Social Media" give "Track A Social Media".
					holder.text.setText(UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getName() + " " +
							((TextView) findViewById(R.id.jujamatitle)).getText());
					
					
								
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The static fields are written before startActivity, so
						// SocialMediaActivity's onCreate sees this row's id and title; offline, an
						// alert is shown and nothing changes.
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
						{
							SocialMediaActivity.subConfId = UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getSubConfId();
							SocialMediaActivity.pageTitle = UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getName() + " " + ((TextView) findViewById(R.id.jujamatitle)).getText();
							startActivity(new Intent(SocialMediaOptions.this, SocialMediaActivity.class));
						}
						else
							Utils.showNetworkOfFAlert(SocialMediaOptions.this);
					}
				});
			} catch (Exception e) {
				// A failure while binding is printed, and the row is returned as it stands.
				e.printStackTrace();
			}

		
			return convertView;
		}

	}	
	    
}
