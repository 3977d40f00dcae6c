/*
 * Shows the device's orders in a themed list whose sort, filter and search text come from settings
 * and the search field, and lets the user act on each order through a context menu, dialogs and
 * toolbar items. onCreateView builds the views, adapter and sync receiver; onResume reloads orders
 * and registers the receiver, and onPause unregisters it. Sync broadcasts drive showSyncing,
 * hideSyncing and handleError, which set the syncing flag and the static syncError and then
 * invalidate the options menu so onPrepareOptionsMenu can enable or disable the sync and error
 * items. The static syncAllowed flag decides whether a sync failure is stored for the error item
 * or shown at once. onAttach must set host and onCreateView must set views before any other method
 * runs, since most of them use both.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.activity.OrderListActivity;
import com.ixlara.ecat.activity.SynchronizationActivity;
import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Receives order callbacks from OrderActions2 and the edit-details listener, and reloads the list
 * after any change that passes it a refresh callback.
 */
public class OrderListFragment2 extends Fragment implements OrderActions2, OrderEditDetailsFragment.OrderEditListener {

    public static final String TAG = OrderListFragment2.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; holds the last failure of a sync that was not
     * asked for by the user, until the error item is tapped, event 21 arrives or handleError
     * reports an error directly.
     */
    public static Exception syncError = null;

    /**
     * Static; false marks a sync the user asked for (sync item or successful sign-in), so its
     * errors and prompts are shown at once; onResume, event 21 and the direct-error branch of
     * handleError set it back to true.
     */
    public static boolean syncAllowed = true;

    /**
     * Must be implemented by the context the fragment attaches to; onAttach casts to it and most
     * sync methods call it.
     */
    public interface OrderListHost {
        void showLoading();

        void setTitle(String title);

        void hideLoading();
    }

    /**
     * Read from the "THEME" argument in onCreateView; wraps the inflater there and is passed on
     * when an order is opened from the "ORDER_GUID_KEY" argument.
     */
    public int themeResId;

    /**
     * Backing list handed to the adapter; refreshOrders replaces its contents while holding the
     * adapter's lock.
     */
    public List<Order> orders;

    public OrderListHost host;

    /**
     * Null until onCreateView runs; hideSyncing, refreshOptionsMenu and refreshOrders dereference
     * it.
     */
    public OrderListViews views = null;

    public OrderAdapter orderAdapter;

    /**
     * Built in onCreateView but only registered between onResume and onPause.
     */
    public BroadcastReceiver syncReceiver;

    /**
     * True from showSyncing until hideSyncing; onPrepareOptionsMenu disables the sync item while
     * it is set.
     */
    public boolean syncing;

    /**
     * Static, so at most one dialog is tracked across instances; created only by showSyncing in
     * debug mode during a user sync, dismissed by hideSyncing and cleared in onDestroy.
     */
    public static Dialog loadingDialog = null;

    public static class OrderListViews {

        public GroupViewHolder toolBar;

        public EditText searchField;

        public ListView listView;

        public View loadingLayout;
    }

    /**
     * Only orders that OrderRules lets transfer open the location picker, which starts on the
     * order's current table; others get an error dialog instead.
     */
    @Override
    public void onOrderTransferred(final Order order) {
        if (OrderRules.canTransfer(order)) {
            OrderListActivity.showLocationPicker(getContext(), order.getTable(),
                    new BitmapOptionsFactory.Callback() {

                        @Override
                        public void onResult(Object result) {
                            // The picker's result is cast to Table and handed with the order to a
                            // SyncTask that runs OrderTableTask and then EnableCallable for this
                            // fragment.
                            Table newTable = (Table) result;
                            new AsyncTaskHelper.SyncTask(getContext(), StringResources.saving,
                                    StringResources.saved, order, new OrderTableTask(order, newTable),
                                    new EnableCallable(OrderListFragment2.this)).execute();

                        }
                    }, false);
        } else {
            AsyncTaskHelper.showError(getContext(), new Exception(getString(StringResources
                    .order_can_not_be_transferred)));
        }
    }

