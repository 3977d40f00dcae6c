package unnamed;

/**
 * Base of IntRange: the ints from first to last. The step is not kept; IntRange, the one
 * subclass, passes 1 and reads only first and last.
 */
public abstract class Range {

    public final int first;
    public final int last;

    public Range(int first, int last, int step) {
        this.first = first;
        this.last = last;
    }
}
