/*
 * Shows the invitation screen: it inflates its layout, reports page start and end to Umeng
 * analytics, and handles taps on the invitation button. A tap reads the saved login flag. A
 * logged-in user goes straight to ActivityTools. Anyone else gets a dialog whose login choice
 * opens ActivityLogin tagged with MyConstants.INVITATION. The dialog is kept in a field so its own
 * listener callbacks can dismiss it.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.ui.ActivityLogin;
import com.solrevo.hunpar.ui.ActivityTools;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.utils.MyConstants;
import com.solrevo.hunpar.utils.MySPUtils;

public class FragmentInvitation extends BaseFragment implements View.OnClickListener {

    private View invitationBtn;
    /**
     * Built anew on every tap by a logged-out user; held here so the anonymous listener can reach
     * it to dismiss it.
     */
    private MyCustomDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View invitationView = inflater.inflate(R.layout.fragment_invitation, container, false);
        System.out.println("=========onCreateView=====FragmentInvitation");

        invitationBtn = invitationView.findViewById(R.id.invitation_btn);
        // The fragment itself is the listener, so taps arrive in onClick below.
        invitationBtn.setOnClickListener(this);

        return invitationView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page label, so each start has a matching
        // end.
        MobclickAgent.onPageStart("请柬页面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("请柬页面");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invitation_btn:
                // Defaults to false when no flag was ever saved, so a fresh install is treated as
                // logged out; the stored value must be a Boolean for the cast to succeed.
                boolean isLoggined = (boolean) MySPUtils.get(getActivity(), "isLogined", false);
                if (isLoggined) {
                    // 是否登陆, 若是,跳转
                    startActivity(new Intent(getActivity(), ActivityTools.class));
                }else {
                    // 若是没有登陆,就弹出对话框,跳转到登陆UI
                    dialog = new MyCustomDialog(getActivity(), R.style.Dialog_unblack,
                            "非常抱歉，不验证手机恐怕不能再深入了呃",
                            "登录", "取消", false, true, true,
                            new MyCustomDialog.OnCustomDialogListener() {
                                @Override
                                public void doPositive() {
                                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                                    intent.putExtra("return_login", MyConstants.INVITATION);
                                    startActivity(intent);
                                    // Dismissed after the login screen is started, so the dialog
                                    // does not stay over this fragment when the user comes back.
                                    dialog.dismiss();
                                }

                                @Override
                                public void doNegative() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void doHasEdit(String mEditString) {
                                }
                            });
                    // Nothing further happens until a button is picked; cancelling only closes the
                    // dialog and leaves the user on this page.
                    dialog.show();
                }
                break;
        }
    }
}