    @Override
    public void onOrderChanged(Order order) {
        // Opens the status chooser only; unlike onOrderShared no refresh callback is passed here.
        OrderDialogs.chooseOrderStatus(getContext(), order);
    }

    @Override
    public void onOrderSaved(final FooterBar footerBar,
            final String discountGuestsEditTextValue,
            final String discountOrderEditTextValue,
            final int flipperDisplayedChild,
            final DateTime startTime,
            final Order order) {
        // The callable given here forces a full reload once the details are saved, so totals and
        // discounts shown in the list match the stored order.
        OrderDialogs.saveOrderDetails(footerBar,
                discountGuestsEditTextValue,
                discountOrderEditTextValue,
                flipperDisplayedChild,
                startTime,
                order, true,
                new Callable() {

                    @Override
                    public Object call() throws Exception {
                        refreshOrders(true);
                        return null;
                    }
                });
    }

    @Override
    public void onOrderShared(Order order) {
        OrderDialogs.chooseExtendedStatus(getContext(), order, new RefreshOrdersCallable
                (OrderListFragment2.this));
    }

    /**
     * Sets the static flag before queuing the sync so broadcasts from that sync are judged by the
     * new value; called with false from the sync item and sign-in result and with true for
     * automatic syncs from onStart and onCreateView.
     */
    public final void setSyncAllowed(boolean syncAllowed) {
        OrderListFragment2.syncAllowed = syncAllowed;
        SyncManager2.getInstance().queueSync(true, true, false);
    }

    /**
     * Static and given the fragment explicitly; clears the syncing state first, then either keeps
     * the error for the error item or shows it and resets the flags so the next sync counts as
     * automatic, and finally rebuilds the menu so the error item's visibility follows syncError.
     */
    public static void handleError(OrderListFragment2 fragment, Exception exception) {
        fragment.hideSyncing();
        if (OrderListFragment2.syncAllowed) {
            OrderListFragment2.syncError = exception;
        } else {
            ErrorActionHandler.showError(fragment.getContext(), exception);
            OrderListFragment2.syncError = null;
            OrderListFragment2.syncAllowed = true;
        }

        fragment.refreshOptionsMenu();
    }

