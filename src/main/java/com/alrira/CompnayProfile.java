/*
 * Shows one company's profile screen, taking the company from the static details_Bo. It fills the
 * header, address, social links, data-point rows and biography, then builds a tab bar whose tabs
 * depend on the logged-in user's app settings. Changing tabs switches between the About section
 * and one shared list container, which each bind method clears and refills from details_Bo; the
 * technologies list is the exception and is fetched the first time its tab opens. Removing a
 * favorite, deleting a note and reloading notes run as inner AsyncTasks that call SOAP services
 * and then update the same views on the UI thread. Screens pass their context through static
 * fields that must be set before startActivity: am_count, removePros and boothnumber here, and the
 * statics this screen writes on FloorPlan, QuickMeetingSetUp, PeopleAdapter2 and others before
 * opening them.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.DeleteDocumentByIdTask;
import com.alrira.asynctask.DeleteVideoByIdTask;
import com.alrira.asynctask.GetLicensingDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.CompanyDetails_Bo;
import com.alrira.bo.Documents_BO;
import com.alrira.bo.Notes_bo;
import com.alrira.bo.People_BO;
import com.alrira.bo.Product_BO;
import com.alrira.bo.TechnologyBO;
import com.alrira.bo.Videos_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The bind methods and inner tasks reuse views that onCreate looks up: listContent, noDataView,
 * tabHost and prospectus. They can only run safely after onCreate has got past those lookups.
 */
@SuppressLint("NewApi")
public class CompnayProfile extends BaseActivity 
{
	private TextView viewedname,viewednameandstate;
	private TextView desc;
	private ImageView viewedimage;
	private LinearLayout layout;
	private Button prospectus;
	private ImageView speaker,edit_company_profile;
	private TextView description,companywebsite;
	/**
	 * otherContent holds every tab except About. listContent sits inside it, and whichever bind
	 * method the selected tab calls clears and refills it, so only one tab's list is on screen at
	 * a time.
	 */
	private LinearLayout otherContent,listContent;
	private Button notesButton;
	private HorizontalScrollView horizontalScrollView;
	
	/**
	 * The company being shown, together with its attendees, products, documents, videos and notes.
	 * onCreate dereferences it at once, so it must be set before this activity starts. The delete
	 * callbacks and the notes refresh change its lists in place.
	 */
	public static CompanyDetails_Bo details_Bo = null;
	/**
	 * Chooses the screen's mode. 14 and 18 show the edit icon, and 19 forces the exhibitor-style
	 * header. onBackPressed maps each value to a destination; a value with no branch there leaves
	 * Back doing nothing except resetting removePros.
	 */
	public static int am_count=0;
	/**
	 * True when the company is already a favorite, so the favorites button offers removal instead
	 * of adding. RemoveProspectsTask clears it after a successful removal, and onBackPressed
	 * resets it on every exit.
	 */
	public static boolean removePros=false;
	/**
	 * Request code used to open AddtoProspects. onActivityResult ignores results that carry any
	 * other code.
	 */
	private static final int REQUESTCODE = 2222;
	/**
	 * Booth number shown in exhibitor mode. When it is blank, the booth number stored on the
	 * company is used instead.
	 */
	public static String boothnumber = "";
	
	
	/**
	 * Company service endpoint, used both by the favorite removal and by the GetCompanyById call
	 * that reloads notes.
	 */
	private static final String COMPANY_URL = "https://mservices.conference.example/CompanyService.asmx?wsdl";

	/**
	 * Notes service endpoint, used only when a note is deleted.
	 */
	private static final String NOTES_URL = "https://mservices.conference.example/Notesservice.asmx?wsdl";
	/**
	 * GetCompanyById returns the whole company, but UserNotesRefreshTask keeps only the rows that
	 * belong to notes.
	 */
	private static final String METHOD_NAME7 = "GetCompanyById";
	private static final String SOAP_ACTION7 = "http://tempuri.org/" + METHOD_NAME7;

	/**
	 * Used by DeleteCompanyNotesTask together with NOTES_URL.
	 */
	private static final String METHOD_NAME9 = "DeleteNotes";
	private static final String SOAP_ACTION9 = "http://tempuri.org/" + METHOD_NAME9;
	
	private static final String METHOD_NAME8 = "ManageNotes";
	private static final String SOAP_ACTION8 = "http://tempuri.org/" + METHOD_NAME8;
	
	/**
	 * Parallel lists: entry i of points2 is the value for title i of points. onCreate fills both
	 * and draws them as rows. The edit icon hands these same list objects to EditCompanyProfile.
	 */
	private ArrayList<String> points = new ArrayList<String>();
	private ArrayList<String> points2 = new ArrayList<String>();
	
	/**
	 * noteId is "0" for a new note, or the id of the note being edited. noteMsg follows the editor
	 * text through the TextWatcher. addOrUpdateNote sends both of them.
	 */
	private String noteId,noteMsg;

	/**
	 * The text the note editor opened with. checkAndshowSaveNotesDialog prompts only when the
	 * current text differs from it.
	 */
	private String oldNote;
	
	private TabHost tabHost;
	/**
	 * Index into tabs of the selected tab. centerTabItem uses it to pick the matching child of the
	 * tab widget.
	 */
	private int selTabPos = 0; 
	/**
	 * Tab tags in display order. Each tag is also the tab's label, so tabs.indexOf(tag) gives a
	 * tab's position.
	 */
	private ArrayList<String> tabs = new ArrayList<String>();
	/**
	 * Shown in place of listContent when the selected tab has nothing to list, with a message
	 * naming that tab.
	 */
	private TextView noDataView;

	/**
	 * Namespace shared by every SOAP request in this class. Together with METHOD_NAME3 and
	 * SOAP_ACTION3 it drives the favorite removal.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String METHOD_NAME3 = "ManageCompanyFavorite";
	private final String SOAP_ACTION3 = "http://tempuri.org/ManageCompanyFavorite";
	/**
	 * Licensing-center call made by GetLicensingCenterTask against PRODUCTSERVICE_URL to fill the
	 * technologies tab.
	 */
	private static final String METHOD_NAME = "ALRIRA_GetLicensingCenter";
	private static final String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME;
	private static final String PRODUCTSERVICE_URL="https://mservices.conference.example/ProductService.asmx?wsdl";
	/**
	 * Technologies for this company. The list is loaded only when its tab is opened while the list
	 * is empty, so later visits reuse it. GetLicensingCenterTask clears and refills it.
	 */
	private ArrayList<TechnologyBO> mtechList = new ArrayList<TechnologyBO>();
	/**
	 * True while the note editor is open, so onStop can save text not yet sent. onStop lowers it
	 * once it has saved a new note's draft.
	 */
	private boolean isInNtstaking = false;
	
