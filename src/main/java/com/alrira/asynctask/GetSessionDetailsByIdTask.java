/*
 * Fetches one agenda session from a SOAP service in the background, turns the returned row into an
 * Agenda_BO, and then opens the AgendaDetails screen with it. onPreExecute shows a blocking
 * progress dialog. doInBackground makes the call and retries on socket errors. onPostExecute
 * dismisses the dialog and passes the result through the static AgendaDetails.agenda_BO field
 * before starting that activity. The agenda_BO field is the only state carried from the background
 * step to the UI step, and a null value there produces an error toast instead of navigation.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.AgendaDetails;
import com.alrira.CustomFont;
import com.alrira.bo.Agenda_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetSessionDetailsByIdTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Used both to build the dialog and to start the next activity. When isFinish is true it must
	 * also be an Activity, because onPostExecute casts it to one.
	 */
	private Context context;

	/**
	 * Sent to the service as the newsandEventsId parameter, and filled from the constructor's
	 * scheduleId argument.
	 */
	private String agendaId;
	/**
	 * Written on the background thread by serviceCallForDetails and read in onPostExecute. It
	 * stays null unless at least one result row got as far as having its object created.
	 */
	private Agenda_BO agenda_BO;
	/**
	 * When true, the calling activity is finished after AgendaDetails has been started.
	 */
	private boolean isFinish;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task has to be started
	 * through execute for the dialog to exist when the result arrives.
	 */
	private ProgressDialog dlg;

	private static final String URL = "https://api.example/AgendaService.asmx?wsdl";

	/**
	 * The SOAPAction value pairs the tempuri.org namespace with METHOD_NAME, and both have to name
	 * the same service operation.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetSessionDetailsById";
	private static final String METHOD_NAME = "GetSessionDetailsById";

	public GetSessionDetailsByIdTask(Context context, String scheduleId,
			boolean isfinish) {
		this.context = context;
		this.agendaId = scheduleId;
		this.isFinish = isfinish;
	}

	@Override
	protected void onPreExecute() {
        // The dialog can't be cancelled or dismissed by a touch, so the user stays on this screen
        // until onPostExecute runs.
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Retry the call up to three more times on socket errors
		try {			 
			// Only a SocketException leads to another attempt; any other exception is printed and
			// ends the chain, and the innermost attempt catches every exception. No failure is
			// reported from here; it shows up as a null agenda_BO in onPostExecute.
			serviceCallForDetails();
		} catch (SocketException e) {
			try {
				serviceCallForDetails();
			} catch (SocketException e1) {
				try {
					serviceCallForDetails();
				} catch (SocketException e2) {
					try {
						serviceCallForDetails();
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
		}
		return null;
	}

	void serviceCallForDetails() throws Exception {

		// Builds a SOAP 1.1 request carrying the session id and the logged-in user's id, and posts
		// it to URL.
		SoapObject soapreq = new SoapObject("http://tempuri.org/", METHOD_NAME);

		soapreq.addProperty("newsandEventsId", agendaId);
		soapreq.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 encode the request in the layout that .NET web services expect for
		// parameters.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapreq);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response = (SoapObject) envelope.bodyIn;

		// The rows are reached through GetSessionDetailsByIdResult, then its second child (index
		// 1), then NewDataSet. If any step is absent or of another type, the exception leaves this
		// method and doInBackground treats it as a failed attempt.
		SoapObject soaprequest = (SoapObject) response
				.getProperty("GetSessionDetailsByIdResult");
		SoapObject soap0 = (SoapObject) soaprequest.getProperty(1);
		SoapObject soapobj = (SoapObject) soap0.getProperty("NewDataSet");

		// Each row creates a new Agenda_BO and assigns it to the field, so after the loop the
		// field refers to the object of the last row reached. A row that throws partway leaves its
		// object partly filled, and the per-row catch lets later rows still be read.
		for (int j = 0; j < soapobj.getPropertyCount(); j++) {
			try {
				SoapObject persondetails = (SoapObject) soapobj.getProperty(j);

				agenda_BO = new Agenda_BO();
				agenda_BO.setDisplayDate(persondetails
						.getPrimitivePropertySafelyAsString("DisplayDate"));
				agenda_BO.setPkNewsAndEventsId(persondetails
						.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));
				// The pattern matches the literal "&amp;" and the replacement is a literal "&".
				// For example "R&amp;D" becomes "R&D", and "&amp;amp;" is unescaped once, to
				// "&amp;".
				agenda_BO.setTitle(persondetails.getPrimitivePropertySafelyAsString(
						"Title").replaceAll("\\&amp;", "\\&"));
				agenda_BO.setSummary(persondetails
						.getPrimitivePropertySafelyAsString("Summary").replaceAll(
								"\\&amp;", "\\&"));
				agenda_BO.setEndTime(persondetails
						.getPrimitivePropertySafelyAsString("Endtime"));
				agenda_BO.setStartTime(persondetails
						.getPrimitivePropertySafelyAsString("StartTime"));
				agenda_BO.setDate(persondetails
						.getPrimitivePropertySafelyAsString("NewDate"));
				agenda_BO.setFormatedDate(persondetails
						.getPrimitivePropertySafelyAsString("NewDate1"));
				agenda_BO.setLocation(persondetails.getPrimitivePropertySafelyAsString(
						"Location").replaceAll("\\&amp;", "\\&"));
				agenda_BO.setTrackName(persondetails.getPrimitivePropertySafelyAsString(
						"TrackName").replaceAll("\\&amp;", "\\&"));

				agenda_BO.setCheckSchedule(persondetails
						.getPrimitivePropertySafelyAsString("IsAddedtoSchedule"));
				agenda_BO.setCommentCount(persondetails
						.getPrimitivePropertySafelyAsString("CommentsCount"));
				agenda_BO
						.setAgendaSponsors(persondetails
								.getPrimitivePropertySafelyAsString("AgendaSponsors"));
				agenda_BO.setLevelName(persondetails
						.getPrimitivePropertySafelyAsString("LevelName")
						.replaceAll("\\&amp;", "\\&"));

				// An empty flag maps to 0; otherwise the trimmed text is parsed, so "1" gives 1.
				// Non-numeric text throws and ends this row's parsing through the catch below.
				if (agenda_BO.getCheckSchedule().trim().length() > 0) {
					agenda_BO.setIsAddedSchedule(Integer.parseInt(agenda_BO
							.getCheckSchedule().trim()));
				} else {
					agenda_BO.setIsAddedSchedule(0);
				}
				
				// Liked only when the text is non-empty and parses to a positive number: "1" gives
				// true, while "0" or "" gives false.
				String likeStr = persondetails
						.getPrimitivePropertySafelyAsString("IsLiked");

				if(likeStr.trim().length()>0 && Integer.parseInt(likeStr) > 0)
					agenda_BO.setLiked(true);
				else
					agenda_BO.setLiked(false);
				
				String likeCount = persondetails
										.getPrimitivePropertySafelyAsString("LikesCount");
				
				if(likeCount.trim().length() > 0)
					agenda_BO.setLikeCount(Integer.parseInt(likeCount));
				else
					agenda_BO.setLikeCount(0);
		
                    agenda_BO
                            .setSessionTypes(persondetails
                                    .getPrimitivePropertySafelyAsString("SessionTypes"));
				
                    agenda_BO
                    .setSessionLevels(persondetails
                    		.getPrimitivePropertySafelyAsString("SessionLevels"));
				
                    agenda_BO
                    .setSesisonAudience(persondetails
                    		.getPrimitivePropertySafelyAsString("SesisonAudience"));
                    
                    agenda_BO
                     .setSesisonCategories(persondetails
                    		 .getPrimitivePropertySafelyAsString("SesisonCategories"));
                    
                    agenda_BO
                    .setSesisonTags(persondetails
                    		.getPrimitivePropertySafelyAsString("SesisonTags"));
                    
                   agenda_BO
                   .setIsAddedToFav(persondetails
                   		.getPrimitivePropertySafelyAsString("IsAddedToFav"));
                   
                   // With sponsor logos enabled in the app settings, the sponsor field takes
                   // AgendaSponsorsWithType. When the settings are missing or logos are off, it
                   // takes AgendaSponsorNames instead.
                   if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues()
                           .getAppSettings().isDisplaySponsorLogos()) {

                       agenda_BO.setAgendaSponsorsWithType(persondetails
                               .getPrimitivePropertySafelyAsString("AgendaSponsorsWithType"));

                   } else {

                       agenda_BO.setAgendaSponsorsWithType(persondetails
                               .getPrimitivePropertySafelyAsString("AgendaSponsorNames"));

                   }
                   
                   // The text is trimmed before the check and the parse, so "  12 " gives 12 and
                   // blank text gives 0. MaxAttendees and IsAddedtoScheduleQueue below follow the
                   // same pattern.
                   String AttendeeCount =  persondetails
                           .getPrimitivePropertySafelyAsString("AttendeeCount").trim();
                   
                   if(AttendeeCount.length() > 0)
                       agenda_BO.setAttendeeCount(Integer.parseInt(AttendeeCount));
                   else
                       agenda_BO.setAttendeeCount(0);
                   
                   String MaxAttendees =  persondetails
                           .getPrimitivePropertySafelyAsString("MaxAttendees").trim();
                   
                   if(MaxAttendees.trim().length() > 0)
                       agenda_BO.setMaxAttendees(Integer.parseInt(MaxAttendees));
                   else
                       agenda_BO.setMaxAttendees(0);
                   
                   String IsAddedtoScheduleQueue =  persondetails
                           .getPrimitivePropertySafelyAsString("IsAddedtoScheduleQueue").trim();
                   
                   if(IsAddedtoScheduleQueue.length() > 0)
                       agenda_BO.setIsAddedtoScheduleQueue(Integer.parseInt(IsAddedtoScheduleQueue));
                   else
                       agenda_BO.setIsAddedtoScheduleQueue(0);
                   
                   // A missing value allows adding. A present one goes through
                   // Boolean.parseBoolean, so only "true" in any letter case enables it, and text
                   // such as "1" disables it. CanRemoveFromSchedule below follows the same rule.
                   if(persondetails
                       .getPrimitivePropertySafelyAsString("CanAddtoSchedule").length() > 0)
                   {
                       agenda_BO.setAddToSchEnable(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("CanAddtoSchedule")));
                   }
                   else
                       agenda_BO.setAddToSchEnable(true);

                   if(persondetails
                       .getPrimitivePropertySafelyAsString("CanRemoveFromSchedule").length() > 0)
                   {
                       agenda_BO.setCanRemoveFromSchedule(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule")));       
                   }
                   else
                       agenda_BO.setCanRemoveFromSchedule(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
        // Dismissed first so the dialog goes away on every path, including the error toasts.
        dlg.dismiss();

		try {
			if (agenda_BO == null) {
				Utils.showToast(context, "Error in retrieving");
				return;
			}
			// AgendaDetails reads the session from this static field rather than from the Intent,
			// so the field must be set before startActivity.
			AgendaDetails.agenda_BO = agenda_BO;
			// When the caller is marked as "peopledescription", FLAG_ACTIVITY_CLEAR_TOP brings an
			// existing AgendaDetails to the front and clears the activities above it. Otherwise a
			// new instance is stacked.
			if (AgendaDetails.cmgfrm.equalsIgnoreCase("peopledescription")) {
				context.startActivity(new Intent(context, AgendaDetails.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else
				context.startActivity(new Intent(context, AgendaDetails.class));

			if (isFinish)
				((Activity) context).finish();

		} catch (Exception e) {
			// Any exception above ends in this same toast, for instance a null
			// AgendaDetails.cmgfrm, or a context that is not an Activity while isFinish is true.
			// In the second case the new screen has already been started.
			Utils.showToast(context, "Error in retrieving");
		}
	}
}
