/*
 * Shows a list of orders, either for every location or only for the Table passed in the launch
 * intent, and lets the user sort, filter, search, sync and act on single orders through a context
 * menu. applyViewType installs either a flat OrderAdapter backed by the shared orders list or a
 * grouped OrderListAdapter2, and refreshOrders reloads whichever adapter is installed from
 * OrderRules, using the sort and filter kept in SettingsStore. Sync progress arrives as local
 * broadcasts carrying an OrderEvent code. The receiver, registered in onResume and removed in
 * onPause, turns these codes into loading, error or reload calls. The static autoRefresh and
 * lastError fields decide whether a sync error is shown at once in a dialog or kept behind the
 * error item of the action bar.
 */
package com.ixlara.ecat.activity;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.BitmapOptionsFactory;
import unnamed.ActionLogger;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.AppUtils;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.ErrorActionHandler;
import unnamed.EditableEntitySaver;
import unnamed.FooterBar;
import unnamed.GroupViewHolder;
import unnamed.AppCompatLayouts;
import unnamed.Logger;
import unnamed.LicenseManager;
import unnamed.AttrIds;
import androidx.core.view.MenuItemCompat;
import unnamed.NavigationActions;
import unnamed.OrderActions;
import unnamed.OrderActions2;
import unnamed.OrderAdapter;
import unnamed.OrderDialogs;
import unnamed.OrderDetailsDialogFragment;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderEvent;
import unnamed.OrderListAdapter2;
import unnamed.OrderRules;
import unnamed.OrderTableTask;
import unnamed.TaxLabelFormatter;
import unnamed.OrderViewTypeClickListener;
import unnamed.ContextMenuAware;
import unnamed.OrderItemRow;
import unnamed.RolePermissions;
import unnamed.SearchExtraKey;
import unnamed.StringResources;
import unnamed.SessionManager;
import unnamed.SyncManager;
import unnamed.SyncManager2;
import unnamed.ViewIds2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OrderLocationAdapter;
import unnamed.SettingsStore;

/** Orders screen. */
public class OrderListActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2, OrderEditDetailsFragment.OrderEditListener {
    /**
     * Log tag for Logger.logError, used by the instance code and by the static filter dialog.
     */
    public static final String TAG = OrderListActivity.class.getSimpleName();

    /**
     * Progress dialog last opened by showLoading. It is static so a later showLoading can dismiss
     * the previous one before opening a new one. hideLoading dismisses it, and only resetState
     * also sets it back to null.
     */
    public static Dialog currentDialog = null;
    /**
     * updateAndSync copies its argument into this flag, and onResume, clearError and showError set
     * it back to true. When true, sync errors are stored in lastError and the business or account
     * events become errors. When false, errors open a dialog at once and those events open another
     * screen.
     */
    public static boolean autoRefresh = true;
    /**
     * Error from the latest sync, kept only while autoRefresh is true. When it is non-null,
     * onPrepareOptionsMenu shows the sync error item, and selecting that item displays the error
     * and clears it.
     */
    public static Exception lastError = null;
    /**
     * Set by showLoading and cleared by hideLoading. While it is true, onPrepareOptionsMenu
     * disables the sync item and hides the error item.
     */
    public boolean loading;

    /**
     * Holds the views looked up in onCreate. Most other methods read from it, so it must be filled
     * before applyViewType or refreshOrders run.
     */
    public OrderListViews views = null;

    /**
     * Created in onCreate, registered with LocalBroadcastManager in each onResume and unregistered
     * in each onPause, so events are only handled while the screen is in front.
     */
    public BroadcastReceiver syncReceiver;

    /**
     * View type currently applied. It can differ from the saved setting while a search query is
     * typed, because a non-empty query forces PLAIN_LIST.
     */
    public SettingsDTO.OrderListViewType viewType;
    /**
     * Flat adapter built by applyViewType for PLAIN_LIST. The search watcher and refreshOrders
     * filter through this field, and it keeps the last flat adapter even while the grouped adapter
     * is shown.
     */
    public OrderAdapter adapter;

    /**
     * Location whose orders are listed; null lists the orders of all locations.
     */
    public Table table;
    /**
     * Backing list handed to the flat adapter. refreshOrders clears and refills this same list, so
     * the adapter sees new contents without being rebuilt. applyViewType replaces it with a fresh
     * empty list each time it sets up the plain list.
     */
    public List<Order> orders;