	/**
	 * Builds the whole screen in one pass inside a single try. Any exception, such as details_Bo
	 * being null, is printed, and every setup step after the failing one is skipped, leaving those
	 * views and listeners unset.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			// The layout passed here holds all the views looked up below, so this call comes
			// before any findViewById.
			new MenudrawerSupport().intializeMenudrawer(CompnayProfile.this, R.layout.companyprofilelatest);
			new TrackDetails(CompnayProfile.this, "Company details");

			viewedimage = (ImageView) findViewById(R.id.viewedimage);
			viewedname = (TextView) findViewById(R.id.viewedname);
			viewednameandstate = (TextView)findViewById(R.id.viewednameandstate);
			companywebsite = (TextView) findViewById(R.id.companywebsite);
			description = (TextView) findViewById(R.id.description);
			notesButton = (Button) findViewById(R.id.addnotesButton);
			edit_company_profile = (ImageView) findViewById(R.id.edit_header);
			
			viewedimage.setImageBitmap(details_Bo.getCompanyProfile_BO().getCompanyIMage());
			viewedname.setTypeface(StaticData.typeface_bold);
			viewedname.setText(details_Bo.getCompanyProfile_BO().getCompanyName());
			
			String addr = "";
			if(details_Bo.getCompanyProfile_BO().getAddressLine1().trim().length()>0)
			{
				addr = addr+details_Bo.getCompanyProfile_BO().getAddressLine1()+",\n";
			}
			if(details_Bo.getCompanyProfile_BO().getCity().trim().length()>0)
			{
				addr = addr+details_Bo.getCompanyProfile_BO().getCity()+", ";
			}
			if(details_Bo.getCompanyProfile_BO().getState().trim().length()>0)
			{
				addr = addr+details_Bo.getCompanyProfile_BO().getState();
			}
			if (addr.trim().endsWith(",")) 
			{
				addr = addr.trim().substring(0,addr.trim().length() - 1);
			}
			
			// The country goes on its own line after any other text, or stands alone when every
			// other part was blank.
			if(details_Bo.getCompanyProfile_BO().getCountry().trim().length()>0)
			{
				if (addr.trim().length() > 0) 
				{
					addr = addr+"\n"+details_Bo.getCompanyProfile_BO().getCountry();
				} 
				else 
				{
					addr = details_Bo.getCompanyProfile_BO().getCountry();
				}
			}
			viewednameandstate.setText(addr);

			// Organization mode applies only when the list is not exhibitors and am_count is not
			// 19. It sets the website text but hides that view, so the site is reached only
			// through the web icon. Exhibitor mode shows the booth number in that view instead.
			if(!Companies.isExhibitors && am_count != 19)
			{
				companywebsite.setText(details_Bo.getCompanyProfile_BO().getWebsite());
				companywebsite.setTextColor(getResources().getColor(R.color.blue));
				companywebsite.setVisibility(View.GONE);
				
				((TextView) findViewById(R.id.jujamatitle)).setText(R.string.company_details);
			}
			else
			{
				// A booth number passed in through the static field wins over the one stored on
				// the company. A null or blank stored value leaves the line empty.
				if (boothnumber.trim().length() != 0)
				{
					companywebsite.setText("Booth Number: " + boothnumber);
	            } 
				else if(details_Bo.getCompanyProfile_BO().getBoothNumber() != null && details_Bo.getCompanyProfile_BO().getBoothNumber().trim().length()>0) 
	            {
	            	companywebsite.setText("Booth Number: " + details_Bo.getCompanyProfile_BO().getBoothNumber());
				}
	            else 
	            {
	            	companywebsite.setText("");
				}
				companywebsite.setTextColor(getResources().getColor(R.color.slate));
				
				// The header follows the name Utils returns for the Exhibitors tab. If that name
				// mentions presenting companies, compared in lower case, the header uses that
				// wording.
				if(Utils.getTabDPNameByTitle("Exhibitors") != null && Utils.getTabDPNameByTitle("Exhibitors").toLowerCase(Locale.getDefault()).contains("presenting companies"))
				{
					((TextView) findViewById(R.id.jujamatitle)).setText("Presenting Company Details");    
				}
				else
				{
					((TextView) findViewById(R.id.jujamatitle)).setText("Exhibitor Details");
				}
				
				// The company logo shows only when app settings exist and allow exhibitor logos.
				// Missing settings hide it.
				if(UservaluesModel.getLoginUserValues().getAppSettings() !=null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplayExhibitorLogos())
				{
					viewedimage.setVisibility(View.VISIBLE);
				}
				else
				{
					viewedimage.setVisibility(View.GONE);
				}
			}

			speaker = (ImageView) findViewById(R.id.speaker);
			desc = (TextView) findViewById(R.id.desc);
			layout = (LinearLayout) findViewById(R.id.ScrollView01);
			ImageView twitterView = (ImageView) findViewById(R.id.twitterImage);
			ImageView fbView = (ImageView) findViewById(R.id.fbImage);
			ImageView linkedInView = (ImageView) findViewById(R.id.linkedinImage);
			ImageView blogView = (ImageView) findViewById(R.id.webImage);
			

			// Each social icon is shown only for a non-blank link. A hidden icon cannot be tapped,
			// so its click handler below never runs on a null link.
			if (details_Bo.getCompanyProfile_BO().getTwitter() != null && details_Bo.getCompanyProfile_BO().getTwitter().trim().length() > 0) 
			{
				twitterView.setVisibility(View.VISIBLE);
			} 
			else 
			{
				twitterView.setVisibility(View.GONE);
			}

			if (details_Bo.getCompanyProfile_BO().getFacebook() != null && details_Bo.getCompanyProfile_BO().getFacebook().trim().length() > 0) 
			{
				fbView.setVisibility(View.VISIBLE);
			} 
			else
			{
				fbView.setVisibility(View.GONE);
			}

			if (details_Bo.getCompanyProfile_BO().getLinkedIn() != null && details_Bo.getCompanyProfile_BO().getLinkedIn().trim().length() > 0) 
			{
				linkedInView.setVisibility(View.VISIBLE);
			} 
			else 
			{
				linkedInView.setVisibility(View.GONE);
			}

			if (details_Bo.getCompanyProfile_BO().getWebsite() != null && details_Bo.getCompanyProfile_BO().getWebsite().trim().length() > 0) 
			{
				blogView.setVisibility(View.VISIBLE);
			} 
			else
			{
				blogView.setVisibility(View.GONE);
			}

			// Links open inside FloorPlan, which reads its mode, title and address from statics
			// that must be set before the activity starts.
			twitterView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					FloorPlan.am_count = 11;
					FloorPlan.headerString = "Twitter - "+details_Bo.getCompanyProfile_BO().getCompanyName();
					
					if(details_Bo.getCompanyProfile_BO().getTwitter().contains("http://") || details_Bo.getCompanyProfile_BO().getTwitter().contains("https://"))
					{
						FloorPlan.pdf = details_Bo.getCompanyProfile_BO().getTwitter();	
					}
					else
					{
						FloorPlan.pdf = "http://"+details_Bo.getCompanyProfile_BO().getTwitter();
					}
					
					FloorPlan.isShowHome = true;
					startActivity(new Intent(CompnayProfile.this, FloorPlan.class));
				}
			});

			linkedInView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					FloorPlan.am_count = 11;
					FloorPlan.headerString = "LinkedIn - "+details_Bo.getCompanyProfile_BO().getCompanyName();
					
					if(details_Bo.getCompanyProfile_BO().getLinkedIn().contains("http://") || details_Bo.getCompanyProfile_BO().getLinkedIn().contains("https://"))
					{
						FloorPlan.pdf = details_Bo.getCompanyProfile_BO().getLinkedIn();	
					}
					else
					{
						FloorPlan.pdf = "http://"+details_Bo.getCompanyProfile_BO().getLinkedIn();
					}
					
					FloorPlan.isShowHome = true;
					startActivity(new Intent(CompnayProfile.this, FloorPlan.class));
				}
			});

			fbView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// The Facebook link uses FloorPlan mode 15, while the other three links use
					// 11. Otherwise the handler works the same way.
					FloorPlan.am_count = 15;
					FloorPlan.headerString = "Facebook - "+details_Bo.getCompanyProfile_BO().getCompanyName();
					
					if(details_Bo.getCompanyProfile_BO().getFacebook().contains("http://") || details_Bo.getCompanyProfile_BO().getFacebook().contains("https://"))
					{
						FloorPlan.pdf = details_Bo.getCompanyProfile_BO().getFacebook();	
					}
					else
					{
						FloorPlan.pdf = "http://"+details_Bo.getCompanyProfile_BO().getFacebook();
					}
					
					FloorPlan.isShowHome = true;
					startActivity(new Intent(CompnayProfile.this, FloorPlan.class));	
				}
			});

			blogView.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					FloorPlan.am_count = 11;
					FloorPlan.headerString = "Website - "+details_Bo.getCompanyProfile_BO().getCompanyName();
					
					if(details_Bo.getCompanyProfile_BO().getWebsite().contains("http://") || details_Bo.getCompanyProfile_BO().getWebsite().contains("https://"))
					{
						FloorPlan.pdf = details_Bo.getCompanyProfile_BO().getWebsite();	
					}
					else
					{
						FloorPlan.pdf = "http://"+details_Bo.getCompanyProfile_BO().getWebsite();
					}
					
					FloorPlan.isShowHome = true;
					startActivity(new Intent(CompnayProfile.this, FloorPlan.class));
				}
			});

			// Data points arrive as "Title^Value~Title^Value". Each "~" segment adds its title to
			// points and, when it has one, its value to points2. Example: "Founded^1999~Staff^40"
			// gives points [Founded, Staff] and points2 [1999, 40].
			try {
				if (details_Bo.getCompanyProfile_BO().getDataPointsInformation().trim().length() > 0) 
				{
					// The string is split only when it contains "~", so a lone "Title^Value" with
					// no "~" adds no row.
					if (details_Bo.getCompanyProfile_BO().getDataPointsInformation().trim().contains("~")) 
					{
						String[] stringData = details_Bo.getCompanyProfile_BO().getDataPointsInformation().trim().split("\\~");
						String[] datapoints;
						for (String element : stringData) 
						{
							datapoints = element.split("\\^");
							if (datapoints.length > 0) 
							{
								points.add(datapoints[0]);
								if (datapoints.length > 1)
									points2.add(datapoints[1]);
							}
						}
					}
				}
				
				// Classifications are groups separated by "$", each "Name^item~item". They are
				// rendered as HTML with the group name in bold, the items joined by commas and one
				// group per line.
				if (details_Bo.getCompanyProfile_BO().getClassificationName().trim().length() > 0) 
				{
					points.add("Classifications");

					String classsiValue = "";
					String[] lstClass = details_Bo.getCompanyProfile_BO().getClassificationName().split("\\$");
					for (int i = 0; i < lstClass.length; i++) 
					{
						String[] classification = lstClass[i].split("\\^");
						if (i == 0) 
						{
							// Example: "Sector^Bio~Med$Stage^Early" becomes "<b>Sector: </b>Bio,
							// Med<br/><b>Stage: </b>Early". A group with no "^" throws here, the
							// catch below prints it, and no classification value is added.
							classsiValue += "<b>" + classification[0] + ": </b>"+ classification[1].replaceAll("\\~", ", ");
						} else 
						{
							classsiValue += "<br/><b>" + classification[0] + ": </b>"+ classification[1].replaceAll("\\~", ", ");
						}
					}

					points2.add(classsiValue);
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A blank profile shows a placeholder message. Otherwise the profile HTML is converted
			// for display, and the speaker button reads that same text aloud.
			if (details_Bo.getCompanyProfile_BO().getProfile().trim().length() == 0) 
			{
				desc.setText("No data found.");
			} 
			else
			{
				desc.setText(Utils.convertHTMLDescriptions(details_Bo.getCompanyProfile_BO().getProfile()));
			}

			// The first tap starts the Speaker service, passing the description text as the
			// "message" extra. While the service runs, each tap either starts reading or stops it.
			speaker.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (Speaker.isServiceRunning()) 
					{
						if (!Speaker.isSpeaking())
						{
							Speaker.speakText(desc.getText().toString());
						} 
						else
						{
							Speaker.stop();
						}
					}
					else 
					{
						Intent in = new Intent(CompnayProfile.this,Speaker.class);
						in.putExtra("message", desc.getText().toString());
						startService(in);
					}

				}
			});

			// Passing -1 makes showAlertForAddNotes open an empty editor for a new note.
			notesButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					showAlertForAddNotes(-1);
				}
			});

			LayoutInflater inflater = LayoutInflater.from(this);

			// One inflated row per data-point title. The value line is hidden when points2 has no
			// entry at that index or the entry is blank, so a title can appear on its own.
			for (int i = 0; i < points.size(); i++) 
			{
				final int position = i;
				View view = inflater.inflate(R.layout.companyprofilelist, null);
				TextView dpTitle = (TextView) view.findViewById(R.id.joblookingfor);
				TextView dpValue = (TextView) view.findViewById(R.id.lookingfor);
				
				dpTitle.setText(points.get(position) + ":");
				if (points2.size() > position && points2.get(position).trim().length() > 0) 
				{
					dpValue.setText(Utils.convertHTMLTEXT(points2.get(position)));
					dpValue.setVisibility(View.VISIBLE);
				} 
				else 
				{
					dpValue.setVisibility(View.GONE);
				}
				layout.addView(view);
			}

			// When the user views their own company, the whole row of action buttons is hidden.
			if(details_Bo.getCompanyProfile_BO().getPkCompanyId().trim().equals(UservaluesModel.getLoginUserValues().getFkCompanyId()))
        	{
				findViewById(R.id.layout_actions).setVisibility(View.GONE);
        	}
			
			// Only modes 14 and 18 let the user open the company profile editor.
			if(am_count == 14 || am_count == 18)
			{
				edit_company_profile.setVisibility(View.VISIBLE);
			}
			else
			{
				edit_company_profile.setVisibility(View.GONE);
			}
			
			// EditCompanyProfile receives the data-point lists through its statics before it
			// starts.
			edit_company_profile.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					EditCompanyProfile.points = points;
					EditCompanyProfile.points2 = points2; 
					startActivity(new Intent(CompnayProfile.this, EditCompanyProfile.class));
				}
			});

			// Back goes through onBackPressed, so the am_count routing and the removePros reset
			// also apply to this button.
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					onBackPressed();
				}
			});

			// Speech is stopped before going home so the service does not keep reading over the
			// next screen.
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					stopSpeaker();
					Intent intent = new Intent(CompnayProfile.this,HomeScreen.class);
					startActivity(intent);
				}
			});
			
			// Starts in add state and switches to remove state when removePros says the company is
			// already a favorite.
			prospectus = (Button) findViewById(R.id.prospectus);
			prospectus.setText(R.string.add_favorites);  
			
			if(removePros)
			{
				prospectus.setText(R.string.remove_favorites);
				prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
			}
			
			// In remove state, the user confirms and RemoveProspectsTask calls the service. In add
			// state, AddtoProspects opens for a result.
			prospectus.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					stopSpeaker();
					if(removePros)
					{
						// The dialog's fonts are overridden after show(), because the content view
						// exists only once the dialog is shown.
						AlertDialog.Builder error = new AlertDialog.Builder(CompnayProfile.this);
						error.setMessage("Are you sure you want to remove from favorites ?");
						error.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface arg0, int arg1) 
							{
								arg0.dismiss();
								
								if (NetworkCheck.CheckNetwork(CompnayProfile.this))
								{
									new RemoveProspectsTask(CompnayProfile.this).execute();
								}
								else 
								{
									Utils.showToast(CompnayProfile.this,R.string.networkmessage);
								}
							}
						});
						error.setNegativeButton("No", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface arg0, int arg1) 
							{
								arg0.dismiss();
							}
						});
						Dialog dialog = error.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}
					else
					{
						// The user's own company cannot be added to favorites
						if(!UservaluesModel.getLoginUserValues().getFkCompanyId().equals(details_Bo.getCompanyProfile_BO().getPkCompanyId()))
						{
							// AddtoProspects reads the company from these statics. Its result
							// comes back through onActivityResult with REQUESTCODE, and the button
							// is redrawn there.
							AddtoProspects.imageUser = details_Bo.getCompanyProfile_BO().getCompanyIMage();
							AddtoProspects.InviteId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
							AddtoProspects.cmngFrom = "companyprofile";
							Intent displayIntent = new Intent(CompnayProfile.this, AddtoProspects.class);
							startActivityForResult(displayIntent, REQUESTCODE);
						}
						else
						{
							Utils.showToast(CompnayProfile.this, "You cannot add your company to your favorites.");
						}
					}
				}
			});
			
			Button reqmeeting = (Button) findViewById(R.id.meeting);
			// Meeting requests are gated in order: by event dates, then by the user's permission,
			// then by an optional server-side restriction.
			reqmeeting.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa",Locale.getDefault());
					Date meetStartDate = null,meetEndDate = null,serverDate = null;
					try 
					{
						// All three dates are parsed with one pattern, then formatted and parsed
						// again as "MM-dd-yyyy" to drop the time of day, so the comparisons below
						// are by calendar day. Any failure to parse ends the tap without a
						// message.
						meetStartDate = sdf.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
						meetEndDate = sdf.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
						serverDate = sdf.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim());
						// Dropping the time part of each date
						sdf.applyPattern("MM-dd-yyyy");
						meetStartDate = sdf.parse(sdf.format(meetStartDate));
						meetEndDate = sdf.parse(sdf.format(meetEndDate));
						serverDate = sdf.parse(sdf.format(serverDate));

						sdf.applyPattern("MMM dd, yyyy");
						sdf.format(meetStartDate);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
						return;
					}

					// A meeting start on a later day than the server date shows the opening date.
					// A start and an end both before the server date means the event is over.
					// Example: start 06-10, end 06-12, server 06-11 falls through to the
					// permission check.
					if (meetStartDate.compareTo(serverDate) == 1)
					{
						Utils.showAlertDialog(CompnayProfile.this,"This feature opens on "+ UservaluesModel.getLoginUserValues().getDisplayMeetingDate());
					}
					else if (meetStartDate.compareTo(serverDate) == -1 && meetEndDate.compareTo(serverDate) == -1)
					{
						Utils.showAlertDialog(CompnayProfile.this,"This feature is available during the event dates.");
					}
					else if (UservaluesModel.getLoginUserValues().getCanRequestMeeting() != null && UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("True")) 
					{
						// When meetings are restricted, the server is asked first. A non-blank
						// reply is shown as the reason for refusing, and a blank reply lets the
						// request continue.
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()) 
						{
							if (NetworkCheck.CheckNetwork(getApplicationContext())) 
							{
								new CheckMeetingAndMessageRestrictionsTask(CompnayProfile.this,"Meeting", new AsyncDoneListener() 
								{
									@Override
									public void onComplete(String strRes) 
									{
										if (strRes.trim().length() > 0) 
										{
											Utils.showAlertDialog(CompnayProfile.this,strRes);
										} 
										else
										{
											checkAndShowMeetingTypeAlert();
										}
									}
								}).execute();
							} 
							else 
							{
								Utils.showNetworkOfFAlert(CompnayProfile.this);
							}
						} 
						else 
						{
							checkAndShowMeetingTypeAlert();
						}
					} 
					else 
					{
						Utils.showAlertDialog(CompnayProfile.this,"You cannot request a meeting.");
					}
				}
			});

			Button sendMessageButton = (Button) findViewById(R.id.sendmessage);
			sendMessageButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Messaging follows the same pattern as meetings, without the date check: a
					// "true" permission, then an optional restriction check on the server, then
					// PeopleAdapter2.
					if(UservaluesModel.getLoginUserValues().getCanSendMessage().equalsIgnoreCase("true"))
					{
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()) 
						{
							if (NetworkCheck.CheckNetwork(getApplicationContext())) 
							{
								new CheckMeetingAndMessageRestrictionsTask(CompnayProfile.this,"Message", new AsyncDoneListener() 
								{
									@Override
									public void onComplete(String strRes) 
									{
										if (strRes.trim().length() > 0) 
										{
											Utils.showAlertDialog(CompnayProfile.this,strRes);
										} 
										else 
										{
											startSendMsgActivity();
										}
									}
								}).execute();
							} 
							else 
							{
								Utils.showNetworkOfFAlert(CompnayProfile.this);
							}
						} 
						else 
						{
							startSendMsgActivity();
						}
					}
					else
					{
						Utils.showAlertDialog(CompnayProfile.this,getString(R.string.alertCannotSendMessage));
					}
				}
			});

			// For messages, meetings and favorites, a button and its divider are hidden only when
			// app settings exist and turn that feature off. Missing settings leave these three
			// visible.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled())
			{
				sendMessageButton.setVisibility(View.GONE);
				if (findViewById(R.id.messagedivider) != null) 
				{
	                findViewById(R.id.messagedivider).setVisibility(View.GONE);
	            }
			}

			if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled())
			{
				reqmeeting.setVisibility(View.GONE);
				if (findViewById(R.id.meetingdivider) != null)
				{
	                findViewById(R.id.meetingdivider).setVisibility(View.GONE);
	            }
			}

			if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled())
			{
				prospectus.setVisibility(View.GONE);
				if (findViewById(R.id.prospectdivider) != null) 
				{
	                findViewById(R.id.prospectdivider).setVisibility(View.GONE);
	            }
			}
			
			// Unlike the three checks above, missing app settings hide the notes button. Notes are
			// also never offered on the user's own company. This check hides the same divider as
			// the favorites check.
			if(UservaluesModel.getLoginUserValues().getAppSettings() == null || !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled() || UservaluesModel.getLoginUserValues().getFkCompanyId().equals(details_Bo.getCompanyProfile_BO().getPkCompanyId()))
			{
				if (findViewById(R.id.prospectdivider) != null)
				{
	                findViewById(R.id.prospectdivider).setVisibility(View.GONE);
	            }
	            notesButton.setVisibility(View.GONE);
			}
			
			description.setText("Organization Biography:");
			
			listContent = (LinearLayout) findViewById(R.id.othercontentList);
			otherContent = (LinearLayout) findViewById(R.id.OtherContent);
			noDataView = (TextView) findViewById(R.id.noDataFound);
			
			// The tab strip sits inside horizontalScrollView, so centerTabItem can scroll the
			// selected tab into the middle.
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView =(HorizontalScrollView)findViewById(R.id.horizontalScrollView);

			// setup() must run before any addTab, because this TabHost comes from the layout and
			// not from a TabActivity.
			tabHost.setup();
			
			// Draws the divider between tab indicators in the configured colour.
			tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

			// tabs is cleared before refilling so that the indexes match the tabs added below.
			tabs.clear();
			
			tabs.add("About");
			tabs.add("Attendees");

			// About and Attendees are always present. Documents, Videos, Products, Notes and
			// Technologies are added in that order, each when its condition holds, and that order
			// fixes their positions.
			if(UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadDocument())
			{
				tabs.add("Documents");
			}

			if(UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isCanUploadVideo())
			{
				tabs.add("Videos");
			}

			if(UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isProductsEnabled())
			{
				tabs.add("Products");
			}

			if(UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled() && !UservaluesModel.getLoginUserValues().getFkCompanyId().equals(details_Bo.getCompanyProfile_BO().getPkCompanyId()))
			{
				tabs.add("Notes");
			}

			// The Technologies tab uses its configured display name as both tag and label, so the
			// change listener matches it by that name.
			if(Utils.getTabDPNameByTitle("Technologies")!=null && Utils.getTabDPNameByTitle("Technologies").trim().length()>0)
			{
				tabs.add(Utils.getTabDPNameByTitle("Technologies"));
			}
	         
			// About gets its own section. Every other tab is given the shared otherContent view,
			// whose contents the change listener rebinds.
			for (int i = 0; i < tabs.size(); i++) 
			{
				if(tabs.get(i).equals("About"))
				{
					createTab(tabs.get(i), tabs.get(i), findViewById(R.id.abouttab), i);
				}
				else
				{
					createTab(tabs.get(i), tabs.get(i), otherContent, i);
				}
			}

			// Hides both sections, shows the one for the chosen tag and refills listContent from
			// the matching data. An empty list shows noDataView with a message naming the tab
			// instead.
			tabHost.setOnTabChangedListener(new OnTabChangeListener() 
			{
				@Override
				public void onTabChanged(String tabId) 
				{
					findViewById(R.id.abouttab).setVisibility(View.GONE);
					otherContent.setVisibility(View.GONE);
					// selTabPos is updated before centerTabItem runs at the end of this method, so
					// the newly chosen tab is the one centred.
					selTabPos = tabs.indexOf(tabId);

					if(tabId.equalsIgnoreCase("About"))
					{
						findViewById(R.id.abouttab).setVisibility(View.VISIBLE);
					}
					else
					{
						otherContent.setVisibility(View.VISIBLE);
						// Tags are compared ignoring case, in the same order the tabs were added.
						if(tabId.equalsIgnoreCase("Attendees"))
						{
							if (details_Bo.getAttendees().size() > 0) 
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindAttendeesView(listContent);
							} 
							else 
							{
								listContent.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("No Attendees found.");
							}
						}
						else if(tabId.equalsIgnoreCase("Products"))
						{
							if (details_Bo.getProduct_bos().size() > 0) 
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindProductsView(listContent);
							} 
							else 
							{
								listContent.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("No Products found.");
							}
						}
						else if(tabId.equalsIgnoreCase("Documents"))
						{
							if (details_Bo.getDocuments().size() > 0) 
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindDocumentsView(listContent);
							} 
							else 
							{
								listContent.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("No Documents found.");
							}
						}
						else if(tabId.equalsIgnoreCase("Videos"))
						{
							if (details_Bo.getVideos_bos().size() > 0) 
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindVideosView(listContent);
							} 
							else 
							{
								listContent.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("No Videos found.");
							}
						}
						else if(tabId.equalsIgnoreCase("Notes"))
						{
							if (details_Bo.getNotes().size() > 0) 
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindNotesView(listContent);
							} 
							else 
							{
								listContent.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("No Notes found.");
							}
						}
						else if(tabId.equalsIgnoreCase(Utils.getTabDPNameByTitle("Technologies")))
						{
							// The technologies tab binds from mtechList when it is already loaded.
							// Otherwise it fetches once, and GetLicensingCenterTask binds the
							// result when it finishes.
							noDataView.setVisibility(View.GONE);
							if(mtechList.size()>0)
							{
								listContent.setVisibility(View.VISIBLE);
								noDataView.setVisibility(View.GONE);
								
								bindTechnologies(listContent);
							}
							else
							{
								// Without a connection, an offline alert is shown and the list
								// stays empty until the tab is opened again.
								if(NetworkCheck.CheckNetwork(getApplicationContext()))
								{
									new GetLicensingCenterTask().execute();
								}
								else
								{
									Utils.showNetworkOfFAlert(CompnayProfile.this);
								}
							}
							
						}
					}

					// The selected tab is scrolled into view whichever tab was picked.
					centerTabItem();
				}
			});
         
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * PeopleAdapter2 reads the company and the origin from its statics, so these are set before it
	 * starts.
	 */
	void startSendMsgActivity()
	{
		PeopleAdapter2.companyId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
		PeopleAdapter2.cmgfrm = "companyProfile";
		PeopleAdapter2.BaseComingFrom = "companyProfile";
		startActivity(new Intent(CompnayProfile.this,PeopleAdapter2.class));
	}
	
