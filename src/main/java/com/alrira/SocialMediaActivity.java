/*
 * Shows a conference's social media links as a list. onCreate sets the heading and buttons, then,
 * when the network is up, starts GetSocailMediaUrl, which calls a SOAP service through ksoap2 on a
 * background thread and fills socialmedia_BOs. onPostExecute then shows a slow-network toast, a
 * no-data message or a Viewadapter list, whose rows open a viewer chosen by the link's key name.
 * The static subConfId and pageTitle are set by the sub-conference picker before it starts this
 * screen, and they choose the data scope, heading, help button and back target; "0" stands for the
 * main conference.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.bo.Socialmedia_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SocialMediaActivity extends BaseActivity {

	 private ListView lv;
		
		private static final String NAMESPACE4 = "http://tempuri.org/";
		private static final String URL4 = "https://mservices.conference.example/MobileConferenceUrlService.asmx?wsdl";
		private static final String METHOD_NAME4 = "GetConferenceUrls";
		private static final String SOAP_ACTION4 = "http://tempuri.org/GetConferenceUrls";
		
		/**
		 * Filled on the background thread by callServiceFOrSocialMediaData and read on the UI
		 * thread by onPostExecute and the adapter; the adapter keeps no copy, so row positions
		 * index straight into this list.
		 */
		private ArrayList<Socialmedia_BO> socialmedia_BOs = new ArrayList<Socialmedia_BO>();
		private String sponsorDpName;
		/**
		 * Static so the options screen can set them before starting this one; pageTitle is only
		 * read when subConfId is not "0".
		 */
		public static String subConfId = "0",pageTitle;
		/**
		 * Kept so onDestroy can cancel the request; stays null when there was no network at
		 * creation.
		 */
		private GetSocailMediaUrl getSocailMediaUrl;
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 new MenudrawerSupport().intializeMenudrawer(SocialMediaActivity.this, R.layout.profiles);
			// The tab's configured display name, when there is one, replaces the default heading.
			if (Utils.getTabDPNameByTitle("Social Media") != null)
				sponsorDpName = Utils.getTabDPNameByTitle("Social Media");
			else
				sponsorDpName = "Social Media";
			
			// A sub-conference screen uses the heading the options screen built, e.g. "Track A
			// Social Media".
			if(subConfId.equalsIgnoreCase("0"))
				((TextView) findViewById(R.id.jujamatitle)).setText(sponsorDpName);
			else
				((TextView) findViewById(R.id.jujamatitle)).setText(pageTitle);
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
				//help button, shown only for the main conference
				ImageView help_view = (ImageView) findViewById(R.id.homeButton);
				if(subConfId.equalsIgnoreCase("0"))
				{
					help_view.setVisibility(View.VISIBLE);
					help_view.setBackgroundResource(R.drawable.help_icon1);
				}
				else
					help_view.setVisibility(View.GONE);
				
				help_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
					}
		    	});	
			
				lv=(ListView) findViewById(android.R.id.list);
				

			// Offline, no task is created, so the list stays empty and no no-data message appears,
			// since only onPostExecute shows it.
			if(NetworkCheck.CheckNetwork(getApplicationContext()))
				getSocailMediaUrl = (GetSocailMediaUrl) new GetSocailMediaUrl().execute();
			else
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}

		@Override
		public void onBackPressed() {
			
			// For a sub-conference, FLAG_ACTIVITY_CLEAR_TOP returns to an options screen already
			// in the task and closes the screens above it, instead of stacking a new one.
			if(subConfId.equalsIgnoreCase("0"))
			{
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			else
				startActivity(new Intent(getApplicationContext(), SocialMediaOptions.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			
	 }

		@Override
		protected void onDestroy() {
			// A screen that is gone takes no links, and its wait dialog closes with it.
			if (getSocailMediaUrl != null) {
				// cancel(true) interrupts the worker and makes AsyncTask skip onPostExecute, so no
				// view of the destroyed screen is touched.
				getSocailMediaUrl.cancel(true);
				getSocailMediaUrl.dlg.dismiss();
			}
			super.onDestroy();
		}
		
		private class GetSocailMediaUrl extends AsyncTask<Void, Void, Void>
		{
			/**
			 * Created in onPreExecute, which runs on the UI thread inside execute(), so it exists
			 * by the time onDestroy can dismiss it.
			 */
			ProgressDialog dlg;
			private boolean timeOut=false;
			@Override
			protected void onPreExecute() {
				
				dlg= new ProgressDialog(SocialMediaActivity.this);
				dlg.setMessage("Please wait....");
				dlg.setCanceledOnTouchOutside(false);
				// Not cancellable, so the dialog stays until onPostExecute or onDestroy closes it.
				dlg.setCancelable(false);
					dlg.show();
				
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				// Retries the call up to four times on socket errors
				try {
					timeOut=false;
					callServiceFOrSocialMediaData();
				}
				catch (SocketException e) {
					try {
						timeOut=false;
						callServiceFOrSocialMediaData();
					}
					catch (SocketException e1) {
						try {
							timeOut=false;
							callServiceFOrSocialMediaData();
						}
						catch (SocketException e2) {
							try
							{
								timeOut=false;
								callServiceFOrSocialMediaData();
							}catch (SocketTimeoutException e3) {
								timeOut=true;
								}
							catch (Exception e3) {
								e3.printStackTrace();
							}
						}
						catch (SocketTimeoutException e2) {
							timeOut=true;
						}
						catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					catch (SocketTimeoutException e1) {
						timeOut=true;
					}
					catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				catch (SocketTimeoutException e) {
					timeOut=true;
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
				
				
				return null;
			}
			
			void callServiceFOrSocialMediaData() throws Exception
			{
				// Sends four named parameters: the logged-in user's conference id, the constants
				// "All" and "socialfeed", and subConfId, which scopes the links to one
				// sub-conference.
				SoapObject request4 = new SoapObject(NAMESPACE4, METHOD_NAME4);
				request4.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				request4.addProperty("deviceType", "All");
				request4.addProperty("KeyName", "socialfeed");
				request4.addProperty("subConferenceId", subConfId);
				SoapSerializationEnvelope envelop4 = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the body the way .NET web services expect.
				envelop4.dotNet = true;
				envelop4.setOutputSoapObject(request4);
				HttpTransportSE aht4 = new HttpTransportSE(URL4);
				aht4.call(SOAP_ACTION4, envelop4);

				// The reply is walked by name and index: GetConferenceUrlsResult, its second
				// child, then NewDataSet, whose children are one row each; a reply of another
				// shape throws here, and the caller counts that as a failed attempt.
				SoapObject obj4 = (SoapObject) envelop4.bodyIn;
				SoapObject obj_next = (SoapObject) obj4
						.getProperty("GetConferenceUrlsResult");

				SoapObject info_obj = (SoapObject) obj_next.getProperty(1);

				SoapObject innerDataObject = (SoapObject) info_obj
						.getProperty("NewDataSet");
				// Cleared inside each attempt rather than once per task, so a retry after a
				// partial read does not repeat rows.
				socialmedia_BOs.clear();
				for (int i = 0; i < innerDataObject.getPropertyCount(); i++) 
				{
					Socialmedia_BO socialmedia_BO = new Socialmedia_BO();
					SoapObject obj3 = (SoapObject) innerDataObject
							.getProperty(i);
					
					String keyName = obj3.getPrimitivePropertySafelyAsString("KeyName");
					
					// Three server key names become the labels the adapter matches for icons and
					// clicks, e.g. "TwitterFeed" becomes "Twitter" and so opens TwitterActivity;
					// other names pass through unchanged.
					if (keyName.equalsIgnoreCase("TwitterFeed"))
						socialmedia_BO.setKeyName("Twitter");
					else if (keyName.equalsIgnoreCase("Tumbler"))
						socialmedia_BO.setKeyName("Tumblr");
					else if (keyName.equalsIgnoreCase("GooglePlus"))
						socialmedia_BO.setKeyName("Google+");
					else
						socialmedia_BO.setKeyName(keyName);
					socialmedia_BO.setValue(obj3.getPrimitivePropertySafelyAsString("Value"));
					// Orientation is kept as the type; a Blog row whose type is "xml" opens the
					// blog reader instead of the generic viewer.
					socialmedia_BO.setType(obj3.getPrimitivePropertySafelyAsString("Orientation"));
					socialmedia_BOs.add(socialmedia_BO);
				}
			}
			@Override
			protected void onPostExecute(Void result) {
				dlg.dismiss();
				// A timeout leaves the list and the no-data layout as they were and shows only a
				// toast.
				if(timeOut)
					Utils.showToast(SocialMediaActivity.this, R.string.networkSlowMessage);
				else
				{
					if(socialmedia_BOs.size() == 0)
					{
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						// The message uses the tab's display name in lower case, e.g. "Social
						// Media" gives "Please check back soon for social media."
						if (Utils.getTabDPNameByTitle("Social Media") != null)
							((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for " + Utils.getTabDPNameByTitle("Social Media").toLowerCase(Locale.getDefault())+".");
						else
							((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for social media.");
					}
					else
					{
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// A new adapter is set for each result, and it reads socialmedia_BOs
						// directly.
						lv.setAdapter(new Viewadapter(SocialMediaActivity.this));
					}
				}
		}
			
		}
		
		
		/**
		 * Binds one row per entry of socialmedia_BOs, shows a label and an icon picked by key
		 * name, and attaches a click handler that routes the link to a viewer.
		 */
		private class Viewadapter extends BaseAdapter{

			 class ViewHolder {
		        	
		            TextView text;
		            ImageView icon;
		            TextView date;
		            TextView number;
		            TextView dashtext;
		        }
		        
		        private LayoutInflater mInflater;

		        /**
		         * One holder field shared by the adapter and reassigned on every getView call.
		         */
		        ViewHolder holder; 
		        public Viewadapter(Context context)
		        {
		            mInflater = LayoutInflater.from(context);
		        }

				@Override
				public int getCount() {
					
					return socialmedia_BOs.size();
				}

				@Override
				public Object getItem(int position) {
					// Returns the position, not the entry; entries are read from socialmedia_BOs
					// by index.
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					try {
						
		            // Rows are inflated once and reused, and the holder kept in the tag saves the
		            // view lookups on reuse; the count view is hidden at inflate time and never
		            // set.
		            if (convertView == null) {
		                convertView = mInflater.inflate(R.layout.listrow, null);

		                holder = new ViewHolder();
		                holder.text = (TextView) convertView.findViewById(R.id.listname);
		                holder.number = (TextView) convertView.findViewById(R.id.listcount);
		                holder.number.setVisibility(View.GONE);
		                holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
		                holder.text.setTypeface(StaticData.typeface_bold);
		                convertView.setTag(holder);

		            } else {
		                holder = (ViewHolder) convertView.getTag();
		            }
		            		           
		            String  KeyName = socialmedia_BOs.get(position).getKeyName();
		            
		            // A hashtag value is either a full twitter.com/hashtag/ URL or the bare tag
		            if (KeyName.equalsIgnoreCase("Hashtag")) 
		            {
		            	if(socialmedia_BOs.get(position).getValue().contains("twitter.com/hashtag/"))
		            		holder.text.setText("#"+socialmedia_BOs.get(position).getValue().trim().substring(socialmedia_BOs.get(position).getValue().trim().lastIndexOf("/")+1));
		            	else
		            		holder.text.setText("#"+socialmedia_BOs.get(position).getValue());
		            }
		            else
		            	holder.text.setText(KeyName);
		            
		            // Each known key name has its own strip icon; unknown names get resource 0,
		            // which clears an icon left on a reused row.
		            if(KeyName.equalsIgnoreCase("Facebook"))
		            	holder.icon.setImageResource(R.drawable.strip_fb);
		            else if(KeyName.equalsIgnoreCase("Blog"))
		            	holder.icon.setImageResource(R.drawable.strip_blog);
		            else if(KeyName.equalsIgnoreCase("Flickr"))
		            	holder.icon.setImageResource(R.drawable.strip_flickr);
		            else if(KeyName.equalsIgnoreCase("YouTube"))
		            	holder.icon.setImageResource(R.drawable.strip_youtube);
			    	            else if(KeyName.equalsIgnoreCase("Pinterest"))
		            	holder.icon.setImageResource(R.drawable.strip_pinterest);
		            else if(KeyName.equalsIgnoreCase("Linkedin"))
		            	holder.icon.setImageResource(R.drawable.strip_linkedin);
		            else if(KeyName.equalsIgnoreCase("Instagram"))
		            	holder.icon.setImageResource(R.drawable.strip_instagram);
		            else if(KeyName.equalsIgnoreCase("Twitter"))
		            	holder.icon.setImageResource(R.drawable.strip_twitter);
		            else if(KeyName.equalsIgnoreCase("Tumblr"))
		            	holder.icon.setImageResource(R.drawable.strip_tumblr);
		            else if(KeyName.equalsIgnoreCase("Google+"))
		            	holder.icon.setImageResource(R.drawable.strip_googleplus);
		            else if(KeyName.equalsIgnoreCase("Hashtag"))
		            	holder.icon.setImageResource(R.drawable.strip_hash);
		            else
		            	holder.icon.setImageResource(0);
		            // A new listener replaces the old one on each bind, and position is final, so
		            // a click reads the entry the row shows now.
		            convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String url = socialmedia_BOs.get(position).getValue().trim();
							// A value of one character or less counts as missing and shows only a
							// toast.
							if(url.length()>1)
							{
								// Escaped ampersands are turned back into plain ones, e.g.
								// "a=1&amp;b=2" becomes "a=1&b=2".
								if (url.contains("&amp;")) {
									final String replace = "&amp;";
									url = url.replaceAll(replace, "&");
								}
									// Each target screen gets its address and header through its
									// static fields, set just before startActivity, not through
									// Intent extras.
									if(socialmedia_BOs.get(position).getKeyName().equalsIgnoreCase("YouTube"))
									{
										if(!url.contains("http://") && !url.contains("https://"))
											WebviewFroYouTube.pdf = "http://" + url;
										else
											WebviewFroYouTube.pdf = url;
										WebviewFroYouTube.header = socialmedia_BOs.get(position).getKeyName();
										startActivity(new Intent(SocialMediaActivity.this, WebviewFroYouTube.class));
									}
									
									
									else if(socialmedia_BOs.get(position).getKeyName().equalsIgnoreCase("Blog") && socialmedia_BOs.get(position).getType().trim().equalsIgnoreCase("xml"))
									{
										
										BloggerActivity.url = url;
										startActivity(new Intent(SocialMediaActivity.this, BloggerActivity.class));
									}
									else if(socialmedia_BOs.get(position).getKeyName().equalsIgnoreCase("Twitter"))
									{
										TwitterActivity.url = url;
										startActivity(new Intent(SocialMediaActivity.this, TwitterActivity.class));
									}
									else
									{
										
										// A full hashtag URL opens as it is; a bare tag is
										// appended to the hashtag URL prefix. Either way the
										// header is the tag after a "#".
										if(socialmedia_BOs.get(position).getKeyName().equalsIgnoreCase("Hashtag"))
										{
											if(socialmedia_BOs.get(position).getValue().contains("twitter.com/hashtag/"))
											{
												FloorPlan.pdf = url;
												FloorPlan.headerString = "#"+socialmedia_BOs.get(position).getValue().trim().substring(socialmedia_BOs.get(position).getValue().trim().lastIndexOf("/")+1);
											}
											else
											{
												FloorPlan.pdf = "https://twitter.com/hashtag/" + socialmedia_BOs.get(position).getValue();
												FloorPlan.headerString = "#"+socialmedia_BOs.get(position).getValue();
											}
										}
										else
										{
											FloorPlan.pdf = url;
											FloorPlan.headerString = socialmedia_BOs.get(position).getKeyName();
										}
										if(socialmedia_BOs.get(position).getKeyName().equalsIgnoreCase("Facebook"))
											FloorPlan.am_count = 16;
										else
											FloorPlan.am_count = 11;
										FloorPlan.isShowHome = true;
										startActivity(new Intent(SocialMediaActivity.this, FloorPlan.class));
									}
							}
							else
								Utils.showToast(SocialMediaActivity.this, socialmedia_BOs.get(position).getKeyName() + "url not found.");
						}
					});
					
				} catch (Exception e) {
					// Any failure while binding is printed, and the row is returned as it stands.
					e.printStackTrace();
				}
				return convertView;
		        }
			}

		

}
