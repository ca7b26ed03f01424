/*
 * Shows one of three business-card lists, chosen by the static field from: received cards
 * ("collection"), people the user sent requests to ("sent"), or people who asked the user for a
 * card ("received"). onCreate sets the title and starts one of two AsyncTasks. Each task calls a
 * SOAP service on a background thread, refills shared activity lists, and in onPostExecute either
 * attaches an adapter or shows an empty state. Row clicks pass ids to other activities through
 * their static fields. In received mode, the share flow can open a card-choice dialog whose
 * CardsAdapter keeps the selection in the activity field selCardId.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrira.asynctask.GetAllBusinessCardsByPersonIdTask;
import com.alrira.asynctask.GetBasicDetailsByPersonIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.ManagePersonBusinessCardTask;
import com.alrira.bo.Businesscard_BO;
import com.alrira.bo.RequestedPeople_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BusinessCardsListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyBusinesscardCollections extends BaseActivity {

	/**
	 * Parallel lists for collection mode. getAllReceivedBusinessCards clears all five and then
	 * appends one value to each per row, so index i in every list describes the same sender, and
	 * ViewAdapter reads them all by the same position.
	 */
	ArrayList<String> mSenderIds = new ArrayList<String>();
	ArrayList<String> mPersonNames = new ArrayList<String>();
	ArrayList<String> mJobTitles = new ArrayList<String>();
	ArrayList<String> mPhotoGUIDs = new ArrayList<String>();
	ArrayList<String> mCompanyNames = new ArrayList<String>();

	/**
	 * Rows for sent and received modes, rebuilt by getAllRequestedPeople and read by
	 * RequestedPeopleAdapter.
	 */
	ArrayList<RequestedPeople_BO> mPeople = new ArrayList<RequestedPeople_BO>();
	ArrayList<RequestedPeople_BO> mPeopleToRequest = new ArrayList<RequestedPeople_BO>();
	ArrayList<Businesscard_BO> mCards = new ArrayList<Businesscard_BO>();

	private Button myCards, myCollection, createCard;
	/**
	 * Adapter of the card-choice dialog most recently opened by showDialogToChooseCardandShare;
	 * CardsAdapter's click handlers call notifyDataSetChanged on it to redraw the radio buttons.
	 */
	private CardsAdapter cardsAdapter;

	private Button requestBtn;

	ListView lv;
	/**
	 * Mode switch read by onCreate, the adapters and the tasks. Because it is static, it keeps the
	 * last value set on it across instances. A value other than the three handled ones leaves the
	 * title unset, starts the requested-people task, and makes getAllRequestedPeople call the
	 * received-people method.
	 */
	public static String from = "";

	/**
	 * One endpoint serves all three SOAP methods below. Each call's SOAP action is the namespace
	 * plus the method name, and the result is read from the property named after the method plus
	 * "Result".
	 */
	static final String URL2 = "https://services.example/BusinessCardService.asmx?wsdl";
	static final String METHODNAME_COLLECTIONS = "GetAllReceivedBusinessCards";
	static final String METHODNAME_REQUESTED = "GetAllBusinessCardRequestedPeople";
	static final String METHODNAME_RECEIVED = "GetAllBusinessCardReceievedPeople";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Runs before the findViewById calls below, which look up views of the surveyhome
			// layout passed here.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.surveyhome);

			ImageView back = (ImageView) findViewById(R.id.backButton);
			requestBtn = (Button) findViewById(R.id.requestBtn);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			// The title and the tracking label depend on the mode; only sent mode makes the
			// request button visible.
			if (from.equals("collection")) {
				((TextView) findViewById(R.id.jujamatitle))
						.setText("My Collections");
				new TrackDetails(MyBusinesscardCollections.this,
						"My collections");
			} else if (from.equals("sent")) {
				((TextView) findViewById(R.id.jujamatitle))
						.setText("Requests Sent");
				requestBtn.setVisibility(View.VISIBLE);
				new TrackDetails(MyBusinesscardCollections.this,
						"Requests Sent");
			} else if (from.equals("received")) {
				((TextView) findViewById(R.id.jujamatitle))
						.setText("Requests Received");
				new TrackDetails(MyBusinesscardCollections.this,
						"Requests Received");
			}

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MyBusinesscardCollections.this,
							HomeScreen.class));
				}
			});

			// A cache color hint of 0 and a transparent selector let rows draw without a solid
			// scrolling or pressed background.
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setSelector(android.R.color.transparent);
			lv.setDrawSelectorOnTop(true);

			// Data loads only when the network check passes; otherwise a toast is shown and the
			// list stays empty with no later retry. Collection mode uses the received-cards task
			// and every other mode uses the requested-people task.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				if (from.equals("collection")) {
					new GetAllReceivedBusinessCardsTask(
							MyBusinesscardCollections.this).execute();
				} else {
					new GetAllBusinessCardRequestedPeopleTask().execute();
				}
			} else {
				Utils.showToast(MyBusinesscardCollections.this,
						R.string.networkmessage);
			}

			myCards = (Button) findViewById(R.id.mycards);
			myCollection = (Button) findViewById(R.id.mycollection);
			createCard = (Button) findViewById(R.id.createcard);
			((View) myCards.getParent()).setVisibility(View.VISIBLE);

			myCards.setBackgroundResource(R.drawable.unselected_left);
			myCollection.setBackgroundColor(getResources().getColor(
					R.color.gray_selected));
			createCard.setBackgroundResource(R.drawable.unselected_right);

			myCards.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Resets the static cardType that row clicks set to "recieved", so a value
					// left by an earlier row click is not carried into this launch.
					BusinesscardActivity.cardType = "";
					startActivity(new Intent(MyBusinesscardCollections.this,
							BusinesscardActivity.class));
				}
			});

			createCard.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						// Static handoff to CreateBusinessCardActivity: both flags false and an
						// empty toPersonId. The share flow in RequestedPeopleAdapter instead sets
						// toPersonId to the row's person id before starting the same task.
						CreateBusinessCardActivity.isManageCard = false;
						CreateBusinessCardActivity.isManageNotes = false;
						CreateBusinessCardActivity.toPersonId = "";
						new GetBasicDetailsByPersonIdTask(
								MyBusinesscardCollections.this).execute();
					} else {
						Utils.showToast(MyBusinesscardCollections.this,
								R.string.networkmessage);
					}
				}
			});

			requestBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					startActivity(new Intent(
							MyBusinesscardCollections.this, RequestBusineesCard.class));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders collection mode from the parallel lists. getItem and getItemId both return the
	 * position itself, and the row count comes from mSenderIds.
	 */
	private class ViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mSenderIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder shared by every getView call and reassigned at the start of each one, either new
		 * for an inflated row or taken from the recycled row's tag.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				// A recycled row keeps its holder in the view tag, so the view lookups and
				// typefaces are done once per inflated row.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.attendee_row, null);
					holder = new ViewHolder();
					holder.icon = (ImageView) convertView
							.findViewById(R.id.peopleIcon);
					holder.text = (TextView) convertView
							.findViewById(R.id.personNameView);
					holder.jTitle = (TextView) convertView
							.findViewById(R.id.jobTitleView);
					holder.number = (TextView) convertView
							.findViewById(R.id.companyNameView);
					holder.text.setTypeface(StaticData.typeface_bold);
					holder.jTitle.setTypeface(StaticData.typeface_italic);
					holder.number.setTypeface(StaticData.typeface_regular);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.text.setText(mPersonNames.get(position).trim());
				// A blank job title or company hides its line with GONE so the row collapses. Each
				// branch sets visibility again because a recycled row may have been hidden by an
				// earlier bind.
				if (mJobTitles.get(position).trim().length() > 0) {
					holder.jTitle.setText(mJobTitles.get(position));
					holder.jTitle.setVisibility(View.VISIBLE);
				} else {
					holder.jTitle.setVisibility(View.GONE);
				}
				if (mCompanyNames.get(position).trim().length() > 0) {
					holder.number.setText(mCompanyNames.get(position));
					holder.number.setVisibility(View.VISIBLE);
				} else {
					holder.number.setVisibility(View.GONE);
				}

				// With no photo, any pending Picasso load for this recycled ImageView is cancelled
				// first, so a load started for an earlier row cannot replace the placeholder set
				// next.
				if (mPhotoGUIDs.get(position).trim().length() > 0) {
					Picasso.with(MyBusinesscardCollections.this)
							.load(mPhotoGUIDs.get(position).trim())
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				} else {
					Picasso.with(MyBusinesscardCollections.this).cancelRequest(holder.icon);
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// Hands the row's sender to BusinesscardActivity through its static fields
						// before starting it. position is final, so each listener reads its own
						// row.
						BusinesscardActivity.cardType="recieved";
						BusinesscardActivity.senderId = mSenderIds.get(position);
						
						startActivity(new Intent(
								MyBusinesscardCollections.this,
								BusinesscardActivity.class));
					}
				});
			} catch (Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView jTitle;
			TextView number;
			ImageView icon;
		}
	}

	/**
	 * Loads collection mode: a non-cancelable progress dialog in onPreExecute, the SOAP call on
	 * the background thread, then the list or the empty state on the UI thread.
	 */
	private class GetAllReceivedBusinessCardsTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean timeOut = false;

		/**
		 * The context argument is not kept; the dialog and views use the enclosing activity.
		 */
		public GetAllReceivedBusinessCardsTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyBusinesscardCollections.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		// Retries up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			// Only SocketException triggers another attempt. SocketTimeoutException extends
			// InterruptedIOException, not SocketException, so a timeout on any attempt stops
			// retrying and sets timeOut for onPostExecute. Any other exception is only printed and
			// leaves timeOut false.
			try {
				timeOut = false;
				getAllReceivedBusinessCards();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getAllReceivedBusinessCards();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getAllReceivedBusinessCards();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getAllReceivedBusinessCards();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Sends a SOAP 1.1 request carrying the logged-in user's conference id and user id; dotNet
		 * set to true makes ksoap2 encode the request for a .NET ASMX service.
		 */
		void getAllReceivedBusinessCards() throws Exception {

			String NAMESPACE = "http://tempuri.org/";
			SoapObject request = new SoapObject(NAMESPACE, METHODNAME_COLLECTIONS);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues()
					.getFkConferenceId());
			request.addProperty("PersonId", UservaluesModel.getLoginUserValues()
					.getUserId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			String SOAP_ACTION = "http://tempuri.org/" + METHODNAME_COLLECTIONS;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Response path walked here: the Result property, then its child at index 1 (the
			// diffgram), then NewDataSet, which holds one SoapObject per row. A failed cast or
			// lookup throws before the lists are cleared, so earlier data stays in place.
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject object1 = (SoapObject) response
					.getProperty(METHODNAME_COLLECTIONS + "Result");

			SoapObject object2 = (SoapObject) object1.getProperty(1);// diffgram
			SoapObject object3 = (SoapObject) object2.getProperty("NewDataSet");

			// Cleared only after the response path resolves, then refilled in lockstep below.
			mSenderIds.clear();
			mPersonNames.clear();
			mPhotoGUIDs.clear();
			mCompanyNames.clear();
			mJobTitles.clear();
			for (int i = 0; i < object3.getPropertyCount(); i++) {
				// Per-row try: a row that fails is skipped and the loop moves on to the next one.
				try {
					SoapObject persondetails = (SoapObject) object3
							.getProperty(i);
					mSenderIds.add(persondetails
							.getPrimitivePropertySafelyAsString("SenderId"));
					mPersonNames.add(persondetails
							.getPrimitivePropertySafelyAsString("PersonName"));
					mPhotoGUIDs.add(persondetails
							.getPrimitivePropertySafelyAsString("PhotoGUID"));
					mCompanyNames.add(persondetails
							.getPrimitivePropertySafelyAsString("CompanyName"));
					mJobTitles.add(persondetails
							.getPrimitivePropertySafelyAsString("JobTitle"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * timeOut is tested first, so a timed-out load only shows a toast and leaves the list and
		 * empty-state views unchanged. Otherwise a non-empty result gets a new ViewAdapter, and an
		 * empty one shows the no-data layout with the collection text and the tip.
		 */
		protected void onPostExecute(Void b) {

			dlg.dismiss();

			if (timeOut) {
				Utils.showToast(MyBusinesscardCollections.this,
						R.string.networkSlowMessage);
			} else if (mSenderIds.size() > 0) {
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
				lv.setAdapter(new ViewAdapter(MyBusinesscardCollections.this));
			} else {
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_my_collection));
				((TextView) findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_my_collection));
				findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Renders sent and received modes from mPeople. In sent mode a row shows its requests-sent
	 * count and a plain arrow; in received mode the icon becomes a share button that starts the
	 * share flow.
	 */
	private class RequestedPeopleAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public RequestedPeopleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mPeople.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.attendee_row, null);
					holder = new ViewHolder();
					holder.icon = (ImageView) convertView
							.findViewById(R.id.peopleIcon);
					holder.text = (TextView) convertView
							.findViewById(R.id.personNameView);
					holder.jTitle = (TextView) convertView
							.findViewById(R.id.jobTitleView);
					holder.number = (TextView) convertView
							.findViewById(R.id.companyNameView);
					holder.count = (TextView) convertView
							.findViewById(R.id.count);
					holder.text.setTypeface(StaticData.typeface_bold);
					holder.jTitle.setTypeface(StaticData.typeface_italic);
					holder.number.setTypeface(StaticData.typeface_regular);
					holder.count.setTypeface(StaticData.typeface_regular);
					// The count line and the arrow padding are set only when a row is inflated,
					// since they do not change with position.
					holder.count.setVisibility(View.VISIBLE);

					holder.arrowicon = (ImageView) convertView
							.findViewById(R.id.arrowicon);
					holder.arrowicon.setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.padding_small),
							getResources().getDimensionPixelSize(
									R.dimen.padding_small),
							getResources().getDimensionPixelSize(
									R.dimen.padding_small),
							getResources().getDimensionPixelSize(
									R.dimen.padding_small));

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.text.setText(mPeople.get(position).getPersonName()
						.trim());
				if (mPeople.get(position).getJobTitle().trim().length() > 0) {
					holder.jTitle.setText(mPeople.get(position).getJobTitle());
					holder.jTitle.setVisibility(View.VISIBLE);
				} else {
					holder.jTitle.setVisibility(View.GONE);
				}
				if (mPeople.get(position).getCompanyName().trim().length() > 0) {
					holder.number
							.setText(mPeople.get(position).getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				} else {
					holder.number.setVisibility(View.GONE);
				}
				if (from.equals("sent")) {
					// convertHTMLTEXT renders the bold label; with ReceivedCount "3" the line
					// reads "# of Requests Sent: 3".
					holder.count.setText(Utils
							.convertHTMLTEXT("<b># of Requests Sent: </b>"
									+ mPeople.get(position).getReceivedCount()));
					holder.arrowicon.setImageResource(R.drawable.arrow);
				} else {
					holder.arrowicon.setImageResource(R.drawable.share_new);
					holder.count
							.setText(Utils
									.convertHTMLTEXT("<b># of Requests Received: </b>"
											+ mPeople.get(position)
													.getReceivedCount()));
					holder.arrowicon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							String msg = "Are you sure you want to share business card?";
							// BusinessCardsCount is compared as trimmed text, so " 0 " also counts
							// as "0" and switches the prompt to creating a card first.
							if (mPeople.get(position).getBusinessCardsCount()
									.trim().equals("0"))
								msg = "Would you like to create a business card & share?";

							AlertDialog.Builder builder = new AlertDialog.Builder(
									MyBusinesscardCollections.this);
							builder.setMessage(msg);
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();

											// Branches on the row's BusinessCardsCount as text.
											// "0" opens card creation for this person, "1" shares
											// the row's BusinessCardId at once, and any other
											// value, such as "2", fetches all cards so the user
											// can pick one.
											if (mPeople.get(position)
													.getBusinessCardsCount()
													.trim().equals("0")) {
												if (NetworkCheck
														.CheckNetwork(getApplicationContext())) {
													// Unlike the Create button, this sets toPersonId to
													// the row's person id before the task runs.
													CreateBusinessCardActivity.isManageCard = false;
													CreateBusinessCardActivity.isManageNotes = false;
													CreateBusinessCardActivity.toPersonId = mPeople
															.get(position)
															.getpKPersonId();
													new GetBasicDetailsByPersonIdTask(
															MyBusinesscardCollections.this)
															.execute();
												} else {
													Utils.showToast(
															MyBusinesscardCollections.this,
															R.string.networkmessage);
												}
											} else if (mPeople
													.get(position)
													.getBusinessCardsCount()
													.trim().equals("1")) {

												// Arguments in order: the card to share, the
												// logged-in user as sender, and this row's person as
												// recipient.
												new ManagePersonBusinessCardTask(
														MyBusinesscardCollections.this,
														mPeople.get(position)
																.getBusinessCardId(),
														UservaluesModel
																.getLoginUserValues()
																.getUserId(),
														mPeople.get(position)
																.getpKPersonId(),
														new AsyncDoneListener() {
															@Override
															public void onComplete(
																	String strRes) {

																new TrackDetails(
																		MyBusinesscardCollections.this,
																		"BusinesscardShared");
																// Reply format: text before "@@" goes to the toast,
																// and non-blank text after it goes to the
																// gamification alert. For "Card shared@@Points" the
																// toast reads "Card shared" and the alert gets
																// "Points". For "Card shared@@", the limit -1 keeps
																// the trailing empty piece, so index 1 exists but is
																// blank and no alert is shown. With no "@@", the
																// contains check stops before index 1 is read.
																Utils.showToast(
																		MyBusinesscardCollections.this,
																		strRes.toString()
																				.split("@@", -1)[0]);

																if (strRes
																		.contains("@@")
																		&& strRes.split("@@", -1)[1] != null
																		&& strRes
																				.split("@@", -1)[1]
																				.trim()
																				.length() > 0)
																	Utils.showGamificationAlert(
																			MyBusinesscardCollections.this,
																			strRes.split("@@", -1)[1]);

															}
														}).execute();
											} else {
												if (NetworkCheck
														.CheckNetwork(getApplicationContext())) {
													new GetAllBusinessCardsByPersonIdTask(
															MyBusinesscardCollections.this,
															new BusinessCardsListener() {

																@Override
																public void onComplete(
																		ArrayList<Businesscard_BO> cards) {
																	// If the fetch returns an empty list, the flow falls
																	// back to creating a card for this person, as in the
																	// "0" case.
																	if (cards
																			.size() > 0) {
																		showDialogToChooseCardandShare(
																				cards,
																				mPeople.get(
																						position)
																						.getpKPersonId());
																	} else {
																		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
																			CreateBusinessCardActivity.isManageCard = false;
																			CreateBusinessCardActivity.isManageNotes = false;
																			CreateBusinessCardActivity.toPersonId = mPeople.get(position).getpKPersonId();
																			
																			new GetBasicDetailsByPersonIdTask(
																					MyBusinesscardCollections.this).execute();
																		} else {
																			Utils.showToast(
																					MyBusinesscardCollections.this,
																					R.string.networkmessage);
																		}

																	}

																}
															}).execute();
												} else {
													Utils.showToast(
															MyBusinesscardCollections.this,
															R.string.networkmessage);
												}

											}
										}
									});
							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							// builder.show() returns the dialog it displays, whose content view
							// then gets the custom fonts.
							Dialog dialog = builder.show();
							new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
						}
					});
				}

				// Same cancel-then-placeholder handling as ViewAdapter, for the same recycling
				// reason.
				if (mPeople.get(position).getPhotoGUID().trim().length() > 0) {
					Picasso.with(MyBusinesscardCollections.this)
							.load(mPeople.get(position)
									.getPhotoGUID().trim())
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				} else {
					Picasso.with(MyBusinesscardCollections.this).cancelRequest(holder.icon);
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						if (NetworkCheck
								.CheckNetwork(MyBusinesscardCollections.this)) {
							// The static fknameid is set to the row's person id before
							// GetPersonDetailsTask runs with that same id and the literal 34.
							PeopleDescription.fknameid = mPeople.get(position)
									.getpKPersonId();
							new GetPersonDetailsTask(
									MyBusinesscardCollections.this, mPeople
											.get(position).getpKPersonId(), 34)
									.execute();
						} else {
							Utils.showToast(MyBusinesscardCollections.this,
									R.string.networkmessage);
						}
					}
				});
			} catch (Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView jTitle;
			TextView number;
			TextView count;
			ImageView icon;
			ImageView arrowicon;
		}
	}

	/**
	 * Loads sent or received mode, using the same progress dialog and retry nesting as
	 * GetAllReceivedBusinessCardsTask.
	 */
	private class GetAllBusinessCardRequestedPeopleTask extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean timeOut = false;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyBusinesscardCollections.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		// Retries up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			// Same rules as the other task: socket errors retry, a timeout on any attempt sets
			// timeOut, and other exceptions are printed.
			try {
				timeOut = false;
				getAllRequestedPeople();
			} catch (SocketException e) {
				try {
					timeOut = false;
					getAllRequestedPeople();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getAllRequestedPeople();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getAllRequestedPeople();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getAllRequestedPeople() throws Exception {

			String methodName;
			// Sent mode calls the requested-people method; any other value of from calls the
			// received-people method.
			if (from.equals("sent"))
				methodName = METHODNAME_REQUESTED;
			else
				methodName = METHODNAME_RECEIVED;

			String NAMESPACE = "http://tempuri.org/";
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel
					.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			String SOAP_ACTION = "http://tempuri.org/" + methodName;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject object2;

			// Cleared only after the call returns, so a call that throws leaves mPeople as it was.
			mPeople.clear();

			SoapObject object1;
			// The result property is chosen by from again, matching the method picked above.
			if (from.equals("sent"))
				object1 = (SoapObject) response
						.getProperty(METHODNAME_REQUESTED + "Result");
			else
				object1 = (SoapObject) response
						.getProperty(METHODNAME_RECEIVED + "Result");

			object2 = (SoapObject) object1.getProperty(1);// diffgram
			// A diffgram with no children means no rows, which leaves mPeople empty for the
			// no-data view. Otherwise its first child, taken by index rather than by name as in
			// the collection parser, holds the rows, and object1 is reused to hold it.
			if (object2.getPropertyCount() > 0) {
				object1 = (SoapObject) object2.getProperty(0);

				for (int i = 0; i < object1.getPropertyCount(); i++) {

					// A new object per row, added only after all eight fields are set, so a row
					// that fails is dropped whole.
					RequestedPeople_BO person = new RequestedPeople_BO();

					try {
						SoapObject persondetails = (SoapObject) object1
								.getProperty(i);
						person.setpKPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
						person.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
						person.setPhotoGUID(persondetails.getPrimitivePropertySafelyAsString("PhotoGUID"));
						person.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
						person.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
						person.setReceivedCount(persondetails.getPrimitivePropertySafelyAsString("ReceivedCount"));
						person.setBusinessCardsCount(persondetails.getPrimitivePropertySafelyAsString("BusinessCardsCount"));
						person.setBusinessCardId(persondetails.getPrimitivePropertySafelyAsString("BusinessCardId"));
						mPeople.add(person);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Same order of checks as the other task, but the empty state sets only the no-data text,
		 * chosen by from, and leaves the tip views alone.
		 */
		protected void onPostExecute(Void b) {

			dlg.dismiss();

			if (timeOut) {
				Utils.showToast(MyBusinesscardCollections.this,
						R.string.networkSlowMessage);
			} else if (mPeople.size() > 0) {
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
				lv.setAdapter(new RequestedPeopleAdapter(
						MyBusinesscardCollections.this));
			} else {
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				if (from.equals("sent"))
				((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_requested_people));
				else 
					((TextView) findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_received_people));
			}

		}

	}

	/**
	 * Radio list of cards inside the share dialog. The chosen id lives in the activity field
	 * selCardId, and each row is drawn by comparing its BusinessCardId to it.
	 */
	private class CardsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<Businesscard_BO> businesscard_bos = new ArrayList<Businesscard_BO>();

		public CardsAdapter(Context context,
				ArrayList<Businesscard_BO> businesscard_bos) {
			mInflater = LayoutInflater.from(context);
			this.businesscard_bos = businesscard_bos;
			// Each new dialog starts with no card chosen, so Share only shows a toast until a row
			// is tapped.
			selCardId = "";
		}

		public int getCount() {
			return businesscard_bos.size();
		}

		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.addmorelistview,
							null);
					holder = new ViewHolder();
					holder.text = (TextView) convertView
							.findViewById(R.id.viewedname);
					// The addmorelistview row is cut down to a title and a radio button by hiding
					// its image, its second line and its checkbox.
					convertView.findViewById(R.id.viewedimage).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.viewednameandstate)
							.setVisibility(View.GONE);
					holder.text.setTypeface(StaticData.typeface_bold);
					holder.radioButton = (RadioButton) convertView
							.findViewById(R.id.radioButton1);
					holder.radioButton.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.checkBox1).setVisibility(
							View.GONE);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.text.setText(businesscard_bos.get(position)
						.getCardTitle());

				// Rows whose id equals a non-blank selCardId are drawn on and all others off; the
				// look comes from the button drawable, not from the checked state.
				if (selCardId != null && selCardId.trim().length() > 0
						&& selCardId.equals(businesscard_bos.get(position)
								.getBusinessCardId())) {
					holder.radioButton
							.setButtonDrawable(R.drawable.btn_radio_on);
				} else {
					holder.radioButton
							.setButtonDrawable(R.drawable.btn_radio_off);
				}

				// The radio button and the whole row follow one rule: a new id updates selCardId
				// and redraws through cardsAdapter, while tapping the already chosen card does
				// nothing.
				holder.radioButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!selCardId.equals(businesscard_bos.get(position)
								.getBusinessCardId())) {
							selCardId = businesscard_bos.get(position)
									.getBusinessCardId();
							cardsAdapter.notifyDataSetChanged();
						}
					}
				});

				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							RadioButton radioButton = (RadioButton) v
									.findViewById(R.id.radioButton1);

							if (!selCardId.equals(businesscard_bos
									.get(position).getBusinessCardId())) {
								selCardId = businesscard_bos.get(position)
										.getBusinessCardId();
								cardsAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			RadioButton radioButton;
		}
	}

	/**
	 * Card id chosen in the share dialog; written by CardsAdapter's constructor and clicks, and
	 * read when Share is pressed.
	 */
	private String selCardId = "";

	/**
	 * Opens the card-choice dialog for sharing with toPersonId. The dialog stays open until Cancel
	 * is pressed or the share task reports back, and it is dismissed before the reply toast
	 * appears.
	 */
	void showDialogToChooseCardandShare(
			final ArrayList<Businesscard_BO> businesscard_bos,
			final String toPersonId) {

		final MyDialog dialog = new MyDialog(this);
		dialog.setTitle("Share");
		dialog.setContentView(R.layout.alertdialoglist);

		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		cardsAdapter = new CardsAdapter(MyBusinesscardCollections.this,
				businesscard_bos);
		listView.setAdapter(cardsAdapter);

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText("Share");
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// A blank selection only shows a toast and keeps the dialog open.
				if (selCardId != null && selCardId.trim().length() > 0) {

					new ManagePersonBusinessCardTask(
							MyBusinesscardCollections.this,
							selCardId,
							UservaluesModel.getLoginUserValues().getUserId(),
							toPersonId, new AsyncDoneListener() {
								@Override
								public void onComplete(String strRes) {
									
									dialog.dismiss();

									new TrackDetails(
											MyBusinesscardCollections.this,
											"BusinesscardShared");

									Utils.showToast(
											MyBusinesscardCollections.this,
											strRes.toString().split("@@", -1)[0]);

									if (strRes.contains("@@")
											&& strRes.split("@@", -1)[1] != null
											&& strRes.split("@@", -1)[1].trim()
													.length() > 0)
										Utils.showGamificationAlert(
												MyBusinesscardCollections.this,
												strRes.split("@@", -1)[1]);

								}
							}).execute();

				} else {
					Utils.showToast(MyBusinesscardCollections.this,
							"Please select a card to share");
				}
			}
		});

		// The window's current attributes are copied, the width is set to MATCH_PARENT, and they
		// are applied after show() so the dialog spans the screen width.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish this screen; it always opens
		// BusinesscardOptions instead.
		startActivity(new Intent(getApplicationContext(),
				BusinesscardOptions.class));
	}
}
