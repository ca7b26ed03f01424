/*
 * Most helpers read the logged-in user's values from UservaluesModel, which must be loaded before
 * they run. menuItemsClick maps a settings title to a screen, first writing the static fields that
 * screen reads. For titles that need server data, it starts a task whose callback opens the screen
 * instead. handleNotificationClick routes a push notification into the same menu path, setting
 * CURRENT_MENU first. Chat alerts travel as the app-internal DISPLAY_MESSAGE broadcast that
 * showAlertForAnotherMember sends and registerChatReceiver listens for. loadSubConfs and
 * checkAndRegisterGCM call services off the UI thread and report back through listeners.
 */
package com.alrira.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.alrira.AbstractOptions;
import com.alrira.AboutThisApp;
import com.alrira.AgendaOptions;
import com.alrira.AroundMe;
import com.alrira.BarCodeScanner;
import com.alrira.BusinesscardOptions;
import com.alrira.ConfUrlsActivity;
import com.alrira.ContentsActivity;
import com.alrira.CustomFont;
import com.alrira.ExamsList;
import com.alrira.Exhibitors;
import com.alrira.Faqs;
import com.alrira.Feedback;
import com.alrira.FloorPlanList;
import com.alrira.GamificationReportActivity;
import com.alrira.GroupsMain;
import com.alrira.Jams;
import com.alrira.LiveCommentsActivity;
import com.alrira.ManageInterests;
import com.alrira.Meetingdetails;
import com.alrira.MyAccount;
import com.alrira.MyAssignments;
import com.alrira.MyEventsActivity;
import com.alrira.MyMeetingsActivity;
import com.alrira.MyMessagesActivity;
import com.alrira.MyMuPDFActivity;
import com.alrira.MyNotesActivity;
import com.alrira.NetworkCheck;
import com.alrira.People;
import com.alrira.PollWebView;
import com.alrira.QRCodeHistoryActivity;
import com.alrira.PollingActivity;
import com.alrira.PresentationOptions;
import com.alrira.PresentationsListActivity;
import com.alrira.Profiles;
import com.alrira.Prospects;
import com.alrira.ShopperGameActivity;
import com.alrira.ShowAlerts;
import com.alrira.SocialMediaActivity;
import com.alrira.SocialMediaOptions;
import com.alrira.SponsorOptions;
import com.alrira.Sponsers;
import com.alrira.StaticData;
import com.alrira.Survey;
import com.alrira.TechnologiesActivity;
import com.alrira.VideosActivity;
import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.DownloadPresentationFilesTask;
import com.alrira.asynctask.GetAboutMobileAppTask;
import com.alrira.asynctask.GetGamificationReportByPersonTask;
import com.alrira.asynctask.GetRegPersonsTask;
import com.alrira.asynctask.GetConferenceUrlsByKeyNameTask;
import com.alrira.asynctask.Mobile_GetMeetingDetailsByIdTask;
import com.alrira.bo.Classification_BO;
import com.alrira.bo.MeetingBO;
import com.alrira.bo.Menu_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.bo.Socialmedia_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.gallery.ImageGridActivity;
import com.alrira.gcm.ServerUtilities;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ConfUrlsListener;
import com.alrira.listener.MeetingDetailsAsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.pdf.MyPDFViewer;
import com.alrira.receiver.GamificationReceiver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Helpers shared by the screens: messages, HTML text, the menu and its tabs, notifications and
 * small file, image and version checks.
 */
public class Utils {

	/**
	 * The menu or footer tab the user is on; the footer shows this one with its selected icon.
	 * null on the home screen.
	 */
	public static Menu_BO CURRENT_MENU = null;

	/**
	 * loadSubConfs builds its SOAP action from the namespace plus SUBCONF_METHOD_NAME and looks
	 * for the result under that name plus "Result", so both names have to match the service.
	 */
	private static final String SUBCONF_URL = "https://api.example/LoginService.asmx?wsdl";
	private static final String SUBCONF_METHOD_NAME = "GetSubConferences";

