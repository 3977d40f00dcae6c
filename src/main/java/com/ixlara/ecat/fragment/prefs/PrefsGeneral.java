/*
 * Edits general settings through one SettingsPreferences helper owned by the fragment. onCreate
 * inflates the XML and binds the screen to that helper. Each onResume calls
 * AppUtils.bindSettingsPreferences and sets the title, and each onPause calls
 * AppUtils.saveSettingsPreferences with the same helper before super.onPause.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.PreferenceXmlIds;
import unnamed.SettingsPreferences;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsGeneral extends PreferenceFragment {
	public SettingsPreferences generalHelper = new SettingsPreferences();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_general);
		AppUtils.bindSettingsPreferenceScreen(getActivity(), generalHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		AppUtils.bindSettingsPreferences(generalHelper);
		getActivity().setTitle(StringResources.pref_md_general_settings);
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtils.saveSettingsPreferences(generalHelper);
		super.onPause();
	}
}