    /**
     * Reacts only in afterTextChanged, and only when the lowercased query really differs from the
     * one it last handled.
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        // Last lowercased query handled. It starts as null, so empty text at the start counts as
        // no change.
        private String lastQuery =null;

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged (Editable s) {
            // Lowercased with the default locale, so "Tab" and "tab" count as the same query.
            final String newFlt = s.toString().toLowerCase(Locale.getDefault());
            // True when exactly one of the new and the old query is empty, or both are non-empty
            // and differ. Example: null to "" gives false and nothing happens, "ta" to "tab" gives
            // true, and "tab" to "" gives true.
            final boolean changed = (TextUtils.isEmpty(newFlt) && !TextUtils.isEmpty(lastQuery)) || (!TextUtils.isEmpty(newFlt) && TextUtils.isEmpty(lastQuery)) || (!TextUtils.isEmpty(newFlt) && !TextUtils.isEmpty(lastQuery) && !newFlt.equals(lastQuery));
            if (changed) {
                lastQuery = newFlt;
                // Clearing the query restores the saved view type if the search had switched it,
                // then reloads all orders without a text filter.
                if (TextUtils.isEmpty(newFlt)) {
                    final SettingsDTO.OrderListViewType viewType = SettingsStore.getInstance ().getSettings().orderListViewType;
                    if (OrderListActivity.this.viewType != viewType) {
                        applyViewType(viewType);
                    }
                    refreshOrders(true);
                }
                else {
                    // Text search only works through the flat adapter. The list is switched to
                    // PLAIN_LIST and reloaded first, so the new orders list is filled before the
                    // query is applied to it.
                    if (OrderListActivity.this.viewType != SettingsDTO.OrderListViewType.PLAIN_LIST) {
                        applyViewType(SettingsDTO.OrderListViewType.PLAIN_LIST);
                        refreshOrders(true);
                    }
                    // On later keystrokes only this runs, filtering the rows the adapter already
                    // holds.
                    OrderListActivity.this.adapter.getFilter().filter (newFlt);
                }
            }
        }
    };

    // ====== class lifecycle ===================================================================================

    @Override public void onCreate (Bundle savedInstanceState) {
        // Set theme
        setTheme(AsyncTaskHelper.getAppTheme());

        // setTheme runs before super.onCreate and setContentView so the inflated layout picks up
        // the app theme.
        super.onCreate (savedInstanceState);
        setContentView (AppCompatLayouts.order_list_with_toolbar);

        // Views
        views = new OrderListViews();
        // Filter and sort widgets of the slim toolbar. The toolbar is hidden below, but
        // refreshOrders still writes their labels.
        views.filterSortViews = new GroupViewHolder();
        views.filterSortViews.slimToolBarLayout = (LinearLayout) findViewById(ViewIds2.slim_tool_bar_layout);
        views.filterSortViews.filterLayout = (LinearLayout) findViewById(ViewIds2.filter_layout);
        views.filterSortViews.filterText = (TextView) findViewById(ViewIds2.filter_text);
        views.filterSortViews.sortLayout = (LinearLayout) findViewById(ViewIds2.sort_layout);
        views.filterSortViews.sortText = (TextView) findViewById(ViewIds2.sort_text);
        views.listView = (ListView) findViewById(ViewIds2.list_view);
        views.loadingView = findViewById(ViewIds2.loading_layout);
        views.leftPlaceText = (TextView) findViewById(ViewIds2.txt_left_place);
        views.rightPlaceText = (TextView) findViewById(ViewIds2.txt_right_place);

        // ActionBar
        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        // Must come before the getSupportActionBar calls below, which would otherwise get no
        // action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Extract extras
        loading = false;
        // Starts with loading false and no progress shown, so the sync item is enabled until an
        // event arrives.
        hideProgress();
        // A Table in the saved state bundle wins over the one stored in the intent by
        // createLaunchIntent, and both are read under the class name key.
        table = (savedInstanceState == null) ? null : savedInstanceState.<Table>getParcelable(Table.class.getName());
        if (table == null)
            table = (getIntent() == null || getIntent().getExtras() == null)
                ? null : (Table)getIntent().getExtras().get(Table.class.getName());
        // The passed Table is replaced by the result of EditableEntitySaver.reload, so later
        // code works with the repository's copy.
        if (table != null)
            table = EditableEntitySaver.reload(table);

        // Search field
        views.searchField = (EditText)LayoutInflater.from (this).inflate (AppCompatLayouts.search, null);
        // The watcher is attached now, and onCreateOptionsMenu later uses this field as the action
        // view of the search item.
        views.searchField.addTextChangedListener(searchWatcher);

        // The slim toolbar is never shown here.
        views.filterSortViews.slimToolBarLayout.setVisibility(View.GONE);

        // Installs the adapter for the saved view type. With PLAIN_LIST the orders list is still
        // empty and is first filled by refreshOrders(true) in onResume.
        applyViewType(SettingsStore.getInstance ().getSettings().orderListViewType);

        // Register listview for context menu
        registerForContextMenu (views.listView);

        // Create sync receiver
        syncReceiver = new BroadcastReceiver() {
            @Override public void onReceive (Context context, Intent intent) {
                switch ((Integer) intent.getSerializableExtra(OrderEvent.class.getName())) {
                    // These event codes show the synchronizing progress. onResume replays the same
                    // group from the cached sync intent.
                    case 14:
                    case 15:
                    case 20:
                    case 26:
                        showLoading (StringResources.synchronizing);
                        break;

                    case 21:
                        // Clears any stored error and loading state, then reloads the list with
                        // the synced data.
                        clearError (OrderListActivity.this);
                        refreshOrders(true);
                        break;

                    case 17:
                    case 22:
                    case 28:
                        // The exception travels as a Serializable extra under the Exception class
                        // name.
                        showError (OrderListActivity.this, (Exception)intent.getSerializableExtra(Exception.class.getName()));
                        break;

                    case 25:
                        // During a sync with autoRefresh true, this event only stores an error for
                        // the error item. Otherwise it opens SynchronizationActivity.
                        if (autoRefresh)
                            showError (OrderListActivity.this, new Exception(getString(StringResources.business_selected_is_required)));
                        else
                            startActivity (new Intent (OrderListActivity.this, SynchronizationActivity.class));
                        break;

                    case 18:
                    case 19:
                        // With autoRefresh true an error is stored. Otherwise sign-in starts with
                        // request code 10009, which onActivityResult handles.
                        if (autoRefresh)
                            showError (OrderListActivity.this, new Exception(getString(StringResources.authenticated_account_is_required)));
                        else
                            AppUtils.startAccountSign(OrderListActivity.this, 10009);
                        break;

                    case 23:
                        // Only ends the loading state and does not reload the list.
                        hideLoading();
                        break;

                    default:
                        break;
                }
            }
        };

        // Toggle loading page
        views.loadingView.setVisibility (View.GONE);

        // The first sync is posted to a Handler, so it runs in a later pass of the message loop
        // instead of inside onCreate. refreshFromActivity with true sets autoRefresh, so its
        // errors go to the error item.
        if (SessionManager.needsInitialSync()) {
            final Handler handler = new Handler();
            handler.post (new Runnable() {
                @Override public void run() {
                    refreshFromActivity (OrderListActivity.this, true);
                }
            });
        }

        // Counts each creation of this screen as an app use and may ask the user to rate the app.
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(OrderListActivity.this);
    }

    /**
     * Adds nothing to the bundle, so a recreated screen takes its Table from the launch intent
     * again.
     */
    @Override public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void onResume() {
        // Reloads the orders on every resume, so changes made while another screen was in front
        // appear in the list.
        refreshOrders(true);
        // Reset before the sync manager starts, so syncs running in the background store their
        // errors.
        autoRefresh = true;
        SyncManager.getInstance ().start();

        // Listen for broadcasts
        final IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.BROADCAST_ACTION);
        // Receives local broadcasts only. The matching unregister is in onPause.
        LocalBroadcastManager.getInstance(OrderListActivity.this).registerReceiver(syncReceiver, filter);

