/*
 * Holds one filter condition: a column, a value and an operator from FilterOperator.
 */
package unnamed;

import com.j256.ormlite.stmt.SelectArg;

public class OrderLocationCallback {

    public String column;
    public Object value;
    public FilterOperator operator;

    public OrderLocationCallback(String column, Object value, FilterOperator operator) {
        this.column = column;
        // String values are wrapped in an ORMLite SelectArg so they are bound as query arguments;
        // other values are stored as they are.
        if (value instanceof String) {
            this.value = new SelectArg(value);
        } else {
            this.value = value;
        }
        this.operator = operator;
    }

    public static enum FilterOperator {
        eq, ge, gt, le, lt, ne, like, isNull, isNotNull
    }

}
