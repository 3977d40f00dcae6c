/*
 * Lists the orders returned by OrderRules.getAllOrders in a sortable, filterable list and keeps
 * that list in step with background synchronization. onCreate wires the views, an OrderAdapter
 * over the orders list, and a local broadcast receiver that turns numeric sync event codes into
 * loading, error, sign-in and refresh actions. onResume registers that receiver and onPause
 * removes it. refreshOrders reloads the list and reapplies the saved sort, the saved filter and
 * any search text; the context menu, sort and filter dialogs, transfers, deletes and successful
 * syncs all end by calling it. The static showErrorDialogs flag, set by each sync request, decides
 * whether a sync error is kept for the error toolbar item or shown at once in a dialog.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.NavigationActions;
import unnamed.AppConfig;
import unnamed.AppConfigProvider;
import unnamed.AppDataUtils;
import unnamed.AsyncTaskHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.AdapterObserver;
import unnamed.BitmapOptionsFactory;
import unnamed.StringResources;
import unnamed.ContextMenuAware;
import unnamed.DrawableIds;
import unnamed.EditableEntitySaver;
import unnamed.OrderItemRow;
import unnamed.ErrorActionHandler;
import unnamed.Logger;
import unnamed.GroupViewHolder;
import unnamed.ItemClickListener;
import unnamed.AppCompatLayouts;
import unnamed.AttrIds;
import androidx.core.view.MenuItemCompat;
import unnamed.OrderActions;
import unnamed.OrderActions2;
import unnamed.OrderDetailsDialogFragment;
import unnamed.OrderDialogs;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderEvent;
import unnamed.OrderAdapter;
import unnamed.OrderRules;
import unnamed.SearchExtraKey;
import unnamed.SessionManager;
import unnamed.OrderTableTask;
import unnamed.SettingsStore;
import unnamed.SyncManager;
import unnamed.SyncManager2;
import unnamed.TaxLabelFormatter;
import unnamed.ViewIds2;
import unnamed.ViewStyler;
import unnamed.FooterBar;

public class OrderListMonitorActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2, OrderEditDetailsFragment.OrderEditListener {
    public static final String TAG = OrderListMonitorActivity.class.getSimpleName();

    /**
     * Holder for the views looked up in onCreate. It is null until then, and
     * invalidateOptionsMenu, showLoading and refreshOrders all dereference it.
     */
    public ActivityViews views = null;
    public OrderAdapter adapter;
    /**
     * The same list instance the adapter was built with. refreshOrders clears and refills it in
     * place rather than replacing it, so the adapter keeps seeing its contents.
     */
    public List<Order> orders;
    /**
     * True from showLoading until stopLoading. onPrepareOptionsMenu reads it to disable the sync
     * item and hide the error item.
     */
    public boolean loading;
    /**
     * Static, so one progress dialog is shared by every instance of this activity; resetState
     * dismisses it and drops the reference.
     */
    public static Dialog progressDialog = null;
    /**
     * Static mode flag copied from the showErrors argument of each sync request. When true, errors
     * are only stored in syncError for the toolbar error item. When false, the request came from
     * the user, so errors and sign-in prompts are shown immediately.
     */
    public static boolean showErrorDialogs = true;
    /**
     * Last stored sync error, shown and then cleared when the user taps the error toolbar item.
     */
    public static Exception syncError = null;
    /**
     * Created in onCreate, registered for OrderActions.SYNC_ACTION in onResume and unregistered in
     * onPause, so events only reach a resumed activity.
     */
    public BroadcastReceiver syncReceiver;


    @Override
    public void resetState() {
        // Dismisses and forgets the shared dialog so a later showLoading starts from no dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();
    }

    public void showLoading(final int textResId) {
        // The flag is set before invalidateOptionsMenu so that onPrepareOptionsMenu already sees
        // the loading state and disables the sync item.
        loading = true;
        showProgress();
        invalidateOptionsMenu();
        // The blocking progress dialog appears only for user-started syncs (showErrorDialogs
        // false) and only when the app config enables it. Background syncs show just the inline
        // loading view.
        if (!showErrorDialogs && ((AppConfig) AppConfigProvider.getConfig()).isProgressDialogEnabled()) {
            // Any earlier dialog is dismissed first, so at most one dialog from this path is on
            // screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = AsyncTaskHelper.showProgressDialog(this, textResId);
            progressDialog.show();
        }
        // The inline loading layout is shown only while SessionManager reports an active user.
        if (SessionManager.isUserActive()) {
            views.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showLoading: clears the flag, hides progress, refreshes the menu state, dismisses
     * any dialog and hides the loading view. It also runs from onPause and the sync error helpers.
     */
    public void stopLoading() {
        loading = false;
        hideProgress();
        invalidateOptionsMenu();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        views.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int retCode, Intent data) {
        super.onActivityResult(requestCode, retCode, data);
        // By default every returning activity triggers a full reload of the list.
        boolean refresh = true;
        // 10009: request code of the account sign-in screen
        if (requestCode == 10009) {
            // After a successful sign-in the sync is retried on a posted Handler task, and the
            // reload is skipped here because the receiver's success event 21 reloads the list once
            // the sync finishes.
            if (retCode == Activity.RESULT_OK) {
                refresh = false;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        syncDataNow(false);
                    }
                });
            } else {
                // Sign-in was cancelled, so the loading state started by the sync that asked for
                // sign-in is ended.
                stopLoading();
            }
        }

        if (refresh) refreshOrders(true);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        try {
            AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Object itemData = views.listView.getItemAtPosition(contextMenuInfo.position);
            final Order order;
            // Rows may be plain orders or OrderItemRow items. This resolution matches
            // onCreateContextMenu, so the menu and its actions refer to the same order.
            if (itemData instanceof OrderItemRow) {
                order = ((OrderItemRow) itemData).order;
            } else if (itemData instanceof Order) {
                order = (Order) itemData;
            } else {
                order = null;
            }

            // Rows that are not orders get the default handling.
            if (order == null) {
                return super.onContextItemSelected(item);
            }

            if (item.getItemId() == ViewIds2.order_details) {
                OrderDetailsDialogFragment.show(this, AsyncTaskHelper.getAppTheme(), order);
                return true;
            } else if (item.getItemId() == ViewIds2.order_print) {
                OrderDialogs.printOrder(this, order);
                return true;
            } else if (item.getItemId() == ViewIds2.order_share) {
                OrderDialogs.shareOrderImage(this, order);
                return true;
            } else if (item.getItemId() == ViewIds2.order_status) {
                OrderDialogs.chooseOrderStatus(this, order);
                return true;
            } else if (item.getItemId() == ViewIds2.order_extended_status) {
                // RefreshCallable reloads the list once the extended status is chosen.
                OrderDialogs.chooseExtendedStatus(this, order, new RefreshCallable(this));
                return true;
            } else if (item.getItemId() == ViewIds2.order_edit) {
                startActivity(OrderActivity.createIntent(this, order));
                return true;
            } else if (item.getItemId() == ViewIds2.order_open) {
                // The order_open through order_cancel branches pass a fixed target status to
                // OrderDialogs.changeOrderStatus with no extra argument.
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.OPEN);
                return true;
            } else if (item.getItemId() == ViewIds2.order_transfer) {
                // Goes through the same path as the OrderEditListener callback, so the canTransfer
                // check and table picker apply here too.
                onOrderTransferred(order);
                return true;
            } else if (item.getItemId() == ViewIds2.order_lock) {
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.LOCKED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_close) {
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.CLOSED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_verify) {
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.VERIFIED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_pay) {
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.PAID);
                return true;
            } else if (item.getItemId() == ViewIds2.order_cancel) {
                OrderDialogs.changeOrderStatus(this, order, null, Order.OrderStatus.CANCELED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_delete) {
                // The list is reloaded only from the confirmation callback, after
                // OrderRules.deleteOrder runs, so a declined prompt leaves the list untouched.
                OrderDialogs.confirmOrderDelete(this, order, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        OrderRules.deleteOrder(order, EditableEntitySaver.isValid(order));
                        refreshOrders(true);
                        return null;
                    }
                });
                return true;
            } else if (item.getItemId() == ViewIds2.menu_option_cancel) {
                // The cancel entry is consumed with no action.
                return true;
            }
        } catch (Exception ex) {
            // Any failure while resolving or acting on the row is logged, and the item falls
            // through to the default handling.
            Logger.logError(TAG, ex);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        // Reverses the pause done in onCreateContextMenu and puts the static error mode back to
        // deferred.
        showErrorDialogs = true;
        SyncManager.getInstance().start();
        super.onContextMenuClosed(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for the layout to inflate
        // with it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.order_list_with_toolbar);

        views = new ActivityViews();
        views.filterSortBar = new GroupViewHolder();
        views.filterSortBar.slimToolBarLayout = (LinearLayout) findViewById(ViewIds2.slim_tool_bar_layout);
        views.filterSortBar.filterLayout = (LinearLayout) findViewById(ViewIds2.filter_layout);
        views.filterSortBar.filterText = (TextView) findViewById(ViewIds2.filter_text);
        views.filterSortBar.sortLayout = (LinearLayout) findViewById(ViewIds2.sort_layout);
        views.filterSortBar.sortText = (TextView) findViewById(ViewIds2.sort_text);
        views.listView = (ListView) findViewById(ViewIds2.list_view);
        views.loadingView = findViewById(ViewIds2.loading_layout);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loading = false;
        // Starts with the progress indicator hidden and the loading flag false, matching a list
        // with no sync in progress.
        hideProgress();

        // Setup the standard search view
        views.searchView = (EditText) LayoutInflater.from(this).inflate(AppCompatLayouts.search, null);
        // Typing in the field drives filtering through searchWatcher.
        views.searchView.addTextChangedListener(searchWatcher);

        views.filterSortBar.slimToolBarLayout.setVisibility(View.GONE);

        // Sort and filter come from saved settings under the monitor-specific keys. refreshOrders
        // reads the same keys again, so choices made in the dialogs persist.
        SettingsDTO.OrderListSort sort = SettingsStore.getInstance().getSettings().orderListMonitorSort;
        SettingsDTO.OrderListFilter filter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;

        orders = new ArrayList<Order>();
        // The adapter starts empty; the first reload happens in onResume.
        adapter = new OrderAdapter(this, orders, filter, new OrderRules.OrderListSortComparator(sort));
        adapter.registerDataSetObserver(new AdapterObserver(this));
        views.listView.setAdapter(adapter);
        views.listView.setOnItemClickListener(new ItemClickListener(this));
        // Long presses on list rows open the menu built in onCreateContextMenu.
        registerForContextMenu(views.listView);
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries a numeric event code
                switch ((Integer) intent.getSerializableExtra(OrderEvent.class.getName())) {
                    case 14:
                    case 15:
                    case 20:
                    case 26:
                        showLoading(StringResources.synchronizing);
                        break;
                    case 17:
                    case 22:
                    case 28:
                        // These codes carry the failing Exception as a serializable extra keyed by
                        // the Exception class name.
                        Exception error = (Exception) intent.getSerializableExtra(Exception.class.getName());
                        showSyncError(OrderListMonitorActivity.this, error);
                        break;
                    case 18:
                    case 19:
                        // In deferred mode a missing account is recorded as an error. In
                        // user-started mode the sign-in screen opens, and its result comes back to
                        // onActivityResult with the same request code.
                        if (showErrorDialogs) {
                            showSyncError(OrderListMonitorActivity.this, new Exception(getString(StringResources.authenticated_account_is_required)));
                        } else {
                            AppDataUtils.startAccountSign(OrderListMonitorActivity.this, 10009);
                        }
                        break;
                    case 21:
                        // Clears any stored error, ends loading and reloads the list with the
                        // synced data.
                        clearSyncError(OrderListMonitorActivity.this);
                        refreshOrders(true);
                        break;
                    case 23:
                        stopLoading();
                        break;
                    case 25:
                        // Same split as the account case: store an error in deferred mode, or open
                        // SynchronizationActivity when the user started the sync.
                        if (showErrorDialogs) {
                            showSyncError(OrderListMonitorActivity.this, new Exception(getString(StringResources.business_selected_is_required)));
                        } else {
                            startActivity(new Intent(OrderListMonitorActivity.this, SynchronizationActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        views.loadingView.setVisibility(View.GONE);

        // The first sync is posted rather than run inline, so it starts after onCreate returns. It
        // runs in deferred-error mode and only for an active user.
        if (SessionManager.isUserActive()) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    syncData(OrderListMonitorActivity.this, true);
                }
            });
        }

        AppDataUtils.incrementAppUsesCounter();
        AppDataUtils.promptRateApp(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Synchronization is paused while the context menu is open, so a sync refresh cannot
        // rebuild the list under the selected row. onContextMenuClosed starts it again.
        SyncManager.getInstance().pause();

        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object itemData = views.listView.getItemAtPosition(contextMenuInfo.position);
        Order order = null;
        // Same row-to-order resolution as onContextItemSelected. Rows that implement
        // ContextMenuAware are toggled instead and produce no order.
        if (itemData instanceof OrderItemRow) {
            order = ((OrderItemRow) itemData).order;
        } else if (itemData instanceof Order) {
            order = (Order) itemData;
        } else if (itemData instanceof ContextMenuAware) {
            ((ContextMenuAware) itemData).toggle(contextMenuInfo.targetView);
        }

        // No order menu is built for this row, so sync is restarted here rather than left paused.
        if (order == null) {
            SyncManager.getInstance().start();
            return;
        }

        // Header reads the localized word for order followed by the summary from
        // TaxLabelFormatter.
        menu.setHeaderTitle(this.getString(StringResources.order) + " " + new TaxLabelFormatter(order).getSummary(false));

        MenuItem details = menu.add(Menu.NONE, ViewIds2.order_details, 0, StringResources.properties);
        details.setEnabled(true);
        MenuItem edit = menu.add(Menu.NONE, ViewIds2.order_edit, 0, StringResources.order_items);
        edit.setEnabled(true);
        MenuItem print = menu.add(Menu.NONE, ViewIds2.order_print, 0, StringResources.print);
        print.setEnabled(true);
        MenuItem share = menu.add(Menu.NONE, ViewIds2.order_share, 0, StringResources.share);
        share.setEnabled(true);
        MenuItem status = menu.add(Menu.NONE, ViewIds2.order_status, 0, StringResources.status);
        status.setEnabled(true);
        MenuItem extendedStatus = menu.add(Menu.NONE, ViewIds2.order_extended_status, 0, StringResources.extended_status);
        extendedStatus.setEnabled(true);
        MenuItem transfer = menu.add(Menu.NONE, ViewIds2.order_transfer, 0, StringResources.transfer);
        // Transfer and delete are enabled only when OrderRules allows them. They are still shown,
        // disabled, unless the hide-unavailable setting is on. For example, with canDelete false
        // and the setting on, delete is hidden; with the setting off, it appears greyed out.
        final boolean canTransferOrder = OrderRules.canTransfer(order);
        transfer.setEnabled(canTransferOrder);
        transfer.setVisible(canTransferOrder || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);
        MenuItem delete = menu.add(Menu.NONE, ViewIds2.order_delete, 0, StringResources.delete);
        boolean canDeleteOrder = OrderRules.canDelete(order);
        delete.setEnabled(canDeleteOrder);
        delete.setVisible(canDeleteOrder || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item uses the inflated EditText as its collapsible action view instead of the
        // system search dialog.
        MenuItem searchItem = menu.add(Menu.NONE, ViewIds2.action_bar_integrated_search, Menu.NONE, StringResources.search)
                .setIcon(ViewStyler.getIcon(this, AttrIds.mdIcActionSearch));

        searchItem.setActionView(views.searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        views.searchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MenuItem mSearchMenuItem = menu.findItem(ViewIds2.action_bar_integrated_search);
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text on collapse makes searchWatcher see an empty query and reload
                // the full list, then the keyboard is hidden.
                views.searchView.setText("");
                views.searchView.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(views.searchView.getWindowToken(), 0);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // On expand, the field takes focus and the keyboard is forced open.
                views.searchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });

        menu.add(Menu.NONE, ViewIds2.action_bar_sync, 0, StringResources.synchronize)
                .setIcon(ViewStyler.getIcon(this, AttrIds.mdIcActionRefresh))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The error item is created for every menu; onPrepareOptionsMenu decides whether it is
        // visible.
        menu.add(Menu.NONE, ViewIds2.action_bar_sync_error, 0, getString(StringResources.error))
                .setIcon(ViewStyler.getIcon(this, AttrIds.mdIcActionError))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // Sort drawable
        menu.add(Menu.NONE, ViewIds2.action_bar_sort, Menu.NONE, StringResources.sort)
                .setIcon(ViewStyler.getTintedIcon(this, DrawableIds.ic_action_sort_list_black, false))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // Filter drawable
        menu.add(Menu.NONE, ViewIds2.action_bar_filter, Menu.NONE, StringResources.filter)
                .setIcon(ViewStyler.getTintedIcon(this, DrawableIds.ic_action_filter_list_black, false))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (item.getItemId() == ViewIds2.action_bar_search) {
            onSearchRequested();
        } else if (item.getItemId() == ViewIds2.action_bar_sync) {
            // A manual sync passes false, so progress dialogs, immediate error dialogs and sign-in
            // prompts all apply to it.
            syncDataNow(false);
        } else if (item.getItemId() == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        } else if (item.getItemId() == ViewIds2.action_bar_sync_error) {
            // The stored error is shown once and then cleared, and the menu is rebuilt so the
            // error item disappears.
            ErrorActionHandler.showError(this, syncError);
            syncError = null;
            invalidateOptionsMenu();
        } else if (item.getItemId() == ViewIds2.action_bar_sort) {
            final SettingsDTO.OrderListSort sort = SettingsStore.getInstance().getSettings().orderListMonitorSort;
            OrderListActivity.showSortDialog(this, sort, new OrderListActivity.SortSelectionListener() {
                @Override
                public void onSortSelected(SettingsDTO.OrderListSort selectedSort) {
                    // The chosen sort is saved to settings before the reload, because
                    // refreshOrders builds its comparator from settings.
                    SettingsStore.getInstance().getSettings().orderListMonitorSort = selectedSort;
                    SettingsStore.getInstance().save();
                    refreshOrders(true);
                }
            });
        } else if (item.getItemId() == ViewIds2.action_bar_filter) {
            final SettingsDTO.OrderListFilter filter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;
            // The filter dialog gets the current filter and a reload callback; refreshOrders reads
            // the filter back from settings.
            OrderListActivity.showFilterDialog(this, filter, true, new Callable() {
                @Override
                public Object call() throws Exception {
                    refreshOrders(true);
                    return null;
                }
            });
        }
        return true;
    }

    @Override
    public void onPause() {
        // Failure to unregister is only logged, so stopLoading and super.onPause still run.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
        // Ends any loading state, so no progress dialog or loading view is left over when the
        // activity pauses.
        stopLoading();
        super.onPause();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Menu rebuilds are suppressed while the search field holds text, so the expanded search
        // view and its query stay as they are. Rebuilds resume once the field is empty.
        if (views.searchView.getText().toString().equals("")) {
            super.invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (loading) {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        } else {
            // The error item shows only when no sync is running, the deferred mode is active and
            // an error is stored. The sync item is enabled in both non-loading branches.
            if (showErrorDialogs && syncError != null) {
                menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
                menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
            } else {
                menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
                menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
            }
        }
        // Each menu preparation re-runs the text filter, so a non-empty query keeps the list
        // narrowed after other updates.
        if (!TextUtils.isEmpty(views.searchView.getText())) {
            adapter.getFilter().filter(views.searchView.getText());
        }
        return true;
    }

    @Override
    public void onRestart() {
        // When sync is enabled, returning to this screen schedules a deferred-mode sync 2000 ms
        // later. It is skipped if the window lacks focus at that moment, for example while another
        // window covers it.
        if (SettingsStore.getInstance().getSettings().isSyncEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasWindowFocus()) {
                        syncData(OrderListMonitorActivity.this, true);
                    }
                }
            }, 2000L);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, so changes made in other screens appear before the
        // receiver is registered.
        refreshOrders(true);
        // Resuming resets the error mode to deferred and starts SyncManager, matching
        // onContextMenuClosed.
        showErrorDialogs = true;
        SyncManager.getInstance().start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderActions.SYNC_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter);

        // Show the loading state if a synchronization is still running
        Intent syncIntent = SyncManager2.getInstance().getIntent();
        // SyncManager2 may hold an intent whose event code is read the same way the receiver reads
        // it.
        if (syncIntent != null) {
            int event = (Integer) syncIntent.getSerializableExtra(OrderEvent.class.getName());
            if (event == 14 || event == 15 || event == 20 || event == 26) {
                showLoading(StringResources.synchronizing);
            }
        }
        // Called after any showLoading above, so the menu reflects the loading state.
        invalidateOptionsMenu();

        AsyncTaskHelper.applyImmersiveMode(this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        // The search is started with a mode key in its app data that asks for results to pick up
        // an item directly, and any earlier pending result is cleared first.
        appData.putString(SearchExtraKey.QUERY, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());
        BaseSearchableActivity.pendingResult = null;
        startSearch(null, false, appData, false);
        return true;
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        // Last query acted on, lowercased. It starts null, which the check below treats the same
        // as empty.
        private String lastQuery = null;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Lowercasing with the default locale makes case-only edits count as no change: from
            // "ab", typing to "AB" gives "ab" again and does nothing.
            String text = editable.toString().toLowerCase(Locale.getDefault());
            // The three clauses together mean the lowercased text differs from lastQuery, with
            // null and empty counted as equal. For example, null then "" does nothing, "" then "x"
            // filters, and "x" then "" reloads.
            if ((TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastQuery)) ||
                    (!TextUtils.isEmpty(text) && TextUtils.isEmpty(lastQuery)) ||
                    (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastQuery) && !text.equals(lastQuery))) {
                lastQuery = text;
                if (TextUtils.isEmpty(lastQuery)) {
                    // An emptied query reloads the whole list instead of filtering with an empty
                    // string.
                    refreshOrders(true);
                } else {
                    adapter.getFilter().filter(text);
                }
            }
        }
    };

    /**
     * Ends loading, drops any stored error and returns the static mode to deferred. The receiver
     * calls it on the success event.
     */
    public static void clearSyncError(OrderListMonitorActivity activity) {
        activity.stopLoading();
        syncError = null;
        showErrorDialogs = true;
    }

    /**
     * In deferred mode the error is kept for the toolbar error item. Otherwise it is shown now,
     * and the mode drops back to deferred with nothing stored. Either way the menu is refreshed.
     */
    public static void showSyncError(OrderListMonitorActivity activity, Exception error) {
        activity.stopLoading();
        if (showErrorDialogs) {
            syncError = error;
        } else {
            ErrorActionHandler.showError(activity, error);
            syncError = null;
            showErrorDialogs = true;
        }
        activity.invalidateOptionsMenu();
    }

    public static void syncData(final OrderListMonitorActivity activity, final boolean showErrors) {
        activity.syncDataNow(showErrors);
    }

    /**
     * The static mode is set before the sync is queued, so every receiver event from this sync is
     * handled in that mode.
     */
    public final void syncDataNow(final boolean showErrors) {
        showErrorDialogs = showErrors;
        SyncManager2.getInstance().queueSync(true, true, false);
    }

    @Override
    public void refreshOrders(boolean force) {
        ListAdapter adapter = views.listView.getAdapter();

        if (force) {
            // The list is refilled while holding the adapter's lock, so anything else
            // synchronizing on the adapter never sees it half-filled.
            synchronized (adapter) {
                orders.clear();
                orders.addAll(OrderRules.getAllOrders());
            }
            ((OrderAdapter) adapter).comparator = new OrderRules.OrderListSortComparator(SettingsStore.getInstance().getSettings().orderListMonitorSort);
            ((OrderAdapter) adapter).listFilter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;
            ((OrderAdapter) adapter).getFilter().filter(null);

            if (!TextUtils.isEmpty(views.searchView.getText())) {
                OrderListMonitorActivity.this.adapter.getFilter().filter(views.searchView.getText());
            }
        }
        // Without force, only the title, list visibility and bar labels are updated.
        setTitle(StringResources.orders);

        // An empty adapter hides the list view entirely.
        if (views.listView.getAdapter().getCount() != 0) {
            views.listView.setVisibility(View.VISIBLE);
        } else {
            views.listView.setVisibility(View.GONE);
        }

        views.filterSortBar.filterText.setText(StringResources.filter);
        views.filterSortBar.sortText.setText(SettingsStore.getInstance().getSettings().orderListMonitorSort.getTitleResId());
    }

    @Override
    public void onOrderSaved(FooterBar footerBar, String customerName, String customerPhone, int customerCount, DateTime date, final Order order) {
        // The true argument and the reload callback go to OrderDialogs.saveOrderDetails, which
        // refreshes the list once it calls back.
        OrderDialogs.saveOrderDetails(footerBar, customerName, customerPhone, customerCount, date, order, true, new Callable() {
            @Override
            public Object call() throws Exception {
                refreshOrders(true);
                return null;
            }
        });
    }

    @Override
    public void onOrderChanged(Order order) {
        OrderDialogs.chooseOrderStatus(this, order);
    }

    @Override
    public void onOrderShared(Order order) {
        OrderDialogs.chooseExtendedStatus(this, order, new RefreshCallable(this));
    }

    @Override
    public void onOrderTransferred(final Order order) {
        // Transfer is checked with OrderRules.canTransfer again, because the context menu and the
        // listener callback both lead here.
        if (OrderRules.canTransfer(order)) {
            // The table picker opens at the order's current table. The chosen Table is then saved
            // through OrderTableTask inside a SyncTask with saving and saved messages, and the
            // list reloads when it finishes.
            OrderListActivity.showLocationPicker(this, order.getTable(), new BitmapOptionsFactory.Callback() {
                @Override
                public void onResult(Object result) {
                    final Table newTable = (Table) result;
                    AsyncTaskHelper.SyncTask task = new AsyncTaskHelper.SyncTask(OrderListMonitorActivity.this,
                            StringResources.saving, StringResources.saved, order,
                            new OrderTableTask(order, newTable), new RefreshCallable(OrderListMonitorActivity.this));
                    task.execute();
                }
            }, false);
        } else {
            AsyncTaskHelper.showError(this, new Exception(getString(StringResources.order_can_not_be_transferred)));
        }
    }

    /**
     * Reusable callback that reloads the activity's list with force. It keeps a reference to the
     * activity it was created with.
     */
    public static class RefreshCallable implements Callable {
        private final OrderListMonitorActivity activity;

        public RefreshCallable(OrderListMonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object call() throws Exception {
            activity.refreshOrders(true);
            return null;
        }
    }

    /**
     * Plain holder for the views looked up once in onCreate.
     */
    public static class ActivityViews {
        public GroupViewHolder filterSortBar;
        public ListView listView;
        public View loadingView;
        public EditText searchView;
    }
}
