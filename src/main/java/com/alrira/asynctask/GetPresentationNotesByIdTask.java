/*
 * Fetches the logged-in user's saved note for one presentation through a SOAP call, then opens a
 * full-screen editor to add or update it. doInBackground retries the fetch and leaves the result
 * in the static nId and the instance field note. onPostExecute then opens the editor through
 * showAlertForAddNotes, but only when a listener was given. Saving goes through addOrUpdateNote,
 * which starts ManageNotesTask and passes its result on to the listener. Leaving the editor by
 * home, cancel or back runs checkAndshowSaveNotesDialog, which offers to save text that differs
 * from the fetched note. The static noteMsg and isInNtstaking let other code read the typed text
 * and whether the editor is open.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.CustomFont;
import com.alrira.NetworkCheck;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetPresentationNotesByIdTask extends AsyncTask<Void, Void, Void> {

	private AsyncDoneListener listener;
	/**
	 * note starts empty, so when the fetch fails the editor and the unsaved-changes check both
	 * work against "". oldNote holds the fetched text for that comparison.
	 */
	private String id, note = "", oldNote;
	private Context ctx;
	private static final String URL4 = "https://mservices.example/NotesService.asmx?wsdl";
	private static final String METHOD_NAME4 = "GetPresentationNotesById";
	private static final String NAMESPACE4 = "http://tempuri.org/";
	private static final String SOAP_ACTION4 = NAMESPACE4 + METHOD_NAME4;
	private ProgressDialog dlg;
	/**
	 * Mirrors the editor text on each change. It is not set from the prefilled note, because the
	 * watcher is attached after setText.
	 */
	public static String noteMsg;
	/**
	 * True while the editor is showing; each way of leaving the editor sets it back to false.
	 */
	public static boolean isInNtstaking = false;
	/**
	 * Static note id from the last successful fetch. A value of "0", blank or null means no note
	 * exists yet, so the editor runs in add mode. It is reset to "0" before each fetch, so a
	 * failed or empty fetch leaves add mode.
	 */
	public static String nId = "0";

	public GetPresentationNotesByIdTask(Context ctx, String id,
			AsyncDoneListener listener) {
		this.ctx = ctx;
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(ctx);
		dlg.setMessage("Please wait....");
		dlg.show();
		CustomFont cf = new CustomFont();
		cf.overrideFonts(dlg.findViewById(android.R.id.content));

	}

	@Override
	protected Void doInBackground(Void... params) {
		nId = "0";
		// Retry the call up to three more times on socket errors
		try {
			serviceCallForPersoNotes();
		} catch (SocketException e) {
			try {

				serviceCallForPersoNotes();
			} catch (SocketException e2) {
				try {

					serviceCallForPersoNotes();
				} catch (SocketException e3) {
					try {

						// This last attempt catches every Exception, so a fourth socket failure is
						// only logged. A non-socket exception at any level ends the retries at
						// once.
						serviceCallForPersoNotes();
					} catch (Exception e4) {
						
						e4.printStackTrace();
					}
				}

				catch (Exception e3) {
					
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

	@SuppressWarnings("deprecation")
	void serviceCallForPersoNotes() throws Exception {
		SoapObject request = new SoapObject(NAMESPACE4, METHOD_NAME4);
		request.addProperty("presentationId", id);
		request.addProperty("personId", UservaluesModel.getLoginUserValues()
				.getUserId());
		request.addProperty("type", "adminfile");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// ksoap2's .NET flag makes the request serialize the way ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL4);
		androidHttpTransport.call(SOAP_ACTION4, envelope);

		SoapObject soapObject2 = (SoapObject) envelope.bodyIn;
		SoapObject return2 = (SoapObject) soapObject2
				.getProperty(METHOD_NAME4 + "Result");
		SoapObject return3 = (SoapObject) return2.getProperty(1);
		SoapObject persondetails = (SoapObject) return3.getProperty("NewDataSet");
					SoapObject notes = (SoapObject) persondetails.getProperty(0);
					
					nId = notes.getPrimitivePropertySafelyAsString("Id");
					// The text is trimmed here, so oldNote and the typed text are both compared in
					// trimmed form.
					note = notes.getPrimitivePropertySafelyAsString("Note").trim();
				

	}

	protected void onPostExecute(Void b) {
		super.onPostExecute(b);
		try {
			dlg.dismiss();
			// The editor reports saves only through the listener, so without one the task just
			// dismisses the progress dialog.
			if (listener != null) {
				showAlertForAddNotes();
				
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	void showAlertForAddNotes() {
		// Snapshot for checkAndshowSaveNotesDialog. For example, if "Intro" was fetched and the
		// user leaves with "Intro" still typed, no save prompt appears.
		oldNote = note;
		final Dialog dialog = new Dialog(ctx, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		Button update = (Button) dialog.findViewById(R.id.update);
		// Update mode needs an id that is non-null, not blank and not "0". The same test in
		// addOrUpdateNote picks the request type.
		if(nId!=null && nId.trim().length()>0 && !nId.equals("0")) {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
			notesText.setText(note);
			update.setText("UPDATE");
		} else {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
			
		}
		notesText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				noteMsg = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Empty or whitespace-only text keeps the editor open with a toast. Otherwise the
				// trimmed text is saved and the editor closes.
				if (notesText.getText().toString().trim().length() > 0) {
					InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					addOrUpdateNote(notesText.getText().toString().trim());
					isInNtstaking = false;
					dialog.dismiss();
				} else {
					Utils.showToast(ctx, "Please enter note.");
				}
			}
		});
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				// Home, cancel and back all do the same thing: hide the keyboard, offer to save
				// the trimmed text, and close the editor. The save prompt therefore appears after
				// the editor is gone.
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface di) {
				InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		CustomFont cf = new CustomFont();
		cf.overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		// Stretches the dialog to fill the screen in both directions.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		dialog.show();
		isInNtstaking = true;
	}

	void addOrUpdateNote(final String notes) {
		if (NetworkCheck.CheckNetwork(ctx)) {
			String type = "";
			// An existing note is sent with type "Presentation" and its id; a new one is sent with
			// "adminfile" and the id "0".
			if(nId!=null && nId.trim().length()>0 && !nId.equals("0")) {
				type = "Presentation";
			}else{
				type = "adminfile";
			}
			new ManageNotesTask(ctx, type, nId, id, notes, new AsyncDoneListener() {
					
					@Override
					public void onComplete(String strRes) {
						// listener is non-null here, because this path is reachable only from the
						// editor, and the editor opens only when a listener exists.
						listener.onComplete(strRes);
					}
				}).execute();
		} else {
			// When offline nothing is sent, and callers still dismiss the editor after this
			// returns.
			Utils.showToast(ctx, R.string.networkmessage);
		}
	}
	
	void checkAndshowSaveNotesDialog(final String notes) {
		// Prompts only when the trimmed text is non-empty and differs from oldNote. Clearing the
		// text completely therefore closes without a prompt. oldNote is always set, because
		// showAlertForAddNotes assigns it before any button can run.
		if(notes.length()>0 && !oldNote.equals(notes)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(ctx.getString(R.string.prompt_save_notes_before_cancel));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					addOrUpdateNote(notes);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}
}
