/*
 * Shows a business's map page in a web content fragment under a toolbar, with optional navigate
 * and share actions. Callers build the launch intent with createIntent, which derives the map URL
 * from the business's ids and the session language. onCreate reads each setting from the saved
 * state first and the intent extras second, hosts the fragment, and hides the action bar when
 * asked. The menu methods use the restored business and flags, and onSaveInstanceState writes the
 * same keys back so a recreated activity rebuilds the same view.
 */
package com.ixlara.ecat.commonui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.core.data.domainentities.BaseBusiness;

import unnamed.NavigationActions;
import unnamed.AppUrls;
import unnamed.AppUtils;
import unnamed.AppCompatLayouts;
import unnamed.ContentFragment;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import androidx.fragment.app.FragmentTransaction;
import unnamed.IntentArguments;
import unnamed.Serializer;
import unnamed.SessionManager;
import unnamed.StringResourceIds;
import unnamed.CompatStyleIds;
import unnamed.ViewIds;

public class MapFragmentActivity extends BaseAppCompatActivity {

    public String title;
    public String contentUrl;
    public BaseBusiness business;
    public Integer bgColorResId;

    public Boolean actionBarVisible;
    public Boolean navigateButtonVisible;
    public Boolean shareButtonVisible;

    /**
     * Kept as a field so that after recreation the fragment found by its tag is reused instead of
     * a second one being added.
     */
    public ContentFragment webContentFragment;

    /**
     * The business must be non-null because its userGuid and guid are read to build the URL. For
     * example, userGuid u1, guid g7 and language code en give the value of
     * AppUrls.getResourcesUrl() followed by pages/map.php?uguid=u1&bguid=g7&lang=en. The business
     * travels as a serialized string because onCreate deserializes it from the same key.
     */
    public static Intent createIntent(Context context, String title, BaseBusiness business, Integer bgColorResId, boolean actionBarVisible, boolean navigateButtonVisible, boolean shareButtonVisible) {
        Intent intent = new Intent(context, MapFragmentActivity.class);
        intent.putExtra("ACTIVITY_TITLE", title);
        intent.putExtra("CONTENT_URL", AppUrls.getResourcesUrl() + "pages/map.php?uguid=" + business.userGuid + "&bguid=" + business.guid + "&lang=" + SessionManager.getLanguageCode());
        intent.putExtra(BaseBusiness.class.getSimpleName(), Serializer.serialize(business));
        intent.putExtra("BG_COLOR_RES_ID", bgColorResId);
        intent.putExtra("ACTION_BAR_VISIBLE", actionBarVisible);
        intent.putExtra("NAVIGATE_BUTTON_VISIBLE", navigateButtonVisible);
        intent.putExtra("SHARE_BUTTON_VISIBLE", shareButtonVisible);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(CompatStyleIds.Theme_MenuDroid);
        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.toolbar_plus_frame);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Extras may be null when the activity was started without any; each field below then
        // falls back to null or false.
        Bundle b = (getIntent() != null) ? getIntent().getExtras() : null;

        // Saved state wins over the launch intent, so values from before a recreation are kept;
        // the intent is read only when the saved value is missing.
        title = (savedInstanceState == null) ? null : savedInstanceState.getString("ACTIVITY_TITLE");
        if (title == null) {
            title = (b != null) ? b.getString("ACTIVITY_TITLE") : null;
        }

        contentUrl = (savedInstanceState == null) ? null : savedInstanceState.getString("CONTENT_URL");
        if (contentUrl == null) {
            contentUrl = (b != null) ? b.getString("CONTENT_URL") : null;
        }

        business = (savedInstanceState == null) ? null : (BaseBusiness) Serializer.deserialize(savedInstanceState.getString(BaseBusiness.class.getSimpleName()));
        if (business == null) {
            business = (b != null) ? (BaseBusiness) Serializer.deserialize(b.getString(BaseBusiness.class.getSimpleName())) : null;
        }

        // Bundle.getBoolean never returns null, so whenever a saved state exists this flag comes
        // from it, as false if the key is absent, and the extras are not read; the same holds for
        // the next two flags.
        actionBarVisible = (savedInstanceState == null) ? null : savedInstanceState.getBoolean("ACTION_BAR_VISIBLE");
        if (actionBarVisible == null) {
            actionBarVisible = (b != null) ? b.getBoolean("ACTION_BAR_VISIBLE") : false;
        }

