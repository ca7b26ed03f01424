/*
 * Sends a block of calendar events to the InsertMobileCalendar SOAP operation and toasts the
 * server's reply. The constructor's second argument is posted as the calendarEventsXML property.
 * doInBackground calls serviceCallForInsert with retries and returns the reply as the task result.
 * onPostExecute receives that result on the UI thread after it closes the progress dialog.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class InsertEventsMobileCalendarTask extends AsyncTask<Void, Void, String>{

	private static final String MOBILE_CAL_URL = "https://services.example/MobileCalendarService.asmx?wsdl";
	private String responseString;
	private ProgressDialog dlg;
	private Context context;
	
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME1 = "InsertMobileCalendar";

	/**
	 * Built from the same namespace and method name that create the request object, and sent as
	 * the SOAP action of the call.
	 */
	private static final String SOAP_ACTION1 = "http://tempuri.org/"+METHOD_NAME1;

	/**
	 * result is stored as responseString and later sent unchanged as the events payload; it is
	 * input to this task, not a reply it received.
	 */
	public InsertEventsMobileCalendarTask(Context contxt, String result){
			responseString = result;
			context = contxt;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));

	}

	@Override
	protected String doInBackground(Void... arg0) {

		String iInsert = null;
		// Makes up to four attempts, and only a SocketException leads to another call; other
		// exceptions are printed and leave iInsert null. For example, three SocketExceptions
		// followed by a successful fourth call return the fourth reply.
		try {
			iInsert = serviceCallForInsert();
		} catch (SocketException e) {
			try {
				iInsert = serviceCallForInsert();
			} catch (SocketException e2) {
				try {
					iInsert = serviceCallForInsert();
				} catch (SocketException e3) {
					try {
						iInsert = serviceCallForInsert();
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

		return iInsert;
	}
	
	
	 String serviceCallForInsert() throws Exception{
		 
		SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME1);
		
		
		request1.addProperty("calendarEventsXML", responseString);
		SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope1.dotNet = true;
		envelope1.setOutputSoapObject(request1);

		HttpTransportSE androidHttpTransport1 = new HttpTransportSE(MOBILE_CAL_URL);
		androidHttpTransport1.call(SOAP_ACTION1, envelope1);

		// A null response would throw on toString; doInBackground catches that and returns null.
		Object result = envelope1.getResponse();
		return result.toString();
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		dlg.dismiss();
		// result is null when every attempt failed, so a failure toast is shown then.
		if (result != null) {
			Utils.showToast(context, result);
		} else {
			Utils.showToast(context, "Unable to insert calendar events. Please try again.");
		}

	}

}
