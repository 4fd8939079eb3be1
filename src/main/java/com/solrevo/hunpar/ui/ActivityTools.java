/*
 * Shows the signed-in user's electronic invitation, read-only, from the names and wedding date
 * kept in shared preferences. onCreate does all the work once: it sets up the custom title bar,
 * then fills in the card. If either name is blank, it shows the base page's hint instead of the
 * card. onResume and onPause only report page views to the analytics SDK.
 */
package com.solrevo.hunpar.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.InvitationLetterWithBLOBs;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.MySPUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 电子请帖: 用已完善资料里的双方姓名和婚期显示登录用户的请帖 (只读)
 */
public class ActivityTools extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds only the invitation wording built in onCreate; it stays null when the names are
	 * missing.
	 */
	private InvitationLetterWithBLOBs letter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tools);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((TextView) findViewById(R.id.tv_title)).setText("电子请帖");
		findViewById(R.id.back).setOnClickListener(this);

		String name = (String) MySPUtils.get(this, "name", "");
		String spouseName = (String) MySPUtils.get(this, "spouseName", "");
		String marry = (String) MySPUtils.get(this, "marry", "");
		// Both names are needed for the couple line and the wording, so a blank one hides the
		// whole card and ends onCreate early.
		if (StringUtils.isBlank(name) || StringUtils.isBlank(spouseName)) {
			setHint(NO_ORDER);
			hintText.setText("请先完善个人资料,再来查看请帖");
			hint.setVisibility(View.VISIBLE);
			findViewById(R.id.invitation_card).setVisibility(View.GONE);
			return;
		}
		letter = new InvitationLetterWithBLOBs();
		letter.setInvitationWords(name + " & " + spouseName + " 敬邀");
		((TextView) findViewById(R.id.tv_invitation_couple)).setText(name + " 与 " + spouseName);
		// Only a value with exactly three dash-separated parts gives the year/month/day line; an
		// empty "marry" splits to one empty element, so it shows the date-pending text.
		String[] date = marry.split("-");
		((TextView) findViewById(R.id.tv_invitation_date)).setText(date.length == 3
				? "谨定于" + date[0] + "年" + date[1] + "月" + date[2] + "日举行婚礼\n恭请光临"
				: "婚期待定, 敬请期待");
		((TextView) findViewById(R.id.tv_invitation_words)).setText(letter.getInvitationWords());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one in onPageEnd so the analytics SDK pairs the start
		// and end of each visit.
		MobclickAgent.onPageStart("电子请帖");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("电子请帖");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
