package unnamed;

import android.content.Context;
import android.util.Log;

import org.acra.ACRA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The app's log facade over {@link android.util.Log}. Messages may carry String.format arguments.
 * Errors are also the level of {@link #logException}; {@link #report} logs and sends a silent crash
 * report (through ACRA, as CrashReporter.reportException) as well.
 */
public final class Logger {

    /**
     * The application, for {@link #dumpToFile}; set when it starts (see CrashReporter.attach).
     */
    public static Context context;

    private Logger() {
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    // Errors.

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, Throwable t, String message, Object... args) {
        Log.e(tag, format(message, args), t);
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logError(String tag, String message, Object... args) {
        error(tag, message, args);
    }

    public static void logError(String tag, Throwable t, String message, Object... args) {
        error(tag, t, message, args);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }

    /**
     * Logs the error and sends it as a silent crash report.
     */
    public static void report(String tag, Throwable t) {
        error(tag, t);
        try {
            ACRA.getErrorReporter().handleSilentException(t);
        } catch (Exception e) {
            error(tag, e);
        }
    }

    // Warnings.

    public static void warn(String tag, Throwable t) {
        Log.w(tag, String.valueOf(t.getMessage()), t);
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void logWarning(String tag, Throwable t) {
        warn(tag, t);
    }

    public static void logWarning(String tag, String message, Object... args) {
        warn(tag, message, args);
    }

    // Information.

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void log(String tag, Throwable t) {
        Log.i(tag, String.valueOf(t.getMessage()), t);
    }

    public static void log(String tag, String message, Object... args) {
        info(tag, message, args);
    }

    // Debugging.

    public static void debug(String tag, Throwable t) {
        Log.d(tag, String.valueOf(t.getMessage()), t);
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void logDebug(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    /**
     * Writes the text to the named file in the app's files directory, replacing what was there. A
     * debugging aid: failures are only logged.
     */
    public static void dumpToFile(String text, String fileName) {
        if (context == null || text == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), fileName)), "UTF-8")) {
            writer.write(text);
        } catch (Exception e) {
            warn("Logger", e);
        }
    }
}
