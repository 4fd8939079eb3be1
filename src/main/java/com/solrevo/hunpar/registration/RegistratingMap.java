/*
 * Reads a RegistrationData from the "mapData" extra and turns its marriage office list into one
 * two-line row per office, name above address, in a plain list.
 */
package com.solrevo.hunpar.registration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.registration.model.RegistrationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记处地图: lists the offices it was given in "mapData" (null before the first load) by name
 * and address, and says at its top that it shows no map.
 */
public class RegistratingMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registrating_map);
		setTitle("登记处地图");

		RegistrationData data = (RegistrationData) getIntent().getSerializableExtra("mapData");
		List<String> rows = new ArrayList<>();
		// Missing data or a missing list leaves rows empty, so the screen shows an empty list
		// instead of failing.
		if (data != null && data.getMarriageList() != null) {
			for (ToolsMarriageRegistration office : data.getMarriageList()) {
				// The newline splits each row into a name line and an address line inside
				// simple_list_item_1.
				rows.add(office.getmName() + "\n" + office.getmAddress());
			}
		}
		ListView lv_map_office = (ListView) findViewById(R.id.lv_map_office);
		lv_map_office.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}
}
