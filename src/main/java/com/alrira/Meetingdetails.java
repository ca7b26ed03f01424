package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.CancelMeetingTask;
import com.alrira.asynctask.CancelMeetingTask_V;
import com.alrira.asynctask.InviteMorePeopleToMeetingTask;
import com.alrira.asynctask.Mobile_GetMeetingDetailsByIdTask;
import com.alrira.asynctask.RemoveParticipantFromMeetingTask;
import com.alrira.asynctask.RespondToVirtualMeetingRequestTask;
import com.alrira.asynctask.SendReminderTask;
import com.alrira.bo.MeetingBO;
import com.alrira.bo.MeetingInvitationBO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.MeetingDetailsAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Shows one meeting, handed over through the static fields below by MyMeetingsActivity,
 * AgendaMySchedules and a meeting notification, and offers what the user may do with it in the
 * state it was opened in: accept or decline, reschedule, transfer, cancel, add, remove and remind
 * people, set a calendar reminder and see its history.
 */
public class Meetingdetails extends BaseActivity {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_MEETINGSERVICE = "https://mservices.example/MeetingService.asmx?wsdl";
	private static final String METHOD_NAME = "RespondToMeetingRequest";
	private static final String METHOD_NAME2 = "RescheduleMeeting";
	private static final int ACCEPT_MEETING = 1, ADD_PEOPLE = 2;

	/**
	 * Set by the opening screen. cmgfrom is the tab it was opened from: Confirmed 0, Awaiting 1,
	 * All 2, Requested 3, Declined 4, Cancelled 5, Transferred 6. meetingInvitationId is "0" when the
	 * user organizes the meeting. selTab is the part shown first; this screen has one, the meeting.
	 */
	public static String participantId, meetingid, date, displayMeetingDate, meetingtime, organizerId,
			meetingstatus, meetingInvitationId, category, prefferedMeetingPoint = "";
	public static int cmgfrom, selTab;
	public static boolean anyOneConfirmed, isgroupmeeting, isFromMySchedule, isCancelledByOrganizer;
	public static MeetingBO meetingBo;
	/**
	 * Set by SelectMeetingtype once the new date, slot and location are chosen; the reschedule is
	 * sent when this screen shows next.
	 */
	public static boolean comingfromReschedule = false;
	public static int participantPreferredBoothId;
	public static String rescheduledSlotTime, rescheduledMeetingDate;
	/**
	 * Written back by AddOrRemoveReminder; cleared when the details open, so that it looks up this
	 * meeting's own event by meetingid.
	 */
	public static String calendarId = "0";
	public static boolean isReminderAdded = false;

