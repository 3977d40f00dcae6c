package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;

import java.util.Iterator;
import java.util.List;

/**
 * The order being put together from the catalog. It lives in memory until it is placed; every
 * change is announced with order event 33 on OrderActions.ACTION_UPDATE when notify is set.
 */
public class CurrentOrderHolder {
    public static CurrentOrderHolder instance;

    public OrderRules orderState;

    public static synchronized CurrentOrderHolder getInstance() {
        if (instance == null) {
            instance = new CurrentOrderHolder();
            instance.orderState = newOrderState();
        }
        return instance;
    }

    public static OrderRules newOrderState() {
        return new OrderRules(null);
    }

    /**
     * Drops the order held so far, unsaved, and starts an empty one.
     */
    public void clear() {
        orderState = newOrderState();
        notifyChanged();
    }

    /**
     * Unavailable products can't be ordered; guests and anonymous users may order only the
     * products marked for guest ordering.
     */
    public boolean canAddToOrder(ICatalogItem item) {
        if (!(item instanceof Product)) {
            return false;
        }
        Product product = (Product) item;
        if (product.status == Product.ProductStatus.UNAVAILABLE.mCodeValue) {
            return false;
        }
        if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            return AppUtils.hasFlag(product.allowOrdering, UserRoles.Role.GUEST.mCodeValue);
        }
        return true;
    }

    /**
     * Units of the product in the order, over all its prices.
     */
    public int getProductCount(Product product) {
        return getPriceCount(product, null, true);
    }

    /**
     * Units of the product in the order at the given price; none for a null price.
     */
    public int getPriceCount(Product product, Price price) {
        return getPriceCount(product, price, false);
    }

    public int getPriceCount(Product product, Price price, boolean anyPrice) {
        int count = 0;
        for (OrderItem item : orderState.orderItems) {
            if (matches(item, product, price, anyPrice)) {
                count += (int) item.quantity;
            }
        }
        return count;
    }

    public static boolean matches(OrderItem item, Product product, Price price, boolean anyPrice) {
        if (item.product == null || product == null || item.product.id != product.id) {
            return false;
        }
        return anyPrice || (price != null && TextUtils.equals(price.name, item.selectedPriceName));
    }

    /**
     * Adds a new line for the product at the given price.
     */
    public void addProduct(Product product, Price price, int quantity, List<ItemModifier> modifiers, String tags, String note, boolean notify) {
        OrderItem item = OrderItemFormatter.createOrderItem(orderState.order, product, price, quantity);
        if (modifiers != null) {
            item.mModifierListCached = modifiers;
            item.modifierArraySerialized = EntityUtils2.toJson(modifiers);
        }
        item.tags = tags;
        item.note = note;
        orderState.orderItems.add(item);
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * Takes one unit of the product off the order, from its last line at the given price (or at
     * any price when price is null); a line whose last unit goes is removed.
     */
    public void removeProduct(Product product, Price price) {
        for (int i = orderState.orderItems.size() - 1; i >= 0; i--) {
            OrderItem item = orderState.orderItems.get(i);
            if (matches(item, product, price, price == null)) {
                if (item.quantity > 1) {
                    item.quantity -= 1;
                } else {
                    orderState.orderItems.remove(i);
                }
                notifyChanged();
                return;
            }
        }
    }

    public void removeItems(List<OrderItem> items) {
        for (Iterator<OrderItem> it = orderState.orderItems.iterator(); it.hasNext(); ) {
            if (items.contains(it.next())) {
                it.remove();
            }
        }
        notifyChanged();
    }

    public void updateItem(OrderItem item, int quantity, List<ItemModifier> modifiers, String note, String comment, boolean notify) {
        orderState.updateItem(item, quantity, modifiers, note, comment);
        if (notify) {
            notifyChanged();
        }
    }

    public void setQuantity(OrderItem item, int quantity, boolean notify) {
        item.quantity = quantity;
        if (notify) {
            notifyChanged();
        }
    }

    public void notifyChanged() {
        LocalBroadcastManager.getInstance(CrashReporter.app).sendBroadcast(AppUtils.createActionIntent(OrderActions.ACTION_UPDATE, 33));
    }
}
