/*
 * Lists order locations (tables) in a grid or a list, both backed by one filtered adapter, and
 * routes a tap or a context-menu choice to that table's orders. Sync status arrives as local
 * broadcasts: the receiver built in onCreate is registered in onResume and unregistered in
 * onPause, and its codes drive onSyncStarted, resetSyncState and handleSyncError. The static
 * isActive flag splits syncs into two modes. setActive(false), used by the sync menu item and
 * after sign-in, makes errors appear at once in a dialog. setActive(true) stores them in
 * lastSyncException for the error menu item. These static fields and progressDialog are shared by
 * all instances.
 */
package com.ixlara.ecat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.ErrorActionHandler;
import unnamed.GroupViewHolder;
import unnamed.AppCompatLayouts;
import unnamed.Logger;
import unnamed.AttrIds;
import unnamed.NavigationActions;
import unnamed.OrderActions2;
import unnamed.OrderEvent;
import unnamed.OrderLocationAdapter;
import unnamed.OrderRules;
import unnamed.TaxLabelFormatter;
import unnamed.RolePermissions;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.StringResources;
import unnamed.OrderActions;
import unnamed.SyncManager;
import unnamed.SyncManager2;
import unnamed.Serializer;
import unnamed.ViewIds2;

public class OrderLocationListActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2 {
    public static final String TAG = OrderLocationListActivity.class.getSimpleName();
    /**
     * Request code passed to account sign-in from the receiver and matched again in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_LOGIN = 10009;

    public AbsListView currentView;
    public boolean syncing;
    /**
     * Static, so one dialog reference is shared by every instance; onSyncStarted dismisses any
     * earlier dialog before storing a new one.
     */
    public static Dialog progressDialog = null;
    public BroadcastReceiver syncReceiver;
    /**
     * True is automatic mode, where sync errors are kept for the error menu item; false means the
     * user asked for the sync, and errors are shown at once. onResume, code 21 and a shown error
     * set it back to true.
     */
    public static boolean isActive = true;
    /**
     * Kept until it is shown from the error menu item, or cleared when the receiver sees code 21.
     */
    public static Exception lastSyncException = null;

    /**
     * Holds both the list and grid views and the switcher, so switchView can move between them
     * without looking the views up again.
     */
    public static class ViewHolder {
        public ViewSwitcher viewSwitcher;
        public GridView gridView;
        public ListView listView;
        public RelativeLayout gridViewLayout;
        public RelativeLayout listViewLayout;
        public View loadingLayout;
    }

    public List<Table> tables;
    public OrderLocationAdapter tableAdapter;
    public ViewHolder views = null;
    public GroupViewHolder slimToolBar = null;

    @Override
    public void releaseResources() {
        // Dismissing and clearing the static dialog keeps it from outliving the activity that
        // showed it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();
    }

