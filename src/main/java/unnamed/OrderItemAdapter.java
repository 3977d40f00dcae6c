/*
 * List adapter for OrderItems with text filtering. The constructor keeps the full list, using an
 * empty list for null, and builds the visible subset with OrderItemFormatter.filterItems. getCount
 * and getItem read only that subset, under the adapter's own lock. OrderItemFilter recomputes the
 * subset from the full list and swaps it in, then notifies the list. newView builds a row with a
 * ViewHolder tag, and bindView fills the row from one item.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.activity.OrderItemListActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrderItemAdapter extends BaseAdapter implements Filterable {

	public final LayoutInflater inflater;

	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	public OrderItemFilter orderFilter = null;
	public Context context;
	public Comparator<OrderItem> comparator;
	/**
	 * Static, so each constructor overwrites it: info clicks in every adapter use the listener of
	 * the most recently built one.
	 */
	public static OrderItemFormatter.Listener itemListener;

	public List<OrderItem> items;
	/**
	 * Subset of items shown by the list; only publishResults replaces it after construction.
	 */
	public List<OrderItem> filteredItems;

	public OrderItemAdapter(Context context, List<OrderItem> items, CharSequence searchString, Comparator<OrderItem>
			comparator, OrderItemFormatter.Listener listener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		if (items == null) {
			items = new ArrayList<OrderItem>();
		}

		this.items = items;
		this.comparator = comparator;
		OrderItemAdapter.itemListener = listener;
		this.filteredItems = OrderItemFormatter.filterItems(items, searchString, comparator);
	}

	/**
	 * Inflates with no parent and stores the ViewHolder as the view's tag. Both click listeners
	 * read the holder from the clicked view's tag, which bindView sets. The listeners are
	 * therefore installed once per row yet always act on the currently bound item. context must be
	 * a FragmentActivity, or the casts in onClick throw.
	 */
	public static View newView(final Context context, LayoutInflater inflater) {
		final ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(AppCompatLayouts.order_item_view, null);

		holder.iconView = (ImageView) view.findViewById(ViewIds2.icon);
		holder.nameText = (TextView) view.findViewById(ViewIds2.txt_name);
		holder.descriptionText = (TextView) view.findViewById(ViewIds2.txt_description);
		holder.locationText = (TextView) view.findViewById(ViewIds2.txt_order_location);
		holder.ownerText = (TextView) view.findViewById(ViewIds2.txt_owner);
		holder.statusText = (TextView) view.findViewById(ViewIds2.txt_status);
		holder.quantityText =(TextView) view.findViewById(ViewIds2.quantity_text);
		holder.tagsText = (TextView) view.findViewById(ViewIds2.txt_tags);
		holder.noteText = (TextView) view.findViewById(ViewIds2.txt_note);
		holder.updatedText = (TextView) view.findViewById(ViewIds2.updated_text);
		holder.unitPriceLabel = (TextView) view.findViewById(ViewIds2.lbl_unit_price);
		holder.priceAmountText = (TextView) view.findViewById(ViewIds2.price_amount_text);
		holder.totalAmountText = (TextView) view.findViewById(ViewIds2.total_amount_text);
		holder.infoButton = view.findViewById(ViewIds2.btn_info);
		holder.detailsButton = (ImageView) view.findViewById(ViewIds2.btn_details);
		holder.editButton = (ImageView) view.findViewById(ViewIds2.btn_edit);
		holder.visibilityButton = (ImageView) view.findViewById(ViewIds2.btn_visible_for_guest_and_anonymous_roles);

		holder.iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				OrderItem orderItem = (OrderItem) holder.item;
				EntityPagerDialogFragment.show((FragmentActivity) context, orderItem.getProduct(),
						EntityFragmentPagerAdapter.ViewMode.ITEM_DETAILS);
			}
		});

		holder.infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				OrderItem orderItem = (OrderItem) holder.item;
				OrderItemListActivity.showItemDetails((FragmentActivity) context, orderItem, itemListener);
			}
		});
		view.setTag(holder);
		return view;
	}

	@Override
	public int getCount() {
		synchronized (this) {
			return filteredItems.size();
		}
	}

	@Override
	public Filter getFilter() {
		if (orderFilter == null) {
			orderFilter = new OrderItemFilter();
		}
		return orderFilter;
	}

	@Override
	public Object getItem(int position) {
		synchronized (this) {
			return filteredItems.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OrderItem item = (OrderItem) getItem(position);
		if (view == null) {
			view = newView(context, inflater);
		}

		bindView(view, item);
		return view;
	}

	/**
	 * The view must come from newView, because the ViewHolder is read from its tag. Tagging the
	 * icon and info button with the holder lets the shared click listeners find the item bound
	 * here.
	 */
	public static void bindView(View view, OrderItem item) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.item = item;

		holder.iconView.setTag(holder);
		holder.infoButton.setTag(holder);

		final Drawable placeHolderDrawable = DrawableUtils.getDrawable(
				view.getContext(), // Context
				CropMode.UNDEFINED.getIconRes(false),
				false
		);

		BitmapOptionsFactory.setEntityImage(
				holder.iconView,                                // ImageView
				item.getProduct(),
				item.getProduct().getImage(),
		        EntityImage.ClientImageType.THUMBNAIL_ROUNDED,  // ImageType
				placeHolderDrawable
		);

		holder.nameText.setText(item.getProduct().name);
		// descriptionText is checked for null because the layout may not contain that view.
		if (holder.descriptionText != null) {
			holder.descriptionText.setText(item.getProduct().description);
		}

		holder.locationText.setText(new TaxLabelFormatter(item.getOrder()).getDeviceName());
		holder.ownerText.setText(new TaxLabelFormatter(item.getOrder()).getClientName());
		holder.statusText.setText(item.getStatus().getTitle());
		// The quantity is shown with 0 fraction digits.
		holder.quantityText.setText(NumberFormatter.getInstance().formatWithDigits(item.quantity, 0));
		holder.tagsText.setText(item.tags);
		holder.noteText.setText(OrderItemFormatter.formatModifiers(item.getModifiers(), item.note));
		holder.updatedText.setText(item.getTimeStamp().toString("HH:mm:ss"));
		// Without a selected price name the label, price and total are all cleared; with one, they
		// show the price name, its unit price and the item's discounted total.
		if (TextUtils.isEmpty(item.selectedPriceName)) {
			holder.unitPriceLabel.setText("");
			holder.priceAmountText.setText("");
			holder.totalAmountText.setText("");
		} else {
			holder.unitPriceLabel.setText(item.selectedPriceName);
			StringUtils.bindAmount(item.selectedPriceAmount, holder.priceAmountText);
			StringUtils.bindAmount(OrderItemFormatter.computePrice(item, true, AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)), holder.totalAmountText);
		}
	}

	/**
	 * Filtering runs asynchronously; the list changes only once publishResults runs.
	 */
	public void filter(CharSequence cs) {
		this.getFilter().filter(cs);
	}

	public class OrderItemFilter extends Filter {

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			synchronized (OrderItemAdapter.this) {
				List<OrderItem> tempList = OrderItemFormatter.filterItems(items, constraint, comparator);
				results.values = tempList;
				results.count = tempList.size();
			}
			return results;
		}


		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			synchronized (OrderItemAdapter.this) {
				filteredItems = (List<OrderItem>) results.values;
				OrderItemAdapter.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The item, iconView, nameText, descriptionText and status, details, edit and visibility
	 * fields that newView and bindView assign come from CatalogItemViewHolder.
	 */
	public static class ViewHolder extends CatalogItemViewHolder {

		public TextView locationText;
		public TextView ownerText;
		public TextView quantityText;
		public TextView tagsText;
		public TextView noteText;
		public TextView updatedText;
		public TextView unitPriceLabel;
		public TextView priceAmountText;
		public TextView totalAmountText;
		public View infoButton;
	}
}
