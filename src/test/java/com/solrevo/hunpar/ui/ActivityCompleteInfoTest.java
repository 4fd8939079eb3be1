/*
 * Robolectric tests of the first profile step. setUp puts a user on the stub server and saves its
 * id, and open builds the screen in first-run mode and waits until the server's profile fills the
 * form. The tests check the gender switch, the wedding-date picker, the spouse phone rule and null
 * replies. Results are read from the same JsonObject the server holds, so an edit the screen sends
 * shows up in user.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.TestServer;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ActivityCompleteInfoTest {

	private JsonObject user;

	@Before
	public void setUp() {
		StubServer server = TestServer.start();
		// The id grows with the number of users already held, so every user this setUp adds gets a
		// different id.
		String id = "93" + server.list("users").size();
		user = new JsonObject();
		user.addProperty("userId", id);
		user.addProperty("mobile", "13833330001");
		user.addProperty("gender", 0);
		user.addProperty("name", "赵刚");
		user.addProperty("spouseName", "钱丽");
		user.addProperty("spouseMobile", "13933330001");
		user.addProperty("marry", "");
		user.addProperty("tags", "婚车");
		server.list("users").add(user);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "userId", id);
	}

	private ActivityCompleteInfo open() {
		ActivityCompleteInfo a = Robolectric.buildActivity(ActivityCompleteInfo.class, new Intent().putExtra("isfirst", true)).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.back).getVisibility());
		TestServer.waitFor(() -> "赵刚".equals(text(a, R.id.et_male_name)));
		return a;
	}

	@Test
	public void fillsSwitchesGenderPicksTheDateAndGoesToStepTwo() {
		ActivityCompleteInfo a = open();
		assertEquals("13933330001", text(a, R.id.et_male_wifenum));
		// Switching to the female form shows the other layout with the same two names filled in.
		a.findViewById(R.id.ll_female).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_female_info).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_male_info).getVisibility());
		assertEquals("赵刚", text(a, R.id.et_female_name));
		assertEquals("钱丽", text(a, R.id.et_female_husband));

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 40);
		String marry = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		a.findViewById(R.id.et_merry_date).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(dialog).getView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted before the field is
		// read. The field shows year-month-day with no zero padding.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(marry, text(a, R.id.et_merry_date));

		a.findViewById(R.id.tv_go).performClick();
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent two = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityCompleteInfoTwo.class.getName(), two.getComponent().getClassName());
		// The tags loaded from the server pass on to step two unchanged. After the switch, the
		// saved gender is 1 where it was 0, and the date is stored on the server and in the
		// preferences.
		assertEquals("婚车", two.getStringExtra("TAGSTWO"));
		assertEquals(1, user.get("gender").getAsInt());
		assertEquals("赵刚", user.get("name").getAsString());
		assertEquals(marry, user.get("marry").getAsString());
		assertEquals(marry, MySPUtils.get(a, "marry", ""));
	}

	@Test
	public void aBadSpousePhoneIsRefused() {
		ActivityCompleteInfo a = open();
		((EditText) a.findViewById(R.id.et_male_wifenum)).setText("139");
		a.findViewById(R.id.tv_go).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		TestServer.waitFor(() -> true);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("13933330001", user.get("spouseMobile").getAsString());
	}

	@Test
	public void emptyRepliesLeaveTheFormAsItIs() {
		// In each replying block one request answers null. A null profile leaves the form empty,
		// and a null edit reply starts no next screen.
		TestServer.replying("user/getUserInfo", r -> null, () -> {
			ActivityCompleteInfo a = Robolectric.buildActivity(ActivityCompleteInfo.class, new Intent().putExtra("isfirst", true)).setup().get();
			TestServer.answered();
			assertEquals("", text(a, R.id.et_male_name));
		});
		ActivityCompleteInfo a = open();
		TestServer.replying("user/editUserInfo", r -> null, () -> {
			a.findViewById(R.id.tv_go).performClick();
			TestServer.answered();
			assertNull(shadowOf(a).getNextStartedActivity());
		});
	}
}
