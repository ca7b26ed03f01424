/*
 * Registers the device's push token with the InsertTokens SOAP operation for the logged-in user
 * and conference, then saves the token locally. No dialog is shown and the service reply is never
 * read. onPostExecute runs once doInBackground returns, whether or not any attempt succeeded, so
 * the token is stored in preferences in both cases.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class InsertTokenTask extends AsyncTask<Void, Void, Void>{

	private final String METHOD_NAME = "InsertTokens";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "https://services.example/PushAlertService.asmx?wsdl";
	private final String SOAP_ACTION = "http://tempuri.org/InsertTokens";
	
	private String tokenId;
	private Context context;
	 
	public InsertTokenTask(Context context, String tokenId){
		this.context = context;
		this.tokenId = tokenId; 
	}
			
	@Override
	protected Void doInBackground(Void... params) {
				
		// Makes up to four attempts, and only a SocketException triggers another call; other
		// exceptions, such as a NumberFormatException from parseInt, are printed and end the
		// retries.
		try{
			serviceCallInsertToken();
		}catch (SocketException e) {
			try {
				serviceCallInsertToken();
			} catch (SocketException e1) {
				try {
					serviceCallInsertToken();
				} catch (SocketException e2) {
					try {
						serviceCallInsertToken();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	void serviceCallInsertToken() throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("tokenId", tokenId);
		request.addProperty("deviceType", "android");
		// The user and conference ids must be numeric strings, or parseInt throws before any
		// network call.
		request.addProperty("personId", Integer.parseInt(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("conferenceId",Integer.parseInt(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		httpTransport.call(SOAP_ACTION, envelope);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The token is written under two keys, the fixed gcmId key and a key equal to the current
		// user id, which gives both a latest-token entry and a per-user entry.
		SharedPreferences sharedPreferencesId = context.getSharedPreferences("gcmIdPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferencesId.edit();
		editor.putString("gcmId", tokenId);
		editor.putString(UservaluesModel.getLoginUserValues().getUserId(), tokenId);
		// commit writes synchronously on the UI thread, and its boolean result is ignored.
		editor.commit();
		
	}

	
}
