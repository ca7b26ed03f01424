/*
 * Loads the logged-in user's app configuration for the current conference from a SOAP service and
 * publishes it to the shared login user values. onPreExecute shows a blocking progress dialog.
 * doInBackground runs callGetMobileAppSettings, which sorts each row of the returned data set into
 * menu tabs, numbered settings or sponsor image URLs and keeps them in this task's fields.
 * onPostExecute then takes one of two paths: it stores those results, starts the image download
 * service, builds a footer of at most five tabs and calls the listener, or, when the server marks
 * the user inactive, wipes the login state and restarts the app. A failed load shows a toast and
 * does not call the listener.
 */
package com.alrira.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alrira.CustomFont;
import com.alrira.HomeScreen;
import com.alrira.AlriraMain;
import com.alrira.NetworkCheck;
import com.alrira.People;
import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.KeyValues_BO;
import com.alrira.bo.Menu_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.service.DownloadSponsorImagesService;
import com.alrira.utils.MyDateUtils;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetMobileAppSettingsTask extends AsyncTask<Void, Void, Void> {

	/**
	 * WSDL endpoint of the login web service; HttpTransportSE posts the SOAP request to this
	 * address.
	 */
	private static final String LOGIN_URL = "https://api.example/LoginService.asmx?wsdl";
	/**
	 * Used three ways: as the request element name, as part of the SOAPAction, and to find the
	 * "GetMobileAppSettings_V2Result" property in the response.
	 */
	private static final String METHOD_NAME1 = "GetMobileAppSettings_V2";

	/**
	 * Used for the dialog, preferences, database, download service and activity start, so
	 * onPostExecute needs it to still be a live UI context.
	 */
	Context context;
	AsyncDoneListener listener;

	/**
	 * Filled on the background thread and handed to the shared user values only in onPostExecute,
	 * after the background work is done.
	 */
	ArrayList<Menu_BO> menuItems = new ArrayList<Menu_BO>();
	AppSettings_Bo settings = new AppSettings_Bo();
	/**
	 * Collects both tab icon URLs and sponsor image URLs; the whole list is sent to the download
	 * service.
	 */
	private ArrayList<String> iconUrls = new ArrayList<String>();

	/**
	 * Each entry pairs an image URL (key) with a website URL (value), sorted by the row's KeyName.
	 */
	private ArrayList<KeyValues_BO> spUrls = new ArrayList<KeyValues_BO>();
	private ArrayList<KeyValues_BO> footerSponsorUrls = new ArrayList<KeyValues_BO>();
	private ArrayList<KeyValues_BO> socialFeedSponsorUrls = new ArrayList<KeyValues_BO>();
	ProgressDialog dlg;
	/**
	 * Starts true and turns false only when the server sends setting 9999 with a value other than
	 * "1".
	 */
	private boolean isActiveUser = true;
	/**
	 * Set by doInBackground when every attempt fails; onPostExecute checks it before anything
	 * else.
	 */
	private boolean loadFailed = false;

	public GetMobileAppSettingsTask(Context context, AsyncDoneListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// Built on the UI thread before the background work starts. It can't be cancelled by the
		// user and is dismissed on every finishing path.
		dlg = new ProgressDialog(context);
		dlg.setMessage("Please wait...");
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		// Runs after show() because the dialog's content view is only found once the dialog is
		// displayed.
		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// on socket errors the call is retried up to three more times
		try {
			// Only a SocketException leads to another attempt, up to four in all; any other
			// exception ends the attempts at once. onPostExecute then shows an error instead of
			// storing whatever was parsed.
			callGetMobileAppSettings();
		} catch (SocketException e) {
			// Second attempt, reached only after a SocketException; the same fields are filled
			// again by the new call.
			try {
				callGetMobileAppSettings();
			} catch (SocketException e2) {
				try {
					callGetMobileAppSettings();
				} catch (SocketException e3) {
					try {
						callGetMobileAppSettings();
					} catch (Exception e4) {
						e4.printStackTrace();
						loadFailed = true;
					}
				} catch (Exception e3) {
					e3.printStackTrace();
					loadFailed = true;
				}
			} catch (Exception e3) {
				e3.printStackTrace();
				loadFailed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = true;
		}
		return null;
	}

	void callGetMobileAppSettings() throws Exception {
		// The request carries the user id, conference id and device type under the service
		// namespace; the SOAPAction below must use the same namespace plus the method name.
		SoapObject request1 = new SoapObject("http://tempuri.org/", METHOD_NAME1);
		request1.addProperty("personId", UservaluesModel.getLoginUserValues()
				.getUserId());
		request1.addProperty("conferenceId",
				UservaluesModel.getLoginUserValues().getFkConferenceId());
		request1.addProperty("DeviceType", "Android");
		SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Tells ksoap2 to serialize in the .NET style, with the namespace on the parameters, which
		// this ASP.NET-style service expects.
		envelope1.dotNet = true;
		envelope1.setOutputSoapObject(request1);
		HttpTransportSE androidHttpTransport1 = new HttpTransportSE(LOGIN_URL);
		androidHttpTransport1
				.call("http://tempuri.org/" + METHOD_NAME1, envelope1);
		// A SOAP fault or an unexpected body type makes the cast or a later getProperty throw;
		// doInBackground then marks the load as failed.
		SoapObject response0 = (SoapObject) envelope1.bodyIn;
		// Cleared at the start of each attempt, so a retry does not keep tabs added by an earlier
		// pass.
		menuItems.clear();
		String title = "";

		SoapObject seatResult = (SoapObject) response0.getProperty(METHOD_NAME1
				+ "Result");
		// The data set is read from the second child of the result, at index 1; the first child is
		// not used.
		SoapObject dataSetTop = (SoapObject) seatResult.getProperty(1);
		SoapObject dataSet = (SoapObject) dataSetTop.getProperty("NewDataSet");
		// Each child of NewDataSet is one row. The text of its first attribute decides whether it
		// is a tab, a setting or a sponsor, and rows that match none of these are skipped.
		for (int c = 0; c < dataSet.getPropertyCount(); c++) {
			SoapObject menuTabsValues1 = (SoapObject) dataSet.getProperty(c);
			// Tested before "Settings" and "Sponsors", so a row whose attribute text contains more
			// than one of these words is treated as a menu tab.
			if (menuTabsValues1.getAttribute(0).toString().contains("MenuTabs")) {
				Menu_BO menuBO = new Menu_BO();
				title = menuTabsValues1.getPrimitivePropertySafelyAsString("Title");
				menuBO.setTitle(title);
				menuBO.setDpName(menuTabsValues1.getPrimitivePropertySafelyAsString("DisplayTitle"));
				// A missing or non-numeric DisplayOrder throws NumberFormatException. That is not
				// a SocketException, so the attempt is not retried and the whole load fails.
				menuBO.setDpOrder(Integer.parseInt(menuTabsValues1.getPrimitivePropertySafelyAsString("DisplayOrder")));
				String iconURL = menuTabsValues1.getPrimitivePropertySafelyAsString("IconURL");
				menuBO.setIconURL(iconURL);
				iconUrls.add(iconURL);

				// Titles are matched without regard to case. Only some tabs also switch on a
				// feature flag in settings; these flags are only ever set to true here, never
				// cleared.
				if(menuBO.getTitle().equalsIgnoreCase("Profiles")) {
					settings.setProfilesEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.profileicon_sel);
					menuBO.setFooterUnSelIcon(R.drawable.profileicon);
				}

				else if (menuBO.getTitle().equalsIgnoreCase(
						"Meetings")) {
					settings.setMeetingsEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.meetings_icon_sel);
					menuBO.setFooterUnSelIcon(R.drawable.meetings_icon);
				}

				else if (menuBO.getTitle().equalsIgnoreCase(
						"Agenda")) {
					// The "Agenda" tab is what enables sessions; there is no separate "Sessions"
					// title.
					settings.setSessionsEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.agenda_icon_sel);
					menuBO.setFooterUnSelIcon(R.drawable.agenda_icon);
				}

				else if (menuBO.getTitle().equalsIgnoreCase(
						"Messages")) {
					settings.setMessagesEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.message_icon_sel);
					menuBO.setFooterUnSelIcon(R.drawable.message_icon);
				}

				else if (menuBO.getTitle().equalsIgnoreCase(
						"Favorites")) {
					settings.setFavoritesEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.prospects_icon_sel);
					menuBO.setFooterUnSelIcon(R.drawable.prospects_icon);
				}

				else if (menuBO.getTitle().equalsIgnoreCase(
						"Social Feed")) {
					settings.setSocialfeedEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.footer_socialfeed_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_socialfeed);
				} else if (menuBO.getTitle().equalsIgnoreCase("Surveys")) {
					settings.setSurveysEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.footer_evals_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_evals);
				}
				else if(menuBO.getTitle().equalsIgnoreCase("Floor Plan")){
					menuBO.setFooterSelIcon(R.drawable.footer_floorplan_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_floorplan);
				}else if(menuBO.getTitle().equalsIgnoreCase("Sponsors")){
					menuBO.setFooterSelIcon(R.drawable.footer_sponsors_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_sponsors);
				} else if(menuBO.getTitle().equalsIgnoreCase("My Notes")){
					settings.setNotesEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.footer_mynotes_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_mynotes);
				} else if(menuBO.getTitle().equalsIgnoreCase("Alerts")){
					menuBO.setFooterSelIcon(R.drawable.footer_alerts_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_alerts);
				}  else if(menuBO.getTitle().equalsIgnoreCase("Gallery")){
					settings.setGalleryEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.footer_gallery_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_gallery);
				} else if(menuBO.getTitle().equalsIgnoreCase("Around Me")){
					menuBO.setFooterSelIcon(R.drawable.footer_aroundme_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_aroundme);
				} else if(menuBO.getTitle().equalsIgnoreCase("FAQ's")){
					menuBO.setFooterSelIcon(R.drawable.footer_faq_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_faq);
				} else if(menuBO.getTitle().equalsIgnoreCase("Social Media")){
					menuBO.setFooterSelIcon(R.drawable.footer_socialmedia_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_socialmedia);
				} else if(menuBO.getTitle().equalsIgnoreCase("My Account")){
					menuBO.setFooterSelIcon(R.drawable.footer_myaccount_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_myaccount);
				} else if(menuBO.getTitle().equalsIgnoreCase("Groups")){
					menuBO.setFooterSelIcon(R.drawable.footer_groups_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_groups);
				} else if(menuBO.getTitle().equalsIgnoreCase("Speakers")){
					menuBO.setFooterSelIcon(R.drawable.footer_speakers_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_speakers);
				} else if(menuBO.getTitle().equalsIgnoreCase("Exhibitors")){
					menuBO.setFooterSelIcon(R.drawable.footer_exhibitors_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_exhibitors);
				} else if(menuBO.getTitle().equalsIgnoreCase("Presentations")){
					settings.setPresentationsEnabled(true);
					menuBO.setFooterSelIcon(R.drawable.footer_presentations_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_presentations);
				} else if(menuBO.getTitle().equalsIgnoreCase("Business Cards")){
					menuBO.setFooterSelIcon(R.drawable.footer_businesscard_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_businesscard);
				} else if(menuBO.getTitle().equalsIgnoreCase("Polls")){
					menuBO.setFooterSelIcon(R.drawable.footer_polling_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_polling);
				} else if(menuBO.getTitle().equalsIgnoreCase("Scan QR/Bar Code")){
					menuBO.setFooterSelIcon(R.drawable.footer_qrcode_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_qrcode);
				}
				else if(menuBO.getTitle().equalsIgnoreCase("Live Comments")){
					menuBO.setFooterSelIcon(R.drawable.footer_livecomments_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_livecomments);
				} else if(menuBO.getTitle().equalsIgnoreCase("Feedback")){
					menuBO.setFooterSelIcon(R.drawable.footer_feedback_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_feedback);
				} else if(menuBO.getTitle().equalsIgnoreCase("Help")){
					menuBO.setFooterSelIcon(R.drawable.footer_help_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_help);
				} else if(menuBO.getTitle().equalsIgnoreCase("Gamification")){
					menuBO.setFooterSelIcon(R.drawable.footer_gamification_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_gamification);
				} else if(menuBO.getTitle().equalsIgnoreCase("Chatter")){
					menuBO.setFooterSelIcon(R.drawable.footer_chat_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_chat);
				}
				else if(menuBO.getTitle().equalsIgnoreCase("Technologies")){
					menuBO.setFooterSelIcon(R.drawable.footer_technologies_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_technologies);
				}
				else if(menuBO.getTitle().equalsIgnoreCase("Tests")){
					menuBO.setFooterSelIcon(R.drawable.footer_exams_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_exams);
				}
				else if(menuBO.getTitle().equalsIgnoreCase("About") || menuBO.getTitle().equalsIgnoreCase("Event Details")){
					menuBO.setFooterSelIcon(R.drawable.footer_about_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_about);
				}

				else if(menuBO.getTitle().equalsIgnoreCase("Videos")){
					menuBO.setFooterSelIcon(R.drawable.footer_videos_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_videos);
				}

				else if(menuBO.getTitle().equalsIgnoreCase("Content")){
					menuBO.setFooterSelIcon(R.drawable.footer_content_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_content);
				}
				else if (menuBO.getTitle().equalsIgnoreCase("Matches")){
					menuBO.setFooterSelIcon(R.drawable.footer_match_sel);
					menuBO.setFooterUnSelIcon(R.drawable.footer_match);
				}

				else {
					// Unknown titles still become menu items, but with 0 as both footer icon ids.
					menuBO.setFooterSelIcon(0);
					menuBO.setFooterUnSelIcon(0);
				}
				menuItems.add(menuBO);
			} else if (menuTabsValues1.getAttribute(0).toString()
					.contains("Settings")) {
				// The raw setting value; most cases treat exactly "1" (any case) as true and every
				// other string, including an empty one, as false.
				String dpValue = menuTabsValues1
						.getPrimitivePropertySafelyAsString("Value");
				// Setting ids with no case below (for example 17, 19 or 25) are ignored. A
				// non-numeric SettingId throws and fails the load.
				switch (Integer.parseInt(menuTabsValues1
						.getPrimitivePropertySafelyAsString("SettingId"))) {
				case 1:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setProductsEnabled(true);
					else
						settings.setProductsEnabled(false);
					break;
				case 2:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setDisplyCounts(true);
					else
						settings.setDisplyCounts(false);
					break;
				case 3:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setDisplyAtGlace(true);
					else
						settings.setDisplyAtGlace(false);
					break;
				case 4:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setDisplyWhoIsAttend(true);
					else
						settings.setDisplyWhoIsAttend(false);
					break;
				case 5:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setHasInteractiveFloorPlan(true);
					else
						settings.setHasInteractiveFloorPlan(false);
					break;
				case 6:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setAddToPersonalScheduleEnabled(true);
					else
						settings.setAddToPersonalScheduleEnabled(false);
					break;
				case 7:
					// Cases 7 and 8 parse the value as an int, so an empty or non-numeric value
					// fails the load.
					settings.setMaxMeetingsAllowed(Integer.parseInt(dpValue));
					break;
				case 8:
					settings.setMaxMessagesAllowed(Integer.parseInt(dpValue));
					break;
				case 9:
					// A blank value or "0" falls back to the built-in color; for example "" gives
					// "#404040", while "#1A2B3C" is kept.
					if (dpValue.trim().length() > 0 && !dpValue.equals("0"))
						settings.setSelectedColor(dpValue);
					else
						settings.setSelectedColor("#404040");
					break;
				case 10:
					if (dpValue.trim().length() > 0 && !dpValue.equals("0"))
						settings.setUnselectedColor(dpValue);
					else
						settings.setUnselectedColor("#353535");
					break;
				case 11:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setFooterSponsorEnabled(true);
					else
						settings.setFooterSponsorEnabled(false);
					break;
				case 12:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setDisplySponsorFullView(true);
					else
						settings.setDisplySponsorFullView(false);
					break;
				case 13:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setSocialMediaSharing(true);
					else
						settings.setSocialMediaSharing(false);
					break;
				case 14:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setBottomtabEnabled(true);
					else
						settings.setBottomtabEnabled(false);
					break;
				case 15:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setAgendaTracksEnabled(true);
					else
						settings.setAgendaTracksEnabled(false);
					break;
				case 16:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setHappeningNowEnabled(true);
					else
						settings.setHappeningNowEnabled(false);
					break;

				case 18:
						settings.setPresentationAccessCode(dpValue);
						break;
				case 20:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setCanUploadDocument(true);
					else
						settings.setCanUploadDocument(false);
					break;
				case 21:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setCanUploadVideo(true);
					else
						settings.setCanUploadVideo(false);
					break;
				case 22:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setCanCheckTermsAndConds(true);
					else
						settings.setCanCheckTermsAndConds(false);
					break;
				case 23:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setCanSendTermsAndCondsEmail(true);
					else
						settings.setCanSendTermsAndCondsEmail(false);
					break;
				case 24:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setIsSpeakerRatingEnabled(true);
					else
						settings.setIsSpeakerRatingEnabled(false);
					break;
				case 29:
					// Written straight to preferences from the background thread with commit(), so
					// the title is stored even if onPostExecute later fails; the inactive-user
					// path clears this same file.
					SharedPreferences.Editor editor = context.getSharedPreferences("app_settings_pref", Context.MODE_PRIVATE).edit();
					// A blank value or "NA" (any case) falls back to the app name followed by "
					// Alert".
					if(dpValue.trim().length() != 0 && !dpValue.equalsIgnoreCase("NA")){
						editor.putString("pushalert_title", dpValue).commit();
					} else {
						editor.putString("pushalert_title", context.getString(R.string.app_name) + " Alert").commit();
					}
					break;
				case 30:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setIsGeofenceEnabled(true);
					else
						settings.setIsGeofenceEnabled(false);
					break;
				case 31:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setIsLikesEnabled(true);
					else
						settings.setIsLikesEnabled(false);
					break;
				case 32:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setFollowEnabled(true);
					else
						settings.setFollowEnabled(false);
					break;
				case 33:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setisInterestsMatching(true);
					else
						settings.setisInterestsMatching(false);
					break;

				case 35:
					settings.setDefaultNavScreen(dpValue);

					break;
				case 36:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setCanDisplaySessionIcons(true);
					else
						settings.setCanDisplaySessionIcons(false);
					break;
				case 37:
					if (dpValue.equalsIgnoreCase("1"))
						settings.setPollingPasscodeEnabled(true);
					else
						settings.setPollingPasscodeEnabled(false);
					break;
				case 38:
					settings.setHashTagsForSharing(dpValue);
					break;
				// the server reports whether the logged-in user is still active
				case 9999:
					if (dpValue.equalsIgnoreCase("1"))
						isActiveUser = true;
					else
						isActiveUser = false;
					break;
					case 39:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setIsSubConfEnabled(true);
						else
							settings.setIsSubConfEnabled(false);
						break;
					case 40:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplayShoppingGameScannedCount(true);
						else
							settings.setDisplayShoppingGameScannedCount(false);
						break;
					case 41:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplayShoppingLeaderboard(true);
						else
							settings.setDisplayShoppingLeaderboard(false);
						break;
					case 42:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplaySponsorLogos(true);
						else
							settings.setDisplaySponsorLogos(false);
						break;
					case 43:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplayExhibitorLogos(true);
						else
							settings.setDisplayExhibitorLogos(false);
						break;
					case 44:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setCanUploadPictures(true);
						else
							settings.setCanUploadPictures(false);
						break;
					case 45:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setRestrictMeeting(true);
						else
							settings.setRestrictMeeting(false);
						break;
					case 46:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setRestrictMsg(true);
						else
							settings.setRestrictMsg(false);
						break;
					case 47:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplayAttendeeEmailAddress(true);
						else
							settings.setDisplayAttendeeEmailAddress(false);
						break;
					case 48:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setDisplayAttendeePhoneNumber(true);
						else
							settings.setDisplayAttendeePhoneNumber(false);
						break;
					case 49:
						settings.setLeadRetrDisbleMsg(dpValue);
						break;
					case 50:
						settings.setGamifDisbleMsg(dpValue);
						break;
					case 53:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setHasSeparateInterestDropdowns(true);
						else
							settings.setHasSeparateInterestDropdowns (false);
						break;
					case 54:
						if (dpValue.equalsIgnoreCase("1"))
							settings.setHasSeparateClassificationDropdowns(true);
						else
							settings.setHasSeparateClassificationDropdowns (false);
						break;
					case 57:
						settings.setPostLoginSurveyId(dpValue);
						break;
					// The server's current time is reformatted, kept in the user values and also
					// saved to the database row for this user and conference.
					case 999:
						String serverDateTime = MyDateUtils.changeDateFormatWithSeconds(dpValue);
						UservaluesModel.getLoginUserValues().setServerDateTime(serverDateTime);
						DatabaseHandler db = new DatabaseHandler(context, null);
						db.updateServerDateTimeInDB(serverDateTime,
								UservaluesModel.getLoginUserValues().getUserId(),
								UservaluesModel.getLoginUserValues().getFkConferenceId());
						break;
				}
			} else if (menuTabsValues1.getAttribute(0).toString()
					.contains("Sponsors")) {
				KeyValues_BO keyValueBO = new KeyValues_BO();
				String iconURL = menuTabsValues1.getPrimitivePropertySafelyAsString("Value");
				// Sponsor rows with a blank Value are skipped entirely. A non-blank URL is always
				// queued for download, even when its KeyName matches none of the three lists.
				if(iconURL.trim().length() > 0){
					iconUrls.add(iconURL);
					keyValueBO.setKey(iconURL);
					// The website URL is trimmed before storing; the image URL key is stored
					// untrimmed.
					keyValueBO.setValue(menuTabsValues1.getPrimitivePropertySafelyAsString("WebsiteURL").trim());
					String keyName = menuTabsValues1.getPrimitivePropertySafelyAsString("KeyName").trim();
					if(keyName.equalsIgnoreCase("SocialFeedSponsor")) {
						socialFeedSponsorUrls.add(keyValueBO);
					} else	if(keyName.equalsIgnoreCase("SponsorLogo")) {
						spUrls.add(keyValueBO);
					} else if(keyName.equalsIgnoreCase("TabbarSponsor")) {
						footerSponsorUrls.add(keyValueBO);
					}
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// Everything from here is on the UI thread; any exception below is caught at the end,
			// which dismisses the dialog and shows the same toast as a failed load.
			super.onPostExecute(result);
			if (loadFailed) {
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
				Utils.showToast(context, "Error while logging in..");
				return;
			}
			if (isActiveUser) {
				// Resets this flag on each fresh load before the settings object is published.
				settings.setNavigateToSocialFeed(false);
				// The parsed objects are handed over as they are; the sub-conference list is
				// filled in later on the same settings object.
				UservaluesModel.getLoginUserValues().setAppSettings(settings);
				UservaluesModel.getLoginUserValues().setMenuItems(menuItems);
				UservaluesModel.getLoginUserValues().setDbSponsors(spUrls);
				UservaluesModel.getLoginUserValues().setFooterSponsors(footerSponsorUrls);
				UservaluesModel.getLoginUserValues().setSocialFeedSponsors(socialFeedSponsorUrls);
				if (iconUrls != null && iconUrls.size() > 0) {
					// Images are downloaded only when the network check passes; if it fails, no
					// download is started and nothing is retried.
					if (NetworkCheck.CheckNetwork(context)) {
						Intent i = new Intent(context, DownloadSponsorImagesService.class);
						// The whole URL list goes under the extra key "sponsors/", which the
						// download service has to read with the same key.
						i.putStringArrayListExtra("sponsors/", iconUrls);
						context.startService(i);
					}
				}
				// preferred tabs first, then fill the footer up to five items
				ArrayList<Menu_BO> footerItems = new ArrayList<>();
				// Up to five preferred tabs go first, in this fixed order, whenever the helper
				// finds a tab by that title.
				if (Utils.checkTabExistsByTitle("Profiles") != null)
					footerItems.add(Utils.checkTabExistsByTitle("Profiles"));
				if (Utils.checkTabExistsByTitle("Meetings") != null)
					footerItems.add(Utils.checkTabExistsByTitle("Meetings"));
				if (Utils.checkTabExistsByTitle("Messages") != null)
					footerItems.add(Utils.checkTabExistsByTitle("Messages"));
				if (Utils.checkTabExistsByTitle("Agenda") != null)
					footerItems.add(Utils.checkTabExistsByTitle("Agenda"));
				if (Utils.checkTabExistsByTitle("Favorites") != null)
					footerItems.add(Utils.checkTabExistsByTitle("Favorites"));
				// Example: if only Profiles and Agenda are found above, the size is 2; the loop
				// skips those titles and adds the next menu items in server order, such as
				// Gallery, Alerts and Sponsors, and stops at 5.
				if (footerItems.size() < 5) {
					for (int i = 0; i < menuItems.size(); i++) {
						if (menuItems.get(i).getTitle()
								.equalsIgnoreCase("Profiles") ||
								menuItems.get(i).getTitle()
										.equalsIgnoreCase("Meetings") ||
								menuItems.get(i).getTitle()
										.equalsIgnoreCase("Messages") ||
								menuItems.get(i).getTitle()
										.equalsIgnoreCase("Agenda") ||
								menuItems.get(i).getTitle()
										.equalsIgnoreCase("Favorites")
								) {
							continue;
						}

						footerItems.add(menuItems.get(i));
						// Checked right after each add, so the footer never grows past five; with
						// fewer eligible tabs it simply ends up shorter.
						if (footerItems.size() == 5) {
							break;
						}
					}
				}

				UservaluesModel.getLoginUserValues().setFooterItems(footerItems);

				// With sub-conferences enabled, the dialog stays up until loadSubConfs reports
				// back. Only then is the listener called, so callers see a settings object that
				// already has its sub-conference list.
				if(settings.isSubConfEnabled()){
					Utils.loadSubConfs(context, "tab", false, new SubConfAsyncDoneListener() {
						@Override
						public void onComplete(ArrayList<SubConfBo> subConfBos) {
							if (dlg != null && dlg.isShowing()) {
								dlg.dismiss();
							}
							// An empty result is stored as null, the same value the disabled
							// branch sets, so users of the list test for null rather than for
							// emptiness.
							if (subConfBos.size() > 0 ){
								settings.setSubConfList(subConfBos);
							} else {
								settings.setSubConfList(null);
							}
							callOnFinished();
						}
					});
				} else {
					settings.setSubConfList(null);
					callOnFinished();
				}

			}
			else {
				// For an inactive user the listener is never called. Instead, login state, the
				// stored user data and the settings prefs are wiped, and the app restarts at
				// AlriraMain.
				UservaluesModel.clearLoginvalues(context);
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();

			// Static fields that keep data between screens are cleared so nothing from the
			// signed-out user survives.
			HomeScreen.userPhoto = null;
			ChatActivity.peopleBOGlobal = null;

			DatabaseHandler db = new DatabaseHandler(context, null);
			db.deleteLoginUserData();

			SharedPreferences userSharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
			// The saved login is kept only if "remember password" was set for the conference id
			// stored in user_pref; otherwise all of login_pref is cleared.
			if (!userSharedPreferences.getBoolean("remember_password" + context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("loginConfId", ""), false))
				userSharedPreferences.edit().clear().commit();
			// Also removes the push alert title that the parse step may have just written.
			context.getSharedPreferences("app_settings_pref", Context.MODE_PRIVATE).edit().clear().commit();


			UservaluesModel.clearLoginvalues(context);

			// These static collections are shared and would otherwise still hold the previous
			// user's people and interest data.
			People.mPName.clear();
			People.mPId.clear();
			People.mFilterAttendeeName.clear();
			People.mFilterAttendeeId.clear();
			People.mInterests_names.clear();
			People.mProfileInterests_BOs.clear();

			Intent intent = new Intent(context, AlriraMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Combined with the CLEAR_TOP set above, NEW_TASK and CLEAR_TASK start AlriraMain as
			// the only activity of a fresh task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
			// The context is finished only when its toString contains "SplashScreen", and the cast
			// then relies on that context being an Activity.
			if (context.toString().contains("SplashScreen"))
				((Activity) context).finish();
		}
		}
		catch (Exception e) {
			// Handles any failure while publishing or cleaning up; the listener is not called on
			// this path.
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();
			e.printStackTrace();
			Utils.showToast(context, "Error while logging in..");
		}
	}

	/**
	 * Called once on each success path. The listener always receives an empty string, and the
	 * dialog is dismissed after it returns unless the sub-conference callback has already
	 * dismissed it.
	 */
	void callOnFinished(){
		listener.onComplete("");
		if (dlg != null && dlg.isShowing())
			dlg.dismiss();
	}
}
