/*
 * Asks the notes service to email the signed-in user's notes through the SendMyNotesAsEmail SOAP
 * call and shows the result in an alert. onPreExecute puts up a non-cancelable progress dialog.
 * doInBackground runs serviceCallForEmail, which stores the server's reply in strres.
 * onPostExecute swaps the progress dialog for an OK-only alert showing that reply or a failure
 * message. type is sent as given; totalRecords is parsed into the count.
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

public class SendNotesEmailTask extends AsyncTask<Void, Void, Void> {

	Context context;
	String strres;
	String type;
	ProgressDialog dialog;
	/**
	 * Count as text, where blank means 0. It must be non-null because serviceCallForEmail trims
	 * it.
	 */
	String totalRecords;

	private static final String URL3 = "https://mservices.example/NotesService.asmx?wsdl";
	private static final String NAMESPACE3 = "http://tempuri.org/";
	private static final String METHOD_NAME3 = "SendMyNotesAsEmail";

	private static final String SOAP_ACTION3 = "http://tempuri.org/SendMyNotesAsEmail";

	public SendNotesEmailTask(Context context,
			String type, String totalRecords) {
		this.context = context;
		this.type = type;

		this.totalRecords = totalRecords;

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
			// Only a SocketException triggers another attempt, at most four calls. Other failures
			// leave strres null and the dialog shows a failure message.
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

		request = new SoapObject(NAMESPACE3, METHOD_NAME3);

		request.addProperty("personId",
				Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
				.getLoginUserValues().getFkConferenceId()));

		// "  " trims to length 0 and sends 0, and "12" sends 12. " 12 " passes this check, but
		// Integer.valueOf(" 12 ") throws NumberFormatException, which ends the work without a
		// retry.
		if (totalRecords.trim().length() > 0) {
			request.addProperty("totalCount", Integer.valueOf(totalRecords));
		} else {
			request.addProperty("totalCount", Integer.valueOf(0));
		}

		// type is passed through as the caller's string.
		request.addProperty("type", type);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		androidHttpTransport = new HttpTransportSE(URL3);

		androidHttpTransport.call(SOAP_ACTION3, envelope);

		// The result value from the response body becomes the alert message through toString.
		Object response = envelope.getResponse();

		strres = response.toString();

	}

	protected void onPostExecute(Void result) {

		super.onPostExecute(result);
		dialog.dismiss();
		AlertDialog.Builder error = new AlertDialog.Builder(context);
		error.setMessage(strres != null ? strres : "Unable to send notes. Please try again.");
		error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		// The alert is shown first so its content view exists when the fonts are overridden.
		Dialog alert = error.show();
		CustomFont mFont= new CustomFont();
		mFont.overrideFonts(alert.findViewById(android.R.id.content));

	}
}
