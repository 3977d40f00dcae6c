/*
 * Stores a folder holding two products under the catalog folder, opens the designer browser on it,
 * picks custom sorting from the sort menu and drives the drag list that screen shows with
 * hand-made touch events. After Done and the background saves finish, the stored customOrdering of
 * the two products must have swapped.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.ecat.commonui.activity.SortItemsFromCategoryActivity;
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

import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.ViewIds;

/** The designer's custom sorting opens the drag list; a row dragged by its handle keeps its new place. */
@RunWith(RobolectricTestRunner.class)
public class SortItemsTest {

    /**
     * Stores a product in the folder with the given customOrdering, which sets its starting row in
     * the sort list.
     */
    private static Product product(Folder folder, String name, int ordering) {
        Product product = new Product();
        product.name = name;
        product.guid = UUID.randomUUID().toString();
        product.folder = folder;
        product.customOrdering = ordering;
        EditableEntitySaver.save(product, true);
        return product;
    }

    /**
     * Sends one touch event straight to the list, with down time and event time both now and no
     * meta state.
     */
    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggedRowKeepsItsNewPlace() throws Exception {
        Folder folder = new Folder();
        folder.name = "Drinks";
        folder.guid = UUID.randomUUID().toString();
        folder.parent = AppUtils.getOrCreateCatalogFolder();
        EditableEntitySaver.save(folder, true);
        // Tea at 0 and Coffee at 1 put Coffee in the second row, the one dragged below.
        Product tea = product(folder, "Tea", 0);
        Product coffee = product(folder, "Coffee", 1);

        CatalogBrowserFragmentActivity designer = Robolectric.buildActivity(CatalogBrowserFragmentActivity.class,
                CatalogBrowserFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), folder, null,
                        CatalogBrowserFragmentActivity.BrowserStyle.DESIGNER, null)).setup().get();
        shadowOf(designer).clickMenuItem(ViewIds.action_bar_sort);
        // Item 1 of the sort dialog is its second choice, which must start the sorting screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent[] next = new Intent[1];
        // The screen may start after the click returns, so the test waits for it; the one-slot
        // array lets the lambda hand back the intent it took.
        PortalTestSupport.await(() -> (next[0] = shadowOf(designer).getNextStartedActivity()) != null);
        Intent started = next[0];
        assertEquals(SortItemsFromCategoryActivity.class.getName(), started.getComponent().getClassName());

        SortItemsFromCategoryActivity sorter =
                Robolectric.buildActivity(SortItemsFromCategoryActivity.class, started).setup().visible().get();
        ListView list = sorter.findViewById(ViewIds.list_view);
        // Lays the list out at 600 x 800 so its rows exist and have places that can be hit.
        list.layout(0, 0, 600, 800);
        View handle = list.getChildAt(1).findViewById(ViewIds.btn_handler);
        Rect hit = new Rect();
        handle.getDrawingRect(hit);
        // The handle's bounds are turned into list coordinates, since the events go to the list
        // and not to the handle.
        list.offsetDescendantRectToMyCoords(handle, hit);
        touch(list, MotionEvent.ACTION_DOWN, hit.centerX(), hit.centerY());
        // Moving to one pixel below the first row's top drops Coffee into first place.
        touch(list, MotionEvent.ACTION_MOVE, hit.centerX(), list.getChildAt(0).getTop() + 1);
        touch(list, MotionEvent.ACTION_UP, hit.centerX(), list.getChildAt(0).getTop() + 1);
        shadowOf(sorter).clickMenuItem(ViewIds.action_bar_done);
        // The new order is saved off the main thread, so the store is read only after that work
        // ends.
        EditTest.finishBackgroundWork();

        assertEquals(0, EditableEntitySaver.getById2(Product.class, coffee.id, true).customOrdering);
        assertEquals(1, EditableEntitySaver.getById2(Product.class, tea.id, true).customOrdering);
    }
}
