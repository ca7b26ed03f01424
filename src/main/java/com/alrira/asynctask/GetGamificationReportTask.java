/*
 * Fetches one page of the gamification leaderboard, filtered by person name, company and
 * participation type, and merges it into a list owned by the caller. doInBackground runs
 * serviceCall, retrying it up to four times on SocketException. serviceCall parses the page into
 * pageRows and records the total count. onPostExecute merges the page into leaderboard_BOs on the
 * UI thread, then hands the list and the total to the listener. Only a socket timeout produces the
 * slow-network toast; other failures are printed and the listener is still called.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.Leaderboard_BO;
import com.alrira.listener.GamificationLeaderboardAsyncDoneListener;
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

public class GetGamificationReportTask extends AsyncTask<Void, Void, Void> {

	private final String METHOD_NAME = "GetGamificationReport";
	private final String URL = "https://mservices.eventapp.example/GamificationService.asmx?wsdl";

	private Context context;
	private ProgressDialog dlg;
	private boolean timeOut = false;
	private String personName, companyName, participationType;
	/**
	 * stIndex and endIndex are sent unchanged as the page bounds. total_count stays 0 when the
	 * page has no rows.
	 */
	private int stIndex, endIndex,total_count;
	/**
	 * leaderboard_BOs keeps the caller's own reference, so appending to it changes the caller's
	 * list directly. pageRows holds only the current page.
	 */
	private ArrayList<Leaderboard_BO> leaderboard_BOs, pageRows;
	private GamificationLeaderboardAsyncDoneListener listener;

	public GetGamificationReportTask(Context context, String personName,
			String companyName, int stIndex, int endIndex,
			String participationType,
			ArrayList<Leaderboard_BO> leaderboard_BOs,
			GamificationLeaderboardAsyncDoneListener listener) {
		this.context = context;
		this.personName = personName;
		this.companyName = companyName;
		this.stIndex = stIndex;
		this.endIndex = endIndex;
		this.participationType = participationType;
		this.leaderboard_BOs = leaderboard_BOs;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont mCustomFont = new CustomFont();
		mCustomFont.overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			timeOut = false;
			serviceCall();
		} catch (SocketException e) {
			try {
				timeOut = false;
				serviceCall();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					serviceCall();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCall();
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

	void serviceCall() throws Exception {

		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("conferenceId",
				Integer.parseInt(UservaluesModel.getLoginUserValues()
						.getFkConferenceId()));
		request.addProperty("personname", personName);
		request.addProperty("companyname", companyName);
		request.addProperty("participationtype", participationType);
		request.addProperty("startindex", stIndex);
		request.addProperty("endindex", endIndex);
		// The order is sent empty on every request.
		request.addProperty("orderby", "");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;

		int propertycount = 0;

		// The page is read into its own list once the call has returned; the caller's list, which
		// its adapter shows, is changed only in onPostExecute. A failed call leaves it as it was.
		pageRows = new ArrayList<Leaderboard_BO>();

		SoapObject returnObj = (SoapObject) response
				.getProperty(METHOD_NAME + "Result");
		SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
		SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
		propertycount = returnObj2.getPropertyCount();
		for (int i = 0; i < propertycount; i++) {
			Leaderboard_BO bo = new Leaderboard_BO();
			SoapObject details = (SoapObject) returnObj2.getProperty(i);
			bo.setPersonid(details.getPrimitivePropertySafelyAsString("Personid"));
			bo.setPersonName(details.getPrimitivePropertySafelyAsString("PersonName"));
			bo.setCompanyName(details.getPrimitivePropertySafelyAsString("CompanyName"));
			bo.setEmail(details.getPrimitivePropertySafelyAsString("Email"));
			bo.setJobTitle(details.getPrimitivePropertySafelyAsString("JobTitle"));
			bo.setParticipationTypeName(details.getPrimitivePropertySafelyAsString("ParticipationTypeName"));
			bo.setPkParticipationId(details.getPrimitivePropertySafelyAsString("PKParticipationId"));
			bo.setPoints(details.getPrimitivePropertySafelyAsString("points"));
			bo.setRank(details.getPrimitivePropertySafelyAsString("Row"));
			bo.setPhotoGUID(details.getPrimitivePropertySafelyAsString("Photoguid").trim());
			pageRows.add(bo);
			// Each row overwrites total_count, so the last row's TotalCount is the one kept. A
			// blank or non-numeric value throws here, after that row was added. The exception is
			// printed and timeOut stays false.
			total_count=Integer.valueOf(details.getPrimitivePropertySafelyAsString("TotalCount"));
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dlg.dismiss();
		if (timeOut) {
			Utils.showToast(context, R.string.networkSlowMessage);
		} else {
			// pageRows is null when no attempt reached the parse. For example, a non-timeout
			// network error leaves the list untouched, while the listener is still called.
			if (pageRows != null) {
				// A new list created here reaches only the listener; the caller's reference stays
				// null.
				if (leaderboard_BOs == null)
					leaderboard_BOs = new ArrayList<Leaderboard_BO>();
				// Only the exact range 1 to 15 is treated as a first page that replaces earlier
				// rows. A request for 16 to 30 appends, and so would a first page requested as 1
				// to 20.
				if (stIndex == 1 && endIndex == 15)
					leaderboard_BOs.clear();
				leaderboard_BOs.addAll(pageRows);
			}
			// The listener is dereferenced without a check, so it must not be null.
			listener.onComplete(leaderboard_BOs,total_count);
		}

	}

}
