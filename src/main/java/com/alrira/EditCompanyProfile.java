/*
 * Lets the user edit their organization's profile. The form is prefilled from the static profile
 * object held by CompnayProfile, and the edited values are sent back to SOAP services. onCreate
 * fills a read-only summary header and the edit fields. When the network is available it also
 * starts background loads for countries, company data points and classifications. The country load
 * chains into a state load for the saved country, and the other two loads add views to the form.
 * The country and state pickers are searchable dialogs that write the chosen values into shared
 * selection fields, which UpdateCompanyProfileTask reads when saving. Logo add and delete go
 * through ManageCompanyLogoTask, and leaving the screen always returns to CompnayProfile.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.GetAllClassificationsTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.bo.Classification_BO;
import com.alrira.listener.ClassifictionsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The screen's layout is installed through MenudrawerSupport in onCreate rather than by a direct
 * setContentView, so every view lookup here depends on that call coming first.
 */
public class EditCompanyProfile extends BaseActivity {

	private LinearLayout company_profile_layout,classification_row,classification_checkbox_layout;
	public static ArrayList<String> points = new ArrayList<String>(),points2= new ArrayList<String>();
	/**
	 * country and state are TextViews that open picker dialogs instead of taking typed text;
	 * company_addr1, company_addr2 and company_website are summary labels filled once in onCreate
	 * from the stored profile and are not updated by edits on this screen.
	 */
	private TextView country,state,delete_photo,company_addr1,company_addr2,company_website;
	private EditText companyname,address_line1,address_line2,address_line3,city,zip_code,phone_no,fax,email 
					,website,company_biography,blog,twitter,linkedin,facebook;
	private Button save,cancel,upload_photo;
	private ImageView photo;
	/**
	 * Request code used when starting ImageUploadActivity; onActivityResult ignores any result
	 * that does not carry this code together with RESULT_OK.
	 */
	private final int REQUEST_CODE = 3333;
	/**
	 * Master lists filled by the background tasks. The country pair and the state triple are
	 * parallel lists that must stay index-aligned; their index 0 is a placeholder ("Select
	 * Country" with id "", "Select State" with id "0" and code ""). The three data point lists are
	 * also parallel, and their order fixes the order of the label/field pairs built in the form.
	 */
	private ArrayList<String> mCountry_Ids = new ArrayList<String>(),mCountry_names = new ArrayList<String>(),
			mState_Ids = new ArrayList<String>(),mState_names = new ArrayList<String>(),mState_codes = new ArrayList<String>(),
			mDataPoint_Ids = new ArrayList<String>(),mDataPoints = new ArrayList<String>(),mDataPoint_Descriptions = new ArrayList<String>()
			;
	
