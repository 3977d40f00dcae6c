/*
 * Hosts one order-list fragment below a toolbar and serves as its callback target. When an order
 * is shared, moved, saved or changed, the activity opens a dialog from OrderDialogs or starts a
 * background sync task, and most of these paths end by asking the fragment to reload its orders.
 * onCreate either finds the fragment again by tag after recreation or builds a new one with the
 * theme and an optional order guid, so orderListFragment is set before any callback uses it. When
 * a context menu closes, a static flag on the fragment class is set to re-allow syncing and the
 * SyncManager singleton is restarted.
 */
package com.ixlara.ecat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.BitmapOptionsFactory;
import unnamed.NavigationActions;
import unnamed.AsyncTaskHelper;
import unnamed.FooterBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GuestOrderListRefreshTask;
import unnamed.AppCompatLayouts;
import unnamed.OrderActions2;
import unnamed.OrderRules;
import unnamed.OrderDialogs;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderListFragment2;
import unnamed.StringResources;
import unnamed.SyncManager;
import unnamed.OrderTableTask;
import unnamed.ViewIds2;

public class OrderListGuestFragmentActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2, OrderListFragment2.OrderListHost, OrderEditDetailsFragment.OrderEditListener {
    /**
     * The tag is the fragment's class name in upper case plus "_TAG". The same value is used to
     * add the fragment and to find it again after recreation.
     */
    public static final String FRAGMENT_TAG = OrderListFragment2.class.getName().toUpperCase() + "_TAG";

    private static final String ORDER_GUID_KEY = "ORDER_GUID_KEY";

    // Members
    // ------------------------------------------------------------------------
    public OrderListFragment2 orderListFragment;

    // Static constructors
    // ------------------------------------------------------------------------
    public static Intent createIntent(Context context) {
        // With a null guid the fragment receives a null ORDER_GUID_KEY argument, so no single
        // order is requested.
        return OrderListGuestFragmentActivity.createIntentForOrder(context, null);
    }

    public static Intent createIntentForOrder(Context context, String orderGuid) {
        Intent intent = new Intent(context, OrderListGuestFragmentActivity.class);
        intent.putExtra(ORDER_GUID_KEY, orderGuid);

        // With NO_HISTORY the activity is not kept in the back stack once the user leaves it.
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    // Constructors and initialization
    // ------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int theme = AsyncTaskHelper.getAppTheme();
        setTheme(theme);
        super.onCreate(savedInstanceState);

        this.setContentView(AppCompatLayouts.toolbar_plus_frame);
        Toolbar mToolbar = (Toolbar)this.findViewById(ViewIds2.toolbar);
        this.setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle(StringResources.orders);

        // On recreation the fragment manager has already restored the fragment, and looking it up
        // by tag here keeps a second copy from being added.
        if (savedInstanceState != null) {
            this.orderListFragment = (OrderListFragment2)this.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }

        // Both a missing intent and an intent with no extras lead to a null bundle, and then
        // orderGuid is null.
        Bundle bundle = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : null;

        // Order to show, if the intent names one. Can be null
        String orderGuid = bundle != null ? bundle.getString(OrderListGuestFragmentActivity.ORDER_GUID_KEY) : null;

        // Arguments are only attached to a newly built fragment; a restored fragment keeps the
        // arguments it was first given.
        if (this.orderListFragment == null) {
            this.orderListFragment = new OrderListFragment2();

            int theme2 = AsyncTaskHelper.getAppTheme();
            Bundle args = new Bundle();
            args.putInt("THEME", theme2);
            args.putString(ORDER_GUID_KEY, orderGuid);

            this.orderListFragment.setArguments(args);
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The isAdded check keeps a restored fragment from being added twice. The transaction is
        // committed either way, even when it holds no operation.
        if (!this.orderListFragment.isAdded()) {
            ft.add(ViewIds2.frg_container, this.orderListFragment, FRAGMENT_TAG);
        }
        ft.commit();
    }

    // UI
    // --------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Only the back item triggers an action here. Every item is then passed to the superclass,
        // whose return value is used.
        if (itemId == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        }

        else if (itemId == ViewIds2.action_bar_play_slides) {

        }

        else if (itemId == android.R.id.home) {

        }

        return super.onOptionsItemSelected(item);
    }

    // Callbacks
    // --------------------------------------------------------------------------------------------
    @Override
    public void onContextMenuClosed(Menu menu) {
        // syncAllowed is static, so setting it affects every OrderListFragment2 instance, not just
        // the one hosted here.
        OrderListFragment2.syncAllowed = true;
        SyncManager.getInstance().start();
    }

    @Override
    public void onOrderShared(Order order) {
        // The callable ignores its return value and reloads the list with progress shown once the
        // status dialog invokes it.
        OrderDialogs.chooseExtendedStatus(this, order, new Callable<Integer>(){
            public Integer call() {
                OrderListGuestFragmentActivity.this.orderListFragment.refreshOrders(true);
                return null;
            }
        });
    }

    @Override
    public void onOrderTransferred(final Order order) {
        // Only orders that pass canTransfer can be moved to another table; all others get an
        // error dialog.
        if (OrderRules.canTransfer(order)) {
            // The picker opens on the order's current table. The chosen result is cast to Table,
            // and a SyncTask is started with an OrderTableTask for the move plus a
            // GuestOrderListRefreshTask bound to this activity.
            OrderListActivity.showLocationPicker(this, order.getTable(), new BitmapOptionsFactory.Callback() {
                @Override
                public void onResult(Object result) {
                    new AsyncTaskHelper.SyncTask(OrderListGuestFragmentActivity.this, StringResources.saving, StringResources.saved, order,
                                new OrderTableTask(order, (Table) result),
                                new GuestOrderListRefreshTask(OrderListGuestFragmentActivity.this)
                    ).execute();
                }
            }, false);

        } else {
            // The localized "cannot be transferred" text is wrapped in an Exception so it can be
            // shown through the shared error display.
            AsyncTaskHelper.showError(this, new Exception(getString(StringResources.order_can_not_be_transferred)));
        }
    }

    @Override
    public void onOrderSaved(FooterBar footerBar, String tracking, String onlineUrl, int pickUTC, DateTime time, final Order order){
        // The details entered in the footer bar are passed on unchanged, along with a callable
        // that reloads the list with progress shown.
        OrderDialogs.saveOrderDetails(footerBar, tracking, onlineUrl, pickUTC, time, order, true, new Callable<Integer>() {
            public Integer call() {
                OrderListGuestFragmentActivity.this.orderListFragment.refreshOrders(true);
                return null;
            }
        });
    }

    @Override
    public void onOrderChanged(Order order){
        OrderDialogs.chooseOrderStatus(this, order);
    }

    @Override
    public void refreshOrders(boolean showProgress) {
        this.orderListFragment.refreshOrders(showProgress);
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading map the host interface onto the base activity's progress
        // indicator.
        super.showProgress();
    }

    @Override
    public void hideLoading() {
        super.hideProgress();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true reports the search request as handled, so the fragment's pick-up search
        // runs in place of the default search launch.
        this.orderListFragment.startPickUpSearch();
        return true;
    }
}
