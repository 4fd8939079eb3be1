/*
 * Sets up Fresco when the process starts, which is before any activity can inflate a drawee view.
 * ConfigConstants receives the resources first, and then it supplies the image pipeline config
 * that Fresco.initialize uses.
 */
package com.solrevo.hunpar.utils.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solrevo.hunpar.utils.VersionUtil;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

/**
 * 应用入口: 初始化图片加载 (Fresco) 和它的占位图
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigConstants.init(getResources());
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
	}

	public int getVersionCode() {
		return VersionUtil.getVersionCode(this);
	}
}
