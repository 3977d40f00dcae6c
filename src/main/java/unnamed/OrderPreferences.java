package unnamed;

import android.preference.CheckBoxPreference;

/**
 * The preferences of the order management screen, found by key in preferences_order_management.
 * Filled from the settings and written back to them by AppUtils.bindOrderPreferences/saveOrderPreferences.
 */
public class OrderPreferences {
    public CheckBoxPreference hideOptionsIfNotAvailable;
    public CheckBoxPreference showOrderDetailsAtCreationTime;
    public CheckBoxPreference addNewOrderItemWhenNotFound;
    public CheckBoxPreference alwaysShowOrderItemDetailsAtCreationTime;
    public CheckBoxPreference showOrderPreviewWhenPrinting;
}
