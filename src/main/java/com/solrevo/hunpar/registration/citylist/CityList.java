/*
 * Loads every city name from the city database sorted by pinyin, shows them in a list, and on tap
 * returns the chosen name to the caller and finishes.
 */
package com.solrevo.hunpar.registration.citylist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.registration.SQLdm;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: the cities of the city database in pinyin order; a tap returns the city (resultCode 2,
 * String "city").
 */
public class CityList extends Activity {

	private List<String> cities = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		setTitle("选择城市");

		// On the first launch SQLdm also builds the database here, before the query runs.
		SQLiteDatabase db = SQLdm.openDatabase(this);
		Cursor cursor = db.rawQuery("SELECT name FROM city ORDER BY pinyin", null);
		while (cursor.moveToNext()) {
			cities.add(cursor.getString(0));
		}
		cursor.close();
		// Closed right after reading, since the names are already held in cities.
		db.close();

		ListView lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// cities also backs the adapter, so the tapped position indexes the same name.
				setResult(2, new Intent().putExtra("city", cities.get(position)));
				finish();
			}
		});
	}
}
