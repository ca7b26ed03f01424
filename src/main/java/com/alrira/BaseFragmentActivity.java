/*
 * Shared behaviour for a fragment activity, driven by the logged-in user's values. A touch that
 * ends outside a focused text field hides the soft keyboard. While the screen is started, a
 * broadcast receiver turns incoming chat messages from other users into a dialog. Every resume
 * rebuilds two things: the footer, as either a rotating sponsor strip or up to five tab buttons,
 * and the side menu list, with a user header and a logout row. The menu adapter requests delayed
 * refreshes through callNotify and the handler while icon files are missing, and onPause cancels
 * those refreshes.
 */
package com.alrira;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.UpdateTokenStatusTask;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.bo.KeyValues_BO;
import com.alrira.bo.Menu_BO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.ExceptionHandler;
import com.alrira.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import alrira.com.ngon.R;

public class BaseFragmentActivity extends FragmentActivity{
	
	/**
	 * Static, and reassigned on every onResume, so it refers to the menu list of whichever
	 * instance resumed last.
	 */
	public static ListView baseFragListView;
	/**
	 * Taken from the login values in onResume before the adapter is created; the adapter and the
	 * item click handler both index into it.
	 */
	public ArrayList<Menu_BO> menuItems;
	private BaseViewadapter adapter;

	/**
	 * True only between a successful registration in onStart and an unregistration, so onStop and
	 * the chat button never unregister the receiver twice.
	 */
	boolean isRegister = false;
	/**
	 * Delay in milliseconds before a queued menu refresh is delivered.
	 */
	private int delayTime = 2000;
	/**
	 * The message code for menu refreshes; onPause also uses it to remove refreshes that are still
	 * pending.
	 */
	private int handler_msg = 100;
	
