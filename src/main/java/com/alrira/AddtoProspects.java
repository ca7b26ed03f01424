/*
 * Shows a summary of a person, company, exhibitor or product picked on another screen, and lets
 * the user save it as a favorite under a tag, either an existing tag or one created here. The
 * calling screen sets static fields (cmngFrom, InviteId, the BO objects, logoUrl, imageUser)
 * before starting it, and onCreate reads them to choose the header text and image. GetTagsTask
 * loads tags into two parallel lists of names and ids that back the spinner. Add resolves a tag
 * id, and callAddtoFavorites picks the person, company or product SOAP task by cmngFrom. A new tag
 * goes through CreateTagTask first, whose reply supplies the id before the same dispatch runs, and
 * each of the three favorite tasks finishes the screen once its reply is handled.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.bo.Company_BO;
import com.alrira.bo.Exhibitors_BO;
import com.alrira.bo.People_BO;
import com.alrira.bo.Product_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All input arrives through static fields, so the caller must set them before the activity starts.
 * They keep their values from one instance to the next until something resets them.
 */
public class AddtoProspects extends BaseActivityForNoMenu {
	/**
	 * Each endpoint is a WSDL address handed straight to HttpTransportSE. Tag loading and tag
	 * creation share TAGSSERVICE_URL.
	 */
	private static final String PEOPLESERVICE_URL = "https://mservices.example/PeopleService.asmx?wsdl";

	private static final String PRODUCTSERVICE_URL = "https://mservices.example/ProductService.asmx?wsdl";

	private static final String COMPANYSERVICE_URL = "https://mservices.example/CompanyService.asmx?wsdl";

	private static final String TAGSSERVICE_URL = "https://mservices.example/TagsService.asmx?wsdl";

	/** Soap Parameters **/

	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Bitmap supplied by the caller, shown only when cmngFrom is peopledescription, companyprofile
	 * or productdescription.
	 */
	static Bitmap imageUser;

	private static final String METHOD_NAME2 = "InsertNewTag";
	private static final String SOAP_ACTION2 = NAMESPACE + METHOD_NAME2;

	private static final String METHOD_NAME3 = "ManagePersonFavorite";
	private static final String SOAP_ACTION3 = NAMESPACE + METHOD_NAME3;

	private static final String METHOD_NAME4 = "ManageCompanyFavorite";
	private static final String SOAP_ACTION4 = NAMESPACE + METHOD_NAME4;

	private static final String METHOD_NAME5 = "ManageFavoriteProduct";
	private static final String SOAP_ACTION5 = NAMESPACE + METHOD_NAME5;

	private static final String METHOD_NAME6 = "GetAllTagsByPersonId";
	private static final String SOAP_ACTION6 = NAMESPACE + METHOD_NAME6;

	private ImageView homeButton;

	private Spinner tagList;

	private EditText tagName;

	private Button add, cancel;

	/**
	 * Key of the source screen; it selects the header data, the image, the tag type and the
	 * favorite task. A value that matches none of the recognized keys leaves the header at its
	 * layout defaults and makes Add do nothing.
	 */
	protected static String cmngFrom;

	private TextView name, jobTitle, company, location, createNewTag,
			meetingType;

	/**
	 * Id of the entity being saved. The tag query and the person and product tasks parse it with
	 * Integer.valueOf, so it must be a decimal integer string; the company task sends it as text.
	 */
	static String InviteId;

	/**
	 * strRes holds the latest reply text, selected_tag the spinner's current label and tagId the
	 * id sent with the favorite request. newtagName is read only when tags arrive while the
	 * new-tag editor is open.
	 */
	private String strRes, selected_tag, tagId, newtagName;

	private ImageView userImageview;
	
	/**
	 * Parallel lists: the name at index i has its id at index i of mTagsIds. Index 0 is the
	 * "Untag" entry with id "0", seeded before each load.
	 */
	private ArrayList<String> mTagsList = new ArrayList<String>();
	private ArrayList<String> mTagsIds = new ArrayList<String>();

	static People_BO people_BO;

	static Company_BO company_BO;

	static Exhibitors_BO exhibitor;

	static String logoUrl;

	/**
	 * True while the new-tag label and field are shown; Add then creates a tag instead of using
	 * the spinner choice. Because it is static, onBackPressed and each favorite task reset it.
	 */
	static boolean addTagSelected = false;

