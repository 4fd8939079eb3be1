package com.solrevo.hunpar.weedingtask.config;

// 结婚任务接口
public class Connector {
	// 任务的列表信息
	public static final String WEEDINGTASK = "http://api.wedding-tasks.example/app2/tools/task/desktop";
	// 完成，未完成的接口
	public static final String FINISH = "http://api.wedding-tasks.example/app2/tools/task/eidtStatus";
	// 编辑，保存的接口
	public static final String SAVE_EDIT = "http://api.wedding-tasks.example/app2/tools/task/eidtTask";
	// 编辑返回
	public static final String EDIT = "http://api.wedding-tasks.example/app2/tools/task/getTaskType";
	// 设置婚期
	
	public static final String SEETINGWEEDINGTIME="http://api.wedding-tasks.example/app2/user/updateUserMarrayByUserId";

}
