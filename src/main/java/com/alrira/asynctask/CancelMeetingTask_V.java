/*
 * Cancels a virtual meeting request on a background thread by sending its id with the status
 * Cancelled to the meeting web service, then hands the reply text to an AsyncDoneListener.
 * onPreExecute shows a non-cancelable dialog, and doInBackground makes up to four attempts at
 * cancelMeeting. onPostExecute dismisses the dialog and calls the listener. strRes carries the
 * result between the two threads.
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

public class CancelMeetingTask_V extends AsyncTask<Void, Void, Void>
{

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_MEETINGSERVICE = "https://mservices.eventapp.example/MeetingService.asmx?wsdl";
	ProgressDialog dlg;
	Context context;
	AsyncDoneListener listener;
	/**
	 * strRes stays null unless a call returns a response.
	 */
	String meetingid,strRes;
	private static final String METHOD_NAME4_v = "CancelVirtualMeetingRequest";


	
	
	public CancelMeetingTask_V(Context c,String meetingid,AsyncDoneListener listener) {
		this.context=c;
		this.meetingid=meetingid;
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
		// A further attempt follows only a SocketException; four SocketExceptions in a row, or any
		// other exception, leave strRes null.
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
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME4_v);
		// meetingid must parse as an int; a NumberFormatException is not retried.
		request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("virtualMeetingId",Integer.valueOf(meetingid));
		// The status string is what marks the request as cancelled. The parameter names here,
		// including the lower-case currentUserId, differ from those of the CancelMeeting call.
		request.addProperty("status","Cancelled");
		request.addProperty("currentUserId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MEETINGSERVICE);
		androidHttpTransport.call(NAMESPACE+METHOD_NAME4_v, envelope);
		Object result=envelope.getResponse();
		strRes=result.toString();
	}
	
	@Override
	protected void onPostExecute(Void b) {
		dlg.dismiss();
		try
		{
			// A null strRes is passed through unchanged; exceptions raised while calling the
			// listener become a toast.
			listener.onComplete(strRes);
		}
		catch(Exception e)
		{
			Utils.showToast(context,"Error in retrieving.");
		}
	}
	
	
	
	
	

}
