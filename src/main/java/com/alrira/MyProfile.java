/*
 * Lets the signed-in user edit their profile. It fills the form from the cached profile in
 * PeopleDescription.details_BOs, then loads countries, states, interest checkboxes and data point
 * rows from SOAP services or helper tasks. On Save it validates the form and sends everything in
 * one UpdateProfile_V2 call. Save runs as a chain: new data point images are uploaded one at a
 * time, then a pending LinkedIn picture is uploaded, and only then does UpdateProfileTask read the
 * views and build its request. Country and state choices live in static fields shared by the
 * picker adapters, the fetch tasks and the LinkedIn import; the back and home paths reset them.
 * The country fetch must finish first, because it is what starts the state fetch.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.code.linkedinapi.schema.Person;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDataPointsTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.GetProfileIntrestsTask;
import com.alrira.asynctask.UploadImageAndGetAmazonPathTask;
import com.alrira.asynctask.UploadProfilePictureTask;
import com.alrira.bo.DataPoint_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.linkedin.Linkedin_Sharing;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.DataPointsAsyncDoneListener;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyProfile extends BaseActivity {
	/**
	 * Parallel country lists. Index 0 is always the placeholder pair "" / "Select Country", added
	 * by GetAllCountriesTask ahead of the server rows. They are static, so they keep their
	 * contents across instances of this screen until the next fetch clears them.
	 */
	static ArrayList<String> mCountry_Ids = new ArrayList<String>();
	static ArrayList<String> mCountry_names = new ArrayList<String>();
	/**
	 * Three parallel state lists with a placeholder at index 0 ("", "Select State", ""), refilled
	 * for each country by GetAllSatesByCountryIdTask. A size above 1 therefore means at least one
	 * real state was returned, which is what the state click listener tests.
	 */
	static ArrayList<String> mState_Ids = new ArrayList<String>();
	static ArrayList<String> mState_names = new ArrayList<String>();
	static ArrayList<String> mState_codes = new ArrayList<String>();
	/**
	 * The header labels (name, job_title, comapny, address) are set once in loadPersonDetails and
	 * not refreshed while editing. country and state are labels that open picker dialogs rather
	 * than edit boxes.
	 */
	private TextView name, job_title, comapny, address, country, state,
			delete_photo;
	private ImageView photo;
	private ProgressBar progressBar;
	private EditText firstname, lastname, jobTitle, primary_email,
			secondary_email, phone_no, cell_phone, keywords, website, twitter,
			linkedin, facebook, address_line1, address_line2, address_line3,
			city, zipCode, profile_descption;
	/**
	 * The data point row whose choose-image button was tapped last. onActivityResult writes the
	 * picked image into this row, so it must be assigned before the image picker is launched.
	 */
	private LinearLayout datapointRow;
	private ArrayList<DataPoint_BO> mDataPoints;

	private Button upload_photo, pull_linkedin_profile, save, cancel;
	/**
	 * Set when a LinkedIn pull returns a picture URL. While it is non-null, uploadProfile
	 * downloads and uploads that picture before the profile itself is saved.
	 */
	private String linImageUrl = null;
	/**
	 * Read by showLinkedinData and UploadOrDeleteProfilePictureTask. While true, a LinkedIn pull
	 * only replaces the photo, and a finished photo upload does not go on to start
	 * UpdateProfileTask. Back, home and each upload result reset it to false.
	 */
	private boolean linkedinClickForPhoto;
	/**
	 * The two request codes let onActivityResult tell the main profile photo apart from a data
	 * point image; both launch the same picker activity.
	 */
	private final int REQUEST_CODE_IMAGE_UPLOAD = 2222,
			REQUEST_CODE_IMAGE_UPLOAD_DATAPOINTS = 3333;
	private ScrollView scrollView;

	/**
	 * Every SOAP action below is this namespace followed by the method name;
	 * UploadOrDeleteProfilePictureTask builds its action the same way inline.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";

	private static final String METHOD_NAME2 = "GetAllCountries";
	private static final String SOAP_ACTION2 = "http://tempuri.org/"
			+ METHOD_NAME2;

	private static final String METHOD_NAME3 = "GetAllSatesByCountryId";
	private static final String SOAP_ACTION3 = "http://tempuri.org/"
			+ METHOD_NAME3;

	private static final String METHOD_NAME = "BindIntrests";
	private static final String SOAP_ACTION = "http://tempuri.org/"
			+ METHOD_NAME;

	private static final String PEOPLESERVICE_URL = "https://mservices.example/PeopleService.asmx?wsdl";

	private static final String SUPPORTSERVICE_URL = "https://mservices.example/SupportService.asmx?wsdl";
	private static final String PHOTOSERVICE_URL = "https://mservices.example/photoservice.asmx?wsdl";

	private static final String METHOD_NAME7 = "GetAllRolesByConferenceId";
	/**
	 * Working copies shown by the picker dialogs. They are refilled from the static lists each
	 * time a dialog opens and filtered in place by the search box, so adapter positions index
	 * these lists, not the static ones.
	 */
	private ArrayList<String> countryIds = new ArrayList<String>();
	private ArrayList<String> countryNames = new ArrayList<String>();
	private ArrayList<String> stateIds = new ArrayList<String>();
	private ArrayList<String> stateNames = new ArrayList<String>();
	private ArrayList<String> stateCodes = new ArrayList<String>();
	/**
	 * The current selection, shared by the adapters (which write it), the fetch tasks and
	 * UpdateProfileTask (which read it). Note that the server receives country_name as countryId
	 * and state_code as stateId; the ids are only used to fetch states.
	 */
	static String country_id = "", state_id = "", country_name = "",
			state_name = "", state_code = "";
	private CountryAdapter countryAdapter;
	private StateAdapter stateAdapter;
	/**
	 * Filled by BindIntrestsTask. Index i must match child i of lookingforInnerlayout, because
	 * updateProfile reads checkbox i and sends mInterests_names.get(i).
	 */
	static ArrayList<String> mInterests_Ids = new ArrayList<String>();
	static ArrayList<String> mInterests_names = new ArrayList<String>();
	private LinearLayout profileInterestsLayout, profileInterestsInnerLayout;

	private static final String METHOD_NAME5 = "UploadProfilePicture_V2";
	private static final String METHOD_NAME4 = "UpdateProfile_V2";
	private static final String SOAP_ACTION4 = "http://tempuri.org/"
			+ METHOD_NAME4;
	private ArrayList<String> mRollNames = new ArrayList<String>();
	private LinearLayout lookingForLayout;
	private LinearLayout lookingforInnerlayout;
	private LinearLayout datapointsLayout;
	/**
	 * Set by the GetProfileIntrestsTask callback. updateProfile reads the profile interest
	 * checkboxes only when this list is non-null and non-empty.
	 */
	private ArrayList<ProfileInterests_BO> mprofileInterests_BOs;

	/**
	 * Three parallel slot lists with one entry per Image-type data point, in display order: the
	 * data point id, the bytes of a newly picked image (null if none) and the stored or uploaded
	 * path ("" if none). bindPersonDataPoints creates the slots; onActivityResult, the delete
	 * listener and uploadImagesToAmezon update a slot by looking up its id.
	 */
	private ArrayList<Integer> mdataPointImageIds = new ArrayList<Integer>();
	private ArrayList<byte[]> mdataPointImagebyteArrays = new ArrayList<byte[]>();
	private ArrayList<String> mdataPointImagePaths = new ArrayList<String>();
	/**
	 * interests_endIndex grows by one per item in bindProfileInterests and is not reset there, so
	 * it keeps counting across repeated bindings.
	 */
	int interests_endIndex = 0, interests_startIndex = 0;

	/**
	 * Builds the screen: it binds views, wires listeners and fills fields from the cached profile,
	 * then, when online, starts the country, profile interest and data point loads side by side.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup is printed and swallowed, so a failure part-way leaves only
		// the views and listeners set up before it.
		try {

			// The helper inflates R.layout.my_profile into the menu drawer, so every findViewById
			// call below depends on it running first.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.my_profile);

			// On API levels above 9 this lifts all StrictMode thread checks, so disk or network
			// work on the main thread is not flagged.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			scrollView = (ScrollView) findViewById(R.id.scroll);

			TextView textView = (TextView) findViewById(R.id.jujamatitle);
			textView.setText("Edit My Profile");

			name = (TextView) findViewById(R.id.name);
			job_title = (TextView) findViewById(R.id.designation);
			comapny = (TextView) findViewById(R.id.company);
			address = (TextView) findViewById(R.id.address);

			job_title.setTextColor(getResources().getColor(R.color.slate));
			comapny.setTextColor(getResources().getColor(R.color.black));
			address.setTextColor(getResources().getColor(R.color.slate));
			job_title.setTypeface(StaticData.typeface_italic);

			photo = (ImageView) findViewById(R.id.userPhoto);
			upload_photo = (Button) findViewById(R.id.uploadPhotoBtn);
			delete_photo = (TextView) findViewById(R.id.delete_photo);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			pull_linkedin_profile = (Button) findViewById(R.id.linkedin_btn);

			firstname = (EditText) findViewById(R.id.firstname);
			lastname = (EditText) findViewById(R.id.lastname);
			jobTitle = (EditText) findViewById(R.id.jobtitle);
			primary_email = (EditText) findViewById(R.id.primary_email);
			secondary_email = (EditText) findViewById(R.id.secondary_email);
			phone_no = (EditText) findViewById(R.id.phone_number);
			cell_phone = (EditText) findViewById(R.id.cell_phone);
			address_line1 = (EditText) findViewById(R.id.addr_line1);
			address_line2 = (EditText) findViewById(R.id.addr_line2);
			address_line3 = (EditText) findViewById(R.id.addr_line3);
			city = (EditText) findViewById(R.id.city);
			country = (TextView) findViewById(R.id.country);
			state = (TextView) findViewById(R.id.state);
			zipCode = (EditText) findViewById(R.id.zip_code);
			profile_descption = (EditText) findViewById(R.id.myprofile_descripton_edit);
			keywords = (EditText) findViewById(R.id.keywords);
			lookingforInnerlayout = (LinearLayout) findViewById(R.id.myprofile_descripton_lookingfor_checkboxlayout);
			profileInterestsLayout = (LinearLayout) findViewById(R.id.profileinterests_layout);
			profileInterestsInnerLayout = (LinearLayout) findViewById(R.id.profileinterests_inner_layout);
			lookingForLayout = (LinearLayout) findViewById(R.id.loogingforLayout);
			datapointsLayout = (LinearLayout) findViewById(R.id.datapointsLayout);

			website = (EditText) findViewById(R.id.additional_info_website);
			twitter = (EditText) findViewById(R.id.additional_info_twitter);
			linkedin = (EditText) findViewById(R.id.additional_info_linkedin);
			facebook = (EditText) findViewById(R.id.additional_info_facebook);

			// Each field moves focus to the next with the keyboard action key; facebook, the last
			// field in the chain, closes with Done instead.
			firstname.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			lastname.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			jobTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			primary_email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			secondary_email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			phone_no.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			cell_phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			address_line1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			address_line2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			address_line3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			city.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			zipCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			profile_descption.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			keywords.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			website.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			twitter.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			linkedin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			facebook.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// Name, job and address fields capitalise words, and the two phone fields get the
			// phone keypad.
			firstname.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			lastname.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			jobTitle.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			primary_email.setInputType(InputType.TYPE_CLASS_TEXT);
			secondary_email.setInputType(InputType.TYPE_CLASS_TEXT);
			phone_no.setInputType(InputType.TYPE_CLASS_PHONE);
			cell_phone.setInputType(InputType.TYPE_CLASS_PHONE);
			address_line1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			address_line2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			address_line3.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			city.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			zipCode.setInputType(InputType.TYPE_CLASS_TEXT);
			keywords.setInputType(InputType.TYPE_CLASS_TEXT);
			website.setInputType(InputType.TYPE_CLASS_TEXT);
			twitter.setInputType(InputType.TYPE_CLASS_TEXT);
			linkedin.setInputType(InputType.TYPE_CLASS_TEXT);
			facebook.setInputType(InputType.TYPE_CLASS_TEXT);

			save = (Button) findViewById(R.id.save);
			cancel = (Button) findViewById(R.id.cancel);

			// Cancel and the back arrow both go through onBackPressed, so they share its reset of
			// the selection and its choice of destination screen.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			ImageView backBtn = (ImageView) findViewById(R.id.backButton);
			backBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Home clears the shared country and state selection just as onBackPressed does, but
			// always opens HomeScreen whatever am_count holds.
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides softkeyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							facebook.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);

					country_id = "";
					state_id = "";
					country_name = "";
					state_name = "";
					state_code = "";
					linkedinClickForPhoto = false;
					finish();
					startActivity(new Intent(MyProfile.this, HomeScreen.class));
				}
			});

			// Save runs the checks below in order; the first failed check shows one toast and
			// stops, so only one problem is reported per tap. Only when every check passes does
			// the upload chain start.
			save.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides softkeyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							facebook.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);

					// Missing required fields are gathered into one message. Example: blank first
					// name and primary email give "First Name, Primary Email, "; trimming and
					// dropping the final comma yields the toast "Please enter First Name, Primary
					// Email".
					if (firstname.getText().toString().trim().length() == 0
							|| lastname.getText().toString().trim().length() == 0
							|| primary_email.getText().toString().trim()
									.length() == 0) {
						String err_string = "";
						if (firstname.getText().toString().trim().length() == 0) {
							err_string = err_string + "First Name" + ", ";
						}
						if (lastname.getText().toString().trim().length() == 0) {
							err_string = err_string + "Last Name" + ", ";
						}
						if (primary_email.getText().toString().trim().length() == 0) {
							err_string = err_string + "Primary Email" + ", ";
						}
						if (err_string.trim().endsWith(",")) {
							err_string = err_string.trim().substring(
									0,
									err_string.trim().length() - 1);
						}
						Utils.showToast(MyProfile.this, "Please enter "
								+ err_string);
						return;
					} else if (!Patterns.EMAIL_ADDRESS.matcher(
							primary_email.getText().toString().trim())
							.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Primary Email.");
					} else if (secondary_email.getText().toString().trim()
							.length() != 0
							&& !Patterns.EMAIL_ADDRESS.matcher(
									secondary_email.getText().toString().trim())
									.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Secondary Email.");
					} else if (secondary_email.getText().toString().trim()
							.length() != 0
							&& secondary_email.getText().toString().trim()
									.equalsIgnoreCase(
											primary_email.getText().toString()
													.trim())) {
						Utils.showToast(MyProfile.this,
								"Primary & Secondary emails should not be same.");
					} else if (website.getText().toString().trim().length() != 0
							&& !Patterns.WEB_URL.matcher(
									website.getText().toString().trim())
									.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Website URL.");
					} else if (twitter.getText().toString().trim().length() != 0
							&& !Patterns.WEB_URL.matcher(
									twitter.getText().toString().trim())
									.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Twitter URL.");
					} else if (linkedin.getText().toString().trim().length() != 0
							&& !Patterns.WEB_URL.matcher(
									linkedin.getText().toString().trim())
									.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Linkedin URL.");
					} else if (facebook.getText().toString().trim().length() != 0
							&& !Patterns.WEB_URL.matcher(
									facebook.getText().toString().trim())
									.matches()) {
						Utils.showToast(MyProfile.this,
								"Please enter valid Facebook URL.");
					} else if (mDataPoints != null && mDataPoints.size() > 0) {
						uploadImagesToAmezon(0);
					} else {
						uploadProfile();
					}
				}
			});

			// The form is filled from the cached profile before any network call, so its fields
			// show even when the loads below fail or are skipped.
			loadPersonDetails();

			// Offline, nothing is fetched, so the keyboard listeners are wired here. Online, they
			// are wired by the data point callback instead, either directly or at the end of
			// bindPersonDataPoints, so each path wires them once.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetAllCountriesTask().execute();
				// The callback keeps the returned list for updateProfile and shows the profile
				// interests section only when at least one item came back.
				new GetProfileIntrestsTask(MyProfile.this, "profile",
						new ProfileIntrestsAsyncDoneListener() {

							@Override
							public void onComplete(
									ArrayList<ProfileInterests_BO> profileInterests_BOs,
									ArrayList<ArrayList<ProfileInterests_BO>> subPFILists) {
								mprofileInterests_BOs = profileInterests_BOs;
								if (profileInterests_BOs.size() > 0) {
									profileInterestsLayout
											.setVisibility(View.VISIBLE);
									bindProfileInterests(profileInterests_BOs);
								} else {
									profileInterestsLayout
											.setVisibility(View.GONE);
								}
							}
						}).execute();
				// The data point callback keeps the list for Save and updateProfile. Rows are
				// built only when the list is non-empty.
				new GetPersonDataPointsTask(MyProfile.this, UservaluesModel
						.getLoginUserValues().getUserId(),
						new DataPointsAsyncDoneListener() {

							@Override
							public void onComplete(ArrayList<DataPoint_BO> mList) {
								mDataPoints = mList;
								if (mDataPoints != null
										&& mDataPoints.size() > 0) {
									bindPersonDataPoints();
								} else {
									handleSoftkeypadListners();
								}
							}
						}).execute();
			} else {
				handleSoftkeypadListners();
				Utils.showToast(MyProfile.this, R.string.networkmessage);
			}
			// After the user confirms, the pull result goes to showLinkedinData. An error whose
			// text contains "back pressed" is taken as the user backing out and shows no toast.
			pull_linkedin_profile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							MyProfile.this);
					error.setMessage("Do you want to pull the profile from linkedin?");
					error.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									try {
										new Linkedin_Sharing(MyProfile.this)
												.pullLinkedinProfile(new Linkedin_Sharing.PullProfileDialog() {

													@Override
													public void successfullyPulled(
															Person profile) {
														showLinkedinData(profile);
													}

													@Override
													public void error(
															String value) {
														if (!value
																.toLowerCase()
																.contains(
																		"back pressed"))
															Utils.showToast(
																	MyProfile.this,
																	"Error while pulling profile from linkedin.");
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					error.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));
				}
			});

			// The upload button and a tap on the photo both open the image picker with the main
			// photo request code. The static comingFrom is set before launch.
			upload_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageUploadActivity.comingFrom = "my_profile";
					Intent i = new Intent(getApplicationContext(),
							ImageUploadActivity.class);
					startActivityForResult(i, REQUEST_CODE_IMAGE_UPLOAD);
				}
			});

			photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageUploadActivity.comingFrom = "my_profile";
					Intent i = new Intent(getApplicationContext(),
							ImageUploadActivity.class);
					startActivityForResult(i, REQUEST_CODE_IMAGE_UPLOAD);
				}
			});

			country.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showSelectCountryDialog();
				}
			});
			// The state picker opens only when the state list holds a real entry beyond its
			// placeholder.
			state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mState_Ids != null && mState_Ids.size() > 1) {
						showSelectStateDialog();
					} else {
						Utils.showToast(MyProfile.this,
								"No states found for your Country");
					}
				}
			});
			// Delete is offered only while a cached photo bitmap exists. A confirmed delete sends
			// action "delete" with an empty extension and no image bytes.
			delete_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HomeScreen.userPhoto != null) {
						AlertDialog.Builder error = new AlertDialog.Builder(
								MyProfile.this);
						error.setMessage("Are you sure you want to delete profile picture?");
						error.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										if (NetworkCheck
												.CheckNetwork(getApplicationContext())) {
											new UploadOrDeleteProfilePictureTask(
													MyProfile.this, "", null,
													"delete").execute();
										} else {
											Utils.showToast(MyProfile.this,
													R.string.networkmessage);
										}
									}
								});
						error.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
						Dialog dialog = error.show();
						new CustomFont().overrideFonts(dialog
								.findViewById(android.R.id.content));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the data point images one after another. Slot i with new bytes is uploaded, and its
	 * returned path is stored before i + 1 is tried; slots without new bytes are skipped. Each
	 * step starts only in the previous upload's callback, so uploads never overlap. Example: byte
	 * slots [null, bytes] skip 0, upload 1 and store path[1]; i = 2 is past the end, so
	 * uploadProfile runs.
	 */
	void uploadImagesToAmezon(final int i) {
		if (mdataPointImageIds.size() > i) {
			if (mdataPointImagebyteArrays.get(i) != null) {
				new UploadImageAndGetAmazonPathTask(MyProfile.this, ".PNG",
						mdataPointImagebyteArrays.get(i),
						new AsyncDoneListener() {
							@Override
							public void onComplete(String strRes) {
								mdataPointImagePaths.set(i, strRes);
								uploadImagesToAmezon(i + 1);
							}
						}).execute();
			} else {
				uploadImagesToAmezon(i + 1);
			}
		} else {
			uploadProfile();
		}
	}

	/**
	 * With a pending LinkedIn picture, it downloads the picture, scales it to 100x100, encodes it
	 * as PNG and uploads it as "add"; that task's onPostExecute then starts UpdateProfileTask. If
	 * the download yields no bitmap, the profile is updated without a new photo. With no pending
	 * URL, the update starts at once.
	 */
	private void uploadProfile() {
		if (linImageUrl != null) {
			try {
				new GetImageBitmapFromURL(linImageUrl, null,
						new BitmapAsyncDoneListener() {
							@Override
							public void onComplete(Bitmap bitmap) {
								if (bitmap != null) {
									bitmap = Bitmap.createScaledBitmap(bitmap,
											100, 100, true);
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									bitmap.compress(
											Bitmap.CompressFormat.PNG, 100,
											stream);
									byte[] bytearray = stream.toByteArray();
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new UploadOrDeleteProfilePictureTask(
												MyProfile.this, ".PNG",
												bytearray, "add").execute();
									} else {
										Utils.showToast(MyProfile.this,
												R.string.networkmessage);
									}
								} else {
									if (NetworkCheck
											.CheckNetwork(getApplicationContext())) {
										new UpdateProfileTask().execute();
									} else {
										Utils.showToast(MyProfile.this,
												R.string.networkmessage);
									}
								}
							}
						}).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new UpdateProfileTask().execute();
			} else {
				Utils.showToast(MyProfile.this, R.string.networkmessage);
			}
		}
	}

	/**
	 * Loading Person Details
	 */

	void loadPersonDetails() {
		// Copies the cached profile into the header labels and the edit fields. The job title and
		// company labels are hidden when their values are blank.
		name.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getPersonName());

		if (PeopleDescription.details_BOs.getProfile_BO().getJobTitle().trim()
				.length() > 0) {
			job_title.setText(PeopleDescription.details_BOs.getProfile_BO()
					.getJobTitle());
			job_title.setVisibility(View.VISIBLE);
		} else {
			job_title.setVisibility(View.GONE);
		}
		if (PeopleDescription.details_BOs.getProfile_BO().getCompanyName()
				.trim().length() > 0) {
			comapny.setText(PeopleDescription.details_BOs.getProfile_BO()
					.getCompanyName());
			comapny.setVisibility(View.VISIBLE);
		} else {
			comapny.setVisibility(View.GONE);
		}
		address.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getAddress());
		// The photo comes from the cached HomeScreen.userPhoto, else from a download of the login
		// user's image URL (which also fills the cache), else the placeholder. Delete visibility
		// is decided right after from the cache, so while a download is still running the delete
		// link stays hidden.
		if (HomeScreen.userPhoto != null) {
			photo.setImageBitmap(HomeScreen.userPhoto);
		} else if (UservaluesModel.getLoginUserValues() != null
				&& UservaluesModel.getLoginUserValues().getUserImageUrl()
						.trim().length() > 0) {
			new GetImageBitmapFromURL(UservaluesModel.getLoginUserValues()
					.getUserImageUrl().trim(), progressBar,
					new BitmapAsyncDoneListener() {
						@Override
						public void onComplete(Bitmap bitmap) {
							if (bitmap != null) {
								HomeScreen.userPhoto = bitmap;
								photo.setImageBitmap(HomeScreen.userPhoto);
							} else {
								photo.setImageResource(R.drawable.nophoto_square);
							}
						}
					}).execute();
		} else {
			photo.setImageResource(R.drawable.nophoto_square);
		}
		if (HomeScreen.userPhoto != null) {
			delete_photo.setVisibility(View.VISIBLE);
		} else {
			delete_photo.setVisibility(View.GONE);
		}
		firstname.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getFirstname());
		lastname.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getLastname());
		jobTitle.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getJobTitle());
		String email = PeopleDescription.details_BOs.getProfile_BO().getEmail()
				.trim();
		if (email.trim().endsWith(",")) {
			email = email.trim().substring(0, email.trim().length() - 1);
		}
		if (email.contains(",")) {
			primary_email.setText(email.split(",")[0]);
			secondary_email.setText(email.split(",")[1]);
		} else {
			primary_email.setText(email);
		}
		phone_no.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getPhone());
		cell_phone.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getCellPhone());
		address_line1.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getAddressLine1());
		address_line2.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getAddressLine2());
		address_line3.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getAddressLine3());
		city.setText(PeopleDescription.details_BOs.getProfile_BO().getCity());

		zipCode.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getZipCode());
		profile_descption
				.setText(PeopleDescription.details_BOs.getProfile_BO()
						.getPersonalProfile());
		keywords.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getKeywords());
		website.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getWebsite());
		twitter.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getTwitter());
		linkedin.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getLinkedIn());
		facebook.setText(PeopleDescription.details_BOs.getProfile_BO()
				.getFacebook());
	}

	/**
	 * Both request codes read the picked image from the "imgdata" extra; cancelled results and
	 * empty byte arrays are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The main photo is uploaded at once, not on Save. The preview and the delete link change
		// only after the upload callback fires.
		if (requestCode == REQUEST_CODE_IMAGE_UPLOAD
				&& resultCode == RESULT_OK) {
			final byte[] imageBytes = data.getByteArrayExtra("imgdata");
			if (imageBytes != null && imageBytes.length > 0) {
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new UploadProfilePictureTask(MyProfile.this, ".PNG",
							imageBytes, "my_profile", new AsyncDoneListener() {

								@Override
								public void onComplete(String strRes) {
									photo.setImageBitmap(BitmapFactory
											.decodeByteArray(imageBytes, 0,
													imageBytes.length));
									delete_photo.setVisibility(View.VISIBLE);
								}
							}).execute();
				} else {
					Utils.showToast(MyProfile.this, R.string.networkmessage);
				}
			}
		} else if (requestCode == REQUEST_CODE_IMAGE_UPLOAD_DATAPOINTS
				&& resultCode == RESULT_OK) {
			byte[] imageBytes = data.getByteArrayExtra("imgdata");
			if (imageBytes != null && imageBytes.length > 0) {
				ImageView image = (ImageView) datapointRow
						.findViewById(R.id.image);
				image.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes,
						0, imageBytes.length));
				image.setVisibility(View.VISIBLE);
				datapointRow.findViewById(R.id.delete_image).setVisibility(
						View.VISIBLE);
				if (datapointRow.getTag() != null) {
					int index = mdataPointImageIds.indexOf(datapointRow
							.getTag());
					if (index >= 0) {
						mdataPointImagebyteArrays.set(index, imageBytes);
					}
				}
			}
		}
	}

	/**
	 * Hides the keyboard, clears the shared selection and finishes, then opens MyAccount when
	 * am_count is 26 and PeopleDescription otherwise. super.onBackPressed is not called; finish
	 * does the closing.
	 */
	@Override
	public void onBackPressed() {
		// Hides softkeyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(facebook.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);

		country_id = "";
		state_id = "";
		country_name = "";
		state_name = "";
		state_code = "";
		linkedinClickForPhoto = false;
		finish();
		if (PeopleDescription.am_count == 26) {
			startActivity(new Intent(this, MyAccount.class));
		} else {
			startActivity(new Intent(this, PeopleDescription.class));
		}
	}

	/**
	 * Lists countryNames for the country picker dialog. getItem and getItemId return fixed values
	 * because selection is handled by a click listener that each row binds with its own position.
	 */
	class CountryAdapter extends BaseAdapter {
		ViewHolder holder;
		LayoutInflater mInflater;
		Dialog dialog;

		public CountryAdapter(Dialog dialog) {
			mInflater = LayoutInflater.from(MyProfile.this);
			this.dialog = dialog;
		}

		public int getCount() {
			return countryIds.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(final int position) {
			return 0;
		}

		/**
		 * Recycled rows keep their holder, but the click listener is replaced on every bind, so a
		 * click always uses the position currently shown.
		 */
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				// Only the name text stays visible in each row.
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				convertView.findViewById(R.id.dashtext).setVisibility(View.GONE);
				convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
				convertView.findViewById(R.id.icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.name = (TextView) convertView
						.findViewById(R.id.listname);
				holder.name.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {
				holder = (CountryAdapter.ViewHolder) convertView.getTag();
			}
			try {
				holder.name.setText(countryNames.get(position));

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides softkeyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								dialog.findViewById(R.id.searchkeyword)
										.getWindowToken(),
								InputMethodManager.RESULT_UNCHANGED_SHOWN);

						// Choosing the placeholder disables the state picker and clears the state
						// selection. Choosing a real country starts a state fetch, whose
						// onPostExecute resets the state to its placeholder or to the profile's
						// saved state.
						country_id = countryIds.get(position);
						country_name = countryNames.get(position);
						country.setText(country_name);

						if (country_name.equals("Select Country")) {
							state.setEnabled(false);
							state.setText("");
							state_id = "";
							state_name = "";
							state_code = "";
						} else if (country_id.toString().trim().length() > 0) {
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new GetAllSatesByCountryIdTask().execute();
							} else {
								Utils.showToast(MyProfile.this,
										R.string.networkmessage);
							}
						}

						dialog.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}

	/*
	 * Upload or delete Image for Profile
	 */

	private class UploadOrDeleteProfilePictureTask extends
			AsyncTask<Void, Void, Void> {
		HttpTransportSE androidHttpTransport;
		SoapSerializationEnvelope envelope;
		String strRes2;
		String gameData;
		SoapObject request;
		private Bitmap bitmap;
		ProgressDialog dlg;
		byte[] photoData;
		String imageExtension, actionType;

		public UploadOrDeleteProfilePictureTask(Context context, String extn,
				byte[] bs, String actionType) {
			imageExtension = extn;
			photoData = bs;
			this.actionType = actionType;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		/**
		 * Tries the call up to four times in total, retrying only on SocketException. Any other
		 * exception, or a fourth failure, ends the attempts and leaves strRes2 null unless an
		 * earlier attempt set it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				uploadProfilePicture();
			} catch (SocketException e) {
				try {
					uploadProfilePicture();
				} catch (SocketException e1) {
					try {
						uploadProfilePicture();
					} catch (SocketException e2) {
						try {
							uploadProfilePicture();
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
		 * MarshalBase64 is registered so the byte[] data is sent as base64. oldPath carries the
		 * login user's current image URL. For "add" with a non-empty result, the returned URL
		 * (spaces encoded as %20) is downloaded here, off the main thread, into bitmap.
		 */
		void uploadProfilePicture() throws Exception {
			request = new SoapObject(NAMESPACE, METHOD_NAME5);
			request.addProperty("fileExtension", imageExtension);
			request.addProperty("data", photoData);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("actionType", actionType);
			request.addProperty("oldPath", UservaluesModel.getLoginUserValues()
					.getUserImageUrl().trim());

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.encodingStyle = SoapEnvelope.ENC;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(PHOTOSERVICE_URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME5, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes2 = response.getPrimitivePropertySafelyAsString(METHOD_NAME5
					+ "Result");

			gameData = response.getPrimitivePropertySafelyAsString("gamificationMessage");
			if (strRes2 != null && strRes2.trim().length() > 0
					&& actionType.equals("add")) {
				InputStream in = new URL(
						strRes2.contains(" ") ? strRes2.replace(" ", "%20")
								: strRes2).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
		}

		/**
		 * On a successful "add", the returned URL with spaces encoded is stored in the login
		 * values, the local database and the profile's photo guid, and the cached bitmaps are
		 * updated. The profile update then runs unless this was a photo-only LinkedIn pull. A null
		 * or blank result only shows an error toast.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				if (actionType.equals("add")) {
					if (strRes2 != null && strRes2.trim().length() > 0) {
						new TrackDetails(MyProfile.this, "ProfilePictureUpdated");
						UservaluesModel.getLoginUserValues().setUserImageUrl(
								strRes2.contains(" ") ? strRes2.replace(" ",
										"%20") : strRes2);
						Utils.setImageUrlInDB(strRes2.contains(" ") ? strRes2
								.replace(" ", "%20") : strRes2,
								getApplicationContext());
						// The cache takes the downloaded bitmap even when that download failed and
						// gave null; the branch below then shows the placeholder.
						HomeScreen.userPhoto = bitmap;
						PeopleDescription.details_BOs.getProfile_BO()
								.setPhotoGuid(
										strRes2.contains(" ") ? strRes2.replace(
												" ", "%20") : strRes2);

						if (bitmap != null) {
							photo.setImageBitmap(bitmap);
							PeopleDescription.userImage = bitmap;
							delete_photo.setVisibility(View.VISIBLE);
						} else {
							photo.setImageResource(R.drawable.nophoto_square);
							PeopleDescription.userImage = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.nophoto_square);
						}
						if (linkedinClickForPhoto) {
							linkedinClickForPhoto = false;
							delete_photo.setVisibility(View.VISIBLE);
						} else {
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new UpdateProfileTask().execute();
							} else {
								Utils.showToast(MyProfile.this,
										R.string.networkmessage);
							}
						}
					} else {
						Utils.showToast(MyProfile.this,
								"Error while uploading Image. Please try again.");
					}
					linkedinClickForPhoto = false;
				} else {
					if (strRes2 == null) {
						Utils.showToast(MyProfile.this,
								"Error while deleting Image. Please try again.");
						return;
					}
					Utils.showToast(MyProfile.this, strRes2);
					if (strRes2.toLowerCase(Locale.getDefault()).contains(
							"success")) {
						new TrackDetails(MyProfile.this, "ProfilePictureDeleted");
						HomeScreen.userPhoto = null;
						UservaluesModel.getLoginUserValues().setUserImageUrl("");
						PeopleDescription.details_BOs.getProfile_BO().setPhotoGuid(
								"");
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.nophoto_square);
						PeopleDescription.userImage = bitmap;
						photo.setImageBitmap(bitmap);
						delete_photo.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * updated stays false unless the SOAP call and the reading of its result both finish, which is
	 * how onPostExecute tells success from failure.
	 */
	private class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes = "", gamificationText = "";
		private boolean updated = false;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				updateProfile();
			} catch (SocketException e) {
				try {
					updateProfile();
				} catch (SocketException e1) {
					try {
						updateProfile();
					} catch (SocketException e2) {
						try {
							updateProfile();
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
		 * Builds the UpdateProfile_V2 request from the current field values and the shared
		 * selection.
		 */
		void updateProfile() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("firstName", firstname.getText().toString()
					.trim());
			request.addProperty("lastName", lastname.getText().toString()
					.trim());
			request.addProperty("jobTitle", jobTitle.getText().toString()
					.trim());
			request.addProperty("secondaryEmail", secondary_email.getText()
					.toString().trim());
			request.addProperty("primaryEmail", primary_email.getText()
					.toString().trim());
			request.addProperty("addressLine1", address_line1.getText()
					.toString().trim());
			request.addProperty("addressLine2", address_line2.getText()
					.toString().trim());
			request.addProperty("addressLine3", address_line3.getText()
					.toString().trim());
			request.addProperty("phone", phone_no.getText().toString().trim());
			request.addProperty("city", city.getText().toString().trim());
			// The placeholder country sends an empty countryId; otherwise the country name is
			// sent, together with state_code as stateId.
			if (country_name
					.equals("Select Country")) {
				request.addProperty("countryId", "");
			} else {
				request.addProperty("countryId", country_name);
			}
			request.addProperty("stateId", state_code);

			request.addProperty("description", profile_descption.getText()
					.toString().trim());
			request.addProperty("keywords", keywords.getText().toString()
					.trim());
			// Checked looking-for interests are sent as names, each prefixed with "^" and joined
			// by commas. Example: "Jobs" and "Sales" checked give "^Jobs,^Sales,", and the final
			// comma is dropped. When no checkboxes were built, the stored interest string is sent
			// unchanged.
			String intrest_ids = "";
			for (int i = 0; i < lookingforInnerlayout.getChildCount(); i++) {
				if (((CheckBox) lookingforInnerlayout.getChildAt(i))
						.isChecked()) {
					intrest_ids = intrest_ids + "^" + mInterests_names.get(i)
							+ ",";
				}
			}
			if (lookingforInnerlayout.getChildCount() == 0) {
				intrest_ids = PeopleDescription.details_BOs.getProfile_BO()
						.getPersonalInterest();
			}
			if (intrest_ids.endsWith(",")) {
				intrest_ids = intrest_ids.substring(0, intrest_ids.length() - 1);
			}
			request.addProperty("interests", intrest_ids);

			request.addProperty("website", website.getText().toString().trim());
			request.addProperty("twitter", twitter.getText().toString().trim());
			request.addProperty("facebook", facebook.getText().toString()
					.trim());
			request.addProperty("linkedIn", linkedin.getText().toString()
					.trim());
			request.addProperty("personId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("photo",
					PeopleDescription.details_BOs.getProfile_BO().getPhotoGuid());
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));

			// Title labels share this layout with the checkboxes, so only children whose class
			// name contains CheckBox are read. Each checkbox id is the interest id set in
			// bindProfileInterests. Example: boxes 4 and 9 checked give "4,9".
			String profileIntrestIds = "";
			if (mprofileInterests_BOs != null && mprofileInterests_BOs.size() > 0) {
				for (int i = 0; i < profileInterestsInnerLayout.getChildCount(); i++) {
					if (profileInterestsInnerLayout.getChildAt(i).getClass()
							.toString().contains("android.widget.CheckBox")) {
						CheckBox checkBox = (CheckBox) profileInterestsInnerLayout
								.getChildAt(i);
						if (checkBox.isChecked())
							profileIntrestIds += checkBox.getId() + ",";
					}
				}
			}
			if (profileIntrestIds.endsWith(",")) {
				profileIntrestIds = profileIntrestIds.substring(0,
						profileIntrestIds.length() - 1);
			}
			request.addProperty("profileInterests", profileIntrestIds);

			/*
			 * <DataPoint> <Options> <Option Id="1" Description="" />
			 * <Option Id="2" Description="" /> </Options> </DataPoint>
			 */

			String datapoints = "";
			// Builds one DataPoint XML string. Only children whose id is R.id.datapoint_row are
			// read, so group header rows are skipped. Each row adds the first visible control in
			// the order below; a visibility of 0 is View.VISIBLE. The row tag holds the data point
			// id. Example: a text box row with id 7 holding A & "B" yields <Option Id="7"
			// Description="A &amp; &quot;B&quot;" />.
			if (mDataPoints != null && mDataPoints.size() > 0) {
				datapoints += "<DataPoint><Options>";
				for (int i = 0; i < datapointsLayout.getChildCount(); i++) {
					if (datapointsLayout.getChildAt(i).getId() == R.id.datapoint_row) {
						LinearLayout tablerow = (LinearLayout) datapointsLayout
								.getChildAt(i);
						EditText textbox = (EditText) tablerow
								.findViewById(R.id.textbox);
						EditText textarea = (EditText) tablerow
								.findViewById(R.id.textarea);
						EditText date = (EditText) tablerow
								.findViewById(R.id.date);
						Spinner spinner = (Spinner) tablerow
								.findViewById(R.id.dropdown);
						RelativeLayout imagelayout = (RelativeLayout) tablerow
								.findViewById(R.id.image_layout);
						ImageView image = (ImageView) tablerow
								.findViewById(R.id.image);
						RadioGroup radioGroup = (RadioGroup) tablerow
								.findViewById(R.id.radioGroup1);
						LinearLayout checkboxlayout = (LinearLayout) tablerow
								.findViewById(R.id.checkLayout);
						if (textbox.getVisibility() == View.VISIBLE) {
							// Ampersands are replaced first. Replacing them after the other
							// entities would turn &quot; into &amp;quot;.
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ textbox.getText()
											.toString()
											.trim()
											.replaceAll("\\&", "&amp;")
											.replaceAll("\"", "&quot;")
											.replaceAll("\\<", "&lt;")
											.replaceAll("\\>", "&gt;") + "\" />";
						} else if (textarea.getVisibility() == View.VISIBLE) {
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ textarea.getText()
											.toString()
											.trim()
											.replaceAll("\\&", "&amp;")
											.replaceAll("\"", "&quot;")
											.replaceAll("\\<", "&lt;")
											.replaceAll("\\>", "&gt;") + "\" />";
						} else if (date.getVisibility() == View.VISIBLE) {
							// The date text goes unescaped; the picker writes it as month/day/year
							// digits.
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ date.getText().toString().trim()
									+ "\" />";
						} else if (spinner.getVisibility() == View.VISIBLE) {
							// The spinner, radio group and checkbox layout tags hold the chosen
							// text: an option, "" for "Select", or '#'-joined options. They are
							// escaped in the same order as the text fields.
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ spinner.getTag().toString()
											.replaceAll("\\&", "&amp;")
											.replaceAll("\"", "&quot;")
											.replaceAll("\\<", "&lt;")
											.replaceAll("\\>", "&gt;") + "\" />";
						} else if (imagelayout.getVisibility() == View.VISIBLE) {
							// An image row sends its slot path only while its image view is
							// visible; after a delete, the view is hidden and the slot path
							// cleared, so "" is sent.
							String imgPath = "";
							if (image.getVisibility() == View.VISIBLE) {
								int index = mdataPointImageIds.indexOf(tablerow
										.getTag());
								if (index >= 0) {
									imgPath = mdataPointImagePaths.get(index);
								}
							}
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\"" + imgPath + "\" />";
						} else if (radioGroup.getVisibility() == View.VISIBLE) {
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ radioGroup.getTag().toString()
											.replaceAll("\\&", "&amp;")
											.replaceAll("\"", "&quot;")
											.replaceAll("\\<", "&lt;")
											.replaceAll("\\>", "&gt;") + "\" />";
						} else if (checkboxlayout.getVisibility() == View.VISIBLE) {
							datapoints += "<Option Id=\"" + tablerow.getTag()
									+ "\" Description=\""
									+ checkboxlayout.getTag().toString()
											.replaceAll("\\&", "&amp;")
											.replaceAll("\"", "&quot;")
											.replaceAll("\\<", "&lt;")
											.replaceAll("\\>", "&gt;") + "\" />";
						}
					}
				}
				datapoints += "</Options></DataPoint>";
			}
			// dataPoints is "" when no data points were loaded.
			request.addProperty("dataPoints", datapoints);
			request.addProperty("zipcode", zipCode.getText().toString().trim());
			request.addProperty("cellPhone", cell_phone.getText().toString()
					.trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PEOPLESERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION4, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = response.getPrimitivePropertyAsString(METHOD_NAME4
					+ "Result");
			updated = true;
			gamificationText = response.getPrimitivePropertyAsString("GamificationMessage");
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				if (!updated) {
					Utils.showToast(MyProfile.this,
							"Error while updating profile. Please try again.");
					return;
				}
				new TrackDetails(MyProfile.this, "UserProfileUpdated");
				Utils.showToast(MyProfile.this, strRes);

				UservaluesModel.getLoginUserValues().setName(
						firstname.getText().toString().trim()
								+ " "
								+ lastname.getText().toString().trim());
				String email = primary_email.getText().toString().trim() + ","
						+ secondary_email.getText().toString().trim();
				if (email.endsWith(",")) {
					email = email.substring(0, email.trim().length() - 1);
				}
				UservaluesModel.getLoginUserValues().setEmail(email);
				UservaluesModel.getLoginUserValues().setPhone(
						phone_no.getText().toString().trim());
				UservaluesModel.getLoginUserValues().setJobTitle(
						jobTitle.getText().toString().trim());
				UservaluesModel.getLoginUserValues().setPersonWebsite(
						website.getText().toString().trim());
				state_id = "";
				country_id = "";

				if (PeopleDescription.am_count == 26) {
					startActivity(new Intent(MyProfile.this, MyAccount.class));
					if (gamificationText.trim().length() > 0) {
						Utils.showGamificationAlert(MyProfile.this, gamificationText);
					}
				} else {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new GetPersonDetailsTask(MyProfile.this, UservaluesModel
								.getLoginUserValues().getUserId(),
								UservaluesModel.getLoginUserValues()
										.getFkCompanyId(),
								PeopleDescription.am_count, gamificationText).execute();
					} else {
						Utils.showToast(MyProfile.this, R.string.networkmessage);
					}
				}
			} catch (Exception e) {
				Utils.showToast(MyProfile.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Fetches the looking-for interests for the login user's conference into the static lists,
	 * then rebuilds their checkboxes from them.
	 */
	private class BindIntrestsTask extends AsyncTask<Void, Void, Void> {
		int propertycount = 0;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * The same retry pattern as the other tasks: up to four attempts, repeated only on
		 * SocketException.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				bindIntrests();
			} catch (SocketException e) {
				try {
					bindIntrests();
				} catch (SocketException e1) {
					try {
						bindIntrests();
					} catch (SocketException e2) {
						try {
							bindIntrests();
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

		void bindIntrests() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PEOPLESERVICE_URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
					.getProperty(METHOD_NAME + "Result");

			// The lists are cleared before the rows are read, so a failure after this point leaves
			// them empty and onPostExecute hides the section.
			mInterests_Ids.clear();
			mInterests_names.clear();
			// The rows are the children of NewDataSet inside the result's second property; each
			// row gives a PKMasterId and a Name.
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");

			propertycount = returnObj2.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					mInterests_Ids.add(persondetails
							.getPrimitivePropertySafelyAsString("PKMasterId"));
					mInterests_names.add(persondetails
							.getPrimitivePropertySafelyAsString("Name"));
				}
			}
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				if (mInterests_Ids.size() != 0) {
					lookingforInnerlayout.removeAllViews();
					// The stored interests look like "^A,^B,". The leading "^" and the trailing
					// comma are removed, then the rest is split on ",^". Example: "^Jobs,^Sales,"
					// becomes "Jobs,^Sales", then ["Jobs", "Sales"]. A box is checked when any
					// part equals its name, ignoring case and outer spaces.
					String person_interests = PeopleDescription.details_BOs
							.getProfile_BO().getPersonalInterest();
					if (person_interests.startsWith("^")) {
						person_interests = person_interests.substring(1);
					}
					if (person_interests.trim().endsWith(",")) {
						person_interests = person_interests
								.trim()
								.substring(
										0,
										person_interests.trim().length() - 1);
					}
					String[] interests = person_interests.split("\\,\\^");

					for (int i = 0; i < mInterests_Ids.size(); i++) {
						CheckBox checkBox = new CheckBox(MyProfile.this);
						checkBox.setText(mInterests_names.get(i));
						checkBox.setTextColor(getResources().getColor(
								R.color.white));
						checkBox.setTypeface(StaticData.typeface_regular);
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								profile_descption.getTextSize());
						checkBox.setButtonDrawable(R.drawable.checkbox_small);
						LayoutParams cbParams = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(
								getResources().getDimensionPixelSize(
										R.dimen.padding),
								getResources().getDimensionPixelSize(
										R.dimen.padding_small), 0, 0);
						checkBox.setLayoutParams(cbParams);

						lookingforInnerlayout.addView(checkBox);
						boolean ischecked = false;
						for (int j = 0; j < interests.length; j++) {
							String temp = interests[j].replaceAll("\\^", "");
							if (temp.toLowerCase(Locale.getDefault())
									.trim()
									.equalsIgnoreCase(
											mInterests_names
													.get(i)
													.toLowerCase(
															Locale.getDefault())
													.trim())) {
								ischecked = true;
							}
						}
						checkBox.setChecked(ischecked);
					}
					lookingForLayout.setVisibility(View.VISIBLE);
				} else {
					lookingForLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Utils.showToast(MyProfile.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Fetches the states for country_id, falling back to the first country id (the placeholder "")
	 * when none is selected.
	 */
	private class GetAllSatesByCountryIdTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		int propertycount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllSatesByCountryId();
			} catch (SocketException e) {
				try {
					getAllSatesByCountryId();
				} catch (SocketException e1) {
					try {
						getAllSatesByCountryId();
					} catch (SocketException e2) {
						try {
							getAllSatesByCountryId();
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

		void getAllSatesByCountryId() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			if (country_id.toString().trim().length() > 0) {
				request.addProperty("countryId", country_id);
			} else {
				request.addProperty("countryId", mCountry_Ids.get(0));
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SUPPORTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
					.getProperty(METHOD_NAME3 + "Result");

			// Clearing and adding the placeholder happen before the rows are read, so a failure
			// later leaves only the placeholder, and the state picker then reports no states.
			mState_Ids.clear();
			mState_names.clear();
			mState_codes.clear();
			mState_Ids.add("");
			mState_names.add("Select State");
			mState_codes.add("");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");

			propertycount = returnObj2.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					mState_Ids.add(persondetails
							.getPrimitivePropertySafelyAsString("PKStateId"));
					mState_names.add(persondetails
							.getPrimitivePropertySafelyAsString("StateName"));
					mState_codes.add(persondetails
							.getPrimitivePropertySafelyAsString("StateCode"));
				}
			}
		}

		/**
		 * Starts from the placeholder and then selects the profile's saved state when its code is
		 * in the list, matched by code, not name. Example: a saved code found at index 5 takes its
		 * id, name and code from index 5. With no real states, the selection is cleared.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				state_id = mState_Ids.get(0);
				state_name = mState_names.get(0);
				state_code = mState_codes.get(0);
				state.setText(state_name);
				if (mState_Ids.size() > 1) {
					if (mState_codes.contains(PeopleDescription.details_BOs
							.getProfile_BO().getState().trim())) {
						int index = mState_codes
								.indexOf(PeopleDescription.details_BOs
										.getProfile_BO().getState().trim());
						state_id = mState_Ids.get(index);
						state_name = mState_names.get(index);
						state_code = mState_codes.get(index);
						state.setText(state_name);
					}
					state.setEnabled(true);
				} else {
					state_id = "";
					state_name = "";
					state_code = "";
					state.setEnabled(true);
				}

			} catch (Exception e) {
				Utils.showToast(MyProfile.this, "Error in retrieving.");
			}

		}
	}

	/**
	 * Fetches the country list for the login user's conference. onPostExecute selects the
	 * profile's saved country by name and, when a real country is selected, chains the state
	 * fetch.
	 */
	private class GetAllCountriesTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		int propertcount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg
					.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllCountries();
			} catch (SocketException e) {
				try {
					getAllCountries();
				} catch (SocketException e1) {
					try {
						getAllCountries();
					} catch (SocketException e2) {
						try {
							getAllCountries();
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

		void getAllCountries() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SUPPORTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
					.getProperty(METHOD_NAME2 + "Result");

			mCountry_Ids.clear();
			mCountry_names.clear();
			mCountry_Ids.add("");
			mCountry_names.add("Select Country");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");

			propertcount = returnObj2.getPropertyCount();
			if (propertcount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					mCountry_Ids
							.add(persondetails
									.getPrimitivePropertySafelyAsString("PKCountryId"));
					mCountry_names
							.add(persondetails
									.getPrimitivePropertySafelyAsString("CountryName"));
				}
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				country_id = mCountry_Ids.get(0);
				country_name = mCountry_names.get(0);
				country.setText(country_name);

				// Only the placeholder came back, so both pickers are disabled and the whole
				// selection is cleared.
				if (mCountry_Ids.size() > 1) {
					if (mCountry_names.contains(PeopleDescription.details_BOs
							.getProfile_BO().getCountry().trim())) {
						int index = mCountry_names
								.indexOf(PeopleDescription.details_BOs
										.getProfile_BO().getCountry().trim());
						country_id = mCountry_Ids.get(index);
						country_name = mCountry_names.get(index);
						country.setText(country_name);
					}
					country.setEnabled(true);
					if (country_id.trim().length() > 0) {
						new GetAllSatesByCountryIdTask().execute();
						state.setEnabled(true);
					} else {
						state.setEnabled(false);
					}
				} else {
					country_id = "";
					state_id = "";
					country_name = "";
					state_name = "";
					state_code = "";
					country.setEnabled(false);
					state.setEnabled(false);
				}

			} catch (Exception e) {
				Utils.showToast(MyProfile.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Lists stateNames for the state picker. A click writes all three shared state fields. Picking
	 * the placeholder leaves state_id "" and clears the name and code, while the label still shows
	 * "Select State".
	 */
	class StateAdapter extends BaseAdapter {
		ViewHolder holder;
		LayoutInflater mInflater;
		Dialog dialog;

		public StateAdapter(Dialog dialog) {
			mInflater = LayoutInflater.from(MyProfile.this);
			this.dialog = dialog;
		}

		public int getCount() {
			return stateIds.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(final int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				convertView.findViewById(R.id.dashtext).setVisibility(View.GONE);
				convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
				convertView.findViewById(R.id.icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.name = (TextView) convertView
						.findViewById(R.id.listname);
				holder.name.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {
				holder = (StateAdapter.ViewHolder) convertView.getTag();
			}
			try {
				holder.name.setText(stateNames.get(position));

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides softkeyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								dialog.findViewById(R.id.searchkeyword)
										.getWindowToken(),
								InputMethodManager.RESULT_UNCHANGED_SHOWN);

						state_id = stateIds.get(position);
						state_name = stateNames.get(position);
						state_code = stateCodes.get(position);
						state.setText(state_name);
						if (state_name.equals("Select State")) {
							state_name = "";
							state_code = "";
						}
						dialog.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}

	/**
	 * Rebuilds the profile interest checkboxes, grouped by name. A bold title is added only when
	 * an item's name differs from the previous one, so items must arrive with each group together.
	 * Example: names [A, A, B] give title A, box, box, title B, box. Each box id is the parsed
	 * interest id, and a box is checked when that id appears in the saved '~'-separated list;
	 * example: "3~7" checks ids 3 and 7.
	 */
	void bindProfileInterests(ArrayList<ProfileInterests_BO> profileInterests_BOs) {
		String title = "";
		profileInterestsInnerLayout.removeAllViews();
		for (ProfileInterests_BO interests_BO : profileInterests_BOs) {
			interests_endIndex += 1;
			TextView titleView = new TextView(MyProfile.this);
			if (!title.equals(interests_BO.getName())) {
				title = interests_BO.getName();
				titleView.setText(interests_BO.getName());
				titleView.setTextColor(getResources().getColor(R.color.black));
				titleView.setTypeface(StaticData.typeface_bold);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						profile_descption.getTextSize());
				profileInterestsInnerLayout.addView(titleView);
			} else {
				// A repeated group name gets no title; the TextView built for it is never added to
				// the layout.
				titleView.setText("");
				title = interests_BO.getName();
			}
			CheckBox checkBox = new CheckBox(MyProfile.this);
			checkBox.setText(interests_BO.getInterest());
			checkBox.setId(Integer.parseInt(interests_BO.getInterestId()));
			checkBox.setTextColor(getResources().getColor(R.color.black));
			checkBox.setTypeface(StaticData.typeface_regular);
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					profile_descption.getTextSize());
			checkBox.setButtonDrawable(R.drawable.checkbox_small);

			LayoutParams cbParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
			checkBox.setLayoutParams(cbParams);
			profileInterestsInnerLayout.addView(checkBox);

			String[] profile_Interests = PeopleDescription.details_BOs
					.getProfile_BO().getProfileInterests().split("\\~");
			boolean ischecked = false;
			for (String interest : profile_Interests) {
				if (interest.equals(interests_BO.getInterestId())) {
					ischecked = true;
				}
			}
			checkBox.setChecked(ischecked);
		}
	}

	/**
	 * Builds one row per data point and shows only the control matching its type, prefilled from
	 * the saved data; the type match ignores case. The image slot lists are cleared first and grow
	 * only for Image rows, so slot order follows the order of the Image rows. A group header row
	 * goes in before the first row of each new group name.
	 */
	void bindPersonDataPoints() {
		LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
		String title = "";
		mdataPointImageIds.clear();
		mdataPointImagebyteArrays.clear();
		mdataPointImagePaths.clear();

		for (int i = 0; i < mDataPoints.size(); i++) {
			final int position = i;
			final LinearLayout tablerow = (LinearLayout) inflater.inflate(
					R.layout.datapoints_row, null);
			TextView rowTtitle = (TextView) tablerow
					.findViewById(R.id.row_text);
			rowTtitle.setTypeface(StaticData.typeface_regular);
			rowTtitle.setText(mDataPoints.get(i).getName());

			EditText editText = (EditText) tablerow.findViewById(R.id.textbox);
			EditText textarea = (EditText) tablerow.findViewById(R.id.textarea);
			final EditText date = (EditText) tablerow.findViewById(R.id.date);
			final Spinner choices = (Spinner) tablerow.findViewById(R.id.dropdown);
			RelativeLayout imageLayout = (RelativeLayout) tablerow
					.findViewById(R.id.image_layout);
			final ImageView chooseImage_btn = (ImageView) tablerow
					.findViewById(R.id.choose_image);
			final ImageView image = (ImageView) tablerow
					.findViewById(R.id.image);
			final ImageView deleteIamge = (ImageView) tablerow
					.findViewById(R.id.delete_image);
			final RadioGroup radioGroup = (RadioGroup) tablerow
					.findViewById(R.id.radioGroup1);
			final LinearLayout checkBoxLayout = (LinearLayout) tablerow
					.findViewById(R.id.checkLayout);

			editText.setTypeface(StaticData.typeface_regular);
			textarea.setTypeface(StaticData.typeface_regular);
			date.setTypeface(StaticData.typeface_regular);

			if (mDataPoints.get(i).getDataPointType().equalsIgnoreCase("TextBox")) {
				editText.setVisibility(View.VISIBLE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.GONE);
				editText.setText(mDataPoints.get(i).getData());
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("TextArea")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.VISIBLE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.GONE);
				textarea.setText(mDataPoints.get(i).getData());
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("Image")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.GONE);
				// An existing image URL is shown through an async download and also stored as the
				// slot path, so an unchanged image is sent back as is on Save.
				if (mDataPoints.get(i).getData().trim().length() > 0) {
					image.setVisibility(View.VISIBLE);
					new GetImageBitmapFromURL(mDataPoints.get(i).getData(),
							null, new BitmapAsyncDoneListener() {
								@Override
								public void onComplete(Bitmap bitmap) {
									image.setImageBitmap(bitmap);
								}
							}).execute();
					deleteIamge.setVisibility(View.VISIBLE);
					mdataPointImagePaths.add(mDataPoints.get(i).getData());
				} else {
					image.setVisibility(View.GONE);
					deleteIamge.setVisibility(View.GONE);
					mdataPointImagePaths.add("");
				}
				mdataPointImageIds.add(Integer.valueOf(mDataPoints.get(i).getId()));
				mdataPointImagebyteArrays.add(null);
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("Date")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.VISIBLE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.GONE);
				date.setText(mDataPoints.get(i).getData());
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("DropDown")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.GONE);
				// The options are the tags split on '#', with "Select" at index 0. The tag is
				// preset to the saved value, and a saved value is selected only when it matches a
				// real option. Example: tags "Red#Blue" with data "Blue" give [Select, Red, Blue]
				// and select index 2. The listener then keeps the tag equal to the chosen option,
				// or "" for "Select".
				choices.setTag("" + mDataPoints.get(i).getData().trim());
				if (mDataPoints.get(i).getTags().trim().length() > 0) {
					String[] choicesarr = mDataPoints.get(i).getTags()
							.split("\\#");
					final ArrayList<String> options = new ArrayList<String>();
					options.add("Select");
					for (int k = 0; k < choicesarr.length; k++) {
						options.add(choicesarr[k]);
					}
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							MyProfile.this, R.layout.spinnerlayout, options) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);
							new CustomFont().overrideFonts((TextView) v);
							return v;
						}

						@Override
						public View getDropDownView(int position,
								View convertView, ViewGroup parent) {
							View v = super.getDropDownView(position,
									convertView, parent);
							((TextView) v.findViewById(android.R.id.text1))
									.setTextSize(TypedValue.COMPLEX_UNIT_PX,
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
					spinnerArrayAdapter
							.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					choices.setAdapter(spinnerArrayAdapter);
					if (mDataPoints.get(i).getData().trim().length() > 0) {
						int index = options.indexOf(mDataPoints.get(i).getData()
								.trim());
						if (index > 0) {
							choices.setSelection(index);
						} else {
							choices.setSelection(0);
						}
					} else {
						choices.setSelection(0);
					}
					choices.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								choices.setTag("" + options.get(position));
							} else {
								choices.setTag("");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("RadioButton")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.VISIBLE);
				checkBoxLayout.setVisibility(View.GONE);
				radioGroup.setTag("" + mDataPoints.get(i).getData().trim());
				if (mDataPoints.get(i).getTags().trim().length() > 0) {
					String[] choicesarr = mDataPoints.get(i).getTags()
							.split("\\#");
					// One radio button per '#'-separated tag; the saved value is checked when it
					// matches an option, ignoring case and outer spaces.
					for (int k = 0; k < choicesarr.length; k++) {
						RadioButton radioButton = new RadioButton(
								MyProfile.this);
						radioButton.setText(choicesarr[k]);
						radioButton.setId(k);
						radioButton.setTextColor(getResources().getColor(
								R.color.black));
						radioButton.setTypeface(StaticData.typeface_regular);
						radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelSize(
										R.dimen.text_size));
						radioButton
								.setButtonDrawable(R.drawable.radio_button_small);
						LayoutParams cbParams = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(
								0,
								getResources().getDimensionPixelSize(
										R.dimen.padding_small), 0, 0);
						radioButton.setLayoutParams(cbParams);
						if (mDataPoints.get(i).getData().trim().length() > 0) {
							if (choicesarr[k].trim().equalsIgnoreCase(
									mDataPoints.get(i).getData().trim())) {
								radioButton.setChecked(true);
							}
						}
						radioGroup.addView(radioButton);
					}
					radioGroup
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										RadioGroup radioGroup, int checkedId) {
									// button ids equal their index in the group
									radioGroup
											.setTag(((RadioButton) radioGroup
													.getChildAt(checkedId))
													.getText().toString());
								}
							});
				}
			} else if (mDataPoints.get(i).getDataPointType()
					.equalsIgnoreCase("CheckBox")) {
				editText.setVisibility(View.GONE);
				textarea.setVisibility(View.GONE);
				date.setVisibility(View.GONE);
				choices.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				radioGroup.setVisibility(View.GONE);
				checkBoxLayout.setVisibility(View.VISIBLE);
				// The tag starts as the saved '#'-joined selection, and boxes whose trimmed text
				// is in it start checked. Pre-checking happens before the listener is attached, so
				// it does not append to the tag again. Unchecking rebuilds the tag without that
				// option; example: "A#B" with A unchecked gives ["B"], then "B#", then "B".
				checkBoxLayout.setTag("" + mDataPoints.get(i).getData().trim());
				String[] preSelectedOptions = mDataPoints.get(i).getData()
						.trim().split("\\#");
				ArrayList<String> previouslySelectedOptions = new ArrayList<String>();
				for (String string : preSelectedOptions) {
					previouslySelectedOptions.add(string);
				}
				if (mDataPoints.get(i).getTags().trim().length() > 0) {
					String[] choicesarr = mDataPoints.get(i).getTags()
							.split("\\#");
					for (int k = 0; k < choicesarr.length; k++) {
						final CheckBox checkBox = new CheckBox(MyProfile.this);
						checkBox.setText(choicesarr[k].trim());
						checkBox.setTextColor(getResources().getColor(
								R.color.black));
						checkBox.setTypeface(StaticData.typeface_regular);
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelSize(
										R.dimen.text_size));
						checkBox.setButtonDrawable(R.drawable.checkbox_small);
						LayoutParams cbParams = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(
								0,
								getResources().getDimensionPixelSize(
										R.dimen.padding_small), 0, 0);
						checkBox.setLayoutParams(cbParams);
						if (mDataPoints.get(i).getData().trim().length() > 0) {
							int index = previouslySelectedOptions
									.indexOf(choicesarr[k].trim());
							if (index >= 0) {
								checkBox.setChecked(true);
							}
						}
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(
											CompoundButton buttonView,
											boolean isChecked) {
										// the layout tag holds the checked options joined by '#'
										String temp = checkBoxLayout.getTag()
												.toString().trim();
										if (isChecked) {
											if (temp.trim().length() > 0) {
												temp += "#"
														+ checkBox.getText()
																.toString()
																.trim();
											} else {
												temp = checkBox.getText()
														.toString().trim();
											}
											checkBoxLayout.setTag(temp);
										} else {
											String[] previousSelectedOptions = temp
													.split("#");
											ArrayList<String> previousSelectedOptionsList = new ArrayList<String>();
											for (String string : previousSelectedOptions) {
												previousSelectedOptionsList
														.add(string);
											}
											previousSelectedOptionsList
													.remove(checkBox.getText()
															.toString());
											if (previousSelectedOptionsList
													.size() > 0) {
												temp = "";
												for (String string : previousSelectedOptionsList) {
													temp += string.trim() + "#";
												}
												if (temp.trim().endsWith("#")) {
													checkBoxLayout
															.setTag(temp
																	.trim()
																	.substring(
																			0,
																			temp.trim()
																					.length() - 1));
												} else {
													checkBoxLayout.setTag(temp
															.trim());
												}
											} else {
												checkBoxLayout.setTag("");
											}
										}
									}
								});
						checkBoxLayout.addView(checkBox);
					}
				}
			}

			// Hides the image and clears the matching slot's bytes and path when the data point id
			// is found among the slot ids. Only Image rows show this button.
			deleteIamge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteIamge.setVisibility(View.GONE);
					image.setVisibility(View.GONE);
					int index = mdataPointImageIds
							.indexOf(mDataPoints.get(position).getId());
					if (index >= 0) {
						mdataPointImagebyteArrays.set(index, null);
						mdataPointImagePaths.set(index, "");
					}
				}
			});

			// Remembers this row in datapointRow before launching, so onActivityResult can find
			// the row and slot to fill.
			chooseImage_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageUploadActivity.comingFrom = "my_profile";
					datapointRow = tablerow;
					Intent i = new Intent(getApplicationContext(),
							ImageUploadActivity.class);
					startActivityForResult(i,
							REQUEST_CODE_IMAGE_UPLOAD_DATAPOINTS);
				}
			});

			// Existing text is parsed as month/day/year. The month is lowered by one because
			// DatePickerDialog counts months from 0, and the chosen month is raised by one when
			// written back. Example: month 3 in the text opens the picker at 2, and picker month 2
			// is written back as 3.
			date.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int month, day, year;

					if (date.getText().toString().trim().length() > 0) {
						month = Integer.parseInt(date.getText().toString()
								.trim().split("\\/")[0]) - 1;
						day = Integer.parseInt(date.getText().toString().trim()
								.split("\\/")[1]);
						year = Integer.parseInt(date.getText().toString()
								.trim().split("\\/")[2]);
					} else {
						final Calendar c = Calendar.getInstance();
						month = c.get(Calendar.MONTH);
						day = c.get(Calendar.DAY_OF_MONTH);
						year = c.get(Calendar.YEAR);
					}

					// Launch Date Picker Dialog
					DatePickerDialog dpd = new DatePickerDialog(MyProfile.this,
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									// Display Selected date in textbox
									date.setText((monthOfYear + 1) + "/"
											+ dayOfMonth + "/" + year);

								}
							}, year, month, day);
					dpd.show();
				}
			});

			// A header row is added whenever the group name changes from the previous data point.
			// A blank group name still gets a row, but with its text hidden.
			if (!mDataPoints.get(i).getGroupName().equals(title)) {
				View tableRow = inflater.inflate(R.layout.datapoints_row2, null);
				TextView groupName = (TextView) tableRow.findViewById(R.id.groupname);
				groupName.setTypeface(StaticData.typeface_bold);
				title = mDataPoints.get(i).getGroupName();
				groupName.setText(title);
				if (title.trim().length() == 0) {
					groupName.setVisibility(View.GONE);
				}
				datapointsLayout.addView(tableRow);
			}
			// The row tag is the data point id as an Integer; updateProfile, onActivityResult and
			// the image slot lookups all read it.
			tablerow.setTag(Integer.valueOf(mDataPoints.get(i).getId()));
			datapointsLayout.addView(tablerow);
		}
		handleSoftkeypadListners();
	}

	/**
	 * Watches the top layout through the SoftKeyboard helper. Its show and hide callbacks toggle
	 * the down arrow and its divider, posted to the UI thread. Tapping the arrow hides both and
	 * closes the keyboard.
	 */
	void handleSoftkeypadListners() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.toplayout);
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final SoftKeyboard softKeyboard = new SoftKeyboard(mainLayout, im);
		softKeyboard
				.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
					@Override
					public void onSoftKeyboardHide() {
						runOnUiThread(new Runnable() {
							public void run() {
								findViewById(R.id.down_arrow).setVisibility(View.GONE);
								findViewById(R.id.down_arrow_divider).setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onSoftKeyboardShow() {
						runOnUiThread(new Runnable() {
							public void run() {
								findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);
								findViewById(R.id.down_arrow_divider).setVisibility(View.VISIBLE);
							}
						});
					}
				});

		findViewById(R.id.down_arrow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.down_arrow).setVisibility(View.GONE);
				findViewById(R.id.down_arrow_divider).setVisibility(View.GONE);
				softKeyboard.closeSoftKeyboard();
			}
		});
	}

	/***
	 * Events after successfully pulling profile from Linkedin
	 * 
	 * @param profile
	 */
	void showLinkedinData(final Person profile) {
		try {
			if (profile != null) {
				if (linkedinClickForPhoto) {
					if (profile.getPictureUrl() != null
							&& profile.getPictureUrl().trim().length() > 1) {
						new GetImageBitmapFromURL(profile.getPictureUrl()
								.replaceAll(" ", "%20"), null,
								new BitmapAsyncDoneListener() {
									@Override
									public void onComplete(Bitmap bitmap) {
										if (bitmap != null) {
											photo.setImageBitmap(bitmap);
											bitmap = Bitmap.createScaledBitmap(
													bitmap, 100, 100, true);
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											bitmap.compress(
													Bitmap.CompressFormat.PNG,
													100, stream);
											byte[] bytearray = stream
													.toByteArray();
											if (NetworkCheck
													.CheckNetwork(getApplicationContext())) {
												new UploadOrDeleteProfilePictureTask(
														MyProfile.this, ".PNG",
														bytearray, "add")
														.execute();
											} else {
												Utils.showToast(MyProfile.this,
														R.string.networkmessage);
											}
										} else {
											linkedinClickForPhoto = false;
											AlertDialog.Builder builder = new AlertDialog.Builder(
													MyProfile.this);
											builder.setMessage("LinkedIn profile picture not available.");
											builder.setNeutralButton(
													"OK",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
														}
													});

											Dialog dialog = builder.show();
											new CustomFont()
													.overrideFonts(dialog
															.findViewById(android.R.id.content));
										}
									}
								}).execute();
					} else {
						linkedinClickForPhoto = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyProfile.this);
						builder.setMessage("LinkedIn profile picture not available.");
						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});

						Dialog dialog = builder.show();
						new CustomFont().overrideFonts(dialog
								.findViewById(android.R.id.content));
					}
				} else {
					firstname.setText(PeopleDescription.details_BOs
							.getProfile_BO().getFirstname());
					lastname.setText(PeopleDescription.details_BOs
							.getProfile_BO().getLastname());
					if (profile.getHeadline() != null) {
						jobTitle.setText("" + profile.getHeadline());
					} else {
						jobTitle.setText(PeopleDescription.details_BOs
								.getProfile_BO().getJobTitle());
					}

					if (profile.getSummary() != null) {
						profile_descption.setText("" + profile.getSummary());
					} else {
						profile_descption
								.setText(PeopleDescription.details_BOs
										.getProfile_BO().getPersonalProfile());
					}

					if (profile.getPublicProfileUrl() != null) {
						linkedin.setText(profile.getPublicProfileUrl());
					} else {
						linkedin.setText(PeopleDescription.details_BOs
								.getProfile_BO().getLinkedIn());
					}

					if (profile.getPictureUrl() != null) {
						if (profile.getPictureUrl().trim().length() > 1) {
							try {
								linImageUrl = profile.getPictureUrl();
								new GetImageBitmapFromURL(linImageUrl
										.replaceAll(" ", "%20"), progressBar,
										new BitmapAsyncDoneListener() {
											@Override
											public void onComplete(Bitmap bitmap) {
												if (bitmap != null) {
													photo.setImageBitmap(bitmap);
												} else {
													photo.setImageResource(R.drawable.nophoto_square);
												}
											}
										}).execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The LinkedIn picture is not saved until Save, so delete is hidden while
						// it is only a preview.
						delete_photo.setVisibility(View.GONE);
					} else {
						if (HomeScreen.userPhoto != null) {
							photo.setImageBitmap(HomeScreen.userPhoto);
						} else if (UservaluesModel.getLoginUserValues() != null
								&& UservaluesModel.getLoginUserValues()
										.getUserImageUrl().trim().length() > 0) {
							new GetImageBitmapFromURL(UservaluesModel
									.getLoginUserValues().getUserImageUrl()
									.trim(), progressBar,
									new BitmapAsyncDoneListener() {
										@Override
										public void onComplete(Bitmap bitmap) {
											if (bitmap != null) {
												HomeScreen.userPhoto = bitmap;
												photo.setImageBitmap(HomeScreen.userPhoto);
											} else {
												photo.setImageResource(R.drawable.nophoto_square);
											}
										}
									}).execute();
						} else {
							photo.setBackgroundResource(R.drawable.nophoto_square);
						}
						if (HomeScreen.userPhoto != null) {
							delete_photo.setVisibility(View.VISIBLE);
						} else {
							delete_photo.setVisibility(View.GONE);
						}
					}

					// The country code is turned into a country name in the device language and
					// matched against the loaded names. No state fetch starts here, so the state
					// name is matched against whatever state list is loaded. City and zip are
					// filled only when the state matches.
					if (profile.getLocation() != null) {
						Locale l = new Locale("", profile.getLocation()
								.getCountry().getCode());
						int index = mCountry_names.indexOf(l.getDisplayCountry());
								
						if (index != -1) {
							country_id = mCountry_Ids.get(index);
							country_name = mCountry_names.get(index);
							country.setText(country_name);

							if (profile.getLocation().getAddress() != null) {
								int stateIndex = mState_names.indexOf(profile.getLocation().getAddress().getState());
								if (stateIndex != -1) {
									state_code = mState_codes.get(stateIndex);
									state_id = mState_Ids.get(stateIndex);
									state_name = mState_names.get(stateIndex);
									state.setText(state_name);
									if (profile.getLocation().getAddress()
											.getCity() != null) {
										city.setText(profile.getLocation()
												.getAddress().getCity());
									}
									if (profile.getLocation().getAddress()
											.getPostalCode() != null) {
										zipCode.setText(profile.getLocation()
												.getAddress().getPostalCode());
									}
								}
							}
						}
					}

					if (profile.getTwitterAccounts() != null) {
					}

					// After the import, an alert is shown; OK hides the keyboard and scrolls to
					// the bottom of the form.
					AlertDialog.Builder error = new AlertDialog.Builder(
							MyProfile.this);
					error.setMessage(R.string.linkedinimport_alert);
					error.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											facebook.getWindowToken(),
											InputMethodManager.RESULT_UNCHANGED_SHOWN);
									scrollView
											.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});

					error.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
						}
					});

					Dialog dialog = error.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(MyProfile.this,
					"Error while pulling profile from linkedin.");
		}
	}

	/**
	 * Copies the static country lists into the working lists, binds a new CountryAdapter and
	 * filters on every keystroke. The window attributes are read and written back unchanged before
	 * the dialog is sized to fill the screen.
	 */
	void showSelectCountryDialog() {
		Dialog dialog = new Dialog(MyProfile.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);

		ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.gray)));
		listView.setDividerHeight(1);
		countryIds.clear();
		countryNames.clear();
		countryIds.addAll(mCountry_Ids);
		countryNames.addAll(mCountry_names);
		countryAdapter = new CountryAdapter(dialog);
		listView.setAdapter(countryAdapter);
		EditText searchkeyword = (EditText) dialog
				.findViewById(R.id.searchkeyword);

		searchkeyword.setHint("Enter Country");
		searchkeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchInCountries(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.findViewById(R.id.addtoinvitelist).setVisibility(View.GONE);
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		new CustomFont()
				.overrideFonts(dialog.findViewById(android.R.id.content));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		dialog.show();
	}

	/**
	 * Keeps countries whose name contains the key, ignoring case, so an empty key restores the
	 * full list. Example: "land" keeps names such as Finland and Iceland. The placeholder is
	 * filtered like any other name.
	 */
	void searchInCountries(String key) {
		countryIds.clear();
		countryNames.clear();
		for (int m = 0; m < mCountry_Ids.size(); m++) {
			if (mCountry_names.get(m)
					.toLowerCase(Locale.getDefault())
					.contains(key.toLowerCase(Locale.getDefault()))) {
				countryIds.add(mCountry_Ids.get(m));
				countryNames.add(mCountry_names.get(m));
			}
		}
		countryAdapter.notifyDataSetChanged();
	}

	/**
	 * Same layout and flow as the country dialog, but copies all three state lists so name and
	 * code stay aligned in the adapter.
	 */
	void showSelectStateDialog() {
		Dialog dialog = new Dialog(MyProfile.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);

		ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.gray)));
		listView.setDividerHeight(1);
		stateIds.clear();
		stateNames.clear();
		stateCodes.clear();
		stateIds.addAll(mState_Ids);
		stateNames.addAll(mState_names);
		stateCodes.addAll(mState_codes);
		stateAdapter = new StateAdapter(dialog);
		listView.setAdapter(stateAdapter);

		EditText searchkeyword = (EditText) dialog
				.findViewById(R.id.searchkeyword);

		searchkeyword.setHint("Enter State");
		searchkeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchInStates(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.findViewById(R.id.addtoinvitelist).setVisibility(View.GONE);
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		new CustomFont()
				.overrideFonts(dialog.findViewById(android.R.id.content));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		dialog.show();
	}

	/**
	 * Filters the three working state lists together by the same rule as searchInCountries, so
	 * their indices stay in step for StateAdapter.
	 */
	void searchInStates(String key) {
		stateIds.clear();
		stateNames.clear();
		stateCodes.clear();
		for (int m = 0; m < mState_Ids.size(); m++) {
			if (mState_names.get(m)
					.toLowerCase(Locale.getDefault())
					.contains(key.toLowerCase(Locale.getDefault()))) {
				stateIds.add(mState_Ids.get(m));
				stateNames.add(mState_names.get(m));
				stateCodes.add(mState_codes.get(m));
			}
		}
		stateAdapter.notifyDataSetChanged();
	}
}
