/*
 * Iterator over ints from first toward end in fixed steps, including end itself. An empty range
 * starts with more false, so hasNext is false at once. Iteration stops only when the value equals
 * end exactly, e.g. first 1, end 5, step 2 gives 1, 3, 5.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends BaseIntIterator {

    public final int step;
    public final int end;
    public boolean more;
    public int next;

    public IntRangeIterator(int first, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasElements = true;
        // The range is empty when the first value is already past the end in the step's direction
        if (step > 0 ? first > end : first < end) {
            hasElements = false;
        }
        more = hasElements;
        // For an empty range next is set to end, so a call to nextInt reaches the end branch with
        // more false and throws.
        next = !hasElements ? this.end : first;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Reaching end returns it once and clears more; a later call lands here again and throws.
        if (value == end) {
            if (!more) {
                throw new NoSuchElementException();
            }
            more = false;
        } else {
            next = step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return more;
    }
}
