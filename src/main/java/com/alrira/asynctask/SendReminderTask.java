/*
 * Sends a meeting reminder to a SOAP web service in the background while a blocking progress
 * dialog is on screen, then reports the reply. onPreExecute shows the dialog, and doInBackground
 * makes the call and keeps the reply text in strRes. onPostExecute then runs on the UI thread,
 * dismisses the dialog and hands strRes to the listener. The meeting and participant ids come from
 * the constructor, while the inviter and conference ids are read from the logged-in user's values
 * when the call is made.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendReminderTask extends AsyncTask<Void, Void, Void> {

	private static final String URL2 = "https://mservices.vendor.example/MeetingService.asmx?wsdl";
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String METHOD_NAME2 = "SendReminder";
	private static final String SOAP_ACTION2 = "http://tempuri.org/SendReminder";

	private ProgressDialog dlg;
	private Context context;
	private AsyncDoneListener listener;
	private String strRes;
	private String meetingId, partiId;

	public SendReminderTask(Context context, String meetingId, String partiId,
			AsyncDoneListener listener) {
		this.context = context;
		this.meetingId = meetingId;
		this.partiId = partiId;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The user cannot dismiss the dialog, so it stays up until onPostExecute closes it.
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		// Fonts are overridden only after show(), once the dialog's content view exists.
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retries the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another attempt, so at most four calls are made. Any
			// other exception is printed and ends the sequence.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	void serviceCallForDeleteNotes() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
		request.addProperty("meetingId", meetingId);
		request.addProperty("participantId", partiId);
		// The inviter and conference ids are read again on each attempt, so a retry sends whatever
		// the login values hold at that moment.
		request.addProperty("inviterId", UservaluesModel.getLoginUserValues()
				.getUserId());
		request.addProperty("conferenceId",
				UservaluesModel.getLoginUserValues().getFkConferenceId());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		// The dotNet flag makes ksoap2 shape the request the way ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(URL2).call(SOAP_ACTION2, envelope);
		// strRes is set only when the call returns, so a failed attempt leaves it unchanged.
		strRes = envelope.getResponse().toString();
	}

	@Override
	protected void onPostExecute(Void b) {
		try {
			super.onPostExecute(b);
			dlg.dismiss();
			// strRes is the reply text. It is shown as a toast and then passed unchanged to the
			// listener; if every attempt failed it is null, no toast shows and the listener gets null.
			if (strRes != null)
				Utils.showToast(context, strRes.toString());
			if (listener != null) {
				listener.onComplete(strRes);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
