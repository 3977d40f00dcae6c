/*
 * Hosts the settings as a list of headers, each opening a preference fragment, with a toolbar
 * added above the list. onBuildHeaders loads the headers from XML and drops the order-management
 * entry unless that feature is enabled and the user is a superuser. isValidFragment limits which
 * fragment classes a header may open. onCreate applies the theme, records the low-light setting
 * and registers with CrashReporter.notificationBuilder; onRestart checks that setting again and
 * onDestroy unregisters. Both setTitle overloads cache the title that onPostCreate puts on the
 * toolbar.
 */
package com.ixlara.ecat.fragment.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.core.data.domainentities.UserRoles;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import unnamed.AboutPreferences;

import unnamed.ActionLogger;
import unnamed.AppConfig;
import unnamed.StringResources;
import unnamed.CrashReporter;
import unnamed.DrawableIds;
import unnamed.ErrorsTreatmentPreferences;
import unnamed.AppCompatLayouts;
import unnamed.AttrIds;
import unnamed.NavigationActions;
import unnamed.OrderPreferences;
import unnamed.PreferenceScreenHolder;
import unnamed.PreferenceScreenPair;
import unnamed.PreferenceXmlIds;
import unnamed.RolePermissions;
import unnamed.SettingsPreferences;
import unnamed.SettingsStore;
import unnamed.SyncPreferences;
import unnamed.AsyncTaskHelper;
import unnamed.ViewIds;
import unnamed.ViewIds2;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity implements Observer {
	public Helpers helpers = new Helpers();
	/**
	 * The low-light setting as read in onCreate. onRestart compares it with the current value and
	 * calls ActionLogger.restartActivity when they differ, for example false here and true after
	 * the user has changed it.
	 */
	public boolean lowLightTheme;
	public Handler handler;
	/**
	 * Holds the last title passed to either setTitle overload. onCreate sets it before
	 * onPostCreate reads it, and the toolbar copies it only that once.
	 */
	public CharSequence title;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The custom back action and the platform home/up id both go through
		// NavigationActions.finishIfNotMain rather than a plain finish.
		if (id == ViewIds.action_bar_back || id == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
		}
		return true;
	}

	public static class Helpers {
		public ErrorsTreatmentPreferences errorsTreatmentHelper = new ErrorsTreatmentPreferences();
		public SettingsPreferences generalHelper = new SettingsPreferences();
		public SyncPreferences syncBehaviorHelper = new SyncPreferences();
		public OrderPreferences orderManagementHelper = new OrderPreferences();
		public PreferenceScreenHolder creditsHelper = new PreferenceScreenHolder();
		public AboutPreferences infoHelper = new AboutPreferences();
		public PreferenceScreenPair feedbackHelper = new PreferenceScreenPair();
	}

	@SuppressWarnings("RedundantCast")
	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(PreferenceXmlIds.preference_headers, target);

		RolePermissions.hasRole(UserRoles.Role.SUPERUSER);

		// Order management header is only shown to superusers when the feature is enabled
		if (AppConfig.getInstance().isOrderManagementEnabled() && RolePermissions.hasRole(UserRoles.Role.SUPERUSER)) {
			return;
		}
		// Reached only when the header must be hidden. The break ends the loop right after remove,
		// since advancing a for-each iterator over a list it has just changed fails on fail-fast
		// lists such as ArrayList.
		for (Header curr : target) {
			if (curr.id == ViewIds2.hdr_order_management) {
				target.remove(curr);
				break;
			}
		}
	}

	@Override
	public boolean isValidFragment(String fragmentName) {
		// The framework calls this before it creates a fragment named by a header. Only the seven
		// listed classes pass here; any other name falls to the superclass check.
		return PrefsCredits.class.getName().equals(fragmentName) ||
				PrefsErrorsTreatment.class.getName().equals(fragmentName) ||
				PrefsFeedback.class.getName().equals(fragmentName) ||
				PrefsGeneral.class.getName().equals(fragmentName) ||
				PrefsInfo.class.getName().equals(fragmentName) ||
				PrefsOrderManagement.class.getName().equals(fragmentName) ||
				PrefsSyncBehavior.class.getName().equals(fragmentName) ||
				super.isValidFragment(fragmentName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that views built during creation use
		// it.
		setTheme(AsyncTaskHelper.getAppTheme());
		super.onCreate(savedInstanceState);
		// Immersive mode is applied only for guest or anonymous users.
		if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
			AsyncTaskHelper.applyImmersiveMode(this);
		}
		lowLightTheme = SettingsStore.getInstance().getSettings().lowLight;
		handler = new Handler();
		// Paired with deleteObserver in onDestroy so the shared observable stops referring to this
		// activity once it is gone.
		CrashReporter.notificationBuilder.addObserver(this);
		setTitle(StringResources.preferences);
	}

	// Pre-Lollipop: replace framework widgets with their AppCompat counterparts
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View view = super.onCreateView(name, context, attrs);
		if (view != null) {
			return view;
		}
		// Reached only when the superclass created no view. From Lollipop on, or for any other
		// tag, returning null lets the inflater build the framework widget itself.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			switch (name) {
				case "EditText":
					return new AppCompatEditText(this, attrs);
				case "Spinner":
					return new AppCompatSpinner(this, attrs);
				case "CheckBox":
					return new AppCompatCheckBox(this, attrs);
				case "RadioButton":
					return new AppCompatRadioButton(this, attrs);
				case "CheckedTextView":
					return new AppCompatCheckedTextView(this, attrs);
				default:
					break;
			}
		}
		return null;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (lowLightTheme != SettingsStore.getInstance().getSettings().lowLight) {
			ActionLogger.restartActivity(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		CrashReporter.notificationBuilder.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		title = getApplication().getString(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.title = title;
	}

	// Inserts a toolbar above the preference list
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Climbs three parents from the list view to the LinearLayout that wraps the content, so
		// the cast depends on that exact nesting depth in the framework layout.
		LinearLayout mLayout = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without attaching, then added at index 0 so the toolbar sits above the list.
		View mView = mInflater.inflate(AppCompatLayouts.toolbar_with_underline, mLayout, false);
		mLayout.addView(mView, 0);
		Toolbar toolbar = (Toolbar)mView.findViewById(ViewIds.toolbar);
		toolbar.setTitle(title);
		TypedValue value = new TypedValue();
	    Resources.Theme theme = this.getTheme();
	    // Uses the theme's homeAsUpIndicator drawable when that attribute resolves, otherwise
	    // DrawableIds.ic_action_back_holo_dark.
	    int resourseId = theme.resolveAttribute(AttrIds.homeAsUpIndicator, value, true) ? value.resourceId : DrawableIds.ic_action_back_holo_dark;
		toolbar.setNavigationIcon(resourseId);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Unlike the options-menu path, the toolbar icon finishes directly without
						// finishIfNotMain.
						finish();
					}
				}
		);
	}

	@Override
	public void update(Observable observable, Object data) {
	}
}
