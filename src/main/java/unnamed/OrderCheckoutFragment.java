/*
 * Shows an order's items and price summary and drives a shared footer bar with cancel, discard and
 * next-or-more buttons. onCreateView reads the theme, footer tag and order GUID from arguments
 * built by createArguments and inflates a themed layout. It then picks the order model: the
 * current order when the GUID is empty, otherwise one loaded by GUID. onResume registers a local
 * receiver for order events and rebuilds the list adapter, and onPause unregisters the receiver.
 * Adapter changes refresh the title, subtotal, tax and total through updateSummary.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.slideplayer.R;

import java.util.concurrent.Callable;

public class OrderCheckoutFragment extends Fragment {

	public static final String TAG = OrderCheckoutFragment.class
			.getSimpleName();
	/**
	 * Supplies the order, its title and its subtotal to the list and the summary.
	 */
	public OrderRules checkoutModel;
	/**
	 * isEditable is copied from isNewOrder, so only a new order is editable and can be discarded.
	 */
	public boolean isEditable, isNewOrder;
	public int theme;
	public String orderGuid;
	public FooterBar bottomBar;
	public CheckoutViews views;
	public BroadcastReceiver receiver;

	public OrderCheckoutFragment() {
	}

	/**
	 * The keys written here must match the ones onCreateView reads.
	 */
	public static Bundle createArguments(String tag, int theme,
			String orderGuid) {
		Bundle args = new Bundle();
		args.putInt("THEME", theme);
		args.putString("FRAGMENT_TAG", tag);
		args.putString("ORDER_GUID_KEY", orderGuid);
		return args;
	}

	/**
	 * Called on every resume and on order event 34, so the list always reflects the latest order
	 * state.
	 */
	public void setupAdapter() {

		views.listView.setSelector(DrawableUtils.getListSelector(this.getActivity()));
		Order order = checkoutModel.order;
        ArrayAdapter<ItemPosition> adapter = new OrderItemAdapter2(
        		this, theme, order, isEditable);
		views.listView.setAdapter(adapter);
		// The observer refreshes the summary whenever the adapter's data changes or is
		// invalidated.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				updateSummary();
			}

			@Override
			public void onInvalidated() {
				super.onInvalidated();
				updateSummary();
			}
		});
		// Fills the summary at once, since the observer fires only on later changes.
		updateSummary();
	}

	/**
	 * Depends on bottomBar and views, which onCreateView assigns.
	 */
	public void updateSummary() {
		Order order = checkoutModel.order;
		bottomBar
				.getTitleView()
				.setText(
						getString(R.string.order)
								+ " "
								+ checkoutModel.getTitle(true));
		// When prices are hidden, the whole summary block is gone, not just its amounts.
		if (AppUrls.isShowPrices()) {
			this.views.summaryLayout.setVisibility(View.VISIBLE);

			float subtotal = checkoutModel.getTotal(false);
			StringUtils.setAmount(subtotal, views.subtotalText);

			// The tax row appears only when the order has a tax name.
			if (!TextUtils.isEmpty(order.taxName)) {
				views.taxLayout.setVisibility(View.VISIBLE);
				views.taxText.setText(new TaxLabelFormatter(order).getTaxLabel());
				views.taxLabel.setText(getString(R.string.tax) + " ("
						+ order.taxName + "):");
				
				// taxValue is applied as a fraction: a subtotal of 100 with taxValue 0.08 gives a
				// total of 108.
				float total = ((float) (1 + order.taxValue)) * subtotal;
				views.totalText.setText(NumberFormatter.formatCurrency(total));
			} else {
				views.taxLayout.setVisibility(View.GONE);
				// With no tax, the total equals the subtotal.
				StringUtils.setAmount(subtotal, views.totalText);
			}
		} else {
			this.views.summaryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments must hold the bundle from createArguments, or this dereference fails.
		theme = getArguments().getInt("THEME");
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// The footer bar is another fragment in the activity, found by the tag passed in the
		// arguments; it must already be added.
		bottomBar = (FooterBar) fm.findFragmentByTag(getArguments().getString(
				"FRAGMENT_TAG"));
		// A themed context makes the layout inflate with the theme from the arguments.
		Context wrapperContext = new ContextThemeWrapper(
				getActivity(), theme);
		LayoutInflater themedInflater = ((LayoutInflater) wrapperContext
				.getSystemService("layout_inflater"))
				.cloneInContext(wrapperContext);
		View mainView = themedInflater.inflate(
				AppCompatLayouts.order_checkout_step_01, container, false);
		views = new CheckoutViews();
		this.views.listView = ((ListView) mainView
				.findViewById(R.id.list_view));
		this.views.summaryLayout = mainView.findViewById(R.id.lyt_order_summary);
		this.views.subtotalText = ((TextView) mainView
				.findViewById(R.id.txt_subtotal_amount));
		this.views.taxLayout = mainView.findViewById(R.id.lyt_tax);
		this.views.taxLabel = ((TextView) mainView.findViewById(R.id.lbl_tax));
		this.views.taxText = ((TextView) mainView.findViewById(R.id.txt_tax));
		this.views.totalText = ((TextView) mainView
				.findViewById(R.id.txt_total_amount));
		this.orderGuid = this.getArguments().getString("ORDER_GUID_KEY");
		// A null or empty GUID marks a new order.
		this.isNewOrder = TextUtils.isEmpty(this.orderGuid);
		if (this.isNewOrder)
			this.checkoutModel = CurrentOrderHolder.getInstance().orderState;
		else {
			this.checkoutModel = new OrderRules(
					EditableEntitySaver.getOrCreateByGuid(Order.class,
							this.orderGuid));
		}
		this.isEditable = this.isNewOrder;
		this.bottomBar.getFirstButton().setVisibility(View.VISIBLE);
		this.bottomBar.getFirstButton().setText(
				getActivity().getString(R.string.cancel));

		this.bottomBar.getFirstButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						OrderNavigator
								.navigateBack(OrderCheckoutFragment.this
										.getActivity());
					}
				});
		// The discard button is shown only for a new order.
		this.bottomBar.getSecondButton().setVisibility(
				this.isNewOrder ? View.VISIBLE : View.GONE);
		this.bottomBar.getSecondButton().setText(
				getActivity().getString(R.string.discard_order));

		this.bottomBar.getSecondButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String strQuestion = String
								.format(OrderCheckoutFragment.this
										.getString(R.string.question_discard_order),
										OrderCheckoutFragment.this.checkoutModel
												.getTitle(true));
						// Confirming navigates back, clears the current order and shows a toast;
						// the second callback does nothing.
						AsyncTaskHelper.showConfirmDialog(
								OrderCheckoutFragment.this.getActivity(),
								strQuestion,
								OrderCheckoutFragment.this
										.getString(R.string.discard_order),
								new Callable<Integer>() {
									@Override
									public Integer call() throws Exception {
										OrderNavigator
												.navigateBack(OrderCheckoutFragment.this
														.getActivity());
										CurrentOrderHolder.getInstance()
												.clear();
										Toast.makeText(
												OrderCheckoutFragment.this
														.getActivity(),
												OrderCheckoutFragment.this
														.getString(R.string.order_discarded_successfully),
												Toast.LENGTH_SHORT).show();
										return null;
									}

								}, new Callable<Integer>() {

									@Override
									public Integer call() throws Exception {
										return null;
									}

								});

					}
				});
		this.bottomBar.getThirdButton().setVisibility(View.VISIBLE);
		this.bottomBar
				.getThirdButton()
				.setText(
						getActivity().getString(
								this.isNewOrder ? R.string.next : R.string.more));

		this.bottomBar.getThirdButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Leaves this screen first, then opens the slides dialog with the theme
						// and order GUID.
						OrderNavigator
								.navigateBack(OrderCheckoutFragment.this
										.getActivity());
						FragmentActivity activity = OrderCheckoutFragment.this
								.getActivity();
						SlidesDialogFragment fragment = new SlidesDialogFragment();
						fragment.setArguments(GuestOrderEditFragment.newArguments(
								SlidesDialogFragment.TAG, theme, orderGuid));
						// The slideshow countdown restarts before the order details are shown.
						SlideshowTimer.getInstance().reset();
						BaseDialogFragment.show(activity, fragment,
								SlidesDialogFragment.TAG);
					}
				});

		// The receiver is created here but only registered while the fragment is resumed.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The event code arrives as an Integer extra keyed by the OrderEvent class name; a
				// missing extra is ignored.
				Integer id = (Integer) intent
						.getSerializableExtra(OrderEvent.class.getName());
				// OrderEvent codes carried by the broadcast
				if (id != null)
					switch (id) {
					case 34:
						// Rebuilds the list only while the fragment is attached, since
						// setupAdapter needs the activity.
						if (OrderCheckoutFragment.this.isAdded()) {
							setupAdapter();
						}
						break;
					case 32:
					case 36:
					case 37:
						// Each of these events closes the checkout screen.
						OrderNavigator
								.navigateBack(OrderCheckoutFragment.this
										.getActivity());
						break;

					}

			}

		};

		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The host activity is told the checkout has closed, but only if it implements
		// CheckoutHost.
		Activity activity = getActivity();
		if(activity instanceof CheckoutHost) {
			((CheckoutHost)activity).onCheckoutClosed();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// A failure to unregister is logged and swallowed so onPause always completes.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(OrderActions.ORDER_EVENT);
		
		// Registration here pairs with unregistration in onPause, so events arrive only while the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		setupAdapter();
	}
	
	/**
	 * Holds the view references looked up once in onCreateView.
	 */
	public static class CheckoutViews {
		public View summaryLayout;
		public TextView subtotalText;
		public View taxLayout;
		public TextView taxLabel;
		public TextView taxText;
		public TextView totalText;
		public ListView listView;
	}
}
