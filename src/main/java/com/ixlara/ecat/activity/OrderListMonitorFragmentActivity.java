/*
 * Hosts one order-list fragment under a toolbar and answers its callbacks. The fragment reports
 * loading through onLoadingStarted and onLoadingFinished, which drive the base activity's progress
 * indicator. Order actions (transfer, status, details) open pickers or dialogs, and their
 * completion calls refreshOrders on that same fragment. The fragment is found by FRAGMENT_TAG
 * after recreation; the field is set in onCreate, and the refresh, search and dialog callbacks all
 * use it.
 */
package com.ixlara.ecat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

import unnamed.AsyncTaskHelper;
import unnamed.FooterBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.AppCompatLayouts;
import unnamed.NavigationActions;
import unnamed.OrderActions2;
import unnamed.OrderDialogs;
import unnamed.OrderEditDetailsFragment;
import unnamed.OrderListFragment;
import unnamed.OrderRules;
import unnamed.RefreshCallable2;
import unnamed.StringResources;
import unnamed.SyncManager;
import unnamed.OrderTableTask;
import unnamed.BitmapOptionsFactory;
import unnamed.ViewIds2;

public class OrderListMonitorFragmentActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2, OrderListFragment.OrderListHost, OrderEditDetailsFragment.OrderEditListener {
    /**
     * Built from the fragment class's full name in upper case plus "_TAG". onCreate uses it both
     * to add the fragment and to find it again after recreation, so both uses must see the same
     * string.
     */
    public static final String FRAGMENT_TAG = (OrderListFragment.class.getName().toUpperCase() + "_TAG");

    public OrderListFragment orderListFragment;
    public SwipeRefreshLayout mediaSessionHolder;

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderListMonitorFragmentActivity.class);
    }

    @Override
    public void onLoadingFinished() {
        super.hideProgress();
    }

    @Override
    public void onOrderTransferred(final Order order) {
        // A transfer goes ahead only when OrderRules allows it; otherwise an error is shown and no
        // picker opens.
        if(OrderRules.canTransfer(order)) {
            OrderListActivity.showLocationPicker(this, order.getTable(), new BitmapOptionsFactory.Callback() {
                @Override
                public void onResult(Object selected) {
                    // The picker hands back an Object, which here is always cast to Table. The
                    // save runs as a SyncTask: OrderTableTask moves the order, then
                    // RefreshCallable2 runs.
                    Table table = (Table) selected;
                    (new AsyncTaskHelper.SyncTask(OrderListMonitorFragmentActivity.this, StringResources.saving, StringResources.saved, order, new OrderTableTask(order, table), new RefreshCallable2(OrderListMonitorFragmentActivity.this))).execute();
                }
            }, false);
        } else {
            AsyncTaskHelper.showError(this, new Exception(getString(StringResources.order_can_not_be_transferred)));
        }
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        // Closing a context menu sets the fragment's static _ready flag and starts the SyncManager
        // singleton again.
        OrderListFragment._ready = true;
        SyncManager.getInstance().start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that every view inflated from then on uses it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);

        setContentView(AppCompatLayouts.toolbar_plus_frame);
        setSupportActionBar((Toolbar) findViewById(ViewIds2.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(StringResources.orders);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag rather than built anew; on a first start the field stays null.
        if(savedInstanceState != null) {
            orderListFragment = (OrderListFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }

        if(orderListFragment == null) {
            orderListFragment = new OrderListFragment();

            // A new fragment receives the app theme id in its arguments under the key "THEME".
            Bundle arg = new Bundle();
            arg.putInt("THEME", AsyncTaskHelper.getAppTheme());
            orderListFragment.setArguments(arg);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adding only when not yet added keeps a restored fragment from being placed in the
        // container a second time.
        if(!orderListFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(ViewIds2.frg_container, orderListFragment, FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every branch falls through to the superclass call below, so the back item both runs
        // finishIfNotMain and reaches the default handling.
        if (id == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            // handled by the superclass
        } else if (id == ViewIds2.action_bar_play_slides) {
            // Not implemented.
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSearchRequested() {
        //
        //  This is called to initiate a search.
        //
        orderListFragment.startSearch2();
        // Returning true reports the search as handled here, by the fragment's own search.
        return true;
    }

    @Override
    public void refreshOrders(boolean showLoading) {
        orderListFragment.refreshOrders(showLoading);
    }

    @Override
    public void onOrderShared(Order order) {
        // OrderDialogs applies the chosen extended status; the callback then reloads the list with
        // the loading indicator shown.
        OrderDialogs.chooseExtendedStatus(this, order, new Callable() {
            @Override
            public Object call() throws Exception {
                orderListFragment.refreshOrders(true);
                return null;
            }
        });
    }

    @Override
    public void onLoadingStarted() {
        super.showProgress();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onOrderSaved(final FooterBar footerBar, final String bdt, final String edt, final int lt, DateTime dateTime, final Order order) {
        // All values and the true flag are passed straight through to
        // OrderDialogs.saveOrderDetails; after the save, the callback reloads the list with
        // loading shown.
        OrderDialogs.saveOrderDetails(footerBar, bdt, edt, lt, dateTime, order, true, new Callable() {
            @Override
            public Object call() throws Exception {    //  refresh the list.
                orderListFragment.refreshOrders(true);
                return null;
            }
        });
    }

    @Override
    public void onOrderChanged(Order order) {
        // The status change is left entirely to the dialog, and no refresh is requested here.
        OrderDialogs.chooseOrderStatus(this, order);
    }

    /**
     * Reaches this activity (its refreshing indicator) from a refresh task such as RefreshCallable3.
     */
    public class RefreshListener {
        /**
         * Each RefreshListener is an inner instance and so carries its creating activity; owner
         * exposes that reference to code that holds only the listener.
         */
        public final OrderListMonitorFragmentActivity owner = OrderListMonitorFragmentActivity.this;
    }
}
