/*
 * Shows the chosen file's name and asks for a title. Upload closes the dialog and starts an
 * UploadTask, while Cancel only closes it. The task shows a progress dialog that cannot be
 * cancelled, then on a background thread sends one SOAP UploadDocument call. That call carries the
 * logged-in user's id and conference id, the file details, the trimmed title and the file bytes
 * encoded as Base64. Back on the UI thread, a non-empty reply is shown as a toast and handed to
 * the listener; an empty or failed call shows an error toast and the listener is not called.
 */
package com.alrira.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alrira.CustomFont;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks for a title for the chosen file and uploads it, for uploadFor ("jams" for the documents,
 * "groupdiscussion" for the group id). The listener gets the server's reply.
 */
public class UploadDocumentDialog extends Dialog {

	private static final String URL = "https://mservices.docs-host.example/DocumentService.asmx?wsdl";
	/**
	 * Used both as the SOAP operation name and, joined to the namespace, as the SOAPAction header,
	 * so the two stay in step.
	 */
	private static final String METHOD_NAME = "UploadDocument";

	/**
	 * Builds the views only; nothing is sent until Upload is tapped, and the bytes are held by the
	 * click handler until then.
	 */
	public UploadDocumentDialog(final Context context, final String uploadFor, final String id,
			final String fileName, final String fileExtension, final long fileSize, final byte[] bytes,
			final AsyncDoneListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_document_dialog);
		((TextView) findViewById(R.id.filename)).setText(fileName);
		// Read only at the moment Upload is tapped, then trimmed, so "  Notes " is sent as
		// "Notes"; an empty title is still sent.
		final EditText title = (EditText) findViewById(R.id.title);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the task starts; the task holds the context and
				// its own copies of the values, not the dialog, so the upload goes on after the
				// dialog is gone.
				dismiss();
				new UploadTask(context, uploadFor, id, fileName, fileExtension, fileSize, bytes,
						title.getText().toString().trim(), listener).execute();
			}
		});
		new CustomFont().overrideFonts(findViewById(android.R.id.content));
	}

	/**
	 * Static, so the task keeps no reference to the dialog.
	 */
	private static class UploadTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		/**
		 * strRes stays null if the call throws, and onPostExecute treats null the same as an empty
		 * reply.
		 */
		private String uploadFor, id, fileName, fileExtension, title, strRes;
		private long fileSize;
		private byte[] bytes;
		private AsyncDoneListener listener;
		private ProgressDialog dlg;

		UploadTask(Context context, String uploadFor, String id, String fileName, String fileExtension,
				long fileSize, byte[] bytes, String title, AsyncDoneListener listener) {
			this.context = context;
			this.uploadFor = uploadFor;
			this.id = id;
			this.fileName = fileName;
			this.fileExtension = fileExtension;
			this.fileSize = fileSize;
			this.bytes = bytes;
			this.title = title;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(context);
			// Not cancellable, so the screen stays blocked until onPostExecute dismisses the
			// dialog.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
				// Both ids are read from the login values at send time, on the background thread.
				request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
				request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("uploadFor", uploadFor);
				request.addProperty("id", id);
				request.addProperty("fileName", fileName);
				request.addProperty("fileExtension", fileExtension);
				// Sent as decimal text; for example, a size of 2048 becomes "2048".
				request.addProperty("fileSize", String.valueOf(fileSize));
				request.addProperty("title", title);
				// A byte array needs the MarshalBase64 registration below to be written into the
				// envelope as Base64.
				request.addProperty("document", bytes);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				new MarshalBase64().register(envelope);
				// Selects ksoap2's .NET serialization style, which matches the .asmx service.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				new HttpTransportSE(URL).call("http://tempuri.org/" + METHOD_NAME, envelope);
				// A null response would throw here, which the catch turns into the null strRes
				// failure path.
				strRes = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			// Only a non-empty reply reaches the listener, and the same text is also shown as a
			// toast.
			if (strRes != null && strRes.length() > 0) {
				Utils.showToast(context, strRes);
				listener.onComplete(strRes);
			} else
				Utils.showToast(context, "Error while uploading document.");
		}
	}
}
