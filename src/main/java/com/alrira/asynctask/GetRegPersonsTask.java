/*
 * Refreshes the local chat contact table from the push-notification service, then opens
 * ChatActivity. doInBackground retries callMethod on socket errors and records a socket timeout in
 * timeOut. callMethod fills persons and sets fetched only after the whole response has been
 * parsed. onPostExecute either reports a slow network on timeout, or rewrites the people table
 * through DatabaseHandler when data was fetched and starts ChatActivity. All of this state is per
 * instance and is written in the background, then read in onPostExecute.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.TrackDetails;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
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

public class GetRegPersonsTask extends AsyncTask<Void, Void, Void> {
	private DatabaseHandler dh;
	private ArrayList<ChatPeopleBO> persons = new ArrayList<ChatPeopleBO>();
	private String URL = "https://mservices.example/pushnotificationService.asmx?wsdl";
	private String NAMESPACE = "http://tempuri.org/";
	private String METHOD_NAME = "GetMobileUsers_V2";
	private String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	private ProgressDialog dlg;
	private Context ctx;
	/**
	 * Each attempt resets it, so it reflects only the attempt that ended the retries.
	 */
	private boolean timeOut = false;
	private boolean fetched = false;

	public GetRegPersonsTask(Context ctx,boolean isFromChat) {
		this.ctx = ctx;

	}

	@Override
	protected void onPreExecute() {
		// Created on the UI thread here, before the background work starts, for use in
		// onPostExecute.
		dh = new DatabaseHandler(ctx, null);
		dlg = new ProgressDialog(ctx);
		dlg.setMessage("Please wait...");
		dlg.setCanceledOnTouchOutside (false);
		dlg.show();
		CustomFont cf=new CustomFont();
		cf.overrideFonts(dlg.findViewById(android.R.id.content));

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retry the call up to three more times on socket errors; a timeout ends the retries
		try {
			// SocketTimeoutException is not a subclass of SocketException. A timeout therefore
			// skips the retry branches and lands in its own catch.
			timeOut = false;
			callMethod();
		} catch (SocketException e) {
			
			try {
				timeOut = false;
				callMethod();
			} catch (SocketException e2) {
				
				try {
					timeOut = false;
					callMethod();
				} catch (SocketException e3) {
					try {

						timeOut = false;
						callMethod();
					} catch (SocketTimeoutException e5) {
						timeOut = true;
						
					} catch (Exception e4) {
						e4.printStackTrace();
					}
				} catch (SocketTimeoutException e4) {
					timeOut = true;

				} catch (Exception e3) {

					e3.printStackTrace();
				}
			} catch (SocketTimeoutException e3) {
				timeOut = true;

			} catch (Exception e2) {

				e2.printStackTrace();
			}
		} catch (SocketTimeoutException e2) {
			timeOut = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
    void callMethod() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("personId", UservaluesModel.getLoginUserValues()
				.getUserId());
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues()
				.getFkConferenceId());
		request.addProperty("deviceType", "android");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject soapObject2 = (SoapObject) envelope.bodyIn;
		SoapObject return2 = (SoapObject) soapObject2
				.getProperty(METHOD_NAME + "Result");
		SoapObject return3 = (SoapObject) return2.getProperty(1);
		SoapObject persondetails = (SoapObject) return3
				.getProperty("NewDataSet");
		int propertycount = persondetails.getPropertyCount();
		// Cleared before parsing, so a retry starts over instead of adding to rows from an earlier
		// partial parse.
		persons.clear();
		for (int i = 0; i < propertycount; i++) {
			SoapObject details = (SoapObject) persondetails.getProperty(i);

			ChatPeopleBO bo = new ChatPeopleBO();

			bo.setPersonName(details
					.getPrimitivePropertySafelyAsString("PersonName"));

			bo.setPersonId(details
					.getPrimitivePropertySafelyAsString("PKPersonId"));

			bo.setImgUrl(details.getPrimitivePropertySafelyAsString("ImageUrl"));

			bo.setStatus(details.getPrimitivePropertySafelyAsString("DeviceStatus"));
			
			// Skip the logged-in user
			if(!details.getPrimitivePropertySafelyAsString("PKPersonId").equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId()))
			{
				persons.add(bo);
			}
		}
		// Set only after every row has been parsed. A failure partway through leaves it false, and
		// the database is not touched.
		fetched = true;
	}

	protected void onPostExecute(Void b) {
		try{
			// On a timeout ChatActivity is not opened; only the tab name is cleared and a toast is
			// shown.
			if(timeOut){
				TrackDetails.tabName = "";
				dlg.dismiss();
				Utils.showToast(ctx, R.string.networkSlowMessage);
			}else{

		// A successful call replaces the table wholesale; an empty result leaves it empty. A
		// failed call leaves it untouched, yet ChatActivity still opens.
		if (fetched) {
			dh.deleteAllPeoples();
			if (persons!=null && persons.size()>0)
				dh.addPeoples(persons);
		}
		dlg.dismiss();
			Intent homeAction = new Intent(ctx, ChatActivity.class);
			ctx.startActivity(homeAction);
		}
		}catch (Exception e) {
			
			// Any exception from the database writes or from starting the activity ends up here.
			// It clears the tab name, closes the dialog if it is still open, and shows a generic
			// error toast.
			TrackDetails.tabName = "";
			if(dlg.isShowing()) {
				dlg.dismiss();
			}
			e.printStackTrace();
			Utils.showToast(ctx, "Error while retrieving data..");
		}
	}

}
