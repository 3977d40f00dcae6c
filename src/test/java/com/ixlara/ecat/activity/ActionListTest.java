/*
 * Tests the action-list hub. A manager sees five configuration rows and a guest sees fewer.
 * Clicking a row starts the screen it names: either the hub again for a sub-category, or the
 * database screen. Roles are set through RolePermissions before each screen is built, so the row
 * count follows the role in force at setup.
 */
package com.ixlara.ecat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixlara.ecat.activity.ActionListActivity.ActionCategory;
import com.ixlara.ecat.core.data.domainentities.UserRoles.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.RolePermissions;
import unnamed.ViewIds;

/** The configuration hub lists its rows per role, and a row opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class ActionListTest {

    private static ActionListActivity open(ActionCategory category) {
        Intent intent = ActionListActivity.createIntent(RuntimeEnvironment.getApplication(), category);
        return Robolectric.buildActivity(ActionListActivity.class, intent).setup().get();
    }

    private static ListView list(ActionListActivity activity) {
        ListView list = (ListView) activity.findViewById(ViewIds.list_view);
        // A list that was never laid out has no child views. A tall layout makes getChildAt return
        // the rows that the clicks need.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static Intent click(ActionListActivity activity, int row) {
        ListView list = list(activity);
        // Passes the row's child view and its position, with id 0. The intent the row starts is
        // captured instead of launched.
        list.performItemClick(list.getChildAt(row), row, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void managerSeesMoreRowsThanGuest() {
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(Role.MANAGER), null);
        assertEquals(5, list(open(ActionCategory.CONFIGURATION)).getAdapter().getCount());
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(Role.GUEST), null);
        int guest = list(open(ActionCategory.CONFIGURATION)).getAdapter().getCount();
        // The guest count goes into the failure message, so a failing run shows how many rows it
        // got.
        assertTrue("guest rows: " + guest, guest < 5);
    }

    @Test
    public void rowsOpenTheScreensTheyName() {
        RolePermissions.replaceRolesAndPrivileges(Arrays.asList(Role.MANAGER), null);
        // Row 1 of the configuration page must open the hub again, with the business-profile
        // category as its ACTION_PARAMETER extra.
        Intent profile = click(open(ActionCategory.CONFIGURATION), 1);
        assertEquals(ActionListActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ActionCategory.BUSINESS_PROFILE, profile.getSerializableExtra("ACTION_PARAMETER"));
        // Row 5 of the advanced page must lead to the database screen.
        Intent db = click(open(ActionCategory.ADVANCED), 5);
        assertEquals(DbManagementActivity.class.getName(), db.getComponent().getClassName());
    }
}
