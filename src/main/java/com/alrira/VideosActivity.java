/*
 * Shows a paged, searchable list of conference videos, or only the signed-in user's own videos
 * when cmgFrm is "MyVideos", and lets the user upload, like, open, comment on and delete them.
 * onCreate wires the views and either reuses the static mVideos list or calls loadVideos, which
 * starts GetVideosByPersonId or VideosTask. Both tasks fetch rows from a SOAP service on a
 * background thread and merge them into mVideos in onPostExecute, where VideosViewadapter is
 * created or notified. Paging and search state live in static fields shared by onScroll, the
 * search handlers and VideosTask, so each new search resets firstindex to 0 and lastindex to 15
 * before loading. Row taps start helper tasks for likes, views and deletion, and their callbacks
 * edit mVideos and notify the adapter.
 */
package com.alrira;

import android.annotation.SuppressLint;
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
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.asynctask.DeleteVideoByIdTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Videos_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener itself so the list can request the next page when its end comes into
 * view; the listener is attached only outside "MyVideos" mode.
 */
public class VideosActivity extends BaseActivity implements
		OnScrollListener {
	/**
	 * Static, so loaded rows outlive a single activity instance and onCreate can show them again
	 * without a network call when the list is non-empty. It is emptied by clearAllStaticValues, by
	 * a first-window VideosTask and by GetVideosByPersonId, and shrunk by a successful delete.
	 */
	public static ArrayList<Videos_BO> mVideos = new ArrayList<Videos_BO>();
	/**
	 * Kept static alongside mVideos. Code checks both this field and lv.getAdapter() before
	 * notifying, because a new activity instance has a fresh ListView with no adapter even when
	 * this field is still set.
	 */
	static VideosViewadapter viewadapter;
	private EditText adv;
	private ImageView search_close;
	private TextView title;
	private ListView lv;
	private LinearLayout loadingLayout;

	private String url;

	/**
	 * Search criteria sent with every VideosTask request. They persist across activity instances,
	 * and the advanced search dialog pre-fills from them. When all three are blank,
	 * VideosTask.onPostExecute treats an empty result as "no videos at all" rather than "no
	 * matches".
	 */
	static String userId, conferenceId, companyId, advPersonName = "",
			advCompanyName = "", advKeyword = "";
	/**
	 * Selects the mode: "MyVideos" for the user's own videos, "home" for the home-screen entry,
	 * anything else for the general list. It is read in onCreate, loadVideos, the adapter and
	 * onBackPressed; onBackPressed resets it to empty in the first two modes.
	 */
	public static String cmgFrm = "";
	/**
	 * Gate for onScroll paging. It is set false when a VideosTask starts and true only after one
	 * finishes without a timeout, so a second page request can't start while one is loading.
	 */
	private boolean scrollList = false;

	/**
	 * Service endpoints and SOAP method names. Each call's SOAP action is the namespace string
	 * followed by the method name, and each result element is the method name plus "Result".
	 */
	private static final String PEOPLESERVICE_URL = "https://mservices.conference.example/PeopleService.asmx?wsdl";
	private static final String METHOD_NAME2 = "GetVideosByPersonId";

	private static final String VIDEOSERVICE_URL = "https://mservices.conference.example/VideoService.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllVideos";
	private static final String METHOD_NAME1 = "UploadVideo";
	/**
	 * Paging window sent to the service as startIndex and endIndex. A new search uses 0 and 15,
	 * and each scroll page moves the window to lastindex + 1 through lastindex + 15 (0–15, then
	 * 16–30, then 31–45). check_propertyCount holds the totalCount from the last VideosTask
	 * response and decides whether more pages exist.
	 */
	static int check_propertyCount, firstindex = 0, lastindex = 15;
	/**
	 * Shared by every row's like button. Each click overwrites it, and the task receives the value
	 * set by that click.
	 */
	private String action = "INSERT";

	/**
	 * Builds the screen inside the menu drawer, sets the title and search controls by mode, then
	 * shows cached rows or loads the first page. All steps run in one try block, so a failure part
	 * way through leaves the later listeners unset and only prints the stack trace.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.profilesdisplay);
			new TrackDetails(this, "Videos");
			title = (TextView) findViewById(R.id.jujamatitle);
			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);
			ImageView advsearch = (ImageView) findViewById(R.id.search);
			lv = (ListView) findViewById(android.R.id.list);
			// A cache color hint of 0 (transparent) keeps the list background from being filled
			// with a solid color while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);

			// In "MyVideos" mode the scroll listener is not attached and the search icon is
			// hidden, so that list is never paged or filtered.
			if (cmgFrm.equals("MyVideos")) {
				title.setText("My Videos");
				advsearch.setVisibility(View.GONE);
			} else {
				lv.setOnScrollListener(this);
				((RelativeLayout) findViewById(R.id.searchlayout))
						.setVisibility(View.VISIBLE);
				if (cmgFrm.equals("home")) {
					// The home entry uses the tab's configured display name when one exists,
					// falling back to "Videos".
					if (Utils.getTabDPNameByTitle("Videos") != null)
						title.setText(Utils.getTabDPNameByTitle("Videos"));
					else
						title.setText("Videos");
				} else
					title.setText("Videos");
			}

			// A non-empty static list means the rows are cached. They are reused, and a new
			// adapter is attached if this ListView has none, instead of calling the service again.
			if (mVideos.size() > 0) {
				if (viewadapter != null && lv.getAdapter() != null) {
					viewadapter.notifyDataSetChanged();
				} else {
					viewadapter = new VideosViewadapter(this);
					lv.setAdapter(viewadapter);
				}
			} else
				loadVideos(true);
			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					boolean handled = false;
					// Accepts the search action, the plain Enter key (IME_NULL) and an actionId
					// equal to IME_FLAG_NO_ENTER_ACTION. Any other action leaves handled false, so
					// the system handles it.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_NULL
							|| actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
						// Starts a fresh keyword-only search. The window returns to the first
						// page, so VideosTask replaces the list instead of appending, and the
						// person and company criteria from any advanced search are dropped.
						firstindex = 0;
						lastindex = 15;
						advPersonName = "";
						advCompanyName = "";
						advKeyword = adv.getText().toString().trim();
						loadVideos(true);
						handled = true;
					}
					return handled;
				}
			});
			adv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// While the box holds non-blank text, the search drawable is removed and the
					// clear button is shown; blank text restores the drawable and hides the
					// button.
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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
					// Clearing the box reloads only if a keyword search was active. advKeyword
					// becomes empty because the box was just cleared, so the reload returns an
					// unfiltered first page.
					if (advKeyword.trim().length() > 0) {
						firstindex = 0;
						lastindex = 15;
						advPersonName = "";
						advCompanyName = "";
						advKeyword = adv.getText().toString().trim();
						loadVideos(true);
					}
				}
			});

			ImageView uploadvideoView = (ImageView) findViewById(R.id.uploadvideo);
			uploadvideoView.setBackgroundResource(R.drawable.header_video);

			// The upload icon is shown only when both the app-wide setting and the user's own
			// permission allow uploads.
			if (UservaluesModel.getLoginUserValues().getAppSettings()
					.isCanUploadVideo()
					&& UservaluesModel.getLoginUserValues().isCanUploadVideo())
				uploadvideoView.setVisibility(View.VISIBLE);
			else
				uploadvideoView.setVisibility(View.GONE);

			uploadvideoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPopupToUploadVideo();
				}
			});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			// Hidden when the screen was opened from home, since back already returns there.
			if (cmgFrm.equals("home"))
				homeButton.setVisibility(View.GONE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity((new Intent(getApplicationContext(),
							HomeScreen.class)));
				}
			});
			advsearch.setOnClickListener(new OnClickListener() {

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
	 * Nothing happens on state changes; paging is driven entirely by onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Loads the next page when the last row is visible, the loaded row count equals lastindex, the
	 * server's total exceeds lastindex and no load is running. For example, with 15 rows,
	 * lastindex 15 and totalCount 40, reaching the bottom sets firstindex to 16 and lastindex to
	 * 30 and appends the new rows without the modal dialog.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null) {
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
				if ((lastindex == totalItemCount)
						&& (Integer.valueOf(check_propertyCount) > lastindex)) {
					if (scrollList) {
						if (NetworkCheck
								.CheckNetwork(getApplicationContext())) {
							firstindex = lastindex + 1;
							lastindex = lastindex + 15;
							loadVideos(false);
						} else
							Utils.showToast(this, R.string.networkmessage);
					}
				}
			}
		}
	}

	/**
	 * Dispatches by mode after a connectivity check. showDialog only affects VideosTask: true
	 * shows the modal progress dialog, and false, used for paging, shows the footer loading row.
	 * With no network the method only shows a toast and leaves the list as it is.
	 */
	private void loadVideos(boolean showDialog) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			if (cmgFrm.equals("MyVideos"))
				new GetVideosByPersonId().execute();
			else
				new VideosTask(showDialog).execute();
		} else
			Utils.showToast(this, R.string.networkmessage);
	}

	/**
	 * Builds the upload dialog. Submit accepts any trimmed text that matches Patterns.WEB_URL,
	 * dismisses the dialog and starts UpdateYoutubeVideotask with the tags text, which may be
	 * empty.
	 */
	void showPopupToUploadVideo() {
		final Dialog dialog = new Dialog(VideosActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_uploadvideo);

		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Upload Video");
		View drawerIcon = dialog.findViewById(R.id.drawer_icon);
		drawerIcon.setVisibility(View.GONE);
		final EditText urlEdit = (EditText) dialog.findViewById(R.id.editText1);
		urlEdit.setHint("Enter a valid Youtube/Vimeo url.");
		urlEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		final EditText tagsEdit = (EditText) dialog.findViewById(R.id.editText2);
		tagsEdit.setHint("Enter video tags.");
		tagsEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		tagsEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		TextView helpTextView = (TextView) dialog.findViewById(R.id.help_text);
		// The help text is drawn three pixels smaller than the URL field's text; for example, 42
		// px becomes 39 px.
		helpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				urlEdit.getTextSize() - 3.0f);
		helpTextView.setText(Html.fromHtml(getResources().getString(
				R.string.help_upload_video_text)));

		View homeButton = dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		View cancelButton = dialog.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tagsEdit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		View submitButton = dialog.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tagsEdit.getWindowToken(), 0);
				String url = urlEdit.getText().toString().trim();
				String tags = tagsEdit.getText().toString().trim();

				// Text that is not a valid URL keeps the dialog open and shows a toast, so the
				// user can correct it.
				if ((url != null && url.length() > 0)
						&& (Patterns.WEB_URL.matcher(url).matches())) {
					dialog.dismiss();
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new UpdateYoutubeVideotask(url, tags).execute();
					} else
						Utils.showToast(VideosActivity.this, R.string.networkmessage);
				} else
					Utils.showToast(VideosActivity.this,
							"Enter a valid Youtube/Vimeo url");

			}
		});
		// Layout params are copied from the dialog window and applied after show(), so the shown
		// dialog spans the screen width and wraps its height.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/* Validating YoutubeUrls */
	public boolean validateYoutubeUrl(String url) {
		// Matches when the text contains one of the listed path markers (youtu.be/, v/, /u/w/,
		// embed/ or watch?) followed by an optional v= and an id. Because the pattern begins and
		// ends with .* and matches() must cover the whole string, any surrounding text is allowed.
		final String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();

	}

	/* Validating Vimeo Urls */
	public boolean isvimeoURLvalidated(String url) {
		Pattern pattern = Pattern.compile(
				"((http://|https://){0,1}vimeo.com/(m/){0,1}){0,1}(\\d+)[^0-9]*",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}

	/**
	 * Resets the quick-search box, the paging window and all three criteria, then reloads the
	 * first unfiltered page. The advanced search dialog's cancel button uses it.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		advPersonName = "";
		advCompanyName = "";
		advKeyword = "";
		loadVideos(true);
	}

	/**
	 * Opens a full-screen advanced search built on the people search layout. Its fields are
	 * pre-filled from the current criteria, and the participation-type and tag controls are hidden
	 * on this screen.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		company.setText(advCompanyName);
		keyword.setText(advKeyword);
		name.setText(advPersonName);

		TextView partype = (TextView) dialog.findViewById(R.id.partype);
		Spinner participationtype = (Spinner) dialog
				.findViewById(R.id.participationtype);
		partype.setVisibility(View.GONE);
		participationtype.setVisibility(View.GONE);

		TextView tags = (TextView) dialog.findViewById(R.id.tags);
		Spinner tagspinner = (Spinner) dialog.findViewById(R.id.tagspinner);
		tags.setVisibility(View.GONE);
		tagspinner.setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.textname)).setText("Person Name:");
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				// Cancel here does more than close the dialog: it also drops every criterion and
				// reloads the unfiltered list.
				clearSearchCriteria();
			}
		});
		// Search first clears the quick-search box, because the criteria now come only from the
		// dialog's three fields. Blank fields are sent as empty strings, and the window resets so
		// the results replace the list.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);

				firstindex = 0;
				lastindex = 15;
				advPersonName = name.getText().toString().trim();
				advCompanyName = company.getText().toString().trim();
				advKeyword = keyword.getText().toString().trim();

				dialog.dismiss();

				loadVideos(true);
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Returns to the screen that matches cmgFrm and clears cmgFrm for the "MyVideos" and "home"
	 * modes; the general mode goes to Profiles. finish() removes this activity in every case,
	 * while the static list stays cached.
	 */
	@Override
	public void onBackPressed() {
		if (cmgFrm.equals("MyVideos")) {
			cmgFrm = "";
			startActivity(new Intent(getApplicationContext(), MyAccount.class));
		} else if (cmgFrm.equals("home")) {
			cmgFrm = "";
			startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else
			startActivity(new Intent(getApplicationContext(), Profiles.class));
		finish();
	}

	/**
	 * Loads one page of the general video list using the current criteria and window. pageVideos
	 * is built in the background and merged into mVideos on the UI thread. The merge replaces the
	 * list when the window is the first one (0–15) and appends otherwise.
	 */
	private class VideosTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private int propertycount = 0;
		private boolean timeOut = false;
		private boolean showDialog;
		private boolean clearList = false;
		private ArrayList<Videos_BO> pageVideos;

		VideosTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			// Paging loads (showDialog false) show the footer row instead of a blocking dialog, so
			// the list stays usable while the next page arrives.
			if (showDialog) {
				dlg = new ProgressDialog(VideosActivity.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else
				loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Makes up to four attempts. Each SocketException triggers one more attempt. A
			// SocketTimeoutException, which is not a SocketException, stops retrying and sets
			// timeOut. Any other exception, including a fourth SocketException, is printed and
			// leaves timeOut false. timeOut is cleared before each attempt, so only the last
			// attempt decides it.
			try {
				timeOut = false;
				getVideos();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getVideos();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getVideos();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getVideos();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Calls GetAllVideos with the user and conference ids plus the criteria and window, all
		 * read from static fields at call time. When totalCount is 0 the result body is not read;
		 * otherwise property 1 of the result is the diffgram, whose NewDataSet children are the
		 * rows.
		 */
		void getVideos() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME);
			request.addProperty("personId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personName", advPersonName);
			request.addProperty("companyName", advCompanyName);
			request.addProperty("keyword", advKeyword);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request in the form that .NET ASMX services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(VIDEOSERVICE_URL);

			ht.call("http://tempuri.org/" + METHOD_NAME, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Computed after the call returns, from the static window at that moment.
			clearList = (firstindex == 0 && lastindex == 15);
			pageVideos = new ArrayList<Videos_BO>();
			Videos_BO video;
			// totalCount feeds onScroll's check for more pages. If reading it throws, pageVideos
			// is already an empty list, so onPostExecute still applies clearList to mVideos.
			SoapPrimitive count = (SoapPrimitive) response.getProperty("totalCount");
			check_propertyCount = Integer.valueOf(count.toString());

			SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME
					+ "Result");
			if (check_propertyCount != 0) {
				SoapObject diffgram = (SoapObject) returnObj.getProperty(1);
				SoapObject returnSoapObj = (SoapObject) diffgram
						.getProperty("NewDataSet");
				propertycount = returnSoapObj.getPropertyCount();
				if (propertycount != 0) {
					for (int i = 0; i < returnSoapObj.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) returnSoapObj
								.getProperty(i);
						video = new Videos_BO();
						// getPrimitivePropertySafelyAsString returns an empty string for an absent
						// field, and the blank checks below depend on that.
						video.setVideoTitle(persondetails
								.getPrimitivePropertySafelyAsString("Title"));
						video.setPersonName(persondetails
								.getPrimitivePropertySafelyAsString("PersonName"));
						video.setCompanyName(persondetails
								.getPrimitivePropertySafelyAsString("CompanyName"));
						video.setCompanyId(persondetails
								.getPrimitivePropertySafelyAsString("PKCompanyId"));
						video.setVideoPath(persondetails
								.getPrimitivePropertySafelyAsString("VideoPath"));
						video.setVideoId(persondetails
								.getPrimitivePropertySafelyAsString("PKVideoId"));
						video.setPersonId(persondetails
								.getPrimitivePropertySafelyAsString("FkPersonId"));
						video.setYoutubeId(persondetails
								.getPrimitivePropertySafelyAsString("YouVideoId"));
						video.setIsYoutubeVideo(persondetails
								.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
						video.setViewsCount(persondetails
								.getPrimitivePropertySafelyAsString("ViewsCount"));
						String thumbnail = persondetails
								.getPrimitivePropertySafelyAsString("ThumbnailImage");
						// A thumbnail URL that contains "default" but neither "mqdefault" nor
						// "hqdefault" has every "default" replaced with "mqdefault"; for example,
						// ".../default.jpg" becomes ".../mqdefault.jpg". Blank values stay blank
						// and show the placeholder in the adapter.
						if (thumbnail.trim().length() > 0) {
							if (thumbnail.contains("default")) {
								if (!thumbnail.contains("mqdefault") && !thumbnail.contains("hqdefault"))
									thumbnail = thumbnail
											.replace("default", "mqdefault");
							}
						}
						video.setThumbnailImage(thumbnail);
						video.setDate(persondetails
								.getPrimitivePropertySafelyAsString("Date"));
						video.setDuration(persondetails
								.getPrimitivePropertySafelyAsString("Duration"));
						video.setDescription(persondetails
								.getPrimitivePropertySafelyAsString("Description"));
						String isLike = persondetails
								.getPrimitivePropertySafelyAsString("IsVideoLike");
						// Any positive number marks the video as liked, for example "1" or "2";
						// blank or "0" means not liked. A non-numeric value throws and ends the
						// loop, and rows already in pageVideos are still merged.
						if (isLike.trim().length() > 0
								&& (Integer.parseInt(isLike) > 0))
							video.setLiked(true);
						else
							video.setLiked(false);

						String likes = persondetails
								.getPrimitivePropertySafelyAsString("LikesCount");
						// Blank counts default to 0. The same rule applies to PKStatusID and
						// CommentCount below.
						if (likes.trim().length() > 0)
							video.setLikeCount(Integer.parseInt(likes));
						else
							video.setLikeCount(0);
						// A positive PKStatusID turns on the row's comment controls in the adapter
						// and lets callComments open the comments screen.
						if (persondetails
								.getPrimitivePropertySafelyAsString("PKStatusID")
								.trim().length() > 0)
							video.setpKStatusID(Integer
									.parseInt(persondetails
											.getPrimitivePropertySafelyAsString(
													"PKStatusID").trim()));
						else
							video.setpKStatusID(0);
						if (persondetails
								.getPrimitivePropertySafelyAsString("CommentCount")
								.trim().length() > 0)
							video.setCommentCount(Integer.parseInt(persondetails
									.getPrimitivePropertySafelyAsString(
											"CommentCount").trim()));
						else
							video.setCommentCount(0);

						// The like button combines VideoType with "Like" to form the entity type
						// it sends.
						video.setVideoType(persondetails
								.getPrimitivePropertySafelyAsString("VideoType"));

						pageVideos.add(video);
					}
				}
			} else
				propertycount = 0;
		}

		/**
		 * Hides whichever progress indicator onPreExecute showed, merges pageVideos, then updates
		 * the list or the empty-state text. On a timeout the rows are still merged but the display
		 * isn't refreshed and scrollList stays false, so scrolling won't request more pages until
		 * another load finishes.
		 */
		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (showDialog) {
					if (dlg != null && dlg.isShowing())
						dlg.dismiss();
				} else
					loadingLayout.setVisibility(View.GONE);
				// pageVideos is null only when the call failed before the response was read; the
				// list is then left untouched.
				if (pageVideos != null) {
					if (clearList)
						mVideos.clear();
					mVideos.addAll(pageVideos);
				}
				if (timeOut)
					Utils.showToast(VideosActivity.this, R.string.networkSlowMessage);
				else {
					adv.setVisibility(View.VISIBLE);
					if (mVideos.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						if (viewadapter != null && lv.getAdapter() != null) {
							viewadapter.notifyDataSetChanged();
						} else {
							viewadapter = new VideosViewadapter(
									VideosActivity.this);
							lv.setAdapter(viewadapter);
						}

					} else {
						findViewById(R.id.nodataLayout).setVisibility(
								View.VISIBLE);
						// When criteria are set, an empty result is reported as no matches. When
						// none are set there are no videos at all, so the search box is hidden as
						// well.
						if (advCompanyName.trim().length() > 0
								|| advKeyword.trim().length() > 0
								|| advPersonName.trim().length() > 0) {
							((TextView) findViewById(R.id.nodataTextView))
									.setText("No videos found.");
						} else {
							adv.setVisibility(View.GONE);
							((TextView) findViewById(R.id.nodataTextView))
									.setText(getString(R.string.alert_init_no_videos));
						}
					}
					// Re-enables paging only after a load that did not time out.
					scrollList = true;
				}

			} catch (Exception e) {
				// A failure while updating the screen only shows a toast; scrollList keeps its
				// previous value.
				Utils.showToast(VideosActivity.this, "Error in retrieving.");
			}

		}
	}

	/**
	 * Loads all of the signed-in user's videos in one request, with no paging or criteria, and
	 * replaces mVideos with them.
	 */
	private class GetVideosByPersonId extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private ArrayList<Videos_BO> myVideos;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(VideosActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Uses the same four-attempt retry on SocketException as VideosTask, but timeouts and
			// other failures are only printed, so no slow-network message is shown.
			try {
				getVideosByPersonId();
			} catch (SocketException e) {
				try {
					getVideosByPersonId();
				} catch (SocketException e1) {
					try {
						getVideosByPersonId();
					} catch (SocketException e2) {
						try {
							getVideosByPersonId();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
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
		 * Calls GetVideosByPersonId on the people service. Unlike VideosTask there is no
		 * totalCount: the row count is simply the number of NewDataSet children under property 1
		 * of the result.
		 */
		void getVideosByPersonId() throws Exception {

			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME2);
			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId",
					UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(PEOPLESERVICE_URL);
			ht.call("http://tempuri.org/" + METHOD_NAME2, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME2
					+ "Result");
			Videos_BO video;
			myVideos = new ArrayList<Videos_BO>();
			SoapObject diffgram = (SoapObject) returnObj.getProperty(1);
			SoapObject returnSoapObj = (SoapObject) diffgram
					.getProperty("NewDataSet");
			int propertycount = returnSoapObj.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < returnSoapObj.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnSoapObj
							.getProperty(i);
					video = new Videos_BO();
					video.setVideoId(persondetails
							.getPrimitivePropertySafelyAsString("PKVideoId"));
					video.setVideoTitle(persondetails
							.getPrimitivePropertySafelyAsString("Title"));
					video.setVideoPath(persondetails
							.getPrimitivePropertySafelyAsString("VideoPath"));
					String thumbnail = persondetails
							.getPrimitivePropertySafelyAsString("ThumbnailImage");
					if (thumbnail.trim().length() > 0) {
						if (thumbnail.contains("default")) {
							if (!thumbnail.contains("mqdefault") && !thumbnail.contains("hqdefault"))
								thumbnail = thumbnail.replace("default",
										"mqdefault");
						}
					}
					video.setThumbnailImage(thumbnail);
					video.setDuration(persondetails
							.getPrimitivePropertySafelyAsString("Duration"));
					// Blank ViewsCount and IsYouTubeVideo values become "0" and "false", so the
					// adapter's string checks always have a value.
					if (persondetails.getPrimitivePropertySafelyAsString(
							"ViewsCount").trim().length() > 0)
						video.setViewsCount(persondetails
								.getPrimitivePropertySafelyAsString("ViewsCount"));
					else
						video.setViewsCount("0");
					if (persondetails.getPrimitivePropertySafelyAsString(
							"IsYouTubeVideo").trim().length() > 0)
						video.setIsYoutubeVideo(persondetails
								.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
					else
						video.setIsYoutubeVideo("false");
					video.setYoutubeId(persondetails
							.getPrimitivePropertySafelyAsString("YouVideoId"));
					// The date here comes from PostedDate rather than Date.
					video.setDate(persondetails
							.getPrimitivePropertySafelyAsString("PostedDate"));
					if (persondetails.getPrimitivePropertySafelyAsString(
							"VideoLikesCount").trim().length() > 0)
						video.setLikeCount(Integer.parseInt(persondetails
								.getPrimitivePropertySafelyAsString("VideoLikesCount")));
					else
						video.setLikeCount(0);
					// Only the exact value "1" counts as liked here, unlike the positive-number
					// test in VideosTask.
					if (persondetails.getPrimitivePropertySafelyAsString(
							"IsVideoLike").trim().equals("1"))
						video.setLiked(true);
					else
						video.setLiked(false);
					if (persondetails
							.getPrimitivePropertySafelyAsString("PKStatusID")
							.trim().length() > 0)
						video.setpKStatusID(Integer
								.parseInt(persondetails
										.getPrimitivePropertySafelyAsString("PKStatusID")
										.trim()));
					else
						video.setpKStatusID(0);

					if (persondetails
							.getPrimitivePropertySafelyAsString("CommentCount")
							.trim().length() > 0)
						video.setCommentCount(Integer
								.parseInt(persondetails
										.getPrimitivePropertySafelyAsString("CommentCount")
										.trim()));
					else
						video.setCommentCount(0);

					// Every row is stamped with the signed-in user's id, so the adapter shows the
					// delete controls on each of them.
					video.setPersonId(UservaluesModel.getLoginUserValues().getUserId());
					video.setCompanyName(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));
					video.setPersonName(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					video.setDescription(persondetails
							.getPrimitivePropertySafelyAsString("Description"));
					myVideos.add(video);
				}
			}
		}

		/**
		 * Replaces mVideos wholesale, then shows the rows or an empty state. The empty state
		 * includes a tip that names the feed tab by its display name in lower case; for example, a
		 * tab shown as "Social Feed" yields "...to the social feed."
		 */
		@Override
		protected void onPostExecute(Void b) {
			// The dialog is dismissed outside the try block, so it closes even when the screen
			// update fails.
			dlg.dismiss();
			try {
				if (myVideos != null) {
					mVideos.clear();
					mVideos.addAll(myVideos);
				}
				if (mVideos.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					if (viewadapter != null && lv.getAdapter() != null) {
						viewadapter.notifyDataSetChanged();
					} else {
						viewadapter = new VideosViewadapter(VideosActivity.this);
						lv.setAdapter(viewadapter);
					}
				} else {
					findViewById(R.id.nodataLayout)
							.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.nodataTextView))
							.setText(getResources().getString(
									R.string.nodata_text_myvideos));
					if (Utils.getTabDPNameByTitle("Social Feed") != null)
						((TextView) findViewById(R.id.tipTextView))
								.setText("Upload videos by tapping the camera icon or adding them to the "
										+ Utils.getTabDPNameByTitle(
												"Social Feed").toLowerCase(
												Locale.getDefault()) + ".");
					else
						((TextView) findViewById(R.id.tipTextView))
								.setText("Upload videos by tapping the camera icon or adding them to the social feed.");
					findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Utils.showToast(VideosActivity.this, "Error in retrieving.");
			}

		}
	}

	/**
	 * Submits a video URL and tags for the signed-in user, shows the server's reply as a toast,
	 * then reloads the first page.
	 */
	private class UpdateYoutubeVideotask extends AsyncTask<Void, Void, String> {
		ProgressDialog dlg;
		/**
		 * res starts empty, so an upload that never gets a response returns an empty string and
		 * onPostExecute shows the generic error.
		 */
		String res = "", url, tags;

		UpdateYoutubeVideotask(String url, String tags) {
			this.url = url;
			this.tags = tags;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(VideosActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Makes up to four attempts on SocketException, as the load tasks do; each attempt
			// resubmits the same URL and tags.
			try {
				uploadVideo();
			} catch (SocketException e) {
				try {
					uploadVideo();
				} catch (SocketException e1) {
					try {
						uploadVideo();
					} catch (SocketException e2) {
						try {
							uploadVideo();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		void uploadVideo() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					METHOD_NAME1);
			request.addProperty("Url", url);
			request.addProperty("hashTags", tags);
			// showToCompany is always sent as false from this screen.
			request.addProperty("showToCompany", false);
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
					.getUserId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					VIDEOSERVICE_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME1,
					envelope);
			// getResponse() returns the single result value, and its text is what the toast
			// displays.
			Object response = envelope.getResponse();
			res = response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dlg.dismiss();
				// Records an upload event whether or not the server reported success.
				new TrackDetails(VideosActivity.this, "VideoUpload");
				if (result != null && result.trim().length() > 0)
					Utils.showToast(VideosActivity.this, result);
				else
					Utils.showToast(VideosActivity.this, "Error in uploading.");
				// Resets only the paging window, not the search criteria, so the reload keeps any
				// active filter. In "MyVideos" mode loadVideos fetches the user's own list
				// instead.
				firstindex = 0;
				lastindex = 15;
				loadVideos(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Draws mVideos directly by position. getCount reads the static list, so every change to that
	 * list must be followed by notifyDataSetChanged.
	 */
	class VideosViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public VideosViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mVideos.size();
		}

		/**
		 * Returns the position itself rather than the video; rows read mVideos by position
		 * instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			TextView date;
			TextView viewcount;
			TextView videoduration;
			TextView likeCount;
			TextView commentcount;
			ImageView thumbnail;
			ImageView icon, likeIcon, commentIcon;
			TextView deleteText;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so each row starts from
			// the layout defaults. holder is reassigned each time, and only the row's tag keeps a
			// reference to it.
			View view = mInflater.inflate(R.layout.newvideorow_latest, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view.findViewById(R.id.viewednameandstate);
			holder.type = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.listicon);
			holder.thumbnail = (ImageView) view.findViewById(R.id.viewedimage);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.viewcount = (TextView) view.findViewById(R.id.viewcount);
			holder.videoduration = (TextView) view
					.findViewById(R.id.videoduration);
			holder.likeIcon = (ImageView) view.findViewById(R.id.likeView);
			holder.likeCount = (TextView) view.findViewById(R.id.likeCount);
			holder.commentIcon = (ImageView) view
					.findViewById(R.id.commentIcon);
			holder.commentcount = (TextView) view
					.findViewById(R.id.commentCount);
			holder.deleteText = (TextView) view.findViewById(R.id.deleteText);

			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTextColor(getResources().getColor(R.color.black));
			holder.type.setTextColor(getResources().getColor(R.color.slate));
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.type.setTypeface(StaticData.typeface_regular);
			holder.viewcount.setTypeface(StaticData.typeface_regular);
			holder.date.setTypeface(StaticData.typeface_regular);
			holder.videoduration.setTypeface(StaticData.typeface_regular);
			holder.likeCount.setTypeface(StaticData.typeface_regular);

			holder.type.setVisibility(View.GONE);

			view.setTag(holder);

			holder.text.setText(mVideos.get(position).getVideoTitle());

			// The poster line is hidden for the user's own list. Elsewhere it reads "Name
			// (Company)", or just the name when the company is blank.
			if (cmgFrm.equals("MyVideos")) {
				holder.number.setVisibility(View.GONE);
			} else {
				if (mVideos.get(position).getCompanyName().trim().length() > 0)
					holder.number.setText(mVideos.get(position).getPersonName()
							+ " ("
							+ mVideos.get(position).getCompanyName() + ")");
				else
					holder.number.setText(mVideos.get(position).getPersonName());
			}
			holder.date.setText(mVideos.get(position).getDate());
			// When views are blank or "0", the text view is INVISIBLE, so its space is kept. "1"
			// reads "1 view ", and any other value reads "N views", for example "12 views".
			if ((mVideos.get(position).getViewsCount().trim().length() > 0)
					&& !(mVideos.get(position).getViewsCount().trim()
							.equals("0"))) {
				if (mVideos.get(position).getViewsCount().trim()
						.equalsIgnoreCase("1"))
					holder.viewcount.setText(mVideos.get(position)
							.getViewsCount().trim() + " view ");
				else
					holder.viewcount.setText(mVideos.get(position)
							.getViewsCount().trim() + " views");
				holder.viewcount.setVisibility(View.VISIBLE);
			} else {
				holder.viewcount.setText("0 views");
				holder.viewcount.setVisibility(View.INVISIBLE);
			}
			// The comment count and icon appear only for videos with a positive status id, and the
			// delete text and icon then get double left padding; otherwise the comment controls
			// are GONE and the padding is zero.
			if (mVideos.get(position).getpKStatusID() > 0) {
				if (mVideos.get(position).getCommentCount() > 0) {
					// Singular for exactly one comment and plural above that; zero keeps the view
					// INVISIBLE.
					if (mVideos.get(position).getCommentCount() > 1)
						holder.commentcount.setText(mVideos.get(position)
								.getCommentCount() + " Comments");
					else
						holder.commentcount.setText(mVideos.get(position)
								.getCommentCount() + " Comment ");
					holder.commentcount.setVisibility(View.VISIBLE);
				} else {
					holder.commentcount.setText("0 Comments");
					holder.commentcount.setVisibility(View.INVISIBLE);
				}
				holder.commentIcon.setVisibility(View.VISIBLE);
				holder.deleteText.setPadding(getResources()
						.getDimensionPixelSize(R.dimen.padding_double), 0, 0, 0);
				holder.icon.setPadding(getResources().getDimensionPixelSize(
						R.dimen.padding_double), 0, 0, 0);
			} else {
				holder.commentcount.setVisibility(View.GONE);
				holder.commentIcon.setVisibility(View.GONE);
				holder.deleteText.setPadding(0, 0, 0, 0);
				holder.icon.setPadding(0, 0, 0, 0);
			}
			// Delete controls appear only on the signed-in user's own videos; callDeleteVideo
			// checks the same condition again.
			if (mVideos
					.get(position)
					.getPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.deleteText.setVisibility(View.GONE);
			}
			if (mVideos.get(position).getDuration().trim().length() > 0) {
				holder.videoduration
						.setText(mVideos.get(position).getDuration());
				holder.videoduration.setVisibility(View.VISIBLE);
			} else
				holder.videoduration.setVisibility(View.GONE);
			// Picasso loads the thumbnail asynchronously and uses the empty-video image both while
			// loading and on error.
			if (mVideos.get(position).getThumbnailImage().trim().length() > 0)
				Picasso.with(VideosActivity.this)
						.load(mVideos.get(position).getThumbnailImage())
						.placeholder(R.drawable.video_empty)
						.error(R.drawable.video_empty).into(holder.thumbnail);
			else
				holder.thumbnail.setImageResource(R.drawable.video_empty);

			try {
				// The view count and view icon get empty click listeners, so taps on them are
				// consumed and don't reach the row's listener.
				holder.viewcount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				view.findViewById(R.id.viewIcon).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});

				// Outside "MyVideos" mode, tapping the poster line sets PeopleDescription's static
				// fields for the person and starts GetPersonDetailsTask.
				holder.number.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!cmgFrm.equals("MyVideos")) {
							PeopleDescription.removePros = false;
							PeopleDescription.fknameid = mVideos.get(position)
									.getPersonId();
							if (NetworkCheck.CheckNetwork(getApplicationContext()))
								new GetPersonDetailsTask(VideosActivity.this,
										mVideos.get(position).getPersonId(),
										mVideos.get(position).getCompanyId(), 17)
										.execute();
							else
								Utils.showToast(getApplicationContext(),
										R.string.networkmessage);
						}
					}
				});
				// Outside "MyVideos" mode, opens the row's company details after clearing
				// Companies.isExhibitors.
				holder.type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!cmgFrm.equals("MyVideos")) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								Companies.isExhibitors = false;
								new GetCompanyDetailsByIdTask(
										VideosActivity.this, mVideos.get(position)
												.getCompanyId(), false, 8)
										.execute();
							} else
								Utils.showToast(getApplicationContext(),
										R.string.networkmessage);
						}
					}
				});
				holder.deleteText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callDeleteVideo(position);
					}
				});
				holder.icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callDeleteVideo(position);
					}
				});
				if (mVideos.get(position).getLikeCount() > 0) {
					if (mVideos.get(position).getLikeCount() > 1)
						holder.likeCount.setText(mVideos.get(position)
								.getLikeCount() + " Likes");
					else
						holder.likeCount.setText(mVideos.get(position)
								.getLikeCount() + " Like ");
					holder.likeCount.setVisibility(View.VISIBLE);
				} else {
					holder.likeCount.setText("0 Likes");
					holder.likeCount.setVisibility(View.INVISIBLE);
				}
				if (mVideos.get(position).isLiked())
					holder.likeIcon.setImageResource(R.drawable.people_like);
				else
					holder.likeIcon.setImageResource(R.drawable.people_unlike);

				holder.likeCount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				holder.likeIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// onComplete uses the action captured at click time, not the activity
						// field action when the task finishes.
						if (mVideos.get(position).isLiked())
							action = "DELETE";
						else
							action = "INSERT";
						final String likeAction = action;
						// The entity type is the row's VideoType plus "Like" when VideoType is
						// non-blank, and "VideoLike" otherwise.
						String entityType = "VideoLike";
						if (mVideos.get(position).getVideoType() != null
								&& mVideos.get(position).getVideoType().trim()
										.length() > 0)
							entityType = mVideos.get(position).getVideoType()
									+ "Like";
						if (NetworkCheck
								.CheckNetwork(getApplicationContext()))
							new InsertTrackViewerTask(
									VideosActivity.this,
									mVideos.get(position).getVideoId(),
									entityType, action, new AsyncDoneListener() {
										@Override
										public void onComplete(String strRes) {
											// The callback flips the local state and changes the
											// count by one whatever strRes holds. For example, a
											// liked row with 3 likes becomes unliked with 2, and
											// getView then redraws it from mVideos.
											if (likeAction.equals("INSERT")) {
												mVideos.get(position).setLiked(
														true);
												mVideos.get(position).setLikeCount(
														mVideos.get(position)
																.getLikeCount() + 1);

											} else {
												mVideos.get(position).setLiked(
														false);
												mVideos.get(position).setLikeCount(
														mVideos.get(position)
																.getLikeCount() - 1);
											}
											viewadapter.notifyDataSetChanged();
										}
									}).execute();
						else
							Utils.showNetworkOfFAlert(getApplicationContext());
					}
				});

				holder.commentcount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callComments(position);
					}
				});
				holder.commentIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callComments(position);
					}
				});
				// Requires a non-blank YoutubeId. A view is recorded in the background while the
				// player starts at once, so playback doesn't wait for the count update.
				holder.thumbnail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							if (mVideos.get(position).getYoutubeId().trim()
									.length() > 0) {
								new InsertTrackViewerTask(null,
										mVideos.get(position).getVideoId(),
										"Video", "Insert",
										new AsyncDoneListener() {
											@Override
											public void onComplete(String strRes) {
												// The views count is incremented as a string: "7"
												// becomes "8", and blank or "0" becomes "1".
												if (mVideos.get(position)
														.getViewsCount().trim()
														.length() > 0
														&& !(mVideos
																.get(position)
																.getViewsCount()
																.trim()
																.equalsIgnoreCase("0")))
													mVideos.get(position)
															.setViewsCount(
																	String.valueOf(Integer
																			.parseInt(mVideos
																					.get(position)
																					.getViewsCount()
																					.trim()) + 1));
												else
													mVideos.get(position)
															.setViewsCount("1");
												viewadapter
														.notifyDataSetChanged();
											}
										}).execute();

								// Only the text "true", in any case, marks the video as a YouTube
								// video for the player.
								boolean isYoutubeVideo = mVideos.get(position)
										.getIsYoutubeVideo().trim()
										.equalsIgnoreCase("true") ? true : false;
								new LaunchVideoPlayer(VideosActivity.this)
										.launchPlayer(mVideos.get(position)
												.getYoutubeId().trim(),
												mVideos.get(position)
														.getVideoId().trim(),
												mVideos.get(position)
														.getVideoTitle().trim(),
												isYoutubeVideo, true, false);
							} else
								Utils.showAlertDialog(
										VideosActivity.this,
										getString(R.string.video_link_not_found));
						} else
							Utils.showNetworkOfFAlert(VideosActivity.this);
					}
				});
				// Tapping elsewhere on the row records a view the same way, but passes the whole
				// video object to the player with the "Videos" source.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							if (mVideos.get(position).getYoutubeId().trim()
									.length() > 0) {
								new InsertTrackViewerTask(null,
										mVideos.get(position).getVideoId(),
										"Video", "Insert",
										new AsyncDoneListener() {
											@Override
											public void onComplete(String strRes) {
												if (mVideos.get(position)
														.getViewsCount().trim()
														.length() > 0
														&& !(mVideos
																.get(position)
																.getViewsCount()
																.trim()
																.equalsIgnoreCase("0")))
													mVideos.get(position)
															.setViewsCount(
																	String.valueOf(Integer
																			.parseInt(mVideos
																					.get(position)
																					.getViewsCount()
																					.trim()) + 1));
												else
													mVideos.get(position)
															.setViewsCount("1");
												viewadapter
														.notifyDataSetChanged();
											}
										}).execute();
								new LaunchVideoPlayer(VideosActivity.this)
										.launchPlayer(mVideos.get(position),
												"Videos", false);
							} else
								Utils.showAlertDialog(
										VideosActivity.this,
										getString(R.string.video_link_not_found));
						} else
							Utils.showToast(VideosActivity.this,
									R.string.networkmessage);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Asks for confirmation, then calls DeleteVideoByIdTask. Any non-null reply is shown as a
		 * toast, and the row is removed only if the reply contains "success" in any case. position
		 * is the value captured when the row was drawn.
		 */
		void callDeleteVideo(final int position) {
			if (mVideos
					.get(position)
					.getPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						VideosActivity.this);
				builder.setMessage("Are you sure you want to delete this video?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								if (NetworkCheck
										.CheckNetwork(getApplicationContext()))
									new DeleteVideoByIdTask(VideosActivity.this,
											mVideos.get(position).getVideoId(),
											new AsyncDoneListener() {
												@Override
												public void onComplete(
														String strRes) {
													if (strRes != null) {
														Utils.showToast(
																VideosActivity.this,
																strRes);
														if (strRes
																.toLowerCase()
																.contains(
																		"success")) {
															// Removal shifts later rows up one position;
															// notifyDataSetChanged rebinds them, so their
															// listeners capture the new positions.
															mVideos.remove(position);
															// When the last row is deleted, the empty-state
															// layout is also shown.
															viewadapter
																	.notifyDataSetChanged();
															if (mVideos.size() == 0)
																findViewById(
																		R.id.nodataLayout)
																		.setVisibility(
																				View.VISIBLE);
														}

													}
												}
											}).execute();
								else
									Utils.showToast(VideosActivity.this,
											R.string.networkmessage);
							}

						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Fonts are overridden after show(), once the dialog's content view exists.
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			}
		}

		/**
		 * Passes the row to CommentsActivity through its static fields, including
		 * listClickedPosition, before starting it. Rows without a positive status id do nothing.
		 */
		void callComments(final int position) {
			if (mVideos.get(position).getpKStatusID() > 0) {
				CommentsActivity.status_Id = String.valueOf(mVideos
						.get(position).getpKStatusID());
				CommentsActivity.userId = mVideos.get(position).getPersonId();
				CommentsActivity.video = mVideos.get(position);
				CommentsActivity.document = null;
				CommentsActivity.cmgFrom = "videos";
				CommentsActivity.listClickedPosition = position;
				startActivity(new Intent(VideosActivity.this,CommentsActivity.class));
			}

		}
	}

	/**
	 * Resets the shared list, paging window, total count and search criteria and drops the
	 * adapter, so the next onCreate finds an empty list and loads the first page. cmgFrm is not
	 * changed here.
	 */
	public static void clearAllStaticValues() {
		mVideos.clear();
		firstindex = 0;
		lastindex = 15;
		check_propertyCount = 0;
		advPersonName = "";
		advCompanyName = "";
		advKeyword = "";
		viewadapter = null;
	}
}
