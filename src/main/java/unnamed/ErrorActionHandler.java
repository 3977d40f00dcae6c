/*
 * Turns errors and notification types into user actions: showError builds error info from a
 * Throwable and passes its type, title, message and extra to handleAction, which switches on the
 * type's ordinal to show a dialog, open a screen or start synchronization. Most branches finish
 * the context when it is a NotificationReceiverActivity, either at once or from a dialog button
 * callback, so that activity closes once the user has acted. A null context or type does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlara.ecat.activity.NotificationReceiverActivity;
import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.activity.OrderListGuestFragmentActivity;
import com.ixlara.ecat.activity.SynchronizationActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;

import java.io.Serializable;
import java.util.concurrent.Callable;

public class ErrorActionHandler extends NotificationHelper {
    public static void showError(Context context, Throwable throwable) {
        // A null throwable, or one for which buildErrorInfo returns null, shows nothing.
        if (throwable != null) {
            NotificationHelper.ErrorInfo errorInfo = NotificationHelper.buildErrorInfo(throwable, (Integer) null);
            if (errorInfo != null) {
                handleAction(context, errorInfo.type, errorInfo.title, errorInfo.message, errorInfo.extra);
            }
        }
    }

    public static void handleAction(final Context context, NotificationHelper.NotificationType notificationType, String title, String message, Serializable serializable) {
        if (context == null || notificationType == null) {
            return;
        }
        // Branches are keyed by the declaration order of NotificationType.
        switch (notificationType.ordinal()) {
            case 0:
                // Ordinal 0 shows no dialog and only closes the receiver activity.
                if (context instanceof NotificationReceiverActivity) {
                    ((Activity) context).finish();
                }
                break;
            case 1:
                // Ordinal 1 with an exception payload: error codes 15, 16 and 14 get their own
                // warning dialogs, and any other exception gets the standard error dialog. Every
                // inner branch breaks, so the info message below is reached only when the payload
                // is not an exception.
                if (serializable != null && (serializable instanceof Exception)) {
                    if ((serializable instanceof MessageDTO.KnownException) && ((MessageDTO.KnownException) serializable).errorCode == 15) {
                        // Code 15 offers a button that opens the system date settings, plus a
                        // cancel button; both close the receiver activity.
                        AsyncTaskHelper.showTypedDialog(context, null, message, AsyncTaskHelper.DialogType.WARNING, context.getString(StringResources.date_settings), new Callable() {
                            @Override
                            public Object call() throws Exception {
                                context.startActivity(new Intent("android.settings.DATE_SETTINGS"));
                                if (context instanceof NotificationReceiverActivity) {
                                    ((Activity) context).finish();
                                }
                                return null;
                            }
                        }, context.getString(StringResources.cancel), new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if (context instanceof NotificationReceiverActivity) {
                                    ((Activity) context).finish();
                                }
                                return null;
                            }
                        });
                        break;
                    } else if ((serializable instanceof MessageDTO.KnownException) && ((MessageDTO.KnownException) serializable).errorCode == 16) {
                        // Code 16 has a single accept button that only closes the receiver
                        // activity.
                        AsyncTaskHelper.showTypedDialog(context, null, message, AsyncTaskHelper.DialogType.WARNING, context.getString(StringResources.accept), new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if (context instanceof NotificationReceiverActivity) {
                                    ((Activity) context).finish();
                                }
                                return null;
                            }
                        }, null, null);
                        break;
                    } else if ((serializable instanceof MessageDTO.KnownException) && ((MessageDTO.KnownException) serializable).errorCode == 14) {
                        // Code 14 asks for the password after accept, with no follow-up action
                        // passed.
                        AsyncTaskHelper.showTypedDialog(context, null, message, AsyncTaskHelper.DialogType.WARNING, context.getString(StringResources.accept), new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if (context instanceof NotificationReceiverActivity) {
                                    ((Activity) context).finish();
                                }
                                AppUtils.requirePasswordAndRun(context, (Callable) null);
                                return null;
                            }
                        }, null, null);
                        break;
                    } else {
                        AsyncTaskHelper.showErrorWithCallback(context, (Throwable) serializable, new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if (context instanceof NotificationReceiverActivity) {
                                    ((Activity) context).finish();
                                }
                                return null;
                            }
                        });
                        break;
                    }
                }
                // A payload that is not an exception gets a plain info message whose button closes
                // the receiver activity.
                Callable infoCallable = new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        return null;
                    }
                };
                AsyncTaskHelper.showIconMessage(context, title, message, AttrIds.mdIcActionInfo, infoCallable);
                break;
            case 2:
                // Ordinal 2: the info message's button closes the receiver activity and then
                // starts license acquisition.
                Callable licenseCallable = new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        if (ConfigHolder.provider == null) {
                            throw null;
                        }
                        LicenseHelper.acquireLicense(context);
                        return null;
                    }
                };
                AsyncTaskHelper.showIconMessage(context, title, message, AttrIds.mdIcActionInfo, licenseCallable);
                break;
            case 3:
                // Ordinal 3 shows an info message whose button only closes the receiver activity.
                AsyncTaskHelper.showIconMessage(context, title, message, AttrIds.mdIcActionInfo, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        return null;
                    }
                });
                break;
            case 4:
            case 5:
                // Ordinals 4 and 5 open the synchronization screen directly, with no dialog.
                context.startActivity(new Intent(context, (Class<?>) SynchronizationActivity.class));
                if (context instanceof NotificationReceiverActivity) {
                    ((Activity) context).finish();
                }
                break;
            case 6:
                // Ordinal 6 shows the throwable as an error whose callback starts account sign-in;
                // any other payload shows nothing.
                if (serializable != null && (serializable instanceof Throwable)) {
                    AsyncTaskHelper.showErrorWithCallback(context, (Throwable) serializable, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            if (context instanceof NotificationReceiverActivity) {
                                ((Activity) context).finish();
                            }
                            if (ConfigHolder.provider == null) {
                                throw null;
                            }
                            AppUtils.startAccountSign(context, (Integer) null);
                            return null;
                        }
                    });
                }
                break;
            case 8:
                // Ordinal 8: this is the cancel action, which only closes the receiver activity.
                Callable callable = new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        return null;
                    }
                };
                // The message gets a blank line and a question about downloading the latest app
                // version; message comes before title in this call, and confirming starts the
                // download of the latest version.
                AsyncTaskHelper.showConfirmDialog(context, StringUtils.builderWith(message, "\n\n").append(context.getString(StringResources.question_download_latest_available_version_app_now)).toString(), title, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        CrashReporter.notificationBuilder.downloadLatestVersion(true);
                        return null;
                    }
                }, callable);
                break;
            case 9:
                // Ordinal 9: the order is reloaded, guests open the guest order list at its guid
                // and other users open the order screen; a payload that is not an Order does
                // nothing.
                if (serializable != null && (serializable instanceof Order)) {
                    Order reloadedOrder = EditableEntitySaver.reload((Order) serializable);
                    if (RolePermissions.hasRole(UserRoles.Role.GUEST)) {
                        context.startActivity(OrderListGuestFragmentActivity.createIntentForOrder(context, reloadedOrder.guid));
                    } else {
                        context.startActivity(OrderActivity.createIntent(context, reloadedOrder));
                    }
                    if (context instanceof NotificationReceiverActivity) {
                        ((Activity) context).finish();
                    }
                }
                break;
            case 10:
                // Ordinal 10 repeats the steps of ordinal 9.
                if (serializable != null && (serializable instanceof Order)) {
                    Order reloadedOrder2 = EditableEntitySaver.reload((Order) serializable);
                    if (RolePermissions.hasRole(UserRoles.Role.GUEST)) {
                        context.startActivity(OrderListGuestFragmentActivity.createIntentForOrder(context, reloadedOrder2.guid));
                    } else {
                        context.startActivity(OrderActivity.createIntent(context, reloadedOrder2));
                    }
                    if (context instanceof NotificationReceiverActivity) {
                        ((Activity) context).finish();
                    }
                }
                break;
            default:
                // Any ordinal without its own case, such as 7, shows a plain info message.
                Callable finishCallable = new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if (context instanceof NotificationReceiverActivity) {
                            ((Activity) context).finish();
                        }
                        return null;
                    }
                };
                AsyncTaskHelper.showIconMessage(context, title, message, AttrIds.mdIcActionInfo, finishCallable);
                break;
        }
    }
}
