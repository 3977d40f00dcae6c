package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.ixlara.ecat.core.data.domainentities.dtos.JwtDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private static SharedPreferences prefs() {
        return CrashReporter.app.getSharedPreferences(PrefsStore.getPrefsName(), 0);
    }

    @Test
    public void entityIsStoredEncryptedAndReadBack() {
        JwtDTO jwt = new JwtDTO();
        jwt.jwtString = "header.payload.signature";
        PrefsStore.saveEntity("JSDGOIU", jwt);

        for (Object stored : prefs().getAll().values()) {
            assertFalse(String.valueOf(stored).contains("header.payload.signature"));
        }
        assertEquals("header.payload.signature", PrefsStore.getEntity(JwtDTO.class, "JSDGOIU").jwtString);
    }

    @Test
    public void valueNotWrittenByTheStoreIsNotRead() {
        String key = DeviceIntentUtils.getAppPackageName() + ".JSDGOIU";
        prefs().edit().putString(key, "{\"token\":\"forged\"}").commit();

        assertNull(PrefsStore.getEntity(JwtDTO.class, "JSDGOIU"));
    }
}
