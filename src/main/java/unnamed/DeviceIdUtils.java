package unnamed;

/**
 * The identity of this device under another name: see {@link DeviceInfo}.
 */
public class DeviceIdUtils extends DeviceInfo {
}
