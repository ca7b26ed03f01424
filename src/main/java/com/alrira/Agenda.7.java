package com.alrira;
import android.content.Context;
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

public class Agenda extends BaseFragmentActivity {

    /**
     * agendas is static, so every instance of this activity and both adapters share one list.
     * Positions passed to getView index straight into it.
     */
    static ArrayList<Agenda_BO> agendas = new ArrayList<>();
    public static int selectedOption = 0;
    public static String cmgfrm = "";
    /**
     * This is a static position of the last clicked row, kept so other screens can read it.
     */
    public static int agendaClickedPositon = 0;
    private int selPosition;
    ArrayList<Integer> mSeparator;
    ArrayList<Boolean> showStartEndTimes;
    private boolean isCalendarPermissionEnabled;

    /**
     * getView reads this inner class's own mSeparator and showStartEndTimes, not the activity
     * fields of the same names. These lists must hold one entry per position in agendas. getView
     * gets rows from the static agendas list.
     */
    public class AgendaTRackViewAdapter extends BaseAdapter {
        ViewHolder holder;
        ArrayList<Integer> mSeparator = new ArrayList<>();
        ArrayList<Boolean> showStartEndTimes = new ArrayList<>();
        private LayoutInflater mInflater;

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.agendaevents, null);
                holder = new ViewHolder();

                holder.text = (TextView) rowView.findViewById(R.id.agendaname);
                // Styling that is the same for every row is set only when the view is inflated,
                // not on each bind.
                holder.text.setTextColor(getResources().getColor(R.color.black));
                holder.time = (TextView) rowView.findViewById(R.id.starttime);
                holder.number = (TextView) rowView.findViewById(R.id.listname);
                holder.separator = (TextView) rowView
                        .findViewById(R.id.separator);
                holder.trackname = (TextView) rowView
                        .findViewById(R.id.trackname);
                holder.track_color_layout = (LinearLayout) rowView
                        .findViewById(R.id.track_color_layout);
                holder.arrowicon = (ImageView) rowView
                        .findViewById(R.id.arrowicon);
                holder.arrowicon.setImageResource(R.drawable.more);

