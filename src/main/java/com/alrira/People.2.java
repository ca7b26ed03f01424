package com.alrira;
import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.listener.InterestSelDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

import alrira.com.ngon.R;

/**
 * People activity, including the advanced search dialog with its filter
 * spinners, interest fields and the search, cancel and close actions.
 */
public class People extends BaseActivity implements AbsListView.OnScrollListener
{
	private String partiName;
	private int participationIndex, tagindex, FilterIndex;
	/**
	 * This is the paging window for the people list, reset to 0 and 15 whenever a new advanced
	 * search runs.
	 */
	public static int firstindex = 0, lastindex = 15;
	public static String comingfrom = "", subConfId = "0";
	private TextView title;
	private ImageView search_close;
	public static ArrayList<String> mPName = new ArrayList<String>();
	public static ArrayList<String> mPId = new ArrayList<String>();

	public static ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	public static ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
	public static ArrayList<ProfileInterests_BO> mProfileInterests_BOs = new ArrayList<ProfileInterests_BO>();
	static ArrayList<ArrayList<ProfileInterests_BO>> mPFInterests = new ArrayList<ArrayList<ProfileInterests_BO>>();
	/**
	 * Committed per-group interest selections, keyed by group name plus "_SEL_IDS" or
	 * "_SEL_NAMES".
	 */
	public static HashMap<String, String> advSelPFtypes = new HashMap<String, String>();
	static ArrayList<String> mTagsList = new ArrayList<String>();
	static ArrayList<String> mTagsIds = new ArrayList<String>();
	private EditText adv;
	public static String partici = "All";
	static String filterOption = "0";
	public static String contextParam = "", tagId = "-1";
	/**
	 * Criteria of the last search that was run. They are static, so they outlive this activity
	 * instance and refill the dialog on every open.
	 */
	public static String advSearchCmpnyName = "", advSearchKeyword = "",
			advSearchPersonName = "", advSearchInterests = "",
			interestsWithCap = "", advSearchProfileInterests = "",
			advSearchProfileInterestIds = "";
	public static String advAlphabet = "All", advCountry = "All";
	public static boolean isInSearchCriteria = false;
	public HashMap<String, String> advPFtypes = new HashMap<String, String>();
	private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
	private ArrayList<String> mselectedInterests = new ArrayList<String>();
	/**
	 * Pending interest selections, committed to advSearchProfileInterestIds and
	 * advSearchProfileInterests on Search.
	 */
	static String interestIdString = "", interestString = "";
	private int listPosition = 0;

	private ArrayList<String> mSubConfIds = new ArrayList<String>();
	private ArrayList<String> mSubConfNames = new ArrayList<String>();

	/**
	 * Builds and shows the full-screen advanced search dialog. Spinners are filled from the cached
	 * lists, or fetched when a list is empty and a network is available. Search commits the
	 * dialog's values into the static criteria, restarts paging and reloads people. Close keeps
	 * the last committed criteria, and Cancel clears them via clearSearchCriteria().
	 */
	void showAdvanceSearchDialog()
	{
		final Dialog dialog = new Dialog(People.this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		TextView phase = (TextView) dialog.findViewById(R.id.phase);
		phase.setVisibility(View.VISIBLE);
		phase.setText("Filter Attendees:");
		Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
		Spinner filterattendee = (Spinner) dialog.findViewById(R.id.phasespinner);
		Spinner tagspinner = (Spinner) dialog.findViewById(R.id.tagspinner);
		filterattendee.setVisibility(View.VISIBLE);
		Spinner subConfbySpinner = (Spinner) dialog.findViewById(R.id.subConfSpinner);
		if(mSubConfIds.size() > 0)
		{
			subConfbySpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.subConfText).setVisibility(View.VISIBLE);
			ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			// The adapters in this dialog style both the closed view and the dropdown rows the
			// same way: text size in pixels from R.dimen.text_size, black text, and the custom
			// font.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mSubConfNames){
				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					View v = super.getView(pos, convertView, parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			subConfbySpinner.setAdapter(aa);
			// The stored sub-conference is preselected only when its id is present in the list.
			if(mSubConfIds.indexOf(People.subConfId) != -1)
				subConfbySpinner.setSelection(mSubConfIds.indexOf(People.subConfId));
		}
		if (contextParam.equalsIgnoreCase("peopleprospects")
				&& comingfrom.equalsIgnoreCase("people"))
		{
			tagspinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.tags).setVisibility(View.VISIBLE);
			// Tags are fetched only while the cached list is empty. The task is handed the spinner
			// it fills.
			if (mTagsList.size() == 0)
			{
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new GetTagsTask(this, tagspinner).execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			}
			else
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mTagsList){
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}
				};

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagspinner.setAdapter(aa);

