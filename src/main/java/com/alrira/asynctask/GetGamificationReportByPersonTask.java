/*
 * Loads the logged-in person's gamification report and opens GamificationReportActivity to show
 * it. onPreExecute shows a blocking progress dialog. doInBackground runs serviceCallForGami, which
 * fills reports and pointsCount from the response rows. onPostExecute puts both into the
 * activity's static fields before starting it, and optionally finishes the calling activity. Every
 * kind of failure sets timeOut, so the report screen opens only after a response was fully parsed.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.GamificationReportActivity;
import com.alrira.TrackDetails;
import com.alrira.bo.GameReportBO;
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

public class GetGamificationReportByPersonTask extends
		AsyncTask<Void, Void, Void> {

	private final String METHOD_NAME = "GetGamificationReportByPerson";
	private final String URL = "https://mservices.eventapp.example/GamificationService.asmx?wsdl";

	private Context context;
	private ArrayList<GameReportBO> reports = new ArrayList<GameReportBO>();
	private ProgressDialog dlg;
	/**
	 * When isFinish is true the context must be an Activity, because onPostExecute casts it in
	 * order to finish it.
	 */
	private boolean timeOut = false,isFinish;
	/**
	 * Holds the CumulativeTotal of the last row whose value is not blank, and stays 0 if there is
	 * none. For example, rows with "10", "25" and "" leave 25.
	 */
	private int pointsCount=0;
	
	public GetGamificationReportByPersonTask(Context context,boolean isFinish) {
		this.context = context;
		this.isFinish=isFinish;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dlg=new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont mCustomFont = new CustomFont();
		mCustomFont.overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// At most four attempts, and only a SocketException retries. A timeout sets timeOut, and
		// any other exception is printed and sets it too.
		try {
			timeOut = false;
			serviceCallForGami();
		} catch (SocketException e) {
			try {
				timeOut = false;
				serviceCallForGami();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					serviceCallForGami();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCallForGami();
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					} catch (Exception e3) {
						e3.printStackTrace();
						timeOut = true;
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					e2.printStackTrace();
					timeOut = true;
				}
			} catch (SocketTimeoutException e1) {
				timeOut = true;
			} catch (Exception e1) {
				e1.printStackTrace();
				timeOut = true;
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		} catch (Exception e) {
			e.printStackTrace();
			timeOut = true;
		}
		return null;
	}

	void serviceCallForGami() throws Exception {

		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		// parseInt throws NumberFormatException for a non-numeric id. That is not retried and
		// sets timeOut, so the report screen does not open.
		request.addProperty("conferenceId",
				Integer.parseInt(UservaluesModel.getLoginUserValues()
						.getFkConferenceId()));
		request.addProperty("personid",
				Integer.parseInt(UservaluesModel.getLoginUserValues()
						.getUserId()));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// The SOAPAction is the namespace joined to the method name, so renaming METHOD_NAME also
		// changes the action sent.
		androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;

		int propertycount = 0;
		SoapObject returnObj = (SoapObject) response
				.getProperty(METHOD_NAME + "Result");
		// Reads the result's second child, whose NewDataSet child holds one SoapObject per report
		// row.
		SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
		SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
		propertycount = returnObj2.getPropertyCount();
		for (int i = 0; i < propertycount; i++) {

			SoapObject details = (SoapObject) returnObj2.getProperty(i);
			GameReportBO bo = new GameReportBO();
			bo.setGameId(details.getPrimitivePropertySafelyAsString("Gameid"));
			bo.setGameName(details.getPrimitivePropertySafelyAsString("GameName"));
			bo.setGamePoints(details.getPrimitivePropertySafelyAsString("points"));
			bo.setGameDescription(details.getPrimitivePropertySafelyAsString("GameDescription"));
			bo.setDefaultPoints(details.getPrimitivePropertySafelyAsString("DefaultPoints"));
			bo.setTag(details.getPrimitivePropertySafelyAsString("Tag"));
			// A non-numeric CumulativeTotal makes parseInt throw here. That ends the parse, sets
			// timeOut, and keeps the report from opening.
			if (details.getPrimitivePropertySafelyAsString("CumulativeTotal").trim().length() > 0)
				pointsCount=Integer.parseInt(details.getPrimitivePropertySafelyAsString("CumulativeTotal").trim());
			reports.add(bo);
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dlg.dismiss();
		if (timeOut) {
			// On a timeout or failure the tab name is cleared and no screen is opened.
			TrackDetails.tabName = "";
			Utils.showToast(context, R.string.networkSlowMessage);
		} else {
			// The static fields are set before startActivity so the new screen finds the report
			// and the total already in place.
			GamificationReportActivity.reportBOs = reports;
			GamificationReportActivity.totalpoints=pointsCount;
			context.startActivity(new Intent(context,GamificationReportActivity.class));
			// The caller is finished only after the report screen has been started.
			if(isFinish)
				((Activity)context).finish();
		}

	}

}
