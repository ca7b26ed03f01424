/*
 * Shows one person's notes, loaded from a SOAP web service, and lets the user add, edit and delete
 * them through dialogs. onCreate reads the static person fields and starts GetNotesByPersonIdTask.
 * That task fills mNotes, which SpeakerNotesViewAdapter reads directly. The row options and the
 * edit dialog both lead to showAlertForAddNotes. It records the target note in instance fields,
 * which addOrUpdateNote, checkAndshowSaveNotesDialog and onStop read later. Every server call runs
 * in an AsyncTask, and its result is applied to mNotes and the adapter on the UI thread.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.DeleteNotesTask;
import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.Notes_bo;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen for a single person's notes. The person is identified only through the static fields
 * below, so a caller must assign them before starting the activity.
 */
public class CompanyNotes extends BaseActivity {

	private ImageView viewedimage, add_notes;
	private TextView viewedname, subject, address;
	private ListView lv;
	private SpeakerNotesViewAdapter speakerNotesViewAdapter;
	/**
	 * Backing list for the adapter. A load replaces it wholesale, edits change one element in
	 * place, and deletes remove by position; each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<Notes_bo> mNotes = new ArrayList<Notes_bo>();
	private String totalRecords = "0";
	/**
	 * These are read once in onCreate. speakerid is sent as personId when loading and as the
	 * target id of every add or edit. Being static, the values persist into later launches until
	 * reassigned.
	 */
	static String speakerid, speakername, companyname, jobtitle, imageUrl;
	private RelativeLayout layout_personview;
	private TextView alrira_text, separator;
	static String selectedType = "";
	/**
	 * When this equals "agendadetails", back navigation starts AgendaDetails instead of finishing.
	 * It is reset before leaving so a later launch does not inherit the route.
	 */
	static String cmgfrom="";
	private static  final String NAMESPACE = "http://tempuri.org/";
	private static  final String PEOPLESERVICE_URL = "https://mservices.alrira.com/Peopleservice.asmx?wsdl";
	/**
	 * The SOAP action is the namespace followed by the method name, which is the form the ASMX
	 * endpoint expects.
	 */
	private static final String METHOD_NAME3 = "GetNotesByPersonId";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetNotesByPersonId";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			MenudrawerSupport menudrawerSupport = new MenudrawerSupport();
			// Sets the content view through the menu drawer helper. It must run before every
			// findViewById below, or those lookups find nothing.
			menudrawerSupport.intializeMenudrawer(CompanyNotes.this,
					R.layout.notesview);

			alrira_text = (TextView) findViewById(R.id.jujamatitle);
			alrira_text.setText("Notes");

