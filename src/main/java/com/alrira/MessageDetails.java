/*
 * Shows one message, taken from the static messageBo field, and offers reply, forward and delete
 * actions on it. onCreate fills the views and picks the layout by folder name: "Sent Items" and
 * "Trash" hide the sender card, and any other folder shows photo, name, company and job title. The
 * "more" icon and the respond button both open showOptionsDialog. Its reply and forward paths
 * check the login user's send rights and, when messaging is restricted, a server-side check before
 * handing off to MessageSend through that class's static fields. Delete asks for confirmation,
 * then runs DeleteMessageTask, which calls a SOAP service in the background. startActivity is
 * overridden so that view links open in FloorPlan.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.bo.MessagesBO;
import com.alrira.bo.People_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MessageDetails extends BaseActivity {
	private static final String SOAP_ACTION2 = "http://tempuri.org/DeleteMessage";
	private static final String METHOD_NAME2 = "DeleteMessage";
	private static final String URL2 = "https://services.example/MessageService.asmx?wsdl";
	private static final String NAMESPACE2 = "http://tempuri.org/";
	/**
	 * Must hold the message before onCreate runs, since onCreate, the options dialog and the
	 * delete request all read it.
	 */
	public static MessagesBO messageBo;
	private ImageView more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a null field in messageBo, is caught and printed,
		// which leaves the later views unfilled and their listeners unattached.
		try {
			// Runs before any findViewById, because every lookup below depends on the layout
			// passed here.
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.messagedetails);
			TextView tv = (TextView) findViewById(R.id.jujamatitle);
			tv.setText("Message Details");	
			new TrackDetails(MessageDetails.this, "MessageDetails");

				
			TextView from = (TextView) findViewById(R.id.from);
			from.setTextColor(getResources().getColor(R.color.blue));				
			TextView sentfrom = (TextView) findViewById(R.id.sentfrom);				
			sentfrom.setText(messageBo.getPersonName());				
			sentfrom.setTextColor(getResources().getColor(R.color.black));
			
			TextView sub = (TextView) findViewById(R.id.subject);
			sub.setText(messageBo.getSubject());
			sub.setTextColor(getResources().getColor(R.color.black));
			
			TextView sentdate = (TextView) findViewById(R.id.sentdate);				
			sentdate.setText(messageBo.getFormatedDate());				
			sentdate.setTextColor(getResources().getColor(R.color.slate));

			TextView text = (TextView) findViewById(R.id.spinnerTarget);				
			text.setText(Utils.convertHTMLDescriptions(messageBo.getMessage()));
			text.setTextColor(getResources().getColor(R.color.black));
			text.setGravity(Gravity.LEFT);
			
			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showOptionsDialog();
				}
			});
			
			Button respond = (Button) findViewById(R.id.respond_btn);
			// In "Sent Items" the label reads "To:" and the sender card is hidden. In "Trash" the
			// label follows the message's original type, with "Inbox" giving "From:". Any other
			// folder shows the sender card in place of the from row.
			if (messageBo.getFolderName().equalsIgnoreCase("Sent Items")) {
				from.setText("To:");
				(findViewById(R.id.inboxDataLayout)).setVisibility(View.GONE);

			} else if (messageBo.getFolderName().equalsIgnoreCase("Trash")) {
				if (messageBo.getType().equalsIgnoreCase("Inbox")) {
					
					from.setText("From:");
				} else {
					from.setText("To:");
				}
				(findViewById(R.id.inboxDataLayout)).setVisibility(View.GONE);
			} else {
				
				from.setText("From:");
				// Only this branch makes the respond button visible and gives it a listener; in
				// the other two branches the button keeps whatever the layout gives it.
				respond.setVisibility(View.VISIBLE);
				(findViewById(R.id.inboxDataLayout)).setVisibility(View.VISIBLE);
				(findViewById(R.id.from)).setVisibility(View.GONE);
				((findViewById(R.id.sentfrom))).setVisibility(View.GONE);

				ImageLoader imgLoader = new ImageLoader(MessageDetails.this);
				imgLoader.DisplayImage(messageBo.getPhotoGuid(), MessageDetails.this, (ImageView) findViewById(R.id.viewedimage));

				((TextView) findViewById(R.id.personName)).setText(messageBo.getPersonName());
				// When the trimmed company name is empty, the company view keeps its layout text,
				// while an empty job title hides its view instead.
				if (messageBo.getCompanyName().trim().length() > 0) {
					((TextView) findViewById(R.id.companyName)).setText(messageBo.getCompanyName());
				}
				
				TextView jobTitlev = (TextView) findViewById(R.id.jobtitle);
				jobTitlev.setTypeface(StaticData.typeface_italic);				
				if (messageBo.getJobTitle().trim().length() > 0) {
					jobTitlev.setText(messageBo.getJobTitle());
				} else {
					jobTitlev.setVisibility(View.GONE);
				}
				
				respond.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showOptionsDialog();
					}
				});
			}
			
			ImageView backButton=(ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
					
				}
			});
			
			ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// CLEAR_TOP reuses a HomeScreen already in the stack and closes the activities
					// above it.
					startActivity(new Intent(MessageDetails.this,HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reply's visibility follows the same folder rule as onCreate: it is hidden for "Sent Items",
	 * and for "Trash" unless the type is "Inbox".
	 */
	void showOptionsDialog() {
		final MyDialog dialog = new MyDialog(MessageDetails.this, R.style.dialog_options);
		// setting the title
		dialog.setTitle(messageBo.getSubject());
		// setting the content
		dialog.setContentView(R.layout.people_options);

		// The ids belong to the people options layout, so the requestMetting row acts as Reply,
		// sendMessage as Forward and fav as Delete.
		TextView reply = (TextView) dialog.findViewById(R.id.requestMetting);
		TextView forward = (TextView) dialog.findViewById(R.id.sendMessage);
		TextView delete = (TextView) dialog.findViewById(R.id.fav);
		
		forward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_forward, 0, 0, 0);
		reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_reply, 0, 0, 0);
		delete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);
		
		forward.setText("Forward");		
		reply.setText("Reply");		
		delete.setText("Delete");

		(dialog.findViewById(R.id.follow)).setVisibility(View.GONE);
		(dialog.findViewById(R.id.note)).setVisibility(View.GONE);
		(dialog.findViewById(R.id.likeView)).setVisibility(View.GONE);

		if (messageBo.getFolderName().equalsIgnoreCase("Sent Items")) {
			reply.setVisibility(View.GONE);
		} else if (messageBo.getFolderName().equalsIgnoreCase("Trash")) {
			if (messageBo.getType().equalsIgnoreCase("Inbox")) {
				reply.setVisibility(View.VISIBLE);
			} else {
				reply.setVisibility(View.GONE);
			}
		} else {
			reply.setVisibility(View.VISIBLE);
		}
		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// canSendMessage must equal "true" after trimming, ignoring case. If restrictMsg
				// is set, a network check and then the restriction task decide: a non-empty result
				// is shown as an alert and stops the forward, while an empty one lets it go on.
				// Without the restriction the forward starts at once.
				if(UservaluesModel.getLoginUserValues().getCanSendMessage().trim().equalsIgnoreCase("true")) {
					if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()) {
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							new CheckMeetingAndMessageRestrictionsTask(MessageDetails.this,"Message", new AsyncDoneListener() {
								
								@Override
								public void onComplete(String strRes) {
									if(strRes.trim().length()>0){
										Utils.showAlertDialog(MessageDetails.this, strRes);
									}else{
										startSendMsgActivityForForward();
										
									}
									
								}
							}).execute();
						}else{
							Utils.showNetworkOfFAlert(MessageDetails.this);
						}
					}else{
						startSendMsgActivityForForward();
					}
				}else{
					Utils.showToast(MessageDetails.this, "You cannot send a message.");
				}
			}
		});
		
		reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Same gating as the forward path, ending in a reply.
				if(UservaluesModel.getLoginUserValues().getCanSendMessage().trim().equalsIgnoreCase("true")) {
					if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()) {
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							new CheckMeetingAndMessageRestrictionsTask(MessageDetails.this,"Message", new AsyncDoneListener() {

								@Override
								public void onComplete(String strRes) {

									if(strRes.trim().length()>0){

										Utils.showAlertDialog(MessageDetails.this, strRes);
									}else{
										startSendMsgActivityForReplay();

									}

								}
							}).execute();
						}else{
							Utils.showNetworkOfFAlert(MessageDetails.this);
						}

					}else{
						startSendMsgActivityForReplay();
					}
				}else{
					Utils.showToast(MessageDetails.this, "You cannot send a message.");
				}
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AlertDialog.Builder adb = new AlertDialog.Builder(MessageDetails.this);
				adb.setMessage("Are you sure you want to delete?");
				adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// Only "Yes" with a network connection starts the delete; otherwise a
						// toast is shown and the dialog is already gone.
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new DeleteMessageTask().execute();
						} else {
							Utils.showToast(MessageDetails.this, R.string.networkmessage);
						}
					}
				});
				adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				Dialog d = adb.show();
				// Called after show(), once the dialog's content views exist.
				new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
			}
		});
		
		dialog.show();

	}
	
	
	/**
	 * Clears the body, sets the subject and replaces the shared selected-people list with just
	 * this message's person, so MessageSend addresses the reply to them. NO_HISTORY keeps
	 * MessageSend out of the back stack once it is left.
	 */
	void startSendMsgActivityForReplay(){
		MessageSend.body_text = "";
		// The prefix is skipped only when the subject already starts with "Re:", case-sensitively,
		// so "Review" becomes "Re:Review".
		if(!messageBo.getSubject().startsWith("Re:")){
			MessageSend.subject_text = "Re:"+messageBo.getSubject();
		}else{
			MessageSend.subject_text = messageBo.getSubject();
		}
		
		MessageSend.cmg_frm = "message_details_reply";
		
		People_BO pb = new People_BO();
		// String.replace works literally, removing each backslash-tilde pair, so "12\~" becomes
		// "12".
		pb.setpKPersonId(messageBo.getPersonId().replace("\\~", "").trim());
		pb.setPersonName(messageBo.getPersonName());
		
		PeopleAdapter2.mFinalSelPeople.clear();			
		PeopleAdapter2.mFinalSelPeople.add(pb);

		startActivity(new Intent(MessageDetails.this, MessageSend.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}
	
	
	/**
	 * The quoted header reads "To:" when the user sent the message, which means the "Sent Items"
	 * folder or "Trash" with type "Sent Items". Every other case reads "From:". Unlike reply, this
	 * path leaves the selected-people list as it was.
	 */
	void startSendMsgActivityForForward(){
		if (!messageBo.getFolderName().equalsIgnoreCase("Sent Items")&& !(messageBo.getFolderName().equalsIgnoreCase("Trash") && messageBo.getType().equalsIgnoreCase("Sent Items"))) {
			MessageSend.body_text = "---------"+"\n"+"From:"+messageBo.getPersonName()+"\n"+"Sent on:"+messageBo.getFormatedDate()+"\n"+messageBo.getMessage();
		} else {
			MessageSend.body_text = "---------"+"\n"+"To:"+messageBo.getPersonName()+"\n"+"Sent on:"+messageBo.getFormatedDate()+"\n"+messageBo.getMessage();
		}
		
		// The check is case-sensitive and matches anywhere, so "Plan FWD" stays as is while "fw:
		// x" becomes "FW:fw: x".
		if(!messageBo.getSubject().contains("FW")){
			MessageSend.subject_text = "FW:"+messageBo.getSubject();
		}else{
			MessageSend.subject_text = messageBo.getSubject();
		}
		MessageSend.cmg_frm = "message_details_forward";
		PeopleAdapter2.BaseComingFrom = "message_details";

		startActivity(new Intent(MessageDetails.this, MessageSend.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}

	/**
	 * strRes is written in doInBackground and read in onPostExecute; AsyncTask runs these in order
	 * on different threads.
	 */
	private class DeleteMessageTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String strRes;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MessageDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			// A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Only a SocketException triggers another attempt. Any other exception, such as a
		 * non-numeric user id in Integer.valueOf, ends the attempts at once. If no attempt
		 * succeeds, strRes stays null and onPostExecute shows a failure toast instead of the
		 * result dialog.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// retried up to four times on socket errors
			try {
				deleteMessage();
			} catch (SocketException e) {
				try {
					deleteMessage();
				} catch (SocketException e1) {
					try {
						deleteMessage();
					} catch (SocketException e2) {
						try {
							deleteMessage();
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
		 * userId and conference id are parsed with Integer.valueOf, which throws
		 * NumberFormatException for non-numeric text. strRes is set only after a response arrives,
		 * so a failed call leaves it null.
		 */
		void deleteMessage() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
			request.addProperty("messageId", messageBo.getMessageId());
			request.addProperty("folder", messageBo.getFolderName());
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Selects ksoap2's .NET-compatible encoding, which ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			Object result = envelope.getResponse();
			strRes = result.toString();

		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Null here means that every attempt in doInBackground failed.
			if (strRes == null) {
				Utils.showToast(MessageDetails.this, "Unable to delete the message. Please try again.");
				return;
			}
			try {
				new TrackDetails(MessageDetails.this, "MessageDeleted");
				AlertDialog.Builder adb = new AlertDialog.Builder(MessageDetails.this);
				// The server's response text is shown as is. OK then returns to MyMessagesActivity
				// with CLEAR_TOP.
				adb.setMessage(strRes.toString());
				adb.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();						
						startActivity(new Intent(MessageDetails.this, MyMessagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				Dialog d = adb.show();
				new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// When the intent carries "refresh" set to true, MyMessagesActivity is brought forward
		// with CLEAR_TOP before this activity finishes; without it the activity just finishes.
		if(getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("refresh", false)){
			startActivity(new Intent(MessageDetails.this, MyMessagesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		MessageDetails.this.finish();
	}
	
	@Override
	public void startActivity(Intent intent) {
		// ACTION_VIEW intents whose data does not end in docx, xlsx or pptx are handed to
		// FloorPlan through its static fields. The check is case-sensitive, so "a.DOCX" goes to
		// FloorPlan. The nested call passes an intent with no action, so it takes the else branch
		// and does not loop back.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)&&intent.getDataString()!=null && (!intent.getDataString().trim().endsWith("docx")&&!intent.getDataString().trim().endsWith("xlsx")&&!intent.getDataString().trim().endsWith("pptx"))){
			FloorPlan.am_count = 11;
			FloorPlan.headerString = "Message Details";
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome = true;
			startActivity(new Intent(MessageDetails.this, FloorPlan.class));
		}else{
			super.startActivity(intent);
		}
	}
}
