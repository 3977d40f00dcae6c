package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.Device;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * The identity of this device and generated passwords.
 */
public class DeviceInfo {

    private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    protected DeviceInfo() {
    }

    /**
     * The device's identifiers (Android id first, then maker and model), a UUID derived from them,
     * so the same device always gets the same one, and the app's version type.
     */
    public static Device.DeviceID getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String[] ids = {String.valueOf(androidId), Build.MANUFACTURER, Build.MODEL};
        String deviceUUID = UUID.nameUUIDFromBytes(TextUtils.join("|", ids).getBytes(StandardCharsets.UTF_8)).toString();
        return new Device.DeviceID(ids, deviceUUID, MDApplication.appVersionType, MDApplication.customAppId);
    }

    /**
     * The UUID of this device.
     */
    public static String getDeviceId() {
        return getDeviceId(CrashReporter.app).deviceUUID;
    }

    /**
     * A random password of 10 letters and digits (without the easily confused ones).
     */
    public static String generatePassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        return password.toString();
    }
}