	/**
	 * Set by the caller when the product was opened from a company profile. The product task
	 * clears it and marks that product in CompnayProfile's list.
	 */
	static boolean isProdFromCompany = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			setContentView(R.layout.addtoprospects);
			TrackDetails t = new TrackDetails(AddtoProspects.this,
					"Add to Prospects");
			TextView rightnav = (TextView) findViewById(R.id.jujamatitle);
			rightnav.setText("Add to Favorites");
			tagList = (Spinner) findViewById(R.id.addlisttags);
			// People sources show the image in viewedimage and hide inviteimage; every other
			// source reuses inviteimage.
			if(cmngFrom.equalsIgnoreCase("peopledescription") || cmngFrom.equalsIgnoreCase("people")) {
				userImageview = (ImageView) findViewById(R.id.viewedimage);
				findViewById(R.id.inviteimage).setVisibility(View.INVISIBLE);
				userImageview.setVisibility(View.VISIBLE);
			} else {
				userImageview = (ImageView) findViewById(R.id.inviteimage);
			}
			
			
			// Sources that already hold a decoded bitmap use imageUser directly. List sources load
			// logoUrl through ImageLoader, and company and exhibitor fall back to the no_company
			// drawable.
			if(cmngFrom.equalsIgnoreCase("peopledescription") || cmngFrom.equalsIgnoreCase("companyprofile") 
					|| cmngFrom.equalsIgnoreCase("productdescription")) {
				userImageview.setImageBitmap(imageUser);
			} else if(cmngFrom.equalsIgnoreCase("people")) {
				new ImageLoader(this).DisplayImage(logoUrl, AddtoProspects.this, userImageview);
			} else if(cmngFrom.equalsIgnoreCase("company") || cmngFrom.equalsIgnoreCase("exhibitor")) {
				new ImageLoader(this).DisplayImage_video(logoUrl,
						AddtoProspects.this, userImageview, R.drawable.no_company);
			}

			name = (TextView) findViewById(R.id.viewedname);
			jobTitle = (TextView) findViewById(R.id.viewednameandstate);
			company = (TextView) findViewById(R.id.viewednext);
			location = (TextView) findViewById(R.id.location);

