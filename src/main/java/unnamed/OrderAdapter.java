/*
 * List adapter for orders that keeps the full list and a filtered, sorted visible list. The
 * constructor fills the visible list through OrderRules.filterOrders with no text constraint, and
 * OrderFilter recomputes it with a constraint and publishes the result. getCount, getItem and both
 * filter steps lock on the adapter, so readers never see the visible list half-replaced. createRow
 * builds a row and wires its click listeners once; bindRow, run on every getView, stores the
 * current order in the holder and tags the clickable views with it, so reused rows act on the
 * order they currently show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Adapter for displaying orders
 * <p/>
 */
public class OrderAdapter extends BaseAdapter implements Filterable {
	public final LayoutInflater inflater;
	/**
	 * Created lazily by getFilter and then reused.
	 */
	public OrderFilter orderFilter;
	public Context context;
	/**
	 * The rows actually shown; replaced as a whole by publishResults.
	 */
	public List<Order> visibleOrders;
	/**
	 * Dataset of orders
	 * NOT NULL
	 */
	public List<Order> orders;
	/**
	 * Together with the comparator, passed to every filterOrders call, both at construction and on
	 * each filter run.
	 */
	public SettingsDTO.OrderListFilter listFilter;
	public Comparator<Order> comparator;

	/**
	 * The context must be a FragmentActivity, since every listener casts it; the extended-status
	 * callback further needs it to implement OrderActions2.
	 */
	public static View createRow(Context context, LayoutInflater inflater) {
		OrderRowHolder holder = new OrderRowHolder();
		View row = inflater.inflate(AppCompatLayouts.order_view, null);
		holder.icon = (ImageView) row.findViewById(ViewIds2.icon);
		holder.locationText = (TextView) row.findViewById(ViewIds2.txt_order_location);
		holder.ownerText = (TextView) row.findViewById(ViewIds2.txt_owner);
		holder.statusText = (TextView) row.findViewById(ViewIds2.txt_status);
		holder.extendedStatusText = (TextView) row.findViewById(ViewIds2.txt_extended_status);
		holder.noteText = (TextView) row.findViewById(ViewIds2.txt_note);
		holder.localizerText = (TextView) row.findViewById(ViewIds2.txt_localizer);
		holder.updatedText = (TextView) row.findViewById(ViewIds2.updated_text);
		holder.sendStatusView = row.findViewById(ViewIds2.img_send_status);
		holder.totalAmountText = (TextView) row.findViewById(ViewIds2.total_amount_text);

		holder.infoButton = row.findViewById(ViewIds2.btn_info);
		holder.detailsButton = (ImageView) row.findViewById(ViewIds2.btn_details);
		holder.editButton = (ImageView) row.findViewById(ViewIds2.btn_edit);
		holder.visibleButton = (ImageView) row.findViewById(ViewIds2.btn_visible_for_guest_and_anonymous_roles);
		holder.itemsButton = row.findViewById(ViewIds2.btn_order_items);
		holder.printButton = row.findViewById(ViewIds2.btn_order_print);

		// The default order icon is set once when the row is created and is not changed by
		// bindRow.
		Drawable drawable = DrawableUtils.loadDrawable(context, CropMode.ORDER.getIconRes(false), false);
		DrawableUtils.setImageDrawableSafe(holder.icon, drawable);

		holder.infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set in bindRow, so the click resolves the order currently bound to
				// this row, not the one it was created for.
				OrderRowHolder orderRowHolder = (OrderRowHolder) v.getTag();
				Order selectedOrder = (Order) orderRowHolder.entity;
				// Create dialog
				OrderDetailsDialogFragment.show((FragmentActivity) context, AsyncTaskHelper.getAppTheme(), selectedOrder);
			}
		});

		holder.itemsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRowHolder orderRowHolder = (OrderRowHolder) v.getTag();
				Order selectedOrder = (Order) orderRowHolder.entity;
				// Open OrderActivity
				Activity owner = (FragmentActivity) context;
				// Opens the order screen for the selected order, using the context as the owning
				// activity.
				owner.startActivity(OrderActivity.createIntent(owner, selectedOrder));
			}
		});

		holder.printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRowHolder orderRowHolder = (OrderRowHolder) v.getTag();
				Order selectedOrder = (Order) orderRowHolder.entity;
				OrderDialogs.printOrder((FragmentActivity) context, selectedOrder);
			}
		});

		holder.statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRowHolder orderRowHolder = (OrderRowHolder) v.getTag();
				Order selectedOrder = (Order) orderRowHolder.entity;
				OrderDialogs.chooseOrderStatus((FragmentActivity) context, selectedOrder);
			}
		});

		holder.extendedStatusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderRowHolder orderRowHolder = (OrderRowHolder) v.getTag();
				Order selectedOrder = (Order) orderRowHolder.entity;
				// After an extended status is chosen, the callback refreshes the host activity's
				// orders.
				OrderDialogs.chooseExtendedStatus((FragmentActivity) context, selectedOrder, new Callable() {
					@Override
					public Object call() throws Exception {
						((OrderActions2) (FragmentActivity) context).refreshOrders(true);
						return null;
					}
				});
			}
		});

		// bindRow reads the holder back from this tag.
		row.setTag(holder);
		return row;
	}

	public OrderAdapter(Context context, List<Order> orders, SettingsDTO.OrderListFilter filter, Comparator<Order> comparator) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// A null list becomes an empty one, keeping orders non-null.
		this.orders = orders == null ? new ArrayList<Order>() : orders;
		this.listFilter = filter;
		this.comparator = comparator;

		// A null constraint means only the list filter and comparator apply.
		this.visibleOrders = OrderRules.filterOrders(this.orders, null, filter, comparator);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// Locks the adapter, the same lock OrderFilter takes, so the size matches the list in use.
		synchronized (this) {
			//noinspection ConstantConditions
			return visibleOrders.size();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		synchronized (this) {
			//noinspection ConstantConditions
			return visibleOrders.get(position);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across filter changes.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = (Order) getItem(position);
		View view = convertView;
		// Rows are built only when none is recycled; a recycled row keeps its listeners and is
		// just rebound.
		if (view == null) {
			view = createRow(context, inflater);
		}
		// bind data to controls
		bindRow(view, order);
		return view;
	}

	public static void bindRow(View row, Order order) {

		OrderRowHolder holder = (OrderRowHolder) row.getTag();

		// Storing the order here is what the listeners set up in createRow read on click.
		holder.entity = order;

		// Each clickable view gets the holder as its tag so its listener can reach the bound
		// order.
		holder.infoButton.setTag(holder);
		holder.itemsButton.setTag(holder);
		holder.printButton.setTag(holder);
		holder.statusText.setTag(holder);
		holder.extendedStatusText.setTag(holder);

		holder.locationText.setText(new TaxLabelFormatter(order).getDeviceName());
		holder.ownerText.setText(new TaxLabelFormatter(order).getClientName());

		holder.statusText.setText(new TaxLabelFormatter(order).getStatusText());

		holder.extendedStatusText.setText(OrderRules.getExtendedStatus(order).getTitle());

		holder.localizerText.setText(new TaxLabelFormatter(order).getOrderNumber());

		// With the SHOW_TAX business parameter on, the total is computed by OrderRules with tax;
		// otherwise the stored order amount is shown.
		StringUtils.setAmountText(AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)
				? OrderRules.computeOrderTotal(order, true) : order.amount, holder.totalAmountText);

		holder.noteText.setText(new TaxLabelFormatter(order).getNote());

		holder.updatedText.setText(new TaxLabelFormatter(order).getTimeText());

		// Picks the done icon when isStaleSynchronized returns true, and the waiting icon
		// otherwise.
		boolean canceled = EditableEntitySaver.isStaleSynchronized(order);
		holder.sendStatusView.setBackgroundDrawable(DrawableUtils.getStatusDrawable(row.getContext(), canceled ? AttrIds.mdIcActionDone : AttrIds.mdIcActionWaiting));

	}

	@Override
	public Filter getFilter() {
		// Only one filter instance is created per adapter.
		if (orderFilter == null) {
			orderFilter = new OrderFilter();
		}
		return orderFilter;
	}

	/**
	 * Row-view holder; createRow fills it once and bindRow updates its entity.
	 */
	public static class OrderRowHolder extends BaseViewHolder {
		public TextView locationText;
		public TextView ownerText;
		public TextView localizerText;
		public TextView noteText;
		public TextView extendedStatusText;
		public TextView updatedText;
		public View sendStatusView;
		public TextView totalAmountText;

		public View infoButton;
		public View itemsButton;
		public View printButton;
	}

	/**
	 * OrderFilter implementation.
	 */
	public class OrderFilter extends Filter {
		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			synchronized (OrderAdapter.this) {
				// Filter list
				List<Order> filteredOrders = OrderRules.filterOrders(orders, constraint, listFilter, comparator);
				// Do filtering work
				FilterResults results = new FilterResults();
				// Holds the new visible list, which publishResults later installs.
				results.values = filteredOrders;
				//noinspection ConstantConditions

				results.count = ((ArrayList<Order>) filteredOrders).size();
				return results;
			}
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			synchronized (OrderAdapter.this) {
				//noinspection unchecked
				visibleOrders = (List<Order>) results.values;
				// Runs on the UI thread after filtering; it swaps in the new list and redraws
				// while holding the adapter lock.
				notifyDataSetChanged();
			}
		}
	}
}
