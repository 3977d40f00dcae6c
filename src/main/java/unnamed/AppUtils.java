package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlara.ecat.commonui.activity.AccountSignActivity;
import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.PriceDiscount;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.Tax;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.managers.GroupedOrderItemListManager;

import org.joda.time.DateTime;

import java.io.Closeable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The app's shared helpers: the current business and its parameters, the catalog root, the app's
 * broadcasts, plain preferences, prices, role flags and the account flows.
 */
public class AppUtils {
    public static final String TAG = "AppUtils";

    /** The guid of the root folder of a catalog. */
    public static final String CATALOG_FOLDER_GUID = "00000000-0000-0000-0000-000000000000";

    /** Uses of the app after which the user is asked to rate it. */
    public static final int USES_BEFORE_RATING = 20;

    public static Business currentBusiness;

    /** Taps on the device id in the information screen; enough of them open the debug prompt. */
    public static int deviceIdState;

    protected AppUtils() {
    }

    // ----------------------------------------------------------------------------------------
    // The current business
    // ----------------------------------------------------------------------------------------

    /**
     * The business the device works for (DeviceDTO.businessGuid), or null. It is kept until the
     * device's business changes.
     */
    public static synchronized Business getCurrentBusiness() {
        DeviceDTO device = SessionManager.getInstance().getDevice();
        if (currentBusiness == null || !TextUtils.equals(currentBusiness.guid, device.businessGuid)) {
            currentBusiness = findCurrentBusiness();
        }
        return currentBusiness;
    }

    /**
     * Looks the device's business up in the database, or null when none is selected or stored.
     */
    public static Business findCurrentBusiness() {
        String guid = SessionManager.getInstance().getDevice().businessGuid;
        return TextUtils.isEmpty(guid) ? null : EditableEntitySaver.getByGuid(Business.class, guid);
    }

    /**
     * Makes the business the current one, when it is saved and differs from it. Its data is synced
     * from the start.
     */
    public static synchronized void switchBusinessIfChanged(Business business) {
        if (business != null && business.id > 0) {
            Business current = getCurrentBusiness();
            if (current == null || !business.guid.equals(current.guid)) {
                currentBusiness = null;
                DeviceDTO device = SessionManager.getInstance().getDevice();
                device.businessGuid = business.guid;
                device.businessLastSyncTs = 0;
                SessionManager.getInstance().saveDevice();
            }
        }
    }

    /**
     * When no business is current, the first stored business of the device's user becomes
     * current. Returns whether a business is current afterwards.
     */
    public static boolean ensureSingleBusiness() {
        if (getCurrentBusiness() == null) {
            List<OrderLocationCallback> filters = new ArrayList<>();
            String userGuid = SessionManager.getInstance().getDevice().userGuid;
            if (!TextUtils.isEmpty(userGuid)) {
                filters.add(new OrderLocationCallback("userGuid", userGuid, OrderLocationCallback.FilterOperator.eq));
            }
            List<Business> businesses = EditableEntitySaver.queryActive(Business.class, filters);
            if (businesses.size() > 0) {
                switchBusinessIfChanged(businesses.get(0));
            }
        }
        return getCurrentBusiness() != null;
    }

    /**
     * Shows that a current business is required when there is none. Returns whether there is one.
     */
    public static boolean requireBusinessSelected(Context context) {
        if (getCurrentBusiness() != null) {
            return true;
        }
        AsyncTaskHelper.showWarning(context, context.getString(StringResources.business_selected_is_required));
        return false;
    }

    /**
     * A new business with default parameters, owned by the device's user.
     */
    public static Business createDefaultBusiness() {
        Business business = new Business();
        business.setUserGuid(SessionManager.getInstance().getDevice().userGuid);
        business.setBusinessParams(new BusinessParamsDTO());
        return business;
    }

    /**
     * Deletes the business (softly, so that the deletion is synced) and, when asked, its images.
     */
    public static void deleteBusiness(Business business, boolean deleteChildren) {
        if (deleteChildren) {
            if (business.iconImage != null) {
                EditableEntitySaver.deleteEntity(business.iconImage, true);
            }
            if (business.bgImage != null) {
                EditableEntitySaver.deleteEntity(business.bgImage, true);
            }
        }
        EditableEntitySaver.deleteEntity(business, true);
        if (currentBusiness != null && business.guid != null && business.guid.equals(currentBusiness.guid)) {
            currentBusiness = null;
        }
    }

    /**
     * The parameters of the current business; the defaults when there is none.
     */
    public static BusinessParamsDTO getBusinessParams() {
        Business business = getCurrentBusiness();
        return business != null ? business.getBusinessParams() : new BusinessParamsDTO();
    }

    public static boolean getBooleanParam(BusinessParamsDTO.ParamType type) {
        return getBusinessParams().getBooleanParam(type);
    }

    public static String getStringParam(BusinessParamsDTO.ParamType type) {
        return getBusinessParams().getStringParam(type);
    }

    public static String getParamString(BusinessParamsDTO.ParamType type) {
        return getStringParam(type);
    }

    /**
     * The business's default tax: the one marked default, else the first, else a tax of 0.
     */
    public static Tax getDefaultTax() {
        List<Tax> taxes = getBusinessParams().getTaxList();
        for (Tax tax : taxes) {
            if (tax.isDefault) {
                return tax;
            }
        }
        return taxes.size() > 0 ? taxes.get(0) : new Tax();
    }