	/**
	 * When after-hours meetings are allowed, the user picks during or after in a dialog. Otherwise
	 * a during meeting is set up directly.
	 */
	void checkAndShowMeetingTypeAlert()
	{
		if (UservaluesModel.getLoginUserValues().getAllowAfterHours() != null && UservaluesModel.getLoginUserValues().getAllowAfterHours().equalsIgnoreCase("true")) 
		{
			showMeetingTypeAlert();
		} 
		else 
		{
			QuickMeetingSetUp.meetingType = "during";
			QuickMeetingSetUp.companyId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
			QuickMeetingSetUp.BaseComingFrom = "companyProfile";
			QuickMeetingSetUp.cmgfrm = "companyProfile";
			// mSelected is cleared before QuickMeetingSetUp starts so that no earlier selection
			// carries into this request.
			QuickMeetingSetUp.mSelected.clear();
			
			startActivity(new Intent(CompnayProfile.this,QuickMeetingSetUp.class));
		}
	}

	// Centering the Clicked Tab Item
	public void centerTabItem() 
	{
		// The target scroll puts the middle of the tab at the middle of the screen. Example: a
		// 1080-pixel screen, a tab starting at 900 with width 300 gives 900 + 150 - 540 = 510.
		TabWidget tabWidget = tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Get the left x-coordinate
		int leftX = tabWidget.getChildAt(selTabPos).getLeft();

		// Calculate the scroll x- coordinates to make the tab item in center
		int newX = (leftX + tabWidget.getChildAt(selTabPos).getWidth() / 2)
				- screenWidth / 2;
		// A tab near the left edge would need a negative scroll, for example 0 + 150 - 540 = -390,
		// so the value is clamped to 0.
		if (newX < 0) 
		{
			newX = 0;
		}

		// Only the horizontal offset changes. The vertical offset stays 0.
		horizontalScrollView.scrollTo(newX, 0);
	}

