/*
 * Fetches one person's details from a SOAP people service and opens the matching profile screen. A
 * caller picks a constructor (access id, or participant id with an optional company id and game
 * text) and calls execute. execute shows a blocking progress dialog and sends the request through
 * AsyncServiceCall. The completion callback turns the response into a Profile_BO plus lists of
 * sessions, notes, documents, videos and data points, all held on a PersonDetails_BO. That result
 * and a profile bitmap go into static fields of PeopleDescription, and callDetails then dismisses
 * the dialog and starts MyProfile or PeopleDescription depending on amValue.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrira.AgendaDetails;
import com.alrira.CustomFont;
import com.alrira.MyProfile;
import com.alrira.PeopleDescription;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.DataPoint_BO;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Notes_bo;
import com.alrira.bo.PersonDetails_BO;
import com.alrira.bo.Profile_BO;
import com.alrira.bo.SpeakerDocuments_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class GetPersonDetailsTask {
	private ProgressDialog dlg;
	private Context ctx;
	/**
	 * Operation used when a participant id is supplied; the response is read from the child named
	 * by this value with "Result" appended.
	 */
	private static final String METHOD_NAME1 = "GetPersonById";
	/**
	 * Operation used instead of the one above whenever accessId is non-null; both the request and
	 * the response parsing branch on that same null test.
	 */
	private static final String METHOD_NAME2 = "Mobile_GetPersonByAccessId";
	private static final String URL1 = "https://services.example/PeopleService.asmx?wsdl";
	/**
	 * City, country and state are fields because the callback uses them twice: once on the profile
	 * and again to build the combined address string.
	 */
	private String city, country, state, participantId;
	/**
	 * Collects the parsed result; whether its profile was set decides between opening a screen and
	 * showing "No data found.".
	 */
	private PersonDetails_BO details_BO = new PersonDetails_BO();
	/**
	 * Chooses the destination screen and flags in callDetails, where the values 26, 11 and 16 get
	 * special handling.
	 */
	private int amValue;
	/**
	 * Optional message; when non-blank, a gamification alert is raised after the next screen
	 * starts. Only the five-argument constructor sets it to anything but null.
	 */
	private String gameText;
	/**
	 * When non-null, the request becomes a lookup by access id; the participant-id constructors
	 * set it to null explicitly.
	 */
	private String accessId;

	/**
	 * Sent as companyId on every request; it stays "0" for the two constructors that take no
	 * company id.
	 */
	private String companyId = "0";

	/**
	 * Access-id lookup; participantId stays null, and that branch never sends personId.
	 */
	public GetPersonDetailsTask(Context context, int amval, String accessId) {
		this.ctx = context;
		this.amValue = amval;
		this.gameText = null;
		this.accessId = accessId;
	}

	/**
	 * Participant-id lookup that keeps the default company id.
	 */
	public GetPersonDetailsTask(Context context, String participantId, int amval) {
		this.ctx = context;
		this.participantId = participantId;
		this.amValue = amval;
		this.gameText = null;
		this.accessId = null;
	}

	public GetPersonDetailsTask(Context context, String participantId, String companyId,
			int amval) {
		this.ctx = context;
		this.participantId = participantId;
		this.amValue = amval;
		this.companyId = companyId;
		this.gameText = null;
		this.accessId = null;
	}

	/**
	 * Same as the constructor above, but also carries the text for the alert raised at the end of
	 * callDetails.
	 */
	public GetPersonDetailsTask(Context context, String participantId, String companyId,
			int amval, String gameText) {
		this.ctx = context;
		this.participantId = participantId;
		this.amValue = amval;
		this.companyId = companyId;
		this.gameText = gameText;
		this.accessId = null;
	}

	/**
	 * Builds and sends the request, then returns at once; everything after the response happens in
	 * the callback. The dialog cannot be cancelled by the user, so every exit path of the callback
	 * dismisses it: an error string, no profile, an exception, or callDetails on success.
	 */
	public void execute() {

		dlg = new ProgressDialog(ctx);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
		// Applies the app's font override to the dialog's content; this runs after show, once the
		// dialog's views exist.
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		SoapObject request;
		String SOAP_ACTION;
		// Both operations use the same pattern: the namespace plus the method name forms the SOAP
		// action, and only the id property name differs (AccessId or personId).
		if (accessId != null) {
			request = new SoapObject("http://tempuri.org/", METHOD_NAME2);
			SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME2;
			request.addProperty("AccessId", accessId);
		} else {
			request = new SoapObject("http://tempuri.org/", METHOD_NAME1);
			SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME1;
			request.addProperty("personId", participantId);
		}

		// The current user and conference ids are read from UservaluesModel's login values when
		// execute runs, so those values must already be populated.
		request.addProperty("currentUserId", UservaluesModel
				.getLoginUserValues().getUserId());
		request.addProperty("conferenceId", UservaluesModel
				.getLoginUserValues().getFkConferenceId());
		request.addProperty("companyId", companyId);

		AsyncServiceCall task = new AsyncServiceCall(ctx, false, request,
				SOAP_ACTION, URL1, new ServiceResponse() {

					@Override
					public void onCompleted(SoapSerializationEnvelope envelope,
							String error) {
						try {

							// A non-blank error string means the call failed; an error of only
							// whitespace counts as success and falls through to parsing.
							if (error != null && error.trim().length() > 0) {
								if (dlg != null && dlg.isShowing()) {
									dlg.dismiss();
								}
								Utils.showToast(ctx, error);
							} else {
								// The result child is looked up under the name of the operation
								// that was sent, chosen by the same accessId test as the request.
								SoapObject soap = (SoapObject) envelope.bodyIn;
								SoapObject obj2 = null;
								if (accessId != null) {
									if (soap.hasProperty(
											METHOD_NAME2 + "Result")) {
										obj2 = (SoapObject) soap
												.getProperty(
														METHOD_NAME2 + "Result");
									}
								} else {
									if (soap.hasProperty(
											METHOD_NAME1 + "Result")) {
										obj2 = (SoapObject) soap
												.getProperty(
														METHOD_NAME1 + "Result");
									}
								}
								// Expected shape: the result's second child (index 1) holds a list
								// whose first child is the person record. Each level is checked
								// for children before indexing, and any miss leaves the profile
								// unset, so the "No data found." path runs.
								if (obj2 != null && obj2.getPropertyCount() > 1) {
									SoapObject obj3 = (SoapObject) obj2
											.getProperty(1);

									if (obj3.getPropertyCount() > 0) {
										SoapObject obj4 = (SoapObject) obj3
												.getProperty(0);
										if (obj4.getPropertyCount() > 0) {
											// Only a record with a Profile child produces output;
											// without it, none of the lists below are built
											// either.
											if (obj4.hasProperty("Profile")) {
												SoapObject obj5 = (SoapObject) obj4
														.getProperty(
																"Profile");
												Profile_BO profile_BO = new Profile_BO();

												profile_BO
														.setPkPersonId(obj5
																.getPrimitivePropertySafelyAsString(
																		"PKPersonId"));
												// A blank PersonName falls back to first and last
												// name joined by a space and trimmed; for example,
												// an empty first name and "Lee" give " Lee", which
												// trims to "Lee".
												if (obj5.getPrimitivePropertySafelyAsString(
														"PersonName").trim()
														.length() > 0) {
													profile_BO
															.setPersonName(obj5
																	.getPrimitivePropertySafelyAsString(
																			"PersonName"));
												} else {
													String name = (obj5
															.getPrimitivePropertySafelyAsString(
																	"FirstName")
															+ " "
															+ obj5.getPrimitivePropertySafelyAsString(
																	"LastName"))
															.trim();
													profile_BO
															.setPersonName(name);
												}
												profile_BO
														.setFkCompanyId(obj5
																.getPrimitivePropertySafelyAsString(
																		"FKCompanyId"));
												profile_BO
														.setPhotoGuid(obj5
																.getPrimitivePropertySafelyAsString(
																		"PhotoGuid"));
												profile_BO
														.setParticipationName(obj5
																.getPrimitivePropertySafelyAsString(
																		"ParticipationName"));
												profile_BO
														.setCompanyName(obj5
																.getPrimitivePropertySafelyAsString(
																		"CompanyName"));
												profile_BO
														.setJobTitle(obj5
																.getPrimitivePropertySafelyAsString(
																		"JobTitle"));

												// These three values are read again after the loop
												// to compose the display address.
												city = obj5
														.getPrimitivePropertySafelyAsString(
																"City");
												country = obj5
														.getPrimitivePropertySafelyAsString(
																"Country");
												state = obj5
														.getPrimitivePropertySafelyAsString(
																"State");

												profile_BO
														.setPersonalProfile(obj5
																.getPrimitivePropertySafelyAsString(
																		"PersonalProfile"));
												profile_BO
														.setPersonalInterest(obj5
																.getPrimitivePropertySafelyAsString(
																		"PersonalInterest"));
												profile_BO
														.setProspect(obj5
																.getPrimitivePropertySafelyAsString(
																		"Prospect"));

												profile_BO
														.setCanReceiveMeetingRequest(obj5
																.getPrimitivePropertySafelyAsString(
																		"CanReceiveMeetingRequest"));

												profile_BO
														.setSendMessage(obj5
																.getPrimitivePropertySafelyAsString(
																		"SendMessage"));
												profile_BO
														.setSendMeeting(obj5
																.getPrimitivePropertySafelyAsString(
																		"SendMeeting"));
												profile_BO
														.setFirstname(obj5
																.getPrimitivePropertySafelyAsString(
																		"FirstName"));
												profile_BO
														.setLastname(obj5
																.getPrimitivePropertySafelyAsString(
																		"LastName"));
												profile_BO
														.setEmail(obj5
																.getPrimitivePropertySafelyAsString(
																		"Email"));
												profile_BO
														.setPhone(obj5
																.getPrimitivePropertySafelyAsString(
																		"Phone"));
												profile_BO
														.setAddressLine1(obj5
																.getPrimitivePropertySafelyAsString(
																		"AddressLine1"));
												profile_BO
														.setAddressLine2(obj5
																.getPrimitivePropertySafelyAsString(
																		"AddressLine2"));
												profile_BO
														.setAddressLine3(obj5
																.getPrimitivePropertySafelyAsString(
																		"AddressLine3"));
												profile_BO.setCity(city);
												profile_BO.setCountry(country);
												profile_BO.setState(state);
												profile_BO
														.setWebsite(obj5
																.getPrimitivePropertySafelyAsString(
																		"Website"));
												profile_BO
														.setTwitter(obj5
																.getPrimitivePropertySafelyAsString(
																		"Twitter"));
												profile_BO
														.setLinkedIn(obj5
																.getPrimitivePropertySafelyAsString(
																		"LinkedIn"));
												profile_BO
														.setFacebook(obj5
																.getPrimitivePropertySafelyAsString(
																		"Facebook"));
												profile_BO
														.setKeywords(obj5
																.getPrimitivePropertySafelyAsString(
																		"Keywords"));
												profile_BO
														.setFollowStatus(obj5
																.getPrimitivePropertySafelyAsString(
																		"FollowStatus"));
												profile_BO
														.setProfileInterests(obj5
																.getPrimitivePropertySafelyAsString(
																		"ProfileInterests"));
												profile_BO
														.setProfileInterestTypes(obj5
																.getPrimitivePropertySafelyAsString(
																		"ProfileInterestTypes"));
												profile_BO
														.setPersonDataPoints(obj5
																.getPrimitivePropertySafelyAsString(
																		"PersonDataPoints"));
												profile_BO
														.setZipCode(obj5
																.getPrimitivePropertySafelyAsString(
																		"ZipCode"));
												profile_BO
														.setCellPhone(obj5
																.getPrimitivePropertySafelyAsString(
																		"CellPhone"));
												profile_BO
														.setPersonInterestsNew(obj5
																.getPrimitivePropertySafelyAsString(
																		"PersonInterests"));

												// One list per child type; each list is attached to
												// details_BO even when it is empty.
												ArrayList<Agenda_BO> agenda_BOs = new ArrayList<Agenda_BO>();
												ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();
												ArrayList<Documents_BO> document_bos = new ArrayList<Documents_BO>();
												ArrayList<Videos_BO> video_bos = new ArrayList<Videos_BO>();
												ArrayList<Videos_BO> speakerVideo_bos = new ArrayList<Videos_BO>();

												ArrayList<SpeakerDocuments_BO> speakerDocuments_BOs = new ArrayList<SpeakerDocuments_BO>();
												ArrayList<DataPoint_BO> dataPoint_BOs = new ArrayList<DataPoint_BO>();

												// Each child is dispatched by the type name in its first attribute
												for (int j = 0; j < obj4
														.getPropertyCount(); j++) {
													// obj5 is reused here for every child of the person
													// record, the Profile child included; a child whose
													// first attribute matches no keyword below is
													// skipped.
													obj5 = (SoapObject) obj4
															.getProperty(j);
													// Matching is by substring, so order matters: a name
													// containing AgendaVideos also contains Videos, and
													// AgendaDocuments contains Documents. The specific
													// tests come first so those children are not filed
													// as the person's own videos or documents.
													if (obj5.getAttribute(0)
															.toString()
															.contains(
																	"AgendaVideos")) {

														Videos_BO speakerVideos_BO = new Videos_BO();
														speakerVideos_BO
																.setVideoId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Id"));
														speakerVideos_BO
																.setVideoTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Title"));
														speakerVideos_BO
																.setDescription(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Description"));
														speakerVideos_BO
																.setVideoPath(obj5
																		.getPrimitivePropertySafelyAsString(
																				"VideoPath"));
														speakerVideos_BO
																.setThumbnailImage(obj5
																		.getPrimitivePropertySafelyAsString(
																				"ThumbnailPath"));
														speakerVideos_BO
																.setIsYoutubeVideo(obj5
																		.getPrimitivePropertySafelyAsString(
																				"IsYouTubeVideo"));
														speakerVideos_BO
																.setYoutubeId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"YouVideoId"));
														speakerVideos_BO
																.setpKNewsAndEventsId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PKNewsAndEventsId"));
														speakerVideos_BO
																.setAgendaTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"AgendaTitle"));
														// Agenda videos carry no view count or owner in this
														// mapping, so both are set to empty strings rather
														// than left unset.
														speakerVideos_BO
																.setViewsCount("");
														speakerVideos_BO
																.setPersonId("");
														speakerVideo_bos
																.add(speakerVideos_BO);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains("Videos")) {
														Videos_BO videos_BO = new Videos_BO();
														// Title, IsYouTubeVideo and PKVideoId are trimmed;
														// the other fields are stored as received.
														videos_BO
																.setVideoTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Title")
																		.trim());
														videos_BO
																.setVideoPath(obj5
																		.getPrimitivePropertySafelyAsString(
																				"VideoPath"));
														videos_BO
																.setDuration(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Duration"));
														videos_BO
																.setThumbnailImage(obj5
																		.getPrimitivePropertySafelyAsString(
																				"ThumbnailImage"));
														videos_BO
																.setDescription(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Description"));
														videos_BO
																.setPostedDate(obj5
																		.getPrimitivePropertySafelyAsString(
																				"VideoDate"));
														videos_BO
																.setIsYoutubeVideo(obj5
																		.getPrimitivePropertySafelyAsString(
																				"IsYouTubeVideo")
																		.trim());
														videos_BO
																.setYoutubeId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"YouVideoId"));
														videos_BO
																.setVideoId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PKVideoId")
																		.trim());
														videos_BO
																.setViewsCount(obj5
																		.getPrimitivePropertySafelyAsString(
																				"ViewsCount"));
														videos_BO
																.setPersonId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"FKPersonId"));
														videos_BO
																.setDisplayDate(obj5
																		.getPrimitivePropertySafelyAsString(
																				"VideoDisplayDate"));
														video_bos
																.add(videos_BO);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains(
																	"MeetingCounts")) {
														// Meeting counts are not a list entry; they are
														// written onto the profile, so a later MeetingCounts
														// child would overwrite an earlier one.
														profile_BO
																.setRequestedCount(obj5
																		.getPrimitivePropertySafelyAsString(
																				"RequestedCount"));
														profile_BO
																.setReceivedCount(obj5
																		.getPrimitivePropertySafelyAsString(
																				"ReceivedCount"));
														profile_BO
																.setConfirmedCount(obj5
																		.getPrimitivePropertySafelyAsString(
																				"ConfirmedCount"));
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains(
																	"AgendaDocuments")) {

														SpeakerDocuments_BO speakerDocuments_BO = new SpeakerDocuments_BO();
														speakerDocuments_BO
																.setId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Id"));
														speakerDocuments_BO
																.setTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Title"));
														speakerDocuments_BO
																.setFilePath(obj5
																		.getPrimitivePropertySafelyAsString(
																				"FilePath"));
														speakerDocuments_BO
																.setpKNewsAndEventsId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PKNewsAndEventsId"));
														speakerDocuments_BO
																.setAgendaTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"AgendaTitle"));
														speakerDocuments_BOs
																.add(speakerDocuments_BO);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains(
																	"Documents")) {
														Documents_BO documents_BO = new Documents_BO();
														documents_BO
																.setPdfName(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PDFFileName"));
														documents_BO
																.setPath(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Path"));
														documents_BO
																.setDocId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PKPersonPDFId")
																		.trim());
														documents_BO
																.setTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Title"));
														documents_BO
																.setDocPersonId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"FKPersonId"));
														// Only a non-blank FileSize is passed to
														// Utils.getFileSize; a blank one is stored as an
														// empty size string.
														if (obj5.getPrimitivePropertySafelyAsString(
																"FileSize")
																.trim()
																.length() > 0)
														documents_BO
																.setSize(Utils.getFileSize((obj5
																		.getPrimitivePropertySafelyAsString(
																				"FileSize")
																		.trim())));
														else
														documents_BO
																.setSize("");
														documents_BO
																.setDate(obj5
																		.getPrimitivePropertySafelyAsString(
																				"UploadedDate"));
														documents_BO
																.setDisplayDate(obj5
																		.getPrimitivePropertySafelyAsString("DocumentDisplayDate"));
														document_bos
																.add(documents_BO);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains("Notes")) {
														// Notes keep the record's Id, Message text and both
														// its creation and display dates.
														Notes_bo notes_bo = new Notes_bo();

														notes_bo.setNoteId(obj5
																.getPrimitivePropertySafelyAsString("Id"));
														notes_bo.setNote(obj5
																.getPrimitivePropertySafelyAsString("Message"));
														notes_bo.setCreationMoment(obj5
																.getPrimitivePropertySafelyAsString("CreationMoment"));
														notes_bo.setDisplayDate(obj5
																.getPrimitivePropertySafelyAsString("DisplayDate"));

														notes_bos.add(notes_bo);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains(
																	"Sessions")) {
														// Session children map to Agenda_BO entries, with
														// SessionTitle as the title and NewsDate as the
														// formatted date.
														Agenda_BO agenda_BO = new Agenda_BO();

														agenda_BO
																.setPkNewsAndEventsId(obj5
																		.getPrimitivePropertySafelyAsString(
																				"PKNewsAndEventsId"));
														agenda_BO
																.setTitle(obj5
																		.getPrimitivePropertySafelyAsString(
																				"SessionTitle"));
														agenda_BO
																.setFormatedDate(obj5
																		.getPrimitivePropertySafelyAsString(
																				"NewsDate"));
														agenda_BO
																.setStartTime(obj5
																		.getPrimitivePropertySafelyAsString(
																				"StartTime"));
														agenda_BO
																.setLocation(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Location"));
														agenda_BO
																.setEndTime(obj5
																		.getPrimitivePropertySafelyAsString(
																				"EndTime"));
														agenda_BO
																.setSummary(obj5
																		.getPrimitivePropertySafelyAsString(
																				"Summary"));
														agenda_BO
																.setCheckSchedule(obj5
																		.getPrimitivePropertySafelyAsString(
																				"CheckSchedule"));
														agenda_BO
																.setCommentCount(obj5
																		.getPrimitivePropertySafelyAsString(
																				"CommentCount"));
														agenda_BO
																.setDisplayDate(obj5
																		.getPrimitivePropertySafelyAsString("DisplaySessionDate"));

														agenda_BOs
																.add(agenda_BO);
													} else if (obj5
															.getAttribute(0)
															.toString()
															.contains(
																	"PersonDataPoints")) {
														// Data point children map only name, group name,
														// type and description.
														DataPoint_BO dataPoint_BO = new DataPoint_BO();

														dataPoint_BO
																.setName(obj5
																		.getPrimitivePropertySafelyAsString("DataPointName"));

														dataPoint_BO
																.setGroupName(obj5
																		.getPrimitivePropertySafelyAsString("DataPointGroupName"));
														dataPoint_BO
																.setDataPointType(obj5
																		.getPrimitivePropertySafelyAsString("DataPointType"));
														dataPoint_BO
																.setDescription(obj5
																		.getPrimitivePropertySafelyAsString("DataPointDescription"));

														dataPoint_BOs
																.add(dataPoint_BO);
													}
												}
												// Builds "city, state", then the country on a new
												// line, skipping blank parts. Example: city
												// "Springfield", state "", country "USA" gives
												// "Springfield, ", which trims to "Springfield,",
												// loses the comma and becomes "Springfield\nUSA".
												// With only a country, the result is just that
												// country.
												String address = "";
												if (city.trim().length() > 0) {
													address = address + city
															+ ", ";
												}
												if (state.trim().length() > 0) {
													address = address + state;
												}
												// Needed when the state is blank: without it, the
												// address would end with the comma added after the
												// city.
												if (address.trim().endsWith(",")) {
													address = address.trim()
															.substring(
																	0,
																	address.trim().length() - 1);
												}
												if (country.trim().length() > 0) {
													if (address.trim().length() > 0) {
														address = address + "\n"
																+ country;
													} else {
														address = country;
													}
												}
												profile_BO.setAddress(address
														.trim());

												// The lists are attached only here, inside the
												// Profile branch, so a response with no Profile
												// leaves details_BO without a profile or lists from
												// this call.
												details_BO
														.setProfile_BO(profile_BO);
												details_BO
														.setDocuments_bos(document_bos);
												details_BO
														.setVideos_bos(video_bos);
												details_BO
														.setAgenda_bos(agenda_BOs);
												details_BO
														.setNotes_bos(notes_bos);
												details_BO
														.setSpeakerVideos_BOs(speakerVideo_bos);
												details_BO
														.setSpeakerDocuments_BOs(speakerDocuments_BOs);
												details_BO
														.setDataPoint_BOs(dataPoint_BOs);
											}
										}
									}
								}

								// details_BO is created with the task, so the test that decides
								// the outcome is whether a profile was parsed.
								if (details_BO != null
										&& details_BO.getProfile_BO() != null) {
									// Results are handed over through static fields of
									// PeopleDescription, set before callDetails starts the screen;
									// isSessionDetailsClicked is reset to false on each successful
									// load.
									PeopleDescription.details_BOs = details_BO;
									PeopleDescription.isSessionDetailsClicked = false;

									// A non-blank photo guid starts an asynchronous image
									// download, and callDetails runs from its callback, so the
									// dialog stays up until the image arrives or fails.
									if (details_BO.getProfile_BO()
											.getPhotoGuid().trim().length() > 0) {
										GetImageBitmapFromURL task = new GetImageBitmapFromURL(
												details_BO.getProfile_BO()
														.getPhotoGuid(), null,
												new BitmapAsyncDoneListener() {

													@Override
													public void onComplete(
															Bitmap bitmap) {

														if (bitmap != null) {
															PeopleDescription.userImage = bitmap;
														} else {
															// A failed download (a null bitmap) falls back to
															// the bundled nophoto drawable, the same image used
															// when there is no photo guid.
															PeopleDescription.userImage = BitmapFactory
																	.decodeResource(
																			ctx.getResources(),
																			R.drawable.nophoto);
														}
														callDetails();
													}
												});
										task.execute();

									} else {

										// No photo guid: use the placeholder and open the screen
										// right away.
										PeopleDescription.userImage = BitmapFactory
												.decodeResource(
														ctx.getResources(),
														R.drawable.nophoto);
										callDetails();

									}
								} else {
									if (dlg != null && dlg.isShowing()) {
										dlg.dismiss();
									}
									Utils.showToast(ctx, "No data found.");
								}
							}
						} catch (Exception ex) {
							// Any exception while parsing, such as a failed cast when the response
							// shape differs, dismisses the dialog and is reported as "No data
							// found.".
							ex.printStackTrace();
							if (dlg != null && dlg.isShowing()) {
								dlg.dismiss();
							}
							Utils.showToast(ctx, "No data found.");
						}
					}

				});
		// Starts the service call; execute returns before the callback runs.
		task.execute();

	}

	/**
	 * Last step of a successful load: closes the dialog, picks the target screen from amValue and
	 * starts it from ctx.
	 */
	private void callDetails() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		Intent peopledetailstent;
		// amValue 26 opens MyProfile and records amValue in PeopleDescription.am_count.
		if (amValue == 26) {
			PeopleDescription.am_count = amValue;
			peopledetailstent = new Intent(ctx, MyProfile.class);
		} else {
			peopledetailstent = new Intent(ctx, PeopleDescription.class);
			// For 11 or 16 with AgendaDetails.cmgfrm equal to "peopledescription" (case ignored),
			// only isFromAgendaDetails is set and am_count keeps its previous value; every other
			// case clears that flag and stores amValue. When amValue is 11 or 16, cmgfrm must be
			// non-null, since equalsIgnoreCase is called on it.
			if ((amValue == 11 || amValue == 16)
					&& AgendaDetails.cmgfrm.equalsIgnoreCase("peopledescription")) {
				PeopleDescription.isFromAgendaDetails = true;

			} else {
				PeopleDescription.isFromAgendaDetails = false;
				PeopleDescription.am_count = amValue;
			}
		}

		// Only amValue 11 adds FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the
		// task, the activities above it are finished and it receives the intent.
		if (amValue == 11) {
			ctx.startActivity(peopledetailstent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {

			ctx.startActivity(peopledetailstent);
		}
		// The alert is raised on ctx after startActivity, and only when gameText is non-blank.
		if (gameText != null && gameText.trim().length() > 0) {
			Utils.showGamificationAlert(ctx, gameText);
		}
	}
}
