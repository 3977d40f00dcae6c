/*
 * Shows the catalog as a navigable tree of folders and products, in a list or in one of several
 * grid sizes, and keeps the screen in step with background synchronization. Navigation state lives
 * in currentFolder and rootFolder. openEntity, goUp and the row click listener change that state
 * and then call refreshOrders, which rebuilds the entities list, reapplies entityFilter through
 * the adapter and redraws the title, subtitle and options menu. Sync events arrive as local
 * broadcasts handled by syncReceiver, which is registered in onResume and unregistered in onPause;
 * checkSyncStatus also polls SyncManager2's last intent. The sync dialog, its hidden flag, the
 * last error and the last sync time are static, so every instance of this activity shares them.
 */
package com.ixlara.ecat.commonui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.commonui.adapter.EnhancedListAdapter;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.DrawableUtils;
import unnamed.ViewIds;
import unnamed.OrderEvent;
import unnamed.DateTimeUtils;
import unnamed.AppCompatLayouts;
import unnamed.SearchExtraKey;
import unnamed.MenuRes;
import unnamed.CatalogAdapter;
import unnamed.OrderActions;
import unnamed.AppUtils;
import unnamed.EntityPagerDialogFragment;
import unnamed.StringResourceIds;
import unnamed.CatalogListHelper;
import unnamed.BitmapOptionsFactory;
import unnamed.SettingsStore;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.AppConfig;
import unnamed.SyncManager2;
import unnamed.CatalogBrowserListener;
import unnamed.DialogItemClickListener;
import unnamed.SessionManager;
import unnamed.ConfigHolder;
import unnamed.MenuManager;
import unnamed.RolePermissions;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OrderActions2;
import unnamed.NavigationActions;
import unnamed.EditableEntitySaver;
import unnamed.AttrIds;
import unnamed.ActionLogger;
import unnamed.Serializer;
import unnamed.DrawableIds;
import unnamed.CatalogItemViewHolder;
import unnamed.AsyncTaskHelper;

public class CatalogBrowserFragmentActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2 {
    public static final String TAG = CatalogBrowserFragmentActivity.class.getSimpleName();
    /**
     * Static, so one progress dialog is shared by all instances. showSyncing and showProgress
     * replace it, and resetSyncState and resetState dismiss it.
     */
    public static Dialog syncDialog = null;
    /**
     * When true, sync feedback stays out of dialogs: errors are parked in lastSyncError for the
     * sync-error menu item instead of being shown. Cancelling the dialog, a finished sync and
     * every onResume set it back to true. Only startSync(false) and the sync-status menu item
     * clear it.
     */
    public static boolean syncDialogHidden = true;
    /**
     * Error from a sync that ran with dialogs hidden. While it is non-null and no sync is running,
     * onPrepareOptionsMenu shows the sync-error item, and choosing that item shows the error and
     * clears this field.
     */
    public static Exception lastSyncError = null;
    /**
     * Stamp for the automatic sync check in onResume. It is null until the first resume, which
     * only sets it, so that first pass never starts an automatic sync.
     */
    public static DateTime lastSyncTime;
    /**
     * Top of navigation. It is null in selector mode with the CATEGORIES filter; otherwise it is
     * the catalog folder from AppUtils.getOrCreateCatalogFolder.
     */
    public Folder rootFolder = null;
    /**
     * Folder being listed, where null means the top level; it is saved and restored under
     * CURRENT_CATEGORY.
     */
    public Folder currentFolder = null;
    /**
     * Folder the caller already chose in selector mode; with the CATEGORIES filter, tapping it
     * again does not browse into it.
     */
    public Folder selectedFolder = null;
    /**
     * Rows of the current listing, rebuilt by refreshOrders. Away from the root the first row is a
     * synthetic Folder with id -1 that acts as the go-up row, and the selection actions and bulk
     * delete work on this whole list.
     */
    public List<BaseEntity> entities;
    public BroadcastReceiver syncReceiver;
    /**
     * SELECTOR hands a tapped product back as the activity result, while DESIGNER and BROWSER open
     * it; each style also keeps its own saved view type.
     */
    public BrowserStyle browserStyle;
    /**
     * Filter handed in serialized form to the adapter, both at construction and in applyFilter;
     * ALL when nothing else is supplied.
     */
    public MenuManager.MenuItemListFilter entityFilter = null;
    /**
     * Adapter bound to the list or to whichever grid applyViewType creates; the observer added in
     * onCreate redraws titles, visibility and menu after each data change.
     */
    public BaseAdapter adapter;
    /**
     * The list or grid currently on screen, as returned by applyViewType; the context menu,
     * applyFilter and the selection menu logic read it.
     */
    public AbsListView listView;
    /**
     * True from a sync start or progress event until resetSyncState; onPrepareOptionsMenu uses it
     * to swap the sync button for the status button.
     */
    public boolean isSyncing;
    public CatalogViews views = null;
    /**
     * False only in selector mode with the CATEGORIES filter, which pins the plain list and hides
     * the view-type item.
     */
    public boolean showViewTypeOption;
    public interface EntityListCallback {
        public void onEntitiesLoaded(List<BaseEntity> entities);
    }
    /**
     * Reads the entity from the row view's tag, so every row the adapter builds must carry a
     * CatalogItemViewHolder there. The synthetic go-up row climbs one level, and any other row
     * goes through openEntity.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            BaseEntity baseEntity = ((CatalogItemViewHolder)view.getTag()).entity;
            if (CatalogAdapter.isGoUpItem(baseEntity)) {
                goUp();
            } else {
                openEntity(CatalogBrowserFragmentActivity.this, baseEntity);
            }
        }
    };
    /**
     * Enters the syncing state, and the menu invalidation lets onPrepareOptionsMenu show the
     * status item. A dialog appears only when syncDialogHidden is false; an existing one is
     * dismissed first so two dialogs never stack, and cancelling the new one hides later sync
     * dialogs. The full-screen loading layout is shown only while shouldShowLoading holds.
     */
    public void showSyncing(int textResId) {
        isSyncing = true;
        showProgress();
        invalidateOptionsMenu();
        if (!syncDialogHidden) {
            if (syncDialog != null) {
                syncDialog.dismiss();
            }
            syncDialog = AsyncTaskHelper.createProgressDialogRes(this, textResId, true);
            syncDialog.setCanceledOnTouchOutside(true);
            syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    syncDialogHidden = true;
                }
            });
            syncDialog.show();
        }
        if (shouldShowLoading()) {
            views.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Static wrapper that the broadcast receiver uses for progress events.
     */
    public static void showProgressFor(
        CatalogBrowserFragmentActivity that, int progress
    ) {
        that.showProgress(progress);
    }
    /**
     * True when an active user has never synced (userLastSyncTs is 0), or when a current menu
     * exists whose menuLastSyncTs is still 0. AppUtils.ensureSingleBusiness runs before these
     * checks. onCreate uses the result to queue a first sync, and the sync methods use it to
     * decide whether to cover the screen with the loading layout.
     */
    public final boolean shouldShowLoading() {
        AppUtils.ensureSingleBusiness();
        return
            SessionManager.isUserActive()
            &&
            (
                SessionManager.getInstance().getDevice().userLastSyncTs == 0
                ||
                (
                    MenuManager.getCurrentMenu() != null
                    &&
                    SessionManager.getInstance().getDevice().menuLastSyncTs == 0
                )
            )
        ;
    }
    /**
     * The static flag is written before the sync is queued, so the broadcasts this sync produces
     * are already shown or suppressed according to the caller's choice.
     */
    public final void startSync(boolean hideDialog) {
        syncDialogHidden = hideDialog;
        SyncManager2.getInstance().queueSync(false, false, true);
    }
    /**
     * Static wrapper used by the delayed first sync posted from onCreate.
     */
    public static void requestSync(CatalogBrowserFragmentActivity that, boolean hideDialog) {
        that.startSync(hideDialog);
    }
    /**
     * Request 10009 is the code the receiver passes to AppUtils.startAccountSign. On RESULT_OK it
     * posts a sync with a visible dialog and skips the immediate refresh; any other result ends
     * the syncing state. For request 10005, an OK result is passed through to this activity's
     * caller and the activity finishes. All other paths end with a full refresh of the listing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean requery = false;
        switch (requestCode) {
        case 10009:
            if (resultCode == Activity.RESULT_OK) {
                // Posting defers startSync(false) until the current main-thread work is done.
                // Because onResume resets syncDialogHidden to true, running afterwards is what
                // leaves the dialog visible for this sync.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        startSync(false);
                    }
                });
                requery = true;
            }
            else {
                resetSyncState();
            }
            break;
        case 10005:
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
            }
            break;
        }
        if (!requery) {
            refreshOrders(true);
        }
    }
    /**
     * Dismisses and drops the shared sync dialog, reapplies the activity style through
     * AsyncTaskHelper and asks the VM for a garbage collection.
     */
    @Override
    public void resetState() {
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();
    }
    /**
     * Chosen from saved state or from the CATALOG_BROWSER_STYLE intent extra, with BROWSER as the
     * default.
     */
    public enum BrowserStyle {
        SELECTOR, DESIGNER, BROWSER
    }
    /**
     * Back climbs one folder for as long as goUp succeeds, and only at the top hands over to
     * NavigationActions.finishIfNotMain. The toolbar home button routes here as well.
     */
    @Override
    public void onBackPressed() {
        if (!goUp()) {
            NavigationActions.finishIfNotMain(this);
        }
    }
    /**
     * True when both folders are null, or when the current folder has a positive id and the same
     * guid as the root. Example: in selector mode with CATEGORIES, rootFolder is null, so only the
     * null current folder counts as root level. Once the user enters any folder there, the go-up
     * row appears.
     */
    public boolean isRootLevel() {
        return
            (rootFolder == null && currentFolder == null) 
            ||
            (
                currentFolder != null
                &&
                currentFolder.id > 0
                &&
                rootFolder != null
                &&
                currentFolder.guid.equals(rootFolder.guid)
            )
        ;
    }
    public boolean canEditCatalog() {
        // only users with the EDIT_CATALOG privilege may edit folders/products, and never in selector mode
        return RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG) && browserStyle != BrowserStyle.SELECTOR;
    }
    /**
     * Returns false and leaves the folder unchanged when there is no current folder, its id is not
     * positive, or it is the root; onBackPressed relies on that to decide whether to leave.
     * Otherwise it moves to the parent from getFolder() and reloads. Selection flags are cleared
     * first so the new listing starts with nothing selected.
     */
    public boolean goUp() {
        if (currentFolder == null || currentFolder.id <= 0) {
            return false;
        }
        if (isRootLevel()) return false;
        currentFolder = currentFolder.getFolder();
        if (currentFolder != null) {
            // A parent without a guid is treated as the top level, so currentFolder becomes null.
            if (currentFolder.guid == null) {
                currentFolder = null;
            }
        }
        EditableEntitySaver.setAllSelected(entities, false);
        refreshOrders(true);
        return true;
    }
    /**
     * Leaves the syncing state: clears isSyncing, hides progress, rebuilds the menu so the sync
     * button returns, dismisses the shared dialog and hides the loading layout. onPause calls it
     * too, so no dialog stays open while the activity is paused.
     */
    public void resetSyncState() {
        isSyncing = false;
        hideProgress();
        invalidateOptionsMenu();
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }
        views.loadingLayout.setVisibility(View.GONE);
    }
    /**
     * Catches up with a sync that began before this activity was listening, by reading
     * SyncManager2's last intent. Statuses 14, 20 and 26 show the syncing state, and 15 shows the
     * PROGRESS extra, defaulting to 0. A missing intent or any other status changes nothing.
     */
    public void checkSyncStatus() {
        Intent intent = SyncManager2.getInstance().getIntent();
        if (intent != null) {
            // The extra is unboxed directly, so the intent must carry an OrderEvent status;
            // without one the unboxing throws.
            int status = (Integer)intent.getSerializableExtra(OrderEvent.class.getName());
            switch (status) {
            case 14:
            case 20:
            case 26:
                showSyncing(StringResourceIds.synchronizing);
                break;
            case 15:
                showProgress(intent.getIntExtra("PROGRESS", 0));
                break;
            }
        }
    }
    /**
     * Same state changes as showSyncing, except that the current dialog is passed to
     * AsyncTaskHelper.updateProgress with the new value and the dialog it returns is kept. Nothing
     * is dismissed first here.
     */
    public final void showProgress(int value) {
        isSyncing = true;
        showProgress();
        invalidateOptionsMenu();
        if (!syncDialogHidden) {
            syncDialog = AsyncTaskHelper.updateProgress(this, syncDialog, value);
            syncDialog.setCanceledOnTouchOutside(true);
            syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    syncDialogHidden = true;
                }
            });
            syncDialog.show();
        }
        if (shouldShowLoading()) {
            views.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Success path from the receiver: ends the syncing state, forgets any earlier error and goes
     * back to hidden dialogs.
     */
    public static void onSyncComplete(CatalogBrowserFragmentActivity that) {
        that.resetSyncState();
        lastSyncError = null;
        syncDialogHidden = true;
    }
    /**
     * With dialogs hidden, the error is kept for the sync-error menu item. With a visible dialog
     * it is shown at once, then cleared, and dialogs go back to hidden. The last invalidation lets
     * onPrepareOptionsMenu react to the new lastSyncError.
     */
    public static void showSyncError(CatalogBrowserFragmentActivity that, Exception error) {
        that.resetSyncState();
        if (syncDialogHidden) {
            lastSyncError = error;
        }
        else {
            AsyncTaskHelper.showError(that, error);
            lastSyncError = null;
            syncDialogHidden = true;
        }
        that.invalidateOptionsMenu();
    }
    /**
     * Folders are browsed into and products are opened. In selector mode a product is returned as
     * the result. Otherwise guests and anonymous users get the slider activity, while other users
     * get the details pager dialog.
     */
    public static void openEntity(CatalogBrowserFragmentActivity that, BaseEntity baseEntity) {
        if (baseEntity instanceof Folder) {
            boolean browse = true;

            // Example: the caller passed folder X as selectedFolder. Tapping X in the category
            // selector leaves the listing as it is, while tapping any other folder opens it.
            if (that.browserStyle == BrowserStyle.SELECTOR && that.entityFilter == MenuManager.MenuItemListFilter.CATEGORIES) {
                if (that.selectedFolder != null && that.selectedFolder.equals(baseEntity)) {
                    browse = false;
                }
            }
            if (browse) {
                that.currentFolder = (Folder)baseEntity;
                EditableEntitySaver.setAllSelected(that.entities, false);
                that.refreshOrders(true);
            }
        }
        else if (baseEntity instanceof Product) {
            if (that.browserStyle == BrowserStyle.SELECTOR) {
                that.returnEntityResult(baseEntity);
            }
            else {
                if (RolePermissions.hasRole(UserRoles.Role.GUEST)
                    ||
                    RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)
                ) {
                    that.startActivity(
                        ItemViewV2SliderFragmentActivity.createIntent(that, (Product)baseEntity)
                    );
                }
                else {
                    EntityPagerDialogFragment.show(
                        that,
                        baseEntity,
                        EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS
                    );
                }
            }
        }
    }
    /**
     * Stores the entity as an extra keyed by its class name (Folder or Product) and finishes with
     * RESULT_OK. Any other entity type still gives an OK result, but with no extra.
     */
    public void returnEntityResult(BaseEntity baseEntity) {
        Intent intent = new Intent();
        if (baseEntity instanceof Folder) {
            intent.putExtra(Folder.class.getName(), (Parcelable)baseEntity);
        }
        else if (baseEntity instanceof Product) {
            intent.putExtra(Product.class.getName(), (Parcelable)baseEntity);
        }
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * Looks up the long-pressed entity by position in the visible list or grid. Edit opens the
     * editor, and delete goes through CatalogListHelper and reloads the listing in its callback.
     * These items exist only when onCreateContextMenu added them.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        BaseEntity baseEntity = (BaseEntity)listView.getItemAtPosition(info.position);
        if (item.getItemId() == ViewIds.menu_option_edit) {
            EntityEditActivity.startEdit(this, baseEntity);
        }
        else if (item.getItemId() == ViewIds.menu_option_delete) {
            CatalogListHelper.deleteEntity(this, baseEntity, new Callable() {
                @Override
                public Object call() throws Exception {
                    refreshOrders(true);
                    return null;
                }
            });
        }
        return super.onContextItemSelected(item);
    }
    /**
     * For the current folder, selected folder, filter and style, each value is read first from
     * saved state, then from the extras createIntent writes, then from a default. Restored folders
     * are replaced with the result of EditableEntitySaver.reload before use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView inflate any views, or
        // it does not apply to them.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.catalog_browser);
        
        // Caches the views; applyViewType later swaps views.gridView for a newly inflated grid.
        views = new CatalogViews();
        views.switcher = (ViewSwitcher)findViewById(ViewIds.view_switcher);
        views.listLayout = (RelativeLayout)findViewById(ViewIds.list_view_layout);
        views.gridLayout = (RelativeLayout)findViewById(ViewIds.grid_view_layout);
        views.listView = (ListView)findViewById(ViewIds.list_view);
        views.gridView = (GridView)findViewById(ViewIds.grid_view);
        views.subtitle = (TextView)findViewById(ViewIds.subtitle);
        views.loadingLayout = findViewById(ViewIds.loading_layout);
        
        Toolbar toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        
        // A new instance starts out not syncing; onResume rebuilds the sync display from
        // broadcasts and checkSyncStatus.
        isSyncing = false;
        
        hideProgress();
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Saved state wins over the launch intent, so a recreated activity reopens the folder the
        // user had reached rather than the one it was started in.
        currentFolder = savedInstanceState == null ? null : (Folder)savedInstanceState.getParcelable("CURRENT_CATEGORY");
        if (currentFolder == null) {
            currentFolder = extras != null ? (Folder)extras.get("CURRENT_CATEGORY") : null;
        }
        if (currentFolder != null) {
            currentFolder = EditableEntitySaver.reload(currentFolder);
        }
        selectedFolder = savedInstanceState == null ? null : (Folder)savedInstanceState.getParcelable("SELECTED_CATEGORY");
        if (selectedFolder == null) {
            selectedFolder = extras != null ? (Folder)extras.get("SELECTED_CATEGORY") : null;
        }
        if (selectedFolder != null) {
            selectedFolder = EditableEntitySaver.reload(selectedFolder);
        }
        entityFilter = savedInstanceState == null ? null : (MenuManager.MenuItemListFilter)savedInstanceState.getSerializable(MenuManager.MenuItemListFilter.class.getName());
        if (entityFilter == null) {
            entityFilter = extras != null ? (MenuManager.MenuItemListFilter)extras.get(MenuManager.MenuItemListFilter.class.getName()) : null;
        }
        if (entityFilter == null) {
            entityFilter = MenuManager.MenuItemListFilter.ALL;
        }
        browserStyle = savedInstanceState == null ? null : (BrowserStyle)savedInstanceState.getSerializable(BROWSER_STYLE);
        if (browserStyle == null) browserStyle = extras != null ? (BrowserStyle)extras.get(BROWSER_STYLE) : null;
        if (browserStyle == null) browserStyle = BrowserStyle.BROWSER;
        // When picking a category, there is no root, so the whole tree is reachable and
        // isRootLevel holds only while currentFolder is null.
        if (
            browserStyle == BrowserStyle.SELECTOR
            &&
            entityFilter == MenuManager.MenuItemListFilter.CATEGORIES
        ) {
            rootFolder = null;
        }
        else {
            rootFolder = AppUtils.getOrCreateCatalogFolder();
        }
        showViewTypeOption =
            browserStyle != BrowserStyle.SELECTOR || entityFilter != MenuManager.MenuItemListFilter.CATEGORIES;
        
        // The list exists before the adapter is built with it, and refreshOrders later clears and
        // refills this same field.
        entities = new ArrayList<BaseEntity>();
        adapter = new CatalogAdapter(this, entities, Serializer.serialize(entityFilter));
        // After each adapter change, such as new filter results, the derived UI is redrawn with
        // reload false. Passing true would clear the list and rerun the filter, which could notify
        // this observer again.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshOrders(false);
                super.onChanged();
            }
            @Override
            public void onInvalidated() {
                refreshOrders(false);
                super.onInvalidated();
            }
        });
        // With the view-type option hidden, the plain list is forced; otherwise the style's saved
        // choice from CatalogAdapter.getViewType is used.
        if (!showViewTypeOption) {
            this.listView = 
                applyViewType(views, SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW);
        }
        else {
            this.listView = 
                applyViewType(
                    views,
                    CatalogAdapter.getViewType(browserStyle)
                );
        }
        
        // Handles the sync broadcasts registered in onResume. Statuses 14 and 20 show syncing, 15
        // shows progress, 17, 22 and 28 report the Exception extra, 18 and 19 need sign-in, 25
        // needs a business, 21 completes and 23 resets. Any other status is ignored.
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // status codes carried in the OrderEvent extra
                int status = (Integer)intent.getSerializableExtra(OrderEvent.class.getName());
                switch (status) {
                case 14:
                case 20:
                    showSyncing(StringResourceIds.synchronizing);
                    break;
                case 15:
                    showProgressFor(CatalogBrowserFragmentActivity.this, intent.getIntExtra("PROGRESS", 0));
                    break;
                case 17:
                case 22:
                case 28:
                    showSyncError(
                        CatalogBrowserFragmentActivity.this,
                        (Exception)intent.getSerializableExtra(Exception.class.getName())
                    );
                    break;
                // With dialogs hidden, the user only gets a stored error saying an authenticated
                // account is required. With a visible dialog the sign-in screen opens with request
                // code 10009, and onActivityResult turns its OK result into a new sync.
                case 18:
                case 19:
                    if (syncDialogHidden) {
                        showSyncError(
                            CatalogBrowserFragmentActivity.this,
                            new Exception(getString(StringResourceIds.authenticated_account_is_required))
                        );
                    }
                    else {
                        AppUtils.startAccountSign(
                            CatalogBrowserFragmentActivity.this,
                            10009
                        );
                    }
                    break;
                // The navigator intent is built in both branches but started only when the dialog
                // is visible; otherwise a stored error asks for a business to be selected.
                case 25:
                    Intent openCatalogBrowserActivityIntent = 
                        ((NavigationActions)ConfigHolder.navigator).createIntent(CatalogBrowserFragmentActivity.this);
                    if (syncDialogHidden) {
                        showSyncError(
                            CatalogBrowserFragmentActivity.this,
                            new Exception(getString(StringResourceIds.business_selected_is_required))
                        );
                    }
                    else {
                        startActivity(openCatalogBrowserActivityIntent);
                    }
                    break;
                // The information dialog appears only in debug mode with showInformationDialogs
                // on, and falls back to a generic success text when the message extra is empty.
                // Completion then resets the sync state and reloads the listing so synced data
                // shows up.
                case 21:
                    if (((AppConfig)ConfigHolder.getConfig()).isDebugMode() && SettingsStore.getInstance().getSettings().showInformationDialogs) {
                        String message = intent.getStringExtra("INFORMATION_MESSAGE");
                        AsyncTaskHelper.showMessage(
                            CatalogBrowserFragmentActivity.this,
                            getString(StringResourceIds.synchronization),
                            TextUtils.isEmpty(message) ?
                                getString(StringResourceIds.successful_synchronization_process)
                                :
                                message
                        );
                    }
                    onSyncComplete(CatalogBrowserFragmentActivity.this);
                    refreshOrders(true);
                    break;
                // Ends the syncing state without touching lastSyncError.
                case 23:
                    resetSyncState();
                    break;
                    
                }
            }
        };
        
        // The loading layout starts hidden; the sync methods show it only while shouldShowLoading
        // holds.
        views.loadingLayout.setVisibility(View.GONE);
        if (shouldShowLoading()) {
            // Posted so the first sync is queued after onCreate finishes. Its dialog is hidden, so
            // progress shows through the loading layout instead.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    requestSync(CatalogBrowserFragmentActivity.this, true);
                }
            });
        }
        
        AppUtils.incrementAppUsesCounter();
        
        // Guest and anonymous users get a fade-in of the whole content view.
        if (RolePermissions.hasRole(UserRoles.Role.GUEST)
            || 
            RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)
        ) {
            AsyncTaskHelper.fadeIn((View)findViewById(android.R.id.content));
        }
    }

    /**
     * The long-press menu is offered only when canEditCatalog holds and never on the go-up row.
     * Its header joins the type label and the entity name, such as the item string, a colon and
     * the product name.
     */
    @Override
    public void onCreateContextMenu(
        ContextMenu menu,
        View v,
        ContextMenu.ContextMenuInfo menuInfo
    ) {
        if (!canEditCatalog()) return;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        BaseEntity baseEntity = (BaseEntity)listView.getItemAtPosition(info.position);
        if (CatalogAdapter.isGoUpItem(baseEntity)) return;
        String title = null;
        String name = null;
        if (baseEntity instanceof Product) {
            title = getString(StringResourceIds.item);
            name = ((Product)baseEntity).name;
        }
        else if (baseEntity instanceof Folder) {
            title = getString(StringResourceIds.category);
            name = ((Folder)baseEntity).name;
        }
        menu.setHeaderTitle(title + ": " + name);
        
        menu.add(Menu.NONE, ViewIds.menu_option_edit, 0, StringResourceIds.edit);
        menu.add(Menu.NONE, ViewIds.menu_option_delete, 0, StringResourceIds.delete);
    }

    /**
     * Every action item is added unconditionally here, and onPrepareOptionsMenu decides visibility
     * each time the menu is invalidated. The select, deselect, invert and delete-selected items
     * are not added here and must come from generic_crud_menu, which is inflated only when
     * canEditCatalog holds. onPrepareOptionsMenu looks them up only under that same condition.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canEditCatalog()) {
            getMenuInflater().inflate(MenuRes.generic_crud_menu, menu);
        }
        MenuItem item;

        item = menu.add(
            Menu.NONE, 
            ViewIds.action_bar_sync,
            0, 
            StringResourceIds.synchronize
        );
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionRefresh));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        item = menu.add(Menu.NONE, ViewIds.action_bar_sync_status, 0, StringResourceIds.sync_status);
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionInfo));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item = menu.add(Menu.NONE, ViewIds.action_bar_sync_error, 0, StringResourceIds.sync_error);
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionError));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        item = menu.add(Menu.NONE, ViewIds.action_bar_view_type, 0, StringResourceIds.view);
        item.setIcon(DrawableUtils.fromResource(this, DrawableIds.ic_action_view_type_black, false));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        item = menu.add(Menu.NONE, ViewIds.action_bar_search, 0, StringResourceIds.search);
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionSearch));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item = menu.add(Menu.NONE, ViewIds.action_bar_add, 0, StringResourceIds.add);
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionNew));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item = menu.add(Menu.NONE, ViewIds.action_bar_sort, 0, StringResourceIds.sort);
        item.setIcon(DrawableUtils.fromResource(this, DrawableIds.ic_action_sort_list_black, false));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item = menu.add(Menu.NONE, ViewIds.action_bar_edit, 0, StringResourceIds.edit);
        item.setIcon(DrawableUtils.fromResource(this, DrawableIds.ic_action_edit_black, false));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item = menu.add(Menu.NONE, ViewIds.action_bar_go_up, 0, StringResourceIds.go_up);
        item.setIcon(DrawableUtils.fromAttr(this, AttrIds.mdIcActionUp));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * Always returns true, so every item counts as handled, including ids none of the branches
     * match.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ViewIds.action_bar_go_up) {
            goUp();
        }
        else if (
            itemId == ViewIds.action_bar_view_type
        ) {
            // The dialog lists the five view types, each item's id being the enum ordinal. The
            // callback maps the chosen id back through values(), saves it in the setting for the
            // current browser style, rebuilds the list or grid, then reapplies the filter to fill
            // it. Example: the medium icons row carries GRID_VIEW_MEDIUM_ICONS.ordinal(), which
            // applyViewType turns into the gridview_icon_normal layout.
            SettingsDTO.CatalogBrowserViewTypeEnum viewType =
                CatalogAdapter.getViewType(browserStyle);
            BitmapOptionsFactory.Callback callback = new BitmapOptionsFactory.Callback() {
                @Override
                public void onResult(Object value) {
                    EnhancedListAdapter.Item item = (EnhancedListAdapter.Item)value;
                    SettingsDTO.CatalogBrowserViewTypeEnum type =
                        SettingsDTO.CatalogBrowserViewTypeEnum.values()[item.id];
                    if (browserStyle == BrowserStyle.SELECTOR) {
                        SettingsStore.getInstance().getSettings().catalogBrowserForSelectViewType =
                            type;
                    }
                    else if (browserStyle == BrowserStyle.DESIGNER) {
                        SettingsStore.getInstance().getSettings().catalogBrowserForDesignerViewType =
                            type;
                    }
                    else if (browserStyle == BrowserStyle.BROWSER) {
                        SettingsStore.getInstance().getSettings().catalogBrowserViewType =
                            type;
                    }
                    SettingsStore.getInstance().save();
                    listView = applyViewType(views, type);
                    applyFilter();
                }
            };
            Context context = AsyncTaskHelper.wrapWithTheme(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringResourceIds.choose_view_type);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(AppCompatLayouts.list_dialog, null);
            builder.setView(view);
            // This local listView shadows the field: it is the dialog's list, not the catalog
            // view.
            ListView listView = (ListView)view.findViewById(ViewIds.list);
            ArrayList<EnhancedListAdapter.Item> items = new ArrayList<EnhancedListAdapter.Item>();
            items.add(new EnhancedListAdapter.Item(SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW.ordinal(),
                StringResourceIds.list_view,
                null,
                DrawableIds.ic_launcher_list_view_icons_black)
            );
            items.add(new EnhancedListAdapter.Item(SettingsDTO.CatalogBrowserViewTypeEnum.GRID_VIEW_SMALL_ICONS.ordinal(),
                StringResourceIds.small_icons,
                null,
                DrawableIds.ic_launcher_grid_view_small_icons_black)
            );
            items.add(new EnhancedListAdapter.Item(SettingsDTO.CatalogBrowserViewTypeEnum.GRID_VIEW_MEDIUM_ICONS.ordinal(),
                StringResourceIds.medium_icons,
                null,
                DrawableIds.ic_launcher_grid_view_medium_icons_black)
            );
            items.add(new EnhancedListAdapter.Item(SettingsDTO.CatalogBrowserViewTypeEnum.GRID_VIEW_BIG_ICONS.ordinal(),
                StringResourceIds.big_icons,
                null,
                DrawableIds.ic_launcher_grid_view_big_icons_black)
            );
            items.add(new EnhancedListAdapter.Item(SettingsDTO.CatalogBrowserViewTypeEnum.GRID_VIEW_BIGGER_ICONS.ordinal(),
                StringResourceIds.bigger_icons,
                null,
                DrawableIds.ic_launcher_grid_view_bigger_icons_black)
            );
            // Highlights LIST_VIEW when no type is stored for this style.
            if (viewType == null) viewType = SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW;
            EnhancedListAdapter eadapter =
                new EnhancedListAdapter(
                    this, 
                    items,
                    AppCompatLayouts.item_selectable_row,
                    viewType.ordinal()
                );
            listView.setAdapter(eadapter);
            AlertDialog dialog = builder.create();
            dialog.show();
            listView.setOnItemClickListener(new DialogItemClickListener(dialog, callback));
            ActionLogger.scrollToSelected(listView);
        }
        else if (item.getItemId() == ViewIds.action_bar_search) {
            onSearchRequested();
        }
        else if (item.getItemId() == ViewIds.action_bar_sync) {
            startSync(false);
        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        else if (item.getItemId() == ViewIds.action_bar_sync_status) {
            syncDialogHidden = false;
            checkSyncStatus();
        }
        else if (item.getItemId() == ViewIds.action_bar_sync_error) {
            AsyncTaskHelper.showError(this, lastSyncError);
            lastSyncError = null;
            invalidateOptionsMenu();
        }
        else if (item.getItemId() == ViewIds.action_bar_add) {
            // Index 0 creates a folder and index 1 a product, both inside currentFolder;
            // onPrepareOptionsMenu enables add only when that folder is not null.
            final CharSequence[] sequence = new CharSequence[]{getString(StringResourceIds.category), getString(StringResourceIds.item)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringResourceIds.add);
            builder.setItems(sequence, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                    case 0:
                        EntityEditActivity.startCreateInFolder(
                            CatalogBrowserFragmentActivity.this, 
                            Folder.class,
                            currentFolder
                        );
                        break;
                    case 1:
                        EntityEditActivity.startCreateInFolder(
                            CatalogBrowserFragmentActivity.this, 
                            Product.class,
                            currentFolder
                        );
                        break;
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (item.getItemId() == ViewIds.select_all) {
            EditableEntitySaver.setAllSelected(entities, true);
            applyFilter();
        }
        else if (item.getItemId() == ViewIds.deselect_all) {
            EditableEntitySaver.setAllSelected(entities, false);
            applyFilter();
        }
        else if (item.getItemId() == ViewIds.invert_selection) {
            EditableEntitySaver.toggleSelection(entities);
            applyFilter();
        }
        else if (item.getItemId() == ViewIds.entity_delete_selected) {
            // Passes the whole entity list and true to CatalogListHelper.deleteEntities, then
            // reloads the listing in the callback.
            CatalogListHelper.deleteEntities(
                this, 
                entities, 
                true,
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        refreshOrders(true);
                        return null;
                    }
                }
            );
        }
        else if (item.getItemId() == ViewIds.action_bar_edit) {
            // Edits the folder being shown; the item is visible only with EDIT_CATALOG outside
            // selector mode.
            EntityEditActivity.startEdit(
                this,
                this.currentFolder
            );
        }
        else if (item.getItemId() == ViewIds.action_bar_sort) {
            CatalogListHelper.showSortingDialog(
                this,
                currentFolder,
                new CatalogBrowserListener(this)
            );
        }
        return true;
    }
    /**
     * Unregistering comes before resetSyncState, so no broadcast can reopen a dialog once paused.
     * Failures to unregister are logged rather than thrown.
     */
    @Override
    public void onPause() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
        catch (Exception e) {
            Logger.error(TAG, e);
        }
        resetSyncState();
        super.onPause();
    }

    /**
     * For selector mode and for guest or anonymous users, all three sync items are hidden.
     * Otherwise exactly one of them shows: status while syncing, the error item when dialogs are
     * hidden and an error is stored, and the sync button in every other case.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (browserStyle == BrowserStyle.SELECTOR || RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            menu.findItem(ViewIds.action_bar_sync).setVisible(false);
            menu.findItem(ViewIds.action_bar_sync_status).setVisible(false);
            menu.findItem(ViewIds.action_bar_sync_error).setVisible(false);
        }
        else {
            if (isSyncing) {
                menu.findItem(ViewIds.action_bar_sync).setVisible(false);
                menu.findItem(ViewIds.action_bar_sync_status).setVisible(true);
                menu.findItem(ViewIds.action_bar_sync_error).setVisible(false);
            }
            else {
                if (syncDialogHidden && lastSyncError != null) {
                    menu.findItem(ViewIds.action_bar_sync).setVisible(false);
                    menu.findItem(ViewIds.action_bar_sync_status).setVisible(false);
                    menu.findItem(ViewIds.action_bar_sync_error).setVisible(true);
                }
                else {
                    menu.findItem(ViewIds.action_bar_sync).setVisible(true);
                    menu.findItem(ViewIds.action_bar_sync_status).setVisible(false);
                    menu.findItem(ViewIds.action_bar_sync_error).setVisible(false);
                }
            }
        }
        menu.findItem(ViewIds.action_bar_view_type).setVisible(showViewTypeOption);
        // Example: with 5 rows and 2 selected, all four selection actions are enabled. With 0
        // selected, only select all and invert are. With all 5 selected, everything except select
        // all is. Counts include the go-up row, and for grids these actions stay disabled because
        // only a ListView is counted.
        if (canEditCatalog()) {
            MenuItem add = menu.findItem(ViewIds.action_bar_add);
            MenuItem selectAll = menu.findItem(ViewIds.select_all);
            MenuItem deselectAll= menu.findItem(ViewIds.deselect_all);
            MenuItem invertSelection = menu.findItem(ViewIds.invert_selection);
            MenuItem deleteSelected = menu.findItem(ViewIds.entity_delete_selected);

            add.setEnabled(false);
            selectAll.setEnabled(false);
            deselectAll.setEnabled(false);
            invertSelection.setEnabled(false);
            deleteSelected.setEnabled(false);
            
            // Add needs a folder to create into, so it stays disabled at the top level.
            if (currentFolder != null) {
                add.setEnabled(true);
            }
            if (listView instanceof ListView) {
                int size = entities.size();
                int selectedCount = 0;
                for (BaseEntity baseEntity : entities) {
                    if (baseEntity.isSelected) selectedCount ++;
                }
                if (size == 0) {
                    selectAll.setEnabled(false);
                    deselectAll.setEnabled(false);
                    invertSelection.setEnabled(false);
                    deleteSelected.setEnabled(false);
                }
                else if (selectedCount == 0) {
                    selectAll.setEnabled(true);
                    deselectAll.setEnabled(false);
                    invertSelection.setEnabled(true);
                    deleteSelected.setEnabled(false);
                }
                else if (selectedCount == size) {
                    selectAll.setEnabled(false);
                    deselectAll.setEnabled(true);
                    invertSelection.setEnabled(true);
                    deleteSelected.setEnabled(true);
                }
                else {
                    selectAll.setEnabled(true);
                    deselectAll.setEnabled(true);
                    invertSelection.setEnabled(true);
                    deleteSelected.setEnabled(true);
                }
            }
        }
        menu.findItem(ViewIds.action_bar_search).setVisible(
            browserStyle != BrowserStyle.SELECTOR || entityFilter != MenuManager.MenuItemListFilter.CATEGORIES
        );
        menu.findItem(ViewIds.action_bar_add).setVisible(canEditCatalog());
        menu.findItem(ViewIds.action_bar_edit).setVisible(
            RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG)
            &&
            browserStyle != BrowserStyle.SELECTOR
        );
        // Go up never appears in the action bar; back and the home button climb instead.
        menu.findItem(ViewIds.action_bar_go_up).setVisible(false);
        menu.findItem(ViewIds.action_bar_sort).setVisible(
            RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG)
            &&
            browserStyle != BrowserStyle.SELECTOR
        );

        return true;
    }
    /**
     * A search started from onSearchRequested leaves its pick in BaseSearchableActivity, and it is
     * consumed once here. Search mode ordinal 3 returns it as this activity's result. Ordinal 0
     * and every other mode open it as a product, the same way openEntity does outside selector
     * mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(BaseSearchableActivity.pendingResult != null) {
            BaseEntity baseEntity = BaseSearchableActivity.consumePendingResult();
            switch (BaseSearchableActivity.searchMode.ordinal()) {
            case 0:
                if (
                    RolePermissions.hasRole(UserRoles.Role.GUEST)
                    ||
                    RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)
                ) {
                    startActivity(
                        ItemViewV2SliderFragmentActivity.createIntent(this, (Product)baseEntity)
                    );
                }
                else {
                    EntityPagerDialogFragment.show(this, baseEntity, EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
                }
                break;
            case 3:
                returnEntityResult(baseEntity);
                break;
            default:
                if (
                    RolePermissions.hasRole(UserRoles.Role.GUEST)
                    ||
                    RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)
                ) {
                    startActivity(
                        ItemViewV2SliderFragmentActivity.createIntent(this, (Product)baseEntity)
                    );
                }
                else {
                    EntityPagerDialogFragment.show(
                        this,
                        baseEntity,
                        EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS
                    );
                }
                break;
            }
        }
        // Reloads, goes back to hidden dialogs and clears selection, then starts listening.
        // checkSyncStatus is posted so a sync that progressed while paused is picked up once
        // resume has completed.
        refreshOrders(true);
        
        syncDialogHidden = true;
        EditableEntitySaver.setAllSelected(entities, false);
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderActions.BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);
        new Handler().post(
            new Runnable() {
                public void run() {
                    checkSyncStatus();
                }
            }
        );

        // Automatic sync: the first resume only stamps lastSyncTime. Later resumes compare the
        // elapsed milliseconds with syncInterval. Example: with syncInterval 600000 and the stamp
        // 660000 ms old, the stamp is renewed and a hidden-dialog sync starts if SyncManager2
        // allows it. The stamp is renewed even when SyncManager2.isSyncEnabled returns false.
        if (SettingsStore.getInstance().getSettings().isSyncEnabled()) {
            if (lastSyncTime == null) {
                lastSyncTime = DateTimeUtils.now();
            }
            if (DateTimeUtils.now().getMillis() - lastSyncTime.getMillis() > 
                SettingsStore.getInstance().getSettings().syncInterval) {
                lastSyncTime = DateTimeUtils.now();
                if (SyncManager2.isSyncEnabled()) {
                    startSync(true);
                }
            }
        }
    }
    /**
     * Saves the four values onCreate reads, under the same keys createIntent uses.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CURRENT_CATEGORY", currentFolder);
        outState.putParcelable("SELECTED_CATEGORY", selectedFolder);
        outState.putSerializable(MenuManager.MenuItemListFilter.class.getName(), entityFilter);
        outState.putSerializable(BROWSER_STYLE, browserStyle);
        super.onSaveInstanceState(outState);
    }
    /**
     * Selector mode with the CATEGORIES filter starts no search but still returns true. In
     * selector mode the search picks an item directly; elsewhere it browses all items.
     * pendingResult is cleared first so onResume reacts only to a result from this search.
     */
    @Override
    public boolean onSearchRequested() {
        if (browserStyle != BrowserStyle.SELECTOR || entityFilter != MenuManager.MenuItemListFilter.CATEGORIES) {
            Bundle appDataBundle = new Bundle();
            if (browserStyle == BrowserStyle.SELECTOR) {
                appDataBundle.putString(SearchExtraKey.MODE_KEY, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());
            }
            else {
                appDataBundle.putString(SearchExtraKey.MODE_KEY, BaseSearchableActivity.ResultAction.TO_BROWSE_THROUGH_ALL_ITEMS.getSearchModeKey());
            }
            BaseSearchableActivity.pendingResult = null;
            startSearch(null, false, appDataBundle, false);
        }
        return true;
    }
    /**
     * Reruns the adapter's filter with the serialized entityFilter on the view currently shown.
     * The cast needs that view's adapter to be a CatalogAdapter, which applyViewType ensures by
     * binding the field adapter.
     */
    public final void applyFilter() {
        ((CatalogAdapter)listView.getAdapter()).getFilter().filter(Serializer.serialize(entityFilter));
    }

    /**
     * With reload, the entity list is rebuilt from the current folder: the go-up row first unless
     * at root, then every item fetched with filter ALL, leaving the narrowing to entityFilter to
     * applyFilter. Without reload, only the derived UI is redrawn: subtitle path, view visibility,
     * action bar title and subtitle, and the menu. Any exception is printed and swallowed, leaving
     * the previous screen in place.
     */
    @Override
    public void refreshOrders(boolean reload) {
        try {
            if (reload) {
                // For the folder whose guid equals the fixed value compared here, the folder is
                // fetched again. If that yields null, the catalog folder is fetched or created and
                // becomes both root and current.
                if (
                    currentFolder != null
                    &&
                    currentFolder.guid.equals("00000000-0000-0000-0000-000000000000")
                ) {
                    currentFolder = AppUtils.refreshCatalogFolder(currentFolder);
                    if (currentFolder == null) {
                        rootFolder = AppUtils.getOrCreateCatalogFolder();
                        currentFolder = rootFolder;
                    }
                }
                if (entities != null) {
                    entities.clear();
                    if (!isRootLevel()) {
                        // The go-up row is a new Folder with id -1 named with the go_up string;
                        // CatalogAdapter.isGoUpItem recognises it on click and in the context
                        // menu.
                        Folder folder = new Folder(-1);
                        folder.name = getString(StringResourceIds.go_up);
                        entities.add(folder);
                    }
                    entities.addAll(MenuManager.getFolderItems(currentFolder, MenuManager.MenuItemListFilter.ALL, true));
                    applyFilter();
                }
                else {
                    // A null list makes the activity finish on a later pass of the main loop
                    // instead of showing a broken screen.
                    new Handler().post(
                        new Runnable() {
                            public void run() {
                                finish();
                            }
                        }
                    );
                }
            }

            views.subtitle.setText(
                AppUtils.buildFolderPath(currentFolder)
            );

            // The list or grid is hidden when the adapter reports no rows.
            if (listView.getAdapter().getCount() != 0) {
                listView.setVisibility(View.VISIBLE);
            }
            else {
                listView.setVisibility(View.GONE);
            }

            String header = null;
            String message = null;

            // Selector mode always shows a prompt as the subtitle, built from the select string
            // plus the category or item string. Otherwise the folder description is used when it
            // is not empty, or no subtitle at all.
            if (
                browserStyle == BrowserStyle.SELECTOR
            ) {
                if (entityFilter == MenuManager.MenuItemListFilter.CATEGORIES) {
                    header = getString(StringResourceIds.select) + " " + getString(StringResourceIds.category);
                }
                else {
                    header = getString(StringResourceIds.select) + " " + getString(StringResourceIds.item);
                }
            }

            // The title is the folder name, or null at the top level.
            String title = currentFolder != null ? currentFolder.name : null;
            if (header != null) {
                message = header;
            }
            else if (currentFolder != null && !TextUtils.isEmpty(currentFolder.description)) {
                message = currentFolder.description;
            }
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(message);

            invalidateOptionsMenu();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Views found in onCreate; gridView is replaced each time a grid type is applied.
     */
    public static class CatalogViews {
        public ViewSwitcher switcher;
        public ListView listView;
        public GridView gridView;
        public RelativeLayout listLayout;
        public RelativeLayout gridLayout;
        public TextView subtitle;
        public View loadingLayout;
    }
    /**
     * Detaches the adapter and click listener from both views first, so only the chosen view stays
     * bound. The list type reuses the existing ListView. Any grid type inflates a new GridView
     * from the layout for its icon size, falling back to small, puts it in the grid layout in
     * place of the old one and stores it in views. Both layouts are set GONE before
     * setDisplayedChild shows the chosen one, and the returned view is registered for the context
     * menu.
     */
    public final AbsListView applyViewType(CatalogViews views, SettingsDTO.CatalogBrowserViewTypeEnum viewType) {
        views.gridView.setAdapter(null);
        views.gridView.setOnItemClickListener(null);
        views.listView.setAdapter(null);
        views.listView.setOnItemClickListener(null);
        AbsListView absListView = null;
        int index;
        if (viewType == SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW) {
            absListView = views.listView;
            index = views.switcher.indexOfChild(views.listLayout);
            views.listView.setAdapter(adapter);
            views.listView.setOnItemClickListener(itemClickListener);
        }
        else {
            int layoutId = AppCompatLayouts.gridview_icon_small;
            switch (viewType) {
            case GRID_VIEW_SMALL_ICONS:
                layoutId = AppCompatLayouts.gridview_icon_small;
                break;
            case GRID_VIEW_MEDIUM_ICONS:
                layoutId = AppCompatLayouts.gridview_icon_normal;
                break;
            case GRID_VIEW_BIG_ICONS:
                layoutId = AppCompatLayouts.gridview_icon_big;
                break;
            case GRID_VIEW_BIGGER_ICONS:
                layoutId = AppCompatLayouts.gridview_icon_bigger;
                break;
            }
            GridView gridView = (GridView)getLayoutInflater().inflate(layoutId, null);
            absListView = gridView;
            views.gridLayout.removeAllViews();
            views.gridLayout.addView(absListView);
            views.gridView = gridView;
            index = views.switcher.indexOfChild(views.gridLayout);
            views.gridView.setAdapter(adapter);
            views.gridView.setOnItemClickListener(itemClickListener);
        }
        views.listLayout.setVisibility(View.GONE);
        views.gridLayout.setVisibility(View.GONE);
        views.switcher.setDisplayedChild(index);

        registerForContextMenu(absListView);
        return absListView;
    }

    /**
     * Builds the launch intent with the extras onCreate reads. Either folder may be null, and a
     * null style or filter falls back to BROWSER and ALL.
     */
    public static Intent createIntent(Context context, Folder currentFolder, Folder selectedFolder, BrowserStyle browserStyle, MenuManager.MenuItemListFilter filter) {
        Intent i = new Intent(context, CatalogBrowserFragmentActivity.class);
        i.putExtra("CURRENT_CATEGORY", (Parcelable)currentFolder);
        i.putExtra("SELECTED_CATEGORY", (Parcelable)selectedFolder);
        i.putExtra(BROWSER_STYLE, browserStyle);
        i.putExtra(MenuManager.MenuItemListFilter.class.getName(), filter);
        return i;
    }
    /**
     * Key for browserStyle in extras and saved state, shared by createIntent, onCreate and
     * onSaveInstanceState.
     */
    private static final String BROWSER_STYLE = "CATALOG_BROWSER_STYLE";

}