	/**
	 * Both overloads use the short duration; the int one takes a string resource id.
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Registers a screen's chat receiver for the app's display-message action. The
	 * RECEIVER_NOT_EXPORTED flag exists from API 33, and below it the app's own signature
	 * permission; either keeps broadcasts from other apps out of the receiver, and the app's own
	 * ones still come in.
	 */
	public static void registerChatReceiver(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter("alrira.com.ngon.DISPLAY_MESSAGE");
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.BROADCAST", null);
	}

	/**
	 * A message with a single OK button that only closes it.
	 */
	public static void showAlertDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		Dialog dialog = builder.show();
		// The fonts are applied after show, once the dialog has built the views under its content
		// root.
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
	}

	public static void showAlertDialog(Context context, int message) {
		// Resolves the resource id to text first and then uses the String overload, so both give
		// the same dialog.
		showAlertDialog(context, context.getString(message));
	}

	public static void showNetworkOfFAlert(Context context) {
		showAlertDialog(context, R.string.networkmessage);
	}

	public static Spanned convertHTMLTEXT(String text) {
		return Html.fromHtml(text);
	}

	/**
	 * Descriptions keep their line breaks, which fromHtml would otherwise fold into spaces.
	 */
	public static Spanned convertHTMLDescriptions(String description) {
		// description must not be null, since replace is called on it.
		return Html.fromHtml(description.replace("\n", "<br/>"));
	}

	/**
	 * Elapsed time as HH:MM:SS: the seconds from startTime to currentTime plus the seconds already
	 * counted in oldInterval.
	 */
	public static String calculateTimerSetText(long startTime, long currentTime, long oldInterval) {
		// Example: startTime 100, currentTime 3825 and oldInterval 0 give 3725 seconds, which is 1
		// hour, 2 minutes and 5 seconds, so "01:02:05". Hours are not capped, so 100 hours or more
		// print with three digits.
		long seconds = (currentTime - startTime) + oldInterval;
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * A byte count as text, e.g. "2048" gives "2 KB" and "1572864" gives "1.5 MB".
	 */
	public static String getFileSize(String size) {
		// A value that is not a number throws NumberFormatException. Zero and negatives return
		// early, before the logarithm, which has no finite value there.
		double bytes = Double.parseDouble(size);
		if (bytes <= 0)
			return "0 B";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// The unit index is the whole number of powers of 1024 that fit. For "1000",
		// log10(1000)/log10(1024) is about 0.997, so the index is 0 and the result is "1,000 B".
		int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
		// The pattern puts grouping commas in the whole part and keeps at most one decimal,
		// dropping a trailing zero, so 2048 bytes show as "2" rather than "2.0".
		return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * The corners are cut by drawing a black rounded rectangle with radius pixels on a transparent
	 * ARGB_8888 bitmap of the same size. The bitmap is then drawn with SRC_IN, which keeps its
	 * pixels only where the rectangle was drawn, so the cut corners stay transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// Setting the mode before the rectangle would draw the mask with SRC_IN onto an empty
		// canvas, leaving nothing for the bitmap to show through.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Stores the logged-in user's new picture address in the login table.
	 */
	public static void setImageUrlInDB(String url, Context context) {
		// The row is picked by the current user id and conference id, so the login values must be
		// loaded.
		new DatabaseHandler(context, null).updateLoginUserImageInDB(url,
				UservaluesModel.getLoginUserValues().getUserId(),
				UservaluesModel.getLoginUserValues().getFkConferenceId());
	}

	/**
	 * Joins the "_SEL_IDS" values of every interest group, in group order, with ",".
	 */
	public static String getSelProfileInterestIds(HashMap<String, String> selTypes, ArrayList<ArrayList<ProfileInterests_BO>> groups) {
		// Example: groups named "Food" and "Music" with "Food_SEL_IDS" = "1,2" and "Music_SEL_IDS"
		// = "7" give "1,2,7". A group whose value is missing or blank is skipped, so no empty
		// entries or doubled commas appear. Each group needs at least one item, since its key
		// comes from the first one's name.
		String ids = "";
		for (int i = 0; i < groups.size(); i++) {
			String groupIds = selTypes.get(groups.get(i).get(0).getName() + "_SEL_IDS");
			if (groupIds != null && groupIds.trim().length() > 0)
				ids = ids.length() > 0 ? ids + "," + groupIds : groupIds;
		}
		return ids;
	}

	/**
	 * Joins the "_SEL_IDS" values of every classification group, in group order, with ",".
	 */
	public static String getSelClassifIds(HashMap<String, String> selTypes, ArrayList<ArrayList<Classification_BO>> groups) {
		// Works like getSelProfileInterestIds, except the key is built from the first item's group
		// name; an empty result means nothing was selected.
		String ids = "";
		for (int i = 0; i < groups.size(); i++) {
			String groupIds = selTypes.get(groups.get(i).get(0).getGrpName() + "_SEL_IDS");
			if (groupIds != null && groupIds.trim().length() > 0)
				ids = ids.length() > 0 ? ids + "," + groupIds : groupIds;
		}
		return ids;
	}

	public static String getEmbededUrl(String id, String videoType) {
		// Only "vimeo", in any case, picks the Vimeo player; any other type, null included, gives
		// the YouTube embed address with the id appended.
		if (videoType != null && videoType.equalsIgnoreCase("vimeo"))
			return getEmbededVimeoUrl(id);
		return "https://www.youtube.com/embed/" + id;
	}

	public static String getEmbededVimeoUrl(String id) {
		return "https://player.vimeo.com/video/" + id;
	}

	/**
	 * Runs on a background thread: a ".gif" address not yet in the folder is downloaded there under
	 * its file name, so the list can play it from the file.
	 */
	public static void checkAndDownloadGif(File directory, String url) {
		// Null and non-gif addresses return at once; the rest are trimmed before each use, so
		// surrounding spaces reach neither the file name nor the request.
		if (url == null || !url.trim().endsWith(".gif"))
			return;
		// The file is named after the last path segment, e.g. "a/b/c.gif" becomes "c.gif", so two
		// addresses ending in the same name share one file.
		File file = new File(directory, url.trim().substring(url.trim().lastIndexOf("/") + 1));
		// An existing non-empty file counts as done, so each gif is fetched once.
		if (file.exists() && file.length() > 0)
			return;
		DataInputStream dis = null;
		FileOutputStream fos = null;
		// On success both streams are closed inside the try; on failure the catch closes whichever
		// ones were opened.
		try {
			dis = new DataInputStream(new URL(url.trim()).openStream());
			fos = new FileOutputStream(file);
			byte[] buff = new byte[2048];
			int length;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = dis.read(buff)) > 0) {
				fos.write(buff, 0, length);
			}
			fos.close();
			dis.close();
		} catch (Exception e) {
			closeQuietly(fos);
			closeQuietly(dis);
			// A partial file is removed so that the exists check above does not treat it as
			// complete on the next call.
			file.delete();
			e.printStackTrace();
		}
	}

	/**
	 * Null is ignored and a failing close is printed rather than thrown, so this can run inside a
	 * catch block without replacing the first error.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean containsIgnoreCase(ArrayList<String> list, String name) {
		// The comparison ignores case; an empty list gives false.
		for (String item : list) {
			if (item.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A PDF is downloaded into the documents folder and shown in the app's viewer, which gets
	 * the back, home and notes buttons as asked. isCloseActivity closes the calling screen.
	 */
	public static void openPDFDocuments(final Context context, final String name, final String path,
			final boolean isBack, final boolean isHome, final boolean isNote, final String docId,
			final boolean isCloseActivity) {
		// The callback ignores strRes and decides by whether the file exists, so a failed download
		// shows a message instead of opening the viewer.
		new DownloadPresentationFilesTask(context, path, new AsyncDoneListener() {
			@Override
			public void onComplete(String strRes) {
				// The same file the task writes to.
				File file = new File(NetworkCheck.getRootDirectory(context.getApplicationContext()) + "documents/",
						path.substring(path.lastIndexOf("/") + 1));
				if (!file.exists()) {
					showToast(context, "Unable to open this file.");
					return;
				}
				Intent intent;
				// Lollipop and later use MyPDFViewer; older releases use MyMuPDFActivity, and both
				// get the same extras.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					intent = new Intent(context, MyPDFViewer.class);
				else
					intent = new Intent(context, MyMuPDFActivity.class);
				intent.putExtra("PATH", file.getAbsolutePath());
				intent.putExtra("Name", name);
				intent.putExtra("ISBACK", isBack);
				intent.putExtra("ISHOME", isHome);
				intent.putExtra("ISNOTE", isNote);
				intent.putExtra("DOCID", docId);
				context.startActivity(intent);
				// context must be an Activity when isCloseActivity is true, or the cast throws.
				if (isCloseActivity)
					((Activity) context).finish();
			}
		}).execute();
	}

	/**
	 * The user's menu tab with this title, ignoring case, or null when the settings have none.
	 */
	public static Menu_BO checkTabExistsByTitle(String title) {
		// Null login values or a null menu list return null rather than throwing; with duplicate
		// titles, the first in settings order wins.
		if (UservaluesModel.getLoginUserValues() != null
				&& UservaluesModel.getLoginUserValues().getMenuItems() != null) {
			for (Menu_BO menu_BO : UservaluesModel.getLoginUserValues().getMenuItems()) {
				if (menu_BO.getTitle().equalsIgnoreCase(title))
					return menu_BO;
			}
		}
		return null;
	}

	/**
	 * The display name the settings give the tab with this title, or null when there is no such
	 * tab.
	 */
	public static String getTabDPNameByTitle(String title) {
		Menu_BO menu_BO = checkTabExistsByTitle(title);
		if (menu_BO == null)
			return null;
		return menu_BO.getDpName();
	}

	/**
	 * A tab indicator showing the title; the selected tab is darker.
	 */
	public static View gettab(String title, int position, Context context) {
		// The same view as getMeetingstab with no count, so the badge exists but is hidden.
		return getMeetingstab(title, position, context, null);
	}

	/**
	 * A tab indicator with a count badge (R.id.count), shown when count is given.
	 */
	public static View getMeetingstab(String title, int position, Context context, String count) {
		LinearLayout layout = getTabLayout(context);
		TextView text = getTabText(context, title);
		layout.addView(text);
		// The badge is always added and hidden with GONE when count is null, so every tab built
		// here has a view with the R.id.count id.
		TextView countView = getTabText(context, count);
		countView.setId(R.id.count);
		countView.setBackgroundColor(Color.RED);
		countView.setVisibility(count != null ? View.VISIBLE : View.GONE);
		layout.addView(countView);
		return layout;
	}

	/**
	 * A tab indicator showing the day name over the day of the month.
	 */
	public static View getAgendaStyleTab(String day, String date, int position, Context context) {
		LinearLayout layout = getTabLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(getTabText(context, day));
		TextView dateView = getTabText(context, date);
		// The date line uses the bold face; the day line keeps the regular one from getTabText.
		dateView.setTypeface(StaticData.typeface_bold);
		layout.addView(dateView);
		return layout;
	}

	private static LinearLayout getTabLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding);
		layout.setPadding(padding, padding, padding, padding);
		StateListDrawable background = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches. The selected state therefore
		// comes before the empty set, which matches every state; in the other order the tab would
		// never look selected.
		background.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(context.getResources().getColor(R.color.gray_selected)));
		background.addState(new int[] {},
				new ColorDrawable(context.getResources().getColor(R.color.gray_unselected)));
		layout.setBackgroundDrawable(background);
		return layout;
	}

	private static TextView getTabText(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(StaticData.typeface_regular);
		return textView;
	}

	/**
	 * Opens the screen that serves the menu title (a title from the settings). A title no screen
	 * serves does nothing.
	 */
	public static void menuItemsClick(final Context context, String title) {
		// screen stays null for unknown titles and for titles whose screen is opened by a task
		// callback or by PresentationOptions.loadCategories. Only a non-null screen is started at
		// the end.
		Class<?> screen = null;
		if (title.equalsIgnoreCase("Profiles")) {
			screen = Profiles.class;
		} else if (title.equalsIgnoreCase("Meetings")) {
			// The Meetings screen's static state is reset before it opens: confirmed meetings
			// selected, the list empty and no row clicked (-1).
			MyMeetingsActivity.isFromGamification = false;
			MyMeetingsActivity.selectedType = MyMeetingsActivity.CONFIRMED_MEETINGS;
			MyMeetingsActivity.meetingList.clear();
			MyMeetingsActivity.listClickPosition = -1;
			screen = MyMeetingsActivity.class;
		} else if (title.equalsIgnoreCase("Agenda")) {
			screen = AgendaOptions.class;
		} else if (title.equalsIgnoreCase("Messages")) {
			MyMessagesActivity.isFromGamification = false;
			MyMessagesActivity.selectedType = "Inbox";
			screen = MyMessagesActivity.class;
		} else if (title.equalsIgnoreCase("Favorites") || title.equalsIgnoreCase("Prospects")) {
			screen = Prospects.class;
		} else if (title.equalsIgnoreCase("Social Feed")) {
			Jams.clearStaticValues();
			screen = Jams.class;
		} else if (title.equalsIgnoreCase("Surveys")) {
			Survey.isFromGamification = false;
			Survey.isSessionSurvey = false;
			screen = Survey.class;
		} else if (title.equalsIgnoreCase("Floor Plan")) {
			screen = FloorPlanList.class;
		} else if (title.equalsIgnoreCase("Sponsors")) {
			// With sub conferences the user first picks one.
			if (hasSubConfs()) {
				screen = SponsorOptions.class;
			} else {
				Sponsers.subConfId = "0";
				screen = Sponsers.class;
			}
		} else if (title.equalsIgnoreCase("My Notes")) {
			screen = MyNotesActivity.class;
		} else if (title.equalsIgnoreCase("Alerts")) {
			screen = ShowAlerts.class;
		} else if (title.equalsIgnoreCase("Gallery")) {
			ImageGridActivity.cmg_frm = "";
			screen = ImageGridActivity.class;
		} else if (title.equalsIgnoreCase("Around Me")) {
			screen = AroundMe.class;
		} else if (title.equalsIgnoreCase("FAQ's")) {
			screen = Faqs.class;
		} else if (title.equalsIgnoreCase("Social Media")) {
			// Social Media follows the same rule as Sponsors: a picker when sub conferences exist,
			// else the single list with subConfId "0".
			if (hasSubConfs()) {
				screen = SocialMediaOptions.class;
			} else {
				SocialMediaActivity.subConfId = "0";
				screen = SocialMediaActivity.class;
			}
		} else if (title.equalsIgnoreCase("My Account")) {
			screen = MyAccount.class;
		} else if (title.equalsIgnoreCase("Groups")) {
			screen = GroupsMain.class;
		} else if (title.equalsIgnoreCase("Speakers")) {
			People.clearStaticValues();
			// Speakers reuse the People screen. Its statics are cleared first and then set for the
			// speaker list, with the tab's display name as title when the settings give one, else
			// the menu title.
			People.check_propertyCount = 1000;
			People.comingfrom = "speakers";
			People.titleName = getTabDPNameByTitle(title) != null ? getTabDPNameByTitle(title) : title;
			People.subConfId = "0";
			screen = People.class;
		} else if (title.equalsIgnoreCase("Matches")) {
			ManageInterests.cmgFrom = "menu";
			screen = ManageInterests.class;
		} else if (title.equalsIgnoreCase("Exhibitors")) {
			screen = Exhibitors.class;
		} else if (title.equalsIgnoreCase("Presentations")) {
			// Category "0" lists every presentation; with categories the user first picks one.
			PresentationsListActivity.categoryId = "0";
			PresentationsListActivity.showHome = false;
			PresentationsListActivity.isAnotherActivityCalled = false;
			PresentationsListActivity.selectedPosition = 0;
			// No screen is set here; loadCategories decides what opens next.
			PresentationOptions.loadCategories(context);
		} else if (title.equalsIgnoreCase("Business Cards")) {
			screen = BusinesscardOptions.class;
		} else if (title.equalsIgnoreCase("Polls")) {
			PollingActivity.comingFrom = "";
			screen = PollingActivity.class;
		} else if (title.equalsIgnoreCase("Scan QR/Bar Code")) {
			screen = BarCodeScanner.class;
		} else if (title.equalsIgnoreCase("QR/Bar Code History")) {
			screen = QRCodeHistoryActivity.class;
		} else if (title.equalsIgnoreCase("Live Comments")) {
			screen = LiveCommentsActivity.class;
		} else if (title.equalsIgnoreCase("Feedback")) {
			screen = Feedback.class;
		} else if (title.equalsIgnoreCase("Gamification")) {
			// The user's report is loaded first; the task opens GamificationReportActivity with it.
			if (NetworkCheck.CheckNetwork(context))
				new GetGamificationReportByPersonTask(context, false).execute();
			else
				showNetworkOfFAlert(context);
		} else if (title.equalsIgnoreCase("Chatter")) {
			ChatActivity.peopleBOGlobal = null;
			ChatActivity.chatListAdapter = null;
			// The chat users are loaded first; the task opens ChatActivity with them.
			if (NetworkCheck.CheckNetwork(context))
				new GetRegPersonsTask(context, true).execute();
			else
				showNetworkOfFAlert(context);
		} else if (title.equalsIgnoreCase("Technologies")) {
			TechnologiesActivity.comingFrom = "";
			screen = TechnologiesActivity.class;
		} else if (title.equalsIgnoreCase("Tests")) {
			screen = ExamsList.class;
		} else if (title.equalsIgnoreCase("Videos")) {
			VideosActivity.cmgFrm = "home";
			VideosActivity.clearAllStaticValues();
			screen = VideosActivity.class;
		} else if (title.equalsIgnoreCase("Content")) {
			screen = ContentsActivity.class;
		} else if (title.equalsIgnoreCase("My Events")) {
			screen = MyEventsActivity.class;
		} else if (title.equalsIgnoreCase("My Assignments")) {
			MyAssignments.comingFrom = "";
			screen = MyAssignments.class;
		} else if (title.equalsIgnoreCase("Shopping Game")) {
			screen = ShopperGameActivity.class;
		} else if (title.equalsIgnoreCase("Abstracts")) {
			screen = AbstractOptions.class;
		} else if (title.equalsIgnoreCase("About")) {
			// The app description is loaded first; the task opens AboutThisApp with it.
			if (NetworkCheck.CheckNetwork(context)) {
				AboutThisApp.headerTitle = getTabDPNameByTitle(title) != null ? getTabDPNameByTitle(title) : title;
				AboutThisApp.isShowHome = false;
				AboutThisApp.isHTML = true;
				new GetAboutMobileAppTask(context).execute();
			} else {
				showNetworkOfFAlert(context);
			}
		} else if (title.equalsIgnoreCase("Event Details") || title.equalsIgnoreCase("Help")) {
			// The conference's links kept under this title are listed.
			final String headerTitle = getTabDPNameByTitle(title) != null ? getTabDPNameByTitle(title) : title;
			if (NetworkCheck.CheckNetwork(context)) {
				// The raw title, not the display name, is passed to the task as the key, while
				// headerTitle uses the display name when the settings have one.
				new GetConferenceUrlsByKeyNameTask(context, title, new ConfUrlsListener() {
					@Override
					public void onComplete(ArrayList<Socialmedia_BO> bos) {
						if (bos.size() > 0) {
							ConfUrlsActivity.socialmedia_BOs = bos;
							ConfUrlsActivity.headerTitle = headerTitle;
							context.startActivity(new Intent(context, ConfUrlsActivity.class));
						} else {
							showToast(context, "No data found.");
						}
					}
				}).execute();
			} else {
				showNetworkOfFAlert(context);
			}
		}
		if (screen != null)
			context.startActivity(new Intent(context, screen));
	}

	private static boolean hasSubConfs() {
		// True only when the setting is on and the list is non-null and non-empty. The login
		// values and their settings must be loaded, as they are not checked for null.
		return UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled()
				&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList() != null
				&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size() > 0;
	}

	/**
	 * Opens what a push notification points to: its poll page, the commented meeting, the chat,
	 * the menu tab named by its type, or else the alerts list.
	 */
	public static void handleNotificationClick(final Context context, String type, String entityId,
			String entityType, String isPoll, String pollURL) {
		// A poll notification wins over every type: isPoll must be "1" after trimming, and pollURL
		// must not be blank.
		if (isPoll != null && isPoll.trim().equals("1") && pollURL != null && pollURL.trim().length() > 0) {
			String site = pollURL.trim();
			if (!(site.toLowerCase().startsWith("http://") || site.toLowerCase().startsWith("https://")))
				site = "http://" + site;
			PollWebView.pdf = site;
			PollWebView.am_count = 16;
			PollWebView.title = getTabDPNameByTitle("Polls") != null ? getTabDPNameByTitle("Polls") : "Polls";
			context.startActivity(new Intent(context, PollWebView.class));
		} else if (type.equalsIgnoreCase("MeetingComment")) {
			// When the meeting cannot be loaded, result is null and nothing opens.
			new Mobile_GetMeetingDetailsByIdTask(context, entityId, entityType, new MeetingDetailsAsyncDoneListener() {
				@Override
				public void onComplete(MeetingBO result) {
					if (result != null) {
						// The meeting's fields are copied into Meetingdetails' statics, and the
						// screen opens as a confirmed meeting not reached from the schedule.
						Meetingdetails.participantId = result.getParticipantId_detail();
						Meetingdetails.meetingid = result.getMeetingId();
						Meetingdetails.date = result.getDate();
						Meetingdetails.displayMeetingDate = result.getDisplayMeetingDate();
						Meetingdetails.meetingtime = result.getSlot();
						Meetingdetails.organizerId = result.getOrganizerId();
						Meetingdetails.cmgfrom = 0;
						Meetingdetails.anyOneConfirmed = true;
						Meetingdetails.isgroupmeeting = result.isIsgroupmeeting();
						Meetingdetails.category = result.getCategory();
						Meetingdetails.meetingstatus = "Confirmed";
						Meetingdetails.meetingInvitationId = result.getMeetingInvitationId_detail();
						Meetingdetails.isFromMySchedule = false;
						Meetingdetails.meetingBo = result;
						context.startActivity(new Intent(context, Meetingdetails.class));
					}
				}
			}).execute();
		} else if (type.equalsIgnoreCase("chat")) {
			// CURRENT_MENU is set before menuItemsClick so the footer shows the chosen tab as
			// selected; it is null when the settings have no such tab.
			CURRENT_MENU = checkTabExistsByTitle("Chatter");
			menuItemsClick(context, "Chatter");
		} else if (checkTabExistsByTitle(type) != null) {
			CURRENT_MENU = checkTabExistsByTitle(type);
			menuItemsClick(context, type);
		} else {
			context.startActivity(new Intent(context, ShowAlerts.class));
		}
	}

	/**
	 * Loads the event's sub conferences. type is "tab" or "search"; showDialog shows a wait dialog
	 * during the call. The listener always gets a list, empty when the call failed.
	 */
	public static void loadSubConfs(Context context, String type, boolean showDialog, final SubConfAsyncDoneListener listener) {
		// The request carries the current conference and user ids, so the login values must be
		// loaded.
		SoapObject request = new SoapObject("http://tempuri.org/", SUBCONF_METHOD_NAME);
		request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
		request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
		request.addProperty("type", type);
		new AsyncServiceCall(context, showDialog, request, "http://tempuri.org/" + SUBCONF_METHOD_NAME, SUBCONF_URL, new ServiceResponse() {
			@Override
			public void onCompleted(SoapSerializationEnvelope envelope, String result) {
				// The list is created before parsing, so the listener gets an empty list rather
				// than null when nothing can be read.
				ArrayList<SubConfBo> subConfBos = new ArrayList<SubConfBo>();
				try {
					if (envelope != null) {
						// The result is walked from bodyIn to "GetSubConferencesResult", then to
						// its second property, then to "NewDataSet", whose children are the rows;
						// each row gives one SubConfBo.
						SoapObject response = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(SUBCONF_METHOD_NAME + "Result");
						SoapObject dataSet = (SoapObject) ((SoapObject) response.getProperty(1)).getProperty("NewDataSet");
						for (int i = 0; i < dataSet.getPropertyCount(); i++) {
							SoapObject row = (SoapObject) dataSet.getProperty(i);
							SubConfBo subConfBo = new SubConfBo();
							subConfBo.setSubConfId(row.getPrimitivePropertySafelyAsString("SubConferenceId"));
							subConfBo.setName(row.getPrimitivePropertySafelyAsString("Name"));
							subConfBo.setLogo(row.getPrimitivePropertySafelyAsString("Logo"));
							subConfBos.add(subConfBo);
						}
					}
				} catch (Exception e) {
					// Rows added before an exception stay in the list, so a parse that fails
					// part-way passes on the rows read so far.
					e.printStackTrace();
				}
				// Called on each path, including a null envelope.
				listener.onComplete(subConfBos);
			}
		}).execute();
	}

	/**
	 * Gets this device's push token and registers it for the logged-in user, unless a token is
	 * already stored (InsertTokenTask stores it as "gcmId").
	 */
	public static void checkAndRegisterGCM(final Context context) {
		// A stored non-blank token skips the whole call, so registration is attempted only until
		// one is stored.
		if (context.getSharedPreferences("gcmIdPrefs", Context.MODE_PRIVATE).getString("gcmId", "").trim().length() > 0)
			return;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// getToken blocks on the network, so it runs in doInBackground; its result
					// reaches onPostExecute on the UI thread.
					return InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_defaultSenderId),
							GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String token) {
				// A failed or empty token registers nothing.
				if (token != null && token.trim().length() > 0)
					ServerUtilities.register(context, token);
			}
		}.execute();
	}

	public static void displayMessage(Context context, String message) {
		showToast(context, message);
	}

	/**
	 * Shows the points message over whatever screen is on top, through GamificationReceiver.
	 */
	public static void showGamificationAlert(Context context, String gameData) {
		// The explicit Intent targets GamificationReceiver in this app, and gameData passes
		// through unchanged.
		Intent intent = new Intent(context, GamificationReceiver.class);
		intent.putExtra("gameData", gameData);
		context.sendBroadcast(intent);
	}

	/**
	 * Tells the open screen that a chat message came from someone other than the person being
	 * chatted with; the screens' DISPLAY_MESSAGE receivers offer to open that chat.
	 */
	public static void showAlertForAnotherMember(Context context, String data, String sId, String sName,
			String rId, String rName, String date, String type) {
		Intent intent = new Intent("alrira.com.ngon.DISPLAY_MESSAGE");
		// setPackage keeps the broadcast inside this app, where the receivers that
		// registerChatReceiver adds pick it up.
		intent.setPackage(context.getPackageName());
		intent.putExtra("payload", data);
		intent.putExtra("SID", sId);
		intent.putExtra("SN", sName);
		intent.putExtra("RID", rId);
		intent.putExtra("RN", rName);
		intent.putExtra("DT", date);
		intent.putExtra("Type", type);
		context.sendBroadcast(intent);
	}

	/**
	 * Each check is true on the named release and on every later one.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasIceCreamSandwich() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
