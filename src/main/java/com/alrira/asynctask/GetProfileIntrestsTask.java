/*
 * Downloads a conference's profile interests through SOAP and hands them to a listener both as one
 * flat list and grouped by Name. doInBackground retries GetProfileIntrests on socket errors. That
 * method appends one ProfileInterests_BO per response row and collects the distinct names in keys.
 * onPostExecute then builds one sublist per key and passes both lists to the listener. The
 * progress dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetProfileIntrestsTask extends AsyncTask<Void, Void, Void> {
	private ProfileIntrestsAsyncDoneListener listener;
	private Context context;
	private ProgressDialog dlg;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.example/PeopleService.asmx?wsdl";
	private static final String METHOD_NAME = "GetProfileIntrests";
	private ArrayList<ProfileInterests_BO> profileInterests_BOs = new ArrayList<ProfileInterests_BO>();
	private ArrayList<ArrayList<ProfileInterests_BO>> subPFILists = new ArrayList<ArrayList<ProfileInterests_BO>>();
	private ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Optional request filter; when it is null, the interestMode property is left out of the
	 * request entirely.
	 */
	private String interestMode;

	public GetProfileIntrestsTask(Context context, String interestMode, ProfileIntrestsAsyncDoneListener listener) {
		this.context = context;
		this.listener = listener;
		this.interestMode = interestMode;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont cf = new CustomFont();
		cf.overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retry the call up to three more times on socket errors
		try {
			GetProfileIntrests();
		} catch (SocketException e) {

			try {

				GetProfileIntrests();
			} catch (SocketException e3) {

				try {

					GetProfileIntrests();
				} catch (SocketException e4) {

					try {

						GetProfileIntrests();
					} catch (Exception e5) {

						e5.printStackTrace();
					}
				}

				catch (Exception e4) {

					e4.printStackTrace();
				}
			} catch (Exception e3) {

				e3.printStackTrace();
			}
		} catch (Exception e2) {

			e2.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
    void GetProfileIntrests() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
		if (interestMode != null) {
			request.addProperty("interestMode", interestMode);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
		SoapObject body = (SoapObject) envelope.bodyIn;
		SoapObject return2 = (SoapObject) body.getProperty(METHOD_NAME
				+ "Result");
		SoapObject return3 = (SoapObject) return2.getProperty(1);
		SoapObject persondetails = (SoapObject) return3
				.getProperty("NewDataSet");

		for (int i = 0; i < persondetails.getPropertyCount(); i++) {
			ProfileInterests_BO interestsBO = new ProfileInterests_BO();
			SoapObject presentaionDetail = (SoapObject) persondetails
					.getProperty(i);
			interestsBO.setName(presentaionDetail
					.getPrimitivePropertySafelyAsString("Name"));
			interestsBO.setInterest(presentaionDetail
					.getPrimitivePropertySafelyAsString("Interest"));
			interestsBO.setInterestId(presentaionDetail
					.getPrimitivePropertySafelyAsString("InterestId"));

			// keys collects distinct names, ignoring case, in first-seen order, and that order fixes
			// the order of the groups.
			if (!Utils.containsIgnoreCase(keys, interestsBO.getName())) {
				keys.add(interestsBO.getName());
			}
			profileInterests_BOs.add(interestsBO);

		}

	}

	@Override
	protected void onPostExecute(Void result) {
		
		try {
			dlg.dismiss();
			// Each key collects every item whose name matches it, ignoring case. For example, rows
			// named "Music", "Art" and "music" give keys ["Music", "Art"] and groups [[Music,
			// music], [Art]].
			for (int j = 0; j < keys.size(); j++) {
				ArrayList<ProfileInterests_BO> pfInterestsBos = new ArrayList<ProfileInterests_BO>();
				
				for (int i = 0; i < profileInterests_BOs.size(); i++) {
					if (profileInterests_BOs.get(i).getName()
							.equalsIgnoreCase(keys.get(j))) {
						
						pfInterestsBos.add(profileInterests_BOs.get(i));
					}
				}
				subPFILists.add(pfInterestsBos);
			}
			
			// If every fetch attempt failed, both lists are empty and the listener is still called
			// with them.
			listener.onComplete(profileInterests_BOs, subPFILists);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