	private LinearLayout participantsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calendarId = "0";
		isReminderAdded = false;
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.meetingdetails);
			((TextView) findViewById(R.id.jujamatitle)).setText("Meeting Details");
			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			participantsLayout = (LinearLayout) findViewById(R.id.participantsLayout);

			((TextView) findViewById(R.id.subject)).setText(meetingBo.getSubject());
			((TextView) findViewById(R.id.dateTime)).setText(displayMeetingDate + "  " + meetingtime);
			// An awaited request shows the meeting point its organizer prefers; the location is
			// settled only when it is accepted.
			((TextView) findViewById(R.id.locationValue)).setText(Utils.convertHTMLTEXT("<b>Location: </b>"
					+ (cmgfrom == 1 ? prefferedMeetingPoint : meetingBo.getLocation())));
			((TextView) findViewById(R.id.hostedByValue)).setText("Hosted by " + meetingBo.getOrganizerName());
			((TextView) findViewById(R.id.description)).setText(meetingBo.getDesc());
			String state = getState();
			((TextView) findViewById(R.id.statusValue)).setText(state.equals(MyMeetingsActivity.AWAITING_MEETINGS) ? "Awaiting Confirmation" : state);
			showParticipants();

			// An invitee answers an awaited request; its organizer can only cancel it.
			boolean confirmed = state.equalsIgnoreCase(MyMeetingsActivity.CONFIRMED_MEETINGS);
			boolean awaiting = state.equalsIgnoreCase(MyMeetingsActivity.AWAITING_MEETINGS);
			boolean requested = state.equalsIgnoreCase(MyMeetingsActivity.REQUESTED_MEETINGS);
			show(R.id.acceptBtn, awaiting && !isCancelledByOrganizer);
			show(R.id.declineBtn, awaiting && !isCancelledByOrganizer);
			show(R.id.transferBtn, awaiting && !isCancelledByOrganizer || confirmed);
			show(R.id.rescheduleBtn, confirmed && anyOneConfirmed);
			show(R.id.reminderBtn, confirmed);
			show(R.id.cancelBtn, confirmed || requested || awaiting && isCancelledByOrganizer);
			show(R.id.addPeopleBtn, (confirmed || requested) && isOrganizer());

			findViewById(R.id.acceptBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The location is chosen among the meeting types free at the meeting's day
					// and slot; SelectMeetingTypeAccept returns its id.
					SelectMeetingTypeAccept.selectedDate = getDay();
					SelectMeetingTypeAccept.selectedTime = meetingtime;
					startActivityForResult(new Intent(Meetingdetails.this, SelectMeetingTypeAccept.class), ACCEPT_MEETING);
				}
			});
			findViewById(R.id.declineBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm("Do you want to decline this meeting?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							respond("Declined", "0");
						}
					});
				}
			});
			findViewById(R.id.rescheduleBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reschedulemeeting offers the organizer's free dates and slots, then
					// SelectMeetingtype the locations, and brings the choice back here.
					Reschedulemeeting.InviteId = organizerId;
					Reschedulemeeting.meetingId = meetingid;
					Reschedulemeeting.meetingDate = getDay();
					Reschedulemeeting.meetingTime = meetingtime;
					startActivity(new Intent(Meetingdetails.this, Reschedulemeeting.class));
				}
			});
			findViewById(R.id.transferBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TransferMeeting.meetingId = meetingid;
					TransferMeeting.host = organizerId;
					TransferMeeting.cmgfrom = cmgfrom;
					TransferMeeting.isFromMySchedule = isFromMySchedule;
					TransferMeeting.mSelected.clear();
					startActivity(new Intent(Meetingdetails.this, TransferMeeting.class));
				}
			});
			findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm("Do you want to cancel this meeting?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelMeeting();
						}
					});
				}
			});
			findViewById(R.id.addPeopleBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// People already in the meeting are shown as existing participants and can't
					// be picked again.
					ArrayList<String> alreadySent = new ArrayList<String>();
					for (MeetingInvitationBO invitation : meetingBo.getInvitationsList())
						alreadySent.add(invitation.getParticipantId());
					AddMorePeople.comingfrom = "MeetingDetails";
					AddMorePeople.meetingDate = getDay();
					AddMorePeople.slotTime = meetingtime;
					AddMorePeople.InviteId = participantId;
					AddMorePeople.alreadySent = alreadySent;
					AddMorePeople.organizerId = organizerId;
					AddMorePeople.mSelected.clear();
					startActivityForResult(new Intent(Meetingdetails.this, AddMorePeople.class), ADD_PEOPLE);
				}
			});
			findViewById(R.id.reminderBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String day = getDay();
					AddOrRemoveReminder.mDate = day.substring(5, 7) + "/" + day.substring(8, 10) + "/" + day.substring(0, 4);
					AddOrRemoveReminder.mTime = meetingtime;
					AddOrRemoveReminder.mSubject = meetingBo.getSubject();
					AddOrRemoveReminder.mDesc = meetingBo.getDesc();
					AddOrRemoveReminder.mLocation = meetingBo.getLocation();
					AddOrRemoveReminder.mId = meetingid;
					AddOrRemoveReminder.type = "Meeting";
					AddOrRemoveReminder.calendarId = calendarId;
					AddOrRemoveReminder.isReminderAdded = isReminderAdded;
					AddOrRemoveReminder.comingFrom = "meetingdetails";
					startActivity(new Intent(Meetingdetails.this, AddOrRemoveReminder.class));
				}
			});
			findViewById(R.id.historyBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHistory.meetingId = meetingid;
					ViewHistory.category = category;
					startActivity(new Intent(Meetingdetails.this, ViewHistory.class));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (comingfromReschedule) {
			comingfromReschedule = false;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("meetingId", meetingid);
			request.addProperty("meetingInvitationId", meetingInvitationId);
			request.addProperty("meetingDate", rescheduledMeetingDate);
			request.addProperty("slotTime", rescheduledSlotTime);
			request.addProperty("participantPreferredBoothId", participantPreferredBoothId);
			request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
			callMeetingService(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == ACCEPT_MEETING) {
			respond("Confirmed", data.getStringExtra("SelectedId"));
		} else if (requestCode == ADD_PEOPLE && data.getStringExtra("people").length() > 0) {
			new InviteMorePeopleToMeetingTask(this, meetingid, data.getStringExtra("people"), new AsyncDoneListener() {
				@Override
				public void onComplete(String strRes) {
					reload();
				}
			}).execute();
		}
	}

	/**
	 * The state the meeting was opened in: its tab, or its status when it came from All.
	 */
	String getState() {
		String[] states = { MyMeetingsActivity.CONFIRMED_MEETINGS, MyMeetingsActivity.AWAITING_MEETINGS, meetingstatus,
				MyMeetingsActivity.REQUESTED_MEETINGS, MyMeetingsActivity.DECLINED_MEETINGS,
				MyMeetingsActivity.CANCELLED_MEETINGS, MyMeetingsActivity.TRANSFFERED_MEETINGS };
		return states[cmgfrom];
	}

	boolean isOrganizer() {
		return organizerId.trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId());
	}

	/**
	 * The meeting's day as yyyy-MM-dd, without the time the service adds after 'T'.
	 */
	String getDay() {
		return date.contains("T") ? date.substring(0, date.indexOf('T')) : date;
	}

	void show(int id, boolean visible) {
		findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * One row per invitation. While the meeting stands, its organizer may remind those who have
	 * not answered and remove people from a group meeting.
	 */
	void showParticipants() {
		participantsLayout.removeAllViews();
		String state = getState();
		boolean open = isOrganizer() && (state.equalsIgnoreCase(MyMeetingsActivity.CONFIRMED_MEETINGS)
				|| state.equalsIgnoreCase(MyMeetingsActivity.REQUESTED_MEETINGS)
				|| state.equalsIgnoreCase(MyMeetingsActivity.AWAITING_MEETINGS));
		for (final MeetingInvitationBO invitation : meetingBo.getInvitationsList()) {
			View row = getLayoutInflater().inflate(R.layout.meetingdetails_participant_row, participantsLayout, false);
			((TextView) row.findViewById(R.id.participantName)).setText(invitation.getParticipantName()
					+ (invitation.getCompanyName().trim().length() > 0 ? " (" + invitation.getCompanyName() + ")" : ""));
			((TextView) row.findViewById(R.id.participantStatus)).setText(invitation.getStatus()
					.equalsIgnoreCase(MyMeetingsActivity.AWAITING_MEETINGS) ? "Awaiting Confirmation" : invitation.getStatus());
			View remind = row.findViewById(R.id.remindBtn);
			remind.setVisibility(open && invitation.getStatus().equalsIgnoreCase(MyMeetingsActivity.AWAITING_MEETINGS) ? View.VISIBLE : View.GONE);
			remind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new SendReminderTask(Meetingdetails.this, meetingid, invitation.getParticipantId(), null).execute();
					else
						Utils.showToast(Meetingdetails.this, R.string.networkmessage);
				}
			});
			View remove = row.findViewById(R.id.removeBtn);
			remove.setVisibility(open && isgroupmeeting ? View.VISIBLE : View.GONE);
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm("Do you want to remove " + invitation.getParticipantName() + " from this meeting?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new RemoveParticipantFromMeetingTask(Meetingdetails.this, invitation.getmInvitationId(), new AsyncDoneListener() {
								@Override
								public void onComplete(String strRes) {
									reload();
								}
							}).execute();
						}
					});
				}
			});
			participantsLayout.addView(row);
		}
	}

	/**
	 * Fetches the meeting again after its people changed.
	 */
	void reload() {
		new Mobile_GetMeetingDetailsByIdTask(this, meetingid, category, new MeetingDetailsAsyncDoneListener() {
			@Override
			public void onComplete(MeetingBO result) {
				if (result != null) {
					meetingBo = result;
					showParticipants();
				}
			}
		}).execute();
	}

	void confirm(String message, DialogInterface.OnClickListener yes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("Yes", yes);
		builder.setNegativeButton("No", null);
		Dialog dialog = builder.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}

	/**
	 * Accepts the invitation at the chosen location, or declines it.
	 */
	void respond(String status, String boothId) {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("meetingInvitationId", meetingInvitationId);
		request.addProperty("status", status);
		request.addProperty("reason", "");
		request.addProperty("participantPreferredBoothId", boothId);
		request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
		callMeetingService(request);
	}

	/**
	 * Sends the request and shows its reply; OK goes back to where the meeting was opened, which
	 * then loads afresh.
	 */
	void callMeetingService(final SoapObject request) {
		if (!NetworkCheck.CheckNetwork(getApplicationContext())) {
			Utils.showToast(this, R.string.networkmessage);
			return;
		}
		new AsyncServiceCall(this, true, request, NAMESPACE + request.getName(), URL_MEETINGSERVICE, new ServiceResponse() {
			@Override
			public void onCompleted(SoapSerializationEnvelope envelope, String error) {
				if (error != null && error.trim().length() > 0) {
					Utils.showAlertDialog(Meetingdetails.this, error);
					return;
				}
				String strRes = ((SoapObject) envelope.bodyIn).getPrimitivePropertySafelyAsString(request.getName() + "Result");
				AlertDialog.Builder builder = new AlertDialog.Builder(Meetingdetails.this);
				builder.setMessage(strRes);
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						backToMeetings();
					}
				});
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			}
		}).execute();
	}

	/**
	 * A partnering meeting is cancelled with the flag telling whether its organizer cancels it; an
	 * after-hours one is cancelled by its organizer and answered by anyone else, as is any other
	 * category.
	 */
	void cancelMeeting() {
		if (!NetworkCheck.CheckNetwork(getApplicationContext())) {
			Utils.showToast(this, R.string.networkmessage);
			return;
		}
		AsyncDoneListener listener = new AsyncDoneListener() {
			@Override
			public void onComplete(String strRes) {
				Utils.showToast(Meetingdetails.this, strRes);
				backToMeetings();
			}
		};
		if (category.trim().equals("Partnering"))
			new CancelMeetingTask(this, isCancelledByOrganizer, meetingInvitationId, meetingid, listener).execute();
		else if (category.trim().equals("AfterHours") && isOrganizer())
			new CancelMeetingTask_V(this, meetingid, listener).execute();
		else
			new RespondToVirtualMeetingRequestTask(this, meetingInvitationId, listener).execute();
	}

	/**
	 * The list the meeting came from is loaded afresh.
	 */
	void backToMeetings() {
		finish();
		if (isFromMySchedule) {
			startActivity(new Intent(this, AgendaMySchedules.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			MyMeetingsActivity.meetingList.clear();
			MyMeetingsActivity.listClickPosition = 0;
			startActivity(new Intent(getApplicationContext(), MyMeetingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
}
