/*
 * Shows the stored orders in a sorted, filtered and searchable list, and drives synchronization
 * from the same screen. onAttach must bind the host before onCreateView runs, because onCreateView
 * calls it. onCreateView builds the views, the adapter and the sync broadcast receiver. onResume
 * registers that receiver and onPause unregisters it. Sync events arrive as broadcasts that show
 * or hide loading and record or show errors. Static fields keep the progress dialog, the _ready
 * flag and the pending sync error, and every instance shares them. Context-menu and options-menu
 * actions go through OrderDialogs and OrderRules, and reload the list through refreshOrders.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Orders List
 */
public class OrderListFragment extends Fragment implements OrderActions2, OrderEditDetailsFragment.OrderEditListener
{
	public static final String TAG = OrderListFragment.class.getSimpleName();
	/**
	 * Shared by all instances. showLoading replaces it, hideLoading dismisses it but keeps the
	 * reference, and onDestroy dismisses and clears it.
	 */
	public static Dialog dialog = null;
	/**
	 * startSync sets this to its appStart argument, so it is false for syncs started from the sync
	 * menu item or after sign-in. When it is true, sync errors are stored in pendingError, and
	 * sign-in or business-selection requests become errors instead of opening screens. onResume,
	 * the finished-sync event and handleError set it back to true.
	 */
	public static boolean _ready = true;
	/**
	 * Holds a sync error until the user taps the error menu item. onPrepareOptionsMenu shows that
	 * item only when loading is off, _ready is true and this is non-null.
	 */
	public static Exception pendingError = null;
	/**
	 * Set in onAttach. It must be non-null before onCreateView, showLoading, hideLoading or
	 * refreshOrders run, since each of them calls it.
	 */
	public OrderListHost host;

	/**
	 * Stays null until onCreateView fills it. Every method that reads views, including
	 * refreshOptionsMenu, needs the view hierarchy to exist.
	 */
	public static class OrderListViews
	{
		public GroupViewHolder toolBar;
		public EditText searchView;
		public ListView listView;
		public View loadingView;
	}

