/*
 * Shows the conference's profile updates as a scrollable list of people, loaded from a SOAP web
 * service when the screen opens. A background task fills eight parallel lists, one entry per
 * person at the same index in each, and then attaches an adapter that reads them by row position.
 * Tapping a row opens that person's details through another task, and leaving by the back or home
 * button clears every list.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowProfileUpdater  extends BaseActivity {
	
	/**
	 * These lists are parallel: index i in each holds the same person's field, so every add must
	 * happen once per row in each list or the adapter will mix up people.
	 */
	private  ArrayList<String> mNames = new ArrayList<String>();
	private  ArrayList<String> mMessages = new ArrayList<String>();
	private  ArrayList<String> mDates = new ArrayList<String>();
	private  ArrayList<String> mPersonIDs = new ArrayList<String>();
	private  ArrayList<String> mCompanyIds = new ArrayList<String>();
	private  ArrayList<String> mImgUrls = new ArrayList<String>();
    private ListView lv;
    private ArrayList<String> mCompanyNames=new ArrayList<String>();
    private ArrayList<String> mJobTitle=new ArrayList<String>();
    /**
     * Sent as the request's date parameter; it is static and nothing in this class assigns it, so
     * its value comes from whatever set it before this screen ran.
     */
    static   String  date;
    
    /**
     * SOAP namespace, endpoint, action and method name; the result element is read as METHOD_NAME
     * + "Result", so renaming the method changes that lookup too.
     */
    private final static String NAMESPACE = "http://tempuri.org/";
    private static final String URL =  "https://mservices.eventapp.example/JamsService.asmx?wsdl";
    private static final String SOAP_ACTION="http://tempuri.org/GetAllProfileUpdatedList";
    private static final String METHOD_NAME = "GetAllProfileUpdatedList";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and swallowed, so a missing view leaves the screen
		// partly built rather than crashing it.
		try {
		super.onCreate(savedInstanceState);
		MenudrawerSupport mds = new MenudrawerSupport();
	    mds.intializeMenudrawer(ShowProfileUpdater.this,
	     R.layout.surveyhome);
		TextView pagetitle = (TextView) findViewById(R.id.jujamatitle);
		pagetitle.setText("Profile Updates ");
		TrackDetails trackdetailsclass = new TrackDetails(this,"ProfileUpdates");
		lv = (ListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setSelector(android.R.color.transparent);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		ImageView backbutton = (ImageView) findViewById(R.id.backButton);
		backbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 			// Lists are cleared before leaving, and the adapter is told so that its row count
 			// drops to zero instead of reading the emptied lists.
 			clearAll();
 			if(lv.getAdapter() != null) ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
 				startActivity(new Intent(ShowProfileUpdater.this,HomeScreen.class));
 			}
 		});
		// The download only starts when a network is found; otherwise a toast is shown and the
		// list stays unset.
		if(NetworkCheck.CheckNetwork(getApplicationContext())){
		     GetImagesForGalleryTask getimagesData = new GetImagesForGalleryTask(
		    		 ShowProfileUpdater.this);
	         getimagesData.execute();
		}
		else{
			Utils.showToast(ShowProfileUpdater.this, R.string.networkmessage);
		}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Clears the shared lists before finishing so a later visit does not show stale rows.
	 */
	public void onBackPressed() {
		clearAll();
		finish();
	}
	void clearAll()
	{
		mNames.clear();
		mMessages.clear();
		mImgUrls.clear();
		mDates.clear();
		mPersonIDs.clear();
		mCompanyIds.clear();
		mCompanyNames.clear();
		mJobTitle.clear();
	}
	
	/**
	 * Builds one row per person from the parallel lists; rows are only as many as mNames holds.
	 */
	private class Viewadapter extends BaseAdapter{
	    private LayoutInflater mInflater;
 
	    public Viewadapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return mNames.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than a data object, so callers of getItem get an
	        // Integer index.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
        ViewHolder holder;
	    @SuppressWarnings("static-access")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // New rows are inflated and their views cached in a ViewHolder stored as the tag;
            // recycled rows reuse that holder instead of calling findViewById again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.attendee_row, null);
                holder = new ViewHolder();
                holder.pNameView = (TextView) convertView.findViewById(R.id.personNameView);
                holder.jTitleView=(TextView) convertView.findViewById(R.id.jobTitleView); 
                holder.cNameView=(TextView) convertView.findViewById(R.id.companyNameView); 
                holder.icon = (ImageView) convertView.findViewById(R.id.peopleIcon);
                holder.pNameView.setTypeface(StaticData.typeface_bold);
                holder.jTitleView.setTypeface(StaticData.typeface_italic);
                holder.cNameView.setTypeface(StaticData.typeface_regular);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
              try {
            	  	// A blank PhotoGuid, after trimming, means no photo; otherwise Picasso loads
            	  	// the URL and falls back to the nophoto image on error.
            	  	if(mImgUrls.get(position).trim().length()>0)
            	  	{
            	  		Picasso.with(ShowProfileUpdater.this).load(mImgUrls.get(position)).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
            	  	}
            	  	else
            	  	{
            	  		// recycled rows must not keep the previous person's photo
            	  		Picasso.with(ShowProfileUpdater.this).cancelRequest(holder.icon);
            	  		holder.icon.setImageResource(R.drawable.nophoto);
            	  	}
            	  	
                holder.pNameView.setText(mNames.get(position));
                // Job title and company name are hidden with GONE when blank, and made visible
                // again otherwise, because a recycled row may have hidden them earlier.
                if(mJobTitle.get(position).trim().length()>0){
                	holder.jTitleView.setText(mJobTitle.get(position));
                	holder.jTitleView.setVisibility(View.VISIBLE);
                }
                else
                	holder.jTitleView.setVisibility(View.GONE);
                if(mCompanyNames.get(position).trim().length()>0){
	           	  	holder.cNameView.setText(mCompanyNames.get(position));
	          	  	holder.cNameView.setVisibility(View.VISIBLE);
                }
                else
                	holder.cNameView.setVisibility(View.GONE);
                convertView.setOnClickListener(new OnClickListener() {
                	
                	@Override
                	public void onClick(View arg0) {
                		// A person ID of "0" marks a profile that cannot be opened; any other ID
                		// is fetched when a network is available.
                		if(!mPersonIDs.get(position).equals("0")){
                		if(NetworkCheck.CheckNetwork(ShowProfileUpdater.this)){
                			// The ID is placed in PeopleDescription's static field before the
                			// details task runs.
                			PeopleDescription.fknameid = mPersonIDs.get(position); 
            	        	new GetPersonDetailsTask(ShowProfileUpdater.this, mPersonIDs.get(position),27).execute();
                		}
                		else
                			Utils.showToast(ShowProfileUpdater.this, R.string.networkmessage);
                		}
                		else
                			Utils.showToast(ShowProfileUpdater.this,"You can not view this profile");
                	}
                }); 
                
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            
            
            return convertView;
        }

        
    }
   
    
    class ViewHolder {
        TextView pNameView,jTitleView,cNameView;
        ImageView icon;
    }
	
	/**
	 * Fetches the profile updates off the main thread, showing a blocking dialog while it runs and
	 * choosing the result shown once it ends.
	 */
	private class GetImagesForGalleryTask extends AsyncTask<Void, Void, Void> {
	        ProgressDialog dlg;
	        int propertycount;
	        boolean failed;
	        
	        public GetImagesForGalleryTask(Context context) 
	        {
	        
	        }
	       
	        @Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		// The dialog cannot be dismissed by touch or back, so the user waits until
	    		// onPostExecute closes it.
	    		dlg = new ProgressDialog(ShowProfileUpdater.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	    		
	    	}
		        
		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException triggers another call, up to four attempts in all; any other
			// exception, or a failure on the fourth attempt, sets failed and stops.
			try{
			getAllProfileUpdatedList();
			}catch (SocketException e) {
				try {
					getAllProfileUpdatedList();
				}
				catch (SocketException e1) {
					try {
						getAllProfileUpdatedList();
					}
					catch (SocketException e2) {
						try {
							getAllProfileUpdatedList();
						}
						catch (Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
						
					}
					catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}
		
		/**
		 * Builds a SOAP 1.1 request with date and the logged-in user's conference ID, calls the
		 * service and appends one entry per returned row to every list.
		 */
		void getAllProfileUpdatedList() throws  Exception, SocketException {
			SoapObject getGallerySoapObject = new SoapObject(NAMESPACE,METHOD_NAME);
            getGallerySoapObject.addProperty("date",date);
            getGallerySoapObject.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId()); 
            SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET service, as the ASMX endpoint expects.
            envlope.dotNet = true;
            envlope.setOutputSoapObject(getGallerySoapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION,envlope);
            SoapObject resultsObj = (SoapObject) envlope.bodyIn;
            // The rows sit at Result, then its child at index 1, then NewDataSet; each child of
            // NewDataSet is one person.
            SoapObject returnObj = (SoapObject) resultsObj.getProperty(METHOD_NAME+"Result");
            SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
            SoapObject returnObj3 = (SoapObject) returnObj2.getProperty("NewDataSet");
            propertycount = returnObj3.getPropertyCount();
            if(propertycount>0)
            {
	            for(int i=0;i<propertycount;i++){
		          SoapObject gallerydetails = (SoapObject) returnObj3.getProperty(i);
  				  // The display name is first and last name joined by a space, so "Ann" and "Lee"
  				  // give "Ann Lee"; the other text fields are trimmed before being stored.
  				  mNames.add(gallerydetails.getPrimitivePropertySafelyAsString("FirstName")+" "+gallerydetails.getPrimitivePropertySafelyAsString("LastName"));
  				 mImgUrls.add(gallerydetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
  				  mMessages.add(gallerydetails.getPrimitivePropertySafelyAsString("Message").trim());
  				  mDates.add(gallerydetails.getPrimitivePropertySafelyAsString("Date").trim());
  				  mPersonIDs.add(gallerydetails.getPrimitivePropertySafelyAsString("FKPersonID").trim());
  				  mCompanyIds.add(gallerydetails.getPrimitivePropertySafelyAsString("FKCompanyId").trim());
  				  mCompanyNames.add(gallerydetails.getPrimitivePropertySafelyAsString("CompanyName").trim());
  				  mJobTitle.add(gallerydetails.getPrimitivePropertySafelyAsString("JobTitle").trim());
	            }
            }
            
		}
		        
		        
		@Override
	    	protected void onPostExecute(Void result) {
	    		// With rows the adapter is attached; with none, the toast tells a failed request
	    		// apart from an empty answer.
	    		dlg.dismiss();
	    		if(mNames.size()>0)
	    		{
	    	        lv.setVisibility(View.VISIBLE);
	    			lv.setAdapter(new Viewadapter(ShowProfileUpdater.this));
	    		}
	    		else if(failed)
	    			Utils.showToast(ShowProfileUpdater.this, "Unable to load profile updates");
	    		else
	    			Utils.showToast(ShowProfileUpdater.this, "No results found");
	    	}  
	   }
}
