/*
 * Stores entities in the app's shared preferences as encrypted JSON and reads them back.
 * saveEntity serializes the entity with JsonMapper, appends the singleton's keySuffix, encrypts
 * the result with CipherHolder's primary key and writes it under a package-prefixed key in a
 * package-prefixed preferences file. getEntity reverses these steps, and any exception along the
 * way is logged and yields null. Writes go through applyOrCommit, which uses the reflected
 * Editor.apply when it exists and otherwise commit.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStore {
    public static PrefsStore instance;
    /**
     * Looked up once in the static block. It is null when Editor has no apply method, and
     * applyOrCommit then calls commit.
     */
    public static final Method applyMethod;
    // Appended to the stored JSON before encryption and checked after decryption
    public String keySuffix;

    public PrefsStore() {
        try {
            // Either failure is only printed, which leaves keySuffix null.
            this.keySuffix = new String(Base64Codec.decode(""), "UTF-8");
        } catch (UnsupportedEncodingException unex) {
            unex.printStackTrace();
        } catch (CipherException crex) {
            crex.printStackTrace();
        }
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    static {
        Method m;
        try {
            m = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
        } catch (NoSuchMethodException e) {
            m = null;
        }
        applyMethod = m;
    }

    public static <T> void saveEntity(String prefKey, T entity) {
        String val;
        AesCipher cipherKey = CipherHolder.getPrimaryKey();
        if (entity != null) {
            String json = new JsonMapper().toJson(entity);
            // A null JSON result skips the suffix and is passed to encrypt as it is.
            if (json != null) {
                json = StringUtils.builder(json).append(getInstance().keySuffix).toString();
            }
            val = cipherKey.encrypt(json);
        } else {
            Logger.logWarning("tv", "Entity was null when calling saveEntityToPref()!, prefName=APP_PREFS, prefKey=" + prefKey, new Object[0]);
            // A null entity stores an empty string, and getEntity treats that like a missing value
            // and returns null.
            val = "";
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = CrashReporter.app.getSharedPreferences(getPrefsName(), 0).edit();
        editor.putString(getPrefKeyName(prefKey), val);
        applyOrCommit(editor);
    }

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                // apply updates memory at once and writes to disk in the background. If the
                // reflective invoke fails, control falls through to the synchronous commit.
                applyMethod.invoke(editor, new Object[0]);
                return;
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e2) {
            }
        }
        editor.commit();
    }

    public static <T> T getEntity(Class<T> classType, String prefKey) {
        T t = null;
        AesCipher cipherKey = CipherHolder.getPrimaryKey();
        SharedPreferences sharedPreferences = CrashReporter.app.getSharedPreferences(getPrefsName(), 0);
        // With a null default, a missing key reads as null, which the isEmpty check below skips
        // just like an empty string.
        String val = sharedPreferences.getString(getPrefKeyName(prefKey), null);
        if (!TextUtils.isEmpty(val)) {
            try {
                t = (T) new JsonMapper().fromJson(getInternal(cipherKey, val, classType), classType);
            } catch (Exception e) {
                Logger.logError("tv", e);
            }
        }
        return t;
    }

    private static String getInternal(AesCipher cipherKey, String val, Class<?> cls) {
        String jsonVal = cipherKey.decrypt(val);
        // A value that fails to decrypt or lacks the suffix is passed on as null instead of being
        // parsed.
        if (jsonVal == null || !jsonVal.endsWith(getInstance().keySuffix)) {
            jsonVal = null;
        } else {
            // Strips the suffix. For example, with a 4-character suffix, a 24-character decryption
            // keeps its first 20 characters.
            jsonVal = jsonVal.substring(0, jsonVal.length() - getInstance().keySuffix.length());
        }
        if (DeviceDTO.class.equals(cls)) {
            // For DeviceDTO, the decrypted JSON, or null, is also attached to crash reports.
            CrashReporter.setCustomData(CrashReporter.CustomDataKey.DEVICE_DTO_SERIALIZED, jsonVal);
        }
        return jsonVal;
    }

    public static String getPrefsName() {
        // Both names carry the package prefix, so key "device" is stored as "<package>.device"
        // inside the file "<package>.APP_PREFS".
        return DeviceIntentUtils.getAppPackageName() + ".APP_PREFS";
    }

    private static String getPrefKeyName(String prefKey) {
        return DeviceIntentUtils.getAppPackageName() + "." + prefKey;
    }
}
