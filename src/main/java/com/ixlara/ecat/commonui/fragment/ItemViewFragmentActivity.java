/*
 * Shows a single product in a detail fragment below a toolbar, with the product name as the title
 * and its folder path as the subtitle. The product comes from the saved state or the intent and is
 * passed through EditableEntitySaver.reload. If no product is left, the activity finishes after
 * onCreate returns. The view mode is exposed through StateHolder. Two action items switch it
 * between image and details, and setState refreshes the fragment and rebuilds the menu.
 * onPrepareOptionsMenu then shows only the item for the other mode.
 */
package com.ixlara.ecat.commonui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Product;

import unnamed.AppUtils;
import unnamed.AppCompatLayouts;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.EditableEntitySaver;
import unnamed.AttrIds;
import unnamed.ItemDetailFragment;
import unnamed.NavigationActions;
import unnamed.StateHolder;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class ItemViewFragmentActivity extends BaseAppCompatActivity implements StateHolder {

    /**
     * The extra keys are the simple class names, which onCreate and onSaveInstanceState also use.
     * With FLAG_ACTIVITY_NO_HISTORY, the activity is not kept in the back stack once the user
     * leaves it.
     */
    public static Intent newIntent(Context context, BaseEntity entity, EntityFragmentPagerAdapter.ViewMode viewMode) {
        Intent i = new Intent(context, ItemViewFragmentActivity.class);
        // The cast throws ClassCastException unless the entity implements Parcelable.
        i.putExtra(BaseEntity.class.getSimpleName(), (Parcelable) entity);
        i.putExtra(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName(), viewMode);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return i;
    }

    public Product product;
    public ItemDetailFragment itemFragment;
    public EntityFragmentPagerAdapter.ViewMode viewMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.toolbar_plus_frame);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        // The saved copy wins over the intent extra. Both are cast to Product, so a BaseEntity of
        // another type fails here.
        product = savedInstanceState == null ? null : (Product) savedInstanceState.getParcelable(BaseEntity.class.getSimpleName());
        if (product == null) {
            product = extras != null ? (Product) extras.get(BaseEntity.class.getSimpleName()) : null;
        }
        if (product != null) {
            // The parceled product goes through EditableEntitySaver.reload. A null result takes the
            // finish path below.
            product = EditableEntitySaver.reload(product);
        }
        if (product != null) {
            // The mode may stay null; onPrepareOptionsMenu then hides both mode items.
            viewMode = savedInstanceState == null ? null : (EntityFragmentPagerAdapter.ViewMode) savedInstanceState.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName());
            if (viewMode == null) {
                viewMode = extras != null ? (EntityFragmentPagerAdapter.ViewMode) extras.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName()) : null;
            }

            setTitle(product.name);
            getSupportActionBar().setSubtitle(AppUtils.buildFolderPath(product.getFolder()));

            if (savedInstanceState != null) {
                itemFragment = (ItemDetailFragment) getSupportFragmentManager().findFragmentByTag("ITEM_VIEW_FRAGMENT_TAG");
            }
            // Without saved state, or when no fragment carries the tag, a new fragment is built
            // for the reloaded product.
            if (itemFragment == null) {
                itemFragment = ItemDetailFragment.newInstance(product);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A fragment restored by the manager is already added; adding it again would be
            // rejected.
            if (!itemFragment.isAdded()) {
                ft.add(ViewIds.frg_container, itemFragment, "ITEM_VIEW_FRAGMENT_TAG");
            }
            ft.commit();
        } else {
            // finish is posted to the main thread queue, so it runs after onCreate has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;

        menuItem = menu.add(Menu.NONE, ViewIds.action_bar_item_image_zoom, Menu.NONE, StringResourceIds.zoom);
        Drawable icon = DrawableUtils.getTintedIcon(this, AttrIds.mdIcActionFullScreen);
        // Both show-as-action flags are combined with a bitwise OR: the item always sits in the
        // bar and shows its title where space allows.
        menuItem.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menuItem = menu.add(Menu.NONE, ViewIds.action_bar_item_details, Menu.NONE, StringResourceIds.details);
        icon = DrawableUtils.getTintedIcon(this, AttrIds.mdIcActionReturnFromFullScreen);
        menuItem.setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == ViewIds.action_bar_item_image_zoom) {
            setState(EntityFragmentPagerAdapter.ViewMode.ITEM_IMAGE);
        } else if (id == ViewIds.action_bar_item_details) {
            setState(EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each mode shows only the item that leads to the other mode, for example ITEM_IMAGE hides
        // zoom and shows details; a null mode hides both.
        if (viewMode == EntityFragmentPagerAdapter.ViewMode.ITEM_IMAGE) {
            menu.findItem(ViewIds.action_bar_item_image_zoom).setVisible(false);
            menu.findItem(ViewIds.action_bar_item_details).setVisible(true);
        } else if (viewMode == EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS) {
            menu.findItem(ViewIds.action_bar_item_image_zoom).setVisible(true);
            menu.findItem(ViewIds.action_bar_item_details).setVisible(false);
        } else {
            menu.findItem(ViewIds.action_bar_item_image_zoom).setVisible(false);
            menu.findItem(ViewIds.action_bar_item_details).setVisible(false);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the reloaded product and current mode under the same keys onCreate reads first.
        savedInstanceState.putParcelable(BaseEntity.class.getSimpleName(), product);
        savedInstanceState.putSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName(), viewMode);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void reset() {
        finish();
    }

    @Override
    public EntityFragmentPagerAdapter.ViewMode getState() {
        return viewMode;
    }

    @Override
    public void setState(EntityFragmentPagerAdapter.ViewMode viewMode) {
        // Setting the current mode again does nothing. A change needs itemFragment, which is only
        // assigned when onCreate found a product.
        if (this.viewMode != viewMode) {
            // store the current view mode
            this.viewMode = viewMode;

            // refresh the fragment's views
            itemFragment.refreshViews();

            // update menu items
            invalidateOptionsMenu();
        }
    }
}
