/*
 * Lets the user scan a barcode, saves each scan to a remote account and shows the saved list
 * grouped by kind. A scan starts the scanner activity for a result, and on RESULT_OK the Result in
 * the static qrCode field is classified with ZXing's ResultParser. It is turned into a small JSON
 * document whose root key matches its title, then sent as an INSERT through
 * ManagePersonQRCodeTask. A successful save reloads the list with GetPersonQRCodesTask, which
 * fills history_BOs in the background, sorts it by title and rebuilds dataLayout. formatedJson and
 * myQRType are shared scratch fields written by the display methods. qrCode is cleared before each
 * scan, after each processing pass and on back navigation.
 */
package com.alrira;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.EmailDoCoMoResultParser;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.GeoResultParser;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.SMSTOMMSTOResultParser;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TelResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.URIResultParser;
import com.google.zxing.client.result.VCardResultParser;
import com.google.zxing.client.result.VEventResultParser;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.ManagePersonQRCodeTask;
import com.alrira.bo.QRCodeHistory_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import alrira.com.ngon.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Back navigation, from the system key or the on-screen arrow, always leaves for HomeScreen and
 * finishes this activity.
 */
public class BarCodeScanner extends BaseActivity {
	
	/**
	 * Request codes for the scanner launch and the camera permission request, matched in
	 * onActivityResult and onRequestPermissionsResult. Each is checked only against its own
	 * callback.
	 */
	private final int LAUNCH_QR_CODE = 1111, MY_PERMISSIONS_REQUEST_CAMERA=101;

	/**
	 * Static, so it outlives any one instance of this activity. updateResults reads it once the
	 * scanner has returned RESULT_OK.
	 */
	public static Result qrCode;
	/**
	 * Holds one inflated entry view plus one gray divider per history item. bindDataToLayout
	 * clears it before each rebuild.
	 */
	private LinearLayout dataLayout;

	/**
	 * SOAP endpoint for both calls. Each SOAPAction is built from the namespace plus the method
	 * name.
	 */
	private static final String URL = "https://mservices.eventservice.example/Peopleservice.asmx?wsdl";
	private static final String METHOD_NAME = "GetPersonQRCodes";
	private static final String METHOD_NAME_EMAILPERSONQRCODES = "EmailPersonQRCodes";

