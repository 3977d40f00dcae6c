/*
 * Edits synchronization behavior through one SyncPreferences helper owned by the fragment.
 * onCreate inflates the XML and passes the screen to AppUtils.bindSyncPreferences. onResume calls
 * AppUtils.bindSyncSummary with the activity and sets the title, and onPause calls
 * AppUtils.saveSyncInterval with the same helper before super.onPause.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.PreferenceXmlIds;
import unnamed.SyncPreferences;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsSyncBehavior extends PreferenceFragment {
	public SyncPreferences syncBehaviorHelper = new SyncPreferences();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_sync_behavior);
		getActivity();
		AppUtils.bindSyncPreferences(syncBehaviorHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		AppUtils.bindSyncSummary(getActivity(), syncBehaviorHelper);
		getActivity().setTitle(StringResources.pref_md_synchronization_behavior_title);
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtils.saveSyncInterval(syncBehaviorHelper);
		super.onPause();
	}
}
