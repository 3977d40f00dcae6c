/*
 * Shows the feedback preference screen. onCreate inflates its XML and then passes the activity, a
 * PreferenceScreenPair owned by this fragment and the inflated screen to
 * AppUtils.bindFeedbackPreferences; the XML must be added first so that getPreferenceScreen
 * returns it. onResume sets the activity title.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.PreferenceScreenPair;
import unnamed.PreferenceXmlIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsFeedback extends PreferenceFragment {
	public PreferenceScreenPair feedbackHelper = new PreferenceScreenPair();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_feedback);
		AppUtils.bindFeedbackPreferences(getActivity(), feedbackHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		getActivity().setTitle(StringResources.feedback);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
