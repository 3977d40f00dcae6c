package unnamed;

import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;

/**
 * Products, tables and orders stored for the order tests.
 */
public class OrderTestData {

    public static Product product(String name, String priceName, float amount) {
        Product product = new Product();
        product.name = name;
        product.description = name;
        Price price = new Price();
        price.name = priceName;
        price.amount = amount;
        product.priceArraySerialized = EntityUtils2.toJson(new Price[]{price});
        EditableEntitySaver.saveAndGetId(product);
        return product;
    }

    /**
     * A stored business made the current one, as the order screens need.
     */
    public static Business business(String name) {
        Business business = new Business();
        business.name = name;
        EditableEntitySaver.saveAndGetId(business);
        AppUtils.switchBusinessIfChanged(business);
        return business;
    }

    public static Table table(String name) {
        Table table = new Table();
        table.name = name;
        EditableEntitySaver.saveAndGetId(table);
        return table;
    }

    /**
     * A stored order on the table with one line of each product, items given the status.
     */
    public static Order order(Table table, OrderItem.OrderItemStatus status, Product... products) {
        OrderRules rules = new OrderRules(null);
        rules.order.table = table;
        for (Product product : products) {
            OrderItem item = rules.addItem(product, product.getPriceList().get(0), 1, null, null);
            item.status = status.mCodeValue;
        }
        rules.save();
        rules.release();
        return rules.order;
    }
}
