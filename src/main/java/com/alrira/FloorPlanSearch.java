/*
 * Lets the user search conference exhibitors by company name and booth number, showing results
 * from a SOAP service in a paged list. onCreate builds the list and starts a GetboothsList task.
 * The task calls GetCompanyBoothDetails off the UI thread with the current search text and the
 * startindex/endindex window, then merges the rows into the four activity-level lists on the UI
 * thread. Scrolling to the bottom moves the window forward by 15 and starts another task, and
 * scrollList blocks a new request until the previous one finishes. The search terms and totalcount
 * are static, so they carry over into the next instance of this screen, and tapping a row opens
 * that company's details.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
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

public class FloorPlanSearch extends BaseActivity implements
		AbsListView.OnScrollListener {
	private Button search;
	private EditText company, booth;
	private ListView lv;
	/**
	 * Parallel lists indexed by row: entry i of each describes the same company, and the adapter
	 * reads them directly, so they must stay the same length.
	 */
	private ArrayList<String> mCompanyId = new ArrayList<String>(), mCompanyName = new ArrayList<String>(),mDelegateCount = new ArrayList<String>(),mBooths = new ArrayList<String>();
	/**
	 * List row to scroll to after the adapter is replaced, so a newly loaded page keeps the reader
	 * near where they were.
	 */
	private int listPosition = 0;
	/**
	 * Total number of matches the server reports for the current search; it is static, so it
	 * outlives this activity and is overwritten by each response.
	 */
	static int totalcount;
	private static final String SOAP_ACTION = "http://tempuri.org/GetCompanyBoothDetails";
	private static final String METHOD_NAME = "GetCompanyBoothDetails";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/FloorPlanService.asmx?wsdl";


	/**
	 * False while a GetboothsList task is running and true once it has posted its result, so
	 * onScroll cannot start a second page request in between.
	 */
	private boolean scrollList = false;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);

		try {

			new MenudrawerSupport().intializeMenudrawer(this, R.layout.floorplansearch);

			((TextView) findViewById(R.id.jujamatitle))
					.setText("Floor Plan Search");

			new TrackDetails(this,"FloorPlanSearch");

			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
			// The home button is hidden, but its listener still resets the page window before
			// leaving.
			homeButton.setVisibility(View.GONE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startindex = 0;
					endindex = 15;
					startActivity(new Intent(FloorPlanSearch.this,HomeScreen.class));
					finish();
				}
			});
			company = (EditText) findViewById(R.id.company);
			// companySearch and boothSearch are static, so the fields reopen with the last search
			// terms.
			company.setText(companySearch);
			booth = (EditText) findViewById(R.id.booth);
			booth.setText(boothSearch);

			search = (Button) findViewById(R.id.search);
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					// A search restarts at the first page: startindex 0 with endindex 15 is also
					// how GetboothsList tells a fresh search from a further page.
					companySearch = company.getEditableText().toString();
					boothSearch = booth.getEditableText().toString();
					startindex = 0;
					listPosition = 0;
					endindex = 15;
					if(NetworkCheck.CheckNetwork(getApplicationContext())) {
						new GetboothsList(getApplicationContext())
								.execute();
					}else {
						Utils.showToast(FloorPlanSearch.this, R.string.networkmessage);
					}
				}
			});

			lv = (ListView) findViewById(android.R.id.list);


			// A 1-pixel transparent header and footer add two items to the ListView count, which
			// onScroll subtracts when it compares against endindex.
			View v = new View(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(new ColorDrawable(getResources().getColor(R.color.transp)));
			}else{
				v.setBackgroundColor(getResources().getColor(R.color.transp));	
			}
			v.setMinimumHeight(1);
			lv.addHeaderView(v);
			View footer = new View(this);
			footer.setBackgroundColor(getResources().getColor(R.color.transp));
			footer.setMinimumHeight(1);
			lv.addFooterView(footer);

			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setPadding(10, 0, 10, 0);
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(5);
			lv.setOnScrollListener(this);

			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			// The first load uses the restored search terms, which are empty the first time the
			// screen opens.
			if(NetworkCheck.CheckNetwork(this)) {
				new GetboothsList(this)
						.execute();
			}else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if(NetworkCheck.CheckNetwork(getApplicationContext())) {
			if (view.getAdapter() != null) {
				// Paging is considered only when the last item is on screen.
				if (((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
					// endindex equals the number of data rows (totalItemCount minus header and
					// footer) only when the last page filled the window. For example, after 15
					// rows totalItemCount is 17 and 15 == 17 - 2 matches; with totalcount 40, the
					// next request asks for 16 to 30 and restores position 14.
					if (endindex == (totalItemCount - 2)) {
						if (totalcount > endindex) {
							// Stops repeated scroll callbacks from queuing the same page while a
							// task is still loading.
							if (scrollList) {
								startindex = endindex + 1;
								endindex = endindex + 15;
								listPosition = startindex - 2;
								new GetboothsList(
										this)
										.execute();
							}
						}
					}
				}
			}
		}else{
			Utils.showToast(this, R.string.networkmessage);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Window sent to the service as startIndex and endIndex; the pair 0 and 15 marks the first
	 * page throughout this class.
	 */
	private int startindex = 0, endindex = 15;

	// Asynch method - Backgroud thread called inside class
	private class GetboothsList extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		/**
		 * Number of rows in the last response; zero makes onPostExecute show "No results found."
		 */
		private int propertycount = 0;
		/**
		 * Set only when the service call returns without an exception; it stays false after a
		 * failure, so onPostExecute shows the error toast.
		 */
		private boolean loaded = false;
		/**
		 * Rows from this response, built off the UI thread and copied into the activity lists only
		 * in onPostExecute.
		 */
		private ArrayList<String> newCompanyId = new ArrayList<String>(), newCompanyName = new ArrayList<String>(), newDelegateCount = new ArrayList<String>(), newBooths = new ArrayList<String>();

		/**
		 * The context argument is not stored; the dialog uses the enclosing activity instead.
		 */
		public GetboothsList(Context context) {

		}

		@Override
		protected void onPreExecute() {
			// has to be called before doinbackground execute (progress bar)
			scrollList = false;
			// The non-cancelable dialog blocks input until onPostExecute dismisses it.
			dlg = new ProgressDialog(FloorPlanSearch.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * A SocketException retries the call, up to four attempts in all; any other exception, or
		 * a failure on the last attempt, is printed and leaves loaded false.
		 */
		protected Void doInBackground(Void... unused) {
			try { // work on background thread ,services call
					try {
						serviceCallForBooths();
					} catch (SocketException e) {
						try {
							serviceCallForBooths();
						} catch (SocketException e1) {
							try {
								serviceCallForBooths();
							} catch (SocketException e2) {
								try {
									serviceCallForBooths();
								} catch (Exception e21) {
									e21.printStackTrace();
								}
							} catch (Exception e13) {
								e13.printStackTrace();
							}
						} catch (Exception e12) {
							e12.printStackTrace();
						}

					}
			} catch (Exception e1) {
				e1.printStackTrace();
			} // end of catch
			return null;
		}

		void serviceCallForBooths() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The search terms and window are read from the shared fields at call time, not when
			// the task was created.
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("companyName", companySearch);
			request.addProperty("boothNumber", boothSearch);
			request.addProperty("startIndex", startindex);
			request.addProperty("endIndex", endindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only the first page replaces the lists (in onPostExecute); later pages append to them.
			if (startindex == 0 && endindex == 15) {

				newCompanyId.clear();
				newCompanyName.clear();
				newDelegateCount.clear();
				newBooths.clear();

			}

			SoapPrimitive s = (SoapPrimitive) response
					.getProperty("totalCount");

			// A non-numeric totalCount throws here, which leaves loaded false.
			totalcount = Integer.valueOf(s.toString());
			// No booth matches: the answer holds no NewDataSet, and "No results found." shows.
			if (totalcount == 0) {
				loaded = true;
				return;
			}

			SoapObject result = (SoapObject) response
					.getProperty("GetCompanyBoothDetailsResult");

			// Rows sit under NewDataSet in the second property of the result; each child is one
			// company with PKCompanyId, CompanyName, DelegateCount and Booth.
			SoapObject obj = (SoapObject) (((SoapObject) (result
					.getProperty(1))).getProperty("NewDataSet"));

			propertycount = obj.getPropertyCount();


			for (int i = 0; i < obj.getPropertyCount(); i++) {

				SoapObject persondetails = (SoapObject) obj.getProperty(i);

				newCompanyId
						.add(persondetails
								.getPrimitivePropertySafelyAsString("PKCompanyId"));

				newCompanyName
						.add(persondetails
								.getPrimitivePropertySafelyAsString("CompanyName"));

				newDelegateCount
						.add(persondetails
								.getPrimitivePropertySafelyAsString("DelegateCount"));

				newBooths.add(persondetails
						.getPrimitivePropertySafelyAsString(
								"Booth"));

			}
			loaded = true;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// The dialog is dismissed first, so it closes even if binding the list below throws.
			dlg.dismiss();
			try {
				if (loaded) {
					// A first-page result replaces the rows on screen; later pages are appended
					// after them.
					if (startindex == 0 && endindex == 15) {
						clearAll();
					}
					mCompanyId.addAll(newCompanyId);
					mCompanyName.addAll(newCompanyName);
					mDelegateCount.addAll(newDelegateCount);
					mBooths.addAll(newBooths);
				}
				if (!loaded) {
					Utils.showToast(FloorPlanSearch.this, "Unable to load results. Please try again.");
				} else if (propertycount > 0) {

					// A new adapter is set for each page; it reads the shared lists, so its count
					// grows with every appended page.
					lv.setAdapter(new MyScheduleViewadapter(
							FloorPlanSearch.this));

					lv.setVisibility(View.VISIBLE);

					// This guard keeps the selection inside the list, for example position 14
					// after a second page has loaded.
					if (lv.getAdapter().getCount() > listPosition) {

						lv.setSelection(listPosition);
					}
				} else {
					Utils.showToast(FloorPlanSearch.this,"No results found.");
					lv.setVisibility(View.INVISIBLE);
				}
				// Paging is re-enabled even after a failure or an empty result.
				scrollList = true;
			} catch (Exception npe) {
				npe.printStackTrace();
			}
		}
	}

	public class MyScheduleViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyScheduleViewadapter(Context context) { // takes context
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() { // returns the count of item in list
			// The count comes from the company ids; the other lists are indexed by the same
			// position.
			return mCompanyId.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position; // returns itself
		}
		/**
		 * One holder field is shared by all rows and is reassigned on each getView call before it
		 * is used.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) { // if no view created for row already
				convertView = mInflater.inflate(R.layout.companylist, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.number=(TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				// The icon and the third line are hidden, so each row shows only the company name
				// and the booth.
				holder.icon.setVisibility(View.GONE);
				holder.number.setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_regular);
				holder.next.setTypeface(StaticData.typeface_regular);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag(); // instead of
				// inflator.inflator that
				// method will be
				// called -
				// now no need of
				// re-creating the
				// views

			}

			try {
				// Bind the data efficiently with the holder.
				holder.text.setText(mCompanyName.get(position));

				// A blank booth value shows an empty line instead of a bare "Booth : " label.
				if(mBooths.get(position).trim().length()>0){
					holder.next.setText("Booth : " + mBooths.get(position));
				}else{
					holder.next.setText("");
				}
				// The listener is replaced on every bind, so a recycled row opens the company at
				// its current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							Companies.isExhibitors=false;
							// The exhibitor flag is cleared before the details task starts for
							// this row's company id.
							GetCompanyDetailsByIdTask asyncTask = new GetCompanyDetailsByIdTask(FloorPlanSearch.this, mCompanyId.get(position),false,13);
							asyncTask.execute();

						}else{
							Utils.showToast(FloorPlanSearch.this, R.string.networkmessage);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder{
			TextView text,next, number;
			ImageView icon;
		}
	}

	@Override
	public void onBackPressed() {
		// Resets the window so the next visit starts from the first page; the search terms are
		// kept.
		startindex = 0;
		endindex = 15;
		startActivity(new Intent(FloorPlanSearch.this,FloorPlanList.class));
		finish();
	}

	/**
	 * Empties the four lists together so they stay the same length.
	 */
	void clearAll() {
		mCompanyId.clear();
		mCompanyName.clear();
		mDelegateCount.clear();
		mBooths.clear();
	}

	/**
	 * Last search terms, kept across instances and sent with every page request.
	 */
	static String companySearch = "";
	static String boothSearch = "";

}
