/*
 * Shows the people who liked an item. The static cmgfrm picks one of four SOAP services and the
 * static statusId gives the item id. onCreate starts one AsyncTask for that source. Its background
 * step calls the service, empties the shared static mPeople list and refills it with one People_BO
 * per returned row. onPostExecute then attaches one of three adapters, each of which renders
 * mPeople by position. Tapping a row loads that person's details, and two of the adapters also let
 * a tap on the company name load company details. Back and home empty mPeople again, so the next
 * visit starts from an empty list.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.People_BO;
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

public class PersonsLiked extends BaseActivity
{
	/**
	 * Endpoint and SOAP method for the default source, status likes. The SOAPAction sent with each
	 * call is NAMESPACE followed by the method name.
	 */
	private static final String URL = "https://services.example/JamsService.asmx?wsdl";
	private static final String METHOD_NAME = "GetStatusLikedPersonDetails";
	/**
	 * One endpoint serves two queries: agenda discussion likes (METHOD_NAME1) and speaker comment
	 * likes (METHOD_NAME2).
	 */
	private static final String URL1 = "https://services.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME1 = "GetDiscussionLikePeopleById";
	private static final String METHOD_NAME2 = "GetSpeakerCommentLikePeopleById";
	/**
	 * Endpoint and method for group discussion likes, used when cmgfrm is "groupdiscussion".
	 */
	private static final String URL3 = "https://services.example/GroupService.asmx?wsdl";
	private static final String METHOD_NAME3 = "GetAllLikedPersonsOfDiscussion";
	/**
	 * Namespace shared by all four requests, also used as the prefix of every SOAPAction string.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	TextView alrira_text;
	ListView lv;
	Button advsearch;
	/**
	 * Receives the text form of the SOAP response in the status and agenda tasks only; the speaker
	 * and group tasks never assign it.
	 */
	String strRes;
	
	ImageView search_close;

	Bitmap bmp;
	/**
	 * Company id of the last company name tapped in a row, starting at "0" until a tap sets it.
	 */
	String fkcomId="0" ;

	String fkconfid;
	String fknameid;
	int exception = 0;
	/**
	 * Both must hold values before onCreate runs. statusId is parsed as an int and sent as the id
	 * of the liked item. cmgfrm chooses the source: "agenda", "speaker", "groupdiscussion", or any
	 * other value for status likes. Being static, they outlive this activity instance.
	 */
	static String statusId,cmgfrm;
	/**
	 * Static list shared by every task and adapter here. Each task clears it before filling it,
	 * and each adapter reads it by index, so all adapters show whatever the last task to parse a
	 * response put in.
	 */
	static ArrayList<People_BO> mPeople = new ArrayList<People_BO>();
	/**
	 * viewadapter is static and shared between instances; anviewadapter records the adapter this
	 * instance created, so onDestroy can tell whether the static one belongs to it.
	 */
	static Viewadapter viewadapter;
	Viewadapter anviewadapter;
	/** Called when the activity is first created. */

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		try {
			
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);
			alrira_text = (TextView) findViewById(R.id.jujamatitle);
			alrira_text.setText("People who like this");
			new TrackDetails(this,"PersonsLiked");
			
			lv = (ListView) findViewById(android.R.id.list);
			
			// to remove the black update selection on the screen
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setTextFilterEnabled(true);
			// A transparent selector means a tapped row shows no highlight; the rows handle their
			// own clicks.
			lv.setSelector(android.R.color.transparent);
	
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.nophoto);
		
				
				ImageView searchview = (ImageView) findViewById(R.id.search);
				// The search icon in the title bar is hidden because this screen offers no search.
				searchview.setVisibility(View.GONE);
				
												
				// Exactly one task starts, chosen by cmgfrm. With no network only a toast is shown
				// and the list stays empty. If cmgfrm is null, the equals call throws and the
				// outer catch swallows it, so no task runs.
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {				
					
					if (cmgfrm.equals("agenda")) {
						new ProfilesTask_Agenda().execute();
					} else if (cmgfrm.equals("speaker")) {
						new ProfilesTask_speaker().execute();
					}
					else if (cmgfrm.equals("groupdiscussion")) {
						new ProfilesTask_GroupDiscussion().execute();
					}
					else{
						new ProfilesTask().execute();
					}
				}
	
				else
					Utils.showToast(PersonsLiked.this, R.string.networkmessage);
				
				
				
				/****Footer****/
				if(cmgfrm.equals("groupdiscussion")){
					findViewById(R.id.footer_profiles).setVisibility(View.GONE);
				}
				try {
					
					ImageView backButton=(ImageView)findViewById(R.id.backButton);
					backButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							
							onBackPressed();							
							
						}
					});

					ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
					homeButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
										
							// Clearing the shared list and then notifying the adapter makes the
							// list redraw with zero rows, so it no longer holds positions into the
							// emptied list while the next screen opens.
							clearAllValues();
							if (lv.getAdapter() instanceof BaseAdapter)
								((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
							startActivity(new Intent(getApplicationContext(),HomeScreen.class));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static adapter is dropped only if this instance created it, so an adapter set by a
		// newer instance of this screen is left in place.
		if (viewadapter == anviewadapter)
			viewadapter = null;

	}
	
	@Override
	public void onBackPressed()
	{
		
		// Same clear-and-notify step as the home button, done before choosing where to go back to.
		clearAllValues();
		if (lv.getAdapter() instanceof BaseAdapter)
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		
			// Agenda and speaker reset cmgfrm to "" and finish. Speaker also reopens
			// SpeakerShowComments. Group discussion finishes and reopens GroupDiscussions without
			// resetting cmgfrm. Any other source opens Jams while this activity stays on the
			// stack.
			if (cmgfrm.equals("agenda")) {
				
				cmgfrm = "";
				finish();
				
			} else if (cmgfrm.equals("speaker")) {
				cmgfrm = "";
				
				finish();
			
				startActivity(new Intent(getApplicationContext(),SpeakerShowComments.class));					
			}
			else if (cmgfrm.equals("groupdiscussion")) {
				finish();
				startActivity(new Intent(getApplicationContext(),GroupDiscussions.class));					
			}else{		
												
				startActivity(new Intent(getApplicationContext(),Jams.class));
			}
			
		}

	@Override
	public void onResume() {
		super.onResume();

		// Requestmeeting.requestcount shows a pending-request notice when it is neither null, ""
		// nor "0". Pressing OK resets it to "", so the notice is not shown again on the next
		// resume.
		if (Requestmeeting.requestcount != null)
			if (!(Requestmeeting.requestcount.equals(""))
					&& !(Requestmeeting.requestcount.equals("0"))) {
				AlertDialog.Builder error = new AlertDialog.Builder(this);
				error
						.setMessage("You have already requested this person for a meeting, but you have not received any confirmation.Please be patient.");
				error.setNeutralButton("OK",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										Requestmeeting.requestcount = "";
									}
								});
				Dialog dialog = error.show();
				CustomFont customFont=new CustomFont();
				// Fonts are overridden after show(), once the dialog's content view exists to be
				// searched.
				customFont.overrideFonts(dialog
						.findViewById(android.R.id.content));

			}
		// Same pattern for requests received: a value other than null, "" or "0" shows the notice
		// once, and OK clears it.
		if (Requestmeeting.receivedcount != null)
			if (!(Requestmeeting.receivedcount.equals(""))
					&& !(Requestmeeting.receivedcount.equals("0"))) {
				AlertDialog.Builder error = new AlertDialog.Builder(this);
				error
						.setMessage("You already received a request from this person, please respond to the request.");
				error.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								arg0.dismiss();
								Requestmeeting.receivedcount = "";

							}
						});
				Dialog dialog = error.show();
				new CustomFont().overrideFonts(dialog
						.findViewById(android.R.id.content));

			}
	}

	
	/**
	 * Empties the shared list. Callers that have an adapter attached notify it themselves
	 * afterwards.
	 */
	void clearAllValues(){
		mPeople.clear();
	}

	

	/**
	 * Loads likes for a status. Unlike the other tasks, it builds an address from City, State and
	 * Country, and it stores admin rows with person id "0", which Viewadapter treats as not
	 * openable.
	 */
	public class ProfilesTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String addressline1;
		String addressline2;
		String addressline3;

		SoapObject persondetails;

		@Override
		protected void onPreExecute() {
			
			// A modal, non-cancelable dialog keeps the user waiting until onPostExecute dismisses
			// it.
			dlg = new ProgressDialog(PersonsLiked.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();		
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

			
		}

		@Override
		protected Void doInBackground(Void... unused) {

			// retried up to four times on socket errors
			try {
					getList();
			} catch (SocketException e) {

				try {
					getList();

				} catch (SocketException e1) {

					try {
						getList();

					} catch (SocketException e3) {

						try {
							getList();

						} catch (Exception e4) {

							e4.printStackTrace();
						}
					} catch (Exception e3) {

						e3.printStackTrace();
					}
				} catch (Exception e1) {

					e1.printStackTrace();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Calls GetStatusLikedPersonDetails synchronously on the background thread. Network
		 * failures surface as exceptions that doInBackground catches.
		 */
		void getList() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME);

			// A statusId that is not numeric throws NumberFormatException here. That is not a
			// SocketException, so doInBackground prints it and makes no further attempt.
			request.addProperty("statusId", Integer.parseInt(statusId));
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets ksoap2 to .NET-style serialization, matching the .asmx service.
			envelope.dotNet = true;
			
			 envelope.setOutputSoapObject(request);
	


			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME,
					envelope);

			Object response = envelope.getResponse();
			SoapObject soapResult = (SoapObject) envelope.bodyIn;

			strRes = response.toString();
			// The list is cleared only after the call returns. A failed call leaves the list
			// untouched, and a retry that gets this far starts again from an empty list, so no
			// entries are duplicated.
			clearAllValues();
			SoapObject result = (SoapObject) soapResult
					.getProperty("GetStatusLikedPersonDetailsResult");

			// The result is a serialized .NET DataSet: child 0 is the schema and child 1 is the
			// diffgram that holds NewDataSet.
			SoapObject diffgram = (SoapObject) result.getProperty(1);

			SoapObject newdataset = (SoapObject) diffgram.getProperty("NewDataSet");

			People_BO item = new People_BO();

			// Each child of NewDataSet is one person row. With zero children the list stays empty
			// and onPostExecute shows "No data found."
			int countchilds = newdataset.getPropertyCount();

			for (int s = 0; s < countchilds; s++) {

				// Each row has its own try, so a row that fails to parse is skipped and the
				// remaining rows are still added.
				try {
					persondetails = (SoapObject) newdataset.getProperty(s);
					item = new People_BO();
					
					// Spaces in the photo value become %20 so Picasso receives a usable URL; an
					// empty value later selects the placeholder image.
					item.setPhotoGuid
					(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ", "%20"));
					
					item.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
					item.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
					item.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
					
					// Conference and super admin roles, compared case-insensitively after
					// trimming, get person id "0" instead of their real id, which blocks opening
					// their profile.
					if(
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("conferenceadmin")||
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("superadmin"))
						{
							item.setpKPersonId("0");	
						}
					else
						item.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					
					item.setpKCompanyId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
					
					// A comma is appended to City and State, so a blank field becomes just ",",
					// and the length-1 checks below turn that back into "".
					addressline1 = persondetails.getPrimitivePropertySafelyAsString("City") + ",";
					addressline2 = persondetails.getPrimitivePropertySafelyAsString("State") + ",";
					addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");

					if (addressline1.trim().length() == 1) {
						addressline1 = "";
					}
					if (addressline2.trim().length() == 1) {
						addressline2 = "";
					}
					// Builds "City, State" on the first line and Country on the next, skipping
					// blank parts. For example, Austin, Texas, USA gives "Austin, Texas\nUSA", and
					// a blank State with Pune, India gives "Pune\nIndia".
					String addr="";
					if(addressline1.trim().length()>0)
					{
						if(addressline1.trim().endsWith(",")){
							addressline1=addressline1.trim().substring(0, addressline1.trim().length()-1);
						}
						addr=addressline1.trim();
						
					}
				
					if(addressline2.trim().length()>0){
						if(addressline2.trim().endsWith(",")){
							addressline2=addressline2.trim().substring(0, addressline2.trim().length()-1);
						}
								if(addr.trim().length()>0)
							addr=addr+", "+addressline2.trim();	
							else	
							addr=addressline2.trim();
							
							
							
					}
					
					if(addressline3.trim().length()>0){
						
						if(addr.trim().length()>0){
							addr=addr+"\n"+addressline3.trim();	
						}else{
							addr=addressline3.trim();	
						}
					}
					item.setAddress(addr);
				
					mPeople.add(item);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Runs on the UI thread after the background step, whether it succeeded or not; the
			// list size is the only success signal.
			dlg.dismiss();
			if (mPeople.size() == 0) {
				try {
					Utils.showToast(PersonsLiked.this,"No data found.");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				// The new adapter is stored both in the static field and in anviewadapter so that
				// onDestroy can recognise it as its own.
				viewadapter = new Viewadapter(PersonsLiked.this);
				anviewadapter = viewadapter;
				lv.setAdapter(viewadapter);
			}
			
			
			
			
		}
	}

	

	/**
	 * Loads likes for an agenda discussion. Rows get an empty address, FKCompanyId as the company
	 * id, and person id "-1" for admins, which View2adapter refuses to open.
	 */
	class ProfilesTask_Agenda extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		SoapObject persondetails;

		@Override
		protected void onPreExecute() {
			
			dlg = new ProgressDialog(PersonsLiked.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();		
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... unused) {

			// Same nested retry as ProfilesTask: each SocketException leads to another attempt,
			// four attempts at most, and any other exception is printed and ends the attempts.
			try {
					getList();
			} catch (SocketException e) {

				try {
					getList();

				} catch (SocketException e1) {

					try {
						getList();

					} catch (SocketException e2) {
						try {
							getList();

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

		void getList() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			
			// The shared statusId is sent under the parameter name this service expects,
			// sessionDiscussionId.
			request.addProperty("sessionDiscussionId", Integer.parseInt(statusId));
		

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			
			  envelope.setOutputSoapObject(request);
		
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME1,
					envelope);

			Object response = envelope.getResponse();
			SoapObject soapResult = (SoapObject) envelope.bodyIn;

			strRes = response.toString();
			clearAllValues();

			SoapObject result = (SoapObject) soapResult
					.getProperty("GetDiscussionLikePeopleByIdResult");

			SoapObject diffgram = (SoapObject) result.getProperty(1);

			SoapObject newdataset = (SoapObject) diffgram.getProperty("NewDataSet");

			int countchilds = newdataset.getPropertyCount();
			People_BO item = new People_BO();
			for (int s = 0; s < countchilds; s++) {

				try {
					persondetails = (SoapObject) newdataset.getProperty(s);
					item = new People_BO();
					item.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					item.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));
					item.setJobTitle(persondetails
							.getPrimitivePropertySafelyAsString("JobTitle"));
					
					// The company id comes from FKCompanyId here, whereas the status task reads
					// PKCompanyId.
					item.setpKCompanyId
					(persondetails.getPrimitivePropertySafelyAsString("FKCompanyId"));

					
					item.setPhotoGuid
					(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ", "%20"));
					item.setAddress("");
					if(
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("conferenceadmin")||
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("superadmin"))
						{
							item.setpKPersonId("-1");	
						}
					else
						item.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					mPeople.add(item);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			
			try {
				dlg.dismiss();
				
				// This source toggles the nodataLayout view instead of showing a toast when no
				// rows came back.
				if (mPeople.size() > 0) 
				{
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					lv.setAdapter(new View2adapter(PersonsLiked.this));
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Loads likes for a speaker comment from the same endpoint as the agenda task. Rows are built
	 * the same way, except that company name and job title are trimmed.
	 */
	class ProfilesTask_speaker extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		SoapObject persondetails;

		@Override
		protected void onPreExecute() {
			
			dlg = new ProgressDialog(PersonsLiked.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();		
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

			
		}

		@Override
		protected Void doInBackground(Void... unused) {

			// Same four-attempt retry on SocketException as the other tasks.
			try {
					getList();
			} catch (SocketException e) {

				try {
					getList();

				} catch (SocketException e1) {

					try {
						getList();

					} catch (SocketException e2) {
						try {
							getList();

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

		void getList() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

			request.addProperty("speakerCommentId",Integer.parseInt(statusId));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			  envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME2,
					envelope);
			// This task reads only bodyIn and never calls getResponse, so strRes keeps whatever
			// value it had before.
			SoapObject soapResult = (SoapObject) envelope.bodyIn;

			clearAllValues();
			SoapObject result = (SoapObject) soapResult
					.getProperty("GetSpeakerCommentLikePeopleByIdResult");

			SoapObject diffgram = (SoapObject) result.getProperty(1);

			SoapObject newdataset = (SoapObject) diffgram.getProperty("NewDataSet");
			int countchilds = newdataset.getPropertyCount();
			People_BO item = new People_BO();
			for (int s = 0; s < countchilds; s++) {

				try {
					persondetails = (SoapObject) newdataset.getProperty(s);
					item = new People_BO();

					item.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					item.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName").trim());
					item.setJobTitle(persondetails
							.getPrimitivePropertySafelyAsString("JobTitle").trim());
					
					item.setPhotoGuid
					(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ", "%20"));
					
					item.setAddress("");
				
					if(
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("conferenceadmin")||
							persondetails.getPrimitivePropertySafelyAsString("Role").trim().equalsIgnoreCase("superadmin"))
						{
							// "-1" marks admins so that View2adapter's row click shows a refusal
							// instead of opening the profile.
							item.setpKPersonId("-1");	
						}
					else
						item.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					
					item.setpKCompanyId(persondetails.getPrimitivePropertySafelyAsString("FKCompanyId"));
					
					mPeople.add(item);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			dlg.dismiss();
			// An empty result shows a toast and attaches no adapter, so the list view keeps
			// whatever adapter it already had.
			if (mPeople.size() == 0) {
				try {
					Utils.showToast(PersonsLiked.this,"No data found.");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
					
					 lv.setAdapter(new View2adapter(PersonsLiked.this));
			}
			
			
			
			
		}
	}
	
	

	/**
	 * Loads likes for a group discussion, the only source rendered by Groupsadapter. Every person
	 * and company id is copied as returned, with no role check.
	 */
	class ProfilesTask_GroupDiscussion extends
	AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		SoapObject persondetails;

		@Override
		protected void onPreExecute() {
			
			dlg = new ProgressDialog(PersonsLiked.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();		
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));

			
		}

		@Override
		protected Void doInBackground(Void... unused) {

			// Same four-attempt retry on SocketException, wrapped around
			// getAllLikedPersonsOfDiscussion.
			try {
					getAllLikedPersonsOfDiscussion();
			} catch (SocketException e) {

				try {
					getAllLikedPersonsOfDiscussion();

				} catch (SocketException e1) {

					try {
						getAllLikedPersonsOfDiscussion();

					} catch (SocketException e2) {
						try {
							getAllLikedPersonsOfDiscussion();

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

		void getAllLikedPersonsOfDiscussion() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			// The item id is sent under the name DiscussionID, matching this service's parameter
			// name.
			request.addProperty("DiscussionID",Integer.parseInt(statusId));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			  envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME3,
					envelope);
			SoapObject soapResult = (SoapObject) envelope.bodyIn;

			clearAllValues();
			SoapObject result = (SoapObject) soapResult
					.getProperty("GetAllLikedPersonsOfDiscussionResult");

			SoapObject diffgram = (SoapObject) result.getProperty(1);

			SoapObject newdataset = (SoapObject) diffgram.getProperty("NewDataSet");
			int countchilds = newdataset.getPropertyCount();
			People_BO item = new People_BO();
			for (int s = 0; s < countchilds; s++) {

				try {
					persondetails = (SoapObject) newdataset.getProperty(s);
					item = new People_BO();
					
					item.setPhotoGuid
					(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ", "%20"));
					item.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));

					item.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					item.setJobTitle(persondetails
							.getPrimitivePropertySafelyAsString("JobTitle"));
					
					// The address is always "" for group rows, so Groupsadapter's address line
					// shows empty text.
					item.setAddress("");
					
					item.setpKCompanyId
					(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
					
					item.setpKPersonId
					(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
					mPeople.add(item);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			dlg.dismiss();
			if (mPeople.size() == 0) {
				try {
					Utils.showToast(PersonsLiked.this,"No data found.");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
					
				  lv.setAdapter(new Groupsadapter(PersonsLiked.this));
			}
			
			
			
			
		}
	}
	

	/**
	 * Renders status-like rows. Blank company, address and job title lines are hidden. The arrow
	 * is hidden and the row click refused when the person id is "0", and tapping the company name
	 * opens company details.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mPeople.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the People_BO; callers that need the person read
			// mPeople directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, so each row's click listeners are bound to
			// that row's own People_BO captured below.
			View view = mInflater.inflate(R.layout.viewedfile, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view
					.findViewById(R.id.viewednameandstate);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			// layout2 is hidden in every row of this list.
			view.findViewById(R.id.layout2).setVisibility(View.GONE);
			holder.jobTitle=(TextView) view.findViewById(R.id.jobTitle);
			

			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);

			view.setTag(holder);

			try {

				final People_BO con = mPeople.get(position);

				holder.text.setText(con.getPersonName());
				
				// Rows with a photo load it through Picasso, using the placeholder while loading
				// and on error. Rows without one get the placeholder directly.
				if(con.getPhotoGuid().trim().length()>0)
				{
						Picasso.with(PersonsLiked.this).load(con.getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
				}
				else
				{
						holder.icon.setImageResource(R.drawable.nophoto);

				}
				

				if (con.getCompanyName().trim().length()>0) {
					holder.number.setText(con.getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				}
				else
					holder.number.setVisibility(View.GONE);
								
				if (con.getAddress().trim().length()>0) {
					
					holder.next.setText(con.getAddress());
					holder.next.setVisibility(View.VISIBLE);
				}
				else
					holder.next.setVisibility(View.GONE);

				
				
				if(con.getJobTitle()!=null && con.getJobTitle().trim().length()>0){
					holder.jobTitle.setText(con.getJobTitle());	
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else{
					holder.jobTitle.setVisibility(View.GONE);
				}
				
				
				// admins are stored with id "0" and cannot be opened
				if(con.getpKPersonId().equals("0"))
				{
					view.findViewById(R.id.arrowicon).setVisibility(View.GONE);
				}
				else
				{
					view.findViewById(R.id.arrowicon).setVisibility(View.VISIBLE);
				}
				
				
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The id is trimmed before the "0" comparison, so an id with surrounding
						// spaces is still caught.
						if(! con.getpKPersonId().trim().equals("0")){
						fknameid = con.getpKPersonId();
						// Records the tapped person and the logged-in user's conference id, and
						// sets the static PeopleDescription.fknameid before the details task
						// starts.
						fkconfid = UservaluesModel.getLoginUserValues().getFkConferenceId();
						PeopleDescription.fknameid = con.getpKPersonId();
						
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// GetPersonDetailsTask receives the person and company ids of this
							// row, and only runs when a network is available.
							new GetPersonDetailsTask(PersonsLiked.this,con.getpKPersonId(),con.getpKCompanyId() , 12).execute();
						} 

						else {
								Utils.showToast(PersonsLiked.this, R.string.networkmessage);
						}
					}else{
						Utils.showToast(PersonsLiked.this, "You can not view this profile");
					}
						
					}

				});
				
				holder.number.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						fkcomId = con.getpKCompanyId();
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// The static Companies.isExhibitors is set to false before the company
							// details task starts.
							Companies.isExhibitors = false;

							new GetCompanyDetailsByIdTask(PersonsLiked.this,con.getpKCompanyId(),false,1).execute();

						} else {
							Utils.showToast(PersonsLiked.this, R.string.networkmessage);
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {
			TextView text;
			TextView number, next,jobTitle;

			ImageView icon;

		}
		/**
		 * The single holder field is replaced on every getView call, so after a draw pass it
		 * refers to the last row built, not to any specific position.
		 */
		ViewHolder holder;
	}

	/**
	 * Renders group discussion rows. Company and address are always set without hiding blanks, and
	 * the row click is refused only when the person id is "-1".
	 */
	public class Groupsadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Groupsadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mPeople.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = mInflater.inflate(R.layout.viewedfile, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view.findViewById(R.id.viewednameandstate);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			view.findViewById(R.id.layout2).setVisibility(View.GONE);
			holder.jobTitle=(TextView) view.findViewById(R.id.jobTitle);
			holder.arrow=(ImageView) view.findViewById(R.id.arrowicon);
			

			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);

			view.setTag(holder);

			try {

				final People_BO con = mPeople.get(position);

				holder.text.setText(con.getPersonName());
				
				if(con.getPhotoGuid().trim().length()>0)
				{
					Picasso.with(PersonsLiked.this).load(con.getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);

				}
				else
				{
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				

				holder.number.setText(con.getCompanyName());
				
							
					
				
				holder.next.setText(con.getAddress());

				
				
				if(con.getJobTitle()!=null && con.getJobTitle().trim().length()>0){
					holder.jobTitle.setText(con.getJobTitle());	
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else{
					holder.jobTitle.setVisibility(View.GONE);
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						fknameid = con.getpKPersonId();
						
						// The comparison ignores case and is not trimmed, so only an exact "-1"
						// blocks the profile.
						if(! fknameid.equalsIgnoreCase("-1")){	
							PeopleDescription.fknameid = con.getpKPersonId();
							
							// This adapter checks the network with the activity itself rather than
							// the application context.
							if (NetworkCheck.CheckNetwork(PersonsLiked.this)) {
								new GetPersonDetailsTask(PersonsLiked.this,con.getpKPersonId(),con.getpKCompanyId() , 12).execute();
								
							} 

							else {
									Utils.showToast(PersonsLiked.this, R.string.networkmessage);
							}
						}else{
							Utils.showToast(PersonsLiked.this, "You have no access to view admin profile.");
						}
					

					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		class ViewHolder {
			TextView text;
			TextView number, next,jobTitle;

			ImageView arrow;

			ImageView icon;

		}
	}

	/**
	 * Renders agenda and speaker rows. Company and address are set without hiding blanks, tapping
	 * the company opens company details, and the row click is refused for person id "-1", which
	 * those two tasks assign to admins.
	 */
	public class View2adapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public View2adapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mPeople.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = mInflater.inflate(R.layout.viewedfile, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view.findViewById(R.id.viewednameandstate);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			view.findViewById(R.id.layout2).setVisibility(View.GONE);
			holder.jobTitle=(TextView) view.findViewById(R.id.jobTitle);
			

			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);

			view.setTag(holder);

			try {

				final People_BO con = mPeople.get(position);

				holder.text.setText(con.getPersonName());
				
				if(con.getPhotoGuid().trim().length()>0)
				{
					
					Picasso.with(PersonsLiked.this).load(con.getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);

				}
				else
				{
					
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				
				
				

				holder.number.setText(con.getCompanyName());

				// Agenda and speaker tasks set the address to "", so this line always shows empty
				// text.
				holder.next.setText(con.getAddress());
				
				if(con.getJobTitle()!=null && con.getJobTitle().trim().length()>0){
					holder.jobTitle.setText(con.getJobTitle());	
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else{
					holder.jobTitle.setVisibility(View.GONE);
				}

				

				

					
						// Same company tap handling as Viewadapter: records fkcomId, resets
						// isExhibitors, and fetches the company by this row's company id.
						holder.number.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								fkcomId = con.getpKCompanyId();
								if (NetworkCheck.CheckNetwork(getApplicationContext()))
									{
										Companies.isExhibitors = false;
										new GetCompanyDetailsByIdTask(PersonsLiked.this,con.getpKCompanyId(),false,1).execute();
									}

								else {
									Utils.showToast(PersonsLiked.this, R.string.networkmessage);

								}

							}
						});
						
				
				
				
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						fknameid = con.getpKPersonId();
						
						// Only a non-admin row, one whose id is not "-1", records the conference
						// id and starts the person details fetch.
						if(! fknameid.equalsIgnoreCase("-1")){						
						fkconfid = UservaluesModel.getLoginUserValues().getFkConferenceId();
						PeopleDescription.fknameid = con.getpKPersonId();
						
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetPersonDetailsTask(PersonsLiked.this,con.getpKPersonId(),con.getpKCompanyId() , 12).execute();
							
						} 

						else {
								Utils.showToast(PersonsLiked.this, R.string.networkmessage);
						}
					}else{
						Utils.showToast(PersonsLiked.this, "You have no access to view admin profile.");
					}
					

					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {
			TextView text;
			TextView number, next,jobTitle;

			ImageView icon;

		}
	}

}
