/*
 * Holds a list of Privilege values for a user. Privilege codes are grouped by hundreds: 100 and
 * 200 for profiles, the 300s for the catalog, the 400s for order locations, 500 and 600 for
 * configuration and reports, and the 700s for orders. codeValueMap turns a stored code back into a
 * constant.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.util.SparseArray;

import java.util.List;

import unnamed.LabeledOption;
import unnamed.StringIds;

public class UserPrivileges {
    public List<Privilege> privilegeList;

    public enum Privilege implements LabeledOption {
        UNDEFINED(0),
        EDIT_USER_PROFILE(100),
        EDIT_BUSINESS_PROFILE(200),
        EDIT_CATALOG(300),
        DELETE_CATEGORY(301),
        DELETE_ITEM(302),
        EDIT_ORDER_LOCATION(400),
        DELETE_ORDER_LOCATION(401),
        EDIT_ADVANCED_CONFIG(500),
        GENERATE_REPORTS(600),
        SHOW_ORDERS(700),
        EDIT_ORDER(701),
        ADD_ORDER(702),
        DELETE_ORDER(703),
        EDIT_ORDER_DETAILS(704),
        TRANSFER_ORDER(705),
        ADD_ORDER_ITEM(706),
        EDIT_ORDER_ITEM_TOTAL_AMOUNT(707),
        EDIT_ORDER_ITEM_DETAILS(708),
        OPEN_ORDER_ITEM(709),
        CANCEL_ORDER_ITEM(710);

        public int mCodeValue;

        private Privilege(int codeValue) {
            mCodeValue = codeValue;
        }

        /**
         * Only the four DELETE_ constants listed have a label; every other constant, UNDEFINED
         * included, yields -1.
         */
        @Override
        public int getLabelResId() {
            switch (this) {
                case DELETE_CATEGORY:
                    return StringIds.privilege_delete_category;
                case DELETE_ITEM:
                    return StringIds.privilege_delete_item;
                case DELETE_ORDER_LOCATION:
                    return StringIds.privilege_delete_order_location;
                case DELETE_ORDER:
                    return StringIds.privilege_delete_order;
            }
            return -1;
        }

        /**
         * Filled once when the enum loads. For example, get(302) gives DELETE_ITEM and get(303)
         * gives null.
         */
        public static SparseArray<Privilege> codeValueMap;

        static {
            codeValueMap = new SparseArray<Privilege>(values().length);
            for (Privilege instance : values()) {
                codeValueMap.put(instance.mCodeValue, instance);
            }
        }

    }
}
