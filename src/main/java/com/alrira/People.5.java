package com.alrira;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.alrira.bo.People_BO;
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

/**
 * Lists people the logged-in user follows, loading them in pages as the list scrolls. The lists
 * and paging indexes are static, so they outlive this activity and are shared by every instance.
 */
public class People extends BaseActivity implements AbsListView.OnScrollListener {
	LinearLayout loadingLayout;
	public static int firstindex = 0;
	public static int lastindex = 15;
	public static ArrayList<String> mPName=new ArrayList<String>();
	public static ArrayList<String> mPId=new ArrayList<String>();
	public static ArrayList<String> mFilterAttendeeName=new ArrayList<String>();
	public static ArrayList<String> mFilterAttendeeId=new ArrayList<String>();
	public static String partici = "All";
	static String filterOption = "0";

	private ListView lv;
	private int propertycount;
	private Viewadapter viewadapter;
	private int listPosition = 0;
	private boolean scrollList = false;
	public static int check_propertyCount;
	public static ArrayList<People_BO> peoples = new ArrayList<People_BO>();

	/**
	 * Fills the given spinner with the conference's filter options. The names and ids are kept in
	 * the parallel static lists mFilterAttendeeName and mFilterAttendeeId.
	 */
	class FilterAttendeeTask extends AsyncTask<Void, Void, Void> {
		
		int propertycount=0;
		String summary;
		Spinner spinner;
		Bitmap userImage;
		ProgressDialog dlg;
		FilterAttendeeTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call is tried up to four times, but only when it throws SocketException. Any
			// other exception stops the retries and is only printed, so onPostExecute still runs
			// with whatever the lists hold.
			try {
				getFilterByOptions();
			} catch (SocketException e) {
				try {
					getFilterByOptions();
				} catch (SocketException e1) {
					try {
						getFilterByOptions();
					} catch (SocketException e2) {
						try {
							getFilterByOptions();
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
			return null;
		}

		void getFilterByOptions() throws Exception {
			String SOAP_ACTION="http://tempuri.org/GetFilterByOptions";
			String METHOD_NAME="GetFilterByOptions";
			String NAMESPACE="http://tempuri.org/";
			String URL = "https://services.example/GroupService.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			// conferenceId is sent here as a trimmed string, while the other calls send it as an
			// Integer.
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			// The lists are cleared only after the call returns. If the request fails, the spinner
			// is rebuilt from the previous contents.
			mFilterAttendeeName.clear();
			mFilterAttendeeId.clear();
			// The result's second child holds the rows. Its first child is taken by position here,
			// while the other calls look up NewDataSet by name.
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty(0);
			propertycount = returnObj2.getPropertyCount();

			
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					persondetails = (SoapObject) returnObj2.getProperty(i);
					mFilterAttendeeName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
					mFilterAttendeeId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
				}
		}

		protected void onPostExecute(Void result) {
			dlg.dismiss();
          try {
			Context wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					mFilterAttendeeName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					// getDimensionPixelSize already converts to pixels, so the size is applied as
					// COMPLEX_UNIT_PX to avoid scaling it twice.
					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);			
			spinner.setAdapter(aa);			
			// indexOf returns -1 when filterOption is not among the fetched ids. The check below
			// only rejects indexes at or past the adapter count.
			int index=mFilterAttendeeId.indexOf(filterOption.trim());			
			if(spinner.getAdapter().getCount()>index)
			spinner.setSelection(index, true);
		} catch (Exception e) {
			Utils.showToast(People.this, "Error in retrieving.");
		}
			
		}
		}
	
