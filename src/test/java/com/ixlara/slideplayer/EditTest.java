/*
 * Tests that create or edit a Product, a Folder and a Menu through EntityEditActivity. The intent
 * names the entity class and an id: 0 for a new entity, the stored id to edit one. After typing
 * into the fields, each test presses the Done menu item and reads the entity back through
 * EditableEntitySaver. Saving finishes on the app's background executor, so every test calls
 * finishBackgroundWork before asserting. The other test classes in this package use the same
 * helper for the same reason.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.EditableEntitySaver;
import unnamed.SessionManager;
import unnamed.ViewIds2;

/** Catalog entities are created and edited in EntityEditActivity and read back from the ORM. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /** Waits for the app's single background thread, then runs what it posted to the main thread. */
    static void finishBackgroundWork() throws Exception {
        // The executor runs its tasks in submission order on that thread. So get() on this no-op
        // task returns only after the work queued before it, such as a save, has finished. Idling
        // the main looper afterwards delivers what that work posted.
        BackgroundTask.executorService.submit(() -> null).get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newProductIsSavedInItsCategory() throws Exception {
        // The catalog folder becomes the product's folder; the last assertion compares its id with
        // the folder of the saved product.
        Folder folder = AppUtils.getOrCreateCatalogFolder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Product.class).putExtra("ID_PARAMETER", 0)
                .putExtra("CURRENT_CATEGORY", (Parcelable) folder);
        EntityEditActivity activity = Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds2.txt_name)).setText("Green tea");
        ((EditText) activity.findViewById(ViewIds2.txt_description)).setText("Sencha");
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        finishBackgroundWork();

        // RESULT_OK is only checked after the background save has run and its posted work was
        // delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Product product = EditableEntitySaver.getById2(Product.class, activity.entityId);
        assertEquals("Green tea", product.name);
        assertEquals("Sencha", product.description);
        assertEquals(folder.id, product.getFolder().id);
    }

    @Test
    public void emptyNameIsRefusedThenTheEditIsSaved() throws Exception {
        // The product is stored before the editor opens, so tea.id holds the id passed as
        // ID_PARAMETER. It gets a random guid and the catalog folder first.
        Product tea = new Product();
        tea.name = "Tea";
        tea.guid = UUID.randomUUID().toString();
        tea.folder = AppUtils.getOrCreateCatalogFolder();
        EditableEntitySaver.save(tea, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Product.class).putExtra("ID_PARAMETER", tea.id);
        EntityEditActivity activity = Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
        EditText name = activity.findViewById(ViewIds2.txt_name);
        assertEquals("Tea", name.getText().toString());

        // With the name cleared, Done must leave an error on the field and keep the activity open.
        // The same activity is then reused for the valid save that follows.
        name.setText("");
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        finishBackgroundWork();
        assertNotNull(name.getError());
        assertFalse(activity.isFinishing());

        // A second Done on the same editor, now with a name, must write the new name to the stored
        // product under the same id.
        name.setText("Black tea");
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        finishBackgroundWork();
        assertEquals("Black tea", EditableEntitySaver.getById2(Product.class, tea.id, true).name);
    }

    @Test
    public void newCategoryIsSavedUnderItsParent() throws Exception {
        // Folder is edited through the same activity as Product. The catalog passed as
        // CURRENT_CATEGORY must become the new folder's parent, read through getFolder.
        Folder catalog = AppUtils.getOrCreateCatalogFolder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Folder.class).putExtra("ID_PARAMETER", 0)
                .putExtra("CURRENT_CATEGORY", (Parcelable) catalog);
        EntityEditActivity activity = Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds2.txt_name)).setText("Desserts");
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        finishBackgroundWork();

        Folder folder = EditableEntitySaver.getById2(Folder.class, activity.entityId, true);
        assertEquals("Desserts", folder.name);
        assertEquals(catalog.id, folder.getFolder().id);
    }

    @Test
    public void catalogIsRenamed() throws Exception {
        Menu catalog = new Menu();
        catalog.name = "Summer";
        catalog.guid = UUID.randomUUID().toString();
        // The Menu is stored under the current device's user guid before the editor opens it by
        // its id.
        catalog.userGuid = SessionManager.getInstance().getDevice().userGuid;
        EditableEntitySaver.save(catalog, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Menu.class).putExtra("ID_PARAMETER", catalog.id);
        EntityEditActivity activity = Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds2.txt_name)).setText("Winter");
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        finishBackgroundWork();

        assertEquals("Winter", EditableEntitySaver.getById2(Menu.class, catalog.id, true).name);
    }
}
