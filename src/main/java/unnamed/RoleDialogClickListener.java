/*
 * Dialog button handler that turns the role dialog's checkboxes into lists of roles and privileges
 * and hands them to RolePermissions. It then clears notifications for guest or anonymous users,
 * restarts the activity and closes the dialog. Roles are added in the order of the checks, so the
 * list order is fixed by the code, not by the order of clicks.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;

import java.util.ArrayList;

public final class RoleDialogClickListener implements DialogInterface.OnClickListener {

    public RoleDialogClickListener(RoleDialogViews views,
                                      Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both lists start empty on each click, so nothing from an earlier selection carries over.
        ArrayList<UserRoles.Role> roles = new ArrayList<>();
        ArrayList<UserPrivileges.Privilege> privileges = new ArrayList<>();
        // Superuser, guest and anonymous are read independently of each other, so several can end
        // up selected together.
        if (views.superuserCheckBox.isChecked()) {
            roles.add(UserRoles.Role.SUPERUSER);
        }
        // The six working roles and all four privileges count only when the manager box is
        // checked; their boxes are ignored otherwise, even if they are checked.
        if (views.managerCheckBox.isChecked()) {
            roles.add(UserRoles.Role.MANAGER);
            if (views.catalogEditorCheckBox.isChecked()) {
                roles.add(UserRoles.Role.CATALOG_EDITOR);
            }
            if (views.saleAgentCheckBox.isChecked()) {
                roles.add(UserRoles.Role.SALE_AGENT);
            }
            if (views.verifierCheckBox.isChecked()) {
                roles.add(UserRoles.Role.VERIFIER);
            }
            if (views.preparerCheckBox.isChecked()) {
                roles.add(UserRoles.Role.PREPARER);
            }
            if (views.cashierCheckBox.isChecked()) {
                roles.add(UserRoles.Role.CASHIER);
            }
            if (views.dispatcherCheckBox.isChecked()) {
                roles.add(UserRoles.Role.DISPATCHER);
            }
            // A privilege is added only when its container and its own box are both shown on
            // screen and the box is checked, so a checked but hidden box never grants it.
            if (views.privilegesContainer.isShown() && views.deleteCategoryCheckBox.isShown() && views.deleteCategoryCheckBox.isChecked()) {
                privileges.add(UserPrivileges.Privilege.DELETE_CATEGORY);
            }
            if (views.privilegesContainer.isShown() && views.deleteItemCheckBox.isShown() && views.deleteItemCheckBox.isChecked()) {
                privileges.add(UserPrivileges.Privilege.DELETE_ITEM);
            }
            if (views.privilegesContainer.isShown() && views.deleteOrderLocationCheckBox.isShown() && views.deleteOrderLocationCheckBox.isChecked()) {
                privileges.add(UserPrivileges.Privilege.DELETE_ORDER_LOCATION);
            }
            if (views.privilegesContainer.isShown() && views.deleteOrderCheckBox.isShown() && views.deleteOrderCheckBox.isChecked()) {
                privileges.add(UserPrivileges.Privilege.DELETE_ORDER);
            }
        }
        if (views.guestCheckBox.isChecked()) {
            roles.add(UserRoles.Role.GUEST);
        }
        if (views.anonymousCheckBox.isChecked()) {
            roles.add(UserRoles.Role.ANONYMOUS);
        }
        // Both lists are passed as built, and they are empty when nothing relevant is checked.
        RolePermissions.replaceRolesAndPrivileges(roles, privileges);

        // Read back through RolePermissions, so the check sees the roles just set; guest or anonymous
        // clears the notifications.
        if (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            NotificationHelper.cancelAllNotifications();
        }

        // The restart and dismissal happen only after the new roles are applied.
        ActionLogger.restartActivity(activity);
        dialog.dismiss();
    }

    public final RoleDialogViews views;
    public final Activity activity;
}
