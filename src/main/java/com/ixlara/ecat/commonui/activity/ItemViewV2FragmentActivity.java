/*
 * Shows one catalog product in a ProductDetailFragment under a toolbar whose actions add it to or
 * remove it from the current order, open the order, start a search or share its URL. onCreate
 * takes the product from saved state or extras, reloads it through EditableEntitySaver and adds
 * the fragment once; it finishes when no product is found. onPrepareOptionsMenu recomputes menu
 * visibility from CurrentOrderHolder. A local broadcast receiver, registered in onResume and
 * removed in onPause, invalidates the menu on one order event, and a search started here leaves a
 * pending result that onResume uses to open a different product.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.md.core.data.domainentities.Device;

import unnamed.AppUrls;
import unnamed.AppUtils;
import unnamed.AppVersionSupport;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.AppCompatLayouts;
import unnamed.CurrentOrderHolder;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.EditableEntitySaver;
import unnamed.AttrIds;
import unnamed.ItemPagerHost;
import unnamed.Logger;
import unnamed.NavigationActions;
import unnamed.OrderActions;
import unnamed.OrderEvent;
import unnamed.OrderItemUi;
import unnamed.OrderNavigator;
import unnamed.ProductAddCallback;
import unnamed.ProductDetailFragment;
import unnamed.SearchExtraKey;
import unnamed.StringResourceIds;
import unnamed.CompatStyleIds;
import unnamed.ViewIds;

public class ItemViewV2FragmentActivity extends BaseWithBannerAdsFromAdmobActivity implements ItemPagerHost {
	/**
	 * Log tag used when unregistering the receiver throws.
	 */
	public static final String TAG9 = ItemViewV2FragmentActivity.class.getSimpleName();
	/**
	 * The same theme is applied to this activity and handed to the fragment as its THEME argument.
	 */
	public static final int themeResId = CompatStyleIds.Theme_MenuDroid;

	public BroadcastReceiver updateReceiver;

	/**
	 * Kept so that a restored instance reuses the fragment the FragmentManager has already
	 * re-attached.
	 */
	public Fragment contentFragment;

	public Product product;

	@Override
	public void refreshOptionsMenu() {
		// Invalidating makes Android call onCreateOptionsMenu and onPrepareOptionsMenu again, so
		// visibility follows the current order.
		invalidateOptionsMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(themeResId);
		super.onCreate(savedInstanceState);
		setContentView(AppCompatLayouts.toolbar_plus_frame);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

		// With no extras there is nothing to show, so the activity closes before any fragment or
		// receiver is created.
		if (extras == null) {
			finish();
			return;
		}

		// Saved state comes first, so a restored activity keeps the product it showed; both
		// sources use the Product class name as the Parcelable key.
		product = (savedInstanceState == null) ? null : (Product) savedInstanceState.getParcelable(Product.class.getName());
		if (product == null) {
			product = (Product) extras.getParcelable(Product.class.getName());
		}

		if (product != null) {
			// Replaced by the instance EditableEntitySaver.reload returns, and that instance is what
			// the fragment and the menu actions use.
			product = (Product) EditableEntitySaver.reload(product);
		} else {
			finish();
			return;
		}

		setTitle(product.name);

		AsyncTaskHelper.showProgressDialog(this, AppUtils.getThemeResource());
		AppUtils.setActivityBackground(this, true, null);

		// Only event id 33 in the OrderEvent extra refreshes the menu; other ids and intents
		// without that extra are ignored.
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Integer evId = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
				if (evId != null && evId.intValue() == 33) {
					invalidateOptionsMenu();
				}
			}
		};

		// After a restore the FragmentManager has already re-added the tagged fragment, and
		// looking it up avoids adding a second copy to frg_container.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().findFragmentByTag("ITEM_VIEW_CONTENT_FRAGMENT_TAG");
		}

		// A new fragment gets the theme and the reloaded product as its arguments.
		if (contentFragment == null) {
			contentFragment = new ProductDetailFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("THEME", themeResId);
			arguments.putParcelable(Product.class.getName(), product);
			contentFragment.setArguments(arguments);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(ViewIds.frg_container, contentFragment, "ITEM_VIEW_CONTENT_FRAGMENT_TAG");
			ft.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Six actions are added here; onPrepareOptionsMenu decides which of them show, and remove
		// always sits in the overflow menu.
		menu.add(Menu.NONE, ViewIds.action_bar_add, Menu.NONE, StringResourceIds.add_order_item)
				.setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionNew))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(Menu.NONE, ViewIds.action_bar_order, Menu.NONE, StringResourceIds.order)
				.setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionCheckout))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(Menu.NONE, ViewIds.action_bar_search, Menu.NONE, StringResourceIds.search)
				.setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionSearch))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(Menu.NONE, ViewIds.action_bar_remove, Menu.NONE, StringResourceIds.remove_order_item)
				.setIcon(DrawableUtils.getDrawable(this, AttrIds.mdIcActionRemove))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.NONE, ViewIds.action_bar_share, Menu.NONE, StringResourceIds.share)
				.setIcon(DrawableUtils.getDrawable(this, DrawableIds.ic_action_share_black, false))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(Menu.NONE, ViewIds.action_bar_comment, Menu.NONE, StringResourceIds.comment)
				.setIcon(DrawableUtils.getDrawable(this, DrawableIds.ic_action_message_black, false))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The back action and Up both call finishIfNotMain.
		if (itemId == ViewIds.action_bar_back) {
			NavigationActions.finishIfNotMain(this);
		} else if (itemId == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
		} else if (itemId == ViewIds.action_bar_search) {
			onSearchRequested();
		} else if (itemId == ViewIds.action_bar_add) {
			// The price chooser works against the current order; the product and price the user
			// picks go on to showAddOrderItem.
			OrderItemUi.showPriceChooser(this, CurrentOrderHolder.getInstance().orderState.order, product,
					new OrderItemUi.OnPriceSelectedListener() {
						@Override
						public void onPriceSelected(Product product, Price price) {
							showAddOrderItem(ItemViewV2FragmentActivity.this, product, price);
						}
					});
		} else if (itemId == ViewIds.action_bar_remove) {
			CurrentOrderHolder coh = CurrentOrderHolder.getInstance();
			// Takes one unit of the product off the current order.
			coh.removeProduct(product, null);
		} else if (itemId == ViewIds.action_bar_order) {
			OrderNavigator.openOrder(this, AppUtils.getThemeResource(), null);
		} else if (itemId == ViewIds.action_bar_share) {
			// The product URL is passed to shareText together with the product name and the
			// chooser title string.
			String url = AppUtils.buildProductUrl(product);
			AsyncTaskHelper.shareText(this, product.name, url, getString(StringResourceIds.share_via));
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static, and takes the activity as a parameter, so the price listener can call it; the
	 * ProductAddCallback is bound to that activity.
	 */
	public static void showAddOrderItem(ItemViewV2FragmentActivity targetActivity, Product product, Price price) {
		ProductAddCallback callback = new ProductAddCallback(targetActivity);
		OrderItemUi.addOrderItem(targetActivity, CurrentOrderHolder.getInstance().orderState.order, product, price, callback);
	}

	@Override
	public void onPause() {
		// A failure to unregister is logged under TAG9 instead of being thrown out of onPause;
		// onResume registers the receiver again.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			Logger.logError(TAG9, e);
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Add shows only when the current order accepts this product and at least one price is
		// visible. Remove also needs the product in the order, so a count of 0 hides remove even
		// while add is shown.
		menu.findItem(ViewIds.action_bar_add).setVisible(
				CurrentOrderHolder.getInstance().canAddToOrder((ICatalogItem) product)
						&& AppUtils.getVisiblePrices(product).size() > 0);
		menu.findItem(ViewIds.action_bar_remove).setVisible(
				CurrentOrderHolder.getInstance().canAddToOrder((ICatalogItem) product)
						&& AppUtils.getVisiblePrices(product).size() > 0
						&& CurrentOrderHolder.getInstance().getProductCount(product) > 0);
		// Order needs guest ordering to be allowed and at least one item in the current order.
		menu.findItem(ViewIds.action_bar_order).setVisible(
				AppUrls.isGuestOrderingAllowed()
						&& CurrentOrderHolder.getInstance().orderState.orderItems.size() > 0);
		// Share and comment show only when the app version type is ECAT_CUSTOM.
		menu.findItem(ViewIds.action_bar_share)
				.setVisible(AppVersionSupport.APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_CUSTOM);
		menu.findItem(ViewIds.action_bar_comment)
				.setVisible(AppVersionSupport.APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_CUSTOM);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume to match the unregister in onPause, so order events are
		// handled only between those two calls.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(OrderActions.ORDER_EVENT);

		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

		// A pending result is used only when the last search ran in TO_VIEW_ITEM_DETAILS mode, and
		// it is read through consumePendingResult.
		if (BaseSearchableActivity.pendingResult != null &&
				BaseSearchableActivity.searchMode == BaseSearchableActivity.ResultAction.TO_VIEW_ITEM_DETAILS) {
			Product result = (Product) BaseSearchableActivity.consumePendingResult();
			// Choosing the product already shown does nothing. Any other product opens a new
			// instance with FLAG_ACTIVITY_NO_HISTORY, so that instance is not kept in the back
			// stack after the user leaves it.
			if (product.id != result.id) {
				Intent intent = new Intent(this, ItemViewV2FragmentActivity.class);
				intent.putExtra(Product.class.getName(), (Parcelable) result);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the reloaded product under the key that onCreate checks before the intent extras.
		outState.putParcelable(Product.class.getName(), product);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSearchRequested() {
		// The mode key tags the search with TO_VIEW_ITEM_DETAILS, the mode onResume checks before
		// it uses a result.
		Bundle appState = new Bundle();
		appState.putString(SearchExtraKey.MODE_KEY, BaseSearchableActivity.ResultAction.TO_VIEW_ITEM_DETAILS.getSearchModeKey());
		// Clearing an earlier result first stops a stale one from being opened when this activity
		// resumes.
		BaseSearchableActivity.pendingResult = null;
		// Starts a local search with no initial query and the mode bundle as app data.
		startSearch(null, false, appState, false);
		return true;
	}
}
