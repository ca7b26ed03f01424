/*
 * Checks the logged-in user into an agenda session by calling the InsertAgendaCheckInTime SOAP
 * operation off the main thread. onPreExecute shows a blocking progress dialog, doInBackground
 * runs callServiceForCheckIn with retries, and onPostExecute closes the dialog and toasts the
 * server's reply. The reply moves from the worker thread to the UI thread through the strRes
 * field, because the task's result type is Void.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This background task is to check in a persons agenda preference sesison
 */

public class InsertAgendaCheckInTimeTask extends AsyncTask<Void, Void, Void>{

	ProgressDialog dlg;
	String sessionId;
	/**
	 * Holds the server reply written by callServiceForCheckIn; it keeps its initial value when no
	 * attempt succeeds.
	 */
	String strRes = "";
	private Context ctx;
	private static final String METHOD_NAME15 = "InsertAgendaCheckInTime";
	
	private static final String AGENDA_SERVICE_URL = "https://services.example/AgendaService.asmx?wsdl";
	
	
	/**
	 * Constructor
	 * @param ctx
	 * @param sessionId
	 */
	
	public InsertAgendaCheckInTimeTask(Context ctx,String sessionId){
		
		this.ctx = ctx;
		this.sessionId = sessionId;
	}

	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		
		dlg = new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch closes the dialog, so only onPostExecute
		// dismisses it.
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");		
		dlg.show();
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));
		
	}
	

	@Override
	protected Void doInBackground(Void... params) {

		// Makes up to four attempts, and only a SocketException leads to another call; any other
		// exception is printed and ends the retries. For example, a SocketException on the first
		// call and success on the second leaves strRes set by the second call.
		try {
			callServiceForCheckIn();

		} catch (SocketException e) {
			try {
				callServiceForCheckIn();
			} catch (SocketException e2) {
				try {
					callServiceForCheckIn();
				} catch (SocketException e3) {
					try {
						callServiceForCheckIn();
					} catch (Exception e4) {
						e4.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}

	void callServiceForCheckIn() throws Exception
	{
		SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME15);
		// Both ids are sent as Integer, so a non-numeric sessionId or user id throws
		// NumberFormatException, which is not a SocketException and is not retried.
		request.addProperty("eventId",Integer.valueOf(sessionId));
		request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(AGENDA_SERVICE_URL);
		androidHttpTransport.call("http://tempuri.org/"+METHOD_NAME15, envelope);
		
		// A null response would throw on toString; doInBackground catches that and does not retry.
		Object result = envelope.getResponse();
		strRes = result.toString();

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		
		dlg.dismiss();
		try{
			Utils.showToast(ctx, strRes);
		}catch(Exception e){
			e.printStackTrace();
			Utils.showToast(ctx, "Error in retrieving.");
		}
		
		
	}

	
	
}
