/*
 * Hosts a web content fragment under a toolbar, showing a titled page from a URL and optionally
 * hiding the action bar. createIntent packs the title, URL, optional resource ids and a visibility
 * value into extras. onCreate restores each from the saved state before the intent, sets the title
 * and bar, and adds the fragment with the intent extras as its arguments. onSaveInstanceState
 * writes the same keys so recreation keeps the same setup, and the options menu adds no items of
 * its own.
 */
package com.ixlara.ecat.commonui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import unnamed.NavigationActions;
import unnamed.AppCompatLayouts;
import unnamed.ContentFragment;
import unnamed.AsyncTaskHelper;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IntentArguments;
import unnamed.ViewIds;

public class WebContentFragmentActivity extends BaseAppCompatActivity {

    public String title;
    public String contentUrl;
    public Integer localResId;
    public Integer bgColorResId;

    /**
     * ActionBarVisibility Integer:
     *     View.GONE:    hide action bar
     *     View.VISIBLE: keep action bar
     */
    public Integer actionBarVisibility;

    /**
     * hideActionBar true is stored as View.GONE and false as View.VISIBLE, the value onCreate
     * compares against when deciding to hide the bar.
     */
    public static Intent createIntent(Context context, boolean hideActionBar, String title, String contentUrl, Integer localResId, Integer bgColorResId) {
        Intent intent = new Intent(context, WebContentFragmentActivity.class);
        intent.putExtra("ACTION_BAR_VISIBILITY", hideActionBar ? View.GONE : View.VISIBLE);
        intent.putExtra("ACTIVITY_TITLE", title);
        intent.putExtra("CONTENT_URL", contentUrl);
        intent.putExtra("LOCAL_RES_ID", localResId);
        intent.putExtra("BG_COLOR_RES_ID", bgColorResId);
        return intent;
    }

    /**
     * Passes null for both resource ids.
     */
    public static Intent createIntent(Context context, boolean hideActionBar, String title, String contentUrl) {
        return createIntent(context, hideActionBar, title, contentUrl, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);

        // Get Views
        setContentView(AppCompatLayouts.toolbar_plus_frame);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Setup
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle b = (getIntent() != null) ? getIntent().getExtras() : null;

        title = (savedInstanceState == null) ? null : savedInstanceState.getString("ACTIVITY_TITLE");
        if (title == null) {
            title = (b != null) ? b.getString("ACTIVITY_TITLE") : null;
        }

        // getInt returns 0 for an absent key rather than null, so with a saved state the extras
        // are skipped; only a value equal to View.GONE hides the bar below.
        actionBarVisibility = (savedInstanceState == null) ? null : savedInstanceState.getInt("ACTION_BAR_VISIBILITY");
        if (actionBarVisibility == null) {
            // Without extras the bar stays visible.
            actionBarVisibility = (b != null) ? b.getInt("ACTION_BAR_VISIBILITY") : View.VISIBLE;
        }

        contentUrl = (savedInstanceState == null) ? null : savedInstanceState.getString("CONTENT_URL");
        if (contentUrl == null) {
            contentUrl = (b != null) ? b.getString("CONTENT_URL") : null;
        }

        // Fall back to the content URL when no title was given
        if (title == null) {
            title = contentUrl;
        }
        setTitle(title);
        // The Integer unboxes for this comparison; every branch above assigns it, so it is
        // non-null here.
        if (actionBarVisibility == View.GONE) {
            getSupportActionBar().hide();
        }

        // With extras present, a missing id reads as 0; null remains only when there is neither
        // saved state nor extras.
        localResId = (savedInstanceState == null) ? null : savedInstanceState.getInt("LOCAL_RES_ID");
        if (localResId == null) {
            localResId = (b != null) ? b.getInt("LOCAL_RES_ID") : null;
        }

        bgColorResId = (savedInstanceState == null) ? null : savedInstanceState.getInt("BG_COLOR_RES_ID");
        if (bgColorResId == null) {
            bgColorResId = (b != null) ? b.getInt("BG_COLOR_RES_ID") : null;
        }

        // After recreation the fragment under this tag is reused so a second copy is not added to
        // the container.
        Fragment currentWebContentFragment = null;
        if (savedInstanceState != null) {
            currentWebContentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("WEB_CONTENT_FRAGMENT_TAG");
        }
        if (currentWebContentFragment == null) {
            currentWebContentFragment = new ContentFragment();
            currentWebContentFragment.setArguments(IntentArguments.toBundle(getIntent()));
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already added, so the commit then carries no operation.
        if (!currentWebContentFragment.isAdded()) {
            fragmentTransaction.add(ViewIds.frg_container, currentWebContentFragment, "WEB_CONTENT_FRAGMENT_TAG");
        }
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true displays the menu even though no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back and up both finish through the same helper; every branch returns true, so other
        // items are consumed without reaching the superclass.
        int itemId = item.getItemId();
        if (itemId == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
            return true;
        } else if (itemId == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Title and visibility are always written, the Integer unboxing on the assumption that
        // onCreate assigned it; the optional URL and ids are written only when non-null.
        outState.putString("ACTIVITY_TITLE", title);
        outState.putInt("ACTION_BAR_VISIBILITY", actionBarVisibility);

        if (contentUrl != null) {
            outState.putString("CONTENT_URL", contentUrl);
        }
        if (localResId != null) {
            outState.putInt("LOCAL_RES_ID", localResId);
        }
        if (bgColorResId != null) {
            outState.putInt("BG_COLOR_RES_ID", bgColorResId);
        }

        super.onSaveInstanceState(outState);
    }
}
