/*
 * Builds a province-and-city picker dialog. Provinces from CityCodeLookup are wrapped as list
 * items, the saved city name is shown as the message, and the adapter and both click listeners are
 * bound to this dialog.
 */
package com.almefen.widget.controls;

import android.content.Context;
import android.preference.Preference;

import com.almefen.common.config.AppConfig;
import com.almefen.common.data.CityCodeLookup;
import com.almefen.common.data.Province;

import java.util.ArrayList;

public class CitySelectDialog extends ExpandListDialog {

	CityCodeLookup cityDb;
	ArrayList cityItems = new ArrayList();
	AppConfig prefs;

	public CitySelectDialog(Context context, Preference pref) {
		super(context, pref);

		cityDb = new CityCodeLookup(context);
		ArrayList provinces = cityDb.getProvinces();
		prefs = new AppConfig(context);
		// A null province list leaves cityItems empty and does not fail.
		if (provinces != null) {
			for (Province province : (ArrayList<Province>) provinces) {
				ProvinceItem item = new ProvinceItem((byte) 0);
				item.province = province;
				cityItems.add(item);
			}
		}
		// Shows the city stored under PKEY_ASS_CITY_NAME, or the given default when none is saved.
		setMessageText(prefs.getPrefString("PKEY_ASS_CITY_NAME", "北京"));
		setTitle(2131361842);
		setAdapter(new CityListAdapter(this, getContext()));
		setOnChildClickListener(new CityChildClickListener(this));
		setOnGroupClickListener(new CityGroupClickListener(this));
	}

}
