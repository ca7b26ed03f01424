package com.alrira;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;

import alrira.com.ngon.R;

/**
 * Search criteria and lookup lists are static, so they persist across dialog openings and across
 * instances of this activity.
 */
public class Agenda extends BaseFragmentActivity {

	private TextView jujamatitleText;
	static ListView lv;
	/**
	 * 0 searches by DATE, 1 by TRACK, any other value by LEVEL.
	 */
	public static int selectedOption = 0;

	/**
	 * "favorites" hides the filter-by choice. subConfId is "0" when no sub-conference applies.
	 */
	public static String status = "all", subConfId = "0";
	public static String pageTitle = "";

	public static String advTitle = "", advLocation = "", advKeyword = "";
	public static String advSpeaker = "";
	/**
	 * Each ids list is index-aligned with its names list; names fill a spinner and ids are what
	 * get stored.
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
	/**
	 * Selected ids start empty, except filter-by, which starts at "0".
	 */
	public static String selTrackId = "", selTypeId = "", selLevelId = "",
			selAudienceId = "", selCategoryId = "", selFilterbyId = "0";

	/**
	 * Spinner row positions, valid only as indices into the matching ids list.
	 */
	private int audienceIndex;
	private int categoryIndex;
	private int filterbyIndex;
	private int levelIndex;
	private int trackIndex;
	private int typeIndex;

	/**
	 * Both lists must be filled, and index-aligned, before the dialog shows the sub-conference
	 * spinner. The adapter displays the names while lookups and the stored result use the ids.
	 */
	private ArrayList<String> mSubConfIds = null;
	private ArrayList<String> mSubConfNames = null;

