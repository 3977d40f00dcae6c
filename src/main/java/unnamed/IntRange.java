/*
 * Inclusive integer range with step 1, where first greater than last means empty. All empty ranges
 * are equal and hash to -1, so 1..0 equals 5..2. Non-empty ranges compare by their bounds and
 * print as first..last.
 */
package unnamed;

public final class IntRange extends Range {

    public IntRange(int start, int end) {
        super(start, end, 1);
    }

    static {
        new IntRange(1, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            } else {
                IntRange o = (IntRange) other;
                return first == o.first && last == o.last;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * first + last;
    }

    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