			// Each optional line is shown only when its text is non-null and non-blank after trim;
			// otherwise the view is set to GONE, so the lines below close the gap.
			if (cmngFrom.equalsIgnoreCase("peopledescription")) {
				name.setText(PeopleDescription.details_BOs.getProfile_BO()
						.getPersonName());
				if (PeopleDescription.details_BOs.getProfile_BO()
						.getCompanyName() != null
						&& PeopleDescription.details_BOs.getProfile_BO()
								.getCompanyName().trim().length() > 0) {
					company.setText(PeopleDescription.details_BOs
							.getProfile_BO().getCompanyName());
				} else {
					company.setVisibility(View.GONE);
				}
				if (PeopleDescription.details_BOs.getProfile_BO().getJobTitle() != null
						&& PeopleDescription.details_BOs.getProfile_BO()
								.getJobTitle().trim().length() > 0) {
					jobTitle.setText(PeopleDescription.details_BOs
							.getProfile_BO().getJobTitle());
					jobTitle.setTypeface(StaticData.typeface_italic);
				} else {
					jobTitle.setVisibility(View.GONE);
				}
				if (PeopleDescription.details_BOs.getProfile_BO().getAddress() != null
						&& PeopleDescription.details_BOs.getProfile_BO()
								.getAddress().trim().length() > 0) {
					location.setText(PeopleDescription.details_BOs
							.getProfile_BO().getAddress());
				} else {
					location.setVisibility(View.GONE);
				}
				company.setTextColor(getResources().getColor(R.color.black));
			} else if (cmngFrom.equalsIgnoreCase("people")) {
				name.setText(people_BO.getPersonName());
				if (people_BO.getCompanyName() != null
						&& people_BO.getCompanyName().trim().length() > 0) {
					company.setText(people_BO.getCompanyName());
				} else {
					company.setVisibility(View.GONE);
				}
				if (people_BO.getJobTitle() != null
						&& people_BO.getJobTitle().trim().length() > 0) {
					jobTitle.setText(people_BO.getJobTitle());
					jobTitle.setTypeface(StaticData.typeface_italic);
				} else {
					jobTitle.setVisibility(View.GONE);
				}
				if (people_BO.getAddress() != null
						&& people_BO.getAddress().trim().length() > 0) {
					location.setText(people_BO.getAddress());
				} else {
					location.setVisibility(View.GONE);
				}
				company.setTextColor(getResources().getColor(R.color.black));
			} else if (cmngFrom.equalsIgnoreCase("company")) {
				// Companies and exhibitors have no job title or company line, so both views are
				// hidden and only the address may show.
				name.setText(company_BO.getCompanyName());
				jobTitle.setVisibility(View.GONE);
				company.setVisibility(View.GONE);
				if (company_BO.getAddress() != null
						&& company_BO.getAddress().trim().length() > 0) {
					location.setText(company_BO.getAddress());
				} else {
					location.setVisibility(View.GONE);
				}
			} else if (cmngFrom.equalsIgnoreCase("companyprofile")) {
				// Here jobTitle carries the city and state, the company view carries the country,
				// and location is hidden.
				name.setText(CompnayProfile.details_Bo.getCompanyProfile_BO()
						.getCompanyName());
				// The city is trimmed, and the state is appended after a comma only when both are
				// non-empty. City "Austin" with state "TX" gives "Austin, TX"; an empty city with
				// state "TX" gives "" and hides jobTitle.
				String city_state = CompnayProfile.details_Bo
						.getCompanyProfile_BO().getCity().trim();
				if (CompnayProfile.details_Bo.getCompanyProfile_BO().getState()
						.trim().length() > 0
						&& city_state.length() > 0) {
					city_state += ", "
							+ CompnayProfile.details_Bo.getCompanyProfile_BO()
									.getState().trim();
				}
				if (city_state.length() > 0) {
					jobTitle.setText(city_state);
				} else {
					jobTitle.setVisibility(View.GONE);
				}
				if (CompnayProfile.details_Bo.getCompanyProfile_BO()
						.getCountry() != null
						&& CompnayProfile.details_Bo.getCompanyProfile_BO()
								.getCountry().trim().length() > 0) {
					company.setText(CompnayProfile.details_Bo
							.getCompanyProfile_BO().getCountry());
				} else {
					company.setVisibility(View.GONE);
				}
				location.setVisibility(View.GONE);
			} else if (cmngFrom.equalsIgnoreCase("productdescription")) {
				// Products use jobTitle for the product type and the company view for the owning
				// company's name.
				name.setText(ProductDescription.product.getProductName());
				if (ProductDescription.product.getProductType() != null
						&& ProductDescription.product.getProductType().trim()
								.length() > 0) {
					jobTitle.setText(ProductDescription.product
							.getProductType());
				} else {
					jobTitle.setVisibility(View.GONE);
				}
				if (ProductDescription.product.getProdCompanyName() != null
						&& ProductDescription.product.getProdCompanyName().trim()
								.length() > 0) {
					company.setText(ProductDescription.product
							.getProdCompanyName());
				} else {
					company.setVisibility(View.GONE);
				}
				location.setVisibility(View.GONE);
			} else if (cmngFrom.equalsIgnoreCase("exhibitor")) {
				name.setText(exhibitor.getCompanyName());
				jobTitle.setVisibility(View.GONE);
				company.setVisibility(View.GONE);
				if (exhibitor.getAddress() != null
						&& exhibitor.getAddress().trim().length() > 0) {
					location.setText(exhibitor.getAddress());
				} else {
					location.setVisibility(View.GONE);
				}
			}
			
			// The load starts before the Add listener exists, but its onPostExecute runs on the
			// main thread after onCreate returns, so every view it touches is bound by then.
			if (NetworkCheck.CheckNetwork(this)) {
				// The context argument is not stored; the task's dialog is built on the activity
				// itself.
				new GetTagsTask(getApplicationContext()).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}

