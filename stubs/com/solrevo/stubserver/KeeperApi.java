package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in backend, planner endpoints. State: top-level "keepers", each with KeeperInfo's fields
 * (keeperId an int, keeperSign a comma list, pictures "...Img"/"...Image" picture names on this
 * server), its "cityId" and its "stories" [{content1, image1}].
 */
public class KeeperApi {

	static void register(final StubServer s) {
		s.on("keeper/getKeeperList", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("keepers")) {
				JsonObject k = e.getAsJsonObject();
				if (r.param("cityId").isEmpty() || r.param("cityId").equals(k.get("cityId").getAsString())) {
					list.add(info(s, k));
				}
			}
			return StubServer.ok("keeperList", list);
		});
		s.on("keeper/get", r -> {
			JsonObject k = StubServer.find(s.list("keepers"), "keeperId", r.param("keeperId"));
			if (k == null) {
				return StubServer.reply(-1, "规划师不存在");
			}
			return StubServer.ok("keeperInfo", info(s, k));
		});
		s.on("keeper/story", r -> {
			JsonObject k = StubServer.find(s.list("keepers"), "keeperId", r.param("keeperId"));
			if (k == null) {
				return StubServer.reply(-1, "规划师不存在");
			}
			JsonArray stories = new JsonArray();
			for (JsonElement e : k.getAsJsonArray("stories")) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("image1", s.img(o.get("image1").getAsString()));
				stories.add(o);
			}
			JsonObject out = stories.size() == 0 ? StubServer.reply(1, "该规划师还没有故事") : StubServer.ok();
			out.add("keeperStoryList", stories);
			return out;
		});
	}

	/** KeeperInfo of a planner: its fields without the stories, pictures as URLs. */
	public static JsonObject info(StubServer s, JsonObject k) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : k.entrySet()) {
			String key = e.getKey();
			if (key.endsWith("Img") || key.endsWith("Image")) {
				o.addProperty(key, s.img(e.getValue().getAsString()));
			} else if (!key.equals("stories")) {
				o.add(key, e.getValue());
			}
		}
		return o;
	}
}
