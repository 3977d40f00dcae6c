/*
 * Shows the credits preference screen. onCreate inflates its XML, then hands the activity, its own
 * PreferenceScreenHolder and the inflated screen to AppUtils.bindAboutPreferences. onResume sets
 * the activity title, which Preferences.setTitle stores in its title field.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.PreferenceScreenHolder;
import unnamed.PreferenceXmlIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsCredits extends PreferenceFragment {
	public PreferenceScreenHolder creditsHelper = new PreferenceScreenHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_credits);
		AppUtils.bindAboutPreferences(getActivity(), creditsHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		getActivity().setTitle(StringResources.pref_md_credits_title);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