    /**
     * The business's currency symbol, or that of the device's locale when the business sets none.
     */
    public static String getCurrencySymbol(BaseBusiness business) {
        String symbol = business instanceof Business
                ? ((Business) business).getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.CURRENCY_SYMBOL) : null;
        if (TextUtils.isEmpty(symbol)) {
            try {
                symbol = Currency.getInstance(Locale.getDefault()).getSymbol();
            } catch (IllegalArgumentException e) {
                symbol = "";
            }
        }
        return symbol;
    }

    /**
     * The name the business shows: its fancy name when it has one, else its name.
     */
    public static String getBusinessName(BaseBusiness business) {
        return TextUtils.isEmpty(business.fancyName) ? business.name : business.fancyName;
    }

    public static String getBusinessDisplayName() {
        Business business = getCurrentBusiness();
        return business == null ? "" : getBusinessName(business);
    }

    /**
     * The address lines of the business that are set: street, postal code and city, state,
     * country.
     */
    public static String formatAddress(BaseBusiness business) {
        List<String> lines = new ArrayList<>();
        if (business != null) {
            addIfSet(lines, business.address);
            addIfSet(lines, joinIfSet(" ", business.postalCode, business.city));
            addIfSet(lines, business.state);
            addIfSet(lines, business.country);
        }
        return TextUtils.join("\n", lines);
    }

    private static void addIfSet(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }

    private static String joinIfSet(String separator, String... values) {
        List<String> set = new ArrayList<>();
        for (String value : values) {
            addIfSet(set, value);
        }
        return TextUtils.join(separator, set);
    }

    /**
     * Offers the business's name, address, phone and web site to the apps that share text.
     */
    public static void shareBusiness(Activity activity, BaseBusiness business) {
        if (business == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        addIfSet(lines, getBusinessName(business));
        addIfSet(lines, formatAddress(business));
        addIfSet(lines, business.mainPhone);
        addIfSet(lines, business.website);
        AsyncTaskHelper.shareText(activity, getBusinessName(business), TextUtils.join("\n", lines),
                activity.getString(StringResources.share_via));
    }

    /**
     * Shows the current business's image of the given kind, or the default drawable when it has
     * none.
     */
    public static void loadEntityImage(Context context, EntityImage.ClientImageType imageType, ImageView imageView, int defaultResId) {
        Business business = getCurrentBusiness();
        BitmapOptionsFactory.setEntityImage(imageView, business, business != null ? business.getIconImage() : null,
                imageType, context.getResources().getDrawable(defaultResId));
    }

    // ----------------------------------------------------------------------------------------
    // The catalog
    // ----------------------------------------------------------------------------------------

    /**
     * The root folder of the catalog; it is created when missing.
     */
    public static Folder getOrCreateCatalogFolder() {
        return EditableEntitySaver.getOrCreateByGuid(Folder.class, CATALOG_FOLDER_GUID);
    }

    /**
     * The folder as it is stored now, or null when it is gone.
     */
    public static Folder refreshCatalogFolder(Folder folder) {
        return EditableEntitySaver.getByGuid(Folder.class, folder.guid);
    }

    /**
     * Whether the folder is the root of the catalog.
     */
    public static boolean isCurrentFolder(Folder folder) {
        return folder != null && CATALOG_FOLDER_GUID.equals(folder.guid);
    }

    /**
     * The names of the folder and its parents below the root, outermost first, e.g. "Drinks /
     * Wines". The root itself gives the catalog name.
     */
    public static String buildFolderPath(Folder folder) {
        List<String> names = new ArrayList<>();
        while (folder != null && !isCurrentFolder(folder)) {
            names.add(0, folder.name);
            folder = folder.parent != null ? EditableEntitySaver.getById2(Folder.class, folder.parent.id) : null;
        }
        return names.isEmpty() ? AppUrls.getCatalogName() : TextUtils.join(" / ", names);
    }

    /**
     * Deletes the folder with its subfolders and their products, softly when asked so that the
     * deletion is synced.
     */
    public static void setFolderSyncFlag(Folder folder, boolean softDelete) {
        List<Folder> children = EditableEntitySaver.queryActive(Folder.class, childFilter(folder));
        for (Folder child : children) {
            setFolderSyncFlag(child, softDelete);
        }
        List<Product> products = EditableEntitySaver.queryActive(Product.class, childFilter(folder));
        for (Product product : products) {
            ProductDeleter.deleteProduct(product, softDelete);
        }
        EditableEntitySaver.deleteEntity(folder, softDelete);
    }

    private static List<OrderLocationCallback> childFilter(Folder folder) {
        List<OrderLocationCallback> filters = new ArrayList<>();
        filters.add(new OrderLocationCallback("folder_id", folder.id, OrderLocationCallback.FilterOperator.eq));
        return filters;
    }

    /**
     * A link to the product that the app opens (see ParseDeepLinkActivity).
     */
    public static String buildProductUrl(Product product) {
        return AppUrls.getMainServerUrl() + "item/" + product.guid;
    }

    /**
     * Whether the signed-in user's catalog has not been synced yet.
     */
    public static boolean isMenuSyncPending() {
        return SessionManager.isUserActive() && SessionManager.getInstance().getDevice().menuLastSyncTs == 0;
    }

    /**
     * The classes of the business's data: order locations, orders and their items.
     */
    public static <T extends BaseEntity> List<Class<T>> getEntityClasses() {
        List<Class<T>> result = new ArrayList<>();
        result.add((Class<T>) Table.class);
        result.add((Class<T>) Order.class);
        result.add((Class<T>) OrderItem.class);
        return result;
    }

    /**
     * Deletes the business's data (see {@link #getEntityClasses()}).
     */
    public static void clearCachedEntities() {
        for (Class clz : getEntityClasses()) {
            EditableEntitySaver.deleteAll(EditableEntitySaver.getAll(clz), false);
        }
    }

    /**
     * The order location that stands for "no location" (id -1).
     */
    public static Table createUnassignedTable() {
        Table table = new Table();
        table.id = -1;
        table.name = CrashReporter.app.getString(StringResources.undefined_order_location);
        table.description = CrashReporter.app.getString(StringResources.undefined_order_location_description);
        return table;
    }

    /**
     * The stored order locations that pass the extra filter, if any, and whose status fits the
     * list filter (all of them for none or ALL).
     */
    public static List<Table> filterTables(SettingsDTO.OrderLocationListFilter filter, OrderLocationCallback extraFilter) {
        List<OrderLocationCallback> filters = new ArrayList<>();
        if (extraFilter != null) {
            filters.add(extraFilter);
        }
        List<Table> tables = new ArrayList<>(EditableEntitySaver.queryActive(Table.class, filters));
        if (filter == null || filter == SettingsDTO.OrderLocationListFilter.ALL) {
            return tables;
        }
        List<Table> result = new ArrayList<>();
        for (Table table : tables) {
            Table.OrderLocationStatus status = OrderLocationAdapter.getLocationStatus(table);
            if ((filter == SettingsDTO.OrderLocationListFilter.AVAILABLE) == (status == Table.OrderLocationStatus.AVAILABLE)) {
                result.add(table);
            }
        }
        return result;
    }

    // ----------------------------------------------------------------------------------------
    // Broadcasts (see OrderActions)
    // ----------------------------------------------------------------------------------------

    public static Intent createActionIntent(String action, int code) {
        return createFullActionIntent(action, code, null, null, null, null, null);
    }

    public static Intent createActionIntentWithMessage(String action, int code, String message, Object value) {
        return createFullActionIntent(action, code, message, null, null, value, null);
    }

    public static Intent createActionIntentWithException(String action, int code, Exception exception) {
        return createFullActionIntent(action, code, null, exception, null, null, null);
    }

    /**
     * Sends an event of the app on the action and returns its intent. The code goes under
     * OrderEvent's class name, the message under "INFORMATION_MESSAGE", the exception under
     * Exception's class name, the progress under "PROGRESS", and the date (else the value, when
     * serializable) under Serializable's class name.
     */
    public static Intent createFullActionIntent(String action, Integer code, String message, Exception exception, Integer progress, Object value, DateTime date) {
        Intent intent = new Intent(action);
        intent.putExtra(OrderEvent.class.getName(), code);
        if (message != null) {
            intent.putExtra("INFORMATION_MESSAGE", message);
        }
        if (exception != null) {
            intent.putExtra(Exception.class.getName(), exception);
        }
        if (progress != null) {
            intent.putExtra("PROGRESS", progress.intValue());
        }
        Serializable data = date != null ? date : value instanceof Serializable ? (Serializable) value : null;
        if (data != null) {
            intent.putExtra(Serializable.class.getName(), data);
        }
        LocalBroadcastManager.getInstance(CrashReporter.app).sendBroadcast(intent);
        return intent;
    }

    // ----------------------------------------------------------------------------------------
    // Plain preferences
    // ----------------------------------------------------------------------------------------

    public static SharedPreferences getPreferences() {
        return CrashReporter.app.getSharedPreferences(CrashReporter.app.getPackageName() + ".PREFS", Context.MODE_PRIVATE);
    }

    /**
     * The value stored under the key, of the type of the default (Integer, Long, Boolean or
     * String), or the default when nothing is stored.
     */
    public static Object getPreference(String key, Object defaultValue) {
        SharedPreferences prefs = getPreferences();
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    /**
     * Stores an Integer, Long, Boolean or String value under the key; null removes it.
     */
    public static void storePreference(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    // ----------------------------------------------------------------------------------------
    // Prices
    // ----------------------------------------------------------------------------------------

    /**
     * The product's prices that the current role may see: guest and anonymous users see only the
     * prices marked visible to them.
     */
    public static List<Price> getVisiblePrices(Product product) {
        boolean restricted = RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS);
        List<Price> result = new ArrayList<>();
        for (Price price : product.getPriceList()) {
            if (!restricted || price.getBooleanParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES)) {
                result.add(price);
            }
        }
        return result;
    }

    public static Price findPriceByName(Product product, String name) {
        if (product != null) {
            for (Price price : product.getPriceList()) {
                if (TextUtils.equals(price.name, name)) {
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * The discount (a fraction, e.g. 0.15) of the largest quantity step the quantity reaches; 0
     * when it reaches none.
     */
    public static float computeDiscount(Price price, float quantity) {
        float discount = 0;
        int reached = 0;
        for (PriceDiscount step : price.getPriceDiscounts()) {
            if (step.quantity <= quantity && step.quantity >= reached) {
                reached = step.quantity;
                discount = step.amount;
            }
        }
        return discount;
    }

    /**
     * The unit price after the business's multiplier, the discount for the quantity (none when the
     * quantity is null) and the tax (none when null).
     */
    public static float computeDiscountedPrice(Price price, Float quantity, Float taxValue) {
        float amount = applyPriceMultiplier(price.amount);
        if (quantity != null) {
            amount = amount * (1 - computeDiscount(price, quantity));
        }
        if (taxValue != null) {
            amount = amount * (1 + taxValue);
        }
        return amount;
    }

    public static float applyTax(float amount, Tax tax) {
        return tax == null ? amount : amount * (1 + tax.value);
    }

    /**
     * The amount times the business's price multiplier.
     */
    public static float applyPriceMultiplier(float amount) {
        return amount * getBusinessParams().getFloatParam(BusinessParamsDTO.ParamType.PRICE_MULTIPLIER);
    }

    // ----------------------------------------------------------------------------------------
    // Role flags: a string with one character per role code, '1' when the role has the flag. An
    // empty string gives the flag to every role.
    // ----------------------------------------------------------------------------------------

    public static boolean isFlagSet(String flags, int roleCode) {
        return TextUtils.isEmpty(flags) || (roleCode < flags.length() && flags.charAt(roleCode) == '1');
    }

    public static boolean hasFlag(String flags, int roleCode) {
        return isFlagSet(flags, roleCode);
    }

    /**
     * The flags with the role's flag set or cleared. Missing characters of an empty string are
     * '1' (every role had the flag), of another string '0'.
     */
    public static String withFlagAt(String flags, int roleCode, boolean value) {
        char fill = TextUtils.isEmpty(flags) ? '1' : '0';
        StringBuilder result = new StringBuilder(flags == null ? "" : flags);
        while (result.length() <= roleCode) {
            result.append(fill);
        }
        result.setCharAt(roleCode, value ? '1' : '0');
        return result.toString();
    }

    // ----------------------------------------------------------------------------------------
    // Small helpers
    // ----------------------------------------------------------------------------------------

    /**
     * The values of a comma separated text, trimmed, without empty ones and repeats, joined by the
     * separator. When terminated, each value is followed by the separator ("a,b,"), the form the
     * catalog's tag search needs.
     */
    public static String joinUniqueValues(String text, String separator, boolean terminated) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Set<String> values = new LinkedHashSet<>();
        for (String value : text.split(",")) {
            if (!TextUtils.isEmpty(value.trim())) {
                values.add(value.trim());
            }
        }
        String result = TextUtils.join(separator, values);
        return terminated && !values.isEmpty() ? result + separator : result;
    }

    /**
     * Whether this build holds the class (some screens are in some builds only).
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Adds the value's hash to a hash code, as in 31 * hash + value.hashCode() (0 for null).
     */
    public static int hashValue(int hash, Object value) {
        return 31 * hash + (value == null ? 0 : value.hashCode());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logWarning(TAG, e);
            }
        }
    }

    /**
     * The column of the table quoted for SQL, e.g. `folder`.`visible`.
     */
    public static String quotedName(String table, String column) {
        return "`" + table + "`.`" + column + "`";
    }

    /**
     * The format (e.g. " AND o.status IN (%s)") filled with the order status codes the filter
     * shows; with none, with NULL, so that no order matches.
     */
    public static String formatOrderListFilter(SettingsDTO.OrderListFilter filter, String format) {
        return formatCodes(filter.getActiveStatusCodes(), format);
    }

    /**
     * As {@link #formatOrderListFilter}, with the order item status codes the filter shows.
     */
    public static String formatOrderItemFilter(SettingsDTO.OrderItemListFilter filter, String format) {
        return formatCodes(filter.getActiveStatusCodes(), format);
    }

    /**
     * The pending status changes of the group (how many of its order items get the next status),
     * made when missing; at most the group's count.
     */
    public static PendingQuantity getOrCreateGroupCount(Hashtable<String, PendingQuantity> selections,
            GroupedOrderItemListManager.GroupedOrderItem item) {
        String key = TextUtils.join("|", new Object[]{item.itemId, item.selectedPriceName, item.selectedPriceAmount,
                item.modifierArraySerialized, item.note, item.orderItemStatusId, item.quantity});
        PendingQuantity count = selections.get(key);
        if (count == null) {
            count = new PendingQuantity(key, item.count);
            selections.put(key, count);
        }
        return count;
    }

    /**
     * The pending status changes of all the groups.
     */
    public static int sumGroupCounts(List<GroupedOrderItemListManager.GroupedOrderItem> items, Hashtable<String, PendingQuantity> selections) {
        int sum = 0;
        for (GroupedOrderItemListManager.GroupedOrderItem item : items) {
            sum += getOrCreateGroupCount(selections, item).pendingChanges;
        }
        return sum;
    }

    private static String formatCodes(Object[] codes, String format) {
        return String.format(format, codes.length == 0 ? "NULL" : TextUtils.join(",", codes));
    }

    /**
     * A condition on the name of the product (table alias) holding the text, with spaces around
     * it, e.g. " p.name LIKE '%tea%' "; empty for no text.
     */
    public static String buildLikeClause(String alias, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return " " + alias + ".name LIKE " + DatabaseUtils.sqlEscapeString("%" + text + "%") + " ";
    }

    /**
     * Creates the app's notification channels (Android 8 and later need them): one per
     * NotificationChannelType, its id the constant's name, as NotificationHelper posts them.
     */
    public static void createNotificationChannels(Context context, String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (NotificationChannelType type : NotificationChannelType.values()) {
                NotificationChannel channel = new NotificationChannel(type.name(), name + " " + type.name().toLowerCase(), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                manager.createNotificationChannel(channel);
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Account
    // ----------------------------------------------------------------------------------------

    /**
     * Opens the sign-in screen with the stored user name; for a result under the request code
     * when one is given and the context is an activity.
     */
    public static void startAccountSign(Context context, Integer requestCode) {
        Intent intent = AccountSignActivity.createIntent(context, SettingsStore.getInstance().getSettings().username, null);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startAccountLogin(Context context, Integer requestCode) {
        startAccountSign(context, requestCode);
    }

    /**
     * Whether a user is signed in with an active account.
     */
    public static boolean checkActiveAccount(Context context) {
        if (SessionManager.isUserActive()) {
            return true;
        }
        AsyncTaskHelper.showWarning(context, context.getString(StringResources.authenticated_account_is_required));
        return false;
    }

    /**
     * Whether a user is signed in with an active account; otherwise opens the sign-in screen for
     * a result under the request code.
     */
    public static boolean requireActiveAccount(Activity activity, int requestCode) {
        if (SessionManager.isUserActive()) {
            return true;
        }
        startAccountSign(activity, requestCode);
        return false;
    }

    /**
     * Checks the password of the signed-in user with the server in the background; then runs
     * onSuccess, or shows the failure and runs onFailure. The permission names what is asked for,
     * in the log.
     */
    public static void signIn(Context context, final String permission, final String password, Callable onSuccess, final Callable onFailure) {
        final User user = SessionManager.getInstance().getUser();
        new AsyncTaskHelper.DialogTask(context, StringResources.working, null, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Logger.log(TAG, "Checking the password for %s", permission);
                if (user == null) {
                    throw new ErrorMessage(CrashReporter.app.getString(StringResources.authenticated_account_is_required));
                }
                SessionManager.authenticate(user.username, password);
                return 0;
            }
        }, onSuccess) {
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null && onFailure != null) {
                    try {
                        onFailure.call();
                    } catch (Exception e) {
                        Logger.logError(TAG, e);
                    }
                }
            }
        }.execute();
    }

    /**
     * Asks for the signed-in user's password and runs the callable when the server accepts it.
     */
    public static void requirePasswordAndRun(Context context, Callable callable) {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle(StringResources.password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new InputDialogConfirmListener(input, context, "password", callable, null))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Counts a use of the app.
     */
    public static void incrementAppUsesCounter() {
        storePreference("AUCPK", (Integer) getPreference("AUCPK", 0) + 1);
    }

    /**
     * After enough uses, asks once to rate the app in the store (until it is rated).
     */
    public static void promptRateApp(Activity activity) {
        int uses = (Integer) getPreference("AUCPK", 0);
        if (uses >= USES_BEFORE_RATING && !(Boolean) getPreference("ARPK", false)) {
            storePreference("AUCPK", 0);
            new AlertDialog.Builder(activity)
                    .setTitle(StringResources.rate_the_app)
                    .setMessage(StringResources.rate_app_pref_summary)
                    .setPositiveButton(android.R.string.ok, new DialogOkListener(activity))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    public static void markAppRated(Context context) {
        storePreference("ARPK", true);
    }

    // ----------------------------------------------------------------------------------------
    // Sync
    // ----------------------------------------------------------------------------------------

    /**
     * Runs onReady when the signed-in user's data is there. While its first sync is pending, that
     * sync is started instead and onSyncPending runs. Either callable may be null.
     */
    public static void syncOrRunCallbacks(Context context, Callable onReady, Callable onSyncPending) {
        try {
            if (SessionManager.needsInitialSync()) {
                Toast.makeText(context, StringResources.synchronizing, Toast.LENGTH_SHORT).show();
                SyncManager2.getInstance().queueSync(false, false, true);
                if (onSyncPending != null) {
                    onSyncPending.call();
                }
            } else if (onReady != null) {
                onReady.call();
            }
        } catch (Exception e) {
            AsyncTaskHelper.showError(context, e);
        }
    }

    /**
     * Runs the sync in the background, with a progress dialog when it takes a while.
     */
    public static void runSyncTask(Context context, Callable task) {
        new AsyncTaskHelper.DialogTask(context, StringResources.synchronizing, null, task, null).execute();
    }

    /**
     * Starts a sync when sync is on and a user is signed in.
     */
    public static void syncIfNeeded(Activity activity) {
        if (SettingsStore.getInstance().getSettings().isSyncEnabled() && SessionManager.isUserActive()) {
            SyncManager2.getInstance().queueSync(false, false, true);
        }
    }

    /**
     * Sign-out of a closed account: the session's data is dropped, then the callable (which opens
     * the home screen and syncs) runs.
     */
    public static void runStartup(Activity activity, Callable startup) {
        try {
            SessionManager.clearAllData();
            startup.call();
        } catch (Exception e) {
            AsyncTaskHelper.showError(activity, e);
        }
    }

    /**
     * Warns when the device's clock is more than five minutes off the app's time; true when it is not.
     */
    public static boolean checkDeviceClock(Context context) {
        if (Math.abs(System.currentTimeMillis() - DateTimeUtils.now().getMillis()) > 5 * 60 * 1000) {
            AsyncTaskHelper.showWarning(context, context.getString(StringResources.error_device_clock_misconfigured));
            return false;
        }
        return true;
    }

    /**
     * Checks the password of the signed-in user; when the server accepts it, debug mode is turned
     * on or off.
     */
    public static void checkDebugPassword(final Activity activity, String password) {
        signIn(activity, "debug mode", password, new Callable() {
            @Override
            public Object call() throws Exception {
                SettingsDTO settings = SettingsStore.getInstance().getSettings();
                boolean debug = !SettingsStore.getBoolean(SettingsDTO.SettingType.DEBUG_MODE);
                SettingsStore.setValue(SettingsDTO.SettingType.DEBUG_MODE, debug);
                SettingsStore.getInstance().save();
                Toast.makeText(activity, "DEBUG_MODE = " + debug, Toast.LENGTH_SHORT).show();
                return null;
            }
        }, null);
    }

    // ----------------------------------------------------------------------------------------
    // Themes and backgrounds
    // ----------------------------------------------------------------------------------------

    /**
     * The theme of the screens guests see: the business's colour theme (1 is green), else the light
     * theme.
     */
    public static int getThemeResource() {
        return getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.COLOR_THEME) == 1
                ? CompatStyleIds.Theme_MenuDroid_Green : CompatStyleIds.Theme_MenuDroid_Light;
    }

    public static int getDefaultThemeResource(boolean light) {
        return light ? CompatStyleIds.Theme_MenuDroid_Light : CompatStyleIds.Theme_MenuDroid;
    }

    /**
     * The drawable in the colour, or in the theme's colour when the colour is null.
     */
    public static Drawable getTintedDrawable(Context context, int drawableRes, Integer color) {
        int tint = color != null ? color : DrawableUtils.resolveColor(context, AttrIds.mdColorTheme100);
        return DrawableUtils.tint(context.getResources().getDrawable(drawableRes), tint, 255);
    }

    /**
     * Gives the view the drawable as background, or else the theme's colour (faded when asked).
     */
    public static void setViewBackground(View view, boolean faded, Drawable drawable) {
        if (drawable == null) {
            int color = DrawableUtils.resolveColor(view.getContext(), AttrIds.mdColorTheme100);
            drawable = new ColorDrawable(faded ? DrawableUtils.adjustAlpha(color, 20) : color);
        }
        view.setBackground(drawable);
    }

    /**
     * Gives the screen's content the background of {@link #setViewBackground}.
     */
    public static void setActivityBackground(Activity activity, boolean faded, Drawable drawable) {
        setViewBackground(activity.findViewById(android.R.id.content), faded, drawable);
    }

    // ----------------------------------------------------------------------------------------
    // Forms
    // ----------------------------------------------------------------------------------------

    /**
     * Validators of a required whole number of milliseconds (up to a day).
     */
    public static FieldValidator[] getNumericValidators() {
        return new FieldValidator[]{
                new RequiredValidator(CrashReporter.app.getString(StringResources.error_field_must_not_be_empty)),
                new RangeValidator(CrashReporter.app.getString(StringResources.invalid_numeric_range_error_message), 0, 24 * 60 * 60 * 1000)};
    }

    public static FieldValidator[] createSignInValidators() {
        return getNumericValidators();
    }

    /**
     * Binds an image slot of an editor: the layout's image view shows the entity's image, its text
     * view the title, and a tap offers the image sources (with the built-in icons in catalog mode).
     */
    public static CropImageHelper createCropImageHelper(Activity activity, View layout, Integer titleRes, Drawable defaultIcon,
            EntityImage.ClientImageType imageType, boolean cropEnabled, boolean catalogMode, CropMode defaultType) {
        ImageView imageView = findChild(layout, ImageView.class);
        TextView titleView = findChild(layout, TextView.class);
        if (titleView != null && titleRes != null) {
            titleView.setText(titleRes);
        }
        CropImageHelper helper = new CropImageHelper(activity, imageView, imageType, cropEnabled, defaultIcon, defaultType, catalogMode);
        layout.setOnClickListener(new ImageSourceClickListener((FragmentActivity) activity, helper, catalogMode));
        return helper;
    }

    public static CropImageHelper bindImageEditor(Activity activity, View layout, Integer titleRes, Drawable defaultIcon,
            EntityImage.ClientImageType imageType, boolean cropEnabled, boolean catalogMode, CropMode defaultType) {
        return createCropImageHelper(activity, layout, titleRes, defaultIcon, imageType, cropEnabled, catalogMode, defaultType);
    }

    private static <T extends View> T findChild(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T child = findChild(group.getChildAt(i), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------
    // Permissions of the roles (see RolePermissions). A privilege is held for all orders, or for
    // orders of a status (and extended status) only; a role may move orders along the edges it
    // adds between statuses.
    // ----------------------------------------------------------------------------------------

    private static final Order.OrderStatus[] ORDER_STATUSES = {Order.OrderStatus.OPEN, Order.OrderStatus.LOCKED,
            Order.OrderStatus.CLOSED, Order.OrderStatus.VERIFIED, Order.OrderStatus.PAID, Order.OrderStatus.CANCELED};

    private static final Order.OrderExtendedStatus[] EXTENDED_STATUSES = {Order.OrderExtendedStatus.PENDING,
            Order.OrderExtendedStatus.PROCESSING, Order.OrderExtendedStatus.READY, Order.OrderExtendedStatus.SENDING,
            Order.OrderExtendedStatus.DELIVERED};

    /**
     * The key of a privilege held from one order state (status and extended status) to another,
     * UNDEFINED meaning any. Codes are -1 to 15, so five bits each above the privilege's code.
     */
    public static int computePrivilegeIndex(UserPrivileges.Privilege privilege, Order.OrderStatus fromStatus,
            Order.OrderExtendedStatus fromExtended, Order.OrderStatus toStatus, Order.OrderExtendedStatus toExtended) {
        return (privilege.mCodeValue << 20) | ((fromStatus.mCodeValue + 1) << 15) | ((fromExtended.mCodeValue + 1) << 10)
                | ((toStatus.mCodeValue + 1) << 5) | (toExtended.mCodeValue + 1);
    }

    /**
     * Whether the privilege is held for all orders, for orders of the status, or of the status and
     * extended status.
     */
    public static boolean hasPrivilege(SparseBooleanArray flags, Order.OrderStatus status, Order.OrderExtendedStatus extended,
            UserPrivileges.Privilege privilege) {
        Order.OrderStatus any = Order.OrderStatus.UNDEFINED;
        Order.OrderExtendedStatus anyExtended = Order.OrderExtendedStatus.UNDEFINED;
        return flags.get(computePrivilegeIndex(privilege, any, anyExtended, any, anyExtended))
                || flags.get(computePrivilegeIndex(privilege, status, anyExtended, any, anyExtended))
                || flags.get(computePrivilegeIndex(privilege, status, extended, any, anyExtended));
    }

    /**
     * Gives or takes the privilege for all orders.
     */
    public static void setPrivilegeFlag(SparseBooleanArray flags, UserPrivileges.Privilege privilege, boolean value) {
        Order.OrderStatus any = Order.OrderStatus.UNDEFINED;
        Order.OrderExtendedStatus anyExtended = Order.OrderExtendedStatus.UNDEFINED;
        flags.put(computePrivilegeIndex(privilege, any, anyExtended, any, anyExtended), value);
    }

    public static boolean canTransition(RolePermissions.PermissionCache cache, Order.OrderStatus from, Order.OrderStatus to) {
        return cache.statusFlags.hasPath(from, to);
    }

    private static void grant(RolePermissions.PermissionCache cache, UserPrivileges.Privilege... privileges) {
        for (UserPrivileges.Privilege privilege : privileges) {
            setPrivilegeFlag(cache.privilegeFlags, privilege, true);
        }
    }

    /** Order statuses a role may move orders between: pairs of (from, to). */
    private static void allowStatuses(RolePermissions.PermissionCache cache, Order.OrderStatus... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            cache.statusFlags.addEdge(pairs[i], pairs[i + 1]);
        }
    }

    /** Extended statuses a role may move orders of the given statuses between: pairs of (from, to). */
    private static void allowExtended(RolePermissions.PermissionCache cache, Order.OrderStatus[] statuses, Order.OrderExtendedStatus... pairs) {
        for (Order.OrderStatus status : statuses) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                cache.extendedStatusFlags.get(status).addEdge(pairs[i], pairs[i + 1]);
            }
        }
    }

    private static final UserPrivileges.Privilege[] ORDER_TAKING = {UserPrivileges.Privilege.SHOW_ORDERS,
            UserPrivileges.Privilege.ADD_ORDER, UserPrivileges.Privilege.EDIT_ORDER, UserPrivileges.Privilege.EDIT_ORDER_DETAILS,
            UserPrivileges.Privilege.TRANSFER_ORDER, UserPrivileges.Privilege.ADD_ORDER_ITEM,
            UserPrivileges.Privilege.EDIT_ORDER_ITEM_DETAILS, UserPrivileges.Privilege.OPEN_ORDER_ITEM,
            UserPrivileges.Privilege.CANCEL_ORDER_ITEM};

    private static final Order.OrderStatus[] ACTIVE_STATUSES = {Order.OrderStatus.OPEN, Order.OrderStatus.LOCKED};

    /**
     * Superuser: every privilege and every move between statuses.
     */
    public static void applyFullPermissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.values());
        allowAllMoves(cache);
    }

    private static void allowAllMoves(RolePermissions.PermissionCache cache) {
        for (Order.OrderStatus from : ORDER_STATUSES) {
            for (Order.OrderStatus to : ORDER_STATUSES) {
                cache.statusFlags.addEdge(from, to);
            }
            for (Order.OrderExtendedStatus extendedFrom : EXTENDED_STATUSES) {
                for (Order.OrderExtendedStatus extendedTo : EXTENDED_STATUSES) {
                    cache.extendedStatusFlags.get(from).addEdge(extendedFrom, extendedTo);
                }
            }
        }
    }

    /**
     * Manager: as the superuser, but the advanced configuration.
     */
    public static void applyManagerPermissions(RolePermissions.PermissionCache cache) {
        for (UserPrivileges.Privilege privilege : UserPrivileges.Privilege.values()) {
            if (privilege != UserPrivileges.Privilege.EDIT_ADVANCED_CONFIG) {
                grant(cache, privilege);
            }
        }
        allowAllMoves(cache);
    }

    /**
     * Catalog editor: the catalog.
     */
    public static void applyTerminalRolePermissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE, UserPrivileges.Privilege.EDIT_CATALOG,
                UserPrivileges.Privilege.DELETE_CATEGORY, UserPrivileges.Privilege.DELETE_ITEM);
    }

    /**
     * Sale agent: takes orders, locks them to send them on, or cancels them.
     */
    public static void applyNoPermissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE);
        grant(cache, ORDER_TAKING);
        allowStatuses(cache, Order.OrderStatus.OPEN, Order.OrderStatus.LOCKED, Order.OrderStatus.LOCKED, Order.OrderStatus.OPEN,
                Order.OrderStatus.OPEN, Order.OrderStatus.CANCELED);
    }

    /**
     * Verifier: checks closed orders.
     */
    public static void applyRole2Permissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE, UserPrivileges.Privilege.SHOW_ORDERS);
        allowStatuses(cache, Order.OrderStatus.CLOSED, Order.OrderStatus.VERIFIED);
    }

    /**
     * Preparer: prepares the items of active orders.
     */
    public static void applyRole3Permissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE, UserPrivileges.Privilege.SHOW_ORDERS);
        allowExtended(cache, ACTIVE_STATUSES, Order.OrderExtendedStatus.PENDING, Order.OrderExtendedStatus.PROCESSING,
                Order.OrderExtendedStatus.PROCESSING, Order.OrderExtendedStatus.READY);
    }

    /**
     * Cashier: closes orders, takes payment and makes reports.
     */
    public static void applyRole4Permissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE, UserPrivileges.Privilege.SHOW_ORDERS,
                UserPrivileges.Privilege.EDIT_ORDER_ITEM_TOTAL_AMOUNT, UserPrivileges.Privilege.GENERATE_REPORTS);
        allowStatuses(cache, Order.OrderStatus.LOCKED, Order.OrderStatus.CLOSED, Order.OrderStatus.CLOSED, Order.OrderStatus.PAID,
                Order.OrderStatus.VERIFIED, Order.OrderStatus.PAID);
    }

    /**
     * Dispatcher: sends ready items and delivers them.
     */
    public static void applyRole5Permissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.EDIT_USER_PROFILE, UserPrivileges.Privilege.SHOW_ORDERS);
        allowExtended(cache, ACTIVE_STATUSES, Order.OrderExtendedStatus.READY, Order.OrderExtendedStatus.SENDING,
                Order.OrderExtendedStatus.SENDING, Order.OrderExtendedStatus.DELIVERED);
    }

    /**
     * Guest: orders for itself and sends the order on.
     */
    public static void applyRole7Permissions(RolePermissions.PermissionCache cache) {
        grant(cache, UserPrivileges.Privilege.SHOW_ORDERS, UserPrivileges.Privilege.ADD_ORDER,
                UserPrivileges.Privilege.ADD_ORDER_ITEM, UserPrivileges.Privilege.EDIT_ORDER_ITEM_DETAILS);
        allowStatuses(cache, Order.OrderStatus.OPEN, Order.OrderStatus.LOCKED);
    }

    /**
     * Anonymous: only browses the catalog, so it is given no privilege and no move.
     */
    public static void applyDefaultPermissions(RolePermissions.PermissionCache cache) {
    }

    /**
     * Whether the current role may give the order item the status: opening, requesting and
     * canceling take their privileges, the kitchen's statuses a move the role allows for the
     * order's status. The item's own status counts when includeCurrent is set.
     */
    public static boolean isItemStatusAllowed(OrderItem item, OrderItem.OrderItemStatus status, boolean includeCurrent) {
        if (item.getStatus() == status) {
            return includeCurrent;
        }
        switch (status) {
            case OPEN:
                return RolePermissions.hasOrderItemPrivilege(item, UserPrivileges.Privilege.OPEN_ORDER_ITEM);
            case REQUESTED:
                return RolePermissions.hasOrderItemPrivilege(item, UserPrivileges.Privilege.ADD_ORDER_ITEM);
            case CANCELED:
                return RolePermissions.hasOrderItemPrivilege(item, UserPrivileges.Privilege.CANCEL_ORDER_ITEM);
            default:
                Order.OrderExtendedStatus from = toExtendedStatus(item.getStatus());
                Order.OrderExtendedStatus to = toExtendedStatus(status);
                RolePermissions.ensureLoaded();
                return item.getOrder() != null && from != null && to != null
                        && RolePermissions.cache.extendedStatusFlags.get(item.getOrder().getStatus()).hasPath(from, to);
        }
    }

    /**
     * The kitchen's status of an item status: open and requested items are pending.
     */
    static Order.OrderExtendedStatus toExtendedStatus(OrderItem.OrderItemStatus status) {
        switch (status) {
            case OPEN:
            case REQUESTED:
                return Order.OrderExtendedStatus.PENDING;
            case PROCESSING:
                return Order.OrderExtendedStatus.PROCESSING;
            case READY:
                return Order.OrderExtendedStatus.READY;
            case SENDING:
                return Order.OrderExtendedStatus.SENDING;
            case DELIVERED:
                return Order.OrderExtendedStatus.DELIVERED;
            default:
                return null;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Preference screens
    // ----------------------------------------------------------------------------------------

    /**
     * Finds the general settings' preferences in the screen.
     */
    public static void bindSettingsPreferenceScreen(Activity activity, SettingsPreferences helper, PreferenceScreen screen) {
        helper.lowLight = (CheckBoxPreference) screen.findPreference("low_light");
        helper.vibrate = (CheckBoxPreference) screen.findPreference("vibrate");
        helper.notifications = (CheckBoxPreference) screen.findPreference("notifications");
        helper.sounds = (CheckBoxPreference) screen.findPreference("sounds");
        helper.immersiveMode = (CheckBoxPreference) screen.findPreference("immersive_mode");
        helper.autostartAtBootTime = (CheckBoxPreference) screen.findPreference("autostart_at_boot_time");
        helper.alwaysInTheForeground = (CheckBoxPreference) screen.findPreference("always_in_the_foreground");
        helper.screenInactivityMinTime = (EditTextPreference) screen.findPreference("screen_inactivity_min_time");
        helper.serverBaseUri = (EditTextPreference) screen.findPreference("server_base_uri");
    }

    /**
     * Shows the current general settings.
     */
    public static void bindSettingsPreferences(SettingsPreferences helper) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        helper.lowLight.setChecked(settings.lowLight);
        helper.vibrate.setChecked(settings.vibrate);
        helper.notifications.setChecked(settings.notifications);
        helper.sounds.setChecked(settings.sounds);
        helper.immersiveMode.setChecked(SettingsStore.getBoolean(SettingsDTO.SettingType.IMMERSIVE_MODE));
        helper.autostartAtBootTime.setChecked(SettingsStore.getBoolean(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME));
        helper.alwaysInTheForeground.setChecked(SettingsStore.getBoolean(SettingsDTO.SettingType.ALWAYS_IN_THE_FOREGROUND));
        helper.screenInactivityMinTime.setText(String.valueOf(SettingsStore.getLong(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS)));
        helper.serverBaseUri.setText(SettingsStore.getString(SettingsDTO.SettingType.SERVER_BASE_URI));
        helper.serverBaseUri.setSummary(helper.serverBaseUri.getText());
    }

    /**
     * Writes the general settings shown into the settings and stores them. A screen inactivity
     * time that is not a number keeps the old one.
     */
    public static void saveSettingsPreferences(SettingsPreferences helper) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        settings.lowLight = helper.lowLight.isChecked();
        settings.vibrate = helper.vibrate.isChecked();
        settings.notifications = helper.notifications.isChecked();
        settings.sounds = helper.sounds.isChecked();
        SettingsStore.setValue(SettingsDTO.SettingType.IMMERSIVE_MODE, helper.immersiveMode.isChecked());
        SettingsStore.setValue(SettingsDTO.SettingType.AUTOSTART_AT_BOOT_TIME, helper.autostartAtBootTime.isChecked());
        SettingsStore.setValue(SettingsDTO.SettingType.ALWAYS_IN_THE_FOREGROUND, helper.alwaysInTheForeground.isChecked());
        try {
            SettingsStore.setValue(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS,
                    Integer.parseInt(helper.screenInactivityMinTime.getText().trim()));
        } catch (NumberFormatException e) {
            Logger.logError(TAG, e);
        }
        SettingsStore.setValue(SettingsDTO.SettingType.SERVER_BASE_URI, helper.serverBaseUri.getText());
        SettingsStore.getInstance().save();
    }

    /**
     * Finds the sync preferences in the screen: the interval, sync now, and clearing the local
     * data (after a confirmation).
     */
    public static void bindSyncPreferences(SyncPreferences helper, PreferenceScreen screen) {
        Activity activity = (Activity) screen.getContext();
        helper.syncInterval = (ListPreference) screen.findPreference("sync_interval");
        helper.synchronize = screen.findPreference("synchronize");
        helper.clearLocalData = screen.findPreference("clear_local_data");
        helper.syncInterval.setValue(String.valueOf(SettingsStore.getInstance().getSettings().syncInterval));
        helper.synchronize.setOnPreferenceClickListener(new ActivityPreferenceClickListener(activity));
        helper.clearLocalData.setOnPreferenceClickListener(new SyncController(activity));
    }

    /**
     * The interval's summary names the chosen interval.
     */
    public static void bindSyncSummary(Activity activity, SyncPreferences helper) {
        helper.syncInterval.setSummary(activity.getString(StringResources.pref_md_sync_interval_summary));
    }

    public static void saveSyncInterval(SyncPreferences helper) {
        SettingsStore.getInstance().getSettings().syncInterval = Long.parseLong(helper.syncInterval.getValue());
        SettingsStore.getInstance().save();
    }

    /**
     * Finds the order management preferences in the screen.
     */
    public static void bindOrderPreferenceScreen(Activity activity, OrderPreferences helper, PreferenceScreen screen) {
        helper.hideOptionsIfNotAvailable = (CheckBoxPreference) screen.findPreference("hide_options_if_not_available");
        helper.showOrderDetailsAtCreationTime = (CheckBoxPreference) screen.findPreference("show_order_details_at_creation_time");
        helper.addNewOrderItemWhenNotFound = (CheckBoxPreference) screen.findPreference("add_new_order_item_when_it_is_not_found");
        helper.alwaysShowOrderItemDetailsAtCreationTime = (CheckBoxPreference) screen.findPreference("always_show_order_item_details_at_creation_time");
        helper.showOrderPreviewWhenPrinting = (CheckBoxPreference) screen.findPreference("show_order_preview_when_printing");
    }

    public static void bindOrderPreferences(OrderPreferences helper) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        helper.hideOptionsIfNotAvailable.setChecked(settings.hideOptionsIfTheyAreNotAvailable);
        helper.showOrderDetailsAtCreationTime.setChecked(settings.showOrderDetailsAtCreationTime);
        helper.addNewOrderItemWhenNotFound.setChecked(settings.addNewOrderItemIfItIsNotFound);
        helper.alwaysShowOrderItemDetailsAtCreationTime.setChecked(settings.alwaysShowOrderItemDetailsAtCreationTime);
        helper.showOrderPreviewWhenPrinting.setChecked(SettingsStore.getBoolean(SettingsDTO.SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING));
    }

    public static void saveOrderPreferences(OrderPreferences helper) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        settings.hideOptionsIfTheyAreNotAvailable = helper.hideOptionsIfNotAvailable.isChecked();
        settings.showOrderDetailsAtCreationTime = helper.showOrderDetailsAtCreationTime.isChecked();
        settings.addNewOrderItemIfItIsNotFound = helper.addNewOrderItemWhenNotFound.isChecked();
        settings.alwaysShowOrderItemDetailsAtCreationTime = helper.alwaysShowOrderItemDetailsAtCreationTime.isChecked();
        SettingsStore.setValue(SettingsDTO.SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING, helper.showOrderPreviewWhenPrinting.isChecked());
        SettingsStore.getInstance().save();
    }

    /**
     * Credits: the screen itself and its open source licences entry, which opens the licences.
     */
    public static void bindAboutPreferences(Activity activity, PreferenceScreenHolder helper, PreferenceScreen screen) {
        helper.primaryScreen = screen;
        helper.secondaryScreen = (PreferenceScreen) screen.findPreference("open_source_licenses");
        helper.secondaryScreen.setOnPreferenceClickListener(new SettingsPreferenceListener(activity));
    }

    /**
     * Feedback: sending feedback and rating the app in the store.
     */
    public static void bindFeedbackPreferences(Activity activity, PreferenceScreenPair helper, PreferenceScreen screen) {
        helper.primaryScreen = (PreferenceScreen) screen.findPreference("feedback");
        helper.secondaryScreen = (PreferenceScreen) screen.findPreference("rate_app");
        helper.primaryScreen.setOnPreferenceClickListener(new OpenHelpPreferenceListener(activity));
        helper.secondaryScreen.setOnPreferenceClickListener(new OpenSettingsClickListener(activity));
    }

    /**
     * Information: the device id, copied by a tap, and the app version.
     */
    public static void bindAboutScreen(Activity activity, AboutPreferences helper, PreferenceScreen screen) {
        helper.version = screen.findPreference("version");
        helper.deviceId = screen.findPreference("device_id");
        String deviceId = DeviceInfo.getDeviceId();
        helper.deviceId.setSummary(deviceId);
        helper.deviceId.setOnPreferenceClickListener(new DeviceIdCopyListener(deviceId, activity));
    }

    /**
     * The version's summary: the installed version, and whether the updater found a newer one.
     */
    public static void bindLicenseSummary(AboutPreferences helper) {
        Context context = helper.version.getContext();
        helper.version.setSummary(context.getString(StringResources.current_app_version_pref_summary,
                IntentArguments.getVersionName(context),
                context.getString(CrashReporter.notificationBuilder.isNewerVersionAvailable()
                        ? StringResources.new_app_version_available : StringResources.this_is_the_latest_version)));
    }
}
