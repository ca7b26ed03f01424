/*
 * Builds the account screen for the logged-in user: a header with photo, name, job title and
 * company, and a menu list whose entries depend on the user's settings. Viewadapter fills the
 * parallel label and icon lists through loadMyAccountTabs, and the click handler picks an action
 * by comparing the tapped label's text, so the strings in both places must match exactly. Most
 * entries set static fields on the target activity and then start it. A password change runs a
 * ksoap2 call in ChangePasswordTask. A photo returned by ImageUploadActivity is uploaded and then
 * shown in the header.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.UploadProfilePictureTask;
import com.alrira.dialog.MyDialog;
import com.alrira.gallery.ImageGridActivity;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BitmapAsyncDoneListener;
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

public class MyAccount extends BaseActivity
{

	private ListView lv;
	private ImageView icon;
	private TextView person_name;
	/**
	 * Parallel lists: index i holds a menu label and its drawable id. loadMyAccountTabs always
	 * adds to both together so their sizes stay equal, and getView reads both by the same
	 * position.
	 */
	private ArrayList<String> profileItems = new ArrayList<String>();
	private ArrayList<Integer> images = new ArrayList<Integer>();

	// make Follows Data
	private ArrayList<String> mFollowsList = new ArrayList<String>();
	/**
	 * Icon ids matching mFollowsList entry by entry. Both lists are filled by addFollowsData.
	 */
	private ArrayList<Integer> mFollowsListIcons = new ArrayList<Integer>();

	 public String URL;
	 public String id;
	 public String name;
	 public ProgressDialog dialog; 
	 /**
	  * Together with NAMESPACE and METHOD_NAME, this names the SOAP operation that changePassword
	  * builds and calls.
	  */
	 private static final String SOAP_ACTION =
			 "http://tempuri.org/ChangePassword";
			 private static final String NAMESPACE = "http://tempuri.org/";
			 /**
			  * Endpoint the HttpTransportSE in changePassword posts to.
			  */
			 private static final String PEOPLESERVICE_URL="https://mservices.backend.example/PeopleService.asmx?wsdl";
			 private static final String METHOD_NAME="ChangePassword";
			
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{

			// The views looked up below come from the layout passed here, so this call must come
			// first.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.myaccount);
			new TrackDetails(this, "My Account");

			// Uses the configured display name for the "My Account" tab when one exists, otherwise
			// the literal title.
			if(Utils.getTabDPNameByTitle("My Account")!=null)
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("My Account"));
			else
				((TextView) findViewById(R.id.jujamatitle)).setText("My Account");

			icon=(ImageView)findViewById(R.id.icon);
			ProgressBar pb=(ProgressBar)findViewById(R.id.progressBar);
			// Photo source order: the bitmap cached in HomeScreen.userPhoto, then a download if
			// the stored URL is not blank, else the placeholder image.
			if(HomeScreen.userPhoto!=null)
			{

				icon.setImageBitmap(HomeScreen.userPhoto);
			}
			else if(UservaluesModel.getLoginUserValues()!=null&&UservaluesModel.getLoginUserValues().getUserImageUrl().trim().length()>0)
			{
				// A successful download is stored in HomeScreen.userPhoto, so later visits skip
				// the download. A null bitmap falls back to the placeholder. The progress bar is
				// handed to the task.
				new GetImageBitmapFromURL(UservaluesModel.getLoginUserValues().getUserImageUrl().trim(), pb, new BitmapAsyncDoneListener() {
					@Override
					public void onComplete(Bitmap bitmap) {
						if(bitmap!=null){
							HomeScreen.userPhoto = bitmap;
							icon.setImageBitmap(HomeScreen.userPhoto);

						}
						else{

							icon.setImageResource(R.drawable.nophoto);

						}
					}
				}).execute();
			}
			else
			{
				icon.setImageResource(R.drawable.nophoto);

			}

			person_name = (TextView) findViewById(R.id.name);

			person_name.setText(UservaluesModel.getLoginUserValues().getName()+"");
			TextView designation =(TextView)findViewById(R.id.designation);
			designation.setTypeface(StaticData.typeface_italic);
			// The job title line is hidden when the title is null or only whitespace. The company
			// line below follows the same rule.
			if(UservaluesModel.getLoginUserValues().getJobTitle()!=null&&UservaluesModel.getLoginUserValues().getJobTitle().trim().length()>0)
			{
				designation.setText(UservaluesModel.getLoginUserValues().getJobTitle());
				designation.setVisibility(View.VISIBLE);
			}
			else{
				designation.setVisibility(View.GONE);
			}
			TextView company=(TextView)findViewById(R.id.company);
			if(UservaluesModel.getLoginUserValues().getCompanyName()!=null&&UservaluesModel.getLoginUserValues().getCompanyName().trim().length()>0)
			{
				company.setText(UservaluesModel.getLoginUserValues().getCompanyName());
				company.setVisibility(View.VISIBLE);
			}
			else{
				company.setVisibility(View.GONE);
			}
			((ImageView) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Routed through onBackPressed, which opens HomeScreen.
					onBackPressed();
				}
			});
			findViewById(R.id.editProfileBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyProfile.state_id = ""; // refresh country and state id of myprofile
					MyProfile.country_id = "";
					// Same fetch as the "My Profile" list entry except for the last argument,
					// which is 26 here and 21 there. With no network only a toast is shown.
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {

						new GetPersonDetailsTask(MyAccount.this,UservaluesModel.getLoginUserValues().getUserId(),UservaluesModel.getLoginUserValues().getFkCompanyId(), 26).execute();
					} else {
						Utils.showToast(MyAccount.this, R.string.networkmessage);
					}
				}
			});
			
			findViewById(R.id.uploadPhotoBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The origin is set before launching. The picked image comes back to
					// onActivityResult under REQUEST_CODE_IMAGE_UPLOAD.
					ImageUploadActivity.comingFrom="my_profile";
					Intent intent=new Intent(getApplicationContext(),ImageUploadActivity.class);
					startActivityForResult(intent,REQUEST_CODE_IMAGE_UPLOAD);
				}
			});
			lv = (ListView) findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			// Top and bottom padding equal one divider height. The transparent selector hides the
			// press highlight.
			lv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.divider_height), 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setSelector(android.R.color.transparent);
			// The Viewadapter constructor calls loadMyAccountTabs, so profileItems is filled here,
			// before any click can read it.
			lv.setAdapter(new Viewadapter(getApplicationContext()));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					
					// Matches on the trimmed, case-insensitive label rather than the position,
					// because optional entries shift positions. For example, "My Activity" is at
					// index 2 with no optional entries and at 4 when pictures and videos are both
					// enabled.
					if (profileItems.get(position).trim().equalsIgnoreCase("My Profile")) {
						MyProfile.state_id = ""; // refresh country and state id of myprofile
						MyProfile.country_id = "";
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							new GetPersonDetailsTask(MyAccount.this,UservaluesModel.getLoginUserValues().getUserId(),UservaluesModel.getLoginUserValues().getFkCompanyId(), 21).execute();
						} else {
							Utils.showToast(MyAccount.this, R.string.networkmessage);
						}

					} else if (profileItems.get(position).trim().equalsIgnoreCase("My Organization Profile")) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) 
						{ 
							// Resets static flags on the company screens before loading the user's
							// own organisation.
							CompnayProfile.removePros=false;
							Companies.isExhibitors=false;
							new GetCompanyDetailsByIdTask(MyAccount.this,UservaluesModel.getLoginUserValues().getFkCompanyId(),false, 14).execute(); 
						}
						else 
						{
							Utils.showToast(MyAccount.this, R.string.networkmessage);
						}
					} 
					else if (profileItems.get(position).trim().equalsIgnoreCase("My Pictures")) {
						// Tells ImageGridActivity where it was opened from. The activity is
						// started with FLAG_ACTIVITY_NEW_TASK.
						ImageGridActivity.cmg_frm="my_account";
						Intent imagegridActivity = new Intent(MyAccount.this, ImageGridActivity.class);
						imagegridActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(imagegridActivity);
					} 
					else if (profileItems.get(position).trim().equalsIgnoreCase("My Videos")) {
						VideosActivity.cmgFrm="MyVideos";
						VideosActivity.clearAllStaticValues();
						startActivity(new Intent(MyAccount.this,
								VideosActivity.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("My Activity")) {
						startActivity(new Intent(MyAccount.this,
								MyActivity.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("My Schedule")) {
						// Clears both entry-path flags so AgendaMySchedules opens in its plain
						// mode.
						AgendaMySchedules.cameFromAgendaOptions=false;
						AgendaMySchedules.cameFromGamification=false;
						startActivity(new Intent(MyAccount.this,
								AgendaMySchedules.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("Change Password")) {
						showChangePasswordDialog();
					} else if (profileItems.get(position).trim().equalsIgnoreCase("Contact Support")) {
						startActivity(new Intent(MyAccount.this, ContactSupport.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("My Stats")) {
						startActivity(new Intent(MyAccount.this, MyStatsWebView.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("People I am Following")) {
						// Prepares People for a fresh list. It clears the cached and recent lists,
						// sets the clicked position to -1 and the paging window to 0..15, and sets
						// the origin to "myaccount".
						People.titleName = "People I am Following";
						People.comingfrom = "myaccount";
						People.check_propertyCount = 1000;
						People.peoples.clear();
						People.listClickPosition = -1;
						People.recentReqPeopleList.clear();
						People.firstindex = 0;
						People.lastindex = 15;
						People.subConfId="0";
						Intent displayIntent = new Intent(MyAccount.this,People.class);
						startActivity(displayIntent);

					} else if (profileItems.get(position).trim().equalsIgnoreCase("Posts I am Following")) {
						// Resets the Jams feed and its paging window to 0..15. This entry and the
						// next differ only in the comingfrom value.
						Jams.feeds.clear();
						Jams.firstindex = 0;
						Jams.lastindex = 15;
						Jams.selectedPosition = 0;
						Jams.isjams = true;
						Jams.comingfrom = "myaccount";
						startActivity(new Intent(getBaseContext(),Jams.class));

					} else if (profileItems.get(position).trim().equalsIgnoreCase("Information I am Gathering")) {
						Jams.feeds.clear();
						Jams.firstindex = 0;
						Jams.lastindex = 15;
						Jams.selectedPosition = 0;
						Jams.isjams = true;
						Jams.comingfrom = "myaccountInfo";
						startActivity(new Intent(getBaseContext(),Jams.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("Notification Settings")) {
						startActivity(new Intent(getBaseContext(),ProfileSettingsActivity.class));
					} else if (profileItems.get(position).trim().equalsIgnoreCase("Follow Us")) {
						// addFollowsData must run first, since the dialog's adapter reads
						// mFollowsList when it is built.
						addFollowsData();
						showAlertForFollowUS();
					}
				}
			});
		}
		catch (Exception e)
		{
			// Any failure during setup is only printed, so the screen can be left partly
			// configured.
			e.printStackTrace();
		}
	}

	// function for Loading MyAccount Folder/tabs Tittles&images data
	void loadMyAccountTabs()
	{
		// Clearing first keeps repeated calls from duplicating entries.
		profileItems.clear();
		images.clear();

		profileItems.add("My Profile");
		images.add(R.drawable.strip_myprofile);

		profileItems.add("My Organization Profile");
		images.add(R.drawable.strip_companies);

		// Each optional entry needs non-null app settings with its flag set. With settings null
		// the list has 8 fixed entries. With every flag true it has 14.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadPictures()){
			profileItems.add("My Pictures"); // ImageGridActivity
			images.add(R.drawable.strip_mypictures);
		}

		// Videos need both the user-level permission and the app setting.
		if (UservaluesModel.getLoginUserValues().isCanUploadVideo() && UservaluesModel.getLoginUserValues().getAppSettings()!=null&& UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadVideo()) {
			profileItems.add("My Videos"); // Videos
			images.add(R.drawable.strip_video);
		}
		profileItems.add("My Activity");
		images.add(R.drawable.strip_myactivity);

		profileItems.add("My Schedule");
		images.add(R.drawable.strip_myschedule);

		profileItems.add("Change Password");
		images.add(R.drawable.strip_changepassword);

		profileItems.add("Contact Support");
		images.add(R.drawable.strip_mycontactsupport);

		profileItems.add("My Stats");
		images.add(R.drawable.strip_mystats);

		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isFollowEnabled()){
			profileItems.add("People I am Following");
			images.add(R.drawable.strip_people);
		}
		// Adds two entries at once, only when both social feed and follow are enabled.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && 
				UservaluesModel.getLoginUserValues().getAppSettings().isSocialfeedEnabled() 
				&& UservaluesModel.getLoginUserValues().getAppSettings().isFollowEnabled())
		{
			profileItems.add("Posts I am Following");
			images.add(R.drawable.strip_statusfollows);

			profileItems.add("Information I am Gathering");
			images.add(R.drawable.strip_infogathered);
		}
		// Shown when either meetings or messages are enabled.
		if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && (UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled())){
			profileItems.add("Notification Settings");
			images.add(R.drawable.strip_profilesettings);
		}
		profileItems.add("Follow Us");
		images.add(R.drawable.strip_share);

	}

	// method for Making the Follows Data
	void addFollowsData() {
		// The order of these entries is relied on: showAlertForFollowUS maps click positions 0 to
		// 3 onto them.
		mFollowsList.clear();
		mFollowsListIcons.clear();
		mFollowsList.add("Facebook");
		mFollowsListIcons.add(R.drawable.strip_fb);
		mFollowsList.add("Twitter");
		mFollowsListIcons.add(R.drawable.strip_twitter);
		mFollowsList.add("Blog");
		mFollowsListIcons.add(R.drawable.strip_blog);
		mFollowsList.add("Google+");
		mFollowsListIcons.add(R.drawable.strip_googleplus);
	}

	@Override
	public void onBackPressed()
	{
		// Back always opens HomeScreen with a slide animation instead of simply finishing this
		// screen.
		startActivity(new Intent(this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	// ListView Builder
	private class Viewadapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public Viewadapter(Context context)
		{
			// Filling the menu lists here means they exist as soon as the adapter is attached.
			mInflater = LayoutInflater.from(context);
			loadMyAccountTabs();
		}

		public int getCount()
		{
			return profileItems.size();
		}

		public Object getItem(int position)
		{
			// Returns the position itself; the label is read from profileItems when needed.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * A single holder field, reassigned on every getView call, from a new row or from the
		 * recycled view's tag.
		 */
		ViewHolder holder;

		public View getView(int position, View convertView, ViewGroup parent)
		{

			try
			{
				// Inflates only when no recycled row is given. The dash text and count views are
				// hidden once at creation.
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.listrow, null);
					holder = new ViewHolder();
					holder.text = (TextView) convertView
							.findViewById(R.id.listname);
					holder.dashtext = (TextView) convertView
							.findViewById(R.id.dashtext);
					holder.dashtext.setVisibility(View.GONE);
					holder.number = (TextView) convertView
							.findViewById(R.id.listcount);
					holder.number.setVisibility(View.GONE);
					holder.icon = (ImageView) convertView
							.findViewById(R.id.listicon);

					holder.text.setTypeface(StaticData.typeface_bold);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				// Runs for both new and recycled rows, so a reused row never keeps its old label
				// or icon.
				holder.text.setText(profileItems.get(position));
				holder.icon.setImageResource(images.get(position));

			}
			catch (Exception e)
			{

				// Errors while binding are printed, and the row is returned without its data.
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder
		{
			TextView number;
			TextView text, date;
			ImageView icon;
			TextView dashtext;
			RelativeLayout rLayout;
		}
	}

	// shows Change Password Dialog
	void showChangePasswordDialog() {

		// custom dialog
		final Dialog dialog = new Dialog(MyAccount.this,
				R.style.full_screen_dialog);
		// Reuses the onetimepwd layout: the title is removed and the current-password field and
		// label, which the layout provides, are made visible here.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.onetimepwd);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Password");
		final EditText oldPwd=(EditText)dialog.findViewById(R.id.oldpwd);
		oldPwd.setVisibility(View.VISIBLE);
		TextView oldPwdText = (TextView) dialog.findViewById(R.id.oldpwdtext);
		oldPwdText.setVisibility(View.VISIBLE);
		oldPwdText.setText("Current Password:");
		final EditText newPwd = (EditText) dialog.findViewById(R.id.pwdone);
		final EditText confirmPwd = (EditText) dialog.findViewById(R.id.pwdconftwo);
		((TextView)dialog.findViewById(R.id.pwd)).setText("New Password:");
		Button save  =(Button) dialog.findViewById(R.id.add);
		save.setText("   SAVE   ");
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(confirmPwd.getWindowToken(), 0);
				// All three trimmed fields must be non-empty and the new value must equal the
				// confirmation. Otherwise a toast is shown and the dialog stays open. The trimmed
				// values are what get sent.
				if(oldPwd.getText().toString().trim().length()==0||newPwd.getText().toString().trim().length()==0||confirmPwd.getText().toString().trim().length()==0){
					Utils.showToast(MyAccount.this, "Please enter Password.");
				}
				else if (!newPwd.getText().toString().trim().equals(confirmPwd.getText().toString().trim())) {
					Utils.showToast(MyAccount.this, "Password fields are not matched.");
				}
				else {


					if(NetworkCheck.CheckNetwork(getApplicationContext()))
						new ChangePasswordTask(MyAccount.this, oldPwd.getText().toString().trim(), newPwd.getText().toString().trim()).execute();
					else
						Utils.showToast(MyAccount.this, R.string.networkmessage);
			
					// Reached on both the online and offline paths. The task shows its own
					// progress dialog.
					dialog.dismiss();
				}
			}
		});

		//cancel button Listener
		final Button cancel  =(Button)dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{
				// Hides the keyboard using the confirm field's window token before closing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(confirmPwd.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		//back button Listener
		ImageView cancelButton=(ImageView)dialog.findViewById(R.id.backButton);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(confirmPwd.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		// Home button Listener
		ImageView homeButton=(ImageView)dialog.findViewById(R.id.homeButton);
		homeButton.setBackgroundResource(R.drawable.home);
		homeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(confirmPwd.getWindowToken(), 0);
				startActivity(new Intent(MyAccount.this, HomeScreen.class));
			}
		}); 

		// Copies the current window attributes and forces full width and height. They are applied
		// after show() so the size takes effect on the shown window.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Applies the app's custom fonts to the dialog's content views.
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	// Shows Alert for "Follow Us" Item
	void showAlertForFollowUS() {

		final MyDialog dialog = new MyDialog(MyAccount.this,R.style.dialog_options);
		dialog.setTitle("Follow Us On");
		dialog.setContentView(R.layout.alertdialoglist);
		ListView lv = (ListView) dialog.findViewById(R.id.listView1);
		lv.setAdapter(new ReminderViewadapter(MyAccount.this));
		// The position maps onto addFollowsData's order. Each choice sets FloorPlan's header, page
		// URL string and am_count before starting it. am_count is 11 for positions 1 to 3.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The dialog is closed before navigating away.
				dialog.dismiss();
				if(pos==0){ // Facebook Follow Us
					FloorPlan.headerString="Follow Us On Facebook";
					FloorPlan.pdf=MyAccount.this.getResources().getString(R.string.alrira_fb_like_url);
					FloorPlan.am_count=15; // 15 for Facebook

				}else if(pos==1){  // Twitter Follow Us
					FloorPlan.am_count=11;
					FloorPlan.headerString="Follow Us On Twitter";
					FloorPlan.pdf=MyAccount.this.getResources().getString(R.string.alrira_twitter_follow_url);

				}else if(pos==2){ // Blog Follow Us
					FloorPlan.am_count=11;
					FloorPlan.headerString="Follow Us On Blog";
					FloorPlan.pdf=MyAccount.this.getResources().getString(R.string.alrira_blog_follow_url);
				}
				else if(pos==3){// Google Plus Follow  Us
					FloorPlan.am_count=11;
					FloorPlan.headerString="Follow Us On Google+";
					FloorPlan.pdf=MyAccount.this.getResources().getString(R.string.alrira_googleplus_follow_url);
				}
				// Set for every choice, so FloorPlan shows its home control whatever was picked.
				FloorPlan.isShowHome=true;
				startActivity(new Intent(MyAccount.this,FloorPlan.class));
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Only the width is forced. The height keeps the dialog's own value.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	private class ReminderViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ReminderViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Sized by mFollowsList, which addFollowsData fills just before the dialog opens.
			return mFollowsList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;

        @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon1 = ((ImageView) convertView.findViewById(R.id.icon));
				// The extra icon is made invisible so it still takes its space, and the divider is
				// removed for this compact list.
				holder.icon1.setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setTypeface(StaticData.typeface_bold);
			holder.text.setText(mFollowsList.get(position));
			holder.icon.setImageResource(mFollowsListIcons.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView icon1;
		}
	}

	/**
	 * Request code that onActivityResult matches to recognise the upload screen's result.
	 */
	private final int REQUEST_CODE_IMAGE_UPLOAD=2222;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result for this request is handled. The image arrives as bytes in the
		// "imgdata" extra, and null or empty arrays are ignored.
		if(requestCode==REQUEST_CODE_IMAGE_UPLOAD){
			if(resultCode==Activity.RESULT_OK){
				
				final byte[] imageBytes=data.getByteArrayExtra("imgdata");
				if(imageBytes!=null){
					if(imageBytes.length>0){
						if (NetworkCheck.CheckNetwork(getApplicationContext())){							
							// Sends the bytes with ".PNG" and the "my_account" origin. The array
							// is captured as final for the listener.
							new UploadProfilePictureTask(MyAccount.this, ".PNG",imageBytes, "my_account", new AsyncDoneListener()
							{
							

								@Override
								public void onComplete(String strRes) {

									// Shows the same bytes that were sent once the task completes.
									// The returned string is not checked.
									icon.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
								}
								
							
							}).execute();	
						}else{
							Utils.showToast(MyAccount.this, R.string.networkmessage);
						}
					}
				}
				
			}
		}
	}

	public class ChangePasswordTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Context for the progress dialog shown in onPreExecute.
		 */
		private Context ctx;
		String currentpwd;
		String newpwd;
		/**
		 * Stays null unless a call completes, and onPostExecute treats null as a network failure.
		 */
		String strRes;
		ProgressDialog dlg;

		public ChangePasswordTask(Context context,String currentpwd,String newpwd) {
			ctx = context;
			this.currentpwd=currentpwd;
			this.newpwd=newpwd;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// retries the request up to three more times on socket errors
			try {
				// An exception other than a socket error stops the attempts at once and is only
				// printed, leaving strRes null.
				changePassword();
			} catch (SocketException s1) {
				try {
					changePassword();
				} catch (SocketException s2) {
					try {
						changePassword();
					} catch (SocketException s3) {
						try {
							changePassword();
						} catch (Exception s1e) {
							s1e.printStackTrace();
						}
					} catch (Exception s2e) {
						s2e.printStackTrace();
					}
				} catch (Exception s1e) {
					s1e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			// The progress dialog is closed first, whatever the outcome.
			dlg.dismiss();
			if (strRes == null) {
				Utils.showToast(MyAccount.this, R.string.networkmessage);
				return;
			}
			
			// A reply counts as success when its default-locale lowercase form contains "success".
			// For example, "Password changed successfully" matches, while "Invalid current
			// password" does not.
			if(strRes.toLowerCase(Locale.getDefault()).contains("success"))
			{
				SharedPreferences preferences=getSharedPreferences("login_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=preferences.edit();
				// The saved password is replaced only if remember-password is on for this
				// conference. Keys end with the conference id, so id 7 uses "login_password7".
				if(preferences.getBoolean("remember_password"+UservaluesModel.getLoginUserValues().getFkConferenceId(), false)){
					
						edit.putString("login_password"+UservaluesModel.getLoginUserValues().getFkConferenceId(), newpwd);
						edit.commit();
				}
			}
			
			// The server's reply text is shown in both the success and the failure case.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyAccount.this);
			builder.setMessage(strRes);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			Dialog dialog= builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

		@Override
		protected void onPreExecute() {
			// Blocking progress dialog: it cannot be cancelled by touching outside or pressing
			// back.
			dlg = new ProgressDialog(ctx);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
			
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		void changePassword() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The user id string is parsed to an int. A non-numeric id throws here, which
			// doInBackground catches without retrying.
			request.addProperty("personId", Integer.parseInt(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("currentPassword", currentpwd);
			request.addProperty("newPassword", newpwd);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// ksoap2's dotNet flag serialises the request in the form ASP.NET-style services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(PEOPLESERVICE_URL);
			// Network errors surface here as SocketException, which drives the retries in
			// doInBackground.
			httpTransport.call(SOAP_ACTION, envelope);
			Object response = envelope.getResponse();
			// The reply object's string form is what onPostExecute inspects and displays.
			strRes = response.toString();
		}
	}
}
