package unnamed;

/**
 * The notification channels of the app; a channel's id is the constant's name.
 */
public enum NotificationChannelType {
    LICENCES,
    SYNC,
    APP_UPDATES,
    ORDER,
    OTHER
}
