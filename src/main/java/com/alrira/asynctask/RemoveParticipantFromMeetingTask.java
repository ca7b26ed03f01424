/*
 * Sends a RemoveParticipantFromMeeting SOAP request for one meeting invitation off the UI thread
 * and reports the server's reply. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground then makes up to four attempts of serviceCallForDeleteNotes, which stores the
 * reply text in strRes. onPostExecute dismisses the dialog, toasts the reply and passes it to the
 * listener. The user and conference ids are read from UservaluesModel's login values at call time,
 * so login values must exist before the task runs.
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

public class RemoveParticipantFromMeetingTask extends AsyncTask<Void, Void, Void>
{
	private static final String NAMESPACE2 = "http://tempuri.org/";	
	private static final String URL2 = "https://mservices.example/MeetingService.asmx?wsdl";
	private static final String METHOD_NAME2 = "RemoveParticipantFromMeeting";
	private static final String SOAP_ACTION2 = "http://tempuri.org/RemoveParticipantFromMeeting";
		
	/**
	 * Written on the background thread and read in onPostExecute, where AsyncTask makes the
	 * background writes visible. It stays null unless an attempt gets through the whole call.
	 */
	private String strRes;
	private Context context;
	private String invitationId;
	private AsyncDoneListener listener;
	private ProgressDialog dlg;

	public RemoveParticipantFromMeetingTask(Context context,String invitationId, AsyncDoneListener listener) 
	{
		this.context = context;
		this.invitationId=invitationId;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {

		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		// Runs after show() because the dialog's content view is only built once it is shown.
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		// Retry the call up to three more times on socket errors
		try 
		{
			// An exception other than SocketException on any attempt ends the retries at once. The
			// fourth attempt only logs what it catches, even a SocketException.
			serviceCallForDeleteNotes();
		}
		catch (SocketException e) 
		{
			try 
			{
				serviceCallForDeleteNotes();
			}
			catch (SocketException e1) 
			{
				try 
				{
					serviceCallForDeleteNotes();
				}
				catch (SocketException e2) 
				{
					try 
					{
						serviceCallForDeleteNotes();
					}
					catch (Exception e3) 
					{
						e3.printStackTrace();
					}
				}
				catch (Exception e2) 
				{
					e2.printStackTrace();
				}
			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}	

	void serviceCallForDeleteNotes() throws Exception 
	{
		SoapObject request2 = null;
		SoapSerializationEnvelope envelope2=null;
		HttpTransportSE httpTransport = null;

		request2 = new SoapObject(NAMESPACE2, METHOD_NAME2);	
		// The invitation id goes out as the caller's string and is not converted to a number.
		request2.addProperty("meetingInvitationId", invitationId);
		request2.addProperty("CurrentUserId", UservaluesModel.getLoginUserValues().getUserId());
		request2.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		
	
		envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 encode the request in the form an ASP.NET web service expects.
		envelope2.dotNet = true;
		envelope2.setOutputSoapObject(request2);
		httpTransport = new HttpTransportSE(URL2);
		httpTransport.call(SOAP_ACTION2, envelope2);

		// A failure anywhere above throws out of the method before this assignment, so strRes is
		// only set by a call that completes.
		strRes = envelope2.getResponse().toString();
	}

	protected void onPostExecute(Void res) 
	{
		// If every attempt failed, strRes is null; the toast is skipped and the listener gets null.
		try 
		{			
			super.onPostExecute(res);
			dlg.dismiss();
			if (strRes != null)
			{
				Utils.showToast(context, strRes);
			}
			if (listener != null) 
			{
				listener.onComplete(strRes);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}	
}
