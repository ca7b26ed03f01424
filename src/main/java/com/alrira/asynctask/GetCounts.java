/*
 * Refreshes the logged-in user's message, meeting, alert and business-card counts from a SOAP
 * login service, and checks whether the user still has access. doInBackground calls
 * GetNotificationList, which resets the static count strings on HomeScreen and then fills them row
 * by row. The same response may carry a UserAccess row, which sets isActiveUser. onPostExecute
 * reads that flag: an active user gets the shared BaseActivity adapter refreshed, and an inactive
 * one is logged out locally and sent back to AlriraMain.
 */
package com.alrira.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alrira.BaseActivity;
import com.alrira.HomeScreen;
import com.alrira.AlriraMain;
import com.alrira.People;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetCounts extends AsyncTask<Void, Void, Void> {
	private static final String LOGINSERVICE_URL = "https://mservices.eventapp.example/LoginService.asmx?wsdl";
	private static final String METHOD_NAME = "GetNotificationList";
	private Context context;
	/**
	 * Starts true, so a failed call or a response without a UserAccess row keeps the user logged
	 * in. Only a UserAccess value equal to "0", ignoring case, turns it false.
	 */
	private boolean isActiveUser = true;
	
	public GetCounts(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... pr) {

		// Up to four attempts, retried only on SocketException. Any other exception is printed and
		// ends the run, and no timeout flag or toast exists in this task.
		try {
			// update alerts,messages, meetings count
			GetNotificationList();

		} catch (SocketException e) {
			try {
				GetNotificationList();
			} catch (SocketException e1) {
				try {
					GetNotificationList();
				} catch (SocketException e2) {
					try {
						GetNotificationList();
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

	/** This method provide the alerts,messages, meetings counts **/
	void GetNotificationList() throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues()
				.getFkConferenceId());
		request.addProperty("personId", UservaluesModel.getLoginUserValues()
				.getUserId());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				LOGINSERVICE_URL);
		androidHttpTransport.call("http://tempuri.org/GetNotificationList",
				envelope);
		SoapObject s_response = (SoapObject) envelope.bodyIn;

		// The eight counts are cleared only after the call has returned, so a network failure
		// keeps the previous values. Any count whose row is missing from the response stays empty.
		HomeScreen.MessagesCount = "";
		HomeScreen.MeetingsCount = "";
		HomeScreen.AlertsCount = "";
		HomeScreen.BusinessCardsCount = "";
		HomeScreen.businessCardReqReceivedCount = "";
		HomeScreen.businessCardReqSentCount = "";
		HomeScreen.myCollectionCount = "";
		HomeScreen.myBusinessCardCount = "";

		SoapObject returnObj = (SoapObject) s_response
				.getProperty("GetNotificationListResult");
		SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
		SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
		for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
			// Each row has its own try, so one malformed row is printed and skipped without losing
			// the counts from the other rows.
			try {
				SoapObject persondetails = (SoapObject) returnObj2
						.getProperty(i);

				// Rows are routed by substring tests on attribute 0, and the order matters.
				// "BusinessCard" is contained in the four longer business-card names, so those are
				// tested first. For example, "CreatedBusinessCards" fails the first five tests and
				// sets myBusinessCardCount, never reaching the plain BusinessCard test.
				if (!persondetails.getAttribute(0).toString()
						.contains("Message")) {
					if (!persondetails.getAttribute(0).toString()
							.contains("Meeting")) {
						if (!persondetails.getAttribute(0).toString()
								.contains("Alert")) {
							if (!persondetails
									.getAttribute(0)
									.toString()
									.contains("BusinessCardRequestsSent")) {
								if (!persondetails
										.getAttribute(0)
										.toString()
										.contains(
												"BusinessCardRequestsReceieved")) {
									if (!persondetails.getAttribute(0)
											.toString()
											.contains("CreatedBusinessCards")) {
										if (!persondetails
												.getAttribute(0)
												.toString()
												.contains(
														"MyBusinessCardsCollection")) {
											if (!persondetails.getAttribute(0)
													.toString()
													.contains("BusinessCard")) {
												if (persondetails
														.getAttribute(0)
														.toString()
														.contains("UserAccess")) {
													// A blank value counts as active, "0" as inactive,
													// and anything else, such as "1", as active.
													if (persondetails
															.getPrimitivePropertySafelyAsString(
																	"Value").trim()
															.length() > 0) {
														if (persondetails
																.getPrimitivePropertySafelyAsString(
																		"Value")
																.equalsIgnoreCase(
																		"0")) {
															isActiveUser = false;
														} else {
															isActiveUser = true;
														}
													} else {
														isActiveUser = true;
													}
												}
											} else {
												HomeScreen.BusinessCardsCount = persondetails
														.getPrimitivePropertySafelyAsString("BusinessCardsCount");
											}
										} else {
											HomeScreen.myCollectionCount = persondetails
													.getPrimitivePropertySafelyAsString("MyBusinessCardsCollectionCount");
										}
									} else {
										HomeScreen.myBusinessCardCount = persondetails
												.getPrimitivePropertySafelyAsString("CreatedBusinessCardsCount");
									}
								} else {
									HomeScreen.businessCardReqReceivedCount = persondetails
											.getPrimitivePropertySafelyAsString("BusinessCardRequestsReceievedCount");
								}
							} else {
								HomeScreen.businessCardReqSentCount = persondetails
										.getPrimitivePropertySafelyAsString("BusinessCardRequestsSentCount");
							}
						} else {
							HomeScreen.AlertsCount = persondetails
									.getPrimitivePropertySafelyAsString("AlertsCount");
						}
					} else {
						HomeScreen.MeetingsCount = persondetails
								.getPrimitivePropertySafelyAsString("MeetingsCount");
					}

				} else {
					HomeScreen.MessagesCount = persondetails
							.getPrimitivePropertySafelyAsString("MessagesCount");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// The inactive branch is a local logout. It clears the cached user data, the database
		// rows, preferences and static lists, marks the push token offline and returns to
		// AlriraMain.
		if (isActiveUser) {
			// An active user only gets the shared static adapter refreshed, and only when it
			// exists.
			if (BaseActivity.adapter != null)
				BaseActivity.adapter.notifyDataSetChanged();

		} else {
			HomeScreen.userPhoto = null;
			ChatActivity.peopleBOGlobal = null;

			// delete login user data
			DatabaseHandler db = new DatabaseHandler(context, null);
			db.deleteLoginUserData();
			
			SharedPreferences loginPrefs = context.getSharedPreferences(
					"login_pref", Context.MODE_PRIVATE);
			// The login preferences survive only if remember_password was set for this conference
			// id. Otherwise they are cleared.
			if (!loginPrefs.getBoolean("remember_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), false)) {
				loginPrefs.edit().clear().commit();
			}
			
			// The push token is taken from ChatActivity.myRegId first, and then from the stored
			// gcmId preference. If neither is non-blank, no offline update is sent.
			if (ChatActivity.myRegId != null
					&& ChatActivity.myRegId.trim().length() > 0) {
				// mark the push token offline
				new UpdateTokenStatusTask(context, ChatActivity.myRegId,
						"offline",
						UservaluesModel.getLoginUserValues().getUserId(),
						UservaluesModel.getLoginUserValues().getFkConferenceId())
						.execute();
			} else {
				SharedPreferences gcmIdPref = context.getSharedPreferences(
						"gcmIdPrefs", Context.MODE_PRIVATE);
				if (gcmIdPref.getString("gcmId", "").trim().length() > 0) {
					new UpdateTokenStatusTask(context, gcmIdPref.getString("gcmId", ""),
							"offline",
							UservaluesModel.getLoginUserValues().getUserId(),
							UservaluesModel.getLoginUserValues()
									.getFkConferenceId()).execute();
				}
			}
			
			// Clear the app settings preferences
			SharedPreferences prefs= context.getSharedPreferences("app_settings_pref",Context.MODE_PRIVATE);
			// Unlike the login preferences, the app settings are cleared in every logout.
			prefs.edit().clear().commit();
			
			// redirect user to AlriraMain
			Intent i = new Intent(context, AlriraMain.class);
			// Closing all the Activities
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Clear the existing task
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Starting main activity
			context.startActivity(i);
			// Comes after every read of getLoginUserValues in this branch. The preference key and
			// both token updates need the conference and user ids read before this point.
			UservaluesModel.clearLoginvalues(context);
			
			// Clearing lists which are static dont hold static values
			People.mPName.clear();
			People.mPId.clear();
			People.mFilterAttendeeName.clear();
			People.mFilterAttendeeId.clear();
			People.mInterests_names.clear();
			People.mProfileInterests_BOs.clear();
	}
	}
}
