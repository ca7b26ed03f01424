/*
 * Shows a titled, full-screen WebView page whose URL and header title arrive as intent extras
 * under the URL and TITLE keys. onCreate configures the WebView and either restores its saved
 * history or loads the URL, wires back and home buttons, and hides the home button for guests.
 * Before leaving through either button the WebView is pointed at an empty URL so the page stops.
 * Audio focus is requested in onStop and abandoned in onResume and onDestroy, all through the one
 * listener field so each abandon releases that same request.
 */
package com.alrira.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.CustomFont;
import com.alrira.HomeScreen;
import com.alrira.StaticData;
import com.alrira.TrackDetails;
import com.alrira.model.UservaluesModel;

import alrira.com.ngon.R;

public class VimeoVideoPlayerActivity extends Activity {
    private String url;
    private String headertitle;
    private WebView mWebView;
    private ImageView backView;
    private ImageView homeView;

    /**
     * Extra keys that callers must use when building the launching intent.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Placeholder listener; abandonAudioFocus only releases a request made with the same listener
     * object, so one shared instance is needed.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener()    {
            public void onAudioFocusChange(int focusChange)    {
                // This empty listener does not do anything
            }
        };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.readdocument);
			// If either extra is absent its field stays null.
			if(getIntent() != null) 
			{
				url = getIntent().getStringExtra(URL);
				headertitle = getIntent().getStringExtra(TITLE);
			}

            mWebView = (WebView) findViewById(R.id.webview);
            // JavaScript and DOM storage are enabled because hosted video pages need them to play.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            mWebView.setWebChromeClient(new WebChromeClient(){public void onProgressChanged(WebView view, int progress) {}});
            mWebView.setWebViewClient(new WebViewClient());
            // After a rotation or process restore, the saved WebView history and position come
            // back instead of reloading the URL from scratch.
            if(savedInstanceState!=null){
                mWebView.restoreState(savedInstanceState);
            }else{
                mWebView.loadUrl(url);
            }
            ((TextView) findViewById(R.id.jujamatitle)).setText(headertitle);

            // Usage is tracked only for logged-in users.
            if(UservaluesModel.getLoginUserValues()!=null)
            new TrackDetails(VimeoVideoPlayerActivity.this, "VideoPlay");

            backView = (ImageView) findViewById(R.id.backButton);
            backView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    onBackPressed();
                }
            });
            homeView = (ImageView) findViewById(R.id.homeButton);

            // The home shortcut is offered only when a logged-in user exists; guests see just the
            // back button.
            if (UservaluesModel.getLoginUserValues() != null)
                homeView.setVisibility(View.VISIBLE);
            else
                homeView.setVisibility(View.GONE);

            homeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Loading an empty URL replaces the page so playback does not keep running
                    // after HomeScreen starts.
                    if(mWebView!=null){
                        mWebView.loadUrl("");
                    }

                    Intent i = new Intent(VimeoVideoPlayerActivity.this, HomeScreen.class);
                    startActivity(i);
                }
            });
            findViewById(R.id.drawer_icon).setVisibility(View.GONE);
            new CustomFont().overrideFonts(findViewById(android.R.id.content));
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Stores the WebView's history in the bundle that onCreate later passes to restoreState.
     */
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        if(mWebView!=null){
            mWebView.saveState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume so StaticData sees every pause matched by a
        // resume.
        StaticData.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticData.activityResumed();
        ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Transient focus is held from the moment the activity is hidden until onResume or
        // onDestroy abandons it.
        am.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public void onBackPressed() {
        // Blanks the page first so audio or video stops before the activity finishes.
        if(mWebView!=null)
            mWebView.loadUrl("");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        super.onDestroy();
    }

}
