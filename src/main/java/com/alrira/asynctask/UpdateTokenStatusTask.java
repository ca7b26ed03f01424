/*
 * Tells a push-alert SOAP service the new status of this device's token, in the background, with
 * no dialog and no result passed back. The constructor keeps the token, status, person and
 * conference ids. doInBackground sends them and retries on socket errors, and the reply is
 * ignored.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.net.SocketException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateTokenStatusTask extends AsyncTask<Void, Void, Void> {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.vendor.example/PushAlertService.asmx?wsdl";
	private static final String METHOD_NAME = "UpdateTokenStatus";
	private static final String SOAP_ACTION = "http://tempuri.org/UpdateTokenStatus";
	
	private String tokenId;
	private String status;
	private String personId;
	private String confId;
	
	/**
	 * The context argument is neither stored nor used.
	 */
	public UpdateTokenStatusTask (Context context, String tokenId, String status,
			String personId, String confId){
		this.tokenId = tokenId;
		this.status = status;
		this.personId = personId;
		this.confId = confId;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// Retries the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another attempt, for at most four calls. Any other
			// failure is printed and the status update is dropped.
			serviceCallForUpdateStatus();
		} catch (SocketException e) {
			try {
				serviceCallForUpdateStatus();
			} catch (SocketException e1) {
				try {
					serviceCallForUpdateStatus();
				} catch (SocketException e2) {
					try {
						serviceCallForUpdateStatus();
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
	
	void serviceCallForUpdateStatus() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("tokenId", tokenId);
        // deviceType is always sent as android, whatever the constructor arguments are.
        request.addProperty("deviceType", "android");
        request.addProperty("personId", personId);
        request.addProperty("conferenceId", confId);
        request.addProperty("status", status);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The response in the envelope is never read, so success and failure look the same from
		// outside the task.
		new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
	}

	@Override
	protected void onPostExecute(Void voids) {
		// Nothing is done after the call, because the task has no listener to notify.
		super.onPostExecute(voids);
	}
	
}
