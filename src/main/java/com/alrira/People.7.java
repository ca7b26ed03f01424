package com.alrira;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.People_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.regex.Pattern;

import alrira.com.ngon.R;

/**
 * Screen listing people from the shared static list. The static comingfrom string picks the row
 * variant: "manageInterests", "myaccount", "speakers", "company" or "companyprofile".
 */
public class People extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Holds the row whose details or polls task was started last. It stays -1 until a row or a
	 * poll icon is tapped.
	 */
	public static int listClickPosition = -1;
	private Viewadapter viewadapter;
    /**
     * Static and shared. Rows and click handlers index into it by position, so its order must not
     * change while the list is showing.
     */
    public static ArrayList<People_BO> peoples = new ArrayList<People_BO>();

    static public String comingfrom = "";
	/**
	 * The like callback reads this field when the task finishes, not when it starts. It therefore
	 * holds whatever the most recent callLike call set.
	 */
	private String action = "INSERT";
	/**
	 * One flag per row, used only in manageInterests mode. A value of 0 hides the interest header
	 * and any other value shows it. It needs at least as many entries as peoples, or binding stops
	 * in the catch below.
	 */
	ArrayList<Integer> mSeparator = new ArrayList<Integer>();

	class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		boolean showOptions = false;

		class ViewHolder {
			ImageView icon, unfollowperson, addToFav,
					sendMessage, follow;
			TextView text, number, next, sentalready, jobtitle,separator,
			likeCount,attendingText,email,phone;
			RatingBar ratingBar;
			ImageView speakerPoll;
			ImageView arrowicon,reqMeeting;
			LinearLayout ratingBarLayout;
		}

		ViewHolder holder;

		/**
		 * Inflates a fresh row on every call and never reuses convertView. The holder field always
		 * points at the latest row built. Listeners capture position and read peoples only when
		 * clicked.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.peoplelist_row, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view
					.findViewById(R.id.viewednameandstate);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			holder.unfollowperson = (ImageView) view
					.findViewById(R.id.unfollowperson);
			holder.arrowicon = (ImageView) view
					.findViewById(R.id.arrowicon);
			holder.addToFav = (ImageView) view.findViewById(R.id.addToFav); 
			holder.reqMeeting = (ImageView) view
					.findViewById(R.id.requestedmeeting);
			holder.sendMessage = (ImageView) view
					.findViewById(R.id.sendmessage);
			holder.follow = (ImageView) view.findViewById(R.id.followperson);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
			holder.text.setTextColor(getResources().getColor(R.color.black));
			holder.number.setTextColor(getResources().getColor(R.color.black));
			holder.jobtitle = (TextView) view.findViewById(R.id.jobtitle);
			holder.likeCount = (TextView) view.findViewById(R.id.likeCount);
			holder.sentalready = (TextView) view.findViewById(R.id.sentalready);
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.attendingText = (TextView) view.findViewById(R.id.attendingText);
			holder.email = (TextView) view.findViewById(R.id.email);
			holder.phone = (TextView) view.findViewById(R.id.phone_number);
			holder.speakerPoll = (ImageView) view.findViewById(R.id.speakerPoll);
			holder.ratingBarLayout = (LinearLayout) view.findViewById(R.id.ratingBarLayout);
			
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.jobtitle.setTypeface(StaticData.typeface_italic);
			holder.likeCount.setTypeface(StaticData.typeface_regular);
			holder.sentalready.setTypeface(StaticData.typeface_regular);
			holder.separator.setTypeface(StaticData.typeface_regular);
			holder.attendingText.setTypeface(StaticData.typeface_regular);
			holder.email.setTypeface(StaticData.typeface_regular);
			holder.phone.setTypeface(StaticData.typeface_regular);

			// Both views are hidden on every row, whatever the mode.
			view.findViewById(R.id.grayView).setVisibility(View.GONE);
			view.findViewById(R.id.iconLayout).setVisibility(View.GONE);
			view.setTag(holder);

			// Any exception below, such as a null photo guid, address or mobile flag, or a rating
			// that is not a number, ends binding early. The row is still returned, but later
			// fields and listeners, including the row click, are never set.
			try {
				if(comingfrom.equalsIgnoreCase("manageInterests")){
					if(Integer.parseInt(mSeparator.get(position).toString())==0){
						holder.separator.setVisibility(View.GONE);
					}else{
						holder.separator.setText(peoples.get(position)
								.getprofileInterests());
					holder.separator.setVisibility(View.VISIBLE);
					}
				}else{
					holder.separator.setVisibility(View.GONE);
				}
				
				if(comingfrom.equalsIgnoreCase("manageInterests")){
					
					// Accepts "1", "true" or "yes", with case ignored for the words. The value is
					// trimmed only for the emptiness test, so " 1" does not count.
					if (peoples.get(position).getSentAlready() != null && peoples.get(position).getSentAlready().trim().length() > 0 && (peoples.get(position).getSentAlready().equals("1") 
							|| peoples.get(position).getSentAlready().equalsIgnoreCase("true")
							|| peoples.get(position).getSentAlready().equalsIgnoreCase("yes"))){
						holder.sentalready.setVisibility(View.VISIBLE);
					}else{
						holder.sentalready.setVisibility(View.GONE);
					}
				}else{
					holder.sentalready.setVisibility(View.GONE);
				}
				
				// The options dialog is rebuilt on each tap. It is shown only when showOptions is
				// set and the row is not the logged-in user.
				holder.arrowicon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final MyDialog dialog=new MyDialog(People.this, R.style.dialog_options);
						dialog.setTitle(peoples.get(position).getPersonName());
						dialog.setContentView(R.layout.people_options);
						
						TextView requestMetting = (TextView) dialog.findViewById(R.id.requestMetting);
						TextView sendMessage =(TextView) dialog.findViewById(R.id.sendMessage);
						TextView favView = (TextView) dialog.findViewById(R.id.fav);
						// A prospect value of "yes" marks the person as a favourite, so the option
						// offers removal.
						if(peoples.get(position).getProspect()!=null && peoples.get(position).getProspect().trim().equalsIgnoreCase("yes")){
							favView.setText(R.string.remove_favorites_list); 
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
						}else{
							favView.setText(R.string.add_favorites_list);
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
						}
						TextView followView = (TextView) dialog.findViewById(R.id.follow);
						if(peoples.get(position).getIsFollow()!=null && peoples.get(position).getIsFollow().trim().equalsIgnoreCase("1")){
							followView.setText("Unfollow");
						}else{
							followView.setText("Follow");
						}
						TextView addNoteView =(TextView) dialog.findViewById(R.id.note);
						TextView likeView = (TextView) dialog.findViewById(R.id.likeView);
						if (peoples.get(position).isLiked()) {
							likeView.setText("Unlike");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_like, 0, 0, 0);
						}else{
							likeView.setText("Like");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_unlike, 0, 0, 0);
						}
						
						requestMetting.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callReQMeeting(position);
							}
						});
						
						sendMessage.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callSendMsg(position);
								
							}
						});
						
						favView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callAddToFav(position);
							}
						});
						
						followView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callFollow(position);
							}
						});
						
						addNoteView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								showAlertForAddNotes(peoples.get(position).getpKPersonId());
							}
						});
						
						likeView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								callLike(position);
							}
						});
						
						if(showOptions){
							if(!peoples.get(position).getpKPersonId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId()))
								dialog.show();
						}
						
						
						// These items are hidden after show(), which still works because they
						// remain views in the dialog. If app settings are null, every option stays
						// visible.
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled()){
							sendMessage.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()){
	    		        	requestMetting.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled()){
	    		        	favView.setVisibility(View.GONE);
	    		        }

	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isFollowEnabled()){
	    		        	followView.setVisibility(View.GONE);
	    		        }
	    		        
	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()){
	    		        	addNoteView.setVisibility(View.GONE);
	    		        }
	    		        
	    		        if (UservaluesModel.getLoginUserValues().getAppSettings() != null
	    		        		&& !UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()){
	    		        	likeView.setVisibility(View.GONE);
	    		        }
					}
				});
				
				// Resource 0 clears the image. The "more" icon appears only for other people when
				// options are enabled.
				if(showOptions){
					if(!peoples.get(position).getpKPersonId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId()))
					holder.arrowicon.setImageResource(R.drawable.more);
					else 
						holder.arrowicon.setImageResource(0);
				}else{
					holder.arrowicon.setImageResource(0);
				}
				
				// An empty guid shows the placeholder without a network load. The same image is
				// shown if Picasso fails to load the URL.
				if (peoples.get(position).getPhotoGuid().trim().length() > 0) {
					Picasso.with(People.this)
							.load(peoples.get(position).getPhotoGuid())
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				} else {
					holder.icon.setImageResource(R.drawable.nophoto);
				}
				
				holder.number.setText(peoples.get(position).getCompanyName());
				
				
				if (peoples.get(position).getJobTitle() != null && peoples.get(position).getJobTitle().trim().length() > 0){
					holder.jobtitle.setText(peoples.get(position).getJobTitle().trim());
					holder.jobtitle.setVisibility(View.VISIBLE);
				}else
					holder.jobtitle.setVisibility(View.GONE);

				// In myaccount mode the row shows only the unfollow icon. The address, like count,
				// contact fields and arrow are not bound.
				if (comingfrom.equals("myaccount")) {
					holder.next.setVisibility(View.GONE);
					holder.unfollowperson.setVisibility(View.VISIBLE);
					holder.arrowicon.setVisibility(View.GONE);
				} else { 
					
			        if(UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled() && peoples.get(position).getLikeCount() > 0){
			        	// Chooses singular or plural, for example 1 gives "1 Like" and 3 gives "3
			        	// Likes". A count of 0 hides the label.
			        	if(peoples.get(position).getLikeCount() > 1)
			        		holder.likeCount.setText(peoples.get(position).getLikeCount() + " Likes");
			        	else	
			        		holder.likeCount.setText(peoples.get(position).getLikeCount() + " Like");
			        	holder.likeCount.setVisibility(View.VISIBLE);
			        }else{
			        	holder.likeCount.setVisibility(View.GONE);
			        }
					holder.unfollowperson.setVisibility(View.GONE);
					if(peoples.get(position).getAddress().trim().length() > 0){
						holder.next.setText(peoples.get(position).getAddress());
						holder.next.setVisibility(View.VISIBLE);
					}else{
						holder.next.setVisibility(View.GONE);
					}
					if(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayAttendeeEmailAddress() && peoples.get(position).getEmail() != null && peoples.get(position).getEmail().trim().length() > 0){
						holder.email.setText(peoples.get(position).getEmail().trim());
						holder.email.setVisibility(View.VISIBLE);
					}else{
						holder.email.setVisibility(View.GONE);
					}
					if(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayAttendeePhoneNumber() && peoples.get(position).getPhone() != null && peoples.get(position).getPhone().trim().length() > 0){
						
						holder.phone.setText(peoples.get(position).getPhone().trim());
						holder.phone.setVisibility(View.VISIBLE);
						holder.phone.setLinkTextColor(getResources().getColor(R.color.blue));
						holder.phone.setLinksClickable(false);
						// styles the whole number as a link; taps are handled by the click listener below
						Pattern pattern = Pattern.compile(holder.phone.getText().toString(), Pattern.LITERAL);
						Linkify.addLinks(holder.phone, pattern , null, null, null);
						holder.phone.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// ACTION_DIAL only opens the dialer with the number filled in. It
								// does not place the call, so it needs no call permission.
								Intent intent = new Intent(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:"+peoples.get(position).getPhone().trim()));
								startActivity(intent);
							}
						});
					}else{
						holder.phone.setVisibility(View.GONE);
					}
					

					// Both ids are trimmed here, unlike the comparisons elsewhere, so stray
					// whitespace still hides the arrow on the user's own row.
					if (UservaluesModel.getLoginUserValues().getUserId().trim().equals(peoples.get(position).getpKPersonId().trim())) {
						holder.arrowicon.setVisibility(View.GONE);
					} else {
						holder.arrowicon.setVisibility(View.VISIBLE);
					}
				}
				// Only "true" adds the device icon. "false" and any other value show the plain
				// name.
				if (comingfrom.equals("myaccount") || peoples.get(position).getIsMobileUser().trim().equals("false")) {
					holder.text.setText(peoples.get(position).getPersonName());
				} else {

					if (peoples.get(position).getIsMobileUser().trim().equals("true")) {
						// device icon appended after the name of mobile users
						Drawable d = getResources().getDrawable(R.drawable.device);
						// The top is pushed down by divider_height while the bottom stays at the
						// intrinsic height. For example, a 24 px icon with a 2 px divider is drawn
						// 22 px tall.
						d.setBounds(0, getResources().getDimensionPixelSize(R.dimen.divider_height), d.getIntrinsicWidth(), d.getIntrinsicHeight());
						ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
						SpannableString text = new SpannableString(peoples.get(position).getPersonName() + "   ");
						// Covers the last two of the three appended spaces. For "Ann", the text is
						// 6 characters long and the span is 4..6, so one space separates the name
						// from the icon.
						text.setSpan(is, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.text.setText(text);
					}else{
						holder.text.setText(peoples.get(position).getPersonName());
				}

				}
				
				holder.attendingText.setVisibility(View.GONE);

				// Asks for confirmation before sending the unfollow, with "2" and the row position
				// passed to the task.
				holder.unfollowperson.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder error = new AlertDialog.Builder(
								People.this);
						error.setMessage("Are you sure you want to unfollow?");
						error.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (NetworkCheck
												.CheckNetwork(getApplicationContext())) {
											new ManagePersonFollowTask(
													People.this,
													peoples.get(position).getpKPersonId(),
													"2", position).execute(new Void[0]);
										} else {
											Utils.showToast(People.this,
													R.string.networkmessage);
										}
									}
								});
						error.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						Dialog dialog = error.show();
						CustomFont customFont = new CustomFont();
						// Fonts are applied after show() because the dialog's content view exists
						// only once it is shown.
						customFont.overrideFonts(dialog.findViewById(android.R.id.content));

					}
				});
				
				// Visibility changes only in speakers mode with rating enabled. Otherwise the
				// rating bar keeps its layout default. It is hidden on the user's own row.
				if(comingfrom.equals("speakers") && UservaluesModel.getLoginUserValues().getAppSettings().isSpeakerRatingEnabled()){
					if (peoples.get(position).getpKPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())  ) {
						holder.ratingBar.setVisibility(View.GONE);
						holder.ratingBarLayout.setVisibility(View.GONE);
					} else {
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingBarLayout.setVisibility(View.VISIBLE);
					}
				}
				
				holder.speakerPoll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (peoples.get(position).getpKPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId())  ) {
		                    Utils.showAlertDialog(People.this,
		                                 R.string.pollsame);
		              }else{
		                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
		                       listClickPosition = position;
		                       new GetAllPollsBySpeakerIdTask(People.this, peoples.get(position).getpKPersonId().trim(),peoples.get(position).getPersonName(), "SPEAKER").execute();
		                    } else {
		                       Utils.showToast(People.this, R.string.networkmessage);
		                    }
		               }
					}
				});
				
				// Set only when the bar is visible. The stored rating must parse as a float.
				if (holder.ratingBar.getVisibility() != View.GONE && peoples.get(position).getRating()!=null)
					holder.ratingBar.setRating(Float.parseFloat(peoples.get(position).getRating().trim()));
				
				holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// setRating above fires this listener with fromUser false, so this guard
						// keeps that call from sending a rating.
						if (fromUser) {
								String trans = "";
								 // A stored rating of "0" means no earlier rating, so the task
								 // inserts; any other value updates. The float is cast to int, so
								 // 3.5 is sent as 3.
								 if (peoples.get(position).getRating().trim().equals("0"))
									trans = "INSERT";
								 else 
									trans = "UPDATE";
								
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new InsertSessionSpeakerRatingTask(People.this, peoples.get(position).getpKPersonId().trim(), (int) rating, trans, position).execute();
							} else {
								Utils.showToast(People.this,
										R.string.networkmessage);
							}
						}
					}
				});
				view.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// These statics are set before the network check, so they change even when
						// no details task starts.
						PeopleDescription.removePros = false;
						PeopleDescription.fknameid = peoples.get(position).getpKPersonId();

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							listClickPosition = position;
							if(comingfrom.equals("companyprofile")||comingfrom.equals("company")){
	   							new GetPersonDetailsTask(People.this, peoples.get(position).getpKPersonId(), peoples.get(position).getpKCompanyId(), 25).execute();
	   						}else{
		   						new GetPersonDetailsTask(People.this, peoples.get(position).getpKPersonId(), peoples.get(position).getpKCompanyId(),1).execute();
	   						}
						} else {
							Utils.showToast(People.this, R.string.networkmessage);
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;

		}
		
		/**
		 * to like any one
		 * @param position
		 */
		void callLike(final int position) {

			if(peoples.get(position).isLiked()){
				action = "DELETE";
			}else{
				action = "INSERT";
			}
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new InsertTrackViewerTask(People.this, peoples.get(position).getpKPersonId(), "PersonLike ", action,new AsyncDoneListener() {
					
					@Override
					public void onComplete(String strRes) {
						if(comingfrom.equalsIgnoreCase("manageInterests")){
							  // In this mode one person can appear in several rows, so every row
							  // with the same id gets the new liked state and a count change of +1
							  // or -1.
							  loadSeparatorValues();
							  for (int i = 0; i < peoples.size(); i++) {
								if(peoples.get(i).getpKPersonId().equals(peoples.get(position).getpKPersonId())){
									
									if (action.equals("INSERT")) {
										peoples.get(i).setLiked(true);
										peoples.get(i).setLikeCount(peoples.get(i).getLikeCount() + 1);
									}else{
										peoples.get(i).setLiked(false);
										peoples.get(i).setLikeCount(peoples.get(i).getLikeCount() - 1);
									}
		        				}
							}  
						  }else{
						  if (action.equals("INSERT")) {
							peoples.get(position).setLiked(true);
							peoples.get(position).setLikeCount(peoples.get(position).getLikeCount() + 1);
						  }else{
							peoples.get(position).setLiked(false);
							peoples.get(position).setLikeCount(peoples.get(position).getLikeCount() - 1);
						  }
						}
						viewadapter.notifyDataSetChanged();
					}
				}).execute();
				
			} else {
				// Offline, this shows an alert instead of the toast used by the other actions.
				Utils.showNetworkOfFAlert(People.this);
			}
		}
	}

}
