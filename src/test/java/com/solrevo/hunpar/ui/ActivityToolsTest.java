/*
 * Checks the invitation card built from the stored name, spouseName and marry values, and the hint
 * shown instead of the card when the spouse's name is absent.
 */
package com.solrevo.hunpar.ui;

import static com.solrevo.hunpar.TestServer.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.utils.MySPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ActivityToolsTest {

	@Test
	public void showsTheCouplesInvitationFromTheProfile() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 100);
		// Calendar.MONTH is zero-based, hence the +1. The date is a hundred days ahead and is
		// written without zero padding, so the same unpadded numbers appear in the expected date
		// line.
		int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
		MySPUtils.put(RuntimeEnvironment.getApplication(), "name", "张伟");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "spouseName", "李娜");
		MySPUtils.put(RuntimeEnvironment.getApplication(), "marry", y + "-" + m + "-" + d);
		ActivityTools activity = Robolectric.setupActivity(ActivityTools.class);
		assertEquals("张伟 与 李娜", text(activity, R.id.tv_invitation_couple));
		assertEquals("谨定于" + y + "年" + m + "月" + d + "日举行婚礼\n恭请光临", text(activity, R.id.tv_invitation_date));
		assertEquals("张伟 & 李娜 敬邀", text(activity, R.id.tv_invitation_words));
		assertEquals(View.GONE, activity.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void withoutTheSpousesNameAsksToCompleteTheProfile() {
		MySPUtils.put(RuntimeEnvironment.getApplication(), "name", "张伟");
		// Only name is stored here. With spouseName absent, the card is hidden and the hint asks
		// the user to complete the profile.
		ActivityTools activity = Robolectric.setupActivity(ActivityTools.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hint).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.invitation_card).getVisibility());
		assertEquals("请先完善个人资料,再来查看请帖", text(activity, R.id.hint_text));
	}
}
