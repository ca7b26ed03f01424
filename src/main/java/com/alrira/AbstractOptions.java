/*
 * Shows an abstracts options screen: a two-row list in which one row opens the abstract listing
 * with its filters cleared and the other opens a full-screen advanced-search dialog. The dialog
 * copies its six text fields into static fields on Abstracts and then starts that activity. The
 * Intent carries no extras, so the search criteria reach Abstracts only through that shared static
 * state. Pressing back starts HomeScreen with a slide animation instead of finishing this
 * activity.
 */
package com.alrira;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class AbstractOptions extends BaseActivity {
	private ListView lv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(AbstractOptions.this,R.layout.profiles);
			// The title uses the configured display name for the "Abstracts" tab, and falls back
			// to the literal text when that lookup returns null.
			if(Utils.getTabDPNameByTitle("Abstracts") != null ) {
				((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Abstracts"));
			} else {
				((TextView)findViewById(R.id.jujamatitle)).setText("Abstracts");
			}
			new TrackDetails(this, "Abstract Options");
			ImageView back = (ImageView)findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					onBackPressed();
				}
			});
			((ImageView)findViewById(R.id.homeButton)).setVisibility(View.GONE);
			lv = (ListView)findViewById(android.R.id.list);
			lv.setAdapter(new MyScheduleViewadapter(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * super is not called, so this activity stays on the back stack while HomeScreen is started on
	 * top of it.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this,HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * Builds the search dialog anew on each call, so the fields start empty rather than showing
	 * the previous criteria.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.abstractadvancesearch);
		((TextView)dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		final EditText title = (EditText) dialog.findViewById(R.id.title);
		final EditText author = (EditText) dialog.findViewById(R.id.author);
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText abstractNumber = (EditText) dialog.findViewById(R.id.abstractNumber);
		final EditText presentationNumber = (EditText) dialog.findViewById(R.id.presentationNumber);
		final EditText posterBoardNumber = (EditText) dialog.findViewById(R.id.posterBoardNumber);
		// The group and track spinners are filled and read only by Abstracts' own dialog.
		dialog.findViewById(R.id.groupTrackLayout).setVisibility(View.GONE);
		// The IME actions chain the keyboard through the fields in this order, and the last field
		// offers Done instead of Next.
		title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		author.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		abstractNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		presentationNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		posterBoardNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ImageView dialogcancel = (ImageView)dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Every view in the dialog shares one window token, so using the poster board
				// field's token hides the keyboard whichever field has focus.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The raw text is copied, empty strings included, and stays in the static fields
				// until it is overwritten or cleared by Abstracts.clearAll.
				Abstracts.advTitle = title.getText().toString();
				Abstracts.advAuthor = author.getText().toString();
				Abstracts.advKeywords = keyword.getText().toString();
				Abstracts.advAbstractNumber = abstractNumber.getText().toString();
				Abstracts.advpresentationNumber = presentationNumber.getText().toString();
				Abstracts.advposterBoardNumber = posterBoardNumber.getText().toString();
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				
				dialog.dismiss();
				startActivity(new Intent(AbstractOptions.this,Abstracts.class));
			}
		});
		
		// The match-parent size is copied from the window's own attributes and applied only after
		// show(), so the shown dialog window gets the full-screen width and height.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        
	}
	/**
	 * Row i pairs items[i] with images[i], and getCount uses items.length, so both arrays must
	 * stay the same length.
	 */
	public class MyScheduleViewadapter extends BaseAdapter{
			String separatorValue = "";
			String[] items = new String[] { "Abstracts", "Advanced Search"};
			Integer[] images = new Integer[] {R.drawable.strip_agendaatglance,R.drawable.strip_search};
			private LayoutInflater mInflater;
            
			public MyScheduleViewadapter(Context context) {
            	mInflater = LayoutInflater.from(context);
            }
            /**
             * One holder field is shared by all rows and is reassigned on every getView call, so
             * it only holds the row currently being bound.
             */
            ViewHolder holder;
            	@Override
	              public int getCount() {
	                  return items.length;
	              }
	              @Override
	              public Object getItem(int position) {
	                  // Returns the position itself rather than the label, because nothing reads
	                  // the item back.
	                  return position;
	              }
	              @Override
	              public long getItemId(int position) {
	                  return position;
	              }
	              class ViewHolder {
	                  TextView text;
	                  ImageView icon;
	              }
				@Override
	              public View getView(final int position, View convertView1,ViewGroup parent) {
	                  View pView = convertView1;
	                  if (convertView1 == null) {
	                    
	                        pView = mInflater.inflate(R.layout.listrow, null);
	                        holder = new ViewHolder();
	                        holder.text = (TextView) pView.findViewById(R.id.listname);
	                        holder.icon= (ImageView) pView.findViewById(R.id.listicon);
	                        // The count badge in the shared row layout is hidden because these
	                        // rows have no counts.
	                        pView.findViewById(R.id.listcount).setVisibility(View.GONE);
	                        holder.text.setTypeface(StaticData.typeface_bold);
	                        pView.setTag(holder);
	                  } else {
	                        holder = (ViewHolder) pView.getTag();
	                  }
	                  try {
	                        holder.icon.setImageResource(images[position]);
	                       
	                            holder.text.setText(items[position]);
	               
	                       
	                        pView.setOnClickListener(new View.OnClickListener() {
	                              
	                              @Override
	                              public void onClick(View v) {
	                            	  // Clicks are routed by comparing label text without regard
	                            	  // to case, so renaming an entry in items changes which
	                            	  // action it triggers; any label other than "Advanced Search"
	                            	  // clears the filters and opens Abstracts.
	                            	  if(items[position].equalsIgnoreCase("Advanced Search")) {
	                            		  showAdvanceSearchDialog();
	                            	  } else {
	                            		  Abstracts.clearAll();
	                            		  startActivity(new Intent(AbstractOptions.this, Abstracts.class));
	                            	  }
	                              }
	                        });
	                  } catch (Exception e) {
	                        e.printStackTrace();
	                  }
	                  return pView;
	}
	}
	
}
