package com.solrevo.hunpar.weedingtask.config;

import com.solrevo.hunpar.utils.client.HttpConstants;

// 结婚任务接口
public class Connector {
	// 任务的列表信息
	public static final String WEEDINGTASK = HttpConstants.HOST + "tools/task/desktop";
	// 完成，未完成的接口
	public static final String FINISH = HttpConstants.HOST + "tools/task/eidtStatus";
	// 编辑，保存的接口
	public static final String SAVE_EDIT = HttpConstants.HOST + "tools/task/eidtTask";
	// 编辑返回
	public static final String EDIT = HttpConstants.HOST + "tools/task/getTaskType";
	// 设置婚期
	
	public static final String SEETINGWEEDINGTIME=HttpConstants.HOST + "user/updateUserMarrayByUserId";

}
