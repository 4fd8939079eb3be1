package com.solrevo.hunpar.kalendar.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期格子的装饰; 子类覆盖需要的位置. rect 是格子的范围.
 */
public class DPDecor {

	/** 左上角 */
	public void drawDecorTL(Canvas canvas, Rect rect, Paint paint) {
	}

	/** 右上角 */
	public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
	}
}
