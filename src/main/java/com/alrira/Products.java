/*
 * Shows a searchable list of products from a SOAP product service in one of two modes: the plain
 * list, or the favorites mode (ProsClicked 1) chosen when comingfrom is non-empty on entry. The
 * search criteria live in static fields (advProd*, tagId, ProsClicked, comingfrom,
 * isInSearchCriteria), so they carry over to a new instance of the screen until clearAllData or
 * clearSearchCriteria resets them. Each search path (the keyword box, its clear icon, and the
 * advanced dialog's Search and Cancel buttons) writes those fields and then starts
 * GetAllProductsTask. That task sends the fields to the service, replaces mProducts on the UI
 * thread, and rebuilds the filter summary and the empty-state views. ProductTypeTask and
 * GetTagsTask fill the dialog's spinners and cache their lists, so later dialogs reuse them
 * without a request.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Window;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.bo.Product_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Products extends BaseActivity {

	/**
	 * Each SOAP_ACTION value is NAMESPACE followed by its METHOD_NAME. The product and
	 * product-type calls go to PRODUCTSERVICE_URL, and the tag call goes to TAGSSERVICE_URL.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String PRODUCTSERVICE_URL = "https://mservices.eventsapp.example/ProductService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllProductOfPerson";
	private static final String TAGSSERVICE_URL = "https://mservices.eventsapp.example/TagsService.asmx?wsdl";
	private static final String SOAP_ACTION4 = "http://tempuri.org/GetAllFavTagsByPersonId";
	private static final String METHOD_NAME4 = "GetAllFavTagsByPersonId";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetProductTypes";
	private static final String METHOD_NAME3 = "GetProductTypes";
	private static final String METHOD_NAME = "GetAllProductOfPerson";

	/**
	 * Current search criteria. They are static, so they outlive this instance, and
	 * GetAllProductsTask sends them as they are. Empty strings and type "All" are the values
	 * hasSearchValues treats as no filter.
	 */
	public static String advProdName = "";
	public static String advProdCompany = "";
	public static String advProdkeyword = "";
	public static String advProdType = "All";
	static Viewadapter viewadapter;
	private EditText adv;
	/**
	 * Selections from the advanced dialog: producttypeindex indexes mPName and tagindex indexes
	 * mTagsIds. A keyword search or a clear resets both to 0, which is the "All" entry of each
	 * list.
	 */
	private String pType;
	private int producttypeindex;
	private TextView filterby_text;
	private ImageView search_close;
	private int tagindex;
	/**
	 * True while the advanced dialog's criteria are in force. onCreate copies advProdkeyword back
	 * into the keyword box only when this is false, because a dialog search leaves the box empty.
	 */
	static boolean isInSearchCriteria = false;
	static String companyId;
	/**
	 * An empty string selects the plain list and any other value selects favorites mode. The value
	 * "prospectus" also changes the title and the empty-state texts.
	 */
	static String comingfrom = "";
	private String tagName;
	private ListView lv;
	/**
	 * Tag filter sent to the service. It is "-2" in the plain list and "-1" in favorites mode,
	 * matching the "All" entry that GetTagsTask puts first; otherwise it holds an id taken from
	 * mTagsIds.
	 */
	static  String tagId = "-2";
	/**
	 * 0 for the plain list and 1 for favorites. It chooses the tagId default, whether the tag
	 * spinner is shown, the request's context value and the screen Back returns to.
	 */
	static int ProsClicked = 0;
	
	private TextView title;

	/**
	 * Rows shown by Viewadapter. Only GetAllProductsTask.onPostExecute fills it, and clearAll
	 * empties it.
	 */
	private ArrayList<Product_BO> mProducts = new ArrayList<Product_BO>();
	/**
	 * Parallel lists: the tag name at index i belongs to the id at index i. After a successful
	 * GetTagsTask, index 0 is "All" with id "-1".
	 */
	private ArrayList<String> mTagsList = new ArrayList<String>();
	private ArrayList<String> mTagsIds = new ArrayList<String>();
	/**
	 * Parallel lists of product type names and ids. After ProductTypeTask fills them, index 0 is
	 * "All" with id "".
	 */
	private ArrayList<String> mPName = new ArrayList<String>();
	private ArrayList<String> mPId = new ArrayList<String>();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, and the remaining setup steps are
		// skipped.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.profilesdisplay);
			new TrackDetails(this, "Products");
			
			adv = (EditText) findViewById(R.id.searchkeyword);
			title = (TextView) findViewById(R.id.jujamatitle);
			if(comingfrom.equals("prospectus")){
				title.setText("Favorite Products");
			}else{
				title.setText("Products");
			}
			filterby_text = (TextView) findViewById(R.id.filterby_text);
			filterby_text.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.searchlayout))
					.setVisibility(View.VISIBLE);

			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setHint("Enter keyword");

			// The keyboard's search action runs a keyword-only search. Name, company and type go
			// back to their no-filter values, and the tag goes to the default for the current
			// mode, before the fetch starts. The keyboard is hidden for any action, but only the
			// search action is reported as consumed.
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					boolean consumed = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						advProdkeyword = adv.getText().toString().trim();
						advProdCompany = "";
						advProdName = "";
						advProdType = "All";
						if(ProsClicked == 0){
							tagId = "-2";
						}else{
							tagId = "-1";
						}
						tagindex = 0;
						producttypeindex = 0;
						isInSearchCriteria = false;
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAllProductsTask(Products.this).execute();
						} else {
							Utils.showToast(Products.this, R.string.networkmessage);
						}
						consumed = true;

					}
					return consumed;
				}
			});
			// While the box holds non-blank text, its end drawable is removed and the clear icon
			// is shown; when the text is blank again, both are restored.
			adv.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.toString().trim().length() > 0) {

						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						search_close
								.setVisibility(search_close.VISIBLE);

					} else {

						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.whoview, 0);
						search_close.setVisibility(search_close.GONE);

					}

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			search_close = (ImageView) findViewById(R.id.searchclose);

			// The clear icon empties the box and, only if a keyword search was in force, refetches
			// with every criterion reset. advProdkeyword is read back from the now-empty box, so
			// it becomes "".
			search_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(search_close.GONE);

					adv.setText("");

					if (advProdkeyword.trim().length() > 0) {
						isInSearchCriteria = false;
						advProdkeyword = adv.getText().toString().trim();
						advProdCompany = "";
						advProdName = "";
						advProdType = "All";
						if(ProsClicked == 0){
							tagId = "-2";
						}else{
							tagId = "-1";
						}
						tagindex = 0;
						producttypeindex = 0;
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAllProductsTask(Products.this).execute();
						} else {
							Utils.showToast(Products.this, R.string.networkmessage);
						}
					}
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

			// Restores a keyword search left by an earlier instance, which is possible because
			// advProdkeyword is static.
			if (advProdkeyword.trim().length() > 0 && !isInSearchCriteria) {
				adv.setText(advProdkeyword);
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				search_close.setVisibility(search_close.VISIBLE);
			}

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);

			// An empty comingfrom opens the plain list with tag "-2". Any other value switches to
			// favorites mode with tag "-1" and always fetches.
			if(comingfrom.equals("")){
				ProsClicked = 0;
				advsearch.setVisibility(View.VISIBLE);
				tagId = "-2";
				if (mProducts.size() == 0) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new GetAllProductsTask(Products.this).execute();
					} else {
						Utils.showToast(Products.this, R.string.networkmessage);
					}
				} else {
					lv.setAdapter(new Viewadapter(getApplicationContext()));
				}
			}else{
					ProsClicked = 1;
					advsearch.setVisibility(View.VISIBLE);
					tagId = "-1";
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new GetAllProductsTask(Products.this).execute();
					} else {
						Utils.showToast(Products.this, R.string.networkmessage);
					}
			}

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();

				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Static search state is reset before going home, so the next visit to this
					// screen starts unfiltered.
					clearAllData();
					Intent intent = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(intent);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// When request code 1 returns RESULT_OK, the list is bound to a fresh adapter over the
		// current mProducts, so every row is redrawn.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lv.setAdapter(new Viewadapter(getApplicationContext()));
					}
				});
			}
		}
	}

	/**
	 * Drops every criterion to its no-filter value for the current mode and refetches. The
	 * dialog's Cancel button calls this.
	 */
	void clearSearchCriteria() {
		isInSearchCriteria = false;

		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(search_close.GONE);

		adv.setText("");
		advProdName = "";
		advProdCompany = "";
		advProdkeyword = "";
		advProdType = "All";
		if(ProsClicked == 0){
			tagId = "-2";
		}else{
			tagId = "-1";
		}
		tagindex = 0;
		producttypeindex = 0;
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new GetAllProductsTask(Products.this).execute();
		} else {
			Utils.showToast(Products.this, R.string.networkmessage);

		}
	}

	/**
	 * Builds a full-screen dialog prefilled from the static criteria. Its spinners come from the
	 * cached lists when those are loaded; otherwise ProductTypeTask or GetTagsTask fetches the
	 * data and fills the spinner when it finishes. Nothing is applied to the static fields until
	 * Search is pressed.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.peopleadvancedsearch);

		TextView dtitle = (TextView) dialog.findViewById(R.id.jujamatitle);
		dtitle.setText("Advanced Search");

		TextView parType = (TextView) dialog.findViewById(R.id.partype);
		parType.setText("Product Type:");

		TextView parName = (TextView) dialog.findViewById(R.id.textname);
		parName.setText("Product Name:");

		final Spinner participationtype = (Spinner) dialog
				.findViewById(R.id.participationtype);
		// The tag label and tag spinner are shown only in favorites mode.
		if(ProsClicked == 1){
		final Spinner tagspinner = (Spinner) dialog
				.findViewById(R.id.tagspinner);
		TextView tagnames = (TextView) dialog.findViewById(R.id.tags);
		tagnames.setVisibility(tagnames.VISIBLE);
		tagspinner.setVisibility(tagspinner.VISIBLE);
	
			// The first opening fetches the tags. Later openings reuse mTagsList and reselect by
			// id: with ids ["-1","7"] and tagId "7", entry 1 is selected.
			if (mTagsList.size() == 0) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetTagsTask(Products.this, tagspinner).execute();
				} else {
					Utils.showToast(Products.this, R.string.networkmessage);
				}
			} else {
				ContextThemeWrapper mycontext = new ContextThemeWrapper(this,
						R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(mycontext,
						android.R.layout.simple_dropdown_item_1line, mTagsList) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						new CustomFont().overrideFonts(((TextView) v));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources()
												.getColor(R.color.black));
						return v;
					}

					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources()
												.getDimensionPixelSize(
														R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources()
												.getColor(R.color.black));
						new CustomFont().overrideFonts(((TextView) v));
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagspinner.setAdapter(aa);
				tagindex = mTagsIds.indexOf(tagId);

				if (tagspinner.getAdapter().getCount() > tagindex) {
					tagspinner.setSelection(tagindex);
				}

			}


			// Only the position is recorded here; the tag id is read from mTagsIds when Search is
			// pressed.
			tagspinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View selectedItemView, int position, long id) {
					tagindex = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}


		// The product-type list is fetched once and then reused from mPName until clearAllData
		// empties it.
		if (mPName.size() == 0) {
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {

				new ProductTypeTask(participationtype).execute();
			} else {
				Utils.showToast(Products.this, R.string.networkmessage);
			}

		}

		else {
			ContextThemeWrapper mycontext = new ContextThemeWrapper(this,
					R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(mycontext,
					android.R.layout.simple_dropdown_item_1line, mPName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(
									Products.this.getResources().getColor(
											R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(
									Products.this.getResources().getColor(
											R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

			};

			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(aa);
			// advProdType holds a type name, not an index, so the previous choice is found by name
			// in mPName. The default "All" is at index 0.
			producttypeindex = mPName.indexOf(advProdType);

			if (participationtype.getAdapter().getCount() > producttypeindex) {
				participationtype.setSelection(producttypeindex);
			}
		}

		final EditText keyword = (EditText) dialog
				.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);

		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// The fields open with the criteria currently in force, so reopening the dialog shows the
		// last search.
		company.setText(advProdCompany);
		name.setText(advProdName);
		keyword.setText(advProdkeyword);

		participationtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				producttypeindex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		ImageView dialogcancel = (ImageView) dialog
				.findViewById(R.id.homeButton);

		dialogcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		// Cancel does more than close the dialog: it clears every criterion and refetches the
		// unfiltered list.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();

				clearSearchCriteria();

			}
		});

		// Applies the dialog. The keyword box is emptied and isInSearchCriteria is set, so
		// onCreate does not copy the dialog's keyword into the box. Type and tag come from the
		// cached lists at the recorded positions, with "All" and "-1" used when a list never
		// loaded.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isInSearchCriteria = true;
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(search_close.GONE);

				adv.setText("");

				advProdName = name.getText().toString();
				advProdCompany = company.getText().toString();
				advProdkeyword = keyword.getText().toString();

				pType = mPName.isEmpty() ? "All" : mPName.get(producttypeindex);
				advProdType = pType;
				if(ProsClicked == 0){
					tagId = "-2";
				}else{
					tagName = mTagsIds.isEmpty() ? "-1" : mTagsIds.get(tagindex);
					tagId = tagName;
				}
			
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				
				dialog.dismiss();

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetAllProductsTask(Products.this).execute();
				} else {
					Utils.showToast(Products.this, R.string.networkmessage);

				}

			}
		});

		// The dialog window's attributes are copied and widened to fill the screen in both
		// directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		dialog.show();

		// The copied attributes are applied after show(), so the shown window takes full width and
		// height.
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * True when any filter narrows the result. Blank text fields, type "All" and tagId "-1" or
	 * "-2" (no tag) count as no filter.
	 */
	boolean hasSearchValues() {
		return advProdName.trim().length() > 0
				|| advProdCompany.trim().length() > 0
				|| advProdkeyword.trim().length() > 0
				|| !advProdType.equalsIgnoreCase("All")
				|| !(tagId.equals("-1") || tagId.equals("-2"));
	}

	/**
	 * Goes to Profiles in plain mode or Prospects in favorites mode. The mode is read before
	 * clearAllData resets ProsClicked to 0. super is not called, so the target screen is started
	 * instead of the default back step.
	 */
	@Override
	public void onBackPressed() {
		isInSearchCriteria = false;
		Intent intent;
		if(ProsClicked == 0){
			intent = new Intent(getApplicationContext(), Profiles.class);
		}else{
			intent = new Intent(getApplicationContext(), Prospects.class);
		}
		clearAllData();
		startActivity(intent);
	}

	/**
	 * Resets the static criteria and the mode, and empties mProducts and the product-type cache.
	 * tagId and the tag lists are not touched here.
	 */
	void clearAllData() {
		clearAll();
		comingfrom = "";
		advProdName = "";
		advProdCompany = "";
		advProdkeyword = "";
		advProdType = "All";
		ProsClicked = 0;
		mPName.clear();
		mPId.clear();
	}

	void clearAll() {
		mProducts.clear();
	}

	/**
	 * Binds each entry of mProducts to a productsview row and uses ViewHolder so recycled rows
	 * skip their findViewById lookups.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(Products.this);
		}

		@Override
		public int getCount() {
			return mProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Fonts and colours are set only when a row is first inflated; recycled rows keep
			// them.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.productsview, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.productname);
				holder.number = (TextView) convertView
						.findViewById(R.id.companyname);
				holder.type = (TextView) convertView
						.findViewById(R.id.producttype);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.icon.setVisibility(View.VISIBLE);

				holder.date.setVisibility(View.VISIBLE);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.type.setTypeface(StaticData.typeface_regular);
				holder.date.setTypeface(StaticData.typeface_regular);
				holder.number.setTextColor(getResources().getColor(
						R.color.black));
				holder.date.setTextColor(getResources().getColor(
						R.color.slate_light));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			holder.text.setText(mProducts.get(position).getProductName());
			holder.type.setText("Type: "+mProducts.get(position).getProductType());
			holder.number
					.setText(mProducts.get(position).getProdCompanyName());

			holder.date.setText(mProducts.get(position).getCreatedDate());

			// A blank image URL shows the default logo directly. Otherwise Picasso loads the URL
			// and shows that same logo while loading and if the load fails.
			if (mProducts.get(position).getImageURL().trim().length() > 0) {
				Picasso.with(Products.this)
						.load(mProducts.get(position).getImageURL())
						.placeholder(R.drawable.nologo2).error(R.drawable.nologo2)
						.into(holder.icon);
			} else {
				holder.icon.setImageResource(R.drawable.nologo2);

			}
			// The listeners are attached again on every bind, because a recycled view may now show
			// a different position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ProductDescription reads its input from these static fields, so they are set
					// before it starts. A Prospect value of "No", in any letter case, means not
					// added; any other value, including "", counts as added.
					ProductDescription.product = mProducts.get(position);
					ProductDescription.cmgfrm = "product";

					if (mProducts.get(position).getProspect()
							.equalsIgnoreCase("No")) {
						ProductDescription.isaddedtoProspects = false;
					} else {
						ProductDescription.isaddedtoProspects = true;
					}

					Intent displayIntent = new Intent(Products.this,
							ProductDescription.class);
					startActivity(displayIntent);

				}
			});

			// Tapping the company name starts GetCompanyDetailsByIdTask with that product's
			// company id, but only when the network check passes.
			holder.number.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CompnayProfile.removePros = false;
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						Companies.isExhibitors = false;
						new GetCompanyDetailsByIdTask(Products.this, mProducts
								.get(position).getProdCompanyId(), false, 5)
								.execute();
					} else {
						Utils.showToast(Products.this, R.string.networkmessage);
					}

				}
			});

			
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			TextView date;
			ImageView icon;
		}

	}

	// ===========================================================
	// AsyncTask
	// ===========================================================

	private class GetAllProductsTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		private boolean timeOut = false;
		private int propertycount = 0;
		/**
		 * Stays null unless getProducts reads a whole response. onPostExecute uses this to tell a
		 * failed fetch from a successful one.
		 */
		private ArrayList<Product_BO> loaded;

		public GetAllProductsTask(Context context) {
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(Products.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException retries the call, up to four attempts in all.
			// SocketTimeoutException is not a SocketException, so a timeout on any attempt stops
			// the retries and sets timeOut. Any other exception, or a fourth SocketException, is
			// printed and leaves loaded null.
			try {
				timeOut = false;
				getProducts();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getProducts();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						getProducts();
					} catch (SocketException e3) {
						try {
							timeOut = false;
							getProducts();
						} catch (SocketTimeoutException e4) {
							timeOut = true;
						} catch (Exception e4) {
							e4.printStackTrace();
						}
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
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getProducts() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Every criterion field is sent on each call, so the service always receives the full
			// filter, even when all fields hold no-filter values.
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("productName", advProdName);
			request.addProperty("companyName", advProdCompany);
			request.addProperty("productType", advProdType);
			request.addProperty("keyword", advProdkeyword);
			request.addProperty("productPhase", "All");
			// Requests rows in the index range 0 to 1000 in one call; this task does no further
			// paging.
			request.addProperty("startIndex", 0);
			request.addProperty("endIndex", 1000);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("tagId", tagId);
			// Favorites mode sends context "favorite"; the plain list sends an empty context.
			if(ProsClicked == 1){
				request.addProperty("context", "favorite");
			}else{
				request.addProperty("context", "");
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes the envelope use the serialization style that .NET web services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PRODUCTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Rows are gathered apart and replace mProducts on the UI thread only once the whole
			// response has been read, so a call that fails keeps the previous results.
			ArrayList<Product_BO> rows = new ArrayList<Product_BO>();

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllProductOfPersonResult");

			// The child at index 1 of the result holds the "NewDataSet" element, and each child of
			// that element is one product row.
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");

			this.propertycount = returnObj2.getPropertyCount();

			if (propertycount != 0) {
				SoapObject details;
				Product_BO product;
				// Names, company, type, description and image URL are trimmed; the ids, Prospect
				// and DisplayDate are stored exactly as returned.
				for (int i = 0; i < propertycount; i++) {
					details = (SoapObject) returnObj2.getProperty(i);
					product = new Product_BO();
					product.setPKProductId(details
							.getPrimitivePropertySafelyAsString("PKProductId"));
					product.setProductType(details
							.getPrimitivePropertySafelyAsString("ProductType").trim());
					product.setProdCompanyId(details
							.getPrimitivePropertySafelyAsString("FKCompanyId"));
					product.setProductName(details
							.getPrimitivePropertySafelyAsString("ProductName").trim());
					product.setProdCompanyName(details
							.getPrimitivePropertySafelyAsString("CompanyName").trim());
					product.setDescription(details
							.getPrimitivePropertySafelyAsString("Description").trim());
					product.setProspect(details
							.getPrimitivePropertySafelyAsString("Prospect"));
					product.setImageURL(details
							.getPrimitivePropertySafelyAsString("ImageURL").trim());
					product.setCreatedDate(details
							.getPrimitivePropertySafelyAsString("DisplayDate"));
					rows.add(product);
				}
			}
			loaded = rows;
		}

		/**
		 * Checks run in order: a timeout shows the slow-network toast, a null loaded shows the
		 * retrieval error, and anything else refreshes the list. The progress dialog is dismissed
		 * in every case.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				if (timeOut) {
					Utils.showToast(Products.this, R.string.networkSlowMessage);
				} else if (loaded == null) {
					Utils.showToast(Products.this, "Error in retrieving.");
				} else {
			
					// Builds the summary from the non-blank criteria, with "  |  " between parts.
					// Example: an empty name, company "Foo" and no keyword give "Filter by:
					// Organization: Foo  |  Product Type: All".
					filterby_text.setText(Html
							.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));

					if (advProdName.trim().length() > 0) {
						filterby_text
								.append(Html.fromHtml("<b>Product Name: </b>"));
						filterby_text.append(advProdName);
					}

					if (advProdCompany.trim().length() > 0) {

						if (filterby_text.getText().toString()
								.contains("Product Name:")) {
							filterby_text.append("  |  ");
						}
						filterby_text
								.append(Html.fromHtml("<b>Organization: </b>"));
						filterby_text.append(advProdCompany);
					}

					if (advProdkeyword.trim().length() > 0) {
						if (filterby_text.getText().toString()
								.contains("Product Name:")
								|| filterby_text.getText().toString()
										.contains("Organization:")) {
							filterby_text.append("  |  ");
						}
						filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
						filterby_text.append(advProdkeyword);
					}

					if (filterby_text.getText().toString()
							.contains("Product Name:")
							|| filterby_text.getText().toString()
									.contains("Organization:")
							|| filterby_text.getText().toString()
									.contains("Keyword:")) {
						filterby_text.append("  |  ");
					}
					filterby_text.append(Html.fromHtml("<b>Product Type: </b>"
							+ advProdType));
					
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					
					
					// The old rows are replaced with the new ones only here on the UI thread, and
					// the list gets a new adapter over them.
					clearAll();
					mProducts.addAll(loaded);
					viewadapter = new Viewadapter(getApplicationContext());
					lv.setAdapter(viewadapter);
					
					
					// In favorites mode a Tag part is added. "Product Type:" is always present by
					// this point, so the separator is always appended first.
					if(ProsClicked != 0){
					
					if (filterby_text.getText().toString()
							.contains("Product Name:")
							|| filterby_text.getText().toString()
									.contains("Organization:")
							|| filterby_text.getText().toString()
									.contains("Keyword:")
							|| filterby_text.getText().toString()
									.contains("Product Type:")
							|| filterby_text.getText().toString()
									.contains("Phase:")) {
						filterby_text.append("  |  ");
					}
					filterby_text.append(Html.fromHtml("<b>Tag: </b>"));
					
					// The tag name is looked up at the position of tagId in mTagsIds. The id "-1"
					// is shown as "All" without a lookup.
					if (!tagId.equals("-1")) {
						
						filterby_text.append(mTagsList.get(mTagsIds
								.indexOf(tagId)));
						
					}else{
						filterby_text.append("All");
					}
					}
					filterby_text.setVisibility(View.VISIBLE);
					adv.setVisibility(View.VISIBLE);

					
					// With criteria in force, an empty result says "No products found." and hides
					// the tip. Without criteria, the keyword box is hidden too, and the message
					// and tip depend on whether the screen was opened as "prospectus".
					if (mProducts.size() == 0) {

						findViewById(R.id.nodataLayout).setVisibility(
								View.VISIBLE);
						if (hasSearchValues()) {
							((TextView) findViewById(R.id.nodataTextView))
									.setText("No products found.");
							findViewById(R.id.layout_tip)
									.setVisibility(View.GONE);
						} else {
							adv.setVisibility(View.GONE);
							if (comingfrom.equals("prospectus")) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(getResources()
												.getString(
														R.string.nodata_text_favorite_products));
								((TextView) findViewById(R.id.tipTextView))
										.setText(getResources().getString(
												R.string.tip_favorite_products));
								findViewById(R.id.layout_tip).setVisibility(
										View.VISIBLE);

							} else {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(getString(R.string.alert_init_no_products));
								findViewById(R.id.layout_tip).setVisibility(
										View.GONE);
							}
						}
					}

				}

			} catch (Exception e) {
				
				// Any exception while updating the views shows the same retrieval-error toast as a
				// failed fetch.
				Utils.showToast(Products.this, "Error in retrieving.");
			}

		}
	}

	/**
	 * Loads the conference's product types into mPName and mPId, then fills the spinner passed in.
	 */
	private class ProductTypeTask extends AsyncTask<Void, Void, Void> {
		private Spinner spinner;

		public ProductTypeTask(Spinner spinner) {
			this.spinner = spinner;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same retry pattern as GetAllProductsTask: a SocketException retries, up to four
			// attempts in all. Every other failure is only printed, and onPostExecute still runs.
			try {
				serviceCallForTypes();
			} catch (SocketException e) {
				try {
					serviceCallForTypes();
				} catch (SocketException e2) {
					try {
						serviceCallForTypes();
					} catch (SocketException e3) {
						try {
							serviceCallForTypes();

						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForTypes() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PRODUCTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			// The lists are cleared and seeded with "All" (id "") only after the call returns, so
			// a call that fails at the transport step keeps the previous cache.
			mPName.clear();
			mPId.clear();
			mPName.add("All");
			mPId.add("");

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetProductTypesResult");

			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");

			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj2
						.getProperty(i);

				String name = persondetails
						.getPrimitivePropertySafelyAsString("ProductType");

				String id = persondetails
						.getPrimitivePropertySafelyAsString("PKProductTypeId");

				mPName.add(name);

				mPId.add(id);
			}

		}

		/**
		 * Runs after every outcome. After a failure, the spinner shows whatever mPName holds at
		 * that point.
		 */
		@Override
		protected void onPostExecute(Void b) {
			try {

				ContextThemeWrapper mycontext = new ContextThemeWrapper(
						Products.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(mycontext,
						android.R.layout.simple_dropdown_item_1line, mPName) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);

						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
												R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources().getColor(
												R.color.black));
						new CustomFont().overrideFonts(((TextView) v));
						return v;
					}

					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
												R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources().getColor(
												R.color.black));
						new CustomFont().overrideFonts(((TextView) v));
						return v;
					}
				};

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
				// The previous type is reselected by name, the same way showAdvanceSearchDialog
				// does it for cached lists.
				int index = mPName.indexOf(advProdType);

				if (spinner.getAdapter().getCount() > index) {
					spinner.setSelection(index);
				}
			} catch (Exception e) {
				Utils.showToast(Products.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Loads the tags for the logged-in user and conference into mTagsList and mTagsIds, then fills
	 * the dialog's tag spinner.
	 */
	private class GetTagsTask extends AsyncTask<Void, Void, Void> {
		private Spinner tagSpinner;

		public GetTagsTask(Context context, Spinner tagSpinner) {
			this.tagSpinner = tagSpinner;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same retry pattern as ProductTypeTask: up to four attempts on SocketException, and
			// any other failure is printed.
			try {
				serviceCallForTags();
			} catch (SocketException e) {
				try {
					serviceCallForTags();
				} catch (SocketException e2) {
					try {
						serviceCallForTags();
					} catch (SocketException e3) {
						try {
							serviceCallForTags();

						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForTags() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					TAGSSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION4, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			mTagsList.clear();
			mTagsIds.clear();
			// The "All" entry gets id "-1", which is favorites mode's default tagId, so a fresh
			// list selects index 0.
			mTagsList.add("All");
			mTagsIds.add("-1");

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllFavTagsByPersonIdResult");

			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");

			if (returnObj2.getPropertyCount() != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					mTagsIds.add(persondetails
							.getPrimitivePropertySafelyAsString("TagId"));
					mTagsList.add(persondetails
							.getPrimitivePropertySafelyAsString("TagName"));
				}
			}
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				ContextThemeWrapper mycontext = new ContextThemeWrapper(
						Products.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(mycontext,
						android.R.layout.simple_dropdown_item_1line, mTagsList) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);

						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
												R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources().getColor(
												R.color.black));
						new CustomFont().overrideFonts(((TextView) v));
						return v;
					}

					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getDropDownView(position, convertView,
								parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
												R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(
										Products.this.getResources().getColor(
												R.color.black));
						new CustomFont().overrideFonts(((TextView) v));
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagSpinner.setAdapter(aa);
				// The current tag is reselected by id, so reopening the dialog shows the last
				// chosen tag.
				int index = mTagsIds.indexOf(tagId);

				if (tagSpinner.getAdapter().getCount() > index) {
					tagSpinner.setSelection(index);
				}

			} catch (Exception e) {
				Utils.showToast(Products.this, "Error in retrieving.");
			}
		}
	}

}