			meetingType = (TextView) findViewById(R.id.meetingtype);
			tagName = (EditText) findViewById(R.id.tagname);
			// IME_ACTION_DONE gives the keyboard a Done key. No editor action listener is set, so
			// Done follows the default TextView handling.
			tagName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			createNewTag = (TextView) findViewById(R.id.timeslot);
			createNewTag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A second tap while the editor is open is ignored, so text typed since it
					// opened is not cleared.
					if (!addTagSelected) {
						meetingType.setVisibility(View.VISIBLE);
						tagName.setVisibility(View.VISIBLE);
						tagName.setText("");
						addTagSelected = true;
					}
				}
			});

			add = (Button) findViewById(R.id.add);
			cancel = (Button) findViewById(R.id.cancel);
			homeButton = (ImageView) findViewById(R.id.homeButton);

			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			final View parent = (View) homeButton.getParent();
			parent.post(new Runnable() {
				// Post in the parent's message queue to make sure the parent
				// lays out its children before we call getHitRect()
				public void run() {
					final Rect r = new Rect();
					homeButton.getHitRect(r);
					// Widens the home button's touch area by 10 px on each side: a hit rect of
					// (0,0,48,48) becomes (-10,-10,58,58). The delegate set on the parent forwards
					// touches inside that rectangle to the button.
					r.left -= 10;
					r.top -= 10;
					r.right += 10;
					r.bottom += 10;
					final TouchDelegate touchDelegate = new TouchDelegate(r,
							homeButton);
					// getParent returns a ViewParent, which need not be a View, and only a View
					// can hold a TouchDelegate.
					if (View.class.isInstance(homeButton.getParent())) {
						((View) homeButton.getParent())
								.setTouchDelegate(touchDelegate);
					}
				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel first closes the new-tag editor; only a press with the editor already
					// closed leaves the screen.
					if (addTagSelected) {
						meetingType.setVisibility(View.GONE);
						tagName.setVisibility(View.GONE);
						addTagSelected = false;
					} else {
						onBackPressed();
					}

				}
			});

			tagList.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {
					// The label is stored, not the position. Add maps it back to an id with
					// indexOf, so two tags with the same name both resolve to the first one's id.
					selected_tag = parent.getItemAtPosition(position)
							.toString();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
					// Choosing any entry closes the new-tag editor and its keyboard. That includes
					// the initial selection a Spinner reports after an adapter is set.
					addTagSelected = false;
					meetingType.setVisibility(View.GONE);
					tagName.setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {

				}
			});

			add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (addTagSelected) {
						// Blank names are refused. The duplicate check compares the trimmed text
						// exactly and case-sensitively, so "work" is still sent when "Work"
						// exists.
						if (tagName.getText().toString().trim().length() == 0) {
							Utils.showToast(AddtoProspects.this,
									"Please enter Tag Name.");
						} else {
							if (mTagsList.contains(tagName.getText().toString().trim())) {
								Utils.showToast(AddtoProspects.this,
										"A Tag with this name already exists.");
							} else {
								if (NetworkCheck.CheckNetwork(AddtoProspects.this)) {
									new CreateTagTask(getApplicationContext())
											.execute();
								} else {
									Utils.showToast(AddtoProspects.this,
											R.string.networkmessage);
								}

							}
						}
					} else {
						// Maps the chosen name to its id. If the name is absent, indexOf gives -1,
						// get throws, and tagId keeps its previous value (null before any choice).
						// Example: names ["Untag","Clients"] with ids ["0","17"] and "Clients"
						// selected give tagId "17".
						int index = mTagsList.indexOf(selected_tag);
						try {
							tagId = mTagsIds.get(index);
						} catch (Exception e) {

						}
						callAddtoFavorites();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the favorite task by the entity kind in cmngFrom, checking the network first; an
	 * unrecognized source starts nothing. tagId must already be set, because each task reads it on
	 * its background thread.
	 */
	void callAddtoFavorites() {
		if (cmngFrom.equalsIgnoreCase("peopledescription") || cmngFrom.equalsIgnoreCase("people")) {
			if (NetworkCheck.CheckNetwork(this)) {
				new ManagePersonFavoriteTask(this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} else if (cmngFrom.equalsIgnoreCase("companyprofile") || cmngFrom.equalsIgnoreCase("company") || cmngFrom.equalsIgnoreCase("exhibitor")) {
			if (NetworkCheck.CheckNetwork(this)) {
				new ManageCompanyFavoriteTask(this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} else if (cmngFrom.equalsIgnoreCase("productdescription")) {
			if (NetworkCheck.CheckNetwork(this)) {
				new ManageFavoriteProductTask(this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// remove the last activity from task stack
		finish();
		addTagSelected = false;
		people_BO = null;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
	}

	/**
	 * Loads the user's tags for this entity type into mTagsList and mTagsIds. It then either fills
	 * the spinner or, if the new-tag editor is open, resolves newtagName's id and saves the
	 * favorite.
	 */
	private class GetTagsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String userdates;

		public GetTagsTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			// The dialog ignores back presses and outside taps, so the user waits until
			// onPostExecute dismisses it.
			dlg = new ProgressDialog(AddtoProspects.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

			/** Default Values **/
			mTagsList.add("Untag");
			// The seed goes in on the main thread before the background parse appends server tags
			// in reply order, so "Untag" stays at index 0.
			mTagsIds.add("0");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to four attempts, moving to the next one only on SocketException. Any other
			// exception, or a failure of the fourth attempt, is printed and the method returns
			// normally, so onPostExecute still runs with whatever state was reached. The same
			// ladder is used in every task below.
			try {
				serviceCallForAllTags();
			} catch (SocketException e) {
				try {
					serviceCallForAllTags();
				} catch (SocketException e1) {
					try {
						serviceCallForAllTags();
					} catch (SocketException e2) {
						try {
							serviceCallForAllTags();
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
		 * Sends GetAllTagsByPersonId with the login user id, conference id and InviteId as ints,
		 * plus a type string derived from cmngFrom: "Person", "Company" or "Product". An
		 * unrecognized source sends no type.
		 */
		void serviceCallForAllTags() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
			request.addProperty("currentloginUserId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("currentId", Integer.valueOf(InviteId));
			if (cmngFrom.equalsIgnoreCase("peopledescription") || cmngFrom.equalsIgnoreCase("people")) {
				request.addProperty("type", "Person");
			} else if (cmngFrom.equalsIgnoreCase("companyprofile") || cmngFrom.equalsIgnoreCase("company") || cmngFrom.equalsIgnoreCase("exhibitor")) {
				request.addProperty("type", "Company");
			} else if (cmngFrom.equalsIgnoreCase("productdescription")) {
				request.addProperty("type", "Product");
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialize the request the way .NET ASMX services expect, with
			// the namespace on the parameter elements.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					TAGSSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION6, envelope);
			final Object result = envelope.getResponse();
			// bodyIn is the raw response body, read as a SoapObject so the nested result tree can
			// be walked by property name.
			SoapObject response = (SoapObject) envelope.bodyIn;

			strRes = result.toString();
			// The rows sit under the result's child at index 1, inside NewDataSet. A reply without
			// this shape throws a non-socket exception, which is printed without a retry; rows
			// already appended stay in the lists.
			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllTagsByPersonIdResult");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj3 = (SoapObject) returnObj2.getProperty("NewDataSet");
	         for(int i = 0; i<returnObj3.getPropertyCount(); i++) {
	        	 SoapObject persondetails = (SoapObject) returnObj3.getProperty(i);
	        	 // Only children whose first attribute contains "Tags" count as rows. The id is
	        	 // added unconditionally and a null name is stored as "", so each id stays aligned
	        	 // with its name.
	        	 if(persondetails.getAttribute(0).toString().contains("Tags")) {
	        		 userdates = persondetails.getPrimitivePropertySafelyAsString("TagName");
					 mTagsIds.add(persondetails.getPrimitivePropertySafelyAsString("TagId").toString());
					 if(userdates != null) {
						mTagsList.add(userdates.toString());
					 }else {
    					 mTagsList.add("");
					 }
    			 }
	         }
		}

		/**
		 * Runs after every outcome. If the load failed, the spinner still receives "Untag" plus
		 * any rows parsed before the failure.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				if (!addTagSelected) {
					ContextThemeWrapper wrapper = new ContextThemeWrapper(
							AddtoProspects.this, R.style.AlertDialogTheme);

					// Both getView and getDropDownView apply the pixel size from
					// R.dimen.text_size, black text and the custom font, so the closed spinner and
					// its open list look alike.
					ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
							android.R.layout.simple_dropdown_item_1line, mTagsList) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							((TextView) v.findViewById(android.R.id.text1))
									.setTextSize(
											TypedValue.COMPLEX_UNIT_PX,
											getResources()
													.getDimensionPixelSize(
															R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1))
									.setTextColor(getResources().getColor(
											R.color.black));

							new CustomFont().overrideFonts((TextView) v);
							return v;
						}

						@Override
						public View getDropDownView(int position,
								View convertView, ViewGroup parent) {
							View v = super.getDropDownView(position,
									convertView, parent);
							((TextView) v.findViewById(android.R.id.text1))
									.setTextSize(
											TypedValue.COMPLEX_UNIT_PX,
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

					aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

					tagList.setAdapter(aa);
				} else {
					// With the editor open, the id comes from newtagName's position. If that name
					// is absent, indexOf gives -1 and get throws; the catch shows "Error in
					// retrieving." and no favorite request is sent.
					int index = mTagsList.indexOf(newtagName);
					tagId = mTagsIds.get(index);
					callAddtoFavorites();
				}
			} catch (Exception e) {
				Utils.showToast(AddtoProspects.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Saves person InviteId as a favorite of the login user under tagId through
	 * ManagePersonFavorite, with action 1.
	 */
	private class ManagePersonFavoriteTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		public ManagePersonFavoriteTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			strRes = "";
			dlg = new ProgressDialog(AddtoProspects.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForManagePersonFav();
			} catch (SocketException e) {
				try {
					serviceCallForManagePersonFav();
				} catch (SocketException e1) {
					try {
						serviceCallForManagePersonFav();
					} catch (SocketException e2) {
						try {
							serviceCallForManagePersonFav();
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

		void serviceCallForManagePersonFav() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			request.addProperty("favoritePersonId", Integer.valueOf(InviteId));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			// Integer.valueOf throws NumberFormatException when tagId is null or not numeric. That
			// is not a SocketException, so no retry follows and strRes stays "".
			request.addProperty("tagId", Integer.valueOf(tagId));
			request.addProperty("action", 1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PEOPLESERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			final Object result = envelope.getResponse();
			// Writes the activity-wide strRes, which GetTagsTask and CreateTagTask also write;
			// onPreExecute empties it, so a failed call leaves "" and not an earlier reply.
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// The reply text is shown as is, and a case-insensitive "success" substring
				// decides the outcome. peopledescription marks the cached profile as a prospect
				// and returns RESULT_OK, people opens the People screen, and any other reply sets
				// RESULT_CANCELED.
				Utils.showToast(AddtoProspects.this, strRes);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
				addTagSelected = false;
				if (strRes.toString().toLowerCase(Locale.getDefault()).contains("success")) {
					// These comparisons are case-sensitive, unlike the dispatch, so only the exact
					// lower-case keys reach these branches.
					if (cmngFrom.equals("peopledescription")) {
						PeopleDescription.details_BOs.getProfile_BO().setProspect("Yes");
						setResult(RESULT_OK);
					} else if (cmngFrom.equals("people")) {
						people_BO = null;
						startActivity(new Intent(AddtoProspects.this, People.class));
					}
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			} catch (Exception e) {
				Utils.showToast(AddtoProspects.this, "Error in retrieving.");
				finish();
			}
			// finish has only been requested, so the spinner is still attached when its selection
			// returns to index 0.
			tagList.setSelection(0);
		}
	}

	/**
	 * Same flow for companies and exhibitors through ManageCompanyFavorite. This task has its own
	 * strRes, starting at "" for each task, so the activity's field is untouched and a failed call
	 * leaves it empty.
	 */
	private class ManageCompanyFavoriteTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String strRes = "";

		public ManageCompanyFavoriteTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AddtoProspects.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForManageCompanyFav();
			} catch (SocketException e) {
				try {
					serviceCallForManageCompanyFav();
				} catch (SocketException e1) {
					try {
						serviceCallForManageCompanyFav();
					} catch (SocketException e2) {
						try {
							serviceCallForManageCompanyFav();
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

		void serviceCallForManageCompanyFav() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			// Values go in unconverted: the login ids as their getters return them, and InviteId
			// and tagId as strings. Nothing is parsed here.
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());
			request.addProperty("favoriteCompanyId", InviteId);
			request.addProperty("action", 1);
			request.addProperty("tagId", tagId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					COMPANYSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION4, envelope);
			final Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				Utils.showToast(AddtoProspects.this, strRes);
				addTagSelected = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
				// On success, Companies.isProspectAddedOrRemoved is set for every source.
				// companyprofile also gets RESULT_OK and CompnayProfile.removePros; company and
				// exhibitor clear their BO and set their screen's list flags.
				if (strRes.toString().toLowerCase(Locale.getDefault()).contains("success")) {
					Companies.isProspectAddedOrRemoved = true;
					if (cmngFrom.equalsIgnoreCase("companyprofile")) {
						setResult(RESULT_OK);
						CompnayProfile.removePros = true;
					} else if (cmngFrom.equals("company")) {
						company_BO = null;
						Companies.companyListProspectValue = true;
					} else if (cmngFrom.equals("exhibitor")) {
						exhibitor = null;
						Exhibitors.isProspectAddedOrRemoved = true;
						Exhibitors.companyListProspectValue = true;
					}
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			} catch (Exception e) {
				Utils.showToast(AddtoProspects.this, "Error in retrieving.");
				finish();
			}
			tagList.setSelection(0);
		}
	}

	/**
	 * Saves product InviteId through ManageFavoriteProduct. strRes is emptied before the call, so
	 * a failed call cannot be read as an earlier success.
	 */
	private class ManageFavoriteProductTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		public ManageFavoriteProductTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			strRes = "";
			dlg = new ProgressDialog(AddtoProspects.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForManageProductFav();
			} catch (SocketException e) {
				try {
					serviceCallForManageProductFav();
				} catch (SocketException e1) {
					try {
						serviceCallForManageProductFav();
					} catch (SocketException e2) {
						try {
							serviceCallForManageProductFav();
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

		void serviceCallForManageProductFav() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			request.addProperty("favoriteProductId", Integer.valueOf(InviteId));
			request.addProperty("action", 1);
			request.addProperty("tagId", Integer.valueOf(tagId));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PRODUCTSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION5, envelope);
			final Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				Utils.showToast(AddtoProspects.this, strRes);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tagName.getWindowToken(), 0);
				addTagSelected = false;
				// Success sets ProductDescription.isaddedtoProspects and RESULT_OK; any other
				// reply finishes the screen without setting a result code.
				if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
					ProductDescription.isaddedtoProspects = true;
					
					// Collects the company's product ids in order and marks the one equal to
					// InviteId: ids ["5","9"] with InviteId "9" give index 1, whose prospect
					// becomes "Yes". An absent id gives -1, get throws, the catch shows its toast
					// and the screen still finishes. The flag is cleared before the lookup, so it
					// resets either way.
					if (isProdFromCompany) {
						isProdFromCompany = false;
						ArrayList<String> productIds = new ArrayList<String>();
						for (Product_BO product_BO : CompnayProfile.details_Bo.getProduct_bos()) {
							productIds.add(product_BO.getPKProductId());
						}
						int index = productIds.indexOf(InviteId);
						CompnayProfile.details_Bo.getProduct_bos().get(index).setProspect("Yes");
					}
					setResult(RESULT_OK);
				}
				finish();
			} catch (Exception e) {
				Utils.showToast(AddtoProspects.this, "Error in retrieving.");
				finish();
			}
			tagList.setSelection(0);
		}
	}

	/**
	 * Creates a tag named by the field's text through InsertNewTag, then saves the favorite with
	 * the id returned in the reply.
	 */
	private class CreateTagTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		public CreateTagTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AddtoProspects.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForCreateTag();
			} catch (SocketException e) {
				try {
					serviceCallForCreateTag();
				} catch (SocketException e1) {
					try {
						serviceCallForCreateTag();
					} catch (SocketException e2) {
						try {
							serviceCallForCreateTag();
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

		void serviceCallForCreateTag() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));
			// The text is sent untrimmed, although the blank and duplicate checks used the trimmed
			// text.
			request.addProperty("tagName", tagName.getText().toString());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					TAGSSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			final Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// Success means the lowercased reply contains "tag added successfully". The id is
				// the piece after the first "^", up to any next one: "Tag added successfully^42"
				// gives tagId "42", then callAddtoFavorites runs. The new name is not added to
				// mTagsList or the spinner.
				if (strRes.toLowerCase(Locale.getDefault()).contains("tag added successfully")) {
					if (strRes.contains("^")) {
						tagId = strRes.split("\\^")[1];
						callAddtoFavorites();
					} else {
						Utils.showToast(AddtoProspects.this, "Error while creating new tag.");
						meetingType.setVisibility(View.GONE);
						tagName.setVisibility(View.GONE);
						addTagSelected = false;
					}
				} else {
					// Any other reply is shown as is, and the editor stays open with its text for
					// another try.
					Utils.showToast(AddtoProspects.this, strRes);
				}
			} catch (Exception e) {
				Utils.showToast(AddtoProspects.this, "Error in retrieving.");
			}
		}
	}
}
