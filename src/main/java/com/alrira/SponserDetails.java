/*
 * Shows the details of the sponsor held in the static field sponsor. It records the view, then
 * fills the title, description, advertisement image, optional logo and website label. Taps on the
 * website label and on links auto-detected in the description both open in FloorPlan, configured
 * through its static fields. The startActivity override sends link views there, except for docx,
 * xlsx and pptx files.
 */
package com.alrira;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.Sponsor_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.regex.Pattern;

import alrira.com.ngon.R;

public class SponserDetails extends BaseActivity {

	/**
	 * Read throughout onCreate without a null check, so callers assign it before starting this
	 * activity.
	 */
	static Sponsor_BO sponsor = null;
	TextView name, addressText, desc_label, description, website;
	ImageView logo, advertiseLogo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.sponserdetails);

			@SuppressWarnings("unused")
			TrackDetails trackDet = new TrackDetails(this,
					"Sponsor details");

			// A view is recorded only when the sponsor has an id.
			if (sponsor.getSpId() != null) {
				InsertTrackViewerTask task = new InsertTrackViewerTask(sponsor.getSpId(), "ViewSponsor", "Insert");
				task.execute();
			}

			if (sponsor.getsName() != null
					&& sponsor.getsName().trim().length() > 0)
				((TextView) findViewById(R.id.jujamatitle))
						.setText(sponsor.getsName());
			else
				((TextView) findViewById(R.id.jujamatitle))
						.setText("Sponsor Details");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			ImageView homrButton = (ImageView) findViewById(R.id.homeButton);
			homrButton.setVisibility(View.VISIBLE);
			homrButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					startActivity(new Intent(SponserDetails.this,
							HomeScreen.class));
				}
			});

			desc_label = (TextView) findViewById(R.id.desc_label);
			description = (TextView) findViewById(R.id.desc);
			// Web URLs in the description become links. Tapping one fires an ACTION_VIEW intent,
			// which the startActivity override below redirects.
			description.setAutoLinkMask(Linkify.WEB_URLS);
			advertiseLogo = (ImageView) findViewById(R.id.advertise_logo);
			website = (TextView) findViewById(R.id.website);

			desc_label.setTypeface(StaticData.typeface_bold);


			if (sponsor.getsName() != null
					&& sponsor.getsName().trim().length() > 0)
				desc_label.setText("About " + sponsor.getsName());


			if (sponsor.getDescription() != null
					&& sponsor.getDescription().trim().length() > 0) {

				description.setText(Utils.convertHTMLDescriptions(sponsor.getDescription()));
				description.setVisibility(View.VISIBLE);
				desc_label.setVisibility(View.VISIBLE);

			}
			else {
				description.setVisibility(View.GONE);
				desc_label.setVisibility(View.GONE);
			}

			ProgressBar progressBar_advertise = (ProgressBar) findViewById(R.id.progressbar_advertise_logo);
			// The advertisement image is fetched asynchronously. It is hidden when the URL is
			// blank or the download returns no bitmap.
			if(sponsor.getAdvertiseLogo()!=null && sponsor.getAdvertiseLogo().trim().length()>0){
				GetImageBitmapFromURL logoTask = new GetImageBitmapFromURL(
					sponsor.getAdvertiseLogo(), progressBar_advertise,new BitmapAsyncDoneListener() {
						@Override
						public void onComplete(Bitmap strRes) {
						if(strRes!=null)
							advertiseLogo.setImageBitmap(strRes);
						else
							advertiseLogo.setVisibility(View.GONE);
						}

			});
			logoTask.execute();
			}
			else
				advertiseLogo.setVisibility(View.GONE);


			// The logo block appears only when the settings enable sponsor logos. Its image is
			// capped at 512x216 and only scaled down, so smaller logos keep their size.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null
					&& UservaluesModel.getLoginUserValues().getAppSettings()
					.isDisplaySponsorLogos()) {
				ProgressBar bar = (ProgressBar) findViewById(R.id.progressbar_logo);
				ImageView logo = (ImageView) findViewById(R.id.logo);
				if(sponsor.getLogo()!=null && sponsor.getLogo().trim().length()>0) {
					Picasso.with(this)
							.load(sponsor.getLogo().trim())
							.resize(512, 216)
							.onlyScaleDown()
							.centerInside()
							.placeholder(R.drawable.no_company)
							.error(R.drawable.no_company)
							.into(logo);
				}else
					logo.setImageResource(R.drawable.no_company);
				findViewById(R.id.logolayout).setVisibility(View.VISIBLE);
			} else
				findViewById(R.id.logolayout).setVisibility(View.GONE);



			if (sponsor.getWebsite() != null
					&& sponsor.getWebsite().trim().length() > 0) {
				website.setVisibility(View.VISIBLE);
				// For a sponsor named X, the label reads "Visit X site". The target URL itself is
				// not shown.
				website.setText("Visit " + sponsor.getsName() + " site");
				website.setLinkTextColor(getResources().getColor(R.color.blue));
				// Link taps are turned off, so the click listener set below is what opens the
				// site.
				website.setLinksClickable(false);
				Pattern pattern = null;
				// Match the whole label literally so it is styled as one link
				pattern = Pattern.compile(Pattern.quote(website.getText().toString()));
				Linkify.addLinks(website, pattern, null, null, null);

			} else
				website.setVisibility(View.GONE);


			website.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sponsor.getWebsite() != null
							&& sponsor.getWebsite().trim().length() > 0) {
						FloorPlan.am_count = 1;
						FloorPlan.headerString = sponsor.getsName();
						if (!sponsor.getWebsite().contains("http://")
								&& !sponsor.getWebsite().contains("https://"))
							FloorPlan.pdf = "http://"
									+ sponsor.getWebsite().trim();
						else
							FloorPlan.pdf = sponsor.getWebsite().trim();
						FloorPlan.isShowHome = true;
						Intent homeAction = new Intent(SponserDetails.this, FloorPlan.class);

						startActivity(homeAction);
					}
				}
			});


		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void startActivity(Intent intent) {
		// Link views from this screen open inside FloorPlan with mode 11, except for Office
		// document links. The FloorPlan intent built here has no action, so the nested call
		// reaches super and does not loop.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && !intent.getDataString().trim().endsWith("docx")
				&& !intent.getDataString().trim().endsWith("xlsx") && !intent.getDataString().trim().endsWith("pptx")) {
			FloorPlan.am_count = 11;
			FloorPlan.headerString = "Sponsor Details";
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome = true;
			startActivity(new Intent(this, FloorPlan.class));
		} else {
			super.startActivity(intent);
		}
	}


}
