/*
 * Shows one page of a planner's story from a KeeperPhotosDetail held in the arguments: a
 * scrollable text, a story image and a numbered order badge. The layout is chosen by the screen's
 * width-to-height ratio, as on the profile page, and tapping the image closes the hosting
 * activity.
 */
package com.solrevo.hunpar.ui.mgr.fragment;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.KeeperPhotosDetail;
import com.solrevo.hunpar.ui.base.BaseFragment;
import com.solrevo.hunpar.utils.MyScreenUtils;

import org.apache.commons.lang3.StringUtils;

public class FragmentMgrPic extends BaseFragment {
    private SimpleDraweeView ivMgrPic;
    private String mgrPics;
    private ImageView storyOrderImg;
    private TextView tvMgrWords;
    private String mgrWords;
    private KeeperPhotosDetail mDetail;

    /**
     * Puts the detail in the arguments so a recreated fragment reads it again in onCreateView.
     */
    public static FragmentMgrPic newInstance(KeeperPhotosDetail detail) {
        FragmentMgrPic newFragment = new FragmentMgrPic();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v;
        System.out.println("------onCreateView------");
        // Uses the same float-ratio test as FragmentMgr: a ratio of 0.6 or more uses
        // fragment_mgr_pic_2, and narrower screens use fragment_mgr_pic.
        float screenRatio = (float) MyScreenUtils.getScreenWidth(getActivity())
                / MyScreenUtils.getScreenHeight(getActivity());
        if (screenRatio >= 0.6) {
            // The layout is inflated without a parent, so the root's layout_ attributes are not
            // applied against the container.
            v = inflater.inflate(R.layout.fragment_mgr_pic_2, null);
        } else {
            v = inflater.inflate(R.layout.fragment_mgr_pic, null);
        }
        // Widgets are bound before the detail is read because every later step writes into them.
        initWidget(v);
        Bundle arg = getArguments();
        mDetail = (arg != null ? (KeeperPhotosDetail) arg.getSerializable("detail")
                : null);
        /*-----------------------------------------------------------------------
         * 规划师寄语
         */
        tvMgrWords.setMovementMethod(new ScrollingMovementMethod());
        // The ScrollingMovementMethod set just above lets text longer than the view scroll inside
        // it.
        tvMgrWords.setText(mDetail.getContent1());
        /*-----------------------------------------------------------------------
         * 规划师故事图片
         */
        PointF focusPoint = new PointF();
        // A focus point of (0.5, 0) keeps the top centre of the story image when it is cropped. It
        // is set before the URI so it applies to whatever image loads.
        focusPoint.set(0.5f, 0f);
        ivMgrPic.getHierarchy().setActualImageFocusPoint(focusPoint);
        // A blank image1 leaves the image view without a URI.
        if (StringUtils.isNotBlank(mDetail.getImage1())) {
            Uri uri = Uri.parse(mDetail.getImage1());
            ivMgrPic.setImageURI(uri);
        }
        // orderId 1 to 9 picks the matching badge; any other value leaves the badge image the
        // layout gave it.
        switch (mDetail.getOrderId()) {
            case 1:
                storyOrderImg.setImageResource(R.drawable.story_order_01);
                break;
            case 2:
                storyOrderImg.setImageResource(R.drawable.story_order_02);
                break;
            case 3:
                storyOrderImg.setImageResource(R.drawable.story_order_03);
                break;
            case 4:
                storyOrderImg.setImageResource(R.drawable.story_order_04);
                break;
            case 5:
                storyOrderImg.setImageResource(R.drawable.story_order_05);
                break;
            case 6:
                storyOrderImg.setImageResource(R.drawable.story_order_06);
                break;
            case 7:
                storyOrderImg.setImageResource(R.drawable.story_order_07);
                break;
            case 8:
                storyOrderImg.setImageResource(R.drawable.story_order_08);
                break;
            case 9:
                storyOrderImg.setImageResource(R.drawable.story_order_09);
                break;
        }

        ivMgrPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this page.
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("规划师故事");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("规划师故事");
    }

    private void initWidget(View v) {
        ivMgrPic = (SimpleDraweeView) v.findViewById(R.id.ivMgrPic);
        storyOrderImg = (ImageView) v.findViewById(R.id.story_order);
        tvMgrWords = (TextView) v.findViewById(R.id.tvWordsOfMgr);
    }
}
