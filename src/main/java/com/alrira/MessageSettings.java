/*
 * Loads the signed-in user's message settings (sender name, message order, copy-to-sent flag) from
 * a SOAP service into a form and sends edited values back. onCreate wires the buttons and, when
 * the network check passes, starts GetMessageSettingsTask. That task stores the reply in the
 * activity fields order, fromNames and copys, then copies them into the widgets on the UI thread.
 * Save validates the name and starts UpdateSettingsTask, which captures the radio and checkbox
 * state in onPreExecute, posts it with the name text, and shows the server's reply as a toast.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * <pre>
 * MessageSettings
 * 
 *     This activity is used to get and save the message 'From name', 'Message Order'
 *     and 'Copy to sent items' values from MServices.
 * </pre>
 */
public class MessageSettings extends BaseActivity {

	private EditText fromName;
	private CheckBox copy;
	private RadioButton asc, dsc;
	/**
	 * Fields shared between the tasks and the UI thread: order, fromNames and copys hold the
	 * fetched values that GetMessageSettingsTask applies to the widgets; ordering and sentcopy are
	 * filled from the widgets before a save and read when its request is built.
	 */
	private String order, fromNames, ordering, copys;
	private boolean sentcopy;
	/**
	 * Both operations use the same namespace and endpoint URL and differ only in SOAP action and
	 * method name; the constants ending in 2 belong to the save call.
	 */
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String URL2 = "https://mservices.service.example/MessageService.asmx?wsdl";
	private static final String SOAP_ACTION2 = "http://tempuri.org/SavePersonMessageSettings";
	private static final String METHOD_NAME2 = "SavePersonMessageSettings";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.service.example/MessageService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetPersonMessageSettings";
	private static final String METHOD_NAME = "GetPersonMessageSettings";

	/*
	 * Initializing all controls
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The layout id goes to the drawer helper, and the findViewById lookups below expect
			// its views to be present.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.messagesettings);
			((TextView) findViewById(R.id.jujamatitle)).setText("Settings");
			new TrackDetails(this, "MessageSettings");

			fromName = (EditText) findViewById(R.id.fromnameedit);
			// Gives the name field a Done action on the soft keyboard.
			fromName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);

			asc = (RadioButton) findViewById(R.id.asc);
			dsc = (RadioButton) findViewById(R.id.desc);
			copy = (CheckBox) findViewById(R.id.fromnamecheck3);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			findViewById(R.id.cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Hides the keyboard before opening the home screen; this activity is not
					// finished, so it stays on the back stack.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fromName.getWindowToken(), 0);
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
				}
			});
			findViewById(R.id.savechanges).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {

							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									fromName.getWindowToken(), 0);

							// A blank or whitespace-only name is rejected before any network
							// check; for example "   " trims to length 0 and only shows the toast.
							if (fromName.getText().toString().trim().length() > 0) {
								if (NetworkCheck
										.CheckNetwork(getApplicationContext())) {
									// The task reads the widgets itself, so nothing is passed in;
									// the context argument is not stored.
									new UpdateSettingsTask(
											getApplicationContext()).execute();
								} else {
									Utils.showToast(MessageSettings.this,
											R.string.networkmessage);
								}
							} else {
								Utils.showToast(getApplicationContext(),
										"Display Name field should not be empty.");
							}
						}
					});
			// Current settings are fetched once per creation; with no network the form keeps its
			// layout defaults and a toast explains why.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetMessageSettingsTask(getApplicationContext()).execute();
			} else {
				Utils.showToast(MessageSettings.this, R.string.networkmessage);
			}
			// Tapping the checkbox only closes the keyboard; its checked state is read later, when
			// saving.
			copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fromName.getWindowToken(), 0);
				}

			});
		} catch (Exception e) {
			// Any failure while wiring the screen is only logged, and the activity stays open with
			// whatever was set up before it.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Uses fromName's window token, so fromName must already be assigned when back is pressed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fromName.getWindowToken(), 0);
		finish();
	}

	/**
	 * This task is used to get data from service. Data Type:
	 * "Void" doInBackground() calling server related functionality
	 * 
	 * @return Nothing
	 */
	public class GetMessageSettingsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		Bitmap userImage;
		String slottime, reason;

		public GetMessageSettingsTask(Context applicationContext) {
		}

