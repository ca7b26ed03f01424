/*
 * Fetches the app description for the logged-in user's conference from the login SOAP service and
 * opens AboutThisApp with it. It shows a toast instead when the call timed out or returned
 * nothing. doInBackground runs serrviceCallForAbout with retries and records timeouts in timeOut.
 * The description travels to onPostExecute in resString, and the UI thread passes it on through
 * AboutThisApp's static highlightString.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.AboutThisApp;
import com.alrira.CustomFont;
import com.alrira.TrackDetails;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAboutMobileAppTask extends AsyncTask<Void, Void, Void> {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.example/loginservice.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/AboutMobileApp";
	private static final String METHOD_NAME = "AboutMobileApp";

	private String resString = "";
	private ProgressDialog dialog;
	/**
	 * Set to true only when the last attempt ended in a SocketTimeoutException; each attempt
	 * clears it first.
	 */
	private boolean timeOut = false;
	private Context context;

	public GetAboutMobileAppTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait....");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}
	
	/**
	 * SocketTimeoutException is not a SocketException, so a timeout ends the retries at once
	 * rather than triggering another attempt.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// retry up to four times on socket errors; flag timeouts
		try {
			timeOut = false;
			serrviceCallForAbout();
		} catch (SocketException se) {
			try {
				timeOut = false;
				serrviceCallForAbout();
			} catch (SocketException se2) {
				try {
					timeOut = false;
					serrviceCallForAbout();
				} catch (SocketException se3) {
					try {
						timeOut = false;
						serrviceCallForAbout();
					} catch (SocketTimeoutException ste) {
						timeOut = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (SocketTimeoutException ste) {
					timeOut = true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (SocketTimeoutException ste) {
				timeOut = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (SocketTimeoutException ste) {
			timeOut = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	void serrviceCallForAbout() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("ConferenceId", UservaluesModel
				.getLoginUserValues().getFkConferenceId());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport1 = new HttpTransportSE(URL);
		androidHttpTransport1.call(SOAP_ACTION, envelope);

		// The reply is walked by fixed position and name: AboutMobileAppResult, its second child,
		// NewDataSet, then the first row's AppDescription. A reply of a different shape throws
		// here, which is only logged and leaves resString empty.
		SoapObject response = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("AboutMobileAppResult");
		response = (SoapObject) response.getProperty(1);
		response = (SoapObject) response.getProperty("NewDataSet");
		response = (SoapObject) response.getProperty(0);
		resString = response.getPrimitivePropertySafelyAsString("AppDescription");
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		// TrackDetails.tabName is reset on both failure paths but left unchanged when the screen
		// opens.
		if (timeOut) {
			TrackDetails.tabName = "";
			Utils.showToast(context, R.string.networkSlowMessage);
		} else {
			// resString starts empty, so any failure other than a timeout also ends in the No data
			// found toast.
			if (resString.trim().length() > 0) {
				// The text is handed over through a static field set before startActivity, not
				// through the intent.
				AboutThisApp.highlightString = resString;
				context.startActivity(new Intent(context, AboutThisApp.class));
			} else {
				TrackDetails.tabName = "";
				Utils.showToast(context, "No data found.");
			}
		}
	}
}
