/*
 * Reports to a SOAP service how long the device stayed at a beacon, and on success deletes the
 * matching row from the local beacon log. doInBackground makes the call and sets sent only if the
 * service answered without a fault. onPostExecute then runs on the UI thread, reads that flag and
 * removes the row keyed by beacon, person and track ids.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrira.db.DatabaseHandler;

import java.net.SocketException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateBeaconsLogTask extends AsyncTask<Void, Void, Void> {

	private final String URL = "https://mservices.vendor.example/BeaconsService.asmx?wsdl";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String METHOD_NAME = "UpdateBeaconsLeftLog_V2";
	private final String SOAP_ACTION = "http://tempuri.org/UpdateBeaconsLeftLog_V2";

	private Context context;
	/**
	 * personId is not sent to the service. It is used only as part of the key for the local
	 * delete.
	 */
	private String beaconId, dwellInterval, personId, trackId;
	private boolean sent;

	public UpdateBeaconsLogTask(Context context, String beaconId,
			String perosonId, String dwellInterval, String trackId) {
		this.context = context;
		this.beaconId = beaconId;
		this.dwellInterval = dwellInterval;
		this.personId = perosonId;
		this.trackId = trackId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retries the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another attempt, for four calls at most. A fault or
			// any other error is printed, and the local row stays in place.
			serviceCallInsertToken();
		} catch (SocketException e) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	void serviceCallInsertToken() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The property name beconId is sent exactly as spelled, because the service matches
		// parameters by element name.
		request.addProperty("beconId", beaconId);
		request.addProperty("duration", dwellInterval);
		request.addProperty("trackId", trackId);
		Log.i("AppService", request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
		// A service error comes back as a fault in bodyIn, not as an exception.
		if (envelope.bodyIn instanceof SoapFault)
			throw (SoapFault) envelope.bodyIn;
		// This line is reached only after the call returned a body that is not a fault.
		sent = true;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// Runs as soon as doInBackground returns. The local row is kept unless a call succeeded.
		if (sent) {
			new DatabaseHandler(context, null).deleteBeaconLog(beaconId, personId,
					trackId);
		}
	}

}
