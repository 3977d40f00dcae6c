/*
 * Keeps the app settings in one lazily created SettingsStore. getSettings loads the SettingsDTO
 * from PrefsStore under key "SPK" on first use and falls back to an empty DTO if loading fails or
 * finds nothing. The static accessors read and write its map by each setting's value. setValue
 * changes memory only, until save writes the DTO back under the same key.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

public class SettingsStore
{
  public static SettingsStore instance;
  public SettingsDTO settings;

  public static synchronized SettingsStore getInstance() {
      if(instance == null)
          instance = new SettingsStore();
      return instance;
  }

  public static String getString(SettingsDTO.SettingType settingType)
  {
    return (String) getInstance().getSettings().getSettings().get(settingType.value);
  }

  public static long getLong(SettingsDTO.SettingType stripeTerminalReader)
  {
    // Goes through the value's string form and Double, so 12.7 becomes 12 and a stored string "5"
    // also works. A missing value becomes "null" and throws NumberFormatException.
    return Double.valueOf(String.valueOf(getInstance().getSettings().getSettings().get(stripeTerminalReader.value))).longValue();
  }

  public static Object getValue(SettingsDTO.SettingType setting)
  {
    return getInstance().getSettings().getSettings().get(setting.value);
  }

  public synchronized SettingsDTO getSettings()
  {
    if (settings == null)
      try
      {
        settings = PrefsStore.getEntity(SettingsDTO.class, "SPK");
      }
      catch (Exception e)
      {
        Logger.error("hx", e);
      }

    if (settings == null)
      settings = new SettingsDTO();

    return settings;
  }

  public static void setValue(SettingsDTO.SettingType biometricData, Object data)
  {
    getInstance().getSettings().getSettings().put(biometricData.value,data);
  }

  public synchronized void save()
  {
     // Makes sure settings is loaded or defaulted before saving, so a DTO is written rather than
     // null.
     getSettings();

    PrefsStore.saveEntity("SPK", settings);
  }

  public static boolean getBoolean(SettingsDTO.SettingType setting)
  {
    // The unboxing cast throws NullPointerException for a missing setting and ClassCastException
    // for a non-Boolean value.
    return (boolean) getInstance().getSettings().getSettings().get(setting.value);
  }
}
