package unnamed;

import android.widget.TextView;

/**
 * Small string helpers: StringBuilder starters, joins and the amount text of a price view.
 */
public class StringUtils {

    protected StringUtils() {
    }

    /**
     * Returns a new builder that starts with the given text. The other one-argument starters are
     * the same call.
     */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return builder(start);
    }

    public static StringBuilder builderOf(String start) {
        return builder(start);
    }

    public static StringBuilder builderWith(String start) {
        return builder(start);
    }

    public static StringBuilder createBuilder(String start) {
        return builder(start);
    }

    public static StringBuilder withPrefix(String start) {
        return builder(start);
    }

    /**
     * Returns a new builder holding a followed by b. The other two-argument starters are the same
     * call.
     */
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder newBuilder(String a, String b) {
        return concat(a, b);
    }

    public static StringBuilder builderWith(String a, String b) {
        return concat(a, b);
    }

    public static StringBuilder builderJoining(String a, String b) {
        return concat(a, b);
    }

    public static StringBuilder withSuffix(String a, String b) {
        return concat(a, b);
    }

    /**
     * Appends value and suffix to the builder and returns its text.
     */
    public static String concatValue(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendQuoted(StringBuilder builder, String value, String quote) {
        return concatValue(builder, value, quote);
    }

    public static String join(String a, String b, String c) {
        return concat(a, b).append(c).toString();
    }

    public static String joinValues(String a, String b, String c) {
        return join(a, b, c);
    }

    /**
     * Shows the amount in the view as a currency text (see {@link NumberFormatter#formatCurrency}).
     * The other amount setters are the same call.
     */
    public static void bindAmount(Object amount, TextView view) {
        view.setText(NumberFormatter.formatCurrency(amount));
    }

    public static void setAmount(Object amount, TextView view) {
        bindAmount(amount, view);
    }

    public static void setAmountText(Object amount, TextView view) {
        bindAmount(amount, view);
    }

    public static void setPriceText(Object amount, TextView view) {
        bindAmount(amount, view);
    }

    public static void showAmount(Object amount, TextView view) {
        bindAmount(amount, view);
    }
}
