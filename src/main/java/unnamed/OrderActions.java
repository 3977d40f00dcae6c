package unnamed;

/**
 * Actions of the app's broadcasts. Each event carries its code under the extra
 * {@code OrderEvent.class.getName()}, and the codes are unique across all actions, so a receiver
 * registers the actions of the senders it listens to and picks its codes.
 */
public final class OrderActions {

    /**
     * Synchronisation events (codes 14 to 31, sent by SyncManager2) and the reload of the session
     * (21).
     */
    public static final String TAG = "com.ixlara.ecat.action.SYNC_EVENT";

    /** Sign-in: started 1, signed in 2, account waiting for activation 3, failed 4. */
    public static final String LOGIN = "com.ixlara.ecat.action.LOGIN";

    /** Password reset: started 5, done 6 (with a message), failed 7. */
    public static final String PASSWORD_RESET = "com.ixlara.ecat.action.PASSWORD_RESET";

    /** Sync of the session: started 8, done 9, failed 10. */
    public static final String SYNC = "com.ixlara.ecat.action.SESSION_SYNC";

    /** Check of the server connection: started 11, done 12 (with the server version), failed 13. */
    public static final String CHECK_CONNECTION = "com.ixlara.ecat.action.CHECK_CONNECTION";

    /** Changes to orders and their items (codes 32 to 37) and a picked delivery date (38). */
    public static final String ORDER_EVENT = "com.ixlara.ecat.action.ORDER_EVENT";

    /** Asks the screen monitor service for the screen state, which it sends back on this action. */
    public static final String SCREEN_STATE = "com.ixlara.ecat.action.SCREEN_STATE";

    /** Tells the screen monitor service to start a new inactivity period. */
    public static final String SCREEN_STATE_RESET = "com.ixlara.ecat.action.SCREEN_STATE_RESET";

    /** Sent when the kiosk service stops, so that the boot receiver starts it again. */
    public static final String ACTION_RESTART_KIOSK_SERVICE = "com.ixlara.ecat.action.RESTART_KIOSK_SERVICE";

    // The names the receivers use for these actions.

    public static final String SYNC_ACTION = TAG;
    public static final String SYNC_STATUS = TAG;
    public static final String BROADCAST_ACTION = TAG;
    public static final String ACTION = TAG;
    public static final String ACTION_EVENT = TAG;
    public static final String EVENT = TAG;
    public static final String LOGOUT = TAG;
    public static final String RELOAD_SESSION = TAG;
    public static final String ACTION_ORDER_DELETED = TAG;
    public static final String RESET_PASSWORD = PASSWORD_RESET;
    public static final String CHECK_SERVER_LOGIN = SYNC;
    public static final String ACTION_ORDER_CREATED = SYNC;
    public static final String ACTION_ORDER_UPDATED = CHECK_CONNECTION;
    public static final String ORDER_ACTION = ORDER_EVENT;
    public static final String EDIT_ACTION = ORDER_EVENT;
    public static final String ORDER_UPDATED = ORDER_EVENT;
    public static final String ACTION_UPDATE = ORDER_EVENT;
    public static final String ACTION_ORDER_ITEM_ADDED = ORDER_EVENT;
    public static final String ACTION_ORDER_ITEM_REMOVED = ORDER_EVENT;
    public static final String ACTION_SCREEN_MONITOR = SCREEN_STATE;
    public static final String ACTION_SCREEN_LOCK = SCREEN_STATE_RESET;

    private OrderActions() {
    }
}
