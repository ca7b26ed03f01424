/*
 * Cancels a virtual meeting invitation through the RespondToVirtualMeetingRequest SOAP call and
 * passes the server's reply to a listener. A non-cancelable progress dialog covers the UI from
 * onPreExecute until onPostExecute. In between, doInBackground makes up to four attempts of
 * cancelMeeting, whose final step writes strRes. The conference and user ids come from
 * UservaluesModel's login values at call time.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RespondToVirtualMeetingRequestTask extends
		AsyncTask<Void, Void, Void> {
	private final static String NAMESPACE = "http://tempuri.org/";
	private final static String URL_MEETINGSERVICE = "https://mservices.example/MeetingService.asmx?wsdl";
	private final static String METHOD_NAME3_virtual = "RespondToVirtualMeetingRequest";
	/**
	 * Null until an attempt completes. It is read on the UI thread in onPostExecute.
	 */
	String strRes;
	Context context;
	ProgressDialog dlg;
	AsyncDoneListener listener;
	String meetingInvitationId;

	public RespondToVirtualMeetingRequestTask(Context context,
			String meetingInvitationId, AsyncDoneListener listener) {
		this.context = context;
		this.meetingInvitationId = meetingInvitationId;
		this.listener = listener;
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
			// Any exception other than SocketException stops the retries, and a failure on the
			// fourth attempt is only logged.
			cancelMeeting();
		} catch (SocketException e) {
			try {
				cancelMeeting();
			} catch (SocketException e1) {

				try {
					cancelMeeting();
				} catch (SocketException e2) {
					try {
						cancelMeeting();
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

	void cancelMeeting() throws Exception {

		SoapObject request = null;
		SoapSerializationEnvelope envelope = null;
		HttpTransportSE androidHttpTransport = null;

		request = new SoapObject(NAMESPACE, METHOD_NAME3_virtual);

		request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues()
				.getFkConferenceId()));
		// The id string must parse as an int. Otherwise Integer.valueOf throws
		// NumberFormatException, which is not retried.
		request.addProperty("virtualMeetingInvitationId",
				Integer.valueOf(meetingInvitationId));
		// The request always carries status "Cancelled", an empty reason and isHostRemoved false,
		// so this task can only cancel.
		request.addProperty("status", "Cancelled");
		request.addProperty("reason", "");
		request.addProperty("currentUserId", Integer.valueOf(UservaluesModel
				.getLoginUserValues().getUserId()));
		request.addProperty("isHostRemoved", Boolean.valueOf(false));
		
		envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL_MEETINGSERVICE);
		androidHttpTransport.call(
				"http://tempuri.org/RespondToVirtualMeetingRequest", envelope);

		Object response = envelope.getResponse();
		strRes = response.toString();

	}

	@Override
	protected void onPostExecute(Void result) {
		dlg.dismiss();
		try {

			// The listener gets null when every attempt failed. A null listener or an exception
			// thrown from onComplete ends in the error toast below.
			listener.onComplete(strRes);
		} catch (Exception e) {
			Utils.showToast(context, "Error in retrieving.");
		}
	}
}
