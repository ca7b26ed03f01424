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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryDownTest {

	@Rule
	public StandIn standIn = new StandIn("part16/gallery-down.xml");

	/** Photos the service fails for are told as a failure, not shown as an empty gallery. */
	@Test
	public void photosFailureIsTold() throws Exception {
		SignIn.user();
		ImageGridActivity gallery = open("Gallery", ImageGridActivity.class);
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(gallery.getString(R.string.networkSlowMessage), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, gallery.findViewById(R.id.nodataLayout).getVisibility());
	}
}