				// The tag spinner reopens on the stored tagId's position in mTagsIds, which must
				// stay parallel to mTagsList.
				tagindex = mTagsIds.indexOf(tagId);
				tagspinner.setSelection(tagindex);
			}

		}

		// The participation filter is not offered when the screen was opened from speakers.
		if (!comingfrom.equals("speakers"))
		{
			if (mPName.size() == 0)
			{
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new ParticipationTask(this, participationtype).execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			}
			else
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
						android.R.layout.simple_dropdown_item_1line, mPName){
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent)
					{
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView)v);
						return v;
					}
				};

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				participationtype.setAdapter(aa);
				// The participation spinner reopens on the stored partici's position in mPId.
				// mPName holds the matching display names at the same positions.
				int index = mPId.indexOf(People.partici.trim());
				participationIndex = index;
				participationtype.setSelection(index, true);
			}
		}
		else
		{
			participationtype.setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.partype))
					.setVisibility(View.GONE);

		}
		if (mFilterAttendeeName.size() == 0)
		{
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new FilterAttendeeTask(this, filterattendee).execute();
			else
				Utils.showToast(this, R.string.networkmessage);
		}
		else
		{
			ContextThemeWrapper wrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mFilterAttendeeName){
				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					View v = super.getView(pos, convertView, parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView)v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, People.this.getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(People.this.getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(aa);
			int index = mFilterAttendeeId.indexOf(filterOption.trim());
			FilterIndex = index;
			// Selection is applied only when the stored filter option's index is below the adapter
			// count.
			if (filterattendee.getAdapter().getCount() > index)
				filterattendee.setSelection(index, true);
		}

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		final EditText profileInterests = (EditText) dialog.findViewById(R.id.profileInterests);
		profileInterests.setSingleLine();
		final EditText countryEditText = (EditText) dialog.findViewById(R.id.country);

		countryEditText.setText(advCountry);
		TextView countryText = (TextView) dialog.findViewById(R.id.countryText);
		countryText.setText("Country:");
		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		company.setText(advSearchCmpnyName);
		name.setText(advSearchPersonName);
		keyword.setText(advSearchKeyword);

		if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns())
		{
			LinearLayout profileinterestsLayout = (LinearLayout) dialog.findViewById(R.id.profileinterests_layout);
			if (mPFInterests.size() > 0)
			{

				// advPFtypes is a working copy of the committed advSelPFtypes. Picks made in this
				// dialog go only into the copy, and they are copied back only when Search is
				// pressed. Closing or cancelling therefore leaves the committed selections as they
				// were, and the next open starts again from them.
				advPFtypes.clear();
				advPFtypes.putAll(advSelPFtypes);
				profileinterestsLayout.removeAllViews();
				for (int i = 0; i < mPFInterests.size(); i++)
				{
					final int position = i;
					View view = LayoutInflater.from(People.this).inflate(
							R.layout.adv_profileinterests_row, null);
					TextView interestsText = (TextView) view.findViewById(R.id.interestsText);
					// Each group is labelled by the name of its first entry, and that name plus
					// "_SEL_IDS" or "_SEL_NAMES" is the map key for the group's selections. Every
					// group in mPFInterests must hold at least one entry, or get(0) throws.
					interestsText.setText(mPFInterests.get(i).get(0).getName() + ":");
					final EditText interests = (EditText) view.findViewById(R.id.interests);
					// The field is not focusable, so a tap opens the picker instead of the
					// keyboard.
					interests.setFocusable(false);
					interests.setClickable(true);
					interests.setSingleLine(true);

					// Selected names are stored joined by ",^"; they are shown comma-separated
					interests.setText(advPFtypes.get(mPFInterests.get(i).get(0).getName()+ "_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(i).get(0).getName()+ "_SEL_NAMES").replaceAll("\\,\\^", "\\,"): "");

					interests.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// These two lists are shared by every interest group and by the
							// general interests field, so they are cleared before this group's
							// stored selections are loaded into them.
							mselectedInterestIds.clear();
							mselectedInterests.clear();
							String str = advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_IDS") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_IDS") : "";
							String[] profileInterestIdsArray = str.split("\\,");

							str = advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES") : "";
							// Ids are split on "," and names on ",^". The loop runs over the names
							// and reads the id at the same position, so both stored strings must
							// list the same items in the same order. A missing key becomes "",
							// which splits into one empty string and adds one blank id/name pair.
							String[] profileInterestsArray = str.split("\\,\\^");

							if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0)
							{
								for (int i = 0; i < profileInterestsArray.length; i++)
								{
									mselectedInterestIds.add(profileInterestIdsArray[i]);
									mselectedInterests.add(profileInterestsArray[i].trim());
								}
							}

							showProfileInterestDialog(mPFInterests.get(position), new InterestSelDoneListener()
							{
								public void onComplete(String selInterestNames, String selInterestIds)
								{
									advPFtypes.put(mPFInterests.get(position).get(0).getName() + "_SEL_IDS", selInterestIds);
									advPFtypes.put(mPFInterests.get(position).get(0).getName() + "_SEL_NAMES", selInterestNames);
									// Names stay stored joined by ",^" and are shown joined by
									// ",".
									interests.setText(selInterestNames.replaceAll("\\,\\^", "\\,"));

								}
							});
						}
					});
					profileinterestsLayout.addView(view);
				}
			}
			else
			{
				profileinterestsLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			profileInterests.setText(advSearchProfileInterests.replaceAll("\\,\\^", "\\,"));
			profileInterests.setFocusable(false);
			profileInterests.setClickable(true);
			TextView profileInterestsText = (TextView) dialog.findViewById(R.id.profileInterestsText);
			if (mProfileInterests_BOs.size() > 0)
			{
				profileInterests.setVisibility(View.VISIBLE);
				profileInterestsText.setVisibility(View.VISIBLE);
			}
			else
			{
				profileInterests.setVisibility(View.GONE);
				profileInterestsText.setVisibility(View.GONE);
			}
		}

		countryText.setVisibility(View.VISIBLE);
		countryEditText.setVisibility(View.VISIBLE);
		countryEditText.setFocusable(false);

		// The chosen country is only written into the field here. advCountry is updated from the
		// field's text when Search is pressed.
		countryEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v){
				SelectCountryDialog countryDialog = new SelectCountryDialog(People.this, advCountry,
						new SelectCountryDialog.CountrySelectedListener() {
							@Override
							public void selectedCountry(String country) {
								countryEditText.setText(country);
							}

							@Override
							public void cancelled() {

							}
						});

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(countryDialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				new CustomFont().overrideFonts(countryDialog.findViewById(android.R.id.content));
				countryDialog.getWindow().setAttributes(lp);
				countryDialog.show();
			}
		});

		profileInterests.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mselectedInterestIds.clear();
				mselectedInterests.clear();
				// The general field reloads its selections from the pending interestIdString and
				// interestString, not from the text shown in the field.
				String[] profileInterestIdsArray = interestIdString.split("\\,");
				String[] profileInterestsArray = interestString.split("\\,\\^");
				if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0)
				{
					for (int i = 0; i < profileInterestsArray.length; i++)
					{
						mselectedInterestIds.add(profileInterestIdsArray[i]);
						mselectedInterests.add(profileInterestsArray[i].trim());
					}
				}

				showProfileInterestDialog(mProfileInterests_BOs, new InterestSelDoneListener()
				{
					public void onComplete(String interestNames, String interestIds)
					{
						profileInterests.setText(interestNames.replaceAll("\\,\\^", "\\,"));
					}
				});
			}
		});
		participationtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				participationIndex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		filterattendee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				FilterIndex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		tagspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
			{
				tagindex = position;
			}

			public void onNothingSelected(AdapterView<?> parentView)
			{
			}
		});
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				// Closing rolls the pending interest strings back to the values of the last
				// search, dropping anything picked since the dialog opened.
				interestIdString = advSearchProfileInterestIds;
				interestString = advSearchProfileInterests;
				interestsWithCap = advSearchInterests;

			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});
		search.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				// The advanced-search icon goes on the left for manageInterests and on the right
				// otherwise.
				isInSearchCriteria = true;
				if (comingfrom.equalsIgnoreCase("manageInterests")){
					adv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whoview, 0, 0, 0);
				}
				else{
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
				}
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = company.getText().toString();
				advSearchKeyword = keyword.getText().toString();
				advCountry = countryEditText.getText().toString().trim();
				// Any alphabet filter is reset to "All" whenever an advanced search runs.
				advAlphabet = "All";
				displayIndex();
				if (mFilterAttendeeId.size() > FilterIndex)
					filterOption = mFilterAttendeeId.get(FilterIndex);
				if (contextParam.equalsIgnoreCase("peopleprospects") && comingfrom.equalsIgnoreCase("people"))
				{
					if (mTagsIds.size() > tagindex)
						tagId = mTagsIds.get(tagindex);
				}
				// New criteria restart paging at the first window, items 0 to 15, at the top of
				// the list.
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				advSearchInterests = interestsWithCap;

				// With separate dropdowns, the working map is committed and the id string is built
				// from all groups. Otherwise the pending strings set while picking are committed
				// as they are.
				if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns())
				{
					advSelPFtypes.clear();
					advSelPFtypes.putAll(advPFtypes);
					advSearchProfileInterestIds = Utils.getSelProfileInterestIds(advSelPFtypes, mPFInterests);
				}
				else
				{
					advSearchProfileInterestIds = interestIdString;
					advSearchProfileInterests = interestString;
				}

				if (!comingfrom.equals("speakers"))
				{
					// participationIndex follows the spinner's selection listener. Here it indexes
					// mPId, so it must fall within that list when Search is pressed.
					partiName = mPId.get(participationIndex);
					partici = partiName;

					int index = mPId.indexOf(partici);
					// The title is left unchanged for the "whoviewedme" and "peopleprospects"
					// contexts. Elsewhere, position 0 shows "People" and any other position shows
					// the participation type's display name.
					if (!contextParam.equalsIgnoreCase("whoviewedme")&& !contextParam.equalsIgnoreCase("peopleprospects"))
					{
						if (index == 0)
							title.setText("People");
						else
							title.setText(mPName.get(index));
					}
				}
				// A sub-conference id is stored only when sub-conferences are enabled with a
				// non-empty list and a position above 0 is selected. Otherwise subConfId is reset
				// to "0". If the spinner has no adapter, its selected position is INVALID_POSITION
				// (-1), which also gives "0". The position indexes mSubConfIds, so that list must
				// stay parallel to mSubConfNames.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() != null &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0 && subConfbySpinner.getSelectedItemPosition() > 0)
					subConfId = mSubConfIds.get(subConfbySpinner.getSelectedItemPosition());
				else
					subConfId = "0";
				// All criteria above are saved even without a network. Only the fetch is skipped,
				// so they still apply the next time the dialog opens.
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
				{
					PeopleTask mpeopleTask = new PeopleTask(true);
					mpeopleTask.execute();
				}
				else
				{
					Utils.showToast(People.this, R.string.networkmessage);
				}
			}
		});

		// The dialog's current window attributes are copied, and only width and height are forced
		// to MATCH_PARENT, so the other window settings keep their values.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

}
