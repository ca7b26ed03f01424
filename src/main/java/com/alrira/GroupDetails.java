/*
 * Shows the details screen for one group, taken from the static groups_BO that callers set before
 * starting the activity. onCreate fills the header, then decides which tabs and action buttons
 * appear from four inputs: group status, group type, the viewer's membership status, and whether
 * the viewer owns the group. Selecting a member tab runs MembersTask, which refills the shared
 * members list; bindGroupMembers then turns that list into rows inside the one shared tab content
 * view. Every server action is an AsyncTask making a SOAP call to the same service, retried on
 * socket errors. Afterwards it reloads either the member tab or the whole group through
 * GetGroupDetailsTask. The edit dialog, the image picker result and CreateNewGroupTask pass data
 * through the imgurl, imageBytes and bitmap fields.
 */
package com.alrira;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alrira.asynctask.GetGroupDetailsTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.GroupMemberBO;
import com.alrira.bo.Groups_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GroupDetails extends BaseFragmentActivity
{
	/**
	 * Must be assigned before this activity is created, because onCreate reads it with no null
	 * check. An exception anywhere in onCreate is caught by its outer catch, which leaves the
	 * screen only partly built.
	 */
	public static Groups_BO groups_BO;
	private TextView membersCount,date,title,description;
	private TextView errormessage,waitingforapproval;
	/**
	 * These labels double as tab tags. onTabChanged receives the tag and compares it with these
	 * constants to decide what the tab does, so a label change here also changes that matching.
	 */
	public static final String  GROUP_MEMBERS="Members";
	public static final String  NEW_MEMBERS="New Members";
	public static final String  AWAITING_MEMBERS="Awaiting Members";
	public static final String  DECLINED_MEMBERS="Declined Members";
	public static final String  DISCUSSION="Discussions";
	public static final String  DESCRIPTION="Description";
	private ImageView logo,deleteLogo,photo;
	/**
	 * Holds the current logo URL, or "" when the group has none. showManageGroupDialog reads it to
	 * pick the upload button label, onActivityResult replaces it with a newly uploaded URL, and
	 * CreateNewGroupTask sends it as the "logo" property.
	 */
	static String imgurl;
	/**
	 * Holds the tab tags in display order, so a tag's index in this list equals its tab index.
	 * onTabChanged uses indexOf here to set selectedTab, and centerTabItem uses that value as a
	 * TabWidget child index.
	 */
	public static ArrayList<String> listViewArraylist=new ArrayList<String>();
	private TabHost tabHost; 
	/**
	 * Static, so the last chosen tab index outlives this activity instance; onCreate restores it
	 * through a posted setCurrentTab call.
	 */
	public static int selectedTab=0;
	private ScrollView scrollView;
	private ProgressBar progressBar;
	private LinearLayout listContent,otherContent;
	private TextView noDataView;
	/**
	 * The logo decoded by GetImageBitmapFromURL. The edit dialog reuses it as its preview so the
	 * image is not downloaded again.
	 */
	private Bitmap bitmap;
	/**
	 * Bytes of an image picked through ImageUploadActivity; they stay null until that screen
	 * returns. CreateNewGroupTask sends them as the "data" property.
	 */
	private byte[] imageBytes;
	private Button uploadPhoto;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * True only while the viewer's person status is "Approved". It is copied into GroupDiscussions
	 * when the Discussions tab is opened.
	 */
	private boolean canpostDiscussion=false;
	/**
	 * Filled by MembersTask on its background thread and read by bindGroupMembers and the row
	 * click listeners on the UI thread. The list is cleared before each reload.
	 */
	private ArrayList<GroupMemberBO> members = new ArrayList<GroupMemberBO>();
	/**
	 * Each method-name and SOAP-action pair below names one service operation. Every task posts to
	 * the same URL, and the action string must match the method name for the service to dispatch
	 * the call.
	 */
	private static final String METHOD_NAME="GetMembersOfGroup";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION = "http://tempuri.org/GetMembersOfGroup";
	private static final String URL ="https://mservices.groupservice.example/GroupService.asmx?wsdl";
	private static final String SOAP_ACTION1 ="http://tempuri.org/GetAllPrivacy";
	private static final String METHOD_NAME1 = "GetAllPrivacy";
	private static final String METHOD_NAME2 = "AddEditGroup";
	private static final String SOAP_ACTION2 = "http://tempuri.org/AddEditGroup";
	private static final String METHOD_NAME3="DeleteGroupById";
	private static final String SOAP_ACTION3="http://tempuri.org/DeleteGroupById";
	private static final String METHOD_NAME4="DeleteGroupLogo";
	private static final String SOAP_ACTION4="http://tempuri.org/DeleteGroupLogo";
	private static final String METHOD_NAME5="JoinOrAcceptGroup";
	private static final String SOAP_ACTION5="http://tempuri.org/JoinOrAcceptGroup";
	private TextView ownerName;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// Inflates the screen layout inside the menu drawer. It has to run first, because
			// every findViewById call below depends on that layout.
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.groupdetails_latest);
			TextView headerText=(TextView)findViewById(R.id.jujamatitle);
			headerText.setText("Group Details");
			new TrackDetails(GroupDetails.this,"GroupDetails");
			logo=(ImageView)findViewById(R.id.docicon);
			deleteLogo=(ImageView)findViewById(R.id.deletelogo);
			progressBar=(ProgressBar)findViewById(R.id.progressBar);
			title=(TextView)findViewById(R.id.to);
			date=(TextView)findViewById(R.id.subject);
			membersCount=(TextView)findViewById(R.id.time);
			description=(TextView)findViewById(R.id.descriptionView);
			errormessage=(TextView)findViewById(R.id.errormessage);
			ownerName=(TextView)findViewById(R.id.owner);
			// The owner line appears only when the name is non-blank. The name is HTML-escaped
			// before it is wrapped in the bold markup, so any tags in a name display as plain
			// text.
			if(groups_BO.getOwnerName()!=null&&groups_BO.getOwnerName().trim().length()>0){
						ownerName.setText(Html.fromHtml("<b>Owner: </b>"+TextUtils.htmlEncode(groups_BO.getOwnerName().trim())));
						ownerName.setVisibility(View.VISIBLE);
					}
			waitingforapproval=(TextView)findViewById(R.id.waitingforapproval);
			listContent=(LinearLayout)findViewById(R.id.othercontentList);
			otherContent=(LinearLayout)findViewById(R.id.OtherContent);
			noDataView=(TextView)findViewById(R.id.noDataFound);
			// Gives canpostDiscussion its initial value; the approved-group branch below sets it
			// again.
			if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved")){
				canpostDiscussion=true;
			}else{
				canpostDiscussion=false;
			}
			ImageView back=(ImageView)findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView home=(ImageView)findViewById(R.id.homeButton);
			home.setVisibility(View.VISIBLE);
			home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GroupDetails.this,HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			// For private groups, three spaces are appended and the last two are covered by the
			// lock drawable. For example, "Team" becomes "Team   " (length 7), and the span covers
			// indices 5 to 7. One space remains as a gap before the icon.
			if(groups_BO.getGroupType().trim().equalsIgnoreCase("Private")){
				// Private groups show a lock icon after the name
				Drawable d = getResources().getDrawable(R.drawable.lock_groups);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan is = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
				SpannableString text=new SpannableString(groups_BO.getGroupName()+"   ");
				text.setSpan(is, text.length()-2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				title.setText(text);
			}
			else{
				title.setText(groups_BO.getGroupName());
			}
			// A blank or null description shows the literal "No data found." instead of empty
			// space.
			if(groups_BO.getDescription()!=null&&groups_BO.getDescription().trim().length()>0)
				description.setText(Utils.convertHTMLDescriptions(groups_BO.getDescription()));
			else
				description.setText("No data found.");
			membersCount.setText(Utils.convertHTMLTEXT("<b>Members Count: </b>"+groups_BO.getMemeberCount()));
			date.setText(Utils.convertHTMLTEXT("<b>Active Since: </b>"+groups_BO.getCreatedDate().trim()));
			// The logo loads asynchronously. The callback stores the bitmap even when it is null
			// and falls back to the no_groups image in that case. Only the owner sees the
			// delete-logo control.
			if(groups_BO.getLogo()!=null&&groups_BO.getLogo().trim().length()>0){
				imgurl=groups_BO.getLogo();
				new GetImageBitmapFromURL(imgurl, progressBar, new BitmapAsyncDoneListener() {
					
					@Override
					public void onComplete(Bitmap result) {
						bitmap=result;
						if(result!=null)
							logo.setImageBitmap(result);
						else
							logo.setImageResource(R.drawable.no_groups);
					}
				}).execute();
				RelativeLayout layout=(RelativeLayout)findViewById(R.id.logolayout);
				layout.setBackgroundResource(R.drawable.border_rectangle);
				if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID()))
				deleteLogo.setVisibility(View.VISIBLE);
			}
			else{
				imgurl="";
				logo.setImageResource(R.drawable.no_groups);
				deleteLogo.setVisibility(View.GONE); 
			}
			// The tab list is rebuilt on every onCreate. For approved groups Description is added
			// first, so it is always tab index 0.
			listViewArraylist.clear();
			listViewArraylist.add(DESCRIPTION);
			// Owners of an approved group get every member tab. The New Members tab is added only
			// when the group is not auto-join.
			if(groups_BO.getStatus().equals("Approved")){
				if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())){
					listViewArraylist.add(GROUP_MEMBERS);
					if(!groups_BO.isAutoJoin())
					listViewArraylist.add(NEW_MEMBERS);
					listViewArraylist.add(AWAITING_MEMBERS);
					listViewArraylist.add(DECLINED_MEMBERS);
					listViewArraylist.add(DISCUSSION);
					waitingforapproval.setVisibility(View.GONE);
				}
				else{
					deleteLogo.setVisibility(View.GONE);
					if(groups_BO.getGroupType().trim().equalsIgnoreCase("Open")){
						listViewArraylist.add(GROUP_MEMBERS);
						listViewArraylist.add(DISCUSSION);
					}
					else if((groups_BO.getGroupType().trim().equalsIgnoreCase("Closed"))&&(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved"))){
						listViewArraylist.add(GROUP_MEMBERS);
						listViewArraylist.add(DISCUSSION);
					}
					else if((groups_BO.getGroupType().trim().equalsIgnoreCase("Closed"))&&(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Pending")||groups_BO.getPersonStatus().trim().equalsIgnoreCase("")||groups_BO.getPersonStatus().trim().equalsIgnoreCase("Invited")||groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined"))){
						listViewArraylist.add(GROUP_MEMBERS);
					}
					else if((groups_BO.getGroupType().trim().equalsIgnoreCase("Private"))&&(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved"))){
						listViewArraylist.add(GROUP_MEMBERS);
						listViewArraylist.add(DISCUSSION);
					}
					else if((groups_BO.getGroupType().trim().equalsIgnoreCase("Private"))&&(groups_BO.getPersonStatus().trim().equalsIgnoreCase(""))){
						startActivity(new Intent(GroupDetails.this,GroupsMain.class));
						finish();
					}
					// Java gives && higher precedence than ||. The else-if branch therefore runs
					// when the status is neither blank nor "Declined", or whenever the group is
					// Private. The "waiting for approval" banner is shown only for "Pending", and
					// that case also hides the whole actions row.
					if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Invited")){
						waitingforapproval.setVisibility(View.GONE);
					}
					else if((!groups_BO.getPersonStatus().trim().equalsIgnoreCase(""))&&(!groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined"))||(groups_BO.getGroupType().trim().equalsIgnoreCase("Private"))){
						if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved")){
							waitingforapproval.setVisibility(View.GONE);
						}
						else if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Pending")){
							findViewById(R.id.actionslayout).setVisibility(View.GONE);
							waitingforapproval.setVisibility(View.VISIBLE);
						} 
						else if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined"))
						waitingforapproval.setVisibility(View.GONE);
					}else
					{
						waitingforapproval.setVisibility(View.GONE);
					}
				}
				// The "else" two lines down belongs to the inner EditedBy check, and the "else if"
				// that follows belongs to this Declined check. If the owner edited the record
				// last, the owner rejected a join request; otherwise the viewer declined an
				// invitation.
				if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined"))
					if(groups_BO.getEditedBy().trim().equals(groups_BO.getOwnerID())){
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText(Html.fromHtml("<font color=#FF0040>You previously requested to join this group, but the group owner declined the request.</font>"));}
				else{
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText(Html.fromHtml("<font color=#FF0040>You received a request to join this group before and you declined the request.</font>"));
				}
				else if(groups_BO.getStatus().equals("Approved")&&!UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())&&groups_BO.getPersonStatus().trim().equalsIgnoreCase("Pending")){
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText(Html.fromHtml("<font color=#FF0040>You have already sent a request to join this group, but you have not received any confirmation. Please be patient.</font>"));
				}
				else
					errormessage.setVisibility(View.GONE);
				if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved")){
					canpostDiscussion=true;
				}else{
					canpostDiscussion=false;
				}
			}else{
				if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())){
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText(Html.fromHtml("<font color=#FF0040>Waiting for moderator approval.</font>"));
				}
				else
					errormessage.setVisibility(View.GONE);
				waitingforapproval.setVisibility(View.GONE);
				listViewArraylist.clear();
			}
			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			horizontalScrollView=(HorizontalScrollView)findViewById(R.id.horizontalScrollView);
			// setup() must run before addTab when the TabHost is not hosted by a TabActivity.
			tabHost.setup();
			tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));
			// Description uses the fixed about view. Discussions gets an empty placeholder,
			// because selecting it opens another activity. All member tabs share otherContent,
			// which MembersTask refills on each selection.
			for(int i=0;i<listViewArraylist.size();i++){
				if(listViewArraylist.get(i).equalsIgnoreCase(DESCRIPTION))
				tabHost.addTab(tabHost.newTabSpec(listViewArraylist.get(i)).setIndicator(Utils.gettab(listViewArraylist.get(i),i,GroupDetails.this)).setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String str) {
						return findViewById(R.id.abouttab);

					}
				}));
				else if(listViewArraylist.get(i).equalsIgnoreCase(DISCUSSION))
				{
					tabHost.addTab(tabHost.newTabSpec(listViewArraylist.get(i)).setIndicator(Utils.gettab(listViewArraylist.get(i),i,GroupDetails.this)).setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String str) {
							return new View(GroupDetails.this);
						}
					}));
				}
				else{
					tabHost.addTab(tabHost.newTabSpec(listViewArraylist.get(i)).setIndicator(Utils.gettab(listViewArraylist.get(i),i,GroupDetails.this)).setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String str) {
							return otherContent;
						}
					}));
				}
			}
			
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			        public void onTabChanged(String string) 
			        {
			        	// Tags map to server status filters: New Members to "Pending", Members to
			        	// "Approved", Awaiting Members to "Invited", and Declined Members to
			        	// "Declined". The shared members list is cleared before the task starts.
			        	selectedTab=listViewArraylist.indexOf(string);
			        	if(string.equalsIgnoreCase(DESCRIPTION)){
			        		moveToSPecificPosition();
			        	}
			        	else if(string.equalsIgnoreCase(DISCUSSION)){
			        		// GroupDiscussions reads these static fields, so they must be set
			        		// before startActivity.
			        		GroupDiscussions.groupId=groups_BO.getGroupID();
			        		GroupDiscussions.groupnameText=groups_BO.getGroupName();
			        		GroupDiscussions.canpostDiscussion=canpostDiscussion;
				    		 startActivity(new Intent(GroupDetails.this,GroupDiscussions.class));
			        	}
			        	else{
			        		String type="";
			        		members.clear();
				        	if(string.equalsIgnoreCase(NEW_MEMBERS)){
				        		type="Pending";
				        	}
				        	else if(string.equalsIgnoreCase(GROUP_MEMBERS)){
				        		type="Approved";
				        	}else if(string.equalsIgnoreCase(AWAITING_MEMBERS))
				        		type="Invited";
				        	else if(string.equalsIgnoreCase(DECLINED_MEMBERS))
				        		type="Declined";
				        	if(NetworkCheck.CheckNetwork(getApplicationContext())){
				        	new MembersTask(type).execute();
				        	}else
				        		Utils.showToast(GroupDetails.this, R.string.networkmessage);
			        	}
			        	// Runs after every tab change so the chosen tab is scrolled into view in
			        	// the horizontal strip.
			        	centerTabItem();
			       }     
			   });
			
			// Posted so it runs after the tabs exist and are laid out. It restores the tab saved
			// in selectedTab, and for a non-zero index the change listener fires and loads that
			// tab's content.
			tabHost.post(new Runnable() {
				 
		        @Override
		        public void run() {
		            tabHost.setCurrentTab(selectedTab);
		        }
		   });
			// Posted so the jump to the top happens after layout; at that point the content height
			// is known.
			scrollView=(ScrollView)findViewById(R.id.scrollView);
			scrollView.post(new Runnable()
			{

				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			Button accept = (Button) findViewById(R.id.acceptView);
			Button decline = (Button) findViewById(R.id.declineView);
			Button join=(Button)findViewById(R.id.joinView);
			Button edit=(Button)findViewById(R.id.editView);
			Button delete=(Button)findViewById(R.id.deleteView);
			Button invitePeople=(Button)findViewById(R.id.invitePeople);
			// Button visibility follows the same owner, group-status and person-status split as
			// the tab list above. The && and || precedence works the same way here.
			if(groups_BO.getStatus().equals("Approved")){
				if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())){
					edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					join.setVisibility(View.GONE);
					if(groups_BO.getStatus().trim().equalsIgnoreCase("Approved"))
					invitePeople.setVisibility(View.VISIBLE);
					else
						invitePeople.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					decline.setVisibility(View.GONE);
				}else{
					edit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					invitePeople.setVisibility(View.GONE);
					// An invited viewer gets Accept and Decline in place of Join.
					if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Invited")){
						accept.setVisibility(View.VISIBLE);
						decline.setVisibility(View.VISIBLE);
						join.setVisibility(View.GONE);
					}else if((!groups_BO.getPersonStatus().trim().equalsIgnoreCase(""))&&(!groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined"))||(groups_BO.getGroupType().trim().equalsIgnoreCase("Private"))){
						// An approved member sees the same button relabelled "Unjoin". The join
						// click handler reads this label to choose between joining and leaving.
						if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Approved")){
							join.setText("Unjoin");
							join.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.group_unjoin, 0, 0);
							join.setVisibility(View.VISIBLE);
							accept.setVisibility(View.GONE);
							decline.setVisibility(View.GONE);
						}
						else if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Pending")){
							join.setVisibility(View.GONE);
							accept.setVisibility(View.GONE);
							decline.setVisibility(View.GONE); 
							findViewById(R.id.actionslayout).setVisibility(View.GONE);
						} 
						else if(groups_BO.getPersonStatus().trim().equalsIgnoreCase("Declined")){
							join.setVisibility(View.GONE);
							accept.setVisibility(View.GONE);
							decline.setVisibility(View.GONE); 
							findViewById(R.id.actionslayout).setVisibility(View.GONE);
						}
					}
					else{
							join.setText("Join");
							join.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.group_join, 0, 0);
							join.setVisibility(View.VISIBLE);
							accept.setVisibility(View.GONE);
							decline.setVisibility(View.GONE);
						}
				}
			}else{
				// In a group awaiting moderation, only the owner keeps Edit and Delete. For
				// everyone else the whole actions row is hidden.
				if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())){
					edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
				}
				else{
					edit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					findViewById(R.id.actionslayout).setVisibility(View.GONE);
				}
				invitePeople.setVisibility(View.GONE);
				join.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
				decline.setVisibility(View.GONE);
			}
			// Accepting an invitation uses the three-argument task constructor. That constructor
			// acts for the logged-in user with an empty action, so the group is reloaded
			// afterwards rather than a member tab.
			accept.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(NetworkCheck.CheckNetwork(GroupDetails.this))
					new AcceptDeclineGroupTask(GroupDetails.this, "", "Approved").execute();
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}
			});
			decline.setOnClickListener(new View.OnClickListener() 
			{
					public void onClick(View v) 
					{
						if(NetworkCheck.CheckNetwork(GroupDetails.this))
						new AcceptDeclineGroupTask(GroupDetails.this,"", "Declined").execute();
						else
							Utils.showToast(GroupDetails.this, R.string.networkmessage);
					}
			 });
			edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showManageGroupDialog();
				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ownership is checked again at click time, even though the button is only
					// made visible for the owner.
					if(UservaluesModel.getLoginUserValues().getUserId().equals(groups_BO.getOwnerID())){
						AlertDialog.Builder builder=new AlertDialog.Builder(GroupDetails.this);
						builder.setMessage("Are you sure, you want to delete this group? ");
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								new DeleteGroupTask(GroupDetails.this).execute();
							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
						Dialog dialog=builder.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}else{
						Utils.showToast(GroupDetails.this, "You can't delete this group");
					}
				}
			});
			invitePeople.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InvitePeopleForGroups.groupId=groups_BO.getGroupID();
					startActivity(new Intent(GroupDetails.this, InvitePeopleForGroups.class));
				}
			});
			join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button's current label decides the request. "Unjoin" sends action "un
					// join" with a blank status. Join sends status "Approved" for auto-join groups
					// and "Pending" for groups that need the owner's approval.
					if(NetworkCheck.CheckNetwork(GroupDetails.this)){
					if(join.getText().toString().equalsIgnoreCase("unjoin"))
					new AcceptDeclineGroupTask(GroupDetails.this, "un join", "").execute();
					else
					{
						if(groups_BO.isAutoJoin())
							new AcceptDeclineGroupTask(GroupDetails.this, "join","Approved").execute();
						else
							new AcceptDeclineGroupTask(GroupDetails.this, "join","Pending").execute();
					}
					}
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}
			});
		
			// The logo is deleted only after the viewer confirms, and only if a network check
			// passes at that moment.
			deleteLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder=new AlertDialog.Builder(GroupDetails.this);
					builder.setMessage("Are you sure, you want to delete logo? ");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							if(NetworkCheck.CheckNetwork(GroupDetails.this))
							new DeletePhotoTask(GroupDetails.this).execute();
							else
								Utils.showToast(GroupDetails.this, R.string.networkmessage);
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					Dialog dialog=builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				}
			});
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Jumps the page scroll to the top of the tab host, then animates scrollY from 0 to the same
	 * value over 500 ms. ObjectAnimator needs API 11, which the TargetApi annotation covers.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void moveToSPecificPosition(){
	    scrollView.scrollTo(0, tabHost.getTop());
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", 0, tabHost.getTop()).setDuration(500);
        animator.start();
	}
	/**
	 * Scrolls the tab strip so the selected tab's centre lines up with the screen centre. Example:
	 * with a screen width of 1080, a tab left edge of 900 and a tab width of 300, 900 + 150 − 540
	 * = 510, so the strip scrolls to 510. A negative result is clamped to 0.
	 */
	public void centerTabItem() 
	{
		final TabWidget tabWidget = tabHost.getTabWidget();
		final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(selectedTab).getLeft();
	    int newX = leftX + tabWidget.getChildAt(selectedTab).getWidth() / 2 - screenWidth/2;
	    if (newX < 0) {
	        newX = 0;
	    }
	    horizontalScrollView.scrollTo(newX, 0);
	 }
	/**
	 * Discards all rows and rebuilds one row plus a grey divider per member. position is a
	 * per-iteration copy of i for the click listeners. Those listeners read members when they
	 * fire, so they see the list as it is at click time.
	 */
	private void bindGroupMembers(final String type)
	{
		listContent.removeAllViews();
		for(int i=0; i< members.size();i++)
		{int position=i;
			LayoutInflater inflater = LayoutInflater.from(this);
			View convertView = inflater.inflate(R.layout.viewedfile, null);
			TextView text = (TextView) convertView.findViewById(R.id.viewedname);
			TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			TextView next = (TextView) convertView.findViewById(R.id.viewednext);
			ImageView icon = (ImageView) convertView.findViewById(R.id.viewedimage);
			TextView jobTitle=(TextView)convertView.findViewById(R.id.jobTitle);
			LinearLayout accept = (LinearLayout) convertView.findViewById(R.id.accept);
			LinearLayout decline = (LinearLayout) convertView.findViewById(R.id.decline);
			LinearLayout layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			// The inline accept/decline controls appear only for members whose status exactly
			// equals "Pending" (case-sensitive here, unlike the tab checks).
			if(members.get(i).getPersonStatus().equals("Pending"))
				layout2.setVisibility(View.VISIBLE);
			else
				layout2.setVisibility(View.GONE);
			text.setTypeface(StaticData.typeface_bold);
			number.setTypeface(StaticData.typeface_regular);
			next.setTypeface(StaticData.typeface_regular);
			jobTitle.setTypeface(StaticData.typeface_italic);
			text.setText(members.get(position).getPersonName());
			if(members.get(position).getCompanyName()!=null&&members.get(position).getCompanyName().trim().length()>0){
				number.setText(members.get(position).getCompanyName());
				number.setVisibility(View.VISIBLE);
           	}else
           		number.setVisibility(View.GONE);
			if(members.get(position).getJobTitle()!=null&&members.get(position).getJobTitle().trim().length()>0){
				jobTitle.setText(members.get(position).getJobTitle());
				jobTitle.setVisibility(View.VISIBLE);
				}else
					jobTitle.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			// MembersTask already trims the photo value. A blank value shows the placeholder;
			// otherwise Picasso loads it, using the same placeholder while loading and on error.
			if(members.get(position).getPhotoId().trim().length()>0)
			Picasso.with(this).load(members.get(position).getPhotoId()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(icon);
			else
				icon.setImageResource(R.drawable.nophoto);
			// Acting on a member row uses the five-argument constructor. That constructor sets
			// comingFrom to 1, so after the call the same member tab reloads with this type.
			accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(NetworkCheck.CheckNetwork(GroupDetails.this))
					new AcceptDeclineGroupTask(GroupDetails.this,members.get(position).getPersonId().trim(), "","Approved",type).execute();
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}
			});
			decline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NetworkCheck.CheckNetwork(getApplicationContext()))
					new AcceptDeclineGroupTask(GroupDetails.this,members.get(position).getPersonId().trim(), "","Declined",type).execute();
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}});
			// Tapping anywhere else on the row opens that member's details through
			// GetPersonDetailsTask.
			convertView.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View view) {
					if(NetworkCheck.CheckNetwork(GroupDetails.this))
						new GetPersonDetailsTask(GroupDetails.this, members.get(position).getPersonId().trim(), 32).execute();
						else
							Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}
			});	
			// Each member adds two children to listContent, a row then a divider. N members
			// therefore produce 2N views.
			listContent.addView(convertView);							
			View divider=new View(this);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.divider_height)));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			listContent.addView(divider);
		 }
	}
	/**
	 * Deletes the group and returns to GroupsMain. A progress dialog that cannot be cancelled
	 * blocks the screen while the call runs.
	 */
	private class DeleteGroupTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dlg;
		Object result;
		public DeleteGroupTask(Context context)
		{
		}
		@Override
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		// Retries the call up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) 
		{
			try {
				serviceCallForDelete();
			}catch (SocketException e) {
				try {
					serviceCallForDelete();
				} catch (SocketException e1) {
					try {
						serviceCallForDelete();
					} catch (SocketException e2) {
						try {
							serviceCallForDelete();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Sends only GroupID. dotNet makes ksoap2 use the conventions a .NET service expects, and
		 * MarshalBase64 lets byte arrays be serialised as base64.
		 */
		void serviceCallForDelete() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			request.addProperty("GroupID", groups_BO.getGroupID());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			result =envelope.getResponse();	
		}	

		@Override
		protected void onPostExecute(Void aVoid) 
		{
			dlg.dismiss();
			try
			{
				// If every attempt failed, result is null and toString() throws. The catch then
				// shows the error toast and nothing is navigated.
				Utils.showToast(GroupDetails.this, result.toString());
				// Resets GroupsMain's list position and paging window to the first page (0 to 15)
				// before returning to it, since the deleted group may have been on a later page.
				GroupsMain.listClickedPosition=0;
				GroupsMain.firstindex=0;
				GroupsMain.lastindex=15;
				startActivity(new Intent(GroupDetails.this,GroupsMain.class));
			}
			catch(Exception e)
			{
				Utils.showToast(GroupDetails.this, "Error in deleting group.");
			}
		}
	}
	
	/**
	 * Sends a join, leave, accept or decline request. comingFrom records which constructor built
	 * the task, and that decides what to reload once the call succeeds.
	 */
	private class AcceptDeclineGroupTask extends AsyncTask<Void, Void, Void>
	{
				private ProgressDialog dlg;
				private  String action="",status="";
				private String result;
				private int comingFrom=0;
				private String personId,type;
				/**
				 * Used for the viewer's own actions. The person is the logged-in user, and
				 * comingFrom 0 means the whole group is reloaded afterwards.
				 */
				public AcceptDeclineGroupTask(Context context,String action,String status)
				{
					this.action=action;
					this.status=status;
					personId=UservaluesModel.getLoginUserValues().getUserId();
					comingFrom=0;
					type="";
				}
				/**
				 * Used from a member row. It acts on another person's id, and comingFrom 1 with
				 * type means the matching member tab is reloaded afterwards.
				 */
				public AcceptDeclineGroupTask(Context context,String personId,String action,String status,String type)
				{
					this.action=action;
					this.status=status;
					this.personId=personId;
					this.type=type;
					comingFrom=1;
				}
				@Override
				protected void onPreExecute()
				{
					dlg = new ProgressDialog(GroupDetails.this);
					dlg.setCanceledOnTouchOutside(false);
					dlg.setCancelable(false);
					dlg.setMessage("Please wait....");
					dlg.show();
				}

				@Override
				protected Void doInBackground(Void... params)
				{
					// Same retry scheme: up to four attempts, repeated only on SocketException. On
					// failure result stays null, and onPostExecute shows an error toast instead.
					try {
						serviceCallForAccept();
					}catch (SocketException e) {
						try {
							serviceCallForAccept();
						} catch (SocketException e1) {
							try {
								serviceCallForAccept();
							} catch (SocketException e2) {
								try {
									serviceCallForAccept();
								} catch (Exception e3) {
									e3.printStackTrace();
								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}
				void serviceCallForAccept()throws Exception{
					String METHOD_NAME = "JoinOrAcceptGroup";
					String NAMESPACE = "http://tempuri.org/";
					String SOAP_ACTION = "http://tempuri.org/JoinOrAcceptGroup";
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					// The server receives both the target person and the acting user; for the
					// viewer's own actions these are the same id. The status field carries
					// "Approved", "Declined", "Pending" or "".
					request.addProperty("GroupId", groups_BO.getGroupID());
					request.addProperty("PersonID", personId);
					request.addProperty("ConferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
					request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
					request.addProperty("action", action);
					request.addProperty("Status",status);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					new MarshalBase64().register(envelope);
					envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					result =envelope.getResponse().toString();	
				}	
			
				@Override
				protected void onPostExecute(Void aVoid)
				{
					try
					{
						super.onPostExecute(aVoid);
						dlg.dismiss();
						// A null result means every attempt threw, so no reload is started.
						if(result==null){
							Utils.showToast(GroupDetails.this, "Error while updating group membership.");
							return;
						}
						// The server's reply text is shown to the user as is.
						Utils.showToast(GroupDetails.this, result);
						if(NetworkCheck.CheckNetwork(GroupDetails.this)){
							// Refreshes whichever view the change affects: the open member tab, or
							// the group details as a whole.
							if(comingFrom==1){
								new MembersTask(type).execute();
							}else
								new GetGroupDetailsTask(GroupDetails.this, groups_BO.getGroupID()).execute();
						}
						else
							Utils.showToast(GroupDetails.this, R.string.networkmessage);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
	/**
	 * Opens a full-screen edit form prefilled from the current group. Saving hands the values to
	 * CreateNewGroupTask with this group's id, which makes the call an update.
	 */
	void showManageGroupDialog(){
		try {
			final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
			dialog.setContentView(R.layout.creategroup);
			TextView text=(TextView)dialog.findViewById(R.id.jujamatitle);
			text.setText("Update Group");
			ImageView drawerlayout=(ImageView)dialog.findViewById(R.id.drawer_icon);
			drawerlayout.setVisibility(View.GONE);
			final EditText groupname=(EditText)dialog.findViewById(R.id.groupname);
			// Copies the displayed title. For private groups this includes the three spaces added
			// for the lock icon; the create handler trims them before sending.
			groupname.setText(title.getText().toString());
			final EditText description=(EditText)dialog.findViewById(R.id.description);
			description.setText(groups_BO.getDescription());
			uploadPhoto=(Button)dialog.findViewById(R.id.uploadphoto);
			ImageView dialogcancel=(ImageView)dialog.findViewById(R.id.homeButton);
			Button create=(Button)dialog.findViewById(R.id.create);
			Button cancel=(Button)dialog.findViewById(R.id.cancel);
			create.setText("UPDATE");
			photo=(ImageView)dialog.findViewById(R.id.photourl);
			final RadioGroup privacyGroup=(RadioGroup)dialog.findViewById(R.id.privacygroup);
			final RadioButton autojoin=(RadioButton)dialog.findViewById(R.id.autojoin);
			autojoin.setText(Html.fromHtml(getResources().getString(R.string.group_autojoin_helptext)));
			final RadioButton requestjoin=(RadioButton)dialog.findViewById(R.id.requestjoin);
			requestjoin.setText(Html.fromHtml(getResources().getString(R.string.group_requesttojoin_helptext)));
			if(groups_BO.isAutoJoin())
				autojoin.setChecked(true);
			else
				requestjoin.setChecked(true);
			// Privacy radio buttons are added asynchronously into privacyGroup. The auto-join
			// button's text size is passed along so the new buttons match it.
			if(NetworkCheck.CheckNetwork(GroupDetails.this))
				new GetPrivacyGroupsTask(GroupDetails.this, privacyGroup,autojoin.getTextSize()).execute();
			else
				Utils.showToast(GroupDetails.this, R.string.networkmessage);
			try {
				if(bitmap!=null)
					photo.setImageBitmap(bitmap);
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			// The upload button label shows whether a logo URL is already known.
			if(imgurl.trim().length()>0)
			uploadPhoto.setText("Update Photo");
			else
			uploadPhoto.setText("Upload Photo");
			// Lets the multi-line description scroll inside the dialog
			description.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While a finger is down, the parent is told not to steal the gesture, so the
					// text field scrolls. The request is released on ACTION_UP.
					v.getParent().requestDisallowInterceptTouchEvent(true);

					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case  MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}


					return false;
				}
			});

			uploadPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					// Request code 1 is matched in onActivityResult. The static comingFrom tells
					// the upload screen which flow started it.
					ImageUploadActivity.comingFrom="Group";
					startActivityForResult(new Intent(GroupDetails.this,ImageUploadActivity.class),1);
				}
			});
			dialogcancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(),0);
					dialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(),0);
					dialog.dismiss();
				}
			});
			create.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(NetworkCheck.CheckNetwork(GroupDetails.this)){
						// Both name and description must be non-blank after trimming; otherwise
						// the dialog stays open and a toast appears.
						if(groupname.getEditableText().toString().trim().length()>0&&description.getEditableText().toString().trim().length()>0)
						{
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(description.getWindowToken(),0);
							dialog.dismiss();
							String status="";
							// Boolean.valueOf gives true only for "true" in any letter case. With
							// moderation on, the update goes in as "Pending"; otherwise it goes in
							// as "Approved".
							if(Boolean.valueOf(UservaluesModel.getLoginUserValues().getIsModeratedGroup().trim()))
								status="Pending";
							else
								status="Approved";
							// getCheckedRadioButtonId returns the checked privacy id, because
							// GetPrivacyGroupsTask sets each radio button's view id to that id. It
							// returns -1 when none is checked.
							new CreateNewGroupTask(GroupDetails.this, groupname.getEditableText().toString().trim(), description.getEditableText().toString().trim(), autojoin.isChecked(), privacyGroup.getCheckedRadioButtonId(),status).execute();
						}
				else
					Utils.showToast(GroupDetails.this, "Please fill all mandatory fields.");
						}else{
					Utils.showToast(GroupDetails.this, R.string.networkmessage);
				}
				}
			});
			// Width and height are forced to MATCH_PARENT. The attributes are applied after show()
			// so the dialog window already exists.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			dialog.show();
			dialog.getWindow().setAttributes(lp);
			autojoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(),0);
				}
			});
			requestjoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(),0);
				}
			});	
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the picker launched from the edit dialog. photo and uploadPhoto
		// refer to the most recently opened dialog's views, so the preview and label update there.
		if(requestCode==1&&resultCode==RESULT_OK){
			// These bytes are kept for CreateNewGroupTask. The returned URL replaces imgurl even
			// if the byte array is empty.
			imageBytes=data.getByteArrayExtra("imgdata");
			String url=data.getStringExtra("imgurl");
			imgurl=url;
			if(imageBytes!=null&&imageBytes.length>0){
				try {
					uploadPhoto.setText("Update Photo");
					photo.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sends the edit form to AddEditGroup with the existing group id, so the call updates this
	 * group. result holds the server's reply text.
	 */
	private class CreateNewGroupTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dlg;
		String result,groupName,description,status;
		boolean isautojoin;
		int privacyid;
		public CreateNewGroupTask(Context context,String groupName,String description,boolean b,int i,String status)
		{
			this.groupName=groupName;
			this.description=description;
			this.status=status;
			isautojoin=b;
			privacyid=i;
			this.status=status;
		}
		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Each nested catch retries only on SocketException, for up to four calls in total.
			// Any other exception is printed and stops the chain. Example: two socket failures
			// followed by a success keeps the third call's result.
			try {
				serviceCallForCreate();
			}catch (SocketException e) {
				try {
					serviceCallForCreate();
				} catch (SocketException e1) {
					try {
						serviceCallForCreate();
					} catch (SocketException e2) {
						try {
							serviceCallForCreate();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		void serviceCallForCreate() throws Exception{
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
		// The conference and user ids are parsed to integers. A non-numeric value throws
		// NumberFormatException, which is not retried, so result stays null.
		request.addProperty("ConferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
		request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
		request.addProperty("GroupId", groups_BO.getGroupID());
		request.addProperty("fileExtension", "PNG");
		// imageBytes is null when no new image was picked in this activity; the file extension is
		// always sent as "PNG".
		request.addProperty("data", imageBytes);
		request.addProperty("GroupName", groupName);
		request.addProperty("Description", description);
		request.addProperty("IsAutoJoin", Boolean.valueOf(isautojoin));
		request.addProperty("GroupPrivacyId", privacyid);
		request.addProperty("Status", status);
		request.addProperty("logo", imgurl);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		new MarshalBase64().register(envelope);
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.call(SOAP_ACTION2, envelope);
		result =envelope.getResponse().toString();				
	}
		@Override
		protected void onPostExecute(Void aVoid) 
		{
			dlg.dismiss();
			try
			{
				// Reply codes: "-1" means the name is already taken; a value above 1 means success
				// and triggers a reload; 0, 1 or any other negative value shows the error dialog.
				// Example: "57" succeeds, while "1" shows the error. A null or non-numeric reply
				// throws and lands in the catch.
				if(result.trim().equals("-1")){
					AlertDialog.Builder error=new AlertDialog.Builder(GroupDetails.this);
					error.setMessage("This group name already exists.Please enter different name.");
					error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					Dialog dialog=error.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				}
				else
					if(Integer.parseInt(result.trim())>1){
						Utils.showToast(GroupDetails.this, "Group has been added/updated successfully.");
						if(NetworkCheck.CheckNetwork(GroupDetails.this))
					new GetGroupDetailsTask(GroupDetails.this, groups_BO.getGroupID()).execute();
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
					}
					else{
						AlertDialog.Builder error=new AlertDialog.Builder(GroupDetails.this);
						error.setMessage("Error while adding/updating group.");
						error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
						Dialog dialog=error.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
						}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Utils.showToast(GroupDetails.this, "Error in retrieving.");
			}
		}
	}
	/**
	 * Removes the group logo with DeleteGroupLogo and then reloads the group through
	 * GetGroupDetailsTask. Both the result and the error message appear as centred toasts.
	 */
	private class DeletePhotoTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dlg;
		Object result;
		public DeletePhotoTask(Context context)
		{
		}
		@Override
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Same four-attempt chain as the other tasks: only SocketException moves on to the
			// next attempt. If every attempt fails, result stays null and onPostExecute shows the
			// error toast.
			try {
				serviceCallForDelete();
			}catch (SocketException e) {
				try {
					serviceCallForDelete();
				} catch (SocketException e1) {
					try {
						serviceCallForDelete();
					} catch (SocketException e2) {
						try {
							serviceCallForDelete();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		void serviceCallForDelete() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("GroupID", groups_BO.getGroupID());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(envelope);
			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION4, envelope);
			result =envelope.getResponse();	
		}	

		@Override
		protected void onPostExecute(Void aVoid) 
		{
			dlg.dismiss();
			try
			{
				Toast toast=Toast.makeText(GroupDetails.this, result.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if(NetworkCheck.CheckNetwork(GroupDetails.this))
					new GetGroupDetailsTask(GroupDetails.this, groups_BO.getGroupID()).execute();
					else
						Utils.showToast(GroupDetails.this, R.string.networkmessage);
			}
			catch(Exception e)
			{
				Toast toast=Toast.makeText(GroupDetails.this, "Error in deleting group.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	@Override
	public void onBackPressed() {
			// Opens GroupsMain rather than calling super, so back does not finish this activity
			// here.
			startActivity(new Intent(GroupDetails.this, GroupsMain.class));
	}
	// Opens viewable links (except Office documents) inside FloorPlan
	@Override
	public void startActivity(Intent intent) {
		if(TextUtils.equals(intent.getAction(),Intent.ACTION_VIEW))
		{
			// Applies only to ACTION_VIEW intents with non-null data. Example: a link ending in
			// ".pdf" goes to FloorPlan, while one ending in "docx", "xlsx" or "pptx" goes to the
			// system. The inner startActivity call carries no VIEW action, so it reaches super
			// without looping.
			if(intent.getDataString()!=null&&!(intent.getDataString().trim().endsWith("docx")||intent.getDataString().trim().endsWith("xlsx")||intent.getDataString().trim().endsWith("pptx"))){
			FloorPlan.am_count=11;
			FloorPlan.headerString="Group Details";
			FloorPlan.pdf=intent.getDataString();
			FloorPlan.isShowHome=true;
			startActivity(new Intent(GroupDetails.this, FloorPlan.class));
			}
			else
			super.startActivity(intent);
		}
		else
			super.startActivity(intent);
	}
	/**
	 * Fetches the privacy options and adds one radio button per option to the edit dialog's
	 * privacy group, checking the one matching the group's current privacy id.
	 */
	private class GetPrivacyGroupsTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dlg;
		ArrayList<Integer> ids=new ArrayList<Integer>();
		ArrayList<String>  description=new ArrayList<String>();
		RadioGroup privacyGroup;
		float txt_size;
		public GetPrivacyGroupsTask(Context context,RadioGroup privacyGroup,float txt_size)
		{
			this.privacyGroup=privacyGroup;
			this.txt_size=txt_size;
		}
		@Override
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Up to four calls, repeating only on SocketException. Any other failure leaves the
			// lists as they were, and onPostExecute then treats that as no results.
			try {
				seriveCallForGetPrivacy();
			}catch (SocketException e) {
				try {
					seriveCallForGetPrivacy();
				} catch (SocketException e1) {
					try {
						seriveCallForGetPrivacy();
					} catch (SocketException e2) {
						try {
							seriveCallForGetPrivacy();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		void seriveCallForGetPrivacy() throws Exception{
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION1, envelope);
			SoapObject body = (SoapObject)envelope.bodyIn;
			// The rows sit at GetAllPrivacyResult, then its second child (index 1), then
			// NewDataSet. A missing level throws, which ends the call with no rows.
			SoapObject returnObj=(SoapObject) body.getProperty("GetAllPrivacyResult");
			SoapObject returnObj2=(SoapObject) returnObj.getProperty(1);
			SoapObject returnObj3=(SoapObject) returnObj2.getProperty("NewDataSet");
			
			ids.clear();
			description.clear();
			for(int i=0;i<returnObj3.getPropertyCount();i++)
			{
				// A row whose id does not parse is skipped alone; the rest are still added. Both
				// lists are appended together, so index i refers to the same option in each.
				try{
			SoapObject persondetails=(SoapObject) returnObj3.getProperty(i);
			String groupPrivacyId=persondetails.getPrimitivePropertySafelyAsString("PKGroupPrivacyId");
			String Description=persondetails.getPrimitivePropertySafelyAsString("Description");
			ids.add(Integer.parseInt(groupPrivacyId.trim()));
			description.add(Description.trim());
				}catch (Exception e) 
				{
					e.printStackTrace();
				}
			}	
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			dlg.dismiss();
			try
			{
				// Radio buttons are built only when the server returns more than one option. A
				// single option is treated the same as none.
				if(ids.size()>1){
				for(int i=0;i<ids.size();i++){
					RadioButton rb=new RadioButton(GroupDetails.this);
					// The view id is set to the privacy id so that getCheckedRadioButtonId returns
					// it directly.
					rb.setId(Integer.parseInt(ids.get(i).toString().trim()));
					rb.setText(description.get(i).toString().trim());
					rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
					rb.setTextColor(getResources().getColor(R.color.black));
					rb.setGravity(Gravity.TOP);
					rb.setButtonDrawable(R.drawable.radio_button_small);
					LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					cbParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_small), 0, 0);
					rb.setLayoutParams(cbParams);
					// Integer == int unboxes, so this compares the two ids as numbers and checks
					// the group's current setting.
					if(Integer.valueOf(groups_BO.getGroupPrivacyId())==Integer.parseInt(ids.get(i).toString().trim()))
						rb.setChecked(true);
					rb.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										if(inputManager.isAcceptingText())
											inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					});
					privacyGroup.addView(rb);
				}
				}else{
					Utils.showToast(GroupDetails.this, "No results found");
				}
			}
			catch(Exception e)
			{
				Utils.showToast(GroupDetails.this, "Error in retrieving.");
			}
		}
	}
	/**
	 * Loads one status filter's members into the shared members list and renders them with
	 * bindGroupMembers. The type field is one of "Pending", "Approved", "Invited" or "Declined".
	 */
	private class MembersTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dlg;
		private String type="";
		MembersTask(String type){
			this.type=type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = new ProgressDialog(GroupDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
	
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// Retries follow the same scheme as the other tasks. If all attempts fail, members
			// stays as cleared by the tab listener, so the empty-state view appears.
			try {
				serviceCallForMembers();
			}catch (SocketException e) {
				try {
					serviceCallForMembers();
				} catch (SocketException e1) {
					try {
						serviceCallForMembers();
					} catch (SocketException e2) {
						try {
							serviceCallForMembers();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		void serviceCallForMembers()throws Exception{
			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("GroupID", groups_BO.getGroupID());
			request.addProperty("statusType", type);
			// A single request covers indices 0 to 1000, so no paging is done here.
			request.addProperty("startIndex", 0);
			request.addProperty("endIndex", 1000);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject body = (SoapObject)envelope.bodyIn; 	
			// Cleared only after the call succeeds, so a failed call leaves the list as it was
			// before parsing started.
			members.clear();
			SoapObject returnObj=(SoapObject) body.getProperty("GetMembersOfGroupResult");
			SoapObject returnObj2=(SoapObject) returnObj.getProperty(1);
			SoapObject returnObj3=(SoapObject) returnObj2.getProperty("NewDataSet");
			for(int i=0;i<returnObj3.getPropertyCount();i++)
			{
				// A row that fails to parse is skipped and the rest still load. PhotoGuid is
				// trimmed here, and bindGroupMembers relies on that for its blank check.
				try{
				GroupMemberBO group_BO=new GroupMemberBO();
				SoapObject  persondetails=(SoapObject) returnObj3.getProperty(i);
			group_BO.setPersonId(persondetails.getPrimitivePropertySafelyAsString("PersonID"));
			group_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
			group_BO.setPhotoId(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim());
			group_BO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
			group_BO.setPersonStatus(persondetails.getPrimitivePropertySafelyAsString("Status"));
			group_BO.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
			members.add(group_BO);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}		
		@Override
		protected void onPostExecute(Void aVoid) 
		{ 
			super.onPostExecute(aVoid);
			try 
			{
				dlg.dismiss(); 
					// type is passed through to the row listeners, so accepting or declining from
					// a row reloads this same tab. noDataView shows only when the list is empty,
					// and the page then scrolls the tabs into view.
					bindGroupMembers(type);
					if(members.size()>0)
						noDataView.setVisibility(View.GONE);
					else
						noDataView.setVisibility(View.VISIBLE);
					moveToSPecificPosition();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
