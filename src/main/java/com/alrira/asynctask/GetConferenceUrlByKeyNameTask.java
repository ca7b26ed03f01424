/*
 * Looks up one conference URL entry by key name through a SOAP call made on a background thread
 * and passes the parsed entry to a ConfUrlListener. onPreExecute shows a non-cancellable progress
 * dialog, and doInBackground makes the call with retries. onPostExecute dismisses the dialog and
 * then either reports a slow network or notifies the listener. The timeOut and socialmedia_BO
 * fields carry the background result to the UI-thread callback.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.Socialmedia_BO;
import com.alrira.listener.ConfUrlListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetConferenceUrlByKeyNameTask extends AsyncTask<Void, Void, Void> {
	private static final String METHOD_NAME = "GetConferenceUrls";
	private static final String URL = "https://services.example/MobileConferenceUrlService.asmx?wsdl";

	private Context context;
	private String keyName;
	private ProgressDialog dialog;
	private Socialmedia_BO socialmedia_BO;
	private ConfUrlListener listener;
	/**
	 * Set in doInBackground and read in onPostExecute to choose between the slow-network toast and
	 * the listener.
	 */
	private boolean timeOut = false;
	public GetConferenceUrlByKeyNameTask(Context context, String keyName,
			ConfUrlListener listener) {
		this.context = context;
		this.keyName = keyName;
		this.listener = listener;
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

	@Override
	protected Void doInBackground(Void... params) {
		// Allows up to four attempts, and only a SocketException triggers another try.
		// SocketTimeoutException is not a subclass of SocketException, so a timeout stops the
		// retries and sets timeOut. Any other exception is logged, including a SocketException on
		// the fourth attempt.
		try {
			timeOut = false;
			serrviceCallForAbout();
		} catch (SocketException e) {
			try {
				timeOut = false;
				serrviceCallForAbout();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					serrviceCallForAbout();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serrviceCallForAbout();
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					}catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}catch (SocketTimeoutException e1) {
				timeOut = true;
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		}catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Walks the result down through its second property and then NewDataSet, and only the first
	 * row is read into a new Socialmedia_BO.
	 */
	void serrviceCallForAbout() throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("deviceType", "all");
		request.addProperty("KeyName", keyName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);
		SoapObject objResponse = (SoapObject) envelope.bodyIn;
		objResponse = (SoapObject) objResponse
				.getProperty(METHOD_NAME + "Result");

		// A response lacking these levels throws here, before socialmedia_BO is assigned.
		objResponse = (SoapObject) objResponse.getProperty(1);
		objResponse = (SoapObject) objResponse.getProperty("NewDataSet");

		SoapObject persondetails = (SoapObject) objResponse.getProperty(0);

		socialmedia_BO = new Socialmedia_BO();

		socialmedia_BO.setKeyName(persondetails
				.getPrimitivePropertySafelyAsString("KeyName"));
		socialmedia_BO.setType(persondetails
				.getPrimitivePropertySafelyAsString("Orientation"));
		socialmedia_BO.setValue(persondetails
				.getPrimitivePropertySafelyAsString("Value"));
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();

		if(timeOut){
			Utils.showToast(context, R.string.networkSlowMessage);
		}else{
			// When the call failed without a timeout, socialmedia_BO is still null, so the
			// listener receives null.
			if(listener != null){
				listener.onComplete(socialmedia_BO);
			}	
		}
	}
}
