/*
 * Robolectric tests for the hotel list, the merchant page, favouriting and the favourites list,
 * all run against one stub server that answers the app's requests on another thread. Each test
 * starts an activity and waits with TestServer.waitFor until the asynchronous data shows. It then
 * lays the screen out so list rows exist, taps through it and checks both the intents started and
 * the rows left in the server's lists. login() writes the session into preferences and seeds users
 * and favourites before an activity is built. row() and icon() read back what the server stored
 * and which favourite drawable the page shows.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.layout;
import static com.solrevo.hunpar.TestServer.started;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.adapter.GalleryAdapter;
import com.solrevo.hunpar.bean.model.MerchantProductInfo;
import com.solrevo.hunpar.ui.merchant.ActivityActivities;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantAlbum;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantEvaluates;
import com.solrevo.hunpar.ui.merchant.ActivityMerchantPage;
import com.solrevo.hunpar.ui.merchant.ActivityProducts;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Hotels, the merchant page and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ShopMerchantsTest {

	/**
	 * One stub server serves every test in this class, so each test works with its own user ids
	 * rather than clearing shared data.
	 */
	private static final StubServer server = TestServer.start();
	/**
	 * Counter behind login()'s user ids, so that no two tests share a user or its favourites.
	 */
	private static int next;

	/** Logs a user of the test's own in; favourites of the given merchants. */
	private static String login(String... favourites) {
		// The first call gives "711" with mobile "1380000711", the next "712", and so on.
		String userId = "71" + (++next);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "userId", userId);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "isLogined", true);
		// The lists are changed under the server's lock, the lock the server itself holds while
		// answering, so a request never sees a half-seeded user.
		synchronized (server) {
			server.list("users").add(JsonParser.parseString("{userId:'" + userId + "', mobile:'1380000" + userId + "'}"));
			for (String m : favourites) {
				server.list("collects").add(JsonParser.parseString("{userId:'" + userId + "', merchantId:'" + m + "'}"));
			}
		}
		return userId;
	}

	/**
	 * Returns the entry of the named server list that matches both ids, or the find result used
	 * for "absent" that the tests check with assertNull; the lookup runs under the server lock
	 * like every other list access here.
	 */
	private static JsonObject row(String list, String userId, String merchantId) {
		synchronized (server) {
			return StubServer.find(server.list(list), "userId", userId, "merchantId", merchantId);
		}
	}

	/**
	 * Reads back the resource id the favourite icon's drawable was created from, which tells
	 * R.drawable.collect apart from R.drawable.collected.
	 */
	private static int icon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.merchant_page_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void hotelListShowsMerchantsOpensTheirPageAndBackReturnsToFavourites() {
		// The "fav" extra marks the hotel list as opened from the favourites hint, which is why
		// back leads to favourites below.
		ActivityHotel a = Robolectric.buildActivity(ActivityHotel.class, new Intent().putExtra("fav", "fav")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.hotel_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Rows only exist as children after a layout pass, and 1600 pixels is enough height for
		// the rows these tests read.
		layout(a, 1600);
		View row = list.getChildAt(0);
		assertEquals("金禧大酒店", text(row, R.id.hotel_name));
		assertEquals("2888-5888 元/桌", text(row, R.id.hotel_price_interval));
		assertEquals("朝阳区", text(row, R.id.hotel_area));
		list.performItemClick(row, 0, 0);
		assertEquals("101", started(a, ActivityMerchantPage.class).getStringExtra("merchantId"));

		// Back from a list opened with "fav" starts the favourites screen and finishes the hotel
		// list.
		a.onBackPressed();
		started(a, ActivityFavorites.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void merchantPageShowsTheMerchantOpensItsScreensAndKeepsFavouriteAndBooking() {
		String userId = login();
		final ActivityMerchantPage a = Robolectric.buildActivity(ActivityMerchantPage.class,
				new Intent().putExtra("merchantId", "101")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.merchant_page_name).length() > 0);
		assertEquals("2888-5888 元/桌", text(a, R.id.merchant_page_price));
		assertEquals("优惠活动: 五一婚宴特惠", text(a, R.id.merchant_page_activity));
		assertEquals("商家相册(2)", text(a, R.id.merchant_page_album_text));
		// The page shows the total review count and the details of the last review in the stub's
		// first merchant, which is merchant 101.
		JsonArray reviews = server.list("merchants").get(0).getAsJsonObject().getAsJsonArray("reviews");
		assertEquals("全部评价(" + reviews.size() + ")", text(a, R.id.merchant_page_eval_count));
		assertEquals(reviews.get(reviews.size() - 1).getAsJsonObject().get("conmentInfo").getAsString(), text(a, R.id.merchant_page_eval_info));
		String mobile = reviews.get(reviews.size() - 1).getAsJsonObject().get("userMobile").getAsString();
		// The mobile is masked: "13812345678" becomes "138" + "****" + "5678".
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(a, R.id.merchant_page_eval_mobile));
		assertEquals(R.drawable.collect, icon(a));

		layout(a, 1600);
		RecyclerView products = (RecyclerView) a.findViewById(R.id.merchant_page_products);
		assertEquals(2, products.getAdapter().getItemCount());
		// The second product card carries product 202, so the tap must open the product screen
		// with that id.
		products.getChildAt(1).performClick();
		assertEquals("202", started(a, ActivityProducts.class).getStringExtra("ProductId"));
		a.findViewById(R.id.merchant_page_album).performClick();
		assertEquals("101", started(a, ActivityMerchantAlbum.class).getStringExtra("merchantId"));
		a.findViewById(R.id.merchant_page_eval).performClick();
		assertEquals("101", started(a, ActivityMerchantEvaluates.class).getStringExtra("merchantId"));
		a.findViewById(R.id.merchant_page_activity).performClick();
		assertEquals("401", started(a, ActivityActivities.class).getStringExtra("activityId"));

		// Each tap sends a request; the icon swaps only once the answer arrives, and the collects
		// row is added and then removed again.
		a.findViewById(R.id.merchant_page_collect).performClick();
		TestServer.waitFor(() -> icon(a) == R.drawable.collected);
		assertNotNull(row("collects", userId, "101"));
		a.findViewById(R.id.merchant_page_collect).performClick();
		TestServer.waitFor(() -> icon(a) == R.drawable.collect);
		assertNull(row("collects", userId, "101"));

		a.findViewById(R.id.merchant_page_appointment).performClick();
		// Booking renames the button only after the server has stored an appointments row for this
		// user and merchant.
		TestServer.waitFor(() -> text(a, R.id.merchant_page_appointment).equals("已预约"));
		assertNotNull(row("appointments", userId, "101"));
	}

	@Test
	public void loggedOutFavouriteGoesToLoginAndIsDoneOnReturn() {
		// No login() call comes before this, so the favourite tap has to detour through the login
		// screen.
		ActivityController<ActivityMerchantPage> c = Robolectric.buildActivity(ActivityMerchantPage.class,
				new Intent().putExtra("merchantId", "102")).setup();
		final ActivityMerchantPage a = c.get();
		TestServer.waitFor(() -> text(a, R.id.merchant_page_name).length() > 0);
		a.findViewById(R.id.merchant_page_collect).performClick();
		Intent login = started(a, ActivityLogin.class);
		// The login screen is told to return to a new favourite for merchant 102.
		assertEquals(MyConstants.NEW_FAVORITE, login.getStringExtra("return_login"));
		assertEquals("102", login.getStringExtra("merchantId"));

		String userId = login();
		// This stands in for coming back from a successful login: the DESTINATION extra makes the
		// page finish the favourite it had started.
		c.newIntent(new Intent().putExtra("merchantId", "102").putExtra(MyConstants.DESTINATION, MyConstants.NEW_FAVORITE));
		TestServer.waitFor(() -> icon(a) == R.drawable.collected);
		assertNotNull(row("collects", userId, "102"));
	}

	@Test
	public void favouritesListEditDeleteAndTheHintToHotels() {
		String userId = login("101", "102");
		ActivityFavorites a = Robolectric.buildActivity(ActivityFavorites.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.favorites_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		layout(a, 1600);
		// Favourites come back in the order they were seeded, 101 then 102, so row 0 is merchant
		// 101.
		assertEquals(2, list.getCount());
		assertEquals("金禧大酒店", text(list.getChildAt(0), R.id.favorites_text));
		assertEquals("2888-5888 元/桌", text(list.getChildAt(0), R.id.favorites_interval));
		assertEquals("朝阳区", text(list.getChildAt(0), R.id.favorites_area));

		TextView edit = (TextView) a.findViewById(R.id.edit_btn);
		edit.performClick();
		layout(a, 1600);
		assertEquals("取消", edit.getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());
		// Back in edit mode only leaves edit mode, and the button reads 编辑 again
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		layout(a, 1600);
		assertFalse(a.isFinishing());
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());

		edit.performClick();
		layout(a, 1600);
		// Deleting row 0 removes merchant 101's favourite on the server, and the list shrinks to
		// one row once the answer arrives.
		list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
		TestServer.waitFor(() -> list.getCount() == 1);
		assertNull(row("collects", userId, "101"));
		layout(a, 1600);
		// Removing the last favourite hides the edit button and shows the empty-list hint, whose
		// button leads back to the hotel list.
		list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
		TestServer.waitFor(() -> a.hint.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals("去看看吧", a.hintGoBtn.getText().toString());
		a.hintGoBtn.performClick();
		assertEquals("fav", started(a, ActivityHotel.class).getStringExtra("fav"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void editTappedBeforeTheFavouritesLoadShowsTheDeleteButtons() {
		login("102");
		// Built but not set up yet, so that setup and the edit tap can both happen while the
		// server lock is held.
		ActivityController<ActivityFavorites> c = Robolectric.buildActivity(ActivityFavorites.class);
		// the server answers only after the test lets go of it
		synchronized (server) {
			c.setup();
			c.get().findViewById(R.id.edit_btn).performClick();
		}
		// The list is filled only after the lock is released, so edit mode must already apply to
		// rows that arrive later.
		final ListView list = (ListView) c.get().findViewById(R.id.favorites_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		layout(c.get(), 1600);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());
	}

	@Test
	public void unfavouritingOnTheMerchantPageRemovesTheFavouritesRow() {
		String userId = login("101", "102");
		ActivityController<ActivityFavorites> fc = Robolectric.buildActivity(ActivityFavorites.class).setup();
		final ListView list = (ListView) fc.get().findViewById(R.id.favorites_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		layout(fc.get(), 1600);
		// Tapping row 1's image opens the merchant page for 102, the second favourite.
		list.getChildAt(1).findViewById(R.id.favorites_img).performClick();
		Intent open = started(fc.get(), ActivityMerchantPage.class);
		assertEquals("102", open.getStringExtra("merchantId"));

		final ActivityMerchantPage page = Robolectric.buildActivity(ActivityMerchantPage.class, open).setup().get();
		TestServer.waitFor(() -> icon(page) == R.drawable.collected);
		page.findViewById(R.id.merchant_page_collect).performClick();
		// Unfavouriting from a page opened out of favourites finishes the page and returns to
		// favourites with the row's position.
		TestServer.waitFor(() -> page.isFinishing());
		assertNull(row("collects", userId, "102"));
		Intent back = started(page, ActivityFavorites.class);
		// position 1 names the row that was opened, and setFav 0 says it is no longer a favourite.
		assertEquals(1, back.getIntExtra("position", -1));
		assertEquals(0, back.getIntExtra("setFav", -1));

		// The favourites screen drops that row as soon as it gets the returned intent, without
		// asking the server again; count 1 is checked right away.
		fc.newIntent(back);
		assertEquals(1, list.getCount());
		layout(fc.get(), 1600);
		assertEquals("金禧大酒店", text(list.getChildAt(0), R.id.favorites_text));
	}

	/** The colour at the middle of the view as drawn. */
	private static int pixel(View v) {
		// The bitmap is the view's size, so the middle pixel is the centre of the product image.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The view is drawn, work still pending on the test server is let run, and it is drawn
		// again, so that a drawable set by that work is in the bitmap read.
		TestServer.settle();
		v.draw(new Canvas(b));
		// 0 is fully transparent, meaning nothing was drawn at the centre.
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void productCardRecycledForAProductWithoutCoverOrPricesShowsNoneOfTheOldOnes() {
		final ActivityMerchantPage a = Robolectric.buildActivity(ActivityMerchantPage.class,
				new Intent().putExtra("merchantId", "101")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.merchant_page_name).length() > 0);
		layout(a, 1600);
		RecyclerView products = (RecyclerView) a.findViewById(R.id.merchant_page_products);
		final View card = products.getChildAt(0);
		// Waits until the first card's cover has actually been drawn, then checks its price.
		TestServer.waitFor(() -> pixel(card.findViewById(R.id.iv_item_product_image)) != 0);
		assertEquals("￥3999", text(card, R.id.tv_price_up));

		GalleryAdapter adapter = (GalleryAdapter) products.getAdapter();
		MerchantProductInfo blank = new MerchantProductInfo();
		// A blank cover and an empty price stand for a product that has neither.
		blank.setProductCover(" ");
		blank.setHunpaiPrice("");
		adapter.setMerchantProducts(Arrays.asList(blank));
		// Rebinding the already filled holder to position 0 is how the card gets recycled; the
		// image and both price texts must be cleared, not left from product 201's card.
		adapter.onBindViewHolder((GalleryAdapter.ViewHolder) products.getChildViewHolder(card), 0);
		assertEquals(0, pixel(card.findViewById(R.id.iv_item_product_image)));
		assertEquals("", text(card, R.id.tv_price_up));
		assertEquals("", text(card, R.id.tv_price_dowm));
	}
}
