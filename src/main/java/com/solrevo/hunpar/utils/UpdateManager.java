/*
 * Shows the startup update dialog when a newer version code exists. The URL and description must
 * be set before showNoticeDialog.
 */
package com.solrevo.hunpar.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.UpdataDialog;

/**
 * 启动时的版本更新提示; 提示关闭后回调 StartAnimListener
 */
public class UpdateManager {

	private final Context context;
	private String url;
	/**
	 * Read when the dialog is built, so later changes do not reach a dialog already shown.
	 */
	private String description;
	private StartAnimListener animLitener;

	public interface StartAnimListener {
		void startAnim();
	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAnimLitener(StartAnimListener animLitener) {
		this.animLitener = animLitener;
	}

	/** 有新版本时弹出提示并返回 true; isUpdate 为 1 时不更新就不能继续 */
	public boolean showNoticeDialog(int newCode, int curCode, final int isUpdate, String name) {
		// An equal or older code shows nothing; the caller must go on by itself.
		if (newCode <= curCode) {
			return false;
		}
		new UpdataDialog(context, R.style.Dialog_unblack, "发现新版本" + name + "\n" + description, "更新",
				isUpdate == 1 ? "退出" : "以后再说", new UpdataDialog.UpdataOnCustomDialogListener() {
			@Override
			public void doPositive() {
				// The URL is read on click and opened with ACTION_VIEW.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			@Override
			public void doNegative() {
				// A forced update never calls startAnim, so the startup animation waits on the
				// update.
				if (isUpdate != 1 && animLitener != null) {
					animLitener.startAnim();
				}
			}
		}).show();
		return true;
	}
}
