/*
 * Holds one user's app preferences as public, mutable fields whose defaults are set by the
 * constructor, grouped into general, view, list, sync, map-based and tip settings. Nested enums
 * give each selectable option a string resource id through getTitleResId. The filter classes turn
 * their boolean flags into arrays of order or order item status code values through
 * getActiveStatusCodes. getSettings creates an integer-keyed map on first use and fills missing
 * keys with defaults on every call. MDApplication.appVersionType must be set before construction,
 * and CrashReporter.app must be set before getSettings fills the server URI or getTitle resolves a
 * title.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.md.core.data.domainentities.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixlara.md.core.MDApplication;
import unnamed.CrashReporter;
import unnamed.LabeledOption;
import unnamed.StringIds;

public class SettingsDTO {
    /**
     * Equals AUTOMATIC's value, -2. The constructor uses it as the default for syncInterval, and
     * setSyncEnabled(true) restores it.
     */
    public static final int DEFAULT_SYNC_INTERVAL = SyncIntervalMap.AUTOMATIC.value;

    // General settings ------------------------------------------------------------
    public boolean lowLight = false;
    public String username = "";

    public boolean vibrate;
    public boolean notifications;
    public boolean sounds;
    // End of General settings ------------------------------------------------------------

    // Views settings ---------------------------------------------------------------------
    public boolean hideOptionsIfTheyAreNotAvailable;
    public boolean showOrderDetailsAtCreationTime;
    public boolean addNewOrderItemIfItIsNotFound;
    public boolean alwaysShowOrderItemDetailsAtCreationTime;
    // End of Views settings --------------------------------------------------------------


    // Catalog browser settings -----------------------------------------------------------
    public enum CatalogBrowserViewTypeEnum {
        LIST_VIEW,
        GRID_VIEW_SMALL_ICONS,
        GRID_VIEW_MEDIUM_ICONS,
        GRID_VIEW_BIG_ICONS,
        GRID_VIEW_BIGGER_ICONS,
        TAKE_DEFAULT_FROM_BUSINESS
    }
    /**
     * Only the main browser defaults to TAKE_DEFAULT_FROM_BUSINESS; the select and designer
     * browsers default to LIST_VIEW.
     */
    public CatalogBrowserViewTypeEnum catalogBrowserViewType;
    public CatalogBrowserViewTypeEnum catalogBrowserForSelectViewType;
    public CatalogBrowserViewTypeEnum catalogBrowserForDesignerViewType;
    // End of Catalog browser settings ------------------------------------------------------------

    // Orders list settings ---------------------------------------------------------------
    public enum OrderListViewType implements LabeledOption {
        PLAIN_LIST,
        GROUPED_BY_STATUS,
        GROUPED_BY_STATUS_AND_ORDER_LOCATION;

        @Override
        public int getTitleResId() {
            // Maps each constant to a string resource id for option lists, with -1 as the switch's
            // fallback.
            switch (this) {
                case PLAIN_LIST:
                    return StringIds.plain_list;
                case GROUPED_BY_STATUS:
                    return StringIds.list_grouped_by_status;
                case GROUPED_BY_STATUS_AND_ORDER_LOCATION:
                    return StringIds.list_grouped_by_status_and_location;
                default: return -1;
            }
        }
    }
    public enum OrderLocationViewTypeEnum {
        LIST_VIEW,
        GRID_VIEW
    }
    public OrderListViewType orderListViewType;
    public OrderLocationViewTypeEnum orderLocationViewType;
    // End of Orders list settings --------------------------------------------------------------

    // Order locations settings -----------------------------------------------------------
    public enum OrderLocationListFilter implements LabeledOption {
        ALL,
        TAKEN_WAITING,
        TAKEN_SERVED,
        AVAILABLE,
        UNAVAILABLE,
        TAKEN;

        @Override
        public int getTitleResId() {
            switch (this) {
                case ALL:
                    return StringIds.order_location_list_all_title;
                case UNAVAILABLE:
                    return StringIds.order_location_list_unavailable_title;
                case AVAILABLE:
                    return StringIds.order_location_list_available_title;
                case TAKEN_SERVED:
                // TAKEN and TAKEN_SERVED share the taken-served title, so the two filters show the
                // same label in an option list.
                case TAKEN:
                    return StringIds.order_location_list_taken_served_title;
                case TAKEN_WAITING:
                    return StringIds.order_location_list_taken_waiting_title;
                default: return -1;
            }
        }
    }
    public OrderLocationListFilter tableListFilter;
    // End Order locations settings -----------------------------------------------------------

    // Orders settings --------------------------------------------------------------------
    public static class OrderListFilter implements Serializable {
        public boolean allOrders;
        public boolean openOrders;
        public boolean lockedOrders;
        public boolean closedOrders;
        public boolean verifiedOrders;
        public boolean paidOrders;
        public boolean canceledOrders;

        public boolean allOrderExtendedStatuses;
        public boolean pendingOrders;
        public boolean processingOrders;
        public boolean readyOrders;
        public boolean sendingOrders;
        public boolean deliveredOrders;
        public boolean undefinedOrders;

        /**
         * True only when the flag and useNonCountableStatuses are both set. Because
         * useNonCountableStatuses is a public field, changing it later changes this result without
         * touching openOrders; the locked and canceled checks below work the same way.
         */
        public boolean isOpenOrdersFiltered() {
            return openOrders && useNonCountableStatuses;
        }
        public boolean isLockedOrdersFiltered() {
            return lockedOrders && useNonCountableStatuses;
        }
        public boolean isCanceledOrdersFiltered() {
            return canceledOrders && useNonCountableStatuses;
        }
        /**
         * Builds the codes in a fixed order: OPEN, LOCKED, CLOSED, VERIFIED, PAID, CANCELED. Each
         * one is included when allOrders or its own check passes. With the defaults of new
         * OrderListFilter(true) that gives all six; with new OrderListFilter(false) it gives
         * CLOSED, VERIFIED, PAID. If every flag is false the array is empty.
         */
        public Object[] getActiveStatusCodes() {
            List<Object> statusCodes = new ArrayList<>();
            if (allOrders || isOpenOrdersFiltered()) {
                // Needed because allOrders alone passes the outer test. Without this check,
                // allOrders would add OPEN even when useNonCountableStatuses is false; the LOCKED
                // and CANCELED blocks repeat the same guard.
                if (useNonCountableStatuses) {
                    statusCodes.add(Order.OrderStatus.OPEN.mCodeValue);
                }
            }
            if (allOrders || isLockedOrdersFiltered()) {
                if (useNonCountableStatuses) {
                    statusCodes.add(Order.OrderStatus.LOCKED.mCodeValue);
                }
            }
            // CLOSED, VERIFIED and PAID depend only on allOrders or their own flag, never on
            // useNonCountableStatuses.
            if (allOrders || closedOrders) {
                statusCodes.add(Order.OrderStatus.CLOSED.mCodeValue);
            }
            if (allOrders || verifiedOrders) {
                statusCodes.add(Order.OrderStatus.VERIFIED.mCodeValue);
            }
            if (allOrders || paidOrders) {
                statusCodes.add(Order.OrderStatus.PAID.mCodeValue);
            }
            if (allOrders || isCanceledOrdersFiltered()) {
                if (useNonCountableStatuses) {
                    statusCodes.add(Order.OrderStatus.CANCELED.mCodeValue);
                }
            }
            return statusCodes.toArray();
        }
        /**
         * Declared after the methods but read by all three isXxxFiltered checks and by
         * getActiveStatusCodes. The constructor sets it, and it stays writable afterwards.
         */
        public boolean useNonCountableStatuses;
        /**
         * Open, locked and canceled start equal to useNonCountableStatuses, and every other flag
         * starts true. A fresh filter built with false therefore selects CLOSED, VERIFIED and
         * PAID.
         */
        public OrderListFilter(boolean useNonCountableStatuses) {
            this.useNonCountableStatuses = useNonCountableStatuses;
            allOrders = true;
            openOrders = useNonCountableStatuses;
            lockedOrders = useNonCountableStatuses;
            closedOrders = true;
            verifiedOrders = true;
            paidOrders = true;
            canceledOrders = useNonCountableStatuses;

            allOrderExtendedStatuses = true;
            pendingOrders = true;
            processingOrders = true;
            readyOrders = true;
            sendingOrders = true;
            deliveredOrders = true;
            undefinedOrders = true;
        }
        /**
         * Defaults useNonCountableStatuses to true, which selects all six order statuses.
         */
        public OrderListFilter() {
            this(true);
        }
    }
    /**
     * Pairs an order filter with item status flags. orderListFilter stores the passed reference,
     * so later changes to that filter object show through here.
     */
    public static class OrderItemListFilter implements Serializable {
        public OrderListFilter orderListFilter;
        public boolean allOrderItems;
        public boolean openOrderItems;
        public boolean requestedOrderItems;
        public boolean preparingOrderItems;
        public boolean preparedOrderItems;
        public boolean sendingOrderItems;
        public boolean deliveredOrderItems;
        public boolean canceledOrderItems;

        public boolean isOpenOrderItemsFiltered() {
            return openOrderItems && useNonCountableStatuses;
        }
        public boolean isCanceledOrderItemsFiltered() {
            return canceledOrderItems && useNonCountableStatuses;
        }

        public boolean useNonCountableStatuses;
        /**
         * Follows the order filter's pattern. OPEN and CANCELED need useNonCountableStatuses,
         * while the other five depend only on allOrderItems or their own flag. Codes come in the
         * order OPEN, REQUESTED, PROCESSING, READY, SENDING, DELIVERED, CANCELED, and the
         * preparing and prepared flags map to PROCESSING and READY.
         */
        public Object[] getActiveStatusCodes() {
            List<Object> statusCodes = new ArrayList<>();

            if (allOrderItems || isOpenOrderItemsFiltered()) {
                if (useNonCountableStatuses) {
                    statusCodes.add(OrderItem.OrderItemStatus.OPEN.mCodeValue);
                }
            }
            if (allOrderItems || requestedOrderItems) {
                statusCodes.add(OrderItem.OrderItemStatus.REQUESTED.mCodeValue);
            }
            if (allOrderItems || preparingOrderItems) {
                statusCodes.add(OrderItem.OrderItemStatus.PROCESSING.mCodeValue);
            }
            if (allOrderItems || preparedOrderItems) {
                statusCodes.add(OrderItem.OrderItemStatus.READY.mCodeValue);
            }
            if (allOrderItems || sendingOrderItems) {
                statusCodes.add(OrderItem.OrderItemStatus.SENDING.mCodeValue);
            }
            if (allOrderItems || deliveredOrderItems) {
                statusCodes.add(OrderItem.OrderItemStatus.DELIVERED.mCodeValue);
            }
            // allOrderItems is true after construction, so CANCELED is added whenever
            // useNonCountableStatuses is true, even though canceledOrderItems starts false. Clear
            // allOrderItems to let canceledOrderItems decide.
            if (allOrderItems || isCanceledOrderItemsFiltered()) {
                if (useNonCountableStatuses) {
                    statusCodes.add(OrderItem.OrderItemStatus.CANCELED.mCodeValue);
                }
            }
            return statusCodes.toArray();
        }

        /**
         * Every item flag starts set except canceledOrderItems. With useNonCountableStatuses true
         * the default codes are all seven statuses; with false they are the five from REQUESTED to
         * DELIVERED.
         */
        public OrderItemListFilter(OrderListFilter orderListFilter, boolean useNonCountableStatuses) {
            this.orderListFilter = orderListFilter;
            this.useNonCountableStatuses = useNonCountableStatuses;

            allOrderItems = true;
            openOrderItems = true;
            requestedOrderItems = true;
            preparingOrderItems = true;
            preparedOrderItems = true;
            sendingOrderItems = true;
            deliveredOrderItems = true;
            canceledOrderItems = false;
        }
    }
    public static class OrderItemListFilterForOrder extends OrderItemListFilter {
        public OrderItemListFilterForOrder() {
            // The filter comes from a static helper because the super call must be the first
            // statement and cannot be preceded by code that builds the argument.
            super(createOrderListFilter(), true);
        }

        // Order filter that accepts every status and extended status
        private static OrderListFilter createOrderListFilter() {
            // Because true is passed, this filter yields OPEN, LOCKED, CLOSED, VERIFIED, PAID and
            // CANCELED. The two assignments below set the same values the constructor already
            // gave.
            OrderListFilter filter = new OrderListFilter(true);
            filter.allOrders = true;
            filter.allOrderExtendedStatuses = true;
            return filter;
        }
    }
    public static class OrderItemListFilterForOrderItems extends OrderItemListFilter {
        public OrderItemListFilterForOrderItems() {
            super(createOrderListFilter(), true);
        }

        // Order filter limited to open and closed orders
        private static OrderListFilter createOrderListFilter() {
            // After these assignments, getActiveStatusCodes returns only OPEN and CLOSED. OPEN
            // passes because openOrders and useNonCountableStatuses are both true, and CLOSED
            // passes through its own flag.
            OrderListFilter filter = new OrderListFilter(true);
            filter.allOrders = false;
            filter.openOrders = true;
            filter.lockedOrders = false;
            filter.closedOrders = true;
            filter.verifiedOrders = false;
            filter.paidOrders = false;
            filter.canceledOrders = false;
            return filter;
        }
    }
    /**
     * Several sort enums share string ids. For example, STATUS_ASC here, in
     * GroupedOrderItemListSort and in OrderItemListSort all resolve to sorted_by_status_asc_title.
     */
    public enum OrderListSort implements LabeledOption {
        TIMESTAMP_ASC,
        TIMESTAMP_DESC,
        TABLE_ASC,
        TABLE_DESC,
        OWNER_ASC,
        OWNER_DESC,
        STATUS_ASC,
        STATUS_DESC,
        EXTENDED_STATUS_ASC,
        EXTENDED_STATUS_DESC,
        DELIVERY_DATE_ASC,
        DELIVERY_DATE_DESC;

        @Override
        public int getTitleResId() {
            switch (this) {
                case TIMESTAMP_ASC:
                    return StringIds.sorted_by_timestamp_asc_title;
                case TIMESTAMP_DESC:
                    return StringIds.sorted_by_timestamp_desc_title;
                case OWNER_ASC:
                    return StringIds.sorted_by_owner_asc_title;
                case OWNER_DESC:
                    return StringIds.sorted_by_owner_desc_title;
                // TABLE_ASC and TABLE_DESC use the order-location titles.
                case TABLE_ASC:
                    return StringIds.sorted_by_order_location_asc_title;
                case TABLE_DESC:
                    return StringIds.sorted_by_order_location_desc_title;
                case STATUS_ASC:
                    return StringIds.sorted_by_status_asc_title;
                case STATUS_DESC:
                    return StringIds.sorted_by_status_desc_title;
                case EXTENDED_STATUS_ASC:
                    return StringIds.sorted_by_extended_status_asc_title;
                case EXTENDED_STATUS_DESC:
                    return StringIds.sorted_by_extended_status_desc_title;
                case DELIVERY_DATE_ASC:
                    return StringIds.sorted_by_delivery_date_asc_title;
                case DELIVERY_DATE_DESC:
                    return StringIds.sorted_by_delivery_date_desc_title;
                default: return -1;
            }
        }
    }

    /**
     * The constructor gives each filter field below its own new instance, so editing one list's
     * filter object does not change another list's filter.
     */
    public OrderListFilter orderListFilter;
    public OrderListSort orderListSort;
    public OrderItemListFilterForOrderItems orderItemListFilter;
    public OrderItemListSort orderItemListSort;
    public OrderItemListFilterForOrder orderItemListFilterForOrder;
    public OrderItemListSort orderItemListSortForOrder;
    // End of Orders settings --------------------------------------------------------------

    // Monitor settings --------------------------------------------------------------------
    public OrderListFilter orderListMonitorFilter;
    public OrderListSort orderListMonitorSort;
    // End of Monitor settings --------------------------------------------------------------

    // Guest orders settings --------------------------------------------------------------------
    public OrderListFilter orderListGuestFilter;
    public OrderListSort orderListGuestSort;
    // End of Guest orders settings --------------------------------------------------------------

    // Grouped order items settings ------------------------------------------------
    public enum GroupedOrderItemListSort implements LabeledOption {
        NAME_ASC,
        NAME_DESC,
        STATUS_ASC,
        STATUS_DESC,
        QUANTITY_ASC,
        QUANTITY_DESC;

        @Override
        public int getTitleResId() {
            switch (this) {
                case NAME_ASC:
                    return StringIds.sorted_by_name_asc_title;
                case NAME_DESC:
                    return StringIds.sorted_by_name_desc_title;
                case STATUS_ASC:
                    return StringIds.sorted_by_status_asc_title;
                case STATUS_DESC:
                    return StringIds.sorted_by_status_desc_title;
                case QUANTITY_ASC:
                    return StringIds.sorted_by_quantity_asc_title;
                case QUANTITY_DESC:
                    return StringIds.sorted_by_quantity_desc_title;
                default: return -1;
            }
        }
    }
    public OrderItemListFilter groupedOrderItemListFilter;
    public GroupedOrderItemListSort groupedOrderItemListSort;
    // End of Grouped order items settings --------------------------------------------------------------

    // Generic settings -------------------------------------------------------------------
    public long syncInterval;
    public boolean showInformationDialogs;
    public int lastAppVersionCode;
    public int launchCount;
    public long licenseExpirationMsgShownDays;
    // End of Generic settings -------------------------------------------------------------------

    // Map settings -------------------------------------------------------------------
    public Map<Integer, Object> settings;
    /**
     * Map keys are each constant's value, not its ordinal. Constants can be reordered safely, but
     * changing a number would point at a different stored entry. The numbers jump from 13 to 21.
     */
    public enum SettingType {
        LOCATION_FOR_GUEST_ORDERS_GUID(1),
        INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS(2),
        SHOW_PRICES(3),
        ALLOW_TAKING_ORDERS_BY_GUESTS(4),
        ALLOW_ENTERING_GUEST_IDENTIFIER(5),
        ALLOW_ENTERING_DELIVERY_DATE(6),
        SHOW_ORDER_PREVIEW_WHEN_PRINTING(7),
        SERVER_BASE_URI(8),
        LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS(9),
        DEBUG_MODE(10),
        IMMERSIVE_MODE(11),
        AUTOSTART_AT_BOOT_TIME(12),
        ALWAYS_IN_THE_FOREGROUND(13),
        PLAY_SLIDES_PARAMS_CONFIG_01(21),
        PLAY_SLIDES_PARAMS_CONFIG_02(22),
        PLAY_SLIDES_PARAMS_CONFIG_03(23);
        public final int value;
        SettingType(int val) {
            value = val;
        }
    }
    /**
     * Returns the live map rather than a copy, so a caller's puts stay in this object. The first
     * six keys get defaults only when the map is created here, while the later keys are checked on
     * every call. The checks use get() == null, so a key stored with a null value counts as
     * missing and is overwritten. The PLAY_SLIDES keys never receive a default.
     */
    public Map<Integer, Object> getSettings() {
        if (settings == null) {
            settings = new HashMap<>();
            // Stored with a null value, so the key exists but get returns null, just as if it were
            // absent.
            settings.put(SettingType.LOCATION_FOR_GUEST_ORDERS_GUID.value, null);
            settings.put(SettingType.INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS.value, true);
            settings.put(SettingType.SHOW_PRICES.value, true);
            settings.put(SettingType.ALLOW_TAKING_ORDERS_BY_GUESTS.value, true);
            settings.put(SettingType.ALLOW_ENTERING_GUEST_IDENTIFIER.value, true);
            settings.put(SettingType.ALLOW_ENTERING_DELIVERY_DATE.value, true);
        }
        if (settings.get(SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING.value) == null) {
            settings.put(SettingType.SHOW_ORDER_PREVIEW_WHEN_PRINTING.value, true);
        }
        if (settings.get(SettingType.SERVER_BASE_URI.value) == null) {
            // Reads the default URI from string resources, so CrashReporter.app must be non-null
            // whenever this key is missing.
            settings.put(SettingType.SERVER_BASE_URI.value, CrashReporter.app.getString(StringIds.common_server_root_uri));
        }
        if (settings.get(SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS.value) == null) {
            // Defaults to 10 seconds on SLIDE_PLAYER and TV_SALE builds and to -1 on all others.
            // The value depends on MDApplication.appVersionType at the moment the key is first
            // filled.
            int defaultLockAppForInactivityTimeSeconds =
                    (MDApplication.appVersionType == Device.AppVersionTypeEnum.SLIDE_PLAYER
                     || MDApplication.appVersionType == Device.AppVersionTypeEnum.TV_SALE) ?
                    10 :
                    -1;
            settings.put(SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS.value, defaultLockAppForInactivityTimeSeconds);
        }
        if (settings.get(SettingType.DEBUG_MODE.value) == null) {
            settings.put(SettingType.DEBUG_MODE.value, false);
        }
        if (settings.get(SettingType.IMMERSIVE_MODE.value) == null) {
            settings.put(SettingType.IMMERSIVE_MODE.value, false);
        }
        if (settings.get(SettingType.AUTOSTART_AT_BOOT_TIME.value) == null) {
            settings.put(SettingType.AUTOSTART_AT_BOOT_TIME.value, false);
        }
        if (settings.get(SettingType.ALWAYS_IN_THE_FOREGROUND.value) == null) {
            settings.put(SettingType.ALWAYS_IN_THE_FOREGROUND.value, false);
        }
        return settings;
    }
    // End of Map -------------------------------------------------------------------

    public enum CategoryListSort implements LabeledOption {
        DISABLED,
        CUSTOM_ASC,
        CUSTOM_DESC,
        NAME_ASC,
        NAME_DESC;

        @Override
        public int getTitleResId() {
            switch (this) {
                case DISABLED:
                    return StringIds.disabled;
                case CUSTOM_ASC:
                    return StringIds.sorted_by_custom_ordering_asc_title;
                case CUSTOM_DESC:
                    return StringIds.sorted_by_custom_ordering_desc_title;
                case NAME_ASC:
                    return StringIds.sorted_by_name_asc_title;
                case NAME_DESC:
                    return StringIds.sorted_by_name_desc_title;
                default: return -1;
            }
        }
    }

    public enum ItemListSort implements LabeledOption {
        DISABLED,
        CUSTOM_ASC,
        CUSTOM_DESC,
        NAME_ASC,
        NAME_DESC;

        @Override
        public int getTitleResId() {
            switch (this) {
                case DISABLED:
                    return StringIds.disabled;
                case CUSTOM_ASC:
                    return StringIds.sorted_by_custom_ordering_asc_title;
                case CUSTOM_DESC:
                    return StringIds.sorted_by_custom_ordering_desc_title;
                case NAME_ASC:
                    return StringIds.sorted_by_name_asc_title;
                case NAME_DESC:
                    return StringIds.sorted_by_name_desc_title;
                default: return -1;
            }
        }
    }

    /**
     * Unlike the other sort enums, this one also has getTitle, which resolves its resource id to
     * text.
     */
    public enum OrderItemListSort implements LabeledOption {
        TIMESTAMP_ASC,
        TIMESTAMP_DESC,
        NAME_ASC,
        NAME_DESC,
        STATUS_ASC,
        STATUS_DESC,
        TAGS_ASC,
        TAGS_DESC,
        NOTE_ASC,
        NOTE_DESC;

        @Override
        public int getTitleResId() {
            switch (this) {
                case TIMESTAMP_ASC:
                    return StringIds.sorted_by_timestamp_asc_title;
                case TIMESTAMP_DESC:
                    return StringIds.sorted_by_timestamp_desc_title;
                case NAME_ASC:
                    return StringIds.sorted_by_name_asc_title;
                case NAME_DESC:
                    return StringIds.sorted_by_name_desc_title;
                case STATUS_ASC:
                    return StringIds.sorted_by_status_asc_title;
                case STATUS_DESC:
                    return StringIds.sorted_by_status_desc_title;
                case TAGS_ASC:
                    return StringIds.sorted_by_tags_asc_title;
                case TAGS_DESC:
                    return StringIds.sorted_by_tags_desc_title;
                case NOTE_ASC:
                    return StringIds.sorted_by_note_asc_title;
                case NOTE_DESC:
                    return StringIds.sorted_by_note_desc_title;
                default: return -1;
            }
        }
        public String getTitle() {
            // CrashReporter.app must already be set, otherwise this throws
            // NullPointerException.
            return CrashReporter.app.getString(getTitleResId());
        }
    }

    /**
     * Timed constants hold milliseconds; for example, MINUTES_5 is 300000 = 5 × 60 × 1000.
     * DISABLED (-1) and AUTOMATIC (-2) are negative markers, not durations.
     */
    public enum SyncIntervalMap {
        DISABLED (-1),
        AUTOMATIC (-2),

        SECONDS_10 (10000),
        SECONDS_20 (20000),
        SECONDS_30 (30000),

        MINUTES_1 (60000),
        MINUTES_5 (300000),
        MINUTES_10 (600000),
        MINUTES_15 (900000),
        MINUTES_30 (1800000),

        HOUR_1 (3600000);

        public final int value;
        SyncIntervalMap(int val) {
            this.value = val;
        }

        /**
         * Reverse lookup from a stored int back to its constant, filled by the static block below,
         * which runs after the constants exist. SparseArray.get returns null for a value not
         * listed, such as 45000.
         */
        public static SparseArray<SyncIntervalMap> valueMap = new SparseArray<>(SyncIntervalMap.values().length);
        static {
            for (SyncIntervalMap interval : SyncIntervalMap.values()) {
                valueMap.put(interval.value, interval);
            }
        }
    }
    /**
     * Any value other than -1 counts as enabled, including AUTOMATIC (-2) and any unlisted number.
     */
    public boolean isSyncEnabled() {
        return syncInterval != SyncIntervalMap.DISABLED.value;
    }
    public void setSyncEnabled(boolean enabled) {
        // Acts only when the state actually changes, so enabling an interval that is already on,
        // such as 600000, keeps it. Enabling from -1 sets -2, and disabling sets -1.
        if (isSyncEnabled() != enabled) {
            syncInterval = (enabled) ? (DEFAULT_SYNC_INTERVAL) : (SyncIntervalMap.DISABLED.value);
        }
    }

    /**
     * vibrate and sounds are off on SLIDE_PLAYER and TV_SALE builds and on for all others.
     * MDApplication.appVersionType must be set before construction. lowLight and username are
     * initialized by their declarations before this body runs.
     */
    public SettingsDTO() {
        vibrate = (MDApplication.appVersionType != Device.AppVersionTypeEnum.SLIDE_PLAYER
                   && MDApplication.appVersionType != Device.AppVersionTypeEnum.TV_SALE);
        notifications = true;
        sounds = (MDApplication.appVersionType != Device.AppVersionTypeEnum.SLIDE_PLAYER
                   && MDApplication.appVersionType != Device.AppVersionTypeEnum.TV_SALE);
        hideOptionsIfTheyAreNotAvailable = false;
        showOrderDetailsAtCreationTime = false;
        addNewOrderItemIfItIsNotFound = true;
        alwaysShowOrderItemDetailsAtCreationTime = false;
        catalogBrowserViewType = CatalogBrowserViewTypeEnum.TAKE_DEFAULT_FROM_BUSINESS;
        catalogBrowserForSelectViewType = CatalogBrowserViewTypeEnum.LIST_VIEW;
        catalogBrowserForDesignerViewType = CatalogBrowserViewTypeEnum.LIST_VIEW;
        orderListViewType = OrderListViewType.GROUPED_BY_STATUS;
        orderLocationViewType = OrderLocationViewTypeEnum.LIST_VIEW;
        tableListFilter = OrderLocationListFilter.ALL;
        // Main order list: all six statuses, newest first.
        orderListFilter = new OrderListFilter();
        orderListSort = OrderListSort.TIMESTAMP_DESC;
        orderItemListFilter = new OrderItemListFilterForOrderItems();
        orderItemListSort = OrderItemListSort.TIMESTAMP_ASC;
        // The per-order item list accepts every order status and, by default, all seven item
        // statuses.
        orderItemListFilterForOrder = new OrderItemListFilterForOrder();
        orderItemListSortForOrder = OrderItemListSort.TIMESTAMP_ASC;

        // lockedOrders is not reassigned here and keeps the constructor's true. With
        // useNonCountableStatuses true, the monitor's codes are LOCKED, CLOSED, VERIFIED and PAID.
        orderListMonitorFilter = new OrderListFilter();
        orderListMonitorFilter.allOrders = false;
        orderListMonitorFilter.openOrders = false;
        orderListMonitorFilter.closedOrders = true;
        orderListMonitorFilter.verifiedOrders = true;
        orderListMonitorFilter.paidOrders = true;
        orderListMonitorFilter.canceledOrders = false;
        orderListMonitorFilter.allOrderExtendedStatuses = false;
        orderListMonitorFilter.pendingOrders = false;
        orderListMonitorFilter.processingOrders = true;
        orderListMonitorFilter.readyOrders = true;
        orderListMonitorFilter.sendingOrders = true;
        orderListMonitorFilter.deliveredOrders = false;
        orderListMonitorFilter.undefinedOrders = false;
        orderListMonitorSort = OrderListSort.TIMESTAMP_DESC;

        // The guest filter yields the same status codes as the monitor filter: LOCKED, CLOSED,
        // VERIFIED, PAID. The two differ only in their pendingOrders and deliveredOrders flags.
        orderListGuestFilter = new OrderListFilter();
        orderListGuestFilter.allOrders = false;
        orderListGuestFilter.openOrders = false;
        orderListGuestFilter.closedOrders = true;
        orderListGuestFilter.verifiedOrders = true;
        orderListGuestFilter.paidOrders = true;
        orderListGuestFilter.canceledOrders = false;
        orderListGuestFilter.allOrderExtendedStatuses = false;
        orderListGuestFilter.pendingOrders = true;
        orderListGuestFilter.processingOrders = true;
        orderListGuestFilter.readyOrders = true;
        orderListGuestFilter.sendingOrders = true;
        orderListGuestFilter.deliveredOrders = true;
        orderListGuestFilter.undefinedOrders = false;
        orderListGuestSort = OrderListSort.TIMESTAMP_DESC;

        // Built with useNonCountableStatuses false at both levels, so OPEN, LOCKED and CANCELED
        // are never added. The order codes are CLOSED, VERIFIED and PAID, and the item codes are
        // REQUESTED through DELIVERED.
        groupedOrderItemListFilter = new OrderItemListFilter(new OrderListFilter(false), false);
        groupedOrderItemListFilter.orderListFilter.allOrders = false;
        groupedOrderItemListFilter.orderListFilter.openOrders = false;
        groupedOrderItemListFilter.orderListFilter.closedOrders = true;
        groupedOrderItemListFilter.orderListFilter.verifiedOrders = true;
        groupedOrderItemListFilter.orderListFilter.paidOrders = true;
        groupedOrderItemListFilter.orderListFilter.canceledOrders = false;
        groupedOrderItemListFilter.orderListFilter.allOrderExtendedStatuses = false;
        groupedOrderItemListFilter.orderListFilter.pendingOrders = true;
        groupedOrderItemListFilter.orderListFilter.processingOrders = true;
        groupedOrderItemListFilter.orderListFilter.readyOrders = true;
        groupedOrderItemListFilter.orderListFilter.sendingOrders = true;
        groupedOrderItemListFilter.orderListFilter.deliveredOrders = true;
        groupedOrderItemListFilter.orderListFilter.undefinedOrders = false;
        groupedOrderItemListFilter.allOrderItems = false;
        groupedOrderItemListFilter.openOrderItems = false;
        groupedOrderItemListFilter.requestedOrderItems = true;
        groupedOrderItemListFilter.preparingOrderItems = true;
        groupedOrderItemListFilter.preparedOrderItems = true;
        groupedOrderItemListFilter.sendingOrderItems = true;
        groupedOrderItemListFilter.deliveredOrderItems = true;
        groupedOrderItemListFilter.canceledOrderItems = false;
        groupedOrderItemListSort = GroupedOrderItemListSort.NAME_ASC;

        // Starts at AUTOMATIC (-2), so isSyncEnabled is true for a new instance.
        syncInterval = DEFAULT_SYNC_INTERVAL;
        showInformationDialogs = false;
        lastAppVersionCode = 0;
        launchCount = 0;
        licenseExpirationMsgShownDays = 0;

        // The tip fields are declared after the constructor and have no initializers, so these
        // assignments are their only defaults.
        showTipCalculatorPanel = true;
        includeTaxOnTip = true;
        roundTipMode = 1;
        tipPercentage = 10;
    }

    // Tip calculator settings ----------------------------------------------------------------
    public boolean showTipCalculatorPanel;
    public boolean includeTaxOnTip;
    public int roundTipMode;
    public int tipPercentage;
    // End of Tip calculator settings ----------------------------------------------------------------
}
