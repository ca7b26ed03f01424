/*
 * Collects a new group's name, description, optional logo and join mode, and fills a radio group
 * with privacy options fetched from the GetAllPrivacy SOAP method. Each generated radio button's
 * id is the privacy id, so the checked id read on Create is sent directly as GroupPrivacyId.
 * Create runs CreateNewGroupTask, which posts AddEditGroup with the logo bytes returned by
 * ImageUploadActivity and maps the numeric reply to a duplicate-name alert, success (finishing
 * with RESULT_OK) or an error. Both tasks block the screen with a progress dialog and retry their
 * call after a SocketException.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateNewGroupActivity extends BaseActivityForNoMenu {

	private EditText groupname;
	private EditText description;
	private Button uploadPhoto;
	private ImageView logo;
	/**
	 * Shared between onActivityResult, which stores the picked image, and the background task,
	 * which sends it; it stays null when no photo was picked.
	 */
	byte[] imageBytes;

	private static final String SOAP_ACTION1 = "http://tempuri.org/GetAllPrivacy";
	private static final String METHOD_NAME1 = "GetAllPrivacy";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.eventapp.example/GroupService.asmx?wsdl";

	private static final String SOAP_ACTION2 = "http://tempuri.org/AddEditGroup";
	private static final String METHOD_NAME2 = "AddEditGroup";

	/**
	 * Sent as GroupId in the AddEditGroup request; it starts at 0.
	 */
	private int groupId = 0;
	float angle = 0f;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.creategroup);
			groupname = (EditText) findViewById(R.id.groupname);
			description = (EditText) findViewById(R.id.description);
			uploadPhoto = (Button) findViewById(R.id.uploadphoto);
			ImageView dialogcancel = (ImageView) findViewById(R.id.homeButton);
			Button create = (Button) findViewById(R.id.create);
			Button cancel = (Button) findViewById(R.id.cancel);
			((TextView) findViewById(R.id.jujamatitle)).setText("Create Group");
			((ImageView) findViewById(R.id.drawer_icon)).setVisibility(View.GONE);

			logo = (ImageView) findViewById(R.id.photourl);
			final RadioGroup privacyGroup = (RadioGroup) findViewById(R.id.privacygroup);

			final RadioButton rb_autojoin = (RadioButton) findViewById(R.id.autojoin);
			// The help strings are parsed as HTML so markup in the resources renders styled.
			rb_autojoin.setText(Html.fromHtml(getResources().getString(R.string.group_autojoin_helptext)));

			RadioButton rb_reqTojoin = (RadioButton) findViewById(R.id.requestjoin);
			rb_reqTojoin.setText(Html.fromHtml(getResources().getString(R.string.group_requesttojoin_helptext)));

			// Without a network the privacy options are never fetched, so the radio group gets no
			// generated buttons.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetPrivacyGroupsTask(this, privacyGroup, rb_autojoin.getTextSize()).execute();
			} else {
				Utils.showToast(CreateNewGroupActivity.this, R.string.networkmessage);
			}

			uploadPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before launching because the origin travels through a static field, not
					// the intent.
					ImageUploadActivity.comingFrom = "Group";
					Intent intent = new Intent(CreateNewGroupActivity.this, ImageUploadActivity.class);
					startActivityForResult(intent, 1);
				}
			});
			dialogcancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			create.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Name and description are both required after trimming, so whitespace-only
					// input counts as empty.
					if (groupname.getEditableText().toString().trim().length() > 0) {
						if (description.getEditableText().toString().trim().length() > 0) {
							InputMethodManager inputManager = (InputMethodManager) CreateNewGroupActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(description.getWindowToken(), 0);

							String status = "";
							
							// Boolean.valueOf is true only for "true" in any case, e.g. " TRUE "
							// gives Pending, while "1" or "yes" gives Approved.
							status = Boolean.valueOf(UservaluesModel.getLoginUserValues().getIsModeratedGroup().trim()) ? "Pending" : "Approved";

							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new CreateNewGroupTask(CreateNewGroupActivity.this, groupname.getEditableText()
										.toString().trim(), description.getEditableText().toString().trim(),
										rb_autojoin.isChecked(), privacyGroup.getCheckedRadioButtonId(), status)
										.execute();
							} else {
								Utils.showToast(CreateNewGroupActivity.this, R.string.networkmessage);
							}
						} else {
							Utils.showToast(CreateNewGroupActivity.this, "Please fill all mandatory fields.");
						}
					} else {
						Utils.showToast(CreateNewGroupActivity.this, "Please fill all mandatory fields.");
					}
				}
			});

			rb_autojoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(description.getWindowToken(), 0);
				}
			});
			RadioButton rb_reqTojoin2 = (RadioButton) findViewById(R.id.requestjoin);
			rb_reqTojoin2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(description.getWindowToken(), 0);
				}
			});
			// Runs once setup is done; options added later by GetPrivacyGroupsTask set their
			// typeface themselves.
			CustomFont cf = new CustomFont();
			cf.overrideFonts(findViewById(android.R.id.content));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
		super.onActivityResult(requestCode, resultCode, Data);
		// Request code 1 matches the startActivityForResult call made by the upload button.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				bitmap = null;
				imageBytes = Data.getByteArrayExtra("imgdata");
				if (imageBytes != null && imageBytes.length > 0) {
					// This local shadows the bitmap field and serves only the preview; the bytes
					// in imageBytes are what gets uploaded.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					logo.setImageBitmap(bitmap);
					uploadPhoto.setText("Update Photo");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The cancel and header buttons route here, so the keyboard opened for the form is closed
		// before finishing.
		inputManager.hideSoftInputFromWindow(description.getWindowToken(), 0);
		finish();
	}

	// Class to retrieve all privacy groups
	private class GetPrivacyGroupsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Parallel lists filled row by row, so index j of ids and description belong to the same
		 * privacy option.
		 */
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<String> description = new ArrayList<String>();
		private ProgressDialog dlg;
		/**
		 * Row count from the last parsed response; it stays 0 when every attempt fails, which
		 * leads onPostExecute to show "No results found."
		 */
		int propertycount;
		RadioGroup privacyGroup;
		float txt_size;

		public GetPrivacyGroupsTask(Context context, RadioGroup privacyGroup, float txt_size) {
			this.privacyGroup = privacyGroup;
			this.txt_size = txt_size;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(CreateNewGroupActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Up to four attempts in all: each SocketException triggers the next call, while
				// any other exception stops the retries and is only logged.
				serviceCallForAllPrivacys();
			} catch (SocketException he) {
				try {
					serviceCallForAllPrivacys();
				} catch (SocketException e) {
					try {
						serviceCallForAllPrivacys();
					} catch (SocketException e1) {
						try {
							serviceCallForAllPrivacys();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForAllPrivacys() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			// SOAP 1.1. dotNet matches the naming and typing
			// conventions of an ASP.NET .asmx service.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);

			HttpTransportSE clinetTransport = new HttpTransportSE(URL);
			clinetTransport.call(SOAP_ACTION1, soapEnvelope);

			SoapObject result = (SoapObject) soapEnvelope.bodyIn;

			// Walks the response: the GetAllPrivacyResult element, its child at index 1 (index 0
			// is skipped), then NewDataSet, whose children are one SoapObject per row.
			SoapObject fileRows2 = (SoapObject) result.getProperty(METHOD_NAME1 + "Result");
			SoapObject fileRows3 = (SoapObject) fileRows2.getProperty(1);
			SoapObject fileRows4 = (SoapObject) fileRows3.getProperty("NewDataSet");
			propertycount = fileRows4.getPropertyCount();

			// Cleared before parsing so a retry after a partly parsed response does not duplicate
			// options.
			ids.clear();
			description.clear();

			if (propertycount != 0) {
				for (int i = 0; i < fileRows4.getPropertyCount(); i++) {
					try {
						SoapObject row = (SoapObject) fileRows4.getProperty(i);
						ids.add(Integer.parseInt((row.getPrimitivePropertySafelyAsString("PKGroupPrivacyId")).trim()));
						description.add((row.getPrimitivePropertySafelyAsString("Description")).trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try {
				if (propertycount != 0) {
					for (int j = 0; j < ids.size(); j++) {
						RadioButton rb = new RadioButton(CreateNewGroupActivity.this);
						// The privacy id becomes the view id, so getCheckedRadioButtonId later
						// returns that id for the create request.
						rb.setId(Integer.parseInt(ids.get(j).toString().trim()));
						rb.setText(description.get(j).toString().trim());
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setTypeface(StaticData.typeface_regular);
						// txt_size comes from getTextSize on the auto-join radio, which is in
						// pixels, so the generated options match its size.
						rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
						rb.setTextColor(getResources().getColor(R.color.black));
						rb.setGravity(Gravity.TOP);
						rb.setButtonDrawable(R.drawable.radio_button_small);

						LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						cbParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
						rb.setLayoutParams(cbParams);

						// The first option starts checked so a privacy id is selected; with no
						// options loaded, getCheckedRadioButtonId yields -1 and that is what gets
						// sent.
						if (j == 0) {
							rb.setChecked(true);
						}

						rb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								// The keyboard is hidden only while an input method is accepting
								// text.
								if (inputManager.isAcceptingText()) {
									inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
								}
							}
						});
						privacyGroup.addView(rb);
					}
				} else {
					Utils.showToast(CreateNewGroupActivity.this, "No results found.");
				}
			} catch (Exception e) {
				Utils.showToast(CreateNewGroupActivity.this, "Error in retrieving.");
			}
		}
	}

	// class to create or update a group.
	private class CreateNewGroupTask extends AsyncTask<Void, Void, Void> {
		String result;
		String groupName = "", description = "", status = "";
		boolean isautojoin;
		int privacyid;
		private ProgressDialog dlg;

		public CreateNewGroupTask(Context context, String groupName, String description, boolean isAutoJoin,
				int privacyId, String status) {
			this.groupName = groupName;
			this.description = description;
			this.status = status;
			this.isautojoin = isAutoJoin;
			this.privacyid = privacyId;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(CreateNewGroupActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont cf = new CustomFont();
			cf.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Void doInBackground(Void... unused) {
			try {
				// Same retry chain as the privacy fetch: up to four attempts while each failure is
				// a SocketException.
				serviceCallForCreateGroup();
			} catch (SocketException he) {
				try {
					serviceCallForCreateGroup();
				} catch (SocketException e) {
					try {
						serviceCallForCreateGroup();
					} catch (SocketException e1) {
						try {
							serviceCallForCreateGroup();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForCreateGroup() throws Exception {
			// Re-encodes the bitmap field as PNG if it is set; otherwise the bytes returned by
			// ImageUploadActivity are sent as they are.
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				imageBytes = bos.toByteArray();
			}

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

			request.addProperty("ConferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("GroupId", groupId);
			request.addProperty("fileExtension", "PNG");
			// The byte array is written as base64 because MarshalBase64 is registered on the
			// envelope below.
			request.addProperty("data", imageBytes);
			request.addProperty("GroupName", groupName);
			request.addProperty("Description", description);
			request.addProperty("IsAutoJoin", isautojoin);
			request.addProperty("GroupPrivacyId", privacyid);
			request.addProperty("logo", "");
			request.addProperty("Status", status);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			new MarshalBase64().register(soapEnvelope); // serialization

			// Uses SOAP section 5 encoding for the parameters, alongside the .NET conventions set
			// by dotNet.
			soapEnvelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE clinetTransport = new HttpTransportSE(URL);

			clinetTransport.call(SOAP_ACTION2, soapEnvelope);
			// The reply's primitive value is kept as text and parsed only in onPostExecute.
			result = (soapEnvelope.getResponse()).toString();
		}

		protected void onPostExecute(Void unused) {
			try {
				dlg.dismiss();
				// Tracking is recorded before the outcome is checked, so it happens for failures
				// as well as successes.
				new TrackDetails(CreateNewGroupActivity.this, "Add or Manage Groups");
				// "-1" means the name is taken, any value above 1 is success (e.g. "57"), and 0 or
				// 1 give the error alert. Non-numeric text, or a null result after every attempt
				// failed, throws and ends in the retrieval-error toast.
				if ((result.trim()).equals("-1")) {
					Utils.showAlertDialog(CreateNewGroupActivity.this,
							"This group name already exists.Please enter different name.");
				} else if (Integer.parseInt(result.trim()) > 1) {
					Utils.showToast(CreateNewGroupActivity.this, "Group has been added/updated successfully.");
					setResult(RESULT_OK);
					finish();
				} else {
					Utils.showAlertDialog(CreateNewGroupActivity.this, "Error while adding/updating group.");
				}
			} catch (Exception e) {
				Utils.showToast(CreateNewGroupActivity.this, "Error in retrieving.");
				e.printStackTrace();
			}
		}
	}
}
