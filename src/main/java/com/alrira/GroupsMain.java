/*
 * Shows the signed-in user's groups in a paged list fetched from a SOAP web service, with a second
 * view for group invitations. onCreate builds two lists, four tabs that all show one list, and
 * buttons that switch between the all-groups and invitations views. Loads go through
 * GetGroupsTask, which sends the current view, tab, search terms and index range, then replaces or
 * extends the shared groups list. Scrolling to the end of a loaded page asks for the next 15 rows.
 * After a row has been tapped, a new instance uses GroupsRefreshTask to reload everything up to
 * the last index. The static selection and index fields outlive this activity, so a new instance
 * reopens the view and tab last used.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.GetGroupDetailsTask;
import com.alrira.bo.Groups_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener for the main list only; list_invitations never registers this
 * listener, so the invitations view is not paged by scrolling.
 */
public class GroupsMain extends BaseFragmentActivity implements
		OnScrollListener {

	private HorizontalScrollView horizontalScrollView;
	private Button allGroups, invitations, createGroup;
	private ListView lv, list_invitations;
	/**
	 * Advanced-search terms sent with every request. Empty strings mean no filter, and the
	 * empty-result message changes when either term is non-blank.
	 */
	private String advSearchgroupName = "", advSearchkeyword = "";
	private TextView newInvitationAlertView;
	/**
	 * Static, so it survives this activity. A row tap stores its position, and onCreate picks
	 * GroupsRefreshTask over GetGroupsTask whenever the stored value is not 0.
	 */
	public static int listClickedPosition = 0;
	/**
	 * check_propertyCount holds the server's totalCount from the last response; onScroll compares
	 * it with lastindex to decide whether more pages exist.
	 */
	private int propertycount, check_propertyCount;

	private static final String SOAP_ACTION = "http://tempuri.org/GetAllGroupsOfPerson";
	private static final String METHOD_NAME = "GetAllGroupsOfPerson";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://mservices.groupsapp.example/GroupService.asmx?wsdl";

	/**
	 * Page range sent as startIndex and endIndex. Pages are 15 wide, and firstindex 0 with
	 * lastindex 15 marks the first page, which makes GetGroupsTask replace the list rather than
	 * append to it.
	 */
	public static int lastindex = 15, firstindex = 0;
	/**
	 * selBtn picks the view (0 for all groups with tabs, 1 for invitations) and selTab picks the
	 * tab index 0 to 3. Both are static so a new instance restores them, and together they decide
	 * the groupType sent to the service.
	 */
	public static int selBtn = 0, selTab = 0;
	/**
	 * Row to scroll back to after a load. Paging sets it to the last row of the previous page, so
	 * the list stays where the user was.
	 */
	private int listPosition = 0;
	private String ownerName = "";
	/**
	 * False while a task runs and true once a load finishes without a timeout, so onScroll cannot
	 * start a second page request while one is pending.
	 */
	private boolean scrollList = false;
	/**
	 * Rows shown by the adapter in whichever list is visible; filled by the tasks and cleared on
	 * tab change.
	 */
	private ArrayList<Groups_BO> groups = new ArrayList<Groups_BO>();
	private TabHost tabHost;
	private Viewadapter viewadapter;
	/**
	 * Identifies the create-group screen's result in onActivityResult.
	 */
	private final int REQUEST_CODE = 1111;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendanew);
			new TrackDetails(this, "Groups");
			// Uses the configured display name for the Groups tab when one exists, otherwise the
			// literal title.
			if (Utils
					.getTabDPNameByTitle("Groups") != null) {
				((TextView) findViewById(R.id.jujamatitle))
						.setText(Utils
								.getTabDPNameByTitle("Groups"));
			} else {
				((TextView) findViewById(R.id.jujamatitle)).setText("Groups");
			}
			// lv is the one list shared by all four tabs. Only this list gets the activity as its
			// scroll listener, which drives paging.
			lv = (ListView) findViewById(R.id.list_medical);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.gray)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(
					R.dimen.divider_height));

			// The invitations list, shown instead of the tab host when selBtn is 1.
			list_invitations = (ListView) findViewById(android.R.id.list);
			list_invitations.setSmoothScrollbarEnabled(true);
			list_invitations.setCacheColorHint(0);
			list_invitations.setTextFilterEnabled(true);
			list_invitations.setDrawSelectorOnTop(true);
			list_invitations.setDivider(new ColorDrawable(getResources()
					.getColor(R.color.gray)));
			list_invitations.setDividerHeight(getResources()
					.getDimensionPixelSize(R.dimen.divider_height));

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
			findViewById(R.id.filter).setVisibility(View.GONE);

			// The three buttons are relabelled below for this screen; the layout's ids are used as
			// they are.
			allGroups = (Button) findViewById(R.id.bytime);
			invitations = (Button) findViewById(R.id.bytrack);
			createGroup = (Button) findViewById(R.id.myschedule);

			allGroups.setText("All Groups");
			invitations.setText("New Invitations");
			createGroup.setText("Create Group");

			// Banner about pending invitations; hidden until a load in the invitations view
			// returns rows.
			newInvitationAlertView = (TextView) findViewById(R.id.filterby_text);
			newInvitationAlertView.setBackgroundColor(0);
			newInvitationAlertView.setTextColor(getResources().getColor(
					R.color.black));
			newInvitationAlertView
					.setText("You have received request(s) to join groups. You can Accept/Decline these request(s).");
			newInvitationAlertView.setVisibility(View.GONE);

			findViewById(R.id.backButton).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GroupsMain.this, HomeScreen.class));
				}
			});

			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Full-screen advanced search dialog built on the people search layout. The
					// company and participation fields are hidden, so only the name and keyword
					// fields remain.
					final Dialog dialog = new Dialog(GroupsMain.this,
							R.style.full_screen_dialog);
					dialog.setContentView(R.layout.peopleadvancedsearch);

					((TextView) dialog.findViewById(R.id.jujamatitle))
							.setText("Advanced Search");
					((TextView) dialog.findViewById(R.id.textname))
							.setText("Group Name:");
					((TextView) dialog.findViewById(R.id.companytxtview))
							.setVisibility(View.GONE);
					((TextView) dialog.findViewById(R.id.partype))
							.setVisibility(View.GONE);
					((EditText) dialog.findViewById(R.id.company))
							.setVisibility(View.GONE);
					((Spinner) dialog.findViewById(R.id.participationtype))
							.setVisibility(View.GONE);

					final EditText keyword = (EditText) dialog
							.findViewById(R.id.keyword);
					final EditText name = (EditText) dialog
							.findViewById(R.id.name);
					name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
					// Prefills the last applied terms, so reopening the dialog shows the current
					// filter.
					name.setText(advSearchgroupName);
					keyword.setText(advSearchkeyword);

					ImageView dialogcancel = (ImageView) dialog
							.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});

					final Button search = (Button) dialog.findViewById(R.id.search);
					final Button cancel = (Button) dialog.findViewById(R.id.cancel);
					// Cancel clears both terms, restarts paging and reloads the first page
					// unfiltered, so the list no longer reflects the previous search.
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							advSearchgroupName = "";
							advSearchkeyword = "";
							firstindex = 0;
							lastindex = 15;
							listPosition = 0;
							String completeadvsearchstring = "";
							if (advSearchkeyword.trim().length() > 0) {
								completeadvsearchstring = " | <b>Keyword : </b>"
										+ advSearchkeyword;
							}
							if (advSearchgroupName.trim().length() > 0) {
								completeadvsearchstring = completeadvsearchstring
										+ " | <b>Name : </b>"
										+ advSearchgroupName;
							}
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new GetGroupsTask(GroupsMain.this).execute();
							}else{
								Utils.showToast(GroupsMain.this,R.string.networkmessage);
							}
						}
					});

					// Stores the typed terms and restarts paging at the first page before the
					// request, because rows already loaded belong to the old filter.
					search.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							advSearchgroupName = name.getText().toString();
							advSearchkeyword = keyword.getText()
									.toString();
							firstindex = 0;
							lastindex = 15;
							listPosition = 0;
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							String completeadvsearchstring = "";
							if (advSearchkeyword.trim().length() > 0) {
								completeadvsearchstring = " | <b>Keyword : </b>"
										+ advSearchkeyword;
							}
							if (advSearchgroupName.trim().length() > 0) {
								completeadvsearchstring = completeadvsearchstring
										+ " | <b>Name : </b>"
										+ advSearchgroupName;
							}
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new GetGroupsTask(GroupsMain.this).execute();
							}else{
								Utils.showToast(GroupsMain.this,R.string.networkmessage);
							}
						}
					});

					// Copies the dialog window's attributes and sets both dimensions to match the
					// parent; they are applied once the dialog is shown, so it fills the screen.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;

					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));
					dialog.show();
					dialog.getWindow().setAttributes(lp);
				}
			});

			createGroup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens group creation for a result; onActivityResult reloads the list when it
					// comes back with RESULT_OK.
					startActivityForResult(new Intent(GroupsMain.this,
							CreateNewGroupActivity.class), REQUEST_CODE);
				}
			});

			tabHost.setup();
			tabHost.getTabWidget().setDividerDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.tab_divider_color)));
			// Each tab's content factory returns the same lv, so switching tabs swaps no views;
			// only selTab and the reloaded data change.
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(0))
					.setIndicator(Utils.gettab("All Groups", 0, GroupsMain.this))
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return lv;
						}
					}));
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(1))
					.setIndicator(
							Utils.gettab("My Groups", 1, GroupsMain.this))
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return lv;
						}
					}));
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(2))
					.setIndicator(
							Utils.gettab("Groups I have Created", 2,
									GroupsMain.this))
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return lv;
						}
					}));
			tabHost.addTab(tabHost
					.newTabSpec(String.valueOf(3))
					.setIndicator(
							Utils.gettab("Groups I have Joined", 3,
									GroupsMain.this))
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return lv;
						}
					}));

			createGroup.setBackgroundResource(R.drawable.unselected_right);
			// Restores the view chosen last time, since selBtn is static, and starts the matching
			// load.
			if (selBtn == 0) {
				allGroups.setBackgroundResource(R.drawable.selected_left);
				invitations.setBackgroundColor(getResources().getColor(
						R.color.gray_unselected));
				tabHost.setVisibility(View.VISIBLE);
				list_invitations.setVisibility(View.GONE);
				findViewById(R.id.nodataLayout2).setVisibility(View.GONE);
				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					// A nonzero listClickedPosition means a row was tapped earlier, so the refresh
					// reloads every page up to lastindex and the list can return to where it was;
					// otherwise only the first page is requested.
					if (listClickedPosition != 0) {
						new GroupsRefreshTask(GroupsMain.this).execute();
					} else {
						new GetGroupsTask(GroupsMain.this).execute();
					}
				}else{
					Utils.showToast(GroupsMain.this,
							R.string.networkmessage);
				}
				// Runs before the tab-change listener is registered below, so restoring the tab
				// does not start a second load.
				tabHost.setCurrentTab(selTab);
			} else if (selBtn == 1) {
				allGroups.setBackgroundResource(R.drawable.unselected_left);
				invitations.setBackgroundColor(getResources().getColor(
						R.color.gray_selected));
				list_invitations.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.GONE);
				if (NetworkCheck
						.CheckNetwork(getApplicationContext())) {
					if (listClickedPosition != 0) {
						new GroupsRefreshTask(GroupsMain.this).execute();
					} else {
						new GetGroupsTask(GroupsMain.this).execute();
					}
				}else{
					Utils.showToast(GroupsMain.this,
							R.string.networkmessage);
				}
			}

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Tab ids are the indices 0 to 3 given when the tabs were added, so the id
					// parses straight to selTab.
					selTab = Integer.valueOf(tabId);
					// Clearing and notifying first empties the shared list while the new tab's
					// data loads, instead of leaving the old tab's rows on screen.
					groups.clear();
					if (viewadapter != null) {
						viewadapter.notifyDataSetChanged();
					}
					reLoadGroups();
					centerTabItem();
				}
			});

			// Posted so it runs after layout; before layout the tab children have no position or
			// width to center on.
			tabHost.post(new Runnable() {
				@Override
				public void run() {
					centerTabItem();
				}
			});

			allGroups.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does nothing if the all-groups view is already shown; otherwise switches
					// back to tab 0 and reloads.
					if (selBtn != 0) {
						selBtn = 0;
						selTab = 0;
						allGroups.setBackgroundResource(R.drawable.selected_left);
						invitations.setBackgroundColor(getResources().getColor(
								R.color.gray_unselected));
						tabHost.setVisibility(View.VISIBLE);
						list_invitations.setVisibility(View.GONE);
						findViewById(R.id.nodataLayout2).setVisibility(
								View.GONE);
						reLoadGroups();
					}
				}
			});

			invitations.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the all-groups button, this reloads even when the invitations view is
					// already selected.
					selBtn = 1;
					selTab = 0;
					allGroups.setBackgroundResource(R.drawable.unselected_left);
					invitations.setBackgroundColor(getResources().getColor(
							R.color.gray_selected));
					list_invitations.setVisibility(View.VISIBLE);
					tabHost.setVisibility(View.GONE);
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					reLoadGroups();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls the tab strip so the selected tab's center sits at the screen's center, clamped at 0
	 * on the left. On a 1080-pixel screen, a 300-pixel tab at left 800 gives 800 + 150 − 540 =
	 * 410. The same tab at left 100 gives −290, which is clamped to 0.
	 */
	public void centerTabItem() {
		TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tabWidget.getChildAt(selTab).getLeft();
		int newX = leftX + (tabWidget.getChildAt(selTab).getWidth() / 2)
				- (screenWidth / 2);
		if (newX < 0) {
			newX = 0;
		}
		horizontalScrollView.scrollTo(newX, 0);
	}

	/**
	 * Adapter over the shared groups list. A new one is built after each successful load and set
	 * on whichever list is visible.
	 */
	private class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the group, so getItem results are Integers.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates and sets up a row only when no recycled view is passed; recycled rows take
			// their ViewHolder back from the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.unfollowperson = (ImageView) convertView
						.findViewById(R.id.unfollowperson);
				holder.arrowicon = (ImageView) convertView
						.findViewById(R.id.arrowicon);

				holder.icon.setLayoutParams((new RelativeLayout.LayoutParams(
						getResources().getDimensionPixelSize(
								R.dimen.people_image_height), getResources()
								.getDimensionPixelSize(
										R.dimen.people_image_height))));
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.next.setTypeface(StaticData.typeface_regular);
				holder.number.setTypeface(StaticData.typeface_regular);

				holder.number.setTextColor(getResources().getColor(
						R.color.black));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {

				if (groups.get(position).getGroupType().trim().equals("Private")) {
					// Private groups get a lock icon after the name
					Drawable d = getResources().getDrawable(R.drawable.lock_groups); 
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					ImageSpan is = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
					// Appends three spaces and puts the lock image over the last two, leaving one
					// space as a gap. For "Alpha" the text is 8 characters and the span covers
					// indices 6 to 8.
					SpannableString text = new SpannableString(groups.get(position).getGroupName()+ "   ");        
					text.setSpan(is, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.text.setText(text);
				} else {
					holder.text.setText(groups.get(position).getGroupName());
				}

				// An empty logo URL shows the default image directly; otherwise Picasso loads the
				// URL and uses the same image as placeholder and error.
				if (groups.get(position).getLogo().trim().length()>0) {
					Picasso.with(GroupsMain.this)
							.load(groups.get(position).getLogo())
							.placeholder(R.drawable.no_groups)
							.error(R.drawable.no_groups).into(holder.icon);
				} else {
					holder.icon.setImageResource(R.drawable.no_groups);
				}

				holder.number.setText(Html.fromHtml("<b>Owner: </b>"+groups.get(position).getOwnerName()));
				holder.next.setText(groups.get(position).getCreatedDate());

				// The listener is reattached on every bind, so a recycled row opens the group now
				// at this position.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Resets the details screen's tab and remembers this row, which makes the
						// next onCreate refresh instead of starting from page one. Without network
						// the tap does nothing.
						GroupDetails.selectedTab = 0;
						if (NetworkCheck
								.CheckNetwork(GroupsMain.this)) {
							listClickedPosition = position;
							new GetGroupDetailsTask(GroupsMain.this, groups.get(position).getGroupID()).execute();
						}
					}
				});

			} catch (Exception e) {
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, number, next;
			ImageView icon, arrowicon, unfollowperson;
		}
	}

	/**
	 * Restarts paging at the first 15 rows for the current view, tab and search terms.
	 * GetGroupsTask then replaces the list, because the range is the first page.
	 */
	void reLoadGroups() {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			firstindex = 0;
			lastindex = 15;
			listPosition = 0;
			new GetGroupsTask(GroupsMain.this).execute();
		}else{
			Utils.showToast(GroupsMain.this,R.string.networkmessage);
		}
	}

	/**
	 * Resets the list and search state but leaves listPosition, selBtn and selTab as they are, and
	 * starts no load.
	 */
	void clearAllValues() {
		groups.clear();
		advSearchgroupName = "";
		advSearchkeyword = "";
		firstindex = 0;
		lastindex = 15;
	}

	/**
	 * Loads one page in the background into its own list. It merges that list into groups on the
	 * UI thread in onPostExecute, replacing groups when the page is the first.
	 */
	private class GetGroupsTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		
		private boolean timeOut = false;
		
		/**
		 * Rows parsed by this task. groups itself is only touched in onPostExecute.
		 */
		private ArrayList<Groups_BO> loaded = new ArrayList<Groups_BO>();

		/**
		 * Set once the call returns for the first page; onPostExecute then clears groups before
		 * adding, so a first-page load replaces rather than appends.
		 */
		private boolean clearFirst = false;

		public GetGroupsTask(Context context) {
			
		}

		@Override
		protected void onPreExecute() {
			// Stops onScroll from starting another page load until this one finishes.
			scrollList = false;
			dlg = new ProgressDialog(GroupsMain.this);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by the user, so it blocks the screen while the
			// request runs.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		// Retries the call up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			// A SocketTimeoutException at any attempt sets timeOut and stops retrying. Any other
			// exception is printed and leaves timeOut false, so onPostExecute treats the run as
			// finished with whatever rows were parsed.
			try {
				timeOut = false;
				serviceCallForGroups();
			}catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForGroups();
				}catch (SocketException e1) {
					try {
						timeOut = false;
						serviceCallForGroups();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							serviceCallForGroups();
						}catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Builds the GetAllGroupsOfPerson request from the signed-in user, the search terms and
		 * the page range. It then calls the service and parses each returned row into loaded.
		 */
		void serviceCallForGroups() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty(
					"conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues()
							.getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("groupName", advSearchgroupName);
			request.addProperty("Keyword", advSearchkeyword);
			request.addProperty("OwnerName", ownerName);
			request.addProperty("startIndex", Integer.valueOf(firstindex));
			request.addProperty("endIndex", Integer.valueOf(lastindex));

			// groupType follows the view and tab. Invitations send "Invited", and tabs 0 to 3 send
			// All, My Groups, Created and Joined; any other combination sends no groupType.
			if (selBtn == 1) {
				request.addProperty("groupType", "Invited");
			} else if (selBtn == 0) {
				if (selTab == 0) {
					request.addProperty("groupType", "All");
				} else if(selTab == 1) {
					request.addProperty("groupType", "My Groups");
				} else if (selTab == 2) {
					request.addProperty("groupType", "Created");
				} else if (selTab == 3) {
					request.addProperty("groupType", "Joined");
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the envelope in the form ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Checked after the call returns, so a call that throws leaves clearFirst false and
			// the list untouched.
			if (firstindex == 0 && lastindex == 15) {
				clearFirst = true;
			}
			
			SoapPrimitive count = (SoapPrimitive) response
					.getProperty("totalCount");
			// The total across all pages; onScroll uses it to tell whether rows remain beyond
			// lastindex.
			check_propertyCount = Integer.valueOf(count.toString());

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllGroupsOfPersonResult");

			// With a zero total no rows are parsed and propertycount is set to 0.
			if (check_propertyCount != 0) {

				// Rows sit under NewDataSet inside the result's second property, at index 1.
				SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
						.getProperty(1)).getProperty("NewDataSet");

				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						// Each row is parsed in its own try, so one malformed row is skipped and
						// the rest still load.
						try {
							Groups_BO group_BO = new Groups_BO();
							SoapObject persondetails = (SoapObject) returnObj2
									.getProperty(i);

							group_BO.setGroupID(persondetails
									.getPrimitivePropertySafelyAsString(
											"PKGroupId").trim());
							group_BO.setOwnerID(persondetails
									.getPrimitivePropertySafelyAsString(
											"FKOwnerID").trim());
							group_BO.setLogo(persondetails
									.getPrimitivePropertySafelyAsString(
											"Logo").trim());
							group_BO.setGroupName(persondetails
									.getPrimitivePropertySafelyAsString(
											"GroupName").trim());
							group_BO.setDescription(persondetails
									.getPrimitivePropertySafelyAsString(
											"Description").trim());
							// Boolean.valueOf yields true only for "true" in any letter case; any
							// other text, including empty, gives false.
							group_BO.setAutoJoin(Boolean.valueOf(persondetails
									.getPrimitivePropertySafelyAsString(
											"IsAutoJoin").trim()));
							group_BO.setCreatedDate(persondetails
									.getPrimitivePropertySafelyAsString(
											"DisplayCreatedDate"));
							group_BO.setGroupPrivacyId(persondetails
									.getPrimitivePropertySafelyAsString(
											"FKGroupPrivacyId").trim());
							group_BO.setStatus(persondetails
									.getPrimitivePropertySafelyAsString("Status")
									.trim());
							group_BO.setOwnerName(persondetails
									.getPrimitivePropertySafelyAsString(
											"OwnerName").trim());
							group_BO.setOwner(Boolean.valueOf(persondetails
									.getPrimitivePropertySafelyAsString(
											"IsOwner").trim()));
							group_BO.setMemeberCount(persondetails
									.getPrimitivePropertySafelyAsString(
											"MemberCount").trim());
							group_BO.setGroupType(persondetails.getPrimitivePropertySafelyAsString("GroupType"));

							loaded.add(group_BO);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				propertycount = 0;
			}
		}

		/**
		 * On timeout the list is left as it was and a slow-network message shows. Otherwise the
		 * page is merged, and either the matching list or its empty-state layout is shown.
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				if (timeOut) {
					dlg.dismiss();
					Utils.showToast(GroupsMain.this, R.string.networkSlowMessage);
				} else {
					if (clearFirst) {
						groups.clear();
					}
					groups.addAll(loaded);
					if (viewadapter != null) {
						viewadapter.notifyDataSetChanged();
					}
					// The invitation banner appears only in the invitations view and only when
					// that view has rows.
					if (groups.size() > 0 && selBtn == 1) {
						newInvitationAlertView.setVisibility(View.VISIBLE);
					} else {
						newInvitationAlertView.setVisibility(View.GONE);
					}
					dlg.dismiss();
					if (groups.size() > 0) {
						if (selBtn == 0) {
							findViewById(R.id.nodataLayout).setVisibility(
									View.GONE);
							// A fresh adapter is set after every load, which resets the list's
							// scroll, so setSelection moves it back to listPosition. After the
							// second page is fetched, listPosition is 15.
							viewadapter = new Viewadapter(GroupsMain.this);
							lv.setAdapter(viewadapter);
							// setSelection is skipped when listPosition is past the row count.
							if (lv.getAdapter().getCount() >= listPosition) {
								lv.setSelection(listPosition);
							}
						} else {
							findViewById(R.id.nodataLayout2).setVisibility(
									View.GONE);
							viewadapter = new Viewadapter(GroupsMain.this);
							list_invitations.setAdapter(viewadapter);
							if (list_invitations.getAdapter().getCount() >= listPosition) {
								list_invitations.setSelection(listPosition);
							}
						}
					} else {
						if (selBtn == 0) {
							findViewById(R.id.nodataLayout).setVisibility(
									View.VISIBLE);
							// With search terms set, the empty state shows "No groups found." and
							// hides the tip; without terms it shows the default empty text and tip
							// for all groups.
							if (advSearchgroupName.trim().length() > 0
									|| advSearchkeyword.trim().length() > 0) {
								((TextView) findViewById(R.id.nodataTextView))
										.setText("No groups found.");
								findViewById(R.id.layout_tip).setVisibility(
										View.GONE);
							} else {
								((TextView) findViewById(R.id.nodataTextView))
										.setText(getResources().getString(
												R.string.nodata_text_groups_all));
								((TextView) findViewById(R.id.tipTextView))
										.setText(getResources().getString(
												R.string.tip_groups_all));
								findViewById(R.id.layout_tip).setVisibility(
										View.VISIBLE);
							}
						} else {
							// Same choice for the invitations view, using its own empty-state text
							// and tip views.
							if (advSearchgroupName.trim().length() > 0
									|| advSearchkeyword.trim().length() > 0) {
								((TextView) findViewById(R.id.nodataTextView2))
										.setText("No group invitations found.");
								findViewById(R.id.layout_tip2).setVisibility(
										View.GONE);
							} else {
								((TextView) findViewById(R.id.nodataTextView2))
										.setText(getResources().getString(
												R.string.nodata_text_groups_invitations));
								((TextView) findViewById(R.id.tipTextView2))
										.setText(getResources().getString(
												R.string.tip_groups_invitations));
								findViewById(R.id.layout_tip2).setVisibility(
										View.VISIBLE);
							}
							findViewById(R.id.nodataLayout2).setVisibility(
									View.VISIBLE);
						}
					}
					// Reached only without a timeout. After a timeout scrollList stays false, and
					// scrolling cannot request more pages until another load succeeds.
					scrollList = true;
				}
			} catch (Exception e) {
				// Any error while updating the screen still dismisses the dialog, if it is
				// showing, before the error toast.
				if (dlg.isShowing()) dlg.dismiss();
				Utils.showToast(getApplicationContext(), "Error in retrieving.");
			}
		}
	}

	/**
	 * Reloads rows 0 to lastindex in one request, so the list is rebuilt with every page loaded
	 * before the user left, then restores listPosition. Unlike GetGroupsTask, it adds rows to
	 * groups while parsing in doInBackground.
	 */
	private class GroupsRefreshTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		
		private boolean timeOut = false;
		
		public GroupsRefreshTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			dlg = new ProgressDialog(GroupsMain.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		// Retries the call up to three more times on socket errors
		@Override
		protected Void doInBackground(Void... params) {
			try {
				timeOut = false;
				serviceCallForGroups();
			}catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForGroups();
				}catch (SocketException e1) {
					try {
						timeOut = false;
						serviceCallForGroups();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							serviceCallForGroups();
						}catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		// Reloads all groups from the start up to the current last index
		void serviceCallForGroups() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty(
					"conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues()
							.getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("groupName", advSearchgroupName);
			request.addProperty("Keyword", advSearchkeyword);
			request.addProperty("OwnerName", ownerName);
			// startIndex is always 0 here, whatever firstindex is, while endIndex keeps the
			// current lastindex. With lastindex 45, one call asks for the range that three pages
			// had covered.
			request.addProperty("startIndex", Integer.valueOf(0));
			request.addProperty("endIndex", Integer.valueOf(lastindex));
			
			if (selBtn == 1) {
				request.addProperty("groupType", "Invited");
			} else if (selBtn == 0) {
				if (selTab == 0) {
					request.addProperty("groupType", "All");
				} else if(selTab == 1) {
					request.addProperty("groupType", "My Groups");
				} else if (selTab == 2) {
					request.addProperty("groupType", "Created");
				} else if (selTab == 3) {
					request.addProperty("groupType", "Joined");
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Clears only when the range is the first page. A new activity's groups list starts
			// empty, so other ranges fill it from the first row.
			if (firstindex == 0 && lastindex == 15) {
				groups.clear();
			}
			
			SoapPrimitive count = (SoapPrimitive) response
					.getProperty("totalCount");
			check_propertyCount = Integer.valueOf(count.toString());

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetAllGroupsOfPersonResult");

			if (check_propertyCount != 0) {

				SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
						.getProperty(1)).getProperty("NewDataSet");

				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						try {
							Groups_BO group_BO = new Groups_BO();
							SoapObject persondetails = (SoapObject) returnObj2
									.getProperty(i);

							group_BO.setGroupID(persondetails
									.getPrimitivePropertySafelyAsString(
											"PKGroupId").trim());
							group_BO.setOwnerID(persondetails
									.getPrimitivePropertySafelyAsString(
											"FKOwnerID").trim());
							group_BO.setLogo(persondetails
									.getPrimitivePropertySafelyAsString(
											"Logo").trim());
							group_BO.setGroupName(persondetails
									.getPrimitivePropertySafelyAsString(
											"GroupName").trim());
							group_BO.setDescription(persondetails
									.getPrimitivePropertySafelyAsString(
											"Description").trim());
							group_BO.setAutoJoin(Boolean.valueOf(persondetails
									.getPrimitivePropertySafelyAsString(
											"IsAutoJoin").trim()));
							group_BO.setCreatedDate(persondetails
									.getPrimitivePropertySafelyAsString(
											"DisplayCreatedDate"));
							group_BO.setGroupPrivacyId(persondetails
									.getPrimitivePropertySafelyAsString(
											"FKGroupPrivacyId").trim());
							group_BO.setStatus(persondetails
									.getPrimitivePropertySafelyAsString("Status")
									.trim());
							group_BO.setOwnerName(persondetails
									.getPrimitivePropertySafelyAsString(
											"OwnerName").trim());
							group_BO.setOwner(Boolean.valueOf(persondetails
									.getPrimitivePropertySafelyAsString(
											"IsOwner").trim()));
							group_BO.setMemeberCount(persondetails
									.getPrimitivePropertySafelyAsString(
											"MemberCount").trim());
							group_BO.setGroupType(persondetails.getPrimitivePropertySafelyAsString("GroupType"));
							
							// Rows go straight into groups as they are parsed.
							groups.add(group_BO);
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
		protected void onPostExecute(Void result) {
			try {
				if (timeOut) {
					dlg.dismiss();
					Utils.showToast(GroupsMain.this, R.string.networkSlowMessage);
				} else {
					// No merge step here, because groups already holds the reloaded rows.
					if (groups.size() > 0 && selBtn == 1) {
						newInvitationAlertView.setVisibility(View.VISIBLE);
					} else {
						newInvitationAlertView.setVisibility(View.GONE);
					}
					dlg.dismiss();
					if (groups.size() > 0) {
						if (selBtn == 0) {
							findViewById(R.id.nodataLayout).setVisibility(
									View.GONE);
							viewadapter = new Viewadapter(GroupsMain.this);
							lv.setAdapter(viewadapter);
							if (lv.getAdapter().getCount() >= listPosition) {
								lv.setSelection(listPosition);
							}
						} else {
							findViewById(R.id.nodataLayout2).setVisibility(
									View.GONE);
							viewadapter = new Viewadapter(GroupsMain.this);
							list_invitations.setAdapter(viewadapter);
							if (list_invitations.getAdapter().getCount() >= listPosition) {
								list_invitations.setSelection(listPosition);
							}
						}
					} else {
						// Unlike GetGroupsTask, the empty state here keeps whatever text and tip
						// its layout already shows.
						if (selBtn == 0) {
							findViewById(R.id.nodataLayout).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);
						}
					}
					scrollList = true;
				}
			} catch (Exception e) {
				if (dlg.isShowing())
					dlg.dismiss();
				Utils.showToast(GroupsMain.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * After a group is created successfully, resets the state to all groups, tab 0, and reloads
	 * the first page. Other results and request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			selBtn = 0;
			selTab = 0;
			reLoadGroups();
		}
	}

	/**
	 * Requests the next 15 rows when the last loaded row is visible, the loaded count equals
	 * lastindex, the server total exceeds lastindex and no load is running. With 15 rows loaded
	 * and a total of 40, reaching the end sets firstindex 16, lastindex 30 and listPosition 15. A
	 * page that comes back with fewer rows than lastindex stops further requests.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& lastindex == totalItemCount
				&& Integer.valueOf(check_propertyCount) > lastindex
				&& scrollList) {
			if (NetworkCheck
					.CheckNetwork(getApplicationContext())) {
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				listPosition = firstindex-1;
				new GetGroupsTask(GroupsMain.this).execute();
			}else{
				Utils.showToast(GroupsMain.this,R.string.networkmessage);
			}
		}
	}

	/**
	 * Scroll state changes need no handling; paging is driven from onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Back always opens the home screen with a slide transition instead of the default back
	 * behaviour. The header's back button routes here too.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(GroupsMain.this,
				HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
