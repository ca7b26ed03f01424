/*
 * Sends a ManageCompanyFavorite request for one company id on behalf of the logged-in user while a
 * blocking progress dialog is up. doInBackground calls serviceCallForRemoveFav with up to four
 * attempts on socket errors, the reply lands in retrunStr, and onPostExecute dismisses the dialog
 * and passes it to the listener.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RemoveCompanyProspectsTask extends AsyncTask<Void, Void, Void>{


	private final String METHOD_NAME3 = "ManageCompanyFavorite";
	private final String NAMESPACE3 = "http://tempuri.org/";
	private final String URL3 = "https://mservices.eventhub.example/Companyservice.asmx?wsdl";
	private final String SOAP_ACTION3 = NAMESPACE3+METHOD_NAME3;
	/**
	 * Although typed as Activity, this is used only as the dialog's context.
	 */
	private Activity context;
	private ProgressDialog dlg;
	private String retrunStr, companyId;
	private AsyncDoneListener listener;

	public RemoveCompanyProspectsTask(Activity act, String cmpyId, AsyncDoneListener list){
		this.context = act;
		this.companyId = cmpyId;
		this.listener = list;
	}

	@Override
	protected void onPreExecute() {
		// The dialog cannot be cancelled by the back key or by touch, so it stays until
		// onPostExecute dismisses it.
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only a SocketException triggers another call, up to four calls in all. Any other
		// exception is printed and ends the attempts.
		try{
			serviceCallForRemoveFav();
		}catch(SocketException e){
			try {
				serviceCallForRemoveFav();
			} catch (SocketException e1) {
				try {
					serviceCallForRemoveFav();
				} catch (SocketException e12) {
					try {
						serviceCallForRemoveFav();
					} catch (Exception e13) {

						e13.printStackTrace();
					}

				} catch (Exception e12) {

					e12.printStackTrace();
				}

			} catch (Exception e1) {

				e1.printStackTrace();
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	void serviceCallForRemoveFav() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE3, METHOD_NAME3);
		request.addProperty("favoriteCompanyId", companyId);
		// Both ids come from the stored login user. With none stored, the call throws, the
		// exception is printed, and retrunStr stays null.
		request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("action",2);// 2 removes the company from favorites
		// This task always sends tagId as 0.
		request.addProperty("tagId", 0);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
		androidHttpTransport.call(SOAP_ACTION3, envelope);
		SoapObject value = (SoapObject) envelope.bodyIn;	
		// The Safely variant returns an empty string when the Result field is absent, so in that
		// case the listener receives "" rather than null.
		retrunStr = value.getPrimitivePropertySafelyAsString(METHOD_NAME3+"Result");
	}

	@Override
	protected void onPostExecute(Void b) {
		dlg.dismiss();
		try{
			// An exception from the listener is only printed; unlike the other dialog tasks, no
			// toast is shown.
			listener.onComplete(retrunStr);  
		}catch(final Exception e){
			e.printStackTrace();
		}
	}

}
