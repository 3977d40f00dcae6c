package unnamed;

/**
 * In-memory state that the app builds from its stored data while it runs.
 */
public class AppState {

    /**
     * Drops the current menu and the loaded roles and privileges; each is read again from storage
     * on its next use.
     */
    public static synchronized void reset() {
        MenuManager.currentMenu = null;
        RolePermissions.roles = null;
        RolePermissions.privileges = null;
    }
}
