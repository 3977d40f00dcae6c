/*
 * Callable that, when called, passes the key and value given at construction to SessionManager's
 * queueLogin and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SettingSaveCallable implements Callable {
    public final String settingKey;
    public final String settingValue;

    public SettingSaveCallable(String key, String value) {
        settingKey = key;
        settingValue = value;
    }

    @Override
    public Object call() throws Exception {
        SessionManager.getInstance().queueLogin(settingKey, settingValue);
        return null;
    }
}
