/*
 * Shows a PDF in a MuPDFFragment inside the menu drawer layout, with back, home and notes buttons
 * whose visibility comes from boolean Intent extras. onCreate reads the extras, adds the viewer
 * fragment and wires the buttons; the notes button starts GetPresentationNotesByIdTask for the
 * presentation id. onStop reads static state left on GetPresentationNotesByIdTask and, when a
 * non-blank note is pending and a network is up, hands it to ManageNotesTask.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFFragment;
import com.alrira.asynctask.GetPresentationNotesByIdTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class MyMuPDFActivity extends BaseFragmentActivity {
	
	/**
	 * Public and static, so every instance shares one value; each onCreate overwrites it with the
	 * PATH extra, and it is what the viewer fragment is opened with.
	 */
	public static String fileURL = null;
	private String mPdfFileName, presentationId;
	private boolean isBackVisible, isHomeVisible, isNoteVisible;
	private ImageView backButton, homeButton, noteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so the activity stays open with whatever was
		// wired before the failure.
		try {
			MenudrawerSupport menuObj = new MenudrawerSupport();
			menuObj.intializeMenudrawer(this, R.layout.mupdf_layout);
			backButton = (ImageView) findViewById(R.id.backButton);
			homeButton = (ImageView) findViewById(R.id.homeButton);
			noteButton = (ImageView) findViewById(R.id.add_notes);

			Intent intent = getIntent();
			fileURL = intent.getStringExtra("PATH");
			mPdfFileName = intent.getStringExtra("Name");
			// Each flag defaults to false, so a missing extra hides its button.
			isBackVisible = intent.getBooleanExtra("ISBACK", false);
			isHomeVisible = intent.getBooleanExtra("ISHOME", false);
			isNoteVisible = intent.getBooleanExtra("ISNOTE", false);
			presentationId = intent.getStringExtra("DOCID");
			((TextView) findViewById(R.id.jujamatitle)).setText(mPdfFileName);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment newFragment = MuPDFFragment.newInstance(fileURL, true);
			ft.add(R.id.fragment_container, newFragment);
			// commit schedules the transaction, so the fragment is attached after onCreate returns
			// rather than at once.
			ft.commit();
			if(isBackVisible==true) {
				backButton.setVisibility(View.VISIBLE);
			}
			else {
				backButton.setVisibility(View.GONE);
			}
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			if(isHomeVisible==true) {
				homeButton.setVisibility(View.VISIBLE);
			}
			else {
				homeButton.setVisibility(View.GONE);
			}
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With CLEAR_TOP, if HomeScreen is already in the task, the activities above
					// it, this viewer included, are finished.
					startActivity(new Intent(getApplicationContext(), HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP ));
				}
			});
			if(isNoteVisible == true) {
				// ISNOTE alone is not enough: the button shows only when the login user's app
				// settings exist and have notes enabled.
				if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()) {
					noteButton.setVisibility(View.VISIBLE);
				} else {
					noteButton.setVisibility(View.GONE);
				}
			}
			else {
				noteButton.setVisibility(View.GONE);
			}
			noteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The task's reply string is shown as a toast; with no connection only the
					// network message is shown.
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new GetPresentationNotesByIdTask(MyMuPDFActivity.this, presentationId, new AsyncDoneListener() {
							
							@Override
							public void onComplete(String strRes) {
								Utils.showToast(MyMuPDFActivity.this, strRes);
								
							}
						}).execute();
					else
						Utils.showToast(MyMuPDFActivity.this, R.string.networkmessage);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Save a note that is still being edited when the viewer goes away
		if(GetPresentationNotesByIdTask.isInNtstaking && GetPresentationNotesByIdTask.noteMsg != null && GetPresentationNotesByIdTask.noteMsg.trim().length() > 0 && NetworkCheck.CheckNetwork(getApplicationContext())) {
			String type = null;
			// A non-blank id other than "0" selects type "Presentation"; blank, null or "0"
			// selects "adminfile". For example nId "12" gives "Presentation", nId "0" gives
			// "adminfile".
			if(GetPresentationNotesByIdTask.nId != null && GetPresentationNotesByIdTask.nId.trim().length() >0 && !GetPresentationNotesByIdTask.nId.equals("0"))
				type = "Presentation";
			else
				type = "adminfile";
			
			ManageNotesTask manageNotesTask = new ManageNotesTask(MyMuPDFActivity.this, type, GetPresentationNotesByIdTask.nId, presentationId, GetPresentationNotesByIdTask.noteMsg, true, null);
	        manageNotesTask.execute();
		}
	}
	
}
