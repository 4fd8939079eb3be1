package com.solrevo.hunpar.utils.fresco;

/**
 * 图片加载耗时的监听, Instrumented 视图把加载结果报给它
 */
public class PerfListener {
}
