package com.alrira.documents;

import static com.alrira.Screens.open;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.gallery.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryDownTest {

	@Rule
	public StandIn standIn = new StandIn("documents/gallery-down.xml");

	/** Photos the service fails for are told as a failure, not shown as an empty gallery. */
	@Test
	public void photosFailureIsTold() throws Exception {
		SignIn.user();
		ImageGridActivity gallery = open("Gallery", ImageGridActivity.class);
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(gallery.getString(R.string.networkSlowMessage), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, gallery.findViewById(R.id.nodataLayout).getVisibility());
	}

	/** Albums the service fails for are told as a failure, not shown as none. */
	@Test
	public void albumsFailureIsTold() throws Exception {
		SignIn.user();
		// the albums, as the filter button of a shown grid opens them
		ImageGridActivity.cmg_frm = "LOAD_ALBUMS";
		ImageGridActivity albums = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to load albums. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, albums.findViewById(R.id.nodataLayout).getVisibility());
	}
}
