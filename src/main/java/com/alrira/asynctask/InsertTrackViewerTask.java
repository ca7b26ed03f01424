/*
 * Records a user action, made of an entity id, an entity type and an action type, with the
 * InsertTrackViewer SOAP operation. The three-argument constructor runs the task silently with no
 * dialog or callback. The five-argument constructor shows a progress dialog and passes the
 * server's reply to the listener. doInBackground returns the reply string after retries, and
 * onPostExecute hands it on from the UI thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This is used to capture the user actions (user action tracking)
 */

public class InsertTrackViewerTask extends AsyncTask<Void, Void, String>{

	private ProgressDialog dialog;
	private Context context;
	private String entityType;
	private String actionType;
	private String entityId;
	private AsyncDoneListener listener;
	private static final String METHOD_NAME1 = "InsertTrackViewer";
	private static final String URL = "https://services.example/TrackMobileUserService.asmx?wsdl";

	/**
	 * Leaves context and listener null, so onPreExecute skips the dialog and onPostExecute skips
	 * the callback.
	 */
	public InsertTrackViewerTask(String entityId, String entityType, String actionType){

		this.entityId = entityId;
		this.entityType = entityType;
		this.actionType = actionType;
		listener = null;
		context = null;
	}

	public InsertTrackViewerTask(Context context, String entityId, String entityType,String actionType,
			AsyncDoneListener listener){

		this.context = context;
		this.entityId = entityId;
		this.entityType = entityType;
		this.actionType = actionType;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (listener != null && context != null) {
			//show progress dialog if there is listener and  the context is not null
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			// setCancelable is not called, so the back key may close the dialog early;
			// onPostExecute dismisses it only while it is still showing.
			dialog.setMessage("Please wait...");
			dialog.show();
		}

	}

	@Override
	protected String doInBackground(Void... params) {

		// Stays empty if every attempt fails, so the listener then receives an empty string rather
		// than null.
		String strRes = "";
		// Makes up to four attempts, and only a SocketException leads to another call; any other
		// exception is printed and keeps the current strRes.
		try {
			strRes = serviceCallForInserttrack();

		} catch (SocketException e) {
			
			try {
				strRes = serviceCallForInserttrack();
				
			} catch (SocketException e2) {
				
				try {
					strRes = serviceCallForInserttrack();
					
				} catch (SocketException e3) {
					try {
						strRes = serviceCallForInserttrack();

					} catch (Exception e4) {
						e4.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return strRes;

	}

	//Service call for tracking the user action
	String serviceCallForInserttrack() throws Exception{

		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME1);
		// The ids are sent as the strings the user model returns, with no numeric parsing.
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("entityId", entityId);
		request.addProperty("entityType", entityType);
		request.addProperty("viewerId", UservaluesModel.getLoginUserValues().getUserId());
		request.addProperty("deviceType", "Android");
		request.addProperty("actionType", actionType);
		
		SoapSerializationEnvelope envelope ; 
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		httpTransport.call("http://tempuri.org/"+METHOD_NAME1, envelope);
		String guid ="";
		// A null response gives an empty string instead of throwing.
		if(envelope.getResponse()!=null){
			guid = envelope.getResponse().toString();
		}
		return guid;
	}

	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if (listener != null) {
			listener.onComplete(result);
		}
	}
}
