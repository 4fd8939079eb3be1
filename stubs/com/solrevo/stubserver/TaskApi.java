package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in endpoints of the backend (see StubServer and README).
 * The wedding task list (weedingtask/config/Connector) and the wedding date. The preset tasks are
 * top-level "taskCategories" and "taskPresets"; each user's state is in "userTasks": a row per
 * preset the user changed (relId null) and per task of their own (relId "r<n>", taskCode "c<n>"),
 * with states ("0" done, "1" open), completeTime and describes. The wedding date is users[].marry,
 * kept as "yyyy-M-d".
 */
public class TaskApi {

	public static void register(StubServer s) {
		s.on("tools/task/desktop", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(1, "用户不存在");
			}
			JsonArray data = new JsonArray();
			int done = 0, open = 0;
			for (JsonElement c : s.list("taskCategories")) {
				String code = c.getAsJsonObject().get("taskCode").getAsString();
				JsonArray items = new JsonArray();
				for (JsonElement e : s.list("taskPresets")) {
					JsonObject p = e.getAsJsonObject();
					if (p.get("taskParent").getAsString().equals(code)) {
						JsonObject item = p.deepCopy();
						item.addProperty("states", "1");
						JsonObject own = own(s, r.param("userId"), null, p.get("taskCode").getAsString());
						if (own != null) {
							for (String k : new String[] { "states", "completeTime", "describes" }) {
								item.add(k, own.get(k));
							}
						}
						items.add(item);
					}
				}
				for (JsonElement e : s.list("userTasks")) {
					JsonObject t = e.getAsJsonObject();
					if (t.get("userId").getAsString().equals(r.param("userId")) && t.has("relId")
							&& t.get("taskParent").getAsString().equals(code)) {
						items.add(t.deepCopy());
					}
				}
				for (int i = 0; i < items.size(); i++) {
					JsonObject item = items.get(i).getAsJsonObject();
					item.addProperty("userId", r.intParam("userId"));
					item.addProperty("taskOrder", String.valueOf(i + 1));
					if ("0".equals(item.get("states").getAsString())) {
						done++;
					} else {
						open++;
					}
				}
				JsonObject group = c.getAsJsonObject().deepCopy();
				group.add("itme", items);
				data.add(group);
			}
			JsonObject out = StubServer.ok();
			out.addProperty("completeTask", done);
			out.addProperty("notFinished", open);
			out.add("data", data);
			return out;
		});
		s.on("tools/task/eidtStatus", r -> {
			JsonObject task = s.user(r.param("userId")) == null ? null : task(s, r);
			if (task == null || !r.param("states").matches("[01]")) {
				return StubServer.reply(1, "任务不存在");
			}
			task.addProperty("states", r.param("states"));
			return StubServer.ok();
		});
		s.on("tools/task/eidtTask", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(1, "用户不存在");
			}
			JsonObject task;
			if (r.param("relId").isEmpty()) {
				if (r.param("taskName").trim().isEmpty()) {
					return StubServer.reply(2, "任务名称不能为空");
				}
				if (StubServer.find(s.list("taskCategories"), "taskCode", r.param("taskParent")) == null) {
					return StubServer.reply(3, "任务分类不存在");
				}
				int n = s.list("userTasks").size() + 1;
				task = row(s, r.param("userId"), "r" + n, "c" + n);
				task.addProperty("taskParent", r.param("taskParent"));
			} else {
				task = task(s, r);
				if (task == null) {
					return StubServer.reply(4, "任务不存在");
				}
			}
			if (task.has("relId")) {
				task.addProperty("taskName", r.param("taskName"));
			}
			task.addProperty("completeTime", r.param("completeTime"));
			task.addProperty("describes", r.param("describes"));
			return StubServer.ok();
		});
		s.on("user/updateUserMarrayByUserId", r -> {
			if (r.param("userId").isEmpty()) {
				return StubServer.reply(1, "userId为空");
			}
			if (r.param("marry").isEmpty()) {
				return StubServer.reply(2, "婚期不能为空");
			}
			Calendar c = Calendar.getInstance();
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
				f.setLenient(false);
				c.setTime(f.parse(r.param("marry")));
			} catch (ParseException e) {
				return StubServer.reply(3, "婚期格式不正确");
			}
			JsonObject user = s.user(r.param("userId"));
			if (user == null) {
				return StubServer.reply(4, "数据库未修改成功");
			}
			user.addProperty("marry", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
			return StubServer.ok();
		});
	}

	/** The user's row for a task of theirs (relId) or for a preset (relId null, by taskCode). */
	private static JsonObject own(StubServer s, String userId, String relId, String taskCode) {
		for (JsonElement e : s.list("userTasks")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("userId").getAsString().equals(userId) && (relId != null
					? t.has("relId") && t.get("relId").getAsString().equals(relId)
					: !t.has("relId") && t.get("taskCode").getAsString().equals(taskCode))) {
				return t;
			}
		}
		return null;
	}

	/** The task the request names: a preset when relId is "null" (its row made on first change). */
	private static JsonObject task(StubServer s, StubServer.Request r) {
		if (!"null".equals(r.param("relId"))) {
			return own(s, r.param("userId"), r.param("relId"), null);
		}
		JsonObject preset = StubServer.find(s.list("taskPresets"), "taskCode", r.param("taskCode"));
		if (preset == null) {
			return null;
		}
		JsonObject t = own(s, r.param("userId"), null, r.param("taskCode"));
		return t != null ? t : row(s, r.param("userId"), null, r.param("taskCode"));
	}

	private static JsonObject row(StubServer s, String userId, String relId, String taskCode) {
		JsonObject t = new JsonObject();
		t.addProperty("userId", userId);
		t.addProperty("relId", relId);
		t.addProperty("taskCode", taskCode);
		t.addProperty("states", "1");
		if (relId == null) {
			t.remove("relId");
		}
		s.list("userTasks").add(t);
		return t;
	}
}
