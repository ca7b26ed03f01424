/*
 * Shows the event photo gallery in one of several modes chosen by the static cmg_frm string, which
 * must be set before the activity starts: a single album, the album list, the user's own pictures,
 * or all photos. onCreate sets up the header and buttons for the mode, then starts a background
 * load through GetAllPhotosByConferenceIdTask or the inner album task when the network check
 * passes, and shows a toast otherwise. The loaded lists and many views are public static, so they
 * outlive any one activity instance and are reachable from other classes, such as the detail
 * fragment, which reads images by position. Back and home handlers reset cmg_frm and clear the
 * lists depending on the mode.
 */
package com.alrira.gallery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.BaseFragmentActivity;
import com.alrira.CustomFont;
import com.alrira.HomeScreen;
import com.alrira.ImageUploadActivity;
import com.alrira.AlriraHelpAlert;
import com.alrira.MenudrawerSupport;
import com.alrira.MyAccount;
import com.alrira.NetworkCheck;
import com.alrira.TrackDetails;
import com.alrira.asynctask.GetAllPhotosByConferenceIdTask;
import com.alrira.bo.Album_BO;
import com.alrira.bo.Album_Images_Bo;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class ImageGridActivity extends BaseFragmentActivity {
	private ImageView backView;
	private static final String METHOD_NAME1 = "GetAllAlbumsByConferenceId";
	private static final String URL = "https://mservices.example/photoservice.asmx?wsdl";
	private static final String TAG = "ImageGridActivity";
	/**
	 * Photos for the current view; the detail fragment reads entries by its stored position, so
	 * the list must still hold that index when a detail page is created.
	 */
	public static  ArrayList<Album_Images_Bo> images = new ArrayList<Album_Images_Bo>();
	/**
	 * Album id sent as the album argument in JAM_ALBUM mode; this class only reads it, so it must
	 * be assigned before the activity starts.
	 */
	public static  String jamsAlbumId;
	/**
	 * Albums parsed by the inner task, rebuilt on each load and cleared when leaving to the home
	 * screen from an album mode or through the default back path.
	 */
	static ArrayList<Album_BO> albums = new ArrayList<Album_BO>();
	public static TextView headerTextView;
	/**
	 * Matched in onActivityResult to reload photos after an upload succeeds.
	 */
	private final int REQUEST_PHOTO_UPLOAD = 1111;
	public static ImageView filterView;
	public static ImageView uploadView;
	public static LinearLayout tipLayout;
	public static Button pullFbGallery;
	/**
	 * cmg_frm selects the mode; the values handled here are "my_account", "ALBUMS", "JAM_ALBUM"
	 * and "LOAD_ALBUMS", and any other value, including the empty default, loads the whole
	 * gallery. albumName is used only in JAM_ALBUM mode, as header and task argument.
	 */
	public static String cmg_frm = "",albumName="";
	public static LinearLayout nodataLayout;
	public static TextView noDataTextView,tipTextView;
	public static ImageView help,homeView;
	
	private boolean isAlbumsSelected = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MenudrawerSupport().intializeMenudrawer(this,R.layout.galleryview);

		headerTextView = (TextView) findViewById(R.id.jujamatitle);
		// Header priority is "My Pictures" for my_account, else the display name configured for
		// the Gallery tab, else the literal "Gallery"; the JAM_ALBUM and LOAD_ALBUMS branches
		// below overwrite it.
		if (cmg_frm.equalsIgnoreCase("my_account")) {
			headerTextView.setText("My Pictures");
		}else if(Utils.getTabDPNameByTitle("Gallery")!=null){
			headerTextView.setText(Utils.getTabDPNameByTitle("Gallery"));
		}else{
			headerTextView.setText("Gallery");
		}
		findViewById(R.id.footer_profiles).setVisibility(
				View.VISIBLE);
		new TrackDetails(ImageGridActivity.this, "Gallery");
		nodataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
		noDataTextView = (TextView) findViewById(R.id.nodataTextView);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		tipLayout = (LinearLayout) findViewById(R.id.layout_tip);

		backView = (ImageView) findViewById(R.id.backButton);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		help = (ImageView) findViewById(R.id.help);
		if(cmg_frm.equalsIgnoreCase("my_account")){
			help.setVisibility(View.GONE);

		}
		else{
			help.setVisibility(View.VISIBLE);
		}
		
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageGridActivity.this.startActivity(new Intent(ImageGridActivity.this,AlriraHelpAlert.class));
			}
		});

		homeView = (ImageView) findViewById(R.id.homeButton);
		// The home button is made visible here only for the album modes and my_account; in other
		// modes its visibility stays as the layout sets it.
		if(cmg_frm.equalsIgnoreCase("ALBUMS")||cmg_frm.equalsIgnoreCase("JAM_ALBUM")||cmg_frm.equalsIgnoreCase("my_account"))
			homeView.setVisibility(View.VISIBLE);
		
		homeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving an album view drops the cached lists; cmg_frm is always reset so the
				// next launch starts in the default gallery mode unless a caller sets it again.
				if(cmg_frm.equalsIgnoreCase("ALBUMS")||cmg_frm.equalsIgnoreCase("JAM_ALBUM")){
					albums.clear();
					images.clear();
				}

				cmg_frm = "";
				ImageGridActivity.this.startActivity(new Intent(ImageGridActivity.this,HomeScreen.class));

			}
		});

		filterView = (ImageView) findViewById(R.id.sendEmail);
		uploadView = (ImageView) findViewById(R.id.syncAll);
		uploadView.setBackgroundResource(R.drawable.imgupload);
		// Uploading is offered only when app settings exist and allow it; the JAM_ALBUM and
		// LOAD_ALBUMS branches below hide the button regardless.
		if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadPictures()) {
			uploadView.setVisibility(View.VISIBLE);
		} else {
			uploadView.setVisibility(View.GONE);
		}

		uploadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells the upload screen where it was opened from before starting it for a
				// result.
				ImageUploadActivity.comingFrom = "gallery";
				startActivityForResult(new Intent(ImageGridActivity.this,ImageUploadActivity.class), REQUEST_PHOTO_UPLOAD);
			}
		});

		pullFbGallery = (Button) findViewById(R.id.pullFbGallery);
		pullFbGallery.setVisibility(View.GONE);

		// Album mode passes "0" as the person and the album id as the album, and hides filter and
		// upload.
		if (cmg_frm.equalsIgnoreCase("JAM_ALBUM")) {
			homeView.setVisibility(View.VISIBLE);
			filterView.setVisibility(View.GONE);
			uploadView.setVisibility(View.GONE);
			headerTextView.setText(albumName);
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetAllPhotosByConferenceIdTask(ImageGridActivity.this, "0", jamsAlbumId, "JAM_ALBUM",albumName).execute();
			} else {
				Utils.showToast(ImageGridActivity.this,
						R.string.networkmessage);
			}
		}else if (cmg_frm.equalsIgnoreCase("LOAD_ALBUMS")) {
			// Albums mode uses the inner task instead of the photo task; that task's onPostExecute
			// shows the albums fragment.
			isAlbumsSelected = true;			
			headerTextView.setText("Albums");
			uploadView.setVisibility(View.GONE);
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetAllAlbumsByConferenceIdTask(ImageGridActivity.this).execute();
			} else {
				Utils.showToast(ImageGridActivity.this,
						R.string.networkmessage);
			}
		}else {

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				// my_account passes the logged-in user's id as the person filter with album "0";
				// every other mode passes "0" for both, forwarding cmg_frm as the mode.
				if(cmg_frm.equalsIgnoreCase("my_account")){
					new GetAllPhotosByConferenceIdTask(ImageGridActivity.this,UservaluesModel.getLoginUserValues().getUserId(),"0",cmg_frm,"My Pictures").execute();
				}else{
					new GetAllPhotosByConferenceIdTask(ImageGridActivity.this,"0","0",cmg_frm,Utils.getTabDPNameByTitle("Gallery")).execute();
				}
			} else {
				Utils.showToast(ImageGridActivity.this, R.string.networkmessage);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Only a successful upload triggers a reload, repeating the default-mode request from
		// onCreate so the new picture appears.
		if (requestCode == REQUEST_PHOTO_UPLOAD && resultCode == RESULT_OK) {

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				if(cmg_frm.equalsIgnoreCase("my_account")){
					new GetAllPhotosByConferenceIdTask(ImageGridActivity.this,UservaluesModel.getLoginUserValues().getUserId(),"0",cmg_frm,"My Pictures").execute();
				}else{
					new GetAllPhotosByConferenceIdTask(ImageGridActivity.this,"0","0",cmg_frm,Utils.getTabDPNameByTitle("Gallery")).execute();
				}
			} else {
				Utils.showToast(ImageGridActivity.this,
						R.string.networkmessage);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// my_account returns to the account screen; ALBUMS swaps the albums grid back in and
		// restores the buttons the album view hid; JAM_ALBUM just finishes; any other mode clears
		// both lists and opens the home screen with a slide animation.
		if (cmg_frm.equalsIgnoreCase("my_account")) {
			cmg_frm = "";
			ImageGridActivity.this.startActivity(new Intent(ImageGridActivity.this,MyAccount.class));
		}else if (cmg_frm.equalsIgnoreCase("ALBUMS")) {
			headerTextView.setText("Albums");
			cmg_frm = "";
			help.setVisibility(View.VISIBLE);
			homeView.setVisibility(View.GONE);
			filterView.setVisibility(View.VISIBLE);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_container, new AlbumsGridFragment(),
					"ImageGridActivity");
			ft.addToBackStack(null);
			ft.commit();

		}else if (cmg_frm.equalsIgnoreCase("JAM_ALBUM")) {
			cmg_frm = "";
			finish();
		}else {
			cmg_frm = "";
			albums.clear();
			images.clear();
			ImageGridActivity.this.startActivity(new Intent(ImageGridActivity.this,HomeScreen.class));
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);

		}
	}


	/****************************
	 ****** For Albums *********
	 *****************************/
	private class GetAllAlbumsByConferenceIdTask extends
	AsyncTask<Void, Void, Void> {

		private Context context;
		private ProgressDialog dlg;
		/**
		 * Row count of NewDataSet; stays 0 when the reply has no NewDataSet, which onPostExecute
		 * treats as empty rather than failed.
		 */
		private int propertycount;
		/**
		 * Set only when the request or parsing throws.
		 */
		private boolean failed;

		public GetAllAlbumsByConferenceIdTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it; fonts
			// are overridden on its content view after it is shown.
			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Builds a SOAP 1.1 request with .NET-style encoding; person and index arguments
				// are all 0, so only the logged-in user's conference narrows the result.
				SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME1);
				request.addProperty("personId", 0);
				request.addProperty("startIndex", 0);
				request.addProperty("endIndex", 0);
				request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call("http://tempuri.org/"+METHOD_NAME1, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The list is cleared after the call returns, and again if the call or the
				// parsing fails.
				albums.clear();
				SoapObject resultObj = (SoapObject) response.getProperty(METHOD_NAME1+"Result");
				// The second child of the result is read as the diffgram that may hold NewDataSet.
				SoapObject diffGram = (SoapObject) resultObj.getProperty(1);
				// An event without albums answers without a NewDataSet: no albums, not a failure.
				if (!diffGram.hasProperty("NewDataSet"))
					return null;
				SoapObject dataSet = (SoapObject) diffGram.getProperty("NewDataSet");
				// If the call throws before this line, propertycount keeps its initial 0 and a
				// failure message is shown instead of the empty-data view.
				propertycount = dataSet.getPropertyCount();

				if (propertycount != 0){
					// Each row becomes one Album_BO in reply order; for example, a NewDataSet with
					// three rows gives propertycount 3 and three albums. A missing Id or PersonId
					// falls back to "0", and missing paths or person name to an empty string.
					for (int i = 0; i < dataSet.getPropertyCount(); i++) {
						Album_BO bo = new Album_BO();
						SoapObject gallerydetails = (SoapObject) dataSet.getProperty(i);
						String id = gallerydetails.getPropertySafelyAsString("Id", "0");
						String thumbnailpath = gallerydetails.getPropertySafelyAsString("ThumbnailPath", "");
						String originalpath = gallerydetails.getPropertySafelyAsString("OriginalPath", "");
						String personid = gallerydetails.getPropertySafelyAsString("PersonId", "0");
						String personName = gallerydetails.getPropertySafelyAsString("PersonName", "");
						final String albumName = gallerydetails.getPropertySafelyAsString("AlbumName");
						String imagesCount = gallerydetails.getPropertySafelyAsString("ImagesCount");
						String createdDate = gallerydetails.getPropertySafelyAsString("CreatedDate");
						bo.setId(id);
						bo.setAlbumName(albumName);
						bo.setCount(imagesCount);
						bo.setPersonId(personid);
						bo.setThumbnail(thumbnailpath);
						bo.setOriginal(originalpath);
						bo.setPersonName(personName);
						bo.setPostedOn(createdDate);
						albums.add(bo);
					}
				}

			} catch (Exception e) {
				// Clearing here means no partly parsed albums remain after a failure.
				e.printStackTrace();
				albums.clear();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				
				// Runs on the UI thread: the albums fragment is shown on every outcome, then
				// either a failure toast or, for zero rows, the no-data view hidden just above is
				// made visible; any exception here is only printed.
				nodataLayout.setVisibility(View.GONE);
				dlg.dismiss();
				uploadView.setVisibility(View.GONE);
				headerTextView.setText("Albums");
				FragmentManager fm = ImageGridActivity.this.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.fragment_container, new AlbumsGridFragment(),"ImageGridActivity");
				ft.addToBackStack(null);
				ft.commit();

				if(failed){
					Utils.showToast(context, "Unable to load albums. Please try again.");
				}else if(propertycount==0){
					nodataLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
