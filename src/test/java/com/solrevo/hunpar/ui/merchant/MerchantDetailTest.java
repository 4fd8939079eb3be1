/*
 * Robolectric tests for the product detail, album list, photo grid, photo viewer, reviews, review
 * photo and promotion screens. Each test starts its activity through TestServer.start with the
 * extras the screen reads, waits for the stub server's asynchronous answer, and then checks the
 * text shown and the intent started by a tap. Some tests add their own merchants or products to
 * the shared stub lists. One test wraps the server's product-info handler to send unusual answers,
 * and it puts the original handler back when it is done.
 */
package com.solrevo.hunpar.ui.merchant;

import static com.solrevo.hunpar.TestServer.layout;
import static com.solrevo.hunpar.TestServer.start;
import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.utils.client.HttpConstants;
import com.solrevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

	@Test
	public void productShowsItsInfoServicesAndOpensTheRelatedAlbum() {
		final ActivityProducts a = start(ActivityProducts.class, new Intent().putExtra("ProductId", "201"));
		TestServer.waitFor(() -> text(a, R.id.tv_product_name).length() > 0);
		assertEquals("经典婚宴套餐", text(a, R.id.tv_product_name));
		assertEquals("￥3999", text(a, R.id.tv_price_up));
		assertEquals("市场价：4999", text(a, R.id.tv_price_dowm));
		assertEquals("请提前三个月预订", text(a, R.id.tv_product_item_service_pos));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_product_service);
		ExpandableListAdapter services = list.getExpandableListAdapter();
		assertEquals(2, services.getGroupCount());
		// Every service group starts out expanded.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		assertEquals("鲜花拱门与签到台", services.getChild(0, 0));
		// The first child of a group is the service text and the others are its photos, so group
		// 0's text plus two photos makes 3 children.
		assertEquals(3, services.getChildrenCount(0));
		// a service with no description: slot 0 stays the (hidden) text, its photo stays a photo
		assertNull(services.getChild(1, 0));
		assertTrue(((String) services.getChild(1, 1)).endsWith("/img/svc201c.png"));
		// A null text child is drawn as a row with the position text gone, rather than as an empty
		// text.
		View row = services.getChildView(1, 0, false, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.tv_product_item_service_position).getVisibility());

		a.findViewById(R.id.iv_product_album).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityMerchantPhotos.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("photoId"));
	}

	@Test
	public void productWithWholePricesOddServicesOrNoInfoStillShows() {
		StubServer server = TestServer.start();
		// Two extra products are added to merchant 101 for this test: one with whole-number prices
		// and one whose answer will carry no productInfo.
		JsonArray products = StubServer.find(server.list("merchants"), "merchantId", "101").getAsJsonArray("products");
		products.add(JsonParser.parseString("{productId:'test-whole', productName:'整数价', hunpaiPrice:'3999', marketPrice:'4999', productCover:'c', services:[{serviceInfo:'布置', photos:[]}]}"));
		products.add(JsonParser.parseString("{productId:'test-noinfo', productCover:'c', services:[]}"));
		String path = "merchant/product/getMerchantProductInfo";
		// A one-slot array lets the lambda call the handler that server.on returns as the previous
		// one, which is only known after the call.
		final StubServer.Api[] old = new StubServer.Api[1];
		old[0] = server.on(path, r -> {
			// The stub's normal answer is built first and only then changed for the two test
			// products; all other products pass through untouched.
			JsonObject o = old[0].handle(r);
			if (r.param("productId").equals("test-noinfo")) {
				o.remove("productInfo");
			} else if (r.param("productId").equals("test-whole")) {
				// a service without its photo count, and a null one
				o.getAsJsonArray("serviceInfo").get(0).getAsJsonObject().remove("photoSum");
				// One service loses its photoSum and a JsonNull is added, but the group count
				// below stays at 1, so the null entry is not shown as a group.
				o.getAsJsonArray("serviceInfo").add(JsonNull.INSTANCE);
			}
			return o;
		});
		try {
			final ActivityProducts a = start(ActivityProducts.class, new Intent().putExtra("ProductId", "test-whole"));
			TestServer.waitFor(() -> text(a, R.id.tv_product_name).length() > 0);
			// The price '3999' without decimals is shown the same way as the decimal prices
			// elsewhere.
			assertEquals("￥3999", text(a, R.id.tv_price_up));
			assertEquals("市场价：4999", text(a, R.id.tv_price_dowm));
			assertEquals(1, ((ExpandableListView) a.findViewById(R.id.elv_product_service)).getExpandableListAdapter().getGroupCount());
			final ActivityProducts b = start(ActivityProducts.class, new Intent().putExtra("ProductId", "test-noinfo"));
			TestServer.waitFor(() -> ((ExpandableListView) b.findViewById(R.id.elv_product_service)).getExpandableListAdapter() != null);
			// Without productInfo the related-photo block is hidden.
			assertEquals(View.GONE, b.findViewById(R.id.ll_relate_photo).getVisibility());
		} finally {
			// The original handler goes back in finally, so the wrapper does not stay on the
			// server even when an assertion fails.
			server.on(path, old[0]);
		}
	}

	@Test
	public void albumListOpensTheTappedAlbum() {
		final ActivityMerchantAlbum a = start(ActivityMerchantAlbum.class, new Intent().putExtra("merchantId", "101"));
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.rlv);
		TestServer.waitFor(() -> list.getAdapter() != null);
		layout(a, 800);
		assertEquals(2, list.getAdapter().getItemCount());
		View second = list.getChildAt(1);
		assertEquals("花园草坪", ((TextView) second.findViewById(R.id.tv_album_name)).getText().toString());
		// The second album, "花园草坪", shows a photo count of 1 and opens photo set 302, passing its
		// name.
		assertEquals("1", ((TextView) second.findViewById(R.id.tv_album_num)).getText().toString());
		second.findViewById(R.id.rl_item).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityMerchantPhotos.class.getName(), next.getComponent().getClassName());
		assertEquals("302", next.getStringExtra("photoId"));
		assertEquals("花园草坪", next.getStringExtra("photoName"));
	}

	@Test
	public void photoGridOpensTheViewerAtTheTappedPhoto() {
		final ActivityMerchantPhotos a = start(ActivityMerchantPhotos.class, new Intent().putExtra("photoId", "301"));
		final RecyclerView grid = (RecyclerView) a.findViewById(R.id.rlv_merchant_photos);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		layout(a, 800);
		assertEquals(3, grid.getChildCount());
		grid.getChildAt(2).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityProductPhoto.class.getName(), next.getComponent().getClassName());
		// Tapping the third photo passes index 2 together with all three URLs, so the viewer can
		// page through the whole set.
		assertEquals(2, next.getIntExtra("imagePosition", -1));
		ArrayList<String> urls = next.getStringArrayListExtra("mImageUrl");
		assertEquals(3, urls.size());
		assertTrue(urls.get(2).endsWith("/img/hall301c.png"));
	}

	@Test
	public void viewerCountsRoundAndClosesOnATap() {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://127.0.0.1/img/a.png", "http://127.0.0.1/img/b.png", "http://127.0.0.1/img/c.png"));
		// The viewer opens at index 2, showing "3/3".
		ActivityProductPhoto a = start(ActivityProductPhoto.class, new Intent().putStringArrayListExtra("mImageUrl", urls).putExtra("imagePosition", 2));
		assertEquals("3/3", text(a, R.id.photo_nums));
		layout(a, 800);
		ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
		// Paging forward from the last photo wraps around to photo 1, and going back two from
		// there wraps to photo 2, so the count is the page modulo 3 plus one.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		assertEquals("1/3", text(a, R.id.photo_nums));
		pager.setCurrentItem(pager.getCurrentItem() - 2, false);
		assertEquals("2/3", text(a, R.id.photo_nums));
		layout(a, 800);
		// After layout, the page on screen is the child whose left edge equals the pager's scroll
		// offset; tapping it closes the viewer.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void reviewsShowTheGradeMaskedPhonesAndPhotos() {
		StubServer server = TestServer.start();
		// The reviews carry timestamps taken at the moment the data is built, and the second
		// review's is never earlier than the first's.
		server.list("merchants").add(JsonParser.parseString("{merchantId:'test-eval', merchantFullName:'评价测试', merchantLogo:'l', merchantGrade:'1.0',"
				+ " minPrice:'1.00', maxPrice:'2.00', addressCounty:'', impressionImage:'i', products:[], albums:[], activities:[], reviews:["
				+ "{userMobile:'13812345678', conmentTime:'" + System.currentTimeMillis() + "', userGrade:'4.5', conmentInfo:'好', images:['p1','p2']},"
				+ "{userMobile:'13900001111', conmentTime:'" + System.currentTimeMillis() + "', userGrade:'3.4', conmentInfo:'还行', images:[]}]}"));
		final ActivityMerchantEvaluates a = start(ActivityMerchantEvaluates.class, new Intent().putExtra("merchantId", "test-eval"));
		final ListView list = (ListView) a.findViewById(R.id.lv_eval);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// The rank sits in a list header, which is why the rows are read through the
		// HeaderViewListAdapter's wrapped adapter.
		assertEquals("4.0", ((TextView) list.findViewById(R.id.tv_rank)).getText().toString());
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		// newest first: the review without photos, then the one with two
		View row = rows.getView(1, null, list);
		assertEquals("138****5678", ((TextView) row.findViewById(R.id.tv_merchant_eval_phone)).getText().toString());
		// A userGrade of 4.5 shows as a full 5-star rating, and the mobile is masked to its first
		// 3 and last 4 digits.
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.rb_small)).getRating(), 0f);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_merchant_eval_photo).getVisibility());
		// With two photos the img2 slot stays invisible, and tapping img1 opens the URL ending in
		// p2.png.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img2).getVisibility());
		row.findViewById(R.id.img1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityEvalPhoto.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("uriStr").endsWith("/img/p2.png"));
		// the row recycled for the review without photos shows none of the previous ones
		row = rows.getView(0, row, list);
		assertEquals("139****1111", ((TextView) row.findViewById(R.id.tv_merchant_eval_phone)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.ll_merchant_eval_photo).getVisibility());
	}

	@Test
	public void merchantWithoutReviewsShowsOnlyItsBlock() {
		StubServer server = TestServer.start();
		server.list("merchants").add(JsonParser.parseString("{merchantId:'test-noeval', merchantFullName:'无评价', merchantLogo:'l', merchantGrade:'4.3',"
				+ " minPrice:'1.00', maxPrice:'2.00', addressCounty:'', impressionImage:'i', products:[], albums:[], activities:[], reviews:[]}"));
		final ActivityMerchantEvaluates a = start(ActivityMerchantEvaluates.class, new Intent().putExtra("merchantId", "test-noeval"));
		// With no reviews, the alternate merchant block is shown instead of the list, and the list
		// never gets an adapter.
		TestServer.waitFor(() -> a.findViewById(R.id.ll_merchant_info_gone).getVisibility() == View.VISIBLE);
		assertEquals("4.0", text(a, R.id.tv_rank_gone));
		assertNull(((ListView) a.findViewById(R.id.lv_eval)).getAdapter());
	}

	@Test
	public void reviewPhotoGoesBackOnATap() {
		ActivityEvalPhoto a = start(ActivityEvalPhoto.class, new Intent().putExtra("uriStr", "http://127.0.0.1/img/p1.png"));
		a.findViewById(R.id.rl_eval_photo).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void promotionShowsItsPage() {
		final ActivityActivities a = start(ActivityActivities.class, new Intent().putExtra("activityId", "401"));
		final WebView web = (WebView) a.findViewById(R.id.wv_activity_webview);
		// The page is loaded with loadDataWithBaseURL, so the shadow's last such call holds the
		// HTML.
		TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The activity's body is wrapped in a "doc" div and styled by the mobile.css file on
		// HttpConstants.HOST.
		assertTrue(html.contains("<div class=\"doc\"><p>五月预订婚宴每桌立减 500 元</p></div>"));
		assertTrue(html.contains("href=\"" + HttpConstants.HOST + "files/style/css/mobile.css\""));
	}
}
