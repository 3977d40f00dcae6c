/*
 * Shows an About page and two web pages (help and privacy policy) as action bar tabs. Each page's
 * fragment is created the first time its tab is selected. It is added to the window content area
 * under a fixed tag and removed again when its tab is deselected. The selected tab's position is
 * saved in the instance state and read back on recreation before the launching intent's extra is
 * used. Fragments found by tag after recreation are reassigned to the fields. Both home and back
 * menu items go through NavigationActions.finishIfNotMain.
 */
package com.ixlara.ecat.commonui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.slideplayer.R;

import unnamed.AboutFragment;
import unnamed.AppUrls;
import unnamed.ContentFragment;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.IntentArguments;
import unnamed.NavigationActions;
import unnamed.StringIds;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class InfoFragmentActivity extends BaseAppCompatActivity implements ActionBar.TabListener {

    /**
     * Holds a tab position, not a tag. It comes from the saved state first, then from the intent
     * extra; when both are null, position 0 is selected.
     */
    public Integer selectedTab;
    public ContentFragment helpFragment;
    public ContentFragment privacyPolicyFragment;
    public Fragment aboutFragment;

    public InfoFragmentActivity() {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The page leaves the screen, so the next page's fragment finds its own web view and this one can be added again.
        Fragment page = (Integer) tab.getTag() == StringResourceIds.about ? aboutFragment
                : (Integer) tab.getTag() == StringResourceIds.help ? helpFragment : privacyPolicyFragment;
        // A field stays null while its fragment has never been created or was not found by tag
        // after recreation, so there is nothing to remove.
        if (page != null) {
            // Uses a separate transaction that is committed at once, rather than the supplied ft.
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // This local shadows the field and holds the tab's tag, which is a string resource id, not
        // its position.
        int selectedTab = (Integer) tab.getTag();

        if (selectedTab == StringResourceIds.about) {
            if (aboutFragment == null) {
                aboutFragment = new AboutFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment the manager already holds, for example one restored after recreation,
            // would be rejected if added a second time; the isAdded check skips the add but still
            // commits the empty transaction.
            if (!aboutFragment.isAdded()) {
                transaction.add(android.R.id.content, aboutFragment, "ABOUT_FRAGMENT_TAG");
            }
            transaction.commit();
        } else if (selectedTab == StringResourceIds.help) {
            if (helpFragment == null) {
                helpFragment = new ContentFragment();
                // The help URL is built only when the fragment is first created; later selections
                // reuse the same fragment and its arguments.
                String url = AppUrls.formatLocalized(CrashReporter.app.getString(StringIds.help_resource_url));
                // The intent is never started; it only carries the extras that
                // IntentArguments.toBundle turns into the fragment's arguments.
                Intent args = WebContentFragmentActivity.createIntent(this, true, null, url);
                helpFragment.setArguments(IntentArguments.toBundle(args));
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!helpFragment.isAdded()) {
                transaction.add(android.R.id.content, helpFragment, "HELP_FRAGMENT_TAG");
            }
            transaction.commit();
        } else if (selectedTab == StringResourceIds.privacy_policy) {
            if (privacyPolicyFragment == null) {
                privacyPolicyFragment = new ContentFragment();
                String url = AppUrls.formatLocalized(CrashReporter.app.getString(StringIds.privacy_policy_resource_url));
                Intent args = WebContentFragmentActivity.createIntent(this, true, null, url);
                privacyPolicyFragment.setArguments(IntentArguments.toBundle(args));
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!privacyPolicyFragment.isAdded()) {
                transaction.add(android.R.id.content, privacyPolicyFragment, "PRIVACY_POLICY_FRAGMENT_TAG");
            }
            transaction.commit();
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the window and action bar are
        // built with it.
        setTheme(AsyncTaskHelper.getAppTheme());
        getTheme().applyStyle(R.style.WindowActionBar, true);

        super.onCreate(savedInstanceState);

        setTitle(StringResourceIds.information);

        // set the action bar to be in tabbed navigation mode
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // determine current selected tab
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Saved state wins over the intent extra, so after recreation the tab the user last chose
        // is restored rather than the one the screen was launched with.
        selectedTab = savedInstanceState == null ? null : (Integer) savedInstanceState.getSerializable("SELECTED_TAB");
        if (selectedTab == null) {
            selectedTab = extras != null ? (Integer) extras.get("SELECTED_TAB") : null;
        }

        // restore the referenced fragments
        if (savedInstanceState != null) {
            // The fragment manager restores added fragments on its own; pointing the fields at
            // those instances lets onTabSelected see them through isAdded instead of creating
            // duplicates.
            aboutFragment = getSupportFragmentManager().findFragmentByTag("ABOUT_FRAGMENT_TAG");
            ContentFragment mainFeaturesFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("MAIN_FEATURES_FRAGMENT_TAG");
            helpFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("HELP_FRAGMENT_TAG");
            ContentFragment changeLogFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("CHANGE_LOG_FRAGMENT_TAG");
            privacyPolicyFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("PRIVACY_POLICY_FRAGMENT_TAG");
        }

        // setup tabs
        ActionBar.Tab about = getSupportActionBar().newTab();
        // Each tab is tagged with its title's string resource id, which onTabSelected reads back to choose
        // the fragment.
        String aboutText = getString(StringResourceIds.about);
        about.setTag(StringResourceIds.about);
        about.setText(aboutText);
        about.setTabListener(this);
        // Passing false adds the tab without selecting it, so no listener callback runs during
        // setup; the single selection happens at the end of onCreate.
        getSupportActionBar().addTab(about, false);

        ActionBar.Tab help = getSupportActionBar().newTab();
        String helpText = getString(StringResourceIds.help);
        help.setTag(StringResourceIds.help);
        help.setText(helpText);
        help.setTabListener(this);
        getSupportActionBar().addTab(help, false);

        ActionBar.Tab privacy = getSupportActionBar().newTab();
        String privacyText = getString(StringResourceIds.privacy_policy);
        privacy.setTag(StringResourceIds.privacy_policy);
        privacy.setText(privacyText);
        privacy.setTabListener(this);
        getSupportActionBar().addTab(privacy, false);

        if (selectedTab != null) {
            // The value is used as a position: 1 selects the help tab, and that selection calls
            // onTabSelected, which creates and adds the help fragment.
            getSupportActionBar().setSelectedNavigationItem(selectedTab.intValue());
        } else {
            getSupportActionBar().setSelectedNavigationItem(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the position of the current tab; onCreate reads it back through getSerializable
        // as an Integer.
        outState.putInt("SELECTED_TAB", getSupportActionBar().getSelectedTab().getPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, but returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }
        // Every item is reported as handled, including items that match neither id.
        return true;
    }
}