                holder.arrowicon.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding),
                        getResources().getDimensionPixelSize(R.dimen.padding));
                holder.arrowicon.setVisibility(View.VISIBLE);

                holder.sessionType = (TextView) rowView
                        .findViewById(R.id.sessiontype);
                holder.sessionLevel = (TextView) rowView
                        .findViewById(R.id.sessionlevel);
                holder.sessionAudience = (TextView) rowView
                        .findViewById(R.id.sessionaudience);
                holder.sessionCategory = (TextView) rowView
                        .findViewById(R.id.sessioncategory);
                holder.sessionTag = (TextView) rowView
                        .findViewById(R.id.sessiontag);
                // listcount is hidden once, when the row is inflated. Nothing in getView shows it
                // again, so recycled rows keep it hidden.
                rowView.findViewById(R.id.listcount).setVisibility(View.GONE);

                holder.text.setTypeface(StaticData.typeface_bold);
                holder.separator.setTypeface(StaticData.typeface_bold);
                holder.time.setTypeface(StaticData.typeface_regular);
                holder.number.setTypeface(StaticData.typeface_regular);
                holder.trackname.setTypeface(StaticData.typeface_regular);
                holder.sessionType.setTypeface(StaticData.typeface_regular);
                holder.sessionLevel.setTypeface(StaticData.typeface_regular);
                holder.sessionAudience.setTypeface(StaticData.typeface_regular);
                holder.sessionCategory.setTypeface(StaticData.typeface_regular);
                holder.sessionTag.setTypeface(StaticData.typeface_regular);

                holder.agendaIcon = (ImageView) rowView
                        .findViewById(R.id.icon);
                holder.bottomLine = rowView.findViewById(R.id.bottomLine);
                holder.time2 = (TextView) rowView.findViewById(R.id.starttime2);
                holder.time2.setTypeface(StaticData.typeface_bold);

                rowView.setTag(holder);
            } else {
                // holder is one adapter field reassigned on every call. The click listeners
                // capture position and agenda_BO, not the holder.
                holder = (ViewHolder) rowView.getTag();

            }

            // Every binding step after the holder lookup is inside this try. Any exception, such
            // as an index past the end of a list or a bad colour code, is printed. The row is then
            // returned with only the fields set before the failure.
            try {
                final Agenda_BO agenda_BO = agendas.get(position);

                // The title goes through convertHTMLTEXT twice. The second pass works on the plain
                // text of the first. The same double pass is used for the dialog title.
                final Spanned title = Utils.convertHTMLTEXT(agenda_BO
                        .getTitle());
                holder.text.setText(Utils.convertHTMLTEXT(title.toString()));
                holder.arrowicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(Agenda.this,
                                R.style.dialog_options);
                        dialog.setTitle(Utils.convertHTMLTEXT(title.toString()));
                        dialog.setContentView(R.layout.people_options);
                        TextView mettingView = (TextView) dialog
                                .findViewById(R.id.requestMetting);
                        TextView msgView = (TextView) dialog
                                .findViewById(R.id.sendMessage);
                        TextView favview = (TextView) dialog
                                .findViewById(R.id.fav);
                        TextView followView = (TextView) dialog
                                .findViewById(R.id.follow);
                        TextView likeView = (TextView) dialog
                                .findViewById(R.id.likeView);
                        TextView favView = (TextView) dialog
                                .findViewById(R.id.note);

                        // Schedule, calendar and reminder options appear only when app settings
                        // exist, personal scheduling is enabled in them, and this session allows
                        // it. Otherwise all three are hidden.
                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isAddToPersonalScheduleEnabled()
                                && agenda_BO.isAddToSchEnable()) {
                            mettingView.setVisibility(View.VISIBLE);
                            msgView.setVisibility(View.VISIBLE);
                            favview.setVisibility(View.VISIBLE);

                            // A confirmed schedule entry is checked before the waitlist queue, so
                            // a session in both shows the plain "Remove from Schedule". In either
                            // case the option is hidden unless removal is allowed. A session in
                            // neither always offers "Add to Schedule".
                            if (agenda_BO.getIsAddedSchedule() > 0) {
                                if (agenda_BO.isCanRemoveFromSchedule()) {
                                    mettingView
                                            .setText("  Remove from Schedule");
                                    mettingView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    R.drawable.delete_personalagenda,
                                                    0, 0, 0);
                                    mettingView.setVisibility(View.VISIBLE);
                                } else {
                                    mettingView.setVisibility(View.GONE);
                                }
                            } else if (agenda_BO.getIsAddedtoScheduleQueue() > 0) {
                                if (agenda_BO.isCanRemoveFromSchedule()) {
                                    mettingView
                                            .setText("  Remove from Schedule (Waitlist)");
                                    mettingView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    R.drawable.delete_personalagenda,
                                                    0, 0, 0);
                                    mettingView.setVisibility(View.VISIBLE);
                                } else {
                                    mettingView.setVisibility(View.GONE);
                                }
                            } else {
                                mettingView.setText("  Add to Schedule");
                                mettingView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                R.drawable.add_personal_agenda,
                                                0, 0, 0);
                            }

                            // This is called before isCalendarPermissionEnabled is read below.
                            checkIsCalPermissionEnabled();
                            DatabaseHandler db = new DatabaseHandler(Agenda.this, null);

                            // The stored calendar event is looked up by session id, the "Agenda"
                            // type and the user's conference. An empty string or "0" means nothing
                            // is stored.
                            String calenderId = db.getCalendarIdByEventId(
                                    agenda_BO.getPkNewsAndEventsId(), "Agenda",
                                    UservaluesModel.getLoginUserValues()
                                            .getFkConferenceId(), "");
                            // A reminder counts only if the stored event is still in the calendar
                            // and has at least one reminder.
                            boolean isReminderAdded = false;
                            if ((!calenderId.trim().equals(""))
                                    && (!calenderId.trim().equals("0"))) {
                                // A stored event id only counts if the event still exists in the calendar
                                if (isCalendarPermissionEnabled
                                        && CalendarUtils
                                        .getAllEventIdsFromCalendar(
                                                getContentResolver())
                                        .contains(calenderId)) {

                                    if (CalendarUtils
                                            .getCalendarEventReminders(
                                                    getContentResolver(),
                                                    calenderId).size() > 0) {
                                        isReminderAdded = true;
                                    }
                                } else {
                                    // An id is cleared when permission is off or the event is gone
                                    // from the calendar. The checks below then offer "Add to
                                    // Calendar" again.
                                    calenderId = "";
                                }
                            }
                            if (calenderId.trim().length() == 0
                                    || calenderId.equals("0")) {
                                if (isCalendarPermissionEnabled) {
                                    msgView.setText("  Add to Calendar");
                                } else {
                                    // Without calendar permission the option stays visible and
                                    // clickable. A red italic note is appended to the label.
                                    msgView.setText(Html
                                            .fromHtml("  Add to Calendar <font color=#B40431><i>"
                                                    + Agenda.this
                                                    .getString(R.string.cal_permission_denied_msg)
                                                    + "</i></font>"));
                                }
                                msgView.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.addcalendar, 0, 0, 0);
                            } else {
                                msgView.setText("  Remove From Calendar");
                                msgView.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.removecalendar, 0, 0, 0);
                            }

                            if (isReminderAdded) {
                                favview.setText("  Remove Reminder");
                                favview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.alert_remove, 0, 0, 0);
                            } else {
                                if (isCalendarPermissionEnabled) {
                                    favview.setText("  Set Reminder");
                                } else {
                                    // The reminder label follows the same rule as the calendar
                                    // label: still offered without permission, with the denial
                                    // note appended.
                                    favview.setText(Html
                                            .fromHtml("  Set Reminder <font color=#B40431> <i>"
                                                    + Agenda.this
                                                    .getString(R.string.cal_permission_denied_msg)
                                                    + "</i></font>"));
                                }
                                favview.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.alert_add, 0, 0, 0);
                            }

                        } else {
                            mettingView.setVisibility(View.GONE);
                            msgView.setVisibility(View.GONE);
                            favview.setVisibility(View.GONE);
                        }

                        // Check In is always offered with the same label, whatever the session
                        // state.
                        followView.setText("  Check In");
                        followView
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
                        // Only the exact string "1" counts as a favourite. Any other value offers
                        // "Add to Favorites".
                        if (agenda_BO.getIsAddedToFav().equals("1")) {
                            favView.setText("  Remove from Favorites");
                            favView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_remove_fav, 0, 0, 0);
                        } else {
                            favView.setText("  Add to Favorites");
                            favView.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.people_add_fav, 0, 0, 0);
                        }

                        // Favorites and likes are hidden only when settings exist and the feature
                        // is off. Missing settings leave both visible.
                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && !UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isFavoritesEnabled())
                            favView.setVisibility(View.GONE);

                        if (UservaluesModel.getLoginUserValues()
                                .getAppSettings() != null
                                && !UservaluesModel.getLoginUserValues()
                                .getAppSettings()
                                .isLikesEnabled())
                            likeView.setVisibility(View.GONE);

                        mettingView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // selPosition is stored before the dialog's follow-up step
                                        // runs, so that step acts on the clicked row and not on
                                        // the last row bound.
                                        selPosition = position;
                                        showAlertForAddorRemoveSchedule();
                                    }
                                });
                        msgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selPosition = position;
                                // Before Marshmallow, permissions are granted at install time, so
                                // the alert opens directly. From Marshmallow on, permission is
                                // checked first. Request code 131 marks a calendar request, and
                                // 141 marks a reminder request.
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
                        favview.setOnClickListener(new View.OnClickListener() {
                            @Override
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
                        followView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Check-in is keyed by the session id, not by list
                                        // position.
                                        showAlertForCheckinorCheckOut(agenda_BO
                                                .getPkNewsAndEventsId());
                                    }
                                });
                        likeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callLike(position);
                            }
                        });
                        favView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                callManageFavorites(position);
                            }
                        });
                        dialog.show();
                    }
                });
                // Location is shown only when it has non-blank text. The value is inserted into
                // Html.fromHtml, so markup in it is rendered.
                if (agenda_BO.getLocation().trim().length() > 0) {
                    holder.number.setText(Html.fromHtml("<b>Location: </b>"
                            + agenda_BO.getLocation()));
                    holder.number.setVisibility(View.VISIBLE);
                } else {
                    holder.number.setVisibility(View.GONE);
                }

                // In icon mode the time goes in time2 on one line, for example "9:00 - 10:00".
                // Otherwise it goes in the time column on three lines, "9:00\n - \n10:00". The
                // column is shown only where showStartEndTimes is true for this position. An empty
                // end time shows the start time alone.
                if (UservaluesModel.getLoginUserValues().getAppSettings()
                        .isCanDisplaySessionIcons()) {
                    if (agenda_BO.getIconURL() != null
                            && agenda_BO.getIconURL().trim().length() > 0) {
                        // The placeholder and error image are both nologo2, so a failed load looks
                        // the same as a session with no icon.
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

                    if (!agenda_BO.getEndTime().trim().equals("")) {
                        holder.time2.setText(agenda_BO.getStartTime() + " - "
                                + agenda_BO.getEndTime());
                    } else {
                        holder.time2.setText(agenda_BO.getStartTime());
                    }
                } else {
                    holder.agendaIcon.setVisibility(View.GONE);
                    holder.time2.setVisibility(View.GONE);

                    if (showStartEndTimes.get(position)) {
                        if (!agenda_BO.getEndTime().trim().equals("")) {
                            holder.time.setText(agenda_BO.getStartTime()
                                    + "\n - \n" + agenda_BO.getEndTime());
                        } else {
                            holder.time.setText(agenda_BO.getStartTime());
                        }
                        holder.time.setVisibility(View.VISIBLE);
                    } else {
                        holder.time.setVisibility(View.GONE);
                    }
                }

                // A zero entry in mSeparator means the row continues the current section and gets
                // no header. Any other value starts a section. With selectedOption 1 the header is
                // the track name, and a blank name or the literal "anyType{}" is shown as
                // "Others". Every other option uses the level name.
                if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                    holder.separator.setVisibility(View.GONE);
                } else {
                    if (selectedOption == 1) {
                        if (!agenda_BO.getTrackName().trim().equals("")
                                && !agenda_BO.getTrackName().trim()
                                .equals("anyType{}"))
                            holder.separator.setText(agenda_BO.getTrackName()
                                    .trim());
                        else
                            holder.separator.setText("Others");
                    } else {
                        holder.separator.setText(agenda_BO.getLevelName()
                                .trim());
                    }
                    holder.separator.setVisibility(View.VISIBLE);
                }

                // This decides how the row's bottom edge looks. If the next row exists and has no
                // header, the two rows share a section. Then icon mode draws bottomLine, and
                // non-icon mode adds divider_height of bottom padding instead. The last row, and a
                // row before a new header, get neither. The padding is reset to 0 in those
                // branches because recycled rows keep padding from earlier rows.
                if ((mSeparator.size() > (position + 1))
                        && Integer.parseInt(mSeparator.get(position + 1)
                        .toString()) == 0) {

                    if (!UservaluesModel.getLoginUserValues().getAppSettings()
                            .isCanDisplaySessionIcons()) {
                        holder.bottomLine.setVisibility(View.GONE);
                        rowView.findViewById(R.id.layout1)
                                .setPadding(
                                        0,
                                        0,
                                        0,
                                        getResources()
                                                .getDimensionPixelSize(
                                                        R.dimen.divider_height));
                    } else {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        rowView.findViewById(R.id.layout1).setPadding(0, 0, 0,
                                0);
                    }

                } else {
                    holder.bottomLine.setVisibility(View.GONE);
                    rowView.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                }

                // getAllColorCodes holds comma-separated colours, each trimmed and passed to
                // Color.parseColor, with one stripe per colour. For example, "#FF0000, #00FF00"
                // gives two stripes of track_color_width each. A blank value, or exactly "#FFFFFF"
                // in any letter case, gives one stripe in track_color_default. A code that
                // parseColor rejects throws, and the outer catch ends binding for this row.
                if (agenda_BO.getAllColorCodes().trim().length() > 0
                        && !agenda_BO.getAllColorCodes().equalsIgnoreCase(
                        "#FFFFFF")) {
                    String[] colorCodes = agenda_BO.getAllColorCodes()
                            .split(",");
                    // A recycled row still holds the stripes of the row it showed before, so they
                    // are cleared before new ones are added.
                    holder.track_color_layout.removeAllViews();
                    for (int i = 0; i < colorCodes.length; i++) {
                        View view = new View(Agenda.this);
                        view.setLayoutParams(new ViewGroup.LayoutParams(
                                getResources().getDimensionPixelSize(
                                        R.dimen.track_color_width),
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setBackgroundColor(Color.parseColor(colorCodes[i]
                                .trim()));
                        holder.track_color_layout.addView(view);
                    }
                } else {
                    holder.track_color_layout.removeAllViews();
                    View view = new View(Agenda.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            getResources().getDimensionPixelSize(
                                    R.dimen.track_color_width),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setBackgroundColor(getResources().getColor(
                            R.color.track_color_default));
                    holder.track_color_layout.addView(view);
                }

                // Each session attribute line is shown only when its value is non-blank. Values
                // are passed through Html.fromHtml with a bold label, so markup in them is
                // rendered.
                if (agenda_BO.getSessionTypes().trim().length() > 0) {
                    holder.sessionType.setVisibility(View.VISIBLE);
                    holder.sessionType.setText(Html.fromHtml("<b>Type(s):</b> "
                            + agenda_BO.getSessionTypes()));
                } else {
                    holder.sessionType.setVisibility(View.GONE);
                }

                if (agenda_BO.getSessionLevels().trim().length() > 0) {
                    holder.sessionLevel.setVisibility(View.VISIBLE);
                    holder.sessionLevel
                            .setText(Html.fromHtml("<b>Level(s):</b> "
                                    + agenda_BO.getSessionLevels()));
                } else {
                    holder.sessionLevel.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonAudience().trim().length() > 0) {
                    holder.sessionAudience.setVisibility(View.VISIBLE);
                    holder.sessionAudience
                            .setText(Html.fromHtml("<b>Audience:</b> "
                                    + agenda_BO.getSesisonAudience()));
                } else {
                    holder.sessionAudience.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonCategories().trim().length() > 0) {
                    holder.sessionCategory.setVisibility(View.VISIBLE);
                    holder.sessionCategory
                            .setText(Html.fromHtml("<b>Category:</b> "
                                    + agenda_BO.getSesisonCategories()));
                } else {
                    holder.sessionCategory.setVisibility(View.GONE);
                }

                if (agenda_BO.getSesisonTags().trim().length() > 0) {
                    holder.sessionTag.setVisibility(View.VISIBLE);
                    holder.sessionTag.setText(Html.fromHtml("<b>Tag(s):</b> "
                            + agenda_BO.getSesisonTags()));
                } else {
                    holder.sessionTag.setVisibility(View.GONE);
                }

                // agendaClickedPositon is recorded even when offline. The AgendaDetails statics
                // are set only when the network check passes, and they are set before the task
                // runs.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        agendaClickedPositon = position;
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                            AgendaDetails.cmgfrm = "schedule";
                            AgendaDetails.sideListSelectedPosition = 0;
                            AgendaDetails.isAnotherActivityCalled = false;
                            AgendaDetails.positioninArrayList = position;
                            GetSessionDetailsByIdTask getDescTask = new GetSessionDetailsByIdTask(
                                    Agenda.this,
                                    agenda_BO.getPkNewsAndEventsId(), false);
                            getDescTask.execute();

                        } else {
                            Utils.showNetworkOfFAlert(Agenda.this);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        class ViewHolder {
            ImageView agendaIcon;
            ImageView arrowicon;
            View bottomLine;
            ImageView icon;
            TextView number;
            TextView separator;
            TextView sessionAudience;
            TextView sessionCategory;
            TextView sessionLevel;
            TextView sessionTag;
            TextView sessionType;
            TextView text;
            TextView time;
            TextView time2;
            LinearLayout track_color_layout;
            TextView trackname;
        }
    }

    /**
     * The constructor sets the inflater before intializeSeparatorsForViewAdapter runs.
     */
    public class AgendaViewadapter extends BaseAdapter {
        public AgendaViewadapter(final Context c) {
            mInflater = LayoutInflater.from(c);
            intializeSeparatorsForViewAdapter();
        }

        @Override
        public int getCount() {
            return agendas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        AgendaViewadapter.ViewHolder holder;
        private LayoutInflater mInflater;

        class ViewHolder {
            TextView separator;
            TextView text;
            TextView time;
            TextView time2;
            TextView number;
            TextView trackname;
            LinearLayout track_color_layout;
            ImageView arrowicon;
            ImageView icon;
            ImageView agendaIcon;
            TextView sessionType;
            TextView sessionLevel;
            TextView sessionAudience;
            TextView sessionCategory;
            TextView sessionTag;
            TextView level;
            TextView speaker;
            TextView moderator;
            RelativeLayout rLayout;
            View bottomLine;
        }
    }
}
