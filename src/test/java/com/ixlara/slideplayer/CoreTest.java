/*
 * Robolectric tests of storage shared across the app, run without starting any screen. An entity
 * is saved through the ORM saver, found by guid and deleted. A setting survives dropping the
 * settings singleton. An entity kept in shared preferences is stored without its plain text yet
 * reads back intact.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EditableEntitySaver;
import unnamed.PrefsStore;
import unnamed.SettingsStore;

/** The shared core under the started app: the ORM saver, settings and the encrypted preference store. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void entityIsSavedFoundByGuidAndDeleted() {
        Table table = new Table();
        table.setName("Terrace 4");
        table.setGuid(UUID.randomUUID().toString());
        // The save counts as done only if it returns a value above zero.
        assertTrue(EditableEntitySaver.save(table, true) > 0);

        Table found = EditableEntitySaver.getByGuid(Table.class, table.getGuid());
        assertNotNull(found);
        assertEquals("Terrace 4", found.getName());

        EditableEntitySaver.deleteEntity(found, false);
        // After the delete, the same guid lookup finds nothing.
        assertNull(EditableEntitySaver.getByGuid(Table.class, table.getGuid()));
    }

    @Test
    public void settingIsReadBackAfterTheStoreRestarts() {
        // Reads the flag, treating a missing value as false, and stores its opposite, so the test
        // sees a change whichever value it started with.
        boolean debug = Boolean.TRUE.equals(SettingsStore.getValue(SettingsDTO.SettingType.DEBUG_MODE));
        SettingsStore.setValue(SettingsDTO.SettingType.DEBUG_MODE, !debug);
        SettingsStore.getInstance().save();

        // Dropping the cached singleton makes the next read load from storage, so the value passes
        // only if save() persisted it.
        SettingsStore.instance = null;
        assertEquals(!debug, SettingsStore.getBoolean(SettingsDTO.SettingType.DEBUG_MODE));
    }

    @Test
    public void prefsStoreKeepsEntitiesEncrypted() {
        SettingsDTO settings = new SettingsDTO();
        settings.getSettings().put(SettingsDTO.SettingType.SERVER_BASE_URI.value, "plain words");
        PrefsStore.saveEntity("TEST", settings);

        Context context = RuntimeEnvironment.getApplication();
        // Reads the raw stored string under the key made of the package name and TEST, which must
        // be present and must not hold the plain text.
        String stored = context.getSharedPreferences(PrefsStore.getPrefsName(), 0)
                .getString(context.getPackageName() + ".TEST", "");
        assertFalse(stored.isEmpty() || stored.contains("plain words"));
        // getEntity turns the stored string back into a SettingsDTO with the original value.
        assertEquals("plain words", PrefsStore.getEntity(SettingsDTO.class, "TEST").getSettings().get(SettingsDTO.SettingType.SERVER_BASE_URI.value));
    }
}
