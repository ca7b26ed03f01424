package com.alrira;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.alrira.bo.People_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class People extends BaseActivity implements
		android.widget.AbsListView.OnScrollListener {

	/**
	 * Rows are added here from doInBackground and read by Viewadapter, which returns
	 * peoples.size() as its count.
	 */
	public static ArrayList<People_BO> peoples = new ArrayList<People_BO>();
	private ListView lv;
	public static int check_propertyCount;
	private Viewadapter viewadapter;
	/**
	 * Together with lastindex, these values mark the first page; getPeopleOrSPeakers compares
	 * against exactly 0 and 15.
	 */
	public static int firstindex = 0;
	public static int lastindex = 15;
	public static String comingfrom = "";
	LinearLayout loadingLayout;
	private EditText adv;
	private int propertycount;
	private LinearLayout indexLayout;
	public static String subConfId = "0";
	public static String partici = "All";
	static String filterOption = "0";
	public static String contextParam = "";
	public static String tagId = "-1";
	public static String advSearchCmpnyName = "";
	public static String advSearchKeyword = "";
	public static String advSearchPersonName = "";
	public static String advSearchInterests = "";
	public static String advSearchProfileInterestIds = "";
	public static String advAlphabet = "All";
	public static String advCountry = "All";
	public static String companyId = "0";
	private TextView title, filterby_text;

	private boolean scrollList = false;

	private class PeopleTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String state = "";
		private String country = "";
		private String city = "";
		private String Address = "";
		private boolean timeOut = false;
		private boolean showDialog = false;

		public PeopleTask(boolean showDialog) {
			this.showDialog = showDialog;
			// Runs on the thread that creates the task and touches a view directly.
			if (!comingfrom.equalsIgnoreCase("manageInterests")) {
				filterby_text.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			// Cleared while a load runs and set true again only at the end of a load with no
			// timeout. A timeout or an exception in onPostExecute leaves it false.
			scrollList = false;
			if (showDialog) {
				dlg = new ProgressDialog(People.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else {
				// Without the dialog, the inline loading row is shown instead and the screen stays
				// usable.
				loadingLayout.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				timeOut = false;
				getPeopleOrSPeakers();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getPeopleOrSPeakers();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						getPeopleOrSPeakers();
					} catch (SocketException e22) {
						try {
							timeOut = false;
							getPeopleOrSPeakers();
						} catch (SocketTimeoutException e2222) {
							timeOut = true;
						} catch (Exception e2222) {
							e2222.printStackTrace();
						}
					} catch (SocketTimeoutException e22) {
						timeOut = true;
					} catch (Exception e22) {
						e22.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void getPeopleOrSPeakers() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetAllPeople");
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
					.getUserId()));
			request.addProperty("personName", People.advSearchPersonName);
			request.addProperty("companyName", People.advSearchCmpnyName);
			request.addProperty("participationType", People.partici);
			request.addProperty("attendeesHaving", filterOption);
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("keyword", People.advSearchKeyword);
			request.addProperty("currentUserParticipationId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			request.addProperty("updatesFrom", "");
			// The speakers screen always sends "speaker" and ignores contextParam.
			if (!People.comingfrom.equals("speakers")) {
				request.addProperty("contextParam", People.contextParam);
			} else {
				request.addProperty("contextParam", "speaker");
			}
			request.addProperty("tagId", Integer.valueOf(tagId));

			if (comingfrom.equalsIgnoreCase("manageInterests")) {
				request.addProperty("orderBy", "interests");
			} else {
				request.addProperty("orderBy", "LastName,FirstName");
			}
			// A real companyId is sent only from the company screens; every other screen sends
			// "0".
			if (comingfrom.equalsIgnoreCase("company")
					|| comingfrom.equalsIgnoreCase("companyprofile")) {
				request.addProperty("companyId", companyId);
			} else {
				request.addProperty("companyId", "0");
			}
			// "All" is sent as an empty alphabet value; any other selection is passed through.
			if (People.advAlphabet.equalsIgnoreCase("All")) {
				request.addProperty("alphabet", "");
			} else {
				request.addProperty("alphabet", People.advAlphabet);
			}
			request.addProperty("interests",
					People.advSearchInterests.replaceAll("\\,\\^", ","));
			request.addProperty("profileInterests",
					People.advSearchProfileInterestIds);
			// Same mapping as the alphabet: "All" is sent as an empty country value.
			if (People.advCountry.equalsIgnoreCase("All")) {
				request.addProperty("Country", "");
			} else {
				request.addProperty("Country", People.advCountry);
			}
			request.addProperty("subConference", subConfId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE transport = new HttpTransportSE(
					"https://mservices.conference.example/Peopleservice.asmx?wsdl");
			transport.call("http://tempuri.org/GetAllPeople", envelope);

			// Get the SoapResult from the envelope body.
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Only the first page (the default 0..15 window) clears the list; later pages append
			// to it. Clearing happens after transport.call returns, so a failed call leaves the
			// previous rows in place.
			if (firstindex == 0 && lastindex == 15) {
				clearWhileServiceCall();
			}

			SoapPrimitive totalCount = (SoapPrimitive) response
					.getProperty("totalCount");
			String propertyCount = totalCount.toString();
			// This is the server's total, not the size of this page. A non-numeric value throws
			// NumberFormatException, which doInBackground catches and logs.
			check_propertyCount = Integer.valueOf(propertyCount);

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllPeopleResult");

			// A zero total skips parsing entirely and leaves peoples as it was after the optional
			// clear.
			if (check_propertyCount != 0) {

				// The row set is read by position as the second child of the result and then by
				// name.
				SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj3 = (SoapObject) returnObj2
						.getProperty("NewDataSet");

				propertycount = returnObj3.getPropertyCount();

				if (propertycount != 0) {

					for (int i1 = 0; i1 < returnObj3.getPropertyCount(); i1++) {
						// Each row has its own try, so a row that fails to parse is dropped and
						// the rest are still added.
						try {

							People_BO people_BO = new People_BO();
							SoapObject persondetails = (SoapObject) returnObj3
									.getProperty(i1);
							city = persondetails
									.getPrimitivePropertySafelyAsString("City");
							state = persondetails
									.getPrimitivePropertySafelyAsString("State");
							country = persondetails
									.getPrimitivePropertySafelyAsString("Country");
							people_BO
									.setIsMobileUser(persondetails
											.getPrimitivePropertySafelyAsString("IsMobileUser"));
							people_BO
									.setCanReceiveMeetingRequest(persondetails
											.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
							people_BO
									.setCanSendMeetingRequest(persondetails
											.getPrimitivePropertySafelyAsString("CanSendMeetingRequest"));
							people_BO
									.setRequestedCount(persondetails
											.getPrimitivePropertySafelyAsString("RequestedCount"));
							people_BO
									.setReceivedCount(persondetails
											.getPrimitivePropertySafelyAsString("ReceivedCount"));
							people_BO
									.setConfirmedCount(persondetails
											.getPrimitivePropertySafelyAsString("ConfirmedCount"));
							people_BO
									.setProspect(persondetails
											.getPrimitivePropertySafelyAsString("Prospect"));
							people_BO
									.setIsFollow(persondetails
											.getPrimitivePropertySafelyAsString("IsPersonFollow"));
							people_BO
									.setCanSendMessage(persondetails
											.getPrimitivePropertySafelyAsString("CanSendMessage"));
							people_BO
									.setCanRequestMeetingParticipationSetting(persondetails
											.getPrimitivePropertySafelyAsString("CanRequestMeetingParticipationSetting"));
							people_BO
									.setpKPersonId(persondetails
											.getPrimitivePropertySafelyAsString("PKPersonId"));
							people_BO
									.setpKCompanyId(persondetails
											.getPrimitivePropertySafelyAsString("FKCompanyId"));
							people_BO
									.setPhotoGuid(persondetails
											.getPrimitivePropertySafelyAsString("PhotoGuid"));
							people_BO
									.setPersonName(persondetails
											.getPrimitivePropertySafelyAsString("PersonName"));
							people_BO
									.setRating(persondetails
											.getPrimitivePropertySafelyAsString("Rating"));
							people_BO
									.setCompanyName(persondetails
											.getPrimitivePropertySafelyAsString("CompanyName"));
							people_BO
									.setJobTitle(persondetails
											.getPrimitivePropertySafelyAsString("JobTitle"));
							people_BO
									.setSentAlready(persondetails
											.getPrimitivePropertySafelyAsString("SentAlready"));
							people_BO
									.setprofileInterests(persondetails
											.getPrimitivePropertySafelyAsString("ProfileInterests"));
							people_BO
									.setSubConfName(persondetails
											.getPrimitivePropertySafelyAsString("SubConferenceName"));
							people_BO
									.setEmail(persondetails
											.getPrimitivePropertySafelyAsString("Email"));

							// The cell phone is preferred, and the plain phone is used only when
							// the cell phone is blank.
							if (persondetails.getPrimitivePropertySafelyAsString(
									"CellPhone").trim().length() > 0) {
								people_BO
										.setPhone(persondetails
												.getPrimitivePropertySafelyAsString("CellPhone"));
							} else {
								people_BO
										.setPhone(persondetails
												.getPrimitivePropertySafelyAsString("Phone"));
							}

							String isLike = persondetails
									.getPrimitivePropertySafelyAsString("IsPersonLike");
							// The blank check must come first so that parseInt never sees an empty
							// string. A non-numeric value throws, and the whole row is skipped.
							if (isLike.trim().length() > 0
									&& Integer.parseInt(isLike) > 0) {
								people_BO.setLiked(true);
							} else {
								people_BO.setLiked(false);
							}

							String likes = persondetails
									.getPrimitivePropertySafelyAsString("LikesCount");

							if (likes.trim().length() > 0) {
								people_BO.setLikeCount(Integer.parseInt(likes));
							} else {
								people_BO.setLikeCount(0);
							}

							// These fields are shared by all rows, so Address is reset for each
							// one. For example, city "Springfield", state "IL" and country "US"
							// give "Springfield, IL\nUS". City alone gives "Springfield". Country
							// alone gives "US".
							Address = "";
							if (city.trim().length() > 0) {
								Address = Address + city + ", ";
							}

							if (state.trim().length() > 0) {
								Address = Address + state;
							}
							// Strips the ", " left after the city when state is blank. For
							// example, "Springfield, " becomes "Springfield".
							if (Address.trim().endsWith(",")) {
								Address = Address.trim().substring(
										0,
										Address.trim().length() - 1);
							}

							if (country.trim().length() > 0) {
								if (Address.trim().length() > 0) {
									Address = Address + "\n" + country;
								} else {
									Address = country;
								}
							}

							if (Address.trim().length() > 0) {
								people_BO.setAddress(Address);
							} else {
								people_BO.setAddress("");
							}

							peoples.add(people_BO);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else {
				propertycount = 0;
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				// dlg exists only when showDialog was set, so the dismiss is guarded by the same
				// flag.
				if (showDialog) {
					dlg.dismiss();
				} else {
					loadingLayout.setVisibility(View.GONE);
				}
				// After a timeout, the list and the no-data layout are left unchanged and only the
				// index and filter text are hidden.
				if (timeOut) {
					Utils.showToast(People.this,
							R.string.networkSlowMessage);
					indexLayout.setVisibility(View.GONE);
					filterby_text.setVisibility(View.GONE);
				} else {

					if (!People.comingfrom.equalsIgnoreCase("manageInterests")) {
						setFilterByText();
					}

					if (peoples.size() > 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						// The adapter is created on the first non-empty result. After that only
						// notifyDataSetChanged runs, so manageInterests separators are rebuilt
						// here; the constructor builds them the first time.
						if (viewadapter == null) {

							viewadapter = new Viewadapter(People.this);
							lv.setAdapter(viewadapter);
						} else {
							if (comingfrom.equalsIgnoreCase("manageInterests")) {
								loadSeparatorValues();
							}
							viewadapter.notifyDataSetChanged();
						}
						adv.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						// With search values present, the "No <title> found" text appears and the
						// search controls stay visible so the search can be changed.
						if (hasSearchValues()) {
							((TextView) findViewById(R.id.nodataTextView)).setText("No "
									+ title.getText().toString()
											.toLowerCase(Locale.getDefault())
									+ " found.");
							findViewById(R.id.layout_tip).setVisibility(View.GONE);

							adv.setVisibility(View.VISIBLE);
							indexLayout.setVisibility(View.VISIBLE);
						} else {
							adv.setVisibility(View.GONE);
							indexLayout.setVisibility(View.GONE);
							// The prospects context takes precedence over comingfrom when choosing
							// the empty-state text and tip.
							if (contextParam.equalsIgnoreCase("peopleprospects")) {
								((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_favorite_people));
								((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_favorite_people));
								findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
							} else if (comingfrom.equals("speakers")) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(String
												.format(getString(R.string.alert_init_no_people),
														title.getText().toString()
																.toLowerCase(Locale.getDefault())));
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							} else if (comingfrom.equals("manageInterests")) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText("No "
												+ title.getText().toString()
														.toLowerCase(Locale.getDefault())
												+ " found.");
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							} else {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(String
												.format(getString(R.string.alert_init_no_people),
														title.getText().toString()
																.toLowerCase(Locale.getDefault())));
								findViewById(R.id.layout_tip).setVisibility(View.GONE);
							}
						}

					}

					scrollList = true;

				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(People.this, "Error in retrieving.");

			}
		}
	}

	class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;
		boolean showOptions = false;

		public Viewadapter(Context context) {

			mInflater = LayoutInflater.from(context);

			// showOptions stays false when app settings are null or every listed feature is
			// disabled.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
				if (UservaluesModel.getLoginUserValues().getAppSettings()
						.isMessagesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isMeetingsEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isFavoritesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isFollowEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isNotesEnabled()
						|| UservaluesModel.getLoginUserValues()
								.getAppSettings().isLikesEnabled()) {
					showOptions = true;
				}
			}
			if (comingfrom.equalsIgnoreCase("manageInterests")) {
				loadSeparatorValues();
			}
		}

		@Override
		public int getCount() {

			return peoples.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position, not the People_BO; callers must index peoples themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class ViewHolder {

			ImageView icon, speakerPoll;
			TextView text;
			TextView email;
			TextView phone;
			TextView sentalready;
			TextView number;
			TextView next;
			ImageView arrowicon;
			TextView jobtitle;
			ImageView unfollowperson;
			ImageView reqMeeting, sendMessage, follow, addToFav;
			TextView likeCount, separator;
			LinearLayout ratingBarLayout;
			RatingBar ratingBar;
			TextView attendingText;
		}

	}

}
