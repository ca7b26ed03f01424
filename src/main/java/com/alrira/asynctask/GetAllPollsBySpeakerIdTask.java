/*
 * Fetches the polls tied to one speaker from a SOAP polling service and routes the user by how
 * many come back and by where the request came from. onPreExecute shows a blocking progress
 * dialog. doInBackground runs serviceCallForSpeakerPolls with retries and records failure in
 * fetchFailed. onPostExecute dismisses the dialog and then opens a single poll in PollWebView,
 * opens PollingActivity with the list, or shows an alert. Data for the next screen is passed in
 * static fields of PollWebView and PollingActivity, set just before startActivity.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.PollWebView;
import com.alrira.PollingActivity;
import com.alrira.bo.PollingBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAllPollsBySpeakerIdTask extends AsyncTask<Void, Void, Void>{

	private static final String METHOD_NAME21 = "Mobile_GetAllPollsBySpeakerId";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String POLLING_URL = "https://mservices.eventservice.example/PollingService.asmx?wsdl";

	private static final String SOAP_ACTION21 = NAMESPACE + METHOD_NAME21;
	private ArrayList<PollingBO> pollingList;
	private String speakerId;
	private Context context;
	private ProgressDialog dlg;
	private String comingFrom,speakerName;
	/**
	 * Stays false unless an attempt ends the retries with an exception; it switches the empty-list
	 * alert from "No Polls Found." to the failure message.
	 */
	private boolean fetchFailed;
	
	
	
	public GetAllPollsBySpeakerIdTask(Context context,String speakerId,String speakerName,String comingFrom) {
		super();
		pollingList = new ArrayList<PollingBO>();
		this.speakerId = speakerId;
		this.context = context;
		this.comingFrom = comingFrom;
		this.speakerName = speakerName;
	}



	
	@Override
	protected void onPreExecute() {

			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

	}
	


	@Override
	protected Void doInBackground(Void... params) {

		// Retry up to three more times on socket errors
		try {
			// Only SocketException retries, up to four attempts in all. Timeouts and other errors
			// end the attempts and are logged and flagged. A fetch that fails
			// before any row is read shows a failure message.
			serviceCallForSpeakerPolls();
		} catch (SocketException e) {

			try {
				serviceCallForSpeakerPolls();
			} catch (SocketException e1) {

				try {
					serviceCallForSpeakerPolls();
				} catch (SocketException e2) {

					try {
						serviceCallForSpeakerPolls();
					} catch (Exception e3) {
						e3.printStackTrace();
						fetchFailed = true;

					} 
				}catch (Exception e2) {
					e2.printStackTrace();
					fetchFailed = true;
				}
			}catch (Exception e1) {
				e1.printStackTrace();
				fetchFailed = true;

			}
		}catch (Exception e) {
			e.printStackTrace();
			fetchFailed = true;

		}
		return null;
	}

	/**
	 * One SOAP round trip using the logged-in user's conference and user id plus speakerId; any
	 * transport or parse error is thrown to doInBackground.
	 */
	void serviceCallForSpeakerPolls() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME21);
		request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("UserId", UservaluesModel.getLoginUserValues().getUserId());
		request.addProperty("speakerId", speakerId);


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(POLLING_URL);
		androidHttpTransport.call(SOAP_ACTION21, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;
		   
		SoapObject partiesItems = (SoapObject) response.getProperty(METHOD_NAME21 + "Result");
		SoapObject dataSet1 = (SoapObject) partiesItems.getProperty(1);
		// There is no hasProperty check here, so a response without NewDataSet ends in an
		// exception on this line or the loop below and shows the failure message instead of "No
		// Polls Found.".
		SoapObject parties = (SoapObject) dataSet1.getProperty("NewDataSet");
		// Cleared only after the response is read down to NewDataSet, so each attempt fills an
		// empty list.
		pollingList.clear();
		for(int i=0;i<parties.getPropertyCount();i++){
			SoapObject polldetails=(SoapObject)parties.getProperty(i);
			PollingBO pollingBO=new PollingBO();
			// Each row maps 25 columns onto one PollingBO; onPostExecute reads only CanDisplay,
			// ViewLink and Title from them.
			pollingBO.setPollinID(polldetails.getPrimitivePropertySafelyAsString("Id"));
			pollingBO.setPollTitle(polldetails.getPrimitivePropertySafelyAsString("Title"));
			pollingBO.setConferenceID(polldetails.getPrimitivePropertySafelyAsString("ConferenceId"));
			pollingBO.setPollingType(polldetails.getPrimitivePropertySafelyAsString("PollingType"));
			pollingBO.setPollingTypeDisplay(polldetails.getPrimitivePropertySafelyAsString("PollingTypeDisplay"));
			pollingBO.setTimeZone(polldetails.getPrimitivePropertySafelyAsString("TimeZone"));
			pollingBO.setStandardName(polldetails.getPrimitivePropertySafelyAsString("StandardName"));
			pollingBO.setPollingSubTypeDisplay(polldetails.getPrimitivePropertySafelyAsString("PollingSubTypeDisplay"));
			pollingBO.setFromDate(polldetails.getPrimitivePropertySafelyAsString("FromDate"));
			pollingBO.setToDate(polldetails.getPrimitivePropertySafelyAsString("ToDate"));
			pollingBO.setIsActive(polldetails.getPrimitivePropertySafelyAsString("IsActive"));
			pollingBO.setIsPublished(polldetails.getPrimitivePropertySafelyAsString("IsPublished"));
			pollingBO.setQuestionsCount(polldetails.getPrimitivePropertySafelyAsString("QuestionsCount"));
			pollingBO.setPersonResponses(polldetails.getPrimitivePropertySafelyAsString("PersonResponses"));
			pollingBO.setResponseCount(polldetails.getPrimitivePropertySafelyAsString("ResponseCount"));
			pollingBO.setCanDisplay(polldetails.getPrimitivePropertySafelyAsString("CanDisplay"));
			pollingBO.setEntityID(polldetails.getPrimitivePropertySafelyAsString("EntityId"));
			pollingBO.setEntityDate(polldetails.getPrimitivePropertySafelyAsString("EntityDate"));
			pollingBO.setEntitySummary(polldetails.getPrimitivePropertySafelyAsString("EntitySummary"));
			pollingBO.setEntityTitle(polldetails.getPrimitivePropertySafelyAsString("EntityTitle"));
			pollingBO.setStartTime(polldetails.getPrimitivePropertySafelyAsString("StartTime"));
			pollingBO.setEndTime(polldetails.getPrimitivePropertySafelyAsString("EndTime"));
			pollingBO.setViewLink(polldetails.getPrimitivePropertySafelyAsString("ViewLink"));
			pollingBO.setHistoryLink(polldetails.getPrimitivePropertySafelyAsString("HistoryLink"));
			pollingBO.setResultsLink(polldetails.getPrimitivePropertySafelyAsString("ResultsLink"));
				
			pollingList.add(pollingBO);
		}
	}


	@Override
	protected void onPostExecute(Void result) {
		dlg.dismiss();
		PollingActivity.isWentDetailsPage=false;
		if(pollingList.size()>0){
			
			// One poll from a source other than "SELF" skips the list and opens directly; "SELF"
			// always goes to the list, even with one poll; two or more polls from another source
			// open the list together with the speaker details.
			if(pollingList.size()==1 && !comingFrom.equalsIgnoreCase("SELF")){
				
				// CanDisplay is trimmed and compared ignoring case, so " expired " also blocks;
				// any other value, an empty one included, lets the poll open.
				if((!pollingList.get(0).getCanDisplay().trim().equalsIgnoreCase("Not Opened"))&&(!pollingList.get(0).getCanDisplay().trim().equalsIgnoreCase("Not Published"))&&(!pollingList.get(0).getCanDisplay().trim().equalsIgnoreCase("Expired"))){

					String site = pollingList.get(0).getViewLink().replaceAll("http://", "");
					Intent intent1 = new Intent(context,PollWebView.class);
					PollWebView.pdf=site.startsWith("https://")?site:"http://"+site;
					PollWebView.am_count=16;
					PollWebView.title=speakerName+" - "+pollingList.get(0).getPollTitle();
					context.startActivity(intent1);

				}else{
					// The blocking state is echoed in lower case, e.g. "Not Published" gives "This
					// poll is not published.".
					Utils.showAlertDialog(context, "This poll is "+pollingList.get(0).getCanDisplay().trim().toLowerCase(Locale.getDefault())+".");

				}		
				
				
			}else if(comingFrom.equalsIgnoreCase("SELF")){
				
				PollingActivity.pollingList=pollingList;
				// SINGLE_TOP lets a PollingActivity already on top be reused rather than stacked
				// again; only pollingList is replaced, and the speaker fields keep their earlier
				// values.
				context.startActivity(new Intent(context, PollingActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				
			}else{
				PollingActivity.speakerName=speakerName;
				PollingActivity.speakerId=speakerId;
				PollingActivity.comingFrom=comingFrom;
				PollingActivity.pollingList=pollingList;
				context.startActivity(new Intent(context,PollingActivity.class));
			}			


		}else{
			Utils.showAlertDialog(context, fetchFailed ? "Unable to load polls. Please try again." : "No Polls Found.");
		}
	}
}
