/*
 * Shows the errors-treatment preference screen straight from its XML resource, with no helper
 * binding. Each time it resumes it sets the activity title, which Preferences.setTitle also
 * stores.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.StringResources;
import unnamed.PreferenceXmlIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsErrorsTreatment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_errors_treatment);
	}

	@Override
	public void onResume() {
		getActivity().setTitle(StringResources.errors_treatment_title);
		super.onResume();
	}
}
