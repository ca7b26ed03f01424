/*
 * Tests the Gallery screens: the photo grid and a photo's detail page, the albums and one album,
 * uploading a picked photo, and returning a taken photo to a caller. openGallery signs in with a
 * fixed server time, opens the gallery and waits for its grid, so ages such as 2 day(s) are
 * counted from that time. Activities that clicks queue are taken from their intents and built by
 * hand, and the StandIn rule's recorded calls show which requests were made. The static comingFrom
 * field of ImageUploadActivity is set before that screen is built to choose its mode.
 */
package com.alrira.documents;

import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alrira.ImageUploadActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.gallery.ImageDetailActivity;
import com.alrira.gallery.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Rule
	public StandIn standIn = new StandIn("documents/gallery.xml");

	private ImageGridActivity gallery;

	@Before
	public void openGallery() throws Exception {
		// The fixed server time makes the relative age on the detail page stable.
		SignIn.user().setServerDateTime("06/12/2025 09:40:00 AM");
		gallery = open("Gallery", ImageGridActivity.class);
		// Each test reads the grid from this view, so the wait ends once the view exists.
		StandIn.idleUntil(() -> gallery.findViewById(R.id.gridView) != null);
	}

	/** Menu "Gallery": the photos show in a grid; one opens with its caption, age, poster and place. */
	@Test
	public void showsPhotos() {
		GridView grid = (GridView) gallery.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// For the whole gallery the person, indexes and album are all 0 and the filters are empty.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains(
				"GetAllPhotosByConferenceId(personId=0, startIndex=0, endIndex=0, personName=, keyword=, albumId=0, conferenceId=3)"));
		// The second photo, at position 1, is clicked; the detail pager then opens on that same
		// position.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent intent = Shadows.shadowOf(gallery).getNextStartedActivity();
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
		View page = null;
		// The pager can hold several page fragments, so the one for position 1 is picked by its
		// position argument.
		for (Fragment f : detail.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt("position") == 1)
				page = f.getView();
		assertEquals(Arrays.asList("Team dinner", "Posted 2 day(s) ago by Charles Babbage", "Paris"),
				Arrays.asList(text(page, R.id.textView1), text(page, R.id.textView2), text(page, R.id.textView3)));
	}

	/** The filter button lists the albums; an album shows its photos under its name. */
	@Test
	public void showsAlbums() throws Exception {
		// sendEmail acts as the filter button here; it queues a second ImageGridActivity, which
		// lists the albums.
		gallery.findViewById(R.id.sendEmail).performClick();
		ImageGridActivity albums = Robolectric.buildActivity(ImageGridActivity.class, Shadows.shadowOf(gallery).getNextStartedActivity()).setup().get();
		StandIn.idleUntil(() -> albums.findViewById(R.id.gridView) != null);
		GridView grid = (GridView) albums.findViewById(R.id.gridView);
		// The album label joins the album name with its photo count, 2 here.
		assertEquals("Day one (2)", text(grid.getAdapter().getView(0, null, grid), R.id.albumName));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Clicking the album reloads the photos with albumId=5, and only after that does the title
		// change to the album name.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("albumId=5"));
		StandIn.idleUntil(() -> "Day one".equals(text(albums.getWindow().getDecorView(), R.id.jujamatitle)));
		assertEquals("Day one", text(albums.getWindow().getDecorView(), R.id.jujamatitle));
		assertEquals(2, ((GridView) albums.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	/** Upload: a photo picked on the device goes to the gallery with its caption. */
	@Test
	public void uploadsAPhoto() throws Exception {
		// syncAll queues the upload screen.
		gallery.findViewById(R.id.syncAll).performClick();
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class,
				Shadows.shadowOf(gallery).getNextStartedActivity()).setup().get();
		upload.findViewById(R.id.choosePhoto).performClick();
		// The pick is answered by hand: a content URI is registered with a small PNG stream and
		// then returned as the result data.
		Intent pick = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://media/external/images/media/9");
		Shadows.shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
		Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		((EditText) upload.findViewById(R.id.caption)).setText("Our stand");
		upload.findViewById(R.id.done).performClick();
		// The wait is on the call name alone; the caption is then checked in the recorded text.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("UploadJamPhoto_V2"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("caption=Our stand"));
	}

	/** A screen that wants the photo back (the profile) gets the photo just taken as PNG bytes. */
	@Test
	public void returnsATakenPhoto() {
		// comingFrom is set before the screen is built, so it starts in the mode that hands the
		// photo back.
		ImageUploadActivity.comingFrom = "my_profile";
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
		upload.findViewById(R.id.takePhoto).performClick();
		Intent camera = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
		// The camera result carries a 40x30 bitmap in the data extra; the returned bytes decode
		// back to a width of 40.
		Shadows.shadowOf(upload).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		upload.findViewById(R.id.done).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(upload).getResultCode());
		byte[] bytes = Shadows.shadowOf(upload).getResultIntent().getByteArrayExtra("imgdata");
		assertEquals(40, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
		// The screen finishes after setting its result.
		assertTrue(upload.isFinishing());
	}

	/**
	 * Encodes a blank 20x10 ARGB bitmap as PNG bytes; PNG is lossless, so the quality of 100 has
	 * no effect.
	 */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
