/*
 * Turns throwables into notification data and posts Android notifications through
 * NotificationManagerCompat, using CrashReporter.app as context. showError and showThrowable first
 * go through buildErrorInfo, which picks a title, message, NotificationType, id and intent extra.
 * They then call postNotification, which decides whether to show the notification, chooses its
 * icon, channel and a PendingIntent to MainActivity, and posts it. Each type's code is the default
 * notification id, so without an explicit code a later notification of a type replaces the earlier
 * one, and cancelNotification(type) removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;
import com.ixlara.md.core.MDApplication;

import java.io.Serializable;

public class NotificationHelper extends BaseHelper {

  /**
   * Holds the result of buildErrorInfo; its fields map one to one onto postNotification's
   * parameters.
   */
  public static class ErrorInfo {
    public String title;
    public String message;
    public Integer code;
    public Serializable extra;
    public NotificationType type;
  }

  public static int baseNotificationId = 2000;

  public static void cancelAllNotifications() {
    MDApplication app = CrashReporter.app;
    // Create notification helper.
    NotificationManagerCompat helper = NotificationManagerCompat.from(app);
    // Removes every notification this app has posted, whatever its type or id.
    helper.cancelAll();
  }

  public static ErrorInfo buildErrorInfo(Throwable throwable, Integer code) {
    // A null throwable yields null, and showError then posts nothing.
    if (throwable == null) {
      return null;
    }
    ErrorInfo info = new ErrorInfo();
    String adjustedMessage = null;
    if (throwable instanceof MessageDTO.KnownException) {
      MessageDTO.KnownException knownException = ((MessageDTO.KnownException) throwable);

      // Each error code sets a title, optional replacement text, a type and an id. Cases 6, 10, 0,
      // 12, 13 and the default use the type's own code. Cases 7, 8 and 9 keep the caller's code,
      // which may be null, and postNotification then falls back to the type's code. Cases 14, 15
      // and 16 use the error code itself, so errorCode 15 posts under id 15.
      switch (knownException.errorCode) {
        case 6:
          info.title = CrashReporter.app.getString(StringIds.warning);
          adjustedMessage = CrashReporter.app.getString(StringIds.app_version_too_old);
          info.type = NotificationType.APP_VERSION_TOO_OLD;
          info.code = info.type.code;
          break;

        case 7:
          info.title = CrashReporter.app.getString(StringIds.information);
          adjustedMessage = CrashReporter.app.getString(StringIds.menu_selected_is_required);
          info.type = NotificationType.CATALOG_PARAMETER_IS_REQUIRED;
          info.code = code;
          break;

        case 8:
          info.title = CrashReporter.app.getString(StringIds.information);
          adjustedMessage = CrashReporter.app.getString(StringIds.business_selected_is_required);
          info.type = NotificationType.BUSINESS_PARAMETER_IS_REQUIRED;
          info.code = code;
          break;

        case 9:
          info.title = CrashReporter.app.getString(StringIds.insufficient_license);
          info.type = NotificationType.INSUFFICIENT_LICENSE;
          info.code = code;
          break;

        case 10:
          info.title = CrashReporter.app.getString(StringIds.authentication_error);
          info.type = NotificationType.AUTHENTICATION_ERROR;
          info.code = info.type.code;
          break;

        case 0:
          info.title = CrashReporter.app.getString(StringIds.information);
          info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
          info.code = info.type.code;
          break;

        case 12:
          info.title = CrashReporter.app.getString(StringIds.insufficient_license);
          adjustedMessage = CrashReporter.app.getString(StringIds.no_license_to_sync_catalog);
          info.type = NotificationType.INSUFFICIENT_LICENSE;
          info.code = info.type.code;
          break;

        case 13:
          info.title = CrashReporter.app.getString(StringIds.insufficient_license);
          adjustedMessage = CrashReporter.app.getString(StringIds.no_license_to_sync_business);
          info.type = NotificationType.INSUFFICIENT_LICENSE;
          info.code = info.type.code;
          break;

        case 14:
          info.title = CrashReporter.app.getString(StringIds.error);
          info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
          info.code = 14;
          break;

        case 15:
          info.title = CrashReporter.app.getString(StringIds.warning);
          adjustedMessage = CrashReporter.app.getString(StringIds.error_device_clock_misconfigured);
          info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
          info.code = 15;
          break;

        case 16:
          info.title = CrashReporter.app.getString(StringIds.warning);
          info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
          info.code = 16;
          break;

        default:
          info.title = CrashReporter.app.getString(StringIds.error);
          info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
          info.code = info.type.code;
          break;
      }

      // The server's own message wins when it is non-empty. Otherwise the replacement text is
      // used, which stays null for cases 9, 10, 0, 14, 16 and the default.
      info.message = (TextUtils.isEmpty(knownException.getMessage())) ? adjustedMessage : knownException.getMessage();

      // The extra is rebuilt with the same error code and the resolved message, so it carries the
      // final text rather than the original one.
      info.extra = new MessageDTO.KnownException(knownException.errorCode, info.message);
    } else if (throwable instanceof ServerApi.ServerUnreachableException) {
      info.title = CrashReporter.app.getString(StringIds.error);
      info.message = throwable.getMessage();

      info.type = NotificationType.UNREACHABLE_SERVER;
      info.code = code;
      info.extra = throwable;
    } else {
      // Exception subclasses get the error title; other throwables, such as Errors, get the
      // information title.
      info.title = (throwable instanceof Exception) ? CrashReporter.app.getString(StringIds.error) : CrashReporter
          .app.getString(StringIds.information);
      info.message = throwable.getMessage();

      info.type = NotificationType.SIMPLE_DIALOG_MESSAGE;
      info.code = code;
      info.extra = throwable;
    }

    return info;
  }

  /**
   * Cancels a notification with a specific id
   *
   * @param id id
   */
  public static void cancelNotification(int id) {
    MDApplication app = CrashReporter.app;
    // Create notification helper.
    NotificationManagerCompat helper = NotificationManagerCompat.from(app);
    helper.cancel(id);
  }

  /**
   * Posts one notification; failures while building or posting are logged, not thrown. The type
   * must be non-null, because the first switch runs before the try.
   */
  public static void postNotification(NotificationType type, Integer code, String title, String message, final Serializable extra) {
    boolean showIt = false;

    // This switch covers all eleven types, and only the first three depend on the notifications
    // setting.
    switch (type) {
      // Shown only when notifications are enabled in the settings.
      case SIMPLE:
      case SIMPLE_DIALOG_MESSAGE:
      case UNREACHABLE_SERVER:
        break;
      // Always shown.
      case LICENSES:
      case AUTHENTICATION_ERROR:
      case INSUFFICIENT_LICENSE:
      case CATALOG_PARAMETER_IS_REQUIRED:
      case BUSINESS_PARAMETER_IS_REQUIRED:
      case APP_VERSION_TOO_OLD:
      case NEW_ORDER_FROM_SERVER:
      case MODIFIED_ORDER_FROM_SERVER:
        showIt = true;
        break;
    }

    if (!showIt) {
      // This is read only for the optional types. For example, UNREACHABLE_SERVER with
      // notifications turned off returns below with nothing posted.
      showIt = SettingsStore.getInstance().getSettings().notifications;
    }

    if (!showIt) {
      return;
    }

    // The default id is the type's code, for example 1007 for UNREACHABLE_SERVER.
    int notificationId = type.code;

    try {

      MDApplication app = CrashReporter.app;
      // Create notification helper.
      NotificationManagerCompat helper = NotificationManagerCompat.from(app);

      int smallIconId;
      // Only the two server-order types get their own icons; every other type uses the app icon.
      switch (type) {
        case NEW_ORDER_FROM_SERVER:
          smallIconId = DrawableIds.ic_new_order_from_server;
          break;
        case MODIFIED_ORDER_FROM_SERVER:
          smallIconId = DrawableIds.ic_modified_order_from_server;
          break;
        default:
          smallIconId = DrawableIds.ic_app_notif;
          break;
      }

      // Create pending intent; every type except SIMPLE opens the main activity.
      Intent intent = new Intent();
      // SIMPLE keeps an empty Intent, so its title, message and extra are not passed on.
      if (type != NotificationType.SIMPLE) {
        intent = MainActivity.createIntent(app, type, title, message, extra);
      }
      // Every call uses request code 0, so with FLAG_UPDATE_CURRENT a PendingIntent whose Intent
      // matches an earlier one is reused, and its extras are replaced by this call's.
      PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      int notificationChannelTypeId;
      switch(type){
        case INSUFFICIENT_LICENSE:
        case LICENSES:
          notificationChannelTypeId = NotificationChannelType.LICENCES.ordinal();
          break;

        case CATALOG_PARAMETER_IS_REQUIRED:
        case BUSINESS_PARAMETER_IS_REQUIRED:
        case AUTHENTICATION_ERROR:
        case UNREACHABLE_SERVER:
          notificationChannelTypeId = NotificationChannelType.SYNC.ordinal();
          break;

        case APP_VERSION_TOO_OLD:
          notificationChannelTypeId = NotificationChannelType.APP_UPDATES.ordinal();
          break;

        case NEW_ORDER_FROM_SERVER:
        case MODIFIED_ORDER_FROM_SERVER:
          notificationChannelTypeId = NotificationChannelType.ORDER.ordinal();
          break;
        case SIMPLE:
        case SIMPLE_DIALOG_MESSAGE:
        default:
          notificationChannelTypeId = NotificationChannelType.OTHER.ordinal();
          break;
      }
      // The ordinal is turned back into the constant, and the constant's name is the channel id.
      // For example, AUTHENTICATION_ERROR posts on channel "SYNC" and SIMPLE posts on "OTHER".
      NotificationChannelType notificationChannelType = NotificationChannelType.values()[notificationChannelTypeId];
      String notificationChannel = notificationChannelType.name();

      NotificationCompat.Builder builder = new NotificationCompat.Builder(app, notificationChannel);
      // Auto-cancel is off in the builder but is switched on through the flags after build, so the
      // flags value is the one that takes effect.
      builder.setAutoCancel(false);
      builder.setTicker(title);
      builder.setContentTitle(title);
      builder.setContentText(message);
      builder.setSmallIcon(smallIconId);
      builder.setContentIntent(pendingIntent);
      builder.setOngoing(false);

      Notification notification = builder.build();
      // The shown time is set on the built notification from DateTimeUtils.now, in milliseconds.
      notification.when = DateTimeUtils.now().getMillis();
      notification.flags |= Notification.FLAG_AUTO_CANCEL; // Remove when it is opened.

      // An explicit code overrides the id of the notification type.
      if (code != null) {
        // Example: showError with a KnownException of code 15 posts under id 15, so
        // cancelNotification(SIMPLE_DIALOG_MESSAGE), which uses id 1001, leaves it in place.
        notificationId = code.intValue();
      }

      // Posting again under an id that is already shown replaces that notification.
      helper.notify(notificationId, notification);
    } catch (Exception e) {
      // Failures are only logged under tag "rv"; the caller is not told.
      Logger.logError("rv", e.getMessage());
    }
  }

  public static void showError(Throwable throwable, Integer code) {
    ErrorInfo info = buildErrorInfo(throwable, code);
    if (info != null) {
      postNotification(info.type, info.code, info.title, info.message, info.extra);
    }
  }

  public static void cancelNotification(NotificationType type) {
    // Removes only notifications posted under the type's code, not those posted with a custom
    // code.
    cancelNotification(type.code);
  }

  public static void showNotification(final NotificationType type, final String title, final String message) {
    // Passes the type's code, which is the same as the default id.
    postNotification(type, type.code, title, message, null);
  }

  public static void showThrowable(Throwable throwable, NotificationType type) {
    // The given type supplies only the code; the shown type comes from buildErrorInfo. For
    // example, a ServerUnreachableException with SIMPLE posts as UNREACHABLE_SERVER under id 1000.
    showError(throwable, type.code);
  }

  /**
   * Codes 1000 to 1010, one per constant, serve as the default notification ids.
   */
  public enum NotificationType {
    SIMPLE(1000),
    SIMPLE_DIALOG_MESSAGE(1001),
    LICENSES(1002),
    INSUFFICIENT_LICENSE(1003),
    CATALOG_PARAMETER_IS_REQUIRED(1004),
    BUSINESS_PARAMETER_IS_REQUIRED(1005),
    AUTHENTICATION_ERROR(1006),
    UNREACHABLE_SERVER(1007),
    APP_VERSION_TOO_OLD(1008),
    NEW_ORDER_FROM_SERVER(1009),
    MODIFIED_ORDER_FROM_SERVER(1010);

    public int code;

    NotificationType(int v) {
      code = v;
    }
  }
}
