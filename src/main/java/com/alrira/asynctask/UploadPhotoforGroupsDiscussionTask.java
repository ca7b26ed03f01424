/*
 * Uploads a photo, its thumbnail and a caption to a group discussion through a SOAP service, then
 * shows the service's reply and, once the user confirms, reopens the group discussion screen.
 * onPreExecute shows a non-cancelable progress dialog. doInBackground runs the upload with retries
 * on socket errors and keeps the reply in strRes. onPostExecute dismisses the dialog and shows
 * either the reply in an alert or an error toast. The conference and person ids come from the
 * logged-in user when the call is made, and the group id and file details come from the
 * constructor.
 */
package com.alrira.asynctask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.GroupDiscussions;
import com.alrira.TrackDetails;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadPhotoforGroupsDiscussionTask extends
		AsyncTask<Void, Void, Void> {

	private static final String URL1 = "https://mservices.vendor.example/GroupService.asmx?wsdl";
	private static final String NAMESPACE1 = "http://tempuri.org/";
	private static final String METHOD_NAME1 = "UploadPhoto";
	private static final String SOAP_ACTION1 = "http://tempuri.org/UploadPhoto";

	private ProgressDialog dlg;
	private byte[] originalphotoData, thumbnailData;
	private String imageExtension;
	private Context ctx;
	private String strRes, fileName, caption, groupId;

	private SoapSerializationEnvelope envelope;
	private SoapObject request;
	private HttpTransportSE androidHttpTransport;

	public UploadPhotoforGroupsDiscussionTask(Context ctx, String groupId,
			String imageExtension, byte[] originalphotoData,
			byte[] thumbnailData, String fileName, String caption) {

		this.ctx = ctx;
		this.imageExtension = imageExtension;
		this.originalphotoData = originalphotoData;
		this.thumbnailData = thumbnailData;
		this.fileName = fileName;
		this.caption = caption;
		this.groupId = groupId;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retries the call up to three more times on socket errors
		try {
			// Only a SocketException leads to another attempt, for at most four calls. Any other
			// exception is printed and leaves strRes null, which onPostExecute reports as an
			// error.
			serviceCallForUploadgrpDiscussionPhoto();
		} catch (SocketException e) {
			try {
				serviceCallForUploadgrpDiscussionPhoto();
			} catch (SocketException e1) {
				try {
					serviceCallForUploadgrpDiscussionPhoto();
				} catch (SocketException e2) {
					try {
						serviceCallForUploadgrpDiscussionPhoto();
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This block runs once after all attempts. Each attempt builds these objects anew, so
			// clearing them here does not affect a retry.
			if (androidHttpTransport != null) {
				androidHttpTransport = null;
			}
			if (envelope != null) {
				envelope = null;
			}
			if (request != null) {
				request = null;
			}
		}
		return null;
	}

	void serviceCallForUploadgrpDiscussionPhoto() throws Exception {
		request = new SoapObject(NAMESPACE1, METHOD_NAME1);
		request.addProperty("FileExtension", imageExtension);
		request.addProperty("FileName", fileName);
		request.addProperty("originalImage", originalphotoData);
		request.addProperty("thumbnailImage", thumbnailData);
		// ConferenceID and PersonID are sent as Integer values, while GroupId is sent as the
		// string given to the constructor.
		request.addProperty("ConferenceID", Integer.valueOf(UservaluesModel
				.getLoginUserValues().getFkConferenceId()));
		request.addProperty("PersonID", Integer.valueOf(UservaluesModel.getLoginUserValues()
				.getUserId()));
		request.addProperty("GroupId", groupId);
		request.addProperty("caption", caption);
		envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		// MarshalBase64 lets ksoap2 write the two image byte arrays as base64 text.
		new MarshalBase64().register(envelope);
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		androidHttpTransport = new HttpTransportSE(URL1);
		androidHttpTransport.call(SOAP_ACTION1, envelope);

		Object result = envelope.getResponse();
		// strRes is set only once a response has come back, and the reply text is shown to the
		// user unchanged.
		strRes = result.toString();
	}

	@Override
	protected void onPostExecute(Void b) {
		try {
			
			dlg.dismiss();
			// A null or empty reply is treated as a failed upload.
			if (strRes != null && !strRes.equals("")) {
				new TrackDetails(ctx, "photoUploded");

				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setMessage(strRes);
				// Navigation waits for the OK tap. The static GroupDiscussions state is cleared
				// and the selection reset before the screen is opened again.
				alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						GroupDiscussions.clearAllValues();
						GroupDiscussions.selectedPosition = 0;
						ctx.startActivity(new Intent(ctx,
								GroupDiscussions.class));
					}
				});
				// The alert appears only after the progress dialog has been dismissed above, so
				// the two never overlap.
				alert.show();
			} else {
				Utils.showToast(ctx, "Error while uploading image.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
