package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.List;

public class ProductAdapter extends ListAdapter2<BaseEntity> {

	public static final Integer ITEM_WIDTH = 160;
	public AdapterActions actions;
	public OrderItemUi.OnProductAddedListener modifierListener;

	public ProductAdapter(final FragmentActivity context, final int resource,
	                      final AdapterActions actions) {
		super(context, resource, null, ITEM_WIDTH, 3, 3);
		// actions must be a FolderListAdapter. The next statement casts it to turn modifier
		// display off, and any other type throws ClassCastException.
		this.actions = actions;
		((FolderListAdapter) actions).showModifiers = false;

		// Adds the chosen product, price, quantity, modifiers and instructions to the order held
		// by the shared CurrentOrderHolder.
		modifierListener = new OrderItemUi.OnProductAddedListener() {
			@Override
			public void onProductAdded(final Product product,
			                           final Price price, final int quantity,
			                           final List<ItemModifier> itemModifiers,
			                           final String requestId, String specInstruction) {
				CurrentOrderHolder.getInstance().addProduct(product, price, quantity,
						itemModifiers,
						requestId, specInstruction, true);
			}
		};
	}

	public static class ProductViewHolder extends BaseViewHolder {
		public TextView titleText;
		public ViewGroup container;
		public OrderItemUi.ProductRowViews rowViews = new OrderItemUi.ProductRowViews();
	}
}
