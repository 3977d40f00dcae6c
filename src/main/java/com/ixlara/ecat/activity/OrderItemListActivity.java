/*
 * Shows a list of order items and lets the user search, filter, sort, sync and change each item's
 * status. The list holds the items of one order passed in the intent extras, or the result of
 * getItemsFor(null, null) when no order is given. refreshOrders refills orderItems from
 * OrderItemFormatter, then has the adapter apply the stored filter, the sort comparator and any
 * typed search text. Sync events arrive as local broadcasts at syncReceiver, which is registered
 * in onResume and unregistered in onPause. They update the shared progress state (syncing,
 * loadingDialog) and error state (deferErrors, pendingError), and onPrepareOptionsMenu reads that
 * state to set up the sync and error menu items. Status changes and detail edits are saved in an
 * AsyncTaskHelper.SyncTask, which refreshes the list when it finishes.
 */
package com.ixlara.ecat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import unnamed.DrawableUtils;
import unnamed.ViewIds;
import unnamed.OrderEvent;
import unnamed.SearchExtraKey;
import unnamed.DrawableIds;
import unnamed.OrderActions;
import unnamed.OrderItemFormatter;
import unnamed.OrderRules;
import unnamed.AppUtils;
import unnamed.ViewIds2;
import unnamed.OrderItemAdapter;
import unnamed.AppCompatLayouts;
import androidx.core.view.MenuItemCompat;
import unnamed.ErrorActionHandler;
import unnamed.StringResources;
import unnamed.SettingsStore;
import unnamed.GroupViewHolder;
import unnamed.SortSelectionListener;
import unnamed.AdapterObserver;
import unnamed.ListItemClickListener;
import unnamed.ItemPosition;
import unnamed.SyncManager;
import unnamed.OrderItemUpdateTask;
import unnamed.AppConfig;
import unnamed.SyncManager2;
import unnamed.RefreshAfterSave;
import unnamed.ModifierAdapter;
import unnamed.SessionManager;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OrderActions2;
import unnamed.EditableEntitySaver;
import unnamed.NavigationActions;
import unnamed.AppConfig2;
import unnamed.Serializer;
import unnamed.AttrIds;
import unnamed.AsyncTaskHelper;
import unnamed.TaxLabelFormatter;

