/*
 * Edits order-management options through one OrderPreferences helper owned by the fragment.
 * onCreate inflates the XML and binds the screen to that helper. onResume calls
 * AppUtils.bindOrderPreferences and sets the title, and onPause calls
 * AppUtils.saveOrderPreferences before super.onPause. Preferences lists this screen's header only
 * when the feature is enabled and the user is a superuser.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.OrderPreferences;
import unnamed.PreferenceXmlIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsOrderManagement extends PreferenceFragment {
	public OrderPreferences orderManagementHelper = new OrderPreferences();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_order_management);
		AppUtils.bindOrderPreferenceScreen(getActivity(), orderManagementHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		AppUtils.bindOrderPreferences(orderManagementHelper);
		getActivity().setTitle(StringResources.pref_md_order_management_title);
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtils.saveOrderPreferences(orderManagementHelper);
		super.onPause();
	}
}
