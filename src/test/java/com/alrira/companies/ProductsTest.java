/*
 * Tests the product screens, reached from two places. products() signs in with products enabled,
 * opens Profiles, clicks row 1, and builds Products from the intent that click queued. The tests
 * check the list rows and one product's details, an advanced search by tag that first finds
 * nothing and then finds one product, and the advanced search when the connectivity manager
 * reports no active network.
 */
package com.alrira.companies;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.searchByTag;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touchRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alrira.ProductDescription;
import com.alrira.Products;
import com.alrira.Profiles;
import com.alrira.Prospects;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	@Rule
	public StandIn standIn = new StandIn("companies/companies.xml");

	/** Profiles, "Products", touched: the products list. */
	private static Products products() throws InterruptedException {
		SignIn.user().getAppSettings().setProductsEnabled(true);
		Profiles profiles = open("Profiles", Profiles.class);
		final ListView sections = (ListView) profiles.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> sections.getAdapter() != null);
		// Row 1 of Profiles is the Products section; its click queues the intent the returned
		// activity is built from.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		return Robolectric.buildActivity(Products.class, Shadows.shadowOf(profiles).getNextStartedActivity()).setup().get();
	}

	/** Profiles, "Products": the products list; a product's details, one without a description. */
	@Test
	public void productsListAndDetails() throws Exception {
		Products products = products();
		final ListView lv = (ListView) products.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Only the start of the request is checked: the first load asks for all types with empty
		// name filters.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetAllProductOfPerson(conferenceId=3, productName=, companyName=, productType=All,"));
		assertEquals(2, lv.getAdapter().getCount());
		View laser = lv.getAdapter().getView(0, null, lv);
		assertEquals("Laser X", text(laser, R.id.productname));
		assertEquals("Type: Device", text(laser, R.id.producttype));
		assertEquals("Acme Optics", text(laser, R.id.companyname));

		// Row 1 is a product without a description, so its details show the placeholder text.
		lv.getAdapter().getView(1, null, lv).performClick();
		ProductDescription details = Robolectric.buildActivity(ProductDescription.class, Shadows.shadowOf(products).getNextStartedActivity()).setup().get();
		View kit = details.getWindow().getDecorView();
		assertEquals("Fibre Kit", text(kit, R.id.productName));
		assertEquals("Beta Fibre", text(kit, R.id.companyOwened));
		assertEquals("No description found.", text(kit, R.id.messagetext));
		// The favorite button carries the remove_favorites_list string for this product.
		assertEquals(details.getString(R.string.remove_favorites_list), text(kit, R.id.addToFav));
	}

	/** Favorites, "Products", advanced search by tag: Press (no favourite) is a search without result, then Partners lists its product. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void favoritesByTag() throws Exception {
		SignIn.user().getAppSettings().setProductsEnabled(true);
		Prospects prospects = open("Favorites", Prospects.class);
		ListView sections = (ListView) prospects.findViewById(android.R.id.list);
		// Rows are found here by their laid-out child views rather than through the adapter, so
		// the test waits for children to exist.
		StandIn.idleUntil(() -> sections.getChildCount() > 0);
		// The row touched is the one whose listname text is "Products".
		touchRow(sections.getChildAt(texts(sections, R.id.listname).indexOf("Products")));
		Products products = next(prospects, Products.class);
		ListView lv = (ListView) products.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);

		// A tag with no favorites gives the empty state: the message and no-data layout show, the
		// search keyword stays visible, and the tip is hidden.
		searchByTag(standIn, products, "Press");
		assertEquals("No products found.", text(products, R.id.nodataTextView));
		assertEquals(View.VISIBLE, products.findViewById(R.id.nodataLayout).getVisibility());
		assertEquals(View.VISIBLE, products.findViewById(R.id.searchkeyword).getVisibility());
		assertEquals(View.GONE, products.findViewById(R.id.layout_tip).getVisibility());

		// The second search replaces the result, leaving only the one product tagged Partners.
		searchByTag(standIn, products, "Partners");
		assertEquals("[Fibre Kit]", texts(lv, R.id.productname).toString());
		assertEquals(View.GONE, products.findViewById(R.id.nodataLayout).getVisibility());
		assertEquals(View.GONE, products.findViewById(R.id.layout_tip).getVisibility());
	}

	/** Products, the network lost before the advanced search is first opened (no product types loaded): its Search tells the network is off and the list stays. */
	@Test
	public void advancedSearchOffline() throws Exception {
		Products products = products();
		final ListView lv = (ListView) products.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);

		// With no active network info the app sees no connection, and the product types have not
		// loaded because the advanced search was never opened.
		Shadows.shadowOf((ConnectivityManager) products.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		products.findViewById(R.id.search).performClick();
		// This is the search button inside the dialog, which shares its id with the screen's own
		// search button.
		ShadowDialog.getLatestDialog().findViewById(R.id.search).performClick();
		assertEquals(products.getString(R.string.networkmessage), ShadowToast.getTextOfLatestToast());
		// The list keeps both products it already had.
		assertEquals(2, lv.getAdapter().getCount());
	}
}
