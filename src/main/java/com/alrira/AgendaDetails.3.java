package com.alrira;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;
import com.alrira.asynctask.GetAbstractDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.AgendaSpeaker_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

public class AgendaDetails extends BaseFragmentActivity {
	public static Agenda_BO agenda_BO = null;
	public static int sideListSelectedPosition = 0;
	static String calendarId = "";
	static int positioninArrayList;
	public static String cmgfrm = "";
	private LinearLayout lv;
	private TextView no_results;

	private RelativeLayout descView;
	private Button like;
	private TabHost tabHost;
	protected String minutes;

	private boolean isReminderAdded = false;

	static ArrayList<Abstract_BO> mAbstracts = new ArrayList<Abstract_BO>();
	private HorizontalScrollView horizontalScrollView;

	private ScrollView scrollView;
	private ArrayList<AgendaSpeaker_BO> mSpeaker_BOs = new ArrayList<AgendaSpeaker_BO>();

	// Titles of the tabs on this screen, filled by loadTabItems().
	private ArrayList<String> tabItems;

	private void showalertForPwd() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pres_pwd_dialog);
		final EditText pwdEdit = (EditText) dialog.findViewById(R.id.pwdEdit);
		dialog.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Cancelling, whether by the button or the back key, returns to the first
						// tab so the protected tab is not left showing.
						tabHost.setCurrentTab(0);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
						dialog.dismiss();
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				tabHost.setCurrentTab(0);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);

			}
		});

		dialog.findViewById(R.id.verify).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String pwd = pwdEdit.getText().toString().trim();

							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);

							String accessCode = UservaluesModel
									.getLoginUserValues().getAppSettings()
									.getPresentationAccessCode().trim();

							// An empty entry is rejected even when the access code is itself
							// empty.
							if (pwd.length() > 0 && pwd.equals(accessCode)) {
								dialog.dismiss();
								// On a match, the flag is stored under the user id in
								// "login_pref". commit() writes it before PresentationsTask
								// starts.
								getSharedPreferences("login_pref",
										Context.MODE_PRIVATE)
										.edit()
										.putBoolean(
												UservaluesModel
														.getLoginUserValues()
														.getUserId(), true)
										.commit();
								if (!NetworkCheck
										.CheckNetwork(getApplicationContext())) {
									Utils.showToast(AgendaDetails.this,
											R.string.networkmessage);
								} else {
									new PresentationsTask().execute();
								}
							} else {
								Utils.showAlertDialog(AgendaDetails.this,
										"Please enter a valid password.");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		dialog.show();
	}

	void likeOrUnlikeSession() {
		String action;

		// The action is the opposite of the current liked state. The local state and count change
		// only after the task completes.
		if (agenda_BO.isLiked())
			action = "DELETE";
		else
			action = "INSERT";
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// A final copy is kept for the callback, which runs after this method has returned.
			final String actiontemp = action;
			new InsertTrackViewerTask(this, agenda_BO.getPkNewsAndEventsId(),
					"SessionLike", action, new AsyncDoneListener() {
						@Override
						public void onComplete(String strRes) {
							if (actiontemp.equals("INSERT")) {
								agenda_BO.setLiked(true);
								agenda_BO.setLikeCount(agenda_BO.getLikeCount() + 1);
								like.setText("Unlike This");
								like.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.people_like, 0, 0);
							} else {
								agenda_BO.setLiked(false);
								agenda_BO.setLikeCount(agenda_BO.getLikeCount() - 1);
								like.setText("Like This");
								like.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.people_unlike, 0, 0);
							}

							// Opened from these screens, there is no row in Agenda.agendas at
							// positioninArrayList to keep in sync.
							if (cmgfrm.equals("peopledescription")
									|| cmgfrm.equals("agenda_myschedule")
									|| cmgfrm.equals("homescreen")
									|| cmgfrm.equalsIgnoreCase("glance")
									|| cmgfrm
											.equalsIgnoreCase("abstractdetails")) {

							} else {
								if (Agenda.agendas.get(positioninArrayList) != null){
									Agenda.agendas.get(positioninArrayList).setLiked(agenda_BO.isLiked());
									Agenda.agendas.get(positioninArrayList).setLikeCount(agenda_BO.getLikeCount());
									// selectedOption picks which of the two adapters currently
									// shows Agenda.agendas.
									if (Agenda.selectedOption == 0) {
										Agenda.viewadapter.notifyDataSetChanged();
									} else {
										Agenda.viewadapter2
												.notifyDataSetChanged();
									}
								}
							}
						}
					}).execute();
		} else {

			Utils.showNetworkOfFAlert(AgendaDetails.this);
		}
	}

	public void centerTabItem() {

		TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(sideListSelectedPosition).getLeft();
		// The tab's centre minus half the screen width. A tab at left 400 with width 200 on a
		// 720-wide screen gives 400 + 100 - 360 = 140.
		int newX = leftX
				+ (tabWidget.getChildAt(sideListSelectedPosition).getWidth() / 2)
				- screenWidth / 2;
		// Tabs near the start would give a negative offset. For example, left 100 gives -160, so
		// it is clamped to 0.
		if (newX < 0) {
			newX = 0;
		}

		horizontalScrollView.scrollTo(newX, 0);
	}

	void createTab(String spec, String indi, final View view, int pos) {
		tabHost.addTab(tabHost
				.newTabSpec(spec)
				.setIndicator(Utils.gettab(indi, pos, AgendaDetails.this))
				.setContent(new TabContentFactory() {
					// Every call returns the same view instance passed to createTab.
					public View createTabContent(String tag) {

						return view;
					}
				}));
	}

	@SuppressLint("NewApi")
	void moveToSPecificPosition() {

		// The scroll jumps to the tab host first. The animation then replays the move from the top
		// over 500 ms.
		scrollView.scrollTo(0, tabHost.getTop());

		ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY",
				new int[] { 0, tabHost.getTop() }).setDuration(500);
		anim.start();
	}

	void loadTabItems() {

		// Cleared first, so repeated calls do not duplicate tabs.
		tabItems.clear();

		tabItems.add("Description");
		tabItems.add("Speakers");

		if (UservaluesModel.getLoginUserValues().getAppSettings()
				.isSurveysEnabled()) {

			// The survey tab is labelled "Eval" whenever its display name contains "eval",
			// ignoring case.
			if (Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault())
					.contains("eval")) {
				tabItems.add("Eval");
			} else {
				tabItems.add("Survey");
			}
		}

		tabItems.add("Presentations");
		tabItems.add("Comments");

		if (UservaluesModel.getLoginUserValues().getAppSettings()
				.isNotesEnabled()) {
			tabItems.add("Notes");
		}

		tabItems.add("Sponsors");

		if (UservaluesModel.getLoginUserValues().getAppSettings()
				.isDisplyWhoIsAttend()) {
			tabItems.add("Who is Attending");
		}
		tabItems.add("Videos");
		// The Abstracts tab appears only when a display name exists for it.
		if (Utils.getTabDPNameByTitle("Abstracts") != null) {
			tabItems.add("Abstracts");
		}
	}

	void loadDetails() {
		descView.setVisibility(View.VISIBLE);
		// The sponsor image is fetched only when online. The description view is shown either way.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			loadSponsorImage();
		}
	}

	void setAgendaAddedValue(int i) {
		// Acts only while the "Who is Attending" tab is showing. Tab indices follow the order
		// built in loadTabItems(), so that order must match the order of tab creation.
		if (tabHost.getCurrentTab() == tabItems.indexOf("Who is Attending")) {

			// 1 reloads the attendee list from the server. Any other value removes only the
			// current user from the local list.
			if (i == 1) {

				new AgendaSpeakersTask(AgendaDetails.this, "attendee", false)
						.execute();

			} else {

				for (int j = 0; j < mSpeaker_BOs.size(); j++) {
					if (mSpeaker_BOs.get(j).getpKPersonId()
							.equals(UservaluesModel.getLoginUserValues().getUserId())) {
						mSpeaker_BOs.remove(j);
						if (mSpeaker_BOs.size() > 0) {
							lv.setVisibility(View.VISIBLE);
							no_results.setVisibility(View.GONE);
							bindSpeakersOrAttendees("attendee");
						} else {
							lv.setVisibility(View.GONE);
							no_results.setText("No Attendees found.");
							no_results.setVisibility(View.VISIBLE);
						}

						// Stop after the first match: removing an entry shifts the later indices,
						// so the loop must not continue.
						break;
					}
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both 3333 and 4444 take the schedule flags from the returned intent, defaulting to 0.
		// Only 5555 clears them to 0 without reading the intent.
		if (requestCode == 3333 && resultCode == RESULT_OK) {

			setAgendaAddedValue(1);

			agenda_BO.setIsAddedtoScheduleQueue(data.getIntExtra(
					"AddtoscheduleQueue", 0));
			agenda_BO.setIsAddedSchedule(data.getIntExtra("Addtoschedule", 0));

			if (data != null && data.getExtras().getString("calendarId") != null) {
				calendarId = data.getExtras().getString("calendarId");
				isReminderAdded = data.getExtras().getBoolean("isReminderAdded");
			}
		} else if (requestCode == 4444 && resultCode == RESULT_OK) {
			setAgendaAddedValue(1);
			addEventTocalendarAndSetReminder(minutes);
			agenda_BO.setIsAddedtoScheduleQueue(data.getIntExtra(
					"AddtoscheduleQueue", 0));
			agenda_BO.setIsAddedSchedule(data.getIntExtra("Addtoschedule", 0));
		} else if (requestCode == 5555 && resultCode == RESULT_OK) {
			setAgendaAddedValue(0);
			agenda_BO.setIsAddedtoScheduleQueue(0);
			agenda_BO.setIsAddedSchedule(0);

			if (data != null && data.getExtras().getString("calendarId") != null) {
				calendarId = data.getExtras().getString("calendarId");
				isReminderAdded = data.getExtras().getBoolean("isReminderAdded");
			}
		}

		else if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				Utils.showToast(this,
						"Posted Successfully on your Google+ wall.");
			} else if (resultCode != Activity.RESULT_CANCELED) {
				Utils.showToast(this, "Error while sharing on Google+ wall.");
			}
		}

		// These refreshes run for every result, including cancelled ones and unknown request
		// codes.
		updateReminderView();
		updateScheduleView();
		updateFavoriteView();
	}

	String generateMessage(String title, String time) {
		String message = "";

		message += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title
				+ "\n- Posted via " + "EventApp2017 App"
				+ "(Powered By http://www.eventapp.example/) "
				+ UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing();

		return message;

	}

	String generateLinkedInMessage(String title, String time) {
		String linkedmessage = "";

		linkedmessage += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title;
		String appendingTxt = "\n- Posted via " + "EventApp2017 App"
				+ "(Powered By http://www.eventapp.example/) "
				+ UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing();

		// The result is capped near 695 characters. If the name/time/title part is 700 and the
		// suffix is 100, the body is cut to 595, then the suffix and "..." are added, giving 698
		// characters in all.
		int maxLen = 695;
		if ((linkedmessage + appendingTxt).length() > maxLen) {
			linkedmessage = linkedmessage.substring(0, maxLen
					- appendingTxt.length())
					+ appendingTxt + "...";
		} else {
			linkedmessage = linkedmessage + appendingTxt;
		}
		return linkedmessage;
	}

	String generateTwitterMessage(String title, String time) {
		String twitterMessage = "";

		twitterMessage += UservaluesModel.getLoginUserValues().getName()
				+ " is attending\n" + time + " \n " + title + " "
				+ UservaluesModel.getLoginUserValues().getAppSettings()
				.getHashTagsForSharing();
		return twitterMessage;
	}

	void bindAbstracts() {
		lv.removeAllViews();
		for (int i = 0; i < mAbstracts.size(); i++) {

			// A final copy of the index is kept for the click listener.
			final int position = i;
			LayoutInflater mInflater = LayoutInflater
					.from(AgendaDetails.this);

			View convertView = mInflater.inflate(R.layout.listrow, null);

			TextView name = (TextView) convertView.findViewById(R.id.listname);
			convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
			convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
			name.setTypeface(StaticData.typeface_bold);
			name.setSingleLine(false);

			name.setText(mAbstracts.get(i).getTitle());

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(AgendaDetails.this)) {
						new GetAbstractDetailsByIdTask(AgendaDetails.this,
								mAbstracts.get(position).getId(), 1).execute();
					} else {
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			lv.addView(convertView);
		}
	}

}
