/*
 * Shows a list of entry titles taken from the static list, under the static header title, and
 * routes a tapped entry by its type. Types "html" and "PlainText" (matched ignoring case) open
 * AboutThisApp with the entry's value as the text to show. Any other type is treated as a URL and
 * opened in FloorPlan. Values reach both target activities only through their static fields, which
 * are set just before startActivity. Back always returns to HomeScreen.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.bo.Socialmedia_BO;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

public class ConfUrlsActivity extends BaseActivity {



 private ListView lv;

  /**
   * Both statics must be set before this activity starts. The adapter reads the list on every
   * count, bind and click; getCount treats a null list as empty.
   */
  public static ArrayList<Socialmedia_BO> socialmedia_BOs; 
 public static String headerTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenudrawerSupport menuSupport=new MenudrawerSupport();
		 menuSupport.intializeMenudrawer(this, R.layout.profiles);
		new TrackDetails(ConfUrlsActivity.this, headerTitle);
			
			TextView  title=(TextView)findViewById(R.id.jujamatitle);
			title.setText(headerTitle);
			ImageView back=(ImageView)findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
					
				}
			});
			
			 lv = (ListView) findViewById(android.R.id.list);
			 lv.setAdapter(new Viewadapter(this));
	}
	



	/**
	 * Leaving this screen always finishes it and starts HomeScreen, rather than returning to
	 * whatever screen launched it, with a left-to-right slide animation.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		startActivity(new Intent(this,HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * Binds each list row to the entry at the same index in the static list, so the list must not
	 * change between the count and the bind calls.
	 */
	private class Viewadapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return socialmedia_BOs == null ? 0 : socialmedia_BOs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the entry; callers must look the entry up in the
			// static list.
			return position;
		}

		@Override
		public long getItemId(int position) {
					return position;
		}

		/**
		 * Shared by every getView call and reassigned on each one, so it only ever refers to the
		 * row most recently bound.
		 */
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try
			{
			// A recycled row keeps the holder in its tag, so the child lookups and the font setup
			// run once per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.number = (TextView) convertView.findViewById(R.id.listcount);
				// The count and icon views of the shared row layout are hidden, so each row shows
				// only the title.
				holder.number.setVisibility(View.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(socialmedia_BOs.get(position).getDisplayTitle());
			
			
			// The listener is replaced on every bind, so a recycled row reacts to the position it
			// currently shows rather than the one it was inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pdf_url=socialmedia_BOs.get(position).getValue().trim();
					// A value must be longer than one character after trimming; an empty or
					// one-character value only shows a "url not found" toast.
					if(pdf_url.length()>1)
			    	{
					if(socialmedia_BOs.get(position).getType().equalsIgnoreCase("html"))
					{
						AboutThisApp.highlightString=socialmedia_BOs.get(position).getValue();
						AboutThisApp.headerTitle=socialmedia_BOs.get(position).getDisplayTitle();
						
					    AboutThisApp.isShowHome=true;
					    AboutThisApp.isHTML=true;
					    
					    startActivity(new Intent(ConfUrlsActivity.this,AboutThisApp.class));
					}
					else if(socialmedia_BOs.get(position).getType().equalsIgnoreCase("PlainText"))
			    		{
							AboutThisApp.highlightString=socialmedia_BOs.get(position).getValue();
							AboutThisApp.headerTitle=socialmedia_BOs.get(position).getDisplayTitle();
					    	
							AboutThisApp.isShowHome=true;
							AboutThisApp.isHTML=false;
							startActivity(new Intent(ConfUrlsActivity.this,AboutThisApp.class));
					    }
			    	
					else
					{
				    	// Escaped ampersands are restored before the extension check, e.g.
				    	// "a.php?x=1&amp;y=2" becomes "a.php?x=1&y=2".
				    	if(pdf_url.contains("&amp;"))
					    	{
					    		pdf_url=pdf_url.replaceAll("&amp;", "&");
					    	}
				    	
				    	// Documents are shown through the Google Docs viewer
				    	if(pdf_url.endsWith(".pdf")||pdf_url.endsWith(".doc")||pdf_url.endsWith(".ppt")||pdf_url.endsWith(".xls")||pdf_url.endsWith(".txt"))
						{
							// The cleaned URL is percent-encoded with Uri.encode so it can travel
							// as a single query parameter, e.g. "a.pdf?x=1&y=2" is passed with its
							// "?", "&" and "=" escaped.
							FloorPlan.pdf="http://docs.google.com/gview?embedded=true&url="+Uri.encode(pdf_url);
						}
						else
						{
							
							// Other links, such as web pages, are passed through unchanged except
							// for the restored ampersands.
							FloorPlan.pdf=pdf_url;
						}
				    	
				    	FloorPlan.headerString=socialmedia_BOs.get(position).getDisplayTitle();
				    	
				    	FloorPlan.am_count=11;
				    	FloorPlan.isShowHome=true;
						startActivity(new Intent(ConfUrlsActivity.this,FloorPlan.class));
					}
					}
					else
					{
						Utils.showToast(ConfUrlsActivity.this, socialmedia_BOs.get(position).getDisplayTitle()+" url not found.");
					}
					
			    	
			    	
				}
			});

			}
			catch(Exception e)
			{
				// A failure while binding is only printed; the row is still returned, possibly
				// without its title or click handler.
				e.printStackTrace();
			}
			return convertView;
			
		}

		class ViewHolder {
			TextView text;
			TextView dashtext;
			TextView date;
			TextView number;
			ImageView icon;

		}


	}
}
