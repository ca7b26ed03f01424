/*
 * Loads the meeting types for the slot and date held in this class's static fields from a SOAP
 * service on a background task, then opens Meetingdetails, passing the booth id, slot and date
 * through that class's static fields. onCreate starts MeetingsTypeTask only when a network is
 * present. The task fills the name list, the id list and the name-to-id map together.
 * onPostExecute either closes the screen on failure or opens Meetingdetails at once with the first
 * id. The static date must hold a "MM-dd-yyyy" value before the task runs, because both the
 * request and the navigation parse it.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SelectMeetingtype extends BaseActivityForNoMenu {
	private static final String MEETING_URL = "https://mservices.meetings.example/MeetingService.asmx?wsdl";
	// SOAP Action URI again Namespace + Web method name
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetMeetingType";
	private static final String METHOD_NAME3 = "GetMeetingType";
	private static final String NAMESPACE = "http://tempuri.org/";
	ListView lv;
	/**
	 * mAvailabletypes and mAvailableIds are appended in step, so index i of one matches index i of
	 * the other; the adapter shows the names, and a click reads the id at the same position.
	 */
	ArrayList<String> mAvailabletypes = new ArrayList<String>();
	ArrayList<String> mAvailableIds = new ArrayList<String>();
	// Maps each meeting type name to its id
	HashMap<String, String> mAvailablee = new HashMap<String, String>();
	Context context;
	/**
	 * Static, so these values outlive any single instance of this screen; the task reads date and
	 * slot.
	 */
	static String status = "", comment = "", slot = "", boothid = "",
			meetingtype = "", date = "", invitedId = "", statusitis = "",
			coming_from = "";
	static String meetingId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Without a network, a toast is shown, no meeting types are fetched and the screen closes.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			MeetingsTypeTask task = new MeetingsTypeTask();
			task.execute();
		} else {
			Utils.showToast(this, R.string.networkmessage);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Replaces the content view with the type list at a fixed window height of 395 pixels. The
	 * adapter reads mAvailabletypes directly, so the list should be filled before this runs.
	 */
	public void showLayout() {
		setContentView(R.layout.selectmeeting);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, 395);
		((TextView) findViewById(R.id.jujamatitle)).setText("Select Location");
		((ImageView) findViewById(R.id.drawer_icon)).setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.list1);
		// A transparent cache colour hint keeps the list from drawing a solid background while it
		// scrolls over the gray background.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setDrawSelectorOnTop(true);
		lv.setTextFilterEnabled(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long arg3) {
		
					Meetingdetails.comingfromReschedule=true;
				    // The id at the clicked position is parsed with Integer.valueOf, which throws
				    // on a non-numeric id. The date here is passed as stored, while onPostExecute
				    // first reformats it to yyyy-MM-dd.
				    Meetingdetails.participantPreferredBoothId=Integer.valueOf(mAvailableIds.get(position));
						Meetingdetails.rescheduledSlotTime=slot;
						Meetingdetails.rescheduledMeetingDate=date;
						startActivity(new Intent(SelectMeetingtype.this,Meetingdetails.class));
			
        }
      });
		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv.setAdapter(new ProfileViewadapter(getApplicationContext()));
	}

	public class ProfileViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ProfileViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mAvailabletypes.size();
		}

		/**
		 * Returns the position, not the name; the row text comes from mAvailabletypes.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle. Its icon and divider
			// are hidden once, and its holder is cached in the tag so recycled rows skip the
			// lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.icon.setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mAvailabletypes.get(position));
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			RelativeLayout rLayout;
			TextView number, text;
		}
	}

	/**
	 * Runs the SOAP request off the main thread under a blocking progress dialog, then moves on or
	 * closes the screen.
	 */
	private class MeetingsTypeTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;

		protected void onPreExecute() {
			dlg = new ProgressDialog(SelectMeetingtype.this);
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Bundle doInBackground(Void... params) {
			// On success the Bundle stays empty, so getBoolean("failed") returns its default of
			// false.
			Bundle b = new Bundle();
			// The call is tried up to four times, but only a SocketException leads to another
			// attempt. Any other exception is printed and ends the attempts. The returned Bundle
			// marks a failed load.
			try {
				getMeetingType();
			} catch (SocketException e) {
				try {
					getMeetingType();
				} catch (SocketException e1) {
					try {
						getMeetingType();
					} catch (SocketException e2) {
						try {
							getMeetingType();
						} catch (Exception e3) {
							e3.printStackTrace();
							b.putBoolean("failed", true);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						b.putBoolean("failed", true);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					b.putBoolean("failed", true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("failed", true);
			}
			return b;
		}
		/**
		 * Reformats the static date from MM-dd-yyyy to yyyy-MM-dd, so "03-15-2024" is sent as
		 * "2024-03-15". A date in another form throws ParseException, which doInBackground treats
		 * as a failure without retrying. Results are appended to the existing lists and map.
		 */
		void getMeetingType() throws Exception{
				SimpleDateFormat form1 = new SimpleDateFormat("MM-dd-yyyy");
			    Date date1 = form1.parse(date);
			    SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				String MeetingDate1=sdfDestination.format(date1);
				// Meeting Service//
				// Create request
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
				// The conference and company ids come from the logged-in user's stored values.
				request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("companyId", UservaluesModel.getLoginUserValues().getFkCompanyId());
				request.addProperty("date", MeetingDate1);
				request.addProperty("slotTime", slot);
				request.addProperty("type", "Response");
				// SOAP 1.1. dotNet makes ksoap2 serialize the properties the way an
				// .asmx service expects.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(MEETING_URL);
				httpTransport.call(SOAP_ACTION3, envelope);
				SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) resultRequestSOAP
						.getProperty("GetMeetingTypeResult");
				// Each entry is "type^id"
				for (int i = 0; i < returnObj.getPropertyCount(); i++) {
					SoapPrimitive usertypes = (SoapPrimitive) returnObj
							.getProperty(i);
					// The caret is escaped because split takes a regex, so "Booth A^12" gives the
					// name "Booth A" and the id "12". An entry with no caret throws an index
					// exception, and the load is marked failed.
					String userr[] = usertypes.toString().split("\\^");
					mAvailabletypes.add(userr[0]);
					mAvailableIds.add(userr[1]);
					// A repeated name overwrites its map entry, while both lists keep every entry.
					mAvailablee.put(userr[0], userr[1]);
				}
			
		}

		protected void onPostExecute(Bundle b) {
			// The dialog is dismissed before either outcome, so it never outlives the task's
			// result.
			dlg.dismiss();
			if (b.getBoolean("failed")) {
				Utils.showToast(SelectMeetingtype.this, "Unable to load meeting types");
				finish();
				return;
			}
			
			try{	
					DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
					// Only the first 10 characters are parsed, so "03-15-2024 10:00" becomes
					// "2024-03-15" and is passed on as the meeting date. A shorter date throws, and the
					// catch skips navigation.
					Date date3 = form.parse(date.trim().substring(0,10));
					SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					String meetingDate = sdfDestination.format(date3);
					
					Meetingdetails.comingfromReschedule=true;
				    // The first returned id is used; -2 is passed when the service returned no
				    // types.
				    Meetingdetails.participantPreferredBoothId=mAvailableIds.size()>0?Integer.valueOf(mAvailableIds.get(0)):-2;
						Meetingdetails.rescheduledSlotTime=slot;
						Meetingdetails.rescheduledMeetingDate=meetingDate;
						// Clears the shared static status before moving to Meetingdetails.
						status="";
						startActivity(new Intent(SelectMeetingtype.this,Meetingdetails.class));
				
				}catch(Exception e){
					// On any exception here, the activity stays open and no navigation happens.
					e.printStackTrace();	
				}
		}

	}

}
