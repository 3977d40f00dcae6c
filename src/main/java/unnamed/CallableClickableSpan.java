/*
 * Turns a Callable into a clickable text span; clicking runs the action, and a null action makes
 * the click do nothing.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * ClickableSpan that runs a {@link Callable} when clicked.
 */
public final class CallableClickableSpan extends ClickableSpan {

    public final Callable action;

    public CallableClickableSpan(Callable action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        if (action != null) {
            try {
                action.call();
            } catch (Exception ex) {
                // Any checked or runtime exception from the action is reported under a fixed tag
                // and swallowed, so it does not leave onClick.
                Logger.report("yv", ex);
            }
        }
    }
}
