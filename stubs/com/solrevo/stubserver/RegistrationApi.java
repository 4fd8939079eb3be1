package com.solrevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints of the marriage registration offices, over the top-level
 * "marriageOffices" list: {city, mCounty, mName, mAddress, mWorkTime, mPhone1..3, sServiceInfo}.
 */
public class RegistrationApi {

	static void register(StubServer s) {
		// city (required), county ("" = all): the city's offices of that county and all its counties.
		s.on("marriage/cityMarriageInfo", r -> {
			if (r.param("city").isEmpty()) {
				return StubServer.reply(1, "城市不能为空");
			}
			JsonArray counties = new JsonArray();
			JsonArray offices = new JsonArray();
			for (JsonElement e : s.list("marriageOffices")) {
				JsonObject office = e.getAsJsonObject();
				if (!office.get("city").getAsString().equals(r.param("city"))) {
					continue;
				}
				String county = office.get("mCounty").getAsString();
				if (StubServer.find(counties, "mCounty", county) == null) {
					JsonObject c = new JsonObject();
					c.addProperty("mCounty", county);
					counties.add(c);
				}
				if (r.param("county").isEmpty() || r.param("county").equals(county)) {
					offices.add(office);
				}
			}
			JsonObject out = StubServer.ok();
			out.add("countyList", counties);
			out.add("marriageList", offices);
			return out;
		});
	}
}
