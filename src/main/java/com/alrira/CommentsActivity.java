/*
 * Shows the comments on one item (a document, a video or a feed post) under a header that
 * describes that item, and lets the user view, post and delete comments through a SOAP web
 * service. Callers set the static fields (cmgFrom, the matching feed, document or video,
 * status_Id, userId and listClickedPosition) before starting the activity. onCreate reads them to
 * build the header and starts CommentsTask, which fills eight parallel lists that Viewadapter
 * reads by position. PostCommentTask and DeleteCommentTask each call the service, clear those
 * lists and run CommentsTask again. onBackPressed writes the new comment count back into the list
 * of the screen named by cmgFrom.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.SocialFeedBO;
import com.alrira.bo.Videos_BO;
import com.alrira.gallery.ImageDetailFragment;
import com.alrira.gallery.ImageGridActivity;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommentsActivity extends BaseActivity{
	/**
	 * All three service calls use this endpoint; each call pairs one SOAP action with its method
	 * name under NAMESPACE.
	 */
	private final static String URL = "https://mservices.example/JamsService.asmx?wsdl";
	private static final String SOAP_ACTION = "http://tempuri.org/GetCommentsByStatusId";
	private static final String METHOD_NAME = "GetCommentsByStatusId";
	private static final String SOAP_ACTION2 = "http://tempuri.org/PostComment_V3";
	private static final String METHOD_NAME2 = "PostComment_V3";
	private static final String SOAP_ACTION3 = "http://tempuri.org/DeleteComment";
	private static final String METHOD_NAME3 = "DeleteComment";

	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Must be set before the activity starts. It picks which of feed, document or video fills the
	 * header and where onBackPressed stores the count. "documents" and "videos" are matched
	 * case-sensitively; "jams" is matched ignoring case.
	 */
	protected static String cmgFrom;
	
	/**
	 * Only the holder that matches cmgFrom is read. A null holder leaves the header without item
	 * details, but comments still load.
	 */
	public static SocialFeedBO feed = null;
	public static Documents_BO document = null;
	public static Videos_BO video = null;

	/**
	 * Parallel lists filled by CommentsTask, with one entry per comment at the same index in each
	 * list. mFKNameID holds "0" for admin commenters, which blocks their profile link.
	 */
	private ArrayList<String> mFKNameID = new ArrayList<String>();
	private ArrayList<String> mFKConfID = new ArrayList<String>();
	private ArrayList<String> mComment = new ArrayList<String>();
	private ArrayList<String> mCommentId = new ArrayList<String>();
	private ArrayList<String> mCommentDate = new ArrayList<String>();
	private ArrayList<String> mCommentPerson = new ArrayList<String>();
	private ArrayList<String> mParticipationids = new ArrayList<String>();
	private ArrayList<String> mCommentPersonPic = new ArrayList<String>();

	private TextView title,filename,date,personName,companyName;
	private ImageView docThumbnail,videoThumbnail;
	
	/**
	 * Created in the Viewadapter constructor, so it is only valid once a list has been shown.
	 */
	private ImageLoader imageLoader;
	/**
	 * When this equals the logged-in user's id, every delete icon is shown, not just the user's
	 * own.
	 */
	static String userId;
	/**
	 * Item id sent to both the load and post calls; the post call parses it as an integer.
	 */
	static String status_Id;
	/**
	 * Written just before DeleteCommentTask runs, which reads it instead of taking a parameter.
	 */
	static String comment_Id;
	private ListView lv;

	private ImageView comment;
	/**
	 * Text put back into the post dialog; it is kept after a failed post and cleared after a
	 * successful one.
	 */
	private String draftComment = "";
	/**
	 * Index in Documents.mDocuments or VideosActivity.mVideos where onBackPressed writes the
	 * updated item back.
	 */
	public static int listClickedPosition;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Any exception during setup is only printed, so the steps after the failing line
		// (listeners, the first load) do not run.
		try {
			// The screen layout is handed to the drawer helper; every view lookup below expects
			// that layout's views to exist.
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.commentsview_layout);
			
			new TrackDetails(this, "Comments");

			((TextView) findViewById(R.id.jujamatitle)).setText("Comments");

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);

			title = (TextView) findViewById(R.id.title);
			filename = (TextView) findViewById(R.id.filename);
			date = (TextView) findViewById(R.id.date);
			personName = (TextView) findViewById(R.id.personNameView);
			companyName = (TextView) findViewById(R.id.companyNameView);

			docThumbnail = (ImageView) findViewById(R.id.docImageView);
			videoThumbnail = (ImageView) findViewById(R.id.videoImageView);

			title.setTypeface(StaticData.typeface_bold);
			personName.setTypeface(StaticData.typeface_regular);
			
			// Document header: title, person with the company in parentheses, a date and the file
			// name with its size on a second line. For person "A" and company "B" the line reads
			// "A (B)". The video frame is hidden.
			if((cmgFrom.equals("documents")) && document != null){
								
				setTitle(document.getTitle());
				
				if(document.getDocCompanyName() != null && document.getDocCompanyName().trim().length() > 0)
					setPersonName(document.getDocPersonName()+" ("+document.getDocCompanyName()+")");				
				else
					setPersonName(document.getDocPersonName());
								
				setCompanyName("");
				
				// The display date wins when it is non-blank; otherwise the raw date is shown, and
				// a blank result hides the date view.
				setDate((document.getDisplayDate() != null && document.getDisplayDate().trim().length() > 0) ? document.getDisplayDate() : document.getDate());
				
				String docName = document.getPdfName();								
				// When a size is present the file view shows two lines, e.g. "deck.pdf" then the
				// size text.
				if(document.getSize().trim().length() > 0){
					filename.setText(docName+"\n"+document.getSize());
				}else{
					filename.setText(docName);
				}							
				filename.setVisibility(View.VISIBLE);

				setDocImage(docName);

				findViewById(R.id.videoImage_layout).setVisibility(View.GONE);
				
			}else if((cmgFrom.equals("videos") || cmgFrom.equals("youtubeplayer") || cmgFrom.equals("videoplayer")) && video != null){
				setVideoThumbnail(video.getThumbnailImage());								
				setTitle(video.getVideoTitle());
				if(video.getCompanyName() != null && video.getCompanyName().trim().length() > 0)
					setPersonName(video.getPersonName()+" ("+video.getCompanyName()+")");				
				else
					setPersonName(video.getPersonName());
				
				setCompanyName("");
				
				setDate((video.getDisplayDate() != null && video.getDisplayDate().trim().length() > 0) ? video.getDisplayDate() : video.getDate());			

				filename.setVisibility(View.GONE);
				docThumbnail.setVisibility(View.GONE);
				findViewById(R.id.videoImage_layout).setVisibility(View.VISIBLE);

			}else if(cmgFrom.equalsIgnoreCase("jams") && feed != null ){
				
				date.setVisibility(View.GONE);
				companyName.setVisibility(View.GONE);
				filename.setVisibility(View.GONE);
				
				setTitle(feed.getPersonName());
				setPersonName(feed.getMessage());
				
				personName.setMaxLines(3);
				personName.setEllipsize(TextUtils.TruncateAt.END);
				
				if(feed.getIsVideoUpdate().equalsIgnoreCase("true")){
					setVideoThumbnail(feed.getThumbnailImage());
					docThumbnail.setVisibility(View.GONE);
					findViewById(R.id.videoImage_layout).setVisibility(View.VISIBLE);
					
				}else if(feed.getIsDocUpdate().equalsIgnoreCase("true")){
					setDocImage(feed.getPath());
					// For document posts the message is set again, with each "~ " and then each
					// remaining "~" turned into a line break. "a~ b~c" becomes "a", "b" and "c" on
					// three lines, with no leading spaces.
					setPersonName(feed.getMessage().replaceAll("\\~ ", "\n").replaceAll("\\~", "\n"));
					
					if(feed.getPdffilename() != null && feed.getPdffilename().trim().length() > 0){
						companyName.setVisibility(View.VISIBLE);
						// The PDF file name is shown in the company view, which is otherwise
						// hidden for feed posts.
						companyName.setText(feed.getPdffilename().trim());
						companyName.setTypeface(StaticData.typeface_regular);
					}					
					findViewById(R.id.videoImage_layout).setVisibility(View.GONE);					
				
				}else if(feed.getIsPhotoUpdate().equalsIgnoreCase("true")){
					// Photo posts reuse the video frame for the thumbnail and hide its play icon.
					new ImageLoader(this).DisplayImage_video(feed.getThumbnailPath(), this, videoThumbnail,R.drawable.video_empty);
					docThumbnail.setVisibility(View.GONE);
					findViewById(R.id.videoImage_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.playIconView).setVisibility(View.GONE);
					
				}else{
					// Text-only posts show no media.
					docThumbnail.setVisibility(View.GONE);
					findViewById(R.id.videoImage_layout).setVisibility(View.GONE);
				}
				
			}
			
			// Only the documents screen and document feed posts react to a tap. For a document the
			// reader title falls back to the PDF name when the title is blank.
			docThumbnail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if((cmgFrom.equals("documents")) && document != null){
						String titleStr = "";
						if(document.getTitle() != null && document.getTitle().trim().length() > 0){
							titleStr = document.getTitle();
						}else{
							titleStr = document.getPdfName();
						}						
						docImageClicked(document.getDocId(),titleStr,document.getPath().trim());
					}else if(cmgFrom.equalsIgnoreCase("jams") && feed != null && feed.getIsDocUpdate().equalsIgnoreCase("true")){
						docImageClicked(feed.getDocId(),feed.getPdffilename(),feed.getPath().trim());						
					}
				}
			});

			// A tap checks the network first. It then plays a video, or for a feed photo opens
			// either the album grid or a single-image view.
			videoThumbnail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v){

					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						if((cmgFrom.equals("videos") || cmgFrom.equals("youtubeplayer") || cmgFrom.equals("videoplayer")) && video != null){
							// A blank YouTube id shows an alert instead of launching the player.
							if(video.getYoutubeId().trim().length() > 0){
								boolean isYoutubeVideo = false;
								if(video.getIsYoutubeVideo().trim().equalsIgnoreCase("true")){
									isYoutubeVideo = true;
								}
								// The last launchPlayer argument is false here and true for feed
								// posts; the other flags are the same.
								new LaunchVideoPlayer(CommentsActivity.this).launchPlayer(video
										.getYoutubeId().trim(), video.getVideoId().trim(), video
										.getVideoTitle().trim(),isYoutubeVideo,true, false);
								
								// After the view-tracking call completes, the local count goes up
								// by one, e.g. "12" becomes "13". A blank or "0" count becomes
								// "1". The result string is not checked.
								new InsertTrackViewerTask(null,video.getVideoId(), "Video", "Insert", new AsyncDoneListener() {

		        					@Override
		        					public void onComplete(String strRes) {
		        												
		        						if(video.getViewsCount().trim().length() > 0 && !video.getViewsCount().trim().equalsIgnoreCase("0")){
						        			int temp = Integer.parseInt(video.getViewsCount().trim()) + 1;						            	
						            		video.setViewsCount(String.valueOf(temp));
						            		
						            	}else{
						            		video.setViewsCount("1");
						            	}
		        					}
		        				}).execute();
							}else{
								Utils.showAlertDialog(CommentsActivity.this, getString(R.string.video_link_not_found));
							}
						}else if(cmgFrom.equalsIgnoreCase("jams") && feed != null ){
							if(feed.getIsVideoUpdate().equalsIgnoreCase("true")){
								if(feed.getYouVideoID().trim().length() > 0){
									boolean isYoutubeVideo = false;
									// Feed posts mark YouTube videos with either "1" or "true".
									if(feed.getIsyoutubevideo().trim().equalsIgnoreCase("1") || feed.getIsyoutubevideo().trim().equalsIgnoreCase("true")){
										isYoutubeVideo = true;
									}									
									new LaunchVideoPlayer(CommentsActivity.this).launchPlayer(feed
											.getYouVideoID().trim(), feed.getVideoId().trim(), feed
											.getVideoTitle().trim(),isYoutubeVideo,true, true);
									
								}else{
									
									Utils.showAlertDialog(CommentsActivity.this, getString(R.string.video_link_not_found));
								}
							}else if(feed.getIsPhotoUpdate().equalsIgnoreCase("true")){
							    // A photo with a blank original path does nothing on tap.
							    if(feed.getOriginalPath().toString().trim().length() > 0){
							    	// A named album with a positive numeric id opens the album
							    	// grid, with its values passed through ImageGridActivity's
							    	// static fields.
							    	if(feed.getAlbumName().trim().length() > 0 && Integer.valueOf(feed.getAlbumId().trim()) > 0){
					            		ImageGridActivity.cmg_frm = "JAM_ALBUM";
					            		ImageGridActivity.jamsAlbumId = feed.getAlbumId().trim();
					            		ImageGridActivity.albumName = feed.getAlbumName().trim();
					            		startActivity(new Intent(CommentsActivity.this, ImageGridActivity.class));
					            	}else{
					            		ImageDetailFragment.isFromJams = true;
					            		JamsImageDetailActivity.url = feed.getOriginalPath();
					            		// The message becomes the caption unless it is the default
					            		// "added a new photo" text, in which case the caption is
					            		// cleared.
					            		if(!feed.getMessage().trim().equalsIgnoreCase("added a new photo")){
					            			JamsImageDetailActivity.caption = feed.getMessage().trim();
					            		}else{
					            			JamsImageDetailActivity.caption = null;	
					            		}
					            		startActivity(new Intent(CommentsActivity.this, JamsImageDetailActivity.class));
					            	}
							    }								
							}
						}
					} else {
						Utils.showNetworkOfFAlert(CommentsActivity.this);
					}
				}
			});
			
			comment = (ImageView) findViewById(R.id.headerPostComment);
			comment.setVisibility(View.VISIBLE);
			comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showAlertForPOstComment();
				}
			});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Clears the shared Jams feed state before going to the home screen.
					Jams.feeds.clear();
					Jams.selectedPosition = -1;
					startActivity(new Intent(CommentsActivity.this
							.getApplicationContext(), HomeScreen.class));
				}
			});

			// Without a network only a toast appears; the list stays empty and the no-data view is
			// not shown.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new CommentsTask().execute();
			} else {
				Utils.showToast(CommentsActivity.this, R.string.networkmessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the path, title and a zero count to ReadDocument through its static fields, records a
	 * view, and opens the reader without waiting for the tracking call. The view count is only
	 * bumped on this.document, so a document feed post updates no count.
	 */
	private void docImageClicked(final String docId,String titleStr,String path){
		if (NetworkCheck.CheckNetwork(getApplicationContext())){
			ReadDocument.pdf = path;
			ReadDocument.am_count = 0;
			ReadDocument.headerString = titleStr;
			
			new InsertTrackViewerTask(null,docId, "Document", "Insert", new AsyncDoneListener() {

				@Override
				public void onComplete(String strRes) {
					if(document != null){
						if(document.getViewsCount().trim().length() > 0 && !document.getViewsCount().trim().equalsIgnoreCase("0")){
		        			int temp = Integer.parseInt(document.getViewsCount().trim()) + 1;						            	
		            		document.setViewsCount(String.valueOf(temp));
		            		
		            	}else{
		            		document.setViewsCount("1");
		            	}
					}
				}
			}).execute();
			startActivity(new Intent(getApplicationContext(), ReadDocument.class));
		}else{
			Utils.showToast(CommentsActivity.this, R.string.networkmessage);
		}
	}

	/**
	 * This setter and the three below it show their view only for non-blank text and hide it
	 * otherwise.
	 */
	private void setDate(String dateText) {
		if (dateText != null && dateText.trim().length() > 0) {
			date.setText(dateText);
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}
	}

	/**
	 * The text goes through HTML conversion, so markup in names or feed messages is rendered
	 * rather than shown raw.
	 */
	private void setPersonName(String perName) {
		if (perName != null && perName.trim().length() > 0) {
			personName.setText(Utils.convertHTMLTEXT(perName));
			personName.setVisibility(View.VISIBLE);
		} else {
			personName.setVisibility(View.GONE);
		}
	}

	void setTitle(String titleText) {
		if (titleText != null && titleText.trim().length() > 0) {
			title.setText(titleText);
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
	}

	void setCompanyName(String comName) {
		if (comName != null && comName.trim().length() > 0) {
			companyName.setText(comName);
			companyName.setVisibility(View.VISIBLE);
		} else {
			companyName.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the icon from the file extension, case-sensitively. Anything unmatched, including
	 * "Report.PDF" or ".doc", gets the word-processor icon. A null name throws.
	 */
	private void setDocImage(String docName) {
		if (docName.endsWith(".pdf")) {
			docThumbnail.setImageResource(R.drawable.presentation_pdf);
		} else if (docName.endsWith(".pptx") || docName.endsWith(".ppt")) {
			docThumbnail.setImageResource(R.drawable.presentation_ppt);
		} else if (docName.endsWith(".xls") || docName.endsWith(".xlsx")) {
			docThumbnail.setImageResource(R.drawable.presentation_excel);
		} else if (docName.endsWith(".txt")) {
			docThumbnail.setImageResource(R.drawable.presentation_text);
		} else {
			docThumbnail.setImageResource(R.drawable.presentation_word);
		}
	}

	/**
	 * Each call creates a new loader; the empty-video drawable is used as the placeholder.
	 */
	private void setVideoThumbnail(String path) {
		videoThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		new ImageLoader(this).DisplayImage_video(path, this, videoThumbnail,
				R.drawable.video_empty);
	}

	/**
	 * Opens a full-screen dialog prefilled with draftComment. A blank entry only shows a toast and
	 * keeps the dialog open. Otherwise the keyboard is hidden, the post starts if the network is
	 * up, and the dialog closes either way. When offline, draftComment is left unchanged.
	 */
	void showAlertForPOstComment() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		dialog.findViewById(R.id.notehint).setVisibility(View.GONE);
		final EditText notesText = (EditText) dialog
				.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard so the user can type at once.
		imm.showSoftInput(notesText, 0);
		final Button update = (Button) dialog.findViewById(R.id.update);
		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Post Comment");

		notesText.setText(draftComment);
		notesText.setHint("Enter comment.");
		update.setText("POST");

		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (notesText.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						new PostCommentTask(notesText.getText().toString()
								.trim()).execute();
					} else {
						Utils.showToast(CommentsActivity.this,
								R.string.networkmessage);
					}
					dialog.dismiss();
				} else {
					Utils.showToast(CommentsActivity.this,
							"Please enter comment.");
				}
			}
		});
		// The dialog's home and cancel buttons both just hide the keyboard and close the dialog.
		ImageView homeButton = (ImageView) dialog
				.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		// The params are copied from the window before show and applied after it, so the dialog
		// fills the screen in both directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * For documents and videos, stores mComment.size() as the item's count, puts the item back at
	 * listClickedPosition, refreshes that screen's adapter and finishes. Feed posts write
	 * mCommentId.size() into the selected feed entry when the index is in range, then start Jams
	 * without finishing. Other origins, such as the player screens, just finish.
	 */
	public void onBackPressed() {
		if(cmgFrom.equals("documents")){
			if(document != null){
				document.setCommentCount(mComment.size());
				Documents.mDocuments.set(listClickedPosition, document);
			}
			// The adapter refresh runs even when document is null.
			Documents.viewadapter.notifyDataSetChanged();
			finish();
		}else if(cmgFrom.equals("videos")){
			if(video != null){
				video.setCommentCount(mComment.size());
				VideosActivity.mVideos.set(listClickedPosition, video);
			}
			VideosActivity.viewadapter.notifyDataSetChanged();
			finish();
		}else if(cmgFrom.equalsIgnoreCase("jams")){
			if(Jams.selectedPosition >= 0 && Jams.feeds.size() > Jams.selectedPosition){
				Jams.feeds.get(Jams.selectedPosition).setNoofComments(String.valueOf(mCommentId.size()));
			}
			startActivity(new Intent(CommentsActivity.this.getApplicationContext(), Jams.class));
		}else{
			finish();
		}
	}

	/**
	 * Builds one row per entry in mComment. A new adapter is made after each load, and its
	 * constructor clears the image cache.
	 */
	class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(CommentsActivity.this);
			imageLoader.clearCache();

		}

		public int getCount() {
			return mComment.size();
		}

		/**
		 * Returns the position itself rather than a comment; rows read the parallel lists
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
			TextView next;
			TextView number;
			RelativeLayout rLayout;
			ImageView icon;
			ImageView delete;
		}

		/**
		 * One holder field is shared across calls and reassigned on every getView call, so it is
		 * only valid within a single call.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.jamscomment, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);

				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				convertView.setTag(holder);

				holder.text.setTypeface(StaticData.typeface_bold);
				// Sets the comment text one pixel smaller than the name text.
				holder.number.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						holder.text.getTextSize() - 1);
				holder.next.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mCommentPerson.get(position));
			
			holder.text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// "0" marks an admin commenter, whose profile cannot be opened.
					if (!mFKNameID.get(position).equals("0")) {
						PeopleDescription.fknameid = mFKNameID.get(position);
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetPersonDetailsTask(CommentsActivity.this, mFKNameID.get(position), 4).execute();
						} else {
							Utils.showToast(CommentsActivity.this, R.string.networkmessage);
						}
					} else {
						Utils.showToast(CommentsActivity.this, "You can not view this profile.");
					}
				}
			});
			
			imageLoader.DisplayImage(mCommentPersonPic.get(position),
					CommentsActivity.this, holder.icon);
			holder.number.setText(Utils.convertHTMLTEXT(mComment.get(position)));
			holder.next.setText(mCommentDate.get(position));

			// If the item's owner (userId) is the logged-in user, every row shows delete.
			// Otherwise only rows whose person id matches the user do. For user "7", a row by "7"
			// shows delete and a row by "9" does not.
			if (CommentsActivity.userId
					.equals(UservaluesModel.getLoginUserValues().getUserId())) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				if (mFKNameID.get(position).equals("0")) {
					holder.delete.setVisibility(View.GONE);
				} else if (mFKNameID
						.get(position)
						.equals(UservaluesModel.getLoginUserValues().getUserId())) {
					holder.delete.setVisibility(View.VISIBLE);
				} else {
					holder.delete.setVisibility(View.GONE);
				}
			}

			// The listener is attached even when the icon is hidden. Choice 0 is "Delete": it
			// stores the row's comment id in comment_Id and runs the delete task.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String[] options = { "Delete", "Cancel" };
					ContextThemeWrapper cw = new ContextThemeWrapper(CommentsActivity.this,R.style.AlertDialogTheme);
					AlertDialog.Builder optionsdialog = new AlertDialog.Builder(cw);
					optionsdialog.setItems(options,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int c) {

							if (c == 0) {
								comment_Id = mCommentId.get(position);
								if (NetworkCheck.CheckNetwork(getApplicationContext())) {
									new DeleteCommentTask(
											CommentsActivity.this).execute();
								} else {
									Utils.showToast(CommentsActivity.this,
											R.string.networkmessage);
								}
								
							} else {
								dialog.dismiss();
							}

						}

					});
					
					Dialog dialog = optionsdialog.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				}
			});

			return convertView;
		}
	}
	

	/**
	 * Deletes the comment in comment_Id, then reloads the list and reports whether the call went
	 * through.
	 */
	public class DeleteCommentTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		Bitmap userImage;
		boolean deleted;

		public DeleteCommentTask(Context context) {
		}

		/**
		 * The blocking, non-cancelable progress dialog keeps the user from acting until the call
		 * finishes.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(CommentsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Up to four attempts are made in total, but only when the previous attempt threw a
		 * SocketException. Any other exception, or a fourth failure, is printed and ends the work.
		 * For example, two socket failures followed by a success returns on the third call.
		 */
		protected Void doInBackground(Void... params) {
			try {
				deleteComment();
			} catch (SocketException exception) {
				try {
					deleteComment();
				} catch (SocketException e) {
					try {
						deleteComment();
					} catch (SocketException e1) {
						try {
							deleteComment();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		void deleteComment() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
			// The id is parsed as an integer; a non-numeric id throws a NumberFormatException,
			// which is not retried.
			request.addProperty("commentId", Integer.valueOf(comment_Id));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION3, envelope);
			// Set only when the call returns without throwing; the response body is not read.
			deleted = true;

		}

		/**
		 * Reloads from the server whether or not the delete worked, and shows the matching toast.
		 */
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				dlg.dismiss();
				new TrackDetails(CommentsActivity.this, "JamsCommentDeleted");
				// The adapter is detached before the lists are cleared, so the list never reads
				// the emptied lists while the reload runs.
				lv.setAdapter(null);
				mComment.clear();

				mCommentDate.clear();
				mCommentId.clear();
				mCommentPerson.clear();
				mCommentPersonPic.clear();
				mFKNameID.clear();
				mFKConfID.clear();
				mParticipationids.clear();

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new CommentsTask().execute();
				} else {
					Utils.showToast(CommentsActivity.this,
							R.string.networkmessage);
				}
				Utils.showToast(CommentsActivity.this,
						deleted ? "Comment deleted successfully." : "Unable to delete comment.");

			} catch (Exception e) {
				Utils.showToast(CommentsActivity.this, "Error in retrieving.");
			}
		}

	}
	
	/**
	 * Posts one comment for status_Id as the logged-in user, then reloads the list and shows any
	 * reward message the server returns.
	 */
	private class PostCommentTask extends AsyncTask<Void, Void, Void> {
		private String strRes,commentText,gameData;
		private ProgressDialog dlg;

		public PostCommentTask(String comment) {
			this.commentText = comment;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(CommentsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Same retry pattern as the delete task: at most four attempts, repeated only on
		 * SocketException.
		 */
		protected Void doInBackground(Void... params) {
			try {

				postComment();

			} catch (SocketException exception) {
				try {

					postComment();

				} catch (SocketException e) {
					try {

						postComment();

					} catch (SocketException e1) {
						try {
							postComment();

						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		/**
		 * Status, person and conference ids are sent as integers, and the tagged-person list as an
		 * empty string. Any id that is not numeric throws before the call.
		 */
		void postComment() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

			request.addProperty("statusId", Integer.valueOf(status_Id));
			request.addProperty("personId",
					Integer.valueOf(UservaluesModel.getLoginUserValues()
							.getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("comment", commentText);
			request.addProperty("taggedPersonIds", "");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION2, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			// strRes stays null if any attempt failed before this line; its text is shown as the
			// toast.
			strRes = response.getPrimitivePropertyAsString("PostComment_V3Result");
			gameData = response.getPrimitivePropertyAsString("GamificationMessage");

		}

		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				new TrackDetails(CommentsActivity.this, "JamsCommentPosted");

				Utils.showToast(CommentsActivity.this, strRes != null ? strRes : "Unable to post comment.");
				// A failed post keeps the typed text for the next post dialog.
				draftComment = strRes != null ? "" : commentText;
				// The lists are cleared before the reload for the same reason as after a delete.
				// strRes is only set when the call returned; when it is null an error toast is shown above.
				lv.setAdapter(null);
				mComment.clear();

				mCommentDate.clear();
				mCommentId.clear();
				mCommentPerson.clear();
				mCommentPersonPic.clear();
				mFKNameID.clear();
				mFKConfID.clear();
				mParticipationids.clear();

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new CommentsTask().execute();
				} else {
					Utils.showToast(CommentsActivity.this,
							R.string.networkmessage);
				}
				
				// The reward message is shown only when it is non-blank. It is shown after the
				// reload has already started.
				if(gameData != null && gameData.trim().length() > 0){
					Utils.showGamificationAlert(CommentsActivity.this, gameData);
				}
			} catch (Exception e) {
				Utils.showToast(CommentsActivity.this, "Error in retrieving.");
			}
		}

	}

	/**
	 * Loads all comments for status_Id, appends them to the parallel lists, and then either shows
	 * the list or the no-data view.
	 */
	private class CommentsTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;

		protected void onPreExecute() {

			dlg = new ProgressDialog(CommentsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Same retry pattern as the other tasks: repeated only on SocketException, at most four
		 * attempts.
		 */
		protected Void doInBackground(Void... params) {
			try {

				getCommentsByStatusId();

			} catch (SocketException exception) {
				try {

					getCommentsByStatusId();

				} catch (SocketException e) {
					try {

						getCommentsByStatusId();

					} catch (SocketException e1) {
						try {
							getCommentsByStatusId();

						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		/**
		 * Here the ids are sent as strings, without parsing. The rows are found under the result's
		 * second child, in its "NewDataSet" property, one child property per comment.
		 */
		void getCommentsByStatusId() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("StatusId", status_Id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetCommentsByStatusIdResult");
			SoapObject object2 = (SoapObject) returnObj
					.getProperty(1);

			SoapObject returnObj2 = (SoapObject) object2
					.getProperty("NewDataSet");
			String comment, commentId, commenteddates, lastname;
			String firstname, picPerson, particiId;
			/** Add Comments **/
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

				// An exception in one row is printed and the loop moves on to the next row.
				try {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					comment = persondetails.getPrimitivePropertySafelyAsString("Comment");
					commentId = persondetails.getPrimitivePropertySafelyAsString("PKCommentID");
					commenteddates = persondetails.getPrimitivePropertySafelyAsString("PostedDate");
					firstname = persondetails.getPrimitivePropertySafelyAsString("FirstName");
					lastname = persondetails.getPrimitivePropertySafelyAsString("LastName");
					picPerson = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					particiId = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");

					// Spaces in the photo path become "%20" so it can be used as a URL; "a b.jpg"
					// becomes "a%20b.jpg".
					picPerson = picPerson.replaceAll(" ", "%20");
					mParticipationids.add(particiId);
					mCommentDate.add(commenteddates);
					mCommentPersonPic.add(picPerson);
					mComment.add(comment);
					mCommentId.add(commentId);
					// The display name is first and last name joined by one space, e.g. "Ann Lee".
					mCommentPerson.add(new StringBuilder().append(firstname)
							.append(" ").append(lastname).toString());

					// Conference and super admins get "0" in place of their person id. This blocks
					// their profile link and hides their delete button unless the viewer owns the
					// item.
					if (persondetails
							.getPrimitivePropertySafelyAsString("Role")
							.equalsIgnoreCase("conferenceadmin")
							|| persondetails
									.getPrimitivePropertySafelyAsString("Role")
									.equalsIgnoreCase("superadmin")) {
						mFKNameID.add("0");
					} else {
						mFKNameID
								.add(persondetails
										.getPrimitivePropertySafelyAsString("PKPersonId"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * A new adapter is set only when at least one comment loaded; otherwise the no-data layout
		 * is shown. Because each reload starts from cleared lists, the row count always matches
		 * the latest load.
		 */
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				dlg.dismiss();

				if (mComment.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					lv.setAdapter(new Viewadapter(CommentsActivity.this));
					findViewById(R.id.line).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
