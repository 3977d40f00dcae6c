/*
 * Keeps, for each state added through the four-argument addState, a colour filter and an alpha
 * keyed by that state's index. Each time the state list selects a drawable, it applies them to the
 * current drawable.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * State list whose states each carry a colour filter and an alpha, applied to the drawable shown
 * for the current state.
 */
public class FilteredStateListDrawable extends StateListDrawable {
    public final SparseArray<ColorFilter> filters = new SparseArray<>();
    public final SparseArray<Integer> alphas = new SparseArray<>();
    public int stateCount;

    public void addState(int[] stateSet, Drawable drawable, ColorFilter filter, int alpha) {
        super.addState(stateSet, drawable);
        // stateCount mirrors the index StateListDrawable gives the new state, because it numbers
        // states from 0 in the order they are added.
        filters.put(stateCount, filter);
        alphas.put(stateCount, alpha);
        stateCount++;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        Drawable current = getCurrent();
        if (current != null && index >= 0 && index < stateCount) {
            current.setColorFilter(filters.get(index));
            current.setAlpha(alphas.get(index));
        }
        return changed;
    }
}