	/**
	 * Created during construction, so it is bound to the main thread; it reacts only to
	 * handler_msg by calling notifyDataSetChanged, which makes getView run again and retry the
	 * icons.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == handler_msg){
				adapter.notifyDataSetChanged();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler each time onCreate runs.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatching because the touch itself may move focus to another
		// view.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts raw screen coordinates into the parent's coordinate space so they can be
			// compared with getLeft and getRight. For example, with left 20, screen x 100 and raw
			// x 150, x = 150 + 20 - 100 = 70, which is 50 px into the view.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// The keyboard is hidden only on ACTION_UP, and only when the point falls outside the
			// view's bounds.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}
	
	/**
	 * Shows a dialog when a chat message from another user is broadcast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			try{
				String senderID = intent.getExtras().getString("SID");
				String senderName = intent.getExtras().getString("SN");
				String newMessage = intent.getExtras().getString("payload");
				if (!senderID.equals(UservaluesModel
						.getLoginUserValues().getUserId())) {
					// Built from the trimmed id and name, and captured by the Chat button so the
					// dialog opens the right conversation.
					final ChatPeopleBO peopleBO = new ChatPeopleBO();
					peopleBO.setPersonId(senderID.trim());
					peopleBO.setPersonName(senderName.trim());
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(senderName + " says: " + newMessage);
					builder.setPositiveButton("Chat",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									try{
										// Hands the partner to ChatActivity through static fields
										// and resets its list adapter before starting it.
										ChatActivity.peopleBOGlobal = peopleBO;
										ChatActivity.chatListAdapter = null;
										startActivity(new Intent(context,ChatActivity.class));
										// Unregisters at once so this screen stops raising
										// dialogs; onStop then finds isRegister false and skips
										// unregistering.
										if (mHandleMessageReceiver != null&& isRegister) {
											unregisterReceiver(mHandleMessageReceiver);
											isRegister = false;
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};


	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (mHandleMessageReceiver != null) {
				// The flag is set only if the helper returns without throwing.
				Utils.registerChatReceiver(BaseFragmentActivity.this, mHandleMessageReceiver);
				isRegister = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (mHandleMessageReceiver != null && isRegister) {
				unregisterReceiver(mHandleMessageReceiver);
				isRegister = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing pending refreshes keeps a paused screen from notifying the adapter; the next
		// onResume builds a new adapter whose getView queues them again.
		StaticData.activityPaused();
		if(handler!=null){
			handler.removeMessages(handler_msg);
		}
	}
	
    
	@Override
	protected void onResume() {
		super.onResume();
		try{
		StaticData.activityResumed();
		
		// If there are no login values or no menu items, the else branch at the end clears the
		// login values and opens Events instead.
		if(UservaluesModel.getLoginUserValues(getApplicationContext())!=null
				&& UservaluesModel.getLoginUserValues().getMenuItems()!=null){
			menuItems = UservaluesModel.getLoginUserValues().getMenuItems();
			// The footer is handled only when the layout contains footer_profiles and app settings
			// exist.
			if((findViewById(R.id.footer_profiles)!=null 
						&& UservaluesModel.getLoginUserValues().getAppSettings()!=null)){
				// Sponsor mode hides the tab row and shows the sponsor strip in its place.
				if (UservaluesModel.getLoginUserValues().getAppSettings().isFooterSponsorEnabled()) {
					if(findViewById(R.id.footer_tabs)!=null)
						findViewById(R.id.footer_tabs).setVisibility(View.GONE);
					final ArrayList<KeyValues_BO> sponsorImageUrls = UservaluesModel
								.getLoginUserValues().getFooterSponsors();
					if (sponsorImageUrls != null && sponsorImageUrls.size() > 0) {
						// Shuffling on every resume changes the order in which sponsors are shown.
						Collections.shuffle(sponsorImageUrls);
						if(findViewById(R.id.footer_sponsors)!=null)
							findViewById(R.id.footer_sponsors).setVisibility(View.VISIBLE);
						final ViewFlipper	viewFlipper =(ViewFlipper)findViewById(R.id.viewFlipper);
						if(viewFlipper!=null){
							// Cleared first because onResume runs on every return to the screen
							// and would otherwise add duplicate images.
							viewFlipper.removeAllViews();
							viewFlipper.stopFlipping();
							for (int i = 0; i < sponsorImageUrls.size(); i++) {
								ImageView imageView = new ImageView(this);
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								// The key is an image path, and only the part after the last slash
								// is looked up under the root directory's "sponsors/" folder. For
								// example, "a/b/logo.png" reads "<root>sponsors/logo.png". An
								// image is added to the flipper only if its file decodes.
								if(sponsorImageUrls.get(i).getKey().length()>0){
									Bitmap bitmap = BitmapFactory
											.decodeFile(NetworkCheck
													.getRootDirectory(getApplicationContext())
													+ "sponsors/"
													+ sponsorImageUrls
															.get(i)
															.getKey()
															.substring(
																	sponsorImageUrls
																			.get(i)
																			.getKey()
																			.lastIndexOf(
																					"/") + 1));
									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
										viewFlipper.addView(imageView);
									}
								}
								// Copies the loop index so each click listener keeps its own
								// entry.
								final int finalI = i;
								imageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A non-blank value is passed to FloorPlan through static
										// fields and then FloorPlan is started, but only when the
										// network check passes; otherwise an offline alert is
										// shown.
										if(sponsorImageUrls.get(finalI).getValue()!=null
												&& sponsorImageUrls.get(finalI).getValue().trim().length()>0){
																						
											if(NetworkCheck.CheckNetwork(getApplicationContext())){
												new TrackDetails(getApplicationContext(),sponsorImageUrls.get(finalI).getValue(),"DashboardSponsor");
												FloorPlan.pdf = sponsorImageUrls.get(finalI).getValue();
												FloorPlan.am_count = 17;
												FloorPlan.headerString ="Sponsor" ;
												FloorPlan.isShowHome = false;											
												startActivity(new Intent(BaseFragmentActivity.this, FloorPlan.class));
											}else{
												Utils.showNetworkOfFAlert(BaseFragmentActivity.this);
											}
										}
									}
								});
							}
							// Flipping and slide animations start only when there is more than one
							// sponsor entry; a single entry stays static.
							if (sponsorImageUrls.size() > 1) {
								viewFlipper.startFlipping();
								viewFlipper.setInAnimation(this,R.anim.slide_in_from_right);
								viewFlipper.setOutAnimation(this,R.anim.slide_out_to_left);
							}
						}
					} else {
						// With no sponsor entries, the whole footer is hidden.
						findViewById(R.id.footer_profiles).setVisibility(View.GONE);
					}
				} else if ((UservaluesModel.getLoginUserValues()
						.getFooterItems()!=null) && (UservaluesModel.getLoginUserValues()
								.getAppSettings().isBottomtabEnabled())) {
					// Footer items 0 to 4 map in order to the profile, meetings, message, agenda
					// and prospectus buttons. Later items are ignored, and buttons with no item
					// keep the visibility their layout gives them.
					for (int i = 0; i < UservaluesModel.getLoginUserValues()
							.getFooterItems().size(); i++) {
						switch (i) {
						case 0:
							setFooter(R.id.profile, i);
							break;
						case 1:
							setFooter(R.id.meetings, i);
							break;
						case 2:
							setFooter(R.id.message, i);
							break;
						case 3:
							setFooter(R.id.agenda, i);
							break;
						case 4:
							setFooter(R.id.prospectus, i);
							break;
						}
					}
				} else {
					// Neither mode applies, so the footer is hidden.
					findViewById(R.id.footer_profiles).setVisibility(
							View.GONE);
				}
				}
			
			baseFragListView = (ListView) findViewById(R.id.menuListView);
			// The header is added only when the list exists, its context's string does not contain
			// "HomeScreen", and no adapter is set yet. Because the adapter is set later in this
			// method, the header is added only once even though onResume repeats.
			if (baseFragListView!=null && !baseFragListView.getContext()
					.toString().contains("HomeScreen")&& (baseFragListView
					.getAdapter() == null)) {
				LayoutInflater menuheader = LayoutInflater.from(getBaseContext());
				LinearLayout header = (LinearLayout) menuheader.inflate(
						R.layout.menu_headerview, null);
				TextView userName = (TextView)header.findViewById(R.id.userName);
				userName.setTypeface(StaticData.typeface_bold);
				final ImageView imageView = (ImageView) header.findViewById(R.id.userImage);
				userName.setText(UservaluesModel.getLoginUserValues()
						.getName());
				// Uses the photo cached in HomeScreen.userPhoto if there is one. Otherwise it
				// downloads the image from the user's URL and caches it on success, falling back
				// to the nophoto drawable.
				if (HomeScreen.userPhoto!=null) {
					imageView.setImageBitmap(HomeScreen.userPhoto);
				} else if (UservaluesModel.getLoginUserValues() != null
						&& (UservaluesModel
								.getLoginUserValues().getUserImageUrl().trim().length() > 0)) {
					GetImageBitmapFromURL getImageBitmapFromURL = new GetImageBitmapFromURL(
							UservaluesModel.getLoginUserValues().getUserImageUrl().trim(), null,
							new BitmapAsyncDoneListener() {
								@Override
								public void onComplete(Bitmap bitmap) {
									if (bitmap != null) {
										HomeScreen.userPhoto = bitmap;
										imageView.setImageBitmap(bitmap);
									} else {
										imageView.setBackgroundResource(R.drawable.nophoto);
									}
								}
							});
					getImageBitmapFromURL.execute();
				} else {
					imageView.setBackgroundResource(R.drawable.nophoto);
				}
				((ImageView) header.findViewById(R.id.listicon))
						.setImageResource(R.drawable.sidelogout);
				TextView logoutTxt = (TextView) header.findViewById(R.id.listname);
				logoutTxt.setText("Logout");
				logoutTxt.setTypeface(StaticData.typeface_bold);
				LinearLayout logout = (LinearLayout) header.findViewById(R.id.listrow);
				// The logout row stays visible only when isNavigateToSocialFeed is true.
				if(!UservaluesModel.getLoginUserValues().getAppSettings().isNavigateToSocialFeed()){
					logout.setVisibility(View.GONE);
				}
				// Uses the configured unselected color when it is non-blank. Color.parseColor
				// throws IllegalArgumentException on a bad string, which falls back to the default
				// dark color.
				try{
					if (UservaluesModel.getLoginUserValues()
							.getAppSettings() != null && UservaluesModel.getLoginUserValues()
							.getAppSettings().getUnselectedColor() != null &&  (UservaluesModel.getLoginUserValues()
							.getAppSettings().getUnselectedColor().trim().length() > 0)) {
						logout.setBackgroundColor(Color.parseColor(UservaluesModel.getLoginUserValues()
								.getAppSettings().getUnselectedColor()));
					} else {
						logout.setBackgroundColor(Color
								.parseColor("#373739"));
					}
				}catch (IllegalArgumentException e) {
					logout.setBackgroundColor(Color
							.parseColor("#373739"));
				}
				// Logout first tracks the action and deletes the stored login. It keeps the login
				// preferences only if remember_password is set for this conference id. It marks
				// the push token offline, preferring ChatActivity.myRegId and falling back to the
				// stored gcmId. The user id and conference id are read here, before
				// clearLoginvalues runs near the end.
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new TrackDetails(BaseFragmentActivity.this,"Logout");
						HomeScreen.userPhoto = null;
						ChatActivity.peopleBOGlobal = null;
						new DatabaseHandler(BaseFragmentActivity.this, null)
								.deleteLoginUserData();
						SharedPreferences settingsPrefs = getSharedPreferences("login_pref", MODE_PRIVATE);
						if (!settingsPrefs.getBoolean("remember_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), false)) {
							settingsPrefs.edit().clear().commit();
						}
						if(ChatActivity.myRegId!=null && ChatActivity.myRegId.trim().length()>0){
							new UpdateTokenStatusTask(BaseFragmentActivity.this,ChatActivity.myRegId,"offline", UservaluesModel.getLoginUserValues().getUserId(), UservaluesModel.getLoginUserValues().getFkConferenceId()).execute();
						}else{
							SharedPreferences pref = getSharedPreferences("gcmIdPrefs", MODE_PRIVATE);
							if(pref.getString("gcmId","").trim().length()>0){
								new UpdateTokenStatusTask(BaseFragmentActivity.this,pref.getString("gcmId",""),"offline", UservaluesModel.getLoginUserValues().getUserId(), UservaluesModel.getLoginUserValues().getFkConferenceId()).execute();
							}
						}
						// FLAG_ACTIVITY_CLEAR_TOP removes the activities above AlriraMain if it is
						// already in the back stack.
						Intent exitIntent = new Intent(BaseFragmentActivity.this,AlriraMain.class);
						exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(exitIntent);
						UservaluesModel.clearLoginvalues(BaseFragmentActivity.this);
						AlriraMain.partmembers.clear();
						AlriraMain.meetingspos.clear();
						AlriraMain.messagespos.clear();
						AlriraMain.partcounts.clear();
						AlriraMain.participationids.clear();
						AlriraMain.prospectspos.clear();
						AlriraMain.allowedparticipationids.clear();
						HomeScreen.clearStaticValues();
						Jams.clearStaticValues();
					} 
				});
				baseFragListView.addHeaderView(header);
			}
			
			if(baseFragListView!=null){
				// A new adapter is set on every resume, so menu changes in the login values show
				// up here.
				baseFragListView.setSelector(android.R.color.transparent);
				adapter=new BaseViewadapter(this);
				baseFragListView.setAdapter(adapter);
				baseFragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
						 DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
						 if(mDrawerLayout!=null && mDrawerLayout.isDrawerOpen(baseFragListView)){
							 mDrawerLayout.closeDrawer(baseFragListView);
						 }
						 // When the header exists, position 0 is the header, so tapping position 3
						 // opens menu item 2, and a header tap gives -1, which is ignored.
						 int newPosiiton = position;
						 if (!baseFragListView.getContext().toString().contains("HomeScreen")) {
							 newPosiiton = position-1;
						 }
						 if(newPosiiton !=-1){
								// Records the tab name and the current menu item before
								// Utils.menuItemsClick handles the item's title.
								TrackDetails.tabName = menuItems.get(newPosiiton).getDpName();
								Utils.CURRENT_MENU = menuItems.get(newPosiiton);
								Utils.menuItemsClick(BaseFragmentActivity.this,menuItems.get(newPosiiton).getTitle());
						 }

					}
				});
			}
			// Applies the custom fonts to the whole content view after the footer and menu are
			// built.
			new CustomFont().overrideFonts(findViewById(android.R.id.content));
		}else{
			// Reached when there are no usable login values; it clears any leftovers and sends the
			// user to Events.
			UservaluesModel.clearLoginvalues(getApplicationContext());
			startActivity(new Intent(BaseFragmentActivity.this, Events.class));
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Marks the button selected only when Utils.CURRENT_MENU is the same object as footer item i,
	 * compared by reference, and gives it a shadow and the selected icon; other buttons get the
	 * unselected icon. A click updates the same fields the side menu uses and then dispatches
	 * through Utils.menuItemsClick.
	 */
	void setFooter(int viewid, final int i) {
		final ArrayList<Menu_BO> footerItems = UservaluesModel
				.getLoginUserValues().getFooterItems();
		final Button button = (Button) findViewById(R.id.footer_profiles).findViewById(viewid);
		button.setText(footerItems.get(i).getDpName());
		if(Utils.CURRENT_MENU!=null
				&& Utils.CURRENT_MENU==footerItems.get(i)){
			button.setShadowLayer(StaticData.footerTextShadowRadius,StaticData.footerTextShadowwidth,StaticData.footerTextShadowwidth,getResources().getColor(R.color.footeroptionstextcolor));
			button.setCompoundDrawablesWithIntrinsicBounds(0,footerItems.get(i).getFooterSelIcon(), 0, 0);
		}else{
		button.setCompoundDrawablesWithIntrinsicBounds(0,
				footerItems.get(i).getFooterUnSelIcon(), 0, 0);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackDetails.tabName = footerItems.get(i).getDpName();
				Utils.CURRENT_MENU = footerItems.get(i);
				Utils.menuItemsClick(BaseFragmentActivity.this, footerItems
						.get(i).getTitle());
			}
		});
		button.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Each call queues its own message, so several missing icons cause several refreshes. Each
	  * refresh reruns getView, which queues again, repeating every delayTime until the icons exist
	  * or onPause removes the messages.
	  */
	 void callNotify(){
		 Message msg = new Message();
		 msg.what=handler_msg;
		 handler.sendMessageDelayed(msg, delayTime);
	}
	
	
	/**
	 * Lists menuItems in the side menu. The header view is added to the ListView, not to this
	 * adapter, so the count excludes it.
	 */
	class BaseViewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		public BaseViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than a menu item.
			return i;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sidemenurow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.text.setText(menuItems.get(position).getDpName());
			String imgUrl = menuItems.get(position).getIconURL();
			if (imgUrl!=null && imgUrl.trim().length() > 0) {
				// Icon files follow the same cache layout as the sponsor images: the root
				// directory plus "sponsors/" plus the part of the URL after the last slash.
				Bitmap bitmap = BitmapFactory.decodeFile(NetworkCheck
						.getRootDirectory(getApplicationContext())
						+ "sponsors/"
						+ imgUrl.substring(imgUrl
								.lastIndexOf("/") + 1));
				if (bitmap != null) {
					holder.icon.setImageBitmap(bitmap);
					holder.progressBar.setVisibility(View.GONE);
				} else {
					// icon not cached yet: show progress and refresh the list later
					holder.icon.setImageBitmap(null);
					holder.progressBar.setVisibility(View.VISIBLE);
					callNotify();
				}
			} else {
				// Rows without an icon URL are cleared, because a recycled row may still show
				// another item's icon or spinner.
				holder.icon.setImageBitmap(null);
				holder.progressBar.setVisibility(View.GONE);
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}
		
		/**
		 * Holds the row's views so that recycled rows skip findViewById.
		 */
		class ViewHolder {

			TextView text;
			TextView dashtext;
			TextView date;
			ImageView icon;
			TextView number;
			ProgressBar progressBar;

		}	

	
	}
	
	/**
	 * Adds nothing beyond the superclass; the receiver and pending messages are already released
	 * in onStop and onPause.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
