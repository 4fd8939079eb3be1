package com.solrevo.hunpar.adapter;

import android.widget.BaseAdapter;

/**
 * 我的预约列表的适配器; ActivityAppointment 只声明它, 没有数据来源 (README)
 */
public abstract class AppointmentBaseAdapter extends BaseAdapter {
}
