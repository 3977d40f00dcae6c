/*
 * Downloads one file in the background and saves it into the app's private files directory.
 * doInBackground fetches the URL with OkHttp, writes the body under the last path segment of the
 * URL, and returns that name, or null on failure. onPostExecute then runs on the UI thread. It
 * turns that name into a notification whose tap opens the file in a viewer. A null result only
 * logs.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AsyncTask to download and save a file
 */
public class FileDownloadTask extends AsyncTask<Void, Void, String> {
    public static final String TAG = FileDownloadTask.class.getSimpleName();

    public Context context;
    public int icon;
    public String url;
    /**
     * These flags are OR-ed in after the notification is built. So FLAG_AUTO_CANCEL is set again
     * even though the builder turned auto-cancel off.
     */
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;

    public FileDownloadTask(Context context, int icon, String url) {
        this.context = context;
        this.icon = icon;
        this.url = url;
    }

    /**
     * The result is the saved file name. It is null when the HTTP status is not successful or when
     * any IOException occurs. The elapsed time is logged in every case.
     */
    @Override
    public String doInBackground(Void... params) {
        long start = DateTimeUtils.now().getMillis();
        String filename = null;

        try {
            // Timeouts are in milliseconds. The client is built fresh for each download.
            int connectTimeout = 3000;
            int readTimeout = 5000;
            Request request = new Request.Builder().url(url).build();

            OkHttpClient v = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
            Response response = v.newCall(request).execute();
            // The body is closed before returning null so the connection is released.
            // onPostExecute then logs that no reply came.
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }

            // Read the file and save it to the app's files directory
            byte[] body = response.body().bytes();
            // The file name is the text after the last '/'. For example, ".../docs/report.pdf"
            // gives "report.pdf", and a URL ending in '/' gives an empty name.
            filename = url.substring(url.lastIndexOf('/') + 1);
            // MODE_WORLD_READABLE is only used below Android N. From N on the file is private, and
            // it is shared through the file provider in onPostExecute.
            int permissionCreate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE;
            FileOutputStream fileOutputStream = context.openFileOutput(filename, permissionCreate);
            // The stream is closed even if the write fails. The IOException still reaches the
            // outer catch.
            try {
                fileOutputStream.write(body);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            Logger.logError(TAG, e);
            filename = null;
        } finally {
            // This runs on every path, including the early return, so the duration is always
            // logged.
            long end = DateTimeUtils.now().getMillis();
            Logger.logDebug(TAG, "File downloading finished in " + (end - start) + "ms.");
        }

        return filename;
    }

    @Override
    public void onPostExecute(String filename) {
        if (filename != null) {
            NotificationManagerCompat helper = NotificationManagerCompat.from(context);
            // A non-null but empty name takes the else branch. That branch cancels any earlier
            // download notification that used the same id.
            if (!TextUtils.isEmpty(filename)) {
                String imageUri = StringUtils.newBuilder("file://")
                        .append(context.getFilesDir().getAbsolutePath())
                        .append("/")
                        .append(filename)
                        .toString();
                // get mimetype based on file extension
                File file = new File(imageUri);
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                if (mimeType == null) {
                    mimeType = "*/*";
                }
                String msg = StringUtils.withSuffix(filename, " ")
                        .append(context.getString(StringResources.available)).toString();
                String title = context.getString(StringResources.select_to_open);
                Intent target = new Intent(Intent.ACTION_VIEW);
                // From Android N on the file is private to the app, so the viewer gets it through
                // the app's file provider with leave to read it.
                target.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileSharing.getUriForFile(new File(context.getFilesDir(), filename)) : Uri.parse(imageUri), mimeType);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 0 with FLAG_UPDATE_CURRENT means each new download replaces the
                // extras of the same pending intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, target,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationChannelType channelType = NotificationChannelType.OTHER;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "OTHER");
                builder.setAutoCancel(false);
                builder.setTicker(filename);
                builder.setContentTitle(msg);
                builder.setContentText(title);
                builder.setSmallIcon(icon);
                builder.setContentIntent(contentIntent);
                builder.setOngoing(false);
                Notification notification = builder.build();
                // The timestamp is set after build so the notification shows when the download
                // finished.
                notification.when = DateTimeUtils.now().getMillis();
                notification.flags |= notificationFlags;
                // A fixed notification id is used, so each completed download replaces the
                // previous notification instead of stacking.
                helper.notify(-559038737, notification);
            } else {
                helper.cancel(-559038737);
            }
        } else {
            Logger.logDebug(TAG, "No reply from server!");
        }
    }

    @Override
    public void onPreExecute() {
        Logger.logDebug(TAG, StringUtils.newBuilder("Starting file downloading: ").append(url)
                .toString());
    }
}
