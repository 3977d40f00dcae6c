/*
 * Orders TimedItems by value, putting a null value before any non-null one; both elements must be
 * TimedItems, or the casts fail.
 */
package unnamed;

import java.util.Comparator;

public final class ItemValueComparator<T> implements Comparator<T> {
  @Override @SuppressWarnings({"unchecked", "rawtypes"})
  public final int compare(T o1, T o2) {
    final Comparable c1 = ((TimedItems.TimedItem) o1).value;
    final Long c2 = ((TimedItems.TimedItem) o2).value;
    return c1 == c2 ? 0 : c1 == null ? -1 : (c2 == null ? 1 : c1.compareTo(c2));
  }
}
