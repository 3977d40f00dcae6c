/*
 * Shows order items from all non-deleted orders merged into groups of identical lines. The user
 * marks how many lines of each group to move, then applies one status to all marked lines at once.
 * loadOrderItems runs a grouped SQL query, stores the groups in items and builds a fresh
 * GroupedOrderItemAdapter that filters by the search text and sorts by the saved sort setting.
 * Plus and minus taps on a row change a PendingQuantity in the static selections table, and
 * refreshOrders enables the status buttons whenever anything is marked. A status button opens a
 * confirmation dialog and, on confirm, runs the update as a background task, while a local
 * broadcast receiver reacts to sync and order events.
 */
package com.ixlara.ecat.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.activity.BaseSearchableActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.managers.GroupedOrderItemListManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import unnamed.DrawableUtils;
import unnamed.EntityPagerDialogFragment;
import unnamed.OrderEvent;
import unnamed.ProgressDialogFragment;
import unnamed.SearchExtraKey;
import unnamed.DrawableIds;
import unnamed.FragmentLauncher;
import unnamed.OrderActions;
import unnamed.OrderItemFormatter;
import unnamed.GroupedOrderItemComparator;
import unnamed.AppUtils;
import unnamed.ViewIds2;
import unnamed.PendingQuantity;
import unnamed.AppCompatLayouts;
import unnamed.ErrorActionHandler;
import unnamed.StringResources;
import unnamed.BitmapOptionsFactory;
import unnamed.SettingsStore;
import unnamed.ActionKinds;
import unnamed.EntityFragmentPagerAdapter;
import unnamed.NumberFormatter;
import unnamed.EntityUtils2;
import unnamed.SyncManager;
import unnamed.SyncManager2;
import unnamed.CropMode;
import unnamed.CrashReporter;
import unnamed.OrderItemStatusUpdater;
import unnamed.GroupedOrderCallable;
import unnamed.SortSelectionListener;
import unnamed.NotificationHelper;
import unnamed.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.OrderActions2;
import unnamed.NavigationActions;
import unnamed.DatabaseHelper;
import unnamed.ActionLogger;
import unnamed.AttrIds;
import unnamed.CatalogItemViewHolder;
import unnamed.AsyncTaskHelper;
import androidx.core.view.MenuItemCompat;

/**
 * Per-screen state lives in items, adapter and views, which loadOrderItems rebuilds; only the
 * static selections table carries marked counts across instances.
 */
public class GroupedOrderItemListActivity extends BaseWithBannerAdsFromAdmobActivity implements OrderActions2 {
	public static final String TAG = GroupedOrderItemListActivity.class.getSimpleName();
	/**
	 * Pending counts per group, keyed by String, with entries looked up or created through
	 * AppUtils.getOrCreateGroupCount. Being static, it is shared by every instance of this screen
	 * and survives recreation; onCreate allocates it only when null, and the discard action
	 * empties it.
	 */
	public static Hashtable<String, PendingQuantity> selections;
	/**
	 * Chooses how showError reports a failure; showError sets it back to true after taking the
	 * other path.
	 */
	public static boolean showErrorDetails = true;
	/**
	 * Replaced by a new instance on each loadOrderItems; its monitor also guards items and
	 * visibleItems.
	 */
	public GroupedOrderItemAdapter adapter;
	/**
	 * Once it exists, the same list object is handed to every new adapter, so reloads refill it in
	 * place rather than replacing it.
	 */
	public List<GroupedOrderItemListManager.GroupedOrderItem> items;
	public Views views = null;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause.
	 */
	public BroadcastReceiver receiver;

	/**
	 * Holds the screen's widgets; searchField is not part of the layout but is inflated separately
	 * and used as the search menu item's action view.
	 */
	public static class Views extends CatalogItemViewHolder {
		public ListView listView;
		public EditText searchField;
		public View openButton;
		public View requestedButton;
		public View processingButton;
		public View readyButton;
		public View sendingButton;
		public View deliveredButton;
		public View canceledButton;
	}

