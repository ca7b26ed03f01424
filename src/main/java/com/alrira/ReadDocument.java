package com.alrira;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrira.asynctask.GetPresentationNotesByIdTask;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

/**
 * Shows a document that is not a PDF (Word, Excel, PowerPoint, text) through the Google Docs
 * viewer. Callers set pdf (its address), headerString (the title) and am_count (4 for
 * presentations and session documents, 5 for content, with presentationId and presentationType)
 * before starting it.
 */
public class ReadDocument extends BaseActivity {

	public static String pdf, headerString, presentationId, presentationType;
	public static int am_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.readdocument);
		((TextView) findViewById(R.id.jujamatitle)).setText(headerString);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			}
		});
		// Notes are taken on presentations and content documents, as in the PDF viewers.
		View notes = findViewById(R.id.addnotesView);
		if ((am_count == 4 || am_count == 5) && UservaluesModel.getLoginUserValues().getAppSettings() != null
				&& UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled())
			notes.setVisibility(View.VISIBLE);
		else
			notes.setVisibility(View.GONE);
		// Kept for this screen, as the static id takes the next opened document's.
		final String documentId = presentationId;
		notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new GetPresentationNotesByIdTask(ReadDocument.this, documentId, new AsyncDoneListener() {
						@Override
						public void onComplete(String strRes) {
							Utils.showToast(ReadDocument.this, strRes);
						}
					}).execute();
				else
					Utils.showToast(ReadDocument.this, R.string.networkmessage);
			}
		});
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf));
	}
}
