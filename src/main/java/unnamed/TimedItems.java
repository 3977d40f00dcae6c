package unnamed;

/**
 * Holder of TimedItem, the item that ItemValueComparator sorts by its value.
 */
public final class TimedItems {

	public static class TimedItem {
		/**
		 * The item's time; null sorts first.
		 */
		public Long value;
	}
}