public class OrderItemListActivity extends BaseWithBannerAdsFromAdmobActivity
        implements OrderActions2
{
    /**
     * Log tag passed to Logger.logError in every catch block of this class, including the static
     * dialog helpers.
     */
    public static final String TAG = OrderItemListActivity.class.getSimpleName();

    /**
     * Passed both to the adapter and to showItemDetails. saveItem runs only after the details
     * dialog's OK button passes tag and note validation.
     */
    public class ItemDetailsCallback implements OrderItemFormatter.Listener
    {
        @Override
        public void saveItem(OrderItem orderItem, List<ItemModifier> modifiers, String tags, String note)
        {
            // The update runs inside a SyncTask that shows the saving and saved messages, then
            // RefreshAfterSave runs. The callback instance itself, not the activity, is what
            // OrderItemUpdateTask receives as its first argument.
            new AsyncTaskHelper.SyncTask(OrderItemListActivity.this,
                    StringResources.saving, StringResources.saved, orderItem,
                    new OrderItemUpdateTask(this, orderItem, modifiers, tags, note),
                    new RefreshAfterSave(OrderItemListActivity.this)).execute();
        }
    }

    /**
     * onCreate looks these views up once. searchField is inflated on its own rather than found in
     * the layout, because onCreateOptionsMenu later sets it as the action view of the search item.
     */
    public static class ActivityViews
    {
        public GroupViewHolder toolbarViews;
        public ListView listView;
        public View loadingView;
        public EditText searchField;
    }

    /**
     * Stays null until onCreate fills it. invalidateOptionsMenu, hideLoading and refreshOrders all
     * dereference it, so none of them may run before onCreate has built it.
     */
    public ActivityViews views = null;
    /**
     * Created in onCreate, registered for OrderActions.ACTION in onResume and unregistered in
     * onPause, so sync events are handled only while the screen is in the foreground.
     */
    public BroadcastReceiver syncReceiver;
    /**
     * Static, so every instance shares it. It is created only by showSyncProgress when errors are
     * not deferred and debug mode is on. hideLoading dismisses it but leaves the reference set;
     * resetState dismisses it and clears the reference.
     */
    public static Dialog loadingDialog = null;
    /**
     * Static switch shared by every instance. When true, failures are stored in pendingError and
     * reached through the error menu item. When false, failures are shown at once, and the
     * account-required and business-required events open the sign-in or synchronization screen
     * instead. It goes back to true in onResume, in onContextMenuClosed, in clearErrorState, and
     * after handleError has shown an error.
     */
    public static boolean deferErrors = true;
    /**
     * Holds the most recent deferred error, and a newer one replaces it. It is cleared when the
     * user opens it from the error menu item and when clearErrorState runs.
     */
    public static Exception pendingError = null;

    /**
     * A null value passes null to getItemsFor and leaves the action bar subtitle empty.
     */
    public Order parentOrder;
    /**
     * The same list instance is handed to the adapter in onCreate. refreshOrders clears and
     * refills it in place, so reassigning the field would leave the adapter holding the old list.
     */
    public List<OrderItem> orderItems;
    public OrderItemAdapter adapter;
    /**
     * True from showSyncProgress until hideLoading. While it is set, onPrepareOptionsMenu disables
     * the sync item and hides the error item.
     */
    public boolean syncing;
    public TextWatcher searchWatcher = new TextWatcher()
    {
        // Holds the last lower-cased query that was acted on. It starts as null, and
        // TextUtils.isEmpty treats null the same as an empty string.
        public String lastQuery = null;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String query = s.toString().toLowerCase(Locale.getDefault());
            // True only when exactly one of the two is empty, or when both are non-empty and
            // differ. Example: lastQuery "a" and typed "ab" gives true. Changing "a" to "A"
            // lower-cases to "a", so it gives false and nothing is re-filtered. An empty field
            // with a null lastQuery also gives false.
            boolean hasUpdatedQuery = (TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery))
                    || (!TextUtils.isEmpty(query) && TextUtils.isEmpty(lastQuery))
                    || (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery) && !query.equals(lastQuery));

            if (hasUpdatedQuery)
            {
                lastQuery = query;
                // Clearing the query reloads the whole list through refreshOrders(true), which
                // reapplies the stored filter and sort. A non-empty query only narrows the current
                // list through adapter.filter.
                if (TextUtils.isEmpty(lastQuery))
                {
                    refreshOrders(true);
                }
                else
                {
                    adapter.filter(query);
                }
            }
        }
    };

    /**
     * Static entry point used by the Runnables posted from onCreate and onRestart.
     */
    public static void syncActivityData(OrderItemListActivity activity, boolean deferErrors)
    {
        activity.syncData(deferErrors);
    }

    /**
     * The static mode is set before the sync is queued, so the receiver handles the events of this
     * sync in that mode. The user-started sync passes false and the automatic ones pass true.
     */
    public final void syncData(boolean deferErrors)
    {
        OrderItemListActivity.deferErrors = deferErrors;
        SyncManager2.getInstance().queueSync(true, true, false);
    }

    /**
     * hideLoading, showSyncProgress, handleError, onResume and the status-change callback all call
     * this. While a query is typed, none of them rebuilds the menu, so the sync and error items
     * keep their previous state until the field is cleared.
     */
    @Override
    public void invalidateOptionsMenu()
    {
        // Skip invalidating the options menu while a search query is entered.
        if (views.searchField.getText().toString().equals(""))
        {
            super.invalidateOptionsMenu();
        }
    }

    @Override
    public void resetState()
    {
        // Releases the dialog shared across instances and clears the reference, so a later
        // showSyncProgress creates a fresh dialog.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();
    }

    /**
     * Ends the sync state set by showSyncProgress. It runs from onPause, from both error paths,
     * from the receiver's case 23 and after a failed sign-in.
     */
    public void hideLoading()
    {
        syncing = false;
        hideProgress();
        invalidateOptionsMenu();
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        views.loadingView.setVisibility(View.GONE);
    }

    /**
     * 10009 is the request code that the receiver passes to AppUtils.startAccountSign. After a
     * successful sign-in, a sync is posted that shows its errors directly. For any other request,
     * or a failed sign-in, the list is refreshed right away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        boolean autoLogin = false;

        switch (requestCode)
        {
            case 10009:
            {
                if (resultCode == RESULT_OK)
                {
                    autoLogin = true;
                    // Posting puts syncData on a later pass of the message loop, so it runs after
                    // onActivityResult and the calls following it have returned.
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            syncData(false);
                        }
                    });
                }
                else
                {
                    hideLoading();
                }
                break;
            }
        }

        // When a sync has been posted, the refresh is left out here; the receiver's case 21 calls
        // refreshOrders itself.
        if (!autoLogin)
        {
            refreshOrders(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Long-press position from registerForContextMenu. If the lookup throws, the error is
        // logged, orderItem stays null and the selection falls through to super.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        OrderItem orderItem = null;
        try
        {
            orderItem = (OrderItem) views.listView.getItemAtPosition(info.position);
        }
        catch (Exception ex)
        {
            Logger.logError(TAG, ex);
        }

        if (orderItem != null)
        {
            int itemId = item.getItemId();

            if (itemId == ViewIds2.order_edit)
            {
                // The item is prepared for editing before OrderActivity opens on the order it
                // belongs to, so that screen starts from that item.
                OrderItemFormatter.prepareForEdit(orderItem);
                Intent orderIntent = OrderActivity.createIntent(OrderItemListActivity.this, orderItem.getOrder());
                startActivity(orderIntent);
                return true;
            }
            else if (itemId == ViewIds2.order_item_details)
            {
                showItemDetails(OrderItemListActivity.this, orderItem, new ItemDetailsCallback());
                return true;
            }
            else if (itemId == ViewIds2.order_item_open)
            {
                // Each status item maps to one OrderItemStatus, and updateItemStatus saves it off
                // the UI thread. These ids are the ones OrderActivity.addItemMenuItems adds in
                // onCreateContextMenu.
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.OPEN);
                return true;
            }
            else if (itemId == ViewIds2.order_item_request)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.REQUESTED);
                return true;
            }
            else if (itemId == ViewIds2.order_item_preparation_begin)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.PROCESSING);
                return true;
            }
            else if (itemId == ViewIds2.order_item_preparation_end)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.READY);
                return true;
            }
            else if (itemId == ViewIds2.order_item_send)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.SENDING);
                return true;
            }
            else if (itemId == ViewIds2.order_item_deliver)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.DELIVERED);
                return true;
            }
            else if (itemId == ViewIds2.order_item_cancel)
            {
                updateItemStatus(orderItem, OrderItem.OrderItemStatus.CANCELED);
                return true;
            }
            else if (itemId == ViewIds2.menu_option_cancel)
            {
                // The menu's own cancel entry is consumed without doing anything.
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu)
    {
        // Pairs with the pause in onCreateContextMenu: sync restarts once the menu closes, with
        // errors deferred again.
        deferErrors = true;
        SyncManager.getInstance().start();
        super.onContextMenuClosed(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that the views inflated below use it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.order_item_list);
        views = new ActivityViews();
        views.toolbarViews = new GroupViewHolder();
        views.toolbarViews.slimToolBarLayout = (LinearLayout) findViewById(ViewIds2.slim_tool_bar_layout);
        views.toolbarViews.filterLayout = (LinearLayout) findViewById(ViewIds2.filter_layout);
        views.toolbarViews.filterText = (TextView) findViewById(ViewIds2.filter_text);
        views.toolbarViews.sortLayout = (LinearLayout) findViewById(ViewIds2.sort_layout);
        views.toolbarViews.sortText = (TextView) findViewById(ViewIds2.sort_text);
        views.listView = (ListView) findViewById(ViewIds2.list_view);
        views.loadingView = findViewById(ViewIds2.loading_layout);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        syncing = false;
        hideProgress();

        // The order from saved state is tried first, then the intent extras under the same key
        // that createIntent writes.
        parentOrder = (savedInstanceState == null ? null : (Order) savedInstanceState.getParcelable(Order.class.getName()));

        if (parentOrder == null)
        {
            Bundle extras = (getIntent() != null ? getIntent().getExtras() : null);
            parentOrder = (extras != null ? (Order) extras.get(Order.class.getName()) : null);
        }

        if (parentOrder != null)
        {
            // The order that was passed in is replaced by the instance EditableEntitySaver.reload
            // returns, and the list and subtitle use that instance.
            parentOrder = EditableEntitySaver.reload(parentOrder);
        }

        // Inflated with no parent, so onCreateOptionsMenu can attach it later as the search action
        // view. The watcher added next drives search filtering.
        views.searchField = (EditText) LayoutInflater.from(this).inflate(AppCompatLayouts.search, null);
        views.searchField.addTextChangedListener(searchWatcher);
        views.toolbarViews.slimToolBarLayout.setVisibility(View.GONE);

        orderItems = new ArrayList<OrderItem>();
        // The adapter starts with the stored filter, serialized, and a comparator built from the
        // stored sort. refreshOrders rebuilds both from SettingsStore each time, so later settings
        // changes take effect on the next refresh.
        adapter = new OrderItemAdapter(OrderItemListActivity.this,
                orderItems,
                Serializer.serialize(SettingsStore.getInstance().getSettings().orderItemListFilter),
                new OrderItemFormatter.SortComparator(SettingsStore.getInstance().getSettings().orderItemListSort),
                new ItemDetailsCallback());
        adapter.registerDataSetObserver(new AdapterObserver(this));
        views.listView.setAdapter(adapter);
        views.listView.setOnItemClickListener(new ListItemClickListener(this));
        // A long press on a row calls onCreateContextMenu, and the choice comes back through
        // onContextItemSelected.
        registerForContextMenu(views.listView);

        syncReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Sync event code
                switch ((Integer) intent.getSerializableExtra(OrderEvent.class.getName()))
                {
                    // These event codes show progress. onResume reacts to the same group when it
                    // reads the intent that SyncManager2 holds.
                    case 14:
                    case 15:
                    case 20:
                    case 26:
                    {
                        showSyncProgress(StringResources.synchronizing);
                        break;
                    }

                    // These events carry an Exception extra, which handleError either stores or
                    // shows depending on deferErrors.
                    case 17:
                    case 22:
                    case 28:
                    {
                        handleError(OrderItemListActivity.this,
                                (Exception) intent.getSerializableExtra(Exception.class.getName()));

                        break;
                    }

                    // In deferred mode the missing account becomes a stored error. In direct mode
                    // the sign-in screen opens, and its result comes back to onActivityResult with
                    // 10009.
                    case 18:
                    case 19:
                    {
                        if (deferErrors)
                        {
                            handleError(OrderItemListActivity.this, new Exception(
                                    getString(StringResources.authenticated_account_is_required)));
                        }
                        else
                        {
                            AppUtils.startAccountSign(OrderItemListActivity.this, 10009);
                        }
                        break;
                    }

                    // Clears both the sync progress and any stored error before reloading the
                    // list.
                    case 21:
                    {
                        clearErrorState(OrderItemListActivity.this);
                        refreshOrders(true);

                        break;
                    }

                    case 23:
                    {
                        hideLoading();
                        break;
                    }

                    // Follows the same split as 18 and 19: a stored error in deferred mode,
                    // otherwise the synchronization screen opens.
                    case 25:
                    {
                        if (deferErrors)
                        {
                            handleError(OrderItemListActivity.this,
                                    new Exception(getString(StringResources.business_selected_is_required)));
                        }
                        else
                        {
                            startActivity(new Intent(OrderItemListActivity.this, SynchronizationActivity.class));
                        }
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        };

        // The full loading view stays hidden until showSyncProgress shows it, which it does only
        // while an initial sync is needed.
        views.loadingView.setVisibility(View.GONE);

        if (SessionManager.needsInitialSync())
        {
            // Posted so that the sync is queued after onCreate returns. It runs in deferred mode,
            // so failures wait behind the error menu item.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    syncActivityData(OrderItemListActivity.this, true);
                }
            });
        }
        // Runs on every creation, so the usage counter and the rate prompt follow how many times
        // this screen is created.
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Sync is paused while the menu is open; onContextMenuClosed restarts it.
        SyncManager.getInstance().pause();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        OrderItem orderItem = (OrderItem) views.listView.getItemAtPosition(info.position);

        if (orderItem != null)
        {
            menu.setHeaderTitle(orderItem.getProduct().name);
            menu.add(0, ViewIds2.order_edit, 0, StringResources.cmd_order_edit)
                    .setEnabled(true);
            menu.add(0, ViewIds2.order_item_details, 0, StringResources.order_item_details);
            // Status entries come from OrderActivity.addItemMenuItems. A null item adds no entries
            // at all, so the menu is empty.
            OrderActivity.addItemMenuItems(menu, orderItem, false);
            menu.add(0, ViewIds2.menu_option_cancel, 0, StringResources.cancel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The search item uses searchField as its collapsible action view. The error item is
        // always added here, and onPrepareOptionsMenu decides whether it is visible.
        MenuItem search = menu.add(0, ViewIds2.action_bar_integrated_search, 0, StringResources.search)
                .setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionSearch));
        search.setActionView(this.views.searchField);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        views.searchField.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MenuItemCompat.setOnActionExpandListener(menu.findItem(ViewIds2.action_bar_integrated_search), new MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                // Clearing the text triggers searchWatcher, which reloads the full list if a query
                // had been entered. The keyboard is then hidden.
                views.searchField.setText("");
                views.searchField.clearFocus();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                {
                    inputManager.hideSoftInputFromWindow(views.searchField.getWindowToken(), 0);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item)
            {
                // Focus goes to the field and the keyboard is forced open as soon as the search
                // view expands.
                views.searchField.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                return true;
            }
        });
        menu.add(0, ViewIds2.action_bar_sync, 0, StringResources.synchronize)
                .setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionRefresh))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_sync_error, 0, getString(StringResources.error))
                .setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionError))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_sort, 0, StringResources.sort)
                .setIcon(DrawableUtils.getTintedDrawable(this, DrawableIds.ic_action_sort_list_black, false))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_filter, 0, StringResources.filter)
                .setIcon(DrawableUtils.getTintedDrawable(this, DrawableIds.ic_action_filter_list_black, false))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every id, including ids this method does not handle.
        int itemId = item.getItemId();
        if (itemId == ViewIds2.action_bar_back)
        {
            NavigationActions.finishIfNotMain(this);
        }
        else if (itemId == ViewIds2.action_bar_search)
        {
            onSearchRequested();
        }
        else if (itemId == ViewIds2.action_bar_sync)
        {
            syncData(false);
        }
        else if (itemId == android.R.id.home)
        {
            NavigationActions.finishIfNotMain(this);
        }
        else if (itemId == ViewIds2.action_bar_sync_error)
        {
            // The stored error is shown once, then cleared, and the menu is rebuilt so that the
            // error item hides again.
            ErrorActionHandler.showError(this, pendingError);
            pendingError = null;
            invalidateOptionsMenu();
        }
        else if (itemId == ViewIds2.action_bar_sort)
        {
            SettingsDTO.OrderItemListSort[] sortValues = SettingsDTO.OrderItemListSort.values();
            // Every sort value except TAGS_ASC and TAGS_DESC is listed, so both arrays are two
            // shorter than the enum. Example: with 8 sort values the dialog has 6 rows. If the
            // stored sort is the fourth listed value, selected is 3. If the stored sort is a TAGS
            // value, selected stays 0.
            int[] sortIds = new int[sortValues.length - 2];
            CharSequence[] sortTitles = new CharSequence[sortValues.length - 2];
            int selected = 0;
            int i = 0;

            for (SettingsDTO.OrderItemListSort sort : SettingsDTO.OrderItemListSort.values())
            {
                if (sort != SettingsDTO.OrderItemListSort.TAGS_ASC
                        && sort != SettingsDTO.OrderItemListSort.TAGS_DESC)
                {
                    // sortIds keeps enum ordinals, so SortSelectionListener maps a dialog row back
                    // to its sort value.
                    sortIds[i] = sort.ordinal();
                    sortTitles[i] = sort.getTitle();

                    if (sort.ordinal() == SettingsStore.getInstance().getSettings().orderItemListSort.ordinal())
                    {
                        selected = i;
                    }
                    i++;
                }
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(StringResources.sort);
            alertDialogBuilder.setSingleChoiceItems(sortTitles,
                    selected,
                    new SortSelectionListener(this, sortIds));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        else if (itemId == ViewIds2.action_bar_filter)
        {
            // The dialog shows the order-status checkboxes too. After OK it saves the settings and
            // the callback reloads the list.
            showFilterDialog(this, SettingsStore.getInstance().getSettings().orderItemListFilter, true,
                    new Callable<Integer>()
                    {
                        @Override
                        public Integer call() throws Exception
                        {
                            refreshOrders(true);
                            return null;
                        }
                    });
        }
        return true;
    }

    @Override
    public void onPause()
    {
        // A failure to unregister is logged so that hideLoading and super.onPause still run.
        try
        {
            LocalBroadcastManager.getInstance(OrderItemListActivity.this)
                    .unregisterReceiver(syncReceiver);
        }
        catch (Exception ex)
        {
            Logger.logError(TAG, ex);
        }
        // Leaves the sync state cleared while paused. onResume shows progress again if
        // SyncManager2 still holds a progress event.
        hideLoading();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // There are three states: syncing disables sync and hides the error item; a stored error
        // under deferral shows the error item; otherwise sync is enabled and the error item is
        // hidden.
        if (syncing)
        {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        }
        else if (deferErrors && pendingError != null)
        {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
        }
        else
        {
            menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
            menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
        }
        // Each menu rebuild reapplies the typed search so that the list stays narrowed.
        if (!TextUtils.isEmpty(views.searchField.getText()))
        {
            adapter.filter(views.searchField.getText());
        }

        return true;
    }

    @Override
    public void onRestart()
    {
        // The sync waits 2000 ms after a restart and is skipped if the window has lost focus by
        // then. It runs in deferred mode.
        if (SettingsStore.getInstance().getSettings().isSyncEnabled())
        {
            // Sync 2 seconds later.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (hasWindowFocus())
                    {
                        syncActivityData(OrderItemListActivity.this, true);
                    }
                }
            }, 2 * 1000);
        }
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        // The list is refreshed before the receiver is registered. Deferral is reset to true here,
        // so a direct-error sync that was left running reports in deferred mode from now on.
        refreshOrders(true);

        deferErrors = true;
        SyncManager.getInstance().start();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.ACTION);
        LocalBroadcastManager.getInstance(OrderItemListActivity.this)
                .registerReceiver(syncReceiver, filter);
        // Events sent while the receiver was unregistered are missed. Reading the intent that
        // SyncManager2 holds lets a sync already in progress show its progress again.
        Intent stickyIntent = SyncManager2.getInstance().getIntent();

        if (stickyIntent != null)
        {
            // Only the progress codes are acted on; every other code falls through the switch
            // without effect.
            int orderEvent = (Integer) stickyIntent.getSerializableExtra(OrderEvent.class.getName());

            switch (orderEvent)
            {
                case 14:
                case 15:
                case 20:
                case 26:
                {
                    showSyncProgress(StringResources.synchronizing);
                }
            }
        }
        invalidateOptionsMenu();

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Starts the platform search, passing the key for the pick-up-item-directly mode. Any
        // earlier BaseSearchableActivity.pendingResult is cleared first.
        Bundle data = new Bundle();
        data.putString(SearchExtraKey.QUERY, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());
        BaseSearchableActivity.pendingResult = null;
        startSearch(null, false, data, false);
        return true;
    }

    public static Intent createIntent(Context context, Order order)
    {
        Intent intent = new Intent(context, OrderItemListActivity.class);
        // The order is stored as a Parcelable under its class name, the key onCreate reads.
        intent.putExtra(Order.class.getName(), (Parcelable) order);
        return intent;
    }

    public void showSyncProgress(int message)
    {
        syncing = true;
        showProgress();
        invalidateOptionsMenu();

        // The blocking dialog appears only for a direct-error sync in debug mode. Any previous
        // dialog is dismissed first, so at most one is open.
        if (!deferErrors && ((AppConfig) AppConfig2.getConfig()).isDebugMode())
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }

            loadingDialog = AsyncTaskHelper.showProgressDialog((Context) OrderItemListActivity.this, message);
            loadingDialog.show();
        }
        // The full loading view covers the screen only while an initial sync is still needed.
        if (SessionManager.needsInitialSync())
        {
            views.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on the receiver's case 21: ends progress, drops any stored error and returns to
     * deferred mode.
     */
    public static void clearErrorState(OrderItemListActivity activity)
    {
        activity.hideLoading();
        pendingError = null;
        deferErrors = true;
    }

    /**
     * In deferred mode the error replaces any stored one. Otherwise it is shown immediately and
     * deferral is turned back on, so later background failures are stored again.
     */
    public static void handleError(OrderItemListActivity activity, Exception error)
    {
        activity.hideLoading();

        if (deferErrors)
        {
            pendingError = error;
        }
        else
        {
            ErrorActionHandler.showError(activity, error);
            pendingError = null;
            deferErrors = true;
        }
        activity.invalidateOptionsMenu();
    }

    /**
     * Edits the passed filter object in place, and only when OK is pressed, then saves
     * SettingsStore. Cancel leaves the filter untouched. Any exception the callback throws is
     * logged and the dialog still closes.
     */
    public static void showFilterDialog(final Context context,
            final SettingsDTO.OrderItemListFilter filter, final boolean showOrderFilters,
            final Callable<Integer> callback)
    {
        final Context dialogContext = AsyncTaskHelper.wrapWithTheme(context);
        final LayoutInflater factory = LayoutInflater.from(dialogContext);
        final View filterLayout = factory.inflate(AppCompatLayouts.order_item_filter_selection, null);
        final View lytOrderStatuses = filterLayout.findViewById(ViewIds2.lyt_order_statuses);
        final CheckBox chkAllOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_all_order_statuses);
        final CheckBox chkOpenOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_open_orders);
        final CheckBox chkLockedOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_locked_orders);
        final CheckBox chkClosedOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_closed_orders);
        final CheckBox chkVerifiedOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_verified_orders);
        final CheckBox chkPaidOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_paid_orders);
        final CheckBox chkCanceledOrders = (CheckBox) filterLayout.findViewById(ViewIds2.chk_canceled_orders);
        filterLayout.findViewById(ViewIds2.lyt_order_item_statuses);
        final CheckBox chkAllItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_all_order_item_statuses);
        final CheckBox chkOpenItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_open_order_items);
        final CheckBox chkRequestedItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_requested_order_items);
        final CheckBox chkPreparingItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_preparing_order_items);
        final CheckBox chkPreparedItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_prepared_order_items);
        final CheckBox chkSendingItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_sending_order_items);
        final CheckBox chkDeliveredItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_delivered_order_items);
        final CheckBox chkCanceledItems = (CheckBox) filterLayout.findViewById(ViewIds2.chk_canceled_order_items);

        // The open and canceled checkboxes appear only when the filter's non-countable-statuses
        // flag is set.
        chkOpenOrders.setVisibility(filter.orderListFilter.useNonCountableStatuses ? View.VISIBLE : View.GONE);
        chkCanceledOrders.setVisibility(filter.orderListFilter.useNonCountableStatuses ? View.VISIBLE : View.GONE);
        chkOpenItems.setVisibility(filter.useNonCountableStatuses ? View.VISIBLE : View.GONE);
        chkCanceledItems.setVisibility(filter.useNonCountableStatuses ? View.VISIBLE : View.GONE);
        final SettingsDTO.OrderListFilter orderFilter = filter.orderListFilter;

        if (showOrderFilters)
        {
            lytOrderStatuses.setVisibility(View.VISIBLE);
            // The locked checkbox is hidden, but OK still writes its state back, and that state
            // was restored from isLockedOrdersFiltered.
            chkLockedOrders.setVisibility(View.GONE);
            // The listener is attached before any setChecked, and "all" is checked last. A
            // restored value of true therefore fires the listener and disables the individual
            // boxes. A value of false fires nothing, and the boxes stay enabled.
            chkAllOrders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    chkOpenOrders.setEnabled(!isChecked);
                    chkLockedOrders.setEnabled(!isChecked);
                    chkClosedOrders.setEnabled(!isChecked);
                    chkVerifiedOrders.setEnabled(!isChecked);
                    chkPaidOrders.setEnabled(!isChecked);
                    chkCanceledOrders.setEnabled(!isChecked);
                }
            });
            chkOpenOrders.setChecked(orderFilter.isOpenOrdersFiltered());
            chkLockedOrders.setChecked(orderFilter.isLockedOrdersFiltered());
            chkClosedOrders.setChecked(orderFilter.closedOrders);
            chkVerifiedOrders.setChecked(orderFilter.verifiedOrders);
            chkPaidOrders.setChecked(orderFilter.paidOrders);
            chkCanceledOrders.setChecked(orderFilter.isCanceledOrdersFiltered());
            chkAllOrders.setChecked(orderFilter.allOrders);
        }
        else
        {
            lytOrderStatuses.setVisibility(View.GONE);
        }
        // Item statuses follow the same order: the listener first, then the individual boxes, and
        // "all" last so its restored value sets which boxes are enabled.
        chkAllItems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                chkOpenItems.setEnabled(!isChecked);
                chkRequestedItems.setEnabled(!isChecked);
                chkPreparingItems.setEnabled(!isChecked);
                chkPreparedItems.setEnabled(!isChecked);
                chkSendingItems.setEnabled(!isChecked);
                chkDeliveredItems.setEnabled(!isChecked);
                chkCanceledItems.setEnabled(!isChecked);
            }
        });
        chkOpenItems.setChecked(filter.isOpenOrderItemsFiltered());
        chkRequestedItems.setChecked(filter.requestedOrderItems);
        chkPreparingItems.setChecked(filter.preparingOrderItems);
        chkPreparedItems.setChecked(filter.preparedOrderItems);
        chkSendingItems.setChecked(filter.sendingOrderItems);
        chkDeliveredItems.setChecked(filter.deliveredOrderItems);
        chkCanceledItems.setChecked(filter.isCanceledOrderItemsFiltered());
        chkAllItems.setChecked(filter.allOrderItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(StringResources.filter);
        builder.setView(filterLayout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Order-status fields are written only when those checkboxes were shown, so the
                // item-only form leaves the order filter as it was.
                if (showOrderFilters)
                {
                    orderFilter.allOrders = chkAllOrders.isChecked();
                    orderFilter.openOrders = chkOpenOrders.isChecked();
                    orderFilter.lockedOrders = chkLockedOrders.isChecked();
                    orderFilter.closedOrders = chkClosedOrders.isChecked();
                    orderFilter.verifiedOrders = chkVerifiedOrders.isChecked();
                    orderFilter.paidOrders = chkPaidOrders.isChecked();
                    orderFilter.canceledOrders = chkCanceledOrders.isChecked();
                }
                filter.allOrderItems = chkAllItems.isChecked();
                filter.openOrderItems = chkOpenItems.isChecked();
                filter.requestedOrderItems = chkRequestedItems.isChecked();
                filter.preparingOrderItems = chkPreparingItems.isChecked();
                filter.preparedOrderItems = chkPreparedItems.isChecked();
                filter.sendingOrderItems = chkSendingItems.isChecked();
                filter.deliveredOrderItems = chkDeliveredItems.isChecked();
                filter.canceledOrderItems = chkCanceledItems.isChecked();

                SettingsStore.getInstance().save();
                if (callback != null)
                {
                    try
                    {
                        callback.call();
                    }
                    catch (Exception ex)
                    {
                        Logger.logError(TAG, ex);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showItemDetails(final Context context,
            final OrderItem orderItem, final OrderItemFormatter.Listener listener)
    {
        // When opened from OrderActivity, that screen also selects the item before the dialog
        // appears.
        if (context instanceof OrderActivity)
        {
            ((OrderActivity) context).selectItem(orderItem);
        }
        final Context dialogContext = AsyncTaskHelper.wrapWithTheme(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(orderItem.getProduct().name);
        final LayoutInflater factory = LayoutInflater.from(dialogContext);
        final View dialogLayout = factory.inflate(AppCompatLayouts.list_dialog, null);
        builder.setView(dialogLayout);
        ListView listView = (ListView) dialogLayout.findViewById(ViewIds2.list);
        final ModifierAdapter modifierAdapter = new ModifierAdapter(dialogContext,
                AsyncTaskHelper.getAppTheme(), orderItem, true, true);
        listView.setAdapter(modifierAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ModifierAdapter adapter = (ModifierAdapter) parent.getAdapter();
                ItemPosition itemPosition = (ItemPosition) adapter.getItem(position);
                int viewPosition = itemPosition.position;

                // Row 0 toggles its checkbox only when the adapter is editable; taps on other rows
                // are ignored unless they are the tags or note row.
                if (viewPosition == 0)
                {
                    if (adapter.editable)
                    {
                        CheckBox check = (CheckBox) view.findViewById(ViewIds.chk_selected);
                        check.setChecked(!check.isChecked());
                    }
                }
                // Tags or note row
                else if (viewPosition == 2 || viewPosition == 3)
                {
                    EditText text = (EditText) view.findViewById(ViewIds.text);
                    text.requestFocus();
                }
            }
        });

        if (OrderItemFormatter.isModifiable(orderItem) || OrderItemFormatter.isEditable(orderItem))
        {
            // An empty listener is enough to make the OK button exist. The real handler is
            // attached after show, which keeps the dialog open when validation fails.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                }
            });
        }
        builder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Clearing these window flags lets the text fields inside the dialog take focus and show
        // the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // When the adapter calls this callback, the dialog closes.
        modifierAdapter.licenseCallback = new Callable()
        {
            @Override
            public Object call() throws Exception
            {
                dialog.dismiss();
                return null;
            }
        };

        if (OrderItemFormatter.isModifiable(orderItem) || OrderItemFormatter.isEditable(orderItem))
        {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Temporary FormEditText fields run the tag and note validators on the
                    // adapter's current text. The non-short-circuit & runs both validators even
                    // when the first one fails.
                    FormEditText tagsTextBox = new FormEditText(modifierAdapter.context, null);
                    tagsTextBox.addValidator(OrderItem.Validators.tagsValidators);
                    tagsTextBox.setText(modifierAdapter.tagsHolder == null ? null : modifierAdapter.tagsHolder.text);
                    FormEditText noteTextBox = new FormEditText(modifierAdapter.context, null);
                    noteTextBox.addValidator(OrderItem.Validators.noteValidators);
                    noteTextBox.setText(modifierAdapter.noteHolder == null ? null : modifierAdapter.noteHolder.text);
                    if (tagsTextBox.testValidity() & noteTextBox.testValidity())
                    {
                        dialog.dismiss();

                        try
                        {
                            // The dialog is already dismissed when saveItem runs, so a failure
                            // here is only logged.
                            listener.saveItem(orderItem, modifierAdapter.getSelectedModifiers(),
                                    modifierAdapter.tagsHolder == null ? null : modifierAdapter.tagsHolder.text,
                                    modifierAdapter.noteHolder == null ? null : modifierAdapter.noteHolder.text);
                        }
                        catch (Exception ex)
                        {
                            Logger.logError(TAG, ex);
                        }
                    }
                    else
                    {
                        Toast.makeText(dialogContext, dialogContext.getString(StringResources.validation_error_message),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Runs off the UI thread: the status changes, the item is saved, then OrderRules recomputes
     * the parent order and saves it. When that finishes, the menu is rebuilt and the list
     * reloaded.
     */
    public final void updateItemStatus(final OrderItem orderItem, final OrderItem.OrderItemStatus status)
    {
        AsyncTaskHelper.SyncTask task = new AsyncTaskHelper.SyncTask(OrderItemListActivity.this,
                StringResources.saving, StringResources.saved, orderItem, new Callable()
        {
            @Override
            public Object call() throws Exception
            {
                OrderItemFormatter.changeStatus(orderItem, status, false);
                EditableEntitySaver.saveAndGetId(orderItem);
                // The order's stored kitchen status follows its items.
                OrderRules rules = new OrderRules(orderItem.getOrder());
                rules.apply();
                rules.save();
                return null;
            }
        }, new Callable()
        {
            @Override
            public Object call() throws Exception
            {
                invalidateOptionsMenu();
                refreshOrders(true);
                return null;
            }
        });
        task.execute();
    }

    @Override
    public void refreshOrders(boolean filter)
    {
        // This is the same OrderItemAdapter set on the list view in onCreate.
        OrderItemAdapter adapter = (OrderItemAdapter) views.listView.getAdapter();

        // With false, only the title, subtitle, list visibility and toolbar texts are updated; the
        // items are not reloaded.
        if (filter)
        {
            orderItems.clear();

            if (parentOrder == null)
            {
                orderItems.addAll(OrderItemFormatter.getItemsFor(null, null));
            }
            else
            {
                orderItems.addAll(OrderItemFormatter.getItemsFor(parentOrder, null));
            }
            adapter.comparator = new OrderItemFormatter.SortComparator(
                    SettingsStore.getInstance().getSettings().orderItemListSort);
            adapter.getFilter().filter(Serializer.serialize(
                    SettingsStore.getInstance().getSettings().orderItemListFilter));

            // Typed search is applied after the stored filter, so it narrows the filtered result.
            if (!TextUtils.isEmpty(views.searchField.getText()))
            {
                this.adapter.filter(views.searchField.getText());
            }
        }
        setTitle(StringResources.order_item_list);
        // The subtitle is the order label followed by the order's summary from TaxLabelFormatter,
        // or null when there is no parent order.
        getSupportActionBar()
                .setSubtitle(parentOrder == null ? null : (getString(StringResources.order)
                        + " " + new TaxLabelFormatter(parentOrder).getSummary(false)));

        // When the adapter reports no rows, the list is hidden.
        if (((OrderItemAdapter) views.listView.getAdapter()).getCount() != 0)
        {
            views.listView.setVisibility(View.VISIBLE);
        }
        else
        {
            views.listView.setVisibility(View.GONE);
        }
        views.toolbarViews.filterText.setText(StringResources.filter);
        views.toolbarViews.sortText.setText(SettingsStore.getInstance().getSettings().orderItemListSort.getTitle());
    }
}
