/*
 * Fetches the logged-in user's conference floor plans from a SOAP service, then opens the single
 * plan directly or shows a list of them. onCreate starts CheckBoothExistsByConferenceId when the
 * network is up. That task's onPostExecute starts GetFloorPlanList, which fills the static lists
 * mTitle and mQuestions in parallel, so the title at index i belongs to the URL at index i. Its
 * onPostExecute then shows a timeout toast, a failure toast, the single plan, a no-data message,
 * or the list adapter. A chosen plan opens through Utils.openPDFDocuments for .pdf URLs, or by
 * setting FloorPlan's static fields and starting FloorPlan.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FloorPlanList extends BaseActivity {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_FLOORPLANSERVICE = "https://mservices.floorplans.example/FloorPlanService.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllFloorPlans";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllFloorPlans";
	private static final String SOAP_ACTION1 = "http://tempuri.org/CheckBoothExistsByConferenceId";
	private static final String METHOD_NAME1 = "CheckBoothExistsByConferenceId";
	/**
	 * Parallel static lists of plan titles and URLs, cleared before each fetch and when back is
	 * pressed.
	 */
	static ArrayList<String> mTitle = new ArrayList<String>();
	static ArrayList<String> mQuestions = new ArrayList<String>();
	private ListView lv;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profiles);
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new CheckBoothExistsByConferenceId(getApplicationContext())
						.execute();
			else
				Utils.showToast(FloorPlanList.this, R.string.networkmessage);
			// The heading uses the tab display name configured for "Floor Plan" when there is one,
			// and the literal text otherwise.
			if (Utils.getTabDPNameByTitle("Floor Plan") != null) {
				TextView headerTextV = (TextView) findViewById(R.id.jujamatitle);
				headerTextV.setText(Utils.getTabDPNameByTitle("Floor Plan"));
			} else {
				TextView headerTextV = (TextView) findViewById(R.id.jujamatitle);
				headerTextV.setText("Floor Plan");
			}
			new TrackDetails(this, "FloorplanList");
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView help_view = (ImageView) findViewById(R.id.homeButton);
			help_view.setVisibility(View.VISIBLE);
			help_view.setBackgroundResource(R.drawable.help_icon1);
			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),
							AlriraHelpAlert.class));
				}
			});


			// The adapter is set on lv only in GetFloorPlanList's last onPostExecute branch.
			lv = (ListView) findViewById(android.R.id.list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class CheckBoothExistsByConferenceId extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		Bitmap userImage;
		int propertycount = 0;

		public CheckBoothExistsByConferenceId(Context ctx) {

		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			dlg = new ProgressDialog(FloorPlanList.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to four times on socket errors
			try {
				// The task returns no result, and onPostExecute chains the list fetch whether or
				// not this call succeeded.
				serviceCallForCheck();
			}catch(SocketException e) {
				try {
					serviceCallForCheck();
				} catch(SocketException e1) {
					try {
						serviceCallForCheck();
					}catch(SocketException e2) {
						try {
							serviceCallForCheck();
						} catch(Exception e3) {
							e3.printStackTrace();
						}
					}catch (Exception e2) {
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

		void serviceCallForCheck() throws Exception {
			String SOAP_ACTION;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			//Use this to add parameters
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 write the request in the form that .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_FLOORPLANSERVICE);

			SOAP_ACTION = SOAP_ACTION1;

			androidHttpTransport.call(SOAP_ACTION, envelope);
			
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// The network is checked again before the list fetch is chained.
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new GetFloorPlanList(getApplicationContext()).execute();
			else
				Utils.showToast(getApplicationContext(), R.string.networkmessage);

		}

	}

	public class GetFloorPlanList extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		Bitmap userImage;
		int propertycount = 0;
		private boolean timeOut;
		private boolean failed;

		public GetFloorPlanList(Context ctx) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(FloorPlanList.this);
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
			// Retry up to four times on socket errors; a timeout stops the retries
			try {

				// timeOut is reset before each attempt, so it reflects only the attempt that runs
				// last.
				timeOut = false;
				getFloorPlanList();
			}catch(SocketException e) {
				try {
					timeOut = false;
					getFloorPlanList();
				} catch(SocketException e1) {
					try {
						timeOut = false;
						getFloorPlanList();
					}catch(SocketException e2) {
						// On the fourth and last attempt, a timeout sets timeOut, any other error
						// sets failed, and no further attempt is made.
						try {
							timeOut = false;
							getFloorPlanList();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch(Exception e3) {
							e3.printStackTrace();
							failed = true;
						}
					}catch (SocketTimeoutException e2) {
						timeOut = true;
					}
					catch (Exception e2) {
						e2.printStackTrace();
						failed = true;
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

			// The Bundle is always empty, and the results reach onPostExecute through the static
			// lists and fields.
			return b;

		}

		void getFloorPlanList() throws Exception {
			String SOAP_ACTION;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			//Use this to add parameters
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_FLOORPLANSERVICE);

			SOAP_ACTION = FloorPlanList.SOAP_ACTION;

			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The lists are cleared before parsing, so a response without plans leaves them empty
			// rather than showing stale entries.
			mTitle.clear();
			mQuestions.clear();
			SoapObject resSoap = (SoapObject) response.getProperty("GetAllFloorPlansResult");
			// An event without floor plans answers without a NewDataSet: no plans, not a failure.
			if (resSoap.getPropertyCount() < 2 || !((SoapObject) resSoap.getProperty(1)).hasProperty("NewDataSet"))
				return;
			SoapObject diffgram = (SoapObject) resSoap.getProperty(1);
			SoapObject newDataSet = (SoapObject) diffgram.getProperty(
					"NewDataSet");
				// propertycount is the number of rows. A row that throws while being read is
				// skipped, and the loop goes on with the next one.
				propertycount = newDataSet.getPropertyCount();
				SoapObject persondetails = null;
				for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
					try {
						persondetails = (SoapObject) newDataSet.getProperty(i);
						mTitle.add(persondetails
								.getPrimitivePropertySafelyAsString("Title"));
						mQuestions.add(persondetails
								.getPrimitivePropertySafelyAsString("UrlPath"));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();

			try {
				if (timeOut)
					Utils.showToast(FloorPlanList.this, R.string.networkSlowMessage);
				else if (failed)
					Utils.showToast(FloorPlanList.this, "Unable to load floor plans. Please try again later.");
				else if (mTitle.size() == 1) {
					// A single floor plan opens directly
					String url = mQuestions.get(0).toString().trim();
					// The lowercase check means ".PDF" is also handed to openPDFDocuments.
					if (url.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
						Utils.openPDFDocuments(FloorPlanList.this, mTitle.get(0).trim(), url, true, false, false, null, true);
					} else {
						if (url.endsWith(".pdf")
								|| url.endsWith(".doc")
								|| url.endsWith(".ppt")
								|| url.endsWith(".xls")
								|| url.endsWith(".txt"))
							FloorPlan.pdf = ("https://docs.google.com/gview?embedded=true&url="
									+ Uri.encode(url));
						else
							FloorPlan.pdf = url;
						// issingle true makes FloorPlan's back go to HomeScreen, because this list
						// finishes itself here and is not on the stack.
						FloorPlan.am_count = 0;
						FloorPlan.headerString = mTitle.get(0).trim();
						FloorPlan.issingle = true;
						FloorPlan.isShowHome = false;
						Intent homeAction = new Intent(FloorPlanList.this,
								FloorPlan.class);
						startActivity(homeAction);
						finish();
					}
				}else if(propertycount <= 1 && mTitle.size() <= 1) {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					if (Utils.getTabDPNameByTitle("Floor Plan") != null) {
						TextView nodataTextV = (TextView) findViewById(R.id.nodataTextView);
						// The configured tab name is lowercased into the message, for example
						// "Hall Maps" gives "...an updated hall maps."
						nodataTextV.setText("Please check back soon for an updated "+ Utils.getTabDPNameByTitle("Floor Plan").toLowerCase(Locale.getDefault())+".");
					} else {
						TextView nodataTextV = (TextView) findViewById(R.id.nodataTextView);
						nodataTextV.setText("Please check back soon for an updated floor plan.");
					}
					
				

				}else {
					// Reached with two or more titles, or with more rows than titles that could be
					// read.
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					lv.setAdapter(new MyScheduleViewadapter(FloorPlanList.this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public class MyScheduleViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The row count follows the static mTitle list.
			return mTitle.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder is a single adapter field that each getView call reassigns before using it.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A row is inflated only when no recycled view is given, and its child views are
			// cached in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.dashtext = (TextView) convertView
						.findViewById(R.id.dashtext);
				holder.dashtext.setVisibility(View.GONE);
				holder.number = (TextView) convertView.findViewById(R.id.listcount);
				
				holder.number.setVisibility(View.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			try {
				holder.text.setText(mTitle.get(position));
				
											// Long plan titles wrap instead of being cut to one
											// line.
											holder.text.setSingleLine(false);
				// The listener is set again on every bind so a recycled row opens the plan at its
				// current position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A row with this title opens FloorPlanSearch with both search fields
						// cleared instead of a plan.
						if (mTitle.get(position)
								.equalsIgnoreCase("Search BoothNumbers/Exhibitors")) {
							FloorPlanSearch.companySearch="";
							FloorPlanSearch.boothSearch="";
							startActivity(new Intent(FloorPlanList.this, FloorPlanSearch.class));
						} else {
							String url = mQuestions.get(position).toString().trim();
							if (url.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
								Utils.openPDFDocuments(FloorPlanList.this, mTitle.get(position).trim(), url, true, true, false, null, false);
							} else {
								if (url.endsWith(".pdf")
										|| url.endsWith(".doc")
										|| url.endsWith(".ppt")
										|| url.endsWith(".xls")
										|| url.endsWith(".txt"))
									FloorPlan.pdf = ("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
								else
									FloorPlan.pdf = url;
								FloorPlan.am_count = 0;
								FloorPlan.headerString = mTitle.get(position).trim();
								// From the list, issingle is false and isShowHome is true, so
								// FloorPlan shows its home button and its back returns to this
								// still-open list.
								FloorPlan.issingle = false;
								FloorPlan.isShowHome = true;
								Intent homeAction = new Intent(FloorPlanList.this,
										FloorPlan.class);
								startActivity(homeAction);

							}

						}

					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, dashtext , number;
			RelativeLayout  rLayout;
			ImageView icon;
		}
	}

	@Override
	public void onBackPressed() {
		// The static lists are cleared so the next visit starts empty, then HomeScreen is started
		// with a slide transition without calling finish here.
		mTitle.clear();
		mQuestions.clear();

		Intent i = new Intent(FloorPlanList.this, HomeScreen.class);
		startActivity(i);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
