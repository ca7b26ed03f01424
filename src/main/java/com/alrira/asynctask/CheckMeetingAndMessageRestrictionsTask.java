/*
 * Asks the login service how many meetings and messages the logged-in user may still use, stores
 * the counts in the user's AppSettings_Bo, and reports the service's return message to an
 * AsyncDoneListener. onPreExecute shows a progress dialog, and doInBackground runs manageNote with
 * up to four attempts. onPostExecute dismisses the dialog and calls the listener. The counts are
 * written to the shared user values on the worker thread, while strRes carries the message across;
 * an empty message means the counts were updated.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.AppSettings_Bo;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CheckMeetingAndMessageRestrictionsTask extends AsyncTask<Void, Void, Void>
{
	private static final String URL4 = "https://mservices.eventapp.example/LoginService.asmx?wsdl";
	private static final String NAMESPACE4 = "http://tempuri.org/";
	private static final String METHOD_NAME4 = "CheckMeetingAndMessageRestrictions";
	private static final String SOAP_ACTION4 = "http://tempuri.org/CheckMeetingAndMessageRestrictions";
	private Context context;
	private AsyncDoneListener listener;
	private String type,strRes;
	private ProgressDialog dlg;
	
	public CheckMeetingAndMessageRestrictionsTask(Context c,String type,AsyncDoneListener listener)
	{
		this.type=type;
		this.context=c;
		this.listener=listener;
	}
	
	@Override
	protected void onPreExecute() {
		// setCancelable is not called, so the back key can dismiss this dialog while the request
		// keeps running.
		dlg = new ProgressDialog(context);
		dlg.setMessage("Please wait....");
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		// Only a SocketException leads to another attempt, with four attempts at most.
		try
		{
			manageNote();
		}
		catch(SocketException e)
		{
			try
			{
				manageNote();
			}
			catch(SocketException e2)
			{
				try
				{
					manageNote();
				}
				catch(SocketException e3)
				{
					try
					{
						manageNote();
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
	
	void manageNote() throws Exception
	{
		SoapObject Requestobject = new SoapObject(NAMESPACE4, METHOD_NAME4);
		// The ids are passed as the user values return them, without int conversion, and type is
		// forwarded as given.
		Requestobject.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId());
		Requestobject.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
		Requestobject.addProperty("type",type);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Requestobject);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL4);
		androidHttpTransport.call(SOAP_ACTION4, envelope);
		SoapObject resultobject = (SoapObject) envelope.bodyIn;
		// returnMessage carries an error text from the service. After trimming, an empty value is
		// taken as success and the counts are parsed.
		strRes=resultobject.getPrimitivePropertySafelyAsString("returnMessage");
		
		strRes=strRes.trim();
		if(strRes.length()==0)
		{
			AppSettings_Bo appsettings = UservaluesModel.getLoginUserValues().getAppSettings();
			SoapObject objChild = (SoapObject) resultobject.getProperty("CheckMeetingAndMessageRestrictionsResult");
			// The restriction rows sit under NewDataSet in the result's second child, and only the
			// first row is read.
			SoapObject rObjChild2 = (SoapObject) objChild.getProperty(1);
			SoapObject rObjChild3 = (SoapObject) rObjChild2.getProperty("NewDataSet");
			SoapObject objChild4 = (SoapObject) rObjChild3.getProperty(0);
			// A blank count becomes 0; otherwise the trimmed text is parsed. For example, " 5 "
			// sets 5, while a non-numeric value throws NumberFormatException, which aborts the
			// update without a retry.
			if(objChild4.getPrimitivePropertySafelyAsString("RemainingMeetings").trim().length()>0)
			{
				appsettings.setRemainMeetings(Integer.parseInt(objChild4.getPrimitivePropertySafelyAsString("RemainingMeetings").trim()));
			}
			else {
				appsettings.setRemainMeetings(0);
			}
			
			if(objChild4.getPrimitivePropertySafelyAsString("RemainingMessages").trim().length()>0)
			{
				appsettings.setRemainMessages(Integer.parseInt(objChild4.getPrimitivePropertySafelyAsString("RemainingMessages").trim()));
			}
			else {
				appsettings.setRemainMessages(0);
			}
			// The modified settings object is stored back on the login user values.
			UservaluesModel.getLoginUserValues().setAppSettings(appsettings);
		}
		
	}
	
	protected void onPostExecute(Void b) {
		try 
		{
			super.onPostExecute(b);
			// strRes is the trimmed message, or null if no attempt got that far; exceptions from
			// dismissing the dialog or from the listener are only printed.
			dlg.dismiss();
			if(listener!=null)
			{
				listener.onComplete(strRes);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	};

}
