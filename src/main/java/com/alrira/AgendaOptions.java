/*
 * Shows the agenda menu as a list whose rows either open agenda screens directly or, for Advanced
 * Search, fetch filter choices from a SOAP service and then show a full-screen search dialog.
 * onCreate sets up the title and buttons, then calls loadAgendaOptions, which fills three
 * index-aligned lists (row labels, icon resources and logo URLs) either at once or after sub
 * conferences load. addOtherAgendaOptions then appends the fixed rows and attaches
 * MyScheduleViewadapter, which draws each row from those lists and dispatches clicks by label
 * text. Most clicks set static fields on Agenda or related screens before starting them. Advanced
 * Search runs callGetAgendaFiltersByconferenceId, which rebuilds Agenda's static id and name lists
 * and then opens showAdvanceSearchDialog, whose Search button copies the chosen values back into
 * Agenda's static fields.
 */
package com.alrira;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.bo.SubConfBo;
import com.alrira.listener.ServiceResponse;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AgendaOptions extends BaseActivity {

	private ListView lv;
    /**
     * Row labels, one per list row. The click handler also uses them as dispatch keys by comparing
     * them against freshly built strings.
     */
    private ArrayList<String> agendaOptions = new ArrayList<>();
    /**
     * Logo URLs for sub conference rows. The adapter reads this list only for rows whose icon is
     * -1, and those rows come first, so positions 0..n-1 here match list positions 0..n-1.
     */
    private ArrayList<String> urls = new ArrayList<>();
	/**
	 * Per-row drawable resource. 0 marks a session-status row, drawn indented on a non-white
	 * background. -1 means the image is loaded from urls at the same index.
	 */
	private ArrayList<Integer>icons = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The menu drawer is set up with the profiles layout before any findViewById call, so
		// every lookup below runs after that setup.
		super.onCreate(savedInstanceState);
		try {
			MenudrawerSupport menudrawer=new MenudrawerSupport();
			menudrawer.intializeMenudrawer(AgendaOptions.this,R.layout.profiles);

			 // Uses the configured display name for the "Agenda" tab when one exists, and the
			 // literal "Agenda" otherwise.
			 if(Utils.getTabDPNameByTitle("Agenda")!=null){
			 ((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Agenda"));
			 }else{
			 ((TextView)findViewById(R.id.jujamatitle)).setText("Agenda");
			 }

			new TrackDetails(AgendaOptions.this,"AgendaOptions");


			ImageView back = (ImageView) findViewById(R.id.backButton);

			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					onBackPressed();

				}
			});

			// lv must be assigned before loadAgendaOptions, because addOtherAgendaOptions sets its
			// adapter and can run synchronously inside that call.
			lv = (ListView) findViewById(android.R.id.list);

			loadAgendaOptions();

			/**
			 * Help
			 */
			ImageView help_view = (ImageView) findViewById(R.id.homeButton);

			help_view.setVisibility(View.VISIBLE);

			help_view.setBackgroundResource(R.drawable.help_icon1);

			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
				}
			});


		} catch (Exception e) {
			// Any failure during setup is only printed; the screen keeps whatever views were
			// configured before the exception.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens HomeScreen with a slide animation. super.onBackPressed is not called,
		// so this override does not finish the activity itself.
		startActivity(new Intent(AgendaOptions.this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
    /**
     * Loads the sub conference entries when sub conferences are enabled,
     * otherwise the main agenda entries (At A Glance only if displayAtGlance is true).
     */
    void loadAgendaOptions(){
        // Clearing all three lists together keeps them index-aligned; a repeat call would
        // otherwise append a second copy of every row.
        agendaOptions.clear();
        icons.clear();
        urls.clear();
        // Takes the plain path when sub conferences are disabled, the list is null, or the list is
        // empty. Otherwise it loads sub conferences asynchronously.
        if(!UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() ==null
                || UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() < 1){
            if(UservaluesModel.getLoginUserValues().getAppSettings() !=null && UservaluesModel.getLoginUserValues().getAppSettings().isDisplyAtGlace()) {
                // Example with tab display name "Agenda" and At A Glance enabled: the rows become
                // "Agenda At A Glance", "Detailed Agenda", then the six fixed rows, eight in all.
                agendaOptions.add(Utils.getTabDPNameByTitle("Agenda") + " At A Glance");
                icons.add(R.drawable.strip_agendaatglance);
                urls.add("");
            }
            // This row gets no urls entry. That does not matter because its icon is not -1, so the
            // adapter never reads urls for it.
            agendaOptions.add("Detailed " + Utils.getTabDPNameByTitle("Agenda"));
            icons.add(R.drawable.strip_agenda);
            addOtherAgendaOptions();
        }else{
            // When offline, only an alert is shown. The lists stay empty and no adapter is set, so
            // the list shows nothing.
            if(NetworkCheck.CheckNetwork(AgendaOptions.this)) {
                // The non-cancelable progress dialog blocks the screen until the sub conference
                // callback dismisses it.
                final ProgressDialog dlg = new ProgressDialog(AgendaOptions.this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();
                new CustomFont().overrideFonts( dlg.findViewById(android.R.id.content));
                // Example with sub conferences named A and B: rows 0 and 1 are "A Agenda" and "B
                // Agenda" with icon -1 and their logos in urls. The six fixed rows follow.
                Utils.loadSubConfs(AgendaOptions.this, "tab", true,new SubConfAsyncDoneListener() {
                    @Override
                    public void onComplete(ArrayList<SubConfBo> subConfBos) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                        }
                        // If the loader returns null, only the six fixed rows are added.
                        if (subConfBos != null) {
                            for (int i = 0; i < subConfBos.size(); i++) {
                                // The icon, label and URL are pushed together so their indexes
                                // stay equal. The click handler maps the same position into
                                // getSubConfList(), which assumes both lists share the same order.
                                icons.add(-1);
                                agendaOptions.add(subConfBos.get(i).getName() + " " + Utils.getTabDPNameByTitle("Agenda"));
                                urls.add(subConfBos.get(i).getLogo());
                            }
                        }
                        // The adapter is attached only inside the callback, after the sub
                        // conference rows exist, so the list appears complete rather than filling
                        // in later.
                        addOtherAgendaOptions();
                    }
                });
            }else{
                Utils.showNetworkOfFAlert(AgendaOptions.this);
            }
        }
    }
    /**
     * Appends six fixed rows and then builds a new adapter over the shared lists; the adapter
     * reads those lists live. The first three rows use icon 0, which the adapter shows as indented
     * session-status rows.
     */
    void addOtherAgendaOptions(){
        agendaOptions.add("Current Sessions");
        icons.add(0);
        agendaOptions.add("Upcoming Sessions");
        icons.add(0);
        agendaOptions.add("Past Sessions");
        icons.add(0);
        agendaOptions.add("Advanced Search");
        icons.add(R.drawable.strip_search);
        agendaOptions.add("My Schedule");
        icons.add(R.drawable.strip_myschedule);
        agendaOptions.add("Add Personal " + Utils.getTabDPNameByTitle("Agenda"));
        icons.add(R.drawable.strip_personalagenda);
        lv.setAdapter(new MyScheduleViewadapter(this));
    }


	/**
	 * Builds its spinners from Agenda's static id and name lists. It is only called after
	 * callGetAgendaFiltersByconferenceId has rebuilt those lists, so their contents and order
	 * match the last fetch.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog. requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.agendaadvancesearch);
		((TextView)dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");

		final EditText speaker = (EditText) dialog.findViewById(R.id.speaker);

		final EditText location = (EditText) dialog.findViewById(R.id.company);

		final EditText title = (EditText) dialog.findViewById(R.id.name);

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		
		final Spinner trackSpinner = (Spinner) dialog.findViewById(R.id.trackSpinner);
		
		final Spinner typeSpinner = (Spinner) dialog.findViewById(R.id.typeSpinner);
		
		final Spinner levelSpinner = (Spinner) dialog.findViewById(R.id.levelSpinner);
		
		final Spinner audienceSpinner = (Spinner) dialog.findViewById(R.id.audienceSpinner);
		
		final Spinner categorySpinner = (Spinner) dialog.findViewById(R.id.categorySpinner);
		
		final Spinner filterbySpinner = (Spinner) dialog.findViewById(R.id.filterbySpinner);

		final Spinner subConfbySpinner = (Spinner) dialog.findViewById(R.id.subConfSpinner);

		// The sub conference spinner is shown only when sub conferences are enabled and present.
		// Search maps its selected position into getSubConfList(), so getSubConfNames() must list
		// names in that same order.
		if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null
				&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0) {
			subConfbySpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.subConfText).setVisibility(View.VISIBLE);

			// Each spinner adapter wraps a themed context and overrides both getView and
			// getDropDownView. The text size, black color and custom font therefore apply to the
			// closed spinner and to its open list.
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
					android.R.layout.simple_dropdown_item_1line, UservaluesModel.getLoginUserValues().getAppSettings().getSubConfNames()) {
				@Override
				public View getView(int position, View convertView,
									ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));

					new CustomFont().overrideFonts((TextView) v);

					return v;
				}

				public View getDropDownView(int position, View convertView,
											ViewGroup parent) {

					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			subConfbySpinner.setAdapter(aa);
		}

		// Tracks use a different test from the others: size above 0 plus the tracks setting. After
		// a fetch with no track rows, trackNames still holds "All", so the spinner shows with only
		// that choice.
		if(Agenda.trackNames.size()>0 && UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()){
		Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
	  			  android.R.layout.simple_dropdown_item_1line, Agenda.trackNames) {
	  				@Override
	  				public View getView(int position, View convertView,
	  						ViewGroup parent) {
	  					View v = super.getView(position, convertView, parent);
	  					((TextView) v.findViewById(android.R.id.text1))
	  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
	  					((TextView) v.findViewById(android.R.id.text1))
	  					.setTextColor(getResources().getColor(R.color.black));
	  					new CustomFont().overrideFonts((TextView) v);
	  					return v;
	  				}
	  				public View getDropDownView(int position, View convertView,
	  						ViewGroup parent) {
	  					  View v = super.getDropDownView(position, convertView,
	  							parent);
	  					((TextView) v.findViewById(android.R.id.text1))
	  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
	  					((TextView) v.findViewById(android.R.id.text1))
	  					.setTextColor(getResources().getColor(R.color.black));
	  					new CustomFont().overrideFonts((TextView) v);
	  					  return v;
	  				  }
	  			  };
	  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	  			  trackSpinner.setAdapter(aa);
	  		
		}else{
			dialog.findViewById(R.id.trackText).setVisibility(View.GONE);
			trackSpinner.setVisibility(View.GONE);
		}
		
		// Filter-by is not seeded with "All", so size above 1 means at least two server rows. A
		// single row hides the spinner.
		if(Agenda.filterbyNames.size()>1){
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		  			 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
		  			  android.R.layout.simple_dropdown_item_1line, Agenda.filterbyNames) {
		  				@Override
		  				public View getView(int position, View convertView,
		  						ViewGroup parent) {
		  					View v = super.getView(position, convertView, parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					return v;
		  				}
		  				public View getDropDownView(int position, View convertView,
		  						ViewGroup parent) {
		  					  View v = super.getDropDownView(position, convertView,
		  							parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					  return v;
		  				  }
		  			  };
		  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		  			  filterbySpinner.setAdapter(aa);
		}else{
			dialog.findViewById(R.id.filterbyText).setVisibility(View.GONE);
			filterbySpinner.setVisibility(View.GONE);
		}
		
		// typeNames starts with "All", so size above 1 means at least one real type. Example:
		// names ["All","T"] with ids ["","5"] shows the spinner.
		if(Agenda.typeNames.size()>1){
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		  			 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
		  			  android.R.layout.simple_dropdown_item_1line, Agenda.typeNames) {
		  				@Override
		  				public View getView(int position, View convertView,
		  						ViewGroup parent) {
		  					View v = super.getView(position, convertView, parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					return v;
		  				}
		  				public View getDropDownView(int position, View convertView,
		  						ViewGroup parent) {
		  					  View v = super.getDropDownView(position, convertView,
		  							parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					  return v;
		  				  }
		  			  };
		  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		  			  typeSpinner.setAdapter(aa);
		}else{
			dialog.findViewById(R.id.typeText).setVisibility(View.GONE);
			typeSpinner.setVisibility(View.GONE);
		}
		
		if(Agenda.levelNames.size()>1){
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		  			 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
		  			  android.R.layout.simple_dropdown_item_1line, Agenda.levelNames) {
		  				@Override
		  				public View getView(int position, View convertView,
		  						ViewGroup parent) {
		  					View v = super.getView(position, convertView, parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					return v;
		  				}
		  				public View getDropDownView(int position, View convertView,
		  						ViewGroup parent) {
		  					  View v = super.getDropDownView(position, convertView,
		  							parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					  return v;
		  				  }
		  			  };
		  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		  			  levelSpinner.setAdapter(aa);
		}else{
			dialog.findViewById(R.id.levelText).setVisibility(View.GONE);
			levelSpinner.setVisibility(View.GONE);
		}
		
		if(Agenda.audienceNames.size()>1){
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		  			 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
		  			  android.R.layout.simple_dropdown_item_1line, Agenda.audienceNames) {
		  				@Override
		  				public View getView(int position, View convertView,
		  						ViewGroup parent) {
		  					View v = super.getView(position, convertView, parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					return v;
		  				}
		  				public View getDropDownView(int position, View convertView,
		  						ViewGroup parent) {
		  					  View v = super.getDropDownView(position, convertView,
		  							parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					  return v;
		  				  }
		  			  };
		  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		  			  audienceSpinner.setAdapter(aa);
		}else{
			dialog.findViewById(R.id.audienceText).setVisibility(View.GONE);
			audienceSpinner.setVisibility(View.GONE);
		}
		
		if(Agenda.categoriesNames.size()>1){
			Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
		  			 ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,
		  			  android.R.layout.simple_dropdown_item_1line, Agenda.categoriesNames) {
		  				@Override
		  				public View getView(int position, View convertView,
		  						ViewGroup parent) {
		  					View v = super.getView(position, convertView, parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					return v;
		  				}
		  				public View getDropDownView(int position, View convertView,
		  						ViewGroup parent) {
		  					  View v = super.getDropDownView(position, convertView,
		  							parent);
		  					((TextView) v.findViewById(android.R.id.text1))
		  							.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
		  					((TextView) v.findViewById(android.R.id.text1))
		  					.setTextColor(getResources().getColor(R.color.black));
		  					new CustomFont().overrideFonts((TextView) v);
		  					  return v;
		  				  }
		  			  };
		  			  aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		  			  categorySpinner.setAdapter(aa);
		}else{
			dialog.findViewById(R.id.categoryText).setVisibility(View.GONE);
			categorySpinner.setVisibility(View.GONE);
		}
		
		// NEXT moves focus through title, speaker and location; DONE on keyword closes the
		// keyboard.
		title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		speaker.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		Button search = ((Button) dialog.findViewById(R.id.search));

		Button cancel = ((Button) dialog.findViewById(R.id.cancel));
		cancel.setText("Cancel");

		// Cancel hides the keyboard using keyword's window token, which belongs to the dialog
		// window, and makes the list visible again before dismissing.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm;
				imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				
				lv.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		// The dialog's home button only hides the keyboard and dismisses; unlike Cancel, it does
		// not touch lv.
		homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm;
					imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				
					dialog.dismiss();
				}
		});
		
		
		// Search copies the trimmed text fields and the spinner selections into Agenda's static
		// fields, then opens Agenda.
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Agenda.advTitle = title.getText().toString().trim();
				Agenda.advLocation = location.getText()
						.toString().trim();
				Agenda.advSpeaker = speaker.getText().toString()
						.trim();
				Agenda.advKeyword = keyword.getText().toString().trim();
				// Spinner positions index straight into the id lists because names and ids were
				// appended in pairs. Example: with trackIds ["","12"], position 1 gives "12" and
				// position 0 gives "", which is the All entry.
				if(Agenda.trackIds.size()>1 && UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled())
					Agenda.selTrackId = Agenda.trackIds.get(trackSpinner.getSelectedItemPosition());	
				else
					Agenda.selTrackId = "";
				if(Agenda.typeIds.size()>1)
					Agenda.selTypeId =Agenda.typeIds.get(typeSpinner.getSelectedItemPosition());
				else
					Agenda.selTypeId ="";
				if(Agenda.levelIds.size()>1)
					Agenda.selLevelId = Agenda.levelIds.get(levelSpinner.getSelectedItemPosition());
				else
					Agenda.selLevelId ="";
				if(Agenda.audienceIds.size()>1)
					Agenda.selAudienceId = Agenda.audienceIds.get(audienceSpinner.getSelectedItemPosition());
				else
					Agenda.selAudienceId ="";
				if(Agenda.categoriesIds.size()>1)
					Agenda.selCategoryId =Agenda.categoriesIds.get(categorySpinner.getSelectedItemPosition());
				else
					Agenda.selCategoryId ="";
				// Unlike the other filters, an absent filter-by selection defaults to "0" rather
				// than "".
				if(Agenda.filterbyIds.size()>1)
					Agenda.selFilterbyId =Agenda.filterbyIds.get(filterbySpinner.getSelectedItemPosition());
				else
					Agenda.selFilterbyId ="0";

				// With sub conferences, the selected spinner position picks the sub conference id
				// and a page title such as "A Agenda". Otherwise subConfId is "0" and the title is
				// the plain tab name.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null
						&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0){
				Agenda.subConfId=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(subConfbySpinner.getSelectedItemPosition()).getSubConfId();
                    Agenda.pageTitle=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(subConfbySpinner.getSelectedItemPosition()).getName()+
                            " "+Utils.getTabDPNameByTitle("Agenda");
                }else {
                    Agenda.subConfId="0";
                    Agenda.pageTitle=Utils.getTabDPNameByTitle("Agenda");
                }
				// The keyboard is hidden before dismiss, while keyword's window token is still
				// attached.
				InputMethodManager imm;
				imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				
				
				dialog.dismiss();
				
				// The Agenda static fields are already set even when offline. In that case only a
				// toast appears and Agenda is not started.
				if(NetworkCheck.CheckNetwork(getApplicationContext()))
					startActivity(new Intent(AgendaOptions.this, Agenda.class));
				else
					Utils.showToast(AgendaOptions.this, R.string.networkmessage);
				
			}
		});

		// The current window attributes are copied and widened to match_parent, then applied after
		// show() so the full-screen size takes effect on the shown window.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		 lp.copyFrom(dialog.getWindow().getAttributes());
		 lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 lp.height = WindowManager.LayoutParams.MATCH_PARENT;


		// The font override runs before show so the dialog first appears with the custom font.
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		dialog.show();

		dialog.getWindow().setAttributes(lp);

	}
	
	/**
	 * Reached from the Advanced Search row when the network check passes. It requests the filter
	 * lists for the logged-in user's conference and opens the search dialog from the callback.
	 */
	void callGetAgendaFiltersByconferenceId() {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetAgendaFiltersByconferenceId");

			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

			// The call runs asynchronously; all list rebuilding and the dialog opening happen in
			// onCompleted, not after execute returns.
			AsyncServiceCall getAgendaFiltersByconferenceId = new AsyncServiceCall(AgendaOptions.this, true, request, "http://tempuri.org/GetAgendaFiltersByconferenceId", "https://services.eventapp.example/Agendaservice.asmx?wsdl",
					new ServiceResponse() {

						@Override
						public void onCompleted(SoapSerializationEnvelope envelope, String value) {
							// A non-blank value string takes priority and is shown as a toast. In
							// that case the lists are left unchanged and no dialog opens.
							if(value != null && value.trim().length() > 0){
								Utils.showToast(AgendaOptions.this, value);
							}else if (envelope != null) {
								SoapObject response = (SoapObject) envelope.bodyIn;

								// All twelve lists are cleared before refilling, so a repeat fetch
								// replaces the previous filters instead of appending to them.
								Agenda.trackIds.clear();
								Agenda.trackNames.clear();
								Agenda.typeIds.clear();
								Agenda.typeNames.clear();
								Agenda.levelIds.clear();
								Agenda.levelNames.clear();
								Agenda.audienceIds.clear();
								Agenda.audienceNames.clear();
								Agenda.categoriesIds.clear();
								Agenda.categoriesNames.clear();
								Agenda.filterbyIds.clear();
								Agenda.filterbyNames.clear();
								
								// Five lists get an "All" name with a blank id at index 0, so
								// spinner position 0 selects no filter. Filter-by is not seeded
								// this way.
								Agenda.trackIds.add("");
								Agenda.trackNames.add("All");
								Agenda.typeIds.add("");
								Agenda.typeNames.add("All");
								Agenda.levelIds.add("");
								Agenda.levelNames.add("All");
								Agenda.audienceIds.add("");
								Agenda.audienceNames.add("All");
								Agenda.categoriesIds.add("");
								Agenda.categoriesNames.add("All");
								
								// Expected shape: result, then property 1 when there is more than
								// one property, then its property 0, whose children are the filter
								// rows. If the shape is absent, only the "All" entries remain and
								// the dialog still opens.
								SoapObject returnObj=(SoapObject)response.getProperty("GetAgendaFiltersByconferenceIdResult");
								if(returnObj.getPropertyCount()>1){
									SoapObject object=(SoapObject) returnObj.getProperty(1);
									if(object.getPropertyCount()>0){
										SoapObject returnObj2=(SoapObject) object.getProperty(0);
										for(int i=0;i<returnObj2.getPropertyCount();i++){
											SoapObject filerobjects=(SoapObject) returnObj2.getProperty(i);
											// Each row's first attribute is tested by substring in
											// this fixed order, and the first match wins. Rows
											// matching none of the six kinds are dropped. Id and
											// Name are appended together so each name list stays
											// aligned with its id list.
											if(filerobjects.getAttribute(0).toString().contains("Tracks")){
												Agenda.trackIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.trackNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}else if(filerobjects.getAttribute(0).toString().contains("Types")){
												Agenda.typeIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.typeNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}else if(filerobjects.getAttribute(0).toString().contains("Levels")){
												Agenda.levelIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.levelNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}else if(filerobjects.getAttribute(0).toString().contains("Audience")){
												Agenda.audienceIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.audienceNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}else if(filerobjects.getAttribute(0).toString().contains("Categories")){
												Agenda.categoriesIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.categoriesNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}else if(filerobjects.getAttribute(0).toString().contains("FilterBy")){
												Agenda.filterbyIds.add(filerobjects.getPrimitivePropertySafelyAsString("Id"));
												Agenda.filterbyNames.add(filerobjects.getPrimitivePropertySafelyAsString("Name"));
											}
										}
									}
								}
								
								// The dialog opens only on the envelope path, after every list has
								// been rebuilt.
								showAdvanceSearchDialog();

							}
						}
					});

			// Any exception while building or starting the request is printed, and no dialog
			// opens.
			getAgendaFiltersByconferenceId.execute();

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Draws rows from the outer activity's three lists and handles row clicks. getCount follows
	 * agendaOptions, so icons must have at least as many entries.
	 */
	public class MyScheduleViewadapter extends BaseAdapter {
		String separatorValue = "";
		private LayoutInflater mInflater;
		/**
		 * Shared holder reassigned on every getView; the click listener below does not use it.
		 */
		ViewHolder holder;

		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return agendaOptions.size();
		}

		/**
		 * Returns the position itself, not the label.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A row is inflated and its views cached in a ViewHolder only when no recycled view is
			// offered.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);

				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// Cancelling first stops a slow logo load started for an earlier row from landing
				// in this recycled ImageView after the new image is set.
				Picasso.with(AgendaOptions.this).cancelRequest(holder.icon);
				if(icons.get(position)!=-1)
				holder.icon.setImageResource(icons.get(position));
				else {
					// A blank URL shows the placeholder directly, without starting a load.
					if(urls.get(position).trim().length()>0){
						Picasso
								.with(AgendaOptions.this)
								.load(urls.get(position).trim())
								.placeholder(R.drawable.nologo2)
								.error(R.drawable.nologo2)
								.into(holder.icon);
					}else
						holder.icon.setImageResource(R.drawable.nologo2);
				}

				// Icon-0 rows get a tab-and-space prefix and their own background. Other rows are
				// reset to white because recycled views may still carry the tinted background.
				if(icons.get(position)==0) {
					holder.text.setText("\t  " + agendaOptions.get(position));
					convertView.findViewById(R.id.listrow).setBackgroundColor(Color.parseColor("#f7f7fe"));
				}else {
					holder.text.setText(agendaOptions.get(position));
					convertView.findViewById(R.id.listrow).setBackgroundColor(Color.WHITE);
				}

				// A new listener is attached on each bind, capturing this row's position.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dispatch compares labels with strings built the same way as in
						// loadAgendaOptions, so any change to a row's label must also change its
						// comparison here.
						if (agendaOptions.get(position).equals(
								Utils.getTabDPNameByTitle("Agenda") + " At A Glance")) {
							Intent homeAction = new Intent(AgendaOptions.this, AgendaAtGlance.class);

							startActivity(homeAction);

						} else if (agendaOptions.get(position).equals("My Schedule")) {
							
							// Flags for AgendaMySchedules say it was opened from this screen,
							// start at position 0, and hide its filter.
							AgendaMySchedules.agendaClickedPositon = 0;
							AgendaMySchedules.cameFromAgendaOptions = true;
							AgendaMySchedules.cameFromGamification = false;
							AgendaMySchedules.showfilter = false;
							Intent homeAction = new Intent(AgendaOptions.this,
									AgendaMySchedules.class);
							startActivity(homeAction);

						} else if (agendaOptions.get(position).equals("Add Personal " + Utils.getTabDPNameByTitle("Agenda"))) {

							// Resets the personal agenda form to a blank insert with id "0" before
							// opening it.
							ManagePersonalAgenda.date = "";
							ManagePersonalAgenda.starttime = "";
							ManagePersonalAgenda.endtime = "";
							ManagePersonalAgenda.location = "";
							ManagePersonalAgenda.subject = "";
							ManagePersonalAgenda.description = "";
							ManagePersonalAgenda.status = "insert";
							ManagePersonalAgenda.agendaid = "0";
							AgendaMySchedules.cameFromAgendaOptions = true;
							AgendaMySchedules.cameFromGamification = false;
							startActivity(new Intent(getApplicationContext(),
									ManagePersonalAgenda.class));

						} else if (agendaOptions.get(position).equals("My Assignments")) {

							MyAssignments.comingFrom = "agenda";

							Intent myadd = new Intent(getBaseContext(),
									MyAssignments.class);
							startActivity(myadd);
						}else {
                            // Sub conference entries come first in the list
                            if(icons.get(position)==-1 && UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null
                                    && (position)<UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()) {
                                // The position is used directly as the index into getSubConfList()
                                // to take the page title and sub conference id. A -1 row beyond
                                // that list's size falls through to the plain path below.
                                Agenda.clearStaticValues();
                                Agenda.cmgfrm = "homescreen";
                                Agenda.pageTitle=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getName()+
                                        " "+Utils.getTabDPNameByTitle("Agenda");
                                Agenda.subConfId=UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().get(position).getSubConfId();
                                startActivity(new Intent(AgendaOptions.this,Agenda.class));
                            }else {
                                // Every remaining row, Advanced Search included, clears Agenda's
                                // static state and resets subConfId to "0" before its own settings
                                // are applied.
                                Agenda.clearStaticValues();
                                Agenda.cmgfrm = "homescreen";
                                Agenda.subConfId="0";
                          // Advanced Search does not open Agenda directly. It fetches the filters
                          // first, and the dialog's Search button opens Agenda later.
                          if (agendaOptions.get(position).equals("Advanced Search")) {

                                 if (NetworkCheck.CheckNetwork(getApplicationContext()))
                                               callGetAgendaFiltersByconferenceId();

                                 else
                                               Utils.showAlertDialog(AgendaOptions.this, R.string.networkmessage);

                             } else if (agendaOptions.get(position).equals("Current Sessions")) {

                                      // Status is set after clearStaticValues so the clear cannot
                                      // wipe it: "current", "future" or "past" for the three
                                      // session rows.
                                      Agenda.status = "current";
                                      startActivity(new Intent(AgendaOptions.this,Agenda.class));

                              } else if (agendaOptions.get(position).equals("Upcoming Sessions")) {

                                    Agenda.status = "future";
                                     startActivity(new Intent(AgendaOptions.this,Agenda.class));

                             } else if (agendaOptions.get(position).equals("Past Sessions")) {

                                      Agenda.status = "past";
                                     startActivity(new Intent(AgendaOptions.this,Agenda.class));

                             } else {
                                     // Rows such as "Detailed Agenda" open Agenda with cleared
                                     // state and no status set here.
                                     startActivity(new Intent(AgendaOptions.this,Agenda.class));
                                 }
                            }
                        }
							


					}
				});

			} catch (Exception e) {
				// A failure while binding is only printed, and the partly bound row is still
				// returned.
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches row views so findViewById runs once per inflated row; getView sets only text and
		 * icon.
		 */
		class ViewHolder {
			TextView type;
			TextView number;
			TextView text;
			TextView separator;
			ImageView icon;
			RelativeLayout rLayout;
			ImageView arrow;
		}
	}
}
