package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, shop endpoints: hotel list, merchant page, favourites, appointments, orders
 * and their payment report, complaints, merchant reviews, coupons. State (top-level):
 * "collects" and "appointments" ({userId, merchantId}), "orders" (UserOrderInfo's names, times in
 * epoch millis, "contractImage" a list of picture names), "complaints", "tickets" (the coffee-shop
 * coupon: "ticketImg" [usable, used] picture names) and "userTickets" ({userId, ticketId,
 * isRecevice "0" usable / "2" used}). Reads "users" and merchant's "merchants" (reviews go there).
 */
public class ShopApi {

	static void register(final StubServer s) {
		s.on("merchant/merchantList", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement m : s.list("merchants")) {
				list.add(MerchantApi.baseInfo(s, m.getAsJsonObject()));
			}
			return StubServer.ok("merchantList", list);
		});
		s.on("merchant/getMerchantDeketop", r -> {
			JsonObject m = merchant(s, r.param("merchantId"));
			if (m == null) {
				return StubServer.reply(-1, "商家不存在");
			}
			JsonObject out = StubServer.ok();
			out.add("merchantInfo", MerchantApi.baseInfo(s, m));
			JsonArray products = new JsonArray();
			for (JsonElement p : m.getAsJsonArray("products")) {
				products.add(MerchantApi.productInfo(s, m, p.getAsJsonObject()));
			}
			out.add("merchantProductInfoList", products);
			JsonArray albums = new JsonArray();
			for (JsonElement a : m.getAsJsonArray("albums")) {
				albums.add(MerchantApi.album(s, a.getAsJsonObject()));
			}
			out.add("merchantPhotoList", albums);
			JsonArray reviews = m.getAsJsonArray("reviews");
			out.addProperty("conmentSize", String.valueOf(reviews.size()));
			if (reviews.size() > 0) {
				out.add("conment", MerchantApi.review(s, reviews.get(reviews.size() - 1).getAsJsonObject()));
			}
			out.addProperty("isCollect", row(s, "collects", r) != null ? "0" : "1");
			out.addProperty("isAppointment", row(s, "appointments", r) != null ? "0" : "1");
			JsonArray activities = m.getAsJsonArray("activities");
			if (activities.size() > 0) {
				out.add("merchantActivityInfo", activities.get(0));
			}
			return out;
		});
		s.on("collect/add", r -> add(s, "collects", r, "已收藏"));
		s.on("collect/delete", r -> {
			JsonObject row = row(s, "collects", r);
			if (row == null) {
				return StubServer.reply(1, "未收藏该商家");
			}
			s.list("collects").remove(row);
			return StubServer.ok();
		});
		s.on("collect/list", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(-1, "用户不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("collects")) {
				JsonObject m = merchant(s, e.getAsJsonObject().get("merchantId").getAsString());
				if (e.getAsJsonObject().get("userId").getAsString().equals(r.param("userId")) && m != null) {
					list.add(MerchantApi.baseInfo(s, m));
				}
			}
			return StubServer.ok("collectList", list);
		});
		s.on("merchant/userAppointmentMerchant", r -> add(s, "appointments", r, "已预约"));

		s.on("order/getOrderInfoList", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(-1, "用户不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonElement e : s.list("orders")) {
				if (e.getAsJsonObject().get("userId").getAsString().equals(r.param("userId"))) {
					data.add(orderInfo(s, e.getAsJsonObject()));
				}
			}
			return StubServer.ok("data", data);
		});
		s.on("order/getOrderInfo", r -> {
			JsonObject o = StubServer.find(s.list("orders"), "orderNo", r.param("orderNo"));
			if (o == null) {
				return StubServer.reply(-1, "订单不存在");
			}
			return StubServer.ok("orderInfo", orderInfo(s, o));
		});
		// The payment report: payNo is the order number plus the stage (0 full, 1 deposit, 2 final).
		s.on("order/updateOrderInfoToApp", r -> {
			String payNo = r.param("payNo");
			JsonObject o = payNo.isEmpty() ? null : StubServer.find(s.list("orders"), "orderNo", payNo.substring(0, payNo.length() - 1));
			if (o == null) {
				return StubServer.reply(-1, "订单不存在");
			}
			String stage = payNo.substring(payNo.length() - 1);
			String state = o.get("state").getAsString();
			String payType = o.get("payType").getAsString();
			String due = stage.equals("0") && state.equals("1") && payType.equals("0") ? "orderAmount"
					: stage.equals("1") && state.equals("1") && payType.equals("1") ? "prepayAmount"
					: stage.equals("2") && state.equals("2") ? "finalAmount" : null;
			if (due == null || !o.get(due).getAsString().equals(r.param("amount"))) {
				return StubServer.reply(1, "订单信息有误");
			}
			String now = String.valueOf(System.currentTimeMillis());
			if (stage.equals("1")) {
				o.addProperty("state", "2");
				o.addProperty("depositPayTime", now);
			} else {
				o.addProperty("state", "0");
				o.addProperty("payCompleteTime", now);
			}
			return StubServer.ok();
		});
		s.on("complaint/addComplaintInfo", r -> {
			JsonObject o = order(s, r);
			if (o == null) {
				return StubServer.reply(-1, "订单不存在");
			}
			if (r.param("content").trim().isEmpty()) {
				return StubServer.reply(1, "请填写申诉内容");
			}
			JsonObject c = new JsonObject();
			for (String key : new String[] { "userId", "merchantId", "orderNo", "content" }) {
				c.addProperty(key, r.param(key));
			}
			c.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			s.list("complaints").add(c);
			return StubServer.ok();
		});
		s.on("merchant/conmentMerchant", r -> {
			JsonObject o = order(s, r);
			if (o == null) {
				return StubServer.reply(-1, "订单不存在");
			}
			if (!o.get("state").getAsString().equals("0") || !o.get("isConmentinfo").getAsString().equals("1")) {
				return StubServer.reply(1, "该订单不能评价");
			}
			JsonObject review = new JsonObject();
			review.addProperty("userMobile", s.user(r.param("userId")).get("mobile").getAsString());
			review.addProperty("conmentTime", String.valueOf(System.currentTimeMillis()));
			review.addProperty("userGrade", r.param("userGrade"));
			review.addProperty("conmentInfo", r.param("conmentInfo"));
			review.add("images", new JsonArray());
			merchant(s, o.get("merchantId").getAsString()).getAsJsonArray("reviews").add(review);
			o.addProperty("isConmentinfo", "0");
			return StubServer.ok();
		});

		s.on("ticket/getTicketById", r -> {
			JsonObject mine = ticketOf(s, r.param("userId"));
			JsonObject out = StubServer.ok();
			out.addProperty("isRecevice", mine == null ? "1" : mine.get("isRecevice").getAsString());
			out.add("ticketInfo", ticketInfo(s));
			return out;
		});
		s.on("ticket/receiveTicket", r -> {
			if (s.user(r.param("userId")) == null) {
				return StubServer.reply(-1, "请先登录");
			}
			if (ticketOf(s, r.param("userId")) != null) {
				return StubServer.reply(2, "已领取过");
			}
			JsonObject mine = new JsonObject();
			mine.addProperty("userId", r.param("userId"));
			mine.add("ticketId", s.list("tickets").get(0).getAsJsonObject().get("ticketId"));
			mine.addProperty("isRecevice", "0");
			s.list("userTickets").add(mine);
			return StubServer.ok("ticketInfo", ticketInfo(s));
		});
		s.on("ticket/useTicket", r -> {
			JsonObject mine = ticketOf(s, r.param("userId"));
			if (mine == null || !mine.get("ticketId").getAsString().equals(r.param("ticketId"))) {
				return StubServer.reply(-1, "您还没有领取这张券");
			}
			if (mine.get("isRecevice").getAsString().equals("2")) {
				return StubServer.reply(1, "此券已使用");
			}
			mine.addProperty("isRecevice", "2");
			return StubServer.ok();
		});
	}

	private static JsonObject merchant(StubServer s, String merchantId) {
		return StubServer.find(s.list("merchants"), "merchantId", merchantId);
	}

	/** The {userId, merchantId} row of the request in a list, or null. */
	private static JsonObject row(StubServer s, String list, StubServer.Request r) {
		return StubServer.find(s.list(list), "userId", r.param("userId"), "merchantId", r.param("merchantId"));
	}

	private static JsonObject add(StubServer s, String list, StubServer.Request r, String already) {
		if (s.user(r.param("userId")) == null || merchant(s, r.param("merchantId")) == null) {
			return StubServer.reply(-1, "用户或商家不存在");
		}
		if (row(s, list, r) != null) {
			return StubServer.reply(1, already);
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", r.param("userId"));
		o.addProperty("merchantId", r.param("merchantId"));
		s.list(list).add(o);
		return StubServer.ok();
	}

	/** The order of the request's orderNo, if it is the request's user's. */
	private static JsonObject order(StubServer s, StubServer.Request r) {
		JsonObject o = StubServer.find(s.list("orders"), "orderNo", r.param("orderNo"));
		return o != null && o.get("userId").getAsString().equals(r.param("userId")) ? o : null;
	}

	/** UserOrderInfo: the merchant's name and logo, the contract pictures as a comma list of URLs. */
	private static JsonObject orderInfo(StubServer s, JsonObject o) {
		JsonObject out = o.deepCopy();
		JsonObject m = merchant(s, o.get("merchantId").getAsString());
		out.add("merchantName", m.get("merchantFullName"));
		out.addProperty("merchantLogo", s.img(m.get("merchantLogo").getAsString()));
		StringBuilder images = new StringBuilder();
		for (JsonElement e : o.getAsJsonArray("contractImage")) {
			images.append(images.length() > 0 ? "," : "").append(s.img(e.getAsString()));
		}
		out.addProperty("contractImage", images.toString());
		String state = o.get("state").getAsString();
		out.addProperty("isStartPay", state.equals("1") || state.equals("2") ? "0" : "2");
		return out;
	}

	private static JsonObject ticketOf(StubServer s, String userId) {
		return StubServer.find(s.list("userTickets"), "userId", userId.isEmpty() ? "-" : userId);
	}

	/** Ticket of the coffee-shop coupon: ticketImg "usable;used" as URLs, the page as ticketUrl. */
	private static JsonObject ticketInfo(StubServer s) {
		JsonObject t = s.list("tickets").get(0).getAsJsonObject();
		JsonObject out = new JsonObject();
		out.add("ticketId", t.get("ticketId"));
		out.add("ticketName", t.get("ticketName"));
		out.addProperty("ticketUrl", s.img(t.get("ticketUrl").getAsString()));
		JsonArray img = t.getAsJsonArray("ticketImg");
		out.addProperty("ticketImg", s.img(img.get(0).getAsString()) + ";" + s.img(img.get(1).getAsString()));
		return out;
	}
}
