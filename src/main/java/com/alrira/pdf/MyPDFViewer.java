/*
 * Shows a PDF as a swipeable pager with one MyFragment per page; the path, title and button
 * options arrive as intent extras. onCreate counts the pages once, sizes the adapter from that
 * count, and keeps a page counter and seek bar in step with the pager in both directions. The
 * static filePath is shared with every MyFragment, so onStart writes it again for this activity.
 * The note button fetches notes for presentationId. onStop saves a pending note through
 * ManageNotesTask, using state held in static fields of GetPresentationNotesByIdTask.
 */
package com.alrira.pdf;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrira.BaseFragmentActivity;
import com.alrira.HomeScreen;
import com.alrira.MenudrawerSupport;
import com.alrira.NetworkCheck;
import com.alrira.asynctask.GetPresentationNotesByIdTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.io.File;

import alrira.com.ngon.R;

public class MyPDFViewer extends BaseFragmentActivity {
    private String mPdfFileName;
    /**
     * Static so every MyFragment opens the same file; it holds the path of the most recently
     * started viewer.
     */
    public static String filePath;
    private ImageView backButton,homeButton,noteButton;
    private TextView pageCountView;

    private SeekBar seekBar;
    private boolean isBackVisible,isHomeVisible,isNoteVisible;
    private String presentationId;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout is handed to the drawer helper before any of the findViewById calls
            // below.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.activity_my);
            Intent intent=getIntent();
            filePath =intent.getStringExtra("PATH");
            mPdfFileName=intent.getStringExtra("Name");
            // Each missing flag defaults to false, which hides its button.
            isBackVisible= intent.getBooleanExtra("ISBACK", false);
            isHomeVisible= intent.getBooleanExtra("ISHOME", false);
            isNoteVisible= intent.getBooleanExtra("ISNOTE", false);
            presentationId =intent.getStringExtra("DOCID");

            ((TextView) findViewById(R.id.jujamatitle)).setText(mPdfFileName);
            backButton= (ImageView) findViewById(R.id.backButton);
            homeButton= (ImageView) findViewById(R.id.homeButton);
            noteButton= (ImageView) findViewById(R.id.add_notes);
            pageCountView= (TextView) findViewById(R.id.pageCount);
            seekBar= (SeekBar) findViewById(R.id.seekBar);

            // The file is opened only to read the page count and is closed at once; each page
            // fragment opens its own renderer. If the file can't be opened, the catch below skips
            // the rest of onCreate, which leaves pagesSize at 0 and sets no listeners.
            PdfRenderer mPdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(filePath),ParcelFileDescriptor.MODE_READ_ONLY));
            pagesSize=mPdfRenderer.getPageCount();
            mPdfRenderer.close();

            final ViewPager viewPager=(ViewPager) findViewById(R.id.viewpager);
            MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // The counter and seek bar are shown only when there is more than one page. With 5
            // pages the text starts at 1/5 and progress runs 0..4, matching the pager indexes.
            if (pagesSize>1){
                pageCountView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                pageCountView.setText("1/"+pagesSize);
                seekBar.setMax(pagesSize-1);
                seekBar.setProgress(0);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Pager positions are zero-based, so index 2 of 5 shows 3/5. Setting the
                        // seek bar here makes its listener ask the pager for the page it already
                        // shows.
                        pageCountView.setText((position+1)+"/"+pagesSize);
                        seekBar.setProgress(position);
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so both user drags and the setProgress call above
                    // move the pager.
                    viewPager.setCurrentItem(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Display
            if (isBackVisible){backButton.setVisibility(View.VISIBLE);}
            else {backButton.setVisibility(View.GONE);}
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            if (isHomeVisible){homeButton.setVisibility(View.VISIBLE);}
            else{homeButton.setVisibility(View.GONE);}
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CLEAR_TOP finishes the activities above an existing HomeScreen instead of
                    // stacking a new one.
                    startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });

            // The note button needs the ISNOTE extra plus cached login settings with notes
            // enabled. The click listener below is set either way.
            if (isNoteVisible && UservaluesModel.getLoginUserValues().getAppSettings()!=null && UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()){
                noteButton.setVisibility(View.VISIBLE);
            }
            else{
                noteButton.setVisibility(View.GONE);
            }

            noteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Notes are fetched only when the network is up, and the task's response
                    // string is shown as a toast. Offline, an alert is shown instead.
                    if (NetworkCheck.CheckNetwork(getApplicationContext())){
                        new GetPresentationNotesByIdTask(MyPDFViewer.this, presentationId, new AsyncDoneListener() {
                            @Override
                            public void onComplete(String strResponse) {
                                Utils.showToast(MyPDFViewer.this, strResponse);
                            }
                        }).execute();
                    }
                    else{
                        Utils.showNetworkOfFAlert(MyPDFViewer.this);
                    }
                }

            });

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onStart() {
        // Another viewer may have replaced the shared static path. Restoring it before
        // super.onStart lets this activity's fragments render its own file again.
        filePath = getIntent().getStringExtra("PATH");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A note is saved only when the notes task flags one in progress with non-blank text and
        // the network is up. Offline, the note is not sent.
        if (GetPresentationNotesByIdTask.isInNtstaking && GetPresentationNotesByIdTask.noteMsg!=null && GetPresentationNotesByIdTask.noteMsg.trim().length()>0){
            if (!NetworkCheck.CheckNetwork(getApplicationContext())){
                return;
            }
            String typeFor="";
            // An nId of "12" gives Presentation; a null, blank or "0" nId gives adminfile.
            if( GetPresentationNotesByIdTask.nId!=null && GetPresentationNotesByIdTask.nId.trim().length()>0 && !GetPresentationNotesByIdTask.nId.equals("0")){
                typeFor="Presentation";
            }
            else{
                typeFor="adminfile";
            }
            new ManageNotesTask(MyPDFViewer.this,typeFor,GetPresentationNotesByIdTask.nId,presentationId, GetPresentationNotesByIdTask.noteMsg,true,null).execute();
        }
    }

    /**
     * getItem is called only for positions whose fragment the manager does not already hold, and
     * the page count comes from pagesSize.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MyFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return pagesSize;
        }
    }
    /**
     * Page count read in onCreate. It is 0 before then or after a failed open, which leaves the
     * pager empty.
     */
    int pagesSize;
}
