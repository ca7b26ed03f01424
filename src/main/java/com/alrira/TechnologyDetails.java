/*
 * Shows one technology record on a details screen: onCreate inflates the layout through the menu
 * drawer helper, sets the header, wires the back and home buttons, binds the label and value views
 * and writes fixed captions, then loadView copies fields from the static technologyBO into the
 * value views. The record is handed over through that static field, which callers must set before
 * starting this activity, and back clears it. Empty fields show "No data found.". Every exception
 * in setup or loading is printed and swallowed, so a failure leaves the later views unfilled.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.bo.TechnologyBO;
import com.alrira.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

public class TechnologyDetails extends BaseActivity {

	/**
	 * Record to display, shared statically between the launching screen and this one; loadView
	 * does nothing while it is null.
	 */
	public static TechnologyBO technologyBO;
	private TextView techTitle, comanyName,keySummery,keySummeryValue,techbenifit,techBenifitValue,techAppoint,techAppointValue,orgLink,orgLinkValue,gtpLink,gtpLinkValue,pageLink,pageLinkValue,
	relTechnologies, relTechnologiesValue, licensingContact, licensingContactValue, postedOn, postedOnValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			new MenudrawerSupport().intializeMenudrawer(TechnologyDetails.this, R.layout.technologydetails);

			// The header depends on the display name of the Technologies tab: if that name
			// contains "licensing" in any case, e.g. "Licensing Hub", the screen is titled as a
			// licensing center, otherwise as technology details.
			if(Utils.getTabDPNameByTitle("Technologies")!=null && Utils.getTabDPNameByTitle("Technologies").toLowerCase(Locale.getDefault()).contains("licensing")){
				((TextView)findViewById(R.id.jujamatitle)).setText("Licensing center Details");
			}else{
				((TextView)findViewById(R.id.jujamatitle)).setText("Technology Details");	
			}

			ImageView backView = (ImageView)findViewById(R.id.backButton);
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeView = (ImageView)findViewById(R.id.homeButton);
			homeView.setVisibility(View.VISIBLE);
			homeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Starts the home screen without calling finish or clearing technologyBO,
					// unlike the back path.
					startActivity(new Intent(TechnologyDetails.this, HomeScreen.class));

				}
			});
			techTitle = (TextView) findViewById(R.id.techTitle);
			comanyName = (TextView) findViewById(R.id.comanyName);
			keySummery = (TextView) findViewById(R.id.keySummary);
			// Label captions are set in code; the value views beside them are filled later by
			// loadView.
			keySummery.setText("Key Summary ");

			keySummeryValue = (TextView) findViewById(R.id.keySummaryValue);
			techbenifit = (TextView) findViewById(R.id.techBenefit);
			techbenifit.setText("Focused Area/Category ");

			techBenifitValue = (TextView) findViewById(R.id.techBenefitValue);
			techAppoint = (TextView) findViewById(R.id.techAppoint);
			techAppoint.setText("Related Industry  ");
			techAppointValue = (TextView) findViewById(R.id.techAppointValue);

			orgLink = (TextView) findViewById(R.id.orgLink);	
			orgLink.setText("Development Status ");
			orgLinkValue = (TextView) findViewById(R.id.orgLinkValue);
			gtpLink = (TextView) findViewById(R.id.gtpLink);
			gtpLink.setText("Geography Focus");
			gtpLinkValue = (TextView) findViewById(R.id.gtpLinkValue);
			pageLink = (TextView) findViewById(R.id.pageLink);	
			pageLink.setText("Existing Partnering Details");
			pageLinkValue = (TextView) findViewById(R.id.pageLinkValue);
			relTechnologies = (TextView) findViewById(R.id.relTechnologies);	
			relTechnologies.setText("Related Technologies");
			relTechnologiesValue = (TextView) findViewById(R.id.relTechnologiesValue);
			licensingContact = (TextView) findViewById(R.id.licensingContact);	
			licensingContact.setText("Licensing Contact");
			licensingContactValue = (TextView) findViewById(R.id.licensingContactValue);
			postedOn = (TextView) findViewById(R.id.postedOn);	
			postedOn.setText("Posted on ");
			postedOnValue = (TextView) findViewById(R.id.postedOnValue);

			// Must run after every view lookup above, since loadView writes into these fields.
			loadView();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing the shared record before finishing means a later open of this screen shows
		// nothing rather than this record if no new one is set.
		technologyBO = null;
		finish();
	}

	/**
	 * Loading the data  
	 * */
	private void loadView(){

		try{
			if(technologyBO!=null){
				techTitle.setText(technologyBO.getTitle());

				// The literal "anyType{}" is treated as an empty SOAP element: an empty
				// organization is blanked, while an empty description shows the placeholder
				// instead; the description check does not trim, and a real description goes
				// through Utils.convertHTMLDescriptions before display.
				if(technologyBO.getOrganization().trim().equalsIgnoreCase("anyType{}")){
					comanyName.setText("");
				}
				else{
					comanyName.setText(technologyBO.getOrganization());
				}

				if(technologyBO.getDescription().equalsIgnoreCase("anyType{}")){
					keySummeryValue.setText("No data found.");
				}else{
					keySummeryValue.setText(Utils.convertHTMLDescriptions(technologyBO.getDescription()));
				}

				// The remaining text fields count as empty only when blank after trimming, e.g. "
				// " shows "No data found.".
				if(technologyBO.getFocusedArea().trim().equals("")){
					techBenifitValue.setText("No data found.");
				}else{
					techBenifitValue.setText(technologyBO.getFocusedArea());
				}

				if(technologyBO.getRelatedIndustry().trim().equals("")){
					techAppointValue.setText("No data found.");
				}
				else{
					techAppointValue.setText(technologyBO.getRelatedIndustry());
				}
				if(technologyBO.getDevelopmentStatus().trim().equals("")){
					orgLinkValue.setText("No data found.");
				}
				else{
					orgLinkValue.setText(technologyBO.getDevelopmentStatus());
				}

				if(technologyBO.getGeographyFocus().trim().equals("")){
					gtpLinkValue.setText("No data found.");
				}
				else{
					gtpLinkValue.setText(technologyBO.getGeographyFocus());
				}

				if(technologyBO.getExistingPartneringDetails().trim().equals("")){
					pageLinkValue.setText("No data found.");
				}
				else{
					pageLinkValue.setText(technologyBO.getExistingPartneringDetails());
				}

				if(technologyBO.getRelatedTechnologies().trim().equals("")){
					relTechnologiesValue.setText("No data found.");
				}
				else{
					relTechnologiesValue.setText(technologyBO.getRelatedTechnologies());
				}

				// Contact joins the non-blank name, email and phone in that order, one per line,
				// with no leading newline: name "N", blank email and phone "P" give "N\nP"; if all
				// three are blank the placeholder is shown.
				String contact="";
				if(technologyBO.getContactName().trim().length()>0){
					contact=technologyBO.getContactName();
				}
				if(technologyBO.getEmail().trim().length()>0){
					if(contact.trim().length()>0){
						contact = contact+"\n"+technologyBO.getEmail();
					}else{
						contact = technologyBO.getEmail();
					}
				}
				if(technologyBO.getPhone().trim().length()>0){
					if(contact.trim().length()>0){
						contact = contact+"\n"+technologyBO.getPhone();
					}else{
						contact = technologyBO.getPhone();
					}
				}
				if(contact.trim().equals("")){
					licensingContactValue.setText("No data found.");
				}
				else{
					licensingContactValue.setText(contact);
				}

				if(technologyBO.getCreatedDate().trim().equals("")){
					postedOnValue.setText("No data found.");
				}
				else{
					String date = technologyBO.getCreatedDate();

					// The created date must match this pattern including milliseconds; a string
					// that fails to parse throws, the outer catch prints it, and the posted-on
					// value keeps whatever the layout gave it.
					Date datess = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.getDefault()).parse(date);
					// Output is abbreviated month, day and year in the default locale, so month
					// names follow the device language.
					SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy",Locale.getDefault()); 

					String newDateStr = postFormater.format(datess);
					postedOnValue.setText(newDateStr);
				}
			}

		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
