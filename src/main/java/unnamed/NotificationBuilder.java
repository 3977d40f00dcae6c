package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's updater. Its page ({@link #url}) answers with the latest version as JSON,
 * {"versionCode": 12, "url": "http://host/apkupdater/app.apk"}. When that version is newer than
 * the installed one the user is told, and on request the package is downloaded (a notification
 * with {@link #icon} then offers it). Observers hear of each answer.
 */
public class NotificationBuilder extends Observable {
    public static final String TAG = "NotificationBuilder";

    public String url;
    public int icon;
    public LatestVersion latest;

    /**
     * The updater's answer.
     */
    public static class LatestVersion {
        public int versionCode;
        public String url;
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    /**
     * Asks the updater in the background and posts the "new version" notification when the answer
     * is newer than the installed version. Failures are logged.
     */
    public void show(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkLatestVersion();
                    if (isNewerVersionAvailable()) {
                        NotificationHelper.showNotification(NotificationHelper.NotificationType.APP_VERSION_TOO_OLD,
                                AppConfig.getInstance().getAppName(), context.getString(StringResources.new_app_version_available));
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                }
            }
        }).start();
    }

    public void checkLatestVersion() throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            latest = new Gson().fromJson(response.body().string(), LatestVersion.class);
        }
        setChanged();
        notifyObservers(latest);
    }

    public boolean isNewerVersionAvailable() {
        return latest != null && latest.url != null && latest.versionCode > IntentArguments.getVersionCode(CrashReporter.app);
    }

    /**
     * Downloads the latest package when it is newer, or in any case when forced (the server found
     * this version too old). Runs on the main thread; the download itself runs in the background.
     */
    public void downloadLatestVersion(boolean force) {
        if (latest != null && latest.url != null && (force || isNewerVersionAvailable())) {
            new FileDownloadTask(CrashReporter.app, icon, latest.url).execute();
        }
    }

    /**
     * The intent that installs the downloaded package, or null while there is none.
     */
    public Intent getInstallIntent() {
        if (latest == null || latest.url == null) {
            return null;
        }
        File file = new File(CrashReporter.app.getFilesDir(), latest.url.substring(latest.url.lastIndexOf('/') + 1));
        if (!file.exists()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileSharing.getUriForFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
