/*
 * Wraps an extended order status in a StatusColorProvider and adds no behavior.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.Order;

public class OrderExtendedStatusItem extends StatusColorProvider {
  public OrderExtendedStatusItem(Order.OrderExtendedStatus status) {
    super(status);
  }
}
