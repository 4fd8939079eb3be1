package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

/**
 * Stand-in endpoint of the backend (see StubServer and README).
 * The gift-money book's upload (giftbook.constant.Constant.url): the user's pending rows as a JSON
 * array "accountDetail" of {dId, uId, aName, aGroup, aMoney, aInfo, operation, createTime}. Rows
 * with operation 0 (added) or 1 (edited) are upserted by dId into the top-level "giftbook" list,
 * operation 2 removes the row. A batch naming an unknown user or a bad row changes nothing.
 */
public class GiftBookApi {

	public static void register(StubServer s) {
		s.on("tools/account/synchronize", r -> {
			JsonArray rows;
			try {
				rows = JsonParser.parseString(r.param("accountDetail")).getAsJsonArray();
			} catch (RuntimeException e) {
				return StubServer.reply(1, "数据格式不正确");
			}
			for (JsonElement e : rows) {
				JsonObject row = e.getAsJsonObject();
				if (!row.has("dId") || !row.has("uId") || !row.has("operation")) {
					return StubServer.reply(1, "数据格式不正确");
				}
				if (s.user(row.get("uId").getAsString()) == null) {
					return StubServer.reply(2, "用户不存在");
				}
			}
			JsonArray book = s.list("giftbook");
			for (JsonElement e : rows) {
				JsonObject row = e.getAsJsonObject();
				String id = row.get("dId").getAsString();
				for (Iterator<JsonElement> it = book.iterator(); it.hasNext(); ) {
					if (it.next().getAsJsonObject().get("dId").getAsString().equals(id)) {
						it.remove();
					}
				}
				if (row.get("operation").getAsInt() != 2) {
					JsonObject kept = row.deepCopy();
					kept.remove("operation");
					kept.remove("isSynchronized");
					book.add(kept);
				}
			}
			return StubServer.ok();
		});
	}
}
