/*
 * Shows a scrollable list of conference presentations fetched from a SOAP web service, filtered by
 * a keyword box and an advanced search dialog. A set of filter fields (title, location, speaker,
 * keyword, moderator, date, track) is written by the search controls and read by
 * GetPresentationsTask whenever it runs. That task fills mPresentations on a background thread and
 * then binds PresentationsListViewadapter or shows an empty-state message. GetDatesTask and
 * GetTrackNames fill parallel choice lists for the dialog's spinners, which are kept until
 * clearAll drops them on back. Callers must set the static categoryId (and categoryName, showHome)
 * before starting the activity, since onCreate reads them at once.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.GetPresentationNotesByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.SendEmailPresentationTask;
import com.alrira.bo.Presentation_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PresentationsListActivity extends BaseActivity {
    /**
     * Every SOAP action below is this namespace followed by the method name, the form the service
     * expects for its SOAPAction header.
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Returns the presentation rows matching the criteria that getAllPresentations sends.
     */
    private static final String METHOD_NAME2 = "GetPresentations_v2";
    private static final String SOAP_ACTION2 = NAMESPACE + METHOD_NAME2;

    /**
     * Supplies the date choices for the advanced search spinner; used only by GetDatesTask.
     */
    private static final String METHOD_NAME3 = "GetAgendaDatesByConferenceId";
    private static final String SOAP_ACTION3 = NAMESPACE + METHOD_NAME3;

    /**
     * Supplies the track choices for the advanced search spinner; used only by GetTrackNames.
     */
    private static final String METHOD_NAME4 = "GetAgendaTracksByConferenceId";
    private static final String SOAP_ACTION4 = NAMESPACE + METHOD_NAME4;
    /**
     * The single service endpoint; each background call builds its own HttpTransportSE against it.
     */
    private static final String URL_SERVICE = "https://services.example/Agendaservice.asmx?wsdl";
    private ListView lv;
    private ImageView advButton;
    private TextView headerText;
    /**
     * Static and set by the launching screen; onCreate calls equals on it, so it must be non-null.
     * "0" selects the generic header, and the value is sent as typeId on every list request.
     */
    public static String categoryId;
    /**
     * Header text used when categoryId is anything other than "0".
     */
    public static String categoryName;
    /**
     * True shows the home button and makes back simply finish; false hides it and makes back start
     * HomeScreen.
     */
    public static boolean showHome = false;

    /**
     * Set when a row opens a document; onResume consumes it once so the list reloads on return.
     * Being static, it is shared by every instance of this activity.
     */
    public static boolean isAnotherActivityCalled = false;
    /**
     * Row to scroll to after a reload; set on a row tap and after a like toggle, and applied only
     * when the new list is long enough to contain it.
     */
    public static int selectedPosition = 0;
    /**
     * Recreated every time a non-empty result arrives; may stay null until then.
     */
    private PresentationsListViewadapter adapter;
    /**
     * Like action for InsertTrackViewerTask, chosen on each tap from the row's current liked
     * state.
     */
    private String action = "INSERT";

    /**
     * Inline keyword box on the main screen, separate from the keyword field inside the advanced
     * dialog.
     */
    private EditText adv;
    private ImageView search_close;

    /**
     * Current search criteria; an empty string means no filter on that field. getAllPresentations
     * sends them as they are, and hasSearchValues tests them.
     */
    private String advTitle = "", advLocation = "", advKeyword = "", advSpeaker = "", advModerator = "", dateString = "";
    /**
     * Spinner positions in the advanced dialog, indexing dates and trackIds; position 0 is always
     * the "All" entry once a list is loaded.
     */
    private int dateIndex, trackIndex;
    /**
     * 0 means all tracks, matching the id placed beside the "All" track name.
     */
    private Integer trackId = 0;

    /**
     * Written on a background thread by getAllPresentations and read on the UI thread by the
     * adapter, which holds no copy of its own.
     */
    private ArrayList<Presentation_BO> mPresentations = new ArrayList<Presentation_BO>();
    /**
     * Raw date values sent back to the service; mDisplayDates holds the label shown for the same
     * index. Both start with "All".
     */
    private ArrayList<String> dates = new ArrayList<String>();
    private ArrayList<String> mDisplayDates = new ArrayList<String>();
    /**
     * Track names shown in the spinner and the ids sent for them, index-aligned, starting with
     * "All" and 0.
     */
    private ArrayList<String> trackNames = new ArrayList<String>();
    private ArrayList<Integer> trackIds = new ArrayList<Integer>();

    private boolean isFromSearch = false;

    /**
     * Inflates the screen inside the menu drawer, sets the header and empty-state texts, starts
     * the first load and wires every button and the keyword box. Everything sits in one try block,
     * so an exception is printed and the setup after the throwing line is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Sets the content layout, so every findViewById below depends on this call running
            // first.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);
            lv = (ListView) findViewById(android.R.id.list);
            advButton = (ImageView) findViewById(R.id.search);
            headerText = (TextView) findViewById(R.id.jujamatitle);

            // Category "0" shows the configurable tab label from Utils, or "Presentations" when
            // none is set; any other category shows its own name.
            if (categoryId.equals("0")) {
                if (Utils.getTabDPNameByTitle("Presentations") != null) {
                    headerText.setText(Utils.getTabDPNameByTitle("Presentations"));
                } else {
                    headerText.setText("Presentations");
                }
            } else {
                headerText.setText(categoryName);
            }

			((RelativeLayout) findViewById(R.id.searchlayout)).setVisibility(View.VISIBLE);
            // The layout may lack this view, hence the null check; onPostExecute rewrites the text
            // later depending on whether filters are active.
            if (findViewById(R.id.nodataTextView) != null) {
                if (Utils.getTabDPNameByTitle("Presentations") != null) {
                    ((TextView) findViewById(R.id.nodataTextView)).setText("No " + Utils.getTabDPNameByTitle("Presentations").toLowerCase(Locale.getDefault()) + " found.");
                } else {
                    ((TextView) findViewById(R.id.nodataTextView)).setText("No presentations found.");
                }
            }
            // First load; every criterion is still at its empty default, so the full list for the
            // category is requested.
            callPresentations();
            new TrackDetails(this, "Presentations");

            // A cache hint of 0 is transparent, and together with the transparent selector it
            // keeps rows from flashing a highlight colour when scrolled or tapped.
            lv.setCacheColorHint(0);
            lv.setTextFilterEnabled(true);
            lv.setSelector(android.R.color.transparent);
            lv.setDrawSelectorOnTop(true);


            ImageView back = (ImageView) findViewById(R.id.backButton);
            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            ImageView home = (ImageView) findViewById(R.id.homeButton);
            // The home button stays in the layout but is hidden unless showHome is set.
            if (!showHome) {
                home.setVisibility(View.GONE);
            }
            home.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(PresentationsListActivity.this, HomeScreen.class));
                }
            });

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			// On the keyboard's search action the typed keyword becomes the only criterion: every
			// advanced field is blanked and both spinner indices go back to "All" before the
			// reload. The keyboard is hidden for every action, but only search and IME_NULL are
			// consumed by returning true.
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					// IME_NULL is what a hardware Enter key reports, so it searches as well.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_NULL) {

						advKeyword = adv.getEditableText().toString();
						advLocation = "";
						advModerator = "";
						advSpeaker = "";
						advTitle = "";
						dateString = "";
						trackId = 0;

						dateIndex = 0;
						trackIndex = 0;
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {
							isFromSearch = true;
							new GetPresentationsTask(
									PresentationsListActivity.this).execute();

						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}
						return true;
					}
					return false;
				}
			});

			// While the box holds non-blank text the search icon is removed and the close button
			// shown; whitespace-only text counts as empty and restores the icon.
			adv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						// search_close is assigned further down in onCreate; this callback runs
						// only on later edits, by which time the field is set.
						search_close.setVisibility(View.VISIBLE);
					} else {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Clearing always resets the box, but it reloads only when a keyword search is active.
			// With advKeyword "talk" the criteria are wiped and the full list is fetched again;
			// with advKeyword empty no request is made.
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");

					if (advKeyword.trim().length() > 0) {
						// The box was just set to "", so this always leaves advKeyword empty.
						advKeyword = adv.getEditableText().toString();
						advLocation = "";
						advModerator = "";
						advSpeaker = "";
						advTitle = "";
						dateString = "";
						trackId = 0;

						dateIndex = 0;
						trackIndex = 0;
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {
							isFromSearch = false;
							new GetPresentationsTask(
									PresentationsListActivity.this).execute();

						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}

					}
				}
			});

			// Advanced search replaces, rather than combines with, whatever the inline box holds.
			advButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads with the current criteria; used on first load, on return from a document and after a
	 * like toggle. Offline, it shows a toast and leaves the list as it was.
	 */
	void callPresentations() {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new GetPresentationsTask(PresentationsListActivity.this).execute();

		} else {
			Utils.showToast(getApplicationContext(),
					R.string.networkmessage);
		}
	}

	/**
	 * Resets the inline box and every criterion, then reloads the unfiltered list; called by the
	 * advanced dialog's Cancel button.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview,
				0);
		search_close.setVisibility(View.GONE);
		adv.setText("");

		advTitle = "";
		advLocation = "";
		advModerator = "";
		advSpeaker = "";
		advKeyword = "";
		dateString = "";
		trackId = 0;

		dateIndex = 0;
		trackIndex = 0;

		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			isFromSearch = false;
			new GetPresentationsTask(PresentationsListActivity.this)
					.execute();
		} else {
			Utils.showToast(PresentationsListActivity.this,
					R.string.networkmessage);
		}

	}

	/**
	 * Reloads only when returning from a document opened from a row. The flag is cleared before
	 * the reload so each return triggers exactly one request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isAnotherActivityCalled) {
			isAnotherActivityCalled = false;
			callPresentations();
		}
	}

    /**
     * True when any text criterion has non-blank content or a track is chosen. For example, only
     * trackId 5 gives true, while all-blank text with trackId 0 gives false. It decides which
     * empty-state message is shown.
     */
    boolean hasSearchValues() {
        return ((advKeyword.trim().length() > 0) || (advLocation.trim().length() > 0)
                || (advModerator.trim().length() > 0) || (advSpeaker.trim().length() > 0) || (advTitle.trim().length() > 0) || (dateString.trim().length() > 0) || trackId != 0);
    }

    /**
     * Opens a full-screen dialog prefilled with the current criteria. The spinners are filled from
     * the cached lists, or fetched on first use. Search copies the fields into the criteria and
     * reloads; Cancel clears everything and reloads; the home icon only closes the dialog.
     */
    private void showAdvanceSearchDialog() {
        final Dialog dialog = new Dialog(
                PresentationsListActivity.this, R.style.full_screen_dialog);

        dialog.setContentView(R.layout.presentationadvancedsearch);
        ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
        final EditText title = (EditText) dialog.findViewById(R.id.name);
        final EditText location = (EditText) dialog.findViewById(R.id.location);
        final EditText speaker = (EditText) dialog.findViewById(R.id.speaker);
        final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
        final EditText moderator = (EditText) dialog.findViewById(R.id.moderator);

        title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        speaker.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        moderator.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Prefills with the last used criteria so the user can refine a previous search.
        title.setText(advTitle);
        location.setText(advLocation);
        speaker.setText(advSpeaker);
        keyword.setText(advKeyword);
        moderator.setText(advModerator);

        final Spinner dateSpinner = (Spinner) dialog.findViewById(R.id.date);
        final Spinner trackSpinner = (Spinner) dialog
                .findViewById(R.id.trackId);

        // Dates are fetched once and cached. On this fetch path GetDatesTask binds the adapter
        // when it finishes, and the previously chosen dateString is not re-selected.
        if (dates.size() == 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new GetDatesTask(PresentationsListActivity.this,
                        dateSpinner).execute();
            } else {
                Utils.showToast(getApplicationContext(),
                        R.string.networkmessage);
            }
        } else {
            // The spinner shows the labels from mDisplayDates, while Search sends the entry of
            // dates at the same index.
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
                    R.style.AlertDialogTheme);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
                    android.R.layout.simple_dropdown_item_1line, mDisplayDates) {
                // Item views are restyled with the app text size, black colour and custom font,
                // both for the closed spinner and for its drop-down rows.
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelSize(
                                            R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(getResources().getColor(
                                    R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }

                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelSize(
                                            R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(getResources().getColor(
                                    R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }
            };

            aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            dateSpinner.setAdapter(aa);

            // A blank dateString maps to position 0 ("All"). Otherwise the stored value is looked
            // up in dates, since dateString is always taken from that list on Search.
            if (dateString.trim().length() == 0) {
                dateSpinner.setSelection(0);
                dateIndex = 0;
            } else {

                dateIndex = dates.indexOf(dateString);
                dateSpinner.setSelection(dateIndex);
            }
        }



        // Tracks are used only when the app settings enable them; otherwise the label and spinner
        // are hidden, and Search leaves trackId untouched.
        if (UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {
            if (trackNames.size() == 0) {
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {

                    new GetTrackNames(PresentationsListActivity.this, trackSpinner).execute();
                } else {
                    Utils.showToast(getApplicationContext(), R.string.networkmessage);
                }
            } else {

                final ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
                ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
                        android.R.layout.simple_dropdown_item_1line, trackNames) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(
                                        R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1))
                                .setTextColor(getResources().getColor(
                                        R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }

                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v.findViewById(android.R.id.text1))
                                .setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimensionPixelSize(
                                                R.dimen.text_size));
                        ((TextView) v.findViewById(android.R.id.text1))
                                .setTextColor(getResources().getColor(
                                        R.color.black));
                        new CustomFont().overrideFonts((TextView) v);
                        return v;
                    }
                };

                aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                trackSpinner.setAdapter(aa);

                // trackId 0 resolves to index 0, the "All" entry, because trackIds always starts
                // with 0.
                trackIndex = trackIds.indexOf(trackId);
                trackSpinner.setSelection(trackIndex);
            }

        } else {
            dialog.findViewById(R.id.trackText)
                    .setVisibility(View.GONE);
            trackSpinner.setVisibility(View.GONE);
        }


        Button search = (Button) dialog.findViewById(R.id.search);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        // Cancel discards the dialog's edits and also clears any active search, then reloads
        // through clearSearchCriteria.
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                lv.setVisibility(View.VISIBLE);
                dialog.dismiss();
                clearSearchCriteria();
            }
        });

        ImageView homeButton = (ImageView) dialog
                .findViewById(R.id.homeButton);
        // Closes the dialog without changing criteria or reloading.
        homeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        // The selection is only recorded here; it takes effect when Search is pressed.
        dateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                dateIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        trackSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                trackIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // The inline box is cleared so it doesn't show a keyword that is no longer the only
        // filter. Fields are trimmed into the criteria, and dateIndex is mapped back to a raw
        // date. With dates ["All","d1","d2"], index 2 gives "d2" and index 0 gives "". The bounds
        // check also gives "" when dates is still empty because the fetch hasn't finished or
        // failed.
        search.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
                search_close.setVisibility(View.GONE);
                adv.setText("");
                advTitle = title.getText().toString().trim();
                advLocation = location.getText().toString().trim();
                advSpeaker = speaker.getText().toString().trim();
                advKeyword = keyword.getText().toString().trim();
                advModerator = moderator.getText().toString().trim();

                if (dateIndex >= dates.size() || dates.get(dateIndex).trim().equals("All")) {
                    dateString = "";
                } else {
                    dateString = dates.get(dateIndex);
                }
                if (UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()) {
                    // The same bounds rule applies to tracks: an index past the end, as with an
                    // empty trackIds, means all tracks (0).
                    trackId = trackIndex < trackIds.size() ? trackIds.get(trackIndex) : 0;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                dialog.dismiss();
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    isFromSearch = true;
                    new GetPresentationsTask(PresentationsListActivity.this).execute();

                } else {
                    Utils.showToast(getApplicationContext(),
                            R.string.networkmessage);
                }

            }
        });

        // The window attributes are copied, widened to MATCH_PARENT in both directions and set on
        // the dialog once it is showing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();

        dialog.getWindow().setAttributes(lp);

    }

    
    /**
     * Drops the cached spinner lists, the loaded rows and every criterion, so the next visit
     * fetches everything again. It neither touches the views nor reloads, and the static fields
     * keep their values.
     */
    void clearAll() {
        mPresentations.clear();
        dates.clear();
        trackIds.clear();
        trackNames.clear();
        advKeyword = "";
        advTitle = "";
        advLocation = "";
        advModerator = "";
        advSpeaker = "";
        dateString = "";
        trackId = 0;
    }
    /**
     * With showHome this screen simply finishes. Otherwise HomeScreen is started with a slide
     * animation and this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        clearAll();
        if (showHome) {
            finish();
        } else {
            startActivity(new Intent(PresentationsListActivity.this,
                    HomeScreen.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

	/**
	 * Fetches the conference's tracks into trackNames and trackIds in the background, then binds
	 * them to the given spinner on the UI thread.
	 */
	public class GetTrackNames extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Spinner spinner;

        public GetTrackNames(Context context, Spinner spinner) {
            this.context = context;
            this.spinner = spinner;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Up to four attempts are made: a SocketException moves on to the next attempt, while
            // any other exception is printed and ends the retries. onPostExecute binds the lists
            // whatever the outcome.
            try {
                getAgendaTracksByConferenceId();
            } catch (SocketException e) {


                try {
                    getAgendaTracksByConferenceId();
                } catch (SocketException e2) {


                    try {
                        getAgendaTracksByConferenceId();
                    } catch (SocketException e3) {


                        try {
                            getAgendaTracksByConferenceId();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Asks for the logged-in user's conference tracks. The rows sit under the result element,
         * at its property 1, inside NewDataSet, with one child per track carrying Name and Id. The
         * lists are cleared only after the call returns, so a failed request keeps their previous
         * contents.
         */
        void getAgendaTracksByConferenceId() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

            request.addProperty("conferenceId",
                    Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    URL_SERVICE);
            androidHttpTransport.call(SOAP_ACTION4, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            trackNames.clear();
            trackIds.clear();

            // "All" with id 0 always sits at index 0, keeping both lists aligned with spinner
            // positions.
            trackNames.add("All");
            trackIds.add(0);

            SoapObject returnObj = (SoapObject) response
                    .getProperty("GetAgendaTracksByConferenceIdResult");
            SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
                    .getProperty(1)).getProperty("NewDataSet");
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject trackdetails = (SoapObject) returnObj2.getProperty(i);
                trackNames.add(trackdetails
                        .getPrimitivePropertySafelyAsString("Name"));
                // An empty or non-numeric Id makes Integer.valueOf throw, which ends this attempt
                // through doInBackground's handlers.
                trackIds.add(Integer.valueOf(trackdetails
                        .getPrimitivePropertySafelyAsString("Id")));
            }

        }

        /**
         * Binds trackNames with the same styling the dialog uses; if every attempt failed the
         * spinner shows whatever the list still holds.
         */
        @Override
        protected void onPostExecute(Void result) {
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(context,
                    R.style.AlertDialogTheme);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
                    android.R.layout.simple_dropdown_item_1line, trackNames) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelSize(
                                            R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(getResources().getColor(
                                    R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }

                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimensionPixelSize(
                                            R.dimen.text_size));
                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(getResources().getColor(
                                    R.color.black));
                    new CustomFont().overrideFonts((TextView) v);
                    return v;
                }
            };

            aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spinner.setAdapter(aa);

        }

    }

	/**
	 * Fetches the conference's agenda dates into dates and mDisplayDates in the background, then
	 * binds the labels to the given spinner.
	 */
	public class GetDatesTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private Spinner spinner;

		public GetDatesTask(Context context, Spinner spinner) {
			this.context = context;
			this.spinner = spinner;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same retry scheme as GetTrackNames: up to four attempts, retrying only on
			// SocketException.
			try {
				getAgendaDatesByConferenceId();
			} catch (SocketException e) {

				try {
					getAgendaDatesByConferenceId();
				} catch (SocketException e2) {

					try {
						getAgendaDatesByConferenceId();
					} catch (SocketException e3) {

						try {
							getAgendaDatesByConferenceId();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Asks for the logged-in user's conference dates. Each row gives a raw NewsDate, kept for
		 * the request, and a DisplayAgendaDate, kept for the label, appended in step so the two
		 * lists stay index-aligned.
		 */
		void getAgendaDatesByConferenceId() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_SERVICE);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Cleared only after a successful call, so a failed request leaves the earlier lists
			// in place.
			dates.clear();
            mDisplayDates.clear();

			dates.add("All");
            mDisplayDates.add("All");

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAgendaDatesByConferenceIdResult");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				SoapObject AgendaDates = (SoapObject) returnObj2.getProperty(i);
				dates.add(AgendaDates.getPrimitivePropertySafelyAsString("NewsDate"));
                mDisplayDates.add(AgendaDates.getPrimitivePropertySafelyAsString("DisplayAgendaDate"));
			}

		}

		/**
		 * Binds the display labels; Search later reads the raw value from dates at the selected
		 * index.
		 */
		@Override
		protected void onPostExecute(Void result) {
			final ContextThemeWrapper wrapper = new ContextThemeWrapper(context,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_dropdown_item_1line, mDisplayDates) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spinner.setAdapter(aa);

		}

	}

	
    /**
     * Shows a blocking progress dialog, fetches presentations with the current criteria, then
     * shows either the list or an empty-state message.
     */
    private class GetPresentationsTask extends AsyncTask<Void, Void, Void> {
        private int propertycount = 0;
        /**
         * True only when the attempt that ended the retries failed with a socket timeout; reset
         * before every attempt.
         */
        private boolean timeOut = false;
        private ProgressDialog dlg;

        public GetPresentationsTask(Context context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog can't be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            dlg = new ProgressDialog(PresentationsListActivity.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait...");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * SocketTimeoutException is not a SocketException (it derives from
         * InterruptedIOException), so a timeout on any attempt stops retrying at once with timeOut
         * set. Only other socket errors lead to the next of up to four attempts; any other
         * exception is printed and leaves timeOut false.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Retries on socket errors; a socket timeout marks the request as timed out.
            try {
                timeOut = false;
                getAllPresentations();
            } catch (SocketException e) {

                try {
                    timeOut = false;
                    getAllPresentations();
                } catch (SocketException e2) {

                    try {
                        timeOut = false;
                        getAllPresentations();
                    } catch (SocketException e3) {

                        try {
                            timeOut = false;
                            getAllPresentations();
                        } catch (SocketTimeoutException e4) {
                            timeOut = true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (SocketTimeoutException e4) {
                        timeOut = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (SocketTimeoutException e3) {
                    timeOut = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (SocketTimeoutException e2) {
                timeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Sends the user's conference and person ids together with every criterion; an empty
         * string or trackId 0 leaves that field unfiltered, and typeId carries categoryId. Rows
         * come from the result element, its property 1, then NewDataSet. mPresentations is cleared
         * only after the call returns, so a failed request keeps the previous rows.
         */
        void getAllPresentations() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
            request.addProperty("conferenceId",
                    UservaluesModel.getLoginUserValues().getFkConferenceId());
            request.addProperty("personId",
                    UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("date", dateString.toString());
            request.addProperty("trackId", trackId);
            request.addProperty("title", advTitle);
            request.addProperty("location", advLocation);
            request.addProperty("speaker", advSpeaker);
            request.addProperty("keyword", advKeyword);
            request.addProperty("moderator", advModerator);
            request.addProperty("typeId", categoryId);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    URL_SERVICE);
            androidHttpTransport.call(SOAP_ACTION2, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;

            mPresentations.clear();

            SoapObject returnObj2 = (SoapObject) ((SoapObject) ((SoapObject) response
                    .getProperty("GetPresentations_v2Result")).getProperty(1))
                    .getProperty("NewDataSet");
            propertycount = returnObj2.getPropertyCount();
            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                Presentation_BO presentation_BO = new Presentation_BO();
                SoapObject persondetails = (SoapObject) returnObj2
                        .getProperty(i);
                // These fields are read with getPrimitivePropertyAsString, while the later ones
                // use the Safely variant that yields a value even when the element is absent.
                presentation_BO.setId(persondetails
                        .getPrimitivePropertyAsString("Id"));
                presentation_BO.setTitle(persondetails
                        .getPrimitivePropertyAsString("Title"));
                presentation_BO.setName(persondetails
                        .getPrimitivePropertyAsString("FileName"));
                presentation_BO.setPath(persondetails
                        .getPrimitivePropertyAsString("FilePath"));
                presentation_BO.setDate(persondetails
                        .getPrimitivePropertyAsString("DisplaySessionDate"));
                presentation_BO.setTime(persondetails
                        .getPrimitivePropertyAsString("SessionTime"));
                presentation_BO.setType(persondetails
                        .getPrimitivePropertyAsString("PresentationType"));
                presentation_BO
                        .setSpeaker(persondetails
                                .getPrimitivePropertyAsString("Speakers"));
                presentation_BO.setModerators(persondetails
                        .getPrimitivePropertySafelyAsString("Moderators"));

                // A row counts as liked only when the value is non-blank and parses above zero:
                // "1" gives true, "0" or "" gives false. A non-numeric value throws and ends the
                // parse.
                String isLike = persondetails
                        .getPrimitivePropertySafelyAsString("IsDocumentLike");
                if (isLike.trim().length() > 0
                        && Integer.parseInt(isLike) > 0) {
                    presentation_BO.setLiked(true);

                } else {
                    presentation_BO.setLiked(false);
                }

                // Blank counts become 0, so the adapter hides the count.
                String likes = persondetails
                        .getPrimitivePropertySafelyAsString("LikesCount");

                if (likes.trim().length() > 0) {
                    presentation_BO.setLikeCount(Integer.parseInt(likes));
                } else {
                    presentation_BO.setLikeCount(0);
                }

                String viewCount = persondetails
                        .getPrimitivePropertySafelyAsString("ViewsCount");
                if (viewCount.trim().length() > 0) {
                    presentation_BO.setViewCount(Integer.parseInt(viewCount));
                } else {

                    presentation_BO.setViewCount(0);
                }

                // A present FileSize is formatted by Utils.getFileSize; an absent one is stored as
                // "", which the adapter treats as having no size line.
                if (persondetails.getPrimitivePropertySafelyAsString("FileSize").trim()
                        .length() > 0) {
                    presentation_BO
                            .setSize(Utils.getFileSize(persondetails
                                    .getPrimitivePropertySafelyAsString("FileSize").trim()));
                } else {
                    presentation_BO.setSize("");
                }

                mPresentations.add(presentation_BO);
            }
        }

        /**
         * On a timeout it only shows a toast and leaves the list as it was. Otherwise the keyword
         * box is shown. A non-empty result gets a fresh adapter and the saved scroll position. An
         * empty result shows the empty layout, with a "no results" text when filters are active,
         * or a "check back soon" text with the box hidden when they aren't.
         */
        @Override
        protected void onPostExecute(Void b) {
            try {
                super.onPostExecute(b);
                dlg.dismiss();

                if (timeOut) {
                    Utils.showToast(PresentationsListActivity.this,
                            R.string.networkSlowMessage);
                } else {

					adv.setVisibility(View.VISIBLE);
					if (mPresentations.size() > 0) {
						adapter = new PresentationsListViewadapter(PresentationsListActivity.this);
						lv.setAdapter(adapter);
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                        // For example, with 10 rows and selectedPosition 12 the list stays at the
                        // top.
                        if (mPresentations.size() > selectedPosition) {
                            lv.setSelection(selectedPosition);
                        }
					} else {
						// The existing adapter reads mPresentations directly, so notifying it
						// makes it drop the stale rows now that the list is empty.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						if (hasSearchValues()) {
							if (Utils.getTabDPNameByTitle("Presentations") != null) {
								((TextView) findViewById(R.id.nodataTextView)).setText("No " + Utils.getTabDPNameByTitle("Presentations").toLowerCase(Locale.getDefault()) + " found.");
							} else {
								((TextView) findViewById(R.id.nodataTextView)).setText("No presentations found.");
							}
						} else {
							adv.setVisibility(View.GONE);
							if (Utils.getTabDPNameByTitle("Presentations") != null) {
								((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for updated " + Utils.getTabDPNameByTitle("Presentations").toLowerCase(Locale.getDefault()) + ".");
							} else {
								((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for updated presentations.");
							}
						}
					}




                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }// end of AsyncTask

	
    /**
     * Renders mPresentations by position without a copy of its own. getItem returns the position
     * rather than the presentation.
     */
    private class PresentationsListViewadapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Reassigned on every getView, so it only ever refers to the row currently being bound.
         */
        private ViewHolder holder;

        public PresentationsListViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mPresentations.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            try {

                // For a new row the views are looked up once, fixed visibility and fonts are
                // applied, and the notes icon is hidden when settings disable notes. The holder is
                // kept as the view's tag for reuse.
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.presentation_row_latest, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.findViewById(R.id.time).setVisibility(View.GONE);
                    holder.time = (TextView) convertView
                            .findViewById(R.id.dateBottom);
                    holder.file = (TextView) convertView.findViewById(R.id.file);
                    holder.icon = (ImageView) convertView
                            .findViewById(R.id.imageView1);
                    holder.speaker = (TextView) convertView
                            .findViewById(R.id.fileSpeaker);

                    holder.speakerLayout = (LinearLayout) convertView
                            .findViewById(R.id.speakerLayout);
                    holder.spkrText = (TextView) convertView
                            .findViewById(R.id.spkrText);
                    convertView.findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);

                    holder.moderator = (TextView) convertView
                            .findViewById(R.id.moderator);
                    holder.moderatorLayout = (LinearLayout) convertView
                            .findViewById(R.id.moderatorLayout);
                    holder.moderatorText = (TextView) convertView
                            .findViewById(R.id.moderatorText);
                    holder.likeIcon = (ImageView) convertView.findViewById(R.id.likeView);
                    holder.emailView = (ImageView) convertView
                            .findViewById(R.id.emailView);
                    holder.noteView = (ImageView) convertView
                            .findViewById(R.id.notesView);

                    holder.likeCount = (TextView) convertView.findViewById(R.id.likeCount);
                    holder.viewCount = (TextView) convertView.findViewById(R.id.viewcount);

                    holder.title.setTypeface(StaticData.typeface_bold);
                    holder.time.setTypeface(StaticData.typeface_regular);
                    holder.file.setTypeface(StaticData.typeface_regular);
                    holder.likeCount.setTypeface(StaticData.typeface_regular);
                    holder.viewCount.setTypeface(StaticData.typeface_regular);

                    // When app settings are null the notes icon stays visible.
                    if ((UservaluesModel.getLoginUserValues().getAppSettings()!=null) && !UservaluesModel.getLoginUserValues().getAppSettings()
                            .isNotesEnabled()) {
                        holder.noteView.setVisibility(View.GONE);
                    }

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Recycled rows keep their old contents, so each field below is set or hidden
                // explicitly for the current item.
                holder.title.setText(Utils.convertHTMLTEXT((mPresentations.get(position)
                        .getTitle())));

                final String docPath = mPresentations.get(position).getPath();
                // The bottom line shows the date, plus a space and the time when a time exists;
                // with date D and time T it reads "D T". It is hidden when the date is blank.
                if (mPresentations.get(position).getDate() != null
                        && mPresentations.get(position).getDate().trim()
                        .length() > 0) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(mPresentations.get(position).getDate()
                            .trim());
                    if (mPresentations.get(position).getTime() != null
                            && mPresentations.get(position).getTime().trim()
                            .length() > 0) {
                        holder.time.append(" "
                                + mPresentations.get(position).getTime()
                                .trim());
                    }
                } else {
                    holder.time.setVisibility(View.GONE);
                }

                // Listeners are rebound on every getView so they capture this row's position
                // rather than one from a recycled row.
                holder.emailView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The presentation is mailed only after the user confirms; offline, an
                        // alert is shown instead of a toast.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                PresentationsListActivity.this);
                        builder
                                .setMessage("Are you sure you want to send this presentation to your Email?");
                        builder.setPositiveButton("Email",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (NetworkCheck
                                                .CheckNetwork(getApplicationContext())) {

                                            new SendEmailPresentationTask(
                                                    PresentationsListActivity.this,
                                                    mPresentations
                                                            .get(position)
                                                            .getId()).execute();
                                        } else {
                                            Utils.showAlertDialog(PresentationsListActivity.this, R.string.networkmessage);
                                        }

                                    }
                                });
                        builder.setNegativeButton("Cancel", null);
                        builder.show();

                    }

                });

                // Fetches this presentation's notes and shows the returned string as a toast.
                holder.noteView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            new GetPresentationNotesByIdTask(
                                    PresentationsListActivity.this,
                                    mPresentations.get(position).getId(),
                                    new AsyncDoneListener() {

                                        @Override
                                        public void onComplete(String strRes) {
                                            Utils.showToast(
                                                    PresentationsListActivity.this,
                                                    strRes);
                                        }
                                    }).execute();
                        } else {
                            Utils.showToast(PresentationsListActivity.this,
                                    R.string.networkmessage);
                        }
                    }
                });

                // The file line shows the name alone, or the name and size on two lines, and is
                // hidden when both are blank.
                if (mPresentations.get(position).getName().trim().length() > 0 || mPresentations.get(position).getSize().trim().length() > 0) {

                    if (mPresentations.get(position).getSize().trim().length() > 0) {
                        holder.file.setText(mPresentations.get(position).getName() + "\n" + mPresentations.get(position).getSize());

                    } else {
                        holder.file.setText(mPresentations.get(position).getName());
                    }

                    holder.file.setVisibility(View.VISIBLE);
                } else {
                    holder.file.setVisibility(View.GONE);
                }

                // The icon is chosen from the lower-cased path extension, so "Deck.PPTX" gets the
                // slide icon; unknown extensions get the web icon. A null path leaves the icon
                // unchanged.
                if (docPath != null) {
                    if (docPath.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
                        holder.icon.setImageResource(R.drawable.presentation_pdf);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".pptx") || docPath.toLowerCase(Locale.getDefault()).endsWith(".ppt")) {
                        holder.icon.setImageResource(R.drawable.presentation_ppt);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".xls") || docPath.toLowerCase(Locale.getDefault()).endsWith(".xlsx")) {
                        holder.icon.setImageResource(R.drawable.presentation_excel);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
                        holder.icon.setImageResource(R.drawable.presentation_text);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".doc") || docPath.toLowerCase(Locale.getDefault()).endsWith(".docx")) {
                        holder.icon.setImageResource(R.drawable.presentation_word);
                    } else {
                        holder.icon.setImageResource(R.drawable.presentation_web);
                    }

                }

                // The speaker block, with its bold label, appears only when speakers are
                // non-blank; otherwise all three views are hidden.
                if (mPresentations.get(position).getSpeaker() != null
                        && mPresentations.get(position).getSpeaker().trim()
                        .length() > 0) {
                    holder.speakerLayout.setVisibility(View.VISIBLE);
                    holder.spkrText.setVisibility(View.VISIBLE);
                    holder.speaker.setVisibility(View.VISIBLE);
                    holder.spkrText.setText(Html.fromHtml("<b>Speakers: </b>"));
                    holder.speaker.setText(Utils.convertHTMLTEXT(mPresentations
                            .get(position).getSpeaker()));
                } else {
                    holder.spkrText.setVisibility(View.GONE);
                    holder.speakerLayout.setVisibility(View.GONE);
                    holder.speaker.setVisibility(View.GONE);

                }

                if (mPresentations.get(position).getModerators() != null
                        && mPresentations.get(position).getModerators().trim()
                        .length() > 0) {
                    holder.moderatorLayout.setVisibility(View.VISIBLE);
                    holder.moderatorText.setVisibility(View.VISIBLE);
                    holder.moderator.setVisibility(View.VISIBLE);
                    holder.moderatorText.setText(Html
                            .fromHtml("<b>Moderators: </b>"));
                    holder.moderator
                            .setText(Utils.convertHTMLTEXT(mPresentations.get(
                                    position).getModerators()));
                } else {
                    holder.moderatorText.setVisibility(View.GONE);
                    holder.moderatorLayout.setVisibility(View.GONE);
                    holder.moderator.setVisibility(View.GONE);
                }

                // A count of 1 reads "1 View " and 3 reads "3 Views". Zero is INVISIBLE rather
                // than GONE, so the row keeps its layout spacing.
                if (mPresentations.get(position).getViewCount() > 0) {
                    if (mPresentations.get(position).getViewCount() > 1) {
                        holder.viewCount.setText(mPresentations.get(position).getViewCount() + " Views");
                    } else {
                        holder.viewCount.setText(mPresentations.get(position).getViewCount() + " View ");
                    }
                    holder.viewCount.setVisibility(View.VISIBLE);
                } else {
                    holder.viewCount.setText("0 Views");
                    holder.viewCount.setVisibility(View.INVISIBLE);
                }

                // Same singular, plural and zero rules as the view count.
                if (mPresentations.get(position).getLikeCount() > 0) {

                    if (mPresentations.get(position).getLikeCount() > 1) {
                        holder.likeCount.setText(mPresentations.get(position).getLikeCount() + " Likes");
                    } else {
                        holder.likeCount.setText(mPresentations.get(position).getLikeCount() + " Like ");
                    }
                    holder.likeCount.setVisibility(View.VISIBLE);
                } else {
                    holder.likeCount.setText("0 Likes");
                    holder.likeCount.setVisibility(View.INVISIBLE);
                }


                if (mPresentations.get(position).isLiked()) {
                    holder.likeIcon.setImageResource(R.drawable.people_like);
                } else {
                    holder.likeIcon.setImageResource(R.drawable.people_unlike);
                }
                // Tapping sends DELETE for a liked row and INSERT otherwise. When the call
                // completes the row position is remembered and the whole list is reloaded, so the
                // icon and count come from the server.
                holder.likeIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPresentations.get(position).isLiked()) {
                            action = "DELETE";
                        } else {
                            action = "INSERT";
                        }
                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            String eType = "SessionDocumentLike";
                            new InsertTrackViewerTask(PresentationsListActivity.this,
                                    mPresentations.get(position).getId(), eType, action, new AsyncDoneListener() {

                                @Override
                                public void onComplete(String strRes) {

                                    selectedPosition = position;
                                    callPresentations();
                                }
                            }).execute();
                        } else {
                            Utils.showNetworkOfFAlert(getApplicationContext());
                        }

                    }
                });

                // Tapping a row logs a view when online, without waiting for the result, then
                // opens the document. PDFs go through Utils.openPDFDocuments; other types are
                // handed to ReadDocument through its static fields, which are set before that
                // activity starts.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The header falls back to "Presentation" when the title is blank.
                        String headerTitle = "Presentation";
                        if (mPresentations.get(position).getTitle().trim().length() > 0) {

                            headerTitle = mPresentations.get(position).getTitle()
                                    .trim();
                        }

                        if (NetworkCheck
                                .CheckNetwork(getApplicationContext())) {
                            new InsertTrackViewerTask(null,
                                    mPresentations.get(position).getId().trim(),
                                    "SessionDocument", "Insert", new AsyncDoneListener() {

                                @Override
                                public void onComplete(String strRes) {
                                }
                            }).execute();
                        }
                        // Position and refresh flag are set before opening, so the return visit
                        // triggers onResume's single reload, even if the document never opened
                        // because the device was offline.
                        selectedPosition = position;
                        isAnotherActivityCalled = true;
                        if (mPresentations.get(position).getPath().trim().toLowerCase(Locale.getDefault())
                                .endsWith(".pdf")) {
                            Utils.openPDFDocuments(PresentationsListActivity.this,
                                    headerTitle, mPresentations.get(position)
                                            .getPath().trim(), true, true, true, mPresentations
                                            .get(position).getId().trim(), false);
                        } else {

                            ReadDocument.pdf = mPresentations.get(position)
                                    .getPath().trim();
                            ReadDocument.am_count = 4;
                            ReadDocument.headerString = headerTitle;
                            ReadDocument.presentationId = mPresentations.get(position)
                                    .getId().trim();
                            ReadDocument.presentationType = mPresentations.get(
                                    position).getType().trim();

                            if (NetworkCheck
                                    .CheckNetwork(getApplicationContext())) {
                                startActivity(new Intent(
                                        PresentationsListActivity.this,
                                        ReadDocument.class));
                            } else {
                                Utils.showToast(getApplicationContext(),
                                        R.string.networkmessage);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip repeated findViewById lookups.
         */
        class ViewHolder {
            TextView title, file, time, speaker, moderator, spkrText,
                    moderatorText;
            ImageView likeIcon, emailView,noteView, icon;
            LinearLayout speakerLayout, moderatorLayout;
            TextView likeCount, viewCount;

        }

    }

}
