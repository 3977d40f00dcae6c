/*
 * Hosts a single AboutFragment under a toolbar, with an optional title and a flag that can hide
 * the action bar. createIntent writes the title and the visibility into extras. onCreate reads
 * each value first from saved state, then from the intent extras, and then falls back to a
 * default. It then attaches the fragment once, reusing the instance the fragment manager restored
 * by tag. onSaveInstanceState writes the same keys back, so the values survive recreation.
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
import unnamed.AboutFragment;

import unnamed.AppCompatLayouts;
import unnamed.ConfigHolder;
import unnamed.AsyncTaskHelper;
import unnamed.IntentArguments;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

/**
 * About screen fragment activity.
 */
public class AboutFragmentActivity extends BaseAppCompatActivity {

    /**
     * After recreation this is found by its tag, so the activity never adds a second
     * AboutFragment.
     */
    public Fragment fragment;

    /**
     * Holds View.VISIBLE or View.GONE; only GONE hides the action bar.
     */
    public Integer actionBarVisibility;

    public String title;

    //=============================================================================================================

    public static Intent createIntent(Context context, boolean hideActionBar, String title) {

        Intent intent = new Intent(context, AboutFragmentActivity.class);
        // hideActionBar true stores View.GONE and false stores View.VISIBLE, which onCreate
        // compares against GONE.
        int actionBarVisibility = hideActionBar ? View.GONE : View.VISIBLE ;
        intent.putExtra( "ACTION_BAR_VISIBILITY", actionBarVisibility);
        intent.putExtra( "ACTIVITY_TITLE", title);

        return intent;

    }

    //=============================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that it applies to the views created
        // afterwards.
        setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        // Inflate the layout
        setContentView(AppCompatLayouts.toolbar_plus_frame);

        // Set up the toolbar as the activity's app bar
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // Toolbar hosts back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Get the extras from the intent
        Bundle extras = null;

        if ( getIntent() != null )
            extras = getIntent().getExtras();

        // Get or restore the title
        this.title = savedInstanceState == null ? null : savedInstanceState.getString("ACTIVITY_TITLE");
        // Saved state takes precedence, so a title restored after rotation is kept; the intent is
        // read only when nothing was saved.
        if ( this.title == null ) {

            this.title = extras != null ?
                    extras.getString("ACTIVITY_TITLE") : null;

        }

        // Get or restore the action bar visibility
        this.actionBarVisibility = savedInstanceState == null ? null : savedInstanceState.getInt("ACTION_BAR_VISIBILITY");
        if ( this.actionBarVisibility == null ) {

            // With no extras the default is VISIBLE. When extras exist but lack the key, getInt
            // returns 0, which equals View.VISIBLE, so the bar stays shown in that case too.
            this.actionBarVisibility = extras != null ?
                    extras.getInt("ACTION_BAR_VISIBILITY") : View.VISIBLE;
        }

        // Set the title
        this.title = this.title == null ? getString(StringResourceIds.about) : this.title;
        // Falls back to the about string when neither saved state nor the intent supplied a title.
        setTitle(this.title);

        // Hide the action bar if needed
        if ( this.actionBarVisibility == View.GONE ) {
            getSupportActionBar().hide();
        }

        // Restore the existing fragment if there is one
        if ( savedInstanceState != null ) {
            // On recreation the fragment manager has already re-added the fragment under this tag,
            // so it is looked up rather than created again.
            this.fragment = getSupportFragmentManager().findFragmentByTag("ABOUT_FRAGMENT_TAG");
        }

        // Create the fragment
        if (this.fragment == null) {

            this.fragment =  new AboutFragment();
            // The fragment receives the launching intent's extras as its arguments.
            this.fragment.setArguments(IntentArguments.fromIntent(this.getIntent()));
        }

        // Add the fragment to the container
        if (!this.fragment.isAdded()) {
            // The add is skipped for a restored fragment, which is already attached.
            getSupportFragmentManager().beginTransaction().add(ViewIds.frg_container, this.fragment, "ABOUT_FRAGMENT_TAG").commit();
        }

    }

    //=============================================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true keeps the toolbar menu enabled.
        return true;
    }

    //============================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Both the toolbar back action and the platform home/up button ask the navigator to finish
        // this screen. Every item returns true, so the superclass handler is never consulted.
        if ( itemId == ViewIds.action_bar_back ) {
            ConfigHolder.navigator.finishIfNotMain(this);
        } else if ( itemId == android.R.id.home ) {
            ConfigHolder.navigator.finishIfNotMain(this);
        }

        return true;
    }

    //============================================================================================================

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Save title string
        savedInstanceState.putString("ACTIVITY_TITLE", this.title);

        // Save the action bar visibility
        savedInstanceState.putInt("ACTION_BAR_VISIBILITY", this.actionBarVisibility);

        // Call the superclass method
        super.onSaveInstanceState(savedInstanceState);
    }

}
