/*
 * Counts pending changes against a quantity and keeps 0 <= pendingChanges <= quantity, which
 * setPendingChanges enforces by throwing. The increment and decrement methods stop at the bounds
 * without throwing. decrementPendingChangesBy checks only that the count is above zero, so with
 * quantity 5 and 2 pending, decrementing by 3 gives -1 and throws, leaving 2.
 */
package unnamed;

public class PendingQuantity {

	public int quantity;
	public int pendingChanges;

	public PendingQuantity(String text, int value) {
		this.quantity = value;
	}

	public synchronized void decrementPendingChanges() {
		if (this.pendingChanges > 0) {
			this.setPendingChanges(this.pendingChanges - 1);
		}
	}

	public void setPendingChanges(int value) throws IndexOutOfBoundsException {
		if (value < 0 || value > this.quantity) {
			throw new IndexOutOfBoundsException("pendingChanges can't be less than 0 or greater " +
					"than getQuantity().");
		}

		this.pendingChanges = value;
	}

	public synchronized void incrementPendingChanges() {
		if (this.pendingChanges < this.quantity) {
			this.setPendingChanges(this.pendingChanges + 1);
		}
	}

	public synchronized void decrementPendingChangesBy(int amount) {
		if (this.pendingChanges > 0) {
			this.setPendingChanges(this.pendingChanges - amount);
		}
	}
}
