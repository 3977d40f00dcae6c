/*
 * Loads the device's roles and privileges from preferences and folds them into a PermissionCache
 * of privilege flags and order-status reachability matrices. ensureLoaded builds everything once
 * and uses a null roles list as its not-loaded marker. Every query method calls it first, so
 * callers need no setup. replaceRolesAndPrivileges persists new lists and clears all three statics
 * to force a rebuild.
 */
package unnamed;

import android.util.SparseBooleanArray;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RolePermissions {

    /**
     * Null until loaded; after loadRoles it holds at least one role.
     */
    public static List<UserRoles.Role> roles;
    public static List<UserPrivileges.Privilege> privileges;
    /**
     * Built by ensureLoaded from roles and privileges, and reset together with them.
     */
    public static PermissionCache cache;

    public static void loadRoles() {
        if (roles == null) {
            // Stored roles are read under "URPK", and convertList turns the stored list's elements
            // into UserRoles.Role values.
            UserRoles rdo = PrefsStore.getEntity(UserRoles.class, "URPK");
            if (rdo != null) {
                if (rdo.roleList == null) {
                    rdo.roleList = new ArrayList<>();
                }
                rdo.roleList = Serializer.convertList(UserRoles.Role.class, rdo.roleList);
                roles = rdo.roleList;
            } else {
                roles = new ArrayList<>();
            }
        }

        // With nothing stored, a device without a logged-in user gets SUPERUSER and one with a
        // user gets ANONYMOUS; this default is saved with a null privilege list.
        if (roles == null || roles.size() == 0) {
            // nessun ruolo salvato: ruolo predefinito
            if (SessionManager.getInstance().getUser() == null) { //non ancora autenticato
                // Arrays.asList gives a fixed-size list, so nothing may be added to roles
                // afterwards.
                roles = Arrays.asList(UserRoles.Role.SUPERUSER);
            } else {
                roles = Arrays.asList(UserRoles.Role.ANONYMOUS);
            }

            saveRolesAndPrivileges(roles, null);
        }
    }

    public static void loadPrivileges() {
        if (privileges == null) {
            // Privileges come from "URAPPK", and a missing entity or a null list yields an empty
            // list.
            UserPrivileges rpo = PrefsStore.getEntity(UserPrivileges.class, "URAPPK");
            if (rpo != null) {
                if (rpo.privilegeList == null) {
                    rpo.privilegeList = new ArrayList<UserPrivileges.Privilege>();
                }
                rpo.privilegeList = Serializer.convertList(UserPrivileges.Privilege.class, rpo.privilegeList);
                privileges = rpo.privilegeList;
            } else {
                privileges = new ArrayList<>();
            }
        }
    }

    public static String getRoleNames() {
        String tmp = "";
        ensureLoaded();
        for (UserRoles.Role r : roles) {
            // Example: roles A and B build "A & B & ", and the substring drops the final " & " to
            // give "A & B".
            tmp = tmp + CrashReporter.app.getString(r.getTitleResId()) + " & ";
        }

        return (tmp.substring(0, tmp.length() - 3));
    }

    public static boolean hasRole(UserRoles.Role r) {
        ensureLoaded();

        // An empty role list counts as ANONYMOUS only.
        return roles.size() > 0 ? roles.contains(r) : r == UserRoles.Role.ANONYMOUS;
    }

    public static boolean hasPrivilege(UserPrivileges.Privilege p) {
        ensureLoaded();

        // The privilege is looked up with every order status set to UNDEFINED, and
        // SparseBooleanArray returns false for an index that was never set.
        return cache.privilegeFlags.get(AppUtils.computePrivilegeIndex(p, Order.OrderStatus.UNDEFINED, Order.OrderExtendedStatus.UNDEFINED, Order.OrderStatus.UNDEFINED, Order.OrderExtendedStatus.UNDEFINED));
    }

    public static boolean hasOrderPrivilege(Order o, UserPrivileges.Privilege p) {
        ensureLoaded();

        // A null order is denied; otherwise the check uses the order's status and its extended
        // status from OrderRules.
        return o != null && AppUtils.hasPrivilege(cache.privilegeFlags, o.getStatus(), OrderRules.getExtendedStatus(o), p);
    }

    public static boolean hasOrderItemPrivilege(OrderItem oi, UserPrivileges.Privilege p) {
        ensureLoaded();

        return oi != null && oi.getOrder() != null && AppUtils.hasPrivilege(cache.privilegeFlags, oi.getOrder().getStatus(), OrderRules.getExtendedStatus(oi.getOrder()), p);
    }

    public static boolean isStatusTransitionAllowed(Order.OrderStatus sourceStatus, Order.OrderStatus targetStatus) {
        ensureLoaded();

        return AppUtils.canTransition(cache, sourceStatus, targetStatus);
    }

    public static boolean isExtendedStatusAllowed(OrderItem oi, Order.OrderExtendedStatus extendedStatus) {
        ensureLoaded();

        // Uses the extended-status matrix for the order's main status and asks whether the target
        // can be reached from the current extended status.
        return oi != null && oi.getOrder() != null && cache.extendedStatusFlags.get(oi.getOrder().getStatus()).hasPath(OrderRules.getExtendedStatus(oi.getOrder()), extendedStatus);
    }

    /**
     * Synchronized so that concurrent first calls build the cache once; later calls return at once
     * while roles is non-null.
     */
    public static synchronized void ensureLoaded() {

        if (roles == null) {
            loadRoles();
            loadPrivileges();

            cache = new PermissionCache();

            // permessi di ogni ruolo, in base alla sua posizione
            for (UserRoles.Role r : roles) {
                // Presets are chosen by role ordinal from 0 through 9 and applied in turn to the
                // same cache; other ordinals add nothing.
                switch (r.ordinal()) {
                    case 0:
                        AppUtils.applyFullPermissions(cache);
                        break;
                    case 1:
                        AppUtils.applyManagerPermissions(cache);
                        break;
                    case 2:
                        AppUtils.applyTerminalRolePermissions(cache);
                        break;
                    case 3:
                        AppUtils.applyNoPermissions(cache);
                        break;
                    case 4:
                        AppUtils.applyRole2Permissions(cache);
                        break;
                    case 5:
                        AppUtils.applyRole3Permissions(cache);
                        break;
                    case 6:
                        AppUtils.applyRole4Permissions(cache);
                        break;
                    case 7:
                        AppUtils.applyRole5Permissions(cache);
                        break;
                    case 8:
                        AppUtils.applyRole7Permissions(cache);
                        break;
                    case 9:
                        AppUtils.applyDefaultPermissions(cache);
                        break;
                    default:
                        break;
                }
            }

            // Explicitly stored privileges are switched on after the role presets.
            for (UserPrivileges.Privilege p : privileges) {
                AppUtils.setPrivilegeFlag(cache.privilegeFlags, p, true);
            }

            // Closing the matrices marks a status reached through intermediate steps as reachable
            // directly, before any query runs.
            cache.statusFlags.computeTransitiveClosure();
            for (Order.OrderStatus os : Order.OrderStatus.values()) {
                cache.extendedStatusFlags.get(os).computeTransitiveClosure();
            }
        }
    }

    public static void replaceRolesAndPrivileges(List<UserRoles.Role> roles, List<UserPrivileges.Privilege> privileges) {
        saveRolesAndPrivileges(roles, privileges);

        // roles must be nulled, or ensureLoaded skips the rebuild and the old cache stays in use.
        RolePermissions.roles = null;
        RolePermissions.privileges = null;
        RolePermissions.cache = null;

        ensureLoaded();
    }

    /**
     * Only writes preferences; the in-memory lists and the cache are unchanged until the next
     * rebuild.
     */
    public static void saveRolesAndPrivileges(List<UserRoles.Role> roles, List<UserPrivileges.Privilege> privileges) {
        UserRoles urpo = new UserRoles();
        urpo.roleList = roles;
        PrefsStore.saveEntity("URPK", urpo);

        UserPrivileges urapo = new UserPrivileges();
        urapo.privilegeList = privileges;
        PrefsStore.saveEntity("URAPPK", urapo);
    }

    /**
     * privilegeFlags is keyed by AppUtils.computePrivilegeIndex values, statusFlags covers order
     * statuses, and extendedStatusFlags holds one extended-status matrix per order status.
     */
    public static class PermissionCache {
        public SparseBooleanArray privilegeFlags;
        public ReachabilityMatrix statusFlags;
        public Map<Order.OrderStatus, ReachabilityMatrix> extendedStatusFlags;

        public PermissionCache() {
            privilegeFlags = new SparseBooleanArray();
            statusFlags = new ReachabilityMatrix(Order.OrderStatus.values());
            extendedStatusFlags = new HashMap<>();
            // Every order status gets a matrix up front, so a lookup by any status value finds
            // one.
            for (Order.OrderStatus os : Order.OrderStatus.values()) {
                extendedStatusFlags.put(os, new ReachabilityMatrix(Order.OrderExtendedStatus.values()));
            }
        }
    }
}
