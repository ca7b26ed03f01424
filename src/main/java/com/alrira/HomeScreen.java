/*
 * Runs the dashboard shown after login, unless the app settings say to go straight to the social
 * feed, in which case it opens that screen and closes itself. The dashboard shows the user's photo
 * and name, edit-profile and logout buttons, and a rotating sponsor banner. The banner is built
 * from image files already on disk; a delayed handler message keeps retrying any that are missing.
 * A sliding drawer lists the sessions happening now. Each onResume fetches them over SOAP into the
 * static mcurrentSessions, which feeds both the drawer's adapter and a header flipper. When
 * geofencing is enabled, the event's geofences are registered once the location permission is
 * held.
 */
package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.alrira.asynctask.GetCounts;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.asynctask.UpdateTokenStatusTask;
import com.alrira.asynctask.UploadProfilePictureTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Geofence_BO;
import com.alrira.bo.KeyValues_BO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.geofence.GeofenceTransitionsIntentService;
import com.alrira.geofence.GetConferenceGeoLocationTask;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.listener.GeoAsyncDone;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HomeScreen extends BaseActivity {

    private ImageView homeButton, editProfile, logout;
    private ListView sessionslist;
    private ProgressBar progressBar;
    private AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Static, so a later instance of this screen reuses the photo already downloaded instead of
     * fetching it again; logout sets it back to null so the next user's picture is loaded.
     */
    public static Bitmap userPhoto = null;
    /**
     * Static, so the download callback started in onCreate writes to the view of the most recently
     * created instance.
     */
    public static ImageView userImageView;
    private TextView username;
    private SlidingDrawer slidingdrawer;
    private RelativeLayout home_footer;
    private ViewFlipper viewFlipper;
    public static boolean comingFromUpdatePhoto = false;
    /**
     * Ties the image picker started from the photo click to the matching branch in
     * onActivityResult.
     */
    final int REQUEST_CODE = 111;

    protected ViewAnimator vf;

    public static String myCollectionCount, myBusinessCardCount;

    public static String businessCardReqReceivedCount, businessCardReqSentCount;

    public static String BusinessCardsCount, MessagesCount, MeetingsCount, AlertsCount;

    /**
     * Static, so the permission request and the geofence registration happen at most once per
     * process while this stays true, however many times the dashboard is recreated.
     */
    public static boolean isMapsPermissionRequested = false;
    /**
     * Matched in onRequestPermissionsResult to tell this location request apart from other
     * permission requests.
     */
    private final int MY_PERMISSIONS_REQUEST_MAPS = 1313;

    private static final String SOAP_ACTION6 = "http://tempuri.org/GetCurrentSessions";
    private static final String METHOD_NAME6 = "GetCurrentSessions";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String AGENDASERVICE_URL = "https://services.example/agendaservice.asmx?wsdl";
    /**
     * Shared by the drawer listeners, the adapter and the header flipper. GetCurrentSessionsTask
     * replaces it as a whole on the UI thread instead of changing it in place.
     */
    static ArrayList<Agenda_BO> mcurrentSessions = new ArrayList<Agenda_BO>();

    private TextView home_footer_copyrights;

    private static final String SOAP_ACTION15 = "http://tempuri.org/InsertAgendaCheckInTime";
    private static final String METHOD_NAME15 = "InsertAgendaCheckInTime";

    static String pushnotificationCount;
    private ViewFlipper sponsorFlipper;
    private LinearLayout sponsorFlipperLayout;
    /**
     * Drawn only when it is already set; otherwise the logo view keeps whatever its layout gives
     * it.
     */
    public static Bitmap dashLogo = null;

    /**
     * Maps each sponsor entry to whether its image has already been added to the flipper (true) or
     * is still missing from disk (false). The retry handler walks this map.
     */
    private HashMap<KeyValues_BO, Boolean> imageDownloadStatus = new HashMap<KeyValues_BO, Boolean>();

    /**
     * Delay in milliseconds between sponsor-image retries, so a missing file is checked again
     * every 3 seconds.
     */
    private int delayTime = 3000;
    /**
     * Message code used both to post a retry and, in onPause, to remove pending ones; both uses
     * must keep the same value.
     */
    private int handler_msg = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // When the settings ask for the social feed, the dashboard is never built. The Jams
            // statics are cleared first so that screen starts fresh.
            if(UservaluesModel.getLoginUserValues()!=null && UservaluesModel.getLoginUserValues().getAppSettings()!=null
                    && UservaluesModel.getLoginUserValues().getAppSettings().isNavigateToSocialFeed())
            {
                Jams.clearStaticValues();
                startActivity(new Intent(HomeScreen.this, Jams.class));
                // Calling finish inside onCreate makes Android go straight to onDestroy without
                // onStart or onResume, so no session fetch runs for this instance.
                finish();
            }else {
                setContentView(R.layout.menu);
                new GetCounts(this).execute();
                username = (TextView) findViewById(R.id.usernameText);
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                userImageView = (ImageView) findViewById(R.id.userimage);
                TextView title = (TextView) findViewById(R.id.jujamatitle);
                title.setText("Current Sessions");

                findViewById(R.id.drawer_icon).setVisibility(View.GONE);

                viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

                Utils.CURRENT_MENU = null;
                editProfile = (ImageView) findViewById(R.id.editProfile);

                logout = (ImageView) findViewById(R.id.logout);
                sessionslist = (ListView) findViewById(R.id.sesssionslistview);
                sessionslist.setBackgroundColor(getResources().getColor(R.color.fullwhite));
                sessionslist.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
                sessionslist.setDividerHeight(0);

                homeButton = (ImageView) findViewById(R.id.backButton);
                homeButton.setBackgroundResource(R.drawable.home);

                slidingdrawer = (SlidingDrawer) findViewById(R.id.drawer);
                home_footer = (RelativeLayout) findViewById(R.id.home_footer);
                home_footer_copyrights = (TextView) findViewById(R.id.jujamafooter);

                try {
                    // Takes characters 6 to 9 of the server date-time as the year; for example
                    // "03/15/2018 10:00" gives "2018". A missing value or a shorter string throws,
                    // and the fixed-year text below is used instead.
                    home_footer_copyrights.setText(Html.fromHtml("Copyright &copy; Example Events, Inc. " + UservaluesModel.getLoginUserValues().getServerDateTime().trim().substring(6, 10) + ", All Rights Reserved."));
                } catch (Exception e) {
                    home_footer_copyrights.setText(Html.fromHtml("Copyright &copy; Example Events, Inc. 2017, All Rights Reserved."));
                }

                sponsorFlipper = (ViewFlipper) findViewById(R.id.sponsorFlipper);

                sponsorFlipperLayout = (LinearLayout) findViewById(R.id.sponsorFlipper_layout);

                // The cached bitmap wins. Otherwise a non-blank image URL is downloaded. Otherwise
                // the bundled placeholder is shown. Every branch rounds the corners by the same
                // small padding dimension.
                if (userPhoto != null) {
                    userImageView.setImageBitmap(Utils.getRoundedCornerBitmap(userPhoto, getResources().getDimensionPixelSize(R.dimen.padding_small)));
                } else if (UservaluesModel.getLoginUserValues() != null && UservaluesModel.getLoginUserValues().getUserImageUrl().trim().length() > 0) {
                    new GetImageBitmapFromURL(UservaluesModel.getLoginUserValues().getUserImageUrl().trim(), progressBar, new BitmapAsyncDoneListener() {

                        @Override
                        public void onComplete(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Cached in the static field so later dashboards skip the
                                // download.
                                userPhoto = bitmap;
                                userImageView.setImageBitmap(Utils.getRoundedCornerBitmap(userPhoto, getResources().getDimensionPixelSize(R.dimen.padding_small)));
                            } else {
                                // A failed or empty download falls back to the same placeholder as
                                // a user without an image URL.
                                userImageView.setImageBitmap(Utils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nophoto_square), getResources().getDimensionPixelSize(R.dimen.padding_small)));
                            }
                        }
                    }).execute();
                } else {
                    userImageView.setImageBitmap(Utils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nophoto_square), getResources().getDimensionPixelSize(R.dimen.padding_small)));
                }
                username.setText("" + UservaluesModel.getLoginUserValues().getName());
                ImageView home_logo = (ImageView) findViewById(R.id.dash_logo);
                if (dashLogo != null) {
                    home_logo.setImageBitmap(dashLogo);
                }
                editProfile.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The profile screen's state and country ids are cleared before the person
                        // details are fetched, so values from an earlier edit are not carried
                        // over.
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            MyProfile.state_id = "";
                            MyProfile.country_id = "";
                            new GetPersonDetailsTask(HomeScreen.this, UservaluesModel.getLoginUserValues().getUserId(), UservaluesModel.getLoginUserValues().getFkCompanyId(), 22).execute();
                        } else
                            Utils.showToast(HomeScreen.this, R.string.networkmessage);
                    }
                });

                userImageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ImageUploadActivity.comingFrom = "homescreen";
                        Intent intent = new Intent(getApplicationContext(), ImageUploadActivity.class);
                        // The picked image comes back through onActivityResult under REQUEST_CODE,
                        // where it is uploaded.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });

                logout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Every step sits in one try block, so an exception part way through skips
                        // all the later steps, including the navigation back to AlriraMain.
                        try {
                            TrackDetails.tabName = "DashBoard";
                            new TrackDetails(HomeScreen.this, "Logout");

                            // The cached photo and chat peer are cleared so the next user who logs
                            // in on this device does not see them.
                            userPhoto = null;
                            ChatActivity.peopleBOGlobal = null;
                            DatabaseHandler dbHandler = new DatabaseHandler(HomeScreen.this, null);
                            dbHandler.deleteLoginUserData();
                            SharedPreferences loginPrefs = getSharedPreferences("login_pref", Activity.MODE_PRIVATE);
                            // The saved username and password for this conference are blanked
                            // unless "remember password" was set for it. The preference keys are
                            // built from the conference id.
                            if (!loginPrefs.getBoolean("remember_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), false)) {
                                SharedPreferences.Editor editor = loginPrefs.edit();
                                editor.putString("login_username" + UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
                                editor.putString("login_password" + UservaluesModel.getLoginUserValues().getFkConferenceId(), "");
                                editor.commit();
                            }
                            // The push token is marked offline on the server. The in-memory id is
                            // preferred; the id stored in preferences is used only when that is
                            // empty. Nothing is sent when neither is present.
                            if (ChatActivity.myRegId != null && ChatActivity.myRegId.trim().length() > 0) {
                                new UpdateTokenStatusTask(HomeScreen.this, ChatActivity.myRegId, "offline", UservaluesModel.getLoginUserValues().getUserId(), UservaluesModel.getLoginUserValues().getFkConferenceId()).execute();
                            } else {
                                SharedPreferences myPrefs = getSharedPreferences("gcmIdPrefs", Activity.MODE_PRIVATE);
                                if (myPrefs.getString("gcmId", "").trim().length() > 0) {
                                    new UpdateTokenStatusTask(HomeScreen.this, myPrefs.getString("gcmId", ""), "offline", UservaluesModel.getLoginUserValues().getUserId(), UservaluesModel.getLoginUserValues().getFkConferenceId()).execute();
                                }
                            }
                            // All app-settings preferences are removed, so the next login starts
                            // without the previous settings.
                            SharedPreferences settings = getSharedPreferences("app_settings_pref", Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Intent i = new Intent(getApplicationContext(), AlriraMain.class);
                            // CLEAR_TASK with NEW_TASK removes this dashboard and every other
                            // activity in the task, so back cannot return to a logged-out screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            // The login values are cleared only after every step above has read
                            // the user and conference ids from them; moving this earlier would
                            // leave those reads with nothing to use.
                            UservaluesModel.clearLoginvalues(getApplicationContext());
                            AlriraMain.partmembers.clear();
                            AlriraMain.meetingspos.clear();
                            AlriraMain.messagespos.clear();
                            AlriraMain.partcounts.clear();
                            AlriraMain.participationids.clear();
                            AlriraMain.prospectspos.clear();
                            AlriraMain.allowedparticipationids.clear();

                            // Also resets the people-search state so filters from this session do
                            // not carry over.
                            clearStaticValues();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The drawer, footer and two spacer views appear only when app settings exist and
                // both the happening-now and sessions features are on. onResume uses the same test
                // to decide whether to fetch sessions.
                if (UservaluesModel.getLoginUserValues().getAppSettings() == null || !UservaluesModel.getLoginUserValues().getAppSettings().isHappeningNowEnabled() || !UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()) {
                    findViewById(R.id.drawer).setVisibility(View.GONE);
                    findViewById(R.id.home_footer).setVisibility(View.GONE);
                    findViewById(R.id.dummyView).setVisibility(View.GONE);
                    findViewById(R.id.dummyView2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.drawer).setVisibility(View.VISIBLE);
                    findViewById(R.id.home_footer).setVisibility(View.VISIBLE);
                    findViewById(R.id.dummyView).setVisibility(View.VISIBLE);
                    findViewById(R.id.dummyView2).setVisibility(View.VISIBLE);
                }

                slidingdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

                    @Override
                    public void onDrawerOpened() {
                        // The dashboard controls and the inherited list are disabled while the
                        // drawer covers them, so taps cannot reach them through it.
                        home_footer.setVisibility(View.GONE);
                        home_footer_copyrights.setVisibility(View.GONE);
                        userImageView.setEnabled(false);
                        editProfile.setEnabled(false);
                        logout.setEnabled(false);
                        baseListView.setEnabled(false);
                        sponsorFlipperLayout.setVisibility(View.GONE);

                        // Reads the list as of the last finished fetch. If the drawer opens before
                        // the first fetch returns, it shows the no-data text.
                        if (mcurrentSessions.size() == 0) {
                            findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.nodataTextView)).setText("No current sessions happening");
                            sessionslist.setVisibility(View.GONE);
                        } else {
                            sessionslist.setVisibility(View.VISIBLE);
                            findViewById(R.id.nodataLayout).setVisibility(View.GONE);
                            // The header flipper is paused while the full list is visible; the
                            // close listener restarts it.
                            viewFlipper.stopFlipping();

                        }

                    }
                });
                slidingdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

                    @Override
                    public void onDrawerClosed() {
                        home_footer.setVisibility(View.VISIBLE);
                        home_footer_copyrights.setVisibility(View.VISIBLE);
                        baseListView.setVisibility(View.VISIBLE);
                        userImageView.setEnabled(true);
                        editProfile.setEnabled(true);
                        logout.setEnabled(true);
                        baseListView.setEnabled(true);

                        // Restarted only when there is more than one session, matching the rule
                        // used when the flipper is built.
                        if (mcurrentSessions.size() > 1) {
                            viewFlipper.startFlipping();
                        }

                        // The sponsor area comes back only if at least one sponsor image was
                        // loaded; otherwise it stays hidden.
                        if (sponsorFlipper.getChildCount() > 0) {
                            sponsorFlipperLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });


                homeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The home icon in the drawer header acts only as a close button for the
                        // drawer.
                        slidingdrawer.close();
                    }
                });

                // Each entry's key is the image location and its value is the link opened on tap.
                final ArrayList<KeyValues_BO> sponsorImageUrls = UservaluesModel.getLoginUserValues().getDbSponsors();

                if (sponsorImageUrls != null && sponsorImageUrls.size() > 0) {
                    // Shuffled on every onCreate, so sponsors rotate in a different order each
                    // time the dashboard is built.
                    Collections.shuffle(sponsorImageUrls);
                    if (sponsorFlipperLayout != null)
                        sponsorFlipperLayout.setVisibility(View.VISIBLE);
                    if (sponsorFlipper != null) {
                        // Starts from an empty, stopped flipper so a rebuild does not stack
                        // duplicate views.
                        sponsorFlipper.removeAllViews();
                        sponsorFlipper.stopFlipping();
                        boolean hasImagesPending = false;
                        for (int i = 0; i < sponsorImageUrls.size(); i++) {
                            // Entries with an empty key are skipped and are not added to
                            // imageDownloadStatus, so the retry handler never looks at them.
                            if (sponsorImageUrls.get(i).getKey().length() > 0) {
                                // Only the last path segment of the key is used, under the
                                // "sponsors/" folder of the app root; for example a key ending in
                                // "/img/a.png" reads "sponsors/a.png". Nothing is downloaded here;
                                // the file must already be on disk.
                                final Bitmap bitmap = BitmapFactory.decodeFile(NetworkCheck.getRootDirectory(getApplicationContext()) + "sponsors/" + sponsorImageUrls.get(i).getKey().substring(sponsorImageUrls.get(i).getKey().lastIndexOf("/") + 1));
                                if (bitmap != null) {
                                    ImageView imageView = new ImageView(this);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setImageBitmap(bitmap);
                                    // The index is copied into a final variable so the click
                                    // listener can look up this entry later.
                                    final int finalI = i;
                                    imageView.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            // Entries with no link are still shown, but a tap does
                                            // nothing.
                                            if (sponsorImageUrls.get(finalI).getValue() != null && sponsorImageUrls.get(finalI).getValue().length() > 0) {
                                                if (NetworkCheck.CheckNetwork(HomeScreen.this)) {
                                                    new TrackDetails(HomeScreen.this, sponsorImageUrls.get(finalI).getValue(), "DashboardSponsor");
                                                    if (!sponsorImageUrls.get(finalI).getValue().contains("http://") && !sponsorImageUrls.get(finalI).getValue().contains("https://"))
                                                        FloorPlan.pdf = "http://" + sponsorImageUrls.get(finalI).getValue();
                                                    else
                                                        FloorPlan.pdf = sponsorImageUrls.get(finalI).getValue();

                                                    // FloorPlan is set up through static fields, so
                                                    // these must all be assigned before the activity
                                                    // starts.
                                                    FloorPlan.am_count = 17;
                                                    FloorPlan.headerString = "Sponsor";
                                                    FloorPlan.isShowHome = false;
                                                    startActivity((new Intent(HomeScreen.this, FloorPlan.class)));
                                                } else
                                                    Utils.showNetworkOfFAlert(HomeScreen.this);
                                            }
                                        }
                                    });
                                    sponsorFlipper.addView(imageView);
                                    imageDownloadStatus.put(sponsorImageUrls.get(finalI), true);
                                } else {
                                    hasImagesPending = true;
                                    // Missing files are remembered as false so the handler can add
                                    // them once they appear on disk.
                                    imageDownloadStatus.put(sponsorImageUrls.get(i), false);
                                }
                            }
                        }
                        // Flipping starts only with two or more images; a single image stays
                        // still, and with none the whole sponsor area is hidden.
                        if (sponsorFlipper.getChildCount() > 1) {
                            sponsorFlipper.startFlipping();
                            sponsorFlipper.setInAnimation(this, R.anim.slide_in_from_right);
                            sponsorFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
                        } else if (sponsorFlipper.getChildCount() == 0) {
                            sponsorFlipperLayout.setVisibility(View.GONE);
                        }
                        if (hasImagesPending) {
                            // Starts the 3-second retry loop only when at least one image was
                            // missing.
                            callFlipperRefresh();
                        }
                    }
                } else {
                    if (sponsorFlipperLayout != null)
                        sponsorFlipperLayout.setVisibility(View.GONE);
                }
                Utils.checkAndRegisterGCM(this);
                // Geofences need the location permission; enableLocation registers them.
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isGeofenceEnabled())
                    checkMapsPermissionenabled();
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }

    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    byte[] imageBytes = data.getByteArrayExtra("imgdata");
                    if (imageBytes != null && imageBytes.length > 0) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new UploadProfilePictureTask(HomeScreen.this, ".PNG", imageBytes, "homescreen").execute();
                        } else {
                            Utils.showNetworkOfFAlert(HomeScreen.this);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MAPS: {
                // Only the first result is checked; that is the fine-location permission, the
                // first one asked for in checkMapsPermissionenabled. A denial, or a cancelled
                // dialog with empty results, leaves geofencing off.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableLocation();
                }
                return;
            }
        }
    }

    void enableLocation() {
        // The callback is empty; only getLocation's boolean result is used below, to decide
        // whether to offer the location settings.
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

            @Override
            public void gotLocation(Location location) {
            }
        };
        // The event's geofences go to the location service, which starts
        // GeofenceTransitionsIntentService when the attendee enters or leaves one.
        new GetConferenceGeoLocationTask(this, new GeoAsyncDone() {
            @Override
            public void onComplete(ArrayList<Geofence_BO> geoList) {
                // Each fence uses the location name as its request id and a circle parsed from the
                // latitude, longitude and radius strings. It never expires and fires on both entry
                // and exit.
                ArrayList<Geofence> fences = new ArrayList<Geofence>();
                for (Geofence_BO bo : geoList)
                    fences.add(new Geofence.Builder().setRequestId(bo.getLocation()).setCircularRegion(Double.parseDouble(bo.getLatitude()), Double.parseDouble(bo.getLongitude()), Float.parseFloat(bo.getRadius()))
                            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build());
                // Nothing is registered when the list is empty. The PendingIntent uses request
                // code 0 with FLAG_UPDATE_CURRENT, so repeated registrations share one intent. It
                // is mutable so the location service can add the transition details when it starts
                // the service.
                if (fences.size() > 0)
                    LocationServices.getGeofencingClient(HomeScreen.this).addGeofences(new GeofencingRequest.Builder().addGeofences(fences).build(),
                            PendingIntent.getService(HomeScreen.this, 0, new Intent(HomeScreen.this, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            }
        }).execute();
        MyLocation myLocation = new MyLocation();
        // A false result means no location provider could be used, so the user is offered the
        // system location settings. The fetch above has already been started either way.
        if (!myLocation.getLocation(this, locationResult)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // The fonts are applied only after show, because the dialog's content views are not
            // created until then.
            new CustomFont().overrideFonts(alert.findViewById(android.R.id.content));
        }
    }

    void checkMapsPermissionenabled() {
        // The flag is set before any branch, so even a denied request is not asked again in this
        // process.
        if (!isMapsPermissionRequested) {
            isMapsPermissionRequested = true;
            // Before Marshmallow, location permission is granted at install time, so registration
            // goes ahead directly.
            if (Utils.hasMarshmallow()) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Both fine and coarse location are requested; the answer arrives in
                    // onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_MAPS.
                    ActivityCompat.requestPermissions(HomeScreen.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_MAPS);

                } else {
                    enableLocation();
                }

            } else {
                enableLocation();
            }
        }
    }

    /**
     * Back never leaves the dashboard: it only closes the drawer when it is open and otherwise
     * does nothing, since super is not called.
     */
    @Override
    public void onBackPressed() {
        if (slidingdrawer != null && slidingdrawer.isOpened()) {
            slidingdrawer.close();
        }
    }

    /**
     * Binds mcurrentSessions to the drawer list. It groups rows under an hour heading computed
     * once in the constructor, so a new adapter is needed whenever the list is replaced.
     */
    class CurrentSessionAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * A single holder field shared by all rows. It is reassigned on every getView call before
         * it is used, so it only ever points at the row being bound.
         */
        ViewHolder holder;
        String separatorValue = "";
        /**
         * Holds one flag per session, in list order, that getView reads by position; it must stay
         * the same length as mcurrentSessions.
         */
        ArrayList<Integer> mSeparator = new ArrayList<Integer>();

        class ViewHolder {
            ImageView icon, checkin;
            TextView text, starttime, separator, location, locationName, track, trackName, speaker, speakersName, moderator, moderatorName;

            RelativeLayout rLayout;
        }

        public CurrentSessionAdapter(Context scontext) {

            // Cache the LayoutInflater to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(scontext);

            // A separator (1) is shown whenever the start hour differs from the previous session's
            for (int i = 0; i < mcurrentSessions.size(); i++) {
                // This relies on the "Start - End" format built in GetCurrentSessionsTask. The
                // start time must contain a space (for example "9:00 AM"); otherwise the index 1
                // lookup throws, and onPostExecute's catch leaves the adapter unset.
                String[] agendadetails = mcurrentSessions.get(i).getTime().toString().split("-");
                String data1 = agendadetails[0].trim();
                data1 = data1.split(" ")[1].trim();
                String data = agendadetails[0];

                // For "9:00 AM - 10:00 AM" the hour is "9" and the suffix "AM", giving the key "9
                // AM". Sessions at 9:00, 9:30 and 10:00 AM give the flags 1, 0, 1.
                String datestr = data.split(":")[0].trim();
                if (separatorValue.equals(datestr + " " + data1)) {
                    separatorValue = datestr + " " + data1;
                    mSeparator.add(0);
                } else {
                    separatorValue = datestr + " " + data1;
                    mSeparator.add(1);
                }
            }
        }

        @Override
        public int getCount() {
            return mcurrentSessions.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the session; callers that need the session
            // read mcurrentSessions directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Fonts, colours and sizes are set only when a row is first inflated. A recycled row
            // keeps them from its holder.
            if (view == null) {

                view = mInflater.inflate(R.layout.agendaglancenew, null);

                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.agendaname);
                holder.text.setTextColor(getResources().getColor(R.color.black));
                holder.separator = (TextView) view.findViewById(R.id.separator);
                holder.starttime = (TextView) view.findViewById(R.id.starttime);
                holder.starttime.setVisibility(View.VISIBLE);
                holder.starttime.setTextColor(getResources().getColor(R.color.black));

                holder.location = (TextView) view.findViewById(R.id.location);
                holder.locationName = (TextView) view.findViewById(R.id.locationName);

                holder.track = (TextView) view.findViewById(R.id.track);
                holder.trackName = (TextView) view.findViewById(R.id.trackName);

                holder.speaker = (TextView) view.findViewById(R.id.speaker);
                holder.speakersName = (TextView) view.findViewById(R.id.speakersName);

                holder.moderator = (TextView) view.findViewById(R.id.moderator);
                holder.moderatorName = (TextView) view.findViewById(R.id.moderatorName);

                holder.text.setTypeface(StaticData.typeface_bold);

                ((RelativeLayout) view.findViewById(R.id.checkin_layout)).setVisibility(View.VISIBLE);


                holder.checkin = (ImageView) view.findViewById(R.id.checkin_session);
                holder.checkin.setVisibility(View.VISIBLE);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels
                // and is not scaled a second time.
                holder.location.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.locationName.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.track.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.trackName.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.speaker.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.speakersName.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.moderator.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));
                holder.moderatorName.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.text_size));

                holder.separator.setTypeface(StaticData.typeface_bold);
                holder.starttime.setTypeface(StaticData.typeface_regular);
                holder.location.setTypeface(StaticData.typeface_regular);
                holder.locationName.setTypeface(StaticData.typeface_regular);
                holder.track.setTypeface(StaticData.typeface_regular);
                holder.trackName.setTypeface(StaticData.typeface_regular);
                holder.speaker.setTypeface(StaticData.typeface_bold);
                holder.speakersName.setTypeface(StaticData.typeface_regular);
                holder.moderator.setTypeface(StaticData.typeface_bold);
                holder.moderatorName.setTypeface(StaticData.typeface_regular);

                holder.speaker.setTextColor(getResources().getColor(R.color.black));
                holder.moderator.setTextColor(getResources().getColor(R.color.black));

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // An exception while binding is only logged, so a malformed session leaves the row
            // with whatever it last showed.
            try {

                final Agenda_BO agenda_BO = mcurrentSessions.get(position);

                holder.text.setText(Utils.convertHTMLTEXT(agenda_BO.getTitle()));

                String sttime = agenda_BO.getTime().toString().split("-")[0].trim();
                String endtime = agenda_BO.getTime().toString().split("-")[1].trim();

                // Single-digit hours are zero-padded so the times line up; for example "9:00 AM"
                // becomes "09:00 AM". Times without a colon are left as they are.
                if (sttime.contains(":")) {
                    String sthrs = sttime.split(":")[0];
                    if (sthrs.trim().length() == 1) {
                        sthrs = "0" + sthrs;
                        sttime = sthrs + ":" + sttime.split(":")[1];
                    }
                }
                if (endtime.contains(":")) {
                    String endhrs = endtime.split(":")[0];
                    if (endhrs.trim().length() == 1) {
                        endhrs = "0" + endhrs;
                        endtime = endhrs + ":" + endtime.split(":")[1];
                    }
                }

                // A blank end time shows the start time alone instead of a dangling dash.
                if (endtime.trim().length() > 0) {
                    holder.starttime.setText(sttime + "\n - \n" + endtime);
                } else {
                    holder.starttime.setText(sttime);
                }
                // Each optional field sets visibility in both branches, so a recycled row never
                // keeps a label from the session it showed before.
                if (agenda_BO.getLocation().trim().length() > 0) {
                    holder.locationName.setText(Utils.convertHTMLTEXT(agenda_BO.getLocation()));
                    holder.locationName.setVisibility(View.VISIBLE);
                    holder.location.setVisibility(View.VISIBLE);
                } else {
                    holder.locationName.setVisibility(View.GONE);
                    holder.location.setVisibility(View.GONE);
                }
                String data = agenda_BO.getTime().toString().split("-")[0].trim();
                String data1 = data.split(" ")[1].trim();
                String datestr = data.split(":")[0].trim();
                // A heading is shown only on rows flagged 1. It uses the same hour-and-suffix key
                // the constructor computed, for example "9 AM".
                if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
                    holder.separator.setVisibility(View.GONE);
                } else {
                    holder.separator.setText(datestr + " " + data1);
                    holder.separator.setVisibility(View.VISIBLE);
                }

                if (agenda_BO.getTrackName().trim().length() > 0) {
                    holder.trackName.setText(Utils.convertHTMLTEXT(agenda_BO.getTrackName()));
                    holder.trackName.setVisibility(View.VISIBLE);
                    holder.track.setVisibility(View.VISIBLE);
                } else {
                    holder.trackName.setVisibility(View.GONE);
                    holder.track.setVisibility(View.GONE);
                }

                if (agenda_BO.getSpeaker().trim().length() > 0) {
                    holder.speakersName.setText(Utils.convertHTMLTEXT(agenda_BO.getSpeaker()));
                    holder.speakersName.setVisibility(View.VISIBLE);
                    holder.speaker.setVisibility(View.VISIBLE);
                } else {
                    holder.speakersName.setVisibility(View.GONE);
                    holder.speaker.setVisibility(View.GONE);
                }

                if (agenda_BO.getModerator().trim().length() > 0) {
                    holder.moderatorName.setText(Utils.convertHTMLTEXT(agenda_BO.getModerator()));
                    holder.moderatorName.setVisibility(View.VISIBLE);
                    holder.moderator.setVisibility(View.VISIBLE);
                } else {
                    holder.moderatorName.setVisibility(View.GONE);
                    holder.moderator.setVisibility(View.GONE);
                }

                // The listeners are set again on every bind so they capture this position's
                // session, not the one the recycled row showed before.
                holder.checkin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new InsertAgendaCheckInTime(HomeScreen.this, agenda_BO.getPkNewsAndEventsId()).execute();
                        } else
                            Utils.showToast(HomeScreen.this, R.string.networkmessage);
                    }
                });
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            // AgendaDetails is set up through static fields, so these must be
                            // assigned before the details task opens it.
                            AgendaDetails.cmgfrm = "homescreen";

                            AgendaDetails.sideListSelectedPosition = 0;
                            AgendaDetails.isAnotherActivityCalled = false;

                            new GetSessionDetailsByIdTask(HomeScreen.this, agenda_BO.getPkNewsAndEventsId(), false).execute();
                        } else {
                            Utils.showNetworkOfFAlert(HomeScreen.this);
                        }
                    }
                });

                // Adds bottom padding when the next row belongs to the same hour group (its flag
                // is 0). A row before a heading, or the last row, gets none.
                if (mSeparator.size() > (position + 1) && Integer.parseInt(mSeparator.get((position + 1)).toString()) == 0) {
                    view.findViewById(R.id.layout1).setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
                } else {
                    view.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending sponsor retry so the handler does not keep posting while the screen is
        // paused.
        if (handler != null)
            handler.removeMessages(handler_msg);
    }

    /**
     * Posts one delayed retry message. The handler posts the next one itself while images are
     * still missing, which makes a loop every delayTime milliseconds.
     */
    void callFlipperRefresh() {
        Message msg = new Message();
        msg.what = handler_msg;
        handler.sendMessageDelayed(msg, delayTime);
    }

    // Periodically retries sponsor images that were not yet available on disk
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == handler_msg) {
                // Records whether the flipper was already running before this pass adds anything,
                // so it is started only on the change from one or fewer images to two or more.
                boolean isFlipping = false;
                boolean hasImagesPending = false;
                if (sponsorFlipper.getChildCount() > 1) {
                    isFlipping = true;
                }
                Iterator<KeyValues_BO> i = imageDownloadStatus.keySet().iterator();
                // Setting a key that is already in the map to true replaces its value without a
                // structural change, so this iteration is not broken by the put inside it.
                while (i.hasNext()) {
                    final KeyValues_BO keyValues_bo = i.next();
                    if (!imageDownloadStatus.get(keyValues_bo)) {
                        // Uses the same file-name rule as onCreate: the last path segment of the
                        // key under "sponsors/".
                        Bitmap bitmap = BitmapFactory.decodeFile(NetworkCheck.getRootDirectory(getApplicationContext()) + "sponsors/" + keyValues_bo.getKey().substring(keyValues_bo.getKey().lastIndexOf("/") + 1));
                        if (bitmap != null) {
                            ImageView imageView = new ImageView(HomeScreen.this);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageBitmap(bitmap);

                            imageView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    // Unlike the onCreate listener, this reads the link without a
                                    // null check; an entry with no link does nothing only when the
                                    // value is an empty string.
                                    if (keyValues_bo.getValue().length() > 0) {
                                        if (NetworkCheck.CheckNetwork(HomeScreen.this)) {
                                            new TrackDetails(HomeScreen.this, keyValues_bo.getValue(), "DashboardSponsor");
                                            if (!keyValues_bo.getValue().contains("http://") && !keyValues_bo.getValue().contains("https://"))
                                                FloorPlan.pdf = "http://" + keyValues_bo.getValue();
                                            else
                                                FloorPlan.pdf = keyValues_bo.getValue();

                                            FloorPlan.am_count = 17;
                                            FloorPlan.headerString = "Sponsor";
                                            FloorPlan.isShowHome = false;
                                            startActivity((new Intent(HomeScreen.this, FloorPlan.class)));
                                        } else
                                            Utils.showNetworkOfFAlert(HomeScreen.this);
                                    }

                                }
                            });

                            // Late images go to the end of the flipper, after the ones loaded in
                            // onCreate, whatever their shuffled order.
                            sponsorFlipper.addView(imageView);
                            imageDownloadStatus.put(keyValues_bo, true);
                        } else {
                            hasImagesPending = true;
                        }
                    }
                }
                if (!isFlipping && sponsorFlipper.getChildCount() > 1) {
                    sponsorFlipper.startFlipping();
                    sponsorFlipper.setInAnimation(HomeScreen.this, R.anim.slide_in_from_right);
                    sponsorFlipper.setOutAnimation(HomeScreen.this, R.anim.slide_out_to_left);
                }
                // Shows the sponsor area as soon as at least one image exists, undoing the hide
                // done in onCreate when none was found then.
                if (sponsorFlipper.getChildCount() != 0)
                    sponsorFlipperLayout.setVisibility(View.VISIBLE);
                if (hasImagesPending)
                    callFlipperRefresh();


            }

        }
    };

    private class GetCurrentSessionsTask extends AsyncTask<Void, Void, Void> {
        Context context;
        int exception = 0;
        /**
         * Starts as the current list, so a failure before a new list is made leaves onPostExecute
         * putting back the same sessions.
         */
        ArrayList<Agenda_BO> sessions = mcurrentSessions;

        public GetCurrentSessionsTask(Context baseActivity) {
            this.context = baseActivity;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                //-----Get Current Sessions Web service----//

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
                // The ids are converted with Integer.valueOf; a non-numeric id throws before the
                // call and is handled by the catch below.
                request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
                request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // Uses .NET-style encoding for the request so the ASMX service reads the
                // parameters.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(AGENDASERVICE_URL);
                androidHttpTransport.call(SOAP_ACTION6, envelope);

                Object result = envelope.getResponse();

                SoapObject response = (SoapObject) envelope.bodyIn;

                // A new list is started only after the service call returns; onPostExecute puts it
                // in place of mcurrentSessions on the UI thread. If the call or the id conversion
                // fails earlier, the previous sessions stay in place. A failure while parsing rows
                // leaves the rows read so far.
                sessions = new ArrayList<Agenda_BO>();
                if (result != null) {

                    SoapObject returnObj1 = (SoapObject) response.getProperty("GetCurrentSessionsResult");
                    // The rows sit under "NewDataSet", inside the second property of the
                    // GetCurrentSessionsResult element.
                    SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj1.getProperty(1)).getProperty("NewDataSet");

                    int propertycount = returnObj2.getPropertyCount();

                    for (int i = 0; i < propertycount; i++) {
                        Agenda_BO agenda_BO = new Agenda_BO();
                        SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

                        agenda_BO.setTitle(persondetails.getPrimitivePropertySafelyAsString("Title"));
                        agenda_BO.setDate(persondetails.getPrimitivePropertySafelyAsString("Date"));
                        agenda_BO.setSummary(persondetails.getPrimitivePropertySafelyAsString("Summary"));
                        // Only the location has "&amp;" turned back into "&".
                        agenda_BO.setLocation(persondetails.getPrimitivePropertySafelyAsString("Location").replaceAll("&amp;", "&"));
                        agenda_BO.setPkNewsAndEventsId(persondetails.getPrimitivePropertySafelyAsString("PKNewsAndEventsId"));

                        agenda_BO.setStartTime(persondetails.getPrimitivePropertySafelyAsString("StartTime"));
                        agenda_BO.setEndTime(persondetails.getPrimitivePropertySafelyAsString("EndTime"));
                        // Builds the combined "Start - End" text that the adapter splits on "-"
                        // and spaces; a change here must match the parsing there.
                        agenda_BO.setTime(persondetails.getPrimitivePropertySafelyAsString("StartTime") + " - " + persondetails.getPrimitivePropertySafelyAsString("EndTime"));
                        agenda_BO.setCheckSchedule(persondetails.getPrimitivePropertySafelyAsString("CheckSchedule"));

                        agenda_BO.setSpeaker(persondetails.getPrimitivePropertySafelyAsString("Speakers"));
                        agenda_BO.setModerator(persondetails.getPrimitivePropertySafelyAsString("Moderators"));
                        agenda_BO.setTrackName(persondetails.getPrimitivePropertySafelyAsString("TrackName"));

                        agenda_BO.setFormatedDate(persondetails.getPrimitivePropertySafelyAsString("AgendaDate"));
                        agenda_BO.setDisplayDate(persondetails.getPrimitivePropertySafelyAsString("DisplayAgendaDate"));
                        sessions.add(agenda_BO);
                    }
                }

            } catch (Exception exception1) {
                exception=1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so the shared static list is swapped there and never while a
            // listener or the adapter reads it.
            mcurrentSessions = sessions;
            try {
                if (sessionslist == null) {
                    sessionslist = (ListView) findViewById(R.id.sesssionslistview);
                }
                // A new adapter is built on every fetch so its hour-group flags match the new
                // list.
                sessionslist.setAdapter(new CurrentSessionAdapter(HomeScreen.this));

                if (viewFlipper == null) {
                    viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
                }
                if (viewFlipper != null) {
                    // Cleared and stopped before rebuilding, so repeated onResume fetches do not
                    // stack views or leave an old flipping state.
                    viewFlipper.removeAllViews();
                    viewFlipper.stopFlipping();
                    if (mcurrentSessions.size() > 0) {
                        for (int i = 0; i < mcurrentSessions.size(); i++) {
                            View convertView = LayoutInflater.from(HomeScreen.this).inflate(R.layout.current_session_row, null);
                            TextView title = (TextView) convertView.findViewById(R.id.title);
                            TextView time = (TextView) convertView.findViewById(R.id.time);
                            title.setTypeface(StaticData.typeface_regular);
                            time.setTypeface(StaticData.typeface_regular);
                            title.setText(Utils.convertHTMLTEXT(mcurrentSessions.get(i).getTitle()));
                            if (mcurrentSessions.get(i).getLocation() != null && mcurrentSessions.get(i).getLocation().trim().length() > 0) {
                                // With a location the line reads "location, date start"; without
                                // one it reads "date start".
                                time.setText(mcurrentSessions.get(i).getLocation() + ", " + mcurrentSessions.get(i).getDisplayDate() + " " + mcurrentSessions.get(i).getStartTime());
                            } else {
                                time.setText(mcurrentSessions.get(i).getDisplayDate() + " " + mcurrentSessions.get(i).getStartTime());
                            }

                            viewFlipper.addView(convertView);

                        }
                        // Only flips with two or more sessions; a single session stays still.
                        if (mcurrentSessions.size() > 1) {
                            viewFlipper.startFlipping();
                            viewFlipper.setInAnimation(HomeScreen.this, R.anim.slide_in_from_right);
                            viewFlipper.setOutAnimation(HomeScreen.this, R.anim.slide_out_to_left);
                        }
                    } else {
                        View convertView = LayoutInflater.from(HomeScreen.this).inflate(R.layout.current_session_row, null);
                        TextView title = (TextView) convertView.findViewById(R.id.title);
                        title.setTypeface(StaticData.typeface_regular);
                        // INVISIBLE rather than GONE keeps the row at its full height, so the
                        // header does not shrink when there are no sessions.
                        convertView.findViewById(R.id.time).setVisibility(View.INVISIBLE);
                        title.setText("No current sessions happening");
                        viewFlipper.addView(convertView);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to the dashboard refreshes the list. It uses the
        // same settings test that decides whether the drawer is visible.
        if(UservaluesModel.getLoginUserValues()!=null && UservaluesModel.getLoginUserValues().getAppSettings()!=null
                && UservaluesModel.getLoginUserValues().getAppSettings().isHappeningNowEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new GetCurrentSessionsTask(HomeScreen.this).execute();

            } else
                Utils.showToast(HomeScreen.this, R.string.networkmessage);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (mRegisterTask != null) {
                mRegisterTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    private static class GIFView extends View {

        InputStream is = null;

        Movie movie;

        long moviestart;

        public GIFView(Context context, InputStream is) {
            super(context);

            try {
                this.is = new BufferedInputStream(is, 16 * 1024);
                this.is.mark(16 * 1024);

            } catch (Exception e) {
                e.printStackTrace();
            }
            movie = Movie.decodeStream(this.is);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            final int GREY = 0xFFCCCCCC;
            canvas.drawColor(GREY);
            super.onDraw(canvas);
            long now = SystemClock.uptimeMillis();
            if (moviestart == 0) { // first time
                moviestart = now;
            }
            int duration = movie.duration();
            int relTime = (int) ((now - moviestart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 10, 10);
            invalidate();
        }

    }

    /**
     * Clears the people-search names, ids, interests and advanced-search text held in People's
     * static fields. Logout calls it so a new login starts with no filters.
     */
    static void clearStaticValues() {
        People.mPName.clear();
        People.mPId.clear();

        People.mFilterAttendeeName.clear();
        People.mFilterAttendeeId.clear();

        // Filter Interests Intialize
        People.mInterests_names.clear();

        People.advSearchProfileInterestIds = "";
        People.advSearchProfileInterests = "";

    }

    private class InsertAgendaCheckInTime extends AsyncTask<Void, Void, Void> {
        ProgressDialog dlg;
        /**
         * strRes stays empty when the call fails, so the final toast is then empty.
         */
        String agendaId, strRes = "";

        public InsertAgendaCheckInTime(Context context, String agendaid) {
            agendaId = agendaid;

        }

        @Override
        protected void onPreExecute() {
            // A modal progress dialog, which neither back nor outside taps can close, blocks the
            // screen until the check-in call returns.
            dlg = new ProgressDialog(HomeScreen.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait...");
            dlg.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // ----Insert Agenda Check-In Time Web service----//
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME15);
                // The session id must be numeric; otherwise Integer.valueOf throws, the catch logs
                // it, and no request is sent.
                request.addProperty("eventId", Integer.valueOf(agendaId));
                request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(AGENDASERVICE_URL);
                androidHttpTransport.call(SOAP_ACTION15, envelope);

                Object result = envelope.getResponse();
                // The server's reply text is shown to the user as it is, so its wording comes
                // entirely from the service.
                strRes = result.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void b) {

            // The dialog is dismissed whatever the result, because doInBackground catches every
            // exception and always returns.
            dlg.dismiss();
            Utils.showToast(HomeScreen.this, strRes);

        }
    }
}
