/*
 * Lets the user reorder the direct children of one folder and save that order. onCreate resolves
 * the folder from saved state or from the intent, lists its children in a SortableEntityAdapter
 * and shows them in a list. The save action hands this activity to a SaveOrderingTask run by the
 * activity tracker. saveOrdering writes each row's current position into customOrdering. The
 * folder is the state kept across recreation.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EditableEntitySaver;
import unnamed.ErrorActionHandler;
import unnamed.AttrIds;
import unnamed.AppCompatLayouts;
import unnamed.MenuManager;
import unnamed.NavigationActions;
import unnamed.SaveOrderingTask;
import unnamed.SortableEntityAdapter;
import unnamed.StringResourceIds;
import unnamed.SyncManager2;
import unnamed.ViewIds;

public class SortItemsFromCategoryActivity extends BaseWithBannerAdsFromAdmobActivity {

    /**
     * Static entry point that runs saveOrdering on the given activity.
     */
    public static void saveOrderingFrom(SortItemsFromCategoryActivity a) {
        a.saveOrdering();
    }

    public SortableEntityAdapter adapter;
    public List<BaseEntity> items;
    /**
     * Stays null when neither saved state nor the extras hold a folder; in that case it is passed
     * to getFolderItems and buildFolderPath as null.
     */
    public Folder category = null;
    public SortViews views = null;
	
    public static Intent createIntent(Context ctx, Folder folder) {
        Intent intent = new Intent(ctx, SortItemsFromCategoryActivity.class);
        // The key "CURRENT_CATEGORY" must match the one read in onCreate and written in
        // onSaveInstanceState.
        intent.putExtra("CURRENT_CATEGORY", (Parcelable) folder);
        return intent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to take effect for this activity's views.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.sort_items_from_category);

        views = new SortViews();
        views.listView = (ListView) findViewById(ViewIds.list_view);
        views.subtitleText = (TextView) findViewById(ViewIds.subtitle);
        views.loadingLayout = findViewById(ViewIds.loading_layout);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        initBanner();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle b = getIntent() != null ? getIntent().getExtras() : null;

        // Saved state wins over the intent extra. A found folder is replaced by the result of
        // EditableEntitySaver.reload before its children are listed.
        category = savedInstanceState == null ? null : (Folder) savedInstanceState.getParcelable("CURRENT_CATEGORY");
        if (category == null) {
            category = b != null ? (Folder) b.get("CURRENT_CATEGORY") : null;
        }
        if (category != null) {
            category = EditableEntitySaver.reload(category);
        }
        // Lists the folder's direct children with the ALL filter, so both folders and products
        // appear. Their order here is the starting order in the adapter.
        items = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.ALL, false);
        adapter = new SortableEntityAdapter(SortItemsFromCategoryActivity.this, items, ViewIds.btn_handler);
        views.listView.setAdapter(adapter);
        registerForContextMenu(views.listView);

        views.loadingLayout.setVisibility(View.GONE);
        // Assigns the saving string to processingResId, a field from the base class.
        processingResId = StringResourceIds.saving;
        // Runs on every creation, including recreation from saved state.
        AppUtils.incrementAppUsesCounter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save action always stays on the toolbar, shown with the accept icon and its text.
        menu.add(0, ViewIds.action_bar_done, 0, StringResourceIds.save)
                .setIcon(DrawableUtils.getAttrDrawable(this, AttrIds.mdIcActionAccept))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == ViewIds.action_bar_done) {
            // The save runs inside a SaveOrderingTask executed by the activity tracker, not
            // directly in this handler.
            BaseAppCompatActivity.getActivityTracker().execute(new SaveOrderingTask(this));
        }
        // Returns true for every item, so no menu item reaches the superclass handler.
        return true;
    }

    @Override
    public void onError(Throwable e) {
        ErrorActionHandler.showError(this, e);
    }

    @Override
    public void onErrorMessage(String message) {
        // The passed message is not shown. The toast always uses the saved string, and then the
        // screen closes.
        Toast.makeText(this, StringResourceIds.saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        NavigationActions.finishIfNotMain(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The subtitle is the current folder's path, rebuilt on every resume.
            views.subtitleText.setText(AppUtils.buildFolderPath(category));

            // Hides the list when the folder has no children.
            if (adapter.getCount() != 0) {
                views.listView.setVisibility(View.VISIBLE);
            } else {
                views.listView.setVisibility(View.GONE);
            }
            
            getSupportActionBar().setTitle(StringResourceIds.custom_sorting);
            invalidateOptionsMenu();
        } catch (Exception e) {
            // An exception here only gets printed, and the remaining refresh steps of this block
            // are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CURRENT_CATEGORY", category);
        super.onSaveInstanceState(outState);
    }

    public static class SortViews {
        public ListView listView;
        public TextView subtitleText;
        public View loadingLayout;
    }

    /**
     * Holds SyncManager2.syncLock for the whole loop. Positions are taken from the adapter's
     * current order.
     */
    public final void saveOrdering() {

        synchronized (SyncManager2.syncLock) {
            // Copies the adapter's current order first, so every position comes from a single
            // snapshot taken while holding the lock.
            List<BaseEntity> sorted = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                sorted.add((BaseEntity) adapter.getItem(i));
            }
            int orderNumber = 0;
            RuntimeException failure = null;
            for (BaseEntity entity : sorted) {
                try {
                    // Each entity gets its own beginEdit and endEdit pair, with the save in
                    // between.
                    entity.beginEdit();
                    // Only Folder and Product carry customOrdering. Any other entity is saved
                    // unchanged, but it still uses up a position number.
                    if (entity instanceof Folder) {
                        ((Folder) entity).customOrdering = orderNumber;
                    } else if (entity instanceof Product) {
                        ((Product) entity).customOrdering = orderNumber;
                    }
                    EditableEntitySaver.saveAndGetId(entity);
                    entity.endEdit();
                } catch (Exception e1) {
                    // A failed save cancels that entity's edit, and the loop moves on to the next
                    // row; the first failure is thrown after the loop.
                    entity.cancelEdit();
                    if (failure == null) {
                        failure = new RuntimeException(e1);
                    }
                }
                // Incremented even after a failed save, so later rows keep their list positions.
                // Example with three rows where the second fails: the first is saved as 0, the
                // second's edit is cancelled, the third is saved as 2, and the second's exception
                // is then thrown.
                orderNumber++;
            }
            if (failure != null) {
                // Only the first failure is thrown, wrapped in a RuntimeException; any later
                // failures are not reported.
                throw failure;
            }
        }

    }

}