	/**
	 * Filled in the background by callGetPersonQRCodes and read on the UI thread. The email button
	 * uses its size to decide whether there is anything to send.
	 */
	private ArrayList<QRCodeHistory_BO> history_BOs = new ArrayList<QRCodeHistory_BO>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// Constructed only for its side effects; the instance is not kept.
			new TrackDetails(this,"Scan QR/Bar Code");
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.leads);

			// Uses a configured display name for the screen when one exists, and the literal title
			// otherwise.
			if(Utils.getTabDPNameByTitle("Scan QR/Bar Code")!=null){
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Scan QR/Bar Code"));
			}else{
				((TextView) findViewById(R.id.jujamatitle)).setText("Scan QR/Bar Code");
			}
			
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			// Goes through onBackPressed, so the arrow also clears qrCode and returns to
			// HomeScreen.
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			findViewById(R.id.qr_code).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When Utils.hasMarshmallow() is true, the runtime camera permission is
					// checked first. Otherwise the scanner opens directly.
					if (Utils.hasMarshmallow()) {
						try {
							checkCameraPermissionEnabled();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						launchSCanner();
					}
				}
			});

			// Must be assigned before updateResults or GetPersonQRCodesTask can reach a rebuild of
			// the list.
			dataLayout = (LinearLayout) findViewById(R.id.container);

			// A result still held in the static field is processed again when the activity is
			// created fresh, and that includes saving it. A recreated activity skips it.
			if(qrCode!=null && savedInstanceState==null){
				updateResults();
			}
			
			// The saved history is reloaded on every creation. Without a network the user is
			// alerted and the layout's initial content stays.
			if (NetworkCheck.CheckNetwork(this)) {
				new GetPersonQRCodesTask().execute();
			} else {
				Utils.showNetworkOfFAlert(this);
			}
			
			findViewById(R.id.email).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Offered only when the last load returned entries. The request carries just
					// the conference and person ids, and the server does the sending.
					if(history_BOs.size()>0){
						AlertDialog.Builder builder = new AlertDialog.Builder(BarCodeScanner.this);
						builder.setMessage("Do you want to send scanned data as an email?");
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The network is checked again at confirm time, because the dialog
								// may stay open for a while.
								if(NetworkCheck.CheckNetwork(BarCodeScanner.this)){
									SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME_EMAILPERSONQRCODES);
									request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
									request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

									new AsyncServiceCall(BarCodeScanner.this, true, request, "http://tempuri.org/" + METHOD_NAME_EMAILPERSONQRCODES, URL,new ServiceResponse() {

										@Override
										public void onCompleted(SoapSerializationEnvelope envelope, String error) {
											try{
												// A non-blank error wins. Otherwise a non-blank
												// response body is shown as it stands, and a blank
												// one shows nothing.
												if(error!=null && error.trim().length()>0){
													Utils.showToast(BarCodeScanner.this, error);
												}else{
													if(envelope!=null && envelope.getResponse()!=null && envelope.getResponse().toString().trim().length()>0){
														Utils.showToast(BarCodeScanner.this, envelope.getResponse().toString());
													}
												}
											}catch (Exception e) {}
										}
									}).execute();
								}else{
									Utils.showNetworkOfFAlert(BarCodeScanner.this);
								}
							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						Dialog dialog = builder.show();
						// Fonts are applied after show(), since the dialog's content view exists
						// only once it is shown.
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}else{
						Utils.showToast(BarCodeScanner.this, "no data available to send as an email.");
					}
					
				}
			});
			

		} catch (Exception e) {
			// Any failure during setup is only printed. The screen keeps whatever listeners and
			// views were wired before the exception.
			e.printStackTrace();
		}
	}

	/**
	 * If the camera permission is missing, it is requested and the flow continues in
	 * onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_CAMERA. If it is already granted, the
	 * scanner opens at once.
	 */
	void checkCameraPermissionEnabled() {
		try {
			int cameraPermission = ContextCompat.checkSelfPermission(
					getApplicationContext(),
					Manifest.permission.CAMERA);
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_CAMERA);
			} else {
				launchSCanner();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			// Only one permission was requested, so only grantResults[0] matters. A denial does
			// nothing, and the user can tap scan again.
			case MY_PERMISSIONS_REQUEST_CAMERA: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//open camera.
					launchSCanner();
				}
				return;
			}
		}
	}
	
	/**
	 * qrCode is cleared before the scanner starts, so the RESULT_OK path can only see a value set
	 * during this scan.
	 */
	void launchSCanner() {
		qrCode = null;
		startActivityForResult(new Intent(getApplicationContext(),MyQRCodeActivity.class), LAUNCH_QR_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or any other request code is ignored, and qrCode stays as launchSCanner
		// left it.
		if (requestCode == LAUNCH_QR_CODE && resultCode == RESULT_OK) {
			updateResults();
		}
	}

	private void updateResults() {
		// The Handler is made on the UI thread, where both callers run. Posting defers the work
		// until the current callback, such as onCreate, has returned.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (qrCode != null) {

						Log.i("QCODE", qrCode.getText());
						// The generic parse only picks the type. Each branch then re-parses the
						// raw Result with the matching parser to get a typed object, while the
						// email branch casts the generic result.
						ParsedResult myResult = ResultParser.parseResult(qrCode);
						ParsedResultType type = myResult.getType();
						
						if(type==ParsedResultType.URI){
							displayLinkContent(new URIResultParser().parse(qrCode));
						}else if(type==ParsedResultType.ADDRESSBOOK){
							displayContactContent(new VCardResultParser().parse(qrCode));
						}else if(type==ParsedResultType.SMS){
							displaySMSContent(new SMSTOMMSTOResultParser().parse(qrCode));
						}else if(type==ParsedResultType.EMAIL_ADDRESS){
							displayEmailContent((EmailAddressParsedResult) myResult);
						}else if(type==ParsedResultType.TEL){
							displayCallContent(new TelResultParser().parse(qrCode));
						}else if(type==ParsedResultType.CALENDAR){
							displayCalendarContent(new VEventResultParser().parse(qrCode));
						}else if(type==ParsedResultType.GEO){
							displayGeoContent(new GeoResultParser().parse(qrCode));
						}else{
							// Every other type, such as product codes or plain text, is saved
							// under the "Text" title. Its only field is the raw scanned text.
							displayTEXTContent(type.toString(), qrCode.getText().toString());
						}
					}
				} catch (Exception e) {
					// A parsing or building failure means nothing is saved for this scan. The
					// field is still cleared below.
					e.printStackTrace();
				}
				// Processed once: a later visit must not save the same scan again.
				qrCode = null;
			}
			
			// Line breaks are stored as "^^" and restored when the history is shown.
			private void displayTEXTContent(String type, String content) {
				myQRType = "Text";
				formatedJson = "{ \"Text\" : [ { ";
				// The caller has already checked qrCode. If it were null here, an object with no
				// fields would be saved.
				if(qrCode!=null){
					formatedJson+=" \"Text\" : "+JSONObject.quote(content.replaceAll("\n","^^"))+" ";
				}
				formatedJson+="}]}";
				
				callSave(formatedJson, "Text");
			}
			
			// Coordinates are written as JSON strings, for example "Latitude" : "40.5",
			// "Longitude" : "-3.25". bindDataToLayout reads them back with optString unchanged.
			private void displayGeoContent(GeoParsedResult result) {
				formatedJson = "{ \"Geo\" : [ { ";
				myQRType = "Geo";
				if(result!=null){
					formatedJson+=" \"Latitude\" : \""+result.getLatitude()+"\", ";
					formatedJson+=" \"Longitude\" : \""+result.getLongitude()+"\" ";
				}
				formatedJson+="}]}";

				callSave(formatedJson, "Geo");				
			}
			
			private void displayLinkContent(URIParsedResult result) {
				formatedJson = "{ \"URL\" : [ { ";
				myQRType = "URL";
				// A null URI still writes an empty "URL" field. When the list is shown, that field
				// is skipped because its trimmed value is empty.
				if(result.getURI()!=null){
					formatedJson+="\"URL\" : \""+result.getURI()+"\" ";
				}else{
					formatedJson+="\"URL\" : \"\" ";
				}
				formatedJson+="}]}";

				callSave(formatedJson, "URL");				
			}
			
			private void displayCalendarContent(CalendarParsedResult result) {
				// All three keys are always written, with commas between them and none after the
				// last, so the object stays well formed. Only the summary may hold newlines, so
				// only it is quoted and encoded.
				formatedJson = "{\"Calendar Event\" : [ { ";
				myQRType = "Calendar Event";
				if(result.getSummary()!=null){
					formatedJson+="\"SUMMARY\" : "+JSONObject.quote(result.getSummary().replaceAll("\n","^^"))+", ";
				}else{
					formatedJson+="\"SUMMARY\" : \"\", ";
				}
				if(result.getStart()!=null){
					// Start and end use the string form of whatever getStart and getEnd return.
					formatedJson+=" \"Start Date\" : \""+result.getStart()+"\", ";
				}else{
					formatedJson+=" \"Start Date\" : \"\", ";
				}
				if(result.getEnd()!=null){
					formatedJson+=" \"End Date\" : \""+result.getEnd()+"\" ";
				}else{
					formatedJson+=" \"End Date\" : \"\" ";
				}
				formatedJson+="}]}";
				
				callSave(formatedJson, "Calendar Event");
			}
			
			private void displayCallContent(TelParsedResult result) {
				formatedJson = "{ \"Call\" : [ { ";
				myQRType = "Call";
				// A missing number becomes an empty string, so the stored document always has the
				// Number key.
				if(result.getNumber()!=null){
					formatedJson+=" \"Number\" : \""+result.getNumber()+"\" ";
				}else{
					formatedJson+=" \"Number\" : \"\" ";
				}
				formatedJson+="}]}";
				
				callSave(formatedJson, "Call");
				
			}
			
			private void displayEmailContent(EmailAddressParsedResult result) {
				formatedJson = "{ \"Email\" : [ { ";
				myQRType = "Email";
				// Subject and body go through JSONObject.quote, and only the body has its newlines
				// encoded as "^^".
				if(result.getEmailAddress()!=null){
					formatedJson+=" \"Emailid\" : \""+result.getEmailAddress()+"\" ,";
				}else{
					formatedJson+=" \"Emailid\" : \"\" ,";
				}
				if(result.getSubject()!=null){
					formatedJson+=" \"Subject\" : "+JSONObject.quote(result.getSubject())+" ,";
				}else{
					formatedJson+=" \"Subject\" : \"\" ,";
				}
				
				if(result.getBody()!=null){
					formatedJson+=" \"Body\" : "+JSONObject.quote(result.getBody().replaceAll("\n","^^"))+" ";
				}else{
					formatedJson+=" \"Body\" : \"\" ";
				}
				formatedJson+="}]}";
				
				callSave(formatedJson, "Email");
			}

			private void displaySMSContent(SMSParsedResult result) {
				formatedJson = "{ \"SMS\" : [ { ";
				myQRType = "SMS";
				// Only the first of the parsed numbers is kept.
				if(result.getNumbers()!=null){
					formatedJson+=" \"Number\" : \""+result.getNumbers()[0]+"\" ,";
				}else{
					formatedJson+=" \"Number\" : \"\" ,";
				}
				if(result.getBody()!=null){
					formatedJson+=" \"Message\" : "+JSONObject.quote(result.getBody().replaceAll("\n","^^"))+" ";
				}else{
					formatedJson+=" \"Message\" : \"\" ";
				}
				formatedJson+="}]}";
				
				callSave(formatedJson, "SMS");
			}

			// Each field is appended with a trailing " ,", and the last comma is removed at the
			// end. Fields that are null are left out entirely, unlike the other kinds.
			private void displayContactContent(AddressBookParsedResult result) {
				formatedJson = "{ \"Vcard\" : [ { ";
				myQRType = "Vcard";
				
				// Only the first name is stored.
				if(result.getNames()!=null){
					formatedJson+=" \"Name\" : "+JSONObject.quote(result.getNames()[0])+" ,";
				}
				if(result.getTitle()!=null){
					formatedJson+=" \"JobTitle\" : "+JSONObject.quote(result.getTitle())+" ,";
				}
				if(result.getOrg()!=null){
					formatedJson+=" \"Organization\" : "+JSONObject.quote(result.getOrg())+" ,";
				}
				
				if(result.getPhoneNumbers()!=null){
					String temp = "";
					String[] phones = result.getPhoneNumbers();
					String[] phonesTypes = result.getPhoneTypes();
					// Labels come from the matching entry in the type array, lowercased. The
					// checks run in order, so "HOME,MOBILE" matches cell before home and is stored
					// as "Number (Cell)".
					for(int i=0;i<phones.length;i++){
						if(phones[i]!=null){
							if(phonesTypes[i]!=null){
								temp = phonesTypes[i].toLowerCase();
							}else{
								temp = "";
							}
						}
						// Example: types ["CELL", "WORK"] give "Number (Cell)" and then "Number
						// (Work)".
						if(temp.contains("cell")||temp.contains("mobile")){
							formatedJson+=" \"Number (Cell)\" : \""+phones[i]+"\" ,";
						}else if(temp.contains("personal")||temp.contains("home")){
							formatedJson+=" \"Number (Home)\" : \""+phones[i]+"\" ,";
						}else if(temp.contains("work")||temp.contains("business")){
							formatedJson+=" \"Number (Work)\" : \""+phones[i]+"\" ,";
						}else if(temp.contains("fax")){
							formatedJson+=" \"Fax\" : \""+phones[i]+"\" ,";
						}else{
							// Untyped numbers are labelled by their position.
							if(i==0){
								formatedJson+=" \"Number (Cell)\" : \""+phones[i]+"\" ,";
							}else if(i==1){
								formatedJson+=" \"Number (Home)\" : \""+phones[i]+"\" ,";
							}else if(i==2){
								formatedJson+=" \"Number (Work)\" : \""+phones[i]+"\" ,";
							}
						}
					}
				}
				if(result.getEmails()!=null){
					String temp = "";
					String[] emails = result.getEmails();
					String[] emailsTypes = result.getEmailTypes();
					for(int i=0;i<emails.length;i++){
						if(emails[i]!=null){
							if(emailsTypes[i]!=null){
								temp = emailsTypes[i].toLowerCase();
							}else{
								temp = "";
							}
							// Emails follow the same scheme with two labels. An untyped email is
							// stored only at index 0 (Personal) or 1 (Work).
							if(temp.contains("personal")||temp.contains("home")){
								formatedJson+=" \"Email (Personal)\" : \""+emails[i]+"\" ,";
							}else if(temp.contains("work")||temp.contains("business")){
								formatedJson+=" \"Email (Work)\" : \""+emails[i]+"\" ,";
							}else{
								if(i==0){
									formatedJson+=" \"Email (Personal)\" : \""+emails[i]+"\" ,";
								}else if(i==1){
									formatedJson+=" \"Email (Work)\" : \""+emails[i]+"\" ,";
								}
							}
						}
					}
				}
				
				if(result.getAddresses()!=null){
					String[] addresses = result.getAddresses();
					String[] addressTypes = result.getAddressTypes();
					for(int i=0;i<addresses.length;i++){
						if(addresses[i]!=null){
							// An address type containing office, business or work, in any case,
							// marks an office address. Any other type, or none, marks a postal
							// address.
							if(addressTypes[i]!=null && (addressTypes[i].toLowerCase().contains("office")||addressTypes[i].toLowerCase().contains("business")||addressTypes[i].toLowerCase().contains("work"))){
								// Addresses are often multi-line, so their newlines are encoded
								// before quoting.
								formatedJson+=" \"Office Address\" : "+JSONObject.quote(addresses[i].replaceAll("\n","^^"))+" ,";
							}else{
								formatedJson+=" \"Postal Address\" : "+JSONObject.quote(addresses[i].replaceAll("\n","^^"))+" ,";
							}
						}
					}
				}
				
				if(result.getURLs()!=null){
					for(int i=0;i<result.getURLs().length;i++){
						if(result.getURLs()[i]!=null){
							// Every non-null URL is appended, each under the "URL" key.
							formatedJson+=" \"URL\" : \""+result.getURLs()[i]+"\" ,";
						}
					}
				}
				// Removes the comma left by the last field. If no field was written, the string
				// ends in "{ ", nothing is cut, and the result is { "Vcard" : [ { }]}.
				if(formatedJson.endsWith(",")){
					formatedJson = formatedJson.substring(0, formatedJson.length()-1); 
				}
				
				formatedJson+="}]}";
				
				callSave(formatedJson, "Vcard");
			}
			
		});
	}
	
	/**
	 * Scratch text for the document being built. Each display method starts it fresh, and
	 * callSave's completion resets it to "".
	 */
	private String formatedJson = "";
	/**
	 * Set by each display method to the same title it passes to callSave.
	 */
	private String myQRType = "";
	
	/**
	 * Sorts by title with case-sensitive String.compareTo, which puts equal titles next to each
	 * other for the header logic. Collections.sort is stable, so entries sharing a title keep the
	 * server's order. "Calendar Event" sorts before "Call" because 'e' < 'l'.
	 */
	class MyComparator implements Comparator<QRCodeHistory_BO> {
	    @Override
	    public int compare(QRCodeHistory_BO lhs, QRCodeHistory_BO rhs) {
	        return lhs.getTitle().compareTo(rhs.getTitle());
	    }
	}
	
	/**
	 * Inserts pass "0" as the id, where deletes pass the row's id. The title is sent alongside the
	 * JSON, and bindDataToLayout later uses it to choose how to read the value back.
	 */
	void callSave(String jsonData, String title) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new ManagePersonQRCodeTask(BarCodeScanner.this, jsonData, "INSERT",title, "0", new AsyncDoneListener() {

				@Override
				public void onComplete(String strRes) {
					// A non-blank reply is shown as an alert and the list is not reloaded. A blank
					// reply, or the literal "anyType{}", counts as success and reloads the
					// history.
					if (strRes != null && strRes.trim().length() > 0 && ! strRes.equalsIgnoreCase("anyType{}")) {
						Utils.showAlertDialog(BarCodeScanner.this, strRes);
					} else {
						new GetPersonQRCodesTask().execute();
					}
					formatedJson = "";
				}
			}).execute();

		} else {
			// Offline, the scan is not saved or kept for a retry, because updateResults clears
			// qrCode right after this returns.
			Utils.showAlertDialog(BarCodeScanner.this, R.string.networkmessage);
		}

	}

	/**
	 * Loads the current user's saved scans behind a modal progress dialog that cannot be
	 * dismissed. It hands the result to onPostExecute through history_BOs and timeOut.
	 */
	private class GetPersonQRCodesTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		/**
		 * True when the load failed, in which case onPostExecute shows a slow-network toast and
		 * leaves the views as they were. history_BOs may already be cleared or partly filled by
		 * then.
		 */
		private boolean timeOut = false;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(BarCodeScanner.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		// Retries the call on socket errors, up to four attempts in total.
		@Override
		protected Void doInBackground(Void... params) {

			// A SocketException moves on to the next nested attempt. A SocketTimeoutException,
			// which is not a SocketException, ends the retries with timeOut set.
			try {
				timeOut = false;
				callGetPersonQRCodes();
			} catch (SocketException e) {
				try {
					timeOut = false;
					callGetPersonQRCodes();
				} catch (SocketException ex) {
					try {
						timeOut = false;
						callGetPersonQRCodes();
					} catch (SocketException exc) {
						try {
							timeOut = false;
							callGetPersonQRCodes();
						} catch (SocketTimeoutException exce) {
							timeOut = true;
						}catch(Exception exce){
							timeOut = true;
							// ksoap2 raises this text when a named property is missing, meaning
							// the response had no NewDataSet. That is treated as an empty history
							// rather than a failure, so the "no data" view is shown.
							if (exce.toString().contains("illegal property: NewDataSet")) {
								timeOut = false;
							}
							exce.printStackTrace();
						}
					} catch (SocketTimeoutException exc) {
						timeOut = true;
					}catch(Exception exc){
						timeOut = true;
						if (exc.toString().contains("illegal property: NewDataSet")) {
							timeOut = false;
						}
						exc.printStackTrace();
					}
				} catch (SocketTimeoutException ex) {
					timeOut = true;
				}catch(Exception ex){
					timeOut = true;
					if (ex.toString().contains("illegal property: NewDataSet")) {
						timeOut = false;
					}
					ex.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			}catch(Exception e){
				timeOut = true;
				if (e.toString().contains("illegal property: NewDataSet")) {
					timeOut = false;
				}
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Sends GetPersonQRCodes with the logged-in user's conference and person ids. It walks
		 * result, then the second child, then NewDataSet, then one child per saved scan, and any
		 * other response shape throws into the retry handlers.
		 */
		void callGetPersonQRCodes() throws Exception {
			
			SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());

			// Cleared before the call, so each retry starts from an empty list and rows from a
			// failed attempt are not added twice.
			history_BOs.clear();
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Marks the envelope for a .NET ASMX service, as ksoap2 needs when talking to one.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME,envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapObject responseOne = (SoapObject) response.getProperty("GetPersonQRCodesResult");
			SoapObject object1 = (SoapObject) responseOne.getProperty(1);

			SoapObject object2 = (SoapObject) object1.getProperty("NewDataSet");
			for (int i = 0; i < object2.getPropertyCount(); i++) {
				
				QRCodeHistory_BO history_BO = new QRCodeHistory_BO();
				
				SoapObject object3 = (SoapObject) object2.getProperty(i);
				// getPrimitivePropertySafelyAsString gives an empty string instead of throwing
				// when a column is absent.
				history_BO.setId(object3.getPrimitivePropertySafelyAsString("Id"));
				history_BO.setTitle(object3.getPrimitivePropertySafelyAsString("Title"));
				history_BO.setQrCodeValue(object3.getPrimitivePropertySafelyAsString("QRCodeValue"));
				
				history_BOs.add(history_BO);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// timeOut is reset here so a reused flag cannot carry over.
			if (timeOut == true) {
				timeOut = false;
				Utils.showToast(BarCodeScanner.this, R.string.networkSlowMessage);
			}else{
				// An empty list clears the old views and shows the placeholder. A non-empty list
				// is sorted first, because bindDataToLayout expects equal titles to be adjacent.
				if (history_BOs.size() == 0) {
					dataLayout.removeAllViews();
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					Collections.sort(history_BOs, new MyComparator());
					bindDataToLayout();
				}
			}
		}
	}
	
	/**
	 * Builds one entry view per history item. Each view has an optional section header, a table of
	 * label/value rows read from the stored JSON, and a delete menu.
	 */
	private void bindDataToLayout(){
		
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		
		if(history_BOs.size()>0){
			
			dataLayout.removeAllViews();
			
			// A section header is shown only for the first entry of each title.
			for(int i=0;i<history_BOs.size();i++){
				
				// Example: sorted titles [Call, Call, Email] give flags [1, 0, 1], so headers
				// appear above the first Call and above Email.
				if(separatorValue.equals(history_BOs.get(i).getTitle())){
					separatorValue = history_BOs.get(i).getTitle();
					mSeparator.add(0);
				}else{
					separatorValue = history_BOs.get(i).getTitle();
					mSeparator.add(1);
				}
			}
			
			for(int i=0;i<history_BOs.size();i++){
				
				// Each entry has its own try, so an entry whose stored JSON fails to parse is
				// skipped and the rest still show.
				try {
					View convertView = LayoutInflater.from(this).inflate(R.layout.qrhistory_row, null);
					TextView separator = (TextView)convertView.findViewById(R.id.separator);
					TableLayout layout = (TableLayout)convertView.findViewById(R.id.contentLayout);
					ImageView more = (ImageView)convertView.findViewById(R.id.more);
					
					// Copied into a final so the listener can use it. The id is read from
					// history_BOs when the row is built, not when the row is tapped.
					final int rowIndex = i;
					final String rowId = history_BOs.get(i).getId();
					more.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(BarCodeScanner.this);
							dialog.setItems(new String[] {"Delete","Cancel"}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									if (which == 0) {
										dialog.dismiss();
										
										if (NetworkCheck.CheckNetwork(BarCodeScanner.this)) {
											// The delete reloads the whole list whatever the
											// reply, so a failed delete just shows the entry
											// again.
											new ManagePersonQRCodeTask(BarCodeScanner.this, null, "DELETE", null, rowId, new AsyncDoneListener() {
										
												@Override
												public void onComplete(String strRes) {
													
													new GetPersonQRCodesTask().execute();
												}
											}).execute();
										} else {
											Utils.showNetworkOfFAlert(BarCodeScanner.this);
										}
										
										
									} else {
										dialog.dismiss();
									}
								}
							});
							dialog.show();
							
						}
					});
					separator.setTypeface(StaticData.typeface_bold);
					
					// Each branch reads the first object of the array named by the title. The keys
					// are the same labels the display methods wrote, and optString returns "" for
					// a missing key, so absent fields produce no row.
					if(history_BOs.get(i).getTitle().equalsIgnoreCase("Vcard")){
						// Rows appear in this fixed order, whatever order the fields have in the
						// stored text.
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Vcard");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Name").trim().length()>0){
									layout.addView(createRow("Name", jsonObject.optString("Name"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("JobTitle").trim().length()>0){
									layout.addView(createRow("JobTitle", jsonObject.optString("JobTitle"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Organization").trim().length()>0){
									layout.addView(createRow("Organization", jsonObject.optString("Organization"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Number (Cell)").trim().length()>0){
									layout.addView(createRow("Number (Cell)", jsonObject.optString("Number (Cell)"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Number (Home)").trim().length()>0){
									layout.addView(createRow("Number (Home)", jsonObject.optString("Number (Home)"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Number (Work)").trim().length()>0){
									layout.addView(createRow("Number (Work)", jsonObject.optString("Number (Work)"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Fax").trim().length()>0){
									layout.addView(createRow("Fax", jsonObject.optString("Fax"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Email (Personal)").trim().length()>0){
									layout.addView(createRow("Email (Personal)", jsonObject.optString("Email (Personal)"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Email (Work)").trim().length()>0){
									layout.addView(createRow("Email (Work)", jsonObject.optString("Email (Work)"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Postal Address").trim().length()>0){
									// "^^" is turned back into newlines only for the fields whose
									// newlines were encoded when saved.
									layout.addView(createRow("Postal Address", jsonObject.optString("Postal Address").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Office Address").trim().length()>0){
									layout.addView(createRow("Office Address", jsonObject.optString("Office Address").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("URL").trim().length()>0){
									layout.addView(createRow("URL", jsonObject.optString("URL"), false));
									layout.addView(rowdivider());
								}
							}
						}
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("Calendar Event")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Calendar Event");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("SUMMARY").trim().length()>0){
									layout.addView(createRow("SUMMARY", jsonObject.optString("SUMMARY").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Start Date").trim().length()>0){
									layout.addView(createRow("Start Date", jsonObject.optString("Start Date"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("End Date").trim().length()>0){
									layout.addView(createRow("End Date", jsonObject.optString("End Date"), false));
									layout.addView(rowdivider());
								}
							}
						}						
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("Call")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Call");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Number").trim().length()>0){
									layout.addView(createRow("Number", jsonObject.optString("Number"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("Email")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Email");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Emailid").trim().length()>0){
									layout.addView(createRow("Emailid", jsonObject.optString("Emailid"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Subject").trim().length()>0){
									layout.addView(createRow("Subject", jsonObject.optString("Subject"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Body").trim().length()>0){
									layout.addView(createRow("Body", jsonObject.optString("Body").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("SMS")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("SMS");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Number").trim().length()>0){
									layout.addView(createRow("Number", jsonObject.optString("Number"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Message").trim().length()>0){
									layout.addView(createRow("Message", jsonObject.optString("Message").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("URL")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("URL");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("URL").trim().length()>0){
									layout.addView(createRow("URL", jsonObject.optString("URL"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("Geo")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Geo");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Latitude").trim().length()>0){
									layout.addView(createRow("Latitude", jsonObject.optString("Latitude"), false));
									layout.addView(rowdivider());
								}
								if(jsonObject.optString("Longitude").trim().length()>0){
									layout.addView(createRow("Longitude", jsonObject.optString("Longitude"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else if(history_BOs.get(i).getTitle().equalsIgnoreCase("Text")){
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray("Text");

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString("Text").trim().length()>0){
									// A blank header makes createRow hide the label, so plain text
									// shows as the value alone.
									layout.addView(createRow("", jsonObject.optString("Text").replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
							}
						}	
						
					}else{
						// Titles not matched above are read with the title as both the array key
						// and the field key.
						JSONArray jsonArray = new JSONObject(history_BOs.get(i).getQrCodeValue()).optJSONArray(history_BOs.get(i).getTitle());

						if(jsonArray!=null){
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if(jsonObject!=null){
								if(jsonObject.optString(history_BOs.get(i).getTitle()).trim().length()>0){
									layout.addView(createRow("", jsonObject.optString(history_BOs.get(i).getTitle()).replaceAll("\\^\\^","\n"), false));
									layout.addView(rowdivider());
								}
							}
						}	
					}
					// Uses the flag from the first pass, so only the first entry of each title
					// shows the header text.
					if(mSeparator.get(i)!=0){
						separator.setText(history_BOs.get(i).getTitle());
						separator.setVisibility(View.VISIBLE);
					}else{
						separator.setVisibility(View.GONE);
					}
					
					dataLayout.addView(convertView);
					
					// A gray divider separates entries, while rowdivider spaces the rows inside
					// one entry.
					View v = new View(this);
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelOffset(R.dimen.divider_height)));
					v.setBackgroundColor(getResources().getColor(R.color.gray));
					
					dataLayout.addView(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}else{
			findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Inflates a label/value row. A blank or whitespace-only header hides the label view instead
	 * of showing it empty.
	 */
	TableRow createRow(String header, String value, boolean islink) {
		TableRow row = (TableRow) LayoutInflater.from(BarCodeScanner.this)
				.inflate(R.layout.qrcode_history_row, null);
		if(header.trim().length()>0){
			((TextView)row.findViewById(R.id.name)).setText(header);
		}else{
			((TextView)row.findViewById(R.id.name)).setVisibility(View.GONE);
		}
		((TextView)row.findViewById(R.id.value)).setText(value);
		return row;
	}

	/**
	 * A transparent spacer of divider_height, used between the field rows of one entry.
	 */
	View rowdivider() {
		View row = new View(BarCodeScanner.this);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height)));
		row.setBackgroundColor(getResources().getColor(R.color.transp));
		return row;
	}
	
	@Override
	public void onBackPressed() {
		// Clearing the static result stops the next creation of this screen from saving the same
		// scan again.
		qrCode = null;
		// Starts HomeScreen explicitly and finishes, instead of returning to whatever screen came
		// before.
		Intent i = new Intent(this,HomeScreen.class);
		startActivity(i);
		finish();
		// Called after finish() so the slide animation replaces the default exit transition.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
