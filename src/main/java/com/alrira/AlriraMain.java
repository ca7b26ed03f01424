/*
 * Runs the login screen for the conference whose id is in the static mConferenceId: it prefills
 * credentials saved per conference, sends username, password and device type to a SOAP
 * AuthenticateUser service, and copies the returned person record into the static userValues and
 * UservaluesModel. A successful login then walks a chain of callbacks: save credentials, start
 * counts and push registration, cache the dashboard logo, load app settings, show terms when
 * required, send one-time or temporary passwords to OneTimePWD, fetch and cache a splash image,
 * and finally pick the next screen. One ProgressDialog, dlg, stays up across these asynchronous
 * steps, and the form controls stay disabled until a failure path calls enableButtons or the
 * activity resumes. Notification, video and chat data from the launching intent, or from a chat
 * broadcast received while the screen is visible, are carried forward so launchHomeScreen can open
 * the matching screen after login.
 */
package com.alrira;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.GetConferenceUrlsByKeyNameTask;
import com.alrira.asynctask.GetCounts;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetMobileAppSettingsTask;
import com.alrira.asynctask.GetRegPersonsTask;
import com.alrira.asynctask.GetVideoDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.bo.LoginUserValues;
import com.alrira.bo.Socialmedia_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.ConfUrlsListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.listener.VideoDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.MyDateUtils;
import com.alrira.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AlriraMain extends Activity {

	/**
	 * Holds the IsAuthenticated text from the latest login response; once the other checks pass,
	 * only the exact string "true" lets the login continue, and invalidCredintials resets it to
	 * "false".
	 */
	private String strRes = "";
	private EditText username;
	private EditText password;
	/**
	 * Replaced with a fresh random int on each onCreate; being public static, other classes can
	 * read it without an instance.
	 */
	public static int randomnumber;
	private TextView events_back;
	private TextView showWeb;
	private Button loginbutton;
	private TextView retrievePwd;
	private CheckBox remember_pwd;

	/**
	 * Static and shared with other screens: callAuthentication builds a new instance for each
	 * person row, so after the loop it holds the last row, and it is set to null when that row
	 * belongs to another conference. onStart reloads it from UservaluesModel.
	 */
	public static LoginUserValues userValues;
	/**
	 * Conference logo URL from the last person row; goForNextScreen replaces each space with %20,
	 * and the splash task's onPostExecute empties it again.
	 */
	private String url = "";
	/**
	 * PhotoGuid value from the last person row, stored as the user image URL and escaped the same
	 * way as url.
	 */
	private String userimgUrl = "";

	private String TAG = "AlriraMainTAG";
	private SharedPreferences loginPrefs;
	private Random random = new Random();
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Besides AuthenticateUser, this endpoint also serves UpdateUserAgreement and
	 * SendTermsAndConditionsAsEmail; each call passes NAMESPACE plus the method name as its SOAP
	 * action.
	 */
	private static final String LOGIN_URL = "https://mservices.eventapp.example/LoginService.asmx?wsdl";
	private static final String METHOD_NAME4 = "AuthenticateUser";

	/**
	 * Static conference id appended to every login_pref key, so the saved username, password and
	 * remember flag are kept per conference; callAuthentication also rejects a user whose
	 * FKConferenceId differs from it. As an int field it is 0 until some caller sets it.
	 */
	public static int mConferenceId;

	/**
	 * to get conference urls
	 */
	private static final String URL5 = "https://mservices.eventapp.example/MobileConferenceUrlService.asmx?wsdl";
	/**
	 * URL5, METHOD_NAME5 and SOAP_ACTION5 are used only by GetSplashUrlTask, which calls the
	 * service through its own HttpTransportSE instead of AsyncServiceCall.
	 */
	private static final String METHOD_NAME5 = "GetConferenceUrls";
	private static final String SOAP_ACTION5 = "http://tempuri.org/GetConferenceUrls";
	/**
	 * Single wait dialog reused across the whole login chain, from loginForAuthentication through
	 * GetSplashUrlTask; steps that end or abort the chain dismiss it, and GetSplashUrlTask shows
	 * it again if it is hidden.
	 */
	private ProgressDialog dlg;

	private static final String METHOD_NAME6 = "UpdateUserAgreement";
	private static final String METHOD_NAME7 = "SendTermsAndConditionsAsEmail";

	/**
	 * Set from the isFromChat extra, or to "true" when the user answers a chat alert; when it
	 * equals "true" ignoring case, launchHomeScreen starts GetRegPersonsTask instead of the normal
	 * routing, and SplashScreen receives the same flag.
	 */
	private String isFromchat = "";
	/**
	 * Video deep link from the VideoId and VideoType extras; a non-empty videoId makes
	 * launchHomeScreen open that video's discussion tab after login.
	 */
	private String videoId;
	private String contentType;
	/**
	 * Package-visible static lists; callAuthentication clears all seven before reading person
	 * rows, so nothing from an earlier login is left in them.
	 */
	static ArrayList<String> meetingspos = new ArrayList<String>();
	static ArrayList<String> messagespos = new ArrayList<String>();
	static ArrayList<String> prospectspos = new ArrayList<String>();
	static ArrayList<String> partmembers = new ArrayList<String>();
	static ArrayList<String> partcounts = new ArrayList<String>();
	static ArrayList<String> participationids = new ArrayList<String>();
	static ArrayList<String> allowedparticipationids = new ArrayList<String>();

	/**
	 * Tracks whether mHandleMessageReceiver is currently registered; unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered, so each unregister path
	 * checks this flag and then resets it.
	 */
	private boolean isRegister = false;
	private boolean isLoginServiceCalled = false;
	/**
	 * Read from IsOneTimePassword and IsTemporaryPassword; either one true makes checkToGoHome
	 * route through OneTimePWD before leaving this screen. A row with an empty value leaves the
	 * flag as it was.
	 */
	boolean oneTimePwd = false, tempPwd = false;

	/**
	 * Notification deep-link extras (launchFor, EntityId, EntityType, IsPoll, PollURL) forwarded
	 * to the survey, interests, splash or notification handling after login; a non-empty launchFor
	 * other than videoComments_notlogin also triggers auto-login when credentials are saved.
	 */
	private String openFor, entityId, entityType, isPoll, pollURL;

	private SharedPreferences devicePrefs;

	private boolean isFromOnCreate = false;

	/**
	 * Builds the form, restores saved credentials, reads the launch extras and may start login at
	 * once. All setup runs inside one try, so an exception skips the remaining steps and leaves
	 * later fields unassigned, which is why onStart and onResume test for null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException; the full-screen flag hides the status bar for this window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			devicePrefs = getSharedPreferences("devicePrefs", MODE_PRIVATE);
			isFromOnCreate = true;
			setContentView(R.layout.main);

			loginPrefs = getSharedPreferences("login_pref", Activity.MODE_PRIVATE);
			clearNotification();

			randomnumber = random.nextInt();
			dlg = new ProgressDialog(this);

			username = (EditText) findViewById(R.id.loginname);
			username.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			password = (EditText) findViewById(R.id.loginpassword);
			password.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// The keyboard's Done key on the password field starts the same login as the button;
			// returning false leaves the action unconsumed, so the default editor handling still
			// runs.
			password.setImeActionLabel(getResources().getString(R.string.imeoption_for_login), EditorInfo.IME_ACTION_DONE);
			password.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						loginForAuthentication();
						break;
					}
					return false;
				}
			});

			events_back = (TextView) findViewById(R.id.events_back);
			events_back.setTextColor(getResources().getColor(R.color.fullwhite));
			events_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			showWeb = (TextView) findViewById(R.id.jujamafooter);
			showWeb.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The footer link opens a fixed web page through WebviewWithoutLogin, whose
					// static header and path must be set before the activity starts; without a
					// network it only shows the offline alert.
					if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
						WebviewWithoutLogin.headerString = "EventApp, Inc.";
						WebviewWithoutLogin.path = "http://www.eventapp.example/";
						startActivity(new Intent(AlriraMain.this,
								WebviewWithoutLogin.class));
					} else {
						Utils.showNetworkOfFAlert(AlriraMain.this);
					}
				}
			});

			remember_pwd = (CheckBox) findViewById(R.id.remember_pwd);
			retrievePwd = (TextView) findViewById(R.id.retriveloginbutton);
			retrievePwd.setLinkTextColor(getResources().getColor(R.color.retrievelogincolor));

			retrievePwd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(AlriraMain.this,
							RetrieveLoginCredentials.class));

				}
			});

			loginbutton = (Button) findViewById(R.id.homeloginbutton);
			enableButtons();
			loginbutton.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					loginForAuthentication();

				}
			});

			// Each extra is null when the launching intent lacks it; the later uses test for null
			// before reading them.
			isFromchat = getIntent().getStringExtra("isFromChat");
			videoId = getIntent().getStringExtra("VideoId");
			contentType = getIntent().getStringExtra("VideoType");

			openFor = getIntent().getStringExtra("launchFor");
			entityId = getIntent().getStringExtra("EntityId");
			entityType = getIntent().getStringExtra("EntityType");
			isPoll = getIntent().getStringExtra("IsPoll");
			pollURL = getIntent().getStringExtra("PollURL");

			// Prefill needs both the saved username and password for this conference to be
			// non-empty after trim. With both present, launchFor videoComments_notlogin only fills
			// the fields and waits for a tap, while any other non-empty launchFor logs in
			// immediately.
			if (loginPrefs.getString("login_username" + mConferenceId, "").trim()
					.length() > 0
					&& loginPrefs.getString("login_password" + mConferenceId, "").trim()
							.length() > 0) {
				username.setText(loginPrefs.getString("login_username" + mConferenceId, ""));
				password.setText(loginPrefs.getString("login_password" + mConferenceId, ""));
				if (openFor != null && openFor.trim().length() > 0 &&
						!openFor.equalsIgnoreCase("videoComments_notlogin")) {
					loginForAuthentication();
				}
			}

			new CustomFont().overrideFonts(findViewById(android.R.id.content));

			// The Android ID is kept in StaticData.deviceId and, when non-empty, committed to
			// user_pref as deviceToken.
			StaticData.deviceId = Secure.getString(getContentResolver(),
					Secure.ANDROID_ID);

			if (StaticData.deviceId != null && StaticData.deviceId.length() > 0)
				getSharedPreferences("user_pref", MODE_PRIVATE).edit()
						.putString("deviceToken", StaticData.deviceId)
						.commit();

			// Assigns ChatActivity's static database handler a new instance on each onCreate.
			ChatActivity.dh = new DatabaseHandler(this, null);
			// Location is asked for only when Utils.hasMarshmallow() is true and locPermDenied is
			// unset; that flag is set by a denied permission request or by answering No to the GPS
			// prompt, and nothing here clears it, so the user is not asked again.
			if (Utils.hasMarshmallow()) {
				try {
					if (!getSharedPreferences("permission_pref", MODE_PRIVATE)
							.getBoolean("locPermDenied", false))
						checkMapsPermissionenabled();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-enables the login button, retrieve link, footer link, back link and remember checkbox;
	 * failure paths of the login chain call it to undo the lock taken by loginForAuthentication.
	 */
	void enableButtons() {
		loginbutton.setEnabled(true);
		retrievePwd.setEnabled(true);
		showWeb.setEnabled(true);
		events_back.setEnabled(true);
		remember_pwd.setEnabled(true);
	}

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_MAPS = 1313;

	/**
	 * Only fine location is checked, but both fine and coarse are requested; when already granted
	 * it goes straight to enableLocation, otherwise the answer arrives in
	 * onRequestPermissionsResult.
	 */
	void checkMapsPermissionenabled() {
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_MAPS);
		} else {
			enableLocation();
		}
	}

	/**
	 * Only grantResults[0], the fine-location answer because it is first in the request array,
	 * decides the outcome. An empty array, which Android delivers when the request is interrupted,
	 * counts as a denial and sets locPermDenied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {

		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_MAPS: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				enableLocation();
			} else {
				getSharedPreferences("permission_pref", MODE_PRIVATE).edit().putBoolean("locPermDenied", true).commit();
			}
			break;
		}
		}
	}

	/**
	 * Asks MyLocation for a fix and reverse-geocodes it into TrackDetails.country, taking at most
	 * one address. When getLocation returns false, a non-cancelable prompt offers the location
	 * settings, and No records locPermDenied so onCreate stops asking.
	 */
	void enableLocation() {
		final MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
			@Override
			public void gotLocation(Location location) {
				if (location != null) {
					try {
						Geocoder gcd = new Geocoder(AlriraMain.this,
								Locale.getDefault());
						// Geocoder.getFromLocation can throw IOException when the service is
						// unavailable; the catch then leaves TrackDetails.country unchanged.
						List<Address> addressList = gcd.getFromLocation(
								location.getLatitude(), location.getLongitude(),
								1);
						if (addressList.size() > 0) {
							TrackDetails.country = addressList.get(0)
									.getCountryName();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		MyLocation myLocation = new MyLocation();
		if (!myLocation.getLocation(this, locationResult)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your GPS seems to be disabled, do you want to enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									startActivity(new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										final int id) {
									dialog.cancel();
									getSharedPreferences("permission_pref",
											MODE_PRIVATE).edit()
											.putBoolean("locPermDenied", true)
											.commit();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// Fonts are replaced after show(), once the dialog's layout has been installed and its
			// views can be found.
			new CustomFont().overrideFonts(
					alert.findViewById(android.R.id.content));
		}

	}

	/**
	 * Locks the form first so a second tap cannot start a parallel request, then validates in
	 * order: empty username, empty password, network. Whitespace-only input counts as empty, and
	 * each failed check shows an alert and unlocks the form. Only when all pass is the
	 * non-cancelable wait dialog shown and callAuthentication started.
	 */
	private void loginForAuthentication() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
		loginbutton.setEnabled(false);
		retrievePwd.setEnabled(false);
		showWeb.setEnabled(false);
		events_back.setEnabled(false);
		remember_pwd.setEnabled(false);
		if (username.getText().toString().trim().length() == 0) {
			Utils.showAlertDialog(AlriraMain.this, "Please enter Username.");
			enableButtons();
		} else if (password.getText().toString().trim().length() == 0) {
			Utils.showAlertDialog(AlriraMain.this, "Please enter Password.");
			enableButtons();
		} else if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
			isLoginServiceCalled = true;
			new CustomFont().overrideFonts(
					dlg.findViewById(android.R.id.content));
			callAuthentication();

		} else {
			Utils.showAlertDialog(AlriraMain.this, R.string.networkmessage);
			enableButtons();

		}
	}

	/**
	 * Runs after onCreate and on each return to this screen, refilling both fields from login_pref
	 * even when only one was saved, so fields that checkToGoHome cleared reappear on return. It
	 * also registers the chat receiver and reloads userValues from UservaluesModel.
	 */
	protected void onStart() {
		super.onStart();
		try {
			// loginPrefs is null here only when onCreate threw before assigning it.
			if (loginPrefs == null)
				loginPrefs = getSharedPreferences("login_pref",
						Activity.MODE_PRIVATE);

			username.setText(loginPrefs.getString("login_username" + mConferenceId, ""));
			password.setText(loginPrefs.getString("login_password" + mConferenceId, ""));
			remember_pwd.setChecked(loginPrefs.getBoolean(
					"remember_password" + mConferenceId, false));

			Utils.registerChatReceiver(AlriraMain.this, mHandleMessageReceiver);
			isRegister = true;

			userValues = UservaluesModel
					.getLoginUserValues(getApplicationContext());

			isLoginServiceCalled = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the chat receiver only while the flag says it is registered, since the chat
	 * alert may already have unregistered it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (mHandleMessageReceiver != null && isRegister) {
				unregisterReceiver(mHandleMessageReceiver);
				isRegister = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows chat messages that arrive while this screen is visible. Sender id, name and text come
	 * from the SID, SN and payload extras, and a message whose sender id equals the logged-in
	 * user's id is ignored. Any exception, such as a missing extra, is printed and no alert
	 * appears.
	 */
	final private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String senderID = intent.getExtras().getString("SID");
				final String senderName = intent.getExtras().getString("SN");
				String message = intent.getExtras().getString("payload");
				if (!senderID.equals(UservaluesModel.getLoginUserValues()
						.getUserId())) {
					final ChatPeopleBO peopleBO = new ChatPeopleBO();
					peopleBO.setPersonId(senderID.trim());
					peopleBO.setPersonName(senderName.trim());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(senderName + " says: " + message);
					builder.setPositiveButton(
							"Please login to continue your chat.",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Accepting does not log in: it marks the chat route and
									// stores the sender in ChatActivity.peopleBOGlobal, so the
									// next successful login goes to chat through launchHomeScreen.
									// The receiver is unregistered, so no further alerts appear
									// until onStart registers it again.
									arg0.dismiss();
									isFromchat = "true";
									ChatActivity.peopleBOGlobal = peopleBO;
									try {
										if (mHandleMessageReceiver != null
												&& isRegister) {
											unregisterReceiver(mHandleMessageReceiver);
											isRegister = false;

										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the AuthenticateUser request from the trimmed form fields and sends it through
	 * AsyncServiceCall; the callback parses the person rows, runs the access checks, and on
	 * success stores credentials and hands over to downloadDashLogo.
	 */
	void callAuthentication() {
		try {
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			String device_type = "Android";
			// The screen's smallest width in density-independent pixels, so a phone held sideways
			// stays a phone.
			if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
				device_type = "AndroidTablet";
			}
			request.addProperty("username", username.getText().toString().trim());
			request.addProperty("password", password.getText().toString().trim());
			request.addProperty("deviceType", device_type);

			// Without a network only a toast is shown and no request is sent.
			if (!NetworkCheck.CheckNetwork(getApplicationContext())) {
				Utils.showToast(this, R.string.networkmessage);
				return;
			} else {
				new AsyncServiceCall(this, false, request,
						NAMESPACE + METHOD_NAME4, LOGIN_URL,
						new ServiceResponse() {
							@Override
							public void onCompleted(
									SoapSerializationEnvelope envelope,
									String error) {
								// A transport or service error ends the attempt: the wait dialog
								// closes, the error text is shown and the form is unlocked.
								if (error != null && error.trim().length() > 0) {
									if (dlg != null && dlg.isShowing()) {
										dlg.dismiss();
									}
									Utils.showAlertDialog(AlriraMain.this, error);
									enableButtons();
								} else if (envelope != null) {
									// Defaults to allowed; only a non-empty IsUserAccess value
									// replaces it, so a row without that field passes the access
									// check, while a value such as "0" fails it.
									int allowUser = 1;

									final SoapObject response = (SoapObject) envelope.bodyIn;
									strRes = response
											.getPrimitivePropertySafelyAsString("IsAuthenticated");/*----From Server----*/

									// The person rows sit under AuthenticateUserResult, in its
									// second child and then in that child's first child; each row
									// is itself a SoapObject.
									final SoapObject returnObj = (SoapObject) response
											.getProperty("AuthenticateUserResult");
									final SoapObject object = (SoapObject) returnObj
											.getProperty(1);
									if (object.getPropertyCount() > 0) {
										final SoapObject returnObj2 = (SoapObject) object
												.getProperty(0);
										meetingspos.clear();
										messagespos.clear();
										prospectspos.clear();
										partmembers.clear();
										partcounts.clear();
										participationids.clear();
										allowedparticipationids.clear();
										int propertycount = returnObj2
												.getPropertyCount();

										// Each row replaces userValues and is saved to
										// UservaluesModel and user_pref in turn, so with several
										// rows the last one remains; for two rows, the second
										// row's user id and conference id end up stored.
										for (int i = 0; i < propertycount; i++) {
											SoapObject persondetails = (SoapObject) returnObj2
													.getProperty(i);
											userValues = new LoginUserValues();
											// getPrimitivePropertySafelyAsString returns an empty
											// string for a missing field instead of throwing,
											// which is why flags are tested by length before
											// parsing. Boolean.parseBoolean gives true only for
											// "true" in any letter case.
											String isOnetime = persondetails
													.getPrimitivePropertySafelyAsString("IsOneTimePassword");
											if (isOnetime.length() > 0) {
												oneTimePwd = Boolean
														.parseBoolean(persondetails
																.getPrimitivePropertySafelyAsString("IsOneTimePassword")); /*----From Server----*/
											}

											String isTemppwd = persondetails
													.getPrimitivePropertySafelyAsString("IsTemporaryPassword");
											if (isTemppwd.length() > 0) {
												tempPwd = Boolean
														.parseBoolean(persondetails
																.getPrimitivePropertySafelyAsString("IsTemporaryPassword")); /*----From Server----*/
											}
											String strAllow = persondetails
													.getPrimitivePropertySafelyAsString("IsUserAccess");/*----From Server----*/
											if (strAllow.length() > 0) {
												allowUser = Integer.parseInt(strAllow);
											}
											userValues
													.setUserId(persondetails
															.getPrimitivePropertySafelyAsString("UserId"));
											userValues
													.setUserName(persondetails
															.getPrimitivePropertySafelyAsString("UserName"));
											userValues
													.setUserRole(persondetails
															.getPrimitivePropertySafelyAsString("UserRole"));
											userValues
													.setName(persondetails
															.getPrimitivePropertySafelyAsString("Name"));
											userValues
													.setFkConferenceId(persondetails
															.getPrimitivePropertySafelyAsString("FKConferenceId"));
											userValues
													.setConferenceName(persondetails
															.getPrimitivePropertySafelyAsString("ConferenceName"));
											userValues
													.setParticipationName(persondetails
															.getPrimitivePropertySafelyAsString("ParticipationName"));
											userValues
													.setEmail(persondetails
															.getPrimitivePropertySafelyAsString("Email"));
											userValues
													.setFkCompanyId(persondetails
															.getPrimitivePropertySafelyAsString("FKCompanyId"));
											userValues
													.setLoginCount(persondetails
															.getPrimitivePropertySafelyAsString("LoginCount"));
											userValues
													.setConfCount(persondetails
															.getPrimitivePropertySafelyAsString("ConfCount"));
											String strValue = persondetails
													.getPrimitivePropertySafelyAsString("StartDate");
											if (strValue != null) {
												userValues
														.setStartDate(MyDateUtils
																.changeDateFormat(strValue));
											} else {
												userValues.setStartDate("");
											}

											String strValue1 = persondetails
													.getPrimitivePropertySafelyAsString("EndDate");
											if (strValue1 != null) {
												userValues
														.setEndDate(MyDateUtils
																.changeDateFormat(strValue1));
											} else {
												userValues.setEndDate("");
											}
											userValues
													.setJobTitle(persondetails
															.getPrimitivePropertySafelyAsString("JobTitle"));
											userValues
													.setInterest(persondetails
															.getPrimitivePropertySafelyAsString("Interest"));
											userValues
													.setCanRequestMeeting(persondetails
															.getPrimitivePropertySafelyAsString("CanRequestMeeting"));
											userValues
													.setPkParticipationId(persondetails
															.getPrimitivePropertySafelyAsString("PKParticipationId"));
											userValues
													.setEnableInternalMessaging(persondetails
															.getPrimitivePropertySafelyAsString("EnableInternalMessaging"));

											// Upload, agreement and interests flags fall back to
											// false when the field is empty; otherwise the text is
											// parsed as a boolean.
											String uploadDoc = persondetails
													.getPrimitivePropertySafelyAsString("CanUploadDocument");
											if (uploadDoc.trim().length() > 0)
												userValues
														.setCanUploadDocument(Boolean
																.parseBoolean(persondetails
																		.getPrimitivePropertySafelyAsString("CanUploadDocument")));
											else
												userValues
														.setCanUploadDocument(false);

											String uploadVid = persondetails
													.getPrimitivePropertySafelyAsString("CanUploadVideo");
											if (uploadVid.trim().length() > 0)
												userValues
														.setCanUploadVideo(Boolean
																.parseBoolean(persondetails
																		.getPrimitivePropertySafelyAsString("CanUploadVideo")));
											else
												userValues
														.setCanUploadVideo(false);

											userValues
													.setSponsorRoom(persondetails
															.getPrimitivePropertySafelyAsString("SponsorRoom"));
											userValues
													.setNon_SponsorRoom(persondetails
															.getPrimitivePropertySafelyAsString("Non_SponsorRoom"));
											userValues
													.setPrivateRoom(persondetails
															.getPrimitivePropertySafelyAsString("PrivateRoom"));
											userValues
													.setSemi_PrivateRoom(persondetails
															.getPrimitivePropertySafelyAsString("Semi_PrivateRoom"));
											userValues
													.setTables(persondetails
															.getPrimitivePropertySafelyAsString("Tables"));
											userValues
													.setMeetingPoint(persondetails
															.getPrimitivePropertySafelyAsString("MeetingPoint"));
											userValues
													.setDisplayMeetingDate(persondetails
															.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));
											String meetingstartdate = persondetails
													.getPrimitivePropertySafelyAsString("MeetingStartDate");
											if (meetingstartdate != null) {
												userValues
														.setMeetingStartDate(MyDateUtils
																.changeDateFormat(meetingstartdate));
											} else {
												userValues
														.setMeetingStartDate("");
											}

											userValues
													.setPersonWebsite(persondetails
															.getPrimitivePropertySafelyAsString("PersonWebsite"));
											userValues
													.setCompanyName(persondetails
															.getPrimitivePropertySafelyAsString("CompanyName"));
											userValues
													.setConfWebsite(persondetails
															.getPrimitivePropertySafelyAsString("ConfWebsite"));
											userValues
													.setFloorPlanUrl(persondetails
															.getPrimitivePropertySafelyAsString("FloorPlanUrl"));
											userValues
													.setAllowAfterHours(persondetails
															.getPrimitivePropertySafelyAsString("AllowAfterHours"));
											userValues
													.setAllowCustomDuration(persondetails
															.getPrimitivePropertySafelyAsString("AllowCustomDuration"));
											userValues
													.setShowProfiles(persondetails
															.getPrimitivePropertySafelyAsString("ShowProfiles"));
											userValues
													.setShowMessages(persondetails
															.getPrimitivePropertySafelyAsString("ShowMessages"));
											userValues
													.setShowMeetings(persondetails
															.getPrimitivePropertySafelyAsString("ShowMeetings"));
											userValues
													.setShowRecentActivity(persondetails
															.getPrimitivePropertySafelyAsString("ShowRecentActivity"));
											userValues
													.setShowProspects(persondetails
															.getPrimitivePropertySafelyAsString("ShowProspects"));
											userValues
													.setShowSearch(persondetails
															.getPrimitivePropertySafelyAsString("ShowSearch"));
											userValues
													.setShowCommunityBoard(persondetails
															.getPrimitivePropertySafelyAsString("ShowCommunityBoard"));
											userValues
													.setIsResearchDataAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsResearchDataAvailable"));
											userValues
													.setIsGISBrowserAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsGISBrowserAvailable"));

											userValues
													.setLastLoginDate(persondetails
															.getPrimitivePropertySafelyAsString("LastLoginDate"));
											userValues
													.setIsCommunity(persondetails
															.getPrimitivePropertySafelyAsString("IsCommunity"));
											userValues
													.setConfEmail(persondetails
															.getPrimitivePropertySafelyAsString("ConfEmail"));

											userValues
													.setIsLicensingCenterAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsLicensingCenterAvailable"));

											userValues
													.setIsTravelPlanAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsTravelPlanAvailable"));
											userValues
													.setFkClientId(persondetails
															.getPrimitivePropertySafelyAsString("FKClientId"));
											userValues
													.setIsSurveysAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsSurveysAvailable"));
											userValues
													.setSuggestedLocation(persondetails
															.getPrimitivePropertySafelyAsString("SuggestedLocation"));
											userValues
													.setIsModeratedGroup(persondetails
															.getPrimitivePropertySafelyAsString("IsModeratedGroup"));
											userValues
													.setIsTestimonialsAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsTestimonialsAvailable"));
											userValues
													.setIsDinnersAvailable(persondetails
															.getPrimitivePropertySafelyAsString("IsDinnersAvailable"));
											userValues
													.setMeetingModule(persondetails
															.getPrimitivePropertySafelyAsString("MeetingModule"));

											// A value without 'T' leaves the server date empty.
											String rawServerDate = persondetails
													.getPrimitivePropertySafelyAsString("ServerDateTime");
											// For a value shaped like YYYY-MM-DDThh:mm:ss, only
											// the part before the first T, YYYY-MM-DD, goes to
											// MyDateUtils.changeDateFormat.
											String strServerDate = rawServerDate.indexOf('T') < 0 ? null
													: rawServerDate.substring(0, rawServerDate.indexOf('T'));
											if (strServerDate != null) {
												userValues
														.setServerDateTime(MyDateUtils
																.changeDateFormat(strServerDate));
											} else {
												userValues
														.setServerDateTime("");
											}

											// The last row's logo URL and photo id are also kept
											// in url and userimgUrl, which goForNextScreen escapes
											// before the login is tracked.
											url = persondetails
													.getPrimitivePropertySafelyAsString("ConferenceLogo");
											userimgUrl = persondetails
													.getPrimitivePropertySafelyAsString("PhotoGuid");
											userValues.setUserImageUrl(userimgUrl);
											userValues.setConfLogo(url);
											String isSplash = persondetails
													.getPrimitivePropertySafelyAsString("IsSplashAvaiable");
											userValues
													.setIsSplashAvailable(isSplash);
											userValues
													.setPhone(persondetails
															.getPrimitivePropertySafelyAsString("Phone"));
											userValues
													.setCanSendMessage(persondetails
															.getPrimitivePropertySafelyAsString("CanSendMessage"));
											userValues
													.setCanDisplayCounts(persondetails
															.getPrimitivePropertySafelyAsString("CanDisplayCounts"));
											userValues
													.setIsLivecommentsApproved(persondetails
															.getPrimitivePropertySafelyAsString("IsLivecommentsApproved"));
											// The server offset text has UTC replaced by GMT, so
											// UTC+05:30 is stored as GMT+05:30.
											userValues
													.setTimeZone(persondetails
															.getPrimitivePropertySafelyAsString(
																	"OffsetValue")
															.replace("UTC", "GMT"));

											String isUserAgreed = persondetails
													.getPrimitivePropertySafelyAsString("IsUserAgreed");
											if (isUserAgreed.trim().length() > 0)
												userValues
														.setIsUserAgreed(Boolean
																.parseBoolean(persondetails
																		.getPrimitivePropertySafelyAsString("IsUserAgreed")));
											else
												userValues.setIsUserAgreed(false);

											String isUserInterests = persondetails
													.getPrimitivePropertySafelyAsString("IsUserInterestsUpdated");
											if (isUserInterests.trim()
													.length() > 0)
												userValues
														.setIsUserInterestsUpdated(Boolean
																.parseBoolean(persondetails
																		.getPrimitivePropertySafelyAsString("IsUserInterestsUpdated")));
											else
												userValues
														.setIsUserInterestsUpdated(false);

											userValues.setDashLogo(
													persondetails.getPrimitivePropertySafelyAsString("DashboardLogo"));
											// Saving inside the loop means UservaluesModel and the
											// user_pref ids are updated once per row, before any
											// of the access checks below have run.
											UservaluesModel.setLoginUserValues(
													userValues,
													getApplicationContext());

											getSharedPreferences("user_pref",
													MODE_PRIVATE)
													.edit()
													.putString(
															"loginUserId",
															userValues
																	.getUserId()
																	.trim())
													.putString(
															"loginConfId",
															userValues
																	.getFkConferenceId()
																	.trim())
													.commit();
										}
									}
									// Checks run in a fixed order: no user, wrong conference,
									// access period, then the IsAuthenticated flag. For example,
									// with mConferenceId 12 and FKConferenceId "15", the saved
									// values are cleared and the not-authorized alert is shown
									// even when IsAuthenticated is true.
									if (userValues == null) {
										invalidCredintials();
									} else if (Integer.valueOf(userValues
											.getFkConferenceId()) != mConferenceId) {
										// Reaching here means the numeric FKConferenceId, unboxed
										// for the != test against the int mConferenceId, differs;
										// the stored user is cleared and userValues set to null.
										UservaluesModel
												.clearLoginvalues(AlriraMain.this);
										Utils.showAlertDialog(AlriraMain.this,
												"You are not authorized to access this conference.");
										dlg.dismiss();
										enableButtons();
										userValues = null;

									} else if (allowUser != 1) {
										// An IsUserAccess value other than 1 clears the stored
										// user and ends the attempt with the access-period alert.
										UservaluesModel
												.clearLoginvalues(AlriraMain.this);
										dlg.dismiss();
										Utils.showAlertDialog(AlriraMain.this,
												"Your access to the system has not started or it has expired.");
										enableButtons();

									} else if (strRes.equals("true")) {
										// Username and remember flag are always saved for this
										// conference, the password only when remember is checked;
										// otherwise an empty password is stored, which stops
										// onCreate from prefilling and auto-logging in next time.
										SharedPreferences.Editor edit = loginPrefs
												.edit();
										edit.putString(
												"login_username" + mConferenceId,
												username.getText()
														.toString().trim());
										edit.putBoolean(
												"remember_password"
														+ mConferenceId, remember_pwd
														.isChecked());
										if (remember_pwd.isChecked())
											edit.putString(
													"login_password"
															+ mConferenceId,
													password.getText()
															.toString().trim());
										else
											edit.putString(
													"login_password"
															+ mConferenceId,
													"");
										edit.commit();
										// The wait dialog stays open: GetCounts and push
										// registration start here, and downloadDashLogo continues
										// the chain into callAppSettings.
										new GetCounts(AlriraMain.this)
												.execute();
										Utils.checkAndRegisterGCM(AlriraMain.this);
										downloadDashLogo();

									} else {
										invalidCredintials();
									}
								}
							}
						}).execute();

			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the dashboard logo into HomeScreen.dashLogo, from a cached file when one exists, then
	 * calls callAppSettings. The cache file is named after the text following the last slash of
	 * the URL, so a URL ending in /img/logo.png is stored as dashLogo/logo.png under the app's
	 * root directory. An empty DashLogo sets the logo to null.
	 */
	void downloadDashLogo() {
		if (userValues.getDashLogo().trim().length() > 0) {
			File tempFile = new File(NetworkCheck.getRootDirectory(getApplicationContext()) + "dashLogo/");
			if (!tempFile.exists())
				tempFile.mkdirs();
			final File file = new File(tempFile, userValues.getDashLogo().substring(userValues.getDashLogo().lastIndexOf("/") + 1));
			// A zero-length file holds no image; deleting it forces a fresh download instead of
			// decoding nothing.
			if (file.exists() && file.length() == 0)
				file.delete();

			if (file.exists()) {
				HomeScreen.dashLogo = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				callAppSettings();
			} else {
				new GetImageBitmapFromURL(userValues.getDashLogo(), null, new BitmapAsyncDoneListener() {

					@Override
					public void onComplete(Bitmap bitmap) {
						HomeScreen.dashLogo = bitmap;

						try {
							FileOutputStream outputStream = new FileOutputStream(file);
							// The downloaded bitmap is re-encoded as PNG, where the quality
							// argument is ignored because PNG is lossless; callAppSettings is
							// called after the file is written and closed.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

							outputStream.flush();
							outputStream.close();

							callAppSettings();

						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).execute();

			}
		} else {
			HomeScreen.dashLogo = null;
			callAppSettings();
		}

	}

	/**
	 * Fetches the mobile app settings, then shows the terms dialog when the settings require
	 * agreement and the user has not agreed, or else continues with checkToGoHome; the completion
	 * first hides blankView. Without a network it shows the offline alert and closes the wait
	 * dialog.
	 */
	void callAppSettings() {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// The task shows its own wait dialog, and closes only that one when the settings fail.
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
			new GetMobileAppSettingsTask(AlriraMain.this, new AsyncDoneListener() {

				@Override
				public void onComplete(String strRes) {
					AlriraMain.this.findViewById(R.id.blankView).setVisibility(View.GONE);

					if (UservaluesModel.getLoginUserValues() != null && UservaluesModel.getLoginUserValues().getAppSettings().isCanCheckTermsAndConds()
							&& !UservaluesModel.getLoginUserValues().isUserAgreed()) {
						showTermsAlertDialog();
					} else {
						checkToGoHome();
					}
				}
			}).execute();
		} else {
			Utils.showNetworkOfFAlert(this);
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
		}
	}

	/**
	 * Links the OneTimePWD launch in checkToGoHome to its result in onActivityResult.
	 */
	private static final int REQUESTCODE_OTP = 111;

	/**
	 * Shared rejection path: resets strRes, clears the stored login user, closes the wait dialog
	 * and unlocks the form.
	 */
	void invalidCredintials() {
		strRes = "false";
		UservaluesModel.clearLoginvalues(AlriraMain.this);
		dlg.dismiss();
		Utils.showAlertDialog(AlriraMain.this, "Invalid credentials.");
		enableButtons();
	}

	/**
	 * Only the OneTimePWD result is handled: RESULT_OK continues the login with goForNextScreen,
	 * while any other result, including leaving with back, ends the attempt and unlocks the form.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_OTP) {
			if (resultCode == Activity.RESULT_OK) {
				goForNextScreen();
			} else {
				if (dlg.isShowing())
					dlg.dismiss();
				enableButtons();
			}

		}
	}

	/**
	 * Escapes spaces in the logo and photo URLs as %20, clears the cached home photo, records a
	 * Login event through TrackDetails using the static conference and person ids set just before,
	 * and moves on to callSplash.
	 */
	private void goForNextScreen() {
		try {
			if (url.contains(" ")) {
				url = url.replace(" ", "%20");
			}
			if (userimgUrl.contains(" ")) {
				userimgUrl = userimgUrl.replace(" ", "%20");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HomeScreen.userPhoto = null;
		TrackDetails.conf_id = userValues.getFkConferenceId();
		TrackDetails.personId = userValues.getUserId();
		new TrackDetails(AlriraMain.this, "Login");

		callSplash();
	}

	/**
	 * Either pauses for OneTimePWD, whose result returns through onActivityResult, or empties the
	 * form fields and continues at once; onStart refills the fields from login_pref when the user
	 * comes back.
	 */
	void checkToGoHome() {
		if (oneTimePwd || tempPwd) {
			Intent in = new Intent(AlriraMain.this, OneTimePWD.class);
			startActivityForResult(in, REQUESTCODE_OTP);
		} else {
			username.setText("");
			password.setText("");
			goForNextScreen();
		}
	}

	/**
	 * Only an IsSplashAvailable value of "0" skips the splash lookup and goes straight to
	 * launchHomeScreen; null or any other value fetches the splash URL when online. Offline, the
	 * wait dialog closes and a network alert is shown.
	 */
	void callSplash() {
		if (UservaluesModel.getLoginUserValues().getIsSplashAvailable() != null
				&&
				UservaluesModel.getLoginUserValues().getIsSplashAvailable()
						.equalsIgnoreCase("0")) {
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
			launchHomeScreen();
		} else if (NetworkCheck
				.CheckNetwork(getApplicationContext())) {
			new GetSplashUrlTask().execute();
		} else {
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
			Utils.showAlertDialog(AlriraMain.this,
					R.string.networkmessage);
		}
	}

	/**
	 * Looks up the AndroidSplash URL for the conference, saves it to userValues and the database,
	 * and loads the image into SplashScreen.splashBitmap, caching it under splash/ on the device.
	 * onPostExecute opens SplashScreen when both URL and bitmap are present, or calls
	 * launchHomeScreen otherwise.
	 */
	private class GetSplashUrlTask extends AsyncTask<Void, Void, Void> {
		private String splashUrl;

		@Override
		protected void onPreExecute() {
			// callAppSettings closed the wait dialog, so it is shown again here for the splash
			// lookup; when already visible it is left alone.
			if (!dlg.isShowing()) {
				dlg.setMessage("Please wait....");
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.show();
				new CustomFont().overrideFonts(dlg
						.findViewById(android.R.id.content));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// conferenceId is sent as an Integer parsed from FKConferenceId, so a non-numeric
				// id throws, the outer catch leaves splashUrl null, and onPostExecute falls back
				// to launchHomeScreen.
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
				request.addProperty("conferenceId",
						Integer.valueOf(UservaluesModel.getLoginUserValues()
								.getFkConferenceId()));
				request.addProperty("deviceType", "Android");
				request.addProperty("KeyName", "AndroidSplash");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				// The envelope is built by hand as SOAP 1.1; dotNet true makes ksoap2 serialize
				// properties in the form ASP.NET services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL5);
				androidHttpTransport.call(SOAP_ACTION5, envelope);
				envelope.getResponse();
				SoapObject response1 = (SoapObject) envelope.bodyIn;

				SoapObject returnObj = (SoapObject) response1
						.getProperty("GetConferenceUrlsResult");
				final SoapObject object3 = (SoapObject) returnObj.getProperty(1);

				SoapObject returnObj2 = (SoapObject) object3
						.getProperty("NewDataSet");

				int propertycount = returnObj2.getPropertyCount();
				// Every row under NewDataSet is scanned and the last one whose KeyName is
				// AndroidSplash, ignoring case, sets splashUrl; with no match it stays null.
				for (int i = 0; i < propertycount; i++) {
					SoapObject details = (SoapObject) returnObj2.getProperty(i);
					String keyName = details
							.getPrimitivePropertySafelyAsString("KeyName");
					if (keyName
							.equalsIgnoreCase("AndroidSplash")) {
						splashUrl = details
								.getPrimitivePropertySafelyAsString("Value");
					}

				}
				// The URL is stored before escaping and before the null check, so userValues and
				// the database receive it as the service returned it, null included.
				userValues.setSplashURL(splashUrl);
				new DatabaseHandler(AlriraMain.this, null).updateSpashUrl(splashUrl);

				if (splashUrl != null && splashUrl.length() > 0) {
					// replaceAll treats its first argument as a regex, and a single space matches
					// only spaces, so each becomes %20.
					splashUrl = splashUrl.replaceAll(" ", "%20");
					try {
						File tempFile = new File(NetworkCheck.getRootDirectory(getApplicationContext()) + "splash/");
						if (!tempFile.exists())
							tempFile.mkdirs();
						// The cache file name is the text after the last slash of the escaped URL;
						// a zero-length file is deleted so it is fetched again.
						final File file = new File(tempFile, splashUrl.substring(splashUrl.lastIndexOf("/") + 1));
						if (file.exists() && file.length() == 0) {
							file.delete();
						}
						if (file.exists()) {
							SplashScreen.splashBitmap = BitmapFactory
									.decodeFile(file.getAbsolutePath());
						} else {
							// The image is decoded straight from the network stream first, so
							// SplashScreen has a bitmap even when saving the file fails later.
							InputStream splashStream = new URL(splashUrl).openStream();
							Bitmap bitmap;
							try {
								bitmap = BitmapFactory.decodeStream(splashStream);
							} finally {
								splashStream.close();
							}
							SplashScreen.splashBitmap = bitmap;

							// GIF files are downloaded a second time and saved byte for byte,
							// keeping the original file, since the decoded bitmap holds a single
							// frame; other formats are saved by re-encoding the bitmap as PNG.
							if (splashUrl.toLowerCase(Locale.getDefault()).endsWith(".gif")) {

								int fsize = 0;
								InputStream stream = null;
								DataOutputStream fos = null;
								try {
									URL ur = new URL(splashUrl);
									URLConnection uc = ur.openConnection();
									// getContentLength returns -1 when the server sends no length;
									// then file.length() < fsize is never true and whatever was
									// written is kept.
									fsize = uc.getContentLength();
									stream = ur.openStream();
									DataInputStream dis = new DataInputStream(
											stream);
									byte[] buffer = new byte[2048];
									fos = new DataOutputStream(
											new FileOutputStream(file));
									int length;
									// read returns -1 at end of stream, which ends the loop; each
									// chunk of up to 2048 bytes is written as it is read.
									while ((length = dis.read(buffer)) > 0) {
										fos.write(buffer, 0, length);
									}

									fos.flush();
									dis.close();
									fos.close();
									// drop an incomplete download
									if ((file.length() < fsize) && file.exists()) {
										// For example, a declared length of 50000 with 30000 bytes
										// written deletes the file, so the next login downloads it
										// again.
										file.delete();
									}
									// Returning from inside the try still runs the finally block,
									// which closes both streams quietly.
									return null;
								} catch (Exception e) {
									// On a failed transfer the same length rule drops a partial
									// file before the error is printed.
									if ((file.length() < fsize) && file.exists()) {
										file.delete();
									}
									e.printStackTrace();
								} finally {
									Utils.closeQuietly(stream);
									Utils.closeQuietly(fos);
								}
							} else {
								FileOutputStream outputStream = new FileOutputStream(
										file);
								bitmap.compress(Bitmap.CompressFormat.PNG,
										100, outputStream);

								outputStream.flush();
								outputStream.close();
							}

						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void b) {

			try {
				super.onPostExecute(b);
				// SplashScreen opens only when a URL was found and a bitmap decoded; it receives
				// the chat flag and the launchFor, EntityId and EntityType extras. In any other
				// case launchHomeScreen routes the user directly.
				if (splashUrl != null && SplashScreen.splashBitmap != null) {
					final Intent homeAction = new Intent(AlriraMain.this,
							SplashScreen.class);
					if (isFromchat != null && isFromchat.equalsIgnoreCase("true")) {
						homeAction.putExtra("isFromChat", "true");
					}
					homeAction.putExtra("launchFor", openFor);
					homeAction.putExtra("EntityId", entityId);
					homeAction.putExtra("EntityType", entityType);

					startActivity(homeAction);
					if (AlriraMain.this.dlg != null
							&& AlriraMain.this.dlg.isShowing())
						AlriraMain.this.dlg.dismiss();
				} else {
					launchHomeScreen();
				}
				url = "";
			} catch (Exception e) {
				// Any failure while routing closes the wait dialog and shows a toast instead of
				// leaving the screen.
				if (AlriraMain.this.dlg != null
						&& AlriraMain.this.dlg.isShowing())
					AlriraMain.this.dlg.dismiss();
				e.printStackTrace();
				Utils.showToast(AlriraMain.this, "Error while logging in..");
			}
		}
	}

	/**
	 * Chooses the first screen after login, and only when online. Priority: chat launch, video
	 * deep link, pending post-login survey, interests matching not yet done, notification target
	 * in launchFor, the settings' default navigation screen, and otherwise HomeScreen.
	 */
	void launchHomeScreen() {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			if (isFromchat != null && isFromchat.equalsIgnoreCase("true")) {
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
				new GetRegPersonsTask(AlriraMain.this, true).execute();
			} else if (videoId != null && videoId.trim().length() > 0) {
				// The video is fetched by id; when found and online, a viewer record is inserted
				// first, and only that insert's completion opens ContentDetailActivity on the
				// discussion tab.
				new GetVideoDetailsByIdTask(AlriraMain.this, videoId,
						contentType, new VideoDoneListener() {

							@Override
							public void onComplete(final Videos_BO videoBo) {
								if (videoBo != null) {
									if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
										new InsertTrackViewerTask(AlriraMain.this,
												videoBo.getVideoId(),
												contentType, "Insert",
												new AsyncDoneListener() {

													@Override
													public void onComplete(
															String strRes) {
														ContentDetailActivity.video = videoBo;
														ContentDetailActivity.selectTab = "discussion";

														startActivity(new Intent(
																AlriraMain.this,
																ContentDetailActivity.class));

													}
												}).execute();
									} else {
										Utils.showToast(AlriraMain.this,
												R.string.networkmessage);
									}
								} else {
									Utils.showAlertDialog(AlriraMain.this,
											"No data found.");
								}
							}
						}).execute();
			} else {
				// The survey runs when its id from the app settings is non-empty, not "NA", and
				// not yet marked done in postlogin_survey_prefs under the survey id joined with
				// the user id; for survey "42" and user "1001" the key is "421001". The id must be
				// numeric for Integer.parseInt below.
				if (UservaluesModel.getLoginUserValues().getAppSettings() != null && /*---from server---*/
						UservaluesModel.getLoginUserValues().getAppSettings().getPostLoginSurveyId().trim().length() > 0 &&
						!UservaluesModel.getLoginUserValues().getAppSettings().getPostLoginSurveyId().trim().equalsIgnoreCase("NA") && /*---from server---*/
						!getSharedPreferences("postlogin_survey_prefs", MODE_PRIVATE).getBoolean(UservaluesModel.getLoginUserValues().getAppSettings().getPostLoginSurveyId().trim() + UservaluesModel.getLoginUserValues().getUserId(), false)) {
					/*---from server---*/
					SurveyQuestions.title = "";
					SurveyQuestions.sessiontitle = "";
					SurveyQuestions.surveyId = Integer.parseInt(UservaluesModel.getLoginUserValues().getAppSettings().getPostLoginSurveyId().trim());
					SurveyQuestions.cmgFrom = "login";
					Intent homeAction = new Intent(this, SurveyQuestions.class);
					homeAction.putExtra("launchFor", openFor);
					homeAction.putExtra("EntityId", entityId);
					homeAction.putExtra("EntityType", entityType);
					homeAction.putExtra("IsPoll", isPoll);
					homeAction.putExtra("PollURL", pollURL);
					startActivity(homeAction);
				} else if (UservaluesModel.getLoginUserValues().getAppSettings() != null /*---from server---*/
						&& UservaluesModel.getLoginUserValues().getAppSettings().isInterestsMatching() /*---from server---*/
						&& !UservaluesModel.getLoginUserValues()
								.IsUserInterestsUpdated()) {
					// Interests matching routes through ManageInterests when the settings enable
					// it and the user has not updated interests; like the survey, it receives all
					// five deep-link extras.
					ManageInterests.cmgFrom = "login";
					Intent homeAction = new Intent(this, ManageInterests.class);
					homeAction.putExtra("launchFor", openFor);
					homeAction.putExtra("EntityId", entityId);
					homeAction.putExtra("EntityType", entityType);
					homeAction.putExtra("IsPoll", isPoll);
					homeAction.putExtra("PollURL", pollURL);
					startActivity(homeAction);
				} else if (openFor != null && openFor.trim().length() > 0) {
					// A notification target goes to Utils.handleNotificationClick with all the
					// deep-link values.
					Utils.handleNotificationClick(AlriraMain.this, openFor, entityId, entityType, isPoll, pollURL);
				} else if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().length() > 0 &&
						!UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen().trim().equalsIgnoreCase("NA")) {
					// A default screen name that is neither empty nor "NA" is opened through
					// Utils.menuItemsClick.
					Utils.menuItemsClick(AlriraMain.this, UservaluesModel.getLoginUserValues().getAppSettings().getDefaultNavScreen());
				} else
					startActivity(new Intent(AlriraMain.this, HomeScreen.class));
				// The wait dialog is closed here after whichever screen this final routing group
				// started.
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
			}

		}
	}

	/**
	 * Unlocks the form whenever the screen returns, so a login that navigated away leaves usable
	 * controls; a field still null because onCreate threw before assigning it is looked up by id
	 * instead. StaticData.activityResumed pairs with activityPaused in onPause.
	 */
	public void onResume() {

		super.onResume();
		try {
			StaticData.activityResumed();
			if (loginbutton != null)
				loginbutton.setEnabled(true);
			else
				findViewById(R.id.homeloginbutton).setEnabled(true);
			if (retrievePwd != null)
				retrievePwd.setEnabled(true);
			else
				findViewById(R.id.retriveloginbutton).setEnabled(true);
			if (showWeb != null)
				showWeb.setEnabled(true);
			else
				findViewById(R.id.jujamafooter).setEnabled(true);
			if (events_back != null)
				events_back.setEnabled(true);
			else
				findViewById(R.id.events_back).setEnabled(true);
			if (remember_pwd != null)
				remember_pwd.setEnabled(true);
			else
				findViewById(R.id.remember_pwd).setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onPause() {
		super.onPause();
		StaticData.activityPaused();
	}

	// hide the keyboard when the user taps outside the focused text field
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch, and the touch is passed on first so the view under it can
		// react. On ACTION_UP the raw screen point is moved into the field's parent coordinates
		// and compared with its bounds: for a field with left 20 and screen x 50, a touch at raw x
		// 40 gives x = 40 + 20 - 50 = 10, below 20, so the keyboard is hidden.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (view instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
							|| y < w.getTop() || y > w.getBottom())) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Downloads the conference's Terms and Conditions text and shows it full screen; with no text
	 * it continues with checkToGoHome. Accept needs a network, sends agreement 1 and goes on
	 * without waiting for the reply, while Decline and the back key close both dialogs, clear the
	 * stored user and unlock the form. Offline, the stored user is cleared and a toast is shown.
	 */
	void showTermsAlertDialog() {
		if (NetworkCheck.CheckNetwork(this)) {
			new GetConferenceUrlsByKeyNameTask(AlriraMain.this, "Terms and Conditions", new ConfUrlsListener() {

				@Override
				public void onComplete(ArrayList<Socialmedia_BO> bos) {
					if (bos != null && bos.size() > 0 && bos.get(0).getValue() != null && bos.get(0).getValue().trim().length() > 0) {
						final Dialog dialog = new Dialog(AlriraMain.this,
								R.style.full_screen_dialog);
						dialog.setContentView(R.layout.terms_conds);
						((TextView) dialog.findViewById(R.id.termsText))
								.setText(Utils.convertHTMLTEXT(bos.get(0).getValue().trim()));
						dialog.findViewById(R.id.acceptBtn).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
									updateUserAgreementResponse(1);
									checkToGoHome();
									dialog.dismiss();
								} else {
									Utils.showNetworkOfFAlert(AlriraMain.this);
								}
							}
						});
						dialog.findViewById(R.id.declineBtn).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
									// A decline is sent only when online, but the local logout
									// below happens either way.
									updateUserAgreementResponse(0);
								}
								dialog.dismiss();
								if (AlriraMain.this.dlg != null &&
										AlriraMain.this.dlg.isShowing())
									AlriraMain.this.dlg.dismiss();

								enableButtons();
								UservaluesModel
										.clearLoginvalues(AlriraMain.this);

								enableButtons();

							}
						});
						final Button sendEmailBtn = (Button) dialog
								.findViewById(R.id.sendEmailBtn);

						// The email button is shown only when the app settings allow it; its
						// request sends the person and conference ids, and the service's reply
						// text is shown as the alert.
						if (UservaluesModel.getLoginUserValues()
								.getAppSettings().isCanSendTermsAndCondsEmail())/*---from server---*/
							sendEmailBtn.setVisibility(View.VISIBLE);
						else
							sendEmailBtn.setVisibility(View.GONE);

						sendEmailBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (NetworkCheck.CheckNetwork(AlriraMain.this)) {
									SoapObject request = new SoapObject(NAMESPACE,
											METHOD_NAME7);
									request.addProperty("personId",
											UservaluesModel.getLoginUserValues()
													.getUserId());
									request.addProperty("conferenceId",
											UservaluesModel.getLoginUserValues()
													.getFkConferenceId());

									new AsyncServiceCall(AlriraMain.this, false, request,
											NAMESPACE + METHOD_NAME7, LOGIN_URL,
											new ServiceResponse() {

												@Override
												public void onCompleted(
														SoapSerializationEnvelope envelope,
														String error) {
													if (error != null && error.length() > 0) {
														Utils.showAlertDialog(
																AlriraMain.this, error);
													} else {
														try {
															Utils.showAlertDialog(
																	AlriraMain.this,
																	envelope.getResponse()
																			.toString());
														} catch (Exception e) {
															Utils.showAlertDialog(
																	AlriraMain.this,
																	"Error while sending email. Please try again.");
															e.printStackTrace();
														}
													}
												}
											}) {
									}.execute();

								} else {
									Utils.showNetworkOfFAlert(AlriraMain.this);
								}

							}
						});
						// Back is handled like Decline without the server call; returning false
						// lets the dialog's own back handling run too.
						dialog.setOnKeyListener(new OnKeyListener() {
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.dismiss();

									if (AlriraMain.this.dlg != null &&
											AlriraMain.this.dlg.isShowing())
										AlriraMain.this.dlg.dismiss();

									enableButtons();
									UservaluesModel
											.clearLoginvalues(AlriraMain.this);
								}
								return false;
							}
						});

						// Layout params are copied from the dialog window with width set to
						// MATCH_PARENT and applied after show(), so the dialog spans the screen
						// width.
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(dialog.getWindow().getAttributes());
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;

						new CustomFont().overrideFonts(dialog
								.findViewById(android.R.id.content));
						dialog.show();
						dialog.getWindow().setAttributes(lp);
					} else {
						checkToGoHome();
					}

				}

			}).execute();
		} else {
			UservaluesModel.clearLoginvalues(AlriraMain.this);
			Utils.showToast(AlriraMain.this, R.string.networkmessage);
		}

	}

	/**
	 * Sends the user's answer, 1 or 0, to UpdateUserAgreement. Only a successful agree marks the
	 * stored user as agreed and rewrites the local login table, deleting its old login data before
	 * adding userValues.
	 */
	void updateUserAgreementResponse(final int isAgreed) {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
		request.addProperty("personId", UservaluesModel
				.getLoginUserValues().getUserId());
		request.addProperty("conferenceId", UservaluesModel
				.getLoginUserValues().getFkConferenceId());
		request.addProperty("isUserAgreed", isAgreed);

		new AsyncServiceCall(AlriraMain.this, false, request,
				NAMESPACE + METHOD_NAME6, LOGIN_URL,
				new ServiceResponse() {

					@Override
					public void onCompleted(
							SoapSerializationEnvelope envelope,
							String error) {
						if (isAgreed == 1 && (error == null || error.trim().length() == 0)) {
							UservaluesModel.getLoginUserValues()
									.setIsUserAgreed(true);

							new DatabaseHandler(AlriraMain.this, null)
									.deleteLoginUserData();
							new DatabaseHandler(AlriraMain.this, null)
									.addToLoginTable(userValues);
						}

					}
				})
				.execute();

	}

	/**
	 * Cancels the status-bar notification with id 54321 and deletes stored notification data
	 * through DatabaseHandler.
	 */
	void clearNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(54321);

		DatabaseHandler dbHandler = new DatabaseHandler(this, null);
		dbHandler.deleteNotifData();
	}

	/**
	 * Back does not finish this screen directly: it starts Events with FLAG_ACTIVITY_CLEAR_TOP,
	 * which, when Events is already in the task, finishes the activities above it, this one
	 * included.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), Events.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
