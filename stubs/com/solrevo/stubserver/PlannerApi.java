package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of the planner screens: planner news ("keeperNews") with likes per user
 * ("keeperSupports") and comments ("keeperComments"), the chosen planner's card and pokes
 * ("keeperPokes"), and the merchants a planner recommends ("keeperPush": per planner and trade
 * type, the merchant ids in order), revealed one by one per user ("keeperPushShown").
 * Planners are "keepers", merchants "merchants", users "users".
 */
public class PlannerApi {

	static void register(final StubServer s) {
		s.on("keeper/getKeeperNewList", r -> {
			JsonArray news = new JsonArray();
			for (JsonElement e : s.list("keeperNews")) {
				if (e.getAsJsonObject().get("keeperId").getAsString().equals(r.param("keeperId"))) {
					news.add(HomeApi.pics(s, e));
				}
			}
			if (news.size() == 0) {
				return StubServer.reply(1, "该规划师还没有发布动态");
			}
			return StubServer.ok("keeperNewList", news);
		});
		s.on("keeper/getKeeperCommentList", r -> {
			JsonObject news = StubServer.find(s.list("keeperNews"), "keeperNewId", r.param("keeperNewId"));
			if (news == null) {
				return StubServer.reply(1, "动态不存在");
			}
			JsonObject keeperNew = HomeApi.pics(s, news).getAsJsonObject();
			keeperNew.addProperty("supportCount", String.valueOf(supports(s, r.param("keeperNewId"), null).size()));
			JsonArray comments = new JsonArray();
			for (JsonElement e : s.list("keeperComments")) {
				if (e.getAsJsonObject().get("keeperNewId").getAsString().equals(r.param("keeperNewId"))) {
					comments.add(e.deepCopy());
				}
			}
			JsonObject out = StubServer.ok();
			out.add("keeperNew", keeperNew);
			out.add("newConmentInfo", comments);
			// 1 = this user has not liked the news
			out.addProperty("sopport", supports(s, r.param("keeperNewId"), r.param("userId")).size() > 0 ? 0 : 1);
			return out;
		});
		s.on("keeper/addSupportKeeper", r -> {
			JsonObject error = check(s, r.param("userId"), r.param("keeperNewId"));
			if (error != null) {
				return error;
			}
			if (supports(s, r.param("keeperNewId"), r.param("userId")).size() > 0) {
				return StubServer.reply(1, "您已经赞过了");
			}
			JsonObject like = new JsonObject();
			like.addProperty("keeperNewId", r.param("keeperNewId"));
			like.addProperty("userId", r.param("userId"));
			s.list("keeperSupports").add(like);
			return StubServer.ok();
		});
		s.on("keeper/deleteSupportKeeper", r -> {
			JsonObject error = check(s, r.param("userId"), r.param("keeperNewId"));
			if (error != null) {
				return error;
			}
			JsonArray likes = supports(s, r.param("keeperNewId"), r.param("userId"));
			if (likes.size() == 0) {
				return StubServer.reply(1, "您还没有赞过");
			}
			s.list("keeperSupports").remove(likes.get(0));
			return StubServer.ok();
		});
		s.on("keeper/conmentKeeper", r -> {
			JsonObject error = check(s, r.param("userId"), r.param("newsId"));
			if (error != null) {
				return error;
			}
			JsonObject user = s.user(r.param("userId"));
			if (!user.has("keeperId") || user.get("keeperId").getAsString().isEmpty()) {
				return StubServer.reply(1, "请先选择您的规划师");
			}
			if (r.param("conmentInfo").trim().isEmpty()) {
				return StubServer.reply(1, "请输入评论信息");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("keeperNewId", r.param("newsId"));
			comment.addProperty("keeperId", r.param("keeperId"));
			comment.addProperty("userId", r.param("userId"));
			comment.add("userMobile", user.get("mobile"));
			comment.addProperty("conmentInfo", r.param("conmentInfo"));
			comment.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			s.list("keeperComments").add(comment);
			return StubServer.ok();
		});
		s.on("keeper/getKeeperInfo", r -> {
			JsonObject keeper = StubServer.find(s.list("keepers"), "keeperId", r.param("keeperId"));
			if (keeper == null) {
				return StubServer.reply(1, "规划师不存在");
			}
			return StubServer.ok("keeperInfo", KeeperApi.info(s, keeper));
		});
		s.on("keeper/tellKeeper", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(1, "请先登录");
			}
			if (StubServer.find(s.list("keepers"), "keeperId", r.param("keeperId")) == null) {
				return StubServer.reply(1, "规划师不存在");
			}
			JsonObject poke = new JsonObject();
			poke.addProperty("userId", r.param("userId"));
			poke.addProperty("keeperId", r.param("keeperId"));
			poke.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			s.list("keeperPokes").add(poke);
			return StubServer.ok();
		});
		s.on("keeper/getKeeperPushMerchant", r -> {
			JsonObject user = s.user(r.param("userId"));
			if (user == null) {
				return StubServer.reply(1, "请先登录");
			}
			JsonArray groups = new JsonArray();
			for (JsonElement e : s.list("keeperPush")) {
				JsonObject push = e.getAsJsonObject();
				if (push.get("keeperId").getAsString().equals(keeperOf(user))) {
					JsonArray ids = push.getAsJsonArray("merchantIds");
					// newest revealed first, as the screen puts each new one on top
					JsonArray shown = new JsonArray();
					for (int i = shown(s, user, push).get("shown").getAsInt() - 1; i >= 0; i--) {
						shown.add(merchant(s, user, ids.get(i).getAsString()));
					}
					JsonObject group = new JsonObject();
					group.add("tradeType", push.get("tradeType"));
					group.addProperty("total", ids.size());
					group.add("data", shown);
					groups.add(group);
				}
			}
			if (groups.size() == 0) {
				return StubServer.reply(1, "您的规划师还没有推荐商家");
			}
			return StubServer.ok("data", groups);
		});
		s.on("merchant/getMoveMerchantInfo", r -> {
			JsonObject user = s.user(r.param("userId"));
			if (user == null) {
				return StubServer.reply(1, "请先登录");
			}
			for (JsonElement e : s.list("keeperPush")) {
				JsonObject push = e.getAsJsonObject();
				if (push.get("keeperId").getAsString().equals(keeperOf(user))
						&& push.get("tradeType").getAsString().equals(r.param("tradeType"))) {
					JsonObject shown = shown(s, user, push);
					int n = shown.get("shown").getAsInt();
					JsonArray ids = push.getAsJsonArray("merchantIds");
					if (n >= ids.size()) {
						return StubServer.reply(1, "推荐已全部揭晓");
					}
					shown.addProperty("shown", n + 1);
					return StubServer.ok("merchant", merchant(s, user, ids.get(n).getAsString()));
				}
			}
			return StubServer.reply(1, "没有这一类的推荐");
		});
	}

	/** The error reply when the user or the news doesn't exist, else null. */
	private static JsonObject check(StubServer s, String userId, String keeperNewId) {
		if (s.user(userId) == null) {
			return StubServer.reply(1, "请先登录");
		}
		if (StubServer.find(s.list("keeperNews"), "keeperNewId", keeperNewId) == null) {
			return StubServer.reply(1, "动态不存在");
		}
		return null;
	}

	/** The likes of a news, of one user or (userId null) of all. */
	private static JsonArray supports(StubServer s, String keeperNewId, String userId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list("keeperSupports")) {
			JsonObject like = e.getAsJsonObject();
			if (like.get("keeperNewId").getAsString().equals(keeperNewId)
					&& (userId == null || like.get("userId").getAsString().equals(userId))) {
				out.add(like);
			}
		}
		return out;
	}

	private static String keeperOf(JsonObject user) {
		return user.has("keeperId") ? user.get("keeperId").getAsString() : "";
	}

	/** The user's row counting the revealed merchants of a recommendation group (made at 0). */
	private static JsonObject shown(StubServer s, JsonObject user, JsonObject push) {
		String userId = user.get("userId").getAsString();
		for (JsonElement e : s.list("keeperPushShown")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("userId").getAsString().equals(userId) && o.get("keeperId").equals(push.get("keeperId"))
					&& o.get("tradeType").equals(push.get("tradeType"))) {
				return o;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.add("keeperId", push.get("keeperId"));
		o.add("tradeType", push.get("tradeType"));
		o.addProperty("shown", 0);
		s.list("keeperPushShown").add(o);
		return o;
	}

	/** A recommended merchant card; isCollect 0 = in the user's favourites, 1 = not. */
	private static JsonObject merchant(StubServer s, JsonObject user, String merchantId) {
		JsonObject m = StubServer.find(s.list("merchants"), "merchantId", merchantId);
		JsonObject card = new JsonObject();
		card.addProperty("merchantId", merchantId);
		card.add("merchantShortName", m.has("merchantShortName") ? m.get("merchantShortName") : m.get("merchantFullName"));
		card.addProperty("impressionImage", s.img(m.get("impressionImage").getAsString()));
		boolean collected = false;
		for (JsonElement e : s.list("collects")) {
			JsonObject c = e.getAsJsonObject();
			collected |= c.get("userId").getAsString().equals(user.get("userId").getAsString())
					&& c.get("merchantId").getAsString().equals(merchantId);
		}
		card.addProperty("isCollect", collected ? 0 : 1);
		return card;
	}
}
