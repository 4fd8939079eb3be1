/*
 * Tools page. A grid filled by ToolsAdapter starts a tool activity chosen by the tapped position.
 * Positions 1, 3 and 4 need the stored "isLogined" flag; without it the user is sent to the login
 * screen instead. onResume re-reads an integer "setTime" from a separate preferences store each
 * time the page returns.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.adapter.ToolsAdapter;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.giftbook.GiftBook_MainActivity;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.kalendar.KalendarMainActivity;
import com.solrevo.hunpar.registration.WeddingRegistration;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.ActivityTools;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.weedingtask.SetWeedingTimeActivity;
import com.solrevo.hunpar.weedingtask.Weeding_MainActivity;

/**
 * 工具箱页面
 * 
 */
public class FragmentTools extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView toolsGrid;
	private ToolsAdapter adapter;
	private MyCustomDialog dialog;
	private int setTime;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View invitationView;
		invitationView = inflater.inflate(R.layout.fragment_tools, container,
				false);
		System.out.println("=========onCreateView=====FragmentTools");
		toolsGrid = (GridView) invitationView.findViewById(R.id.tools_grid);
		adapter = new ToolsAdapter(getActivity());
		toolsGrid.setAdapter(adapter);
		toolsGrid.setOnItemClickListener(this);
		return invitationView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("请柬页面");
		// Reads key "setTime" from the store named "setTime", with -1 when it has never been
		// saved.
		setTime = SPUtils.getInstance(getActivity(), "setTime").getInteger(
				"setTime", -1);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("请柬页面");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Read on every tap rather than cached, so signing in or out elsewhere takes effect on the
		// next tap.
		boolean isLoggined = (Boolean) MySPUtils.get(getActivity(), "isLogined", false);
		// Positions must follow the order of the items in ToolsAdapter; positions 0 and 2 open
		// without login.
		switch (position) {
		case 0:
			startActivity(new Intent(getActivity(), KalendarMainActivity.class));
			break;
		case 1:
			if (isLoggined) {
				startActivity(new Intent(getActivity(), ActivityTools.class));
			} else {
				showLoginDialog();
			}
			break;
		case 2:
			startActivity(new Intent(getActivity(), WeddingRegistration.class));
			break;
		case 3:
			String marry = (String) MySPUtils
					.get(getActivity(), "marry", "");
			if (isLoggined) {
			 Log.e("TAG", marry+"====");
			 // An empty stored "marry" value sends the user to set the wedding time first; any
			 // other value opens the main wedding-task screen.
			 if (marry.isEmpty()||marry.equals(null)) {
					startActivity(new Intent(getActivity(),
							SetWeedingTimeActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							Weeding_MainActivity.class));
				}
			} else {
				showLoginDialog();
			}
			break;
		case 4:
			if(isLoggined){
				startActivity(new Intent(getActivity(),
						GiftBook_MainActivity.class));
			}else{
				showLoginDialog();
			}
			break;			
		default:
			break;
		}

	}

	/**
	 * Starts ActivityLogin directly rather than showing a dialog, tagging the request with
	 * MyConstants.NEW_INVITATION under "return_login".
	 */
	private void showLoginDialog() {
		Intent intent = new Intent(getActivity(), ActivityLogin.class);
		intent.putExtra("return_login", MyConstants.NEW_INVITATION);
		startActivity(intent);
	}

}
