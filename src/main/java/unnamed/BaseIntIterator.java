package unnamed;

import java.util.Iterator;

/**
 * Iterator over ints: next() boxes what nextInt() yields.
 */
public abstract class BaseIntIterator implements Iterator<Integer> {

    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
