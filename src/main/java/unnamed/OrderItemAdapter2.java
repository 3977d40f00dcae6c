/*
 * List adapter showing the items of an order as rows, each ItemRow wrapping one OrderItem and
 * bound through an ItemViewHolder. The constructor fills the adapter from TaxLabelFormatter's
 * order items; getView inflates and wires a row view once, stores the holder as its tag, and then
 * bindRow fills image, text, prices and enabled state on every call. When editable, a row click
 * opens the item edit dialog, the quantity picker saves through a SyncTask and then rebinds the
 * row and refreshes the checkout summary, and the remove button removes the item and calls the
 * fragment's setupAdapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.commonui.activity.ItemViewV2SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.widget.IntPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderItemAdapter2 extends ArrayAdapter<ItemPosition> {

	public Fragment fragment;
	public final LayoutInflater inflater;
	public ContextThemeWrapper themeContext;
	/**
	 * Read when a row view is first created, so it decides which listeners get attached to that
	 * view; bindRow reads it again on each bind for the enabled state.
	 */
	public boolean editable;
	
	/**
	 * Ordinals serve as view types through getItemViewType, and getViewTypeCount returns 3 to
	 * match.
	 */
	public enum RowType {
		ORDER_ITEM,
		ORDER_OWNER,
		ORDER_NOTE;
	}
	
	public class ItemRow extends ItemPosition {
		
		public final OrderItem item;
		
		public ItemRow(OrderItem item) {
			// Position is ORDER_ITEM's ordinal 0, and the layout id stored here is what getView
			// inflates for the row.
			super(RowType.ORDER_ITEM.ordinal(), AppCompatLayouts.order_item_row_for_guest);
			this.item = item;
		}
		
	}
	
	public static class ItemViewHolder extends CatalogItemViewHolder {
		public TextView priceName;
		public TextView notes;
		public View pricesLayout;
		public TextView totalWithoutDiscount;
		public TextView total;
		
		public IntPicker quantityPicker;
		public ImageView removeButton;
	}
	
	public class OwnerRow extends ItemPosition {
		protected OwnerRow() {
			super(0);
		}
	}
	
	public class HeaderRow extends ItemPosition {
		protected HeaderRow() {
			super(0);
		}
	}

	public OrderItemAdapter2(Fragment fragment, int theme, Order order, boolean token) {
		// getView inflates each row's own layout, so the base resource id is not used for item
		// rows.
		super(fragment.getActivity(), -1);
		this.fragment = fragment;
		// Rows are inflated through this themed wrapper, so they take the given theme rather than
		// the activity's.
		themeContext = new ContextThemeWrapper(getContext(), theme);
        inflater = ((LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .cloneInContext(themeContext);
		// Starts from an empty list, then adds one ItemRow per order item in TaxLabelFormatter's
		// order.
		clear();
        TaxLabelFormatter model = new TaxLabelFormatter(order);
        for (OrderItem i : model.getOrderItems()) {
            add(new ItemRow(i));
        }
		editable = token;
	}
	
	@Override
	public int getItemViewType(int index) {
		// The row's position field is used as its view type, 0 for every ItemRow.
		return getItem(index).position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		final ItemPosition item = getItem(index);
		final int type = item.position;
		CatalogItemViewHolder holder;
		// Inflation and listener wiring happen only for a fresh view; a recycled view reuses the
		// holder kept in its tag.
		if (view == null) {
			if (type == RowType.ORDER_ITEM.ordinal()){
				holder = new ItemViewHolder();
				// Inflated with no parent, so the layout root's layout params are not applied at
				// this point.
				view = inflater.inflate(item.id, null);
				((ItemViewHolder)holder).icon = (ImageView) view
						.findViewById(ViewIds.icon);
				((ItemViewHolder)holder).name = (TextView) view
						.findViewById(ViewIds.txt_name);
				((ItemViewHolder)holder).priceName = (TextView) view
						.findViewById(ViewIds.txt_price_name);
				((ItemViewHolder)holder).notes = (TextView) view
						.findViewById(ViewIds.txt_modifiers_and_note);
				((ItemViewHolder)holder).pricesLayout = view
						.findViewById(ViewIds.lyt_prices);
				((ItemViewHolder)holder).totalWithoutDiscount = (TextView) view
						.findViewById(ViewIds.txt_total_amount_without_discount);
				((ItemViewHolder)holder).total = (TextView) view
						.findViewById(ViewIds.txt_total_amount);
				
				((ItemViewHolder)holder).quantityPicker = (IntPicker) view
						.findViewById(ViewIds.pckr_number);
				((ItemViewHolder)holder).removeButton = (ImageView) view
						.findViewById(ViewIds.btn_remove);

                DrawableUtils.setBackground(view,
                        DrawableUtils.getColorDrawable(getContext(), ColorRes.transparent));
                DrawableUtils.setBackground(
                        ((ItemViewHolder)holder).removeButton,
                        DrawableUtils.getColorDrawable(getContext(), android.R.color.transparent));

                Drawable removeDrawable = DrawableUtils.loadDrawable(
                        themeContext,
                        Drawable2.ic_action_cancel_black);
				((ItemViewHolder)holder).removeButton.setImageDrawable(removeDrawable);

				((ItemViewHolder)holder).icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        OrderNavigator.navigateBack(fragment.getActivity());
						// The holder is read from the clicked view's tag, which bindRow sets, so a
						// recycled view opens the item bound to it now and not the one present
						// when the listener was attached.
						CatalogItemViewHolder holder = (CatalogItemViewHolder) v.getTag();
						OrderItem orderItem = (OrderItem) holder.item;
                        Intent intent = ItemViewV2SliderFragmentActivity.createIntent(getContext(),
								orderItem.getProduct());
						fragment.getActivity().startActivity(intent);
					}
				});
				
				// Row click opens the edit dialog; the edited values go to
				// CurrentOrderHolder.updateItem with a final argument of true.
				if (editable) {
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CatalogItemViewHolder holder = (CatalogItemViewHolder) v.getTag();
							OrderItem item = (OrderItem) holder.item;
							OrderItemUi.showOrderItemDialog(fragment.getActivity(), item, new OrderItemUi.OnOrderItemEditedListener() {
								
								@Override
								public void onOrderItemEdited(OrderItem item, int requestedQuantity,
										List<ItemModifier> selectedModifiers, String comments, String deviceName) {
                                    CurrentOrderHolder.getInstance().updateItem(item, requestedQuantity, selectedModifiers, comments, deviceName, true);
								}
							}, null, null, null);
						}
					});
				}
				

				if (editable) {
					((ItemViewHolder)holder).quantityPicker
					.setOnValueChangedListener(new IntPicker.OnValueChangedListener() {
						
						@Override
						public void onValueChanged(View view, final Integer value) {
							// The picker's tag is the holder set by bindRow, giving the OrderItem
							// currently shown in this row.
							final ItemViewHolder tag = (ItemViewHolder)view.getTag();
							final OrderItem orderItem = (OrderItem) tag.item;
							// The first callable sets the new quantity; the second rebinds only
							// this row and updates the checkout summary, which requires the
							// fragment to be an OrderCheckoutFragment or the cast throws.
							AsyncTaskHelper.SyncTask task = new AsyncTaskHelper.SyncTask(getContext(), StringResourceIds.saving, null, 
									orderItem, new Callable() {

										@Override
										public Object call() throws Exception {
                                            CurrentOrderHolder.getInstance().setQuantity(orderItem, value, false);
											return null;
										}
								
							}, new Callable() {

								@Override
								public Object call() throws Exception {
									bindRow(tag);
									((OrderCheckoutFragment)fragment).updateSummary();
									return null;
								}
							});
							task.execute();
						}
					});
				}
				
				if (editable) {
					((ItemViewHolder)holder).removeButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
								CatalogItemViewHolder item = (CatalogItemViewHolder)v.getTag();
								OrderItem orderItem = (OrderItem) item.item;
                                CurrentOrderHolder orderHolder = CurrentOrderHolder.getInstance();
								// removeItems takes a list, so the single item is wrapped before
								// removal, and the fragment's setupAdapter is called afterwards.
								ArrayList<OrderItem> items = new ArrayList<OrderItem>();
								items.add(orderItem);
								orderHolder.removeItems(items);
								((OrderCheckoutFragment)fragment).setupAdapter();
						}
						
					});
				}
								
			} else {
				// Only ORDER_ITEM rows get a holder; other types store a null tag.
				holder = null;
			}
			view.setTag(holder);
		} else {
			holder = (CatalogItemViewHolder) view.getTag();
		}

		// holder.item is set before bindRow because bindRow and all the listeners read the
		// OrderItem from it.
		if (type == RowType.ORDER_ITEM.ordinal()){
			final ItemRow row =(ItemRow) item;
			holder.item = row.item;
			bindRow((ItemViewHolder) holder);
		} else if (type == RowType.ORDER_OWNER.ordinal()){
			OwnerRow row = (OwnerRow) item;
			holder.item = null;
		} else if (type == RowType.ORDER_NOTE.ordinal()) {
			HeaderRow row = (HeaderRow) item;
			holder.item = null;
		}
		
		return view;
	}

	/**
	 * Ignores a null holder. Tags the icon, picker and remove button with the holder so their
	 * listeners find the current item, then fills the row; also called again after a quantity
	 * save.
	 */
	public final void bindRow(ItemViewHolder holder) {
		if (holder == null) {
			return;
		}
		OrderItem orderItem = (OrderItem)holder.item;
		holder.icon.setTag(holder);
		holder.quantityPicker.setTag(holder);
		holder.removeButton.setTag(holder);

		final Product product = orderItem.getProduct();
		final Context context = holder.icon.getContext();
		// Placeholder shown when the product has no image to load.
		final Drawable emptyImageBackground = DrawableUtils
				.createPlaceholder(context, CropMode.UNDEFINED
						.getIconRes(false), false);
		BitmapOptionsFactory
				.setEntityImage(holder.icon, product,
						product.getImage(),
						EntityImage.ClientImageType.THUMBNAIL_ROUNDED,
						emptyImageBackground);
		holder.name.setText(product.name);
		
		String notesAndModifiers = OrderItemFormatter.formatModifiers(orderItem.getModifiers(), orderItem.note);
		holder.notes.setText(notesAndModifiers);

		if (AppUrls.isShowPrices()) {
			holder.pricesLayout.setVisibility(View.VISIBLE);
			holder.priceName.setText(orderItem.selectedPriceName);
			// Full price and discounted price: with discount 0 the second computation is skipped
			// and both are equal. Example: 10.0 and 8.0 show 10.0 struck through next to 8.0,
			// while equal values hide the struck-through view.
			float total = OrderItemFormatter.computePrice(orderItem,
					false, false);
			float totalDiscounted = orderItem.discount == 0 ? total : OrderItemFormatter.computePrice(orderItem, true, false);
			if (total != totalDiscounted) {
				holder.totalWithoutDiscount.setVisibility(View.VISIBLE);
				AsyncTaskHelper.strikeThrough(holder.totalWithoutDiscount);
				StringUtils.setAmount(total, holder.totalWithoutDiscount);
			} else {
				holder.totalWithoutDiscount.setVisibility(View.GONE);
			}
			StringUtils.setAmount(totalDiscounted,
					holder.total);
		} else {
			holder.pricesLayout.setVisibility(View.GONE);
		}
		
		// The picker takes an int, so any fractional quantity is truncated toward zero.
		holder.quantityPicker.setValue((int) orderItem.quantity);
		// Picker and remove button are enabled only when the adapter is editable and the item is
		// modifiable.
		holder.quantityPicker.setEnabled(editable && OrderItemFormatter.isModifiable(orderItem));
		holder.removeButton.setEnabled(editable && OrderItemFormatter.isModifiable(orderItem));
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

}
