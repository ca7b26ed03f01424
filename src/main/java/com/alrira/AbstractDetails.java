/*
 * Shows the details of one conference abstract, read from the static abstractDetailBO that a
 * caller must set before starting this activity. onCreate fills the header buttons and metadata
 * rows, then renders the abstract body according to its type: an attachment row opens
 * ReadDocument, a url or link opens FloorPlan, and anything else is wrapped as HTML in the
 * WebView. It then builds the related-session rows with bindSessions and puts the details and
 * sessions layouts under two tabs. The statics isFromAgendaDetails and amCount, together with
 * AgendaDetails.cmgfrm, coordinate navigation with AgendaDetails. Any exception during setup shows
 * a toast and closes the screen.
 */
package com.alrira;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.bo.AbstractDetail_BO;
import com.alrira.bo.Abstract_BO;
import com.alrira.bo.Agenda_BO;
import com.alrira.utils.Utils;

import java.util.Locale;

import alrira.com.ngon.R;

public class AbstractDetails extends BaseFragmentActivity {
    /**
     * Input for this screen, shared through a static field rather than the Intent; onCreate and
     * bindSessions both read it, so it must hold the abstract and its sessions before the activity
     * starts.
     */
    public static AbstractDetail_BO abstractDetailBO;
    /**
     * When false, opening a session from this screen marks AgendaDetails.cmgfrm as coming from
     * here.
     */
    public static boolean isFromAgendaDetails = false;
    /**
     * Compared with 1 in onBackPressed to decide whether the navigation marker set when opening a
     * session is cleared on leaving.
     */
    public static int amCount = 0;
    private Abstract_BO abstractBO;
    private ScrollView scrollView;
    private LinearLayout sessionsLayout;
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after super is inside one try block, so a null business object or a null
        // field anywhere below stops the whole setup and takes the catch path.
        super.onCreate(savedInstanceState);
        try {
            // Handed this screen's layout; every findViewById below looks up views in that layout,
            // so this call has to stay first.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.abstractdetails);
            ((TextView) findViewById(R.id.jujamatitle)).setText("Abstract Details");
            ((ImageView) findViewById(R.id.backButton)).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Routed through the overridden onBackPressed so the AgendaDetails marker
                    // cleanup also runs for the on-screen back button.
                    onBackPressed();
                }
            });
            ImageView home = (ImageView) findViewById(R.id.homeButton);
            home.setVisibility(View.VISIBLE);
            home.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the home screen on top without calling finish, so this activity stays
                    // on the back stack.
                    startActivity(new Intent(AbstractDetails.this, HomeScreen.class));
                }
            });

            // Fails here with a NullPointerException if the static input was never set; the outer
            // catch then shows the error toast and finishes.
            abstractBO = abstractDetailBO.getAbstract_bo();
            ((TextView) findViewById(R.id.title)).setText(abstractBO.getTitle());
            TextView date, time, author, company, abstractNumber, presentationNumber, posterBoardNumber, keyword;
            date = (TextView) findViewById(R.id.date);
            time = (TextView) findViewById(R.id.time);
            author = (TextView) findViewById(R.id.author);
            company = (TextView) findViewById(R.id.company);
            abstractNumber = (TextView) findViewById(R.id.abstractNumber);
            presentationNumber = (TextView) findViewById(R.id.presentationNumber);
            posterBoardNumber = (TextView) findViewById(R.id.posterBoardNumber);
            keyword = (TextView) findViewById(R.id.keyword);
            // Each metadata row is made visible only when its value is non-blank after trimming; a
            // null value throws and lands in the outer catch.
            if (abstractBO.getCreationMoment().trim().length() > 0) {
                date.setText(Utils.convertHTMLTEXT("<b>Date: </b>" + abstractBO.getCreationMoment()));
                date.setVisibility(View.VISIBLE);
            }

            // Shown when either end of the range is present. Example: start "9:00", end "10:30"
            // gives "Time: 9:00 - 10:30"; start "9:00" with blank end gives "Time: 9:00".
            if ((abstractBO.getStartTime().trim().length() > 0) || abstractBO.getEndTime().trim().length() > 0) {
                if (abstractBO.getEndTime().trim().length() > 0) {
                    time.setText(Utils.convertHTMLTEXT("<b>Time: </b>" + abstractBO.getStartTime() + " - "
                            + abstractBO.getEndTime().trim()));
                } else {
                    time.setText(Utils.convertHTMLTEXT("<b>Time: </b>" + abstractBO.getStartTime()));
                }
                time.setVisibility(View.VISIBLE);
            }

            if (abstractBO.getAuthor().trim().length() > 0) {
                // Unlike the other rows, the author text has no bold prefix; its caption is the
                // separate author_label view made visible just below.
                author.setText(Utils.convertHTMLTEXT(abstractBO.getAuthor()));
                author.setVisibility(View.VISIBLE);
                findViewById(R.id.author_label).setVisibility(View.VISIBLE);
            }
            if (abstractBO.getTrackName().trim().length() > 0) {
                ((TextView) findViewById(R.id.trackname)).setText(Utils
                        .convertHTMLTEXT("<b>Track: </b>" + abstractBO.getTrackName()));
                findViewById(R.id.trackname).setVisibility(View.VISIBLE);
            }

            if (abstractBO.getGroupName().trim().length() > 0) {
                ((TextView) findViewById(R.id.groupname)).setText(Utils
                        .convertHTMLTEXT("<b>Group: </b>" + abstractBO.getGroupName()));
                findViewById(R.id.groupname).setVisibility(View.VISIBLE);
            }
            if (abstractBO.getCompany().trim().length() > 0) {
                company.setText(Utils.convertHTMLTEXT("<b>Company: </b>" + abstractBO.getCompany()));
                company.setVisibility(View.VISIBLE);
            }
            if (abstractBO.getAbstractNumber().trim().length() > 0) {
                abstractNumber
                        .setText(Utils.convertHTMLTEXT("<b>Abstract Number: </b>" + abstractBO.getAbstractNumber()));
                abstractNumber.setVisibility(View.VISIBLE);
            }
            if (abstractBO.getPresentationNumber().trim().length() > 0) {
                presentationNumber.setText(Utils.convertHTMLTEXT("<b>Presentation Number: </b>"
                        + abstractBO.getPresentationNumber()));
                presentationNumber.setVisibility(View.VISIBLE);
            }
            if (abstractBO.getPosterBoardNumber().trim().length() > 0) {
                posterBoardNumber.setText(Utils.convertHTMLTEXT("<b>Poster Board Number: </b>"
                        + abstractBO.getPosterBoardNumber()));
                posterBoardNumber.setVisibility(View.VISIBLE);
            }
            if (abstractBO.getKeywords().trim().length() > 0) {
                keyword.setText(Utils.convertHTMLTEXT("<b>Keywords: </b>" + abstractBO.getKeywords()));
                keyword.setVisibility(View.VISIBLE);
            }

            // The progress bar is shown when a page load starts and hidden when the final page
            // finishes or an error is reported.
            final ProgressBar dialog = (ProgressBar) findViewById(R.id.progressBar);
            final WebView webView = (WebView) findViewById(R.id.webview);
            // JavaScript and DOM storage are turned on so HTML abstract bodies and any pages
            // opened from their links can run scripts.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);

            WebChromeClient webViewChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Receives WebView load progress from 0 to 100 and forwards it unchanged to
                    // the bar.
                    dialog.setProgress(progress);
                }
            };

            webView.setWebChromeClient(webViewChromeClient);

            // Tracks redirects so the progress bar is hidden only once the final page has loaded.
            WebViewClient webViewClient = new WebViewClient() {
                // Starts true so a link tapped while nothing is loading is not counted as a
                // redirect.
                Boolean loadingFinished = true;
                Boolean redirect = false;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    dialog.setVisibility(View.VISIBLE);
                    // Marks a load in progress; shouldOverrideUrlLoading reads this to tell a
                    // mid-load redirect from a user tap.
                    loadingFinished = false;
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Trace of a redirect: a tap sets loadingFinished false; if the page redirects
                    // before finishing, redirect becomes true. The first onPageFinished then only
                    // clears redirect and keeps the bar, and the next finish hides it.
                    if (!redirect) {
                        loadingFinished = true;
                    }

                    if (loadingFinished && !redirect) {

                        dialog.setVisibility(View.GONE);
                    } else {
                        redirect = false;
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Hides the bar so a failed load does not leave it spinning, and tells the
                    // user with a toast.
                    dialog.setVisibility(View.GONE);
                    Utils.showToast(getApplicationContext(), "Error while loading link.");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A URL request arriving before the current page finished is treated as a
                    // redirect.
                    if (!loadingFinished) {
                        redirect = true;
                    }

                    loadingFinished = false;

                    // notice loadUrl() instead of loadData()
                    view.loadUrl(url);

                    // Returning true tells WebView the load was handled here, since loadUrl above
                    // already started it in this same view.
                    return true;
                }
            };

            webView.setWebViewClient(webViewClient);
            final TextView plainText = (TextView) findViewById(R.id.text);
            final ImageView docicon = (ImageView) findViewById(R.id.docicon);

            // A null or blank body shows the no-data layout instead; otherwise the abstract type
            // picks one of three renderings.
            if ((abstractBO.getAbstractText() != null) && (abstractBO.getAbstractText().trim().length() > 0)) {
                // Type is compared case-insensitively, without trimming here, while the url and
                // link checks below trim first.
                if (abstractBO.getAbstractType().equalsIgnoreCase("Attachment")) {
                    String docPath = abstractBO.getAbstractText().trim();
                    // The icon is chosen from the lowercased file extension. Example:
                    // "Slides.PPTX" ends with ".pptx" after lowercasing and gets the presentation
                    // icon; any unmatched extension gets the web icon.
                    if (docPath.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
                        docicon.setImageResource(R.drawable.presentation_pdf);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".pptx")
                            || docPath.toLowerCase(Locale.getDefault()).endsWith(".ppt")) {
                        docicon.setImageResource(R.drawable.presentation_ppt);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".xls")
                            || docPath.toLowerCase(Locale.getDefault()).endsWith(".xlsx")) {
                        docicon.setImageResource(R.drawable.presentation_excel);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
                        docicon.setImageResource(R.drawable.presentation_text);
                    } else if (docPath.toLowerCase(Locale.getDefault()).endsWith(".doc")
                            || docPath.toLowerCase(Locale.getDefault()).endsWith(".docx")) {
                        docicon.setImageResource(R.drawable.presentation_word);
                    } else {
                        docicon.setImageResource(R.drawable.presentation_web);
                    }

                    docicon.setVisibility(View.VISIBLE);
                    plainText.setText("View Document");
                    plainText.setTypeface(StaticData.typeface_bold);
                    plainText.setVisibility(View.VISIBLE);
                    findViewById(R.id.docrow).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The document is only opened when a network is available; otherwise
                            // an offline alert is shown and nothing starts.
                            if (NetworkCheck.CheckNetwork((AbstractDetails.this))) {
                                // ReadDocument takes its document path, count and header through
                                // static fields, so they must be assigned before startActivity.
                                ReadDocument.pdf = abstractBO.getAbstractText();
                                ReadDocument.am_count = 0;
                                ReadDocument.headerString = abstractBO.getTitle();
                                startActivity(new Intent(getApplicationContext(), ReadDocument.class));
                            } else {
                                Utils.showNetworkOfFAlert(AbstractDetails.this);
                            }

                        }
                    });
                } else if (abstractBO.getAbstractType().trim().equalsIgnoreCase("url")
                        || abstractBO.getAbstractType().trim().equalsIgnoreCase("link")) {
                    // The link text is tinted with a font tag so it reads as a link; tapping it
                    // opens FloorPlan with the URL.
                    plainText.setText(Utils.convertHTMLTEXT("<font color='#004b85'>" + abstractBO.getAbstractText()
                            + "</font>"));
                    plainText.setVisibility(View.VISIBLE);
                    plainText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (NetworkCheck.CheckNetwork((AbstractDetails.this))) {
                                // FloorPlan also reads its input from static fields set just
                                // before it is started, here including the home button flag.
                                FloorPlan.pdf = abstractBO.getAbstractText();
                                FloorPlan.am_count = 11;
                                FloorPlan.headerString = abstractBO.getTitle();
                                FloorPlan.isShowHome = true;
                                startActivity(new Intent(getApplicationContext(), FloorPlan.class));
                            } else {
                                Utils.showNetworkOfFAlert(AbstractDetails.this);
                            }
                        }
                    });
                } else {
                    // The bar is shown before loading; the WebViewClient's onPageFinished hides it
                    // again.
                    dialog.setVisibility(View.VISIBLE);
                    // Wraps the stored body in a page that caps image width at 100% and sets the
                    // font size in px from the text_size integer resource.
                    final String htmlString = "<html><style> img { max-width:100% !important; }</style><body style=\"font-size: "
                            + getResources().getInteger(R.integer.text_size)
                            + "px; color:#646464; font-family: TrebuchetMS; max-width: 100%;\"><div style=\"width: 100%; padding: 2px;\"><span id='cphMain_lblDescription'>"
                            + abstractBO.getAbstractText() + "</span></div></body></html>";
                    // Loaded as data with an empty base URL, so relative links inside the body
                    // have no base to resolve against.
                    webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
                    webView.setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
            }

            scrollView = (ScrollView) findViewById(R.id.scrollView);
            sessionsLayout = (LinearLayout) findViewById(R.id.sessions_list);
            // Sessions are built before the tabs exist; the rows go into sessions_list, which the
            // Sessions tab shows.
            bindSessions();

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            // setup must run before addTab because the TabHost is looked up by id rather than
            // hosted by a TabActivity.
            tabHost.setup();
            tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

            tabHost.addTab(tabHost.newTabSpec("Details")
                    .setIndicator(Utils.gettab("Details", 0, AbstractDetails.this)).setContent(new TabContentFactory() {

                        @Override
                        public View createTabContent(String tag) {
                            // Both tabs reuse views already in the inflated layout, so switching
                            // tabs only changes which of the two layouts is shown.
                            return findViewById(R.id.details_layout);
                        }
                    }));
            tabHost.addTab(tabHost.newTabSpec("Sessions")
                    .setIndicator(Utils.gettab("Sessions", 1, AbstractDetails.this))
                    .setContent(new TabContentFactory() {

                        @Override
                        public View createTabContent(String tag) {
                            return (findViewById(R.id.sessions_layout));
                        }
                    }));
            tabHost.setOnTabChangedListener(new OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {
                    // Every tab change scrolls the page so the tab bar sits at the top.
                    moveToSPecificPosition();
                }
            });
            // Posted so the scroll to the top runs after onCreate returns, once the content filled
            // in above has been laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });

        } catch (Exception e) {
            // Any failure above ends the screen rather than leaving it half-filled.
            e.printStackTrace();
            Utils.showToast(getApplicationContext(), "Unable to load abstract details.");
            finish();
        }
    }

    @SuppressLint("NewApi")
    void moveToSPecificPosition() {

        // Jumps straight to the tab bar, then the animator below replays the scroll from 0 to the
        // same offset over 500 ms, so the motion always starts from the top whatever the previous
        // position was.
        scrollView.scrollTo(0, tabHost.getTop());

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY",
                new int[]{0, tabHost.getTop()}).setDuration(500);

        objectAnimator.start();
    }

    void bindSessions() {
        // Cleared first so calling this again rebuilds the list instead of appending duplicate
        // rows.
        sessionsLayout.removeAllViews();
        if (abstractDetailBO.getSessions() != null && abstractDetailBO.getSessions().size() > 0) {
            // Holds the display date of the previous row; a header is shown only when the current
            // row's display date differs from it.
            String separatorValue = "";
            LayoutInflater mInflater = LayoutInflater.from(this);
            View view;
            View view2;
            TextView text, number, separator;
            ImageView icon;
            TextView starttime;
            for (int i = 0; i < abstractDetailBO.getSessions().size(); i++) {
                final int position = i;
                view = mInflater.inflate(R.layout.agendaevents, null);
                text = ((TextView) view.findViewById(R.id.agendaname));
                text.setTextColor(getResources().getColor(R.color.black));

                number = ((TextView) view.findViewById(R.id.listname));
                separator = (TextView) view.findViewById(R.id.separator);
                view.findViewById(R.id.listcount).setVisibility(View.GONE);
                icon = (ImageView) view.findViewById(R.id.arrowicon);
                icon.setVisibility(View.VISIBLE);

                starttime = ((TextView) view.findViewById(R.id.starttime));
                starttime.setVisibility(View.VISIBLE);

                starttime.setTextColor(getResources().getColor(R.color.black));
                text.setTypeface(StaticData.typeface_bold);
                number.setTypeface(StaticData.typeface_regular);
                try {
                    // The per-row try means a failing row is still added below, possibly
                    // half-filled, while later rows continue.
                    final Agenda_BO agenda_BO = abstractDetailBO.getSessions().get(i);
                    // The title goes through the HTML conversion twice: the plain text produced by
                    // the first pass is converted again before display.
                    Spanned title = Utils.convertHTMLTEXT(agenda_BO.getTitle());
                    text.setText(Utils.convertHTMLTEXT(title.toString()));
                    if (agenda_BO.getEndTime().trim().length() > 0) {
                        String endtime = agenda_BO.getEndTime();
                        // A leading dash in the end time is dropped so the joined text does not
                        // repeat it. Example: start "9:00", end "- 10:30" becomes "9:00\n -
                        // \n10:30".
                        if (endtime.trim().startsWith("-"))
                            endtime = endtime.trim().substring(1);
                        starttime.setText(agenda_BO.getStartTime() + "\n - \n" + endtime.trim());
                    } else
                        starttime.setText(agenda_BO.getStartTime());

                    // Show the date header only for the first session of each day
                    if (separatorValue.equalsIgnoreCase(agenda_BO.getDisplayDate())) {
                        separator.setVisibility(View.GONE);
                    } else {
                        separator.setText(agenda_BO.getDisplayDate());
                        separator.setVisibility(View.VISIBLE);
                    }

                    // Bottom padding of one divider height is kept only when the next session has
                    // the same getDate. For dates A, A, B the first row gets the padding, and the
                    // second and last get none.
                    if (abstractDetailBO.getSessions().size() > position + 1) {
                        if (abstractDetailBO.getSessions().get(position + 1).getDate()
                                .equalsIgnoreCase(agenda_BO.getDate())) {
                            view.findViewById(R.id.layout1).setPadding(0, 0, 0,
                                    getResources().getDimensionPixelSize(R.dimen.divider_height));
                        } else {
                            view.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                        }
                    } else {
                        view.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
                    }

                    // Updated after the header check so the next row compares against this row's
                    // display date.
                    separatorValue = agenda_BO.getDisplayDate();

                    // The location line is hidden for blank locations instead of leaving an empty
                    // line.
                    if (agenda_BO.getLocation().trim().length() > 0) {
                        number.setVisibility(View.VISIBLE);
                        number.setText(agenda_BO.getLocation().trim());
                    } else {
                        number.setVisibility(View.GONE);
                    }

                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opening a session needs a network; the task is started with the
                            // session's id and handles the rest of the navigation.
                            if (NetworkCheck.CheckNetwork((getApplicationContext()))) {
                                // AgendaDetails reads these statics, so they are reset before the
                                // task starts.
                                AgendaDetails.sideListSelectedPosition = 0;
                                AgendaDetails.isAnotherActivityCalled = false;
                                // Only when this screen was not itself reached from AgendaDetails
                                // is the origin marker set; onBackPressed clears it again.
                                if (!isFromAgendaDetails)
                                    AgendaDetails.cmgfrm = "abstractdetails";
                                new GetSessionDetailsByIdTask(AbstractDetails.this,
                                        agenda_BO.getPkNewsAndEventsId(), false).execute();

                            } else {
                                Utils.showNetworkOfFAlert(AbstractDetails.this);
                            }
                        }
                    });
                    // Each row gets a narrow strip in the fixed default track color, with width
                    // track_color_width and the row's full height.
                    view2 = new View(this);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(
                            R.dimen.track_color_width), ViewGroup.LayoutParams.MATCH_PARENT));
                    view2.setBackgroundColor(getResources().getColor(R.color.track_color_default));
                    ((LinearLayout) view.findViewById(R.id.track_color_layout)).addView(view2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sessionsLayout.addView(view);
                // After the last row a gray line one divider height tall is added to close the
                // list.
                if (i == abstractDetailBO.getSessions().size() - 1) {
                    view2 = new View(this);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.divider_height)));
                    view2.setBackgroundColor(getResources().getColor(R.color.gray));
                    sessionsLayout.addView(view2);
                }
            }

        } else {
            // No sessions, or a null list, shows the empty message instead of rows.
            findViewById(R.id.nodataTextView2).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Clears the origin marker only when amCount is 1 and the marker still says this screen,
        // so AgendaDetails no longer treats later launches as coming from here.
        if (amCount == 1 && AgendaDetails.cmgfrm.equalsIgnoreCase("abstractdetails"))
            AgendaDetails.cmgfrm = "";

        // finish is called directly instead of super.onBackPressed, so leaving always runs the
        // check above first.
        finish();
    }

}
