/*
 * Fetches the URL entries stored for one key name of the logged-in user's conference from a SOAP
 * service, and hands them to a listener. onPreExecute shows a progress dialog the user cannot
 * dismiss. doInBackground then runs serrviceCallForAbout, retrying it only after a
 * SocketException, and each parsed row is appended to socialmedia_BOs. onPostExecute closes the
 * dialog. It then shows a slow-network toast if a timeout was recorded, or passes the list to the
 * listener.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.Socialmedia_BO;
import com.alrira.listener.ConfUrlsListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetConferenceUrlsByKeyNameTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private ProgressDialog dialog;
	private String keyName;
	/**
	 * Set only by a SocketTimeoutException on the attempt that ended the run. Any other failure
	 * leaves it false, so the listener still receives whatever rows were parsed, possibly none.
	 */
	private boolean timeOut = false;
	private ConfUrlsListener listener = null;
	private static final String URL = "https://mservices.eventapp.example/MobileConferenceUrlService.asmx?wsdl";
	private static final String METHOD_NAME = "GetConferenceUrls";
	private ArrayList<Socialmedia_BO> socialmedia_BOs = new ArrayList<Socialmedia_BO>();

	public GetConferenceUrlsByKeyNameTask(Context context, String keyName,
			ConfUrlsListener listener) {
		this.context = context;
		this.keyName = keyName;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		CustomFont mCustomFont = new CustomFont();
		mCustomFont.overrideFonts(dialog.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Runs at most four attempts, and only a SocketException moves on to the next one. A
		// timeout at any level sets timeOut, and any other exception is printed. A SocketException
		// on the fourth attempt falls into that last generic catch.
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
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e1) {
				timeOut = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void serrviceCallForAbout() throws Exception {
		// Sends three values: the conference id from the cached login values, the fixed device
		// type "all", and the key name given to the constructor.
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues()
				.getFkConferenceId());
		request.addProperty("deviceType", "all");
		request.addProperty("KeyName", keyName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// dotNet makes ksoap2 write the request in the form an ASP.NET .asmx service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call("http://tempuri.org/GetConferenceUrls", envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;
		SoapObject returnObj = (SoapObject) response
				.getProperty("GetConferenceUrlsResult");
		// Reads the result's second child and then its NewDataSet child, which holds one
		// SoapObject per row.
		SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
		SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
		Socialmedia_BO mSocialmedia_BO;
		for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
			SoapObject details = (SoapObject) returnObj2.getProperty(i);

			mSocialmedia_BO = new Socialmedia_BO();
			// Each field is read with the Safely accessor, so a missing field becomes an empty
			// string rather than an exception. The row's Orientation field is stored as the type.
			mSocialmedia_BO.setKeyName(details
					.getPrimitivePropertySafelyAsString("KeyName"));
			mSocialmedia_BO.setType(details
					.getPrimitivePropertySafelyAsString("Orientation"));
			mSocialmedia_BO.setValue(details
					.getPrimitivePropertySafelyAsString("Value"));
			mSocialmedia_BO.setDisplayTitle(details.getPrimitivePropertySafelyAsString("DisplayTitle"));
			socialmedia_BOs.add(mSocialmedia_BO);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		dialog.dismiss();

		// After a timeout the listener is never called, so the caller gets no callback at all.
		if (timeOut) {
			Utils.showToast(context, R.string.networkSlowMessage);
		} else {

			if (listener != null) {
				listener.onComplete(socialmedia_BOs);
			}

		}

	}

}