        // Get cached state and show it
        final Intent state = SyncManager2.getInstance ().getIntent();
        if (state != null) {
            final int orderEvent = (Integer)state.getSerializableExtra(OrderEvent.class.getName());
            switch (orderEvent) {
                case 14:
                case 15:
                case 20:
                case 26:
                    showLoading (StringResources.synchronizing);
                    break;
            }
        }

        // Posted to a later message. AppUtils.syncOrRunCallbacks gets a callable that finishes
        // this activity, and that call decides when the callable runs.
        new Handler().post(new Runnable() {
            @Override public void run() {
                AppUtils.syncOrRunCallbacks (OrderListActivity.this, null, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        finish();
                        return null;
                    }
                });
            }
        });

        super.onResume();
    }

    @Override public void onRestart() {
        final SettingsDTO settings = SettingsStore.getInstance ().getSettings();
        // When sync is enabled, a sync runs 2000 ms after a restart, but only if this window has
        // focus at that moment. If a dialog or another window has taken focus, the sync is
        // skipped.
        if (settings.isSyncEnabled()) {
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed (new Runnable() {
                @Override public void run() {
                    if (OrderListActivity.this.hasWindowFocus()) {
                        refreshFromActivity (OrderListActivity.this, true);
                    }
                }
            }, 2000);
        }
        super.onRestart();
    }

    @Override public void onPause() {
        try {
            // A failure to unregister is only logged, so the rest of onPause still runs.
            LocalBroadcastManager.getInstance(OrderListActivity.this).unregisterReceiver(syncReceiver);
        }
        catch (Exception e) {Logger.logError(TAG, e);}
        // Ends the loading state and dismisses any progress dialog, so none stays on screen while
        // paused.
        hideLoading();

        // Hide soft keyboard
        final InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search field's window token to hide a keyboard opened for the search.
            imm.hideSoftInputFromWindow (views.searchField.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tracks whether a sync was queued, so the list is not also reloaded at once below.
        boolean refreshed = false;
        switch (requestCode) {
            // Account sign-in request
            case 10009:
                // Request code 10009 matches the AppUtils.startAccountSign call in the sync
                // receiver.
                if (resultCode == Activity.RESULT_OK) {
                    // Signed in: synchronize again
                    refreshed = true;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Passing false sets autoRefresh to false, so errors from this sync
                            // open a dialog at once.
                            updateAndSync(false);
                        }
                    });
                }
                else {
                    // Sign-in was cancelled or failed, so the progress started for the sync is
                    // removed.
                    hideLoading();
                }
                break;
        }

        // Any other request code, and a failed sign-in, reload the list.
        if (!refreshed)
            refreshOrders(true);
    }

    @Override public void onCreateContextMenu (ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Pause the sync manager while the context menu is open
        SyncManager.getInstance ().pause();

        // The menu info comes from registerForContextMenu on the list view, so it carries the row
        // position.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        Order order = null;
        // A row can be an OrderItemRow wrapping an order, an Order itself, or a ContextMenuAware
        // item. A ContextMenuAware item is toggled on its own view and gets no menu entries.
        final Object item = views.listView.getItemAtPosition(info.position);
        if (item instanceof OrderItemRow)
            order = ((OrderItemRow)item).order;
        else if (item instanceof Order)
            order = (Order) item;
        else if ((item instanceof ContextMenuAware))
            ((ContextMenuAware)item).toggle(info.targetView);

        // No menu items are added without an order, so the menu never opens or closes
        if (order == null)
            SyncManager.getInstance ().start();

        // Create context menu
        if (order != null) {
            // The header shows the order summary from TaxLabelFormatter, without the detail that
            // the false argument turns off.
            menu.setHeaderTitle(getString(StringResources.order) + " " + new TaxLabelFormatter(order).getSummary(false));
            menu.add(0, ViewIds2.order_details, 0, StringResources.properties).setEnabled(true);
            menu.add(0, ViewIds2.order_edit, 0, StringResources.order_items).setEnabled(true);
            menu.add(0, ViewIds2.order_print, 0, StringResources.print).setEnabled(true);
            menu.add(0, ViewIds2.order_share, 0, StringResources.share).setEnabled(true);
            menu.add(0, ViewIds2.order_status, 0, StringResources.status).setEnabled(true);
            menu.add(0, ViewIds2.order_extended_status, 0, StringResources.extended_status).setEnabled(true);

            // When hideOptionsIfTheyAreNotAvailable is true, unavailable items are hidden;
            // otherwise they are shown disabled. Example: canTransfer false with the setting true
            // gives enabled false and visible false, and with the setting false gives visible true
            // and enabled false.
            boolean asAction = SettingsStore.getInstance ().getSettings().hideOptionsIfTheyAreNotAvailable;
            final MenuItem miTransfer = menu.add(0, ViewIds2.order_transfer, 0, StringResources.transfer);
            miTransfer.setEnabled((OrderRules.canTransfer(order))); // Enabled only if Transferable
            miTransfer.setVisible(miTransfer.isEnabled() || !asAction);

            final MenuItem miDelete = menu.add(0, ViewIds2.order_delete, 0, StringResources.delete);
            miDelete.setEnabled ((OrderRules.canDelete(order)));
            // Delete follows the same rule, reading the setting again instead of reusing asAction.
            miDelete.setVisible(miDelete.isEnabled() || !SettingsStore.getInstance ().getSettings().hideOptionsIfTheyAreNotAvailable);
        }
    }

    @Override public boolean onContextItemSelected (MenuItem item) {
        try {
            final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            Order order = null;
            // Resolves the row the same way as onCreateContextMenu. A ContextMenuAware row leaves
            // order null, so the item goes to super.
            final Object object = views.listView.getItemAtPosition(info.position);
            if (object instanceof OrderItemRow)
                order = ((OrderItemRow)object).order;
            else if (object instanceof Order)
                order = (Order) object;

            if (order != null) {
                // Dispatches on the item id. Every branch that handles an item returns true, so
                // super is only reached for items that are not handled.
                if (item.getItemId() == ViewIds2.order_details) {
                    OrderDetailsDialogFragment.show (OrderListActivity.this, AsyncTaskHelper.getAppTheme(), order);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_print) {
                    OrderDialogs.printOrder (OrderListActivity.this, order);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_share) {
                    OrderDialogs.shareOrderImage(OrderListActivity.this, order);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_status) {
                    OrderDialogs.chooseOrderStatus(OrderListActivity.this, order);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_extended_status) {
                    // The extended status dialog gets a RefreshOrderListCallable so the list can
                    // be reloaded after a change.
                    OrderDialogs.chooseExtendedStatus(OrderListActivity.this, order, new RefreshOrderListCallable(OrderListActivity.this));
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_edit) {
                    // Editing opens OrderActivity. The list is reloaded by onResume on return.
                    startActivity(OrderActivity.createIntent(OrderListActivity.this, order));
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_open) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.OPEN);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_transfer) {
                    // Takes the same path as the OrderActions2 transfer callback, including the
                    // canTransfer check.
                    onOrderTransferred(order);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_lock) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.LOCKED);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_close) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.CLOSED);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_verify) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.VERIFIED);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_pay) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.PAID);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_cancel) {
                    OrderDialogs.changeOrderStatus(OrderListActivity.this, order, null, Order.OrderStatus.CANCELED);
                    return true;
                }
                else if (item.getItemId() == ViewIds2.order_delete) {
                    // A final copy so the anonymous callable can reach the order.
                    final Order oldOrder = order;
                    OrderDialogs.confirmOrderDelete(OrderListActivity.this, order, new Callable() {
                        @Override public Object call() throws Exception {
                            // Deletes the order, passing whether EditableEntitySaver finds it
                            // valid, then reloads the list. This runs only if the user confirms.
                            OrderRules.deleteOrder(oldOrder, EditableEntitySaver.isValid(oldOrder));
                            refreshOrders(true);
                            return null;
                        }
                    });
                    return true;
                }

                if (item.getItemId() == ViewIds2.menu_option_cancel) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            // Any exception, such as a failed cast of the menu info, is logged and the item falls
            // through to super.
            Logger.logError(TAG, e);
        }
        return super.onContextItemSelected (item);
    }

    /**
     * Undoes the pause from onCreateContextMenu and resets autoRefresh after the menu closes,
     * whichever item was chosen.
     */
    @Override public void onContextMenuClosed (Menu menu) {
        // Enable SyncManager auto-refresh
        autoRefresh = true;
        SyncManager.getInstance ().start();
        super.onContextMenuClosed(menu);
    }

    /**
     * Three states: while loading, sync is disabled and the error item is hidden. When not loading
     * with autoRefresh true and an error stored, sync is enabled and the error item is shown.
     * Otherwise sync is enabled and the error item is hidden.
     */
    @Override public boolean onPrepareOptionsMenu (Menu menu) {
        // Disable sync while loading
        if (loading) {
            // findItem relies on onCreateOptionsMenu having added these ids.
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        }
        else {
            // Sync/Sync error icons
            if (autoRefresh && lastError != null) {
                menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
                menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
            }
            else {
                menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
                menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
            }
        }

        // Enabled Add icon
        final MenuItem miAdd = menu.findItem(ViewIds2.action_bar_add);
        // The ADD_ORDER privilege decides both the icon state and whether adding is enabled.
        miAdd.setIcon(DrawableUtils.getIconForState(OrderListActivity.this, AttrIds.mdIcActionNew, RolePermissions.hasPrivilege(UserPrivileges.Privilege.ADD_ORDER)));
        miAdd.setEnabled(RolePermissions.hasPrivilege(UserPrivileges.Privilege.ADD_ORDER));

        // Hide unavailable icons
        final boolean asAction = SettingsStore.getInstance ().getSettings().hideOptionsIfTheyAreNotAvailable;
        // Add is hidden only when the user lacks the privilege and
        // hideOptionsIfTheyAreNotAvailable is true.
        miAdd.setVisible (miAdd.isEnabled() || !asAction);

        return true;
    }

    @Override public boolean onCreateOptionsMenu (Menu menu) {
        // Actionbar icons
        MenuItem mi = menu.add(0, ViewIds2.action_bar_integrated_search, 0, StringResources.search).setIcon(DrawableUtils.getIcon(OrderListActivity.this, AttrIds.mdIcActionSearch));
        // The search field inflated in onCreate becomes the collapsible action view, so typing
        // runs searchWatcher.
        mi.setActionView(views.searchField);
        mi.setShowAsAction (MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Lets the field fill the space the action bar gives the expanded view.
        views.searchField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Looks up the item just added by its id to attach the expand and collapse listener.
        MenuItemCompat.setOnActionExpandListener(menu.findItem(ViewIds2.action_bar_integrated_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Cleanup searchfield and hide soft keyboard
                views.searchField.setText("");
                // Clearing the text above runs searchWatcher, which restores the saved view type
                // and reloads when a query was active.
                views.searchField.clearFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(views.searchField.getWindowToken(), 0);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Set focus on searchfield and fire soft keyboard
                views.searchField.requestFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open, since focus alone may not show it.
                if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
        // Sort, filter, sync and error items are added here. onPrepareOptionsMenu later decides
        // whether sync and error are enabled or shown.
        menu.add(0, ViewIds2.action_bar_sort, 0, StringResources.sort).setIcon(DrawableUtils.getThemedDrawable(OrderListActivity.this, DrawableIds.ic_action_sort_list_black, false)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_filter, 0, StringResources.filter).setIcon(DrawableUtils.getThemedDrawable(OrderListActivity.this, DrawableIds.ic_action_filter_list_black, false)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_sync, 0, StringResources.synchronize).setIcon(DrawableUtils.getIcon(OrderListActivity.this, AttrIds.mdIcActionRefresh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_sync_error, 0, getString(StringResources.error)).setIcon(DrawableUtils.getIcon(OrderListActivity.this, AttrIds.mdIcActionError)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        // Add and view type always stay in the action bar instead of the overflow.
        menu.add(0, ViewIds2.action_bar_add, 0, StringResources.cmd_order_add).setIcon (DrawableUtils.getIcon(OrderListActivity.this, AttrIds.mdIcActionNew)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_view_type, 0, StringResources.view).setIcon(DrawableUtils.getThemedDrawable(OrderListActivity.this, DrawableIds.ic_action_view_type_black, false)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /** Handles the action bar items. */
    @Override public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        }
        else if (item.getItemId() == ViewIds2.action_bar_search) {
            onSearchRequested();
        }
        else if (item.getItemId() == ViewIds2.action_bar_sync) {
            // The sync item passes false, so autoRefresh becomes false and a sync error opens a
            // dialog at once.
            updateAndSync(false);
        }
        else if (item.getItemId() == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        }
        else if (item.getItemId() == ViewIds2.action_bar_sync_error) {
            // Shows the stored error, clears it and rebuilds the menu so the error item
            // disappears.
            ErrorActionHandler.showError(OrderListActivity.this, lastError);
            lastError = null;
            invalidateOptionsMenu();
        }
        else if (item.getItemId() == ViewIds2.action_bar_add) {
            // Choose location
            showLocationPicker(this, null, new BitmapOptionsFactory.Callback<Table>() {
                // Starts OrderActivity for a new order on the picked location. With true,
                // showLocationPicker calls this at once when the unassigned table is the only
                // choice.
                @Override public void onResult(Table table) {
                    // Create a new order for the selected location
                    startActivity(OrderActivity.createIntentWithTable(OrderListActivity.this, null, table));
                }
            }, true); // Auto start for single tables only
        }
        else if (item.getItemId() == ViewIds2.action_bar_view_type) {
            // Titles are added in enum order, so a list index equals an OrderListViewType ordinal
            // for OrderViewTypeClickListener.
            ArrayList<String> items = new ArrayList<>();
            for (SettingsDTO.OrderListViewType vt : SettingsDTO.OrderListViewType.values())
                items.add(CrashReporter.app.getString(vt.getTitleResId()));

            final CharSequence[] array = items.toArray(new CharSequence[items.size()]);
            final AlertDialog.Builder builder = new AlertDialog.Builder(OrderListActivity.this);
            builder.setTitle(StringResources.choose_view_type);
            // Preselects the saved view type by its ordinal.
            builder.setSingleChoiceItems(array, SettingsStore.getInstance ().getSettings().orderListViewType.ordinal(),
                    new OrderViewTypeClickListener (OrderListActivity.this));
            Dialog dialog = builder.create();
            dialog.show();
        }
        else if (item.getItemId() == ViewIds2.action_bar_sort) {
            // The listener stores the chosen sort, saves the settings and reloads with the new
            // comparator.
            showSortDialog (OrderListActivity.this, SettingsStore.getInstance ().getSettings().orderListSort, new SortSelectionListener() {
                @Override public void onSortSelected (SettingsDTO.OrderListSort sort) {
                    SettingsStore.getInstance ().getSettings().orderListSort = sort;
                    SettingsStore.getInstance ().save();
                    refreshOrders(true);
                }
            });
        }
        else if (item.getItemId() == ViewIds2.action_bar_filter) {
            // The filter dialog edits the settings filter object in place and saves it, then this
            // callable reloads the list.
            showFilterDialog(OrderListActivity.this, SettingsStore.getInstance ().getSettings().orderListFilter, true, new Callable() {
                @Override
                public Object call() throws Exception {
                    refreshOrders(true);
                    return null;
                }
            });
        }
        else if (item.getItemId() == ViewIds2.action_bar_monitor) {
            // The monitor screen opens only when LicenseManager reports license type 52; otherwise
            // a warning is shown.
            if (LicenseManager.hasLicenseType (52))
                startActivity(OrderListMonitorFragmentActivity.createIntent((Context) OrderListActivity.this));
            else
                AsyncTaskHelper.showWarning(OrderListActivity.this, getString(StringResources.no_license_to_realize_this_action));
        }
        else if (item.getItemId() == ViewIds2.action_bar_order_list_guest) {
            startActivity(OrderListGuestFragmentActivity.createIntent((Context) OrderListActivity.this));
        }

        return true;
    }

    /** Loads the search dialog. */
    @Override public boolean onSearchRequested() {
        final Bundle appSearchData = new Bundle();
        // pendingResult is cleared before each search so results from an earlier search are not
        // reused.
        appSearchData.putString(SearchExtraKey.RESULT_ACTION, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());
        BaseSearchableActivity.pendingResult = null;

        // Opens the system search with no initial query and with the pick-up mode set in the
        // bundle.
        startSearch(null, false, appSearchData, false);
        return true;
    }

    // ====== Action bar and sync state ===================================================================

    @Override public void invalidateOptionsMenu() {
        // Calls from showLoading, hideLoading, showError and refreshOrders all pass through here,
        // so while a query is typed none of them rebuild the menu.
        if (views.searchField.getText ().toString().equals ("")) // Not while searching
            super.invalidateOptionsMenu();
    }

    /**
     * Used when a sync succeeds: ends loading and drops any stored error, so the error item hides
     * on the next menu rebuild.
     */
    public static void clearError (OrderListActivity activity) {
        activity.hideLoading();
        lastError = null;
        autoRefresh = true;
    }

    /**
     * With autoRefresh true the error is only stored. Otherwise it is shown in a dialog at once
     * and autoRefresh goes back to true. Example: after a tap on sync, the first error shows a
     * dialog, and a later background error is stored.
     */
    public static void showError (OrderListActivity activity, Exception e) {
        activity.hideLoading();
        if (autoRefresh) {
            // Keep the error for the sync error icon
            lastError = e;
        }
        else {
            ErrorActionHandler.showError(activity, e);
            lastError = null;
            autoRefresh = true;
        }
        activity.invalidateOptionsMenu();
    }

    public static void applyViewTypeFromActivity (OrderListActivity activity, SettingsDTO.OrderListViewType viewType) {
        activity.applyViewType(viewType);
    }

    public static void refreshFromActivity (OrderListActivity activity, boolean manual) {
        activity.updateAndSync (manual);
    }

    /**
     * Copies the argument into autoRefresh before queueing, so events from this sync already see
     * the new value. The action bar sync passes false, and the initial and restart syncs pass
     * true.
     */
    public final void updateAndSync (boolean manual) {
        // Start syncing
        autoRefresh = manual;
        SyncManager2.getInstance ().queueSync (true, true, false);
    }

    /**
     * Stores the Table as a Parcelable extra under the key that onCreate reads back. A null table
     * lists the orders of all locations.
     */
    public static Intent createLaunchIntent (Context context, Table table) {
        final Intent i = new Intent(context, OrderListActivity.class);
        i.putExtra(Table.class.getName(), (Parcelable) table);
        return i;
    }

    public void showLoading (final int message) {
        loading = true;
        showProgress();
        invalidateOptionsMenu();

        // A modal progress dialog appears only for a sync with autoRefresh false while the app
        // config is in debug mode.
        if (!autoRefresh && ((AppConfig)AppConfig2.getConfig()).isDebugMode()) {
            // Close last opened dialog
            if (currentDialog != null) {
                // The previous dialog is dismissed before the field is pointed at the new one, so
                // only one stays open.
                currentDialog.dismiss();
            }

            // Show new modal loading dialog
            currentDialog = AsyncTaskHelper.showProgressDialog(OrderListActivity.this, message);
            currentDialog.show();
        }

        // The full-screen loading view is used only while an initial sync is still needed.
        // hideLoading hides it again.
        if (SessionManager.needsInitialSync()) {
            views.loadingView.setVisibility (View.VISIBLE);
        }
    }

    public void hideLoading() {
        loading = false;
        hideProgress();
        invalidateOptionsMenu();

        // Close last modal dialog
        if (currentDialog != null) {
            // Dismisses but keeps the reference, so later calls may dismiss an already closed
            // dialog.
            currentDialog.dismiss();
        }

        // Hide loading indicator
        views.loadingView.setVisibility (View.GONE);
    }

    @Override
    public void resetState() {
        // Close and clear last modal dialog
        if (currentDialog != null) {
            // Unlike hideLoading, this also forgets the dialog.
            currentDialog.dismiss();
            currentDialog = null;
        }

        // Applies the app style again to this activity before the garbage collector is asked to
        // run.
        AsyncTaskHelper.applyStyleToActivity (OrderListActivity.this);

        // Release memory
        System.gc();
    }

    /** Refresh list view. */
    @Override
    public void refreshOrders(boolean recreate) {
        // The installed adapter decides the path: the flat adapter refills the shared orders list,
        // and the grouped one rebuilds itself.
        final ListAdapter orderAdapter = views.listView.getAdapter();
        if (recreate) {
            if (orderAdapter instanceof OrderAdapter) {
                // The shared list is cleared and refilled while holding the adapter's monitor.
                synchronized (orderAdapter) {
                    orders.clear();
                    // With no table, the orders of every location are loaded; otherwise only the
                    // orders of that table.
                    if (table == null)
                        orders.addAll(OrderRules.getAllOrders()); // Get all orders
                    else
                        orders.addAll(OrderRules.getOrders(null, table, null)); // Get this table orders only
                }
                final OrderAdapter adapter = (OrderAdapter) orderAdapter;
                // A new comparator and filter are built from the settings each time, so a changed
                // sort or filter takes effect.
                adapter.comparator = new OrderRules.OrderListSortComparator (SettingsStore.getInstance ().getSettings().orderListSort);
                adapter.listFilter = SettingsStore.getInstance ().getSettings().orderListFilter;
                // Reapplies the status filter to the refilled list with no text query, then
                // reapplies any typed query below.
                adapter.getFilter().filter (null);

                if (!TextUtils.isEmpty (views.searchField.getText())) {
                    // Uses the adapter field, which is the same flat adapter as orderAdapter in
                    // this branch.
                    this.adapter.getFilter().filter(views.searchField.getText());
                }
            }
            else if (orderAdapter instanceof OrderListAdapter2) {
                // The grouped adapter takes the current sort and filter, repopulates from the list
                // view and then notifies.
                OrderListAdapter2 adapter2 = ((OrderListAdapter2)orderAdapter);
                adapter2.sortOrder = SettingsStore.getInstance ().getSettings().orderListSort;
                adapter2.filter = SettingsStore.getInstance ().getSettings().orderListFilter;
                adapter2.populate(views.listView);
                adapter2.notifyDataSetChanged();
            }
        }

        // Title
        setTitle(StringResources.orders);
        // The subtitle names the table when the list is limited to one; otherwise it is cleared.
        getSupportActionBar().setSubtitle((table == null) ? null : table.name);

        // Invalidate Actionbar menu
        invalidateOptionsMenu();

        // Hide the list when empty
        if (views.listView.getAdapter().getCount() != 0) {
            // The list is shown only when the adapter has rows, so a filter that matches nothing
            // hides it.
            views.listView.setVisibility(View.VISIBLE);
        }
        else {
            views.listView.setVisibility(View.GONE);
        }

        // Refresh filter data
        views.filterSortViews.filterText.setText (StringResources.filter);
        // The sort label follows the saved sort, so it stays current after the sort dialog.
        views.filterSortViews.sortText.setText (CrashReporter.app.getString(SettingsStore.getInstance ().getSettings().orderListSort.getTitleResId()));
    }

    // ==== Views container ==================================================================================

    public static class OrderListViews {
        /**
         * Holds the views found in onCreate, plus the search field inflated there.
         */
        public GroupViewHolder filterSortViews;
        public ListView listView;
        public View loadingView;
        public TextView leftPlaceText, rightPlaceText;
        public EditText searchField;
    }

    @Override
    public void onOrderShared(Order order) {
        // For this callback the extended status chooser opens with a callable that reloads the
        // list afterwards.
        final RefreshOrderListCallable callable = new RefreshOrderListCallable(this);
        OrderDialogs.chooseExtendedStatus(this, order, callable);
    }

    @Override
    public void onOrderChanged(Order order) {
        // For this callback the order status chooser opens.
        OrderDialogs.chooseOrderStatus(this, order);
    }

    @Override
    public void onOrderTransferred(final Order order) {
        // Only orders that OrderRules allows to be transferred get the picker; others get an
        // error.
        if (OrderRules.canTransfer(order)) {
            // Choose location
            showLocationPicker(OrderListActivity.this, order.getTable(), new BitmapOptionsFactory.Callback<Table>() {
                // The picker preselects the order's current table, and false means the dialog is
                // always shown.
                @Override public void onResult(Table table) {
                    // SyncTask runs OrderTableTask to move the order to the chosen table, showing
                    // saving and saved messages, with a RefreshOrderListCallable passed in to
                    // reload the list.
                    new AsyncTaskHelper.SyncTask(OrderListActivity.this, StringResources.saving, StringResources.saved, order, new OrderTableTask(order, table), new RefreshOrderListCallable(OrderListActivity.this)).execute();
                }
            }, false);
        }
        else {
            AsyncTaskHelper.showError(OrderListActivity.this, new Exception(getString(StringResources.order_can_not_be_transferred)));
        }
    }

    @Override
    public void onOrderSaved(FooterBar footerBar, String orderNo, String orderNote, int settleFlag, DateTime dateTime, Order order) {
        // Passes the edited details through to OrderDialogs, with a callable that reloads the
        // list.
        OrderDialogs.saveOrderDetails(footerBar, orderNo, orderNote, settleFlag, dateTime, order, true, new Callable() {
            @Override
            public Object call() throws Exception {
                refreshOrders(true);
                return null;
            }
        });
    }

    public static void showFilterDialog(Context context, SettingsDTO.OrderListFilter setListFilter, boolean multiplLocations, Callable<Integer> callable) {
        // Inflates with a theme-wrapped context so the dialog follows the app theme.
        final Context contextThemeWrapper = AsyncTaskHelper.wrapWithTheme(context);
        final LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        final View filterView = inflater.inflate(AppCompatLayouts.order_filter_selection, null);
        final View orderLocationsLayout = filterView.findViewById(ViewIds2.lyt_order_statuses);
        final CheckBox chkAllOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_all_order_statuses);
        final CheckBox chkOpenOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_open_orders);
        final CheckBox chkLockedOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_locked_orders);
        final CheckBox chkClosedOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_closed_orders);
        final CheckBox chkVerifiedOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_verified_orders);
        final CheckBox chkPaidOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_paid_orders);
        final CheckBox chkCanceledOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_canceled_orders);

        final View orderExtendedLayout = filterView.findViewById(ViewIds2.lyt_order_extended_statuses);
        final CheckBox chkAllOrderExtendedStatuses = (CheckBox) filterView.findViewById(ViewIds2.chk_all_order_extended_statuses);
        final CheckBox chkPendingOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_pending_orders);
        final CheckBox chkProcessingOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_processing_orders);
        final CheckBox chkReadyOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_ready_orders);
        final CheckBox chkSendingOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_sending_orders);
        final CheckBox chkDeliveredOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_delivered_orders);
        final CheckBox chkUndefinedOrders = (CheckBox) filterView.findViewById(ViewIds2.chk_undefined_orders);

        // The locked checkbox is hidden but is still loaded and written back.
        chkLockedOrders.setVisibility(View.GONE);

        // Registering listeners
        chkAllOrders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A checked "all statuses" box disables each single status box; unchecking it
                // enables them again.
                chkOpenOrders.setEnabled(!b);
                chkLockedOrders.setEnabled(!b);
                chkClosedOrders.setEnabled(!b);
                chkVerifiedOrders.setEnabled(!b);
                chkPaidOrders.setEnabled(!b);
                chkCanceledOrders.setEnabled(!b);
            }
        });

        // Updating statuses
        chkOpenOrders.setChecked(setListFilter.isOpenOrdersFiltered());
        chkLockedOrders.setChecked(setListFilter.isLockedOrdersFiltered());
        chkClosedOrders.setChecked(setListFilter.closedOrders);
        chkVerifiedOrders.setChecked(setListFilter.verifiedOrders);
        chkPaidOrders.setChecked(setListFilter.paidOrders);
        chkCanceledOrders.setChecked(setListFilter.isCanceledOrdersFiltered());
        // Set last so its listener runs after the single boxes are loaded. setChecked only fires
        // on a change, so allOrders true disables them, while false leaves them enabled.
        chkAllOrders.setChecked(setListFilter.allOrders);

        // The extended status section is shown and loaded only when multiplLocations is true.
        if (multiplLocations) {
            orderExtendedLayout.setVisibility(View.VISIBLE);

            // Registering listeners
            chkAllOrderExtendedStatuses.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Same all-disables-each rule for the extended status boxes.
                    chkPendingOrders.setEnabled(!b);
                    chkProcessingOrders.setEnabled(!b);
                    chkReadyOrders.setEnabled(!b);
                    chkSendingOrders.setEnabled(!b);
                    chkDeliveredOrders.setEnabled(!b);
                    chkUndefinedOrders.setEnabled(!b);
                }
            });

            // Updating extended statuses
            chkPendingOrders.setChecked(setListFilter.pendingOrders);
            chkProcessingOrders.setChecked(setListFilter.processingOrders);
            chkReadyOrders.setChecked(setListFilter.readyOrders);
            chkSendingOrders.setChecked(setListFilter.sendingOrders);
            chkDeliveredOrders.setChecked(setListFilter.deliveredOrders);
            chkUndefinedOrders.setChecked(setListFilter.undefinedOrders);
            // Also set last, so the listener disables the single extended boxes when it is true.
            chkAllOrderExtendedStatuses.setChecked(setListFilter.allOrderExtendedStatuses);
        }
        else {
            orderExtendedLayout.setVisibility(View.GONE);
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        dialogBuilder.setTitle(StringResources.filter);
        dialogBuilder.setView(filterView);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Set the new filter
                setListFilter.allOrders = chkAllOrders.isChecked();
                setListFilter.openOrders = chkOpenOrders.isChecked();
                setListFilter.lockedOrders = chkLockedOrders.isChecked();
                setListFilter.closedOrders = chkClosedOrders.isChecked();
                setListFilter.verifiedOrders = chkVerifiedOrders.isChecked();
                setListFilter.paidOrders = chkPaidOrders.isChecked();
                setListFilter.canceledOrders = chkCanceledOrders.isChecked();

                // Extended flags are written only when the section was shown; otherwise their old
                // values are kept.
                if (multiplLocations) {
                    setListFilter.allOrderExtendedStatuses = chkAllOrderExtendedStatuses.isChecked();
                    setListFilter.pendingOrders = chkPendingOrders.isChecked();
                    setListFilter.processingOrders = chkProcessingOrders.isChecked();
                    setListFilter.readyOrders = chkReadyOrders.isChecked();
                    setListFilter.sendingOrders = chkSendingOrders.isChecked();
                    setListFilter.deliveredOrders = chkDeliveredOrders.isChecked();
                    setListFilter.undefinedOrders = chkUndefinedOrders.isChecked();
                }

                // Save new filter
                SettingsStore.getInstance().save();

                // Refresh list
                if (callable != null) {
                    try {
                        // Errors from the callable are logged so the dialog still closes.
                        callable.call();
                    } catch (Exception e) {
                        Logger.logError(TAG, e);
                    }
                }
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel leaves the filter unchanged.
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    public static void showSortDialog(Context context, SettingsDTO.OrderListSort sortOrder, final SortSelectionListener callable) {
        // Titles are filled in enum order, so a chosen index maps back through values()[n].
        CharSequence[] array = new CharSequence[SettingsDTO.OrderListSort.values().length];
        int index = 0;
        for (SettingsDTO.OrderListSort sort : SettingsDTO.OrderListSort.values()) {
            array[index ++] = CrashReporter.app.getString(sort.getTitleResId());
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(StringResources.sort);
        // Preselects the current sort by ordinal.
        dialogBuilder.setSingleChoiceItems(array, sortOrder.ordinal(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int n) {
                // A tap reports the sort to the listener, if one was given, and closes the dialog
                // without an OK button.
                if (callable != null)
                    callable.onSortSelected(SettingsDTO.OrderListSort.values()[n]);
                dialog.dismiss();
            }
        });

        final AlertDialog dialog1 = dialogBuilder.create();
        dialog1.show();
    }

    public static void showLocationPicker(final Context context, Table table, final BitmapOptionsFactory.Callback<Table> callback, final boolean autoStartForSingleTable) {
        // Wrap context with selected application theme
        final Context contextThemeWrapper = AsyncTaskHelper.wrapWithTheme(context);

        // Create dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle(StringResources.order_locations);

        // Bind dialog to view
        final LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
        final View view = inflater.inflate(AppCompatLayouts.list_dialog, null);
        builder.setView(view);
        final ListView listView = (ListView)view.findViewById(ViewIds2.list);

        // Lists every location from AppUtils, then inserts the unassigned table at index 0.
        List<Table> tables = AppUtils.filterTables (SettingsDTO.OrderLocationListFilter.ALL, null);
        final Table unassignedTable = AppUtils.createUnassignedTable();
        tables.add(0, unassignedTable);

        // Auto-start for single table only
        if (tables.size() == 1 && autoStartForSingleTable) {
            // A size of 1 means AppUtils returned no tables and only the unassigned one is left.
            // With autoStartForSingleTable true, the callback gets it at once and no dialog opens.
            final Table selectedTable = tables.get(0);
            if (callback != null)
                callback.onResult(selectedTable);
            return;
        }

        // Selected table
        if (table == null)
            table = unassignedTable;

        // Populate
        listView.setAdapter(new OrderLocationAdapter (context, tables, null, null, AppCompatLayouts.item_selectable_row, table));

        // Create dialog listeners
        final AlertDialog dialog = builder.create();
        // The dialog is shown before the click listener is attached, and a tap dismisses it before
        // the callback runs.
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hide dialog
                dialog.dismiss();

                // Complete with callback
                final Table selectedTable = (Table) parent.getAdapter().getItem(position);
                // The callback gets the Table taken from the adapter at the tapped position.
                if (callback != null)
                    callback.onResult(selectedTable);
            }
        });

        // Scrolls to the selected row now and again after layout, when the rows exist.
        ActionLogger.scrollToSelected(listView);
        listView.post(new Runnable() {
            @Override public void run() {
                ActionLogger.scrollToSelected(listView);
            }
        });
    }

    // ==== Inner interfaces ==============================================================================================

    public interface SortSelectionListener {
        /**
         * Receives the sort chosen in showSortDialog.
         */
        void onSortSelected (SettingsDTO.OrderListSort orderListSort);
    }

    // ============ View type ========================================================================================

    public final void applyViewType (SettingsDTO.OrderListViewType orderListViewType) {
        // Stored first so searchWatcher can compare against it. A PLAIN_LIST forced by a search is
        // not saved to the settings.
        viewType = orderListViewType;
        final SettingsDTO.OrderListSort orderListSort = SettingsStore.getInstance ().getSettings().orderListSort;
        final SettingsDTO.OrderListFilter orderListFilter = SettingsStore.getInstance ().getSettings().orderListFilter;

        if (orderListViewType == SettingsDTO.OrderListViewType.PLAIN_LIST) {
            orders = new ArrayList<>();
            // A new orders list and flat adapter replace the old ones, with the saved filter and a
            // comparator for the saved sort.
            adapter = new OrderAdapter(OrderListActivity.this, orders, orderListFilter, new OrderRules.OrderListSortComparator (orderListSort));
            // Adapter changes only refresh the UI state (recreate false), because
            // refreshOrders(true) itself makes the adapter notify.
            adapter.registerDataSetObserver(new DataSetObserver() {
                // Both change and invalidation update the visibility, title and labels, so a
                // filter that empties the adapter hides the list.
                @Override public void onChanged() {
                    refreshOrders(false);
                    super.onChanged();
                }

                @Override public void onInvalidated() {
                    refreshOrders(false);
                    super.onInvalidated();
                }
            });
            // The new flat adapter starts empty, so rows appear only after refreshOrders(true).
            views.listView.setAdapter(adapter);
        }
        else {
            // The grouped adapter starts from an empty list and fills itself in populate. The last
            // argument is true only for GROUPED_BY_STATUS_AND_ORDER_LOCATION.
            OrderListAdapter2 adapter2 = new OrderListAdapter2 (OrderListActivity.this, LayoutInflater.from (OrderListActivity.this), new ArrayList<>(), orderListSort, orderListFilter,
                    (orderListViewType == SettingsDTO.OrderListViewType.GROUPED_BY_STATUS_AND_ORDER_LOCATION));
            adapter2.populate (views.listView);
            views.listView.setAdapter (adapter2);
        }

        // Apply parent click to childs
        views.listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the same context menu as a long press, so every order action goes
                // through onCreateContextMenu.
                parent.showContextMenuForChild(view);
            }
        });
    }
}
