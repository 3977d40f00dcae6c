/*
 * Static helpers for UI and device actions: restarting an activity without animation, opening
 * browser, email and store intents, playing sounds and vibrating according to user settings,
 * walking view trees, scrolling a list to its selected item, and turning a word in formatted text
 * into a clickable link. The class has no fields of its own. Sound and vibration read the global
 * settings store and use the application context held in CrashReporter.app, so callers need not
 * pass a context for them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import java.util.concurrent.Callable;

public class ActionLogger {

    /**
     * Finishes the activity and relaunches it with its own intent. CLEAR_TOP removes the old
     * instance if it is still on the stack, and NO_ANIMATION together with the zero transitions
     * suppresses both the exit and the entry animation.
     */
    public static void restartActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // avoids slide-in animation
        activity.overridePendingTransition(0, 0);
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = StringUtils.concat("https://", url).toString();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // NEW_TASK lets a context that is not an activity start the browser, and MULTIPLE_TASK
        // opens it in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    /**
     * Vibrates for duration milliseconds, and only when the vibrate setting is on.
     */
    public static void vibrate2(long duration) {
        if (SettingsStore.getInstance().getSettings().vibrate) {
            Vibrator vibrator = (Vibrator) CrashReporter.app.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(duration);
        }
    }


    public static void playSound(ActionKinds.ActionKind sound) {
        if (SettingsStore.getInstance().getSettings().sounds) {
            ActionKinds manager = ActionKinds.getInstance(CrashReporter.app);
            // Playback follows the music stream's current level as a fraction of its maximum, e.g.
            // volume 5 of a maximum of 15 plays at 0.33 on both channels.
            float streamVolume = (float) manager.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    manager.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Sounds are looked up by enum ordinal. One with no loaded id is logged as an error
            // instead of played; otherwise it plays at priority 1, without looping and at normal
            // rate.
            if (manager.soundIds.get(sound.ordinal()) != null) {
                manager.soundPool.play(manager.soundIds.get(sound.ordinal()), streamVolume,
                        streamVolume, 1, 0, 1f);
            } else {
                Logger.error("i30", new Exception(StringUtils.newBuilder("The sound '")
                        .append(sound.toString()).append("' doesn't exist!").toString()));
            }
        }
    }

    public interface ViewVisitor {
        public void visit(View view);
    }

    /**
     * Depth-first in post-order: every descendant is visited before its parent, and a null view is
     * skipped.
     */
    public static void forEachView(View view, ViewVisitor viewVisitor) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    forEachView(((ViewGroup) view).getChildAt(i), viewVisitor);
                }
            }
            viewVisitor.visit(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void scrollToSelected(final ListView list) {
        // Posted so that it runs after the list has been laid out with its adapter. Every adapter
        // item must implement ISelectable, or the cast throws ClassCastException.
        list.post(new Runnable() {
            @Override
            public void run() {
                BaseAdapter adapter = (BaseAdapter) list.getAdapter();
                int selectedPos = -1;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (((ISelectable)adapter.getItem(i)).isSelected()) {
                        selectedPos = i;
                        break;
                    }
                }

                // Only the first selected item counts. When no item is selected, the list is left
                // as it is.
                if (selectedPos != -1) {
                    list.clearFocus();

                    boolean hasAppropAnimation = true;
                    // smoothScrollToPosition is used only from FROYO on; older releases jump
                    // straight to the item with setSelection.
                    if (Build.VERSION.RELEASE.startsWith("1.0") || Build.VERSION.RELEASE.startsWith("1.1") || Build.VERSION.RELEASE.startsWith("1.5")) {
                        hasAppropAnimation = false;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        hasAppropAnimation = false;
                    }

                    if (hasAppropAnimation) {
                        list.smoothScrollToPosition(selectedPos);
                    } else {
                        list.setSelection(selectedPos);
                    }
                }
            }
        });
    }

    /**
     * Formats formatStr with word, then styles the first occurrence of word in the result as a
     * blue, 10% larger, underlined link that runs callBack when tapped.
     */
    public static void linkifyText(TextView tv, String formatStr, String word, Callable<Integer> callBack) {
        Object[] args = new Object[1];
        Object[] callables = new Object[1];

        args[0] = word;
        callables[0] = callBack;



        String text = String.format(formatStr, args);
        Spannable sp = new SpannableString(text);

        for (int i = 0; i < args.length; i++) {
            String stringToFormat = (String) args[i];
            int start = text.indexOf(stringToFormat);
            int end = start + stringToFormat.length();

            Callable callable = (Callable) callables[i];
            sp.setSpan(new ForegroundColorSpan(Color.BLUE),
                    start, end, 0);
            sp.setSpan(new RelativeSizeSpan(1.10f), start, end, 0);
            sp.setSpan(new CallableClickableSpan(callable), start, end, 0);
            sp.setSpan(new UnderlineSpan(), start, end, 0);
        }

        // LinkMovementMethod passes taps on to the clickable span; without it the span would get
        // no clicks.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setFocusable(false);
        tv.setText(sp, TextView.BufferType.SPANNABLE);

    }

    /**
     * Builds a send intent from the mailto's to, subject, body and cc fields. When no app handles
     * message/rfc822, nothing is started.
     */
    public static void sendEmail(Context context, MailTo mt) {
        String recipient = mt.getTo();
        String subject = mt.getSubject();
        String body = mt.getBody();
        String cc = mt.getCc();
        Intent result = null;

        if (DeviceIntentUtils.isIntentResolvable(context,
                Intent.ACTION_SEND, "message/rfc822")) {
            result = new Intent(Intent.ACTION_SEND);
            result.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            result.putExtra(Intent.EXTRA_TEXT, body);
            result.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The CC extra is added only when the mailto has one.
            if (cc != null) {
                result.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }
            result.setType("message/rfc822");
        }

        if (result != null) {
            context.startActivity(result);
        }
    }

    public static void openAppStore(Context context) {
        openStoreListing(context, DeviceIntentUtils.getAppPackageName());
    }

    /**
     * Opens the market details page for packageName, and does nothing when no market app is
     * installed.
     */
    public static void openStoreListing(Context context, String packageName) {
        if (DeviceIntentUtils.isMarketInstalled()) {
            Uri intentUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            context.startActivity(intent);
        }
    }

}
