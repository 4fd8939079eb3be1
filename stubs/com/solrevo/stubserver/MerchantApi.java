package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, merchant detail endpoints: products, albums, photos, reviews, promotions.
 * State: top-level "merchants", each with its base fields (MerchantBaseInfo's names; pictures
 * are picture names on this server) and its lists "products" (with "services", each with
 * "photos"), "albums" (with "photos"), "reviews" ("images": names or URLs) and "activities".
 */
public class MerchantApi {

	static void register(final StubServer s) {
		s.on("merchant/product/getMerchantProductInfo", r -> {
			JsonObject[] found = product(s, r.param("productId"));
			if (found == null) {
				return StubServer.reply(-1, "产品不存在");
			}
			JsonObject p = found[1];
			JsonObject out = StubServer.ok();
			out.add("productInfo", productInfo(s, found[0], p));
			JsonArray services = new JsonArray();
			for (JsonElement e : p.getAsJsonArray("services")) {
				JsonObject svc = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.add("serviceInfo", svc.get("serviceInfo"));
				o.add("serviceDesc", svc.get("serviceDesc"));
				JsonArray photos = svc.getAsJsonArray("photos");
				o.addProperty("photoSum", String.valueOf(photos.size()));
				for (int i = 0; i < photos.size() && i < 10; i++) {
					o.addProperty("photo" + (i + 1), s.img(photos.get(i).getAsString()));
				}
				services.add(o);
			}
			out.add("serviceInfo", services);
			JsonObject album = p.has("relatePhotoId") ? album(found[0], p.get("relatePhotoId").getAsString()) : null;
			if (album != null) {
				out.addProperty("photo", album(s, album).get("photoLogo").getAsString());
			}
			return out;
		});
		s.on("merchant/photoList", r -> {
			JsonObject m = StubServer.find(s.list("merchants"), "merchantId", r.param("merchantId"));
			if (m == null) {
				return StubServer.reply(-1, "商家不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : m.getAsJsonArray("albums")) {
				list.add(album(s, e.getAsJsonObject()));
			}
			return StubServer.ok("photoList", list);
		});
		s.on("merchant/photo/", r -> {
			JsonObject album = null;
			for (JsonElement m : s.list("merchants")) {
				album = album == null ? album(m.getAsJsonObject(), r.param("photoId")) : album;
			}
			if (album == null) {
				return StubServer.reply(-1, "相册不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : album.getAsJsonArray("photos")) {
				JsonObject o = new JsonObject();
				o.addProperty("photo", s.img(e.getAsString()));
				list.add(o);
			}
			return StubServer.ok("photoList", list);
		});
		s.on("merchant/conmentMerchantList", r -> {
			JsonObject m = StubServer.find(s.list("merchants"), "merchantId", r.param("merchantId"));
			if (m == null) {
				return StubServer.reply(-1, "商家不存在");
			}
			JsonArray reviews = m.getAsJsonArray("reviews");
			JsonObject out = reviews.size() == 0 ? StubServer.reply(1, "暂无评价") : StubServer.ok();
			JsonArray data = new JsonArray();
			for (int i = reviews.size() - 1; i >= 0; i--) {
				data.add(review(s, reviews.get(i).getAsJsonObject()));
			}
			out.add("data", data);
			out.add("merchant", baseInfo(s, m));
			return out;
		});
		s.on("merchant/activity/getMerchantActivityByActivityId", r -> {
			for (JsonElement m : s.list("merchants")) {
				JsonObject a = StubServer.find(m.getAsJsonObject().getAsJsonArray("activities"), "activityId", r.param("activityId"));
				if (a != null) {
					return StubServer.ok("activity", a);
				}
			}
			return StubServer.reply(-1, "活动不存在");
		});
	}

	/** MerchantBaseInfo of a merchant; the grade is the mean of its reviews' grades, if any. */
	public static JsonObject baseInfo(StubServer s, JsonObject m) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "merchantId", "merchantFullName", "merchantGrade", "minPrice", "maxPrice", "addressCounty" }) {
			o.add(key, m.get(key));
		}
		o.addProperty("merchantLogo", s.img(m.get("merchantLogo").getAsString()));
		o.addProperty("impressionImage", s.img(m.get("impressionImage").getAsString()));
		JsonArray reviews = m.getAsJsonArray("reviews");
		if (reviews.size() > 0) {
			float sum = 0;
			for (JsonElement e : reviews) {
				sum += e.getAsJsonObject().get("userGrade").getAsFloat();
			}
			o.addProperty("merchantGrade", String.format(java.util.Locale.ROOT, "%.1f", sum / reviews.size()));
		}
		return o;
	}

	/** MerchantProductInfo of a product of merchant m. */
	public static JsonObject productInfo(StubServer s, JsonObject m, JsonObject p) {
		JsonObject o = p.deepCopy();
		o.remove("services");
		o.add("merchantId", m.get("merchantId"));
		o.add("merchantName", m.get("merchantFullName"));
		o.addProperty("productCover", s.img(p.get("productCover").getAsString()));
		return o;
	}

	/** MerchantAlbum: id, name, number of photos and the first photo as cover. */
	public static JsonObject album(StubServer s, JsonObject a) {
		JsonObject o = new JsonObject();
		o.add("photoId", a.get("photoId"));
		o.add("photoName", a.get("photoName"));
		JsonArray photos = a.getAsJsonArray("photos");
		o.addProperty("photoNum", photos.size());
		o.addProperty("photoLogo", s.img(photos.size() > 0 ? photos.get(0).getAsString() : "empty_album"));
		return o;
	}

	/** MerchantConmentInfo: the images joined by ";" as URLs, none if it has none. */
	public static JsonObject review(StubServer s, JsonObject r) {
		JsonObject o = r.deepCopy();
		StringBuilder images = new StringBuilder();
		for (JsonElement e : r.getAsJsonArray("images")) {
			String name = e.getAsString();
			images.append(images.length() > 0 ? ";" : "").append(name.startsWith("http") ? name : s.img(name));
		}
		o.remove("images");
		if (images.length() > 0) {
			o.addProperty("images", images.toString());
		}
		return o;
	}

	private static JsonObject album(JsonObject m, String photoId) {
		return StubServer.find(m.getAsJsonArray("albums"), "photoId", photoId);
	}

	/** {merchant, product} of a product id, or null. */
	private static JsonObject[] product(StubServer s, String productId) {
		for (JsonElement e : s.list("merchants")) {
			JsonObject p = StubServer.find(e.getAsJsonObject().getAsJsonArray("products"), "productId", productId);
			if (p != null) {
				return new JsonObject[] { e.getAsJsonObject(), p };
			}
		}
		return null;
	}
}
