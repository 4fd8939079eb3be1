/*
 * Robolectric tests of the second profile step, where wedding service categories are chosen. setUp
 * puts a user with no tags on the stub server, and open builds the screen with preset tags and
 * waits for the ten categories. overlay lays out the grid and returns a category's overlay image,
 * whose visibility marks whether the category is chosen. The tests cover marking, select all or
 * none, submission, picture loading, the adapter's tap callback, and failed or null replies.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.adapter.DemandAdapter;
import com.solrevo.hunpar.bean.Demand;
import com.solrevo.hunpar.ui.mgr.activity.ActivityMain;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityCompleteInfoTwoTest {

	private StubServer server;
	private JsonObject user;

	@Before
	public void setUp() {
		server = TestServer.start();
		String id = "94" + server.list("users").size();
		user = new JsonObject();
		user.addProperty("userId", id);
		user.addProperty("tags", "");
		server.list("users").add(user);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "userId", id);
	}

	private ActivityCompleteInfoTwo open(String tags) {
		ActivityCompleteInfoTwo a = Robolectric.buildActivity(ActivityCompleteInfoTwo.class, new Intent().putExtra("TAGSTWO", tags)).setup().get();
		RecyclerView grid = (RecyclerView) a.findViewById(R.id.rlv_demand);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		assertEquals(10, grid.getAdapter().getItemCount());
		return a;
	}

	private static View overlay(ActivityCompleteInfoTwo a, int position) {
		RecyclerView grid = (RecyclerView) a.findViewById(R.id.rlv_demand);
		// A fixed 480 by 2000 layout makes the grid create its holders. Without it,
		// findViewHolderForAdapterPosition would find none.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 2000);
		return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_demand_photos);
	}

	@Test
	public void marksTheTagsSelectsAllOrNoneAndSubmitsTheChosenOnes() {
		// Tags are split on semicolons. The two given sit at positions 0 and 6, so only their
		// overlays are visible.
		ActivityCompleteInfoTwo a = open("婚宴酒店;婚车");
		assertEquals(View.VISIBLE, overlay(a, 0).getVisibility());
		assertEquals(View.INVISIBLE, overlay(a, 1).getVisibility());
		assertEquals(View.VISIBLE, overlay(a, 6).getVisibility());

		a.findViewById(R.id.select_no).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.select_all).getVisibility());
		a.findViewById(R.id.select_all).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.select_no).getVisibility());

		((View) overlay(a, 1).getParent()).performClick();
		a.findViewById(R.id.tv_go).performClick();
		// Submission is asynchronous, so the test waits for the screen to finish before reading
		// the server's copy of the user.
		TestServer.waitFor(a::isFinishing);
		assertEquals("婚礼策划", user.get("tags").getAsString());
		assertEquals(ActivityMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fetchesTheFirstAndLastCategorysPicture() {
		ActivityCompleteInfoTwo a = open("");
		// Laying out the grid to position 9 binds the last cell as well as the first.
		overlay(a, 9);
		for (int picture : new int[] {R.drawable.iv_hotel_no, R.drawable.iv_travelphotography_no}) {
			// Each drawable is addressed by a res URI whose path is its resource id.
			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(picture)).build();
			TestServer.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(uri));
		}
	}

	@Test
	public void demandPictureTapReportsItsPositionToTheListener() {
		// Gson reads this lenient JSON, with unquoted keys and single quotes. The image URL comes
		// from the stub server.
		Demand demand = new Gson().fromJson("{demand:[{categoryName:'婚宴酒店', categoryImage:'" + server.img("demand0") + "'}]}", Demand.class);
		DemandAdapter adapter = new DemandAdapter(RuntimeEnvironment.getApplication(), demand, new boolean[1]);
		final int[] tapped = { -1 };
		adapter.setOnclickListner((v, position) -> tapped[0] = position);
		// The raw Adapter type lets the test call the public create and bind methods without
		// naming the adapter's holder type.
		RecyclerView.Adapter any = adapter;
		RecyclerView.ViewHolder holder = any.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
		any.bindViewHolder(holder, 0);
		holder.itemView.findViewById(R.id.iv_demand_photos).performClick();
		assertEquals(0, tapped[0]);
	}

	@Test
	public void submittingNoneAsksThenSendsAll() {
		ActivityCompleteInfoTwo a = open("");
		// With nothing chosen, submitting asks first. Confirming sends every category, joined with
		// semicolons in the server's order.
		a.findViewById(R.id.tv_go).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		TestServer.waitFor(a::isFinishing);
		List<String> all = new ArrayList<String>();
		for (JsonElement name : server.list("demands")) {
			all.add(name.getAsString());
		}
		assertEquals(String.join(";", all), user.get("tags").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void choosingAllOrNoneOrGoingBackWithoutTheCategoriesDoesNotCrash() {
		// A failed category fetch leaves no adapter. The select buttons and the back tap must
		// still not throw, and back closes the screen. Later, a null reply to the edit keeps the
		// screen open.
		TestServer.replying("demand/getDemand", r -> StubServer.reply(1, "获取失败"), () -> {
			ActivityCompleteInfoTwo a = Robolectric.buildActivity(ActivityCompleteInfoTwo.class, new Intent().putExtra("TAGSTWO", "")).setup().get();
			TestServer.answered();
			a.findViewById(R.id.select_no).performClick();
			a.findViewById(R.id.select_all).performClick();
			a.findViewById(R.id.tv_pre).performClick();
			assertTrue(a.isFinishing());
		});
		ActivityCompleteInfoTwo a = open("婚车");
		TestServer.replying("user/editUserInfo", r -> null, () -> {
			a.findViewById(R.id.tv_go).performClick();
			TestServer.answered();
			assertFalse(a.isFinishing());
		});
	}
}