		@Override
		protected void onPreExecute() {
			// The dialog ignores back and outside taps, so the screen stays blocked until
			// onPostExecute dismisses it.
			dlg = new ProgressDialog(MessageSettings.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Up to four attempts: a SocketException triggers another call, any other exception
			// stops retrying and is only logged, and the fourth attempt's failure of any kind is
			// logged. The task returns null either way, leaving failure to be detected from the
			// fields.
			try {
				getPersonMessageSettings();
			} catch (SocketException e) {

				try {
					getPersonMessageSettings();
				} catch (SocketException e9) {

					try {
						getPersonMessageSettings();
					} catch (SocketException e99) {

						try {
							getPersonMessageSettings();
						} catch (Exception e999) {

							e999.printStackTrace();
						}
					} catch (Exception e99) {

						e99.printStackTrace();
					}

				} catch (Exception e9) {
					e9.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Expects a DataSet-shaped reply: the GetPersonMessageSettingsResult element, its second
		 * child (index 1), that child's NewDataSet, then the first row. A missing level throws and
		 * counts as a failed attempt.
		 */
		void getPersonMessageSettings() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("personId",
					UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode parameters the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject _Response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) _Response
					.getProperty("GetPersonMessageSettingsResult");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			SoapObject Result = (SoapObject) returnObj2.getProperty("NewDataSet");
			// Only the first row is read; any further rows are ignored.
			SoapObject persondetails = (SoapObject) Result.getProperty(0);
			order = persondetails
					.getPrimitivePropertySafelyAsString("MessageOrdering");
			fromNames = persondetails.getPrimitivePropertySafelyAsString("FromName");
			copys = persondetails.getPrimitivePropertySafelyAsString("CopyToSentItems");
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				// Any value other than ASC, compared case-insensitively, selects descending: "asc"
				// checks asc, while "DESC" or "" checks dsc. If no fetch has set order, it is
				// null, and the resulting exception leads to the retrieval error toast.
				if (order.equalsIgnoreCase("ASC")) {
					asc.setChecked(true);
				} else {
					dsc.setChecked(true);
				}
				// The comparison is exact, so "True" or "1" leaves the box unchecked.
				if (copys.equals("true")) {
					copy.setChecked(true);
				} else {
					copy.setChecked(false);
				}
				fromName.setText(fromNames);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(MessageSettings.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * This task is used to send the settings to the service. Data Type:
	 * "Void" doInBackground() calling server related functionality
	 * 
	 * @return Nothing
	 */
	public class UpdateSettingsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String strRes;

		public UpdateSettingsTask(Context applicationContext) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MessageSettings.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			// Widget state is captured here on the UI thread before doInBackground runs; anything
			// but the ascending button being checked is sent as DESC.
			if (asc.isChecked()) {
				ordering = "ASC";
			} else {
				ordering = "DESC";
			}
			if (copy.isChecked()) {
				sentcopy = true;
			} else {
				sentcopy = false;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Same retry scheme as the fetch: further calls only after a SocketException, at
				// most four in total.
				savePersonMessageSettings();
			} catch (SocketException e) {

				try {
					savePersonMessageSettings();
				} catch (SocketException e9) {

					try {
						savePersonMessageSettings();
					} catch (SocketException e99) {

						try {
							savePersonMessageSettings();
						} catch (Exception e999) {

							e999.printStackTrace();
						}
					} catch (Exception e99) {

						e99.printStackTrace();
					}

				} catch (Exception e9) {
					e9.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void savePersonMessageSettings() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
			request.addProperty("personId",
					UservaluesModel.getLoginUserValues().getUserId());
			// The name is read from the field when the request is built and sent untrimmed, so
			// surrounding spaces go as typed.
			request.addProperty("displayName", fromName.getText().toString());
			request.addProperty("order", ordering);
			// Sent as a boolean property, unlike the fetch, which returns the flag as text.
			request.addProperty("IsCopyToSent", sentcopy);
			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			// getResponse yields the body's result value, and its string form becomes the message
			// shown to the user.
			Object _Response = envelope.getResponse();

			strRes = _Response.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// strRes starts null for each task and is set only when a call completes, so null
				// here means no attempt returned a response.
				if (strRes == null) {
					Utils.showToast(MessageSettings.this, "Error in saving.");
					return;
				}
				// Only a completed save is recorded as an update event before the server's text is
				// shown.
				new TrackDetails(MessageSettings.this, "MessageSettingsUpdated");
				Utils.showToast(MessageSettings.this, strRes);
			} catch (Exception e) {
				Utils.showToast(MessageSettings.this, "Error in retrieving.");
			}
		}
	}
}