	/**
	 * One inner list per classification group, replaced wholesale by the classifications listener;
	 * bindClasssification reads the group title from the first element of each inner list.
	 */
	private ArrayList<ArrayList<Classification_BO>> mClassifications = new ArrayList<ArrayList<Classification_BO>>();
	/**
	 * Each task builds a SoapObject under NAMESPACE with one of these method names and calls the
	 * matching action; the logo task passes its action string inline instead of using a constant
	 * here.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetCompanyDataPoints";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GetAllCountries";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetAllSatesByCountryId";
	private static final String SOAP_ACTION4 = "http://tempuri.org/UpdateCompanyProfile_V2";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetCompanyDataPoints";
	private static final String METHOD_NAME2 = "GetAllCountries";
	private static final String METHOD_NAME3 = "GetAllSatesByCountryId";
	private static final String METHOD_NAME4 = "UpdateCompanyProfile_V2";
	private static final String METHOD_NAME6 = "ManageCompanyLogo_V2";
	/**
	 * Countries and states come from the support service, data points and the profile update go to
	 * the company service, and logo changes go to the photo service.
	 */
	private static final String COMPANYSERVICE_URL = "https://mservices.eventapp.example/CompanyService.asmx?wsdl";
	private static final String SUPPORTSERVICE_URL = "https://mservices.eventapp.example/SupportService.asmx?wsdl";
	private static final String PHOTOSERVICE_URL = "https://mservices.eventapp.example/photoservice.asmx?wsdl";
	private CountryAdapter countryAdapter;
	/**
	 * Working copies shown by the picker adapters. Each dialog opening resets them from the master
	 * lists, and each search narrows them, so the adapters' positions refer to these lists, not to
	 * the master ones.
	 */
	private ArrayList<String> countryIds = new ArrayList<String>(), countryNames = new ArrayList<String>(),
			stateIds = new ArrayList<String>(), stateNames = new ArrayList<String>(),stateCodes = new ArrayList<String>();
	private StateAdapter stateAdapter;
	/**
	 * Current picker selection shared by the adapters, the tasks and the update request; the
	 * update sends state_code as "state" and country_name as "country", so the ids are only used
	 * to fetch states.
	 */
	private String state_id = "",country_id = "",state_name = "",country_name = "",state_code = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Installs the my_org_profile layout inside the menu drawer; all findViewById calls
			// below need it in place first.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.my_org_profile);
			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("My Organization Profile");
			company_addr1 = (TextView) findViewById(R.id.designation);
			company_addr2 = (TextView) findViewById(R.id.company);
			company_website = (TextView) findViewById(R.id.address);
			photo = (ImageView) findViewById(R.id.photoCompany);
			upload_photo = (Button) findViewById(R.id.uploadPhotoBtn);
			delete_photo = (TextView) findViewById(R.id.delete_photo);
			delete_photo.setVisibility(View.GONE);
					companyname = (EditText) findViewById(R.id.firstname);
			address_line1 = (EditText) findViewById(R.id.addr_line1);
			address_line2 = (EditText) findViewById(R.id.addr_line2);
			address_line3 = (EditText) findViewById(R.id.addr_line3);
			city = (EditText) findViewById(R.id.city);
			country = (TextView) findViewById(R.id.country);
			state = (TextView) findViewById(R.id.state);
			zip_code = (EditText) findViewById(R.id.zip_code);
			phone_no = (EditText) findViewById(R.id.mycompany_contact_info_phone_no);
			fax = (EditText) findViewById(R.id.mycompany_contact_info_fax);
			email = (EditText) findViewById(R.id.mycompany_contact_info_email);
			website = (EditText) findViewById(R.id.mycompany_contact_info_website);
			company_biography = (EditText) findViewById(R.id.mycompany_profile_company_biography_edit);
			company_profile_layout = (LinearLayout) findViewById(R.id.mycompany_profile_linearlayout);
			classification_row = (LinearLayout) findViewById(R.id.mycompany_profile_classification_row);
			classification_checkbox_layout = (LinearLayout) findViewById(R.id.mycompany_profile_classification_checkboxlayout);
			blog = (EditText) findViewById(R.id.additional_info_website);
			twitter = (EditText) findViewById(R.id.additional_info_twitter);
			linkedin= (EditText) findViewById(R.id.additional_info_linkedin);
			facebook= (EditText) findViewById(R.id.additional_info_facebook);
			// The company name is shown but cannot be edited here, although it is still checked
			// for emptiness on save and sent in the update.
			companyname.setEnabled(false);
			companyname.setClickable(false);
			// The IME actions chain the keyboard's Next key through the form and end with Done on
			// facebook, the last field.
			address_line1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			address_line2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			address_line3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			city.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			zip_code.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			phone_no.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			fax.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			company_biography.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			website.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			blog.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			twitter.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			linkedin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			facebook.setImeOptions(EditorInfo.IME_ACTION_DONE);
			address_line1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			address_line2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			address_line3.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			city.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			// Phone and fax get the phone keypad class; zip code, email and the link fields use
			// the plain text class.
			zip_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			phone_no.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_NORMAL);
			fax.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_NORMAL);
			email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			website.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			blog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			twitter.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			linkedin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			facebook.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			save = (Button) findViewById(R.id.save);
			cancel = (Button) findViewById(R.id.cancel);
			((TextView) findViewById(R.id.name)).setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getCompanyName());
			// Builds the first summary line by joining the non-empty address lines with ", ". For
			// line1 "12 Main St", line2 "Unit 4" and an empty line3, temp becomes "12 Main St,
			// Unit 4, ", and the trailing comma is stripped below.
			String temp = "";
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine1().toString().trim().length() > 0){
				 temp = CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine1()+", ";
			}
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine2().toString().trim().length() > 0){
				 temp = temp+CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine2()+", ";
			}
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine3().toString().trim().length() > 0){
				 temp = temp+CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine3();
			}
			// Trims before testing and cutting, so "12 Main St, Unit 4, " becomes "12 Main St,
			// Unit 4"; the label is hidden when nothing is left.
			if(temp.trim().endsWith(",")){
				 temp = temp.trim().substring(0, temp.trim().length()-1);
			}
			if(temp.trim().length() > 0){
				company_addr1.setText(temp);
				company_addr1.setVisibility(View.VISIBLE);
			}else{
			company_addr1.setVisibility(View.GONE);
			}
			temp = "";
			
			// The second summary line is "City, State" followed by the country on a new line. For
			// city "Springfield", an empty state and country "Canada", temp goes "Springfield, "
			// then "Springfield" then "Springfield\nCanada". With no city or state, only the
			// country is shown.
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getCity().toString().trim().length() > 0){
				 temp = CompnayProfile.details_Bo.getCompanyProfile_BO().getCity()+", ";
			}
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getState().toString().trim().length() > 0){
				 temp = temp+CompnayProfile.details_Bo.getCompanyProfile_BO().getState();
			}
			if(temp.trim().endsWith(",")){
				 temp = temp.trim().substring(0, temp.trim().length()-1);
			}
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getCountry().toString().trim().length() > 0){
				if(temp.trim().length() > 0){
				temp = temp+"\n"+CompnayProfile.details_Bo.getCompanyProfile_BO().getCountry();
				}else{
					temp = CompnayProfile.details_Bo.getCompanyProfile_BO().getCountry();
				}
			}
			if(temp.trim().length() > 0){
				company_addr2.setText(temp);
				company_addr2.setVisibility(View.VISIBLE);
			}else{
			company_addr2.setVisibility(View.GONE);
			}

			
			company_website.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getWebsite());
			// Falls back to the bundled no_company drawable when the profile holds no decoded
			// logo.
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getCompanyIMage() != null){
				photo.setImageBitmap(CompnayProfile.details_Bo.getCompanyProfile_BO().getCompanyIMage());
			}else{
				photo.setImageResource(R.drawable.no_company);
			}

			// The delete link starts hidden and is shown only when the profile has a non-blank
			// logo guid, which is also the value sent as oldPath to the logo service.
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getLogoGuid() != null && CompnayProfile.details_Bo.getCompanyProfile_BO().getLogoGuid().trim().length() > 0){

			delete_photo.setVisibility(View.VISIBLE);
			}
			companyname.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getCompanyName());
			address_line1.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine1());
			address_line2.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine2());
			address_line3.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getAddressLine3());
			city.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getCity());
			zip_code.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getZipcode());
			phone_no.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getPhoneNumber());
			fax.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getFax());
			email.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getEmailId());
			website.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getWebsite());
			// "No data found." is a sentinel returned in place of an empty biography, so it leaves
			// the field blank instead of showing that text to the user.
			if(!CompnayProfile.details_Bo.getCompanyProfile_BO().getProfile().toString().trim().equalsIgnoreCase("No data found.")){
				company_biography.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getProfile());
			}
			blog.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getBlog());
			twitter.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getTwitter());
			facebook.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getFacebook());
			linkedin.setText(CompnayProfile.details_Bo.getCompanyProfile_BO().getLinkedIn());
			// When offline, none of the three loads runs: the pickers keep their empty master
			// lists and the classification row stays in its layout default.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				// GetAllCountriesTask's onPostExecute preselects the saved country and then starts
				// the state load, so states are never fetched here directly.
				new GetAllCountriesTask().execute();
				new GetCompanyDataPointsTask().execute();

			// mClassifications is only filled by the listener below, so this branch binds from
			// lists that are already loaded and otherwise fetches them first.
			if(mClassifications.size() > 0){
			bindClasssification();
			}else{
				new GetAllClassificationsTask(EditCompanyProfile.this,new ClassifictionsAsyncDoneListener() {

					@Override
					public void onComplete(ArrayList<Classification_BO> classi_bos,
							ArrayList<ArrayList<Classification_BO>> subclsLists) {
	
						// Only the grouped lists are kept; the flat classi_bos list passed to the
						// listener is not used by this screen.
						mClassifications = subclsLists;
						bindClasssification();
					}
				}).execute();
				
			}
			}else{
				Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
			}
			// Cancel and the back arrow both go through onBackPressed, so they leave the screen
			// the same way as the system back key.
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView backbutton = (ImageView) findViewById(R.id.backButton);
			backbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			ImageView homebutton = (ImageView) findViewById(R.id.homeButton);
			homebutton.setVisibility(View.VISIBLE);
			homebutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Any view's window token identifies the whole window, so hiding the keyboard
					// through facebook's token works whichever field has focus.
					InputMethodManager imm = (InputMethodManager) getSystemService(
		                    Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(facebook.getWindowToken(), 0);
		            // Opens the home screen without finishing this activity, unlike onBackPressed.
		            startActivity(new Intent(EditCompanyProfile.this, HomeScreen.class));
				}
			});
			save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
		                    Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(facebook.getWindowToken(), 0);
					// The checks run in order and only the first failure is reported. The name
					// message is built by appending "CompanyName, " and stripping the trailing
					// comma, which gives the toast "Please enter CompanyName".
					if(companyname.getText().toString().trim().length() == 0){
						String message_text = "";
						if(companyname.getText().toString().trim().length() == 0){
							message_text = message_text+"CompanyName, ";
						}
						if(message_text.trim().endsWith(",")){
							 message_text = message_text.trim().substring(0, message_text.trim().length()-1);
						}
						Utils.showToast(EditCompanyProfile.this, "Please enter "+message_text);
					}else if(website.getText().toString().trim().length() != 0 && !Patterns.WEB_URL.matcher(website.getText().toString().trim()).matches()){
						Utils.showToast(EditCompanyProfile.this, "Please enter valid Website URL.");
					}
					else if(twitter.getText().toString().trim().length() != 0 && !Patterns.WEB_URL.matcher(twitter.getText().toString().trim()).matches()){
						Utils.showToast(EditCompanyProfile.this, "Please enter valid Twitter URL.");
					}
					else if(linkedin.getText().toString().trim().length() != 0 && !Patterns.WEB_URL.matcher(linkedin.getText().toString().trim()).matches()){
						Utils.showToast(EditCompanyProfile.this, "Please enter valid Linkedin URL.");
					}
					else if(facebook.getText().toString().trim().length() != 0 && !Patterns.WEB_URL.matcher(facebook.getText().toString().trim()).matches()){
						Utils.showToast(EditCompanyProfile.this, "Please enter valid Facebook URL.");
					}
					else if(blog.getText().toString().trim().length() != 0 && !Patterns.WEB_URL.matcher(blog.getText().toString().trim()).matches()){
						Utils.showToast(EditCompanyProfile.this, "Please enter valid Blog URL.");
					}
					else{
										// The update runs only after every check has passed and
										// the network is available; all values are read from the
										// views inside the task.
										if (NetworkCheck.CheckNetwork(getApplicationContext())) {
										new UpdateCompanyProfileTask().execute();
									
										}else{
											Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
										}
									
					}
				}
			});
			// Both pickers open freshly built dialogs on each tap; their lists come from whatever
			// the last country or state load left in the master lists.
			country.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showSelectCountryDialog();
				}
			});
			state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showSelectStateDialog();
				}
			});
			// The image and the upload button start the same ImageUploadActivity under
			// REQUEST_CODE; the chosen bytes come back through onActivityResult.
			photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ImageUploadActivity.comingFrom = "edit_company_profile";
					Intent intent = new Intent(
							getApplicationContext(), ImageUploadActivity.class);
			
					startActivityForResult(intent,
							REQUEST_CODE);
				}
			});
			upload_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ImageUploadActivity.comingFrom = "edit_company_profile";
					Intent intent = new Intent(
							getApplicationContext(), ImageUploadActivity.class);
			
					startActivityForResult(intent,
							REQUEST_CODE);
				}
			});
			// The guid is checked again on tap, so nothing happens when no logo is stored. Yes
			// sends action "delete" with an empty extension and null image bytes, and the stored
			// guid goes along as oldPath.
			delete_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(CompnayProfile.details_Bo.getCompanyProfile_BO().getLogoGuid() != null && CompnayProfile.details_Bo.getCompanyProfile_BO().getLogoGuid().trim().length() > 0){
					AlertDialog.Builder error = new AlertDialog.Builder(EditCompanyProfile.this);
			        error.setMessage("Are you sure you want to delete company logo?");
			        error.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface arg0, int arg1) {
			                arg0.dismiss();
			                if(NetworkCheck.CheckNetwork(getApplicationContext())){
			                new ManageCompanyLogoTask(EditCompanyProfile.this, "delete", "", null).execute();
			                }else{
			                	Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
			                }
			            }
			        });
			        error.setNegativeButton("No", new DialogInterface.OnClickListener() {

			            @Override
			            public void onClick(DialogInterface arg0, int arg1) {
			                arg0.dismiss();
			            }
			        });
				// The font override runs after show(), when the dialog's views have been created
				// and can be found under android.R.id.content.
				Dialog dialog = error.show();
				CustomFont customFont = new CustomFont();
				customFont.overrideFonts(dialog.findViewById(android.R.id.content));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds one bold title per classification group, followed by a checkbox for each classification
	 * in that group, to classification_checkbox_layout. Each box's tag holds its classification
	 * id, which the update reads back when saving. A box starts checked when its trimmed id
	 * equals, ignoring case, one of the "~"-separated saved ids. For a saved string "3~7", the
	 * boxes tagged 3 and 7 are checked. Each call appends views without clearing the layout first.
	 */
	void bindClasssification(){
		try {
			if (mClassifications.size() > 0) {
			// Splitting a blank saved string would yield one empty element, so a blank value is
			// mapped to an empty array and no box is checked.
			String[] selClssIds = new String[0];
			if(CompnayProfile.details_Bo.getCompanyProfile_BO().getSelClassiIds().trim().length() > 0){
				selClssIds = CompnayProfile.details_Bo.getCompanyProfile_BO().getSelClassiIds().split("~");
			}
			
			for (int k = 0; k < mClassifications.size(); k++) {

				TextView grpTitle = new TextView(
						getApplicationContext());
				grpTitle.setText(mClassifications
						.get(k).get(0).getGrpName());
				grpTitle.setTextColor(getResources().getColor(R.color.white));
				grpTitle.setTypeface(StaticData.typeface_bold);
				// Sizes come from the biography field's text size in pixels, so the generated
				// views match the form's text.
				grpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,company_biography.getTextSize());
				LinearLayout.LayoutParams cbParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				cbParams1.setMargins(getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_small), 0,
						0);

				grpTitle.setLayoutParams(cbParams1);
				classification_checkbox_layout.addView(grpTitle);

				for (int i = 0; i < mClassifications.get(k)
						.size(); i++) {
					CheckBox checkBox = new CheckBox(
							getApplicationContext());
					// The tag is the only link from a box back to its classification id; saving
					// joins the tags of the checked boxes.
					checkBox.setTag(mClassifications
							.get(k).get(i).getId());
					checkBox.setText(mClassifications
							.get(k).get(i).getName());
					checkBox.setTextColor(getResources()
							.getColor(R.color.white));
					checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,company_biography.getTextSize());
					checkBox.setButtonDrawable(R.drawable.checkbox_small);
					LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					cbParams.setMargins(getResources().getDimensionPixelSize(R.dimen.padding_double), getResources().getDimensionPixelSize(R.dimen.padding_small), 0,
							0);
					checkBox.setLayoutParams(cbParams);
					classification_checkbox_layout
							.addView(checkBox);
					boolean ischecked = false;
					// The loop does not stop at a match; ischecked only records whether any saved
					// id matched.
					for(int j = 0;j < selClssIds.length; j++){
						if(selClssIds[j].equalsIgnoreCase(mClassifications.get(k).get(i).getId().trim())){
							ischecked = true;
						}
					}
					if(ischecked){
						checkBox.setChecked(true);
					}
					else{
						checkBox.setChecked(false);
					}
				}

			}
			// The row is visible only when at least one group was loaded, and hidden when the list
			// is empty.
			classification_row.setVisibility(View.VISIBLE);
			} else {
				classification_row.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(EditCompanyProfile.this, "Error in retrieving.");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			byte[] data1 = data.getByteArrayExtra("imgdata");
			if (data1 != null && data1.length > 0) {
				photo.setImageBitmap(BitmapFactory.decodeByteArray(data1,
						0, data1.length));
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					new ManageCompanyLogoTask(EditCompanyProfile.this, "Add", ".png", data1).execute();
					}else{
						Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
					}
				
			}
		}
	}

	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(facebook.getWindowToken(), 0);
		startActivity(new Intent(EditCompanyProfile.this, CompnayProfile.class));
		finish();
	}

	


	/**
	 * Adapter for the country dialog. It reads the filtered countryIds and countryNames directly,
	 * so getCount follows each search once notifyDataSetChanged is called. Rows handle their own
	 * clicks, so selection uses the position captured in getView rather than getItem or getItemId.
	 */
	class CountryAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		/**
		 * A single holder field reassigned on every getView call, not a per-row cache; each row
		 * keeps its own holder in its view tag.
		 */
		ViewHolder holder;
