package com.alrira;

import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.bo.Agenda_BO;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * State is held in static fields, so every instance of this screen shares the date list, sessions,
 * filters and status ("all" or "favorites").
 */
public class Agenda extends BaseFragmentActivity {

	static ListView lv;
	static AgendaViewadapter viewadapter;
	static AgendaTRackViewAdapter viewadapter2;
	public static ArrayList<String> dates = new ArrayList<String>();
	static ArrayList<Agenda_BO> agendas = new ArrayList<Agenda_BO>();
	/**
	 * -1 means no date chosen; it must be set to a valid index before a search runs with dates
	 * loaded.
	 */
	static int selectedDatePosition = -1;
	public static String status = "all";
	public static String subConfId = "0";

	public static String advTitle = "", advLocation = "", advKeyword = "",
			advSpeaker = "";
	public static int agendaClickedPositon = 0;
	public static String selTrackId = "", selTypeId = "", selLevelId = "",
			selAudienceId = "", selCategoryId = "";
	public static String selFilterbyId = "0";
	private TextView filterby_text;

	/**
	 * Sends every current search and filter field to the agenda service, rebuilds agendas from the
	 * reply, then picks the list adapter, filter label and empty-state views. filterdBy decides
	 * the server ordering, which rows are kept and which adapter is used.
	 */
	void callGetAllSessionsBySearch(final String filterdBy) {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAllSesssionsBySearch_V2");

			request.addProperty("ConferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			// When dates is non-empty, selectedDatePosition must already be a valid index into it;
			// its initial -1 would throw here.
			if (dates.size() > 0) {
				request.addProperty("date", dates.get(selectedDatePosition));
			} else {
				request.addProperty("date", "");
			}
			request.addProperty("Title", advTitle);
			request.addProperty("Location", advLocation);
			request.addProperty("member", advSpeaker);
			request.addProperty("Keyword", advKeyword);
			// Only TRACK and LEVEL map to a server ordering; any other value, including DATE,
			// sends an empty OrderBy.
			if (filterdBy.equalsIgnoreCase("TRACK")) {
				request.addProperty("OrderBy", "track");
			} else {
				if (filterdBy.equalsIgnoreCase("LEVEL")) {
					request.addProperty("OrderBy", "level");
				} else {
					request.addProperty("OrderBy", "");
				}
			}
			request.addProperty("levelIds", selLevelId);
			request.addProperty("AudienceIds", selAudienceId);
			request.addProperty("typeIds", selTypeId);
			request.addProperty("categoryIds", selCategoryId);
			request.addProperty("TrackIds", selTrackId);
			request.addProperty("filterBy", selFilterbyId);
			request.addProperty("subConferenceId", subConfId);
			// Without a network the request is never sent and only a message is shown, so the list
			// and labels keep their previous contents.
			if (NetworkCheck.CheckNetwork(Agenda.this)) {
				new AsyncServiceCall(Agenda.this, true, request,
						"http://tempuri.org/GetAllSesssionsBySearch_V2",
						"https://services.example/Agendaservice.asmx?wsdl", new ServiceResponse() {

							@Override
							public void onCompleted(SoapSerializationEnvelope envelope,
									String error) {
								if (error != null && error.trim().length() > 0) {
									Utils.showToast(Agenda.this, error);
								} else if (envelope != null) {
									SoapObject response = (SoapObject) envelope.bodyIn;
									SoapObject returnObj;

									// Cleared only on a response without error, so a failed call
									// keeps the previous sessions on screen.
									agendas.clear();
									// Sessions sit at result property 1, then its property 0; each
									// child there is one row. A result with one property or fewer
									// leaves the list empty.
									returnObj = (SoapObject) response
											.getProperty("GetAllSesssionsBySearch_V2Result");
									if (returnObj.getPropertyCount() > 1) {
										SoapObject object = (SoapObject) returnObj
												.getProperty(1);
										if (object.getPropertyCount() > 0) {

											SoapObject returnObj2 = (SoapObject) object
													.getProperty(0);
											for (int i = 0; i < returnObj2
													.getPropertyCount(); i++) {
												Agenda_BO agenda_BO = new Agenda_BO();
												SoapObject details = (SoapObject) returnObj2
														.getProperty(i);
												// "AgendaDates" also contains "Agenda", so this
												// exclusion must be tested before the "Agenda" check
												// below, or date header rows would be parsed as
												// sessions.
												if (!details
														.getAttribute(0)
														.toString()
														.contains(
																"AgendaDates")) {
													if (details.getAttribute(0)
															.toString()
															.contains(
																	"Agenda")) {
														agenda_BO
																.setDisplayDate(details
																		.getPrimitivePropertySafelyAsString("DisplayAgendaDate"));
														agenda_BO
														.setPkNewsAndEventsId(details
																.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));
														// replaceAll takes a regex, and the replacement
														// "\\&" is a literal ampersand, so "R&amp;D" becomes
														// "R&D". The same holds for Summary, Location,
														// TrackName and LevelName.
														agenda_BO
														.setTitle(details
																.getPrimitivePropertySafelyAsString("Title")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setSummary(details
																.getPrimitivePropertySafelyAsString("Summary")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setEndTime(details
																.getPrimitivePropertySafelyAsString("EndTime"));
														agenda_BO
														.setStartTime(details
																.getPrimitivePropertySafelyAsString("StartTime"));
														agenda_BO
														.setLocation(details
																.getPrimitivePropertySafelyAsString("Location")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setTrackName(details
																.getPrimitivePropertySafelyAsString("TrackName")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setCheckSchedule(details
																.getPrimitivePropertySafelyAsString("IsAddedToSchedule"));
														agenda_BO
														.setCommentCount(details
																.getPrimitivePropertySafelyAsString("CommentCount"));
														agenda_BO
														.setAgendaSponsors(details
																.getPrimitivePropertySafelyAsString("AgendaSponsors"));
														agenda_BO
														.setLevelName(details
																.getPrimitivePropertySafelyAsString("LevelName")
																.replaceAll(
																		"\\&amp;",
																		"\\&"));
														agenda_BO
														.setColorCode(details
																.getPrimitivePropertySafelyAsString("ColorCode"));
														String isLiked = details
																.getPrimitivePropertySafelyAsString("IsLiked");
														if (isLiked.trim()
																.length() > 0) {
															// Only "1" or "true" (exact case, after trimming)
															// counts as liked; anything else, or a blank value,
															// is false.
															if (isLiked
																	.trim()
																	.equals("1")
																	|| isLiked
																	.trim()
																	.equals("true")) {
																agenda_BO
																.setLiked(true);
															} else {
																agenda_BO
																.setLiked(false);
															}
														} else {
															agenda_BO
															.setLiked(false);
														}
														String likeCount = details
																.getPrimitivePropertySafelyAsString("LikesCount");
														if (likeCount.trim()
																.length() > 0) {
															// Unlike the other counts, this value is not
															// trimmed, so any surrounding whitespace makes
															// parseInt throw.
															agenda_BO
																	.setLikeCount(Integer
																			.parseInt(likeCount));
														} else {
															agenda_BO
															.setLikeCount(0);
														}

														agenda_BO
														.setSessionTypes(details
																.getPrimitivePropertySafelyAsString("SessionTypes"));
														agenda_BO
														.setSessionLevels(details
																.getPrimitivePropertySafelyAsString("SessionLevels"));
														agenda_BO
														.setSesisonAudience(details
																.getPrimitivePropertySafelyAsString("SesisonAudience"));
														agenda_BO
														.setSesisonCategories(details
																.getPrimitivePropertySafelyAsString("SesisonCategories"));
														agenda_BO
														.setSesisonTags(details
																.getPrimitivePropertySafelyAsString("SesisonTags"));

														agenda_BO
														.setIsAddedToFav(details
																.getPrimitivePropertySafelyAsString("IsAddedToFav"));
														agenda_BO
														.setAllColorCodes(details
																.getPrimitivePropertySafelyAsString("AllColorCodes"));
														agenda_BO
														.setDate(details
																.getPrimitivePropertySafelyAsString("NewDate1"));
														// Blank schedule, attendee and queue fields default
														// to 0; non-blank ones must parse as integers.
														if (agenda_BO
																.getCheckSchedule()
																.trim().length() > 0) {
															agenda_BO
																	.setIsAddedSchedule(Integer
																			.parseInt(agenda_BO
																					.getCheckSchedule()
																					.trim()));
														} else {
															agenda_BO
															.setIsAddedSchedule(0);
														}
														String AttendeeCount = details
																.getPrimitivePropertySafelyAsString("AttendeesCount")
																.trim();
														if (AttendeeCount
																.length() > 0) {
															agenda_BO
																	.setAttendeeCount(Integer
																			.parseInt(AttendeeCount));
														} else {
															agenda_BO
															.setAttendeeCount(0);
														}
														String MaxAttendees = details
																.getPrimitivePropertySafelyAsString("MaxAttendees")
																.trim();
														if (MaxAttendees.trim()
																.length() > 0) {
															agenda_BO
																	.setMaxAttendees(Integer
																			.parseInt(MaxAttendees));
														} else {
															agenda_BO
															.setMaxAttendees(0);
														}
														String IsAddedtoScheduleQueue = details
																.getPrimitivePropertySafelyAsString("IsAddedToQueuedSchedule")
																.trim();
														if (IsAddedtoScheduleQueue
																.length() > 0) {
															agenda_BO
																	.setIsAddedtoScheduleQueue(Integer
																			.parseInt(IsAddedtoScheduleQueue));
														} else {
															agenda_BO
															.setIsAddedtoScheduleQueue(0);
														}
														agenda_BO
														.setIconURL(details
																.getPrimitivePropertySafelyAsString("IconURL"));
														// A missing flag enables the action.
														// Boolean.parseBoolean accepts only "true" in any
														// case, so "1" disables it.
														if (details
																.getPrimitivePropertySafelyAsString("CanAddtoSchedule")
																.length() > 0) {
															agenda_BO
																	.setAddToSchEnable(Boolean
																			.parseBoolean(details
																					.getPrimitivePropertySafelyAsString("CanAddtoSchedule")));
														} else {
															agenda_BO
															.setAddToSchEnable(true);
														}
														if (details
																.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule")
																.length() > 0) {
															agenda_BO
																	.setCanRemoveFromSchedule(Boolean
																			.parseBoolean(details
																					.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule")));
														} else {
															agenda_BO
															.setCanRemoveFromSchedule(true);
														}


														// Grouping by track or level drops sessions that
														// have no name for that group, so those lists can be
														// shorter than the date view.
														if (filterdBy
																.equalsIgnoreCase("TRACK")) {
															if (agenda_BO
																	.getTrackName()
																	.toString()
																	.trim().length() > 0) {
																agendas.add(agenda_BO);
															}
														} else {
															if (filterdBy
																	.equalsIgnoreCase("LEVEL")) {
																if (agenda_BO
																		.getLevelName()
																		.toString()
																		.trim().length() > 0) {
																	agendas.add(agenda_BO);
																}
															} else {
																agendas.add(agenda_BO);
															}
														}
													}
												}
											}
										}
									}
									lv.setVisibility(View.VISIBLE);
									// Only DATE uses the date adapter; every other grouping shares
									// the track adapter.
									if (filterdBy.equalsIgnoreCase("DATE")) {
										viewadapter = new AgendaViewadapter(
												Agenda.this);
										lv.setAdapter(viewadapter);
									} else {
										if (filterdBy.equalsIgnoreCase("TRACK")) {
											viewadapter2 = new AgendaTRackViewAdapter(
													Agenda.this);
											lv.setAdapter(viewadapter2);
										} else {
											viewadapter2 = new AgendaTRackViewAdapter(
													Agenda.this);
											lv.setAdapter(viewadapter2);
										}
									}


									filterby_text
											.setText(Html
													.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
									// txtLength is the trimmed length of the "Filter by:" prefix
									// alone. Equality with it below means nothing has been
									// appended yet, so no "  |  " separator is needed. With Title
									// and Location set, the text reads "Filter by: Title: X  |
									// Location: Y".
									int txtLength = filterby_text.getText()
											.toString().trim().length();

									if (advTitle.trim().length() > 0) {
										filterby_text
										.append(Html.fromHtml("<b>Title: </b>")
												+ advTitle);
									}
									if (advLocation.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Location: </b>")
													+ advLocation);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Location: </b>")
													+ advLocation);
										}
									}
									if (advSpeaker.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Speaker: </b>")
													+ advSpeaker);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Speaker: </b>")
													+ advSpeaker);
										}
									}
									if (advKeyword.trim().length() > 0) {
										if (filterby_text.getText().toString()
												.trim().length() == txtLength) {
											filterby_text
											.append(Html
													.fromHtml("<b>Keyword: </b>")
													+ advKeyword);
										} else {
											filterby_text
											.append("  |  "
													+ Html
													.fromHtml("<b>Keyword: </b>")
													+ advKeyword);
										}
									}
									// Hides the label when no search criterion was added to the
									// prefix.
									if (filterby_text.getText().toString().trim()
											.length() == txtLength) {
										filterby_text.setVisibility(View.GONE);
									} else {
										filterby_text.setVisibility(View.VISIBLE);
									}
									// Restores the scroll position only if it still falls inside
									// the new list, then resets it so later loads start at the
									// top.
									if (lv.getAdapter() != null && lv.getAdapter().getCount()>agendaClickedPositon) {
										lv.setSelection(agendaClickedPositon);
									}
									agendaClickedPositon = 0;
									if(status.equalsIgnoreCase("favorites")){
										if(agendas.size() ==0){
											findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);

											// The tip shows only when no search text and no
											// category filter is set. With any criterion active,
											// the empty list is explained by the filter, not by
											// having no favorites.
											if(advKeyword.trim().length()<=0 && advLocation.trim().length()<=0 && advSpeaker.trim().length()<=0 && advTitle.trim().length()<=0 && selTrackId.trim().length()<=0 && selTypeId.trim().length() <=0 && selLevelId.trim().length()<=0 && selAudienceId.trim().length() <=0 && selCategoryId.trim().length() <=0){
												((TextView)findViewById(R.id.nodataTextView2)).setText(getResources().getString(R.string.nodata_text_favorite_sessions));
												((TextView)findViewById(R.id.tipTextView2)).setText(getResources().getString(R.string.tip_favorite_sessions));
												findViewById(R.id.layout_tip2).setVisibility(View.VISIBLE);
											}else{
												findViewById(R.id.layout_tip2).setVisibility(View.GONE);
												((TextView)findViewById(R.id.nodataTextView2)).setText("There are no favorite sessions.");
											}
										}else{
											findViewById(R.id.nodataLayout2).setVisibility(View.GONE);
										}
									}else{

										if(agendas.size() ==0){
											findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
											((TextView)findViewById(R.id.nodataTextView)).setText("No sessions found.");
										}else{
											findViewById(R.id.nodataLayout).setVisibility(View.GONE);
										}
									}
								}
							}
						}).execute();

			} else {
				Utils.showToast(Agenda.this, R.string.networkmessage);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	ArrayList<Integer> mSeparator;
	ArrayList<Boolean> showStartEndTimes;

	/**
	 * Fills one mSeparator entry (1 starts a new group) and one showStartEndTimes entry per
	 * session, in list order. Each row is compared only with the row before it, so groups are
	 * contiguous only if agendas arrive sorted. Both lists must exist before this is called.
	 */
	void intializeSeparatorsForViewAdapter() {
		mSeparator.clear();
		showStartEndTimes.clear();
		String separatorValue = "";
		String startAndEndTime = "";
		for (int i = 0; i < agendas.size(); i++) {
			// The favorites view groups by the session date; every other status groups by start
			// hour.
			if(status.equalsIgnoreCase("favorites")){
				if (separatorValue.equals(agendas.get(i).getDate().trim())) {
					separatorValue = agendas.get(i).getDate().trim();
					mSeparator.add(0);
				} else {
					separatorValue = agendas.get(i).getDate().trim();
					mSeparator.add(1);
				}
			}else{
				String data1 = agendas.get(i).getStartTime().trim();
				String data2 = "";
				if (data1.contains(" ")) {
					data2 = data1.split(" ")[1].trim();
				}
				// Groups by hour plus the AM/PM suffix: "9:30 AM" and "9:45 AM" both give "9 AM",
				// so only the first gets a separator. Without a space, "14:00" gives "14 ".
				String data3 = data1.split(":")[0].trim();

				if (separatorValue.equals(data3 + " " + data2)) {
					separatorValue = data3 + " " + data2;
					mSeparator.add(0);
				} else {
					separatorValue = data3 + " " + data2;
					mSeparator.add(1);
				}

			}

			// A time range is shown only when it differs from the previous row's, so back-to-back
			// sessions with the same slot print it once.
			if (startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime()
					.trim()
					+ " - " + agendas.get(i).getEndTime().trim())) {
				startAndEndTime = agendas.get(i).getStartTime().trim() + " - "
						+ agendas.get(i).getEndTime().trim();
				showStartEndTimes.add(false);
			} else {
				startAndEndTime = agendas.get(i).getStartTime().trim() + " - "
						+ agendas.get(i).getEndTime().trim();
				showStartEndTimes.add(true);
			}
		}
	}

}