	public TextWatcher searchWatcher = new TextWatcher() {
		// The last query passed to the filter, in lowercase; null until the first change.
		public String previousText = null;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String newText = s.toString().toLowerCase(Locale.getDefault());
			// True when the text went from empty to non-empty, from non-empty to empty, or between
			// two different non-empty strings; null and "" both count as empty. For example,
			// previous "ca" and new "cat" refilters, while previous null and new "" does not.
			boolean textChanged = (TextUtils.isEmpty(newText) && !TextUtils.isEmpty(previousText)) ||
					(!TextUtils.isEmpty(newText) && TextUtils.isEmpty(previousText)) ||
					(!TextUtils.isEmpty(newText) && !TextUtils.isEmpty(previousText) && !newText.equals(previousText));
			if (textChanged) {
				previousText = newText;
				// Filtering runs asynchronously, and the results reach the list through
				// ItemFilter.publishResults.
				adapter.applyFilter(newText);
			}
		}
	};

	@Override
	public void invalidateOptionsMenu() {
		// Rebuilds the menu only while the search field is empty; while a query is typed, calls
		// are ignored.
		if (views.searchField.getText().toString().equals(""))
			super.invalidateOptionsMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		setTheme(AsyncTaskHelper.getAppTheme());
		super.onCreate(savedInstanceState);
		this.setContentView(AppCompatLayouts.grouped_order_item_list);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		views = new Views();
		views.listView = ((ListView) findViewById(ViewIds2.list_view));
		views.openButton = findViewById(ViewIds2.btn_open);
		views.requestedButton = findViewById(ViewIds2.btn_requested);
		views.processingButton = findViewById(ViewIds2.btn_processing);
		views.readyButton = findViewById(ViewIds2.btn_ready);
		views.sendingButton = findViewById(ViewIds2.btn_sending);
		views.deliveredButton = findViewById(ViewIds2.btn_delivered);
		views.canceledButton = findViewById(ViewIds2.btn_canceled);

		// Inflated with no parent; onCreateOptionsMenu attaches it as the search item's action
		// view and gives it match-parent layout params.
		views.searchField = (EditText) LayoutInflater.from(this).inflate(AppCompatLayouts.search, null);
		views.searchField.addTextChangedListener(searchWatcher);

		// Hidden here, but still wired and still enabled by refreshOrders.
		views.openButton.setVisibility(View.GONE);// this one is not used in GroupedOrderItemListActivity
		views.openButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.OPEN, (Callable) null);
			}
		});

		// Every status button follows the same path: changeStatus, then confirmStatusChange, then
		// the dialog, then applyStatusChanges, with no success callback.
		views.requestedButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.REQUESTED, (Callable) null);
			}
		});
		views.processingButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.PROCESSING, (Callable) null);
			}
		});
		views.readyButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.READY, (Callable) null);
			}
		});
		views.sendingButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.SENDING, (Callable) null);
			}
		});
		views.deliveredButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.DELIVERED, (Callable) null);
			}
		});
		views.canceledButton.setVisibility(View.GONE);// this one is not used in GroupedOrderItemListActivity
		views.canceledButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(GroupedOrderItemListActivity.this, OrderItem.OrderItemStatus.CANCELED, (Callable) null);
			}
		});

		// Keeps the pending counts from an earlier instance; only the first creation in the
		// process allocates the table.
		if (selections == null) {
			selections = new Hashtable<>();
		}

		// Needed for onCreateContextMenu to be called; row taps also open the menu through
		// showContextMenuForChild, set up in loadOrderItems.
		registerForContextMenu(this.views.listView);

		// register broadcast receivers
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Events arrive as an Integer extra keyed by the OrderEvent class name; broadcasts
				// without it are ignored.
				Integer orderEvent = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
				if (orderEvent == null) {
					return;
				}
				// Codes 14, 20 and 26 show progress, while 17, 22 and 28 carry an Exception extra
				// shown through showError. Code 21 reloads the list, and 23, 25, 18 and 19 leave
				// the screen; 25 then opens SynchronizationActivity and 18 or 19 start account
				// sign-in. Any other code is ignored.
				switch (orderEvent.intValue()) {
					case 14:
					case 20:
					case 26:
						GroupedOrderItemListActivity.refreshAfterSync(GroupedOrderItemListActivity.this);
						break;
					case 17:
					case 22:
					case 28:
						Exception error = (Exception) intent.getSerializableExtra(Exception.class.getName());
						GroupedOrderItemListActivity.showError(GroupedOrderItemListActivity.this, error);
						break;
					case 21:
						GroupedOrderItemListActivity.reloadOrderItems(GroupedOrderItemListActivity.this);
						break;
					case 25:
						GroupedOrderItemListActivity.goBack(GroupedOrderItemListActivity.this);
						GroupedOrderItemListActivity.this.startActivity(new Intent(GroupedOrderItemListActivity.this, SynchronizationActivity.class));
						break;
					case 18:
					case 19:
						GroupedOrderItemListActivity.goBack(GroupedOrderItemListActivity.this);
						AppUtils.startAccountSign(GroupedOrderItemListActivity.this, Integer.valueOf(10009));
						break;
					case 23:
						GroupedOrderItemListActivity.goBack(GroupedOrderItemListActivity.this);
						break;
				}
			}
		};

		// Runs on every creation, including recreation of the activity.
		AppUtils.incrementAppUsesCounter();
		AppUtils.checkDeviceClock(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the list view is registered for a context menu in this class.
		if (v.getId() == ViewIds2.list_view) {
			android.widget.AdapterView.AdapterContextMenuInfo mi = (android.widget.AdapterView.AdapterContextMenuInfo) menuInfo;

			// Opening the menu on a highlighted row clears that row's highlight.
			GroupedOrderItemListManager.GroupedOrderItem groupedItem = (GroupedOrderItemListManager.GroupedOrderItem) views.listView.getItemAtPosition(mi.position);
			if ((groupedItem != null) && (groupedItem.isSelected)) {
				groupedItem.isSelected = false;

				// getChildAt takes an index among the visible children, so the adapter position is
				// offset by the first visible position: position 12 with first visible 10 is child
				// 2. A null child means the row is off screen, and getView draws the cleared state
				// when it comes back.
				int first = views.listView.getFirstVisiblePosition();
				View rowView = views.listView.getChildAt(mi.position - first);
				if (rowView != null) {
					GroupedOrderItemListActivity.GroupedOrderItemAdapter.updateRowBackground(rowView, groupedItem);
					rowView.invalidate();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action view is the field inflated in onCreate, so the same EditText and its watcher
		// survive menu rebuilds.
		MenuItem searchItem = menu.add(0, ViewIds2.action_bar_integrated_search, 0, StringResources.search).setIcon(DrawableUtils.getMaterialIcon(this, AttrIds.mdIcActionSearch));
		searchItem.setActionView(views.searchField);
		searchItem.setShowAsAction(14);
		views.searchField.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));

		MenuItemCompat.OnActionExpandListener searchActionViewListener = new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the query, which through searchWatcher refilters to the full
				// list, and also hides the keyboard.
				views.searchField.setText("");
				views.searchField.clearFocus();
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
					im.hideSoftInputFromWindow(views.searchField.getWindowToken(), 0);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Expanding focuses the field and toggles the soft keyboard.
				views.searchField.requestFocus();
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
					im.toggleSoftInput(2, 2);
				}
				return true;
			}
		};
		// Looked up again by id; it is the same item as searchItem.
		MenuItem searchHandleItem = menu.findItem(ViewIds2.action_bar_integrated_search);
		MenuItemCompat.setOnActionExpandListener(searchHandleItem, searchActionViewListener);

		menu.add(0, ViewIds2.action_bar_sort, 0, StringResources.sort).setIcon(DrawableUtils.getDrawable(this, DrawableIds.ic_action_sort_list_black, false)).setShowAsAction(6);
		menu.add(0, ViewIds2.action_bar_filter, 0, StringResources.filter).setIcon(DrawableUtils.getDrawable(this, DrawableIds.ic_action_filter_list_black, false)).setShowAsAction(6);

		menu.add(0, ViewIds2.action_bar_select_all, 0, StringResources.select_all).setIcon(DrawableUtils.getDrawable(this, DrawableIds.ic_action_select_all_holo_light, false)).setShowAsAction(0);
		menu.add(0, ViewIds2.action_bar_discard, 0, StringResources.discard_pending_changes).setIcon(DrawableUtils.getMaterialIcon(this, AttrIds.mdIcActionDiscard)).setShowAsAction(0);
		// onPrepareOptionsMenu looks this item up by id to show or hide it.
		menu.add(0, ViewIds2.action_bar_sync, 0, StringResources.synchronize).setIcon(DrawableUtils.getMaterialIcon(this, AttrIds.mdIcActionRefresh)).setShowAsAction(0);
		return true;
	}

	/**
	 * Runs OrderItemStatusUpdater in an AsyncTaskHelper.SyncTask with applying and applied
	 * messages, then GroupedOrderCallable with onSuccess. The no-argument Handler binds to the
	 * calling thread's Looper, so the calling thread needs one.
	 */
	public static void applyStatusChanges(final GroupedOrderItemListActivity activity, OrderItem.OrderItemStatus status, Callable onSuccess) {
		Handler handler = new Handler();
		AsyncTaskHelper.SyncTask task = new AsyncTaskHelper.SyncTask(activity, StringResources.applying_changes, StringResources.changes_applied, null,
				new OrderItemStatusUpdater(activity, status, handler),
				new GroupedOrderCallable(activity, onSuccess));
		task.execute();
	}

	/**
	 * Does nothing unless at least one line is marked. The message shows the total marked count
	 * and the status title, and only the dialog's apply button leads to applyStatusChanges.
	 */
	public final synchronized void confirmStatusChange(final OrderItem.OrderItemStatus status, final Callable<Integer> onSuccess) {
		if (AppUtils.sumGroupCounts(this.items, selections) > 0) {
			String message = String.format(getString(StringResources.question_order_items_status_changes), new Object[]{String.valueOf(AppUtils.sumGroupCounts(this.items, selections)), status.getTitle()});
			AsyncTaskHelper.showOptionsDialog(this, message, status.getTitle(), true, getString(StringResources.apply_changes), getString(StringResources.cancel),
					new Callable() {
						@Override
						public Object call() throws Exception {
							GroupedOrderItemListActivity.applyStatusChanges(GroupedOrderItemListActivity.this, status, onSuccess);
							return null;
						}
					}, null);
		}
	}

	@Override
	public void onBackPressed() {
		// Back and the home arrow both go through finishIfNotMain.
		NavigationActions.finishIfNotMain(this);
	}

	/**
	 * Used by the receiver before leaving or switching screens; it only dismisses progress and
	 * does not finish the activity.
	 */
	public static void goBack(GroupedOrderItemListActivity activity) {
		activity.leaveScreen();
	}

	/**
	 * Clears both the base class progress and any ProgressDialogFragment; onPause and showError
	 * also call it, so no progress UI outlives the screen.
	 */
	public final void leaveScreen() {
		hideProgress();
		FragmentLauncher.dismissFragment(this, ProgressDialogFragment.class);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			NavigationActions.finishIfNotMain(this);
			return true;
		}
		// action_bar_back and any unmatched id fall through to super.
		if (itemId == ViewIds2.action_bar_back) {
			// left to the default handling below
		} else if (itemId == ViewIds2.action_bar_search) {
			onSearchRequested();

		} else if (itemId == ViewIds2.action_bar_sort) {
			// Builds parallel arrays of enum ordinals and titles and preselects the entry whose
			// ordinal matches the saved sort. SortSelectionListener receives the ordinal array
			// along with the chosen index.
			int i = 0;
			int selectedPos = 0;
			SettingsDTO.GroupedOrderItemListSort[] sortEnums = SettingsDTO.GroupedOrderItemListSort.values();
			int[] itemValues = new int[sortEnums.length];
			CharSequence[] itemStrings = new CharSequence[sortEnums.length];
			for (SettingsDTO.GroupedOrderItemListSort st : SettingsDTO.GroupedOrderItemListSort.values()) {
				itemValues[i] = st.ordinal();
				itemStrings[i] = CrashReporter.app.getString(st.getTitleResId());
				if (st.ordinal() == SettingsStore.getInstance().getSettings().groupedOrderItemListSort.ordinal()) {
					selectedPos = i;
				}
				i++;
			}
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(StringResources.sort);
			b.setSingleChoiceItems(itemStrings, selectedPos, new SortSelectionListener(this, itemValues));
			b.create().show();
		} else if (itemId == ViewIds2.action_bar_filter) {
			// The dialog edits the grouped list's saved filter; on confirm the list is reloaded,
			// so the SQL status clauses are rebuilt from it.
			OrderItemListActivity.showFilterDialog(this, SettingsStore.getInstance().getSettings().groupedOrderItemListFilter, true, new Callable() {
				@Override
				public Object call() throws Exception {
					GroupedOrderItemListActivity.reloadOrderItems(GroupedOrderItemListActivity.this);
					return null;
				}
			});
		} else if (itemId == ViewIds2.action_bar_sync) {
			// Sync progress and results come back as broadcasts handled by receiver.
			SyncManager2.getInstance().queueSync(false, false, false);
		} else if (itemId == ViewIds2.action_bar_select_all) {
			// Sets each group's pending count to its PendingQuantity's quantity, creating entries
			// as needed, then reloads so rows and buttons show the new counts.
			for (GroupedOrderItemListManager.GroupedOrderItem groupItem : this.items) {
				PendingQuantity groupCount = AppUtils.getOrCreateGroupCount(selections, groupItem);
				groupCount.setPendingChanges(groupCount.quantity);
			}
			loadOrderItems();
		} else if (itemId == ViewIds2.action_bar_discard) {
			// Because the table is static, this drops every pending count, including those made in
			// other instances.
			selections.clear();
			loadOrderItems();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		try {
			// unregisterReceiver throws when the receiver is not registered, so a failure is
			// logged instead of ending the pause.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
		} catch (Exception ex) {
			Logger.logException(TAG, ex);
		}
		leaveScreen();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem mi = menu.findItem(ViewIds2.action_bar_sync);
		// The sync item is shown only while sync is enabled.
		mi.setVisible(SyncManager2.isSyncEnabled());
		return super.onPrepareOptionsMenu(menu);
	}

	public static void reloadOrderItems(GroupedOrderItemListActivity act) {
		act.loadOrderItems();
	}

	@Override
	public void onResume() {
		// The reload runs first, so items and adapter exist before the receiver is registered
		// below.
		loadOrderItems();
		SyncManager.getInstance().start();

		IntentFilter filter = new IntentFilter();
		// This registration pairs with the unregister in onPause.
		filter.addAction(OrderActions.BROADCAST_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);

		// A sync may have started while the screen was away; if the last sync intent carries code
		// 14, 15, 20 or 26, the progress indicator is shown again.
		Intent syncIntent = SyncManager2.getInstance().getIntent();
		if (syncIntent != null) {
			int orderEvent = ((Integer) syncIntent.getSerializableExtra(OrderEvent.class.getName())).intValue();
			switch (orderEvent) {
				case 14:
				case 15:
				case 20:
				case 26:
					showProgress();
					break;
			}
		}
		// Keeps the keyboard hidden when returning, even if the search field had focus.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(views.searchField.getWindowToken(), 0);
		}
		super.onResume();
	}

	/**
	 * Shows progress only; the list is reloaded when code 21 arrives.
	 */
	public static void refreshAfterSync(GroupedOrderItemListActivity activity) {
		activity.showProgress();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSearchRequested() {

		Bundle b1 = new Bundle();
		// Passes the search screen its result mode and clears BaseSearchableActivity.pendingResult
		// before the search starts.
		b1.putString(SearchExtraKey.RESULT_ACTION, BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey());

		BaseSearchableActivity.pendingResult = null;
		startSearch(null, false, b1, false);
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, GroupedOrderItemListActivity.class);
	}

	/**
	 * Reads the saved grouped-list filter and sort on each call, so changes from the filter and
	 * sort dialogs apply on the next load.
	 */
	public final void loadOrderItems() {
		SettingsDTO.OrderItemListFilter filter = SettingsStore.getInstance().getSettings().groupedOrderItemListFilter;
		// An extra condition on the product alias p, left out of the query when empty.
		String productIds = AppUtils.buildLikeClause("p", null);
		List<GroupedOrderItemListManager.GroupedOrderItem> loadedItems = new ArrayList();
		try {
			Dao<OrderItem, Integer> orderItemDao = DatabaseHelper.getInstance().getDao(OrderItem.class);

			// Each helper fills its template with the chosen statuses, one restricting order
			// status and the other item status.
			String orderFilterClause = AppUtils.formatOrderListFilter(filter.orderListFilter, " AND o.status IN (%s)");
			String itemFilterClause = AppUtils.formatOrderItemFilter(filter, " AND oi.status IN (%s)");
			// Rows that share product, price name and amount, serialized modifiers, note, status
			// and per-line quantity collapse into one group, and count(1) counts them. For
			// example, three order lines of product 7 at the same price, with equal modifiers and
			// note, status READY and quantity 2 each, become one group with count 3. The DataType
			// array types the eight columns in select order.
			GenericRawResults<Object[]> temp = orderItemDao
					.queryRaw( "SELECT oi.product_id, oi.selectedPriceName, oi.selectedPriceAmount, oi.modifierArraySerialized, oi.note, oi.status, oi.quantity, count(1) " +
							"FROM [order] o, [orderitem] oi, [product] p WHERE o.id = oi.order_id AND oi.product_id = p.id " +
							(TextUtils.isEmpty(productIds) ? "" : new StringBuilder().append("AND").append(productIds).toString())
							+ "AND o.isDeleted = 0 AND oi.isDeleted = 0" + orderFilterClause + itemFilterClause +
							" GROUP BY oi.product_id, oi.selectedPriceName, oi.selectedPriceAmount, oi.modifierArraySerialized, oi.note, oi.status, oi.quantity" +
							" ORDER BY oi.product_id, oi.selectedPriceAmount, oi.status",
							new DataType[]{DataType.INTEGER, DataType.STRING,DataType.FLOAT,DataType.STRING,DataType.STRING, DataType.INTEGER,DataType.INTEGER, DataType.INTEGER});
			for (Object[] result : temp) {
				// Columns in order are product id, price name, price amount, modifiers JSON, note,
				// status as an int, quantity and count.
				loadedItems.add(new GroupedOrderItemListManager.GroupedOrderItem(filter, null, ((Integer)result[0]).intValue(), (String)result[1], (Float)result[2], (String)result[3], (String)result[4], ((Integer)result[5]).intValue(), ((Integer)result[6]).intValue(), ((Integer)result[7]).intValue()));
			}
			// Closing can throw IOException, which is only printed.
			temp.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			AsyncTaskHelper.showError(this, ex);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (this.items != null) {
			// The adapter's monitor is the same lock that getCount, getItem and ItemFilter use, so
			// the old adapter never reads the list half-refilled. Before the first adapter exists,
			// the activity itself is the lock.
			Object lock = this.adapter != null ? this.adapter : this;
			synchronized (lock) {
				this.items.clear();
				this.items.addAll(loadedItems);
			}
		} else {
			this.items = loadedItems;
		}
		SettingsDTO.GroupedOrderItemListSort sort = SettingsStore.getInstance().getSettings().groupedOrderItemListSort;
		// A new adapter is built on every load, so its visible list and comparator reflect the
		// current sort setting.
		this.adapter = new GroupedOrderItemAdapter(this, this.items, new GroupedOrderItemComparator(sort));
		// Every dataset change, including published filter results, re-evaluates the status
		// buttons; onChanged also calls ActionLogger.scrollToSelected on the list.
		this.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				GroupedOrderItemListActivity.this.refreshOrders(false);
				super.onChanged();
				ActionLogger.scrollToSelected(GroupedOrderItemListActivity.this.views.listView);
			}

			@Override
			public void onInvalidated() {
				GroupedOrderItemListActivity.this.refreshOrders(false);
				super.onInvalidated();
			}
		});
		this.views.listView.setAdapter(this.adapter);
		// A tap opens the row's context menu, which clears its highlight in onCreateContextMenu.
		this.views.listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				parent.showContextMenuForChild(view);
			}
		});
		// Re-applies a query typed before the reload, since the new adapter starts unfiltered.
		if (!TextUtils.isEmpty(this.views.searchField.getText())) {
			this.adapter.applyFilter(this.views.searchField.getText());
		}
		// The buttons are updated right away rather than waiting for a dataset callback.
		refreshOrders(false);
	}

	/**
	 * items is the activity's own list, while visibleItems is a separate filtered and sorted copy
	 * that getCount, getItem and getView read. Both are accessed under the adapter's monitor
	 * because Filter runs performFiltering on a worker thread.
	 */
	public static class GroupedOrderItemAdapter extends BaseAdapter implements Filterable {
		public GroupedOrderItemListActivity activity;
		public List<GroupedOrderItemListManager.GroupedOrderItem> items;
		public List<GroupedOrderItemListManager.GroupedOrderItem> visibleItems;
		public LayoutInflater inflater;
		public Comparator<GroupedOrderItemListManager.GroupedOrderItem> comparator;
		public ItemFilter filter;

		public GroupedOrderItemAdapter(GroupedOrderItemListActivity activity, List<GroupedOrderItemListManager.GroupedOrderItem> items, Comparator<GroupedOrderItemListManager.GroupedOrderItem> c) {
			this.inflater = LayoutInflater.from(activity);
			this.activity = activity;
			this.items = items;
			this.comparator = c;
			// Starts with all items sorted, as a null constraint matches everything.
			this.visibleItems = filterAndSort(items, null, c);
		}

		public static class GroupedOrderItemViewHolder extends CatalogItemViewHolder {
			public GroupedOrderItemListManager.GroupedOrderItem item;
			public TextView priceNameView;
			public TextView modifiersView;
			public TextView quantityView;
			public TextView totalQuantityView;
			public TextView plusButton;
			public TextView minusButton;
		}

		@Override
		public int getCount() {
			synchronized (this) {
				return this.visibleItems.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (this) {
				return this.visibleItems.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id names a different group after filtering or sorting
			// changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			GroupedOrderItemViewHolder holder;
			// Listeners are attached only when a row view is first inflated. They find the row's
			// current item through the clicked view's tag, which bindRow sets on every bind, so
			// recycled rows act on the item now shown.
			if (convertView == null) {
				holder = new GroupedOrderItemViewHolder();
				v = this.inflater.inflate(AppCompatLayouts.grouped_order_item_row, null);
				holder.iconView = ((ImageView) v.findViewById(ViewIds2.icon));
				holder.nameView = ((TextView) v.findViewById(ViewIds2.txt_name));
				holder.priceNameView = ((TextView) v.findViewById(ViewIds2.txt_price_name));
				holder.descriptionView = ((TextView) v.findViewById(ViewIds2.txt_description));
				holder.statusView = ((TextView) v.findViewById(ViewIds2.txt_status));
				holder.modifiersView = ((TextView) v.findViewById(ViewIds2.txt_modifiers_and_note));
				holder.quantityView = ((TextView) v.findViewById(ViewIds2.txt_quantity));
				holder.totalQuantityView = ((TextView) v.findViewById(ViewIds2.txt_total_quantity));
				holder.plusButton = ((TextView) v.findViewById(ViewIds2.btn_plus));
				holder.minusButton = ((TextView) v.findViewById(ViewIds2.btn_minus));

				holder.iconView.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder holder = (GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder) v.getTag();
						GroupedOrderItemListManager.GroupedOrderItem groupedOrderItem = holder.item;
						// The icon opens the product's item-details pager.
						EntityPagerDialogFragment.show(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity, groupedOrderItem.getProduct(), EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
					}
				});
				holder.plusButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder holder = (GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder) v.getTag();
						GroupedOrderItemListManager.GroupedOrderItem groupedOrderItem = holder.item;
						try {
							// The pending count lives in the static selections table rather than
							// in the item, so it survives reloads; this row is rebound directly,
							// without notifying the adapter.
							PendingQuantity groupCount = AppUtils.getOrCreateGroupCount(GroupedOrderItemListActivity.getSelections(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity), groupedOrderItem);
							groupCount.incrementPendingChanges();
							GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.bindRow(holder);
							GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity.refreshOrders(false);
						} catch (Exception e) {
							AsyncTaskHelper.showError(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity, e);
						}
					}
				});
				// On action code 1 this plays the plus sound and vibrates for 50 ms; returning
				// false lets the click listener still run.
				holder.plusButton.setOnTouchListener(new android.view.View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == 1) {
							ActionLogger.playSound(ActionKinds.ActionKind.PLUS);
							ActionLogger.vibrate2(50L);
						}
						return false;
					}
				});
				holder.minusButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder holder = (GroupedOrderItemListActivity.GroupedOrderItemAdapter.GroupedOrderItemViewHolder) v.getTag();
						GroupedOrderItemListManager.GroupedOrderItem groupedOrderItem = holder.item;
						try {
							PendingQuantity groupCount = AppUtils.getOrCreateGroupCount(GroupedOrderItemListActivity.getSelections(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity), groupedOrderItem);
							// Rebinding refreshes the enabled state, which keeps minus disabled
							// once the count reaches zero.
							groupCount.decrementPendingChanges();

							GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.bindRow(holder);
							GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity.refreshOrders(false);
						} catch (Exception e) {
							AsyncTaskHelper.showError(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.activity, e);
						}
					}
				});
				holder.minusButton.setOnTouchListener(new android.view.View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == 1) {
							ActionLogger.playSound(ActionKinds.ActionKind.MINUS);
							ActionLogger.vibrate2(50L);
						}
						return false;
					}
				});
				v.setTag(holder);
			} else {
				holder = (GroupedOrderItemViewHolder) v.getTag();
			}
			holder.item = ((GroupedOrderItemListManager.GroupedOrderItem) getItem(position));
			bindRow(holder);

			// The highlight follows the item's isSelected flag and is set either way, because a
			// recycled view may carry the previous row's background.
			if (((GroupedOrderItemListManager.GroupedOrderItem) getItem(position)).isSelected)
				v.setBackgroundResource(DrawableIds.shape_row_highlighted);
			else {
				v.setBackgroundDrawable(null);
			}
			return v;
		}

		/**
		 * Used by onCreateContextMenu to redraw one visible row without rebinding the list.
		 */
		public static void updateRowBackground(View row, GroupedOrderItemListManager.GroupedOrderItem item) {
			if (item.isSelected)
				row.setBackgroundResource(DrawableIds.shape_row_highlighted);
			else
				row.setBackgroundDrawable(null);
		}

		/**
		 * Skips a null holder, and tags each clickable child with the holder so its listener can
		 * reach the bound item.
		 */
		public final void bindRow(GroupedOrderItemViewHolder holder) {
			if (holder != null) {
				GroupedOrderItemListManager.GroupedOrderItem item = holder.item;

				holder.iconView.setTag(holder);
				holder.statusView.setTag(holder);
				holder.plusButton.setTag(holder);
				holder.minusButton.setTag(holder);

				Product product = item.getProduct();
				// Passed to setEntityImage as the preview drawable for the product thumbnail.
				Drawable imagePreview = DrawableUtils.getDrawable(holder.iconView.getContext(), CropMode.UNDEFINED.getDrawableRes(false), false);
				BitmapOptionsFactory.setEntityImage(holder.iconView, product, product.getImage(), EntityImage.ClientImageType.THUMBNAIL_ROUNDED, imagePreview);
				holder.statusView.setText(item.getStatus().getTitle());

				// The button labels show the group's per-line quantity, for example "+ 2" when
				// each grouped line has quantity 2.
				holder.plusButton.setText(new StringBuilder().append("+ ").append(String.valueOf(item.quantity)).toString());
				holder.minusButton.setText(new StringBuilder().append("- ").append(String.valueOf(item.quantity)).toString());

				PendingQuantity pendingQ = AppUtils.getOrCreateGroupCount(GroupedOrderItemListActivity.getSelections(this.activity), item);
				// Plus stays enabled while fewer than count lines are marked, and minus while at
				// least one is; the shown quantity is marked lines times per-line quantity. For
				// example, count 3, quantity 2 and pending 2 give 4 with both enabled, while
				// pending 3 gives 6 and disables plus.
				holder.plusButton.setEnabled(pendingQ.pendingChanges < item.count);
				holder.minusButton.setEnabled(pendingQ.pendingChanges > 0);
				int q = pendingQ.pendingChanges * item.quantity;
				holder.quantityView.setText(NumberFormatter.getInstance().formatWithDigits(Integer.valueOf(q), 0));
				holder.quantityView.setTextColor(q == 0 ? Color.parseColor("#80cccccc") : Color.parseColor("#ff0000ff"));

				holder.totalQuantityView.setText(NumberFormatter.getInstance().formatWithDigits(Integer.valueOf(item.getTotal()), 0));
				// The modifier JSON is parsed once per item and cached on it, and a reload creates
				// new items with empty caches.
				if (item.mModifierListCached == null)
					item.mModifierListCached = EntityUtils2.fromJsonArray(ItemModifier[].class, item.modifierArraySerialized);
				String modifiersAndNote = OrderItemFormatter.formatModifiers(item.mModifierListCached, item.note);
				holder.modifiersView.setText(modifiersAndNote);
				holder.nameView.setText(product.name);
				// findViewById may have returned null for the description view.
				if (holder.descriptionView != null) {
					holder.descriptionView.setText(product.description);
				}
				holder.priceNameView.setText(item.selectedPriceName);
			}
		}

		public void applyFilter(CharSequence query) {
			getFilter().filter(query);
		}

		@Override
		public Filter getFilter() {
			if (this.filter == null)
				this.filter = new ItemFilter();
			return this.filter;
		}

		/**
		 * An empty constraint keeps every item; otherwise an item matches when its product name or
		 * description contains the query, ignoring case. The result is a new list, sorted with the
		 * comparator when one is given, so the input list is never reordered.
		 */
		public static List<GroupedOrderItemListManager.GroupedOrderItem> filterAndSort(List<GroupedOrderItemListManager.GroupedOrderItem> items, CharSequence constraint, Comparator<GroupedOrderItemListManager.GroupedOrderItem> comparator) {
			List matchingItems = new ArrayList();
			List result = new ArrayList();
			if (TextUtils.isEmpty(constraint)) {
				matchingItems.addAll(items);
			} else {
				String s = constraint.toString();
				if (TextUtils.isEmpty(s)) {
					result.addAll(items);
				} else {
					String constraintString = s.toLowerCase();
					for (GroupedOrderItemListManager.GroupedOrderItem item : items) {
						if ((item.getProduct().name.toLowerCase().contains(constraintString)) || (item.getProduct().description.toLowerCase().contains(constraintString))) {
							matchingItems.add(item);
						}
					}
				}
			}
			result.addAll(matchingItems);
			if (comparator != null) {
				Collections.sort(result, comparator);
			}
			return result;
		}

		public class ItemFilter extends Filter {
			public ItemFilter() {
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				// Locking the adapter keeps loadOrderItems from refilling items while this
				// worker-thread pass reads it.
				synchronized (GroupedOrderItemListActivity.GroupedOrderItemAdapter.this) {
					List result = GroupedOrderItemListActivity.GroupedOrderItemAdapter.filterAndSort(GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.items, constraint, GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.comparator);
					FilterResults fr = new FilterResults();
					fr.values = result;
					fr.count = result.size();
					return fr;
				}
			}

			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread; visibleItems is refilled in place, and
				// notifyDataSetChanged triggers the observer set in loadOrderItems.
				synchronized (GroupedOrderItemListActivity.GroupedOrderItemAdapter.this) {
					List values = (List) results.values;
					GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.visibleItems.clear();
					GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.visibleItems.addAll(values);
					GroupedOrderItemListActivity.GroupedOrderItemAdapter.this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The entry point for the status buttons; onSuccess reaches GroupedOrderCallable after the
	 * update.
	 */
	public static void changeStatus(GroupedOrderItemListActivity activity, OrderItem.OrderItemStatus status, Callable onSuccess) {
		activity.confirmStatusChange(status, onSuccess);
	}

	/**
	 * Progress is dismissed first. With showErrorDetails true the error goes to
	 * NotificationHelper; otherwise ErrorActionHandler shows it and the flag is reset, so the next
	 * error takes the first path.
	 */
	public static void showError(GroupedOrderItemListActivity activity, Throwable throwable) {
		activity.leaveScreen();
		if (showErrorDetails) {
			NotificationHelper.showError(throwable, null);
		} else {
			ErrorActionHandler.showError(activity, throwable);
			showErrorDetails = true;
		}
	}

	/**
	 * The activity argument is not used; every caller gets the same static table.
	 */
	public static Hashtable getSelections(GroupedOrderItemListActivity activity) {
		return selections;
	}

	@Override
	public void refreshOrders(boolean isOrdersEditVisible) {
		// Any marked line enables every status button, hidden ones included, and with nothing
		// marked all of them are disabled.
		boolean active = AppUtils.sumGroupCounts(this.items, selections) > 0;
		this.views.openButton.setEnabled(active);
		this.views.requestedButton.setEnabled(active);
		this.views.processingButton.setEnabled(active);
		this.views.readyButton.setEnabled(active);
		this.views.sendingButton.setEnabled(active);
		this.views.deliveredButton.setEnabled(active);
		this.views.canceledButton.setEnabled(active);

		// The title is reset on every refresh.
		setTitle(StringResources.order_items);
	}
}
