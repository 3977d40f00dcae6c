/*
 * Drives an Android screen for editing the items of one order. onCreate finds the order and table
 * in saved state or launch extras, then either reuses or replaces the static orderSession that
 * other instances share. The nested OrderItemAdapter shows that session's items through a filter
 * and sort order taken from the settings. Context menus, option menus and row buttons change item
 * and order status, add items from the catalog or from search, transfer, print or share the order.
 * Saves run through AsyncTaskHelper.SyncTask and then refresh the screen. refreshOrders is the
 * common refresh step, and leaving without saving discards the session.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.ActionKinds;
import unnamed.AddItemCallback;
import unnamed.AddPriceCallback;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.BitmapOptionsFactory;
import unnamed.TaxLabelFormatter;
import unnamed.CreateOrderAction;
import unnamed.CropMode;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.DialogHost;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.EditableEntitySaver;
import unnamed.FooterBar;
import unnamed.GroupViewHolder;
import unnamed.ItemDetailsCallback;
import unnamed.EntityPagerDialogFragment;
import unnamed.AppCompatLayouts;
import unnamed.AttrIds;
import unnamed.MenuManager;
import unnamed.NavigationActions;
import unnamed.NotificationHelper;
import unnamed.NumberFormatter;
import unnamed.OrderActions2;
import unnamed.OrderCleanupTask;
import unnamed.OrderDetailsDialogFragment;
import unnamed.OrderDialogs;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderItemFormatter;
import unnamed.OrderItemUi;
import unnamed.OrderRules;
import unnamed.OrderSortClickListener;
import unnamed.OrderStatusDialogListener;
import unnamed.PrintOrderAction;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.ReloadAfterSave;
import unnamed.SaveOrderAction;
import unnamed.SearchExtraKey;
import unnamed.SettingsStore;
import unnamed.OrderActivityTask;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.SyncManager;
import unnamed.CompatStyleIds;
import unnamed.OrderTableTask;
import unnamed.TransferFinishedCallback;
import unnamed.ViewIds;
import unnamed.ActionLogger;
import unnamed.Logger;
import unnamed.Serializer;
import unnamed.ViewIds2;

public class OrderActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2, OrderEditDetailsFragment.OrderProvider, OrderEditDetailsFragment.OrderEditListener {

    /**
     * Key used in both the saved instance state and the launch extras. It records whether the
     * order details dialog was already shown, so onResume shows it at most once per order.
     */
    public static final String EDIT_ORDER_DETAILS_DIALOG_SHOWN = "EDIT_ORDER_DETAILS_DIALOG_SHOWN";
    public static final String TAG = OrderActivity.class.getSimpleName();
    /**
     * A static field, so it outlives a single activity instance, for example across recreation.
     * onCreate keeps it only when it holds the same order and table. Finishing the screen or
     * exiting through exitWithSavePrompt discards it and sets it to null.
     */
    public static OrderRules orderSession;
    /**
     * Filled with view references in onCreate. Every later method reaches the layout through it,
     * so none of them work before onCreate has run.
     */
    public OrderViews views = null;
    public OrderItemAdapter adapter;
    /**
     * Boxed so that onCreate can use null to mean "not read yet" before it falls back from saved
     * state to the launch extras.
     */
    public Boolean detailsDialogShown = false;
    /**
     * Set in onCreate from the order id: an id of 0 marks an order that has not been stored. It
     * decides whether onResume shows the details dialog and whether saveOrder first asks for a
     * status.
     */
    public boolean isNewOrder;

    /**
     * Persists the session and then runs callable. With pending changes, the save and the
     * follow-up run inside a SyncTask that shows saving and saved messages, and errors come from
     * that task. Without changes, the refresh and callable run at once and any exception is
     * printed. When no session exists, nothing runs, not even callable.
     */
    public final synchronized void saveThen(final Callable<Integer> callable) {
        if (orderSession != null) {
            if (orderSession.hasChanges()) {
                new AsyncTaskHelper.SyncTask(this, StringResources.saving, StringResources.saved, orderSession.order, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // The session is checked again because the task body runs later, and by
                        // then the screen may have finished and cleared the static session.
                        if (orderSession != null) {
                            orderSession.save();
                        }
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // Passes false because saving changes no list membership, so only the
                        // header, title and menu need updating.
                        refreshOrders(false);
                        if (callable != null) {
                            callable.call();
                        }
                        return null;
                    }
                }).execute();
            } else {
                refreshOrders(false);
                if (callable != null) {
                    try {
                        callable.call();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public List<OrderItem> getOrderItems() {
        // Returns the session's own list rather than a copy, so the details fragment sees the same
        // items the adapter shows. Both getters assume a session exists.
        return orderSession.orderItems;
    }

    @Override
    public Order getOrder() {
        return orderSession.order;
    }

    /**
     * Binds the list to the session's live item list. The starting filter is the serialized filter
     * from settings, and the starting comparator comes from the saved sort choice.
     * refreshOrders(true) later rebuilds both from the same settings.
     */
    public final void setupListAdapter() {

        adapter = new OrderItemAdapter(this,
                orderSession.orderItems,
                Serializer.serialize(SettingsStore.getInstance().getSettings().orderItemListFilterForOrder),
                new OrderItemFormatter.SortComparator(SettingsStore.getInstance().getSettings().orderItemListSortForOrder));
        // Every change the adapter publishes, such as a finished filter pass, also refreshes the
        // header and menu and scrolls to the selected row.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Uses false on purpose: true would start another filter pass, which would publish
                // and call onChanged again, in an endless loop.
                refreshOrders(false);
                super.onChanged();

                ActionLogger.scrollToSelected(views.listView);
            }

            @Override
            public void onInvalidated() {
                refreshOrders(false);
                super.onInvalidated();
            }
        });
        views.listView.setAdapter(adapter);
        // A plain tap opens the same context menu as a long press, so both gestures lead to the
        // item actions in onCreateContextMenu.
        views.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.showContextMenuForChild(view);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10005 is the request code the add action passes when it starts the catalog browser. Only
        // an OK result from that browser is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            Bundle extras = data.getExtras();
            Product prod = null;
            if (extras != null) {
                // The chosen product travels in the extras under its class name. If the extras are
                // missing, prod stays null and is passed on as null.
                prod = (Product) extras.get(Product.class.getName());
            }

            prod = EditableEntitySaver.reload(prod);

            // The price chooser then adds the item, and AddItemCallback receives the result for
            // this activity.
            OrderItemUi.showPriceChooser(this, orderSession.order, prod, new AddItemCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the save prompt, so unsaved changes are never dropped
        // without asking.
        exitWithSavePrompt();
    }

    /**
     * Maps each item-level context menu id to a status change or action on the tapped row's item.
     * Ids that match nothing, or a missing item, fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu info position indexes the list view, which reads from the adapter's displayed
        // (filtered and sorted) items, not from the full order list.
        OrderItem orderItem = (OrderItem) views.listView.getItemAtPosition(info.position);
        if (orderItem != null) {
            if (item.getItemId() == ViewIds2.order_item_open) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.OPEN);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_details) {
                OrderItemUi.showOrderItemDialog(this, orderItem, new ItemDetailsCallback(this), null, null, null);
                return true;
            } else if (item.getItemId() == ViewIds2.order_status) {
                showItemStatusDialog(orderItem);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_request) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.REQUESTED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_preparation_begin) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.PROCESSING);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_preparation_end) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.READY);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_send) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.SENDING);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_deliver) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.DELIVERED);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_remove) {

                // Removing changes which items the list holds, so the refresh below reloads the
                // adapter. The sound and vibration give feedback for the delete.
                orderSession.removeItem(orderItem);
                ActionLogger.playSound(ActionKinds.ActionKind.DELETE);
                ActionLogger.vibrate2(50);
                refreshOrders(true);
                return true;
            } else if (item.getItemId() == ViewIds2.order_item_cancel) {
                setItemStatus(orderItem, OrderItem.OrderItemStatus.CANCELED);
                // An extra reload after setItemStatus, so an active status filter can hide the
                // canceled item at once.
                refreshOrders(true);
                return true;
            } else if (item.getItemId() == ViewIds.menu_option_cancel) {
                // The cancel entry only closes the menu. It is consumed here so that it does not
                // reach the superclass.
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(AsyncTaskHelper.getAppTheme());

        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.order_edit);
        views = new OrderViews();

        views.toolbarViews = new GroupViewHolder();
        views.toolbarViews.slimToolBarLayout = (LinearLayout) findViewById(ViewIds2.slim_tool_bar_layout);
        views.toolbarViews.filterLayout = (LinearLayout) findViewById(ViewIds2.filter_layout);
        views.toolbarViews.filterText = (TextView) findViewById(ViewIds2.filter_text);
        views.toolbarViews.sortLayout = (LinearLayout) findViewById(ViewIds2.sort_layout);
        views.toolbarViews.sortText = (TextView) findViewById(ViewIds2.sort_text);
        // The later code needs every one of these lookups, and the layout has to provide each id,
        // or the calls on them fail.
        views.listView = (ListView) findViewById(ViewIds.list_view);
        views.statusBar = findViewById(ViewIds2.lyt_slim_status_bar);
        views.leftPlaceText = (TextView) findViewById(ViewIds2.txt_left_place);
        views.rightPlaceText = (TextView) findViewById(ViewIds2.txt_right_place);
        views.moreDetailsImage = (ImageView) findViewById(ViewIds2.img_more_details);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar actionBar = getSupportActionBar();

// Enable the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        // The order comes from saved state first and from the launch extras only when saved state
        // has none. A recreated screen therefore keeps the order it was showing rather than the
        // one it was first started with.
        Order order = null;
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getParcelable(Order.class.getName());
        }

        if (order == null) {
            if (bundle != null) {
                order = (Order) bundle.get(Order.class.getName());
            }
        }
        if (order != null) {
            // The object from the bundle is replaced by whatever EditableEntitySaver.reload
            // returns before any use.
            order = EditableEntitySaver.reload(order);
        }

        Table table = null;
        if (savedInstanceState != null) {
            table = (Table) savedInstanceState.getParcelable(Table.class.getName());
        }
        // The table follows the same precedence as the order. When neither source has one, the
        // order's own table is used.
        if (table == null) {
            if (bundle != null) {
                table = (Table) bundle.get(Table.class.getName());
            }
        }
        boolean noTable = false;
        if (table == null && order != null) {
            table = order.getTable();
        }
        // id -1 marks a placeholder table that is not attached to the order
        if (table != null && table.id == -1) {
            noTable = true;
        }
        if (table != null && !noTable) {
            table = EditableEntitySaver.reload(table);
        } else {
            // Both the placeholder id and a missing table end up as null, so the session order
            // then has no table.
            table = null;
        }

        // No live session: start one for this order and attach the resolved table, which may be
        // null.
        if (orderSession == null) {
            orderSession = new OrderRules(order);
            EditableEntitySaver.cacheEntity(table);
            orderSession.order.table = table;
        } else {
            boolean sameOrder = false;
            boolean sameTable = false;
            // Two orders count as the same when both guids are empty, or when both are non-empty
            // and equal. An empty guid never matches a non-empty one.
            if (orderSession.order != null &&
                    order != null &&
                    ((TextUtils.isEmpty(orderSession.order.guid) && TextUtils.isEmpty(order.guid)) ||
                            (!TextUtils.isEmpty(orderSession.order.guid) && !TextUtils.isEmpty(order.guid) && orderSession.order.guid.equals(order.guid)))) {
                sameOrder = true;
            }
            // Two tables count as the same when both are null or their guids are equal. This is
            // only checked when the orders already match.
            if (sameOrder &&
                    ((orderSession.order.getTable() == null && table == null) ||
                            orderSession.order.getTable() != null && table != null && orderSession.order.getTable().guid.equals(table.guid))) {
                sameTable = true;
            }


            // Example: the session holds guid "A" and the intent brings guid "B". The old
            // session's changes are discarded and a new session starts for "B". The item filter
            // also goes back to its default and is saved, so a filter chosen for one order does
            // not carry over to another.
            if (!sameOrder || !sameTable) {
                orderSession.discardChanges();
                orderSession = new OrderRules(order);
                EditableEntitySaver.cacheEntity(table);
                orderSession.order.table = table;
                SettingsStore.getInstance().getSettings().orderItemListFilterForOrder = new SettingsDTO.OrderItemListFilterForOrder();
                SettingsStore.getInstance().save();
            }
        }

        isNewOrder = orderSession.order.id == 0;

        // The flag comes from saved state first. bundle.getBoolean gives false when the key is
        // absent.
        detailsDialogShown = null;
        if (savedInstanceState != null) {
            detailsDialogShown = savedInstanceState.getBoolean(EDIT_ORDER_DETAILS_DIALOG_SHOWN);
        }
        if (detailsDialogShown == null) {
            detailsDialogShown = bundle != null && bundle.getBoolean(EDIT_ORDER_DETAILS_DIALOG_SHOWN);
        }

        // The slim filter and sort bar and the more-details image are not used on this screen.
        views.toolbarViews.slimToolBarLayout.setVisibility(View.GONE);
        views.moreDetailsImage.setVisibility(View.GONE);
        // Tapping the status bar opens the order details dialog. It does nothing once the session
        // has been cleared.
        views.statusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderSession != null) {
                    OrderDetailsDialogFragment.show(OrderActivity.this, AsyncTaskHelper.getAppTheme(), orderSession.order);
                }
            }
        });

        // The adapter must exist before the list is registered for context menus, because the menu
        // callbacks read items through the list's adapter.
        setupListAdapter();
        registerForContextMenu(views.listView);

        // Counts this screen opening as one app use and may then prompt the user to rate the app.
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(this);

        // drops the notification posted for this order, under the same key the saves use.
        NotificationHelper.cancelNotification(OrderDialogs.getOrderKey(orderSession.order));
    }

    /**
     * Builds the item context menu for the list, or the status menu when the long-pressed view is
     * a row's status text.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == ViewIds.list_view) {
            OrderItem orderItem;
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            orderItem = (OrderItem) views.listView.getItemAtPosition(info.position);
            if (orderItem != null) {
                // Opening the menu drops the highlight on a selected item and repaints only that
                // row. The child index is the position minus the first visible position. Example:
                // position 12 with position 10 first on screen gives child 2. A row that is off
                // screen gives null and is skipped.
                if (orderItem.isSelected) {
                    orderItem.isSelected = false;
                    int firstPos = views.listView.getFirstVisiblePosition();
                    View row = views.listView.getChildAt(info.position - firstPos);
                    if (row != null) {
                        OrderItemAdapter.highlightRow(row, orderItem);
                        row.invalidate();
                    }
                }
                menu.setHeaderTitle(orderItem.getProduct().name);
                menu.add(Menu.NONE, ViewIds2.order_item_details, Menu.NONE, StringResources.properties);
                menu.add(Menu.NONE, ViewIds2.order_status, Menu.NONE, StringResources.status);
                MenuItem miRemove = menu.add(Menu.NONE, ViewIds2.order_item_remove, Menu.NONE, StringResources.cmd_order_item_delete);
                // Items can only be deleted while their order is editable and still OPEN. A
                // disabled entry stays visible unless the setting hides unavailable options.
                boolean removeEnabled = OrderRules.isEditable(orderItem.getOrder()) && (orderItem.getOrder().getStatus() == Order.OrderStatus.OPEN);
                miRemove.setEnabled(removeEnabled);
                miRemove.setVisible(removeEnabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);
            }
        } else if (v.getId() == ViewIds.txt_status) {
            // Status text views carry their row's holder as a tag, which bindViewHolder sets.
            OrderItemAdapter.ItemViewHolder holder = (OrderItemAdapter.ItemViewHolder) v.getTag();
            OrderItem orderItem = (OrderItem) holder.item;
            menu.setHeaderTitle(orderItem.getProduct().name);
            addStatusMenuItems(menu, orderItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sort, filter, print, share, transfer and properties only ask to be shown with text.
        // Search, add and save ask to always appear in the action bar.
        MenuItem miSort = menu.add(Menu.NONE, ViewIds.action_bar_sort, Menu.NONE, StringResources.sort);
        miSort.setIcon(DrawableUtils.getTintedDrawable(this, DrawableIds.ic_action_sort_list_black, false));
        miSort.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miFilter = menu.add(Menu.NONE, ViewIds.action_bar_filter, Menu.NONE, StringResources.filter);
        miFilter.setIcon(DrawableUtils.getTintedDrawable(this, DrawableIds.ic_action_filter_list_black, false));
        miFilter.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miPrint = menu.add(Menu.NONE, ViewIds2.action_bar_print, Menu.NONE, StringResources.print);

        // The print icon variant follows the lowLight setting.
        miPrint.setIcon(SettingsStore.getInstance().getSettings().lowLight ? DrawableIds.ic_action_google_cloud_print_holo_dark : DrawableIds.ic_action_google_cloud_print_holo_light);
        miPrint.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);


        MenuItem miShare = menu.add(Menu.NONE, ViewIds.action_bar_share, Menu.NONE, StringResources.share);
        miShare.setIcon(DrawableUtils.getTintedDrawable(this, DrawableIds.ic_action_share_black, false));
        miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miTransferOrder = menu.add(Menu.NONE, ViewIds2.order_transfer, Menu.NONE, StringResources.cmd_order_transfer);

        miTransferOrder.setIcon(SettingsStore.getInstance().getSettings().lowLight ? DrawableIds.ic_action_bar_transfer_order : DrawableIds.ic_action_bar_transfer_order);

        miTransferOrder.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miDetails = menu.add(Menu.NONE, ViewIds2.order_details, Menu.NONE, StringResources.properties);

        miDetails.setIcon(SettingsStore.getInstance().getSettings().lowLight ? DrawableIds.ic_action_bar_edit_order : DrawableIds.ic_action_bar_edit_order);

        miDetails.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miSearch = menu.add(Menu.NONE, ViewIds.action_bar_search, Menu.NONE, StringResources.cmd_order_item_add);
        miSearch.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionSearch));

        miSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miAdd = menu.add(Menu.NONE, ViewIds.action_bar_add, Menu.NONE, StringResources.cmd_order_item_add);
        miAdd.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionNew));
        miAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItem miDone = menu.add(Menu.NONE, ViewIds.action_bar_done, Menu.NONE, StringResources.save);
        miDone.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionAccept));
        miDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * Dispatches the action bar and options menu choices. Some branches return true. Others, such
     * as search, sort and filter, do their work and then still reach the superclass call at the
     * end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back action has no handling of its own here.
        if (id == ViewIds.action_bar_back) {
        } else if (id == ViewIds.action_bar_search) {
            onSearchRequested();
        } else if (id == ViewIds.action_bar_done) {
            saveOrder();

            return true;
        } else if (id == android.R.id.home) {
            exitWithSavePrompt();
            return true;
        } else if (id == ViewIds.action_bar_add) {

            // Items can only be added while the order is OPEN. The catalog browser opens in
            // selector mode, and its result comes back to onActivityResult under request code
            // 10005.
            if (orderSession.order.getStatus() == Order.OrderStatus.OPEN) {
                startActivityForResult(CatalogBrowserFragmentActivity.createIntent(this, AppUtils.getOrCreateCatalogFolder(), null, CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR, MenuManager.MenuItemListFilter.ALL), 10005);
            } else {
                AsyncTaskHelper.showError(this, new Exception(getString(StringResources.order_can_not_be_edited)));
            }
            return true;
        } else if (id == ViewIds2.order_add) {
            AsyncTaskHelper.showConfirmDialog(this, getString(StringResources.question_create_order), getString(StringResources.information),
                    new CreateOrderAction(this), null);
            return true;
        } else if (id == ViewIds2.order_open) {
            // Every order-status entry goes through changeStatus, which asks for confirmation (or
            // payment for PAID) before the status is applied.
            changeStatus(Order.OrderStatus.OPEN, null);
            return true;
        } else if (id == ViewIds2.order_details) {
            OrderDetailsDialogFragment.show(OrderActivity.this, AsyncTaskHelper.getAppTheme(), orderSession.order);
            return true;
        } else if (id == ViewIds2.order_transfer) {
            transferOrder();
            return true;
        } else if (id == ViewIds2.order_lock) {
            changeStatus(Order.OrderStatus.LOCKED, null);
            return true;
        } else if (id == ViewIds2.order_close) {
            changeStatus(Order.OrderStatus.CLOSED, null);
            return true;
        } else if (id == ViewIds2.order_verify) {
            changeStatus(Order.OrderStatus.VERIFIED, null);
            return true;
        } else if (id == ViewIds2.order_pay) {
            changeStatus(Order.OrderStatus.PAID, null);
            return true;
        } else if (id == ViewIds2.order_cancel) {
            changeStatus(Order.OrderStatus.CANCELED, null);
            return true;
        } else if (id == ViewIds2.action_bar_print) {
            // Print and share first offer to save pending changes. If the user declines that
            // prompt, the action does not run.
            confirmSaveThen(new PrintOrderAction(this));
            return true;
        } else if (id == ViewIds.action_bar_share) {
            confirmSaveThen(new OrderActivityTask(this));
            return true;
        } else if (id == ViewIds.action_bar_sort) {


            // Two fewer entries than the enum has, because the loop skips TAGS_ASC and TAGS_DESC.
            int sortItemCount = SettingsDTO.OrderItemListSort.values().length - 2;
            int[] sorts = new int[sortItemCount];
            CharSequence[] sortTitles = new CharSequence[sortItemCount];
            int sortIndex = 0;
            int selectedSort = 0;
            // sorts maps each dialog row back to an enum ordinal, because skipping the tag sorts
            // can make a row index differ from the ordinal. selectedSort is the dialog index of
            // the current sort, and stays 0 if the current sort is one of the skipped ones.
            for (SettingsDTO.OrderItemListSort sort : SettingsDTO.OrderItemListSort.values()) {
                if (sort == SettingsDTO.OrderItemListSort.TAGS_ASC || sort == SettingsDTO.OrderItemListSort.TAGS_DESC) {
                    continue;
                }
                sorts[sortIndex] = sort.ordinal();
                sortTitles[sortIndex] = sort.getTitle();

                if (sort.ordinal() == SettingsStore.getInstance().getSettings().orderItemListSortForOrder.ordinal()) {
                    selectedSort = sortIndex;
                }
                sortIndex++;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(StringResources.sort);
            b.setSingleChoiceItems(sortTitles, selectedSort, new OrderSortClickListener(this, sorts));

            b.create().show();
        } else if (id == ViewIds.action_bar_filter) {
            // The filter dialog edits the stored filter for this screen. Its callback reloads the
            // adapter so the new filter applies at once.
            OrderItemListActivity.showFilterDialog(this, SettingsStore.getInstance().getSettings().orderItemListFilterForOrder, false, new Callable() {
                @Override
                public Object call() throws Exception {
                    refreshOrders(true);
                    return null;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The session is discarded only when the screen is really finishing. On a pause for a
        // configuration change it stays, so onCreate can reuse it. Sync is paused only in the
        // finishing case too.
        if (isFinishing()) {
            if (orderSession != null) {
                orderSession.discardChanges();
                orderSession = null;
            }
            SyncManager.getInstance().pause();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu from showing while there is no session to act on.
        if (orderSession == null || orderSession.order == null) {
            return false;
        }
        try {
            MenuItem miTransferOrder = menu.findItem(ViewIds2.order_transfer);
            // Transfer stays visible but disabled when not allowed, unless the setting hides
            // unavailable options.
            boolean transferEnabled = OrderRules.canTransfer(orderSession.order);

            miTransferOrder.setEnabled(transferEnabled);
            miTransferOrder.setVisible(transferEnabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

            MenuItem miSearch = menu.findItem(ViewIds.action_bar_search);
            // Search and add follow the session's item-editing rule. Their icons are also drawn
            // according to that flag.
            boolean canEdit = orderSession.canEditItems();
            miSearch.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionSearch, canEdit));
            miSearch.setEnabled(canEdit);

            MenuItem miAdd = menu.findItem(ViewIds.action_bar_add);
            boolean canAdd = orderSession.canEditItems();
            miAdd.setIcon(DrawableUtils.getIconDrawable(this, AttrIds.mdIcActionNew, canAdd));
            miAdd.setEnabled(canAdd);

        } catch (Exception ex) {
            Logger.error(TAG, ex);
            CrashReporter.reportException(ex);
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        // The adapter is reloaded on every resume, so changes to the stored filter or sort made
        // elsewhere take effect here.
        refreshOrders(true);
        SyncManager.getInstance().start();

        super.onResume();

        // A search started from this screen leaves its pick in
        // BaseSearchableActivity.pendingResult. When the search mode's ordinal is 3, the product
        // is taken through consumePendingResult and goes to the price chooser, the same path a
        // catalog pick takes.
        if (BaseSearchableActivity.pendingResult != null && BaseSearchableActivity.searchMode.ordinal() == 3) {
            Product product = (Product) BaseSearchableActivity.consumePendingResult();
            OrderItemUi.showPriceChooser(this, orderSession.order, product, new AddItemCallback(this));
        }

        if (orderSession != null) {
            final Order currentOrder = orderSession.order;
            // The details dialog opens only for a new order, only when the setting asks for it,
            // and only once. Posting it to the handler defers it until the current resume has
            // finished.
            boolean showDetails = SettingsStore.getInstance().getSettings().showOrderDetailsAtCreationTime && isNewOrder;
            if (showDetails && !detailsDialogShown) {
                detailsDialogShown = true;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailsDialogFragment.show(OrderActivity.this, AsyncTaskHelper.getAppTheme(), currentOrder);
                    }
                });
            }
        }else{
            // Without a session there is nothing to edit, so the screen closes. finish is posted
            // rather than called inside onResume.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the dialog flag is written here. onCreate also looks for the order and table in
        // saved state, under their class names.
        outState.putBoolean(EDIT_ORDER_DETAILS_DIALOG_SHOWN, detailsDialogShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        // The search mode key tells the search screen to hand the picked item straight back. The
        // old pending result is cleared first so onResume cannot handle a stale pick.
        appData.putString(SearchExtraKey.KEY, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());

        BaseSearchableActivity.pendingResult = null;
        startSearch(null, false, appData, false);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Works only when OrderRules.canTransfer allows it. The location picker starts at the order's
     * current table. The picked table is applied by OrderTableTask inside a SyncTask, and
     * TransferFinishedCallback runs afterwards.
     */
    public final void transferOrder() {
        boolean allowed = OrderRules.canTransfer(orderSession.order);
        if (allowed) {
            OrderListActivity.showLocationPicker(this, orderSession.order.getTable(), new BitmapOptionsFactory.Callback() {
                @Override
                public void onResult(Object objTable) {
                    // The picker hands back a plain Object, which is cast to the chosen Table.
                    final Table table = (Table) objTable;
                    new AsyncTaskHelper.SyncTask(
                            OrderActivity.this,
                            StringResources.saving,
                            StringResources.saved,
                            orderSession.order,
                            new OrderTableTask(orderSession.order, table),
                            new TransferFinishedCallback(OrderActivity.this)).execute();
                }
            }, false);
        } else {
            AsyncTaskHelper.showError(this, new Exception(getString(StringResources.order_can_not_be_transferred)));
        }
    }

    /**
     * Wraps the status change and the follow-up callable into one action. PAID needs the payment
     * dialog, and other new statuses need a confirmation. Both dialogs run the action only on
     * approval. When the status is unchanged, the action runs at once without a dialog. This lets
     * saveOrder continue when the user keeps the current status.
     */
    public final void changeStatus(final Order.OrderStatus status, final Callable<Integer> callable) {
        final Callable action = new Callable() {
            @Override
            public Object call() throws Exception {
                // applyOrderStatus shows its own errors, so the callable still runs after a failed
                // status change.
                applyOrderStatus(OrderActivity.this, status);

                if (callable != null) {
                    callable.call();
                }
                return null;
            }
        };
        if (status != orderSession.order.getStatus()) {
            if (status == Order.OrderStatus.PAID) {
                OrderDialogs.showPaymentDialog(this, orderSession.order, orderSession.orderItems, action);
            } else {
                OrderDialogs.confirmStatusChange(this, orderSession.order, orderSession.orderItems, status, action);
            }
        } else {
            try {
                action.call();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * With pending changes, asks before saving, and runs callable only after the save through
     * saveThen. Declining does nothing at all. Without changes, callable runs directly and any
     * exception is only printed.
     */
    public final void confirmSaveThen(final Callable<Integer> callable) {
        if (orderSession.hasChanges()) {
            AsyncTaskHelper.showConfirmDialog(this, getString(StringResources.question_save_modified_data), getString(StringResources.warning), new Callable() {
                        @Override
                        public Object call() throws Exception {
                            saveThen(callable);
                            return null;
                        }
                    }
                    , null);
        } else {
            if (callable != null) {
                try {
                    callable.call();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the item already has the requested status. Otherwise it changes the status
     * through OrderItemFormatter, then highlights the item and reloads the list. A rejected change
     * is shown as an error, and no selection follows.
     */
    public final void setItemStatus(OrderItem orderItem, OrderItem.OrderItemStatus status) {
        if (orderItem.getStatus() != status) {
            try {
                OrderItemFormatter.changeStatus(orderItem, status, false);
                selectItem(orderItem);
            } catch (Exception e) {
                AsyncTaskHelper.showError(this, e);
            }
        }
    }

    /**
     * Leaving with unsaved changes asks first. "Yes" starts the normal save flow, and the screen
     * does not finish here. "No" discards the changes and clears the static session before
     * leaving. With no changes, the session is cleared at once. finishIfNotMain decides whether
     * the screen actually closes.
     */
    public final void exitWithSavePrompt() {
            if (orderSession != null && orderSession.hasChanges()) {
                AsyncTaskHelper.showConfirmDialog(this,
                        getString(StringResources.question_save_modified_data),
                        getString(StringResources.warning),
                        new Callable() {
                            @Override
                            public Object call() throws Exception {
                                OrderActivity.saveOrderFor(OrderActivity.this);
                                return null;
                            }
                        },
                        new Callable() {
                            @Override
                            public Object call() throws Exception {
                                orderSession.discardChanges();
                                orderSession = null;
                                NavigationActions.finishIfNotMain(OrderActivity.this);
                                return null;
                            }
                        }

                );
            } else {
                if (orderSession != null) {
                    orderSession.discardChanges();
                    orderSession = null;
                }
                NavigationActions.finishIfNotMain(OrderActivity.this);
            }
        }

    /**
     * A target status is allowed when OrderItemFormatter permits it and it is in the same status
     * group as the current status. ignoreCurrentStatus drops the group check and keeps only the
     * formatter rule.
     */
    public static boolean canChangeToStatus(OrderItem orderItem, OrderItem.OrderItemStatus status, boolean ignoreCurrentStatus) {
        return OrderItemFormatter.canChangeStatus(orderItem, status, false) &&
                (OrderItemFormatter.statusGroup(orderItem.getStatus()) == OrderItemFormatter.statusGroup(status) || ignoreCurrentStatus);
    }

    /**
     * These static helpers forward to instance methods. Callback classes that only hold the
     * activity use them.
     */
    public static void applyStatusFor(OrderActivity activity, Order.OrderStatus status) {
        activity.changeStatus(status, null);
    }

    public static void changeStatusAndRun(OrderActivity activity, Order.OrderStatus status, Callable callable) {
        activity.changeStatus(status, callable);
    }

    public static Intent createIntent(Context context, Order order) {
        return createIntentWithTable(context, order, null);
    }

    /**
     * Both objects go into the extras under their class names, which is where onCreate reads them.
     * A null table still writes the key. onCreate then falls back to the order's own table.
     */
    public static Intent createIntentWithTable(Context context, Order order, Table table) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(Order.class.getName(), (Parcelable) order);
        intent.putExtra(Table.class.getName(), (Parcelable) table);

        return intent;
    }

    public static void saveAndRun(OrderActivity activity, Callable callable) {
        activity.saveThen(callable);
    }

    /**
     * Adds an entry for each of the seven item statuses, then remove. Each is enabled by
     * canChangeToStatus with the caller's flag. Disabled entries are still added, and are hidden
     * only when the setting asks for that.
     */
    public static void addItemMenuItems(ContextMenu menu, OrderItem orderItem, boolean ignoreCurrentStatus) {
        {
            MenuItem miOpen = menu.add(Menu.NONE, ViewIds2.order_item_open, Menu.NONE, StringResources.cmd_order_item_open);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.OPEN, ignoreCurrentStatus);
            miOpen.setEnabled(allowed);
            miOpen.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);
        }
        {
            MenuItem miRequested = menu.add(Menu.NONE, ViewIds2.order_item_request, Menu.NONE, StringResources.cmd_order_item_request);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.REQUESTED, ignoreCurrentStatus);
            miRequested.setEnabled(allowed);
            miRequested.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
        {
            MenuItem miPreparationStart = menu.add(Menu.NONE, ViewIds2.order_item_preparation_begin, Menu.NONE, StringResources.cmd_order_item_begin_preparation);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.PROCESSING, ignoreCurrentStatus);
            miPreparationStart.setEnabled(allowed);
            miPreparationStart.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
        {
            MenuItem miPreparationEnd = menu.add(Menu.NONE, ViewIds2.order_item_preparation_end, Menu.NONE, StringResources.cmd_order_item_end_preparation);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.READY, ignoreCurrentStatus);
            miPreparationEnd.setEnabled(allowed);
            miPreparationEnd.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
        {
            MenuItem miSend = menu.add(Menu.NONE, ViewIds2.order_item_send, Menu.NONE, StringResources.cmd_order_item_send);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.SENDING, ignoreCurrentStatus);
            miSend.setEnabled(allowed);
            miSend.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
        {
            MenuItem miDeliver = menu.add(Menu.NONE, ViewIds2.order_item_deliver, Menu.NONE, StringResources.cmd_order_item_deliver);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.DELIVERED, ignoreCurrentStatus);
            miDeliver.setEnabled(allowed);
            miDeliver.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }

        {
            MenuItem miCancel = menu.add(Menu.NONE, ViewIds2.order_item_cancel, Menu.NONE, StringResources.cmd_order_item_cancel);
            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.CANCELED, ignoreCurrentStatus);
            miCancel.setEnabled(allowed);
            miCancel.setVisible(allowed || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
        {
            MenuItem miRemove = menu.add(Menu.NONE, ViewIds2.order_item_remove, Menu.NONE, StringResources.cmd_order_item_delete);

            // The remove rule matches the one in onCreateContextMenu: the order must be editable
            // and OPEN.
            boolean removeEnabled = OrderRules.isEditable(orderItem.getOrder()) && (orderItem.getOrder().getStatus() == Order.OrderStatus.OPEN);
            miRemove.setEnabled(removeEnabled);
            miRemove.setVisible(removeEnabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

        }
    }

    public static void showItemStatusDialogFor(OrderActivity activity, OrderItem orderItem) {
        activity.showItemStatusDialog(orderItem);
    }

    public static void editItem(OrderActivity activity, OrderItem item) {
        OrderItemUi.showOrderItemDialog(activity, item, new ItemDetailsCallback(activity), null, null, null);
    }

    /**
     * Unlike addItemMenuItems, this always ignores the status group and adds only entries that
     * would be visible. With a null menu it adds nothing and only reports whether any status entry
     * would be visible. bindViewHolder uses that result to enable the status text.
     */
    public static boolean addStatusMenuItems(ContextMenu menu, OrderItem orderItem) {
        boolean ret = false;
        boolean visible = false;
        boolean enabled = false;

        {
            enabled = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.OPEN, true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            // ret becomes true as soon as one status would be visible. With the hide setting off,
            // every entry is visible, so ret is always true.
            ret |= visible;
            if (visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_open, Menu.NONE, StringResources.cmd_order_item_open);
                open.setEnabled(enabled);
                open.setVisible(visible);
            }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.REQUESTED, true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                    MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_request, Menu.NONE, StringResources.cmd_order_item_request);
                    open.setEnabled(enabled);
                    open.setVisible(visible);

                }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.PROCESSING,true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_preparation_begin, Menu.NONE, StringResources.cmd_order_item_begin_preparation);
                open.setEnabled(enabled);
                open.setVisible(visible);

            }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.READY,true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_preparation_end, Menu.NONE, StringResources.cmd_order_item_end_preparation);
                open.setEnabled(enabled);
                open.setVisible(visible);

            }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.SENDING,true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_send, Menu.NONE, StringResources.cmd_order_item_send);
                open.setEnabled(enabled);
                open.setVisible(visible);

            }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.DELIVERED,true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_deliver, Menu.NONE, StringResources.cmd_order_item_deliver);
                open.setEnabled(enabled);
                open.setVisible(visible);

            }
        }
        {
            enabled = canChangeToStatus(orderItem,OrderItem.OrderItemStatus.CANCELED,true);
            visible = enabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable;
            ret |= visible;
            if(visible && menu != null) {
                MenuItem open = menu.add(Menu.NONE, ViewIds2.order_item_cancel, Menu.NONE, StringResources.cmd_order_item_cancel);
                open.setEnabled(enabled);
                open.setVisible(visible);

            }
        }
        return ret;
    }

    /**
     * Works on the static session rather than on anything held by the passed activity. Success
     * reloads the list, which may hide items under a status filter. Failures go to the error
     * dialog.
     */
    public static void applyOrderStatus(OrderActivity activity, Order.OrderStatus status) {
        try {
            orderSession.setStatus(status);
            activity.refreshOrders(true);
        } catch (Exception ex) {
            AsyncTaskHelper.showError(activity, ex);
        }
    }

    /**
     * Adds the product at the chosen price to the session's order. AddPriceCallback handles what
     * follows.
     */
    public static void addItemWithPrice(OrderActivity activity, Product product, Price price) {
        OrderItemUi.addOrderItem(activity, orderSession.order, product, price, new AddPriceCallback(activity));
    }

    /**
     * Highlights a newly added item. If the active filter would hide it, the filter is switched to
     * all items, saved, and the user is told. The reload then shows the item.
     */
    public static void showAddedItem(OrderActivity activity, OrderItem orderItem) {
        if (orderItem != null) {
            ((OrderItemAdapter) activity.views.listView.getAdapter()).clearSelection();
            orderItem.isSelected = true;
            // make sure the added item is not hidden by the active filter
            if (!OrderItemFormatter.matchesFilter(orderItem, SettingsStore.getInstance().getSettings().orderItemListFilterForOrder)) {
                SettingsStore.getInstance().getSettings().orderItemListFilterForOrder.allOrderItems = true;
                SettingsStore.getInstance().save();
                Toast.makeText(activity, StringResources.filtering_was_deactivated, Toast.LENGTH_SHORT).show();
            }
            activity.refreshOrders(true);
        }
    }

    public static void saveOrderFor(OrderActivity activity) {
        activity.saveOrder();
    }

    /**
     * A new order that is still OPEN first asks which status to save it with, starting from its
     * current status. The pick then goes through changeStatus, with its confirmation, before the
     * save. Other orders are saved directly. In both cases the save is followed by
     * OrderCleanupTask.
     */
    public final void saveOrder() {
        final Callable confirmAction = new Callable() {
            @Override
            public Object call() throws Exception {
                saveAndRun(OrderActivity.this, new OrderCleanupTask(OrderActivity.this));
                return null;
            }
        };
        if (isNewOrder && orderSession.order.getStatus() == Order.OrderStatus.OPEN) {
            // The title reads as "choose status for order <title>", with the word "order" in lower
            // case.
            OrderDialogs.showStatusChooser(this, getString(StringResources.choose_status_for) + " " + getString(StringResources.order).toLowerCase() + " " + orderSession.getTitle(true), orderSession.order.getStatus(), new OrderDialogs.StatusPickerListener() {
                        @Override
                        public void onStatusPicked(Order.OrderStatus status) {
                            changeStatusAndRun(OrderActivity.this, status, confirmAction);

                        }
                    }
            );
        } else {
            try {
                confirmAction.call();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * An alternative save path: SaveOrderAction runs inside the SyncTask, and ReloadAfterSave runs
     * afterwards. Nothing happens when there is no session.
     */
    public static void saveCurrentOrder(OrderActivity activity) {
        if (orderSession != null) {
            new AsyncTaskHelper.SyncTask(activity, StringResources.saving, StringResources.saved, orderSession.order, new SaveOrderAction(activity), new ReloadAfterSave(activity)).execute();
        }
    }

    public final void showItemStatusDialog(OrderItem orderItem) {
        // The dialog listener reports the chosen status through this host, which applies it to
        // this one item.
        DialogHost dialogParent = new DialogHost() {
            @Override
            public void setItemStatusFor(OrderItem.OrderItemStatus status) {
                OrderActivity.setItemStatusFor(OrderActivity.this, orderItem, status);
            }
        };
        // statusList and statusTitles are filled together, so an index in the dialog picks the
        // matching status. Only statuses that AppUtils.isItemStatusAllowed accepts are listed, in
        // a fixed order. checkedItem is the current status's index among the listed entries.
        // Example: only OPEN, READY and CANCELED allowed with the item READY gives checkedItem 1.
        // It stays -1, meaning no preselection, when the current status is not listed.
        List<OrderItem.OrderItemStatus> statusList = new ArrayList<>();
        List<CharSequence> statusTitles = new ArrayList<>();
        int checkedItem = -1;
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.OPEN, true)) {
            statusList.add(OrderItem.OrderItemStatus.OPEN);
            statusTitles.add(getString(StringResources.order_item_status_open));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.OPEN) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.REQUESTED, true)) {
            statusList.add(OrderItem.OrderItemStatus.REQUESTED);
            statusTitles.add(getString(StringResources.order_item_status_requested));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.REQUESTED) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.PROCESSING, true)) {
            statusList.add(OrderItem.OrderItemStatus.PROCESSING);
            statusTitles.add(getString(StringResources.order_item_status_processing));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.PROCESSING) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.READY, true)) {
            statusList.add(OrderItem.OrderItemStatus.READY);
            statusTitles.add(getString(StringResources.order_item_status_ready));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.READY) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.SENDING, true)) {
            statusList.add(OrderItem.OrderItemStatus.SENDING);
            statusTitles.add(getString(StringResources.order_item_status_sending));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.SENDING) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.DELIVERED, true)) {
            statusList.add(OrderItem.OrderItemStatus.DELIVERED);
            statusTitles.add(getString(StringResources.order_item_status_delivered));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.DELIVERED) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        if (AppUtils.isItemStatusAllowed(orderItem, OrderItem.OrderItemStatus.CANCELED, true)) {
            statusList.add(OrderItem.OrderItemStatus.CANCELED);
            statusTitles.add(getString(StringResources.order_item_status_canceled));
            if (orderItem.getStatus() == OrderItem.OrderItemStatus.CANCELED) {
                checkedItem = statusTitles.size() - 1;
            }
        }
        CharSequence[] items = statusTitles.toArray(new CharSequence[0]);

        // The title reads like: choose status for order item 'Soup'.
        String title = StringUtils.appendQuoted(new StringBuilder().append(getString(StringResources.choose_status_for)).append(" ").append(getString(StringResources.order_item).toLowerCase()).append(" '"), orderItem.getProduct().name, "'");
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(title);
        b.setSingleChoiceItems(items, checkedItem, new OrderStatusDialogListener(dialogParent, statusList));
        b.create().show();
    }

    public static void setItemStatusFor(OrderActivity activity, OrderItem item, OrderItem.OrderItemStatus status) {
        activity.setItemStatus(item, status);
    }

    /**
     * The view must be one of a row's controls tagged with its holder by bindViewHolder.
     */
    public static void setItemStatusFromView(OrderActivity activity, View view, OrderItem.OrderItemStatus status) {
        OrderItemAdapter.ItemViewHolder itemViewHolder = (OrderItemAdapter.ItemViewHolder) view.getTag();
        OrderItem orderItem = (OrderItem) itemViewHolder.item;
        activity.setItemStatus(orderItem, status);
    }

    @Override
    public void onOrderTransferred(Order order) {
        // The edit listener's transfer callback runs the full transfer flow, including the
        // permission check and the location picker.
        transferOrder();
    }

    /**
     * Only one item is highlighted at a time: clearSelection resets every item in the full list
     * first. The reload repaints the rows, and the scroll brings the marked row into view.
     */
    public void selectItem(OrderItem orderItem) {
        ((OrderItemAdapter) views.listView.getAdapter()).clearSelection();
        orderItem.isSelected = true;
        refreshOrders(true);

        ActionLogger.scrollToSelected(views.listView);
    }

    @Override
    public void onOrderSaved(FooterBar footerBar, String total, String change, int itemCount, DateTime expiry, Order order) {
        // Hands the details fragment's edited values to OrderDialogs.saveOrderDetails, then
        // refreshes the header without reloading the list.
        OrderDialogs.saveOrderDetails(footerBar, total, change, itemCount, expiry, order, false, new Callable() {
            @Override
            public Object call() throws Exception {
                refreshOrders(false);
                return null;
            }
        });
    }

    @Override
    public void onOrderShared(Order order) {

    }

    @Override
    public void onOrderChanged(Order order) {
        // The chooser starts at the changed order's status. The pick then goes through
        // changeStatus, so confirmation and payment dialogs still apply.
        OrderDialogs.showStatusChooser(this,
                getString(StringResources.choose_status_for) + " " + getString(StringResources.order).toLowerCase() + " " + orderSession.getTitle(true),
                order.getStatus(), new OrderDialogs.StatusPickerListener() {
                    @Override
                    public void onStatusPicked(Order.OrderStatus status) {
                        applyStatusFor(OrderActivity.this, status);
                    }
                }
        );
    }

    /**
     * With reloadAdapter true, the adapter gets a fresh comparator and a filter pass from the
     * current settings. That pass publishes later, and the data-set observer then calls this
     * method again with false. The rest only updates the title, menu, summary text and total, and
     * is skipped when there is no session.
     */
    @Override
    public void refreshOrders(boolean reloadAdapter) {
        if (reloadAdapter) {
            OrderItemAdapter adapter = (OrderItemAdapter) views.listView.getAdapter();
            // The comparator must be replaced before filtering, because performFiltering sorts
            // with sortOrder.
            adapter.sortOrder = new OrderItemFormatter.SortComparator(SettingsStore.getInstance().getSettings().orderItemListSortForOrder);
            adapter.getFilter().filter(Serializer.serialize(SettingsStore.getInstance().getSettings().orderItemListFilterForOrder));
        }

        setTitle(StringResources.order_items);

        if (orderSession != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(StringResources.order) + " " + orderSession.getTitle(false));
            }
            invalidateOptionsMenu();
            views.leftPlaceText.setText(new TaxLabelFormatter(orderSession.order).getOrderNumber() + " - " + orderSession.getSummary());

            // The SHOW_TAX business parameter decides whether the total includes tax.
            // bindViewHolder uses the same parameter for the row prices.
            boolean showTax = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX);
            StringUtils.bindAmount(orderSession.getTotal(showTax), views.rightPlaceText);

            views.toolbarViews.filterText.setText(StringResources.filter);
            views.toolbarViews.sortText.setText(SettingsStore.getInstance().getSettings().orderItemListSortForOrder.getTitle());
        }
    }

    public static class OrderViews extends BaseViewHolder {
        public GroupViewHolder toolbarViews;
        public ListView listView;
        public View statusBar;
        public TextView leftPlaceText;
        public TextView rightPlaceText;
        public ImageView moreDetailsImage;
    }

    /**
     * orderItems is the full session list, and displayedItems is the filtered, sorted subset the
     * list shows. Filtering builds displayedItems on a worker thread and swaps it in on the UI
     * thread, so reads and the swap lock on the adapter.
     */
    public static class OrderItemAdapter extends BaseAdapter implements Filterable {
        public OrderItemFilter filter;
        public LayoutInflater inflater;
        public OrderActivity activity;
        public List<OrderItem> orderItems;
        public Comparator<OrderItem> sortOrder;
        public List<OrderItem> displayedItems;

        public OrderItemAdapter(OrderActivity activity, List<OrderItem> orderItems, CharSequence filterText, Comparator<OrderItem> sortOrder) {
            this.inflater = LayoutInflater.from(activity);
            this.activity = activity;
            this.orderItems = orderItems;
            this.sortOrder = sortOrder;
            // The first display is filtered synchronously in the constructor. Later changes go
            // through getFilter.
            this.displayedItems = OrderItemFormatter.filterItems(orderItems, filterText, sortOrder);

        }

        /**
         * Selected items get the highlight shape, and other rows lose any background. getView
         * applies the same rule.
         */
        public static void highlightRow(View row, OrderItem orderItem) {
            if (orderItem.isSelected) {
                row.setBackgroundResource(DrawableIds.shape_row_highlighted);
            } else {
                row.setBackgroundDrawable(null);
            }
        }

        /**
         * Clears the mark on every item in the full list, including items the filter hides.
         */
        public void clearSelection() {
            for (OrderItem orderItem : orderItems) {
                orderItem.isSelected = false;
            }
        }

        @Override
        public int getCount() {
            synchronized (this) {
                return displayedItems.size();
            }
        }

        @Override
        public Filter getFilter() {
            // Created lazily and reused, so every filter request goes through one instance.
            if (filter == null) {
                filter = new OrderItemFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int position) {
            synchronized (this) {
                return displayedItems.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the displayed list, so they change when filtering or sorting
            // moves a row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            OrderItem orderItem = (OrderItem) getItem(position);

            // Views, icons and listeners are set up only when a row is first inflated. A recycled
            // row keeps its holder in the view tag.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(AppCompatLayouts.order_item_row, null);
                holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
                holder.nameText = (TextView) convertView.findViewById(ViewIds.txt_name);
                holder.priceNameText = (TextView) convertView.findViewById(ViewIds.txt_price_name);
                holder.descriptionText = (TextView) convertView.findViewById(ViewIds.txt_description);
                holder.statusText = (TextView) convertView.findViewById(ViewIds.txt_status);
                holder.tagsText = (TextView) convertView.findViewById(ViewIds2.txt_tags);
                holder.modifiersText = (TextView) convertView.findViewById(ViewIds.txt_modifiers_and_note);
                holder.updatedText = (TextView) convertView.findViewById(ViewIds2.updated_text);

                holder.pricesLayout = convertView.findViewById(ViewIds.lyt_prices);
                holder.totalWithoutDiscountText = (TextView) convertView.findViewById(ViewIds.txt_total_amount_without_discount);
                holder.totalText = (TextView) convertView.findViewById(ViewIds.txt_total_amount);

                holder.moreButton = (ImageView) convertView.findViewById(ViewIds.btn_more);
                holder.quantityText = (TextView) convertView.findViewById(ViewIds2.quantity_text);
                holder.plusButton = (ImageView) convertView.findViewById(ViewIds2.plus_button);
                holder.minusButton = (ImageView) convertView.findViewById(ViewIds2.minus_button);
                holder.statusActionButton = (ImageView) convertView.findViewById(ViewIds2.btn_change_status);


                // Icons load through a fixed green theme wrapper, so their look does not depend on
                // the screen's theme.
                Context context = new ContextThemeWrapper(this.activity, CompatStyleIds.Theme_MenuDroid_Green);
                holder.moreButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_ellipsis_black));
                holder.plusButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_plus_black));
                holder.minusButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_minus_black));
                holder.statusActionButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_ok_black));

                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Listeners read the holder from the clicked view's tag when the click
                        // happens. A recycled row therefore acts on the item it shows now, not the
                        // one it was created for.
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;
                        EntityPagerDialogFragment.show(OrderItemAdapter.this.activity, orderItem.getProduct(), EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
                    }
                });
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;
                        editItem(OrderItemAdapter.this.activity, orderItem);
                    }
                });
                holder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;
                        showItemStatusDialogFor(OrderItemAdapter.this.activity, orderItem);
                    }
                });
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;
                        try {
                            // After a quantity change, only this row is rebound, and the header
                            // refresh uses false because membership and order do not change.
                            OrderItemFormatter.increaseQuantity(orderItem);
                            bindViewHolder(holder);
                            OrderItemAdapter.this.activity.refreshOrders(false);
                        } catch (Exception e) {
                            AsyncTaskHelper.showError(OrderItemAdapter.this.activity, e);
                        }
                    }
                });
                // Plays the sound and vibrates on release. Returning false leaves the event
                // unconsumed, so the click listener still fires.
                holder.plusButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            ActionLogger.playSound(ActionKinds.ActionKind.PLUS);
                            ActionLogger.vibrate2(50);
                        }
                        return false;
                    }
                });
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;
                        try {
                            OrderItemFormatter.decreaseQuantity(orderItem);
                            bindViewHolder(holder);
                            OrderItemAdapter.this.activity.refreshOrders(false);
                        } catch (Exception e) {
                            AsyncTaskHelper.showError(OrderItemAdapter.this.activity, e);
                        }
                    }
                });
                holder.minusButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            ActionLogger.playSound(ActionKinds.ActionKind.MINUS);
                            ActionLogger.vibrate2(50);
                        }
                        return false;
                    }
                });
                holder.statusActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = (ItemViewHolder) view.getTag();
                        OrderItem orderItem = (OrderItem) holder.item;

                        // A requestable item is sent to REQUESTED. Otherwise the button reopens
                        // the item when the move to OPEN is allowed. The row is rebound either
                        // way, so its button state follows the new status.
                        if (OrderItemFormatter.isRequestable(orderItem)) {
                            setItemStatusFromView(OrderItemAdapter.this.activity, view, OrderItem.OrderItemStatus.REQUESTED);
                        } else {
                            boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.OPEN, true);
                            if (allowed) {
                                setItemStatusFor(OrderItemAdapter.this.activity, (OrderItem) ((ItemViewHolder) view.getTag()).item, OrderItem.OrderItemStatus.OPEN);
                            }
                        }
                        bindViewHolder(holder);
                        OrderItemAdapter.this.activity.refreshOrders(false);
                    }
                });
                holder.statusActionButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            ActionLogger.playSound(ActionKinds.ActionKind.REQUEST_ORDER_ITEM);
                            ActionLogger.vibrate2(50);
                        }
                        return false;
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.item = orderItem;
            bindViewHolder(holder);

            if (orderItem.isSelected) {
                convertView.setBackgroundResource(DrawableIds.shape_row_highlighted);
            } else {
                convertView.setBackgroundDrawable(null);
            }

            return convertView;
        }

        /**
         * Refreshes one row from its holder's item and tags each control with the holder for the
         * click listeners. Does nothing for a null holder.
         */
        public static void bindViewHolder(ItemViewHolder holder) {
            if (holder != null) {
                OrderItem orderItem = (OrderItem) holder.item;

                holder.icon.setTag(holder);
                holder.statusText.setTag(holder);
                holder.moreButton.setTag(holder);
                holder.plusButton.setTag(holder);
                holder.minusButton.setTag(holder);
                holder.statusActionButton.setTag(holder);

                Product product = orderItem.getProduct();

                boolean editable;

                Context context = new ContextThemeWrapper(holder.icon.getContext(), CompatStyleIds.Theme_MenuDroid_Green);

                // The row has three states. A requestable item has plus enabled and minus enabled
                // only above quantity 0, and its ok button works only if REQUESTED may follow. An
                // item that can reopen has fixed quantity and an edit button. Any other item has
                // all three buttons disabled.
                boolean requestable = OrderItemFormatter.isRequestable(orderItem);
                if (requestable) {
                    holder.plusButton.setEnabled(true);
                    holder.minusButton.setEnabled(orderItem.quantity > 0);
                    holder.statusActionButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_ok_black));
                    editable = OrderItemFormatter.canChangeStatus(orderItem, OrderItem.OrderItemStatus.REQUESTED, false);

                } else {
                    boolean allowed = canChangeToStatus(orderItem, OrderItem.OrderItemStatus.OPEN, true);
                    if (allowed) {
                        editable = true;
                        holder.plusButton.setEnabled(false);
                        holder.minusButton.setEnabled(false);
                        holder.statusActionButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_edit_black));
                    } else {
                        editable = false;
                        holder.plusButton.setEnabled(false);
                        holder.minusButton.setEnabled(false);
                        holder.statusActionButton.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.ic_action_ok_black));
                    }
                }
                holder.statusActionButton.setEnabled(editable);
                Drawable imageDrawable = DrawableUtils.getTintedDrawable(holder.icon.getContext(), CropMode.UNDEFINED.toImageType(false), false);
                BitmapOptionsFactory.setEntityImage(holder.icon, product, product.getImage(), EntityImage.ClientImageType.THUMBNAIL_ROUNDED, imageDrawable);

                holder.statusText.setText(orderItem.getStatus().getTitle());
                // The status text is tappable only when at least one status entry would be
                // visible, tested with a null menu.
                holder.statusText.setEnabled(addStatusMenuItems(null, orderItem));
                holder.quantityText.setText(NumberFormatter.getInstance().formatWithDigits(orderItem.quantity, 0));
                // The item's time stamp shows as a 24-hour clock time.
                holder.updatedText.setText(orderItem.getTimeStamp().toString("HH:mm:ss"));
                if (TextUtils.isEmpty(orderItem.tags)) {
                    holder.tagsText.setVisibility(View.GONE);
                } else {
                    holder.tagsText.setVisibility(View.VISIBLE);
                    holder.tagsText.setText(orderItem.tags);
                }
                String modifiers = OrderItemFormatter.formatModifiers(orderItem.getModifiers(), orderItem.note);

                holder.modifiersText.setText(modifiers);
                holder.nameText.setText(product.name);
                // Tolerates a row layout without a description view.
                if (holder.descriptionText != null) {
                    holder.descriptionText.setText(product.description);
                }
                // Rows without a selected price name hide the whole price block.
                if (TextUtils.isEmpty(orderItem.selectedPriceName)) {
                    holder.pricesLayout.setVisibility(View.GONE);
                    holder.priceNameText.setText("");

                } else {
                    holder.pricesLayout.setVisibility(View.VISIBLE);
                    holder.priceNameText.setText(orderItem.selectedPriceName);

                    float totalWithoutDiscount = OrderItemFormatter.computePrice(orderItem, false, AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX));
                    // The discounted price is computed only for a nonzero discount. When the two
                    // totals differ, the original is shown struck through next to the discounted
                    // total. Example: 10.00 before and 8.00 after the discount shows 10.00 struck
                    // through and then 8.00.
                    float totalWithDiscount = (orderItem.discount == 0) ? totalWithoutDiscount : OrderItemFormatter.computePrice(orderItem, true, AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX));
                    if (totalWithoutDiscount != totalWithDiscount) {
                        holder.totalWithoutDiscountText.setVisibility(View.VISIBLE);
                        AsyncTaskHelper.strikeThrough(holder.totalWithoutDiscountText);
                        StringUtils.bindAmount(totalWithoutDiscount, holder.totalWithoutDiscountText);
                    } else {
                        holder.totalWithoutDiscountText.setVisibility(View.GONE);
                    }
                    StringUtils.bindAmount( totalWithDiscount, holder.totalText);
                }
            }
        }

        public static class ItemViewHolder extends BaseViewHolder {
            public TextView priceNameText;
            public TextView modifiersText;
            public TextView tagsText;
            public TextView updatedText;
            public View pricesLayout;
            public TextView totalWithoutDiscountText;
            public TextView totalText;
            public ImageView moreButton;
            public TextView quantityText;
            public ImageView plusButton;
            public ImageView minusButton;
            public ImageView statusActionButton;
        }

        /**
         * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
         * thread. Locking on the adapter keeps the swap of displayedItems from running during a
         * read by getCount or getItem.
         */
        public class OrderItemFilter extends Filter {
            @Override
            public FilterResults performFiltering(CharSequence filterText) {
                synchronized (OrderItemAdapter.this) {
                    // Always filters and sorts the full orderItems list, so loosening the filter
                    // can bring hidden items back.
                    List<OrderItem> items = OrderItemFormatter.filterItems(OrderItemAdapter.this.orderItems, filterText, sortOrder);

                    FilterResults results = new FilterResults();
                    results.values = items;
                    results.count = items.size();

                    return results;
                }
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                synchronized (OrderItemAdapter.this) {
                    displayedItems = (List<OrderItem>) results.values;
                    // Notifying here sets off the observer registered in setupListAdapter, which
                    // refreshes the header and scrolls to the selected row.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