    /**
     * Reapplies the saved table-list filter, serialized to a string, to whichever adapter the
     * current view holds. Callers run it after the tables reload, the view swaps or the filter
     * changes, so the shown rows match the saved filter again.
     */
    public final void startLockActivity() {
        ((OrderLocationAdapter) currentView.getAdapter()).getFilter().filter(Serializer.serialize(SettingsStore.getInstance().getSettings().tableListFilter));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set when a successful sign-in hands over to a new sync, and that case skips the refresh
        // below; every other result, including other request codes, refreshes at once.
        boolean actionString = false;

        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // Posting runs setActive(false) after this callback returns, so the queued sync
                // runs in user mode and any error appears as a dialog.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setActive(false);
                    }
                });
                actionString = true;
            } else resetSyncState();
        }

        if (!actionString) {
            refreshOrders(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //
        //  Either add new or show modify
        //
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The long-pressed position is read back from the current view, so this is the same Table
        // that onCreateContextMenu used for the menu title.
        Table table = (Table) currentView.getItemAtPosition(menuInfo.position);

        int itemId = item.getItemId();
        // Each known item returns true to mark the selection as consumed; other ids go to the
        // superclass.
        if (itemId == ViewIds2.order_add) {
            startActivity(OrderActivity.createIntentWithTable(this, null, table));
            return true;
        } else if (itemId == ViewIds2.order_edit) {
            showOrdersForLocation(table);
            return true;
        } else if (itemId == ViewIds2.order_list_show) {
            startActivity(OrderListActivity.createLaunchIntent(this, table));
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that inflation uses it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.order_location_list_panel);
        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(ViewIds2.toolbar));

        // Sync state starts cleared; no progress shows until a broadcast, or the replay in
        // onResume, reports a running sync.
        syncing = false;
        hideProgress();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        views = new ViewHolder();
        views.viewSwitcher = (ViewSwitcher) findViewById(ViewIds2.view_switcher);
        views.listView = (ListView) findViewById(ViewIds2.list_view);
        views.gridView = (GridView) findViewById(ViewIds2.grid_view);
        views.listViewLayout = (RelativeLayout) findViewById(ViewIds2.list_view_layout);
        views.gridViewLayout = (RelativeLayout) findViewById(ViewIds2.grid_view_layout);
        views.loadingLayout = findViewById(ViewIds2.loading_layout);

        slimToolBar = new GroupViewHolder();
        slimToolBar.slimToolBarLayout = (LinearLayout) findViewById(ViewIds2.slim_tool_bar_layout);
        slimToolBar.filterLayout = (LinearLayout) findViewById(ViewIds2.filter_layout);
        slimToolBar.filterText = (TextView) findViewById(ViewIds2.filter_text);
        slimToolBar.sortLayout = (LinearLayout) findViewById(ViewIds2.sort_layout);

        slimToolBar.filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // Sorting is hidden, so only the filter part of the slim toolbar is live.
        slimToolBar.sortLayout.setVisibility(View.GONE);

        //
        //  Create view
        //
        tables = new ArrayList<Table>();
        // The adapter starts with the empty list and the saved filter. refreshOrders(true) fills the
        // list later.
        tableAdapter = new OrderLocationAdapter(this, tables, Serializer.serialize(SettingsStore.getInstance().getSettings().tableListFilter), null, null, null);
        // On any adapter change or invalidation only the light refresh runs: refreshOrders(false)
        // updates the title, the visibility and the filter label, but does not reload the tables.
        tableAdapter.registerDataSetObserver(new DataSetObserver() {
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
        // Only a saved GRID_VIEW picks the grid; any other value, null included, falls back to the
        // list.
        if (SettingsStore.getInstance().getSettings().orderLocationViewType == SettingsDTO.OrderLocationViewTypeEnum.GRID_VIEW) {
            currentView = switchView(views, SettingsDTO.OrderLocationViewTypeEnum.GRID_VIEW);
        } else {
            currentView = switchView(views, SettingsDTO.OrderLocationViewTypeEnum.LIST_VIEW);
        }

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event code arrives as a boxed Integer under the OrderEvent class name and is
                // unboxed for the switch; codes not listed are ignored.
                int actionEvent = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
                switch (actionEvent) {
                    // These four codes are all treated as a sync start.
                    case 14:
                    case 15:
                    case 20:
                    case 26:
                        onSyncStarted(StringResources.synchronizing);
                        break;
                    // These codes carry their exception as an extra, which handleSyncError keeps
                    // or shows according to the mode.
                    case 17:
                    case 22:
                    case 28:
                        handleSyncError(OrderLocationListActivity.this, (Exception) intent.getSerializableExtra(Exception.class.getName()));
                        break;
                    case 18:
                    case 19:
                        // In automatic mode a missing account only becomes the stored error; in
                        // user mode sign-in starts, and its result comes back through
                        // onActivityResult under REQUEST_CODE_LOGIN.
                        if (isActive)
                            handleSyncError(OrderLocationListActivity.this, new Exception(getString(StringResources.authenticated_account_is_required)));
                        else
                            AppUtils.startAccountSign(OrderLocationListActivity.this, REQUEST_CODE_LOGIN);
                        break;
                    case 21:
                        // Clears the progress UI and any stored error, returns to automatic mode
                        // and reloads the tables.
                        resetSyncState();
                        lastSyncException = null;
                        isActive = true;
                        refreshOrders(true);
                        break;
                    case 23:
                        resetSyncState();
                        break;
                    case 25:
                        // Same split as codes 18 and 19: a stored error in automatic mode,
                        // otherwise the user is sent to SynchronizationActivity.
                        if (isActive)
                            handleSyncError(OrderLocationListActivity.this, new Exception(getString(StringResources.business_selected_is_required)));
                        else {
                            startActivity(new Intent(OrderLocationListActivity.this, SynchronizationActivity.class));
                        }
                        break;
                }
            }
        };

        // The loading layout starts hidden; onSyncStarted shows it only while SessionManager
        // reports that an initial sync is needed.
        views.loadingLayout.setVisibility(View.GONE);

        // When an initial sync is needed, one is queued in automatic mode; it is posted, so it
        // runs after onCreate returns.
        if (SessionManager.needsInitialSync()) {
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    setActive(true);
                }
            });
        }

        AppUtils.incrementAppUsesCounter();

        AppUtils.checkDeviceClock(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //
        //  Show a context menu associated with the long-press on an item.
        //
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Table table = (Table) currentView.getItemAtPosition(adapterMenuInfo.position);

        // The header is the table's name. Add depends on the ADD_ORDER privilege, edit is enabled
        // only for a table with an OPEN or LOCKED order, and the order-list item is always
        // enabled.
        menu.setHeaderTitle(table.name);
        MenuItem addOrder = menu.add(Menu.NONE, ViewIds2.order_add, 0, StringResources.cmd_order_new);
        addOrder.setEnabled(RolePermissions.hasPrivilege(UserPrivileges.Privilege.ADD_ORDER));

        List<Order> openOrders = OrderRules.getOrders(Order.OrderStatus.OPEN, table, null);
        List<Order> modifiableOrders = OrderRules.getOrders(Order.OrderStatus.LOCKED, table, null);
        MenuItem modifyOrder = menu.add(Menu.NONE, ViewIds2.order_edit, 0, StringResources.edit_open_locked_order);
        // Example: a table with no open order and one locked order still enables edit, since 0 > 0
        // is false but 1 > 0 is true.
        modifyOrder.setEnabled(openOrders.size() > 0 || modifiableOrders.size() > 0);

        menu.add(Menu.NONE, ViewIds2.order_list_show, 0, StringResources.show_order_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItemSync = menu.add(Menu.NONE, ViewIds2.action_bar_sync, 0, StringResources.synchronize)
                .setIcon(DrawableUtils.loadIcon(this, AttrIds.mdIcActionRefresh));
        menuItemSync.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The error item is always added; onPrepareOptionsMenu decides whether it is visible.
        MenuItem menuItemError = menu.add(Menu.NONE, ViewIds2.action_bar_sync_error, 0, getString(StringResources.error))
                .setIcon(DrawableUtils.loadIcon(this, AttrIds.mdIcActionError));
        menuItemError.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The swap item names the view it would switch to: with the grid showing, or no view yet,
        // it reads list view, otherwise grid view.
        MenuItem menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_swap_view, 0, ((currentView == null) || (currentView instanceof GridView)) ? StringResources.list_view : StringResources.grid_view)
                .setIcon(getViewToggleIcon(currentView));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == ViewIds2.action_bar_swap_view) {
            // The new view type is saved before switching, so the next onCreate opens the same
            // view.
            if ((currentView == null) || (currentView instanceof GridView)) {
                SettingsStore.getInstance().getSettings().orderLocationViewType = SettingsDTO.OrderLocationViewTypeEnum.LIST_VIEW;
                SettingsStore.getInstance().save();
                currentView = switchView(views, SettingsDTO.OrderLocationViewTypeEnum.LIST_VIEW);
            } else {
                SettingsStore.getInstance().getSettings().orderLocationViewType = SettingsDTO.OrderLocationViewTypeEnum.GRID_VIEW;
                SettingsStore.getInstance().save();
                currentView = switchView(views, SettingsDTO.OrderLocationViewTypeEnum.GRID_VIEW);
            }
            // The filter is reapplied after the swap, and the icon and title are recomputed from
            // the new current view.
            startLockActivity();
            item.setIcon(getViewToggleIcon(currentView));
            item.setTitle(((currentView == null) || (currentView instanceof GridView)) ? StringResources.list_view : StringResources.grid_view);
        } else if (id == ViewIds2.action_bar_filter) {
            showFilterDialog();
        } else if (id == ViewIds2.action_bar_sync) {
            // A user-started sync runs in user mode, so its errors appear as a dialog at once.
            setActive(false);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == ViewIds2.action_bar_sync_error) {
            // Shows the stored error once, then clears it and rebuilds the menu, which hides the
            // error item again.
            ErrorActionHandler.showError(this, lastSyncException);
            lastSyncException = null;
            invalidateOptionsMenu();
        } else if (id == ViewIds2.action_bar_edit) {
            startActivity(GenericListForEditing.createIntent(this, Table.class));
        }
        // Every id returns true, so none of them reaches the superclass handler.
        return true;
    }

    @Override
    public void onPause() {
        // If unregistering throws, the exception is logged, and onPause still resets the sync
        // state and calls super.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        // The progress indicator and dialog are cleared on pause, since the broadcasts that would
        // end them are no longer received.
        resetSyncState();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //
        //  Adjust the state of the menu options
        //
        if (syncing) {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        } else if (isActive && lastSyncException != null) {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
        } else {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        }
        return true;
    }

    @Override
    public void onRestart() {
        // After a restart with sync enabled, a sync is queued in automatic mode 2000 ms later. It
        // runs only if the window has focus at that moment, so it is skipped when another window
        // covers the activity.
        if (SettingsStore.getInstance().getSettings().isSyncEnabled()) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasWindowFocus())
                        setActive(true);
                }
            }, 2000);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        //
        //  Request the list to be refreshed.
        //
        refreshOrders(true);

        // register a receiver to refresh the view
        isActive = true;
        // Starts the SyncManager singleton, then registers the receiver for broadcasts with the
        // OrderActions.TAG action.
        SyncManager.getInstance().start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderActions.TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);

        //  check the last synchronization status.
        Intent startIntentStatus = SyncManager2.getInstance().getIntent();

        // SyncManager2 keeps the last status intent. If it carries one of the start codes, the
        // progress UI is shown now, since that broadcast could have come while this receiver was
        // unregistered.
        if (startIntentStatus != null) {
            int statusEvent = (Integer) startIntentStatus.getSerializableExtra(OrderEvent.class.getName());
            switch (statusEvent) {
                case 14:
                case 15:
                case 20:
                case 26:
                    onSyncStarted(StringResources.synchronizing);
                    break;
            }
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears all sync progress UI (flag, indicator, dialog and loading layout) and rebuilds the
     * menu so the sync item is enabled again; it needs the views set up in onCreate.
     */
    public void resetSyncState() {
        syncing = false;
        hideProgress();
        invalidateOptionsMenu();
        if (progressDialog != null) progressDialog.dismiss();
        views.loadingLayout.setVisibility(View.GONE);
    }

    public final void showFilterDialog() {
        // One slot fewer than the enum has, because TAKEN is left out of the choices.
        CharSequence[] list = new CharSequence[SettingsDTO.OrderLocationListFilter.values().length - 1];
        int i = 0;
        for (SettingsDTO.OrderLocationListFilter item : SettingsDTO.OrderLocationListFilter.values()) {
            if (item != SettingsDTO.OrderLocationListFilter.TAKEN) {
                list[i] = CrashReporter.app.getString(item.getTitleResId());
                i++;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResources.filter);
        // The current filter is checked by its ordinal. A tap stores values()[item], saves the
        // settings, reapplies the filter and closes the dialog.
        builder.setSingleChoiceItems(list, SettingsStore.getInstance().getSettings().tableListFilter.ordinal(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                SettingsStore.getInstance().getSettings().tableListFilter = SettingsDTO.OrderLocationListFilter.values()[item];
                SettingsStore.getInstance().save();
                startLockActivity();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void setActive(boolean active) {
        isActive = active;
        // queueSync gets the same three flags in both modes; only isActive differs, and it decides
        // how the result is reported.
        SyncManager2.getInstance().queueSync(true, true, false);
    }

    /**
     * Marks the sync as running and rebuilds the menu, so onPrepareOptionsMenu disables the sync
     * item.
     */
    public void onSyncStarted(int messageId) {
        syncing = true;
        showProgress();
        invalidateOptionsMenu();
        // A modal progress dialog appears only for a user-started sync in debug configuration; any
        // earlier static dialog is dismissed first, so only one is held.
        if (!isActive && ((AppConfig) AppConfig2.getConfiguration()).isDebugMode()) {
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = AsyncTaskHelper.showProgressDialog(this, messageId);
            progressDialog.show();
        }
        if (SessionManager.needsInitialSync()) views.loadingLayout.setVisibility(View.VISIBLE);
    }

    public static void handleSyncError(OrderLocationListActivity activity, Exception ex) {
        // After the reset, automatic mode stores the error for the menu item, while user mode
        // shows it, clears it and switches back to automatic mode.
        activity.resetSyncState();
        if (isActive) {
            lastSyncException = ex;
        } else {
            ErrorActionHandler.showError(activity, ex);
            lastSyncException = null;
            isActive = true;
        }

        activity.invalidateOptionsMenu();
    }

    public static Drawable getViewToggleIcon(AbsListView currentView) {
        // The icon shows the other view: the list icon while the grid is current, the grid icon
        // while the list is current.
        return ((currentView == null) || (currentView instanceof GridView)) ?
                DrawableUtils.loadIcon(currentView.getContext(), AttrIds.mdIcActionList) :
                DrawableUtils.loadIcon(currentView.getContext(), AttrIds.mdIcActionViewAsGrid);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The table comes from the tapped row view's BaseViewHolder tag, not from the
            // position.
            Table table = (Table) ((BaseViewHolder) v.getTag()).table;
            showOrdersForLocation(table);
        }
    };

    public void showOrdersForLocation(final Table table) {
        //
        //  1. get list of orders in table.
        //  2. if there are none, offer change to create a new order.
        //  3. if there is only one, invoke OrderDetail activity.
        //  4. if there are more, offer change to select one from list.
        //
        final List<Order> candidates = OrderRules.getOrdersForTable(table);

        //  Sort by descending, such that the most recent order is listed first.
        java.util.Collections.sort(candidates, new java.util.Comparator() {
            // Negating compareTo orders the newest first: for stamps 1000 and 2000, compareTo
            // gives -1, negated to 1, so the 2000 order comes first.
            public int compare(Object n, Object n1) {
                return -1 * Long.valueOf(((Order) n).getTimeStamp().getMillis()).compareTo(Long.valueOf(((Order) n1).getTimeStamp().getMillis()));
            }
        });

        // With no orders, a user without ADD_ORDER gets no response; a user with it must confirm
        // before a new order is started for this table.
        if (candidates.size() == 0) {
            if (RolePermissions.hasPrivilege(UserPrivileges.Privilege.ADD_ORDER)) {
                //  We should ask them if they would like to add a new one.
                AsyncTaskHelper.showConfirmDialog(this, getString(StringResources.question_create_order_in_available_location), getString(StringResources.information), new Callable() {
                    @Override
                    public Object call() throws Exception {
                        startActivity(OrderActivity.createIntentWithTable(OrderLocationListActivity.this, null, table));
                        return null;
                    }
                }, null);
            }
        } else if (candidates.size() == 1) {
            // A single order opens directly, together with its table.
            startActivity(OrderActivity.createIntentWithTable(OrderLocationListActivity.this, candidates.get(0), table));
        } else {
            //  Build an array of strings to describe the orders.
            CharSequence[] list = new CharSequence[candidates.size()];
            int i = 0;
            for (Order item : candidates) {
                // Labels follow the sorted list, so the dialog index picks the matching order from
                // candidates.
                list[i] = getString(StringResources.order) + " " + new TaxLabelFormatter(item).getSummary(false);
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(table.name + " - " + getString(StringResources.editable_orders));
            // Item 0, the newest order, starts checked; a tap dismisses the dialog and opens the
            // chosen order.
            builder.setSingleChoiceItems(list, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                    Order order = candidates.get(item);
                    startActivity(OrderActivity.createIntentWithTable(OrderLocationListActivity.this, order, table));
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void refreshOrders(boolean reload) {
        //
        //  Updates the list of order locations.
        //
        if (reload) {
            // A reload replaces the list with all tables under the ALL filter; startLockActivity
            // then narrows the adapter to the saved filter.
            tables.clear();
            tables.addAll(AppUtils.filterTables(SettingsDTO.OrderLocationListFilter.ALL, null));
            // apply the current filter
            startLockActivity();
        }

        setTitle(StringResources.order_locations);

        // Visibility follows the adapter's count at this moment: the view is hidden when the
        // adapter has no rows.
        if (((OrderLocationAdapter) currentView.getAdapter()).getCount() != 0)
            currentView.setVisibility(View.VISIBLE);
        else
            currentView.setVisibility(View.GONE);

        // The toolbar label shows the saved filter's title on every refresh, even without a
        // reload.
        slimToolBar.filterText.setText(CrashReporter.app.getString(SettingsStore.getInstance().getSettings().tableListFilter.getTitleResId()));
    }

    public final AbsListView switchView(ViewHolder views, SettingsDTO.OrderLocationViewTypeEnum viewToSwitch) {
        // Both views share tableAdapter and itemClickListener, and only the chosen one gets them
        // here; index is that layout's position among the switcher's children.
        int index = 0;
        AbsListView result = null;

        switch (viewToSwitch) {
            case LIST_VIEW:
                result = views.listView;
                index = views.viewSwitcher.indexOfChild(views.listViewLayout);
                views.listView.setAdapter(tableAdapter);
                views.listView.setOnItemClickListener(itemClickListener);
                break;
            case GRID_VIEW:
                result = views.gridView;
                index = views.viewSwitcher.indexOfChild(views.gridViewLayout);
                views.gridView.setAdapter(tableAdapter);
                views.gridView.setOnItemClickListener(itemClickListener);
                break;
        }

        views.listViewLayout.setVisibility(View.GONE);
        views.gridViewLayout.setVisibility(View.GONE);
        views.viewSwitcher.setDisplayedChild(index);
        // Registering the chosen view sends its long-presses to onCreateContextMenu.
        registerForContextMenu(result);

        return result;
    }
}
