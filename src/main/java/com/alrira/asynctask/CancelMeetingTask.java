/*
 * Cancels one meeting invitation through the meeting web service on a background thread and passes
 * the service's reply text to an AsyncDoneListener. onPreExecute shows a non-cancelable progress
 * dialog, and doInBackground runs cancelMeeting with up to four attempts. onPostExecute dismisses
 * the dialog and delivers strRes. strRes is the only state carried from the worker thread to the
 * UI thread, and it stays null when every attempt fails.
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

public class CancelMeetingTask extends AsyncTask<Void, Void, Void>
{

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_MEETINGSERVICE = "https://mservices.eventapp.example/MeetingService.asmx?wsdl";
	ProgressDialog dlg;
	Context context;
	AsyncDoneListener listener;
	/**
	 * strRes holds the string form of the service response and is set only by a successful
	 * cancelMeeting.
	 */
	String meetingInvitationId,meetingid,strRes;
	private static final String METHOD_NAME1 = "CancelMeeting";
	boolean isCancelledByOrganizer;
	
	
	public CancelMeetingTask(Context c,boolean isCancelledByOrganizer,String meetInviteId,String meetingid,AsyncDoneListener listener) {
		this.context=c;
		this.isCancelledByOrganizer=isCancelledByOrganizer;
		this.meetingid=meetingid;
		this.meetingInvitationId=meetInviteId;
		this.listener=listener;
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
	protected Void doInBackground(Void... arg0) {
		// Retries only on SocketException, with at most four calls; any other exception ends the
		// task at once and is only printed.
		try
		{
			cancelMeeting();
		}
		catch(SocketException e)
		{
			try
			{
				cancelMeeting();
			}
			catch(SocketException e2)
			{
				try
				{
					cancelMeeting();
				}
				catch(SocketException e3)
				{
					try
					{
						cancelMeeting();
					}
					catch(Exception e4)
					{
						e4.printStackTrace();
					}
				}
				catch(Exception e3)
				{
					e3.printStackTrace();
				}
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	void cancelMeeting() throws Exception
	{
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME1);
		// Conference and user ids come from the logged-in user's values. meetingInvitationId and
		// meetingid must be numeric strings, or Integer.valueOf throws NumberFormatException,
		// which is not retried.
		request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("meetingInvitationId",Integer.valueOf(meetingInvitationId));
		request.addProperty("meetingId",Integer.valueOf(meetingid));
		request.addProperty("isCancelledByOrganizer",isCancelledByOrganizer);
		// The reason is always sent empty.
		request.addProperty("reason","");
		request.addProperty("CurrentUserId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEETINGSERVICE);
		// The SOAP action is the namespace followed by the method name.
		androidHttpTransport.call(NAMESPACE+METHOD_NAME1, envelope);
		Object result=envelope.getResponse();
		strRes=result.toString();
	}
	
	@Override
	protected void onPostExecute(Void b) {
		// The dialog is always created in onPreExecute, so it can be dismissed before the listener
		// call; strRes may be null here.
		dlg.dismiss();
		try
		{
			listener.onComplete(strRes);
		}
		catch(Exception e)
		{
			// Any exception thrown while calling the listener, including a missing listener, is
			// turned into this toast.
			Utils.showToast(context,"Error in retrieving.");
		}
	}
	
	
	
	

}