			lv = (ListView) findViewById(android.R.id.list);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the route flag so that a later launch, which shares the static field,
					// does not send back navigation to AgendaDetails.
					mNotes.clear();
					cmgfrom="";
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
					finish();
				}
			});

			// A transparent cache colour hint keeps the list background from flashing a solid
			// colour while scrolling.
			lv.setCacheColorHint(0);
			// enables filtering for the contents of the given ListView
			lv.setTextFilterEnabled(true);

			// draw the selector behind the list items
			lv.setDrawSelectorOnTop(false);

			add_notes = (ImageView) findViewById(R.id.add_notes);

			layout_personview = (RelativeLayout) findViewById(R.id.layout_personview);

			viewedimage = (ImageView) findViewById(R.id.viewedimage);
			viewedname = (TextView) findViewById(R.id.viewedname);
			subject = (TextView) findViewById(R.id.subject);
			address = (TextView) findViewById(R.id.address);

			lv.setPadding(
					0,
					getResources().getDimensionPixelSize(
							R.dimen.divider_height), 0, 0);

			findViewById(R.id.footer).setVisibility(View.GONE);

			add_notes.setVisibility(View.VISIBLE);
		

			viewedname.setText(speakername);
			subject.setText(companyname);
			address.setText(jobtitle);
			
			// The image is fetched only for a non-blank URL; otherwise the layout's default image
			// stays.
			if (imageUrl.trim().length() > 0) {

				new GetImageBitmapFromURL(imageUrl.trim(), null,
						new BitmapAsyncDoneListener() {

							@Override
							public void onComplete(Bitmap bitmap) {
								// A null bitmap means the download produced nothing, so the
								// placeholder is kept.
								if (bitmap != null) {
									viewedimage.setImageBitmap(bitmap);
								}
							}
						}).execute();

			}
			layout_personview.setVisibility(View.VISIBLE);

			separator = (TextView) findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			
			// The load is asynchronous. The text set below appears only if onPostExecute later
			// makes nodataLayout visible.
			loadNotes();
			if(findViewById(R.id.nodataTextView)!=null)
			{
				((TextView) findViewById(R.id.nodataTextView)).setText("No notes found.");
			}
							
			add_notes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Position -1 tells showAlertForAddNotes to treat this as a new note, with id
					// "0" and empty original text.
					showAlertForAddNotes(-1,"Speaker",speakerid);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Starts a reload when a network is available. Otherwise it only shows a toast, and the
	 * current list stays as it is.
	 */
	void loadNotes(){
	
		separator.setVisibility(View.GONE);
		
		if(NetworkCheck.CheckNetwork(getApplicationContext()))
		{
			new GetNotesByPersonIdTask().execute();
		}
		else
		{
			Utils.showToast(this, R.string.networkmessage);
		}
	}
	@Override
	public void onBackPressed() {
		mNotes.clear();
		
		if (cmgfrom.equals("agendadetails")) {
			cmgfrom ="";
			// Starts AgendaDetails without calling finish, so this activity remains on the back
			// stack beneath it.
			startActivity(new Intent(getApplicationContext(),AgendaDetails.class));
		}else{
			finish();
		}
		
	}

	/**
	 * Rows read mNotes directly, so the row count always equals the list size at the moment the
	 * ListView asks.
	 */
	public class SpeakerNotesViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ViewHolder holder;

		public SpeakerNotesViewAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mNotes.size();
		}

		/**
		 * Returns the position rather than the note; rows fetch their note with
		 * mNotes.get(position).
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Listeners are rebuilt on every bind and capture the final position. A recycled row
		 * therefore always acts on the note it currently shows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.noteslist, null);

				holder = new ViewHolder();
				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);
				holder.subject_main.setTypeface(StaticData.typeface_regular);
				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.separator.setVisibility(View.GONE);
				holder.more = (ImageView) convertView
						.findViewById(R.id.delete_notes);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			try {

				holder.subject_main.setText(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));
				// Applied on each bind, this replaces the regular typeface set when the holder was
				// created.
				holder.subject_main.setTypeface(Typeface.DEFAULT);

				holder.more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Reuses the people_options layout: the requestMetting entry becomes Edit,
						// sendMessage becomes Delete, and the other four entries are hidden.
						final MyDialog dialog = new MyDialog(CompanyNotes.this, R.style.dialog_options);
						dialog.setTitle(Utils.convertHTMLTEXT(mNotes.get(position).getNote()));
						dialog.setContentView(R.layout.people_options);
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

						editView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								showAlertForAddNotes(position,"Speaker",speakerid);
							}
						});

						deleteView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Builder builder = new AlertDialog.Builder(CompanyNotes.this);
								builder.setMessage(R.string.noteDeleteConfirmMsg);
								builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface confirmDialog, int which) {
										confirmDialog.dismiss();
										if (NetworkCheck.CheckNetwork(getApplicationContext())) {
											if (NetworkCheck.CheckNetwork(getApplicationContext())) {
												// Deletes by the server id of the note at the
												// captured position, with type "Speaker", matching
												// the type used when notes are saved.
												new DeleteNotesTask(CompanyNotes.this,mNotes.get(position).getNoteId(),"Speaker",
														new AsyncDoneListener() {
													
													@Override
													public void onComplete(String strRes) {
														// A row is removed only if the reply contains
														// "success" in any letter case and the position
														// still exists, since a reload may have shortened
														// the list meanwhile. Example: deleting the only
														// note leaves size 0, so the no-data layout is
														// shown.
														if(strRes.toLowerCase().contains("success") && (mNotes.size() > position)){
															mNotes.remove(position);
															if(mNotes.size()>0){
																speakerNotesViewAdapter.notifyDataSetChanged();
															}else{
																speakerNotesViewAdapter.notifyDataSetChanged();
																findViewById(R.id.nodataLayout).setVisibility(
																		View.VISIBLE);
															}
														}
													}
												}).execute();
										} else {
											Utils.showToast(CompanyNotes.this, R.string.networkmessage);
										}

										dialog.dismiss();
										} else {
											Utils.showToast(CompanyNotes.this, R.string.networkmessage);
										}

									}
								});
								builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								AlertDialog confirm = builder.show();
								new CustomFont().overrideFonts(confirm.findViewById(android.R.id.content));
							}
						});

						dialog.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}

				});

				// Tapping anywhere on a row opens the same edit dialog as the Edit option.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						showAlertForAddNotes(position,"Speaker",speakerid);
					}
				});

			} catch (Exception e) {

				e.printStackTrace();
			}

			return convertView;
		}


		/**
		 * Caches a row's child views in its tag, so recycled rows skip repeated findViewById
		 * lookups.
		 */
		class ViewHolder {
			TextView subject_main;
			TextView separator;
			ImageView more;
			RelativeLayout layout;
		}
	}

	/**
	 * Loads the person's notes: a non-cancelable progress dialog is shown, the SOAP call runs in
	 * the background, and onPostExecute publishes the parsed list on the UI thread.
	 */
	private class GetNotesByPersonIdTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		/**
		 * Row count of the last NewDataSet received.
		 */
		int propertycount = 0;
		/**
		 * Set when any attempt ends in SocketTimeoutException. onPostExecute checks this before
		 * failed, so a timeout gets the slow-network message.
		 */
		private boolean timeOut = false;
		private boolean failed = false;
		/**
		 * Filled only by the background thread and copied into mNotes in onPostExecute, so the
		 * adapter never sees a half-parsed list.
		 */
		private ArrayList<Notes_bo> loaded = new ArrayList<Notes_bo>();
		
		@Override
		protected void onPreExecute() {
			
			dlg = new ProgressDialog(CompanyNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * SocketTimeoutException is not a SocketException, so a timeout ends the attempts at once.
		 * Example: three SocketExceptions followed by a success makes four calls; a fourth
		 * SocketException reaches the innermost generic catch and sets failed.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// retry the call up to three more times on socket errors
			try {				
				// Cleared before each attempt so the final flag reflects only the last attempt.
				timeOut = false;			
				serviceCallForPersonNotes();
			} catch (SocketException sce) {

				try {

					timeOut = false;
					serviceCallForPersonNotes();

				} catch (SocketException sce1) {

					try {

						timeOut = false;
						serviceCallForPersonNotes();

					} catch (SocketException sce2) {

						try {

							timeOut = false;
							serviceCallForPersonNotes();

						} catch (SocketTimeoutException ste) {

							timeOut = true;

						} catch (Exception e) {

							e.printStackTrace();
							failed = true;
						}

					} catch (SocketTimeoutException ste) {

						timeOut = true;

					} catch (Exception e) {

						e.printStackTrace();
						failed = true;
					}

				} catch (SocketTimeoutException ste) {

					timeOut = true;

				} catch (Exception e) {

					e.printStackTrace();
					failed = true;
				}

			} catch (SocketTimeoutException ste) {

				timeOut = true;

			} catch (Exception e) {

				e.printStackTrace();
				failed = true;
			}

			return null;
		}

		/**
		 * The loaded list is cleared only after the call returns, and onPostExecute copies it into
		 * mNotes. A failure leaves the previous list untouched, and a retry after a parse failure
		 * starts from an empty list, so rows are never appended twice.
		 */
		void serviceCallForPersonNotes() throws Exception{

			SoapObject Request = new SoapObject(
					NAMESPACE, METHOD_NAME3);

			// Identifies the logged-in user making the request; the person whose notes are wanted
			// goes in personId.
			Request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			Request.addProperty("personId", speakerid);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 serialize the request in the form an ASMX (.NET)
			// service binds its parameters from.
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLESERVICE_URL);

			androidHttpTransport.call(SOAP_ACTION3, soapEnvelope);

			SoapObject response = (SoapObject) soapEnvelope
					.bodyIn;

			loaded.clear();

			// Walks the reply: the result's second child holds NewDataSet, whose children are the
			// returned rows.
			SoapObject root1 = (SoapObject) response.getProperty("GetNotesByPersonIdResult");
			SoapObject root12 = (SoapObject) root1.getProperty(1);
			SoapObject newDS = (SoapObject) root12.getProperty("NewDataSet");
			
			propertycount = newDS.getPropertyCount();
			// A count of 0 leaves loaded empty, and onPostExecute then shows the no-data layout.
			if(propertycount != 0){
				for (int i = 0; i < newDS.getPropertyCount(); i++) {

					SoapObject persondetails = (SoapObject) newDS
							.getProperty(i);

					// Only rows whose first attribute contains "PersonNotes" become notes; other
					// entries in the data set are skipped.
					if (persondetails.getAttribute(0).toString()
							.contains("PersonNotes")) {

						Notes_bo bo = new Notes_bo();

						// The safe getters do not throw when Message or Id is absent from a row.
						bo.setNote(persondetails
								.getPrimitivePropertySafelyAsString("Message"));
						bo.setNoteId(persondetails
								.getPrimitivePropertySafelyAsString("Id"));
						

						loaded.add(bo);
					}
				}
			}

		}
		/**
		 * The dialog is dismissed first so it closes on every path. A timeout or failure leaves
		 * mNotes unchanged. Example: three parsed notes hide the no-data layout and attach a new
		 * adapter, while zero notes empty the current list and show the no-data layout.
		 */
		@Override
		protected void onPostExecute(Void result) {			

			dlg.dismiss();	
			try {

				if (timeOut) {					
					Utils.showToast(CompanyNotes.this, R.string.networkSlowMessage);					
				} else {
					
					if (failed) {
						Utils.showToast(CompanyNotes.this, "Unable to load notes.");
						return;
					}
					mNotes.clear();
					mNotes.addAll(loaded);
					// Notifying the existing adapter first makes an empty result clear rows
					// already on screen, because no new adapter is attached in that case.
					if (speakerNotesViewAdapter != null) {
						speakerNotesViewAdapter.notifyDataSetChanged();
					}
					if (mNotes.size() > 0) {
						
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						
						speakerNotesViewAdapter = new SpeakerNotesViewAdapter(
								CompanyNotes.this);
						
						lv.setAdapter(speakerNotesViewAdapter);						
					} else {

						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					}
					
				}	

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	/**
	 * True while the add/edit dialog is open. onStop uses it to decide whether to send the typed
	 * draft.
	 */
	private boolean isInNtstaking = false;
	/**
	 * Describe the note the dialog is editing. showAlertForAddNotes sets them; addOrUpdateNote,
	 * checkAndshowSaveNotesDialog and onStop read them. A noteId of "0" marks a new note.
	 */
	private String noteId, noteTargetId, noteMsg, oldNote, noteType;

	/**
	 * Opens a full-screen dialog to add a note (position -1) or edit the note at position. Before
	 * showing it, it records the note's id, original text, type and target for the save paths.
	 */
	void showAlertForAddNotes(final int position, String type, String targetId) {
		if (position == -1) {
			noteId = "0";
			oldNote = "";
		} else {
			noteId = mNotes.get(position).getNoteId();
			oldNote = mNotes.get(position).getNote();
		}
		
		noteType = type;
		noteTargetId = targetId;
		
		final Dialog dialog = new Dialog(CompanyNotes.this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.updatepopdialog);
		final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit);
		
		notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		notesText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Updated on every keystroke, so onStop and the save prompt can send text the user
				// has not confirmed.
				noteMsg = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		Button update = (Button) dialog.findViewById(R.id.update);
		
		Button delete = (Button) dialog.findViewById(R.id.delete);
		// Deletion is offered only from the row options dialog, not here.
		delete.setVisibility(View.GONE);
		
		if (position == -1) {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
		} else {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Update Note");
			update.setText("UPDATE");
			notesText.setText(mNotes.get(position).getNote());
		}

		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Blank or whitespace-only text is refused with a toast, and the dialog stays
				// open.
				if (notesText.getText().toString().trim().length() > 0) {
					// Cleared before saving so a following onStop does not send the same text
					// again.
					isInNtstaking = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
					noteMsg = notesText.getText().toString().trim();
					addOrUpdateNote(position,false);
					dialog.dismiss();
				} else {
					Utils.showToast(CompanyNotes.this, "Please enter note.");
				}
			}
		});

		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				// Home, Cancel and back-cancel all end here: a save is offered only if the text
				// changed, and the editing flag is then cleared.
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(),position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(),position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});
		
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
				checkAndshowSaveNotesDialog(notesText.getText().toString().trim(),position);
				isInNtstaking = false;
				dialog.dismiss();
			}
		});

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		Window window = dialog.getWindow();

		WindowManager.LayoutParams wlp = window.getAttributes();

		window.setAttributes(wlp);
		// Set after setContentView so the dialog window fills the screen.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
		// Raised only once the dialog is showing, which arms the draft save in onStop.
		isInNtstaking = true;
	}
	
	/**
	 * Sends noteMsg with the recorded type, id and target through ManageNotesTask. On a success
	 * reply outside onStop, it patches an edited note in place or reloads the list. Example:
	 * editing position 2 of 5 sets that note's text directly; adding a note calls loadNotes,
	 * because the new id is known only to the server.
	 */
	void addOrUpdateNote(final int position, final boolean isFromOnStop) {

		if (NetworkCheck.CheckNetwork(getApplicationContext())) {

			// Captured now because noteMsg can change, for example when another dialog opens,
			// before the reply arrives.
			final String savedMsg = noteMsg;
			new ManageNotesTask(CompanyNotes.this, noteType, noteId,
					noteTargetId, noteMsg, isFromOnStop, new AsyncDoneListener() {

				@Override
				public void onComplete(String strRes) {

					if (!isFromOnStop && strRes.toLowerCase().contains("success")) {

						if (position != -1 && mNotes.size() > position) {

							mNotes.get(position).setNote(savedMsg);
							speakerNotesViewAdapter.notifyDataSetChanged();
						} else {

							loadNotes();
						}
					}
				}
			}).execute();
		} else {

			Utils.showToast(CompanyNotes.this,
					R.string.networkmessage);
		}
	}
	
	/**
	 * Prompts to save only when the text is non-empty and differs from the original. Example:
	 * opening "Lunch" and leaving "Lunch" prompts nothing, and clearing it to "" saves nothing. OK
	 * sends noteMsg, the watcher's latest untrimmed text, not the notes argument.
	 */
	void checkAndshowSaveNotesDialog(final String notes,final int position){
		if (notes.length() > 0 && !oldNote.equals(notes)) {
			
			Builder builder = new AlertDialog.Builder(CompanyNotes.this);
			builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					addOrUpdateNote(position,false);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.show();
			new CustomFont().overrideFonts(alert.findViewById(android.R.id.content));
		}
	}
	
	/**
	 * The draft is sent with position -1 and isFromOnStop true, so the callback leaves the list
	 * alone. noteId still holds the edited note's id, so an edit in progress updates that note
	 * rather than adding one. A new note's id does not come back from the save, so its draft is
	 * sent once only.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Requires the edit dialog to be open and the draft to contain more than whitespace.
		if (isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0) {
			addOrUpdateNote(-1,true);
			isInNtstaking = !"0".equals(noteId);
		}
	}

}
