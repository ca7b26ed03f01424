/*
 * Runs a one-to-one chat screen. A drawer lists people loaded from the local DatabaseHandler, and
 * the main list shows the messages exchanged with the person held in the static peopleBOGlobal.
 * The static chatBOs list is the only data ChatListAdapter reads. Each path that changes messages
 * (selecting a person, sending, a MESSAGE_READ on the handler, the delayed refresh, deleting)
 * reloads chatBOs through dh.retrieveChat and then notifies or recreates the adapter. Outgoing
 * text goes through SendMessageTask, which calls a SOAP service and stores the message locally
 * after the call. A broadcast receiver is registered in onStart and unregistered in onStop, on
 * back press or when no user is logged in; it offers a dialog that switches the conversation to
 * the sender.
 */
package com.alrira.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.CustomFont;
import com.alrira.Events;
import com.alrira.HomeScreen;
import com.alrira.NetworkCheck;
import com.alrira.StaticData;
import com.alrira.TrackDetails;
import com.alrira.bo.ChatBO;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChatActivity extends Activity {
	/**
	 * Static so MyHandler, the adapters and SendMessageTask share one instance; onCreate replaces
	 * it with a fresh handler each time the screen is created.
	 */
	public static DatabaseHandler dh = null;
	/**
	 * PeopleListAdapter reads this field on every call, so code replaces the list and then
	 * notifies the adapter rather than changing the adapter's own data.
	 */
	public static ArrayList<ChatPeopleBO> peopleList = new ArrayList<ChatPeopleBO>();
	/**
	 * ChatListAdapter reads this field directly, so callers assign a freshly retrieved list and
	 * must then call notifyDataSetChanged, which also rebuilds the date separators.
	 */
	private static ArrayList<ChatBO> chatBOs = new ArrayList<ChatBO>();
	public static ListView peopleListView, chatListView;
	private LinearLayout chatSendLayout;
	private TextView personName;
	public static ChatListAdapter chatListAdapter;
	public static PeopleListAdapter peopleListAdapter;
	private EditText msgEditText;
	static boolean val = true;
	public static String myRegId = null;
	/**
	 * The selected conversation partner. It is static, so it survives this activity being finished
	 * and recreated, and onCreate reopens that conversation when it is set.
	 */
	public static ChatPeopleBO peopleBOGlobal = null;
	private DrawerLayout mDrawerLayout;
	private ImageView drawer;
	/**
	 * Only MESSAGE_READ has a case in MyHandler.handleMessage.
	 */
	public static final int MESSAGE_SEND = 1, MESSAGE_READ = 2;
	public static TextView noPersonsText;
	private EditText searchEditText;
	private ImageView searchClose;
	/**
	 * True between a successful registration in onStart and the first unregister, so the receiver
	 * is never unregistered twice.
	 */
	private boolean isRegister = false;

	/**
	 * Bound to the main looper, so handleMessage and the runnable posted in onCreate run on the UI
	 * thread, where views and adapters may be touched.
	 */
	public final Handler handler = new MyHandler(ChatActivity.this,
			Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try, so an exception prints its trace and skips every step after
		// it, including the listeners further down.
		try {
			setContentView(R.layout.chatlayout);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			mDrawerLayout.setDrawerShadow(R.drawable.shadow, Gravity.START);
			msgEditText = (EditText) findViewById(R.id.msgEditText);
			searchEditText = (EditText) findViewById(R.id.searchkeyword);
			noPersonsText = (TextView) findViewById(R.id.noPersonsFound);
			try {
				// The drawer background takes the login user's unselected colour when it is
				// non-blank. Color.parseColor throws IllegalArgumentException on text it cannot
				// parse, and the catch then applies the same fallback colour as the else branch.
				if (UservaluesModel.getLoginUserValues().getAppSettings() != null
						&& UservaluesModel.getLoginUserValues()
								.getAppSettings().getUnselectedColor() != null
						&& UservaluesModel.getLoginUserValues()
								.getAppSettings().getUnselectedColor().trim()
								.length() > 0) {
					findViewById(R.id.drawerPeopleLayout).setBackgroundColor(
							Color.parseColor(UservaluesModel
									.getLoginUserValues().getAppSettings()
									.getUnselectedColor()));
				} else {
					findViewById(R.id.drawerPeopleLayout).setBackgroundColor(
							Color.parseColor("#373739"));
				}
			} catch (IllegalArgumentException e4) {
				findViewById(R.id.drawerPeopleLayout).setBackgroundColor(
						Color.parseColor("#373739"));
			}
			drawer = (ImageView) findViewById(R.id.drawer_icon);
			drawer.setVisibility(View.VISIBLE);
			drawer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The people drawer sits on the right edge; the icon opens it when closed and
					// closes it otherwise.
					if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						mDrawerLayout.openDrawer(Gravity.RIGHT);
					} else {
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					}
				}
			});
			// Read only while the static field is still null, so later instances reuse the first
			// value; a missing preference gives an empty string.
			if (myRegId == null) {
				myRegId = getSharedPreferences("gcmIdPrefs",
						MODE_PRIVATE).getString("gcmId", "");
			}

			chatListView = (ListView) findViewById(R.id.chatListView);
			chatListView.setDividerHeight(0);
			chatListView.setSelector(android.R.color.transparent);
			// Keeps the newest message scrolled into view whenever the adapter grows.
			chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			peopleListView = (ListView) findViewById(R.id.peopleListView);
			personName = (TextView) findViewById(R.id.personNameTextView);
			// The title comes from the display name of the tab titled "Chatter", with the literal
			// as fallback; the selected person's name replaces it later.
			if (Utils.getTabDPNameByTitle("Chatter") != null)
				personName.setText(Utils.getTabDPNameByTitle("Chatter"));
			else
				personName.setText("Chatter");
			chatSendLayout = (LinearLayout) findViewById(R.id.chatSendLayout);

			dh = null;
			dh = new DatabaseHandler(ChatActivity.this, null);

			// An empty list hides the list view and shows the "No Persons Found." text instead.
			peopleList = dh.getALLPersons();
			if (peopleList.size() == 0) {
				peopleListView.setVisibility(View.GONE);
				noPersonsText.setText("No Persons Found.");
				noPersonsText.setVisibility(View.VISIBLE);
			} else {
				noPersonsText.setVisibility(View.GONE);
				peopleListView.setVisibility(View.VISIBLE);
			}
			peopleListAdapter = new PeopleListAdapter();
			peopleListView.setAdapter(peopleListAdapter);
			// If a partner is still selected from an earlier visit, that conversation is loaded
			// with the drawer closed. Otherwise the send bar stays hidden and the drawer opens so
			// a person can be picked first.
			if (peopleBOGlobal != null) {

				mDrawerLayout.closeDrawers();
				chatSendLayout.setVisibility(View.VISIBLE);
				personName.setText(peopleBOGlobal.getPersonName());
				chatBOs = dh.retrieveChat(peopleBOGlobal.getPersonId(),
						UservaluesModel.getLoginUserValues().getUserId());
				chatListAdapter = new ChatListAdapter();
				chatListView.setAdapter(chatListAdapter);
			} else {
				chatSendLayout.setVisibility(View.GONE);
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}

			msgEditText.setSingleLine(true);
			// Makes the keyboard's action key send, which the editor listener below turns into
			// sendMessageToPerson.
			msgEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
			msgEditText.setImeActionLabel(
					getResources().getString(R.string.imeoption_send),
					EditorInfo.IME_ACTION_SEND);

			findViewById(R.id.back).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			findViewById(R.id.send).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					sendMessageToPerson();
				}
			});

			msgEditText.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						sendMessageToPerson();

					}
					// Returning false lets the input method still apply its default handling after
					// the send.
					return false;
				}
			});

			findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Deleting needs a selected partner; without one only a toast is shown.
					if (peopleBOGlobal != null) {
						AlertDialog.Builder builder = new AlertDialog
								.Builder(ChatActivity.this);
						builder.setMessage("Are you sure you want to delete chat conversation with "
								+ peopleBOGlobal.getPersonName() + "?");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface arg0, int arg1) {
										arg0.dismiss();
										// Rows for this person and the logged-in user are deleted,
										// then re-read. Success is judged only by the re-read list
										// being empty; for example, one remaining row gives the
										// error toast.
										if (chatBOs.size() > 0) {
											dh.deleteChat(peopleBOGlobal
													.getPersonId().trim(),
													UservaluesModel
															.getLoginUserValues()
															.getUserId().trim());
											chatBOs = dh.retrieveChat(
													peopleBOGlobal
															.getPersonId(),
													UservaluesModel
															.getLoginUserValues()
															.getUserId());
											if (chatBOs.size() == 0)
												Utils.showToast(
														ChatActivity.this,
														"Chat deleted successfully.");
											else
												Utils.showToast(
														ChatActivity.this,
														"Error while deleting.");
											chatBOs = dh.retrieveChat(
													peopleBOGlobal
															.getPersonId(),
													UservaluesModel
															.getLoginUserValues()
															.getUserId());
											// The overridden notifyDataSetChanged also rebuilds
											// the separators for the now shorter list.
											chatListAdapter
													.notifyDataSetChanged();
										} else
											Utils.showToast(
													ChatActivity.this,
													"There is no chat conversation to delete.");
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					} else
						Utils.showToast(ChatActivity.this,
								"Select at least one person to delete chat conversation.");

				}
			});

			findViewById(R.id.mail).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (peopleBOGlobal != null) {
						AlertDialog.Builder builder = new AlertDialog
								.Builder(ChatActivity.this);
						builder.setMessage("Do you want to send chat conversation with "
								+ peopleBOGlobal.getPersonName()
								+ " as Email?");
						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface arg0, int arg1) {
										arg0.dismiss();
										if (chatBOs.size() > 0) {

											// Builds an HTML transcript. A bold date header is
											// written whenever a message's date differs from the
											// previous one, so dates A, A, B give headers before
											// the first and third messages. Lines the user sent
											// are labelled "me", lines sent to the user carry the
											// partner's name, and messages matching neither are
											// left out.
											String chat_htmlstring = "<html><body>", date = "";
											for (int i = 0; i < chatBOs.size(); i++) {
												ChatBO chatBO = chatBOs.get(i);
												if (!chatBO.getDate().equals(
														date)) {
													date = chatBO.getDate();
													chat_htmlstring += "<br/> <b>"
															+ chatBO.getDate()
															+ "</b><br/>";
												}
												if (chatBO
														.getFromId()
														.equals(UservaluesModel
																.getLoginUserValues()
																.getUserId())) {
													chat_htmlstring += "<i>"
															+ chatBO.getTime()
															+ "</i><font color='#338e26'><b> \t me: </b></font>"
															+ chatBO.getMessage()
															+ "<br/>";
												} else if (chatBO
														.getToId()
														.equals(UservaluesModel
																.getLoginUserValues()
																.getUserId())) {
													chat_htmlstring += "<i>"
															+ chatBO.getTime()
															+ "</i><font color='#aaf'><b> \t"
															+ peopleBOGlobal
																	.getPersonName()
															+ ": </b></font>"
															+ chatBO.getMessage()
															+ "<br/>";
												}
											}

											chat_htmlstring += "</body></html>";

											// A mailto intent addressed to the logged-in user's
											// own email when known, with an empty mailto
											// otherwise. The HTML is converted by
											// Utils.convertHTMLTEXT before it becomes the body.
											Intent i = new Intent(
													android.content.Intent.ACTION_SENDTO);
											i.setType("text/HTML");
											if (UservaluesModel
													.getLoginUserValues()
													.getEmail() != null)
												i.setData(Uri
														.parse("mailto:"
																+ UservaluesModel
																		.getLoginUserValues()
																		.getEmail()));
											else
												i.setData(Uri.parse("mailto:"));
											i.putExtra(Intent.EXTRA_TEXT,
													Utils.convertHTMLTEXT(chat_htmlstring));
											i.putExtra(
													android.content.Intent.EXTRA_SUBJECT,
													"Chat conversation with "
															+ peopleBOGlobal
																	.getPersonName());
											startActivity(i);
										} else
											Utils.showToast(
													ChatActivity.this,
													"There is no chat conversation to send as Email.");
									}
								});
						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					} else
						Utils.showToast(
								ChatActivity.this,
								"Select at least one person to send chat conversation as Email.");

				}
			});

			// A single refresh one second after creation reloads the open conversation, so
			// messages stored during start-up appear. It does nothing when no partner or adapter
			// exists.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (peopleBOGlobal != null && chatListAdapter != null) {
						chatBOs = dh.retrieveChat(peopleBOGlobal.getPersonId(),
								UservaluesModel.getLoginUserValues().getUserId());
						chatListAdapter.notifyDataSetChanged();
					}
				}
			}, 1000);

			new TrackDetails(ChatActivity.this, "Chat");
			searchClose = (ImageView) findViewById(R.id.searchclose);
			searchEditText.setHint("Enter Person Name");
			searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchEditText.setSingleLine(true);
			// Each text change re-runs searchPeople. Non-blank text hides the left search icon and
			// shows the close button; blank text restores the icon and hides the button.
			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.toString().trim().length() > 0) {
						searchClose.setVisibility(View.VISIBLE);
						searchEditText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
					} else {
						searchClose.setVisibility(View.GONE);
						searchEditText
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.whoview, 0, 0, 0);
					}
					searchPeople();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			searchEditText
					.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// The keyboard is hidden for every editor action. Searching runs only
							// for the search action, IME_NULL (a hardware enter key) or an id
							// equal to IME_FLAG_NO_ENTER_ACTION, and those return true to consume
							// the event.
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchEditText
									.getWindowToken(), 0);
							if (actionId == EditorInfo.IME_ACTION_SEARCH
									|| actionId == EditorInfo.IME_NULL
									|| actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
								searchPeople();
								return true;
							}
							return false;
						}

					});
			// Clears the query and restores the icon. Setting empty text also fires the
			// TextWatcher above, which runs its own search before the explicit call.
			searchClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					searchEditText
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.whoview, 0, 0, 0);
					searchClose.setVisibility(View.GONE);
					searchEditText.setText("");
					searchPeople();
				}
			});
			// Runs after every view is set up, so the custom fonts reach the whole content tree.
			new CustomFont().overrideFonts(findViewById(android.R.id.content));

		} catch (Exception e4) {
			e4.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Marks the app and the chat screen as foreground in StaticData; onPause clears the
			// same two flags.
			StaticData.activityResumed();
			StaticData.chatActivityResumed();
			// Without login values the screen cannot work, so it jumps to Events with CLEAR_TOP
			// and drops the receiver registration made in onStart.
			if (UservaluesModel.getLoginUserValues() == null) {
				startActivity(new Intent(ChatActivity.this,
						Events.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				if (mHandleMessageReceiver != null && isRegister) {
					unregisterReceiver(mHandleMessageReceiver);
					isRegister = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StaticData.activityPaused();
		StaticData.chatActivityPaused();
	}

	@Override
	public void onBackPressed() {
		try {
			// Clears the static lists and adapter so the next ChatActivity starts from fresh data.
			// peopleBOGlobal is kept, so the next visit reopens the same conversation.
			chatListAdapter = null;
			peopleList.clear();
			chatBOs.clear();
			startActivity(new Intent(ChatActivity.this, HomeScreen.class));
			// Unregisters here because finish() follows, and onStop then skips the unregister
			// since isRegister is false.
			if (mHandleMessageReceiver != null && isRegister) {
				unregisterReceiver(mHandleMessageReceiver);
				isRegister = false;
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyHandler extends Handler {

		private Context context;

		MyHandler(Context context, Looper looper) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Builds a ChatBO from the bundle keys sId, sName, rId, rName, message and date.
			// Calling trim on a missing key throws, and the catch drops that message. The message
			// is stored even when no partner is open; the list reloads only when one is selected,
			// and an adapter is created if none exists yet.
			case MESSAGE_READ:
				try {
					ChatBO chatBO2 = new ChatBO();
					chatBO2.setFromId(msg.getData()
							.getString("sId").trim());
					chatBO2.setFromName(msg.getData()
							.getString("sName").trim());
					chatBO2.setToId(msg.getData()
							.getString("rId").trim());
					chatBO2.setToName(msg.getData()
							.getString("rName").trim());
					chatBO2.setMessage(msg.getData().getString(
							"message"));
					chatBO2.setLongDate(msg.getData()
							.getString("date").trim());

					if (dh != null) {
						dh.addToChatList(chatBO2);
						if (peopleBOGlobal != null)
							chatBOs = dh.retrieveChat(
									peopleBOGlobal.getPersonId(),
									UservaluesModel.getLoginUserValues()
											.getUserId());
						if (chatListAdapter != null) {
							chatListAdapter.notifyDataSetChanged();
						} else {
							chatListAdapter = new ChatListAdapter();
							if (chatListView != null) {
								chatListView.setAdapter(chatListAdapter);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	/**
	 * Reads the extras SID, SN and payload and asks whether to open the sender's chat. Choosing
	 * Chat does the same steps as tapping that person in the drawer: close the drawer, show the
	 * send bar, load the chat and set a new ChatListAdapter.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String senderID = intent.getExtras().getString(
						"SID");
				String senderName = intent.getExtras().getString(
						"SN");
				String message = intent.getExtras().getString(
						"payload");
				final ChatPeopleBO peopleBO = new ChatPeopleBO();
				peopleBO.setPersonId(senderID.trim());
				peopleBO.setPersonName(senderName.trim());
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChatActivity.this);
				builder.setMessage(senderName + " says :" + message);
				builder.setPositiveButton("Chat",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();

								if (mDrawerLayout != null
										&& mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
									mDrawerLayout.closeDrawers();

								peopleBOGlobal = peopleBO;
								chatSendLayout.setVisibility(View.VISIBLE);
								personName.setText(peopleBO.getPersonName());
								chatBOs = dh.retrieveChat(peopleBOGlobal
										.getPersonId(),
										UservaluesModel.getLoginUserValues()
												.getUserId());
								chatListAdapter = new ChatListAdapter();
								chatListView.setAdapter(chatListAdapter);
							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// isRegister is set only when the Utils helper returns without throwing, so onStop
			// never unregisters a receiver that was not registered.
			Utils.registerChatReceiver(ChatActivity.this, mHandleMessageReceiver);
			isRegister = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The isRegister guard skips this when onBackPressed or onResume already unregistered.
		if (mHandleMessageReceiver != null && isRegister) {
			unregisterReceiver(mHandleMessageReceiver);
			isRegister = false;
		}
	}

	public class PeopleListAdapter extends BaseAdapter {

		private ImageLoader imageLoader;

		public PeopleListAdapter() {
			// Each new adapter gets a fresh ImageLoader with its cache cleared, so person images
			// are loaded again.
			imageLoader = new ImageLoader(ChatActivity.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return peopleList.size();
		}

		@Override
		public Object getItem(int position) {
			return peopleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Holder pattern: a new holder is filled only for an inflated row; a recycled row
			// reuses the holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			if (view == null) {
				view = LayoutInflater.from(ChatActivity.this).inflate(
						R.layout.menulist_item, null);
				holder.name = (TextView) view.findViewById(R.id.menulistItem);
				holder.icon = (ImageView) view.findViewById(R.id.imageicon);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.onlineStatus);
				holder.name.setTypeface(StaticData.typeface_regular);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				ChatPeopleBO peopleBO = peopleList.get(position);
				holder.name.setText(peopleBO.getPersonName());
				// A status of exactly "online" shows the confirmed icon, and any other value shows
				// the dot. A null status throws, and the catch leaves that row's remaining fields
				// unbound.
				if (peopleBO.getStatus().equals("online"))
					holder.statusIcon.setImageResource(R.drawable.confirmedicon);
				else
					holder.statusIcon.setImageResource(R.drawable.doticon);
				imageLoader.DisplayImage(peopleList.get(position).getImgUrl(),
						ChatActivity.this, holder.icon);
				// The listener is set again on every bind, so a recycled row opens the person at
				// its current position.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (mDrawerLayout != null && mDrawerLayout.isShown())
							mDrawerLayout.closeDrawers();
						chatSendLayout.setVisibility(View.VISIBLE);
						peopleBOGlobal = peopleList.get(position);
						personName
								.setText(peopleList.get(position).getPersonName());
						chatBOs = dh.retrieveChat(peopleBOGlobal.getPersonId(),
								UservaluesModel.getLoginUserValues().getUserId());
						chatListAdapter = new ChatListAdapter();
						chatListView.setAdapter(chatListAdapter);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		private class ViewHolder {
			TextView name;
			ImageView icon, statusIcon;
		}
	}

	/**
	 * Keeps mSeparator parallel to chatBOs, one entry per message, and rebuilds it in the
	 * constructor and on every notify.
	 */
	public class ChatListAdapter extends BaseAdapter {
		private String separatorValue = "";
		private ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public ChatListAdapter() {
			setSeparators();
		}

		/** Marks each message of chatBOs; refreshed whenever the messages change. */
		private void setSeparators() {
			separatorValue = "";
			mSeparator.clear();
			// 1 marks the first message of a new date, which shows a date separator
			for (int i = 0; i < chatBOs.size(); i++) {
				ChatBO chat = chatBOs.get(i);
				String date = chat.getDate();
				if (separatorValue.equals(date)) {
					separatorValue = date;
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = date;
					mSeparator.add(new Integer(1));
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			setSeparators();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return chatBOs.size();
		}

		@Override
		public Object getItem(int position) {
			return chatBOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = new ViewHolder();
			if (view == null) {
				view = LayoutInflater.from(ChatActivity.this).inflate(
						R.layout.chatlist, null);
				holder.toText = (TextView) view.findViewById(R.id.toText);
				holder.fromText = (TextView) view.findViewById(R.id.fromText);
				holder.fromTime = (TextView) view.findViewById(R.id.fromTime);
				holder.toTime = (TextView) view.findViewById(R.id.toTime);
				holder.fromLayout = (LinearLayout) view.findViewById(R.id.from);
				holder.toLayout = (LinearLayout) view.findViewById(R.id.to);
				holder.separator = (TextView) view.findViewById(R.id.separator);
				holder.separator.setTypeface(StaticData.typeface_regular);
				holder.toText.setTypeface(StaticData.typeface_regular);
				holder.toTime.setTypeface(StaticData.typeface_regular);
				holder.fromTime.setTypeface(StaticData.typeface_regular);
				holder.fromText.setTypeface(StaticData.typeface_regular);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				ChatBO chatBO = chatBOs.get(position);
				// Messages sent by the logged-in user go in the "to" bubble, messages addressed to
				// them go in the "from" bubble, and any other message hides both. Every branch
				// sets every visibility because rows are recycled.
				if (chatBO.getFromId().equals(
						UservaluesModel.getLoginUserValues().getUserId())) {
					holder.toText.setVisibility(View.VISIBLE);
					holder.toTime.setVisibility(View.VISIBLE);
					holder.toLayout.setVisibility(View.VISIBLE);
					holder.toText.setText(chatBO.getMessage());
					holder.toTime.setText(chatBO.getTime());
					holder.fromText.setVisibility(View.GONE);
					holder.fromTime.setVisibility(View.GONE);
					holder.fromLayout.setVisibility(View.GONE);
				} else if (chatBO.getToId().equals(
						UservaluesModel.getLoginUserValues().getUserId())) {
					holder.fromText.setVisibility(View.VISIBLE);
					holder.fromTime.setVisibility(View.VISIBLE);
					holder.fromLayout.setVisibility(View.VISIBLE);
					holder.fromText.setText(chatBO.getMessage());
					holder.fromTime.setText(chatBO.getTime());
					holder.toText.setVisibility(View.GONE);
					holder.toTime.setVisibility(View.GONE);
					holder.toLayout.setVisibility(View.GONE);
				} else {
					holder.toText.setVisibility(View.GONE);
					holder.fromText.setVisibility(View.GONE);
					holder.toTime.setVisibility(View.GONE);
					holder.fromTime.setVisibility(View.GONE);
					holder.fromLayout.setVisibility(View.GONE);
					holder.toLayout.setVisibility(View.GONE);
				}
				// The size check covers positions that have no mark, for example when chatBOs was
				// replaced without a notify; the separator is then hidden.
				if (mSeparator.size() > position) {
					if (Integer.parseInt(mSeparator.get(position).toString()) == 0)
						holder.separator.setVisibility(View.GONE);
					else {
						holder.separator.setText(chatBO.getDate());
						holder.separator.setVisibility(View.VISIBLE);
					}
				} else
					holder.separator.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {
			TextView toText, fromText, fromTime, toTime, separator;
			LinearLayout fromLayout, toLayout;

		}
	}

	/**
	 * Unlike ChatListAdapter, this one holds the list passed to its constructor. On every bind it
	 * looks up the sender's name and image through dh by fromId.
	 */
	public class ALlChatAdapter extends BaseAdapter {
		private ArrayList<ChatBO> chatList;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;

		public ALlChatAdapter(Context context, ArrayList<ChatBO> chatList) {
			this.chatList = chatList;
			inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(ChatActivity.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = new ViewHolder();
			if (view == null) {
				view = inflater.inflate(R.layout.chatlistitem, null);
				holder.chatText = (TextView) view.findViewById(R.id.personChat);
				holder.name = (TextView) view.findViewById(R.id.personName);
				holder.image = (ImageView) view.findViewById(R.id.personImage);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ChatBO chatBO = chatList.get(position);
			holder.name.setText(dh.getUserNameById(chatBO.getFromId()));
			holder.chatText.setText(chatBO.getMessage());
			imageLoader.DisplayImage(
					dh.getUserImageById(chatBO.getFromId()),
					ChatActivity.this, holder.image);
			return view;
		}

		class ViewHolder {
			TextView name, chatText;
			ImageView image;
		}
	}

	public void searchPeople() {
		// Replaces peopleList with the persons whose names match the trimmed query. The adapter is
		// notified only when results exist; an empty or null result just hides the list and shows
		// the "none" text.
		peopleList = dh.getPersonsByname(searchEditText.getEditableText()
				.toString().trim());
		if (peopleList != null && peopleList.size() > 0) {
			peopleListAdapter.notifyDataSetChanged();
			noPersonsText.setVisibility(View.GONE);
			peopleListView.setVisibility(View.VISIBLE);
		} else {
			peopleListView.setVisibility(View.GONE);
			noPersonsText.setText("No Persons Found.");
			noPersonsText.setVisibility(View.VISIBLE);
		}
	}

	public void sendMessageToPerson() {
		// Checks run in order: network, selected partner, non-blank trimmed text; each failure
		// shows its own toast.
		if (NetworkCheck.CheckNetwork(ChatActivity.this)) {
			if (peopleBOGlobal != null) {
				if (msgEditText.getText().toString().trim().length() > 0) {
					ChatBO chatBO = new ChatBO();
					chatBO.setFromId(UservaluesModel.getLoginUserValues()
							.getUserId());
					chatBO.setFromName(UservaluesModel.getLoginUserValues()
							.getName());
					chatBO.setToId(peopleBOGlobal.getPersonId());
					chatBO.setToName(peopleBOGlobal.getPersonName());
					chatBO.setMessage(msgEditText.getText().toString().trim());
					// The timestamp is the current epoch milliseconds as a string, the same long
					// date form that incoming messages carry under "date".
					chatBO.setLongDate(String.valueOf(System
							.currentTimeMillis()));

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
					new SendMessageTask(ChatActivity.this, dh, chatBO)
							.execute();
					// The box is cleared at once; onPostExecute puts the text back if sending
					// fails.
					msgEditText.setText("");
				} else
					Utils.showToast(ChatActivity.this,
							"Enter message to send.");
			} else
				Utils.showToast(ChatActivity.this,
						"Select at least one person to chat.");

		} else
			Utils.showToast(ChatActivity.this, R.string.networkmessage);
	}

	/**
	 * Sends one message through the SOAP service in the background. A progress dialog covers the
	 * call, and on success the message is stored locally and the open conversation refreshed.
	 */
	private class SendMessageTask extends AsyncTask<Void, Void, Void> {
		private static final String NAMESPACE = "http://tempuri.org/";
		private static final String METHOD_NAME = "SendChatMessage";
		private static final String SOAP_ACTION = "http://tempuri.org/SendChatMessage";
		private static final String URL = "https://mservices.chatservice.example/PushNotificationService.asmx?wsdl";
		private ProgressDialog dlg;
		private Context ctx;
		private DatabaseHandler dh;
		private ChatBO chatBO;
		private boolean sendFailed = false;

		public SendMessageTask(Context context, DatabaseHandler db,
				ChatBO chatBO) {
			this.ctx = context;
			this.dh = db;
			this.chatBO = chatBO;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ctx);
			dlg.setMessage("Please wait...");
			// Touching outside the dialog does not dismiss it while the request runs.
			dlg.setCanceledOnTouchOutside(false);
			if (!dlg.isShowing()) {
				dlg.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// On socket errors the call is retried up to three more times
			try {
				callSendMessage();
			} catch (SocketException e) {
				try {
					callSendMessage();
				} catch (SocketException e1) {
					try {
						callSendMessage();
					} catch (SocketException e2) {
						try {
							callSendMessage();
						} catch (SocketException e3) {
							// Set only when the fourth attempt also throws SocketException. Any
							// other exception type is printed and leaves sendFailed false, so
							// onPostExecute then stores the message.
							sendFailed = true;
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

		void callSendMessage() throws Exception {
			// Builds a SOAP 1.1 request in .NET style carrying the conference id of the logged-in
			// user plus the message fields. The response is not read; the call counts as done when
			// no exception is thrown.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("toPersonId", chatBO.getToId());
			request.addProperty("fromPersonId", chatBO.getFromId());
			request.addProperty("message", chatBO.getMessage());
			request.addProperty("senderName", chatBO.getFromName());
			request.addProperty("receiverName", chatBO.getToName());
			request.addProperty("date", chatBO.getLongDate());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				// On failure nothing is stored, and the text is restored to the box for another
				// try.
				if (sendFailed) {
					if (dlg.isShowing())
						dlg.dismiss();
					Utils.showToast(ChatActivity.this,
							"Message could not be sent. Please try again.");
					msgEditText.setText(chatBO.getMessage());
					return;
				}

				// The message is stored only after the call. The reload then uses whichever
				// partner is selected at that moment.
				dh.addToChatList(chatBO);
				if (dlg.isShowing())
					dlg.dismiss();
				chatBOs = dh.retrieveChat(peopleBOGlobal.getPersonId(),
						UservaluesModel.getLoginUserValues().getUserId());
				chatListAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
