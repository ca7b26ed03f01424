/*
 * Deletes a document by id through the document web service on a background thread and reports the
 * reply text to an AsyncDoneListener. onPreExecute shows a non-cancelable dialog. doInBackground
 * calls cancelMeeting, which here sends the DeleteDocumentById request, with up to four attempts.
 * onPostExecute dismisses the dialog and passes strRes on.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DeleteDocumentByIdTask extends AsyncTask<Void, Void, Void>
{

	private static final String URL = "https://mservices.eventapp.example/DocumentService.asmx?wsdl";
	ProgressDialog dlg;
	Context context;
	AsyncDoneListener listener;
	/**
	 * strRes remains null unless a call gets a response.
	 */
	String docid,strRes;
	private static final String METHOD_NAME = "DeleteDocumentById";
	private static final String NAMESPACE="http://tempuri.org/";

	public DeleteDocumentByIdTask(Context c,String mdocid,AsyncDoneListener listener) {
		this.context=c;
		this.docid=mdocid;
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
		// Retries happen only after a SocketException, for four calls at most; other failures are
		// printed and end the task.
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
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		// The id is sent as the string it was given, with no numeric conversion.
		request.addProperty("documentId", docid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		// The SOAP action is the namespace plus the method name.
		androidHttpTransport.call(NAMESPACE+METHOD_NAME, envelope);
		Object result=envelope.getResponse();
		strRes=result.toString();
	}

	@Override
	protected void onPostExecute(Void b) {
		dlg.dismiss();
		try
		{
			listener.onComplete(strRes);
		}
		catch(Exception e)
		{
			// Shown when calling the listener throws, including when no listener was given.
			Utils.showToast(context,"Error while deleting.");
		}
	}


}
