/*
 * Invites more participants to an existing meeting through the InviteMorePeopleToMeeting SOAP
 * operation. A non-cancelable progress dialog stays up during the call. doInBackground runs
 * serviceCallForDeleteNotes with retries, and that method stores the reply in strRes.
 * onPostExecute then closes the dialog, toasts the reply and passes it to the listener. The reply
 * crosses threads through the strRes field, because the task's result type is Void.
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

/**
 * This background task is to invite more people to meeting
 */

public class InviteMorePeopleToMeetingTask extends AsyncTask<Void, Void, Void>{

	private Context context;
	private ProgressDialog dlg;
	private String meetingId;
	/**
	 * The participant ids arrive as one string and are sent unchanged as participantIds, so the
	 * caller decides their format.
	 */
	private String partiIds;
	/**
	 * Null until a call succeeds, and onPostExecute treats null as no reply.
	 */
	private String strRes;
	private AsyncDoneListener listener;
	
	private static final String NAMESPACE2 = "http://tempuri.org/";

	private static final String METHOD_NAME2 = "InviteMorePeopleToMeeting";

	private static final String SOAP_ACTION2 = "http://tempuri.org/"+METHOD_NAME2;

	private static final String URL2 = "https://services.example/MeetingService.asmx?wsdl";

	/**
	 * Constructor
	 * @param context
	 * @param meetingId
	 * @param pIds
	 * @param listener
	 */


	public InviteMorePeopleToMeetingTask(Context context, String meetingId, String pIds, AsyncDoneListener listener) {

		this.context = context;
		this.meetingId = meetingId;
		this.partiIds = pIds;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {

		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		// Cancel is disabled, so only onPostExecute closes the dialog.
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		// Makes up to four attempts, and only a SocketException leads to another call; any other
		// exception is printed and leaves strRes as it was.
		try {
			serviceCallForDeleteNotes();
		} catch (SocketException e) {
			try {
				serviceCallForDeleteNotes();

			} catch (SocketException e1) {
				try {
					serviceCallForDeleteNotes();
				} catch (SocketException e2) {
					try {
						serviceCallForDeleteNotes();

					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends meetingId and participantIds, the logged-in user as inviterId, and that user's
	 * conference id, then stores the text of the reply in strRes.
	 */
	void serviceCallForDeleteNotes() throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE2,METHOD_NAME2);
		request.addProperty("meetingId",meetingId);
		request.addProperty("participantIds", partiIds);
		request.addProperty("inviterId", UservaluesModel.getLoginUserValues().getUserId());
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
		androidHttpTransport.call(SOAP_ACTION2, envelope);
		
		Object result = envelope.getResponse();
		// A null response throws here, before strRes is assigned.
		strRes = result.toString();

	}

	@Override
	protected void onPostExecute(Void result) {

		// An exception from the toast or the listener is printed here instead of propagating on
		// the UI thread.
		try {
			super.onPostExecute(result);
			// Dismiss runs first, so the dialog closes even when strRes is null. In that case
			// no toast is shown and the listener receives null.
			dlg.dismiss();
			if (strRes != null) {
				Utils.showToast(context, strRes.toString());
			}
			if (listener != null) {
				listener.onComplete(strRes);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
