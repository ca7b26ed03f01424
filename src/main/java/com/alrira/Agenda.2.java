package com.alrira;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.bo.Agenda_BO;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Agenda extends BaseFragmentActivity {
	static ListView lv;
	/**
	 * Agenda days as strings in MM/dd/yyyy form, as the server returns them. The index of each
	 * entry is also its tab's tag and position.
	 */
	public static ArrayList<String> dates = new ArrayList<String>();

	public static int keywordsearch = 0;

	/**
	 * -1 means no day has been chosen yet. Being static, the choice outlives this activity, so a
	 * reopened agenda keeps the previous day instead of jumping to the server date.
	 */
	static int selectedDatePosition = -1;

	private TabHost tabHost;

	HorizontalScrollView horizontalScrollView;

	// Advance Search Parameters

	public static int selectedOption = 0;
	public static String status = "all";

	public static String advTitle = "";
	public static String advLocation = "";
	public static String advKeyword = "";
	public static String advSpeaker = "";

	/**
	 * Each Ids list is index-aligned with its Names list, so they must always be added to and
	 * cleared together.
	 */
	public static ArrayList<String> trackIds = new ArrayList<String>();
	public static ArrayList<String> trackNames = new ArrayList<String>();

	public static ArrayList<String> typeIds = new ArrayList<String>();
	public static ArrayList<String> typeNames = new ArrayList<String>();

	public static ArrayList<String> levelIds = new ArrayList<String>();
	public static ArrayList<String> levelNames = new ArrayList<String>();

	public static ArrayList<String> audienceIds = new ArrayList<String>();
	public static ArrayList<String> audienceNames = new ArrayList<String>();

	public static ArrayList<String> categoriesIds = new ArrayList<String>();
	public static ArrayList<String> categoriesNames = new ArrayList<String>();

	public static ArrayList<String> filterbyIds = new ArrayList<String>();
	public static ArrayList<String> filterbyNames = new ArrayList<String>();

	static ArrayList<Agenda_BO> agendas = new ArrayList<Agenda_BO>();

	private ArrayList<String> mMeetingId = new ArrayList<String>();

	private ArrayList<String> mrequestType = new ArrayList<String>();

	private ArrayList<String> morganizerName = new ArrayList<String>();

	private ArrayList<String> morganizerId = new ArrayList<String>();

	private ArrayList<String> mboothNumberId = new ArrayList<String>();

	private ArrayList<String> mmeetingType = new ArrayList<String>();

	private ArrayList<String> mtime1 = new ArrayList<String>();

	private ArrayList<String> msubject = new ArrayList<String>();

	private ArrayList<String> mdescription = new ArrayList<String>();

	private ArrayList<String> misGroupMeeting = new ArrayList<String>();

	private ArrayList<String> mparticipants = new ArrayList<String>();

	private ArrayList<String> mLocation1 = new ArrayList<String>();
	private ArrayList<String> mmeetingCategory = new ArrayList<String>();

	private boolean isTabSetup;

	/**
	 * Fetches the conference's agenda days, chooses which day tab to open, and builds the tabs. If
	 * there are no days, it shows the no-data message instead.
	 */
	void callAgendaDate() {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaDatesByConferenceId");
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			new AsyncServiceCall(this, true, request,
					"http://tempuri.org/GetAgendaDatesByConferenceId",
					"https://services.agenda.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
						@Override
						public void onCompleted(SoapSerializationEnvelope result, String error) {
							if (error != null && error.trim().length() > 0) {
								Utils.showToast(Agenda.this, error);
							} else if (result != null) {
								SoapObject response = (SoapObject) result.bodyIn;
								// Cleared before parsing so a repeated call replaces the days
								// rather than appending duplicates.
								dates.clear();
								SoapObject returnObj = (SoapObject) response
										.getProperty("GetAgendaDatesByConferenceIdResult");
								// The rows sit at result property 1, then its property 0. Any
								// other shape leaves dates empty, which leads to the no-data
								// branch.
								if (returnObj.getPropertyCount() > 1) {
									SoapObject object = (SoapObject) returnObj
											.getProperty(1);
									if (object.getPropertyCount() > 0) {
										SoapObject returnObj2 = (SoapObject) object
												.getProperty(0);
										if (returnObj2.getPropertyCount() > 0) {
											String NewsDate;
											for (int i = 0; i < returnObj2
													.getPropertyCount(); i++) {
												SoapObject filerobjects = (SoapObject) returnObj2
														.getProperty(i);
												NewsDate = filerobjects
														.getPrimitivePropertySafelyAsString("NewsDate");
												dates.add(NewsDate);
											}
										}
									}
								}

								if (dates.size() > 0) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MM/dd/yyyy",
											Locale.getDefault());
									try {
										// The first 10 characters of the server time are taken as
										// MM/dd/yyyy, so they can be compared as text with the
										// entries in dates.
										String serverDate = UservaluesModel
												.getLoginUserValues()
												.getServerDateTime()
												.substring(0, 10);
										java.util.Date convertedDate1 = sdf
												.parse(serverDate);

										// Only the first load picks the server's current day. A
										// day already chosen, including 0 set by clearAll, is
										// kept.
										if (Agenda.selectedDatePosition == -1) {

											// The range test takes the first and last entries as
											// the earliest and latest days. The contains() check
											// still requires an exact string match, so a day
											// formatted as 3/5/2024 would never match 03/05/2024.
											if (convertedDate1.compareTo(new Date(
													Agenda.dates.get(0))) >= 0
													&& convertedDate1.compareTo(new Date(
															Agenda.dates
																	.get(Agenda.dates
																			.size() - 1))) <= 0
													&& Agenda.dates
															.contains(serverDate)) {
												Agenda.selectedDatePosition = dates
														.indexOf(serverDate);
											}
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
									// Falls back to the first day, which also keeps setCurrentTab
									// and centerTabItem within range.
									if (Agenda.selectedDatePosition == -1) {
										Agenda.selectedDatePosition = 0;
									}
									isTabSetup = true;
									setupTabs();
									findViewById(R.id.nodataLayout2)
											.setVisibility(View.GONE);
								} else {
									tabHost.setVisibility(View.GONE);
									findViewById(R.id.nodataLayout2)
											.setVisibility(View.VISIBLE);
									TextView text = (TextView) findViewById(R.id.nodataTextView2);
									text.setText("Please check back soon for sessions.");
								}
							}
						}
					}).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * sets up tabs for days
	 */
	private void setupTabs() {
		String opDay;
		String opDate;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		tabHost.setVisibility(View.VISIBLE);
		tabHost.setup();

		tabHost.getTabWidget().setDividerDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.tab_divider_color))); // tab widget ----> seperator

		// If a date fails to parse, the tab shows the raw string and an empty day name.
		for (int i = 0; i < dates.size(); i++) {
			opDay = "";
			try {
				opDay = new SimpleDateFormat("EEEE", Locale.getDefault())
						.format(sdf.parse(dates.get(i)));// day
				opDate = new SimpleDateFormat("dd", Locale.getDefault())
						.format(sdf.parse(dates.get(i)));// date
			} catch (ParseException e) {
				opDate = dates.get(i);
				e.printStackTrace();
			}
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(i))
					.setIndicator(
							Utils.getAgendaStyleTab(opDay, opDate, i,this))
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							// Every tab returns the same ListView, so switching days must refill
							// lv rather than rely on separate views.
							return lv;
						}
					}));

		}
		tabHost.setCurrentTab(selectedDatePosition);
		Handler h = new Handler();
		// The delay gives layout a chance to run, so that the tab's getLeft and getWidth are not
		// still zero when centering.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				centerTabItem();

			}
		}, 200);

	}



	/**
	 * Loads the agenda filter options (tracks, types, levels, audience,
	 * categories, filter by) and then shows the advance search dialog
	 */
	void callGetAgendaFiltersByconferenceId() {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAgendaFiltersByconferenceId");
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			new AsyncServiceCall(this, true, request,
					"http://tempuri.org/GetAgendaFiltersByconferenceId",
					"https://services.agenda.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
				@Override
				public void onCompleted(SoapSerializationEnvelope result, String error) {
					if (error != null && error.trim().length() > 0) {
						Utils.showToast(Agenda.this, error);
					} else if (result != null) {
						SoapObject response = (SoapObject) result.bodyIn;
						trackIds.clear();
						trackNames.clear();
						typeIds.clear();
						typeNames.clear();
						levelIds.clear();
						levelNames.clear();
						audienceIds.clear();
						audienceNames.clear();
						categoriesIds.clear();
						categoriesNames.clear();
						filterbyIds.clear();
						filterbyNames.clear();
						// An "All" entry with an empty id goes at index 0 of five of the filter
						// lists, but not of the FilterBy lists.
						trackIds.add("");
						trackNames.add("All");
						typeIds.add("");
						typeNames.add("All");
						levelIds.add("");
						levelNames.add("All");
						audienceIds.add("");
						audienceNames.add("All");
						categoriesIds.add("");
						categoriesNames.add("All");

						SoapObject returnObj = (SoapObject) response
								.getProperty("GetAgendaFiltersByconferenceIdResult");
						if (returnObj.getPropertyCount() > 1) {
							SoapObject object = (SoapObject) returnObj
									.getProperty(1);
							if (object.getPropertyCount() > 0) {
								SoapObject returnObj2 = (SoapObject) object
										.getProperty(0);
								for (int i = 0; i < returnObj2
										.getPropertyCount(); i++) {
									SoapObject filerobjects = (SoapObject) returnObj2
											.getProperty(i);

									// The row kind comes from the text of its first attribute, and
									// the first matching name wins, so the order of these checks
									// matters.
									if (filerobjects.getAttribute(0)
											.toString().contains("Tracks")) {
										trackIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										trackNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Types")) {
										typeIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										typeNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Levels")) {
										levelIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										levelNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Audience")) {
										audienceIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										audienceNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("Categories")) {
										categoriesIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										categoriesNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									} else if (filerobjects.getAttribute(0)
											.toString().contains("FilterBy")) {
										filterbyIds.add(filerobjects
												.getPrimitivePropertySafelyAsString("Id"));
										filterbyNames.add(filerobjects
												.getPrimitivePropertySafelyAsString("Name"));
									}
								}
							}
						}
						// The dialog opens even when the result held no filter rows, leaving only
						// the "All" entries.
						showAdvanceSearchDialog();
					}
				}
			}).execute();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * centers tab item
	 */
	public void centerTabItem() {
		TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(selectedDatePosition).getLeft();
		int newX = leftX
				+ tabWidget.getChildAt(selectedDatePosition).getWidth() / 2
				- screenWidth / 2;

		// A tab near the start would give a negative offset, so it is clamped to the left edge.
		if (newX < 0) {
			newX = 0;
		}
		horizontalScrollView.scrollTo(newX, 0);
	}


	// Clear all selected values
	protected void clearAll() {

		status = "all";
		// The reset goes to 0, not -1, so the next date load opens the first day rather than the
		// server's current day.
		selectedDatePosition = 0;
		selectedOption = 0;
		keywordsearch = 0;

		advKeyword = "";
		advLocation = "";
		advSpeaker = "";
		advTitle = "";
		clearAllValues();
	}

	/**
	 * Empties the loaded sessions and the per-meeting lists, but leaves the dates and filter
	 * options as they are.
	 */
	void clearAllValues() {
		agendas.clear();
		mMeetingId.clear();
		mrequestType.clear();
		morganizerName.clear();
		mboothNumberId.clear();
		mmeetingType.clear();
		morganizerId.clear();
		mtime1.clear();
		msubject.clear();
		mdescription.clear();
		misGroupMeeting.clear();
		mparticipants.clear();
		mLocation1.clear();
		mmeetingCategory.clear();
	}

}
