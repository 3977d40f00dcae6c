/*
 * onValueChanged ignores the view and value it receives and redraws the captured dialog views from
 * the captured order item through OrderItemUi.bindOrderItemDialog.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.widget.IntPicker;

public final class ValueChangedListener implements IntPicker.OnValueChangedListener {
    public final OrderItemUi.OrderItemDialogViews views;
    public final OrderItem orderItem;

    public ValueChangedListener(OrderItemUi.OrderItemDialogViews views, OrderItem orderItem) {
        this.views = views;
        this.orderItem = orderItem;
    }

    @Override
    public void onValueChanged(View view, Integer value) {
        OrderItemUi.bindOrderItemDialog(this.views, this.orderItem);
    }
}
