/*
 * Uploads raw image bytes with their file extension to a SOAP service and passes the service's
 * reply text to a listener. A non-cancelable progress dialog covers the call. doInBackground runs
 * serviceCall, retrying on socket errors, and serviceCall stores the reply in strRes.
 * onPostExecute dismisses the dialog and passes strRes on. The request, envelope and transport are
 * kept in fields so the finally block can clear them after every run.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;

import java.net.SocketException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadImageAndGetAmazonPathTask extends AsyncTask<Void, Void, Void> {

	private static final String PEOPLESERVICE_URL = "https://mservices.vendor.example/Peopleservice.asmx?wsdl";
	private static final String METHOD_NAME = "UploadImageAndGetAmazonPath";

	private ProgressDialog dlg;
	private String strRes;
	private byte[] photoData;
	private Bitmap bitmap;
	private String imageExtension;
	private Context ctx;

	private SoapSerializationEnvelope envelope;
	private SoapObject request;
	private HttpTransportSE androidHttpTransport;
	private AsyncDoneListener listener;

	public UploadImageAndGetAmazonPathTask(Context ctx, String imageExtension,
			byte[] photoData, AsyncDoneListener listener) {

		this.ctx = ctx;
		this.imageExtension = imageExtension;
		this.photoData = photoData;
		this.listener = listener;

	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retries the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another attempt, so there are at most four calls.
			// Any other exception is printed and leaves strRes null.
			serviceCall();
		} catch (SocketException e) {
			try {
				serviceCall();
			} catch (SocketException e1) {
				try {
					serviceCall();
				} catch (SocketException e2) {
					try {
						serviceCall();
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
		} finally {
			// This block runs once after all attempts. Each attempt builds these objects again, so
			// clearing them here cannot affect a retry.
			if (androidHttpTransport != null) {
				androidHttpTransport = null;
			}
			if (envelope != null) {
				envelope = null;
			}
			if (request != null) {
				request = null;
			}
		}
		return null;
	}

	void serviceCall() throws Exception {
		request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("imageExtension", imageExtension);
		// photoData is a byte array, and the MarshalBase64 registered below lets ksoap2 send it as
		// base64 text.
		request.addProperty("image", photoData);
		envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		new MarshalBase64().register(envelope);
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(
				PEOPLESERVICE_URL);
		androidHttpTransport.call("http://tempuri.org/UploadImageAndGetAmazonPath", envelope);
		Object result = envelope.getResponse();
		// strRes is set only when a call returns a response.
		strRes = result.toString();
	}

	@Override
	protected void onPostExecute(Void b) {
		dlg.dismiss();
		// listener is called without a null check, so it must be non-null. It receives null when
		// no attempt succeeded.
		listener.onComplete(strRes);
	}

}
