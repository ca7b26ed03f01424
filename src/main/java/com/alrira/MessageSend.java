/*
 * Runs the compose, forward and reply message screen. onCreate restores a draft kept in static
 * fields, sets labels and recipient controls from the origin key cmg_frm, and shows the recipients
 * held in PeopleAdapter2.mFinalSelPeople. The send button checks the form, joins the recipient ids
 * and starts SendMessageTask, which calls a SOAP service on a worker thread and reports the result
 * on the UI thread. onBackPressed picks a destination from cmg_frm and always ends with clearAll,
 * which resets the shared statics and the selection list.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MessageSend extends BaseActivity {

	TextView tonames;
	/**
	 * Static so the draft survives while the recipient picker is on top: callSelPeople writes
	 * them, onCreate reads them back, and both the send click and clearAll set them to null.
	 */
	static String subject_text, body_text;
	private EditText subjectedit, descriptionedit;
	private Button send;
	private ImageView peoplebutton, deletePerson;
	private TextView peopledeletebutton;
	/**
	 * Recipient ids joined with '~'; built in the send click and read by composeMessage on the
	 * worker thread.
	 */
	private String ids = "";
	/**
	 * Origin key read by onCreate, the picker listeners and onBackPressed;
	 * "message_details_forward", "message_details_reply", "people", "people_details", "company",
	 * "companyProfile" and "exhibitors" are matched, and any other value counts as plain compose.
	 */
	public static String cmg_frm = "";
	private static final String URL3 = "https://messaging.example/MessageService.asmx?wsdl";
	private static final String METHOD_NAME3 = "ComposeMessage_V2";
	/**
	 * Set in onPostExecute before onBackPressed runs, so the return to MessageDetails carries the
	 * "refresh" extra only after a successful send.
	 */
	private boolean isMessageSent = false;

	static int InviteId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			MenudrawerSupport MenuIntializer =new  MenudrawerSupport();
			MenuIntializer.intializeMenudrawer(this,R.layout.messagefrom);

			send = (Button) findViewById(R.id.send);
			peoplebutton = (ImageView) findViewById(R.id.peoplebutton);
			peoplebutton.setVisibility(View.VISIBLE);

			peopledeletebutton = (TextView) findViewById(R.id.peopledeletebutton);
			deletePerson = (ImageView) findViewById(R.id.deleteperson);

			subjectedit = (EditText) findViewById(R.id.subjectedit);
			subjectedit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			subjectedit.setInputType(InputType.TYPE_CLASS_TEXT);
			subjectedit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					int len = s.length();
					// Warns on every change while the text is 200 characters or longer; the
					// listener itself removes nothing.
					if (len >= 200) {
						Utils.showToast(MessageSend.this,
								"Subject should not be more than 200 characters");
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}

			});
			
			// Puts back the draft saved by callSelPeople when this screen is created again after
			// the picker.
			if (subject_text != null) {
				subjectedit.setText(subject_text);
			}
			
			
			

			descriptionedit = (EditText) findViewById(R.id.descriptionedit);

			if (body_text != null) {
				descriptionedit.setText(body_text);
			}
			TextView alrira_text = (TextView) findViewById(R.id.jujamatitle);
			
			// Reply and the two people origins hide the picker and "more selected" controls,
			// because the recipient is already fixed for them.
			if (cmg_frm.equals("message_details_forward")) {
				alrira_text.setText("Forward");
				send.setText("FORWARD");
			} else if (cmg_frm.equals("message_details_reply")) {
				alrira_text.setText("Reply");
				send.setText("REPLY");
				peoplebutton.setVisibility(View.GONE);
				peopledeletebutton.setVisibility(View.GONE);
			} else if (cmg_frm.equals("people") || (cmg_frm.equals("people_details"))) {
				alrira_text.setText("Compose");
				peoplebutton.setVisibility(View.GONE);
				peopledeletebutton.setVisibility(View.GONE);
			} else {
				alrira_text.setText("Compose");
			}
			//Add listener to peoplebutton
			peoplebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// The picker opens only for compose and forward origins; the same test guards
					// the layout listener below.
					if(!(cmg_frm.equals("people") || cmg_frm.equals("people_details") || cmg_frm.equals("message_details_reply")))
					{
						callSelPeople();
					}					
				}
			});

			//Add listener to layout
			findViewById(R.id.to_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!(cmg_frm.equals("people") || cmg_frm.equals("people_details") || cmg_frm.equals("message_details_reply")))
					{
						callSelPeople();
					}					
				}
			});

			//Add listener to peopledeletebutton
			peopledeletebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// tonames is assigned further down in onCreate, which finishes before any
					// click can arrive.
					if (!tonames.getText().toString().equals("")
							&& !tonames.getText().toString().equals("To")) {
						Intent in = new Intent(getApplicationContext(),
								PeopleDeleteAdapter.class);
						startActivity(in);
					} else {
						Utils.showToast(getApplicationContext(),
								"No persons selected to delete.");
					}
				}
			});

			tonames = (TextView) findViewById(R.id.peopleedit);
			tonames.setFocusableInTouchMode(false);
			tonames.setClickable(false);

			send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Drops the saved draft on every press, even if validation then fails; the
					// fields keep their text, and callSelPeople saves it again if the picker is
					// reopened.
					body_text = null;
					subject_text = null;

					// "To" is the placeholder shown when nothing is selected, so it counts as
					// having no recipient.
					if (tonames.getText().toString().equals("") || tonames.getText().toString().equals("To")) {
						Utils.showToast(MessageSend.this, "Please select at least one person");
					} else if (subjectedit.getText().toString().trim().length() == 0) {
						Utils.showToast(MessageSend.this, "Please enter subject");
					} else if (descriptionedit.getText().toString().trim().length() == 0) {
						Utils.showToast(MessageSend.this, "Please enter message");
					} else {

						// Join the selected person ids with '~'
						if (PeopleAdapter2.mFinalSelPeople != null
								&& PeopleAdapter2.mFinalSelPeople.size() > 0) {
							ids = PeopleAdapter2.mFinalSelPeople.get(0).getpKPersonId();
							for (int k = 1; k < PeopleAdapter2.mFinalSelPeople.size(); k++) {
								ids = ids.concat("~" + PeopleAdapter2.mFinalSelPeople.get(k).getpKPersonId());
							}
						}
						// The task starts only when the network check passes; otherwise a toast is
						// shown and nothing is sent.
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new SendMessageTask(getApplicationContext()).execute(new Void[0]);
						} else {
							Utils.showToast(MessageSend.this,R.string.networkmessage);
						}
					}
				}
			});

			// With no selection the placeholder is shown in hint colour and both remove controls
			// are hidden. With one selection the name appears with the single-remove icon. With
			// more, the first name appears plus a count, so three selections read "(2 more
			// selected)".
			if (PeopleAdapter2.mFinalSelPeople.size() == 0) {
				tonames.setText("To");
				tonames.setTextColor(getResources().getColor(
						R.color.hint_text_color));
				deletePerson.setVisibility(View.GONE);
				peopledeletebutton.setVisibility(View.GONE);
			} else if (PeopleAdapter2.mFinalSelPeople.size() == 1) {
				tonames.setText(PeopleAdapter2.mFinalSelPeople.get(0)
						.getPersonName());
				tonames.setTextColor(getResources().getColor(R.color.black));
				
				peopledeletebutton.setVisibility(View.GONE);
				if(!(cmg_frm.equals("message_details_reply") || cmg_frm.equals("people") || cmg_frm.equals("people_details")))
				{
					deletePerson.setVisibility(View.VISIBLE);
				}
			} else {
				tonames.setText(PeopleAdapter2.mFinalSelPeople.get(0)
						.getPersonName());
				tonames.setTextColor(getResources().getColor(R.color.black));
				if(!(cmg_frm.equals("message_details_reply") || cmg_frm.equals("people") || cmg_frm.equals("people_details")))
				{
					peopledeletebutton.setVisibility(View.VISIBLE);
				}
				deletePerson.setVisibility(View.GONE);
				peopledeletebutton.setText("(" + String.valueOf(PeopleAdapter2.mFinalSelPeople.size()-1) + " more selected)");
			}

			deletePerson.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empties the shared list itself, so the picker and the send click
							// also see no recipients.
							PeopleAdapter2.mFinalSelPeople.clear();
							tonames.setText("To");
							tonames.setTextColor(getResources().getColor(R.color.hint_text_color));
							deletePerson.setVisibility(View.GONE);
							peopledeletebutton.setVisibility(View.GONE);
						}
					});
				
			Button cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Resets the draft and selection before going home, so the next compose starts
					// empty.
					clearAll();
					Intent intent = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// call select people
	void callSelPeople() {

		// Saves the current subject and body into the statics and marks the picker's origin as
		// "compose" before starting it.
		if (subjectedit.getText().toString() != null) {
			subject_text = subjectedit.getText().toString();
		}
		if (descriptionedit.getText().toString() != null) {
			body_text = descriptionedit.getText().toString();
		}
		PeopleAdapter2.cmgfrm = "compose";
		Intent in1 = new Intent(getApplicationContext(),
				PeopleAdapter2.class);
		startActivity(in1);

	}

	// Clear all data
	void clearAll() {
		// Resets the statics shared with PeopleAdapter2 as well as this screen's own, and empties
		// the selection list when it exists.
		body_text = null;
		subject_text = null;
		tonames.setText("To");
		tonames.setTextColor(getResources().getColor(R.color.hint_text_color));
		cmg_frm = "";
		PeopleAdapter2.BaseComingFrom = "";
		PeopleAdapter2.cmgfrm = "";
		if (PeopleAdapter2.mFinalSelPeople != null) {
			PeopleAdapter2.mFinalSelPeople.clear();
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the soft keyboard for both fields before leaving the screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(subjectedit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(descriptionedit.getWindowToken(), 0);
		// The destination follows the origin key; FLAG_ACTIVITY_CLEAR_TOP closes any activities
		// above the target if it is already in the task.
		if (cmg_frm.equals("message_details_forward")
				|| cmg_frm.equals("message_details_reply")) {
			if(isMessageSent)
				startActivity(new Intent(getApplicationContext(),
						MessageDetails.class).putExtra("refresh", isMessageSent).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			else
				startActivity(new Intent(getApplicationContext(),
					MessageDetails.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (cmg_frm.equals("company")) {
			startActivity(new Intent(getApplicationContext(), Companies.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (cmg_frm.equals("companyProfile")) {
			startActivity(new Intent(getApplicationContext(), CompnayProfile.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (cmg_frm.equals("exhibitors")) {
			startActivity(new Intent(getApplicationContext(), Exhibitors.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (cmg_frm.equals("people")) {
			startActivity(new Intent(getApplicationContext(), People.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else if (cmg_frm.equals("people_details")) {
			startActivity(new Intent(getApplicationContext(), PeopleDescription.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			
			startActivity(new Intent(getApplicationContext(), MyMessagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// Runs after the navigation on every route, including the one taken after a successful
		// send, so draft, origin and selection never carry over.
		clearAll();
	}

	/**
	 * Calls onDrawableTouch when ACTION_DOWN lands in the right compound drawable's area (index 2
	 * of left, top, right, bottom), widened by fuzz pixels. For getRight() 500, drawable width 40
	 * and right padding 8, x must be between 450 and 502.
	 */
	public abstract class RightDrawableOnTouchListener implements
			View.OnTouchListener {
		Drawable drawable;
		private int fuzz = 10;

		public RightDrawableOnTouchListener(TextView view) {
			super();
			final Drawable[] drawables = view.getCompoundDrawables();
			if (drawables != null && drawables.length == 4)
				this.drawable = drawables[2];
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
				final int x = (int) event.getX();
				final int y = (int) event.getY();
				final Rect bounds = drawable.getBounds();
				if (x >= (v.getRight() - bounds.width() - fuzz)
						&& x <= (v.getRight() - v.getPaddingRight() + fuzz)
						&& y >= (v.getPaddingTop() - fuzz)
						&& y <= (v.getHeight() - v.getPaddingBottom() + fuzz)) {
					return onDrawableTouch(event);
				}
			}
			return false;
		}

		public abstract boolean onDrawableTouch(final MotionEvent event);

	}

	/**
	 * onPreExecute shows a dialog that cannot be dismissed, doInBackground fills strRes and
	 * gamificationText, and onPostExecute closes the dialog and acts on those two fields.
	 */
	public class SendMessageTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		String strRes, gamificationText = "";

		public SendMessageTask(Context context) {
			
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MessageSend.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			View view = dlg.findViewById(android.R.id.content);
			new CustomFont().overrideFonts(view);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Makes up to four attempts; a new attempt is made only when the previous one threw
			// SocketException. Any other exception ends the retries and is printed, leaving strRes
			// null.
			try {
				composeMessage();
			} catch (SocketException e) {
				try {
					composeMessage();
				} catch (SocketException e1) {
					try {
						composeMessage();
					} catch (SocketException e2) {
						try {
							composeMessage();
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
		 * Builds a ComposeMessage_V2 request from ids, the logged-in user's id and conference id,
		 * and the trimmed subject and body. It sends the request as SOAP 1.1 and reads
		 * "ComposeMessage_V2Result" and "GamificationMessage" from the reply body.
		 */
		void composeMessage() throws Exception {
			SoapObject request3 = new SoapObject("http://tempuri.org/",
					METHOD_NAME3);
			request3.addProperty("toPersonIds", ids);
			request3.addProperty("senderId", UservaluesModel
					.getLoginUserValues().getUserId());
			request3.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request3.addProperty("subject", subjectedit.getText().toString()
					.trim());
			request3.addProperty("message", descriptionedit.getText().toString()
					.trim());
			request3.addProperty("isHTMLText", false);
			request3.addProperty("deviceType", "Android");
			SoapSerializationEnvelope envelope3 = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 write the parameters in the form that .NET ASMX services
			// expect.
			envelope3.dotNet = true;
			envelope3.setOutputSoapObject(request3);
			HttpTransportSE androidHttpTransport3 = new HttpTransportSE(URL3);
			androidHttpTransport3.call("http://tempuri.org/" + METHOD_NAME3,
					envelope3);

			SoapObject response3 = (SoapObject) envelope3.bodyIn;
			strRes = response3.getPrimitivePropertyAsString(METHOD_NAME3
					+ "Result");
			gamificationText = response3.getPrimitivePropertyAsString("GamificationMessage");
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// Success means the reply text contains "success" in any case. A null strRes, left
				// when every attempt failed, falls through to the generic alert.
				if (strRes != null && strRes.toLowerCase(Locale.getDefault()).contains("success")) {
					new TrackDetails(MessageSend.this, "SendingMessage");
					
					Utils.showToast(MessageSend.this, strRes);
					peopledeletebutton.setVisibility(View.GONE);
					MyMessagesActivity.selectedType = "Sent Items";
					isMessageSent = true;
					// Returns to the origin screen; isMessageSent is already true, so a
					// message-details origin gets the refresh extra.
					onBackPressed();
				}
				else {
					Utils.showAlertDialog(MessageSend.this, strRes != null ? strRes : "Unable to send message. Please try again.");
				}
				
				// The gamification alert is shown whenever the service returned non-blank text,
				// whether or not the send succeeded.
				if(gamificationText != null && gamificationText.trim().length() >0)
				{
					Utils.showGamificationAlert(MessageSend.this, gamificationText);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}
}
