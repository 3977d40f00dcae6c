/*
 * Robolectric test that saves a menu and a default business pointing to it, then opens the
 * business editor on that business with all its edit sections. It types a name, contact details, a
 * city, a currency symbol and a tax into the editor and presses done. It then reloads the business
 * from the store by id and checks that each value landed in a business field or in the business
 * params.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUtils;
import unnamed.EditableEntitySaver;
import unnamed.SessionManager;
import unnamed.ViewIds2;

/** The business profile's pages save name, contact, formats and the tax into the stored business. */
@RunWith(RobolectricTestRunner.class)
public class BusinessEditTest {

    @Test
    public void profilePagesSaveIntoTheBusiness() throws Exception {
        // The menu takes the user guid of the session's current device and is saved before the
        // business that points to it.
        Menu catalog = new Menu();
        catalog.name = "Main";
        catalog.guid = UUID.randomUUID().toString();
        catalog.userGuid = SessionManager.getInstance().getDevice().userGuid;
        EditableEntitySaver.save(catalog, true);
        Business stored = AppUtils.createDefaultBusiness();
        stored.guid = UUID.randomUUID().toString();
        stored.menu = catalog;
        EditableEntitySaver.save(stored, true);

        // createIntent takes the stored row id, the sections to show (ALL, copied into a mutable
        // ArrayList) and a last argument left null.
        BusinessEditActivity activity = Robolectric.buildActivity(BusinessEditActivity.class,
                BusinessEditActivity.createIntent(RuntimeEnvironment.getApplication(), stored.id,
                        new ArrayList<>(Arrays.asList(BusinessEditActivity.EditSection.ALL)), null)).setup().get();
        // Drains work the activity posted during setup before the fields are edited.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(ViewIds2.txt_name)).setText("Corner Cafe");
        ((EditText) activity.findViewById(ViewIds2.txt_contact_email)).setText("owner@example.com");
        ((EditText) activity.findViewById(ViewIds2.txt_main_phone)).setText("5550100");
        ((EditText) activity.findViewById(ViewIds2.txt_city)).setText("São Paulo");
        ((EditText) activity.findViewById(ViewIds2.txt_currency_symbol)).setText("EUR");
        ((CheckBox) activity.findViewById(ViewIds2.chk_apply_tax)).setChecked(true);
        ((EditText) activity.findViewById(ViewIds2.txt_tax_name)).setText("VAT");
        ((EditText) activity.findViewById(ViewIds2.txt_tax_value)).setText("21");
        // Done starts the save, and finishBackgroundWork waits for work handed off the main
        // thread, so the reads below come after the save ends.
        shadowOf(activity).clickMenuItem(ViewIds2.action_bar_done);
        EditTest.finishBackgroundWork();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reloads the business from the store by id instead of reusing the in-memory object, so
        // the checks see what was persisted.
        Business business = EditableEntitySaver.getById2(Business.class, stored.id, true);
        assertEquals("Corner Cafe", business.name);
        assertEquals("owner@example.com", business.contactEmail);
        assertEquals("5550100", business.mainPhone);
        assertEquals("São Paulo", business.city);
        // Currency and tax are not fields of the business but entries in its BusinessParamsDTO.
        assertEquals("EUR", business.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.CURRENCY_SYMBOL));
        // The tax typed as 21 is expected back as the fraction 0.21, and the delta absorbs float
        // rounding.
        assertEquals(0.21f, business.getBusinessParams().getTaxList().get(0).value, 0.0001f);
    }
}
