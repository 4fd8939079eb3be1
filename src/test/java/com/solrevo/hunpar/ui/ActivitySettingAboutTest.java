/*
 * Checks that the about screen shows its title and the version line, where the version name 1.0 is
 * expected after the 版本: prefix.
 */
package com.solrevo.hunpar.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solrevo.hunpar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingAboutTest {

	@Test
	public void showsTheVersionName() {
		ActivitySettingAbout activity = Robolectric.setupActivity(ActivitySettingAbout.class);
		assertEquals("关于", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("版本:1.0", ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
	}
}