	/**
	 * Builds the full-screen advanced search dialog, pre-filled from the static criteria. Pressing
	 * Search writes the criteria back and reloads sessions.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.agendaadvancesearch);

		TextView title = (TextView) dialog.findViewById(R.id.jujamatitle);
		title.setText("Advanced Search");
		final EditText speaker = (EditText) dialog.findViewById(R.id.speaker);
		final EditText location = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);

		final Spinner trackSpinner = (Spinner) dialog
				.findViewById(R.id.trackSpinner);
		final Spinner typeSpinner = (Spinner) dialog
				.findViewById(R.id.typeSpinner);
		final Spinner levelSpinner = (Spinner) dialog
				.findViewById(R.id.levelSpinner);
		final Spinner audienceSpinner = (Spinner) dialog
				.findViewById(R.id.audienceSpinner);
		final Spinner categorySpinner = (Spinner) dialog
				.findViewById(R.id.categorySpinner);
		final Spinner filterbySpinner = (Spinner) dialog
				.findViewById(R.id.filterbySpinner);
		final Spinner subConfbySpinner = (Spinner) dialog
				.findViewById(R.id.subConfSpinner);
		
		
		// The sub-conference spinner appears only when the feature is enabled and the list is
		// non-null and non-empty.
		if (UservaluesModel
				.getLoginUserValues().getAppSettings().isSubConfEnabled()
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().getSubConfList() != null
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().getSubConfList().size() > 0) {
			subConfbySpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.subConfText).setVisibility(View.VISIBLE);

			// The wrapper gives the adapter's rows the AlertDialogTheme style instead of the
			// activity theme.
			final ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			final ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mSubConfNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// getView styles the closed spinner and getDropDownView styles the popup rows.
					// Both restyle on every call because a recycled convertView may arrive
					// unstyled.
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			subConfbySpinner.setAdapter(aa);

			// If the stored subConfId is not in mSubConfIds, the spinner stays on its default
			// first position. Search then stores that entry's id, not the old value.
			if (mSubConfIds.indexOf(subConfId) != -1) {
				subConfbySpinner.setSelection(mSubConfIds.indexOf(subConfId));
			}

		}

		// Tracks need only one entry and the tracks setting enabled. Type, level, audience and
		// category need more than one entry to be shown.
		if (trackNames.size() > 0
				&& UservaluesModel
						.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, trackNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			trackSpinner.setAdapter(aa);
			// trackIds and trackNames are index-aligned, so the id's position is also the spinner
			// row to preselect.
			trackIndex = trackIds.indexOf(selTrackId);
			trackSpinner.setSelection(trackIndex, true);
			trackSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							// Only the row position is recorded here. It becomes an id in
							// selTrackId only when Search is pressed, so dismissing the dialog
							// leaves the stored id untouched.
							trackIndex = position;

						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

		} else {
			dialog.findViewById(R.id.trackText).setVisibility(View.GONE);
			trackSpinner.setVisibility(View.GONE);
		}

		// Filter-by is never offered while viewing favorites.
		if (!status.equals("favorites")) {
			if (filterbyNames.size() > 0) {

				ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
						R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
						android.R.layout.simple_dropdown_item_1line,
						filterbyNames) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View cnvtView,
							ViewGroup prnt) {
						View v = super.getDropDownView(position, cnvtView,
								prnt);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				filterbySpinner.setAdapter(aa);
				filterbyIndex = filterbyIds.indexOf(selFilterbyId);
				filterbySpinner.setSelection(filterbyIndex, true);
				filterbySpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View selectedItemView, int position,
									long id) {
								filterbyIndex = position;
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parentView) {
							}

						});
			} else {
				dialog.findViewById(R.id.filterbyText).setVisibility(View.GONE);
				filterbySpinner.setVisibility(View.GONE);
			}
		} else {
			dialog.findViewById(R.id.filterbyText).setVisibility(View.GONE);
			filterbySpinner.setVisibility(View.GONE);
		}

		if (typeNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, typeNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			typeSpinner.setAdapter(aa);
			typeIndex = typeIds.indexOf(selTypeId);
			typeSpinner.setSelection(typeIndex, true);

			typeSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							typeIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.typeText).setVisibility(View.GONE);
			typeSpinner.setVisibility(View.GONE);
		}

		if (levelNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, levelNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			levelSpinner.setAdapter(aa);

			levelIndex = levelIds.indexOf(selLevelId);
			levelSpinner.setSelection(levelIndex, true);

			levelSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							levelIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

		} else {
			dialog.findViewById(R.id.levelText).setVisibility(View.GONE);
			levelSpinner.setVisibility(View.GONE);
		}

		if (audienceNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, audienceNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			audienceSpinner.setAdapter(aa);
			audienceIndex = audienceIds.indexOf(selAudienceId);
			audienceSpinner.setSelection(audienceIndex, true);

			audienceSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							audienceIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.audienceText).setVisibility(View.GONE);
			audienceSpinner.setVisibility(View.GONE);
		}

		if (categoriesNames.size() > 1) {

			ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line,
					categoriesNames) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					View v = super.getDropDownView(position, cnvtView, prnt);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			categorySpinner.setAdapter(aa);
			categoryIndex = categoriesIds.indexOf(selCategoryId);
			categorySpinner.setSelection(categoryIndex, true);
			categorySpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {
							categoryIndex = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
		} else {
			dialog.findViewById(R.id.categoryText).setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
		}

		speaker.setText(advSpeaker);
		location.setText(advLocation);
		name.setText(advTitle);
		keyword.setText(advKeyword);

		// Keyword gets Done; the other fields move to the next input.
		speaker.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				// Cancel restores the session list, dismisses the dialog, then clears the stored
				// criteria.
				lv.setVisibility(View.VISIBLE);
				dialog.dismiss();
				clearSearchCriteria();

			}
		});

		// Closes the dialog without applying the search
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		// Unlike Cancel, this leaves the list visibility and the stored criteria unchanged.
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text criteria are trimmed, so whitespace-only input is stored as an empty
				// string.
				advTitle = name.getText().toString().trim();
				advLocation = location.getText().toString().trim();
				advSpeaker = speaker.getText().toString().trim();
				advKeyword = keyword.getText().toString().trim();

				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isAgendaTracksEnabled()) {
					// Track id is taken only when tracks are enabled, matching the visibility rule
					// for the track spinner.
					selTrackId = trackIds.get(trackIndex);
				}
				// Index fields of hidden spinners keep whatever value they already held, 0 on
				// first use in this activity. The matching ids list is read at that index anyway.
				selTypeId = typeIds.get(typeIndex);
				selLevelId = levelIds.get(levelIndex);
				selAudienceId = audienceIds.get(audienceIndex);
				selCategoryId = categoriesIds.get(categoryIndex);

				// For favorites the filter-by spinner was hidden, so the previous selFilterbyId is
				// kept as is.
				if (!status.equalsIgnoreCase("favorites")) {
					selFilterbyId = filterbyIds.get(filterbyIndex);
				}

				// This condition must stay identical to the one that decides whether the
				// sub-conference spinner is shown. Otherwise the selected position would be read
				// from a spinner that has no adapter.
				if (UservaluesModel
						.getLoginUserValues().getAppSettings().isSubConfEnabled()
						&& UservaluesModel
								.getLoginUserValues().getAppSettings()
								.getSubConfList() != null
						&& UservaluesModel
								.getLoginUserValues().getAppSettings()
								.getSubConfList().size() > 0) {
					// The position indexes mSubConfIds, which must line up with mSubConfNames
					// shown in the spinner.
					subConfId = mSubConfIds.get(subConfbySpinner
							.getSelectedItemPosition());

					if(!status.equalsIgnoreCase("favorites")) {
						// Title is the chosen sub-conference name, a space, then the Agenda tab
						// name. For example, "East" and "Sessions" give "East Sessions". It is
						// left unchanged for favorites.
						pageTitle = (String) mSubConfNames.get(subConfbySpinner
								.getSelectedItemPosition())
								+ " "
								+ Utils.getTabDPNameByTitle("Agenda");
						// Updates the visible screen title at once, in addition to the stored
						// pageTitle.
						jujamatitleText.setText(pageTitle);
					}
				}else{
					// With sub-conferences off or empty, the id returns to "0", the same as the
					// field's starting value.
					subConfId = "0";

				}

				// The keyboard is hidden while the keyword field is still attached, because its
				// window token is needed.
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

				// Criteria are already saved in the static fields before this check. Without a
				// network they stay in place for the next time the dialog opens.
				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					// selectedOption 0 groups by DATE and 1 by TRACK. Any other value falls back
					// to LEVEL.
					if (selectedOption == 0) {
						callGetAllSessionsBySearch("DATE");
					} else if (selectedOption == 1) {
						callGetAllSessionsBySearch("TRACK");
					} else {
						callGetAllSessionsBySearch("LEVEL");
					}
				} else {
					Utils.showToast(Agenda.this, R.string.networkmessage);
				}

			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copy the dialog's current window attributes so only width and height change.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		// Fonts are overridden on the dialog content here. Spinner rows are built later, so each
		// adapter overrides its own rows.
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		// The full-screen width and height are applied after show(), once the window exists with
		// its final attributes.
		dialog.getWindow().setAttributes(lp);

	}

}
