/*
 * A SimpleDraweeView that also implements Instrumented and keeps one ControllerListener, which
 * callers fetch with getListener, for example to attach to a controller they build. The listener
 * is a BaseControllerListener, whose callbacks do nothing unless a subclass overrides them.
 */
package com.solrevo.hunpar.utils.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 带加载监听的 SimpleDraweeView
 */
public class InstrumentedDraweeView extends SimpleDraweeView implements Instrumented {

	/**
	 * The listener is created once per view, so every getListener call returns this same instance.
	 */
	private ControllerListener<Object> listener = new BaseControllerListener<Object>();

	public InstrumentedDraweeView(Context context) {
		super(context);
	}

	public InstrumentedDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initInstrumentation(String name, PerfListener perfListener) {
	}

	public ControllerListener<Object> getListener() {
		return listener;
	}
}
