/*
 * Full-screen viewer for one image. It loads the picture named by the "uriStr" extra into a Fresco
 * drawee view through ConfigConstants.getBigImageRequest. A tap anywhere on the container closes
 * it by going back, and without the extra the view stays empty.
 */
package com.solrevo.hunpar.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.ui.base.BaseActivity;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

public class ActivityEvalPhoto extends BaseActivity {
	private RelativeLayout rl_eval_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eval_photo);
		rl_eval_photo = (RelativeLayout) findViewById(R.id.rl_eval_photo);
		SimpleDraweeView ad_view = (SimpleDraweeView) findViewById(R.id.ad_view);
		if (getIntent().getStringExtra("uriStr") != null) {
			ImageRequest request = ConfigConstants.getBigImageRequest(ActivityEvalPhoto.this,
					getIntent().getStringExtra("uriStr"), 1);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			ad_view.setController(controller);
		}
		// A tap on the whole layout acts like the back button.
		rl_eval_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
