package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in endpoints of the main screen: home feed (desktop: adverts, promotion, coupon tile and
 * the hotels, which are the "merchants"), discovery articles (sysNew/*), the planner-page advert and the
 * city list. Data under "homeFeed", "sysNews" and "cities"; a string "img:NAME" in them is sent
 * as a picture URL on this server.
 */
public class HomeApi {

	static void register(final StubServer s) {
		s.on("desktop", r -> {
			JsonObject feed = s.data.getAsJsonObject("homeFeed");
			JsonObject out = StubServer.ok();
			out.add("advertList", pics(s, feed.get("advertList")));
			out.add("activityList", pics(s, feed.get("activityList")));
			out.add("ticket", pics(s, feed.get("ticket")));
			JsonArray hotels = new JsonArray();
			for (JsonElement e : s.list("merchants")) {
				hotels.add(MerchantApi.baseInfo(s, e.getAsJsonObject()));
			}
			out.add("merchantBaseInfoList", hotels);
			return out;
		});
		s.on("sysNew/getSysNewList", r -> {
			return StubServer.ok("sysNewList", pics(s, s.list("sysNews")));
		});
		s.on("sysNew/getSysNewDetail", r -> {
			JsonObject news = StubServer.find(s.list("sysNews"), "sysNewId", r.param("sysNewId"));
			if (news == null) {
				return StubServer.reply(1, "文章不存在");
			}
			return StubServer.ok("sysNew", pics(s, news));
		});
		s.on("advert/getAdvert", r -> {
			return StubServer.ok("sysadvert", pics(s, s.data.getAsJsonObject("homeFeed").get("sysadvert")));
		});
		s.on("city/getCityList", r -> {
			return StubServer.ok("cityList", s.list("cities").deepCopy());
		});
	}

	/** A copy of the value with every "img:NAME" string made a picture URL on the server. */
	static JsonElement pics(StubServer s, JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return e;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(pics(s, x));
			}
			return a;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				o.add(x.getKey(), pics(s, x.getValue()));
			}
			return o;
		}
		String v = e.getAsJsonPrimitive().isString() ? e.getAsString() : "";
		return v.startsWith("img:") ? new JsonPrimitive(s.img(v.substring(4))) : e;
	}
}
