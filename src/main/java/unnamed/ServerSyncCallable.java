/*
 * Callable that calls SessionManager's queueLoginChecked with true and the stored entity type and
 * id, then returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ServerSyncCallable implements Callable<Object> {

    public final String entityType;
    public final String entityId;

    public ServerSyncCallable(String entityType, String entityId) {
        this.entityType = entityType;
        this.entityId = entityId;
    }

    @Override public Object call() throws Exception {
        SessionManager.getInstance().queueLoginChecked(true, entityType, entityId);
        return null;
    }

}
