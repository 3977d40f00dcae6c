package unnamed;

import android.content.Context;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * The identity of this device under another name: see {@link DeviceInfo}.
 */
public class DeviceInfoHelper extends DeviceInfo {

    public static Device.DeviceID getDeviceID(Context context) {
        return getDeviceId(context);
    }
}
