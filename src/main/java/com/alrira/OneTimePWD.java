/*
 * Screen that makes the user set a new password: two entries must be non-blank and equal after
 * trimming, then UpdatePWDTask sends the first one to the UpdateOneTimePassword SOAP method with
 * the login user's id. The server reply is shown in an alert; when it contains "success" the
 * remembered login password is replaced and pressing OK finishes with RESULT_OK, otherwise with
 * RESULT_CANCELED. Back, Cancel and the title bar home icon all finish with RESULT_CANCELED and
 * the launching Intent.
 */
package com.alrira;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OneTimePWD extends BaseActivityForNoMenu{

	EditText pwd1, pwd2;
	Button confirm, cancel;
	TextView pwdHeading;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL_LOGINSERVICE = "https://mservices.example/LoginService.asmx?wsdl";
	private static final String METHOD_NAME = "UpdateOneTimePassword";
	private static final String SOAP_ACTION = "http://tempuri.org/UpdateOneTimePassword";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must come before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.onetimepwd);
			// Full width but only as tall as its content.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Please change password");
			((TextView)findViewById(R.id.help_text)).setVisibility(View.VISIBLE);
			pwd1 = (EditText) findViewById(R.id.pwdone);
			pwd2 = (EditText) findViewById(R.id.pwdconftwo);
			confirm = (Button) findViewById(R.id.add);
			cancel = (Button) findViewById(R.id.cancel);
			pwdHeading = (TextView) findViewById(R.id.pwd);
			pwdHeading.setText("New Password:");


			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(pwd2.getWindowToken(), 0);
					if (pwd1.getText().toString().trim().length() != 0 && pwd2.getText().toString().trim().length() != 0) {
						// Comparison is on trimmed text, so "abc " and "abc" match, and the
						// trimmed first entry is what gets sent.
						if (!pwd1.getText().toString().trim().equals(pwd2.getText().toString().trim())) {
							Toast.makeText(getApplicationContext(), "Password fields are not matched", Toast.LENGTH_SHORT).show();
						} else {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new UpdatePWDTask(OneTimePWD.this).execute();
							} else
								Utils.showToast(OneTimePWD.this, R.string.networkmessage);
						}
					}
					else {
						Toast.makeText(getApplicationContext(), "Please enter Password", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			((ImageView) findViewById(R.id.homeButton)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			CustomFont cf = new CustomFont();
			cf.overrideFonts(findViewById(android.R.id.content));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Hides the keyboard first, then returns the launching Intent unchanged.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(pwd2.getWindowToken(), 0);
		Intent in = getIntent();
		setResult(Activity.RESULT_CANCELED, in);
		finish();
	}


	public class UpdatePWDTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The context argument is ignored; the task uses the enclosing activity for dialogs and
		 * preferences.
		 */
		public UpdatePWDTask(Context context) {

		}
		ProgressDialog dlg;
		String strRes;
		@Override
		protected void onPreExecute() {
			dlg= new ProgressDialog(OneTimePWD.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			// Neither back nor an outside tap can close the progress dialog while the request
			// runs.
			dlg.setCancelable(false);
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				// Only SocketException triggers another call; any other exception is printed and
				// leaves strRes null.
				updateOneTimePassword();
			} catch (SocketException e) {
				try {
					updateOneTimePassword();
				} catch (SocketException e2) {
					try {
						updateOneTimePassword();
					} catch (SocketException e3) {
						try {
							updateOneTimePassword();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
				catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void updateOneTimePassword() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("password",pwd1.getText().toString().trim());
			// A non-numeric user id throws NumberFormatException, which is not retried and leaves
			// strRes null, so onPostExecute shows the network message.
			request.addProperty("personId", Integer.parseInt(UservaluesModel.getLoginUserValues().getUserId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_LOGINSERVICE);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();
			// strRes is set only once a response is read, so it stays null after every failed
			// attempt.
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if (dlg != null && dlg.isShowing()){
					dlg.dismiss();
				}
				// The tracking event is recorded before the null check, so it fires even when the
				// update failed.
				new TrackDetails(OneTimePWD.this, "UpdateOneTimePassword");
				if (strRes == null) {
					Utils.showToast(OneTimePWD.this, R.string.networkmessage);
					return;
				}
				
				// Case-insensitive substring test on the server text; for example "Password
				// updated successfully" counts as success, while any reply without that word does
				// not.
				final boolean success = strRes.toLowerCase().contains("success");
				if (success) {
					SharedPreferences loginPref = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = loginPref.edit();
					// Preference keys end with the conference id; the stored password is replaced
					// only when remember_password is on for that conference, so the remembered
					// value matches the new password.
					if (loginPref.getBoolean("remember_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), false)) {
						editor.putString("login_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), pwd1.getText().toString().trim());
						editor.commit();
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(OneTimePWD.this);
				builder.setMessage(strRes);
				builder.setNeutralButton("OK",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
						// The fields are cleared and the activity finishes only when the user
						// presses OK, not when the reply arrives.
						pwd1.setText("");
						pwd2.setText("");
						Intent in = getIntent();
						// success is final so this listener can read it; the result tells the
						// caller whether the change went through.
						setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, in);
						finish();
					}
				});
				builder.show();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
