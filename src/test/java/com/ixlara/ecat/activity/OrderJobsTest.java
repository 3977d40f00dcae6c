/*
 * Drives each order job through the real screens under Robolectric. The jobs are: taking an order
 * at a table, the order rules, filtering and sorting the order list, and closing a row from its
 * context menu. They also cover sharing and printing a ticket, kitchen preparation from the
 * grouped and plain item lists, and the monitor. The rest are opening a table's order, a guest
 * checkout and picking a delivery date. Data comes from OrderTestData and is read back from the
 * store through stored or the DAO. Work that finishes on the main looper is awaited with waitFor.
 * The public static helpers are steps shared between tests: catalog picks, closing, confirming
 * dialogs, kitchen-list actions, monitor rows and dialog-fragment lookup.
 */
package com.ixlara.ecat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.OrderItem.OrderItemStatus;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.managers.GroupedOrderItemListManager.GroupedOrderItem;

import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.DateTimePickerFragment;
import unnamed.DateTimeUtils;
import unnamed.CurrentOrderHolder;
import unnamed.DatabaseHelper;
import unnamed.EditableEntitySaver;
import unnamed.OrderListFragment;
import unnamed.OrderAdapter;
import unnamed.OrderNavigator;
import unnamed.RolePermissions;
import unnamed.SlidesDialogFragment;
import unnamed.OrderDialogs;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderItemFormatter;
import unnamed.OrderItemAdapter;
import unnamed.OrderItemUi;
import unnamed.NumberFormatter;
import unnamed.OrderRules;
import unnamed.OrderTestData;
import unnamed.PageFragmentHost;
import unnamed.SaveOrderAction;
import unnamed.SettingsStore;
import unnamed.TaxLabelFormatter;
import unnamed.ViewIds2;

