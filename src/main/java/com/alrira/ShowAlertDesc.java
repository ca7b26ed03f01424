/*
 * Shows an alert's title, HTML-converted description and date, all read from static fields that
 * must be set before this activity starts. Web links in the title and description are made
 * clickable. Link taps that are ACTION_VIEW intents, except for docx, xlsx or pptx targets, are
 * routed into FloorPlan through its static fields instead of being passed to the system.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class ShowAlertDesc extends BaseActivity{

	static String alertTitle,alertDesc,alertDate;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.alertdesc);
			((TextView)findViewById(R.id.jujamatitle)).setText("Alert Details");
			((ImageView)findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView home=(ImageView)findViewById(R.id.homeButton);
			home.setVisibility(View.VISIBLE);
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ShowAlertDesc.this,HomeScreen.class));
				}
			});
			TextView title=(TextView)findViewById(R.id.alertTitle);
			TextView desc=(TextView)findViewById(R.id.alertDesc);
			// Tapped URL spans call the activity's startActivity with an ACTION_VIEW intent, which
			// reaches the override below.
			title.setAutoLinkMask(Linkify.WEB_URLS);
			desc.setAutoLinkMask(Linkify.WEB_URLS);
			title.setText(alertTitle);
			desc.setText(Utils.convertHTMLDescriptions(alertDesc));
			((TextView)findViewById(R.id.date)).setText(alertDate);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void onBackPressed() {
		finish();
	}
	@Override
	public void startActivity(Intent intent) {
		if(TextUtils.equals(intent.getAction(),Intent.ACTION_VIEW)&& intent.getDataString()!=null && !intent.getDataString().trim().endsWith("docx")  && !intent.getDataString().trim().endsWith("xlsx") && !intent.getDataString().trim().endsWith("pptx")){
			FloorPlan.am_count=11;
			FloorPlan.headerString ="Alert Details";
			FloorPlan.pdf=intent.getDataString();
			FloorPlan.isShowHome=true;
			// This intent has no action, so the recursive call falls through to
			// super.startActivity and does not loop.
			startActivity(new Intent(ShowAlertDesc.this,FloorPlan.class));
		}else
			super.startActivity(intent);
	}
}
