package com.alrira;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

import alrira.com.ngon.R;

/**
 * Detail screen for one agenda session. It is fed through static fields (agenda_BO, cmgfrm,
 * positioninArrayList), which the opening screen must set before starting it. It shows the
 * session's sponsors and lets the user add, edit and delete personal notes for the session.
 */
public class AgendaDetails extends BaseFragmentActivity{

	private LinearLayout lv;

	private TabHost tabHost;
	static String calendarId = "";
	public static String cmgfrm = "";
	public static Agenda_BO agenda_BO = null;
	public static int sideListSelectedPosition = 0;
	static int positioninArrayList;
	private boolean isInNtstaking;
	private boolean isReminderAdded = false;

	private String noteMsg, noteId, oldNote;
	private ArrayList<String> mNotes = new ArrayList<String>();
	private ArrayList<String> mNoteIds = new ArrayList<String>();

	private ArrayList<String> tabItems;

	public static boolean isAnotherActivityCalled = false;

	/**
	 * Rebuilds the sponsor area from agenda_BO.getAgendaSponsorsWithType(). Groups are separated
	 * by "$" and entries within a group by "~". Entry 0 of a group is a heading. Each later entry
	 * is "value^link", where the value is a logo URL or a sponsor name depending on the display
	 * setting, and a link of "NA" or blank means not clickable.
	 */
	void loadSponsorImage() {

		TextView sponsoredByText = (TextView) findViewById(R.id.sponsoredByText);
		sponsoredByText.setTypeface(StaticData.typeface_bold);

		LinearLayout sponsor_image_layout = (LinearLayout) findViewById(R.id.sponsor_image_layout);

		// Removes every child except index 0, walking backwards so indexes stay valid. This lets
		// repeated calls start from the same base instead of stacking duplicates.
		if (sponsor_image_layout.getChildCount() > 1) {
			for (int i = sponsor_image_layout.getChildCount() - 1; i > 0; i--) {
				sponsor_image_layout.removeViewAt(i);
			}
		}

		// If the sponsor string is null or blank, the whole area is hidden.
		if (agenda_BO.getAgendaSponsorsWithType() != null && agenda_BO.getAgendaSponsorsWithType().trim().length() > 0) {
			sponsor_image_layout.setVisibility(View.VISIBLE);
			sponsoredByText.setText("Sponsored By");
			sponsoredByText.setVisibility(View.GONE);
			String[] agendaSponsorsTypes = agenda_BO.getAgendaSponsorsWithType().split("\\$");
			for (int j = 0; j < agendaSponsorsTypes.length; j++) {
				final String[] agendaSponsors = agendaSponsorsTypes[j].split("\\~");
				for (int i = 0; i < agendaSponsors.length; i++) {

					final int position = i;
					// The group heading is added only when non-blank, after a spacer twice the
					// padding height.
					if (position == 0) {
						if (agendaSponsors[position].trim().length() > 0) {
							TextView textView = new TextView(this);
							textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
							textView.setText(agendaSponsors[position]);
							textView.setTextColor(this.getResources().getColor(R.color.black));
							textView.setTypeface(StaticData.typeface_bold);
							if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
								textView.setGravity(Gravity.CENTER_HORIZONTAL);
							}
							View view2 = new View(getApplicationContext());
							view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding) * 2));
							sponsor_image_layout.addView(view2);
							sponsor_image_layout.addView(textView);
						}
					} else {
						// With sponsor logos enabled, each entry becomes a clickable image.
						// Otherwise it becomes a clickable name.
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()) {
							if (agendaSponsors[position].split("\\^")[0] != null && agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
								ImageView sponsorImage = new ImageView(this);
								sponsorImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								sponsorImage.setAdjustViewBounds(true);

								sponsorImage.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The link is re-split on each click, not captured once. A
										// link of "NA" or blank does nothing.
										if (agendaSponsors[position].split("\\^")[1] != null && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
											FloorPlan.headerString = "Sponsor's Website";
											String url = agendaSponsors[position].split("\\^")[1].trim().replaceAll("http://", "");
											FloorPlan.pdf = "http://" + url;
											FloorPlan.am_count = 11;
											// Set before leaving so the screen can tell that it
											// was left for FloorPlan.
											isAnotherActivityCalled = true;
											FloorPlan.isShowHome = true;
											startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
										}
									}
								});

								View view = new View(getApplicationContext());
								view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding) * 2));
								sponsor_image_layout.addView(view);

								sponsor_image_layout.addView(sponsorImage);
								if (agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
									// Downscales to fit within 512x256 and never enlarges smaller
									// logos. The placeholder also shows on load failure.
									Picasso.with(this).load(agendaSponsors[position].split("\\^")[0].trim()).resize(512, 256).onlyScaleDown().centerInside().placeholder(R.drawable.no_company).error(R.drawable.no_company).into(sponsorImage);
								} else {
									sponsorImage.setImageResource(R.drawable.no_company);
								}
							}
						} else {
							sponsor_image_layout.setGravity(Gravity.LEFT);
							if (agendaSponsors[position].split("\\^")[0] != null && agendaSponsors[position].split("\\^")[0].trim().length() > 0) {
								final TextView sponsorNameText = new TextView(this);

								sponsorNameText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
								sponsorNameText.setText(agendaSponsors[position].split("\\^")[0].trim());

								if (agendaSponsors[position].split("\\^")[1] != null && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
									// Blue marks a name that opens a website on click, and black
									// marks one that does not.
									sponsorNameText.setTextColor(AgendaDetails.this.getResources().getColor(R.color.blue));
								} else {
									sponsorNameText.setTextColor(AgendaDetails.this.getResources().getColor(R.color.black));
								}

								sponsorNameText.setTypeface(StaticData.typeface_regular);
								sponsorNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

								sponsorNameText.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (agendaSponsors[position].split("\\^")[1] != null && agendaSponsors[position].split("\\^")[1].trim().length() > 0 && !agendaSponsors[position].split("\\^")[1].trim().equalsIgnoreCase("NA")) {
											FloorPlan.headerString = sponsorNameText.getText().toString();
											String url = agendaSponsors[position].split("\\^")[1].trim().replaceAll("http://", "");
											FloorPlan.pdf = "http://" + url;
											FloorPlan.am_count = 11;
											isAnotherActivityCalled = true;
											FloorPlan.isShowHome = true;
											startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
										}
									}
								});

								View view = new View(getApplicationContext());
								// Name rows use a single-padding spacer, half the gap used before
								// logos.
								view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.padding)));
								sponsor_image_layout.addView(view);
								sponsor_image_layout.addView(sponsorNameText);
							}
						}
					}
				}
			}
		} else {
			sponsor_image_layout.setVisibility(View.GONE);
		}
	}


	/**
	 * If the note dialog is still open with non-blank text when the screen stops, that text is
	 * saved. The flag tells the task the call comes from onStop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isInNtstaking && (noteMsg != null) && (noteMsg.trim().length() > 0)) {
			addOrUpdateNote(true);
		}
	}

	/**
	 * Opens the full-screen note editor. A position of -1 means a new note, sent with id "0". Any
	 * other position edits the entry at that index in mNotes and mNoteIds, which are parallel
	 * lists.
	 */
	void showAlertForAddNotes(final int position) {
		if (position == -1) {
			noteId = "0";
			oldNote = "";
		} else {
			noteId = mNoteIds.get(position);
			oldNote = mNotes.get(position);
		}
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);

		dialog.setContentView(R.layout.updatepopdialog);

		final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		notesText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps noteMsg in step with every keystroke so onStop can save an unfinished
				// draft.
				noteMsg = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button update = (Button) dialog.findViewById(R.id.update);
		((Button) dialog.findViewById(R.id.delete)).setVisibility(View.GONE);
		if (position == -1) {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
		} else {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
			update.setText("UPDATE");
			notesText.setText(mNotes.get(position));
		}

		update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (notesText.getText().toString().trim().length() > 0) {
					// Cleared before saving so a later onStop does not send the same note again.
					isInNtstaking = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);

					noteMsg = notesText.getText().toString().trim();
					addOrUpdateNote(false);
					dialog.dismiss();
				} else {
					Utils.showToast(AgendaDetails.this, "Please enter note.");
				}
			}
		});
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				// Closing by home, cancel or back offers to save only if the text was changed. The
				// editing flag is cleared on every close path.
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		// cancel button.
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		CustomFont cf = new CustomFont();
		cf.overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
		// Set only after show(), marking that an editor is open for onStop.
		isInNtstaking = true;
	}

	/**
	 * Prompts only when the trimmed text is non-empty and differs from the note as opened. OK
	 * saves noteMsg, which holds the watcher's last untrimmed text, not the trimmed argument.
	 */
	void checkAndshowSaveNotesDialog(String notes, final int position) {
		if (notes.length() > 0 && !oldNote.equals(notes)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
			builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					addOrUpdateNote(false);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}

	/**
	 * Sends the note using the noteId and noteMsg of the last editor opened. Without a network it
	 * only shows the offline alert, so the text is not sent.
	 */
	void addOrUpdateNote(boolean isFromOnStop) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new ManageNotesTask(this, "Session", noteId, agenda_BO.getPkNewsAndEventsId(), noteMsg, isFromOnStop, new AsyncDoneListener() {
				@Override
				public void onComplete(String strRes) {
					// Any response containing "success" in any case counts as saved.
					if (strRes.toLowerCase().contains("success")) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// If the Notes tab is already showing, the notes are reloaded in
							// place. Otherwise the view switches to that tab.
							if (tabItems.indexOf("Notes") == sideListSelectedPosition) {
								new GetSessionNotesTask(AgendaDetails.this, agenda_BO.getPkNewsAndEventsId(), false).execute();
							} else {
								tabHost.setCurrentTab(tabItems.indexOf("Notes"));
							}
						} else {
							Utils.showToast(AgendaDetails.this, R.string.networkmessage);
						}
					}
				}
			}).execute();
		} else {
			Utils.showNetworkOfFAlert(this);
		}
	}

	/**
	 * Rebuilds the notes list from scratch. Each row is followed by a gray divider, so the
	 * container holds two views per note.
	 */
	void bindNotes() {
		lv.removeAllViews();
		for (int i = 0; i < mNotes.size(); i++) {
			// Copied into a final local so each row's handlers keep their own index.
			final int position = i;
			View convertView = LayoutInflater.from(this).inflate(R.layout.noteslist, null);
			TextView text = (TextView) convertView.findViewById(R.id.subject);
			TextView separator = (TextView) convertView.findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			ImageView more = (ImageView) convertView.findViewById(R.id.delete_notes);
			text.setTypeface(StaticData.typeface_regular);
			text.setText(Utils.convertHTMLTEXT(mNotes.get(position)));
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(AgendaDetails.this, R.style.dialog_options);
					dialog.setTitle(Utils.convertHTMLTEXT(agenda_BO.getTitle()));
					dialog.setContentView(R.layout.people_options);
					TextView editView = (TextView) dialog.findViewById(R.id.requestMetting);
					TextView deleteView = (TextView) dialog.findViewById(R.id.sendMessage);
					dialog.findViewById(R.id.fav).setVisibility(View.GONE);
					dialog.findViewById(R.id.follow).setVisibility(View.GONE);
					dialog.findViewById(R.id.note).setVisibility(View.GONE);
					dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
					editView.setText("Edit Note");
					editView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_profile, 0, 0, 0);
					deleteView.setText("Delete Note");
					deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);

					editView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							showAlertForAddNotes(position);
						}
					});
					deleteView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(AgendaDetails.this);
							builder.setMessage(R.string.noteDeleteConfirmMsg);
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									if (NetworkCheck.CheckNetwork(getApplicationContext())) {
										// Deletes by the id at the row's index. The list must not
										// have changed since binding, or the wrong id is used.
										new DeleteSessionNotesTask(AgendaDetails.this, mNoteIds.get(position)).execute();
										dialog.dismiss();
									} else {
										Utils.showToast(AgendaDetails.this, R.string.networkmessage);
									}
								}
							});
							builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							Dialog dialog = builder.show();
							CustomFont cf = new CustomFont();
							cf.overrideFonts(dialog.findViewById(android.R.id.content));
						}
					});
					dialog.show();
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showAlertForAddNotes(position);
				}
			});
			lv.addView(convertView);

			View view = new View(this);
			view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.addView(view);
		}
	}

	/**
	 * Resets the shared static state so the next session opened starts clean.
	 */
	@Override
	public void onBackPressed() {
		calendarId = "0";
		isReminderAdded = false;
		sideListSelectedPosition = 0;
		isAnotherActivityCalled = false;
		// When opened from the schedule list, schedule flags are copied back into that list's
		// entry so it matches changes made here.
		if (cmgfrm.equalsIgnoreCase("schedule")) {
			Agenda.agendas.get(positioninArrayList).setIsAddedSchedule(agenda_BO.getIsAddedSchedule());
			Agenda.agendas.get(positioninArrayList).setIsAddedtoScheduleQueue(agenda_BO.getIsAddedtoScheduleQueue());
			Agenda.agendas.get(positioninArrayList).setCheckSchedule(String.valueOf(agenda_BO.getIsAddedSchedule()));
			// Under filter "2" an entry no longer marked favourite is dropped from the list. Under
			// filter "1" an unscheduled one is dropped. The size check stops a removal past the
			// end.
			if ((Agenda.selFilterbyId != null) && Agenda.selFilterbyId.equals("2") && (agenda_BO.getIsAddedToFav().equals("0") && Agenda.agendas.size() > positioninArrayList)) {
				Agenda.agendas.remove(positioninArrayList);
			}
			if ((Agenda.selFilterbyId != null) && Agenda.selFilterbyId.equals("1") && (agenda_BO.getIsAddedSchedule() == 0 && Agenda.agendas.size() > positioninArrayList)) {
				Agenda.agendas.remove(positioninArrayList);
			}
			// selectedOption chooses which of the two adapters is refreshed.
			if (Agenda.selectedOption == 0) {
				Agenda.viewadapter.notifyDataSetChanged();
			} else {
				Agenda.viewadapter2.notifyDataSetChanged();
			}
			finish();
		} else {
			finish();
		}
	}

}
