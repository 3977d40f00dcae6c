/*
 * Holds the application, its configuration provider and the update notification builder as static
 * fields, each under several alias names, and performs one-time startup. attach records the
 * application early; init then fills the rest. init is guarded by a flag under the class lock. It
 * wires shared holders, configures ACRA crash reporting, bumps the saved launch count, creates
 * notification channels and shows the update notification. Failures in ACRA setup, reporting and
 * custom-data calls are logged rather than thrown, so startup continues.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.ixlara.ecat.core.util.HttpSenderFactory;
import com.ixlara.ecat.core.util.MyEmailIntentSenderFactory;
import com.ixlara.md.core.MDApplication;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.config.ConfigurationBuilder;

public class CrashReporter {

    /**
     * Set true inside the synchronized init before any other work and never reset, so a second
     * call does nothing, even from another thread.
     */
    public static boolean initialized;
    public static MDApplication app;
    public static AppConfigProvider configuration;
    public static NotificationBuilder notificationBuilder;

    // Other names of app, configuration and notificationBuilder, set with them.
    public static MDApplication application;
    public static MDApplication context;
    public static AppConfigProvider config;
    public static AppConfigProvider appConfig;
    public static NotificationBuilder appInstaller;

    /**
     * Needs init to have run, since configuration is assigned only there; attach does not set it.
     */
    public static AppComponent getAppComponent() {
        return configuration.component();
    }

    /**
     * Records the application as soon as it has a context, before its onCreate.
     */
    public static void attach(Application application) {
        // Only the application aliases are filled here; the cast requires the application to be an
        // MDApplication.
        app = CrashReporter.application = context = (MDApplication) application;
        Logger.context = application;
    }

    public static AppVersionSupport getAppVersionSupport() {
        // Assumes the configured component also implements AppVersionSupport; otherwise the cast
        // throws.
        return (AppVersionSupport) getAppComponent();
    }

    /**
     * Registers the application's services and image loader, then runs {@link #init(MDApplication,
     * AppConfigProvider)}.
     */
    public static void init(MDApplication app, AppConfigProvider configuration, ActionLogger actionLogger, ImageLoader imageLoader) {
        // These two registrations sit outside init's guard, so each call replaces them even when
        // init has already run.
        ServiceRegistry.actionLogger = actionLogger;
        ResourceLoader.sharedLoader = imageLoader;
        init(app, configuration);
    }

    public static synchronized void init(MDApplication app, AppConfigProvider configuration) {
        if (!initialized) {
            initialized = true;
            CrashReporter.app = application = context = app;
            CrashReporter.configuration = config = appConfig = configuration;
            AppFeatures.current = configuration;
            // One NavigationActions object fills all four holder roles; StartupCallable later
            // reads it through ConfigHolder.binder.
            ConfigHolder.provider = ConfigHolder.instance = ConfigHolder.navigator = ConfigHolder.binder = new NavigationActions();
            ConfigHolder.messagePresenter = new DefaultMessagePresenter();
            MDApplication.appVersionType = configuration.getAppVersionType();
            MDApplication.customAppId = configuration.getCustomAppId();
            MDApplication.customAppName = configuration.getCustomAppName();
            try {
                // All ACRA configuration is inside this try, so a failure here skips crash
                // reporting but not the rest of startup.
                ConfigurationBuilder builder = new ConfigurationBuilder(CrashReporter.app);
                builder.setCustomReportContent(ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.BRAND, ReportField.ANDROID_VERSION, ReportField.USER_APP_START_DATE, ReportField.STACK_TRACE, ReportField.LOGCAT);
                builder.setMailTo("crash-reports@mail.example");
                builder.setFormUri(AppUrls.getCrashReportsUrl());
                builder.setResToastText(StringIds.crash_toast_text);
                builder.setResNotifTickerText(StringIds.crash_notif_ticker_text);
                builder.setResNotifTitle(StringIds.crash_notif_title);
                builder.setResNotifText(StringIds.crash_notif_text);
                builder.setResNotifIcon(android.R.drawable.stat_notify_error);
                builder.setResDialogText(StringIds.crash_dialog_text);
                builder.setResDialogIcon(android.R.drawable.ic_dialog_info);
                builder.setResDialogTitle(StringIds.crash_dialog_title);
                builder.setResDialogCommentPrompt(StringIds.crash_dialog_comment_prompt);
                builder.setResDialogOkToast(StringIds.crash_dialog_ok_toast);
                builder.setMode(ReportingInteractionMode.TOAST);
                // Email sending is added only when some app can handle ACTION_SEND with type
                // message/rfc822; otherwise reports go over HTTP alone.
                if (DeviceIntentUtils.isIntentResolvable(CrashReporter.app, Intent.ACTION_SEND, "message/rfc822")) {
                    builder.setReportSenderFactoryClasses(MyEmailIntentSenderFactory.class, HttpSenderFactory.class);
                } else {
                    builder.setReportSenderFactoryClasses(HttpSenderFactory.class);
                }
                ACRA.init(CrashReporter.app, builder);
            } catch (NoSuchFieldError e) {
                Logger.error("nu", e);
            } catch (Exception e) {
                Logger.error("nu", e);
            }
            // Runs after the ACRA attempt; if ACRA failed, setCustomData logs the failure and
            // continues.
            setCustomData(CustomDataKey.COMPILATION_TYPE, MDApplication.getAppVersionName());
            AppBootstrap.initialize();

            // The guard above means the launch count is incremented and saved once per process
            // start.
            SettingsStore.getInstance().getSettings().launchCount = SettingsStore.getInstance().getSettings().launchCount + 1;
            SettingsStore.getInstance().save();

            AppUtils.createNotificationChannels(CrashReporter.app, configuration.getAppName(), "notifications");
            // The URL and icon are set before show; if show fails, the error is logged and init
            // still completes.
            notificationBuilder = appInstaller = NotificationBuilder.create();
            notificationBuilder.url = AppUrls.getApkUpdaterUrl();
            notificationBuilder.icon = DrawableIds.ic_app_downloaded;
            try {
                notificationBuilder.show(CrashReporter.app);
            } catch (Exception e) {
                Logger.error("nu", e);
            }
        }
    }

    public static void reportException(Throwable ex) {
        try {
            // handleSilentException sends a report without ending the app.
            ACRA.getErrorReporter().handleSilentException(ex);
        } catch (NoSuchFieldError e) {
            Logger.error("nu", e);
        } catch (Exception e) {
            Logger.error("nu", e);
        }
    }

    public static void reportError(Throwable ex) {
        // Same behaviour as reportException, under a second name.
        reportException(ex);
    }

    /**
     * The constant's name becomes the report key, for example COMPILATION_TYPE, paired with the
     * given value.
     */
    public static void setCustomData(CustomDataKey key, String value) {
        try {
            // added as custom data to the crash reports
            ACRA.getErrorReporter().putCustomData(key.name(), value);
        } catch (NoSuchFieldError e) {
            Logger.error("nu", e);
        } catch (Exception e) {
            Logger.error("nu", e);
        }
    }

    /**
     * The constant names themselves are the custom-data keys, so renaming a constant changes the
     * key in reports.
     */
    public enum CustomDataKey {
        COMPILATION_TYPE,
        DEVICE_UUID,
        USER_GUID,
        USER_NAME,
        BUSINESS_GUID,
        DEVICE_DTO_SERIALIZED
    }
}