    /**
     * The message is a string resource used only by the debug progress dialog; any older dialog is
     * dismissed before a new one replaces it.
     */
    public void showSyncing(int message) {
        syncing = true;
        host.showLoading();
        refreshOptionsMenu();
        if (!syncAllowed && ((AppConfig) AppConfig2.getInstance()).isDebugMode()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = AsyncTaskHelper.showProgressDialog(getContext(), message);
            loadingDialog.show();
        }
        // The full-screen loading layout appears only while an initial sync is still needed,
        // whereas hideSyncing hides it in every case.
        if (SessionManager.needsInitialSync()) {
            views.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideSyncing() {
        syncing = false;
        host.hideLoading();
        refreshOptionsMenu();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        views.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Invalidation is skipped while the search field holds text, so sync item changes reach the
     * menu only once it is rebuilt some other way or the search is cleared.
     */
    public void refreshOptionsMenu() {
        if (views.searchField.getText().toString().equals("") && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Any request other than the sign-in one, and a cancelled sign-in, end with a forced reload; a
     * successful sign-in instead starts a user sync and skips the reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // 10009: request code used when asking for an authenticated account
        if (requestCode == 10009) {
            if (resultCode == Activity.RESULT_OK) {
                setSyncAllowed(false);
                handled = true;
            } else {
                // A cancelled sign-in leaves no sync running, so the indicator is cleared here.
                hideSyncing();
            }
        }

        if (!handled) {
            refreshOrders(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrown with the context's name so a host that lacks OrderListHost fails at attach
            // time rather than at the first host call.
            host = (OrderListHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement "
                    + OrderListHost.class.getName());
        }
    }

    /**
     * Resolves the pressed row the same way as onCreateContextMenu (an OrderItemRow wrapper or a
     * bare Order) and maps the item id to a dialog, screen or status change; handled ids return
     * true, anything else or any exception returns false after logging.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)
                    item.getMenuInfo();
            Object object = views.listView.getItemAtPosition(menuInfo.position);
            Order order = null;
            // Rows may wrap the order, so the wrapped order is unwrapped here; other row types
            // leave order null and no action runs.
            if (object instanceof OrderItemRow) {
                OrderItemRow orderItemRow = (OrderItemRow) object;
                order = orderItemRow.order;
            } else if (object instanceof Order) {
                order = (Order) object;
            }

            if (order != null) {
                int id = item.getItemId();
                if (id == ViewIds2.order_details) {
                    OrderDetailsDialogFragment.show(getActivity(), AsyncTaskHelper.getAppTheme(), order);
                    return true;
                }
                if (id == ViewIds2.order_print) {
                    OrderDialogs.printOrder(getActivity(), order);
                    return true;
                }
                if (id == ViewIds2.order_share) {
                    OrderDialogs.shareOrderImage(getActivity(), order);
                    return true;
                }
                if (id == ViewIds2.order_status) {
                    OrderDialogs.chooseOrderStatus(getContext(), order);
                    return true;
                }
                if (id == ViewIds2.order_extended_status) {
                    OrderDialogs.chooseExtendedStatus(getContext(), order, new
                            RefreshOrdersCallable(this));
                    return true;
                }
                if (id == ViewIds2.order_edit) {
                    startActivity(OrderActivity.createIntent(getContext(), order));
                    return true;
                }
                if (id == ViewIds2.order_open) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.OPEN);
                    return true;
                }
                if (id == ViewIds2.order_transfer) {
                    onOrderTransferred(order);
                    return true;
                }
                if (id == ViewIds2.order_lock) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.LOCKED);
                    return true;
                }
                if (id == ViewIds2.order_close) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.CLOSED);
                    return true;
                }
                if (id == ViewIds2.order_verify) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.VERIFIED);
                    return true;
                }
                if (id == ViewIds2.order_pay) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.PAID);
                    return true;
                }
                if (id == ViewIds2.order_cancel) {
                    OrderDialogs.changeOrderStatus(getContext(), order, null,
                            Order.OrderStatus.CANCELED);
                    return true;
                }
                if (id == ViewIds2.order_delete) {
                    // order is assigned more than once above, so a final copy is needed for the
                    // anonymous Callable to capture it.
                    final Order target = order;
                    OrderDialogs.confirmOrderDelete(getContext(), order, new Callable() {

                        @Override
                        public Object call() throws Exception {
                            // Runs only after the user confirms; the delete is given the order's
                            // validity from EditableEntitySaver, and the list is reloaded
                            // afterwards.
                            OrderRules.deleteOrder(target,
                                    EditableEntitySaver.isValid(target));
                            refreshOrders(true);
                            return null;
                        }
                    });
                    return true;
                }
                // Consumed so the menu simply closes without any action.
                if (id == ViewIds2.menu_option_cancel) {
                    return true;
                }
            }
        } catch (Exception error) {
            Logger.error(TAG, error);
        }
        return false;
    }

    /**
     * Lowercases the query with the default locale and filters the adapter only when the text
     * really changes, treating null and "" both as empty.
     */
    public TextWatcher searchWatcher = new TextWatcher() {

        private String lastQuery = null;

        @Override
        public void afterTextChanged(Editable editable) {
            String query = editable.toString().toLowerCase(Locale.getDefault());

            // && binds tighter than ||, so the last clause reads (both non-empty and different).
            // Example: lastQuery null and "a" typed gives true and filters by "a"; erasing back to
            // "" gives true again and reloads; setting "a" again over "a" gives false and nothing
            // runs.
            boolean newQuery = (TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery)) ||
                    (!TextUtils.isEmpty(query) && TextUtils.isEmpty(lastQuery))
                    || (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery)) &&
                    !query.equals(lastQuery);

            if (newQuery) {
                lastQuery = query;
                // An emptied query reloads the full list instead of filtering by an empty string,
                // which also reapplies the current sort and filter settings.
                if (TextUtils.isEmpty(query)) {
                    refreshOrders(true);
                } else {
                    orderAdapter.getFilter().filter(query);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's options menu callbacks would not be called.
        setHasOptionsMenu(true);
    }

    /**
     * Pauses SyncManager whenever the menu is built. Rows implementing ContextMenuAware are
     * toggled at the pressed view instead of getting menu items; order rows get a header of the
     * order label plus its summary.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
            menuInfo) {
        SyncManager.getInstance().pause();
        AdapterView.AdapterContextMenuInfo menuInfos = (AdapterView.AdapterContextMenuInfo)
                menuInfo;
        Object object = views.listView.getItemAtPosition(menuInfos.position);
        Order order = null;
        if (object instanceof OrderItemRow) {
            OrderItemRow orderItemRow = (OrderItemRow) object;
            order = orderItemRow.order;
        } else if (object instanceof Order) {
            order = (Order) object;
        } else if (object instanceof ContextMenuAware) {
            ((ContextMenuAware) object).toggle(menuInfos.targetView);
        }

        if (order != null) {
            String title = getString(StringResources.order) + " " +
                    new TaxLabelFormatter(order).getSummary(false);
            menu.setHeaderTitle(title);

            MenuItem item;

            item = menu.add(Menu.NONE, ViewIds2.order_details,
                    Menu.NONE, StringResources.properties);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_edit,
                    Menu.NONE, StringResources.order_items);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_print,
                    Menu.NONE, StringResources.print);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_share,
                    Menu.NONE, StringResources.share);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_status,
                    Menu.NONE, StringResources.status);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_extended_status,
                    Menu.NONE, StringResources.extended_status);
            item.setEnabled(true);

            item = menu.add(Menu.NONE, ViewIds2.order_transfer,
                    Menu.NONE, StringResources.transfer);
            // Transfer and delete are enabled only when OrderRules allows them; when not allowed
            // they stay visible but disabled unless the hideOptionsIfTheyAreNotAvailable setting
            // is on, in which case they are hidden.
            boolean allowTransfer = OrderRules.canTransfer(order);
            item.setEnabled(allowTransfer);
            item.setVisible(allowTransfer || !SettingsStore.getInstance().getSettings()
                    .hideOptionsIfTheyAreNotAvailable);

            item = menu.add(Menu.NONE, ViewIds2.order_delete,
                    Menu.NONE, StringResources.delete);
            boolean allowDelete = OrderRules.canDelete(order);
            item.setEnabled(allowDelete);
            item.setVisible(allowDelete || !SettingsStore.getInstance().getSettings()
                    .hideOptionsIfTheyAreNotAvailable);
        }
    }

    /**
     * Uses views.searchField as the search action view, so it needs onCreateView to have run; the
     * error item is always added here and onPrepareOptionsMenu decides its visibility.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchMenuItem = menu.add(Menu.NONE, ViewIds2.action_bar_integrated_search,
                Menu.NONE, StringResources.search)
                .setIcon(DrawableUtils.getAttrIcon(getContext(), AttrIds.mdIcActionSearch));
        searchMenuItem.setActionView(views.searchField);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The field is inflated without a parent in onCreateView, so its layout params are set
        // here to fill the action bar space.
        views.searchField.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MenuItemCompat.setOnActionExpandListener(menu.findItem(ViewIds2.action_bar_integrated_search),
                new MenuItemCompat.OnActionExpandListener() {

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        // Clearing the text fires searchWatcher, which reloads the unfiltered list
                        // whenever a query had been entered.
                        views.searchField.setText("");
                        views.searchField.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(views.searchField.getWindowToken(), 0);
                        }

                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        views.searchField.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // Forces the keyboard open together with the focus request so typing
                            // can start right after the search item expands.
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return true;
                    }
                });

        menu.add(Menu.NONE, ViewIds2.action_bar_sync,
                Menu.NONE, StringResources.synchronize)
                .setIcon(DrawableUtils.getAttrIcon(getContext(),
                        AttrIds.mdIcActionRefresh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, ViewIds2.action_bar_sync_error,
                Menu.NONE, getString(StringResources.error))
                .setIcon(DrawableUtils.getAttrIcon(getContext(),
                        AttrIds.mdIcActionError)).setShowAsAction(MenuItem
                .SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, ViewIds2.action_bar_sort,
                Menu.NONE, StringResources.sort)
                .setIcon(DrawableUtils.getIcon(getContext(),
                        DrawableIds.ic_action_sort_list_black, false)).setShowAsAction(MenuItem
                .SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, ViewIds2.action_bar_filter,
                Menu.NONE, StringResources.filter)
                .setIcon(DrawableUtils.getIcon(getContext(),
                        DrawableIds.ic_action_filter_list_black, false)).setShowAsAction(MenuItem
                .SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Expects arguments with an int "THEME" and an optional "ORDER_GUID_KEY" string. The layout is
     * inflated through a themed clone of the inflater so its views use that theme rather than the
     * activity's.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        themeResId = getArguments().getInt("THEME");

        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getActivity(), themeResId);
        LayoutInflater localInflater =
                ((LayoutInflater) contextThemeWrapper.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE))
                        .cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(AppCompatLayouts.order_list,
                container, false);

        views = new OrderListViews();
        views.toolBar = new GroupViewHolder();
        views.toolBar.slimToolBarLayout = (LinearLayout) view.findViewById(ViewIds2.slim_tool_bar_layout);
        views.toolBar.filterLayout = (LinearLayout) view.findViewById(ViewIds2.filter_layout);
        views.toolBar.filterText = (TextView) view.findViewById(ViewIds2.filter_text);
        views.toolBar.sortLayout = (LinearLayout) view.findViewById(ViewIds2.sort_layout);
        views.toolBar.sortText = (TextView) view.findViewById(ViewIds2.sort_text);
        views.listView = (ListView) view.findViewById(ViewIds2.list_view);
        views.loadingLayout = view.findViewById(ViewIds2.loading_layout);

        // No sync is shown yet when the view is built, so the flag and the host's indicator start
        // cleared.
        syncing = false;
        host.hideLoading();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent because onCreateOptionsMenu installs this field as the search
        // item's action view.
        views.searchField = (EditText) layoutInflater.inflate(AppCompatLayouts.search, null);
        views.searchField.addTextChangedListener(searchWatcher);

        views.toolBar.slimToolBarLayout.setVisibility(View.GONE);

        // Sort and filter are read once here to build the adapter; refreshOrders reads them again
        // on every forced reload, so later changes still apply.
        SettingsDTO.OrderListSort sort = SettingsStore.getInstance().getSettings()
                .orderListGuestSort;
        SettingsDTO.OrderListFilter filter = SettingsStore.getInstance().getSettings()
                .orderListGuestFilter;

        orders = new ArrayList<>();

        orderAdapter = new OrderAdapter(getContext(), orders,
                filter, new OrderRules.OrderListSortComparator(sort));
        orderAdapter.registerDataSetObserver(new AdapterObserver(this));
        views.listView.setAdapter(orderAdapter);
        views.listView.setOnItemClickListener(new ItemClickListener2(this));

        // The event code is taken from an extra keyed by the OrderEvent class name. Codes 17, 22
        // and 28 carry an Exception extra for handleError; 21 clears every sync state and reloads;
        // codes not listed are ignored.
        syncReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // numeric event code carried by the broadcast
                int eventType = (Integer) intent.getSerializableExtra(OrderEvent.class
                        .getName());
                switch (eventType) {
                    case 14:
                    case 15:
                    case 20:
                    case 26:
                        showSyncing(StringResources.synchronizing);
                        break;
                    case 21:
                        hideSyncing();
                        syncError = null;
                        syncAllowed = true;
                        refreshOrders(true);
                        break;
                    case 17:
                    case 22:
                    case 28:
                        Exception error = (Exception) intent.getSerializableExtra(Exception.class
                                .getName());
                        handleError(OrderListFragment2.this, error);
                        break;
                    case 23:
                        hideSyncing();
                        break;
                    // During an automatic sync a missing business only becomes a stored error; in
                    // a user sync the synchronization screen opens instead.
                    case 25:
                        if (syncAllowed) {
                            handleError(OrderListFragment2.this, new Exception
                                    (getString(StringResources.business_selected_is_required)));
                        } else {
                            startActivity(new Intent(getContext(), SynchronizationActivity.class));
                        }
                        break;
                    // Likewise for a missing account: stored error for automatic syncs, otherwise
                    // sign-in starts with request code 10009, whose result comes back through
                    // onActivityResult.
                    case 18:
                    case 19:
                        if (syncAllowed) {
                            handleError(OrderListFragment2.this, new Exception
                                    (getString(StringResources.authenticated_account_is_required)));
                        } else {
                            AppUtils.startAccountSign(getContext(), 10009);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        views.loadingLayout.setVisibility(View.GONE);

        // Posted to the main-thread Handler so the automatic sync is queued after onCreateView
        // returns rather than during it.
        if (SessionManager.needsInitialSync()) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    setSyncAllowed(true);
                }
            });
        }

        // Runs on every view creation, so the use counter rises each time the list is rebuilt,
        // including after configuration changes.
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(getActivity());
        final String orderId = getArguments().getString("ORDER_GUID_KEY");
        if (!TextUtils.isEmpty(orderId)) {
            // Opens the order named in the arguments 300 ms after view creation, with the theme
            // from the "THEME" argument.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    OrderNavigator.openOrder(getActivity(), themeResId, orderId);
                }
            }, 300);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The field is static, so it is both dismissed and set to null; otherwise it would keep
        // referring to this fragment's dialog after the fragment is gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true for every item, including ids it does not recognise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(getContext());
        } else if (id == ViewIds2.action_bar_search) {
            startPickUpSearch();
        } else if (id == ViewIds2.action_bar_sync) {
            // Marks the sync as user-requested, so its errors and account or business prompts
            // appear at once.
            setSyncAllowed(false);
        } else if (id == android.R.id.home) {
            NavigationActions.finishIfNotMain(getContext());
        } else if (id == ViewIds2.action_bar_sync_error) {
            // The stored error is shown once and cleared, and the menu rebuild then hides the
            // error item.
            ErrorActionHandler.showError(getActivity(), syncError);
            syncError = null;
            refreshOptionsMenu();
        } else if (id == ViewIds2.action_bar_sort) {
            OrderListActivity.showSortDialog(getContext(), SettingsStore.getInstance()
                            .getSettings().orderListGuestSort,
                    new OrderListActivity.SortSelectionListener() {

                        @Override
                        public void onSortSelected(SettingsDTO.OrderListSort sortSelection) {
                            // The chosen sort is saved to settings before the reload because
                            // refreshOrders builds its comparator from settings.
                            SettingsStore.getInstance().getSettings().orderListGuestSort =
                                    sortSelection;
                            SettingsStore.getInstance().save();
                            refreshOrders(true);
                        }
                    });
        } else if (id == ViewIds2.action_bar_filter) {
            // The dialog receives the live filter object from settings; the callable reloads so
            // refreshOrders reads that filter back into the adapter.
            OrderListActivity.showFilterDialog(getContext(), SettingsStore.getInstance()
                    .getSettings().orderListGuestFilter, true, new Callable() {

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
        // Failures to unregister are only logged, so hideSyncing and the superclass call still
        // run.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
        } catch (Exception error) {
            Logger.error(TAG, error);
        }

        // Clears the indicator on leaving; onResume restores it from SyncManager2's last intent if
        // a sync is still going.
        hideSyncing();

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Three states: while syncing, the sync item is disabled and the error item hidden even if
        // syncError is set; when automatic syncs are allowed and an error is stored, both are
        // active; otherwise sync is enabled and the error item is hidden.
        if (syncing) {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        } else if (syncAllowed && syncError != null) {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
        } else {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        }

        // Reapplies the search text so a menu rebuild keeps the list narrowed to the current
        // query.
        if (!TextUtils.isEmpty(views.searchField.getText())) {
            orderAdapter.getFilter().filter(views.searchField.getText());
        }

        // Sort and filter items are visible only to SUPERUSER or MANAGER roles.
        menu.findItem(ViewIds2.action_bar_sort).setVisible(RolePermissions.hasRole(UserRoles
                .Role.SUPERUSER) || RolePermissions.hasRole(UserRoles.Role.MANAGER));
        menu.findItem(ViewIds2.action_bar_filter).setVisible(RolePermissions.hasRole
                (UserRoles.Role.SUPERUSER) || RolePermissions.hasRole(UserRoles.Role.MANAGER));
    }

    @Override
    public void onResume() {
        // Reloads before the receiver is registered, and resets syncAllowed so syncs after
        // resuming count as automatic until the user asks for one.
        refreshOrders(true);

        syncAllowed = true;
        SyncManager.getInstance().start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OrderActions.ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, intentFilter);

        // Replays SyncManager2's last intent so a sync that started while the fragment was paused
        // shows its indicator again; only the start codes are handled here, since the receiver
        // handles the rest once registered.
        Intent intent = SyncManager2.getInstance().getIntent();
        if (intent != null) {
            int eventType = (Integer) intent.getSerializableExtra(OrderEvent.class
                    .getName());
            switch (eventType) {
                case 14:
                case 15:
                case 20:
                case 26:
                    showSyncing(StringResources.synchronizing);
                    break;
            }
        }

        refreshOptionsMenu();
        super.onResume();
    }

    @Override
    public void onStart() {
        if (SettingsStore.getInstance().getSettings().isSyncEnabled()) {
            // Starts an automatic sync 2000 ms after start, but only if the fragment is still
            // attached and its window has focus by then.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null && getActivity().hasWindowFocus()) {
                        setSyncAllowed(true);
                    }
                }
            }, 2000);
        }
        super.onStart();
    }

    public boolean startPickUpSearch() {
        Bundle appData = new Bundle();
        appData.putString(SearchExtraKey.RESULT_ACTION,
                BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());
        // Any earlier pending search result is cleared before the system search starts with the
        // pick-up result action in its app data.
        BaseSearchableActivity.pendingResult = null;
        getActivity().startSearch(null, false, appData, false);
        return true;
    }

    /**
     * A forced call reloads this device's orders under the adapter lock, applies the current sort
     * and filter from settings, refilters with no query and then reapplies any search text; an
     * unforced call only updates the title, list visibility and toolbar labels.
     */
    @Override
    public void refreshOrders(final boolean force) {
        final ListAdapter adapter = views.listView.getAdapter();
        if (force) {
            synchronized (adapter) {
                orders.clear();
                orders.addAll(OrderRules.getOrders(null, null,
                        SessionManager.getInstance().getDevice().deviceUUID));
            }
            // Must be the OrderAdapter set in onCreateView.
            OrderAdapter orderAdapter = (OrderAdapter) adapter;
            orderAdapter.comparator = new OrderRules.OrderListSortComparator(SettingsStore.getInstance()
                    .getSettings().orderListGuestSort);
            orderAdapter.listFilter = SettingsStore.getInstance().getSettings().orderListGuestFilter;
            // A null query makes the adapter refilter with the new comparator and listFilter only.
            orderAdapter.getFilter().filter(null);

            if (!TextUtils.isEmpty(views.searchField.getText())) {
                // Uses the field, which refers to the same adapter as the local above, to narrow
                // the result by the search text.
                this.orderAdapter.getFilter().filter(views.searchField.getText());
            }
        }

        host.setTitle(getString(StringResources.orders));
        // The list is hidden when the adapter reports no rows at the moment of this call.
        if (views.listView.getAdapter().getCount() != 0) {
            views.listView.setVisibility(View.VISIBLE);
        } else {
            views.listView.setVisibility(View.GONE);
        }

        // The sort label follows the saved sort setting, while the filter label is the fixed
        // "filter" string.
        views.toolBar.filterText.setText(StringResources.filter);
        views.toolBar.sortText.setText(SettingsStore.getInstance().getSettings().orderListGuestSort.getTitleResId());
    }
}
