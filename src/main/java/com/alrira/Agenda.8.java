package com.alrira;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.MyDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

import alrira.com.ngon.R;

/**
 * Screen that lists agenda sessions. The static fields are shared by every instance of this screen
 * and read from other screens.
 */
public class Agenda extends BaseFragmentActivity {

	public static String cmgfrm = "";
	/**
	 * Selects the row mode. "all" and "favorites" (any case) make the arrow open an options dialog
	 * and show the session attribute lines. Any other value makes the arrow open the session
	 * details directly.
	 */
	public static String status = "all";
	public static int agendaClickedPositon=0;
	private int selPosition;
	private boolean isCalendarPermissionEnabled;
	/**
	 * Backs the adapter. showStartEndTimes and mSeparator are read by the same position, so both
	 * lists must be at least as long as this one.
	 */
	static ArrayList<Agenda_BO> agendas = new ArrayList<Agenda_BO>();
	ArrayList<Boolean> showStartEndTimes;
	ArrayList<Integer> mSeparator;

	/**
	 * Binds one session per row. A row may carry a group header (separator), a time column, track
	 * colour strips and optional attribute lines.
	 */
	public class AgendaViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		/**
		 * Overwritten on every getView call. The click listeners capture position and agenda_BO,
		 * not this field.
		 */
		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView1,
							ViewGroup parent) {
			View convertView = convertView1;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.agendaevents, null);

				// Runs once per inflated view. Fonts, fixed visibility and the arrow icon are set
				// here and are not set again when the view is reused.
				holder = new ViewHolder();
				holder.text = ((TextView) convertView
						.findViewById(R.id.agendaname));
				holder.text.setTextColor(getResources().getColor(
						R.color.black));

				holder.time = ((TextView) convertView.findViewById(R.id.starttime));

				holder.number = ((TextView) convertView.findViewById(R.id.listname));
				((TextView) convertView.findViewById(R.id.listcount)).setVisibility(View.GONE);

				holder.separator = ((TextView) convertView.findViewById(R.id.separator));
				holder.trackname = ((TextView) convertView.findViewById(R.id.trackname));
				holder.speaker = ((TextView) convertView.findViewById(R.id.speaker));
				holder.moderator = ((TextView) convertView.findViewById(R.id.moderator));

				holder.arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);

				holder.level = ((TextView) convertView.findViewById(R.id.complexitylevel));
				holder.track_color_layout = (LinearLayout) convertView.findViewById(R.id.track_color_layout);
				if (status.equalsIgnoreCase("all")
						|| status.equalsIgnoreCase("favorites")) {
					holder.arrowicon.setImageResource(R.drawable.more);
					holder.arrowicon.setPadding(getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding), getResources()
							.getDimensionPixelSize(R.dimen.padding));
				}
				holder.arrowicon.setVisibility(View.VISIBLE);
				holder.sessionType = ((TextView) convertView.findViewById(R.id.sessiontype));
				holder.sessionLevel = ((TextView) convertView.findViewById(R.id.sessionlevel));
				holder.sessionAudience = ((TextView) convertView.findViewById(R.id.sessionaudience));
				holder.sessionCategory = ((TextView) convertView.findViewById(R.id.sessioncategory));
				holder.sessionTag = ((TextView) convertView.findViewById(R.id.sessiontag));

				holder.trackname.setVisibility(View.VISIBLE);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.time.setTypeface(StaticData.typeface_regular);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.trackname.setTypeface(StaticData.typeface_regular);
				holder.level.setTypeface(StaticData.typeface_regular);
				holder.sessionType.setTypeface(StaticData.typeface_regular);
				holder.sessionLevel.setTypeface(StaticData.typeface_regular);
				holder.sessionAudience.setTypeface(StaticData.typeface_regular);
				holder.sessionCategory.setTypeface(StaticData.typeface_regular);
				holder.sessionTag.setTypeface(StaticData.typeface_regular);
				holder.speaker.setTypeface(StaticData.typeface_regular);
				holder.moderator.setTypeface(StaticData.typeface_regular);

				holder.agendaIcon = (ImageView) convertView.findViewById(R.id.icon);

				holder.bottomLine = (View) convertView.findViewById(R.id.bottomLine);

				holder.time2 = (TextView) convertView.findViewById(R.id.starttime2);
				holder.time2.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while binding stops the rest of this row's binding. The view is still
			// returned.
			try {
				final Agenda_BO agenda_BO = (Agenda_BO) agendas.get(position);
				final Spanned title = Utils.convertHTMLTEXT(agenda_BO.getTitle());

				holder.text.setText(Utils.convertHTMLTEXT(title.toString()));
				holder.arrowicon.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (status.equalsIgnoreCase("all")
								|| status.equalsIgnoreCase("favorites")) {
							final MyDialog dialog = new MyDialog(Agenda.this,
									R.style.dialog_options);

							dialog.setTitle(Utils.convertHTMLTEXT(title.toString()));
							dialog.setContentView(R.layout.people_options);

							TextView requestMetting = (TextView) dialog
									.findViewById(R.id.requestMetting);
							TextView sendMessage = (TextView) dialog
									.findViewById(R.id.sendMessage);
							TextView rltFromWho = (TextView) dialog
									.findViewById(R.id.fav);
							TextView confrim_meeting = (TextView) dialog
									.findViewById(R.id.follow);
							TextView likeView = (TextView) dialog
									.findViewById(R.id.likeView);
							TextView note = (TextView) dialog
									.findViewById(R.id.note);

							// Schedule, calendar and reminder options need app settings to be
							// present, the personal schedule enabled for the app, and the session
							// to allow it. Otherwise all three are hidden.
							if (UservaluesModel.getLoginUserValues()
									.getAppSettings() != null
									&& UservaluesModel.getLoginUserValues()
									.getAppSettings()
									.isAddToPersonalScheduleEnabled()
									&& agenda_BO.isAddToSchEnable()) {

								requestMetting.setVisibility(View.VISIBLE);
								sendMessage.setVisibility(View.VISIBLE);
								rltFromWho.setVisibility(View.VISIBLE);

								// A confirmed schedule entry takes precedence over a waitlist
								// entry. In either case the remove option is hidden when removal
								// is not allowed, so the user cannot add the session again from
								// here.
								if (agenda_BO.getIsAddedSchedule() > 0) {
									if (agenda_BO.isCanRemoveFromSchedule()) {
										requestMetting
												.setText("  Remove from Schedule");
										requestMetting
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.delete_personalagenda,
														0, 0, 0);
										requestMetting.setVisibility(View.VISIBLE);
									} else {
										requestMetting.setVisibility(View.GONE);
									}
								} else if (agenda_BO
										.getIsAddedtoScheduleQueue() > 0) {
									if (agenda_BO.isCanRemoveFromSchedule()) {
										requestMetting
												.setText("  Remove from Schedule (Waitlist)");
										requestMetting
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.delete_personalagenda,
														0, 0, 0);
										requestMetting.setVisibility(View.VISIBLE);
									} else {
										requestMetting.setVisibility(View.GONE);
									}
								} else {
									requestMetting.setText("  Add to Schedule");
									requestMetting
											.setCompoundDrawablesWithIntrinsicBounds(
													R.drawable.add_personal_agenda,
													0, 0, 0);
								}

								// Refreshes isCalendarPermissionEnabled before the checks below
								// read it.
								checkIsCalPermissionEnabled();
								boolean isReminderAdded = false;
								String calendarId = new DatabaseHandler(Agenda.this, null)
										.getCalendarIdByEventId(agenda_BO.getPkNewsAndEventsId(), "Agenda",
												UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
								// A stored calendar event only counts if it still exists in the device calendar
								if (!calendarId.trim().equals("") && !calendarId.trim().equals("0")) {
									if (isCalendarPermissionEnabled
											&& CalendarUtils.getAllEventIdsFromCalendar(getContentResolver())
											.contains(calendarId)) {
										// A reminder only counts when the stored event still
										// exists in the device calendar and has at least one
										// reminder.
										if (CalendarUtils.getCalendarEventReminders(getContentResolver(),
												calendarId).size() > 0) {
											isReminderAdded = true;
										}
									} else {
										// Without calendar permission, or when the event was
										// deleted from the device calendar, the stored id is
										// ignored. The dialog then offers "Add to Calendar".
										calendarId = "";
									}
								}

								// An id of "0" means no calendar event, just like an empty id.
								if (calendarId.trim().length() != 0 && !calendarId.equals("0")) {
									sendMessage.setText("  Remove From Calendar");
									sendMessage.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.removecalendar, 0, 0, 0);
								} else {
									if (isCalendarPermissionEnabled) {
										sendMessage.setText("  Add to Calendar");
									} else {
										sendMessage.setText(Html.fromHtml("  Add to Calendar <font color=#B40431><i>"
												+ getString(R.string.cal_permission_denied_msg)
												+ "</i></font>"));
									}
									sendMessage.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.addcalendar, 0, 0, 0);
								}

								if (isReminderAdded) {
									rltFromWho.setText("  Remove Reminder");
									rltFromWho.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.alert_remove, 0, 0, 0);
								} else {
									if (isCalendarPermissionEnabled) {
										rltFromWho.setText("  Set Reminder");
									} else {
										rltFromWho.setText(Html.fromHtml("  Set Reminder <font color=#B40431> <i>"
												+ getString(R.string.cal_permission_denied_msg)
												+ "</i></font>"));
									}
									rltFromWho.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.alert_add, 0, 0, 0);
								}
							} else {
								requestMetting.setVisibility(View.GONE);
								sendMessage.setVisibility(View.GONE);
								rltFromWho.setVisibility(View.GONE);
							}

							confrim_meeting.setText("  Check In");
							confrim_meeting
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.confirm_meeting, 0, 0, 0);
							if (agenda_BO.isLiked()) {
								likeView.setText("  Unlike");
								likeView.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_like, 0, 0, 0);
							} else {
								likeView.setText("  Like");
								likeView.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_unlike, 0, 0, 0);
							}

							if (agenda_BO.getIsAddedToFav().equals("1")) {
								note.setText("  Remove from Favorites");
								note.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_remove_fav, 0, 0, 0);
							} else {
								note.setText("  Add to Favorites");
								note.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.people_add_fav, 0, 0, 0);
							}
							confrim_meeting.setVisibility(View.VISIBLE);
							likeView.setVisibility(View.VISIBLE);
							note.setVisibility(View.VISIBLE);
							// Favorites and likes are hidden only when settings exist and the
							// feature is disabled. With no settings both stay visible.
							if ((UservaluesModel.getLoginUserValues()
									.getAppSettings() != null)
									&& (!UservaluesModel
									.getLoginUserValues()
									.getAppSettings()
									.isFavoritesEnabled())) {
								note.setVisibility(View.GONE);
							}

							if ((UservaluesModel.getLoginUserValues()
									.getAppSettings() != null)
									&& (!UservaluesModel
									.getLoginUserValues()
									.getAppSettings()
									.isLikesEnabled())) {
								likeView.setVisibility(View.GONE);
							}
							requestMetting
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											// selPosition must be set before the alert opens,
											// because the follow-up actions use it to find the
											// session.
											selPosition = position;
											showAlertForAddorRemoveSchedule();
										}
									});
							sendMessage
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											selPosition = position;
											// From Marshmallow on, calendar access goes through a
											// runtime permission check. The calendar and reminder
											// actions pass different request codes, 131 and 141.
											// Older versions act directly.
											if (Utils.hasMarshmallow()) {
												try {
													checkCalendarPermissionEnabled(131);
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												showAlerttForCalenderAddorRemove();
											}
										}
									});
							rltFromWho
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											selPosition = position;
											if (Utils.hasMarshmallow()) {
												try {
													checkCalendarPermissionEnabled(141);
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												showAlerttForReminderAddorRemove();
											}
										}
									});
							confrim_meeting
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											showAlertForCheckinorCheckOut(agenda_BO.getPkNewsAndEventsId());
										}
									});
							likeView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									callLike(position);

								}
							});
							note.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									callManageFavorites(position);
								}
							});
							dialog.show();
						}else {
							// Outside the dialog modes the arrow opens the details like a row
							// click, but it leaves AgendaDetails.positioninArrayList unchanged.
							agendaClickedPositon=position;
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								AgendaDetails.cmgfrm = "schedule";
								AgendaDetails.sideListSelectedPosition = 0;
								AgendaDetails.isAnotherActivityCalled=false;
								new GetSessionDetailsByIdTask(
										Agenda.this,agenda_BO.getPkNewsAndEventsId(),false).execute();
							} else {
								Utils.showNetworkOfFAlert(Agenda.this);
							}
						}
					}
				});
				// With session icons, the time shows on one line in time2 next to the icon, and
				// the time column is hidden.
				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isCanDisplaySessionIcons()) {
					if (agenda_BO.getIconURL() != null && agenda_BO.getIconURL().trim().length()>0) {
						Picasso.with(Agenda.this)
								.load(agenda_BO.getIconURL())
								.placeholder(R.drawable.nologo2)
								.error(R.drawable.nologo2)
								.into(holder.agendaIcon);
					} else {
						holder.agendaIcon.setImageResource(R.drawable.nologo2);
					}
					holder.agendaIcon.setVisibility(View.VISIBLE);
					holder.time2.setVisibility(View.VISIBLE);
					holder.time.setVisibility(View.GONE);

					// An empty end time shows only the start time, for example "9:00 AM" instead
					// of "9:00 AM - 10:00 AM".
					if(!agenda_BO.getEndTime().trim().equals(""))
						holder.time2.setText(agenda_BO.getStartTime()+" - "+agenda_BO.getEndTime());
					else
						holder.time2.setText(agenda_BO.getStartTime());
				} else {
					holder.agendaIcon.setVisibility(View.GONE);
					holder.time2.setVisibility(View.GONE);
					// Without icons, the stacked time column appears only on rows flagged in
					// showStartEndTimes.
					if (showStartEndTimes.get(position)) {
						if(!agenda_BO.getEndTime().trim().equals(""))
							holder.time.setText( agenda_BO.getStartTime()+"\n - \n"+agenda_BO.getEndTime());
						else
							holder.time.setText(agenda_BO.getStartTime());
						holder.time.setVisibility(View.VISIBLE);
					} else
						holder.time.setVisibility(View.GONE);
				}

				if (agenda_BO.getLocation().trim().length() > 0) {
					((TextView) holder.number).setText(Html
							.fromHtml("<b>Location: </b>" + agenda_BO.getLocation()));

					((TextView) holder.number).setVisibility(View.VISIBLE);
				}else{
					((TextView) holder.number).setVisibility(View.GONE);
				}

				if (status.equalsIgnoreCase("favorites")) {
					// A non-zero separator flag marks the first row of a group and shows the
					// header above it. In favorites mode the header is the session's display date.
					if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
						holder.separator.setVisibility(View.GONE);
					} else {
						holder.separator.setText((agenda_BO.getDisplayDate()));
						holder.separator.setVisibility(View.VISIBLE);
					}
				} else {
					// Builds the hour header from the start time. For example, "10:30 AM" gives
					// data2 "AM" and data3 "10", so the header is "10 AM". A start time without a
					// colon uses its first word, so "10 AM" also gives "10 AM".
					String data1 = agenda_BO.getStartTime().trim();
					String data2 = "";
					if(data1.contains(" ")){
						data2 = data1.split(" ")[1].trim();
					}
					String data3;
					if(data1.contains(":")){
						data3 = data1.split(":")[0].trim();
					}
					else{
						data3 = data1.split(" ")[0].trim();
					}

					if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
						holder.separator.setVisibility(View.GONE);
					} else {
						holder.separator.setText(data3 + " "+data2);
						holder.separator.setVisibility(View.VISIBLE);
					}
				}

				if(agenda_BO.getTrackName().trim().length() > 0) {
					((TextView) holder.trackname).setText(Html.fromHtml("<b>Track: </b>" + agenda_BO.getTrackName()));
					((TextView) holder.trackname).setVisibility(View.VISIBLE);
				}
				else{
					((TextView) holder.trackname).setVisibility(View.GONE);
				}

				if(agenda_BO.getSpeaker() !=null && agenda_BO.getSpeaker().trim().length() > 0) {
					((TextView) holder.speaker).setText(Html.fromHtml("<b>Speaker(s): </b><br/>" + agenda_BO.getSpeaker()));
					((TextView) holder.speaker).setVisibility(View.VISIBLE);
				}
				else{
					((TextView) holder.speaker).setVisibility(View.GONE);
				}

				if(agenda_BO.getModerator() !=null && agenda_BO.getModerator().trim().length() > 0) {
					((TextView) holder.moderator).setText(Html.fromHtml("<b>Moderator(s): </b><br/>" + agenda_BO.getModerator()));
					((TextView) holder.moderator).setVisibility(View.VISIBLE);
				}
				else{
					((TextView) holder.moderator).setVisibility(View.GONE);
				}

				// Reset on every bind because the view may be reused.
				holder.trackname.setTextColor(getResources().getColor(R.color.black));

				// One strip per comma-separated colour code, for example "#FF0000,#00FF00" gives
				// two strips. An empty value or exactly "#FFFFFF" gives a single default strip.
				// Color.parseColor throws on a malformed code, which ends binding for this row.
				if (agenda_BO.getAllColorCodes() != null
						&& agenda_BO.getAllColorCodes().trim().length() > 0
						&& !agenda_BO.getAllColorCodes().equalsIgnoreCase("#FFFFFF")) {
					String allColorCodes[] = agenda_BO.getAllColorCodes().split(",");
					// The layout is cleared first so strips from the view's previous use do not
					// pile up.
					holder.track_color_layout.removeAllViews();
					for (int i = 0; i < allColorCodes.length; i++) {
						View vi = new View(Agenda.this);
						vi.setLayoutParams(new ViewGroup.LayoutParams(getResources()
								.getDimensionPixelSize(R.dimen.track_color_width),
								ViewGroup.LayoutParams.MATCH_PARENT));
						vi.setBackgroundColor(Color.parseColor(allColorCodes[i]
								.trim()));
						holder.track_color_layout.addView(vi);
					}
				} else {
					holder.track_color_layout.removeAllViews();
					View vi = new View(Agenda.this);
					vi.setLayoutParams(new ViewGroup.LayoutParams(
							getResources().getDimensionPixelSize(
									R.dimen.track_color_width),
							ViewGroup.LayoutParams.MATCH_PARENT));
					vi.setBackgroundColor(getResources().getColor(
							R.color.track_color_default));
					holder.track_color_layout.addView(vi);
				}

				// The attribute lines appear only in the dialog modes. An empty value hides its
				// line.
				if (status.equalsIgnoreCase("all")
						|| status.equalsIgnoreCase("favorites")) {
					if (agenda_BO.getSessionTypes().trim().length() > 0) {
						holder.sessionType.setVisibility(View.VISIBLE);
						holder.sessionType.setText(Html
								.fromHtml("<b>Type(s):</b> "
										+ agenda_BO.getSessionTypes()));
					} else {
						holder.sessionType.setVisibility(View.GONE);
					}

					if (agenda_BO.getSessionLevels().trim().length() > 0) {
						holder.sessionLevel.setVisibility(View.VISIBLE);
						holder.sessionLevel.setText(Html
								.fromHtml("<b>Levels(s):</b> "
										+ agenda_BO.getSessionLevels()));
					} else {
						holder.sessionLevel.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonAudience().trim().length() > 0) {
						holder.sessionAudience.setVisibility(View.VISIBLE);
						holder.sessionAudience.setText(Html
								.fromHtml("<b>Audience:</b> "
										+ agenda_BO.getSesisonAudience()));
					} else {
						holder.sessionAudience.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonCategories().trim().length() > 0) {
						holder.sessionCategory.setVisibility(View.VISIBLE);
						holder.sessionCategory.setText(Html
								.fromHtml("<b>Category:</b> "
										+ agenda_BO.getSesisonCategories()));
					} else {
						holder.sessionCategory.setVisibility(View.GONE);
					}

					if (agenda_BO.getSesisonTags().trim().length() > 0) {
						holder.sessionTag.setVisibility(View.VISIBLE);
						holder.sessionTag.setText(Html
								.fromHtml("<b>Tag(s):</b> "
										+ agenda_BO.getSesisonTags()));
					} else {
						holder.sessionTag.setVisibility(View.GONE);
					}
				}else {
					holder.sessionType.setVisibility(View.GONE);
					holder.sessionLevel.setVisibility(View.GONE);
					holder.sessionAudience.setVisibility(View.GONE);
					holder.sessionCategory.setVisibility(View.GONE);
					holder.sessionTag.setVisibility(View.GONE);
				}

				// A row click always opens the session details. Unlike the arrow, it also records
				// the row position in AgendaDetails.positioninArrayList.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						agendaClickedPositon=position;
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							AgendaDetails.cmgfrm = "schedule";
							AgendaDetails.sideListSelectedPosition = 0;
							AgendaDetails.isAnotherActivityCalled=false;
							AgendaDetails.positioninArrayList=position;
							new GetSessionDetailsByIdTask(Agenda.this,agenda_BO.getPkNewsAndEventsId(),false).execute();
						} else {
							Utils.showNetworkOfFAlert(Agenda.this);
						}
					}
				});

				// The divider depends on the next row. When the next row is in the same group
				// (flag 0), icon mode shows bottomLine, while the other mode uses bottom padding
				// instead. On the last row, or before a new group header, there is neither a
				// divider nor padding.
				if (mSeparator.size() > (position + 1)) {
					if (Integer.parseInt(mSeparator.get(position + 1).toString()) == 0) {
						if (UservaluesModel.getLoginUserValues().getAppSettings()
								.isCanDisplaySessionIcons()) {
							holder.bottomLine.setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
						}else{
							holder.bottomLine.setVisibility(View.GONE);
							convertView.findViewById(R.id.layout1).setPadding(0, 0,0, getResources().
									getDimensionPixelSize(R.dimen.divider_height));
						}
					}else{
						holder.bottomLine.setVisibility(View.GONE);
						convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
					}
				}else{
					holder.bottomLine.setVisibility(View.GONE);
					convertView.findViewById(R.id.layout1).setPadding(0, 0,0,0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so a reused view skips findViewById. The rLayout and icon
		 * fields are never assigned in this adapter.
		 */
		class ViewHolder {
			TextView text,  separator,level, speaker, moderator, sessionType,
					sessionLevel, sessionAudience, sessionCategory, sessionTag,trackname,time,number;
			RelativeLayout rLayout;
			ImageView agendaIcon, arrowicon;
			LinearLayout track_color_layout;
			View bottomLine;
			TextView time2;
			ImageView icon;
		}
	}
}
