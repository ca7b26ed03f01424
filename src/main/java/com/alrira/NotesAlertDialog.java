/*
 * Shows a full-screen dialog for writing a new note or editing an existing one, then saves it with
 * a ManageNotes SOAP call in a background task. The constructor fixes the target id and note type;
 * showAlertForAddNotes decides add or update from the note id and, when Add or Update is pressed
 * with non-blank text and a connection, starts AddorUpdateNoteByTypeTask. The task retries on
 * socket errors, toasts the server reply and records a NotesAdded or NotesUpdated tracking event.
 */
package com.alrira;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NotesAlertDialog {

	private Context context;
	/**
	 * targetId must hold an integer, since manageNotes parses it; statusType is sent unchanged as
	 * the note type.
	 */
	private String targetId, statusType, returnString;
	private static final String NAMESPACE4 = "http://tempuri.org/";
	private static final String URL4 = "https://mservices.example/NotesService.asmx?wsdl";
	private static final String METHOD_NAME4 = "ManageNotes";
	private static final String SOAP_ACTION4 = "http://tempuri.org/ManageNotes";

	public NotesAlertDialog(Context context, String targetId, String statusType) {
		this.targetId = targetId;
		this.statusType = statusType;
		this.context = context;
	}

	/**
	 * noteId must not be null: "0" or blank opens an empty Add form, any other value fills the box
	 * with message and labels the button Update.
	 */
	String showAlertForAddNotes(final String noteId, final String message) {
		final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.jujamatitle);
		txtTitle.setText("Add Note");
		((TextView) dialog.findViewById(R.id.notehint)).setText(R.string.notes_personal_use_text_general);
		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		InputMethodManager inputMgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(notesText, 0);

		Button update = (Button) dialog.findViewById((R.id.update));
		if (!noteId.trim().equals("0") && !noteId.trim().equals("")) {
			update.setText("Update");
			notesText.setText(message);
		}
		else {
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("Add");
		}
		update.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The same add-or-update test as above, repeated inside the click handler; empty
				// or whitespace-only text only shows a toast and keeps the dialog open.
				if (!noteId.trim().equals("0") && !noteId.trim().equals("")) {
					if (notesText.getText().toString().trim().length() > 0) {
						InputMethodManager inputMgr = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						if (NetworkCheck.CheckNetwork(context))
							new AddorUpdateNoteByTypeTask(noteId, notesText
									.getText().toString().trim()).execute();
						else
							Utils.showToast(
									context,
									R.string.networkmessage);
						// The dialog closes whether or not the task was started, so with no
						// connection the typed text is not kept.
						dialog.dismiss();
					} else
						Utils.showToast(context, "Add text to update.");
				} else {
					if (notesText.getText().toString().trim().length() > 0) {
						InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
						if (NetworkCheck.CheckNetwork(context))
							new AddorUpdateNoteByTypeTask("0", notesText
									.getText().toString().trim()).execute();
						else
							Utils.showToast(
									context,
									R.string.networkmessage);
						dialog.dismiss();
					} else
						Utils.showToast(context, "Enter note to add.");
				}
			}
		});
		ImageView left = (ImageView) dialog
				.findViewById(R.id.homeButton);
		left.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager inputMgr = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById((R.id.cancel));
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputMgr = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		CustomFont cf = new CustomFont();
		cf.overrideFonts(dialog.findViewById(android.R.id.content));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);
		// Stretches the dialog to fill the screen in both directions.
		dialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		return returnString;
	}

	/**
	 * One save per execute; the progress dialog is shown in onPreExecute and dismissed in
	 * onPostExecute on the UI thread.
	 */
	private class AddorUpdateNoteByTypeTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String noteId, strRes = "";
		/**
		 * Stays false unless a call reaches the end of manageNotes, so any failure shows the retry
		 * toast.
		 */
		boolean saved;
		String notetext;

		public AddorUpdateNoteByTypeTask(String noteid, String notetext) {
			this.noteId = noteid;
			this.notetext = notetext;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(context);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				// Any other exception is printed and stops the retries; the fourth call catches
				// every exception.
				manageNotes();
			} catch (SocketException e) {
				try {
					manageNotes();
				} catch (SocketException e2) {
					try {
						manageNotes();
					} catch (SocketException e3) {
						try {
							manageNotes();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void manageNotes() throws Exception {
			SoapObject request = new SoapObject(
					NAMESPACE4, METHOD_NAME4);
			// A non-numeric noteId or targetId throws NumberFormatException here, which is not a
			// SocketException, so there is no retry and saved stays false.
			request.addProperty("noteID", Integer.parseInt(noteId));
			request.addProperty("targetID",
					Integer.parseInt(targetId));
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("note", notetext);
			request.addProperty("type", statusType);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL4);
			androidHttpTransport.call(SOAP_ACTION4, envelope);
			Object result = envelope.getResponse();
			// A null response would throw here before saved is set, so it counts as a failure.
			strRes = result.toString();
			saved = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			if (!saved) {
				Utils.showToast(context, "Unable to save note. Please try again.");
				return;
			}
			Utils.showToast(context, strRes);
			// Update calls pass the real id, so only the add path, which passes "0", records
			// NotesAdded.
			if (noteId.equals("0"))
				new TrackDetails(context, "NotesAdded");
				
			else
				new TrackDetails(context, "NotesUpdated");
			
		}
	}
}
