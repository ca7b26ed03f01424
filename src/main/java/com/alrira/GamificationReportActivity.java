/*
 * Shows the user's gamification report in three panes: a points list of game activities, a paged
 * leaderboard, and an overview page in a WebView. Three tab buttons switch which pane is visible
 * and swap the tab background drawables. Leaderboard and overview content are fetched by async
 * tasks the first time their pane is opened, then kept in fields and reused. The points list reads
 * the static reportBOs and totalpoints, which must be filled before this activity is created. Each
 * unfinished activity row can link to the screen where that activity is done, setting static flags
 * on the target before starting it.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetConferenceUrlByKeyNameTask;
import com.alrira.asynctask.GetGamificationReportTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.bo.GameReportBO;
import com.alrira.bo.Leaderboard_BO;
import com.alrira.bo.Socialmedia_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.ConfUrlListener;
import com.alrira.listener.GamificationLeaderboardAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

/**
 * Implements OnScrollListener so it can load the next leaderboard page when leaderBoardList
 * reaches its end.
 */
public class GamificationReportActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private LinearLayout pointsLayout, leaderBoardLayout, overviewLayout,nodataLayout;
	private Button myPoints, leaderBoard, overview;
	private ProgressBar progressBar2;
	private ExpandableListView expList;
	private ListView leaderBoardList;
	/**
	 * Shared static list that Viewadapter reads on every bind, one group per entry; whether it is
	 * empty is checked only once, in onCreate.
	 */
	public static ArrayList<GameReportBO> reportBOs = new ArrayList<GameReportBO>();
	private WebView webview;
	/**
	 * Static total that picks which coin badges are highlighted in onCreate.
	 */
	public static int totalpoints;
	private LeaderBoardAdapter leaderBoardAdapter;
	/**
	 * Null until the first leaderboard fetch, then replaced by the list each fetch returns;
	 * LeaderBoardAdapter reads its size directly, so the adapter is attached only once it is
	 * non-empty.
	 */
	public ArrayList<Leaderboard_BO> mleaderboard_BOs;
	/**
	 * Cached overview content; a type of "html" means the value is markup, and any other type
	 * means the value is a URL or document path.
	 */
	public Socialmedia_BO socialmedia_BO;
	private Viewadapter viewadapter;
	private TextView myPointsView,jobTitle;
	/**
	 * Page bounds sent to the leaderboard task, 15 rows per page: the first request asks for
	 * 1..15, the next for 16..30, and so on.
	 */
	private int firstindex = 1, lastindex = 15,listPosition = 0;
	/**
	 * scrollList is false while a leaderboard request is running so onScroll cannot start a second
	 * one; offlineToastShown limits the offline toast to once per offline stretch.
	 */
	private boolean scrollList = false,linkclicked = false,offlineToastShown = false;
	private LinearLayout point1,point2,point3,point4,point5;

	/**
	 * Total leaderboard size reported by the task; onScroll stops paging once lastindex reaches
	 * it.
	 */
	private int check_propertyCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The drawer helper sets the content layout, so it must run before any findViewById
			// call below.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.gamification_report_new);
			// Uses the configured tab display name when one exists and falls back to
			// "Gamification" otherwise.
			if (Utils.getTabDPNameByTitle("Gamification") != null) {
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Gamification"));
			} else {
				((TextView) findViewById(R.id.jujamatitle)).setText("Gamification");
			}

			new TrackDetails(this, "Gamification Report");

			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			myPoints = (Button) findViewById(R.id.mypoints);
			leaderBoard = (Button) findViewById(R.id.leaderboard);
			overview = (Button) findViewById(R.id.overview);
			pointsLayout = (LinearLayout) findViewById(R.id.points_layout);
			leaderBoardLayout = (LinearLayout) findViewById(R.id.leaderboard_layout);
			overviewLayout = (LinearLayout) findViewById(R.id.overview_layout);
			nodataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
			webview = (WebView) findViewById(R.id.webview);

			((ImageView) findViewById(R.id.homeButton)).setVisibility(View.GONE);
			
			//**********Header View************//
			ImageView icon=(ImageView)findViewById(R.id.viewedimage);
			ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);

			// The photo is cached in HomeScreen.userPhoto, so it is downloaded only when that
			// cache is empty and a non-blank image URL exists.
			if(HomeScreen.userPhoto != null) {
				icon.setImageBitmap(HomeScreen.userPhoto);
			} else {
				if(UservaluesModel.getLoginUserValues() != null && UservaluesModel.getLoginUserValues().getUserImageUrl().trim().length() > 0) {
					new GetImageBitmapFromURL(UservaluesModel.getLoginUserValues().getUserImageUrl().trim(), progressBar, new BitmapAsyncDoneListener() {
						
						@Override
						public void onComplete(Bitmap bitmap1) {
							if(bitmap1 != null) {
								// Store the downloaded bitmap in the shared cache so later screens
								// can reuse it without another download.
								HomeScreen.userPhoto = bitmap1;
								icon.setImageBitmap(HomeScreen.userPhoto);
							} else {
								icon.setBackgroundResource(R.drawable.nophoto);
							}
						}
					}).execute();                          
				} else {                        
					icon.setBackgroundResource(R.drawable.nophoto);        
				}
			}	
			((TextView)findViewById(R.id.personNameView)).setText(UservaluesModel.getLoginUserValues().getName());
			((TextView)findViewById(R.id.companyNameView)).setText(UservaluesModel.getLoginUserValues().getCompanyName());
			jobTitle=(TextView)findViewById(R.id.jobTitle);
			// A blank job title hides the view so no empty line is left in the header.
			if(UservaluesModel.getLoginUserValues().getJobTitle().trim().length()>0) {
				jobTitle.setText(UservaluesModel.getLoginUserValues().getJobTitle());
				jobTitle.setTypeface(StaticData.typeface_italic);
				jobTitle.setVisibility(View.VISIBLE);
			}else {
				jobTitle.setVisibility(View.GONE);
			}


			myPointsView = (TextView) findViewById(R.id.myPointsView);
			point1=(LinearLayout)findViewById(R.id.point1);
			point2=(LinearLayout)findViewById(R.id.point2);
			point3=(LinearLayout)findViewById(R.id.point3);
			point4=(LinearLayout)findViewById(R.id.point4);
			point5=(LinearLayout)findViewById(R.id.point5);
			// Highlights one coin per reached threshold; for example, 1200 points selects point1,
			// point2 and point3 (250, 500 and 1000 reached) and leaves point4 and point5 alone. A
			// total of zero or less leaves both the text and the coins unchanged.
			if(totalpoints > 0){
				myPointsView.setText("My Points: " + totalpoints);
				if(totalpoints>=250)
					point1.setBackgroundResource(R.drawable.coin_sel);
				if(totalpoints>=500)
					point2.setBackgroundResource(R.drawable.coin_sel);
				if(totalpoints>=1000)
					point3.setBackgroundResource(R.drawable.coin_sel);
				if(totalpoints>=1500)
					point4.setBackgroundResource(R.drawable.coin_sel);
				if(totalpoints>=2000)
					point5.setBackgroundResource(R.drawable.coin_sel);
			}
			// Tapping the points text opens the leaderboard pane just as the leaderboard button
			// does, but it leaves nodataLayout as it is.
			myPointsView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myPoints.setBackgroundResource(R.drawable.unselected_left);
					leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_selected));
					overview.setBackgroundResource(R.drawable.unselected_right);

					pointsLayout.setVisibility(View.GONE);
					leaderBoardLayout.setVisibility(View.VISIBLE);
					overviewLayout.setVisibility(View.GONE);

					// Cached rows are shown again without a request; only a null or empty list
					// triggers the service.
					if (mleaderboard_BOs != null && mleaderboard_BOs.size() > 0) {
						if (leaderBoardAdapter != null
								&& leaderBoardList.getAdapter() != null) {
							leaderBoardAdapter.notifyDataSetChanged();
						} else {
							leaderBoardAdapter = new LeaderBoardAdapter();
							leaderBoardList.setAdapter(leaderBoardAdapter);
						}
					} else {
						callLeaderBoardService();
					}
				}
			});

			
			expList = (ExpandableListView) findViewById(R.id.points_list);
			// A cache color hint of 0 is transparent, so the list background stays the same while
			// scrolling.
			expList.setCacheColorHint(0);
			expList.setTextFilterEnabled(true);
			expList.setDrawSelectorOnTop(true);
			viewadapter = new Viewadapter(this);
			expList.setAdapter(viewadapter);
			// The no-data view for the points pane is set only here, from the size reportBOs has
			// at creation time.
			if(reportBOs.size() > 0)
				findViewById(R.id.nodataLayout2).setVisibility(View.GONE);
			else
				findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);

			// The points tab starts out selected.
			myPoints.setBackgroundResource(R.drawable.selected_left);
			leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
			overview.setBackgroundResource(R.drawable.unselected_right);

			// Assigned after the points-text listener above, which is fine because that listener
			// reads leaderBoardList only on click, after onCreate has finished.
			leaderBoardList = (ListView) findViewById(R.id.leaderboard_list);
			leaderBoardList.setOnScrollListener(this);

			// Keep only one group expanded at a time
			expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					// A value of -1 means no group is open; for example, expanding group 2 while
					// group 0 is open collapses group 0 and records 2.
					if (lastExpandedPosition != -1 && lastExpandedPosition != groupPosition) {
						expList.collapseGroup(lastExpandedPosition);
					}
					lastExpandedPosition = groupPosition;
				}
			});

			myPoints.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myPoints.setBackgroundResource(R.drawable.selected_left);
					leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
					overview.setBackgroundResource(R.drawable.unselected_right);

					pointsLayout.setVisibility(View.VISIBLE);
					leaderBoardLayout.setVisibility(View.GONE);
					overviewLayout.setVisibility(View.GONE);
					// nodataLayout is shared by the leaderboard and overview panes, so every tab
					// switch hides it until the new pane's load shows it again.
					nodataLayout.setVisibility(View.GONE);

				}
			});

			leaderBoard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myPoints.setBackgroundResource(R.drawable.unselected_left);
					leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_selected));
					overview.setBackgroundResource(R.drawable.unselected_right);

					pointsLayout.setVisibility(View.GONE);
					leaderBoardLayout.setVisibility(View.VISIBLE);
					overviewLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.GONE);

					if (mleaderboard_BOs != null && mleaderboard_BOs.size() > 0) {
						if (leaderBoardAdapter != null
								&& leaderBoardList.getAdapter() != null) {
							leaderBoardAdapter.notifyDataSetChanged();
						} else {
							leaderBoardAdapter = new LeaderBoardAdapter();
							leaderBoardList.setAdapter(leaderBoardAdapter);
						}
					} else {
						callLeaderBoardService();
					}
				}
			});

			overview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the tab that is already showing does nothing, so the page is not
					// reloaded.
					if(overviewLayout.getVisibility() != View.VISIBLE) {
						myPoints.setBackgroundResource(R.drawable.unselected_left);
						leaderBoard.setBackgroundColor(getResources().getColor(R.color.gray_unselected));
						overview.setBackgroundResource(R.drawable.selected_right);

						pointsLayout.setVisibility(View.GONE);
						leaderBoardLayout.setVisibility(View.GONE);
						overviewLayout.setVisibility(View.VISIBLE);
						nodataLayout.setVisibility(View.GONE);

						// Cached content loads at once; otherwise the value stored under the key
						// "GamificationOverview" is fetched and kept in socialmedia_BO for later
						// taps, and a null or blank result shows the no-data view.
						if(socialmedia_BO != null && socialmedia_BO.getValue().trim().length() > 0) {
							loadOverview();
						} else {
							new GetConferenceUrlByKeyNameTask(GamificationReportActivity.this, "GamificationOverview", new ConfUrlListener() {

								@Override
								public void onComplete(Socialmedia_BO socialmediaBO) {
									socialmedia_BO = socialmediaBO;

									if(socialmedia_BO != null && socialmedia_BO.getValue().trim().length() > 0) {
										loadOverview();
									} else {
										nodataLayout.setVisibility(View.VISIBLE);
									}
								}
							}).execute();
						}
					}
				}
			});

			
			/**** Get WebSettings of View and set true for JavaScriptEnabled ****/
			webview.getSettings().setJavaScriptEnabled(true);
			// These settings are applied before any page is loaded, so they take effect for the
			// first overview load.
			webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			webview.getSettings().setDomStorageEnabled(true);
			progressBar2=(ProgressBar)findViewById(R.id.progressBar2);
			/**** SetWebChromeClient for View ****/
			webview.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress){
					super.onProgressChanged(view, progress);
					// The WebView reports progress from 0 to 100, which is passed straight to the
					// progress bar.
					progressBar2.setProgress(progress);
				}
			});

			webview.setWebViewClient(new WebViewClient() {
				// These two flags keep the progress bar visible across redirects: a URL override
				// during an unfinished load marks a redirect, the onPageFinished for that hop only
				// clears the mark, and the bar is hidden once a load finishes with no redirect
				// pending.
				Boolean loadingFinished = true;
				Boolean redirect = false;

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					// Inline html renders at once, so the bar is shown only for URL content; this
					// callback dereferences socialmedia_BO, which loadOverview needs set before it
					// loads anything.
					if (!socialmedia_BO.getType().equalsIgnoreCase("html")) {
						progressBar2.setVisibility(View.VISIBLE);
					}

					loadingFinished = false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (!redirect) {
						loadingFinished = true;
					}

					if (loadingFinished && !redirect) {
						progressBar2.setVisibility(View.GONE);
					} else {
						redirect = false;
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// An override that arrives while a page is still loading counts as a redirect
					// rather than a new link click.
					if (!loadingFinished) {
						redirect = true;
					}

					loadingFinished = false;
					// For html content the link is handled here: tel and mailto links go to other
					// apps, and other links need network; for URL content the link is loaded back
					// into this same WebView.
					if(socialmedia_BO != null && socialmedia_BO.getType().equalsIgnoreCase("html")) {
						if (url.toLowerCase(Locale.getDefault()).startsWith("tel:")) {
							Intent dial = new Intent(Intent.ACTION_DIAL);
							dial.setData(Uri.parse(url));
							try {
								startActivity(dial);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (url.toLowerCase(Locale.getDefault()).startsWith("mailto:")) {
							// Strips the scheme and any query, then decodes the encoded at sign;
							// for example "mailto:name%40host?subject=hi" becomes "name@host".
							String mailto = url.substring("mailto:".length());
							int query = mailto.indexOf('?');
							if (query >= 0) {
								mailto = mailto.substring(0, query);
							}
							mailto = mailto.replaceAll("%40", "@");
							Intent sendEmail = new Intent(Intent.ACTION_SEND);
							sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { mailto });
							// The rfc822 MIME type limits the chooser to apps that can send email.
							sendEmail.setType("message/rfc822");
							startActivity(Intent.createChooser(sendEmail, "Select an Email Client:"));
						} else {
							if (NetworkCheck.CheckNetwork(GamificationReportActivity.this)) {	
								if (!socialmedia_BO.getType().equalsIgnoreCase("html")) {
									progressBar2.setVisibility(View.VISIBLE);
								}
								linkclicked = true;
							} else {
								final AlertDialog.Builder error = new AlertDialog.Builder(GamificationReportActivity.this);
								error.setMessage(R.string.networkmessage);
								error.setNeutralButton("OK",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {
										arg0.dismiss();
									}
								});
								Dialog dialog = error.show();
								// Fonts are applied after show, because the dialog's content view
								// exists only then.
								new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));	
								// The offline branch returns false after showing the dialog; every
								// other path returns true, which tells the WebView the URL was
								// handled here.
								return false;
							}
						}
					} else {
						view.loadUrl(url);
					}
					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests rows firstindex..lastindex; scrollList stays false until the callback runs, so
	 * onScroll cannot start an overlapping request. When offline it only shows a toast and leaves
	 * scrollList unchanged.
	 */
	void callLeaderBoardService(){
		if(NetworkCheck.CheckNetwork(getApplicationContext())){
			scrollList = false;
			new GetGamificationReportTask(GamificationReportActivity.this,
					"", "", firstindex, lastindex,"0", mleaderboard_BOs,new GamificationLeaderboardAsyncDoneListener() {

						@Override
						public void onComplete(ArrayList<Leaderboard_BO> leaderboardBOs,int count) {

							// The returned list replaces the field, and the reported total is kept
							// as the paging limit for onScroll.
							mleaderboard_BOs = leaderboardBOs;
							check_propertyCount = count;

							// The adapter is created once; later pages only notify it, which keeps
							// the scroll position.
							if (mleaderboard_BOs != null && mleaderboard_BOs.size() > 0) {
								if (leaderBoardAdapter != null
										&& leaderBoardList.getAdapter() != null) {
									leaderBoardAdapter.notifyDataSetChanged();
								} else {
									leaderBoardAdapter = new LeaderBoardAdapter();
									leaderBoardList.setAdapter(leaderBoardAdapter);
								}
							}else {
								// An empty or null result shows the shared no-data view.
								nodataLayout.setVisibility(View.VISIBLE);
							}

							// Paging is allowed again only after the result has been applied.
							scrollList = true;
						}
					}).execute();
		} else {
			Utils.showToast(GamificationReportActivity.this, R.string.networkmessage);
		}
	}

	void loadOverview() {
		// Needs socialmedia_BO to be non-null. An html fragment is wrapped in a body and loaded
		// with no base URL, so relative links in it have nothing to resolve against.
		if (socialmedia_BO.getType().equalsIgnoreCase("html")) {
			String html = "<html><body>" + socialmedia_BO.getValue() + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else {
			progressBar2.setVisibility(View.VISIBLE);
			String path = socialmedia_BO.getValue();
			// Office and text files are opened through an embedded online document viewer with the
			// path URL-encoded; the extension check is case-sensitive, so "a.pdf" goes through the
			// viewer but "a.PDF" is loaded directly.
			if (path.endsWith(".pdf") || path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".ppt") || path.endsWith(".pptx") || path.endsWith(".xls") || path.endsWith(".xlsx") || path.endsWith(".txt")) {
				webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(path));
			} else {
				webview.loadUrl(path);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back starts HomeScreen with a slide-from-left
		// transition instead of the default behaviour.
		Intent intent = new Intent(GamificationReportActivity.this,HomeScreen.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	/**
	 * List adapter over mleaderboard_BOs that uses the view-holder pattern; getItem and getItemId
	 * return fixed values, so rows are addressed only by position.
	 */
	class LeaderBoardAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(GamificationReportActivity.this);
		ViewHolder holder;

		@Override
		public int getCount() {
			return mleaderboard_BOs.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			// Inflation, view lookup and typeface setup happen once per new row view; recycled
			// views reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.leaderboard_row, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.jobTitle = (TextView) convertView.findViewById(R.id.jobtitle);
				holder.company = (TextView) convertView
						.findViewById(R.id.company);
				holder.points = (TextView) convertView.findViewById(R.id.points);
				holder.rank = (TextView) convertView.findViewById(R.id.rank);

				holder.name.setTypeface(StaticData.typeface_bold);
				holder.jobTitle.setTypeface(StaticData.typeface_italic);
				holder.company.setTypeface(StaticData.typeface_regular);
				holder.points.setTypeface(StaticData.typeface_regular);
				holder.rank.setTypeface(StaticData.typeface_bold);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				
				// A non-blank photo value is loaded as an image URL with nophoto as both
				// placeholder and error image; a blank value sets nophoto directly.
				if(mleaderboard_BOs.get(position).getPhotoGUID().trim().length() > 0) {
					Picasso.with(GamificationReportActivity.this)
                    .load(mleaderboard_BOs.get(position).getPhotoGUID())
                    .placeholder(R.drawable.nophoto)
                    .error(R.drawable.nophoto)
                    .into(holder.icon);
				}else{
					holder.icon.setImageResource(R.drawable.nophoto);
				}
				holder.name.setText(mleaderboard_BOs.get(position).getPersonName());
				
				// Null or blank job titles and company names hide their views, so rows have no
				// empty lines.
				if(mleaderboard_BOs.get(position).getJobTitle() != null && mleaderboard_BOs.get(position).getJobTitle().trim().length() > 0){
					holder.jobTitle.setText(mleaderboard_BOs.get(position).getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else holder.jobTitle.setVisibility(View.GONE);
				
				if(mleaderboard_BOs.get(position).getCompanyName() != null && mleaderboard_BOs.get(position).getCompanyName().trim().length() > 0) {
					holder.company.setText(mleaderboard_BOs.get(position).getCompanyName());	
					holder.company.setVisibility(View.VISIBLE);
				}else holder.company.setVisibility(View.GONE);
				
				holder.points.setText(mleaderboard_BOs.get(position).getPoints());
				// The rank is shown with a leading hash, for example 3 becomes "#3".
				holder.rank.setText("#" + mleaderboard_BOs.get(position).getRank());

				// The listener is set again on every bind so that position matches the row
				// currently shown; the click opens that person's details only when the network
				// check passes.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetworkCheck.CheckNetwork(GamificationReportActivity.this)) {
							new GetPersonDetailsTask(GamificationReportActivity.this, mleaderboard_BOs.get(position).getPersonid(), 28).execute();
						} else {
							Utils.showToast(GamificationReportActivity.this, R.string.networkmessage);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name, jobTitle, company,  points, rank;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Example: lastindex is 15 and the adapter has 15 rows; when the last row scrolls into view
	 * and the total is 40, rows 16..30 are requested. After 31..40 arrive the list holds 40 rows,
	 * which is not equal to lastindex 45, so paging stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			offlineToastShown = false;
			// Load the next page when the end of the list is reached and more items exist
			if (view.getAdapter() != null
					&& firstVisibleItem + visibleItemCount >= totalItemCount
					&& lastindex == totalItemCount && Integer.valueOf(check_propertyCount) > lastindex && scrollList) {

				// Moves the window forward one page, for example from 1..15 to 16..30.
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				callLeaderBoardService();
			}
		}  else if (!offlineToastShown) {
			offlineToastShown = true;
			Utils.showToast(GamificationReportActivity.this, R.string.networkmessage);
		}
		
	}

	/**
	 * Index of the currently expanded points group, or -1 when none is expanded.
	 */
	private int lastExpandedPosition = -1;
	
	/**
	 * Expandable adapter over reportBOs: one group per game activity, each with exactly one child
	 * holding its description, default points and an optional link.
	 */
	private class Viewadapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.faqchild, null);
			}
			try {
				TextView description = (TextView) convertView.findViewById(R.id.dashtext);
				// The data is indexed by groupPosition alone because every group has exactly one
				// child.
				description.setText(reportBOs.get(groupPosition).getGameDescription());
				description.setTextColor(getResources().getColor(R.color.black));
				TextView points = (TextView) convertView.findViewById(R.id.points);
				points.setText(reportBOs.get(groupPosition).getDefaultPoints() + " pts.");

				convertView.findViewById(R.id.gamificationView).setVisibility(View.VISIBLE);

				TextView gotolink = (TextView) convertView.findViewById(R.id.gotolink);
				gotolink.setTypeface(StaticData.typeface_bold);

				// The link is shown only for unfinished activities, where points are blank or "0",
				// and only when the tag is non-blank; INVISIBLE keeps its space in the layout. The
				// label uses the tab's display name when one is configured.
				if(reportBOs.get(groupPosition).getGamePoints().trim().length() == 0 || reportBOs.get(groupPosition).getGamePoints().equals("0")) {
					if(reportBOs.get(groupPosition).getTag().trim().length() > 0) {
						if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UpdatePersonalProfile"))
						{
							gotolink.setText("Go to My Profile");
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UpdateCompanyProfile"))
						{
							gotolink.setText("Go to My Organization Profile");
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("ExportPersonalSchedule"))
						{
							gotolink.setText("Go to My Schedule");
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("TakeSurvey"))
						{
							if(Utils.getTabDPNameByTitle("Surveys") != null){
								gotolink.setText("Go to " + Utils.getTabDPNameByTitle("Surveys"));
							} else {
								gotolink.setText("Go to Surveys");
							}							
						}
						else if(reportBOs.get(groupPosition).getTag().contains("RequestMeeting") || reportBOs.get(groupPosition).getTag().contains("ConfirmMeeting"))
						{
							if(Utils.getTabDPNameByTitle("Meetings") != null){
								gotolink.setText("Go to " + Utils.getTabDPNameByTitle("Meetings"));
							} else {
								gotolink.setText("Go to Meetings");
							}							
						}
						else if(reportBOs.get(groupPosition).getTag().contains("BusinessCard"))
						{
							if(Utils.getTabDPNameByTitle("BusinessCards") != null){
								gotolink.setText("Go to " + Utils.getTabDPNameByTitle("BusinessCards"));
							} else {
								gotolink.setText("Go to BusinessCards");
							}							
						}
						else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UploadDocument") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostJAM") 
								|| reportBOs.get(groupPosition).getTag().equalsIgnoreCase("ReceiveCommentORLike") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostCommentORLike")
								|| reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostPictureInJAMS") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostWithHashTag"))
						{
							if(Utils.getTabDPNameByTitle("Social Feed") != null){
								gotolink.setText("Go to " + Utils.getTabDPNameByTitle("Social Feed"));
							} else {
								gotolink.setText("Go to Social Feed");
							}							
						} else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("SendMessage")) {
							if(Utils.getTabDPNameByTitle("Messages") != null){
								gotolink.setText("Go to " + Utils.getTabDPNameByTitle("Messages"));
							} else {
								gotolink.setText("Go to Messages");
							}							
						}

						gotolink.setVisibility(View.VISIBLE);
					} else {
						gotolink.setVisibility(View.INVISIBLE);
					}
				} else {
					gotolink.setVisibility(View.INVISIBLE);
				}

				// The click handler checks the tag again and sets the target screen's static
				// fields before starting it; RequestMeeting is tested before ConfirmMeeting, so a
				// tag containing both opens the confirmed list.
				gotolink.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UpdatePersonalProfile"))
						{	
							// Clears the stored state and country before the profile details are
							// requested for the user and their company.
							MyProfile.state_id = "";
							MyProfile.country_id = "";
							if(NetworkCheck.CheckNetwork(getApplicationContext())){
								new GetPersonDetailsTask(GamificationReportActivity.this,UservaluesModel.getLoginUserValues().getUserId(),UservaluesModel.getLoginUserValues().getFkCompanyId(),29).execute();
							}else{
								Utils.showToast(GamificationReportActivity.this, R.string.networkmessage);
							}
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UpdateCompanyProfile"))
						{
							// Resets the company profile and exhibitor flags before the user's
							// company details are requested.
							CompnayProfile.removePros = false;
							if(NetworkCheck.CheckNetwork(getApplicationContext())){
								Companies.isExhibitors = false;
								new GetCompanyDetailsByIdTask(GamificationReportActivity.this,UservaluesModel.getLoginUserValues().getFkCompanyId(), false, 18).execute();
							}else{
								Utils.showToast(GamificationReportActivity.this, R.string.networkmessage);
							}							
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("ExportPersonalSchedule"))
						{
							AgendaMySchedules.cameFromAgendaOptions = false;
							AgendaMySchedules.cameFromGamification = true;
							startActivity(new Intent(GamificationReportActivity.this, AgendaMySchedules.class));
						}else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("TakeSurvey"))
						{
							if(Utils.getTabDPNameByTitle("Surveys") != null){
								// The current menu is updated only when the Surveys tab is
								// configured.
								Utils.CURRENT_MENU = Utils.checkTabExistsByTitle("Surveys");
							}							
							Survey.isFromGamification = true;
							Survey.isSessionSurvey = false;
							startActivity(new Intent(getBaseContext(),Survey.class));
						}
						else if(reportBOs.get(groupPosition).getTag().contains("RequestMeeting"))
						{
							if(Utils.getTabDPNameByTitle("Meetings") != null){
								Utils.CURRENT_MENU = Utils.checkTabExistsByTitle("Meetings");
							}							
							MyMeetingsActivity.isFromGamification = true;
							// A meeting request opens the "Confirmed" list; the ConfirmMeeting
							// branch below opens "AwaitingConfirmation". Both clear the meeting
							// list and reset the click position first.
							MyMeetingsActivity.selectedType = "Confirmed";
							MyMeetingsActivity.meetingList.clear();
							MyMeetingsActivity.listClickPosition = 0;
							startActivity(new Intent(getBaseContext(),MyMeetingsActivity.class));
						}
						else if(reportBOs.get(groupPosition).getTag().contains("ConfirmMeeting"))
						{
							if(Utils.getTabDPNameByTitle("Meetings") != null){
								Utils.CURRENT_MENU = Utils.checkTabExistsByTitle("Meetings");
							}							
							MyMeetingsActivity.isFromGamification = true;
							MyMeetingsActivity.selectedType = "AwaitingConfirmation";
							MyMeetingsActivity.meetingList.clear();
							MyMeetingsActivity.listClickPosition = 0;
							startActivity(new Intent(getBaseContext(),MyMeetingsActivity.class));
						}
						else if(reportBOs.get(groupPosition).getTag().contains("BusinessCard"))
						{
							BusinesscardActivity.isFromGamification = true;
							BusinesscardActivity.cardType = "";
							startActivity(new Intent(GamificationReportActivity.this, BusinesscardActivity.class));
						}
						else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("UploadDocument") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostJAM") 
								|| reportBOs.get(groupPosition).getTag().equalsIgnoreCase("ReceiveCommentORLike") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostCommentORLike")
								|| reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostPictureInJAMS") || reportBOs.get(groupPosition).getTag().equalsIgnoreCase("PostWithHashTag"))
						{
							if(Utils.getTabDPNameByTitle("Social Feed") != null){
								Utils.CURRENT_MENU = Utils.checkTabExistsByTitle("Social Feed");
							}							
							// Resets the feed to its first page of 0..15 with the "All" status and
							// every social filter off, and marks gamification as the source.
							Jams.feeds.clear();
							Jams.selectedPosition = -1;
							Jams.isjams = true;
							Jams.comingfrom = "gamification";
							Jams.status = "All";
							Jams.twitter_seleted = false;
							Jams.linkedIn_seleted = false;
							Jams.facebook_seleted = false;
							Jams.firstindex = 0;
							Jams.lastindex = 15;
							startActivity(new Intent(getBaseContext(),Jams.class));
						} else if(reportBOs.get(groupPosition).getTag().equalsIgnoreCase("SendMessage")) {
							if(Utils.getTabDPNameByTitle("Messages") != null){
								Utils.CURRENT_MENU = Utils.checkTabExistsByTitle("Messages");
							}							
							// The messages screen is opened on the Inbox.
							MyMessagesActivity.isFromGamification = true;
							MyMessagesActivity.selectedType = "Inbox";
							
							startActivity(new Intent(GamificationReportActivity.this, MyMessagesActivity.class));
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each activity group always has exactly one detail row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return reportBOs.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gamification_group,
						null);
			}

			TextView listname = (TextView) convertView
					.findViewById(R.id.listname);
			listname.setText(reportBOs.get(groupPosition).getGameName());
			listname.setTextColor(getResources().getColor(R.color.black));
			listname.setTypeface(StaticData.typeface_bold);

			ImageView status = (ImageView) convertView.findViewById(R.id.status);
			status.setVisibility(View.VISIBLE);

			// Here only the exact string "0" selects the pending icon, and any other value,
			// including a blank one, shows the completed icon.
			if(reportBOs.get(groupPosition).getGamePoints().equals("0")) {
				status.setBackgroundResource(R.drawable.checkbox_off_background_focus_yellow);
			} else {
				status.setBackgroundResource(R.drawable.checkbox_status_completed);
			}			
			// An expanded group is drawn white and a collapsed group light gray, so the open row
			// stands out.
			if (isExpanded) {
				convertView.findViewById(R.id.groupView).setBackgroundColor(
						Color.WHITE);
			}else {
				convertView.findViewById(R.id.groupView).setBackgroundColor(
						Color.parseColor("#f4f4f4"));
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are always 0, so they cannot be stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable list items; taps are handled only by the link view.
			return false;
		}
	}
}
