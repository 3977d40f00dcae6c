/*
 * Pages through the items of a product's folder with a ViewPager and an underline indicator. The
 * starting entity comes from the saved state or the intent. The entity and its folder are reloaded
 * through EditableEntitySaver. The folder's items, filtered by MenuManager, become the adapter's
 * pages, and the pager opens at the entity's index. The title and subtitle come from showProduct.
 * The view mode is shared through StateHolder with the same zoom and details menu logic as the
 * single-item screen. releaseResources detaches the adapter and indicator and clears the adapter's
 * fragments.
 */
package com.ixlara.ecat.commonui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

import unnamed.AppUtils;
import unnamed.AppCompatLayouts;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.EditableEntitySaver;
import unnamed.AttrIds;
import unnamed.CatalogItemPagerAdapter;
import unnamed.MenuManager;
import unnamed.NavigationActions;
import unnamed.PageChangeListener;
import unnamed.StateHolder;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public class ItemViewSliderFragmentActivity extends BaseAppCompatActivity implements StateHolder {

    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    /**
     * The wildcard type lets this field hold the CatalogItemPagerAdapter built in onCreate.
     */
    public EntityFragmentPagerAdapter<?, ?> pagerAdapter;

    public Folder folder;
    public BaseEntity entity;
    public List<BaseEntity> entities;
    public EntityFragmentPagerAdapter.ViewMode viewMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.view_pager_simple_underline);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        // This activity keys its entity by the plain string "ENTITY", in both the saved state and
        // the intent extras.
        entity = savedInstanceState == null ? null : (BaseEntity) savedInstanceState.getParcelable("ENTITY");
        if (entity == null) {
            entity = extras != null ? (BaseEntity) extras.get("ENTITY") : null;
        }
        if (entity != null) {
            entity = EditableEntitySaver.reload(entity);
        }

        // load the folder of the entity
        if (entity != null) {
            // The cast requires the entity to implement ICatalogItem; a reloaded folder replaces
            // the entity's own reference.
            folder = ((ICatalogItem) entity).getFolder();
            if (folder != null) {
                folder = EditableEntitySaver.reload(folder);
            }
        }

        viewMode = savedInstanceState == null ? null : (EntityFragmentPagerAdapter.ViewMode) savedInstanceState.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName());
        if (viewMode == null) {
            viewMode = extras != null ? (EntityFragmentPagerAdapter.ViewMode) extras.getSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName()) : null;
        }

        // setup
        viewPager = (ViewPager) findViewById(ViewIds.pager);
        // The found view is cast to UnderlinePageIndicator, so the layout must hold that type at
        // this id.
        pageIndicator = (UnderlinePageIndicator) findViewById(ViewIds.indicator);

        // prepare data
        entities = MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.ITEMS, true);

        // setup adapter
        pagerAdapter = new CatalogItemPagerAdapter(getSupportFragmentManager(), entities);
        viewPager.setAdapter(pagerAdapter);
        // The indicator must be attached after the pager has an adapter, because the indicator
        // reads the page count from it.
        pageIndicator.setViewPager(viewPager);

        // listen for page changes
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // indexOf compares with equals. If the entity is the third item, index is 2; if it is
        // missing, index is -1, which ViewPager clamps to the first page.
        final int index = entities.indexOf(entity);

        viewPager.setCurrentItem(index);
        // The entity is cast to Product, so another entity type fails here; a null entity makes
        // showProduct finish the activity.
        showProduct((Product) entity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;

        menuItem = menu.add(Menu.NONE, ViewIds.action_bar_item_image_zoom, Menu.NONE, StringResourceIds.zoom);
        Drawable icon = DrawableUtils.getTintedIcon(this, AttrIds.mdIcActionFullScreen);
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
        savedInstanceState.putParcelable("ENTITY", entity);
        // The view mode uses the class-name key, matching onCreate.
        savedInstanceState.putSerializable(EntityFragmentPagerAdapter.ViewMode.class.getSimpleName(), viewMode);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void reset() {
        finish();
    }

    @Override
    public void releaseResources() {
        // Fragments are cleared first, then the adapter is detached from both the pager and the
        // indicator.
        pagerAdapter.resetFragments();
        viewPager.setAdapter(null);
        pageIndicator.setViewPager(null);

        AsyncTaskHelper.applyStyleToActivity(this);

        // suggest system GC
        System.gc();
    }

    public final void showProduct(Product product) {
        String subtitle;

        // Unlike the single-item screen, a missing product finishes the activity immediately
        // instead of through a posted runnable.
        if (product != null) {
            String title = product.name;
            subtitle = AppUtils.buildFolderPath(product.getFolder());

            setTitle(title);
            getSupportActionBar().setSubtitle(subtitle);
        } else {
            finish();
        }
    }

    @Override
    public void setState(EntityFragmentPagerAdapter.ViewMode viewMode) {
        // store the current view mode
        this.viewMode = viewMode;

        // refresh the pages
        pagerAdapter.notifyDataChanged();

        // The index is computed from the entity field set in onCreate, the same way as in
        // onCreate.
        final int index = entities.indexOf(entity);
        Handler pagerHandler = new Handler();

        // reset the adapter only when the fragment at the current position has not been created yet
        boolean skipRunnable = pagerAdapter.fragments.get(index) != null;

        if (skipRunnable == false) {
            // The runnable runs after setState returns. Setting the adapter again rebuilds the
            // pages and moves the pager back to the start, so setCurrentItem restores the
            // position, for example page 2.
            pagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(index);
                }
            });
        }

        // update menu items
        invalidateOptionsMenu();
    }

    @Override
    public EntityFragmentPagerAdapter.ViewMode getState() {
        return viewMode;
    }
}
