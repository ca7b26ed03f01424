/*
 * Fetches the meeting types for a date and time slot from a SOAP meeting service and returns the
 * chosen type's id to the caller with setResult. onCreate starts MeetingsTypeTask only when the
 * network is available; otherwise it shows a toast and finishes. No layout is set while the task
 * runs. The task fills the parallel lists meetingType and meetingTypeId. If exactly one type comes
 * back, its id is returned without showing any screen; otherwise showLayout builds a list whose
 * item clicks return the matching id.
 */
package com.alrira;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SelectMeetingTypeAccept extends BaseActivityForNoMenu {
	/**
	 * meetingType and meetingTypeId are parallel lists: the name at index i belongs to the id at
	 * index i.
	 */
	ArrayList<String> meetingType = new ArrayList<String>();
	ArrayList<String> meetingTypeId = new ArrayList<String>();
	Context context;
	ListView lv;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_MEETINGSERVICE = "https://mservices.example/MeetingService.asmx?wsdl";

	private static final String METHOD_NAME3 = "GetMeetingType";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetMeetingType";
	/**
	 * Static values sent as the date and slotTime request fields.
	 */
	static String selectedDate, selectedTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new MeetingsTypeTask(getApplicationContext()).execute();
		else {
			Utils.showToast(getApplicationContext(), R.string.networkmessage);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class MeetingsTypeTask extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		String strRes;
		int count = 0, resercount = 0;
		/**
		 * Set to true only after a full parse; it stays false when every attempt failed, which
		 * leads to the error toast.
		 */
		boolean loaded;

		Bitmap userImage;

		/**
		 * The context argument is not stored; the dialogs use the activity itself.
		 */
		public MeetingsTypeTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SelectMeetingTypeAccept.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();

			// Retry the call on socket errors, up to four attempts in total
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
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return b;
		}

		void getMeetingType() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			// The conference and company ids come from the logged-in user's values and are sent as
			// Integers.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("companyId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkCompanyId()));
			request.addProperty("date", selectedDate);
			request.addProperty("slotTime", selectedTime);
			request.addProperty("type", "Response");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEETINGSERVICE);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			// The primitive response is kept only as text in strRes; the entries are read from
			// bodyIn.
			Object result = envelope.getResponse();
			SoapObject cityobj = (SoapObject) envelope.bodyIn;

			// New lists replace the old ones, so a repeated call does not append to them. The
			// adapter reads these fields on every call, so it sees the new lists.
			meetingType = new ArrayList<String>();
			meetingTypeId = new ArrayList<String>();
			strRes = result.toString();
			
			// Each entry has the form "name^id"
			SoapObject returnObj = (SoapObject) cityobj.getProperty("GetMeetingTypeResult");
			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapPrimitive usertypes = (SoapPrimitive) returnObj.getProperty(i);
				// split takes a regex, so the caret is escaped. For "Booth^12", data[0] is "Booth"
				// and data[1] is "12". An entry without a caret has no data[1], and the exception
				// ends that attempt.
				String[] data = usertypes.toString().split("\\^");
				meetingType.add(data[0]);
				meetingTypeId.add(data[1]);
			}
			loaded = true;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();

			try {
				// Exactly one type returns its id at once without showing the list. Zero or
				// several types show the list, which is empty when loading failed.
				if (meetingType.size() == 1) {

					// The incoming intent is reused as the result intent, with SelectedId added.
					Intent in = getIntent();
					in.putExtra("SelectedId", meetingTypeId.get(0).toString());
					setResult(Activity.RESULT_OK, in);

					finish();
				} else {
					showLayout();
					if (!loaded)
						Utils.showToast(SelectMeetingTypeAccept.this,
								"Error in retrieving.");
				}
			} catch (Exception e) {
				Utils.showToast(SelectMeetingTypeAccept.this,
						"Error in retrieving.");
			}

		}

	}

	/**
	 * Sets the content view only now. Until then the activity shows no layout of its own, only the
	 * progress dialog.
	 */
	public void showLayout() {
		setContentView(R.layout.selectmeeting);

		TextView text = (TextView) findViewById(R.id.jujamatitle);
		text.setText("Select Location");

		ImageView imgView = (ImageView) findViewById(R.id.drawer_icon);
		imgView.setVisibility(View.GONE);

		lv = (ListView) findViewById(R.id.list1);
		// A cache color hint of 0 is transparent, so scrolling does not paint an opaque background
		// behind the rows.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.transp)));
		lv.setDividerHeight(3);
		lv.setDrawSelectorOnTop(true);
		lv.setTextFilterEnabled(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent in = getIntent();
				// position indexes meetingTypeId because the adapter lists meetingType in the same
				// order.
				in.putExtra("SelectedId", meetingTypeId.get(position));
				setResult(Activity.RESULT_OK, in);

				finish();

			}
		});

		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Finishes without calling setResult, so the caller gets RESULT_CANCELED.
				finish();
			}
		});

		CustomFont cf = new CustomFont();
		cf.overrideFonts(findViewById(android.R.id.content));

		// Uses the custom adapter class defined below.
		lv.setAdapter(new ProfileViewadapter(getApplicationContext()));
	}

	/**
	 * Shows one row per entry in meetingType, using the row layout with its icon and divider
	 * hidden.
	 */
	public class ProfileViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ProfileViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {

			return meetingType.size();

		}

		/**
		 * Returns the position instead of the name; the click handler does not use the item.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {

			return position;

		}

		/**
		 * A single holder field shared across calls and reassigned in every getView.
		 */
		ViewHolder holder;

		public View getView(int position, View convertView, ViewGroup parent) {

			// New rows are inflated and their views cached in a tag. Recycled rows reuse the
			// cached holder, so findViewById runs only once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.icon.setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.text.setText(meetingType.get(position));

			return convertView;
		}

		/**
		 * Only text and icon are assigned in getView; number and rLayout stay unset.
		 */
		class ViewHolder {

			TextView text;
			TextView number;
			RelativeLayout rLayout;
			ImageView icon;
		}
	}

}
