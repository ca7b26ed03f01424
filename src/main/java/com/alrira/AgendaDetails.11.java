package com.alrira;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.AgendaSpeaker_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Session detail screen. Each task below fills one list from the agenda SOAP service in the
 * background, then shows that list in the shared container lv, or shows no_results when the list
 * is empty.
 */
public class AgendaDetails extends BaseFragmentActivity {
	/**
	 * Must be set before any task runs, because every request reads its event id. If it is null,
	 * the request throws, the error is only printed, and the list shows as empty.
	 */
	public static Agenda_BO agenda_BO = null;

	private TextView no_results;

	/**
	 * Static, so it is shared by every instance of this screen. It is cleared only after a
	 * response arrives, so if no response comes back it still holds the entries from the last
	 * successful load.
	 */
	static ArrayList<Abstract_BO> mAbstracts = new ArrayList<Abstract_BO>();

	private LinearLayout lv;

	private ArrayList<AgendaSpeaker_BO> mSpeaker_BOs = new ArrayList<AgendaSpeaker_BO>();
	private ArrayList<Documents_BO> mDocuments = new ArrayList<Documents_BO>();

	/**
	 * Sends one speaker rating, then reloads the speaker list so the new rating appears. The
	 * context argument is not used; the dialog is bound to this activity.
	 */
	public class InsertSessionSpeakerRatingTask extends
			AsyncTask<Void, Void, SoapObject> {
		private ProgressDialog dlg;
		private String speakerId;
		private String NEId;
		private int rat;
		private String trans;
		private String resString;
		private int pos;

		public InsertSessionSpeakerRatingTask(Context context, String speakerId,
				String NEId, int rat, String trans, int pos) {
			this.speakerId = speakerId;
			this.NEId = NEId;
			this.rat = rat;
			this.trans = trans;
			this.pos = pos;
		}

		/**
		 * The dialog cannot be cancelled, so the user cannot act on the screen while the request
		 * is in flight. It is dismissed only in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Any exception other than SocketException ends the retries and is only printed. The
		 * result is always null, so onPostExecute runs whether or not the rating was stored.
		 */
		@Override
		protected SoapObject doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceForSpeakerRate();
			} catch (SocketException se) {
				try {
					callServiceForSpeakerRate();
				} catch (SocketException se2) {
					try {
						callServiceForSpeakerRate();
					} catch (SocketException se3) {
						try {
							callServiceForSpeakerRate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The ids are held as strings. A non-numeric id throws NumberFormatException before
		 * anything is sent, and that error is not retried.
		 */
		void callServiceForSpeakerRate() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"InsertSessionSpeakerRating");
			request.addProperty("speakerId", Integer.valueOf(speakerId));
			request.addProperty("newsandEventsId", Integer.valueOf(NEId));
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("rating", rat);
			request.addProperty("transType", trans);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// ASMX services expect .NET-style parameters; the SOAP action must equal the namespace
			// plus the method name.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call(
					"http://tempuri.org/InsertSessionSpeakerRating",
					envelope);

			resString = envelope.getResponse().toString();
		}

		@Override
		protected void onPostExecute(SoapObject b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// moveTop is false, so reloading after a rating leaves the scroll position
				// unchanged.
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new AgendaSpeakersTask(AgendaDetails.this, "speaker", false)
							.execute();
				} else {
					Utils.showToast(AgendaDetails.this,
							R.string.networkmessage);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showAlertDialog(AgendaDetails.this,
						"Error in retrieving.");
			}
		}

	}

	private class GetAgendaAbstractsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Retry up to three more times on socket errors
			try {
				callServiceForAbstracts();
			}

			catch (SocketException se) {
				try {
					callServiceForAbstracts();
				} catch (SocketException se2) {
					try {
						callServiceForAbstracts();
					} catch (SocketException se3) {
						try {
							callServiceForAbstracts();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
		
		  /**
		   * Expected shape: the result must have at least two properties. Index 1 holds a
		   * container whose first child holds the records. Each level is checked for size, so a
		   * shorter response gives an empty list rather than an exception.
		   */
		  void callServiceForAbstracts()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaAbstractsByAgendaId");
			request.addProperty("agendaId",
					Integer.valueOf(agenda_BO.getPkNewsAndEventsId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call("http://tempuri.org/GetAgendaAbstractsByAgendaId",
					envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;

			// Cleared only after the call has returned a response, on the background thread.
			mAbstracts.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetAgendaAbstractsByAgendaIdResult");
			if (pulserecord.getPropertyCount() > 1) {
				SoapObject pulseobject = (SoapObject) pulserecord
						.getProperty(1);
				if (pulseobject.getPropertyCount() > 0) {
					SoapObject pulserecords = (SoapObject) pulseobject
							.getProperty(0);
					if (pulserecords.getPropertyCount() != 0) {
						for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
							Abstract_BO mAbstracts_bo = new Abstract_BO();
							SoapObject Abstracts = (SoapObject) pulserecords
									.getProperty(i);
							// Only records whose first attribute contains "AgendaAbstracts" are
							// kept; all others are skipped.
							if (Abstracts.getAttributeAsString(0).toString()
									.contains("AgendaAbstracts")) {
								mAbstracts_bo.setId(Abstracts
										.getPrimitivePropertySafelyAsString("Id"));
								mAbstracts_bo
										.setAbstractType(Abstracts
												.getPrimitivePropertySafelyAsString("AbstractType"));
								mAbstracts_bo
										.setTitle(Utils.convertHTMLTEXT(
												Abstracts.getPrimitivePropertySafelyAsString("Title"))
												.toString());
								mAbstracts_bo
										.setAuthor(Abstracts
												.getPrimitivePropertySafelyAsString("Author"));
								mAbstracts_bo
										.setAbstractText(Abstracts
												.getPrimitivePropertySafelyAsString("Abstract"));

								mAbstracts.add(mAbstracts_bo);
							}

						}
					}
				}
			}
		}
		 

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				if (mAbstracts.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					bindAbstracts();
				} else {
					lv.setVisibility(View.GONE);
					no_results.setText("No Abstracts found.");
					no_results.setVisibility(View.VISIBLE);
				}

				// Called whether or not any abstracts were found.
				moveToSPecificPosition();

			} catch (Exception e) {

				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}

	}

	private class PresentationsTask extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		int propertycount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceForPresentaions();
			}

			catch (SocketException se) {
				try {
					callServiceForPresentaions();
				} catch (SocketException se2) {
					try {
						callServiceForPresentaions();
					} catch (SocketException se3) {
						try {
							callServiceForPresentaions();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
	
		  /**
		   * Unlike the other requests, the ids here are passed as they are, with no Integer
		   * conversion.
		   */
		  void callServiceForPresentaions()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetPresentationsByEventId");
			request.addProperty("newsandEventsId",
					agenda_BO.getPkNewsAndEventsId());
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl").call(
					"http://tempuri.org/GetPresentationsByEventId",
					envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;
			// Cleared before the response is parsed. If the result lacks property 1 or
			// "NewDataSet", the cast or lookup throws after this point, and the screen shows "No
			// Presentations found."
			mDocuments.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetPresentationsByEventIdResult");
			SoapObject pulseobject = (SoapObject) pulserecord.getProperty(1);
			SoapObject pulserecords = (SoapObject) pulseobject
					.getProperty("NewDataSet");

			propertycount = pulserecords.getPropertyCount();

			if (propertycount != 0) {

				for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
					Documents_BO mdocuments = new Documents_BO();
					SoapObject persondetails = (SoapObject) pulserecords
							.getProperty(i);

					// Only records whose first attribute contains "Presentations" become
					// documents.
					if (persondetails.getAttributeAsString(0).toString()
							.contains("Presentations")) {

						mdocuments.setDocId(persondetails
								.getPrimitivePropertySafelyAsString("Id"));
						mdocuments
								.setPdfName(persondetails
										.getPrimitivePropertySafelyAsString("FileName"));
						mdocuments
								.setPath(persondetails
										.getPrimitivePropertySafelyAsString("FilePath"));
						mdocuments.setTitle(persondetails
								.getPrimitivePropertySafelyAsString("Title"));

						mDocuments.add(mdocuments);

					}
				}

			}

		}
		 

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				if (mDocuments.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					bindPresentations();
				} else {
					lv.setVisibility(View.GONE);
					no_results.setText("No Presentations found.");
					no_results.setVisibility(View.VISIBLE);
				}

				moveToSPecificPosition();
			} catch (Exception e) {

				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}

	}

	/**
	 * status is sent to the service and also picks the empty-list text: "speaker", in any case,
	 * gives "No Speakers found."; any other value gives "No Attendees found."
	 */
	private class AgendaSpeakersTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		String status;

		private boolean moveTop = false;

		public AgendaSpeakersTask(Context context, String status, boolean moveTop) {
			this.status = status;
			this.moveTop = moveTop;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				callServiceAgendaSpeakers();
			}

			catch (SocketException se) {
				try {
					callServiceAgendaSpeakers();
				} catch (SocketException se2) {
					try {
						callServiceAgendaSpeakers();
					} catch (SocketException se3) {
						try {
							// Fourth and last attempt; a failure here is only printed.
							callServiceAgendaSpeakers();
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}
		
		
		  void callServiceAgendaSpeakers()throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetSessionMembersById");

			request.addProperty("newsandEventsId",
					Integer.valueOf(agenda_BO.getPkNewsAndEventsId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("status", status);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE("https://services.eventapp.example/AgendaService.asmx?wsdl")
					.call("http://tempuri.org/GetSessionMembersById",
							envelope);

			SoapObject pulses = (SoapObject) envelope.bodyIn;
			// Cleared before parsing, so a malformed response leaves the list empty instead of
			// stale.
			mSpeaker_BOs.clear();
			SoapObject pulserecord = (SoapObject) pulses
					.getProperty("GetSessionMembersByIdResult");
			SoapObject pulseobject = (SoapObject) pulserecord.getProperty(1);
			SoapObject pulserecords = (SoapObject) pulseobject
					.getProperty("NewDataSet");
			int propertycount = pulserecords.getPropertyCount();
			if (propertycount > 0) {

				for (int i = 0; i < pulserecords.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) pulserecords
							.getProperty(i);

					AgendaSpeaker_BO mSpeaker_BO = new AgendaSpeaker_BO();

					// Conference admins get person id "-1" instead of their PKPersonId. The role
					// check ignores case.
					if (persondetails.getPrimitivePropertySafelyAsString("Role")
							.equalsIgnoreCase("conferenceadmin")) {
						mSpeaker_BO.setpKPersonId("-1");
					} else {
						mSpeaker_BO
								.setpKPersonId(persondetails
										.getPrimitivePropertySafelyAsString("PKPersonId"));

					}
					mSpeaker_BO
							.setPersonName(persondetails
									.getPrimitivePropertySafelyAsString("PersonName"));
					mSpeaker_BO
							.setCompanyName(persondetails
									.getPrimitivePropertySafelyAsString("CompanyName"));
					mSpeaker_BO
							.setfKNewsAndEventsId(persondetails
									.getPrimitivePropertySafelyAsString("FKNewsAndEventsId"));
					// Spaces are encoded so the value can be placed in a URL, e.g. "a b.jpg"
					// becomes "a%20b.jpg".
					mSpeaker_BO
							.setPhotoGuid(persondetails
									.getPrimitivePropertySafelyAsString("PhotoGuid")
									.replaceAll(" ", "%20"));
					mSpeaker_BO
							.setRating(persondetails
									.getPrimitivePropertySafelyAsString("Rating"));
					mSpeaker_BO.setRole(persondetails
							.getPrimitivePropertySafelyAsString("Role"));
					mSpeaker_BO
							.setpKCompanyId(persondetails
									.getPrimitivePropertySafelyAsString("PKCompanyId"));
					mSpeaker_BO
							.setJobTitle(persondetails
									.getPrimitivePropertySafelyAsString("JobTitle"));
					mSpeaker_BO.setType(persondetails
							.getPrimitivePropertySafelyAsString("Type"));

					mSpeaker_BO
							.setCommentCount(persondetails
									.getPrimitivePropertySafelyAsString("CommentCount"));
					mSpeaker_BOs.add(mSpeaker_BO);

				}
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				if (mSpeaker_BOs.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					// Hidden here because an earlier empty load may have shown it.
					no_results.setVisibility(View.GONE);
					bindSpeakersOrAttendees(status);
				} else {
					lv.setVisibility(View.GONE);
					if (status.equalsIgnoreCase("speaker")) {
						no_results.setText("No Speakers found.");
					} else {
						no_results.setText("No Attendees found.");
					}
					no_results.setVisibility(View.VISIBLE);
				}
				// Scrolls only when the caller asked for it. The reload after a rating passes
				// false.
				if (moveTop) {
					moveToSPecificPosition();
				}

			} catch (Exception e) {
				// Covers failures while binding the list as well as dialog dismissal.
				e.printStackTrace();
				Utils.showToast(AgendaDetails.this, "Error in retrieving.");
			}

		}
	}

	
}
