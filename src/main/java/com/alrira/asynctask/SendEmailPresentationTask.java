/*
 * Calls SendEmailPresentation on the document service for one presentation and the signed-in user,
 * then shows the reply in an alert. onPreExecute puts up a non-cancelable progress dialog.
 * doInBackground makes up to four attempts of serviceCallForEmail, which stores the reply in
 * strres. onPostExecute then replaces the progress dialog with an OK-only alert.
 */
package com.alrira.asynctask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendEmailPresentationTask extends AsyncTask<Void, Void, Void> {

	Context context;
	/**
	 * strres is written by the background call and stays null if no attempt finishes.
	 */
	String presentationId, strres;
	ProgressDialog dialog;

	private static final String URL3 = "https://mservices.example/DocumentService.asmx?wsdl";
	private static final String METHOD_NAME3 = "SendEmailPresentation";

	public SendEmailPresentationTask(Context context, String presentationId) {
		this.context = context;
		this.presentationId = presentationId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait....");
		dialog.show();
		CustomFont mFont= new CustomFont();
		mFont.overrideFonts(dialog.findViewById(android.R.id.content));		

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retry the call up to three more times on socket errors
		try {
			// A SocketException is the only failure that leads to another try. Any other exception
			// ends the work and is only logged.
			serviceCallForEmail();
		} catch (SocketException e) {
			try {
				serviceCallForEmail();
			} catch (SocketException e1) {
				try {
					serviceCallForEmail();
				} catch (SocketException e2) {
					try {
						serviceCallForEmail();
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

	void serviceCallForEmail() throws Exception {
		SoapObject request = null;
		SoapSerializationEnvelope envelope = null;
		HttpTransportSE androidHttpTransport = null;
		String SOAP_ACTION = "http://tempuri.org/SendEmailPresentation";
		request = new SoapObject("http://tempuri.org/", METHOD_NAME3);

		// personId and conferenceId are converted with Integer.valueOf, so non-numeric login
		// values throw NumberFormatException and are not retried.
		request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
				.getUserId()));
		request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues()
				.getFkConferenceId()));
		// The presentation id is sent as the caller's string and is not converted.
		request.addProperty("PresentationId", presentationId);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL3);
		androidHttpTransport.call(SOAP_ACTION, envelope);

		Object response = envelope.getResponse();

		strres = response.toString();
	}

	protected void onPostExecute(Void result) {

		super.onPostExecute(result);

		dialog.dismiss();
		AlertDialog.Builder error = new AlertDialog.Builder(context);
		// strres is null when every attempt failed, and the dialog then reports that the email was not sent.
		error.setMessage(strres != null ? strres : "The email could not be sent. Please try again.");
		error.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		// show() returns the dialog with its content view built, so its fonts can be overridden on
		// the next line.
		Dialog alert = error.show();
		CustomFont mFont= new CustomFont();
		mFont.overrideFonts(alert.findViewById(android.R.id.content));
	}

}
