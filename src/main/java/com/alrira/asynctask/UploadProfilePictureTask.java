/*
 * Uploads a profile picture to a SOAP photo service off the UI thread, then pushes the returned
 * image URL into the logged-in user's state and screens. onPreExecute shows a blocking dialog.
 * doInBackground drives up to four calls of serviceCallForProfilePic. onPostExecute reads the
 * strRes and bitmap fields those calls left behind. A blank or missing result ends in an error
 * toast instead of any state update.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.HomeScreen;
import com.alrira.PeopleDescription;
import com.alrira.TrackDetails;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadProfilePictureTask extends AsyncTask<Void,Void,Void> {

	private Context ctx;
	private byte[] photoData;
	private String imageExtension;
	private ProgressDialog dlg;

	private final static String PHOTOSERVICE_URL = "https://mservices.example/photoservice.asmx?wsdl";
    private final static String METHOD_NAME = "UploadProfilePicture_V2";
    
	private SoapObject request;
	private SoapSerializationEnvelope envelope;
	private HttpTransportSE androidHttpTransport;

	private Bitmap bitmap;
	private String strRes;
	private String gameData;
	private String comingFrom;
	private AsyncDoneListener listener;
	
	/**
	 * This variant leaves the listener null, so onPostExecute skips the callback step.
	 */
	public UploadProfilePictureTask(Context _ctx,String imageExtn,byte[] photo, String comingFrom) {
		
		ctx=_ctx;
		imageExtension=imageExtn;
		photoData=photo;
		this.comingFrom=comingFrom;
		listener=null;
	}
	
	
	public UploadProfilePictureTask(Context _ctx,
			String imageExtn,
			byte[] photo,
			String comingFrom,
			AsyncDoneListener _listener) {
		
		ctx=_ctx;
		imageExtension=imageExtn;
		photoData=photo;
		this.comingFrom=comingFrom;
		listener=_listener;
	}


	@Override
	protected void onPreExecute() {

		// The dialog cannot be dismissed by touch or back, so it stays up until onPostExecute
		// dismisses it.
		dlg = new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont customFont=new CustomFont();
		customFont.overrideFonts(dlg.findViewById(android.R.id.content));
	}


	@Override
	protected Void doInBackground(Void... params) {
		// retry the upload up to three more times on socket errors
		try {
			// Only a SocketException moves on to the next attempt. Any other exception is printed
			// and stops the retries, leaving strRes as the last attempt set it.
			serviceCallForProfilePic();
		} catch (SocketException e1) {
			try {
				serviceCallForProfilePic();
			} catch (SocketException e2) {
				try {
					serviceCallForProfilePic();
				} catch (SocketException e3) {
					try {
						serviceCallForProfilePic();
					} catch (Exception e4) {
						e4.printStackTrace();
					}
				}catch (Exception e3) {
					e3.printStackTrace();
				}
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{

			// Clearing the SOAP objects leaves strRes and bitmap alone, because onPostExecute
			// still reads them.
			if (androidHttpTransport !=null) {
				androidHttpTransport =null;
			}
			if (envelope !=null) {
				envelope=null;
			}
			if (request !=null){
				request=null;
			}
		}
		return null;
	}
	
	
	void serviceCallForProfilePic() throws Exception{ 

		// Each attempt rebuilds the request, envelope and transport from scratch.
		request = new SoapObject("http://tempuri.org/", METHOD_NAME);

		request.addProperty("fileExtension", imageExtension);
		request.addProperty("data", photoData);
		request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("actionType","add");
		request.addProperty("oldPath", UservaluesModel.getLoginUserValues().getUserImageUrl().trim());

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// MarshalBase64 lets the byte array in the data property be written as base64 text. dotNet
		// makes ksoap2 format the call the way .NET web services read it.
		new MarshalBase64().register(envelope); 
		envelope.encodingStyle = SoapEnvelope.ENC;
		envelope.dotNet        = true;
		envelope.setOutputSoapObject(request);

		androidHttpTransport = new HttpTransportSE(PHOTOSERVICE_URL);
		androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);
		final SoapObject resultsray = (SoapObject) envelope.bodyIn;
		// The result is read from the method name plus Result, here UploadProfilePicture_V2Result.
		// A null or blank value skips the download below.
		strRes = resultsray.getPrimitivePropertySafelyAsString(METHOD_NAME + "Result");
		gameData = resultsray.getPrimitivePropertySafelyAsString("gamificationMessage");
		
		if (strRes != null && strRes.trim().length() > 0) {
			// Only spaces are encoded. For example, a path ending in my photo.jpg becomes
			// my%20photo.jpg.
			if (strRes.contains(" ")) {
				strRes = strRes.replace(" ", "%20");
			}

			URL url = new URL(strRes);
			// decodeStream yields null for data it cannot decode, so bitmap may stay null even
			// when the upload succeeded. The stream is closed in finally either way.
			InputStream in = url.openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		}
	}
	
	 @Override
	protected void onPostExecute(Void result) {
		 
		dlg.dismiss();
		new TrackDetails(ctx,"photoUpdated");
		// A non-blank strRes is the only success test, and the downloaded bitmap is optional.
		if (strRes != null && strRes.trim().length() > 0) {

			UservaluesModel.getLoginUserValues().setUserImageUrl(strRes);
			Utils.setImageUrlInDB(strRes,ctx);

			if (bitmap != null) {
				HomeScreen.userPhoto=bitmap;
			}

			if (HomeScreen.userImageView != null){
				HomeScreen.userImageView.setImageBitmap(HomeScreen.userPhoto);
			}


			// comingFrom must be non-null here. Both profile paths fall back to the nophoto
			// drawable when no bitmap was decoded, and only my_profile also stores the URL as the
			// photo guid.
			if (comingFrom.equals("my_profile")) {
				PeopleDescription.details_BOs.getProfile_BO().setPhotoGuid(strRes);

				if (bitmap != null) {
					PeopleDescription.userImage=bitmap;
				} else {
					PeopleDescription.userImage =BitmapFactory.decodeResource(ctx.getResources(),R.drawable.nophoto);
				}
				strRes = null;
			} else if (comingFrom.equals("my_account")) {
				if (bitmap != null) {
					PeopleDescription.userImage=bitmap;
				} else {
					PeopleDescription.userImage =BitmapFactory.decodeResource(ctx.getResources(),R.drawable.nophoto);
				}
				strRes = null;
			} else {
				strRes = null;
			}

			// Every branch above sets strRes to null first, so the listener is called with null.
			if(listener!=null){
				listener.onComplete(strRes);
			}

		}else {
			Utils.showToast(ctx,"Error while uploading Image. Please try again.");
		}
	}
}