	/**
	 * Registers a tab whose content factory returns the given view, so several tabs can share the
	 * same otherContent view. The label comes from Utils.gettab, using the tab's text and
	 * position.
	 */
	void createTab(String spec, String indi, final View view, int pos) 
	{
		tabHost.addTab(tabHost.newTabSpec(spec).setIndicator(Utils.gettab(indi, pos, CompnayProfile.this)).setContent(new TabHost.TabContentFactory() 
		{
			public View createTabContent(String arg0)
			{
				return view;
			}
		}));
	}
	
	/**
	 * Rebuilds the attendee list from scratch: one row and one gray divider per attendee.
	 */
	@SuppressLint("InflateParams")
	void bindAttendeesView(LinearLayout attendeesList)
	{
		// removeAllViews first, because listContent is shared and still holds whichever list was
		// bound last.
		attendeesList.removeAllViews();
		for (int i = 0; i < details_Bo.getAttendees().size(); i++)
		{
			View convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.attendee_row, null);
			TextView text = (TextView) convertView.findViewById(R.id.personNameView);
			ImageView icon = (ImageView) convertView.findViewById(R.id.peopleIcon);
			TextView number = (TextView) convertView.findViewById(R.id.jobTitleView);
			
			text.setTypeface(StaticData.typeface_bold);
			number.setTypeface(StaticData.typeface_italic);
			
			try 
			{
				final People_BO attendee = details_Bo.getAttendees().get(i);
				
				// A blank photo address uses the placeholder directly. Otherwise Picasso loads the
				// photo and shows the placeholder while loading and on error.
				if(attendee.getPhotoGuid().trim().length() > 0)
					Picasso.with(CompnayProfile.this).load(attendee.getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(icon);
				else
					icon.setImageResource(R.drawable.nophoto);
				
				text.setText(attendee.getPersonName());
				number.setTextColor(getResources().getColor(R.color.slate));
				number.setText(attendee.getJobTitle());

				convertView.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						// The person id is stored on PeopleDescription before GetPersonDetailsTask
						// starts, which happens only when a connection exists.
						if(NetworkCheck.CheckNetwork(CompnayProfile.this))
						{
							PeopleDescription.fknameid = attendee.getpKPersonId();
							new GetPersonDetailsTask(CompnayProfile.this, attendee.getpKPersonId(),  attendee.getpKCompanyId(),13).execute();
						}
						else 
						{
							Utils.showToast(CompnayProfile.this,R.string.networkmessage);
						}
					}
				});
			} 
			catch (Exception e)
			{}
			// The row is added even when filling it failed, because the catch above ignores the
			// error, so the list keeps one row per attendee.
			attendeesList.addView(convertView);
			// Adding Views

			View divider = new View(CompnayProfile.this);
			// A 1-pixel, full-width view serves as the separator under each row.
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			attendeesList.addView(divider);
			// End
		}
	}
	
	/**
	 * Lists each product by name and type. Tapping a row opens ProductDescription, with the
	 * product and its favorite state passed in through statics.
	 */
	@SuppressLint("InflateParams")
	void bindProductsView(LinearLayout productsList)
	{
		productsList.removeAllViews();
		for (int i = 0; i < details_Bo.getProduct_bos().size(); i++)
		{
			final int position = i;
			View convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.productsview, null);
			
			LinearLayout productrow = (LinearLayout) convertView.findViewById(R.id.listrow);
            // The layout's row background is cleared so that rows here match the plain look of the
            // other tabs.
            productrow.setBackgroundResource(0);

			TextView text = (TextView) convertView.findViewById(R.id.productname);
			TextView number = (TextView) convertView.findViewById(R.id.companyname);
			TextView type = (TextView) convertView.findViewById(R.id.producttype);
			
			number.setVisibility(View.GONE);

			text.setTypeface(StaticData.typeface_bold);
			type.setTypeface(StaticData.typeface_regular);

			// Bottom padding below the product type line
            type.setPadding(type.getPaddingLeft(),type.getPaddingTop(), type.getPaddingRight(),(int) getResources().getDimension(R.dimen.padding));
            
			// A product that throws while being filled still gets its row, without a click
			// handler.
			try 
			{
				text.setText(details_Bo.getProduct_bos().get(position).getProductName());
				type.setText("Type: " + details_Bo.getProduct_bos().get(position).getProductType());

				convertView.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						// position is captured per row, so the row opens the product held at that
						// index when it is tapped.
						ProductDescription.product = details_Bo.getProduct_bos().get(position);
						ProductDescription.isaddedtoProspects = false;
						ProductDescription.cmgfrm = "companyprofile";

						// Only "No", in any case, marks the product as not yet a favorite. Every
						// other value counts as a favorite.
						if (details_Bo.getProduct_bos().get(position).getProspect().equalsIgnoreCase("No")) 
						{
							ProductDescription.isaddedtoProspects = false;
						} 
						else 
						{
							ProductDescription.isaddedtoProspects = true;
						}

						Intent displayIntent = new Intent(CompnayProfile.this,ProductDescription.class);
						startActivity(displayIntent);
					}
				});
			} 
			catch (Exception e)
			{}
			
			// Adding Views
			productsList.addView(convertView);

			View divider = new View(CompnayProfile.this);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			productsList.addView(divider);
			// End
		}
	}
	
	/**
	 * Lists documents with a type icon, size and date. Rows for the user's own uploads offer
	 * delete instead of an arrow.
	 */
	@SuppressLint("InflateParams")
	void bindDocumentsView(LinearLayout documentsList)
	{
		documentsList.removeAllViews();
		for (int i = 0; i < details_Bo.getDocuments().size(); i++)
		{
			final int position = i;
			View convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.documentrow_latest, null);
			LinearLayout documentrow = (LinearLayout) convertView.findViewById(R.id.listrow);
            documentrow.setBackgroundResource(0);

            TextView text = (TextView) convertView.findViewById(R.id.viewedname);
            TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			TextView nextview = (TextView) convertView.findViewById(R.id.viewednext);
			nextview.setVisibility(View.GONE);
			
			ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
			
			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
			convertView.findViewById(R.id.bottomLayout).setVisibility(View.GONE);
			convertView.findViewById(R.id.uploadeddate).setVisibility(View.GONE);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			date.setTypeface(StaticData.typeface_regular);

			text.setTypeface(StaticData.typeface_bold);
			number.setTypeface(StaticData.typeface_regular);
			
			try
			{
				// All of a row's handlers capture this documents_BO and position, so each row
				// keeps pointing at its own document.
				final Documents_BO documents_BO = details_Bo.getDocuments().get(position);
				
				// A blank or missing title falls back to the file name.
				if(documents_BO.getTitle() != null && documents_BO.getTitle().trim().length() > 0)
				{
					text.setText(documents_BO.getTitle().trim());
				}
				else
				{
					text.setText(documents_BO.getPdfName().trim());
				}

				// A blank size hides the size line.
				if (documents_BO.getSize().trim().length() > 0)
				{
					number.setText(documents_BO.getSize());
					number.setVisibility(View.VISIBLE);
				}
				else
				{
					number.setVisibility(View.GONE);
				}

				// The icon is chosen from the path's extension, compared in lower case. .pdf,
				// .ppt/.pptx, .xls/.xlsx and .txt each have an icon, and anything else gets the
				// Word icon. Example: "Report.PDF" gets the PDF icon.
				String docPath = documents_BO.getPath().trim();
				if(docPath.toLowerCase().endsWith(".pdf"))
				{
					thumbnail.setImageResource(R.drawable.presentation_pdf);
				}
				else if(docPath.toLowerCase().endsWith(".pptx") || docPath.toLowerCase().endsWith(".ppt"))
				{
					thumbnail.setImageResource(R.drawable.presentation_ppt);
				}
				else if(docPath.toLowerCase().endsWith(".xls") || docPath.toLowerCase().endsWith(".xlsx"))
				{
					thumbnail.setImageResource(R.drawable.presentation_excel);
				}
				else if(docPath.toLowerCase().endsWith(".txt"))
				{
					thumbnail.setImageResource(R.drawable.presentation_text);
				}
				else
				{
					thumbnail.setImageResource(R.drawable.presentation_word);
				}
				
				// Only the person who uploaded the document sees the delete icon. Everyone else
				// sees the arrow.
				if(documents_BO.getDocPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId()))
                {
					delete.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.arrowicon).setVisibility(View.GONE);
                }
                else
                {
                	delete.setVisibility(View.GONE);
                	convertView.findViewById(R.id.arrowicon).setVisibility(View.VISIBLE);
                }
				
				// A blank or missing display date hides the date line.
				if (documents_BO.getDisplayDate() != null && documents_BO.getDisplayDate().trim().length() > 0) 
				{
					date.setText(documents_BO.getDisplayDate().trim());
					date.setVisibility(View.VISIBLE);
				}
				else
				{
					date.setVisibility(View.GONE);
				}

				// The owner check is repeated when the icon is tapped. The options dialog then
				// deletes only when the first option is picked and a connection exists.
				delete.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(documents_BO.getDocPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId().trim()))
						{
							String[] options = {"Delete","Cancel"};
							ContextThemeWrapper wrapper = new ContextThemeWrapper(CompnayProfile.this, R.style.AlertDialogTheme);
							AlertDialog.Builder optionsdialog = new AlertDialog.Builder(wrapper);
							
							optionsdialog.setItems(options,new DialogInterface.OnClickListener() 
							{
									public void onClick(DialogInterface dialog,int which) 
									{
										if (NetworkCheck.CheckNetwork(CompnayProfile.this)) 
										{
											if(which == 0)
											{
												new DeleteDocumentByIdTask(CompnayProfile.this, documents_BO.getDocId(),new AsyncDoneListener()
												{
													@Override
													public void onComplete(String strRes) 
													{
														if (strRes != null)
														{
															Utils.showToast(CompnayProfile.this,strRes);
															if(strRes.toLowerCase(Locale.getDefault()).contains("success"))
															{
																// On a reply containing "success", the document is
																// removed by its bound position and the list is
																// rebuilt. The rebuild is needed so that every
																// remaining row captures its new index.
																details_Bo.getDocuments().remove(position);
																bindDocumentsView(documentsList);
															}
														}
													}
												}).execute();
											}
											else
											{
												dialog.dismiss();
											}
										}
										else
										{
											Utils.showToast(CompnayProfile.this, R.string.networkmessage);
										}
									}
								});
							
							optionsdialog.show();
						}
					}
				});
				
				
				// PDFs go straight to Utils.openPDFDocuments. Other types need a connection: the
				// view is recorded through InsertTrackViewerTask, and ReadDocument shows the file.
				convertView.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v)
					{
						if(documents_BO.getPath().toLowerCase(Locale.getDefault()).endsWith(".pdf"))
						{
							Utils.openPDFDocuments(CompnayProfile.this, documents_BO.getPdfName().trim(), documents_BO.getPath(), true, true, false, null, false);
						}
						else 
						{
							if(NetworkCheck.CheckNetwork(CompnayProfile.this))
							{
								// Spaces in the path are encoded as "%20" before ReadDocument
								// loads it. Example: "my file.docx" becomes "my%20file.docx".
								ReadDocument.pdf = documents_BO.getPath().replaceAll(" ", "%20");
								ReadDocument.am_count = 1;
				    			ReadDocument.headerString = documents_BO.getPdfName().trim();
								new InsertTrackViewerTask(documents_BO.getDocId().trim(),"Document","Insert").execute();
								Intent intent = new Intent(CompnayProfile.this,ReadDocument.class);
								startActivity(intent);
							}
							else 
							{
								Utils.showToast(CompnayProfile.this,R.string.networkmessage);
							}
						}
					}
				});
			}
			catch (Exception e)
			{}
			
			// Adding Views
			documentsList.addView(convertView);

			View divider = new View(CompnayProfile.this);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			documentsList.addView(divider);
			// End
		}
	}
	
	/**
	 * Lists videos with title, duration, date and thumbnail. Deleting and rebinding work the same
	 * way as for documents.
	 */
	@SuppressLint("InflateParams")
    void bindVideosView(LinearLayout videosList)
    {
    	videosList.removeAllViews();
		for (int i = 0; i < details_Bo.getVideos_bos().size(); i++)
		{
			final int position = i;
			View convertView;
			convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.newvideorow, null);
			
			LinearLayout videorow = (LinearLayout) convertView.findViewById(R.id.listrow);
			videorow.setBackgroundResource(0);

			TextView text = (TextView) convertView.findViewById(R.id.viewedname);
			TextView number = (TextView) convertView.findViewById(R.id.videoduration);
			TextView nextview = (TextView) convertView.findViewById(R.id.viewednext);
			nextview.setVisibility(View.GONE);
			ImageView delete = (ImageView) convertView.findViewById(R.id.listicon);

			convertView.findViewById(R.id.bottomLayout).setVisibility(View.GONE);
			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
			TextView posteddate = (TextView) convertView.findViewById(R.id.createdDate);
			posteddate.setTypeface(StaticData.typeface_regular);

			convertView.findViewById(R.id.viewednameandstate).setVisibility(View.GONE);
			text.setTypeface(StaticData.typeface_bold);
			number.setTypeface(StaticData.typeface_regular);

			// The video object is read outside the try below, so a failure in these first steps
			// leaves the method instead of skipping just this row.
			final Videos_BO videos_BO = details_Bo.getVideos_bos().get(position);
			
			text.setText(videos_BO.getVideoTitle());
			// A blank duration hides the duration line.
			if(videos_BO.getDuration().trim().length() > 0)
			{
				number.setText(videos_BO.getDuration());
				number.setVisibility(View.VISIBLE);
			}
			else
			{
				number.setVisibility(View.GONE);
			}
			
			// Only the person who posted the video sees the delete icon in place of the arrow.
			if(videos_BO.getPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId()))
            {
				delete.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.arrowicon).setVisibility(View.GONE);
            }
            else
            {
            	delete.setVisibility(View.GONE);
            	convertView.findViewById(R.id.arrowicon).setVisibility(View.VISIBLE);
            }
			
			if (videos_BO.getDisplayDate() != null && videos_BO.getDisplayDate().trim().length() > 0) 
			{
				posteddate.setText(videos_BO.getDisplayDate());
				posteddate.setVisibility(View.VISIBLE);
			} 
			else 
			{
				posteddate.setVisibility(View.GONE);
			}

			delete.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(videos_BO.getPersonId().trim().equals(UservaluesModel.getLoginUserValues().getUserId()))
					{
						String[] options = {"Delete","Cancel"};
						ContextThemeWrapper wrapper = new ContextThemeWrapper(CompnayProfile.this, R.style.AlertDialogTheme);
						AlertDialog.Builder optionsdialog = new AlertDialog.Builder(wrapper);
						
						optionsdialog.setItems(options,new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								if (NetworkCheck.CheckNetwork(CompnayProfile.this))
								{
									if(which == 0)
									{
										new DeleteVideoByIdTask(CompnayProfile.this, videos_BO.getVideoId(),new AsyncDoneListener() 
										{
											@Override
											public void onComplete(String strRes)
											{
												if (strRes != null)
												{
													Utils.showToast(CompnayProfile.this,strRes);
													if(strRes.toLowerCase(Locale.getDefault()).contains("success"))
													{
														// After a reply containing "success", the video is
														// removed and the list is rebuilt so that the
														// remaining rows capture their new positions.
														details_Bo.getVideos_bos().remove(position);
														bindVideosView(videosList);
													}
												}
											}
										}).execute();
									}
									else
									{
										dialog.dismiss();
									}
								}
								else
								{
									Utils.showToast(CompnayProfile.this, R.string.networkmessage);
								}
							}
						});
						
						optionsdialog.show();
					}
				}
			});
			
			try 
			{
				// Setting Thumbnail Image
				if (videos_BO.getThumbnailImage().trim().length() > 0) 
				{
					// A thumbnail address that already contains "mqdefault" is loaded unchanged.
					// Otherwise every "default" in it becomes "mqdefault", so ".../default.jpg"
					// turns into ".../mqdefault.jpg".
					if (videos_BO.getThumbnailImage().contains("mqdefault")) 
					{
						Picasso.with(CompnayProfile.this).load(videos_BO.getThumbnailImage()).placeholder(R.drawable.video_empty).error(R.drawable.video_empty).into(thumbnail);

					} 
					else 
					{
						Picasso.with(CompnayProfile.this).load(videos_BO.getThumbnailImage().toString().replace("default", "mqdefault")).placeholder(R.drawable.video_empty).error(R.drawable.video_empty).into(thumbnail);
					}

				} 
				else 
				{
					thumbnail.setImageResource(R.drawable.video_empty);
				}
				// End

				// Image Click Listener
				thumbnail.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
						{
							if (videos_BO.getVideoId().trim().length() > 0) 
							{
								boolean isYoutubeVideo;
								// The YouTube flag accepts "true" in any case or "1". Any other
								// value plays the video as a non-YouTube video.
								if (videos_BO.getIsYoutubeVideo().trim().equalsIgnoreCase("true") || videos_BO.getIsYoutubeVideo().trim().equals("1")) 
								{
									isYoutubeVideo = true;
								} 
								else 
								{
									isYoutubeVideo = false;
								}
								new LaunchVideoPlayer(CompnayProfile.this).launchPlayer(videos_BO.getYoutubeId().trim(), videos_BO.getVideoId().trim(), videos_BO.getVideoTitle().trim(), isYoutubeVideo,true,false);
							} 
							else 
							{
								Utils.showAlertDialog(CompnayProfile.this,getString(R.string.video_link_not_found));
							}
						}
						else
						{
							Utils.showNetworkOfFAlert(CompnayProfile.this);
						}
					}
				});
				// End

				// Video Row Listener
				convertView.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
						{
							// Tapping the row passes the whole video object to the player, while
							// tapping the thumbnail passes its separate ids and flags.
							new LaunchVideoPlayer(CompnayProfile.this).launchPlayer(videos_BO,"CompanyProfile",true);
						}
						else
						{
							Utils.showNetworkOfFAlert(CompnayProfile.this);
						}
					}
				});
				// End
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Adding Views
			videosList.addView(convertView);

			View divider = new View(CompnayProfile.this);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			videosList.addView(divider);
			// End
		}
    }
	
	/**
	 * Lists this company's notes with their dates. Tapping a row, or Edit in the options dialog,
	 * opens the editor for that note's position. Delete confirms first and then runs
	 * DeleteCompanyNotesTask.
	 */
	@SuppressLint("InflateParams")
	void bindNotesView(LinearLayout notesList)
	{
		notesList.removeAllViews();
		for (int i = 0; i < details_Bo.getNotes().size(); i++)
		{
			final int position = i;
			View convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.noteslist, null);
			LinearLayout notesrow = (LinearLayout) convertView.findViewById(R.id.listrow);
            notesrow.setBackgroundResource(0);

            TextView text = (TextView) convertView.findViewById(R.id.subject);
			TextView separator = (TextView) convertView.findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			
			ImageView more = (ImageView) convertView.findViewById(R.id.delete_notes);
			text.setTypeface(StaticData.typeface_regular);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			date.setTypeface(StaticData.typeface_regular);
			
			try
			{
				// Note text is converted from HTML for display, while the editor receives the raw
				// text.
				text.setText(Utils.convertHTMLTEXT(details_Bo.getNotes().get(position).getNote()));

				if (details_Bo.getNotes().get(position).getDisplayDate() != null && details_Bo.getNotes().get(position).getDisplayDate().trim().length() > 0) 
				{
					date.setText(details_Bo.getNotes().get(position).getDisplayDate());
					date.setVisibility(View.VISIBLE);
				} 
				else 
				{
					date.setVisibility(View.GONE);
				}
				
				// The options dialog reuses the people_options layout. The two entries kept are
				// relabelled Edit Note and Delete Note, and the rest are hidden.
				more.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						final MyDialog dialog = new MyDialog(CompnayProfile.this,R.style.dialog_options);
						dialog.setTitle(details_Bo.getCompanyProfile_BO().getCompanyName());
						dialog.setContentView(R.layout.people_options);
						
						// The entries with ids requestMetting and sendMessage are the ones turned
						// into Edit and Delete.
						TextView editView = (TextView) dialog.findViewById(R.id.requestMetting);
						TextView deleteView = (TextView) dialog.findViewById(R.id.sendMessage);
						
						dialog.findViewById(R.id.fav).setVisibility(View.GONE);
						dialog.findViewById(R.id.follow).setVisibility(View.GONE);
						
						dialog.findViewById(R.id.note).setVisibility(View.GONE);
						dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
						
						editView.setText("Edit Note");
						editView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_profile, 0, 0, 0);
						
						deleteView.setText("Delete Note");
						deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_trash, 0, 0, 0);
						editView.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								dialog.dismiss();
								showAlertForAddNotes(position);
							}
						});
						
						deleteView.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								dialog.dismiss();
								
								AlertDialog.Builder builder = new AlertDialog.Builder(CompnayProfile.this);
								builder.setMessage(R.string.noteDeleteConfirmMsg);
								builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface arg0, int arg1) 
									{
										arg0.dismiss();
										
										if (NetworkCheck.CheckNetwork(CompnayProfile.this))
										{
											// The note id is read when Yes is tapped. After the
											// delete, DeleteCompanyNotesTask reloads the notes,
											// which rebuilds this list.
											new DeleteCompanyNotesTask(CompnayProfile.this,details_Bo.getNotes().get(position).getNoteId()).execute();
											dialog.dismiss();
										}
										else 
										{
											Utils.showToast(CompnayProfile.this,R.string.networkmessage);
										}
									}
								});
								builder.setNegativeButton("No",new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								Dialog dialog = builder.show();
								new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
							}
						});
						
						dialog.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}
				});

				// Tapping a row opens the same editor as the Edit entry.
				convertView.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						showAlertForAddNotes(position);
					}
				});
			} 
			catch (Exception e) 
			{}

			// Adding Views
			notesList.addView(convertView);

			View divider = new View(CompnayProfile.this);
			divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
			divider.setBackgroundColor(getResources().getColor(R.color.gray));
			notesList.addView(divider);
			// End
		}
	}
	
	/**
	 * Lists technologies by title only, reusing the sponsor row layout with every other part
	 * hidden. Tapping a row loads that entry's details through GetLicensingDetailsByIdTask.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	void bindTechnologies(LinearLayout techList)
	{
		techList.removeAllViews();
		for (int i = 0; i < mtechList.size(); i++)
		{
			final int position = i;
			try 
			{
				// Each row is built inside its own try, so one failing row is skipped and the rest
				// are still listed.
				View convertView = LayoutInflater.from(CompnayProfile.this).inflate(R.layout.sponserslist, null);
				convertView.findViewById(R.id.separator).setVisibility(View.GONE);
				
				convertView.findViewById(R.id.viewednameandstate).setVisibility(View.GONE);
				convertView.findViewById(R.id.viewednext).setVisibility(View.GONE);
				convertView.findViewById(R.id.viewedimage).setVisibility(View.GONE);
				convertView.findViewById(R.id.moreIcon).setVisibility(View.GONE);
				
				TextView text = (TextView) convertView.findViewById(R.id.viewedname);
				text.setText(mtechList.get(position).getTitle());
				
				// The click reads mtechList at that moment, using the index captured for the row.
				convertView.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
						{
							new GetLicensingDetailsByIdTask(CompnayProfile.this, mtechList.get(position).getId()).execute();
						}
						else 
						{
							Utils.showNetworkOfFAlert(CompnayProfile.this);
						}
					}
				});
				
				techList.addView(convertView);

				View divider = new View(CompnayProfile.this);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,1));
				divider.setBackgroundColor(getResources().getColor(R.color.gray));
				techList.addView(divider);
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the return from AddtoProspects.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUESTCODE == requestCode) 
        {
            // On RESULT_OK, the button's text and icon are redrawn from the current removePros. A
            // cancelled result leaves the button as it was.
            if (resultCode == RESULT_OK) 
            {
            	if(removePros)
            	{
            		prospectus.setText(R.string.remove_favorites);
            		prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
            	}
            	else
            	{
            		prospectus.setText(R.string.add_favorites);
            		prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0, 0);
            	}
            }
        }
    }

	/**
	 * Stops speech, then maps am_count to the screen Back returns to. Some values only finish,
	 * some start a fixed screen and finish, and 4, 6 and 8 start a screen without finishing this
	 * one.
	 */
	@Override
	public void onBackPressed()
	{
		stopSpeaker();
		if (am_count == 1) 
		{
			finish();
		} 
		else if (am_count == 4) 
		{
			Intent intent = new Intent(CompnayProfile.this, People.class);
			startActivity(intent);
		}
		else if (am_count == 5) 
		{
			finish();
		} 
		else if (am_count == 6) 
		{
			Intent intent = new Intent(CompnayProfile.this, AgendaDetails.class);
			startActivity(intent);
		}
		else if (am_count == 0) 
		{
			// Modes 0 and 11 copy the favorite state into Companies.companyListProspectValue
			// before finishing, so the companies list receives it.
			Companies.companyListProspectValue=removePros;
			finish();
		}
		
		else if(am_count==7)
		{
			finish();
		}
		else if(am_count == 8)
		{
			Intent intent = new Intent(CompnayProfile.this, VideosActivity.class);
			startActivity(intent);
		}
		else if(am_count == 9)
		{
			finish();
			Intent intent = new Intent(CompnayProfile.this, Documents.class);
			startActivity(intent);
		}
		
		else if(am_count==10)
		{
			finish();
			Intent intent = new Intent(CompnayProfile.this, Sponsers.class);
			startActivity(intent);
		}
		
		else if(am_count == 11)
		{
			Companies.companyListProspectValue = removePros;
			finish();
		}
		
		else if(am_count == 12)
		{
			finish();
		}
		else if(am_count == 13)
		{
			finish();
			startActivity(new Intent(CompnayProfile.this,FloorPlanSearch.class));
		}	
		else if(am_count == 14)
		{
			finish();
			startActivity(new Intent(CompnayProfile.this,MyAccount.class));
		}
		else if(am_count == 15)
		{
			finish();
			startActivity(new Intent(CompnayProfile.this,AgendaDetails.class));
		}		
		else if(am_count == 16)
		{
			Intent intent = new Intent(CompnayProfile.this, com.alrira.Exhibitors.class);
			startActivity(intent);
			finish();
		}
		else if(am_count == 18)
		{
			Companies.clearAllStaticValues();
			startActivity(new Intent(this,Companies.class));
			finish();
		}
		else if(am_count == 19)
		{
			Intent displayintent = new Intent(CompnayProfile.this, ShopperGameActivity.class);
			startActivity(displayintent);
			finish();
		}
		// Runs after every branch, including values with no branch, so the next company opened
		// starts in add-favorite state unless removePros is set again.
		removePros=false;
	}
	
	/**
	 * Removes this company from the user's favorites. A blocking dialog shows while it waits, and
	 * the button returns to add state only when the reply contains "success".
	 */
	private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog dlg;
		String strRes;
		/**
		 * companyId is read from details_Bo when the task is created, not when it runs.
		 */
		private String companyId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
		private Activity context;

		public RemoveProspectsTask(Activity context) 
		{
			this.context = context;
		}

		/**
		 * The dialog cannot be cancelled, so the user waits for the reply before doing anything
		 * else.
		 */
		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Makes up to four attempts. Only a SocketException leads to another try. Any other
			// exception, or a fourth failure, is printed and strRes stays null.
			try 
			{
				serviceCallForRemoveFav();
			} 
			catch (SocketException e) 
			{
				try 
				{
					serviceCallForRemoveFav();
				} 
				catch (SocketException e1) 
				{
					try 
					{
						serviceCallForRemoveFav();
					} 
					catch (SocketException e2) 
					{

						try 
						{
							serviceCallForRemoveFav();
						} 
						catch (Exception e3)
						{
							e3.printStackTrace();
						}
					} 
					catch (Exception e2) 
					{
						e2.printStackTrace();
					}
				} 
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}

		void serviceCallForRemoveFav() throws Exception 
		{
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME3);
			// Integer.valueOf throws NumberFormatException on a non-numeric id. That is not a
			// SocketException, so it is not retried.
			request.addProperty("favoriteCompanyId",Integer.valueOf(companyId));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("action",Integer.valueOf(2));
			request.addProperty("tagId",Integer.valueOf(0));
	 
			// SOAP 1.1 envelope with ksoap2's dotNet flag set, the same setup as the other service
			// calls in this class.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(COMPANY_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			
			// strRes holds the ManageCompanyFavoriteResult field from the response body as text.
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = response.getPrimitivePropertySafelyAsString("ManageCompanyFavoriteResult");
		}

		/**
		 * A null strRes ends up in the catch, which shows a generic error toast instead of the
		 * reply.
		 */
		@Override
		protected void onPostExecute(Void b)
		{
			dlg.dismiss();
			try 
			{
				Utils.showToast(CompnayProfile.this,strRes);
				
				// The reply is tested in lower case for "success".
				// Companies.isProspectAddedOrRemoved is raised so that Companies sees the change.
				if(strRes.toLowerCase(Locale.getDefault()).contains("success"))
				{
					Companies.isProspectAddedOrRemoved = true;
					removePros = false; 
					prospectus.setText(R.string.add_favorites);
        			prospectus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0, 0);
				}
			} 
			catch (Exception e) 
			{
				Utils.showToast(CompnayProfile.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Stops speech only when the service is running and currently speaking. Otherwise it does
	 * nothing.
	 */
	private void stopSpeaker() 
	{
		if (Speaker.isServiceRunning()) 
		{
			if (Speaker.isSpeaking()) 
			{
				Speaker.stop();
			}
		}
	}
	
	/**
	 * Opens the full-screen note editor. Update saves non-blank text, while Home, Cancel and a
	 * cancel by the system all offer to save changed text through checkAndshowSaveNotesDialog.
	 */
	void showAlertForAddNotes(final int position)
	{
		// Position -1 means a new note, with id "0" and empty original text. Any other value edits
		// the note at that index in details_Bo.
		if(position == -1)
		{
			noteId = "0";
			oldNote = "";
		}
		else
		{
			noteId = details_Bo.getNotes().get(position).getNoteId();
			oldNote = details_Bo.getNotes().get(position).getNote();
		}
		
		// A new Dialog is built on each call, so no state carries over from an earlier edit except
		// the fields set above.
		final Dialog dialog = new Dialog(CompnayProfile.this,R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Keeps noteMsg in step with the text. Because the watcher is attached before setText
		// below, opening an existing note already sets noteMsg to that note's text.
		notesText.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            	noteMsg = s.toString();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void afterTextChanged(Editable s) {}
        });
		
		Button update = (Button) dialog.findViewById(R.id.update);
		
		Button delete =(Button) dialog.findViewById(R.id.delete);
		// Deleting is offered from the notes list, not from this editor, so the editor's delete
		// button is hidden.
		delete.setVisibility(View.GONE);
		
		// The title, hint and button label differ between adding and updating. Only an update
		// preloads the existing text.
		if(position == -1)
		{
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
		}
		else
		{
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
			update.setText("UPDATE");
			notesText.setText(details_Bo.getNotes().get(position).getNote());
		}
		
		update.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Blank or whitespace-only text is refused with a toast. Otherwise the keyboard is
				// hidden and the trimmed text is sent.
				if(notesText.getText().toString().trim().length() > 0)
				{
					// The flag drops before the save so that onStop does not send this same text a
					// second time.
					isInNtstaking = false;
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
		            
		            noteMsg = notesText.getText().toString().trim();
					addOrUpdateNote(false);
					dialog.dismiss();
				}
				else
				{
					Utils.showToast(CompnayProfile.this, "Please enter note.");
				}
			}
		});

		// Home, Cancel and a cancel by the system all do the same thing: hide the keyboard, offer
		// to save, lower the flag and close.
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		// Runs when the dialog is cancelled, such as by Back, so unsaved text goes through the
		// same save prompt.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(), position);
				
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setAttributes(wlp);
		// The editor fills the whole window in both directions.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		dialog.show();
		
		// Raised only after the dialog is shown, so onStop sends a draft only while the editor is
		// actually open.
		this.isInNtstaking = true;
	}
		
	/**
	 * Offers to save text the user is leaving. OK sends noteMsg through addOrUpdateNote, and
	 * Cancel drops the edit.
	 */
	void checkAndshowSaveNotesDialog(final String notes,final int position)
	{
		// Prompts only for non-blank text that differs from oldNote once trimmed. Example: oldNote
		// "Follow up" and text "Follow up  " trim to the same value, so there is no prompt.
		if(notes.length() > 0 && !oldNote.equals(notes))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
			   
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					// noteMsg holds the untrimmed editor text from the TextWatcher, so the text
					// saved here may keep surrounding spaces.
					addOrUpdateNote(false);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{			       
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			
			Dialog dialog = builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}
	
	/**
	 * Sends noteMsg under noteId for this company through ManageNotesTask, passing on whether the
	 * call comes from onStop. On a reply containing "success", UserNotesRefreshTask reloads the
	 * notes and switches to the Notes tab.
	 */
	void addOrUpdateNote(boolean isFromOnStop)
	{
		if (NetworkCheck.CheckNetwork(getApplicationContext())) 
    	{
    		// Id "0" sends a new note. Any other id updates that note.
    		new ManageNotesTask(CompnayProfile.this, "company", noteId, details_Bo.getCompanyProfile_BO().getPkCompanyId().trim(), noteMsg,isFromOnStop,new AsyncDoneListener() 
    		{
				@Override
				public void onComplete(String strRes) 
				{
					// The reply is tested in lower case. Only a success reloads the list, and only
					// when a connection is still available.
					if(strRes.toLowerCase().contains("success"))
					{
						if (NetworkCheck.CheckNetwork(CompnayProfile.this)) 
						{
							new UserNotesRefreshTask(CompnayProfile.this).execute();
						}
						else
						{
							Utils.showNetworkOfFAlert(CompnayProfile.this);
						}
					}
				}
			}).execute();
    	}
    	else
    	{
    		Utils.showNetworkOfFAlert(CompnayProfile.this);
    	}
	}
	
	/**
	 * Runs whenever the activity stops being visible, including when another screen opens over it.
	 */
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Saves a note still being edited when the screen goes away. A new note's id does not
		// come back from the save, so its draft is sent once only.
		if (isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0) 
		{
			addOrUpdateNote(true);
			// For a new note (id "0") the flag drops after one send. For an existing note it stays
			// raised, so each later onStop sends the current text again.
			isInNtstaking = !"0".equals(noteId);
		}
	}
	
	/**
	 * Reloads the company through GetCompanyById, replaces the notes list on details_Bo with the
	 * notes it returns, then selects the Notes tab and rebinds it. The context passed to the
	 * constructor is ignored, and the dialog uses this activity.
	 */
	private class UserNotesRefreshTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog dlg;

		/**
		 * The constructor takes a context but stores nothing, so the task depends on the enclosing
		 * activity instead.
		 */
		public UserNotesRefreshTask(Context context) {}

		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(CompnayProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// The same retry scheme as RemoveProspectsTask: up to four attempts, with only a
			// SocketException leading to a retry.
			try 
			{
				serviceCallForNotes();
			}
			catch (SocketException e) 
			{
				try 
				{
					serviceCallForNotes();
				}
				catch (SocketException e1) 
				{
					try 
					{
						serviceCallForNotes();
					}
					catch (SocketException e2) 
					{
						try 
						{
							serviceCallForNotes();
						} 
						catch (Exception e3) 
						{
							e3.printStackTrace();
						}
					}
					catch (Exception e2) 
					{
						e2.printStackTrace();
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Ids are converted with Integer.valueOf, so a non-numeric company, conference or user id
		 * ends the call without a retry.
		 */
		void serviceCallForNotes() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME7);
			request.addProperty("companyId", Integer.valueOf(details_Bo.getCompanyProfile_BO().getPkCompanyId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(COMPANY_URL);
			androidHttpTransport.call(SOAP_ACTION7, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			
			// The notes are collected into a new list, so stale notes are dropped once it replaces
			// the old one.
			ArrayList<Notes_bo> notes_bos = new ArrayList<Notes_bo>();
			// The second property of the result holds NewDataSet, which has one child per returned
			// row from several kinds of data.
			SoapObject returnObj = (SoapObject) response.getProperty("GetCompanyByIdResult");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);
			returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");
			
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
			{
				SoapObject details = (SoapObject) returnObj2.getProperty(i);
	            // Only rows whose first attribute contains "Notes" become notes. Id, Message and
	            // CreationMoment fill each one.
	            if(details.getAttributeAsString(0).toString().contains("Notes"))
	            {
					Notes_bo notes_bo = new Notes_bo();
					notes_bo.setNoteId(details.getPrimitivePropertySafelyAsString("Id"));
					notes_bo.setNote(details.getPrimitivePropertySafelyAsString("Message"));
					notes_bo.setCreationMoment(details.getPrimitivePropertySafelyAsString("CreationMoment"));
					notes_bos.add(notes_bo);
	            }
				// setNotes runs inside the loop with the same list, so after the loop details_Bo
				// holds every note. When NewDataSet has no children, setNotes never runs and the
				// earlier notes stay.
				details_Bo.setNotes(notes_bos);
			}
		}

		/**
		 * Runs on the UI thread, so it can switch tabs and rebind the list.
		 */
		@Override
		protected void onPostExecute(Void b) 
		{
			dlg.dismiss();
			try 
			{
				// setCurrentTabByTag does not call the change listener when Notes is already
				// selected, so the notes are bound here as well.
				tabHost.setCurrentTabByTag("Notes");
				centerTabItem();
				
				selTabPos = tabs.indexOf("Notes");
				
				if (details_Bo.getNotes().size() > 0)
				{
					listContent.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					
					bindNotesView(listContent);
				} 
				else 
				{
					listContent.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setText("No Notes found.");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deletes one company note by its id, with the same retry scheme. Any reply other than null or
	 * "-1" is shown as a toast and triggers a notes reload.
	 */
	private class DeleteCompanyNotesTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog dlg;
		String noteId, strRes;

		public DeleteCompanyNotesTask(Context context, String noteId) 
		{
			this.noteId = noteId;
		}

		@Override
		protected void onPreExecute() 
		{
			// This dialog is left cancelable, unlike the dialogs of the other tasks.
			dlg = new ProgressDialog(CompnayProfile.this);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// The same retry scheme: up to four attempts, with only a SocketException leading to a
			// retry.
			try 
			{
				serviceCallForDeleteNote();
			} 
			catch (SocketException e) 
			{
				try 
				{
					serviceCallForDeleteNote();
				} 
				catch (SocketException e1) 
				{
					try 
					{
						serviceCallForDeleteNote();
					} 
					catch (SocketException e2) {
						try 
						{
							serviceCallForDeleteNote();
						} 
						catch (Exception e3) 
						{
							e3.printStackTrace();
						}
					} 
					catch (Exception e2)
					{
						e2.printStackTrace();
					}
				} 
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForDeleteNote() throws Exception
		{
			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME9);
			// The note id is converted with Integer.valueOf, so a non-numeric id fails without a
			// retry. The type "company" is sent with it.
			request.addProperty("noteId", Integer.valueOf(noteId));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("type", "company");
	 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(NOTES_URL);
			androidHttpTransport.call(SOAP_ACTION9, envelope);
			
			// getResponse returns the first value in the response body, which is kept as text for
			// onPostExecute.
			Object result = envelope.getResponse(); 
			strRes =  result.toString();
		}

		/**
		 * Runs on the UI thread once the call has finished or given up.
		 */
		@Override
		protected void onPostExecute(Void b) 
		{
			dlg.dismiss();
			// A null reply, meaning every attempt failed, or "-1" shows the error toast and skips
			// the reload.
			if (strRes != null && !strRes.equalsIgnoreCase("-1"))
			{
				Utils.showToast(CompnayProfile.this, strRes);
				
				if (NetworkCheck.CheckNetwork(CompnayProfile.this))
				{
					new UserNotesRefreshTask(CompnayProfile.this).execute();
				}
        		else 
        		{
					Utils.showToast(CompnayProfile.this,R.string.networkmessage);
				}
				
			} 
			else
			{
				Utils.showToast(CompnayProfile.this,"Error while deleting notes.Please try agian.");
			}
		}
	}
	

	/**
	 * Lets the user pick a during or an after meeting, then opens QuickMeetingSetUp with the
	 * company and origin set through its statics.
	 */
	private void showMeetingTypeAlert() 
	{
		final Dialog dialog = new Dialog(CompnayProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.meetingcategory);
        
        ((TextView)dialog.findViewById(R.id.jujamatitle)).setText("Select Meeting Type");
        
		// The layout's takePhoto button is used here to pick a meeting during the event.
		Button duringMeeting = (Button) dialog.findViewById(R.id.takePhoto);
		duringMeeting.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
				
				QuickMeetingSetUp.meetingType = "during";
				QuickMeetingSetUp.companyId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
				QuickMeetingSetUp.BaseComingFrom = "companyProfile";
				QuickMeetingSetUp.cmgfrm = "companyProfile";
				QuickMeetingSetUp.mSelected.clear();
				
				startActivity(new Intent(CompnayProfile.this,QuickMeetingSetUp.class));
			}
		});

		// The layout's useFromGallery button picks an after-hours meeting. This path also clears
		// mSelPeople before starting.
		Button afterMeeting = (Button) dialog.findViewById(R.id.useFromGallery);
		afterMeeting.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
				
				QuickMeetingSetUp.meetingType = "after";
				QuickMeetingSetUp.companyId = details_Bo.getCompanyProfile_BO().getPkCompanyId();
				QuickMeetingSetUp.BaseComingFrom = "companyProfile";
				QuickMeetingSetUp.cmgfrm = "companyProfile";
				QuickMeetingSetUp.mSelPeople = null;
				QuickMeetingSetUp.mSelected.clear();
				
				startActivity(new Intent(CompnayProfile.this,QuickMeetingSetUp.class));
			}
		});

		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});

		// The dialog's window attributes are copied with the width changed to full width, and they
		// are applied after show().
		LayoutParams params = new LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = LayoutParams.MATCH_PARENT;
		
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		
		dialog.show();
        dialog.getWindow().setAttributes(params);
	}

	/**
	 * Opens viewed links, except Office documents, in the in-app browser screen.
	 */
	@Override
	public void startActivity(Intent intent)
	{

		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)
				&& (intent.getDataString() != null)
				&& !intent.getDataString().trim().endsWith("docx")
				&& !intent.getDataString().trim().endsWith("xlsx")
				&& !intent.getDataString().trim().endsWith("pptx")) 
		{
			// The header depends on whether the companies list was showing exhibitors.
			FloorPlan.am_count = 11;
			if (Companies.isExhibitors) 
			{
				FloorPlan.headerString = "Exhibitor Details";
			} else 
			{
				FloorPlan.headerString = "Organization Details";
			}
			 
			// The intent passed on to FloorPlan has no action, so this method hands it to super
			// instead of calling itself again.
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome = true;
			startActivity(new Intent(CompnayProfile.this, FloorPlan.class));
		} 
		else 
		{
			// Every other intent, including all the explicit screen changes in this class, starts
			// as normal.
			super.startActivity(intent);
		}
	}

	/**
	 * Fetches this company's technologies from the product service and fills mtechList. When it
	 * finishes, it shows the list or a no-data message that uses the tab's name.
	 */
	private class GetLicensingCenterTask extends AsyncTask <Void,Void,Void>
	{
		private ProgressDialog dlg;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dlg = new ProgressDialog(CompnayProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		
		/**
		 * Runs off the UI thread. A failure anywhere is printed and leaves mtechList with whatever
		 * was added before the failure.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
				request.addProperty("title","");
				request.addProperty("companyName","");
				request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("startIndex",0);
				// Requests rows 0 to 10000 with empty title, company-name and keyword filters, so
				// only the conference and company narrow the results.
				request.addProperty("endIndex",10000);
				request.addProperty("keyword","");
				request.addProperty("companyId",details_Bo.getCompanyProfile_BO().getPkCompanyId());
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				// The list is cleared before the call, so a failed call leaves it empty and the
				// next visit to the tab fetches again.
				mtechList.clear();
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(PRODUCTSERVICE_URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				SoapObject response = (SoapObject) envelope.bodyIn;
				// totalCount is read before the rows. If it is missing or not a number, the call
				// stops here and nothing is added.
				SoapPrimitive count = (SoapPrimitive) response.getProperty("totalCount");
				int totalcount = Integer.valueOf(count.toString());
				SoapObject returnObj = (SoapObject) response.getProperty("ALRIRA_GetLicensingCenterResult");
				// A total of zero skips parsing, and the tab shows its no-data message.
				if(totalcount!=0)
				{
					// As with the notes call, the second property holds NewDataSet, with one child
					// per technology.
					SoapObject object7 = (SoapObject) returnObj.getProperty(1);
					SoapObject returnObj2;
					returnObj2 = (SoapObject) object7.getProperty("NewDataSet");
					if(returnObj2.getPropertyCount()>0)
					{
						TechnologyBO technologyBO;
						SoapObject persondetails;
						for(int i=0;i<returnObj2.getPropertyCount();i++)
						{
							// Each row has its own try, so one malformed row is skipped and the
							// rest still load.
							try
							{
								technologyBO = new TechnologyBO();
								persondetails = (SoapObject) returnObj2.getProperty(i);
								String licensingId = persondetails.getPrimitivePropertySafelyAsString("PKLicensingId");
								String companyname = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
								String title = persondetails.getPrimitivePropertySafelyAsString("Title");
								
		
								// Entities are decoded in this order, so "R&amp;D" becomes "R&D",
								// and "&amp;lt;" ends up as "<" because "&amp;" is decoded first.
								if(title.contains("&amp;"))
								{
									title =	title.replaceAll("&amp;", "&");
								}
								if(title.contains("&lt;"))
								{
									title =	title.replaceAll("&lt;", "<");
								}
								if(title.contains("&gt;"))
								{
									title =	title.replaceAll("&gt;", ">");
								}
								
								
								technologyBO.setId(licensingId);
								// After the entity replacements, the title also goes through
								// Utils.convertHTMLTEXT before being stored.
								technologyBO.setTitle(Utils.convertHTMLTEXT(title).toString());
								technologyBO.setOrganization(companyname);
								mtechList.add(technologyBO);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread. It dismisses the dialog first, then binds or shows the empty
		 * message.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			try
			{
				dlg.dismiss();
				if(mtechList.size()>0)
				{
					listContent.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					
					bindTechnologies(listContent);
				}
				else
				{
					listContent.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					// The empty message uses the tab's display name. Example: a tab named
					// "Licensing" shows "No Licensing found."
					noDataView.setText("No "+Utils.getTabDPNameByTitle("Technologies")+" found.");
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
