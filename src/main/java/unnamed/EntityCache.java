/*
 * Process-wide cache of keyed entities, holding one LruCache per entity class name, each created
 * on first request. put and getById key entries by entity id and ignore ids of zero or below. The
 * constructor registers the instance as a low-memory listener, so onLowMemory empties and drops
 * every cache.
 */
package unnamed;

import android.util.LruCache;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.md.core.MDApplication;

import java.util.HashMap;
import java.util.Map;

public class EntityCache implements MDApplication.LowMemoryListener {
    public static EntityCache instance;
    public final Map<String, LruCache<Integer, ?>> caches = new HashMap<>();

    public EntityCache() {
        CrashReporter.app.addLowMemoryListener(this);
    }

    public static synchronized EntityCache getInstance() {
        if (instance == null) {
            instance = new EntityCache();
        }
        return instance;
    }

    public synchronized <T extends IEntityWithKey> LruCache<Integer, T> getCache(Class<T> clazz) {
        String clazzName = clazz.getName();
        if (!this.caches.containsKey(clazzName)) {
            // sizeOf is not overridden, so this LruCache counts entries and each class keeps at
            // most 5000 entities.
            this.caches.put(clazzName, new LruCache<Integer, T>(5000));
        }
        return (LruCache<Integer, T>) this.caches.get(clazzName);
    }

    public synchronized void clearAll() {
        for (LruCache<Integer, ?> cache : this.caches.values()) {
            cache.evictAll();
        }
        // Dropping the map entries too means later getCache calls build fresh caches.
        this.caches.clear();
    }

    public <T extends IEntityWithKey> void put(T entity) {
        if (entity != null && entity.getId() > 0) {
            // The key comes from the entity's runtime class, so a subclass instance goes into its
            // own cache, not into the cache of a supertype.
            getCache((Class<T>) entity.getClass()).put(Integer.valueOf(entity.getId()), entity);
        }
    }

    public <T extends IEntityWithKey> T getById(Class<T> clazz, int id) {
        if (id <= 0) {
            return null;
        }
        return (T) getCache(clazz).get(Integer.valueOf(id));
    }

    @Override
    public void onLowMemory() {
        clearAll();
    }
}
