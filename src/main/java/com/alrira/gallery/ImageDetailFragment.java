package com.alrira.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.NetworkCheck;
import com.alrira.StaticData;
import com.alrira.gallery.util.ImageFetcher;
import com.alrira.gallery.util.ImageWorker;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

/**
 * Shows a single gallery image from {@link ImageDetailActivity} together with its caption,
 * posting date and location.
 */
public class ImageDetailFragment extends Fragment {
    /**
     * Argument key for the image url; the position is stored under the literal key "position".
     */
    private static final String IMAGE_DATA_EXTRA = "extra_image_data";
    
    private String mImageUrl;
    private ImageView mImageView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView commentView,postedView;
    private ImageFetcher mImageFetcher;
    private TextView location;
    private int mPos;
	public static boolean isFromJams = false;
	LinearLayout bottomlayout;
	private TextView title;
	RelativeLayout header;
	private ImageView drawer_icon,cancelButton;
	
    /**
     * Factory method to generate a new instance of the fragment for an image.
     *
     * @param imageUrl The image url to load
     * @param pos The position of the image in {@link ImageGridActivity#images}
     * @return A new instance of ImageDetailFragment with the url and position as arguments
     */
    public static ImageDetailFragment newInstance(String imageUrl,int pos) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        args.putInt("position", pos);
        f.setArguments(args);