Dialog dialog;
		public CountryAdapter(Dialog dialog) {
			mInflater = LayoutInflater.from(EditCompanyProfile.this);
			this.dialog = dialog;
		}

		@Override
		public int getCount() {
			return countryIds.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				// Reuses the shared listrow layout and hides its icon, dash, count, second icon
				// and divider, so only the name text shows.
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				convertView.findViewById(R.id.dashtext).setVisibility(View.GONE);
				convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
				convertView.findViewById(R.id.icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				holder.name = (TextView) convertView
						.findViewById(R.id.listname);
				holder.name
						.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.name.setText(countryNames.get(position));

				// The listener is set on every bind because recycled rows change position; the
				// captured final position indexes the filtered lists as they stand when the row is
				// bound.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(
			                    Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(dialog.findViewById(R.id.searchkeyword).getWindowToken(), 0);
       					// Picking the "Select Country" placeholder clears the state selection and
       					// disables the state picker. Picking a real country starts a new state
       					// load, whose onPostExecute resets the state choice. The dialog closes in
       					// both cases.
       					country_id  = countryIds.get(position);
       					country_name = countryNames.get(position);
						country.setText(country_name);
						if(country_name.equals("Select Country")){
							state.setEnabled(false);
							state.setText("");
							state_id = "";
							state_name = "";
							state_code = "";
						}else {
							// Guards against fetching states for an entry with a blank id; the
							// placeholder is already caught by its name above.
							if(country_id.toString().trim().length() > 0){
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new GetAllSatesByCountryIdTask().execute();
							}else{
								Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
							}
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

	/**
	 * Builds a full-screen search dialog from the addmorepeople layout, with its header, invite
	 * and cancel controls hidden. Copying the master lists into the working lists before creating
	 * the adapter makes every opening start unfiltered. Assigning countryAdapter here is what lets
	 * searchInCountries refresh the list that is showing.
	 */
	void showSelectCountryDialog() {
		final Dialog dialog = new Dialog(EditCompanyProfile.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
		ListView listView = (ListView) dialog
				.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources()
				.getColor(R.color.gray)));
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
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

				searchInCountries(s.toString().trim());

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		dialog.findViewById(R.id.addtoinvitelist).setVisibility(View.GONE);
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		// Setting the layout to MATCH_PARENT after the content is set makes the dialog fill the
		// screen.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
	}

	/**
	 * Rebuilds the working lists from the master lists, keeping entries whose name contains the
	 * keyword, ignoring case under the default locale. For keyword "an", both "Canada" and
	 * "France" stay. An empty keyword keeps every entry, and the placeholder is filtered like any
	 * other name, so "sel" keeps "Select Country".
	 */
	void searchInCountries(String keyword) {
		countryIds.clear();
		countryNames.clear();
		for (int i = 0; i < mCountry_Ids.size(); i++) {
			if (mCountry_names.get(i).toLowerCase(Locale.getDefault())
					.contains(keyword.toLowerCase(Locale.getDefault()))) {
				countryIds.add(mCountry_Ids.get(i));
				countryNames.add(mCountry_names.get(i));
			}
		}

		countryAdapter.notifyDataSetChanged();
	}

	/**
	 * Same dialog as the country picker, backed by the three state lists, which are all reset
	 * together so ids, names and codes stay aligned by position.
	 */
	void showSelectStateDialog() {
		final Dialog dialog = new Dialog(EditCompanyProfile.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
		ListView listView = (ListView) dialog
				.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources()
				.getColor(R.color.gray)));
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
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

				searchInStates(s.toString().trim());

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		dialog.findViewById(R.id.addtoinvitelist).setVisibility(View.GONE);
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		CustomFont customFont = new CustomFont();
		customFont.overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
	}

	/**
	 * Adds the id, name and code of each match at the same time, so a filtered position still maps
	 * to the right code for the update request.
	 */
	void searchInStates(String keyword) {
		stateIds.clear();
		stateNames.clear();
		stateCodes.clear();
		for (int i = 0; i < mState_Ids.size(); i++) {
			if (mState_names.get(i).toLowerCase(Locale.getDefault())
					.contains(keyword.toLowerCase(Locale.getDefault()))) {
				stateIds.add(mState_Ids.get(i));
				stateNames.add(mState_names.get(i));
				stateCodes.add(mState_codes.get(i));
			}
		}

		stateAdapter.notifyDataSetChanged();
	}
	/**
	 * Adapter for the state dialog, working like CountryAdapter over the filtered stateIds,
	 * stateNames and stateCodes.
	 */
	class StateAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ViewHolder holder;
Dialog dialog;
		public StateAdapter(Dialog dialog) {
			mInflater = LayoutInflater.from(EditCompanyProfile.this);
			this.dialog = dialog;
		}

		@Override
		public int getCount() {
			return stateIds.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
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
				holder.name
						.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.name.setText(stateNames.get(position));

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(
			                    Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(dialog.findViewById(R.id.searchkeyword).getWindowToken(), 0);
						// Selecting the placeholder shows "Select State" but blanks state_name and
						// state_code, so the update sends an empty state; state_id keeps the
						// placeholder id "0".
						state_id = stateIds.get(position);
						state_name  = stateNames.get(position);
						state_code  = stateCodes.get(position);
						state.setText(state_name);
						if(state_name.equals("Select State"))
						{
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
	 * Loads the country list behind a progress dialog that cannot be cancelled, so the pickers
	 * cannot be used while the load runs.
	 */
	private class GetAllCountriesTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		int propertcount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(EditCompanyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont customFont = new CustomFont();
			customFont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// retried up to three more times on socket errors
			try {
				serviceCallForContries();
			} catch (SocketException e) {
				try {
					serviceCallForContries();
				} catch (SocketException e1) {
					try {
						serviceCallForContries();
					} catch (SocketException e2) {
						try {
							serviceCallForContries();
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
		 * Sends the conference id and reads the second child of the result, then its NewDataSet,
		 * in which each child row gives PKCountryId and CountryName. The master lists are reset
		 * and the placeholder inserted only after the call returns, so a failed call leaves the
		 * previous lists in place.
		 */
		void serviceCallForContries() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(SUPPORTSERVICE_URL);
			aht.call(SOAP_ACTION2, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			SoapObject root = null;
			root = (SoapObject) so.getProperty("GetAllCountriesResult");
			mCountry_Ids.clear();
			mCountry_names.clear();
			mCountry_Ids.add("");
			mCountry_names.add("Select Country");
			root = (SoapObject) root.getProperty(1);

			root = (SoapObject) root.getProperty("NewDataSet");
			propertcount = root.getPropertyCount();
			if (propertcount != 0) {
				for (int i = 0; i < root.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) root
							.getProperty(i);
					mCountry_Ids.add(persondetails
							.getPrimitivePropertySafelyAsString("PKCountryId"));
					mCountry_names.add(persondetails.getPrimitivePropertySafelyAsString("CountryName"));
				}
			}
		}

		/**
		 * Starts from the placeholder. When real countries were loaded and the saved country name
		 * is found in the list (exact, trimmed, case-sensitive), that entry is selected and its
		 * states are fetched; otherwise the state picker is disabled. For a saved "Canada" at
		 * index 5, country_id becomes mCountry_Ids.get(5). If only the placeholder is present, the
		 * whole selection is cleared and both pickers are disabled.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {

					country_id  = mCountry_Ids.get(0);
					country_name  = mCountry_names.get(0);
					country.setText(country_name);
					if (mCountry_Ids.size() > 1){
					if(mCountry_names.contains(CompnayProfile.details_Bo.getCompanyProfile_BO().getCountry().trim())){
					int index = mCountry_names.indexOf(CompnayProfile.details_Bo.getCompanyProfile_BO().getCountry().trim());
					country_id  = mCountry_Ids.get(index);
					country_name = mCountry_names.get(index);
					country.setText(country_name);
					if (NetworkCheck
							.CheckNetwork(getApplicationContext())) {
						new GetAllSatesByCountryIdTask().execute();
					}else{
						Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
					}
					state.setEnabled(true);
					}else{
						state.setEnabled(false);
					}
					
					country.setEnabled(true);
					}
					else
					{
						country_id = "";
					state_id  = "";
					country_name  = "";
					state_name  = "";
					state_code  = "";
					country.setEnabled(false);
					state.setEnabled(false);
					}
				

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(EditCompanyProfile.this, "Error in retrieving.");
			}
		}
	}
	private class GetAllSatesByCountryIdTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		int propertycount = 0;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(EditCompanyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont customFont = new CustomFont();
			customFont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serviceCallForStates();
			} catch (SocketException e) {
				try {
					serviceCallForStates();
				} catch (SocketException e1) {
					try {
						serviceCallForStates();
					} catch (SocketException e2) {
						try {
							serviceCallForStates();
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
		 * Asks for the states of country_id, falling back to the first master country id when the
		 * selection is blank. Rows give PKStateId, StateName and StateCode. As with countries, the
		 * lists are reset only after the call returns.
		 */
		void serviceCallForStates() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			if(country_id.toString().trim().length() > 0){
			request.addProperty("countryId", country_id);
			}else{
				request.addProperty("countryId", mCountry_Ids.get(0));}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(SUPPORTSERVICE_URL);
			aht.call(SOAP_ACTION3, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			SoapObject root = null;
			root = (SoapObject) so.getProperty("GetAllSatesByCountryIdResult");
			mState_Ids.clear();
			mState_names.clear();
			mState_codes.clear();
			mState_Ids.add("0");
			mState_names.add("Select State");
			mState_codes.add("");
			root = (SoapObject) root.getProperty(1);

			root = (SoapObject) root.getProperty("NewDataSet");
			propertycount = root.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < root.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) root
							.getProperty(i);
					mState_Ids.add(persondetails
							.getPrimitivePropertySafelyAsString("PKStateId"));
					mState_names.add(persondetails.getPrimitivePropertySafelyAsString("StateName"));
					mState_codes.add(persondetails.getPrimitivePropertySafelyAsString("StateCode"));
				}
			}
		}

		/**
		 * Starts from the placeholder, then looks the saved state up among the codes, not the
		 * names, since the profile stores a state code. A saved "ON" found at index 3 selects the
		 * id, name and code at index 3. If no real states were returned, the selection is blanked
		 * and the picker disabled. Because this runs after every state load, changing country also
		 * resets the state choice.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				state_id = mState_Ids.get(0);
				state_name = mState_names.get(0);
				state_code = mState_codes.get(0);
				state.setText(state_name);
				if (mState_Ids.size() > 1){
					if(mState_codes.contains(CompnayProfile.details_Bo.getCompanyProfile_BO().getState().trim())){
					int index = mState_codes.indexOf(CompnayProfile.details_Bo.getCompanyProfile_BO().getState().trim());
					state_id = mState_Ids.get(index);
					state_name = mState_names.get(index);
					state_code = mState_codes.get(index);
					state.setText(state_name);
					}
					state.setEnabled(true);
					}
					else{
						state_id = "";
						state_name = "";
						state_code = "";
						state.setEnabled(false);
					}
				

			} catch (Exception e) {
				Utils.showToast(EditCompanyProfile.this, "Error in retrieving.");
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Loads the company's custom data points without a progress dialog; failures are only printed
	 * and leave the data point section unchanged.
	 */
	private class GetCompanyDataPointsTask extends AsyncTask<Void, Void, Void> {

		int propertcount = 0;

		@Override
		protected void onPreExecute() {
			}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serviceCallForDatapoints();
			} catch (SocketException e) {
				try {
					serviceCallForDatapoints();
				} catch (SocketException e1) {
					try {
						serviceCallForDatapoints();
					} catch (SocketException e2) {
						try {
							serviceCallForDatapoints();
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
		 * Sends the conference and company ids. Each row gives the data point id, its label
		 * ("DataPoint") and its current value ("data"), appended in order to the three parallel
		 * lists.
		 */
		void serviceCallForDatapoints() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("companyId", CompnayProfile.details_Bo.getCompanyProfile_BO().getPkCompanyId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(COMPANYSERVICE_URL);
			aht.call(SOAP_ACTION, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			SoapObject root = null;
			root = (SoapObject) so.getProperty("GetCompanyDataPointsResult");
			mDataPoint_Ids.clear();
			mDataPoints.clear();
			mDataPoint_Descriptions.clear();
			root = (SoapObject) root.getProperty(1);

			root = (SoapObject) root.getProperty("NewDataSet");
			propertcount = root.getPropertyCount();
			if (propertcount != 0) {
				for (int i = 0; i < root.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) root
							.getProperty(i);
					mDataPoint_Ids.add(persondetails
							.getPrimitivePropertySafelyAsString("PKCompanyDataPointId"));
					mDataPoints.add(persondetails.getPrimitivePropertySafelyAsString("DataPoint"));
					mDataPoint_Descriptions.add(persondetails.getPrimitivePropertySafelyAsString("data"));
				}
			}
		}

		/**
		 * Replaces the contents of company_profile_layout with one bold label followed by one
		 * multi-line EditText for each data point. That strict label-then-field order is what the
		 * update task relies on to pair each field with mDataPoint_Ids. With no data points, the
		 * layout is left as it was.
		 */
		@Override
		protected void onPostExecute(Void b) {
			try {

				if (mDataPoint_Ids.size() != 0) {
					company_profile_layout.removeAllViews();
					for (int i = 0; i < mDataPoint_Ids.size(); i++) {

						TextView text = new TextView(
								getApplicationContext());
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelSize(
										R.dimen.text_size)); // setting
															// fixed
															// font size
						text.setTypeface(StaticData.typeface_bold);
						text.setTextColor(getResources().getColor(R.color.black));
						final EditText edittext = new EditText(getApplicationContext());
						edittext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelSize(
										R.dimen.text_size)); // setting
															// fixed
															// font size
						
						ViewGroup.LayoutParams lp = company_biography.getLayoutParams();
						edittext.setLayoutParams(lp);
						edittext.setMinLines(getResources().getInteger(R.integer.note_min_lines));
						edittext.setGravity(Gravity.TOP);
						edittext.setTextColor(getResources().getColor(R.color.black));
						edittext.setTypeface(StaticData.typeface_regular);
						edittext.setPadding(getResources().getDimensionPixelSize(R.dimen.padding),0,getResources().getDimensionPixelSize(R.dimen.padding),0);
						edittext.setBackgroundResource(R.drawable.customedittextback);
						edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						edittext.setHint(mDataPoints.get(i)+":");
						text.setText(mDataPoints.get(i)+":");
						text.setPadding(getResources().getDimensionPixelSize(
								R.dimen.padding), getResources().getDimensionPixelSize(
										R.dimen.padding), 0, 0);
						// The "No data found." sentinel leaves the field empty with only its hint
						// showing.
						if(!mDataPoint_Descriptions.get(i).toString().trim().equalsIgnoreCase("No data found.")){
							edittext.setText(mDataPoint_Descriptions.get(i));
					}
						company_profile_layout.addView(text);
						company_profile_layout.addView(edittext);
					}
					
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(EditCompanyProfile.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Sends the edited profile and, on a non-empty reply, shows the reply, records the change and
	 * reloads the company details; strRes and gamificationText carry the reply from the background
	 * thread to onPostExecute.
	 */
	private class UpdateCompanyProfileTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		private String strRes = "";
String gamificationText = "";
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(EditCompanyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont customFont = new CustomFont();
			customFont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Each retry re-sends the full update, so a request the server applied before the
			// socket failed is received again. If every attempt fails, strRes stays "" and an
			// error toast is shown.
			try {
				serviceCallForUpdateProfile();
			} catch (SocketException e) {
				try {
					serviceCallForUpdateProfile();
				} catch (SocketException e1) {
					try {
						serviceCallForUpdateProfile();
					} catch (SocketException e2) {
						try {
							serviceCallForUpdateProfile();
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
		 * Reads every value from the views and the shared selection fields at call time, so a
		 * retry re-reads the current form. The placeholder country is sent as an empty string.
		 * Classifications are the tags of the checked boxes joined by commas: with boxes 3 and 7
		 * checked this gives "3,7", while loading used "~" as the separator.
		 */
		void serviceCallForUpdateProfile() throws Exception {
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

	
			request.addProperty("companyId", CompnayProfile.details_Bo
					.getCompanyProfile_BO().getPkCompanyId());
			request.addProperty("companyName", companyname.getText().toString().trim());
			request.addProperty("addressLine1", address_line1.getText()
							.toString().trim());
			request.addProperty("addressLine2", address_line2.getText().toString().trim());
			request.addProperty("addressLine3", address_line3.getText().toString().trim());
			request.addProperty("city", city.getText().toString().trim());
			request.addProperty("state", state_code);
			request.addProperty("fax", fax.getText().toString().trim());
			request.addProperty("zipcode", zip_code.getText().toString().trim());
			 if(country_name.equals("Select Country")){
			request.addProperty("country", "");}
			 else{
				 request.addProperty("country", country_name);
			 }
			request.addProperty("profile", company_biography.getText()
					.toString().trim());
			String classification_Ids = "";
			// Group titles are TextViews, so the instanceof check limits this loop to the
			// checkboxes.
			for(int i = 0;i < classification_checkbox_layout.getChildCount(); i++){
				if(classification_checkbox_layout.getChildAt(i) instanceof CheckBox){
					CheckBox checkBox = (CheckBox)classification_checkbox_layout.getChildAt(i);
					if(checkBox.isChecked()){
						classification_Ids = classification_Ids+checkBox.getTag()+",";
					}
				}
			}
			if(classification_Ids.endsWith(",")){
				classification_Ids = classification_Ids.substring(0, classification_Ids.length()-1);
			}
			request.addProperty("classifications", classification_Ids);
			request.addProperty("phoneNumber", phone_no.getText()
					.toString().trim());
			request.addProperty("emailId", email.getText().toString().trim()
					);
			request.addProperty("website", website.getText().toString().trim());
			request.addProperty("blog", blog.getText().toString().trim());
			request.addProperty("twitter", twitter.getText().toString().trim());
			request.addProperty("linkedIn", linkedin.getText().toString().trim());
			request.addProperty("facebook", facebook.getText().toString().trim());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferencId", UservaluesModel.getLoginUserValues().getFkConferenceId());
            String data_point ="";
			// children alternate label/EditText, so every odd child holds the value of data point j/2
			for(int j = 0; j < company_profile_layout.getChildCount();j++)
			{if(j%2!=0)
			{
			EditText editText = (EditText) company_profile_layout.getChildAt(j);
			if(editText.getText().toString().trim().length() != 0)
				{
				// Entries are "id~value" joined by "^", and empty fields are skipped. For ids 11
				// and 12 with values "Booth A" and "", data_point is "11~Booth A^", which the
				// trailing cut below turns into "11~Booth A".
				data_point+=mDataPoint_Ids.get(j/2)+"~"+editText.getText().toString().trim()+"^";
					}
				}
			}
			if(data_point.endsWith("^")){
				data_point = data_point.substring(0, data_point.length()-1);
			}
			request.addProperty("data",data_point);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(COMPANYSERVICE_URL);
			aht.call(SOAP_ACTION4, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			// The reply text becomes strRes, which onPostExecute shows to the user; the
			// gamification message is passed on to the details reload.
			strRes = so.getPrimitivePropertyAsString("UpdateCompanyProfile_V2Result");
			gamificationText = so.getPrimitivePropertyAsString("GamificationMessage");
			
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
			// A null or blank reply, which also covers every attempt failing, shows the error
			// toast and stops before any tracking or reload.
			if (strRes == null || strRes.trim().length() == 0) {
				Utils.showToast(EditCompanyProfile.this, "Error while updating profile. Please try again.");
				return;
			}
			new TrackDetails(EditCompanyProfile.this, "CompanyProfile updated");
						
					Utils.showToast(EditCompanyProfile.this, strRes);
					// Clears the CompnayProfile.removePros flag before the company details are
					// fetched again with the gamification message.
					CompnayProfile.removePros = false;
								if (NetworkCheck.CheckNetwork(getApplicationContext())) {
									new GetCompanyDetailsByIdTask(EditCompanyProfile.this,
											UservaluesModel.getLoginUserValues().getFkCompanyId(), false,14, gamificationText).execute();	
									}else{
										Utils.showToast(EditCompanyProfile.this, R.string.networkmessage);
									}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Adds or deletes the company logo depending on action ("Add" with image bytes and an
	 * extension, or "delete" with none). ctx is used for toasts and tracking; bitmap holds the
	 * logo downloaded on the background thread so onPostExecute only has to assign it.
	 */
	private class ManageCompanyLogoTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private byte[] photoData;
		private String gameData;
		private String imageExtension,action;
		private String strRes;
		private Context ctx;
		private Bitmap bitmap;
		public ManageCompanyLogoTask(Context context,String action,String extn,byte[] bs) {
ctx = context;
this.imageExtension = extn;
this.photoData = bs;
this.action = action;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(EditCompanyProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			CustomFont customFont = new CustomFont();
			customFont.overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serviceCallForUpdateLogo();
			} catch (SocketException e) {
				try {
					serviceCallForUpdateLogo();
				} catch (SocketException e1) {
					try {
						serviceCallForUpdateLogo();
					} catch (SocketException e2) {
						try {
							serviceCallForUpdateLogo();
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

		void serviceCallForUpdateLogo() throws Exception {
			
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);

			request.addProperty("fileExtension", imageExtension);
			request.addProperty("data", photoData);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("companyId", CompnayProfile.details_Bo
					.getCompanyProfile_BO().getPkCompanyId());
			request.addProperty("actionType", action);
			
			// The current logo guid is always sent as oldPath, for both adding and deleting.
			request.addProperty("oldPath", CompnayProfile.details_Bo
					.getCompanyProfile_BO().getLogoGuid().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Registering MarshalBase64 lets the byte[] property serialize as base64 text; without
			// it the envelope has no mapping for the image bytes.
			new MarshalBase64().register(envelope); // serialization
			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE aht = new HttpTransportSE(PHOTOSERVICE_URL);
			aht.call("http://tempuri.org/ManageCompanyLogo_V2", envelope);

			SoapObject root = (SoapObject) envelope.bodyIn;

			strRes = root.getPrimitivePropertySafelyAsString("ManageCompanyLogo_V2Result");

			gameData = root.getPrimitivePropertySafelyAsString("gamificationMessage");

			// A non-empty reply is treated as an image address: spaces are replaced by %20 so URL
			// accepts it, and the image is downloaded and decoded here, off the UI thread.
			if (strRes != null && strRes.trim().length() > 0){
				String temp = strRes;
				if(temp.contains(" "))
				{
				      temp = temp.replace(" ", "%20");
				}
				URL imageurl = new URL(temp);	 
				
				InputStream imageStream = imageurl.openStream();
				try {
					bitmap = BitmapFactory.decodeStream(imageStream);
				} finally {
					// The stream is closed in finally, so it is released even when decoding
					// throws.
					imageStream.close();
				}

			}
		}

		/**
		 * Branches on the action, ignoring case. On a successful add it stores the reply as the
		 * new logo guid (with the same %20 encoding), stores the downloaded bitmap or the
		 * no_company drawable if decoding gave null, and shows the delete link. On delete it shows
		 * the reply and treats any reply containing "success" (any case) as done: the guid is
		 * cleared, the image reset to no_company and the link hidden.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if(action.equalsIgnoreCase("Add")){
				new TrackDetails(ctx, "companyLogoUpdated");

			if (strRes != null && strRes.trim().length() > 0) {
				CompnayProfile.details_Bo
						.getCompanyProfile_BO().setLogoGuid(strRes.contains(" ")?strRes.replace(" ", "%20"):strRes);
				if(bitmap != null){
					CompnayProfile.details_Bo
					.getCompanyProfile_BO().setCompanyIMage(bitmap);
				}
				else{
					CompnayProfile.details_Bo
					.getCompanyProfile_BO().setCompanyIMage(BitmapFactory.decodeResource(getResources(), R.drawable.no_company));
				}
				// strRes is cleared once it has been stored, so this task object does not hold on
				// to the reply.
				strRes = null;
				delete_photo.setVisibility(View.VISIBLE);
			} else {
				Utils.showToast(ctx,
						"Error while uploading Image. Please try again.");

			}
			}
			else{
				new TrackDetails(EditCompanyProfile.this, "companyLogoDeleted");

	        	Utils.showToast(ctx, strRes);
	        	if(strRes != null && strRes.toLowerCase(Locale.getDefault()).contains("success")){
	        		CompnayProfile.details_Bo
					.getCompanyProfile_BO().setLogoGuid("");
	        		CompnayProfile.details_Bo
					.getCompanyProfile_BO().setCompanyIMage(BitmapFactory.decodeResource(getResources(), R.drawable.no_company));
	        		photo.setImageBitmap(CompnayProfile.details_Bo
					.getCompanyProfile_BO().getCompanyIMage());
	        		delete_photo.setVisibility(View.GONE);
	        	}
			}
		}
	}
	public boolean isFacebookURLvalidated( String url) {
		Pattern pattern = Pattern.compile("((http|https)://)?(www[.])?facebook.com(.*)");
        Matcher matcher = pattern.matcher(url.toLowerCase(Locale.getDefault()));
        return matcher.matches();
	}
	public boolean isLinkedinURLvalidated( String url) {
		Pattern pattern = Pattern.compile("((http|https)://)?(in[.]|www[.])?linkedin.com(.*)");
        Matcher matcher = pattern.matcher(url.toLowerCase(Locale.getDefault()));
        return matcher.matches();
	}
	public boolean isTwitterURLvalidated( String url) {
		Pattern pattern = Pattern.compile("((http|https)://)?(www[.])?twitter.com(.*)");
        Matcher matcher = pattern.matcher(url.toLowerCase(Locale.getDefault()));
        return matcher.matches();
	}
}
