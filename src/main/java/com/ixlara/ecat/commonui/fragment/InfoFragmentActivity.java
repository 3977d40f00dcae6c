package com.ixlara.ecat.commonui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import unnamed.AboutFragment;
import unnamed.AppUrls;
import unnamed.ContentFragment;
import unnamed.CrashReporter;
import unnamed.DecorActionBar;
import unnamed.AsyncTaskHelper;
import unnamed.FragmentManagerCore;
import unnamed.FragmentTransactionBase;
import unnamed.FragmentTransactionImpl;
import unnamed.IntentArguments;
import unnamed.NavigationActions;
import unnamed.StringIds;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/**
 * Information screen with three tabs: about, help and privacy policy. Each tab's fragment is
 * created the first time its tab is selected and is reused after that.
 */
public class InfoFragmentActivity extends BaseAppCompatActivity implements ActionBar.TabListener {

    public Integer selectedTab;
    public ContentFragment helpFragment;
    public ContentFragment privacyPolicyFragment;
    public Fragment aboutFragment;

    public InfoFragmentActivity() {
    }

    @Override
    public void b(ActionBar.Tab tab, FragmentTransactionBase ft) {
    }

    @Override
    public void c(ActionBar.Tab tab, FragmentTransactionBase ft) {
        // The tag holds the string resource id given to the tab in onCreate, so the checks below
        // compare against those ids, not tab positions.
        int selectedTab = (Integer) ((DecorActionBar.TabEntry) tab).tag;

        if (selectedTab == StringResourceIds.about) {
            // This reuses either the fragment found by tag in onCreate or the one made on an
            // earlier selection, so switching tabs does not rebuild it.
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
            }
            FragmentTransactionBase transaction = new FragmentTransactionImpl((FragmentManagerCore) getSupportFragmentManager());
            // This tag string must stay the same as the lookup in onCreate, or the fragment is not
            // found again after recreation.
            transaction.a(android.R.id.content, aboutFragment, "ABOUT_FRAGMENT_TAG");
            transaction.a();
        } else if (selectedTab == StringResourceIds.help) {
            if (helpFragment == null) {
                helpFragment = new ContentFragment();
                // The URL is built only when the fragment is first created. A reused or restored
                // fragment keeps the arguments it already has.
                String url = AppUrls.formatLocalized(CrashReporter.app.getString(StringIds.help_resource_url));
                Intent args = WebContentFragmentActivity.createIntent(this, true, null, url);
                helpFragment.setArguments(IntentArguments.toBundle(args));
            }
            FragmentTransactionBase transaction = new FragmentTransactionImpl((FragmentManagerCore) getSupportFragmentManager());
            transaction.a(android.R.id.content, helpFragment, "HELP_FRAGMENT_TAG");
            transaction.a();
        } else if (selectedTab == StringResourceIds.privacy_policy) {
            if (privacyPolicyFragment == null) {
                privacyPolicyFragment = new ContentFragment();
                String url = AppUrls.formatLocalized(CrashReporter.app.getString(StringIds.privacy_policy_resource_url));
                Intent args = WebContentFragmentActivity.createIntent(this, true, null, url);
                privacyPolicyFragment.setArguments(IntentArguments.toBundle(args));
            }
            FragmentTransactionBase transaction = new FragmentTransactionImpl((FragmentManagerCore) getSupportFragmentManager());
            transaction.a(android.R.id.content, privacyPolicyFragment, "PRIVACY_POLICY_FRAGMENT_TAG");
            transaction.a();
        }
    }

    @Override
    public void a(ActionBar.Tab tab, FragmentTransactionBase ft) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        setTitle(StringResourceIds.information);

        // set the action bar to be in tabbed navigation mode
        j().b(ActionBar.NAVIGATION_MODE_TABS);

        j().d(true);
        j().c(true);

        // determine current selected tab
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Saved state takes priority over the launching intent's extras. With neither, selectedTab
        // stays null and index 0 is passed below.
        selectedTab = savedInstanceState == null ? null : (Integer) savedInstanceState.getSerializable("SELECTED_TAB");
        if (selectedTab == null) {
            selectedTab = extras != null ? (Integer) extras.get("SELECTED_TAB") : null;
        }

        // restore the referenced fragments
        if (savedInstanceState != null) {
            aboutFragment = getSupportFragmentManager().a("ABOUT_FRAGMENT_TAG");
            ContentFragment mainFeaturesFragment = (ContentFragment) getSupportFragmentManager().a("MAIN_FEATURES_FRAGMENT_TAG");
            helpFragment = (ContentFragment) getSupportFragmentManager().a("HELP_FRAGMENT_TAG");
            ContentFragment changeLogFragment = (ContentFragment) getSupportFragmentManager().a("CHANGE_LOG_FRAGMENT_TAG");
            privacyPolicyFragment = (ContentFragment) getSupportFragmentManager().a("PRIVACY_POLICY_FRAGMENT_TAG");
        }

        // setup tabs
        ActionBar.Tab about = j().i();
        // Each tab is tagged with its title's string resource id, which c() reads back to choose
        // the fragment.
        String aboutText = getString(StringResourceIds.about);
        ((DecorActionBar.TabEntry) about).tag = StringResourceIds.about;
        about.a(aboutText);
        ((DecorActionBar.TabEntry) about).listener = this;
        j().a(about, false);

        ActionBar.Tab help = j().i();
        String helpText = getString(StringResourceIds.help);
        ((DecorActionBar.TabEntry) help).tag = StringResourceIds.help;
        help.a(helpText);
        ((DecorActionBar.TabEntry) help).listener = this;
        j().a(help, false);

        ActionBar.Tab privacy = j().i();
        String privacyText = getString(StringResourceIds.privacy_policy);
        ((DecorActionBar.TabEntry) privacy).tag = StringResourceIds.privacy_policy;
        privacy.a(privacyText);
        ((DecorActionBar.TabEntry) privacy).listener = this;
        j().a(privacy, false);

        if (selectedTab != null) {
            j().c(selectedTab.intValue());
        } else {
            j().c(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The position is saved under the same key that onCreate reads back into selectedTab.
        outState.putInt("SELECTED_TAB", ((DecorActionBar.TabEntry) j().d()).position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back item and the home button follow the same path.
        if (id == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }
        return true;
    }
}
