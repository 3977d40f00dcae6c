/*
 * Holds constant integer resource identifiers, exposed as public static fields.
 */
package unnamed;

public final class CountryResources {
    public static final int country_array = 2130903041;
    public static final int country_code_array = 2130903042;
    public static final int itemViewTypesForStandardView = 2130903045;
}
