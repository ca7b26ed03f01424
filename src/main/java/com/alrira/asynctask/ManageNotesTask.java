/*
 * Creates or updates a note on a target through the ManageNotes SOAP operation. The three
 * constructors differ only in isFromStop and category. When isFromStop is true, the call runs
 * silently with no dialog and no work after it, and a non-null category adds a meetingType
 * property. doInBackground calls manageNote with retries. manageNote normalises type and noteId,
 * sends the request and stores the reply in strRes, which onPostExecute reads on the UI thread.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.TrackDetails;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManageNotesTask extends AsyncTask<Void, Void, Void>{

	private ProgressDialog dlg; 
	private Context context;
	/**
	 * Every constructor replaces this initial "0" with its argument; manageNote sets "0" again
	 * when that argument is blank.
	 */
	private String noteId = "0";
	private String targetId;
	private String type;
	private String note;
	private String category = null;
	private AsyncDoneListener listener;
	/**
	 * When true, the progress dialog and the whole body of onPostExecute are skipped, including
	 * the listener callback.
	 */
	private boolean isFromStop = false;
	private String strRes;
	private static final String NAMESPACE4 = "http://tempuri.org/";

	private static final String METHOD_NAME4 = "ManageNotes";

	private static final String SOAP_ACTION4 = "http://tempuri.org/"+METHOD_NAME4;

	private static final String URL4 = "https://services.example/NotesService.asmx?wsdl";
			/**
			 * Constructor
			 * @param context
			 * @param type
			 * @param targetId
			 * @param note
			 * @param listener
			 */
			public ManageNotesTask(Context context, String type,String noteId, String targetId, String note,AsyncDoneListener listener) {
				this.type = type;
				this.context = context;
				this.noteId = noteId;
				this.targetId = targetId;
				this.note = note;
				this.listener = listener;
				this.isFromStop = false;
				this.category= null;
				
			}
			
			public ManageNotesTask(Context context, String type,String noteId, String targetId, String note,boolean isFromStop,AsyncDoneListener listener) {
				this.type = type;
				this.context = context;
				this.noteId = noteId;
				this.targetId = targetId;
				this.note = note;
				this.isFromStop = isFromStop;
				this.listener = listener;
				this.category= null;
				
			}
public ManageNotesTask(Context context, String type,String noteId, String targetId, String note,boolean isFromStop,String category,AsyncDoneListener listener) {
				
				this.type = type;
				this.context = context;
				this.noteId = noteId;
				this.targetId = targetId;
				this.note = note;
				this.isFromStop = isFromStop;
				this.listener = listener;
				this.category = category;
			}
	
			@Override
			protected void onPreExecute() {

				if (!isFromStop) {
					// setCancelable(false) is not called, so the back key may close this dialog;
					// onPostExecute still calls dismiss on it.
					dlg = new ProgressDialog(context);
					dlg.setMessage("Please wait....");		
					dlg.setCanceledOnTouchOutside(false);
					dlg.show();
					CustomFont customFont = new CustomFont();
					customFont.overrideFonts(dlg.findViewById(android.R.id.content));
				}
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Makes up to four attempts, and only a SocketException leads to another call;
				// other exceptions are printed and leave strRes null.
				try {
					manageNote();
				} catch (SocketException e) {
					try {
						manageNote();
					} catch (SocketException e2) {
						try {
							manageNote();
						} catch (SocketException e3) {
							try {
								manageNote();
							} catch (Exception e4) {
								e4.printStackTrace();
							}
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}


				return null;
			}

			void manageNote() throws Exception
			{
				SoapObject request = new SoapObject(NAMESPACE4,METHOD_NAME4);
				
				// This overwrites the field, so a retry uppercases an already uppercased value
				// with no further change; for example, "session" becomes "SESSION" on the first
				// attempt and stays that way.
				type = type.toUpperCase(Locale.getDefault());
				
				// A blank or whitespace-only id is sent as "0", so "  " becomes "0". A null noteId
				// throws NullPointerException here, which is not retried.
				if (noteId.trim().equals("")) {
					noteId="0";
				}
				
				request.addProperty("noteID",noteId);
				request.addProperty("targetID", targetId);
				request.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId());
				request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("note", note);
				request.addProperty("type", type);
				
				// meetingType is sent only when the third constructor was given a non-null
				// category.
				if(category!=null){
					request.addProperty("meetingType", category);
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL4);
				androidHttpTransport.call(SOAP_ACTION4, envelope);

				Object result = envelope.getResponse();
				// A null response throws here, which leaves strRes null.
				strRes = result.toString();
			}

			@Override
			protected void onPostExecute(Void result) {

				try {
					super.onPostExecute(result);
					if (!isFromStop) {
						// TrackDetails runs before the toast. If every attempt failed, strRes is
						// null, and the toast and the listener tell that the note was not saved.
						dlg.dismiss();
						// The TrackDetails object is created with the NotesUpdated label and is
						// not kept.
						new TrackDetails(context,"NotesUpdated");
						if (strRes == null) {
							strRes = "Unable to save note. Please try again.";
						}
						Utils.showToast(context, strRes.toString());
						if (listener != null) {
							listener.onComplete(strRes);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

}