/**
 * One test per order job, each through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {
    /**
     * Application context used to build launch intents and to read resources and content URIs.
     */
    public final Context app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (background tasks and filters post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        PortalTestSupport.await(condition);
    }

    @After
    public void backToTheDefaultRole() {
        // Restores the superuser role after each test, so a role set by a test, such as the guest
        // checkout's, does not carry into the next one.
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(UserRoles.Role.SUPERUSER), null);
    }

    public static Order stored(Order order) {
        // Reads the order again from the store by id, so checks see what was saved rather than the
        // object the screens changed.
        return EditableEntitySaver.getById2(Order.class, order.id, true);
    }

    @Test
    public void anOrderForATableIsTakenServedClosedAndPaid() throws Exception {
        Table table = OrderTestData.table("Terrace 4");
        Product tea = OrderTestData.product("Tea", "Cup", 2.5f);
        Product cake = OrderTestData.product("Cake", "Slice", 4f);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.createIntentWithTable(app, null, table)).setup().get();

        pickFromCatalog(activity, tea);
        pickFromCatalog(activity, cake);
        List<OrderItem> items = OrderActivity.orderSession.orderItems;
        assertEquals(2, items.size());
        // Tea goes from the one unit its pick added to three, and cake to two; the stored quantity
        // and the total below depend on this.
        OrderItemFormatter.increaseQuantity(items.get(0));
        OrderItemFormatter.increaseQuantity(items.get(0));
        OrderItemFormatter.increaseQuantity(items.get(1));
        // Both items are taken through these statuses in this order. They end at DELIVERED, the
        // status the first stored item is checked for.
        for (OrderItemStatus status : new OrderItemStatus[]{OrderItemStatus.REQUESTED, OrderItemStatus.PROCESSING,
                OrderItemStatus.READY, OrderItemStatus.SENDING, OrderItemStatus.DELIVERED}) {
            activity.setItemStatus(items.get(0), status);
            activity.setItemStatus(items.get(1), status);
        }
        // Tea 3 × 2.5 plus cake 2 × 4 is 7.5 + 8 = 15.5, the amount the stored order must also
        // carry.
        assertEquals(3 * 2.5f + 2 * 4f, OrderActivity.orderSession.getTotal(false), 0.001f);

        // The session's order is closed, then paid. The save action stores it, and the order read
        // back must show PAID.
        OrderActivity.applyOrderStatus(activity, Order.OrderStatus.CLOSED);
        OrderActivity.applyOrderStatus(activity, Order.OrderStatus.PAID);
        new SaveOrderAction(activity).call();

        Order order = stored(OrderActivity.orderSession.order);
        assertEquals(Order.OrderStatus.PAID, order.getStatus());
        assertEquals(table.id, order.getTable().id);
        // The stored amount and a total computed again from the stored items must both come to
        // 15.5.
        assertEquals(15.5f, order.amount, 0.001f);
        assertEquals(15.5f, OrderRules.computeOrderTotal(order), 0.001f);
        List<OrderItem> storedItems = new TaxLabelFormatter(order).getOrderItems();
        assertEquals(2, storedItems.size());
        assertEquals(OrderItemStatus.DELIVERED, storedItems.get(0).getStatus());
        // The first stored item is tea, with the three units from the increases.
        assertEquals(3f, storedItems.get(0).quantity, 0f);
    }

    @Test
    public void anItemsDialogIsClosedWhenTheOrderScreenIsRecreated() throws Exception {
        Product tea = OrderTestData.product("Tea", "Cup", 2.5f);
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.createIntentWithTable(app, null, OrderTestData.table("A"))).setup();
        pickFromCatalog(screen.get(), tea);
        // Opens the item dialog. The looper run lets it attach before the screen is recreated.
        OrderActivity.editItem(screen.get(), OrderActivity.orderSession.orderItems.get(0));
        ShadowLooper.idleMainLooper();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // No fragment present after recreation may be the item dialog.
            assertFalse(fragment instanceof OrderItemUi.OrderItemDialog);
        }
    }

    /** The add action opens the catalog selector; the product picked there comes back as its result. */
    public static void pickFromCatalog(OrderActivity activity, Product product) {
        // The add action is clicked as an options-menu item, and the next started intent must
        // target the catalog browser.
        shadowOf(activity).clickMenuItem(unnamed.ViewIds.action_bar_add);
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogBrowserFragmentActivity.class.getName(), selector.getComponent().getClassName());
        // The picked product is returned under Product's class name. The cast selects the
        // Parcelable overload of putExtra.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra(Product.class.getName(), (android.os.Parcelable) product));
    }

    // 25 (rules) ---------------------------------------------------------------------------------
    @Test
    public void anOrderWithNoItemsIsNotClosed() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.createIntent(app, null)).setup().get();
        // A new order without items is asked to close and must stay OPEN.
        OrderActivity.applyOrderStatus(activity, Order.OrderStatus.CLOSED);
        assertEquals(Order.OrderStatus.OPEN, OrderActivity.orderSession.order.getStatus());
    }

    @Test
    public void theOrderListFiltersAndSorts() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        // Table A's order stays open. B and C are delivered and then closed below, giving two
        // closed orders and one open one.
        Order open = OrderTestData.order(OrderTestData.table("A"), OrderItemStatus.OPEN, tea);
        Order first = OrderTestData.order(OrderTestData.table("B"), OrderItemStatus.DELIVERED, tea);
        Order second = OrderTestData.order(OrderTestData.table("C"), OrderItemStatus.DELIVERED, tea);
        for (Order order : new Order[]{first, second}) {
            OrderRules rules = new OrderRules(order);
            rules.setStatus(Order.OrderStatus.CLOSED);
            rules.save();
            rules.release();
        }
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        settings.orderListViewType = SettingsDTO.OrderListViewType.PLAIN_LIST;
        // The filter shows neither all orders nor open ones, so only the two closed orders are
        // expected.
        settings.orderListFilter = new SettingsDTO.OrderListFilter(true);
        settings.orderListFilter.allOrders = false;
        settings.orderListFilter.openOrders = false;
        // TABLE_DESC orders rows by table, descending: C's order (second) comes before B's
        // (first).
        settings.orderListSort = SettingsDTO.OrderListSort.TABLE_DESC;
        // Saved before the screen is built, so the list loads with these settings.
        SettingsStore.getInstance().save();

        final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, OrderListActivity.createLaunchIntent(app, null)).setup().get();
        // The list fills asynchronously, so the row count is awaited on the main looper.
        activity.refreshOrders(true);
        final ListView list = activity.views.listView;
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(second.id, ((Order) list.getItemAtPosition(0)).id);
        assertEquals(first.id, ((Order) list.getItemAtPosition(1)).id);
    }

    // 24 (row action) ----------------------------------------------------------------------------
    @Test
    public void aRowOfTheListIsClosedFromItsContextMenu() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        final Order order = OrderTestData.order(OrderTestData.table("D"), OrderItemStatus.REQUESTED, tea);
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        settings.orderListViewType = SettingsDTO.OrderListViewType.PLAIN_LIST;
        settings.orderListFilter = new SettingsDTO.OrderListFilter(true);
        final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, OrderListActivity.createLaunchIntent(app, null)).setup().get();
        activity.refreshOrders(true);
        final ListView list = activity.views.listView;
        waitFor(() -> list.getAdapter().getCount() > 0);
        int position = 0;
        while (((Order) list.getItemAtPosition(position)).id != order.id) position++;
        final View row = list.getAdapter().getView(position, null, list);
        final int at = position;
        // RoboMenuItem carries no menu info from a real long press. So getMenuInfo is overridden
        // to give the row view and its position, with the position also passed as the id.
        activity.onContextItemSelected(new RoboMenuItem(ViewIds2.order_close) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, at, at);
            }
        });
        // The close asks for confirmation. After the positive button, the stored order is polled
        // until it reads CLOSED.
        confirmLatestDialog();
        waitFor(() -> stored(order).getStatus() == Order.OrderStatus.CLOSED);
    }

    @Test
    public void aTicketIsRenderedToAnImageSharedAndPrintedThroughItsPreview() throws Exception {
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        Order order = OrderTestData.order(OrderTestData.table("A"), OrderItemStatus.DELIVERED, tea);
        OrderTestData.business("Corner Cafe");
        // The order list screen serves only as the activity from which the share and print helpers
        // start their intents.
        Activity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();

        OrderDialogs.shareOrderImage(activity, order);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must decode as a bitmap, showing the ticket was rendered to an image.
        assertNotNull(android.graphics.BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)));

        // With the preview setting on, printing must start the PrintBitmap screen, and building
        // that screen must give it a bitmap.
        SettingsStore.setValue(SettingsDTO.SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING, true);
        OrderDialogs.printOrder(activity, order);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintBitmap.class.getName(), preview.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(PrintBitmap.class, preview).setup().get().bitmap);
    }

    /** Closes the stored order (it goes on to the kitchen). */
    public static Order close(Order order) throws Exception {
        OrderRules rules = new OrderRules(order);
        rules.setStatus(Order.OrderStatus.CLOSED);
        rules.save();
        rules.release();
        // Returns the order as the rules object holds it after the save.
        return rules.order;
    }

    /**
     * Clicks the positive button of the newest dialog. The cast fails if that dialog is not an
     * AlertDialog, and the call throws a NullPointerException if no dialog was shown.
     */
    public static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theKitchenMovesGroupedPendingItemsToPreparation() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        // One order with two tea items, closed so it reaches the kitchen lists.
        final Order order = close(OrderTestData.order(OrderTestData.table("A"), OrderItemStatus.REQUESTED, tea, tea));
        final GroupedOrderItemListActivity activity = Robolectric.buildActivity(GroupedOrderItemListActivity.class,
                GroupedOrderItemListActivity.createIntent(app)).setup().get();
        final ListView list = activity.views.listView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = 0;
        while (((GroupedOrderItem) list.getItemAtPosition(position)).itemId != tea.id) position++;
        // The two tea items share one grouped row with a count of 2.
        assertEquals(2, ((GroupedOrderItem) list.getItemAtPosition(position)).count);

        GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder row =
                (GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder) list.getAdapter().getView(position, null, list).getTag();
        // Plus is pressed once per grouped unit, twice in all, before the processing button moves
        // them.
        row.plusButton.performClick();
        row.plusButton.performClick();
        activity.views.processingButton.performClick();
        confirmLatestDialog();
        // The wait ends only when every item of the stored order, each read again by id, is
        // PROCESSING.
        waitFor(() -> {
            for (OrderItem item : new TaxLabelFormatter(stored(order)).getOrderItems()) {
                if (EditableEntitySaver.getById2(OrderItem.class, item.id, true).getStatus() != OrderItemStatus.PROCESSING) return false;
            }
            return true;
        });
    }

    // 26 (kitchen list) --------------------------------------------------------------------------
    @Test
    public void theKitchenListBeginsPreparingAnItem() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product soup = OrderTestData.product("Soup", "Bowl", 5f);
        Order order = close(OrderTestData.order(OrderTestData.table("A"), OrderItemStatus.REQUESTED, soup));
        final OrderItem item = new TaxLabelFormatter(order).getOrderItems().get(0);
        // Beginning preparation of the single soup item must give the order extended status
        // PROCESSING, and the item itself must read PROCESSING.
        kitchenListAction(order, ViewIds2.order_item_preparation_begin, Order.OrderExtendedStatus.PROCESSING);
        assertEquals(OrderItemStatus.PROCESSING, EditableEntitySaver.getById2(OrderItem.class, item.id, true).getStatus());
    }

    /**
     * Gives the order's (first) item a status through the kitchen list's context action; waits
     * until the order is stored with the extended status that follows.
     */
    public static void kitchenListAction(final Order order, int action, final Order.OrderExtendedStatus expected) throws Exception {
        final OrderItem item = new TaxLabelFormatter(order).getOrderItems().get(0);
        final OrderItemListActivity activity = Robolectric.buildActivity(OrderItemListActivity.class,
                OrderItemListActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        final ListView list = activity.views.listView;
        // The list fills asynchronously, so the adapter is awaited before it is searched.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = 0;
        while (((OrderItem) list.getItemAtPosition(position)).id != item.id) position++;
        final View row = list.getAdapter().getView(position, null, list);
        // the row shows the unit price of the item's price name and the item's total
        OrderItemAdapter.ViewHolder holder = (OrderItemAdapter.ViewHolder) row.getTag();
        assertEquals(NumberFormatter.formatCurrency(item.selectedPriceAmount), holder.priceAmountText.getText().toString());
        assertEquals(NumberFormatter.formatCurrency(OrderItemFormatter.computePrice(item, true, false)), holder.totalAmountText.getText().toString());
        final int at = position;
        // Same menu-info override as for the order list: the row view and its position, with the
        // position also passed as the id.
        activity.onContextItemSelected(new RoboMenuItem(action) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, at, at);
            }
        });
        // The stored row is read apart from the app's cached order, which the save is still using.
        waitFor(() -> DatabaseHelper.getInstance().getDao2(Order.class).queryForId(order.id).getExtendedStatus() == expected);
    }

    @Test
    public void theMonitorShowsClosedOrdersInPreparationUntilDelivered() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        // cooking and ready are closed orders. The third order, on table C, stays open and must
        // not appear on the monitor.
        Order cooking = close(OrderTestData.order(OrderTestData.table("A"), OrderItemStatus.REQUESTED, tea));
        Order ready = close(OrderTestData.order(OrderTestData.table("B"), OrderItemStatus.REQUESTED, tea));
        OrderTestData.order(OrderTestData.table("C"), OrderItemStatus.OPEN, tea);
        kitchenListAction(cooking, ViewIds2.order_item_preparation_begin, Order.OrderExtendedStatus.PROCESSING);
        // Ending preparation of ready's item must give that order the READY extended status.
        kitchenListAction(ready, ViewIds2.order_item_preparation_end, Order.OrderExtendedStatus.READY);
        // recreated, as on a rotation, the screen keeps its restored list
        FragmentActivity activity = Robolectric.buildActivity(OrderListMonitorFragmentActivity.class,
                OrderListMonitorFragmentActivity.createIntent(app)).setup().recreate().get();
        OrderListFragment monitor = (OrderListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(OrderListMonitorFragmentActivity.FRAGMENT_TAG);
        final ListView list = monitor.views.listView;
        // Two rows are expected, because the open order on C is left out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(Order.OrderExtendedStatus.PROCESSING.getTitle(), monitorRow(list, cooking).extendedStatusText.getText().toString());
        assertEquals(Order.OrderExtendedStatus.READY.getTitle(), monitorRow(list, ready).extendedStatusText.getText().toString());
        // Each row's extended status set to Delivered (last choice) takes the order off the monitor.
        for (final int left : new int[]{1, 0}) {
            // The first remaining row is always taken, since each delivered row leaves the list.
            // Option 4 is the fifth entry, Delivered.
            monitorRow(list, (Order) list.getItemAtPosition(0)).extendedStatusText.performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(4);
            // The count drops from 2 to 1, then to 0.
            waitFor(() -> list.getAdapter().getCount() == left);
        }
        // The monitor's tool bar must show the title of the sort kept in settings.
        assertEquals(app.getString(SettingsStore.getInstance().getSettings().orderListMonitorSort.getTitleResId()),
                monitor.views.toolBar.sortText.getText().toString());
    }

    public static OrderAdapter.OrderRowHolder monitorRow(ListView list, Order order) {
        // Linear search by id. A fresh row view is built from the adapter, and its holder is
        // returned so the texts read match the current data.
        int position = 0;
        while (((Order) list.getItemAtPosition(position)).id != order.id) position++;
        return (OrderAdapter.OrderRowHolder) list.getAdapter().getView(position, null, list).getTag();
    }

    @Test
    public void aTableOpensItsOrder() throws Exception {
        OrderTestData.business("Corner Cafe");
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        Table terrace = OrderTestData.table("Terrace");
        OrderTestData.table("Window");
        Order order = OrderTestData.order(terrace, OrderItemStatus.OPEN, tea);
        OrderLocationListActivity activity = Robolectric.buildActivity(OrderLocationListActivity.class).setup().get();
        final android.widget.AbsListView view = activity.currentView;
        // Both tables must be listed before the search for Terrace, which has no bound.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() >= 2);
        int position = 0;
        while (!"Terrace".equals(((Table) view.getItemAtPosition(position)).name)) position++;
        View row = view.getAdapter().getView(position, null, view);
        view.performItemClick(row, position, position);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The started order screen must carry Terrace's open order as its Parcelable extra.
        assertEquals(order.id, ((Order) next.getParcelableExtra(Order.class.getName())).id);
    }

    @Test
    public void aGuestChecksOutTheCartAndTheOrderIsStored() throws Exception {
        OrderTestData.business("Corner Cafe");
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(UserRoles.Role.GUEST), null);
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        Product cake = OrderTestData.product("Cake", "Slice", 4f);
        // Two teas and one cake go into the guest's current order, each at its product's first
        // price.
        CurrentOrderHolder.getInstance().addProduct(tea, tea.getPriceList().get(0), 2, null, null, null, true);
        CurrentOrderHolder.getInstance().addProduct(cake, cake.getPriceList().get(0), 1, null, null, null, true);
        final Order order = CurrentOrderHolder.getInstance().orderState.order;
        FragmentActivity activity = Robolectric.buildActivity(OrderListGuestFragmentActivity.class,
                OrderListGuestFragmentActivity.createIntent(app)).setup().recreate().get();

        // Order 0 opens in the checkout dialog. Its third button leads to the slides dialog, whose
        // third button is followed by the confirmation dialog.
        OrderNavigator.openOrder(activity, 0, null);
        ShadowLooper.idleMainLooper();
        footer(activity, OrderNavigator.CHECKOUT_TAG).getThirdButton().performClick();
        ShadowLooper.idleMainLooper();
        footer(activity, SlidesDialogFragment.TAG).getThirdButton().performClick();
        confirmLatestDialog();
        waitFor(() -> {
            // The held order has id 0 until it is stored, so a zero id means the checkout has not
            // saved yet.
            if (order.id == 0) return false;
            List<OrderItem> items = new TaxLabelFormatter(stored(order)).getOrderItems();
            return items.size() == 2 && items.get(0).getStatus() == OrderItemStatus.REQUESTED && items.get(1).getStatus() == OrderItemStatus.REQUESTED;
        });
        // Tea 2 × 2 plus cake 4 gives 8.
        assertEquals(2 * 2f + 4f, OrderRules.computeOrderTotal(stored(order)), 0.001f);
    }

    @Test
    public void theDeliveryDateIsPickedFromTheOrderDetails() throws Exception {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.createIntentWithTable(app, null, OrderTestData.table("A"))).setup().get();
        activity.views.statusBar.performClick();
        ShadowLooper.idleMainLooper();
        // The details dialog is looked up by its tag, and its form is the dialog's first child
        // fragment.
        OrderEditDetailsFragment details = (OrderEditDetailsFragment) footer(activity, "ORDER_DETAILS_DIALOG_FRAGMENT_TAG")
                .getChildFragmentManager().getFragments().get(0);

        details.views.deliveryDateText.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the delivery date opens a picker dialog, found under the page host's name.
        BaseDialogFragment picker = footer(activity, PageFragmentHost.NAME);
        DateTimePickerFragment.DateTimePickerViews pickerViews =
                ((DateTimePickerFragment) picker.getChildFragmentManager().getFragments().get(0)).views;
        // 14 March at 18:30 in the coming year, so the date lies after the current time whenever
        // the test runs.
        DateTime date = new DateTime(DateTimeUtils.now().getYear() + 1, 3, 14, 18, 30);
        // DatePicker months count from zero, so March is 2 here, while the Joda date uses 3.
        pickerViews.datePicker.updateDate(date.getYear(), 2, 14);
        pickerViews.timePicker.setCurrentHour(18);
        pickerViews.timePicker.setCurrentMinute(30);
        // The second button confirms the picker. The form's selected date is then awaited on the
        // main looper.
        picker.getSecondButton().performClick();
        waitFor(() -> date.equals(details.selectedDate));
        // The text is the date in the business date format, followed by " - HH:mm", so its time
        // part reads 18:30.
        assertEquals(date.toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) + " - HH:mm"),
                details.views.deliveryDateText.getText().toString());
    }

    public static BaseDialogFragment footer(FragmentActivity activity, String tag) {
        // Returns null when no fragment has the tag. A fragment of another type makes the cast
        // throw ClassCastException.
        return (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
