/*
 * Tests the order rules on stored products and orders: how an item's price adds modifiers, a
 * quantity discount and tax, which status changes an order refuses and with which message, the
 * default creation date, how item statuses add up to an order's extended status, and how an edit
 * session is discarded. OrderRules wraps one order, a new one when given null, and
 * OrderItemFormatter computes and changes single items.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.OrderItem.OrderItemStatus;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.PriceDiscount;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the order jobs rest on: prices, closing, the edit session and the item statuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void itemTotalsAddModifiersAndTakeTheQuantityDiscount() {
        Product product = OrderTestData.product("Pizza", "Large", 10f);
        Price price = product.getPriceList().get(0);
        // A 10% discount step that applies once the line holds 3 units.
        PriceDiscount step = new PriceDiscount();
        step.quantity = 3;
        step.amount = 0.1f;
        price.pDA = new PriceDiscount[]{step};
        product.priceArraySerialized = EntityUtils2.toJson(new Price[]{price});
        // The price list is serialized again with the step, and the cached list is cleared so
        // getPriceList reads the new one.
        product.mPriceListCached = null;
        EditableEntitySaver.saveAndGetId(product);

        ItemModifier cheese = new ItemModifier();
        cheese.name = "Cheese";
        cheese.amount = 2f;
        cheese.quantity = 1f;
        ItemModifier sauce = new ItemModifier();
        sauce.name = "Sauce";
        sauce.amount = 0.5f;
        sauce.quantity = 1f;
        // With this flag the sauce's 0.5 counts as 50% of the 10 price, so 5 per unit.
        sauce.setParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE, true);

        OrderRules rules = new OrderRules(null);
        rules.order.taxValue = 0.2f;
        OrderItem item = rules.addItem(product, price, 3, Arrays.asList(cheese, sauce), null);

        // (10 + 2 + 50% of 10) x 3 = 51, less 10% from the third unit on, plus 20% tax
        assertEquals(51f, OrderItemFormatter.computePrice(item, false, false), 0.001f);
        // With the first flag set the discount comes off the whole line: 51 x 0.9 = 45.9.
        assertEquals(45.9f, OrderItemFormatter.computePrice(item, true, false), 0.001f);
        // The second flag adds tax on the discounted total: 45.9 x 1.2 = 55.08.
        assertEquals(55.08f, OrderItemFormatter.computePrice(item, true, true), 0.001f);
        OrderItemFormatter.setQuantity(item, 2);
        // At 2 units, below the step of 3, no discount is taken: (10 + 2 + 5) x 2 = 34.
        assertEquals(34f, OrderItemFormatter.computePrice(item, true, false), 0.001f);
    }

    @Test
    public void anOrderIsClosedWithAllItemsRequestedAndPaidWithThemDelivered() throws Exception {
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        OrderRules rules = new OrderRules(null);
        // An order with no items cannot close.
        expectRefusal(rules, Order.OrderStatus.CLOSED, StringResources.error_order_does_not_have_any_item_requested);

        OrderItem item = rules.addItem(tea, tea.getPriceList().get(0), 1, null, null);
        // A newly added item is still pending, which also blocks closing.
        expectRefusal(rules, Order.OrderStatus.CLOSED, StringResources.order_has_pending_items);

        OrderItemFormatter.changeStatus(item, OrderItemStatus.REQUESTED, false);
        // Once requested, the item lets the order close, but paying needs it delivered.
        expectRefusal(rules, Order.OrderStatus.PAID, StringResources.order_item_delivered_is_missing);
        rules.setStatus(Order.OrderStatus.CLOSED);
        assertEquals(Order.OrderStatus.CLOSED, rules.order.getStatus());
    }

    @Test
    public void anOrderWithoutACreationDateIsShownAsCreatedOnTheFirstDayOf2018() {
        // Both sides are compared in UTC, so the result does not depend on the default time zone.
        assertEquals(new DateTime(2018, 1, 1, 0, 0, DateTimeZone.UTC), new Order().getCreationDate().withZone(DateTimeZone.UTC));
    }

    @Test
    public void anOrderIsInPreparationOnceAnItemIsAndReadyWhenAllAre() {
        OrderItem waiting = new OrderItem();
        OrderItem cooked = new OrderItem();
        OrderItem dropped = new OrderItem();
        waiting.status = OrderItemStatus.REQUESTED.mCodeValue;
        cooked.status = OrderItemStatus.READY.mCodeValue;
        dropped.status = OrderItemStatus.CANCELED.mCodeValue;
        // A canceled item is left out: requested plus canceled is pending, requested plus ready is
        // processing, ready plus canceled is ready.
        assertEquals(Order.OrderExtendedStatus.PENDING, OrderRules.getExtendedStatus(Arrays.asList(waiting, dropped)));
        assertEquals(Order.OrderExtendedStatus.PROCESSING, OrderRules.getExtendedStatus(Arrays.asList(waiting, cooked)));
        assertEquals(Order.OrderExtendedStatus.READY, OrderRules.getExtendedStatus(Arrays.asList(cooked, dropped)));
    }

        /**
         * Asserts that setStatus throws with the text of the given string resource and that the
         * order stays OPEN. fail sits inside the try, but its AssertionError is an Error, so the
         * Exception catch lets it through when no refusal comes.
         */
        public static void expectRefusal(OrderRules rules, Order.OrderStatus status, int message) {
        try {
            rules.setStatus(status);
            fail("closed");
        } catch (Exception e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(message), e.getMessage());
        }
        assertEquals(Order.OrderStatus.OPEN, rules.order.getStatus());
    }

    @Test
    public void discardingTheSessionRestoresItemsAndStoresNothing() {
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        Product cake = OrderTestData.product("Cake", "Slice", 3f);
        Order order = OrderTestData.order(null, OrderItemStatus.OPEN, tea, cake);

        // Wraps the stored order; the quantity change, removal and added line below stay in the
        // session until it is saved or discarded.
        OrderRules rules = new OrderRules(order);
        OrderItem first = rules.orderItems.get(0);
        first.quantity = 5;
        rules.removeItem(rules.orderItems.get(1));
        rules.addItem(tea, tea.getPriceList().get(0), 1, null, null);
        assertTrue(rules.hasChanges());
        // Discarding must put back the first item's quantity of 1 and the removed line, leaving
        // two items.
        rules.discardChanges();

        assertEquals(1f, first.quantity, 0f);
        assertEquals(2, rules.orderItems.size());
        // Reading the order again from the store shows that nothing from the session was written.
        OrderRules stored = new OrderRules(EditableEntitySaver.getById2(Order.class, order.id));
        assertFalse(stored.hasChanges());
        assertEquals(2, stored.orderItems.size());
        assertEquals(1f, EditableEntitySaver.getById2(OrderItem.class, first.id, true).quantity, 0f);
    }

    @Test
    public void itemsMoveForwardAndCanBeReopenedOrCanceledUntilDelivered() {
        Product tea = OrderTestData.product("Tea", "Cup", 2f);
        OrderRules rules = new OrderRules(null);
        OrderItem item = rules.addItem(tea, tea.getPriceList().get(0), 1, null, null);

        assertTrue(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.PROCESSING, false));
        item.status = OrderItemStatus.READY.mCodeValue;
        // Statuses only move forward: from READY the item cannot return to PROCESSING, yet it may
        // be reopened or canceled.
        assertFalse(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.PROCESSING, false));
        assertTrue(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.OPEN, false));
        assertTrue(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.CANCELED, false));
        item.status = OrderItemStatus.DELIVERED.mCodeValue;
        // Once DELIVERED it can be neither reopened nor canceled.
        assertFalse(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.OPEN, false));
        assertFalse(OrderItemFormatter.canChangeStatus(item, OrderItemStatus.CANCELED, false));
        try {
            // Adding a unit to a delivered item must throw and leave the quantity at 1; as in
            // expectRefusal, the fail error passes through the Exception catch.
            OrderItemFormatter.increaseQuantity(item);
            fail("a delivered item took more units");
        } catch (Exception e) {
            assertEquals(1f, item.quantity, 0f);
        }
    }
}
