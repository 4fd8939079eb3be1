/*
 * Robolectric tests of the marriage-office screen against the stub server. start waits for the
 * first office list, and clickAndWait waits for the list a reload builds. rows forces a full
 * layout so every office row exists as a child view, while countyPopup and callRow open the county
 * picker and a row's call dialog. The tests cover the default city and a picked one, county
 * filtering, dialling one, two or three numbers, the hotline, the map list, and rebinding a row to
 * an office with neither phone nor service.
 */
package com.solrevo.hunpar.registration;

import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.registration.citylist.CityList;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeddingRegistrationTest {

	@Before
	public void setUp() {
		// The stub server is started before any activity asks it for offices.
		TestServer.start();
	}

	/** Starts the screen and waits for its first office list. */
	private static WeddingRegistration start() {
		WeddingRegistration a = Robolectric.buildActivity(WeddingRegistration.class).setup().get();
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.rl_registration);
		// The office list arrives asynchronously, and a set adapter is the sign that it has
		// loaded.
		TestServer.waitFor(() -> rv.getAdapter() != null);
		return a;
	}

	/** Clicks a view and waits for the list the reload builds. */
	private static void clickAndWait(Activity a, Runnable click) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.rl_registration);
		// The adapter seen before the click is kept, so the wait ends only when the reload
		// installs a different adapter object. A reload that only refreshed the old adapter would
		// never satisfy it.
		RecyclerView.Adapter old = rv.getAdapter();
		click.run();
		TestServer.waitFor(() -> rv.getAdapter() != old);
	}

	/** The laid-out office rows. */
	private static RecyclerView rows(Activity a, int height) {
		View decor = a.getWindow().getDecorView();
		// Measuring and laying out the whole window at 720 wide and the given height makes the
		// list create its rows. At 4000 every office fits, so getChildCount equals the number of
		// offices.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, height);
		return (RecyclerView) a.findViewById(R.id.rl_registration);
	}

	private static ListView countyPopup(Activity a) {
		a.findViewById(R.id.fl_registration_area).performClick();
		// The county list is the content of the latest popup window the application has shown.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static View callRow(Activity a, int row) {
		rows(a, 4000).getChildAt(row).findViewById(R.id.rl_registration_phone).performClick();
		// This returns the latest dialog whether or not the click opened one, so callers that
		// expect no dialog compare against the dialog seen before.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void listsTheOfficesAndCountiesOfTheCity() {
		WeddingRegistration a = start();
		assertEquals("北京市", text(a, R.id.home_location_text));
		RecyclerView rv = rows(a, 4000);
		assertEquals(4, rv.getChildCount());
		View first = rv.getChildAt(0);
		assertEquals("东城区婚姻登记处", text(first, R.id.tv_registration_name));
		assertEquals("地    址：东城区和平里大街12号", text(first, R.id.tv_registration_address));
		assertEquals("特色服务：免费颁证仪式", text(first, R.id.tv_registration_service));
		assertEquals(View.VISIBLE, first.findViewById(R.id.rl_registration_service).getVisibility());
		View second = rv.getChildAt(1);
		// Several numbers are joined with four spaces after the label. An office without service
		// info hides its service row.
		assertEquals("联系电话：010-6600 0002    010-6600 0003    010-6600 0004", text(second, R.id.tv_registration_phone));
		assertEquals(View.GONE, second.findViewById(R.id.rl_registration_service).getVisibility());

		ListView counties = countyPopup(a);
		assertEquals(4, counties.getAdapter().getCount());
		assertEquals("不限区域", ((ToolsMarriageRegistration) counties.getAdapter().getItem(0)).getmCounty());
		assertEquals("朝阳区", ((ToolsMarriageRegistration) counties.getAdapter().getItem(3)).getmCounty());
	}

	@Test
	public void aCountyFiltersTheOfficesAndNoAreaShowsAllAgain() {
		WeddingRegistration a = start();
		// Item 3 is 朝阳区, which holds two of the four offices. Item 0, the no-area entry, later
		// lifts the filter.
		clickAndWait(a, () -> countyPopup(a).performItemClick(null, 3, 3));
		assertEquals("朝阳区", text(a, R.id.tv_area));
		RecyclerView rv = rows(a, 4000);
		assertEquals(2, rv.getChildCount());
		assertEquals("朝阳区第二婚姻登记处", text(rv.getChildAt(1), R.id.tv_registration_name));

		clickAndWait(a, () -> countyPopup(a).performItemClick(null, 0, 0));
		assertEquals("不限区域", text(a, R.id.tv_area));
		assertEquals(4, rows(a, 4000).getChildCount());
	}

	@Test
	public void aCityPickedFromTheListReloadsAndIsKept() {
		WeddingRegistration a = start();
		a.findViewById(R.id.home_location_text).performClick();
		// Tapping the city label starts the city list for a result, not as a plain start.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CityList.class.getName(), pick.intent.getComponent().getClassName());

		CityList cities = Robolectric.buildActivity(CityList.class, pick.intent).setup().get();
		ListView lv = (ListView) cities.findViewById(R.id.lv_city);
		assertEquals("北京市", lv.getAdapter().getItem(0));
		assertEquals("上海市", lv.getAdapter().getItem(6));
		// Picking item 6 closes the list with result code 2 and the chosen city in its intent.
		// That result is handed back to the office screen with the same request intent, and the
		// reload it triggers installs a new adapter.
		lv.performItemClick(null, 6, 6);
		assertEquals(2, shadowOf(cities).getResultCode());
		Intent result = shadowOf(cities).getResultIntent();

		clickAndWait(a, () -> shadowOf(a).receiveResult(pick.intent, 2, result));
		assertEquals("上海市", text(a, R.id.home_location_text));
		assertEquals("黄浦区婚姻登记处", text(rows(a, 4000).getChildAt(0), R.id.tv_registration_name));

		// The pick is saved under RegistrationCity, so a freshly started screen opens on the same
		// city.
		assertEquals("上海市", MySPUtils.get(a, "RegistrationCity", ""));
		assertEquals("上海市", text(start(), R.id.home_location_text));
	}

	@Test
	public void callingAnOfficeWithOneNumberConfirmsThenDials() {
		WeddingRegistration a = start();
		View dialog = callRow(a, 0);
		assertEquals("010-6400 0001", text(dialog, R.id.tv_promptMsg));
		dialog.findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled URI keeps only the digits of the shown number, dropping the hyphen and the
		// space.
		assertEquals("tel:01064000001", call.getDataString());
	}

	@Test
	public void twoOrThreeNumbersAreChosenAndANumberWithoutDigitsIsOnlyShown() {
		WeddingRegistration a = start();
		View three = callRow(a, 1);
		// With three numbers, tapping one in the dialog dials it straight away, with no second
		// confirm. With two numbers, the row for a third one is hidden.
		three.findViewById(R.id.tv_phone_three).performClick();
		assertEquals("tel:01066000004", shadowOf(a).getNextStartedActivity().getDataString());

		View two = callRow(a, 2);
		assertEquals("010-6500 0006", text(two, R.id.tv_phone_two));
		assertEquals(View.GONE, two.findViewById(R.id.ll_phone).getVisibility());

		Dialog before = ShadowDialog.getLatestDialog();
		rows(a, 4000).getChildAt(3).findViewById(R.id.rl_registration_phone).performClick();
		// A number with no digits gives only a toast: no new dialog and no call.
		assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void theHotlineConfirmsThenDials() {
		WeddingRegistration a = start();
		a.findViewById(R.id.rl_error_correction).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The prompt holds the hotline number and its service hours, and the dialled URI drops the
		// hyphens.
		assertEquals("400-000-0000\n\n服务时间（10:00~21:00)", text(dialog, R.id.tv_promptMsg));
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertEquals("tel:4000000000", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void theMapListsTheLoadedOfficesByNameAndAddress() {
		// Started without an intent from the office screen, the map has nothing to list.
		ListView none = (ListView) Robolectric.buildActivity(RegistratingMap.class).setup().get().findViewById(R.id.lv_map_office);
		assertEquals(0, none.getAdapter().getCount());

		WeddingRegistration a = start();
		a.findViewById(R.id.iv_registration_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		ListView lv = (ListView) Robolectric.buildActivity(RegistratingMap.class, map).setup().get().findViewById(R.id.lv_map_office);
		assertEquals(4, lv.getAdapter().getCount());
		// Each map entry is the office name and its address on two lines, in list order.
		assertEquals("东城区婚姻登记处\n东城区和平里大街12号", lv.getAdapter().getItem(0));
	}

	@Test
	public void aRowReboundToAnOfficeWithoutPhoneOrServiceShowsNeitherAndItsPhoneDoesNothing() {
		StubServer server = TestServer.start();
		// The check and the adds are made under the server's lock. The find guard keeps a second
		// run against the same server from adding the Tianjin offices twice.
		synchronized (server) {
			if (StubServer.find(server.list("marriageOffices"), "city", "天津市") == null) {
				// There are two offices in one county. The first has a phone and a service, and
				// the second has both fields null.
				for (String phone : new String[] { "022-2300 0001", null }) {
					JsonObject o = new JsonObject();
					o.addProperty("city", "天津市");
					o.addProperty("mCounty", "和平区");
					o.addProperty("mName", "和平区婚姻登记处");
					o.addProperty("mPhone1", phone);
					o.addProperty("sServiceInfo", phone == null ? null : "免费颁证仪式");
					server.list("marriageOffices").add(o);
				}
			}
		}
		// The city is saved before start, so the screen loads the Tianjin offices instead of the
		// default city.
		MySPUtils.put(RuntimeEnvironment.getApplication(), "RegistrationCity", "天津市");
		WeddingRegistration a = start();
		RecyclerView rv = rows(a, 4000);
		RecyclerView.ViewHolder row = rv.getChildViewHolder(rv.getChildAt(0));
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_registration_service).getVisibility());
		// Binding the first row's holder to position 1 checks that a reused row clears the phone
		// text and hides the service row left from the office it showed before.
		rv.getAdapter().onBindViewHolder(row, 1);
		assertEquals("", text(row.itemView, R.id.tv_registration_phone));
		assertEquals(View.GONE, row.itemView.findViewById(R.id.rl_registration_service).getVisibility());

		Dialog before = ShadowDialog.getLatestDialog();
		// With no phone bound, tapping the phone area opens no dialog and starts no call.
		row.itemView.findViewById(R.id.rl_registration_phone).performClick();
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
