/*
 * Opens a new Table in EntityEditActivity and calls onOptionsItemSelected with a RoboMenuItem for
 * Done directly, rather than clicking through the shadow menu. With the name empty, the first call
 * must set an error on the field and store no Table. After a name is typed, the second call must
 * clear the error and store exactly one Table with that name.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EditableEntitySaver;
import unnamed.TableEditDelegate;
import unnamed.ViewIds2;

/** The project's forms validate through FormEditText: an order location without a name is refused, with one it is saved. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    @Test
    public void orderLocationFormRefusesAnEmptyNameAndSavesANamedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Table.class).putExtra("ID_PARAMETER", 0);
        EntityEditActivity activity = Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
        // The name field is reached through the editor delegate's binding. The cast ties the test
        // to Table being edited by TableEditDelegate.
        EditText name = (EditText) ((TableEditDelegate) activity.editor).binding.nameField;

        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds2.action_bar_done));
        // The refused save is checked after idling only the main looper. The valid save below
        // waits for the background executor as well.
        ShadowLooper.idleMainLooper();
        assertNotNull(name.getError());
        assertTrue(EditableEntitySaver.getAll(Table.class).isEmpty());

        name.setText("Window 2");
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds2.action_bar_done));
        EditTest.finishBackgroundWork();
        assertNull(name.getError());
        List<Table> tables = EditableEntitySaver.getAll(Table.class);
        // getAll reads every stored Table, so the count of one also shows the refused attempt left
        // nothing behind.
        assertEquals(1, tables.size());
        assertEquals("Window 2", tables.get(0).getName());
    }
}
