/*
 * Shows the information screen and keeps its license summary current. onCreate inflates the XML,
 * binds infoHelper to the screen and registers with CrashReporter.notificationBuilder.
 * bindLicenseSummary runs on every resume and after every notification, and onDestroy undoes the
 * registration.
 */
package com.ixlara.ecat.fragment.prefs;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceFragment;

import java.util.Observable;
import java.util.Observer;

import unnamed.AboutPreferences;
import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.CrashReporter;
import unnamed.PreferenceXmlIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsInfo extends PreferenceFragment implements Observer {
	public AboutPreferences infoHelper = new AboutPreferences();
	public Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceXmlIds.preferences_info);
		// Created in onCreate, so it posts to the main thread's looper.
		handler = new Handler();
		CrashReporter.notificationBuilder.addObserver(this);
		AppUtils.bindAboutScreen(getActivity(), infoHelper, getPreferenceScreen());
	}

	@Override
	public void onResume() {
		AppUtils.bindLicenseSummary(infoHelper);
		getActivity().setTitle(StringResources.information);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		CrashReporter.notificationBuilder.deleteObserver(this);
		// Drops rebinds that are still queued so that none runs after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// A notification may arrive on any thread, so the rebind is posted through handler and
		// runs on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				AppUtils.bindLicenseSummary(infoHelper);
			}
		});
	}
}
