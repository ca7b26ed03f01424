/*
 * Shows a splash image, then leaves once two conditions are both true: the delayed STOPSPLASH
 * timer has fired, and the app settings are known. The handler sets isSplashStopped, and the
 * settings fetch callback sets isServiceCallCompleted; both then call callHomeScreen, so whichever
 * arrives second moves on. While a GIF is still playing, that check re-arms the timer instead of
 * leaving. callStartActivity picks the next screen from intent extras and the stored settings,
 * then finishes the splash.
 */
package com.alrira;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrira.asynctask.GetMobileAppSettingsTask;
import com.alrira.asynctask.GetRegPersonsTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.File;
import java.util.Locale;

import alrira.com.ngon.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashScreen extends BaseActivityForNoMenu {

    /**
     * Delay in milliseconds before the first STOPSPLASH. It is not final because it drops to 1
     * when there is no splash image, and callHomeScreen reuses it when it re-arms the timer.
     */
    private long SPLASHTIME = 5000;
    private static final int STOPSPLASH = 0;

    /**
     * Both flags start false and must both be true before callHomeScreen leaves. Each one is set
     * by a different source, the settings path or the timer.
     */
    private boolean isServiceCallCompleted = false;
    private boolean isSplashStopped = false;
    LinearLayout bg;
    ImageView skipSplash;
    private String isFromChat = "";
    /**
     * Static, so it is filled before this activity starts. Null means there is nothing to show,
     * and onCreate then uses a plain white background with a near-zero delay.
     */
    static Bitmap splashBitmap;
    /**
     * Non-null only when the GIF branch ran. callHomeScreen uses its isRunning state to hold the
     * splash until the animation ends.
     */
    GifDrawable gifDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Window features must be requested before setContentView, which is why this block
            // comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        try {
            setContentView(R.layout.splashscreen);
            bg=(LinearLayout)findViewById(R.id.splashscreen);
            skipSplash=(ImageView)findViewById(R.id.skip_splash);
            if(splashBitmap != null) {
                // The GIF path is chosen by the splash URL's extension, ignoring case, so
                // ".../intro.GIF" also plays as an animation.
                if (UservaluesModel.getLoginUserValues().getSplashURL() != null && UservaluesModel.getLoginUserValues().getSplashURL().toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                    File directory = new File(NetworkCheck.getRootDirectory(getApplicationContext()) + "splash/");
                    // The local name is the text after the last slash, so "a/b/intro.gif" is read
                    // from the root directory's "splash/intro.gif". If that file is missing,
                    // GifDrawable throws and the catch block takes over.
                    File file = new File(directory, UservaluesModel.getLoginUserValues().getSplashURL().substring(UservaluesModel.getLoginUserValues().getSplashURL().lastIndexOf("/") + 1));
                    GifImageView imageView = new GifImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    gifDrawable = new GifDrawable(file.getAbsolutePath());
                    imageView.setImageDrawable(gifDrawable);
                    bg.addView(imageView);
                } else {



                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(splashBitmap);
                    bg.addView(imageView);
                }
            }else {
                bg.setBackgroundColor(Color.WHITE);
                // A 1 ms delay lets the timer fire almost at once. The half-delay re-arm in
                // callHomeScreen becomes 1/2 = 0 in long division.
                SPLASHTIME = 1;
            }



            // The message is queued on this thread's looper, so it cannot run before onCreate
            // returns. Flags set later in onCreate are therefore already in place when it arrives.
            Message msg = new Message();
            msg.what = STOPSPLASH;
            splashHandler.sendMessageDelayed(msg, SPLASHTIME);

            // May be null when the extra is absent; callStartActivity checks for null before
            // comparing.
            isFromChat = getIntent().getStringExtra("isFromChat");

            // Settings not cached yet: fetch them, and let the fetch callback complete the second
            // condition. With no network the flag stays false, so the timer alone never leaves
            // this screen. With nobody signed in (none stored either) there is nothing to fetch.
            if(UservaluesModel.getLoginUserValues(this)==null){
                isServiceCallCompleted = true;
            }else if(UservaluesModel.getLoginUserValues().getAppSettings()==null){

                if(NetworkCheck.CheckNetwork(this)){

                    // The skip button is tinted from settings.getUnselectedColor, so it becomes
                    // visible only once settings exist.
                    GetMobileAppSettingsTask mobileAppSettingsTask=new GetMobileAppSettingsTask(this, new AsyncDoneListener() {

                        @Override
                        public void onComplete(String strRes) {
                            skipSplash.setColorFilter(Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim()), android.graphics.PorterDuff.Mode.MULTIPLY);
                            skipSplash.setVisibility(View.VISIBLE);
                            isServiceCallCompleted = true;
                            // Needed for the case where the timer fired first. Without this call,
                            // nothing else would re-check the two flags.
                            callHomeScreen();
                        }
                    });
                    mobileAppSettingsTask.execute();
                }else{
                    Utils.showNetworkOfFAlert(this);
                }
            }else{

                // The settings are already cached, so the service condition is met at once and
                // only the timer is pending.
                skipSplash.setColorFilter(Color.parseColor(UservaluesModel.getLoginUserValues().getAppSettings().getUnselectedColor().trim()), android.graphics.PorterDuff.Mode.MULTIPLY);
                skipSplash.setVisibility(View.VISIBLE);
                isServiceCallCompleted = true;
            }

            // Skipping bypasses both flags and the GIF check, and goes straight to choosing the
            // next screen.
            skipSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancels the pending STOPSPLASH so the timer cannot start a
                    // second activity after the skip.
                    splashHandler.removeMessages(STOPSPLASH);

                    callStartActivity();
                }
            });
        }catch (Exception e){
            // Any failure during setup, such as a missing GIF file, still lets the screen leave
            // after the delay. Removing first keeps a single STOPSPLASH queued if the original
            // send had already happened.
            e.printStackTrace();
            isFromChat = getIntent().getStringExtra("isFromChat");
            isServiceCallCompleted = true;
            splashHandler.removeMessages(STOPSPLASH);
            splashHandler.sendEmptyMessageDelayed(STOPSPLASH, SPLASHTIME);
        }


    }

    /**
     * Created during instance setup on the main thread, so messages are handled on the UI thread.
     * That allows callHomeScreen to start activities from here.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOPSPLASH:
                    // The flag is set before the check, so a settings callback that already
                    // completed lets this call go through.
                    isSplashStopped = true;
                    callHomeScreen();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /*Method for start home screen activity ...*/
    void callHomeScreen(){
        // When both conditions hold but the GIF is still playing, the timer flag is cleared and
        // re-armed for half the delay. For example, 5000 gives 2500 ms, and this repeats until the
        // drawable stops.
        if(isServiceCallCompleted && isSplashStopped){
            if(gifDrawable != null && gifDrawable.isRunning()){

                isSplashStopped=false;
                Message msg = new Message();
                msg.what = STOPSPLASH;
                splashHandler.sendMessageDelayed(msg, SPLASHTIME/2);

            }else{
                callStartActivity();
            }
        }
    }

    /**
     * Routing order: chat launch, then a pending post-login survey, then interest selection, then
     * a notification target, then the default nav screen, then HomeScreen. Anyone not signed in
     * goes to Events. The splash finishes in every case.
     */
    void callStartActivity(){

        // Only the string "true", in any case, sends the user to the registered-persons task; null
        // or any other value falls through.
        if (isFromChat!=null && isFromChat.equalsIgnoreCase("true")) {
            GetRegPersonsTask setRegPersonsTask = new GetRegPersonsTask(this, true);
            setRegPersonsTask.execute();
        } else {
            // The notification extras are forwarded unchanged to whichever screen comes next, so
            // that screen can still open the target.
            String openFor = getIntent().getStringExtra("launchFor");
            String entityId = getIntent().getStringExtra("EntityId");
            String entityType = getIntent().getStringExtra("EntityType");
            String isPoll = getIntent().getStringExtra("IsPoll");
            String pollURL = getIntent().getStringExtra("PollURL");

            if (UservaluesModel.getLoginUserValues() != null) {


                // The survey is shown only when its id is non-empty, is not "NA", and the
                // preference keyed by id plus user id is not true. For example, survey "12" and
                // user "345" check key "12345".
                if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                        && UservaluesModel.getLoginUserValues()
                        .getAppSettings().getPostLoginSurveyId()
                        .trim().length() > 0
                        && !UservaluesModel.getLoginUserValues()
                        .getAppSettings().getPostLoginSurveyId()
                        .trim().equalsIgnoreCase("NA")
                        && !getSharedPreferences("postlogin_survey_prefs", MODE_PRIVATE)
                        .getBoolean(
                                UservaluesModel
                                        .getLoginUserValues()
                                        .getAppSettings()
                                        .getPostLoginSurveyId()
                                        .trim()
                                        + UservaluesModel
                                        .getLoginUserValues()
                                        .getUserId(),
                                false)) {

                    // The survey is passed to SurveyQuestions through its static fields rather
                    // than extras. The id is parsed as an int from the trimmed setting.
                    SurveyQuestions.title = "";
                    SurveyQuestions.sessiontitle = "";
                    SurveyQuestions.surveyId = Integer
                            .parseInt(UservaluesModel
                                    .getLoginUserValues()
                                    .getAppSettings()
                                    .getPostLoginSurveyId()
                                    .trim());
                    SurveyQuestions.cmgFrom = "login";

                    Intent homeAction = new Intent(this,SurveyQuestions.class);
                    homeAction.putExtra("launchFor", openFor);
                    homeAction.putExtra("EntityId",entityId);
                    homeAction.putExtra("EntityType",entityType);
                    homeAction.putExtra("IsPoll",isPoll);
                    homeAction.putExtra("PollURL",pollURL);
                    startActivity(homeAction);

                } else if (UservaluesModel.getLoginUserValues().getAppSettings() != null
                        && UservaluesModel.getLoginUserValues()
                        .getAppSettings().isInterestsMatching()
                        && !UservaluesModel.getLoginUserValues()
                        .IsUserInterestsUpdated()) {

                    // Marks the interests screen as opened from login before it starts, using the
                    // same static-field handoff as the survey.
                    ManageInterests.cmgFrom = "login";
                    Intent homeAction = new Intent(this,ManageInterests.class);
                    homeAction.putExtra("launchFor", openFor);
                    homeAction.putExtra("EntityId",entityId);
                    homeAction.putExtra("EntityType",entityType);
                    homeAction.putExtra("IsPoll",isPoll);
                    homeAction.putExtra("PollURL",pollURL);
                    startActivity(homeAction);

                } else {

                    // A notification target takes priority over the configured default screen.
                    if (openFor != null && openFor.trim().length() > 0) {

                        Utils.handleNotificationClick(this, openFor,
                                entityId, entityType, isPoll, pollURL);

                    } else if (UservaluesModel.getLoginUserValues()
                            .getAppSettings() != null
                            && UservaluesModel.getLoginUserValues()
                            .getAppSettings().getDefaultNavScreen()
                            .trim().length() > 0
                            && !UservaluesModel.getLoginUserValues()
                            .getAppSettings().getDefaultNavScreen()
                            .trim().equalsIgnoreCase("NA")) {
                        // The default screen name is handed to the same handler as a menu tap.
                        // "NA" or blank skips this and opens HomeScreen.
                        Utils.menuItemsClick(
                                this,
                                UservaluesModel.getLoginUserValues()
                                        .getAppSettings().getDefaultNavScreen());
                    } else {

                        startActivity(new Intent(this, HomeScreen.class));
                    }

                }

            } else {
                // These flags clear the task, so Events becomes the only activity in it.
                startActivity(new Intent(this, Events.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            }
        }
        // Runs after every branch, including the chat branch, whose task is only started here and
        // completes later.
        finish();

    }

}
