/*
 * Sends an action on a QR code record, given by id and action type, to the ManagePersonQRCode SOAP
 * operation, with no progress UI. doInBackground calls serviceCallInsertToken up to four times on
 * socket failures, the reply string is kept in strRes, and onPostExecute passes it to the listener
 * on the UI thread.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.alrira.AlriraMain;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManagePersonQRCodeTask extends AsyncTask<Void, Void, Void> {

	private final String METHOD_NAME = "ManagePersonQRCode";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "https://mservices.eventhub.example/Peopleservice.asmx?wsdl";
	private final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

	private Context context;
	private String qrValues, title, id, type, strRes;
	private AsyncDoneListener listener;

	public ManagePersonQRCodeTask(Context context, String qrValues,
			String type, String title, String id, AsyncDoneListener listener) {
		super();
		this.context = context;
		this.title = title;
		this.qrValues = qrValues;
		this.type = type;
		this.id = id;
		this.listener = listener;

	}

	@Override
	protected Void doInBackground(Void... params) {
		// A SocketException leads to another call, up to four calls in all. Any other exception is
		// printed and stops the attempts.
		try {
			serviceCallInsertToken();
		} catch (SocketException e) {
			try {
				serviceCallInsertToken();
			} catch (SocketException e1) {
				try {
					serviceCallInsertToken();
				} catch (SocketException e12) {
					try {
						serviceCallInsertToken();
					} catch (Exception e13) {

						e13.printStackTrace();
					}

				} catch (Exception e12) {

					e12.printStackTrace();
				}

			} catch (Exception e1) {

				e1.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	void serviceCallInsertToken() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("Id", id);
		request.addProperty("actionType", type);
		// The comparison is case-sensitive. Only exactly "INSERT" adds the QR value and title;
		// every other action type sends just the id and type.
		if (type.equals("INSERT")) {
			request.addProperty("QRCodeValue", qrValues);
			request.addProperty("title", title);
		}
		// Without a logged-in user, personId is sent as 0 and the conference id comes from
		// AlriraMain instead.
		if (UservaluesModel.getLoginUserValues() != null) {
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		}else{
			request.addProperty("personId", 0);
			request.addProperty("conferenceId", AlriraMain.mConferenceId);
		}
			
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION, envelope);

		// getResponse() yields the first value of the reply body, and its string form becomes
		// strRes.
		strRes = envelope.getResponse().toString();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// The listener call is not wrapped in a try. It receives null when no attempt reached the
		// response.
		listener.onComplete(strRes);

	}
}
