/*
 * Exercises GenericListForEditing for two entity classes. For Table, the add item starts
 * EntityEditActivity for result; that editor is run and saved on its own, and pausing then
 * resuming the list must show the new row. Selecting every row and deleting them must only raise a
 * dialog and leave the table stored. For Menu, the add item starts no activity and shows a dialog
 * instead.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.activity.GenericListForEditing;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.EditableEntitySaver;
import unnamed.ViewIds2;

/**
 * The order-location list adds a table through the entity editor and lists it; without a licence
 * (the licence server refuses) deleting the selected rows, and adding a catalog, are refused with the licence notice.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityListTest {

    @Test
    public void tableIsAddedAndListedDeleteNeedsALicence() throws Exception {
        ActivityController<GenericListForEditing> controller = Robolectric.buildActivity(GenericListForEditing.class,
                GenericListForEditing.createIntent(RuntimeEnvironment.getApplication(), Table.class)).setup();
        GenericListForEditing list = controller.get();
        shadowOf(list).clickMenuItem(ViewIds2.action_bar_add);
        // The list asks for the editor with the entity class as a serializable extra. The same
        // intent is used below to build the editor.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Table.class, started.getSerializableExtra("ENTITY_CLASS"));

        EntityEditActivity editor = Robolectric.buildActivity(EntityEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(ViewIds2.txt_name)).setText("Terrace 7");
        shadowOf(editor).clickMenuItem(ViewIds2.action_bar_done);
        EditTest.finishBackgroundWork();
        // The editor ran as a separate activity, so the list is paused and resumed before its
        // adapter is checked for the saved row.
        controller.pause().resume();

        ListView rows = list.findViewById(ViewIds2.list_view);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Terrace 7", ((Table) rows.getAdapter().getItem(0)).getName());

        // After select_all, delete_selected must show a dialog. queryActive must still return the
        // one table, so no row was removed.
        shadowOf(list).clickMenuItem(ViewIds2.select_all);
        shadowOf(list).clickMenuItem(ViewIds2.entity_delete_selected);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, EditableEntitySaver.queryActive(Table.class, null).size());
    }

    @Test
    public void addingACatalogNeedsALicence() {
        GenericListForEditing list = Robolectric.buildActivity(GenericListForEditing.class,
                GenericListForEditing.createIntent(RuntimeEnvironment.getApplication(), Menu.class)).setup().get();
        // Refused before any screen opens: no activity is queued, and a dialog is the only result.
        shadowOf(list).clickMenuItem(ViewIds2.action_bar_add);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
