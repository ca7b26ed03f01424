/*
 * Loads the signed-in user's business cards for their conference from a SOAP service and passes
 * them to a BusinessCardsListener. onPreExecute shows a blocking progress dialog; doInBackground
 * runs serviceCallForBusinessCards with retries, which rebuilds mbusinesscards from the response
 * rows; onPostExecute dismisses the dialog and either shows a toast or calls the listener. The
 * list is filled on the background thread and read in onPostExecute only after doInBackground
 * returns.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.bo.Businesscard_BO;
import com.alrira.listener.BusinessCardsListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAllBusinessCardsByPersonIdTask extends AsyncTask<Void, Void, Void>{
	private static final String METHOD_NAME = "GetAllBusinessCardsByPersonId";
	private static final String URL = "https://services.eventhub.example/BusinessCardService.asmx?wsdl"; 
	
	/**
	 * Not cancelable, so it stays up until onPostExecute dismisses it.
	 */
	ProgressDialog dlg;
	Context context;
	private boolean timeOut = false;
	private boolean failed = false;
	/**
	 * Handed to the listener directly, so the listener receives this task's own list object.
	 */
	private ArrayList<Businesscard_BO> mbusinesscards = new ArrayList<Businesscard_BO>();

	/**
	 * May be null; onPostExecute then only closes the dialog.
	 */
	BusinessCardsListener listener;
	public GetAllBusinessCardsByPersonIdTask(Context context, BusinessCardsListener listener) {
		this.context=context;
		this.listener=listener;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait...");
		dlg.show();

		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Up to four attempts, retried only on SocketException. A SocketTimeoutException stops the
		// retries and leads to a toast instead of the listener. Any other exception is printed
		// and also leads to the toast instead of the listener.
		try {
			timeOut = false;
			serviceCallForBusinessCards();
		} catch (SocketException e) {
			try {
				timeOut = false;
				serviceCallForBusinessCards();
			} catch (SocketException e1) {
				try {
					timeOut = false;
					serviceCallForBusinessCards();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCallForBusinessCards();
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					} catch (Exception e3) {
						failed = true;
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					failed = true;
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e1) {
				timeOut = true;
			} catch (Exception e1) {
				failed = true;
				e1.printStackTrace();
			}
		} catch (SocketTimeoutException e) {
			timeOut = true;
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
		
		
		return null;

	}

	void serviceCallForBusinessCards()throws Exception {

		  SoapObject soapObject = new SoapObject("http://tempuri.org/",
		  METHOD_NAME);
		  // Both ids come from UservaluesModel's login values, so a user must be signed in before
		  // this task runs.
		  soapObject.addProperty("conferenceId",
		  UservaluesModel.getLoginUserValues() .getFkConferenceId());
		  soapObject.addProperty("personId",
		  UservaluesModel.getLoginUserValues().getUserId());
		  
		  // A SOAP 1.1 envelope with .NET encoding, sent with the method's action under the
		  // tempuri.org namespace.
		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		  
		  envelope.setOutputSoapObject(soapObject); envelope.dotNet = true;
		  HttpTransportSE trans = new HttpTransportSE(URL); trans.call(
		  "http://tempuri.org/" + METHOD_NAME, envelope); SoapObject result =
		  (SoapObject) envelope.bodyIn; SoapObject object =(SoapObject) result.getProperty(METHOD_NAME + "Result"); 
		  // Cleared after the network call returns and before parsing, so a later attempt does not
		  // append to rows parsed by an earlier one.
		  mbusinesscards.clear();
		  
		  // The rows are read from the second part of the Result element, under its NewDataSet
		  // child.
		  if (object.getPropertyCount() > 0) { SoapObject resultObj =
		  (SoapObject) object.getProperty(1);
		  // No cards come as a diffgram without a NewDataSet.
		  if (!resultObj.hasProperty("NewDataSet"))
			  return;
		  SoapObject newdatasetobj =(SoapObject) resultObj .getProperty("NewDataSet");
			
			// Each child of NewDataSet becomes one card; for example, three children give three
			// Businesscard_BO entries in the same order.
			for (int i = 0; i < newdatasetobj.getPropertyCount(); i++) {
				
				SoapObject businessDetails=(SoapObject) newdatasetobj.getProperty(i);
		  
		  Businesscard_BO businesscard = new Businesscard_BO();
		  
		  businesscard.setBusinessCardId(businessDetails.
		  getPrimitivePropertySafelyAsString("Id"));
		  businesscard.setCardTitle(businessDetails.
		  getPrimitivePropertySafelyAsString("CardTitle"));
		  businesscard.setPersonId(businessDetails.
		  getPrimitivePropertySafelyAsString("PersonId"));
		  businesscard.setConferenceId(businessDetails.
		  getPrimitivePropertySafelyAsString("ConferenceId"));
		  businesscard.setFirstName(businessDetails.
		  getPrimitivePropertySafelyAsString("FirstName"));
		  businesscard.setLastName(businessDetails.
		  getPrimitivePropertySafelyAsString("LastName"));
		  businesscard.setJobTitle(businessDetails.
		  getPrimitivePropertySafelyAsString("JobTitle"));
		  businesscard.setCompanyName(businessDetails.
		  getPrimitivePropertySafelyAsString("CompanyName"));
		  businesscard.setPhoto(businessDetails.
		  getPrimitivePropertySafelyAsString("Photo"));
		  businesscard.setAddress(businessDetails.
		  getPrimitivePropertySafelyAsString("Address"));
		  businesscard.setPrimaryEmail(businessDetails.
		  getPrimitivePropertySafelyAsString("PrimaryEmail"));
		  businesscard.setSecondaryEmail(businessDetails.
		  getPrimitivePropertySafelyAsString("SecondaryEmail"));
		  businesscard.setOfficePhone(businessDetails.
		  getPrimitivePropertySafelyAsString("OfficePhone"));
		  businesscard.setMobilePhone(businessDetails.
		  getPrimitivePropertySafelyAsString("MobilePhone"));
		  businesscard.setWebsite(businessDetails.
		  getPrimitivePropertySafelyAsString("Website"));
		  businesscard.setLinkedIn(businessDetails.
		  getPrimitivePropertySafelyAsString("LinkedIn"));
		  businesscard.setFacebook(businessDetails.
		  getPrimitivePropertySafelyAsString("Facebook"));
		  businesscard.setTwitter(businessDetails.
		  getPrimitivePropertySafelyAsString("Twitter"));
		  businesscard.setCreationMoment(businessDetails.
		  getPrimitivePropertySafelyAsString("CreationMoment"));
		  businesscard .setRevisionMoment(businessDetails.
		  getPrimitivePropertySafelyAsString("RevisionMoment"));
		  businesscard.setCOUNT(businessDetails.
		  getPrimitivePropertySafelyAsString("COUNT"));
		  // The response field QRCode is stored as the card's QR code URL.
		  businesscard.setQrCodeUrl(businessDetails.getPrimitivePropertySafelyAsString("QRCode"));
		  
		   mbusinesscards.add(businesscard); 
		   
		  }
		}

	}


	
	@Override
	protected void onPostExecute(Void result) {
		dlg.dismiss();
		// Timeouts and other errors both produce the slow-network message, and in both cases the
		// listener is not called.
		if(timeOut || failed){
			Utils.showToast(context, R.string.networkSlowMessage);
		}
		else if (listener != null) {
			// An empty list here means the service answered with no cards, not an error.
			listener.onComplete(mbusinesscards);
		}

	}


}
