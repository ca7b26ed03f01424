package com.alrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import alrira.com.ngon.R;

/** What a user does between screens, as the tests share it: the next screen, list rows, texts, alerts and the calls sent. */
public final class Screens {

	/** Opens the screen of a menu title as the side menu does. */
	public static <T extends Activity> T open(String title, Class<T> screen) throws InterruptedException {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.menuItemsClick(from, title);
		return next(from, screen);
	}

	/** Waits for the screen that from starts next, checks its class and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** The intent of the screen that from starts next (once its web call is done), checked to be screen's. */
	public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
		Intent intent = nextIntent(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static Intent nextIntent(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		StandIn.idleUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen started", next[0]);
		return next[0];
	}

	/** The list's rows once it holds at least count. */
	public static List<View> rows(ListView lv, int count) throws InterruptedException {
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= count);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			rows.add(row(lv, i));
		return rows;
	}

	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The text of view id in each row of the list. */
	public static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(text(row(lv, i), id));
		return out;
	}

	/** The texts shown under view, in order (the visible text views' non-empty texts). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Touches the middle of view where it is drawn on its window, as a finger does: a view of no size takes no touch. */
	public static void touch(View view) {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Brings the view into sight as a form scrolls to a field, then touches it where it shows. */
	public static void tap(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		touch(view);
	}

	/** Touches a list row where it is drawn: the row acts once its pressed look ends. */
	public static void touchRow(View row) {
		touch(row);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** Advanced search (the search icon), the tag touched in the Tag spinner's list (drawn only with NATIVE graphics), then Search; waits for the answer. */
	public static void searchByTag(StandIn standIn, Activity screen, String tag) throws InterruptedException {
		touch(screen.findViewById(R.id.search));
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tagspinner) != null);
		Dialog search = ShadowDialog.getLatestDialog();
		Spinner tags = (Spinner) search.findViewById(R.id.tagspinner);
		StandIn.idleUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 1);
		tap(tags);
		ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		touchRow(list.getChildAt(texts(list, android.R.id.text1).indexOf(tag)));
		assertEquals(tag, tags.getSelectedItem());
		int sent = standIn.calls().size();
		tap(search.findViewById(R.id.search));
		StandIn.idleUntil(() -> standIn.calls().size() > sent);
		StandIn.settle();
	}

	/** Touches the letter B where it shows in the screen's alphabet index and waits for the people from B to be asked for and listed. */
	public static void touchLetterB(StandIn standIn, Activity screen) throws InterruptedException {
		touch(((LinearLayout) screen.findViewById(R.id.indexLayout)).getChildAt(2));
		StandIn.idleUntil(() -> standIn.calls().toString().contains("alphabet=B"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("alphabet=B"));
		StandIn.settle();
	}

	/** Types text in the latest dialog's editor (a note, a comment) and presses its button. */
	public static void post(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.descriptionedit)).setText(text);
		dialog.findViewById(R.id.update).performClick();
	}

	/** The message of the alert shown after before, waiting for one. */
	public static String alert(AlertDialog before) throws InterruptedException {
		StandIn.idleUntil(() -> shown(before) != null);
		assertNotNull("no alert", shown(before));
		return text(shown(before).getWindow().getDecorView(), android.R.id.message);
	}

	/** The latest alert if it came after before, not counting a "Please wait" one. */
	public static AlertDialog shown(AlertDialog before) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == before || alert instanceof ProgressDialog ? null : alert;
	}

	/** Waits for an alert (not a "Please wait" one), presses its button (DialogInterface.BUTTON_*) and lets it act. */
	public static void answer(int button) throws InterruptedException {
		StandIn.idleUntil(() -> shown(null) != null && shown(null).isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last call of the method (e.g. "UnlockPolls(") the app sent, waiting for one. */
	public static String call(StandIn standIn, String method) throws InterruptedException {
		StandIn.idleUntil(() -> last(standIn, method) != null);
		assertNotNull(method + " not sent: " + standIn.calls(), last(standIn, method));
		return last(standIn, method);
	}

	private static String last(StandIn standIn, String method) {
		String found = null;
		for (String c : standIn.calls())
			if (c.startsWith(method))
				found = c;
		return found;
	}
}
