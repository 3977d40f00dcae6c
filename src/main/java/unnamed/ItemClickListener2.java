/*
 * Opens the order behind a tapped row of the owner's list view, accepting either an OrderItemRow
 * wrapper or a bare Order as the list item, and navigates by that order's guid with the app's
 * theme resource.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Order;

public class ItemClickListener2 implements AdapterView.OnItemClickListener
{
	public final OrderListFragment2 owner;

	public ItemClickListener2(OrderListFragment2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Reads the item from the owner's list view by position, not from the parent argument.
		Object selectedObject = owner.views.listView.getItemAtPosition(position);

		BaseEntity selectedOrder = null;
		if(selectedObject instanceof OrderItemRow)
			selectedOrder =  ((OrderItemRow) selectedObject).order;
		else if(selectedObject instanceof Order)
			selectedOrder = ((Order) selectedObject);


		OrderNavigator.openOrder(owner.getActivity(), AppUtils.getThemeResource(), selectedOrder.guid);
	}
}
