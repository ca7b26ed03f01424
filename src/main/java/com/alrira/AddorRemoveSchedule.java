/*
 * An activity with no layout of its own that adds an agenda session to the signed-in user's
 * schedule or removes it, through SOAP calls, then reports back with setResult and finishes. The
 * caller fills the static fields (agenda_BO, status, agendaDate, cmgfrm, the calendar flags and
 * reminderDuration) before starting it. An add may first request calendar permission. It then asks
 * the server about time-slot conflicts, and after an optional user prompt it sends the add. A
 * remove sends its request at once. After a successful reply it creates or deletes a device
 * calendar event and keeps the event-id mapping in the local database.
 */
package com.alrira;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Window;

import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every path ends in finish(). RESULT_CANCELED means nothing was sent or the user declined.
 * RESULT_OK may carry "Addtoschedule" or "AddtoscheduleQueue" extras, plus calendarId and
 * isReminderAdded when the device calendar was touched.
 */
public class AddorRemoveSchedule extends BaseActivityForNoMenu {

	/**
	 * Both SOAP action strings are this namespace followed by the method name.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String AGENDA_URL = "https://mservices.eventapp.example/Agendaservice.asmx?wsdl";

	private static final String SOAP_ACTION2 = "http://tempuri.org/CheckPersonAvailableToUpdateAvailability";
	private static final String METHOD_NAME2 = "CheckPersonAvailableToUpdateAvailability";
	private static final String METHOD_NAME4 = "AddOrRemoveSession";
	private static final String SOAP_ACTION4 = "http://tempuri.org/AddOrRemoveSession";

	/**
	 * Read by both tasks and the calendar helpers for the session id, title, location and
	 * start/end times, so it must be set before the activity starts.
	 */
	public static Agenda_BO agenda_BO;
	private DatabaseHandler dbHandler;
	/**
	 * "Addtoschedule" (ignoring case) selects the conflict check and the add path; any other value
	 * goes straight to AddOrRemoveEventtoSchedule and is sent as the server's "status". It is
	 * rewritten to "AddtoscheduleQueue" when the user accepts the queue prompt, and being static
	 * it keeps that value after this activity finishes.
	 */
	public static String status = "";
	/**
	 * Parsed with the pattern MM/dd/yyyy both for the conflict check and for the calendar event
	 * times.
	 */
	public static String agendaDate = "";
	/**
	 * "peopledescription" (ignoring case) picks the speaker-tab tracking label after a successful
	 * add; any other value picks the agenda-tab label.
	 */
	public static String cmgfrm = "";
	/**
	 * Type key under which this screen's device-calendar ids are stored and looked up in the local
	 * database.
	 */
	private String TYPE_AGENDA = "Agenda";
	/**
	 * When true, a successful add creates a device calendar event instead of only showing the
	 * reply; cleared if calendar permission is denied.
	 */
	public static boolean isAddToCalender = false;
	/**
	 * Adds a reminder to the created calendar event when reminderDuration is non-null; also
	 * cleared on permission denial.
	 */
	public static boolean isAddReminder = false;
	public static String reminderDuration;
    /**
     * Request code that onRequestPermissionsResult matches to resume the add flow.
     */
    private final int PERMI_CAL_ADDSCHEDULE = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			
			// The no-title feature must be requested before any content view is
			// set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			new TrackDetails(this, "AddorRemoveSchedule");
			// Used only for the stored mapping between session ids and device calendar event ids.
			dbHandler = new DatabaseHandler(getApplicationContext(), null);
            // The permission step runs only for an add that will touch the device calendar, and
            // only when Utils.hasMarshmallow() is true; every other case starts the network flow
            // at once.
            if (status.equalsIgnoreCase("Addtoschedule") && Utils.hasMarshmallow() && (isAddToCalender || isAddReminder)) {
                checkCalendarPermissionEnabled();
            } else {
                callAddToSchedule();
            }
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Single entry into the network flow, reached from onCreate or after the permission step. An
     * add first runs the conflict check; any other status runs the add/remove task through the
     * one-argument constructor, so isUpdated stays false. With no network the user sees a toast
     * and the activity cancels.
     */
    void callAddToSchedule(){
        if (status.equalsIgnoreCase("Addtoschedule")) {
            if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
                new CheckPersonAvailableToUpdateAvailabilityTask(AddorRemoveSchedule.this).execute();
            }
            else {
                Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
                setResult(RESULT_CANCELED);
                AddorRemoveSchedule.this.finish();
            }
        }
        else {
            if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
                new AddOrRemoveEventtoSchedule(AddorRemoveSchedule.this).execute();
            }
            else {
                Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
                setResult(RESULT_CANCELED);
                AddorRemoveSchedule.this.finish();
            }
        }
    }

	/**
	 * Asks the server whether the session's date and time collide with the user's existing
	 * schedule; the reply decides whether to prompt and which isUpdate flag the add is sent with.
	 */
	private class CheckPersonAvailableToUpdateAvailabilityTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null when every attempt throws, which onPostExecute reports as an error.
		 */
		private String strRes;
		private ProgressDialog dlg;
		private Context ctx;

		public CheckPersonAvailableToUpdateAvailabilityTask(Context context) {
			this.ctx = context;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Blocking dialog that cannot be dismissed by touch or back; only onPostExecute closes
			// it.
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to four attempts, each retry only when the previous one threw SocketException.
			// Any other exception stops at once, and a failure on the fourth attempt is only
			// printed.
			try {
				this.serviceCallForCheckAvail();
			} catch (SocketException e) {
				try {
					this.serviceCallForCheckAvail();
				} catch (SocketException e1) {
					try {
						this.serviceCallForCheckAvail();
					} catch (SocketException e2) {
						try {
							this.serviceCallForCheckAvail();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The date is re-read from MM/dd/yyyy in the default locale and re-written as yyyy-MM-dd
		 * in US locale, so the server always gets ASCII digits. A ParseException here is not a
		 * SocketException, so it ends the task without a retry.
		 */
		void serviceCallForCheckAvail() throws Exception {

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			DateFormat format = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
			Date date = format.parse(agendaDate);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			String formatedDate = sdf.format(date);

			// Integer.valueOf throws NumberFormatException on a non-numeric id, which ends the
			// task with strRes null.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("date", formatedDate);
			request.addProperty("startTime", agenda_BO.getStartTime());
			String endtime = agenda_BO.getEndTime();
			// A leading dash is dropped from the end time: " - 10:30 AM" trims to "- 10:30 AM",
			// loses its first character, and is sent trimmed as "10:30 AM".
			if (endtime.trim().startsWith("-")) {
				endtime = endtime.trim().substring(1);
			}
			request.addProperty("endTime", endtime.trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 serialize the request in the form an ASP.NET .asmx service expects.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(AGENDA_URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			// Get the response
			Object result = envelope.getResponse();

			strRes = result.toString();

		}

		/**
		 * "Confirmed" and "Session" each prompt, and Yes adds with isUpdate false. Any other
		 * non-empty reply prompts about blocking the slot: Yes adds with isUpdate true and No
		 * still adds with false. A blank reply or one containing "anyType{}" adds directly with
		 * false, and a null reply cancels with an error toast.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dlg.dismiss();
			if (strRes != null) {
				if (strRes.equalsIgnoreCase("Confirmed")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.alertForAddSessionWhenHaveConfirmedMeeting);
					// Every key is consumed by returning true, so the prompt closes only through
					// its buttons or back, and back cancels the whole activity.
					builder.setOnKeyListener(new Dialog.OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// Stop the activity
								dialog.dismiss();
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}
							return true;
						}
					});

					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
								new AddOrRemoveEventtoSchedule(ctx, false).execute();
							} else {
								Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_CANCELED);
							AddorRemoveSchedule.this.finish();
						}
					});

					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				} else if (strRes.equalsIgnoreCase("Session")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.alertForAddSessionWhenHaveSession);

					builder.setOnKeyListener(new Dialog.OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// Stop the activity
								dialog.dismiss();
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}
							return true;
						}
					});

					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
								new AddOrRemoveEventtoSchedule(ctx, false).execute();
							} else {
								Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}

						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_CANCELED);
							AddorRemoveSchedule.this.finish();

						}
					});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				} else if (strRes.trim().length() > 0 && !strRes.trim().contains("anyType{}")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.alertForAddSessionToBlockTimeSlot);

					builder.setOnKeyListener(new Dialog.OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								// Stop the activity
								dialog.dismiss();
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}
							return true;
						}
					});

					// This is the only path that sends isUpdate true.
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
								new AddOrRemoveEventtoSchedule(ctx, true).execute();
							} else {
								Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}
						}
					});
					// Unlike the other prompts, No here still adds the session, only without
					// updating availability.
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
								new AddOrRemoveEventtoSchedule(ctx, false).execute();
							} else {
								Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}

						}
					});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				} else {
					if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {
						new AddOrRemoveEventtoSchedule(ctx, false).execute();
					} else {
						Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
						setResult(RESULT_CANCELED);
						AddorRemoveSchedule.this.finish();
					}
				}
			} else {
				Utils.showToast(AddorRemoveSchedule.this, "Error while adding to Schedule. Please try again.");
				setResult(RESULT_CANCELED);
				AddorRemoveSchedule.this.finish();
			}

		}
	}

	/**
	 * Sends the actual add or remove for agenda_BO under the current status, then drives the
	 * follow-up: tracking, calendar work, the queue prompt and the activity result.
	 */
	private class AddOrRemoveEventtoSchedule extends AsyncTask<Void, Void, Void> {

		private String strRes;
		private ProgressDialog dlg;
		private Context ctx;
		private boolean isUpdated;

		public AddOrRemoveEventtoSchedule(Context ctx, boolean isUpdated) {
			this.ctx = ctx;
			this.isUpdated = isUpdated;
		}

		/**
		 * Leaves isUpdated false; used for removes, direct adds and the queue retry.
		 */
		public AddOrRemoveEventtoSchedule(Context ctx) {
			this.ctx = ctx;
		}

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
			// Same retry rule as the conflict check: further attempts only after SocketException,
			// at most four in all.
			try {
				this.serviceCallForAddOrRemove();
			} catch (SocketException e) {
				try {
					this.serviceCallForAddOrRemove();
				} catch (SocketException e1) {
					try {
						this.serviceCallForAddOrRemove();
					} catch (SocketException e2) {
						try {
							this.serviceCallForAddOrRemove();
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

		void serviceCallForAddOrRemove() throws Exception {

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("newsandEventsId", agenda_BO.getPkNewsAndEventsId());
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("status", status);
			// isUpdate is sent only for a plain add; a queue add and a remove omit the property.
			if (status.equalsIgnoreCase("Addtoschedule")) {
				request.addProperty("isUpdate", isUpdated);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(AGENDA_URL);
			androidHttpTransport.call(SOAP_ACTION4, envelope);

			// Get the response
			Object result = envelope.getResponse();

			strRes = result.toString();

		}

		/**
		 * If every call failed, strRes is null and the first contains call throws; the catch below
		 * turns that into an error toast and RESULT_CANCELED.
		 */
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try {
				// contains, not equals, so a "AddtoscheduleQueue" status also takes the add
				// branch.
				if (status.contains("Addtoschedule")) {
					// Success means a reply without "~" that contains "success" in any case.
					if (!strRes.contains("~") && strRes.toLowerCase().contains("success")) {
						if (cmgfrm.equalsIgnoreCase("peopledescription")) {
							new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),
									"AddedToPersonalScheduleFromSpeakerTab", "Insert").execute();
						} else {
							new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(),
									"AddedToPersonalScheduleFromAgendaTab", "Insert").execute();
						}

						if (isAddToCalender) {
							// The calendar helper sets the result and finishes the activity
							// itself.
							AddorRemoveSchedule.this.addEventTocalendarAndSetReminder(reminderDuration, strRes);
						} else {
							Utils.showToast(ctx, strRes);
							// The launching intent is reused as the result; the extra key tells
							// the caller whether a normal or a queued add succeeded.
							Intent intent = getIntent();
							if (status.equalsIgnoreCase("AddtoscheduleQueue")) {
								intent.putExtra("AddtoscheduleQueue", 1);
							} else {
								intent.putExtra("Addtoschedule", 1);
							}

							setResult(RESULT_OK, intent);
							AddorRemoveSchedule.this.finish();
						}
					} else if (strRes.contains("~")) {

						AlertDialog.Builder builder = new AlertDialog.Builder(AddorRemoveSchedule.this);
						builder.setMessage(strRes.substring(0, strRes.indexOf("~")));
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (NetworkCheck.CheckNetwork(AddorRemoveSchedule.this)) {

									// Yes re-sends with status "AddtoscheduleQueue"; the new reply
									// comes back through this same method, and isUpdate is omitted
									// because status no longer equals "Addtoschedule".
									status = "AddtoscheduleQueue";
									new AddOrRemoveEventtoSchedule(ctx).execute();
								} else {
									Utils.showToast(AddorRemoveSchedule.this, R.string.networkmessage);
									setResult(RESULT_CANCELED);
									AddorRemoveSchedule.this.finish();
								}

							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								setResult(RESULT_CANCELED);
								AddorRemoveSchedule.this.finish();
							}

						});

						builder.show();

					} else {
						// Any other add reply is shown as-is but still returns RESULT_OK, with no
						// extras.
						Utils.showToast(ctx, strRes);
						AddorRemoveSchedule.this.setResult(RESULT_OK);
						AddorRemoveSchedule.this.finish();
					}

				} else {
					// A successful remove also clears the device calendar entry, and
					// removeEventFromCalendar finishes the activity.
					if (strRes.toLowerCase().contains("success")) {
						removeEventFromCalendar(strRes);
					} else {
						Utils.showToast(ctx, strRes);
						AddorRemoveSchedule.this.setResult(RESULT_OK);
						AddorRemoveSchedule.this.finish();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(ctx, "Error in retrieving. ");
				AddorRemoveSchedule.this.setResult(RESULT_CANCELED);
				AddorRemoveSchedule.this.finish();
			}

		}
	}

	/**
	 * Builds start and end times from agendaDate plus the session times, inserts a device calendar
	 * event, optionally adds a reminder, stores the event id locally, and returns it to the
	 * caller.
	 */
	private void addEventTocalendarAndSetReminder(String reminderDur, String strRes) {
		long stdate = 0;
		long enddate = 0;
		boolean isReminderAdded = false;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			Date datefromstring = dateFormat.parse(agendaDate);
			stdate = CalendarUtils.AFterAddingTheTime(datefromstring, agenda_BO.getStartTime()).getTime();

			// An end time of zero or one character, such as "" or "-", makes the event end at its
			// start time.
			if (agenda_BO.getEndTime().trim().length() > 1) {
				enddate = CalendarUtils.AFterAddingTheTime(datefromstring, agenda_BO.getEndTime()).getTime();
			} else {
				enddate = stdate;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		long event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(), agenda_BO.getTitle(), "",
				agenda_BO.getLocation(), stdate, enddate);
		// A positive id means the calendar insert succeeded; otherwise only the server reply is
		// shown.
		if (event_id > 0) {

			if (isAddReminder && reminderDur != null) {
				// Only these two labels are rewritten into minutes; any other label goes to
				// addReminder unchanged.
				if (reminderDur.equals("1 hour before")) {
					reminderDur = "60 minutes before";
				} else if (reminderDur.equals("2 hours before")) {
					reminderDur = "120 minutes before";
				}
				isReminderAdded = CalendarUtils.addReminder(getContentResolver(), reminderDur, String.valueOf(event_id));
			}

			new InsertTrackViewerTask(agenda_BO.getPkNewsAndEventsId(), "AddedToCalendar ", "Insert").execute();

			// A stored id that is non-blank and not "0" means a mapping row exists, so it is
			// updated to the new event; otherwise a new row is inserted. The reply toast shows
			// only when a row changed.
			String old_evenID = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), TYPE_AGENDA,
					UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
			if (old_evenID.trim().length() > 0 && !old_evenID.equals("0")) {
				int row_count = dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id),
						agenda_BO.getPkNewsAndEventsId(), TYPE_AGENDA,
						UservaluesModel.getLoginUserValues().getFkConferenceId());
				if (row_count > 0) {
					Utils.showToast(AddorRemoveSchedule.this, strRes);
				}

			} else {
				if (dbHandler.insertDeviceCalendar(String.valueOf(event_id), agenda_BO.getPkNewsAndEventsId(),
						UservaluesModel.getLoginUserValues().getFkConferenceId(), TYPE_AGENDA, "") > 0) {
					Utils.showToast(AddorRemoveSchedule.this, strRes);
				}
			}

			// Gives the caller the new calendar id and whether a reminder was attached.
			Intent intent = new Intent();
			intent.putExtra("calendarId", String.valueOf(event_id));
			intent.putExtra("isReminderAdded", isReminderAdded);
			if (status.equalsIgnoreCase("AddtoscheduleQueue")) {
				intent.putExtra("AddtoscheduleQueue", 1);
			} else {
				intent.putExtra("Addtoschedule", 1);
			}

			setResult(RESULT_OK, intent);
			AddorRemoveSchedule.this.finish();
		} else {
			Utils.showToast(AddorRemoveSchedule.this, strRes);
			Intent intent = new Intent();

			if (status.equalsIgnoreCase("AddtoscheduleQueue")) {
				intent.putExtra("AddtoscheduleQueue", 1);
			} else {
				intent.putExtra("Addtoschedule", 1);
			}

			setResult(RESULT_OK, intent);
			AddorRemoveSchedule.this.finish();
		}
	}

	/* check the calender permission is enable */
	void checkCalendarPermissionEnabled() {
		try {
			// Only WRITE_CALENDAR is checked, but both calendar permissions are requested
			// together; if it is already granted the flow continues at once.
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR }, PERMI_CAL_ADDSCHEDULE);
			} else {
                callAddToSchedule();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMI_CAL_ADDSCHEDULE:
				// Only the first grant result, for WRITE_CALENDAR, is checked; a denial still adds
				// the session, but with both calendar flags cleared.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    callAddToSchedule();
                }else{
                    // Without calendar permission, still add to schedule but skip calendar and reminder
                    isAddToCalender=false;
                    isAddReminder=false;
                    callAddToSchedule();
                }
				break;
		}
	}

	/**
	 * Removes the device calendar event stored for this session, deleting its reminders first. The
	 * local row is removed only when the calendar delete reported rows. A non-numeric stored id
	 * makes Long.parseLong throw into the caller's catch, which cancels with an error toast.
	 */
	void removeEventFromCalendar(String strRes) {
		String event_id = dbHandler.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), TYPE_AGENDA,
				UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
		if (event_id.trim().length() > 0 && !event_id.equals("0")) {
			if (CalendarUtils.getCalendarEventReminders(getContentResolver(), event_id).size() > 0) {
				CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), event_id);
			}
			int rows = CalendarUtils.deleteEventFromCalendar(getContentResolver(), Long.parseLong(event_id));
			if (rows > 0) {
				dbHandler.deleteDeviceCalendarByEventId(event_id, agenda_BO.getPkNewsAndEventsId(), TYPE_AGENDA,
						UservaluesModel.getLoginUserValues().getFkConferenceId());
			}

			// An empty calendarId and a false reminder flag tell the caller the calendar entry is
			// gone.
			Intent intent = new Intent();
			intent.putExtra("calendarId", "");
			intent.putExtra("isReminderAdded", false);

			Utils.showToast(AddorRemoveSchedule.this, strRes);
			setResult(RESULT_OK, intent);
			AddorRemoveSchedule.this.finish();
		} else {
			// No stored mapping means there is nothing to delete; the reply is shown and RESULT_OK
			// is returned without extras.
			Utils.showToast(AddorRemoveSchedule.this, strRes);
			setResult(RESULT_OK);
			AddorRemoveSchedule.this.finish();
		}

	}

}
