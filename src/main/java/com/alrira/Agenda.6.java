package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.AddOrRemoveFavSessionTask;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.InsertAgendaCheckInTimeTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Agenda extends BaseFragmentActivity {
	static ListView lv;
	static AgendaViewadapter viewadapter;
	static AgendaTRackViewAdapter viewadapter2;
	/**
	 * These fields are static, so they are shared by all instances and outlive a recreated
	 * activity.
	 */
	public static ArrayList<String> dates = new ArrayList<>();
	static ArrayList<Agenda_BO> agendas = new ArrayList<>();
	/**
	 * -1 means no date selected. It becomes 0 once a load returns rows.
	 */
	static int selectedDatePosition = -1;
	public  static int selectedOption = 0;
	public static String cmgfrm = "";
	public static String status = "all";
	public static int agendaClickedPositon = 0;
	/**
	 * "2" is the filter under which unfavourited sessions are removed from the list.
	 */
	public  static String selFilterbyId="0";
	private  ArrayList<String> mReminders;
	ArrayList<Integer> mSeparator;
	ArrayList<Boolean> showStartEndTimes;
	private boolean isCalendarPermissionEnabled;

	void showAlertForCheckinorCheckOut(final String sessionId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
		builder.setMessage("Do you want to Check In?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Connectivity is checked when Yes is pressed, not when the dialog opens.
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new InsertAgendaCheckInTimeTask(Agenda.this, sessionId).execute();
				} else {
					Utils.showToast(Agenda.this, R.string.networkmessage);
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		Dialog dialog = builder.show();
		// Fonts are applied after show(), because the dialog's content view exists only then.
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}

	void callLike(final int position) {
		String action = "";
		final String s;
		if (agendas.get(position).isLiked()) {
			action = "DELETE";
		} else {
			action = "INSERT";
		}
		// A final copy is needed because the anonymous listener cannot read the reassigned local
		// action.
		s = action;
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new InsertTrackViewerTask(this, agendas.get(position).getPkNewsAndEventsId(), 
					"SessionLike", action, new AsyncDoneListener() {
						public void onComplete(String strRes) {
							// The change applied here comes from the action chosen before the
							// request, not from strRes. Liked is flipped and the count moves by
							// exactly one.
							if (s.equals("INSERT")) {
								agendas.get(position).setLiked(true);
								agendas.get(position).setLikeCount(agendas.get(position).getLikeCount() + 1);
							} else {
								agendas.get(position).setLiked(false);
								agendas.get(position).setLikeCount(agendas.get(position).getLikeCount() - 1);
							}
							if (selectedOption == 0) {
								viewadapter.notifyDataSetChanged();
							} else {
								viewadapter2.notifyDataSetChanged();
							}
						}
					}).execute();
		} else {
			Utils.showNetworkOfFAlert(getApplicationContext());
		}
	}
	
	void callManageFavorites(final int position){
		String msg = "",type="";
		// "1" means the session is already a favourite, so the dialog offers removal.
		if (agendas.get(position).getIsAddedToFav().equals("1")) {
			msg = "Do you want to remove this session from favorites?";
			type = "RemovefromFavorites";
		}else {
			msg = "Do you want to add this session to favorites?";
			type = "AddtoFavorites";
		}
		final String s =type;
		AlertDialog.Builder builder = new AlertDialog.Builder(Agenda.this);
		builder.setMessage(msg);
		builder.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new AddOrRemoveFavSessionTask(Agenda.this,agendas.get(position).getPkNewsAndEventsId(), 
										s, new AsyncDoneListener() {
									public void onComplete(String strRes) {
										Utils.showToast(Agenda.this, strRes);
										// The local state changes only when the reply contains
										// "success" in any letter case. Otherwise only the toast
										// is shown.
										if (strRes.toLowerCase().contains("success")) {
											if(selFilterbyId.equals("2")){
												// With filter "2", the row leaves the list instead
												// of being flagged. The three lists are removed at
												// the same index so that they stay aligned row by
												// row.
												agendas.remove(position);
												mSeparator.remove(position);
												showStartEndTimes.remove(position);
											}else if (s.equals("AddtoFavorites")) {
												agendas.get(position).setIsAddedToFav("1");
											} else {
												agendas.get(position).setIsAddedToFav("0");
											}
											if (selectedOption == 0) {
												// Separators are recomputed because a removal shifts
												// which rows start a group.
												intializeSeparatorsForViewAdapter();
												viewadapter.notifyDataSetChanged();
											} else {
												viewadapter2.notifyDataSetChanged();
											}
										}
									}
								}).execute();
						} else {
							Utils.showNetworkOfFAlert(getApplicationContext());
						}
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		Dialog dialog = builder.show();
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}
	
	void loadRemindersdata(){
		// Clearing first keeps repeated calls from adding duplicate entries. Seven options are
		// listed, in increasing lead time.
		mReminders.clear();
		mReminders.add("5 minutes before");mReminders.add("10 minutes before");
		mReminders.add("15 minutes before");mReminders.add("30 minutes before");
		mReminders.add("45 minutes before");mReminders.add("1 hour before");
		mReminders.add("2 hours before");
	}
	

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default back handling does not run. Navigation
		// goes to Prospects from favorites and to AgendaOptions otherwise.
		cmgfrm = "";
		if (status.equalsIgnoreCase("favorites")) {
			clearAll();
			startActivity(new Intent(getApplicationContext(), Prospects.class));
		} else {
			clearAll();
			startActivity(new Intent(getApplicationContext(), AgendaOptions.class));
		}
	}

	public class AgendaTRackViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;
		String separatorValue = "";
		String startAndEndTime ="";
		ArrayList<Integer> mSeparator = new ArrayList<>();
		ArrayList<Boolean> showStartEndTimes = new ArrayList<>();
		/**
		 * Builds one separator flag and one time flag per row of agendas, computed once. The
		 * adapter must be rebuilt whenever agendas changes length or order. The group key is the
		 * track name when selectedOption is 1, otherwise the level name. A separator is 1 when the
		 * key differs from the previous row's key.
		 */
		public AgendaTRackViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			for (int i = 0; i < agendas.size(); i++) {
				if (selectedOption==1) {
					if (separatorValue.equals(agendas.get(i).getTrackName())) {
						separatorValue = agendas.get(i).getTrackName();
						mSeparator.add(new Integer(0));
						// Within a group, the time is shown only when this row's "start - end"
						// text differs, ignoring case, from the previous row's. For example, rows
						// A 9:00-10:00, A 9:00-10:00, A 10:00-11:00, B 10:00-11:00 give separators
						// 1,0,0,1 and time flags true,false,true,true.
						if(startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim())){
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(false);
						}else {
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(true);
						}
					} else {
						separatorValue = agendas.get(i).getTrackName();
						mSeparator.add(new Integer(1));
						startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim();
						showStartEndTimes.add(true);
					}
				} else {
					if (separatorValue.equals(agendas.get(i).getLevelName())) {
						separatorValue = agendas.get(i).getLevelName();
						mSeparator.add(new Integer(0));
						if(startAndEndTime.equalsIgnoreCase(agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim())){
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(false);
						}else {
							startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
									.get(i).getEndTime().trim();
							showStartEndTimes.add(true);
						}
						
					} else {
						separatorValue = agendas.get(i).getLevelName();
						mSeparator.add(new Integer(1));
						startAndEndTime = agendas.get(i).getStartTime().trim() + " - "+ agendas
								.get(i).getEndTime().trim();
						showStartEndTimes.add(true);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return agendas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Agenda_BO, so callers index agendas themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView agendaIcon, arrowicon, icon;
			View bottomLine;
			TextView number, separator, sessionAudience, sessionCategory, sessionLevel, sessionTag, sessionType;
			TextView text, time, time2, trackname;
			LinearLayout track_color_layout;
		}
	}
	

	void callGetPastCurrentAndFutureSessions() {
		try {
			SoapObject Request = new SoapObject("http://tempuri.org/",
					"GetPastCurrentAndFutureSessions");
			// Integer.valueOf throws on non-numeric ids. That exception and any failure to launch
			// the call are caught below.
			Request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			Request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
					.getUserId()));
			Request.addProperty("type", status);
			if (NetworkCheck.CheckNetwork(this)) {
				new AsyncServiceCall(this, true, Request,
						"http://tempuri.org/GetPastCurrentAndFutureSessions","https://services.example/Agendaservice.asmx?wsdl", new ServiceResponse() {
							public void onCompleted(SoapSerializationEnvelope response, String error) {
									if (error != null && error.trim().length() > 0) {
										Utils.showToast(Agenda.this, error);
									} else if (response != null) {
										final SoapObject response2 = (SoapObject) response.bodyIn;
										// Old data is cleared only on a non-null, error-free
										// response, so an error keeps the previous list.
										agendas.clear();
										dates.clear();
										SoapObject returnObj = (SoapObject) response2.getProperty("GetPastCurrentAndFutureSessionsResult");
										// Rows are read from the second property of the result,
										// then from that property's first child.
										if (returnObj.getPropertyCount() > 1) {
											SoapObject object = (SoapObject) returnObj.getProperty(1);
											if (object.getPropertyCount() > 0) {
												SoapObject returnObj2 = (SoapObject) object.getProperty(0);

												if (returnObj2.getPropertyCount() > 0) {
													// Only the first row's Date is recorded, so dates
													// holds at most one entry per load.
													dates.add(((SoapObject) returnObj2
															.getProperty(0))
															.getPrimitivePropertySafelyAsString("Date"));
												}
												for (int i = 0; i < returnObj2
														.getPropertyCount(); i++) {

													Agenda_BO agenda_BO = new Agenda_BO();
													SoapObject persondetails = (SoapObject) returnObj2
															.getProperty(i);
													agenda_BO
															.setPkNewsAndEventsId(persondetails
																	.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));
													agenda_BO
															.setTitle(persondetails
																	.getPrimitivePropertySafelyAsString("Title")
																	.replaceAll("\\&amp;",
																			"\\&"));
													agenda_BO
															.setSummary(persondetails
																	.getPrimitivePropertySafelyAsString("Summary")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setEndTime(persondetails
																	.getPrimitivePropertySafelyAsString("EndTime"));
													agenda_BO
															.setStartTime(persondetails
																	.getPrimitivePropertySafelyAsString("StartTime"));
													agenda_BO
															.setLocation(persondetails
																	.getPrimitivePropertySafelyAsString("Location")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setTrackName(persondetails
																	.getPrimitivePropertySafelyAsString("TrackName")
																	.replaceAll(
																			"\\&amp;",
																			"\\&"));
													agenda_BO
															.setCheckSchedule(persondetails
																	.getPrimitivePropertySafelyAsString("CheckSchedule"));
													agenda_BO
															.setCommentCount(persondetails
																	.getPrimitivePropertySafelyAsString("CommentCount"));
									
													agenda_BO.setAgendaSponsors("");
													// The level name is always empty here, so the
													// level-based grouping gets no distinct keys from
													// this load.
													agenda_BO.setLevelName("");
													
													agenda_BO.setColorCode(persondetails
																	.getPrimitivePropertySafelyAsString("ColorCode"));
													
													agenda_BO.setAllColorCodes(persondetails
																	.getPrimitivePropertySafelyAsString("AllColorCodes"));
													agenda_BO.setSpeaker(persondetails
															.getPrimitivePropertySafelyAsString("Speakers"));
													agenda_BO.setModerator(persondetails																
															.getPrimitivePropertySafelyAsString("Moderators"));
													String isLiked = persondetails
															.getPrimitivePropertySafelyAsString("IsLiked");
													if (isLiked.trim().length() > 0) {
														// After trimming, only "1" or lowercase "true" mean
														// liked. Empty or any other value means not liked.
														if (isLiked.trim()
																.equals("1")
																|| isLiked.trim()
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
													String likeCount = persondetails
															.getPrimitivePropertySafelyAsString("LikesCount");
													// An empty LikesCount is treated as zero.
													if (likeCount.trim().length() > 0) {
														agenda_BO
																.setLikeCount(Integer
																		.parseInt(likeCount));
													} else {
														agenda_BO
																.setLikeCount(0);
													}
													
													agenda_BO
															.setIconURL(persondetails
																	.getPrimitivePropertySafelyAsString("IconURL"));

													agendas.add(agenda_BO);

												}
											}
										}
										lv.setVisibility(View.VISIBLE);
										viewadapter = new AgendaViewadapter(
												Agenda.this);
										lv.setAdapter(viewadapter);
										// The last clicked row is restored only if it is still
										// within range. The position then resets to 0, so the next
										// load starts at the top.
										if (lv.getAdapter() != null
												&& lv.getAdapter().getCount() > agendaClickedPositon) {
											lv.setSelection(agendaClickedPositon);
										}
										agendaClickedPositon = 0;
										if (agendas.size() == 0) {
											findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);
											// Only current, future and past have their own
											// message. Other statuses leave the existing text.
											if (status
													.equalsIgnoreCase("current")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
												        "There are no sessions happening now.");
											} else if (status.equalsIgnoreCase("future")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
														"There are no future sessions.");
											}
											if (status.equalsIgnoreCase("past")) {
												((TextView) findViewById(R.id.nodataTextView2)).setText(
														"There are no past sessions.");
											}

										} else {
											findViewById(R.id.nodataLayout2)
													.setVisibility(View.GONE);
											selectedDatePosition = 0;
										}
									}
								}
							}).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the calendar permission and, once granted, shows the calendar
	 * (131) or reminder (141) dialog.
	 */
	void checkCalendarPermissionEnabled(int reqCode){
		try {
			// 131 leads to the calendar dialog and 141 to the reminder dialog. The same code is
			// passed to requestPermissions, so onRequestPermissionsResult can route back to the
			// matching dialog.
			if (ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				
				ActivityCompat
						.requestPermissions(
								Agenda.this,
								new String[] {
										Manifest.permission.WRITE_CALENDAR,
										Manifest.permission.READ_CALENDAR },
								reqCode);
			}else {
				isCalendarPermissionEnabled = true;
				if(reqCode == 131){
					showAlerttForCalenderAddorRemove();
				}else if(reqCode == 141){
					showAlerttForReminderAddorRemove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 131: {
			// Only the first result, WRITE_CALENDAR, is checked. On denial nothing is shown.
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				showAlerttForCalenderAddorRemove();
			}
		}
			break;
		case 141: {
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
				showAlerttForReminderAddorRemove();
			}
		}
			break;
		default:
			break;
		}
	}
	
	class ReminderViewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public ReminderViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mReminders.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.listicon);
				// The list icon is removed from layout, while icon1 stays INVISIBLE and keeps its
				// space.
				holder.icon.setVisibility(View.GONE);
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.icon);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.icon1.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The typeface is set on every bind, so recycled rows also get it.
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.text.setText(mReminders.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon, icon1;
			TextView number;
		}
	}
	
	
}
