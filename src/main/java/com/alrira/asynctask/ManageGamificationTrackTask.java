/*
 * Reports a gamification action for the logged-in user to the ManageGamificationTrack_V2 SOAP
 * operation and, for two actions, shows the message the server returns. No dialog is shown.
 * doInBackground makes the call with retries and stores the GamificationMessage property in
 * gameData. onPostExecute reads gameData on the UI thread.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.alrira.AlriraMain;
import com.alrira.StaticData;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManageGamificationTrackTask extends AsyncTask<Void, Void, Void>{

	private final String METHOD_NAME = "ManageGamificationTrack_V2";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "https://services.example/GamificationService.asmx?wsdl";
	private final String SOAP_ACTION = "http://tempuri.org/ManageGamificationTrack_V2";
	private String gameData;
	private String actionName;
	private String entityId;
	private Context context;
	/**
	 * actionName must not be null, because trim is called on it in this constructor.
	 */
	public ManageGamificationTrackTask(Context context,String actionName, String entityId){
		// trimmed: callers pass "businesscardexchange " with a trailing space
		this.actionName = actionName.trim();
		this.entityId = entityId;
		this.context = context;
	}
	@Override
	protected Void doInBackground(Void... arg0) {	
		
		// Makes up to four attempts, and only a SocketException leads to another call; other
		// exceptions are printed and leave gameData null.
		try{
			serviceCallForGami();

		} catch (SocketException e) {
			try {
				serviceCallForGami();
			} catch (SocketException e1) {
				try {
					serviceCallForGami();

				} catch (SocketException e2) {
					try {
						serviceCallForGami();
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
	void serviceCallForGami() throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The conference and person ids are parsed to int, so a non-numeric value throws
		// NumberFormatException, which is not retried.
		request.addProperty("ConferenceId", Integer.parseInt(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("EntityId", entityId);
		request.addProperty("PersonId", Integer.parseInt(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("ActionName", actionName);
		request.addProperty("DeviceId", StaticData.deviceId);
		request.addProperty("DeviceType", "android");
		// The session id is read from a static field on AlriraMain at the time of the call.
		request.addProperty("SessionId", AlriraMain.randomnumber);
		
		System.out.println("ManageGamificationTrackTask.ManageGamificationTrackTask()::actionname:::"+actionName+"::"+entityId );
						
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		httpTransport.call(SOAP_ACTION, envelope);		
		
		// Reads the GamificationMessage property by name from the response body.
		SoapObject result = (SoapObject)envelope.bodyIn;
		gameData = result.getPrimitivePropertyAsString("GamificationMessage");
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			// Shows the alert only for the two listed actions, compared ignoring case, and only
			// when the message has non-blank text. For example, actionName "BusinessCardExchange"
			// with the message "  " shows nothing.
			if((actionName.equalsIgnoreCase("exportpersonalschedule") || actionName.equalsIgnoreCase("businesscardexchange") ) && gameData != null && gameData.trim().length()>0 ){
				Utils.showGamificationAlert(context, gameData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
