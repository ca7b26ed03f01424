/*
 * Shows the signed-in user's messages in one list under three tabs (Inbox, Sent Items, Trash),
 * fetching each tab's rows from a SOAP web service on a background task. The static selectedType
 * picks the starting tab and is also sent as the request's "status", so switching tabs rewrites
 * it, clears the list and reloads. GetMessagesTask fills its own list off the UI thread and copies
 * it into mMessagesList only in onPostExecute, where a fresh adapter is bound. Tapping an unread
 * row runs ReadMessageTask to report it read, then marks it "R" locally and opens the details
 * screen; read rows open details directly.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.bo.MessagesBO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyMessagesActivity extends BaseActivity {
	
	/**
	 * Must be non-null before onCreate runs, since it is dereferenced there without a check; it
	 * holds a tab tag ("Inbox", "Sent Items" or "Trash"), compared case-insensitively everywhere.
	 */
	public static String selectedType;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Index into mMessagesList of the last tapped row; ReadMessageTask reads it both in the
	 * background and in onPostExecute, so the list must not be reordered or reloaded between the
	 * tap and the task's end.
	 */
	private int clickedposition = 0; 
	private ListView lv;
	private int readColor, unReadColor;
	private TabHost tabHost;
	/**
	 * Chooses where onBackPressed navigates: the gamification report when true, the home screen
	 * otherwise.
	 */
	public static boolean isFromGamification = false;
	/**
	 * Backing data for the adapter; it is only cleared or refilled on the UI thread (tab change
	 * and GetMessagesTask.onPostExecute).
	 */
	private ArrayList<MessagesBO> mMessagesList = new ArrayList<MessagesBO>();
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * One endpoint serves both the GetMessages and UpdateMessageStatus calls; the SOAP action is
	 * NAMESPACE plus the method name.
	 */
	private static final String URL = "https://mservices.example/MessageService.asmx?wsdl"; 
	private static final String METHOD_NAME = "GetMessages";
	private static final String METHOD_NAME3 = "UpdateMessageStatus";
	/**
	 * Stays null until the first successful load, which is why the tab-change listener checks it
	 * before notifying.
	 */
	private MessagesViewAdapter viewadapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try 
		{
		    // The menu drawer helper sets the content layout, so it has to run before any
		    // findViewById below.
		    new MenudrawerSupport().intializeMenudrawer(this,R.layout.mymessages);
	         
		    // The title prefers the configured display name for the Messages tab and falls back to
		    // the literal "Messages".
		    if(Utils.getTabDPNameByTitle("Messages")!=null)
            {
		    	((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Messages"));  
            }
		    else
		    {
		    	((TextView)findViewById(R.id.jujamatitle)).setText("Messages");
		    }
	        
		    new TrackDetails(MyMessagesActivity.this,"Messages");  
		     
		    
			readColor=getResources().getColor(R.color.black);
			unReadColor = Color.parseColor("#0f97d5");

			
			lv = (ListView)findViewById(R.id.list);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.divider_height), 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
			
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(R.drawable.setting);
			homeButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getApplicationContext(), MessageSettings.class));
				}
			});
			
			// The help icon is made visible only when a display name exists; otherwise it keeps
			// whatever visibility the layout gives it, though the listener is attached either way.
			ImageView help_view = (ImageView) findViewById(R.id.help);	 
	        if(Utils.getTabDPNameByTitle("Messages")!=null)
	        {
	        	help_view.setVisibility(View.VISIBLE);
	        }
	        help_view.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
				}
			});
			
			Button compose = (Button)findViewById(R.id.composeMsgBtn);
			compose.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					
					// Composing passes up to three gates in order: the user's can-send flag must
					// read "true" (trimmed, any case); if message restriction is on, the network
					// must be up and the server check must return an empty string; otherwise
					// compose opens immediately.
					if(UservaluesModel.getLoginUserValues().getCanSendMessage().trim().equalsIgnoreCase("true"))
					{
						if(UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg())
						{
							if(NetworkCheck.CheckNetwork(getApplicationContext()))
							{
								new CheckMeetingAndMessageRestrictionsTask(MyMessagesActivity.this, "Message", new AsyncDoneListener() {
									
									@Override
									public void onComplete(String strRes) {
										
										// A non-empty reply from the restriction check is the text
										// explaining why sending is blocked, shown as an alert; an
										// empty reply means sending is allowed.
										if(strRes.trim().length()>0)
										{
											Utils.showAlertDialog(MyMessagesActivity.this, strRes);
										}
										else
										{
											// Tells the compose screen's people list where it was
											// opened from; set before the activity starts so it is
											// in place when that screen reads it.
											PeopleAdapter2.BaseComingFrom = "compose";
											Intent intent = new Intent(getApplicationContext(), MessageSend.class);
											startActivity(intent);
										}
									}
								}).execute();
							}
							else
							{
								Utils.showNetworkOfFAlert(MyMessagesActivity.this);
							}
						}
						else
						{
							PeopleAdapter2.BaseComingFrom = "compose";
							Intent intent = new Intent(getApplicationContext(), MessageSend.class);
							startActivity(intent);
						}
					}
					else
					{
						Utils.showAlertDialog(MyMessagesActivity.this, getString(R.string.alertCannotSendMessage));
					}
				}
			});
			
			
			// A cache colour hint of 0 is transparent, so the gray list background shows through
			// while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			
			
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			horizontalScrollView=(HorizontalScrollView)findViewById(R.id.horizontalScrollView);
			tabHost.setup();
			
			tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));
			
			// All three tabs return the same ListView, so switching tabs does not swap views; the
			// rows are replaced by reloading data. The tab tag, not the indicator label, becomes
			// selectedType and the service status.
			tabHost.addTab(tabHost.newTabSpec("Inbox").setIndicator(Utils.gettab("Inbox", 0, this)).setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return lv;
				}
			}));

			tabHost.addTab(tabHost.newTabSpec("Sent Items").setIndicator(Utils.gettab("Sent Messages", 1, this)).setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return lv;
				}
			}));
				
			tabHost.addTab(tabHost.newTabSpec("Trash").setIndicator(Utils.gettab("Deleted Messages", 2, this)).setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					return lv;
				}
			}));
			
			// The starting tab is set before the change listener is attached, so this does not
			// trigger a reload; loadMessages below then loads once. An unmatched value leaves the
			// first tab showing while still being sent as the status.
			if(selectedType.equalsIgnoreCase("Inbox"))
			{
				tabHost.setCurrentTab(0);
			}
			else if(selectedType.equalsIgnoreCase("Sent Items"))
			{
				tabHost.setCurrentTab(1);
			}
			else if(selectedType.equalsIgnoreCase("Trash"))
			{
				tabHost.setCurrentTab(2);
			}
			loadMessages();
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
					
					// selectedType is updated before loadMessages because the request reads it;
					// the list is cleared and the adapter notified so the previous tab's rows
					// vanish while the new ones load.
					MyMessagesActivity.selectedType = tabId;
					mMessagesList.clear();
					if(viewadapter!=null)
						viewadapter.notifyDataSetChanged();
					loadMessages();
					centerTabItem();
				}
			});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
	} 
	  
	/**
	 * Scrolls the tab strip so the selected tab's centre lines up with the screen's centre. For
	 * example, a 1080-pixel-wide screen with a tab at left 700 and width 300 gives (700 + 150) −
	 * 540 = 310; a tab near the left edge gives a negative value, which is clamped to 0.
	 */
	public void centerTabItem()
	{
		TabWidget tabWidget = tabHost.getTabWidget();
	    
	    Display mDisplay = getWindowManager().getDefaultDisplay();
	    
	    int width = mDisplay.getWidth();  // deprecated
	    
	    int sel = 0;

	    if(selectedType.equalsIgnoreCase("Inbox"))
		{
			sel = 0;
		}
	    else if(selectedType.equalsIgnoreCase("Sent Items"))
	    {
	    	sel = 1;
	    }
	    else if(selectedType.equalsIgnoreCase("Trash"))
	    {
	    	sel = 2;
	    }

	    // The tab index comes from selectedType rather than from tabHost, and "right" actually
	    // holds the tab's width, halved below to find its centre.
	    int left = tabWidget.getChildAt(sel).getLeft();
	    
	    int right = tabWidget.getChildAt(sel).getWidth();
	    // scroll so the selected tab sits in the middle of the screen
	    int scrollX = ( left + right / 2) - (width / 2);
	    
	    if (scrollX < 0)
	    	scrollX = 0;

	    horizontalScrollView.scrollTo(scrollX, 0);
	}
	
	
	/**
	 * Starts a fetch only when the network check passes; when offline it shows a toast and leaves
	 * the current list untouched.
	 */
	void loadMessages()
	{
		if(NetworkCheck.CheckNetwork(getApplicationContext()))
		{
			new GetMessagesTask().execute();
		}
		else
		{
			Utils.showToast(MyMessagesActivity.this, R.string.networkmessage);
		}
	}
	/**
	 * The system back behaviour is replaced: the target activity is started with
	 * FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of it in the
	 * task.
	 */
	@Override
	public void onBackPressed() {
		
		if(isFromGamification)
		{
			startActivity(new Intent(getApplicationContext(), GamificationReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		else
		{
			startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	
	/**
	 * Fetches the current tab's messages behind a modal progress dialog and reports the outcome as
	 * timeout, failure or success through the timeOut and loaded flags.
	 */
	private class GetMessagesTask extends AsyncTask<Void, Void, Void> 
	{
	    
		private ProgressDialog dlg; 
	    private boolean timeOut=false;
	    private boolean loaded=false;
	    /**
	     * Rows are collected here on the background thread instead of in mMessagesList, so the
	     * adapter's list is never modified off the UI thread.
	     */
	    private ArrayList<MessagesBO> loadedList = new ArrayList<MessagesBO>();
	    
		@Override
	    protected void onPreExecute() 
	    { 
	    	dlg = new ProgressDialog(MyMessagesActivity.this); 
	        dlg.setCanceledOnTouchOutside(false);
	        dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts( dlg.findViewById(android.R.id.content));
	    } 

		/**
		 * Makes up to four attempts: each SocketException leads to one more try, while a
		 * SocketTimeoutException at any depth sets timeOut and stops retrying. Any other exception
		 * is only printed, leaving loaded false; a fourth SocketException is caught by the
		 * innermost generic catch.
		 */
		@Override
	    protected Void doInBackground(Void... params) 
	    {
			try 
			{
				timeOut=false;
				seviceCallForMessages();
			} 
			catch(SocketException e)
			{
				try 
				{
					timeOut=false;
					seviceCallForMessages();
				} 
				catch(SocketException e1)
				{
					try 
					{
						timeOut=false;
						seviceCallForMessages();
					} 
					catch(SocketException e2)
					{
						try 
						{
							timeOut=false;
							seviceCallForMessages();
						} 
						catch(SocketTimeoutException e3)
						{
							timeOut = true;
						}
						catch (Exception e3) 
						{
							e3.printStackTrace();
						}
					}
					catch(SocketTimeoutException e2)
					{
						timeOut = true;
					}
					catch (Exception e2) 
					{
						e2.printStackTrace();
					}
				}
				catch(SocketTimeoutException e1)
				{
					timeOut = true;
				}
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
			} 
			catch(SocketTimeoutException e)
			{
				timeOut = true;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Sends the current tab name as "status" with the user's conference and person ids, then
		 * walks GetMessagesResult; a result with no properties means no rows, otherwise the rows
		 * sit in NewDataSet under its property at index 1.
		 */
		void seviceCallForMessages() throws Exception 
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			 
			request.addProperty("status",selectedType);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE+METHOD_NAME,envelope);
			
			SoapObject response=(SoapObject)envelope.bodyIn;
			
			// Clearing first means every attempt starts from an empty list, so a retry cannot
			// duplicate rows.
			loadedList.clear();
			
			SoapObject returnObj = (SoapObject)response.getProperty("GetMessagesResult");
			if(returnObj.getPropertyCount() != 0)
			{
				SoapObject returnObj2 = (SoapObject)((SoapObject)returnObj.getProperty(1)).getProperty("NewDataSet");
				
				// Each child of NewDataSet is one message row, copied field by field into a
				// MessagesBO.
				for(int i=0 ; i<returnObj2.getPropertyCount() ; i++)
				{
					SoapObject persondetails = (SoapObject)returnObj2.getProperty(i);
					
					MessagesBO bo = new MessagesBO();
					bo.setMessageId(persondetails.getPrimitivePropertySafelyAsString("PKMessageId"));
					bo.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
					bo.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
					bo.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
					bo.setEmail(persondetails.getPrimitivePropertySafelyAsString("Email"));
					bo.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
					bo.setSubject(persondetails.getPrimitivePropertySafelyAsString("Subject"));
					bo.setMessage(persondetails.getPrimitivePropertySafelyAsString("Message"));
					bo.setDate(persondetails.getPrimitivePropertySafelyAsString("DateTimeSent"));
					bo.setStatus(persondetails.getPrimitivePropertySafelyAsString("Status"));
					bo.setFolderName(persondetails.getPrimitivePropertySafelyAsString("FolderName"));
					bo.setPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					bo.setNewMessagesCount(persondetails.getPrimitivePropertySafelyAsString("NewMessagesCount"));
					bo.setFormatedDate(persondetails.getPrimitivePropertySafelyAsString("DisplayDateTimeSent"));
					bo.setType(persondetails.getPrimitivePropertySafelyAsString("Type"));
					
					loadedList.add(bo);
				}
			}
			// Set only after the whole response has been parsed, so an exception anywhere above
			// leaves it false and onPostExecute reports an error.
			loaded = true;
		}

		/**
		 * Checks run in priority order: a timeout toast first, then a generic error if nothing
		 * loaded, then success, where the rows are copied in and a new adapter is bound to the
		 * list.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			if(dlg!=null && dlg.isShowing())
				dlg.dismiss();
			   
			try 
			{
				if(timeOut)
				{
					Utils.showToast(MyMessagesActivity.this, R.string.networkSlowMessage);
				}
				else if(!loaded)
				{
					Utils.showToast(MyMessagesActivity.this, "Error in retrieving.");
				}
				else
				{
					mMessagesList.clear();
					mMessagesList.addAll(loadedList);
					viewadapter = new MessagesViewAdapter(MyMessagesActivity.this);
					lv.setAdapter(viewadapter);
					
					// An empty result shows the no-data panel with tab-specific text; Inbox and
					// Sent Items also show a tip, while Trash hides it.
					if(mMessagesList.size() == 0)
					{
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						
						if(selectedType.equalsIgnoreCase("Inbox"))
						{
							((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_inbox));
							((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_inbox));
							findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						}
						else if(selectedType.equalsIgnoreCase("Sent Items"))
						{
							((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_sentitems));
							((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_sentitems));
							findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						}
						else if(selectedType.equalsIgnoreCase("Trash"))
						{
							((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_trash));
							findViewById(R.id.layout_tip).setVisibility(View.GONE);
						}
					}
					else
					{
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					}
				}
			} 
			catch (Exception e) 
			{
				Utils.showToast(MyMessagesActivity.this, "Error in retrieving.");
			}
	    }
	}
	 
	
	
	/**
	 * Reads mMessagesList directly by position; getItem and getItemId return placeholders, so
	 * nothing here depends on item lookups.
	 */
	private class MessagesViewAdapter extends BaseAdapter 
    {
	    private LayoutInflater mInflater;
	    /**
	     * A single holder field is reassigned on every getView call, taken either from a newly
	     * inflated row or from the recycled row's tag.
	     */
	    private ViewHolder holder;

	    public MessagesViewAdapter(Context context) 
	    {
	        mInflater = LayoutInflater.from(context);
	    }
	    
		
	    public int getCount()
	    {
	    	
	    	return mMessagesList.size();
	    	
	    }

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return 0;
		}
		
		/**
		 * Inflates a row only when no recycled view is supplied; the icon and separator are hidden
		 * once at inflation and stay hidden on reuse.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
	        if (convertView == null) 
	        {
	            convertView = mInflater.inflate(R.layout.messagesview, null);
	            
	            holder = new ViewHolder();
	            
	            holder.personNameView = (TextView) convertView.findViewById(R.id.nameView);
	            holder.subjectView = (TextView) convertView.findViewById(R.id.subjectView);
	            holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
	            holder.image = (ImageView)convertView.findViewById(R.id.icon);
	            holder.image.setVisibility(View.GONE);
	            
	            holder.separator = (TextView) convertView.findViewById(R.id.separator);
	            holder.separator.setVisibility(View.GONE);
	            
	            convertView.setTag(holder);
	        } 
	        else 
	        {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        // A trailing comma is dropped from the name, so "Name," displays as "Name".
	        String personName = mMessagesList.get(position).getPersonName().trim();
	        if(personName.endsWith(","))
	        {	
        		personName = personName.substring(0,personName.length()-1);
	        }
	        
			// Status "U" marks an unread row: unread colour and a bold name. Other statuses get
			// the read colour and the name in a black font tag. The company in brackets is
			// appended only on the Inbox tab and only when non-blank.
			if(mMessagesList.get(position).getStatus().equalsIgnoreCase("U"))
			{
				holder.personNameView.setTypeface(StaticData.typeface_regular);
				holder.subjectView.setTypeface(StaticData.typeface_regular);
				holder.timeView.setTypeface(StaticData.typeface_regular);
				
				
				holder.personNameView.setTextColor(unReadColor);
				holder.subjectView.setTextColor(unReadColor);
				holder.timeView.setTextColor(unReadColor);
				
				if(selectedType.equalsIgnoreCase("Inbox") && mMessagesList.get(position).getCompanyName().trim().length()>0)
				{
					
					holder.personNameView.setText(Utils.convertHTMLTEXT("<b>" +personName+"</b>" + " (" + mMessagesList.get(position).getCompanyName()+")"));
				}
				else
				{	
					holder.personNameView.setText(Utils.convertHTMLTEXT("<b>" +personName+"</b>"));
				}
			}
			else
			{
				holder.personNameView.setTypeface(StaticData.typeface_regular);
				holder.subjectView.setTypeface(StaticData.typeface_regular);
				holder.timeView.setTypeface(StaticData.typeface_regular);
				
				holder.personNameView.setTextColor(readColor);
				holder.subjectView.setTextColor(readColor);
				holder.timeView.setTextColor(readColor);
				
				if(selectedType.equalsIgnoreCase("Inbox") && mMessagesList.get(position).getCompanyName().trim().length()>0)
				{
					
					holder.personNameView.setText(Utils.convertHTMLTEXT("<font color='#000000'>" +personName+"</font>" + " (" + mMessagesList.get(position).getCompanyName()+")"));
				}
				else
				{	
					holder.personNameView.setText(Utils.convertHTMLTEXT("<font color='#000000'>" +personName+"</font>"));
				}
			}
			
			holder.subjectView.setText(mMessagesList.get(position).getSubject());
			holder.timeView.setText(mMessagesList.get(position).getFormatedDate());
	        
	        // A new listener is attached on every bind so the captured position matches the row's
	        // current data, not the position it was first inflated for.
	        convertView.setOnClickListener(new View.OnClickListener() 
	        {
				
				public void onClick(View arg0) 
				{
					try
					{
						// Recorded before ReadMessageTask starts because that task finds the
						// message through this index.
						clickedposition = position;
						// The selected message is handed to the details screen through a static
						// field that it reads when opened.
						MessageDetails.messageBo = mMessagesList.get(position);
						
						if(mMessagesList.get(position).getStatus().equalsIgnoreCase("U"))
						{
							if(NetworkCheck.CheckNetwork(getApplicationContext()))
							{
								new ReadMessageTask().execute();
							}
							else
							{
								Utils.showToast(MyMessagesActivity.this, R.string.networkmessage);
							}
						}
						else
						{
							startActivity(new Intent(MyMessagesActivity.this, MessageDetails.class));
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
	        return convertView;
	    }
		
		class ViewHolder 
	    {
			TextView personNameView , subjectView, timeView, separator;
			ImageView image, icon;
	    }
   }
	
	/*READ_MESSAGE*/
	private class ReadMessageTask extends AsyncTask<Void, Void, Void> 
	{
	    
		ProgressDialog dlg;
		@Override
	    protected void onPreExecute() 
	    { 
			dlg = new ProgressDialog(MyMessagesActivity.this); 
	        dlg.setCanceledOnTouchOutside(false);
	        dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts( dlg.findViewById(android.R.id.content));
	    } 

		/**
		 * Uses the same pattern of up to four attempts on SocketException; no flag records
		 * failure, so onPostExecute behaves identically whether or not the update reached the
		 * server.
		 */
		@Override
	    protected Void doInBackground(Void... params) 
	    {
			try 
			{
				serviceCallForReadMessage();
			} 
			catch(SocketException e)
			{
				try 
				{
					serviceCallForReadMessage();
				} 
				catch(SocketException e1)
				{
					try 
					{
						serviceCallForReadMessage();
					} 
					catch(SocketException e2)
					{
						try 
						{
							serviceCallForReadMessage();
						} 
						catch (Exception e3) 
						{
							e3.printStackTrace();
						}
					}
					catch (Exception e2) 
					{
						e2.printStackTrace();
					}
				}
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Reports the clicked message as read with UpdateMessageStatus, identified by message,
		 * person and conference ids; the response body is not read.
		 */
		void serviceCallForReadMessage() throws Exception 
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME3);
			 
			request.addProperty("messageId",mMessagesList.get(clickedposition).getMessageId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE+METHOD_NAME3,envelope);
		}

		/**
		 * Runs whether or not the service call threw: the row is marked "R" locally and the
		 * adapter refreshed so it redraws in read colours, then the details screen opens.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
				try
				{
					dlg.dismiss();
					mMessagesList.get(clickedposition).setStatus("R");
					viewadapter.notifyDataSetChanged();
					startActivity(new Intent(MyMessagesActivity.this, MessageDetails.class));
				}
		        catch(Exception e)
				{
		        	  e.printStackTrace();
				}
		}
	}
}
