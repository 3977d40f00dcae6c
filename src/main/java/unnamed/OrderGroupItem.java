/*
 * List row for an order grouping header at one of two levels: an order status alone, or a status
 * with a table under it. createView inflates or reuses the header layout, writes a title from the
 * status title, the table name when present and the count, sets an arrow matching the expand
 * state, and routes clicks to toggle. toggle flips the state, updates the arrow at once and
 * reports the new state to the listener with the list view, header and item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;

public class OrderGroupItem implements ContextMenuAware {

	public ListView listView;
	public Object header;
	public Object item;
	/**
	 * COLLAPSED shows ic_arrow_down; any other state shows ic_arrow_up.
	 */
	public OrderListAdapter2.ExpandState state;
	public int count;
	public ToggleListener listener;
	/**
	 * Kept apart from state: only setExpanded changes it and only isExpanded reads it.
	 */
	public boolean selected;

	/**
	 * header must be an Order.OrderStatus and a non-null item a Table, since createView casts
	 * them; a null item makes this a first-level header.
	 */
	public OrderGroupItem(final ListView listView, final Object header, final Object item, final OrderListAdapter2.ExpandState state, final int count, final ToggleListener listener) {
		this.listView = listView;
		this.header = header;
		this.item = item;
		this.state = state;
		this.count = count;
		this.listener = listener;
		selected = false;
	}

	@Override
	public void setExpandState(final OrderListAdapter2.ExpandState state) {
		this.state = state;
	}

	@Override
	public HeaderPosition getHeaderPosition() {
		// Only a header with no item is FIRST; every other combination, a null header included, is
		// SECOND.
		return header != null && item == null? HeaderPosition.FIRST: HeaderPosition.SECOND;
	}

	@Override
	public int getPosition() {
		OrderListAdapter2.ItemViewType viewType = OrderListAdapter2.ItemViewType.GROUP_HEADER_1_LEVEL_ITEM;
		return 0;
	}

	@Override
	public Object getItem() {
		return item;
	}

	@Override
	public Object getHeader() {
		return header;
	}

	@Override
	public void setCount(final int count) {
		this.count = count;
	}

	@Override
	public boolean isExpanded() {
		return selected;
	}

	@Override
	public void setExpanded(final boolean isSelected) {
		this.selected = isSelected;
	}

	@Override
	public View createView(final LayoutInflater inflater, final View convertView) {
		View view = convertView;
		BaseViewHolder holder;
		// A reused convertView must come from this layout, because its tag is cast to
		// BaseViewHolder.
		if (view == null) {
			view = inflater.inflate(AppCompatLayouts.order_group_header_1_level, null);
			holder = new BaseViewHolder();
			holder.nameText = (TextView) view.findViewById(ViewIds2.txt_grouping_name);
			holder.statusImage = (ImageView) view.findViewById(ViewIds2.img_grouping_status);
			view.setTag(holder);
		} else {
			holder = (BaseViewHolder) view.getTag();
		}

		String name = ((Order.OrderStatus) header).getTitle();
		if (item != null) {
			name = StringUtils.newBuilder(name, " - ").append(((Table) item).name).toString();
		}
		name = StringUtils.newBuilder(name, " (#").append(count).append(")").toString();
		// Second-level headers get five leading spaces so their title sits indented under the
		// first-level one.
		if (getHeaderPosition() == HeaderPosition.SECOND) {
			name = StringUtils.concat("     ", name).toString();
		}

		holder.nameText.setText(name);
		holder.statusImage.setImageResource(state == OrderListAdapter2.ExpandState.COLLAPSED ? DrawableIds.ic_arrow_down : DrawableIds.ic_arrow_up);

		// The listener is replaced on each bind, so a reused view toggles the item last bound to
		// it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				OrderGroupItem.this.toggle(view);
			}
		});

		return view;
	}

	@Override
	public void toggle(final View view) {
		// With no listener a click does nothing, not even flipping the state.
		if (listener != null) {
			state = state == OrderListAdapter2.ExpandState.COLLAPSED ? OrderListAdapter2.ExpandState.EXPANDED : OrderListAdapter2.ExpandState.COLLAPSED;
			((BaseViewHolder) view.getTag()).statusImage.setImageResource(state == OrderListAdapter2.ExpandState.COLLAPSED ? DrawableIds.ic_arrow_down : DrawableIds.ic_arrow_up);
			listener.onToggle(listView, header, item, state);
		}
	}
}
