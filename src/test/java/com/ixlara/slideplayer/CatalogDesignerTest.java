/*
 * Robolectric test that saves one product into the catalog root folder and opens the catalog
 * browser on that folder in its DESIGNER style. It checks that the product is among the browser's
 * loaded entities. It then goes through the add menu item and its choice dialog, and confirms that
 * the entity editor is started for a Product placed in the folder being shown.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.ViewIds;

/** The catalog designer lists the catalog's items and adds new ones through the entity editor. */
@RunWith(RobolectricTestRunner.class)
public class CatalogDesignerTest {

    @Test
    public void designerListsItemsAndAddsAnItemInTheCurrentFolder() {
        // The product is put straight into the root folder, so the browser opened on that folder
        // lists it.
        Folder catalog = AppUtils.getOrCreateCatalogFolder();
        Product tea = new Product();
        tea.name = "Green tea";
        tea.guid = UUID.randomUUID().toString();
        tea.folder = catalog;
        EditableEntitySaver.save(tea, true);

        Intent intent = CatalogBrowserFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), catalog, null,
                CatalogBrowserFragmentActivity.BrowserStyle.DESIGNER, null);
        CatalogBrowserFragmentActivity designer =
                Robolectric.buildActivity(CatalogBrowserFragmentActivity.class, intent).setup().get();
        // Lets the browser finish loading its entities on the main looper before the list is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(designer.entities.stream().anyMatch(e -> e instanceof Product && "Green tea".equals(((Product) e).name)));

        shadowOf(designer).clickMenuItem(ViewIds.action_bar_add);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the add dialog is the choice that leads to a new product, as the ENTITY_CLASS
        // check below confirms.
        shadowOf(choice).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        // Robolectric only records the editor's intent, so its extras are checked instead of
        // building the editor.
        Intent started = shadowOf(designer).getNextStartedActivity();
        assertEquals(EntityEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Product.class, started.getSerializableExtra("ENTITY_CLASS"));
        // The folder travels as a parcelable and comes back as a separate object, so it is
        // compared by id.
        assertEquals(catalog.id, ((Folder) started.getParcelableExtra("CURRENT_CATEGORY")).id);
    }
}
