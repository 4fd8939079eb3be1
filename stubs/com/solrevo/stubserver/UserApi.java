package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

/**
 * Users of the stand-in server (see StubServer): SMS and voice login codes (kept under "smsCodes"
 * and printed on the console, the stand-in's SMS gateway), login, WeChat links (users[].wxCode),
 * the profile (editUserInfo changes only the fields sent), the recommendation channels
 * ("channels") and the wedding-need categories ("demands").
 */
public class UserApi {

	private static final String[] FIELDS = {"mobile", "name", "gender", "spouseName", "spouseMobile", "marry", "tags",
			"channelCode", "keeperId", "cityId", "wxCode"};
	private static final Random RANDOM = new Random();

	static void register(final StubServer s) {
		s.on("user/sendMobileCode", r -> sendCode(s, r, "短信"));
		s.on("user/sendVoiceVerify", r -> sendCode(s, r, "语音"));
		s.on("user/login", r -> {
			if (!takeCode(s, r)) {
				return StubServer.reply(1, "验证码错误");
			}
			return loggedIn(s, userByMobile(s, r.param("mobile")));
		});
		s.on("user/wxLogin", r -> {
			if (r.param("wxCode").isEmpty()) {
				return StubServer.reply(2, "微信授权失败");
			}
			JsonObject user = StubServer.find(s.list("users"), "wxCode", r.param("wxCode"));
			return user == null ? StubServer.reply(1, "请绑定手机号") : loggedIn(s, user);
		});
		s.on("user/wxBingding", r -> {
			if (r.param("wxCode").isEmpty()) {
				return StubServer.reply(2, "微信授权失败");
			}
			if (!takeCode(s, r)) {
				return StubServer.reply(1, "验证码错误");
			}
			JsonObject user = userByMobile(s, r.param("mobile"));
			user.addProperty("wxCode", r.param("wxCode"));
			return loggedIn(s, user);
		});
		s.on("user/getUserInfo", r -> {
			JsonObject user = s.user(r.param("userId"));
			if (user == null) {
				return StubServer.reply(1, "用户不存在");
			}
			return StubServer.ok("userInfo", user.deepCopy());
		});
		s.on("user/editUserInfo", r -> {
			if (r.params.containsKey("channelCode") && !s.list("channels").contains(new JsonPrimitive(r.param("channelCode")))) {
				return StubServer.reply(1, "没有该渠道");
			}
			JsonObject user = s.user(r.param("userId"));
			if (user == null) {
				return StubServer.reply(1, "用户不存在");
			}
			for (String field : FIELDS) {
				if (r.params.containsKey(field)) {
					String v = r.param(field);
					if (v.matches("\\d{1,9}") && (field.equals("gender") || field.endsWith("Id"))) {
						user.addProperty(field, Integer.parseInt(v));
					} else {
						user.addProperty(field, v);
					}
				}
			}
			return StubServer.reply(0, "修改成功");
		});
		s.on("demand/getDemand", r -> {
			JsonArray demand = new JsonArray();
			int i = 0;
			for (JsonElement name : s.list("demands")) {
				JsonObject type = new JsonObject();
				type.add("categoryName", name);
				type.addProperty("categoryImage", s.img("demand" + i++));
				demand.add(type);
			}
			return StubServer.ok("demand", demand);
		});
	}

	private static JsonObject sendCode(StubServer s, StubServer.Request r, String how) {
		String mobile = r.param("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.reply(1, "手机号码无效");
		}
		String code = String.valueOf(1000 + RANDOM.nextInt(9000));
		codes(s).addProperty(mobile, code);
		System.out.println("[" + how + "验证码] " + mobile + ": " + code);
		return StubServer.reply(0, "发送成功");
	}

	/** True when the request's validateCode is the code last sent to its mobile; a code works once. */
	private static boolean takeCode(StubServer s, StubServer.Request r) {
		JsonElement code = codes(s).get(r.param("mobile"));
		if (code == null || !code.getAsString().equals(r.param("validateCode"))) {
			return false;
		}
		codes(s).remove(r.param("mobile"));
		return true;
	}

	private static JsonObject codes(StubServer s) {
		if (!s.data.has("smsCodes")) {
			s.data.add("smsCodes", new JsonObject());
		}
		return s.data.getAsJsonObject("smsCodes");
	}

	/** The user with this mobile; a new one on the first login. */
	private static JsonObject userByMobile(StubServer s, String mobile) {
		JsonArray users = s.list("users");
		JsonObject user = StubServer.find(users, "mobile", mobile);
		if (user == null) {
			int max = 0;
			for (JsonElement e : users) {
				max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("userId").getAsString()));
			}
			user = new JsonObject();
			user.addProperty("userId", String.valueOf(max + 1));
			for (String field : FIELDS) {
				user.addProperty(field, "");
			}
			user.addProperty("mobile", mobile);
			user.addProperty("gender", 0);
			users.add(user);
		}
		return user;
	}

	private static JsonObject loggedIn(StubServer s, JsonObject user) {
		JsonObject out = StubServer.reply(0, "登录成功");
		out.add("userInfo", user.deepCopy());
		out.add("cityList", s.data.has("cities") ? s.data.get("cities").deepCopy() : new JsonArray());
		return out;
	}
}