        navigateButtonVisible = (savedInstanceState == null) ? null : savedInstanceState.getBoolean("NAVIGATE_BUTTON_VISIBLE");
        if (navigateButtonVisible == null) {
            navigateButtonVisible = (b != null) ? b.getBoolean("NAVIGATE_BUTTON_VISIBLE") : false;
        }

        shareButtonVisible = (savedInstanceState == null) ? null : savedInstanceState.getBoolean("SHARE_BUTTON_VISIBLE");
        if (shareButtonVisible == null) {
            shareButtonVisible = (b != null) ? b.getBoolean("SHARE_BUTTON_VISIBLE") : false;
        }

        // Fall back to the content URL when no title was given
        if (title == null) {
            title = contentUrl;
        }
        setTitle(title);

        AsyncTaskHelper.setActionBarColor(this, AppUtils.getThemeResource());

        if (!actionBarVisible) {
            getSupportActionBar().hide();
        }

        // getInt yields 0 for an absent key, so with a saved state the field becomes 0 rather than
        // null, while with no state and no extras it stays null.
        bgColorResId = (savedInstanceState == null) ? null : savedInstanceState.getInt("BG_COLOR_RES_ID");
        if (bgColorResId == null) {
            bgColorResId = (b != null) ? b.getInt("BG_COLOR_RES_ID") : null;
        }

        // Only after recreation can a fragment already be registered under this tag; looking it up
        // keeps a duplicate from stacking in the container.
        if (savedInstanceState != null) {
            webContentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("WEB_CONTENT_FRAGMENT_TAG");
        }

        if (webContentFragment == null) {
            webContentFragment = new ContentFragment();
            // The fragment receives every intent extra, including CONTENT_URL, as its arguments.
            webContentFragment.setArguments(IntentArguments.toBundle(getIntent()));
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already added, so the transaction then commits with nothing in
        // it.
        if (!webContentFragment.isAdded()) {
            fragmentTransaction.add(ViewIds.frg_container, webContentFragment, "WEB_CONTENT_FRAGMENT_TAG");
        }
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The navigate item appears only when enabled and a navigation intent can be built from
        // the business coordinates; this reads business, so one must be present whenever the flag
        // is true.
        if (navigateButtonVisible && AsyncTaskHelper.createNavigationIntent(this, business.lat, business.lng) != null) {
            Drawable icon = DrawableUtils.getDrawable(this, DrawableIds.ic_action_maps_directions_black, false);
            menu.add(0, ViewIds.action_bar_navigate, 0, StringResourceIds.navigate).setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        if (shareButtonVisible) {
            Drawable icon = DrawableUtils.getDrawable(this, DrawableIds.ic_action_share_black, false);
            menu.add(0, ViewIds.action_bar_share, 0, StringResourceIds.share).setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Back and up both finish through the same helper, and every branch returns true, so
        // unknown items are also treated as handled and never reach the superclass.
        if (itemId == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
            return true;
        } else if (itemId == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
            return true;
        } else if (itemId == ViewIds.action_bar_navigate) {
            // The intent is rebuilt rather than cached; the item exists only if this same call
            // returned non-null when the menu was built.
            Intent intent = AsyncTaskHelper.createNavigationIntent(this, business.lat, business.lng);
            startActivity(intent);
            return true;
        } else if (itemId == ViewIds.action_bar_share) {
            AppUtils.shareBusiness(this, business);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Title and the three flags are written unconditionally, and the flags unbox here, relying
        // on onCreate having set them; URL, business and color are written only when present,
        // matching the fallbacks on restore.
        outState.putString("ACTIVITY_TITLE", title);
        if (contentUrl != null) {
            outState.putString("CONTENT_URL", contentUrl);
        }
        if (business != null) {
            outState.putString(BaseBusiness.class.getSimpleName(), Serializer.serialize(business));
        }

        outState.putBoolean("ACTION_BAR_VISIBLE", actionBarVisible);
        outState.putBoolean("NAVIGATE_BUTTON_VISIBLE", navigateButtonVisible);
        outState.putBoolean("SHARE_BUTTON_VISIBLE", shareButtonVisible);

        if (bgColorResId != null) {
            outState.putInt("BG_COLOR_RES_ID", bgColorResId);
        }

        super.onSaveInstanceState(outState);
    }
}
