/*
 * Submits a personal agenda entry, together with its action type, to the ManagePersonalAgenda
 * operation of the agenda service while a blocking progress dialog is up. The constructor captures
 * the entry fields. doInBackground sends them through cancelMeeting with up to four attempts on
 * socket errors, and onPostExecute dismisses the dialog and passes the reply in strRes to the
 * listener.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManagePersonalAgendaTask extends AsyncTask<Void, Void, Void> {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "ManagePersonalAgenda";
	private static final String URL_AGENDASERVICE = "https://mservices.eventhub.example/AgendaService.asmx?wsdl";


	Context context;
    ProgressDialog dlg;
    /**
     * These values are sent unchanged as string properties; nothing on the client checks their
     * format.
     */
    String agendaid, date, startMoment, endMoment, title, location, description, actionType;
    String strRes;
    AsyncDoneListener listener;
 
    public ManagePersonalAgendaTask(Context ctx, String agendaid, String date, String strt, String endt,String title,String location,String desc,String acttype, AsyncDoneListener listener){
        this.context = ctx;
        this.listener = listener;
        this.agendaid = agendaid;
        this.date = date;
        this.startMoment = strt;
        this.endMoment = endt;
        this.title = title;
        this.location = location;
        this.description = desc;
        this.actionType=acttype;
    }
    
    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled by the back key or by touch, so it stays until
        // onPostExecute dismisses it.
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
    	new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }
 
    @Override
    protected Void doInBackground(Void... params) {
    	// Only a SocketException triggers another call, up to four in total. Any other exception
    	// is printed and ends the attempts, leaving strRes null if no call completed.
    	try{
	   		cancelMeeting();
	   	}
	   	catch(SocketException e){
	   		try {
	   			cancelMeeting();
			} catch (SocketException e1) {
				try {
		   			cancelMeeting();
				} catch (SocketException e12) {
			   		try {
			   			cancelMeeting();
					} catch (Exception e13) {
					
						e13.printStackTrace();
					}
					
				} catch (Exception e12) {
				
					e12.printStackTrace();
				}
				
			} catch (Exception e1) {
			
				e1.printStackTrace();
			}
	   		
	   	}
	   	catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }
	
	void cancelMeeting() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("id",this.agendaid);
		// Both ids come from the stored login user and are boxed as Integer. With no login user
		// stored, this throws, no request is sent, and the listener later gets null.
		request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		// Several names differ on the wire: date goes out as eventDate, title as subject, and
		// agendaid as id.
		request.addProperty("eventDate",this.date);
		request.addProperty("startMoment",this.startMoment);
		request.addProperty("endMoment",this.endMoment);
		request.addProperty("subject",this.title);
		request.addProperty("location",this.location);
		request.addProperty("description",this.description);
		request.addProperty("actionType",this.actionType);
		
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(request);
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_AGENDASERVICE);	
		    androidHttpTransport.call(NAMESPACE+METHOD_NAME, envelope);
		    // getResponse() returns the first value of the reply body, and its string form is what
		    // the listener receives.
		    Object response = envelope.getResponse();
		    strRes = response.toString();
	}
 
    @Override
    protected void onPostExecute(Void b) {
    	dlg.dismiss();
		try {
			// An exception from the listener becomes an "Error in retrieving." toast rather than
			// escaping onPostExecute.
			listener.onComplete(strRes);
		} catch (Exception e) {
			Utils.showToast(context, "Error in retrieving.");
		}
    }
}