	/**
	 * Fills the given spinner with participation types, preceded by an "All" entry. Names and ids
	 * are kept in the parallel lists mPName and mPId.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Void> {
		
		int propertycount=0;
		String summary;
		Spinner spinner;
		Bitmap userImage;
		ProgressDialog dlg;
		ParticipationTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getParticipationTypes();
			} catch (SocketException e) {
				try {
					getParticipationTypes();
				} catch (SocketException e1) {
					try {
						getParticipationTypes();
					} catch (SocketException e2) {
						try {
							getParticipationTypes();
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
			return null;
		}

		void getParticipationTypes() throws Exception {
			String SOAP_ACTION="http://tempuri.org/GetParticipationTypes";
			String METHOD_NAME="GetParticipationTypes";
			String NAMESPACE="http://tempuri.org/";
			String URL = "https://services.example/Peopleservice.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			// Integer.valueOf throws NumberFormatException on a non-numeric id. That is not a
			// SocketException, so it is not retried, and no request is sent.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			mPName.clear();
			mPId.clear();			
			// "All" is always the first entry, with id "All", so the default partici value selects
			// index 0.
			mPName.add("All");
			mPId.add("All");
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					persondetails = (SoapObject) returnObj2.getProperty(i);
					mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
					mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
				}
		}

		protected void onPostExecute(Void result) {
			dlg.dismiss();
          try {
			Context wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					mPName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {

					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);			
			spinner.setAdapter(aa);
			// partici is matched against ids, not names. A value missing from mPId gives -1.
			int index=mPId.indexOf(partici.trim());			
			spinner.setSelection(index, true);
		} catch (Exception e) {
			Utils.showToast(getApplicationContext(), "Error in retrieving.");
		}
			
		}
		}

	// Implementation of AsycTask class
	private class GetPersonsIamFollowingTask extends AsyncTask<Void, Void, Void> {
		private boolean timeOut = false;
		private boolean showDialog = false;
		ProgressDialog dlg;
		// Class Constructor
		public GetPersonsIamFollowingTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			// scrollList stays false while loading. It turns true only after a load that did not
			// time out and did not throw in onPostExecute.
			scrollList = false;
			// A dialog is shown for the initial load. Later pages show loadingLayout instead, and
			// onPostExecute hides whichever one was used.
			if (showDialog){
				dlg = new ProgressDialog(People.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else
				loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// timeOut is reset before every attempt, so only the last attempt's outcome
				// reaches onPostExecute.
				timeOut = false;
				getPersonsIamFollowing();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getPersonsIamFollowing();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getPersonsIamFollowing();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getPersonsIamFollowing();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Fetches one page of followed people and appends them to the static peoples list.
		 */
		void getPersonsIamFollowing() throws Exception {
			String SOAP_ACTION = "http://tempuri.org/GetPersonsIamFollowing";
			String METHOD_NAME = "GetPersonsIamFollowing";
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://services.example/Peopleservice.asmx?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			// The paging window comes from the static firstindex and lastindex. 0 and 15 mean the
			// first page, which clears peoples below; any other window appends to it.
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject obj = (SoapObject) envelope.bodyIn;
			// a request for the first page replaces the current list
			if (firstindex == 0 && lastindex == 15)
				clearWhileServiceCall();
			// Clearing happens only after a successful response, so a failed first-page load keeps
			// the old list on screen.
			SoapObject returnObj = (SoapObject) obj.getProperty(METHOD_NAME
					+ "Result");
			SoapObject returnObj2;
			SoapObject persondetails;
			returnObj = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					// A failure in one row skips only that row. The loop continues with the next.
					try {
						People_BO people_BO = new People_BO();
						persondetails = (SoapObject) returnObj2.getProperty(i);

						 // TotalCount is read from every row. check_propertyCount ends up holding
						 // the value from the last row that parsed.
						 String TotalCount = persondetails
						 						.getPrimitivePropertySafelyAsString("TotalCount");
						
						
						people_BO.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
						people_BO.setpKCompanyId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
						people_BO.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim());
						people_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName").trim());
						people_BO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
						people_BO.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
						// The row is added before TotalCount is parsed. A bad TotalCount keeps the
						// row but leaves check_propertyCount at its previous value.
						peoples.add(people_BO);
						 check_propertyCount = Integer.valueOf(TotalCount.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				if (showDialog){
					dlg.dismiss();
				} else
					loadingLayout.setVisibility(View.GONE);
				if (timeOut)
					Utils.showToast(People.this, R.string.networkSlowMessage);
				else {
					if (peoples.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// A new adapter is built on every load, so the list jumps to the top.
						// listPosition is applied afterwards to restore the scroll point.
						viewadapter = new Viewadapter(People.this);
						lv.setAdapter(viewadapter);

						if (lv.getAdapter().getCount() >= listPosition) {
							lv.setSelection(listPosition);
						}
					} else {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText("You are not following any people.");
					}
					scrollList = true;
				}
			} catch (Exception e) {
				Utils.showToast(People.this, "Error in retrieving.");
			}

		}
	}
}
