/*
 * Holds a single style resource id constant named settings.
 */
package unnamed;

public final class SettingsStyleRes {

    public static final int settings = 0x7f13000e;
}
