/*
 * Shows a full-screen confirmation dialog for adding an agenda item to the schedule, with
 * checkboxes for a calendar entry and a reminder and a radio list of reminder lead times built in
 * code. On confirm, the agenda, date, caller tag and the user's choices are written into static
 * fields of AddorRemoveSchedule. That activity is then started for a result with the caller's
 * request code, and the dialog closes. The two checkboxes are kept consistent: a reminder always
 * requires the calendar entry.
 */
package com.alrira.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrira.AddorRemoveSchedule;
import com.alrira.CustomFont;
import com.alrira.bo.Agenda_BO;

import java.util.ArrayList;

import alrira.com.ngon.R;

public class AddToScheduleDialog extends Dialog{

	Agenda_BO agenda_BO;
	String agendaDate;
	/**
	 * Request code handed to startActivityForResult, so the calling activity can recognise the
	 * result in its onActivityResult.
	 */
	int requrestCode;
	/**
	 * Passed through unchanged to AddorRemoveSchedule.cmgfrm.
	 */
	String cmgfrm;
	
	/**
	 * The context must be an Activity, because the confirm handler casts it to start
	 * AddorRemoveSchedule for a result.
	 */
	public AddToScheduleDialog(Context context, Agenda_BO agenda, String agendaDate,
			int requrestCode, String cmgfrm) {
		super(context);
		this.context = context;
		this.agenda_BO = agenda;
		this.agendaDate = agendaDate;
		this.requrestCode = requrestCode;
		this.cmgfrm = cmgfrm;
	}
	
	private Context context;
	
	TextView yes;
	CheckBox addToCalender, addReminder;
	RadioGroup radioGroup;
	/**
	 * Index into mReminders of the chosen lead time; 0 matches the first radio button, which
	 * loadRemindersdata checks by default, so "5 minutes before" is used if the user never touches
	 * the group.
	 */
	int reminderSelectedPosition = 0;
	private ArrayList<String> mReminders = new ArrayList<String>();

	public interface AddToScheduleDialogListener {
		void onYesClicked(boolean isAddToCalender, boolean isAddReminder, String reminderDuration);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls must come before setContentView, since requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addtoschedule_dialog);
		((ImageView) findViewById(R.id.drawer_icon)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.jujamatitle)).setText("Add to schedule");
		yes = (TextView) findViewById(R.id.yes);
		addToCalender = (CheckBox) findViewById(R.id.addToCalender);
		addReminder = (CheckBox) findViewById(R.id.addReminder);
		radioGroup = (RadioGroup) findViewById(R.id.reminders_radiogroup);
		// Runs after radioGroup is looked up, because it fills that group.
		loadRemindersdata();
			
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values reach the next screen through static fields rather than Intent extras, so
				// all of them must be set before the activity starts.
				AddorRemoveSchedule.agenda_BO = agenda_BO;
				AddorRemoveSchedule.agendaDate = agendaDate;
				AddorRemoveSchedule.status = "Addtoschedule";
				AddorRemoveSchedule.isAddToCalender = addToCalender.isChecked();
				AddorRemoveSchedule.isAddReminder = addReminder.isChecked();
				// The duration is stored whether or not the reminder box is checked; isAddReminder
				// is stored alongside it.
				AddorRemoveSchedule.reminderDuration = mReminders.get(reminderSelectedPosition);
				AddorRemoveSchedule.cmgfrm = cmgfrm;
				((Activity)context).startActivityForResult(new Intent(context, AddorRemoveSchedule.class), requrestCode);
				dismiss();
			}
		});

		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		addToCalender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning off the calendar also turns off the reminder, whose own listener then
				// hides the radio group.
				if(!isChecked){
					addReminder.setChecked(false);
				}
			}
		});
		
		addReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the reminder forces the calendar on; this does not loop, since the
				// calendar listener reacts only to being unchecked.
				if(isChecked){
					addToCalender.setChecked(true);
					radioGroup.setVisibility(View.VISIBLE);
				} else{
					radioGroup.setVisibility(View.GONE);
				}
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id can be used as a list index directly: picking "30 minutes before"
				// gives id 3, and mReminders.get(3) returns that text.
				reminderSelectedPosition = checkedId;
			}
		});

		new CustomFont().overrideFonts(findViewById(android.R.id.content));
	}
	
	/**
	 * Clears both the list and the group first, so a second call rebuilds the seven options
	 * instead of appending duplicates.
	 */
	void loadRemindersdata(){
		mReminders.clear();
		radioGroup.removeAllViews();
		
		mReminders.add("5 minutes before");
		mReminders.add("10 minutes before");
		mReminders.add("15 minutes before");
		mReminders.add("30 minutes before");
		mReminders.add("45 minutes before");
		mReminders.add("1 hour before");
		mReminders.add("2 hours before");
		
		for (int i = 0; i < mReminders.size(); i++) {
			
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(mReminders.get(i)); 
			// The size is given in raw pixels taken from the dimension resource, so the user's
			// font-scale setting does not enlarge it again.
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size));
			radioButton.setTextColor(context.getResources().getColor(R.color.black));
			radioButton.setButtonDrawable(R.drawable.radio_button_small);
			
			LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			cbParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.padding), context.getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
			radioButton.setLayoutParams(cbParams);

			// The button id doubles as the index into mReminders
			radioButton.setId(i);
			if(i == 0){ 
				radioButton.setChecked(true);
			}
			radioGroup.addView(radioButton);
		}
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

}
