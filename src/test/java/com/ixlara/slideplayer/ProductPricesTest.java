/*
 * Two tests open a new product in EntityEditActivity and press a button that starts a list screen
 * for result. runStarted runs that screen: the add dialog it shows is filled and confirmed, its
 * Done result is handed back to the editor, and the product is then saved and read back. The price
 * test expects one price named Large with amount 4.5. The modifier test ticks the percentage box
 * first and expects a modifier named Large whose amount 10 is stored as 0.1, with the percentage
 * flag set.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlara.ecat.activity.EntityEditActivity;
import com.ixlara.ecat.activity.ModifierListActivity;
import com.ixlara.ecat.activity.PriceListActivity;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.ViewIds2;

/** Jobs 11 and 12: a price and a modifier are added from the product editor, listed and saved with the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductPricesTest {

    /**
     * A new product (ID_PARAMETER 0) in the catalog folder, built fresh for each test.
     */
    private EntityEditActivity openNewProduct() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityEditActivity.class)
                .putExtra("ENTITY_CLASS", Product.class).putExtra("ID_PARAMETER", 0)
                .putExtra("CURRENT_CATEGORY", (Parcelable) AppUtils.getOrCreateCatalogFolder());
        return Robolectric.buildActivity(EntityEditActivity.class, intent).setup().get();
    }

    /** Starts the screen the editor asked for, lets the test fill it, and hands its result back. */
    private <T extends Activity> void runStarted(EntityEditActivity editor, Class<T> cls, java.util.function.Consumer<T> fill) {
        // The editor must have started exactly cls. That intent builds the list screen, and idling
        // the looper lets the list show the add dialog that fill answers.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T list = Robolectric.buildActivity(cls, started).setup().get();
        ShadowLooper.idleMainLooper();
        fill.accept(list);
        // Done on the list sets its result. receiveResult passes that result back to the editor
        // with the same intent that started the list, so the editor can match it to its request.
        shadowOf(list).clickMenuItem(ViewIds2.action_bar_done);
        shadowOf(editor).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * The name is "Large" on every call; only the given field varies. The positive button confirms
     * the dialog.
     */
    private static void fillLatestDialog(int field, String value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(ViewIds2.txt_name)).setText("Large");
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void priceIsAddedListedAndSavedWithTheProduct() throws Exception {
        EntityEditActivity editor = openNewProduct();
        editor.findViewById(ViewIds2.btn_edit_price_list).performClick();
        runStarted(editor, PriceListActivity.class, list -> {
            fillLatestDialog(ViewIds2.txt_base_price, "4.50");
            assertEquals(1, ((ListView) list.findViewById(ViewIds2.list_view)).getAdapter().getCount());
        });
        shadowOf(editor).clickMenuItem(ViewIds2.action_bar_done);
        EditTest.finishBackgroundWork();

        Product product = EditableEntitySaver.getById2(Product.class, editor.entityId);
        assertEquals("Large", product.getPriceList().get(0).name);
        // Amounts are floats, so 4.50 typed in the field is compared with 4.5 within 0.001.
        assertEquals(4.5f, product.getPriceList().get(0).amount, 0.001f);
    }

    @Test
    public void percentageModifierIsAddedListedAndSavedWithTheProduct() throws Exception {
        EntityEditActivity editor = openNewProduct();
        editor.findViewById(ViewIds2.btn_edit_modifier_list).performClick();
        runStarted(editor, ModifierListActivity.class, list -> {
            ((CheckBox) ShadowAlertDialog.getLatestAlertDialog()
                    .findViewById(ViewIds2.chk_modifier_defined_as_percentage_of_price)).setChecked(true);
            fillLatestDialog(ViewIds2.txt_percentage, "10");
            assertEquals(1, ((ListView) list.findViewById(ViewIds2.list_view)).getAdapter().getCount());
        });
        shadowOf(editor).clickMenuItem(ViewIds2.action_bar_done);
        EditTest.finishBackgroundWork();

        Product product = EditableEntitySaver.getById2(Product.class, editor.entityId);
        Modifier modifier = product.getModifierPriceList().get(0);
        assertEquals("Large", modifier.name);
        // The 10 typed as a percentage is stored as the fraction 0.1, checked within 0.0001.
        assertEquals(0.1f, modifier.amount, 0.0001f);
        assertTrue(modifier.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE));
    }
}
