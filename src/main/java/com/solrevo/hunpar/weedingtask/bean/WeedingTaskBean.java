/*
 * Models a task-list reply in three levels. The top level has a result string, counts of completed
 * and unfinished tasks, and a list of WeedingBean groups. Each group has a task code, a name and a
 * list of WeedingBeanInfo entries, each with per-task fields. The counts are stored as given and
 * are never derived from the list. Both nested classes are inner, not static, so each instance
 * must be created through an enclosing WeedingTaskBean, as in outer.new WeedingBean(...).
 */
package com.solrevo.hunpar.weedingtask.bean;

import java.util.List;

public class WeedingTaskBean {
	private String result;
	private int completeTask;// 完成的任务
	private int notFinished;// 未完成的任务
	/**
	 * Stored as passed, with no copy or null check, so a null list stays null and toString prints
	 * "null".
	 */
	private List<WeedingBean> data;

	public WeedingTaskBean(String result, int completeTask, int notFinished,
			List<WeedingBean> data) {
		super();
		this.result = result;
		this.completeTask = completeTask;
		this.notFinished = notFinished;
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCompleteTask() {
		return completeTask;
	}

	public void setCompleteTask(int completeTask) {
		this.completeTask = completeTask;
	}

	public int getNotFinished() {
		return notFinished;
	}

	public void setNotFinished(int notFinished) {
		this.notFinished = notFinished;
	}

	public List<WeedingBean> getData() {
		return data;
	}

	public void setData(List<WeedingBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// For standard list types the data list prints its elements' own toString, so this output
		// nests every group and every entry.
		return "WeedingTaskBean [result=" + result + ", completeTask="
				+ completeTask + ", notFinished=" + notFinished + ", data="
				+ data + "]";
	}

	/**
	 * One task group: a code, a display name and the entries belonging to it.
	 */
	public class WeedingBean {
		/**
		 * Only getItme and setItme reach this list, and the constructor stores it without copying.
		 */
		private List<WeedingBeanInfo> itme;
		private String taskCode;
		private String taskName;

		public WeedingBean(List<WeedingBeanInfo> itme, String taskCode,
				String taskName) {
			super();
			this.itme = itme;
			this.taskCode = taskCode;
			this.taskName = taskName;
		}

		public List<WeedingBeanInfo> getItme() {
			return itme;
		}

		public void setItme(List<WeedingBeanInfo> itme) {
			this.itme = itme;
		}

		public String getTaskCode() {
			return taskCode;
		}

		public void setTaskCode(String taskCode) {
			this.taskCode = taskCode;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		@Override
		public String toString() {
			return "WeedingBean [itme=" + itme + ", taskCode=" + taskCode
					+ ", taskName=" + taskName + "]";
		}

	}

	/**
	 * One task entry. Its states and completeTime fields record whether and when it was finished.
	 */
	public class WeedingBeanInfo {
		/**
		 * Not a constructor parameter, so it stays null until setRelId is called, and toString
		 * leaves it out.
		 */
		private String relId;
		/**
		 * Public with no accessors. The constructor never sets it, so it stays null unless
		 * assigned directly, and toString omits it.
		 */
		public String title;
		private String taskCode;
		private String taskParent;
		private String taskName;
		private String taskOrder;
		private String taskIcon;
		private int userId;
		private String states;// 该任务是否完成
		private String completeTime;// 完成时间
		private String describes;

		public String getRelId() {
			return relId;
		}

		public void setRelId(String relId) {
			this.relId = relId;
		}

		/**
		 * Sets every field except relId and title.
		 */
		public WeedingBeanInfo(String taskCode, String taskParent,
				String taskName, String taskOrder, String taskIcon, int userId,
				String states, String completeTime, String describes) {
			super();
			this.taskCode = taskCode;
			this.taskParent = taskParent;
			this.taskName = taskName;
			this.taskOrder = taskOrder;
			this.taskIcon = taskIcon;
			this.userId = userId;
			this.states = states;
			this.completeTime = completeTime;
			this.describes = describes;
		}

		public String getTaskCode() {
			return taskCode;
		}

		public void setTaskCode(String taskCode) {
			this.taskCode = taskCode;
		}

		public String getTaskParent() {
			return taskParent;
		}

		public void setTaskParent(String taskParent) {
			this.taskParent = taskParent;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		public String getTaskOrder() {
			return taskOrder;
		}

		public void setTaskOrder(String taskOrder) {
			this.taskOrder = taskOrder;
		}

		public String getTaskIcon() {
			return taskIcon;
		}

		public void setTaskIcon(String taskIcon) {
			this.taskIcon = taskIcon;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getStates() {
			return states;
		}

		public void setStates(String states) {
			this.states = states;
		}

		public String getCompleteTime() {
			return completeTime;
		}

		public void setCompleteTime(String completeTime) {
			this.completeTime = completeTime;
		}

		public String getDescribes() {
			return describes;
		}

		public void setDescribes(String describes) {
			this.describes = describes;
		}

		@Override
		public String toString() {
			// Prints the nine constructor fields in constructor order. relId and title never
			// appear.
			return "WeedingBeanInfo [taskCode=" + taskCode + ", taskParent="
					+ taskParent + ", taskName=" + taskName + ", taskOrder="
					+ taskOrder + ", taskIcon=" + taskIcon + ", userId="
					+ userId + ", states=" + states + ", completeTime="
					+ completeTime + ", describes=" + describes + "]";
		}

	}

}