        return f;
    }

    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImageDetailFragment() {}

    /**
     * Reads the image url and position from the arguments, use the convenience factory method
     * {@link ImageDetailFragment#newInstance(String, int)} to create this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the url stays null and the position falls back to 0, so this fragment
        // should be created through newInstance.
        mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
        mPos = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    /**
     * Inflate the fragment's layout and look up its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
         mImageView = (ImageView) v.findViewById(R.id.imageView);
         commentView = (TextView)v.findViewById(R.id.textView1);
         postedView = (TextView)v.findViewById(R.id.textView2);
         location = (TextView)v.findViewById(R.id.textView3);
		 bottomlayout = (LinearLayout)v.findViewById(R.id.bottomlay);
		 header  = (RelativeLayout)v.findViewById(R.id.header);
		 drawer_icon = (ImageView)v.findViewById(R.id.drawer_icon);
		 cancelButton= (ImageView) v.findViewById(R.id.homeButton);
		title = (TextView)v.findViewById(R.id.jujamatitle);

		mWebView = (WebView)v.findViewById(R.id.webview);
		 mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);
       
		title.setTypeface(StaticData.typeface_regular);
		commentView.setTypeface(StaticData.typeface_bold);
		postedView.setTypeface(StaticData.typeface_regular);
		location.setTypeface(StaticData.typeface_regular);
        return v;
    }

    /**
     * If the activity is a {@link ImageDetailActivity}, loads the image: GIFs are shown in a
     * {@link WebView}, other images are handed to the activity's {@link ImageFetcher} via
     * {@link ImageFetcher#loadImage(Object, ImageView)}. Then fills in caption, date and location.
    */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ImageDetailActivity.class.isInstance(getActivity())) {
			// The extension check ignores case and surrounding spaces. Animated GIFs go to the
			// WebView, which can play them, and every other image goes to the ImageFetcher.
			if(mImageUrl.trim().toLowerCase().endsWith(".gif")){
				if(NetworkCheck.CheckNetwork(getActivity())){
				mWebView.getSettings().setBuiltInZoomControls(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// The ImageView is swapped for the WebView only once the page has loaded,
						// so the progress bar stays visible until then.
						mImageView.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
					}
				});
				mWebView.loadUrl(mImageUrl);
					}else{
						Utils.showNetworkOfFAlert(getActivity());
					}
				} else{
						// Call ImageFetcher and use it to fetch the image in a background thread
				mImageFetcher = ((ImageDetailActivity) getActivity()).getImageFetcher();
				mImageFetcher.loadImage(mImageUrl, mImageView);}
			// Generic activity captions are not shown as a comment
			if(ImageGridActivity.images.get(mPos).getCaption().equalsIgnoreCase("has added a new photo") 
					||ImageGridActivity.images.get(mPos).getCaption().equalsIgnoreCase("has added a new album")
					||ImageGridActivity.images.get(mPos).getCaption().equalsIgnoreCase("has uploaded a new photo")
					||ImageGridActivity.images.get(mPos).getCaption().equalsIgnoreCase("has uploaded a new album")){

			}else{
				commentView.setText(Utils.convertHTMLTEXT(ImageGridActivity.images.get(mPos).getCaption()));	
			}
			postedView.setText(findTimedifference(ImageGridActivity.images.get(mPos).getPostedOn(), UservaluesModel.getLoginUserValues().getServerDateTime()));
			
			if(ImageGridActivity.images.get(mPos).getPersonName().trim().length()>0){
				// Replace the trailing period with the poster's name
				String posted = postedView.getText().toString();
				// This relies on findTimedifference always ending its text with a period. For
				// example, "Posted today." becomes "Posted today by " followed by the name.
				postedView.setText(posted.substring(0, posted.length()-1)+" by "+ImageGridActivity.images.get(mPos).getPersonName().trim());
			}
			
			location.setText(ImageGridActivity.images.get(mPos).getLocation());
			
			// An empty or blank location hides the line so it takes no space.
			if(ImageGridActivity.images.get(mPos).getLocation().toString().trim().length()>0){
				location.setVisibility(View.VISIBLE);
			}else{
				location.setVisibility(View.GONE);
			}
			
			// The bottom bar is hidden only when caption, posting time and location are all blank.
			if(ImageGridActivity.images.get(mPos).getCaption().toString().trim().length() >0 ||
					ImageGridActivity.images.get(mPos).getPostedOn().toString().trim().length() >0 ||
					ImageGridActivity.images.get(mPos).getLocation().toString().trim().length() >0){
				 bottomlayout.setVisibility(View.VISIBLE);
			}else{
				bottomlayout.setVisibility(View.GONE);
			}
        }
        // The click listener is attached only when the activity implements OnClickListener and the
        // device is Honeycomb or later.
        if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasHoneycomb()) {
            mImageView.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    /**
     * Cancels the image download in progress when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mImageView is null if onCreateView never ran.
        if (mImageView != null) {
            // Cancel any pending image work
            ImageWorker.cancelWork(mImageView);
            mImageView.setImageDrawable(null);
        }
    }
   
    String findTimedifference(String CommentedTime,String login_time){
    	// Only the date part is parsed here, so the posted time counts from midnight of that day.
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		  String s = null;
          Date lg_date = null;
          // The server time format pairs a 24-hour field with an AM/PM marker.
          SimpleDateFormat pst_formater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa",Locale.getDefault());

         Date frmTime = null;
         long s2;
         long diff;
         long days = 0;
         // For a timestamp with a "T" separator, only the part before it is kept.
         if(CommentedTime.contains("T")){
	      int index = CommentedTime.indexOf("T");
	      s = CommentedTime.substring(0, index);}else{s = CommentedTime;}
	      try {
	           frmTime = format.parse(s);
	           lg_date = pst_formater.parse(login_time);
	           // If either parse throws, days stays 0 and the result reads "Posted today.".
	           diff = lg_date.getTime() - frmTime.getTime();
	           // Integer division truncates, so 36 hours gives 1 day. A post dated after the login
	           // time gives a negative count.
	           s2 = diff / (1000 * 60 * 60 * 24 );
	           days = s2;
	          
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
		 String years="";
		 if(days==0){
			  years = "Posted today.";
		  }else if(days>30){
			  int days2 = (int) (days/30);
			  if(days2>12){
				  days2 = days2/12;
				  years = "Posted "+days2+" year(s) ago.";
			  }else{
				  years = "Posted "+days2+" month(s) ago.";
			  }
		  }
		  else{
			  years = "Posted "+days+" day(s) ago.";
		  }
		return years;
    }
}
