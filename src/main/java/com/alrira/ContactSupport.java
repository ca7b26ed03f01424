/*
 * Runs a contact-support form whose name, organization, email and phone fields are prefilled from
 * the logged-in user's values. On open, a background SOAP call fetches the conference's support
 * phones and email and reveals them in a support section. On submit, the form is validated and a
 * second SOAP call sends the message; the server's reply is shown in a dialog that leads to
 * MyAccount. Each task runs its call off the UI thread, retries it on a SocketException, stores
 * the results in its own fields and applies them in onPostExecute on the UI thread.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContactSupport extends BaseActivity {

	/**
	 * Both operations post to this one endpoint; each SOAP action is the namespace followed by the
	 * method name, as the .NET service expects.
	 */
	private static final String SUPPORTSERVICE_URL = "https://mservices.support.example/SupportService.asmx?wsdl";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME2 = "SendSupportEmail";
	private static final String SOAP_ACTION2 = NAMESPACE + METHOD_NAME2;

	private static final String METHOD_NAME3 = "GetContactSupportInfoByConferenceId";
	private static final String SOAP_ACTION3 = NAMESPACE + METHOD_NAME3;

	/**
	 * These fields are bound to views of the profile-editing layout, so the ids don't match their
	 * roles: Organization uses lastnamedit and Phone uses jobtitleedit.
	 */
	private EditText Name, Organization, Phone, Email, Message;
	private TextView support_primaryphone,support_secondaryphone,support_email;
	private LinearLayout support_layout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try {
			MenudrawerSupport menuSupport = new MenudrawerSupport();
			menuSupport.intializeMenudrawer(this, R.layout.editprofile);

			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Contact Support");

			new TrackDetails(ContactSupport.this, "Contact support");
			
			
			

			
			Name = (EditText) findViewById(R.id.firstnameedit);
			Organization = (EditText) findViewById(R.id.lastnamedit);
			Email = (EditText) findViewById(R.id.emailedit);
			Phone = (EditText) findViewById(R.id.jobtitleedit);
			Phone.setInputType(InputType.TYPE_CLASS_PHONE);
			Message = (EditText) findViewById(R.id.profiledescription);
			Name.setEnabled(true);
			Name.setClickable(true);
			Organization.setEnabled(true);
			Organization.setClickable(true);
			Name.setText(UservaluesModel.getLoginUserValues().getName());
			Organization.setText(UservaluesModel.getLoginUserValues().getCompanyName());
			if (UservaluesModel.getLoginUserValues().getEmail().contains(",")) {
				Email.setText(UservaluesModel.getLoginUserValues().getEmail().trim().split(",")[0]);
			} else {
				Email.setText(UservaluesModel.getLoginUserValues().getEmail());
			}
			Phone.setText(UservaluesModel.getLoginUserValues().getPhone());
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				// The task is started before the support views below are looked up. This works
				// because onPostExecute is posted to the UI thread and cannot run until onCreate
				// has returned.
				new GetContactSupportInfoByConferenceIdTask(
						getApplicationContext()).execute();
			} else {

				// Without a network the support info is never fetched, and the support section
				// stays as the layout declares it.
				Utils.showToast(ContactSupport.this, R.string.networkmessage);

			}

			support_layout=(LinearLayout)findViewById(R.id.support_layout);
			support_primaryphone=(TextView)findViewById(R.id.support_primaryphone);
			support_secondaryphone=(TextView)findViewById(R.id.support_secondaryphone);
			support_email=(TextView)findViewById(R.id.support_email);
			
			
			support_primaryphone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (support_primaryphone.getText().toString().trim().length() > 0) {
						// The shown text is the extension followed by the phone number (see
						// onPostExecute), so that whole string is what the dialer receives.
						// ACTION_DIAL only opens the dialer; the user still places the call.
						String uri = "tel:" + support_primaryphone.getText().toString().trim();
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(uri));

						startActivity(intent);

					}
				}
			});
			
			support_secondaryphone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (support_secondaryphone.getText().toString().trim().length() > 0) {
						String uri = "tel:" + support_secondaryphone.getText().toString().trim();
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(uri));
	
						startActivity(intent);
	
					}
				}
			});
			
			
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			Button cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			Button submit = (Button) findViewById(R.id.edit);
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Name, organization, email and message are required; phone is optional.
					if(Name.getText().toString().trim().length()==0||Organization.getText().toString().trim().length()==0||Email.getText().toString().trim().length()==0||Message.getText().toString().trim().length()==0){
						Utils.showToast(getApplicationContext(),"Please fill the required fields." );
					}else if (!Patterns.EMAIL_ADDRESS.matcher(Email.getText().toString().trim()).matches()){
						Utils.showToast(ContactSupport.this,"Please enter valid email." );
					}else{
						
						
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new SendSupportEmailTask(ContactSupport.this).execute();
							
						} else {
							Utils.showToast(ContactSupport.this, R.string.networkmessage);

						}
					}
					

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The home and cancel buttons also come here, so every way out of the form ends on MyAccount.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		startActivity(new Intent(ContactSupport.this, MyAccount.class));
	}

	
	//===============================WEB SERVICE CALL FOR SENDSUPPORTEMAIL IMPLEMENTED HERE =======
	
	private class SendSupportEmailTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private Context ctx;
		String strRes;

		public SendSupportEmailTask(Context context) {

			ctx = context;
		}
		@Override
		protected void onPreExecute() {

			// The dialog can't be cancelled, which blocks the form until onPostExecute dismisses
			// it.
			dlg = new ProgressDialog(ctx);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
			CustomFont custom=new CustomFont();
			custom.overrideFonts(dlg.findViewById(android.R.id.content));
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call is attempted up to four times, but only a SocketException leads to another
			// attempt; any other exception is printed and ends the retries, leaving strRes null.
			try {
				serviceCallForSendSupportMail();

			} catch (SocketException e) {

				try {
					serviceCallForSendSupportMail();
				} catch (SocketException e1) {
					try {
						serviceCallForSendSupportMail();
					} catch (SocketException e2) {

						try {
							serviceCallForSendSupportMail();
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
		 * Reads the form fields at the time of each attempt and stores the server's reply text in
		 * strRes.
		 */
		void serviceCallForSendSupportMail() throws Exception{
			
	           SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

         
              request.addProperty("name", Name.getText().toString().trim());
              request.addProperty("company", Organization.getText().toString().trim());
              request.addProperty("telephone", Phone.getText().toString().trim());
              request.addProperty("email", Email.getText().toString().trim());
              request.addProperty("message", Message.getText().toString().trim());
              // The subject is sent empty.
              request.addProperty("subject", "");
              // The conference email from the login values is sent so the service knows where to
              // deliver the message.
              request.addProperty("conferenceEmail", UservaluesModel.getLoginUserValues().getConfEmail());
             
              SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
              // The dotNet flag makes ksoap2 serialize the request the way an ASMX service
              // expects.
              envelope.dotNet = true;
              envelope.setOutputSoapObject(request);

              HttpTransportSE androidHttpTransport = new HttpTransportSE(
                      SUPPORTSERVICE_URL);

              androidHttpTransport.call(SOAP_ACTION2, envelope);
             
              Object response = envelope.getResponse();
				strRes = response.toString();
       
		}
		
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// A null strRes means no attempt got a response, so the user stays on the form and can
			// submit again.
			if (strRes == null) {
				Utils.showToast(ContactSupport.this, "Unable to send your message. Please try again.");
				return;
			}
			
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ContactSupport.this);
		    
			// The server's reply is shown as-is; confirming it leaves the form for MyAccount.
			builder.setMessage(strRes)
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							
							finish();
							startActivity(new Intent(ContactSupport.this, MyAccount.class));
							
						}
					});
			Dialog dialog=builder.show();
			CustomFont custom=new CustomFont();
			custom.overrideFonts(dialog.findViewById(android.R.id.content));
			
		}

		
		
	}
	//===============================FOR WEB SERVICE CALL OF GETCONTACTSUPPORTINFOBYCONFERENCEID IMPLEMENTED HERE =======================
	
	private class GetContactSupportInfoByConferenceIdTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private String SupportEmail,SupportPrimaryPhone,SupportSecondaryPhone,SupportPrimaryExt,SupportSecondaryExt;
		/**
		 * The context is ignored; the dialog uses the activity directly.
		 */
		public GetContactSupportInfoByConferenceIdTask(Context context) {

			
		}
		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(ContactSupport.this);
			
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont custom=new CustomFont();
			custom.overrideFonts(dlg.findViewById(android.R.id.content));
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForContactSupportInfo();

			} catch (SocketException e) {

				try {
					serviceCallForContactSupportInfo();
				} catch (SocketException e1) {
					try {
						serviceCallForContactSupportInfo();
					} catch (SocketException e2) {

						try {
							serviceCallForContactSupportInfo();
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

		void serviceCallForContactSupportInfo() throws Exception{
			
	           SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

         
              // The support info is looked up by the logged-in user's conference id.
              request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
              
             
              SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
              envelope.dotNet = true;
              envelope.setOutputSoapObject(request);

              HttpTransportSE androidHttpTransport = new HttpTransportSE(
                      SUPPORTSERVICE_URL);

              androidHttpTransport.call(SOAP_ACTION3, envelope);
             
              // Walks the result down to its child at index 1, then NewDataSet, then the first
              // ContactSupport element. A result of any other shape throws a ClassCastException or
              // NullPointerException, which ends the retries and leaves every field null.
              SoapObject response = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetContactSupportInfoByConferenceIdResult");
              
              SoapObject response_Node=(SoapObject)response.getProperty(1);
              response_Node=(SoapObject)response_Node.getProperty("NewDataSet");
              
              SoapObject response_array1 = (SoapObject) response_Node.getProperty("ContactSupport");
             
              // Each value is read with ksoap2's safe getter, which returns an empty string when
              // the field is missing, so one absent field doesn't fail the whole read.
              SupportEmail=response_array1.getPrimitivePropertySafelyAsString("SupportEmail");
              SupportPrimaryExt=response_array1.getPrimitivePropertySafelyAsString("SupportPrimaryExt");
              SupportPrimaryPhone=response_array1.getPrimitivePropertySafelyAsString("SupportPrimaryPhone");
              SupportSecondaryExt=response_array1.getPrimitivePropertySafelyAsString("SupportSecondaryExt");
              SupportSecondaryPhone=response_array1.getPrimitivePropertySafelyAsString("SupportSecondaryPhone");
             
              
              
       
		}
		
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try{
				// The section is revealed only if at least one of email, primary phone or
				// secondary phone is non-blank. If the call failed, the fields are null, trim
				// throws, and the catch below leaves the section untouched.
				if (!(SupportEmail.trim().length()==0&&SupportPrimaryPhone.trim().length()==0&&SupportSecondaryPhone.trim().length()==0)) {
					
					if (SupportPrimaryPhone.trim().length() > 0) {
						// The extension and the phone are joined without a separator, e.g. "12"
						// and "345" show as "12345".
						support_primaryphone.setText(SupportPrimaryExt+SupportPrimaryPhone);
						support_primaryphone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stat_sys_phone_call, 0, 0, 0);

					} else {

						// Each empty entry is hidden individually, e.g. a blank secondary phone
						// with a non-blank primary phone and email hides only the secondary line.
						support_primaryphone.setVisibility(View.GONE);

					}
          if (SupportSecondaryPhone.trim().length() > 0) {
        	  support_secondaryphone.setText(SupportSecondaryExt+SupportSecondaryPhone);
        	  support_secondaryphone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stat_sys_phone_call, 0, 0, 0);
						
					} else {

						support_secondaryphone.setVisibility(View.GONE);

					}
	if (SupportEmail.trim().length() > 0) {
		support_email.setText("Support Email: "+SupportEmail.trim());
						
		                  
					} else {

						support_email.setVisibility(View.GONE);

					}

					support_layout.setVisibility(View.VISIBLE);
					CustomFont custom=new CustomFont();
					// Fonts are reapplied across the whole screen after the support texts are set.
					custom.overrideFonts(findViewById(android.R.id.content));
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				

		    
			
		
			
		}

		
		
	}

}
