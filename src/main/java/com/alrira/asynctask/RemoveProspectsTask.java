/*
 * Removes the company shown in CompnayProfile from the signed-in user's favorites through the
 * ManageCompanyFavorite SOAP call, then reports the outcome in an alert. The company id is read
 * from the static CompnayProfile.details_Bo when the task is constructed, so that profile data
 * must already be loaded. The background call stores the result text in persondetails. The alert's
 * OK button checks that text for the word "removed". When the task was started with cmgfrm
 * "companyProfile", OK then finishes the caller and starts a new CompnayProfile.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.alrira.CompnayProfile;
import com.alrira.CustomFont;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {

	private Activity context;
	/**
	 * Caller tag, compared with "companyProfile" when OK is pressed. It must be non-null whenever
	 * the reply contains "removed".
	 */
	String cmgfrm;

	private final String METHOD_NAME3 = "ManageCompanyFavorite";
	private final String NAMESPACE3 = "http://tempuri.org/";

	private final String URL3 = "https://mservices.example/Companyservice.asmx?wsdl";
	private final String SOAP_ACTION3 = "http://tempuri.org/ManageCompanyFavorite";

	private String companyId;

	ProgressDialog dlg;

	String persondetails;
	String userdates;
	Bitmap userImage;

	public RemoveProspectsTask(Activity activity, String cmgfrm) {

		this.companyId = CompnayProfile.details_Bo.getCompanyProfile_BO()
				.getPkCompanyId();
		this.context = activity;
		this.cmgfrm = cmgfrm;
	}

	@Override
	protected void onPreExecute() {

		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Retry the call up to three more times on socket errors
		try {

			// Only a SocketException leads to another attempt. A NumberFormatException from a
			// non-numeric id ends the work with persondetails still unset.
			serviceCallForRemoveFav();

		} catch (SocketException e) {
			try {
				serviceCallForRemoveFav();
			} catch (SocketException e1) {
				try {
					serviceCallForRemoveFav();
				} catch (SocketException e2) {
					try {

						serviceCallForRemoveFav();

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

	void serviceCallForRemoveFav() throws Exception {
		SoapObject request = null;
		SoapSerializationEnvelope envelope = null;
		HttpTransportSE androidHttpTransport = null;

		request = new SoapObject(NAMESPACE3, METHOD_NAME3);
		request.addProperty("favoriteCompanyId", Integer.valueOf(companyId));
		request.addProperty("personId", Integer.valueOf(UservaluesModel
				.getLoginUserValues().getUserId()));
		request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
				.getLoginUserValues().getFkConferenceId()));
		// Action 2 and tag 0 are fixed values; nothing the caller passes changes them.
		request.addProperty("action", Integer.valueOf(2));
		request.addProperty("tagId", Integer.valueOf(0));

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL3);
		androidHttpTransport.call(SOAP_ACTION3, envelope);

		// The whole response body is read as a SoapObject, and the named result property is taken
		// from it as a string.
		SoapObject rootResponse = (SoapObject) envelope.bodyIn;
		persondetails = rootResponse
				.getPrimitivePropertySafelyAsString("ManageCompanyFavoriteResult");

	}

	@Override
	protected void onPostExecute(Void result) {
		
		// Dismissed outside the try, so the progress dialog closes even when building the alert
		// fails.
		dlg.dismiss();
		
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// If every attempt failed, persondetails is null and this throws, so the catch below
			// shows the error toast instead of the alert.
			builder.setMessage(persondetails.toString());

			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (persondetails.toString().contains("removed")) {
								// The static flag is cleared on every reply containing "removed",
								// whatever the caller tag.
								CompnayProfile.removePros = false;
								if (cmgfrm.equals("companyProfile")) {
									context.finish();
									// The calling activity is finished and a new CompnayProfile is
									// started, so the back stack does not keep the calling screen.
									context.startActivity(new Intent(context, CompnayProfile.class));
								}
								
							}
						}
					});
			builder.show();
		} catch (Exception e) {
			Toast toast = Toast.makeText(context, "Error in retrieving ",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}
	
	}
}