	public OrderListViews views = null;
	public BroadcastReceiver syncManagerBroadcastReceiver;
	/**
	 * The same list object is handed to the adapter. refreshOrders replaces its contents in place,
	 * so the adapter never needs a new list.
	 */
	public List<Order> orders;
	public OrderAdapter orderAdapter;
	public TextWatcher searchWatcher = new TextWatcher()
	{
		private String lastQuery = null;

		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
		{
			// do nothing
		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2)
		{
			// do nothing
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			final String query = s.toString().toLowerCase(Locale.getDefault());
			// TextUtils.isEmpty treats the initial null lastQuery as empty. Changed is true for
			// empty to text, text to empty, or one text to another. For example, typing "A" after
			// nothing gives "a", which filters, and clearing it then reloads from storage. Two
			// empty values in a row do nothing.
			boolean changed =
					TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery)
							|| !TextUtils.isEmpty(query) && TextUtils.isEmpty(lastQuery)
							|| !TextUtils.isEmpty(query) && !TextUtils.isEmpty(lastQuery) && !query.equals(lastQuery);
			if (changed)
			{
				lastQuery = query;
				if (TextUtils.isEmpty(query))
				{
					// Clearing the search reloads from storage instead of filtering with an empty
					// string. refreshOrders reapplies the search only when the field has text.
					refreshOrders(true);
				}
				else
				{
					orderAdapter.getFilter().filter(query);
				}
			}
		}
	};
	/**
	 * True between showLoading and hideLoading. onPrepareOptionsMenu reads it to disable the sync
	 * item.
	 */
	public boolean loading;
	public int theme;

	/**
	 * Shows loading indicator.
	 *
	 * @param dialogMessageId progress indicator message id
	 */
	public void showLoading(int dialogMessageId)
	{
		// The progress dialog appears only for a user-started sync (_ready false) when the app
		// runs in debug mode, and it replaces any dialog already shown. The inline loading view
		// shows only while the initial sync is still needed.
		loading = true;
		host.onLoadingStarted();
		refreshOptionsMenu();

		if (!_ready && ((AppConfig) AppConfig2.getConfig()).isDebugMode())
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			dialog = AsyncTaskHelper.showProgressDialog(getContext(), dialogMessageId);
			dialog.show();
		}

		if (SessionManager.needsInitialSync())
		{
			views.loadingView.setVisibility(View.VISIBLE);
		}
	}

	public final void startSync(boolean appStart)
	{
		// The flag must be stored before the sync is queued, because the broadcast handler reads
		// _ready as the sync events arrive.
		_ready = appStart;
		SyncManager2.getInstance().queueSync(true, true, false);
	}

	@Override
	public void onOrderTransferred(final Order order)
	{
		// When a transfer is allowed, the picker's result is cast to Table, so the picker must
		// return a Table. A SyncTask then runs OrderTableTask with saving and saved messages, and
		// OrderRefreshCallable reloads the list afterwards. When a transfer is not allowed, the
		// message is shown as an error.
		if (OrderRules.canTransfer(order))
		{
			OrderListActivity.showLocationPicker(getContext(),
					order.getTable(),
					new BitmapOptionsFactory.Callback()
					{
						@Override
						public void onResult(Object result)
						{
							Table newTable = (Table) result;
							AsyncTaskHelper.SyncTask task =
									new AsyncTaskHelper.SyncTask(
											getContext(),
											StringResources.saving,
											StringResources.saved,
											order,
											new OrderTableTask(order, newTable),
											new OrderRefreshCallable(OrderListFragment.this)
									);
							task.execute();
						}
					}, false
			);
		}
		else
		{
			final String message = getString(StringResources.order_can_not_be_transferred);

			AsyncTaskHelper.showError(getContext(), new Exception(message));
		}
	}

	public void refreshOptionsMenu()
	{
		// Skipped while the search field holds text or the fragment is detached, so the menu is
		// not rebuilt then.
		if (views.searchView.getText().toString().equals("") && getActivity() != null)
		{
			getActivity().invalidateOptionsMenu();
		}
	}

	public boolean startSearch2()
	{
		// The extra asks the search screen to pick up the item directly.
		// BaseSearchableActivity.pendingResult is cleared before the search starts, and the method
		// returns true every time.
		final Bundle bundle = new Bundle();
		bundle.putString(
				SearchExtraKey.EXTRA_ACTION,
				BaseSearchableActivity.ResultAction.TO_PICK_UP_ITEM_DIRECTLY.getSearchModeKey()
		);

		BaseSearchableActivity.pendingResult = null;
		getActivity().startSearch(null, false, bundle, false);


		return true;
	}

	public void hideLoading()
	{
		// The shared dialog is dismissed but still referenced. The inline loading view is hidden
		// whether or not it was showing.
		loading = false;
		host.onLoadingFinished();
		refreshOptionsMenu();

		if (dialog != null)
		{
			dialog.dismiss();
		}
		views.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 10009 is the same request code the broadcast handler passes to
		// AppDataUtils.startAccountSign. A successful sign-in posts a user-started sync and skips
		// the reload. A failed sign-in hides loading, and then any result except a successful
		// sign-in reloads the orders.
		boolean completed = false;

		switch (requestCode)
		{
			// account sign-in
			case 10009:
			{
				// Make sure the request was successful
				if (resultCode == Activity.RESULT_OK)
				{
					// started after onResume, which restores background mode
					new Handler().post(new Runnable()
					{
						@Override
						public void run()
						{
							startSync(false);
						}
					});
					completed = true;
				}
				else
				{
					hideLoading();
				}
			}
		}

		if (!completed)
		{
			refreshOrders(true);
		}
	}

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		try
		{
			// The attaching context must implement OrderListHost. Otherwise the cast fails and is
			// rethrown with a message naming the missing interface.
			host = (OrderListHost) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement " + OrderListHost.class.getName());
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		final AdapterView.AdapterContextMenuInfo info;
		Order order = null;

		try
		{
			// A list row is either an OrderItemRow that wraps an order or an Order itself. Any
			// other row leaves order null, and the method returns false. It also returns false for
			// an unmatched id or for any exception, which is logged.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			final Object o = views.listView.getItemAtPosition(info.position);
			if (o instanceof OrderItemRow)
			{
				final OrderItemRow orderRow = (OrderItemRow) o;
				order = orderRow.order;
			}
			else if (o instanceof Order)
			{
				order = (Order) o;
			}

			if (order != null)
			{
				final int id = item.getItemId();

				if (id == ViewIds2.order_details)
				{
					OrderDetailsDialogFragment.show(
							getActivity(),
							AsyncTaskHelper.getAppTheme(),
							order
					);

					return true;
				}
				else if (id == ViewIds2.order_print)
				{
					OrderDialogs.printOrder(getActivity(), order);
					return true;
				}
				else if (id == ViewIds2.order_share)
				{
					OrderDialogs.shareOrderImage(getActivity(), order);
					return true;
				}
				else if (id == ViewIds2.order_status)
				{
					OrderDialogs.chooseOrderStatus(getContext(), order);
					return true;
				}
				else if (id == ViewIds2.order_extended_status)
				{
					OrderDialogs.chooseExtendedStatus(getContext(), order, new OrderRefreshCallable(this));
					return true;
				}
				else if (id == ViewIds2.order_edit)
				{
					startActivity(OrderActivity.createIntent(getContext(), order));
					return true;
				}
				else if (id == ViewIds2.order_open)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.OPEN);
					return true;
				}
				else if (id == ViewIds2.order_transfer)
				{
					onOrderTransferred(order);
					return true;
				}
				else if (id == ViewIds2.order_lock)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.LOCKED);
					return true;
				}
				else if (id == ViewIds2.order_close)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.CLOSED);
					return true;
				}
				else if (id == ViewIds2.order_verify)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.VERIFIED);
					return true;
				}
				else if (id == ViewIds2.order_pay)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.PAID);
					return true;
				}
				else if (id == ViewIds2.order_cancel)
				{
					OrderDialogs.changeOrderStatus(getContext(), order, null, Order.OrderStatus.CANCELED);
					return true;
				}
				else if (id == ViewIds2.order_delete)
				{
					// Copied into a final local so the anonymous Callable can read it once the
					// user confirms.
					final Order target = order;

					OrderDialogs.confirmOrderDelete(
							getContext(),
							order,
							new Callable()
							{
								@Override
								public Object call() throws Exception
								{
									// A synchronized order is deleted softly, and the list is
									// reloaded after the delete.
									final boolean isParked = EditableEntitySaver.isValid(target);
									OrderRules.deleteOrder(target, isParked);
									refreshOrders(true);
									return null;
								}
							}
					);

					return true;
				}
				else if (id == ViewIds2.menu_option_cancel)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(TAG, e);
		}

		return false;
	}

	@Override
	public void onCreate(Bundle args)
	{
		super.onCreate(args);

		// Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The sync manager is paused on every long-press, and onResume starts it again.
		SyncManager.getInstance().pause();

		final AdapterView.AdapterContextMenuInfo info;
		Order order = null;

		info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final Object o = views.listView.getItemAtPosition(info.position);
		if (o instanceof OrderItemRow)
		{
			final OrderItemRow orderRow = (OrderItemRow) o;
			order = orderRow.order;
		}
		else if (o instanceof Order)
		{
			order = (Order) o;
		}
		else
		{
			// A row that is not an order but is ContextMenuAware is toggled on its target view,
			// and no menu items are added for it.
			if (o instanceof ContextMenuAware)
			{
				ContextMenuAware aware = (ContextMenuAware) o;
				aware.toggle(info.targetView);
			}

		}

		if (order != null)
		{
			final String order_string = getString(StringResources.order);

			final TaxLabelFormatter vm = new TaxLabelFormatter(order);

			// The header is the localized word for order followed by the formatter's summary of
			// this order.
			menu.setHeaderTitle(order_string + " " + vm.getSummary(false));

			menu.add(Menu.NONE, ViewIds2.order_details, Menu.NONE, StringResources.properties).setEnabled(true);

			menu.add(Menu.NONE, ViewIds2.order_edit, Menu.NONE, StringResources.order_items).setEnabled(true);
			menu.add(Menu.NONE, ViewIds2.order_print, Menu.NONE, StringResources.print).setEnabled(true);
			menu.add(Menu.NONE, ViewIds2.order_share, Menu.NONE, StringResources.share).setEnabled(true);

			menu.add(Menu.NONE, ViewIds2.order_status, Menu.NONE, StringResources.status).setEnabled(true);
			menu.add(Menu.NONE, ViewIds2.order_extended_status, Menu.NONE, StringResources.extended_status).setEnabled(true);

			MenuItem item;

			item = menu.add(Menu.NONE, ViewIds2.order_transfer, Menu.NONE, StringResources.transfer);
			boolean transferEnabled = OrderRules.canTransfer(order);
			item.setEnabled(transferEnabled);
			// Transfer and delete are enabled only when OrderRules allows them. A disabled item is
			// hidden only when hideOptionsIfTheyAreNotAvailable is set. For example, if canDelete
			// is false and the setting is off, Delete shows greyed out, and with the setting on it
			// is not shown.
			item.setVisible(transferEnabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);

			item = menu.add(Menu.NONE, ViewIds2.order_delete, Menu.NONE, StringResources.delete);
			boolean deleteEnabled = OrderRules.canDelete(order);
			item.setEnabled(deleteEnabled);
			item.setVisible(deleteEnabled || !SettingsStore.getInstance().getSettings().hideOptionsIfTheyAreNotAvailable);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		Drawable drawable;

		MenuItem menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_integrated_search, Menu.NONE, StringResources.search);
		drawable = DrawableUtils.getIcon(getContext(), AttrIds.mdIcActionSearch);
		menuItem.setIcon(drawable);
		// Uses the search EditText built in onCreateView, so views must already exist here.
		menuItem.setActionView(views.searchView);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		views.searchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MenuItemCompat.setOnActionExpandListener(menu.findItem(ViewIds2.action_bar_integrated_search), new MenuItemCompat.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				views.searchView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				// Clearing the text fires searchWatcher, which reloads the orders from storage if
				// a query was active.
				views.searchView.setText("");
				views.searchView.clearFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(views.searchView.getWindowToken(), 0);
				}
				return true;
			}
		});

		menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_sync, Menu.NONE, StringResources.synchronize);
		drawable = DrawableUtils.getIcon(getContext(), AttrIds.mdIcActionRefresh);
		menuItem.setIcon(drawable);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// Its visibility is decided later in onPrepareOptionsMenu.
		menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_sync_error, Menu.NONE, getString(StringResources.error));
		drawable = DrawableUtils.getIcon(getContext(), AttrIds.mdIcActionError);
		menuItem.setIcon(drawable);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_sort, Menu.NONE, StringResources.sort);
		drawable = DrawableUtils.getIcon(getContext(), DrawableIds.ic_action_sort_list_black, false);
		menuItem.setIcon(drawable);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menuItem = menu.add(Menu.NONE, ViewIds2.action_bar_filter, Menu.NONE, StringResources.filter);
		drawable = DrawableUtils.getIcon(getContext(), DrawableIds.ic_action_filter_list_black, false);
		menuItem.setIcon(drawable);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The fragment's arguments must be set, and the "THEME" entry picks the theme for
		// inflating this layout.
		theme = getArguments().getInt("THEME");
		final Context themeWrapper = new ContextThemeWrapper(getActivity(), theme);
		final LayoutInflater localInflater = ((LayoutInflater) themeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(themeWrapper);

		final View mainView = localInflater.inflate(AppCompatLayouts.order_list, container, false);

		views = new OrderListViews();
		views.toolBar = new GroupViewHolder();
		views.toolBar.slimToolBarLayout = (LinearLayout) mainView.findViewById(ViewIds2.slim_tool_bar_layout);
		views.toolBar.filterLayout = (LinearLayout) mainView.findViewById(ViewIds2.filter_layout);
		views.toolBar.filterText = (TextView) mainView.findViewById(ViewIds2.filter_text);
		views.toolBar.sortLayout = (LinearLayout) mainView.findViewById(ViewIds2.sort_layout);
		views.toolBar.sortText = (TextView) mainView.findViewById(ViewIds2.sort_text);
		views.listView = (ListView) mainView.findViewById(ViewIds2.list_view);

		views.loadingView = mainView.findViewById(ViewIds2.loading_layout);

		// Resets the loading state so the host starts out in the not-loading state.
		loading = false;
		host.onLoadingFinished();

		// Inflated with the plain context rather than the themed inflater. It becomes the search
		// item's action view in onCreateOptionsMenu.
		views.searchView = (EditText) LayoutInflater.from(getContext()).inflate(AppCompatLayouts.search, null);
		views.searchView.addTextChangedListener(searchWatcher);

		views.toolBar.slimToolBarLayout.setVisibility(View.GONE);

		final SettingsDTO.OrderListSort sort = SettingsStore.getInstance().getSettings().orderListMonitorSort;
		final SettingsDTO.OrderListFilter filter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;

		orders = new ArrayList<Order>();
		// The filter and the sort are read from settings here, and refreshOrders reads them again
		// on every reload.
		orderAdapter = new OrderAdapter(getContext(), orders, filter, new OrderRules.OrderListSortComparator(sort));
		orderAdapter.registerDataSetObserver(new AdapterObserver(this));
		views.listView.setAdapter(orderAdapter);
		views.listView.setOnItemClickListener(new ItemClickListener(this));
		views.listView.setOnCreateContextMenuListener(this);


		// Created here but registered in onResume and unregistered in onPause, so broadcasts are
		// handled only while the fragment is resumed.
		syncManagerBroadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				final Exception exception;
				// The event number is read from the extra keyed by OrderEvent's class name, and
				// that extra must be present.
				final int syncEvent = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
				switch (syncEvent)
				{
					// sync in progress
					case 14:
					case 15:
					case 20:
					case 26:
						showLoading(StringResources.synchronizing);
						break;

					// sync errors
					case 17:
					case 22:
					case 28:
						exception = (Exception) intent.getSerializableExtra(Exception.class.getName());
						handleError(OrderListFragment.this, exception);
						break;

					// account sign-in required
					case 18:
					case 19:
						// While _ready is true, a sign-in request becomes an error through
						// handleError. Otherwise the sign-in screen opens with the request code
						// that onActivityResult checks.
						if (_ready)
						{
							handleError(OrderListFragment.this, new Exception(getString(StringResources.authenticated_account_is_required)));
							break;
						}
						AppDataUtils.startAccountSign(getContext(), 10009);
						break;

					case 21:
						// This event hides loading, drops the stored error, resets _ready and
						// reloads the orders.
						hideLoading();
						pendingError = null;
						_ready = true;
						refreshOrders(true);
						break;

					case 23:
						hideLoading();
						break;

					// business selection required
					case 25:
						// As with sign-in, a stored error replaces opening the synchronization
						// screen while _ready is true.
						if (_ready)
						{
							handleError(OrderListFragment.this, new Exception(getString(StringResources.business_selected_is_required)));
							break;
						}
						startActivity(new Intent(OrderListFragment.this.getContext(), SynchronizationActivity.class));
						break;

					default:
						break;
				}
			}
		};

		views.loadingView.setVisibility(View.GONE);

		// Posting the sync lets onCreateView return before startSync runs.
		if (SessionManager.needsInitialSync())
		{
			// defer the initial sync until view creation has finished
			Handler handler = new Handler();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					startSync(true);
				}
			});
		}

		// Runs every time the view is created, so the use counter grows with each creation.
		AppDataUtils.incrementAppUsesCounter();
		AppDataUtils.promptRateApp(getActivity());
		return mainView;
	}

	public static void handleError(OrderListFragment activity, Exception dataLoadException)
	{
		// Loading is hidden first. With _ready true, the error waits in pendingError for the error
		// menu item. Otherwise it is shown now, and the shared state returns to ready. Either way
		// the menu is refreshed so the error item's visibility is updated.
		activity.hideLoading();
		if (_ready)
		{
			pendingError = dataLoadException;
		}
		else
		{
			ErrorActionHandler.showError(activity.getContext(), dataLoadException);
			pendingError = null;
			_ready = true;
		}
		activity.refreshOptionsMenu();
	}

	@Override
	public void onDestroy()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();
		// Returns true for every item, including ids it does not handle.
		if (id == ViewIds2.action_bar_back)
		{
			NavigationActions.finishIfNotMain(getContext());
		}
		else if (id == ViewIds2.action_bar_search)
		{
			startSearch2();
		}
		else if (id == ViewIds2.action_bar_sync)
		{
			startSync(false);
		}
		else if (id == android.R.id.home)
		{
			NavigationActions.finishIfNotMain(getContext());
		}
		else if (id == ViewIds2.action_bar_sync_error)
		{
			// Reached only when the error item is visible, which onPrepareOptionsMenu allows only
			// with a non-null pendingError. After showing, the error is cleared so the item hides
			// again.
			ErrorActionHandler.showError(getActivity(), pendingError);
			pendingError = null;
			refreshOptionsMenu();
		}
		else if (id == ViewIds2.action_bar_sort)
		{
			final Context context = getContext();
			final SettingsDTO.OrderListSort sort = SettingsStore.getInstance().getSettings().orderListMonitorSort;
			OrderListActivity.showSortDialog(context, sort, new OrderListActivity.SortSelectionListener()
			{
				@Override
				public void onSortSelected(SettingsDTO.OrderListSort selectedSort)
				{
					// The chosen sort is saved to settings before the reload, because
					// refreshOrders builds its comparator from settings.
					SettingsStore.getInstance().getSettings().orderListMonitorSort = selectedSort;
					SettingsStore.getInstance().save();
					refreshOrders(true);
				}
			});
		}
		else if (id == ViewIds2.action_bar_filter)
		{
			final Context context = getContext();
			final SettingsDTO.OrderListFilter filter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;
			OrderListActivity.showFilterDialog(context, filter, true, new Callable()
			{
				@Override
				public Object call() throws Exception
				{
					// Reloading picks up the filter from settings again.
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
		try
		{
			// Unregister for broadcasts
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncManagerBroadcastReceiver);
		}
		catch (Exception e)
		{
			// A failed unregister is logged and does not stop the pause from continuing.
			Logger.log(TAG, e);
		}

		// Loading is hidden on every pause, even if a sync is still running.
		hideLoading();
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// While loading, sync is disabled and the error item is hidden. When not loading, sync is
		// enabled, and the error item shows only if _ready is true and an error is stored.
		if (loading)
		{
			menu.findItem(ViewIds2.action_bar_sync).setEnabled(false);
			menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
		}
		else
		{
			if (_ready)
			{
				if (pendingError != null)
				{
					menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
					menu.findItem(ViewIds2.action_bar_sync_error).setVisible(true);
				}
				else
				{
					menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
					menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
				}

			}
			else
			{
				menu.findItem(ViewIds2.action_bar_sync).setEnabled(true);
				menu.findItem(ViewIds2.action_bar_sync_error).setVisible(false);
			}
		}

		// reapply search
		if (!TextUtils.isEmpty(views.searchView.getText()))
		{
			orderAdapter.getFilter().filter(views.searchView.getText());
		}
	}

	@Override
	public void onResume()
	{
		// The list is reloaded and _ready is reset before the receiver is registered below.
		refreshOrders(true);
		_ready = true;

		// Restarts the sync manager that onCreateContextMenu pauses.
		SyncManager.getInstance().start();

		// Register for broadcasts
		IntentFilter orderActionFilter = new IntentFilter();
		orderActionFilter.addAction(OrderActions.TAG);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncManagerBroadcastReceiver, orderActionFilter);

		// Events broadcast while no receiver was registered are missed. SyncManager2's last intent
		// is checked, and if it names an in-progress event, the loading state is restored.
		Intent pendingIntent = SyncManager2.getInstance().getIntent();
		if (pendingIntent != null)
		{
			final int syncEvent = (Integer) pendingIntent.getSerializableExtra(OrderEvent.class.getName());
			// sync still in progress
			if (syncEvent == 14 || syncEvent == 15 || syncEvent == 20 || syncEvent == 26)
			{
				showLoading(StringResources.synchronizing);
			}
		}

		refreshOptionsMenu();
		AsyncTaskHelper.applyImmersiveMode(getActivity());
		super.onResume();
	}

	@Override
	public void onStart()
	{
		// After 2000 ms an app-start sync runs, but only if sync is enabled in settings and the
		// activity is still attached and has window focus.
		boolean autoSync = SettingsStore.getInstance().getSettings().isSyncEnabled();
		if (autoSync)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (getActivity() != null && getActivity().hasWindowFocus())
					{
						startSync(true);
					}
				}
			}, 2000);
		}
		super.onStart();
	}

	@Override
	public void onOrderShared(Order order)
	{
		// Reloads the list once an extended status is chosen.
		OrderDialogs.chooseExtendedStatus(getContext(), order, new OrderRefreshCallable(this));
	}

	@Override
	public void onOrderChanged(Order order)
	{
		// Opens the order-status chooser for the changed order.
		OrderDialogs.chooseOrderStatus(getContext(), order);
	}

	@Override
	public void onOrderSaved(FooterBar orderEvent, String action, String data, int duration, DateTime date, Order order)
	{
		// Forwards the saved details unchanged with the flag set to true, then reloads the list
		// from storage.
		OrderDialogs.saveOrderDetails(
				orderEvent,
				action,
				data,
				duration,
				date,
				order,
				true,
				new Callable()
				{
					@Override
					public Object call() throws Exception
					{
						refreshOrders(true);
						return null;
					}
				}
		);
	}

	@Override
	public void refreshOrders(boolean loadFromStorage)
	{
		final ListAdapter adapter = views.listView.getAdapter();

		if (loadFromStorage)
		{
			// The adapter object is locked while the shared list is emptied and refilled from
			// OrderRules.
			synchronized (adapter)
			{
				orders.clear();
				orders.addAll(OrderRules.getAllOrders());
			}

			// The comparator and filter are rebuilt from settings, so a new sort or filter takes
			// effect on reload. Filtering with null applies the list filter, and then any search
			// text is applied again on top.
			final OrderAdapter adapter2 = (OrderAdapter) adapter;
			adapter2.comparator = new OrderRules.OrderListSortComparator(SettingsStore.getInstance().getSettings().orderListMonitorSort);
			adapter2.listFilter = SettingsStore.getInstance().getSettings().orderListMonitorFilter;
			adapter2.getFilter().filter(null);
			if (!TextUtils.isEmpty(views.searchView.getText()))
			{
				orderAdapter.getFilter().filter(views.searchView.getText());
			}
		}

		host.setTitle(getString(StringResources.orders));

		// The list is hidden when the adapter reports no rows.
		if (views.listView.getAdapter().getCount() != 0)
		{
			views.listView.setVisibility(View.VISIBLE);
		}
		else
		{
			views.listView.setVisibility(View.GONE);
		}

		views.toolBar.filterText.setText(StringResources.filter);
		views.toolBar.sortText.setText(SettingsStore.getInstance().getSettings().orderListMonitorSort.getTitleResId());
	}


	/**
	 * The context that attaches this fragment must implement this interface. The fragment reports
	 * loading start and end through it and sets the title with it.
	 */
	public interface OrderListHost
	{
		void onLoadingStarted();

		void setTitle(String title);

		void onLoadingFinished();
	}
}
