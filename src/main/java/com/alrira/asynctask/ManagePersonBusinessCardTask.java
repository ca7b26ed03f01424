/*
 * Submits a business card id with sender and receiver ids to the ManagePersonBusinessCard_V2 SOAP
 * operation while a blocking progress dialog is shown. onPreExecute opens the dialog on the UI
 * thread, doInBackground runs cancelMeeting with up to four attempts, and onPostExecute closes the
 * dialog and hands the stored reply to the listener. The strRes field carries that reply from the
 * background thread to the UI thread.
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

public class ManagePersonBusinessCardTask extends AsyncTask<Void, Void, Void> {
    
	private static final String METHOD_NAME = "ManagePersonBusinessCard_V2";
	private static final String URL = "https://mservices.eventhub.example/BusinessCardService.asmx?wsdl";

	Context context;
    ProgressDialog dlg;
    String cardId, senderId, receiverId;
    String strRes;
    AsyncDoneListener listener;
 
    public ManagePersonBusinessCardTask(Context ctx, String cardId, String senderId, String receiverId, AsyncDoneListener listener){
        this.context = ctx;
        this.listener = listener;
        this.cardId = cardId;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }
    
    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled by the back key or by touch, so it stays up until
        // onPostExecute dismisses it.
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
    	// The font override runs after show(), once the dialog's content view exists.
    	new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
    }
 
    @Override
    protected Void doInBackground(Void... params) {
    	// Only a SocketException leads to another call, for at most four calls in total. Any other
    	// exception is printed and ends the attempts, and strRes keeps whatever the last attempt
    	// set, null if none got that far.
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
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("BusinessCardId",cardId);
		// The conference id is read from the stored login user and boxed as an Integer. If
		// getLoginUserValues() returns null, this throws into the generic catch and is not
		// retried.
		request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("senderId",senderId);
		request.addProperty("receiverIds",receiverId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call("http://tempuri.org/"+METHOD_NAME, envelope);
		SoapObject value = (SoapObject) envelope.bodyIn;
		strRes = value.getPrimitivePropertyAsString(METHOD_NAME+"Result").toString();
		
		// A non-blank GamificationMessage is appended after an "@@" separator, so a result of "1"
		// with message "Well done" becomes "1@@Well done". A blank message leaves the result
		// unchanged.
		if(value.getPrimitivePropertyAsString("GamificationMessage").trim().length()>0)
		strRes +="@@"+value.getPrimitivePropertyAsString("GamificationMessage");
	
	}
 
    @Override
    protected void onPostExecute(Void b) {
    	dlg.dismiss();
		try {
			// An exception from the listener is caught here and turned into a toast instead of
			// escaping the callback.
			listener.onComplete(strRes);
		} catch (Exception e) {
			Utils.showToast(context, "Error in retrieving.");
		}
    }
}
