package com.alrira;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.bo.People_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.ngon.R;

public class People extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * This list is static and shared. Every position passed to the adapter methods indexes into
	 * it, so it must not change between a tap and a dialog callback.
	 */
	public static ArrayList<People_BO> peoples = new ArrayList<>();
	public static ArrayList<String> recentReqPeopleList = new ArrayList<>();
	/**
	 * A value of -1 means no row has been acted on yet.
	 */
	public static int listClickPosition = -1;
	private String noteMsg;
	private String noteTargetId;
	private boolean isInNtstaking = false;

	/**
	 * These are the per-row actions. Each takes a position into peoples and shows a message
	 * instead of acting when a rule fails.
	 */
	class Viewadapter extends BaseAdapter {

		void callAddToFav(final int position) {

			// No action applies to the user's own entry. Each caller checks the person id against
			// the login user id first.
			if (!peoples.get(position).getpKPersonId().trim()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				// A prospect value of "yes" (any case) means the person is already a favorite, so
				// tapping asks to remove. Otherwise the details go to AddtoProspects.
				if (peoples.get(position).getProspect().trim()
						.equalsIgnoreCase("yes")) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Are you sure you want to remove from favorites?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new RemoveProspectsTask(People.this,
												peoples.get(position)
														.getpKPersonId(),
												position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});
					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				} else {
					// AddtoProspects reads its input from these static fields, so all of them are
					// set before startActivity.
					AddtoProspects.imageUser = null;
					AddtoProspects.logoUrl = peoples.get(position)
							.getPhotoGuid();
					AddtoProspects.InviteId = peoples.get(position)
							.getpKPersonId();
					AddtoProspects.cmngFrom = "people";
					AddtoProspects.people_BO = peoples.get(position);
					// The clicked row is recorded so later code can find which entry in peoples
					// was acted on.
					listClickPosition = position;
					Intent displayIntent = new Intent(People.this,
                            AddtoProspects.class);
					startActivity(displayIntent);
				}
			} else {
				Utils.showToast(People.this, R.string.prospectssame);
			}
		}

		void callReQMeeting(final int position) {
			if (!peoples.get(position).getpKPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				/**
				 * checking the date for request meeting
				 */
				try {
					// The three login-user date strings must match this pattern exactly. A parse
					// failure, or a null field in any check below, ends in the catch at the bottom
					// and no dialog is shown.
					SimpleDateFormat form = new SimpleDateFormat(
							"MM/dd/yyyy HH:mm:ss aa");
					Date from1 = form.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
					Date to1 = form.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
					Date present1 = form.parse(UservaluesModel
							.getLoginUserValues().getServerDateTime().trim());
					SimpleDateFormat sdfDestination = new SimpleDateFormat(
							"MM-dd-yyyy");

					// Formatting to "MM-dd-yyyy" and parsing back drops the time of day, so the
					// checks below compare calendar days only. An event starting late in the day
					// therefore counts as open from the start of that day.
					Date from = sdfDestination.parse(sdfDestination
							.format(from1));
					Date to = sdfDestination.parse(sdfDestination.format(to1));
					Date present = sdfDestination.parse(sdfDestination
							.format(present1));
					SimpleDateFormat postFormater = new SimpleDateFormat(
							"MMM dd, yyyy");
					postFormater.format(from);

					// The order of these checks matters. "Not yet started" is tested first. The
					// "ended" branch needs both start and end before today, so a present date
					// equal to the start or end day falls through to the permission checks.
					if (from.compareTo(present) == 1) {
						Utils.showAlertDialog(People.this,
								"This feature opens on "
										+ UservaluesModel.getLoginUserValues()
												.getDisplayMeetingDate());

					} else if (from.compareTo(present) == -1
							&& to.compareTo(present) == -1) {
						Utils.showAlertDialog(People.this,
								"This feature is available during the event dates.");

					} else if (!peoples.get(position).getpKPersonId()
							.equals(UservaluesModel.getLoginUserValues()
									.getUserId())) {

						// The sender's flag and both of the target's flags must all be "true" (any
						// case). Each failure shows the same alertCannotSendMeeting message.
						if (UservaluesModel.getLoginUserValues()
								.getCanRequestMeeting()
								.equalsIgnoreCase("true")) {
							if (peoples.get(position)
									.getCanRequestMeetingParticipationSetting()
									.equalsIgnoreCase("true")) {
								if (peoples
										.get(position)
										.getCanReceiveMeetingRequest()
										.equalsIgnoreCase("true")) {
									// The counts are strings compared with "0" literally, so only
									// the exact text "0" counts as none.
									if (peoples.get(position).getRequestedCount()
											.equals("0")) {
										// The server counts can still be "0" for a person already
										// requested in this session, so this id list is checked
										// separately. Ids are compared case-insensitively and the
										// method returns on the first match.
										if (recentReqPeopleList.size() > 0 ) {
											for (int  i=0; i<recentReqPeopleList.size(); i++) {
												if(recentReqPeopleList.get(i).equalsIgnoreCase(peoples.get(position).getpKPersonId())){
													Utils.showAlertDialog(People.this,
															R.string.already_meeting_requested_error);
													return;
												}
											}
										}

										if (peoples.get(position)
												.getReceivedCount().equals("0")) {

											// An existing confirmed meeting does not block a new
											// request. The user must confirm it first, and the
											// same restriction check then runs.
											if (peoples.get(position)
													.getConfirmedCount()
													.equals("0")) {

												checkMeetinRestriction(position);

											} else {
												AlertDialog.Builder error = new AlertDialog.Builder(
														People.this);
												error.setMessage("You already have a confirmed meeting scheduled with this person. Do you still want to request this meeting?");
												error.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
																checkMeetinRestriction(position);
															}
														});
												error.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
															}
														});
												Dialog dialog = error.show();
												CustomFont cfont = new CustomFont();
												cfont.overrideFonts(dialog
														.findViewById(android.R.id.content));

											}
										} else {
											Utils.showAlertDialog(
													People.this,
													"You already received a request from this person, please respond to the request.");
										}
									} else {
										Utils.showAlertDialog(People.this,
												R.string.already_meeting_requested_error);
									}
								} else {
									Utils.showAlertDialog(People.this,
											R.string.alertCannotSendMeeting);
								}
							} else {
								Utils.showAlertDialog(People.this,
										R.string.alertCannotSendMeeting);
							}
						} else {
							Utils.showAlertDialog(People.this,
									R.string.alertCannotSendMeeting);
						}

					} else {
						Utils.showAlertDialog(People.this, R.string.requestsame);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else {
				Utils.showAlertDialog(People.this, R.string.requestsame);
			}

		}

		void callFollow(final int position) {
			if (!peoples.get(position).getpKPersonId().trim()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				// An isFollow value of "1" means already following, so the confirm offers unfollow
				// and sends action "2". Any other value sends action "1".
				if (peoples.get(position).getIsFollow().trim().equals("1")) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Do you want to unfollow the person?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new ManagePersonFollowTask(People.this,
												peoples.get(position)
														.getpKPersonId(),
												"2", position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});
					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				} else {
					AlertDialog.Builder error = new AlertDialog.Builder(
							People.this);
					error.setMessage("Do you want to follow the person?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new ManagePersonFollowTask(People.this,
												peoples.get(position)
														.getpKPersonId(), "1",
												position).execute();
									} else {
										Utils.showToast(People.this,
												R.string.networkmessage);
									}
								}
							});

					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					CustomFont cfont = new CustomFont();
					cfont.overrideFonts(dialog
							.findViewById(android.R.id.content));

				}

			} else {
				Utils.showToast(People.this, R.string.followsamealert);
			}
		}

		void callSendMsg(final int position) {

			// The checks run in this order: sender permission, not self, recipient permission (a
			// null value counts as not allowed), then the optional server restriction check.
			if (UservaluesModel.getLoginUserValues()
					.getCanSendMessage().equalsIgnoreCase("true")) {
				if (!peoples.get(position).getpKPersonId().trim()
						.equals(UservaluesModel.getLoginUserValues()
								.getUserId())) {
					if (peoples.get(position).getCanSendMessage() != null
							&& peoples.get(position).getCanSendMessage()
									.equalsIgnoreCase("true")) {
						if (UservaluesModel.getLoginUserValues()
								.getAppSettings().isRestrictMsg()) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new CheckMeetingAndMessageRestrictionsTask(
										People.this, "Message",
										new AsyncDoneListener() {
											@Override
											public void onComplete(String strRes) {
												// A non-empty response is shown as the reason the
												// action is blocked. Only an empty response lets the
												// action go ahead.
												if (strRes.trim().length() > 0) {
													Utils.showAlertDialog(
															People.this, strRes);
												} else {
													startSendMsgActivity(position);
												}
											}
										}).execute();
							} else {
								Utils.showNetworkOfFAlert(People.this);
							}
						} else {
							startSendMsgActivity(position);
						}
					} else {
						Utils.showAlertDialog(People.this,
								R.string.alertCannotSendMessage_attendee);
					}
				} else {
					Utils.showAlertDialog(People.this, R.string.messagesame);
				}
			} else {
				Utils.showAlertDialog(People.this,
						R.string.alertCannotSendMessage);
			}
		}

		void startSendMsgActivity(int position){
			MessageSend.body_text = "";
			MessageSend.subject_text = "";
			MessageSend.cmg_frm = "people";
			// A fresh People_BO carries only the id and name. The shared selection is cleared so
			// this person is the only recipient, and the old body and subject are reset.
			People_BO people_bo = new People_BO();
			people_bo.setpKPersonId(peoples.get(position).getpKPersonId());
			people_bo.setPersonName(peoples.get(position).getPersonName());

			PeopleAdapter2.mFinalSelPeople.clear();
			PeopleAdapter2.mFinalSelPeople.add(people_bo);
			listClickPosition = position;
			startActivity(new Intent(People.this,
					MessageSend.class));
		}

		void showAlertForAddNotes(final String personId) {
			// The target id is stored on the activity before the dialog opens, and noteMsg follows
			// every keystroke. ADD then replaces noteMsg with the trimmed text before saving.
			noteTargetId = personId;
			final Dialog dialog = new Dialog(People.this,
					R.style.full_screen_dialog);
			dialog.setContentView(R.layout.updatepopdialog);
			final EditText notesText = (EditText) dialog
					.findViewById(R.id.descriptionedit);
			notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			notesText.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					noteMsg = s.toString();
				}
			});

			Button update = (Button) dialog.findViewById(R.id.update);
			Button delete = (Button) dialog.findViewById(R.id.delete);
			delete.setVisibility(View.GONE);
			TextView jujamatitle = (TextView) dialog
					.findViewById(R.id.jujamatitle);
			jujamatitle.setText("Add Note");

			notesText.setText("");
			notesText.setHint("Enter note.");

			update.setText("ADD");
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Blank or whitespace-only notes are refused with a toast and the dialog stays
					// open.
					if (notesText.getText().toString().trim().length() > 0) {
						isInNtstaking = false;
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(notesText.getWindowToken(),
								0);
						noteMsg = notesText.getText().toString().trim();
						addOrUpdateNote(false);
						dialog.dismiss();
					} else {
						Utils.showToast(People.this, "Please enter note.");
					}
				}
			});
			ImageView homeButton = (ImageView) dialog
					.findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);

					// Leaving with non-empty text asks whether to save instead of discarding the
					// note silently. Empty text closes without asking.
					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			// This covers the back key and any other system cancel, which would otherwise skip the
			// save prompt.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					checkAndshowSaveNotesDialog(notesText.getText().toString()
							.trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});

			CustomFont cfont = new CustomFont();
			cfont.overrideFonts(dialog.findViewById(android.R.id.content));

			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setAttributes(wlp);
			// The size is set after setContentView so the full-screen style fills the window.
			dialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			dialog.show();
			// The flag is set only after show(). Every exit path (ADD, home, cancel button, system
			// cancel) clears it again.
			isInNtstaking = true;
		}

		void checkAndshowSaveNotesDialog(String notes) {
			if (notes.length() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						People.this);
				builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								addOrUpdateNote(false);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				Dialog dialog = builder.show();
				CustomFont cfont = new CustomFont();
				cfont.overrideFonts(dialog.findViewById(android.R.id.content));
			}
		}

		void checkMeetinRestriction(final int position) {

			// The server restriction check runs only when the app setting enables it. Without
			// network, the request stops with an alert instead of skipping the check.
			if (UservaluesModel.getLoginUserValues().getAppSettings()
					.isRestrictMeeting()) {
				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					new CheckMeetingAndMessageRestrictionsTask(
							People.this, "Meeting",
							new AsyncDoneListener() {
								@Override
								public void onComplete(String strRes) {
									if (strRes.trim().length() > 0) {
										Utils.showAlertDialog(People.this,
												strRes);
									} else {
										callMeeting(position);
									}
								}
							}).execute();
				} else {
					Utils.showNetworkOfFAlert(People.this);
				}
			} else {
				callMeeting(position);
			}
		}

		void callMeeting(int position) {
			Requestmeeting.Invitename = peoples.get(position)
					.getPersonName();
			Requestmeeting.InviteId = peoples.get(position)
					.getpKPersonId();
			Requestmeeting.canreceiverequest = peoples.get(position)
					.getCanReceiveMeetingRequest();
			Requestmeeting.CanRequestMeetingParticipationSetting = peoples
					.get(position)
					.getCanRequestMeetingParticipationSetting();
			// The target's "true"/other flag is turned into "1"/"0" for the request screen.
			if (peoples.get(position).getCanSendMeetingRequest().trim()
					.equalsIgnoreCase("true")) {
				Requestmeeting.meetingrequestallowed = "1";
			} else {
				Requestmeeting.meetingrequestallowed = "0";
			}
			Requestmeeting.confirmedcount = peoples.get(position)
					.getConfirmedCount();
			Requestmeeting.requestcount = peoples.get(position)
					.getRequestedCount();
			Requestmeeting.receivedcount = peoples.get(position)
					.getReceivedCount();
			Requestmeeting.requestfrom = "people";
			Requestmeeting.companyID = peoples.get(position)
					.getpKCompanyId();

			// Selections from an earlier request are cleared so the new request starts with only
			// this person.
			Requestmeeting.Selected_people.clear();
			AddMorePeople.mSelected.clear();
			listClickPosition = position;

			// Boolean.valueOf is true only for "true" in any case. Null or any other text sends
			// the user straight to Requestmeeting. The Requestmeeting fields above are set in both
			// cases.
			if(UservaluesModel.getLoginUserValues().getAllowAfterHours() != null && Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowAfterHours())) {
				AfterEventHours.Invitename = peoples.get(position)
						.getPersonName();
				AfterEventHours.InviteId = peoples.get(position)
						.getpKPersonId();
				AfterEventHours.canreceiverequest = peoples.get(position)
						.getCanReceiveMeetingRequest();
				AfterEventHours.CanRequestMeetingParticipationSetting = peoples
						.get(position)
						.getCanRequestMeetingParticipationSetting();
				if (peoples.get(position).getCanSendMeetingRequest().trim()
						.equalsIgnoreCase("true")) {
					AfterEventHours.meetingrequestallowed = "1";
				} else {
					AfterEventHours.meetingrequestallowed = "0";
				}
				AfterEventHours.confirmedcount = peoples.get(position)
						.getConfirmedCount();
				AfterEventHours.requestcount = peoples.get(position)
						.getRequestedCount();
				AfterEventHours.receivedcount = peoples.get(position)
						.getReceivedCount();
				AfterEventHours.requestfrom = "people";
				AfterEventHours.companyID = peoples.get(position)
						.getpKCompanyId();
				AfterEventHours.people = peoples.get(position)
						.getpKPersonId();

				Intent displayIntent = new Intent(People.this,
						MeetingCategoryOptions.class);
				startActivity(displayIntent);
			} else {
				Intent displayIntent = new Intent(People.this,
						Requestmeeting.class);
				startActivity(displayIntent);
			}
		}

		class ViewHolder {
			ImageView addToFav;
			ImageView icon;
			ImageView follow;
			TextView text;
			TextView number;
			TextView separator;
			TextView next;
			ImageView unfollowperson;
			TextView likeCount;
			TextView jobtitle;
			TextView phone;
			TextView email;
			ImageView speakerPoll;
			ImageView reqMeeting;
			TextView sentalready;
			TextView attendingText;
			ImageView sendMessage;
            ImageView arrowicon;

			RatingBar ratingBar;
			LinearLayout ratingBarLayout;
		}
	}
}
