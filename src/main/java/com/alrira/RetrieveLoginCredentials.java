/*
 * Lets a user ask a SOAP login service to resend login credentials to an email address. The submit
 * handler lowercases and trims the email, checks its format and the network, then starts
 * GetForgotCredentialsTask. That task stores the service's return message and shows a success or
 * not-found dialog. GetConferenceNamesByEmailTask asks the same service how many conferences match
 * the email and fills the parallel lists mIds and mNames. For more than one match it swaps the
 * submit button for a conference spinner and a second submit button that starts the reset task.
 * Both tasks read the email field that the submit handler writes.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RetrieveLoginCredentials extends BaseActivityForNoMenu {

	private ImageView cancel;

	private Button submit;

	private EditText emailEdit;

	/**
	 * email holds the normalized address sent by both tasks; confId is overwritten with the
	 * matching entry of mIds whenever a spinner item is selected.
	 */
	private String email, confId;

	private static final String METHOD_NAME4 = "GetConferenceNamesByEmail";

	private static final String URL_LOGINSERVICE = "https://mservices.example/LoginService.asmx?wsdl";

	private static final String METHOD_NAME = "ResetCredentials";

	/**
	 * Parallel lists filled in the same loop: index i of mIds is the id for the conference whose
	 * name is at index i of mNames, which backs the spinner.
	 */
	private ArrayList<String>mIds=new ArrayList<String>(), mNames=new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is caught and printed, so a failure leaves the screen partly
		// wired instead of closing it.
		try {
			// Has to run before setContentView, because the platform rejects window feature
			// requests once content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.forgotpwd);

			// Makes the window full width while its height wraps the form.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Retrieve Login Credentials");

			emailEdit = (EditText) findViewById(R.id.email);

			submit = (Button) findViewById(R.id.submit);
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before validation, so the toast or progress dialog
					// that follows is not covered by it.
					imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);

					// Normalized before matching: surrounding spaces are trimmed and uppercase
					// letters are lowered using the default locale.
					email=emailEdit.getText().toString().toLowerCase(Locale.getDefault()).trim();

					// Only text matching the platform email pattern reaches the network check;
					// anything else gets a toast and no request is made.
					if(Patterns.EMAIL_ADDRESS.matcher(email).matches()){
						if(NetworkCheck.CheckNetwork(RetrieveLoginCredentials.this))
							new GetForgotCredentialsTask().execute();
						else
							Utils.showToast(RetrieveLoginCredentials.this,R.string.networkmessage);
					}else{
						Utils.showToast(RetrieveLoginCredentials.this,"Enter valid email.");
					}
				}
			});

			cancel = (ImageView) findViewById(R.id.homeButton);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// The home icon and the cancel button both go through onBackPressed, so every exit
			// hides the keyboard first.
			findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Applied after all views are inflated, so the custom font reaches the whole content
			// tree.
			CustomFont cf=new CustomFont();
			cf.overrideFonts(findViewById(android.R.id.content));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the keyboard tied to the email field before finishing, so it does not stay open over
	 * the previous screen.
	 */
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
		finish();
	}

	/**
	 * Runs the reset call off the UI thread. The result passed to onPostExecute is the service's
	 * returnMessage, or the initial empty string if no attempt got a response.
	 */
	private class GetForgotCredentialsTask extends AsyncTask<Void, Void, String> {
		ProgressDialog dialog;
		/**
		 * Starts empty, so when every attempt fails the result is not "true" and the not-found
		 * message is shown.
		 */
		String resString = "";

		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(RetrieveLoginCredentials.this);
			dialog.setMessage("Please wait....");
			// Neither touch nor back can close the progress dialog; only onPostExecute dismisses
			// it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			CustomFont cf=new CustomFont();
			cf.overrideFonts(dialog.findViewById(android.R.id.content));
		}

		@Override
		protected String doInBackground(Void... params) {
			// Retry the call on socket errors, up to four attempts in total
			try {
				resetCredentials();
			} catch (SocketException e) {
				try {
					resetCredentials();
				} catch (SocketException e1) {
					try {
						resetCredentials();
					} catch (SocketException e2) {
						try {
							resetCredentials();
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
				// A non-socket exception at any level is printed and stops further attempts, so
				// resString keeps its empty start value.
				e.printStackTrace();
			}
			return resString;
		}

		/**
		 * Builds a ResetCredentials request with the email and a conference id. dotNet is set so
		 * ksoap2 serializes the parameters in the form a .NET web service expects.
		 */
		void resetCredentials() throws Exception{
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
			request.addProperty("emailId", email);
			// The conference id comes from AlriraMain, not from confId.
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.mConferenceId));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// The SOAP action is the namespace followed by the method name.
			new HttpTransportSE(URL_LOGINSERVICE).call("http://tempuri.org/"
					+ METHOD_NAME, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;
			// Stores returnMessage as text; onPostExecute counts only a case-insensitive "true" as
			// success.
			resString=result.getPrimitivePropertySafelyAsString("returnMessage");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is checked before dismissing, so a dialog that is null or already hidden
			// is left alone.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			try {

				String msg = "";
				// Any other reply shows the not-found message, including the empty string left by
				// failed attempts.
				if (result.equalsIgnoreCase("true"))
					msg = "Your credentials will be sent to your email.";
				else
					msg = "No user found with this information. Please check the Email.";

				AlertDialog.Builder builder = new AlertDialog.Builder(
						RetrieveLoginCredentials.this);
				builder.setMessage(msg);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// The screen closes only after the user taps OK, whichever message
								// was shown.
								finish();
							}
						});
				// Fonts are overridden after show(), because the dialog's content view only exists
				// once it is shown.
				Dialog dialogDelete=builder.show();
				CustomFont cf=new CustomFont();
				cf.overrideFonts(dialogDelete.findViewById(android.R.id.content));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the conferences tied to the email and picks the next UI step from the count.
	 * Results are passed through conferenceCount, mIds and mNames, not through the returned
	 * Bundle.
	 */
	class GetConferenceNamesByEmailTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dialog;
		Context context;
		/**
		 * Written on the background thread and read in onPostExecute. It stays 0 when the count
		 * can't be read, which selects the not-found branch.
		 */
		int conferenceCount;

		// constructor
		public GetConferenceNamesByEmailTask(Context context) {
			// The stored context is used for the progress dialog and as the base of the spinner's
			// themed context.
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait....");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			CustomFont cf=new CustomFont();
			cf.overrideFonts(dialog.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			// The Bundle is returned empty.
			Bundle b = new Bundle();
			// Retry the call on socket errors, up to four attempts in total
			try {
				getConferenceNamesByEmail();
			} catch (SocketException e) {
				try {
					getConferenceNamesByEmail();
				} catch (SocketException e1) {
					try {
						getConferenceNamesByEmail();
					} catch (SocketException e2) {
						try {
							getConferenceNamesByEmail();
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

			return b;
		}

		/**
		 * Parses conferenceCount first. A non-numeric value throws NumberFormatException, which is
		 * not a SocketException, so no retry happens and the count stays 0.
		 */
		void getConferenceNamesByEmail() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME4);
			request.addProperty("email", email);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			new HttpTransportSE(URL_LOGINSERVICE).call("http://tempuri.org/"
					+ METHOD_NAME4, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;

			conferenceCount=Integer.valueOf(result.getPrimitivePropertySafelyAsString("conferenceCount"));
			// The lists are rebuilt only for several matches. With exactly one match,
			// onPostExecute just shows the credentials-sent message.
			if(conferenceCount>1) {
				// Clearing first means a repeated lookup replaces the earlier entries instead of
				// appending to them.
				mIds.clear();
				mNames.clear();

				SoapObject gmtimeobj = (SoapObject) result.getProperty("GetConferenceNamesByEmailResult");
				// Property 1 of the result object is read as the part that holds NewDataSet, whose
				// children are the conference rows.
				SoapObject diffgr = (SoapObject) gmtimeobj.getProperty(1);

				SoapObject objNewDataSet = (SoapObject) diffgr.getProperty("NewDataSet");

				String conId, conName;
				// Rows are read by index from 0 to conferenceCount - 1, so the count has to match
				// the rows the service returns.
				for (int i = 0; i < conferenceCount; i++) {
					SoapObject conferenceNames = (SoapObject) objNewDataSet.getProperty(i);
					conId = conferenceNames.getPrimitivePropertySafelyAsString("PKConferenceId");
					conName = conferenceNames.getPrimitivePropertySafelyAsString("ConferenceName");
					mIds.add(conId);
					mNames.add(conName);
				}
			}
		}

		@Override
		protected void onPostExecute(Bundle result) {
			super.onPostExecute(result);

			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			try {
				// More than one match: the form switches to conference selection. Exactly one: a
				// success dialog closes the screen. Zero or an unreadable count: an alert leaves
				// the form open.
				if(conferenceCount>1) {
					LinearLayout linearLayout=(LinearLayout)findViewById(R.id.spinnerlayout);
					linearLayout.setVisibility(View.VISIBLE);
					// The first submit button is hidden and the email field disabled, so the
					// address can't change after the lookup.
					submit.setVisibility(View.GONE);
					emailEdit.setEnabled(false);

					Spinner spinner = (Spinner) findViewById(R.id.selectconference);
					// The themed wrapper styles the spinner's views with AlertDialogTheme.
					ContextThemeWrapper context1 = new ContextThemeWrapper(context, R.style.AlertDialogTheme);
					// The adapter wraps mNames directly, so a spinner position is also the index
					// of that conference's id in mIds.
					ArrayAdapter<String> aa = new ArrayAdapter<String>(context1, android.R.layout.simple_dropdown_item_1line, mNames) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							// The selected view and each drop-down row get the same text size,
							// black color and custom font.
							View v = super.getView(position, convertView, parent);
							((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
							CustomFont cf = new CustomFont();
							cf.overrideFonts((TextView) v);

							return v;
						}

						@Override
						public View getDropDownView(int position, View convertView, ViewGroup parent) {

							View v = super.getDropDownView(position, convertView, parent);
							((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
							CustomFont cf = new CustomFont();
							cf.overrideFonts((TextView) v);

							return v;
						}
					};
					aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spinner.setAdapter(aa);
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
							// pos indexes mIds because the adapter lists mNames in the same order.
							confId = mIds.get(pos);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

					Button submitConf = (Button) findViewById(R.id.submitCOnference);
					submitConf.setVisibility(View.VISIBLE);
					submitConf.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Starts the same reset task as the first submit button, using the
							// email that is now locked.
							if (NetworkCheck.CheckNetwork(RetrieveLoginCredentials.this))
								new GetForgotCredentialsTask().execute();
							else
								Utils.showToast(RetrieveLoginCredentials.this, R.string.networkmessage);
						}
					});

				}else if(conferenceCount==1) {

					// One match: only a confirmation is shown, and OK finishes the screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RetrieveLoginCredentials.this);
					builder.setMessage("Your credentials will be sent to your email.");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.dismiss();
									finish();
								}
							});
					Dialog dialogDelete=builder.show();
					CustomFont cf=new CustomFont();
					cf.overrideFonts(dialogDelete.findViewById(android.R.id.content));

				}else{
					// Zero matches or a failed lookup: OK only dismisses the dialog, so the user
					// can correct the email.
					AlertDialog.Builder builder = new AlertDialog.Builder(RetrieveLoginCredentials.this);
					builder.setMessage("No user found with this information.Please check the Email.");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.dismiss();
								}
							});
					Dialog dialogDelete=builder.show();
					CustomFont cf=new CustomFont();
					cf.overrideFonts(dialogDelete.findViewById(android.R.id.content));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
