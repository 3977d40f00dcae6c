/*
 * Adapter that shows products as cells with a name and an add-to-order control. The constructor
 * hands ListAdapter2 the layout resource, a cell width of 160 and the values 3 and 3, switches off
 * modifier display on the row callbacks, and makes a listener that adds products chosen from a
 * cell to the current order. getCellView inflates or reuses a cell, keeps its views in a
 * ProductViewHolder and binds the entity to them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

public class ProductAdapter extends ListAdapter2<BaseEntity> {

	public static final Integer ITEM_WIDTH = 160;
	public RowCallbacks actions;
	public OrderItemUi.OnProductAddedListener modifierListener;

	/**
	 * actions must be a FolderListAdapter, since it is cast to one to clear showModifiers; any
	 * other type throws ClassCastException.
	 */
	public ProductAdapter(final FragmentActivity context, final int resource,
	                      final RowCallbacks actions) {
		super(context, resource, null, ITEM_WIDTH, 3, 3);
		this.actions = actions;
		((FolderListAdapter) actions).showModifiers = false;

		modifierListener = new OrderItemUi.OnProductAddedListener() {
			@Override
			public void onProductAdded(final Product product,
			                           final Price price, final int quantity,
			                           final List<ItemModifier> itemModifiers,
			                           final String requestId, String specInstruction) {
				// Passes every argument unchanged to the shared current order, with true as the
				// final flag.
				CurrentOrderHolder.getInstance().addProduct(product, price, quantity,
						itemModifiers,
						requestId, specInstruction, true);
			}
		};
	}

	@Override
	public View getCellView(int column, View convertView, BaseEntity entity) {
		View cell = convertView;
		ProductViewHolder holder;
		// Views are looked up once per inflated cell and kept in its tag, so reused cells skip
		// findViewById.
		if (cell == null) {
			cell = inflater.inflate(resource, null);
			holder = new ProductViewHolder();
			holder.container = (ViewGroup) cell;
			holder.titleText = (TextView) cell.findViewById(ViewIds.txt_name);
			holder.rowViews.view = cell.findViewById(ViewIds.lyt_price);
			holder.rowViews.priceNameText = (TextView) cell.findViewById(ViewIds.txt_price_without_discount);
			holder.rowViews.priceText = (TextView) cell.findViewById(ViewIds.txt_price);
			holder.rowViews.addButton = (ImageView) cell.findViewById(ViewIds.btn_add_order_item);
			holder.rowViews.quantityText = (TextView) cell.findViewById(ViewIds.txt_quantity);
			cell.setTag(holder);
		} else {
			holder = (ProductViewHolder) cell.getTag();
		}
		// A null entity leaves the cell as it was, so a reused cell keeps showing the product last
		// bound to it.
		if (entity != null) {
			holder.entity = entity;
			holder.titleText.setText(((Product) entity).name);
			// The entity is cast to Product; OrderItemUi binds the price and add views for it,
			// sending additions to modifierListener.
			OrderItemUi.bindAddButton(context, holder.rowViews, (Product) entity, modifierListener);
		}
		return cell;
	}

	/**
	 * rowViews is created with the holder so its fields can be filled right after inflating.
	 */
	public static class ProductViewHolder extends BaseViewHolder {
		public TextView titleText;
		public ViewGroup container;
		public OrderItemUi.ProductRowViews rowViews = new OrderItemUi.ProductRowViews();
	}
}
