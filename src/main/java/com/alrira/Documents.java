/*
 * Shows a paged, searchable list of documents for the user's conference, fetched from a SOAP
 * service, and lets the user open, like, comment on, delete and upload them. GetAllDocumentsTask
 * sends the current search terms and the firstindex/lastindex window, then either appends rows to
 * the static mDocuments or replaces them, and Viewadapter renders that list. The list, paging
 * window, total count, adapter and search terms are all static, so they outlive one activity
 * instance and onCreate reuses them; clearAllValues and the navigation handlers reset them.
 * Scrolling to the end of the loaded rows requests the next page of 15. Searches, uploads and
 * cancelling the advanced search restart from the first page.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.DeleteDocumentByIdTask;
import com.alrira.asynctask.DocumentGetterAsyncTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Documents_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.dialog.UploadDocumentDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.DocumentGetterAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")
public class Documents extends BaseActivity implements OnScrollListener {

	/**
	 * List view that shows mDocuments through Viewadapter; this activity is its scroll listener,
	 * which drives paging.
	 */
	private ListView lv;
	/**
	 * Main keyword box. Its text becomes advKeyword only when a search is submitted, not while the
	 * user types.
	 */
	private EditText adv;
	/**
	 * Inline loading indicator shown during scroll-triggered page loads instead of the blocking
	 * progress dialog.
	 */
	private LinearLayout loadingLayout;
	/**
	 * SOAP namespace, endpoint, action and operation name, used together by getDocuments for each
	 * page request.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.docs-host.example/DocumentService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllDocuments";
	private static final String METHOD_NAME = "GetAllDocuments";
	/**
	 * Static so that a returning activity can reuse it. It is set to null whenever the list is
	 * replaced, so the next refresh builds and attaches a fresh adapter.
	 */
	static Viewadapter viewadapter;
	/**
	 * Total number of matching documents reported by the last response's totalCount. onScroll
	 * loads another page only while this exceeds lastindex.
	 */
	static int check_propertyCount = 0;
	private ImageView search_close;
	/**
	 * Shared by both adapters' data paths. The load task appends each page to it on the UI thread
	 * and the list adapter reads it by position.
	 */
	static ArrayList<Documents_BO> mDocuments = new ArrayList<>();
	/**
	 * Current search criteria, sent with every page request. They are static, so they survive into
	 * a new activity instance and prefill the keyword box and the advanced dialog.
	 */
	static String advPersonName = "";
	static String advCompanyName = "";
	static String advKeyword = "";
	/**
	 * Paging window sent as startIndex and endIndex. A fresh search uses 0 and 15, and each scroll
	 * load moves it forward by 15, so 0..15 becomes 16..30.
	 */
	static int firstindex =0, lastindex=15;
	/**
	 * Activity-wide like action, set when the icon is tapped. Each like callback keeps the value
	 * from its own tap.
	 */
	private String action = "INSERT";
	/**
	 * Gate for scroll loading. It is cleared when any load starts and set again only when a load
	 * finishes without a timeout or exception, so only one page load runs at a time.
	 */
	private boolean scrollList = false;
    /**
     * Parallel lists of the names and paths of local files offered for upload; index i in one
     * matches index i in the other. DocumentsViewadapter reads doc_names.
     */
    private ArrayList<String> doc_names = new ArrayList<String>();
    private ArrayList<String> doc_paths = new ArrayList<String>();

	/**
	 * Builds the screen and then either shows rows already held in the static list or starts a
	 * first-page load. Any exception during setup is only logged, and the steps after it are
	 * skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.profilesdisplay);
			new TrackDetails(Documents.this, "Documents");
			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);

			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);

			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Documents");

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");

			// The search key on the soft keyboard, together with single-line mode, makes the
			// editor action listener below the way a keyword search is submitted.
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);

			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;

							// The keyboard is hidden for every editor action, including ones that
							// do not start a search.
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
							// A submitted keyword replaces the advanced criteria: person and
							// company are cleared, the window goes back to 0..15, and the
							// resulting first-page load replaces the list.
							if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL
								    || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
								firstindex = 0; lastindex=15;
								advPersonName = "";
								advCompanyName = "";
								advKeyword = adv.getText().toString().trim();
								if (NetworkCheck.CheckNetwork(getApplicationContext()))
									new GetAllDocumentsTask(true).execute();
								else {
									Utils.showToast(Documents.this,
											R.string.networkmessage);
								}
								handled = true;
							}

					return handled;
				}
			});
			// The saved keyword is restored before the watcher is attached. The watcher therefore
			// does not run for this restore, and search_close, which it uses, is only assigned
			// further down.
			adv.setText(advKeyword);
			adv.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Non-blank text swaps the search drawable for the close icon. Blank or
					// whitespace-only text restores the search drawable and hides the close icon.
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
			});
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					// A reload happens only when a keyword had been applied; clearing text that
					// was never submitted just resets the box. advKeyword becomes empty here
					// because adv was cleared just above.
					if (advKeyword.trim().length() > 0) {
						firstindex =0; lastindex=15;
						advPersonName = "";
						advCompanyName = "";
						advKeyword = adv.getText().toString().trim();
						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new GetAllDocumentsTask(true).execute();
						else {
							Utils.showToast(Documents.this,
									R.string.networkmessage);
						}
					}
				}
			});
			ImageView uploadDocument = (ImageView) findViewById(R.id.uploadvideo);
			uploadDocument.setBackgroundResource(R.drawable.header_document);
			// Upload is offered only when both the app settings and the logged-in user allow
			// document upload.
			if (UservaluesModel.getLoginUserValues().getAppSettings()
					.isCanUploadDocument()
					&& UservaluesModel.getLoginUserValues()
							.isCanUploadDocument()) {
				uploadDocument.setVisibility(View.VISIBLE);
			} else {
				uploadDocument.setVisibility(View.GONE);
			}
			uploadDocument.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// On Marshmallow and later, read storage permission is checked or requested
					// first, and uploadDocument runs once it is granted.
					if (Utils.hasMarshmallow()) {
						checkStoragePermission();
					} else {
						uploadDocument();
					}
				}
			});
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Home leaves the screen with all static state and search terms reset, so the
					// next visit starts with a fresh first-page load.
					clearAllValues();
					advPersonName = "";
					advCompanyName = "";
					advKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
				}
			});
			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setVisibility(View.VISIBLE);
			advsearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});

			// Rows kept in the static list from an earlier visit are shown without a network call.
			// A new adapter is attached unless the list view already has one.
			if (mDocuments.size() > 0) {
				if (viewadapter != null && lv.getAdapter() != null)
					viewadapter.notifyDataSetChanged();
				else {
					viewadapter = new Viewadapter(Documents.this);
					lv.setAdapter(viewadapter);
				}
			} else {
				// With nothing cached, the first page is loaded behind the blocking progress
				// dialog.
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new GetAllDocumentsTask(true).execute();
				else {
					Utils.showToast(Documents.this, R.string.networkmessage);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
	}


	/**
	 * Resets the keyword box, all three criteria and the paging window, then reloads the first
	 * page, which replaces the list. The Cancel button of the advanced search dialog calls it.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex =0; lastindex=15;
		advPersonName = "";
		advCompanyName = "";
		advKeyword = "";
		if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new GetAllDocumentsTask(true).execute();
		else {
			Utils.showToast(Documents.this, R.string.networkmessage);
		}
	}

	/**
	 * Opens a full-screen dialog for keyword, company and person name. It reuses a shared layout
	 * with the participation-type and tag controls hidden, and prefills the fields from the
	 * current criteria.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(Documents.this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);

		TextView title = (TextView) dialog.findViewById(R.id.jujamatitle);
		title.setText("Advanced Search");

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
		partype.setVisibility(View.GONE);
		Spinner participationType = (Spinner) dialog
				.findViewById(R.id.participationtype);
		participationType.setVisibility(View.GONE);

		TextView typeTags = (TextView) dialog.findViewById(R.id.tags);
		typeTags.setVisibility(View.GONE);
		Spinner tagtype = (Spinner) dialog.findViewById(R.id.tagspinner);
		tagtype.setVisibility(View.GONE);
		TextView text = (TextView) dialog.findViewById(R.id.textname);
		text.setText("Person Name:");

		ImageView dialogcancel = (ImageView) dialog
				.findViewById(R.id.homeButton);
		// The header close icon only dismisses the dialog. The Cancel button below also clears all
		// criteria and reloads.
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
				clearSearchCriteria();
			}
		});
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advanced criteria take over from the main box, so its text is cleared and its
				// search icon restored before the three fields are copied into the static
				// criteria.
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				
				firstindex =0; lastindex=15;
				advPersonName = name.getText().toString().trim();
				advCompanyName = company.getText().toString().trim();
				advKeyword = keyword.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new GetAllDocumentsTask(true).execute();
				else {
					Utils.showToast(Documents.this, R.string.networkmessage);
				}
			}
		});

		// The full-screen size is applied to the window after show(). The current attributes are
		// copied first so that the other window settings are kept.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Loads one page of documents in the background and merges it into mDocuments on the UI
	 * thread. Fresh searches pass showDialog true and get a blocking progress dialog; scroll page
	 * loads pass false and show loadingLayout instead.
	 */
	private class GetAllDocumentsTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
        /**
         * Outcome flags set in doInBackground and read by onPostExecute: timeOut leads to the
         * slow-network toast and failed to the error toast.
         */
        private boolean timeOut = false;
        private boolean showDialog = false;
        private boolean failed = false;
        /**
         * Rows parsed from the response. The field stays null when every service call throws, and
         * onPostExecute then leaves mDocuments unchanged.
         */
        private ArrayList<Documents_BO> pageRows = null;
        private boolean replaceRows = false;

		public GetAllDocumentsTask(boolean showDialog) {
            this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
            // Blocks further scroll loads until this one completes.
            scrollList = false;
            if(showDialog){
                dlg = new ProgressDialog(Documents.this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();
                new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
            } else {
				loadingLayout.setVisibility(View.VISIBLE);
            }
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to four attempts are made in total, retrying only on SocketException. A timeout
			// stops the retries and sets timeOut. Any other exception, including a fourth
			// SocketException, is logged and marks the load as failed, and onPostExecute then shows
			// an error message with whatever the list holds.
			try {
                timeOut = false;
				getDocuments();
			} catch (SocketException e) {
				try {
                    timeOut = false;
					getDocuments();
				} catch (SocketException w) {
					try {
                        timeOut = false;
						getDocuments();
					} catch (SocketException r) {
						try {
                            timeOut = false;
							getDocuments();
						} catch (SocketTimeoutException g) {
                            timeOut = true;
                        } catch (Exception e1) {
							e1.printStackTrace();
							failed = true;
						}
					} catch (SocketTimeoutException r) {
                        timeOut = true;
                    } catch (Exception e1) {
						e1.printStackTrace();
						failed = true;
					}
				} catch (SocketTimeoutException w) {
                    timeOut = true;
                } catch (Exception e1) {
					e1.printStackTrace();
					failed = true;
				}
			} catch (SocketTimeoutException e) {
                timeOut = true;
            } catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		/**
		 * Builds and sends the GetAllDocuments request with the user, conference, search terms and
		 * paging bounds. It then parses each returned row into a Documents_BO and collects it for
		 * onPostExecute to append to mDocuments.
		 */
		void getDocuments() throws Exception {
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personName", advPersonName);
			request.addProperty("companyName", advCompanyName);
			request.addProperty("keyword", advKeyword);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 serialise the request in the form that ASP.NET services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The first page replaces the list. The rows are collected here and applied in
			// onPostExecute, so a failed call leaves the old rows in place. Replacing also nulls
			// the adapter, so onPostExecute builds a new one.
			replaceRows = firstindex == 0 && lastindex ==15;
			pageRows = new ArrayList<>();

			final SoapPrimitive firstProperty = (SoapPrimitive) response
					.getProperty("totalCount");
			// totalCount is the full match count, not the size of this page. A non-numeric value
			// throws, and the load then counts as failed.
			check_propertyCount = Integer.valueOf(firstProperty.toString());
			final SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllDocumentsResult");

			// With a zero total this page stays empty. On a first-page load the list is then
			// cleared and the empty state is shown.
			if (check_propertyCount != 0) {
				// Rows are read from the second child of the result, then from its NewDataSet,
				// whose children are one SoapObject per document.
				final SoapObject returnObj2 = (SoapObject) returnObj
						.getProperty(1);
				final SoapObject s2 = (SoapObject) returnObj2
						.getProperty("NewDataSet");
				for (int i = 0; i < s2.getPropertyCount(); i++) {
					// Each row is parsed on its own. An exception, such as a non-numeric count,
					// skips only that row, and the remaining rows are still added.
					try {
						final Documents_BO document = new Documents_BO();

						final SoapObject persondetails = (SoapObject) s2
								.getProperty(i);

						document.setPdfName(persondetails
										.getPrimitivePropertySafelyAsString("PDFFileName"));
						document.setDocPersonName(persondetails
										.getPrimitivePropertySafelyAsString("PersonName"));
						document.setDocCompanyName(persondetails
										.getPrimitivePropertySafelyAsString("CompanyName"));
						document.setPath(persondetails
										.getPrimitivePropertySafelyAsString("Path"));
						document.setDocId(persondetails
										.getPrimitivePropertySafelyAsString("PKPersonPDFId"));
						document.setDocPersonId(persondetails
										.getPrimitivePropertySafelyAsString("FKPersonId"));
						document.setDocCompanyId(persondetails
										.getPrimitivePropertySafelyAsString("PKCompanyId"));
						document.setViewsCount(persondetails
										.getPrimitivePropertySafelyAsString("ViewsCount"));
						document.setTitle(persondetails
										.getPrimitivePropertySafelyAsString("Title"));
						document.setDate(persondetails
										.getPrimitivePropertySafelyAsString("Date"));
						document.setDocumentType(persondetails
										.getPrimitivePropertySafelyAsString("DocumentType"));
						document.setDisplayDate(persondetails
										.getPrimitivePropertySafelyAsString("DisplayDate"));
						// A row counts as liked when IsDocumentLike is a positive number: 1 gives
						// true, while 0 or an empty value gives false.
						String isLike = persondetails
										.getPrimitivePropertySafelyAsString("IsDocumentLike");
						if (isLike.trim().length() > 0
								&& Integer.parseInt(isLike) > 0)
							document.setLiked(true);
						else
							document.setLiked(false);
						// Missing counts become 0. Only FileSize is turned into a display string,
						// through Utils.getFileSize.
						String likes = persondetails
										.getPrimitivePropertySafelyAsString("LikesCount");
						if (likes.trim().length() > 0)
							document.setLikeCount(Integer.parseInt(likes));
						else
							document.setLikeCount(0);
						String size = persondetails
										.getPrimitivePropertySafelyAsString("FileSize");
						if (size.trim().length() > 0)
							document.setSize(Utils.getFileSize(size.trim()));
						else
							document.setSize("");
						// A PKStatusID greater than zero enables the comment controls in
						// Viewadapter and is passed on to CommentsActivity.
						String keyid = persondetails
										.getPrimitivePropertySafelyAsString("PKStatusID");
						if (keyid.trim().length() > 0)
							document.setpKStatusID(Integer.parseInt(keyid
									.trim()));
						else
							document.setpKStatusID(0);
						String com_count = persondetails
										.getPrimitivePropertySafelyAsString("CommentCount");
						if (com_count.trim().length() > 0)
							document.setCommentCount(Integer
									.parseInt(com_count.trim()));
						else
							document.setCommentCount(0);
						pageRows.add(document);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
                // The indicator that matches showDialog is hidden first, whatever the outcome.
                if(showDialog) {
                    if (dlg != null && dlg.isShowing())
                        dlg.dismiss();
                } else
                    loadingLayout.setVisibility(View.GONE);
				if (pageRows != null) {
					if (replaceRows) {
						mDocuments.clear();
						viewadapter = null;
					}
					mDocuments.addAll(pageRows);
				}
				// On a timeout only a toast is shown. The adapter is not refreshed and scrollList
				// stays false, so scrolling starts no page load until a later load finishes.
				if (timeOut)
					Utils.showToast(Documents.this,
							R.string.networkSlowMessage);
				else {
					if (failed)
						Utils.showToast(Documents.this, "Error in retrieving.");
					// The keyword box is shown again because the empty state below may have hidden
					// it.
					adv.setVisibility(View.VISIBLE);
					// After a replace, viewadapter is null here, so a new adapter is attached.
					// After an appended page, the existing adapter is notified.
					if (mDocuments.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						
						if (viewadapter != null)
							viewadapter.notifyDataSetChanged();
						else {
							viewadapter = new Viewadapter(Documents.this);
							lv.setAdapter(viewadapter);
						}

					} else {
						// The list attached earlier now counts no rows.
						if (lv.getAdapter() != null)
							((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
						findViewById(R.id.nodataLayout)
								.setVisibility(View.VISIBLE);

						// With no search criteria, an empty list means there are no documents at
						// all, so the search box is hidden and the initial message is shown.
						if (advCompanyName.trim().length() <= 0
								&& advKeyword.trim().length() <= 0
								&& advPersonName.trim().length() <= 0) {
							adv.setVisibility(View.GONE);
							((TextView) findViewById(R.id.nodataTextView))
									.setText(getString(R.string.alert_init_no_documents));
						} else {
							((TextView) findViewById(R.id.nodataTextView))
									.setText("No documents found.");
						}
					}
                    scrollList = true;
				}
			} catch (Exception e) {
				// An exception here also skips setting scrollList, so scroll loading stays off.
				e.printStackTrace();
				Utils.showToast(Documents.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Collects local files that can be uploaded through DocumentGetterAsyncTask and stores the
	 * returned names and paths, replacing the earlier lists even when they are null or empty. It
	 * then offers the files in a picker, or shows an alert when none were found.
	 */
	void uploadDocument(){
    	if(NetworkCheck.CheckNetwork(Documents.this)){
    		new DocumentGetterAsyncTask(Documents.this, new DocumentGetterAsyncDoneListener() {
    			@Override
    			public void onComplete(ArrayList<String> file_names, ArrayList<String> file_paths) {
    				doc_names = file_names;
    				doc_paths = file_paths;
    				if(file_names != null && file_names.size() > 0) {
    					showAlertForDocuments();
    				} else {
    					Utils.showAlertDialog(Documents.this, "No documents available to upload.");
    				}
    			}
    		}) .execute();
    	} else {
    		Utils.showToast(Documents.this, R.string.networkmessage);
    	}
    }
    /**
     * Shows doc_names in a pick list. Choosing one reads that file fully into memory and opens
     * UploadDocumentDialog with its name, extension, size and bytes.
     */
    void showAlertForDocuments(){
        final MyDialog dialog = new MyDialog(Documents.this, R.style.dialog_options);
        dialog.setTitle("Select Document");
        dialog.setContentView(R.layout.alertdialoglist);
        dialog.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        ListView li = (ListView) dialog.findViewById(R.id.listView1);
        DocumentsViewadapter adapter = new DocumentsViewadapter(Documents.this);
        li.setAdapter(adapter);
        li.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {
                dialog.dismiss();
                // pos indexes both parallel lists, so the path and the name refer to the same
                // file.
                String path = doc_paths.get(pos);
                File file = new File(path);
                try {
                    InputStream is = new FileInputStream(file);
                    // The file is copied into a byte array in 8192-byte chunks. The input stream
                    // is closed in finally even if a read fails.
                    byte[] bytes1 = new byte[8192];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int bytesRead;
                    try {
                        while ((bytesRead = (is.read(bytes1))) != -1) {
                            outputStream.write(bytes1, 0, bytesRead);
                        }
                    } finally {
                        is.close();
                    }
                    outputStream.close();
                    String filename = doc_names.get(pos).toString().trim();
                    // The extension keeps its dot and starts at the last dot, so report.final.pdf
                    // gives .pdf.
                    String fileExtention = filename.substring(filename.lastIndexOf("."));

                    long fileSize = file.length();

                    byte[] bytes = outputStream.toByteArray();

                    UploadDocumentDialog uploadDialog = new UploadDocumentDialog(Documents.this, "jams", "0", filename,
                            fileExtention,fileSize, bytes, new AsyncDoneListener() {
                        @Override
                        public void onComplete(String strRes) {
                            // Any response containing success, in any letter case, reloads from
                            // the first page. That load replaces the list, so the new document
                            // appears.
                            if (strRes.toLowerCase(Locale.getDefault()).contains(
                                    "success")) {
                                firstindex = 0;
                                lastindex = 15;
                                if (NetworkCheck.CheckNetwork(getApplicationContext()))
                                    new GetAllDocumentsTask(true).execute();
                                else {
                                    Utils.showToast(Documents.this,
                                            R.string.networkmessage);
                                }

                            }
                        }
                    });
                    uploadDialog.show();
                    Window window = uploadDialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                } catch(FileNotFoundException fnfe1){
                    fnfe1.printStackTrace();
                }
                catch(IOException ioe){
                    ioe.printStackTrace();
                }
            }
        });
        // Every key is consumed: Back dismisses the dialog and any other key does nothing.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return true;
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Only the width is widened to match the screen; the height keeps its copied value.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
	   /**
	    * Simple one-line list of doc_names for the upload picker, with the row's icons and
	    * dividers hidden. It reads doc_names on each call, so it reflects the lists most recently
	    * stored by uploadDocument.
	    */
	   class DocumentsViewadapter extends BaseAdapter {
	        ViewHolder holder;
	        private LayoutInflater mInflater;

			public DocumentsViewadapter(Context context) {
	            mInflater = LayoutInflater.from(context);
	        }

	        public int getCount() {
	            return doc_names.size();
	        }

	        /**
	         * Items are identified by position only; callers index the parallel lists directly.
	         */
	        public Object getItem(int position) {
	            return position;
	        }

	        public long getItemId(int position) {
	            return position;
	        }

	        @SuppressLint("NewApi")
			public View getView(final int position, View convertView,
	                ViewGroup parent) {

	            // Views are inflated and set up once, then reused through the holder stored as the
	            // view's tag.
	            if (convertView == null) {
	                convertView = mInflater.inflate(
	                        R.layout.listrow, null);

	                holder = new ViewHolder();

	                holder.text = (TextView) convertView
	                        .findViewById(R.id.listname);
	                ImageView profile = (ImageView) convertView
		                        .findViewById(R.id.listicon);
	                profile.setVisibility(View.GONE);
	                ImageView status = (ImageView) convertView
		                        .findViewById(R.id.icon);
	                status.setVisibility(View.GONE);
	               
	                convertView.findViewById(R.id.divider)
	                		.setVisibility(View.GONE);
	                holder.text.setTypeface(StaticData.typeface_bold);
	                convertView.findViewById(R.id.divider)
            		.setVisibility(View.GONE);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            holder.text.setTypeface(StaticData.typeface_bold);
	            holder.text.setText(doc_names.get(position));

	            return convertView;
	        }

	        class ViewHolder {
	            TextView text;
	        }
	    }
	/**
	 * Renders mDocuments rows and wires every per-row action: opening, liking, commenting,
	 * deleting and showing the uploader's profile. The listeners are set again on every bind, and
	 * each captures that call's position.
	 */
	class Viewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the static list directly, so any change to mDocuments has to be followed by
		 * notifyDataSetChanged.
		 */
		public int getCount() {
			return mDocuments.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Child views, fonts and colours are set up only when a new row view is inflated.
			// Recycled views get their holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.documentrow_latest,
						null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.personName = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.companyName = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.listicon);

				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.viewscount = (TextView) convertView
						.findViewById(R.id.viewcount);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.likeIcon = (ImageView) convertView
						.findViewById(R.id.likeView);
				holder.likeCount = (TextView) convertView
						.findViewById(R.id.likeCount);
				holder.filename = (TextView) convertView
						.findViewById(R.id.filename);
				holder.commentIcon = (ImageView) convertView
						.findViewById(R.id.commentIcon);
				holder.commentcount = (TextView) convertView
						.findViewById(R.id.commentCount);
				holder.deleteText = (TextView) convertView
						.findViewById(R.id.deleteText);

				holder.title.setTypeface(StaticData.typeface_bold);
				holder.personName.setTypeface(StaticData.typeface_regular);
				holder.companyName.setTypeface(StaticData.typeface_regular);
				holder.viewscount.setTypeface(StaticData.typeface_regular);
				holder.date.setTypeface(StaticData.typeface_regular);
				holder.likeCount.setTypeface(StaticData.typeface_regular);
				holder.filename.setTypeface(StaticData.typeface_regular);
				holder.personName.setTextColor(getResources().getColor(
						R.color.black));
				holder.companyName.setTextColor(getResources().getColor(
						R.color.slate));
				// The company line is always hidden; the company name is shown in brackets inside
				// the person line instead.
				holder.companyName.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (mDocuments.get(position).getTitle() != null && !mDocuments.get(position).getTitle().equals("")) {
				holder.title.setText(mDocuments.get(position).getTitle());
				holder.title.setVisibility(View.VISIBLE);
			}
			else
				holder.title.setVisibility(View.GONE);
			// With a non-blank company name the person line reads as name (company); otherwise it
			// shows the name alone.
			if (mDocuments.get(position).getDocCompanyName() != null && mDocuments.get(position).getDocCompanyName().trim().length() > 0)
				holder.personName.setText(mDocuments.get(position).getDocPersonName() + " (" + mDocuments.get(position).getDocCompanyName() + ")");
			else
				holder.personName.setText(mDocuments.get(position).getDocPersonName());

			holder.date.setText(mDocuments.get(position).getDisplayDate());

			// A views count of 1 gets the singular label and any other non-zero count the plural.
			// An empty value or 0 makes the label invisible rather than gone, so the row layout
			// keeps its space.
			if (mDocuments.get(position).getViewsCount().trim().length() > 0
					&& !mDocuments.get(position).getViewsCount().trim()
							.equals("0")) {
				if (mDocuments.get(position).getViewsCount().trim().equalsIgnoreCase("1"))
					holder.viewscount.setText(mDocuments.get(position)
							.getViewsCount().trim() + " view ");
				else
					holder.viewscount.setText(mDocuments.get(position)
							.getViewsCount().trim() + " views");
				holder.viewscount.setVisibility(View.VISIBLE);
			} else {
				holder.viewscount.setText("0 views");
				holder.viewscount.setVisibility(View.INVISIBLE);
			}

			// Comment controls exist only for rows that have a status id. Whether they are shown
			// also decides the left padding of the delete controls.
			if (mDocuments.get(position).getpKStatusID() > 0) {
				if (mDocuments.get(position).getCommentCount() > 0) {
					if (mDocuments.get(position).getCommentCount() > 1)
						holder.commentcount.setText(mDocuments.get(position)
								.getCommentCount() + " Comments");
					else
						holder.commentcount.setText(mDocuments.get(position)
								.getCommentCount() + " Comment ");
					holder.commentcount.setVisibility(View.VISIBLE);
					
				} else {
					holder.commentcount.setText("0 Comments");
					holder.commentcount.setVisibility(View.INVISIBLE);
				}
				holder.commentIcon.setVisibility(View.VISIBLE);
				holder.deleteText.setPadding(getResources().getDimensionPixelSize(
						R.dimen.padding_double), 0, 0, 0);
				holder.icon.setPadding(getResources().getDimensionPixelSize(
						R.dimen.padding_double), 0, 0, 0);
			} else {
				holder.commentcount.setVisibility(View.GONE);
				holder.commentIcon.setVisibility(View.GONE);
				holder.deleteText.setPadding(0, 0, 0, 0);
				holder.icon.setPadding(0, 0, 0, 0);
			}

			// Delete controls appear only on documents whose person id equals the logged-in user's
			// id, and callDeleteDoc checks this again.
			if (mDocuments.get(position).getDocPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.deleteText.setVisibility(View.GONE);
			}

			String docName = mDocuments.get(position).getPdfName();
			if (mDocuments.get(position).getSize().toString().trim().length() > 0)
				holder.filename.setText(docName + "\n"
						+ mDocuments.get(position).getSize());
			else
				holder.filename.setText(docName);
			holder.filename.setVisibility(View.VISIBLE);

			// The thumbnail is picked from the ending of the file name, case-sensitively. Any
			// other ending, including an upper-case one such as .PDF, gets the word icon.
			if (docName.endsWith(".pdf"))
				holder.thumbnail
						.setImageResource(R.drawable.presentation_pdf);
			else if (docName.endsWith(".pptx") || docName.endsWith(".ppt"))
				holder.thumbnail
						.setImageResource(R.drawable.presentation_ppt);
			else if (docName.endsWith(".xls") || docName.endsWith(".xlsx"))
				holder.thumbnail
						.setImageResource(R.drawable.presentation_excel);
			else if (docName.endsWith(".txt"))
				holder.thumbnail
						.setImageResource(R.drawable.presentation_text);
			else
				holder.thumbnail
						.setImageResource(R.drawable.presentation_word);

			holder.personName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The person's id is stored in PeopleDescription statics before
					// GetPersonDetailsTask runs.
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						PeopleDescription.removePros = false;
						PeopleDescription.fknameid = mDocuments.get(position)
								.getDocPersonId();
						
						new GetPersonDetailsTask(Documents.this, mDocuments.get(
								position).getDocPersonId(), mDocuments.get(
										position).getDocCompanyId(), 18).execute();

					} else {
						Utils.showToast(Documents.this,
								R.string.networkmessage);
					}
				}
			});
			
			// Taps on the views count and on its icon are consumed without any action.
			holder.viewscount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			View viewIcon = convertView.findViewById(R.id.viewIcon);
			viewIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			// Although the company line is hidden, its listener opens company details through
			// GetCompanyDetailsByIdTask.
			holder.companyName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {

						Companies.isExhibitors = false;

						new GetCompanyDetailsByIdTask(Documents.this,
								mDocuments.get(position).getDocCompanyId(),
								false, 9).execute();
					} else {
						Utils.showToast(Documents.this, R.string.networkmessage);
					}
					
				}
			});
			holder.deleteText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callDeleteDoc(position);
				}
			});
			
			holder.icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callDeleteDoc(position);
				}
			});

			// Like labels follow the same rule as views: singular for 1, plural above 1, and
			// invisible for 0.
			if (mDocuments.get(position).getLikeCount() > 0) {
				if (mDocuments.get(position).getLikeCount() > 1)
					holder.likeCount.setText(mDocuments.get(position)
							.getLikeCount() + " Likes");
				else
					holder.likeCount.setText(mDocuments.get(position)
							.getLikeCount() + " Like ");
				holder.likeCount.setVisibility(View.VISIBLE);
			} else {
				holder.likeCount.setText("0 Likes");
				holder.likeCount.setVisibility(View.INVISIBLE);
			}
			if (mDocuments.get(position).isLiked())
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
					// The action follows the row's current state: liked rows send DELETE and all
					// others send INSERT.
					if (mDocuments.get(position).isLiked())
						action = "DELETE";
					else
						action = "INSERT";
					final String likeAction = action;

					String entityType = "DocumentLike";
					// Company documents use their own like entity type, so CompanyDocument gives
					// CompanyDocumentLike.
					if (mDocuments.get(position).getDocumentType().equalsIgnoreCase("CompanyDocument")) {
						entityType = "CompanyDocumentLike";
					}
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new InsertTrackViewerTask(Documents.this,
								mDocuments.get(position).getDocId(), entityType,
								likeAction, new AsyncDoneListener() {
									@Override
									public void onComplete(String strRes) {
										if (likeAction.equals("INSERT")) {
											mDocuments.get(position).setLiked(true);
											mDocuments.get(position).setLikeCount(
													mDocuments.get(position).getLikeCount() + 1);
											
										} else {
											mDocuments.get(position).setLiked(false);
											mDocuments.get(position).setLikeCount(
													mDocuments.get(position).getLikeCount() - 1);
										}
										viewadapter.notifyDataSetChanged();
									}
								}).execute();
					} else
						Utils.showNetworkOfFAlert(Documents.this);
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
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap opens the document and records a view. PDFs open through
					// Utils.openPDFDocuments and are counted only when the network is up; other
					// types need the network and open in ReadDocument through its static fields.
					String entityType = "Document";
					if (mDocuments.get(position).getDocumentType().equalsIgnoreCase("CompanyDocument")) {
						entityType = "CompanyDocument";
					}
					if (mDocuments.get(position).getPath()
							.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
						// The header is the title when one is present, otherwise the PDF file
						// name.
						if (mDocuments.get(position).getTitle() != null && mDocuments.get(position).getTitle().trim().length() > 0)
							Utils.openPDFDocuments(Documents.this,
									mDocuments.get(position).getTitle(),
									mDocuments.get(position).getPath(), true,
									true, false, null, false);
						else
							Utils.openPDFDocuments(Documents.this,
									mDocuments.get(position).getPdfName(),
									mDocuments.get(position).getPath(), true,
									true, false, null, false);
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							callInsertTrack(position, entityType);
						}
					} else {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							ReadDocument.pdf = mDocuments.get(position).getPath();
							ReadDocument.am_count = 0;
							if (mDocuments.get(position).getTitle() != null && mDocuments.get(position).getTitle().trim().length() > 0)
								ReadDocument.headerString = mDocuments.get(position).getTitle(); 
							else
								ReadDocument.headerString = mDocuments.get(position).getPdfName();
							
							// The view is recorded before ReadDocument starts.
							callInsertTrack(position, entityType);
							startActivity(new Intent(getApplicationContext(),
									ReadDocument.class));
						} else {
							Utils.showToast(Documents.this,
									R.string.networkmessage);
						}
					}
				}
			});

			return convertView;
		}

		/**
		 * Records a view of the document with InsertTrackViewerTask and, when it completes, raises
		 * the displayed views count by one: 7 becomes 8, and an empty value or 0 becomes 1. The
		 * row is found by the position captured at bind time.
		 */
		void callInsertTrack(final int position, String actionEntity) {
			new InsertTrackViewerTask(null, mDocuments.get(position).getDocId()
					.trim(), actionEntity, "Insert", new AsyncDoneListener() {
				@Override
				public void onComplete(String strRes) {
					if (mDocuments.get(position).getViewsCount().trim().length() > 0
							&& !mDocuments.get(position).getViewsCount()
									.trim().equalsIgnoreCase("0")) {
						mDocuments.get(position).setViewsCount(
								String.valueOf(Integer.parseInt(mDocuments
										.get(position).getViewsCount().trim()) + 1));
					} else
						mDocuments.get(position).setViewsCount("1");
					viewadapter.notifyDataSetChanged();
				}
			}).execute();
		}

		/**
		 * For the document's owner, asks for confirmation and then deletes the document on the
		 * server. A non-null response is shown as a toast, and the row at position is removed only
		 * when that response contains success. Other users get no dialog.
		 */
		void callDeleteDoc(final int position) {
			if (mDocuments.get(position).getDocPersonId()
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(Documents.this);
				dialog.setMessage("Are you sure you want to delete this document?");
				dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The document id is read when Yes is tapped, from the row at the captured
						// position.
						new DeleteDocumentByIdTask(Documents.this, mDocuments.get(position).getDocId(), new AsyncDoneListener() {
							@Override
							public void onComplete(String strRes) {
								if (strRes != null) {
									Utils.showToast(Documents.this, strRes);
									if (strRes.toLowerCase().contains("success")) {
										mDocuments.remove(position);
										// The adapter is always notified. When the last row is
										// removed, the empty-state layout is shown as well.
										viewadapter.notifyDataSetChanged();
										if (mDocuments.size() == 0)
											findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
									}
								}
							}
						}).execute();
					}
				});
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				Dialog error = dialog.show();
				new CustomFont().overrideFonts(error.findViewById(android.R.id.content));
			}
		}

		/**
		 * Opens CommentsActivity for rows that have a status id, passing the document, its owner
		 * and the position through static fields rather than the Intent. Rows without a status id
		 * ignore the tap.
		 */
		void callComments(int position) {
			if (mDocuments.get(position).getpKStatusID() > 0) {
				CommentsActivity.status_Id = String.valueOf(mDocuments
						.get(position).getpKStatusID());
				CommentsActivity.userId = mDocuments.get(position)
						.getDocPersonId();
				CommentsActivity.cmgFrom = "documents";
				CommentsActivity.document = mDocuments.get(position);
				CommentsActivity.video = null;
				CommentsActivity.listClickedPosition = position;
				startActivity(new Intent(Documents.this,
						CommentsActivity.class));
			}
		}

		class ViewHolder {
			TextView title;
			TextView personName;
			TextView companyName;
			ImageView thumbnail, icon, likeIcon, commentIcon;
			TextView viewscount, date, likeCount, filename, commentcount,
					deleteText;
		}
	}

	/**
	 * Static reset of the cached list, the paging window, the total count and the adapter. Search
	 * terms are not touched, so each caller clears them itself.
	 */
	public static void clearAllValues() {
		mDocuments.clear();
		firstindex = 0;
		check_propertyCount = 0;
		lastindex = 15;
		viewadapter = null;
	}

	/**
	 * Back resets all static state and search terms and starts Profiles explicitly instead of
	 * calling the superclass.
	 */
	@Override
	public void onBackPressed() {
		clearAllValues();
		advPersonName = "";
		advCompanyName = "";
		advKeyword = "";
		startActivity(new Intent(getApplicationContext(), Profiles.class));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of the loaded list is reached
		if (view.getAdapter() != null) {
			// All three must hold: the last row is visible, the list holds exactly lastindex rows,
			// and the server reported more. With 15 rows loaded, lastindex 15 and totalCount 40,
			// the next load asks for 16..30; once 30 rows are loaded, the one after asks for
			// 31..45. A page shorter than expected leaves the count below lastindex, so no further
			// loads start.
			if ((firstVisibleItem + visibleItemCount >= totalItemCount)
					&& lastindex == totalItemCount
					&& Integer.valueOf(check_propertyCount) > lastindex) {
                // onScroll fires repeatedly while the end stays visible, and scrollList stops a
                // second load from starting while one is running.
                if(scrollList)
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
					new GetAllDocumentsTask(false).execute();
				} else {
					Utils.showToast(Documents.this, R.string.networkmessage);
				}								
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Starts the upload flow at once when read storage permission is already held. Otherwise it
	 * requests the permission, and onRequestPermissionsResult continues the flow.
	 */
	void checkStoragePermission(){
	    try {
	        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
	            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
	            		MY_PERMISSIONS_REQUEST_STORAGE);
	        } else {
	        	uploadDocument();
	        }
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Request code that ties the permission request to its result callback.
	 */
	private final int MY_PERMISSIONS_REQUEST_STORAGE = 2345;
    /**
     * Only a granted storage request continues to uploadDocument; a denial or any other request
     * code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
    		String permissions[], int[] grantResults) {
        switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_STORAGE: {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	uploadDocument();
            }
       }
       }
       			
    }
	
}
