/*
 * Fetches one abstract and its linked sessions from a SOAP agenda service on a background thread,
 * then opens the abstract detail screen. onPreExecute shows a blocking progress dialog,
 * doInBackground calls serviceCall with retries, and serviceCall fills detailBo from the response.
 * onPostExecute dismisses the dialog and, unless timeOut or failed was set, hands detailBo and
 * amCount to AbstractDetails through its static fields before starting it, so that screen must
 * read those fields only after this task finishes.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.AbstractDetails;
import com.alrira.AgendaDetails;
import com.alrira.CustomFont;
import com.alrira.bo.AbstractDetail_BO;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAbstractDetailsByIdTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so
	 * doInBackground never touches it.
	 */
	private ProgressDialog dlg;
	private final String METHOD_NAME = "GetAbstractDetailsById_V2";
	private final String URL = "https://services.eventhub.example/Agendaservice.asmx?wsdl";
	private Context context;
	private String abstractId;
	/**
	 * Filled only by serviceCall; if the response has fewer than two result parts or an empty
	 * second part, it is passed on as constructed, with no abstract or sessions set.
	 */
	private AbstractDetail_BO detailBo = new  AbstractDetail_BO();
	/**
	 * timeOut and failed are written on the background thread and read in onPostExecute after
	 * doInBackground returns; timeOut is checked first there.
	 */
	private boolean timeOut = false;
	private boolean failed = false;
	/**
	 * Passed through unchanged to AbstractDetails; a value of exactly 1 also makes onPostExecute
	 * start the screen with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private int amCount;
	
	public GetAbstractDetailsByIdTask(Context context, String AbstractId,int amCount){
		this.context=context;
		this.abstractId=AbstractId;
		this.amCount= amCount;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Neither back press nor an outside touch closes it, so the user waits until onPostExecute
		// dismisses it.
		dlg=new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));

	}

	@Override
	protected Void doInBackground(Void... arg0) {

		// Makes up to four attempts, but retries only on SocketException. SocketTimeoutException
		// is not a SocketException, so it ends the chain and sets timeOut. Any other exception is
		// printed and sets failed, so onPostExecute shows the error message instead of opening
		// the detail screen.
		try {
			timeOut = false;
			serviceCall();
		} catch (SocketException e) {
			try {
				timeOut = false;
				serviceCall();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					serviceCall();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCall();
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					} catch (Exception e3) {
						failed = true;
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					failed = true;
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e1) {
				timeOut = true;
			} catch (Exception e1) {
				failed = true;
				e1.printStackTrace();
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	void serviceCall() throws Exception{

		// Builds a SOAP 1.1 request in the .NET style with a single "id" parameter; the SOAP
		// action is the namespace joined with the method name.
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("id", abstractId);
		
		SoapSerializationEnvelope soapserializationenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapserializationenvelope.dotNet = true;
		soapserializationenvelope.setOutputSoapObject(request);

		HttpTransportSE httptransportse=new HttpTransportSE(URL);
		httptransportse.call("http://tempuri.org/"+METHOD_NAME,soapserializationenvelope);

		// The reply is walked by position: the Result element, then its second child, then that
		// child's first child, whose children are the rows.
		SoapObject object=(SoapObject)soapserializationenvelope.bodyIn;
		Abstract_BO bo=null;
		Agenda_BO  abo ;
		// A new list on every call, so a retried call never keeps sessions from an earlier
		// attempt.
		ArrayList<Agenda_BO> sessions=new ArrayList<Agenda_BO>();
		SoapObject returnObj=(SoapObject) object.getProperty(METHOD_NAME+"Result");
		// With one part or none, nothing is parsed and detailBo stays unset, yet onPostExecute
		// still opens the screen because no exception was thrown.
		if(returnObj.getPropertyCount()>1){
			SoapObject object1=(SoapObject) returnObj.getProperty(1);
			if(object1.getPropertyCount()>0){
				SoapObject returnObj2=(SoapObject) object1.getProperty(0);
				int propertycount=returnObj2.getPropertyCount();
				for(int i=0; i<propertycount;i++){

					SoapObject details=(SoapObject)returnObj2.getProperty(i);
					// Each row is classified by the text of its first attribute: one containing
					// "AbstractDetails" becomes the abstract, one containing "Sessions" becomes a
					// session, and any other row is skipped.
					if (details.getAttributeAsString(0).toString().contains("AbstractDetails")) {

						// If several abstract rows arrive, each replaces bo, so only the last is
						// kept; with none, bo stays null and null is stored.
						bo=new Abstract_BO();
						bo.setAbstractType(details.getPrimitivePropertySafelyAsString("AbstractType"));
						// Title, Author and Keywords pass through Utils.convertHTMLTEXT, while the
						// abstract text and the other fields are stored as received.
						bo.setTitle(Utils.convertHTMLTEXT(details.getPrimitivePropertySafelyAsString("Title")).toString());
						bo.setAuthor(Utils.convertHTMLTEXT(details.getPrimitivePropertySafelyAsString("Author")).toString());
						bo.setAbstractNumber(details.getPrimitivePropertySafelyAsString("AbstractNumber"));
						bo.setPresentationNumber(details.getPrimitivePropertySafelyAsString("PresentationNumber"));
						bo.setPosterBoardNumber(details.getPrimitivePropertySafelyAsString("PosterBoardNumber"));
						bo.setKeywords(Utils.convertHTMLTEXT(details.getPrimitivePropertySafelyAsString("Keywords")).toString());
						bo.setAbstractText(details.getPrimitivePropertySafelyAsString("Abstract"));
						bo.setCreationMoment(details.getPrimitivePropertySafelyAsString("DisplayDate"));	
						bo.setStartTime(details.getPrimitivePropertySafelyAsString("AbsStartTime"));
						bo.setEndTime(details.getPrimitivePropertySafelyAsString("AbsEndTime"));
						bo.setCompany(details.getPrimitivePropertySafelyAsString("Company"));
						bo.setGroupName(details.getPrimitivePropertySafelyAsString("GroupName"));
						bo.setTrackName(details.getPrimitivePropertySafelyAsString("TrackName"));
					}else if(details.getAttributeAsString(0).toString().contains("Sessions")){

						abo=new Agenda_BO();
						abo.setTitle(details.getPrimitivePropertySafelyAsString("SessionDisplayTitle"));
						abo.setPkNewsAndEventsId(details.getPrimitivePropertySafelyAsString("Id"));
						abo.setDate(details.getPrimitivePropertySafelyAsString("SessionDate"));
						abo.setStartTime(details.getPrimitivePropertySafelyAsString("StartTime"));
						abo.setEndTime(details.getPrimitivePropertySafelyAsString("EndTime"));
						abo.setLocation(details.getPrimitivePropertySafelyAsString("Location"));
						abo.setDisplayDate(details.getPrimitivePropertySafelyAsString("AgendaDisplayDate"));

						sessions.add(abo);
					}

				}

				detailBo.setAbstract_bo(bo);
				detailBo.setSessions(sessions);
			}
		}

	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dlg.dismiss();
		if (timeOut)
			Utils.showToast(context, R.string.networkSlowMessage);
		else if (failed)
			Utils.showToast(context, "Error in retrieving");
		else {
			// Calls equalsIgnoreCase on the static cmgfrm, so that field must be set before this
			// runs.
			if(AgendaDetails.cmgfrm.equalsIgnoreCase("abstractdetails") ){
				AbstractDetails.isFromAgendaDetails =true;
			}else{
				AbstractDetails.isFromAgendaDetails =false;
			}
			// Data reaches the detail screen through static fields rather than Intent extras, so
			// they must be assigned before startActivity.
			AbstractDetails.abstractDetailBO=detailBo;
			AbstractDetails.amCount=amCount;
			// For example, amCount 1 closes any activities above an existing AbstractDetails in
			// the task and reuses it; any other value, such as 2, starts it without that flag.
			if (amCount==1) {
				Intent ada=new Intent(context,AbstractDetails.class);				
				ada.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
				context.startActivity(ada);
			}else{
				context.startActivity(new Intent(context,AbstractDetails.class));
			}
		}

	}

}
