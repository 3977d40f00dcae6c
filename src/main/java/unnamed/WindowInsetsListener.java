/*
 * Passes the top system window inset to the owner's f method and, if the result differs, rebuilds
 * the insets with that top. The insets then go to ViewCompat.b with the view.
 */
package unnamed;

import android.view.View;

public class WindowInsetsListener implements WindowInsetsListenerCompat {
    public final AppCompatDelegateImpl owner;

    public WindowInsetsListener(AppCompatDelegateImpl owner) {
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        final int top = insets.getSystemWindowInsetTop();
        final int newTop = this.owner.f(top);
        // A copy is made only when the top changed; left, right and bottom stay as they were.
        // Otherwise the same insets object is passed on.
        if (top != newTop) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                    newTop, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }

        return ViewCompat.b(v, insets);
    }
}
