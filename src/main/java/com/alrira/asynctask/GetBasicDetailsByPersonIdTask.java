/*
 * Loads the logged-in user's own basic profile from a SOAP business-card service, then opens
 * CreateBusinessCardActivity with it. onPreExecute shows a blocking progress dialog, and
 * doInBackground calls serviceCallForPersonDetails, retrying on socket errors. onPostExecute hands
 * profile_BO to the activity through its static fields. Failures are only logged, so the activity
 * still opens, with an empty Profile_BO when nothing was parsed.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CreateBusinessCardActivity;
import com.alrira.CustomFont;
import com.alrira.bo.Profile_BO;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetBasicDetailsByPersonIdTask extends AsyncTask<Void, Void, Void>{
	private static final String METHOD_NAME = "GetBasicDetailsByPersonId";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.eventservice.example/BusinessCardService.asmx?wsdl";
	private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	/**
	 * Null until a result with at least one property is parsed; onPostExecute replaces null with
	 * an empty Profile_BO.
	 */
	private Profile_BO profile_BO;
	private Context context;
	private ProgressDialog dialog;


	public GetBasicDetailsByPersonIdTask(Context context) {
		this.context=context;
	}
	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		dialog = new ProgressDialog(context);
		dialog.setMessage("Please wait...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

	}

	/**
	 * Up to four attempts, repeating only on SocketException; any other exception, or a fourth
	 * failure, is logged with no flag kept, so the caller cannot tell a failed fetch from an empty
	 * profile.
	 */
	@Override
	protected Void doInBackground(Void... aurl) {

		// Retry up to three more times on socket errors
		try {
			serviceCallForPersonDetails();
		} catch (SocketException e) {

			try {
				serviceCallForPersonDetails();
			} catch (SocketException e1) {

				try {
					serviceCallForPersonDetails();
				} catch (SocketException e2) {

					try {
						serviceCallForPersonDetails();
					}catch (Exception e3) {
						e3.printStackTrace();

					} 
				}catch (Exception e2) {
					e2.printStackTrace();
				}
			}catch (Exception e1) {
				e1.printStackTrace();

			}
		}catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	void serviceCallForPersonDetails() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
		// personId is always the logged-in user's id, so this task only ever loads the current
		// user's own details.
		request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;
         
		SoapObject personDetailsResponse = (SoapObject) response.getProperty(METHOD_NAME + "Result");
		// An empty result keeps profile_BO null; otherwise the data set is read from the result's
		// second child.
		if(personDetailsResponse.getPropertyCount()>0){
			SoapObject personDetails=(SoapObject)personDetailsResponse.getProperty(1);
			SoapObject details=(SoapObject)personDetails.getProperty("NewDataSet");
			// A new object per call, so a retry never mixes values with an earlier attempt.
			profile_BO=new Profile_BO();
			// Every row writes all fields into the same profile_BO, so the last row wins: with two
			// rows, the card gets the second row's names, phones and links.
			for(int i=0;i<details.getPropertyCount();i++){
				SoapObject personDetails1=(SoapObject)details.getProperty(i);
				profile_BO.setPkPersonId(personDetails1.getPrimitivePropertySafelyAsString("PKPersonId"));
				profile_BO.setFirstname(personDetails1.getPrimitivePropertySafelyAsString("FirstName"));
				profile_BO.setLastname(personDetails1.getPrimitivePropertySafelyAsString("LastName"));
				profile_BO.setJobTitle(personDetails1.getPrimitivePropertySafelyAsString("JobTitle"));
				profile_BO.setAddress(personDetails1.getPrimitivePropertySafelyAsString("Address"));
				profile_BO.setPhone(personDetails1.getPrimitivePropertySafelyAsString("Phone"));
				profile_BO.setCellPhone(personDetails1.getPrimitivePropertySafelyAsString("CellPhone"));
				profile_BO.setEmail(personDetails1.getPrimitivePropertySafelyAsString("Email"));
				profile_BO.setWebsite(personDetails1.getPrimitivePropertySafelyAsString("Website"));
				profile_BO.setTwitter(personDetails1.getPrimitivePropertySafelyAsString("Twitter"));
				profile_BO.setLinkedIn(personDetails1.getPrimitivePropertySafelyAsString("LinkedIn"));
				profile_BO.setFacebook(personDetails1.getPrimitivePropertySafelyAsString("Facebook"));
				profile_BO.setPhotoGuid(personDetails1.getPrimitivePropertySafelyAsString("PhotoGuid"));
				profile_BO.setCompanyName(personDetails1.getPrimitivePropertySafelyAsString("CompanyName"));
				// The PKCompanyId column fills the FkCompanyId field.
				profile_BO.setFkCompanyId(personDetails1.getPrimitivePropertySafelyAsString("PKCompanyId"));
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		try{
			dialog.dismiss();
			if(profile_BO==null){
				profile_BO = new Profile_BO();
			}
			CreateBusinessCardActivity.profile_BO=profile_BO;
			CreateBusinessCardActivity.isManageNotes=false;
			context.startActivity(new Intent(context, CreateBusinessCardActivity.class));

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
