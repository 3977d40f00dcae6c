package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool for picking indexes 0 to maxIndex at random without repeats. The pool starts empty, so the
 * first pick fills it.
 */
public class RandomIndexPicker {
    public int maxIndex;
    public List<Integer> remaining = new ArrayList<>();

    public RandomIndexPicker(int maxIndex) {
        this.maxIndex = maxIndex;
    }
}
