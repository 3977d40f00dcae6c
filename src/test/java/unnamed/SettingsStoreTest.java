package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void savedSettingsAreReadBackAfterARestart() {
        SettingsStore.setValue(SettingsDTO.SettingType.SERVER_BASE_URI, "http://127.0.0.1:8080/");
        SettingsStore.setValue(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS, 90);
        SettingsStore.getInstance().getSettings().setSyncEnabled(false);
        SettingsStore.getInstance().save();

        // A new process starts with no settings in memory.
        SettingsStore.instance = null;

        assertEquals("http://127.0.0.1:8080/", SettingsStore.getString(SettingsDTO.SettingType.SERVER_BASE_URI));
        assertEquals(90, SettingsStore.getLong(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS));
        assertFalse(SettingsStore.getInstance().getSettings().isSyncEnabled());
    }
}
