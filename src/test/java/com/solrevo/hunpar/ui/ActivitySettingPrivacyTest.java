/*
 * Checks that the privacy screen shows its title and the privacy_statement string, and that
 * tapping the back view finishes the activity.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevo.hunpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingPrivacyTest {

	@Test
	public void showsTheStatementAndBackCloses() {
		ActivitySettingPrivacy activity = Robolectric.setupActivity(ActivitySettingPrivacy.class);
		assertEquals("隐私声明", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// The statement is taken from the first child of the layout root under
		// android.R.id.content. Reordering that layout breaks this lookup.
		ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.privacy_statement), ((TextView) page.getChildAt(0)).getText().toString());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
